/*
 * Shows a department chooser as a PopupWindow under an anchor view. It lists the DoctorDepBean
 * names in list order, so the position passed back to OnMenuClick indexes the same deps list. A
 * host dimming layer, when given, is shown while the popup is open and hidden again on any
 * dismissal.
 */
package com.dorvivan.yijianbao.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.DoctorDepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室选择弹窗：在 anchor 下方列出科室，点击一项后关闭并回调 OnMenuClick.onPopupMenuClick(位置)。
 * container (a dimming layer of the host) is shown while the popup is open.
 */
public class MenuHelper {

	private Activity activity;
	private View anchor;
	private OnMenuClick onMenuClick;
	private List<DoctorDepBean> deps;
	private LinearLayout container;
	private PopupWindow popupWindow;

	public MenuHelper(Activity activity, View anchor, OnMenuClick onMenuClick,
			List<DoctorDepBean> deps, LinearLayout container) {
		this.activity = activity;
		this.anchor = anchor;
		this.onMenuClick = onMenuClick;
		this.deps = deps;
		this.container = container;
	}

	/**
	 * Each call builds a fresh list and popup and replaces popupWindow, which the click listener
	 * and the delayed task read.
	 */
	public void showMenu() {
		List<String> names = new ArrayList<String>();
		// A null deps list gives an empty menu rather than failing.
		if (deps != null) {
			for (DoctorDepBean dep : deps) {
				names.add(dep.getName());
			}
		}
		ListView listView = (ListView) View.inflate(activity, R.layout.menu_list, null);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.city_item, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses before calling back, so the dismiss listener has already hidden the
				// dimming layer when the host reacts.
				popupWindow.dismiss();
				if (onMenuClick != null) {
					onMenuClick.onPopupMenuClick(position);
				}
			}
		});

		// Focusable, with a background, so a touch outside or back closes it.
		popupWindow = new PopupWindow(listView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Runs for every way the popup closes: an item tap, a touch outside, or back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (container != null) {
					container.setVisibility(View.GONE);
				}
			}
		});
		popupWindow.showAsDropDown(anchor);
		if (container != null) {
			// new Handler() binds to the calling thread's looper, so showMenu must run on a looper
			// thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The isShowing check stops a popup closed within the 100 ms from leaving the
					// layer visible.
					if (popupWindow.isShowing()) {
						container.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
		}
	}
}
