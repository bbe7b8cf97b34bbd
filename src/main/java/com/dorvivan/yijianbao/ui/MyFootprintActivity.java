/*
 * Shows the logged-in user's footprint history on two swipeable pages: doctor records in a list on
 * page 0 and goods records in a grid on page 1. initView inflates both pages, wires their
 * pull-to-refresh views, adapters and tab headers, then calls loadHttpData once per page.
 * loadHttpData requests each record type through HttpApi.WDZJ, replaces the matching list field on
 * success, notifies its adapter and ends that page's refresh animations. Tab clicks and page
 * swipes both go through setCheckState, so the highlighted header follows the visible page.
 * Pulling down on either page reloads both lists, while pulling up only ends the footer animation.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.dorvivan.yijianbao.bean.DoctorFootprint;
import com.dorvivan.yijianbao.bean.DoctorFootprintBean;
import com.dorvivan.yijianbao.bean.GoodsFootprint;
import com.dorvivan.yijianbao.bean.GoodsFootprintBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.DateUtils;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的足迹
 */
public class MyFootprintActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private LayoutInflater inf;
	private ViewPager vp;
	/**
	 * Pages in pager order: index 0 is view1, which holds the doctor ListView, and index 1 is
	 * view2, which holds the goods GridView. mPageAdapter reads this list directly.
	 */
	private List<View> viewlist;
	private mPageAdapter adapter;

	private View view1, view2;

	/**
	 * Tab headers; a click on ll1 or ll2 switches the pager, and tv1 and tv2 are the labels that
	 * setCheckState recolours.
	 */
	private RelativeLayout ll1, ll2;

	private TextView tv1, tv2;

	private ListView lv;
	private mLVAdapter lvAdapter;

	private GridView gv;
	private mGVAdapter gvAdapter;

	// 下拉刷新控件
	private AbPullToRefreshView mLVAbPullToRefreshView = null;
	/**
	 * One pull-to-refresh view per page. The callbacks compare their view argument against these
	 * two fields to tell which page fired.
	 */
	private AbPullToRefreshView mGVAbPullToRefreshView = null;

	/**
	 * Both lists start empty, so the adapters report zero items until the first response. A
	 * successful response reassigns the list rather than appending to it. The adapters read these
	 * fields on every call, so a reassignment followed by notifyDataSetChanged is enough.
	 */
	private List<DoctorFootprintBean> doctorFootprintBean = new ArrayList<DoctorFootprintBean>();
	private List<GoodsFootprintBean> goodsFootprintBean = new ArrayList<GoodsFootprintBean>();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.mine_footprint_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("我的足迹");
	}

	@Override
	protected void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		ll1 = (RelativeLayout) findViewById(R.id.ll1);
		ll2 = (RelativeLayout) findViewById(R.id.ll2);

		ll1.setOnClickListener(new mOnClick());
		ll2.setOnClickListener(new mOnClick());

		inf = getLayoutInflater();
		viewlist = new ArrayList<View>();
		view1 = inf.inflate(R.layout.health_goods_viewpager2, null);
		view2 = inf.inflate(R.layout.health_goods_viewpager1, null);
		viewlist.add(view1);
		viewlist.add(view2);

		// Lookups are scoped to each inflated page because both pages use the same id
		// R.id.mPullRefreshView; an activity-wide findViewById could not tell them apart.
		gv = (GridView) view2.findViewById(R.id.gv);
		gv.setOnItemClickListener(new mOnItemClick(2));
		mGVAbPullToRefreshView = (AbPullToRefreshView) view2.findViewById(R.id.mPullRefreshView);
		mGVAbPullToRefreshView.setOnHeaderRefreshListener(MyFootprintActivity.this);
		mGVAbPullToRefreshView.setOnFooterLoadListener(MyFootprintActivity.this);
		mGVAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(MyFootprintActivity.this.getResources().getDrawable(R.drawable.progress_circular));
		mGVAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(MyFootprintActivity.this.getResources().getDrawable(R.drawable.progress_circular));

		lv = (ListView) view1.findViewById(R.id.lv);
		lv.setOnItemClickListener(new mOnItemClick(1));
		mLVAbPullToRefreshView = (AbPullToRefreshView) view1.findViewById(R.id.mPullRefreshView);
		mLVAbPullToRefreshView.setOnHeaderRefreshListener(MyFootprintActivity.this);
		mLVAbPullToRefreshView.setOnFooterLoadListener(MyFootprintActivity.this);
		mLVAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(MyFootprintActivity.this.getResources().getDrawable(R.drawable.progress_circular));
		mLVAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(MyFootprintActivity.this.getResources().getDrawable(R.drawable.progress_circular));

		vp.setOnPageChangeListener(new mOnPageChange());
		adapter = new mPageAdapter();
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);

		// The adapters must exist before the loads below, because the response callbacks call
		// lvAdapter and gvAdapter.
		lvAdapter = new mLVAdapter(this);
		lv.setAdapter(lvAdapter);
		gvAdapter = new mGVAdapter(this);
		gv.setAdapter(gvAdapter);
		
		
		// Two independent requests, one per page. Responses may arrive in either order, since each
		// one touches only its own list, adapter and refresh view.
		loadHttpData(0);
		loadHttpData(1);
		
	}

	@Override
	protected void loadHttpData(final int state) {
		if (LoginState.login) {
			HttpApi http = new HttpApi(context);

			// 医生足迹
			if (state == 0) {
				// The anonymous subclass records DoctorFootprint as a runtime type, which the
				// listener uses to parse the response.
				TypeToken<DoctorFootprint> token = new TypeToken<DoctorFootprint>() {
				};
				// The second argument picks the record type: "0" here is parsed as
				// DoctorFootprint, and "1" below as GoodsFootprint.
				http.WDZJ(LoginState.uid, "0", new MyJsonAbStringHttpResponseListener<DoctorFootprint>(context, token) {
					@Override
					public void onSuccess(DoctorFootprint jsonBean) {
						doctorFootprintBean = jsonBean.getData();
						lvAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Both the header and the footer animation are ended, because the same
						// load serves the first load, a pull-down and any later request.
						mLVAbPullToRefreshView.onHeaderRefreshFinish();
						mLVAbPullToRefreshView.onFooterLoadFinish();
					}
				});

			}
			// 商品足迹
			else if (state == 1) {
				TypeToken<GoodsFootprint> token = new TypeToken<GoodsFootprint>() {
				};
				http.WDZJ(LoginState.uid, "1", new MyJsonAbStringHttpResponseListener<GoodsFootprint>(context, token) {
					@Override
					public void onSuccess(GoodsFootprint jsonBean) {
						goodsFootprintBean = jsonBean.getData();
						gvAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						mGVAbPullToRefreshView.onHeaderRefreshFinish();
						mGVAbPullToRefreshView.onFooterLoadFinish();
					}
				});

			}
		} else {
			NoLoginUtils.userNoLogin(context);
		}// if login end

	}

	/**
	 * checkId 1 highlights tv1, the doctor tab, and 2 highlights tv2. A background of 0 removes
	 * the indicator from the other label. Any other value changes nothing.
	 */
	private void setCheckState(int checkId) {
		switch (checkId) {
		case 1:
			tv1.setTextColor(getResources().getColor(R.color.title_two_check));
			tv2.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv1.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			tv2.setBackgroundResource(0);
			break;
		case 2:
			tv2.setTextColor(getResources().getColor(R.color.title_two_check));
			tv1.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			tv2.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			tv1.setBackgroundResource(0);
			break;
		}
	}

	/**
	 * A single holder type serves both adapters. List rows fill the first six fields and grid
	 * cells fill the last four; the fields a row does not use stay null.
	 */
	public class ViewHolder {
		RelativeLayout rl_bg;
		TextView tv_name;
		ImageView ima_avatar;
		TextView tv_zhiwei;
		TextView tv_content;
		ImageView ima_right;

		AlwaysMarqueeTextView tv_name2;
		TextView tv_money2;
		TextView tv_num2;
		ImageView ima_avatar2;
	}

	public class mLVAdapter extends BaseAdapter {

		LayoutInflater inf;

		public mLVAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return doctorFootprintBean.size();
		}

		@Override
		public Object getItem(int position) {
			return doctorFootprintBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * New rows inflate the layout and cache their child views in the tag. Recycled rows reuse
		 * that holder, which works because this list only receives rows built by this adapter.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inf.inflate(R.layout.item_mine_footprint_activity_listview, null);

				vh.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);
				vh.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.ima_right = (ImageView) convertView.findViewById(R.id.ima_right);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_name.setText(doctorFootprintBean.get(position).getDoctor_name());
			// The doctor's getName value goes into tv_zhiwei, below the doctor's own name.
			vh.tv_zhiwei.setText(doctorFootprintBean.get(position).getName());
			vh.tv_content.setText(doctorFootprintBean.get(position).getSign());

			// 图片
			MyImageLoader.display(context, vh.ima_avatar, doctorFootprintBean.get(position).getImg());

			return convertView;
		}
	}

	public class mGVAdapter extends BaseAdapter {

		LayoutInflater inf;

		public mGVAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return goodsFootprintBean.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsFootprintBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inf.inflate(R.layout.item_mine_footprint_activity_gridview, null);

				vh.tv_name2 = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_name2);
				vh.tv_money2 = (TextView) convertView.findViewById(R.id.tv_money2);
				vh.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
				vh.ima_avatar2 = (ImageView) convertView.findViewById(R.id.ima_avatar2);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_name2.setText(goodsFootprintBean.get(position).getPro_name());
			vh.tv_money2.setText(goodsFootprintBean.get(position).getPrice());
			// Despite its name, tv_num2 shows the record's creation time, formatted by DateUtils.
			vh.tv_num2.setText(DateUtils.getStrTime(goodsFootprintBean.get(position).getCreate_time()));

			// 图片
			MyImageLoader.display(context, vh.ima_avatar2, goodsFootprintBean.get(position).getImg());

			return convertView;
		}
	}

	/**
	 * Keeps the header highlight in step with swipes: position 0 maps to checkId 1 and position 1
	 * maps to checkId 2.
	 */
	public class mOnPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				setCheckState(1);
			} else if (position == 1) {
				setCheckState(2);
			}
		}
	}

	/**
	 * Pages over the fixed, pre-inflated viewlist. isViewFromObject compares by identity, because
	 * instantiateItem returns the page View itself as the key.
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
		 * Adds the existing page instead of building one. destroyItem removes it again, so the
		 * same View can be added later, since a View can have only one parent.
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

	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// setCurrentItem also fires onPageSelected when the page actually changes, so the
			// highlight may be set twice. The direct call still covers a click on the tab that is
			// already showing.
			if (v == ll1) {
				vp.setCurrentItem(0);
				setCheckState(1);
			} else if (v == ll2) {
				vp.setCurrentItem(1);
				setCheckState(2);
			}
		}

	}

	public class mOnItemClick implements AdapterView.OnItemClickListener {
		/**
		 * Set to 1 for the doctor list and 2 for the goods grid in initView.
		 */
		int index = 0;

		public mOnItemClick(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (index == 1) {
			} else if (index == 2) {
			}

		}
	}

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
    	// The pulled view's header animation is ended at once, before any data arrives. Both pages
    	// then reload whichever one was pulled, and each request's onFinish ends the animations
    	// again.
    	if(view == mGVAbPullToRefreshView){
    		mGVAbPullToRefreshView.onHeaderRefreshFinish();
    	}else if(view == mLVAbPullToRefreshView){
    		mLVAbPullToRefreshView.onHeaderRefreshFinish();
    	}
    	
    	loadHttpData(0);
		loadHttpData(1);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
    	// Only the footer animation is stopped; nothing more is loaded, because each request
    	// already returns a whole list that replaces the previous one.
    	if(view == mGVAbPullToRefreshView){
    		mGVAbPullToRefreshView.onFooterLoadFinish();
    	}else if(view == mLVAbPullToRefreshView){
    		mLVAbPullToRefreshView.onFooterLoadFinish();
    	}
    }

}
