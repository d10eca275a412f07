/*
 * Supplies a sticky-header list of run records, grouped by week. The constructor splits the list
 * into sections wherever week_year changes between neighbouring records. getSections,
 * getPositionForSection and getSectionForPosition answer from those arrays, so each week's records
 * must already sit next to each other. getView fills one record row, and getHeaderView labels a
 * week as this week, last week or a date range and shows that week's distance. The unsynced sport
 * ids are read from the database once, in the constructor, so the row flags reflect that moment
 * until a new adapter is built.
 */
package com.smart.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.cosmetologe.BaseStickyListAdapter;
import com.smart.newsportdata.SportInfo;
import com.smart.newsportdata_server.IDataSendRecorderDbHelper;
import com.smart.util.DateUtil;
import com.smart.util.Number2Text;
import com.smart.util.SpannableUtil;
import com.smart.util.ViewHolder;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * desc:跑步渲染
 *
 */
@SuppressLint("InflateParams")
public class UserRunRecordAdapter extends BaseStickyListAdapter {
	private Context context = null;
	private ArrayList<SportInfo> list = null;
	private int c1_color = 0;
	private int	currentWeekOfYear = 0;
	private int lastWeekOfYear = 0;
	private int currentYear = 0;
	int week = 0;
	private ArrayList<Long> unSysn_list = null;

	public UserRunRecordAdapter(Context context, ArrayList<SportInfo> list) {
		super();
		this.context = context;
		this.list = list;
		// Order matters: getStartingLetters reads sectionIndices, so it must run after this
		// assignment, and both read list, which is set just above.
		this.sectionIndices = getSectionIndices();
		this.sectionsLetters = getStartingLetters();
		
		currentWeekOfYear = DateHepler.getWeekOfYear();
		lastWeekOfYear = currentWeekOfYear - 1;
		Calendar now = Calendar.getInstance();
		// Month is made 1-based because weekYear compares it with 1 and 12. A late-December day
		// that falls in week 1 therefore gives the next year, which matches the adjusted year of
		// that week's headers.
		currentYear = weekYear(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, currentWeekOfYear);
		if (!list.isEmpty()) {
			// Seeds the week of the header drawn last with the first record's week; getHeaderView
			// updates it as headers are drawn.
			week = list.get(0).getWeek_year();
		}
		c1_color = context.getResources().getColor(R.color.c1);
		// Snapshot of the ids whose upload has not succeeded; getView checks each row's sport_id
		// against it.
		unSysn_list = IDataSendRecorderDbHelper.getAllUnSuccessfullSendData();
	}
	
	private int[] sectionIndices;
	private Object[] sectionsLetters;
	
