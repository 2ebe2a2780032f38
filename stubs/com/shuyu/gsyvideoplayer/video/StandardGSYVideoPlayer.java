// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer): a plain view that
// records the url it was set up with and its play state; it decodes nothing and has no controls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    private String mUrl;
    private boolean mCacheWithPlay;
    private GSYSampleCallBack mVideoAllCallBack;
    private boolean mPaused;
    private boolean mReleased;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by GSYVideoOptionBuilder.build: the url to play and its options. */
    public void setUp(String url, boolean cacheWithPlay, GSYSampleCallBack callBack) {
        mUrl = url;
        mCacheWithPlay = cacheWithPlay;
        mVideoAllCallBack = callBack;
        mPaused = false;
        mReleased = false;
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

    public void release() {
        mReleased = true;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
