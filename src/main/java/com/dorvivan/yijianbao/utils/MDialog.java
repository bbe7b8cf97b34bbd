package com.dorvivan.yijianbao.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

public class MDialog {
	/**
	 * One shared field, so the confirm button dismisses whichever dialog showPrompt created last.
	 */
	private static AlertDialog dialog = null;
	private MDialog(){
	}
	public static void showPrompt(Context ctx, String msg) {
		dialog = new AlertDialog.Builder(ctx).create();
		// show() runs before setContentView so the custom layout replaces the default AlertDialog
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
				dialog.dismiss();
			}});
	}
}
