/*
 * Lists nearby organisations of one category around the user's position, and from that list opens
 * either a detail screen or a map. The category code arrives as the "org_id" extra and picks the
 * header title. The same code is sent in a single request together with the stored longitude and
 * latitude. The result replaces listNear and is pushed into the adapter. listNear is shared by the
 * map button, which needs at least one row, and by the item click, which indexes it by list
 * position.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.Getnear;
import com.dorvivan.yijianbao.bean.NearInfo;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.MToast;

import java.util.ArrayList;
import java.util.List;

/*
 * 附近机构列表界面。
 */
public class DrugStoreActivity extends ParentActivity{

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView lv;
	private MyAdapter madapter;
	private List<NearInfo> listNear = new ArrayList<NearInfo>();
	private String org_id;
	/**
	 * These are the longitude and latitude from LoginState.point; when no point is stored they
	 * keep the double default 0.0, so the request is sent for 0,0.
	 */
	private double jd;
	private double wd;
	
	@Override
	protected void setContentLayout() {
		org_id = getIntent().getStringExtra("org_id");
		setContentView(R.layout.drug_store_activity_layout);
		if(LoginState.point != null){
			jd = LoginState.point.getmLongtitude();
			wd = LoginState.point.getmLatitude();
		}
	}

	@Override
	protected void loadHeadData() {
		// org_id must parse as an integer; codes 1 to 4 pick a title, and any other code sets no
		// title here.
		switch (Integer.valueOf(org_id)) {
		case 1:
			this.setHeadTitleName("高端会所");
			break;
		case 2:
			this.setHeadTitleName("检查中心");
			break;
		case 3:
			this.setHeadTitleName("药店");
			break;
		case 4:
			this.setHeadTitleName("私人诊所");
			break;
		}
		this.setHeadRightOneResource(R.drawable.toubiao_ditu);
	}

	@Override
	protected void setHeadRightOneClick() {
		// Before the first successful response the list is empty, so only a toast is shown instead
		// of opening the map.
		if(listNear !=null && listNear.size()>0){
			Intent intent = new Intent(context, BaiduActivity.class);
			intent.putExtra("type", 2);
			// The cast needs listNear to be an ArrayList; type 2 hands the map the whole list,
			// whereas the detail screen sends type 1 with a single coordinate pair.
			intent.putParcelableArrayListExtra("infos", (ArrayList<? extends Parcelable>) listNear);
			startActivity(intent);
		}else {
			MToast.showToast(context, "亲，请稍等...");
		}
	}

	@Override
	protected void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// Pull-to-refresh and load-more are both off, so the list is filled once by the call at
		// the end of initView.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new mOnItemClick());
		madapter = new MyAdapter(this, listNear);
		lv.setAdapter(madapter);
		loadHttpData();
	}
	
	
	@Override
	protected void loadHttpData() {
		HttpApi http = new HttpApi(context);
		TypeToken<Getnear> token = new TypeToken<Getnear>() {};
		http.orgGetnear(jd, wd, org_id,new MyJsonAbStringHttpResponseListener<Getnear>(context, token) {
			
			@Override
			public void onSuccess(Getnear jsonBean) {
				// The field is replaced rather than appended to, so item clicks index the same
				// list that was just given to the adapter.
				listNear = jsonBean.getData();
				madapter.setDatas(listNear);
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			
		});
	}
	
	class MyAdapter extends CommonAdapter<NearInfo> {

		public MyAdapter(Context context, List<NearInfo> datas) {
			super(context, datas, R.layout.item_drug_story_activity_listview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, NearInfo data) {
			holder.setText(R.id.tv_name, data.getTitle())
					.setText(R.id.tv_content, data.getAddress())
					.setText(R.id.tv_distance, data.getDistance())
					.setImageUrlNews(R.id.ima_avatar,
							data.getImg());
		}

	}
	
	public class mOnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(DrugStoreActivity.this, DrugStoreDetailActivity.class);
			intent.putExtra("mem_data", listNear.get(position));//传过去
			startActivity(intent);
		}
	}
}
