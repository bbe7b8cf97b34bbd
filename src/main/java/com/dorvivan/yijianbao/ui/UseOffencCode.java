/*
 * Shows two swipeable pages of codes, one built from usableCodes and one from unusableCodes, each
 * a ListView inside a pull-to-refresh view. initView inflates both pages from the same layout and
 * wires their refresh listeners and list click handlers. It then sets up the pager and attaches
 * mLV1Adapter and mLV2Adapter. The header tabs ll1 and ll2 and the pager stay in step both ways:
 * tapping a tab moves the pager, and any page selection restyles the tabs through mOnPageChange.
 * Pulls to refresh or load more are finished at once, so the lists only ever show the fixed
 * arrays.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.dorvivan.yijianbao.R;

import java.util.ArrayList;
import java.util.List;

public class UseOffencCode extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	
	/**
	 * Fixed arrays that drive both the list rows and the counts in the tab titles; with these
	 * values the tabs show 15 and 10.
	 */
	private int[] usableCodes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,13,14,15 };
	private int[] unusableCodes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	private ViewPager vp;
	private TextView tv1, tv2;
	private LinearLayout ll1, ll2;
	private LayoutInflater inf;
	private View view1, view2;
	private ListView lv1, lv2;
	/**
	 * Pages in pager order: index 0 is view1 (the usable list) and index 1 is view2; mPageAdapter
	 * serves views straight from this list.
	 */
	private List<View> viewlist;
	private mPageAdapter adapter;
	private mLV1Adapter lv1Adapter;
	private mLV2Adapter lv2Adapter;
	
	/** 核心组件 */
	private AbPullToRefreshView mLVAbPullToRefreshView = null;
	/**
	 * Refresh view inside view2; the refresh callbacks compare the incoming view against these two
	 * fields to pick which one to finish.
	 */
	private AbPullToRefreshView mGVAbPullToRefreshView = null;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.use_offenc_code_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("使用奥芬码");
	}

	@Override
	protected void initView() {

		vp = (ViewPager) findViewById(R.id.vp);

		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);

		// Counts come from the array lengths, so 15 usable values give a title ending in （15）.
		tv1.setText("可用奥芬码（" + usableCodes.length + "）");
		tv2.setText("不可用奥芬码（" + unusableCodes.length + "）");

		ll1.setOnClickListener(new mOnClick());
		ll2.setOnClickListener(new mOnClick());

		inf = getLayoutInflater();
		viewlist = new ArrayList<View>();
		// Both pages use the same layout, so each page must be searched through its own root for
		// R.id.lv and R.id.mPullRefreshView; they are not in the activity's view tree until the
		// pager adds them.
		view1 = inf.inflate(R.layout.health_goods_viewpager2, null);
		view2 = inf.inflate(R.layout.health_goods_viewpager2, null);
		viewlist.add(view1);
		viewlist.add(view2);




		lv2 = (ListView) view2.findViewById(R.id.lv);
		// Index 2 marks the second list; mOnItemClick treats any value other than 1 as this list.
		lv2.setOnItemClickListener(new mOnItemClick(2));
		mGVAbPullToRefreshView = (AbPullToRefreshView) view2.findViewById(R.id.mPullRefreshView);
		mGVAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mGVAbPullToRefreshView.setOnFooterLoadListener(this);
		mGVAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		mGVAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));


		lv1 = (ListView) view1.findViewById(R.id.lv);
		lv1.setOnItemClickListener(new mOnItemClick(1));
		mLVAbPullToRefreshView = (AbPullToRefreshView) view1.findViewById(R.id.mPullRefreshView);
		mLVAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mLVAbPullToRefreshView.setOnFooterLoadListener(this);
		mLVAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources()
				.getDrawable(R.drawable.progress_circular));
		mLVAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));


		vp.setOnPageChangeListener(new mOnPageChange());
		adapter = new mPageAdapter();
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);

		lv1Adapter = new mLV1Adapter(this);
		lv1.setAdapter(lv1Adapter);

		lv2Adapter = new mLV2Adapter(this);
		lv2.setAdapter(lv2Adapter);

	}

	@Override
	protected void loadHttpData() {

	}

	/**
	 * Tab click handler that moves the pager and restyles both tabs itself; when the page actually
	 * changes, onPageSelected applies the same styling again, so the two places must be kept
	 * alike.
	 */
	public class mOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == ll1) {
				vp.setCurrentItem(0);
				ll1.setBackgroundResource(R.drawable.shangmiao_lv_button);
				ll2.setBackgroundColor(Color.rgb(255, 255, 255));
				tv1.setTextColor(Color.rgb(255, 255, 255));
				tv2.setTextColor(Color.rgb(125, 125, 125));
			}
			else if (v == ll2) {
				vp.setCurrentItem(1);
				ll2.setBackgroundResource(R.drawable.shangmiao_lv_button);
				ll1.setBackgroundColor(Color.rgb(255, 255, 255));
				tv2.setTextColor(Color.rgb(255, 255, 255));
				tv1.setTextColor(Color.rgb(125, 125, 125));
			}
		}
	}

	/**
	 * Serves the two prebuilt pages from viewlist instead of creating views, so a page removed in
	 * destroyItem is the same instance added back later, with its adapter and listeners still
	 * attached.
	 */
	public class mPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return v == o;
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
	
	
	/**
	 * 
	 * 描述：下拉刷新及加载监听器事件.
	 * 
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// No data is fetched; the matching view is simply told the load is finished so its footer
		// progress stops, and a view matching neither field is ignored.
		if (view == mGVAbPullToRefreshView) {
			mGVAbPullToRefreshView.onFooterLoadFinish();
		}else if(view == mLVAbPullToRefreshView){
			mLVAbPullToRefreshView.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		// Same pattern as onFooterLoad: the header refresh is ended at once for whichever of the
		// two views fired it.
		if (view == mGVAbPullToRefreshView) {
			mGVAbPullToRefreshView.onHeaderRefreshFinish();
		}else if(view == mLVAbPullToRefreshView){
			mLVAbPullToRefreshView.onHeaderRefreshFinish();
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
		 * Runs for swipes and for tab clicks that change the page; getCount is 2, so position 0
		 * highlights ll1 and position 1 highlights ll2.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				ll1.setBackgroundResource(R.drawable.shangmiao_lv_button);
				ll2.setBackgroundColor(Color.rgb(255, 255, 255));
				tv1.setTextColor(Color.rgb(255, 255, 255));
				tv2.setTextColor(Color.rgb(125, 125, 125));
			} else if (position == 1) {
				ll1.setBackgroundColor(Color.rgb(255, 255, 255));
				ll2.setBackgroundResource(R.drawable.shangmiao_lv_button);
				tv2.setTextColor(Color.rgb(255, 255, 255));
				tv1.setTextColor(Color.rgb(125, 125, 125));
			}

		}

	}

	/**
	 * One holder type shared by both list adapters: mLV1Adapter fills only tv_number and
	 * ima_avatar, while mLV2Adapter fills tv_number2, ima_avatar2 and tv_time.
	 */
	public class ViewHolder {

		/**
		 *我的奥芬码
		 */
		TextView tv_number;// 奥芬码
		ImageView ima_avatar;// 商家头像
		/***
		 * 
		 * 使用奥芬码
		 */

		TextView tv_number2;// 已用奥芬码
		ImageView ima_avatar2;// 商家头像
		TextView tv_time;// 使用时间

	}

	public class mLV1Adapter extends BaseAdapter {

		LayoutInflater inf;

		public mLV1Adapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return usableCodes.length;
		}

		@Override
		public Object getItem(int position) {
			return usableCodes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Recycles rows: a new row is inflated and its holder stored as the tag only when
			// convertView is null, otherwise the tagged holder is reused, which works because each
			// ListView only recycles rows its own adapter made.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inf.inflate(R.layout.item_use_offen_code_layout_listview1, null);
				vh.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
				vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The shown number is a fixed digit string with the array value appended as text, so
			// value 3 gives that string followed by 3; no arithmetic is done.
			vh.tv_number.setText("8713548713541495136" + usableCodes[position]);
			return convertView;
		}
	}

	public class mLV2Adapter extends BaseAdapter {

		LayoutInflater inf;

		public mLV2Adapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return unusableCodes.length;
		}

		@Override
		public Object getItem(int position) {
			return unusableCodes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Same recycling pattern as mLV1Adapter, but with the second row layout and the
			// holder's second set of fields.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inf.inflate(R.layout.item_use_offen_code_layout_listview2, null);
				vh.tv_number2 = (TextView) convertView.findViewById(R.id.tv_number);
				vh.ima_avatar2 = (ImageView) convertView.findViewById(R.id.ima_avatar);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Same fixed prefix plus array value as in mLV1Adapter, here taken from unusableCodes.
			vh.tv_number2.setText("8713548713541495136" + unusableCodes[position]);

			return convertView;
		}

	}

	public class mOnItemClick implements AdapterView.OnItemClickListener {

		/**
		 * 1 for lv1 and any other value for lv2, fixed when the listener is attached in initView.
		 */
		int index;

		public mOnItemClick(int i) {
			index = i;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (index == 1) {
				// 我的奥芬码列表
			}
			else {
				// 使用奥芬码列表
			}
		}
	}
}
