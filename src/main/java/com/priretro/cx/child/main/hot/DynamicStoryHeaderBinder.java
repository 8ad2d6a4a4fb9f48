/*
 * Renders the hot list's header: a banner of BannerInfo, a vertical stack of content blocks
 * described by the item's BlockConfig list and JSON data, and an optional bottom title with a
 * "more" link. bindHeader builds block views only when it receives a different configs list. It
 * caches them on the binder and moves them into whichever holder is being bound. Taps on banners,
 * blocks and the bottom link are turned into HeaderListener calls, each carrying a tag and often a
 * query map. Recycling a row stops its banner autoplay.
 */
package com.priretro.cx.child.main.hot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.main.model.BannerInfo;
import com.priretro.cx.child.main.model.BlockConfig;
import com.priretro.cx.child.main.model.HeaderWrapper;
import com.priretro.cx.child.main.model.HotType;
import com.priretro.cx.child.main.model.Song;
import com.priretro.cx.child.main.widget.GridAlbumBlock;
import com.priretro.cx.child.main.widget.GridAlbumView;
import com.priretro.cx.child.main.widget.GridStoryBlock;
import com.priretro.cx.child.main.widget.GridStoryTypeBlock;
import com.priretro.cx.child.main.widget.GridStoryTypeView;
import com.priretro.cx.child.main.widget.GridStoryView;
import com.priretro.cx.child.main.widget.GridUserBlock;
import com.priretro.cx.child.main.widget.GridUserView;
import com.priretro.cx.child.main.widget.LinearVerticalStoryBlock;
import com.priretro.cx.common.util.JsonUtils;
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.zaltatro.cx.child.common.util.Navigator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class DynamicStoryHeaderBinder extends ItemViewBinder {

    /**
     * These block views are cached on the binder, not on a holder, so every header row of this
     * binder shares them. A view has at most one parent, so bindHeader detaches each one before
     * adding it.
     */
    private List<View> blockViews = new ArrayList<>();
    /**
     * This holds the configs list last rendered. It is compared by reference, so a new list with
     * equal contents still triggers a rebuild.
     */
    private List<BlockConfig> lastConfigs;
    /**
     * This map is replaced on every bind with the item's map and read when the bottom "more" label
     * is tapped. It therefore reflects the most recently bound header, and it is null if that
     * item's map was null.
     */
    private HashMap<String, String> bottomQueryMap=new HashMap<>();


    /**
     * The listener is read when a tap happens, so setting it after rows exist still affects them.
     */
    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public interface HeaderListener {
        void onTypeClick(HotType type, HashMap<String, String> queryMap);

        void onSongClick(String tag, Song song);

        void onStoryMore(String tag, HashMap<String, String> queryMap);

        void onAlbumClick(String tag, Album album);

        void onAlbumMore(String tag, HashMap<String, String> queryMap);

        void onUserClick(String tag, Account account);

        void onUserMore(String tag);
    }

    private HeaderListener listener;

    @Override
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        stopBanner((ViewHolder) holder);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a HeaderWrapper, or the cast throws ClassCastException.
        bindHeader((ViewHolder) holder, (HeaderWrapper) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.main_item_hot_dynamic_stroy_header, parent, false);
        return new ViewHolder(view);
    }

    protected void bindHeader(@NonNull ViewHolder holder, @NonNull HeaderWrapper item) {
        // This is stored before anything else, so the bottom "more" tap always uses the map of the
        // latest bind.
        bottomQueryMap=item.bottomBlockQueryMap;
        // The bottom title and link are hidden when the show flag is 0 or the list is empty. Any
        // other flag value shows them. For example, flag 1 with a non-empty list sets the title to
        // field_name and makes both visible.
        if (item.isBottomBlockListShow == 0 || (item.isBottomBlockListEmpty)) {
            holder.mBottomBlockTitle.setVisibility(View.GONE);
            holder.mBottomBlockMore.setVisibility(View.GONE);
        }else{
            holder.mBottomBlockTitle.setText(item.field_name);
            holder.mBottomBlockTitle.setVisibility(View.VISIBLE);
            holder.mBottomBlockMore.setVisibility(View.VISIBLE);
        }

        holder.showBanners(item.banners);
        Context context = holder.itemView.getContext();
        JSONObject json = item.dataJsonObject;
        List<BlockConfig> configs = item.configs;
        // The blocks are rebuilt only when this item carries a different configs instance than the
        // last bind. For the first bind, lastConfigs is null, so any non-null list builds.
        // Rebinding the same item reuses the cached views.
        if (lastConfigs != configs) {
            // The old views are dropped from the cache. The new ones are built from this item's
            // JSON.
            blockViews.clear();
            for (BlockConfig config : configs) {
                String key_name = config.key_name;
                int type = config.type;
                int is_show = config.is_show;
                HashMap<String, String> field_classes_id = config.field_classes_id;
                String field_name = config.field_name;
                // The type selects the kind of block. A type outside 1 to 5 is skipped, and so is
                // a block whose creator returns null. For example, types [1, 9, 2] with the key
                // for the type-2 entry absent from the JSON yield only the story block.
                switch (type) {
                    case 1:
                        GridStoryBlock storyBlock = createStoryBlock(context, json, key_name, is_show, field_classes_id, field_name);
                        if (storyBlock != null) {
                            blockViews.add(storyBlock);
                        }
                        break;
                    case 2:
                        GridAlbumBlock albumBlock = createAlbumBlock(context, json, key_name, is_show, field_classes_id, field_name);
                        if (albumBlock != null) {
                            blockViews.add(albumBlock);
                        }
                        break;
                    case 3:
                        GridUserBlock userBlock = createUserBlock(context, json, key_name, is_show, field_name);
                        if (userBlock != null) {
                            blockViews.add(userBlock);
                        }
                        break;
                    case 4:
                        LinearVerticalStoryBlock linearVerticalStoryBlock = createLinearStoryBlock(context, json, key_name, is_show, field_name);
                        if (linearVerticalStoryBlock != null) {
                            blockViews.add(linearVerticalStoryBlock);
                        }
                        break;
                    case 5:
                        GridStoryTypeBlock storyTypeBlock = createStoryTypeBlock(context, json, key_name, is_show, field_name);
                        if (storyTypeBlock != null) {
                            blockViews.add(storyTypeBlock);
                        }
                        break;
                }
            }
        }
        // Emptying the container first keeps re-added views from stacking up across binds.
        holder.mContainer.removeAllViews();
        for (View view : blockViews) {
            // A cached block may still sit in another row's container, or in this one. It must be
            // detached first, or addView throws IllegalStateException because the child already
            // has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            holder.mContainer.addView(view);

        }
        // This is recorded only after the container is filled, so the next bind can compare
        // against it.
        lastConfigs = configs;
    }

    protected void stopBanner(@NonNull ViewHolder holder) {
        // The base hook runs, then autoplay stops so the banner does not keep paging in a recycled
        // row.
        super.onViewRecycled(holder);
        holder.mBannerView.stopAutoPlay();
    }

    @Nullable
    private GridStoryTypeBlock createStoryTypeBlock(Context context, JSONObject json, String key_name, int is_show, String field_name) {
        try {
            // optJSONArray returns null when the key is absent or is not an array. Calling
            // toString on that null throws, and the catch below turns that, or any parse failure,
            // into null, so the block is omitted.
            List<HotType> hotTypes = JsonUtils.parseList(json.optJSONArray(key_name).toString(), HotType.class);
            GridStoryTypeBlock storyTypeBlock = new GridStoryTypeBlock(context);
            storyTypeBlock.bindTypes(is_show, hotTypes);
            storyTypeBlock.setTypeClickListener(new GridStoryTypeView.OnTypeClickListener() {
                @Override
                public void onTypeClick(HotType type) {
                    if (listener != null) {
                        // A fresh map is built per tap, holding the tapped type's two ids
                        // converted to strings.
                        HashMap<String, String> queryMap = new HashMap<>();
                        queryMap.put("classes_type", String.valueOf(type.type));
                        queryMap.put("theme_classes_id", String.valueOf(type.theme_classes_id));
                        listener.onTypeClick(type, queryMap);
                    }
                }
            });
            return storyTypeBlock;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private LinearVerticalStoryBlock createLinearStoryBlock(Context context, JSONObject json, String key_name, int is_show, String field_name) {
        try {
            List<Song> songs = JsonUtils.parseList(json.optJSONArray(key_name).toString(), Song.class);
            LinearVerticalStoryBlock block = new LinearVerticalStoryBlock(context);
            // This block gets the config's show flag, its name and the parsed songs. A missing or
            // invalid array makes the method return null, the same as the other creators.
            block.setStoryData(is_show, field_name, songs);
            return block;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridUserBlock createUserBlock(Context context, JSONObject json, String key_name, int is_show, String field_name) {
        try {
            List<Account> accountList = JsonUtils.parseList(json.optJSONArray(key_name).toString(), Account.class);
            GridUserBlock userBlock = new GridUserBlock(context);
            userBlock.bindUsers(is_show, field_name, accountList);
            userBlock.setUserClickListener(new GridUserView.OnUserClickListener() {

                @Override
                public void onUserClick(Account account) {
                    if (listener != null) {
                        // The block's field_name is the tag, so the listener can tell which block
                        // the user came from.
                        listener.onUserClick(field_name, account);
                    }
                }
            });
            userBlock.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // This passes only the tag. Unlike the album and story "more" taps, it
                        // carries no query map.
                        listener.onUserMore(field_name);
                    }
                }
            });
            return userBlock;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridAlbumBlock createAlbumBlock(Context context, JSONObject json, String key_name, int is_show, HashMap<String, String> field_classes_id, String field_name) {
        try {
            List<Album> albums = JsonUtils.parseList(json.optJSONArray(key_name).toString(), Album.class);
            GridAlbumBlock albumBlock = new GridAlbumBlock(context);
            albumBlock.bindAlbums(is_show, field_name, field_classes_id, albums);
            albumBlock.setAlbumClickListener(new GridAlbumView.OnAlbumClickListener() {

                @Override
                public void onAlbumClick(Album album) {
                    if (listener != null) {
                        listener.onAlbumClick(field_name, album);
                    }
                }
            });
            albumBlock.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The config's field_classes_id map instance is passed as the query on
                        // every tap, so a listener that changes it alters later taps.
                        listener.onAlbumMore(field_name, field_classes_id);
                    }
                }
            });
            return albumBlock;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    private GridStoryBlock createStoryBlock(Context context, JSONObject json, String key_name, int is_show, HashMap<String, String> field_classes_id, String name) {
        try {
            List<Song> songs = JsonUtils.parseList(json.optJSONArray(key_name).toString(), Song.class);
            GridStoryBlock storyBlock = new GridStoryBlock(context);
            storyBlock.bindData(is_show, name, field_classes_id, songs);
            storyBlock.setSongClickListener(new GridStoryView.OnSongClickListener() {

                @Override
                public void onSongClick(Song song) {
                    if (listener != null) {
                        listener.onSongClick(name, song);
                    }
                }
            });
            storyBlock.setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStoryMore(name, field_classes_id);
                    }
                }
            });
            return storyBlock;
        } catch (Exception e) {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.banner)
        Banner mBannerView;

        @BindView(R.id.container)
        LinearLayout mContainer;

        @BindView(R.id.bottom_block_title)
        TextView mBottomBlockTitle;

        @BindView(R.id.bottom_block_more)
        TextView mBottomBlockMore;

        /**
         * This is the list last passed to showBanners. A click position indexes into it.
         */
        private List<BannerInfo> banners;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            mBannerView.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, View imageView) {
                    loadBannerImage(context, path, (ImageView) imageView);
                }

                public void loadBannerImage(Context context, Object path, ImageView imageView) {
                    // Each element handed to setImages arrives here as path. It is cast back to
                    // BannerInfo and only its img_url is loaded, with the default picture as
                    // placeholder.
                    BannerInfo info = (BannerInfo) path;
                    ImageLoader2.load(context, imageView, info.img_url, R.drawable.kid_pic_banner_default);
                }
            });
            mBannerView.setBannerStyle(1);
            mBannerView.setIndicatorGravity(6);
            mBannerView.setDelayTime(5000);
            mBannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // This guards against a click before showBanners has stored a list.
                    if (banners == null || view.getContext() == null) {
                        return;
                    }
                    // The position indexes into the stored list. Only jump_type 1 opens a web
                    // view, using content.click. Any other jump type does nothing.
                    BannerInfo info = banners.get(position);
                    if (info.jump_type == 1) {
                        Navigator.openWebView(view.getContext(), info.content.click, "");
                    }
                }
            });
            mBottomBlockMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The tag is the title text currently shown. The query is the binder-wide
                        // bottomQueryMap from the most recent bind, not necessarily this row's
                        // item.
                        listener.onStoryMore(mBottomBlockTitle.getText().toString(), bottomQueryMap);
                    }
                }
            });

        }

        void showBanners(List<BannerInfo> banners) {
            // The list is kept for click lookup before the banner starts. Any exception is printed
            // and swallowed, which leaves the banner as it was.
            try {
                this.banners = banners;
                mBannerView.setImages(banners);
                mBannerView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
