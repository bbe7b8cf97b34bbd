/*
 * A rating picker: a radio group chooses one of three levels, and six clickable labels below it
 * show phrases that fit that level. Choosing a level clears every label selection and sets att to
 * 1, 2 or 3. In the middle level the third label of each row is hidden. Clicking a label toggles
 * its background and its bit in nStatus. getTagStr turns the set bits into 1-based label
 * positions, and getAtt returns the level.
 */
package com.dorvivan.yijianbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;

/**
 * 自定义的评论页面，如果换了模板，就要到这里来改一下了
 * 
 * 
 */
public class CommentSelectLove extends LinearLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private RadioGroup select;
	/**
	 * Radio button checked in init as the starting level; it matches att's starting value of 1.
	 */
	private int loadRadio = R.id.comment_rd_verylove;
	private int att = 1;

	private TextView one_one;
	private TextView one_two;
	private TextView one_third;
	private TextView two_one;
	private TextView two_two;
	private TextView two_third;
	// 六个标签的选择状态按位保存在 nStatus 中
	private int[] FLAGS = { 1, 2, 4, 8, 16, 32 };
	private int nStatus = 0;
	/**
	 * Scratch value, used only in onClick to clear one bit.
	 */
	private int mask = 0;

	public CommentSelectLove(Context context) {
		super(context);
		init();
	}

	public CommentSelectLove(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View viev = View.inflate(getContext(), R.layout.view_comment_select_love, this);
		one_one = (TextView) viev.findViewById(R.id.comment_show_one_one);
		one_two = (TextView) viev.findViewById(R.id.comment_show_one_two);
		one_third = (TextView) viev.findViewById(R.id.comment_show_one_third);
		two_one = (TextView) viev.findViewById(R.id.comment_show_two_one);
		two_two = (TextView) viev.findViewById(R.id.comment_show_two_two);
		two_third = (TextView) viev.findViewById(R.id.comment_show_two_third);

		select = (RadioGroup) findViewById(R.id.comment_rg_select);
		// The listener is registered before the check below, so that the initial check can reach
		// onCheckedChanged and fill in the label texts.
		select.setOnCheckedChangeListener(this);
		select.check(loadRadio);
		one_one.setOnClickListener(this);
		one_two.setOnClickListener(this);
		one_third.setOnClickListener(this);
		two_one.setOnClickListener(this);
		two_two.setOnClickListener(this);
		two_third.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		group.check(checkedId);
		// A new rating starts with no label selected.
		nStatus = 0;
		for (TextView tv : new TextView[] { one_one, one_two, one_third, two_one, two_two, two_third })
			tv.setBackgroundResource(R.drawable.comment_gray_bg);
		switch (checkedId) {
		case R.id.comment_rd_verylove:
			att = 1;
			one_one.setText("回复很及时");
			one_two.setText("态度非常好");
			one_third.setText("非常专业认真");
			two_one.setText("非常清楚");
			two_two.setText("非常敬业");
			two_third.setText("意见很有帮助");
			one_third.setVisibility(View.VISIBLE);
			two_third.setVisibility(View.VISIBLE);
			break;
		// The middle level shows only four labels, so getTagStr can then produce only positions
		// from 1, 2, 4 and 5.
		case R.id.comment_rd_love:
			att = 2;
			one_one.setText("希望更热情");
			one_two.setText("希望回复更快");
			one_third.setVisibility(View.GONE);
			two_one.setText("希望讲得透彻");
			two_two.setText("希望更细致");
			two_third.setVisibility(View.GONE);
			break;
		case R.id.comment_rd_nolove:
			att = 3;
			one_one.setText("完全听不懂");
			one_two.setText("不细致");
			one_third.setText("没有帮助");
			two_one.setText("感觉不专业");
			two_two.setText("不友好");
			two_third.setText("等好久没回复");
			one_third.setVisibility(View.VISIBLE);
			two_third.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public int getAtt() {
		return att;
	}

	/**
	 * Reads nStatus bit by bit. For example, nStatus 5 (bits 1 and 4) builds "1,3," and returns
	 * "1,3"; with no bits set it returns "".
	 */
	public String getTagStr() {
		String str = "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < FLAGS.length; i++) {
			if ((this.nStatus & FLAGS[i]) == FLAGS[i]) {
				sb.append(i + 1 + ",");
			}
		}
		// Any set bit appends at least two characters ("n,"), so this drops the trailing comma
		// only when something was selected.
		if (sb.length() > 1) {
			str = sb.substring(0, sb.length() - 1);
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		// Only the six labels register this listener, so each click maps to an index from 0 to 5.
		int selectNum = 0;
		switch (v.getId()) {
		case R.id.comment_show_one_one:
			selectNum = 0;
			break;
		case R.id.comment_show_one_two:
			selectNum = 1;
			break;
		case R.id.comment_show_one_third:
			selectNum = 2;
			break;
		case R.id.comment_show_two_one:
			selectNum = 3;
			break;
		case R.id.comment_show_two_two:
			selectNum = 4;
			break;
		case R.id.comment_show_two_third:
			selectNum = 5;
			break;
		}
		if ((nStatus & FLAGS[selectNum]) != FLAGS[selectNum]) {
			v.setBackgroundResource(R.drawable.comment_blue_bg);
			nStatus |= FLAGS[selectNum];
		} else {
			v.setBackgroundResource(R.drawable.comment_gray_bg);
			// XOR with 0xfffff clears only that bit within the low 20 bits. For example, flag 4
			// gives mask 0xffffb, and nStatus 5 becomes 1.
			mask = 0xfffff ^FLAGS[selectNum];
			nStatus &= mask;
		}
	}

}
