/*
 * Pairs the follow and unfollow actions a presenter exposes with the four success and failure
 * callbacks the view receives in return.
 */
package com.priretro.cx.child.presenter;

public interface FollowContract {
    interface FollowView {
        void onFollowSuccess();
        void onFollowFailed();
        void onUnfollowSuccess();
        void onUnfollowFailed();
    }

    interface FollowPresenter {
        void follow(int userId);
        void unfollow(int userId);
    }
}
