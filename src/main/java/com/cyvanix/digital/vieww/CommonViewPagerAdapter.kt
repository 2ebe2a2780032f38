/*
 * Creates one inflated view per page and uses that view itself as the page key. `instantiateItem`
 * inflates `layoutId`, lets the subclass bind it through `convert`, and adds it to the container.
 * `destroyItem` removes the same view. A null data list gives zero pages.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * 通用 ViewPager 适配器：每页 inflate layoutId，交给 convert 绑定该页数据。
 */
abstract class CommonViewPagerAdapter<T>(
    protected val context: Context,
    private val layoutId: Int,
    private val data: List<T>?
) : PagerAdapter() {

    abstract fun convert(view: View, itemData: T?)

    override fun getCount(): Int = data?.size ?: 0

    /**
     * Identity comparison works because `instantiateItem` returns the view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // `attachToRoot` is false so that the `addView` below adds the page exactly once.
        val view = LayoutInflater.from(context).inflate(layoutId, container, false)
        // Binding happens before the view is attached to the container.
        convert(view, data?.get(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