	/**
	 * Returns the start position of each run of equal week_year. For example, weeks
	 * [12,12,11,11,11,9] give [0,2,5], and an empty list gives an empty array. Only a change
	 * between neighbours starts a section, so the same week appearing in two separate places
	 * yields two sections.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		int[] tempIndince = new int[tempSections.size()]; 
		if (!list.isEmpty()) {
			int  type = list.get(0).getWeek_year();
			tempSections.add(0);
			for (int i = 1; i < list.size(); i++) {
				int bType = list.get(i).getWeek_year();
				if (type != bType) {
					type = bType;
					tempSections.add(i);
				}
			}
			int[] tempIndi = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			tempIndince = tempIndi;
		}
		return tempIndince;
	}
	
	/**
	 * The section labels are the week numbers at each section start, for example [12,11,9] for the
	 * weeks above.
	 */
	private Object[] getStartingLetters() {
		Object[] letters = new Object[this.sectionIndices.length];
		for (int i = 0; i < this.sectionIndices.length; i++) {
			int content = (int) this.list.get(this.sectionIndices[i]).getWeek_year();
			letters[i] = content;
		}
		return letters;
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SportInfo; getView and getHeaderView read list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.user_run_record_adapter_view, null);
		}
		ImageView sport_icon_imageView = (ImageView) ViewHolder.getView(convertView, R.id.sport_icon_imageview);
		CustomFontDigitTextView distanceTextView = (CustomFontDigitTextView) ViewHolder.getView(convertView, R.id.distance_textview);
		ImageView problem_imageView = (ImageView) ViewHolder.getView(convertView, R.id.problem_imageview);
		CustomFontDigitTextView calorieTextView = (CustomFontDigitTextView) ViewHolder.getView(convertView, R.id.calorie_textview);
		CustomFontDigitTextView durationTextView = (CustomFontDigitTextView) ViewHolder.getView(convertView, R.id.duration_textview);
		CustomFontTextView dateTextView = (CustomFontTextView) ViewHolder.getView(convertView, R.id.date_textview);
		LinearLayout data_unsysch_layout = (LinearLayout) ViewHolder.getView(convertView, R.id.data_unsysch_flag_layout);
		ImageView fullLine = (ImageView) ViewHolder.getView(convertView,R.id.full_line);
		ImageView notFullLine = (ImageView) ViewHolder.getView(convertView, R.id.not_full_line);
		
		
		SportInfo sportRecord = (SportInfo) list.get(position);
		long sport_id = sportRecord.getSport_id();
		int sport_mode = sportRecord.getSport_mode();
		double distance = sportRecord.getDistance();
		double kcal = sportRecord.getKcal();
		int duration = sportRecord.getDuration();
		long startTime = sportRecord.getStart_time();
		int status = sportRecord.getStatus();
		

		// mode 3 is an offline record
		sport_icon_imageView.setImageResource(3 == sport_mode ? R.drawable.record_list_offline_sport_icon : R.drawable.record_list_normal_icon);
		distanceTextView.setText(Number2Text.double2Text(MathUtil.meter2Km(distance)));
		calorieTextView.setText(Number2Text.double2Text(kcal));
		durationTextView.setText(DateUtil.secondConvert2Hour(duration));
		dateTextView.setText(DateUtil.timestampFormat(startTime, "MM月dd日"));
		// Status 2 shows the problem icon, and every other status hides it.
		problem_imageView.setVisibility(2 == status ?  View.VISIBLE : View.GONE);
		// sport_id autoboxes to Long and contains compares with equals, so ids match by value.
		data_unsysch_layout.setVisibility(unSysn_list.contains(sport_id) ? View.VISIBLE : View.GONE);
		
		// Only the final row shows the full-width line; every other row shows the shorter divider.
		boolean isLast = position >= (list.size() - 1) ? true : false;
		fullLine.setVisibility(isLast ? View.VISIBLE : View.GONE);
		notFullLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
		return convertView;
	}
	

	@Override
	public View getHeaderView(int position, View convertView,
			ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.sport_record_adapter_header_view, null);
		}
		CustomFontTextView leftTextView = (CustomFontTextView) ViewHolder
				.getView(convertView, R.id.left_textview);
		CustomFontTextView countTextView = (CustomFontTextView) ViewHolder
				.getView(convertView, R.id.sport_count_textview);
		SportInfo record = list.get(position);
		int year = record.getYear();
		int weekOfYear = record.getWeek_year();
		int recordWeekYear = weekYear(year, record.getMonth_year(), weekOfYear);
		// week holds the week of the header drawn last; both branches below set the same label and
		// the same total.
		if (week != weekOfYear) {
			week = weekOfYear;
			
			// A week counts as this week or last week only when its adjusted year also equals
			// currentYear, so the same week number from another year falls through to the date
			// range.
			if (currentYear == recordWeekYear && currentWeekOfYear == weekOfYear) {
				leftTextView.setText("本周");
			} else if (currentYear == recordWeekYear && lastWeekOfYear == weekOfYear) {
				leftTextView.setText("上周");
			} else {
				String startDate = DateHepler.dateFormat(DateHepler.getWeekStartDate(year,record.getWeek_year()), "yyyy年-MM月-dd日");
				String endDate = DateHepler.dateFormat(DateHepler.getWeekEndDate(year,record.getWeek_year()), "MM月-dd日");
				leftTextView.setText(startDate+"~" + endDate);
			} 
			double meter2Km = MathUtil.meter2Km(record.getWeek_distance());
			// The number is the plain double text, for example 5.2 gives "跑步 5.2 公里". That number
			// text is also passed on its own, together with c1_color.
			String coverText = "跑步 " + meter2Km + " 公里";
			countTextView.setText(SpannableUtil.getInstance()
					.getSpannableString(coverText,meter2Km+"",
							c1_color));
		} else {
			if (currentYear == recordWeekYear && currentWeekOfYear == weekOfYear) {
				leftTextView.setText("本周");
			} else if (currentYear == recordWeekYear && lastWeekOfYear == weekOfYear) {
				leftTextView.setText("上周");
			} else {    
				String startDate = DateHepler.dateFormat(DateHepler.getWeekStartDate(year,record.getWeek_year()), "yyyy年-MM月-dd日");
				String endDate = DateHepler.dateFormat(DateHepler.getWeekEndDate(year,record.getWeek_year()), "MM月-dd日");
				leftTextView.setText(startDate + "~" + endDate);
			}
			
			double meter2Km = MathUtil.meter2Km(record.getWeek_distance());
			String coverText = "跑步 " + meter2Km+ " 公里";
			countTextView.setText(SpannableUtil.getInstance()
					.getSpannableString(coverText,meter2Km + "",
							c1_color));
		}
		return convertView;
	}


	/** The year a week belongs to: a December day in week 1 counts to the next year, a January day in week 51+ to the last. */
	private static int weekYear(int year, int month, int week) {
		return year + (12 == month && 1 == week ? 1 : (1 == month && week > 50 ? -1 : 0));
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Clamps out-of-range sections. With starts [0,2,5], section 7 becomes 2 and returns 5,
		// and section -1 becomes 0 and returns 0.
		if (section >= sectionIndices.length) {
			section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
		return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section start past the position and returns the section before it. With
		// [0,2,5], position 3 stops at i=2 and returns 1, while position 6 passes every start and
		// returns 2.
		for (int i = 0; i < sectionIndices.length; i++) {
			if (position < sectionIndices[i]) {
				return i - 1;
			}
		}
		return sectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the week number, so adjacent rows from the same week share one header.
		int content = (int) this.list.get(position).getWeek_year();
		return content;
	}

}
