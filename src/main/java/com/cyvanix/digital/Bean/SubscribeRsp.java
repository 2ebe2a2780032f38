/*
 * Describes one purchase-reminder entry: the outer class has no fields, and DataBean carries
 * fourteen product fields, each with a plain getter and setter and no logic, so values are read
 * back exactly as they were stored.
 */
package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the list arrives as BaseResponse.data).
 */
public class SubscribeRsp {
    /**
     * A product with a purchase reminder. SubscribeListFragment copies it into a ProductBean, so
     * the field types follow ProductBean.
     */
    public static class DataBean {
        /**
         * The names keep ProductBean's spelling (_id, creater), so each value can be moved from
         * one getter to the matching setter with no renaming.
         */
        private String _id;
        private String created;
        private String creater;
        private String title;
        private String thumbs;
        private String desc;
        /**
         * price is a double and total an int, the same types ProductBean uses; total is read the
         * way ProductBean.total is, where 0 or less means sold out.
         */
        private double price;
        private String story;
        private int total;
        private String images;
        private String publisher;
        /**
         * published and willSale stay raw strings here; once copied, they must be in the formats
         * that ProductBean documents for the same fields.
         */
        private String published;
        private String willSale;
        /**
         * merchant uses ProductBean's MerchantBean type, so the same object can go straight to
         * ProductBean.setMerchant; a ProductBean filled only from these fields keeps null for md,
         * notes, entities and share, and 0 for force, subscribed and flag.
         */
        private ProductListRsp.ProductBean.MerchantBean merchant;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getCreater() {
            return creater;
        }

        public void setCreater(String creater) {
            this.creater = creater;
        }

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getPublished() {
            return published;
        }

        public void setPublished(String published) {
            this.published = published;
        }

        public String getWillSale() {
            return willSale;
        }

        public void setWillSale(String willSale) {
            this.willSale = willSale;
        }

        public ProductListRsp.ProductBean.MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(ProductListRsp.ProductBean.MerchantBean merchant) {
            this.merchant = merchant;
        }
    }
}
