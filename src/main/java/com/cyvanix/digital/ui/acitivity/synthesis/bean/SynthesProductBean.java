/*
 * One synthesis event in a list, with its id, titles, cover, remaining count and start time, as
 * plain fields with accessors that only read and write them.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.bean;

/**
 * 合成活动列表的一项。
 */
public class SynthesProductBean {
    private int id;
    private String title;
    private String subTitle;
    private String coverImage;
    /**
     * 剩余可合成数量，<=0 为已结束
     */
    private int total;
    /**
     * 开始时间 "yyyy-MM-dd HH:mm:ss"
     */
    private String willSale;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /**
     * Returns total as stored; by the field's rule, a value of 0 or less means the event has
     * ended.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Start time as a string; parsing it is left to callers.
     */
    public String getWillSale() {
        return willSale;
    }

    public void setWillSale(String willSale) {
        this.willSale = willSale;
    }
}
