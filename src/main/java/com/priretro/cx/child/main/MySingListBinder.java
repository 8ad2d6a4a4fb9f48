/*
 * Binds one sung-MV record to a list row for a multitype adapter. It picks a cover image, shows
 * the work's song name and the record's creation time, opens the player for the record's id on a
 * row tap, and passes delete taps to an optional OnDeleteListener. The listener belongs to the
 * binder, not the row, so setListener must run before rows are bound for the delete icon to
 * appear; rows bound earlier keep the visibility they were given.
 */
package com.priretro.cx.child.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.MySingRecordsInfo;
import com.priretro.cx.child.sing.SingPlayerActivity;
import com.priretro.cx.common.imageloader.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Des：内容页 我的演唱: one sung MV of the user; a tap plays it, the delete icon asks the listener.
 */
public class MySingListBinder extends ItemViewBinder<MySingRecordsInfo, MySingListBinder.ViewHolder> {

    /**
     * Null unless setListener is called. It is shared by every row this binder binds and is read
     * both when a row is bound and when its delete icon is tapped.
     */
    private OnDeleteListener listener;

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.me_item_my_sing, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final MySingRecordsInfo info) {
        Context context = holder.itemView.getContext();
        // The MV's own cover first, then the work's.
        String cover = !TextUtils.isEmpty(info.songImg) ? info.songImg : (info.works != null ? info.works.songImg : null);
        // With no cover from either source, the placeholder is set directly instead of going to
        // the loader; for example, an empty songImg with works null gives the placeholder.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader2.load(context, holder.mSingIcon, cover, R.drawable.bg_def_song_img);
        } else {
            holder.mSingIcon.setImageResource(R.drawable.bg_def_song_img);
        }
        // Kept in a final local so the delete callback reports the same name the row shows. A
        // record with no work gets an empty string.
        final String songName = info.works != null ? info.works.songName : "";
        holder.mSingTitleTv.setText(songName);
        holder.mSingTime.setText(info.createTime);
        holder.mItemRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record captured at bind time supplies the id when the row is tapped.
                SingPlayerActivity.start(v.getContext(), info.getId());
            }
        });
        // Without a listener (the home page's tab) there is nothing to delete with.
        holder.mDeleteIv.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time because the field can change after the row was bound.
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the listener gets the row's
                    // current position, or RecyclerView.NO_POSITION if the row is being removed,
                    // not the position it had when bound.
                    listener.onDeleteClick(info.getId(), songName, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Butter Knife fills the five view fields from the inflated item layout in the constructor, so
     * each of these ids must exist in me_item_my_sing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mSingIcon;
        @BindView(R.id.tv_sing_title)
        TextView mSingTitleTv;
        @BindView(R.id.tv_sing_time)
        TextView mSingTime;
        @BindView(R.id.iv_delete)
        ImageView mDeleteIv;
        @BindView(R.id.item_rly)
        RelativeLayout mItemRly;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by MySingFragment, which confirms and deletes the MV.
     */
    interface OnDeleteListener {
        /**
         * workId is the record's id, and position is the adapter position at the moment of the
         * tap.
         */
        void onDeleteClick(int workId, String songName, int position);
    }
}
