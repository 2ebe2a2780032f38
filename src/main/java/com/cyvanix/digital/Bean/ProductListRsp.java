package com.cyvanix.digital.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of ProductBean and the types nested in it. The list arrives as BaseResponse.data, so the
 * outer class carries no fields.
 */
public class ProductListRsp {
    /**
     * One product, from the home list, the sale calendar and the product detail request.
     * Serializable because it travels as the "product" extra, so every nested type is Serializable
     * too.
     */
    public static class ProductBean implements Serializable {
        private String _id;
        private String title;
        private String thumbs;
        private String desc;
        private String story;
        private String created;
        private String creater;
        /**
         * URL of the large detail picture.
         */
        private String images;
        private String publisher;
        /**
         * Date string, parsed by DateUtils.getTimestamp.
         */
        private String published;
        /**
         * Sale start, "yyyy-MM-dd HH:mm:ss".
         */
        private String willSale;
        /**
         * Sale day of the calendar group; filled locally by SellCalendarFragment from
         * CalenderRsp.DataBean.willSale.
         */
        private String day;
        private double price;
        /**
         * Price text shown in the lists (goes through TxtUtils.fullToHalf).
         */
        private String totalPrice;
        /**
         * Stock left; 0 or less means sold out.
         */
        private int total;
        private int issueCount;
        private int soldCount;
        private int limitBuyCount;
        /**
         * 1: the product must be bought with its physical item (the entity option is fixed on).
         */
        private int force;
        /**
         * 1 = purchase reminder set, 0 = not set.
         */
        private int subscribed;
        /**
         * Synthesis state of the product, published as is by SynthesisViewModel.
         */
        private int flag;
        private String sellingOutTips;
        /**
         * Share poster image; the callers fall back to thumbs when it is null.
         */
        private String share;
        private MerchantBean merchant;
        private MdBean md;
        private NotesBean notes;
        private List<EntitiesBean> entities;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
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

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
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

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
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

        public int getLimitBuyCount() {
            return limitBuyCount;
        }

        public void setLimitBuyCount(int limitBuyCount) {
            this.limitBuyCount = limitBuyCount;
        }

        public int getForce() {
            return force;
        }

        public void setForce(int force) {
            this.force = force;
        }

        public int getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(int subscribed) {
            this.subscribed = subscribed;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getSellingOutTips() {
            return sellingOutTips;
        }

        public void setSellingOutTips(String sellingOutTips) {
            this.sellingOutTips = sellingOutTips;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public MerchantBean getMerchant() {
            return merchant;
        }

        public void setMerchant(MerchantBean merchant) {
            this.merchant = merchant;
        }

        public MdBean getMd() {
            return md;
        }

        public void setMd(MdBean md) {
            this.md = md;
        }

        public NotesBean getNotes() {
            return notes;
        }

        public void setNotes(NotesBean notes) {
            this.notes = notes;
        }

        public List<EntitiesBean> getEntities() {
            return entities;
        }

        public void setEntities(List<EntitiesBean> entities) {
            this.entities = entities;
        }

        /**
         * The merchant (brand) of a product. Every bean with a "merchant" object uses this type:
         * ProductBean, FavouriteResponse.DataBean, SubscribeRsp.DataBean, OrderlistRsp products,
         * and the blind-box detail, whose merchant BlindDetailActivity passes to
         * ProductBean.setMerchant.
         */
        public static class MerchantBean implements Serializable {
            private String name;
            private String desc;
            private String photo;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }

        /**
         * The 3D model of a product: url_ab_android is the Unity asset bundle (DetailActivity),
         * url, md5 and name describe the zipped OBJ model that DetailActivityRevision and
         * CollectionDetailActRevision download and check. Also the md of ProductDetailRsp.DataBean
         * and FavouriteResponse.DataBean.
         */
        public static class MdBean implements Serializable {
            private String url_ab_android;
            private String url;
            private String md5;
            private String name;

            public String getUrl_ab_android() {
                return url_ab_android;
            }

            public void setUrl_ab_android(String url_ab_android) {
                this.url_ab_android = url_ab_android;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getMd5() {
                return md5;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Purchase notes. Same shape as Bean.NotesBean, but Serializable, because a ProductBean
         * with notes is put into the "product" extra.
         */
        public static class NotesBean implements Serializable {
            private String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * A physical item sold together with the product; only the first one is shown and ordered.
         */
        public static class EntitiesBean implements Serializable {
            private String _id;
            private String title;
            private double price;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
