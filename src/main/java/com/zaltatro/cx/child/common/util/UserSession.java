/*
 * Process-wide holder of the logged-in user, backed by a UserInfo row in the local database and by
 * session and token preferences. The lazily created singleton reads the table on construction to
 * set the logged-in flag. saveUser writes the row and preferences and caches the object; logout
 * clears the flag, cache, table and preferences. The update methods change the cached object and
 * write it back. getCurrentUser queries only while nothing is cached, so later callers share the
 * same object the updates mutate.
 */
package com.zaltatro.cx.child.common.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.model.UserInfo;
import com.priretro.cx.child.common.model.UserInfoDao;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.child.common.constant.PrefKeys;
import com.priretro.cx.child.common.state.PreferenceHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

/**
 * 会话管理
 */

public class UserSession {
    /**
     * Set true by saveUser, false by logout, and at construction from whether a row exists.
     */
    private boolean loggedIn;
    private UserInfoDao userInfoDao;
    private UserInfo cachedUser;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, when the JVM initialises this
     * class, so the DAO lookup runs then.
     */
    private static class InstanceHolder {
        static final UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserSession() {
        // The application and its DAO session must be ready before the first getInstance call.
        userInfoDao = ((ChildApplication)ChildApplication.getInstance()).getDaoSession().getUserInfoDao();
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

        // The same token is stored under both SESSION_ID and USER_TOKEN. An empty token leaves any
        // earlier values in place.
        if (!TextUtils.isEmpty(user.getToken())) {
            PreferenceHelper.putString(ChildApplication.getInstance(), PrefKeys.SESSION_ID, user.getToken());
            PreferenceHelper.putString(ChildApplication.getInstance(), PrefKeys.USER_TOKEN, user.getToken());
        }
        Long userId = null;
        // A non-empty id must be numeric, because parseLong throws otherwise. An empty id leaves
        // the key null.
        if(!TextUtils.isEmpty(user.getId())){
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
        userInfoDao.insertOrReplace(userInfo);
        // Caching the saved object means getCurrentUser returns it without querying again.
        cachedUser = userInfo;
    }

    public void  logout(){
        setLoggedIn(false);
        cachedUser = null;
        // deleteAll empties the table, so the next getCurrentUser queries again and returns null.
        userInfoDao.deleteAll();
        PreferenceHelper.remove(ChildApplication.getInstance(), PrefKeys.USER_TOKEN);
        PreferenceHelper.remove(ChildApplication.getInstance(), PrefKeys.SESSION_ID);
    }

    @Nullable public UserInfo getCurrentUser() {
        if (cachedUser == null) {
            // unique() returns the single row or null. A null is not cached, so calls keep
            // querying until a row exists.
            cachedUser = userInfoDao.queryBuilder().build().unique();
        }
        return cachedUser;
    }

    /**
     * Writes synchronously on the calling thread, and does nothing when no user is stored.
     */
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

    public void updateKcoin(float kcoin) {
        // The cached object changes at once on the caller's thread, while the database write runs
        // on an io thread. The consumer ignores the emitted value. updateGold follows the same
        // pattern for gold.
        if(getCurrentUser() != null) {
            getCurrentUser().setKcoin(kcoin);
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                UserInfo user = getCurrentUser();
                if (user != null) {
                    userInfoDao.update(user);
                }
                emitter.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    public void updateGold(float gold) {
        if(getCurrentUser() != null) {
            getCurrentUser().setGold(gold);
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                UserInfo user = getCurrentUser();
                if (user != null) {
                    userInfoDao.update(user);
                }
                emitter.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    /**
     * The only writer of loggedIn.
     */
    private synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
