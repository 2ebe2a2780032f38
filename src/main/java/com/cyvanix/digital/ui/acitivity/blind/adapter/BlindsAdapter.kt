/*
 * Binds one shop row per BlindProductBean: a cover image, the title, the subtitle, the price, and
 * a status badge. The badge state comes from stock and sale time. convert fills the static fields
 * and then hands off to changeStatus. changeStatus builds a fresh corner-rounded background for
 * the badge on every bind.
 */
package com.cyvanix.digital.ui.acitivity.blind.adapter

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DateUtils
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.TextToolUtil
import com.cyvanix.digital.Utils.TxtUtils
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean
import com.funescape.img.utils.Utility
import com.noober.background.drawable.DrawableCreator

class BlindsAdapter(private val layoutResId: Int, data: MutableList<BlindProductBean>) : BaseQuickAdapter<BlindProductBean, BaseViewHolder>(
    layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: BlindProductBean) {
        ImgLoader.Builder(context)
            .setUrl(item.coverImage)
            .setLeftTop(30)
            .setRightTop(30)
            .setLeftBottom(4)
            .setRightBottom(4)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.ivGoods))
        holder.setText(R.id.tvGoodsName,item.title)
            .setText(R.id.tvMerchantsName,item.subTitle ?: "")
        // The "¥ " prefix is drawn at 0.75 of the size of the number after it. The price is
        // formatted and then passed through fullToHalf before it is appended.
        TextToolUtil.getBuilder(App.appContext).append("¥ ").setProportion(0.75f)
            .append(TxtUtils.fullToHalf(Utility.formatFloat(item.price))).into(holder.getView(R.id.tvPrice))

        changeStatus(holder,item)
    }


    /**
     * Both branches set the text colour and the ivStatus background, so a recycled row never keeps
     * the previous item's badge.
     */
    private fun changeStatus(holder: BaseViewHolder, item: BlindProductBean){
        val builder = DrawableCreator.Builder()
            .setCornersRadius(0f, SizeUtils.dp2px(App.appContext,12f).toFloat(),0f,  SizeUtils.dp2px(App.appContext,12f).toFloat())
        // Zero or negative stock counts as sold out, whatever the sale time is.
        if(item.total <= 0){
            val color = ContextCompat.getColor(App.appContext, R.color.bg_color_BDBDBD)
            builder.setSolidColor(color)
            holder
                .setText(R.id.tvStatus, "已售罄")
                .setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.text_color_FFFFFF))
                .setBackgroundResource(R.id.ivStatus, R.drawable.sold_out)
        }else{
            val color = ContextCompat.getColor(App.appContext, R.color.bg_color_000000)
            builder.setSolidColor(color)
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.text_color_ffa9f77b))
                .setBackgroundResource(R.id.ivStatus, R.drawable.in_the_sale)
            val system = System.currentTimeMillis()
            val sale = DateUtils.getTimestamp(item.willSale,"yyyy-MM-dd HH:mm:ss")
            // The on-sale text appears once the current time reaches willSale. For example, if
            // willSale is one hour ahead, the difference is negative and the row shows the
            // upcoming time in "MM.dd HH:mm" form.
            if(system - sale >= 0){

                holder.setText(R.id.tvStatus, "发售中")
            }else holder.setText(R.id.tvStatus, "敬请期待：${DateUtils.getStrTime(DateUtils.getTimestamp(item.willSale),"MM.dd HH:mm")}开售")
        }
        holder.getView<LinearLayout>(R.id.llStatus).background = builder.build()
    }
}
