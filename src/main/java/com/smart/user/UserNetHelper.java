/*
 * Static helpers that fetch and push the user's profile on pool threads. getUserInfo posts the
 * stored uid, stores the response through UserInfo, broadcasts a user-info refresh and preloads
 * the avatar. updateThirdSdkUserInfo branches on the stored login type. Type 4 goes straight to
 * getUserInfo. Other types either bind the account when a nickname is already known, or upload the
 * stored third-party nickname and image, and every one of these paths ends by fetching the profile
 * again.
 */
package com.smart.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.application.IApplication;
import com.smart.third.ImageOptions;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.HashMap;

public class UserNetHelper {
	
	// 获取用户信息
	public static void getUserInfo(final Context context) {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String result = NetHelper.getInstance().sendRequest(context, params, "http://api.sportapp.example/index.php/user/user/getMyInfo");
					// An empty body or the literal NetError result counts as failure: nothing is
					// stored and no broadcast is sent.
					if (!CheckHelper.isNullOrEmpty(result) && !"NetError".equals(result)){
						UserInfo.updateUserInfo(result);
						BroadcastUtil.sendBroadcast("LD_AIMERrefreshUserInfo");
						ILog.e("------getUserInfo------: " + result);
						
						//还要加载圆形头像到内存中，
						ImageView imageView = new ImageView(context);
						// The view is never attached to a layout; it only gives the image loader a
						// 20 dp circular target for the avatar.
						int size = DeviceInfo.dip2px(context, 20.0F);
						ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(size, size);
						imageView.setLayoutParams(lParams);
						
						UniversalImageLoadTool.disPlay(PrefUtil.getImage(), imageView, ImageOptions.initImageOptions(R.drawable.def_loading_circle_image, 360));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void updateThirdSdkUserInfo()
	{
		// A missing login type defaults to 4 here, so such a user only refetches the profile.
		int type = PrefUtil.instance().getIntPref("loginType", 4);
		if(4 == type)
		{
			getUserInfo(IApplication.getInstance());
		}else
		{
			ThreadPool.add(new Runnable() {
				
				@Override
				public void run() {
					try{
						HashMap<String, String> params;
						UserInfo userInfo = UserInfo.getUserInfo();
						String nickNameString = userInfo.getNickName();
						
						// A profile that already has a nickname is only bound; the finally block
						// below still refetches it after this return.
						if(!CheckHelper.isNullOrEmpty(nickNameString))
						{
							UserNetHelper.bindData();
							return;
						}
						
						params = new HashMap<String, String>();
						String uidString, nickname, image;
						uidString = PrefUtil.getUid();
						nickname = PrefUtil.instance().getPref("thirdNickname", "");
						image = PrefUtil.instance().getPref("thirdImage", "");
						// Nothing is sent without a uid, or when neither a stored third-party
						// nickname nor image exists.
						if(PrefUtil.isUidEmpty()
								|| (CheckHelper.isNullOrEmpty(nickname) && CheckHelper.isNullOrEmpty(image))
								)
						{
							return;
						}
						params.put("uid", uidString);
						params.put("nickname", nickname);		
						//头像上传，上传则替换用户头像，不上传，则不更新头像
						String userImage = userInfo.getImage();
						// The third-party image is sent only when the profile has no image yet, so
						// an existing avatar is left in place.
						if(TextUtils.isEmpty(userImage))
						{
							params.put("image", image);
						}
						String result = NetHelper.getInstance().sendRequest(IApplication.getInstance(), params, Constant.UPDATE_USER_INFOS);
						if(CheckHelper.isNullOrEmpty(result))
							return;
						
						ILog.e("--------updateThirdSdkUserInfo---------:: " + result);
					} catch (Exception e) {
						e.printStackTrace();
					}finally
					{
						// Runs on every exit from the try, including the early returns and
						// exceptions, so the profile is always fetched again.
						UserNetHelper.getUserInfo(IApplication.getInstance());
						ILog.e("--------updateThirdSdkUserInfo-------finally---- ");
					}
				}

			});
		}
		
	}
	
	private static String bindData() throws Exception {
		
		String thridId = null;
		// Here the default is 0, which matches none of the branches below. In that case thirdId
		// stays null, and only a stored nickname can let the request through.
		int type =  PrefUtil.instance().getIntPref("loginType", 0);
		if(4 == type)
		{
			return null;
		}
		if(3 == type)
		{
			thridId = PrefUtil.instance().getPref("sinaOpenId");
		}else if (1 == type) {
			thridId = PrefUtil.instance().getPref("qqOpenId");
		}else if(2 == type)
		{
			thridId = PrefUtil.instance().getPref("wxOpenId");
		}
		String nickname = PrefUtil.instance().getPref("thirdNickname", "");
		
		if(PrefUtil.isUidEmpty()
				|| (CheckHelper.isNullOrEmpty(thridId) && CheckHelper.isNullOrEmpty(nickname))
				)
		{
			return null;
		}
		
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("type", type + "");
		params.put("thirdId", thridId);
		params.put("nickname", nickname);
		String result = NetHelper.getInstance().sendRequest(IApplication.getInstance(), params, "http://api.sportapp.example/index.php/user/user/binding");
		
		ILog.e("---third_blind-----: " + type + " : " + nickname + " : " + result);
		
		// Returns the raw server response, or null when the type is 4 or the required values are
		// missing; updateThirdSdkUserInfo does not use the value.
		return result;
		
	}

}
