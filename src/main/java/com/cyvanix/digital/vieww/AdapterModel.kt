package com.cyvanix.digital.vieww

/**
 * 合成确认弹窗(SynthesConfimPopup)里的一行：材料名 title、数量 num。
 * 同一 id(材料的 productId)的行合并计数；任意材料的占位项 id 为 null。
 */
class AdapterModel {
    var title: String? = null
    var num: Int = 0
    var id: String? = null
}
