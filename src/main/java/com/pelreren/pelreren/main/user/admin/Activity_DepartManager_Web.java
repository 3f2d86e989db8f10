/*
 * Opens a company department web page in a WebView, with the company id from UserData in the
 * query, and offers a text button that opens Activity_DepartManager_StaffByPost. initDate
 * configures the WebView and loads the page. Links stay inside the view, load progress drives a
 * bar, and the hardware back key walks page history before the screen closes.
 */
package com.pelreren.pelreren.main.user.admin;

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
import com.pelreren.pelreren.UserData;

public class Activity_DepartManager_Web extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private String titleStr, id, urlAd, url, src;
    private TextView titleName, postTest;
    private WebView webview;
    private ProgressBar bar;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_departmanager_web, null);
    }

    @Override
    protected void findViewById() {
        webview = (WebView) findViewById(R.id.webview);
        back = (ImageView) findViewById(R.id.img_back);
        bar = (ProgressBar) findViewById(R.id.bar);
        postTest = (TextView) findViewById(R.id.rightText);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        postTest.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        initWebview("http://203.0.113.10:6013/depart.aspx?companyid="+UserData.CompanyId(this));
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
            finish();
        }else if(view==postTest){
            Intent intent=new Intent(this,Activity_DepartManager_StaffByPost.class);
            startActivity(intent);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(String url) {
        // JavaScript and file access are turned on, the wide viewport with overview mode fits the
        // page to the screen, and caching is off.
        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 支持js
        mWebSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        mWebSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setBuiltInZoomControls(true);// 设置支持缩放
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Cache and history are cleared before the load, so each visit fetches the page fresh and
        // back navigation starts from this page.
        webview.clearCache(true);
        webview.clearHistory();
        // Links load into this same WebView instead of being handed to another app.
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {// 如果加载完成，则隐藏进度条
                    bar.setVisibility(View.GONE);
                } else {
                    // Shows the bar again when a later navigation starts after a finished load has
                    // hidden it.
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);// 更新进度条
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes back in the page history first, then closes the screen;
            // it always consumes the event.
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
            finish();
            return true;
        }
        // Other keys return false without calling super, so they are not handled here.
        return false;
    }

    /**
     * Loads each requested URL itself and returns true, which keeps every navigation inside the
     * WebView.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                view.loadUrl(request.getUrl().toString());
            else
                view.loadUrl(request.toString());
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
        }
    }
}
