/*
 * Four-page troubleshooting pager for missing heart-rate readings, with an "n/4" counter and
 * buttons to recheck, step to the next tip or open the feedback screen. initViews builds four
 * HrCheck1View pages, fills each through onPageChg, and keeps pageIndex in step with swipes.
 * onUnresolveClick advances pageIndex and, past the last page, swaps the button row for the
 * suggestion link. The adapter keeps every page attached once added, tracked by view id in array.
 * The owner is notified through HrExcepListener, whose empty defaults let a subclass override only
 * what it needs.
 */
package com.smart.ble;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.base.CustomFontTextView;
import com.smart.system.SuggestionActivity;
import com.smart.util.ILog;
import com.smart.util.SpannableUtil;

import java.util.ArrayList;

public class HrExceptParamLayout extends BaseRelativeLayout{

	
	/**
	 * Pages in display order; the list index matches the ViewPager position and the cases in
	 * onPageChg.
	 */
	private ArrayList<HrCheck1View> viewList =  new ArrayList<HrCheck1View>();
	
	private ViewPager viewPager = null;
	private CustomFontTextView pageIndexTextView = null;
	/**
	 * Records which page view ids are already added to the pager container; 0, the default for a
	 * missing key, means not yet added.
	 */
	private SparseIntArray array = new SparseIntArray();
	private LinearLayout controlLayout = null;
	private CustomFontTextView suggestionTextView = null;
	
	private int COLOR_C2 = 0;
	
	/**
	 * The selected page, also advanced by "unresolved" clicks; it keeps increasing past 3 after
	 * the last page.
	 */
	private int pageIndex = 0;//当前页
	
