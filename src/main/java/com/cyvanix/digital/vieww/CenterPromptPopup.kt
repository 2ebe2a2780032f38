/*
 * Shows a centered prompt dialog whose buttons depend on which setContent variant is called. The
 * constructor sets the layout and gravity. onViewCreated binds the views and wires the cancel
 * button, which calls the optional CancelClickListener and then dismisses. Each variant writes the
 * message, shows either the single tvOk button or the tvSubmit and tvCancel pair, and installs a
 * handler that runs the caller's lambda before dismissing. Empty title arguments leave the
 * button's current text unchanged.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.cyvanix.digital.R
import com.cyvanix.digital.databinding.ViewPopupCenterPromptBinding
import razerdp.basepopup.BasePopupWindow

/**
 * 提示弹框
 */
class CenterPromptPopup(context: Context) : BasePopupWindow(context) {
    /**
     * Set through setOnCancelListener. While it is null, the cancel button only dismisses.
     */
    private var mCancelListener: CancelClickListener? = null

    /**
     * 取消按钮回调
     */
    fun interface CancelClickListener {
        fun onCancel()
    }

    /**
     * Assigned in onViewCreated. Any setter below called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewPopupCenterPromptBinding
    override fun onViewCreated(contentView: View) {
        binding = ViewPopupCenterPromptBinding.bind(contentView)
        binding.tvCancel.btnEnable(true)
        binding.tvCancel.setOnClickListener(View.OnClickListener {
            if (mCancelListener != null) {
                mCancelListener!!.onCancel()
            }
            dismiss()
        })
    }

    init {
        setContentView(R.layout.view_popup_center_prompt)
        setPopupGravity(Gravity.CENTER)
    }

    @JvmOverloads
    fun setContentSub(content: String, submitTitle: String = "", boldTitleStr: String = "", submitClick: () -> Unit) {
        binding.tvTitle.text = content
        binding.tvSubmit.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        binding.tvOk.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(submitTitle)) {
            binding.tvOk.text = submitTitle
        }

        if (!TextUtils.isEmpty(boldTitleStr)) {
            binding.boldTitle.text = boldTitleStr
            binding.boldTitle.visibility = View.VISIBLE
        } else {
            binding.boldTitle.visibility = View.GONE
        }
        // Each call replaces the earlier tvOk listener, so only the latest lambda runs.
        binding.tvOk.setOnClickListener {
            submitClick()
            dismiss()
        }
    }

    /**
     * Two-button form. tvSubmit runs submitClick, while tvCancel keeps the listener set in
     * onViewCreated.
     */
    @JvmOverloads
    fun setContentStr(content: String, submitTitle: String = "", scancleTitle: String = "", boldTitleStr: String = "", submitClick: () -> Unit) {
        binding.tvTitle.text = content
        binding.tvSubmit.visibility = View.VISIBLE
        binding.tvCancel.visibility = View.VISIBLE
        binding.tvOk.visibility = View.GONE
        if (!TextUtils.isEmpty(submitTitle)) {
            binding.tvSubmit.text = submitTitle
        }
        if (!TextUtils.isEmpty(scancleTitle)) {
            binding.tvCancel.text = scancleTitle
        }
        if (!TextUtils.isEmpty(boldTitleStr)) {
            binding.boldTitle.text = boldTitleStr
            binding.boldTitle.visibility = View.VISIBLE
        } else {
            binding.boldTitle.visibility = View.GONE
        }
        binding.tvSubmit.setOnClickListener {
            submitClick()
            dismiss()
        }
    }

    /**
     * Same two-button layout as setContentStr, but the bold heading is always hidden.
     */
    @JvmOverloads
    fun setContentMult(content: String, submitTitle: String = "", scancleTitle: String = "", submitClick: () -> Unit) {
        binding.tvTitle.text = content
        binding.boldTitle.visibility = View.GONE
        binding.tvSubmit.visibility = View.VISIBLE
        binding.tvCancel.visibility = View.VISIBLE
        binding.tvOk.visibility = View.GONE
        if (!TextUtils.isEmpty(submitTitle)) {
            binding.tvSubmit.text = submitTitle
        }
        if (!TextUtils.isEmpty(scancleTitle)) {
            binding.tvCancel.text = scancleTitle
        }

        binding.tvSubmit.setOnClickListener {
            submitClick()
            dismiss()
        }
    }

    /**
     * Plainest single-button form, with the bold heading always hidden.
     */
    @JvmOverloads
    fun setContent(content: String, submitTitle: String = "", submitClick: () -> Unit) {
        binding.tvTitle.text = content
        binding.boldTitle.visibility = View.GONE
        binding.tvSubmit.visibility = View.GONE
        binding.tvCancel.visibility = View.GONE
        binding.tvOk.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(submitTitle)) {
            binding.tvOk.text = submitTitle
        }

        binding.tvOk.setOnClickListener {
            submitClick()
            dismiss()
        }
    }

    /**
     * Returns this so calls can be chained. A later setContentStr or setContentMult call makes
     * tvCancel visible again.
     */
    fun setCancelVisibility(visible: Boolean): CenterPromptPopup {
        binding.tvCancel.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setOnCancelListener(cancelListener: CancelClickListener) {
        mCancelListener = cancelListener
    }
}
