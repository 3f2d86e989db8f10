/*
 * Shows a customer's orders for one product in two tabs: orders from the same area and orders from
 * other areas. After viewing them, the user decides whether to add the product anyway. initDate
 * creates the handler, the order DAO helper and Gson. It then calls receiveValue, which fills the
 * list from the local order table or, through getOrderDataByProduct, from the server, with results
 * reaching handlerMessage. setDataToList turns stored order rows into Entity_Work items with
 * money, shortage and freight text, and sorts them into listTemp or listTemp2 by area. Leaving
 * while stype is "1" asks for confirmation and may return result code 6.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, the handler's message listener and the callback for
 * Adapter_OfficeWork_Item. Every message posted to handlerHolder ends up in handlerMessage, and
 * the adapter's info button ends up in infobtn.
 */
public class Activity_OrderByShiChang_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener, Adapter_OfficeWork_Item.OnUpdateData {

    private XutilsHttpUtil xhu = null;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, addText;
    private ImageView back;
    private LinearLayout addLayout;
    private TextView titleName;
    private TextView point11, point12;
    private TextView text11, text12;
    private LinearLayout titleLayout2;
    private RequestParams params;
    /**
     * loadIndex remembers the page number passed to the last getSortListHttp call, so httpBackInfo
     * can tell a first page (1, replace) from a later page (append). nextPage is recomputed from
     * the loaded row count after each page.
     */
    private int loadIndex, nextPage;
    /**
     * list is the adapter's backing list and always holds the rows of the tab currently shown.
     * listTemp holds same-area orders and listTemp2 holds orders from other areas. The tab
     * handlers clear and refill list itself rather than assigning a new list, because the adapter
     * was constructed with this list object.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>(), listTemp = new ArrayList<>(), listTemp2 = new ArrayList<>();
    private Adapter_OfficeWork_Item adapter;
    private Adapter_Item adapter_item;
    private Dialog dialog;
    /**
     * citytype is "0" while the same-area tab (text11) is selected and "1" while the other-area
     * tab (text12) is selected. The same value is sent as a query parameter by getSortListHttp and
     * getRedPoint.
     */
    private String
            categoryid = "", seriesid = "", attrid = "",
            citytype = "0",
            haveids = "", userid = "", bom = "", ftype2 = "",
            productid, wldzid, type;
    private TextView save;
    private ImageView imgAdd,
            imgSearch;
    private LinearLayout searchLayout;
    private ImageView editDel;
    private EditText searchEdit;
    private TextView search;
    private int currentPos;
    private String[] meauArray = {"条件筛选", "查看已隐藏", "查看全部"};
    private Dialog_List dialog_List;
    private String ftypename, ftype, src;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private ArrayList<Entity_Client> listthrem = new ArrayList<>();

    /**
     * stype is "1" when receiveValue read the local table on the plain path and "2" on the src "2"
     * path; only "1" makes leaving the screen ask for confirmation. shiid, area, ids and clientid
     * come from the intent extras and key both the local query and the server request. area also
     * decides which tab each row lands in.
     */
    private String stype = "", shiid = "", area = "", ids = "", clientid = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * ispay stays true until onDestroy sets it false. From then on handlerMessage ignores every
     * message, so a reply that arrives after the screen is gone never touches its views.
     */
    private boolean ispay = true;
    /**
     * Holds the rows read from the local order table on the paths that use the local cache instead
     * of the server.
     */
    private ArrayList<GeenDao_Order> list2 = null;
    private Gson gson = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    @Override
    protected void setConvertView(Bundle bundle) {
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

        // The shared layout's save button is hidden on this screen.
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
        // Pull-to-refresh and load-more on the custom list both start off. httpBackInfo turns
        // load-more on only after it receives a full page of 15 rows.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        // The divider height is 10 dp, converted to pixels by Utils.dip2Px before it is applied.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("10")));
        listView.setDivider(getResources().getDrawable(R.color.common_grey));
        swipeRefreshInit();
    }

