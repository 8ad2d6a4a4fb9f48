// Stand-in for ShareSDK (cn.sharesdk, not served): a sign-in and share platform. It keeps what it is
// given (listener, SSO setting, account, last share) and, like the SDK on a phone without the
// platform's client app, reports authorization and share through onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import com.mob.MobSDK;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShareParams;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    /**
     * Package name of the platform's client app.
     */
    protected abstract String getClientPackage();

    /**
     * The error reported when the client app is missing.
     */
    protected abstract Throwable clientMissing(int action);

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    /**
     * Authorizes (when needed) and fetches the user's profile; account null means the signed-in
     * user.
     */
    public void showUser(String account) {
        // With valid auth nothing is called here, whereas the SDK reports the profile through
        // onComplete.
        if (!isAuthValid()) {
            authorize(ACTION_USER_INFOR);
        }
    }

    public void share(ShareParams params) {
        this.lastShareParams = params;
        if (!MobSDK.isAppInstalled(getClientPackage())) {
            fail(ACTION_SHARE, clientMissing(ACTION_SHARE));
            return;
        }
        // A client is there but nothing can hand the message over to it here.
        fail(ACTION_SHARE, new IllegalStateException("share not available"));
    }

    private void authorize(int action) {
        if (!MobSDK.isAppInstalled(getClientPackage())) {
            fail(action, clientMissing(action));
            return;
        }
        fail(action, new IllegalStateException("authorization not available"));
    }

    private void fail(int action, Throwable throwable) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, action, throwable);
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private Bitmap imageData;
        private String imageUrl;
        private String musicUrl;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
