// Stand-in for the AndBase sliding play view: a paging banner (a support-v4 ViewPager over the added page views)
// with page dots and an optional title, turned on a timer by startPlay.
package com.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends FrameLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	public interface AbOnChangeListener {
		void onChange(int position);
	}

	private static final int PLAY_DELAY = 5000;
	private final List<View> mViews = new ArrayList<View>();
	private final List<String> mTitles = new ArrayList<String>();
	private final ViewPager mPager;
	private final LinearLayout mNav, mDots;
	private final TextView mTitle;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AbOnItemClickListener mItemListener;
	private AbOnChangeListener mChangeListener;
	private ListView mParentList;
	private boolean mPlaying;
	private float mDownX, mDownY;

	private final PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public int getItemPosition(Object o) {
			int i = mViews.indexOf(o);
			return i < 0 ? POSITION_NONE : i;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mViews.get(position);
			if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object o) {
			container.removeView((View) o);
		}
	};

	private final Runnable mPlay = new Runnable() {
		@Override
		public void run() {
			if (!mPlaying) return;
			int n = mViews.size();
			if (n > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % n, true);
			mHandler.postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNav(position);
				if (mChangeListener != null) mChangeListener.onChange(position);
			}
		});
		super.addView(mPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int p = dp(5);
		mNav = new LinearLayout(context);
		mNav.setGravity(Gravity.CENTER);
		mNav.setPadding(p, p, p, p);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setSingleLine(true);
		mTitle.setVisibility(GONE);
		mNav.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mDots = new LinearLayout(context);
		mNav.addView(mDots, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		super.addView(mNav, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** Adds a page. */
	@Override
	public void addView(View page) {
		addView(page, (String) null);
	}

	/** Adds a page with a title shown over the dots (none when empty). */
	public void addView(View page, String title) {
		final View v = page;
		mViews.add(v);
		mTitles.add(title);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int i = mViews.indexOf(v);
				if (mItemListener != null && i >= 0) mItemListener.onClick(i);
			}
		});
		changed();
	}

	/** Appends the pages. */
	public void addViews(List<View> pages) {
		for (View v : pages) addView(v);
	}

	/** Removes every page (the banner's own parts stay). */
	@Override
	public void removeAllViews() {
		mViews.clear();
		mTitles.clear();
		changed();
	}

	public void setNavHorizontalGravity(int gravity) {
		mNav.setGravity(gravity);
	}

	public void setOnItemClickListener(AbOnItemClickListener l) {
		mItemListener = l;
	}

	public void setOnPageChangeListener(AbOnChangeListener l) {
		mChangeListener = l;
	}

	/** The list holding this banner: it is kept from taking horizontal drags away from the pages. */
	public void setParentListView(ListView list) {
		mParentList = list;
	}

	/** Turns to the next page every PLAY_DELAY ms until stopPlay. */
	public void startPlay() {
		mPlaying = true;
		mHandler.removeCallbacks(mPlay);
		mHandler.postDelayed(mPlay, PLAY_DELAY);
	}

	public void stopPlay() {
		mPlaying = false;
		mHandler.removeCallbacks(mPlay);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (mParentList != null) {
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = e.getX();
				mDownY = e.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(e.getX() - mDownX) > Math.abs(e.getY() - mDownY)) mParentList.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mParentList.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(e);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mPlay);
		super.onDetachedFromWindow();
	}

	private void changed() {
		mAdapter.notifyDataSetChanged();
		mDots.removeAllViews();
		int m = dp(3), s = dp(8);
		for (int i = 0; i < mViews.size(); i++) {
			View dot = new View(getContext());
			dot.setBackgroundDrawable(new ShapeDrawable(new OvalShape()));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(s, s);
			lp.setMargins(m, m, m, m);
			mDots.addView(dot, lp);
		}
		showNav(mPager.getCurrentItem());
	}

	private void showNav(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++)
			((ShapeDrawable) mDots.getChildAt(i).getBackground()).getPaint().setColor(i == position ? Color.WHITE : 0x80FFFFFF);
		mDots.invalidate();
		String t = position < mTitles.size() ? mTitles.get(position) : null;
		mTitle.setText(t);
		mTitle.setVisibility(TextUtils.isEmpty(t) ? GONE : VISIBLE);
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density);
	}
}
