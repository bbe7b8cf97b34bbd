/*
 * Shows one free clinic event, fetched by the "id" extra, with its picture, text fields and a
 * horizontal strip of participating doctors. The activity extends Activity directly, so it wires
 * its own header buttons: left closes the screen and right opens the sign-up screen with the same
 * id. Views are bound before the single request, whose success handler fills them and then builds
 * the doctor strip.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.YzhdBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.MyImageLoader;

import java.util.List;

/*
 *义诊活动
 */
public class FreeTreatmentActivity extends Activity implements View.OnClickListener {

	private ImageView left,yz_img;
	private TextView right, yz_title, yz_content, yz_hdgc, yz_hdrx, yz_hdsj, yz_zbdw;
	private HorizontalScrollView hlv;
	private MyAdapter adapter;
	private LinearLayout LLhlv;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_treatment_detail);
		// Makes the status bar translucent so the layout can draw beneath it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initView();
	}

	/***
	 * 初始化布局
	 */
	private void initView() {
		// The event id feeds both the detail request and the sign-up screen.
		id = getIntent().getStringExtra("id");
		left = (ImageView) findViewById(R.id.header_left);
		yz_img = (ImageView) findViewById(R.id.yz_img);
		right = (TextView) findViewById(R.id.header_right);
		yz_title = (TextView) findViewById(R.id.yz_title);
		yz_content = (TextView) findViewById(R.id.yz_content);
		yz_hdgc = (TextView) findViewById(R.id.yz_hdgc);
		yz_hdrx = (TextView) findViewById(R.id.yz_hdrx);
		yz_hdsj = (TextView) findViewById(R.id.yz_hdsj);
		yz_zbdw = (TextView) findViewById(R.id.yz_zbdw);
		hlv = (HorizontalScrollView) findViewById(R.id.hlv);

		left.setOnClickListener(this);
		right.setOnClickListener(this);
		LLhlv = (LinearLayout) findViewById(R.id.LLhlv);
		// Called last, after every view the success handler writes to has been found.
		loadHttpData();
	}

	private void addScrollView(List<YzhdBean.YzhdDoc> datas) {
		// A null list adds no doctors; each call appends views to LLhlv without clearing it.
		if(datas != null){
			// data is final so each click listener keeps its own doctor.
			for(final YzhdBean.YzhdDoc data : datas){
				View view = View.inflate(this, R.layout.item_yimengtong_hlistview, null);
				TextView tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
				ImageView ima_avatar2 = (ImageView) view.findViewById(R.id.ima_avatar2);
				tv_name2.setText(data.getDoctor_name());
				// Doctor photos go through displayPhoto, while the event picture goes through
				// display.
				MyImageLoader.displayPhoto(this,ima_avatar2,data.getImg());
				view.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FreeTreatmentActivity.this, DoctorDetailActivity.class);
						intent.putExtra("doctor_name", data.getDoctor_name());
						// The hospital name is sent under both "pname" and "hos_name".
						intent.putExtra("pname", data.getHos_name());
						intent.putExtra("hos_name",data.getHos_name());
						intent.putExtra("id", data.getId());
						startActivity(intent);
					}
				});
				LLhlv.addView(view);
			}
		}
	}
	//加载数据
	private void loadHttpData() {
		HttpApi http = new HttpApi(this);
		TypeToken<YzhdBean> token = new TypeToken<YzhdBean>() {};
		http.unionActDetail(id, new MyJsonAbStringHttpResponseListener<YzhdBean>(this,token) {
			@Override
			public void onSuccess(YzhdBean jsonBean) {
				YzhdBean.Yzhd data = jsonBean.getData();
				MyImageLoader.display(FreeTreatmentActivity.this,yz_img,data.getImg());
				yz_title.setText(data.getTitle());
				yz_content.setText(data.getContent());
				yz_hdgc.setText(data.getSite());
				yz_hdrx.setText(data.getHot_line());
				yz_hdsj.setText(data.getShow_time());
				yz_zbdw.setText(data.getMaster());
				addScrollView(data.getDoc());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left://左边返回
			finish();
			break;
		case R.id.header_right://右边
			Intent it = new Intent(this,ApplySignUpActivity.class);
			it.putExtra("id",id);
			startActivity(it);
			// The event screen closes as sign-up opens, so going back from sign-up does not return
			// here.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Binds a doctor's name and photo into the same row layout that addScrollView inflates by
	 * hand.
	 */
	public class MyAdapter extends CommonAdapter<YzhdBean.YzhdDoc> {

		public MyAdapter(Context context) {
			super(context, R.layout.item_yimengtong_hlistview);
		}

		@Override
		protected void setItemViewData(ViewHolder holder, YzhdBean.YzhdDoc data) {
			holder.setText(R.id.tv_name2, data.getName())
				  .setImageUrlPhotoBitmap(R.id.ima_avatar2, data.getImg());

		}

	}

}
