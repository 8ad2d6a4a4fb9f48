/*
 * Binds ProfileModifyNameActivity's title bar, name field and save button by id when created, and
 * sets them back to null on unbind.
 */
package com.priretro.cx.child.personal.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class ProfileModifyNameActivity_ViewBinding implements Unbinder {
    private ProfileModifyNameActivity target;

    @UiThread
    public ProfileModifyNameActivity_ViewBinding(ProfileModifyNameActivity target) {
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileModifyNameActivity_ViewBinding(ProfileModifyNameActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or the view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mNameEditText'", EditText.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileModifyNameActivity target = this.target;
        // Calling unbind twice throws, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mNameEditText = null;
        target.mSave = null;
    }
}
