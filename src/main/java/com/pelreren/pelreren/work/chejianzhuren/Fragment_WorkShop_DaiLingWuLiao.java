/*
 * Shows a paged, pull-to-refresh list of Entity_Work rows fetched with the FindWuLiaoByCJZR
 * action, filtered by the "stateid" argument and an optional search keyword. Every request goes
 * through an XutilsHttpUtil bound to handlerHolder, and each reply comes back as a Message to
 * handlerMessage, whose what code picks the parser: 200 list, 202 single read, 204 all read, 404
 * network failure. getListHttp stores the requested page in currentPage, and httpBackInfo and
 * adapterInit read it later to decide between replacing and appending. Tapping a row marks it read
 * on the server, and long-pressing opens Activity_CangGuan_BeiHuo for it. After changes, the
 * parent Fragment_CheJianZhuRen is asked to update its red-point counts.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_DLWuLiao;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CheJianZhuRen;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WorkShop_DaiLingWuLiao extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;

    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Page sent with the last list request. A value of 1 makes the reply clear the list and build
     * a new adapter; any other value appends.
     */
    private int currentPage = 1;
    /**
     * Set in adapterInit from the loaded row count and used by onLoadMore.
     */
    private int nextPage;
    /**
     * Index into list of the last tapped row, taken as the view position minus one.
     */
    private int currentPos;
    /**
     * Holds only the rows of the latest reply. A size under 15 tells adapterInit that no further
     * page exists.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * All rows loaded so far. The adapter is built over this same list, so any change needs
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();

    private Adapter_WorkShop_DLWuLiao adapter;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Read from the "stateid" argument and sent as the state parameter.
     */
    private String stateid;

    /**
     * Cleared in onDestroy so replies that still arrive do nothing.
     */
    private boolean ispay = true;
    /**
     * Null until getSearchHttp sets it, then sent as kw with every later page and refresh.
     */
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated view gets the same tree, and setup
        // plus the first request run only once.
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
        // Pull-down is handled by the enclosing SwipeRefreshLayout, so the list itself only loads
        // more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    public void getSearchHttp(String kwStr){
        // Keeps the keyword and reloads from page 1 behind a loading dialog. handlerMessage
        // dismisses the dialog when any reply arrives.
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
        // Posted so the spinner starts after layout for the first load. handlerMessage turns it
        // off on a list reply (what 200).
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
                // Page 1 makes the reply replace the whole list.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //----------------------------------------------------------------------------
    //--------------------------------
    //---------初始化函数
    //-------------------
    public void otherInit() {
        // Must exist before any request, because each XutilsHttpUtil posts its reply through this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bd = getArguments();
        // Without arguments no first request is made, so the list stays empty until a search or
        // pull-down.
        if (bd != null){
            stateid = bd.getString("stateid");
            getListHttp(1);
        }
    }

    //----------------------------------------------------------------------------
    //--------------------------------
    //---------获取  list
    //-------------------
    private void getListHttp(int page){
        // Sends the page as maxid with 15 rows per page (fcount). Each call replaces xhu, which
        // the single-read request and onDestroy then use.
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=FindWuLiaoByCJZR&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String s){
        // Expects JSON with state, msg and data. A "false" state shows msg in a dialog and leaves
        // the list as it is, and a JSONException is only printed. Otherwise data is parsed by Gson
        // into Entity_Work rows.
        try {
            JSONObject jb = new JSONObject(s);
            if(jb.getString("state").equals("false")){
                new Dialog_CenterQue(getActivity(),jb.getString("msg")).dialog();
            } else{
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
        }
    }

    private void adapterInit(){
        // Example: 30 rows loaded, then a reply of 7 gives 37 rows, so load-more is turned off and
        // nextPage becomes ceil(37/15)+1 = 4.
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
            // Later pages need the adapter built by an earlier page-1 reply, since they only
            // notify it.
            adapter = new Adapter_WorkShop_DLWuLiao(getContext(),list,"");
            listView.setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }

        // Set again after every reply. When the adapter signals a change and the list is empty,
        // page 1 is reloaded with the spinner shown, and the parent then runs redPointBackInfo.
        adapter.setOnRefrashDLWuLiaoListener(new Adapter_WorkShop_DLWuLiao.RefrashDLWuLiaoListener() {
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

                ((Fragment_CheJianZhuRen) getParentFragment()).redPointBackInfo();
            }
        });

        // Ends the load-more footer so that the next scroll to the bottom can fire again.
        listView.onLoadMoreComplete();
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
    }


    @Override
    public void onLoadMore() {
        // Uses the page computed by the last adapterInit.
        getListHttp(nextPage);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // View positions are one above list indices, so position 1 maps to list item 0.
        currentPos = position-1;
        // Only an unread row ("0") is flipped to "1". The change is shown locally at once, and
        // LingLiao_yidu reports it, with the reply arriving as what 202.
        if(list.get(currentPos).getIfhasread().equals("0")){
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position-1;

        // Rows in either of the two listed states do not open. Other rows open
        // Activity_CangGuan_BeiHuo with the row and its view position as a string.
        if(!(list.get(currentPos).getState().equals("缺货") || list.get(currentPos).getState().equals("作废"))){
            Intent intent = new Intent(getContext(),Activity_CangGuan_BeiHuo.class);
            intent.putExtra("data",list.get(currentPos));
            intent.putExtra("pos",""+position);
            startActivity(intent);
        }
        // Returning true consumes the long press.
        return true;
    }

    /**
     * 标记已读 Http
     */
    private void changeHasReadHttp1(String id){
        // Reuses the current xhu, so a list request must have created it first.
        params = new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("userid",UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=LingLiao_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String s){
        try {
            JSONObject jb = new JSONObject(s);
            // Only a "false" state is acted on, with a toast. The row keeps its local read mark.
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
        // Marks each unread row as read locally first: ifhasread becomes "1", the user's name is
        // removed from nohasread and placed in front of hasread. Example: for user B, a hasread of
        // "A" becomes "B,A" and an empty one becomes "B".
        if(adapter!=null){
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getIfhasread().equals("0")){
                    list.get(i).setIfhasread("1");
                    list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()),""));
                    if(Utils.isEmpty(list.get(i).getHasread())){
                        list.get(i).setHasread(UserData.UserName(getActivity()));
                    } else {
                        list.get(i).setHasread(UserData.UserName(getActivity())+","+list.get(i).getHasread());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Then sends All_Yidu with ftype 2 behind a dialog. The reply arrives as what 204.
        dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid",UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype","2");
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void allHasReadBackInfo(String s){
        try {
            JSONObject jb = new JSONObject(s);
            // A failure only toasts; the local read marks stay.
            if(jb.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jb.getString("msg"));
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
        // Request code 0 removes the row at the returned "pos", shows the empty view if none
        // remain, and asks the parent for new red-point counts.
        if(requestCode==0){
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
        // Pending messages are dropped and ispay is cleared, so late replies are ignored. The
        // latest request is then finished.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            // Any reply dismisses the current dialog, whichever request opened it.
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
                // A network failure ends the footer, re-enables load-more so the user can retry,
                // and shows the empty view if nothing has loaded.
                case 404:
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
