package com.cyvanix.digital.Bean;

/**
 * Holder of DataBean (the detail arrives as BaseResponse.data).
 */
public class ProductDetailRsp {
    /**
     * The parts of the product detail that DetailActivityRevision reads. md has the type
     * ProductBean uses, because it is copied with ProductBean.setMd.
     */
    public static class DataBean {
        private NotesBean notes;
        private ProductListRsp.ProductBean.MdBean md;
        /**
         * 1 = purchase reminder set, 0 = not set.
         */
        private int subscribed;

        public NotesBean getNotes() {
            return notes;
        }

        public void setNotes(NotesBean notes) {
            this.notes = notes;
        }

        public ProductListRsp.ProductBean.MdBean getMd() {
            return md;
        }

        public void setMd(ProductListRsp.ProductBean.MdBean md) {
            this.md = md;
        }

        public int getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(int subscribed) {
            this.subscribed = subscribed;
        }
    }
}