	public HrExceptParamLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public HrExceptParamLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HrExceptParamLayout(Context context) {
		super(context);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.hr_except_param_layout_view, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		pageIndexTextView = (CustomFontTextView) findViewById(R.id.page_index_textview);
		// Read before the fill loop below, since onPageChg highlights text in this color.
		COLOR_C2 = context.getResources().getColor(R.color.c2);
		viewList.clear();
		HrCheck1View check1_1View = new HrCheck1View(context);
		// The ids must be distinct and non-zero, because instantiateItem keys array by view id and
		// treats 0 as "not added".
		check1_1View.setId(80001);
		HrCheck1View check1_2View = new HrCheck1View(context);
		check1_2View.setId(80002);
		HrCheck1View check1_3View = new HrCheck1View(context);
		check1_3View.setId(80003);
		HrCheck1View check1_4View = new HrCheck1View(context);
		check1_4View.setId(80004);
		viewList.add(check1_1View);
		viewList.add(check1_2View);
		viewList.add(check1_3View);
		viewList.add(check1_4View);
		viewPager.setAdapter(new MPagerAdapter(viewList));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page_index) {
				// Page content and counter are refreshed on selection. pageIndex follows swipes so that
				// "unresolved" continues from the page being shown.
				onPageChg(page_index);
				pageIndex = page_index;
				if(hrExcepListener!=null){
					hrExcepListener.onPageChged(page_index);
				}
			}
			@Override
			public void onPageScrolled(int page_index, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		controlLayout = (LinearLayout) findViewById(R.id.control_1_layout);
		suggestionTextView = (CustomFontTextView) findViewById(R.id.suggestion_textview);
		// All pages are filled here so preloaded neighbours are not blank; page 0 goes last so the
		// counter shows the initial page, for which ViewPager does not fire onPageSelected.
		for(int i = viewList.size() - 1; i >= 0; i--){
			onPageChg(i);
		}
	}
	
	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.re_check_textview);
		viewIdList.add(R.id.unresolve_textview);
		viewIdList.add(R.id.suggestion_textview);
		for(Integer viewId : viewIdList){
			// The findViewById result is used directly, so each of these ids must exist in the
			// inflated layout.
			findViewById(viewId).setOnClickListener(listener);
		}
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.unresolve_textview://未解决
					onUnresolveClick();
					break;
				case R.id.re_check_textview://重新检测
					if(hrExcepListener!=null){
						hrExcepListener.onRecheck();
					}
					// INVISIBLE hides the controls but keeps their space in the layout.
					setControlLayoutVisibility(View.INVISIBLE);
					break;
				case R.id.suggestion_textview://前往意见反馈界面
					// Starts the feedback activity first, then tells the owner, which in
					// HrCheckExceptionDialog dismisses the dialog.
					context.startActivity(new Intent(context, SuggestionActivity.class));
					if(hrExcepListener!=null){
						hrExcepListener.onPage2Suggestion();
					}
					break;
				default:
					break;
			}
		}
	};
	
	private void onUnresolveClick(){
		// Example: on page 3, pageIndex becomes 4, so the page does not change; instead the button
		// row is hidden and the suggestion link is shown. Later clicks raise it to 5, 6 and so on
		// and change nothing.
		pageIndex++;
		if(pageIndex<4){
			viewPager.setCurrentItem(pageIndex);
		}
		if(4 == pageIndex){
			controlLayout.setVisibility(View.GONE);
			suggestionTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/*填充对应页的图标及提示文字，并更新页码*/
	private void onPageChg(int page_index){
		ILog.e("--onPageChg--:  "+page_index);
		// page_index must be 0–3. Each case sets that page's icon and tip, with the given
		// substring highlighted in COLOR_C2.
		HrCheck1View hrCheck1View = viewList.get(page_index);
		switch (page_index) {
		case 0:
			hrCheck1View.setImageIcon(R.drawable.hr_check_battery_icon);
			SpannableStringBuilder buidBuilder0 = SpannableUtil.getInstance().getSpannableString("确保智能硬件拥有足够的电量，如低于10%时，请及时补充电量。", "低于10%", COLOR_C2);
			hrCheck1View.setTipText(buidBuilder0);
			break;
		case 1:
			hrCheck1View.setImageIcon(R.drawable.hr_check_tip_2_icon);
			String content = getResources().getString(R.string.string_102);
			SpannableStringBuilder buidBuilder1 = SpannableUtil.getInstance().getSpannableString(content, "LED方向靠近身体右侧", COLOR_C2);
			hrCheck1View.setTipText(buidBuilder1);
			break;
		case 2:
			hrCheck1View.setImageIcon(R.drawable.hr_check_tip_3_icon);
			SpannableStringBuilder buidBuilder2 = SpannableUtil.getInstance().getSpannableString(getResources().getString(R.string.string_103), "下围的金色布料处用水", COLOR_C2);
			hrCheck1View.setTipText(buidBuilder2);
			break;
		case 3:
			hrCheck1View.setImageIcon(R.drawable.hr_check_tip_4_icon);
			SpannableStringBuilder buidBuilder3 = SpannableUtil.getInstance().getSpannableString("仍然无法检测到心率，您可以联系客服400-555-0100", "400-555-0100", COLOR_C2);
			hrCheck1View.setTipText(buidBuilder3);
			break;
		}
		// The counter is 1-based; for example, index 2 shows "3/4".
		pageIndexTextView.setText(new StringBuilder(String.valueOf(page_index+1)).append("/4").toString());
	}
	
	class MPagerAdapter extends PagerAdapter{

		private ArrayList<HrCheck1View> viewList = null;
		
		public MPagerAdapter(ArrayList<HrCheck1View> viewList) {
			this.viewList = viewList;
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is its own key, since instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = viewList.get(position);
			int view_id = view.getId();
			//每个页面只添加一次
			if(array.get(view_id)==0){
				// When a page scrolls away and back, it is found still in the container and simply
				// returned.
				array.put(view_id, 1);
				container.addView(view);
			}
			return view;
		}
		
	}
	
	public void setControlLayoutVisibility(int visibility){
		// Targets the view with id control_layout, which is a different view from controlLayout
		// (control_1_layout) hidden in onUnresolveClick.
		findViewById(R.id.control_layout).setVisibility(visibility);
	}
	
	
	/**
	 * Null until setHrExcepListener is called; every call site checks it.
	 */
	public HrExcepListener hrExcepListener = null;
	
	public void setHrExcepListener(HrExcepListener hrExcepListener) {
		this.hrExcepListener = hrExcepListener;
	}
	
	public static class HrExcepListener{
		//重新检测
		public void onRecheck(){}
		//页面改变
		public void onPageChged(int page_index){};
		//跳转页面
		public void onPage2Suggestion(){};
	}
	
}
