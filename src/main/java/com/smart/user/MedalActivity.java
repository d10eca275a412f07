/*
 * Shows every medal from Medal.getMedals in a grid and opens a MedalDialog with the tapped medal's
 * details. The activity passes its own list object to the adapter, so the grid and the click
 * handler read the same data. Only medals with status 2 show their own image and the c7 name
 * colour. Every other status shows a default icon in c9.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ViewHolder;

import java.util.ArrayList;

public class MedalActivity extends BaseActivitiy {
	private ArrayList<Medal> list = new ArrayList<Medal>();
	private MedalAdapter adapter = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.medal_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel);
		commonTitleView.setCenterTitleText("勋章");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		GridView gridView = (GridView)findViewById(R.id.gridview);
		
		list.addAll(Medal.getMedals());
		
		adapter = new MedalAdapter(context, list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An empty list ignores the tap, and the position is clamped into the range 0 to
				// size minus 1 before indexing, so list.get cannot go out of bounds.
				int size = list.size();
				if(0 == size) return;
				
				if(position >= size) position = size - 1;
				if(position < 0) position = 0;
				Medal medal = list.get(position);
				MedalDialog dialog = new MedalDialog(context);
				dialog.show();
				dialog.freshViews(medal);
			}
		});
	}
	
	@SuppressLint("InflateParams")
	public class MedalAdapter extends BaseAdapter {
		private Context context = null;
		private ArrayList<Medal> mlist = null;
		/**
		 * Both colours are resolved once, in the constructor, rather than on every getView call.
		 */
		private int c7_color = 0, c9_color = 0;
		
		
		public MedalAdapter(Context context, ArrayList<Medal> list) {
			this.context = context;
			mlist = list;
			c7_color = getResources().getColor(R.color.c7);
			c9_color = getResources().getColor(R.color.c9);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Medal, so callers must index mlist to get the
			// item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, so every field below is set again on each call.
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.medal_adapter_view, null);
			}
			

			ImageView imageView = ViewHolder.getView(convertView, R.id.imageview);
			CustomFontTextView nameTextView = ViewHolder.getView(convertView, R.id.name_textview);
			

			Medal medal = mlist.get(position);
			int status = medal.getStatus();
			nameTextView.setTextColor((2 == status ? c7_color : c9_color));
			nameTextView.setText(medal.getName());
			
			// Both branches set the image, so a reused row is always given this medal's image. The
			// same default icon is passed to the loader for the remote case.
			if(2 != status) {
				imageView.setImageResource(R.drawable.unlocked_medal_def_icon);
			} else {
				UniversalImageLoadTool.disPlay(medal.getImage(), imageView, R.drawable.unlocked_medal_def_icon);
			}
			return convertView;
		}
	}
}
