/*
 * Picture picker dialog. initViews reads every image path from MediaStore, newest first, into
 * allPaths and shows them in a grid. Each tap toggles a path in selectedPaths up to maxNum and
 * refreshes the title counter and check marks. The done button closes the dialog and hands
 * selectedPaths to the listener.
 */
package com.smart.photo;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.third.UniversalImageLoadTool;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;

/**
 * 从手机的图片中选择最多 maxNum 张（最新的在前），点“完成”后交给 PhotoSelectedListener
 */
public class PhotoFolderDialog extends BaseDialog {

	/**
	 * Upper bound on selections, also shown in the title as count/maxNum.
	 */
	private int maxNum = 1;
	private PhotoSelectedListener photoSelectedListener = null;
	private ArrayList<String> allPaths = new ArrayList<String>();
	/**
	 * Kept in tap order; the listener receives this list itself, which may be empty.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private CommonTitleView commonTitleView = null;
	private PhotoAdapter adapter = new PhotoAdapter();

	public PhotoFolderDialog(Context context, int maxNum, PhotoSelectedListener photoSelectedListener) {
		super(context, R.style.photo_dialog);
		this.maxNum = maxNum;
		this.photoSelectedListener = photoSelectedListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_folder_dialog_view);
		// init() runs after setContentView, so the findViewById lookups in initTitle and initViews
		// find their views.
		init();
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("选择图片");
		// Needs commonTitleView to be assigned, and starts the counter at 0/maxNum.
		freshRightBtn();
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}

			@Override
			public void onRightBtnClick() {
				// The dialog closes before the callback, and the callback fires even with nothing
				// selected.
				dismiss();
				if (photoSelectedListener != null) {
					photoSelectedListener.onPhotoSelected(selectedPaths);
				}
			}
		});
	}

	@Override
	protected void initViews() {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				allPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView gridView = (GridView) findViewById(R.id.photo_gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = allPaths.get(position);
				// Example with maxNum 3 and three already chosen: tapping a chosen one removes it,
				// while tapping a new one only shows the limit toast.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else if (selectedPaths.size() < maxNum) {
					selectedPaths.add(path);
				} else {
					ToastHelper.makeText(context, "最多选择" + maxNum + "张");
				}
				freshRightBtn();
				// Redraws the grid so each cell's check mark matches selectedPaths.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void freshRightBtn() {
		commonTitleView.setRightBtnText("完成(" + selectedPaths.size() + "/" + maxNum + ")");
	}

	@Override
	public void show() {
		showFullScreen();
	}

	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return allPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.photo_folder_item, parent, false);
			}
			String path = allPaths.get(position);
			UniversalImageLoadTool.disPlay("file://" + path, (ImageView) convertView.findViewById(R.id.photo_imageview),
					R.drawable.def_loading_square_image);
			// Set on every bind, so a recycled cell does not keep the previous image's check
			// state.
			convertView.findViewById(R.id.check_textview).setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * 选好图片后的回调
	 */
	public interface PhotoSelectedListener {
		void onPhotoSelected(ArrayList<String> photoPathList);
	}
}
