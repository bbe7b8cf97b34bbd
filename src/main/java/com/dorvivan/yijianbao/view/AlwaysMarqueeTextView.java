/*
 * A single-line TextView whose text scrolls as a marquee without end.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的单行文字：reports itself focused, so the marquee runs without the view having focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		this(context, null);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		// Passes the platform's default TextView style so it looks like any other TextView.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat forever.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// Reporting focus makes TextView run its marquee, which it otherwise does only for a
		// focused view.
		return true;
	}
}
