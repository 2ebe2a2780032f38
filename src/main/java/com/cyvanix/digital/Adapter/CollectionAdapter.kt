/*
 * Binds each favourite item to a card with a cover image, circular merchant avatar, title,
 * merchant name and share count. It then chooses between a give-away button and an in-transfer
 * panel, using collectStatus, isFlow, foldNum and the showGive flag passed at construction.
 */
package com.cyvanix.digital.Adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.Constants
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.R
import com.cyvanix.digital.imgload.ImgLoader

class CollectionAdapter(
    layoutResId: Int,
    data: MutableList<FavouriteResponse.DataBean>,
    showGive: Boolean
) :
    BaseQuickAdapter<FavouriteResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    private var mShowGive = showGive

    override fun convert(holder: BaseViewHolder, item: FavouriteResponse.DataBean) {

        /**
         * item 子项view赋值
         */
        ImgLoader.Builder(context)
            .setUrl(item.thumbs)
            .setPlaceholderId(R.drawable.img_error)
            .setErrorId(R.drawable.img_error)
            .into(holder.getView(R.id.top_img))

        ImgLoader.Builder(context)
            .setUrl(item.merchant?.photo)
            .setCircle(true)
            .setErrorId(R.mipmap.east_logo)
            .into(holder.getView(R.id.east_logo))

        holder.setText(R.id.collectNum, "${item.foldNum}份")

        // The count shows only for more than one share; a foldNum of 1 hides "1份".
        holder.setGone(R.id.collectNum, item.foldNum <= 1)

        holder.setText(R.id.name, item.title)


        holder.setText(R.id.tvMerchantName, item.merchant?.name ?: "")

        // Hidden while transferring, when isFlow is false, or when showGive is off and foldNum
        // exceeds 1. For example, showGive false with foldNum 3 hides it even for a flowable item.
        holder.setGone(
            R.id.tvGiveAway,
            TextUtils.equals(
                item.collectStatus,
                Constants.COLLECTION_STATE_TRANSFERRING
            ) || !item.isFlow || (!mShowGive && item.foldNum > 1)
        )
        // Shown exactly when transferring, so this panel and tvGiveAway never appear together.
        holder.setGone(
            R.id.rlGiveAwayIng,
            !TextUtils.equals(
                item.collectStatus,
                Constants.COLLECTION_STATE_TRANSFERRING
            )
        )
    }
}
