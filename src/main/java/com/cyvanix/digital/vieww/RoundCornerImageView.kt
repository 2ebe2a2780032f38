/*
 * Clips the image to a rounded rectangle with a 10dp corner radius the size of the view, then lets
 * the normal image drawing happen inside that clip.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片（分享海报主图）：按 10dp 圆角裁剪后再画图片。
 */
class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val mRadius = 10f * context.resources.displayMetrics.density
    private val mPath = Path()
    private val mRect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt every frame from the current size, so a resize needs no separate
        // hook.
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mPath.reset()
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW)
        // Saving before the clip and restoring to that count afterwards confines the clip to this
        // view's drawing.
        val save = canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        // Everything drawn after this point, such as anything drawn by a subclass, is not clipped.
        canvas.restoreToCount(save)
    }
}
