package com.transitionseverywhere;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Captures the visibility and the on-screen center of a view
 * into its transition values.
 */
@TargetApi(14)
public abstract class VisibilityPropagation extends TransitionPropagation {
    private static final String PROPERTY_VISIBILITY =
            "android:visibilityPropagation:visibility";

    private static final String PROPERTY_CENTER =
            "android:visibilityPropagation:center";

    private static final String[] PROPERTY_NAMES = {
            PROPERTY_VISIBILITY,
            PROPERTY_CENTER
    };

    @Override
    public void captureValues(TransitionValues transitionValues) {
        View view = transitionValues.view;
        // A visibility already captured under the visibility key wins. The view's current
        // visibility is used only when none was captured.
        Integer visibility = (Integer) transitionValues.values.get("android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transitionValues.values.put(PROPERTY_VISIBILITY, visibility);
        int[] loc = new int[2];
        // Center is the screen position plus the rounded translation plus half the size. Example:
        // left 40, translationX 10.4 and width 101 give 40 + 10 + 50 = 100.
        view.getLocationOnScreen(loc);
        loc[0] += Math.round(view.getTranslationX());
        loc[0] += view.getWidth() / 2;
        loc[1] += Math.round(view.getTranslationY());
        loc[1] += view.getHeight() / 2;
        transitionValues.values.put(PROPERTY_CENTER, loc);
    }

    @Override
    public String[] getPropagationProperties() {
        return PROPERTY_NAMES;
    }


    /**
     * Returns the visibility of <code>view</code> captured in these transition values.
     * If <code>transitionValues</code> is null or doesn't contain captured values data,
     * then <code>view</code> is assumed to be {@link View#GONE}.
     */
    public int getVisibility(TransitionValues transitionValues) {
        if (transitionValues == null) {
            return View.GONE;
        }
        Integer visibility = (Integer) transitionValues.values.get(PROPERTY_VISIBILITY);
        // Values without a captured visibility count as GONE, the same as null values.
        if (visibility == null) {
            visibility = View.GONE;
        }
        return visibility;
    }

    /**
     * Returns the horizontal center of <code>view</code> captured in these transition
     * values. If transitionValues is null or doesn't contain captured values, then -1
     * is returned to indicate the horizontal value is unknown.
     */
    public int getCenterX(TransitionValues transitionValues) {
        return getCenterCoordinate(transitionValues, 0);
    }

    /**
     * Returns the vertical center of <code>view</code> captured in these transition
     * values. If transitionValues is null or doesn't contain captured values, then -1
     * is returned to indicate the vertical value is unknown.
     */
    public int getCenterY(TransitionValues transitionValues) {
        return getCenterCoordinate(transitionValues, 1);
    }

    /**
     * Index 0 is the x center and 1 is the y center. Returns -1 when nothing was captured.
     */
    private static int getCenterCoordinate(TransitionValues transitionValues, int index) {
        if (transitionValues == null) {
            return -1;
        }
        int[] loc = (int[]) transitionValues.values.get(PROPERTY_CENTER);
        if (loc == null) {
            return -1;
        }
        return loc[index];
    }
}
