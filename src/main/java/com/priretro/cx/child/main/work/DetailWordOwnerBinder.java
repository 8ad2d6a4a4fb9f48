/*
 * Binds an OwnerBean into a row of avatar, nickname, certificate text and follow button, and
 * routes taps on them to one OwnerClickListener set by the host. The holder is an inner class, so
 * its click handler reads the binder's listener field at tap time. Taps arrive at the host as
 * adapter positions, and the host decides what follows.
 */
package com.priretro.cx.child.main.work;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.zaltatro.cx.child.common.util.UserSession;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The work's owner under the lyric: avatar, nickname, the certificate entry and a follow button
 * whose image shows isFollow. The button is hidden on the logged-in user's own work.
 */
public class DetailWordOwnerBinder extends ItemViewBinder<OwnerBean, DetailWordOwnerBinder.ViewHolder> {

    /**
     * May stay null, and taps are then dropped.
     */
    private OwnerClickListener listener;

    public void setListener(OwnerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_detail_word_owner_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OwnerBean owner) {
        ImageLoader2.loadAvatar(holder.itemView.getContext(), holder.avatar, owner.userIco, R.drawable.def_user_head);
        holder.nickname.setText(owner.nickname);
        // The login check runs first, so getCurrentUser is only read for a logged-in session; an
        // id match means the row is the viewer's own.
        boolean own = UserSession.getInstance().isLoggedIn()
                && UserSession.getInstance().getCurrentUser().getAccountId() == owner.id;
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
        holder.follow.setVisibility(own ? View.INVISIBLE : View.VISIBLE);
        // Only isFollow 1 shows the followed image; 0 or any other value shows the follow image.
        holder.follow.setImageResource(owner.isFollow == 1 ? R.drawable.home_list_followed : R.drawable.home_list_follow);
    }

    public interface OwnerClickListener {
        void onAuthorClick(int pos);

        void onCertificateClick(int pos);

        void onFollowClick(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView avatar;
        TextView nickname;
        TextView certificate;
        ImageButton follow;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.owner_avatar_iv);
            nickname = itemView.findViewById(R.id.owner_nickname_tv);
            certificate = itemView.findViewById(R.id.owner_certificate_tv);
            follow = itemView.findViewById(R.id.owner_follow_btn);
            // All four views share this holder as click listener, and onClick tells them apart.
            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            certificate.setOnClickListener(this);
            follow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // Read at tap time so the position reflects later inserts or removals; it is passed on
            // as given, which can be RecyclerView.NO_POSITION while the row is being removed.
            int pos = getAdapterPosition();
            if (v == follow) {
                listener.onFollowClick(pos);
            } else if (v == certificate) {
                listener.onCertificateClick(pos);
            } else {
                // Any other view, the avatar or the nickname, counts as a tap on the author.
                listener.onAuthorClick(pos);
            }
        }
    }
}
