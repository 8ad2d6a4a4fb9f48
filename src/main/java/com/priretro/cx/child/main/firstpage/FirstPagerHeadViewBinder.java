/*
 * Renders the head row of a MultiType list: a looping image banner plus six type labels. Each bind
 * refills the banner, and recycling stops its autoplay. A tap on label N is reported to the
 * TypeListener as the number N, from 1 to 6. The listener lives on the binder and is read at tap
 * time, so every row this binder created shares it.
 */
package com.priretro.cx.child.main.firstpage;

import android.content.Context;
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
import com.priretro.cx.common.imageloader.GlideApp;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class FirstPagerHeadViewBinder extends ItemViewBinder {


    /**
     * This may be called before or after rows exist. Holders read the field when a tap happens, so
     * a replacement takes effect on existing rows too.
     */
    public void setListener(TypeListener listener) {
        this.listener = listener;
    }

    public interface TypeListener {
        /**
         * type is 1 to 6, matching the label type_1_tv to type_6_tv that was tapped.
         */
        void onTypeClick(int type);
    }

    private TypeListener listener;

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast relies on this binder's rows being the ViewHolder built in createViewHolder.
        stopBanner((ViewHolder) holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a WorksHeadBean, or the cast throws ClassCastException.
        bindBanners((ViewHolder) holder, (WorksHeadBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's root params be resolved.
        View view = inflater.inflate(R.layout.main_item_head_view, parent, false);
        return new ViewHolder(view);
    }

    protected void bindBanners(@NonNull ViewHolder holder, @NonNull WorksHeadBean item) {
        // A new list is built on every bind. It holds two entries, both the same drawable resource
        // id, so the banner shows two pages. The image loader receives these Integer ids as its
        // path.
        ArrayList<Integer> images=new ArrayList<>();
        images.add(R.drawable.banner);
        images.add(R.drawable.banner);
        holder.showImages(images);
    }

    protected void stopBanner(@NonNull ViewHolder holder) {
        // The base hook runs first. Then autoplay is stopped so a recycled row's banner does not
        // keep paging while it is detached or reused.
        super.onViewRecycled(holder);
        holder.mBannerView.stopAutoPlay();
    }

    /**
     * This is an inner class rather than a static one, so onClick can read the enclosing binder's
     * listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.banner)
        Banner mBannerView;

        private List<Integer> images;

        @BindView(R.id.type_1_tv)
        TextView type_1_tv;

        @BindView(R.id.type_2_tv)
        TextView type_2_tv;

        @BindView(R.id.type_3_tv)
        TextView type_3_tv;

        @BindView(R.id.type_4_tv)
        TextView type_4_tv;

        @BindView(R.id.type_5_tv)
        TextView type_5_tv;

        @BindView(R.id.type_6_tv)
        TextView type_6_tv;

        ViewHolder(View view) {
            super(view);
            // Binding must happen before the listener setup below. Until then every @BindView
            // field is null.
            ButterKnife.bind(this, view);

            type_1_tv.setOnClickListener(this);
            type_2_tv.setOnClickListener(this);
            type_3_tv.setOnClickListener(this);
            type_4_tv.setOnClickListener(this);
            type_5_tv.setOnClickListener(this);
            type_6_tv.setOnClickListener(this);

            // Each images entry arrives here as path. Glide loads it centre-cropped without a
            // fade, showing the default banner picture until the load finishes.
            mBannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, View imageView) {
                    loadImage(context, path, (ImageView) imageView);
                }

                public void loadImage(Context context, Object path, ImageView imageView) {
                    GlideApp.with(context)
                            .load(path)
                            .centerCrop()
                            .dontAnimate()
                            .placeholder(R.drawable.kid_pic_banner_default)
                            .into(imageView);
                }
            });
            mBannerView.setBannerStyle(1);
            mBannerView.setIndicatorGravity(6);
            // This is the autoplay delay between pages, in milliseconds.
            mBannerView.setDelayTime(5000);
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            });
        }

        @Override
        public void onClick(View view) {
            // The clicked view's id selects the number passed on. Ids other than the six labels
            // fall through with no effect. A tap is also dropped while no listener is set.
            switch (view.getId()) {
                case R.id.type_1_tv:
                    if (listener != null) {
                        listener.onTypeClick(1);
                    }
                    break;
                case R.id.type_2_tv:
                    if (listener != null) {
                        listener.onTypeClick(2);
                    }
                    break;
                case R.id.type_3_tv:
                    if (listener != null) {
                        listener.onTypeClick(3);
                    }
                    break;
                case R.id.type_4_tv:
                    if (listener != null) {
                        listener.onTypeClick(4);
                    }
                    break;
                case R.id.type_5_tv:
                    if (listener != null) {
                        listener.onTypeClick(5);
                    }
                    break;
                case R.id.type_6_tv:
                    if (listener != null) {
                        listener.onTypeClick(6);
                    }
                    break;
            }
        }

        void showImages(List<Integer> images) {
            // The list is stored and handed to the banner before start() begins playback. Any
            // exception the banner throws is printed and swallowed, which leaves the banner as it
            // was.
            try {
                this.images = images;
                mBannerView.setImages(images);
                mBannerView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
