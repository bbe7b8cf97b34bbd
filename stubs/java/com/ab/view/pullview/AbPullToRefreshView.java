// Stand-in for the AndBase pull-to-refresh view: a vertical LinearLayout around a list, grid or scroll child,
// with a code-built header above it and footer below it; pulling down at the top refreshes, pulling up at the
// bottom loads more, each showing its progress until the matching ...Finish call.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;
	private AbListViewHeader mHeader;
	private AbListViewFooter mFooter;
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterLoadListener mFooterListener;
	private boolean mPullEnable = true, mLoadEnable = true, mRefreshing, mLoading;
	private int mMode = NONE;
	private final int mSlop, mSize;
	private float mDownX, mDownY;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mSize = (int) (50 * getResources().getDisplayMetrics().density);
		// header sits just above the top edge and the footer just below the content (negative margins, so
		// neither takes space from the content); pulling scrolls them in
		mHeader = new AbListViewHeader(context);
		LayoutParams hl = new LayoutParams(LayoutParams.MATCH_PARENT, mSize);
		hl.topMargin = -mSize;
		addView(mHeader, 0, hl);
		mFooter = new AbListViewFooter(context);
		LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, mSize);
		fl.bottomMargin = -mSize;
		addView(mFooter, -1, fl);
	}

	/** Keeps the header first and the footer last, whatever the layout file adds. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child != mHeader && child != mFooter) {
			int f = mFooter != null ? indexOfChild(mFooter) : -1;
			if (f >= 0 && (index < 0 || index > f)) index = f;
			if (index == 0 && mHeader != null && mHeader.getParent() == this) index = 1;
		}
		super.addView(child, index, params);
	}

	public AbListViewHeader getHeaderView() {
		return mHeader;
	}

	public AbListViewFooter getFooterView() {
		return mFooter;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mHeaderListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		mFooterListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadEnable = enable;
	}

	/** Shows the header's progress and calls onHeaderRefresh, as a released pull does. */
	public void headerRefreshing() {
		if (mRefreshing || mLoading) return;
		mRefreshing = true;
		scrollTo(0, -mSize);
		mHeader.setState(AbListViewHeader.STATE_REFRESHING);
		if (mHeaderListener != null) mHeaderListener.onHeaderRefresh(this);
	}

	/** Shows the footer's progress and calls onFooterLoad, as a released pull-up does. */
	public void footerLoading() {
		if (mRefreshing || mLoading) return;
		mLoading = true;
		scrollTo(0, mSize);
		mFooter.setState(AbListViewFooter.STATE_LOADING);
		if (mFooterListener != null) mFooterListener.onFooterLoad(this);
	}

	public void onHeaderRefreshFinish() {
		mRefreshing = false;
		mHeader.setState(AbListViewHeader.STATE_NORMAL);
		if (getScrollY() < 0 && mMode == NONE) scrollTo(0, 0);
	}

	public void onFooterLoadFinish() {
		mLoading = false;
		mFooter.setState(AbListViewFooter.STATE_NORMAL);
		if (getScrollY() > 0 && mMode == NONE) scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mMode = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mMode == NONE) mMode = modeFor(e);
			return mMode != NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mMode = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mMode == NONE) mMode = modeFor(e);
			pull(e.getY() - mDownY);
			return true;
		case MotionEvent.ACTION_UP:
			if (mMode == NONE) mMode = modeFor(e);
			pull(e.getY() - mDownY);
			release(true);
			return true;
		case MotionEvent.ACTION_CANCEL:
			release(false);
			return true;
		}
		return super.onTouchEvent(e);
	}

	private int modeFor(MotionEvent e) {
		float dy = e.getY() - mDownY, dx = e.getX() - mDownX;
		if (mRefreshing || mLoading || Math.abs(dy) < mSlop || Math.abs(dy) < Math.abs(dx)) return NONE;
		if (dy > 0 && mPullEnable && mHeaderListener != null && atEdge(true)) return PULL_DOWN;
		if (dy < 0 && mLoadEnable && mFooterListener != null && atEdge(false)) return PULL_UP;
		return NONE;
	}

	/** Half the finger's travel moves the header or footer into view. */
	private void pull(float dy) {
		if (mMode == PULL_DOWN) {
			int h = (int) Math.max(0, dy / 2);
			scrollTo(0, -h);
			mHeader.setState(h >= mSize ? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
		} else if (mMode == PULL_UP) {
			int h = (int) Math.max(0, -dy / 2);
			scrollTo(0, h);
			mFooter.setState(h >= mSize ? AbListViewFooter.STATE_READY : AbListViewFooter.STATE_NORMAL);
		}
	}

	private void release(boolean up) {
		int mode = mMode;
		mMode = NONE;
		if (up && mode == PULL_DOWN && -getScrollY() >= mSize) headerRefreshing();
		else if (up && mode == PULL_UP && getScrollY() >= mSize) footerLoading();
		else if (mode != NONE) {
			scrollTo(0, 0);
			mHeader.setState(AbListViewHeader.STATE_NORMAL);
			mFooter.setState(AbListViewFooter.STATE_NORMAL);
		}
	}

	/** Whether the content shows its first (top) or last (bottom) row completely. */
	private boolean atEdge(boolean top) {
		View t = content(this);
		if (t == null) return true;
		if (t instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) t;
			int n = a.getChildCount();
			if (a.getCount() == 0 || n == 0) return true;
			if (top) return a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
			return a.getLastVisiblePosition() == a.getCount() - 1
					&& a.getChildAt(n - 1).getBottom() <= a.getHeight() - a.getPaddingBottom();
		}
		return !t.canScrollVertically(top ? -1 : 1);
	}

	/** The first list, grid or scroll view inside (else the first content child). */
	private View content(ViewGroup g) {
		View first = null;
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v == mHeader || v == mFooter || v.getVisibility() == GONE) continue;
			if (v instanceof AdapterView || v instanceof ScrollView) return v;
			if (v instanceof ViewGroup) {
				View c = content((ViewGroup) v);
				if (c instanceof AdapterView || c instanceof ScrollView) return c;
			}
			if (first == null) first = v;
		}
		return first;
	}
}
