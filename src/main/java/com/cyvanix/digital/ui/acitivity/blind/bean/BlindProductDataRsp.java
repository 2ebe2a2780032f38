/*
 * Wraps one page of blind boxes in records; it holds no paging numbers, and records is null until
 * set.
 */
package com.cyvanix.digital.ui.acitivity.blind.bean;

import java.util.List;

/**
 * 盲盒列表 / 我的盲盒 的一页。
 */
public class BlindProductDataRsp {
    private List<BlindProductBean> records;

    public List<BlindProductBean> getRecords() {
        return records;
    }

    public void setRecords(List<BlindProductBean> records) {
        this.records = records;
    }
}
