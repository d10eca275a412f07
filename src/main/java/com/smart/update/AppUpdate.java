package com.smart.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.aimer.sport.R;
import com.smart.base.CommonDialog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ToastHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检查新版本：把当前版本发给服务器，有新版本（result 1，带 version、content、url）时提示下载，
 * 手动检查时没有新版本或网络出错也提示。
 */
public class AppUpdate {

	private static final String CHECK_VERSION_URL = "https://api.sportapp.example/index.php/system/version/checkVersion";

	private Context context = null;
	private boolean manual = false;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				try {
					JSONObject json = new JSONObject(String.valueOf(msg.obj));
					if (1 == json.getInt("result")) {
						showNewVersion(json.getString("version"), json.optString("content"), json.getString("url"));
						return;
					}
					if (manual) {
						ToastHelper.makeText(context, "已是最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (manual) {
						ToastHelper.makeText(context, "检查更新失败");
					}
				}
			} else if (manual) {
				ToastHelper.makeText(context, R.string.net_error);
			}
		}
	};

	public AppUpdate(Context context) {
		this.context = context;
	}

	/**
	 * @param manual 用户手动检查时为 true
	 */
	public void checkUpdate(boolean manual) {
		this.manual = manual;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", PrefUtil.getChannelId());
		params.put("platform", "2");
		params.put("version", PrefUtil.getVersionName());
		NetHelper.getInstance().sendRequest(context, params, handler, 0, CHECK_VERSION_URL);
	}

	private void showNewVersion(String version, String content, final String url) {
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("发现新版本 " + version + "\n" + content);
		dialog.setLeftBtnText("下载");
		dialog.setRightBtnText("以后再说");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
