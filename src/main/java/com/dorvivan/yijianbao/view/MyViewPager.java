/*
 * A ViewPager whose swiping can be switched off with setScroll; page changes made from code are
 * not affected.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义viewpager,可以禁止左右滑动
 * 
 * 
 */
public class MyViewPager extends ViewPager {

	private Boolean canScroll = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(Boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When scrolling is off, returning false from both touch methods means the pager neither
		// takes the gesture nor intercepts it from its children.
		if (canScroll == false)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canScroll == false)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}

}
