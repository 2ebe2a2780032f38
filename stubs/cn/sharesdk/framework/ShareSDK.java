// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out one Platform object per
// platform name and keeps a record of every share, in order, for tests to read (SHARES).
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** One share: the platform's name and what was handed to it. */
    public static final class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    /** Every share made through a Platform, oldest first. */
    public static final List<Share> SHARES = new ArrayList<>();

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** The same object for the same name, so a listener set on it stays until replaced. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
