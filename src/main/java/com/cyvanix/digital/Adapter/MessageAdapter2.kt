/*
 * Binds each message to a row with its text, category and send time; the Time helper turns sendAt
 * into a timestamp with DateUtils.getTimestamp and reformats it.
 */
package com.cyvanix.digital.Adapter

import android.text.format.DateFormat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.MsgRsp
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.DateUtils

class MessageAdapter2(private val layoutResId: Int, data: MutableList<MsgRsp.DataBean>) :
    BaseQuickAdapter<MsgRsp.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MsgRsp.DataBean) {
        helper.setText(R.id.msg_tv, item.text)
            .setText(R.id.category,item.category)
            .setText(R.id.sendAt,Time(item.sendAt))
    }
    /**
     * Returns the send time as year-month-day and hour:minute text, using Android's DateFormat.
     */
    private fun Time(time:String):String{
        val timestamp = DateUtils.getTimestamp(time)
        return DateFormat.format("yyyy-MM-dd kk:mm", timestamp).toString()
    }
}
