/*
 * Minimal binding activity that inflates activity_test, binds TextViewModel under BR.viewModel and
 * calls show() when view-model events are registered.
 */
package com.cyvanix.digital.ui.acitivity

import android.content.Intent

import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.databinding.ActivityTestBinding
import com.cyvanix.digital.vm.TextViewModel

class TextActivity : BaseBindingActivity<ActivityTestBinding, TextViewModel>() {
    override fun registerVmEvent() {
        // The ?. call skips show() while viewModel is null.
        viewModel?.show()
    }

    override fun getData(intent: Intent) {

    }

    override fun getLayoutId() = R.layout.activity_test

    override fun initVariableId() = BR.viewModel

    override fun initBindingViews() {

    }
}
