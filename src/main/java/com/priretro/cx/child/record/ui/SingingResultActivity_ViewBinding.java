package com.priretro.cx.child.record.ui;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;

public class SingingResultActivity_ViewBinding implements Unbinder {
    private SingingResultActivity target;

    @ar
    public SingingResultActivity_ViewBinding(SingingResultActivity target) {
        // Looks the views up in the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @ar
    public SingingResultActivity_ViewBinding(SingingResultActivity target, View source) {
        this.target = target;
        target.mTitleBarLayout = d.b(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.titleLeftImage = d.b(source, R.id.titleLeftImage, "field 'titleLeftImage'", ImageView.class);
        target.titleRight = d.b(source, R.id.titleRight, "field 'titleRight'", TextView.class);
        target.submit_bt = d.b(source, R.id.submit_bt, "field 'submit_bt'", Button.class);
        target.playerControl = d.b(source, R.id.control_iv, "field 'playerControl'", ImageButton.class);
        target.duration_tv = d.b(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
        target.current_tv = d.b(source, R.id.current_tv, "field 'current_tv'", TextView.class);
        target.song_seekbar = d.b(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
        target.recycler_view = d.b(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    /**
     * Clears every bound field; a second call throws, since target is nulled on the first.
     */
    @Override // butterknife.Unbinder
    @i
    public void unbind() {
        SingingResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
