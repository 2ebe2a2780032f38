/*
 * Header bar that inflates view_head_navigation and adds its root as this layout's only child.
 * setHead fills the title and wires the back icon and the close icon to one callback. setCloseBack
 * shows the close icon and gives it its own callback.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.cyvanix.digital.R
import com.cyvanix.digital.databinding.ViewHeadNavigationBinding

/**
 * Description 头部返回view
 */
class HeadNavigationView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr) {

    private var mBinding: ViewHeadNavigationBinding


    init {
        // Inflated without attaching, so the addView below is the one place the root joins this
        // layout.
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.view_head_navigation, this, false
        )
        addView(mBinding.root)
    }


    /**
     * A null or empty title hides tvHead. This also replaces the close icon's listener, so call
     * setCloseBack after this if the close icon needs a different action.
     */
    fun setHead(title: String?, click: () -> Unit) {
        if (TextUtils.isEmpty(title)) {
            mBinding.tvHead.visibility = View.GONE

        } else {
            mBinding.tvHead.visibility = View.VISIBLE
            mBinding.tvHead.text = title
        }
        mBinding.goBack.setOnClickListener {
            click()
        }
        mBinding.ivcloseX.setOnClickListener {
            click()
        }
    }


    fun setCloseBack(click: () -> Unit) {
        mBinding.ivcloseX.visibility = View.VISIBLE
        mBinding.ivcloseX.setOnClickListener {
            click()
        }
    }


}
