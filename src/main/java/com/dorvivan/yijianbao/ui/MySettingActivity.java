/*
 * Profile editing screen filled from the PersonalDataBean passed under the "BEAN" extra, showing
 * avatar, nickname, signature and phone. Choosing a new avatar through ImagePhoteUpload previews
 * the local file, then receives an uploaded image id, stores it in imgStrs and saves the profile
 * at once. The header's right button saves with isFinish set, so the screen closes once the save
 * succeeds. tv_queren removes the stored user info and goes back to login.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.PersonalDataBean;
import com.dorvivan.yijianbao.bean.UserUpdateInfo;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.ImagePhoteUpload;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

import java.io.File;

public class MySettingActivity extends Activity
{

	private Context			context;
	private RelativeLayout	rl_avatar;
	private RelativeLayout	rl_name;
	private RelativeLayout	rl_qianming;
	private RelativeLayout	rl_phone;
	private TextView		tv_queren;
	private ImageView		header_left;
	private TextView		header_right;
	/**
	 * Request code for the profile-save branch of loadHttpData.
	 */
	private static final int CHANGPERSONINFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.my_setting_activity_layout);
		// Must be read before initView, which fills every field from it.
		personDataBean = (PersonalDataBean) getIntent().getSerializableExtra("BEAN");
		initView();
	}

	/**
	 * Puts the cursor at the end by setting the selection to the text length; text that is not
	 * Spannable is left alone.
	 */
	public void setEditTextCursorLocation(EditText editText)
	{
		CharSequence text = editText.getText();
		if (text instanceof Spannable)
		{
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	private ImageView	ima_avatar;
	private EditText	set_name;
	private EditText	set_sign;

	protected void initView()
	{
		header_left = (ImageView) findViewById(R.id.header_left);
		header_left.setOnClickListener(new mOnClick());
		header_right = (TextView) findViewById(R.id.header_right);
		header_right.setOnClickListener(new mOnClick());
		tv_queren = (TextView) findViewById(R.id.tv_queren);
		rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_qianming = (RelativeLayout) findViewById(R.id.rl_qianming);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_avatar.setOnClickListener(new mOnClick());
		rl_name.setOnClickListener(new mOnClick());
		rl_qianming.setOnClickListener(new mOnClick());
		rl_phone.setOnClickListener(new mOnClick());
		tv_queren.setOnClickListener(new mOnClick());
		ima_avatar = (ImageView) findViewById(R.id.ima_avatar);
		set_name = (EditText) findViewById(R.id.set_name);
		set_sign = (EditText) findViewById(R.id.set_sign);
		TextView phone = (TextView) findViewById(R.id.setting_phone);
		ima_avatar.setOnClickListener(new mOnClick());
		setEditTextCursorLocation(set_sign);
		MyImageLoader.displayPhoto(context, ima_avatar, personDataBean.getImg());
		// An empty username is shown as one space, which later passes the empty-nickname check on
		// save.
		if ("".equals(personDataBean.getUsername()))
		{
			set_name.setText(" ");
		} else
		{
			set_name.setText(personDataBean.getUsername());
		}
		set_sign.setText(personDataBean.getSign());
		phone.setText(personDataBean.getPhone());
		// Square mode is set through the class and stays in effect until onDestroy turns it off.
		ImagePhoteUpload.setIsSquare(true);
		ImagePhoteUpload.setOnImageData(new ImagePhoteUpload.OnImageData()
		{
			@Override
			public void imageData(int imgStr)
			{
				// isFinish is cleared so this automatic save after an upload leaves the screen
				// open.
				imgStrs = String.valueOf(imgStr);
				isFinish=false;
				loadHttpData(CHANGPERSONINFO);
			}
		});

		ImagePhoteUpload.setOnImageFile(new ImagePhoteUpload.OnImageFile()
		{
			@Override
			public void imageFile(File file)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				ima_avatar.setImageBitmap(bitmap);
			}
		});
	}

	private String			img_id	= "";
	private PersonalDataBean	personDataBean = null;
	private Boolean isFinish=false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Forwarded so ImagePhoteUpload can handle the picker or camera result it started, which
		// then fires the callbacks set in initView.
		ImagePhoteUpload.OnActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	private String imgStrs ="";
	/**
	 * 网络请求
	 * 
	 * @param state
	 */
	protected void loadHttpData(int state)
	{
		// When not logged in, nothing is sent and NoLoginUtils handles it.
		if (LoginState.login)
		{
			HttpApi http = new HttpApi(context);
			switch (state)
			{
			case CHANGPERSONINFO:
				// An empty nickname stops the save before any request; isFinish keeps whatever
				// value it already had.
				if (TextUtils.isEmpty(set_name.getText()))
				{
					MToast.showToast(context, "昵称不能为空");
					return;
				}
				TypeToken<UserUpdateInfo> token = new TypeToken<UserUpdateInfo>()
				{
				};
				// imgStrs stays "" until an avatar upload has returned an id.
				http.GXGRZL(LoginState.uid,imgStrs ,set_name.getText().toString(),set_sign.getText().toString(), new MyJsonAbStringHttpResponseListener<UserUpdateInfo>(context, token)
				{
					@Override
					public void onSuccess(UserUpdateInfo jsonBean)
					{
						// Only a save from the header's right button closes the screen;
						// avatar-triggered saves keep it open.
						if (isFinish)
						{
							finish();
						}
					}
				});
				break;
			default:
				break;
			}
		} else
		{
			NoLoginUtils.userNoLogin(context);
		}
	}

	@Override
	protected void onDestroy()
	{
		ImagePhoteUpload.setIsSquare(false);
		super.onDestroy();
	}

	public class mOnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// These rows are registered for clicks but do nothing.
			if (v == rl_avatar || v == rl_name || v == rl_qianming || v == rl_phone)
			{
			} else if (v == ima_avatar)
			{
				ImagePhoteUpload.UpLoadPhoto(MySettingActivity.this, 4);
			} else if (v == tv_queren)
			{
				// Removes the stored user info, opens login and finishes both the main screen and
				// this one.
				SharePrefUtil.removeKey(context, "com.yijianbao.userInfo");
				Intent it = new Intent(context, UserLoginActivity.class);
				startActivity(it);
				if (MainActivity.mainActivity != null)
				{
					MainActivity.mainActivity.finish();
				}
				finish();
			} else if (v == header_left)
			{
				finish();
			} else if (v == header_right)
			{
				// Set before saving so the success callback closes the screen.
				isFinish =true;
				loadHttpData(CHANGPERSONINFO);				
			}
		}
	}

}
