/*
 * A quantity stepper with minus and plus buttons around a number. Each click parses the shown
 * number, steps it, writes it back and reports it to the optional OnShopNumChanged listener. The
 * minus button clamps the count at 1 and disables itself there; plus enables it again. isClick
 * records that minus was disabled by the clamp, so plus enables it only once. setNum sets the
 * number from outside without notifying.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

/**
 * 加减的组件
 * 
 * 
 */
public class ShoppingCartNum extends LinearLayout implements View.OnClickListener {

	private Button subtract;
	private Button add;
	private TextView num;
	/**
	 * True while the minus button is disabled at 1; starts true.
	 */
	private Boolean isClick = true;
	private OnShopNumChanged changed;
	private Context context;

	public interface OnShopNumChanged {
		public void shopNumChanged(int shopNum);
	}

	public ShoppingCartNum(Context context) {
		this(context, null);
	}

	public ShoppingCartNum(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShoppingCartNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.view_shopping_cart, this);
		subtract = (Button) findViewById(R.id.subtract);
		add = (Button) findViewById(R.id.add);
		num = (TextView) findViewById(R.id.num);
		subtract.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	public void setNum(String shopnum) {
		num.setText(shopnum);
		// A recycled view may hold a minus disabled at 1: a larger count enables it again.
		if (!"1".equals(shopnum)) {
			subtract.setEnabled(true);
			isClick = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The shown text must parse as an integer, otherwise Integer.valueOf throws.
		int shopNum = Integer.valueOf(num.getText().toString());
		switch (v.getId()) {
		case R.id.subtract:
			shopNum--;
			// For example, 2 becomes 1 and minus is disabled, so no further minus clicks arrive
			// until plus enables it.
			if (shopNum <= 1) {
				shopNum = 1;
				subtract.setEnabled(false);
				isClick = true;
			}
			break;
		case R.id.add:
			shopNum++;
			// For example, after clamping at 1, plus gives 2 and enables minus again; later plus
			// clicks skip this block.
			if (shopNum > 1 && isClick) {
				subtract.setEnabled(true);
				isClick = false;
			}
			break;
		}
		num.setText(String.valueOf(shopNum));
		// Notified on every click, including a minus that stays clamped at 1. setNum does not
		// notify.
		if (changed != null) {
			changed.shopNumChanged(shopNum);
		}
	}

	public void setChanged(OnShopNumChanged changed) {
		this.changed = changed;
	}
}
