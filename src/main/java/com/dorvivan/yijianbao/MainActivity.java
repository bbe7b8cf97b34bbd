/*
 * Hosts the bottom-tab screen and sets it up in order in onCreate: it lays out the tab bar, shows
 * the first fragment, wires the radio buttons to swap fragments, starts location updates and, when
 * LoginState reports a login, fetches the user's profile. Each location fix is written into
 * LoginState's shared point for other code to read. The profile reply is cached in shared
 * preferences. Pressing back twice within two seconds finishes the activity, and onDestroy stops
 * the location client.
 */
package com.dorvivan.yijianbao;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.PersonalData;
import com.dorvivan.yijianbao.bean.PointMap;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.FragmentAdapter;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

public class MainActivity extends AbActivity {
	/**
	 * Holds the most recently created instance, assigned in onCreate, so other classes can reach
	 * this activity.
	 */
	public static Activity mainActivity;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. At 0 the elapsed
	 * time is always over 2000, so the first press only shows the toast.
	 */
	private long exitTime = 0;
	private RadioGroup radioGroup;// tab单选钮

	private FrameLayout frameLayout;// 包裹Fragment的容器
	private FragmentAdapter fragmentAdapter;// Fragment适配器
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.tab_bottom);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mainActivity = this;
		iniView(); // UI初始化
		iniData(); // 事件初始化
		initLocation(); // 设置位置监听事件
		loadHttpData();
	}

	/**
	 * Requests the profile for LoginState.uid. On success it stores the user name under photo_name
	 * and the image under photo_site. The raw JSON is stored under mainWoDe plus the uid, so each
	 * user id gets its own cached copy. When not logged in, it hands control to NoLoginUtils and
	 * sends no request.
	 */
	public void loadHttpData() {
		if (LoginState.login) {
			HttpApi http = new HttpApi(this);
			// The anonymous subclass keeps PersonalData's generic type at runtime so the listener
			// can parse the reply into it.
			TypeToken<PersonalData> typeToken = new TypeToken<PersonalData>() {
			};
			http.HQGRZL(LoginState.uid,new MyJsonAbStringHttpResponseListener<PersonalData>(
					MainActivity.this, typeToken,false,false) {
				@Override
				public void onSuccess(PersonalData jsonBean) {
					SharePrefUtil.saveString(MainActivity.this, "photo_name", jsonBean.getData().getUsername());
					SharePrefUtil.saveString(MainActivity.this, "photo_site", jsonBean.getData().getImg());
				}
				@Override
				public void serverJson(String josn) {
					SharePrefUtil.saveString(this.context, "mainWoDe"+LoginState.uid, josn);
				}
			});
		} else {
			NoLoginUtils.userNoLogin(this);
		}
	}

	// 初始化定位信息
	private void initLocation() {
		mLocClient = new LocationClient(this);
		MyLocationListenner myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for repeated fixes about once a second until onDestroy stops
		// the client.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/**
	 * 功    能：UI初始化方法<br>
	 */
	private void iniView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		frameLayout = (FrameLayout) findViewById(R.id.layout_content);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		// Shows page 0 directly because the radio listener fires only when the checked button
		// changes, so the container would otherwise start empty.
		Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(frameLayout, 0);
		fragmentAdapter.setPrimaryItem(frameLayout, 0, fragment);
		// Ends the same instantiateItem, setPrimaryItem, finishUpdate sequence the tab listener
		// uses for every switch.
		fragmentAdapter.finishUpdate(frameLayout);
	}
	
	/**
	 * 功    能：绑定基本事件<br>
	 */
	private void iniData() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the five radio ids to pages 0 to 4. An id that matches no case leaves i at
				// 0, so the first page is shown.
				int i = 0;
				switch (checkedId) {
				case R.id.radio_button1:
					i = 0;
					break;
				case R.id.radio_button2:
					i = 1;
					break;
				case R.id.radio_button3:
					i = 2;
					break;
				case R.id.radio_button4:
					i = 3;
					break;
				case R.id.radio_button5:
					i = 4;
					break;
				}
				Fragment fragment = (Fragment) fragmentAdapter.instantiateItem(frameLayout,i);
				fragmentAdapter.setPrimaryItem(frameLayout, i, fragment);
				fragmentAdapter.finishUpdate(frameLayout);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with exitTime 9000, a press at 10000 gives 1000, which is not over 2000, so
			// the activity finishes. A press at 12000 gives 3000, so only the toast shows and
			// exitTime becomes 12000.
			if (System.currentTimeMillis() - exitTime > 2000) {
				MToast.showToast(this, "再按一次,退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Consumes the back key-down in both branches, so the default back handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The fixes stop with the activity that asked for them.
		mLocClient.stop();
		super.onDestroy();
	}

	/**
	 * Receives fixes from mLocClient. A null fix is ignored, so the last stored point stays in
	 * place.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				
				// Replaces the shared point with a new object on every fix, passing latitude
				// first.
				LoginState.setPoint(new PointMap(location.getLatitude(), location.getLongitude()));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
