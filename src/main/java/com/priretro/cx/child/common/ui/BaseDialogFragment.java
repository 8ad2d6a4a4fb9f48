package com.priretro.cx.child.common.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the app's dialog fragments; subclasses build their dialog in onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager manager) {
        // Tagged with the class name, like fragments added by BaseActivity.addFragment.
        show(manager, getClass().getName());
    }
}
