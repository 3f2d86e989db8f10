/*
 * Base fragment for list pages that mirrors the list activity. onCreate registers for EventBus,
 * reads the stored company id, user and mark, and opens that company's order DAO. onCreateView
 * inflates the VB binding by reflection once, caches its root in contentView and runs initRefresh,
 * initRecyclerView, initView, initClick and initData only on that first inflation. onViewCreated
 * and setUserVisibleHint each set a flag, and lazyLoad calls lazyLoadData only when both are set,
 * then clears both. The helpers route refresh, paging and taps into the abstract hooks, and
 * EventBus messages reach handleEventMsg on the main thread.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加载策略：延迟加载
 */
public abstract class BaseRecyMent<VB extends ViewBinding> extends Fragment {
    /**
     * Null until onCreateView inflates the binding; it stays null if inflation throws.
     */
    public VB vb=null;
    /**
     * Set true by onViewCreated and cleared by lazyLoad after lazyLoadData runs.
     */
    private boolean isViewCreated;//view 是否已经创建
    /**
     * Follows the latest visibility hint and is also cleared by lazyLoad after it fires.
     */
    private boolean isUIVisible;//UI是否可见
    /**
     * Mirrors the last value passed to setUserVisibleHint; unlike isUIVisible, lazyLoad does not
     * reset it.
     */
    public boolean isVisibleToUser;//当前是否对用户可见
    /**
     * Kept across view destruction, so a re-created view gets the same root without the init hooks
     * running again; cleared in onDestroy.
     */
    public View contentView;//缓存布局
    public Db_XsOrderDao db_xsOrderDao;
    /**
     * The host activity, taken in onCreate; dialogs, toasts and UI-thread posts go through it.
     */
    public Activity mContext;
    /**
     * mark and comid are empty strings when not stored; userid and username stay null without a
     * stored user.
     */
    public String mark,username,userid,comid;
    private ProgressDialog mLoadingDialog;
    public abstract void initView();
    public abstract void initData();
    public abstract void onRefreshs();
    public abstract void onLoads();
    public abstract void onLongItems(int mPos);
    public abstract void onItems(int mPos);
    public abstract void onItemChilds(int mPos, View view);
    /**
     * Optional hooks, empty by default, called before initView on the first inflation.
     */
    public void initRefresh() {
    };
    public void initRecyclerView() {
    };
    /**
     * Called at most once for each created view, when the view exists and the fragment has been
     * hinted visible; see lazyLoad.
     */
    public void lazyLoadData() {}//懒加载
    public abstract void initClick();
    public String getClassName() {
        try {
            return getClass().getName();
        } catch (Exception e) {
            return "BaseRecyPatch";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment's onCreate runs after it is attached, so getActivity returns the host here
        // for the SPUtils and database calls that follow.
        mContext = getActivity();
        EventBus.getDefault().register(this);
        // Read before the DAO is obtained because getDatabase selects the database by this id.
        comid= SPUtils.getParam(mContext,"comid","");
        final Db_User user = SPUtils.getUserInFo(mContext);
        if (user != null) {
            userid = user.getUserid()+"";
            username = user.getUsername();
        }
        mark= SPUtils.getParam(mContext,"mark","");
        db_xsOrderDao = DataBaseOpenHelper.getDatabase(mContext,comid).db_xsOrderDao();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For example, when a pager destroys this fragment's view and later rebuilds it,
        // contentView is still set, so the cached root is returned and no init hook runs a second
        // time.
        if (contentView == null) {//防止重复加载布局
            // The direct subclass must name a concrete binding class as VB; its static
            // inflate(LayoutInflater) is looked up and invoked.
            Class vbClazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            try {
                // 调用 ViewBinding 类中的 inflate 方法获取到 ViewBinding 实例
                Method inflate = vbClazz.getMethod("inflate", LayoutInflater.class);
                vb = (VB) inflate.invoke(null, getLayoutInflater());
                contentView = vb.getRoot();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refresh layout first, then the list, other views, clicks and finally data, so each
            // hook can rely on the ones before it.
            initRefresh();//智能下拉刷新组件
            initRecyclerView();
            initView();
            initClick();
            initData();
            LogUtil.e(getClass().getName());
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Covers the case where the visibility hint arrived before the view existed.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * Both flags are cleared after firing, so later hints on the same view do nothing; loading
     * again needs a new onViewCreated and a new true hint.
     */
    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            lazyLoadData();//此方法 在懒加载的时候调用
            isViewCreated=false;
            isUIVisible=false;
        }
    }

    /**
     * Drops any earlier dialog first so only one is referenced; the new dialog belongs to the host
     * activity and the user cannot cancel it.
     */
    protected void showLoading() {
        dismissLoading();
        mLoadingDialog = new ProgressDialog(mContext);
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when not showing, so showLoading always starts from a clean state.
        mLoadingDialog = null;
    }

    //接收EventBus事件，交给handleEventMsg处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        // Delivered on the main thread, so overrides may update views directly.
        handleEventMsg(msg);
    }

    /**
     * Empty by default; override it to react to posted EventMsg objects.
     */
    public void handleEventMsg(EventMsg msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cached root so the view tree is not held after the fragment is destroyed.
        contentView=null;
        dismissLoading();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * For example, with mPrenum 2, onLoads is requested when the list scrolls to within two items
     * of its end; long presses are consumed so they do not also count as clicks.
     */
    public void setingAdapter(BaseQuickAdapter adapters,int mPrenum, RecyclerView recyclerView) {
        adapters.setLoadMoreView(new CustomLoadMoreView());//自定义加载更多视图
        adapters.setPreLoadNumber(mPrenum);//距离底部指定个数item时自动加载更多
        adapters.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoads();
            }
        }, recyclerView);
        adapters.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                onLongItems(position);
                return true;
            }
        });
        adapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItems(position);
            }
        });
        adapters.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChilds(position, view);
            }
        });
    }

    /**
     * Pull-down goes to onRefreshs while the refresh layout's own load-more stays off, leaving
     * paging to the adapter. Only LinearLayout.VERTICAL takes the first branch; any other value
     * still lays out vertically but uses ScrollSpeedLinearLayoutManger, the gray divider and a
     * larger recycled-view pool.
     */
    public void setingRecyclView(int orientation,final RefreshLayout mRefreshLayout, RecyclerView recyclerView) {
        mRefreshLayout.setEnableLoadMore(false);//关闭加载更多
        mRefreshLayout.setEnableAutoLoadMore(false);//滑动底部不触发加载更多
        mRefreshLayout.setEnableOverScrollDrag(false);//关闭越界拖动
        mRefreshLayout.setEnableOverScrollBounce(false);//关闭越界回弹功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onRefreshs();
            }
        });

        if(orientation==LinearLayout.VERTICAL) {
            ItemDecorationLast item = new ItemDecorationLast(mContext, LinearLayout.VERTICAL);
            item.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            recyclerView.addItemDecoration(item);
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
            linearlayoutManager.setOrientation(LinearLayout.VERTICAL);//纵向
            recyclerView.setLayoutManager(linearlayoutManager);
        }else{
            ScrollSpeedLinearLayoutManger scrollLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayout.VERTICAL, false);
            scrollLayoutManger.setOrientation(LinearLayout.VERTICAL);//纵向
            recyclerView.setLayoutManager(scrollLayoutManger);
            ItemDecorationLast item = new ItemDecorationLast(getContext(), LinearLayout.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten);
            if (drawable!=null)item.setDrawable(drawable);
            recyclerView.addItemDecoration(item);
            // Lets the pool hold up to 22 recycled views of view type 0.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0,22);
        }
    }

    /**
     * Posts to the host activity's UI thread, so it may be called from worker-thread callbacks; it
     * dismisses the given dialog if present, then shows a fixed poor-network toast.
     */
    public void showErrorView(final Dialog dialog) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);}
                Toast.makeText(mContext,"亲，您的网络不佳!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uses the same threading as showErrorView but shows msg in a dialog instead of a toast.
     */
    public void showFalseView(final String msg, final Dialog dialog) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);}
                DialogFactory.showDialog(mContext,msg);
            }
        });
    }

}
