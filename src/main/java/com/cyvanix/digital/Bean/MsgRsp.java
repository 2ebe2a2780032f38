package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the message list arrives as BaseResponse.data).
 */
public class MsgRsp {
    /**
     * One message; sendAt is a date string parsed by DateUtils.getTimestamp.
     */
    public static class DataBean {
        private String text;
        private String category;
        private String sendAt;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSendAt() {
            return sendAt;
        }

        public void setSendAt(String sendAt) {
            this.sendAt = sendAt;
        }
    }
}
