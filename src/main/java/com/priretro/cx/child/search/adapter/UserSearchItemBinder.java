/*
 * Binds OwnerBean items to user rows, showing an avatar loaded through ImageLoader2 and a
 * keyword-highlighted nickname. Unlike the album and story binders, the click listener is attached
 * on each bind and captures the bound OwnerBean. That listener replaces whatever the recycled row
 * had from its previous item. setKeyword is read at bind time, and the listener field is read at
 * click time.
 */
package com.priretro.cx.child.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class UserSearchItemBinder extends ItemViewBinder<OwnerBean, UserSearchItemBinder.ViewHolder> {

    private String keyword;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OwnerBean ownerBean) {
        // def_user_head is passed to the loader as the default avatar image.
        ImageLoader2.load(holder.itemView.getContext(),holder.mAutherImage,ownerBean.getUserIco(),R.drawable.def_user_head);
        holder.mAuthorName.setText(highlightKeyword(ownerBean.getNickname()));
        // A View keeps one click listener, so rebinding replaces the old one and a recycled row
        // reports its current owner.
        bindClickListener(holder.itemView,ownerBean);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }


    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Same literal, case-sensitive wrapping as the other binders, but with a different fixed color
     * string.
     */
    private Spanned highlightKeyword(String content){
        if(!TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(content.replace(keyword, "<font color=\"#be0101\">" + keyword + "</font>"));
        }
        return Html.fromHtml(content);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = inflater.inflate(R.layout.search_item_user_layout, parent, false);
        return new ViewHolder(view);
    }

    private void bindClickListener(View itemView,final OwnerBean ownerBean) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (itemClickListener != null&&ownerBean != null) {
                    itemClickListener.onItemClick(ownerBean);
                }
            }
        });

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.song_author_header_iv)
        RadiusImageView mAutherImage;
        @BindView(R.id.song_author_tv)
        TextView mAuthorName;
        @BindView(R.id.daka_img)
        ImageView mDaKa;
        @BindView(R.id.lv_img)
        ImageView mLv;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OwnerBean user);
    }

}
