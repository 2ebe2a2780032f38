/*
 * Binds one row of the user's own blind boxes. isOpenStatus decides every variable part: the date
 * line, the button label, the status text, the text colour and the border colour. An opened box
 * shows its openTime and "查看". An unopened box shows its createTime and "开启".
 */
package com.cyvanix.digital.ui.acitivity.blind.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DrawableUtils
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean
import com.funescape.img.utils.Utility

class BlindsMyAdapter(private val layoutResId: Int, data: MutableList<BlindProductBean>) :
    BaseQuickAdapter<BlindProductBean, BaseViewHolder>(
        layoutResId, data
    ) {

    override fun convert(holder: BaseViewHolder, item: BlindProductBean) {
        ImgLoader.Builder(context)
            .setUrl(item.coverImage)
            .setRadius(40)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.ivSelidGoods))
        holder.setText(R.id.tvGoodsName, item.title)
            .setText(
                R.id.tvMerchantsName,
                if (item.isOpenStatus) "于" + Utility.dayFormat(item.openTime) + "日开启" else "于" + Utility.dayFormat(
                    item.createTime
                ) + "日购买"
            )
            .setText(R.id.submit_order, if (item.isOpenStatus) "查看" else "开启")
            .setText(R.id.tvStatus, if (item.isOpenStatus) "已开启" else "未开启")
            .setTextColor(
                R.id.tvStatus,
                if (item.isOpenStatus) App.getInstance().resources.getColor(R.color.text_color_BDBDBD) else App.getInstance().resources.getColor(
                    R.color.text_color_F8E3BD
                )
            )
        // The border is set for both states, so a recycled row takes on the colour for its current
        // state.
        DrawableUtils.strokeDrawable(
            holder.getView(R.id.tvStatus),
            if (item.isOpenStatus) R.color.text_color_ff47474 else R.color.bg_color_3F3F3F,
            R.color.transparent,
            15f
        )
    }

}
