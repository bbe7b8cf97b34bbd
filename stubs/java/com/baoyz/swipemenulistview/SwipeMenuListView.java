// Stand-in for the swipe-menu list view (com.baoyz.swipemenulistview): a ListView whose rows, once a menu creator
// is set, slide left under a horizontal swipe to show the creator's menu items; tapping one calls
// onMenuItemClick(position, menu, index), and a false return closes the row again.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int NONE = 0, SWIPE = 1, SCROLL = 2, EATEN = 3;
	private SwipeMenuCreator mCreator;
	private OnMenuItemClickListener mMenuListener;
	private SwipeMenuLayout mTouchRow, mOpenRow;
	private float mDownX, mDownY;
	private int mTouchState, mStartScroll;
	private final int mSlop;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Every row gets the creator's menu (rows already shown are rebuilt). */
	public void setMenuCreator(SwipeMenuCreator creator) {
		mCreator = creator;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		mMenuListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at adapter position (when that row is on screen), closing any other. */
	public void openMenu(int position) {
		View v = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		if (!(v instanceof SwipeMenuLayout)) return;
		closeMenu();
		mOpenRow = (SwipeMenuLayout) v;
		mOpenRow.open();
	}

	public void closeMenu() {
		if (mOpenRow != null) mOpenRow.close();
		mOpenRow = null;
	}

	void onMenuItemClick(SwipeMenuLayout row, int index) {
		boolean keep = mMenuListener != null && mMenuListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
		if (!keep) {
			row.close();
			if (mOpenRow == row) mOpenRow = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mTouchState = NONE;
			mTouchRow = rowAt(x, y);
			if (mOpenRow != null && (mTouchRow != mOpenRow || x < mOpenRow.getRight() - mOpenRow.getScrollX())) {
				// a touch off the open menu only closes it
				closeMenu();
				mTouchState = EATEN;
				return true;
			}
			mStartScroll = mTouchRow != null ? mTouchRow.getScrollX() : 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == EATEN) return true;
			float dx = x - mDownX, dy = y - mDownY;
			if (mTouchState == NONE && Math.abs(dy) > mSlop && Math.abs(dy) >= Math.abs(dx)) mTouchState = SCROLL;
			if (mTouchState == NONE && mTouchRow != null && mTouchRow.getMenuWidth() > 0 && Math.abs(dx) > mSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				mTouchState = SWIPE;
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				MotionEvent c = MotionEvent.obtain(e);
				c.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(c);
				c.recycle();
			}
			if (mTouchState == SWIPE) {
				mTouchRow.slide((int) (mStartScroll - dx));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mTouchState;
			mTouchState = NONE;
			if (state == EATEN) return true;
			if (state == SWIPE) {
				if (e.getActionMasked() == MotionEvent.ACTION_UP) mTouchRow.slide((int) (mStartScroll - (x - mDownX)));
				// Letting go past half the menu opens the row, and anything less closes it: with a
				// 200-pixel menu, a scroll of 101 opens it. The stub jumps to the end at once,
				// while the library's rows animate the slide.
				if (e.getActionMasked() == MotionEvent.ACTION_UP && mTouchRow.getScrollX() * 2 > mTouchRow.getMenuWidth()) {
					mTouchRow.open();
					mOpenRow = mTouchRow;
				} else {
					mTouchRow.close();
					if (mOpenRow == mTouchRow) mOpenRow = null;
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(e);
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int p = pointToPosition((int) x, (int) y);
		if (p == INVALID_POSITION) return null;
		View v = getChildAt(p - getFirstVisiblePosition());
		return v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
	}

	/** Gives each row of the wrapped adapter its menu; everything else is the wrapped adapter's. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
					: new SwipeMenuLayout(SwipeMenuListView.this);
			View content = mAdapter.getView(position, row.getContentView(), parent);
			row.bind(position, mAdapter.getItemViewType(position), content, mCreator);
			if (row == mOpenRow) mOpenRow = null;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
