/*
 * Full-screen pager over a copy of the image paths, with a "current/total" title. The page
 * listener keeps position in step with the page shown. Deleting removes the current path, reports
 * its index to PicListener, and rebuilds the pager on a neighbouring image, or closes when none
 * remain.
 */
package com.smart.photo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右翻看图片（本地路径或网址），标题显示第几张；可删除时标题右侧为“删除”，删除后通知 PicListener
 */
public class PicPreviewDialog extends BaseDialog {

	private List<String> paths = null;
	private int position = 0;
	private boolean canDelete = false;
	private PicListener picListener = null;
	private CommonTitleView commonTitleView = null;
	private ViewPager viewPager = null;

	public PicPreviewDialog(Context context, List<String> paths, int position, boolean canDelete, PicListener picListener) {
		super(context, R.style.photo_dialog);
		// A private copy, so deletions here never change the caller's list.
		this.paths = new ArrayList<String>(paths);
		this.position = position;
		this.canDelete = canDelete;
		this.picListener = picListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_preview_dialog_view);
		init();
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setRightBtnText("删除");
		commonTitleView.setRightBtnVisibility(canDelete ? View.VISIBLE : View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				dismiss();
			}

			@Override
			public void onRightBtnClick() {
				deleteCurrent();
			}
		});
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PicAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				position = index;
				freshTitle();
			}
		});
		// Setting the start page does not fire onPageSelected when the page index is unchanged,
		// e.g. 0, so the title is refreshed directly.
		viewPager.setCurrentItem(position);
		freshTitle();
	}

	private void freshTitle() {
		commonTitleView.setCenterTitleText((position + 1) + "/" + paths.size());
	}

	private void deleteCurrent() {
		int deleted = position;
		// Example: with four images at position 3, index 3 is removed, the listener gets 3, and
		// position becomes min(3, 2) = 2, so the title reads 3/3. Deleting index 1 keeps position
		// 1, which now shows the former third image.
		paths.remove(deleted);
		if (picListener != null) {
			picListener.onImageDelete(deleted);
		}
		if (paths.isEmpty()) {
			dismiss();
			return;
		}
		position = Math.min(deleted, paths.size() - 1);
		// A new adapter rebuilds all pages; notifyDataSetChanged alone would leave the existing
		// pages in place, because the default getItemPosition reports them unchanged.
		viewPager.setAdapter(new PicAdapter());
		viewPager.setCurrentItem(position);
		freshTitle();
	}

	@Override
	public void show() {
		showFullScreen();
	}

	class PicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView, so identity comparison matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int index) {
			ImageView imageView = new ImageView(context);
			String path = paths.get(index);
			UniversalImageLoadTool.disPlay(path.startsWith("/") ? "file://" + path : CommonUtil.comfirmHttpUrl(path), imageView,
					R.drawable.def_loading_rectangle_small);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int index, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 删除图片的回调
	 */
	public interface PicListener {
		void onImageDelete(int postion);
	}
}
