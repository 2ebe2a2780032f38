package com.cyvanix.digital.Bean;

import java.util.List;

/**
 * Holder of DataBean (the order list arrives as BaseResponse.data).
 */
public class OrderlistRsp {
    /**
     * One order of the user.
     */
    public static class DataBean {
        private String _id;
        /**
         * 1 unpaid, 2 to ship, 3 to receive, 4 done, 5 refund requested, 6 cancelled by user,
         * 7 refund only, 8 return and refund, 9 timed out, 10 paying, 11 failed, 12 refund failed.
         */
        private int status;
        private double totalMoney;
        /**
         * Creation time, "yyyy-MM-dd ..."; the list shows its first 10 characters.
         */
        private String created;
        /**
         * When an unpaid order expires; shown through Utility.hmsFormat.
         */
        private String payOverTime;
        private List<ProductsBean> products;
        private List<BlindBoxListBean> blindBoxList;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getPayOverTime() {
            return payOverTime;
        }

        public void setPayOverTime(String payOverTime) {
            this.payOverTime = payOverTime;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public List<BlindBoxListBean> getBlindBoxList() {
            return blindBoxList;
        }

        public void setBlindBoxList(List<BlindBoxListBean> blindBoxList) {
            this.blindBoxList = blindBoxList;
        }

        /**
         * A product of the order.
         */
        public static class ProductsBean {
            private String thumbs;
            private String title;
            private ProductListRsp.ProductBean.MerchantBean merchant;

            public String getThumbs() {
                return thumbs;
            }

            public void setThumbs(String thumbs) {
                this.thumbs = thumbs;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ProductListRsp.ProductBean.MerchantBean getMerchant() {
                return merchant;
            }

            public void setMerchant(ProductListRsp.ProductBean.MerchantBean merchant) {
                this.merchant = merchant;
            }
        }

        /**
         * A blind box of the order; it replaces the product image and title in the list.
         */
        public static class BlindBoxListBean {
            private String coverImage;
            private String title;

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
