// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): the 微信朋友圈 share target.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
