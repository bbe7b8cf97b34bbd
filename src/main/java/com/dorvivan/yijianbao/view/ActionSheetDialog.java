/*
 * A bottom sheet of tappable text items above a cancel row, wrapped around a plain Dialog. builder
 * must run first, because it makes the dialog and content column that setCancelable,
 * setCanceledOnTouchOutside and show use. Items are only recorded by addSheetItem, and show turns
 * them into views.
 */
package com.dorvivan.yijianbao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单：一列选项，下面是“取消”。
 * Use: new ActionSheetDialog(context).builder().addSheetItem(...)...show(). A tap on an item
 * closes the sheet and calls its listener with the item's index (0 for the first one added).
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		/**
		 * Item text colours, as strings that Color.parseColor reads in show.
		 */
		Blue("#037bff"), Red("#fd4a2e");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds a title-less dialog whose window is transparent, sits at the bottom of the screen and
	 * spans the full width, so only the layout's own shapes show.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the sheet, and no item listener is called.
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	/**
	 * Uses the dialog made by builder, so it must follow builder.
	 */
	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItems.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * Adds one row per recorded item to the content column, in the order they were added, then
	 * shows the dialog.
	 */
	public void show() {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < sheetItems.size(); i++) {
			// The index is copied into a final so each click listener reports its own row: the
			// second item added reports 1.
			final int which = i;
			final SheetItem item = sheetItems.get(i);
			// Inflating against lLayout_content without attaching gives LinearLayout params, which
			// the topMargin cast below relies on.
			TextView textView = (TextView) inflater.inflate(R.layout.action_sheet_item, lLayout_content, false);
			if (i > 0) {
				// the grey of the column shows through as a line between items
				((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = 1;
			}
			textView.setText(item.name);
			// An item added with a null colour falls back to Blue.
			SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
			textView.setTextColor(Color.parseColor(color.getColor()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (item.listener != null) {
						item.listener.onClick(which);
					}
				}
			});
			lLayout_content.addView(textView);
		}
		dialog.show();
	}
}
