/*
 * Shows product rows or order rows for a client, depending on the extras it is started with, and
 * loads orders in 15-row pages from a remote endpoint. With no "orderids" extra it lists the
 * passed-in product rows (stype "1"), and tapping one restarts this screen with orderids set. With
 * orderids set it fetches paged orders plus two badge counts (stype "2"). Requests go through
 * XutilsHttpUtil, whose replies come back to handlerMessage on handlerHolder. handlerMessage sends
 * list replies to httpBackInfo and count replies to httpBackRedPoit. The shared fields citytype,
 * loadIndex, nextPage, list and adapter tie the request, reply and paging steps together.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据产品查看新的订单列表界面
 */
public class Activity_OrderByProduct_List extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, editDel, imgAdd, imgSearch;

    private EditText searchEdit;

    private TextView nodata, save, search,
            point11, point12, text11, text12;

    private TextView addText, titleName;

    private PullRefreshAndLoadMoreListView listView;

    /**
     * loadIndex is the page number sent with the latest list request, where 1 means a fresh load;
     * nextPage is the page the next load-more asks for.
     */
    private int loadIndex, nextPage;//上拉加载

    private XutilsHttpUtil xhu = null;

    private Dialog dialog;

    private RequestParams params;

    /**
     * list holds every order row shown so far; listTemp holds only the rows parsed from the most
     * recent reply.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>(), listTemp = new ArrayList<>();

    private Adapter_OfficeWork_List adapter;

    private LinearLayout searchLayout, addLayout, titleLayout2;

    /**
     * Set from result extras ids1..ids3 in onActivityResult.
     */
    private String categoryid = "", seriesid = "", attrid = "";//分类id、系列id、属性id

    /**
     * citytype is the tab filter sent with every list and count request: "0" for the text11 tab
     * and "1" for the text12 tab.
     */
    private String clientid = "", citytype = "0", haveids = "";

    private String ftype, ftypename, userid = "";

    private String[] meauArray = {"条件筛选", "查看已隐藏", "查看全部"};

    private String bom="";

    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private Dialog_List dialog_List;

    private SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Entity_Client> listthrem = new ArrayList<>();


    /**
     * type comes from the intent and picks the wldzidtype parameter; wldzid and productid are
     * passed through unchanged to the requests.
     */
    private String type, wldzid, productid;
    private Adapter_Item adapter_item;
    private String stype = "";//1-代表是查看产品间隔界面 2-代表查看具体订单信息界面
    /**
     * Index into list of the order row last tapped, already shifted for the list's position
     * offset.
     */
    private int currentPos;
    private String orderids = "";
    /**
     * Receives the HTTP replies; it is created in initDate before any request is sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Inflates the layout into the base class's view field, which findViewById below reads search
     * views from.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        titleLayout2 = (LinearLayout) findViewById(R.id.titleLayout2);
        addText = (TextView) findViewById(R.id.addText);

        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);

        point11 = (TextView) findViewById(R.id.point11);
        point12 = (TextView) findViewById(R.id.point12);

        search = (TextView) findViewById(R.id.search);
        save = (TextView) findViewById(R.id.save);

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        // The save button is hidden, so its onClick branch does nothing.
        save.setVisibility(View.GONE);
    }


    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);

        text11.setOnClickListener(this);
        text12.setOnClickListener(this);

        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off, so the SwipeRefreshLayout handles
        // refreshing and the list only handles load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
    }


    /**
     * In product mode a swipe just stops the spinner, because there is nothing to reload. In order
     * mode a swipe reloads page 1. The scroll listener passed to the list lets the swipe gesture
     * work together with list scrolling.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (stype.equals("1")) {
                    swipeRefreshLayout.setRefreshing(false);
                } else if (stype.equals("2")) {
                    // The spinner is switched on through post so that the call runs from the
                    // view's message queue rather than inside the current call.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Reads the intent extras and picks the mode. An empty orderids means product mode and an
     * adapter over the passed rows; otherwise it is order mode, with the badge-count and
     * first-page requests sent right away. With no extras at all, stype stays "" and neither swipe
     * nor item clicks do anything.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderids = bundle.getString("orderids");
            type = bundle.getString("type");
            if (Utils.isEmpty(orderids)) {
                listthrem = (ArrayList<Entity_Client>) bundle.getSerializable("data");
                clientid = bundle.getString("customerid");
                wldzid = bundle.getString("wldzid");
                stype = "1";

                titleName.setText("查看产品");

                // The adapter is only set when rows were passed; an empty list leaves the list
                // view without an adapter.
                if (!listthrem.isEmpty()) {
                    adapter_item = new Adapter_Item(this, listthrem);
                    listView.setAdapter(adapter_item);
                }
            } else {
                clientid = bundle.getString("clientid");
                wldzid = bundle.getString("wldzid");
                productid = bundle.getString("productid");


                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

                imgSearch.setVisibility(View.VISIBLE);
                titleLayout2.setVisibility(View.VISIBLE);
                titleName.setText("查看订单");
                stype = "2";
                // The count request is sent before the list request; each reply is routed
                // separately by its message code in handlerMessage.
                getRedPoint();
                getSortListHttp(1);
            }
        }
    }

    /**
     * A count of "0" hides the badge and any other value shows it; the text is set in both cases.
     */
    private void redPointInit(String redpoit, TextView point) {
        //设置角标
        if (redpoit.equals("0")) {
            point.setVisibility(View.GONE);
        } else {
            point.setVisibility(View.VISIBLE);
        }
        point.setText(redpoit);
    }

    @Override
    protected void initDate() {
        // The handler must exist before receiveValue runs, because receiveValue can send requests
        // whose replies are posted to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * Builds and sends the order-list request for page i. Storing i in loadIndex lets httpBackInfo
     * decide whether to replace or append rows. The current search text, client, product and
     * citytype filters are all sent, so changing any of them and calling this with 1 restarts the
     * list.
     */
    private void getSortListHttp(int i) {
        loadIndex = i;
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("citytype", citytype);
        // type "1" sends wldzidtype "0" and type "2" sends "1"; any other type sends no
        // wldzidtype.
        if (type.equals("1")) {
            params.addQueryStringParameter("wldzidtype", "0");
        } else if (type.equals("2")) {
            params.addQueryStringParameter("wldzidtype", "1");
        }
        // maxid carries the page number and fcount the page size; 15 must match the size checks in
        // httpBackInfo.
        params.addQueryStringParameter("maxid", String.valueOf(i));
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderByPidCwldz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply. A "false" state only shows the server's msg, leaving the list and
     * paging as they were. Otherwise the data array is parsed into Entity_Work rows and appended
     * to list. Page 1 clears list first and creates a new adapter; later pages only refresh the
     * existing adapter. A malformed reply is printed and ignored.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (loadIndex == 1) {
                    list.clear();
                    listTemp.clear();
                }
                listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(jo.getString("data"), type);
                list.addAll(listTemp);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one, so load-more is
                    // switched off; a full page keeps it on.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The new adapter is given productid so it can use it when drawing rows.
                if (loadIndex == 1) {
                    adapter = new Adapter_OfficeWork_List(this, list, "4");
                    adapter.setProductnameid(productid);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // nextPage is the count of full-or-partial pages loaded plus one. With 30 rows,
                // 30/15 = 2.0, ceil gives 2, so nextPage is 3. With 20 rows, 1.33 rounds up to 2,
                // giving 3, but load-more was already switched off because the last page had only
                // 5 rows.
                double num2 = list.size();
                double num3 = 15;
                double num4 = num2 / num3;
                nextPage = (int) Math.ceil(num4) + 1;
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Tells the server an order has been read. It reuses the xhu made by the last list or count
     * request, so it relies on one of those having been sent first, which order mode always does
     * in receiveValue.
     */
    private void changeHasReadHttp(String orderid) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Called by the list when the user scrolls to the bottom while load-more is on; it asks for
     * the page computed in httpBackInfo.
     */
    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // In product mode with type other than "1", leaving asks for confirmation. OK returns
            // result code 6 to the caller with an empty intent, and cancel finishes without
            // setting a result. Every other case just finishes.
            if (stype.equals("1")) {
                if (type.equals("1")) {
                    finish();
                } else {
                    final Dialog_TiaoCenter dialog_ti = new Dialog_TiaoCenter(this, "是否忽略市场保护仍然添加产品？");
                    dialog_ti.setOkstr("仍然添加");
                    dialog_ti.setCancelstr("不添加");
                    dialog_ti.dialog();
                    dialog_ti.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            setResult(6, intent);
                            finish();
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                }
            } else {
                finish();
            }
        } else if (v == addLayout) {
            // equals is called on the literal, so a null ftypename goes to the else branch rather
            // than throwing.
            if ("成品".equals(ftypename)) {
                startActivityForResult(new Intent(this, Activity_Product_Add.class), 0);
            } else {
                Intent intent = new Intent(this, Activity_Bom_Add.class);
                intent.putExtra("type", ftype);
                intent.putExtra("name", ftypename);
                startActivityForResult(intent, 0);
            }
        } else if (v == imgSearch) {
            // Toggles the search bar. Closing it clears the keyword and reloads page 1 with a
            // loading dialog, so the list no longer stays filtered. Opening it shows the keyboard
            // and focuses the input.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(Activity_OrderByProduct_List.this, getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(Activity_OrderByProduct_List.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Reloads page 1 with the typed keyword; the dialog stored here is dismissed in
            // handlerMessage when the reply arrives.
            dialog = DialogFactory.loadDialogBlack(Activity_OrderByProduct_List.this, getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == imgAdd) {
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == save) {
        } else if (v == text11) {
            // Only switching to a different tab triggers a reload; tapping the active tab again
            // does nothing. The same holds for text12 below.
            if (!citytype.equals("0")) {
                citytype = "0";
                changeBackground(text11, text12);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
            }
        } else if (v == text12) {
            if (!citytype.equals("1")) {
                citytype = "1";
                changeBackground(text12, text11);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
            }
        }
    }


    /**
     * Marks the first view as the selected tab and the second as unselected, setting both
     * background and text color.
     */
    public void changeBackground(TextView text, TextView anotherText) {
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(this, R.color.common_blue));

        anotherText.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        anotherText.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }


    /**
     * Result codes are acted on only when data is non-null, so a result with no intent never
     * reloads. Code 0 and code 3 reload page 1, and code 2 stores the three ids before reloading.
     * Only codes 0 and 2 show the spinner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 0:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
                case 2:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });

                    categoryid = data.getStringExtra("ids1");
                    seriesid = data.getStringExtra("ids2");
                    attrid = data.getStringExtra("ids3");
                    getSortListHttp(1);
                    break;
                case 3:
                    getSortListHttp(1);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Pending handler messages are dropped and ispay is cleared, so any reply that still arrives
     * is ignored by handlerMessage. Then in-flight HTTP work is ended through httpFinish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * The hardware back key goes through the same confirmation logic as the back image. Returning
     * true consumes the key so the default back handling does not also finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (stype.equals("1")) {
                if (type.equals("1")) {
                    finish();
                } else {
                    final Dialog_TiaoCenter dialog_ti = new Dialog_TiaoCenter(this, "是否忽略市场保护仍然添加产品？");
                    dialog_ti.setOkstr("仍然添加");
                    dialog_ti.setCancelstr("不添加");
                    dialog_ti.dialog();
                    dialog_ti.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            setResult(6, intent);
                            finish();
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * List positions are one ahead of data indexes, so position 1 maps to index 0. In product mode
     * the tapped row's orderids and productid, with the current client, wldzid and type, start a
     * new instance of this screen in order mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
        if (stype.equals("1")) {
            Intent intent = new Intent(this, Activity_OrderByProduct_List.class);
            intent.putExtra("orderids", listthrem.get(position - 1).getOrderids());
            intent.putExtra("clientid", clientid);
            intent.putExtra("wldzid", wldzid);
            intent.putExtra("type", type);
            intent.putExtra("productid", listthrem.get(position - 1).getProductid());
            startActivity(intent);
        } else if (stype.equals("2")) {
            currentPos = position - 1;
            String touid = "";
            // touserid may hold one id or a comma-separated list. The row opens only when the
            // current user's id is in it. For example, "5,12" with user 12 sets touid to "12";
            // with user 7 it stays empty and the no-permission dialog shows. A null or empty
            // touserid does nothing at all.
            if (list.get(currentPos).getTouserid() != null && !Utils.isEmpty(list.get(currentPos).getTouserid())) {
                if (list.get(currentPos).getTouserid().contains(",")) {
                    String[] touseridArry = Utils.strToArray(list.get(currentPos).getTouserid(), ",");
                    for (int i = 0; i < touseridArry.length; i++) {
                        if (touseridArry[i].equals(UserData.UserId(this))) {
                            touid = touseridArry[i];
                            break;
                        }
                    }
                } else {
                    if (list.get(currentPos).getTouserid().equals(UserData.UserId(this))) {
                        touid = list.get(currentPos).getTouserid();
                    }
                }
                if (!Utils.isEmpty(touid)) {
                    // An unread row ("0") is marked read locally before the server call, so the
                    // adapter redraws it at once whatever the request's outcome.
                    if (list.get(currentPos).getIfhasread().equals("0")) {
                        list.get(currentPos).setIfhasread("1");
                        changeHasReadHttp(list.get(currentPos).getId());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    DialogFactory.showDialog(this, "您没有权限查看该单据详情");
                }
            }
        }
    }

    /**
     * Starts true and is cleared in onDestroy; handlerMessage acts only while it is true.
     */
    private boolean ispay = true;

    /**
     * Every reply first dismisses any loading dialog and stops the spinner. The reply is then
     * routed by its code: 200 to the list parser, 202 to the badge-count parser, and 404 to a
     * network-failure toast. On 404 the empty-data view is shown only when no rows have been
     * loaded yet.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_OrderByProduct_List.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    httpBackRedPoit(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Asks for the two badge counts, using the same client, product, citytype and wldzidtype
     * filters as the list but without the keyword or paging.
     */
    private void getRedPoint() {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("wldzid", wldzid);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("citytype", citytype);
        if (type.equals("1")) {
            params.addQueryStringParameter("wldzidtype", "0");
        } else if (type.equals("2")) {
            params.addQueryStringParameter("wldzidtype", "1");
        }
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_OrderByPidCwldzCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * The data field holds a JSON object string that is parsed a second time. Its xianqucount goes
     * to point11 and its shenghuicount to point12. A "false" state only shows the message, and
     * parse errors are printed and ignored.
     */
    private void httpBackRedPoit(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
            } else {
                jo = new JSONObject(jo.getString("data"));
                redPointInit(jo.getString("xianqucount"), point11);
                redPointInit(jo.getString("shenghuicount"), point12);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 内部类 代表查看产品类
     */
    public class Adapter_Item extends BaseAdapter {

        private Context context;

        private List<Entity_Client> listclient;

        /**
         * Holds the caller's list directly and keeps no copy of it.
         */
        public Adapter_Item(Context context, List<Entity_Client> listclient) {
            this.context = context;
            this.listclient = listclient;
        }

        @Override
        public int getCount() {

            return listclient.size();
        }

        @Override
        public Object getItem(int position) {

            return listclient.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Uses the position as the row id, because the rows carry no id of their own here.
            return position;
        }

        /**
         * Reuses the recycled row and its ViewHolder when there is one. It always sets the
         * visibility of text2 and text4 as well as the texts, so a recycled row never keeps state
         * from another row. Name, guige and bak come from the Entity_Client at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_chankanchanpin, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(listclient.get(position).getName());
            viewHolder.text1.setText(listclient.get(position).getGuige());
            viewHolder.text2.setVisibility(View.GONE);
            viewHolder.text4.setVisibility(View.VISIBLE);
            viewHolder.text4.setText(listclient.get(position).getBak());
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            private TextView name, text1;
            private TextView text2, text3, text4;
            private LinearLayout layout;
            private ImageView img;
        }
    }
}
