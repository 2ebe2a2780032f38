/*
 * Holds two account flags, each false until set, which are read back through boolean getters named
 * with get rather than is.
 */
package com.cyvanix.digital.Bean;

/**
 * Refreshed account state (decrypted checkState answer).
 */
public class UserInfoVo {
    private boolean bindCard;
    private boolean realAuth;

    public boolean getBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public boolean getRealAuth() {
        return realAuth;
    }

    public void setRealAuth(boolean realAuth) {
        this.realAuth = realAuth;
    }
}
