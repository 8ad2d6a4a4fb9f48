/*
 * Binds the views of an AdjustMusicFragment layout to that fragment's fields and later releases
 * them, using Butter Knife helpers. The constructor looks up each required view by id inside the
 * given root view and stores it on the target. unbind reverses this by setting the same fields to
 * null. The two calls are meant to pair: bind once when the layout exists, and unbind once when it
 * is torn down.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;

public class AdjustMusicFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled in; it is non-null from construction until the first
     * unbind, and null afterwards marks the bindings as cleared.
     */
    private AdjustMusicFragment target;

    /**
     * Each lookup is required, so a missing id or a view of the wrong class throws, and the quoted
     * field name appears in that error message.
     */
    @UiThread
    public AdjustMusicFragment_ViewBinding(AdjustMusicFragment target, View source) {
        this.target = target;

        target.type_1_head = Utils.findRequiredViewAsType(source, R.id.type_1_head, "field 'type_1_head'", TextView.class);
        target.type_1_tv = Utils.findRequiredViewAsType(source, R.id.type_1_tv, "field 'type_1_tv'", TextView.class);
        target.type_2_head = Utils.findRequiredViewAsType(source, R.id.type_2_head, "field 'type_2_head'", TextView.class);
        target.type_2_tv = Utils.findRequiredViewAsType(source, R.id.type_2_tv, "field 'type_2_tv'", TextView.class);
        target.type_3_head = Utils.findRequiredViewAsType(source, R.id.type_3_head, "field 'type_3_head'", TextView.class);
        target.type_3_tv = Utils.findRequiredViewAsType(source, R.id.type_3_tv, "field 'type_3_tv'", TextView.class);
        target.type_4_head = Utils.findRequiredViewAsType(source, R.id.type_4_head, "field 'type_4_head'", TextView.class);
        target.type_4_tv = Utils.findRequiredViewAsType(source, R.id.type_4_tv, "field 'type_4_tv'", TextView.class);
        target.creation_btn = Utils.findRequiredViewAsType(source, R.id.creation_btn, "field 'creation_btn'", Button.class);
        // Fetched without a class check, so any view found under this id is accepted as is.
        target.music_bar = Utils.findRequiredView(source, R.id.music_bar, "field 'music_bar'");
        // The id name differs from the field name: the control_iv view fills playerControl.
        target.playerControl = Utils.findRequiredViewAsType(source, R.id.control_iv, "field 'playerControl'", ImageButton.class);
        target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
        target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
        target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
        target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", Button.class);
        target.male_voice = Utils.findRequiredViewAsType(source, R.id.male_voice, "field 'male_voice'", RadioButton.class);
        target.female_voice = Utils.findRequiredViewAsType(source, R.id.female_voice, "field 'female_voice'", RadioButton.class);
    }

    /**
     * Subclasses that override this must call super so the fields below still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AdjustMusicFragment target = this.target;
        // A second unbind throws here instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference stops the fragment from holding onto a destroyed view
        // hierarchy.
        target.type_1_head = null;
        target.type_1_tv = null;
        target.type_2_head = null;
        target.type_2_tv = null;
        target.type_3_head = null;
        target.type_3_tv = null;
        target.type_4_head = null;
        target.type_4_tv = null;
        target.creation_btn = null;
        target.music_bar = null;
        target.playerControl = null;
        target.duration_tv = null;
        target.current_tv = null;
        target.song_seekbar = null;
        target.sure = null;
        target.male_voice = null;
        target.female_voice = null;
    }
}
