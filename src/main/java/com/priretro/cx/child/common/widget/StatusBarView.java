/*
 * A plain View used as a type marker, so StatusBarHelper can recognise and reuse the status bar
 * view it added to the decor view.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }

}
