/*
 * Text view whose background and text color switch between an enabled look and a disabled look.
 * The constructor reads the corner radius and the starting state from the GradientButton styleable
 * attributes. btnEnable then builds a rounded drawable, which is a two-color gradient when enabled
 * and a solid fill otherwise.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.cyvanix.digital.R
import com.noober.background.drawable.DrawableCreator

class GradientText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    /**
     * Corner radius in pixels from gb_h_radius; it is 0 when the attribute is absent, which gives
     * square corners.
     */
    private var mRadius = 0;
    private var mEnable = true

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.GradientButton, defStyleAttr, 0)
        mRadius = arr.getDimensionPixelSize(R.styleable.GradientButton_gb_h_radius, 0)
        mEnable = arr.getBoolean(R.styleable.GradientButton_gb_enable, true)
        arr.recycle()
        // Runs after mRadius is read, because btnEnable uses it to round the drawable.
        initView()
    }

    private fun initView() {
        btnEnable(mEnable)
    }

    fun getBtnEnable(): Boolean {
        return mEnable
    }

    /**
     * Also sets isEnabled, so the disabled look and the blocked clicks stay in step; every call
     * builds and assigns a new drawable.
     */
    fun btnEnable(enable: Boolean) {
        mEnable = enable
        isEnabled = mEnable
        val creator = DrawableCreator.Builder()
            .setCornersRadius(mRadius.toFloat())
        if (enable) {
            creator.setGradientAngle(360)
                .setGradientColor(
                    ContextCompat.getColor(getContext(), R.color.bg_color_FAE7C5),
                    ContextCompat.getColor(getContext(), R.color.bg_color_E9BC7B)
                )
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_000000))
        } else {
            creator.setSolidColor(ContextCompat.getColor(getContext(), R.color.bg_color_BDBDBD))
            setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_FFFFFF))
        }

        background = creator.build()
    }


}
