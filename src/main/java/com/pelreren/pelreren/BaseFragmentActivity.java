/*
 * Base activity that fixes the order of setup for its subclasses. onCreate drops the title bar and
 * lets the subclass build the content view into view. It then installs that view, runs the view
 * lookup, listener and data hooks in that order, and registers the activity with BaseApplication.
 * On destroy it hands itself to the application's ref watcher when one exists.
 */
package com.pelreren.pelreren;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected  BaseApplication app;
    protected Dialog dialog;

    /*显示内容布局*/
    protected View view;

    /*当前Activity*/
    public Activity activity;

    /*布局加载器*/
    protected LayoutInflater inflater;

    /*设置监听*/
    protected abstract void setListener();
    /*设置数据*/
    protected abstract void initDate();
    /*设置布局*/
    protected abstract void setConvertView(Bundle savedInstanceState);
    /*设置控件*/
    protected abstract void findViewById();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, or the framework refuses
        // the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        inflater = getLayoutInflater();
        // Subclasses must assign view here, because the next line passes it to setContentView.
        setConvertView(savedInstanceState);
        setContentView(view);
        init();
        BaseApplication.getInstance().addActivity(this);
    }

    private void init() {
        // Views are looked up first so that the listener and data hooks can use them.
        findViewById();
        setListener();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BaseApplication.getRefWatcher()!=null){
            BaseApplication.getRefWatcher().watch(BaseFragmentActivity.this);
        }
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        // Every lookup resets the configuration to defaults, for example fontScale back to 1, so
        // text sizes ignore the system font setting.
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
