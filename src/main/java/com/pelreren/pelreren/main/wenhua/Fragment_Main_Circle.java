/*
 * A fragment that shows a paged circle feed, with a notice header above it, to users whose role
 * qualifies. initData binds the views, then otherInit checks the role from UserData and either
 * shows noRoleLayout or requests page 0 through XutilsHttpUtil. Replies come back through the
 * HandlerHolder into handlerMessage, which caches the body under "circle" and hands it to
 * httpBackInfo to fill list and the adapter. Load-more requests send the last loaded item's id as
 * maxid. Two broadcast receivers refresh the header from cached "redAlert" text or rebuild it
 * after a user update, and onDestroy clears pending messages, sets ispay false and unregisters
 * both receivers.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Company_Circle;
import com.pelreren.pelreren.entity.Entity_Circle;
import com.pelreren.pelreren.jpush.Service_Notice;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Main_Circle extends BaseFragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * 0 means first page or refresh, nonzero means append; httpBackInfo reads it when the reply
     * arrives, so the value set by the latest getListHttp call decides how a reply is merged.
     */
    private int loadIndex = 0;
    private View view;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recently parsed page; its size decides whether further pages can be
     * loaded.
     */
    private ArrayList<Entity_Circle> listTemp = new ArrayList<Entity_Circle>();
    /**
     * Accumulated items; the adapter wraps this same list object, so it is cleared and appended in
     * place rather than replaced.
     */
    private ArrayList<Entity_Circle> list = new ArrayList<Entity_Circle>();
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Company_Circle adapter;
    private RequestParams params;
    private Dialog dialog;
    private TextView nodata, notice, noticePoint, redPointNotice;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean isPrepared = false, isFirstLoad = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate read by handlerMessage; onDestroy sets it false so replies that arrive after
     * destruction do not touch views.
     */
    private boolean ispay = true;
    private ImageView headNoRead;
    private BitmapUtils bitmap;
    private UpdateUserBroadCastReceiver mReceiver;
    private RelativeLayout noRoleLayout;
    private LinearLayout circleLayout, noticeLayout;
    /**
     * Kept as a field so a re-run of setup can remove the old header before a new one is added.
     */
    private View viewNotice;//活动通知

    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_circle, null);
        return view;
    }

    @Override
    public void initData() {
        // Must exist before any request, because getListHttp hands it to XutilsHttpUtil as the
        // reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // On a repeated initData the previous header is removed so the list does not end up with
        // two; on the first call viewNotice is still null and this is skipped.
        if (viewNotice != null) {
            listView.removeHeaderView(viewNotice);
        }
        // findById must run before click and otherInit, which both use the views it binds.
        findById();
        click();
        otherInit();
        registerReceiver();
        registerReceiver2();
    }

    /**
     * 注册用户更新广播接收器
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatauserforcompany");
        mReceiver = new UpdateUserBroadCastReceiver();
        // Registered on getContext(); onDestroy unregisters it from the same context.
        getContext().registerReceiver(mReceiver, filter);
    }

    private void findById() {
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        noRoleLayout = (RelativeLayout) view.findViewById(R.id.noRoleLayout);
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
        // Looked up in the hosting activity rather than this fragment's view, so it can be null;
        // UpdateCart checks for that.
        noticePoint = (TextView) getActivity().findViewById(R.id.noticePoint);
    }

    private void click() {
        // Pull-to-refresh is handled by the SwipeRefreshLayout, so the list's own refresh is
        // turned off and only its load-more is used.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    @Override
    public void onClick(View v) {
        if (v == noticeLayout) {
            // Request code 0 is ignored by onActivityResult, so returning from the notice list
            // triggers nothing here.
            startActivityForResult(new Intent(getContext(), Activity_Notice_List.class), 0);
            // The service is matched by its class name string; it is stopped only when it is found
            // running.
            if (Utils.isServiceRunning(getActivity(), "com.pelreren.pelreren.jpush.Service_Notice"))//判断服务是否运行
            {
                Intent intent = new Intent(getActivity(), Service_Notice.class);
                getActivity().stopService(intent);//停掉服务
            }
        }
    }

    /**
     * 下拉刷新
     */
    @SuppressWarnings("ResourceType")
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeLayout);//绑定刷新资源
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same role rule as otherInit: roles "3", "2", "1", "6" or a salesman may reload
                // page 0; any other role only sees noRoleLayout.
                if (UserData.UserRole(getContext()).equals("3")
                        || UserData.UserRole(getContext()).equals("2")
                        || UserData.UserRole(getContext()).equals("1")
                        || UserData.UserRole(getContext()).equals("6")
                        || UserData.UserIsSaleMan(getContext())) {
                    getListHttp(0);
                } else {
                    noRoleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    private void otherInit() {
        addListViewHead();
        if (UserData.UserRole(getContext()).equals("3")
                || UserData.UserRole(getContext()).equals("2")
                || UserData.UserRole(getContext()).equals("1")
                || UserData.UserRole(getContext()).equals("6")
                || UserData.UserIsSaleMan(getContext())) {
            // The loading dialog is created only on this path; handlerMessage dismisses it when a
            // reply arrives.
            dialog = DialogFactory.loadDialogTran(getActivity(), getString(R.string.isloading));//加载中
            getListHttp(0);
            // The header is filled from cached "redAlert" text without a network call.
            noticeBackInfo(Utils.jsonFromTxt(getContext(), "redAlert"));
        } else {
            noRoleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addListViewHead() {
        viewNotice = View.inflate(getActivity(), R.layout.layout_notice, null);
        noticeLayout = (LinearLayout) viewNotice.findViewById(R.id.noticeLayout);
        notice = (TextView) viewNotice.findViewById(R.id.notice);
        redPointNotice = (TextView) viewNotice.findViewById(R.id.redPointNotice);
        headNoRead = (ImageView) viewNotice.findViewById(R.id.headNoRead);
        noticeLayout.setOnClickListener(this);
        // Added here, before the first reply reaches httpBackInfo and calls setAdapter.
        listView.addHeaderView(viewNotice);
    }

    // 数据请求
    public void getListHttp(int loadIndex) {
        // Stored so httpBackInfo knows whether the reply replaces the list or appends to it.
        this.loadIndex = loadIndex;
        // A new helper is made per request; only the most recent one is finished in onDestroy.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("uid",
                UserData.UserId(getContext()));
        if (this.loadIndex == 0) {
            params.addQueryStringParameter("maxid", "");
        } else {
            // Needs list to be non-empty; load-more is only enabled after a non-empty list
            // received a full page, so the last item exists when onLoadMore calls this.
            params.addQueryStringParameter("maxid", list.get(list.size() - 1).getId());
        }
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=FindSignCircle&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String httpObj) {
        try {
            JSONObject json = new JSONObject(httpObj);
            // A reply with state "false" shows its msg as a toast, ends the load-more spinner and
            // leaves the list unchanged.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type listType = new TypeToken<List<Entity_Circle>>() {
                }.getType();// 获得泛型中的类型，因为list是将json转化的
                // For page 0 the old items are dropped before parsing so a refresh replaces the
                // feed.
                if (loadIndex == 0) {
                    list.clear();
                    listTemp.clear();
                }
                // The cast relies on Gson building an ArrayList for a List type.
                listTemp = (ArrayList<Entity_Circle>) new Gson().fromJson(
                        json.getString("data"), listType);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // Pages hold up to 15 items: a reply of 15 keeps load-more on, while one of 7
                    // turns it off. If the list is empty, the load-more setting is left unchanged.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);// 不再分页加载
                    } else {
                        listView.setOnCanLoadMore(true);// 设置支持分页
                    }
                }
                // Page 0 gets a fresh adapter over list; later pages only notify, since the
                // existing adapter already wraps the same list.
                if (loadIndex == 0) {
                    adapter = new Adapter_Company_Circle(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Any nonzero index makes getListHttp send the last item's id and httpBackInfo append.
        getListHttp(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                break;
            case 1://返回圈子列表刷新
                getListHttp(0);
                break;
            case 1002://发送圈子返回
                // A null result, such as a cancelled pick, is ignored; otherwise the "IMAGE" paths
                // are forwarded as "path" to the write screen.
                if (data == null) break;
                Intent intent = new Intent(getContext(), Activity_Circle_Write.class);
                intent.putStringArrayListExtra("path", data.getStringArrayListExtra("IMAGE"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("circle");
        // Registered on the activity; onDestroy unregisters it together with mReceiver.
        getActivity().registerReceiver(UpdateCart, filter);
    }

    private BroadcastReceiver UpdateCart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the activity's badge view was found, and re-reads the cached
            // "redAlert" text.
            if (intent.getAction().equals("circle")) {
                if (noticePoint != null) {
                    noticeBackInfo(Utils.jsonFromTxt(getContext(), "redAlert"));
                }
            }
        }
    };

    /**
     * 通知返回
     */
    private void noticeBackInfo(String httpObj) {
        // With nothing cached, the header simply reports zero mails and leaves the badges as they
        // are.
        if (Utils.isEmpty(httpObj)) {
            notice.setText("共0封企业迅邮");
            return;
        }
        try {
            JSONObject json = new JSONObject(httpObj);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                // The data field is itself a JSON string and is parsed a second time.
                json = new JSONObject(json.getString("data"));
                // A new BitmapUtils is made on each call, with the logo shown while loading and on
                // failure.
                bitmap = new BitmapUtils(getContext());
                bitmap.configDefaultLoadFailedImage(R.drawable.logo);
                bitmap.configDefaultLoadingImage(R.drawable.logo);
                bitmap.display(headNoRead, json.getString("headimg"));
                //显示在消息中心
                String allcount = json.getString("allcount");
                // An empty or "0" unread count hides both badges and shows the total. Otherwise,
                // with noreadcount "3", both badges show 3 and the text becomes the names, passed
                // through appendSuffix with 8, followed by "发来3条未读消息".
                if (Utils.isEmpty(json.getString("noreadcount")) ||
                        json.getString("noreadcount").equals("0")) {
                    redPointNotice.setVisibility(View.GONE);
                    noticePoint.setVisibility(View.GONE);
                    notice.setText("共" + json.getString("allcount") + "封企业迅邮");
                } else {
                    redPointNotice.setVisibility(View.VISIBLE);
                    noticePoint.setVisibility(View.VISIBLE);
                    redPointNotice.setText(json.getString("noreadcount"));
                    notice.setText(Utils.appendSuffix(json.getString("names"), 8) + "发来" + json.getString("noreadcount") + "条未读消息");
                    noticePoint.setText(json.getString("noreadcount"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 网络请求处理，在Handler中调用本方法，防止内存泄漏
     *
     * @param msg 传输过来的message消息
     */
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy this skips all work, so a late reply does not touch views.
        if (ispay) {
            // Every reply, success or failure, ends the dialog and the swipe spinner and shows the
            // feed layout.
            DialogFactory.dialogDismiss(getActivity(), dialog);//取消加载中
            swipeRefreshLayout.setRefreshing(false);//取消下拉刷新
            circleLayout.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case 200:// 成功
                    // The raw body is cached before parsing, even when its state is "false", so it
                    // can serve as an offline fallback.
                    Utils.jsonToTxt(getContext(), msg.obj.toString(), "circle");
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:// 失败
                    // The cache is used only when nothing is shown yet. A failed first load parses
                    // the cached body with loadIndex 0, while a failed load-more leaves the list
                    // as it is and only shows the toast.
                    if (list.size() == 0) {
                        if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), "circle"))) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            httpBackInfo(Utils.jsonFromTxt(getContext(), "circle"));
                        }
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
            }

        }
    }

    // 停止handler
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message for this holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        //销毁广播
        if (mReceiver != null) {
            // Both receivers are unregistered inside this check, and mReceiver is nulled so a
            // second call does not unregister them again.
            getContext().unregisterReceiver(mReceiver);
            getActivity().unregisterReceiver(UpdateCart);
            mReceiver = null;
        }
        //结束xhu
        if (xhu != null) {
            // Ends the most recent request.
            xhu.httpFinish();
        }
    }

    public class UpdateUserBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a user update broadcast, the old header is removed and otherInit re-runs the
            // role check, adds a new header and, for a qualifying role, reloads page 0.
            if (viewNotice != null) {
                listView.removeHeaderView(viewNotice);
            }
            otherInit();
        }
    }
}
