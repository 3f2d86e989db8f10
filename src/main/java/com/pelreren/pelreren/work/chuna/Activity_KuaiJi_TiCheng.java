/*
 * Shows one salesperson's monthly rebate and price-difference settlements, and the payment
 * requests raised against them, across three tabs. The month tab (ftype "0") loads rows through
 * getSortListHttp into list and Adapter_Cashier_YingShou_Client. The approving and approved tabs
 * (ftype "2" and "3") load requests through getListHttp into list2 and Adapter_Notice_List, with
 * moneytype "1" or "2" picking the state. Replies reach handlerMessage by message code and are
 * parsed 15 rows per page. Row menus, a shared Dialog_List and child activities started for a
 * result drive payment, adjustment, approval and revocation, and the current tab is then reloaded.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_TextChange;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;
import com.pelreren.pelreren.work.kuaiji.Activity_AllTypeChongDi;
import com.pelreren.pelreren.work.kuaiji.Activity_FanLiTiaoZheng;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_FanLi_JieTi;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click, item, long-click, load-more and handler listener, so the
 * fields ftype, currentpos, currentPage and nextPage carry the selected tab, the selected row and
 * the paging state between those callbacks.
 */
public class Activity_KuaiJi_TiCheng extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, editDel, imgAdd,imgSearch;
    private TextView titleName, nodata, tableTitle, text1, text2, text3,text4,search;
    private LinearLayout searchLayout,titleLayout;
    private PullRefreshAndLoadMoreListView listView;
    private EditText searchEdit;
    /**
     * currentPage is the page last requested by either loader and decides whether a reply replaces
     * or extends its list. currentpos is the index of the row that a menu entry or a child
     * activity result acts on. nextPage is the page that onLoadMore asks for next.
     */
    private int currentPage = 1, currentpos,nextPage;
    /**
     * ftype picks the tab: "0" month rows, "2" requests awaiting approval, "3" approved requests.
     * moneytype goes to the server and to the notice adapter ("1" awaiting, "2" approved).
     * weianpai, pizhunzhong and zhifuzhong are the three totals split out of moneyAll in initDate.
     */
    private String name, userid, ftype = "0",logistics="",acttype,
            ywyid, ywyname,moneytype = "1",moneyAll,zhifuzhong="",pizhunzhong="",weianpai="";

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Entity_Sign entity_sign;

    /**
     * listTemp holds the last page parsed by httpBackInfo, and list collects every page. The month
     * adapter keeps a reference to list, so list is cleared and appended in place, never
     * reassigned.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * Same pairing for payment requests: list2Temp is the last parsed page, and list2 is the list
     * that Adapter_Notice_List holds and edits directly when rows are revoked or approved.
     */
    private ArrayList<Entity_Notice> list2Temp = new ArrayList<>();
    private ArrayList<Entity_Notice> list2 = new ArrayList<>();
    private Adapter_Notice_List adapter2;
    /**
     * Holds the text returned by a payment screen under result code 2. shenheHttp sends it, and it
     * stays empty until such a result arrives.
     */
    private String dteail="";
    private Dialog_List dialog_list;
    /**
     * Labels for the Dialog_List menus. The listener in setListener dispatches on these exact
     * strings, so an entry whose text matches no branch there does nothing when picked.
     */
    private String[] moreArray = {"查看客户对账单","返利和差价调账"};
    private String[] more3Array = {"查看客户对账单","返利和差价调账日志"};
    private String[] more2Array = {"查看对账单","全部客户对账单","付款日志"};
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt before each Dialog_List is shown and shared by every menu in the activity.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Turned false in onDestroy so that messages still arriving afterwards are ignored by both
     * this handler and the notice adapter's handler.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the page into the view field that the later findViewById calls search.
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout)view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView)findViewById(R.id.imgSearch);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView)view.findViewById(R.id.text4);
        search = (TextView)view.findViewById(R.id.search);

        // The add icon opens the account-level menu and the search icon is hidden. text3 and the
        // tab strip are shown so all three tabs can be selected.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.GONE);
        text3.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        // The list's own pull-down is turned off because refreshing is left to the
        // SwipeRefreshLayout set up in swipeRefreshInit; the list only supplies load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // One Dialog_List serves every menu here. The listener chooses the action from the label
        // text alone, and several branches read the row at currentpos, which a long press or a row
        // button must set first.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {
                // Opens the client statements of the month row at currentpos for this salesperson.
                if (name.equals("查看客户对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_User_Payment.class);
                    intent.putExtra("month", list.get(currentpos).getFmonth());
                    intent.putExtra("ywyid", userid);
                    intent.putExtra("ywyname", titleName.getText().toString());
                    startActivity(intent);
                } else if (name.equals("返利和差价调账")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_FanLiTiaoZheng.class);
                    intent.putExtra("id", userid);
                    intent.putExtra("name", titleName.getText().toString());
                    intent.putExtra("type", "fanli");
                    intent.putExtra("fmonth",list.get(currentpos).getFmonth());
                    startActivityForResult(intent,1);
                }else if(name.equals("结转返利差价至个人账户")){

                }else if(name.equals("返利和差价调账日志")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_TiaoZhengMingXi.class);
                    intent.putExtra("src","5");
                    intent.putExtra("id",userid);
                    intent.putExtra("name",titleName.getText().toString());
                    if(ftype.equals("0")){
                        intent.putExtra("fmonth",list.get(currentpos).getFmonth());
                    }else {
                        intent.putExtra("fmonth",list2.get(currentpos).getFmonth());
                    }
                    startActivity(intent);
                }else if(name.equals("查看对账单")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_AllShouFuKuan.class);
                    intent.putExtra("src","kticheng");
                    intent.putExtra("id", userid);
                    intent.putExtra("name",titleName.getText().toString());
                    startActivity(intent);
                }else if(name.equals("全部客户对账单")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_User_Payment.class);
                    intent.putExtra("ywyid", userid);
                    intent.putExtra("ywyname", titleName.getText().toString());
                    startActivity(intent);
                }else if(name.equals("付款日志")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_KuaiJi_TiCheng.this, Activity_AllShouFuKuan.class);
                    intent.putExtra("src","chunaticheng");
                    intent.putExtra("id", userid);
                    intent.putExtra("name",titleName.getText().toString());
                    startActivity(intent);
                }else if(name.equals("强制支付")){
                    Entity_SaleMan entity_saleMan = new Entity_SaleMan();
                    entity_saleMan.setAllqiankuan(list.get(currentpos).getAllqiankuan());
                    entity_saleMan.setAllqiankuan_kh(list.get(currentpos).getAllqiankuan_kh());
                    entity_saleMan.setUsername(Activity_KuaiJi_TiCheng.this.name);
                    Intent intent = new Intent(Activity_KuaiJi_TiCheng.this, Activity_TextChange.class);
                    intent.putExtra("title", "发起支付");
                    intent.putExtra("src", "1");
                    intent.putExtra("ywyid",userid);
                    intent.putExtra("data", entity_saleMan);
                    intent.putExtra("content", list.get(currentpos).getYingfumoney());
                    intent.putExtra("month", list.get(currentpos).getFmonth());
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 2);
                }else if(name.equals("阶梯返利")){
                    Intent intent = new Intent(Activity_KuaiJi_TiCheng.this,Activity_KuaiJi_FanLi_JieTi.class);
                    intent.putExtra("ywyid",userid);
                    intent.putExtra("ywyname",titleName.getText().toString());
                    intent.putExtra("month",list.get(currentpos).getFmonth());
                    intent.putExtra("money",list.get(currentpos).getFmoney());
                    startActivityForResult(intent,3);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // setRefreshing is posted so the spinner starts once the layout is attached, covering the
        // first load started in initDate. handlerMessage turns it off on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1 of the current tab: getListHttp for the two
                // request tabs, getSortListHttp for the month tab.
                if(ftype.equals("2")||ftype.equals("3")){
                    getListHttp(1);
                }else {
                    getSortListHttp(ftype,1);
                }
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Every request the activity makes itself, through getSortListHttp and shenheHttp, hands
        // this holder to its XutilsHttpUtil, and the replies come back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            // The extra named "moneytype" holds three totals joined by "_". For "300_120_80",
            // weianpai is 300, pizhunzhong 120 and zhifuzhong 80, and text4 starts as "300元". A
            // value with fewer than three parts makes the index 2 read throw.
            moneyAll = bundle.getString("moneytype");

            titleName.setText(name);
            if(!Utils.isEmpty(moneyAll)) {
                text4.setVisibility(View.VISIBLE);
                String[] array = Utils.strToArray(moneyAll,"_");
                zhifuzhong = array[2];
                weianpai = array[0];
                pizhunzhong = array[1];
                text4.setText(weianpai+"元");
            }
        }
        // The tab labels are set, and the month tab (ftype "0") is loaded first at page 1.
        text1.setText("未安排支付");
        text2.setText("支付批准中");
        text3.setText("已批准支付");
        getSortListHttp(ftype, 1);
    }

    /**
     * Builds a paged query for the month loader. maxid carries the page number, not an id, and
     * fcount fixes the page size at 15, which httpBackInfo uses to detect the last page. Types "0"
     * and "2" call the same action, "1" calls the payment log action, and any other type sends
     * nothing.
     */
    private void getSortListHttp(String type, int page) {
        currentPage = page;
        // A new XutilsHttpUtil is made for each call and kept in xhu, which getListHttp and
        // onDestroy use later.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", userid);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        if (type.equals("0")) {
            //获取某个业务员的月份列表
            xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Find_UserfmoneyGroupbyFmonth" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("1")) {
            //获取某个业务员的月份支付金额列表（付款日志）
            xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Find_Ywyfmoneylog" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("2")) {
            //获取某个业务员的月份列表
            xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Find_UserfmoneyGroupbyFmonth" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Parses a month-list reply, which handlerMessage routes here as code 200. A "state" of
     * "false" shows the server message and leaves list, the adapter and paging untouched.
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            // Page 1 replaces the rows and later pages append, so a refresh never duplicates
            // months.
            if (currentPage == 1) list.clear();
            Gson gson = new Gson();
            Type str = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            listTemp = gson.fromJson(jsonObject.getString("data"), str);
            list.addAll(listTemp);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 rows is taken as the last one and turns load-more off.
                // Exactly 15 rows keep it on, so a final full page is followed by one more request
                // that returns fewer rows.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 builds a fresh adapter on list. Later pages only notify the existing adapter,
            // which already holds list.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // nextPage is the count of pages already held plus one: 30 rows give ceil(2.0)+1 = 3,
            // and 31 rows give ceil(2.07)+1 = 4.
            double page = (double)list.size()/(double) 15;
            nextPage = (int)Math.ceil(page);
            nextPage = nextPage+1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Asks the loader for the current tab for nextPage, as computed from the rows already
        // held.
        if(ftype.equals("2")||ftype.equals("3")){
            getListHttp(nextPage);
        }else {
            getSortListHttp(ftype, nextPage);
        }
    }

    @Override
    public void onClick(View view) {
        // When allLength was set by an adjustment result, back finishes with result code 2 so the
        // caller receives it. Otherwise it just finishes. onKeyDown repeats this rule for the
        // hardware key.
        if (view == back) {
            if(allLength==1){
                setResult(2,new Intent());
                finish();
            }else {
                finish();
            }

        } else if(view == imgSearch){
            // Closing the search bar clears its text, hides the keyboard and reloads page 1 of the
            // current tab. Opening it sets the hint, shows the keyboard and focuses the field.
            if(searchLayout.getVisibility()==View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, view);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                if(ftype.equals("2")||ftype.equals("3")){
                    getListHttp(1);
                }else {
                    getSortListHttp(ftype, 1);
                }
            }else {
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if (view == editDel) {
            searchEdit.setText("");
        }  else if (view == text3) {
            // Each tab button acts only when its tab is not already selected, so tapping the
            // active tab does not reload. Selecting text3 sets ftype "3", and inside the thread
            // sets moneytype "2" before getListHttp, so the request and the rows it renders use
            // the approved state. text4 then shows the paying total.
            if (!ftype.equals("3")) {
                changeBackground(text3);
                ftype = "3";
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        moneytype = "2";
                        getListHttp(1);
                    }
                }).start();
                text4.setText("支付中:"+zhifuzhong+"元");
            }
        } else if (view == text1) {
            // Returning to the month tab reloads page 1 through getSortListHttp and shows the
            // unarranged total in text4.
            if (!ftype.equals("0")) {
                changeBackground(text1);
                ftype = "0";
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getSortListHttp(ftype, 1);
                    }
                }).start();
                text4.setText(weianpai+"元");
            }

        } else if (view == text2) {
            // The approving tab sets moneytype "1" before loading and shows the pending-approval
            // total.
            if (!ftype.equals("2")) {
                changeBackground(text2);
                ftype = "2";
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        moneytype = "1";
                        getListHttp(1);
                    }
                }).start();
                text4.setText(pizhunzhong+"元");
            }

        }else if(view == imgAdd){
            // Fills listSelect with the three account-level entries from more2Array, none of which
            // needs a selected row.
            listSelect.clear();
            for(int i=0;i<more2Array.length;i++){
                entity_sign = new Entity_Sign();
                entity_sign.setName(more2Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }else if(view == search){
            if(searchLayout.getVisibility()==View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                if(ftype.equals("2")||ftype.equals("3")){
                    getListHttp(1);
                }else {
                    getSortListHttp(ftype, 1);
                }
            }
        }

    }

    /**
     * Resets all three tabs to the unselected background and colour before highlighting the given
     * one, so exactly one tab looks selected.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.black_light));
        text2.setTextColor(getResources().getColor(R.color.black_light));
        text3.setTextColor(getResources().getColor(R.color.black_light));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from this list view are one ahead of list indexes, so tapping position 1
        // selects list.get(0). Only the month tab opens that month's private bill; taps on request
        // rows only move currentpos.
        currentpos = position - 1;
        if (ftype.equals("0")) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_SalesMan_Bill_Private.class);
            intent.putExtra("month", list.get(currentpos).getFmonth());
            intent.putExtra("id", userid);
            intent.putExtra("name", name);
            intent.putExtra("type", "duizhangdan");
            intent.putExtra("src", "5");
            startActivity(intent);
        }
    }
    /**
     * Saves the text from the payment screen for the month at currentpos with acttype "1" and
     * ywytype "0". currentpos must still point at the row that launched that screen.
     * handlerMessage routes the code 202 reply to shenheBackInfo.
     */
    private void shenheHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("fmonth", list.get(currentpos).getFmonth());
        params.addQueryStringParameter("ywytype","0");
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", userid);
        params.addQueryStringParameter("acttype", acttype);
        params.addQueryStringParameter("dteail", dteail);
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&"
                        + "act=" + "Save_YwyfmoneyByid" + "&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On success, reloads page 1 of the current tab, and the code 200 reply of that reload closes
     * the saving dialog. A "false" state shows the server message in a dialog.
     */
    private void shenheBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
                return;
            }
            getSortListHttp(ftype, 1);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-place shift as onItemClick. The request tabs offer only the adjustment
        // log. The month tab offers moreArray plus one entry chosen by month: the current month,
        // as Utils.getCurrentTime_YM formats it, gets forced payment, and any other month gets
        // tiered rebate.
        currentpos = position - 1;
        if(ftype.equals("2")||ftype.equals("3")){
            listSelect.clear();
            Entity_Sign sign = new Entity_Sign();
            sign.setName("返利和差价调账日志");
            listSelect.add(sign);
            dialog_list.dialogInit(listSelect);
        }else {
            listSelect.clear();
            for(int i=0;i<moreArray.length;i++){
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            if(Utils.getCurrentTime_YM().equals(list.get(currentpos).getFmonth())) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName("强制支付");
                    listSelect.add(sign);
            }else{
                Entity_Sign sign = new Entity_Sign();
                sign.setName("阶梯返利");
                listSelect.add(sign);
            }
            dialog_list.dialogInit(listSelect);
        }

        // Returning true consumes the long press so that onItemClick does not also fire for the
        // same touch.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Ignores every message after onDestroy and stops the refresh spinner for any code. It
        // then dispatches: 200 is the month list, 203 the request list, 202 a payment save, and
        // 404 a network failure, which shows the no-data label only when list is empty.
        if (!ispay)
            return;
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 202:
                shenheBackInfo(msg.obj.toString());
                break;
            case 200:
                DialogFactory.dialogDismiss(this, dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                if (list.size() == 0) nodata.setVisibility(View.VISIBLE);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 203:
                DialogFactory.dialogDismiss(this, dialog);
                httpBack2Info(msg.obj.toString());
                break;
        }
    }

    /**
     * Loads payment requests with this salesperson as yuangongid and the signed-in user as userid.
     * sptype "6" and state "0" are always sent, and moneytype picks awaiting or approved. It
     * reuses the xhu made by an earlier getSortListHttp call, such as the one in initDate, and its
     * reply comes back as code 203.
     */
    private void getListHttp(int page) {
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("sptype", "6");
        params.addQueryStringParameter("state", "0");
        params.addQueryStringParameter("moneytype", moneytype);
        params.addQueryStringParameter("yuangongid", userid);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp_3("account=EXAMPLE_MOBILE_CLIENT&"
                        + "act=" + "Find_ZftzCheck" + "&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Mirrors httpBackInfo for list2: a "false" state shows a toast, page 1 replaces the rows, a
     * page under 15 rows ends load-more, and nextPage is ceil(rows/15)+1.
     */
    private void httpBack2Info(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            Type str = new TypeToken<List<Entity_Notice>>() {
            }.getType();
            if (currentPage == 1) {
                list2.clear();
            }
            Gson gson = new Gson();
            list2Temp = gson.fromJson(jsonObject.getString("data"), str);
            list2.addAll(list2Temp);

            if (list2.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                if (list2Temp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 builds a new Adapter_Notice_List on list2. Later pages notify the existing
            // one.
            if (currentPage == 1) {
                adapter2 = new Adapter_Notice_List(this, list2);
                listView.setAdapter(adapter2);
            } else {
                adapter2.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

            double page = (double)list2.size()/(double) 15;
            nextPage = (int)Math.ceil(page);
            nextPage = nextPage+1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Set to 1 once an adjustment screen returns result code 1. Back then finishes with result
     * code 2.
     */
    private int allLength = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            switch (resultCode) {
                case 2://发起支付
                    dteail = data.getStringExtra("data");
                    acttype = "1";
                    shenheHttp();
                    break;
                case 1:
                    allLength = 1;
                    dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                    getSortListHttp(ftype,1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, blocks late ones through ispay, and stops the last request held
        // in the activity's xhu. Requests made through the adapter's own xhu are ignored by its
        // handler through the same ispay flag.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same result rule as the back icon and is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(allLength==1){
                setResult(2,new Intent());
                finish();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders list2 payment requests and runs the per-row approval, revocation and reply requests
     * with its own handlerHolder, xhu and dialog. currentPos, comment_index, replyPos and
     * commentState are set by a row action and read when its reply arrives, so each new action
     * overwrites the previous one's context.
     */
    class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Entity_Notice> list;
        private BitmapUtils bitmap;
        private Context context;
        private ClipboardManager myClipboard;
        private XutilsHttpUtil xhu = null;
        private RequestParams params;
        private DialogCommentFragment bottomEdit;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Dialog_Center delItemDialog;
        private Entity_Notice.Entity_Reply entityReply;
        private Adapter_Reply_List adapterReply;
        /**
         * commentState is "" for a plain reply, "1" for approval and "2" for a revocation reason.
         * commentHttp sends it, and commentBackInfo uses it to choose between appending a reply
         * and removing the row.
         */
        private String commentState;
        //回复评论,comment_index :1是回复 0是评论
        private int currentPos,comment_index,replyPos;
        private Dialog dialog;

        public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
            this.list = list;
            this.context = context;
            myClipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            // The head placeholder image is shown while an avatar loads and when loading fails.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View rowView = null;
            ViewHolder viewHolder = null;
            // Rows are recycled through the ViewHolder tag, so a reused row still carries the
            // visibility and text left by another request until they are set again below.
            if (view == null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
                viewHolder = new ViewHolder();
                viewHolder.head = (ImageView) rowView.findViewById(R.id.head);
                viewHolder.stateImg = (ImageView) rowView.findViewById(R.id.stateImg);
                viewHolder.guanzhuImg = (ImageView)rowView.findViewById(R.id.guanzhuImg);
                viewHolder.commentImg = (ImageView)rowView.findViewById(R.id.commentImg);
                viewHolder.deleteImg = (ImageView)rowView.findViewById(R.id.deleteImg);
                viewHolder.name = (TextView) rowView.findViewById(R.id.name);
                viewHolder.type = (TextView) rowView.findViewById(R.id.type);
                viewHolder.readHave = (TextView) rowView.findViewById(R.id.readHave);
                viewHolder.reply = (TextView) rowView.findViewById(R.id.reply);
                viewHolder.content = (TextView) rowView.findViewById(R.id.content);
                viewHolder.contentTemp = (TextView) rowView.findViewById(R.id.contentTemp);
                viewHolder.contentLong = (TextView) rowView.findViewById(R.id.contentLong);
                viewHolder.report = (TextView) rowView.findViewById(R.id.report);
                viewHolder.time = (TextView) rowView.findViewById(R.id.time);
                viewHolder.replyListView = (ListViewForScrollView) rowView.findViewById(R.id.replyListView);
                viewHolder.sendDetail = (TextView) rowView.findViewById(R.id.sendDetail);
                viewHolder.readHaveScope = (TextView) rowView.findViewById(R.id.readHaveScope);
                viewHolder.readNoScope = (TextView) rowView.findViewById(R.id.readNoScope);
                viewHolder.NoReceive = (TextView) rowView.findViewById(R.id.NoReceive);
                viewHolder.peopleLayout = (LinearLayout) rowView.findViewById(R.id.peopleLayout);
                viewHolder.visibleLayout = (LinearLayout) rowView.findViewById(R.id.visibleLayout);
                viewHolder.leaveOk = (TextView) rowView.findViewById(R.id.leaveOk);
                viewHolder.leavePass = (TextView) rowView.findViewById(R.id.leavePass);
                viewHolder.btn_ok = (TextView) rowView.findViewById(R.id.btn_ok);
                viewHolder.state = (TextView) rowView.findViewById(R.id.state);

                viewHolder.gridView = (GridView) rowView.findViewById(R.id.gridView);
                viewHolder.guanZhuLayout = (LinearLayout) rowView.findViewById(R.id.guanZhuLayout);
                viewHolder.guanZhuScope = (TextView) rowView.findViewById(R.id.guanZhuScope);
                viewHolder.peopleSortLayout1 = (LinearLayout) rowView.findViewById(R.id.peopleSortLayout1);
                viewHolder.peopleSortLayout2 = (LinearLayout) rowView.findViewById(R.id.peopleSortLayout2);
                viewHolder.peopleSortLayout3 = (LinearLayout) rowView.findViewById(R.id.peopleSortLayout3);
                viewHolder.peopleSortLayout4 = (LinearLayout) rowView.findViewById(R.id.peopleSortLayout4);
                viewHolder.layout5 = (LinearLayout) rowView.findViewById(R.id.layout5);

                viewHolder.peopleTitle1 = (TextView) rowView.findViewById(R.id.peopleTitle1);
                viewHolder.peopleTitle2 = (TextView) rowView.findViewById(R.id.peopleTitle2);
                viewHolder.peopleTitle3 = (TextView) rowView.findViewById(R.id.peopleTitle3);
                viewHolder.peopleTitle4 = (TextView) rowView.findViewById(R.id.peopleTitle4);
                viewHolder.peopleDetail1 = (TextView) rowView.findViewById(R.id.peopleDetail1);
                viewHolder.peopleDetail2 = (TextView) rowView.findViewById(R.id.peopleDetail2);
                viewHolder.peopleDetail3 = (TextView) rowView.findViewById(R.id.peopleDetail3);
                viewHolder.peopleDetail4 = (TextView) rowView.findViewById(R.id.peopleDetail4);

                viewHolder.yidulayout = (LinearLayout) rowView.findViewById(R.id.yidulayout);
                viewHolder.weidulayout = (LinearLayout) rowView.findViewById(R.id.weidulayout);

                viewHolder.zdBtn = (TextView)rowView.findViewById(R.id.zdBtn);
                viewHolder.khzdBtn = (TextView)rowView.findViewById(R.id.khzdBtn);
                rowView.setTag(viewHolder);
            } else {
                rowView = view;
                viewHolder = (ViewHolder) rowView.getTag();
            }

            bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            viewHolder.name.setText(list.get(position).getUsername());
            viewHolder.time.setText(list.get(position).getCreatetime());

            // Hides every optional part first, so that only what this request needs is switched on
            // again further down.
            viewHolder.guanZhuLayout.setVisibility(View.GONE);
            viewHolder.guanzhuImg.setVisibility(View.GONE);

            viewHolder.peopleSortLayout1.setVisibility(View.GONE);
            viewHolder.peopleSortLayout2.setVisibility(View.GONE);
            viewHolder.peopleSortLayout3.setVisibility(View.GONE);
            viewHolder.peopleSortLayout4.setVisibility(View.GONE);

            viewHolder.yidulayout.setVisibility(View.GONE);
            viewHolder.weidulayout.setVisibility(View.GONE);
            viewHolder.leaveOk.setVisibility(View.GONE);
            viewHolder.leavePass.setVisibility(View.GONE);
            viewHolder.btn_ok.setVisibility(View.GONE);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.replyListView.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.contentTemp.setVisibility(View.GONE);
            viewHolder.contentLong.setVisibility(View.GONE);
            viewHolder.report.setVisibility(View.GONE);
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
            viewHolder.deleteImg.setVisibility(View.GONE);
            // On the approved tab every row offers payment revocation. On the awaiting tab the
            // revoke button appears only on requests raised by the signed-in user.
            if(moneytype.equals("2")){
                viewHolder.leavePass.setText("撤销支付");
                viewHolder.leavePass.setVisibility(View.VISIBLE);
            }else {
                if(list.get(position).getUserid().equals(UserData.UserId(context))){
                    viewHolder.leavePass.setText("撤销");
                    viewHolder.leavePass.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.leavePass.setVisibility(View.GONE);
                }
            }

            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
            viewHolder.stateImg.setVisibility(View.GONE);

            viewHolder.contentTemp.setVisibility(View.GONE);
            // The gone flag on each request decides whether the people section is collapsed. The
            // sendDetail label follows the flag, and clicking it flips the flag.
            if(list.get(position).getGone()){
                viewHolder.sendDetail.setText("详情");
                viewHolder.peopleLayout.setVisibility(View.GONE);
            }else {
                viewHolder.sendDetail.setText("隐藏");
                viewHolder.peopleLayout.setVisibility(View.VISIBLE);
            }

            final ViewHolder viewHolderFinal = viewHolder;

            // Approved rows: a request larger than the paying total zhifuzhong is refused locally
            // (500 against 300 is refused); otherwise, after confirmation, chexiaoOrder revokes it
            // by id and type. Awaiting rows ask for a reason, which is sent as a top-level comment
            // with commentState "2".
            viewHolder.leavePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(moneytype.equals("2")){
                        currentPos = position;
                        if(Double.parseDouble(zhifuzhong)<Double.parseDouble(list.get(position).getMoney())){
                            DialogFactory.showDialog(context,"撤销金额不得大于支付中金额");
                            return;
                        }
                        delItemDialog = new Dialog_Center(context, "确定撤销支付吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                chexiaoOrder(list.get(currentPos).getId(),list.get(currentPos).getType());
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    }else {
                        comment_index = 0;
                        currentPos = position;
                        commentState = "2";
                        showDialogComment("", "请填写撤销原因");
                    }
                }
            });
            // Flips the row's gone flag according to the current label, then redraws every row so
            // the people section and the reply adapter follow it.
            viewHolder.sendDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    if (viewHolderFinal.sendDetail.getText().toString().equals("详情")) {
                        list.get(position).setGone(false);
                    } else {
                        list.get(position).setGone(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Starts a top-level reply to the request's author, with an empty state, so
            // commentBackInfo appends the answer to the reply list.
            viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment_index = 0;
                    currentPos = position;
                    commentState = "";
                    showDialogComment("", "");

                }
            });

            // The reply list gets an adapter only when there are replies. The reply adapter also
            // receives the row's gone flag.
            if (list.get(position).getReplylist().size() > 0) {
                viewHolder.replyListView.setVisibility(View.VISIBLE);
                viewHolder.replyListView.setFocusable(false);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getGone());
                viewHolder.replyListView.setAdapter(adapterReply);
            }

            // comment_index 1 and replyPos make commentHttp address the tapped reply's author,
            // with that reply's id as parentid. The author is compared with the username stored
            // under "user_info", and a user's own reply opens a delete confirmation instead of a
            // reply box.
            viewHolder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    comment_index = 1;
                    currentPos = position;
                    replyPos = pos;
                    if (list.get(position).getReplylist().get(pos).getUsername()
                            .equals(Utils.Get_Data_From(context, "user_info", "username"))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        commentState = "";
                        showDialogComment("", "回复 " + list.get(position).getReplylist().get(pos)
                                .getUsername());
                    }
                }
            });

            // After confirmation, approves the request. Type "108" goes through dropOrder with
            // state "1", and other types go through commentHttp with commentState "1", which sends
            // empty text. The saving dialog opens after the request is sent, and the handler
            // dismisses it on any reply.
            viewHolder.leaveOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog_Center ditag = new Dialog_Center(context, "确定批准吗？");
                    ditag.dialog();
                    ditag.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            comment_index = 0;
                            currentPos = position;
                            commentState = "1";
                            if(list.get(position).getType().equals("108")){
                                dropOrder(list.get(position).getId(),"1");
                            }else {
                                commentHttp("");
                            }
                            dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            // Copies the row's text to the clipboard after confirmation. Returning true consumes
            // the long press.
            viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog_Center ditag = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
                    ditag.dialog();
                    ditag.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ClipData myClip = ClipData.newPlainText("text", viewHolderFinal.content.getText().toString());
                            myClipboard.setPrimaryClip(myClip);
                            DialogFactory.showToast(context, "复制成功");
                        }

                        @Override
                        public void cancel() {
                        }
                    });

                    return true;
                }
            });
            // Every row is labelled as a payment. The state text follows moneytype: "1" shows
            // awaiting approval, and anything else shows approved.
            viewHolder.type.setText("支付");
            viewHolder.layout5.setVisibility(View.VISIBLE);
            if(moneytype.equals("1")){
                viewHolder.state.setText("待批准");
            }else {
                viewHolder.state.setText("已批准");
            }
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.khzdBtn.setVisibility(View.GONE);
            viewHolder.contentTemp.setText(list.get(position).getCreatetime());
            viewHolder.zdBtn.setText("查看对账单");
            // The sentence is chosen by request type, from "100" to "108", combining the payee
            // name, the amount and, for "105", the month. Other types set no text here.
            if(list.get(position).getType().equals("100")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+"采购应付款支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("101")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+"自提支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("102")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+"代收支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("103")){
                viewHolder.content.setText("小金库"+list.get(position).getMoneytoname()+"支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("104")){
                viewHolder.content.setText("客户"+list.get(position).getMoneytoname()+"支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("105")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+
                        list.get(position).getFmonth()+"返利差价应付款支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("106")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+"现付运费应付款支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("107")){
                viewHolder.content.setText(list.get(position).getMoneytoname()+"月结应付款支付:"+list.get(position).getMoney()+"元");
            }else if(list.get(position).getType().equals("108")){
                viewHolder.content.setText("员工"+list.get(position).getMoneytoname()+"借款应付款支付:"+
                        list.get(position).getMoney()+"元");
            }
            viewHolder.khzdBtn.setVisibility(View.GONE);
            viewHolder.zdBtn.setVisibility(View.GONE);

            // The three people lines are shown first and then each is hidden when its name list is
            // empty. The details pass through nullToZero to space out the comma-separated names.
            viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
            viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);
            if(Utils.isEmpty(list.get(position).getHandleusername())) viewHolder.peopleSortLayout1.setVisibility(View.GONE);
            if(Utils.isEmpty(list.get(position).getCheckusername())) viewHolder.peopleSortLayout2.setVisibility(View.GONE);
            if(Utils.isEmpty(list.get(position).getLeavepassname())) viewHolder.peopleSortLayout3.setVisibility(View.GONE);
            viewHolder.peopleTitle1.setText("未批准: ");
            viewHolder.peopleTitle2.setText("报备: ");
            viewHolder.peopleTitle3.setText("已批准: ");
            viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
            viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
            viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

            // shenhetype "0" and "1" each show a reviewer-rule note: every reviewer must approve,
            // or a single approval is enough. An empty or other value hides the note.
            if(!Utils.isEmpty(list.get(position).getShenhetype())&&list.get(position).getShenhetype().equals("0")){
                viewHolder.peopleSortLayout4.setVisibility(View.VISIBLE);
                viewHolder.peopleTitle4.setText("所有审核人员均批准才生效");
            }else if(!Utils.isEmpty(list.get(position).getShenhetype())
                    &&list.get(position).getShenhetype().equals("1")){
                viewHolder.peopleSortLayout4.setVisibility(View.VISIBLE);
                viewHolder.peopleTitle4.setText("有一个审核人员批准即生效");
            }else {
                viewHolder.peopleSortLayout4.setVisibility(View.GONE);
            }
            return rowView;
        }

        @Override
        public void handlerMessage(Message msg) {
            if (!ispay)
                return;
            DialogFactory.dialogDismiss(context,dialog);
            switch (msg.what) {
                case 206:
                    chexiaoBackInfo(msg.obj.toString());
                    break;
                case 202:
                    commentBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_KuaiJi_TiCheng.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

        /**
         * Opens the bottom comment box. On send, type "108" clears commentState, posts the text as
         * a plain comment, and also sends the expense to dropOrder with state "3". Other types
         * post the comment with the state the caller set.
         */
        private void showDialogComment(String content, String hint) {
            bottomEdit = new DialogCommentFragment(context, content, hint);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String content) {
                    if(list.get(currentPos).getType().equals("108")){
                        commentState = "";
                        commentHttp(content);
                        dropOrder(list.get(currentPos).getId(),"3");
                    }else {
                        commentHttp(content);
                    }
                }
            });

        }

        /**
         * Posts a revocation for the request id and its type. The reply arrives as code 206 for
         * chexiaoBackInfo.
         */
        private void chexiaoOrder(String id,String type){
            dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("id",id);
            params.addQueryStringParameter("type",type);
            xhu.xutilsHttp_6("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Reply_zftz_chexiaoshenhe" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success, removes the revoked row at currentPos and redraws. list here is the
         * activity's list2, so the row disappears from the activity's data as well.
         */
        private void chexiaoBackInfo(String response){
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                    return;
                }
                list.remove(currentPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Posts a reply or review for the request at currentPos. comment_index 1 targets the reply
         * at replyPos, sending its author and id as parent. Otherwise the request's author is the
         * target and parentid is "0". The request type and commentState are sent with it.
         */
        private void commentHttp(final String content) {
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("sid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
            } else {
                params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }
            params.addQueryStringParameter("state", commentState);
            params.addQueryStringParameter("type", list.get(currentPos).getType());
            // Approval (state "1") always sends empty text, whatever the content argument holds.
            if(commentState.equals("1")){
                params.addQueryStringParameter("context", "");
            }else {
                params.addQueryStringParameter("context", content);
            }
            xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Save_Reply_zftz" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Sends an expense review for request id with the given state ("1" from approval, "3" from
         * the reason box) and ftype2 "-1". It uses xutilsHttp_2 like commentHttp, and the handler
         * routes code 202 to commentBackInfo.
         */
        private void dropOrder(final String id,String state) {
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("ftype2","-1");
            params.addQueryStringParameter("state", state);

            xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Expense_shenhe" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * A "false" state shows the message, and empty data stops without change. Type "108" rows
         * are removed. For other types, an empty commentState appends a reply built from the
         * returned fields, and states "1" and "2" remove the row. Any change ends with a redraw.
         */
        private void commentBackInfo(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                    return;
                }
                if(Utils.isEmpty(jsonObject.getString("data")))return;
                if(list.get(currentPos).getType().equals("108")){
                    list.remove(currentPos);
                }else {
                    if (Utils.isEmpty(commentState)) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        entityReply = new Entity_Notice.Entity_Reply();
                        entityReply.setUid(data.getString("userid"));
                        entityReply.setTouid(data.getString("touserid"));
                        entityReply.setUsername(data.getString("username"));
                        entityReply.setTousername(data.getString("tousername"));
                        entityReply.setContext(data.getString("context"));
                        entityReply.setCreatetime(data.getString("createtime"));
                        list.get(currentPos).getReplylist().add(entityReply);
                    } else if (!Utils.isEmpty(commentState) && commentState.equals("1")) {
                        list.remove(currentPos);
                    }else if (!Utils.isEmpty(commentState) && commentState.equals("2")) {
                        list.remove(currentPos);
                    }
                }

                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Sends a Care_Content request for row i with the given handle value, addressed to that
         * row's author and sent with the signed-in user id.
         */
        private void praiseHttp(int i, String handle) {
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(i).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("handle", handle);
            params.addQueryStringParameter("touserid",list.get(i).getUserid());

            xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&"
                            + "act=" + "Care_Content" + "&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Empty input becomes "0人". Otherwise each comma gets a following space, so "a,b" becomes
         * "a, b".
         */
        private String nullToZero(String str) {
            if (Utils.isEmpty(str)) return "0人";
            return str.replace(",", ", ");
        }
        /**
         * Same spacing as nullToZero, but empty input becomes an empty string.
         */
        private String nullToZero1(String str) {
            if (Utils.isEmpty(str)) return "";
            return str.replace(",", ", ");
        }

        /**
         * Returns the second space-separated part, so "x y" gives "y". Empty input gives "无", and
         * input without a space makes the index 1 read throw.
         */
        private String signTime(String str) {
            if (Utils.isEmpty(str)) return "无";
            String[] strArray = Utils.strToArray(str, " ");
            return strArray[1];
        }

        /**
         * Builds a sentence saying titleName went from an earlier amount (Utils.sub of the new
         * total and the change) to FmoneyPersonAdd. A change containing "-" is reported as a
         * reduction of its negation through Utils.mul, and any other change as an increase by the
         * change itself.
         */
        private String contentString(String titleName,String money_MoneyChange,String FmoneyPersonAdd){
            String content = titleName+"由"+Utils.sub(FmoneyPersonAdd,money_MoneyChange)+"元调整为"+
                    FmoneyPersonAdd+"元";
            if(money_MoneyChange.contains("-")){
                content = content+",减少应付款"+Utils.mul(money_MoneyChange,"-1")+"元";
            }else {
                content = content+",增加应付款"+money_MoneyChange+"元";
            }
            return content;
        }

        /**
         * Caches a notice row's views so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView head,stateImg,guanzhuImg,commentImg,deleteImg;
            TextView name, type, readHave, content, contentTemp,contentLong, report, time,
                    reply,zdBtn, khzdBtn, sendDetail, readHaveScope, readNoScope, NoReceive,guanZhuScope;
            TextView leaveOk, leavePass, btn_ok,state;
            GridView gridView;
            LinearLayout peopleLayout, visibleLayout,guanZhuLayout;
            LinearLayout layout5;
            LinearLayout peopleSortLayout1,peopleSortLayout2,peopleSortLayout3,peopleSortLayout4;
            TextView peopleTitle1,peopleTitle2,peopleTitle3,peopleTitle4,peopleDetail1,peopleDetail2,peopleDetail3,peopleDetail4;
            ListViewForScrollView replyListView;

            LinearLayout yidulayout,weidulayout;
        }

        /**
         * Lists one request's replies. It holds that request's own replylist, so replies appended
         * by commentBackInfo show once notifyDataSetChanged rebuilds the row and its adapter.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private List<Entity_Notice.Entity_Reply> listReply;
            private Context context;
            private Boolean isGoneTime;
            public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> listReplys, Boolean isGoneTime) {
                this.context = context;
                this.listReply = listReplys;
                this.isGoneTime = isGoneTime;
            }

            @Override
            public int getCount() {
                return listReply.size();
            }

            @Override
            public Object getItem(int i) {
                return listReply.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                View rowView = null;
                ViewHolder viewHolder = null;
                if (view == null) {
                    rowView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) rowView.findViewById(R.id.name);
                    viewHolder.midReply = (TextView) rowView.findViewById(R.id.midReply);
                    viewHolder.content = (TextView) rowView.findViewById(R.id.content);
                    viewHolder.toName = (TextView) rowView.findViewById(R.id.toName);
                    rowView.setTag(viewHolder);
                } else {
                    rowView = view;
                    viewHolder = (ViewHolder) rowView.getTag();
                }

                // A reply with no target user shows "name: ". A reply with a target shows the
                // name, the reply marker and "target: ".
                if (Utils.isEmpty(listReply.get(i).getTousername())) {
                    viewHolder.midReply.setVisibility(View.GONE);
                    viewHolder.toName.setVisibility(View.GONE);
                    viewHolder.name.setText(listReply.get(i).getUsername() + ": ");
                } else {
                    viewHolder.midReply.setVisibility(View.VISIBLE);
                    viewHolder.toName.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(listReply.get(i).getUsername());
                    viewHolder.toName.setText(listReply.get(i).getTousername() + ": ");
                }

                // The text and the time are wrapped in font tags of two colours, joined by two
                // non-breaking spaces, and rendered with Html.fromHtml.
                String content = "<font color=" + "#3d3d3d" + ">" + listReply.get(i).getContext() + "</font>";
                String time = "<font color=" + "#989898" + ">" + listReply.get(i).getCreatetime() + "</font>";
                if(isGoneTime){
                    viewHolder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+time));
                }else {
                    viewHolder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+time));
                }

                return rowView;
            }

            private class ViewHolder {
                private TextView name,toName, midReply,content;
            }
        }

    }


    /**
     * Renders the month rows held in list: a month title, the fee breakdown and totals, a payment
     * button, and an optional more button on each row.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = null;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) rowView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) rowView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) rowView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) rowView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) rowView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) rowView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) rowView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) rowView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) rowView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) rowView.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) rowView.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) rowView.findViewById(R.id.text14);
                viewHolder.text15 = (TextView) rowView.findViewById(R.id.text15);

                viewHolder.text21 = (TextView) rowView.findViewById(R.id.text21);
                viewHolder.text22 = (TextView) rowView.findViewById(R.id.text22);
                viewHolder.text23 = (TextView) rowView.findViewById(R.id.text23);

                viewHolder.layout5 = (LinearLayout) rowView.findViewById(R.id.layout5);
                viewHolder.layout6 = (LinearLayout) rowView.findViewById(R.id.layout6);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // The month string is shown through Utils.getTimeFromYM_Chinese, and text2 is hidden
            // on every row.
            viewHolder.text1.setText(Utils.getTimeFromYM_Chinese(list.get(position).getFmonth()));
            viewHolder.text1.setTextColor(getResources().getColor(R.color.black_light));
            viewHolder.text2.setVisibility(View.GONE);
            viewHolder.text3.setText("返利:" + list.get(position).getFmoney()+ "元");
            viewHolder.text4.setText("差价:" + list.get(position).getCj() + "元");
            viewHolder.text5.setText("发货运费:" + list.get(position).getFahuomoney() + "元");
            viewHolder.text6.setText("退货运费:" + list.get(position).getTuihuomoney() + "元");
            viewHolder.text7.setText("包材费用:" + list.get(position).getBaocaimoney() + "元");
            viewHolder.text8.setText("物流破损:" + list.get(position).getWlpsmoney() + "元");
            viewHolder.text21.setVisibility(View.VISIBLE);
            // The current month's payment button is greyed, matching the click check below that
            // refuses it.
            if(list.get(position).getFmonth().equals(Utils.getCurrentTime_YM())){
                viewHolder.text21.setBackgroundColor(getResources().getColor(R.color.grey));
            }else {
                viewHolder.text21.setBackgroundColor(getResources().getColor(R.color.common_blue));
            }
            // The more button appears only on months whose istiaozheng is "1".
            if(list.get(position).getIstiaozheng().equals("1")){
                viewHolder.text23.setVisibility(View.VISIBLE);
            }else {
                viewHolder.text23.setVisibility(View.GONE);
            }

            viewHolder.text21.setText("发起支付");
            viewHolder.text23.setText("更多");

            // Opens the more3Array menu. Its entries use the row at currentpos as set by the last
            // row action.
            viewHolder.text23.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listSelect.clear();
                    for(int i=0;i<more3Array.length;i++){
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(more3Array[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            });

            // Payment cannot start for the current month. Otherwise currentpos is set to this row
            // (adapter positions need no shift), so that shenheHttp later saves for this month,
            // and Activity_AllTypeChongDi opens with request code 2, carrying the row itself and
            // its outstanding amounts.
            viewHolder.text21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(position).getFmonth().equals(Utils.getCurrentTime_YM())){
                        DialogFactory.showDialog(context,"该月份尚未到自然月月底暂不支持发起支付");
                        return;
                    }
                    currentpos = position;
                    Entity_SaleMan entity_saleMan = new Entity_SaleMan();
                    entity_saleMan.setAllqiankuan(list.get(position).getAllqiankuan());
                    entity_saleMan.setAllqiankuan_kh(list.get(position).getAllqiankuan_kh());
                    entity_saleMan.setUsername(name);
                    Intent intent = new Intent(context, Activity_AllTypeChongDi.class);
                    intent.putExtra("title", name+"发起支付");
                    intent.putExtra("src", "1");
                    intent.putExtra("ywyid",userid);
                    intent.putExtra("ywyname",name);
                    intent.putExtra("data", entity_saleMan);
                    intent.putExtra("infodata",list.get(position));
                    intent.putExtra("content",  list.get(position).getYingfumoney());
                    intent.putExtra("month", list.get(position).getFmonth());
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 2);
                }
            });

            // The totals follow: offset debt, payable balance, the two adjustment sums, and the
            // amount already raised. Both total layouts are always shown.
            viewHolder.text9.setText("已冲抵欠款:" + list.get(position).getChongdimoney()+"元");
            viewHolder.text10.setText("待付款余额:" + list.get(position).getYingfumoney()+"元");
            viewHolder.text13.setText("返利调整总金额:" + list.get(position).getMoney_fanli()+"元");
            viewHolder.text14.setText("差价调整总金额:" + list.get(position).getMoney_chajia()+"元");
            viewHolder.text15.setText("已发起支付:" + list.get(position).getFaqimoney()+"元");
            viewHolder.layout5.setVisibility(View.VISIBLE);
            viewHolder.layout6.setVisibility(View.VISIBLE);
            return rowView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14, text15,
                    text21, text22, text23;
            LinearLayout layout5,layout6;
        }
    }

}
