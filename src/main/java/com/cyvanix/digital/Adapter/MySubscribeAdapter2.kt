/*
 * Binds subscription entries to list rows by loading a rounded thumbnail and a circular merchant
 * photo, then setting the title and a time text. The time text depends on the index given at
 * construction. For index 0 or 1 the row shows the formatted sale time, with a pending label in
 * front when SaleTime finds that moment is still ahead. Any other index shows a fixed expired
 * label.
 */
package com.cyvanix.digital.Adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.SubscribeRsp
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DateUtils
import com.cyvanix.digital.Utils.LogUtils
import com.cyvanix.digital.imgload.ImgLoader

class MySubscribeAdapter2(private val layoutResId: Int, data: List<SubscribeRsp.DataBean>, private val index: Int) :
    BaseQuickAdapter<SubscribeRsp.DataBean, BaseViewHolder>(layoutResId, data as MutableList<SubscribeRsp.DataBean>) {
    override fun convert(holder: BaseViewHolder, item: SubscribeRsp.DataBean) {
        ImgLoader.Builder(context).apply {
            this.setUrl(item.thumbs)
            this.setRadius(20)
            this.into(holder.getView(R.id.order_img))
        }

        ImgLoader.Builder(context).apply {
            this.setUrl(item.merchant.photo)
            this.setCircle(true)
            this.into(holder.getView(R.id.east_logo))
        }
        holder.setText(R.id.order_name, item.title)
        // The index is fixed for the whole adapter, so every row in one list takes the same
        // branch.
        when (index) {
            0, 1 -> {
                holder.setText(
                    R.id.order_time, if (!SaleTime(item.willSale))
                        "待开始    " + DateUtils.getStrTime2(DateUtils.getTimestamp(item.willSale))
                    else DateUtils.getStrTime2(DateUtils.getTimestamp(item.willSale))
                )
            }
            else -> holder.setText(R.id.order_time, "已过期")
        }
    }

    /**
     * Divides the parsed timestamp by 1000 before comparing it with the current-seconds value, and
     * returns true once that moment has arrived. For example, a parse result of 1_000_000 becomes
     * 1000, which against a current time of 1200 gives true.
     */
    private fun SaleTime(time: String): Boolean {

        val currentTime = DateUtils.getCurrentTimeSecond()
        val TzTime = DateUtils.getTimestamp(time)

        LogUtils.info("发售时间", "当前时间:$currentTime")
        LogUtils.info("发售时间", "TZ时间:$TzTime")

        return if (TzTime / 1000 <= currentTime) {
            true
        } else false

    }

}
