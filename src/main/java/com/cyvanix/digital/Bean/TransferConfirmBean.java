/*
 * Holds eight String values about a collection and the two parties of a transfer, plus receiver
 * and product ids. Only the two id getters replace null with an empty string; the rest return
 * whatever was set, including null.
 */
package com.cyvanix.digital.Bean;

public class TransferConfirmBean {

    private String collectImg;
    private String collectName;
    private String collectNo;
    private String publisher;
    private String currentUser;
    private String receiver;

    /**
     * Null becomes an empty string, so string operations on the result do not need a null check.
     */
    public String getReceiverId() {
        return receiverId==null?"":receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Declared after its accessors; placement in the class does not affect behavior.
     */
    private String receiverId;

    public String getProductId() {
        return productId==null?"":productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Also read through a null-to-empty getter.
     */
    private String productId;


    public String getCollectImg() {
        return collectImg;
    }

    public void setCollectImg(String collectImg) {
        this.collectImg = collectImg;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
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

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
