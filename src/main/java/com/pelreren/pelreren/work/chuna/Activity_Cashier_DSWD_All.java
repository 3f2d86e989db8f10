/*
 * Shows a paged, searchable list of cashier entries loaded over HTTP, with two header totals, all
 * filtered by a date type chosen from three tabs. initDate sends a first-page list request and a
 * totals request. Both replies arrive through handlerHolder in handlerMessage, which passes code
 * 200 to httpBackInfo, 202 to backTopAllMoney and 404 to the failure path. The shared fields
 * currentPage, list and nextPage link the calls: getSortListHttp records the page it asks for,
 * httpBackInfo uses that page to replace or append rows, and onLoadMore asks for the nextPage
 * computed from the rows held.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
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

public class Activity_Cashier_DSWD_All extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils
                .OnReceiveMessageListener{
    private ImageView back,imgAdd,imgSearch,editDel;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout searchLayout,titleLayout;
    private TextView nodata,tableTitle,tableTitle2,text1,text2,text3,search;
    private EditText searchEdit;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * currentPage is the page of the list request last sent. nextPage is recomputed from the list
     * size after each successful reply and is what onLoadMore requests.
     */
    private int currentPage=1,nextPage;
    private Adapter_Cashier adapter;
    /**
     * Only "0", "1" and "2" are set here, by the three tabs in onClick. The value is sent as
     * senddatetype and is passed on as datetype when imgAdd opens the next screen.
     */
    private String ftype="0";//设置时间类型
    /**
     * The list request and the totals request each get their own util, so onDestroy can finish
     * both and getTopAllMoney can cancel only its own earlier request.
     */
    private XutilsHttpUtil xhu=null;
    private XutilsHttpUtil xhuTop=null;
    /**
     * list accumulates every loaded page and is the adapter's backing list. listTemp holds only
     * the latest page, and its size decides whether more can be loaded.
     */
    private ArrayList<Entity_Cashier> listTemp=new ArrayList<Entity_Cashier>(),list = new ArrayList<Entity_Cashier>();
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Cleared in onDestroy; handlerMessage ignores every message while it is false.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata=(TextView)findViewById(R.id.noData);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        titleLayout=(LinearLayout)view.findViewById(R.id.titleLayout);
        editDel=(ImageView)view.findViewById(R.id.searchDel);
        searchEdit=(EditText)view.findViewById(R.id.searchEdit);
        imgAdd=(ImageView)findViewById(R.id.img_add);
        imgSearch=(ImageView)findViewById(R.id.imgSearch);
        tableTitle=(TextView)view.findViewById(R.id.tableTitle);
        tableTitle2=(TextView)view.findViewById(R.id.tableTitle2);
        text1=(TextView)view.findViewById(R.id.text1);
        text2=(TextView)view.findViewById(R.id.text2);
        text3=(TextView)view.findViewById(R.id.text3);
        search=(TextView)view.findViewById(R.id.search);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);

        // The list's own pull-to-refresh is turned off; swipeRefreshLayout takes that role and the
        // list only loads more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }
    private void swipeRefreshInit() {
        swipeRefreshLayout= (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than set directly, so the spinner shows once the view is laid out during
        // the initial load; handlerMessage turns it off on the first reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 only while nothing is loaded; with rows present it just
                // stops the spinner, so existing rows are not refetched.
                if(list.size()==0){
                    getSortListHttp(1);
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    @Override
    protected void initDate() {
        // This must come before the first request, because each XutilsHttpUtil is constructed with
        // handlerHolder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleLayout.setVisibility(View.VISIBLE);
        tableTitle.setVisibility(View.VISIBLE);
        getSortListHttp(1);
        getTopAllMoney(ftype);
    }
    /**
     * The keyword comes from the search box on every call, so a typed term stays applied while
     * paging. The fcount of 15 must match the 15 used for the last-page test in httpBackInfo.
     */
    private void getSortListHttp(int currentPage) {
        this.currentPage=currentPage;
        xhu = new XutilsHttpUtil(Activity_Cashier_DSWD_All.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_DSWD_All.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_DSWD_All.this));
        // The page number, not a row id, is sent in maxid.
        params.addQueryStringParameter("maxid", this.currentPage+"");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("senddatetype", ftype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    /**
     * A reply whose state is "false" shows its msg as a toast. Otherwise, page 1 replaces the rows
     * and installs a new adapter, and later pages append to the same list and notify the existing
     * adapter.
     */
    private void httpBackInfo(String json){
        try {
            JSONObject json2=new JSONObject(json);
            if(!json2.getString("state").equals("false")){
                // Clearing only on page 1 makes a reload, a search or a new date type replace the
                // rows instead of adding to them.
                if(currentPage==1){
                    list.clear();
                }
                Gson gson = new Gson();
                Type type=new TypeToken<List<Entity_Cashier>>() {}.getType();
                String data = json2.getString("data");
                listTemp = (ArrayList<Entity_Cashier>) gson.fromJson(data, type);
                list.addAll(listTemp);
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                    // A short page means the last page was reached. For example, pages of 15 and
                    // then 7 rows leave load-more on after the first reply and off after the
                    // second.
                    if(listTemp.size()<15){
                        listView.setOnCanLoadMore(false);
                    }else{
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Later pages add to the same list object the adapter already holds, so a notify
                // is enough.
                if(currentPage==1){
                    adapter=new Adapter_Cashier(this,list,"pay");
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // With 30 rows held, ceil(30/15)+1 gives 3. With 31 rows, ceil(2.07)+1 gives 4.
                nextPage = (int) Math.ceil(list.size() / (double) 15) + 1;
            }else{
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this,json2.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    /**
     * The first argument gets the selected style and the other two the unselected style, so
     * callers pass the tapped tab first.
     */
    public void changeBackground(TextView text1,TextView text2,TextView text3){
        text1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text1.setTextColor(getResources().getColor(R.color.common_blue));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==imgSearch){
            // Closing the search bar clears the keyword and reloads page 1 with a loading dialog,
            // which returns the list to its unfiltered state. Opening it shows the keyboard and
            // focuses the box.
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this,v);
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_DSWD_All.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }else{
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(v==editDel){
            searchEdit.setText("");
        }else if(v==imgAdd){
            Intent intent=new Intent();
            intent.setClass(this,Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_DSWD_All");
            intent.putExtra("datetype", ftype);
            startActivity(intent);
        }else if(v==text1){
            // getList reloads the list only if the date type changed, but the totals are
            // re-requested on every tap.
            changeBackground(text1,text2,text3);
            getList("0");
            getTopAllMoney("0");
        }else if(v==text2){
            changeBackground(text2,text1,text3);
            getList("1");
            getTopAllMoney("1");
        }else if(v==text3){
            changeBackground(text3,text2,text1);
            getList("2");
            getTopAllMoney("2");
        }else if(v==search){
            // The search button acts only while the search bar is open; handlerMessage dismisses
            // the dialog when the reply comes in.
            if(searchLayout.getVisibility()==View.VISIBLE){
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_DSWD_All.this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }
    /**
     * A tap on the tab already selected does nothing. Otherwise the spinner is shown and page 1 is
     * loaded for the new type.
     */
    private void getList(String mftype) {
        if(!ftype.equals(mftype)){
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // ftype must be stored before getSortListHttp, because that method reads the field
            // rather than taking the type as an argument.
            this.ftype=mftype;
            getSortListHttp(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped, ispay is cleared and both requests are finished, so late
        // replies do not touch this screen's views.
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
        if(xhuTop!=null){
            xhuTop.httpFinish();
        }
    }
    /**
     * Any earlier totals request is finished first, so only the totals for the latest type are
     * shown. The type comes in as an argument, which lets onClick pass the new value directly.
     */
    private void getTopAllMoney(String mftype) {
        if(xhuTop!=null){
            xhuTop.httpFinish();
        }
        xhuTop = new XutilsHttpUtil(Activity_Cashier_DSWD_All.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_DSWD_All.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_DSWD_All.this));
        params.addQueryStringParameter("senddatetype", mftype);
        xhuTop.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceAllmoneyOrderBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Reads allmoney and agencyprice from the data object and formats both with
     * Utils.get2PointNum. A missing key or a state of "false" leaves the labels unchanged.
     */
    private void backTopAllMoney(String json){
        try {
            JSONObject json2=new JSONObject(json);
            if(!json2.getString("state").equals("false")){
                JSONObject json3=json2.getJSONObject("data");
                String allMoney=json3.getString("allmoney");
                String agencyprice=json3.getString("agencyprice");
                // Only allmoney is checked for emptiness. When it is empty, both labels are reset
                // to zero and tableTitle2 keeps whatever visibility it already had.
                if(!Utils.isEmpty(allMoney)){
                    tableTitle.setText("应收合计: "+ Utils.get2PointNum(allMoney)+"元");
                    tableTitle2.setText("代收合计: "+ Utils.get2PointNum(agencyprice)+"元");
                    tableTitle2.setVisibility(View.VISIBLE);
                    tableTitle.setVisibility(View.VISIBLE);
                }else{
                    tableTitle.setText("应收合计: 0.0元");
                    tableTitle2.setText("代收合计: 0.0元");
                }
            }else{
                DialogFactory.showToast(this,json2.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void handlerMessage(Message msg) {
        // The spinner is stopped on every message, including the totals reply and codes that are
        // not handled.
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // Dismisses the loading dialog that the search actions open.
                    DialogFactory.dialogDismiss(Activity_Cashier_DSWD_All.this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    backTopAllMoney(msg.obj.toString());
                    break;
                // On failure, load-more is ended and the rows already shown are kept; the empty
                // marker appears only if nothing was loaded.
                case 404:
                    DialogFactory.dialogDismiss(Activity_Cashier_DSWD_All.this, dialog);
                    listView.onLoadMoreComplete();
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Cashier_DSWD_All.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
