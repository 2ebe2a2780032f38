/*
 * Binds each entity of a synthesis detail response to a list row. The adapter base calls convert
 * for each row it binds. convert loads the thumbnail, using the error image both as the
 * placeholder and on failure, then sets the product name and a percentage label.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.R
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesDetailRsp

class DetailSynthesAdapter(private val layoutResId: Int, data: MutableList<SynthesDetailRsp.DataBean.EntitiesBean>) : BaseQuickAdapter<SynthesDetailRsp.DataBean.EntitiesBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SynthesDetailRsp.DataBean.EntitiesBean) {
        ImgLoader.Builder(context).apply {
                url = item.thumbs
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivBlindCover))
        // A literal percent sign is appended to the percentage's string form, so a value of 25
        // shows as 25%.
        holder.setText(R.id.tvGoodsName, item.productName).setText(R.id.tvPresend,item.percentage.toString()+"%")
    }

}
