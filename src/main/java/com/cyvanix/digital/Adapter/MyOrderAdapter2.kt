/*
 * Binds each order to a list row: a cover image, the first product's merchant avatar, a purchase
 * date, a title, and a status label. The numeric status also sets the visibility, text and colours
 * of two action buttons. Blind-box data takes priority over product data for both the image and
 * the title whenever blindBoxList is non-empty. Button 1 is reset to its default background and
 * text colour before the status switch. A recycled row that was grey therefore returns to the
 * default, unless its new status turns it grey again.
 */
package com.cyvanix.digital.Adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.OrderlistRsp
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.imgload.ImgLoader
import com.funescape.img.utils.Utility

class MyOrderAdapter2(private val layoutResId: Int, data: MutableList<OrderlistRsp.DataBean>,private val index:Int) :
    BaseQuickAdapter<OrderlistRsp.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderlistRsp.DataBean) {
        // Every step below runs only when products holds at least one entry, which also makes
        // products[0] safe to index; otherwise convert sets nothing.
        if (item.products != null && item.products.size != 0) {
            //订单图片、以及第一个商品的商家头像
            if (item.blindBoxList!=null&&item.blindBoxList.size!=0) {
                // A non-empty blindBoxList supplies the cover from its first entry with a radius
                // of 20; otherwise the first product's thumbnail is used.
                ImgLoader.Builder(context)
                    .setUrl(item.blindBoxList[0].coverImage)
                    .setRadius(20)
                    .into(helper.getView(R.id.order_img))
            }else{
                ImgLoader.Builder(context)
                    .setUrl(item.products[0].thumbs)
                    .setRadius(20)
                    .into(helper.getView(R.id.order_img))
            }

            // The merchant avatar always comes from the first product, even for blind-box orders,
            // and falls back to east_logo on error.
            ImgLoader.Builder(context)
                .setUrl(item.products[0].merchant.photo)
                .setErrorId(R.mipmap.east_logo)
                .setCircle(true)
                .into(helper.getView(R.id.east_logo))

            //购买日期
            val created = item.created
            // Keeps the first ten characters of created, so a value shaped yyyy-MM-dd HH:mm:ss
            // becomes yyyy-MM-dd; a shorter string makes substring throw.
            val purchaseDate = created.substring(0, 10)
            // Status 1 overwrites this text with the payment deadline below.
            helper.setText(R.id.order_time, "于" + purchaseDate + "日购买")
            //订单标题
            if (item.blindBoxList!=null&&item.blindBoxList.size!=0) {
                // The title uses the same source as the cover image: the first blind box when
                // present, otherwise the first product.
                helper.setText(
                    R.id.order_name, if (!ListUtil.isListNull(item.blindBoxList)
                    ) item.blindBoxList[0].title else ""
                )
            }else{
                helper.setText(
                    R.id.order_name, if (!ListUtil.isListNull(item.products)
                    ) item.products[0].title else ""
                )
            }
            // setGone(true) hides a button. Each branch sets the state label and both buttons'
            // visibility. Branches 10, 11 and 12 hide both buttons and leave order_btn1_tx as it
            // is. Button 1 starts from the layout's colours; statuses 6-9 turn it grey.
            helper.setBackgroundResource(R.id.order_btn1, R.color.bg_color_E9BC7B)
                .setTextColor(R.id.order_btn1_tx, ContextCompat.getColor(context, R.color.text_color_212121))
            // Branches are written out of numeric order, but when matches by value. Statuses
            // without a branch leave order_state, both buttons' visibility and order_btn1_tx as
            // the row showed them before.
            when (item.status) {
                // Awaiting payment: the time line shows when the order lapses, formatted from
                // payOverTime by Utility.hmsFormat. Both buttons are visible, with button 1
                // labelled for paying.
                1 -> {
                    //待付款
                    helper.setText(R.id.order_state, "待付款")
                        .setText(
                            R.id.order_time,
                            "订单将于" + Utility.hmsFormat(item.payOverTime) + "自动失效"
                        )
                        //left
                        .setText(R.id.order_btn1_tx, "立即支付")
                        .setGone(R.id.order_btn1, false)
                        //right
                        .setGone(R.id.order_btn2, false)
                }
                // Statuses 2 and 3 show both buttons but clear button 1's text.
                2 -> {
                    //待发货
                    helper.setText(R.id.order_state, "待发货")
                        //left right
                        .setText(R.id.order_btn1_tx, "")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, false)

                }
                3 -> {
                    //待收货
                    helper.setText(R.id.order_state, "待收货")
                        //left right
                        .setText(R.id.order_btn1_tx, "")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, false)
                }
                // Statuses 4 and 5 hide both buttons, so their cleared text is never seen.
                4 -> {
                    //交易完成
                    helper.setText(R.id.order_state, "交易完成")
                        //left right
                        .setText(R.id.order_btn1_tx, "")
                        .setGone(R.id.order_btn1, true)
                        .setGone(R.id.order_btn2, true)
                }
                5 -> {
                    //退款申请
                    helper.setText(R.id.order_state, "待退款")
                        //left right
                        .setText(R.id.order_btn1_tx, "")
                        .setGone(R.id.order_btn1, true)
                        .setGone(R.id.order_btn2, true)
                }
                // Statuses 6 to 9 share one layout: only button 1 is visible, labelled for
                // deleting the order, over a grey rounded drawable with white text.
                8 -> {
                    //退货退款
                    helper.setText(R.id.order_state, "退货退款")
                        .setText(R.id.order_btn1_tx, "删除订单")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, true)
                    // This drawable replaces the E9BC7B colour set before the switch, and the
                    // white text replaces text_color_212121.
                    helper.setBackgroundResource(
                        R.id.order_btn1,
                        R.drawable.yuanjiao_all_828282_10
                    )
                    helper.setTextColor(
                        R.id.order_btn1_tx,
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
                7 -> {
                    //仅退款
                    helper.setText(R.id.order_state, "仅退款")
                        .setText(R.id.order_btn1_tx, "删除订单")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, true)
                    helper.setBackgroundResource(
                        R.id.order_btn1,
                        R.drawable.yuanjiao_all_828282_10
                    )
                    helper.setTextColor(
                        R.id.order_btn1_tx,
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
                6 -> {
                    //用户取消
                    helper.setText(R.id.order_state, "交易关闭-用户取消")
                        .setText(R.id.order_btn1_tx, "删除订单")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, true)
                    helper.setBackgroundResource(
                        R.id.order_btn1,
                        R.drawable.yuanjiao_all_828282_10
                    )
                    helper.setTextColor(
                        R.id.order_btn1_tx,
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
                12 -> {
                    //退款失败
                    helper.setText(R.id.order_state, "退款失败")
                        .setGone(R.id.order_btn1, true)
                        .setGone(R.id.order_btn2, true)
                }
                11 -> {
                    //交易失败
                    helper.setText(R.id.order_state, "交易失败")
                        .setGone(R.id.order_btn1, true)
                        .setGone(R.id.order_btn2, true)
                }
                9 -> {
                    //交易超时取消
                    helper.setText(R.id.order_state, "交易关闭-超时取消")
                        .setText(R.id.order_btn1_tx, "删除订单")
                        .setGone(R.id.order_btn1, false)
                        .setGone(R.id.order_btn2, true)
                    helper.setBackgroundResource(
                        R.id.order_btn1,
                        R.drawable.yuanjiao_all_828282_10
                    )
                    helper.setTextColor(
                        R.id.order_btn1_tx,
                        ContextCompat.getColor(context, R.color.white)

                    )
                }
                10 -> {
                    helper.setText(R.id.order_state, "支付中")
                        .setGone(R.id.order_btn1, true)
                        .setGone(R.id.order_btn2, true)

                }
                else -> {}
            }
        }
    }
}
