/*
 * Shows a message centre with two swipeable pages, a conversation list and a system-message list,
 * each in its own pull-to-refresh view, with two header tabs that switch between them. Both pages
 * come from separate inflations of one layout and are held in pages, which the inner MyPager
 * serves to the ViewPager. currentPage follows the selected page, whether set by a tab tap or a
 * swipe, and decides which list a pull-down or pull-up reloads. loadHttpData sends each request
 * using page or pag as the paging counter, and its callbacks fill the matching adapter and stop
 * that page's refresh indicators.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.sample.AbOuterListView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.ChatBean;
import com.dorvivan.yijianbao.bean.Message;
import com.dorvivan.yijianbao.bean.MessageBean;
import com.dorvivan.yijianbao.bean.MessageChat;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin.OnHuanXiLoginLinistener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.InformationMyAdapter;
import com.dorvivan.yijianbao.ui.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends Fragment implements
		OnClickListener, OnHeaderRefreshListener, OnFooterLoadListener {

	/**
	 * 0 for the conversation page and 1 for the system page; onFooterLoad and onHeaderRefresh
	 * branch on it, so it must match the page on screen.
	 */
	private int currentPage = 0;// 当前页码
	private RelativeLayout mInformation_w;
	private RelativeLayout mInformation_x;
	private TextView mTv_w;
	private TextView mTv_x;
	private ImageView mImageView;
	private ViewPager main_conent;
	/**
	 * Holds the two page views added in iniView, conversation first and system second; MyPager
	 * indexes it by position.
	 */
	private List<View> pages = new ArrayList<>();
	/**
	 * Request modes for loadHttpData: first or refreshed conversation page, further conversation
	 * page, and system messages.
	 */
	private static final int LOAD_START = 0, LOAD_END = 1, LOAD_START_SYS = 2;
	 FragmentManager fragmentManager ;
	private Context context;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before iniView, because initViewSys hands context to the system-message
		// adapter.
		context = getActivity();
		View v = View
				.inflate(getActivity(), R.layout.information_activity, null);
		header_center = (RelativeLayout) v.findViewById(R.id.header_center);
		mImageView = (ImageView) v.findViewById(R.id.header_left);
		mImageView.setVisibility(View.GONE);
		TextView view = new TextView(getActivity());
		view.setText("消息中心");
		view.setTextSize(20);
		view.setTextColor(Color.WHITE);
		// The title is a plain TextView added to the header container in code, with the left
		// header image hidden.
		header_center.addView(view);
		iniView(v);
		return v;
	}

	private void iniView(View v) {
		mInformation_w = (RelativeLayout) v.findViewById(R.id.information_w);
		mInformation_x = (RelativeLayout) v.findViewById(R.id.information_x);
		mTv_w = (TextView) v.findViewById(R.id.tv_w);
		mTv_x = (TextView) v.findViewById(R.id.tv_x);
		mInformation_w.setOnClickListener(this);
		mInformation_x.setOnClickListener(this);

		// Both pages inflate the same layout, so each findViewById in initViewInfo and initViewSys
		// finds the views inside its own copy and the two lists stay independent.
		View huihua = View.inflate(getActivity(), R.layout.information_my, null);
		View xitong = View.inflate(getActivity(), R.layout.information_my, null);
		initViewInfo(huihua);
		initViewSys(xitong);
		pages.add(huihua);
		pages.add(xitong);
		main_conent = (ViewPager) v.findViewById(R.id.main_conent);
		MyPager myPager = new MyPager();
		main_conent.setAdapter(myPager);
		// Keeps currentPage and the tab styling in step when the user swipes; onClick does the
		// same for taps.
		main_conent.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				if (position == 0) {
					mTv_w.setTextColor(getResources().getColor(
							R.color.title_two_check));
					mTv_w.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
					mTv_x.setTextColor(getResources().getColor(
							R.color.title_two_nocheck));
					mTv_x.setBackgroundResource(0);
				} else {
					mTv_x.setTextColor(getResources().getColor(
							R.color.title_two_check));
					mTv_x.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
					mTv_w.setTextColor(getResources().getColor(
							R.color.title_two_nocheck));
					mTv_w.setBackgroundResource(0);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		 // These loads must come after both init methods, because their callbacks use adapter,
		 // adapterSys, rel and both pull views, which are null until then.
		 loadHttpData(LOAD_START);
		 loadHttpData(LOAD_START_SYS);

	}

	// 消息会话列表
	private void initViewInfo(View v) {
		mAbPullToRefreshView = (AbPullToRefreshView) v
				.findViewById(R.id.mPullRefreshView);
		mListView = (AbOuterListView) v.findViewById(R.id.mListView);
		// 设置监听器
		mAbPullToRefreshView.setOnHeaderRefreshListener(InformationFragment.this);
		mAbPullToRefreshView.setOnFooterLoadListener(InformationFragment.this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		datas = new ArrayList<ChatBean>();

		adapter = new InformationMyAdapter(getActivity(), datas);
		mListView.setAdapter(adapter);
		// position is final so that the login callback can still open the chat for the row that
		// was tapped.
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// If the chat connection is down, it logs in as ChatUser.userId first and opens
				// the chat only when the login reports success; a failed login opens nothing.
				if (EMChatManager.getInstance().isConnected()) {
					startChatActivity(position);
				} else {
					HuanXiNoLogin.login(getActivity(), ChatUser.userId,
							new OnHuanXiLoginLinistener() {
								@Override
								public void loginState(Boolean islogin) {
									if (islogin) {
										startChatActivity(position);
									}
								}
							});
				}
			}
		});
	}

	// 系统消息
	private void initViewSys(View v) {
		mAbPullToRefreshViewSys = (AbPullToRefreshView) v
				.findViewById(R.id.mPullRefreshView);
		mListViewSys = (AbOuterListView) v.findViewById(R.id.mListView);
		rel = (RelativeLayout) v.findViewById(R.id.rel);
		adapterSys = new SystemMessageAdapter(context, Messages);
		mListViewSys.setAdapter(adapterSys);
		// 设置监听器
		mAbPullToRefreshViewSys.setOnHeaderRefreshListener(InformationFragment.this);
		mAbPullToRefreshViewSys.setOnFooterLoadListener(InformationFragment.this);
		// 设置进度条的样式
		mAbPullToRefreshViewSys.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshViewSys.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	// 从网络加载数据
	private void loadHttpData(int type) {
		HttpApi http = new HttpApi(getActivity());
		TypeToken<MessageChat> token = new TypeToken<MessageChat>() {
		};
		switch (type) {
		case LOAD_START:
			// A first or refreshed load always asks for page 0, whatever value page held before.
			page = 0;
			// 网络获取数据
			http.messageChat(Integer.valueOf(LoginState.getUid()), page,
					limit, new MyJsonAbStringHttpResponseListener<MessageChat>(
							getActivity(), token, false, false) {
						@Override
						public void onSuccess(MessageChat jsonBean) {
							// Replaces the list instead of appending; after this, datas is the
							// list handed to adapter.setDatas, and the LOAD_END branch later
							// extends that list.
							datas = jsonBean.getData();
							adapter.setDatas(datas);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					});
			break;
		case LOAD_END:
			// 网络获取数据
			http.messageChat(Integer.valueOf(LoginState.getUid()), page,
					limit, new MyJsonAbStringHttpResponseListener<MessageChat>(
							getActivity(), token, false, false) {
						@Override
						public void onSuccess(MessageChat jsonBean) {
							// Appends the next page to datas. startChatActivity reads rows from
							// datas by list position, so datas must stay in the order the adapter
							// shows.
							datas.addAll(jsonBean.getData());
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					});
			break;
		case LOAD_START_SYS:
			TypeToken<Message> tipsToken = new TypeToken<Message>() {
			};
			// The system list pages with pag, not page; onFooterLoad and onHeaderRefresh set pag
			// and isx before this call.
			http.MessageTips(LoginState.uid, pag, 0,
					new MyJsonAbStringHttpResponseListener<Message>(
							getActivity(), tipsToken, false, false) {
						@Override
						public void onSuccess(Message jsonBean) {
							// isx is 1 after a pull-up and 0 after a pull-down or on the first
							// load. Messages stays the adapter's list, which a pull-down clears.
							if (isx == 1) {
								adapterSys.addDatas(jsonBean.getData());
								adapterSys.notifyDataSetChanged();
							} else {
								Messages.addAll(jsonBean.getData());
								adapterSys.notifyDataSetChanged();
							}
							// rel is hidden, and the list shown, only after a successful system
							// response.
							mListViewSys.setVisibility(View.VISIBLE);
							rel.setVisibility(View.GONE);
						}

						@Override
						public void onFinish() {
							// Stops both indicators of the system page, whichever gesture started
							// the load.
							super.onFinish();
							mAbPullToRefreshViewSys.onFooterLoadFinish();
							mAbPullToRefreshViewSys.onHeaderRefreshFinish();
						}
					});
			break;
		default:
			break;
		}
	}

	private InformationMyAdapter adapter;// 消息会话列表的适配器
	private List<ChatBean> datas; // 数据

	private AbPullToRefreshView mAbPullToRefreshView = null;// 消息会话列表下拉刷新控件
	private AbPullToRefreshView mAbPullToRefreshViewSys = null;// 系统消息下拉刷新控件
	private AbOuterListView mListView = null;// 消息会话列表列表
	private AbOuterListView mListViewSys = null;// 系统消息列表

	private RelativeLayout rel;

	private SystemMessageAdapter adapterSys;
	private int page = 0;
	private int limit = 0;

	// 跳转会话界面
	private void startChatActivity(int position) {
		// Reads the tapped row from datas by position and passes its fields to the chat screen as
		// extras.
		ChatUser.setToUserId(datas.get(position).getId());
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", ChatUser.toUserId);
		intent.putExtra("id", datas.get(position).getId());
		intent.putExtra("name", datas.get(position).getDoctor_name());
		intent.putExtra("img", datas.get(position).getImg());
		intent.putExtra("is", "0");
		intent.putExtra("dz", datas.get(position).getHos_name());
		intent.putExtra("pname", datas.get(position).getName());
		intent.putExtra("is_attention", datas.get(position).getIs_attention());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Tab taps set currentPage and the styling directly. setCurrentItem also fires
		// onPageSelected when the page actually changes, which applies the same styling again.
		switch (v.getId()) {
		case R.id.information_w:
			currentPage = 0;
			main_conent.setCurrentItem(0);
			mTv_w.setTextColor(getResources().getColor(R.color.title_two_check));
			mTv_w.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			mTv_x.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			mTv_x.setBackgroundResource(0);
			break;
		case R.id.information_x:
			currentPage = 1;
			main_conent.setCurrentItem(1);
			mTv_x.setTextColor(getResources().getColor(R.color.title_two_check));
			mTv_x.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
			mTv_w.setTextColor(getResources().getColor(R.color.title_two_nocheck));
			mTv_w.setBackgroundResource(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// On the system page a pull-up advances pag and sets isx to 1 so the response is appended;
		// on the conversation page it advances page. For example, after a refresh page is 0, so
		// the first pull-up requests page 1 and the next one requests page 2.
		if (currentPage == 1) {
			if (pag == 0) {
				pag = 1;
			} else {
				pag++;
			}
			isx = 1;
			loadHttpData(LOAD_START_SYS);
		} else {
			if (page == 0) {
				page = 1;
			} else {
				page++;
			}
			loadHttpData(LOAD_END);
		}

	}

	/**
	 * The list behind adapterSys; a pull-down clears it and the load callbacks append to it.
	 */
	private List<MessageBean> Messages = new ArrayList<>();
	private int isx = 0;
	private int pag = 0;// Tips 分页记载用的；

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down resets the paging counter of the current page. For the system list it also
		// clears Messages and sets isx to 0 before reloading.
		if (currentPage == 1) {
			pag = 0;
			isx = 0;
			Messages.clear();
			loadHttpData(LOAD_START_SYS);
		} else {
			page = 0;
			loadHttpData(LOAD_START);
		}
	}

	@Override
	public void onResume() {
		// Requests the first conversation page every time the fragment resumes, including the
		// first show, for which iniView has already sent the same request. The system list is not
		// reloaded here.
		loadHttpData(LOAD_START);
		super.onResume();
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (this.getView() != null) {
			this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Serves the prebuilt page views without creating any. instantiateItem returns the view itself
	 * as the key, which is why isViewFromObject can compare by identity.
	 */
	private class MyPager extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}
	}

	private RelativeLayout header_center;
}
