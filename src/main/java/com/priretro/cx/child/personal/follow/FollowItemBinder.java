/*
 * Turns an OwnerBean into a follow-list row. onBindViewHolder loads the avatar through
 * ImageLoader2, falling back to def_user_head, sets the nickname, and picks the button's text and
 * background from isFollow. Each ViewHolder sets up its two click listeners once, when it is
 * created. On a click, the listener looks up the row's OwnerBean in the adapter's item list and
 * passes it to the OnFollowItemListener. The listener field is read on every click, so setListener
 * works whether it is called before or after rows exist.
 */
package com.priretro.cx.child.personal.follow;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One user of the fans or follows list: avatar, nickname and a follow button that reads
 * 已关注 while isFollow is 1.
 */
public class FollowItemBinder extends ItemViewBinder<OwnerBean, FollowItemBinder.ViewHolder> {

    /**
     * Shared by every ViewHolder this binder creates; while it is null, row and button clicks do
     * nothing.
     */
    private OnFollowItemListener listener;

    public void setListener(OnFollowItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent only
        // supplies the layout params.
        return new ViewHolder(inflater.inflate(R.layout.lists_item_follow, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OwnerBean user) {
        ImageLoader2.loadAvatar(holder.itemView.getContext(), holder.avatar, user.userIco, R.drawable.def_user_head);
        holder.nickname.setText(user.nickname);
        // Only exactly 1 counts as followed; 0 or any other value shows the follow state. Both
        // branches set the text and the background because a recycled holder keeps the look of the
        // row it showed before.
        if (user.isFollow == 1) {
            holder.followButton.setText(R.string.lists_followed);
            holder.followButton.setBackgroundResource(R.drawable.lists_followed_bg);
        } else {
            holder.followButton.setText(R.string.lists_follow);
            holder.followButton.setBackgroundResource(R.drawable.lists_follow_bg);
        }
    }

    /**
     * The row body reports only the user. The button also reports the adapter position, so the
     * receiver can update that item after its request ends.
     */
    public interface OnFollowItemListener {
        void onItemClick(OwnerBean user);

        void onFollowClick(int position, OwnerBean user);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView avatar;
        TextView nickname;
        TextView followButton;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.follow_avatar);
            nickname = itemView.findViewById(R.id.follow_nickname);
            followButton = itemView.findViewById(R.id.follow_button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION (-1) while the item is being removed or the data
                    // is being swapped; the check keeps -1 from being used as a list index.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick((OwnerBean) getAdapter().getItems().get(getAdapterPosition()));
                    }
                }
            });
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Read once, so the position that is passed on and the item that is
                        // fetched refer to the same row.
                        int position = getAdapterPosition();
                        listener.onFollowClick(position, (OwnerBean) getAdapter().getItems().get(position));
                    }
                }
            });
        }
    }
}
