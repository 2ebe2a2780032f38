/*
 * Runs the first step of giving an item away. The user types a phone number, the popup asks its
 * listener to look it up, and a found user can be ticked as receiver before Next reports the
 * choice. Lookup results come back through showUserInfo, which fills or hides the user row and
 * ticks a found user; reset clears the field and hides both rows. isSelectUser and mReceiver
 * together gate Next, and selectUser keeps the Next button's look in step with isSelectUser.
 * productId stays empty unless setProductId is called before Next.
 */
package com.cyvanix.digital.ui.View

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.cyvanix.digital.App.App
import com.cyvanix.digital.Bean.GiveAwayUserInfoBean
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.databinding.ViewPopupGiveawayBinding
import com.cyvanix.digital.imgload.ImgLoader
import com.noober.background.drawable.DrawableCreator
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class GiveAwayPopup(context: Context,private val listener: GiveAwayListener?) : BasePopupWindow(context) {

    /**
     * Changed only through selectUser, which also restyles the tick icon and Next.
     */
    private var isSelectUser :Boolean = false
    private lateinit var mBinding: ViewPopupGiveawayBinding
    private var mReceiver : GiveAwayUserInfoBean?=null
    /**
     * Starts as "" in init and goes to onSubmit unchanged, so a caller that never calls
     * setProductId submits an empty id.
     */
    private var productId : String

    init {
        setContentView(R.layout.view_popup_giveaway)
        setPopupGravity(Gravity.CENTER)
        // Touches outside are ignored, so within this class only the close icon and a successful
        // Next dismiss it.
        setOutSideDismiss(false)
        productId = ""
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
        mBinding = ViewPopupGiveawayBinding.bind(contentView)
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
        mBinding.etPhone.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon doubles as a hint: a cross when there is text to clear, a
                // magnifying glass when the field is empty.
                if (!TextUtils.isEmpty(s.toString())){
                    mBinding.ivClearPhone.setBackground(ContextCompat.getDrawable(App.appContext,R.drawable.close_round_black))
                }else{
                    mBinding.ivClearPhone.setBackground(ContextCompat.getDrawable(App.appContext,R.drawable.magnifying_glass))
                }
                // The lookup fires each time an edit leaves exactly 11 characters, e.g. typing the
                // 11th digit or deleting down from 12. A paste that lands on 12 characters fires
                // nothing, and returning to 11 after a deletion fires it again.
                if (s.toString().length==11){
                    listener?.findUserByPhone(s.toString())
                }

            }
        })
        mBinding.tvNext.setOnClickListener {
            // Does nothing until a lookup has produced a receiver that is still ticked; tapping
            // the row to untick it blocks Next.
            if (isSelectUser&&mReceiver!=null){
                dismiss()
               // The popup dismisses before onSubmit, so the listener sees it already closing;
               // productId is whatever setProductId last stored.
               listener?.onSubmit(mReceiver!!.userId,mReceiver!!.moblie,productId)
            }
        }


        mBinding.ivClearPhone.setOnClickListener {
            // With an empty field the icon is the magnifying glass, and tapping it does nothing.
            if (!TextUtils.isEmpty(mBinding.etPhone.text)){
                reset()
            }
        }
        mBinding.ctlUser.setOnClickListener {
            selectUser(!isSelectUser)
        }
    }

    /**
     * Selected gives Next a gold gradient with dark text, and unselected gives it flat grey with
     * white text, both with 25dp corners, so the button's look matches whether a tap will act.
     */
    private fun selectUser(isSelect: Boolean){
        this.isSelectUser = isSelect
        mBinding.ivUserSelect.setBackground(if (isSelect){
            ContextCompat.getDrawable(App.appContext,R.drawable.select_black)
        }else{
            ContextCompat.getDrawable(App.appContext,R.drawable.unselect_black)
        })

        var drawable = if (isSelect){
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(App.appContext, 25f).toFloat())
                .setGradientAngle(360)
                .setGradientColor(
                    ContextCompat.getColor(App.appContext, R.color.bg_color_FAE7C5),
                    ContextCompat.getColor(App.appContext, R.color.bg_color_E9BC7B)
                )
                .build()
        }else{
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(App.appContext, 25f).toFloat())
                .setSolidColor(ContextCompat.getColor(App.appContext, R.color.bg_color_BDBDBD))
                 .build()
        }
        mBinding.tvNext.setBackground(drawable)
        if (isSelect){
            mBinding.tvNext.setTextColor(App.appContext.getResources().getColor(R.color.text_color_212121))
        }else{
            mBinding.tvNext.setTextColor(App.appContext.getResources().getColor(R.color.white))
        }
    }
    fun setProductId(id:String){
        this.productId = id
    }
    /**
     * A null result (no such user) swaps the visible rows and drops the receiver found before and
     * its selection, so Next cannot give to an earlier number.
     */
    fun showUserInfo(user: GiveAwayUserInfoBean?){
        if (user==null){
            this.mReceiver = null
            selectUser(false)
            mBinding.ctlUser.visibility = View.GONE
            mBinding.llNoUser.visibility = View.VISIBLE
            return
        }
        this.mReceiver = user
        mBinding.ctlUser.visibility = View.VISIBLE
        mBinding.llNoUser.visibility = View.GONE
        ImgLoader.Builder(context)
            .setUrl(user.imgHead)
            .setCircle(true)
            .setErrorId(R.drawable.icon_user)
            .setPlaceholderId(R.drawable.icon_user)
            .into(mBinding.ivUserIcon)
        mBinding.tvUserPhone.text = user.nickName
        mBinding.ivUserSelect.setBackground(ContextCompat.getDrawable(App.appContext,R.drawable.unselect_black))
        // A found user is ticked at once, so Next becomes active without a tap on the row.
        selectUser(true)
    }

    /**
     * Setting the text to empty runs afterTextChanged again, which swaps the icon back to the
     * magnifying glass and starts no lookup. mReceiver is left as it was, but with the row hidden
     * and selection off, Next stays inactive until a new lookup ticks someone.
     */
    fun reset(){
        mBinding.ctlUser.visibility = View.GONE
        mBinding.llNoUser.visibility = View.GONE
        selectUser(false)
        mBinding.etPhone.text = Editable.Factory.getInstance().newEditable("")
    }


    /**
     * findUserByPhone receives the 11-character text; onSubmit receives the ticked receiver's
     * userId and moblie and the stored productId.
     */
    interface GiveAwayListener{
        fun findUserByPhone(phone:String)
        fun onSubmit(userId:String,mobile:String,productId:String)
    }
}
