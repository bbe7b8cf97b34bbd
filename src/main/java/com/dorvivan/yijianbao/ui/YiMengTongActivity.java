/*
 * Shows a list of information items fetched from the server and opens a screen for the item the
 * user taps. initView registers a broadcast receiver, sets up the list and its adapter, then calls
 * loadHttpData. The action 2 request replaces the shared item list and tells the adapter to
 * redraw. The adapter and the item-click listener read that same list field, so a tapped position
 * is used directly as an index into it. The receiver handles the follow-state broadcast that
 * YiMengTongDetailActivity sends after a follow toggle succeeds.
 */
package com.dorvivan.yijianbao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.RecommendLeagueBean;
import com.dorvivan.yijianbao.bean.YiMengTongInformationList;
import com.dorvivan.yijianbao.bean.YiMengTongInformationListBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;
import com.dorvivan.yijianbao.view.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 医盟通
 */
public class YiMengTongActivity extends ParentActivity {

	private ExpandListView lv;
	private ScrollView sv;
	private mAdapter adapter;
	
	/**
	 * Refreshed from LoginState on every loadHttpData call. It decides whether id holds
	 * LoginState.uid or the value from TelePhoneUtils.
	 */
	private Boolean isLogin = false;   //是否为登录状态
	private String id;
    /**
     * Each successful list request replaces this list rather than adding to it. The adapter reads
     * the field directly, so it must be reassigned before notifyDataSetChanged.
     */
    private List<YiMengTongInformationListBean> yiMengTongInformationListBean = new ArrayList<YiMengTongInformationListBean>();
    private List<RecommendLeagueBean> recommendLeagueBean = new ArrayList<RecommendLeagueBean>();
   
    
    /**
     * Broadcast action shared with YiMengTongDetailActivity, which sends it with an int
     * "is_follow" extra.
     */
    public static final String THEYTMATTENTION = "com.theymt.isfollow";
    private YMTAttentionReceivce receiver;
    //记录点击的position
    private int mPosition=0;
    
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.yi_meng_tong_activity_layout);  
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("医盟通");
		setHeadRightOneResource(R.drawable.title_right_button);
	}

	@Override
	protected void setHeadRightOneClick() {
		startActivity(new Intent(this,SearchActivity.class));

	}
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in initView, so the receiver stays registered for the
		// life of the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}


	@Override
	protected void loadHttpData(int action) {
		// A logged-in user sends the uid; otherwise the value from TelePhoneUtils identifies the
		// caller.
		isLogin = LoginState.login;
		if(isLogin == true){
			id = LoginState.uid;
		}else{
			id = TelePhoneUtils.getTeltPhoneDevice(context);
		}
		HttpApi http = new HttpApi(this);
		if(action == 1){
		}else if(action == 2){
			// The anonymous TypeToken subclass keeps the generic type, so the listener can parse
			// the JSON into YiMengTongInformationList.
			TypeToken<YiMengTongInformationList> token = new TypeToken<YiMengTongInformationList>(){};
			http.YiMengTongInformationList(isLogin,id,new MyJsonAbStringHttpResponseListener<YiMengTongInformationList>(this, token) {
				@Override
				public void onSuccess(YiMengTongInformationList jsonBean) {
					// Swapping the reference and then notifying makes getCount and getView use the
					// new data on the next layout pass.
					yiMengTongInformationListBean = jsonBean.getData();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}


	@Override
	protected void initView() {
		// Registered before the requests start, so a follow broadcast is handled at any point
		// while this screen exists.
		receiver=new YMTAttentionReceivce();
		registerReceiver(receiver, new IntentFilter(THEYTMATTENTION));
		sv = (ScrollView) findViewById(R.id.sv);
		sv.smoothScrollTo(0, 0);
		lv = (ExpandListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new mOnItemClick());
		adapter = new mAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				YiMengTongInformationListBean item =  yiMengTongInformationListBean.get(position);
				Intent intent;
				// When is_act is "0", the item's weburl opens in NewsWebViewActivity under the
				// "id" key, with a ymt flag. Any other value, null included, opens
				// FreeTreatmentActivity with the item id.
				if("0".equals(item.getIs_act())){
					intent = new Intent(context, NewsWebViewActivity.class);
					intent.putExtra("id", item.getWeburl());  // url
					intent.putExtra("ymt", true);
				}else{
					intent = new Intent(context, FreeTreatmentActivity.class);
					intent.putExtra("id", item.getId());
				}
				startActivity(intent);
			}
		});
		
		
		loadHttpData(1);
		loadHttpData(2);
	}


	
	/**
	 * @Description: 自定义Adapter
	 */
	public class mAdapter extends BaseAdapter {

		private LayoutInflater inf;
		
		public mAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return yiMengTongInformationListBean.size();
		}

		@Override
		public Object getItem(int position) {
			return yiMengTongInformationListBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		int x[] = {1,2,3,4,5,6,7,8,9,10};
		int imgs[] = {R.drawable.ymt_one,R.drawable.ymt_two,R.drawable.ymt_third};

		/**
		 * Reuses convertView through the ViewHolder stored in its tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vh;
			
			if(convertView == null){
				vh = new ViewHolder();
				
				convertView = inf.inflate(R.layout.item_yimengtong_listview, null);
				
				vh.list_bg =  (LinearLayout) convertView.findViewById(R.id.list_bg);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);
				vh.ima_new = (ImageView) convertView.findViewById(R.id.ima_new);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			// Rows alternate in colour: even positions get opaque white (ARGB 0xFFFFFFFF) and odd
			// ones get list_gary, so position 3 is list_gary. Both branches set the colour because
			// a recycled row keeps its old background.
			if(position%2 == 0){
				vh.list_bg.setBackgroundColor(0xFFFFFFFF);
			}else{
				vh.list_bg.setBackgroundColor(getResources().getColor(R.color.list_gary));
			}
			vh.tv_name.setText(yiMengTongInformationListBean.get(position).getTitle());
			vh.tv_content.setText(yiMengTongInformationListBean.get(position).getInfo());
			MyImageLoader.displayNews(context, vh.ima_avatar, yiMengTongInformationListBean.get(position).getImg());
			
			// The badge shows only when is_new is 1. It is hidden otherwise because a recycled row
			// may still show the previous row's badge.
			if(yiMengTongInformationListBean.get(position).getIs_new() == 1){
				vh.ima_new.setVisibility(View.VISIBLE);
			}else{
				vh.ima_new.setVisibility(View.GONE);
			}
			return convertView;
		}
		
	}
	
	
	/**
	 * Holds the child views of one inflated row, kept as the row's tag.
	 */
	public class ViewHolder{
		LinearLayout list_bg;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		ImageView ima_new;
		ImageView ima_avatar;
	}
	
	/**
	 * @Description: ListView
	 */
	public class mOnItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
		
	}

	/**
	 * Stores the broadcast's is_follow value, or 0 when the extra is absent, into the
	 * recommendLeagueBean entry at mPosition. The size check skips the update when that index is
	 * out of range, for example while the list is empty.
	 */
	class YMTAttentionReceivce extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int is_follow=intent.getIntExtra("is_follow", 0);
			if (mPosition < recommendLeagueBean.size()) {
				RecommendLeagueBean inData=recommendLeagueBean.get(mPosition);
				inData.setIs_follow(is_follow);
			}
		}
	  }

	
}
