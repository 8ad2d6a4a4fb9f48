/*
 * Wraps BottomMenuDialog in a dialog fragment. newInstance stores the menu items as a parcelable
 * list in the arguments, and onCreateDialog rebuilds the dialog from them. It applies the current
 * selected title and forwards clicks to a listener set on the fragment. The listener and the
 * selected title are plain fields, not arguments.
 */
package com.priretro.cx.child.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.priretro.cx.child.common.ui.BaseDialogFragment;

import java.util.ArrayList;

public class BottomMenuFragment extends BaseDialogFragment {
    private BottomMenuDialog dialog;
    private BottomMenuDialog.MenuItemClickListener itemClickListener;
    private String selectedTitle;

    /**
     * The key "menuItems" must match the one read in onCreateDialog.
     */
    public static BottomMenuFragment newInstance(@NonNull ArrayList<BottomMenuDialog.MenuItem> menus){
        Bundle args = new Bundle();
        args.putParcelableArrayList("menuItems", menus);
        BottomMenuFragment instance = new BottomMenuFragment();
        instance.setArguments(args);
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ArrayList<BottomMenuDialog.MenuItem> items = bundle.getParcelableArrayList("menuItems");
        dialog = new BottomMenuDialog(getContext());
        dialog.setSelectedTitle(selectedTitle);
        dialog.setItems(items);
        // The fragment's listener is read on each tap, so a listener set after creation still
        // applies; with none, false keeps the sheet open.
        dialog.setItemClickListener(new BottomMenuDialog.MenuItemClickListener() {
            @Override
            public boolean onItemClick(int index, BottomMenuDialog.MenuItem item) {
                if(itemClickListener != null){
                    return itemClickListener.onItemClick(index, item);
                }
                return false;
            }
        });
        return dialog;
    }

    public void setItemClickListener(BottomMenuDialog.MenuItemClickListener listener){
        this.itemClickListener = listener;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    /**
     * Also passes the title to an existing dialog; rows already bound keep their old style until
     * they are rebound.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        if(dialog != null){
            dialog.setSelectedTitle(selectedTitle);
        }
    }
}
