/*
 * Binds favourite items to selectable rows. convert shows the thumbnail, the title, a numbered
 * line and a golden icon. The icon is selected or unselected according to the item's isSelect
 * flag, which is read on every bind.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.TextToolUtil
import com.cyvanix.digital.imgload.ImgLoader

class SynthesMetricSelectAdapter(private val layoutResId: Int, data: MutableList<FavouriteResponse.DataBean>) : BaseQuickAdapter<FavouriteResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FavouriteResponse.DataBean) {
        ImgLoader.Builder(context).apply {
                url = item.thumbs
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivBlindCover))
        holder.setText(R.id.tvGoodsName, item.title)
        // An empty or null collectNo shows a generating placeholder instead of a number.
        TextToolUtil.getBuilder(App.appContext)
                .append("编号: ")
                .append(if (TextUtils.isEmpty(item.collectNo)) "生成中" else "${item.collectNo}" )
                .into(holder.getView(R.id.orderNo))
        // The icon is set in both states, so a recycled row always matches the current flag.
        holder.setImageDrawable(R.id.status, if (item.isSelect) App.getInstance().resources.getDrawable(R.drawable.select_golden) else App.getInstance().resources.getDrawable(R.drawable.unselect_golden))
    }

}
