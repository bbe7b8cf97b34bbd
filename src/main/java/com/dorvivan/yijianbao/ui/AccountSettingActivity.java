/*
 * Account settings screen: three rows open the shipping address, feedback and change password
 * screens, one row checks for an update, and two image toggles switch notification behaviour. The
 * update check asks the server for version data and compares its name with the installed version
 * name. If they differ, it stores the download URL in appurl and shows a dialog. Confirming
 * downloads the package with saveNewVersionApp, which starts the installer only when
 * isSignedLikeThisApp accepts the file. The toggles write their state to shared preferences, which
 * initView reads back on the next launch.
 */
package com.dorvivan.yijianbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ab.global.AbAppException;
import com.ab.http.AbFileHttpResponseListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.SettingState;
import com.dorvivan.yijianbao.bean.NewVersion;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AccountSettingActivity extends ParentActivity {
	
	private RelativeLayout rl_shdz;
	private RelativeLayout rl_jcgx;
	private RelativeLayout rl_yjfk;
	private ImageView ima_tsy;
	private ImageView ima_jstz;
	private RelativeLayout rl_change_password;

	/* 更新地址 */
	private String appurl = "";
	
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.account_setting_activity_layout);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName("账号设置");
		
	}

	@Override
	protected void initView() {
		rl_shdz = (RelativeLayout) findViewById(R.id.rl_shdz);
		rl_jcgx = (RelativeLayout) findViewById(R.id.rl_jcgx);
		rl_yjfk = (RelativeLayout) findViewById(R.id.rl_yjfk);
		ima_tsy = (ImageView) findViewById(R.id.ima_tsy);
		ima_jstz = (ImageView) findViewById(R.id.ima_jstz);
		rl_change_password = (RelativeLayout) findViewById(R.id.rl_change_password);
		rl_shdz.setOnClickListener(new mOnClick());
		rl_jcgx.setOnClickListener(new mOnClick());
		rl_yjfk.setOnClickListener(new mOnClick());
		ima_tsy.setOnClickListener(new mOnClick());
		ima_jstz.setOnClickListener(new mOnClick());
		rl_change_password.setOnClickListener(new mOnClick());
		
		// Both keys default to true when never saved, so only a stored false swaps in the grey
		// image; otherwise the image set by the layout stays.
		Boolean isVideo = SharePrefUtil.getBoolean(context, "zhang_hao_setting_video", true);
		Boolean isJpush = SharePrefUtil.getBoolean(context, "zhang_hao_setting_jpush", true);
		if(!isVideo){
			ima_tsy.setImageResource(R.drawable.zhsz_anniuhui);
		}
		
		if(!isJpush){
			ima_jstz.setImageResource(R.drawable.zhsz_anniuhui);
		}
		
		
	}
	
	/** 版本更新的服务器接口 */
	private void submitVersion() {

		HttpApi http = new HttpApi(AccountSettingActivity.this);

		// Every reply that does not produce a differing version name, including parse failure and a
		// non-1 status, shows the same "already latest" toast; a network failure says so instead.
		http.new_version("0",
				new MyAbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// The anonymous subclass keeps the generic type NewVersion at runtime so
						// the JSON helper can build the bean from it.
						TypeToken<NewVersion> token = new TypeToken<NewVersion>() {
						};
						NewVersion bean = JsonUtils.toBean(content,
								token);

						if (bean != null) {

							// An update is offered only when status is 1 and a data object is
							// present.
							if (bean.getStatus() == 1 && bean != null
									&& bean.getData() != null) {

								String currentVersion = TelePhoneUtils
										.getCurrentVersion(AccountSettingActivity.this);
								// This is a plain string inequality, not an ordering, so any
								// differing name triggers the dialog: installed "1.2" against
								// server "1.1" still offers the server build.
								if (!currentVersion.equals(bean.getData()
										.getName())) {
									// appurl must be set here before showUpdateDialog, because the
									// download started from the dialog reads this field rather
									// than taking a parameter.
									appurl = bean.getData().getUrl();
									showUpdateDialog();
								} else {
									MToast.showToast(AccountSettingActivity.this,
											"当前已是最新版本~");
								}

							} else {
								MToast.showToast(context,
										"当前已是最新版本~");
							}
						} else {
							MToast.showToast(context,
									"当前已是最新版本~");
						}

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						MToast.showToast(context,
								"网络不给力，请稍后再试");
						// The toast is shown first, then the listener's own failure handling runs.
						super.onFailure(statusCode, content, error);
					}
				});
	}
	
	/** 更新提示框 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Cancelling with back or an outside touch simply closes the dialog, the same as "下次再说".
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		builder.setTitle("更新提醒");
		builder.setMessage("有新版本更新了,请尽快升级哟!!!");
		builder.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				saveNewVersionApp();
				
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
		
	private void saveNewVersionApp() {

		HttpApi http = new HttpApi(AccountSettingActivity.this);
		// Downloads from the URL saved by the last successful version check.
		http.loadFile(appurl, new AbFileHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			public void onSuccess(int statusCode, File file) {
				super.onSuccess(statusCode, file);
				// The downloaded file reaches the installer only if its package name and signature
				// set match the running app; otherwise a verification-failed toast is shown and
				// nothing is installed.
				if (!isSignedLikeThisApp(file)) {
					MToast.showToast(AccountSettingActivity.this,
							"安装包校验失败");
					return;
				}
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory("android.intent.category.DEFAULT");
				// A file URI with the APK MIME type lets the system package installer handle the
				// VIEW intent.
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				startActivity(intent);
			};

			public void onFailure(int statusCode, String content,
					Throwable error) {

				// Only AbAppException messages reach the user; other download errors show nothing.
				if (error instanceof AbAppException) {
					MToast.showToast(AccountSettingActivity.this,
							((AbAppException) error).getMessage());
				}

			};

			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

		});

	}
	
	private boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// A null archive info, which means the file could not be parsed, an archive with no
			// signatures, or a different package name all count as a mismatch.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing as sets ignores order and duplicates: an archive signed with A and B
			// matches an installed app signed with B and A, but A alone does not match A and B.
			Set<Signature> archiveSignatures = new HashSet<Signature>(Arrays.asList(archive.signatures));
			Set<Signature> installedSignatures = new HashSet<Signature>(Arrays.asList(installed.signatures));
			return archiveSignatures.equals(installedSignatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 设置极光推送是否开启
	 */
	private void setJpush(Boolean isBool){
		// The in-memory state, the saved preference, the push service and the button image are all
		// updated together, so the next toggle reads the new value.
		SettingState.setIsJSTZ(isBool);
		SharePrefUtil.saveBoolean(context, "zhang_hao_setting_jpush", isBool);
			if(isBool){
				JPushInterface.resumePush(context);
				ima_jstz.setImageResource(R.drawable.zhsz_anniu);
			}else{
				JPushInterface.stopPush(context);
				ima_jstz.setImageResource(R.drawable.zhsz_anniuhui);
			}
		
	}
	
	/**
	 * 设置环信语音和震动是否开启
	 */
	private void setVideo(Boolean isBool){
		SettingState.setIsTSY(isBool);
		// One flag drives both sound and vibration in the chat options, so they are always on or
		// off together.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
			options.setNoticeBySound(isBool);
			options.setNoticedByVibrate(isBool);
			SharePrefUtil.saveBoolean(context, "zhang_hao_setting_video", isBool);
			if(isBool){
				ima_tsy.setImageResource(R.drawable.zhsz_anniu);
			}else{
				ima_tsy.setImageResource(R.drawable.zhsz_anniuhui);
			}
	}
	
	public class mOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v == rl_shdz){
				startActivity(new Intent(AccountSettingActivity.this,ShippingAddressActivity.class));
			}else if(v == rl_jcgx){
				submitVersion();
			}else if(v == rl_yjfk){
				startActivity(new Intent(context,FeedbackActivity.class));
			}else if(v == ima_tsy){
				// The new value is the negation of the current SettingState.isTSY, so each tap
				// flips it; the same pattern is used for isJSTZ below.
				setVideo(SettingState.isTSY?false:true);
			}else if(v == ima_jstz){
				setJpush(SettingState.isJSTZ?false:true);
			}else if(v == rl_change_password){
				Intent intent = new Intent(AccountSettingActivity.this,
						ChangePasswordActivity.class);
				startActivity(intent);
			}
		}
		
	}
	
	

}
