/*
 * Image-loading contract that ImgLoader delegates to; GlideEngine implements it with Glide.
 */
package com.cyvanix.digital.imgload

import android.content.Context
import android.widget.ImageView

/**
 * 图片加载接口
 */
interface ImgEngine {
    fun intoView(context: Context, view: ImageView, builder: ImgEngineBuilder, listener: ImgListener?)
}
