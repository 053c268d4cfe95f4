/*
 * A ViewPager whose height follows the current page and whose swiping can be switched off. Callers
 * register each page view with addPageView and report the visible page with setCurrentPosition.
 * onMeasure then measures that page with unbounded height and forces the pager to exactly that
 * height.
 */
package com.dp.chongpet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewPager extends ViewPager {
	
	private int pageHeight = 0;
	private int currentPosition;
	private boolean scrollable = true;
	
	private HashMap<Integer, View> pageViews = new LinkedHashMap<Integer, View>();

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A page is measured only when the map holds more entries than the position. Otherwise
		// pageHeight keeps its last value, which starts at 0.
		if (pageViews.size() > currentPosition) {
			View view = pageViews.get(currentPosition);
			view.measure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pageHeight = view.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				pageHeight, MeasureSpec.EXACTLY));
	}

	public void setCurrentPosition(int pos)
	{
		currentPosition = pos;
		// The cast requires a LinearLayout parent. setLayoutParams asks for a new layout, and the
		// next onMeasure then sizes the pager to the new current page.
		if (pageViews.size() > pos)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			if (lp == null)
			{
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						pageHeight);
			} else
			{
				lp.height = pageHeight;
			}
			setLayoutParams(lp);
		}
	}

	public void addPageView(View view, int position) {
		pageViews.put(position, view);
	}
	
	public boolean onTouchEvent(MotionEvent paramMotionEvent)
	{
		if (!scrollable)
		{
			// Consuming the touch stops swipes from changing the page. Interception is skipped
			// too, so child views still get touches.
			return true;
		} else
		{
			return super.onTouchEvent(paramMotionEvent);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
	{
		// While scrolling is disabled the pager never intercepts touches, so they go on to its
		// children.
		return scrollable && super.onInterceptTouchEvent(paramMotionEvent);
	}

	public boolean isScrollable()
	{
		return scrollable;
	}

	public void setScrollble(boolean scrollble)
	{
		this.scrollable = scrollble;
	}
}
