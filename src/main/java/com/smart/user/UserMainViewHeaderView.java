/*
 * Shows the signed-in user's avatar over a blurred copy of the same image, and drives a separate
 * title bar handed in from outside. The avatar URL and nickname come from PrefUtil. Images reload
 * only when the stored URL changes, while the title text and unread-message dot refresh on the
 * broadcasts this view registers for. Every method that touches the title bar checks it for null,
 * so the bar can be attached before or after any refresh arrives.
 */
package com.smart.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CommonTitleView;
import com.smart.msgcenter.Msg;
import com.smart.msgcenter.MsgActivity;
import com.smart.system.SettingActivity;
import com.smart.third.ImageLoadListener;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ImageUtil;
import com.smart.util.PrefUtil;

import java.util.ArrayList;

public class UserMainViewHeaderView extends BaseRelativeLayout {
	private ImageView headIconImageView = null;
	private CommonTitleView float_commonTitleView = null;
	/**
	 * Last avatar URL that was loaded; it starts null, so the first initUserViews call always
	 * loads both images.
	 */
	private String headImage = null;
	
	
	public UserMainViewHeaderView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public UserMainViewHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserMainViewHeaderView(Context context) {
		super(context);
		init();
	}
    
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void initViews() {
		// Inflating must come before any findViewById call here or in initListener, or those
		// lookups return null.
		LayoutInflater.from(context).inflate(R.layout.user_main_view_header_view, this);
		headIconImageView = (ImageView) findViewById(R.id.head_imageview);
		
		initUserViews();
	}
	
	private void initUserViews() {
		String headIconUrl = PrefUtil.getImage();
		// Skips both image loads when the stored URL equals the one already shown; for example, a
		// refresh that changed only the nickname still falls through to the title update below.
		if (headImage == null || !headImage.equals(headIconUrl)) {
			headImage = headIconUrl;
			UniversalImageLoadTool.disPlay(PrefUtil.getImage(), headIconImageView, R.drawable.def_home_circl_icon, 360);
			
			//设置背景虚化
			final ImageView bgImageView  = (ImageView)findViewById(R.id.bg_imageview);
			// The same URL is loaded again into the background view. On success the bitmap is
			// box-blurred and replaces it; if no bitmap arrives, the default background drawable
			// stays.
			UniversalImageLoadTool.disPlay(PrefUtil.getImage(), bgImageView, R.drawable.def_home_head_icon, new ImageLoadListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage != null)
					{
						Drawable bgDrawable = ImageUtil.BoxBlurFilter(loadedImage);
						bgImageView.setImageDrawable(bgDrawable);
					}
					
				}
			});
			
		}
		
		// Runs whether or not the images were reloaded, so nickname changes always reach the title
		// bar.
		initFloatCommonTitleView();
	}
    
	private void initFloatCommonTitleView()
	{
		if(float_commonTitleView != null)
			float_commonTitleView.setCenterTitleText(PrefUtil.getNickName());
	}
	@Override
	protected void initTitle() {
		
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.head_imageview);
		
		for (Integer id : viewIdList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_imageview:
				context.startActivity(new Intent(context, EditUserInfoActivity.class));
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Styles the given bar transparent with message and settings buttons, shows the nickname and
	 * sets the red dot at once, so the dot is correct before the first broadcast. Passing null
	 * only clears the stored reference.
	 */
	public void setFloat_commonTitleView(CommonTitleView float_commonTitleView) {
		this.float_commonTitleView = float_commonTitleView;
		
		if(float_commonTitleView != null)
		{
			
			this.float_commonTitleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
			this.float_commonTitleView.setRightBtnBackgroud(R.drawable.new_setting_icon);
			this.float_commonTitleView.setLeftBtnBackgroud(R.drawable.main_msg_icon);
			this.float_commonTitleView.setCenterTitleText(PrefUtil.getNickName());
			
			this.float_commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
				
				@Override
				public void onRightBtnClick() {
					context.startActivity(new Intent(context, SettingActivity.class));
				}
				
				@Override
				public void onLeftBtnClick() {
					context.startActivity(new Intent(context, MsgActivity.class));
				}
			});
			
			onRedDotNumChg();
		}
		
	}
	
	private void onRedDotNumChg()
	{
		int redDotNum = Msg.getUnReadMsgCount();
		if(float_commonTitleView != null)
		{
			
			// Any nonzero unread count shows the dot; zero hides it without keeping its space.
			this.float_commonTitleView.setLeftRedotVisibility(redDotNum == 0 ? View.GONE : View.VISIBLE);
		}
	}
	

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERrefreshUserInfo");
		list.add("LD_AIMERfreshMsgCenter");
		list.add("LD_AIMERfreshRedRotNum");
		
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// A user-info refresh reloads the avatar and nickname; either message-related action only
		// recounts unread messages.
		if("LD_AIMERrefreshUserInfo".equals(action))
		{
			initUserViews();
		}
		else if("LD_AIMERfreshMsgCenter".equals(action) || "LD_AIMERfreshRedRotNum".equals(action))
		{
			onRedDotNumChg();
		}
		
	}
	
}
