/*
 * Binds ProfileActivity's annotated view fields: the constructor finds each view id in the source
 * view and stores it cast to the field's type, and unbind sets them back to null.
 * ButterKnife.bind(this) in onCreate leads here with the activity's window as source.
 */
package com.priretro.cx.child.personal.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.personal.profile.widget.ProfileItemView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // Throws with the quoted field name in its message when the id is missing or the view has
        // another type, so a layout change shows up as soon as the screen opens.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mItemUsername = Utils.findRequiredViewAsType(source, R.id.item_username, "field 'mItemUsername'", ProfileItemView.class);
        target.mItemBirthday = Utils.findRequiredViewAsType(source, R.id.item_birthday, "field 'mItemBirthday'", ProfileItemView.class);
        target.mItemGender = Utils.findRequiredViewAsType(source, R.id.item_gender, "field 'mItemGender'", ProfileItemView.class);
        target.mProfileView = Utils.findRequiredViewAsType(source, R.id.profile_view, "field 'mProfileView'", LinearLayout.class);
        target.songAuthorHeaderIv = Utils.findRequiredViewAsType(source, R.id.song_author_header_iv, "field 'songAuthorHeaderIv'", RadiusImageView.class);
        target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", EditText.class);
        target.itemProduce = Utils.findRequiredViewAsType(source, R.id.item_produce, "field 'itemProduce'", EditText.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be released even while the activity object is still
        // held.
        target.mTitleBar = null;
        target.mItemUsername = null;
        target.mItemBirthday = null;
        target.mItemGender = null;
        target.mProfileView = null;
        target.songAuthorHeaderIv = null;
        target.itemName = null;
        target.itemProduce = null;
        target.mStateView = null;
    }
}
