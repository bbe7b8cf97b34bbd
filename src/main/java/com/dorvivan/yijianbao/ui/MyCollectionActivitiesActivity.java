/*
 * Shows the user's collected activities on three pages of a MyViewPager, switched by three tab
 * headers. A single userCollect request fills all three pages: the first gets every item, the
 * second gets items whose is_show is not 0, and the third gets items whose is_show is 0. Swiping a
 * row on the first page shows a delete button. Tapping it stores the row index in the position
 * field and calls loadHttpData(DELETEMENUITEM), which sends userDelCollect and, on success,
 * removes that item from all three adapters. Pull-to-refresh and load-more are switched off on
 * every page.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.dorvivan.yijianbao.bean.DelCollect;
import com.dorvivan.yijianbao.bean.SortYANBean;
import com.dorvivan.yijianbao.bean.UserCollect;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.DensityUtil;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivitiesActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /**
     * These lists are given to the three page adapters when they are created in initView.
     */
    private List<SortYANBean> listOne;
    private List<SortYANBean> listTwo;
    private List<SortYANBean> listThird;
    /**
     * State codes passed to loadHttpData to choose between the initial load and the delete
     * request.
     */
    private static final int ONCREATESTART = 0;// 界面创建开始加载数据
    private static final int DELETEMENUITEM = 1;// 删除菜单中某项

    private SwipeMenuListView lv_vp1;
    private SwipeMenuListView lv_vp2;
    private SwipeMenuListView lv_vp3;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private RelativeLayout ll1;
    private RelativeLayout ll2;
    private RelativeLayout ll3;

    private View view1;
    private View view2;
    private View view3;
    private List<View> viewlist;
    private LayoutInflater inf;
    private MyViewPager vp;
    private mPageAdapter adapter;

    private mLVAdapter adapterOne;
    private mLVAdapter adapterTwo;
    private mLVAdapter adapterThird;

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private AbPullToRefreshView mAbPullToRefreshView2 = null;
    private AbPullToRefreshView mAbPullToRefreshView3 = null;
    /**
     * Index of the row chosen in lv_vp1's swipe menu; it is written just before
     * loadHttpData(DELETEMENUITEM) reads it and refers only to the first page's list.
     */
    private int position;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.my_collection_activities_activity_layout);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("我收藏的活动");
    }

    @Override
    protected void initView() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        ll1 = (RelativeLayout) findViewById(R.id.ll1);
        ll2 = (RelativeLayout) findViewById(R.id.ll2);
        ll3 = (RelativeLayout) findViewById(R.id.ll3);

        vp = (MyViewPager) findViewById(R.id.vp);
        // With setScroll(false), the current page is set by the tab handlers in mOnClick.
        vp.setScroll(false);
        inf = getLayoutInflater();
        viewlist = new ArrayList<View>();
        // The same layout is inflated three times, so each page holds views with the ids
        // mPullRefreshView and lv_vp1; they are looked up through each page view rather than
        // through the activity.
        view1 = inf.inflate(R.layout.my_collection_activities_viewpager1, null);
        view2 = inf.inflate(R.layout.my_collection_activities_viewpager1, null);
        view3 = inf.inflate(R.layout.my_collection_activities_viewpager1, null);
        viewlist.add(view1);
        viewlist.add(view2);
        viewlist.add(view3);

        adapter = new mPageAdapter();
        vp.setAdapter(adapter);
        vp.setCurrentItem(0);// 进入界面设置第一个为当前页

        mAbPullToRefreshView = (AbPullToRefreshView) view1.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView2 = (AbPullToRefreshView) view2.findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView3 = (AbPullToRefreshView) view3.findViewById(R.id.mPullRefreshView);
        // Both pull-to-refresh and load-more are disabled on all three pages, so the refresh
        // callbacks at the bottom of the class are not reached from these gestures.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView2.setPullRefreshEnable(false);
        mAbPullToRefreshView2.setLoadMoreEnable(false);
        mAbPullToRefreshView3.setPullRefreshEnable(false);
        mAbPullToRefreshView3.setLoadMoreEnable(false);

        // Only the first page's header and footer get the circular progress drawable.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        lv_vp1 = (SwipeMenuListView) view1.findViewById(R.id.lv_vp1);
        // The number given to mOnItemClick tells which page (1, 2 or 3) a tap came from.
        lv_vp1.setOnItemClickListener(new mOnItemClick(1));
        listOne = new ArrayList<SortYANBean>();
        adapterOne = new mLVAdapter(this, listOne);
        lv_vp1.setAdapter(adapterOne);

        lv_vp2 = (SwipeMenuListView) view2.findViewById(R.id.lv_vp1);
        lv_vp2.setOnItemClickListener(new mOnItemClick(2));
        listTwo = new ArrayList<SortYANBean>();
        adapterTwo = new mLVAdapter(this, listTwo);
        lv_vp2.setAdapter(adapterTwo);

        lv_vp3 = (SwipeMenuListView) view3.findViewById(R.id.lv_vp1);
        lv_vp3.setOnItemClickListener(new mOnItemClick(3));
        listThird = new ArrayList<SortYANBean>();
        adapterThird = new mLVAdapter(this, listThird);
        lv_vp3.setAdapter(adapterThird);

        ll1.setOnClickListener(new mOnClick());
        ll2.setOnClickListener(new mOnClick());
        ll3.setOnClickListener(new mOnClick());

        // This must run after lv_vp1 has been looked up, because the menu creator and menu
        // listener are attached to it.
        initMenuListView();
        loadHttpData(ONCREATESTART);
    }

    @Override
    protected void loadHttpData(int state) {
        HttpApi http = new HttpApi(context);
        switch (state) {
            case ONCREATESTART:
                TypeToken<UserCollect> token = new TypeToken<UserCollect>() {
                };
                http.userCollect(LoginState.uid, new MyJsonAbStringHttpResponseListener<UserCollect>(context, token,
                        false, false) {
                    @Override
                    public void onSuccess(UserCollect jsonBean) {
                        // Items are split by is_show. For example, items with is_show 0, 1 and 2
                        // all go to page one, those with 1 and 2 go to page two, and the one with
                        // 0 goes to page three.
                        List<SortYANBean> yes = new ArrayList<SortYANBean>();
                        List<SortYANBean> no = new ArrayList<SortYANBean>();

                        for (SortYANBean data : jsonBean.getData()) {
                            if (data.getIs_show() == 0) {
                                no.add(data);
                            } else {
                                yes.add(data);
                            }
                        }

                        // Page one receives every item as well as the split lists going to the
                        // other two pages; the delete branch depends on this by removing the same
                        // item object from all three.
                        adapterOne.addDatas(jsonBean.getData());
                        adapterTwo.addDatas(yes);
                        adapterThird.addDatas(no);

                    }

                    @Override
                    public void onFail(int status) {
                        super.onFail(status);
                        // After the base failure handling, status 0 is reported as "no collections
                        // yet."
                        if (status == 0) {
                            MToast.showToast(context, "还没有收藏信息哟!");
                        }
                    }
                });
                break;
            case DELETEMENUITEM:

                TypeToken<DelCollect> tokenTwo = new TypeToken<DelCollect>() {
                };
                // The row is read from the first page's list at the stored position. That position
                // was set by lv_vp1's swipe menu just before this call, and may change before the
                // reply, so the reply removes this row, not the one at the position then.
                final SortYANBean item = adapterOne.getDatas().get(position);
                // The server identifies the collection to cancel by this collect_id, not by the
                // row index.
                String collect_id = item.getCollect_id();
                http.userDelCollect(LoginState.uid, collect_id, new MyJsonAbStringHttpResponseListener<DelCollect>
                        (context, tokenTwo) {
                    @Override
                    public void onSuccess(DelCollect jsonBean) {
                        // The row goes from the first page and from the page that also holds it.
                        adapterOne.getDatas().remove(item);
                        // List.remove(Object) returns false and changes nothing on a list that
                        // lacks the item, so removing from both the second and third lists is
                        // harmless.
                        adapterOne.notifyDataSetChanged();
                        adapterTwo.getDatas().remove(item);
                        adapterThird.getDatas().remove(item);
                        adapterTwo.notifyDataSetChanged();
                        adapterThird.notifyDataSetChanged();
                    }
                });
                break;

        }

    }

    /**
     * This performs the same delete but parses the raw response itself. It uses the position
     * passed in, not the field. The server's msg is shown; the row is removed only when status is
     * 1. A null parse result or any other status shows "取消失败".
     */
    public void httpData(final int position) {
        HttpApi http = new HttpApi(context);
        // The position must be a valid index into the first page's list, or get throws
        // IndexOutOfBoundsException before any request is sent.
        String collect_id = adapterOne.getDatas().get(position).getCollect_id();
        http.userDelCollect(LoginState.uid, collect_id, new MyAbStringHttpResponseListener(context) {
            @Override
            public void onSuccess(int statusCode, String content) {
                DelCollect jsonbean = JsonUtils.toBean(content, new TypeToken<DelCollect>() {
                });
                if (jsonbean == null) {
                    MToast.showToast(context, "取消失败");
                } else {
                    if (jsonbean.getMsg() != null) {
                        MToast.showToast(context, jsonbean.getMsg());
                    }
                    if (jsonbean.getStatus() == 1) {
                        // Only the first page's adapter drops the row here; the second and third
                        // pages keep it.
                        adapterOne.removeData(position);
                    } else {
                        MToast.showToast(context, "取消失败");
                    }

                }
            }
        });
    }

    /**
     * All three pages use this adapter, which binds the title, time, info and image URL and picks
     * the status label from is_show.
     */
    class mLVAdapter extends CommonAdapter<SortYANBean> {

        public mLVAdapter(Context context, List<SortYANBean> datas) {
            super(context, datas, R.layout.item_my_collection_activities_listview1);

        }

        @Override
        protected void setItemViewData(ViewHolder holder, SortYANBean data) {
            holder.setText(R.id.tv_name, data.getTitle()).setText(R.id.tv_time, data.getTime())
                    .setText(R.id.tv_content, data.getInfo()).setImageUrlBitmap(R.id.ima_avatar, data.getImg());

            // 查找对应项的TextView  给与控件设置对应数据的显示
            TextView tv = holder.getItemView(R.id.tv_zhuangtai);
            // An is_show of 0 is labelled "已失效" and any other value "正在进行", matching the split
            // between pages three and two.
            if (data.getIs_show() == 0) {
                tv.setText("已失效");
            } else {
                tv.setText("正在进行");
            }
        }

    }

    /**
     * Only lv_vp1 gets a swipe menu, so deletion is offered only on the first page. The menu has a
     * single item, 95dp wide once converted to pixels by DensityUtil.dip2px.
     */
    private void initMenuListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delItem = new SwipeMenuItem(context);
                delItem.setBackground(R.drawable.sc_shanchu);
                delItem.setWidth(DensityUtil.dip2px(context, 95));
                menu.addMenuItem(delItem);
            }

        };
        lv_vp1.setMenuCreator(creator);
        lv_vp1.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds. The row index goes into the field
                // because loadHttpData(int) takes only the state code.
                if (index == 0) {// 删除按钮被点击
                    MyCollectionActivitiesActivity.this.position = position;
                    loadHttpData(DELETEMENUITEM);
                }
                return false;
            }
        });

    }

    /**
     * Pages are the three views built in initView. instantiateItem adds a view and returns it as
     * its own key, which is why isViewFromObject compares them by identity.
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
            // All three tabs are reset to the unselected colour and background first; only the
            // tapped one is then highlighted, and an unknown id leaves all three reset with the
            // page unchanged.
            int id = v.getId();
            tv1.setTextColor(getResources().getColor(R.color.title_two_nocheck));
            tv2.setTextColor(getResources().getColor(R.color.title_two_nocheck));
            tv3.setTextColor(getResources().getColor(R.color.title_two_nocheck));
            tv1.setBackgroundResource(0);
            tv2.setBackgroundResource(0);
            tv3.setBackgroundResource(0);
            if (id == R.id.ll1) {
                vp.setCurrentItem(0);
                tv1.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
                tv1.setTextColor(getResources().getColor(R.color.title_two_check));
            } else if (id == R.id.ll2) {
                vp.setCurrentItem(1);
                tv2.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
                tv2.setTextColor(getResources().getColor(R.color.title_two_check));
            } else if (id == R.id.ll3) {
                vp.setCurrentItem(2);
                tv3.setBackgroundResource(R.drawable.base_tabpager_indicator_selected);
                tv3.setTextColor(getResources().getColor(R.color.title_two_check));
            }

        }
    }

    public class mOnItemClick implements AdapterView.OnItemClickListener {
        /**
         * The page number (1, 2 or 3) that this listener was created for.
         */
        int index;

        public mOnItemClick(int i) {
            this.index = i;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (index == 1) {

            } else if (index == 2) {

            } else {

            }
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

        // Ends the load-more state on the first page's view, whichever view reported the event.
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Likewise ends the header refresh on the first page's view, whatever view is passed in.
        mAbPullToRefreshView.onHeaderRefreshFinish();

    }

}
