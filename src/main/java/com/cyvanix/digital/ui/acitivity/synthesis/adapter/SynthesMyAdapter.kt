/*
 * Binds the user's own synthesis records to rows. convert loads the thumbnail, sets the product
 * name, and builds two styled lines: one for the activity title and one for the synthesis date.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.TextToolUtil
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.synthesis.bean.MySynthesProductBean

class SynthesMyAdapter(private val layoutResId: Int, data: MutableList<MySynthesProductBean>) : BaseQuickAdapter<MySynthesProductBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: MySynthesProductBean) {
        ImgLoader.Builder(context).apply {
                url = item.thumbs
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivSelidGoods))
        holder.setText(R.id.tvGoodsName, item.productName)

        // A grey label prefix is followed by the activity title in white.
        TextToolUtil.getBuilder(App.appContext)
                .append("活动: ")
                .setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_979797))
                .append(item.title).setForegroundColor(App.getInstance().resources.getColor(R.color.white)).into(holder.getView(R.id.activ_name))

        // Only the first 10 characters of createTime are shown, so a yyyy-MM-dd HH:mm:ss string
        // keeps just its yyyy-MM-dd part. createTime must be non-null and at least 10 characters
        // long, or substring throws.
        TextToolUtil.getBuilder(App.appContext)
                .append("合成: ")
                .setForegroundColor(App.getInstance().resources.getColor(R.color.text_color_979797))
                .append(item.createTime.substring(0,10)).setForegroundColor(App.getInstance().resources.getColor(R.color.white)).into(holder.getView(R.id.time))
    }

}
