/*
 * Implements the picture selector's ImageEngine by building ImgLoader requests into the given
 * ImageView. Most loaders first check the context with Utility.assertValidRequest and return
 * without loading when that check fails. The long-image loader listens to its request and reports
 * loading state to the callback. On completion it shows the bitmap either in the subsampling view
 * or in the plain ImageView. One shared instance is handed out by createGlideEngine.
 */
package com.cyvanix.digital.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.funescape.img.ImgLoader;
import com.funescape.img.ImgLoaderListenerAdapter;
import com.funescape.img.utils.Utility;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * @desc    : 使用funescape图片加载框架进行图片加载
 */
public class GlideEngine2 implements ImageEngine {
    /**
     * Lazily created shared engine; only createGlideEngine assigns it.
     */
    private static GlideEngine2 instance;

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!Utility.assertValidRequest(context)) {
            return;
        }
        new ImgLoader.Builder()
                .url(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        if (!Utility.assertValidRequest(context)) {
            return;
        }
        new ImgLoader.Builder()
                .url(url)
                .listener(new ImgLoaderListenerAdapter() {
                    @Override
                    public void start() {
                        // The callback is optional; start shows the loading indicator and both
                        // failed and finish hide it, so it is cleared on either outcome.
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void failed() {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void finish(Drawable drawable) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // The drawable is turned into a bitmap so its width and height can be
                        // tested by MediaUtils.isLongImg.
                        Bitmap bitmap = Utility.drawableToBitmap(drawable);
                        // 判断宽高是否超过最大值
                        boolean isLongImage = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                        // Exactly one of the two views stays visible: the subsampling view for
                        // long images, the plain ImageView otherwise.
                        longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
                        imageView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
                        if (isLongImage) {
                            // 加载长图
                            longImageView.setQuickScaleEnabled(true);
                            longImageView.setZoomEnabled(true);
                            // Double-tap zoom animates over 100 milliseconds.
                            longImageView.setDoubleTapZoomDuration(100);
                            longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            longImageView.setDoubleTapZoomDpi(2);
                            // The initial state anchors the view at point (0,0) with no rotation.
                            longImageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {

    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        if (!Utility.assertValidRequest(context)) {
            return;
        }
        // Folder covers are cropped to fill and decoded at 180x180 with corner radius 8.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImgLoader.Builder()
                .url(url)
                .override(180, 180)
                .radius(8)
                .into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        // Requests the URL as an animated GIF rather than a still image.
        new ImgLoader.Builder()
                .asGif()
                .url(url)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!Utility.assertValidRequest(context)) {
            return;
        }
        // Grid cells are cropped to fill and decoded at 200x200, without the rounded corners used
        // for folders.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImgLoader.Builder()
                .url(url)
                .override(200, 200)
                .into(imageView);
    }

    /**
     * Private so that createGlideEngine is the only way to get an engine.
     */
    private GlideEngine2() {
    }

    /**
     * 创建该框架工具类
     */
    public static GlideEngine2 createGlideEngine() {
        // Double-checked locking: the outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GlideEngine2.class) {
                if (instance == null) {
                    instance = new GlideEngine2();
                }
            }
        }
        return instance;
    }
}
