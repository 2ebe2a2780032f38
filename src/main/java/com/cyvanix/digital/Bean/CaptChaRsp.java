package com.cyvanix.digital.Bean;

/**
 * Image captcha: its uuid and the base64 JPEG data.
 */
public class CaptChaRsp {
    private String uuid;
    private String img;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
