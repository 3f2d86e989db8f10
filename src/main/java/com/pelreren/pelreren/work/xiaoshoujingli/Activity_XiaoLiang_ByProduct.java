/*
 * Shows a drill-down of sales for one product over a period. At the "shangpin" level it lists rows
 * from FindYwyByProductid. Tapping a row reopens this same activity at the "kehu" level, passing
 * that row's id as ywyid. Tapping a "kehu" row reopens it at the "order" level with kehuid.
 * Tapping an "order" row opens a sales slip screen. Each level sends one request through an
 * XutilsHttpUtil built on handlerHolder. Replies arrive in handlerMessage, which routes them by
 * msg.what to a parser that refills the shared list and sets a new Adapter_List. Pull-to-refresh
 * and the search box both re-run the current level's request with kwStr.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slipjilu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves all three drill levels. The level is kept in type, and it decides which request
 * runs, which fields each row shows and where a row tap leads.
 */
public class Activity_XiaoLiang_ByProduct extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * text21 shows the product spec and text22 the summary sentence built in initDate or
     * httpBackywyall. nodata is shown when a loaded list is empty.
     */
    private TextView titleName,text21,text22,nodata;
    private ImageView back,img_add,imgSearch;
    /**
     * Replaced with a new instance on every successful parse; the old one is not reused.
     */
    private Adapter_List adapter;
    private LinearLayout layout1;

    /**
     * Scratch reference that the parsers reassign to a fresh Entity_User for each JSON row before
     * adding it to list.
     */
    private Entity_User entity;
    private Entity_Sign entity_Sign;

    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each request method assigns a new XutilsHttpUtil here, so onDestroy can only call httpFinish
     * on the one assigned last.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * When no extras arrive, type keeps "0". That value matches none of the branches in initDate,
     * the refresh listener or the search listener, so no request is sent.
     */
    private String type = "0";// shangpin商品排行 kehu商品客户排行 order客户订单排行
    private String month;
    /**
     * ywyid is sent only by the "kehu" request. kwStr starts empty and is sent as kw by every
     * request, so a search keyword keeps filtering later pull-to-refresh loads too.
     */
    private String ywyid = "",ywyname ="",kwStr ="";
    /**
     * kehuid is sent as customerid by the "order" request; kehuname is used only in the text22
     * wording.
     */
    private String kehuid ="",kehuname = "";
    private Dialog_List dialog_List;
    private Fragment_Search search;
    /**
     * Position of the last tapped row, used to index list when building the next screen's intent.
     */
    private int cousspos;

    /**
     * Shared by all three parsers and by the adapter, which holds this same object. Each
     * successful parse clears it and refills it in server order.
     */
    private ArrayList<Entity_User> list= new ArrayList<Entity_User>();
    /**
     * Menu labels are matched by exact text in the Dialog_List listener, so changing a label here
     * means changing that comparison too. moreArray is offered when fashuotype is empty and
     * moreArray2 otherwise.
     */
    private String[] moreArray = new String[]{"查看全部客户","查看已开单未发货数量"};
    private String[] moreArray2 = new String[]{"查看全部客户"};
    /**
     * Reused for every menu opening and cleared before it is refilled, so items never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages still arriving afterwards do not touch views.
     */
    private boolean ispay = true;


    /**
     * Copied from the intent extras in initDate. Note the crossing: the src field holds the "type"
     * extra, while the type field holds the "src" extra. Every forwarded intent crosses them back
     * the same way, so the period mode carries down each level.
     */
    private String productid,startdate,enddate,src,productname,productguige,fashuotype,ftype;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view, which Fragment_Search later receives in setListener.
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        layout1 = (LinearLayout) findViewById(R.id.layout1);

        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);

        titleName = (TextView) findViewById(R.id.titleName);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        img_add = (ImageView) findViewById(R.id.img_more);
        // The search icon is always shown. img_add is hidden in initDate and shown again only at
        // the "shangpin" level.
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        img_add.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        // swipeRefreshLayout is assigned here, and handlerMessage calls setRefreshing on it for
        // every reply, so it must exist before the first reply is handled.
        swipeRefreshInit();


        // Built on the activity's root view; entered keywords come back through getKW below.
        search = new Fragment_Search(view, this);
        search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // The keyword is stored before the request is re-run, because the request methods
                // read kwStr rather than taking it as a parameter.
                kwStr = kw;
                if (type.equals("shangpin")){
                    getSortListHttp();
                } else if (type.equals("kehu")){
                    getSortListByYWYHttp();
                } else if (type.equals("order")){
                    getSortListByKeHuHttp();
                }
            }
        });

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String str) {
                if (str.equals("查看全部客户")) {
                    // Opens a new instance at the "kehu" level with ywyid "0" and an empty
                    // ywyname. In the new instance's initDate the empty name hides layout1 and
                    // leaves the name out of the text22 prefix.
                    Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_XiaoLiang_ByProduct.class);
                    intent.putExtra("productid",productid);
                    intent.putExtra("startdate",startdate);
                    intent.putExtra("enddate",enddate);
                    intent.putExtra("src","kehu");
                    intent.putExtra("type", src);
                    intent.putExtra("productname", productname);
                    intent.putExtra("productguige", productguige);
                    intent.putExtra("ywyid", "0");
                    intent.putExtra("ywyname", "");
                    intent.putExtra("fashuotype",fashuotype);
                    intent.putExtra("ftype", ftype);
                    intent.putExtra("month",month);
                    startActivity(intent);
                } else if (str.equals("查看已开单未发货数量")){
                    // Passes only the period, src and fashuotype "1" to
                    // Activity_XiaoLiang_Product_Pro; productid is not sent.
                    Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_XiaoLiang_Product_Pro.class);
                    intent.putExtra("startdate",startdate);
                    intent.putExtra("enddate",enddate);
                    intent.putExtra("src",src);
                    intent.putExtra("ywyid", "0");
                    intent.putExtra("ywyname", "");
                    intent.putExtra("fashuotype","1");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Pull-to-refresh uses the same per-level dispatch as search, and handlerMessage stops the
     * spinner when any reply arrives.
     */
    private void swipeRefreshInit(){// 下拉刷新 相关
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Makes the spinner scale in and come to rest 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type.equals("shangpin")){
                    getSortListHttp();
                } else if (type.equals("kehu")){
                    getSortListByYWYHttp();
                } else if (type.equals("order")){
                    getSortListByKeHuHttp();
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created before any request, because every request method passes handlerHolder to
        // XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_XiaoLiang_ByProduct.this);

        // Only the listed extras are read here. ywyid, ywyname, kehuid and kehuname are read
        // further down, only for the level that needs them.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            type = bundle.getString("src");
            ftype = bundle.getString("ftype");
            productid = bundle.getString("productid");
            productname = bundle.getString("productname");
            productguige = bundle.getString("productguige");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            src = bundle.getString("type");
            fashuotype = bundle.getString("fashuotype");
            month = bundle.getString("month");
        }
        // layout1 is shown by default and hidden only at the "kehu" level when ywyname is empty.
        layout1.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.GONE);


        // The title shows the product name and text21 the spec, whatever the level.
        titleName.setText(productname);
        text21.setText(productguige);


        // An empty fashuotype means the normal sales view, where src chooses the period wording. A
        // non-empty one switches every label to the 已开单未发货 wording.
        if (Utils.isEmpty(fashuotype)){
            // The top level sends two requests: one fills the list, and getywyalll fetches the
            // totals that httpBackywyall writes into text22.
            if (type.equals("shangpin")){
                img_add.setVisibility(View.VISIBLE);
                getSortListHttp();
                getywyalll();
            } else if (type.equals("kehu")){
                ywyid = bundle.getString("ywyid");
                ywyname = bundle.getString("ywyname");
                if (Utils.isEmpty(ywyname)){
                    layout1.setVisibility(View.GONE);
                }
                // "shangyue" uses the 上月 wording, "zidingyi" uses startdate and enddate, and any
                // other src uses 本月. In the first and last cases a non-empty month replaces the
                // word. Example: src "zidingyi", ywyname A, dates S and E, product P gives
                // "A自S到E销售P的客户".
                if (src.equals("shangyue")){
                    if (Utils.isEmpty(month)){
                        text22.setText(ywyname + "上月销售"+productname+"的客户");
                    } else {
                        text22.setText(ywyname+ month + "销售"+productname+"的客户");
                    }

                }else if (src.equals("zidingyi")){
                    text22.setText(ywyname + "自"+startdate + "到" + enddate +"销售"+productname+"的客户");
                }else{
                    if (Utils.isEmpty(month)){
                        text22.setText(ywyname + "本月销售"+productname+"的客户");
                    } else {
                        text22.setText(ywyname+ month + "销售"+productname+"的客户");
                    }

                }
                getSortListByYWYHttp();
            } else if (type.equals("order")){
                // kehuid and kehuname are the id and name of the row tapped at the "kehu" level.
                kehuid = bundle.getString("kehuid");
                kehuname = bundle.getString("kehuname");
                if (src.equals("shangyue")){
                    if (Utils.isEmpty(month)){
                        text22.setText(kehuname + "上月销售"+productname+"的订单");
                    }else {
                        text22.setText(kehuname+ month + "销售"+productname+"的订单");
                    }

                } else if (src.equals("zidingyi")){
                    text22.setText(kehuname + "自"+startdate + "到" + enddate +"销售"+productname+"的订单");
                }else{
                    if (Utils.isEmpty(month)){
                        text22.setText(kehuname + "本月销售"+productname+"的订单");
                    } else {
                        text22.setText(kehuname+ month + "销售"+productname+"的订单");
                    }
                }

                getSortListByKeHuHttp();
            } else {
                // For an unrecognised level the title is cleared and no request is sent, so the
                // list stays empty.
                titleName.setText("");
            }
        } else{
            // In the 已开单未发货 mode the "kehu" sentence has no period at all, while the "order"
            // sentence still uses month when it is present.
            if (type.equals("shangpin")){
                img_add.setVisibility(View.VISIBLE);
                getSortListHttp();
                getywyalll();
            } else if (type.equals("kehu")){
                ywyid = bundle.getString("ywyid");
                ywyname = bundle.getString("ywyname");
                text22.setText(ywyname + "销售"+productname+"已开单未发货的客户");
                if (Utils.isEmpty(ywyname)){
                    layout1.setVisibility(View.GONE);
                }
                getSortListByYWYHttp();
            } else if (type.equals("order")){
                kehuid = bundle.getString("kehuid");
                kehuname = bundle.getString("kehuname");
                if (Utils.isEmpty(month)){
                    text22.setText(kehuname + "本月销售"+productname+"已开单未发货的订单");
                } else{
                    text22.setText(kehuname + month+ "销售"+productname+"已开单未发货的订单");
                }
                getSortListByKeHuHttp();
            }else {
                titleName.setText("");
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list is the adapter's backing list, so the tapped position indexes the same row that is
        // on screen.
        cousspos = position;
        // The tapped row's id becomes ywyid at the next level, and "kehu" is sent as src. The
        // current src is sent as "type", so the next instance's src field keeps the same period
        // mode.
        if(type.equals("shangpin")) {
            Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_XiaoLiang_ByProduct.class);
            intent.putExtra("productid",productid);
            intent.putExtra("startdate",startdate);
            intent.putExtra("enddate",enddate);
            intent.putExtra("src","kehu");
            intent.putExtra("ftype", ftype);
            intent.putExtra("type",src);
            intent.putExtra("productname",productname);
            intent.putExtra("productguige",productguige);
            intent.putExtra("ywyid",list.get(cousspos).getId());
            intent.putExtra("ywyname",list.get(cousspos).getUsername());
            intent.putExtra("fashuotype",fashuotype);
            intent.putExtra("month",month);
            startActivity(intent);
        } else if (type.equals("kehu")){
            // The tapped row's id becomes kehuid for the "order" level; the other context is
            // forwarded unchanged.
            Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_XiaoLiang_ByProduct.class);
            intent.putExtra("productid",productid);
            intent.putExtra("startdate",startdate);
            intent.putExtra("enddate",enddate);
            intent.putExtra("src","order");
            intent.putExtra("ftype", ftype);
            intent.putExtra("type",src);
            intent.putExtra("productname",productname);
            intent.putExtra("productguige",productguige);
            intent.putExtra("kehuid",list.get(cousspos).getId());
            intent.putExtra("kehuname",list.get(cousspos).getUsername());
            intent.putExtra("fashuotype",fashuotype);
            intent.putExtra("month",month);
            startActivity(intent);
        } else if (type.equals("order")){
            // With ftype "3" the order opens in Activity_Sale_Slip, given ftype "order" and type
            // "3". Any other or empty ftype opens Activity_Sale_Slipjilu with only the order id
            // and month.
            if (!Utils.isEmpty(ftype) && ftype.equals("3")){
                Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_Sale_Slip.class);
                intent.putExtra("orderid",list.get(cousspos).getId());
                intent.putExtra("month",month);
                intent.putExtra("ftype","order");
                intent.putExtra("type","3");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Activity_XiaoLiang_ByProduct.this,Activity_Sale_Slipjilu.class);
                intent.putExtra("orderid",list.get(cousspos).getId());
                intent.putExtra("month",month);
                startActivity(intent);
            }
        }

    }


    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        } else if (v == imgSearch){
            // Keywords entered there come back through getKW, which sets kwStr and reloads the
            // current level.
            search.getSearchLayout();
        } else if (v== img_add){
            // Which menu is built depends on fashuotype. The second item is left out in the 已开单未发货
            // mode, because that item itself opens that mode elsewhere.
            if (Utils.isEmpty(fashuotype)){
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++){
                    entity_Sign= new Entity_Sign();
                    entity_Sign.setName(moreArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            } else{
                listSelect.clear();
                for (int i = 0; i < moreArray2.length; i++){
                    entity_Sign= new Entity_Sign();
                    entity_Sign.setName(moreArray2[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }

        }
    }


    //按产品销量FindYwyByProductid
    private void  getSortListHttp(){
        // Each call makes its own XutilsHttpUtil and RequestParams. comid and userid come from
        // UserData, and the date range, keyword and fashuotype go with every request.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fashuotype", fashuotype);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=FindYwyByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * A reply with state "false" shows msg as a toast and leaves the current list untouched.
     * Otherwise "data" is read as a string and parsed again as an array. userid, username,
     * xscountstr and allmoney are kept as id, username, mobile and count. The adapter shows mobile
     * in text1 and count as the amount.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                // The list is cleared before parsing. A JSONException part way through therefore
                // leaves only the rows read so far, and the adapter is not replaced.
                list.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject personInfo = jsonArray.getJSONObject(i);
                    entity =new Entity_User();
                    entity.setId(personInfo.getString("userid"));
                    entity.setUsername(personInfo.getString("username"));
                    entity.setMobile(personInfo.getString("xscountstr"));
                    entity.setCount(personInfo.getString("allmoney"));
                    list.add(entity);
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is set rather than notifying the old one. Both wrap the same list
                // object.
                adapter = new Adapter_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once ispay is false after onDestroy, replies are dropped without touching views.
        if (ispay){ //判断是否在当前页面
            // The progress dialog and the refresh spinner are stopped for every reply, including
            // failures and unknown codes.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {

                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // On this code the current rows are kept. nodata appears only if nothing was
                // loaded before, and the internet_less string is shown as a toast.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    httpBackInfoByYWY(msg.obj.toString());
                    break;
                case 203:
                    httpBackInfoByKEhu(msg.obj.toString());
                    break;
                case 204:
                    httpBackywyall(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, and then ispay is cleared, so nothing queued reaches
        // handlerMessage after destruction.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //按业务员销量
    private void  getSortListByYWYHttp(){
        // Same parameters as getSortListHttp plus ywyid. "查看全部客户" sends ywyid "0" instead of a row
        // id.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("ywyid", ywyid);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fashuotype", fashuotype);
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=FindCustomerByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Uses the same field mapping and empty handling as httpBackInfo, so the adapter's non-order
     * branch shows these rows too.
     */
    private void httpBackInfoByYWY(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject personInfo = jsonArray.getJSONObject(i);
                    entity =new Entity_User();
                    entity.setId(personInfo.getString("userid"));
                    entity.setUsername(personInfo.getString("username"));
                    entity.setMobile(personInfo.getString("xscountstr"));
                    entity.setCount(personInfo.getString("allmoney"));
                    list.add(entity);
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //按客户销量FindOrderByCidPid
    private void  getSortListByKeHuHttp(){
        // The customer filter goes out as customerid, taken from kehuid.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("customerid", kehuid);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fashuotype", fashuotype);
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=FindOrderByCidPid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Order rows map orderid to id, "单号:" plus num to username, countstr to mobile, allmoney to
     * uptype and price to count. The adapter's "order" branch puts count in text3 and uptype in
     * the amount text.
     */
    private void httpBackInfoByKEhu(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.clear();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject personInfo = jsonArray.getJSONObject(i);
                    entity =new Entity_User();
                    entity.setId(personInfo.getString("orderid"));
                    entity.setUsername("单号:"+personInfo.getString("num"));
                    entity.setMobile(personInfo.getString("countstr"));
                    entity.setUptype(personInfo.getString("allmoney"));
                    entity.setCount(personInfo.getString("price"));
                    list.add(entity);
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Fetches only the totals for the summary line; its reply does not change list.
     */
    private void  getywyalll(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fashuotype", fashuotype);
        xhu.xutilsHttp_4("account=ACCOUNT_PLACEHOLDER&act=FindAllYwyByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only the first element of data is used. An empty array makes getJSONObject(0) throw, the
     * exception is printed, and text22 keeps the wording from initDate.
     */
    private void httpBackywyall(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The quantity text is built by Utils.countToString from xscount, productcount,
                // unit1 and unit4.
                JSONObject compPrice = jsonArray.getJSONObject(0);
                String xscount = compPrice.getString("xscount");
                String unit1 = compPrice.getString("unit1");
                String unit4 = compPrice.getString("unit4");
                String productcount = compPrice.getString("productcount");
                // The period choice mirrors initDate, now with the ywycount figure added. In the
                // 已开单未发货 mode the period is left out.
                if (Utils.isEmpty(fashuotype)){
                    if (src.equals("shangyue")){
                        if (Utils.isEmpty(month)){
                            text22.setText("上月有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                        } else{
                            text22.setText(month+"有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                        }

                    }else if (src.equals("zidingyi")){
                        text22.setText("自"+startdate + "到" + enddate +"有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                    }else {
                        if (Utils.isEmpty(month)){
                            text22.setText("本月有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                        } else{
                            text22.setText(month+"有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                        }

                    }
                } else{
                    text22.setText("有"+(compPrice.getString("ywycount"))+"个业务员销售"+productname+"已开单未发货共"+Utils.countToString(xscount,productcount,unit1,unit4,"1"));
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /**
     * Holds the list reference it is given rather than a copy, so the activity's clear and refill
     * change what it shows.
     */
    public class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;

        public Adapter_List(Context context,List<Entity_User> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; onItemClick uses position, not this id.
            return position;
        }

        @Override
        public View getView(int i, View convertView,final ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_byclient,null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Reads the activity's type, because the "order" rows store their amount in uptype
            // while the other levels store it in count. text2 is never filled.
            if (!Activity_XiaoLiang_ByProduct.this.type.equals("order")) {
                viewHolder.title.setText(list.get(i).getUsername());
                viewHolder.text1.setText(list.get(i).getMobile());
                viewHolder.text4.setText("金额:"+list.get(i).getCount()+"元");
            } else {
                viewHolder.title.setText(list.get(i).getUsername());
                viewHolder.text1.setText(list.get(i).getMobile());
                viewHolder.text3.setText(list.get(i).getCount());
                viewHolder.text4.setText("金额:"+list.get(i).getUptype()+"元");
            }
            // The image is made visible for every row whatever the level.
            viewHolder.img.setVisibility(View.VISIBLE);
            return convertView;
        }

        /**
         * Cached in the row view's tag so that findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder{
            private TextView title,text1,text2,text3,text4;
            private ImageView img;
        }
    }
}
