/*
 * Profile completion screen that collects an avatar, a nickname and a sex, sends them to the
 * user-info endpoint, and on success stores them locally and moves on to age selection.
 * Third-party login data pre-fills the avatar and nickname, once at start and again when the
 * third-info broadcast arrives. The avatar comes from the camera (request 2) or the album, and
 * both sources pass through a crop with request 3. The cropped bitmap is saved to a file, and that
 * file's path becomes headImageUrl. Submitting uploads that file along with the fields when a path
 * exists, or sends the fields alone otherwise; both replies reach the same handler and then
 * parseJson.
 */
package com.smart.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonContentSelectorDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.photo.PhotoFolderDialog;
import com.smart.third.UniversalImageLoadTool;
import com.smart.thirdinfo.ThirdInfo;
import com.smart.user.UserInfo;
import com.smart.util.BmpUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 完善资料界面
 */
public class ConfirmInfoActivity extends BaseActivitiy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.confirminfo_activity_view);
		super.onCreate(savedInstanceState);
		// Registers this screen with the shared activity stack at index 0, as its first element.
		ActivityStack.getInstance().add(0, this);
	}

	/**
	 * 头像View
	 */
	private ImageView headImageView = null;

	/**
	 * 昵称输入框
	 */
	private CustomFontEditText nickNameEditText = null;

	/**
	 * 性别选择-男
	 */
	private CustomFontTextView maleTextView = null;

	/**
	 * 性别选择-女
	 */
	private CustomFontTextView femaleTextView = null;

	/**
	 * 头像图片URL
	 */
	private String headImageUrl = null;

	/**
	 * 用户昵称
	 */
	private String nickName = null;

	/**
	 * 性别 1为男，2为女
	 */
	private int sex = 2;
	
	/**
	 *第三方的 头像
	 * */
	private String third_headImageUrl = null;
	
	/**
	 *第三方的昵称
	 * */
	private String third_nickName = null;

	@Override
	protected void initViews() {
		headImageView = (ImageView) findViewById(R.id.user_icon_imageview);
		nickNameEditText = (CustomFontEditText) findViewById(R.id.nickname_edittext);
		// The watcher is attached before showThirdInfo fills in the nickname, so that setText
		// fires check and the next-step button reflects the pre-filled name.
		nickNameEditText.addTextChangedListener(nickNameChgListener);
		maleTextView = (CustomFontTextView) findViewById(R.id.male_textview);
		femaleTextView = (CustomFontTextView) findViewById(R.id.female_textview);
		showThirdInfo();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView
				.setTitleBackgroundColor(getResources().getColor(R.color.c14));
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel_reverse);
		commonTitleView.setCenterTitleTextColor(getResources().getColor(
				R.color.c7));
		commonTitleView.setCenterTitleText("完善资料");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						ConfirmInfoActivity.this.finish();
					}
				});
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.user_icon_imageview);
		viewIdList.add(R.id.male_textview);
		viewIdList.add(R.id.female_textview);
		viewIdList.add(R.id.nextstep_textview);
		for (Integer viewId : viewIdList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	/**
	 * The sex cases act only when the choice actually changes. Each swaps the pressed icon onto
	 * the tapped view and puts the other view back to its selector drawable, so exactly one option
	 * looks selected.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.user_icon_imageview:// 用户头像选择
				onHeadImageClick();
				break;
			case R.id.male_textview:// 选择男
				if (1 != sex) {
					sex = 1;
					setCompoundDrawables((CustomFontTextView) arg0,
							R.drawable.male_p);
					setCompoundDrawables(
							(CustomFontTextView) findViewById(R.id.female_textview),
							R.drawable.female_selector);
				}
				break;
			case R.id.female_textview:// 选择女
				if (2 != sex) {
					sex = 2;
					setCompoundDrawables((CustomFontTextView) arg0,
							R.drawable.female_p);
					setCompoundDrawables(
							(CustomFontTextView) findViewById(R.id.male_textview),
							R.drawable.male_selector);
				}
				break;
			case R.id.nextstep_textview:// 下一步
				// Only the next-step button submits, and it is enabled only while checkNickName
				// passes.
				updateUserInfo();
				break;
			}
		}
	};

	ITextChangedListener nickNameChgListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			check(s.toString());
		}
	};

	private void check(String text) {
		boolean isRight = checkNickName(text);
		setNextStepBtnEndabled(isRight);
	}

	private boolean checkNickName(String text) {
		// Needs at least two characters: "a" gives length 1 and disables next step, while "ab"
		// gives 2 and enables it. Null or empty text fails before length is read.
		return !CheckHelper.isNullOrEmpty(text) && text.length() >= 2;
	}

	/**
	 * 设置下一步按钮是否可点击
	 * 
	 * @param enabled
	 *            true可点击，false 否
	 */
	private void setNextStepBtnEndabled(boolean enabled) {
		CustomFontTextView loginTextView = (CustomFontTextView) findViewById(R.id.nextstep_textview);
		loginTextView.setEnabled(enabled);
		// Along with the enabled state, the background switches between the active and the greyed
		// selector.
		if (enabled) {
			loginTextView
					.setBackgroundResource(R.drawable.c1_c16_corner_retangle_selector);
		} else {
			loginTextView
					.setBackgroundResource(R.drawable.c9_corner_retangle_selector);
		}
	}

	/** 为CustomFontTextview添加一个CompoundDrawables */
	private void setCompoundDrawables(CustomFontTextView view, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Puts the icon in the top slot, above the text, and clears the other three slots.
		view.setCompoundDrawables(null, drawable, null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 调用相机拍照
		case 2:
			// Only result code 10001 from CameraUtilActivity is accepted. The photo is then read
			// from temp.jpg at the external storage root and sent to a 110dp by 110dp crop that
			// reports back under request 3.
			if (10001 == resultCode) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				BmpUtil.startPhotoZoom(
						this,
						Uri.fromFile(temp),
						DeviceInfo.dip2px(context, 110),
						DeviceInfo.dip2px(context,
								110), 3);
			}
			break;
		case 3:
			if (data == null) {
				ToastHelper.makeText(context, "请重新选择头像");
				return;
			}
			// 对返回的数据进行操作
			Bitmap bmp = data.getParcelableExtra("data");
			if(bmp==null)
			{
				ToastHelper.makeText(context, "请重新选择头像");
				return;
			}
			ImageView imageView = (ImageView) findViewById(R.id.user_icon_imageview);
			File file = BmpUtil.saveBmpToFile(bmp);
			if (file == null) {
				ToastHelper.makeText(context, "请重新选择头像");
				return;
			}
			// 根据路径生成图片
			UniversalImageLoadTool.disPlay("file://" + file,
					imageView, R.drawable.def_loading_circle_image, 360);
			headImageUrl = file.getAbsolutePath();
			break;
		}
	}

	/**
	 * 头像处理
	 */
	private void onHeadImageClick() {
		final CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(
				context);
		dialog.show();
		dialog.setItems("拍照", "从相册选择");
		dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {

			@Override
			public void onItemClickListener(int position) {
				// Position 0 is the first item, "拍照", which opens the camera; position 1 is the
				// album. The dialog closes after any choice.
				switch (position) {
				case 0:
					startActivityForResult(new Intent(context,
							CameraUtilActivity.class), 2);
					break;
				case 1:
					selectPhotos();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}

			@Override
			public void onCance() {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 打开照片
	 */
    private void selectPhotos() {
		PageEnter.getInstance().toSelectPictures(context, 1,
				new PhotoFolderDialog.PhotoSelectedListener() {

					@Override
					public void onPhotoSelected(ArrayList<String> photoPathList) {
						// Only the first chosen path is used; an empty list does nothing. It
						// enters the same 110dp crop as the camera path, so both sources finish in
						// request 3.
						if (!photoPathList.isEmpty()) {
							String path = photoPathList.get(0);
							BmpUtil.startPhotoZoom(ConfirmInfoActivity.this,
									Uri.fromFile(new File(path)),
									DeviceInfo.dip2px(
											ConfirmInfoActivity.this.context, 110),
									DeviceInfo.dip2px(
											ConfirmInfoActivity.this.context, 110), 3);
						}
					}
				});
	}
    
    /**
	 * 用户第三方信息展示
	 */
	private void showThirdInfo() {
		int type = PrefUtil.getLoginType();
		// Login type 4 skips pre-filling entirely.
		if (type != 4) {
			ThirdInfo thirdInfo = ThirdInfo.getThirdInfo();
			if (thirdInfo != null) {
				third_headImageUrl = thirdInfo.getImage();
				third_nickName = thirdInfo.getNickName();
				// Once the user has picked an avatar, later calls from the broadcast leave both
				// the image and the nickname as they are.
				if(headImageUrl==null)
				{
					UniversalImageLoadTool.disPlay(third_headImageUrl, headImageView,
							R.drawable.def_loading_circle_image, 360);
					nickNameEditText.setText(third_nickName);
				}
			}
		}
	}
	
	
	
	/**
	 * 更新用户资料
	 */
	private void updateUserInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		String nickName = nickNameEditText.getText().toString();
		params.put("uid", PrefUtil.getUid());
		params.put("nickname", nickName);
		params.put("sex", String.valueOf(sex));
		// Without a local avatar the fields go out as a plain request, carrying the third-party
		// image URL when one exists. With a local avatar the file is uploaded together with the
		// fields after specialHandleParams processes them, behind a progress dialog.
		if (CheckHelper.isNullOrEmpty(headImageUrl)) {
			if (!TextUtils.isEmpty(third_headImageUrl)) {
				params.put("image", third_headImageUrl);
			}
			NetHelper.getInstance().sendRequest(context, params, handler, 0,
					Constant.UPDATE_USER_INFOS);
		} else {
			IwyProgress.getInstance().showProgress(context, "");
			FileUploadHelper.getInstance().uploadFiles(
					context,
					NetHelper.getInstance().specialHandleParams(params),
					headImageUrl, handler, 0, Constant.UPDATE_USER_INFOS);
		}
	}
	
	/**
	 * 更新数据库中的用户信息数据
	 */
	private void updateDb()
	{
		String keys[] = { "uid", "nickName", "sex","image" };
		String image = TextUtils.isEmpty(headImageUrl)?third_headImageUrl:"file://"+headImageUrl;
		String nickName = nickNameEditText.getText().toString();
		// Values line up with keys by position: uid, nickName, sex, image.
		Object new_values[] = { PrefUtil.getUid(), nickName, sex, image };
		UserInfo.update(keys, new_values);
		PrefUtil.instance().setPref("userName", nickName);
		PrefUtil.instance().setPref("userImage", image);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// What 0 matches the code passed by both request paths in updateUserInfo. The progress
			// is dismissed in every case, even though only the upload path showed it.
			case 0:
				IwyProgress.getInstance().dismissProgress();
				String json = String.valueOf(msg.obj);
				ILog.e("更新资料:  " + json);
				parseJson(json);
				break;
			// The other handled code dismisses the progress and shows the network error string
			// instead of parsing.
			case 1234564:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, getResources().getString(R.string.net_error));
				break;
			}
		}
	};
	
	/**解析资料更新结果*/
	private void parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A reply that isn't JSON, or lacks an integer "result", falls into the catch and gets
			// the generic failure toast.
			int result = jsonObject.getInt("result");
			switch (result) {
			case 0:
				ToastHelper.makeText(context, "资料更新失败，请重试");
				break;
			case 1:
				// Only result 1 counts as success: the profile is saved locally before the age
				// screen opens, and this screen stays on the back stack. Results -20 and -30 have
				// their own messages, and every other value shows the generic failure.
				updateDb();
				startActivity(new Intent(context,AgeSelectorActivity.class));
				break;
			case -10:
			case -12:
			case -15:
			case -18:
				ToastHelper.makeText(context, "资料更新失败，请重试");
				break;
			case -20:
				ToastHelper.makeText(context, "昵称中含敏感词汇，请检查");
				break;
			case -30:
				ToastHelper.makeText(context, "年龄格式不正确");
				break;
			default:
				ToastHelper.makeText(context, "资料更新失败，请重试");
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "资料更新失败，请重试");
		}
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		// Subscribes to the third-info broadcast so that pre-filling runs again when that data
		// arrives after the screen has opened.
		list.add("LD_AIMERuploadThirdInfo");
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action)&&"LD_AIMERuploadThirdInfo".equals(action)){
			showThirdInfo();
		}
	}
}
