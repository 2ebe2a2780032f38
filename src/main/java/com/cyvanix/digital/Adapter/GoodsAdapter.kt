/*
 * Binds each product to a row with a rounded cover image, circular merchant avatar, name, issue
 * count, merchant name and a price prefixed with ¥. changeStatus then styles the status strip. The
 * strip turns grey with a sold-out label when total is 0 or less. Otherwise it is black and reads
 * either on sale or an upcoming start time, depending on how willSale compares with the current
 * clock.
 */
package com.cyvanix.digital.Adapter

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.Bean.ProductListRsp
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DateUtils
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.Utils.TextToolUtil
import com.cyvanix.digital.Utils.TxtUtils
import com.cyvanix.digital.imgload.ImgLoader
import com.cyvanix.digital.vieww.GradientText
import com.noober.background.drawable.DrawableCreator

/**
 * 聚囤商品
 */
class GoodsAdapter(private val layoutResId: Int, data: MutableList<ProductListRsp.ProductBean>) :
    BaseQuickAdapter<ProductListRsp.ProductBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, product: ProductListRsp.ProductBean) {

        holder.getView<GradientText>(R.id.gtTotalTitle).btnEnable(true)
        /**
         * item子项图片赋值
         */
        ImgLoader.Builder(context)
            .setUrl(product.thumbs)
            .setLeftBottom(4)
            .setRightBottom(4)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.ivGoods))

        ImgLoader.Builder(context)
            .setUrl(product.merchant.photo)
            .setCircle(true)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.ivMerchantsIcon))


        holder.setText(R.id.tvGoodsName, product.title)
            .setText(R.id.tvTotal, "${product.issueCount}份")
            .setText(R.id.tvMerchantsName, product.merchant.name)

        // The currency prefix is appended and given setProportion(0.75f) before the price, which
        // first goes through TxtUtils.fullToHalf.
        TextToolUtil.getBuilder(App.appContext)
            .append("¥ ").setProportion(0.75f)
            .append(TxtUtils.fullToHalf(product.totalPrice))
            .into(holder.getView(R.id.tvPrice))

        changeStatus(holder, product)

    }

    /**
     * One drawable builder collects the corner radii and the solid colour chosen below. The result
     * is set on llStatus only at the end, so each branch just picks a colour, text, text colour
     * and icon.
     */
    private fun changeStatus(holder: BaseViewHolder, product: ProductListRsp.ProductBean) {
        // Two of the four corners get a 12dp radius converted to pixels; the other two stay
        // square.
        val builder = DrawableCreator.Builder()
            .setCornersRadius(
                0f,
                SizeUtils.dp2px(App.appContext, 12f).toFloat(),
                0f,
                SizeUtils.dp2px(App.appContext, 12f).toFloat()
            )
        // A total of zero or below counts as sold out, whatever the sale time.
        if (product.total <= 0) {
            builder.setSolidColor(
                ContextCompat.getColor(
                    App.appContext,
                    R.color.bg_color_BDBDBD
                )
            )
            holder.setText(R.id.tvStatus, "已售罄")
                .setTextColor(
                    R.id.tvStatus,
                    ContextCompat.getColor(context, R.color.text_color_FFFFFF)
                )
                .setBackgroundResource(R.id.ivStatus, R.drawable.sold_out)
        } else {
            builder.setSolidColor(
                ContextCompat.getColor(
                    App.appContext,
                    R.color.bg_color_000000
                )
            )
            holder.setTextColor(
                R.id.tvStatus,
                ContextCompat.getColor(context, R.color.text_color_ffa9f77b)
            )
                .setBackgroundResource(R.id.ivStatus, R.drawable.in_the_sale)

            //发售时间大于当前时间  说明还未开售
            val currentTimeMillis = System.currentTimeMillis()
            val willSale =
                DateUtils.getTimestamp(product.willSale, "yyyy-MM-dd HH:mm:ss")
            // Sale has started once now is at or past willSale. For example, a willSale one minute
            // ahead gives a negative difference and the upcoming label.
            if (currentTimeMillis - willSale >= 0) {
                holder.setText(R.id.tvStatus, "发售中")
            } else {
                // Here willSale is parsed again with DateUtils.getTimestamp's one-argument form
                // and reformatted as month-day hour:minute.
                holder.setText(
                    R.id.tvStatus, "敬请期待：" + DateUtils.getStrTime(
                        DateUtils.getTimestamp(product.willSale),
                        "MM-dd HH:mm"
                    ) + "开售"
                )
            }
        }
        holder.getView<LinearLayout>(R.id.llStatus).background = builder.build()
    }
}
