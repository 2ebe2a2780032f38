/*
 * Binds each entry of a blind-box detail response to a row with a thumbnail, the product name and
 * a percentage label.
 */
package com.cyvanix.digital.ui.acitivity.blind.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.R
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.blind.bean.BliendDetailRsp

class DetailBlindsAdapter(private val layoutResId: Int, data: MutableList<BliendDetailRsp.DataBean.EntitiesBean>) :
    BaseQuickAdapter<BliendDetailRsp.DataBean.EntitiesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: BliendDetailRsp.DataBean.EntitiesBean) {
        ImgLoader.Builder(context)
            .setUrl(item.thumbs)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.ivBlindCover))
        holder.setText(R.id.tvGoodsName, item.productName)
            .setText(R.id.tvPresend, item.percentage.toString() + "%")
    }
}
