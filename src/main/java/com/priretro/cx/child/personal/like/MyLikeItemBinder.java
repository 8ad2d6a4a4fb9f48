/*
 * Shows one liked work in a multitype list: its cover, the owner's avatar and name, tag labels for
 * lyric, tune, sing and accompaniment, the favour, comment and share counts, and a music-type
 * label. The adapter calls onCreateViewHolder, which inflates the row and lets ButterKnife fill
 * the holder's fields. It then calls onBindViewHolder, which passes each item to bindData. Tapping
 * the avatar opens the owner's home page, and tapping the row opens the work's detail page by its
 * works id.
 */
package com.priretro.cx.child.personal.like;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.UserInfo;
import com.priretro.cx.child.common.widget.CoverView;
import com.priretro.cx.child.main.work.WorkDetailActivity;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.child.common.util.UserSession;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Bound to items of type MyLikeListInfo.RecordsBean. The two overrides only forward to the
 * protected inflateViewHolder and bindData.
 */
public class MyLikeItemBinder extends ItemViewBinder<MyLikeListInfo.RecordsBean, MyLikeItemBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyLikeListInfo.RecordsBean item) {
        bindData(holder, item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * Creates the view holder, just like onCreateViewHolder in adapter.
     *
     * @param inflater the inflater to inflate the item layout.
     * @param parent   the parent in adapter.
     * @return a view holder.
     */
    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With false, the view is not attached here; the RecyclerView adds the row itself, while
        // parent still supplies the layout params.
        View root = inflater.inflate(R.layout.main_item_new_works, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Binds data, just like onBindViewHolder in adapter.
     *
     * @param holder the holder binder recycled.
     * @param item   the data to display.
     */
    protected void bindData(@NonNull ViewHolder holder, @NonNull MyLikeListInfo.RecordsBean item) {
        // With no works bean, the method returns before touching any view, so a recycled holder
        // keeps what it showed for its previous item.
        if (item.getWorksBean() == null) return;
        holder.song_image.loadImage(item.getWorksBean().getCoverUrl(), R.drawable.image_pictures_no);
        Context context = holder.itemView.getContext();
        if(item.getWorksBean()!=null){
            // Read once per bind, so the avatar click below compares against this snapshot and not
            // against the session state at click time.
            UserInfo user = UserSession.getInstance().getCurrentUser();
            MyLikeListInfo.RecordsBean.WorksBeanBean.OwnerBean owner=item.getWorksBean().getOwner();
            if(owner!=null){
                ImageLoader2.load(context, holder.song_author_header_iv, owner.getHeadUrl(), R.drawable.def_user_head);
                holder.song_author_tv.setText(owner.getName());
                // A new listener is set on each bind and replaces the one from the holder's
                // earlier item. When owner is null, the old listener, avatar and name stay in
                // place.
                holder.song_author_header_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // opens the owner's page unless the owner is the current user
                        if (user != null && user.getAccountId() != owner.getAccountId()) {
                            HomePageActivity.start(context, owner.getAccountId());
                        }
                    }
                });
            }
            // The follow button from the shared layout is always hidden in this list.
            holder.home_follow.setVisibility(View.GONE);
            // Each flag shows its tag only when it equals 1; 0 or any other value hides the tag.
            if (item.getWorksBean().getLyricFlag() == 1) {
                holder.workType_lyric.setVisibility(View.VISIBLE);
            } else {
                holder.workType_lyric.setVisibility(View.GONE);
            }
            if (item.getWorksBean().getTuneFlag() == 1) {
                holder.workType_tune.setVisibility(View.VISIBLE);
            } else {
                holder.workType_tune.setVisibility(View.GONE);
            }
            if (item.getWorksBean().getSingFlag() == 1) {
                holder.workType_sing.setVisibility(View.VISIBLE);
            } else {
                holder.workType_sing.setVisibility(View.GONE);
            }
            // The accompaniment tag depends on an accompaniment object with a non-empty mp3 url,
            // not on a flag. A null object, or a null or empty url, hides the tag.
            if (item.getWorksBean().getAccompany()!=null&&!TextUtils.isEmpty(item.getWorksBean().getAccompany().accompanyMp3Url)) {
                holder.workType_accompany.setVisibility(View.VISIBLE);
            } else {
                holder.workType_accompany.setVisibility(View.GONE);
            }
        }
        holder. song_time_tv.setText(item.getWorksBean().getTime());
        holder.workTitle_tv.setText(item.getWorksBean().getTitle());
        holder.workWord_tv.setVisibility(View.GONE);
        // Each count is turned into a string and placed into a format resource; for example, a
        // favour count of 12 becomes "12" and fills the placeholder of main_hot_favour_count.
        holder.favourNum_tv.setText(String.format(context.getString(R.string.main_hot_favour_count), String.valueOf(item.getWorksBean().getFavourCount())));
        holder.commentNum_tv.setText(String.format(context.getString(R.string.main_hot_comment_count), String.valueOf(item.getWorksBean().getCommentCount())));
        holder.shareNum_tv.setText(String.format(context.getString(R.string.main_hot_share_count), String.valueOf(item.getWorksBean().getShareCount())));
        // Music types 1 to 6 map to their labels. For any other value, type stays null, the check
        // below fails, and workType_tv keeps whatever text it had.
        String type = null;
        switch (item.getWorksBean().getMusicType()) {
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
        if(!TextUtils.isEmpty(type)){
            holder.workType_tv.setText(String.format(context.getString(R.string.main_work_item_type), type));
        }
    }

