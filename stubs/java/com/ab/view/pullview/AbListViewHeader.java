// Stand-in for the AndBase pull-to-refresh header: a code-built row with a progress bar and a hint text.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;
	private final ProgressBar mProgress;
	private final TextView mText;
	private int mState = -1;

	public AbListViewHeader(Context context) {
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

	public void setHeaderProgressBarDrawable(Drawable d) {
		mProgress.setIndeterminateDrawable(d);
	}

	/** STATE_NORMAL (pull), STATE_READY (release to refresh) or STATE_REFRESHING (progress shown). */
	public void setState(int state) {
		if (state == mState) return;
		mState = state;
		mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		mText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新");
	}

	public int getState() {
		return mState;
	}
}
