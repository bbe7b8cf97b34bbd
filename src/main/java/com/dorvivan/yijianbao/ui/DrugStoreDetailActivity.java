/*
 * Shows one organisation, passed in as the "mem_data" Parcelable, with its header fields and the
 * products fetched for its id. initView fills the header from the extra first, because
 * loadHttpData reads mem_data's id for the request. The response replaces listInfo, which the
 * adapter displays and which the item click indexes to open a product detail screen. The location
 * icon opens the map at the organisation's own coordinates.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.NearInfo;
import com.dorvivan.yijianbao.bean.ProductInfo;
import com.dorvivan.yijianbao.bean.ProductList;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.view.ExpandListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 药店详情界面。
 */
public class DrugStoreDetailActivity extends ParentActivity{

	private ExpandListView lv;
	private MyAdapter madapter;
	private List<ProductInfo> listInfo = new ArrayList<ProductInfo>();
	private ImageView drug_dingwei;
	private NearInfo mem_data;
	private TextView tv_name;
	private TextView tv_address1;
	private TextView tv_address2;
	private TextView tv_distance;
	private ImageView ima_avatar;
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.drug_store_detail_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("药店信息");
	}

	@Override
	protected void initView() {
		initData();
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		// Scrolls the page to its top-left corner before the list is filled.
		sv.smoothScrollTo(0,0);		
		drug_dingwei = (ImageView) findViewById(R.id.drug_dingwei);
		drug_dingwei.setOnClickListener(this);
		lv = (ExpandListView) findViewById(R.id.expandListView);
		lv.setOnItemClickListener(new mOnItemClick());
		madapter = new MyAdapter(this);
		lv.setAdapter(madapter);
		loadHttpData();
	}
	
	

	private void initData() {
		// The caller must supply this extra; mem_data is read again by loadHttpData and by the map
		// button.
		mem_data = getIntent().getParcelableExtra("mem_data");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address1 = (TextView) findViewById(R.id.tv_address1);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		ima_avatar = (ImageView) findViewById(R.id.ima_avatar);
		tv_name.setText(mem_data.getTitle());
		tv_address1.setText(mem_data.getAddress());
		// Both address views show the same address text.
		tv_address2.setText(mem_data.getAddress());
		AbImageLoader.getInstance(context).display(ima_avatar, mem_data.getImg());
		tv_distance.setText(mem_data.getDistance());
	}

	@Override
	protected void loadHttpData() {
		HttpApi http = new HttpApi(context);
		TypeToken<ProductList> token = new TypeToken<ProductList>() {};
		// The organisation id is sent as a decimal string; on success listInfo is swapped for the
		// returned list, so clicks line up with the rows shown.
		http.orgProductList(String.valueOf(mem_data.getId()), new MyJsonAbStringHttpResponseListener<ProductList>(context, token) {
			@Override
			public void onSuccess(ProductList jsonBean) {
				listInfo = jsonBean.getData();
				madapter.setDatas(listInfo);
			}
			
		});
	}

	
	@Override
	public void onClick(View v) {
		// ParentActivity's handler runs first for its own views; only the location icon is handled
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.drug_dingwei:
			Intent intent = new Intent(context, BaiduActivity.class);
			intent.putExtra("type", 1);
			// Wd is sent as Latitude and Jd as Longtitude, matching how the list screen reads
			// longitude into jd and latitude into wd.
			intent.putExtra("Latitude", mem_data.getWd());
			intent.putExtra("Longtitude", mem_data.getJd());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
	class MyAdapter extends CommonAdapter<ProductInfo> {

		public MyAdapter(Context context) {
			// Built without a data list; rows appear only once loadHttpData calls setDatas.
			super(context, R.layout.item_drug_story_detail_activity_listview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, ProductInfo data) {
			holder.setText(R.id.tv_name, data.getPro_name())
					.setText(R.id.tv_content, data.getInfo())
					.setText(R.id.tv_num, data.getBuy_num())
					.setImageUrlBitmap(R.id.ima_avatar, data.getImg());
		}

	}
	

	public class mOnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The detail screen gets the tapped product as its "product" extra.
			startActivity(new Intent(DrugStoreDetailActivity.this, DrugDetailActivity.class).putExtra("product", listInfo.get(position)));
		}
	}
	
}
