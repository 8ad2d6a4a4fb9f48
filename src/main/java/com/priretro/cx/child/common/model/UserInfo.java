/*
 * Holds the signed-in account's identity, token and two balances as a mutable bean, with an empty
 * constructor and one that sets every field as given.
 */
package com.priretro.cx.child.common.model;

/**
 * The logged-in user, stored by UserInfoDao in table "USER_INFO" (one row while logged in).
 */
public class UserInfo {

    /**
     * Boxed so a missing id can be null; getAccountId turns null into 0.
     */
    private Long accountId;
    private String accountName;
    private String avatarUrl;
    private String token;
    private int userType;
    private String userId;
    /**
     * Both balances are floats, so some decimal amounts are stored as binary approximations.
     */
    private float kcoin;
    private float gold;

    public UserInfo() {
    }

    /**
     * The boxed id may be null here.
     */
    public UserInfo(Long accountId, String accountName, String avatarUrl, String token, int userType,
                    String userId, float kcoin, float gold) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
        this.token = token;
        this.userType = userType;
        this.userId = userId;
        this.kcoin = kcoin;
        this.gold = gold;
    }

    /**
     * 0 when the account id is not known.
     */
    public long getAccountId() {
        // Unboxing a null Long would throw NullPointerException, hence the check; callers cannot
        // tell an unknown id from a real 0.
        return accountId != null ? accountId : 0;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getKcoin() {
        return kcoin;
    }

    public void setKcoin(float kcoin) {
        this.kcoin = kcoin;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }
}
