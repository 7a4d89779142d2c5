/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): nothing is sent and nothing
 * answers by itself; share and authorize keep what they were given, and whoever plays the service
 * calls the kept listener.
 */
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams shared;
    private boolean sso = true;
    private boolean authorizing;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean enabled) {
        sso = enabled;
    }

    public boolean isSSOEnabled() {
        return sso;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share " + params.title);
        // Only the last params are kept, replacing earlier ones; the real service sends the share
        // and later reports to the listener, which this stub never calls.
        shared = params;
    }

    public ShareParams getShared() {
        return shared;
    }

    public void authorize() {
        Log.i("ShareSDK", name + " authorize");
        authorizing = true;
    }

    public boolean isAuthorizing() {
        return authorizing;
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String imagePath;
        public String imageUrl;
        public String url;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
