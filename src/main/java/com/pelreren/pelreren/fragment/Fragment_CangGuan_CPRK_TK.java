/*
 * Shows a paged list of records fetched from a remote endpoint, 10 per page, inside a
 * swipe-to-refresh layout. onCreateView builds the view once, and getListHttp then sends the
 * query. The answer comes back through handlerHolder to handlerMessage, which passes a 200 reply
 * to httpBackInfo to parse and merge into list, and then to adapterInit to redraw. Page 1 replaces
 * the rows, and later pages, requested by onLoadMore with nextPage, are appended. Rows finished in
 * a child screen are removed in onActivityResult, which also lowers the shared red-point counters
 * and asks the parent fragment to redraw its badges.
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
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu_CPTK;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退库
 */
public class Fragment_CangGuan_CPRK_TK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener{
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_StoreKeeper_RuKu_CPTK adapter;
    private View view;
    private TextView noData;
    /**
     * currentPage is the page last requested; httpBackInfo and adapterInit read it to decide
     * between replacing and appending. nextPage is recomputed from the row count after each load.
     */
    private int currentPage=1,nextPage;
    private String stateid,kwStr;
    private RequestParams params;
    private XutilsHttpUtil xhu=null;
    private ArrayList<Entity_Work> listTemp=new ArrayList<>();//返回的所有数据
    private ArrayList<Entity_Work> list=new ArrayList<>();//显示的所有数据
    private ArrayList<Entity_Work> listchange=new ArrayList<>();//显示的改变的数据

    private HandlerUtils.HandlerHolder handlerHolder=null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared in onDestroy so that handlerMessage drops replies arriving after the fragment is
     * destroyed.
     */
    private boolean ispay=true;
    private Dialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so a re-created fragment gets the same view back and no
        // setup or request runs again. findById must run before click and otherInit because both
        // use the views it finds.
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
        noData=(TextView) view.findViewById(R.id.noData);

    }
    public void click(){
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is off, and pull-down is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }
    /**
     * Called from outside to search: it stores the keyword that every later request sends,
     * including load-more pages. It also shows a loading dialog that handlerMessage dismisses,
     * then reloads from page 1.
     */
    public void getSearchHttp(String kw){
        kwStr=kw;
        dialog= DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    //下拉结束请刷新listview
    private void swipeRefreshInit(){
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so the spinner turns on after the layout is attached; it stays on until
        // handlerMessage receives a reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_CangGuan)getParentFragment()).getRedPointHttp();
                // The parent fragment must be a Fragment_CangGuan or the cast above fails; the
                // badge counts are reloaded along with page 1.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    public void otherInit(){
        // The holder must exist before getListHttp hands it to the HTTP helper. Without arguments
        // no state is read and no first request is sent.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle=getArguments();
        if(bundle!=null){
            stateid=bundle.getString("stateid");
            getListHttp(1);
        }
    }
    private void getListHttp(int page){
        // maxid carries the page number and fcount the page size of 10, which adapterInit and the
        // nextPage formula also assume. Each request gets a fresh helper, so xhu always refers to
        // the latest one.
        currentPage=page;
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage+"");
        params.addQueryStringParameter("fcount",10+"");
        params.addQueryStringParameter("kw",kwStr);
        params.addQueryStringParameter("state",stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindTuiHuoRuKu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackInfo(String backInfo){
        try {
            JSONObject jo=new JSONObject(backInfo);
            if(jo.getString("state").equals("false")){
                new Dialog_CenterQue(getActivity(),jo.getString("msg")).dialog();
            }else{
                Type typeDispatch=new TypeToken<List<Entity_Work>>(){}.getType();
                if(currentPage==1){
                    list.clear();
                }
                listTemp=new Gson().fromJson(jo.getString("data"), typeDispatch);
                // listchange starts as a copy of the new page. When rows are already shown and the
                // page is 10 or lower, each new row whose id matches a shown row is removed from
                // it, so a row that shifted onto the next page is not listed twice. Example: list
                // holds ids A and B and the reply has B and C; B is removed and only C is
                // appended. Pages above 10 are appended unfiltered.
                listchange.clear();
                listchange.addAll(listTemp);
                //判断加载的数据和当前的数据是否有相同
                if(!list.isEmpty()){
                    if(currentPage<=10){//如果当前页<=10再进行判断
                        for(int i=0;i<listTemp.size();i++){
                            for(int j=0;j<list.size();j++){
                                if(listTemp.get(i).getId().equals(list.get(j).getId())){
                                    listchange.remove(listTemp.get(i));//相同的数据删除掉
                                }
                            }
                        }
                        list.addAll(listchange);
                    }else{
                        list.addAll(listTemp);
                    }
                }else{
                    list.addAll(listTemp);
                }
                adapterInit();
            }
        } catch (JSONException e) {
            // A malformed reply still ends the load-more state and re-enables it so the user can
            // retry, and the empty label is shown if nothing is listed.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            listView.setOnCanLoadMore(true);
            if(list.size()==0){
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void adapterInit(){
        if(list.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
            // A page with fewer than 10 rows marks the end of the data and turns load-more off.
            if(listTemp.size()<10){
                listView.setOnCanLoadMore(false);
            }else{
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 gets a new adapter over the same list object; later pages only notify, because
        // the adapter already holds list.
        if(currentPage==1){
            adapter=new Adapter_StoreKeeper_RuKu_CPTK(getContext(),list);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page comes from the row count rather than currentPage+1, so rows dropped by the
        // id filter or removed in onActivityResult shift it. Example: 20 rows give ceil(2.0)+1 =
        // 3, 19 rows give ceil(1.9)+1 = 3, and 21 rows give 4.
        nextPage=(int)Math.ceil(list.size()/(double)10)+1;
    }
    //上拉加载
    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            // The pos extra must be a numeric string that indexes list. Result 1 removes that row
            // and the list footer. Result 2 removes the row, reloads page 1 if the list is then
            // empty, and lowers both static red-point counters by one before the parent redraws
            // its badges.
            switch (resultCode){
                case 1:
                    listView.removeFooter();
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    break;
                case 2://已办理
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    if(list.size()==0){
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp(1);
                    }
                    Entity_RedPoint.cg_cprk--;
                    Entity_RedPoint.cg_cprk_cptk--;
                    ((Fragment_CangGuan)getParentFragment()).redPointBackInfo();
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so that a late reply does not touch
        // the views of a destroyed fragment; the last request is also told to finish.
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
            // Every handled reply dismisses the loading dialog first. A 200 message carries the
            // body text; a 404 marks a network failure, which re-enables load-more for a retry and
            // shows a toast.
            DialogFactory.dialogDismiss(getActivity(),dialog);
            switch (msg.what) {
                case 200:
                    //更新UI
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
