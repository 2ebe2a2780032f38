/*
 * Carries a synthesis event's detail: counts, start time, texts and images, the materials rule,
 * and two lists of the same EntitiesBean type, one for possible results and one for required
 * materials. materialsType decides which materials data applies: materialsList for ASSIGN,
 * materialsNum for ANY. It has only plain fields and accessors, so unset numbers read 0 and unset
 * strings and lists read null.
 */
package com.cyvanix.digital.ui.acitivity.synthesis.bean;

import java.util.List;

/**
 * Holder of DataBean (the synthesis detail arrives as BaseResponse.data).
 */
public class SynthesDetailRsp {
    /**
     * 合成活动详情
     */
    public static class DataBean {
        /**
         * Event id as an int, while EntitiesBean ids are Strings.
         */
        private int id;
        private String title;
        /**
         * Number issued; no code here relates it to total.
         */
        private int issueCount;
        /**
         * 剩余可合成数量
         */
        private int total;
        /**
         * 开始时间 "yyyy-MM-dd HH:mm:ss"
         */
        private String willSale;
        /**
         * 合成说明
         */
        private String description;
        /**
         * introduction is kept apart from description, and neither has a format fixed here.
         */
        private String introduction;
        private String detailsImage;
        private String introductionImage;
        /**
         * "ASSIGN"：按 materialsList 指定材料；"ANY"：任意 materialsNum 个藏品
         */
        private String materialsType;
        /**
         * Number of collectibles needed when materialsType is ANY.
         */
        private int materialsNum;
        /**
         * 可能合成出的藏品
         */
        private List<EntitiesBean> resultList;
        /**
         * 所需材料(ASSIGN)
         */
        private List<EntitiesBean> materialsList;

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

        public int getIssueCount() {
            return issueCount;
        }

        public void setIssueCount(int issueCount) {
            this.issueCount = issueCount;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getWillSale() {
            return willSale;
        }

        public void setWillSale(String willSale) {
            this.willSale = willSale;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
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

        public String getMaterialsType() {
            return materialsType;
        }

        public void setMaterialsType(String materialsType) {
            this.materialsType = materialsType;
        }

        public int getMaterialsNum() {
            return materialsNum;
        }

        public void setMaterialsNum(int materialsNum) {
            this.materialsNum = materialsNum;
        }

        /**
         * Both list getters return the held list itself, not a copy.
         */
        public List<EntitiesBean> getResultList() {
            return resultList;
        }

        public void setResultList(List<EntitiesBean> resultList) {
            this.resultList = resultList;
        }

        public List<EntitiesBean> getMaterialsList() {
            return materialsList;
        }

        public void setMaterialsList(List<EntitiesBean> materialsList) {
            this.materialsList = materialsList;
        }

        /**
         * 一个藏品：结果列表里带概率，材料列表里带需要数量 total 和已拥有数量 haveTotal
         */
        public static class EntitiesBean {
            /**
             * productId is a String, unlike the event's int id.
             */
            private String productId;
            private String productName;
            private String thumbs;
            /**
             * 概率，已是百分数；按服务端原样显示
             */
            private String percentage;
            /**
             * For a material, total 3 and haveTotal 1 mean one of the three needed is owned;
             * nothing here compares the two.
             */
            private int total;
            private int haveTotal;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getThumbs() {
                return thumbs;
            }

            public void setThumbs(String thumbs) {
                this.thumbs = thumbs;
            }

            /**
             * A String, so any numeric use needs parsing first.
             */
            public String getPercentage() {
                return percentage;
            }

            public void setPercentage(String percentage) {
                this.percentage = percentage;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getHaveTotal() {
                return haveTotal;
            }

            public void setHaveTotal(int haveTotal) {
                this.haveTotal = haveTotal;
            }
        }
    }
}
