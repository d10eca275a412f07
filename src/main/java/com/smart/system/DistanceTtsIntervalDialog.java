/*
 * Shows a full-screen list dialog of distance intervals for spoken announcements and reports the
 * tapped one to a listener. initViews fills list with 11 entries and binds TtsAdapter to it. A tap
 * moves the single selected flag, asks the main-thread handler to redraw, then dismisses and calls
 * onDistanceSelect after 300 ms. freshViews lets the caller mark the current interval once the
 * views exist. The list, adapter and handler are shared by all these paths.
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
import com.smart.util.Number2Text;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DistanceTtsIntervalDialog extends BaseDialog
{
	/**
	 * Backing list shared by the adapter and the click handler; entries are added once in
	 * initValue and never removed, so indexes stay stable.
	 */
	private ArrayList<TtsBean> list = new ArrayList<TtsBean>();
	private TtsAdapter adapter = null;
	/**
	 * Main-looper handler where message 0 redraws the list; the delayed dismiss also runs on it,
	 * so removeCallbacksAndMessages cancels both.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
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

		}
	};
	private DistanceTtsSelectListener distanceTtsSelectListener = null;

	public DistanceTtsIntervalDialog(Context context)
	{
		super(context, R.style.photo_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Width is then forced to the full display width in pixels, while height wraps the
		// content.
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.width = context.getResources().getDisplayMetrics()
		        .widthPixels;
		View view = LayoutInflater.from(context).inflate(R.layout.time_tts_interval_dialog_view, null);
		this.setContentView(view, mLayoutParams);
		init();
	}

	@Override
	protected void initTitle()
	{
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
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
		ListView listView = (ListView) findViewById(R.id.listview);
		initValue();
		adapter = new TtsAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// An empty list ends the click, and the position is clamped into 0..size-1 so a
				// stray index cannot make list.get throw.
				int size = list.size();
				if (0 == size)
				{
					return;
				}
				if (position >= size)
				{
					position = size - 1;
				}
				if (position < 0)
				{
					position = 0;
				}
				TtsBean selcetedBean = list.get(position);
				// All flags are cleared first so exactly one entry ends up marked, whatever
				// freshViews set earlier.
				for (final TtsBean bean : list)
				{
					bean.setSelected(false);
				}

				selcetedBean.setSelected(true);
				// Dropping pending messages and runnables cancels a dismiss queued by an earlier
				// tap, so with quick repeated taps only the last choice is reported.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(0);
				final int value = selcetedBean.getValue();
				// close shortly after the selection mark has been drawn
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						dismiss();
						onDistanceSelect(value);
					}
				}, 300);
			}
		});
	}

	private void initValue()
	{
		// Yields 11 values in meters: 500, then 1000, 2000 and so on up to 10000 as i runs from 1
		// to 10.
		TtsBean bean = new TtsBean();
		bean.setValue(500);
		list.add(bean);
		for (int i = 1; i < 11; i++)
		{
			bean = new TtsBean();
			bean.setValue(i * 1000);
			list.add(bean);
		}
	}

	/**
	 * Marks every entry whose value equals distanceInterval, so a value not in the list, such as
	 * 1500, leaves nothing checked. adapter is created in initViews, so calling this earlier
	 * throws NullPointerException.
	 */
	public void freshViews(int distanceInterval)
	{
		for (TtsBean bean : list)
		{
			bean.setSelected(distanceInterval == bean.getValue());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void show()
	{
		// Gravity and animation are set before super.show; the size is applied afterwards, making
		// the window cover the whole display.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.share_style);
		super.show();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * The listener is optional, and with none set the chosen value is simply dropped.
	 */
	private void onDistanceSelect(int dis)
	{
		if (null != distanceTtsSelectListener)
		{
			distanceTtsSelectListener.onDistanceIntervalSelect(dis);
		}
	}

	public void setDistanceTtsSelectListener(DistanceTtsSelectListener distanceTtsSelectListener)
	{
		this.distanceTtsSelectListener = distanceTtsSelectListener;
	}

	class TtsAdapter extends BaseAdapter
	{
		private ArrayList<TtsBean> items = null;

		public TtsAdapter(ArrayList<TtsBean> items)
		{
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return items.size();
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
			// Recycled rows are reused, and ViewHolder.getView finds the text and check views
			// inside whichever row is passed.
			View view = convertView;
			if (null == view)
			{
				view = LayoutInflater.from(context).inflate(R.layout.tts_interval_dialog_adapter_view, null);
			}
			CustomFontTextView textView = (CustomFontTextView) ViewHolder
			        .getView(view, R.id.textview);
			ImageView checkImageView = (ImageView) ViewHolder.getView(view,
			        R.id.checked_imageview);
			TtsBean tc = items.get(position);
			int value = tc.getValue();
			// For the 500 entry the label is Number2Text.double2Text(MathUtil.meter2Km(500))
			// followed by the unit text.
			textView.setText(Number2Text.double2Text(MathUtil.meter2Km(value)) + " 公里");
			checkImageView.setVisibility(tc.isSelected() ? View.VISIBLE : View.INVISIBLE);
			return view;
		}
	}

	/**
	 * One interval option: value is the distance in meters passed to meter2Km, and selected drives
	 * the row's check mark.
	 */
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

	/**
	 * Concrete class with an empty callback, so callers override only onDistanceIntervalSelect,
	 * which receives the chosen value in meters.
	 */
	public static class DistanceTtsSelectListener
	{
		public void onDistanceIntervalSelect(int distanceInterval)
		{
		}
	}
}
