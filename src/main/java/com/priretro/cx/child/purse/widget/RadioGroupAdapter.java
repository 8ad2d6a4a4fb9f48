/*
 * Supplies the item count and item views to MultiLineRadioGroup and receives its check and uncheck
 * calls by position.
 */
package com.priretro.cx.child.purse.widget;

import android.view.View;
import android.view.ViewGroup;

public interface RadioGroupAdapter {

    int getCount();

    View createItemView(ViewGroup parent, int position);

    void onItemChecked(int position);

    void onItemUnchecked(int position);
}
