/*
 * Binds favourite items to rows that share a cover-and-name layout. convert loads the thumbnail,
 * sets the title, hides the bottom block and aligns the title based on whether the item has an id.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.adapter

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.R
import com.cyvanix.digital.imgload.ImgLoader

class DetailSynthesMetricAnyAdapter(private val layoutResId: Int, data: MutableList<FavouriteResponse.DataBean>) : BaseQuickAdapter<FavouriteResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FavouriteResponse.DataBean) {
        ImgLoader.Builder(context).apply {
                url = item.thumbs
                placeholderId = R.drawable.img_error
                errorId = R.drawable.img_error
        }.into(holder.getView(R.id.ivBlindCover))
        holder.setText(R.id.tvGoodsName, item.title)
        // The bottom block is hidden on every row, whatever the item holds.
        holder.setGone(R.id.rlBottom,true)
        // Both branches set gravity because rows are recycled. An empty or null _id centres the
        // title and any other id left-aligns it, so a reused row never keeps the previous
        // alignment.
        if (TextUtils.isEmpty(item._id)){
            holder.getView<TextView>(R.id.tvGoodsName).gravity = Gravity.CENTER
        }else{
            holder.getView<TextView>(R.id.tvGoodsName).gravity = Gravity.LEFT
        }
    }

}
