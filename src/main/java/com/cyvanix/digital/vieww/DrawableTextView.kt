package com.cyvanix.digital.vieww

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 带图标的文字（图标用 drawableStart/drawableEnd 等 compound drawable 设置），如支付页“去绑定银行卡 >”、
 * 我的页区块链地址。
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
