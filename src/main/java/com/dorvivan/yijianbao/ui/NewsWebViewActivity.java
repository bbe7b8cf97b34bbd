/*
 * Shows the web page whose address comes in the "id" extra, with the title chosen by "ymt". A
 * missing or empty address shows a toast and leaves the page blank.
 */
package com.dorvivan.yijianbao.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;

/*
 * 资讯详情界面: 显示 "id" 里的网址; "ymt" 为 true 时是医盟通的资讯。
 */
public class NewsWebViewActivity extends ParentActivity {

	private WebView webview;
	private String url;
	private boolean ymt;

	@Override
	protected void setContentLayout() {
		url = getIntent().getStringExtra("id");
		ymt = getIntent().getBooleanExtra("ymt", false);
		setContentView(R.layout.activity_news_web);
	}

	@Override
	protected void loadHeadData() {
		setHeadTitleName(ymt ? "医盟通资讯" : "资讯详情");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// Wide viewport together with overview mode zooms out, so a page laid out for a wider
		// screen first fits the view's width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// Links open inside this screen.
		webview.setWebViewClient(new WebViewClient());
		if (TextUtils.isEmpty(url)) {
			MToast.showToast(context, "暂无内容");
		} else {
			webview.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back in the page's history before it closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		// Any other key, or Back when there is no history left, goes to the activity's usual
		// handling.
		return super.onKeyDown(keyCode, event);
	}
}
