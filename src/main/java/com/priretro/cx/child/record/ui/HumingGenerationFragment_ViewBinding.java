/*
 * Binds each annotated view field of HumingGenerationFragment to the view with the matching id in
 * the inflated layout, and clears them again. The constructor looks up every id under the source
 * view and casts it to the field's type. A missing view makes the lookup fail, with the field name
 * as the message. unbind nulls every field and can run only once per binding.
 */
package com.priretro.cx.child.record.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.KGSeekBar;
import com.priretro.cx.child.record.widget.SpectrumView;

public class HumingGenerationFragment_ViewBinding implements Unbinder {
  private HumingGenerationFragment target;

  @UiThread
  public HumingGenerationFragment_ViewBinding(HumingGenerationFragment target, View source) {
    this.target = target;

    target.spectrumView = Utils.findRequiredViewAsType(source, R.id.spectrumView, "field 'spectrumView'", SpectrumView.class);
    target.sure = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure'", Button.class);
    // The field is a plain View, so no cast type is passed.
    target.music_bar = Utils.findRequiredView(source, R.id.music_bar, "field 'music_bar'");
    target.playerControl = Utils.findRequiredViewAsType(source, R.id.control_iv, "field 'playerControl'", ImageButton.class);
    target.duration_tv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'duration_tv'", TextView.class);
    target.current_tv = Utils.findRequiredViewAsType(source, R.id.current_tv, "field 'current_tv'", TextView.class);
    target.song_seekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'song_seekbar'", KGSeekBar.class);
    target.generate_btn = Utils.findRequiredViewAsType(source, R.id.generate_btn, "field 'generate_btn'", Button.class);
    target.audition = Utils.findRequiredViewAsType(source, R.id.audition, "field 'audition'", TextView.class);
    target.rerecord = Utils.findRequiredViewAsType(source, R.id.rerecord, "field 'rerecord'", TextView.class);
    target.record = Utils.findRequiredViewAsType(source, R.id.record, "field 'record'", TextView.class);
    target.record_time = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'record_time'", TextView.class);
    target.mTotalLayout = Utils.findRequiredViewAsType(source, R.id.mTotalLayout, "field 'mTotalLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HumingGenerationFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first so the binding no longer holds the fragment.
    this.target = null;

    target.spectrumView = null;
    target.sure = null;
    target.music_bar = null;
    target.playerControl = null;
    target.duration_tv = null;
    target.current_tv = null;
    target.song_seekbar = null;
    target.generate_btn = null;
    target.audition = null;
    target.rerecord = null;
    target.record = null;
    target.record_time = null;
    target.mTotalLayout = null;
  }
}
