/*
 * Loads an image into an ImageView with Glide, following the settings in an ImgEngineBuilder. The
 * source is the URL when it is non-empty, otherwise the resource id. Shape, placeholder, error
 * image and an optional listener are all added to one request, which is then started on the view.
 */
package com.cyvanix.digital.imgload

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

class GlideEngine : ImgEngine {
    override fun intoView(context: Context, view: ImageView, builder: ImgEngineBuilder, listener: ImgListener?) {
        val manager = Glide.with(context)
        // The cast lets both branches share one builder type, and it holds at runtime because
        // GifDrawable is a Drawable.
        @Suppress("UNCHECKED_CAST")
        val asType: RequestBuilder<Drawable> = if (builder.isGif) manager.asGif() as RequestBuilder<Drawable> else manager.asDrawable()
        val requestBuilder: RequestBuilder<Drawable> = asType.load(if (!TextUtils.isEmpty(builder.url)) builder.url else builder.resourceId)
        // A circle crop overrides every radius setting.
        if (builder.circle) {
            requestBuilder.apply(RequestOptions.bitmapTransform(CircleCrop()))
        } else {
            // Per-corner radii take over as soon as any corner is non-zero. For example, leftTop 8
            // with the others 0 uses RoundRadiusTransform, while all corners 0 with radius 10
            // gives RoundedCorners(10), and radius 0 leaves the corners square.
            if (builder.leftTop == 0 && builder.rightTop == 0 && builder.leftBottom == 0 && builder.rightBottom == 0) {
                if (builder.radius > 0) requestBuilder.transform(MultiTransformation(RoundedCorners(builder.radius)))
            } else {
                requestBuilder.transform(MultiTransformation(RoundRadiusTransform(builder.leftTop, builder.rightTop,
                        builder.leftBottom, builder.rightBottom)))
            }
        }

        if (builder.placeholderId != 0) requestBuilder.placeholder(builder.placeholderId)
        if (builder.errorId != 0) requestBuilder.error(builder.errorId)
        if (listener != null) {
            // The size override is applied only when a listener is given.
            requestBuilder.override(builder.overSize)
            requestBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // A failed load is reported as a null drawable.
                    listener.loadFinish(null)
                    // Returning false, here and below, lets Glide still set the error image or the
                    // loaded image on the view.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    listener.loadFinish(resource)
                    return false
                }

            })
        }
        requestBuilder.into(view)
    }

}