    /**
     * An inner, non-static class, so the row click can reach the enclosing binder's adapter and
     * its item list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.song_image)
        CoverView song_image;//背景图片
        @BindView(R.id.song_author_header_iv)
        RadiusImageView song_author_header_iv;//歌曲作者头像
        @BindView(R.id.home_follow)
        ImageButton home_follow;//关注
        @BindView(R.id.song_author_tv)
        TextView song_author_tv;//歌曲作者
        @BindView(R.id.song_time_tv)
        TextView song_time_tv;//歌曲新增时间
        @BindView(R.id.shareNum_tv)
        TextView shareNum_tv;//歌曲被分享次数
        @BindView(R.id.commentNum_tv)
        TextView commentNum_tv;//歌曲被评论次数
        @BindView(R.id.favourNum_tv)
        TextView favourNum_tv;//歌曲收藏次数
        @BindView(R.id.workType_tv)
        TextView workType_tv;//歌曲类型
        @BindView(R.id.workTitle_tv)
        TextView workTitle_tv;//歌曲名
        @BindView(R.id.workWord_tv)
        TextView workWord_tv;//词
        @BindView(R.id.workType_lyric)
        TextView workType_lyric;//有词的tag
        @BindView(R.id.workType_tune)
        TextView workType_tune;//有曲的tag
        @BindView(R.id.workType_accompany)
        TextView workType_accompany;//有伴唱的tag
        @BindView(R.id.workType_sing)
        TextView workType_sing;//有演唱的tag

        ViewHolder(View item) {
            super(item);
            // Fills the @BindView fields through the generated binding class. The returned
            // Unbinder is not kept, so the fields stay bound for the holder's lifetime.
            ButterKnife.bind(this, item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to an adapter item, for
                    // example after removal, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is read from the adapter's list at click time, so the click follows
                    // the current position even after items above it change. The cast expects this
                    // position to hold a RecordsBean.
                    MyLikeListInfo.RecordsBean bean = (MyLikeListInfo.RecordsBean) getAdapter().getItems().get(getAdapterPosition());
                    // A null entry in the list ends the click without opening the detail page.
                    if (bean == null) return;
                    WorkDetailActivity.startFromId(item.getContext(), bean.getWorksId());
                }
            });
        }
    }
}
