/*
 * Binds product entries to a calendar-style list: thumbnail, merchant logo with a fallback image
 * if loading fails, sale day, issue count, title, price and publisher. The day header hnvHead
 * shows on the first row and wherever a row's day differs from the day of the item before it. Rows
 * sharing a day therefore group under one header only when they sit next to each other in data.
 */
package com.cyvanix.digital.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.ProductListRsp
import com.cyvanix.digital.R
import com.cyvanix.digital.imgload.ImgLoader

class SellCalendarAdapter2(
    private val layoutResId: Int,
    data: List<ProductListRsp.ProductBean>
) :
    BaseQuickAdapter<ProductListRsp.ProductBean, BaseViewHolder>(
        layoutResId,
        data as MutableList<ProductListRsp.ProductBean>
    ) {

    override fun convert(holder: BaseViewHolder, item: ProductListRsp.ProductBean) {
        ImgLoader.Builder(context).apply {
            this.setUrl(item.thumbs)
            this.setRadius(20)
            this.into(holder.getView(R.id.order_img))
        }

        ImgLoader.Builder(context).apply {
            this.setUrl(item.merchant.photo)
            this.setRadius(20)
            this.setErrorId(R.mipmap.east_logo)
            this.into(holder.getView(R.id.east_logo))
        }

        holder.setText(R.id.sell_time, item.day)
            .setText(R.id.tvTotal, "${item.issueCount}份")
            .setText(R.id.name, item.title)
            .setText(R.id.price_calender, "¥ " + item.totalPrice)
            .setText(R.id.tvPublisher, item.merchant.name)

        //当前下标
        val position = holder.adapterPosition
        //上一个下标
        val previous = holder.adapterPosition - 1

        if (position == 0) {
            holder.setVisible(R.id.hnvHead, true)
        } else {
            //和当前下标的上一个进行对比
            if (data[previous].day.equals(item.day)) { //与前一项日期相同
                holder.setGone(R.id.hnvHead, true)
            } else {
                holder.setVisible(R.id.hnvHead, true)
            }
        }
    }


}
