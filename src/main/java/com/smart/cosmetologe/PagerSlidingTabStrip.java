/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and keeps it in step
 * with the ViewPager. PageListener records the page and scroll offset, scrolls the strip, restyles
 * the texts and invalidates; onDraw paints from that same state. setViewPager must come after the
 * pager has its adapter, because it reads the count and titles at once. Style setters called
 * earlier only store their values.
 */
package com.smart.cosmetologe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签条：每页一个标签（页标题），点击切换页面；选中页下方画指示条，标签间画分隔线，
 * 底部一条细线。页面切换事件转给 setOnPageChangeListener 设置的监听器。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer = null;
	private ViewPager pager = null;
	/**
	 * Receives every page event after the strip's own handling. setViewPager installs PageListener
	 * as the pager's only listener, so callers register here instead of on the pager.
	 */
	private ViewPager.OnPageChangeListener delegatePageListener = null;
	private int tabCount = 0;
	/**
	 * currentPosition is the page at the left of a scroll, and currentPositionOffset is the
	 * fraction from 0 to 1 toward the next page. selectedPosition is the last selected page and
	 * decides which tab text gets the selected color.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;

	private Paint rectPaint = new Paint();
	private Paint dividerPaint = new Paint();

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * These sizes, and tabTextSize, are in pixels and are used as given, with no density scaling.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int indicator_left_right_margin = 0;
	private int tabPadding = 24;
	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;
	private boolean shouldExpand = false;
	private boolean fadeEnabled = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFillViewport lets the container stretch to the strip's width so weighted tabs can
		// fill it. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(1);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With shouldExpand, each tab gets width 0 and weight 1, so the tabs share the width
			// equally. Otherwise tabs wrap their text, and the strip scrolls when they overflow.
			tabsContainer.addView(tab, i, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		selectedPosition = currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			int color = i == selectedPosition ? selectedTabTextColor : tabTextColor;
			if (fadeEnabled && currentPositionOffset > 0f) {
				// 滑动中，当前页与下一页的文字颜色按偏移渐变
				if (i == currentPosition) {
					// Example: at offset 0.25, the current tab's color is a quarter of the way
					// from the selected color to the normal color, and the next tab gets the
					// mirror blend.
					color = blend(selectedTabTextColor, tabTextColor, currentPositionOffset);
				} else if (i == currentPosition + 1) {
					color = blend(tabTextColor, selectedTabTextColor, currentPositionOffset);
				}
			}
			tab.setTextColor(color);
		}
	}

	/**
	 * Interpolates each ARGB channel linearly and truncates. From 0xFF000000 to 0xFFFFFFFF at
	 * ratio 0.5, red is 0 + 255 * 0.5 = 127.5, stored as 127.
	 */
	private static int blend(int from, int to, float ratio) {
		return Color.argb(
				(int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio),
				(int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
				(int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
				(int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Puts the tab's left edge plus offset at the strip's left edge; HorizontalScrollView
		// clamps the value to the scrollable range.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条：当前标签到下一标签按滑动偏移插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: the current tab spans 0 to 100 and the next spans 100 to 250, with offset 0.4.
		// Left becomes 0.4*100 + 0.6*0 = 40 and right becomes 0.4*250 + 0.6*100 = 160. The last
		// tab has no neighbour, so it is drawn as it is.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft + indicator_left_right_margin, height - indicatorHeight,
				lineRight - indicator_left_right_margin, height, rectPaint);

		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Scrolls by the same fraction of the current tab's width, so the strip follows the
			// swipe: offset 0.5 on a 120-pixel tab scrolls 60 pixels past its left edge.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the strip snaps to the selected tab with no partial
				// offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			currentPosition = position;
			// Clearing the offset stops the fade and the indicator interpolation, so the selected
			// tab shows its final look at once.
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		if (pager != null) {
			// Tab widths are fixed when tabs are added, so this change needs the tabs rebuilt;
			// before setViewPager there is nothing to rebuild.
			notifyDataSetChanged();
		}
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		// Takes effect on the next scroll event, because this setter neither restyles nor
		// invalidates.
		this.fadeEnabled = fadeEnabled;
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = indicatorHeight;
		invalidate();
	}

	public void setIndicator_left_right_margin(int indicator_left_right_margin) {
		this.indicator_left_right_margin = indicator_left_right_margin;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = underlineHeight;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPadding(int dividerPadding) {
		this.dividerPadding = dividerPadding;
		invalidate();
	}

	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int textColor) {
		this.selectedTabTextColor = textColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
