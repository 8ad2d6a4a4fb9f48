// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout, not served), with the
// members the app calls. A ViewGroup around one content view: pulling the content
// down past the header's height refreshes, pulling it up past the footer (or scrolling it to its
// end, when auto load-more is on) loads more; the listeners are called and the header/footer stay
// out until finishRefresh/finishLoadmore. The header and footer come from the default creators.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * The layout places one content child at its padding, the header just above the top edge and the
 * footer just below the bottom edge, and moves all three together through a single offset,
 * mSpinner. Touch handling takes over a vertical drag only when the content cannot scroll further
 * that way. It moves the content at half the finger distance, capped at 2.5 times the header or
 * footer height. Each change of offset updates the RefreshState that header and footer receive
 * through notifyState. On release, a 250 ms ValueAnimator either holds the header or footer open
 * while the listener runs or springs back to zero. A tree-wide scroll listener starts load-more
 * automatically when the content reaches its end, or makes the content bounce briefly.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int DEFAULT_HEIGHT_DP = 60;
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableOverScrollBounce = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private RefreshState mState = RefreshState.None;
    /** How far the content is moved: above 0 the header is out, below 0 the footer. */
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderInitialized;
    private final int mDefaultHeight;
    private final int mTouchSlop;

    private float mTouchX;
    private float mTouchY;
    private boolean mIsBeingDragged;
    /** 1 while the header is dragged out, -1 while the footer is. */
    private int mDragDirection;
    private ValueAnimator mAnimator;

    private boolean mLastCanScrollUp;
    private boolean mLastCanScrollDown;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    onContentScrolled();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderHeight = mDefaultHeight;
        mFooterHeight = mDefaultHeight;
        if (sHeaderCreater != null) {
            setRefreshHeader(sHeaderCreater.createRefreshHeader(context, this));
        }
        setRefreshFooter(sFooterCreater != null ? sFooterCreater.createRefreshFooter(context, this) : new ClassicsFooter(context));
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    private void setRefreshHeader(RefreshHeader header) {
        if (header == null || header.getView() == null) {
            return;
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, headerFooterParams(header.getView()));
    }

    private void setRefreshFooter(RefreshFooter footer) {
        if (footer == null || footer.getView() == null) {
            return;
        }
        mRefreshFooter = footer;
        addView(footer.getView(), headerFooterParams(footer.getView()));
        footer.setLoadmoreFinished(mLoadmoreFinished);
    }

    private LayoutParams headerFooterParams(View view) {
        LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = LayoutParams.MATCH_PARENT;
            return generateLayoutParams(lp);
        }
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // ---- settings -----------------------------------------------------------------------------

    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** Loads more as soon as the content is scrolled to its end. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        mEnableAutoLoadmore = enabled;
        return this;
    }

    /** The content bounces when a fling hits its end. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /** The content can be dragged past its ends even with refresh/load-more off. */
    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    /** True when there is no more data; load-more is then not started. */
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (mRefreshFooter != null) {
            mRefreshFooter.setLoadmoreFinished(finished);
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    // ---- finishing ----------------------------------------------------------------------------

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore(0);
        return setLoadmoreFinished(true);
    }

    /** Ends a running refresh after the given ms; otherwise nothing. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Refreshing) {
                    return;
                }
                notifyState(RefreshState.RefreshFinish);
                int stay = mRefreshHeader != null ? mRefreshHeader.onFinish(SmartRefreshLayout.this, true) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0, RefreshState.None);
                    }
                }, Math.max(stay, 0));
            }
        }, Math.max(delayed, 0));
        return this;
    }

    /** Ends a running load-more after the given ms; otherwise nothing. */
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != RefreshState.Loading) {
                    return;
                }
                notifyState(RefreshState.LoadFinish);
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(delayed, 0));
        return this;
    }

    // ---- states -------------------------------------------------------------------------------

    private void notifyState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        notifyState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mRefreshHeader != null) {
            int extend = extendHeight(mHeaderHeight);
            mRefreshHeader.onRefreshReleased(this, mHeaderHeight, extend);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, extend);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadmore() {
        notifyState(RefreshState.Loading);
        animateSpinner(-mFooterHeight, null);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
    }

    private boolean isIdle() {
        return mState == RefreshState.None && !mIsBeingDragged
                && (mAnimator == null || !mAnimator.isRunning());
    }

    private static int extendHeight(int height) {
        return (int) (height * (MAX_DRAG_RATE - 1));
    }

    // ---- moving -------------------------------------------------------------------------------

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(spinner, 0));
            if (spinner >= 0) {
                float percent = spinner / (float) mHeaderHeight;
                int extend = extendHeight(mHeaderHeight);
                if (dragging) {
                    mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
                } else {
                    mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
                }
            }
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(spinner, 0));
        }
    }

    private void animateSpinner(int target, final RefreshState endState) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target) {
            if (endState != null) {
                notifyState(endState);
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!canceled && endState != null) {
                    notifyState(endState);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    /** The finger left: refresh or load more if pulled far enough, else spring back. */
    private void releaseSpinner() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else if (mState == RefreshState.Refreshing) {
            animateSpinner(mHeaderHeight, null);
        } else if (mState == RefreshState.Loading) {
            animateSpinner(-mFooterHeight, null);
        } else {
            animateSpinner(0, RefreshState.None);
        }
    }

    private void dragTo(int spinner) {
        moveSpinner(spinner, true);
        if (mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return;
        }
        if (spinner > 0 && mEnableRefresh) {
            notifyState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && mEnableLoadmore && !mLoadmoreFinished) {
            notifyState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
        } else {
            notifyState(RefreshState.None);
        }
    }

    private boolean canPullDown() {
        return mState != RefreshState.Loading && (mEnableRefresh || mEnableOverScrollDrag);
    }

    private boolean canPullUp() {
        return mState != RefreshState.Refreshing && (mEnableLoadmore || mEnableOverScrollDrag);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mTouchX;
                float dy = ev.getY() - mTouchY;
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean down = dy > 0;
                    if (mSpinner > 0 || (down && mSpinner == 0 && !mContentView.canScrollVertically(-1) && canPullDown())) {
                        mDragDirection = 1;
                    } else if (mSpinner < 0 || (!down && mSpinner == 0 && !mContentView.canScrollVertically(1) && canPullUp())) {
                        mDragDirection = -1;
                    } else {
                        mDragDirection = 0;
                    }
                    if (mDragDirection != 0) {
                        mIsBeingDragged = true;
                        if (mAnimator != null) {
                            mAnimator.cancel();
                            mAnimator = null;
                        }
                        // Continue from where the content is now, measured from this point.
                        mTouchY = ev.getY() - mSpinner / DRAG_RATE;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mIsBeingDragged) {
                    int raw = (int) ((ev.getY() - mTouchY) * DRAG_RATE);
                    int spinner;
                    if (mDragDirection > 0) {
                        spinner = Math.min(Math.max(raw, 0), (int) (mHeaderHeight * MAX_DRAG_RATE));
                    } else {
                        spinner = Math.max(Math.min(raw, 0), (int) (-mFooterHeight * MAX_DRAG_RATE));
                    }
                    if (mRefreshHeader != null && mRefreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                        float x = ev.getX();
                        mRefreshHeader.onHorizontalDrag(x / getWidth(), (int) x, getWidth());
                    }
                    dragTo(spinner);
                    if (raw * mDragDirection < 0) {
                        // Pushed back to the start: the content takes the gesture again.
                        mIsBeingDragged = false;
                        mTouchX = ev.getX();
                        mTouchY = ev.getY();
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    releaseSpinner();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The content scrolled on its own (fling, or a scroll by code). */
    private void onContentScrolled() {
        if (mContentView == null) {
            return;
        }
        boolean canScrollUp = mContentView.canScrollVertically(-1);
        boolean canScrollDown = mContentView.canScrollVertically(1);
        if (isIdle() && mSpinner == 0) {
            if (mEnableAutoLoadmore && mEnableLoadmore && !mLoadmoreFinished && canScrollUp && !canScrollDown
                    && mLastCanScrollDown) {
                startLoadmore();
            } else if (mEnableOverScrollBounce && (mLastCanScrollUp && !canScrollUp || mLastCanScrollDown && !canScrollDown)) {
                // A fling ran into an end: the content overshoots a little and comes back.
                final int bounce = (mLastCanScrollUp && !canScrollUp ? 1 : -1) * mDefaultHeight / 3;
                animateSpinner(bounce, null);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == RefreshState.None && !mIsBeingDragged && mSpinner == bounce) {
                            animateSpinner(0, null);
                        }
                    }
                }, ANIMATION_DURATION);
            }
        }
        mLastCanScrollUp = canScrollUp;
        mLastCanScrollDown = canScrollDown;
    }

    // ---- layout -------------------------------------------------------------------------------

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    private void findContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isHeaderOrFooter(child)) {
                mContentView = child;
                mContentView.setTranslationY(mSpinner);
                break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChildWithMargins(mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            width += mContentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += mContentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));

        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (mRefreshHeader != null) {
            int measured = measureEdge(mRefreshHeader.getView(), innerWidth);
            if (measured != mHeaderHeight || !mHeaderInitialized) {
                mHeaderHeight = measured;
                mHeaderInitialized = true;
                mRefreshHeader.onInitialized(this, mHeaderHeight, extendHeight(mHeaderHeight));
            }
        }
        if (mRefreshFooter != null) {
            mFooterHeight = measureEdge(mRefreshFooter.getView(), innerWidth);
        }
    }

    /** Measures a header or footer: its own height, or the default height when it has none. */
    private int measureEdge(View view, int width) {
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        if (view.getMeasuredHeight() <= 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(mDefaultHeight, MeasureSpec.EXACTLY));
        }
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContentView.layout(cl, ct, cl + mContentView.getMeasuredWidth(), ct + mContentView.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
