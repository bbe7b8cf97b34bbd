/*
 * Builds the home screen: a ListView of recommended news whose header holds a banner carousel,
 * four shortcut tiles, and cloud and video entries, with a scan icon outside the list.
 * onCreateView wires the views and then calls loadHttpData for the banner (1) and then for the
 * news (2). Each load first shows the JSON cached in SharePrefUtil under "homeBanner" or
 * "homeNews", then requests fresh data. serverJson writes the raw response back under that key,
 * and onSuccess redraws. The header stays hidden until cached news is shown or the news request
 * finishes.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CarouselPicture;
import com.dorvivan.yijianbao.bean.CarouselPictureBean;
import com.dorvivan.yijianbao.bean.RecommendedNews;
import com.dorvivan.yijianbao.bean.RecommendedNewsBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.HealthGoodsActivity;
import com.dorvivan.yijianbao.ui.MipcaActivityCapture;
import com.dorvivan.yijianbao.ui.NewsWebViewActivity;
import com.dorvivan.yijianbao.ui.TheDoctorActivity;
import com.dorvivan.yijianbao.ui.VIPVisitActivity;
import com.dorvivan.yijianbao.ui.YiMengTongActivity;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: 首页 - HomeFragment.java
 * 描述：首页
 */
public class HomeFragment extends Fragment{

	private String TAG="zf";
	private MainActivity mActivity;
	private AbSlidingPlayView mSlidingPlayView;
	private ListView lv;
	private View view1, view2,view3,view4;
	private LinearLayout rl1,rl2,rl3,rl4;
	private RelativeLayout rl_cloud,rl_video;
	private mAdapter adapter;
	private View view,headView;
	ViewPager vp;

