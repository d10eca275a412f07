/*
 * Draws a heart-rate scale bar: the background colour fills the view, and the target zone is then
 * erased from it as a full-height rectangle. The horizontal axis maps 0 to 220 bpm onto the
 * measured width. Size and zone are read again on every render, so a new target from SportParam
 * appears on the next redraw.
 */
package com.smart.newsportting;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.aimer.sport.R;
import com.smart.newsport.SportParam;
import com.smart.sportdata.GraBaseView;
import com.utils.lib.ss.common.MathUtil;

/**
 *
 * @description: 心率区间显示布局
 */
public class HrColorRangeLayoutView extends GraBaseView {

    private int width = 0;
    private int height = 0;

    private double interval = 0;

    public HrColorRangeLayoutView(Context context) {
        super(context);
    }

    public HrColorRangeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HrColorRangeLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void render(Canvas canvas) {
        init();
        // The background must be drawn first; the DST_OUT rectangle can only erase pixels already
        // on the canvas.
        drawBg(canvas);
        startdraw(canvas);
    }

    private void init(){
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Pixels per bpm over a 0 to 220 range; for example, a measured width of 440 gives 2.0.
        interval = MathUtil.divide(width , 220.0);
    }

    private void startdraw(Canvas canvas){
        Paint linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.c1));
        linePaint.setAntiAlias(true); //去锯齿
        linePaint.setDither(true);//防抖动
        linePaint.setStyle(Paint.Style.FILL); //充滿
        //设定MaskFilter
        BlurMaskFilter bmf = new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.SOLID);
        linePaint.setMaskFilter(bmf);
        //设定模式
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        linePaint.setStrokeWidth(3f);

        float point_1 = 0;
        float point_2 = 0;

        // If either target is 0, both edges stay at 0 and the rectangle has no width, so nothing
        // is cut. With min 120, max 150 and an interval of 2.0, the cut runs from x 240 to x 300.
        if(SportParam.TARGET_MIN_HR != 0 && SportParam.TARGET_MAX_HR != 0){
            point_1 = (float) MathUtil.multiply(interval ,  SportParam.TARGET_MIN_HR);
            point_2 = (float) MathUtil.multiply(interval , SportParam.TARGET_MAX_HR);
        }


        canvas.drawRect(point_1 , 0 , point_2 , height , linePaint);
    }

    private void drawBg(Canvas canvas){
        canvas.drawColor(context.getResources().getColor(R.color.c31));
    }

}
