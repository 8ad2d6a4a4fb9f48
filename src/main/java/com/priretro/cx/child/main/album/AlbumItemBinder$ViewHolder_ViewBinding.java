/*
 * Connects an album row holder to the six views of its row layout. The constructor finds each view
 * by id under the row's root view and assigns it, cast, to the holder's public fields. unbind
 * nulls them once, and a repeated call throws.
 */
package com.priretro.cx.child.main.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;

public class AlbumItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private AlbumItemBinder.ViewHolder target;

    @UiThread
    public AlbumItemBinder$ViewHolder_ViewBinding(AlbumItemBinder.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks this id or the view is not a CoverView. The other five
        // lookups work the same way for their own types.
        target.mSongImage = Utils.findRequiredViewAsType(source, R.id.song_image, "field 'mSongImage'", CoverView.class);
        target.mSongDescription = Utils.findRequiredViewAsType(source, R.id.song_description, "field 'mSongDescription'", TextView.class);
        target.mSongName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'mSongName'", TextView.class);
        target.mSongOperation = Utils.findRequiredViewAsType(source, R.id.song_operation, "field 'mSongOperation'", ImageView.class);
        target.mSongCount = Utils.findRequiredViewAsType(source, R.id.song_count, "field 'mSongCount'", TextView.class);
        target.mSongExpiredDay = Utils.findRequiredViewAsType(source, R.id.song_expired_day, "field 'mSongExpiredDay'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumItemBinder.ViewHolder target = this.target;
        // The null target doubles as the "already unbound" marker, so unbind works exactly once
        // per binding.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSongImage = null;
        target.mSongDescription = null;
        target.mSongName = null;
        target.mSongOperation = null;
        target.mSongCount = null;
        target.mSongExpiredDay = null;
    }
}
