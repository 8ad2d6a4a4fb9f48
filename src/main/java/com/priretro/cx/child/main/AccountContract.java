/*
 * Declares the two sides of the account screen: the presenter sends user, verification and logout
 * requests, and the view shows user details and a loading state.
 */
package com.priretro.cx.child.main;

import com.priretro.cx.child.main.model.UserDetailInfo;

public interface AccountContract {


    interface Presenter {


        void startRealNameVerify();

        void loadUserDetail(int userId);

        void queryVerifyStatus();

        void loadUserState(int userId);

        void logout();
    }

    interface View {

        void showUserDetail(UserDetailInfo userDetail);

        void showLoading();

        void hideLoading();
    }
}
