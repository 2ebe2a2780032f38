/*
 * Returns false from interception when `ViewPager` throws `IllegalArgumentException`, so that
 * event continues to the child view instead of crashing the touch dispatch.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 放 PhotoView 的 ViewPager。双指缩放时 ViewPager 拦截事件可能因手指索引越界抛
 * IllegalArgumentException，这里吞掉，不拦截这次事件。
 */
class PhotoViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // No interception for this single event. Later events are tried again normally.
            false
        }
    }
}
