/*
 * Shows one union record passed in the intent: its header, its doctor info, a horizontal strip of
 * member doctors, a list of information items and a follow button. setContentLayout reads the
 * union and its doctor info before the layout is set. initView fills the header views from them
 * and calls loadHttpData with actions 1 to 3. Action 2 puts members into the strip and action 3
 * puts items into the list adapter. payAttention sends a follow or unfollow request chosen by
 * is_follow; on success it flips the button label and broadcasts the new state to
 * YiMengTongActivity's receiver.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.Dean;
import com.dorvivan.yijianbao.bean.RecommendLeagueBean;
import com.dorvivan.yijianbao.bean.YiMengTongDetailBean;
import com.dorvivan.yijianbao.bean.YiMengTongInformationList;
import com.dorvivan.yijianbao.bean.YiMengTongInformationListBean;
import com.dorvivan.yijianbao.bean.YiMengTongMember;
import com.dorvivan.yijianbao.bean.YiMengTongMemberBean;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;
import com.dorvivan.yijianbao.view.ExpandListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医盟通详情 页面
 * **/
public class YiMengTongDetailActivity extends ParentActivity {

    private LinearLayout LLhlv;
    private HorizontalScrollView hlv;
    private ExpandListView lv;
    private ScrollView sv;
    private mAdapter adapter;
    //	联盟信息
    private RecommendLeagueBean union;
    private YiMengTongDetailBean yiMengTongDetailBean = new YiMengTongDetailBean();
    private ImageView ima_avatar1, ima_avatar2;
    private TextView tv_name1, tv_name2, tv_content1, tv_content2,tv_zhiwei;
    /**
     * Its label always mirrors is_follow: it is set in initView and flipped together with
     * is_follow in payAttention.
     */
    private Button tv_guanzhu;
    // 是否关注   0是没关注   1是已关注
    private int  is_follow;

    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Replaced by each successful action 3 response. Both the adapter and mOnItemClick index into
     * it by position.
     */
    protected List<YiMengTongInformationListBean> yiMengTongInformationListBean = new ArrayList<YiMengTongInformationListBean>();
    /**
     * The default instance is overwritten in setContentLayout with union.getDoctorinfo().
     */
    private Dean dean = new Dean();

