package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the created order arrives as BaseResponse.data).
 */
public class OrderSubmitRsp {
    /**
     * The created order: its id and the amount to pay.
     */
    public static class DataBean {
        private String _id;
        private double totalMoney;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }
    }
}
