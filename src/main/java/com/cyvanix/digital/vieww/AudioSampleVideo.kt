/*
 * Plays audio in a GSY video player whose view shows a cover image, loaded through Glide from a
 * URL or taken from a drawable.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * 音频播放器：音频没有画面，播放区域显示一张封面图。
 */
class AudioSampleVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    private val mCoverImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        // The cover is added in init so that it fills the player's view.
        addView(mCoverImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 封面：url 为空时直接用本地图 res；否则加载 url，加载中和失败时显示 res。
     */
    fun loadCoverImage(url: String, res: Int) {
        if (TextUtils.isEmpty(url)) {
            mCoverImage.setImageResource(res)
        } else {
            // Glide is given the application context, so the request follows the app's lifecycle
            // rather than a screen's; res shows while loading and on error.
            Glide.with(context.applicationContext)
                .load(url)
                .placeholder(res)
                .error(res)
                .into(mCoverImage)
        }
    }
}
