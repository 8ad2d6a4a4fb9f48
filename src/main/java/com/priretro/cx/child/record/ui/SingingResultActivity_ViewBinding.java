/*
 * Binds each field marked with @BindView in SingingResultActivity to the view with the matching
 * id, found in the given root view and cast to the field's type. unbind clears those fields again.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;

public class SingingResultActivity_ViewBinding implements Unbinder {
    private SingingResultActivity target;

    @UiThread
    public SingingResultActivity_ViewBinding(SingingResultActivity target) {
        // Without an explicit root, views are looked up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingingResultActivity_ViewBinding(SingingResultActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent from the layout, naming the field in
        // its message.
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.titleLeftImage = Utils.findRequiredViewAsType(source, R.id.titleLeftImage, "field 'titleLeftImage'", ImageView.class);
        target.titleRight = Utils.findRequiredViewAsType(source, R.id.titleRight, "field 'titleRight'", TextView.class);
        target.submit_bt = Utils.findRequiredViewAsType(source, R.id.submit_bt, "field 'submit_bt'", Button.class);
        target.playerControl = Utils.findRequiredViewAsType(source, R.id.control_iv, "field 'playerControl'", ImageButton.class);
        target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
        target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
        target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SingingResultActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail instead of clearing the fields
        // again.
        this.target = null;
        target.mTitleBarLayout = null;
        target.titleLeftImage = null;
        target.titleRight = null;
        target.submit_bt = null;
        target.playerControl = null;
        target.duration_tv = null;
        target.current_tv = null;
        target.song_seekbar = null;
        target.recycler_view = null;
    }
}
