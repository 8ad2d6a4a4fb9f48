/*
 * Draws one Records row: cover, title, update time, an action label, and a delete icon whose text,
 * enabled state and visibility follow handleStatus. When the tune has an empty voice key, a sing
 * prompt replaces the status label. Taps on the row and on the delete icon go to the
 * ItemActionListener set by the hosting fragment. They carry the id, the needSing flag computed at
 * bind time, and either the status or the current adapter position. No tap is reported while no
 * listener is set.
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
import com.priretro.cx.child.main.model.NewWorksListResponse.Records;
import com.priretro.cx.common.imageloader.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Des：内容页 我的草稿箱
 */
public class MyDraftsBoxListBinder extends ItemViewBinder<Records, MyDraftsBoxListBinder.ViewHolder> {

    @Override
    @NonNull
    protected MyDraftsBoxListBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to createViewHolder, which inflates item_my_drafts_box.
        return createViewHolder(inflater, parent);
    }

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound is still
     * used.
     */
    private ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row views are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView mSingIcon;
        @BindView(R.id.tv_sing_title)
        TextView mSingTitleTv;
        @BindView(R.id.tv_sing_time)
        TextView mSingTime;
        @BindView(R.id.iv_delete)
        ImageView mDeleteIv;
        @BindView(R.id.tv_waiting_check)
        TextView mWaitingCheckTv;
        @BindView(R.id.tv_apply_copyright)
        TextView mApplyCopyRightTv;
        @BindView(R.id.item_rly)
        RelativeLayout mItemRly;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View rootView = inflater.inflate(R.layout.item_my_drafts_box, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Records records) {
        Context mContext = holder.itemView.getContext();

        // The cover is requested only for a non-empty image key, with bg_def_song_img passed as
        // the placeholder.
        if (!TextUtils.isEmpty(records.getSongImg())) {
            ImageLoader2.load(mContext, holder.mSingIcon, records.getSongImg(), R.drawable.bg_def_song_img);
        }
        holder.mSingTitleTv.setText(records.getSongName());
        holder.mSingTime.setText(records.getUpdateTime());

        //默认值 显示申请版权
        holder.mApplyCopyRightTv.setVisibility(View.VISIBLE);
        // Holders are reused across rows, and the branches below change the enabled state, text
        // and visibility. Starting from enabled and visible keeps an earlier row's state from
        // carrying over.
        holder.mApplyCopyRightTv.setEnabled(true);
        // The lyric's status overwrites the record's, so both the label below and the click report
        // use it; without a lyric, the record keeps its own value.
        if (records.lyric != null) {
            records.setHandleStatus(records.lyric.handleStatus);
        }
        //没有声音时显示去演唱
        final boolean needSing = records.tune != null && records.tune.voiceMp3Key.length() == 0;
        // The delete icon is shown by default; only status 0 or 1 hides it, and only when needSing
        // is false.
        holder.mDeleteIv.setVisibility(View.VISIBLE);
        // Example: a tune with an empty voice key shows 去演唱 whatever the status, while a record
        // with no tune and status 2 shows 未通过, disabled, with delete still visible.
        if (needSing) {
            holder.mApplyCopyRightTv.setText("去演唱");
        } else {
            // Status 0 disables the label and hides delete; 1 keeps it enabled and hides delete; 2
            // disables it but keeps delete; any other value shows 申请版权.
            if (records.handleStatus == 0) {
                holder.mApplyCopyRightTv.setEnabled(false);
                holder.mApplyCopyRightTv.setText("审核中");
                holder.mDeleteIv.setVisibility(View.GONE);
            } else if (records.handleStatus == 1) {
                holder.mApplyCopyRightTv.setEnabled(true);
                holder.mApplyCopyRightTv.setText("去发布");
                holder.mDeleteIv.setVisibility(View.GONE);
            } else if (records.handleStatus == 2) {
                holder.mApplyCopyRightTv.setEnabled(false);
                holder.mApplyCopyRightTv.setText("未通过");
            } else {
                holder.mApplyCopyRightTv.setText("申请版权");
            }
        }
        // records and needSing are captured at bind time, so the click reports the status as set
        // during this bind.
        holder.mItemRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(records.id, needSing, records.handleStatus);
                }
            }
        });
        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when clicked, so the position reflects moves
                    // since binding; RecyclerView returns NO_POSITION (-1) while the row is being
                    // removed.
                    listener.onDeleteClick(records.id, records.songName, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Implemented by MyDraftsBoxFragment; state receives the record's handleStatus.
     */
    interface ItemActionListener {
        void onDeleteClick(int workId, String songName, int position);

        void onItemClick(int workId, boolean needSing, int state);
    }
}
