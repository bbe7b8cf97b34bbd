// Stand-in for the body that AndBase's pull-to-refresh header and footer share: a code-built row with a progress bar and a hint text.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class AbListViewRow extends LinearLayout {
	public static final int STATE_NORMAL = 0, STATE_READY = 1;
	/** The state in which the progress shows. */
	static final int STATE_BUSY = 2;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final String[] mHints;
	private int mState = -1;

	/** hints: the text shown in STATE_NORMAL, STATE_READY and STATE_BUSY. */
	AbListViewRow(Context context, String... hints) {
		super(context);
		mHints = hints;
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

	void setProgressDrawable(Drawable d) {
		mProgress.setIndeterminateDrawable(d);
	}

	public void setState(int state) {
		if (state == mState) return;
		mState = state;
		mProgress.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.GONE);
		mText.setText(mHints[state]);
	}
}
