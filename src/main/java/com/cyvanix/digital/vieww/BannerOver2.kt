package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.to.aboomy.banner.HolderCreator

/**
 * 首页 banner：可循环滑动、自动翻页的 ViewPager。每页的 View 由 HolderCreator.createView(context, 下标, 数据) 创建。
 * 多于一页时首尾各多放一页(最后一页、第一页的副本)，滑到副本上停下时无动画跳回对应的真实页，
 * 所以外部监听收到的 position 都是数据下标(0 起)。手指按住时暂停自动翻页，离开窗口时停止。
 * 设置方法返回 this，可链式调用。
 */
class BannerOver2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mViewPager = ViewPager(context)
    private val mPages = ArrayList<Any?>()
    private var mHolderCreator: HolderCreator? = null
    private var mOuterPageChangeListener: ViewPager.OnPageChangeListener? = null
    private var mAutoTurningTime = 3000L
    private var mAutoPlay = false
    /** 上次通知给外部的数据下标，避免跳回真实页时重复通知 */
    private var mLastRealPosition = -1

    private val mTurningTask = object : Runnable {
        override fun run() {
            if (mPages.size > 1) {
                // 停在末尾副本上(还没来得及跳回)时先跳回第一页
                if (mViewPager.currentItem >= mPages.size + 1) {
                    mViewPager.setCurrentItem(1, false)
                }
                mViewPager.setCurrentItem(mViewPager.currentItem + 1, true)
            }
            postDelayed(this, mAutoTurningTime)
        }
    }

    private val mAdapter = object : PagerAdapter() {
        override fun getCount(): Int = if (mPages.size > 1) mPages.size + 2 else mPages.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val realPosition = toRealPosition(position)
            val view = mHolderCreator!!.createView(container.context, realPosition, mPages[realPosition])
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        // setPages 后全部重建
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }

    init {
        addView(mViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mOuterPageChangeListener?.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                val realPosition = toRealPosition(position)
                if (realPosition != mLastRealPosition) {
                    mLastRealPosition = realPosition
                    mOuterPageChangeListener?.onPageSelected(realPosition)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE && mPages.size > 1) {
                    when (mViewPager.currentItem) {
                        0 -> mViewPager.setCurrentItem(mPages.size, false)
                        mPages.size + 1 -> mViewPager.setCurrentItem(1, false)
                    }
                }
                mOuterPageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    /** 0 起的数据下标 */
    private fun toRealPosition(position: Int): Int {
        if (mPages.size <= 1) return position
        return ((position - 1) % mPages.size + mPages.size) % mPages.size
    }

    fun setOuterPageChangeListener(listener: ViewPager.OnPageChangeListener?): BannerOver2 {
        mOuterPageChangeListener = listener
        return this
    }

    /** 同 ViewPager.setOffscreenPageLimit(小于 1 时按 1) */
    fun setOffscreenPageLimit(limit: Int): BannerOver2 {
        mViewPager.offscreenPageLimit = limit
        return this
    }

    fun setHolderCreator(holderCreator: HolderCreator?): BannerOver2 {
        mHolderCreator = holderCreator
        return this
    }

    /**
     * @param multiWidth 左右两侧露出相邻页的宽度，px
     * @param pageMargin 页与页的间距，px
     */
    fun setPageMargin(multiWidth: Int, pageMargin: Int): BannerOver2 {
        mViewPager.clipToPadding = multiWidth == 0
        mViewPager.setPadding(multiWidth, 0, multiWidth, 0)
        mViewPager.pageMargin = pageMargin
        return this
    }

    /** 自动翻页间隔，毫秒 */
    fun setAutoTurningTime(autoTurningTime: Long): BannerOver2 {
        mAutoTurningTime = autoTurningTime
        return this
    }

    /** 翻一页的动画时长，毫秒 */
    fun setPagerScrollDuration(duration: Int): BannerOver2 {
        // ViewPager 没有公开设置滑动时长的方法，换掉它内部的 Scroller
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(mViewPager, FixedDurationScroller(context, duration))
        } catch (e: ReflectiveOperationException) {
            // 换不掉时保留 ViewPager 默认时长
        }
        return this
    }

    /** 设置数据并回到第一页 */
    fun setPages(pages: List<*>?): BannerOver2 {
        mPages.clear()
        if (pages != null) {
            mPages.addAll(pages)
        }
        mLastRealPosition = -1
        mAdapter.notifyDataSetChanged()
        mViewPager.setCurrentItem(if (mPages.size > 1) 1 else 0, false)
        return this
    }

    /** 开 / 关自动翻页 */
    fun setAutoPlay(autoPlay: Boolean): BannerOver2 {
        mAutoPlay = autoPlay
        updateTurning()
        return this
    }

    private fun updateTurning() {
        removeCallbacks(mTurningTask)
        if (mAutoPlay && isAttachedToWindow) {
            postDelayed(mTurningTask, mAutoTurningTime)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> removeCallbacks(mTurningTask)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateTurning()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateTurning()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mTurningTask)
        super.onDetachedFromWindow()
    }

    /** 固定时长的 Scroller */
    private class FixedDurationScroller(context: Context, private val mDuration: Int) :
        Scroller(context, DecelerateInterpolator()) {

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, mDuration)
        }
    }
}
