// Stand-in for the AndBase outer list view: a plain ListView used as the child of the pull-to-refresh view.
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AbOuterListView extends ListView {

	public AbOuterListView(Context context) {
		super(context);
	}

	public AbOuterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
