/*
 * Shows one of two fixed web pages, the privacy policy or the service agreement, chosen by the
 * "src" extra. initDate sets the title and URL and hands the URL to initWebview. initWebview
 * configures the WebView, starts it without cache or history, and loads the page. Links open
 * inside the same WebView. Both the title-bar back icon and the hardware Back key step back
 * through its history before closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.main.user.admin.Activity_DepartManager_StaffByPost;

public class Activity_XieYi_Web extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private ImageView back;
	private ProgressBar bar;
	private TextView postTest;
	private TextView titleName;
	private String src;
	private String url;
	@SuppressWarnings("unused")
	private String id;
	private String urlAd;

	// 根据id获取各个View
	private void findView() {
		this.webview = (WebView) this.findViewById(R.id.webview);
		this.back = (ImageView) this.findViewById(R.id.img_back);
		this.bar = (ProgressBar) this.findViewById(R.id.bar);
		this.postTest = (TextView) this.findViewById(R.id.rightText);
		this.titleName = (TextView) this.findViewById(R.id.titleName);
		// The right-hand title text is hidden and the title is cleared until initDate picks a
		// page.
		this.postTest.setVisibility(View.GONE);
		this.titleName.setText("");
	}

	@Override
	protected void setListener() {
		this.back.setOnClickListener(this);
		this.postTest.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.src = bundle.getString("src");
			// src "1" loads the privacy policy and src "2" loads the service agreement; any other
			// value leaves url unset.
			if (this.src.equals("1") == true) {
				this.titleName.setText("隐私政策");
				this.url = "http://203.0.113.10:6013/yinsi.html";
			} else if (this.src.equals("2") == true) {
				this.titleName.setText("服务协议");
				this.url = "http://203.0.113.10:6013/fuwu.html";
			}
		}
		this.initWebview(this.url);
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_departmanager_web, null);
	}

	@Override
	protected void findViewById() {
		this.findView();
	}

	@Override
	public void onClick(View v) {
		if (v == this.back) {
			if (this.webview.canGoBack())
				this.webview.goBack();
			else
				this.finish();
		} else if (v == this.postTest) {
			Intent intent = new Intent(Activity_XieYi_Web.this, Activity_DepartManager_StaffByPost.class);
			this.startActivity(intent);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview(String url) {
		WebSettings settings = this.webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// JavaScript runs but file access is off. Wide viewport together with overview mode fits
		// the page width to the screen.
		settings.setAllowFileAccess(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		// The no-cache mode, together with clearing the cache and history, means each opening
		// fetches the page again and Back cannot reach pages from an earlier session.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webview.clearCache(true);
		this.webview.clearHistory();
		this.webview.setWebViewClient(new webViewClient());
		this.webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides once loading reaches 100 and reappears when a later load reports
				// less.
				if (newProgress == 100) {
					Activity_XieYi_Web.this.bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == Activity_XieYi_Web.this.bar.getVisibility())
						Activity_XieYi_Web.this.bar.setVisibility(View.VISIBLE);
					Activity_XieYi_Web.this.bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		this.webview.loadUrl(url);
	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (Build.VERSION.SDK_INT >= 21) {
				view.loadUrl(request.getUrl().toString());
			} else {
				view.loadUrl(request.toString());
			}
			// Returning true after loading the request's URL keeps every link inside this WebView.
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.webview.canGoBack())
				this.webview.goBack();
			else
				this.finish();
			// Back is consumed in both cases. Other keys return false without being passed to the
			// superclass.
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.webview != null) {
			((ViewGroup) this.webview.getParent()).removeView(this.webview);
			this.webview.destroy();
		}
	}

}
