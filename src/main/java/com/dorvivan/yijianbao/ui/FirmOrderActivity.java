/*
 * Shows an order for confirmation and forwards its money, type and order id to the payment screen.
 * The "PAY_FROM" extra picks the mode. Mode 0 is a goods order with an address and a list of items
 * whose totals are summed here. Mode 1 is a video booking shown as a single row, with the address
 * block hidden and totals taken straight from the extras. Both modes set the same three fields
 * that the submit button reads.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * 确认订单界面
 */
public class FirmOrderActivity extends ParentActivity {

	private TextView tv_order_submit, tv_order_money, tv_order_num, tv_name, tv_phone, tv_content;
	private ListView lv_order;
	private OrderListAdapter adapter;
	private RelativeLayout rl_address;
	private List<HealthGoodsFirstBean> goodsList = new ArrayList<HealthGoodsFirstBean>();
	private String money, type, ord_id;
	private int PAY_FROM = 0;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_order_firm_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("确认订单");
	}

	@Override
	protected void initView() {
		lv_order = (ListView) findViewById(R.id.lv_order);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_submit = (TextView) findViewById(R.id.tv_order_submit);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_content = (TextView) findViewById(R.id.tv_content);

		initData();

		tv_order_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirmOrderActivity.this, PaymentActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("type", type);
				intent.putExtra("ord_id", ord_id);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from payment
				// skips the confirmation.
				FirmOrderActivity.this.finish();
			}
		});
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra counts as 0, a goods order; any value other than 0 or 1 sets nothing, so
		// money, type and ord_id stay null.
		PAY_FROM = intent.getIntExtra("PAY_FROM", 0);
		if (PAY_FROM == 0) {
			money = intent.getStringExtra("money");
			type = intent.getStringExtra("type");
			ord_id = intent.getStringExtra("ord_id");
			// The "orderList" extra replaces the initial empty list and must be a serialized List
			// of HealthGoodsFirstBean.
			goodsList = (List<HealthGoodsFirstBean>) intent.getSerializableExtra("orderList");
			tv_name.setText(intent.getStringExtra("name"));
			tv_phone.setText(intent.getStringExtra("phone"));
			tv_content.setText(intent.getStringExtra("content"));
			adapter = new OrderListAdapter(this);
			adapter.setDatas(goodsList);
			lv_order.setAdapter(adapter);
			// Runs after setDatas so the totals are computed from the rows the adapter now holds.
			setGoodNumMoney();
		} else if (PAY_FROM == 1) {
			rl_address.setVisibility(View.GONE);
			String timeStr = intent.getStringExtra("timeStr");
			String num = intent.getStringExtra("num");
			money = intent.getStringExtra("total");
			type = intent.getStringExtra("type");
			ord_id = intent.getStringExtra("ord_id");
			VideoOrderAdapter videoOrderAdapter = new VideoOrderAdapter(this);
			// A single row is built from the extras; the video adapter reads its info, price and
			// num.
			goodsList.add(new HealthGoodsFirstBean("","", "", money, timeStr, num, money));
			videoOrderAdapter.setDatas(goodsList);
			lv_order.setAdapter(videoOrderAdapter);

			// The totals here come from the "total" and "num" extras as given, without any
			// summing.
			tv_order_money.setText("￥" + money);
			tv_order_num.setText("共" + num + "件商品");
		}

	}

	private void setGoodNumMoney() {
		BigDecimal totalPrice = BigDecimal.ZERO;
		int totalNum = 0;
		// With no data, neither total text is set.
		if (adapter.getDatas() != null) {
			for (int i = 0; i < adapter.getDatas().size(); i++) {
				// sumprice and num must be numeric strings. Example: rows ("12.50", "2") and
				// ("3.5", "1") sum to 16.00 and 3, and doubleValue shows "￥16.0" and "共3件商品".
				totalPrice = totalPrice.add(new BigDecimal(adapter.getDatas().get(i).getSumprice()));
				totalNum += Integer.valueOf(adapter.getDatas().get(i).getNum());
			}
			tv_order_money.setText("￥" + totalPrice.doubleValue());
			tv_order_num.setText("共" + totalNum + "件商品");
		}
	}

	private class OrderListAdapter extends CommonAdapter<HealthGoodsFirstBean> {
		public OrderListAdapter(Context context) {
			super(context, R.layout.item_cofirm_order);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, HealthGoodsFirstBean data) {
			holder.setImageUrlBitmap(R.id.iv_product_img, data.getImg());
			holder.setText(R.id.tv_product_name, data.getPro_name());

			TextView tv_product_price = holder.getItemView(R.id.tv_product_price);
			// Each row shows its line total, sumprice, the same figure that is summed for the
			// order total.
			tv_product_price.setText("￥" + data.getSumprice());

			TextView product_num = holder.getItemView(R.id.tv_product_num);
			product_num.setText("X " + data.getNum());
		}
	}

	/***
	 * 视频预约订单适配器
	 */
	private class VideoOrderAdapter extends CommonAdapter<HealthGoodsFirstBean> {
		private String video_time, video_price, video_total;

		public VideoOrderAdapter(Context context) {
			super(context, R.layout.item_cofirm_order);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, HealthGoodsFirstBean data) {
			// Every row shows a fixed video icon and title; only the description, price and count
			// come from the bean.
			holder.setImageResource(R.id.iv_product_img, R.drawable.video_icon);
			holder.setText(R.id.tv_product_name, "视频预约");
			holder.setText(R.id.tv_product_desc, data.getInfo());
			holder.setText(R.id.tv_product_price, "￥" + data.getPrice());
			holder.setText(R.id.tv_product_num, "X " + data.getNum());
		}
	}
}
