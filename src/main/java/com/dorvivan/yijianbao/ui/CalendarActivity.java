/*
 * Shows a month calendar pager for one doctor, identified by the doc_id, doc_name, hos_name and
 * zhicheng extras, and lets the user pick a schedule and go on to book it. onCreate reads today's
 * date, builds the CalendarPager starting at today's page and registers a receiver for FILTER
 * broadcasts. Those broadcasts update the date caption and page the ViewPager back or forward.
 * Submitting reads the chosen schedule from the static selectCalendar, and onDestroy clears it and
 * unregisters the receiver.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.CalendarBean;
import com.dorvivan.yijianbao.ui.adapter.CalendarPager;
import com.dorvivan.yijianbao.utils.MToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择医生日程界面
 * 
 */
public class CalendarActivity extends Activity implements OnClickListener {

	private ViewPager vp_calendar;
	private TextView cal_data;
//	返回键
	private ImageView left_back;

//	获得系统当前时间，并且设为主页面显示的日期
	private int year, month, day;
//	当前日期
	public static String currentDate;
	private String doc_id, doc_name, hos_name, zhicheng;
	private CalendarPager pagerAdapter;

	private Button calendar_submit, calendar_today;

	public static final String FILTER = "com.yijianbao.calendar";
	private MyReceiver recevier;

//	向YuyueActivity传递日程
	public static CalendarBean selectCalendar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
//        允许使用透明的系统状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getData();
		init();
		setLinistener();
		recevier = new MyReceiver();
		IntentFilter filter = new IntentFilter(FILTER);
		// Registered for the activity's whole life and unregistered in onDestroy, so broadcasts
		// update this screen only while it exists.
		this.registerReceiver(recevier, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

//	为按钮设置监听器
	private void setLinistener() {
		calendar_today.setOnClickListener(this);
		calendar_submit.setOnClickListener(this);
	}

	private void getData() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		// The formatted date is split on "-" into three parts; the M and d patterns give month and
		// day without leading zeros, matching the caption month + "月" + day + "日".
		year = Integer.parseInt(currentDate.split("-")[0]);
		month = Integer.parseInt(currentDate.split("-")[1]);
		day = Integer.parseInt(currentDate.split("-")[2]);
	}

	private void init() {
		doc_id = getIntent().getStringExtra("doc_id");
		doc_name = getIntent().getStringExtra("doc_name");
		hos_name = getIntent().getStringExtra("hos_name");
		zhicheng = getIntent().getStringExtra("zhicheng");
		TextView sign = (TextView) findViewById(R.id.doc_design);
		TextView name = (TextView) findViewById(R.id.doc_name);
		final TextView doc_zhicheng = (TextView) findViewById(R.id.doc_zhicheng);
		name.setText(doc_name);
		sign.setText(hos_name);
		doc_zhicheng.setText(zhicheng);
		cal_data = (TextView) this.findViewById(R.id.cal_data);
		cal_data.setText(month + "月" + day + "日");
		calendar_submit = (Button) findViewById(R.id.calendar_submit);
		calendar_today = (Button) findViewById(R.id.calendar_today);

		vp_calendar = (ViewPager) findViewById(R.id.vp_calendar);
		pagerAdapter = new CalendarPager(CalendarActivity.this, year, month, day, doc_id);
		vp_calendar.setAdapter(pagerAdapter);
		// Opens on the page the adapter reports for today.
		vp_calendar.setCurrentItem(pagerAdapter.getTodayCurrent());
		left_back = (ImageView) findViewById(R.id.iv_left_back);
		left_back.setOnClickListener(this);
	}

	public void setDataText(String dateText) {
		cal_data.setText(dateText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_back:
			finish();
			break;
		case R.id.calendar_today:
//			回到当前日期
			vp_calendar.setCurrentItem(pagerAdapter.getTodayCurrent());
			// Resets the caption to today, since paging broadcasts may have replaced it.
			cal_data.setText(month + "月" + day + "日");
			break;
//		提交预约
		case R.id.calendar_submit:
			if (selectCalendar != null) {
				Intent intent = new Intent(this, YuyueActivity.class);
				intent.putExtra("doc_id", doc_id);
				intent.putExtra("selectCal", selectCalendar);
				startActivity(intent);
			} else {
				MToast.showToast(this, "请选择预约日期");
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(recevier);
		recevier = null;
		selectCalendar = null;
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast may carry a caption in "dataText", a page jump in "jump", or both; jump
			// 1 moves one page back, 2 one page forward, and other values leave the page
			// unchanged.
			String dateText = intent.getStringExtra("dataText");
			if (dateText != null) {
				setDataText(dateText);
			}
			int jump = intent.getIntExtra("jump", 0);
			if (jump == 1) {// 上一页
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() - 1);
			} else if (jump == 2) {
				vp_calendar.setCurrentItem(vp_calendar.getCurrentItem() + 1);
			}
		}
	}
}
