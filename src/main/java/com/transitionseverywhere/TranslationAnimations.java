/*
 * Builds an animator that moves a view's translation to a terminal point and keeps that move
 * continuous across interrupted transitions. createPositionAnimator reads a screen position saved
 * in the end view's R.id.transitionPosition tag, if present, as the real starting point. It
 * attaches one PositionListener to both the animator and the transition. On cancel the listener
 * writes the view's current position back into that tag for the next transition. Pause, resume and
 * transition end switch the view between its in-flight translation and the translation it had
 * before the animator was built.
 */
package com.transitionseverywhere;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;

/**
 * Util class to create move animations.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TranslationAnimations {

    /**
     * Sets both axes from a PointF; the static block leaves it null below ICE_CREAM_SANDWICH.
     */
    public static com.transitionseverywhere.utils.PointFProperty<View> translationProperty;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            translationProperty = new com.transitionseverywhere.utils.PointFProperty() {
                @Override
                public void set(Object object, Object value) {
                    setTranslation((View) object, (PointF) value);
                }

                public void setTranslation(View view, PointF translation) {
                    view.setTranslationX(translation.x);
                    view.setTranslationY(translation.y);
                }
            };
        } else {
            translationProperty = null;
        }
    }

    public static Animator createPositionAnimator(View view, TransitionValues endValues,
                                                  int left, int top, float x, float y, float terminalX,
                                                  float terminalY, TimeInterpolator interpolator,
                                                  Transition transition) {
        float terminalXCurrent = view.getTranslationX();
        float terminalYCurrent = view.getTranslationY();
        int[] startPosition = (int[]) endValues.view.getTag(R.id.transitionPosition);
        if (startPosition != null) {
            // Example: saved position [150, 80], left 100, top 50 and translation 0 give x = 50
            // and y = 30, so the move resumes from the old on-screen point.
            x = (float) (startPosition[0] - left) + terminalXCurrent;
            y = (float) (startPosition[1] - top) + terminalYCurrent;
        }
        // With the numbers above, startX = 100 + 50 = 150, the absolute start position.
        int startX = left + Math.round(x - terminalXCurrent);
        int startY = top + Math.round(y - terminalYCurrent);
        // Applied before the animator exists so the first frame already shows the start point.
        view.setTranslationX(x);
        view.setTranslationY(y);
        Animator animator = com.transitionseverywhere.utils.AnimatorUtils.ofPointF(view, translationProperty, x, y, terminalX, terminalY);
        // Without an animator no listener is registered and null is returned.
        if (animator != null) {
            // The view's translation from before the animator was built is passed as the terminal
            // pair, so pause and transition end return the view to it.
            PositionListener listener = new PositionListener(view, endValues.view, startX, startY,
                    terminalXCurrent, terminalYCurrent);
            transition.addListener(listener);
            animator.addListener(listener);
            com.transitionseverywhere.utils.AnimatorUtils.addPauseListener(animator, listener);
            animator.setInterpolator(interpolator);
        }
        return animator;
    }

    private static class PositionListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener {
        private final View animatedView;
        private final View startView;
        private final int offsetX;
        private final int offsetY;
        private final float pauseTranslationX;
        private final float pauseTranslationY;
        private int[] savedPosition;
        private float savedTranslationX;
        private float savedTranslationY;

        private PositionListener(View movingView, View startView, int startX, int startY,
                                 float terminalX, float terminalY) {
            this.animatedView = movingView;
            this.startView = startView;
            // The view already carries translation x here, so offset plus a later translation
            // gives an absolute position: startX 150 minus translation 50 gives 100.
            offsetX = startX - Math.round(animatedView.getTranslationX());
            offsetY = startY - Math.round(animatedView.getTranslationY());
            pauseTranslationX = terminalX;
            pauseTranslationY = terminalY;
            // The saved position is consumed by clearing the tag, and the same array is reused if
            // this animation is cancelled in turn.
            savedPosition = (int[]) this.startView.getTag(R.id.transitionPosition);
            if (savedPosition != null) {
                this.startView.setTag(R.id.transitionPosition, null);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (savedPosition == null) {
                savedPosition = new int[2];
            }
            // Example: offset 100 with a translation of 20 at cancel time stores 120.
            savedPosition[0] = Math.round(offsetX + animatedView.getTranslationX());
            savedPosition[1] = Math.round(offsetY + animatedView.getTranslationY());
            startView.setTag(R.id.transitionPosition, savedPosition);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationPause(Animator animation) {
            // The in-flight translation is kept for onAnimationResume while the view is shown at
            // its pre-animation translation.
            savedTranslationX = animatedView.getTranslationX();
            savedTranslationY = animatedView.getTranslationY();
            animatedView.setTranslationX(pauseTranslationX);
            animatedView.setTranslationY(pauseTranslationY);
        }

        @Override
        public void onAnimationResume(Animator animation) {
            animatedView.setTranslationX(savedTranslationX);
            animatedView.setTranslationY(savedTranslationY);
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            animatedView.setTranslationX(pauseTranslationX);
            animatedView.setTranslationY(pauseTranslationY);
        }

        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionCancel(Transition transition) {
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }
    }
}
