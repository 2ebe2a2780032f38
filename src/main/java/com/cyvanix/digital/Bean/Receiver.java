package com.cyvanix.digital.Bean;

/**
 * Delivery address of an order: name, phone and the joined address line. Sent as "receiver" in the
 * order body (all null for orders without a physical item) and cached as JSON under "DefAddress".
 */
public class Receiver {
    private String title;
    private String mobile;
    private String detail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
