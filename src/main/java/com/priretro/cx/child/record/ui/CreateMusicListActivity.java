package com.priretro.cx.child.record.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;

/**
 * Theme of a new song of one type (1..6, sent as moodType): a keyword typed or picked from the
 * list, and the voice; "create" runs ValueAnimatorActivity, which opens the result screen.
 */
public class CreateMusicListActivity extends BaseActivity {
    private static final String EXTRA_TYPE_ID = "type_id";

    private int typeId;
    private EditText keywordEt;
    private RadioButton femaleVoice;

    public static void start(Activity activity, int typeId) {
        Intent intent = new Intent(activity, CreateMusicListActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rec_activity_create_music_list);
        setupActivity(this);
        // A missing extra gives type 1.
        typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, 1);
        TitleBar titleBar = findViewById(R.id.title_bar);
        setupTitleBar(titleBar);
        String[] typeNames = getResources().getStringArray(R.array.rec_music_types);
        // typeId starts at 1 and the array at 0: type 3 shows typeNames[2]. An out-of-range id
        // keeps the default title but is still sent as moodType.
        if (typeId >= 1 && typeId <= typeNames.length) {
            titleBar.setTitle(typeNames[typeId - 1]);
        }
        keywordEt = findViewById(R.id.rec_keyword);
        femaleVoice = findViewById(R.id.female_voice);
        final ListView keywordList = findViewById(R.id.rec_keyword_list);
        keywordList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.rec_keywords)));
        keywordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a keyword replaces whatever was typed; the cursor then moves to the end.
                keywordEt.setText((String) keywordList.getItemAtPosition(position));
                keywordEt.setSelection(keywordEt.length());
            }
        });
        findViewById(R.id.creation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    private void create() {
        // Trimmed, so a blank or spaces-only keyword shows the hint as a toast and nothing starts.
        String keyword = keywordEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(getString(R.string.rec_keyword_hint));
            return;
        }
        Intent intent = new Intent(this, ValueAnimatorActivity.class);
        intent.putExtra(ValueAnimatorActivity.EXTRA_START_TYPE, ValueAnimatorActivity.START_FROM_LYRIC_INPUT);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MOOD_TYPE, typeId);
        intent.putExtra(ValueAnimatorActivity.EXTRA_MUSIC_NAME, keyword);
        // 2 when the female voice is checked, otherwise 1.
        intent.putExtra(ValueAnimatorActivity.EXTRA_GENDER, femaleVoice.isChecked() ? 2 : 1);
        startActivity(intent);
    }
}
