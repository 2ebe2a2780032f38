/*
 * Handles clicks for a screen whose only action is the back button, which ends the page through
 * doFinish.
 */
package com.cyvanix.digital.vm

import android.app.Application
import android.view.View
import com.cyvanix.digital.Frame.BaseViewModel
import com.cyvanix.digital.R

class PhotoViewModel(application: Application) : BaseViewModel(application) {
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.goBack -> doFinish()
        }
    }

}
