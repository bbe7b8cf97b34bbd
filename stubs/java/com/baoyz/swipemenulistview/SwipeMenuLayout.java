// Stand-in for the swipe-menu list's row (com.baoyz.swipemenulistview): a horizontal layout of the adapter's row
// (full width) and the menu item views beyond its right edge; scrolling it left reveals the menu.
package com.baoyz.swipemenulistview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuLayout extends LinearLayout {
	private final SwipeMenuListView mList;
	private View mContent;
	private SwipeMenu mMenu;
	private SwipeMenuCreator mCreator;
	private int mPosition, mViewType;

	SwipeMenuLayout(SwipeMenuListView list) {
		super(list.getContext());
		mList = list;
		setOrientation(HORIZONTAL);
		setBaselineAligned(false);
	}

	/** Puts the adapter's row (and, when the creator or view type changed, a new menu) in place, closed. */
	void bind(int position, int viewType, View content, SwipeMenuCreator creator) {
		mPosition = position;
		if (content != mContent) {
			if (mContent != null) removeView(mContent);
			ViewGroup.LayoutParams o = content.getLayoutParams();
			if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
			addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, o != null && o.height > 0 ? o.height : LayoutParams.WRAP_CONTENT));
			mContent = content;
		}
		if (mMenu == null || creator != mCreator || viewType != mViewType) {
			while (getChildCount() > 1) removeViewAt(1);
			mCreator = creator;
			mViewType = viewType;
			mMenu = new SwipeMenu(getContext());
			if (creator != null) creator.create(mMenu);
			List<SwipeMenuItem> items = mMenu.getMenuItems();
			for (int i = 0; i < items.size(); i++)
				addView(itemView(items.get(i), i), new LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
		}
		setTag(content.getTag());
		close();
	}

	private View itemView(SwipeMenuItem item, final int index) {
		LinearLayout v = new LinearLayout(getContext());
		v.setOrientation(VERTICAL);
		v.setGravity(Gravity.CENTER);
		v.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != null) {
			ImageView iv = new ImageView(getContext());
			iv.setImageDrawable(item.getIcon());
			v.addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			TextView t = new TextView(getContext());
			t.setText(item.getTitle());
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			t.setTextColor(item.getTitleColor());
			t.setGravity(Gravity.CENTER);
			v.addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		v.setOnClickListener(x -> mList.onMenuItemClick(this, index));
		return v;
	}

	public View getContentView() {
		return mContent;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public int getPosition() {
		return mPosition;
	}

	int getMenuWidth() {
		int w = 0;
		if (mMenu != null) for (SwipeMenuItem i : mMenu.getMenuItems()) w += Math.max(0, i.getWidth());
		return w;
	}

	void slide(int x) {
		scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
	}

	public void open() {
		slide(getMenuWidth());
	}

	public void close() {
		scrollTo(0, 0);
	}

	/** Tells a paging parent (a ViewPager) that this row still takes a horizontal swipe, so the row gets it. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return direction > 0 ? getScrollX() < getMenuWidth() : getScrollX() > 0;
	}
}
