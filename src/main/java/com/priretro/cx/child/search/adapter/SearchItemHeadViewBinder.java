/*
 * Turns each WorksHeadBean into a header row. The holder binds its three views with ButterKnife
 * once at creation. onBindViewHolder only sets the title text and the visibility of the right-hand
 * views, and no click handling is attached here.
 */
package com.priretro.cx.child.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.main.model.WorksHeadBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds a WorksHeadBean section header from search_item_head_view_layout: a title, plus a
 * right text and arrow for type 1.
 */
public class SearchItemHeadViewBinder extends ItemViewBinder<WorksHeadBean, SearchItemHeadViewBinder.ViewHolder> {
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to the protected createViewHolder so a subclass can change the inflated
        // layout.
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new ViewHolder(inflater.inflate(R.layout.search_item_head_view_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SearchItemHeadViewBinder.ViewHolder holder, @NonNull WorksHeadBean searchResultHeadBean) {
        // Type 1 sets both views to VISIBLE. Other types set both views to GONE.
        if (searchResultHeadBean.type == 1) {
            holder.mArrows.setVisibility(View.VISIBLE);
            holder.mRightText.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility explicitly, so a recycled holder last bound to type 1
            // does not keep showing the text and arrow.
            holder.mArrows.setVisibility(View.GONE);
            holder.mRightText.setVisibility(View.GONE);
        }
        holder.mTitleName.setText(searchResultHeadBean.name);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_name)
        TextView mTitleName;
        @BindView(R.id.right_text)
        TextView mRightText;
        @BindView(R.id.arrows_img)
        ImageView mArrows;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. This must run before onBindViewHolder
            // touches them, or they are still null.
            ButterKnife.bind(this, itemView);
        }
    }
}
