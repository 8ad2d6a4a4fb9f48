/*
 * Shows a swipeable pager of images whose paths or URLs arrive in the launching intent, with a
 * page counter or a custom title above it. onCreate reads the extras, takes the screen size for
 * decoding, and wires up the adapter, the page listener and the back listener in that order. The
 * adapter builds one ViewSwitcher per page: strings without an http or https scheme are decoded
 * from local files, and the rest are loaded through ImageLoader2. Built switchers are kept in
 * switcherCache by position and reused. The cache can be set to null and is recreated on the next
 * page build.
 */
package com.priretro.cx.child.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ImageDetailActivity extends BaseActivity {
    public static final String EXTRA_CUSTOM_TITLE = "customTitle";
    public static final String EXTRA_FROM_CHAT = "fromChat";
    public static final String EXTRA_IMG_URL_LIST = "imgUrlList";
    public static final String EXTRA_IS_EDIT_MODE = "isEditMode";
    public static final String EXTRA_IS_TRASH_VISIBLE = "isTrashVisible";
    public static final String EXTRA_SHOW_IMG_POSITION = "showImgPosition";
    public static final String EXTRA_TO_EDIT_USER_DATA = "toEditUserData";
    private static final String CLASS_NAME = ImageDetailActivity.class.getName();
    private ImageDetailActivity activity;
    private ImageView backButton;
    private RelativeLayout titleLayout;
    private TextView showCountView;
    private ArrayList<String> imageUrls;
    private int initialPosition;
    private boolean editUserData;
    private boolean trashVisible;
    private String customTitle;
    private HackyViewPager pager;
    private int screenWidth;
    private int screenHeight;
    private boolean editMode;
    private boolean fromChat;
    /**
     * Set once in onCreate from the URL list size and returned by getCount. It stays 0 if onCreate
     * finishes early.
     */
    private int imageCount = 0;
    /**
     * Keyed by page position, so a revisited page is not decoded again. It is set to null on back
     * and on OutOfMemoryError, and instantiateItem tolerates that.
     */
    private WeakHashMap<Integer, ViewSwitcher> switcherCache = new WeakHashMap<>();
    private int currentPage = 0;
    private HashMap<Integer, ProgressBar> progressBars = new HashMap();
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ImageDetailActivity.this.currentPage = position;
            if (ImageDetailActivity.this.customTitle == null) {
                // Positions are zero-based, so selecting position 2 of 5 images shows 3/5. A
                // custom title suppresses the counter entirely.
                ImageDetailActivity.this.showCountView.setText((position + 1) + "/" + ImageDetailActivity.this.imageCount);
            }
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The count view is also registered with this listener, but only a click whose id
            // matches the back button passes this check.
            if (view.getId() == R.id.client_layer_back_button) {
                // Clearing these before finish is tolerated later: instantiateItem recreates a
                // null cache and skips loading when the list is null.
                ImageDetailActivity.this.switcherCache = null;
                ImageDetailActivity.this.imageUrls = null;
                System.gc();
                ImageDetailActivity.this.finish();
            }
        }
    };
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return ImageDetailActivity.this.imageCount;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            // This removes the cached switcher from the pager, which lets instantiateItem add the
            // same view again when the page comes back.
            viewGroup.removeView((View) object);
        }

        private ViewSwitcher createSwitcher() {
            return (ViewSwitcher) LayoutInflater.from(ImageDetailActivity.this).inflate(R.layout.image_load_layout, null).findViewById(R.id.viewSwitcher);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            if (ImageDetailActivity.this.switcherCache == null) {
                ImageDetailActivity.this.switcherCache = new WeakHashMap();
            }
            // Reuse happens only while the cache survives; once it has been cleared, every page is
            // built and decoded again.
            ViewSwitcher viewSwitcher = (ViewSwitcher) ImageDetailActivity.this.switcherCache.get(position);
            if (viewSwitcher == null) {
                viewSwitcher = createSwitcher();
                final ImageView imageView = viewSwitcher.findViewById(R.id.image_item);
                imageView.setId(position);
                try {
                    if (ImageDetailActivity.this.imageUrls != null) {
                        String imageUrl = (String) ImageDetailActivity.this.imageUrls.get(position);
                        if (TextUtils.isEmpty(imageUrl)) {
                            // An empty entry returns null without adding any view to the pager.
                            return null;
                        }
                        if (!imageUrl.contains("http://") && !imageUrl.contains("https://")) {
                            // Advances the switcher to its next child before the local image is
                            // set; the network branch leaves it on its first child.
                            viewSwitcher.showNext();
                            // A missing file shows the failure drawable and is returned without
                            // being put in the cache.
                            if (!new File(imageUrl).exists()) {
                                imageView.setImageResource(R.drawable.image_article_img_loadfail);
                                viewGroup.addView(viewSwitcher);
                                return viewSwitcher;
                            }
                            // The bitmap is decoded with sampling against the screen height and
                            // width, then rotated if the file reports a non-zero rotation degree.
                            Bitmap decodeSampledBitmap = BitmapDecoder.decodeSampledBitmap(imageUrl, ImageDetailActivity.this.screenHeight, ImageDetailActivity.this.screenWidth);
                            int readDegree = BitmapDecoder.readRotationDegree(imageUrl);
                            imageView.setImageBitmap(readDegree != 0 ? BitmapDecoder.rotateBitmap(readDegree, decodeSampledBitmap) : decodeSampledBitmap);
                            // Only local images get this tap handler: tapping the photo finishes
                            // the activity.
                            new PhotoTapAttacher(imageView).setOnPhotoTapListener(new PhotoTapAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    ImageDetailActivity.this.closeActivity();
                                }
                            });
                        } else {
                            com.priretro.cx.common.imageloader.ImageLoader2.load(ImageDetailActivity.this, imageView, imageUrl, R.drawable.image_article_img_loadfail);
                        }
                    }
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    ImageDetailActivity.this.switcherCache = null;
                    System.gc();
                }
                if (ImageDetailActivity.this.switcherCache != null) {
                    ImageDetailActivity.this.switcherCache.put(position, viewSwitcher);
                }
            }
            viewGroup.addView(viewSwitcher);
            return viewSwitcher;
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.imageUrls = intent.getStringArrayListExtra(EXTRA_IMG_URL_LIST);
        this.trashVisible = intent.getBooleanExtra(EXTRA_IS_TRASH_VISIBLE, true);
        this.initialPosition = intent.getIntExtra(EXTRA_SHOW_IMG_POSITION, 0);
        this.editMode = intent.getBooleanExtra(EXTRA_IS_EDIT_MODE, false);
        this.customTitle = intent.getStringExtra(EXTRA_CUSTOM_TITLE);
        this.fromChat = intent.getBooleanExtra(EXTRA_FROM_CHAT, false);
        // The screen closes itself when it is recreated from saved state, when the URL list is
        // missing, or when the list is empty. Later code can therefore assume at least one entry.
        if (bundle != null || this.imageUrls == null || this.imageUrls.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.image_detail);
        this.pager = findViewById(R.id.pager);
        this.showCountView = findViewById(R.id.show_count);
        this.backButton = findViewById(R.id.client_layer_back_button);
        this.titleLayout = findViewById(R.id.title_layout);
        this.screenWidth = com.priretro.cx.common.util.DisplayUtils.getScreenWidth(this);
        this.screenHeight = com.priretro.cx.common.util.DisplayUtils.getScreenHeight(this);
        ArrayList<String> list = this.imageUrls;
        if (list != null) {
            this.imageCount = list.size();
        }
        // The adapter is set before setCurrentItem so that the requested position can be resolved
        // against getCount.
        this.pager.setAdapter(this.pagerAdapter);
        if (this.customTitle != null) {
            this.showCountView.setText(this.customTitle);
        } else {
            this.showCountView.setText("1/" + this.imageCount);
        }
        // Registering the listener before setCurrentItem lets a non-zero initial position reach
        // onPageSelected, which replaces the 1/n text just set.
        this.pager.setOnPageChangeListener(this.pageChangeListener);
        // Adds a gap of 5dp, converted to pixels, between adjacent pages.
        this.pager.setPageMargin((int) com.priretro.cx.common.util.DisplayUtils.dp2px(this, 5.0f));
        this.pager.setCurrentItem(this.initialPosition);
        findViewById(R.id.show_count).setOnClickListener(this.backClickListener);
        this.backButton.setOnClickListener(this.backClickListener);
        this.activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the state under the intent's keys, with the position stored as 0. onCreate reads
        // only the intent and finishes whenever a bundle is present, so this class never reads
        // these values back.
        bundle.putStringArrayList(EXTRA_IMG_URL_LIST, this.imageUrls);
        bundle.putInt(EXTRA_SHOW_IMG_POSITION, 0);
        bundle.putBoolean(EXTRA_IS_TRASH_VISIBLE, this.trashVisible);
        bundle.putBoolean(EXTRA_IS_EDIT_MODE, this.editMode);
        bundle.putString(EXTRA_CUSTOM_TITLE, this.customTitle);
        bundle.putBoolean(EXTRA_FROM_CHAT, this.fromChat);
        super.onSaveInstanceState(bundle);
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.imageUrls = null;
    }
}
