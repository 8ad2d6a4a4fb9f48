/*
 * Lets the user pick images from the device's media store, grouped by the name of each image's
 * parent directory, and returns the chosen paths to the caller. onCreate starts a background scan
 * that fills folderImages and folders, then sends scanDoneMessage to the main-thread handler. The
 * handler builds the grid adapter for the first folder and the folder list shown in a drop-down
 * popup. Tapping the title opens that popup, and picking a folder swaps the grid's paths. The
 * preview button opens ImageDetailActivity with the current selection, and the complete button
 * finishes with the selected paths under "listPaths".
 */
package com.priretro.cx.child.common.image;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.imageloader.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ScanPhotoActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = ScanPhotoActivity.class.getSimpleName();

	/**
	 * Column count used to split the screen width into equal grid cell widths.
	 */
	protected static final int gridColumns = 3;

	private static final int scanDoneMessage = 1;

	/**
	 * Request code passed with the preview launch from onClick.
	 */
	public static final int previewRequestCode = 10086;

	private ImageView backButton;

	private LinearLayout titleLayout;

	private View popupView;

	private ListView popupListView;

	private GroupAdapter groupAdapter;

	private PopupWindow popupWindow;

	private View emptyView;

	private TextView titleText;

	private ImageView arrowImage;

	private Button previewButton;

	private Button completeButton;

	private GridView gridView;

	private ChildImageAdapter gridAdapter;

	private ProgressDialog progressDialog;

	/**
	 * Keys are parent directory names and values are image paths in cursor order; the
	 * LinkedHashMap keeps keys in the order the scan first met them.
	 */
	private HashMap<String, List<String>> folderImages = new LinkedHashMap<String, List<String>>();

	/**
	 * Holds one PhotoFolder per key of folderImages, added in the same order, so index 0 is the
	 * folder holding the most recently modified image.
	 */
	private ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();

	private int maxCount;

	/**
	 * Number of images the caller already holds, read from the intent; the confirm button shows
	 * the remaining quota as maxCount - selectedCount.
	 */
	private int selectedCount = 0;

	private String confirmText;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. It runs only after
	 * onCreate has returned, which means the intent extras and views are set by the time it builds
	 * the adapters.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case scanDoneMessage:
					progressDialog.dismiss();
					// With no images found, the grid gets no adapter and the title keeps the text
					// set in initViews.
					if (folders.size() != 0) {
						titleText.setText(folders.get(0).getName());
						ArrayList<String> children = (ArrayList<String>) folderImages.get(folders.get(0)
								.getName());
						gridAdapter = new ChildImageAdapter(
								ScanPhotoActivity.this,
								gridView,
								selectedCount, folders.get(0).getName());

						gridAdapter.setMaxSelect(maxCount);
						int dpPadding = (int) DisplayUtils.dp2px(
								ScanPhotoActivity.this, 5f);
						// Example: a 1080 px wide screen at density 3 gives a padding of 15 px, so
						// (1080 - 30) / 3 = 350 px per cell.
						int itemWidth = (DisplayUtils.getScreenWidth(ScanPhotoActivity.this) - dpPadding
								* 2) / gridColumns;
						gridAdapter.setItemWidth(itemWidth);
						gridAdapter.setListener(new ChildImageAdapter.SelectionListener() {

							@Override
							public void onSelectionChanged(boolean enable,
														   int selectedImages) {
								previewButton.setEnabled(enable);
								completeButton.setEnabled(enable);
								// Example: with maxCount 9, selectedCount 2 and three images
								// picked, the label reads "(3/7)" after the confirm text.
								completeButton.setText(confirmText + "(" + selectedImages + "/"
										+ (maxCount - selectedCount) + ")");
							}
						});
						gridView.setAdapter(gridAdapter);
						gridAdapter.setFolderPaths(children, folders.get(0)
								.getName());
						groupAdapter = new GroupAdapter();
						popupListView = (ListView) popupView
								.findViewById(R.id.photo_list);
						popupListView.setAdapter(groupAdapter);
						popupListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// Re-picking the folder already named in the title skips
										// reloading the grid, but the arrow is still reset and the
										// popup closed.
										if (!titleText
												.getText()
												.toString()
												.equals(folders.get(position)
														.getName())) {

											ArrayList<String> currentChildren = (ArrayList<String>) folderImages
													.get(folders.get(position)
															.getName());
											gridAdapter
													.setFolderPaths(currentChildren,
															folders.get(position)
																	.getName());
											titleText.setText(folders.get(
													position).getName());
										}
										arrowImage.setImageResource(R.drawable.image_arrow_down);
										popupWindow.dismiss();

									}
								});
						// Items are set after the list has its adapter; until then getCount
						// reports 0.
						groupAdapter.setItems(folders);
					}
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scan_photo_layout);
		StatusBarUtil.applyStatusBarStyle(this);
		// Starts the scan before the extras are read; this is fine because its result is only
		// handled once onCreate has finished.
		loadImages();// 加载相册
		gridView = this.findViewById(R.id.child_grid);

		Intent intent = getIntent();
		selectedCount = intent.getIntExtra("selectedCount", 0);
		maxCount = intent.getIntExtra("maxNumPictures", 0);
		confirmText = intent.getStringExtra("custom_confirm_text");
		// Falls back to the default confirm label when the caller passes none or an empty string.
		if (TextUtils.isEmpty(confirmText)) {
			confirmText = "确定";
		}
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.btnPreview:// 预览
				ArrayList<String> selectedItems = gridAdapter.getSelectedPaths();
				intent = new Intent(ScanPhotoActivity.this, ImageDetailActivity.class);
				intent.putExtra("isEditMode", 0);
				intent.putExtra("imgUrlList", selectedItems);
				startActivityForResult(intent, previewRequestCode);
				break;
			case R.id.btnComplete:
				intent = new Intent();
				// Hands the current selection back to the caller under "listPaths" with RESULT_OK.
				intent.putStringArrayListExtra("listPaths", gridAdapter.getSelectedPaths());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.scan_photo_back_button:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.title_linear:
				popupView.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.image_inuptodown));
				// Shows the folder list below the title text, shifted down by 20 px.
				popupWindow.showAsDropDown(titleText, 0, 20);
				arrowImage.setImageResource(R.drawable.image_arrow_up);
				// The tap-to-close area becomes visible 650 ms after opening; ScanPhotoPopUpWindow
				// hides it again when its exit animation starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						emptyView.setVisibility(View.VISIBLE);
					}

				}, 650);
				break;

			default:
				break;
		}
	}

	/**
	 * Feeds the folder list in the popup; each row shows the folder name, its image count from
	 * folderImages, and its first image as a thumbnail.
	 */
	class GroupAdapter extends BaseAdapter {

		private List<PhotoFolder> items;

		/**
		 * Holds the last size reported by a thumbnail's measure listener.
		 */
		private Point imageSize = new Point(0, 0);

		private void setItems(ArrayList<PhotoFolder> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ScanPhotoActivity.this,
						R.layout.image_photo_selector_item, null);
				holder.thumbnail = (MyImageView) convertView
						.findViewById(R.id.group_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.group_title);
				holder.count = (TextView) convertView
						.findViewById(R.id.group_count);
				holder.thumbnail
						.setOnMeasureListener(new MyImageView.OnMeasureListener() {

							@Override
							public void onSizeMeasured(int width, int height) {
								imageSize.set(width, height);
							}
						});
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PhotoFolder photoFolder = items.get(index);
			holder.title.setText(photoFolder.getName());
			// The count is read live from folderImages, so it reflects every path gathered for
			// that folder name.
			holder.count.setText("("
					+ Integer.toString(folderImages.get(photoFolder.getName()).size())
					+ ")");
			// The stored value is a plain file path, so the file scheme is prepended before
			// handing it to the image loader, with a placeholder drawable as fallback.
			String uri = "file://"+ photoFolder.getFirstImagePath();
			ImageLoader2.load(ScanPhotoActivity.this,holder.thumbnail,uri,R.drawable.image_pictures_no);
			return convertView;
		}

	}

	/**
	 * Caches the row's views on the recycled convertView through setTag, so getView only runs
	 * findViewById when it inflates a new row.
	 */
	private static class ViewHolder {

		MyImageView thumbnail;
		TextView title;
		TextView count;

	}

	private void dimWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		lp.dimAmount = 0.4f;
		getWindow().setAttributes(lp);

	}

	/**
	 * Sets alpha and dim amount back to 1; it runs from the popup's dismiss listener.
	 */
	private void restoreWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 1f;
		getWindow().setAttributes(lp);
	}

	private void initViews() {
		titleLayout = this.findViewById(R.id.title_linear);
		titleLayout.setOnClickListener(this);
		titleText = findViewById(R.id.scan_photo_title_text);
		backButton = findViewById(R.id.scan_photo_back_button);
		arrowImage = findViewById(R.id.tubiao);
		backButton.setOnClickListener(this);
		arrowImage.setVisibility(View.VISIBLE);
		titleText.setText("相册");

		previewButton = findViewById(R.id.btnPreview);
		completeButton = findViewById(R.id.btnComplete);
		// Example: with maxCount 9 and selectedCount 2, the button starts as the confirm text
		// followed by "(0/7)" and stays disabled until a selection is made.
		completeButton.setText(confirmText + "(0/" + (maxCount - selectedCount) + ")");
		previewButton.setEnabled(false);
		completeButton.setEnabled(false);
		previewButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		popupView = LayoutInflater.from(this).inflate(
				R.layout.image_photo_selector_popupwindow, null);
		emptyView = popupView.findViewById(R.id.photo_selector_popupwindow_emptyview);

		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				popupWindow.dismiss();

			}
		});

		// Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; focusable true lets the popup
		// take key events such as back.
		popupWindow = new ScanPhotoPopUpWindow(popupView, -1, -2, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Giving the popup a background lets outside touches and the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Because popupWindow is a ScanPhotoPopUpWindow, this listener fires only when the real
		// dismiss runs, after the exit animation.
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						arrowImage.setImageResource(R.drawable.image_arrow_down);
						restoreWindow();
					}
				});
	}

	private void loadImages() {
		final String FILE_TYPES[] = {"image/jpeg", "image/png",
				"image/webp", "image/gif", "image/bmp", "image/x-ms-bmp",
				"image/vnd.wap.wbmp"};

		// Without mounted external storage, no dialog is shown, no scan starts and the handler
		// never receives scanDoneMessage.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ScanPhotoActivity.this
						.getContentResolver();

				// Replaces the list on the worker thread before filling it.
				folders = new ArrayList<PhotoFolder>();
				StringBuilder selection = new StringBuilder();
				// Builds one placeholder per entry of FILE_TYPES. Example: three types give
				// "mime_type=? or mime_type=? or mime_type=?", and the array supplies the values
				// in order.
				for (int i = 0; i < FILE_TYPES.length; i++) {
					if (i == 0) {
						selection.append("mime_type=?");
					} else {
						selection.append(" or mime_type=?");
					}
				}// 只查询上述类型的图片
				// Rows come newest first by modification time, so each folder's first path is its
				// most recent image.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						selection.toString(), FILE_TYPES, MediaStore.Images.Media.DATE_MODIFIED + " desc");

				while (mCursor != null && mCursor.moveToNext()) {
					String path = mCursor
							.getString(mCursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
					// Paths the media store lists but that fail the existence check, or that throw
					// during it, are logged and skipped.
					try{
						boolean exists= FileUtils.isFileExists(path);
						if(!exists){
							Logger.log(TAG,"file path doesn't exist,just continures path="+path);
							continue;
						}
					}catch (Exception e){
						Logger.log(TAG,"file path doesn't exist,just continures path="+path+",e="+e);
						continue;
					}
					// Grouping uses only the parent directory's name, so images in different
					// directories with the same name share one key.
					String parentName = new File(path).getParentFile().getName();

					if (!folderImages.containsKey(parentName)) {
						ArrayList<String> childList = new ArrayList<String>();
						childList.add(path);
						folderImages.put(parentName, childList);

						PhotoFolder photoFolder = new PhotoFolder();
						photoFolder.setType(1);
						photoFolder.setFirstImagePath(path);
						photoFolder.setName(parentName);

						folders.add(photoFolder);

					} else {
						folderImages.get(parentName).add(path);
					}
				}

				if (mCursor != null) {
					mCursor.close();
				}
				// Signals completion; the handler dismisses the progress dialog and builds the
				// views from the collected data.
				handler.sendEmptyMessage(scanDoneMessage);
			}
		}).start();
	}

}
