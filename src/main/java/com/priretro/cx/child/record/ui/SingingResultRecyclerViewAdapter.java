/*
 * Shows one row per lyric line, with a single selected row drawn in white text and its top and
 * bottom lines and three action buttons visible, while every other row gets gray text and hidden
 * controls. Row and button clicks are passed to an OnItemActionListener with the row's adapter
 * position, and a row click also records that row as selected. Rows whose model has isAudition set
 * show one shared animation drawable on their audition button, which startAnimation and
 * stopAnimation drive for all those rows at once. Both button drawables are loaded lazily when the
 * first holder is created.
 */
package com.priretro.cx.child.record.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.record.model.SingingResultAdapterItemModel;

import java.util.List;

public class SingingResultRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept as passed in, and a null list yields zero rows.
     */
    private List<SingingResultAdapterItemModel> items;
    /**
     * Static left icon for rows that are not auditioning; it is loaded once and shared by every
     * row.
     */
    private Drawable auditionBackground;
    /**
     * One drawable instance is shared by all rows whose model has isAudition set, so starting or
     * stopping it affects each of those rows together.
     */
    private AnimationDrawable playingAnimation;
    private OnItemActionListener listener;
    private Context context;
    /**
     * Row drawn as selected; it starts at 0, so the first row begins highlighted. A row click sets
     * it, and the change takes effect as each row is next bound.
     */
    private int selectedPosition = 0;

    public SingingResultRecyclerViewAdapter(List<SingingResultAdapterItemModel> data) {
        items = data;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        if (playingAnimation != null) {
            playingAnimation.start();
        }
    }

    /**
     * Besides stopping, it jumps back to the first frame so the icon does not stay frozen
     * mid-animation.
     */
    public void stopAnimation() {
        if (playingAnimation != null) {
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.singing_result_recyclerview_item_layout, parent, false);

        // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be set
        // here or the icon would not show.
        if (auditionBackground == null) {
            auditionBackground = context.getResources().getDrawable(
                    R.drawable.select_audition_bg);
            auditionBackground.setBounds(0, 0, auditionBackground.getMinimumWidth(),
                    auditionBackground.getMinimumHeight());
        }

        if (playingAnimation == null) {
            playingAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.audio_playing_anim);
            // The animation takes the static icon's minimum size, so the audition icon keeps one
            // size when it switches between the two.
            playingAnimation.setBounds(0, 0, auditionBackground.getMinimumWidth(),
                    auditionBackground.getMinimumHeight());
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        ViewHolder vh = (ViewHolder) holder;
        SingingResultAdapterItemModel model = items.get(position);

        // line_top's visibility stands for the whole group, and the five views are toggled only
        // when it shows that a recycled holder is in the other state. INVISIBLE rather than GONE
        // keeps the row height the same whether the row is selected or not.
        if(position == selectedPosition) {
            if(vh.line_top.getVisibility() != View.VISIBLE) {
                vh.line_top.setVisibility(View.VISIBLE);
                vh.line_bottom.setVisibility(View.VISIBLE);
                vh.rerecord.setVisibility(View.VISIBLE);
                vh.audition.setVisibility(View.VISIBLE);
                vh.modify_lyric.setVisibility(View.VISIBLE);
            }
            vh.lyric.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            if(vh.line_top.getVisibility() == View.VISIBLE) {
                vh.line_top.setVisibility(View.INVISIBLE);
                vh.line_bottom.setVisibility(View.INVISIBLE);
                vh.rerecord.setVisibility(View.INVISIBLE);
                vh.audition.setVisibility(View.INVISIBLE);
                vh.modify_lyric.setVisibility(View.INVISIBLE);
            }
            vh.lyric.setTextColor(Color.parseColor("#4B4B4C"));
        }

        // The icon is set on every bind, since a recycled holder may still carry the other one.
        if (model.isAudition) {
            vh.audition.setCompoundDrawables(playingAnimation, null, null, null);
        } else {
            Drawable drawableLeft = auditionBackground;
            vh.audition.setCompoundDrawables(drawableLeft, null, null, null);
        }

        vh.lyric.setText(model.lyric);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line_top)
        ImageView line_top;
        @BindView(R.id.line_bottom)
        ImageView line_bottom;
        @BindView(R.id.lyric)
        TextView lyric;
        @BindView(R.id.rerecord)
        TextView rerecord;
        @BindView(R.id.audition)
        TextView audition;
        @BindView(R.id.modify_lyric)
        TextView modify_lyric;

        /**
         * Fields are bound before any listener is attached because they are null until
         * ButterKnife.bind runs. Each click reports getAdapterPosition(), which is
         * RecyclerView.NO_POSITION while the holder has no current position, so listeners should
         * check for it.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is recorded before the listener runs, so a listener that
                    // refreshes the list redraws with the new selection.
                    selectedPosition = getAdapterPosition();
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
            rerecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRerecordClick(getAdapterPosition());
                    }
                }
            });
            audition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAuditionClick(getAdapterPosition());
                    }
                }
            });
            modify_lyric.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onModifyLyricClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Click callbacks, each given the adapter position of the row that was tapped.
     */
    public interface OnItemActionListener {
        void onItemClick(int position);

        void onRerecordClick(int position);

        void onAuditionClick(int position);

        void onModifyLyricClick(int position);
    }
}
