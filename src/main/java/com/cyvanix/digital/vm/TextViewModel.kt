/*
 * Holds a text value for the view, starting with a fixed placeholder string, and exposes show to
 * display the loading dialog.
 */
package com.cyvanix.digital.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.cyvanix.digital.Frame.BaseViewModel

class TextViewModel(application: Application) : BaseViewModel(application) {
    val showTextLiveData = MutableLiveData<String>()

    init {
        showTextLiveData.value = "测试"
    }

    fun show() {
        showLoadingDialog(false)
    }
}
