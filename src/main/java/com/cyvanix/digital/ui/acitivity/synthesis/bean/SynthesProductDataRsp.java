/*
 * Wraps one page of synthesis events in records; it holds no paging numbers, and records is null
 * until set.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.bean;

import java.util.List;

/**
 * 合成活动列表的一页。
 */
public class SynthesProductDataRsp {
    private List<SynthesProductBean> records;

    public List<SynthesProductBean> getRecords() {
        return records;
    }

    public void setRecords(List<SynthesProductBean> records) {
        this.records = records;
    }
}
