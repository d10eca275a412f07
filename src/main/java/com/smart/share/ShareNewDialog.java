/*
 * Shows a full-width dialog at the bottom of the screen with WeChat chat, WeChat moments and
 * cancel choices. ShareHelper opens it and hands it the content with setShareContent. A click on a
 * WeChat choice passes that content to WebChat and closes the dialog, and then asks ShareHelper to
 * report the share.
 */
package com.smart.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.third.WebChat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ShareNewDialog extends BaseDialog {

	private ShareContent shareContent = null;
	
	public ShareNewDialog(Context context) {
		super(context, R.style.lable_del_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_new_dialog_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Overrides MATCH_PARENT with the screen width in pixels, so the panel spans the whole
		// display.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		setContentView(view, params);
		init();
	}

	@Override
	protected void initListeners() {
		List<Integer> list = new ArrayList<Integer>();
		list.add(R.id.wx_layout);
		list.add(R.id.wx_friend_layout);
		list.add(R.id.cancel_layout);
		for (Integer id : list) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	public void setShareContent(ShareContent shareContent) {
		this.shareContent = shareContent;
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Until setShareContent has been called, every click is ignored, including cancel, so
			// the dialog cannot be dismissed this way.
			if (shareContent != null) {
				int share_type = shareContent.getShareType();
				switch (v.getId()) {
				case R.id.cancel_layout: {
					dismiss();
					break;
				}
				case R.id.wx_layout: {
					// 类型 1 带标题和链接分享, 其余只分享图片
					if (1 == share_type) {
						WebChat.getInstance().share(context, shareContent.getTitle(),
								shareContent.getContent(), shareContent.getThumbBitmap(),
								shareContent.getTargetUrl(), false);
					} else {
						WebChat.getInstance().share(context, shareContent.getThumbBitmap(),
								false);
					}
					break;
				}
				
				case R.id.wx_friend_layout: {
					if (1 == share_type) {
						// The moments choice passes null where the chat choice passes the content
						// text. The final flag is true here and false for chat.
						WebChat.getInstance().share(context, shareContent.getTitle(), null,
								shareContent.getThumbBitmap(), shareContent.getTargetUrl(), true);
					} else {
						WebChat.getInstance().share(context, shareContent.getThumbBitmap(),
								true);
					}
					break;
				}

				default:
					break;
				}
				// Runs after every branch, so each handled click closes the dialog.
				dismiss();
				if(v.getId() != R.id.cancel_layout){
					// The report is sent as soon as WebChat.share has been called for either
					// WeChat choice, with no check that the share finished.
					ShareHelper.getInstance().onShareSuccess();
				}
			}
		}
	};
	
	@Override
	public void show() {
		// Gravity and animation are set before super.show() so the dialog opens at the bottom with
		// the share_style animation.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}
}