	private ImageView ima1,ima2,ima3,ima4;
	private List<CarouselPictureBean> carouselPictureBean = new ArrayList<CarouselPictureBean>();// 轮播图片
	private List<RecommendedNewsBean> recommendedNewsBean = new ArrayList<RecommendedNewsBean>();// 热门推荐
	private List<View> viewlist;
	/**
	 * Read once in onCreateView, and loadHttpData uses it to choose between LoginState.uid and
	 * IMEI. A login change after the view is built is therefore seen only when the view is created
	 * again.
	 */
	private Boolean isLogin=false;
	private String id,IMEI;
	private ImageView ima_saoyisao;
	/**
	 * Sent as the page number of the news request. Nothing in this class changes it from 0, so the
	 * first page is always requested.
	 */
	private int pageNum=0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any activity other than MainActivity.
		this.mActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_layout, null);
		headView = View.inflate(getActivity(),R.layout.home_fragment_listview_head, null);
		// The header stays hidden until news can be shown; loadHttpData(2) makes it visible.
		headView.setVisibility(View.GONE);

		// The IMEI, or ANDROID_ID where it is refused, is the request id for users who are not
		// logged in.
		IMEI = TelePhoneUtils.getTeltPhoneDevice(mActivity);
		isLogin = LoginState.getLogin();

		rl1 = (LinearLayout) headView.findViewById(R.id.rl1);
		rl2 = (LinearLayout) headView.findViewById(R.id.rl2);
		rl3 = (LinearLayout) headView.findViewById(R.id.rl3);
		rl4 = (LinearLayout) headView.findViewById(R.id.rl4);
		rl_cloud = (RelativeLayout) headView.findViewById(R.id.rl_cloud);
		rl_video = (RelativeLayout) headView.findViewById(R.id.rl_video);

		ima1 = (ImageView) headView.findViewById(R.id.ima1);
		ima2 = (ImageView) headView.findViewById(R.id.ima2);
		ima3 = (ImageView) headView.findViewById(R.id.ima3);
		ima4 = (ImageView) headView.findViewById(R.id.ima4);
		
		ima_saoyisao = (ImageView) view.findViewById(R.id.ima_saoyisao);

		lv = (ListView) view.findViewById(R.id.lv);

		lv.setOnItemClickListener(new mOnItemClick());
		// The header is added before setAdapter, which older Android versions require. It also
		// takes list position 0, which shifts every news row down by one.
		lv.addHeaderView(headView);

		mSlidingPlayView = (AbSlidingPlayView) headView.findViewById(R.id.mSlidingPlayView);
		mSlidingPlayView.setPadding(0, 0, 0, 0);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mSlidingPlayView.startPlay();

		mSlidingPlayView.setParentListView(lv);

		rl1.setOnClickListener(new mOnClick());
		rl2.setOnClickListener(new mOnClick());
		rl3.setOnClickListener(new mOnClick());
		rl4.setOnClickListener(new mOnClick());
		
		rl_cloud.setOnClickListener(new mOnClick());
		rl_video.setOnClickListener(new mOnClick());
		ima_saoyisao.setOnClickListener(new mOnClick());

		// The adapter must exist before loadHttpData runs, because the cached path calls
		// adapter.notifyDataSetChanged immediately.
		adapter =new mAdapter(getActivity());
		lv.setAdapter(adapter);

		loadHttpData(1);
		loadHttpData(2);

		return view;
	}

	/**
	 * Fills the carousel with two center-cropped local drawable banners instead of server
	 * pictures.
	 */
	private void fillSlidingPlayView() {

		ImageView iv1 = new ImageView(getActivity());
		iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv1.setBackgroundResource(R.drawable.home_banner_one);

		ImageView iv2 = new ImageView(getActivity());
		iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv2.setBackgroundResource(R.drawable.home_banner_two);

		mSlidingPlayView.addView(iv1);
		mSlidingPlayView.addView(iv2);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/*** 加载网络数据 1：视图数据 */
	public void loadHttpData(int type) {

		// id is recomputed on every call: it is the logged-in uid when isLogin is true, and the
		// stored IMEI otherwise.
		if (isLogin) {
			id = LoginState.uid;
		} else {
			id = IMEI;
		}

		final HttpApi http = new HttpApi(getActivity());
		if (type == 1) {
			TypeToken<CarouselPicture> typeToken = new TypeToken<CarouselPicture>() {};

			String json=SharePrefUtil.getString(getActivity(), "homeBanner", "");

			// If cached JSON exists, it is parsed and shown immediately, so the banner appears
			// before the network answers. The request below later replaces it.
			if (!"".equals(json)) {
				CarouselPicture jsonBean=JsonUtils.toBean(json, typeToken);
				homeBanner(jsonBean);
			}

			http.viewPagerPicture("1", 0,new MyJsonAbStringHttpResponseListener<CarouselPicture>(getActivity(), false, typeToken) {

				@Override
				public void onSuccess(CarouselPicture jsonBean) {
					homeBanner(jsonBean);
				}

				@Override
				public void serverJson(String content) {
					// Stores the raw response text so the next load can show it before its own
					// request returns.
					SharePrefUtil.saveString(this.context, "homeBanner", content);
				}

			});

		} else if (type == 2) {
			TypeToken<RecommendedNews> typeToken = new TypeToken<RecommendedNews>() {};

			String json=SharePrefUtil.getString(getActivity(), "homeNews", "");
			if (!"".equals(json)) {
				RecommendedNews jsonBean=JsonUtils.toBean(json, typeToken);
				recommendedNewsBean=jsonBean.getData();
				adapter.notifyDataSetChanged();
				// With cached news present, the header is shown at once instead of waiting for
				// onFinish.
				headView.setVisibility(View.VISIBLE);
			}

			http.homePageNews(isLogin,"0","1",pageNum, 0, id, new MyJsonAbStringHttpResponseListener<RecommendedNews>(getActivity(), false, typeToken) {

				@Override
				public void onSuccess(RecommendedNews jsonBean) {
					// The response list replaces recommendedNewsBean wholesale rather than being
					// appended to it.
					recommendedNewsBean = jsonBean.getData();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void serverJson(String content) {
					SharePrefUtil.saveString(this.context, "homeNews", content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Runs when the request ends, so the header appears even when there was no
					// cache to show.
					headView.setVisibility(View.VISIBLE);
				}

			});
		}
	}
	
	/**
	 * Runs once for the cached banner and again for the fresh response, so it can run twice per
	 * load; each run replaces the pages.
	 */
	private void homeBanner(CarouselPicture jsonBean) {
		// The response list becomes the carousel's source, and one page is inflated per entry.
		carouselPictureBean = jsonBean.getData();

		List<View> pages = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater
				.from(mActivity);
		for (int i = 0; i < carouselPictureBean.size(); i++) {
			View page = inflater.inflate(
					R.layout.view_home_activity_viewpager1, null);
			ImageView ima = (ImageView) page.findViewById(R.id.ima);

			MyImageLoader.displayHomeBanner(
					mActivity,
					ima, carouselPictureBean.get(i).getImg());
			pages.add(page);
		}
		// Old pages are removed only after the new ones are built, and then the new list is added
		// in one call. A response with no pictures leaves the carousel empty.
		mSlidingPlayView.removeAllViews();
		mSlidingPlayView.addViews(pages);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() == null)
			return;
		// Before the view exists this returns early. Afterwards the root view is hidden whenever
		// the fragment is not the menu-visible one.
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	// 首页视图
	public class mAdapter extends BaseAdapter {
		LayoutInflater inf;

		public mAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Only news entries are counted, not the header. Adapter position p is therefore
			// ListView position p + 1.
			return recommendedNewsBean.size();
		}

		@Override
		public Object getItem(int position) {
			return recommendedNewsBean.get(position);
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
				convertView = inf.inflate(R.layout.item_home_listview, null);
				vh.list_bg = (LinearLayout) convertView.findViewById(R.id.list_bg);
				vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Rows alternate colors: even positions, starting with the first news item at 0, get
			// white, and odd positions get the list_gary color.
			if (position % 2 == 0)
				vh.list_bg.setBackgroundColor(Color.WHITE);
			else
				vh.list_bg.setBackgroundColor(getResources().getColor(R.color.list_gary));

			MyImageLoader.displayNews(
					getActivity(),
					vh.ima_avatar, recommendedNewsBean.get(position).getImg());

			vh.tv_title.setText(recommendedNewsBean.get(position).getTitle());
			vh.tv_content.setText(recommendedNewsBean.get(position).getInfo());
			return convertView;
		}
	}

	/**
	 * Holder shared by all news rows; its fields are filled once per inflated row and reused on
	 * recycle.
	 */
	static class ViewHolder {
		ImageView ima_avatar;

		TextView tv_title,tv_content;

		LinearLayout list_bg;
	}

	public class mOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position 0 is the list header
			if (position < 1)
				return;
			// Subtracting 1 skips the header: tapping the first news row gives position 1, which
			// opens entry 0. The entry's weburl is passed under the extra key "id".
			startActivity(new Intent(getActivity(), NewsWebViewActivity.class).putExtra("id", recommendedNewsBean.get(position-1).getWeburl()));
		}
	}

	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views are matched by identity against the fields set in onCreateView. rl1 and
			// rl_cloud both open TheDoctorActivity with is_video "0", and rl_video opens it with
			// "1".
			if (v == rl1) {
				startActivity(new Intent(getActivity(), TheDoctorActivity.class).putExtra("is_video", "0"));
			} else if (v == rl2) {
				startActivity(new Intent(getActivity(), VIPVisitActivity.class));
			}  else if (v == rl3) {
				startActivity(new Intent(getActivity(), HealthGoodsActivity.class));
			} else if (v == rl4) {
				startActivity(new Intent(getActivity(), YiMengTongActivity.class));
			} else if (v == rl_cloud) {
				startActivity(new Intent(getActivity(), TheDoctorActivity.class).putExtra("is_video", "0"));
			} else if (v == rl_video) {
				startActivity(new Intent(getActivity(), TheDoctorActivity.class).putExtra("is_video", "1"));
			} else if (v == ima_saoyisao) {
				startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
			}
		}

	}
}
