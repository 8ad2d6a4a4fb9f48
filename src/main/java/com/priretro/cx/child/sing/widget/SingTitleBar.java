/*
 * Custom title bar that inflates its own layout, shows a title plus lyricist, composer and singer
 * lines, and forwards clicks on its left and right images to one listener. Construction reads the
 * background colour attribute first, then inflates and binds the child views, attaches click
 * handlers and applies the right-image visibility. The setters that touch child views rely on that
 * binding. Each text setter stores the string in a field, which the matching getter returns, and
 * pushes it into its TextView.
 */
package com.priretro.cx.child.sing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;

public class SingTitleBar extends ConstraintLayout {

    // titleBar事件监听
    public interface OnSingTitleBarListener {

        // 左边点击
        void onLeftClick();

        // 右边点击
        void onRightClick();

    }

    /**
     * Only one listener is kept: setting another replaces it, and null silences both clicks.
     */
    private OnSingTitleBarListener listener;

    public void setSingTitleBarListener(OnSingTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Spacer at the top whose height setTitleBarMarginTop changes.
     */
    @BindView(R.id.titleBarTop)
    View titleBarTop;

    @BindView(R.id.titleLeftImage)
    ImageView titleLeftImage;

    @BindView(R.id.titleRightImage)
    ImageView titleRightImage;

    @BindView(R.id.titleTextView)
    TextView titleTextView;

    //加词
    @BindView(R.id.wording)
    TextView wording;

    //作曲
    @BindView(R.id.composing)
    TextView composing;

    //演唱
    @BindView(R.id.sing)
    TextView sing;

    private int backgroundColor;
    private String titleText;
    private String wordingAuthor;
    private String composingAuthor;
    private String singAuthor;
    /**
     * Starts true, so the right image shows unless setRightImageShow(false) is called.
     */
    private boolean rightImageVisible = true;

    public SingTitleBar(Context context) {
        this(context, null);
    }

    public SingTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before inflation, so the background is set before any child view
        // exists.
        loadAttributes(attrs);
        initView();
    }

    // 初始化View
    private void initView() {
        inflate(getContext(), R.layout.sing_title_bar_layout, this);
        // Binding must follow inflate, since the ids only exist once the layout has been added to
        // this view.
        ButterKnife.bind(this);
        bindListeners();
        updateRightImage();
    }

    // 加载自定义属性
    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SingTitleBar);
        // Reads the first SingTitleBar styleable entry. When attrs is null or the attribute is
        // unset, it falls back to the black_32 colour resource.
        backgroundColor = ta.getColor(0, getResources().getColor(R.color.black_32));
        ta.recycle();
        setBackgroundColor(backgroundColor);
    }

    public void setTitleBarBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBackgroundColor(this.backgroundColor);
    }

    public void setTitleBarMarginTop(int height) {
        // Only the spacer's height is changed; for example, passing 60 sets it to 60 pixels. If
        // the spacer has no layout params, it is left untouched.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) titleBarTop.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            titleBarTop.setLayoutParams(layoutParams);
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleTextView.setText(titleText);
    }

    public String getWordingAuthor() {
        return wordingAuthor;
    }

    public void setWordingAuthor(String wordingAuthor) {
        this.wordingAuthor = wordingAuthor;
        wording.setText(wordingAuthor);
    }

    public String getComposingAuthor() {
        return composingAuthor;
    }

    public void setComposingAuthor(String composingAuthor) {
        this.composingAuthor = composingAuthor;
        composing.setText(composingAuthor);
    }

    public String getSingAuthor() {
        return singAuthor;
    }

    public void setSingAuthor(String singAuthor) {
        this.singAuthor = singAuthor;
        sing.setText(singAuthor);
    }

    private void bindListeners() {
        titleLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are dropped.
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        titleRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    public void setRightImageShow(boolean visible) {
        this.rightImageVisible = visible;
        updateRightImage();
    }

    /**
     * Visibility changes only when it differs from the wanted state. Hiding uses INVISIBLE, so the
     * image keeps its space in the layout.
     */
    private void updateRightImage() {
        // Guards against being called before binding has filled the field.
        if (titleRightImage != null) {
            if (rightImageVisible && titleRightImage.getVisibility() != VISIBLE) {
                titleRightImage.setVisibility(View.VISIBLE);
            } else if (!rightImageVisible && titleRightImage.getVisibility() == VISIBLE) {
                titleRightImage.setVisibility(View.INVISIBLE);
            }
        }
    }

}
