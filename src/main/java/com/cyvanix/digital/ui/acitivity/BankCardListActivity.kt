/*
 * Shows the user's bank cards in a RecyclerView, either as a management screen or, when the
 * S_SELECT extra is true, as a picker that returns the tapped card to the caller. Every load goes
 * through viewModel.getCardList, whose cardListLiveData result replaces mData in place and
 * refreshes mBankCardAdapter. Removing a card first stores the pending id, default flag and
 * replacement default id in fields, then shows a reusable prompt popup whose listener hands those
 * fields to deleteBank. A finished delete posts DeleteBankCardEvent and reloads, and an
 * UpdateBankCardEvent from the editor also reloads.
 */
package com.cyvanix.digital.ui.acitivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvanix.digital.Adapter.BankCardAdapter
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.Event.DeleteBankCardEvent
import com.cyvanix.digital.Event.UpdateBankCardEvent
import com.cyvanix.digital.Frame.BaseBindingActivity
import com.cyvanix.digital.BR
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.setEmpty
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.App.App
import com.cyvanix.digital.databinding.ActivityBankCardListBinding
import com.cyvanix.digital.vieww.CenterPromptPopup
import com.cyvanix.digital.vm.BankCardListViewModel
import java.io.Serializable
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description:银行卡列表页
 **/
class BankCardListActivity : BaseBindingActivity<ActivityBankCardListBinding, BankCardListViewModel>() {
    /**
     * 是否是选择银行卡
     */
    private var mIsSelect = false

    /**
     * 待删除的银行卡id
     */
    private var mRemoveId: String? = null

    /**
     * 待删除的银行卡是否为默认卡
     */
    private var mRemoveIsDefault = 0

    /**
     * 删除默认卡后设为默认的银行卡id
     */
    private var mRemoveDefId = ""

    /**
     * 删除弹框
     */
    private var deletePopup: CenterPromptPopup? = null

    /**
     * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
     */
    private val mData = arrayListOf<BankCardBean>()

    companion object {
        const val S_SELECT = "isSelect"//是否是选择
    }

    private val mBankCardAdapter by lazy {
        BankCardAdapter(R.layout.item_bank_card, mData).apply {
            // Only in select mode: the tapped bean goes back under PayActivity.S_SELECT_BANK with
            // RESULT_OK, and the page closes.
            setOnItemClickListener { adapter, view, position ->
                if (!mIsSelect) return@setOnItemClickListener
                Intent().apply {
                    putExtra(PayActivity.S_SELECT_BANK, mData[position] as Serializable)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
            // These ids must be registered for the child-click listener below to receive clicks on
            // them.
            addChildClickViewIds(R.id.tvEdit, R.id.tvRemove, R.id.as_default)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.tvEdit -> {
                        gotoEdit(mData[position])
                    }
                    R.id.tvRemove -> {
                        var defId = ""
                        // When the removed card is the default and others exist, the first other
                        // card becomes the new default: removing index 0 of three gives
                        // mData[1].id, removing index 2 gives mData[0].id. Otherwise defId stays
                        // empty.
                        if (mData[position].isDefault == 1 && mData.size > 1) {
                            defId = if (position == 0)
                                mData[1].id
                            else
                                mData[0].id
                        }
                        showDeletePopup(mData[position].id, mData[position].isDefault, defId)

                    }
                    R.id.as_default -> {
                        //设置默认银行卡
                        viewModel!!.setDefaultCard(mData[position].id)
                    }
                }
            }
        }
    }

    /**
     * Vertical divider, 6dp thick, in black, built from the application context.
     */
    private val itemDiver by lazy {
        CMMRecycleViewItemDiver(App.getInstance(), LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(App.getInstance(), 6F), ContextCompat.getColor(App.getInstance(), R.color.black))
    }

    override fun initBindingViews() {
        // The title reads mIsSelect, so it reflects the extra only if getData has already run.
        binding!!.hnv.setHead(if (mIsSelect) "选择银行卡" else "银行卡管理") {
            finish()
        }
        initBankCardList()
        // Runs after the adapter is attached, so the first result has a list to fill.
        viewModel!!.getCardList()
    }

    override fun getData(mIntent: Intent) {
        mIsSelect = mIntent.getBooleanExtra(S_SELECT, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_card_list
    }

    override fun initVariableId(): Int {
        return BR.bankCardListVm
    }

    /**
     * Needed for onMessageEvent to receive UpdateBankCardEvent.
     */
    override fun useEventBus(): Boolean {
        return true
    }

    override fun registerVmEvent() {
        // A null bean opens the editor for a new card.
        viewModel!!.addCardEvent.observe(this) { gotoEdit(null) }
        viewModel!!.cardListLiveData.observe(this) {
            mData.clear()
            // A null or empty result leaves mData empty, which shows the empty view set in
            // initBankCardList.
            if (!ListUtil.isListNull(it)) mData.addAll(it)
            mBankCardAdapter.notifyDataSetChanged()
        }
        viewModel!!.delCardEvent.observe(this) {
            // Tells other subscribers which card was removed, then reloads so the list matches the
            // server.
            EventBus.getDefault().post(DeleteBankCardEvent(it))
            viewModel!!.getCardList()
        }
    }

    private fun initBankCardList() {
        binding!!.rvCard.run {
            layoutManager = LinearLayoutManager(this@BankCardListActivity)
            addItemDecoration(itemDiver)
            mBankCardAdapter.setEmpty(this, R.layout.view_empty)
            adapter = mBankCardAdapter
        }
    }

    /**
     * 编辑银行卡
     */
    private fun gotoEdit(bean: BankCardBean?) {
        //添加银行卡
        val bundle = Bundle()
        bundle.putInt(AddressAndCardEditorAct.S_TYPE, AddressAndCardEditorAct.S_TYPE_CARD)
        // The bean may be null here, which is why the cast allows null.
        bundle.putSerializable(AddressAndCardEditorAct.S_CARD_INFO, bean as Serializable?)

        startActivity(AddressAndCardEditorAct::class.java, bundle)
    }

    private fun showDeletePopup(bankId: String, isDefault: Int, defId: String) {
        // The popup is built once and reused; its listener reads the mRemove fields, not this
        // call's parameters, so it acts on the card from the latest call.
        if (deletePopup == null) {
            deletePopup = CenterPromptPopup(this).apply {
                setContentStr("是否确认删除该银行卡？", "取消", "确定", "删除银行卡") {
                    deletePopup!!.dismiss()
                }
                setOnCancelListener {
                    // An empty pending id skips the delete request.
                    if (!TextUtils.isEmpty(mRemoveId)) viewModel!!.deleteBank(mRemoveId!!, mRemoveIsDefault, mRemoveDefId)
                }
            }
        }
        mRemoveId = bankId
        mRemoveIsDefault = isDefault
        mRemoveDefId = defId
        // Avoids showing the popup again while it is already open.
        if (!deletePopup!!.isShowing) deletePopup!!.showPopupWindow()
    }

    /**
     * 保存成功后通知刷新银行卡列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateBankCardEvent) {
        // Runs on the main thread after the editor saves, reloading the whole list.
        viewModel!!.getCardList()
    }

}
