// Stand-in for the AndBase image loader: display(ImageView, url) hands the URL on to Picasso.
package com.ab.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class AbImageLoader {
	private final Context mContext;

	private AbImageLoader(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** A light loader per call (Picasso keeps the shared cache), so no stale context outlives a test. */
	public static AbImageLoader getInstance(Context context) {
		return new AbImageLoader(context);
	}

	/** Loads url into view; an empty url only cancels a pending load of that view. */
	public void display(ImageView view, String url) {
		Picasso p = Picasso.with(mContext);
		if (TextUtils.isEmpty(url)) p.cancelRequest(view);
		else p.load(url).into(view);
	}
}
