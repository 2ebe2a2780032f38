package com.cyvanix.digital.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvanix.digital.Bean.ADRsp;
import com.cyvanix.digital.ui.acitivity.CommonH5Activity;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.blind.BlindDetailActivity;
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisDetailActivity;

/**
 * 按链接跳转页面。
 * http(s) 链接打开 CommonH5Activity(extra "url")；
 * 应用内链接 cyvanix://product?id=商品id、cyvanix://blindbox?id=盲盒id、cyvanix://synthesis?id=合成id
 * 打开对应详情页。其他链接不处理。
 */
public class SchemeUtils {
    public static final String APP_SCHEME = "cyvanix";

    /**
     * 广告/banner 跳转。Needs login: a logged-out user is sent to LoginActivity, and the callers
     * repeat the jump on LoginEvent("登录成功"). An ad without a link does nothing.
     */
    public static void jumpPageByScheme(Context context, ADRsp.DataBean ad) {
        // Checked before login, so an ad without a link never opens the login page.
        if (TextUtils.isEmpty(ad.getLinkUrl())) {
            return;
        }
        if (!UserUtil.Companion.isLogin()) {
            start(context, new Intent(context, LoginActivity.class));
            return;
        }
        jumpPageByScheme(context, ad.getLinkUrl());
    }

    public static void jumpPageByScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Uri.parse does not validate; text with no scheme gives a null scheme and ends in the
        // unsupported branch.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent = null;
        // The scheme match ignores case, so an "HTTPS" link also opens CommonH5Activity, with the
        // original string passed as its url.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent = new Intent(context, CommonH5Activity.class);
            intent.putExtra("url", url);
        } else if (APP_SCHEME.equalsIgnoreCase(scheme) && uri.getHost() != null) {
            // id is null when the query lacks it. product passes it on as a String, while blindbox
            // and synthesis need digits, because Integer.parseInt throws on anything else.
            String id = uri.getQueryParameter("id");
            switch (uri.getHost()) {
                case "product":
                    intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("productId", id);
                    break;
                case "blindbox":
                    intent = new Intent(context, BlindDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                    break;
                case "synthesis":
                    intent = new Intent(context, SynthesisDetailActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                    break;
                default:
                    break;
            }
        }
        // Reached for other schemes, unknown hosts and cyvanix links without a host.
        if (intent == null) {
            LogUtils.info("SchemeUtils", "不支持的链接:" + url);
            return;
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Started from the Application (MyViewModel) there is no activity task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
