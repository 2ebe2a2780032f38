/*
 * Shows the user agreement as a popup pinned to the bottom of the screen, sliding up on show and
 * down on dismiss. Its two text links each start CommonH5Activity with a "url" and a "title"
 * extra. Its submit button closes the popup and then calls the listener passed in, which is the
 * only place this class calls it.
 */
package com.cyvanix.digital.ui.View

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.R
import com.cyvanix.digital.databinding.ViewPopupBottomAgreementBinding
import com.cyvanix.digital.ui.acitivity.CommonH5Activity
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

//底部用户协议弹窗
class BottomAgreementPopup(context: Context,private val listener: () -> Unit) : BasePopupWindow(context) {
    private lateinit var mBinding: ViewPopupBottomAgreementBinding

    init {
        setContentView(R.layout.view_popup_bottom_agreement)
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_BOTTOM)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_BOTTOM)
            .toShow()
    }

    override fun onViewCreated(contentView: View) {
        mBinding = ViewPopupBottomAgreementBinding.bind(contentView)
        mBinding.tvProtocolUser.setOnClickListener {
            val intent = Intent(context, CommonH5Activity::class.java)
            // The agreement link passes Urls.AGREEMENT as it is, while the privacy link below puts
            // Urls.getInstance().baseUrl in front of Urls.PRIVACY.
            intent.putExtra("url", Urls.AGREEMENT)
            intent.putExtra("title","用户协议")
            context.startActivity(intent)
        }
        mBinding.tvProtocolPrivacy.setOnClickListener {
            val intent = Intent(context, CommonH5Activity::class.java)
            intent.putExtra("url", Urls.getInstance().baseUrl+Urls.PRIVACY)
            intent.putExtra("title","隐私协议")
            context.startActivity(intent)
        }

        mBinding.tvSubmit.setOnClickListener {
            // Dismiss comes first, so whatever the listener starts runs with this popup already
            // closing.
            dismiss()
            listener.invoke()
        }
    }
}
