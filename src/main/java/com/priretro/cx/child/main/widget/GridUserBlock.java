/*
 * A titled section holding a GridUserView of Account entries and a more link. The constructors
 * inflate the layout into this view and bind the three children. bindUsers sets visibility and
 * fills the grid, while the two setters forward the user listener to the grid and the more
 * listener to the link.
 */
package com.priretro.cx.child.main.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;

import java.util.List;

public class GridUserBlock extends ConstraintLayout {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.user_view)
    GridUserView mUserView;
    @BindView(R.id.more)
    TextView mMore;

    public GridUserBlock(Context context) {
        super(context);
        initView();

    }

    public GridUserBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GridUserBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Status 0 or a null or empty list hides the whole block. Otherwise the title, grid and more
     * link are shown.
     */
    public void bindUsers(int status, String title, List<Account> list) {
        // a zero status or an empty list hides the whole block
        if (status == 0 || list == null || list.isEmpty()) {
            mMore.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mUserView.setVisibility(View.GONE);
            return;
        }
        mUserView.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        // Here the more link is shown whenever the grid is; unlike GridStoryBlock, no service map
        // decides it.
        mMore.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        mUserView.setUserList(list);
    }

    public void setUserClickListener(GridUserView.OnUserClickListener listener) {
        // The grid stores the listener and reads it at click time, so it can be set before or
        // after bindUsers.
        mUserView.setUserClickListener(listener);
    }

    public void setMoreClickListener(View.OnClickListener listener){
        mMore.setOnClickListener(listener);
    }

    private void initView() {
        // Binding must follow inflation, because each bound view is looked up and a missing one
        // throws.
        inflate(getContext(), R.layout.main_widget_grid_user_block, this);
        ButterKnife.bind(this);
    }
}
