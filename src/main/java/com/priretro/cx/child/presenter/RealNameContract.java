/*
 * Defines the real-name screen: the view shows loading, auth info or an error message, and the
 * presenter either loads existing info or starts verification.
 */
package com.priretro.cx.child.presenter;

import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.presenter.base.LoadingView;

public interface RealNameContract {
    interface RealNameView extends LoadingView {
        void showAuthInfo(UserAuthInfo userAuthInfo);
        void showError(String errorMsg);
    }

    interface RealNamePresenter {
        void loadAuthInfo();
        void startVerify();
    }
}
