/*
 * Supplies the news list rows without any section or header logic, using the same row layout and
 * binding as RecommendAdapter. It keeps the caller's list by reference, so RecommendView can clear
 * or append to that list and then call notifyDataSetChanged to refresh the rows.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RecommendNewAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<News> list = null;

	public RecommendNewAdapter(Context context, ArrayList<News> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are stable only while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_adapter_view, null);
		}

		CustomFontTextView titleTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.title_textview);
		CustomFontTextView subTitleTextView = (CustomFontTextView) ViewHolder.getView(convertView,
				R.id.sub_title_textview);
		CustomFontTextView describTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.desrib_textview);
		ImageView imageView = (ImageView) ViewHolder.getView(convertView, R.id.imageview);
		ImageView fullLineImageView = (ImageView) ViewHolder.getView(convertView, R.id.full_line);
		ImageView notFullLineImageView = (ImageView) ViewHolder.getView(convertView, R.id.not_full_line);

		News news = list.get(position);
		titleTextView.setText(news.getType());
		subTitleTextView.setText(news.getTitle());
		int praiseCount = news.getPraise_count();
		int browseCount = news.getBrowse_count();
		// Text shows browse count, then praise count, from the News fields.
		String decrib = "阅读 " + browseCount + "/" + "赞 " + praiseCount;
		describTextView.setText(decrib);

		String image = news.getImage();
		boolean hasImage = false;
		// A null or empty image string hides the image view, which collapses the row. Otherwise
		// the image loads with the small rectangle placeholder.
		if (CheckHelper.isNullOrEmpty(image)) {
			hasImage = false;
		} else {
			hasImage = true;
		}
		imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
		if (hasImage) {
			UniversalImageLoadTool.disPlay(image, imageView, R.drawable.def_loading_rectangle_small, 0);
		}

		boolean last = false;
		// Only the final position gets the full-width divider. Every other row gets the inset one.
		if (position >= list.size() - 1) {
			last = true;
		}
		fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);

		return convertView;
	}
}
