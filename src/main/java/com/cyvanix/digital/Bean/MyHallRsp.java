package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the list arrives as BaseResponse.data).
 */
public class MyHallRsp {
    /**
     * One of the user's own halls; _id is the hallId handed to Unity.
     */
    public static class DataBean {
        private String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
