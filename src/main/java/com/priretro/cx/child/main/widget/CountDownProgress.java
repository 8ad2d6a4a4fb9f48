/*
 * Draws a circular countdown: a full track circle, a progress arc that starts at twelve o'clock
 * and sweeps clockwise, a thumb dot at the arc's end, and a fixed label in the centre. Sizes and
 * colours come from field defaults and XML attributes; when no attribute is given, radius and text
 * size fall back to density-scaled values. setCountdownTime must be called before startCountdown,
 * because the animation length and the timer length are both read from remainingTime.
 * startCountdown drives progress from 0 to 1 with a linear ValueAnimator, redrawing on each frame,
 * while a CountDownTimer lowers remainingTime and countdownText once per second.
 */
package com.priretro.cx.child.main.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.priretro.cx.child.R;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;

public class CountDownProgress extends View {


    private int arcColor = Color.BLUE;
    /**
     * 底轨的颜色
     */
    private int trackColor = Color.WHITE;

    /**
     * 底轨的宽度
     */
    private int trackWidth = 8;

    /**
     * 半径
     */
    private int radius = 40;

    /**
     * 进度弧的颜色
     */
    private int progressColor = Color.parseColor("#28beb4");

    /**
     * 进度弧的宽度
     */
    private int progressWidth = 4;

    /**
     * 滑块的颜色
     */
    private int thumbColor = Color.BLACK;

    /**
     * 滑块描边的颜色
     */
    private int thumbStrokeColor = Color.WHITE;

    /**
     * 滑块描边的宽度
     */
    private float thumbStrokeWidth = 2;

    /**
     * 滑块的半径
     */
    private float thumbRadius = 5F;

    /**
     * 中心文字的颜色
     */
    private int textColor = Color.parseColor("#28beb4");

    /**
     * 中心文字的大小
     */
    private float textSize = 15F;

    /**
     * Rebuilt from the fields above on every onDraw, so changes to colours or widths appear on the
     * next draw.
     */
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint thumbStrokePaint;
    private Paint thumbPaint;
    private Paint textPaint;

    /**
     * Static, so all instances share this one label. onDraw centres this label, not countdownText.
     */
    private static String centerLabel = "跳过";
    /**
     * In Canvas.drawArc, 0 degrees is three o'clock and sweeps run clockwise, so -90 puts the
     * start at twelve o'clock.
     */
    private int startAngle = -90;

    /**
     * 当前进度（0~1）
     */
    private float progress;

    /**
     * Milliseconds. Sets the animator's duration and drops by 1000 on each timer tick.
     */
    private long remainingTime;

    /**
     * Whole seconds left followed by a ″ sign; for example, 5000 ms gives "5″".
     */
    private String countdownText;

