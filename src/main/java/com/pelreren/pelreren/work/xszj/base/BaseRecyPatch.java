/*
 * Base fragment for list screens that use a ViewBinding type chosen by the generic type argument.
 * onCreate reads the session values (company id, user id and name, mark) and opens the local
 * database with the company id. It then fills fields marked @InjectPresenter with new presenters
 * attached to this fragment. onCreateView inflates the binding once and runs the init hooks in a
 * fixed order, and lazyLoadData fires once the view exists and the fragment has been made visible.
 * setingAdapter and setingRecyclView route list, load-more and pull-to-refresh events into the
 * abstract callbacks, and onDestroy detaches the presenters and leaves EventBus.
 */
package com.pelreren.pelreren.work.xszj.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.api.BaseMvpView;
import com.pelreren.pelreren.api.BasePresenter;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseRecyPatch<VB extends ViewBinding> extends Fragment implements BaseMvpView {

    /**
     * Set by reflection in onCreateView and null until then.
     */
    public VB vb = null;

    protected Activity mContext;

    /**
     * Cached root view: while it is non-null, onCreateView returns it without inflating again or
     * rerunning the init hooks.
     */
    public View contentView;
    /**
     * Together with isUIVisible this gates lazyLoad, and lazyLoad clears both flags after each
     * load.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;

    private Dialog dialog;

    public String comid;
    //员工ID
    public String userid;
    public String mark;
    public String username;
    public Db_XsOrderDao db_xsOrderDao;//本地数据库操作

    /**
     * Holds the last value given to setUserVisibleHint, and unlike isUIVisible it is not cleared
     * by lazyLoad.
     */
    public boolean isVisibleToUser;
    private List<BasePresenter> mInjectPresenters;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Paired with the unregister in onDestroy, and events arrive through onEventMainThread.
        EventBus.getDefault().register(this);
        mInjectPresenters = new ArrayList<>();
        //公司ID,账号，员工编号
        comid = SPUtils.getParam(mContext, "comid", "");
        Db_User db_user = SPUtils.getUserInFo(mContext);
        if (db_user != null) {
            // Appending "" turns the id into text. If no user is stored, userid and username stay
            // null.
            userid = db_user.getUserid() + "";
            username = db_user.getUsername();
        }
        mark = SPUtils.getParam(mContext, "mark", "");
        // Takes the company id read above, so comid has to be read before this line.
        DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(mContext, comid);
        db_xsOrderDao = dataBaseOpenHelper.db_xsOrderDao();
        try {
            // getDeclaredFields sees only fields declared in the concrete fragment class, not
            // inherited ones, so annotated fields must be declared in the class that extends this
            // one. Each annotated field's type must be a BasePresenter that can be built with
            // newInstance, meaning it needs an accessible no-argument constructor.
            Field[] pFields = getClass().getDeclaredFields();
            for (Field field : pFields) {
                if (field.getAnnotation(InjectPresenter.class) != null) {
                    BasePresenter basePresenter = (BasePresenter) field.getType().newInstance();
                    basePresenter.attachView(this);
                    field.setAccessible(true);
                    field.set(this, basePresenter);
                    // Recorded so that onDestroy can detach every presenter injected here.
                    mInjectPresenters.add(basePresenter);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // Needs the runtime class to extend BaseRecyPatch directly with a concrete binding as
            // its first type argument. The cast on the next line sits outside the try, so any
            // other class shape throws here.
            Type superClass = getClass().getGenericSuperclass();
            Class<VB> bVbClass = (Class<VB>) ((ParameterizedType) superClass).getActualTypeArguments()[0];
            try {
                // Looks up the binding class's static inflate(LayoutInflater). It is invoked with
                // a null receiver, which works because the method is static.
                Method inflate = bVbClass.getMethod("inflate", LayoutInflater.class);
                //noinspection unchecked
                vb = (VB) inflate.invoke(null, getLayoutInflater());
                contentView = vb.getRoot();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The hooks run in this order: refresh setup, list setup, views, listeners, then data.
            // Each one runs after the inflate attempt above.
            initRefresh();

            initRecyclerView();

            initView();

            initClick();

            initData();
            LogUtil.e(getClass().getName());
        }
        return contentView;
    }

    public String getClassName() {
        String className = "";
        try {
            className = getClass().getName();
        } catch (Exception ignored) {
            className = "BaseRecyPatch";
        }
        return className;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Covers the case where the visible hint arrived before the view existed.
        lazyLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }


    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            lazyLoadData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    /**
     * 刷新控件初始化
     */
    public void initRefresh() {
    }

    /**
     * 列表视图初始化
     */
    public void initRecyclerView() {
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
     * Fragment数据懒加载
     */
    public abstract void lazyLoadData();

    /**
     * Loading框{@link Dialog}弹出
     */
    protected void showLoading() {
        // Any previous dialog is closed first, so this fragment tracks at most one loading dialog
        // at a time.
        dismissLoading();
        String text = getString(R.string.loading);
        dialog = DialogFactory.loadDialogBlack(mContext, text);
    }

    /**
     * 消除Loading框{@link Dialog}
     */
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts with no
        // dialog.
        dialog = null;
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
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached root view.
        contentView = null;
        dismissLoading();
        if (mInjectPresenters != null) {
            for (BasePresenter mInjectPresenter : mInjectPresenters) {
                // Detaches each presenter from this view. The list is then emptied and set to
                // null, so a second pass skips this block.
                mInjectPresenter.detachView();
            }
            mInjectPresenters.clear();
            mInjectPresenters = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * 上拉加载回调
     */
    public abstract void onLoads();

    /**
     * 下拉刷新回调
     */
    public abstract void onRefreshs();

    /**
     * 列表数据点击回调
     *
     * @param position
     */
    public abstract void onItems(int position);

    /**
     * 列表长按数据点击回调
     *
     * @param position
     */
    public abstract void onLongItems(int position);

    /**
     * 列表子控件点击回调
     *
     * @param position
     */
    public abstract void onItemChilds(int position, View view);

    //===================RecyclerView===========================

    /**
     * RecyclerView列表设置适配器
     */
    public void setingAdapter(BaseQuickAdapter bookadapter, int preLoadNumber, RecyclerView recyclerView) {
        // Wires the adapter's events to the abstract callbacks: load-more to onLoads, click to
        // onItems, long click to onLongItems and child click to onItemChilds, each getting the
        // adapter position. preLoadNumber goes to setPreLoadNumber.
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        bookadapter.setLoadMoreView(customLoadMoreView);
        bookadapter.setPreLoadNumber(preLoadNumber);
        bookadapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoads();
            }
        }, recyclerView);

        //列表长按数据点击回调
        bookadapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onLongItems(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        //列表数据点击回调
        bookadapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItems(position);
            }
        });

        //设置子控件点击事件
        bookadapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChilds(position, view);
            }
        });
    }

    /**
     * 设置RecyclerView的分割线
     *
     * @param viewtype
     * @param refreshLayout
     * @param recyclerView
     */
    public void setingRecyclView(int viewtype, RefreshLayout refreshLayout, RecyclerView recyclerView) {

        // 关闭上拉加载
        refreshLayout.setEnableLoadMore(false);
        // 关闭滚动到底部自动加载
        refreshLayout.setEnableAutoLoadMore(false);
        //在这里禁用掉越过边界的拖动效果
        refreshLayout.setEnableOverScrollDrag(false);
        // With load-more and overscroll turned off above, the refresh layout handles only
        // pull-to-refresh, which calls onRefreshs.
        refreshLayout.setEnableOverScrollBounce(false);
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshs();
            }
        });

        // A viewtype of 1 gives a plain vertical LinearLayoutManager with the table divider. Any
        // other value gives the scroll-speed manager, the gray divider (set only if the drawable
        // resolves) and a larger recycled-view pool.
        if (viewtype == 1) {//RecyclerView分割线
            ItemDecorationLast divider = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            recyclerView.addItemDecoration(divider);
            LinearLayoutManager linearLayoutManager_k = new LinearLayoutManager(mContext);
            linearLayoutManager_k.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager_k);
        } else {
            //RecyclerView快速滑动
            ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
            manger.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manger);
            //RecyclerView分割线
            ItemDecorationLast divider = new ItemDecorationLast(getContext(), LinearLayoutManager.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten);
            if (drawable != null) {
                divider.setDrawable(drawable);
            }
            recyclerView.addItemDecoration(divider);
            // Lets the pool keep up to 22 recycled views of view type 0.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        }
    }



    /**
     * 网络请求错误处理
     */
    public void showErrorView(Dialog dialog) {
        // Posts to the UI thread so that callers on other threads can use it. The dialog passed
        // in, not the loading dialog field, is the one that gets dismissed.
        mContext.runOnUiThread(new Runnable() {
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
        // Uses the same UI-thread posting as showErrorView: the given dialog is dismissed first,
        // then msg is shown in a new dialog.
        mContext.runOnUiThread(new Runnable() {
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
