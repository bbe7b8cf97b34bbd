/*
 * Shows a fading splash screen while it asks the server for the latest version, then sends the
 * user to the main screen or the login screen. submitVersion offers an upgrade dialog when the
 * server's version name differs from the installed one; every other outcome, including failure,
 * goes straight to checkLogin. checkLogin restores a saved uid, logs into chat with it and picks
 * the next screen after a short pause on a worker thread. Choosing to upgrade also downloads the
 * package in saveNewVersionApp, which opens the installer only when isSignedLikeThisApp confirms
 * the file has this app's package name and signatures.
 */
package com.dorvivan.yijianbao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ab.global.AbAppException;
import com.ab.http.AbFileHttpResponseListener;
import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.MainActivity;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.NewVersion;
import com.dorvivan.yijianbao.chat.ChatUser;
import com.dorvivan.yijianbao.chat.utils.HuanXiNoLogin;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.JsonUtils;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.SharePrefUtil;
import com.dorvivan.yijianbao.utils.TelePhoneUtils;

import java.io.File;
import java.util.Arrays;

/**
 * 开屏页
 */
public class SplashActivity extends Activity {

    private RelativeLayout rl_splash_root;
    /**
     * Download address taken from the version reply. It is set just before the dialog is shown, so
     * saveNewVersionApp only has it on the upgrade path.
     */
    private String appurl="";

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_splash);

        rl_splash_root = (RelativeLayout) findViewById(R.id.rl_splash_root);  // 引导界面的资源id
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);  // 创建一个透明动画对象
        aa.setDuration(2000);    //设置动画持续时间
        rl_splash_root.startAnimation(aa);   // 开始动画

        submitVersion(); // 提交版本号
    }
    
	/**
     * 加载Login界面
     */
    protected void loadLoginUI() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
        finish();   // 结束当前的splash页面
    }

    /**
     * 加载主界面
     */
    protected void loadMainUI() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();   // 结束当前的splash页面
    }
    
    @Override
    protected void onResume() {
    	// JPush is told of resume here and of pause in onPause, so the two calls stay paired with
    	// this screen's lifecycle.
    	JPushInterface.onResume(this);
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
		JPushInterface.onPause(this);
    	super.onPause();
    }
    
    private void submitVersion(){
    	HttpApi http = new HttpApi(SplashActivity.this);
		http.new_version("0", new MyAbStringHttpResponseListener() {
    		@Override
    		public void onSuccess(int statusCode, String content) {
    			TypeToken<NewVersion> token = new TypeToken<NewVersion>() {};
    			NewVersion bean = JsonUtils.toBean(content, token);
    			// A null parse, a status other than 1 or missing data all fall through to
    			// checkLogin, so the splash never stalls on a bad reply.
    			if(bean!=null&&bean.getStatus()==1){
    				if(bean.getData()!=null){
        				String currentVersion = TelePhoneUtils.getCurrentVersion(SplashActivity.this);
        				// Any difference counts, not just a newer server version. For example,
        				// "2.0" installed and "1.9" on the server still shows the dialog, because
        				// the names are compared as plain strings.
        				if(!currentVersion.equals(bean.getData().getName())){
        					appurl = bean.getData().getUrl();
        					showUpdateDialog();
        				}else{
        					checkLogin();
        				}
        			}else{
        				checkLogin();
        			}
    			}else{
    				checkLogin();
    			}
    		}
    		
    		@Override
    		public void onFailure(int statusCode, String content, Throwable error) {
    			// A failed check is treated like no update: the user moves on without a dialog.
    			super.onFailure(statusCode, content, error);
    			checkLogin();
    		}
    	});
    }
    
    private void checkLogin(){
    	// An empty string means no user was saved, so the login screen follows.
    	String uid = SharePrefUtil.getString(SplashActivity.this,  "com.yijianbao.userInfo" , "");
		if(!"".equals(uid)){
			LoginState.setUid(uid);
			ChatUser.setUserId(uid);
			// Chat login runs after LoginState and ChatUser take the uid. Its result, not the
			// saved uid alone, decides between the main and login screens.
			HuanXiNoLogin.login(SplashActivity.this,  ChatUser.userId, new HuanXiNoLogin.OnHuanXiLoginLinistener() {
				
				@Override
				public void loginState(final Boolean islogin) {
					//停留时间
			       	new Thread(){
			    		// The pause runs on a new thread so the UI thread is not held. If the
			    		// sleep is interrupted, no next screen is started.
			    		public void run() {
			    			try {
			    				Thread.sleep(1000);
			    				if(islogin){
			    					//环信登录成功
			    					loadMainUI();
			    				} else{
			    					//环信登录失败
			    					loadLoginUI();
			    				}
			    			} catch (InterruptedException e) {
			    				e.printStackTrace();
			    			}
			    		}
			    	}.start();
				}
			});
			
		}else{
			//未保存用户去登录界面
	       	new Thread(){
	    		// Without a saved user the splash waits 2 seconds, twice the pause used after chat
	    		// login.
	    		public void run() {
	    			try {
	    				Thread.sleep(2000);
	    				loadLoginUI();
	    			} catch (InterruptedException e) {
	    				e.printStackTrace();
	    			}
	    		};
	    	}.start();
		}
    }
    
    /**
     * 显示更新对话框
     */
    protected void showUpdateDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	// Cancel, upgrade and later all call checkLogin, so the splash always moves on
    	// whatever the choice.
    	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				checkLogin();
			}
		});
    	builder.setTitle("更新提醒");
    	builder.setMessage("有新版本更新了,请尽快升级哟!!!");
    	builder.setPositiveButton("立刻升级", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// checkLogin runs first, so moving to the next screen goes ahead while the
				// download proceeds on its own.
				checkLogin();//点击升级去
				saveNewVersionApp();
			}
		});
    	builder.setNegativeButton("下次再说", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkLogin();
			}
		});
    	builder.show();
	}
    
    private void saveNewVersionApp() {
    	HttpApi http=new HttpApi(this);
    	http.loadFile(appurl, new AbFileHttpResponseListener() {
    		@Override
    		public void onSuccess(int statusCode, File file) {
    			super.onSuccess(statusCode, file);
    			// A missing file, or one that fails the signature check, is never offered for
    			// install, and a failing file is deleted.
    			if(file==null||!isSignedLikeThisApp(file)){
    				if(file!=null){
    					file.delete();
    				}
    				return;
    			}
    			Intent intent=new Intent();
    			// A VIEW intent with the package-archive MIME type hands the file to the system
    			// installer.
    			intent.setAction("android.intent.action.VIEW");
    			intent.addCategory("android.intent.category.DEFAULT");
    			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
    			startActivity(intent);
    		}
    		
    		@Override
    		public void onProgress(long bytesWritten, long totalSize) {
    			super.onProgress(bytesWritten, totalSize);
    		}
    		
    		@Override
    		public void onStart() {
    			
    		}
    		
    		@Override
    		public void onFinish() {
    			
    		}
    		@Override
    		public void onFailure(int statusCode, String content,Throwable error) {
    			// Only an AbAppException has its message shown to the user; other failures end
    			// without notice.
    			if(error instanceof AbAppException){
    				MToast.showToast(SplashActivity.this,((AbAppException) error).getMessage());
    			}
    		}
    	});
	}

    /**
     * Returns true only when the archive parses, lists signatures, has this app's package name and
     * has a signature array equal to the installed one element by element, so count and order must
     * match as well. A missing installed package gives false.
     */
    private boolean isSignedLikeThisApp(File file) {
    	try {
    		PackageManager pm = getPackageManager();
    		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
    			return false;
    		}
    		PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    		return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
}
