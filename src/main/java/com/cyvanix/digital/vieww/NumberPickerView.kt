/*
 * Builds a minus button, a numeric field and a plus button in code. Every programmatic change goes
 * through `setCurrentNum`, which writes the field's text, so the text watcher is the single point
 * where values are clamped. The buttons step by one inside [min, min(limit, inventory)] and report
 * a warning when they reach an edge. Typed values outside the range are rewritten to the nearest
 * bound, and that rewrite passes through the watcher again. Limits come from chained setters and
 * default to a minimum of 1 with no upper limit.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 购买数量选择：「-」输入框「+」。数量范围是 [minDefaultNum, min(maxValue, currentInventory)]：
 * maxValue 为限购数，currentInventory 为可买库存。点按钮或输入超出范围时数量停在边界，并回调
 * OnClickInputListener：低于下限 onWarningMinInput；高于上限时，上限由库存决定则 onWarningForInventory，
 * 由限购决定则 onWarningMaxInput。输入框的文字变化转给 OnInputNumberListener。
 * 设置方法返回 this，可链式调用。
 */
class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnClickInputListener {
        /** 超过库存上限 */
        fun onWarningForInventory(inventory: Int)

        /** 低于最小值 */
        fun onWarningMinInput(minValue: Int)

        /** 超过限购数 */
        fun onWarningMaxInput(maxValue: Int)
    }

    interface OnInputNumberListener {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)

        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)

        fun afterTextChanged(s: Editable?)
    }

    /**
     * `Int.MAX_VALUE` for both the purchase limit and the inventory means no upper bound until the
     * setters are called.
     */
    private var mMaxValue = Int.MAX_VALUE
    private var mMinDefaultNum = 1
    private var mCurrentInventory = Int.MAX_VALUE
    private var mOnClickInputListener: OnClickInputListener? = null
    private var mOnInputNumberListener: OnInputNumberListener? = null

    private val mSubButton: TextView
    private val mAddButton: TextView
    private val mNumText: EditText

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        mSubButton = createButton("-")
        mNumText = EditText(context).apply {
            background = null
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            inputType = InputType.TYPE_CLASS_NUMBER
            // Nine digits allow at most 999,999,999, which fits in an `Int`, so the `toInt` calls
            // on this text stay in range.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(9))
            setPadding(0, 0, 0, 0)
            minWidth = (40 * density).toInt()
        }
        mAddButton = createButton("+")
        addView(mSubButton, LayoutParams((28 * density).toInt(), LayoutParams.MATCH_PARENT))
        addView(mNumText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(mAddButton, LayoutParams((28 * density).toInt(), LayoutParams.MATCH_PARENT))

        mSubButton.setOnClickListener {
            val num = getNumText()
            // An empty field reads as the minimum, so minus on an empty field warns instead of
            // stepping.
            if (num > mMinDefaultNum) {
                setCurrentNum(num - 1)
            } else {
                mOnClickInputListener?.onWarningMinInput(mMinDefaultNum)
            }
        }
        mAddButton.setOnClickListener {
            val num = getNumText()
            // Example: limit 5 and inventory 3 give an upper limit of 3. Plus at 3 calls
            // `warnUpper`, which reports the inventory of 3.
            if (num < upperLimit()) {
                setCurrentNum(num + 1)
            } else {
                warnUpper()
            }
        }
        mNumText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mOnInputNumberListener?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mOnInputNumberListener?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                // Empty text skips clamping, so the user can clear the field while typing.
                // `numberTextClearFocus` refills it.
                if (text.isNotEmpty()) {
                    val num = text.toInt()
                    // 超出范围时改成边界值；改写会再进这里一次，由那一次通知监听。
                    // 上限小于最小值时以最小值为准
                    if (num > upperLimit() && num > mMinDefaultNum) {
                        // The `num > mMinDefaultNum` test stops a rewrite loop. Example: min 2 and
                        // inventory 0, with 5 typed. 5 is above both bounds, so the field becomes
                        // 2. The nested pass sees 2: it is not above the minimum and not below it,
                        // so it goes to the listener. `warnUpper` then reports inventory 0.
                        setCurrentNum(Math.max(upperLimit(), mMinDefaultNum))
                        warnUpper()
                        // The listener already received the clamped text from the nested pass, so
                        // the out-of-range text is not passed on.
                        return
                    }
                    if (num < mMinDefaultNum) {
                        // Example: with min 1, a typed 0 becomes 1 and `onWarningMinInput(1)`
                        // fires.
                        setCurrentNum(mMinDefaultNum)
                        mOnClickInputListener?.onWarningMinInput(mMinDefaultNum)
                        return
                    }
                }
                mOnInputNumberListener?.afterTextChanged(s)
            }
        })
    }

    private fun createButton(label: String): TextView = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }

    private fun upperLimit(): Int = Math.min(mMaxValue, mCurrentInventory)

    private fun warnUpper() {
        // A tie counts as an inventory limit: limit 5 with inventory 5 reports
        // `onWarningForInventory(5)`.
        if (mCurrentInventory <= mMaxValue) {
            mOnClickInputListener?.onWarningForInventory(mCurrentInventory)
        } else {
            mOnClickInputListener?.onWarningMaxInput(mMaxValue)
        }
    }

    /** 最大值(限购数) */
    fun setMaxValue(maxValue: Int): NumberPickerView {
        // The setters only store values. The current text is not re-checked until the next button
        // press or edit.
        mMaxValue = maxValue
        return this
    }

    /** 最小值 */
    fun setMinDefaultNum(minDefaultNum: Int): NumberPickerView {
        mMinDefaultNum = minDefaultNum
        return this
    }

    /** 可买库存 */
    fun setCurrentInventory(inventory: Int): NumberPickerView {
        mCurrentInventory = inventory
        return this
    }

    /** 设置当前数量 */
    fun setCurrentNum(num: Int): NumberPickerView {
        mNumText.setText(num.toString())
        // Puts the cursor after the last digit so further typing appends.
        mNumText.setSelection(mNumText.text.length)
        return this
    }

    fun setOnClickInputListener(listener: OnClickInputListener?): NumberPickerView {
        mOnClickInputListener = listener
        return this
    }

    fun setOnInputNumberListener(listener: OnInputNumberListener?): NumberPickerView {
        mOnInputNumberListener = listener
        return this
    }

    /** 当前数量；输入框为空时按最小值算 */
    fun getNumText(): Int {
        val text = mNumText.text.toString()
        return if (text.isEmpty()) mMinDefaultNum else text.toInt()
    }

    /** 输入框失去焦点；为空时填回最小值 */
    fun numberTextClearFocus() {
        mNumText.clearFocus()
        // Leaving focus with an empty field writes the minimum, and that write goes through the
        // watcher like any other change.
        if (mNumText.text.toString().isEmpty()) {
            setCurrentNum(mMinDefaultNum)
        }
    }
}
