/*
 * Shows the detail page for one product. It reads the product bean and title from the launching
 * intent, then fetches the product from the server to fill the image, name, price, HTML
 * description and cart count. One listener class serves three views. Add-to-cart runs
 * loadHttpData(1), buy forwards the bean to BuildOrderActivity, and the cart view opens
 * MyShoppingCartActivity. currentNum is shared between the detail fetch, which seeds it, and the
 * cart request, which increments it.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DeleteAdress;
import com.dorvivan.yijianbao.bean.GoodInfo;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.bean.ProductGoodInfo;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;

/**
 * 类描述: 常备常卡详情
 */
public class OffenCardDetailActivity extends ParentActivity {
	private String title, pro_id, pro_id1, pro_id2, id;
	private HealthGoodsFirstBean pro;
	private ImageView ima_avatar;
	private TextView tv_goumai,tv_jiaru, shopping_number;
	private RelativeLayout shopping_cart;
	private TextView tv_name, tv_money, tv_content, tv_pingjia;
	/**
	 * Mirrors the number shown in shopping_number; stays 0 until the detail response arrives.
	 */
	private int currentNum = 0;

	@Override
	protected void setContentLayout() {
		// ParentActivity calls this hook before loadHeadData, so the title must be read here for
		// the header to show it; the "PRO" extra must be present or getId throws a
		// NullPointerException.
		pro = (HealthGoodsFirstBean) getIntent().getSerializableExtra("PRO");
		pro_id = pro.getId();
		title = getIntent().getStringExtra("TITLE");
		setContentView(R.layout.offen_card_detail_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName(title);
	}

	@Override
	protected void initView() {
		ima_avatar = (ImageView) findViewById(R.id.ima_avatar);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_jiaru = (TextView) findViewById(R.id.tv_jiaru);
		tv_goumai = (TextView) findViewById(R.id.tv_goumai);
		shopping_number = (TextView) findViewById(R.id.shopping_number);
		shopping_cart = (RelativeLayout) findViewById(R.id.shopping_cart);
		// Each view gets its own mOnClick, which tells them apart by comparing the view reference.
		tv_jiaru.setOnClickListener(new mOnClick());
		tv_goumai.setOnClickListener(new mOnClick());
		shopping_cart.setOnClickListener(new mOnClick());
		// Started only after every view is found, because the response callback writes straight
		// into them.
		loadHttpData();

	}

	@Override
	protected void setHeadRightOneClick() {
		startActivity(new Intent(this, SearchActivity.class));
	}

	@Override
	protected void loadHttpData() {
		super.loadHttpData();
		HttpApi http = new HttpApi(context);
		http.productGoodsinfo(LoginState.uid, pro_id, new MyAbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				ProductGoodInfo pGoodInfo = JsonUtils
						.toBean(content, new TypeToken<ProductGoodInfo>() {
						});
				// The views change only when parsing worked, data is present and status is 1;
				// otherwise the layout defaults stay.
				if (pGoodInfo != null && pGoodInfo.getData() != null && pGoodInfo.getStatus() == 1) {
					GoodInfo goodInfo = pGoodInfo.getData();
					MyImageLoader.display(context, ima_avatar, goodInfo.getImg());
					tv_name.setText(goodInfo.getPro_name());
					tv_money.setText(getResources().getString(R.string.goods_money, goodInfo.getPrice()));
					tv_content.setText(Html.fromHtml(goodInfo.getInfo()));
					// cartnum must be a numeric string or Integer.valueOf throws; e.g. "3" sets
					// currentNum to 3, and the next successful add shows "4".
					currentNum = Integer.valueOf(goodInfo.getCartnum());
					shopping_number.setText(goodInfo.getCartnum());
				}
			}
		});
	}

	@Override
	protected void loadHttpData(int index) {
		HttpApi http = new HttpApi(context);
		// Index 0 places a direct order and needs a login; without one the user only gets the
		// no-login prompt.
		if (index == 0) {
			if (LoginState.login) {
				http.TJCPDD(LoginState.uid, pro_id, "1", "1", 1, new MyAbStringHttpResponseListener(context) {
					@Override
					public void onSuccess(int statusCode, String content) {
						DeleteAdress buyResult = JsonUtils.toBean(content, new TypeToken<DeleteAdress>() {
						}.getType());
						if (buyResult != null && buyResult.getStatus() == 1) {
							MToast.showToast(context, "立即购买成功");
						}

					}
				});
			} else {
				NoLoginUtils.userNoLogin(context);
			}

		} else if (index == 1) {
			// Adding to the cart works without a login by keying the request on the device
			// identifier; the login flag tells JRGWC which kind of id it gets.
			if (LoginState.login) {
				id = LoginState.uid;
			} else {
				id = TelePhoneUtils.getTeltPhoneDevice(context);
			}

			http.JRGWC(LoginState.login, id, "1", pro_id, new MyAbStringHttpResponseListener(context) {
				@Override
				public void onSuccess(int statusCode, String content) {
					DeleteAdress cartResult = JsonUtils.toBean(content, new TypeToken<DeleteAdress>() {
					}.getType());
					if (cartResult != null && cartResult.getStatus() == 1) {
						// The badge is bumped locally by one, matching the quantity "1" sent,
						// rather than refetched.
						currentNum++;
						shopping_number.setText(String.valueOf(currentNum));
						MToast.showToast(context, "加入购物车成功");
					}
				}
			});
		}

	}

	public class mOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == tv_jiaru) {
				loadHttpData(1);
			} else if (v == tv_goumai) {// 购买
				Intent intent = new Intent(OffenCardDetailActivity.this, BuildOrderActivity.class);
				intent.putExtra("ORDER_FROM", 0);
				intent.putExtra("PRO", pro);
				startActivity(intent);
			} else if (v == shopping_cart) {// 购物车
				startActivity(new Intent(OffenCardDetailActivity.this, MyShoppingCartActivity.class));
			}
		}
	}

}
