/*
 * Fills the profile screen's header from the locally stored user and shows or hides a secondary
 * entry box based on a server switch. Both run from onResume, so each return to the fragment
 * re-reads the stored user and asks the server again. Every view access goes through binding!!, so
 * these methods need the fragment's view to exist.
 */
package com.cyvanix.digital.ui.fragment

import android.text.TextUtils
import android.view.View
import com.cyvanix.digital.App.Urls
import com.cyvanix.digital.BR
import com.cyvanix.digital.Bean.ReviewingBean
import com.cyvanix.digital.Callback.NetRespCallBack
import com.cyvanix.digital.Frame.BaseBindingFragment
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.NetReqUtils
import com.cyvanix.digital.Utils.UserUtil
import com.cyvanix.digital.databinding.FragmentMyBinding
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.vm.MyViewModel

class MyFragment: BaseBindingFragment<FragmentMyBinding, MyViewModel>() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_my
    }

    override fun initVariableId(): Int {
        return BR.myVm
    }

    override fun initBindingViews() {

    }

    override fun registerVmEvent() {

    }

    override fun onResume() {
        super.onResume()
        refreshUserInfo()
        getSecondEntrySwitch()
    }

    /**
     * Hides rlErjiBox1 first, then requests the SECOND_PLATFORM_SHOW switch. rlErjiBox only
     * changes when onSuccess runs; otherwise it keeps its previous visibility.
     */
    fun getSecondEntrySwitch() {
        binding!!.rlErjiBox1.visibility = View.GONE
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["type"] = "SECOND_PLATFORM_SHOW"
        NetReqUtils.getInstance().ReqGetAsynParams(
            Urls.OPEN_ERJIPACKET,
            param,
            false,
            "二级入口开关",
            object : NetRespCallBack<ReviewingBean>() {
                override fun preResponse() {

                }

                override fun onSuccess(code: Int, data: ReviewingBean) {
                    // An isReviewing value of 1 shows the box. Any other value, such as 0, hides
                    // it.
                    if (data.isReviewing == 1) {
                        binding!!.rlErjiBox.visibility = View.VISIBLE
                    } else {
                        binding!!.rlErjiBox.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Uses one of two header states: a logged-in layout when UserUtil returns a user, or
     * placeholder text when it returns null.
     */
    private fun refreshUserInfo() {
        val userInfo = UserUtil.getUserInfo()
        if (userInfo != null) {
            ImgLoader
                .Builder(requireContext())
                .setUrl(userInfo.portrait)
                .setPlaceholderId(R.drawable.icon_user)
                .setErrorId(R.drawable.icon_user)
                .into(binding!!.ivUserIcon)
            binding!!.tvUserName.text = userInfo.nickName
            val mobile = userInfo.mobile
            // 隐藏手机号中间四位
            binding!!.tvUserPhone.text = mobile.substring(0, 3) + "****" + userInfo.mobile.substring(7, userInfo.mobile.length)
            binding!!.ivUserRealName.visibility = View.VISIBLE
            binding!!.ivUserRealName.setImageResource(
                if (userInfo.isRealAuth) R.drawable.realname else R.drawable.no_realname
            )
            // TextUtils.isEmpty treats both null and "" as empty, so either one hides the hash
            // row.
            if (!TextUtils.isEmpty(userInfo.txHash)) {
                binding!!.dtvChainCode.visibility = View.VISIBLE
                binding!!.dtvChainCode.text = "区块链地址：" + userInfo.txHash
            } else {
                binding!!.dtvChainCode.visibility = View.GONE
            }
        } else {
            binding!!.ivUserIcon.setImageResource(R.drawable.icon_user)
            binding!!.tvUserName.text = "未登录"
            binding!!.tvUserPhone.text = "登录后可查看您的空间"
            binding!!.ivUserRealName.visibility = View.GONE
            binding!!.dtvChainCode.visibility = View.GONE
        }
    }
}
