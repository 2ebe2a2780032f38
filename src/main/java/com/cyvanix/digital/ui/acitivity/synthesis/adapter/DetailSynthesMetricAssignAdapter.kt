/*
 * Binds each entity needed for a synthesis to a row that shows its thumbnail, its name, the
 * required count, the owned count and a status label. Each count line is a two-part styled text: a
 * prefix set in grey, then the count and unit set in a second colour. The status label comes from
 * comparing the owned count with the required count.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.TextToolUtil
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesDetailRsp

class DetailSynthesMetricAssignAdapter(private val layoutResId: Int, data: MutableList<SynthesDetailRsp.DataBean.EntitiesBean>) : BaseQuickAdapter<SynthesDetailRsp.DataBean.EntitiesBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: SynthesDetailRsp.DataBean.EntitiesBean) {
        ImgLoader.Builder(context).apply {
                url = item.thumbs
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivBlindCover))
        holder.setText(R.id.tvGoodsName, item.productName)
       // The required line reads as the prefix plus total plus the unit 个, so a total of 3 gives
       // 需要 3个. The owned line below is built the same way from haveTotal.
       TextToolUtil.getBuilder(App.appContext)
                           .append("需要 ").setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_979797)).append("${item.total}"+"个").setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_F8E3BD)).into(holder.getView(R.id.need))
    TextToolUtil.getBuilder(App.appContext)
                    .append("拥有 ").setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_979797)).append("${item.haveTotal}"+"个").setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_F8E3BD)).into(holder.getView(R.id.tvHas))
        // Three-way comparison of haveTotal against total. With total 3, a haveTotal of 5 gets the
        // first label, 3 gets the second and 1 gets the last. Every branch sets the text, so a
        // recycled row never keeps a stale label.
        if(item.haveTotal > item.total){
            holder.setText(R.id.tvstatus,"重选")
        }else if (item.haveTotal == item.total){
            holder.setText(R.id.tvstatus,"已选")
        }else{
            holder.setText(R.id.tvstatus,"获取")
        }


    }

}
