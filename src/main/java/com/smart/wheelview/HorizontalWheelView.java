/*
 * Ruler-style wheel drawn on a canvas, shared by this horizontal form and the vertical WheelView
 * subclass through the vertical flag. The scroll state is position, a fractional item index. Drags
 * change it directly, while flings and snaps run a Scroller in pixels that computeScroll converts
 * back into items. Every position change goes through moveTo, which clamps to the adapter's range,
 * rounds to currentItem and notifies listeners only when that item changes. Drawing reads only
 * position and the adapter, and centres the item at position.
 */
package com.smart.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.aimer.sport.R;
import com.smart.wheelview.adapter.BaseWheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平方向的滚轮（刻度尺）：每项一条刻度，有文字的项画长刻度和文字，中间的红线指向当前项。
 * 拖动、快速滑动后停在最近的一项上，当前项变化时通知 OnWheelChangedListener。
 */
public class HorizontalWheelView extends View {

	/** 竖直方向（WheelView） */
	protected boolean vertical = false;

	private BaseWheelViewAdapter viewAdapter = null;
	/**
	 * Kept equal to Math.round(position) by moveTo; listeners are told only about changes of this
	 * value.
	 */
	private int currentItem = 0;
	/**
	 * Divides the view's length into item slots in itemSize: 5 items on a 500 px view gives 100 px
	 * per item.
	 */
	private int visibleItems = 5;
	/** 滚动位置，以项为单位 */
	private float position = 0;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller = null;
	private GestureDetector detector = null;

	public HorizontalWheelView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		detector = new GestureDetector(context, gestureListener);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	public void setViewAdapter(BaseWheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		// Stops any running fling or snap first, so computeScroll does not move the wheel away
		// from the chosen item.
		scroller.forceFinished(true);
		moveTo(index);
	}

	private float itemSize() {
		// Pixels per item along the scroll axis; it is 0 before layout, which onScroll and onDraw
		// check for.
		return (vertical ? getHeight() : getWidth()) / (float) visibleItems;
	}

	private void moveTo(float newPosition) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		// Clamped to 0..count-1; with no items count-1 is -1, and the max with 0 leaves position
		// at 0.
		position = Math.max(0, Math.min(newPosition, count - 1));
		int item = Math.round(position);
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	/** 停到最近的一项 */
	private void snap() {
		// Converts the fractional position and the target item to pixels and scrolls between them
		// over 200 ms. computeScroll feeds the scroller back through moveTo and calls snap again
		// when it ends; by then the two offsets match and position is set exactly to currentItem.
		float size = itemSize();
		int from = Math.round(position * size);
		int to = Math.round(currentItem * size);
		if (from != to) {
			scroller.startScroll(from, 0, to - from, 0, 200);
		} else {
			position = currentItem;
		}
		invalidate();
	}

	GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Touching down stops a fling so the finger takes over at the current position;
			// returning true lets the detector go on to report scrolls and flings.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float size = itemSize();
			if (size > 0) {
				// distanceX is the previous touch point minus the current one, so dragging left
				// moves toward higher items; 50 px with 100 px items moves half an item.
				moveTo(position + (vertical ? distanceY : distanceX) / size);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float size = itemSize();
			// Fling bounds in pixels: the last item sits at (count-1) * itemSize.
			int max = (int) ((viewAdapter == null ? 0 : viewAdapter.getItemsCount() - 1) * size);
			// Velocity is negated because a leftward fling has negative velocity but must move
			// toward higher items, matching the sign used in onScroll.
			scroller.fling((int) (position * size), 0, (int) -(vertical ? velocityY : velocityX), 0, 0, max, 0, 0);
			invalidate();
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector runs first, so a fling on ACTION_UP has already started the scroller; the
		// check below then sees it running and leaves the snap to computeScroll.
		detector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			snap();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrX() / itemSize());
			if (scroller.isFinished()) {
				snap();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = itemSize();
		if (viewAdapter == null || size <= 0) {
			return;
		}
		float length = vertical ? getHeight() : getWidth();
		float thick = vertical ? getWidth() : getHeight();
		float center = length / 2;
		float density = getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(density);
		paint.setColor(getResources().getColor(R.color.c7));
		// Only items within half the visible count of position, plus one more on each side, are
		// drawn: at position 3.4 with 5 visible items that is 0 through 6, cut at the last index.
		int first = Math.max(0, (int) (position - visibleItems / 2f) - 1);
		int last = Math.min(viewAdapter.getItemsCount() - 1, (int) (position + visibleItems / 2f) + 1);
		for (int i = first; i <= last; i++) {
			// Item i sits (i - position) item sizes from the centre, so the item at position is
			// centred.
			float at = center + (i - position) * size;
			String text = viewAdapter.getItemText(i);
			// Labelled items get a tick 30% of the cross size; unlabelled ones get 15%.
			float tick = thick * (text == null ? 0.15f : 0.3f);
			if (vertical) {
				canvas.drawLine(0, at, tick, at, paint);
			} else {
				canvas.drawLine(at, 0, at, tick, paint);
			}
			if (text != null) {
				if (vertical) {
					paint.setTextAlign(Paint.Align.LEFT);
					// The baseline is lowered by a third of the text size so the label sits
					// roughly level with its tick.
					canvas.drawText(text, tick + 4 * density, at + paint.getTextSize() / 3, paint);
				} else {
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(text, at, tick + paint.getTextSize() + 4 * density, paint);
				}
			}
		}
		// The centre indicator has twice the tick stroke and is 45% of the cross size; it is drawn
		// last so it lies over the ticks.
		paint.setColor(getResources().getColor(R.color.c1));
		paint.setStrokeWidth(2 * density);
		if (vertical) {
			canvas.drawLine(0, center, thick * 0.45f, center, paint);
		} else {
			canvas.drawLine(center, 0, center, thick * 0.45f, paint);
		}
	}
}
