/*
 * One synthesis record as plain fields: the resulting collectible's image and name, the event
 * title and the time, with accessors that only read and write them.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.bean;

/**
 * 我的合成记录：合成得到的藏品和所属活动。
 */
public class MySynthesProductBean {
    /**
     * thumbs is the resulting collectible's image and productName is its name.
     */
    private String thumbs;
    private String productName;
    /**
     * 合成活动名称
     */
    private String title;
    /**
     * 合成时间 "yyyy-MM-dd HH:mm:ss"
     */
    private String createTime;

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
