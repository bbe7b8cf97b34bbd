/*
 * Shows the signed-in user's followed doctors in a pull-to-refresh list, paging through server
 * results and letting each row unfollow its doctor. Every load goes through loadHttpData, whose
 * mode is set by the caller. Resume and header pull reset pageNum and isRefresh to 0 for a fresh
 * first page, while a footer pull increments pageNum and sets isRefresh to 1 so results are
 * appended. The adapter reads attentionDoctorBean directly, so each change to that list is
 * followed by notifyDataSetChanged. Tapping a row opens the doctor detail screen, and tapping the
 * follow label sends an unfollow request that removes the row on success.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.AttentionDoctor;
import com.dorvivan.yijianbao.bean.AttentionDoctorBean;
import com.dorvivan.yijianbao.bean.DeleteAdress;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyAttentionDoctorActivity extends ParentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private mAdapter adapter;
    private ListView lv;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Backing list for the adapter. A first-page load replaces the reference with the server's
     * list, while later pages are appended to it.
     */
    private List<AttentionDoctorBean> attentionDoctorBean = new ArrayList<>();
    private List<AttentionDoctorBean> attentionDoctorBeans = new ArrayList<>();
    /**
     * Page index sent with each request; it is reset to 0 for the first page.
     */
    private int pageNum = 0;
    /**
     * 0 means the next result replaces the list, and 1 means it is appended.
     */
    private int isRefresh = 0;
    /**
     * Page size sent to the server. The last-page check applies only when it is nonzero.
     */
    private int limit = 0;
    /**
     * Once true, footer pulls stop requesting and just show the no-more toast.
     */
    Boolean isLastPage = false;
    int mun = 0;
    /**
     * Index of the row whose unfollow label was tapped last, used to remove that row when the
     * server confirms.
     */
    int pos = 0;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.attention_doctor_activity_layout);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("我关注的医生");
    }

    @Override
    protected void loadHttpData() {
        // Without a login, no request is made and the no-login handler is called instead.
        if (LoginState.login) {
            HttpApi http = new HttpApi(this);
            TypeToken<AttentionDoctor> token = new TypeToken<AttentionDoctor>() {
            };
            http.HQGZDYSLB(LoginState.uid, limit, pageNum, new MyJsonAbStringHttpResponseListener<AttentionDoctor>(context, token, true, false) {
                @Override
                public void onSuccess(AttentionDoctor jsonBean) {
                    if (isRefresh == 0) {
                        attentionDoctorBean = jsonBean.getData();

                    } else {
                        // Only appended pages can mark the end. With limit 10, a page of 4 items
                        // sets isLastPage, while a full page of 10 leaves it false.
                        if (limit != 0 && jsonBean.getData().size() < limit) {
                            isLastPage = true;
                        }
                        attentionDoctorBean.addAll(jsonBean.getData());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Both indicators are stopped because this one listener serves header refresh,
                    // footer load and resume alike.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }

                @Override
                public void onFail(int errorcode) {
                    super.onFail(errorcode);
                    // Any failed request, including a first-page one, shows the no-more-doctors
                    // toast.
                    MToast.showToast(context, "亲,没有更多关注的医生了");
                }
            });
        } else {
            NoLoginUtils.userNoLogin(context);
        }
    }
    // 取消关注
    public void QXGZloadHttpData(String docId) {
        // Sends the unfollow request for one doctor and parses the raw reply itself with JsonUtils
        // instead of a typed listener. Only a non-null reply with status 1 removes the row at pos
        // and confirms with a toast; otherwise nothing visible happens.
        if (LoginState.login) {
            HttpApi http = new HttpApi(this);
            http.QXYSGZ(LoginState.uid, docId, new MyAbStringHttpResponseListener(context) {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Type type = new TypeToken<DeleteAdress>() {
                    }.getType();
                    DeleteAdress deleteAdress = JsonUtils.toBean(content, type);
                    if (deleteAdress != null) {
                        if (deleteAdress.getStatus() == 1) {
                            // Removal uses the saved index, so the row removed is the one at pos
                            // when the reply is handled.
                            attentionDoctorBean.remove(pos);
                            adapter.notifyDataSetChanged();
                            MToast.showToast(context, "取消成功");
                        }
                    }
                }
            });
        } else {
            MToast.showToast(context, R.string.user_no_login);
        }
    }

    @Override
    protected void initView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new mOnItemClick());
        adapter = new mAdapter(this);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 0;
        isRefresh = 0;
        loadHttpData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // When the last page is known, the spinners are stopped here because no request follows to
        // stop them.
        if (isLastPage != true) {
            pageNum++;
            isRefresh = 1;
            loadHttpData();
        } else {
            MToast.showToast(context, "亲,没有更多关注的医生了");
            mAbPullToRefreshView.onHeaderRefreshFinish();
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resetting both fields makes the next reply replace the whole list, dropping any appended
        // pages.
        pageNum = 0;
        isRefresh = 0;
        loadHttpData();
    }

    public class mAdapter extends BaseAdapter {
        LayoutInflater inf;
        /**
         * One holder field is shared across calls and reassigned on each getView, so it refers
         * only to the row currently being bound.
         */
        ViewHolder vh;

        public mAdapter(Context context) {
            inf = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return attentionDoctorBean.size();
        }

        @Override
        public Object getItem(int i) {
            return attentionDoctorBean.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inf.inflate(R.layout.item_attention_doctor_activity_listview, null);
                vh.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.ima_avatar = (ImageView) convertView.findViewById(R.id.ima_avatar);
                vh.tv_zhiwei = (TextView) convertView.findViewById(R.id.tv_zhiwei);
                vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                vh.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Rows alternate colors by position: position 0 is white, and position 3 gets the
            // list_gary color.
            if (position % 2 == 0) {
                vh.rl_bg.setBackgroundColor(Color.WHITE);
            } else {
                vh.rl_bg.setBackgroundColor(getResources().getColor(R.color.list_gary));
            }
            // A new listener is set on each bind, so a recycled row always unfollows the doctor at
            // its current position.
            vh.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QXGZloadHttpData(attentionDoctorBean.get(position).getDoc_id());
                    pos = position;
                }
            });
            if (attentionDoctorBean.get(position) != null) {
                vh.tv_name.setText(attentionDoctorBean.get(position).getDoctor_name());
                vh.tv_zhiwei.setText(attentionDoctorBean.get(position).getName());
                vh.tv_content.setText(attentionDoctorBean.get(position).getSign());

                MyImageLoader.displayPhoto(context, vh.ima_avatar, attentionDoctorBean.get(position).getImg());
            }
            return convertView;
        }
    }

    public class ViewHolder {
        RelativeLayout rl_bg;
        ImageView ima_avatar;
        TextView tv_name;
        TextView tv_zhiwei;
        TextView tv_content;
        ImageView tv_leibie;
        TextView tv_guanzhu;
    }

    public class mOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Builds the detail screen intent from the tapped row, with the doctor id under "id".
            // The attention and follow flags are converted with Integer.valueOf, so those extras
            // hold Integer values.
            startActivity(new Intent(context, DoctorDetailActivity.class)
                    .putExtra("pname", attentionDoctorBean.get(position).getPname())
                    .putExtra("doctor_name", attentionDoctorBean.get(position).getDoctor_name())
                    .putExtra("id", attentionDoctorBean.get(position).getDoc_id())
                    .putExtra("hos_name", attentionDoctorBean.get(position).getHos_name())
                    .putExtra("is_attention", Integer.valueOf(attentionDoctorBean.get(position).getIs_attention()))
                    .putExtra("is_follow", Integer.valueOf(attentionDoctorBean.get(position).getIs_follow())));
        }
    }
}
