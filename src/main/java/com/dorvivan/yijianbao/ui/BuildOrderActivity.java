/*
 * Builds an order-confirmation screen. It takes either one product or the checked items of a
 * shopping cart from the launching intent, lists them with editable quantities, loads the user's
 * default shipping address and submits the order. initView binds the views first and then runs
 * initData and initEvent, so the views exist before data fills them. initData starts the address
 * request (index 1), fills goodsList and the comma-joined pro_id, and sets the adapter; quantity
 * changes in the list rewrite each line's num and sumprice and recompute the totals. Submitting
 * (index 0) needs a non-empty address_id, set by either the default-address response or the
 * address picker, and on success hands the order to FirmOrderActivity and closes this screen.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CartBean;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.bean.OrderSubmit;
import com.dorvivan.yijianbao.bean.ShippingAddress;
import com.dorvivan.yijianbao.bean.ShippingAddressBean;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.view.ShoppingCartNum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuildOrderActivity extends ParentActivity {

	private TextView tv_name, tv_phone, tv_content, tv_order_num, tv_order_money, tv_order_submit;

	private TextView tv_add_address;

	private RelativeLayout rl_address;

	/**
	 * Holds the address last shown, whether it came from the default-address response or from the
	 * picker.
	 */
	private ShippingAddressBean defaultAddress = null;

	private ListView lv_order;
	private OrderListAdapter adapter;
	/**
	 * Items of the order, shared with the adapter; their order fixes the order of ids in pro_id
	 * and of quantities from getTotalNum.
	 */
	private List<HealthGoodsFirstBean> goodsList = new ArrayList<HealthGoodsFirstBean>();
	private int order_total_num = 1;
//	订单来源
	private int ORDER_FROM;

	// 购买商品信息
	private HealthGoodsFirstBean healthGoods;
//	收货地址id
	private String address_id;

