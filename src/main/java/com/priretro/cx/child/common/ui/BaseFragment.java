package com.priretro.cx.child.common.ui;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.priretro.cx.child.common.dialog.LoadingDialog;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * Base of the app's fragments: a lifecycle provider, one loading dialog, and moving between
 * fragments that share the host activity's container through the back stack.
 */
public class BaseFragment extends Fragment {
    /**
     * Lets Rx calls be bound to this fragment's lifecycle events, so a subscription can end with
     * the fragment.
     */
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider =
            AndroidLifecycle.createLifecycleProvider(this);
    private LoadingDialog loadingDialog;

    /**
     * Replaces this fragment in its container by the given one; goBack returns here.
     */
    public void startFragment(Fragment fragment) {
        FragmentManager manager = getFragmentManager();
        // Not attached yet, or already detached: nothing happens.
        if (manager == null) {
            return;
        }
        // getId() is the container this fragment sits in, so this fragment must have been added to
        // a container. The class name is both the tag and the back stack name, which lets the new
        // fragment be found by tag.
        manager.beginTransaction()
                .replace(getId(), fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /**
     * Returns to the previous fragment, or closes the host activity when this is the first one.
     */
    public void goBack() {
        FragmentManager manager = getFragmentManager();
        // popBackStack runs asynchronously, after this method returns.
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String text) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Created on first use and reused for the life of this fragment.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        // Null or empty text hides the label instead of showing an empty one.
        if (TextUtils.isEmpty(text)) {
            loadingDialog.hideText();
        } else {
            loadingDialog.show(text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super so the dialog is not left on screen after its view is gone.
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
