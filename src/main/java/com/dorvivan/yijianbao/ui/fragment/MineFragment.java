/*
 * Shows the logged-in user's profile page: name, signature, three counters, an avatar and a
 * background image, plus rows that open other screens. onCreateView binds the views, gives each
 * clickable view its own mOnClick handler and fills the profile from the JSON cached in shared
 * preferences under "mainWoDe" plus the uid. Each onResume then requests fresh data when logged
 * in, caches the raw response and redraws through setUserPhotoInfo. personalDataBean is the state
 * shared by these steps: setUserPhotoInfo replaces it, onSuccess saves its name and image, and a
 * tap on the avatar hands it to the settings screen.
 */
package com.dorvivan.yijianbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.PersonalData;
import com.dorvivan.yijianbao.bean.PersonalDataBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.AccountSettingActivity;
import com.dorvivan.yijianbao.ui.MyAttentionDoctorActivity;
import com.dorvivan.yijianbao.ui.MyCase;
import com.dorvivan.yijianbao.ui.MyCollectionActivitiesActivity;
import com.dorvivan.yijianbao.ui.MyFootprintActivity;
import com.dorvivan.yijianbao.ui.MyOrderActivity;
import com.dorvivan.yijianbao.ui.MyReservationActivity;
import com.dorvivan.yijianbao.ui.MySettingActivity;
import com.dorvivan.yijianbao.ui.MyShoppingCartActivity;
import com.dorvivan.yijianbao.ui.MyWalletActivity;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.dorvivan.yijianbao.view.CircleImageView;

