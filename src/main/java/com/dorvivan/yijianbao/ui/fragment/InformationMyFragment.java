/*
 * Shows one pull-to-refresh list of chat conversations loaded page by page, where tapping a row
 * opens the chat screen after making sure the chat service is logged in. The first page is
 * requested in onActivityCreated, once iniView has built the list, its adapter and the pull view
 * that the callbacks use. A pull-down resets page to 0 and replaces the list, while a pull-up
 * advances page and appends rows through the adapter. Each response, on success or on failure,
 * stops both refresh indicators.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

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
import com.dorvivan.yijianbao.bean.MessageChat;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.activity.ChatActivity;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin.OnHuanXiLoginLinistener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.InformationMyAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationMyFragment extends Fragment implements OnHeaderRefreshListener,OnFooterLoadListener {

    private InformationMyAdapter adapter;
    private List<ChatBean> datas; //数据

    private AbPullToRefreshView mAbPullToRefreshView = null;  
    private AbOuterListView mListView = null; 

    /**
     * Request modes: LOAD_START replaces the list with page 0, and LOAD_END appends the page held
     * in page.
     */
    private static final int LOAD_START = 0, LOAD_END = 1;
    private int page = 0;
    private int limit = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View v = View.inflate(getActivity(), R.layout.information_my, null);
        iniView(v);
        return v;
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loads after onCreateView, so adapter and mAbPullToRefreshView are already set when the
		// response arrives.
		loadHttpData(LOAD_START);
		super.onActivityCreated(savedInstanceState);
	}
    private void iniView(View v) {
    	mAbPullToRefreshView = (AbPullToRefreshView)v.findViewById(R.id.mPullRefreshView);
    	mListView = (AbOuterListView)v.findViewById(R.id.mListView);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(InformationMyFragment.this);
        mAbPullToRefreshView.setOnFooterLoadListener(InformationMyFragment.this);
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        datas = new ArrayList<ChatBean>();
        adapter = new InformationMyAdapter(getActivity(), datas);
        mListView.setAdapter(adapter);
       // position is final so that the login callback can open the tapped row; if the login fails,
       // nothing opens.
       mListView.setOnItemClickListener(new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
            if (EMChatManager.getInstance().isConnected()) {
            	
            	startChatActivity(position);
			} else {
				
            	HuanXiNoLogin.login(getActivity(), ChatUser.userId, new OnHuanXiLoginLinistener() {
					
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
    private void startChatActivity(int position) {
        // Rows are read from datas by position, so datas must list rows in the same order as the
        // adapter.
        ChatUser.setToUserId(datas.get(position).getId());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", ChatUser.toUserId);
        intent.putExtra("id", datas.get(position).getDep_id());
        intent.putExtra("name",datas.get(position).getDoctor_name());
        intent.putExtra("img", datas.get(position).getImg());
        intent.putExtra("is", "0");
        intent.putExtra("dz", datas.get(position).getHos_name());
        intent.putExtra("pname", datas.get(position).getName());
        intent.putExtra("is_attention", datas.get(position).getIs_attention());
        startActivity(intent);
    }
    // 从网络加载数据
    private void loadHttpData(int type) {
        HttpApi http = new HttpApi(getActivity());
        TypeToken<MessageChat> token = new TypeToken<MessageChat>() {};
        switch (type) {
            case LOAD_START:
                // 网络获取数据
                http.messageChat(Integer.valueOf(LoginState.getUid()),page,limit,
                                new MyJsonAbStringHttpResponseListener<MessageChat>(getActivity(),false,token) {
                                    @Override
                                    public void onSuccess(MessageChat jsonBean) {    
                                        // Replaces datas with the response list and hands that
                                        // list to the adapter, so later taps read the new rows.
                                        datas = jsonBean.getData();
                                        adapter.setDatas(datas);
                                        mAbPullToRefreshView.onHeaderRefreshFinish();
                                        mAbPullToRefreshView.onFooterLoadFinish();
                                    }
                                    @Override
                                    public void onFail(int status) {
                                    	mAbPullToRefreshView.onHeaderRefreshFinish();
                                        mAbPullToRefreshView.onFooterLoadFinish();
                                    }
                                });
                break;
            case LOAD_END:
            	  // 网络获取数据
                http.messageChat(Integer.valueOf(LoginState.getUid()),page,limit,
                                new MyJsonAbStringHttpResponseListener<MessageChat>(getActivity(), false,token) {
                                    @Override
                                    public void onSuccess(MessageChat jsonBean) { 
                                        // New rows go through adapter.addDatas rather than into
                                        // datas directly.
                                        adapter.addDatas(jsonBean.getData());
                                        mAbPullToRefreshView.onHeaderRefreshFinish();
                                        mAbPullToRefreshView.onFooterLoadFinish();
                                    }
                                    @Override
                                    public void onFail(int status) {
                                    	mAbPullToRefreshView.onHeaderRefreshFinish();
                                        mAbPullToRefreshView.onFooterLoadFinish();
                                    }
                                });
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Redraws the current rows without a new request; the null check skips this if no view was
    	// built.
    	if (adapter != null) {
    		adapter.notifyDataSetChanged();
		}
    }
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The first pull-up after a refresh requests page 1 and later ones request 2, 3 and so on,
		// since page 0 always belongs to LOAD_START.
		if (page == 0) {
            page = 1;
        } else {
            page++;
        }
        loadHttpData(LOAD_END);
        // The indicators are stopped right after the request is sent, not when it returns; the
        // response callbacks stop them again.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets paging so the reload starts from page 0 and replaces the list.
        page = 0;
        loadHttpData(LOAD_START);
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
	}


}
