/*
 * Two strings with getters and setters; nothing here checks the ID number's format or requires
 * either field to be set.
 */
package com.cyvanix.digital.Bean;

/**
 * The user's verified real name and ID number.
 */
public class AuthBean {
    private String idNo;
    private String realName;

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
}
