/*
 * Logs a user in by phone and password over HTTP, then logs into the chat SDK and opens
 * MainActivity. When a uid is already saved in shared preferences under "com.yijianbao.userInfo",
 * initView skips the form and goes straight to the chat login. A successful HTTP login saves the
 * returned id and the phone, then calls loginHuanxin. The chat callback stores contacts in memory
 * and in the local database, then switches to MainActivity on the UI thread and finishes this
 * screen. A failure at either step shows a toast and leaves the user here to retry.
 */
package com.dorvivan.yijianbao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.application.MyApplication;
import com.dorvivan.yijianbao.bean.LoginBean;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.db.UserDao;
import com.dorvivan.yijianbao.chat.domain.User;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.CustomProgress;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.MobilePhoneUtils;
import com.dorvivan.yijianbao.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLoginActivity extends Activity implements View.OnClickListener {

	private TextView login_new_user;
	private TextView login_forget_password;
	private Button login_login;

	private EditText password;
	private EditText phone;
	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initView();

	}


	/**
	 * 初始化控件
	 */
	private void initView() {
		login_new_user = (TextView) findViewById(R.id.login_new_user);
		login_new_user.setOnClickListener(this);

		login_forget_password = (TextView) findViewById(R.id.login_forget_password);
		login_forget_password.setOnClickListener(this);

		login_login = (Button) findViewById(R.id.login_login);
		login_login.setOnClickListener(this);

		password = (EditText) findViewById(R.id.login_password);
		phone = (EditText) findViewById(R.id.login_loginphone);

		// An empty string means no saved login; any other value is taken as the uid and used for
		// an automatic chat login without the HTTP step.
		String uid = SharePrefUtil.getString(this, "com.yijianbao.userInfo", "");
		if (!"".equals(uid)) {
			LoginState.setUid(uid);
			ChatUser.setUserId(uid);

			loginHuanxin(ChatUser.userId);
		}
	}


	/**
	 * 加载网络数据登陆
	 */
	public void loadHttpData() {
		final String user = phone.getText().toString();
		final String userpassword = password.getText().toString();

		HttpApi http = new HttpApi(this);
		// Anonymous TypeToken subclass that keeps the LoginBean type for parsing the response.
		TypeToken<LoginBean> type = new TypeToken<LoginBean>() {};
		http.userLogining(user, userpassword, new MyJsonAbStringHttpResponseListener<LoginBean>(this, type, true, false, true) {
			
			@Override
			public void onSuccess(LoginBean jsonBean) {
				// getData() is turned into a string and used as the uid for LoginState, ChatUser
				// and the saved preference, so the next launch finds it in initView and logs in
				// automatically.
				LoginState.setUid(jsonBean.getData().toString());
				ChatUser.setUserId(jsonBean.getData().toString());

				SharePrefUtil.saveString(context, "com.yijianbao.userInfo", jsonBean.getData().toString());
				
				loginHuanxin(ChatUser.userId);

				// The phone is saved once the chat login has been started, not once it succeeds.
				SharePrefUtil.saveString(context, "phone_number", user);
				LoginState.setPhone(user);
			}

			@Override
			public void onFail(int status) {
				super.onFail(status);
				// super.onFail runs first; only status 2 gets the extra toast here.
				if (status == 2) {
					MToast.showToast(UserLoginActivity.this, "登录失败了...");
				}
			}
		});		

	}

	/**
	 * 环信登陆
	 * @param user
	 */
	private void loginHuanxin(final String user) {
		//调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(user, user, new EMCallBack() {

			// Progress dialog created on the first onProgress and shared by all three callbacks so
			// success or error can dismiss it; it stays null if no progress was reported.
			private CustomProgress dialog;

			//登陆成功
			@Override
			public void onSuccess() {
				try {
					// 处理好友: 在聊天SDK的回调线程里取好友并存库, 不占用UI线程
					processContactsAndGroups();
				} catch (EaseMobException e) {
					//出现异常: 提示登录失败, 留在登录页可重试
					e.printStackTrace();
					// Reports the failure through this callback's own onError, which shows the
					// toast on the UI thread; returning here means MainActivity is not opened.
					onError(-1, e.getMessage());
					return;
				}
				// Dialog, application state and the activity switch are handled on the UI thread,
				// because this callback arrives on the SDK's thread.
				UserLoginActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						//设置用户名和密码
						MyApplication.getInstance().setUserName(user);
						MyApplication.getInstance().setPassword(user);

						// 加载所有本地会话
						EMChatManager.getInstance().loadAllConversations();
						//进入主页面
						Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so going back from MainActivity does
						// not return here.
						finish();
					}
				});
			}
			//登陆过程中
			@Override
			public void onProgress(int progress, final String status) {
				UserLoginActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if(dialog==null){
							dialog= CustomProgress.getInstance(UserLoginActivity.this).showDialog();
						}
					}
				});
			}
			//登陆错误
			@Override
			public void onError(int code, String message) {
				UserLoginActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						MToast.showToast(UserLoginActivity.this, "登录失败了!!!");
						
					}
				});
			}
		});
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login://登陆

			// Checks in order: empty after trimming, then the phone format through
			// MobilePhoneUtils; only a number passing both starts the HTTP login, and the password
			// is not checked here.
			if ("".equals(phone.getText().toString().trim())) {
				MToast.showToast(this, getString(R.string.phone_emity_error));
			}
			else if (!MobilePhoneUtils.isMobilePhone(phone.getText().toString())) {
				MToast.showToast(this, getString(R.string.phone_format_error));
			}
			else {
				loadHttpData();
			}
			break;
		case R.id.login_forget_password://忘记密码
			Intent forgetIntent = new Intent(this, LoginBackPasswordActivity.class);
			startActivity(forgetIntent);
			break;
		case R.id.login_new_user://注册新用户
			Intent intent = new Intent(this, LoginInputPhoneActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 处理好友和群组
	 * @throws EaseMobException
	 */
	private void processContactsAndGroups() throws EaseMobException {
		// getContactUserNames may throw EaseMobException, which ends this method before anything
		// is stored in memory or the database.
		List<String> usernames = EMContactManager.getInstance().getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		// Keyed by username, so a name listed twice yields a single User.
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			userlist.put(username, user);
		}

		// 存入内存
		MyApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		// The same User objects go into memory and into the database.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		
	}
	
	
	@Override
	protected void onResume() {

		// Forwards the lifecycle to the push SDK before the super call; onPause does the same.
		JPushInterface.onResume(this);
		super.onResume();
	}
	
	
	
	@Override
	protected void onPause() {

		JPushInterface.onPause(this);
		super.onPause();
	}
	
}
