package com.zaltatro.cx.child.common.util;

import android.support.annotation.af;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.UserInfo;
import com.priretro.cx.child.common.model.UserInfoDao;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.common.util.PreferenceUtils;
import com.priretro.cx.common.util.SessionPreferences;

import io.reactivex.ab;
import io.reactivex.ac;
import io.reactivex.z;

/**
 * 会话管理
 */

public class UserSession {
    /**
     * Written through a synchronized setter but read without a lock.
     */
    private boolean loggedIn;
    private UserInfoDao userInfoDao;
    private UserInfo cachedUser;

    /**
     * Holder class makes the singleton created lazily and thread-safe on first getInstance.
     */
    private static class InstanceHolder {
        static final UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserSession() {
        userInfoDao = ((ChildApplication)ChildApplication.getInstance()).getDaoSession().getUserInfoDao();
        // The session counts as logged in when a stored user exists.
        setLoggedIn(getCurrentUser() != null);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 保存用户
     */
    public void saveUser(UserInfomation user) {
        if (user == null) {
            return;
        }

        setLoggedIn(true);

        // Only a non-empty token is written, so an empty one keeps the old stored token.
        if (!TextUtils.isEmpty(user.getToken())) {
            SessionPreferences.getInstance(ChildApplication.getInstance()).put("session_id", user.getToken());
            PreferenceUtils.put(ChildApplication.getInstance(), "user_token", user.getToken());
        }
        Long userId = null;
        if(!TextUtils.isEmpty(user.getId())){
            // Long.parseLong throws NumberFormatException if the id is not numeric.
            userId = Long.parseLong(user.getId());
        }
        int userType = user.getUserType();
        UserInfo userInfo =  new UserInfo(
                userId,
                user.getUserName(),
                user.getUserIco(),
                user.getToken(), userType,user.getUserId(),
                0,
                0);
        // The last two constructor values are written as 0.
        userInfoDao.insertOrReplace(userInfo);
    }

    public void  logout(){
        setLoggedIn(false);
        cachedUser = null;
        // Clears the user table, the token preference and the session id.
        userInfoDao.deleteAll();
        PreferenceUtils.put(ChildApplication.getInstance(), "user_token", "");
        SessionPreferences.getInstance(ChildApplication.getInstance()).remove("session_id");
    }

    /**
     * Returns null when no user is stored; the result is cached until logout.
     */
    @af public UserInfo getCurrentUser() {
        if (cachedUser == null) {
            cachedUser = userInfoDao.queryBuilder().c().g();
        }
        return cachedUser;
    }

    public void updateAvatar(String avatarUrl) {
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            userInfo.setAvatarUrl(avatarUrl);
            userInfoDao.update(userInfo);
        }
    }

    public void updateAccountName(String accountName) {
        UserInfo userInfo = getCurrentUser();
        if (userInfo != null) {
            userInfo.setAccountName(accountName);
            userInfoDao.update(userInfo);
        }
    }

    /**
     * The value is set in memory at once and written to the database on a background scheduler.
     */
    public void updateKcoin(float kcoin) {
        if(getCurrentUser() != null) {
            getCurrentUser().setKcoin(kcoin);
        }
        z.a(new ac<Boolean>() {
            @Override
            public void a(ab<Boolean> emitter) throws Exception {
                userInfoDao.update(getCurrentUser());
                emitter.a(true);
            }
        }).c(io.reactivex.e.b.b()).a(io.reactivex.android.b.a.a()).j(new io.reactivex.b.g<Boolean>() {
            @Override
            public void a(Boolean aBoolean) throws Exception {

            }
        });
    }

    public void updateGold(float gold) {
        if(getCurrentUser() != null) {
            getCurrentUser().setGold(gold);
        }
        z.a(new ac<Boolean>() {
            @Override
            public void a(ab<Boolean> emitter) throws Exception {
                userInfoDao.update(getCurrentUser());
                emitter.a(true);
            }
        }).c(io.reactivex.e.b.b()).a(io.reactivex.android.b.a.a()).j(new io.reactivex.b.g<Boolean>() {
            @Override
            public void a(Boolean aBoolean) throws Exception {

            }
        });
    }

    private synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
