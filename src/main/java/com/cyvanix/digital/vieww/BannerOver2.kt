/*
 * Keeps the parent from intercepting touches while the drag, measured from the down point, is at
 * least as horizontal as it is vertical. It hands the gesture back once vertical movement is
 * larger. The down position is stored on `ACTION_DOWN` and compared on every move. Every event
 * still goes on to `Banner`'s own dispatch.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.to.aboomy.banner.Banner
import kotlin.math.abs

/**
 * 首页 banner(放在可折叠的 AppBarLayout 里)：横向拖动时不让父布局拦截，保证左右滑动翻页；
 * 竖向拖动交还给父布局去折叠 / 滚动。其余(翻页、自动播放、页面创建)同 Banner。
 */
class BannerOver2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner(context, attrs, defStyleAttr) {

    private var mDownX = 0f
    private var mDownY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mDownY = ev.y
                // Claims the gesture at once, so the parent cannot take it before any direction is
                // known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - mDownX)
                val dy = abs(ev.y - mDownY)
                // Re-decided on every move against the original down point. A tie such as dx = dy
                // = 10 keeps the claim.
                parent?.requestDisallowInterceptTouchEvent(dx >= dy)
            }
            // Releases the claim so the next gesture starts with the parent free to intercept.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
