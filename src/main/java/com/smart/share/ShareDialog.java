/*
 * Bottom-of-screen dialog that shows the share menus in a grid and sends the content given to
 * setShareContent to the chosen target. onCreate sizes the layout to the full screen width.
 * initViews wires the grid and the cancel button. A grid click turns the position into a menu id,
 * and onMenuClick dispatches on it. With content set, every click closes the dialog and then tells
 * ShareHelper the share succeeded.
 */
package com.smart.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CustomFontTextView;
import com.smart.third.QqShare;
import com.smart.third.SinaWebShare;
import com.smart.third.WebChat;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

/**
 * 分享对话框：新浪微博、QQ、微信、朋友圈四个入口（ShareMenu），点一个分享后通知服务器
 */
@SuppressLint("InflateParams")
public class ShareDialog extends BaseDialog {

	private ShareContent shareContent = null;
	/**
	 * The adapter and the click handler index this same list, so a clicked position maps to the
	 * menu drawn there.
	 */
	private ArrayList<ShareMenu> menuList = ShareMenu.getShareMenus();

	public ShareDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with a null root drops the layout's own root params, so the width and height
		// are passed explicitly when setting the content view.
		View view = LayoutInflater.from(context).inflate(R.layout.share_dialog_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		init();
	}

	@Override
	protected void initViews() {
		GridView gridView = (GridView) findViewById(R.id.share_gridview);
		gridView.setAdapter(new MenuAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the menu id reaches onMenuClick, not the position.
				onMenuClick(menuList.get(position).getId());
			}
		});
		findViewById(R.id.cancel_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}

	private void onMenuClick(int menuId) {
		// With no content set, a click does nothing and the dialog stays open.
		if (shareContent == null) {
			return;
		}
		// Type 1 sends title, text, thumbnail and link. Any other type sends only the thumbnail
		// image.
		boolean web = 1 == shareContent.getShareType();
		switch (menuId) {
		case ShareMenu.MenuId.SINNA:
			SinaWebShare.getInstance().share(context, shareContent);
			break;
		case ShareMenu.MenuId.QQ_ZONE:
			QqShare.getInstance().share(context, shareContent);
			break;
		case ShareMenu.MenuId.WEIXIN:
		case ShareMenu.MenuId.WEIXIN_FRIEND:
			// The same menu handler serves both entries. Only WEIXIN_FRIEND sets the timeline
			// flag, and a timeline link share is sent without the text.
			boolean timeline = ShareMenu.MenuId.WEIXIN_FRIEND == menuId;
			if (web) {
				WebChat.getInstance().share(context, shareContent.getTitle(),
						timeline ? null : shareContent.getContent(), shareContent.getThumbBitmap(),
						shareContent.getTargetUrl(), timeline);
			} else {
				WebChat.getInstance().share(context, shareContent.getThumbBitmap(), timeline);
			}
			break;
		default:
			// An unknown id shares nothing, yet still closes the dialog and reports success below.
			break;
		}
		dismiss();
		// Runs right after the share call returns, after the dialog is dismissed.
		ShareHelper.getInstance().onShareSuccess();
	}

	@Override
	public void show() {
		// The window is placed at the bottom with the share animation before super.show displays
		// it.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.share_style);
		super.show();
	}

	/**
	 * Reuses convertView rows and sets each row's icon and label from the menu at that position.
	 */
	class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position itself; clicks look up the menu by position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.share_dialog_item_view, null);
			}
			ImageView imageView = ViewHolder.getView(convertView, R.id.icon_imageview);
			CustomFontTextView textView = ViewHolder.getView(convertView, R.id.textview);
			ShareMenu menu = menuList.get(position);
			imageView.setImageResource(menu.getDrawableId());
			textView.setText(menu.getDes());
			return convertView;
		}
	}
}