    @Override
    protected void setContentLayout() {
        // The caller must put a RecommendLeagueBean under "UNION_ID". Without it union is null
        // and the next line throws. It is read before setContentView because initView and every
        // request use it.
        union = (RecommendLeagueBean) getIntent().getSerializableExtra("UNION_ID"); // 获取传过来的参数
        dean = union.getDoctorinfo();
        setContentView(R.layout.yi_meng_tong_detail_activity_layout);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("医盟通信息");
    }
    @Override
    protected void setHeadRightOneClick() {
        startActivity(new Intent(this,SearchActivity.class));
    }
    @Override
    protected void loadHttpData(int action) {
        final HttpApi http = new HttpApi(context);
        if (action == 1) {
        } else if (action == 2) {
            TypeToken<YiMengTongMember> token = new TypeToken<YiMengTongMember>() {};
            // Requests the members for this union's id and passes the returned list to
            // addScrollView.
            http.HQYMTCY(union.getId(), new MyJsonAbStringHttpResponseListener<YiMengTongMember>(context, token) {
                @Override
                public void onSuccess(YiMengTongMember jsonBean) {
                    addScrollView(jsonBean.getData());
                }
            });
        } else if (action == 3) {
            // Same rule as the list screen: use the uid when logged in, otherwise the value from
            // TelePhoneUtils.
            Boolean isLogin = LoginState.login;
            String id;
            if(isLogin == true){
                id = LoginState.uid;
            }else{
                id = TelePhoneUtils.getTeltPhoneDevice(context);
            }
            TypeToken<YiMengTongInformationList> token = new TypeToken<YiMengTongInformationList>(){};
            // Unlike the call in YiMengTongActivity, this overload also takes the union's id. The
            // two false flags go to the listener's constructor.
            http.YiMengTongInformationList(isLogin,union.getId(),id,new MyJsonAbStringHttpResponseListener<YiMengTongInformationList>(this, token,false,false) {
                @Override
                public void onSuccess(YiMengTongInformationList jsonBean) {
                    yiMengTongInformationListBean = jsonBean.getData();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 查询医盟通所有成员信息
     **/
    private void addScrollView(List<YiMengTongMemberBean> yiMengTongMemberBean) {
        // A null member list adds no views, so the strip stays as it was.
        if (yiMengTongMemberBean == null) {
            return;
        }
        // Each member is appended to LLhlv as a new child; existing children are not removed
        // first.
        for (final YiMengTongMemberBean data : yiMengTongMemberBean) {
            View view = View.inflate(context, R.layout.item_yimengtong_hlistview, null);
            TextView tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            ImageView ima_avatar2 = (ImageView) view.findViewById(R.id.ima_avatar2);
            tv_name2.setText(data.getDoctor_name());
            MyImageLoader.displayPhoto(context, ima_avatar2, data.getImg());
            // The loop variable is final so each click listener captures its own member. The
            // listener passes the name, the id, and hos_name under both the "pname" and "hos_name"
            // keys.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YiMengTongDetailActivity.this, DoctorDetailActivity.class);
                    intent.putExtra("doctor_name", data.getDoctor_name());
                    intent.putExtra("pname",data.getHos_name());
                    intent.putExtra("hos_name",data.getHos_name());
                    intent.putExtra("id",data.getId());
                    startActivity(intent);
                }
            });
            LLhlv.addView(view);
        }
    }

    @Override
    protected void initView() {
        lv = (ExpandListView) findViewById(R.id.lv);
        // Index 2 selects the information-list branch in mOnItemClick; other index values ignore
        // clicks.
        lv.setOnItemClickListener(new mOnItemClick(2));
        adapter = new mAdapter(this);
        lv.setAdapter(adapter);
        hlv = (HorizontalScrollView) findViewById(R.id.hlv);
        LLhlv = (LinearLayout) findViewById(R.id.LLhlv);
        ima_avatar1 = (ImageView) findViewById(R.id.ima_avatar1);
        ima_avatar2 = (ImageView) findViewById(R.id.ima_avatar2);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_guanzhu = (Button) findViewById(R.id.tv_guanzhu);
        // The starting follow state comes from the passed union. 0 shows "关注" and any other value
        // shows "已关注".
        is_follow = union.getIs_follow();
        if (is_follow == 0) {
            tv_guanzhu.setText("关注");
        } else {
            tv_guanzhu.setText("已关注");
        }
        tv_zhiwei = (TextView) findViewById(R.id.tv_zhiwei);
        MyImageLoader.display(context,ima_avatar1,union.getImg());
        tv_name1.setText(union.getName());
        tv_content1.setText(union.getInfo());
        tv_name2.setText(dean.getDoctor_name());
        tv_content2.setText(dean.getInfo());
        tv_zhiwei.setText(dean.getName());
        MyImageLoader.displayPhoto(context, ima_avatar2, dean.getImg());
        sv = (ScrollView) findViewById(R.id.sv);
        sv.smoothScrollTo(0, 0);
        tv_guanzhu.setOnClickListener(new mOnClick());
        // Actions 2 and 3 each start an asynchronous request, and their callbacks can arrive in
        // either order because they update separate views.
        loadHttpData(1);
        loadHttpData(2);
        loadHttpData(3);
    }

    /**
     * @Description: OnClick
     */
    public class mOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches by view id, so this one listener could serve more buttons; unknown ids do
            // nothing.
            switch (v.getId()) {
                case R.id.tv_guanzhu:
                    payAttention();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Description: ListView
     */
    public class mOnItemClick implements AdapterView.OnItemClickListener {
        /**
         * Chosen by the creator and compared in onItemClick to decide whether a click opens an
         * item.
         */
        int index;

        public mOnItemClick(int index) {
            this.index = index;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (index == 2) {
                YiMengTongInformationListBean item =  yiMengTongInformationListBean.get(position);
                Intent intent;
                // Chooses the target screen the same way as the list screen, but the web-page
                // branch sends no ymt flag.
                if("0".equals(item.getIs_act())){
                    intent = new Intent(context, NewsWebViewActivity.class).putExtra("id", item.getWeburl());
                }else{
                    intent = new Intent(context, FreeTreatmentActivity.class).putExtra("id", item.getId());
                }
                startActivity(intent);
            }
        }
    }

    /**
     * @Description: 自定义Adapter
     */
    public class mAdapter extends BaseAdapter {

        private LayoutInflater inf;

        public mAdapter(Context context) {
            inf = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return yiMengTongInformationListBean.size();
        }

        @Override
        public Object getItem(int position) {
            return yiMengTongInformationListBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        int x[] = {1,2,3,4,5,6,7,8,9,10};
        int imgs[] = {R.drawable.ymt_one,R.drawable.ymt_two,R.drawable.ymt_third};

        /**
         * Same row binding as YiMengTongActivity's adapter: the holder is reused, colours
         * alternate, and the new badge is shown or hidden for every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            if(convertView == null){
                vh = new ViewHolder();

                convertView = inf.inflate(R.layout.item_yimengtong_listview, null);

                vh.list_bg =  (LinearLayout) convertView.findViewById(R.id.list_bg);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);
                vh.ima_new = (ImageView) convertView.findViewById(R.id.ima_new);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            // Position 0 is white and position 1 is list_gary. Both branches run on every bind to
            // overwrite a recycled row's old colour.
            if(position%2 == 0){
                vh.list_bg.setBackgroundColor(0xFFFFFFFF);
            }else{
                vh.list_bg.setBackgroundColor(getResources().getColor(R.color.list_gary));
            }
            vh.tv_name.setText(yiMengTongInformationListBean.get(position).getTitle());
            vh.tv_content.setText(yiMengTongInformationListBean.get(position).getInfo());
            MyImageLoader.displayNews(context, vh.ima_avatar, yiMengTongInformationListBean.get(position).getImg());

            // The badge is set visible or gone on each bind so a recycled row never carries over
            // the previous state.
            if(yiMengTongInformationListBean.get(position).getIs_new() == 1){
                vh.ima_new.setVisibility(View.VISIBLE);
            }else{
                vh.ima_new.setVisibility(View.GONE);
            }
            return convertView;
        }

    }


    /**
     * Cached child views for one list row, stored as the row's tag.
     */
    public class ViewHolder{
        LinearLayout list_bg;
        TextView tv_name;
        TextView tv_content;
        ImageView ima_leibie;
        ImageView ima_avatar;
        TextView tv_name2;
        ImageView ima_avatar2;
        TextView tv_time;
        ImageView ima_new;
    }


    /**
     * 关注联盟
     **/
    public void payAttention() {

        HttpApi http = new HttpApi(context);

        // LoginState.getUid() is read here, although loadHttpData reads the uid field directly.
        String uid = LoginState.getUid();

        String id = union.getId();

        // is_follow 0 sends type 1 (follow); any other value sends type 2, after whose success
        // is_follow becomes 0.
        int type;

        //判断是否关注联盟  0是没关注  1是已关注
        if (is_follow == 0) {
            type = 1;
        } else {
            type = 2;
        }

        http.ymtAttention(uid, id, type, new MyAbStringHttpResponseListener(this) {

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jObj = new JSONObject(content);
                    // If status or msg is missing, these calls throw JSONException. The catch
                    // below only logs it, so is_follow and the label stay unchanged.
                    int status = jObj.getInt("status");
                    String msg = jObj.getString("msg");

                    // Status 0 shows the server's msg. Status 1 flips the state. Any other status
                    // changes nothing.
                    if (status == 0) {
                        //state==0表示 关注失败
                        MToast.showToast(context, msg);
                    } else if (status == 1) {
                        //state==1表示 关注成功
                        if (is_follow == 0) {
                            // The local state, the button label and the broadcast extra change
                            // together, so YiMengTongActivity receives the same value shown here.
                            is_follow = 1;
                            tv_guanzhu.setText("已关注");
                            sendBroadcast(new Intent(YiMengTongActivity.THEYTMATTENTION).putExtra("is_follow", 1));
                        } else {
                            is_follow = 0;
                            tv_guanzhu.setText("关注");
                            sendBroadcast(new Intent(YiMengTongActivity.THEYTMATTENTION).putExtra("is_follow", 0));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the user sees no message and the follow
                    // state stays as before.
                    e.printStackTrace();
                }
            }
        });
    }

}
