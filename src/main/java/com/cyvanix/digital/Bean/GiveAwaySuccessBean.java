/*
 * Plain data holder for eight String fields, each exposed through a matching getter and setter
 * with no checks or conversion, so any field never set reads back as null.
 */
package com.cyvanix.digital.Bean;

public class GiveAwaySuccessBean {
    private String id;
    private String thumbs;
    private String productName;
    /**
     * A string, so whatever form the number arrives in is kept unchanged, including leading zeros.
     */
    private String collectNo;
    private String publisher;
    /**
     * Stored as given; unlike some getters in GiveAwayUserInfoBean, this getter does not turn null
     * into an empty string.
     */
    private String doneeMobile;
    /**
     * Kept as text; nothing here parses or formats the time.
     */
    private String flowTime;
    private String txHash;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCollectNo() {
        return collectNo;
    }

    public void setCollectNo(String collectNo) {
        this.collectNo = collectNo;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getDoneeMobile() {
        return doneeMobile;
    }

    public void setDoneeMobile(String doneeMobile) {
        this.doneeMobile = doneeMobile;
    }

    public String getFlowTime() {
        return flowTime;
    }

    public void setFlowTime(String flowTime) {
        this.flowTime = flowTime;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }
}
