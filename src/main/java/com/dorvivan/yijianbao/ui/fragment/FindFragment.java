/*
 * Builds the discovery screen: a carousel of banner pictures fetched from the server, plus eight
 * institution-type tiles that each open DrugStoreActivity. onCreateView wires every tile id listed
 * in tang to onClick, starts the carousel, and then calls loadHttpData(1). The success callback of
 * that request inflates one page per returned picture into mSlidingPlayView. The callback uses
 * mActivity, so onAttach must have run before any response arrives. A nested adapter pairs the
 * same eight category names with icons for list rows.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.CarouselPicture;
import com.dorvivan.yijianbao.bean.CarouselPictureBean;
import com.dorvivan.yijianbao.bean.NearbyInstitutionsBean;
import com.dorvivan.yijianbao.bean.NearbyInstitutionsBeanData;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.DrugStoreActivity;
import com.dorvivan.yijianbao.utils.MyImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: 发现 - FindFragment.java
 * 描述：发现
 */
public class FindFragment extends Fragment implements View.OnClickListener{

    private LayoutInflater inf;
    private mAdapter adapter;
    private View view1,view2,view3;
    private List<View> viewlist;
    private ListView expandListView;
    private AbSlidingPlayView mSlidingPlayView;
    private List<NearbyInstitutionsBeanData> nearbyInstitutionsBeanData=new ArrayList<NearbyInstitutionsBeanData>();//附近机构
    private NearbyInstitutionsBean nearbyInstitutionsBean=new NearbyInstitutionsBean();//附近机构

    private View headView;

