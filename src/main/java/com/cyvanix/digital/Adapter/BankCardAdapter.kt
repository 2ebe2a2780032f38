/*
 * Binds each bank card to a row showing bank name, card number and phone, plus an edit control and
 * a default marker whose states come from contractNo and isDefault.
 */
package com.cyvanix.digital.Adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.BankCardBean
import com.cyvanix.digital.R

class BankCardAdapter(private val layoutResId: Int, data: MutableList<BankCardBean>) :
    BaseQuickAdapter<BankCardBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: BankCardBean) {
        holder.setText(R.id.tvCardName, item.bankName)

        holder.setText(R.id.tvCardNo, item.bankNo)

        holder.setText(R.id.tvMobile, item.userPhone)

        // setGone(true) hides the view, so the edit control shows only while contractNo is null or
        // empty.
        holder.setGone(R.id.tvEdit, !TextUtils.isEmpty(item.contractNo))

        holder.setBackgroundResource(
            R.id.img_default,
            if (item.isDefault == 1) R.mipmap.select_check_in else R.mipmap.check_out
        )
    }
}
