/*
 * Static helpers that colour the status bar, switch it to dark icons or make it transparent, and
 * push content below it. From Lollipop on they set window flags and the bar colour directly. On
 * KitKat they make the bar translucent, place a StatusBarView of status-bar height in the decor
 * view (reusing one already there as the last child), and make the content root fit system
 * windows. Dark icons use the platform light-status-bar flag from M on and two reflection-based
 * window tweaks below it, and a return code tells the caller which one applied. Colours pass
 * through blendColor, which replaces the alpha byte.
 */
package com.priretro.cx.child.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priretro.cx.child.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    public static final int COLOR_TRANSPARENT = 0x00000000; //全透明
    /**
     * Background chosen by translucentStatusBar when no dark-icon path reported success.
     */
    public static final int COLOR_BLACK = 0xFF000000;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        // getIdentifier returns 0 when the system has no such dimension, leaving the height at 0;
        // setTopMarginForView substitutes a fallback in that case.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int colorRes) {
        // Passes alpha 255, so blendColor returns the colour fully opaque.
        setStatusBarColorAlpha(activity, colorRes, 255);
    }

    /**
     * 设置亮色状态栏，不支持深色图标时使用黑色背景
     */
    public static void translucentStatusBar(Activity activity) {
        // From Lollipop on the window colours the bar itself; KitKat can only make it translucent,
        // so a view is placed under it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int state = StatusBarHelper.COLOR_BLACK;

            Window window = activity.getWindow();
            // The system bar background flag lets setStatusBarColor take effect, and the
            // translucent flag is cleared because it would override the chosen colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // setStatusBarLightMode returns 0 when no dark-icon path applied, which selects the
            // black background here.
            int type = setStatusBarLightMode(activity);
            if (type == 0) {
                activity.getWindow().setStatusBarColor(state);
            } else {
                // A white background pairs with dark icons; from M on the light-mode call returns
                // 3, so this branch is taken there.
                activity.getWindow().setStatusBarColor(0xFFFFFFFF);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();

            int childCount = contentView.getChildCount();
            // Reuses the StatusBarView added by an earlier call when it is still the decor view's
            // last child, instead of stacking a second one.
            if (childCount > 0 && contentView.getChildAt(childCount - 1) instanceof StatusBarView) {
                contentView.getChildAt(childCount - 1).setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.shadow_status_bar));
            } else {
                contentView.addView(createShadowView(activity));
            }

            // The content root is made to fit system windows so it is padded below the translucent
            // bar instead of drawing under it.
            setFitsSystemWindow(activity);
        }
    }

    public static void setStatusBarColorAlpha(Activity activity, @ColorInt int colorRes, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The colour's own alpha is replaced by the alpha argument before it is applied.
            window.setStatusBarColor(blendColor(colorRes,alpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();

            int childCount = contentView.getChildCount();
            // Same reuse rule as in translucentStatusBar: the last decor child is recoloured when
            // it is a StatusBarView, otherwise a new coloured view is added.
            if (childCount > 0 && contentView.getChildAt(childCount - 1) instanceof StatusBarView) {
                contentView.getChildAt(childCount - 1).setBackgroundColor(blendColor(colorRes, alpha));
            } else {
                contentView.addView(createColorView(activity, colorRes, alpha));
            }
            setFitsSystemWindow(activity);
        }
    }

    public static void setTitleBarMargin(Activity activity, @ColorInt int colorRes, View child) {
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // 透明状态栏
        setTransparentStatusBar(activity);
        // Below M this also adds or restyles a shadow view in the content frame.
        addPlaceholderView(activity, colorRes);
        if (child != null) {
            // The child's top margin is set to the status bar height so it starts below the
            // transparent bar; its layout params must be MarginLayoutParams or the cast fails.
            int statusHeight = getStatusBarHeight(activity);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            lp.setMargins(0, statusHeight, 0, 0);
        }
    }

    /**
     * 设置魅族状态栏字体图标
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads a bit value from a static field and an int flags field from the window
                // attributes by reflection, ORs the bit in for dark or masks it out otherwise,
                // then re-applies the attributes. Any reflection failure, such as a missing field,
                // is swallowed and yields false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meziFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meziFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meziFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meziFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置小米状态栏字体图标
     */
    public static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                // Looks up a vendor LayoutParams class and its dark-mode flag, then calls the
                // window's setExtraFlags(value, mask): passing the flag as both arguments sets it,
                // and passing 0 with the flag as mask clears it. If the class or method is
                // missing, the exception is swallowed and false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 状态设置为暗色，即黑色字体 返回不同调用需要重新校对状态栏颜色
     */
    public static int setStatusBarLightMode(Activity activity) {
        // Return code: 0 when nothing applied (including below KitKat), 1 when the setExtraFlags
        // reflection worked, 2 when the LayoutParams field reflection worked, and 3 from M on,
        // where the platform flag is used.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Replaces all other system UI visibility flags on the decor view with the
                // light-status-bar flag alone, for example layout flags set earlier by
                // setTransparentStatusBar.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                setMiuiDarkIcon(activity.getWindow(), true);
                // Reported as 3 whether or not the reflective call above succeeded.
                result = 3;
            } else {
                if (setMiuiDarkIcon(activity.getWindow(), true)) {
                    result = 1;
                } else if (setMeizuDarkIcon(activity.getWindow(), true)) {
                    result = 2;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * 设置状态透明并且字体暗色
     */
    public static void setTransparentStatusBar(Activity activity) {
        // Layout-stable plus layout-fullscreen lets content extend under the now transparent bar;
        // from M on the light flag also switches the icons to dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //修改状态栏字体颜色
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so only translucency is requested.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setTopMarginForView(final Activity activity, final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //修改状态栏字体颜色
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                // The margin change is queued on the view's message loop rather than applied
                // immediately.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int heightInPix = getStatusBarHeight(activity);
                        // Fallback when the system dimension is missing: 0.55 of
                        // common_title_bar_height, so a 100 px title bar gives 55 px.
                        if (heightInPix < 1) {
                            heightInPix = (int) (activity.getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) * 0.55);
                        }
                        // Only these four LayoutParams types get the margin; a view under any
                        // other parent type is left unchanged.
                        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                            params.topMargin = heightInPix;
                            view.setLayoutParams(params);
                        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                            params.topMargin = heightInPix;
                            view.setLayoutParams(params);
                        } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            params.topMargin = heightInPix;
                            view.setLayoutParams(params);
                        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.topMargin = heightInPix;
                            view.setLayoutParams(params);
                        }

                    }
                });

            } else {
                // Between Lollipop and M the flags are set but no margin is added.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 6.0以下在内容视图中添加状态栏阴影视图
     */
    private static void addPlaceholderView(Activity activity, @ColorInt int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        // A child count above one means a view was already added after the root layout, and the
        // child at index 1 is treated as that earlier placeholder. For example, right after
        // setContentView there is one child, so a shadow view is added at index 1; a second call
        // finds two children and restyles that view.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        int childCount = contentView.getChildCount();

        if (childCount > 1) {
            contentView.getChildAt(1).setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.shadow_status_bar));
        } else {
            contentView.addView(createShadowView(activity));
        }
    }

    private static int blendColor(@ColorInt int targetColor, int alpha) {
        // Keeps the low 24 bits of targetColor and puts alpha in the top byte: blendA carries bits
        // 16–23, blendR bits 8–15 and blendColor bits 0–7. For example, 0xFF123456 with alpha 128
        // gives 0x80123456. Only alpha's low 8 bits survive the shift, so it is meant to be 0 to
        // 255.
        int blendColor = targetColor & 0xFF;
        alpha = alpha << 24;
        int blendA = (targetColor >> 16) & 0xFF;
        blendA = blendA << 16;
        int blendR = (targetColor >> 8) & 0xFF;
        blendR = blendR << 8;
        int blendResult = alpha | blendA | blendR | (blendColor & 0xFF);
        return blendResult;
    }


    /**
     * 设置根布局内容视图不侵入状态栏
     */
    private static void setFitsSystemWindow(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        // Takes the root passed to setContentView; it must exist and be a ViewGroup, otherwise the
        // cast or the call fails.
        ViewGroup rootView = (ViewGroup) parent.getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }


    private static StatusBarView createAlphaView(Activity activity, int alpha) {
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));

        return statusBarView;
    }

    private static StatusBarView createColorView(Activity activity, @ColorInt int color, int alpha) {
        StatusBarView statusBarView = new StatusBarView(activity);
        // Each bar view is full width and as tall as the status bar, so a height of 0 from
        // getStatusBarHeight makes it invisible.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));

        return statusBarView;
    }

    private static StatusBarView createShadowView(Activity activity) {
        StatusBarView statusBarView = new StatusBarView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        // Same sizing as the colour view, but with the shadow drawable as background instead of a
        // blended colour.
        statusBarView.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.shadow_status_bar));

        return statusBarView;
    }
}
