/*
 * Holds Kotlin extension helpers. One copies an object into another class through a Gson round
 * trip, and the others set an inflated empty-state layout on a BaseQuickAdapter.
 */
@file:JvmName("ExtKt")

package com.cyvanix.digital.Utils

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvanix.digital.App.App
import com.cyvanix.digital.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder

fun <T> Any.convert(classOfT: Class<T>): T {
    val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    val json = gson.toJson(this)
    return Gson().fromJson(json, classOfT)
}


fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setEmpty(
    recyclerView: RecyclerView,
    @LayoutRes layoutId: Int,
    content: String? = null
) {
    // Inflated with recyclerView as parent but not attached, so layout params come from the
    // RecyclerView. When content is non-empty, the layout must contain R.id.tvContent for the text
    // to be set.
    val view = LayoutInflater.from(App.appContext).inflate(layoutId, recyclerView, false)
    if (!TextUtils.isEmpty(content)) view.findViewById<TextView>(R.id.tvContent).text = content
    this.setEmptyView(view)
}


fun <T, VH : BaseViewHolder> BaseQuickAdapter<T, VH>.setEmpty(
    recyclerView: RecyclerView, @LayoutRes layoutId: Int
) {
    // Passes null content, so the layout keeps its own text.
    this.setEmpty(recyclerView, layoutId, null)

}
