/*
 * Searches 医盟 entries by keyword and lists the results, and on opening it shows the last
 * successful result as history. initSearchHistory parses a raw JSON response cached in
 * SharedPreferences under "ymt_search_history" the same way as a live reply, and searchOnServer
 * overwrites that cache on every status-1 reply. Pressing Enter starts a search, the text watcher
 * shows the clear button only for non-blank text, and tapping a row opens YiMengTongDetailActivity
 * with that row's bean. recommendLeagueBean is read by the item click handler, so it is always
 * replaced together with the adapter's data.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.RecommendLeague;
import com.dorvivan.yijianbao.bean.RecommendLeagueBean;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

/** 医盟通--搜索 */
public class SearchActivity extends Activity{
	private TextView tv_cancel, tv_search_tag;
	private ImageView iv_del;
	private EditText et_search_content;
	private ListView listview;
	private MySearchAdapter adapter;
	/**
	 * Rows currently shown; the click handler indexes into this list, so it is reassigned each
	 * time the adapter gets new data.
	 */
	private List<RecommendLeagueBean> recommendLeagueBean = new ArrayList<RecommendLeagueBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initView();
		// Runs after initView because it writes to tv_search_tag and listview.
		initSearchHistory();
	}
	
	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.setOnKeyListener(mKeyListener);
		iv_del = (ImageView) findViewById(R.id.iv_del);
		iv_del.setOnClickListener(new mOnClick());
		tv_cancel.setOnClickListener(new mOnClick());
		et_search_content.addTextChangedListener(mTextWatcher);
		
		tv_search_tag = (TextView) findViewById(R.id.tv_search_tag);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(onItemClickListener);
	}
	
	/** 初始化搜索历史记录 */
	private void initSearchHistory() {
		// The stored value is the whole JSON text of the last successful search, not a keyword
		// list; the "" default means no history.
		String historyContent = SharePrefUtil.getString(SearchActivity.this, "ymt_search_history", "");
		if (TextUtils.isEmpty(historyContent)) {
			tv_search_tag.setText("暂无搜索历史");
		} else {
			RecommendLeague recommendLeague = JsonUtils.toBean(historyContent, new TypeToken<RecommendLeague>() {}.getType());
			if (recommendLeague != null) {
				// Status 0 counts as no history and status 1 shows the data. Any other status, or
				// a null parse result, leaves the label and list as the layout set them.
				if (recommendLeague.getStatus() == 0) {
					tv_search_tag.setText("暂无搜索历史");
				} else if (recommendLeague.getStatus() == 1) {
					recommendLeagueBean = recommendLeague.getData();
					adapter = new MySearchAdapter(SearchActivity.this);
					adapter.setDatas(recommendLeagueBean);
					listview.setAdapter(adapter);
					tv_search_tag.setText("搜索历史");
				}
			}
		}
	}
	
	/** 布局里的点击事件 */
	public class mOnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.iv_del:
				// Clearing the text also fires afterTextChanged, which hides iv_del as well, so
				// hiding it here repeats that result.
				et_search_content.setText("");
				iv_del.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/** list条目设置监听事件 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(SearchActivity.this, YiMengTongDetailActivity.class);
			// The position indexes recommendLeagueBean, which matches the adapter because both are
			// set together in initSearchHistory and searchOnServer.
			intent.putExtra("UNION_ID", recommendLeagueBean.get(position));
			startActivity(intent);
		}
	};

	/** 文本框内容的设置监听事件 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is trimmed, so a field holding only spaces counts as empty and hides the
			// clear button.
			if (et_search_content.getText().toString().trim().equals(null) || et_search_content.getText().toString().trim().equals("")) {
				iv_del.setVisibility(View.GONE);
			} else {
				iv_del.setVisibility(View.VISIBLE);
			}
		}
	};

	/** 键盘按下事件监听 */
	private OnKeyListener mKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN is handled, so one Enter press starts one search and the key-up is
			// ignored.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { //回车键
				//强制隐藏键盘
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// This check does not trim, so input made only of spaces is still sent as a
				// search.
				if (TextUtils.isEmpty(et_search_content.getText().toString())) {
					MToast.showToastInThread(getApplicationContext(), "请输入搜索内容哦~");
				} else {
					String keywords = et_search_content.getText().toString();
					searchOnServer(keywords);
				}
			}
			// Returning false lets the EditText go on handling the key event in its default way.
			return false;
		}
	};
	
	/** 查询医盟通 */
	public void searchOnServer(String title) {
		HttpApi http = new HttpApi(this);
		http.YiMengTongSearch("1", 0, title, new MyAbStringHttpResponseListener(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				RecommendLeague recommendLeague = JsonUtils.toBean(content, new TypeToken<RecommendLeague>() {}.getType());
				if (recommendLeague != null) {
					if (recommendLeague.getStatus() == 0) {
						MToast.showToast(SearchActivity.this, "抱歉，暂时没有相关信息~~");
						tv_search_tag.setText("没有相关医盟信息");
						adapter = new MySearchAdapter(SearchActivity.this);
						// The status-0 branch empties the shared list in place and binds it to a
						// new adapter, so the old results disappear from the screen.
						recommendLeagueBean.clear();
						adapter.setDatas(recommendLeagueBean);
						listview.setAdapter(adapter);
					} else if (recommendLeague.getStatus() == 1) {
						// The status-1 branch replaces the list with the server's data before
						// building the adapter, which keeps row clicks and rows aligned.
						recommendLeagueBean = recommendLeague.getData();
						adapter = new MySearchAdapter(SearchActivity.this);
						adapter.setDatas(recommendLeagueBean);
						listview.setAdapter(adapter);
						tv_search_tag.setText("搜索结果");
						//保存搜索历史记录
						SharePrefUtil.saveString(SearchActivity.this, "ymt_search_history", content);
					}
				}
			}
		});
	}

	/** 搜索结果适配器 */
	private class MySearchAdapter extends CommonAdapter<RecommendLeagueBean> {

		public MySearchAdapter(Context context) {
			super(context, R.layout.item_search_activity_layout_listview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder,RecommendLeagueBean data) {
			// Each row needs a non-null getDoctorinfo() to fill tv_name; the setters return the
			// holder, so the calls chain.
			holder.setText(R.id.tv_title, data.getName())
			.setText(R.id.tv_name, data.getDoctorinfo().getDoctor_name())
			.setText(R.id.tv_content, data.getInfo())
			.setImageUrlBitmap(R.id.iv_image, data.getImg());
		}
	}
	
}
