/*
 * Shows the image thumbnails of one folder at a time in a grid, each with a checkbox, and keeps
 * checked items per folder so that choices survive switching folders. setFolderPaths swaps the
 * shown list and registers the folder in selectedByFolder and pathsByFolder. getView binds each
 * cell and restores its checkbox from the current folder's position list. Clicks go through
 * toggleSelection, which checks that the image decodes, applies maxSelect across all folders and
 * reports the new total to the listener. getSelectedPaths turns the stored positions back into
 * paths through pathsByFolder.
 */
package com.priretro.cx.child.common.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.priretro.cx.child.R;
import com.priretro.cx.common.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ChildImageAdapter extends BaseAdapter {
	private List<String> paths = new ArrayList<String>();

	// context
	Context context;
	// 当前已选数目
	int selectedCount = 0;
	int totalCount = 0;
	int pathCount = 0;
	// 要刷新的GridView
	private GridView gridView;

	// CheckBox选中存放类
	public static class ChildImageViewHolder {
		public MyImageView image;
		public CheckBox checkBox;
	}

	/* 当前已选中元素集合 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	// 用来导入布局
	protected LayoutInflater inflater;
	private int itemWidth;
	private int itemHeight;

	/**
	 * Folder name to the checked positions in that folder's list. It stores positions, not paths,
	 * so they only mean something against the list cached in pathsByFolder.
	 */
	private HashMap<String, ArrayList<Integer>> selectedByFolder = new HashMap<String, ArrayList<Integer>>();
	/**
	 * Folder name to the first list passed for that folder; later calls for the same name keep
	 * that first list.
	 */
	private HashMap<String, ArrayList<String>> pathsByFolder = new HashMap<String, ArrayList<String>>();
	private String folderName;
	/**
	 * Leaves selectedByFolder empty, so setFolderPaths must run before the grid draws a cell,
	 * because getView reads the current folder's entry.
	 */
	public ChildImageAdapter(Context context, GridView gridView,
			int selectedCount, String folderName) {
		super();
		this.gridView = gridView;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.selectedCount = selectedCount;
		this.folderName = folderName;
	}

	/**
	 * Adopts the caller's list directly as paths, so a later setPaths clears and refills that same
	 * list.
	 */
	public ChildImageAdapter(Context ctx, List<String> paths, GridView gridView,
			int count) {
		this.paths = paths;
		this.gridView = gridView;
		this.context = ctx;
		if (paths != null)
			pathCount = paths.size();
		inflater = LayoutInflater.from(context);
		this.selectedCount = count;
	}

	/**
	 * 选中状态改变监听 选中数，变多或变少
	 * 
	 */
	public interface SelectionListener {
		/**
		 * Receives whether any image is still checked, and the total checked across all folders.
		 */
		abstract void onSelectionChanged(boolean isSelected, int count);
	}


	private SelectionListener listener;

	public SelectionListener getListener() {
		return listener;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置每项宽度，高度按宽度的8/10计算
	 * 
	 * @param itemWidth
	 */
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
		// Integer math truncates: a width of 305 gives 2440 / 10 = 244.
		this.itemHeight = (this.itemWidth * 8) / 10;
	}

	public void setPaths(List<String> newPaths) {
		paths.clear();
		selectedPositions.clear();
		paths.addAll(newPaths);
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setPaths, this keeps earlier folders' selections; only the shown list and the current
	 * folder change.
	 */
	public void setFolderPaths(List<String> newPaths, String folderName) {
		paths.clear();
		selectedPositions.clear();
		paths.addAll(newPaths);
		this.folderName = folderName;
		if (!selectedByFolder.containsKey(folderName)) {
			ArrayList<Integer> positions = new ArrayList<Integer>();
			selectedByFolder.put(folderName, positions);
		}
		if (!pathsByFolder.containsKey(folderName)) {
			// The cast needs an ArrayList argument. The list is stored as given, so its order must
			// stay fixed for the stored positions to stay valid.
			pathsByFolder.put(folderName, (ArrayList<String>)newPaths);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChildImageViewHolder holder;

		// Turns the plain file path into a file URI for loading.
		String path = "file://" + paths.get(position);

		ChildImageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.image_grid_child_item, null);
			viewHolder = new ChildImageViewHolder();
			viewHolder.image = (MyImageView) convertView
					.findViewById(R.id.child_image);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildImageViewHolder) convertView.getTag();
			// A recycled cell still shows its previous picture, so it is reset to the placeholder
			// while the new one loads.
			viewHolder.image.setImageResource(R.drawable.image_pictures_no);
		}

		holder = viewHolder;

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击整项则取反选中状态
				boolean selected = holder.checkBox.isChecked();
				// A CheckBox toggles itself before its click listener runs. For the box, isChecked
				// already holds the wanted state, while a tap on the image must invert the current
				// one.
				switch (v.getId()) {
				case R.id.child_checkbox:
					toggleSelection(selected, position, holder);
					break;
				case R.id.child_image:
					toggleSelection(!selected, position, holder);
					break;
				}
			}
		};

		// Listeners are set again on every bind because the captured position and holder change
		// when a view is reused.
		holder.image.setOnClickListener(onClickListener);
		holder.checkBox.setOnClickListener(onClickListener);

		// 让布局符合比例
		ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.image.setLayoutParams(layoutParams);

		// 恢复被回收的View
		holder.checkBox.setChecked(selectedByFolder.get(folderName).contains(position));
		ImageLoader2.load(context, holder.image, path, R.drawable.image_pictures_no);
		return convertView;
	}

	/**
	 * 当选中状态改变时调用该方法
	 * 
	 * @param selected
	 *            是否被选中
	 * @param position
	 *            选中的Item位置
	 * @param holder
	 *            ViewHolder
	 */
	private void toggleSelection(boolean selected, int position,
			ChildImageViewHolder holder) {
		// 本质上是将选中的图片地址保存下来，当回传时回传图片地址
		// 从中取出图片（压缩后的）
		Bitmap bmp = BitmapDecoder.decodeThumbnail(paths.get(position), 10, 10);
		// 如果返回值为空，或者图片的行字节数小于1，说明图片有问题
		if (bmp == null || bmp.getRowBytes() < 1) {
			// 提示用户图片无法选择
			Toast.makeText(context, "图片太小请重新选择", Toast.LENGTH_SHORT)
					.show();
			// The box may already have flipped itself on the click, so it is forced back off for
			// an image that does not decode.
			holder.checkBox.setChecked(false);
			return;
		} else {
			if (bmp != null)
				bmp.recycle();
		}

		HashMap<String, ArrayList<Integer>> selectedPositions = selectedByFolder;
		
		// Sums every folder, so the limit also counts picks made in other folders.
		int selectedLength = 0;
		for (Map.Entry<String, ArrayList<Integer>> entry: selectedPositions.entrySet()) {
			PhotoFolder folder = new PhotoFolder();
			String mFolderName = entry.getKey();
			selectedLength += entry.getValue().size();
		}
		// maxSelect starts at 0, so nothing can be checked until setMaxSelect is called. With
		// maxSelect 9, selectedCount 2 and 7 already checked, 2 + 7 >= 9 rejects a further pick.
		// Unchecking is never blocked.
		if (selected && selectedCount + selectedLength >= maxSelect) {
			holder.checkBox.setChecked(false);
			Toast.makeText(context, "最多可以选择" + maxSelect + "张图片",
					Toast.LENGTH_SHORT).show();
			return;// 不可以选中
		} else {
			// The animation plays only when this position is not yet stored for the current
			// folder.
			if (!selectedByFolder.get(folderName).contains(position)) {
				animatePress(holder.checkBox);
			}
		}

		if (selected) {
			selectedLength++;
			selectedByFolder.get(folderName).add(position);
			holder.checkBox.setChecked(true);
		} else {
			selectedByFolder.get(folderName).remove(Integer.valueOf(position));
			selectedLength--;
			holder.checkBox.setChecked(false);
		}

		// listener must be set before any click. It gets false and 0 once the total drops to zero.
		if (selectedLength <= 0) {
			listener.onSelectionChanged(false, 0);
		} else {
			listener.onSelectionChanged(true, selectedLength);
		}
	}

	/**
	 * 复选框动画效果
	 * 
	 * @param view
	 */
	private void animatePress(final View view) {
		// Scale rises from half size past full size to 1.3, then settles back at 1.0 within 150
		// ms.
		float[] values = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f,
				1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),
				ObjectAnimator.ofFloat(view, "scaleY", values));
		set.setDuration(150);
		set.start();
	}

	/**
	 * 获取选中的Photo的Path
	 */
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> rs = new ArrayList<String>();
		// Order follows HashMap iteration over folders, then the order in which items were checked
		// within each folder.
		for (Map.Entry<String, ArrayList<Integer>> entry: selectedByFolder.entrySet()) {
			String mFolderName = entry.getKey();
			List<Integer> positionList = entry.getValue();
			for (int i=0; i<positionList.size(); i++) {
				rs.add(pathsByFolder.get(mFolderName).get(selectedByFolder.get(mFolderName).get(i)));
			}
		}
		return rs;
	}
	
	private int maxSelect;

	public void setMaxSelect(int maxSelect) {
		this.maxSelect = maxSelect;
	}
	
	public int getMaxSelect() {
		return this.maxSelect;
	}

}
