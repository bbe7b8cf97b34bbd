/*
 * A ListView that is always measured tall enough for all its rows, whatever height its parent
 * offers.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开的 ListView：measures all its rows, so the whole list shows inside a ScrollView.
 */
public class ExpandListView extends ListView {

	public ExpandListView(Context context) {
		super(context);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits. An AT_MOST limit this large lets the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
