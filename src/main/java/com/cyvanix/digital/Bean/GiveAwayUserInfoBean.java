/*
 * Holds a user's id, head image, nickname and mobile value as Strings with plain accessors.
 */
package com.cyvanix.digital.Bean;

public class GiveAwayUserInfoBean {

    private String moblie;

    public String getMoblie() {
        // Returns an empty string instead of null, so callers can use the value without a null
        // check.
        return moblie==null?"":moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    private String userId;
    /**
     * Starts as an empty string, so getImgHead yields empty until set; setImgHead(null) makes it
     * null again.
     */
    private String imgHead="";
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImgHead() {
        return imgHead;
    }

    public void setImgHead(String imgHead) {
        this.imgHead = imgHead;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
