/*
 * Base class for the app's activities, generic over the ViewBinding type a subclass declares.
 * onCreate registers with the default EventBus and colours the status bar. It then loads the
 * company id, user and mark from SPUtils, opens that company's database, inflates the binding by
 * reflection, and calls initView, initClick and initData in that order. Posted EventMsg objects
 * are routed to handleEventMsg, which subclasses may override. One reusable ProgressDialog and two
 * runOnUiThread helpers give loading and failure feedback, and onDestroy dismisses the dialog and
 * unregisters from EventBus.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>BaseActivity
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Set in onCreate once inflation succeeds; null before that.
     */
    public VB vb = null;

    /**
     * Holds this activity; it is assigned only after the binding is in place, so it is usable
     * inside the three init hooks but not earlier in onCreate.
     */
    public FragmentActivity mContext;
    public String comid;
    public String userid;
    public String username;
    public String mark;

    /**
     * 数据库
     */
    public Db_XsOrderDao db_xsOrderDao;
    public DataBaseOpenHelper dataBaseOpenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        StatusBarUtil.darkMode(this, false);
        StatusBarUtil.setColor(BaseActivity.this, getResources().getColor(R.color.black));
        // Runs before inflation so that comid, the user fields and the DAO are ready when the init
        // hooks use them.
        initBase();

        //通过泛型加载viewBinding
        try {
            // Reads the type argument from the direct superclass, so the concrete activity must
            // extend BaseActivity with a concrete binding class; a deeper or raw subclass makes
            // this cast throw, and the catch then finishes the activity.
            ParameterizedType vbType = (ParameterizedType) getClass().getGenericSuperclass();
            Class<VB> viewBindingClass = (Class<VB>) vbType.getActualTypeArguments()[0];
            // ViewBinding classes expose a static inflate(LayoutInflater), hence the null receiver
            // in the invoke below.
            Method inflateMethod = viewBindingClass.getMethod("inflate", LayoutInflater.class);
            //获取到viewBinding
            vb = (VB) inflateMethod.invoke(null, getLayoutInflater());
            setContentView(vb.getRoot());
            Field[] field = this.getClass().getDeclaredFields();
        } catch (Throwable e) {
            // Any failure while building the view closes the activity and skips the init hooks.
            finish();
            return;
        }

        mContext = BaseActivity.this;
        initView();
        initClick();
        initData();
    }

    /**
     * 匹配当前的类
     *
     * @return
     */
    public String getClassName() {
        String className;
        try {
            className = getClass().getName();
        } catch (Exception e) {
            className = "BaseActivity";
        }
        return className;
    }

    private void initBase() {
        Db_User user = SPUtils.getUserInFo(this);
        // Missing keys fall back to the empty string, so comid is never null here, and the
        // database is opened under that value.
        comid = SPUtils.getParam(this, "comid", "");
        if (user != null) {
            // String concatenation gives the user id as text; with no stored user, userid and
            // username stay null.
            userid = user.getUserid() + "";
            username = user.getUsername();
        }
        mark = SPUtils.getParam(this, "mark", "");
        dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(this, comid);
        db_xsOrderDao = dataBaseOpenHelper.db_xsOrderDao();
    }

    /**
     * 数据的初始化
     */
    public abstract void initData();

    /**
     * 按钮的点击
     */
    public abstract void initClick();

    /**
     * 控件view
     */
    public abstract void initView();

    private ProgressDialog mLoadingDialog;

    protected void showLoading() {
        // Dropping any earlier dialog first keeps at most one loading dialog open; no new dialog
        // is created once the activity is finishing.
        dismissLoading();
        if (isFinishing()){
            return;
        }
        mLoadingDialog = new ProgressDialog(this);
        // Not cancelable, so only dismissLoading or onDestroy removes it.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        // Subscribed between onCreate and onDestroy; every EventMsg posted in that span is passed
        // on to handleEventMsg.
        handleEventMsg(event);
    }

    /**
     * 处理EventMsg消息
     *
     * @param event
     */
    public void handleEventMsg(EventMsg event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 重新菊花
     */
    public void showErrorView(final Dialog dialog) {
        // Posted to the UI thread so that callbacks on worker threads may call it; the dialog
        // argument may be null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                }
                Toast.makeText(mContext, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 重新菊花并提示信息
     *
     * @param info
     */
    public void showFalseView(final String info, final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                }
                // Once the busy dialog is closed, DialogFactory shows the given text.
                DialogFactory.showDialog(mContext, info);
            }
        });
    }
}
