/*
 * Shows a paged list of doctors fetched from the server, filtered by department, city, a
 * nearest-to-me flag and the is_video extra. initView registers a broadcast receiver, wires
 * pull-to-refresh and starts three requests: the department list, the province list (which then
 * loads the first province's cities) and the first page of doctors. Every filter change sets pag
 * and isx to 0 before calling GetDoctorList, so the response replaces the rows. A footer pull
 * increments pag and sets isx to 1, so the response is appended instead. When a row is opened its
 * index goes into the static mPosition, and the receiver later writes the attention or follow
 * state reported by the detail screen back into that row.
 */
package com.dorvivan.yijianbao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.DoctorDepBean;
import com.dorvivan.yijianbao.bean.DoctorDetcitySaveBean;
import com.dorvivan.yijianbao.bean.DoctorDetcitysave;
import com.dorvivan.yijianbao.bean.DoctorGetList;
import com.dorvivan.yijianbao.bean.DoctorGetListBean;
import com.dorvivan.yijianbao.bean.DoctordDep;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.MyAdapter;
import com.dorvivan.yijianbao.ui.adapter.SubAdapter;
import com.dorvivan.yijianbao.ui.adapter.TheDoctorAdapter;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.LogUtil;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MenuHelper;
import com.dorvivan.yijianbao.utils.OnMenuClick;
import com.dorvivan.yijianbao.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TheDoctorActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, OnMenuClick {

    private LinearLayout mSelect_offices_but;
    /**
     * Load mode for the next successful doctor response: 1 (set only by onFooterLoad) appends the
     * page, 0 replaces the whole list.
     */
    private int isx = 0;
    private LinearLayout mSelect_hospital_but;
    private LinearLayout mPlace_filter_but;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView mListView = null;

    private MyListView listView;
    private MyListView subListView;
    private ProgressBar pb;
    /****
     * 科室 id
     */
    private String dep = "";
    /****
     * 城市 id
     */
    private String city = "";
    /***
     * 离我最近 为 1 否为 0
     */
    private String is_near = "0";

    /**
     * Taken from the starting intent's "is_video" extra and passed unchanged to every doctor
     * request; it is null when the extra is absent.
     */
    private String is_video = "";
    /**
     * Sent as the second argument of the top-level city request; requests for a province's child
     * cities pass "2" instead.
     */
    private int iscity = 1;
    /***
     * 当前页
     */
    private int pag = 0;
    private ImageView mHeader_right_two;
    private MyTheDoctorReceivce receicece;

    /**
     * Hidden, with mFrame shown, the first time a non-empty page replaces the list.
     */
    private RelativeLayout mHint;
    private FrameLayout mFrame;

    /**
     * Broadcast action this screen listens for; the sender puts the doctor "id" and either
     * "is_attention" or "is_follow" as string extras.
     */
    public static final String THEDOCTORRECEIVER = "com.thedoctor.isfollow";
    /**
     * Index of the row last opened, static so the receiver can find it after the detail screen
     * reports back.
     */
    public static int mPosition = 0;
    private TextView mdep;
    private TextView mcity;
    private PopupWindow popupWindow;
    /**
     * 科室
     */
    private List<DoctorDepBean> DoctorDepBean = new ArrayList<DoctorDepBean>();

    /**
     * Provinces, with "全国范围" (empty id) inserted at index 0, so server entries start at index 1.
     */
    private List<DoctorDetcitySaveBean> DoctorDetcitySaveBean = new ArrayList<DoctorDetcitySaveBean>();

    /**
     * Child cities of the province last requested; first filled with the children of index 1 in
     * DoctorDetcitySaveBean.
     */
    private List<DoctorDetcitySaveBean> DoctorDetcitySaveBeans = new ArrayList<DoctorDetcitySaveBean>();

    /**
     * Rows of the doctor list; it is reassigned on every replacing load and appended to on footer
     * loads.
     */
    private List<DoctorGetListBean> DoctorGetListBean = new ArrayList<>();

    private HttpApi http;

    /**
     * Passed to the response listener and set to false after the first successful doctor response.
     */
    private Boolean isFirstLoad = true;

    /**
     * Default longitude and latitude, sent as jd and wd; overwritten from LoginState.point when a
     * location is known.
     */
    private String jd = "116.4802433186";
    private String wd = "39.988786072594";

    /**
     * Shown 100 ms after the city popup opens and hidden when it is dismissed; it is also handed
     * to MenuHelper.
     */
    private LinearLayout container;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.the_doctor_activity);
        http = new HttpApi(this);
        is_video = getIntent().getStringExtra("is_video");
        if (LoginState.point != null) {
            // String.valueOf turns the coordinates into the text form the request takes.
            jd = String.valueOf(LoginState.point.getmLongtitude());
            wd = String.valueOf(LoginState.point.getmLatitude());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView so the receiver does not outlive the
        // activity.
        unregisterReceiver(receicece);
        super.onDestroy();
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("找医生");
        setHeadRightOneResource(R.drawable.title_right_button);
    }

    @Override
    protected void setHeadRightOneClick() {
        Intent intent = new Intent(getApplicationContext(), SearchDoctorActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initView() {
        // 注册广播
        receicece = new MyTheDoctorReceivce();
        // Registered before any row exists; the receiver ignores broadcasts whose row or id does
        // not match.
        registerReceiver(receicece, new IntentFilter(THEDOCTORRECEIVER));

        ImageView mImageView = (ImageView) findViewById(R.id.header_left);
        mdep = (TextView) findViewById(R.id.dep);
        mcity = (TextView) findViewById(R.id.city);

        mHeader_right_two = (ImageView) findViewById(R.id.header_right_two);

        mHint = (RelativeLayout) findViewById(R.id.hint);
        mFrame = (FrameLayout) findViewById(R.id.frame);

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSelect_offices_but = (LinearLayout) findViewById(R.id.select_offices_but);
        mSelect_hospital_but = (LinearLayout) findViewById(R.id.select_hospital_but);
        mPlace_filter_but = (LinearLayout) findViewById(R.id.place_filter_but);

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));

        mListView = (ListView) findViewById(R.id.mListView);
        // The adapter starts with the same initial list object that the field holds.
        adapter = new TheDoctorAdapter(this, DoctorGetListBean);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so the broadcast coming back from DoctorDetailActivity can update this
                // row.
                mPosition = position;
                Intent intent = new Intent(TheDoctorActivity.this, DoctorDetailActivity.class);
                intent.putExtra("doctor_name", DoctorGetListBean.get(position).getDoctor_name());
                intent.putExtra("doctor_info", DoctorGetListBean.get(position).getInfo());
                intent.putExtra("pname", DoctorGetListBean.get(position).getPname());
                intent.putExtra("hos_name", DoctorGetListBean.get(position).getHos_name());
                intent.putExtra("id", DoctorGetListBean.get(position).getId());
                // is_attention always reaches the detail screen (0 when null), while is_follow is
                // left out when null; Integer.valueOf throws on non-numeric text.
                if (DoctorGetListBean.get(position).getIs_attention() != null) {
                    intent.putExtra("is_attention", Integer.valueOf(DoctorGetListBean.get(position).getIs_attention()));
                } else {
                    intent.putExtra("is_attention", 0);
                }
                if (DoctorGetListBean.get(position).getIs_follow() != null) {
                    intent.putExtra("is_follow", Integer.valueOf(DoctorGetListBean.get(position).getIs_follow()));
                }
                startActivity(intent);
            }
        });
        container = (LinearLayout) findViewById(R.id.container);

        Listener();

        // These three requests run independently; the filter popups use whatever lists have
        // arrived by the time they are opened.
        GetDoctorDep();
        GetDoctorDetcity();

        // The first page is requested with empty dep and city and is_near "0".
        GetDoctorList(dep, city, is_near, is_video);
    }

    private void Listener() {
        mSelect_offices_but.setOnClickListener(this);
        mSelect_hospital_but.setOnClickListener(this);
        mPlace_filter_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent's handling runs first, then the filter buttons are matched by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_offices_but:
                // The department menu is rebuilt on each click, so it always sees the latest
                // DoctorDepBean.
                is_near = "0";
                offices();
                mMenuHelper.showMenu();
                break;
            case R.id.select_hospital_but:
                // A new city popup is built on each click and dropped below the clicked button.
                is_near = "0";
                hospital(v);
                break;

            case R.id.place_filter_but:
                filter();
                break;

            default:
                break;
        }
    }

    // 离我最近筛选
    private void filter() {
        // Only is_near changes; dep and city are kept, and jd/wd carry the position for the server
        // to sort or filter by.
        is_near = "1";
        isx = 0;
        pag = 0;
        GetDoctorList(dep, city, is_near, is_video);
    }

    /**
     * 医生列表接口
     */
    private void GetDoctorList(String dep_id, String city_id, String is_near, String is_video) {
        // pag is sent as a decimal string, so the first page is "0" and the third footer pull
        // after a refresh asks for "3".
        http.doctorGetList(LoginState.uid, dep_id, city_id, is_near, "", jd, wd, pag + "", "",
                is_video,
                new MyAbStringHttpResponseListener(context, isFirstLoad) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        isFirstLoad = false;
                        DoctorGetList jsonBean = JsonUtils.toBean(content,
                                new TypeToken<DoctorGetList>() {
                                }.getType());
                        if (jsonBean != null) {
                            // Status 0 means no doctors: the rows are cleared only when it is the
                            // first page, so an empty later page keeps what is already shown, and
                            // the toast appears in both cases.
                            if (jsonBean.getStatus() == 0) {
                                if (pag == 0) {
                                    DoctorGetListBean.clear();
                                }
                                adapter.notifyDataSetChanged();
                                MToast.showToast(context, "暂无医生信息");
                            } else {
                                // Append mode adds the new page to the current rows, e.g. 10 shown
                                // plus 10 returned gives 20.
                                if (isx == 1) {
                                    DoctorGetListBean.addAll(jsonBean.getData());
                                    adapter.notifyDataSetChanged();
                                } else {

                                    mHint.setVisibility(View.GONE);
                                    mFrame.setVisibility(View.VISIBLE);

                                    // The field now points at the response list, so later appends
                                    // and row clicks read the same list the adapter was given.
                                    DoctorGetListBean = jsonBean.getData();
                                    adapter.setDatas(DoctorGetListBean);
                                }
                            }
                        }
                        // Both spinners are stopped whichever gesture started the load, and also
                        // when the response could not be parsed.
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // The parent listener handles the failure; the rows stay as they were and
                        // only the spinners stop.
                        super.onFailure(statusCode, content, error);
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                });
    }

    /**
     * 医生城市接口
     */
    private void GetDoctorDetcity() {
        // Top-level request: an empty parent id with level iscity.
        http.doctorDetcity("", iscity + "", new MyAbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                DoctorDetcitysave jsonBean = JsonUtils.toBean(content,
                        new TypeToken<DoctorDetcitysave>() {
                        }.getType());
                if (jsonBean != null) {
                    if (jsonBean.getStatus() == 0) {
                    } else {
                        // Choosing this entry sets city to "", the same value used for the first
                        // unfiltered load.
                        DoctorDetcitySaveBean item = new DoctorDetcitySaveBean("", "全国范围");

                        DoctorDetcitySaveBean = jsonBean.getData();
                        // Inserted before the server entries, so index 0 is always the nationwide
                        // choice.
                        DoctorDetcitySaveBean.add(0, item);

                        // Runs only after a successful province load, so DoctorDetcitySaveBean
                        // already holds the inserted item at index 0.
                        GetDoctorDetcitys();
                    }
                }
            }
        });
    }

    /**
     * 医生城市接口
     */
    private void GetDoctorDetcitys() {
        // Index 1 is the first province returned by the server; this needs at least one server
        // entry besides the inserted item.
        http.doctorDetcity(DoctorDetcitySaveBean.get(1).getId(), "2",
                new MyAbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        DoctorDetcitysave jsonBean = JsonUtils.toBean(content,
                                new TypeToken<DoctorDetcitysave>() {
                                }.getType());
                        if (jsonBean != null) {
                            if (jsonBean.getStatus() == 0) {

                            } else {
                                // This list becomes the sub list shown by selectDefult when the
                                // popup opens.
                                DoctorDetcitySaveBeans = jsonBean.getData();
                            }
                        }
                    }
                });
    }

    /**
     * 医生科室接口
     */
    private void GetDoctorDep() {
        http.doctorDep(new MyAbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                DoctordDep jsonBean = JsonUtils.toBean(content, new TypeToken<DoctordDep>() {
                }.getType());
                if (jsonBean != null) {
                    if (jsonBean.getStatus() == 0) {

                    } else {
                        // Its id "0" is sent as dep when chosen, whereas the first load sends an
                        // empty dep.
                        DoctorDepBean item = new DoctorDepBean("0", "全部科室");

                        DoctorDepBean = jsonBean.getData();
                        DoctorDepBean.add(0, item);
                    }
                }
            }
        });
    }

    // 医院
    private MyAdapter myAdapter;
    /**
     * Both adapters are recreated each time the city popup is built.
     */
    private SubAdapter subAdapter;

    private void hospital(final View v) {


        final View contentView = LayoutInflater.from(this).inflate(R.layout.select_city,
                null);

        listView = (MyListView) contentView.findViewById(R.id.listView);
        subListView = (MyListView) contentView.findViewById(R.id.subListView);

        pb = (ProgressBar) contentView.findViewById(R.id.pb);

        // The left list shows provinces; the right list (subListView) shows the children of the
        // chosen one.
        myAdapter = new MyAdapter(getApplicationContext(), DoctorDetcitySaveBean);
        listView.setAdapter(myAdapter);

        // Restores the highlight at location and shows the child list loaded last.
        selectDefult();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The child list is hidden and the spinner shown until the new children arrive;
                // for position 0 the popup closes right away.
                subListView.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
                // 保存当前的索引
                location = position;
                myAdapter.notifyDataSetInvalidated();
                myAdapter.setSelectedPosition(position);
                // Position 0 is "全国范围", which has no children, so it is applied at once.
                if (position == 0) {
                    mcity.setText(DoctorDetcitySaveBean.get(position).getName());
                    city = DoctorDetcitySaveBean.get(position).getId();
                    isx = 0;
                    is_near = "0";
                    pag = 0;
                    GetDoctorList(dep, city, is_near, is_video);
                    // This runs before the response arrives; the list is redrawn again in the
                    // response callback.
                    adapter.notifyDataSetChanged();

                    popupWindow.dismiss();
                } else {
                    // Requests the children of the chosen province at level "2".
                    http.doctorDetcity(DoctorDetcitySaveBean.get(position).getId(),
                            "2", new MyAbStringHttpResponseListener() {
                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    pb.setVisibility(View.GONE);
                                    subListView.setVisibility(View.VISIBLE);
                                    DoctorDetcitysave jsonBean = JsonUtils.toBean(content,
                                            new TypeToken<DoctorDetcitysave>() {
                                            }.getType());
                                    if (jsonBean != null) {
                                        if (jsonBean.getStatus() == 0) {
                                            // No child cities: none of the previous province stay.
                                            DoctorDetcitySaveBeans = new ArrayList<DoctorDetcitySaveBean>();
                                            subAdapter = new SubAdapter(getApplicationContext(), DoctorDetcitySaveBeans);
                                            subListView.setAdapter(subAdapter);
                                        } else {
                                            DoctorDetcitySaveBeans = jsonBean.getData();
                                            // Redraws the province list so the new selected
                                            // position is shown.
                                            myAdapter.notifyDataSetInvalidated();
                                            subAdapter = new SubAdapter(getApplicationContext(), DoctorDetcitySaveBeans);
                                            subListView.setAdapter(subAdapter);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String content, Throwable error) {
                                    super.onFailure(statusCode, content, error);
                                    // On failure only the spinner is hidden; the child list stays
                                    // hidden until another province is tapped.
                                    pb.setVisibility(View.GONE);
                                }
                            });
                    // Replaces the listener set in selectDefult; both read DoctorDetcitySaveBeans
                    // when tapped, so they use the list the latest response stored.
                    subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Picking a city sets city to its id, resets to the first page in
                            // replace mode and closes the popup.
                            mcity.setText(DoctorDetcitySaveBeans.get(position).getName());
                            city = DoctorDetcitySaveBeans.get(position).getId();
                            isx = 0;
                            is_near = "0";
                            pag = 0;
                            GetDoctorList(dep, city, is_near, is_video);
                            adapter.notifyDataSetChanged();

                            popupWindow.dismiss();

                        }
                    });
                }

            }
        });


        // The fourth argument makes the popup focusable; with the background drawable set below, a
        // touch outside it dismisses it.
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Hides the container that was shown when the popup opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.i(getClass(), "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Anchored below the province button that was clicked.
        popupWindow.showAsDropDown(v);

        if (container != null) {
            // The Handler is created on the UI thread, so the delayed run changes the view there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * 请求数据加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Next page in append mode: after a refresh (pag 0), two footer pulls request pages "1"
        // and then "2".
        pag++;
        isx = 1;
        GetDoctorList(dep, city, is_near, is_video);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Back to the first page in replace mode, keeping the current dep, city and is_near.
        pag = 0;
        isx = 0;
        GetDoctorList(dep, city, is_near, is_video);
    }

    // 城市列表选中的位置
    int location = 0;

    private TheDoctorAdapter adapter;
    private MenuHelper mMenuHelper;
    private List<String> menuData;


    private void offices() {
        // Passing this as the OnMenuClick makes MenuHelper report the chosen index to
        // onPopupMenuClick.
        mMenuHelper = new MenuHelper(this, mSelect_offices_but, this, DoctorDepBean, container);
    }


    // 科室列表点击返回到dep
    @Override
    public void onPopupMenuClick(int position) {
        // position indexes DoctorDepBean, the list given to MenuHelper; position 0 gives "全部科室"
        // and dep "0".
        mdep.setText(DoctorDepBean.get(position).getName());
        dep = DoctorDepBean.get(position).getId();
        isx = 0;
        is_near = "0";
        pag = 0;
        GetDoctorList(dep, city, is_near, is_video);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called while the popup is being built, before it is shown.
     */
    private void selectDefult() {
        myAdapter.setSelectedPosition(location);
        listView.setSelection(location);
        myAdapter.notifyDataSetInvalidated();

        // 再次点击时保持点击效果
        subAdapter = new SubAdapter(getApplicationContext(), DoctorDetcitySaveBeans);
        subListView.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();

        // Tapping a child city applies it the same way as the listener set after a province click.
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mcity.setText(DoctorDetcitySaveBeans.get(position).getName());
                city = DoctorDetcitySaveBeans.get(position).getId();
                isx = 0;
                is_near = "0";
                pag = 0;
                GetDoctorList(dep, city, is_near, is_video);
                adapter.notifyDataSetChanged();

                popupWindow.dismiss();
            }
        });
    }

    /**
     * 自定义广播
     */
    class MyTheDoctorReceivce extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the row last opened is updated, and only when the reporting detail shows its
            // doctor: a detail opened from the search may show another one, or this list may have
            // fewer rows since.
            if (mPosition >= adapter.getCount() || !adapter.getItem(mPosition).getId().equals(intent.getStringExtra("id"))) {
                return;
            }
            String is_attention = intent.getStringExtra("is_attention");
            // The sender reports one change per broadcast: is_attention if present, otherwise
            // is_follow, which is written as given even when null.
            if (is_attention != null) {

                // Both the field list and the adapter's data are updated so either holds the new
                // value.
                DoctorGetListBean.get(mPosition).setIs_attention(is_attention);
                adapter.getDatas().get(mPosition).setIs_attention(is_attention);
            } else {
                String is_follow = intent.getStringExtra("is_follow");

                DoctorGetListBean.get(mPosition).setIs_follow(is_follow);
                adapter.getDatas().get(mPosition).setIs_follow(is_follow);
            }

        }
    }

}
