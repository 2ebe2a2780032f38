// Stand-in for GSYVideoPlayer's GSYSampleCallBack (com.shuyu.gsyvideoplayer): player callbacks with
// empty defaults; the app overrides onPrepared.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The media at url is ready to play. */
    public void onPrepared(String url, Object... objects) {
    }
}
