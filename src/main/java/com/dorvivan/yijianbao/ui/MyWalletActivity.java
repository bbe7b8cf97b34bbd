/*
 * Shows the user's wallet: avatar, name and balance, plus either the payment history or the list
 * of codes. Each resume sends two requests, one for the history and one for the wallet info. Their
 * results replace the data and aofenNumber fields, which the two adapters read directly, so a
 * notifyDataSetChanged after each replacement redraws the lists. btn_yhm flips isBtnYhm to switch
 * which list is visible. is_info stands in when the list being shown is empty or the history load
 * failed. The recharge button opens the recharge chooser.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.AofenNumber;
import com.dorvivan.yijianbao.bean.UserPayList;
import com.dorvivan.yijianbao.bean.Wallet;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.pay.RechargeChooseActivity;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends ParentActivity  implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener 
{
	private Button btn_yhm,btn_recharge;
	private ListView lv,lvyhm,lv2;
	private TextView tv1,tv2,is_info;
	LayoutInflater inf;
	private View view1,view2;
	private RelativeLayout ll1,ll2;
	private mLV1Adapter lv1Adapter;
	private List<View> viewlist;
	private LinearLayout ll_bg;
	/** 下拉刷新 */
	private AbPullToRefreshView mLVAbPullToRefreshView1 = null,mLVAbPullToRefreshView2 = null;
	CircleImageView photoImage;
	private TextView tv_name,tv_money;
	
	private ViewPager vp;
	private MyAdapter adapter;
	/**
	 * The adapters' getCount and getView read these fields directly, so each reply replaces the
	 * field and then notifies. Both start empty, so getCount returns 0 before any reply.
	 */
	private List<AofenNumber> aofenNumber=new ArrayList<AofenNumber>();
	private List<UserPayList.PayList> data =new ArrayList<UserPayList.PayList>();
	/**
	 * When false the history list lv is shown, and when true the code list lvyhm. Only btn_yhm
	 * changes it, and each successful history load reads it again.
	 */
	private Boolean isBtnYhm = false;
	@Override
	protected void setContentLayout() 
	{
		
		setContentView(R.layout.my_wallet_activity_layout);

	}
	
	@Override
	protected void loadHeadData() 
	{
		
		setHeadTitleName("我的钱包");

	}

	@Override
	protected void initView() 
	{
		
		btn_recharge=(Button) findViewById(R.id.btn_recharge);
		btn_yhm=(Button) findViewById(R.id.btn_yhm);
		tv1=(TextView) findViewById(R.id.tv1);
		tv2=(TextView) findViewById(R.id.tv2);
		is_info=(TextView) findViewById(R.id.is_info);
		ll_bg=(LinearLayout) findViewById(R.id.ll_bg);
		lv=(ListView) findViewById(R.id.lv);
		adapter=new MyAdapter(context);
      	lv.setAdapter(adapter);
      	lvyhm=(ListView) findViewById(R.id.lvyhm);
      	lv1Adapter=new mLV1Adapter(this);
		lvyhm.setAdapter(lv1Adapter);
		photoImage=(CircleImageView) findViewById(R.id.ima_avatar);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_name=(TextView) findViewById(R.id.tv_name);
		
		// Both buttons use the same listener type, which tells them apart by comparing view
		// identity.
		btn_recharge.setOnClickListener(new mOnClick());
		btn_yhm.setOnClickListener(new mOnClick());
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Reloading on every resume, not once in initView, refreshes the balance and lists after
		// the user returns from the recharge screen.
		loadHttpData();
	}
	
	@Override
	protected void loadHttpData() {
		
		HttpApi http=new HttpApi(context);
		TypeToken<UserPayList> type = new TypeToken<UserPayList>(){};
		http.userPayList(LoginState.uid, new MyJsonAbStringHttpResponseListener<UserPayList>(context,type,false,false) {
			
			@Override
			public void onSuccess(UserPayList jsonBean) {
				
				data = jsonBean.getData();
				adapter.notifyDataSetChanged();
				// A failed load before hid both lists: show the current one again.
				lv.setVisibility(isBtnYhm ? View.GONE : View.VISIBLE);
				lvyhm.setVisibility(isBtnYhm ? View.VISIBLE : View.GONE);
				if (!isBtnYhm) {
					is_info.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFail(int statusCode) {
				super.onFail(statusCode);
				
				// Any history failure hides both lists and shows the info text instead, until a
				// later load succeeds.
				is_info.setVisibility(View.VISIBLE);
				lvyhm.setVisibility(View.GONE);
				lv.setVisibility(View.GONE);
			}
		});
		
		
		
		TypeToken<Wallet> walletType = new TypeToken<Wallet>(){};
		// The wallet reply fills the header and the code list. ll_bg is made visible only here,
		// after this request succeeds.
		http.userDocnum(LoginState.uid, new MyJsonAbStringHttpResponseListener<Wallet>(context,false,walletType) {
			
			@Override
			public void onSuccess(Wallet jsonBean) {
				MyImageLoader.displayPhoto(context, photoImage, jsonBean.getData().getUserinfo().getImg());
				tv_name.setText(jsonBean.getData().getUserinfo().getUsername());
				tv_money.setText(jsonBean.getData().getUserinfo().getAvailable_amount());
				aofenNumber = jsonBean.getData().getNumlist();
				lv1Adapter.notifyDataSetChanged();
				ll_bg.setVisibility(View.VISIBLE);
			}
		});
		super.loadHttpData();
	}
	
	

	
	/**
	 * Adapter for the code list: one row per AofenNumber, showing its doctor name and its code.
	 */
	public class mLV1Adapter extends BaseAdapter{

		LayoutInflater inf;
		
		public mLV1Adapter(Context context){
			
			inf=LayoutInflater.from(context);
			
		}
		
		@Override
		public int getCount() {
			
			return aofenNumber.size();
		}

		@Override
		public Object getItem(int position) {
			
			return aofenNumber.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Holder pattern: views are inflated and looked up once per new row, then taken from
			// the tag when a row is recycled.
			if(convertView==null){
				vh=new ViewHolder();
				convertView=inf.inflate(R.layout.item_my_wallet_activity_listview1, null);
				vh.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
				vh.tv_number_code=(TextView) convertView.findViewById(R.id.tv_number_code);
				
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			vh.tv_number.setText(aofenNumber.get(position).getDoctor_name());
			vh.tv_number_code.setText(String.valueOf(Integer.valueOf(aofenNumber.get(position).getOffen_code())));
			return convertView;
		}
		
	}
	/**
	 * Adapter for the payment history. Each PayList becomes one row showing info, a type label,
	 * the amount, the user balance and the time.
	 */
	public class MyAdapter extends BaseAdapter{
		
		LayoutInflater inf;


        public MyAdapter(Context context)
        {

        	inf=LayoutInflater.from(context);

        }

        @Override

        public int getCount() {
            return data.size();

        }
        
        @Override
        public Object getItem(int position) {
        	return data.get(position);
        }
        
        @Override
        public long getItemId(int position) {
        	return 0;
        }
        
        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder vh;
        	if(convertView==null){
        		vh =new ViewHolder();
        		convertView = inf.inflate(R.layout.wallet_item, null);
        		vh.name = (TextView) convertView.findViewById(R.id.name);
        		vh.money = (TextView) convertView.findViewById(R.id.money);
        		vh.user_price = (TextView) convertView.findViewById(R.id.user_price);
        		vh.type = (TextView) convertView.findViewById(R.id.type);
        		vh.time = (TextView) convertView.findViewById(R.id.time);
        		convertView.setTag(vh);
        	}else {
        		vh= (ViewHolder) convertView.getTag();
        	}
        	vh.name.setText("帐号明细: "+data.get(position).getInfo());
        	String paytype = data.get(position).getPay_type();
        	String type = data.get(position).getType();
        	// Type "0" is a payment whose label is chosen by pay_type "1" to "3". Types "1" and
        	// "2" have fixed labels. Any other type or pay_type leaves the label empty. Example:
        	// type "0" with pay_type "3" gives the balance-payment label, while type "0" with
        	// pay_type "4" shows an empty one.
        	String typeName ="";
        	if("0".equals(type)){
        		if("1".equals(paytype)){
        			typeName = "支付宝支付";
        		}else if("2".equals(paytype)){
        			typeName = "易付宝支付";
        		}else if("3".equals(paytype)){
        			typeName = "余额支付";
        		} 
        	}else if("1".equals(type)){
        		typeName = "充值";
        	}else if("2".equals(type)){
        		typeName = "提现";
        	}
        	vh.time.setText("消费时间: "+data.get(position).getCreate_time());
        	vh.type.setText("支付类型: "+typeName);
        	vh.money.setText("消费金额: ￥"+data.get(position).getMoney()+"元");
        	vh.user_price.setText("用户余额: ￥"+data.get(position).getUser_price()+"元");
			return convertView;

        }

    }
	
	
	
	
	/**
	 * 按钮监听
	 * 
	 *
	 */
	public class mOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) 
		{
			// Recharge opens the chooser screen. The wallet reloads in onResume when the user
			// comes back.
			if(v==btn_recharge)
			{
				startActivity(new Intent(MyWalletActivity.this,RechargeChooseActivity.class));
			}
			else if(v==btn_yhm)
			{
				// Each tap flips isBtnYhm and swaps which list is visible. The button text then
				// names the view a further tap would switch to. The info text appears only when
				// the list now shown is empty, with a message written for that list.
				if(!isBtnYhm){
					isBtnYhm = true;
					btn_yhm.setText("查看明细");
					// Null is checked as well as size because the wallet reply sets this field to
					// whatever list the server sent.
					if(aofenNumber!=null&&aofenNumber.size()>0){
						is_info.setVisibility(View.GONE);
					}else{
						is_info.setVisibility(View.VISIBLE);
						is_info.setText("还没有优惠码");
					}
					lvyhm.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}else{
					isBtnYhm = false;
					btn_yhm.setText("查看优惠码");
					if(data!=null&&data.size()>0){
						is_info.setVisibility(View.GONE);
					}else{
						is_info.setVisibility(View.VISIBLE);
						is_info.setText("还没有消费明细");
					}
					lvyhm.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
				}
				
				
			}
			
		}
		
	}

	/**
	 * ListView条目点击监听
	 * 
	 *
	 */
	public class mOnItemClick implements AdapterView.OnItemClickListener {
		
		int index;
		
		public mOnItemClick(int index)
		{
			this.index=index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(index==1)
			{
				
			}
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		
		
	}
	
     /**
      * One holder class serves both adapters. The code list fills only tv_number and
      * tv_number_code, and the history list only name, time, type, user_price and money.
      */
     public class ViewHolder{

		public TextView tv_number;
		public TextView tv_number_code;
		ImageView ima_avatar,ima_avatar2;
		TextView tv_name,tv_content, tv_time,tv_money,tv_ok;
		public TextView name;
		public TextView time;
		public TextView type;
		public TextView user_price;
		public TextView money;


	}
}