public class MineFragment extends Fragment{
	private CircleImageView ima_avatar;
	private ImageView ima_setting;
	private TextView tv_name;
	private TextView tv_sign;
	private TextView tv_num1;
	private TextView tv_num2;
	private TextView tv_num3;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private LinearLayout ll_bg;
	private RelativeLayout rl_yuyue;
	private RelativeLayout rl_dingdan;
	private RelativeLayout rl_gouwuche;
	private RelativeLayout rl_qianbao;
	private RelativeLayout rl_bingli;
	/**
	 * Set in onAttach by a cast, so attaching this fragment to any activity other than
	 * MainActivity throws a ClassCastException.
	 */
	private MainActivity mActivity;
	private int uid = 4;
	/**
	 * Starts as an empty bean, so a tap on the avatar before any data has loaded still passes a
	 * non-null extra.
	 */
	private PersonalDataBean personalDataBean = new PersonalDataBean();
	/**
	 * One raw token is shared by the network listener and the cache parse in onCreateView, so both
	 * produce a PersonalData.
	 */
	private TypeToken token = new TypeToken<PersonalData>(){};
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity=(MainActivity) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Runs from onResume, so every return to this page asks the server again rather than relying
	 * only on the cache.
	 */
	public void loadHttpData(){
	   if (LoginState.login) {
    	 HttpApi http = new HttpApi(getActivity());
		 http.HQGRZL(LoginState.uid,new MyJsonAbStringHttpResponseListener<PersonalData>(getActivity(),token,false,false){
			@Override
			public void onSuccess(PersonalData jsonBean) {
				// Rendering comes first because setUserPhotoInfo replaces personalDataBean; saving
				// first would store the previous user's name and image. On a null bean the old
				// values are saved again.
				setUserPhotoInfo(jsonBean);
				SharePrefUtil.saveString(getActivity(), "photo_name", personalDataBean.getUsername());
				SharePrefUtil.saveString(getActivity(), "photo_site", personalDataBean.getImg());
			}	
			@Override
			public void serverJson(String json) {
				// cache the raw response so the profile can be shown before the next request finishes
				SharePrefUtil.saveString(context,"mainWoDe" + LoginState.uid, json);
			}
	     });
	   } else {
		   // Without a login no request is made and the views keep whatever the cache filled in.
		   NoLoginUtils.userNoLogin(getActivity());
		}
	}
	/**
	 * A null bean changes nothing, so the views keep their cached or laid-out values.
	 */
	private void setUserPhotoInfo(PersonalData jsonBean) {
		if(jsonBean != null){	
			personalDataBean = jsonBean.getData();
			 tv_name.setText(personalDataBean.getUsername());
			 tv_sign.setText(personalDataBean.getSign());
			 tv_num1.setText(personalDataBean.getAtt_num());
			 tv_num2.setText(personalDataBean.getAct_num());
			 tv_num3.setText(personalDataBean.getFoot_num());
			 // The same image URL fills both the round avatar and the ll_bg background.
			 MyImageLoader.displayPhoto(getActivity(), ima_avatar, personalDataBean.getImg());
			 MyImageLoader.displayUrlBitmap(getActivity(), personalDataBean.getImg(), ll_bg);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	    View  view =inflater.inflate(R.layout.mine_activity_layout, null);
	     tv_name = (TextView) view.findViewById(R.id.tv_name);
		 tv_sign = (TextView) view.findViewById(R.id.tv_sign);
		 tv_num1 = (TextView) view.findViewById(R.id.tv_num1);
		 tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
		 tv_num3 = (TextView) view.findViewById(R.id.tv_num3);
		 
		 ll1 =   (LinearLayout) view.findViewById(R.id.ll1);
		 ll2 =   (LinearLayout) view.findViewById(R.id.ll2);
		 ll3 =   (LinearLayout) view.findViewById(R.id.ll3);
		 ll_bg =   (LinearLayout) view.findViewById(R.id.ll_bg);
		 rl_yuyue =  (RelativeLayout) view.findViewById(R.id.rl_yuyue);
		 rl_dingdan =  (RelativeLayout) view.findViewById(R.id.rl_dingdan);
		 rl_gouwuche =  (RelativeLayout) view.findViewById(R.id.rl_gouwuche);
		 rl_qianbao =  (RelativeLayout) view.findViewById(R.id.rl_qianbao);
		 rl_bingli =  (RelativeLayout) view.findViewById(R.id.rl_bingli);
		 ima_avatar = (CircleImageView) view.findViewById(R.id.ima_avatar);
		 ima_setting = (ImageView) view.findViewById(R.id.ima_setting);
		 // The handler tells views apart by comparing references with these fields, so every field
		 // must be assigned before any click arrives.
		 ll1.setOnClickListener(new mOnClick());
		 ll2.setOnClickListener(new mOnClick());
		 ll3.setOnClickListener(new mOnClick());
		 rl_yuyue.setOnClickListener(new mOnClick());
		 rl_dingdan.setOnClickListener(new mOnClick());
		 rl_gouwuche.setOnClickListener(new mOnClick());
		 rl_qianbao.setOnClickListener(new mOnClick());
		 rl_bingli.setOnClickListener(new mOnClick());
		 ima_avatar.setOnClickListener(new mOnClick());
		 ima_setting.setOnClickListener(new mOnClick());
		 // The key includes LoginState.uid, so one user never sees another user's cached profile.
		 // An empty result means nothing is cached yet, and the views stay as laid out until the
		 // request from onResume returns.
		 final String json = SharePrefUtil.getString(getActivity(), 
				 "mainWoDe" + LoginState.uid, "");
		 if (!"".equals(json)) {
			 PersonalData jsonbean = (PersonalData)JsonUtils.toBean(json, token);
			 setUserPhotoInfo(jsonbean);
		}
		return view;
	}
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if(this.getView() != null)
			this.getView().setVisibility(menuVisible? View.VISIBLE:View.GONE);
		}
	@Override
	public void onResume() {
		// loadHttpData runs here before super.onResume(), so the request is already under way when
		// the superclass hook runs.
		loadHttpData();
		super.onResume();
	}
	/**
	 * Maps each clickable view to the screen it opens. Only the avatar tap passes data, the
	 * current personalDataBean under "BEAN".
	 */
	public class  mOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if ( v == ll1) {
				  startActivity(new Intent(getActivity(),MyAttentionDoctorActivity.class));
			} else if(v == ll2){
				  startActivity(new Intent(getActivity(),MyCollectionActivitiesActivity.class));
			}else if(v == ll3){
				  startActivity(new Intent(getActivity(),MyFootprintActivity.class));
			}else if(v == rl_yuyue){
				  startActivity(new Intent(getActivity(),MyReservationActivity.class));
			}else if(v == rl_dingdan){
				  startActivity(new Intent(getActivity(),MyOrderActivity.class));
			}else if(v == rl_gouwuche){
				  startActivity(new Intent(getActivity(),MyShoppingCartActivity.class));
			}else if(v == rl_qianbao){	
				   startActivity(new Intent(getActivity(),MyWalletActivity.class));
			}else if(v == rl_bingli){
				   startActivity(new Intent(getActivity(),MyCase.class));
			}else if(v == ima_avatar){
				  startActivity(new Intent(getActivity(),MySettingActivity.class).putExtra("BEAN", personalDataBean));
			}else if(v == ima_setting){
				  startActivity(new Intent(getActivity(),AccountSettingActivity.class));
			}
		}  
	}
}
