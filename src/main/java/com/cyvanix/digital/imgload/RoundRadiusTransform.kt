package com.cyvanix.digital.imgload

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Rounds each corner of the image with its own radius, in pixels like RoundedCorners; a radius of 0
 * leaves that corner square.
 */
class RoundRadiusTransform(
    private val leftTop: Int,
    private val rightTop: Int,
    private val leftBottom: Int,
    private val rightBottom: Int
) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // TransformationUtils takes the corners clockwise from the top left.
        return TransformationUtils.roundedCorners(
            pool, toTransform,
            leftTop.toFloat(), rightTop.toFloat(), rightBottom.toFloat(), leftBottom.toFloat()
        )
    }

    /**
     * Glide keys its caches on equals/hashCode and this digest, so transforms with the same radii
     * share cached results and different radii do not.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(
            ByteBuffer.allocate(16)
                .putInt(leftTop).putInt(rightTop).putInt(leftBottom).putInt(rightBottom)
                .array()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundRadiusTransform &&
                other.leftTop == leftTop && other.rightTop == rightTop &&
                other.leftBottom == leftBottom && other.rightBottom == rightBottom
    }

    override fun hashCode(): Int {
        var result = ID.hashCode()
        result = 31 * result + leftTop
        result = 31 * result + rightTop
        result = 31 * result + leftBottom
        result = 31 * result + rightBottom
        return result
    }

    companion object {
        private const val ID = "com.cyvanix.digital.imgload.RoundRadiusTransform"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
