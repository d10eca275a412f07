/*
 * Keeps one shared helper that opens a share dialog and remembers the current share's type, id and
 * server thumbnail, so the dialog can report a completed share to the server later. share and
 * shareNew differ only in the dialog class they open. Both clear the cache and then store the type
 * under key 1 and the id under key 2 of shareArray, and the bitmap under key 1 of bmpArray.
 * onShareSuccess reads those keys back and sends them from a pool thread. Responses arrive on the
 * main-thread handler, which only logs them.
 */
package com.smart.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.smart.application.IApplication;
import com.smart.util.BmpUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;

public class ShareHelper {
	
	/**
	 * Created lazily on the first getInstance call and then reused, so the caches below carry over
	 * between shares until clearCache runs.
	 */
	private static ShareHelper shareHelper = null;
	/**
	 * String values by key: 1 is the share type, 2 is the share id and 3 is the share picture;
	 * onShareSuccess reads only keys 1 and 2.
	 */
	private SparseArray<String> shareArray = new SparseArray<String>();
    private SparseArray<Bitmap> bmpArray = new SparseArray<Bitmap>();

	
	public static ShareHelper getInstance(){
		if(shareHelper == null){
			shareHelper = new ShareHelper();
		}
		return shareHelper;
	}
	
	
	public void share(Context context,ShareContent.ShareParam shareParam){
		ShareDialog dialog = new ShareDialog(context);
		dialog.show();
		ShareContent shareContent = new ShareContent();
		shareContent.initShareContent(shareParam);
		dialog.setShareContent(shareContent);
		// Clearing before the adds stops a value from an earlier share, such as key 3 or a
		// thumbnail, from being sent with this one.
		clearCache();
		addType(shareParam.shareType);
		addShareId(shareParam.shareId);
		addServerBmp(shareParam.serverThumb);
	}
	
	public void shareNew(Context context,ShareContent.ShareParam shareParam){
		ShareNewDialog dialog = new ShareNewDialog(context);
		dialog.show();
		ShareContent shareContent = new ShareContent();
		shareContent.initShareContent(shareParam);
		dialog.setShareContent(shareContent);
		clearCache();
		addType(shareParam.shareType);
		addShareId(shareParam.shareId);
		addServerBmp(shareParam.serverThumb);
	}
	
	/**
	 *  分享成功服务器通知
	 */
	public void onShareSuccess(){
		// Runs on a pool thread because saving the bitmap writes a file. The cache is read when
		// the task is posted, not when it runs.
		final String targetId = shareArray.get(2);
		final String type = shareArray.get(1);
		final Bitmap shareBitmap = bmpArray.get(1);
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", PrefUtil.getUid());
				params.put("target_id", targetId);
				params.put("type", type);
				String share_pic = null;
				if(shareBitmap != null){
					share_pic = BmpUtil.saveBitmapToFile(shareBitmap);
					params.put("share_pic", share_pic);
				}
				// When there is no bitmap, or saving it gave no file path, the request is sent
				// without a file; otherwise the saved file is uploaded together with the
				// parameters.
				if(share_pic == null){
					NetHelper.getInstance().sendRequest(IApplication.getInstance(), 
							params, handler, 0, Constant.SHARE_SUCCESS_NOTI_SERVER_URLS);
				}else{
					FileUploadHelper.getInstance().uploadFiles(IApplication.getInstance(), 
							NetHelper.getInstance().specialHandleParams(params), share_pic, handler, 0, 
							Constant.SHARE_SUCCESS_NOTI_SERVER_URLS);
				}
			}
		});
	}

	public void addType(int type){
		// Stored as text, so type 1 becomes "1".
		shareArray.put(1, type+"");
	}
	
	public void addShareId(String shareId){
		// String concatenation turns a null id into the text "null" rather than leaving the key
		// empty.
		shareArray.put(2, shareId+"");
	}
	/**
	 * @param share_pic
	 */
	public void addSharePic(String share_pic){
		shareArray.put(3, share_pic+"");
	}
	/**
	 *  用户保存服务器的Bitmap
	 * @param serverBmp
	 */
	public void addServerBmp(Bitmap serverBmp){
		bmpArray.put(1, serverBmp);
	}
	
	private void clearCache(){
		shareArray.clear();
		bmpArray.clear();
	}
	
	
	/**
	 * Bound to the main looper, so replies are handled on the UI thread whichever thread sent the
	 * request; what 0 matches the request code passed in onShareSuccess.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:{
				/**
				 * 先不管结果
				 */
				String result = String.valueOf(msg.obj);
				ILog.e("----分享--上传服务器------： "+result);
				break;
			}
			}
		};
	};
}
