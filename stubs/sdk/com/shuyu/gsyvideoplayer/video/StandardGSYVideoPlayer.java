// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer, not served).
// There is no decoder or renderer here: the view shows the cover, title and controls built in code,
// keeps the options the builder gives it, and runs its states (normal, preparing, playing, paused)
// on a play clock, reporting them through the callback and the position through the progress
// listener. Window full screen puts a copy of the player over the activity's content.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class StandardGSYVideoPlayer extends FrameLayout {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_ERROR = 7;

    private static final long PROGRESS_INTERVAL = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private FrameLayout thumbContainer;
    private TextView titleTextView;
    private ImageView backButton;
    private ImageView startButton;
    private ImageView fullscreenButton;
    private ImageView lockButton;

    private View thumbImageView;
    private String url;
    private boolean cacheWithPlay;
    private String title;
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private GSYSampleCallBack videoAllCallBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;

    private int state = STATE_NORMAL;
    /** Position in ms when the clock last stopped. */
    private long position;
    /** Uptime at which the clock last started, while playing. */
    private long playingSince;
    private boolean locked;

    /** Set on the small player while its window full-screen copy is shown. */
    private StandardGSYVideoPlayer fullPlayer;
    /** Set on a window full-screen copy: the player it stands over. */
    private StandardGSYVideoPlayer smallPlayer;
    private boolean hidActionBar;
    private boolean setFullscreenFlag;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) {
                return;
            }
            if (progressListener != null) {
                // Progress, secondary progress and duration are always 0 in this stub, because no
                // media is loaded and only the position follows the play clock; the library's
                // player reports real percentages and the media's duration.
                progressListener.onProgress(0, 0, (int) currentPosition(), 0);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        titleTextView.setPadding(pad, 0, 0, 0);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_lock);
        lockButton.setPadding(pad, pad, pad, pad);
        lockButton.setVisibility(GONE);
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                updateControls();
                if (lockClickListener != null) {
                    lockClickListener.onClick(v, locked);
                }
            }
        });
    }

    // ---- options, set by GSYVideoOptionBuilder.build ----

    public void setThumbImageView(View view) {
        thumbImageView = view;
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This option and the rotation, lock-land, auto-full, animation and cache options are only
     * stored and copied to a full-screen copy; this stub has no gestures, rotation, animation or
     * caching, while the library's player uses them for swipe seeking and volume or brightness
     * changes, turning on full screen, animating the switch and caching while playing.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    /**
     * A new URL resets the player to its normal state.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        stopClock();
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title);
        state = STATE_NORMAL;
        position = 0;
        updateControls();
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    // ---- views ----

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * The player on screen: the window full-screen copy while it is shown, else this one.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    // ---- playback ----

    private void clickStart() {
        if (state == STATE_PLAYING) {
            onVideoPause();
        } else if (state == STATE_PAUSE) {
            onVideoResume(false);
        } else if (state != STATE_PREPARING) {
            startPlayLogic();
        }
    }

    /**
     * Prepares the URL and starts playing from the beginning; without a URL the player shows its
     * error state.
     */
    private void startPlayLogic() {
        stopClock();
        position = 0;
        if (TextUtils.isEmpty(url)) {
            state = STATE_ERROR;
            updateControls();
            return;
        }
        state = STATE_PREPARING;
        updateControls();
        // Preparing here finishes on the next main-loop message with no network or decoding, so
        // onPrepared follows for any non-empty URL; the library's player reports a play error
        // instead when the source fails.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                startClock();
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            stopClock();
            state = STATE_PAUSE;
            updateControls();
        }
    }

    /**
     * @param seek whether to seek back to the paused position; the position is kept either way
     */
    public void onVideoResume(boolean seek) {
        if (state == STATE_PAUSE) {
            startClock();
        }
    }

    public void release() {
        if (fullPlayer != null) {
            fullPlayer.quitWindowFullscreen();
        }
        stopClock();
        state = STATE_NORMAL;
        position = 0;
        updateControls();
    }

    private void startClock() {
        state = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        updateControls();
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void stopClock() {
        if (state == STATE_PLAYING) {
            position = currentPosition();
        }
        handler.removeCallbacks(progressTick);
    }

    private long currentPosition() {
        if (state == STATE_PLAYING) {
            return position + SystemClock.uptimeMillis() - playingSince;
        }
        return position;
    }

    private void updateControls() {
        boolean full = smallPlayer != null;
        thumbContainer.setVisibility(state == STATE_NORMAL || state == STATE_PREPARING || state == STATE_ERROR ? VISIBLE : INVISIBLE);
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Locking in this stub hides only the start and full-screen buttons; the library's player
        // hides its whole control layer while locked.
        startButton.setVisibility(locked ? GONE : VISIBLE);
        fullscreenButton.setVisibility(locked ? GONE : VISIBLE);
        lockButton.setVisibility(full && needLockFull ? VISIBLE : GONE);
        lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
    }

    // ---- window full screen ----

    /**
     * Shows a copy of this player over the activity's content, continuing where this one is.
     *
     * @param actionBar whether to hide the action bar meanwhile
     * @param statusBar whether to hide the status bar meanwhile
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (smallPlayer != null) {
            return this;
        }
        if (fullPlayer != null) {
            return fullPlayer;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // This always builds a plain StandardGSYVideoPlayer, so the views and overrides of a
        // subclass are missing on the copy; the library's player creates the copy from the
        // caller's own class by reflection.
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        full.smallPlayer = this;
        copyOptionsTo(full);
        full.titleTextView.setText(title);
        stopClock();
        full.position = position;
        full.state = state;
        if (statusBar && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.setFullscreenFlag = true;
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                full.hidActionBar = true;
            }
        }
        OnClickListener quit = new OnClickListener() {
            @Override
            public void onClick(View v) {
                full.quitWindowFullscreen();
            }
        };
        full.backButton.setOnClickListener(quit);
        full.fullscreenButton.setOnClickListener(quit);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fullPlayer = full;
        if (full.state == STATE_PLAYING) {
            full.startClock();
        } else {
            full.updateControls();
        }
        return full;
    }

    /**
     * On a window full-screen copy: removes it and hands its state back to the player it stood
     * over, then reports the quit through the callback.
     *
     * @return false if this is not a full-screen copy
     */
    public boolean quitWindowFullscreen() {
        final StandardGSYVideoPlayer small = smallPlayer;
        if (small == null) {
            return false;
        }
        stopClock();
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (setFullscreenFlag) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (hidActionBar && activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        smallPlayer = null;
        small.fullPlayer = null;
        small.position = position;
        small.state = state;
        if (state == STATE_PLAYING) {
            small.startClock();
        } else {
            small.updateControls();
        }
        if (small.videoAllCallBack != null) {
            small.videoAllCallBack.onQuitFullscreen(small.url, small.title, small);
        }
        return true;
    }

    private void copyOptionsTo(StandardGSYVideoPlayer to) {
        to.url = url;
        to.cacheWithPlay = cacheWithPlay;
        to.title = title;
        to.isTouchWiget = isTouchWiget;
        to.isTouchWigetFull = isTouchWigetFull;
        to.rotateViewAuto = rotateViewAuto;
        to.lockLand = lockLand;
        to.autoFullWithSize = autoFullWithSize;
        to.showFullAnimation = showFullAnimation;
        to.needLockFull = needLockFull;
        to.videoAllCallBack = videoAllCallBack;
        to.lockClickListener = lockClickListener;
        to.progressListener = progressListener;
    }

    /**
     * Landscape opens window full screen, portrait closes it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null && smallPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            fullPlayer.quitWindowFullscreen();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (state == STATE_PLAYING && fullPlayer == null) {
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTick);
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
