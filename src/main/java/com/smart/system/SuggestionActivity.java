package com.smart.system;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.photo.PhotoFolderDialog;
import com.smart.photo.PicPreviewDialog;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SuggestionActivity extends BaseActivitiy 
{
	/**
	 * Cap on picked images: the picker is asked for at most this many minus those already present,
	 * and addDefIcon adds no placeholder once the list holds this many entries.
	 */
	private static final int MAX_PHOTOS_NUM = 8;
	
	private CustomFontEditText CustomFontEditText = null;
	/**
	 * Shared by reference with ImageAdapter, so in-place edits here appear after
	 * notifyDataSetChanged; picked images come first and any placeholder sits last.
	 */
	private ArrayList<ImgBean> list = new ArrayList<ImgBean>();
	private ImageAdapter adapter = null;
	
	/**
	 * what 1 carries the upload reply in obj, matching the code passed to uploadFiles; what 0 only
	 * asks the grid to redraw after a list edit.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case 1:
			{
				IwyProgress.getInstance().dismissProgress();
				// A null obj becomes the text "null", which JSONObject rejects, so parse reports
				// it as a failed submission.
				String result = String.valueOf(msg.obj);
				ILog.e("---: "  + result);
				parse(result);
			}
			break;
			// network error reported by the upload helper
			case 1234564:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, "提交失败，请检查网络或减少上传的图片数量");
				ILog.e("---: "  + "NET_ERROR_CODE");
				break;
			case 0:
				adapter.notifyDataSetChanged();
				break;
				
				
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is attached before the base class onCreate runs, so view lookups made during
		// that call can find these ids.
		setContentView(R.layout.suggestion_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() 
	{
		CustomFontEditText = (CustomFontEditText)findViewById(R.id.edittextview);
		GridView gridView = (GridView)findViewById(R.id.gridview);
		adapter = new ImageAdapter(list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				int size = list.size();
				if (0 == size)
				{
					return;
				}
				
				// Clamp the position into 0..size-1 before indexing; for example, position 9 with
				// 4 entries becomes 3.
				position = (position >= size) ? (size-1) : position;
				position = (position < 0) ? 0 : position;
				
				ImgBean bean = list.get(position);
				int type = bean.getType();
				// Type 0 opens the previewer at that index; any other type is the placeholder and
				// opens the picker.
				if (0 == type)
				{
					preViewImg(position);
				}
				else
				{
					selectPic();
				}
			}
		});
		
		// On the empty list this adds the placeholder, so the grid starts with a single add tile.
		addDefIcon();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initTitle() 
	{
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("我要吐槽");
		commonTitleView.setRightBtnText("吐槽");
		
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() 
		{
			@Override
			public void onLeftBtnClick() 
			{
				finish();
			}
			
			@Override
			public void onRightBtnClick() 
			{
				submitSuggestion();
			}
		});
	}
	
	private void selectPic()
	{
		// The picker is limited to the slots still free, and its callback receives the chosen
		// paths.
		PageEnter.getInstance().toSelectPictures(context, getLeftMaxSelectPhotoNum(), new PhotoFolderDialog.PhotoSelectedListener() 
		{
			@Override
			public void onPhotoSelected(ArrayList<String> photoPathList) 
			{
				int size = photoPathList.size();
				if (0 == size)
				{
					return;
				}
				
				// The trailing placeholder is removed first so new images land before it;
				// addDefIcon then puts it back at the end if there is room.
				int len = list.size();
				if (len > 0)
				{
					ImgBean bean = list.get(len-1);
					int type = bean.getType();
					if (1 == type)
					{
						list.remove(bean);
					}
				}

				for (int i = 0; i < size; i++) 
				{
					String imagePath = photoPathList.get(i);
					ImgBean imgBean = new ImgBean(0, "file://" + imagePath);
					list.add(imgBean);
				}
				
				addDefIcon();
				// Redrawing through the handler keeps notifyDataSetChanged on the main looper,
				// whatever thread delivers the callback.
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	/**
	 * With a placeholder last, size-1 images are present, so 3 images plus the placeholder give
	 * size 4 and 8 - 4 + 1 = 5 free slots. With no placeholder last the list is full and 0 is
	 * returned. Zero or one entries get the full MAX_PHOTOS_NUM.
	 */
	private int getLeftMaxSelectPhotoNum()
	{
		int num = MAX_PHOTOS_NUM;
		int size = list.size();
		if (size <= 1)
		{
			num = MAX_PHOTOS_NUM;
		}
		else
		{
			ImgBean imgBean = list.get(size-1);
			int type = imgBean.getType();
			if (1 == type)
			{
				num = MAX_PHOTOS_NUM  - size + 1;
			}
			else
			{
				num = 0;
			}
			
		}
		
		return num;
	}
	
	
	/**
	 * Appends the type 1 placeholder only when there are fewer than MAX_PHOTOS_NUM entries and the
	 * last one is not already a placeholder, so repeated calls add at most one.
	 */
	private void addDefIcon()
	{
		int size = list.size();
		
		if (size < MAX_PHOTOS_NUM)
		{
			if (0 == size)
			{
				ImgBean imgBean = new ImgBean(1, "drawable://2130837504");
				list.add(imgBean);
			}
			else
			{
				ImgBean imgBean = list.get(size-1);
				int type = imgBean.getType();
				if (1 != type)
				{
					ImgBean defImgBean = new ImgBean(1, "drawable://2130837504");
					list.add(defImgBean);
				}
			}
		}
	}
	
	/**
	 * The previewer gets only picked images: a list holding just the placeholder returns early,
	 * and the trailing placeholder is left out, so a preview index equals the list index. For that
	 * reason the delete callback can remove by that index, then restore the placeholder if the
	 * count fell below the cap.
	 */
	private void preViewImg(int position)
	{
		int size = list.size();
		if (0 == size)
		{
			return;
		}
		else if (1 == size)
		{
			int type = list.get(0).getType();
			if(1 == type)
			{
				return;
			}
		}
		
		int lstType = list.get(size-1).getType();
		int len = size;
		if (1 == lstType)
		{
			len = size - 1;
		}
		
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < len; i++) 
		{
			imgList.add(list.get(i).getPath());
		}
		
		PageEnter.getInstance().toPreImge(context, imgList, position, true, new PicPreviewDialog.PicListener() 
		{
			@Override
			public void onImageDelete(int postion) 
			{
				int size = list.size();
				// Ignores an index beyond the current list instead of throwing.
				if (postion < size)
				{
					list.remove(postion);
					addDefIcon();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	
	/**
	 * Refuses to send when both the text and the image list are empty. Otherwise it shows progress
	 * and starts the upload; the reply comes back later through handler. An exception while
	 * building the request only hides the progress dialog.
	 */
	private void submitSuggestion()
	{
		try
		{
			HashMap<String, String> params = new HashMap<String, String>();
			String content = CustomFontEditText.getText().toString();
			
			params.put("uid", PrefUtil.getUid());
			params.put("content", content);
			
			ArrayList<String> imgList = new ArrayList<String>();
			int size = list.size();
			if (size > 0)
			{
				ImgBean imgBean = list.get(size-1);
				int type = imgBean.getType();
				if (1 == type)
				{
					// Excludes the trailing placeholder so only real image paths are uploaded.
					size = size - 1;
				}
			}
			
			for (int i = 0; i < size; i++) 
			{
				String path = list.get(i).getPath().replaceAll("file://", "");
				imgList.add(path);
			}
			
			if (imgList.isEmpty() && TextUtils.isEmpty(content))
			{
				ToastHelper.makeText(context, "请输入反馈的内容或是上传相应的图片");
				return;
			}
			
			IwyProgress.getInstance().showProgress(context, "");
			// Handler and code 1 route the reply to handleMessage case 1, which dismisses the
			// progress shown just above.
			FileUploadHelper.getInstance().uploadFiles(context, NetHelper.getInstance().specialHandleParams(params), imgList, handler, 1, Constant.FEED_BACK_URL_URLS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			IwyProgress.getInstance().dismissProgress();
		}
	}
	
	
	/**
	 * A missing or null result, any value other than 1, or JSON that fails to parse all show the
	 * same retry toast. Only result 1 shows success and closes the screen.
	 */
	private void parse(String json)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("result"))
			{
				ToastHelper.makeText(context, "提交失败，请稍后再次提交");
				return;
			}
			
			int result = jsonObject.getInt("result");
			if (1 == result)
			{
				ToastHelper.makeText(context, "反馈成功");
				finish();
			}
			else
			{
				ToastHelper.makeText(context, "提交失败，请稍后再次提交");
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			ToastHelper.makeText(context, "提交失败，请稍后再次提交");
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	
	/**
	 * Draws every entry as a square tile of equal width and loads its path through the image
	 * loader, showing a loading image until it arrives.
	 */
	class ImageAdapter extends BaseAdapter
	{
		private ArrayList<ImgBean> list = null;
		int width = 0;
		Holder holder = null;
		
		public ImageAdapter(ArrayList<ImgBean> list)
		{
			this.list = list;
			
			// Four tiles share the screen width minus 45dp. For example, a 1080px screen where
			// dip2px gives 135px for 45dp yields (1080 - 135) / 4 = 236 px per side.
			int useful_space = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 45);
			this.width = useful_space / 4;
		}

		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (null == convertView)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_image_adapter_view, null);
				holder = new Holder(convertView);
			}
			
			// The Holder constructor stores itself as the view's tag, so both new and recycled
			// views return their holder here.
			holder = (Holder)convertView.getTag();
			
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = this.width;
			params.height = this.width;
			holder.imageView.setLayoutParams(params);
			
			ImgBean imgBean = list.get(position);
			UniversalImageLoadTool.disPlay(imgBean.getPath(), holder.imageView, R.drawable.def_loading_square_image);
			return convertView;
		}
		
		class Holder
		{
			private ImageView imageView = null;
			
			public Holder(View convertView)
			{
				imageView = (ImageView)convertView.findViewById(R.id.image);
				convertView.setTag(this);
			}
		}
		
	}
	
	/**
	 * type 0 is a picked image, type 1 is the "add picture" placeholder
	 */
	class ImgBean
	{
		private int type = 0;
		private String path = null;
		
		public ImgBean()
		{
		}
		
		public ImgBean(int type, String path)
		{
			this.type = type;
			this.path = path;
		}
		
		public int getType() 
		{
			return type;
		}
		
		public void setType(int type) 
		{
			this.type = type;
		}
		
		public String getPath() 
		{
			return path;
		}
		
		public void setPath(String path) 
		{
			this.path = path;
		}
	}
}
