/*
 * Shows the signed-in user's orders on four pages of a pager: all orders, unpaid (status "0"), to
 * receive ("1") and completed ("5"). onResume calls loadHttpData(STARTLOAD), which fetches the
 * whole list once and splits it by status into the four MyAdapter instances. Each row offers
 * buttons that depend on its status. Cancelling, confirming and swipe-deleting go through
 * loadHttpData with their own state code and read the order from activity fields (cancelOrderId,
 * confirmOrderId, or statePosition plus position) that the click handlers set just before the
 * call. Each successful action reloads the whole list.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.ConfirmOrder;
import com.dorvivan.yijianbao.bean.DeleteOrder;
import com.dorvivan.yijianbao.bean.OrderBean;
import com.dorvivan.yijianbao.bean.OrderInfo;
import com.dorvivan.yijianbao.bean.UserOrder;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.DensityUtil;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Tab labels; tvN belongs to pager page N-1 and is restyled together with its container llN.
	 */
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	/**
	 * Clickable containers of the tab labels; mOnClick tells them apart by identity.
	 */
	private RelativeLayout ll1;
	private RelativeLayout ll2;
	private RelativeLayout ll3;
	private RelativeLayout ll4;

	private MyViewPager vp;

	private LayoutInflater inf;
	/**
	 * Holds the four page views in tab order; mPageAdapter serves them by index, so this order
	 * fixes which page is which.
	 */
	private List<View> viewlist; 
	private mPageAdapter adapter; 

	private View view1;
	private View view2;
	private View view3;
	private View view4;

	/**
	 * Each list sits on its own page; lv_vpN shows the data of adpterN.
	 */
	private SwipeMenuListView lv_vp1;
	private SwipeMenuListView lv_vp2;
	private SwipeMenuListView lv_vp3;
	private SwipeMenuListView lv_vp4;

	/**
	 * One adapter per tab, filled in the STARTLOAD callback: 1 all orders, 2 unpaid, 3 to receive,
	 * 4 completed.
	 */
	private MyAdapter adpter1;
	private MyAdapter adpter2;
	private MyAdapter adpter3;
	private MyAdapter adpter4;

	/**下拉对象 */
	private AbPullToRefreshView mAbPullToRefreshView = null;

	/**
	 * STARTLOAD and the codes declared before loadHttpData pick its branch.
	 */
	private static final int STARTLOAD =1;

	/**
	 * Row index and 1-based tab of the last swipe-delete; MyOnMenuItemClick writes both right
	 * before DELETORDER reads them.
	 */
	private int position=0;
	public int statePosition=1;
	/**
	 * Order ids passed from row buttons to the CANCELORDER and CONFIRMORDER branches, which take
	 * no other argument.
	 */
	public String cancelOrderId="";
	public String confirmOrderId="";

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.my_order_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("我的订单");
	}

	@Override
	protected void initView() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		ll1 = (RelativeLayout) findViewById(R.id.ll1);
		ll2 = (RelativeLayout) findViewById(R.id.ll2);
		ll3 = (RelativeLayout) findViewById(R.id.ll3);
		ll4 = (RelativeLayout) findViewById(R.id.ll4);

		vp = (MyViewPager) findViewById(R.id.vp);
		vp.setScroll(false);

		inf = getLayoutInflater();
		viewlist = new ArrayList<View>();// 将要分页显示的View装入数组中   
		// The same layout is inflated four times so that each page gets its own list instance; one
		// view cannot be placed on two pages.
		view1 = inf.inflate(R.layout.my_collection_swipe, null);
		view2 = inf.inflate(R.layout.my_collection_swipe, null);
		view3 = inf.inflate(R.layout.my_collection_swipe, null);
		view4 = inf.inflate(R.layout.my_collection_swipe, null);

		viewlist.add(view1);
		viewlist.add(view2);
		viewlist.add(view3);
		viewlist.add(view4);

		// The listener and the adapter are set before setCurrentItem(0), so the pager has pages
		// when the first one is chosen.
		vp.setOnPageChangeListener(new mOnPageChange());

		adapter = new mPageAdapter();
		vp.setAdapter(adapter);

		vp.setCurrentItem(0);

		// All four pages come from the same layout, so each list is found by the same id but
		// searched inside its own page view.
		lv_vp1 = (SwipeMenuListView) view1.findViewById(R.id.lv_vp1);
		lv_vp1.setOnItemClickListener(new mOnItemClick(1));
		lv_vp2 = (SwipeMenuListView) view2.findViewById(R.id.lv_vp1);
		lv_vp2.setOnItemClickListener(new mOnItemClick(2));
		lv_vp3 = (SwipeMenuListView) view3.findViewById(R.id.lv_vp1);
		lv_vp3.setOnItemClickListener(new mOnItemClick(3));
		lv_vp4 = (SwipeMenuListView) view4.findViewById(R.id.lv_vp1);
		lv_vp4.setOnItemClickListener(new mOnItemClick(4));

		adpter1 = new MyAdapter(context);
		adpter2 = new MyAdapter(context);
		adpter3 = new MyAdapter(context);
		adpter4 = new MyAdapter(context);

		lv_vp1.setAdapter(adpter1);
		lv_vp2.setAdapter(adpter2);
		lv_vp3.setAdapter(adpter3);
		lv_vp4.setAdapter(adpter4);

		ll1.setOnClickListener(new mOnClick());
		ll2.setOnClickListener(new mOnClick());
		ll3.setOnClickListener(new mOnClick());
		ll4.setOnClickListener(new mOnClick());

		// Must run after the lv_vp fields are assigned, because it attaches swipe menus to them.
		initMenuListView();

	}

	/**
	 * Serves a fixed set of pre-built pages: instantiateItem attaches the stored view and returns
	 * it as the page key, destroyItem detaches it, and isViewFromObject can compare by identity
	 * because the key is the view itself.
	 */
	public class mPageAdapter extends PagerAdapter{   

		@Override   
		public int getCount() {
			return viewlist.size();   
		}   

		@Override   
		public boolean isViewFromObject(View view, Object object) {   
			return view == object;   
		}   

		@Override   
		public Object instantiateItem(View container, int position) {   
			((ViewGroup) container).addView(viewlist.get(position));   
			return viewlist.get(position);   
		}   

		@Override   
		public void destroyItem(View container, int position, Object object) {   
			((ViewPager) container).removeView(viewlist.get(position));   
		}   

	}

	public class mOnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * All four tabs are reset first, then the tab for the selected page is highlighted; a page
		 * outside 0 to 3 leaves no tab highlighted.
		 */
		@Override
		public void onPageSelected(int page) {
			tv1.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv2.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv3.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv4.setTextColor(getResources().getColor(R.color.title_two_nocheck));

			tv1.setBackgroundResource(0);
			tv2.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			tv4.setBackgroundResource(0);

			if (page == 0) {
				tv1.setTextColor(getResources().getColor(R.color.title_two_check));
				tv1.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			} else if (page == 1) {
				tv2.setTextColor(getResources().getColor(R.color.title_two_check));
				tv2.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			} else if (page == 2) {
				tv3.setTextColor(getResources().getColor(R.color.title_two_check));
				tv3.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			} else if (page == 3) {
				tv4.setTextColor(getResources().getColor(R.color.title_two_check));
				tv4.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			}
		}

	}

	/**
	 * Applies the same styling as onPageSelected and also moves the pager to the page of the
	 * clicked container.
	 */
	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			tv1.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv2.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv3.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv4.setTextColor(getResources().getColor(R.color.title_two_nocheck));

			tv1.setBackgroundResource(0);
			tv2.setBackgroundResource(0);
			tv3.setBackgroundResource(0);
			tv4.setBackgroundResource(0);
			if(v==ll1){
				vp.setCurrentItem(0);
				tv1.setTextColor(getResources().getColor(R.color.title_two_check));
				tv1.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			}else if(v==ll2){
				vp.setCurrentItem(1);
				tv2.setTextColor(getResources().getColor(R.color.title_two_check));
				tv2.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			}else if(v==ll3){
				vp.setCurrentItem(2);
				tv3.setTextColor(getResources().getColor(R.color.title_two_check));
				tv3.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			}else if(v==ll4){
				vp.setCurrentItem(3);
				tv4.setTextColor(getResources().getColor(R.color.title_two_check));
				tv4.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			}
		}

	}

	public class mOnItemClick implements AdapterView.OnItemClickListener {

		int index;
		public mOnItemClick(int index) {
			this.index=index;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(index==1||index==2||index==3){
			}
		}
	}

	/**
	 * The request is made on every resume, including the first start, so the lists reload whenever
	 * the screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		loadHttpData(STARTLOAD);
		super.onResume();
	}

	private final static int DELETORDER=2;
	private final static int CANCELORDER=3;
	private final static int CONFIRMORDER=4;

	@Override
	protected void loadHttpData(int state) {
		// Without a login no request is made for any state; NoLoginUtils.userNoLogin handles that
		// case instead.
		if(LoginState.login){
			HttpApi api=new HttpApi(context);
			switch (state) {
			case STARTLOAD:	
				// The anonymous TypeToken subclass keeps the generic type, so the Gson-based
				// listener can parse the response as UserOrder.
				TypeToken<UserOrder> token =new TypeToken<UserOrder>(){};
				api.WDDD(LoginState.uid, new MyJsonAbStringHttpResponseListener<UserOrder>(context, token, false ,false) {
					@Override
					public void onSuccess(UserOrder jsonBean) {
						List<OrderBean> unpaidList = new ArrayList<OrderBean>();
						List<OrderBean> toReceiveList = new ArrayList<OrderBean>();
						List<OrderBean> completedList = new ArrayList<OrderBean>();


						// Example: statuses "0", "1", "5", "2" give four rows in the all tab and
						// one each in unpaid, to receive and completed; status "2" appears only in
						// the all tab.
						for(OrderBean bean :jsonBean.getData()){
							if("0".equals(bean.getStatus())){
								unpaidList.add(bean);
							}else if("1".equals(bean.getStatus())){
								toReceiveList.add(bean);
							}else if("5".equals(bean.getStatus())){
								completedList.add(bean);
							}
						}
						// Tab 1 gets the server list itself, while the others get new filtered
						// lists.
						adpter1.setDatas(jsonBean.getData());
						adpter2.setDatas(unpaidList);
						adpter3.setDatas(toReceiveList);
						adpter4.setDatas(completedList);
					}
				});
				break;
			case DELETORDER:
				@SuppressWarnings("serial")
				TypeToken<DeleteOrder> deleteOrderTpye =new TypeToken<DeleteOrder>(){};
				// The order id comes from the tab's adapter at the stored row index.
				String orderId="";
				// Only tab 1 refuses to delete an order with status "1". Tab 3 has no swipe menu,
				// so statePosition is never 3 here.
				if(statePosition==1){
					orderId=adpter1.getItem(position).getId();
					if("1".equals(adpter1.getDatas().get(position).getStatus())){
						MToast.showToast(context, "待收货订单不可删除");
						return;
					}
				}else if(statePosition==2){
					orderId=adpter2.getItem(position).getId();
				}else if(statePosition==3){
					orderId=adpter3.getItem(position).getId();
				}else if(statePosition==4){
					orderId=adpter4.getItem(position).getId();
				}
				api.SCWDDD(LoginState.uid, orderId, new MyJsonAbStringHttpResponseListener<DeleteOrder>(context, deleteOrderTpye, true, false){

					@Override
					public void onSuccess(DeleteOrder jsonBean) {
						// Reloading everything after a delete keeps all four tabs consistent,
						// since the same order can appear in two of them.
						loadHttpData(STARTLOAD);
					}

				});
				break;
			case CANCELORDER:
				TypeToken<DeleteOrder> cancelOrderTpype =new TypeToken<DeleteOrder>(){};
				api.QXWDDD(LoginState.uid, cancelOrderId, new MyJsonAbStringHttpResponseListener<DeleteOrder>(context,cancelOrderTpype){

					@Override
					public void onSuccess(DeleteOrder jsonBean) {
						// The cancelled order's new status is shown only after this reload
						// re-sorts the tabs.
						loadHttpData(STARTLOAD);
					}

				});
				break;
			case CONFIRMORDER:
				TypeToken<ConfirmOrder> confirmOrderTpype =new TypeToken<ConfirmOrder>(){};
				api.QRWDDD(LoginState.uid, confirmOrderId, new MyJsonAbStringHttpResponseListener<ConfirmOrder>(context,confirmOrderTpype){

					@Override
					public void onSuccess(ConfirmOrder jsonBean) {
						loadHttpData(STARTLOAD);
					}

				});

			default:
				break;
			}
		}else{
			NoLoginUtils.userNoLogin(context);
		}
	}

	/**
	 * Both refresh callbacks end the refresh at once and show a toast; no data is reloaded here.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		mAbPullToRefreshView.onFooterLoadFinish();
		Toast.makeText(this, "上拉", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		Toast.makeText(this, "下拉", Toast.LENGTH_SHORT).show();

	}
	/**
	 * One creator is shared by lists 1, 2 and 4; each of them gets a listener that carries its tab
	 * number. List 3 gets no swipe menu.
	 */
	private void initMenuListView(){

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem delItem = new SwipeMenuItem(
						context);
				// set item background
				delItem.setBackground(R.drawable.sc_shanchu);
				// set item width
				delItem.setWidth(DensityUtil.dip2px(context, 95));
				// Each menu holds one delete button 95 dp wide, converted to pixels by
				// DensityUtil, so the menu item index passed to the listener is always 0.
				menu.addMenuItem(delItem);
			}
		};
		// set creator
		lv_vp1.setMenuCreator(creator);
		// step 2. listener item click event
		lv_vp1.setOnMenuItemClickListener(new MyOnMenuItemClick(1));
		// set creator
		lv_vp2.setMenuCreator(creator);
		// step 2. listener item click event
		lv_vp2.setOnMenuItemClickListener(new MyOnMenuItemClick(2));
		// set creator
		lv_vp4.setMenuCreator(creator);
		// step 2. listener item click event
		lv_vp4.setOnMenuItemClickListener(new MyOnMenuItemClick(4));
	}

	/**
	 * Binds one OrderBean to a row: a summary, one inflated line per product, and status-dependent
	 * buttons whose listeners capture that row's data.
	 */
	public class MyAdapter extends CommonAdapter<OrderBean>{

		private LayoutInflater inflater;
		Resources resources; 
		public MyAdapter(Context context) {
			super(context, R.layout.item_my_order_listview1);
			inflater = LayoutInflater.from(context);
			resources =context.getResources();
		}

		@Override
		protected void setItemViewData(ViewHolder holder, final OrderBean data) {
			// goods_money is a format string filled with the price. The count line reads, for
			// example, "共3件商品".
			holder.setText(R.id.tv_zongjia, resources.getString(R.string.goods_money, data.getTrue_price()))
			.setText(R.id.tv2, "共"+data.getNum()+"件商品")
			.setText(R.id.tv_liushuihao, "流水号:"+data.getId());

			LinearLayout item_add=holder.getItemView(R.id.item_add);
			// Clears the product lines from an earlier bind before adding this order's lines, so
			// lines never pile up.
			item_add.removeAllViews();
			if(data.getList()!=null){
				for(OrderInfo info : data.getList()){
					View view = inflater.inflate(R.layout.item_order, null);
					ImageView image=(ImageView)view.findViewById(R.id.ima_avatar);
					TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
					TextView tv_danjia=(TextView)view.findViewById(R.id.tv_danjia);
					TextView tv_num=(TextView)view.findViewById(R.id.tv_num);
					// Type "3" orders use a fixed icon and label and the line's total price; all
					// other types load the product image and show its name and unit price.
					if("3".equals(data.getType())){
						image.setImageResource(R.drawable.video_icon);
						tv_name.setText("视频预约订单");
						tv_num.setText(info.getNum());
						tv_danjia.setText(resources.getString(R.string.goods_money, info.getTotal_price()));
					}else{
						MyImageLoader.display(context,image, info.getImg());
						tv_name.setText(info.getPro_name());
						tv_num.setText(info.getNum());
						tv_danjia.setText(resources.getString(R.string.goods_money, info.getPrice()));
					}
				
					item_add.addView(view);
				}
			}

			TextView  tv_quxiaodingdan=holder.getItemView(R.id.tv_quxiaodingdan);
			TextView  tv_quzhifu=holder.getItemView(R.id.tv_quzhifu);
			TextView  statetv=holder.getItemView(R.id.tv_zuoshang);
			// The status must parse as an integer. It is captured as a final value so the click
			// listeners below act on the status at bind time.
			final int state = Integer.valueOf(data.getStatus());
			if(state==0){
				tv_quxiaodingdan.setText("取消订单");
				tv_quzhifu.setText("去支付");
				statetv.setText("待付款");
				holder.getItemView(R.id.rl_zhifu).setVisibility(View.VISIBLE);
				tv_quxiaodingdan.setVisibility(View.VISIBLE);
			}else if(state==1){
				tv_quxiaodingdan.setText("申请退款");
				tv_quzhifu.setText("确认收货");
				statetv.setText("待收货");
				holder.getItemView(R.id.rl_zhifu).setVisibility(View.VISIBLE);
				tv_quxiaodingdan.setVisibility(View.VISIBLE);
			}else if(state==5){
				holder.getItemView(R.id.rl_zhifu).setVisibility(View.GONE);
				tv_quxiaodingdan.setText("申请退/换货");
				tv_quzhifu.setText("确认收货");
				statetv.setText("已完成");
			}else{
				// Any other status has no label and no actions, whatever a recycled row showed.
				holder.getItemView(R.id.rl_zhifu).setVisibility(View.GONE);
				statetv.setText("");
			}

			// Listeners are rebound on every bind. Status 0 cancels through the shared
			// cancelOrderId field, status 1 opens ReturnOfGoodsActivity with the order id, and
			// other statuses do nothing.
			tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(state==0){
						cancelOrderId=data.getId();
						loadHttpData(CANCELORDER);
					}else if(state==1){
						Intent intent=new Intent(MyOrderActivity.this, ReturnOfGoodsActivity.class);
						intent.putExtra("id", data.getId());
						startActivity(intent);
					}
				}
			});
			// Status 0 opens PaymentActivity with the amount, the order id and a "type" extra,
			// which is set only for types "2" and "3". Status 1 confirms receipt through
			// confirmOrderId and CONFIRMORDER.
			tv_quzhifu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(state==0){
						Intent intent=new Intent(MyOrderActivity.this, PaymentActivity.class);
						intent.putExtra("money", data.getTrue_price());
						if("2".equals(data.getType())){
							intent.putExtra("type", "2");
						}else if("3".equals(data.getType())){
							intent.putExtra("type", "3");
						}
						intent.putExtra("ord_id", data.getId());
						startActivity(intent);
					}else if(state==1){
						confirmOrderId=data.getId();
						loadHttpData(CONFIRMORDER);
					}
				}
			});
		}

	}



	/**
	 * Turns a swipe-delete tap into a DELETORDER request by storing the tab number and row
	 * position in the activity fields that loadHttpData reads.
	 */
	class MyOnMenuItemClick implements SwipeMenuListView.OnMenuItemClickListener{

		private int state=1;
		public MyOnMenuItemClick(int statePositon){
			state=statePositon;
		}

		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Both fields must be written before loadHttpData is called, because the delete branch
			// takes no parameters.
			statePosition=state;
			MyOrderActivity.this.position=position;
			loadHttpData(DELETORDER);
			return false;
		}

	}

}
