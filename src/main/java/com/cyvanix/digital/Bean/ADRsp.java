package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the ad list arrives as BaseResponse.data).
 */
public class ADRsp {

    /**
     * One home banner or pop-up ad. A tap hands the whole bean to SchemeUtils.jumpPageByScheme,
     * which opens linkUrl the same way as jumpPageByScheme(Context, String): a web address or an
     * app page link. The callers replay the jump after "登录成功", so a logged-out tap is expected
     * to go through the login first.
     */
    public static class DataBean {
        private String imgUrl;
        /**
         * Key of the seen-mark cache entry (advertiseId + "_" + realName).
         */
        private int advertiseId;
        /**
         * "FIRST" shows a pop-up ad only once per user.
         */
        private String showFrequency;
        /**
         * Target of the ad.
         */
        private String linkUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getAdvertiseId() {
            return advertiseId;
        }

        public void setAdvertiseId(int advertiseId) {
            this.advertiseId = advertiseId;
        }

        public String getShowFrequency() {
            return showFrequency;
        }

        public void setShowFrequency(String showFrequency) {
            this.showFrequency = showFrequency;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
