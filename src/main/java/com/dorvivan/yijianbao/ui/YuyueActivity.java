/*
 * Lets the user book time slots with one doctor on a date picked earlier. The doctor id and a
 * CalendarBean arrive as intent extras, and onCreate immediately requests that day's slot status.
 * The reply fills the grid adapter and the YuyueBuyItem price widget. Tapping grid cells toggles
 * them and keeps the widget's count in step, while the header's right button reads the chosen time
 * id from the adapter and submits. A successful submit hands the order to FirmOrderActivity and
 * closes this screen, and both requests go through loadHttpData, which first checks LoginState.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.ArrangeOrderStatus;
import com.dorvivan.yijianbao.bean.CalendarBean;
import com.dorvivan.yijianbao.bean.TimeAllow;
import com.dorvivan.yijianbao.bean.YuyueSubmitResponse;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.YuyueGvAdapter;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.view.YuyueBuyItem;

import java.util.ArrayList;
import java.util.List;

public class YuyueActivity extends Activity implements View.OnClickListener {
	private ImageView header_left;
	private TextView  header_right;
	private GridView yuyue_gv_time;
	private YuyueGvAdapter gvAdapter;
	private List<TimeAllow> datas;
	private CalendarBean selectCalendar;
	private int year,month,day;
	/**
	 * initView replaces this default with the "doc_id" extra, whatever that extra holds.
	 */
	private String doc_id = "1";
	private YuyueBuyItem money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.yuyue_time);
		initView();
		// Must run after initView, because the request reads doc_id and selectCalendar, which
		// initView fills from the intent.
		loadHttpData(0);
	}
	private void initView() {
		doc_id = getIntent().getStringExtra("doc_id");
		// This extra is required, since loadHttpData calls selectCalendar getters without a null
		// check.
		selectCalendar = (CalendarBean) getIntent().getSerializableExtra("selectCal");
		header_left = (ImageView) findViewById(R.id.header_left);
		header_left.setOnClickListener(this);
		yuyue_gv_time = (GridView) findViewById(R.id.yuyue_gv_time);
		header_right = (TextView) findViewById(R.id.header_right);
		money = (YuyueBuyItem) findViewById(R.id.yuyue_money);
		header_right.setOnClickListener(this);
		// The adapter is built on this empty list; server data later goes in through
		// gvAdapter.setDatas.
		datas = new ArrayList<TimeAllow>();
		gvAdapter = new YuyueGvAdapter(this, datas);
		yuyue_gv_time.setAdapter(gvAdapter);
		yuyue_gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null entry in the adapter's state array counts as unchecked, so the first tap
				// on any cell checks it. Each toggle changes the widget count by exactly one, so
				// the count tracks the number of checked cells as long as every change goes
				// through here.
				if(gvAdapter.getArray().get(position)!=null && gvAdapter.getArray().get(position)){
					money.reduceNum();
					gvAdapter.setCheckState(position, false);
					
				}else{
					money.addNum();
					gvAdapter.setCheckState(position, true);
				}
			}
		});
	}
	/**
	 * Filled from gvAdapter.getTimeId() only when the submit button is pressed, just before
	 * loadHttpData(1).
	 */
	private String timeid;
	/**
	 * state 0 loads the day's slot status and state 1 submits the booking; other values do
	 * nothing. When not logged in, neither request is sent and NoLoginUtils handles the user.
	 */
	private void loadHttpData(int state) {
		if(LoginState.login){
			HttpApi http = new HttpApi(this);
			switch (state) {
			case 0:
				TypeToken<ArrangeOrderStatus> token=new TypeToken<ArrangeOrderStatus>(){};
				//医生ID  预约年 预约月 预约日
				http.arrangeOrderStatus(doc_id, selectCalendar.getYear(), selectCalendar.getMonth(), selectCalendar.getDay(),
						new MyJsonAbStringHttpResponseListener<ArrangeOrderStatus>(this,token){
							@Override
							public void onSuccess(ArrangeOrderStatus jsonBean) {
								gvAdapter.setDatas(jsonBean.getData().getAllow());
								// Slot length and per-slot price give the widget its basis for
								// turning the checked count into getCheckMoney.
								money.setTimeAndMoney(jsonBean.getData().getTime_length(), jsonBean.getData().getPer_price());
							}
				});
				
				break;
			case 1:
				// An empty time id stops the submit with a toast, and return leaves before any
				// request is made.
				if("".equals(timeid)){
					MToast.showToast(this, "没有选择预约时间");
					return;
				}
				http.arrangeSubmit(doc_id,selectCalendar.getYear(), selectCalendar.getMonth(), selectCalendar.getDay(), timeid, money.getCheckNum(),money.getCheckMoney(), LoginState.uid, new MyAbStringHttpResponseListener(this){
					@Override
					public void onSuccess(int statusCode, String content) {
						TypeToken<YuyueSubmitResponse> token=new TypeToken<YuyueSubmitResponse>(){};
						// A reply that fails to parse gives null and is ignored silently. Status 1
						// means accepted, and any other status shows the server's message.
						YuyueSubmitResponse jsonbean = JsonUtils.toBean(content, token);
						if(jsonbean!=null){
							if(jsonbean.getStatus() == 1){
								Intent intent = new Intent(YuyueActivity.this, FirmOrderActivity.class);
								intent.putExtra("PAY_FROM", 1);
								intent.putExtra("doctor_id", doc_id);
								intent.putExtra("year", selectCalendar.getYear());
								intent.putExtra("month", selectCalendar.getMonth());
								intent.putExtra("day", selectCalendar.getDay());
								intent.putExtra("timeid", timeid);
								// The extras repeat the submitted values so the order screen can
								// show the booking; "num" goes as a String while "total" keeps
								// getCheckMoney's type.
								intent.putExtra("timeStr", gvAdapter.getTimeStr());
								intent.putExtra("num", String.valueOf(money.getCheckNum()));
								intent.putExtra("total", money.getCheckMoney());
								intent.putExtra("type", "3");
								intent.putExtra("ord_id", jsonbean.getData().getOrd_id());
								startActivity(intent);
								// Finishing here means Back from the order screen skips this
								// booking page.
								finish();
							}else{
								MToast.showToast(YuyueActivity.this, jsonbean.getMsg());
							}
						}
					}
				});
				
				break;

			default:
				break;
			}
		}else{
			NoLoginUtils.userNoLogin(this);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.header_right:
			timeid = gvAdapter.getTimeId();
			loadHttpData(1);
			break;

		default:
			break;
		}
	}

	
	
}
