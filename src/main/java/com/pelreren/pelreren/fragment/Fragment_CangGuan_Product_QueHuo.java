/*
 * Lists shortage records of one of two kinds, chosen by the "src" argument: "chengpin" and
 * "wuliao" each select their own server action and adapter, and any other value sends no list
 * request. Pages of 15 are fetched by getListHttp, filtered by a keyword from the embedded search
 * view. Replies reach handlerMessage through handlerHolder, which routes them by code: 200 for a
 * list page, 202 for a single read mark, 203 for a transfer, 204 for mark-all-read. Loaded rows
 * are marked read locally. A long press asks for confirmation and then sends the row's id to a
 * transfer action, and the row is removed on success. Removals made in a child screen make the
 * host activity reload its badges.
 */
package com.pelreren.pelreren.fragment;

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
import com.pelreren.pelreren.adapter.Adapter_QueHuo_ChengPin;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.cangguan.Activity_Store_RuKu_QueOrAlert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缺货列表
 */
public class Fragment_CangGuan_Product_QueHuo extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_QueHuo_ChengPin adapterCP;
    private Adapter_QueHuo_WuLiao adapterWL;
    private View view;
    private TextView nodata;
    /**
     * currentPos is the list index of the row last clicked or long-pressed. moveQHOrderBackInfo
     * removes that index when a transfer succeeds, so it must not change while that request is
     * pending.
     */
    private int currentPage=1,nextPage,currentPos;
    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    private ArrayList<Entity_Work> listTemp=new ArrayList<>();//返回的所有数据
    private ArrayList<Entity_Work> list=new ArrayList<>();//显示的所有数据
    /**
     * src comes from the fragment arguments and decides both endpoint and adapter. stateid is
     * fixed and sent with every list request. kwStr is the search keyword and stays null until a
     * search is made.
     */
    private String src,stateid="1000",kwStr;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving afterwards.
     */
    private boolean ispay=true;
    private Fragment_Search fragSearch;
    private Dialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so setup and the first request run only once per fragment
        // instance; findById must run before click and otherInit.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_common_listview,container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }
    public void findById(){
        listView=(PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata=(TextView) view.findViewById(R.id.noData);

    }
    public void click(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // The search view is built on this fragment's view. Each keyword it reports replaces kwStr
        // and reloads page 1, and later load-more pages keep that keyword.
        fragSearch=new Fragment_Search(view,getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String keyword) {
                kwStr=keyword;
                getListHttp(1);
            }
        });
    }

    /**
     * Only valid after onCreateView, because fragSearch is created in click.
     */
    public void getSearchLayout(){
        fragSearch.getSearchLayout();
    }
    //下拉结束请刷新listview
    private void swipeRefreshInit(){
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so the spinner turns on after the layout is attached; handlerMessage turns it off
        // on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Activity_Store_RuKu_QueOrAlert)getActivity()).getRedPointHttp();
                // The host activity must be an Activity_Store_RuKu_QueOrAlert or the cast fails;
                // its badge counts are reloaded along with page 1.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    public void otherInit(){
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle=getArguments();
        // Without arguments src stays null and no first request is sent.
        if(bundle!=null){
            src=bundle.getString("src");
            getListHttp(1);
        }
    }
    private void getListHttp(int page){
        currentPage=page;
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number and fcount the page size of 15, which the short-page check
        // and nextPage in httpBackInfo also assume. Only the chengpin request adds the ftype and
        // bom filters.
        params.addQueryStringParameter("maxid", currentPage+"");
        params.addQueryStringParameter("fcount", 15+"");
        params.addQueryStringParameter("kw",kwStr);
        if(src.equals("chengpin")){
            params.addQueryStringParameter("state",stateid);
            params.addQueryStringParameter("ftype","1");
            params.addQueryStringParameter("bom","2");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdquehuoByCg&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(src.equals("wuliao")){
            params.addQueryStringParameter("state",stateid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoQuehuo&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }
    private void httpBackInfo(String backInfo){
        try {
            JSONObject jo=new JSONObject(backInfo);
            // A refused request shows the server's message and closes the load-more footer,
            // keeping the current rows.
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jo.getString("msg"));
                listView.onLoadMoreComplete();
            }else{
                Type typeDispatch=new TypeToken<List<Entity_Work>>(){}.getType();
                if(currentPage==1){
                    list.clear();
                }
                listTemp=new Gson().fromJson(jo.getString("data"), typeDispatch);
                // New rows are appended without any duplicate check; on page 1 list was just
                // cleared, so the page replaces it.
                list.addAll(listTemp);
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                    // A page with fewer than 15 rows marks the end of the data and turns load-more
                    // off.
                    if(listTemp.size()<15){
                        listView.setOnCanLoadMore(false);
                    }else{
                        listView.setOnCanLoadMore(true);
                    }
                }
                //改变状态
                for(int i=0;i<list.size();i++){
                    // Every flag equal to "0" in the whole list, not only in the new page, becomes
                    // "1" before the adapter draws it. Rows with an empty flag are left alone, and
                    // no request is sent for this.
                    if(!Utils.isEmpty(list.get(i).getIfhasread())&&list.get(i).getIfhasread().equals("0")){
                        list.get(i).setIfhasread("1");
                    }
                }
                if(src.equals("chengpin")){
                    // Page 1 creates a new adapter over list, with a mode string chosen by src;
                    // later pages only notify the existing adapter.
                    if(currentPage==1){
                        adapterCP=new Adapter_QueHuo_ChengPin(getContext(),list,"chengpin-quehuo");
                        listView.setAdapter(adapterCP);
                    }else{
                        adapterCP.notifyDataSetChanged();
                    }
                }else if(src.equals("wuliao")){
                    if(currentPage==1){
                        adapterWL=new Adapter_QueHuo_WuLiao(getActivity(),list,"wuliao-quehuo-yujing");
                        listView.setAdapter(adapterWL);
                    }else{
                        adapterWL.notifyDataSetChanged();
                    }
                }
                listView.onLoadMoreComplete();
                // The next page comes from the row count. Example: 30 rows give ceil(2.0)+1 = 3,
                // 31 rows give ceil(2.07)+1 = 4, and a transfer that leaves 29 rows still gives 3.
                nextPage=(int)Math.ceil(list.size()/(double)15)+1;
            }
        } catch (JSONException e) {
            // A malformed list reply is only logged here; load-more state is left as it was.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view position is one past the list index, so one is subtracted. A click only records
        // the index.
        currentPos=position-1;
    }

    /**
     * Reuses xhu from the last list or mark-all request, so one of those must have been created
     * first. The reply comes back as message 202 to readBackInfo, which only reports a refusal.
     */
    private void changeHasReadHttpQH(String cgdId){
        params=new RequestParams();
        params.addQueryStringParameter("cgdquehuoid",cgdId);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void readBackInfo(String backInfo){
        try {
            JSONObject jo=new JSONObject(backInfo);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jo.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Shows a blocking loading dialog, then asks the server to mark every record of ftype 1 as
     * read. The 204 reply goes to allHasReadBackInfo, which applies the same change to the loaded
     * rows.
     */
    public void allHasReadHttp(){
        dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
        xhu=new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype","1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void allHasReadBackInfo(String backInfo){
        try {
            JSONObject jo=new JSONObject(backInfo);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jo.getString("msg"));
            }else{
                for(int i=0;i<list.size();i++){
                    if(!Utils.isEmpty(list.get(i).getIfhasread())&&list.get(i).getIfhasread().equals("0"))
                    list.get(i).setIfhasread("1");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // currentPos is read when the user confirms, not when the dialog opens. Returning true
        // consumes the long press, so the click listener is not also called for it.
        currentPos=position-1;
        Dialog_Center center=new Dialog_Center(getActivity(),"是否将该缺货单转交给生产部？");
         center.dialog();
         center.setOnAlertListener(new Dialog_Center.AlertListener() {
             @Override
             public void ok() {//转交给生产部
               moveQHOrderHttp(list.get(currentPos).getId());
             }
             @Override
             public void cancel() {

             }
         });
        return true;
    }

    /**
     * Reuses the current xhu like changeHasReadHttpQH; the reply arrives as message 203 and is
     * handled by moveQHOrderBackInfo.
     */
    private void moveQHOrderHttp(String cgdId){
        dialog=DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid",cgdId);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void moveQHOrderBackInfo(String backInfo){
        try {
            JSONObject jo=new JSONObject(backInfo);
            String state=jo.getString("state");
            // The server message is shown whatever the result. Only a reply whose state is not
            // "false" removes the row at currentPos, refreshes the adapter for src, and shows the
            // empty label if no rows remain.
            DialogFactory.showToastLong(getActivity(),jo.getString("msg"));
            if(state.equals("false"))return;
            list.remove(currentPos);
            if(src.equals("chengpin")){
                adapterCP.notifyDataSetChanged();
            }else if(src.equals("wuliao")){
                adapterWL.notifyDataSetChanged();
            }
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            // Only request code 1 is handled, whatever the result code. The pos extra must be a
            // numeric index into list, and the host activity then reloads the badge counts.
            if(requestCode==1){
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                if(src.equals("chengpin")){
                    adapterCP.notifyDataSetChanged();
                }else if(src.equals("wuliao")){
                    adapterWL.notifyDataSetChanged();
                }
                ((Activity_Store_RuKu_QueOrAlert)getActivity()).getRedPointHttp();
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so that a late reply does not touch a
        // destroyed fragment's views; the last created request helper is told to finish.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            // The loading dialog and the swipe spinner are cleared for every reply code before the
            // message is routed.
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // A 404 can follow any of the requests and marks a network failure: load-more is
                // re-enabled for a retry, the empty label appears if no rows are listed, and a
                // toast is raised.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
