/*
 * Callback for a popup menu click, receiving the chosen item's position.
 */
package com.dorvivan.yijianbao.utils;

/**
 * PopupMenu的点击事件接口
 * **/
public interface OnMenuClick {

	public void onPopupMenuClick(int position);
}
