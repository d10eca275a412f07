/*
 * Shows a user's seven personal-best sport records (longest distance, longest duration, best pace
 * and four timed rows) and opens the matching sport's detail screen when a row is tapped. The
 * constructor sends a records request, and the reply comes back through a main-looper handler that
 * parses the JSON, fills each row and caches the list through TopRecord. On a non-200 response or
 * a handled error message, the cached list is shown instead. Each filled row stores its sport id
 * as a view tag, which the click listener reads back. Selected broadcasts trigger a fresh request.
 */
package com.smart.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontDigitTextView;
import com.smart.base.CustomFontTextView;
import com.smart.newsportresult.SportResultActivity;
import com.smart.util.CommonUtil;
import com.smart.util.DateUtil;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopScoreLayoutView extends BaseRelativeLayout {

	/**
	 * Each row pairs a date line (timeN) with a value view; the date line is hidden whenever its
	 * row has no record.
	 */
	private CustomFontTextView time1TextView = null;
	private CustomFontDigitTextView distanceTextView = null;
	private LinearLayout distanceKmLayout = null;
	private CustomFontTextView emptyDistanceTextView = null;
	private CustomFontTextView time2TextView = null;
	private CustomFontDigitTextView longestTimeTextView = null;
	private CustomFontTextView time3TextView = null;
	private CustomFontDigitTextView bestPaceTextView = null;
	private CustomFontTextView time4TextView = null;
	private CustomFontDigitTextView mls5TextView = null;
	private CustomFontTextView time5TextView = null;
	private CustomFontDigitTextView mls10TextView = null;
	private CustomFontTextView time6TextView = null;
	private CustomFontDigitTextView mlsBanchenTextView = null;
	private CustomFontTextView time7TextView = null;
	private CustomFontDigitTextView mlsQuanchenTextView = null;

	/**
	 * Loaded in initViews: c1 colors values of filled rows, and c8 colors the placeholder text of
	 * empty rows.
	 */
	private int color_c1 = 0;
	private int color_c8 = 0;

	public TopScoreLayoutView(Context context) {
		super(context);

		init();
		// The request goes out only after init(). Its reply is handled on the handler, which
		// writes into the view fields bound in initViews, so those must be set before a message is
		// processed.
		getData();
	}

	@Override
	protected void initViews() {

		LayoutInflater.from(context).inflate(R.layout.top_score_view, this);

		time1TextView = (CustomFontTextView) findViewById(R.id.time1_textview);
		distanceTextView = (CustomFontDigitTextView) findViewById(R.id.distance_textview);
		distanceKmLayout = (LinearLayout) findViewById(R.id.distance_km_layout);
		emptyDistanceTextView = (CustomFontTextView) findViewById(R.id.empty_distance_textview);
		time2TextView = (CustomFontTextView) findViewById(R.id.time2_textview);
		longestTimeTextView = (CustomFontDigitTextView) findViewById(R.id.longest_time_textview);
		time3TextView = (CustomFontTextView) findViewById(R.id.time3_textview);
		bestPaceTextView = (CustomFontDigitTextView) findViewById(R.id.best_space_textview);
		time4TextView = (CustomFontTextView) findViewById(R.id.time4_textview);
		mls5TextView = (CustomFontDigitTextView) findViewById(R.id.malasong_5_textview);
		time5TextView = (CustomFontTextView) findViewById(R.id.time5_textview);
		mls10TextView = (CustomFontDigitTextView) findViewById(R.id.malasong_10_textview);
		time6TextView = (CustomFontTextView) findViewById(R.id.time6_textview);
		mlsBanchenTextView = (CustomFontDigitTextView) findViewById(R.id.malasong_banchen_textview);
		time7TextView = (CustomFontTextView) findViewById(R.id.time7_textview);
		mlsQuanchenTextView = (CustomFontDigitTextView) findViewById(R.id.malasong_quanchen_textview);

		color_c1 = getResources().getColor(R.color.c1);
		color_c8 = getResources().getColor(R.color.c8);
	}

	@Override
	protected void initListener() {

		// The three tab layouts and the four timed-row layouts share one listener, which tells
		// them apart by view id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.tab_1_layout);
		idList.add(R.id.tab_2_layout);
		idList.add(R.id.tab_3_layout);
		idList.add(R.id.malasong_5_layout);
		idList.add(R.id.malasong_10_layout);
		idList.add(R.id.malasong_banchen_layout);
		idList.add(R.id.malasong_quanchen_layout);

		for (Integer id : idList) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The first three rows keep their sport id on the value text view. The four timed rows
			// keep it on the clicked layout itself, which is why those cases read v.getTag(). A
			// null tag or an id of 0 means the row is empty, and nothing happens.
			case R.id.tab_1_layout:
				Object j1 = distanceTextView.getTag();
				if (j1 != null) {
					long uuid = (Long) j1;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.tab_2_layout:
				Object j2 = longestTimeTextView.getTag();
				if (j2 != null) {
					long uuid = (Long) j2;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.tab_3_layout:
				Object j3 = bestPaceTextView.getTag();
				if (j3 != null) {
					long uuid = (Long) j3;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.malasong_5_layout:
				Object j4 = v.getTag();
				if (j4 != null) {
					long uuid = (Long) j4;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.malasong_10_layout:
				Object j5 = v.getTag();
				if (j5 != null) {
					long uuid = (Long) j5;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.malasong_banchen_layout:
				Object j6 = v.getTag();
				if (j6 != null) {
					long uuid = (Long) j6;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			case R.id.malasong_quanchen_layout:
				Object j7 = v.getTag();
				if (j7 != null) {
					long uuid = (Long) j7;
					if (0 != uuid) {
						jump2SportDetail((Long) uuid);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Opens the result screen with the id under the "sport_id" extra. It is started from the
	 * view's own context.
	 */
	private void jump2SportDetail(long sport_id) {
		//进入详情页
		Intent intent = new Intent(context, SportResultActivity.class);
		intent.putExtra("sport_id", sport_id);
		context.startActivity(intent);
	}

	/**
	 * Bound to the main looper, so parsing and every view update run on the UI thread whatever
	 * thread posts the message. what 0 carries the response text in obj; what 9999998 is routed to
	 * the cached fallback.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String getSportRecordResult = String.valueOf(msg.obj);
				parseGetSportRecordResult(getSportRecordResult);
				break;

			case 9999998:
				onNetError();
				break;

			default:
				break;
			}
		}
	};

	private void getData() {

		HashMap<String, String> params = new HashMap<String, String>();
		// The only request parameter is the stored uid. The reply is delivered to the handler with
		// what code 0.
		params.put("uid", PrefUtil.getUid());

		NetHelper2.getInstance().sendRequest(context, params, handler, 0, new String[] { "http://api2.sport.example" + "/index.php/sport/sports/getSportRecords" });
	}

	/**
	 * Acts only on responseCode 200. Any other code falls back to the cache. Malformed JSON or a
	 * missing key throws, is printed, and leaves the rows as they were.
	 */
	private void parseGetSportRecordResult(String getSportRecordResult) {
		try {
			JSONObject jsonObject = new JSONObject(getSportRecordResult);
			int responseCode = jsonObject.getInt("responseCode");
			if (200 == responseCode) {

				int result = jsonObject.getInt("result");

				switch (result) {
				// result 0 means the user has no records: the cache is cleared and every row shows
				// its empty state.
				case 0:
					TopRecord.delete();
					recoveryAll();
					break;

				case 1:
					// fastjson maps each element of "records" onto a TopRecord bean. An empty
					// array is handled the same way as result 0.
					JSONArray jsonArray = jsonObject.getJSONArray("records");
					List<TopRecord> topRecords = JSON.parseArray(jsonArray.toString(), TopRecord.class);

					if (topRecords.isEmpty()) {
						TopRecord.delete();
						recoveryAll();
					} else {

						// The list is drawn first and then written to the cache, so a later failed
						// request shows this same list.
						showResult(topRecords);
						TopRecord.save(topRecords);
					}
					break;

				// Any other result value changes neither the rows nor the cache.
				default:
					break;
				}

			} else {
				onNetError();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showResult(List<TopRecord> topRecords) {

		// Every row is reset first, so a type missing from the new list does not keep an old
		// value. For example, if the earlier list had type 4 and the new one only types 1 and 2,
		// the 5K row goes back to its placeholder.
		recoveryAll();

		if (!topRecords.isEmpty()) {
			// Records are applied in list order. If the list holds two records of the same type,
			// the later one overwrites the earlier. Types outside 1 to 7 are ignored.
			for (TopRecord topRecord : topRecords) {
				int type = topRecord.getType();
				switch (type) {
				case 1:
					onLongestDistancereRecord(topRecord);
					break;

				case 2:
					onLongestTimeRecord(topRecord);
					break;

				case 3:
					onBestPaceSportRecord(topRecord);
					break;

				case 4:
					on5Km(topRecord);
					break;

				case 5:
					on10Km(topRecord);
					break;

				case 6:
					onBanChengMls(topRecord);
					break;

				case 7:
					onQuanChengMls(topRecord);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Passing null to each row method puts it into its empty state and clears the tag the click
	 * listener relies on.
	 */
	private void recoveryAll() {
		onLongestDistancereRecord(null);
		onLongestTimeRecord(null);
		onBestPaceSportRecord(null);
		on5Km(null);
		on10Km(null);
		onBanChengMls(null);
		onQuanChengMls(null);
	}

	/**
	 * Unlike the other rows, the empty state here swaps in a separate empty text view and hides
	 * the distance-with-unit layout, rather than writing placeholder text into the value view.
	 */
	private void onLongestDistancereRecord(TopRecord topRecord) {

		if (topRecord == null) {
			time1TextView.setVisibility(View.GONE);
			distanceKmLayout.setVisibility(View.GONE);
			emptyDistanceTextView.setVisibility(View.VISIBLE);
			distanceTextView.setTag(null);
		} else {
			// The distance is passed to MathUtil.meter2Km and shown through string concatenation.
			// The sport id goes into the tag that the tab 1 click reads.
			distanceTextView.setText(MathUtil.meter2Km(topRecord.getDistance()) + "");

			distanceTextView.setTag(topRecord.getSport_id());

			emptyDistanceTextView.setVisibility(View.GONE);
			distanceKmLayout.setVisibility(View.VISIBLE);

			String time1 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			// The date line is the date from timestamp2SpecialFormatYearString, a space, then
			// start and end times joined by "~". Each is the timestamp turned into a string and
			// passed to DateUtil.strToDateLongHour. The other rows build it the same way.
			String startAndEndTime1 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time1TextView.setText(time1 + " " + startAndEndTime1);
			time1TextView.setVisibility(View.VISIBLE);
		}
	}

	private void onLongestTimeRecord(TopRecord topRecord) {
		// Empty state: the date line is hidden, the tag is cleared and placeholder text is shown
		// in color c8 at size s3. A filled row uses color c1 at size s9, so both color and size
		// must be reset on each call.
		if (topRecord == null) {
			time2TextView.setVisibility(View.GONE);
			longestTimeTextView.setTag(null);
			longestTimeTextView.setTextColor(color_c8);
			longestTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			longestTimeTextView.setText("无记录");
		} else {
			longestTimeTextView.setTextColor(color_c1);
			// The duration is formatted by DateUtil.secondConvert2Hour. The four timed rows below
			// format their value the same way.
			longestTimeTextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
			longestTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			longestTimeTextView.setTag(topRecord.getSport_id());

			String time2 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime2 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time2TextView.setText(time2 + " " + startAndEndTime2);
			time2TextView.setVisibility(View.VISIBLE);
		}
	}

	private void onBestPaceSportRecord(TopRecord topRecord) {
		if (topRecord == null) {
			time3TextView.setVisibility(View.GONE);
			bestPaceTextView.setTag(null);
			bestPaceTextView.setTextColor(color_c8);
			bestPaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			bestPaceTextView.setText("无记录");
		} else {
			bestPaceTextView.setTextColor(color_c1);
			// Pace is formatted from the record's fastest_pace by
			// CommonUtil.seconds2RunningPaceText.
			bestPaceTextView.setText(CommonUtil.seconds2RunningPaceText(topRecord.getFastest_pace()));
			bestPaceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			bestPaceTextView.setTag(topRecord.getSport_id());

			String time3 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime3 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time3TextView.setText(time3 + " " + startAndEndTime3);
			time3TextView.setVisibility(View.VISIBLE);
		}
	}

	private void on5Km(TopRecord topRecord) {
		if (topRecord == null) {
			time4TextView.setVisibility(View.GONE);
			// Unlike rows 1 to 3, this row keeps the sport id on its layout, which is the view
			// passed to onClick when that layout is tapped.
			findViewById(R.id.malasong_5_layout).setTag(null);
			mls5TextView.setTextColor(color_c8);
			mls5TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			mls5TextView.setText("无记录");
		} else {
			mls5TextView.setTextColor(color_c1);
			mls5TextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
			mls5TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			findViewById(R.id.malasong_5_layout).setTag(topRecord.getSport_id());

			String time4 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime4 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time4TextView.setText(time4 + " " + startAndEndTime4);
			time4TextView.setVisibility(View.VISIBLE);
		}
	}

	private void on10Km(TopRecord topRecord) {
		if (topRecord == null) {
			time5TextView.setVisibility(View.GONE);
			findViewById(R.id.malasong_10_layout).setTag(null);
			mls10TextView.setTextColor(color_c8);
			mls10TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			mls10TextView.setText("无记录");
		} else {
			mls10TextView.setTextColor(color_c1);
			mls10TextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
			mls10TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			findViewById(R.id.malasong_10_layout).setTag(topRecord.getSport_id());

			String time5 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime5 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time5TextView.setText(time5 + " " + startAndEndTime5);
			time5TextView.setVisibility(View.VISIBLE);
		}
	}

	private void onBanChengMls(TopRecord topRecord) {

		if (topRecord == null) {
			time6TextView.setVisibility(View.GONE);
			findViewById(R.id.malasong_banchen_layout).setTag(null);
			mlsBanchenTextView.setTextColor(color_c8);
			mlsBanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			mlsBanchenTextView.setText("无记录");
		} else {
			mlsBanchenTextView.setTextColor(color_c1);
			mlsBanchenTextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
			mlsBanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			findViewById(R.id.malasong_banchen_layout).setTag(topRecord.getSport_id());

			String time6 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime6 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time6TextView.setText(time6 + " " + startAndEndTime6);
			time6TextView.setVisibility(View.VISIBLE);
		}
	}

	private void onQuanChengMls(TopRecord topRecord) {

		if (topRecord == null) {
			time7TextView.setVisibility(View.GONE);
			findViewById(R.id.malasong_quanchen_layout).setTag(null);
			mlsQuanchenTextView.setTextColor(color_c8);
			mlsQuanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s3));
			mlsQuanchenTextView.setText("无记录");
		} else {

			mlsQuanchenTextView.setTextColor(color_c1);
			mlsQuanchenTextView.setText(DateUtil.secondConvert2Hour(topRecord.getDuration()));
			mlsQuanchenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.s9));
			findViewById(R.id.malasong_quanchen_layout).setTag(topRecord.getSport_id());

			String time7 = timestamp2SpecialFormatYearString(topRecord.getStart_time());
			String startAndEndTime7 = DateUtil.strToDateLongHour(topRecord.getStart_time() + "") + "~" + DateUtil.strToDateLongHour(topRecord.getEnd_time() + "");

			time7TextView.setText(time7 + " " + startAndEndTime7);
			time7TextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The timestamp is multiplied by 1000 before DateUtil.getYear, so it is taken as seconds there
	 * and compared with the year of System.currentTimeMillis(). A record from the current year
	 * gets a month-day pattern; any other year gets a year-month-day pattern. The unscaled value
	 * goes to DateUtil.timestamp2String.
	 */
	public static String timestamp2SpecialFormatYearString(long timestamp) {

		int nowYear = DateUtil.getYear(System.currentTimeMillis());
		int year = DateUtil.getYear(timestamp * 1000);

		if (nowYear == year) {
			return DateUtil.timestamp2String(timestamp, "MM月dd日");
		} else {
			return DateUtil.timestamp2String(timestamp, "yyyy年MM月dd日");
		}
	}

	private void onNetError() {

		// Shows whatever TopRecord last cached. If that is an empty list, showResult leaves every
		// row in its empty state.
		ArrayList<TopRecord> topRecords = TopRecord.getTopRecords();
		showResult(topRecords);
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();

		list.add("LD_AIMERrefreshUserInfo");
		list.add("LD_AIMERfreshSportRecord");
		list.add("LD_AIMERdeleteSportSuccess");

		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// A user-info refresh and a successful sport deletion both re-run the full request, so
		// every row and the cache are rebuilt from the server's reply.
		if ("LD_AIMERrefreshUserInfo".equals(action)) {
			getData();

		} else if ("LD_AIMERfreshSportRecord".equals(action)) {
			onFreshSportRecord();

		} else if ("LD_AIMERdeleteSportSuccess".equals(action)) {
			getData();
		}
	}

	private void onFreshSportRecord() {
	}
}
