/*
 * Fills each address row with name, phone and one joined address line; isDefault drives both the
 * default label and the check icon.
 */
package com.cyvanix.digital.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.AddressBean
import com.cyvanix.digital.R

class AddressAdapter2(private val layoutResId: Int, data: MutableList<AddressBean>) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AddressBean) {

        // Only isDefault == 1 counts as default; any other value shows the set-default prompt and
        // the unchecked icon.
        helper.setText(R.id.shoujian, item.username)
            .setText(R.id.lianxi, item.mobile)
            .setText(R.id.desc,if (item.isDefault==1)"默认地址"else "设置默认地址" )
            .setText(R.id.address_d, "" + item.province+item.city+item.district+item.address)
            .setImageResource(R.id.img_default,if (item.isDefault==1) R.mipmap.select_check_in else R.mipmap.check_out)

    }

}
