// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): a plain view that
// records the url it was set up with and its play state; it decodes nothing and has no controls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {

    private String mUrl;
    private boolean mPaused;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by GSYVideoOptionBuilder.build: the url to play. */
    public void setUp(String url) {
        mUrl = url;
        mPaused = false;
    }

    /** No control bar in this stand-in. */
    public View getFullscreenButton() {
        return null;
    }

    /** No control bar in this stand-in. */
    public View getBackButton() {
        return null;
    }

    /** The player that is showing (there is no separate full-screen player here). */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void onVideoPause() {
        mPaused = true;
    }

    public void onVideoResume() {
        mPaused = false;
    }

    /** Nothing to free: the stand-in holds no decoder. */
    public void release() {
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
