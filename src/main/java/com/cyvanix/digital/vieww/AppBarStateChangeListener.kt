/*
 * Turns an AppBarLayout's offset updates into three states and reports only the changes to a
 * subclass's onStateChanged.
 */
package com.cyvanix.digital.vieww

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * AppBarLayout 展开 / 折叠状态监听：偏移为 0 是完全展开，偏移达到可滚动范围是完全折叠，其余为中间状态。
 * 只在状态变化时回调 onStateChanged。
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset of 0 reports EXPANDED at once.
     */
    private var mCurrentState = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            // Offsets are 0 or negative, hence abs: with a range of 300, -300 gives COLLAPSED and
            // -120 gives IDLE.
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != mCurrentState) {
            mCurrentState = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
}
