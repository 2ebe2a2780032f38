package com.cyvanix.digital.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's collectibles.
 */
public class FavouriteResponse {
    private List<DataBean> records;

    public List<DataBean> getRecords() {
        return records;
    }

    public void setRecords(List<DataBean> records) {
        this.records = records;
    }

    /**
     * One owned collectible. Serializable because it is passed as the "favourite" extra.
     */
    public static class DataBean implements Serializable {
        private String _id;
        private String productId;
        private String title;
        private String thumbs;
        /**
         * Share poster image; callers fall back to thumbs when it is null.
         */
        private String share;
        /**
         * Serial number text; empty while it is still being generated.
         */
        private String collectNo;
        private int collectNum;
        /**
         * "TRANSFERRING" while a give-away is in progress.
         */
        private String collectStatus;
        /**
         * Number of copies folded into this row.
         */
        private int foldNum;
        /**
         * Whether the collectible may be given away at all.
         */
        private boolean flow;
        /**
         * Whether the collectible is within its give-away time; outside it a give-away is refused.
         */
        private boolean flowTime;
        /**
         * Picked in the material selection dialog; kept locally.
         */
        private boolean select;
        private ProductListRsp.ProductBean.MerchantBean merchant;
        private ProductListRsp.ProductBean.MdBean md;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getCollectNo() {
            return collectNo;
        }

        public void setCollectNo(String collectNo) {
            this.collectNo = collectNo;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public String getCollectStatus() {
            return collectStatus;
        }

        public void setCollectStatus(String collectStatus) {
            this.collectStatus = collectStatus;
        }

        public int getFoldNum() {
            return foldNum;
        }

        public void setFoldNum(int foldNum) {
            this.foldNum = foldNum;
        }

        public boolean isFlow() {
            return flow;
        }

        public void setFlow(boolean flow) {
            this.flow = flow;
        }

        public boolean isFlowTime() {
            return flowTime;
        }

        public void setFlowTime(boolean flowTime) {
            this.flowTime = flowTime;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public ProductListRsp.ProductBean.MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(ProductListRsp.ProductBean.MerchantBean merchant) {
            this.merchant = merchant;
        }

        public ProductListRsp.ProductBean.MdBean getMd() {
            return md;
        }

        public void setMd(ProductListRsp.ProductBean.MdBean md) {
            this.md = md;
        }
    }
}
