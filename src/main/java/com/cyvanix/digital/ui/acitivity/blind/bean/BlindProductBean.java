/*
 * Describes one blind box, either as offered for sale or as one the user owns, with sale and
 * purchase times and, once opened, the collectible it gave. It has only plain fields and
 * accessors. openStatus is public and also has isOpenStatus and setOpenStatus, and both ways read
 * and write the same field.
 */
package com.cyvanix.digital.ui.acitivity.blind.bean;

/**
 * 盲盒：在售列表的一项，或“我的盲盒”的一条记录(此时 id 是记录 id，开启时作为 blindBoxRecordId)。
 */
public class BlindProductBean {
    private int id;
    private String title;
    private String subTitle;
    private String coverImage;
    private double price;
    private int total;
    /**
     * 开售时间 "yyyy-MM-dd HH:mm:ss"
     */
    private String willSale;
    /**
     * 购买时间 / 开启时间，"yyyy-MM-dd HH:mm:ss"
     */
    private String createTime;
    /**
     * Time the box was opened; unlike createTime, no format is fixed for it here.
     */
    private String openTime;
    /**
     * 是否已开启。One field for both names the Kotlin callers use: `openStatus` (this public field)
     * and `isOpenStatus` (isOpenStatus()/setOpenStatus()).
     */
    public boolean openStatus;
    /**
     * 开出的藏品；未开启时为 null
     */
    private BlindOpenResultRsp product;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getWillSale() {
        return willSale;
    }

    public void setWillSale(String willSale) {
        this.willSale = willSale;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * Reads the same public openStatus field, so a write through either way shows up in both.
     */
    public boolean isOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * Returns the stored result object itself, or null when none was set.
     */
    public BlindOpenResultRsp getProduct() {
        return product;
    }

    public void setProduct(BlindOpenResultRsp product) {
        this.product = product;
    }
}
