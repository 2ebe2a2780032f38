/*
 * Runs the confirm-and-result step of a give-away in one centred popup. showTransferInfo fills the
 * confirmation block and stores the confirm bean; the submit button then hands that bean to the
 * listener while the popup stays open. showSuccessInfo switches the same view to the in-progress
 * block and stores the result, after which the same button only dismisses. Which of the two beans
 * is set decides what the button does, and both show methods write through mBinding, which
 * onViewCreated binds.
 */
package com.cyvanix.digital.ui.View

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import com.cyvanix.digital.Bean.GiveAwaySuccessBean
import com.cyvanix.digital.Bean.TransferConfirmBean
import com.cyvanix.digital.R
import com.cyvanix.digital.databinding.ViewPopupGiveAwaySubmitBinding
import com.cyvanix.digital.imgload.ImgLoader
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class GiveAwaySubmitPopup(context: Context,private val listener: (bean: TransferConfirmBean) -> Unit) :  BasePopupWindow(context) {
    private lateinit var mBinding: ViewPopupGiveAwaySubmitBinding
    /**
     * Set by showTransferInfo and never cleared, so the confirm data stays in place after the
     * result arrives.
     */
    private var mConfirmBean :TransferConfirmBean?=null
    /**
     * Non-null means the result stage is showing; showTransferInfo sets it back to null.
     */
    private var mSuccessBean :GiveAwaySuccessBean?=null
    init {
        setContentView(R.layout.view_popup_give_away_submit)
        setPopupGravity(Gravity.CENTER)
        // Outside touches do not close it, so the close icon and the final button are the ways the
        // user leaves it.
        setOutSideDismiss(false)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.FROM_RIGHT)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig.TO_LEFT)
            .toShow()

    }

    override fun onViewCreated(contentView: View) {
        mBinding = ViewPopupGiveAwaySubmitBinding.bind(contentView)
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
        // One button serves two stages. Before showSuccessInfo it hands the confirm bean to the
        // listener and stays open. After that ("完成") it only dismisses, also when only the
        // transfer in progress was shown.
        mBinding.tvSubmit.setOnClickListener {
            // Tapping before either show method has run does nothing.
            if (mConfirmBean==null&&mSuccessBean==null)return@setOnClickListener
            if (mSuccessBean==null){
                // While no result has arrived, every tap calls the listener again with the same
                // bean.
                listener.invoke(mConfirmBean!!)
            }else{
                dismiss()
            }
        }
    }

    /**
     * Switches to the confirmation stage: shows the prompt block and hides the success block. It
     * fills in product, number, publisher, owner and receiver, and forgets an earlier give-away's
     * success so the button confirms again.
     */
    fun showTransferInfo(confirmBean: TransferConfirmBean){
        this.mConfirmBean = confirmBean
        this.mSuccessBean = null
        ImgLoader.Builder(context)
            .setUrl(confirmBean.collectImg)
            .setRadius(8)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(mBinding.ivProductPhoto)

        //根据状态显示Item
        mBinding.llPrompt.visibility = View.VISIBLE
        mBinding.llSuccess.visibility = View.GONE
        mBinding.tvTitle.text = "确认转赠"
        mBinding.tvSubmit.text = "确认转赠"
        mBinding.tvProductName.text = confirmBean.collectName
        mBinding.tvNo.text = confirmBean.collectNo
        mBinding.tvPublisher.text = confirmBean.publisher
        // Owner and receiver get fixed labels in front, while the other fields are shown as
        // received.
        mBinding.tvProductOwner.text = "当前拥有者：${confirmBean.currentUser}"
        mBinding.tvReceiver.text =  "受赠人 ："+confirmBean.receiver
    }

    fun showSuccessInfo(successBean: GiveAwaySuccessBean){
        // Only this bean flips the button to dismiss; mConfirmBean is left in place.
        this.mSuccessBean = successBean

        mBinding.llPrompt.visibility = View.GONE
        mBinding.llSuccess.visibility = View.VISIBLE
        mBinding.tvTitle.text = "转赠中"
        mBinding.tvSubmit.text = "完成"
        mBinding.tvGivingName.text = successBean.productName
        mBinding.tvGivingUser.text = successBean.doneeMobile
        mBinding.tvGivingTime.text = successBean.flowTime
        // TextUtils.isEmpty is true for both null and "", so a result without an id hides the code
        // row instead of showing it blank.
        if(TextUtils.isEmpty(successBean.id)){
            mBinding.llGivingCode.visibility = View.GONE
        }else{
            mBinding.tvGivingCode.text = successBean.id
            mBinding.llGivingCode.visibility = View.VISIBLE
        }
    }
}
