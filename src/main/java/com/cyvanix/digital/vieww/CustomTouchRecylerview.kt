/*
 * Keeps the parent from intercepting touches while the drag, measured from the down point, is at
 * least as horizontal as it is vertical. Mostly vertical drags go back to the parent. All events
 * still reach `RecyclerView`'s own dispatch.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 嵌在可滚动父布局里的横向列表：横向拖动时不让父布局拦截，竖向拖动交还给父布局。
 */
class CustomTouchRecylerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var mDownX = 0f
    private var mDownY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                // Claimed on down, before the parent can take the gesture as a vertical scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - mDownX)
                val dy = abs(ev.y - mDownY)
                // Re-decided on each move. A tie keeps the claim, so a diagonal drag stays with
                // this list.
                parent?.requestDisallowInterceptTouchEvent(dx >= dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
