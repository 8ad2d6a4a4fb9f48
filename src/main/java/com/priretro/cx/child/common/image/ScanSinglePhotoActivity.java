/*
 * Lets the user pick one photo from the device gallery. A background thread asks MediaStore for
 * JPEG and PNG images, newest first, groups the files that exist by parent directory name into
 * folderImages and folders, then posts MSG_LOAD_DONE. The main-thread handler shows the first
 * group in a FolderPhotoGridAdapter and fills a drop-down folder list in a PopupWindow; choosing a
 * folder swaps the grid and the title. Tapping a cell checks that the image decodes, then finishes
 * with RESULT_OK and the path under EXTRA_PIC_PATH. The title text doubles as the key of the
 * folder on screen.
 */
package com.priretro.cx.child.common.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.priretro.cx.common.imageloader.ImageLoader2;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.FileUtils;
import com.priretro.cx.common.util.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 文件名：ScanSinglePhotoActivity
 * 描 述：本地相册
 */
public class ScanSinglePhotoActivity extends BaseActivity implements View.OnClickListener {

	public static final int REQUEST_CODE= 10086;
	/**
	 * Intent extra key under which the chosen file path is returned.
	 */
	public static final String EXTRA_PIC_PATH = "picPath";
	private ProgressDialog progressDialog;

	private TextView titleText;
	// 根据id找到control
	private ImageView backButton;
	private GridView gridView;
	private FolderPhotoGridAdapter gridAdapter;
	private LinearLayout titleLayout;
	private View bottomBar;

	private Button previewButton;
	private Button completeButton;

	private ListView folderListView;
	private PopupWindow popupWindow;
	private View popupView;//点击弹出的view
	private PhotoFolderAdapter folderListAdapter;// 文件夹图片适配器
	private ImageView arrowIcon;
	private View popupEmptyView;

	// 按文件夹分组的图片路径
	private HashMap<String, List<String>> folderImages = new LinkedHashMap<String, List<String>>();
	// 文件夹列表
	private ArrayList<PhotoFolder> folders = new ArrayList<PhotoFolder>();

	protected static final String TAG = ScanSinglePhotoActivity.class.getSimpleName();

	protected static final int COLUMN_COUNT = 3;

	private int currentIndex = 0;
	
	 private static final int MSG_LOAD_DONE = 1;

