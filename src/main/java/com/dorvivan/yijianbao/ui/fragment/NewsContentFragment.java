/*
 * Shows one news category as a pull-to-refresh list with a banner image as the list header. The
 * arguments supply the category id and the banner image. The root view is inflated once and kept
 * in a field; later onCreateView calls reuse it after detaching it from its old parent, so setup
 * and the first fetch happen once per fragment instance. GetnewsData loads the first batch, which
 * a header refresh also triggers after clearing the list. onFooterLoad appends the next page and
 * advances currentPage. Each request identifies the user by uid when logged in, or by the device
 * id otherwise.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sample.AbOuterListView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.NewsList;
import com.dorvivan.yijianbao.bean.NewsListBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.NewsWebViewActivity;
import com.dorvivan.yijianbao.ui.adapter.NewsListAdapter;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;

import java.util.ArrayList;
import java.util.List;

public  class NewsContentFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	private String type_id;
	private String imei;
	private String id;
	private String imgId;
	String img;
	private View  view;
	private ImageView newstp;
	/**
	 * Read again on every onCreateView, but each request reads it when it is made to choose its
	 * id.
	 */
	private Boolean isLogin = false;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private AbOuterListView mListView = null;
	private NewsListAdapter adapter;
	/**
	 * Last page appended. A footer load asks for currentPage + 1 and increments only on success,
	 * so a failed load asks for the same page again. For example, after the first load it is 0,
	 * the footer asks for "1", and on success it becomes 1.
	 */
	private int currentPage = 0;
	private List<NewsListBean> newsListBean = new ArrayList<NewsListBean>();
	// As a tab page it hides itself when another tab is chosen, like the other tab fragments.
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() == null)
			return;
		getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle, otherwise reading type_id throws
		// a NullPointerException.
		Bundle mBundle = getArguments();
		type_id = mBundle.getString("type_id");
		img = mBundle.getString("img");
		imgId = mBundle.getString("imgId");
		isLogin = LoginState.getLogin();
		// The device id (ANDROID_ID where the IMEI is refused) is the request id for users who are
		// not logged in.
		imei = TelePhoneUtils.getTeltPhoneDevice(getActivity());
		// Only the first call inflates, builds the list and fetches; later calls return the same
		// view with its loaded items.
		if ( view == null) {
			view =  inflater.inflate(R.layout.news_activity, null);
			iniView();
			GetnewsData();
		}
		// the cached view may still be attached to a previous container
		ViewGroup par = (ViewGroup) view.getParent();
		if (par != null) {
			par.removeView(view);
		}
		return view;
	}
	private void GetnewsData() {
		 if (isLogin) {
			 id = LoginState.getUid();
		}else {
			id = imei;
		}
		HttpApi http = new HttpApi(getActivity());
		TypeToken<NewsList> token = new TypeToken<NewsList>(){};
		// The first batch is inserted at the front of the list, which a header refresh empties
		// first.
		http.NewsList(LoginState.login, type_id,"","0","4",id, new MyJsonAbStringHttpResponseListener<NewsList>(getActivity(),false,token) {			
			@Override
			public void onSuccess(NewsList jsonBean) {
					List<NewsListBean> data = jsonBean.getData();
					newsListBean.addAll(0,data);
					// A new adapter is built and set on every first-batch load. onFooterLoad keeps
					// reusing whichever adapter is current.
					adapter = new NewsListAdapter(getActivity(), newsListBean);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
			}
		   @Override
			public void onFinish() {
				super.onFinish();
				// Stops the header refresh indicator once the request finishes, including when it
				// was the initial load.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});	
	}
	private void iniView() {
		View headerView = View.inflate(getActivity(), R.layout.news_picture_itme, null); 
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this); 
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mListView = (AbOuterListView)view.findViewById(R.id.mListView);
		// The banner header is added here, before either request callback calls setAdapter, which
		// older ListView versions require.
		mListView.addHeaderView(headerView);
		newstp = (ImageView) headerView.findViewById(R.id.newstp);
		MyImageLoader.displayBanner(getActivity(), newstp, img);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(), NewsWebViewActivity.class);
				// position 0 is the banner header
				if (position != 0 ) {
					// List positions count the header, so position 1 is item 0 of newsListBean.
					// The item's web URL travels under the key "id".
					i.putExtra("id",newsListBean.get(position -1).getWeburl());
				    startActivity(i);
				}
			}
		});
	}
	@Override 
	public void onFooterLoad(AbPullToRefreshView view) {
		 if (isLogin) {
			 id = LoginState.getUid();
		}else {
			id = imei;
		}
		HttpApi http = new HttpApi(getActivity());
		TypeToken<NewsList> token = new TypeToken<NewsList>(){};
		// The fourth argument carries the page number, "0" on the first load and currentPage + 1
		// here, with the same "4" as on the first load after it.
		http.NewsList(LoginState.login, type_id,"0",String.valueOf(currentPage + 1),"4",id, new MyJsonAbStringHttpResponseListener<NewsList>(getActivity(),false,token) {			
			@Override
			public void onSuccess(NewsList jsonBean) {
				    List<NewsListBean> data = jsonBean.getData();
			        newsListBean.addAll(data); 
			        // The adapter is still null if this footer load succeeds before the first load
			        // has, so it is created here.
			        if (adapter == null) {
			        	adapter = new NewsListAdapter(getActivity(), newsListBean);
			        	 mListView.setAdapter(adapter);
				     }
			    	 adapter.notifyDataSetChanged();
			    	 currentPage++;
			}
		   @Override
			public void onFinish() {
				super.onFinish();
				// Stops the footer loading indicator once the request finishes.
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});	
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The list starts again from page 0.
		newsListBean.clear();
		currentPage = 0;
		GetnewsData();
	}
}
