// Stand-in for SmartRefreshLayout 1.0.4's footer.ClassicsFooter (not served), with the members
// the app calls: a title text, with a spinning progress to its left while loading,
// built in code. The text follows the layout's state; once there is no more data it shows
// REFRESH_FOOTER_ALLLOADED.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends RelativeLayout implements RefreshFooter {

    /** REFRESH_FOOTER_ALLLOADED: shown once there is no more data. */
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_FINISH = "加载完成";

    private final TextView mTitleText;
    private final ProgressBar mProgressView;
    private boolean mLoadmoreFinished;

    public ClassicsFooter(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setGravity(Gravity.CENTER_VERTICAL);

        mProgressView = new ProgressBar(context);
        mProgressView.setIndeterminate(true);
        mProgressView.setVisibility(GONE);
        int size = (int) (20 * density);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
        progressParams.rightMargin = (int) (10 * density);
        center.addView(mProgressView, progressParams);

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(TEXT_PULL);
        center.addView(mTitleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(center, centerParams);
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    /** The size (dp) of the drawable beside the title. */
    public ClassicsFooter setDrawableSize(float dp) {
        // This stub has no arrow view, so the size goes to the progress alone; the library's
        // ClassicsFooter applies it to both its arrow and its progress drawable.
        return setDrawableProgressSize(dp);
    }

    public ClassicsFooter setDrawableProgressSize(float dp) {
        int size = dp2px(dp);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        mProgressView.setLayoutParams(lp);
        return this;
    }

    /** The gap (dp) between the drawable and the title. */
    public ClassicsFooter setDrawableMarginRight(float dp) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mProgressView.getLayoutParams();
        lp.rightMargin = dp2px(dp);
        mProgressView.setLayoutParams(lp);
        return this;
    }

    /** The colour of the title and the progress. */
    public ClassicsFooter setAccentColor(int color) {
        mTitleText.setTextColor(color);
        // Below API 21 this stub leaves the progress in its default colour, while the library's
        // footer tints its own progress drawable on every version.
        if (Build.VERSION.SDK_INT >= 21) {
            mProgressView.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (mLoadmoreFinished) {
            return;
        }
        // Only the progress shows or hides here; the library's footer also has an arrow that it
        // shows and turns in the pull and release states.
        mProgressView.setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        switch (newState) {
            case None:
            case PullToUpLoad:
                mTitleText.setText(TEXT_PULL);
                break;
            case ReleaseToLoad:
                mTitleText.setText(TEXT_RELEASE);
                break;
            case Loading:
                mTitleText.setText(TEXT_LOADING);
                break;
            case LoadFinish:
                mTitleText.setText(TEXT_FINISH);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        if (mLoadmoreFinished != finished) {
            mLoadmoreFinished = finished;
            mTitleText.setText(finished ? REFRESH_FOOTER_ALLLOADED : TEXT_PULL);
            mProgressView.setVisibility(GONE);
        }
        return true;
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
