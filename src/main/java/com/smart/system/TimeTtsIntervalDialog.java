/*
 * Full-screen dialog that offers eight interval choices, from 3 to 10 minutes, each stored in
 * seconds. A tap marks one row, redraws through the main-looper handler, then after 500 ms
 * dismisses and reports the seconds to the registered TimeTtsSelectListener. adapter is only
 * assigned in initViews, so freshViews must not be called before initViews has run. The adapter
 * shows each option in whole minutes, with a check image on the selected row.
 */
package com.smart.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.aimer.sport.R;
import com.smart.base.BaseDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class TimeTtsIntervalDialog extends BaseDialog
{
	/**
	 * Shared by reference with the adapter. After a tap exactly one entry is selected; after
	 * freshViews, none is selected if its value matched no option.
	 */
	private ArrayList<TtsBean> list = new ArrayList<TtsBean>();
	private TtsAdapter adapter = null;
	
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
				case 0:
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Optional; while it is null, a selection is dismissed without being reported.
	 */
	private TimeTtsSelectListener timeTtsSelectListener = null;
	
	
	public TimeTtsIntervalDialog(Context context) 
	{
		super(context, R.style.photo_dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content takes the full display width in pixels, and show stretches the window to
		// match.
		int textWidth = context.getResources().getDisplayMetrics().widthPixels;
		params.width = textWidth;
		
		View view = LayoutInflater.from(context).inflate(R.layout.time_tts_interval_dialog_view, null);
		setContentView(view, params);
		
		init();
	}
	
	@Override
	protected void initTitle() 
	{
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setCenterTitleText("播报间隔");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() 
		{
			@Override
			public void onLeftBtnClick() 
			{
				onBackPressed();
			}
		});
	}

	@Override
	protected void initViews() 
	{
		ListView listView = (ListView)findViewById(R.id.listview);
		
		initValue();
		adapter = new TtsAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				int size = list.size();
				if (0 == size)
				{
					return;
				}
				
				// Clamps the position into 0..size-1 before indexing, as in the other list
				// screens.
				position = (position >= size) ? (size-1) : position;
				position = (position < 0) ? 0 : position;
				
				TtsBean ttsBean = list.get(position);
				// Clearing every flag first leaves only the tapped row checked.
				for (TtsBean bean : list) 
				{
					bean.setSelected(false);
				}
				
				ttsBean.setSelected(true);
				// Dropping pending callbacks cancels a delayed dismiss from an earlier tap, so
				// quick repeated taps report only the last choice, 500 ms after it.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(0);
				
				// Copied into a final local for the delayed Runnable; the value is in seconds, so
				// row 0 gives 180.
				final int value = ttsBean.getValue();
				handler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						dismiss();
						onTimeSelect(value);
					}
				}, 500);
			}
		});
	}
	
	
	private void initValue()
	{
		for (int i = 0; i < 8; i++) 
		{
			TtsBean ttsBean = new TtsBean();
			// For i from 0 to 7 this yields 180, 240, … 600 seconds.
			int value = (i+3)*60;
			ttsBean.setValue(value);
			
			list.add(ttsBean);
		}
	}
	
	public void freshViews(int value)
	{
		for (TtsBean bean : list) 
		{
			// Only entries whose value equals the given seconds are checked; a value outside the
			// options leaves every row unchecked.
			bean.setSelected((value == bean.getValue()) ? true : false);
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show()
	{
		// Gravity and animation are set before super.show; the size is applied afterwards,
		// stretching the window to the full display width and height.
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.share_style);
		
		super.show();
		
		WindowManager.LayoutParams wLayoutParams = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		wLayoutParams.width = dm.widthPixels;
		wLayoutParams.height = dm.heightPixels;
		window.setAttributes(wLayoutParams);
	}
	
	private void onTimeSelect(int timeInterval)
	{
		if (null != timeTtsSelectListener)
		{
			timeTtsSelectListener.onTimeIntervalSelect(timeInterval);
		}
	}
	
	public void setTimeTtsSelectListener(TimeTtsSelectListener timeTtsSelectListener)
	{
		this.timeTtsSelectListener = timeTtsSelectListener;
	}
	
	/**
	 * A concrete class with a no-op method, so an instance that does not override it silently
	 * ignores the selection.
	 */
	public static class TimeTtsSelectListener
	{
		public void onTimeIntervalSelect(int timeInterval){}
	}
	
	class TtsBean
	{
		private int value = 0;
		private boolean selected = false;
		
		public int getValue() 
		{
			return value;
		}
		
		public void setValue(int value) 
		{
			this.value = value;
		}
		
		public boolean isSelected() 
		{
			return selected;
		}

		public void setSelected(boolean selected) 
		{
			this.selected = selected;
		}
	}
	
	
	class TtsAdapter extends BaseAdapter
	{
		private ArrayList<TtsBean> items = null;
		
		public TtsAdapter(ArrayList<TtsBean> items)
		{
			this.items = items;
		}
		
		
		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount()
		{
			return items.size();
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position)
		{
			return position;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View,android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			if (null == convertView)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.tts_interval_dialog_adapter_view, null);
			}
			
			CustomFontTextView textView = (CustomFontTextView)ViewHolder.getView(convertView, R.id.textview);
			ImageView imageView = (ImageView)ViewHolder.getView(convertView, R.id.checked_imageview);
			
			TtsBean ttsBean = items.get(position);
			int value = ttsBean.getValue();
			
			// Integer division gives whole minutes; for example, 240 seconds shows as "4 分钟".
			textView.setText(new StringBuilder(String.valueOf((value/60))).append(" 分钟").toString());
			// INVISIBLE keeps the check image's space in the row layout, whether it is shown or
			// not.
			imageView.setVisibility(ttsBean.isSelected() ? View.VISIBLE : View.INVISIBLE);
			
			return convertView;
		}
		
	}

}
