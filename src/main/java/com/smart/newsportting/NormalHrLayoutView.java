/*
 * Heart-rate gauge made of three disabled SeekBars that act as markers for the current, minimum
 * and maximum heart rate. Each thumb is a small layout inflated with the number, turned into a
 * bitmap and set as the bar's drawable. setHrRanges passes the zone bounds to the background view
 * and builds the HrHelper that picks the current thumb's background. The range-value labels stay
 * hidden until a current value is set while SportParam.SPORT_HR_TYPE is above 0.
 */
package com.smart.newsportting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aimer.sport.R;
import com.smart.base.BaseRelativeLayout;
import com.smart.newsport.SportParam;
import com.smart.newsportdata.HrHelper;
import com.smart.util.BmpUtil;

@SuppressLint("InflateParams")
public class NormalHrLayoutView extends BaseRelativeLayout {

    private SeekBar seekBar = null;
    private ShrinkHrBgLayoutView shrinkHrBgLayoutView = null;

    private SeekBar minSeekBar = null;
    private SeekBar maxSeekBar = null;

    private RelativeLayout hr_rangle_value_layout = null;

    private HrHelper hrHelper = null;

    public NormalHrLayoutView(Context context) {
        super(context);
        init();
    }

    public NormalHrLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalHrLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.normal_hr_layout_view , this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        shrinkHrBgLayoutView = (ShrinkHrBgLayoutView) findViewById(R.id.shrink_hr_bg_layoutview);
        minSeekBar = (SeekBar) findViewById(R.id.min_seekbar);
        maxSeekBar = (SeekBar) findViewById(R.id.max_seekbar);
        // The bars are disabled so the user cannot drag them; they only show values set from code.
        seekBar.setEnabled(false);
        minSeekBar.setEnabled(false);
        maxSeekBar.setEnabled(false);
        hr_rangle_value_layout = (RelativeLayout) findViewById(R.id.hr_range_value_layout);
        hr_rangle_value_layout.setVisibility(View.GONE);
        // Shows 120 before any reading arrives; hrHelper is still null here, so the thumb keeps
        // its default background.
        setCurrentHr(120);

        // Target markers are placed only when both bounds are non-zero.
        if(SportParam.TARGET_MIN_HR != 0 && SportParam.TARGET_MAX_HR !=0){
            setMinHr(SportParam.TARGET_MIN_HR);
            setMaxHr(SportParam.TARGET_MAX_HR);
        }
    }

    public void setCurrentHr(int current_hr){
        // A fresh thumb view and bitmap are built on each update, with no parent, only to be
        // rendered.
        View cursorView = LayoutInflater.from(context).inflate(R.layout.current_hr_thumb_layout_view, null);
        TextView hrTextView = (TextView) cursorView.findViewById(R.id.hr_textview);
        // The zone-coloured background applies only after setHrRanges has created the helper.
        if(hrHelper != null){
            hrTextView.setBackgroundResource(hrHelper.getHr_range_type_cursor_icon(current_hr));
        }

        hrTextView.setText(String.valueOf(current_hr));
        Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
        // Bounds set to the bitmap's own size so the thumb draws at its rendered size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Progress is the bpm value itself, so its position depends on the max set on the SeekBar
        // in the layout.
        seekBar.setProgress(current_hr);
        seekBar.setThumb(drawable);

        // Once shown, the range labels stay visible; nothing in this class hides them again.
        if(SportParam.SPORT_HR_TYPE > 0 ){
            int visiblity = hr_rangle_value_layout.getVisibility();
            if(visiblity != View.VISIBLE){
                hr_rangle_value_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same thumb-rendering steps as setCurrentHr, but with no zone background; setMaxHr below
     * follows the same pattern.
     */
    public void setMinHr(int min_hr){
        View cursorView = LayoutInflater.from(context).inflate(R.layout.min_cursor_thumb_layout_view, null);
        TextView hrTextView = (TextView) cursorView.findViewById(R.id.hr_textview);
        hrTextView.setText(String.valueOf(min_hr));
        Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        minSeekBar.setProgress(min_hr);
        minSeekBar.setThumb(drawable);
    }

    public void setMaxHr(int max_hr){
        View cursorView = LayoutInflater.from(context).inflate(R.layout.max_cursor_thumb_layout_view, null);
        TextView hrTextView = (TextView) cursorView.findViewById(R.id.hr_textview);
        hrTextView.setText(String.valueOf(max_hr));
        Bitmap thumBitmap = BmpUtil.convertView2Bitmap(cursorView);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), thumBitmap);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        maxSeekBar.setProgress(max_hr);
        maxSeekBar.setThumb(drawable);
    }

    /**
     *
     * @功能:设置心率区间
     * @param: @param hrRanges
     * @return void
     */
    public void setHrRanges(int[] hrRanges){
        shrinkHrBgLayoutView.setHrRanges(hrRanges);
        // Each call replaces the helper; the new ranges affect the current thumb only from the
        // next setCurrentHr.
        hrHelper = new HrHelper(hrRanges);
    }

}
