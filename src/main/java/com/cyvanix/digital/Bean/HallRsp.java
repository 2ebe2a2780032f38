/*
 * Defines the hall-template type. DataBean holds an id, a display name and a list of ImagesBean,
 * and each ImagesBean wraps one image URL. The outer HallRsp has no fields.
 */
package com.cyvanix.digital.Bean;

import java.util.List;

/**
 * Holder of DataBean (the hall list arrives as BaseResponse.data).
 */
public class HallRsp {
    /**
     * An exhibition hall template; images[0] is its cover.
     */
    public static class DataBean {
        private String _id;
        private String name;
        private List<ImagesBean> images;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The list itself is returned, not a copy, so a caller that changes it changes the bean;
         * it may be null or empty.
         */
        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
