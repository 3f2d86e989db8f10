/*
 * Shows one of two agreement pages in a WebView, with title and address chosen by the "src" extra:
 * "1" gives the privacy policy and any other value gives the service agreement. initData picks the
 * page, and initWebview configures the WebView without caching, tracks load progress in a bar and
 * keeps link taps inside the view. The hardware back key steps back through page history before
 * closing. onDestroy detaches and destroys the WebView.
 */
package com.pelreren.pelreren.fileIndex;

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

import com.pelreren.pelreren.databinding.ActivityXieyiwebBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.RxView;

public class ActivityXieYiWeb extends BaseActivity<ActivityXieyiwebBinding> implements View.OnClickListener {
    private String url;

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        // Only the title back button is wired, and it is handled by onClick.
        RxView.clicks(vb.title.back,this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String src = bundle.getString("src");
            // A missing or unexpected src value other than "1" falls into the service-agreement
            // branch.
            if(src.equals("1")){
                vb.title.titleName.setText("隐私政策");
                url = "http://203.0.113.10:8001/index.html";
            }else{
                vb.title.titleName.setText("服务协议");
                url = "http://203.0.113.10:8001/fuwu.html";
            }
        }
        initWebview(url);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            // The title back button steps the WebView back when it can, but then finishes the
            // activity in either case.
            if (vb.webview.canGoBack()) {
                vb.webview.goBack();
            }
            mContext.finish();
        }
    }


    private void initWebview(String url) {
        // 每个 WebView 对应一个 WebSettings
        WebSettings settings = vb.webview.getSettings();
        // 确保客户端对 JavaScript 的启用
        settings.setJavaScriptEnabled(true);
        //设置允许访问文件数据
        settings.setAllowFileAccess(true);
        //扩大比例的缩放
        settings.setUseWideViewPort(true);
        // 设置自适应屏幕，两者合用
        settings.setLoadWithOverviewMode(true);
        // 是否可以缩放，默认true
        settings.setBuiltInZoomControls(false);
        // With no cache, plus the cache and history cleared below, each opening fetches the page
        // fresh and starts with an empty back history.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 取消缓存
        vb.webview.clearCache(true);
        vb.webview.clearHistory();
        /*设置Webview是如何加载的*/
        vb.webview.setWebViewClient(new webViewClient());
        vb.webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value makes it visible again if it was
                // hidden and updates its progress, so each new page load shows the bar again.
                if (newProgress == 100) {
                    //隐藏进度条
                    vb.bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == vb.bar.getVisibility()) {
                        //显示进度条
                        vb.bar.setVisibility(View.VISIBLE);
                    }
                    vb.bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        vb.webview.loadUrl(url);
    }
    /**
     * 方案说明： 重写的这个webViewClient点击网页链接的时候，不会启动手机浏览器。
     */
    private class webViewClient extends WebViewClient {

        //点击网页链接的时候  不启动手机浏览器 在自己的webview加载urL
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true tells the WebView the load was handled here, so links open in this
            // view instead of an external browser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way, going back a page if history exists and otherwise
        // finishing; other keys return false without calling the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {//点击返回按钮的时候判断有没有上一页
            if (vb.webview.canGoBack()) {
                vb.webview.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
            finish(); // 关闭当前页面
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy() so the destroyed WebView is no
        // longer attached to the layout.
        if (vb.webview!= null) {
            ((ViewGroup) vb.webview.getParent()).removeView(vb.webview);
            vb.webview.destroy();
        }
    }
}
