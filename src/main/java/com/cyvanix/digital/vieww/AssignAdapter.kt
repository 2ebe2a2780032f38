/*
 * Binds each AdapterModel to a list row, showing its title in tvName and its num with an "x"
 * prefix, so 3 shows as "x3".
 */
package com.cyvanix.digital.vieww

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.R

class AssignAdapter(private val layoutResId: Int, data: MutableList<AdapterModel>) :
    BaseQuickAdapter<AdapterModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: AdapterModel) {
        holder.setText(R.id.tvName, item.title)
        holder.setText(R.id.tvNum, "x" + item.num)
    }
}
