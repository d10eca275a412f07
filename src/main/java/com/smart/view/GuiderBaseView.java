/*
 * Shows a full-screen translucent overlay with soft-edged transparent holes where a subclass's
 * shapes lie. Drawing goes into an offscreen bitmap through a canvas kept in a field, and onDraw
 * only copies that bitmap out. Each refresh resets the shared path and wipes and refills the
 * overlay, except the isRect form when isRect is false. It then has the subclass fill the path
 * through an addPath overload, erases the path's area and schedules a redraw.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.aimer.sport.R;

/**
 * 功能描述：引导遮盖，用于实现半透明遮盖,并在点的中心区域透明处理，其他地方进行模糊处理 、
 */
public abstract class GuiderBaseView extends View {
    /**
     * Taken from the display metrics, not the measured view size, so the bitmap covers the full
     * screen whatever the view's bounds.
     */
    private int mWidth; //屏幕宽度
    private int mHeight; //屏幕高度

    private int mBackColor; //整体背景颜色  ARGB
    /**
     * Its matrix builds up across refreshes because concat is never undone here; only the new
     * canvas made in onAttachedToWindow starts again from identity.
     */
    private Canvas mClipCanvas; //画圆形区域的画布

    private Path mPath;
    private Paint mBasePaint, mClipPaint;
    private Bitmap mBaseBitmap;


    public GuiderBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuiderBaseView(Context context) {
        super(context);
        init();
    }


    private void init() {

        mWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mBaseBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        mClipCanvas = new Canvas(mBaseBitmap);
        mBackColor = getResources().getColor(R.color.c7);
        mClipCanvas.drawColor(mBackColor);

        mBasePaint = new Paint();
        mBasePaint.setAntiAlias(true);
        mBasePaint.setDither(true);
        mBasePaint.setColor(Color.WHITE);
        mBasePaint.setStyle(Paint.Style.FILL);

        // SOLID blur keeps the shape's inside at full strength and adds a blurred fringe of radius
        // 3 outside it, softening the hole's edge.
        BlurMaskFilter bmf = new BlurMaskFilter(3, BlurMaskFilter.Blur.SOLID);
        mBasePaint.setMaskFilter(bmf);

        //设置混合模式，挖洞区域
        mBasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mClipPaint = new Paint();
        mClipPaint.setAntiAlias(true);
        mClipPaint.setStyle(Paint.Style.STROKE);
        // With CLEAR, drawPaint zeroes every pixel, removing both the old holes and the old
        // overlay; the paint's color and style do not matter.
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mBaseBitmap, 0, 0, null);
    }


    /**
     * The parameters shadow the size fields and go straight to the abstract addPath; the fields
     * are left unchanged.
     */
    public void refresh(float mWidth, float mHeight) {
        mPath.reset();
        // Clearing first matters for a translucent mBackColor: drawColor blends over existing
        // pixels, so without it earlier holes would end up lighter than the rest of the overlay.
        mClipCanvas.drawPaint(mClipPaint);
        mClipCanvas.drawColor(mBackColor);
        addPath(mPath, mWidth, mHeight);

        Matrix matrix = new Matrix();
        float src[] = new float[]{
                50, 50,
                75, 75,
                25, 25
        };

        float desk[] = new float[]{
                50, 50,
                15, 15,
                85, 85
        };

        matrix.setPolyToPoly(src, 0, desk, 0, 3);
        mClipCanvas.concat(matrix);

        // DST_OUT lets the paint's alpha remove overlay alpha under the path, so the white color
        // itself never shows.
        mClipCanvas.drawPath(mPath, mBasePaint);
        postInvalidate();
    }


    public void refresh(float x1, float y1, float x2, float y2) {
        mPath.reset();
        mClipCanvas.drawPaint(mClipPaint);
        mClipCanvas.drawColor(mBackColor);
        addPath(mPath, x1, y1, x2, y2);
        Matrix matrix = new Matrix();
        float src[] = new float[]{
                50, 50,
                75, 75,
                25, 25
        };

        float desk[] = new float[]{
                50, 50,
                15, 15,
                85, 85
        };
        matrix.setPolyToPoly(src, 0, desk, 0, 3);
        mClipCanvas.concat(matrix);
        mClipCanvas.drawPath(mPath, mBasePaint);
        postInvalidate();
    }


    /**
     * 提供路径
     *
     * @param path
     */
    public abstract void addPath(Path path, float mWidth, float mHeight);

    protected void addPath(Path mPath, float x1, float y1, float x2, float y2) {
    }

    /**
     * With isRect false the bitmap is not cleared and this hole joins those already cut, e.g. pass
     * true for the first highlight and false for each further one.
     */
    public void refresh(float x1, float y1, float x2, float y2, boolean isRect) {
        mPath.reset();
        if (isRect) {
            mClipCanvas.drawPaint(mClipPaint);
            mClipCanvas.drawColor(mBackColor);
        }
        addPath(mPath, x1, y1, x2, y2);
        Matrix matrix = new Matrix();
        float src[] = new float[]{
                50, 50,
                75, 75,
                25, 25
        };

        float desk[] = new float[]{
                50, 50,
                15, 15,
                85, 85
        };
        matrix.setPolyToPoly(src, 0, desk, 0, 3);
        mClipCanvas.concat(matrix);
        mClipCanvas.drawPath(mPath, mBasePaint);
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The rebuilt bitmap holds only the overlay color; earlier holes come back only with the
        // next refresh.
        if (mBaseBitmap == null || mBaseBitmap.isRecycled()) {
            mBaseBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mClipCanvas = new Canvas(mBaseBitmap);
            mClipCanvas.drawColor(mBackColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is recycled here and recreated on the next attach, so between detach and
        // attach this view cannot be drawn or refreshed.
        if (mBaseBitmap != null) {
            mBaseBitmap.recycle();
        }
    }
}
