// Stand-in for the swipe-menu list's menu item (com.baoyz.swipemenulistview): width, background, icon and title.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	private final Context mContext;
	private Drawable mBackground, mIcon;
	private String mTitle;
	/**
	 * Size and colour stay fixed at 14 and opaque white, since this stub has no setTitleSize or
	 * setTitleColor, unlike the library's SwipeMenuItem.
	 */
	private int mTitleSize = 14, mTitleColor = 0xFFFFFFFF, mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setBackground(int resId) {
		mBackground = mContext.getResources().getDrawable(resId);
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setIcon(int resId) {
		mIcon = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	/** In pixels. */
	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}
}
