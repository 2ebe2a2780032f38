/*
 * Carries a blind box's detail: price, sale figures, texts and images, the merchant, and the
 * collectibles that may come out of the box, each with its chance. DataBean holds the box and
 * EntitiesBean one possible collectible. Both are plain fields with getters and setters and no
 * logic, so unset numbers read 0 and unset strings and lists read null.
 */
package com.cyvanix.digital.ui.acitivity.blind.bean;

import com.cyvanix.digital.Bean.ProductListRsp;

import java.util.List;

/**
 * Holder of DataBean (the blind box detail arrives as BaseResponse.data).
 */
public class BliendDetailRsp {
    /**
     * 盲盒详情
     */
    public static class DataBean {
        /**
         * Box id; it reads 0 when the data lacks it.
         */
        private int id;
        private String title;
        /**
         * 封面(列表、下单用)
         */
        private String coverImage;
        /**
         * 详情页头图
         */
        private String detailsImage;
        /**
         * 介绍长图，可能是 GIF
         */
        private String introductionImage;
        /**
         * 购买须知
         */
        private String buyInstructions;
        /**
         * 售罄提示，库存为 0 时显示
         */
        private String sellingOutTips;
        /**
         * 剩余库存
         */
        private int total;
        /**
         * 发行数量
         */
        private int issueCount;
        /**
         * No code here ties soldCount, issueCount and total together; each is read as received.
         */
        private int soldCount;
        /**
         * 开售时间 "yyyy-MM-dd HH:mm:ss"
         */
        private String willSale;
        /**
         * publishTime and publisher are kept as received; unlike willSale, publishTime has no
         * format fixed here.
         */
        private String publishTime;
        private String publisher;
        /**
         * Price held as a double exactly as set; any rounding for display is left to callers.
         */
        private double price;
        /**
         * 每次限购数量
         */
        private int limitNum;
        /**
         * Typed as the product list's MerchantBean, so any change to that class changes what this
         * field holds.
         */
        private ProductListRsp.ProductBean.MerchantBean merchant;
        /**
         * 盒内可能开出的藏品
         */
        private List<EntitiesBean> subVOList;

        /**
         * The accessors below only read and write their fields, with no checks, copies or
         * defaults.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public String getDetailsImage() {
            return detailsImage;
        }

        public void setDetailsImage(String detailsImage) {
            this.detailsImage = detailsImage;
        }

        public String getIntroductionImage() {
            return introductionImage;
        }

        public void setIntroductionImage(String introductionImage) {
            this.introductionImage = introductionImage;
        }

        public String getBuyInstructions() {
            return buyInstructions;
        }

        public void setBuyInstructions(String buyInstructions) {
            this.buyInstructions = buyInstructions;
        }

        public String getSellingOutTips() {
            return sellingOutTips;
        }

        public void setSellingOutTips(String sellingOutTips) {
            this.sellingOutTips = sellingOutTips;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getIssueCount() {
            return issueCount;
        }

        public void setIssueCount(int issueCount) {
            this.issueCount = issueCount;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(int soldCount) {
            this.soldCount = soldCount;
        }

        public String getWillSale() {
            return willSale;
        }

        public void setWillSale(String willSale) {
            this.willSale = willSale;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public ProductListRsp.ProductBean.MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(ProductListRsp.ProductBean.MerchantBean merchant) {
            this.merchant = merchant;
        }

        /**
         * Returns the list held by this bean, not a copy, so adding to it changes the bean.
         */
        public List<EntitiesBean> getSubVOList() {
            return subVOList;
        }

        public void setSubVOList(List<EntitiesBean> subVOList) {
            this.subVOList = subVOList;
        }

        /**
         * 盒内的一个藏品及其开出概率
         */
        public static class EntitiesBean {
            /**
             * Image and name of one collectible the box may yield.
             */
            private String thumbs;
            private String productName;
            /**
             * 概率，已是百分数(25 即 25%)；按服务端原样显示
             */
            private String percentage;

            public String getThumbs() {
                return thumbs;
            }

            public void setThumbs(String thumbs) {
                this.thumbs = thumbs;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            /**
             * A String, so a caller that needs a number must parse it, for example "25" to 25.
             */
            public String getPercentage() {
                return percentage;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }
        }
    }
}
