package com.priretro.cx.child.common.widget.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns an AppBarLayout's offsets into its state (expanded, collapsed or in between) and the
 * collapsed fraction: 0 fully expanded, 1 fully collapsed.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IN_PROGRESS
    }

    /**
     * Starts as IN_PROGRESS, so the first fully expanded or fully collapsed offset is reported as
     * a state change.
     */
    private State state = State.IN_PROGRESS;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // For example, an offset of -150 with a range of 300 gives 0.5. A zero range gives 0
        // instead of dividing by zero.
        float progress = range > 0 ? Math.abs(verticalOffset) / (float) range : 0f;
        State newState;
        if (verticalOffset == 0) {
            newState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= range) {
            // Offsets at or past the full range count as collapsed.
            newState = State.COLLAPSED;
        } else {
            newState = State.IN_PROGRESS;
        }
        boolean changed = newState != state;
        state = newState;
        onOffsetChanged(progress, verticalOffset);
        if (changed) {
            onStateChanged(appBarLayout, newState);
        }
    }

    /**
     * Called on every offset change, before any onStateChanged for it.
     */
    public void onOffsetChanged(float progress, int verticalOffset) {
    }

    public State getState() {
        return state;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
