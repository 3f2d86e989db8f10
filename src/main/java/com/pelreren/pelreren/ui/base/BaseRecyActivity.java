/*
 * Base screen for list pages. In onCreate it registers for EventBus events, tints the status bar,
 * reads the stored company id and signed-in user, and opens that company's database. It then
 * inflates the subclass's ViewBinding by reflection and calls initView, initClick and initData in
 * that order. The setingRecyclView and setingAdapter helpers wire a refresh layout, a RecyclerView
 * and a BaseQuickAdapter so that pull-to-refresh, paging and item taps reach the abstract
 * onRefreshs, onLoads, onItems, onLongItems and onItemChilds hooks. EventBus messages are passed
 * on the main thread to handleEventMsg, which subclasses may override.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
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
import com.pelreren.pelreren.utils.StatusBarUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The direct subclass must give VB as a concrete generated binding class, for example extends
 * BaseRecyActivity<SomeBinding>, because onCreate reads VB from the generic superclass; if that
 * lookup fails, the screen finishes.
 */
public abstract class BaseRecyActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * Null until onCreate inflates the binding by reflection; after that it holds the root used as
     * the content view.
     */
    public VB vb=null;
    /**
     * Set to this only after inflation succeeds, so it is still null while the database and
     * binding are set up but ready when the init hooks run.
     */
    public FragmentActivity mContext;
    /**
     * userid and username stay null when no stored user exists; comid is an empty string when none
     * is stored.
     */
    public String username,userid,comid;
    private ProgressDialog mLoadingDialog;
    /**
     * Opened per comid, so the database instance depends on the stored company id.
     */
    public DataBaseOpenHelper dataBaseOpenHelper;
    public Db_XsOrderDao db_xsOrderDao;

    /**
     * Called once from onCreate, before initClick and initData.
     */
    public abstract void initView();

    public abstract void initData();

    public abstract void initClick();

    /**
     * Invoked by the refresh listener that setingRecyclView installs for pull-down.
     */
    public abstract void onRefreshs();

    /**
     * Invoked by the load-more listener installed by setingAdapter; setingAdapterNoLoad never
     * triggers it.
     */
    public abstract void onLoads();

    /**
     * Receives the adapter position of the long-pressed row.
     */
    public abstract void onLongItems(int mPos);

    public abstract void onItems(int mPos);

    /**
     * Receives the row position and the tapped child view, so one method can tell several child
     * views apart.
     */
    public abstract void onItemChilds(int mPos, View view);

    /**
     * Used to log which screen was created at the end of onCreate; the fixed name is returned if
     * the lookup throws.
     */
    public String getClassName() {
        try {
            return getClass().getName();
        } catch (Exception e) {
            return "BaseActivity";
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the init hooks means events posted while they run are already
        // delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);//方法注册EventBus
        StatusBarUtil.darkMode(this, false);//单独设置状态栏图标颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black));//单独设置状态栏颜色
        // Read before the database is opened because getDatabase selects the database by this id.
        comid= SPUtils.getParam(BaseRecyActivity.this,"comid","");
        final Db_User user = SPUtils.getUserInFo(BaseRecyActivity.this);
        if (user != null) {
            username = user.getUsername();
            // Concatenating with an empty string gives the id as text.
            userid = user.getUserid()+"";
        }

        dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(this,comid);
        db_xsOrderDao = dataBaseOpenHelper.db_xsOrderDao();

        try {
            // Takes the first type argument of the generic superclass, which is the VB class, then
            // looks up the static inflate(LayoutInflater) method that generated binding classes
            // provide.
            Class vbClazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Method inflate = vbClazz.getMethod("inflate", LayoutInflater.class);
            // 用反射出来的inflate方法，强制转化为ViewBinding类型
            vb=(VB) inflate.invoke(null, getLayoutInflater());
            setContentView(vb.getRoot());
            //获取当前类的所有成员变量（字段）
            this.getClass().getDeclaredFields();
        }catch (Throwable e) {
            //如果自定义activity中没有使用viewbinding进行布局，导致此处抛出异常
            //为了不影响使用，在里做finish
            finish();
            // Returning here skips mContext and every init hook, so subclass setup never runs
            // without a binding.
            return;
        }

        mContext = this;
        // This fixed order lets click handlers and data loading use views prepared in initView.
        initView();
        initClick();
        initData();
        LogUtil.e(getClassName());
    }

    /**
     * Closes any earlier dialog first, so at most one loading dialog is referenced at a time;
     * nothing is shown once the activity is finishing.
     */
    protected void showLoading() {
        dismissLoading();
        if (isFinishing()) return;

        mLoadingDialog = new ProgressDialog(this);
        // Not cancelable, so back does not close it; it stays until dismissLoading or onDestroy.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts from a
        // clean state.
        mLoadingDialog = null;
    }

    //接收EventBus事件，交给handleEventMsg处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        // EventBus calls this on the main thread, so overrides of handleEventMsg may update views
        // directly.
        handleEventMsg(msg);
    }

    /**
     * Empty by default; subclasses override it to react to posted EventMsg objects.
     */
    public void handleEventMsg(EventMsg msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still open before the window goes away.
        if(mLoadingDialog!=null)mLoadingDialog.dismiss();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }



    /**
     * Posts to the UI thread so it can be called from worker-thread callbacks; it dismisses the
     * passed dialog if there is one, then shows a fixed poor-network toast.
     */
    public  void showErrorView(final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);}
                Toast.makeText(mContext,"亲，您的网络不佳!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Works like showErrorView but shows msg in a dialog instead of a toast; a null dialog is
     * skipped.
     */
    public  void showFalseView(final String msg,final Dialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    DialogFactory.dialogDismiss(mContext, dialog);}
                DialogFactory.showDialog(mContext,msg);
            }
        });
    }

    /**
     * Wires paging and taps for one list. For example, with mPrenum 3, onLoads is requested once
     * the list scrolls to within three items of its end; the RecyclerView is passed so the adapter
     * can watch its scrolling.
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
                // Returning true consumes the long press, so the plain item click does not fire as
                // well.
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
     * The refresh layout's own load-more is switched off, so paging comes only from the adapter
     * through setingAdapter, while pull-down still calls onRefreshs.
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

        // The argument only picks the divider and layout manager; both branches lay items out
        // vertically. LinearLayout.VERTICAL uses the table divider and a plain
        // LinearLayoutManager, and any other value, such as LinearLayout.HORIZONTAL, takes the
        // else branch.
        if(orientation==LinearLayout.VERTICAL) {
            ItemDecorationLast item = new ItemDecorationLast(mContext, LinearLayout.VERTICAL);
            item.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            recyclerView.addItemDecoration(item);
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
            linearlayoutManager.setOrientation(LinearLayout.VERTICAL);//纵向
            recyclerView.setLayoutManager(linearlayoutManager);


        }else{
            // This branch uses ScrollSpeedLinearLayoutManger and applies the gray divider only
            // when the drawable resolves.
            ScrollSpeedLinearLayoutManger scrollLayoutManger = new ScrollSpeedLinearLayoutManger(mContext, LinearLayout.VERTICAL, false);
            scrollLayoutManger.setOrientation(LinearLayout.VERTICAL);//纵向
            recyclerView.setLayoutManager(scrollLayoutManger);
            ItemDecorationLast item = new ItemDecorationLast(mContext, LinearLayout.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten);
            if (drawable!=null)item.setDrawable(drawable);
            recyclerView.addItemDecoration(item);
            // Lets the shared pool keep up to 22 recycled views of view type 0 instead of the
            // default, so fewer rows are re-inflated while scrolling.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0,22);
        }


    }

    /**
     * Same tap wiring as setingAdapter but with no load-more listener or preload count, so this
     * adapter never requests onLoads; the custom load-more view is still set.
     */
    public void setingAdapterNoLoad(BaseQuickAdapter adapters, RecyclerView recyclerView) {
        adapters.setLoadMoreView(new CustomLoadMoreView());//自定义加载更多视图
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

}
