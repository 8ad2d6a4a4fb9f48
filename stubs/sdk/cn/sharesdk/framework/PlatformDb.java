// Stand-in for ShareSDK (cn.sharesdk, not served): the account a platform holds after authorization.
package cn.sharesdk.framework;

import android.text.TextUtils;

public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;
    private String token;
    private String userIcon;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * No field is ever set, so this is always false.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId);
    }

    void removeAccount() {
        userId = null;
        userName = null;
        token = null;
        userIcon = null;
    }
}
