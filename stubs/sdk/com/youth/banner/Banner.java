// Stand-in for youth Banner 1.4 (com.youth.banner, not served): a FrameLayout that pages the
// images given to setImages in a ViewPager (endless: a copy of the last page before the first and
// of the first after the last), each made and filled by the app's ImageLoader, with a row of dots
// as indicator. start() builds the pages and auto-plays them with a Handler every delay; a touch
// holds the play, and a tap reports the image's position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads no XML attributes, and start() always auto-plays when there is more than one image; the
 * youth Banner takes the delay, auto-play and indicator sizes from its attributes and can have
 * auto-play turned off.
 */
public class Banner extends FrameLayout {

    /** setBannerStyle values (BannerConfig): no indicator, or a row of dots. */
    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity values (BannerConfig). */
    private static final int LEFT = 5;
    private static final int RIGHT = 7;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private final List<Object> mImages = new ArrayList<>();
    private List<View> mPages = new ArrayList<>();
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorGravity = Gravity.CENTER;
    private int mDelayTime = 2000;
    private boolean mPlaying;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying || mPages.size() <= 1) {
                return;
            }
            jumpIfOnCopy();
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    jumpIfOnCopy();
                }
            }
        });

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp2px(10);
        int side = dp2px(10);
        mIndicator.setPadding(side, 0, side, 0);
        addView(mIndicator, lp);
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * Any value but NOT_INDICATOR gives a row of dots here; the library also has number and title
     * indicator styles.
     */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity == LEFT ? Gravity.LEFT | Gravity.CENTER_VERTICAL
                : gravity == RIGHT ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.CENTER;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images and starts auto-play when there is more than one. */
    public Banner start() {
        stopAutoPlay();
        mPages = new ArrayList<>();
        int count = mImages.size();
        if (mImageLoader != null && count > 0) {
            int pages = count > 1 ? count + 2 : 1;
            for (int i = 0; i < pages; i++) {
                final int position = toRealPosition(i, count);
                View page = mImageLoader.createImageView(getContext());
                mImageLoader.displayImage(getContext(), mImages.get(position), page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                mPages.add(page);
            }
        }
        mViewPager.setAdapter(new BannerPagerAdapter(mPages));
        mViewPager.setCurrentItem(mPages.size() > 1 ? 1 : 0, false);
        buildIndicator(mPages.size() > 1 ? count : 0);
        selectDot(0);
        if (mPages.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mPlayTask, mDelayTime);
        }
        return this;
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mPlayTask);
    }

    private void resumeAutoPlay() {
        if (mPages.size() > 1) {
            mPlaying = true;
            mHandler.removeCallbacks(mPlayTask);
            mHandler.postDelayed(mPlayTask, mDelayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (mPlaying) {
                mHandler.removeCallbacks(mPlayTask);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mPlaying) {
                resumeAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            resumeAutoPlay();
        }
    }

    /** From the copy before the first page or after the last, to the page it copies. */
    private void jumpIfOnCopy() {
        int count = mPages.size() - 2;
        if (count < 1) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        if (current == 0) {
            mViewPager.setCurrentItem(count, false);
        } else if (current == count + 1) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    private int toRealPosition(int pagerPosition) {
        return toRealPosition(pagerPosition, mImages.size());
    }

    private static int toRealPosition(int pagerPosition, int count) {
        if (count <= 1) {
            return 0;
        }
        return (pagerPosition - 1 + count) % count;
    }

    private void buildIndicator(int count) {
        mIndicator.removeAllViews();
        mIndicator.setGravity(mIndicatorGravity);
        mIndicator.setVisibility(mBannerStyle != NOT_INDICATOR && count > 1 ? VISIBLE : GONE);
        int size = dp2px(8);
        int margin = dp2px(5);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mIndicator.addView(dot, lp);
        }
    }

    private void selectDot(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? 0xffffffff : 0x88ffffff);
            mIndicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class BannerPagerAdapter extends PagerAdapter {

        private final List<View> mPages;

        BannerPagerAdapter(List<View> pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
