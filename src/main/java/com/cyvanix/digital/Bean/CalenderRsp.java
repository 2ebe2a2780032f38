package com.cyvanix.digital.Bean;

import java.util.List;

/**
 * Holder of DataBean (the calendar arrives as BaseResponse.data).
 */
public class CalenderRsp {
    /**
     * One sale day of the calendar and the products that go on sale then.
     */
    public static class DataBean {
        private String willSale;
        private List<ProductListRsp.ProductBean> products;

        public String getWillSale() {
            return willSale;
        }

        public void setWillSale(String willSale) {
            this.willSale = willSale;
        }

        public List<ProductListRsp.ProductBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductListRsp.ProductBean> products) {
            this.products = products;
        }
    }
}
