package com.cyvanix.digital.Bean;

/**
 * Body of an encrypted request: {"data":"<cipher text>"}.
 */
public class AESCommReq {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
