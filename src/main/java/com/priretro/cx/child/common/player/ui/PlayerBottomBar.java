package com.priretro.cx.child.common.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Place for the bar of the song playing in the background, at the bottom of list screens. The app
 * has no background player, so there is never a song to show and the bar stays hidden.
 */
public class PlayerBottomBar extends FrameLayout {

    public PlayerBottomBar(Context context) {
        // Every constructor ends in the three-argument one, so the bar is hidden on each path.
        this(context, null);
    }

    public PlayerBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // GONE rather than INVISIBLE, so layouts that include the bar reserve no space for it.
        setVisibility(GONE);
    }
}
