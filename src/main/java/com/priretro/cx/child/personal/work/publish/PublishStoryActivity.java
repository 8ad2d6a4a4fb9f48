/*
 * Editor for a story draft that was passed in through the intent. fillDraft validates the name and
 * copies the form into the Draft, adding the file's MD5, size and creation time. After that,
 * saveDraft writes the draft to the local database, posts event code 13 and opens the draft box.
 * publish also requires an album and then queues the draft with UploadManager. The album comes
 * from a reused AlbumMenuDialog that writes the chosen id and name straight into the draft.
 */
package com.priretro.cx.child.personal.work.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.main.model.Type;
import com.priretro.cx.child.personal.model.Draft;
import com.priretro.cx.child.personal.work.dialog.AlbumMenuDialog;
import com.priretro.cx.child.personal.work.draft.DraftActivity;
import com.priretro.cx.child.personal.work.upload.UploadManager;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.util.DigestUtil;
import com.priretro.cx.common.util.ToastUtil;

import java.io.File;

/**
 * 发布故事: edits a story draft (its audio file, name, description and album). "Save" keeps it in
 * the local draft box and opens it; "publish" hands it to UploadManager, which uploads and adds the song.
 * Both post EventMessage 13 so an open draft box reloads.
 */
public class PublishStoryActivity extends BaseActivity {

    private static final String EXTRA_DRAFT = "draft";

    private Draft draft;
    private EditText mStoryName;
    private EditText mStoryDescription;
    private TextView mStoryAlbum;
    private AlbumMenuDialog albumMenuDialog;

    public static void start(Context context, Draft draft) {
        Intent intent = new Intent(context, PublishStoryActivity.class);
        intent.putExtra(EXTRA_DRAFT, draft);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        draft = getIntent().getParcelableExtra(EXTRA_DRAFT);
        // Without a draft or an audio file path there is nothing to edit or upload, so the screen
        // closes before any layout is set.
        if (draft == null || TextUtils.isEmpty(draft.storyFilePath)) {
            finish();
            return;
        }
        setContentView(R.layout.lists_activity_publish_story);
        setupActivity(this);
        setupTitleBar(findViewById(R.id.title_bar));
        mStoryName = findViewById(R.id.story_name);
        mStoryDescription = findViewById(R.id.story_description);
        mStoryAlbum = findViewById(R.id.story_album);
        ((TextView) findViewById(R.id.story_file)).setText(new File(draft.storyFilePath).getName());
        mStoryName.setText(draft.storyName);
        mStoryDescription.setText(draft.storyDescription);
        mStoryAlbum.setText(draft.albumTitle);
        mStoryAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumMenu();
            }
        });
        findViewById(R.id.save_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void showAlbumMenu() {
        // The dialog is created once and reused; each later call only refreshes which album is
        // marked as selected.
        if (albumMenuDialog == null) {
            albumMenuDialog = new AlbumMenuDialog(this);
            albumMenuDialog.setTitle(getString(R.string.lists_select_album));
            albumMenuDialog.setListener(new AlbumMenuDialog.OnAlbumSelectedListener() {
                @Override
                public boolean onAlbumSelected(int position, Type type) {
                    draft.albumId = type.id;
                    draft.albumTitle = type.name;
                    mStoryAlbum.setText(type.name);
                    return true;
                }
            });
        }
        // An albumId of 0 means no album has been chosen yet, so nothing is marked as selected.
        albumMenuDialog.setSelectedType(draft.albumId == 0 ? null : new Type(draft.albumTitle, draft.albumId));
        albumMenuDialog.show();
    }

    /**
     * Copies the form into the draft and fills what the file gives (MD5 key, size, time).
     */
    private boolean fillDraft() {
        String name = mStoryName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.lists_name_required));
            return false;
        }
        draft.storyName = name;
        draft.storyDescription = mStoryDescription.getText().toString().trim();
        // The MD5 is computed only when missing. It is the key UploadManager uses to find and
        // de-duplicate the upload, so it must stay stable across saves.
        if (TextUtils.isEmpty(draft.storyFileMd5)) {
            draft.storyFileMd5 = DigestUtil.fileMd5(draft.storyFilePath);
        }
        // The size is read again on every fill, while createAt is set only the first time (when it
        // is 0) and keeps the original creation time on later saves.
        draft.storyFileSize = new File(draft.storyFilePath).length();
        if (draft.createAt == 0) {
            draft.createAt = System.currentTimeMillis();
        }
        return true;
    }

    private void saveDraft() {
        if (!fillDraft()) {
            return;
        }
        ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao().insertOrReplace(draft);
        EventBusUtil.postCode(13);
        ToastUtil.show(getString(R.string.lists_draft_saved));
        DraftActivity.start(this);
        finish();
    }

    private void publish() {
        if (!fillDraft()) {
            return;
        }
        // This check runs after fillDraft, so the form is already copied into the in-memory draft
        // even when publishing is refused for a missing album.
        if (draft.albumId == 0) {
            ToastUtil.show(getString(R.string.lists_album_required));
            return;
        }
        // UploadManager itself saves the draft with the waiting state and posts event 13, so no
        // separate save is needed here.
        UploadManager.getInstance().publish(draft);
        ToastUtil.show(getString(R.string.lists_publish_started));
        finish();
    }
}
