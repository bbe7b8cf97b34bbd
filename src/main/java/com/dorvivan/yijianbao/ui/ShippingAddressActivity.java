/*
 * Shows the signed-in user's shipping addresses in a swipe list, lets a row be deleted by swiping,
 * and either opens an address for editing or, in pick mode, hands it back to the caller.
 * loadHttpData is the single entry point for both server calls: index 0 fetches the whole list and
 * replaces shippingAddressBean, and index 1 deletes the row at pos. The adapter reads
 * shippingAddressBean directly, so every change to that list is followed by notifyDataSetChanged.
 * The add and edit screens are started for a result, and a result code of 1 triggers a reload.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DeleteAdress;
import com.dorvivan.yijianbao.bean.ShippingAddress;
import com.dorvivan.yijianbao.bean.ShippingAddressBean;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.DensityUtil;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */

public class ShippingAddressActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private SwipeMenuListView lv;
    /**
     * Backing list for the adapter. A successful fetch swaps in a new list object rather than
     * filling this one, so any other reference to the old list goes stale.
     */
    private List<ShippingAddressBean> shippingAddressBean = new ArrayList<ShippingAddressBean>();
    private mLVAdapter adapter;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Position of the row whose delete button was last tapped; loadHttpData(1) reads it.
     */
    private int pos;
    /**
     * A value of 1 puts the screen in pick mode, where a tap returns the address instead of
     * opening it. Any other value, including the default 0, means edit mode.
     */
    private int chooseAddress=0;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.shipping_address_activity_layout);
    }

    @Override
    protected void setHeadRightOneClick() {
		// The "isActivity" extra is "1" for adding and "0" for editing. Request code 0 is shared
		// with editing, and onActivityResult looks only at the result code.
		startActivityForResult(new Intent(ShippingAddressActivity.this,AddShippingAddressActivity.class).putExtra("isActivity", "1"), 0);
    }

    @Override
    protected void loadHeadData() {
        setHeadRightOneResource(R.drawable.shdz_shangbian_right_button);
        setHeadTitleName("收货地址管理");
    }

    @Override
    protected void initView() {
    	chooseAddress= getIntent().getIntExtra("CHOOSEADDRESS", 0);
        lv=(SwipeMenuListView)findViewById(R.id.lv);
        lv.setOnItemClickListener(new OnItemClick());
        adapter=new mLVAdapter(this);
        lv.setAdapter(adapter);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().
            setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().
            setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        initMenuListView();
        // Loads the list once at start; later loads come from pull-to-refresh and from a returning
        // add or edit screen.
        loadHttpData(0);
    }

    @SuppressWarnings("serial")
	@Override
    protected void loadHttpData(final int index) {
    	// Without a login, neither request is sent and NoLoginUtils handles the user instead.
    	if(LoginState.login){
 		   HttpApi http=new HttpApi(context);
 		   if(0==index){
 			  http.HQWDSHDZ(LoginState.uid, new MyAbStringHttpResponseListener(context) {
					@Override
					public void onSuccess(int statusCode, String content) {
						ShippingAddress shippingAddress = JsonUtils.toBean(content, new TypeToken<ShippingAddress>() {
						}.getType());
						// A null parse or status 0 leaves the old rows in place. The adapter is
						// still notified and the header spinner is still stopped, so the refresh
						// never hangs.
						if (shippingAddress != null&&shippingAddress.getStatus()!=0) {
							shippingAddressBean = shippingAddress.getData();
						} 
						adapter.notifyDataSetChanged();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// On failure only the spinner is stopped; the list keeps its current rows.
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}
				});
 		   }else if(1==index){
 			   // pos must already hold the swiped row; the menu listener sets it just before
 			   // calling here. The row itself is kept, as pos may change before the reply.
 			   final ShippingAddressBean bean = shippingAddressBean.get(pos);
 			   http.SCSHDZ(LoginState.uid, bean.getId(), 
 					   new MyAbStringHttpResponseListener(context) {
 				      @Override
 				      public void onSuccess(int statusCode, String content) {
 				    	  DeleteAdress adress = JsonUtils.toBean(content, new TypeToken<DeleteAdress>() {
 				    	  }.getType());
 				    	  // The row goes only when the server has deleted the address.
 				    	  if (adress != null && adress.getStatus() == 1) {
 				    		  shippingAddressBean.remove(bean);
 				    		  adapter.notifyDataSetChanged();
 				    	  }
 				      }
 			    });
 		   }
    	}else{
    		NoLoginUtils.userNoLogin(context);
    	}
    }

    /**
     * 初始化Menu列表
     */
    private void initMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackground(R.drawable.sc_shanchu);
                deleteItem.setWidth(DensityUtil.dip2px(context, 95));
                menu.addMenuItem(deleteItem);
			}
        };
        //添加菜单Item
        lv.setMenuCreator(creator);
        // Each row's menu holds a single delete item, so index 0 is the only case handled.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                    	pos=position;
                    	loadHttpData(1);
                        break;
                }
                // Returning false lets the list close the swiped menu after the tap.
                return false;
            }
        }); 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Add and edit both use request code 0, so only the result code decides. A code of 1
        // refetches the full list; any other code, such as the one from pressing back, leaves the
        // list as it is.
        if (resultCode == 1) {
            loadHttpData(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // No paging is done here. A footer pull just ends its spinner at once, since the header
        // refresh already loads every address.
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * 刷新加载
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
    	loadHttpData(0);
    }
    
    /**
     * 详情
     */
    public class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// In pick mode the tapped bean goes back as the "ADDRESS_ID" extra with RESULT_OK and
        	// this screen closes. Otherwise the bean is handed to the edit screen with
        	// "isActivity" set to "0".
        	if(chooseAddress==1){
        		Intent i = new Intent(ShippingAddressActivity.this,BuildOrderActivity.class);
        		i.putExtra("ADDRESS_ID", shippingAddressBean.get(position));
        		setResult(RESULT_OK,i);
        		finish();
        	}else{
        		Intent intent = new Intent(ShippingAddressActivity.this, AddShippingAddressActivity.class);
        		intent.putExtra("ADDRESS_ID", shippingAddressBean.get(position));
        		intent.putExtra("isActivity", "0");
        		startActivityForResult(intent, 0);	
        	}
        }
    }


    /**
     * 适配器
     */
    public class mLVAdapter extends BaseAdapter {
        LayoutInflater inf;

        public mLVAdapter(Context context) {
            inf = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return shippingAddressBean.size();
        }

        @Override
        public Object getItem(int position) {
            return shippingAddressBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they shift when a row above is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Views are recycled through the ViewHolder tag, so every field below is written on
            // each call to replace what a reused row last showed.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inf.inflate(R.layout.item_shipping_address_activity_listview, null);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_moren = (TextView) convertView.findViewById(R.id.tv_moren);
                vh.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
                vh.tv_phone=(TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tv_name.setText("收货人："+shippingAddressBean.get(position).getName());
            vh.tv_phone.setText(shippingAddressBean.get(position).getPhone());
            vh.tv_content.setText("收货地址："+shippingAddressBean.get(position).getAddress());
            // An Is_index of "1" marks the default address and shows the tv_moren badge; "0" hides
            // it.
            if (shippingAddressBean.get(position).getIs_index().equals("0")) {
                vh.tv_moren.setVisibility(View.GONE);
            }else if(shippingAddressBean.get(position).getIs_index().equals("1")) {
                vh.tv_moren.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    public class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_phone;
        TextView tv_moren;
    }
}
