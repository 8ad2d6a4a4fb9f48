package com.priretro.cx.child.personal.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priretro.cx.child.R;

/**
 * One row of the profile screen: a fixed title on the left (attribute itemTitle) and the current
 * value on the right. The whole row is the click target.
 */
public class ProfileItemView extends LinearLayout {

    private TextView mItemTitle;
    private TextView mItemText;

    public ProfileItemView(Context context) {
        super(context);
        init(null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With this view as root, the layout's views become children of this LinearLayout.
        inflate(getContext(), R.layout.login_profile_item_view, this);
        mItemTitle = findViewById(R.id.profile_item_title);
        mItemText = findViewById(R.id.profile_item_text);

        // A view built in code has no attrs, so its title stays empty; there is no setter for it.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
            mItemTitle.setText(ta.getString(R.styleable.ProfileItemView_itemTitle));
            // The TypedArray must be recycled once read and not used afterwards.
            ta.recycle();
        }
    }

    public void setItemText(String text) {
        mItemText.setText(text);
    }

    /**
     * The value as shown, "" when nothing is set.
     */
    public String getItemText() {
        return mItemText.getText().toString();
    }
}
