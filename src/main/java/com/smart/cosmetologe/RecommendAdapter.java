/*
 * Fills a sticky-header list with news rows grouped by each item's group string. Section starts
 * and their letters are computed once in the constructor from the list's current order, so the
 * list must already be sorted by group. They drive the section index (getSections,
 * getPositionForSection, getSectionForPosition), while getHeaderId and getHeaderView give each
 * group one header labelled for today, yesterday, the day before or more. Rows show type, title, a
 * browse/praise line, an optional image and a divider.
 */
package com.smart.cosmetologe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.CustomFontTextView;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RecommendAdapter extends BaseStickyListAdapter {
	private Context context = null;
	private ArrayList<News> list = null;
	private int[] sectionIndices;
	private Character[] sectionsLetters;

	public RecommendAdapter(Context context, ArrayList<News> list) {
		this.context = context;
		this.list = list;
		// Order matters: getStartingLetters reads sectionIndices, so it must run after it.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}

	/**
	 * A new section starts wherever an item's group begins with a different first character than
	 * the item before it. For example, groups "a","a","b","c","c" give indices [0,2,3]. An empty
	 * list gives an empty array.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()];
		if (!list.isEmpty()) {
			String giftType = list.get(0).getGroup();
			char lastFirstChar = giftType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				String bGiftType = list.get(i).getGroup();
				char currentChar = bGiftType.charAt(0);
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					tempSections.add(i);
				}
			}

			int[] tempIndi = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			tempIndince = tempIndi;
			return tempIndince;
		} else {
			return tempIndince;
		}

	}

	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			// Each section's letter is the first character of the group at its start index, so
			// [0,2,3] above yields ['a','b','c'].
			letters[i] = list.get(sectionIndices[i]).getGroup().charAt(0);
		}

		return letters;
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
		// The description line shows the browse count first, then the praise count.
		String decrib = "阅读 " + browseCount + "/" + "赞 " + praiseCount;
		describTextView.setText(decrib);

		String image = news.getImage();
		boolean hasImage = false;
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
		// The final row shows the full-width divider and every other row shows the inset one, so
		// the list ends with a full line.
		if (position >= list.size() - 1) {
			last = true;
		}
		fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);

		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sticky_adapter_header_view, null);
		}
		CustomFontTextView textView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.textview);
		News news = list.get(position);
		String group = news.getGroup();

		// Each known group constant maps to its own label. The "more" group's header is hidden,
		// and for any other group the recycled view keeps its previous text and visibility.
		if (News.one.equals(group)) {
			textView.setText("今天");
			textView.setVisibility(View.VISIBLE);
		} else if (News.two.equals(group)) {
			textView.setText("昨天");
			textView.setVisibility(View.VISIBLE);
		} else if (News.three.equals(group)) {
			textView.setText("前天");
			textView.setVisibility(View.VISIBLE);
		} else if (News.more.equals(group)) {
			textView.setText("更多");
			textView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/* Items of the same group share one header id: the group's first character */
	@Override
	public long getHeaderId(int position) {
		// The id is the character's numeric code, so a group starting with 'b' gets 98.
		return list.get(position).getGroup().subSequence(0, 1).charAt(0);
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range section numbers are clamped to the first or last section before lookup.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the last section whose start is at or before position. With starts [0,2,3],
		// position 1 stops at i=1 and returns 0, and position 4 passes every start and returns 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}
}
