/*
 * Base class for the app's fragments, generic over a ViewBinding type. onCreate registers with the
 * default EventBus and loads the company id, user, app version name and the company database.
 * onCreateView inflates the binding by reflection once, caches its root, and runs initRefresh,
 * initRecyclerView, initView, initClick and initData in that order. A lazy-load gate calls
 * lazyLoadData once both onViewCreated and a visible setUserVisibleHint have happened, whichever
 * comes second. Two setup helpers configure a RefreshLayout and a vertical RecyclerView, and
 * onDestroy dismisses the loading dialog, clears the cached view and unregisters.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /**
     * Host activity captured in onCreate; the SPUtils, database and dialog calls all use it.
     */
    protected Activity mContext;

    private ProgressDialog mLoadingDialog;

    public VB vb = null;

    /**
     * Cached root view; while it is non-null, onCreateView returns it again without inflating or
     * rerunning the init hooks.
     */
    public View contentView;

    public int currentPos;

    /**
     * Last value passed to setUserVisibleHint; starts false.
     */
    public boolean isVisibleToUser;

    /**
     * Both this flag and isUIVisible are cleared after a lazy load.
     */
    private boolean isViewCreated; // 界面是否已创建完成

    private boolean isUIVisible; // 是否可见状态

    public String comid;
    public String userid;
    public String username;
    public String version;

    /**
     * 数据库
     */
    public Db_XsOrderDao db_xsOrderDao;
    public DataBaseOpenHelper dataBaseOpenHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is read here, in onCreate, while the fragment is attached.
        mContext = getActivity();
        EventBus.getDefault().register(this);
        comid = SPUtils.getParam(mContext, "comid", "");
        Db_User user = SPUtils.getUserInFo(mContext);
        if (user != null) {
            userid = user.getUserid() + "";
            username = user.getUsername();
        }
        version = Utils.Version_Name(mContext);
        // The same per-company database as the activity base, keyed by comid, which defaults to
        // the empty string.
        dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(mContext, comid);
        db_xsOrderDao = dataBaseOpenHelper.db_xsOrderDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root survives view destruction and is rebuilt only after onDestroy clears it, so the
        // init hooks run once per fragment instance rather than once per view.
        if (contentView == null) {
            //通过泛型加载viewBinding
            Class<VB> viewBindingClass = (Class<VB>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            try {
                Method inflateMethod = viewBindingClass.getMethod("inflate", LayoutInflater.class);
                //获取到viewBinding
                vb  = (VB) inflateMethod.invoke(null, getLayoutInflater());
                contentView = vb.getRoot();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh and list setup hooks run before initView, so subclasses can configure
            // their RefreshLayout and RecyclerView first.
            initRefresh();
            initRecyclerView();
            initView();
            initClick();
            initData();
            // Logs the concrete class name at error level each time a view is built.
            LogUtil.e(this.getClass().getName());
        }

        return contentView;
    }

    /**
     * 匹配当前的类
     * @return
     */
    public String getClassName(){
        String className;
        try {
            className = this.getClass().getName();
        } catch (Exception e) {
            className = "BaseFragment";
        }
        return className;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Covers the case where the fragment was already marked visible before its view existed.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isUIVisible = true;
            // Covers the case where the view already exists and the fragment becomes visible
            // later.
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // isFirst never becomes true again, so lazyLoadData runs at most once per fragment
        // instance however often visibility changes.
        if (isViewCreated && isUIVisible && isFirst) {
            lazyLoadData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
            isFirst = false;
        }
    }

    protected void showLoading() {
        dismissLoading();
        // Any earlier dialog is dismissed first, so at most one is open, and the user cannot
        // cancel it.
        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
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

    public void initRefresh() {
    }

    public void initRecyclerView() {
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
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
    public void onDestroy() {
        // The dialog is dismissed before teardown, and clearing contentView makes any later
        // onCreateView inflate afresh.
        dismissLoading();
        super.onDestroy();
        contentView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置RecyclerView的布局
     *
     * @param type
     * @param refreshLayout
     * @param recyclerView
     */
    public void setingRecyclView(int type, RefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Load-more, auto load-more and the overscroll effects are turned off; pull-to-refresh
        // stays on with an empty listener, so a pull runs no code of its own unless the caller
        // sets another listener.
        refreshLayout.setEnableLoadMore(false); //是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false); //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableOverScrollDrag(false); //是否启用越界拖动（仿苹果效果）
        refreshLayout.setEnableOverScrollBounce(false); //是否启用越界回弹
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // Type 1 uses a plain LinearLayoutManager with the table_v_divider drawable; any other
        // value uses ScrollSpeedLinearLayoutManger with divide_gray_ten.
        if (type == 1) {
            ItemDecorationLast itemDecorationLast = new ItemDecorationLast(mContext,
                    LinearLayoutManager.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(mContext, R.drawable.table_v_divider);
            itemDecorationLast.setDrawable(divider);
            // addItemDecoration appends, so calling this method twice on one RecyclerView stacks
            // two dividers.
            recyclerView.addItemDecoration(itemDecorationLast);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            ItemDecorationLast itemDecorationLast = new ItemDecorationLast(getContext(),
                    LinearLayoutManager.VERTICAL);
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten);
            // When the resource lookup returns null, the decoration is added without a custom
            // drawable.
            if ((itemDecorationLast != null && divider != null)) {
                itemDecorationLast.setDrawable(divider);
            }
            recyclerView.addItemDecoration(itemDecorationLast);
            // View type 0 is the default type of adapters that do not override getItemViewType.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        }

    }

    /**
     * 设置RecyclerView的布局
     *
     * @param type 布局的类型 0 ：通用样式
     */
    public void setRelayoutByType(int type, RefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Both refresh and load-more are disabled here, and the stock DividerItemDecoration draws
        // the dividers, again appended on each call.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(false); //是否启用上拉加载功能
        if (type == 1) {
            DividerItemDecoration divider = new DividerItemDecoration(mContext,
                    DividerItemDecoration.VERTICAL);
            Drawable divider_v = ContextCompat.getDrawable(mContext, R.drawable.table_v_divider);
            divider.setDrawable(divider_v);

            recyclerView.addItemDecoration(divider);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            Drawable divider_v = ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten);
            if ((divider != null && divider_v != null)) {
                divider.setDrawable(divider_v);
            }
            recyclerView.addItemDecoration(divider);
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        }
    }

    /**
     * 重新菊花
     */
    public void showErrorView(Context context, final Dialog dialog) {
        ((Activity) context).runOnUiThread(() -> {
            // context must be an Activity, because it is cast to post this block to its UI thread;
            // dialog may be null.
            if (dialog != null) {
                DialogFactory.dialogDismiss(context, dialog);
            }
            Toast.makeText(context, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
        });
    }

    /**
     * 重新菊花并提示信息
     *
     * @param info
     */
    public void showFalseView(Context context, final String info, final Dialog dialog) {
        ((Activity) context).runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(context, dialog);
            }
            // Once the busy dialog closes, DialogFactory shows the given text.
            DialogFactory.showDialog(context, info);
        });
    }

    /**
     * 懒加载过程中，数据加载完毕后，更改状态标识
     */
    private boolean isFirst = true;

    /**
     * Called at most once, from lazyLoad, after the view exists and the fragment has been marked
     * visible.
     */
    public abstract void lazyLoadData();
}
