// Stand-in for the AndBase pull-to-refresh footer (load more): a code-built row with a progress bar and a hint text.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;
	private final ProgressBar mProgress;
	private final TextView mText;
	private int mState = -1;

	public AbListViewFooter(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int s = (int) (30 * getResources().getDisplayMetrics().density);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setIndeterminate(true);
		LayoutParams lp = new LayoutParams(s, s);
		lp.rightMargin = s / 3;
		addView(mProgress, lp);
		mText = new TextView(context);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setState(STATE_NORMAL);
	}

	public void setFooterProgressBarDrawable(Drawable d) {
		mProgress.setIndeterminateDrawable(d);
	}

	/** STATE_NORMAL (pull), STATE_READY (release to load) or STATE_LOADING (progress shown). */
	public void setState(int state) {
		if (state == mState) return;
		mState = state;
		mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mText.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开加载更多" : "上拉加载更多");
	}

	public int getState() {
		return mState;
	}
}
