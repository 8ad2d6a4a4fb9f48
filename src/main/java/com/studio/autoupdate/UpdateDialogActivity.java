/*
 * Shows an update prompt built from the UpdateInfo passed in its launch intent. Views are looked
 * up by resource name at run time. A forced update hides the cancel button and ignores back, so
 * only the confirm button closes the dialog; confirming asks UpdateManager to start the download
 * and then finishes.
 */
package com.studio.autoupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class UpdateDialogActivity extends Activity {

	private TextView messageView;
	private Button cancelButton;
	private Button confirmButton;
	private UpdateInfo updateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier finds resources by name in this app's package and returns 0 when a name is
		// missing.
		setContentView(getResources().getIdentifier("dialog_update", "layout",
				UpdateDialogActivity.this.getPackageName())
		);
		messageView = findViewById(getResources().getIdentifier("dialog_mess", "id",
				UpdateDialogActivity.this.getPackageName())
		);
		cancelButton = findViewById(getResources().getIdentifier("common_dialog_btn_cancel", "id",
				UpdateDialogActivity.this.getPackageName())
		);
		confirmButton = findViewById(getResources().getIdentifier("common_dialog_btn_ok", "id",
				UpdateDialogActivity.this.getPackageName())
		);
		initDialog();
	}

	private void initDialog() {
		// The extra's key is the class's simple name, so the launcher must use that key, and the
		// intent must carry it because updateInfo is dereferenced straight away.
		updateInfo = (UpdateInfo) getIntent().getSerializableExtra(UpdateInfo.class.getSimpleName());
		if(updateInfo.forceUpdate == 1) {
			cancelButton.setVisibility(View.GONE);
		}
		messageView.setText(updateInfo.desc);
		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == cancelButton) {
				finish();
			} else if(v == confirmButton) {
				UpdateManager.getInstance(getBaseContext()).startDownload(updateInfo);
				finish();
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Only a forceUpdate of exactly 1 blocks back; any other value lets back close the dialog.
		if(updateInfo.forceUpdate != 1) {
			super.onBackPressed();
		}
	}
}
