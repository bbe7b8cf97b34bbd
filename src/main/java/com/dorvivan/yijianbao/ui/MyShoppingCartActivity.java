/*
 * Shows the cart in a swipe list, lets the user tick rows or tick all, change quantities, delete a
 * row by swiping, and send the ticked rows to the order screen. initView builds the views,
 * listeners and swipe menu, then starts the cart load. All changes are written into the CartBean
 * objects held by the adapter. notifyTotalPrice and the checkout read the check flag and sumprice
 * from those objects. The position field carries the swiped row's index from the menu listener
 * into loadHttpData(DELETCART).
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CartBean;
import com.dorvivan.yijianbao.bean.DeletCart;
import com.dorvivan.yijianbao.bean.UserCart;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.DensityUtil;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;
import com.dorvivan.yijianbao.view.ShoppingCartNum;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MyShoppingCartActivity extends ParentActivity {

	/**
	 * Operation codes for loadHttpData: STARTLOAD fetches the cart, DELETCART deletes the row at
	 * position.
	 */
	private final static int STARTLOAD = 1;
	private final static int DELETCART = 2;
	private LinearLayout ll_shop;
	private TextView shop_shop;
	private SwipeMenuListView lv;
	private int goodsNum = 15;
	private CheckBox ima_check;
	private TextView total_money;
	private MmLvAdapter adapter; 
	/**
	 * Index of the row whose swipe menu was tapped, set by mOnMenuItemClickListener just before
	 * loadHttpData(DELETCART) reads it.
	 */
	private int position =0;
	private int shopLocation;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.my_shopping_cart_activity_layout);
	}

	@Override
	protected void loadHeadData() {

		setHeadTitleName("我的购物车");
	}

	@Override
	protected void initView() {


		ll_shop=(LinearLayout) findViewById(R.id.ll_shop);
		ima_check=(CheckBox) findViewById(R.id.ima_check);
		total_money=(TextView) findViewById(R.id.shop_total_money);
		shop_shop=(TextView) findViewById(R.id.shop_shop);
		shop_shop.setOnClickListener(this);

		lv=(SwipeMenuListView) findViewById(R.id.lv);
		adapter=new MmLvAdapter(this);
		lv.setAdapter(adapter);

		initLinistener();
		initMenuListView();
		loadHttpData(STARTLOAD);

	}



	/**
	 * Sums the line totals of checked rows only, in exact decimals, and shows the result with the
	 * currency sign. Each sumprice must parse as a number, since BigDecimal throws on null or
	 * non-numeric text. Example: checked rows "12.5" and "7.5" show "￥20.0".
	 */
	private void notifyTotalPrice(){
		BigDecimal totalPrice = BigDecimal.ZERO;
		for(int i=0;i<adapter.getDatas().size();i++){
			if(adapter.getDatas().get(i).isCheck()){
				totalPrice = totalPrice.add(new BigDecimal(adapter.getDatas().get(i).getSumprice()));
			}
		}
		total_money.setText("￥" + totalPrice.doubleValue());
	}



	/**
	 * Each listener bound here writes back into that row's own CartBean. Changes therefore land in
	 * the list that notifyTotalPrice and the checkout read.
	 */
	public class MmLvAdapter extends CommonAdapter<CartBean>{

		public MmLvAdapter(Context context) {
			super(context, R.layout.item_my_shopping_cart_activity_listview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, final CartBean data) {


			holder.setText(R.id.tv_name, data.getPro_name())
			                          .setImageUrlBitmap(R.id.ima_avatar, data.getImg());
			
			LinearLayout ll_bg = holder.getItemView(R.id.ll_bg);
			ll_bg.setBackgroundColor(Color.WHITE);


			CheckBox ima_checkBox = holder.getItemView(R.id.ima_check);
			ima_checkBox.setChecked(data.isCheck());
			// This uses a click listener rather than a checked-change listener. setChecked above
			// runs on every bind of a recycled row and must not flip the data, while a click fires
			// only on the user's tap.
			ima_checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					data.setCheck(!data.isCheck());
					notifyTotalPrice();
				}
			});



			final TextView money=holder.getItemView(R.id.tv_money);
			// Unit price kept for the quantity listener below. The amount shown is the stored line
			// total, not price times num.
			final String price=data.getPrice();

			money.setText("￥"+data.getSumprice());



			ShoppingCartNum cartNum = holder.getItemView(R.id.tv_num);
			cartNum.setNum(data.getNum());
			cartNum.setChanged(new ShoppingCartNum.OnShopNumChanged() {

				@Override
				public void shopNumChanged(int num) {
					// The line total is rebuilt from the unit price captured when the row was
					// bound, not from the old total, in exact decimals. Example: price "2.5" with num 4
					// gives "10.0", and "39.9" with num 3 gives "119.7".
					String newPrice = String.valueOf(new BigDecimal(price).multiply(new BigDecimal(num)).doubleValue());
					money.setText("￥"+newPrice);
					data.setNum(String.valueOf(num));
					data.setSumprice(newPrice);
					notifyTotalPrice();	
				}
			});

		}

	}


	/**
	 * 网络请求
	 * 
	 */
	@Override
	protected void loadHttpData(int OperationType) {
		HttpApi http = new HttpApi(context);// 实例化

		switch (OperationType) {

		case STARTLOAD:

			// Logged-in users are identified by uid and guests by a device identifier, so a guest
			// still gets a cart. The login flag is sent alongside the id.
			String id;
			if (LoginState.login){
				id = LoginState.uid;
			}else{
				 id = TelePhoneUtils.getTeltPhoneDevice(context);
			}
			TypeToken<UserCart> type = new TypeToken<UserCart>() {
			};
			http.HQGWCLB(LoginState.login,id, new MyJsonAbStringHttpResponseListener<UserCart>(context, type,false,false) {

				@Override
				public void onSuccess(UserCart jsonBean) {

					adapter.setDatas(jsonBean.getData());
					
				}
				
				@Override
				public void onFail(int statusCode) {
					super.onFail(statusCode);
					// Status 0 is treated as an empty cart and gets a message. Other codes get
					// only the parent listener's handling.
					if (statusCode == 0) {
						MToast.showToast(context, "购物车还没有东西哟!");
					}
				}
				
			});
			
			break;

		
		case DELETCART:
			// Deleting needs a logged-in uid. Guests get the login prompt instead, and nothing is
			// removed.
			if (LoginState.login) {
				// Uses the index stored by the swipe menu click; the row is kept, since the index
				// may change before the reply.
				final CartBean item = adapter.getItem(position);
				String cartId = item.getId();
				TypeToken<DeletCart> deleteType = new TypeToken<DeletCart>() {
				};
				http.SCGWC(LoginState.uid, cartId, new MyJsonAbStringHttpResponseListener<DeletCart>(context, deleteType) {

					@Override
					public void onSuccess(DeletCart jsonBean) {
						// The row is removed locally only after the server confirms, and by object
						// rather than by index. The total is then recomputed, so a ticked row that
						// was deleted stops counting.
						adapter.getDatas().remove(item);
						adapter.notifyDataSetChanged();
						notifyTotalPrice();		
					}
				});

			} else {
				NoLoginUtils.userNoLogin(context);
			}
			break;

		
		}

	}



	private void initMenuListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				
				// The single menu item has index 0, which mOnMenuItemClickListener maps to delete.
				// Its width is 95dp converted to pixels for the screen density.
				SwipeMenuItem deleteItem = new SwipeMenuItem(context);
				deleteItem.setBackground(R.drawable.sc_shanchu);
				deleteItem.setWidth(DensityUtil.dip2px(context, 95));
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);

	}

	/**
	 * 初始化监听
	 */
	private void initLinistener() {
		lv.setOnItemClickListener(new mOnItemClick());
		lv.setOnMenuItemClickListener(new mOnMenuItemClickListener());
		
		 ima_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Select-all writes every bean's flag and then redraws, so each rebound row takes
				// its checkbox state from the data. As a checked-change listener, it also runs
				// when the box is changed in code.
				for(int i=0;i<adapter.getDatas().size();i++){
					adapter.getDatas().get(i).setCheck(isChecked);
				}
				notifyTotalPrice();
				adapter.notifyDataSetChanged();
			}
		});
		 
	}


	public class mOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public boolean onMenuItemClick(int location, SwipeMenu menu, int index) {

			// Only index 0, the delete item, does anything. The location is stored first because
			// loadHttpData(DELETCART) reads it from the field.
			switch (index) {
			case 0:
				position = location;
				loadHttpData(DELETCART);
				break;
			default:
				break;
			}
			return false;
		}
	}



	public class mOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}

	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()) {
		

		case R.id.shop_shop:
			ArrayList<CartBean> listBean = new ArrayList<CartBean>();
			// The cast needs getDatas to return an ArrayList. The list is only read here.
			ArrayList<CartBean> datas = (ArrayList<CartBean>) adapter.getDatas();
			
			if(datas != null){
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).isCheck()) {
						
						listBean.add(datas.get(i));
					} 
				}
				// With nothing ticked, the user is asked to choose goods. Otherwise the ticked
				// beans go to the order screen as a list under PRO, with ORDER_FROM set to 1, so
				// CartBean must be serializable for the extra to be written.
				if(listBean.size()<=0){
					MToast.showToast(context, "选择购买商品");
				}else{
				
				Intent intent = new Intent(context, BuildOrderActivity.class);
				intent.putExtra("ORDER_FROM", 1);
				intent.putExtra("PRO", listBean);
				startActivity(intent);
				
				}
			}
			break;
		}

	}


}
