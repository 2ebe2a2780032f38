// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one share target. The client app is
// always taken as installed; share() records the share in ShareSDK.SHARES and reports it complete
// to the listener at once.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    /** Share types (ShareParams.setShareType). */
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;

    /** The action code reported to the listener for a share. */
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isClientValid() {
        return true;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        ShareSDK.SHARES.add(new ShareSDK.Share(mName, params));
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String imageUrl;
        private String imagePath;
        private String url;

        public ShareParams() {
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /** The bitmap to share; nothing reads it under the stand-in. */
        public void setImageData(Bitmap imageData) {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
