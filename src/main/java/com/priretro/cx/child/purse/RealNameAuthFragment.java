/*
 * Fragment that implements View.OnClickListener with an onClick that does nothing for any view.
 */
package com.priretro.cx.child.purse;

import android.view.View;

import com.priretro.cx.child.common.ui.BaseFragment;

public class RealNameAuthFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }
}
