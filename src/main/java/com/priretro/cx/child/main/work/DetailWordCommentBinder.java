/*
 * Binds each WorkCommentResponse.Records to a comment row and reports row taps to an optional
 * listener. The holder is an inner class so its click handler can reach the binder's listener
 * field. That handler is set once, when the holder is created, and reads the field at click time,
 * so a setListener call after rows exist still takes effect.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.common.imageloader.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One comment: the commenter's avatar and nickname, the time and the text. A tap on the row
 * reports its adapter position.
 */
public class DetailWordCommentBinder extends ItemViewBinder<WorkCommentResponse.Records, DetailWordCommentBinder.ViewHolder> {

    /**
     * While this is null, taps are ignored.
     */
    private OnCommentClickListener listener;

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_detail_word_comment_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WorkCommentResponse.Records comment) {
        // With no commentUser, the default avatar and an empty nickname are set, which replaces
        // what a recycled holder showed before.
        if (comment.commentUser != null) {
            ImageLoader2.loadAvatar(holder.itemView.getContext(), holder.avatar, comment.commentUser.userIco, R.drawable.def_user_head);
            holder.nickname.setText(comment.commentUser.nickname);
        } else {
            holder.avatar.setImageResource(R.drawable.def_user_head);
            holder.nickname.setText("");
        }
        holder.time.setText(comment.createTime);
        holder.content.setText(comment.content);
    }

    public interface OnCommentClickListener {
        void onItemClick(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView time;
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.comment_avatar_iv);
            nickname = itemView.findViewById(R.id.comment_nickname_tv);
            time = itemView.findViewById(R.id.comment_time_tv);
            content = itemView.findViewById(R.id.comment_content_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs while the row is being removed or the adapter is
                    // changing, so taps at those moments are dropped. The position counts every
                    // item in the adapter, not only comments.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
