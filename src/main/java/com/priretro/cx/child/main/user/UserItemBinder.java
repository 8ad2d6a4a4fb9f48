/*
 * Renders Account items as list rows for a MultiType adapter. onCreateViewHolder inflates a row
 * and wraps it in a ViewHolder. onBindViewHolder fills the avatar, name and title text from the
 * account. The three setters store state that every row of this binder shares: operationVisible is
 * read at bind time, and the two listeners are read only at click time, so listeners can be set
 * after rows exist. A click on the row or on its operation icon fetches the clicked Account from
 * the adapter's item list by the holder's current position.
 */
package com.priretro.cx.child.main.user;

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
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.widget.RadiusImageView;

import me.drakeet.multitype.ItemViewBinder;

public class UserItemBinder extends ItemViewBinder<Account, UserItemBinder.ViewHolder> {

    /**
     * Read on each bind, so a change reaches only rows that are bound afterwards.
     */
    private boolean operationVisible;
    private ItemClickListener itemClickListener;
    private OperationClickListener operationClickListener;

    public void setOperationVisible(boolean operationVisible) {
        this.operationVisible = operationVisible;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperationClickListener(OperationClickListener operationClickListener) {
        this.operationClickListener = operationClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.main_item_user_recommend_user, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder item, @NonNull Account account) {
        // 头像
        ImageLoader2.load(item.itemView.getContext(),
                item.mAvatar, account.img_url, R.drawable.kid_pic_default_user);
        // 用户名
        item.mUserName.setText(account.nickname);
        item.mUserDescription.setText(account.veri_title);
        // GONE rather than INVISIBLE, so the hidden icon takes no layout space in the row.
        item.mUserOperation.setVisibility(operationVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-static, so its click handlers can read the enclosing binder's listeners and adapter.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        public RadiusImageView mAvatar;
        @BindView(R.id.user_name)
        public TextView mUserName;
        @BindView(R.id.user_description)
        public TextView mUserDescription;
        @BindView(R.id.user_operation)
        public ImageView mUserOperation;

        ViewHolder(final View itemView) {
            super(itemView);
            // Must come before the listeners below, because mUserOperation stays null until
            // ButterKnife assigns it.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is reported while the holder has no adapter position, for
                    // example during removal. Skipping it keeps -1 from being used as an index
                    // into the item list.
                    if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The cast relies on the item at this holder's position being an Account,
                        // which is the type this binder renders.
                        Account account = (Account) UserItemBinder.this.getAdapter()
                                .getItems().get(getAdapterPosition());
                        itemClickListener.onItemClick(account);
                    }
                }
            });
            mUserOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Account account = (Account) UserItemBinder.this.getAdapter()
                                .getItems().get(getAdapterPosition());
                        operationClickListener.onOperationClick(getAdapterPosition(), account);
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(Account account);
    }

    public interface OperationClickListener {
        void onOperationClick(int position, Account account);
    }
}
