/*
 * Callbacks a view implements to show and hide a loading indicator.
 */
package com.priretro.cx.child.presenter.base;

public interface LoadingView {
    void showLoading();
    void hideLoading();
}
