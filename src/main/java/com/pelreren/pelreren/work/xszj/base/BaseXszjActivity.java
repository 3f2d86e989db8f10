/*
 * Base activity that inflates a ViewBinding chosen by its generic type argument, reads the session
 * values and opens the local database with the stored company id. It then fills @InjectPresenter
 * fields and runs initView, initClick and initData in that order. If inflating or injecting fails,
 * the activity finishes without running those hooks. It stays registered on the default EventBus
 * until onDestroy, keeps at most one loading dialog, and detaches its injected presenters in
 * onDestroy.
 */
package com.pelreren.pelreren.work.xszj.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.api.BaseMvpView;
import com.pelreren.pelreren.api.BasePresenter;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseXszjActivity<VB extends ViewBinding> extends AppCompatActivity implements BaseMvpView {

    public VB vb = null;
    /**
     * Opened in onCreate with the stored company id, and db_xsOrderDao is taken from it.
     */
    public DataBaseOpenHelper dataBaseOpenHelper;
    private Dialog mLoadingDialog;

    public String comid;
    //员工ID
    public String userid;
    public String mark;
    public String username;
    public Db_XsOrderDao db_xsOrderDao;//本地数据库操作
    /**
     * Assigned only after the binding and presenters succeed, so it stays null when onCreate
     * returns early.
     */
    public FragmentActivity mContext;

    private List<BasePresenter> mInjectPresenters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        //状态栏字体模式
        StatusBarUtil.darkMode(this, false);
        mInjectPresenters = new ArrayList<>();
        //状态栏变色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        Db_User db_user = SPUtils.getUserInFo(this);
        comid = SPUtils.getParam(this, "comid", "");
        if (db_user != null) {
            userid = db_user.getUserid() + "";
            username = db_user.getUsername();
        }
        mark = SPUtils.getParam(this, "mark", "");
        // Uses the comid read above, so the order of these reads matters.
        dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(this, comid);
        db_xsOrderDao = dataBaseOpenHelper.db_xsOrderDao();
        try {
            // The runtime class must extend BaseXszjActivity directly with a concrete binding
            // type. Otherwise the cast throws and the catch below closes the activity.
            Type superClass = getClass().getGenericSuperclass();
            Class<VB> bVbClass = (Class<VB>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            Method inflate = bVbClass.getMethod("inflate", LayoutInflater.class);
            vb = (VB) inflate.invoke(null, getLayoutInflater());
            setContentView(vb.getRoot());
            // Only fields declared in the concrete class are scanned. Each annotated field gets a
            // new presenter attached to this activity and recorded for onDestroy.
            Field[] pFields = getClass().getDeclaredFields();
            for (Field field : pFields) {
                if (field.getAnnotation(InjectPresenter.class) != null) {
                    BasePresenter basePresenter = (BasePresenter) field.getType().newInstance();
                    basePresenter.attachView(this);
                    field.setAccessible(true);
                    field.set(this, basePresenter);
                    mInjectPresenters.add(basePresenter);
                }
            }
        } catch (Throwable e) {
            // Catches Throwable, so any inflation or reflection failure, errors included, ends up
            // here. Returning skips the three init hooks and leaves mContext null.
            finish();
            return;
        }
        mContext = this;
        initView();
        initClick();
        initData();
    }

    public String getClassName() {
        String className = "";
        try {
            className = getClass().getName();
        } catch (Exception ignored) {
            className = "BaseActivity";
        }
        return className;
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化控件监听
     */
    public abstract void initClick();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * Loading框{@link Dialog}弹出
     */
    protected void showLoading() {
        dismissLoading();
        // No new dialog is created once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        String text = getString(R.string.loading);
        mLoadingDialog = DialogFactory.loadDialogBlack(mContext, text);
    }

    /**
     * 消除Loading框{@link Dialog}
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * 接收事件
     *
     * @param msg EventMsg
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        handleEventMsg(msg);
    }

    /**
     * 事件处理
     *
     * @param msg EventMsg
     */
    public void handleEventMsg(EventMsg msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInjectPresenters != null) {
            for (BasePresenter mInjectPresenter : mInjectPresenters) {
                mInjectPresenter.detachView();
            }
            mInjectPresenters.clear();
            mInjectPresenters = null;
        }
        // Dismissed without the isShowing check that dismissLoading uses.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 网络请求错误处理
     */
    public void showErrorView(Dialog dialog) {
        // Runs on the UI thread so that callers on other threads can use it. It uses mContext,
        // which is set only after a successful onCreate.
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
     * 网络请求非正常状态处理
     *
     * @param msg
     */
    public void showFalseView(String msg, Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                }
                DialogFactory.showDialog(mContext, msg);
            }
        });
    }


}
