/*
 * A compound view holding a title, a "more" link and a GridAlbumView, inflated from its own layout
 * into itself on construction. bindAlbums decides what shows. With zero columns, or no albums at
 * all, all three children are hidden. Otherwise the title and the grid show, and the more link
 * shows only when queries has entries. Click handling is passed through to the grid and to the
 * more link.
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
import com.priretro.cx.child.common.model.Album;

import java.util.HashMap;
import java.util.List;

public class GridAlbumBlock extends ConstraintLayout {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.story_view)
    GridAlbumView mAlbumView;

    private int columnCount;

    public GridAlbumBlock(Context context) {
        super(context);
        initView();
    }

    public GridAlbumBlock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GridAlbumBlock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * columnCount and queries only decide visibility here; they are neither stored nor passed on.
     * For example, 3 columns, 6 albums and empty queries show the title and grid but hide the more
     * link.
     */
    public void bindAlbums(int columnCount, String title, HashMap<String, String> queries,
                           List<Album> albums) {
        // The children are hidden rather than the block, so the block itself keeps its own
        // visibility.
        if (columnCount == 0 || albums == null || albums.isEmpty()) {
            mMore.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mAlbumView.setVisibility(View.GONE);
        } else {
            if (queries == null || queries.isEmpty()) {
                mMore.setVisibility(View.GONE);
            } else {
                mMore.setVisibility(View.VISIBLE);
            }
            mAlbumView.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
            mAlbumView.setAlbumList(albums);
        }
    }

    /**
     * Relies on initView having bound mAlbumView, which every constructor ensures.
     */
    public void setAlbumClickListener(GridAlbumView.OnAlbumClickListener albumClickListener) {
        mAlbumView.setAlbumClickListener(albumClickListener);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    /**
     * Inflating with this as the root attaches the layout's views to the block, so
     * ButterKnife.bind(this) can then find them; binding must come after inflation.
     */
    private void initView() {
        inflate(getContext(), R.layout.main_widget_grid_album_block, this);
        ButterKnife.bind(this);
    }
}
