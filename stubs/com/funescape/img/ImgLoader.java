// Stand-in for the funescape image loader (com.funescape.img.ImgLoader): loads an image into an
// ImageView through Glide.
package com.funescape.img;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImgLoader {

    /**
     * One load: the url, then optional size, corner radius, GIF decoding and listener, started by
     * into(ImageView).
     */
    public static class Builder {
        private String url;
        private int width;
        private int height;
        private int radius;
        private boolean gif;
        private ImgLoaderListenerAdapter listener;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Loads the image at this size in pixels instead of the view's size. */
        public Builder override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Rounds the image's corners by this radius in pixels. */
        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        /** Decodes the image as an animated GIF. */
        public Builder asGif() {
            this.gif = true;
            return this;
        }

        public Builder listener(ImgLoaderListenerAdapter listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Starts the load into the view. The listener hears start() now, then failed() or
         * finish(drawable); on success Glide also shows the image in the view.
         */
        public void into(ImageView view) {
            RequestManager manager = Glide.with(view);
            if (gif) {
                load(manager.asGif().load(url), view);
            } else {
                load(manager.load(url), view);
            }
        }

        private <T extends Drawable> void load(RequestBuilder<T> request, ImageView view) {
            if (width > 0 && height > 0) {
                request = request.override(width, height);
            }
            if (radius > 0) {
                request = request.transform(new RoundedCorners(radius));
            }
            if (listener != null) {
                final ImgLoaderListenerAdapter l = listener;
                l.start();
                request = request.listener(new RequestListener<T>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target,
                                                boolean isFirstResource) {
                        l.failed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(T resource, Object model, Target<T> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        l.finish(resource);
                        return false;
                    }
                });
            }
            request.into(view);
        }
    }
}