	/**
	 * Set in onDestroy so that a load message arriving late does not touch the dialog or the
	 * views.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scan_photo_layout);
		StatusBarUtil.applyStatusBarStyle(this);
		
		// The loader's result arrives as a message on the main looper, which runs only after
		// onCreate returns, so the views bound below are ready by then.
		loadImages();
		initViews();

		gridView = findViewById(R.id.child_grid);
		gridView.setOnItemClickListener(gridItemClickListener);
	}

	// 扫描图片
	private void loadImages() {
		// Without mounted storage nothing is loaded, no dialog shows and the grid stays empty.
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
				ContentResolver resolver = ScanSinglePhotoActivity.this.getContentResolver();
				// Matches either MIME type. Sorting by modification date, descending, puts the
				// newest image first in each group.
				Cursor cursor = resolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");

				while (cursor != null && cursor.moveToNext()) {
					// 获取图片的路径
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// 读取文件失败就跳过，不然会错误存储一些空文件，导致加载图片显示不出来
					try {
						// MediaStore rows can point at files that no longer exist; skipping them
						// keeps broken entries out of the grid.
						if (!FileUtils.isFileExists(path)) {
							Logger.log(TAG, "file path doesn't exist,just continures path=" + path);
							continue;
						}
					} catch (Exception e) {
						Logger.log(TAG, "file path doesn't exist,just continures path=" + path + ",e=" + e);
						continue;
					}
					// 获取该图片的父路径名
					String dirPath = new File(path).getParentFile().getName();

					if (!folderImages.containsKey(dirPath)) {
						List<String> list = new ArrayList<String>();
						list.add(path);
						folderImages.put(dirPath, list);
						PhotoFolder folder = new PhotoFolder();
						folder.setName(dirPath);
						// The count stays at 1 here; the folder list shows the size of the group's
						// list in folderImages instead.
						folder.setImageCount(1);
						folder.setFirstImagePath(path);
						folders.add(folder);
					} else {
						folderImages.get(dirPath).add(path);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				// Sent even when no image was found, so the dialog is still dismissed.
				handler.sendEmptyMessage(MSG_LOAD_DONE);
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		// Drops a pending MSG_LOAD_DONE along with any other queued message.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		if (folders != null) {
			folders.clear();
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_photo_back_button:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.title_linear:
			// The popup opens below the title, shifted down 20 px. Its empty area becomes visible
			// 650 ms later, and a tap there closes the popup.
			popupView.setAnimation(AnimationUtils.loadAnimation(ScanSinglePhotoActivity.this, R.anim.image_inuptodown));
			popupWindow.showAsDropDown(titleText, 0, 20);
			arrowIcon.setImageResource(R.drawable.image_arrow_up);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					popupEmptyView.setVisibility(View.VISIBLE);
				}
			}, 650);
			break;
		}
	}

	private void dimWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.4f;
		params.dimAmount = 0.4f;
		getWindow().setAttributes(params);
	}

	/**
	 * 解除窗口 暗屏
	 */
	private void undimWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1f;
		params.dimAmount = 1f;
		getWindow().setAttributes(params);
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		arrowIcon = findViewById(R.id.tubiao);
		// 图片选择区域PopupWindow
		popupView = LayoutInflater.from(ScanSinglePhotoActivity.this).inflate(R.layout.image_photo_selector_popupwindow, null);
		popupEmptyView = popupView.findViewById(R.id.photo_selector_popupwindow_emptyview);
		popupEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Set focusable and given a background drawable with outside touch enabled, so a touch
		// outside the popup dismisses it.
		popupWindow = new ScanPhotoPopUpWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Each dismissal, whether by a folder pick, an empty-area tap or an outside touch, resets
		// the arrow and the window opacity.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				arrowIcon.setImageResource(R.drawable.image_arrow_down);
				undimWindow();
			}
		});

		titleLayout = findViewById(R.id.title_linear);
		titleLayout.setOnClickListener(this);
		titleText = findViewById(R.id.scan_photo_title_text);
		backButton = findViewById(R.id.scan_photo_back_button);

		bottomBar = findViewById(R.id.bottomBar);
		// The bottom bar stays hidden and its buttons disabled, because a tap on a cell picks the
		// photo directly.
		bottomBar.setVisibility(View.GONE);

		backButton.setOnClickListener(this);

		arrowIcon.setVisibility(View.VISIBLE);
		titleText.setText("相册");
		
		previewButton = findViewById(R.id.btnPreview);
		completeButton = findViewById(R.id.btnComplete);
		previewButton.setEnabled(false);
		completeButton.setEnabled(false);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores the message after destroy, since the dialog and views may be gone.
			if(msg.what == MSG_LOAD_DONE && !destroyed) {
				progressDialog.dismiss();
				// With no images, the title keeps its initial text and no grid adapter is
				// attached.
				if (folders.size() != 0) {
					titleText.setText(folders.get(0).getName());
					gridAdapter = new FolderPhotoGridAdapter(ScanSinglePhotoActivity.this, gridView, folders.get(0).getName());
					int screenWidth = DisplayUtils.getScreenWidth(ScanSinglePhotoActivity.this);
					// Takes two 5 dp gaps from the screen width and splits the rest into three
					// columns. A 1080 px screen at 3x density gives 5 dp = 15 px and (1080 - 30) /
					// 3 = 350 px per cell.
					int itemWidth = (int) DisplayUtils.dp2px(ScanSinglePhotoActivity.this, 5);
					gridAdapter.setItemWidth((screenWidth - itemWidth * 2) / COLUMN_COUNT);
					gridView.setAdapter(gridAdapter);
					// Registers the first folder before the grid lays out its cells, which happens
					// only after this handler returns.
					gridAdapter.setFolderPaths(folderImages.get(folders.get(0).getName()), folders.get(0).getName());

					folderListAdapter = new PhotoFolderAdapter();
					folderListView = popupView.findViewById(R.id.photo_list);
					folderListView.setAdapter(folderListAdapter);
					folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Logger.log("commonTitleBarTitle.getText().toString()=" + titleText.getText().toString());
							Logger.log("list.get(" + position + ").getName()=" + folders.get(position).getName());
							// Picking the folder already shown skips reloading, since the title
							// holds the current folder name.
							if (!titleText.getText().toString().equals(folders.get(position).getName())) {
								ArrayList<String> childList = (ArrayList<String>) folderImages.get(folders.get(position).getName());
								gridAdapter.setFolderPaths(childList, folders.get(position).getName());
								titleText.setText(folders.get(position).getName());
							}
							arrowIcon.setImageResource(R.drawable.image_arrow_down);
							popupWindow.dismiss();
						}
					});
					// The adapter shares the activity's folders list itself; until this call its
					// count is 0.
					folderListAdapter.setFolders(folders);
				}
			}
		}
	};
	
	/**
	 * Lists one row per group, showing its first image, its name and its image count from
	 * folderImages.
	 */
	class PhotoFolderAdapter extends BaseAdapter {
		private List<PhotoFolder> folders;
		/**
		 * Last size reported by any row's image measurement; it is shared by all rows.
		 */
		private Point measuredSize = new Point(0, 0);

		private void setFolders(ArrayList<PhotoFolder> folders) {
			this.folders = folders;
		}

		@Override
		public int getCount() {
			if (folders != null) {
				return folders.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			FolderViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new FolderViewHolder();
				convertView = View.inflate(ScanSinglePhotoActivity.this, R.layout.image_photo_selector_item, null);
				viewHolder.image = convertView.findViewById(R.id.group_image);
				viewHolder.name = convertView.findViewById(R.id.group_title);
				viewHolder.count = convertView.findViewById(R.id.group_count);
				viewHolder.image.setOnMeasureListener(new MyImageView.OnMeasureListener() {
					@Override
					public void onSizeMeasured(int width, int height) {
						measuredSize.set(width, height);
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FolderViewHolder) convertView.getTag();
			}
			PhotoFolder folder = folders.get(position);
			String dirName = folder.getName();
			viewHolder.name.setText(folder.getName());
			// The count comes from the group's path list, so it matches what the grid shows for
			// that folder.
			viewHolder.count.setText("("+Integer.toString(folderImages.get(dirName).size())+")");
			String url = "file://" + folder.getFirstImagePath();
			ImageLoader2.load(ScanSinglePhotoActivity.this, viewHolder.image, url, R.drawable.image_pictures_no);
			return convertView;
		}
	}

	private static class FolderViewHolder {
		MyImageView image;
		TextView count;
		TextView name;
	}

	/** 点击图库中的图片进行回调 */
	private GridView.OnItemClickListener gridItemClickListener = new GridView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// Finds the current folder by the title text, so the title must match a key in
			// folderImages.
			ArrayList<String> childList = (ArrayList<String>) folderImages.get(titleText.getText().toString());

			// A 10 by 10 thumbnail decode tests that the file is readable before its path is
			// returned; the bitmap is freed at once.
			Bitmap bmp = BitmapDecoder.decodeThumbnail(childList.get(position), 10, 10);
			if (bmp != null && bmp.getRowBytes() >= 1) {
				if (bmp != null)
					bmp.recycle();
			} else {
				Toast.makeText(ScanSinglePhotoActivity.this, "图片不可用！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Hands the path back to the caller and closes the picker.
			if (childList != null && childList.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_PIC_PATH, childList.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
}
