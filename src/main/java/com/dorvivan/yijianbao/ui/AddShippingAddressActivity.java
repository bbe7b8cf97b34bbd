/*
 * Form that either edits an existing shipping address or adds a new one, depending on the
 * "isActivity" extra: "0" edits and "1" adds. When editing, a ShippingAddressBean extra prefills
 * the name, phone, postcode and address fields, the ids and the default flag. Province and city
 * come back from LocationActivity through onActivityResult and overwrite pro_id and city_id.
 * Submitting sends everything through TJXGSHDZ, with the address id for an edit or null for an
 * add. Success returns result code 1 to the caller and closes the screen.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.ChangeAddress;
import com.dorvivan.yijianbao.bean.ShippingAddressBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

public class AddShippingAddressActivity extends ParentActivity {
	private Boolean isCheck=false;
	private EditText et1;
	private EditText et2;
	private EditText et3;
	private EditText et4;
	private TextView tv_address;
	private TextView tv_tijiao;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout rl4;
	private RelativeLayout rl5;
	private RelativeLayout rl6;
	private ImageView ima_check;
	/**标记是添加还是修改*/
	private String isActivity="";
	/***********从数据库返回的数据*******************/
	/**地址的id*/
	private String adderss_id;
	/*用户姓名*/
	private String name;
	/*手机号码*/
	private String phone; 
	/*邮编*/
	private String code;
	/*详细地址*/
	private String adderss; 
	/**是否默认*/
	private String is_index; 
	/**省份的id*/
	private String pro_id;
	/**城市的id*/
	private String city_id;
	/**是否默认*/
	private String is_check_index;

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.add_shipping_address_activity_layout);

	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("新增收货地址");

	}

	@Override
	protected void initView() {
		// Selects the submit path in onClick: "0" edits and "1" adds.
		isActivity=getIntent().getStringExtra("isActivity");
		/**********接收从数据库请求过来的数据***********/
		ShippingAddressBean mShippingAddressBean=(ShippingAddressBean) getIntent().getSerializableExtra("ADDRESS_ID");
		 tv_address=(TextView) findViewById(R.id.tv_address);
		// Without the extra, every field stays null, so the form starts empty and no address id is
		// available.
		if(mShippingAddressBean!=null){
			adderss_id=mShippingAddressBean.getId();
			name=mShippingAddressBean.getName();
			phone=mShippingAddressBean.getPhone();
			code=mShippingAddressBean.getCode();
			adderss=mShippingAddressBean.getAddress();
			is_index=mShippingAddressBean.getIs_index();
			pro_id=mShippingAddressBean.getPro_id();
			city_id=mShippingAddressBean.getCity_id();
			tv_address.setText(mShippingAddressBean.getPro_name()+mShippingAddressBean.getCity_name());
		}
		// is_check_index is the default flag actually sent to the server; it starts from the
		// stored value and is flipped by the rl6 row.
		is_check_index=is_index;
		tv_tijiao=(TextView) findViewById(R.id.tv_tijiao);
		et1=(EditText) findViewById(R.id.et1);
		et2=(EditText) findViewById(R.id.et2);
		et3=(EditText) findViewById(R.id.et3);
		et4=(EditText) findViewById(R.id.et4);
		rl1=(RelativeLayout) findViewById(R.id.rl1);
		rl2=(RelativeLayout) findViewById(R.id.rl2);
		rl3=(RelativeLayout) findViewById(R.id.rl3);
		rl4=(RelativeLayout) findViewById(R.id.rl4);
		rl5=(RelativeLayout) findViewById(R.id.rl5);
		rl6=(RelativeLayout) findViewById(R.id.rl6);
		ima_check=(ImageView) findViewById(R.id.ima_check);
		rl1.setOnClickListener(new mOnClick());
		rl2.setOnClickListener(new mOnClick());
		rl3.setOnClickListener(new mOnClick());
		rl4.setOnClickListener(new mOnClick());
		rl5.setOnClickListener(new mOnClick());
		rl6.setOnClickListener(new mOnClick());
		tv_tijiao.setOnClickListener(new mOnClick());
		if(name!=null){
			et1.setText(name);
		}
		if(phone!=null){
			et2.setText(phone);
		}
		if(code!=null){
			et3.setText(code);
		}
		if(adderss!=null){
			et4.setText(adderss);
		}
		// Only "1" and "0" are recognised; any other value leaves isCheck false and keeps the
		// layout's image.
		if(is_index!=null){
			if(is_index.equals("1")){
				isCheck=true;
				ima_check.setImageResource(R.drawable.yuyue_xuanze_button);
			}else if(is_index.equals("0")){
				isCheck=false;
				ima_check.setImageResource(R.drawable.yuyue_weixuanze_button);
			}
		}
	}
	@Override
	protected void loadHttpData(int i) {
		// The request is sent only when logged in; otherwise the user gets the no-login handling
		// instead.
		if(LoginState.login){
			HttpApi httpApi = new HttpApi(context);
			TypeToken<ChangeAddress> token = new TypeToken<ChangeAddress>() {};
			// Mode 0 edits and passes the existing adderss_id; mode 1 adds and passes null as the
			// id. Both send the trimmed text of the four fields.
			if(i==0){
				 /**这是修改*/
				httpApi.TJXGSHDZ(LoginState.uid,adderss_id, pro_id, city_id, "",et1.getText().toString().trim(), et2.getText().toString().trim(), et3.getText().toString().trim(), et4.getText().toString().trim(),is_check_index , new MyJsonAbStringHttpResponseListener<ChangeAddress>(context,token) {
					@Override
					public void onSuccess(ChangeAddress jsonBean) {
						MToast.showToast(context, "地址修改成功");
						Intent intent = new Intent();
						 // Result code 1 tells the calling screen that the address list changed.
						 setResult(1, intent);
						finish();
					}
				});
			}else if(i==1){
				/**这是添加*/
				httpApi.TJXGSHDZ(LoginState.uid, null, pro_id, city_id, "", et1.getText().toString().trim(), et2.getText().toString().trim(), et3.getText().toString().trim(), et4.getText().toString().trim(),is_check_index , new MyJsonAbStringHttpResponseListener<ChangeAddress>(context,token,true,false) {
				
					@Override
					public void onSuccess(ChangeAddress jsonBean) {
						MToast.showToast(context, "地址添加成功");
						Intent intent = new Intent();
						 setResult(1, intent);
						finish();
					}
					@Override
					public void onFail(int status) {
						super.onFail(status);
						// Only status 2 gets the generic "add failed" toast; server messages are
						// shown separately by onFailMsg.
						if(status==2){
							MToast.showToast(context, "地址添加失败");
						}
					}
					
					@Override
					public void onFailMsg(String msg) {
						super.onFailMsg(msg);
						MToast.showToast(context, msg);
					}
				});
			}
		}else{
			NoLoginUtils.userNoLogin(context);
		}
	}

	public class mOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Request code 0; the picked location comes back in onActivityResult with result code
			// 1.
			if (v == rl1) {
				/*获取省份的id和城市的id*/
				startActivityForResult(new Intent(AddShippingAddressActivity.this,LocationActivity.class),0);
				
			} else if (v == rl2) {
				
			} else if (v == rl3) {
				
			} else if (v == rl4) {
				
			} else if (v == rl5) {
				
			} else if (v == rl6) {
				// Each tap flips the checkbox image and the flag sent on submit between "1" and
				// "0".
				if(!isCheck){
					isCheck=true;
					is_check_index="1";
					ima_check.setImageResource(R.drawable.yuyue_xuanze_button);
				}else{
					isCheck=false;
					is_check_index="0";
					ima_check.setImageResource(R.drawable.yuyue_weixuanze_button);
				}
			} else if (v == tv_tijiao) {
				// The edit path submits without the empty-field check applied to the add path.
				if(isActivity.equals("0")){
					/*修改地址*/
					loadHttpData(0);
				}else if(isActivity.equals("1")){
					/*添加地址*/
					if(et1.getText().toString().trim().equals("")||et2.getText().toString().trim().equals("")||et3.getText().toString().trim().equals("")||et4.getText().toString().trim().equals("")){
						// All four text fields must be non-empty after trimming before an add is
						// sent.
						MToast.showToast(context, "信息填写不完整");
						return;
					}
					loadHttpData(1);
				}
				
			}

		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode: any child returning 1 with data supplies
		// the address text and the province and city ids.
		switch (resultCode) {
		case 1:
			if(data!=null){
				String address=data.getStringExtra("address");
				pro_id=data.getStringExtra("pro_id");
				city_id=data.getStringExtra("city_id");
				tv_address.setText(address);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
