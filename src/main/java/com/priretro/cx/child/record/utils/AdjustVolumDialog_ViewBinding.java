/*
 * Assigns the dialog's two seek bars and OK button from a given view by id, and nulls them in
 * unbind. Only the constructor with an explicit source view exists, which matches
 * ButterKnife.bind(this, view) in the dialog's onCreateView.
 */
package com.priretro.cx.child.record.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class AdjustVolumDialog_ViewBinding implements Unbinder {
  private AdjustVolumDialog target;

  @UiThread
  public AdjustVolumDialog_ViewBinding(AdjustVolumDialog target, View source) {
    this.target = target;

    target.vocal_seekbar = Utils.findRequiredViewAsType(source, R.id.vocal_seekbar, "field 'vocal_seekbar'", SeekBar.class);
    target.music_seekbar = Utils.findRequiredViewAsType(source, R.id.music_seekbar, "field 'music_seekbar'", SeekBar.class);
    target.mDialogOk = Utils.findRequiredViewAsType(source, R.id.dialog_ok, "field 'mDialogOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustVolumDialog target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vocal_seekbar = null;
    target.music_seekbar = null;
    target.mDialogOk = null;
  }
}
