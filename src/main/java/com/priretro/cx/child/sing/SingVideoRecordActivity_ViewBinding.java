/*
 * Wires seven views of the sing video record screen into fields of SingVideoRecordActivity by id,
 * and clears them again on unbind. A binding is made once in a constructor and can be unbound only
 * once; a second unbind throws because target is already null.
 */
package com.priretro.cx.child.sing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.child.sing.widget.SingTitleBar;

public class SingVideoRecordActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity while bound and becomes null after unbind, which is how a repeated unbind
     * is detected.
     */
    private SingVideoRecordActivity target;

    @UiThread
    public SingVideoRecordActivity_ViewBinding(SingVideoRecordActivity activity) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set before this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SingVideoRecordActivity_ViewBinding(SingVideoRecordActivity target,
                                               View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of another type makes the library throw,
        // so the layout must contain all seven ids.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SingTitleBar.class);
        target.camera_preview_layout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'camera_preview_layout'", FrameLayout.class);
        target.sing_tv = Utils.findRequiredViewAsType(source, R.id.sing_tv, "field 'sing_tv'", TextView.class);
        target.lrcView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lrcView'", LrcView.class);
        target.camera_turn = Utils.findRequiredViewAsType(source, R.id.camera_turn, "field 'camera_turn'", ImageView.class);
        target.finish_record = Utils.findRequiredViewAsType(source, R.id.finish_record, "field 'finish_record'", Button.class);
        target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SingVideoRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before nulling the views makes the guard above reject any later
        // unbind call.
        this.target = null;
        target.mTitleBar = null;
        target.camera_preview_layout = null;
        target.sing_tv = null;
        target.lrcView = null;
        target.camera_turn = null;
        target.finish_record = null;
        target.song_seekbar = null;
    }
}
