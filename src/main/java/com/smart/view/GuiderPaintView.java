/*
 * Fills the overlay's hole path with one oval or rectangle spanning the two given corners; setOval
 * chooses the shape and is read at the next refresh.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class GuiderPaintView extends GuiderBaseView {

    private boolean isOval = true;

    public GuiderPaintView(Context context) {
        super(context);
    }

    public GuiderPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean isOval) {
        this.isOval = isOval;
    }

    /**
     * Empty, so the two-float refresh only clears and refills the overlay.
     */
    @Override
    public void addPath(Path p, float x, float y) {
    }

    @Override
    public void addPath(Path mPath, float x1, float y1, float x2, float y2) {
        if (isOval) {
            mPath.addOval(new RectF(x1, y1, x2, y2), Path.Direction.CW);
        } else {
            mPath.addRect(new RectF(x1, y1, x2, y2), Path.Direction.CW);
        }
    }
}
