/*
 * Detail of one owned collectible, kept in the nested DataBean. The outer class has no fields of
 * its own and only serves to name that type. The getters expose the title, order id, payment date,
 * story text, publisher, images and md.
 */
package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the detail arrives as BaseResponse.data).
 */
public class FavouriteDetailRsp {
    /**
     * Detail of one owned collectible.
     */
    public static class DataBean {
        private String title;
        private String orderId;
        /**
         * Date string, parsed by DateUtils.getTimestamp.
         */
        private String payAt;
        private String story2;
        private String publisher;
        private String thumbs;
        private String share;
        /**
         * md reuses ProductListRsp.ProductBean.MdBean, the same type that
         * FavouriteResponse.DataBean carries, so both views share one shape.
         */
        private ProductListRsp.ProductBean.MdBean md;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPayAt() {
            return payAt;
        }

        public void setPayAt(String payAt) {
            this.payAt = payAt;
        }

        public String getStory2() {
            return story2;
        }

        public void setStory2(String story2) {
            this.story2 = story2;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        /**
         * thumbs, share and md have getters but no setters, so nothing in this class fills them;
         * they can only be written directly into the fields, as a reflection-based parser does.
         */
        public String getThumbs() {
            return thumbs;
        }

        public String getShare() {
            return share;
        }

        public ProductListRsp.ProductBean.MdBean getMd() {
            return md;
        }
    }
}
