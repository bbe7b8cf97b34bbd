/*
 * A labelled text field with a clear button, set up from XML attributes in the app's namespace:
 * label text and colour, an optional divider line, and an input type. The only constructor takes
 * an AttributeSet, so the view is built from a layout. The accessors return the trimmed text and
 * check it as a mobile number.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MobilePhoneUtils;

/**
 * 带清除按钮的输入框，及其一系列组件
 * 
 * 
 */
public class DeleteEditView extends LinearLayout implements View.OnClickListener {

	private String left_text;
	private int left_color;
	private boolean centerline;
	private int type;

	private ImageView delete;
	private TextView left;
	private EditText et_context;
	private ImageView line;

	/**
	 * 只有2个参数得构造函数，采用自定义属性
	 * 
	 * @param context
	 * @param attrs
	 */
	public DeleteEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by name straight from the AttributeSet. When left_text is absent,
		// initView keeps the label text from the layout.
		left_text = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.dorvivan.yijianbao", "left_text");
		left_color = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.dorvivan.yijianbao", "left_color",
				context.getResources().getColor(R.color.textcolor_most));
		centerline = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/com.dorvivan.yijianbao",
				"center_line", false);
		// -1 means no inputtype was given, and initView then keeps the layout's input type.
		type = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.dorvivan.yijianbao", "inputtype", -1);
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.view_login_delete_edit, this);
		left = (TextView) findViewById(R.id.view_delete_left);
		et_context = (EditText) findViewById(R.id.view_delete_context);
		delete = (ImageView) findViewById(R.id.view_delete_delete);
		delete.setOnClickListener(this);
		if (!TextUtils.isEmpty(left_text)) {
			left.setText(left_text);
		}
		left.setTextColor(left_color);
		if (centerline) {
			// The line is looked up only when it is to be shown.
			line = (ImageView) findViewById(R.id.view_delete_line);
			line.setVisibility(View.VISIBLE);
		}
		if (type != -1) {
			et_context.setInputType(type);
		}
	}

	/**
	 * Validates the trimmed text, so surrounding spaces do not affect the result.
	 */
	public boolean isMobilePhone() {
		return MobilePhoneUtils.isMobilePhone(getTextString());
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(et_context.getText());
	}

	public String getTextString() {
		// isEmpty tests the untrimmed text, so a field holding only spaces counts as not empty but
		// still returns "".
		return isEmpty() == true ? "" : et_context.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_delete_delete:
			et_context.setText("");
			break;
		}

	}

}
