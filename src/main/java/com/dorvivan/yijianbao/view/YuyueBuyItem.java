/*
 * A quantity stepper that also shows the total duration and price for the chosen count. The first
 * setTime and setMoney calls fix the unit time and unit price; later calls only change the
 * displayed text. Every count change (buttons, addNum, reduceNum) parses the shown number, updates
 * checkNum and checkMoney, writes back the formatted count, and redisplays the unit values
 * multiplied by the count through setTimeAndMoney. The buttons clamp the count at 1, while
 * reduceNum allows 0.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.FormatUtils;

/**
 * 预约购买时选择数量的加减组件，同时显示时长和金额
 *  
 * 
 */
public class YuyueBuyItem extends RelativeLayout implements View.OnClickListener {

	private TextView time;
	private TextView money;
	private Button subtract;
	private Button add;
	private TextView num;
	/**
	 * Unit time and unit price; these defaults apply until the first setTime and setMoney.
	 */
	private int currentTime = 30;
	private float currentMoney = 160.0F;
	/**
	 * Cleared by the first setTime and setMoney calls, after which the units no longer change.
	 */
	private Boolean timeOnce = true;
	private Boolean moneyOnce = true;
	/**
	 * checkNum and checkMoney are updated when the count changes; until then they hold 1 and the
	 * unit price (160.0 before the first setMoney).
	 */
	private int checkNum = 1;
	private float checkMoney = 160.0F;

	public YuyueBuyItem(Context context) {
		this(context, null);
	}

	public YuyueBuyItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YuyueBuyItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.view_yuyue_select_num, this);
		time = (TextView) view.findViewById(R.id.yuyue_tv_time);
		money = (TextView) view.findViewById(R.id.yuyue_tv_money);
		subtract = (Button) view.findViewById(R.id.yuyue_subtract);
		add = (Button) view.findViewById(R.id.yuyue_add);
		num = (TextView) view.findViewById(R.id.yuyue_num);

		subtract.setOnClickListener(this);
		add.setOnClickListener(this);
	}

	public void setTimeAndMoney(int itime, float imoney) {
		setTime(itime);
		setMoney(imoney);
	}

	public void setTimeAndMoney(String itime, String imoney) {
		setTime(itime);
		setMoney(imoney);
	}

	public void setTimeAndMoney(int itime, String imoney) {
		setTime(itime);
		setMoney(imoney);
	}

	public void setTime(int itime) {
		setTime(String.valueOf(itime));
	}

	public void setMoney(float imoney) {
		setMoney(String.valueOf(imoney));
	}

	public void setTime(String itime) {
		if (timeOnce) {
			// If the first call comes from a count change, the multiplied value becomes the unit.
			// For example, with no earlier setTime, count 2 stores 60, so callers should set the
			// units first.
			currentTime = Integer.valueOf(itime);
			timeOnce = false;
		}
		time.setText(itime + "分钟/");
	}

	public void setMoney(String imoney) {
		if (moneyOnce) {
			currentMoney = Float.valueOf(imoney);
			// Also resets the checked total to one unit's price.
			checkMoney = currentMoney;
			moneyOnce = false;
		}
		// A float argument is shown in String.valueOf form, so 320.0F displays as "￥320.0".
		money.setText("￥" + imoney);
	}

	@Override
	public void onClick(View v) {
		int subNum = Integer.valueOf(num.getText().toString());
		switch (v.getId()) {
		case R.id.yuyue_subtract:// 减
			subNum--;
			// The button path never goes below 1, unlike reduceNum.
			if (subNum < 1)
				subNum = 1;
			break;
		case R.id.yuyue_add:// 加
			subNum++;
			break;
		}
		checkNum = subNum;
		// For example, unit 160.0 and count 3 give checkMoney 480.0, and the display shows "90分钟/"
		// and "￥480.0" when the unit time is 30.
		checkMoney = currentMoney * subNum;
		num.setText(FormatUtils.format(FormatUtils.OneZero, subNum));
		// The timeOnce and moneyOnce flags are already cleared by now, so this call updates only
		// the text and keeps the units.
		setTimeAndMoney(currentTime * subNum, currentMoney * subNum);
	}

	// 数量加一
	public void addNum() {
		int subNum = Integer.valueOf(num.getText().toString());
		subNum++;
		checkNum = subNum;
		checkMoney = currentMoney * subNum;
		num.setText(FormatUtils.format(FormatUtils.OneZero, subNum));
		setTimeAndMoney(currentTime * subNum, currentMoney * subNum);
	}

	// 数量减一，最小为0
	public void reduceNum() {
		int subNum = Integer.valueOf(num.getText().toString());
		subNum--;
		// Allows 0, which gives a total time of 0 and a total price of 0.0.
		if (subNum < 0)
			subNum = 0;
		checkNum = subNum;
		checkMoney = currentMoney * subNum;
		num.setText(FormatUtils.format(FormatUtils.OneZero, subNum));
		setTimeAndMoney(currentTime * subNum, currentMoney * subNum);
	}

	public int getCheckNum() {
		return checkNum;
	}

	/**
	 * Returned in String.valueOf form, for example "480.0".
	 */
	public String getCheckMoney() {
		return String.valueOf(checkMoney);
	}

}
