/*
 * Wraps one page of synthesis records in records; it holds no paging numbers, and records is null
 * until set.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.bean;

import java.util.List;

/**
 * 我的合成记录的一页。
 */
public class MySynthesProductDataRsp {
    private List<MySynthesProductBean> records;

    public List<MySynthesProductBean> getRecords() {
        return records;
    }

    public void setRecords(List<MySynthesProductBean> records) {
        this.records = records;
    }
}
