/*
 * Builds one banner page as a RelativeLayout that holds a single ImageView filling the page, with
 * CENTER_CROP scaling so the image covers the page and is cropped rather than letterboxed.
 */
package com.cyvanix.digital.View;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvanix.digital.Bean.ADRsp;
import com.cyvanix.digital.R;

import java.util.List;

/**
 * 首页 banner 的一页：一张铺满的图片 R.id.banner_img。
 * banners.get(index) 是这一页的广告，调用方据此加载图片、处理点击；type 为样式，只有 0(首页 banner)。
 */
public class BannerView extends RelativeLayout {

    public BannerView(Context context, List<ADRsp.DataBean> banners, int index, int type) {
        super(context);
        ImageView imageView = new ImageView(context);
        // Callers find the image through this id.
        imageView.setId(R.id.banner_img);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
