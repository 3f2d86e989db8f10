/*
 * Shows a paged, pull-to-refresh list of Entity_Work rows fetched with the FindWuLiaoByCJZR2
 * action, with an optional search keyword and no state filter. Requests go through an
 * XutilsHttpUtil bound to handlerHolder, and replies reach handlerMessage, whose what code selects
 * the parser: 200 list, 202 single read, 204 all read, 404 failure. currentPage, set before each
 * list request, tells the parser whether to replace or append rows. Rows have no click handlers
 * here; read marks change only through allHasReadHttp, and only after the server confirms. The
 * adapter's refresh callback lowers the static Entity_RedPoint.cjzr_dywl counter and asks the
 * parent Fragment_CheJianZhuRen to redraw its red points.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_YLWuLiao;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CheJianZhuRen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WorkShop_DaiYongWuLiao extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;

    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Page of the last list request. A value of 1 means the reply replaces the list and builds a
     * new adapter.
     */
    private int currentPage = 1;
    /**
     * Computed in adapterInit and requested by onLoadMore.
     */
    private int nextPage;
    private int currentPos;
    /**
     * Rows of the latest reply only. A count under 15 switches load-more off.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * All loaded rows. It is shared with the adapter, which must be notified after each change.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();

    private Adapter_WorkShop_YLWuLiao adapter;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private String stateid;

    /**
     * Cleared in onDestroy so late replies are skipped.
     */
    private boolean ispay = true;
    /**
     * Null until a search, then sent as kw with every later page and refresh.
     */
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so setup and the first request are not repeated on
        // view recreation.
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        noData = (TextView)view.findViewById(R.id.noData);
    }


    public void click(){
        // Only load-more is wired on the list. Pull-down comes from the SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    public void getSearchHttp(String kwStr){
        // Reloads from page 1 with the new keyword. The loading dialog closes in handlerMessage on
        // any reply.
        this.kwStr = kwStr;
        new DialogFactory();
        dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        getListHttp(1);
    }


    /**
     * 设置下拉刷新
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after layout. A list reply (case 200) or a network failure (case 404) turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //更新红点
                ((Fragment_CheJianZhuRen)getParentFragment()).getRedPointHttp();
                // Asks the parent to refresh red points, then reloads page 1.
                getListHttp(1);
            }
        });
        // The Utils scroll listener is given the swipe layout so that both respond to list
        // scrolling.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //----------------------------------------------------------------------------
    //--------------------------------
    //---------初始化函数
    //-------------------
    public void otherInit() {
        // Created before the first request, because replies are posted through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getArguments();

        // The first page is requested on creation, with no keyword yet.
        getListHttp(1);
    }

    //----------------------------------------------------------------------------
    //--------------------------------
    //---------获取  list
    //-------------------
    private void getListHttp(int page){
        // Sends the page as maxid and 15 as fcount. A new XutilsHttpUtil replaces xhu on each
        // call.
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=FindWuLiaoByCJZR2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String s){
        try {
            JSONObject jb = new JSONObject(s);
            // A "false" state shows the server's msg and leaves the list unchanged. A
            // JSONException is only printed. Both end a load-more.
            if(jb.getString("state").equals("false")){
                listView.onLoadMoreComplete();
                new Dialog_CenterQue(getActivity(),jb.getString("msg")).dialog();
            } else{
                // On success, page 1 clears the list before the parsed rows are appended.
                Type type = new TypeToken<List<Entity_Work>>(){}.getType();
                if(currentPage==1){
                    list.clear();
                }
                listTemp = new Gson().fromJson(jb.getString("data"),type);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    private void adapterInit(){
        // Example: 15 rows, then another full reply of 15, gives 30 rows; load-more stays on and
        // nextPage becomes ceil(30/15)+1 = 3.
        if(list.size()==0){
            noData.setVisibility(View.VISIBLE);
        } else{
            noData.setVisibility(View.GONE);
            if(listTemp.size()<15){
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        //设置adapter内容
        if(currentPage==1){
            // Later pages only notify, so they need the adapter built by an earlier page-1 reply.
            adapter = new Adapter_WorkShop_YLWuLiao(getContext(),list,"");
            listView.setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }

        // Re-registered after each reply. If the adapter reports a change while the list is empty,
        // page 1 is reloaded with the spinner shown.
        adapter.setOnRefrashYLWuLiaoListener(new Adapter_WorkShop_YLWuLiao.RefrashYLWuLiaoListener() {
            @Override
            public void refrash() {
                if(list.size()==0){
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getListHttp(1);
                        }
                    });
                }
                // The static counter drops by one on every callback, before the parent runs
                // redPointBackInfo.
                Entity_RedPoint.cjzr_dywl--;
                ((Fragment_CheJianZhuRen) getParentFragment()).redPointBackInfo();
            }
        });

        listView.onLoadMoreComplete();
        // Also ends the load-more footer so that the next load can start.
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
    }


    @Override
    public void onLoadMore() {
        // Requests the page derived from the current row count.
        getListHttp(nextPage);

    }

    /**
     * 标记已读 Http
     */
    private void changeHasReadHttp1(String id){
        // Sends Order_yidu for one order on the existing xhu. The reply comes back as what 202.
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid",id);
        params.addQueryStringParameter("userid",UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String s){
        try {
            JSONObject jb = new JSONObject(s);
            // Only a failure is shown, as a toast.
            if(jb.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jb.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 全部已读
     */
    public void allHasReadHttp(){
        // Nothing is marked locally here; allHasReadBackInfo does so after a successful reply.
        // ftype 3 is sent with All_Yidu behind a dialog.
        dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid",UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype","3");
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void allHasReadBackInfo(String s){
        try {
            JSONObject jb = new JSONObject(s);
            // On failure the rows stay unread and msg is toasted.
            if(jb.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jb.getString("msg"));
            } else {
                // Flips each row still marked "0" to "1". The notify call needs the adapter from
                // an earlier page-1 reply.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getIfhasread().equals("0")){
                        list.get(i).setIfhasread("1");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored.
        if(data==null){
            return;
        }
        if(requestCode==0){
            // Removes the row at the returned "pos", shows the empty view when none remain, and
            // has the parent reload its red-point counts.
            list.remove(Integer.parseInt(data.getStringExtra("pos")));
            adapter.notifyDataSetChanged();
            if(list.size()==0){
                noData.setVisibility(View.VISIBLE);
            }
            ((Fragment_CheJianZhuRen)getParentFragment()).getRedPointHttp();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and clears ispay before finishing the latest request, so nothing
        // updates the view afterwards.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            // Any reply closes the current dialog, whichever request showed it.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202: //readHttp
                    readBackInfo(msg.obj.toString());
                    break;
                case 204: //全部已读
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A failure stops the spinner, ends the footer, re-enables load-more for a
                    // retry, and shows the empty view if no rows are loaded.
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