    /**
     * The swipe gesture reloads nothing: onRefresh only clears the spinner again. The spinner is
     * otherwise switched on by onActivityResult before a reload and switched off by handlerMessage
     * when any message arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting the reset defers it until after onRefresh has returned, instead of
                // changing the refresh state from inside the layout's own callback.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Without intent extras nothing is loaded: list stays empty and stype stays "", so leaving the
     * screen finishes it directly. With extras, the search icon is hidden and the two-tab header
     * is shown whichever data source is used.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype2 = bundle.getString("ftype");
            shiid = bundle.getString("shiid");
            area = bundle.getString("area");
            ids = bundle.getString("ids");
            clientid = bundle.getString("clientid");

            imgSearch.setVisibility(View.GONE);
            titleLayout2.setVisibility(View.VISIBLE);
            titleName.setText("查看订单");

            // A missing src, or any value other than "2", reads straight from the local table by
            // clientid, ids, area and shiid. The rows are converted and split by setDataToList,
            // the same-area rows are shown first, and stype becomes "1".
            if (Utils.isEmpty(src) || !src.equals("2")) {
                list2 = (ArrayList<GeenDao_Order>) geenDao_orderUtils.checkOutProductidByAddress(clientid, ids, area, shiid);
                setDataToList(list2);
                // The list starts on the same-area tab, which matches citytype's initial value of
                // "0".
                list.addAll(listTemp);
                adapter = new Adapter_OfficeWork_Item(Activity_OrderByShiChang_List.this, list, "9", this);
                adapter.setProductnameid(ids);
                listView.setAdapter(adapter);
                stype = "1";
                // Each badge shows its tab's row count. For example, 3 same-area orders and 0
                // others give "3" on point11, while point12 is hidden by redPointInit.
                redPointInit(listTemp.size() + "", point11);
                redPointInit(listTemp2.size() + "", point12);
            } else {
                // On the src "2" path the local table is trusted only while the stored time in a
                // GeenDao_Time record is less than 15 from now, as measured by Utils.differ_time.
                // The record's id is parsed from a string resource. A missing record, an empty
                // time or an older stamp sends the request to the server instead.
                geenDao_timeUtils = new GeenDao_TimeUtils(this);
                GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        list2 = (ArrayList<GeenDao_Order>) geenDao_orderUtils.checkOutProductidByAddress(clientid, ids, area, shiid);
                        setDataToList(list2);
                        list.addAll(listTemp);
                        adapter = new Adapter_OfficeWork_Item(Activity_OrderByShiChang_List.this, list, "9", this);
                        adapter.setProductnameid(ids);
                        listView.setAdapter(adapter);
                        redPointInit(listTemp.size() + "", point11);
                        redPointInit(listTemp2.size() + "", point12);
                    } else {
                        getOrderDataByProduct();
                    }
                } else {
                    getOrderDataByProduct();
                }
                // stype is "2" on every src "2" branch, including the one that reads the local
                // cache, so leaving from this path never shows the confirmation dialog.
                stype = "2";
            }
        }
    }

    /**
     * Fetches this client's orders for the product, area and shiid. Results reach the UI through
     * handlerHolder messages: 404 on failure, 31 for an empty result and 32 when rows are ready; a
     * refusal (state "false") closes the loading dialog and shows the server's message.
     */
    private void getOrderDataByProduct() {
        // The loading dialog is kept in the dialog field; handlerMessage dismisses it whichever
        // message arrives first.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("customerid", clientid);
        map.put("productid", ids);
        map.put("areaid", area);
        map.put("capitalid", shiid);
        // The request carries the company id plus the customer, product, area and shiid taken from
        // the intent.
        OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=Get_OrderChongtu&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure becomes message 404. handlerMessage then shows the network
                // toast and, if list is still empty, the no-data view.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(msg);

                    // A state of "false" is a refusal from the server. Neither list is touched and
                    // no handler message is sent.
                    if (jsonObject.getString("state").equals("false")) {
                        DialogFactory.dialogDismiss(Activity_OrderByShiChang_List.this, dialog);
                        DialogFactory.showToast(Activity_OrderByShiChang_List.this, jsonObject.getString("msg"));
                        return;
                    } else {
                        Type type = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        ArrayList<GeenDao_Order> list_order = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("data"), type);
                        // The fetched rows are written to the local order table before anything
                        // else happens, and this write also runs when the list is empty.
                        geenDao_orderUtils.insertMultMeizi(list_order, gson);

                        // An empty result becomes message 31, which shows a "no orders" dialog.
                        // The adapter is not created on this path.
                        if (list_order.isEmpty()) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 31;
                            handlerHolder.sendMessage(message);
                        } else {
                            // setDataToList splits the rows into listTemp and listTemp2, and the
                            // same-area rows are copied into list. Message 32 then asks
                            // handlerMessage to attach the adapter and set both badges.
                            setDataToList(list_order);
                            list.addAll(listTemp);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 32;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse error is only printed; no handler message follows it.
                    System.out.println(e.toString());
                }
            }
        });
    }

    private void redPointInit(String s, TextView textView) {
        // The count text is compared with "0" exactly, so only a zero count hides the badge. The
        // text is set in either case.
        if (s.equals("0")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(s);
    }

    @Override
    protected void initDate() {
        // The order of setup matters because receiveValue uses all three objects: the DAO helper
        // for the local query, Gson inside setDataToList, and handlerHolder in the server
        // callbacks.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        gson = new Gson();

        receiveValue();
    }

    /**
     * Requests one page of orders: maxid carries the page number i, fcount asks for 15 rows, and
     * kw is the current search text. A type of "1" sends wldzidtype "0", "2" sends "1", and any
     * other value omits the parameter. Each call builds a new XutilsHttpUtil bound to
     * handlerHolder and replaces xhu, so onDestroy finishes only the latest one.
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
        if (type.equals("1")) {
            params.addQueryStringParameter("wldzidtype", "0");
        } else if (type.equals("2")) {
            params.addQueryStringParameter("wldzidtype", "1");
        }
        params.addQueryStringParameter("maxid", String.valueOf(i));
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_OrderByPidCwldz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles a page reply delivered as message 200. A reply with state "false" only shows its
     * message. Otherwise the page is merged into list and the load-more state is updated.
     */
    private void httpBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_OrderByShiChang_List.this, jsonObject.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 replaces the current rows; any later page is appended to them.
                if (loadIndex == 1) {
                    list.clear();
                    listTemp.clear();
                }
                // listTemp is replaced by this page alone. After paging it therefore holds only
                // the latest page, and that is what the same-area tab refills list from.
                listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // Fewer than 15 rows marks the last page. Exactly 15 keeps load-more enabled,
                    // even if the next page turns out to be empty.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The page count is rounded up and one is added. For example, 30 rows give
                // ceil(2.0) + 1 = 3, and 31 rows give ceil(2.07) + 1 = 4.
                nextPage = (int) Math.ceil(list.size() * 1.0 / 15) + 1;
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reports an order as read by the current user. It reuses xhu, so some earlier request must
     * already have created it.
     */
    private void changeHasReadHttp(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            // Mirrors onKeyDown: on the local-table path the user is asked whether to ignore the
            // market-protection warning and add the product anyway.
            if (stype.equals("1")) {
                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(this, "是否忽略市场保护仍然添加产品？");
                dialog_tiaoCenter.setOkstr("仍然添加");
                dialog_tiaoCenter.setCancelstr("不添加");
                dialog_tiaoCenter.dialog();
                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        // "Add anyway" returns result code 6 with an empty intent. "Don't add"
                        // finishes without calling setResult, so the caller receives the default
                        // RESULT_CANCELED.
                        setResult(6, intent);
                        finish();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else if (v == addLayout) {
            // A ftypename of "成品" opens the product add screen; any other value opens the BOM add
            // screen with the type and name. Both use request code 0, and their results come back
            // through onActivityResult.
            if (ftypename.equals("成品")) {
                Intent intent = new Intent(this, Activity_Product_Add.class);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(this, Activity_Bom_Add.class);
                intent.putExtra("type", ftype);
                intent.putExtra("name", ftypename);
                startActivityForResult(intent, 0);
            }
        } else if (v == imgSearch) {
            // Tapping the icon while the search bar is open closes it, clears the keyword, hides
            // the keyboard and reloads page 1 without a filter. Tapping it while closed opens the
            // bar and focuses the input.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_OrderByShiChang_List.this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Reloads from page 1 with whatever keyword is currently in the search box.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == imgAdd) {

        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == save) {

        } else if (v == text11) {
            // Switching tabs makes no request: list is refilled from the cached split and the
            // adapter is notified. Tapping the tab that is already selected does nothing, because
            // citytype already matches.
            if (!citytype.equals("0")) {
                citytype = "0";
                changeBackground(text11, text12);
                list.clear();
                list.addAll(listTemp);
                adapter.notifyDataSetChanged();
            }
        } else if (v == text12) {
            if (!citytype.equals("1")) {
                citytype = "1";
                changeBackground(text12, text11);
                list.clear();
                list.addAll(listTemp2);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first view gets the selected background and blue text, and the second gets the
     * unselected background and grey text.
     */
    public void changeBackground(TextView textView1, TextView textView2) {
        textView1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView1.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored. Code 0 and code 2 show the spinner and reload
        // page 1, and code 2 first stores the three filter ids ids1 to ids3. Code 3 reloads page 1
        // without showing the spinner.
        if (data != null) {
            if (resultCode == 0) {
                // The spinner is started through post, so the change is applied on a later pass of
                // the main loop rather than in the middle of the result callback.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
            } else if (resultCode == 2) {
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
            } else if (resultCode == 3) {
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped first. ispay then blocks any message posted later, and
        // httpFinish is called on the latest XutilsHttpUtil only.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 按下返回键：本地数据来源时先弹框确认，否则直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back icon and returns true, so the default
        // handling never also finishes the activity. All other keys and events fall through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (stype.equals("1")) {
                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(this, "是否忽略市场保护仍然添加产品？");
                dialog_tiaoCenter.setOkstr("仍然添加");
                dialog_tiaoCenter.setCancelstr("不添加");
                dialog_tiaoCenter.dialog();
                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handlerMessage(Message message) {
        // Every message first dismisses the loading dialog and stops the spinner, whatever its
        // code, before it is handled.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                // Code 200 carries a page reply for httpBackInfo, and 202 carries an order detail
                // reply for infoBackInfo; codes with no case are ignored.
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_OrderByShiChang_List.this, getResources().getString(R.string.internet_less));
                    break;
                case 31:
                    DialogFactory.showDialog(Activity_OrderByShiChang_List.this, "暂无订单");
                    break;
                case 32:
                    // The adapter is built the same way as on the local path: mode "9", backed by
                    // list, with the product ids from the intent.
                    adapter = new Adapter_OfficeWork_Item(Activity_OrderByShiChang_List.this, list, "9", this);
                    adapter.setProductnameid(ids);
                    listView.setAdapter(adapter);
                    redPointInit(listTemp.size() + "", point11);
                    redPointInit(listTemp2.size() + "", point12);
                    break;
                case 202:
                    infoBackInfo(message.obj.toString());
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * A null input leaves everything untouched. listTemp is cleared first but listTemp2 is not, so
     * each call adds its other-area rows to those already there. Each order row becomes one
     * Entity_Work, with text fields prepared here so the adapter can display them directly.
     */
    private void setDataToList(ArrayList<GeenDao_Order> list2) {
        if (list2 != null) {
            listTemp.clear();
            for (int i = 0; i < list2.size(); i++) {
                Entity_Work entity_work = new Entity_Work();
                GeenDao_Order geenDao_order = list2.get(i);
                entity_work.setId(geenDao_order.getId() + "");
                entity_work.setYname(geenDao_order.getYname());
                entity_work.setYwyid(geenDao_order.getYwyid());
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setCustomerid(geenDao_order.getCustomerid());
                entity_work.setRealcount(geenDao_order.getReplycount());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setAgencyprice(geenDao_order.getAgencyprice());
                entity_work.setState(geenDao_order.getState());
                entity_work.setStateint(geenDao_order.getStateint());
                entity_work.setName(geenDao_order.getName());
                entity_work.setFtype(geenDao_order.getFtype());
                entity_work.setQianfei(geenDao_order.getQianfei());
                entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
                entity_work.setCreatename(geenDao_order.getCreatename());
                entity_work.setYdk(geenDao_order.getYdk());
                entity_work.setMol(geenDao_order.getMol());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setAllmoney(geenDao_order.getAllmoney());
                entity_work.setSendtype(geenDao_order.getSendtype());
                entity_work.setSendtype1(geenDao_order.getSendtype1());
                entity_work.setSendtype2(geenDao_order.getSendtype2());
                entity_work.setCreatedate(geenDao_order.getCreatedate());
                entity_work.setHeadimg(geenDao_order.getHeadimg());
                entity_work.setHasread(geenDao_order.getHasread());
                entity_work.setNum(geenDao_order.getNum());
                entity_work.setIsywy(geenDao_order.getIsywy());
                entity_work.setZdata(geenDao_order.getZdata());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setBak(geenDao_order.getBak());
                entity_work.setDetail_order(geenDao_order.getDetail_order());
                entity_work.setFahuouname(geenDao_order.getFahuousername());
                entity_work.setSenddate(geenDao_order.getSenddate());
                entity_work.setSenddate_real(geenDao_order.getSenddate_real());
                entity_work.setMoney_tifu(geenDao_order.getMoney_tifu());
                entity_work.setCarryfee(geenDao_order.getCarryfee());
                // money, money1 and money2 take the three chengdan amounts, which
                // getYunFeiChengDan labels as the customer's, the company's and the salesman's
                // shares.
                entity_work.setMoney(geenDao_order.getMoney_chengdan0());
                entity_work.setMoney1(geenDao_order.getMoney_chengdan1());
                entity_work.setMoney2(geenDao_order.getMoney_chengdan2());
                // touserid is empty only when ftype2 is "Fragment_Main_User"; in every other case,
                // including a missing ftype2, it is the current user id.
                if (!Utils.isEmpty(ftype2)) {
                    if (ftype2.equals("Fragment_Main_User")) {
                        entity_work.setTouserid("");
                    } else {
                        entity_work.setTouserid(UserData.UserId(this));
                    }
                } else {
                    entity_work.setTouserid(UserData.UserId(this));
                }
                // hasread is a comma-separated list of user ids. For example, "12,34" seen by user
                // "34" gives ifhasread "1", and an empty hasread gives "0".
                String ifhasread = "0";
                if (!Utils.isEmpty(geenDao_order.getHasread())) {
                    String[] array = Utils.strToArray(geenDao_order.getHasread(), ",");
                    for (int j = 0; j < array.length; j++) {
                        if (array[j].equals(UserData.UserId(this))) {
                            ifhasread = "1";
                            break;
                        }
                    }
                }
                if (ifhasread.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }
                // Product lines come from the JSON array column when it is non-empty; otherwise
                // the row's already-typed detail list is used. Replies and shipment records below
                // follow the same rule.
                if (!Utils.isEmpty(geenDao_order.getDetail_array())) {
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Product> list = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(geenDao_order.getDetail_array(), type);
                    entity_work.setDetail(list);
                } else {
                    entity_work.setDetail(geenDao_order.getDetail());
                }
                if (!Utils.isEmpty(geenDao_order.getReply_array())) {
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Reply> list = (ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(geenDao_order.getReply_array(), type);
                    entity_work.setReplylist(list);
                } else {
                    entity_work.setReplylist(geenDao_order.getReplylist());
                }

                if (!Utils.isEmpty(geenDao_order.getWuliu_detail())) {
                    Type type = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    ArrayList<WuLiu_SendInfo> list = gson.fromJson(geenDao_order.getWuliu_detail(), type);
                    entity_work.setDetail_wuliudan(list);
                } else {
                    entity_work.setDetail_wuliudan(geenDao_order.getDetail_wuliudan());
                }
                // Two freight texts are stored: the full text with amounts goes to money_yunfei,
                // which dataToString shows after "运费承担", and the rule-only text goes to money4.
                entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, geenDao_order));
                entity_work.setMoney4(getYunFeiChengDan2(entity_work, geenDao_order));
                entity_work.setCarryfeecdtype(geenDao_order.getCarryfeecdtype());
                entity_work.setWldzid(geenDao_order.getWldzid());
                entity_work.setProductids(geenDao_order.getProductids());
                String isxianfa = "2";
                String quehuo = "";
//                缺货数量小于订购数量时 isxianfa 为 "1"，否则为 "2"；quehuo 为缺货信息
                if (geenDao_order.getStateint().equals("2") || geenDao_order.getStateint().equals("0")) {
                    if (geenDao_order.getProduct_detail_quehuo() == null || geenDao_order.getProduct_detail_quehuo().equals("") || geenDao_order.getProduct_detail_quehuo().equals("{}")) {

                    } else {
                        Type type = new TypeToken<Entity_Work.Entity_Info_QuHuo>() {
                        }.getType();
                        Entity_Work.Entity_Info_QuHuo entity_info_quhuo = gson.fromJson(geenDao_order.getProduct_detail_quehuo(), type);
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list = entity_info_quhuo.getDetail();
                        ArrayList<Entity_Work.Entity_Product> product = entity_work.getDetail();
                        quehuo = "缺货:[";
                        for (int i1 = 0; i1 < product.size(); i1++) {
                            boolean ifcount = false;
                            for (int a = 0; a < list.size(); a++) {
                                // Shortage entries are matched to ordered products by productid.
                                // For example, product A with 10 ordered and a qhcount of 4 adds
                                // "A:4" plus its unit and sets isxianfa "1". A qhcount of 10 adds
                                // the same kind of entry but, being not less than 10, keeps "2".
                                if (list.get(a).getProductid().equals(product.get(i1).getProductid())) {
                                    quehuo = quehuo + product.get(i1).getProductname() + ":" + list.get(a).getQhcount() + product.get(i1).getUnit1() + ",";
                                    if (Float.parseFloat(Utils.nullToFloat(list.get(a).getQhcount())) < Float.parseFloat(product.get(i1).getOrdercount())) {
                                        ifcount = true;
                                    }
                                }
                            }
                            if (ifcount) {
                                isxianfa = "1";
                            }
                        }
                        // Removes the comma left after the last entry before closing the bracket,
                        // giving text such as "缺货:[A:4箱,B:2箱]".
                        if (quehuo.contains(",")) {
                            quehuo = quehuo.substring(0, quehuo.length() - 1);
                        }
                        quehuo = quehuo + "]";
                    }
                }
                entity_work.setQuehuocount(quehuo);
                entity_work.setIsxianfa(isxianfa);

                // Builds the money summary from labelled segments, each ending with a full-width
                // comma. When the state is "原单销售退货已入账", each label is prefixed with "原".
                String fback = "";
                if (!Utils.isEmpty(geenDao_order.getAllmoney())) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        fback = fback + "原货款: " + geenDao_order.getAllmoney() + "元，";
                    } else {
                        fback = fback + "货款: " + geenDao_order.getAllmoney() + "元，";
                    }
                }
                // The amount due (ydk) is listed only when it is positive and the state is one of
                // the three states named here.
                if (!Utils.isEmpty(geenDao_order.getYdk()) && Double.parseDouble(geenDao_order.getYdk()) > 0) {
                    if (geenDao_order.getState().equals("待审核") || geenDao_order.getState().equals("已通过未收到款") || geenDao_order.getState().equals("已收到款")) {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            fback = fback + "原应打款: " + geenDao_order.getYdk() + "元，";
                        } else {
                            fback = fback + "应打款: " + geenDao_order.getYdk() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getAgencyprice()) && Double.parseDouble(geenDao_order.getAgencyprice()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        fback = fback + "原代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    } else {
                        fback = fback + "代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getQianfei()) && Double.parseDouble(geenDao_order.getQianfei()) != 0) {
                    // A negative qianfei is shown as an excess payment with its sign flipped:
                    // "-12.5" becomes 12.5, which is formatted by Utils.getPoint2Num. A positive
                    // qianfei is shown as debt exactly as stored.
                    if (Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) < 0) {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            fback = fback + "原超额收款: " + Utils.getPoint2Num(Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) * (-1) + "") + "元，";
                        } else {
                            fback = fback + "超额收款: " + Utils.getPoint2Num(Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) * (-1) + "") + "元，";
                        }
                    } else {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            fback = fback + "原欠款: " + geenDao_order.getQianfei() + "元，";
                        } else {
                            fback = fback + "欠款: " + geenDao_order.getQianfei() + "元，";
                        }
                    }
                }

                if (!Utils.isEmpty(geenDao_order.getYidakuan()) && Double.parseDouble(geenDao_order.getYidakuan()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        fback = fback + "原已打款: " + geenDao_order.getYidakuan() + "元，";
                    } else {
                        fback = fback + "已打款: " + geenDao_order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getPayprice()) && Double.parseDouble(geenDao_order.getPayprice()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        fback = fback + "原自提付现金: " + geenDao_order.getPayprice() + "元，";
                    } else {
                        fback = fback + "自提付现金: " + geenDao_order.getPayprice() + "元，";
                    }
                }
                // Every segment ends with "，", so this drops only the last one. For example, "货款:
                // 100元，欠款: 20元，" becomes "货款: 100元，欠款: 20元".
                if (fback.contains("，")) {
                    fback = fback.substring(0, fback.length() - 1);
                }
                entity_work.setFdate(fback);

                // Rows whose area equals the intent's area go to the same-area tab and all other
                // rows go to the second tab.
                if (geenDao_order.getArea().equals(area)) {
                    listTemp.add(entity_work);
                } else {
                    listTemp2.add(entity_work);
                }
            }
        }
    }

    /**
     * Builds the freight text: first the current split, then the sharing rule in brackets. A
     * sendtype1 of "3", which dataToString shows as customer pickup, returns "". When all three
     * chengdan amounts are "0", the split part reads "尚未产生运费".
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order geenDao_order) {
        String result = "";
        if (geenDao_order.getSendtype1().equals("3")) {
            return result;
        } else {
            String yuefeidanju = "";
            if (geenDao_order.getMoney_chengdan0().equals("0") && geenDao_order.getMoney_chengdan1().equals("0") && geenDao_order.getMoney_chengdan2().equals("0")) {
                yuefeidanju = "尚未产生运费";
            } else {
                yuefeidanju = "客户" + geenDao_order.getMoney_chengdan0() + "元,公司" + geenDao_order.getMoney_chengdan1() + "元,业务员" + geenDao_order.getMoney_chengdan2() + "元";
            }
            // In the branches below, the labels map party codes as 0 = customer, 1 = company and 2
            // = salesman. The second fixed-fee field is read after the first, so when both name
            // the same party the second amount replaces the first.
            if (geenDao_order.getCarryfeecdtype().equals("0")) {
                String guding_compay = "";
                String guding_yewu = "";
                if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee();
                } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                    guding_yewu = geenDao_order.getFixedcarryfee();
                }
                if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee2();
                } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                    guding_yewu = geenDao_order.getFixedcarryfee2();
                }
                String rule_text = "";
                rule_text = yuefeidanju + "(运费分摊规则:本单运费由客户主承担";
                if (!Utils.isEmpty(guding_compay)) {
                    rule_text = rule_text + ",公司分摊" + guding_compay + "元";
                }
                if (!Utils.isEmpty(guding_yewu)) {
                    rule_text = rule_text + ",业务员分摊" + guding_yewu + "元";
                }
                rule_text = rule_text + ")";
                yuefeidanju = rule_text;
            } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
                String guding_compay = "";
                String guding_kehu = "";
                if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee();
                } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                    guding_kehu = geenDao_order.getFixedcarryfee();
                }

                if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee2();
                } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                    guding_kehu = geenDao_order.getFixedcarryfee2();
                }
                String rule_text = "";
                rule_text = yuefeidanju + "(运费分摊规则:本单运费由业务员主承担";
                if (!Utils.isEmpty(guding_compay)) {
                    rule_text = rule_text + ",公司分摊" + guding_compay + "元";
                }
                if (!Utils.isEmpty(guding_kehu)) {
                    rule_text = rule_text + ",客户分摊" + guding_kehu + "元";
                }
                rule_text = rule_text + ")";
                yuefeidanju = rule_text;
            } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
                String rule_text = "";
                yuefeidanju = yuefeidanju + "(运费分摊规则:";
                rule_text = "客户承担" + geenDao_order.getCarryfeepercent0() + "%,公司承担" + geenDao_order.getCarryfeepercent1() + "%,业务员承担" + geenDao_order.getCarryfeepercent2() + "%)";
                yuefeidanju = yuefeidanju + rule_text;
            } else {
                // Any other carryfeecdtype makes the company the main payer. With both percentage
                // codes at "-1" the fixed amounts are used, and here code "2" is shown as the
                // salesman's share and "0" as the customer's.
                if (geenDao_order.getFixedcarryfeecdtype3().equals("-1") && geenDao_order.getFixedcarryfeecdtype4().equals("-1") ) {
//                    按固定金额分摊
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                        guding_compay = geenDao_order.getFixedcarryfee();
                    } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                        guding_yewu = geenDao_order.getFixedcarryfee();
                    }
                    if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                        guding_compay = geenDao_order.getFixedcarryfee2();
                    } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                        guding_yewu = geenDao_order.getFixedcarryfee2();
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "(运费分摊规则:本单运费由公司承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员分摊" + guding_compay + "元";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户分摊" + guding_yewu + "元";
                    }
                    rule_text = rule_text + ")";
                    yuefeidanju = rule_text;
                }else if(!geenDao_order.getFixedcarryfeecdtype3().equals("-1")){
//                    按厂价百分比计算分摊金额
                    String money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getMoney_cj()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent())/100));
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                        guding_yewu = money;
                    } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                        guding_compay = money;
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "(运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" +money+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" +money+"元)之外的部分";
                    }
                    rule_text = rule_text + ")";
                    yuefeidanju = rule_text;
                }else if(!geenDao_order.getFixedcarryfeecdtype4().equals("-1")){
//                    按货款百分比计算分摊金额
                    String money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getAllmoney()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent4())/100));
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                        guding_yewu = money;
                    } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                        guding_compay = money;
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "(运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" +money+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" +money+"元)之外的部分";
                    }
                    rule_text = rule_text + ")";
                    yuefeidanju = rule_text;
                }
            }
            result = yuefeidanju;
        }
        return result;
    }

    /**
     * Follows the same rules and codes as getYunFeiChengDan, with three differences: there is no
     * amount header and no brackets, every rule starts with "原运费分摊规则:", and sendtype1 "3" is not
     * skipped.
     */
    private String getYunFeiChengDan2(Entity_Work entity_work, GeenDao_Order geenDao_order) {
        String result = "";
            String yuefeidanju = "";

            if (geenDao_order.getCarryfeecdtype().equals("0")) {
                String guding_compay = "";
                String guding_yewu = "";
                if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee();
                } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                    guding_yewu = geenDao_order.getFixedcarryfee();
                }

                if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee2();
                } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                    guding_yewu = geenDao_order.getFixedcarryfee2();
                }
                String rule_text = "";
                rule_text = yuefeidanju + "原运费分摊规则:本单运费由客户主承担";
                if (!Utils.isEmpty(guding_compay)) {
                    rule_text = rule_text + ",公司分摊" + guding_compay + "元";
                }
                if (!Utils.isEmpty(guding_yewu)) {
                    rule_text = rule_text + ",业务员分摊" + guding_yewu + "元";
                }
                yuefeidanju = rule_text;
            } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
                String guding_compay = "";
                String guding_kehu = "";
                if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee();
                } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                    guding_kehu = geenDao_order.getFixedcarryfee();
                }
                if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                    guding_compay = geenDao_order.getFixedcarryfee2();
                } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                    guding_kehu = geenDao_order.getFixedcarryfee2();
                }
                String rule_text = "";
                rule_text = yuefeidanju + "原运费分摊规则:本单运费由业务员主承担";
                if (!Utils.isEmpty(guding_compay)) {
                    rule_text = rule_text + ",公司分摊" + guding_compay + "元";
                }
                if (!Utils.isEmpty(guding_kehu)) {
                    rule_text = rule_text + ",客户分摊" + guding_kehu + "元";
                }
                yuefeidanju = rule_text;
            } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
                String rule_text = "";
                yuefeidanju = yuefeidanju + "原运费分摊规则:";
                rule_text = "客户承担" + geenDao_order.getCarryfeepercent0() + "%,公司承担" + geenDao_order.getCarryfeepercent1() + "%,业务员承担" + geenDao_order.getCarryfeepercent2() + "%";
                yuefeidanju = yuefeidanju + rule_text;
            } else {
                if (geenDao_order.getFixedcarryfeecdtype3().equals("-1") && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
//                    按固定金额分摊
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                        guding_compay = geenDao_order.getFixedcarryfee();
                    } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                        guding_yewu = geenDao_order.getFixedcarryfee();
                    }

                    if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                        guding_compay = geenDao_order.getFixedcarryfee2();
                    } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                        guding_yewu = geenDao_order.getFixedcarryfee2();
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "原运费分摊规则:本单运费由公司承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员分摊" + guding_compay + "元";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户分摊" + guding_yewu + "元";
                    }
                    yuefeidanju = rule_text;
                } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {
//                    按厂价百分比计算分摊金额
                    String money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getMoney_cj()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent())/100));
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                        guding_yewu = money;
                    } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                        guding_compay = money;
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "原运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" +money+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户承担运费超出厂价" + geenDao_order.getFixedcarryfeepercent() + "%(" +money+"元)之外的部分";
                    }
                    yuefeidanju = rule_text;
                } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
