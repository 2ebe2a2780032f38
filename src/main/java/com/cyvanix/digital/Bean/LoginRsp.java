package com.cyvanix.digital.Bean;

/**
 * The logged-in user, as returned by login and kept as JSON in SP "user_info". Later screens merge
 * their updates into it and save it back.
 */
public class LoginRsp {
    private String token;
    private String nickName;
    private String mobile;
    private String portrait;
    private String headImgUrl;
    private String idNo;
    private String realName;
    /**
     * Blockchain address of the user.
     */
    private String txHash;
    /**
     * The card last chosen for paying, written by PayActivity.
     */
    private BankCardBean bankCard;

    /**
     * realAuth and bindCard are public, so Kotlin can write them directly (userInfo.realAuth =
     * true) while Java and Kotlin read them through isRealAuth / isBindCard.
     */
    public boolean realAuth;
    public boolean bindCard;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public BankCardBean getBankCard() {
        return bankCard;
    }

    public void setBankCard(BankCardBean bankCard) {
        this.bankCard = bankCard;
    }

    public boolean isRealAuth() {
        return realAuth;
    }

    public void setRealAuth(boolean realAuth) {
        this.realAuth = realAuth;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }
}
