/*
 * Centered popup that lists products with counts in a RecyclerView and offers submit and cancel
 * actions. The content view is bound in onViewCreated, and the setters read that binding, so they
 * work only after it has run. setContent builds rows from favourites and merges duplicates by
 * productId through addCheck, while setContent2 replaces the rows with totals given by the caller.
 * Submit runs the caller's callback and then dismisses; cancel notifies the optional listener and
 * then dismisses.
 */
package com.cyvanix.digital.vieww

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvanix.digital.App.App
import com.cyvanix.digital.Bean.FavouriteResponse
import com.cyvanix.digital.R
import com.cyvanix.digital.Utils.ListUtil
import com.cyvanix.digital.Utils.SizeUtils
import com.cyvanix.digital.View.CMMRecycleViewItemDiver
import com.cyvanix.digital.databinding.ViewPopupCenterSynthesBinding
import com.cyvanix.digital.ui.acitivity.synthesis.bean.SynthesDetailRsp

import razerdp.basepopup.BasePopupWindow

class SynthesConfimPopup(context: Context) : BasePopupWindow(context) {

    private lateinit var binding: ViewPopupCenterSynthesBinding
    /**
     * Backing list shared with AssignAdapter; setContent keeps adding to it across calls, while
     * setContent2 clears it first.
     */
    var adapterList: MutableList<AdapterModel> = ArrayList()
    private var mCancelListener: CancelClickListener? = null


    init {
        setContentView(R.layout.view_popup_center_synthes)
        setPopupGravity(Gravity.CENTER)
    }

    override fun onViewCreated(contentView: View) {
        binding = ViewPopupCenterSynthesBinding.bind(contentView)
        binding.tvCancel.setOnClickListener {
            mCancelListener?.onCancel()
            dismiss()
        }
    }

    // Same id increments the count, otherwise the model is appended
    fun addCheck(model: AdapterModel) {
        // An empty list is handled here because the loop below would not run and so would never
        // append.
        if (adapterList.size == 0) {
            adapterList.add(model)
        } else {
            // Returns right after changing the list, so iteration never continues over a modified
            // list. Example: with [A(num 1), B], adding A gives A num 2; adding C reaches the last
            // index without a match and appends C.
            for ((i, e) in adapterList.withIndex()) {
                if (e.id == model.id) {
                    e.num += 1
                    return
                }
                if (i == adapterList.size - 1) {
                    adapterList.add(model)
                    return
                }
            }
        }

    }


    /**
     * Each entry starts at num 1, so two favourites with the same productId become one row with
     * num 2. The list is not cleared, so calling this again raises the counts of existing rows.
     * The submit listener is set even when the input is empty.
     */
    fun setContent(listStr: List<FavouriteResponse.DataBean>, submitClick: () -> Unit) {
        if (!ListUtil.isListNull(listStr)) {
            for (str in listStr) {
                var model = AdapterModel()
                model.title = str.title;
                model.num = 1
                model.id = str.productId
                addCheck(model)
            }

            binding.recy.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val divider = CMMRecycleViewItemDiver(
                App.getInstance(),
                LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(App.getInstance(), 2f),
                ContextCompat.getColor(App.getInstance(), R.color.white)
            )
            // Adds the divider only once, so repeated calls do not stack dividers.
            if (binding.recy.itemDecorationCount == 0) binding.recy.addItemDecoration(divider)
            binding.recy.adapter = AssignAdapter(R.layout.item_metraical_popup_item, adapterList)
        }

        binding.tvSubmit.setOnClickListener {
            submitClick()
            dismiss()
        }
    }


    /**
     * Unlike setContent, rows are not merged: each entry becomes its own row, with its total as
     * the count.
     */
    fun setContent2(listStr: List<SynthesDetailRsp.DataBean.EntitiesBean>, submitClick: () -> Unit) {
        if (!ListUtil.isListNull(listStr)) {
            adapterList.clear()
            for (str in listStr) {
                var model = AdapterModel()
                model.title = str.productName;
                model.num = str.total
                model.id = str.productId
                adapterList.add(model)
            }

            binding.recy.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val divider = CMMRecycleViewItemDiver(
                App.getInstance(),
                LinearLayoutManager.VERTICAL,
                SizeUtils.dp2px(App.getInstance(), 2f),
                ContextCompat.getColor(App.getInstance(), R.color.white)
            )
            if (binding.recy.itemDecorationCount == 0) binding.recy.addItemDecoration(divider)
            binding.recy.adapter = AssignAdapter(R.layout.item_metraical_popup_item, adapterList)
        }
        binding.tvSubmit.setOnClickListener {
            submitClick()
            dismiss()
        }
    }

    fun setCancelVisibility(visible: Boolean): SynthesConfimPopup {
        binding.tvCancel.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setOnCancelListener(cancelListener: CancelClickListener) {
        mCancelListener = cancelListener
    }

    interface CancelClickListener {
        fun onCancel()
    }

}
