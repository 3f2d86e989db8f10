/*
 * Shows a web page in a WebView inside the shared BaseActivity shell, loading the URL passed as
 * the "dataurl" extra. The overridden hooks inflate the layout, look up the views and wire the
 * back image to finish. initDate then sets the title, configures the WebView and starts the load.
 * Links open inside the same WebView, the hardware back key walks its history before closing, and
 * pages with SSL errors are not loaded.
 */
package com.pelreren.pelreren.main.sign;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

public class Activity_Web extends BaseActivity implements View.OnClickListener {


	private ImageView back;
	private WebView webview;
	private TextView titleName;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_web, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		webview = (WebView) view.findViewById(R.id.webview);
		titleName = (TextView) view.findViewById(R.id.titleName);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void initDate() {



		String url = getIntent().getExtras().getString("dataurl");
		String name = getIntent().getExtras().getString("name");
		// The title changes only when name equals "kuaidi"; a null or empty name leaves the
		// layout's default title.
		if(!Utils.isEmpty(name)){
			if(name.equals("kuaidi")){
				titleName.setText("快递100");
			}
		}



		// JavaScript, DOM storage and file and content access are switched on before loadUrl, so
		// the first page already runs with them.
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.supportMultipleWindows();
		settings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局
		settings.setJavaScriptCanOpenWindowsAutomatically(true);





		// The client is set before loadUrl so that the first page's link clicks and SSL errors
		// already go through it.
		webview.setWebViewClient(new webViewClient());
		webview.loadUrl(url);
	}


	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed and the decor view emptied before super.onDestroy, releasing
		// the page's views together with the activity.
		if (webview != null) {
			webview.destroy();
		}
		ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
		if (null != viewGroup) {
			viewGroup.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history steps one page back and consumes the key; back without history closes
		// the activity; other keys return false and are left unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// 结束当前页面
		}

		return false;
	}

	private class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView
			// rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}

		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// On API 21 and above, mixed content is blocked for later loads; cancel() then stops
			// the failing load instead of proceeding.
			if (Build.VERSION.SDK_INT >= 21) {
				webview.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
			handler.cancel();
		}
	}


}
