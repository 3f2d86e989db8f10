/*
 * Shows a paged list of customers fetched from a remote API, with keyword search, filtering,
 * hiding, salesman reassignment and links to related screens. The "src" extra read in receiveValue
 * drives most branches: which toolbar buttons show, whether the list loads at once, what a tap or
 * long press opens, and whether results are cached in a per-user text file. Requests go out
 * through XutilsHttpUtil, and the results come back as Messages to handlerMessage, which
 * dispatches on the message code to httpBackInfo, httpBackCount, updateBackInfo or deleteBackInfo.
 * Requests read shared state (list, currentPage, currentPos and the filter strings yewuyuan, quyu
 * and shuxing), and the callbacks write it, so a row tap must set currentPos before any menu
 * action indexes list.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kehu.Activity_Select_Client;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户列表
 */
public class Activity_Client_All extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd, imgSearch, editDel;
    private LinearLayout searchLayout, layout1;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, titleName, search, text3;
    private Adapter_Client_List adapter;
    /**
     * Backing list shared with the adapter: cleared when page 1 arrives and appended for later
     * pages. currentPos and the row-removal callbacks index into it.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Holds only the most recently parsed page; a size below 15 turns load-more off in
     * httpBackInfo.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * src comes from the launch extras and picks the behaviour throughout. newid and newname are
     * filled from a result with code 1, and updateSalemanHttp sends newid as the new user id.
     */
    private String src, salesmanid, salesmanname, newid, newname;
    private Dialog dialog;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * List index of the last tapped or long-pressed row, always position - 1 (list view position 1
     * is list index 0).
     */
    private int currentPos;
    /**
     * The first entries of the imgAdd menu; itemClick compares the chosen name to these literal
     * strings, so any change to the text must also be made there.
     */
    private String[] kehuArray = {"条件筛选", "查看已隐藏客户",
            "查看客户沟通频率"};
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private EditText searchEdit;
    /**
     * Comma-joined id strings sent as ywyid, provinceids and attrid; an empty string sends that
     * filter empty. orderid is only forwarded to the ruzhang screen.
     */
    private String yewuyuan = "", quyu = "", shuxing = "", orderid = "";// 条件搜索
    /**
     * Sent as regionid, and only when src is "addresskehu".
     */
    private String address = "";
    /**
     * currentPage is the page last requested, sent as maxid and checked by httpBackInfo to tell a
     * first page from an appended one. nextPage is recomputed from list.size() after each load.
     */
    private int currentPage = 1, nextPage;// 当前页面
    private Dialog_List dialog_List;
    /**
     * Long-press menu used only when src is "wodekehu"; itemClick matches these labels by text.
     */
    private String[] longclick2Array = {"对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage drops every message once it is false.
     */
    private boolean ispay = true;
    /**
     * Passed back unchanged in the result sent when request 7 returns result code 1.
     */
    private String pos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_User entity;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        text3 = (TextView) findViewById(R.id.text3);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-to-refresh is turned off; swipeRefreshLayout supplies refresh,
        // while load-more stays on through this listener.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();

        // receiveValue sets src and the pinned yewuyuan or address, which initDate and both menus
        // branch on.
        receiveValue();
        dialog_List = new Dialog_List(this);
        // One listener serves both the imgAdd menu and the "wodekehu" long-press menu and
        // dispatches on the label text alone. Row actions use currentPos as left by the last long
        // press.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                if (name.equals("条件筛选")) {
                    Intent intent = new Intent(Activity_Client_All.this, Activity_Select_Client.class);
                    // onActivityResult switches on the result code, not on request 4; a result
                    // code of 5 with three selection lists rebuilds the filters and reloads.
                    startActivityForResult(intent, 4);
                } else if (name.equals("查看已隐藏客户")) {
                    Intent intent = new Intent(Activity_Client_All.this, Activity_Client_Hide.class);
                    intent.putExtra("src", "Activity_User_Work");
                    intent.putExtra("data", entity);
                    startActivity(intent);
                } else if (name.equals("查看客户沟通频率")) {
                    Intent intent = new Intent(Activity_Client_All.this, Activity_CallTell_Info.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("typename", "客户");
                    startActivity(intent);
                } else if (name.equals("添加客户")) {
                    Intent intent = new Intent(Activity_Client_All.this, Activity_Salesman_List.class);
                    intent.putExtra("src", src);
                    // Request 3: a returned result code 3 with data reloads page 1.
                    startActivityForResult(intent, 3);
                } else if (name.equals("对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_All.this, Activity_User_Payment.class);
                    intent.putExtra("customid", list.get(currentPos).getId());
                    intent.putExtra("customname", list.get(currentPos).getName());
                    intent.putExtra("src", "7");
                    startActivity(intent);
                } else if (name.equals("编辑客户")) {
                    Intent intent = new Intent(Activity_Client_All.this, Activity_Client_BianJi.class);
                    intent.putExtra("bianjistate", "2");
                    intent.putExtra("clientid", list.get(currentPos).getId());
                    Entity_User entity_User = new Entity_User();
                    entity_User.setId(list.get(currentPos).getUserinfo().getId());
                    entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
                    intent.putExtra("data", entity_User);
                    // Maps this screen's src to what the edit screen expects: "Fragment_Main_User"
                    // is passed through, and the two salesman sources become "3". Any other src
                    // sends no src extra.
                    if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
                        intent.putExtra("src", "Fragment_Main_User");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_Salesman_List")) {
                        intent.putExtra("src", "3");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_User_InJob_SalesManQZ")) {
                        intent.putExtra("src", "3");
                    }
                    startActivityForResult(intent, 3);
                } else if (name.equals("查看优惠赠送数量")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_All.this, Activity_Product_ZengSong.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                    startActivity(intent);
                } else if (name.equals("给客户打电话")) {
                    // An empty mobile number shows a dialog instead of dialing.
                    if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                        DialogFactory.showDialog(Activity_Client_All.this, "电话号码为空,请设置");
                    } else {
                        // A comma means several numbers are stored, and only the first is dialed:
                        // "111,222" dials "111".
                        if (list.get(currentPos).getMobile().contains(",")) {
                            String[] strs = list.get(currentPos).getMobile().split(",");
                            // ACTION_CALL needs the call permission. If startActivity throws, the
                            // user is offered the system settings screen and no call is placed.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + strs[0]));
                                startActivity(intent);
                            } catch (Exception e) {
                                Dialog_Center center = new Dialog_Center(
                                        Activity_Client_All.this, "是否设置拨打电话权限？");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + list.get(currentPos).getMobile()));
                                startActivity(intent);
                            } catch (Exception e) {
                                Dialog_Center center = new Dialog_Center(
                                        Activity_Client_All.this, "是否设置拨打电话权限？");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the launch extras. With no extras, src stays null and the title keeps the value set
     * here.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        titleName.setText("全部客户");
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            // "kehuguanli" only opens the search bar. "dakakehu" and "wodekehu" also pin yewuyuan
            // from the extras and hide the add and search buttons. "addresskehu" stores the region
            // id and retitles the screen without opening search.
            if (src.equals("kehuguanli")) {
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("dakakehu")) {
                yewuyuan = bundle.getString("yewuyuan");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("wodekehu")) {
                yewuyuan = bundle.getString("yewuyuan");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("addresskehu")) {
                address = bundle.getString("data");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                titleName.setText("按区域查看客户");
            }
        }
    }

    /**
     * Sets up the swipe-down refresh that reloads page 1 and the customer count.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置小菊花显示高度
        // 实现下拉刷新的回调
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh clears quyu and shuxing, and clears yewuyuan unless the source pinned
                // it. The search box text is not cleared, so an active keyword still filters the
                // reload.
                if (Utils.isEmpty(src) || (!src.equals("dakakehu") && !src.equals("wodekehu") && !src.equals("addresskehu"))) {
                    yewuyuan = "";
                }
                quyu = "";
                shuxing = "";
                getSortListHttp(1);
                getCountClient();
            }
        });
        //listview滚动监听,返回整体事件: 下拉刷新
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The handler and the HTTP helper are created first because every request path below uses xhu.
     * The three search-driven sources only attach an empty adapter and wait for a search.
     * "addresskehu" loads page 1 at once. Every other source, including a null src, needs a user
     * id and then loads from the cache or from the server.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        } else if (!Utils.isEmpty(src) && src.equals("dakakehu")) {
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        } else if (!Utils.isEmpty(src) && src.equals("wodekehu")) {
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        } else if (!Utils.isEmpty(src) && src.equals("addresskehu")) {
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
            dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isloading));
            getSortListHttp(1);
        } else {
            try {
                // Without a user id the screen closes, and nothing is requested.
                if (UserData.UserId(this) == null) {
                    finish();
                } else {
                    dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isloading));
                    // The cache file is keyed by user id plus this class name. If it is non-empty,
                    // the list is filled from it rather than from the network.
                    if ((Utils.jsonFromTxt(this, (UserData.UserId(this) + "Activity_Client_All")) != null && !Utils.isEmpty(Utils.jsonFromTxt(this, UserData.UserId(this) + "Activity_Client_All")))) {
                        //缓存更新数据
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                // Message 20 is handled in handlerMessage, which parses the cache,
                                // dismisses the loading dialog and stops the refresh spinner.
                                // Because the message is posted, the adapter set just below exists
                                // by the time it runs.
                                Message message = new Message();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            }
                        });
                    } else {
                        // The spinner stays until handlerMessage receives any message, since every
                        // message clears it.
                        swipeRefreshLayout.setRefreshing(true);
                        //直接更新
                        getSortListHttp(1);
                    }
                    // The total count is requested in both the cached and the uncached path.
                    getCountClient();
                    adapter = new Adapter_Client_List(
                            Activity_Client_All.this, (list));
                    listView.setAdapter(adapter);
                }
            } catch (Exception e) {
                // Any failure in this branch is only printed, and the screen stays as built so
                // far.
                System.out.println(e.toString());
            }
        }
    }

    // 获取客户列表数据
    private void getSortListHttp(int currenPage) {
        // currentPage is set before sending so that httpBackInfo can tell whether the reply is
        // page 1 (replace the list) or a later page (append). The same filters and the current
        // search text are sent on every call, so load-more pages match the first page.
        currentPage = currenPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", yewuyuan);
        params.addQueryStringParameter("provinceids", quyu);
        params.addQueryStringParameter("attrid", shuxing);
        params.addQueryStringParameter("keyword", searchEdit.getText().toString());
        // maxid carries the page number, and fcount is the page size. Fifteen must agree with the
        // size check and the nextPage arithmetic in httpBackInfo and handlerMessage.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        // Only the region screen adds the region type and id filter.
        if (src.equals("addresskehu")) {
            params.addQueryStringParameter("regiontype", "3");
            params.addQueryStringParameter("regionid", address);
        }
        xhu.xutilsHttp("account=SAMPLE_MOBILE_CLIENT&act=Find_CustomerByConditions&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Requests the total customer count for this company and user; httpBackCount shows the reply.
     */
    private void getCountClient() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_4("account=SAMPLE_MOBILE_CLIENT&act=Find_OrderCustomcount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the count reply. A "false" state toasts the server message. Otherwise "data" is
     * itself a JSON string and is parsed a second time. layout1 is revealed only when customcount
     * is non-empty, and a JSON error leaves it hidden.
     */
    private void httpBackCount(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Client_All.this, json.getString("msg"));
            } else {
                JSONObject object = new JSONObject(json.getString("data"));
                if (!Utils.isEmpty(object.getString("customcount"))) {
                    layout1.setVisibility(View.VISIBLE);
                    text3.setText("共：" + object.getString("customcount") + "个客户");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Parses a page of customers. A "false" state only dismisses the dialog, ends load-more and
     * toasts, leaving the current rows in place.
     */
    private void httpBackInfo(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(Activity_Client_All.this, dialog);
                listView.onLoadMoreComplete();
                DialogFactory.showToast(Activity_Client_All.this, json.getString("msg"));
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // A first page replaces the whole list. For the default sources it also empties
                // the cache file, so the merge below starts from nothing.
                if (currentPage == 1) {
                    list.clear();
                    if (!src.equals("addresskehu") && !src.equals("dakakehu") && !src.equals("wodekehu") && !src.equals("Activity_User_Work")) {
                        Utils.jsonToTxt(Activity_Client_All.this, "", UserData.UserId(this) + "Activity_Client_All");
                    }
                }
                listTemp = gson.fromJson(json.getString("data"), type);
                list.addAll(listTemp);
                // The cache is written only for the default sources with no keyword and no
                // filters, so it holds unfiltered pages in load order. Pages merge by joining the
                // JSON arrays: "[a]" + "," + "[b]" gives "[a],[b]", and the replace turns that
                // into "[a,b]".
                if (!src.equals("addresskehu") && !src.equals("dakakehu") && !src.equals("wodekehu") && !src.equals("Activity_User_Work") && Utils.isEmpty(searchEdit.getText().toString()) && Utils.isEmpty(yewuyuan) && Utils.isEmpty(quyu) && Utils.isEmpty(shuxing)) {
                    Utils.jsonToTxt(Activity_Client_All.this, Utils.jsonFromTxt(this, UserData.UserId(Activity_Client_All.this) + "Activity_Client_All") != null &&
                                    !Utils.isEmpty(Utils.jsonFromTxt(this, UserData.UserId(Activity_Client_All.this) + "Activity_Client_All"))
                                    ? (Utils.jsonFromTxt(this, UserData.UserId(Activity_Client_All.this) + "Activity_Client_All") + "," + json.getString("data")).replace("],[", ",")
                                    : json.getString("data"),
                            UserData.UserId(Activity_Client_All.this) + "Activity_Client_All");
                }
                // An empty list shows the no-data view and leaves the load-more flag unchanged.
                // Otherwise a short last page stops load-more: a page of 15 keeps it on, and a
                // page of 7 turns it off.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    if(listTemp.size()<15){
                        listView.setOnCanLoadMore(false);
                    }else{
                        listView.setOnCanLoadMore(true);
                    }
                }
                // The loading dialog is dismissed on success as well as on failure.
                DialogFactory.dialogDismiss(Activity_Client_All.this, dialog);
                // Page 1 gets a fresh adapter over the same list. Later pages only notify the
                // existing one. setSrc("1") is applied for five named sources, and any other
                // source keeps the adapter's default.
                if (currentPage == 1) {
                    adapter = new Adapter_Client_List(Activity_Client_All.this, list);
                    listView.setAdapter(adapter);
                    if (src.equals("Activity_User_Work")) {
                        adapter.setSrc("1");
                    } else if (src.equals("kehuguanli")) {
                        adapter.setSrc("1");
                    } else if (src.equals("dakakehu")) {
                        adapter.setSrc("1");
                    } else if (src.equals("wodekehu")) {
                        adapter.setSrc("1");
                    } else if (src.equals("addresskehu")) {
                        adapter.setSrc("1");
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
                // After load-more completes, nextPage is set to one past the pages held: 30 rows
                // gives ceil(2.0) + 1 = 3, and 20 rows gives ceil(1.33) + 1 = 3.
                listView.onLoadMoreComplete();//加载更多完成
                //计算下一页
                nextPage = (int)Math.ceil(list.size()*1.0/15)+1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks for nextPage with the current filters and keyword; httpBackInfo appends the result
     * because nextPage is greater than 1.
     */
    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    /**
     * Handles the toolbar and search-bar buttons.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar also clears the keyword and reloads page 1, so the list no
            // longer reflects the search. Opening it only shows the bar and the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Client_All.this, v);
                dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // A keyword search resets quyu and shuxing, and resets yewuyuan unless src is
            // "dakakehu" or "wodekehu", so the search runs over all customers within any pinned
            // salesman.
            dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isloading));
            if (Utils.isEmpty(src) || (!src.equals("dakakehu") && !src.equals("wodekehu"))) {
                yewuyuan = "";
            }
            quyu = "";
            shuxing = "";
            getSortListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // The menu is rebuilt on every tap from kehuArray. An extra add-customer entry is
            // appended only for "Activity_User_Work" and "kehuguanli".
            listSelect.clear();
            for (int i = 0; i < kehuArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(kehuArray[i]);
                listSelect.add(entity_Sign);
            }
            if (src.equals("Activity_User_Work")) {
                Entity_Sign sign = new Entity_Sign();
                sign.setName("添加客户");
                listSelect.add(sign);
            } else if (src.equals("kehuguanli")) {
                Entity_Sign sign = new Entity_Sign();
                sign.setName("添加客户");
                listSelect.add(sign);
            }
            dialog_List.dialogInit(listSelect);
        }
    }

    /**
     * A tap selects list index position - 1. Rows whose state is "0" are blocked with a dialog.
     * Otherwise the action depends on src. Three sources open the edit screen in state "4" and
     * "dakakehu" uses state "2". "wodekehu" opens the database order screen and
     * "Activity_Salesman_List" opens order entry. "ruzhang" opens the account screen with request
     * 7. Any other src does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(Activity_Client_All.this, "该客户正在审核，请稍后重试");
            return;
        }
        if (src.equals("Activity_User_Work")) {
            Intent intent = new Intent(this, Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity_User = new Entity_User();
            entity_User.setId(list.get(currentPos).getUserinfo().getId());
            entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
            intent.putExtra("data", entity_User);
            startActivity(intent);
        } else if (src.equals("addresskehu")) {
            Intent intent = new Intent(this, Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity_User = new Entity_User();
            entity_User.setId(list.get(currentPos).getUserinfo().getId());
            entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
            intent.putExtra("data", entity_User);
            startActivity(intent);
        } else if (src.equals("kehuguanli")) {
            Intent intent = new Intent(this, Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity_User = new Entity_User();
            entity_User.setId(list.get(currentPos).getUserinfo().getId());
            entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
            intent.putExtra("data", entity_User);
            startActivity(intent);
        } else if (src.equals("dakakehu")) {
            Intent intent = new Intent(this, Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "2");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity_User = new Entity_User();
            entity_User.setId(list.get(currentPos).getUserinfo().getId());
            entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
            intent.putExtra("data", entity_User);
            startActivity(intent);
        } else if (src.equals("wodekehu")) {
            if (list.get(currentPos).getState().equals("0")) {
                DialogFactory.showDialog(Activity_Client_All.this, list.get(position).getName() + "正在审核，请联系相关人员");
            } else {
                Intent intent = new Intent(this, Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", "myclient");
                Entity_User entity_User = new Entity_User();
                entity_User.setId(list.get(currentPos).getUserinfo().getId());
                entity_User.setUsername(list.get(currentPos).getUserinfo().getUsername());
                entity_User.setIsywy(list.get(currentPos).getUserinfo().getIsywy());
                intent.putExtra("data", entity_User);
                intent.putExtra("salesid", list.get(currentPos).getUserinfo().getId());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsName());
                intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                startActivity(intent);
            }
        } else if (src.equals("Activity_Salesman_List")) {
            // A customer whose user id is empty or "0" has no salesman, so order entry is replaced
            // by an offer to pick one.
            if (Utils.isEmpty(list.get(currentPos).getUserinfo().getId()) || list.get(currentPos).getUserinfo().getId().equals("0")) {
                Dialog_Center center = new Dialog_Center(Activity_Client_All.this, "此客户没有绑定业务员, 暂无法开单, 是否立即绑定业务员？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_All.this, Activity_Salesman_Select.class);
                        // Request 1: a result code 1 with id and name goes to updateSalemanHttp
                        // for the customer at currentPos.
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                Intent intent = new Intent(this, Activity_Order_XiaoShouKaiDan.class);
                intent.putExtra("src", "Activity_Salesman_List");
                intent.putExtra("data", list.get(currentPos).getUserinfo());
                intent.putExtra("salesid", list.get(currentPos).getUserinfo().getId());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientlat", list.get(currentPos).getLat());
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsName());
                startActivity(intent);
            }
        } else if (src.equals("ruzhang")) {
            Intent intent = new Intent(this, Activity_ClientRuZhang.class);
            intent.putExtra("orderid", orderid);
            intent.putExtra("clientid", list.get(currentPos).getId());
            intent.putExtra("clientname", list.get(currentPos).getName());
            intent.putExtra("name", list.get(currentPos).getUserinfo().getUsername());
            // Request 7: a result code 1 closes this screen and returns pos to the caller.
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Returning true consumes the long press in every branch, so the row's click action does not
     * also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(Activity_Client_All.this, "该客户正在审核，请稍后重试");
            return true;
        }
        // "wodekehu" gets the long-press label menu handled by dialog_List. Every other source
        // gets the FindPassword action dialog.
        if (!Utils.isEmpty(src) && src.equals("wodekehu")) {
            listSelect.clear();
            for (int i = 0; i < longclick2Array.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(longclick2Array[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else {
            dialog();
        }
        return true;
    }

    /**
     * <b>function:</b>弹出菜单
     */
    public void dialog() {
        // Shows the action dialog centered at three quarters of the screen width: a 1080 px wide
        // display gives 810 px. The width is written to the window attributes after show().
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams lParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lParams.width = (int) (dm.widthPixels * 0.75);
        dialog.getWindow().setAttributes(lParams);
    }

    /**
     * Long-press action dialog built from dialog_photo. Rows two to five are always made visible.
     * The last two show only when src is outside the five listed sources. Each row acts on the
     * customer at currentPos.
     */
    class FindPassword extends AlertDialog implements android.view.View.OnClickListener {
        private TextView text1, text2, text3, text4, text5, text6, text7;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);
            text5 = (TextView) findViewById(R.id.text5);
            text6 = (TextView) findViewById(R.id.text6);
            text7 = (TextView) findViewById(R.id.text7);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            text6.setOnClickListener(this);
            text7.setOnClickListener(this);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            // A null src would fail here, since equals is called on src.
            if (!src.equals("kehuguanli") && !src.equals("dakakehu") && !src.equals("wodekehu") && !src.equals("Activity_User_Work") && !src.equals("ruzhang")) {
                text6.setVisibility(View.VISIBLE);
                text7.setVisibility(View.VISIBLE);
            }
            text1.setText("拜访记录");
            text2.setText("编辑客户");
            text3.setText("隐藏客户");
            text4.setText("修改业务员");
            text5.setText("对账单");
            text6.setText("查看优惠赠送数量");
            text7.setText("设置回款催收");
        }

        @Override
        public void onClick(View v) {
            // Hiding asks for confirmation first; hideHttp runs only on OK.
            if (v == text3) {
                Dialog_Center center = new Dialog_Center(Activity_Client_All.this, "确定要隐藏该客户吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        hideHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            if (v == text5) {
                Intent intent = new Intent(Activity_Client_All.this, Activity_User_Payment.class);
                intent.putExtra("customid", list.get(currentPos).getId());
                intent.putExtra("customname", list.get(currentPos).getName());
                startActivity(intent);
            }
            // Request 1: the chosen salesman comes back with result code 1 and triggers
            // updateSalemanHttp.
            if (v == text4) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_All.this, Activity_Salesman_Select.class);
                startActivityForResult(intent, 1);
            }
            if (v == text6) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_All.this, Activity_Product_ZengSong.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                startActivity(intent);
            }
            if (v == text7) {
                Intent intent = new Intent(Activity_Client_All.this, Activity_HuiKuanCuiShou_Add.class);
                intent.putExtra("customerid", list.get(currentPos).getId());
                startActivity(intent);
            }
            if (v == text2) {
                Intent intent = new Intent(Activity_Client_All.this, Activity_Client_BianJi.class);
                intent.putExtra("src", src);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("data", list.get(currentPos).getUserinfo());
                // Request 3: a result code 3 after editing reloads page 1.
                startActivityForResult(intent, 3);
            }
            if (v == text1) {
                Intent intent = new Intent(Activity_Client_All.this, Actvity_Saleman_sign_List.class);
                intent.putExtra("customid", list.get(currentPos).getId());
                startActivity(intent);
            }
            // The dialog closes after any row tap, including the hide confirmation path.
            dismiss();
        }
    }

    /**
     * Results without an Intent are ignored, so screens finishing with no data trigger no reload.
     * Otherwise, two request and result pairs close this screen and forward a result. The rest are
     * handled by result code alone, whatever the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
        } else {
            if (requestCode == 7 && resultCode == 1) {
                Intent intent1 = new Intent();
                intent1.putExtra("pos", pos);
                setResult(1, intent1);
                finish();
            } else if (requestCode == 9 && resultCode == 9) {
                Intent intent2 = new Intent();
                setResult(9, intent2);
                finish();
            } else {
                switch (resultCode) {
                    case 1:
                        newid = intent.getStringExtra("id");
                        newname = intent.getStringExtra("name");
                        updateSalemanHttp();
                        break;
                    case 3:
                        getSortListHttp(1);
                        break;
                    case 5:
                        yewuyuan = "";
                        quyu = "";
                        shuxing = "";
                        // This local list shadows the field, so the loops below read the filter
                        // selections, not the customers.
                        ArrayList<Entity_Sign> list = (ArrayList<Entity_Sign>) intent
                                .getSerializableExtra("data");
                        ArrayList<Entity_Sign> list1 = (ArrayList<Entity_Sign>) intent
                                .getSerializableExtra("data1");
                        ArrayList<Entity_Sign> list2 = (ArrayList<Entity_Sign>) intent
                                .getSerializableExtra("data2");
                        // Each id list is joined with a trailing comma, and the comma is then cut:
                        // ids 3 and 8 give "3,8," and then "3,8". An empty selection stays "" and
                        // is not trimmed.
                        for (int i = 0; i < list.size(); i++) {
                            LogUtils.e(list.get(i).getId() + "----->" + list.get(i).getName());
                            yewuyuan += list.get(i).getId() + ",";
                        }
                        for (int i = 0; i < list1.size(); i++) {
                            LogUtils.e(list1.get(i).getId() + "----->" + list1.get(i).getName());
                            quyu += list1.get(i).getId() + ",";
                        }
                        for (int i = 0; i < list2.size(); i++) {
                            LogUtils.e(list2.get(i).getId() + "----->" + list2.get(i).getName());
                            shuxing += list2.get(i).getId() + ",";
                        }
                        if (!Utils.isEmpty(yewuyuan)) {
                            yewuyuan = yewuyuan.substring(0, yewuyuan.length() - 1);
                        }
                        if (!Utils.isEmpty(quyu)) {
                            quyu = quyu.substring(0, quyu.length() - 1);
                        }
                        if (!Utils.isEmpty(shuxing)) {
                            shuxing = shuxing.substring(0, shuxing.length() - 1);
                        }
                        // Reloads page 1 with the new filters; the search keyword is kept.
                        dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isloading));
                        getSortListHttp(1);
                        break;
                }
            }
        }
    }

    /**
     * <b>function:</b>修改业务员
     */
    private void updateSalemanHttp() {
        // Sends the customer at currentPos, the chosen salesman id and that customer's current
        // user id as olduserid. currentPos must still point to the same row when this runs.
        // handlerMessage dismisses the saving dialog on code 202.
        dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("customid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", newid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("olduserid", list.get(currentPos).getUserid());
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Update_CustomerUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * <b>function:</b>解析业务员数据
     *
     * @param result 数据
     */
    private void updateBackInfo(String result) {
        // On success, the reassigned customer is removed from the list rather than updated, and
        // the parsed user is not used further. A "false" state shows the server message in a
        // dialog.
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Client_All.this, json.getString("msg"));// 显示提示信息
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<Entity_User>() {
                }.getType();
                Entity_User entity = gson.fromJson(json.getString("data"), type);
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages and callbacks are dropped, including a cache-load Runnable not yet run.
        // ispay then blocks anything delivered later, and the HTTP helper is stopped.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * <b>function:</b>隐藏客户
     */
    private void hideHttp() {
        // Hides the customer at currentPos with ishide "1". A new helper on the same handler
        // replaces xhu, so later requests and onDestroy use this instance. "sh" is sent only for
        // two sources.
        dialog = DialogFactory.loadDialogBlack(Activity_Client_All.this, "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_Client_All.this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        if (src.equals("Activity_User_Work")) {
            params.addQueryStringParameter("sh", "1");
        } else if (src.equals("kehuguanli")) {
            params.addQueryStringParameter("sh", "1");
        }
        xhu.xutilsHttp_3("account=SAMPLE_MOBILE_CLIENT&act=Hide_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * <b>function:</b>隐藏数据
     *
     * @param result 数据
     */
    private void deleteBackInfo(String result) {
        // A refusal whose message contains the cannot-hide phrase gets a blocking dialog, and any
        // other failure a toast. On success the row at currentPos is removed, and an emptied list
        // shows the no-data view.
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                if (json.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showDialog(Activity_Client_All.this, json.getString("msg"));
                } else {
                    DialogFactory.showToast(Activity_Client_All.this, json.getString("msg"));
                }
            } else {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Every message stops the refresh spinner first, then the message code selects the parser.
     * Case 200 is the customer list, 203 hide, 202 salesman change and 204 count. Case 404 is the
     * network-failure path. Nothing runs after onDestroy because ispay is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {//判断当前操作是否释放了资源
            swipeRefreshLayout.setRefreshing(false);//下拉刷新完毕，隐藏动画
            switch (msg.what) {
                case 200://客户列表
                    httpBackInfo(msg.obj.toString());
                    break;
                case 20://缓存刷新
                {
                    // Case 20 replaces the list with the cached JSON and attaches an adapter if
                    // none exists yet.
                    DialogFactory.dialogDismiss(this, dialog);
                    list.clear();
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        listTemp = gson.fromJson(Utils.jsonFromTxt(this,UserData.UserId(this) + "Activity_Client_All"), type);
                        // nextPage comes from the cached row count: 45 rows gives ceil(3.0) + 1 =
                        // 4, so load-more continues after the cached pages. Any parse error falls
                        // back to fetching page 1.
                        list.addAll(listTemp);
                        if (adapter == null) {
                            adapter = new Adapter_Client_List(this, list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        //计算下一页
                        nextPage = (int)Math.ceil(list.size()*1.0/15)+1;
                    } catch (Exception e) {
                        getSortListHttp(1);
                    }
                }
                break;
                case 404:
                    // On a network failure the loaded rows stay on screen; the no-data view shows
                    // only if nothing was loaded.
                    DialogFactory.dialogDismiss(this, dialog);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Client_All.this, getResources().getString(R.string.internet_less));
                    break;
                case 203://隐藏客户
                    DialogFactory.dialogDismiss(this, dialog);
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 202://修改业务员
                    DialogFactory.dialogDismiss(this, dialog);
                    updateBackInfo(msg.obj.toString());
                    break;
                case 204://客户总数
                    httpBackCount(msg.obj.toString());
                    break;
            }
        }
    }
}
