/*
 * Draws one filled dot per page in a horizontally centred row, with the dot at the current index
 * in the selected colour. `initIndicatorCount` changes the dot count, which changes the row width,
 * so it asks for a new layout as well as a repaint. `changeIndicator` only moves the highlight, so
 * a repaint is enough. `onMeasure` and `onDraw` both use `rowWidth`, so the measured size and the
 * drawn row always agree.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.cyvanix.digital.R

/**
 * banner 指示器：一排圆点，当前页为金色，其余为半透明白色，整排水平居中。
 */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Radius is 3dp and the gap between dots is 6dp. At density 2 that is a 6px radius and a 12px
     * gap.
     */
    private val mRadius = 3 * resources.displayMetrics.density
    private val mGap = 6 * resources.displayMetrics.density
    private val mSelectedColor = ContextCompat.getColor(context, R.color.text_color_F8E3BD)
    /**
     * Alpha 102 out of 255 is about 40% opaque white.
     */
    private val mNormalColor = Color.argb(102, 255, 255, 255)

    private var mCount = 0
    private var mCurrent = 0

    /**
     * 设置圆点个数，并选中第一个
     */
    fun initIndicatorCount(count: Int) {
        mCount = count
        mCurrent = 0
        // The measured width depends on `mCount`. Without `requestLayout` the view would keep its
        // old width and clip or off-centre the new row.
        requestLayout()
        invalidate()
    }

    /**
     * 选中第 position 个圆点(从 0 开始)
     */
    fun changeIndicator(position: Int) {
        // No range check is made here. A position outside 0 until `mCount` matches no dot, so
        // every dot draws in the normal colour.
        mCurrent = position
        invalidate()
    }

    /**
     * Example at density 2 with 3 dots: 3*2*6 + 2*12 = 60px. A count of 0 gives 0 rather than a
     * negative width of minus one gap.
     */
    private fun rowWidth(): Float =
        if (mCount == 0) 0f else mCount * 2 * mRadius + (mCount - 1) * mGap

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // `ceil` keeps fractional dp sizes from being cut a pixel short. `resolveSize` lets an
        // exact or at-most parent spec override the wanted size.
        val width = Math.ceil(rowWidth().toDouble()).toInt() + paddingLeft + paddingRight
        val height = Math.ceil((2 * mRadius).toDouble()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentWidth = width - paddingLeft - paddingRight
        // `startX` is the centre of the first dot: left padding, plus half the spare width, plus
        // one radius. Example: width 100, no padding and a 60px row give 20 + 6 = 26.
        val startX = paddingLeft + (contentWidth - rowWidth()) / 2 + mRadius
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until mCount) {
            mPaint.color = if (i == mCurrent) mSelectedColor else mNormalColor
            // Each later centre moves right by one diameter plus one gap, 24px at density 2.
            canvas.drawCircle(startX + i * (2 * mRadius + mGap), cy, mRadius, mPaint)
        }
    }
}
