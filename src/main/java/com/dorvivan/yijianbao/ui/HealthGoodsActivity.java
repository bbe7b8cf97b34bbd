/*
 * Shows health products in a grid inside a one-page pager and opens a product's detail screen on
 * tap. Products come from HQCPLB with type 1, are stored in healthGoodsFirstBean and drawn by
 * mGVAdapter. A second path (type 0) fills healthGoodsSecondBean and notifies mLVAdapter in the
 * same way. A tap first asks ZJLLJLloadHttpData to record the view, which needs a logged-in user,
 * then starts OffenCardDetailActivity with the chosen bean. Pulling the header reloads the list,
 * and page changes recolour the two tab labels through setCheckState.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.HealthGoodsFirstBean;
import com.dorvivan.yijianbao.bean.HealthGoodsSecond;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull listeners so one object serves every pull view; the callbacks tell the
 * views apart by reference.
 */
public class HealthGoodsActivity extends ParentActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private TextView tv1, tv2;
	private RelativeLayout ll1, ll2;
	private ViewPager vp;
	private List<View> viewlist;
	private mPageAdapter adapter;
	private LayoutInflater inf;
	private View view1;
	private GridView gv;
	private mGVAdapter gvAdapter;
	private mLVAdapter lvAdapter;
	private ListView lv;
	private AbPullToRefreshView mGVAbPullToRefreshView = null;
	private AbPullToRefreshView mLVAbPullToRefreshView = null;
	/**
	 * limit and pageNum go into every HQCPLB call; nothing here changes them, so both stay 0.
	 */
	private int limit = 0;
	private int pageNum = 0;
	/**
	 * Data for mLVAdapter and for index 1 in mOnItemClick. A successful type-0 load replaces the
	 * list; it does not append to it.
	 */
	private List<HealthGoodsFirstBean> healthGoodsSecondBean = new ArrayList<HealthGoodsFirstBean>();
	/**
	 * Data for mGVAdapter and for the grid clicks. A successful type-1 load replaces it.
	 */
	private List<HealthGoodsFirstBean> healthGoodsFirstBean = new ArrayList<HealthGoodsFirstBean>();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.health_goods_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("健康商品");
	}

	@Override
	protected void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		ll1 = (RelativeLayout) findViewById(R.id.ll1);

		inf = getLayoutInflater();
		viewlist = new ArrayList<View>();
		// Only this view is added to viewlist, so the pager reports a count of 1.
		view1 = inf.inflate(R.layout.health_goods_viewpager1, null);
		viewlist.add(view1);

		gv = (GridView) view1.findViewById(R.id.gv);
		// Built with 2 so that grid taps take the product branch, which reads
		// healthGoodsFirstBean.
		gv.setOnItemClickListener(new mOnItemClick(2));
		
		mGVAbPullToRefreshView = (AbPullToRefreshView) view1
				.findViewById(R.id.mPullRefreshView);
		mGVAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mGVAbPullToRefreshView.setOnFooterLoadListener(this);
		mGVAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources()
								.getDrawable(R.drawable.progress_circular));
		mGVAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources()
								.getDrawable(R.drawable.progress_circular));

		vp.setOnPageChangeListener(new mOnPageChange());
		adapter = new mPageAdapter();
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		// The adapter is attached before loadHttpData(1), because that request's success callback
		// calls gvAdapter.notifyDataSetChanged.
		gvAdapter = new mGVAdapter(this);
		gv.setAdapter(gvAdapter);
		loadHttpData(1);
		
	}

	/**
	 * type 0 loads the list data and type 1 loads the grid data. Any other value sends no request.
	 * The JSON is parsed into HealthGoodsSecond through the TypeToken, and getData() becomes the
	 * new backing list.
	 */
	@Override
	protected void loadHttpData(final int type) {
		HttpApi mHttpApi = new HttpApi(context);
		TypeToken<HealthGoodsSecond> typeToken = new TypeToken<HealthGoodsSecond>() {
		};
		if (type == 0) {
			mHttpApi.HQCPLB(type, limit, pageNum,
					new MyJsonAbStringHttpResponseListener<HealthGoodsSecond>(
							context, typeToken, false, false) {
						@Override
						public void onSuccess(HealthGoodsSecond jsonBean) {
							// Notifying is enough after this swap because the adapter reads the
							// field on every call and keeps no copy of the list.
							healthGoodsSecondBean = jsonBean.getData();
							lvAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFail(int failState) {
							super.onFail(failState);
							// Only failState 0 shows this toast. Every other state is handled by
							// super.onFail alone.
							if (failState == 0) {
								MToast.showToast(context, "暂无示例卡");
							}
						}
					});
		} else if (type == 1) {
			mHttpApi.HQCPLB(type, limit, pageNum,
					new MyJsonAbStringHttpResponseListener<HealthGoodsSecond>(
							context, typeToken, false, false) {
						@Override
						public void onSuccess(HealthGoodsSecond jsonBean) {
							healthGoodsFirstBean = jsonBean.getData();
							gvAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFail(int failState) {
							super.onFail(failState);
							if (failState == 0) {
								MToast.showToast(context, "暂无产品");
							}
						}
					});
		}
	}

	/**
	 * TYPE 0 takes the id from healthGoodsSecondBean and TYPE 1 from healthGoodsFirstBean. Any
	 * other TYPE leaves goodsId null and passes it as is. position must be a valid index in the
	 * chosen list. With no login, no request is sent and NoLoginUtils is called. The server's
	 * reply is ignored.
	 */
	public void ZJLLJLloadHttpData(int TYPE, int position) {
		if (LoginState.login) {
			String goodsId = null;
			if (0 == TYPE) {
				goodsId = healthGoodsSecondBean.get(position).getId();
			} else if (1 == TYPE) {
				goodsId = healthGoodsFirstBean.get(position).getId();
			}
			HttpApi http = new HttpApi(context);
			http.ZJCPLLJL(LoginState.uid, goodsId,
					new MyAbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
						}
					});
		} else {
			NoLoginUtils.userNoLogin(context);
		}
	}

	/**
	 * Each page is the View itself, so instantiateItem returns the view as the page key and
	 * isViewFromObject compares by reference.
	 */
	public class mPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The returned object must be the same view that was added, or isViewFromObject will not
		 * match it to its page.
		 */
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

	/**
	 * ll1 maps to page 0 and tab state 1; ll2 maps to page 1 and tab state 2.
	 */
	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == ll1) {
				vp.setCurrentItem(0);
				setCheckState(1);
			} else if (v == ll2) {
				vp.setCurrentItem(1);
				setCheckState(2);
			}
		}

	}

	/**
	 * index 1 highlights tv1 and index 2 highlights tv2. The other label gets the unchecked
	 * colour, and background resource 0 clears it. Any other index changes nothing.
	 */
	private void setCheckState(int index) {
		switch (index) {
		case 1:
			tv1.setTextColor(getResources().getColor(R.color.title_two_check));
			tv2.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv1.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			tv2.setBackgroundResource(0);
			break;
		case 2:
			tv2.setTextColor(getResources().getColor(R.color.title_two_check));
			tv1.setTextColor(getResources()
					.getColor(R.color.title_two_nocheck));
			tv2.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			tv1.setBackgroundResource(0);
			break;
		default:

			break;
		}
	}

	public class mOnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Tab states count from 1, so page position 0 becomes state 1 and position 1 becomes
			// state 2.
			if (position == 0) {
				setCheckState(1);
			} else if (position == 1) {
				setCheckState(2);
			}
		}

	}

	@SuppressWarnings("unused")
	public class mLVAdapter extends BaseAdapter {
		LayoutInflater inf;

		public mLVAdapter(Context c) {
			inf = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return healthGoodsSecondBean.size();
		}

		@Override
		public Object getItem(int index) {
			return healthGoodsSecondBean.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			// The holder is built once per inflated row and kept in the view's tag. Recycled rows
			// read it back and skip the findViewById lookups.
			if (v == null) {
				vh = new ViewHolder();
				v = inf.inflate(R.layout.item_health_goods_listview, null);
				vh.tv_name = (TextView) v.findViewById(R.id.tv_name);
				vh.tv_money = (TextView) v.findViewById(R.id.tv_money);
				vh.tv_content = (TextView) v.findViewById(R.id.tv_content);
				vh.tv_ok = (TextView) v.findViewById(R.id.tv_ok);
				vh.ima_avatar = (ImageView) v.findViewById(R.id.ima_avatar);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			vh.tv_name.setText(healthGoodsSecondBean.get(position)
					.getPro_name());
			// info is rendered as HTML, so its markup shows as styled text rather than raw tags.
			vh.tv_content.setText(Html.fromHtml(healthGoodsSecondBean.get(
					position).getInfo()));
			vh.tv_money.setText(healthGoodsSecondBean.get(position).getPrice());
			MyImageLoader.display(context, vh.ima_avatar, healthGoodsSecondBean
					.get(position).getImg());
			return v;
		}

	}

	@SuppressWarnings("unused")
	public class mGVAdapter extends BaseAdapter {
		LayoutInflater inf;

		public mGVAdapter(Context c) {
			inf = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return healthGoodsFirstBean.size();
		}

		@Override
		public Object getItem(int index) {
			return healthGoodsFirstBean.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				// Same holder pattern as the list adapter, but it fills only the fields ending in
				// 2.
				v = inf.inflate(R.layout.item_health_goods_gridview, null);
				vh.tv_name2 = (AlwaysMarqueeTextView) v
						.findViewById(R.id.tv_name2);
				vh.tv_money2 = (TextView) v.findViewById(R.id.tv_money2);
				vh.tv_num2 = (TextView) v.findViewById(R.id.tv_num2);
				vh.ima_avatar2 = (ImageView) v.findViewById(R.id.ima_avatar2);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			vh.tv_name2
					.setText(healthGoodsFirstBean.get(position).getPro_name());
			// getVisit_num is shown as text straight from the bean.
			vh.tv_num2
					.setText(healthGoodsFirstBean.get(position).getVisit_num());
			vh.tv_money2.setText(healthGoodsFirstBean.get(position).getPrice());
			MyImageLoader.display(context, vh.ima_avatar2, healthGoodsFirstBean
					.get(position).getImg());
			return v;
		}

	}

	/**
	 * One holder class serves both adapters. Each adapter fills and reads only its own subset of
	 * fields.
	 */
	public class ViewHolder {
		TextView tv_name, tv_content, tv_ok, tv_money;
		TextView tv_num2, tv_money2;
		AlwaysMarqueeTextView tv_name2;
		ImageView ima_avatar;
		ImageView ima_avatar2;
	}

	public class mOnItemClick implements AdapterView.OnItemClickListener {
		/**
		 * index selects the data source: 1 reads healthGoodsSecondBean and 2 reads
		 * healthGoodsFirstBean. Any other value makes a tap do nothing.
		 */
		int index;

		public mOnItemClick(int num) {
			index = num;
		}

		/**
		 * The visit is recorded, then the detail screen opens even if the user is not logged in.
		 * The bean goes into the intent as a Serializable.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (index == 1) {
				// Index 1 pairs with TYPE 0, so the recorded id and the bean sent as the extra
				// come from the same list and position.
				ZJLLJLloadHttpData(0, position);
				Intent intent = new Intent(HealthGoodsActivity.this,
						OffenCardDetailActivity.class);
				intent.putExtra("PRO", healthGoodsSecondBean.get(position));
				intent.putExtra("TITLE", "示例卡详情");
				startActivity(intent);
			} else if (index == 2) {// 产品页
				// The record request is asynchronous, so the detail activity starts without
				// waiting for it.
				ZJLLJLloadHttpData(1, position);
				Intent intent = new Intent(HealthGoodsActivity.this,
						OffenCardDetailActivity.class);
				intent.putExtra("PRO", healthGoodsFirstBean.get(position));
				intent.putExtra("TITLE", "产品详情");
				startActivity(intent);
			}
		}

	}

	/**
	 * The refresh indicator is closed at once, before the reload. The new data arrives later
	 * through loadHttpData's callback.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (view == mLVAbPullToRefreshView) {
			mLVAbPullToRefreshView.onHeaderRefreshFinish();
			loadHttpData(0);
		} else if (view == mGVAbPullToRefreshView) {
			mGVAbPullToRefreshView.onHeaderRefreshFinish();
			loadHttpData(1);
		}
	}

	/**
	 * The footer indicator is closed at once and no further page is requested.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if (view == mLVAbPullToRefreshView) {
			mLVAbPullToRefreshView.onFooterLoadFinish();
		} else if (view == mGVAbPullToRefreshView) {
			mGVAbPullToRefreshView.onFooterLoadFinish();
		}
	}
}