    /**
     * Constructor for views created in code: there are no attributes, so initDefaults sets the
     * density-scaled radius and text size.
     */
    public CountDownProgress(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * Chains to the three-argument constructor to parse attributes, then applies fallbacks. If
     * index 0 (radius) or index 11 (text size) is absent, 20 dp or 12 dp converted to pixels
     * replaces the raw field defaults of 40 and 15.
     */
    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownProgress);
        if (!typedArray.hasValue(0)) {
            radius = DisplayUtil.dip2px(getContext(), 20F);
        }
        if (!typedArray.hasValue(11)) {
            textSize = DisplayUtil.dip2px(getContext(), 12F);
        }
        typedArray.recycle();
    }

    /**
     * Iterates only the attributes actually present; the case numbers are indices into
     * R.styleable.CountDownProgress. When this constructor is called directly, for example with a
     * style, radius and text size keep the raw 40 and 15 defaults, because the dp fallback lives
     * in the two-argument constructor.
     */
    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownProgress);
        int count = typedArray.getIndexCount();
        int attr;
        for (int i = 0; i < count; i++) {
            attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    radius = (int) typedArray.getDimension(attr, radius);
                    break;
                case 1:
                    arcColor = typedArray.getColor(attr, arcColor);
                    break;

                case 2:
                    trackColor = typedArray.getColor(attr, trackColor);
                    break;

                case 3:
                    trackWidth = (int) typedArray.getDimension(attr, trackWidth);
                    break;

                case 4:
                    progressColor = typedArray.getColor(attr, progressColor);
                    break;

                case 5:
                    progressWidth = (int) typedArray.getDimension(attr, progressWidth);
                    break;

                case 6:
                    // The int cast truncates the dimension; for example, 5.6 px becomes 5. The
                    // same applies to the other dimension cases that cast to int.
                    thumbRadius = (int) typedArray.getDimension(attr, thumbRadius);
                    break;

                case 7:
                    thumbColor = typedArray.getColor(attr, thumbColor);
                    break;

                case 8:
                    thumbStrokeColor = typedArray.getColor(attr, thumbStrokeColor);
                    break;

                case 9:
                    thumbStrokeWidth = (int) typedArray.getDimension(attr, thumbStrokeWidth);
                    break;

                case 10:
                    textColor = typedArray.getColor(attr, textColor);
                    break;

                case 11:
                    textSize = (int) typedArray.getDimension(attr, textSize);
                    break;

                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    /**
     * The same density-based radius and text size that the two-argument constructor applies when
     * those attributes are missing.
     */
    private void initDefaults() {
        radius = DisplayUtil.dip2px(getContext(), 20F);
        textSize = DisplayUtil.dip2px(getContext(), 12F);
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        trackPaint.setColor(trackColor);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbStrokePaint = new Paint();
        thumbStrokePaint.setAntiAlias(true);
        thumbStrokePaint.setDither(true);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(thumbStrokeWidth);
        thumbStrokePaint.setColor(thumbStrokeColor);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Building the paints here means values assigned after construction take effect on this
        // frame.
        initPaints();

        // save and restore wrap the padding translate, so the offset does not carry over to later
        // drawing on this canvas.
        canvas.save();

        float left = getPaddingLeft();
        float top = getPaddingTop();
        // After the translate, (0,0) is the top-left corner inside the padding, and the circle's
        // centre is (radius, radius).
        canvas.translate(left, top);

        canvas.drawCircle(radius, radius, radius, trackPaint);
        // Bounding square from (0,0) to (2·radius, 2·radius), matching the track circle drawn
        // above.
        final RectF oval = new RectF();
        oval.left = 0;
        oval.top = 0;
        oval.right = radius * 2;
        oval.bottom = radius * 2;

        // The sweep is progress × 360; for example, progress 0.25 draws a 90° arc from twelve to
        // three o'clock.
        canvas.drawArc(oval, startAngle, progress * 360, false, progressPaint);

        float centerLabelWidth = textPaint.measureText(centerLabel);

        // ascent is negative and descent positive, so their average is the offset from the
        // baseline to the text's vertical middle. For example, ascent -12 and descent 4 give -4,
        // which puts the baseline at radius + 4.
        float baseHeight = (textPaint.descent() + textPaint.ascent()) / 2;

        // radius − width/2 centres the label horizontally.
        canvas.drawText(centerLabel, radius - centerLabelWidth / 2, radius - baseHeight, textPaint);

        // 滑块位于进度弧的末端
        double angle = (float) Math.abs(progress * 360 * Math.PI / 180.0);

        // Measuring clockwise from twelve o'clock, the arc's end is x = r + r·sin θ, y = r − r·cos
        // θ. For progress 0.25, θ = π/2 gives (2r, r), the three o'clock point.
        float thumbX = (float) Math.abs(Math.sin(angle) * radius + radius);

        float thumbY = (float) Math.abs(radius - Math.cos(angle) * radius);

        // The stroke ring is drawn first and the filled circle, smaller by thumbStrokeWidth, is
        // drawn over it, so that order sets which colour sits inside.
        canvas.drawCircle(thumbX, thumbY, thumbRadius, thumbStrokePaint);
        canvas.drawCircle(thumbX, thumbY, thumbRadius - thumbStrokeWidth, thumbPaint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Adds room for the wider of the two strokes. For example, radius 40 with widths 8 and 4
        // gives 88 before padding.
        int centerMargin = Math.max(trackWidth, progressWidth);

        int calculatedWidth = radius * 2 + centerMargin;
        int calculatedHeight = radius * 2 + centerMargin;

        calculatedWidth += getPaddingLeft() + getPaddingRight();
        calculatedHeight += getPaddingTop() + getPaddingBottom();

        // An EXACTLY spec from the parent passes through unchanged. AT_MOST and UNSPECIFIED are
        // both replaced by an EXACTLY spec of the computed size, so an AT_MOST limit is not
        // applied.
        if (widthMode == MeasureSpec.EXACTLY) {
            calculatedWidth = widthMeasureSpec;
        } else {
            calculatedWidth = MeasureSpec.makeMeasureSpec(calculatedWidth, MeasureSpec.EXACTLY);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            calculatedHeight = heightMeasureSpec;
        } else {
            calculatedHeight = MeasureSpec.makeMeasureSpec(calculatedHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(calculatedWidth, calculatedHeight);
    }

    /**
     * @param listener 倒数结束的回调
     */
    public void startCountdown(final CountdownFinishListener listener) {
        // The view is not clickable during the countdown; onAnimationEnd re-enables it only if
        // remainingTime is still above zero.
        setClickable(false);
        ValueAnimator countdownAnimator = ValueAnimator.ofFloat(0, 1);
        // The duration is remainingTime in ms, so setCountdownTime must be called first.
        countdownAnimator.setDuration(remainingTime);
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.setRepeatCount(0);
        countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }

        });
        countdownAnimator.start();
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }

                // remainingTime is shared with the timer, which lowers it on each tick, so this
                // reads whatever value the timer has left when the animation ends.
                if (remainingTime > 0) {
                    setClickable(true);
                } else {
                    setClickable(false);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The timer runs alongside the animator, starting from the same remainingTime.
        startTimer();
    }

    private void startTimer() {

        // Runs one interval longer than remainingTime. Each tick subtracts 1000 and rewrites the
        // seconds text; for example, starting from 5000, the first tick leaves 4000 and "4″".
        new CountDownTimer(remainingTime + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime -= 1000;
                countdownText = (remainingTime / 1000) + "″";
                invalidate();
            }

            @Override
            public void onFinish() {
                countdownText = "时间到";
                invalidate();
            }
        }.start();
    }

    /**
     * Sets both the duration source and the starting text. Integer division truncates, so 3500 ms
     * gives "3″".
     */
    public void setCountdownTime(long remainingTime) {
        this.remainingTime = remainingTime;
        this.countdownText = (remainingTime / 1000) + "″";
    }

    /**
     * Called when the progress animation ends, before the view's clickability is updated.
     */
    public interface CountdownFinishListener {
        void onFinish();
    }
}
