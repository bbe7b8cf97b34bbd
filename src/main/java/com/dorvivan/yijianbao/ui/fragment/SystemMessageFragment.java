/*
 * Shows the logged-in user's system messages in a pull-to-refresh list, with an empty-state view
 * when there is nothing to show. The first page is requested in onActivityCreated, after
 * onCreateView has bound the views. A header refresh resets the page to 0 and replaces the
 * adapter's rows, while a footer load moves to the next page and appends. The loadingMore flag is
 * set before each request and read in its callback to choose between append and replace. Without a
 * login no request is sent and NoLoginUtils.userNoLogin handles the user.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sample.AbOuterListView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.Message;
import com.dorvivan.yijianbao.bean.MessageBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.SystemMessageAdapter;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends Fragment  implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private SystemMessageAdapter adapter;
	private RelativeLayout emptyView;
	private HttpApi http;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private AbOuterListView mListView = null;
	/**
	 * Page sent with the next request: 0 for the first page, raised by each footer load and
	 * lowered again if that load fails.
	 */
	private int pageIndex = 0;
	/**
	 * 1 while footer loads are appending, 0 after a header refresh or on the initial load, when
	 * the response replaces all rows.
	 */
	private int loadingMore = 0;
	private List<MessageBean> Messages = new ArrayList<MessageBean>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.information_my, null);
		iniView(view);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the callbacks can use the list, the empty view and the
		// refresh view.
		GetMessage();
		super.onActivityCreated(savedInstanceState);
	}
	private void iniView(View view) {
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mListView = (AbOuterListView)view.findViewById(R.id.mListView);
		emptyView = (RelativeLayout) view.findViewById(R.id.rel);
		adapter = new SystemMessageAdapter(getActivity(), Messages);
		mListView.setAdapter(adapter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this); 
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	private void GetMessage() {
		if (LoginState.login) {
			    http  = new HttpApi(getActivity());
			    TypeToken<Message> token = new TypeToken<Message>(){};
				http.MessageTips(LoginState.uid,pageIndex,0,new MyJsonAbStringHttpResponseListener<Message>(getActivity(),false,token) {
					   @Override
					public void onSuccess(Message jsonBean) {
						// A footer load appends the new page to the adapter. Any other load
						// replaces its rows with this response.
						if (loadingMore == 1) {
							Messages = jsonBean.getData();
							adapter.addDatas(Messages);
							adapter.notifyDataSetChanged();
						}else {
							Messages =  jsonBean.getData();
							adapter.setDatas(Messages);
						}
						 // The list is shown on every success; the empty view only when no row is
						 // left to show.
						 mListView.setVisibility(View.VISIBLE);
						  emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
						 // Both indicators are stopped because either gesture may have started
						 // this request.
						 mAbPullToRefreshView.onFooterLoadFinish();
						 mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				   @Override
					public void onFail(int status) {
						super.onFail(status);
						// A failed footer load gives its page back, so the next one asks for it again.
						if (loadingMore == 1) pageIndex--;
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
		}else{
			NoLoginUtils.userNoLogin(getActivity());
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		  // Both branches move to the next page: 0 becomes 1, 1 becomes 2.
		  if (pageIndex == 0) {
			pageIndex =1;   
		  }else {
              pageIndex++;
		  }
		  loadingMore = 1;
		  GetMessage();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Clears the footer flag too, so the response replaces the rows instead of being appended.
		pageIndex = 0;
		loadingMore = 0;
		Messages.clear();
		GetMessage();
	}
}
