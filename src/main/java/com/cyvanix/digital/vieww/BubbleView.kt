/*
 * Animates 16 translucent circles drifting upward. A runnable reposts itself every 33ms to move
 * them and redraw. `onSizeChanged` rebuilds the set for the new size. `step` moves each bubble and
 * replaces any that has fully left the top with a fresh one below the bottom edge. `onDraw` paints
 * each bubble with its own alpha. `updateAnimation` is the single place that starts the loop: it
 * first removes any pending frame, then posts one only while the view is attached and visible.
 * Detaching removes the pending frame, which ends the chain.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.cyvanix.digital.R

import java.util.Random

/**
 * 开盲盒 / 合成结果弹窗的背景气泡：一些半透明金色圆从底部往上飘，飘出顶部后从底部重新出现。
 * 只在可见且已挂到窗口时动。
 */
class BubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Mutable so `step` can move a bubble in place. `alpha` is 0–255 and is applied per bubble at
     * draw time.
     */
    private class Bubble(var x: Float, var y: Float, var radius: Float, var speed: Float, var alpha: Int)

    private val mBubbles = ArrayList<Bubble>()
    private val mRandom = Random()
    private val mDensity = resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.text_color_F8E3BD)
    }

    private val mFrame = object : Runnable {
        override fun run() {
            step()
            invalidate()
            // Each frame schedules the next. A single `removeCallbacks(mFrame)` therefore stops
            // the whole loop.
            postDelayed(this, FRAME_MS)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The old bubbles are placed for the old size, so they are discarded. A zero width or
        // height leaves the list empty, so `step` and `onDraw` do nothing.
        mBubbles.clear()
        if (w == 0 || h == 0) return
        for (i in 0 until BUBBLE_COUNT) {
            // 初始时散布在整个高度上
            mBubbles.add(newBubble(w, mRandom.nextFloat() * h))
        }
    }

    private fun newBubble(w: Int, y: Float): Bubble {
        // `nextInt(8)` gives 0–7, so radius is 3–10dp. Speed is 0.5–2dp per frame, which is 1–4px
        // per frame at density 2. Alpha is 40–139.
        val radius = (3 + mRandom.nextInt(8)) * mDensity
        val speed = (0.5f + mRandom.nextFloat() * 1.5f) * mDensity
        return Bubble(mRandom.nextFloat() * w, y, radius, speed, 40 + mRandom.nextInt(100))
    }

    private fun step() {
        for (i in mBubbles.indices) {
            val bubble = mBubbles[i]
            bubble.y -= bubble.speed
            // Recycled only when the bottom edge (`y + radius`) is above 0, so a bubble never
            // vanishes while part of it still shows.
            if (bubble.y + bubble.radius < 0) {
                // Placed below the bottom by the old bubble's radius, with a new random x, size,
                // speed and alpha, using the current width and height.
                val fresh = newBubble(width, height + bubble.radius)
                mBubbles[i] = fresh
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (bubble in mBubbles) {
            // The paint's colour is set once. Only its alpha component changes here for each
            // bubble.
            mPaint.alpha = bubble.alpha
            canvas.drawCircle(bubble.x, bubble.y, bubble.radius, mPaint)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Visibility changes of this view start or stop the loop through the same check as attach.
        updateAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onDetachedFromWindow() {
        // Removed before the view leaves the window, so no frame runs against a detached view.
        removeCallbacks(mFrame)
        super.onDetachedFromWindow()
    }

    private fun updateAnimation() {
        // Removing first keeps repeated calls, such as attach followed by
        // `setVisibility(VISIBLE)`, from running two chains that would move bubbles at double
        // speed.
        removeCallbacks(mFrame)
        if (isAttachedToWindow && visibility == VISIBLE) {
            postDelayed(mFrame, FRAME_MS)
        }
    }

    private companion object {
        const val BUBBLE_COUNT = 16
        /**
         * 33ms per frame is about 30 frames per second.
         */
        const val FRAME_MS = 33L
    }
}
