package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;

/**
 * Start of song creation (MainActivity's centre button): pick one of the six song types, then
 * CreateMusicListActivity takes the theme.
 */
public class CreateMusicSelectActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TYPE_IDS = {R.id.rec_type_1, R.id.rec_type_2, R.id.rec_type_3,
            R.id.rec_type_4, R.id.rec_type_5, R.id.rec_type_6};

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CreateMusicSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_activity_create_music_select);
        setupActivity(this);
        setupTitleBar(findViewById(R.id.title_bar));
        for (int id : TYPE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TYPE_IDS.length; i++) {
            if (TYPE_IDS[i] == v.getId()) {
                // The type number passed on is the button's position in TYPE_IDS plus one:
                // rec_type_1 gives 1 and rec_type_6 gives 6. Reordering the array renumbers the
                // types.
                CreateMusicListActivity.start(this, i + 1);
                // This screen closes, so Back from the theme screen does not return here.
                finish();
                return;
            }
        }
    }
}
