/*
 * Binds one new-work record per list row: cover, owner avatar and name, release time, title, lyric
 * text, counts, a type label and badges for the parts the work includes. Each click handler looks
 * up the holder's adapter position when the click happens and forwards it to the listener, and a
 * row click also passes the record at that position in the adapter's item list. Whether the follow
 * button shows depends on the binder's showFollow flag and on whether the logged-in user owns the
 * work.
 */
package com.priretro.cx.child.main.firstpage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.child.common.util.UserSession;

import me.drakeet.multitype.ItemViewBinder;

public class FirstPageNewWorksBinder extends ItemViewBinder<NewWorksListResponse.Records, FirstPageNewWorksBinder.ViewHolder> {

    private WorkActionListener listener;
    /**
     * Defaults to true; a change affects rows bound afterwards, while rows already on screen keep
     * their state until rebound.
     */
    private boolean showFollow = true;

    @Override
    @NonNull
    protected FirstPageNewWorksBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewWorksListResponse.Records item) {
        bindWork(holder, item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_image)
        CoverView song_image;
        @BindView(R.id.song_author_header_iv)
        RadiusImageView song_author_header_iv;
        @BindView(R.id.home_follow)
        ImageButton home_follow;
        @BindView(R.id.song_author_tv)
        TextView song_author_tv;
        @BindView(R.id.song_time_tv)
        TextView song_time_tv;
        @BindView(R.id.shareNum_tv)
        TextView shareNum_tv;
        @BindView(R.id.commentNum_tv)
        TextView commentNum_tv;
        @BindView(R.id.favourNum_tv)
        TextView favourNum_tv;
        @BindView(R.id.workType_tv)
        TextView workType_tv;
        @BindView(R.id.workTitle_tv)
        TextView workTitle_tv;
        @BindView(R.id.workWord_tv)
        TextView workWord_tv;
        @BindView(R.id.workType_lyric)
        TextView workType_lyric;
        @BindView(R.id.workType_tune)
        TextView workType_tune;
        @BindView(R.id.workType_accompany)
        TextView workType_accompany;
        @BindView(R.id.workType_sing)
        TextView workType_sing;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that has been removed or not yet laid out reports NO_POSITION, and
                    // its clicks are ignored.
                    if(listener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                        // The record at the holder's adapter position comes from
                        // the adapter's live item list, not from a copy taken at bind time.
                        NewWorksListResponse.Records record = (NewWorksListResponse.Records) getAdapter().getItems().get(getAdapterPosition());
                        listener.onItemClick(getAdapterPosition(),record);
                    }
                }
            });

            home_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                        // Only the position is passed; the receiver looks up the record itself.
                        listener.onFollowClick(getAdapterPosition());
                    }
                }
            });

            song_author_header_iv.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if(listener!=null && getAdapterPosition()!=RecyclerView.NO_POSITION){
                        listener.onAuthorClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.main_item_new_works, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public void setShowFollow(boolean showFollow){
        this.showFollow =showFollow;
    }

    protected void bindWork(@NonNull ViewHolder viewHolder, @NonNull NewWorksListResponse.Records data) {
        // The default cover shows until, or instead of, the loaded image.
        viewHolder.song_image.loadImage(data.getSongImg(), R.drawable.defaultcover);
        Context context = viewHolder.itemView.getContext();
        // Owner avatar and nickname are set only when present; otherwise the default head and
        // empty text are shown.
        if (data.getOwner() != null) {
            // A null icon gets the default head directly, without calling the loader.
            if(data.getOwner().getUserIco()!=null)
            com.priretro.cx.common.imageloader.ImageLoader2.load(context, viewHolder.song_author_header_iv, data.getOwner().getUserIco(), R.drawable.def_user_head);
            else
            viewHolder.song_author_header_iv.setImageResource(R.drawable.def_user_head);
            if(data.getOwner().getNickname()!=null)
            viewHolder.song_author_tv.setText(data.getOwner().getNickname());
            else
            viewHolder.song_author_tv.setText("");
        } else {
            viewHolder.song_author_header_iv.setImageResource(R.drawable.def_user_head);
            viewHolder.song_author_tv.setText("");
        }

        // The follow button is hidden for the logged-in user's own works.
        if (!showFollow || (UserSession.getInstance().isLoggedIn() && UserSession.getInstance().getCurrentUser().getAccountId() == data.ownerId)) {
            // INVISIBLE keeps the button's space, so the row layout does not shift; visibility is
            // only set when it differs. For example, when logged in as account 42, a work with
            // ownerId 42 hides the button, and when logged out getCurrentUser is never called.
            if(viewHolder.home_follow.getVisibility() == View.VISIBLE){
                viewHolder.home_follow.setVisibility(View.INVISIBLE);
            }
        }else{
            if(viewHolder.home_follow.getVisibility() != View.VISIBLE){
                viewHolder.home_follow.setVisibility(View.VISIBLE);
            }
        }
        // Only isFollow 1 shows the followed icon; any other value shows the follow icon, and the
        // icon is set even while hidden.
        if (data.isFollow == 1) {
            viewHolder.home_follow.setImageResource(R.drawable.home_list_followed);
        } else {
            viewHolder.home_follow.setImageResource(R.drawable.home_list_follow);
        }
        viewHolder.song_time_tv.setText(data.getReleaseTime());
        viewHolder.workTitle_tv.setText(data.getSongName());
        // With no lyric the text is cleared.
        if(data.getLyric()!=null)
        viewHolder.workWord_tv.setText(data.getLyric().getSongWord());
        else
        viewHolder.workWord_tv.setText("");
        // Each count is turned into a string and put into its format resource; a favour count of
        // 7, for example, fills the favour format with "7".
        viewHolder.favourNum_tv.setText(String.format(context.getString(R.string.main_hot_favour_count), String.valueOf(data.getFavourNum())));
        viewHolder.commentNum_tv.setText(String.format(context.getString(R.string.main_hot_comment_count), String.valueOf(data.getCommentNum())));
        viewHolder.shareNum_tv.setText(String.format(context.getString(R.string.main_hot_share_count), String.valueOf(data.getShareNum())));

        String type = null;
        // Song types 1 to 6 each map to a string resource; any other value leaves the type text as
        // it was from this holder's previous bind.
        switch (data.getSongType()) {
            case 1:
                type = context.getString(R.string.music_type_1);
                break;
            case 2:
                type = context.getString(R.string.music_type_2);
                break;
            case 3:
                type = context.getString(R.string.music_type_3);
                break;
            case 4:
                type = context.getString(R.string.music_type_4);
                break;
            case 5:
                type = context.getString(R.string.music_type_5);
                break;
            case 6:
                type = context.getString(R.string.music_type_6);
                break;
        }
        if(type != null){
            viewHolder.workType_tv.setText(String.format(context.getString(R.string.main_work_item_type),type));
        }

        // Badges use GONE, unlike the follow button, so an absent part frees its space; only the
        // value 1 shows each one.
        if (data.isExistLyric == 1) {
            viewHolder.workType_lyric.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workType_lyric.setVisibility(View.GONE);
        }
        if (data.isExistTune == 1) {
            viewHolder.workType_tune.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workType_tune.setVisibility(View.GONE);
        }
        if (data.isExistMV == 1) {
            viewHolder.workType_sing.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workType_sing.setVisibility(View.GONE);
        }

        // The accompany badge depends on the tune having an accompaniment URL, not on a flag, and
        // is hidden when the tune is null.
        if (data.tune != null && data.tune.accompanyMp3Url != null) {
            viewHolder.workType_accompany.setVisibility(View.VISIBLE);
        } else {
            viewHolder.workType_accompany.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the single receiver of row, follow and author clicks; with null, clicks do nothing.
     */
    public void setListener(WorkActionListener listener) {
        this.listener = listener;
    }


    /**
     * Every position passed is the holder's adapter position at the moment of the click.
     */
    public interface WorkActionListener {
        void onItemClick(int position, NewWorksListResponse.Records records);

        void onFollowClick(int position);

        void onAuthorClick(int position);
    }
}