//	购买商品ID,多个商品用","分割
	private String pro_id;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_order_build_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("生成订单");
	}

	@Override
	protected void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_content = (TextView) findViewById(R.id.tv_content);

		tv_add_address = (TextView) findViewById(R.id.tv_add_address);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		lv_order = (ListView) findViewById(R.id.lv_order);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_submit = (TextView) findViewById(R.id.tv_order_submit);

		initData();
		initEvent();
	}

	private void initData() {
		loadHttpData(1);//查询默认收货地址
		// Source 0, also used when the extra is absent, means a single product under "PRO"; 1
		// means a cart list under the same key; any other value leaves goodsList empty.
		ORDER_FROM = getIntent().getIntExtra("ORDER_FROM", 0);
		if(ORDER_FROM ==0)
		{
			healthGoods = (HealthGoodsFirstBean) getIntent().getSerializableExtra("PRO");
			// A direct purchase always starts at quantity 1, so the line total equals the unit
			// price.
			healthGoods.setNum("1");
			healthGoods.setSumprice(healthGoods.getPrice());
			tv_order_money.setText("￥" + healthGoods.getPrice());
			tv_order_num.setText("共1件商品");
			goodsList.clear();
			goodsList.add(healthGoods);
		}else if(ORDER_FROM ==1)
		{
			List<CartBean> CartBeanList = (ArrayList<CartBean>) getIntent().getSerializableExtra("PRO");
			goodsList.clear();
			for(int i = 0;i<CartBeanList.size();i++)
			{
				// Only checked cart items enter the order; each is copied into a new
				// HealthGoodsFirstBean with its cart quantity and line total.
				if(CartBeanList.get(i).isCheck()) {
					CartBean cartBean = CartBeanList.get(i);
					//构建订单信息
					HealthGoodsFirstBean bean = new HealthGoodsFirstBean(cartBean.getPro_id(),cartBean.getPro_name(),cartBean.getImg(),cartBean.getPrice(),cartBean.getNum(),cartBean.getSumprice());
					goodsList.add(bean);
				}
			}
		}
		// Joins the item ids with commas in list order, e.g. ids "3" and "8" give "3,8"; with no
		// items pro_id stays null.
		Boolean isfirst = true;

//		拼接字符串
		for(HealthGoodsFirstBean good : goodsList){
			if(isfirst){
				pro_id = good.getId();
				isfirst = false;
			}else{
				pro_id = pro_id+","+good.getId();
			}
		}
		adapter = new OrderListAdapter(this);
		adapter.setDatas(goodsList);
		lv_order.setAdapter(adapter);
		// Recomputes the totals from the adapter data, replacing the texts set for the
		// single-product case.
		setGoodNumMoney();//设置显示金额 和 数量
	}

	// 计算数量和金额
	private void setGoodNumMoney() {
//		 设置显示金额 和 数量
		BigDecimal totalPrice = BigDecimal.ZERO;
		int totalNum = 0;
		if(adapter.getDatas()!=null){
			for (int i = 0; i < adapter.getDatas().size(); i++) {
				// Prices and quantities are stored as text. A null or non-numeric value throws
				// here. The exact decimal total prints as a double, e.g. "￥25.0".
				totalPrice = totalPrice.add(new BigDecimal(adapter.getDatas().get(i).getSumprice()));
				totalNum += Integer.valueOf(adapter.getDatas().get(i).getNum());
			}
			tv_order_money.setText("￥"+totalPrice.doubleValue());
			tv_order_num.setText("共"+totalNum+"件商品");
		}
	}

	/**
	 * 获得提交订单时 总价格
	 */
	private String getTotalPrice() {
		// Sums the line totals the same way as setGoodNumMoney, also refreshing the shown money,
		// and returns the double form as text, e.g. 12.5 and 37.5 give "50.0"; with no adapter
		// data it returns "0".
		BigDecimal totalPrice = BigDecimal.ZERO;
		if (adapter.getDatas() != null) {
			for (int i = 0; i < adapter.getDatas().size(); i++) {
				totalPrice = totalPrice.add(new BigDecimal(adapter.getDatas().get(i).getSumprice()));
			}
			tv_order_money.setText("￥" + totalPrice.doubleValue());
			return String.valueOf(totalPrice.doubleValue());
		} else {
			return "0";
		}

	}

	/**
	 * 获得提交订单时 总数量表
	 */
	private String getTotalNum(){
		// Joins quantities with commas in the same order as pro_id, e.g. quantities 1 and 3 give
		// "1,3", so each id lines up with its quantity; no items give an empty string.
		String totalNum = "";
		Boolean isfirst = true;
		for(int i = 0;i<adapter.getDatas().size();i++){
			if(isfirst){
				isfirst = false;
				totalNum = adapter.getDatas().get(i).getNum();
			}else{
				totalNum = totalNum+","+adapter.getDatas().get(i).getNum();
			}
		}
		return totalNum;
	}
	private void initEvent() {
		rl_address.setOnClickListener(this);

		// The address block stays hidden until an address is known, from the default-address
		// response or from the picker.
		rl_address.setVisibility(View.INVISIBLE);
		tv_order_submit.setOnClickListener(this);
	}

	@Override
	protected void loadHttpData(int index) {
		// Both requests need a logged-in user; otherwise NoLoginUtils handles it and nothing is
		// sent.
		if (LoginState.login)// 用户已经登录
		{
			final HttpApi http = new HttpApi(context);
			switch (index) {
			case 0:
//              提交订单
				if(TextUtils.isEmpty(address_id)){
					MToast.showToast(context, "请选择收货地址~");
				}else{
					http.submitOrder(LoginState.uid,pro_id,getTotalNum(),address_id, new MyAbStringHttpResponseListener(context) {
						@Override
						public void onSuccess(int statusCode, String content) {
							OrderSubmit orderSubmit = JsonUtils.toBean(content, 
									new TypeToken<OrderSubmit>() {}.getType());
							if(orderSubmit!=null){
								// Status 1 means the order was created; any other status shows the
								// server's message and keeps the user on this screen.
								if(orderSubmit.getStatus() == 1){
									MToast.showToast(context, "已生成订单~");
									Intent intent = new Intent(BuildOrderActivity.this,FirmOrderActivity.class);
									intent.putExtra("PAY_FROM", 0);
					                // The amount is recomputed at this moment, so it reflects
					                // quantity changes made after the screen opened.
					                intent.putExtra("money", getTotalPrice());
					                intent.putExtra("type", "2");
					                intent.putExtra("ord_id", orderSubmit.getData().getId());
					                intent.putExtra("orderList", (ArrayList<HealthGoodsFirstBean>)goodsList);
					                intent.putExtra("name", tv_name.getText().toString().trim());
					                intent.putExtra("phone", tv_phone.getText().toString().trim());
					                intent.putExtra("content", tv_content.getText().toString().trim());
					                startActivity(intent);
									// Closes this screen so back navigation from the payment
									// screen skips the already submitted order.
									finish();
								}else{
									MToast.showToast(context, orderSubmit.getMsg());
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							MToast.showToast(context, "加入订单失败！");
							super.onFailure(statusCode, content, error);
						}
					});
				}
				break;
			case 1:
				// 获得默认收货地址
				TypeToken<ShippingAddress> token = new TypeToken<ShippingAddress>() {
				};

				http.HQWDSHDZ(LoginState.uid,new MyJsonAbStringHttpResponseListener<ShippingAddress>(context,token,
								false,false) {
							@Override
							public void onSuccess(ShippingAddress jsonBean) {
								// Scans the addresses until one has is_index "1". Each non-default
								// entry before it resets address_id to empty and shows the
								// add-address link; the default entry then overwrites that state
								// and stops the loop. If none is marked default, address_id ends
								// empty and submission is refused.
								for (ShippingAddressBean bean : jsonBean.getData()) {
									if (!"1".equals(bean.getIs_index())) {
										address_id = "";
										rl_address.setVisibility(View.INVISIBLE);
										tv_add_address.setVisibility(View.VISIBLE);
										tv_add_address.setOnClickListener(BuildOrderActivity.this);
										tv_add_address.setEnabled(true);
									} else {
										tv_add_address.setVisibility(View.GONE);
										tv_add_address.setEnabled(false);
										defaultAddress = bean;
										address_id = bean.getId();
										tv_name.setText("收货人:" + bean.getName());
										tv_phone.setText(bean.getPhone());
										tv_content.setText("收货地址:" + bean.getAddress());
										rl_address.setVisibility(View.VISIBLE);
										break;
									}
								}
							}

							@Override
							public void onFail(int status) {
								super.onFail(status);
								// Status 0 is treated as an account with no saved addresses: the
								// add-address link is shown and address_id is cleared.
								if (status == 0) {
									MToast.showToast(context, "还没有添加收货地址");
									rl_address.setVisibility(View.INVISIBLE);
									address_id = "";
									tv_add_address.setVisibility(View.VISIBLE);
									tv_add_address.setOnClickListener(BuildOrderActivity.this);
									tv_add_address.setEnabled(true);
								}
							}
						});
				break;
			default:
				break;
			}
		} else {
			NoLoginUtils.userNoLogin(context);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address:
		case R.id.tv_add_address:
			// Both the address block and the add-address link open the address list in choosing
			// mode; the choice comes back through onActivityResult with request code 0.
			Intent intent = new Intent(BuildOrderActivity.this, ShippingAddressActivity.class);
			intent.putExtra("CHOOSEADDRESS", 1);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_order_submit:
			loadHttpData(0);// 提交订单
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so cancelling the picker keeps the current address; the
		// chosen bean arrives in the "ADDRESS_ID" extra and fills the same views as the
		// default-address response.
		switch (resultCode) {
		case RESULT_OK:
			ShippingAddressBean bean = (ShippingAddressBean) data.getSerializableExtra("ADDRESS_ID");
			tv_add_address.setVisibility(View.GONE);
			tv_add_address.setEnabled(false);
			defaultAddress = bean;
			address_id = bean.getId();
			tv_name.setText("收货人:" + bean.getName());
			tv_phone.setText(bean.getPhone());
			tv_content.setText("收货地址:" + bean.getAddress());
			rl_address.setVisibility(View.VISIBLE);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each row shows image, name, line total and a quantity control; changes are written into the
	 * shared HealthGoodsFirstBean, so goodsList and the submitted quantities follow them.
	 */
	private class OrderListAdapter extends CommonAdapter<HealthGoodsFirstBean> {

		public OrderListAdapter(Context context) {
			super(context, R.layout.item_build_order);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, final HealthGoodsFirstBean data) {
			holder.setImageUrlBitmap(R.id.iv_product_img, data.getImg());
			holder.setText(R.id.tv_product_name, data.getPro_name());
			final TextView tv_product_price = holder.getItemView(R.id.tv_product_price);
			tv_product_price.setText("￥" + data.getSumprice());
			ShoppingCartNum product_num = holder.getItemView(R.id.tv_product_num);
			product_num.setNum(data.getNum());
			product_num.setChanged(new ShoppingCartNum.OnShopNumChanged() {
				@Override
				public void shopNumChanged(int num) {
					// The line price is the unit price times the new quantity, in exact decimals,
					// e.g. "12.5" x 3 gives 37.5 and "0.1" x 3 gives 0.3. setGoodNumMoney below
					// then sums every line and replaces the texts set just here.
					String newPrice = String.valueOf(new BigDecimal(data.getPrice()).multiply(new BigDecimal(num)).doubleValue());
					tv_product_price.setText("￥" + newPrice);
					tv_order_money.setText("￥" + newPrice);
					tv_order_num.setText("共"+num+"件商品");
					// getTotalNum and getTotalPrice read these written-back values at submission.
					data.setNum(String.valueOf(num));
					data.setSumprice(newPrice);
					setGoodNumMoney();
				}
			});
		}
	}
}
