package com.cyvanix.digital.ui.acitivity.blind.bean;

/**
 * 开启盲盒 / 合成的结果：得到的藏品。Also the prize kept in BlindProductBean.product after a box is
 * opened, and the result of a synthesis (OpenSynthesDialog opens collectId's detail).
 */
public class BlindOpenResultRsp {
    private String title;
    private String thumbs;
    /**
     * Id of the collectible the user now owns.
     */
    private String collectId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
