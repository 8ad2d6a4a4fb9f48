/*
 * Shows a list of Account entries as child item views and reports which user is tapped.
 * setUserList replaces the children with one item per account from createUserItem. That method
 * tags the item with its Account, loads the avatar with a default drawable, and sets the name and
 * first skill. onClick hands the tagged Account to the listener from setUserClickListener.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.widget.AutoGridLayout;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

import java.util.List;

public class GridUserView extends AutoGridLayout implements View.OnClickListener {

    private OnUserClickListener userClickListener;
    private LinearLayout.LayoutParams layoutParams;


    public GridUserView(Context context) {
        super(context);
    }

    public GridUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // Only items built by createUserItem carry this click listener, so a non-null tag is an
        // Account.
        Account user = (Account) v.getTag();
        if (userClickListener != null) {
            userClickListener.onUserClick(user);
        }
    }

    public void setUserClickListener(OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    public void setUserList(List<Account> list) {
        if (list == null) {
            // A null list keeps the old items; an empty list clears them.
            return;
        }
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // Removing first makes the call a replacement: two accounts leave two items.
        removeAllViews();
        for (Account user : list) {
            View view = createUserItem(user);
            addView(view, layoutParams);
        }
    }

    private View createUserItem(Account account) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_hot_grid_user, this, false);
        view.setTag(account);
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        ImageLoader2.loadAvatar(getContext(), holder.mUserImage, account.img_url, R.drawable.kid_pic_default_user);
        holder.mUserName.setText(account.nickname);
        // Only the first good_at entry is shown, so for good_at of A and B the description reads
        // A. With a null or empty list the text is not set, and the freshly inflated item keeps
        // its layout's own text.
        if (account.good_at != null && !account.good_at.isEmpty()) {
            holder.mUserDescription.setText(account.good_at.get(0));
        }
        return view;
    }

    public interface OnUserClickListener {
        void onUserClick(Account user);
    }

    class ViewHolder {

        @BindView(R.id.user_image)
        RadiusImageView mUserImage;
        @BindView(R.id.user_name)
        TextView mUserName;
        @BindView(R.id.user_description)
        TextView mUserDescription;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
