/*
 * Shapes for the order request. Each OrderProduct names a product, gives its price as text and its
 * quantity, and may list the physical EntitiesBean items ordered with it. BlindBoxBean is a
 * separate shape for a blind-box purchase. All three are getter and setter holders with no
 * validation.
 */
package com.cyvanix.digital.Bean;

import java.util.List;

/**
 * One entry of the "products" list in the submit-order request body.
 */
public class OrderProduct {
    /**
     * Product _id.
     */
    private String product;
    /**
     * price is a String while EntitiesBean.price is a double, so in a JSON body the first goes out
     * as a quoted string and the second as a number.
     */
    private String price;
    /**
     * Nothing in this class keeps quan equal to the quan of each entry in entities; whoever builds
     * the order has to set both to the same value.
     */
    private int quan;
    private List<EntitiesBean> entities;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuan() {
        return quan;
    }

    public void setQuan(int quan) {
        this.quan = quan;
    }

    public List<EntitiesBean> getEntities() {
        return entities;
    }

    public void setEntities(List<EntitiesBean> entities) {
        this.entities = entities;
    }

    /**
     * The physical item ordered with the product, in the same quantity.
     */
    public static class EntitiesBean {
        private double price;
        /**
         * Entity _id.
         */
        private String product;
        private int quan;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public int getQuan() {
            return quan;
        }

        public void setQuan(int quan) {
            this.quan = quan;
        }
    }

    /**
     * The "blindBoxReq" of a blind-box order.
     */
    public static class BlindBoxBean {
        /**
         * price is text here as it is in OrderProduct; num is the int quantity and blindBoxId
         * names the box being bought.
         */
        private String price;
        private int num;
        private String blindBoxId;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getBlindBoxId() {
            return blindBoxId;
        }

        public void setBlindBoxId(String blindBoxId) {
            this.blindBoxId = blindBoxId;
        }
    }
}