    /**
     * Replaced by the response's data list on each successful banner request; it holds one entry
     * per carousel page.
     */
    private List<CarouselPictureBean> carouselPictureBean=new ArrayList<CarouselPictureBean>();//轮播图片
    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        this.mActivity=(MainActivity) activity;
    }

    /***
     * 加载网络数据
     * 1：视图数据
     *
     * */
    public void loadHttpData(int type){
        final HttpApi http=new HttpApi(getActivity());

        // Only type 1 starts a request; 0 and any other value do nothing.
        switch (type) {
            case 0:
                break;
            case 1://发现轮播图

                TypeToken<CarouselPicture> typeToken=new TypeToken<CarouselPicture>(){};
                // The first argument "2" selects the pictures for this screen, while the home
                // screen passes "1". The listener parses the response into CarouselPicture through
                // the type token.
                http.viewPagerPicture("2", 0, new MyJsonAbStringHttpResponseListener<CarouselPicture>(getActivity(),typeToken,false,false) {

                    @Override
                    public void onSuccess(CarouselPicture jsonBean) {
                        carouselPictureBean=jsonBean.getData();

                        // Pages are added after whatever the carousel already holds. For example,
                        // a response with three pictures adds three pages to the current set.
                        for (int i = 0; i < carouselPictureBean.size(); i++) {
                            View page=View.inflate(mActivity, R.layout.view_home_activity_viewpager1, null);
                            ImageView ima=(ImageView) page.findViewById(R.id.ima);
                            // Loading each picture is handed to MyImageLoader.displayBanner, using
                            // that entry's img value.
                            MyImageLoader.displayBanner(mActivity, ima, carouselPictureBean.get(i).getImg());
                            mSlidingPlayView.addView(page,"");
                        }
                    }

                });

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.find_activity_layout, null);

        mSlidingPlayView=(AbSlidingPlayView) view.findViewById(R.id.mSlidingPlayView);
        mSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);

        mSlidingPlayView.startPlay();

        // tang holds the eight tile ids, and each must exist in find_activity_layout. If
        // findViewById returned null, setOnClickListener would throw.
        for (int i = 0; i < tang.length; i++) {
            view.findViewById(tang[i]).setOnClickListener(this);
        }
        // The carousel's item-click and page-change listeners have empty bodies, so tapping or
        // swiping a page triggers nothing.
        mSlidingPlayView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {

            @Override
            public void onClick(int item) {		}
        });
        mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener() {

            @Override
            public void onChange(int position) {
            }
        });

        // This runs after mSlidingPlayView is found, because the success callback adds pages to
        // it.
        loadHttpData(1);

        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Before the view exists there is nothing to hide. Afterwards the whole root view follows
        // the fragment's menu visibility.
        if(getView()==null)return;
        getView().setVisibility(menuVisible?View.VISIBLE:View.GONE);
    }


    public class mAdapter extends BaseAdapter{

        String[] title={"高端会所","公立医院","检测中心","药店","家庭敬老院","私人诊所","私人医院","团购机构"};
        /**
         * title and ima are parallel arrays, so entry i of each describes row i. Because getCount
         * uses title.length, ima needs at least as many entries.
         */
        int[] ima={R.drawable.find_high_club,R.drawable.find_public_hospital,R.drawable.find_test_center,R.drawable.find_pharmacy,R.drawable.find_geracomium,R.drawable.find_private_clinic,R.drawable.find_private_hospital,R.drawable.find_group_buying};
        LayoutInflater inf;

        public mAdapter(Context context){
            inf=LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // A null convertView means there is no row to recycle. A new row is inflated and its
            // views are cached in a ViewHolder tag, so later recycles skip findViewById.
            if(convertView==null){
                vh=new ViewHolder();
                convertView=inf.inflate(R.layout.item_find_activity_listview, null);
                vh.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                vh.ima_avatar=(ImageView) convertView.findViewById(R.id.ima_avatar);
                vh.ima_arrow=(ImageView) convertView.findViewById(R.id.ima_arrow);
                convertView.setTag(vh);
            }else{
                vh=(ViewHolder) convertView.getTag();
            }
            vh.tv_name.setText(title[position]);
            vh.ima_avatar.setImageResource(ima[position]);
            return convertView;
        }

        class ViewHolder{
            TextView tv_name;
            ImageView ima_avatar;
            ImageView ima_arrow;
        }

    }

    public class mOnItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            // Only position 4 starts DrugStoreActivity, and it passes no org_id extra; taps on any
            // other row do nothing.
            if(position==4){
                Intent intent=new Intent(getActivity(),DrugStoreActivity.class);
                startActivity(intent);
            }

        }

    }


    /**
     * Field initializers run before onCreateView, so this array is filled by the time the loop
     * there reads it.
     */
    private int tang[]={R.id.ll_find_high_club,R.id.ll_find_public_hospital,R.id.ll_find_test_center,R.id.ll_find_pharmacy,R.id.ll_find_geracomium,R.id.ll_find_private_clinic,R.id.ll_find_private_hospital,R.id.ll_find_group_buying};

    @Override
    public void onClick(View v) {
        // Every tapped tile opens DrugStoreActivity with the org_id of its kind of institution.
        Intent intent=new Intent(getActivity(), DrugStoreActivity.class);

        // The org_id values do not follow tang's order. For example, ll_find_test_center, third in
        // tang, sends "2", and ll_find_pharmacy sends "3".
        switch (v.getId()) {
            case R.id.ll_find_high_club:
                intent.putExtra("org_id", "1");
                break;
            case R.id.ll_find_test_center:
                intent.putExtra("org_id", "2");
                break;
            case R.id.ll_find_pharmacy:
                intent.putExtra("org_id", "3");
                break;
            case R.id.ll_find_private_clinic:
                intent.putExtra("org_id", "4");
                break;
            case R.id.ll_find_public_hospital:
                intent.putExtra("org_id", "5");
                break;
            case R.id.ll_find_geracomium:
                intent.putExtra("org_id", "6");
                break;
            case R.id.ll_find_private_hospital:
                intent.putExtra("org_id", "7");
                break;
            case R.id.ll_find_group_buying:
                intent.putExtra("org_id", "8");
                break;
            // A view with any other id falls through to here, and the activity still starts, with
            // no org_id extra.
            default:
                break;
        }

        startActivity(intent);
    }
}
