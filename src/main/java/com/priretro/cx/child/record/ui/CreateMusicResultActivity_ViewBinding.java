package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.priretro.cx.child.record.widget.LrcView;
import com.priretro.cx.common.widget.RadiusImageView;
import com.priretro.cx.common.widget.TitleBar;

/**
 * Binds CreateMusicResultActivity's views into its fields. unbind() sets each of them back to
 * null.
 */
public class CreateMusicResultActivity_ViewBinding implements Unbinder {
    private CreateMusicResultActivity target;

    @UiThread
    public CreateMusicResultActivity_ViewBinding(CreateMusicResultActivity target) {
        // Looks the views up in the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateMusicResultActivity_ViewBinding(CreateMusicResultActivity target, View source) {
        this.target = target;

        // Every id must exist in the layout with the stated type. Otherwise binding throws and
        // names the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.cd_avatar = Utils.findRequiredViewAsType(source, R.id.cd_avatar, "field 'cd_avatar'", RadiusImageView.class);
        target.cd_top = Utils.findRequiredViewAsType(source, R.id.cd_top, "field 'cd_top'", ImageView.class);
        // Bound as a plain View without a cast, so any view type works for result_cd.
        target.result_cd = Utils.findRequiredView(source, R.id.result_cd, "field 'result_cd'");
        target.change_lyric = Utils.findRequiredViewAsType(source, R.id.change_lyric, "field 'change_lyric'", Button.class);
        target.change_music = Utils.findRequiredViewAsType(source, R.id.change_music, "field 'change_music'", Button.class);
        target.change_accompaniment = Utils.findRequiredViewAsType(source, R.id.change_accompaniment, "field 'change_accompaniment'", Button.class);
        target.save_draft = Utils.findRequiredViewAsType(source, R.id.save_draft, "field 'save_draft'", Button.class);
        target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", Button.class);
        target.control_full = Utils.findRequiredViewAsType(source, R.id.control_full, "field 'control_full'", ImageButton.class);
        target.control_voice = Utils.findRequiredViewAsType(source, R.id.control_voice, "field 'control_voice'", ImageButton.class);
        target.lrcView = Utils.findRequiredViewAsType(source, R.id.lyricView, "field 'lrcView'", LrcView.class);
        // The field is named playerControl but is bound to id control_iv.
        target.playerControl = Utils.findRequiredViewAsType(source, R.id.control_iv, "field 'playerControl'", ImageButton.class);
        // seekbar_type1 to seekbar_type6 map to ids type1 to type6, in order, and all are
        // TextViews.
        target.seekbar_type1 = Utils.findRequiredViewAsType(source, R.id.type1, "field 'seekbar_type1'", TextView.class);
        target.seekbar_type2 = Utils.findRequiredViewAsType(source, R.id.type2, "field 'seekbar_type2'", TextView.class);
        target.seekbar_type3 = Utils.findRequiredViewAsType(source, R.id.type3, "field 'seekbar_type3'", TextView.class);
        target.seekbar_type4 = Utils.findRequiredViewAsType(source, R.id.type4, "field 'seekbar_type4'", TextView.class);
        target.seekbar_type5 = Utils.findRequiredViewAsType(source, R.id.type5, "field 'seekbar_type5'", TextView.class);
        target.seekbar_type6 = Utils.findRequiredViewAsType(source, R.id.type6, "field 'seekbar_type6'", TextView.class);
        // song_seekbar_type and song_seekbar are separate ids, each bound to its own KGSeekBar.
        target.song_seekbar_type = Utils.findRequiredViewAsType(source, R.id.song_seekbar_type, "field 'song_seekbar_type'", KGSeekBar.class);
        target.change_lrc_center = Utils.findRequiredViewAsType(source, R.id.change_lrc_center, "field 'change_lrc_center'", Button.class);
        target.play_lrc_center = Utils.findRequiredViewAsType(source, R.id.play_lrc_center, "field 'play_lrc_center'", Button.class);
        target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
        target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
        target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateMusicResultActivity target = this.target;
        // A second unbind() fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call is caught by the check above.
        this.target = null;

        target.titleBar = null;
        target.mTitleBarLayout = null;
        target.cd_avatar = null;
        target.cd_top = null;
        target.result_cd = null;
        target.change_lyric = null;
        target.change_music = null;
        target.change_accompaniment = null;
        target.save_draft = null;
        target.publish = null;
        target.control_full = null;
        target.control_voice = null;
        target.lrcView = null;
        target.playerControl = null;
        target.seekbar_type1 = null;
        target.seekbar_type2 = null;
        target.seekbar_type3 = null;
        target.seekbar_type4 = null;
        target.seekbar_type5 = null;
        target.seekbar_type6 = null;
        target.song_seekbar_type = null;
        target.change_lrc_center = null;
        target.play_lrc_center = null;
        target.song_seekbar = null;
        target.current_tv = null;
        target.duration_tv = null;
    }
}
