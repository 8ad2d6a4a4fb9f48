/*
 * Sets the lyric row holder's single text field from its item view, and clears it on unbind.
 * DetailWordBinder's holder runs this in its constructor.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class DetailWordBinder$ViewHolder_ViewBinding implements Unbinder {
  private DetailWordBinder.ViewHolder target;

  @UiThread
  public DetailWordBinder$ViewHolder_ViewBinding(DetailWordBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if detail_word_item has no word_tv or that view is not a TextView.
    target.word_tv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'word_tv'", TextView.class);
  }

  /**
   * Works once; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailWordBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.word_tv = null;
  }
}