//                    按货款百分比计算分摊金额
                    String money = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(geenDao_order.getAllmoney()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent4())/100));
                    String guding_compay = "";
                    String guding_yewu = "";
                    if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                        guding_yewu = money;
                    } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                        guding_compay = money;
                    }
                    String rule_text = "";
                    rule_text = yuefeidanju + "原运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(guding_compay)) {
                        rule_text = rule_text + ",业务员承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" +money+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(guding_yewu)) {
                        rule_text = rule_text + ",客户承担运费超出货款" + geenDao_order.getFixedcarryfeepercent4() + "%(" +money+"元)之外的部分";
                    }
                    yuefeidanju = rule_text;
                }
            }
            result = yuefeidanju;
        return result;
    }

    @Override
    public void infobtn(String id, String pos) {
        // pos arrives as text from the adapter and is parsed into currentPos, the row that
        // infoBackInfo later updates. The loading dialog opened here is closed by handlerMessage.
        currentPos = Integer.parseInt(pos);
        dialog = DialogFactory.loadDialogBlack(Activity_OrderByShiChang_List.this, getString(R.string.isloading));
        getInfoHttp(id);
    }

    @Override
    public void updata(int pos) {

    }

    @Override
    public void remoneFoot() {

    }

    /**
     * Asks the server for the two tab counts using the same filters as getSortListHttp, apart from
     * the keyword and paging.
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
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Find_OrderByPidCwldzCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sets point11 from xianqucount and point12 from shenghuicount; a count of "0" hides its
     * badge.
     */
    private void httpBackRedPoit(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_OrderByShiChang_List.this, jsonObject.getString("msg"));
                return;
            } else {
                JSONObject msg2 = new JSONObject(jsonObject.getString("data"));
                redPointInit(msg2.getString("xianqucount"), point11);
                redPointInit(msg2.getString("shenghuicount"), point12);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Requests the full detail of one order. infoBackInfo applies the reply to the row at
     * currentPos, so currentPos must be set before this call.
     */
    private void getInfoHttp(String id) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", id);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Merges an order-detail reply into list at currentPos: the readers first, then the operator
     * names and dates, and finally a rebuilt summary in flag. A state of "false" only shows a long
     * toast; the dialog was already dismissed by handlerMessage.
     */
    private void infoBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, jsonObject.getString("msg"));
                return;
            } else {
                JSONObject msg2 = new JSONObject(jsonObject.getString("data"));
                String hasread = msg2.getString("hasread");
                list.get(currentPos).setHasread(msg2.getString("hasread"));
                // This local list hides the field of the same name, which is why the rest of the
                // method writes this.list.
                ArrayList<String> list = new ArrayList<>();
                // A comma means several reader ids. Their names are looked up locally and joined
                // with commas, skipping any name that contains "开发者". For example, users named X,
                // Y and "开发者1" give "X,Y".
                if (hasread.contains(",")) {
                    List<GeenDao_User> userlist = new GeenDao_UserUtils(this).queryUserByUserIds(hasread);
                    String str = "";
                    for (int i = 0; i < userlist.size(); i++) {
                        if (Utils.isEmpty(userlist.get(i).getUsername())) {
                            list.add(userlist.get(i).getUserid());
                        } else {
                            if (!userlist.get(i).getUsername().contains("开发者")) {
                                str = str + userlist.get(i).getUsername() + ",";
                            }
                        }
                    }
                    if (str.contains(",")) {
                        str = str.substring(0, str.length() - 1);
                    }
                    this.list.get(currentPos).setHasreadstr(str);
                } else {
                    // A single id uses the first matched user's name, which is skipped if it
                    // contains "开发者". When nobody matches, hasreadstr keeps its previous value.
                    List<GeenDao_User> userlist = new GeenDao_UserUtils(this).queryUserByUserIds(hasread);
                    if (userlist.size() == 0) {
                    } else {
                        String userid = userlist.get(0).getUsername();
                        if (!userid.contains("开发者")) {
                            this.list.get(currentPos).setHasreadstr(userid);
                        }
                    }
                }

                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // detail_order is the JSON copied from the stored order in setDataToList. Only
                // non-empty fields overwrite the row, each stored as a name, two tabs, then its
                // date.
                Entity_Work.Entity_Info_Detail entity_info_detail = gson.fromJson(this.list.get(currentPos).getDetail_order(), type);
                if (entity_info_detail != null) {
                    if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname())) {
                        this.list.get(currentPos).setZdwuliu(entity_info_detail.getZdlogisticsname());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_skrname())) {
                        this.list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getXianfausername())) {
                        this.list.get(currentPos).setXianfaname(entity_info_detail.getXianfausername() + "\t\t" + entity_info_detail.getXianfadate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getZuofeiname())) {
                        this.list.get(currentPos).setUserid_zfr(entity_info_detail.getZuofeiname() + "\t\t" + entity_info_detail.getZuofeidate());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getShenheusername())) {
                        this.list.get(currentPos).setShenheusername(entity_info_detail.getShenheusername() + "\t\t" + entity_info_detail.getShenhedate());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getStorecheckusername())) {
                        this.list.get(currentPos).setTakecheckusername(entity_info_detail.getStorecheckusername() + "\t\t" + entity_info_detail.getStorecheckdate());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getCtakecheckusername())) {
                        this.list.get(currentPos).setCtakecheckusername(entity_info_detail.getCtakecheckusername() + "\t\t" + entity_info_detail.getCtakecheckdate());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getUserid_tkrname())) {
                        this.list.get(currentPos).setTh_fahuouser(entity_info_detail.getUserid_tkrname() + "\t\t" + entity_info_detail.getCreatedate_tuiku());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                        this.list.get(currentPos).setJkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_jiaoku());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                        this.list.get(currentPos).setRkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_ruku());
                    }

                    if (!Utils.isEmpty(entity_info_detail.getTakecheckusername())) {
                        this.list.get(currentPos).setTakecheckuserid(entity_info_detail.getTakecheckusername() + "\t\t" + entity_info_detail.getTakecheckdate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_rzrname())) {
                        this.list.get(currentPos).setRzr(entity_info_detail.getUserid_rzrname() + "\t\t" + entity_info_detail.getCreatedate_thrz());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                        this.list.get(currentPos).setTakephone(entity_info_detail.getTakephone());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                        this.list.get(currentPos).setTakeuser(entity_info_detail.getTakeuser());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getCj())) {
                        this.list.get(currentPos).setCj(entity_info_detail.getCj());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getAddress())) {
                        this.list.get(currentPos).setWuliu(entity_info_detail.getAddress());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getSenddate_real())) {
                        this.list.get(currentPos).setSenddate_real(entity_info_detail.getSenddate_real());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getPaytype())) {
                        // A paytype of "0元" is stored as an empty string.
                        if (entity_info_detail.getPaytype().equals("0元")) {
                            this.list.get(currentPos).setPaytype("");
                        } else {
                            this.list.get(currentPos).setPaytype(entity_info_detail.getPaytype());
                        }
                    }
                }
                // The summary is rebuilt after all the fields are set, because dataToString reads
                // the fields that this method has just filled in.
                this.list.get(currentPos).setFlag(dataToString(currentPos));
                DialogFactory.dialogDismiss(this, dialog);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the multi-line summary for row i: one line ending in "\n" for each non-empty field,
     * in a fixed order. The final newline is then removed. For example, sendtype1 "3" plus
     * money_tifu "15" gives "客户自提\n提付:15元".
     */
    private String dataToString(int i) {
        String result = "";
        if (!Utils.isEmpty(list.get(i).getSendtype1())) {
            if (list.get(i).getSendtype1().equals("3")) {
                result = result + "客户自提\n";
            }
        }
        if (!Utils.isEmpty(list.get(i).getMoney_tifu())) {
            if (!list.get(i).getMoney_tifu().equals("0")) {
                result = result + "提付:" + list.get(i).getMoney_tifu() + "元\n";
            }
        }
        if (!Utils.isEmpty(list.get(i).getQuehuocount())) {
            result = result + list.get(i).getQuehuocount() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getSendtype2())) {
            if (list.get(i).getSendtype2().equals("1")) {
                result = result + "整单赠送给客户\n";
            } else if (list.get(i).getSendtype2().equals("2")) {
                // sendtype2 "1" and "2" mark whole-order gifts to the customer or to the salesman,
                // and "3" excludes the order from rebate price differences.
                result = result + "整单赠送给业务员\n";
            }

            if (list.get(i).getSendtype2().equals("3")) {
                result = result + "整单不计算返利差价\n";
            }
        }
        if (!Utils.isEmpty(list.get(i).getMoney_yunfei())) {
            result = result + "运费承担:" + list.get(i).getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getCj())) {
            result = result + list.get(i).getCj().replace(",", "  ") + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getZdwuliu())) {
            result = result + "指定物流:" + list.get(i).getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getLogistics())) {
            result = result + "物流信息:" + list.get(i).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getWuliu())) {
            result = result + "物流到站:" + list.get(i).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getExpressnum())) {
            result = result + "物流单号:" + list.get(i).getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTakeuser())) {
            result = result + "提货人:" + list.get(i).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTakephone())) {
            result = result + "提货电话:" + list.get(i).getTakephone() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getXianfaname())) {
            result = result + "有货先发操作人:" + list.get(i).getXianfaname() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getShenheusername())) {
            result = result + "审核人:" + list.get(i).getShenheusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getSkr())) {
            result = result + "收款人:" + list.get(i).getSkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getRepairusername())) {
            result = result + "缺货补货操作人:" + list.get(i).getRepairusername() + "\t\t" + list.get(i).getRepairdate() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTakecheckusername())) {
            result = result + "出库操作人:" + list.get(i).getTakecheckusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTakecheckuserid())) {
            result = result + "领货操作人:" + list.get(i).getTakecheckuserid() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getCtakecheckusername())) {
            result = result + "提货操作人:" + list.get(i).getCtakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_logisticsname())) {
            result = result + "退货物流公司:" + list.get(i).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_expressnum())) {
            result = result + "退货物流单号:" + list.get(i).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_fahuouser())) {
            result = result + "退货发货人:" + list.get(i).getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getJkr())) {
            result = result + "交库人:" + list.get(i).getJkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getRkr())) {
            result = result + "入库人:" + list.get(i).getRkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getRzr())) {
            result = result + "入账人:" + list.get(i).getRzr() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_fahuorenphone())) {
            result = result + "退货发货人电话:" + list.get(i).getTh_fahuorenphone() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_fahuoaddress())) {
            result = result + "退货发货地址:" + list.get(i).getTh_fahuoaddress() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_checkjian())) {
            result = result + "退货件数:" + list.get(i).getTh_checkjian() + "件\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_agencyprice())) {
            result = result + "退货代收金额:" + list.get(i).getTh_agencyprice() + "元\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_carryfee_tifu())) {
            result = result + "退货提付运费:" + list.get(i).getTh_carryfee_tifu() + "元\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_createdate_jiaoku())) {
            result = result + "退货交库时间:" + list.get(i).getTh_createdate_jiaoku() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_bak_jiaoku())) {
            result = result + "退货交库摘要:" + list.get(i).getTh_bak_jiaoku() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_huishoudetail())) {
            result = result + "包材更换:" + list.get(i).getTh_huishoudetail() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_yunfeichengdan())) {
            result = result + "退货运费承担方:" + list.get(i).getTh_yunfeichengdan() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getUserid_zfr())) {
            result = result + "作废操作人:" + list.get(i).getUserid_zfr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getFahuouname())) {
            result = result + "发货录单人:" + list.get(i).getFahuouname() + "\t\t" + list.get(i).getSenddate() + "\n";
        }

        // Each shipment record adds a ship-date line followed by one block per logistics entry.
        // Type "0" records are outgoing: sendtype "1" is titled as merged, "2" as split, and empty
        // or "0" as plain. Type "1" records are return shipments.
        if (list.get(i).getDetail_wuliudan() != null && list.get(i).getDetail_wuliudan().size() != 0) {
            for (int a = 0; a < list.get(i).getDetail_wuliudan().size(); a++) {
                result = result + "发货日期:" + list.get(i).getDetail_wuliudan().get(a).getSenddate_real() + "\n";
                if (list.get(i).getDetail_wuliudan().get(a).getType().equals("0")) {
                    for (int b = 0; b < list.get(i).getDetail_wuliudan().get(a).getDetail().size(); b++) {
                        WuLiu_SendInfo.DetailBean bean = list.get(i).getDetail_wuliudan().get(a).getDetail().get(b);
                        if (!Utils.isEmpty(list.get(i).getDetail_wuliudan().get(a).getSendtype())
                                && !list.get(i).getDetail_wuliudan().get(a).getSendtype().equals("0")) {

                            if (list.get(i).getDetail_wuliudan().get(a).getSendtype().equals("1")) {
                                result = result + "---合并发货物流详情---\n物流公司:" + bean.getLogisticsname() + "\n物流单号:" + bean.getExpressnum() + "\n件数:" + bean.getCheckjian() + "件\n运费:" + bean.getCarryfee() + "元(" + bean.getPaytype() + ")\n";
                            } else if (list.get(i).getDetail_wuliudan().get(a).getSendtype().equals("2")) {
                                result = result + "---拆分发货物流详情---\n物流公司:" + bean.getLogisticsname() + "\n物流单号:" + bean.getExpressnum() + "\n件数:" + bean.getCheckjian() + "件\n运费:" + bean.getCarryfee() + "元(" + bean.getPaytype() + ")\n";
                            }
                        } else {
                            result = result + "----发货物流详情----\n物流公司:" + bean.getLogisticsname() + "\n物流单号:" + bean.getExpressnum() + "\n件数:" + bean.getCheckjian() + "件\n运费:" + bean.getCarryfee() + "元(" + bean.getPaytype() + ")\n";
                        }
                    }
                } else if (list.get(i).getDetail_wuliudan().get(a).getType().equals("1")) {
                    for (int b = 0; b < list.get(i).getDetail_wuliudan().get(a).getDetail().size(); b++) {
                        WuLiu_SendInfo.DetailBean bean = list.get(i).getDetail_wuliudan().get(a).getDetail().get(b);
                        result = result + "----退货物流详情----\n物流公司:" + bean.getLogisticsname() + "\n物流单号:" + bean.getExpressnum() + "\n件数:" + bean.getCheckjian() + "件\n运费:" + bean.getCarryfee() + "元(" + bean.getPaytype() + ")\n";
                    }
                }
            }
        }

        // Removes only the trailing newline; an empty summary stays "".
        if (!Utils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Binds Entity_Client rows to the chankanchanpin item layout, showing the name, the guige and
     * the remark, with the second text line hidden.
     */
    public class Adapter_Item extends BaseAdapter {

        private Context context;
        private List<Entity_Client> listclient = new ArrayList<>();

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A fresh row inflates the layout and stores its views in a ViewHolder tag; a recycled
            // row reuses the tag, so every field must be set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_chankanchanpin, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(listclient.get(position).getName());
            holder.text1.setText(listclient.get(position).getGuige());
            // text2 is always hidden and text4 always shown, so a recycled row never keeps the
            // visibility left by another layout state.
            holder.text2.setVisibility(View.GONE);
            holder.text4.setVisibility(View.VISIBLE);
            holder.text4.setText(listclient.get(position).getBak());
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout layout;
            private TextView name;
            private ImageView img;
            private TextView text1;
            private TextView text4;
            private TextView text2;
            private TextView text3;
        }
    }

    @Override
    public void dayin(Entity_Work entity_work, String num) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
