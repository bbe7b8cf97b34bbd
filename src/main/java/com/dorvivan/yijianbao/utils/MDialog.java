/*
 * Shows a one-button prompt: a custom layout whose text view shows the message and whose confirm
 * view closes the dialog.
 */
package com.dorvivan.yijianbao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

public class MDialog {
	/**
	 * The dialog showPrompt created last; each confirm button dismisses its own dialog.
	 */
	private static AlertDialog dialog = null;
	private MDialog(){
	}
	public static void showPrompt(Context ctx, String msg) {
		dialog = new AlertDialog.Builder(ctx).create();
		// The listener captures this local copy, so when a later showPrompt replaces the static
		// field, each button still dismisses its own dialog.
		final AlertDialog mine = dialog;
		// Calling show() first lets the custom layout set next replace the dialog's default
		// content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_confirm_layout);
		TextView tv_prompt = (TextView) window.findViewById(R.id.tv_prompt);
		TextView tv_confirm = (TextView) window.findViewById(R.id.tv_comfirm);
		tv_prompt.setText(msg);
		tv_confirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mine.dismiss();
			}});
	}
}
