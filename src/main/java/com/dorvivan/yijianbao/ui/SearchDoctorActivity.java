/*
 * Searches doctors by keyword and lists them through TheDoctorAdapter. Tapping a row opens
 * DoctorDetailActivity with that doctor's name, pname and id. Every request goes through
 * GetDoctorList, which sends the page pag along with the department, city, nearby flag, keyword
 * and fixed coordinates. isx chooses how a reply is applied: 1 appends it, as footer load sets
 * after moving pag forward, and 0 replaces the list, as header refresh sets after resetting pag to
 * 0. onFinish stops both progress indicators whichever one started the request.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DoctorGetList;
import com.dorvivan.yijianbao.bean.DoctorGetListBean;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.TheDoctorAdapter;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;

import java.util.ArrayList;
import java.util.List;

public class SearchDoctorActivity extends AbActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener {
	private EditText mEditText;
	private TextView mTextView;
	private TheDoctorAdapter adapter;
	/**
	 * Field named like the bean type. Each response replaces it with that page's data; item clicks
	 * read the adapter's rows by position.
	 */
	private List<DoctorGetListBean> DoctorGetListBean = new ArrayList<DoctorGetListBean>();
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Page number sent as text: 0 after a header refresh, one higher after each footer load.
	 */
	private int pag = 0;
	/**
	 * 1 makes the next reply append to the list; 0 makes it replace the list.
	 */
	private int isx = 0;
	private String dep = "";
	/**
	 * Last keyword searched, reused by refresh and load so paging stays on the same search.
	 */
	private String key = "";
	private String city = "";
	private String is_near = "0";
	/**
	 * Fixed longitude and latitude strings, sent unchanged with every request.
	 */
	private String jd = "116.4802433186";
	private String wd = "39.988786072594";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.search_doctor_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		iniVeiw();
		iniData();
	}

	private void iniVeiw() {
		mEditText = (EditText) findViewById(R.id.ed_shous);
		mTextView = (TextView) findViewById(R.id.tv_qx);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// Both pull gestures start disabled here, so searches begin from the Enter key.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mListView = (ListView) findViewById(R.id.mListView);
		// The adapter starts with the empty list; later replies reach it only through setDatas or
		// addDatas.
		adapter = new TheDoctorAdapter(this, DoctorGetListBean);
		mListView.setAdapter(adapter);
	}

	private void iniData() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SearchDoctorActivity.this,
						DoctorDetailActivity.class);
				// Rows are read from the adapter, not from the field, because after an append the
				// field holds only the latest page.
				intent.putExtra("doctor_name",
						adapter.getItem(position).getDoctor_name());
				intent.putExtra("pname", adapter.getItem(position).getPname());
				intent.putExtra("id", adapter.getItem(position).getId());
				startActivity(intent);
			}
		});

		mEditText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { // 回车键
					// 强制隐藏键盘
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					if (TextUtils.isEmpty(mEditText.getText().toString())) {
						MToast.showToastInThread(getApplicationContext(),
								"请输入搜索内容哦~");
					} else {
						// A new keyword search keeps pag and isx as they are; only refresh and
						// load change them.
						key = mEditText.getText().toString();
						GetDoctorList(dep, city, is_near, key);
					}
				}
				// Returning false lets the EditText still handle the key itself.
				return false;
			}
		});

		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Both branches give pag + 1, e.g. 0 becomes 1 and 3 becomes 4.
		if (pag == 0) {
			pag = 1;
		} else {
			pag = pag + 1;
		}
		isx = 1;
		GetDoctorList(dep, city, is_near, key);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pag = 0;
		isx = 0;
		GetDoctorList(dep, city, is_near, key);
	}

	private void GetDoctorList(String dep_id, String city_id, String is_near,
			String key) {
		HttpApi http = new HttpApi(this);
		http.doctorGetList(LoginState.uid, dep_id, city_id, is_near, key, jd,
				wd, pag + "", "", "", new MyAbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty reply body is reported as a network error and leaves the list
						// unchanged.
						if (!TextUtils.isEmpty(content)) {
							TypeToken<DoctorGetList> token = new TypeToken<DoctorGetList>() {
							};
							DoctorGetListBean = JsonUtils
									.toBean(content, token).getData();
							// A page with no doctors shows the not-found toast and keeps the rows
							// already shown.
							if (DoctorGetListBean != null
									&& DoctorGetListBean.size() != 0) {
								if (isx == 1) {
									// An append keeps the earlier pages and then refreshes the
									// list view.
									adapter.addDatas(DoctorGetListBean);
									adapter.notifyDataSetChanged();
								} else {
									adapter.setDatas(DoctorGetListBean);
								}
							} else {
								MToast.showToast(SearchDoctorActivity.this,
										"抱歉，您搜索的医师不存在~");
							}
						} else {
							MToast.showToast(SearchDoctorActivity.this,
									"网络错误~");
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Both indicators are stopped on every completion, success or failure,
						// since either gesture may have started the request.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				});
	}
}
