/*
 * Shows a searchable, pageable list of logistics entries read from a local cache that is kept in
 * step with a remote API, and returns the tapped entry to the calling screen through setResult. At
 * start, initDate either fetches the change feed with getWuliuBianDong or reads straight from the
 * cache with task1, depending on the stored sync record. Replies reach handlerMessage as messages
 * on handlerHolder, which is also handed to the HTTP helper. Worker Runnables write the cache,
 * fill listThem through setDataToList, and post message 25 so adapterInit merges listThem into
 * list on the main thread. currentPage, nextPage and loadtype decide whether the next page comes
 * from the server or from the cache.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Wuliu;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, item taps, long presses, load-more and handler
 * messages, so every callback reads and writes the same fields below.
 */
public class Activity_Wuliu_List extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private PullRefreshAndLoadMoreListView listView2;
    private TextView nodata, titleName, save, addText, search, zhidingwuliu, wuliujunfei;
    private LinearLayout addLayout, searchLayout;
    private LinearLayout layout3;
    private ImageView img_add, img_se, deleteChu;
    /**
     * Staging buffer for one page: setDataToList clears and refills it, and adapterInit then
     * appends it to list.
     */
    private ArrayList<Entity_Client> listThem = new ArrayList<Entity_Client>();
    /**
     * Backing list of the adapter; adapterInit clears it only when currentPage is 1, so later
     * pages accumulate behind the first.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();// 上次获取的所有数据集合
    /**
     * Last page parsed from the logistics-info reply; task1 writes it into the cache and takes its
     * last row's updatetime as the new sync mark.
     */
    private ArrayList<GeenDao_LogisticsInfo> list2 = new ArrayList<GeenDao_LogisticsInfo>();
    /**
     * Change-feed rows parsed in setBianDongOrder and written to the cache by task5 or task6.
     */
    private ArrayList<GeenDao_LogisticsInfoShuoMing> list4 = new ArrayList<GeenDao_LogisticsInfoShuoMing>();
    /**
     * Row source used instead of list whenever state is not 0, in item taps, the long-press
     * dialog, hideHttp and hideBackInfo.
     */
    private ArrayList<Entity_Client> listFilter = new ArrayList<Entity_Client>();
    private EditText searchEdit;
    /**
     * Loading dialog shown before a request and dismissed by whichever reply or failure message
     * arrives.
     */
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private Adapter_Wuliu adapter;
    //请求体
    private RequestParams params;
    //请求页数
    private int nextPage, currentPage = 1, loadtype = 1;
    //请求方式
    private int state = 0, subtype = 0, timestate = 0;
    /**
     * Index of the row last tapped or long-pressed, stored as the view position minus one, so
     * position 1 maps to element 0 of list or listFilter.
     */
    private int currentPos, oldPos;
    /**
     * kwStr is the current search keyword, sent as kw to the server and passed to the cache
     * queries; the two update times are sent as updatetime, and wuliubiandongupdatetime is forced
     * to "0" when the sync record is missing or stale.
     */
    private String kwStr = "", wuliubiandongupdatetime = "", wuliuInfoUpdateTime = "", zhifutype = "";
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private Entity_Client entity_client = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Sync bookkeeping records for the info list and the change feed, looked up by ids taken from
     * the string resources wuliuinfo and wuliubiandong.
     */
    private GeenDao_Time geenDao_wuliutime = null, geenDao_wuliuShuomingtime = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;

    /**
     * customerid, wldzid, pos and src come from the launching intent's extras; wuliuid and the
     * rest feed the layout3 result and savewuliuinfoHttp.
     */
    private String wuliuid, customerid, wuliuname, wuliutype, pjj, psxf, wldzid, pos, src;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Five-second throttle for pull-to-refresh with one-second ticks: while it runs, onTick keeps
     * timestate at 1 and onRefresh only stops the spinner; onFinish sets timestate back to 0 so
     * the next pull fetches again.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;

        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    /**
     * Created in initDate; the HTTP helper, the search debounce and every worker thread post to
     * it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so any message still delivered afterwards, for example one a worker
     * thread posts late, is dropped by handlerMessage.
     */
    private boolean ispay = true;

    /**
     * Inflates the screen layout into the inherited view field instead of calling setContentView
     * here.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        // Binds every view used later; the add entry is hidden and img_add is repurposed as the
        // search toggle.
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        listView2 = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView2);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        addText = (TextView) findViewById(R.id.addText);
        search = (TextView) findViewById(R.id.search);
        zhidingwuliu = (TextView) findViewById(R.id.zhidingwuliu);
        wuliujunfei = (TextView) findViewById(R.id.wuliujunfei);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_se = (ImageView) findViewById(R.id.img_se);
        // img_add shows the search icon because onClick uses it to open and close the search bar.
        img_add.setImageResource(R.drawable.img_search);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        addLayout.setVisibility(View.GONE);
        img_add.setVisibility(View.VISIBLE);
        deleteChu = (ImageView) findViewById(R.id.deleteChu);
        titleName.setText("物流");
        addText.setText("添加物流");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        img_se.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        img_add.setOnClickListener(this);
        layout3.setOnClickListener(this);
        search.setOnClickListener(this);
        deleteChu.setOnClickListener(this);
        // Only the custom list view is shown; its own pull-to-refresh is turned off because
        // swipeRefreshLayout handles refreshing, while load-more stays with the list.
        listView.setVisibility(View.GONE);
        listView2.setVisibility(View.VISIBLE);
        listView2.setIsCanRefresh(false);
        listView2.setOnItemClickListener(this);
        listView2.setOnItemLongClickListener(this);
        listView2.setOnLoadMoreListener(this);
        searchEdit.setHint("请输入物流公司名称");
        swipeRefreshInit();

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Each real change cancels any pending message 20 and posts a new one 400 ms
                // later, so fast typing triggers one search. Example: keystrokes at 0, 150 and 300
                // ms leave a single message due at 700 ms, which reads the first cached page for
                // the new keyword.
                if (!kwStr.equals(searchEdit.getText().toString())) {//输入文本框的数据变化时
                    //延迟加载
                    if (handlerHolder.hasMessages(20)) {
                        handlerHolder.removeMessages(20);
                    }
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessageDelayed(msg, 400);
                    // Storing the text here is what later edits are compared against, so setting
                    // the same text again schedules nothing.
                    kwStr = searchEdit.getText().toString();//将输入的数据赋值给kwstr存储
                }
            }

        });
    }

    /**
     * 刷新
     */

    private void swipeRefreshInit() {
        // Sets up the pull-to-refresh wrapper around the list; a pull reloads page 1 from the
        // server unless the five-second throttle is running.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 下拉时触发SwipeRefreshLayout的下拉动画，动画完毕之后就会回调这个方法
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // timestate is 0 only when no throttle countdown is active; starting the
                        // timer here blocks repeat pulls for the next five seconds.
                        if (timestate == 0) {
                            timer.start();
                            // Passes the cached record's update time as the updatetime parameter
                            // of the page-1 request.
                            if (geenDao_wuliutime != null) {
                                wuliuInfoUpdateTime = geenDao_wuliutime
                                        .getTime_update();
                            }
                            getSortListHttp(1);

                        } else {
                            // Posted to the layout so the spinner stops after the refresh callback
                            // has returned.
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });

                        }

                    }
                });

        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must be created before the HTTP helper below, which receives it, and before any search
        // text change posts to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        dataOrderAll_dataBase = DataOrderAll_DataBase
                .getInstance(Activity_Wuliu_List.this);
        xhu = new XutilsHttpUtil(Activity_Wuliu_List.this, handlerHolder);
        if (bundle != null) {
            customerid = bundle.getString("userid");
            wldzid = bundle.getString("wldzid");
            pos = bundle.getString("pos");
            // src defaults to the empty string when the extra is missing or empty.
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle
                    .getString("src");
        }
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_Wuliu_List.this);
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(
                Activity_Wuliu_List.this);
        // The record id is the string resource parsed with Long.parseLong, which throws
        // NumberFormatException if the resource is not numeric.
        geenDao_wuliutime = geenDao_timeUtils.queryMeiziById(Long
                .parseLong(getString(R.string.wuliuinfo)));
        geenDao_logisticsShuoMingUtils = new GeenDao_LogisticsShuoMingUtils(
                Activity_Wuliu_List.this);
        geenDao_wuliuShuomingtime = geenDao_timeUtils.queryMeiziById(Long
                .parseLong(getString(R.string.wuliubiandong)));
        // The change feed is fetched again when there is no sync record, no timeout stamp, or
        // Utils.differ_time reports 15 or more between that stamp and now; otherwise the first
        // page is read from the cache with task1 and no request is made.
        if (geenDao_wuliuShuomingtime != null) {
            wuliubiandongupdatetime = geenDao_wuliuShuomingtime.getTime_update();
            if (Utils.isEmpty(geenDao_wuliuShuomingtime.getTime_out_duominuo())
                    || Utils.differ_time(
                    geenDao_wuliuShuomingtime.getTime_out_duominuo(),
                    Utils.getCurrentTime()) >= 15) {
                // Resetting the update time to "0" makes the change-feed request start over
                // instead of continuing from the stored mark.
                wuliubiandongupdatetime = "0";
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading));
                getWuliuBianDong("", 1);
            } else {
                // nextPage must be 1 before task1 runs, because task1 reads the cache page
                // numbered by nextPage.
                nextPage = 1;
                new Thread(task1).start();
            }

        } else {
            wuliubiandongupdatetime = "0";
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading));
            getWuliuBianDong("", 1);
        }
    }

    /**
     * 分页获取物流列表
     *
     * @param maxid
     */
    private void getSortListHttp(int maxid) {
        // Requests one page of 15 logistics rows for the company and user, filtered by kwStr.
        // maxid carries the page number rather than an id, and is kept in currentPage, which
        // httpBackInfo and adapterInit use to tell a first page from a later one.
        currentPage = maxid;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("updatetime", wuliuInfoUpdateTime);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析返回的json数据
     *
     * @param backInfo
     */
    private void httpBackInfo(String backInfo) {
        // Parses the logistics-info reply. With no keyword and a count above 200, the page is
        // cached and shown at once; with a count of 200 or less it goes to task1, which caches it
        // and re-reads from the cache; with a keyword the page is shown as received and loadtype 0
        // makes load-more ask the server.
        try {
            JSONObject object = new JSONObject(backInfo);
            // A missing state, msg, data, detail or count key throws JSONException, which the
            // catch below only prints, leaving any dialog open.
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            } else {
                JSONObject dataObject = object.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {
                }.getType();
                // list2 is replaced by the parsed page, not appended to, so it only ever holds the
                // latest server page.
                list2 = (ArrayList) new Gson().fromJson(
                        dataObject.getString("detail"), type);
                String count = dataObject.getString("count");

                if (Utils.isEmpty(kwStr)) {
                    if (Integer.parseInt(count) > 200) {
                        if (list2.size() != 0) {
                            geenDao_logisticsInfoUtils
                                    .insertMultMeizi(list2);
                        }
                        dataOrderAll_dataBase.wuliuInfoSave();
                        setDataToList(list2);
                        swipeRefreshLayout.setRefreshing(false);
                        adapterInit();
                        DialogFactory.dialogDismiss(this, dialog);
                    } else {
                        // loadtype 1 makes later load-more calls read from the cache; nextPage is
                        // reset only for page 1 so task1 starts at the first cached page.
                        loadtype = 1;
                        if (currentPage == 1) {
                            nextPage = 1;
                        }
                        new Thread(task1).start();
                    }

                } else {
                    // A keyword search shows the server page as received, and loadtype 0 makes
                    // load-more fetch the next server page with the same keyword.
                    loadtype = 0;
                    setDataToList(list2);
                    adapterInit();
                    DialogFactory.dialogDismiss(this, dialog);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Merges listThem into list, updates the empty view and load-more flag, and refreshes the
     * adapter. Page 1 builds a new adapter over list, while later pages only notify, because the
     * existing adapter already holds the same list object that was just appended to.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);

        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // Load-more stays on only when the latest page was full: 9 rows, fewer than 15, turn
            // it off; loadtype 3 also turns it off.
            if (loadtype == 3) {
                listView2.setOnCanLoadMore(false);
            } else if (listThem.size() < 15) {
                listView2.setOnCanLoadMore(false);
            } else {
                listView2.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            adapter = new Adapter_Wuliu(Activity_Wuliu_List.this, list, "wuliu");
            listView2.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Ends the list's load-more state in every case, including an empty result.
        listView2.onLoadMoreComplete();
        // nextPage comes from the rows already shown: 30 rows give 30 / 15 + 1 = 3, and 37 rows
        // give 37 / 15 + 1 = 3 because integer division drops the remainder, so a short page asks
        // for the same page number again.
        nextPage = ((int) Math.ceil(list.size()) / 15) + 1;
    }

    /**
     * Returns the placeholder text when the value is empty or parses to zero, else an empty
     * string; callers only test for the placeholder and otherwise show the raw value with a unit.
     * Example: "0.00" gives the placeholder, "3.5" gives "" so the caller shows "3.5%". A
     * non-numeric value makes Double.parseDouble throw NumberFormatException.
     */
    private String changeData(String data) {
        if (Utils.isEmpty(data) || Double.parseDouble(data) == 0) {
            return "暂无";
        } else {
            return "";
        }
    }

    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the stored view fields; addLayout and
        // img_se have empty branches.
        if (v == back) {
            finish();
        } else if (v == addLayout) {

        } else if (v == save) {
            // Returns the id and name of the first checked row with result code 1; when no row is
            // checked it still finishes with result 1 and empty id and name.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("name", list.get(i).getName());
                    setResult(1, intent);
                    finish();
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            setResult(1, intent);
            finish();
        } else if (v == img_add) {
            // img_add toggles search: closing the bar clears the keyword and reloads page 1 from
            // the server, opening it shows the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                Utils.hideInput(this, v);
                searchLayout.setVisibility(View.GONE);
                // setText runs afterTextChanged while kwStr still holds the old keyword, so
                // closing a non-empty search also schedules message 20 before kwStr is cleared
                // here.
                searchEdit.setText("");
                kwStr = "";
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // The search button queries the server for page 1 with the current kwStr, bypassing
            // the 400 ms debounce.
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == img_se) {

        } else if (v == layout3) {
            // Returns the pinned entry held in the wuliu fields. The result code follows the
            // Activity_Order_Product_Select extra: "4" gives 4, "5" gives 5, anything else gives
            // 1. A label of "无" means nothing is pinned, so a prompt is shown instead of
            // finishing.
            if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("4")) {
                if (!zhidingwuliu.getText().toString().equals("无")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", wuliuid);
                    intent.putExtra("type", wuliutype);
                    intent.putExtra("name", wuliuname);
                    if (!Utils.isEmpty(zhifutype)) {
                        intent.putExtra("zhifutype", zhifutype);
                    }
                    // Builds a two-line summary from psxf and pjj with a newline between the
                    // fee-ratio and per-piece lines.
                    intent.putExtra("data", "代收手续费比例" + ":" + psxf + "" + "\n" + "件均运费" + ":" + pjj + "");
                    setResult(4, intent);
                    finish();
                } else {
                    new Dialog_CenterQue(this, "请重新选择物流!").dialog();
                }
            } else if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("5")) {
                if (!zhidingwuliu.getText().toString().equals("无")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", wuliuid);
                    intent.putExtra("type", wuliutype);
                    intent.putExtra("name", wuliuname);
                    if (!Utils.isEmpty(zhifutype)) {
                        intent.putExtra("zhifutype", zhifutype);
                    }
                    intent.putExtra("data", "代收手续费比例" + ":" + psxf + "" + "\n" + "件均运费" + ":" + pjj + "");
                    setResult(5, intent);
                    finish();
                } else {
                    new Dialog_CenterQue(this, "请重新选择物流!").dialog();
                }
            } else {
                if (!zhidingwuliu.getText().toString().equals("无")) {
                    Intent intent = new Intent();
                    intent.putExtra("id", wuliuid);
                    intent.putExtra("type", wuliutype);
                    intent.putExtra("name", wuliuname);
                    if (!Utils.isEmpty(zhifutype)) {
                        // In this branch the zhifutype extra is a fixed label, not the value of
                        // zhifutype.
                        intent.putExtra("zhifutype", "月结");
                    }

                    setResult(1, intent);
                    finish();
                } else {
                    new Dialog_CenterQue(this, "请重新选择物流!").dialog();
                }
            }
        } else if (v == deleteChu) {
            // After confirmation the label is reset, wuliuid becomes "0", and savewuliuinfoHttp
            // sends that to the server.
            Dialog_Center dialog_center = new Dialog_Center(this, "确定要删除吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    zhidingwuliu.setText("指定物流:");
                    wuliuid = "0";
                    savewuliuinfoHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Builds a fresh helper bound to handlerHolder and sends customerid, wuliuid and wldzid; the
     * reply is parsed by httpwuliuinfoHttp, reached for messages 203 and 204.
     */
    private void savewuliuinfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Wuliu_List.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customerid", customerid);
        params.addQueryStringParameter("logisticsid", wuliuid);
        params.addQueryStringParameter("wldzid", wldzid);
        xhu.xutilsHttp_3(
                "account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsByCustomerID&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only reports failure: a false state shows the server's msg, while success changes nothing on
     * screen.
     */
    private void httpwuliuinfoHttp(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Returns the tapped row to the caller and closes. Rows come from list when state is 0 and
        // from listFilter when state is 1; the result code is 4 or 5 when
        // Activity_Order_Product_Select is "4" or "5", else 1, with pos echoed back if it was
        // passed in. zhifutype "1" adds a settlement label.
        currentPos = position - 1;
        if (state == 0) {
            if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("4")) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("type", list.get(currentPos).getLogisticsStr());
                intent.putExtra("name", list.get(currentPos).getLogisticsName());
                if (list.get(currentPos).getZhifutype() != null && list.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "运费月结");
                }
                // Example: shouxufeipercent "2" and carryfee_jianjun "0" give a fee line ending in
                // "2%" and a per-piece line showing the placeholder from changeData.
                intent
                        .putExtra(
                                "data",
                                "代收手续费比例"
                                        + ":"
                                        + (changeData(list.get(currentPos)
                                        .getShouxufeipercent())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getShouxufeipercent())
                                        : list.get(currentPos)
                                        .getShouxufeipercent() + "%")
                                        + ""
                                        + "\n"
                                        + "件均运费"
                                        + ":"
                                        + (changeData(
                                        list.get(currentPos).getCarryfee_jianjun())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getCarryfee_jianjun())
                                        : list.get(currentPos)
                                        .getCarryfee_jianjun() + "元"));
                setResult(4, intent);
                finish();

            } else if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("5")) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("type", list.get(currentPos).getLogisticsStr());
                intent.putExtra("name", list.get(currentPos).getLogisticsName());
                if (list.get(currentPos).getZhifutype() != null && list.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "运费月结");
                }
                intent
                        .putExtra(
                                "data",
                                "代收手续费比例"
                                        + ":"
                                        + (changeData(list.get(currentPos)
                                        .getShouxufeipercent())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getShouxufeipercent())
                                        : list.get(currentPos)
                                        .getShouxufeipercent() + "%")
                                        + ""
                                        + "\n"
                                        + "件均运费"
                                        + ":"
                                        + (changeData(
                                        list.get(currentPos).getCarryfee_jianjun())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getCarryfee_jianjun())
                                        : list.get(currentPos)
                                        .getCarryfee_jianjun() + "元"));
                setResult(5, intent);
                finish();

            } else {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("type", list.get(currentPos).getLogisticsStr());
                intent.putExtra("name", list.get(currentPos).getLogisticsName());
                if (list.get(currentPos).getZhifutype() != null && list.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "月结");
                }
                // pos is passed back only when the launching intent supplied it, so the caller can
                // tell which of its rows to update.
                if (!Utils.isEmpty(pos)) {
                    intent.putExtra("pos", pos);
                }
                setResult(1, intent);
                finish();
            }

        } else if (state == 1) {
            if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("4")) {
                Intent intent = new Intent();
                intent.putExtra("id", listFilter.get(currentPos).getId());
                intent.putExtra("type", listFilter.get(currentPos)
                        .getLogisticsStr());
                intent.putExtra("name", listFilter.get(currentPos)
                        .getLogisticsName());
                if (listFilter.get(currentPos).getZhifutype() != null && listFilter.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "运费月结");
                }
                intent
                        .putExtra(
                                "data",
                                "代收手续费比例"
                                        + ":"
                                        + (changeData(list.get(currentPos)
                                        .getShouxufeipercent())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getShouxufeipercent())
                                        : list.get(currentPos)
                                        .getShouxufeipercent() + "%")
                                        + ""
                                        + "\n"
                                        + "件均运费"
                                        + ":"
                                        + (changeData(
                                        list.get(currentPos).getCarryfee_jianjun())
                                        .equals("暂无") ? changeData(list
                                        .get(currentPos).getCarryfee_jianjun())
                                        : list.get(currentPos)
                                        .getCarryfee_jianjun() + "元"));
                intent.putExtra("data", "代收手续费比例" + ":" + list.get(currentPos).getShouxufeipercent() + "%" + "\n" + "件均运费" + ":" + list.get(currentPos).getCarryfee_jianjun() + "元");
                setResult(4, intent);
                finish();

            } else if (!Utils.isEmpty(getIntent().getStringExtra("Activity_Order_Product_Select")) && getIntent().getStringExtra("Activity_Order_Product_Select").equals("5")) {
                Intent intent = new Intent();
                intent.putExtra("id", listFilter.get(currentPos).getId());
                intent.putExtra("type", listFilter.get(currentPos)
                        .getLogisticsStr());
                intent.putExtra("name", listFilter.get(currentPos)
                        .getLogisticsName());
                if (listFilter.get(currentPos).getZhifutype() != null && listFilter.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "运费月结");
                }
                setResult(5, intent);
                finish();

            } else {
                Intent intent = new Intent();
                intent.putExtra("id", listFilter.get(currentPos).getId());
                intent.putExtra("type", listFilter.get(currentPos)
                        .getLogisticsStr());
                intent.putExtra("name", listFilter.get(currentPos)
                        .getLogisticsName());
                if (listFilter.get(currentPos).getZhifutype() != null && listFilter.get(currentPos).getZhifutype().equals("1")) {
                    intent.putExtra("zhifutype", "月结");
                }
                if (!Utils.isEmpty(pos)) {
                    intent.putExtra("pos", pos);
                }
                setResult(1, intent);
                finish();
            }

        }
    }

    /**
     * Opens the row menu for the long-pressed row; returning true consumes the long press so
     * onItemClick does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position - 1;
        dialogInit();
        return true;
    }

    /**
     * Row menu: addSort toggles the settlement flag (subtype 4 sets it, 5 clears it), deleteSort
     * hides the row after confirmation (subtype 2), and changeSort opens Activity_Wuliu_Add with
     * request code 0 so onActivityResult reloads page 1. selectSort is hidden.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {
        private TextView addSort, deleteSort, changeSort, selectSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_depart);

            addSort = (TextView) findViewById(R.id.addSort);
            deleteSort = (TextView) findViewById(R.id.deleteSort);
            changeSort = (TextView) findViewById(R.id.changeSort);
            selectSort = (TextView) findViewById(R.id.selectSort);
            addSort.setOnClickListener(this);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
            selectSort.setOnClickListener(this);

            selectSort.setVisibility(View.GONE);
            addSort.setVisibility(View.VISIBLE);
            changeSort.setText("设置备注");
            deleteSort.setText("隐藏物流");
            // The addSort label reflects the row's current zhifutype, read from list or listFilter
            // depending on state, so the same button sets or cancels the flag.
            if (state == 0) {
                if (list.get(currentPos).getZhifutype() != null && list.get(currentPos).getZhifutype().equals("1")) {
                    addSort.setText("取消运费月结");
                } else {
                    addSort.setText("设置为运费月结");
                }

            } else {
                if (listFilter.get(currentPos).getZhifutype() != null && listFilter.get(currentPos).getZhifutype().equals("1")) {
                    addSort.setText("取消运费月结");
                } else {
                    addSort.setText("设置为运费月结");
                }
            }
        }

        public void onClick(View v) {
            if (v == selectSort) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                setResult(1, intent);
                finish();
            } else if (v == changeSort) {
                Intent intent = new Intent(Activity_Wuliu_List.this,
                        Activity_Wuliu_Add.class);
                intent.putExtra("type", "wuliu");
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("value", list.get(currentPos).getName());
                startActivityForResult(intent, 0);
            } else if (v == addSort) {
                // subtype is stored before the request so hideBackInfo knows which local change to
                // apply when the reply arrives.
                if (state == 0) {
                    if (list.get(currentPos).getZhifutype() != null && list.get(currentPos).getZhifutype().equals("1")) {
                        subtype = 5;
                        hideHttp("5");
                    } else {
                        subtype = 4;
                        hideHttp("4");
                    }
                } else {
                    if (listFilter.get(currentPos).getZhifutype() != null && listFilter.get(currentPos).getZhifutype().equals("1")) {
                        subtype = 5;
                        hideHttp("5");
                    } else {
                        subtype = 4;
                        hideHttp("4");
                    }
                }

            } else if (v == deleteSort) {
                // Hiding needs a second confirmation dialog; this menu is dismissed below
                // regardless, while the confirmation stays open on its own.
                if (deleteSort.getText().toString().contains("隐藏")) {
                    Dialog_Center dialog_center = new Dialog_Center(
                            Activity_Wuliu_List.this, "确定隐藏吗？");
                    dialog_center.dialog();
                    dialog_center
                            .setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // bak is cleared so the hide request carries no note.
                                    bak = null;
                                    subtype = 2;
                                    hideHttp("2");

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }

            }
            // Every button closes the menu, including one that has only opened a confirmation or
            // another screen.
            dismiss();
        }
    }

    /**
     * Note text sent as the bak parameter by hideHttp.
     */
    private String bak;

    /**
     * Shows the row menu centred vertically and sized to 70% of the screen width, applied after
     * show(). Example: a 1080-pixel-wide screen gives 1080 * 0.7 = 756 pixels.
     */
    public void dialogInit() {
        DialogWindow dialog = new DialogWindow(this);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Double p = dm.widthPixels * 0.7;
        params.width = p.intValue();
        dialog.getWindow().setAttributes(params);
    }

    // 下啦加载回调方法
    @Override
    public void onLoadMore() {
        // loadtype 0 asks the server for page nextPage; loadtype 1 copies nextPage into
        // currentPage first, so adapterInit appends rather than clears, then reads that page from
        // the cache in task1.
        if (loadtype == 0) {
            getSortListHttp(nextPage);

        } else if (loadtype == 1) {
            currentPage = nextPage;
            new Thread(task1).start();
        }
    }

    /**
     * Runs on the main thread for every posted message; all list and view updates from workers and
     * replies pass through here.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        switch (msg.what) {
            case 20:
                // Debounced search: reads the first cached page for the new keyword, and loadtype
                // 0 sends any load-more to the server.
                nextPage = 1;
                loadtype = 0;
                new Thread(task1).start();
                break;
            // A worker thread has filled listThem; the dialog, spinner and adapter are updated
            // here because workers cannot touch views.
            case 25:
                DialogFactory.dialogDismiss(this, dialog);
                swipeRefreshLayout.setRefreshing(false);
                adapterInit();
                break;
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                DialogFactory.dialogDismiss(this, dialog);
                hideBackInfo(msg.obj.toString());
                break;
            case 203:
                DialogFactory.dialogDismiss(this, dialog);
                httpwuliuinfoHttp(msg.obj.toString());
                break;
            case 204:
                httpwuliuinfoHttp(msg.obj.toString());
                break;
            case 205:
                swipeRefreshLayout.setRefreshing(false);
                setBianDongOrder(msg.obj.toString());
                break;
            // Network failure: stops the dialog and spinner, shows the empty view only if nothing
            // is listed yet, and shows a connection message.
            case 404:
                DialogFactory.dialogDismiss(this, dialog);
                swipeRefreshLayout.setRefreshing(false);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(Activity_Wuliu_List.this, getResources()
                        .getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }

    /**
     * 提交隐藏物流或运费月结设置
     */

    private void hideHttp(String state) {
        // The parameter state ("2" hide, "4" set flag, "5" clear flag) is the request value, while
        // this.state picks whether the row id comes from list or listFilter.
        if (state.equals("2")) {
            dialog = DialogFactory.loadDialogBlack(this, "正在隐藏...");
        } else {
            dialog = DialogFactory.loadDialogBlack(this, "正在保存...");
        }
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        if (this.state == 0) {
            params.addQueryStringParameter("logisticsid", list.get(currentPos)
                    .getId());
        } else {
            params.addQueryStringParameter("logisticsid", listFilter
                    .get(currentPos).getId());
        }
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("bak", bak);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Save_logistics_bakByLogisticsid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * The server's msg is shown on success and failure alike. On success the change is applied
     * locally: subtype 2 removes the row, 4 sets zhifutype to "1", 5 sets it to "0". Example:
     * after subtype 4 the next long press on that row offers the cancel label.
     */
    private void hideBackInfo(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);
            String state = object.getString("state");
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            } else {
                if (subtype == 2) {
                    if (this.state == 0) {
                        list.remove(currentPos);
                    } else {
                        listFilter.remove(currentPos);
                    }
                    adapter.notifyDataSetChanged();
                } else if (subtype == 4) {
                    if (this.state == 0) {
                        list.get(currentPos).setZhifutype("1");
                    } else {
                        listFilter.get(currentPos).setZhifutype("1");
                    }
                    adapter.notifyDataSetChanged();
                } else if (subtype == 5) {
                    if (this.state == 0) {
                        list.get(currentPos).setZhifutype("0");
                    } else {
                        listFilter.get(currentPos).setZhifutype("0");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * Any return from request code 0, the edit screen, reloads page 1 from the server whatever the
     * result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            getSortListHttp(1);
        }
    }

    /**
     * Removes pending messages such as a queued debounce, closes the dialog, then clears ispay so
     * messages posted later by still-running workers are ignored.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        ispay = false;
        if (xhu != null) {

            xhu.httpFinish();

        }

    }

    /**
     * Runs off the main thread: stores list2 in the cache, updates the info sync record and saves
     * it, reads cache page nextPage of 15 rows for kwStr into listThem, and posts message 25.
     * panDuan picks between the two cache queries.
     */
    private Runnable task1 = new Runnable() {
        public void run() {
            if (list2.size() != 0) {
                geenDao_logisticsInfoUtils.insertMultMeizi(list2);
            }

            if (geenDao_wuliutime != null) {
                geenDao_wuliutime.setNow_time(Utils.getCurrentTime());
                geenDao_wuliutime.setComid(UserData
                        .CompanyId(Activity_Wuliu_List.this));
                if (list2.size() != 0) {
                    // The last row's updatetime becomes the sync mark sent with the next refresh.
                    geenDao_wuliutime.setTime_update(list2
                            .get(list2.size() - 1).getUpdatetime());
                }
            } else {
                // With no stored record, a new one is made with the wuliuinfo id and the current
                // time but no update mark.
                geenDao_wuliutime = new GeenDao_Time();
                geenDao_wuliutime.setId(getString(R.string.wuliuinfo));
                geenDao_wuliutime.setComid(UserData
                        .CompanyId(Activity_Wuliu_List.this));
                geenDao_wuliutime.setNow_time(Utils.getCurrentTime());
            }
            dataOrderAll_dataBase.saveTime(geenDao_wuliutime);
            if (geenDao_logisticsShuoMingUtils.panDuan()) {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List(nextPage, 15, kwStr);
                setDataToList(list3);
            } else {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List2(nextPage, 15, kwStr);
                setDataToList(list3);
            }

            Message msg = handlerHolder.obtainMessage();
            msg.what = 25;

            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Used when the change feed reports more than 200 rows: stores the change rows and reads the
     * first cached page, without saving a change-feed update time.
     */
    private Runnable task5 = new Runnable() {
        public void run() {
            if (list4.size() != 0) {
                geenDao_logisticsShuoMingUtils.insertMultMeizi(list4);
            }

            if (geenDao_logisticsShuoMingUtils.panDuan()) {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List(1, 15, kwStr);
                setDataToList(list3);
            } else {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List2(1, 15, kwStr);
                setDataToList(list3);
            }

            Message msg = handlerHolder.obtainMessage();
            msg.what = 25;

            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Used when the change feed reports 200 rows or fewer: stores the change rows, keeps the last
     * row's updatetime as the change-feed mark, saves the record, then reads the first cached
     * page.
     */
    private Runnable task6 = new Runnable() {
        public void run() {
            if (list4.size() != 0) {
                geenDao_logisticsShuoMingUtils.insertMultMeizi(list4);
                geenDao_wuliuShuomingtime.setTime_update(list4.get(
                        list4.size() - 1).getUpdatetime());
            }
            if (geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_wuliuShuomingtime);
            }
            if (geenDao_logisticsShuoMingUtils.panDuan()) {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List(1, 15, kwStr);
                setDataToList(list3);
            } else {
                ArrayList<GeenDao_LogisticsInfo> list3 = geenDao_logisticsInfoUtils
                        .findWuLiu_List2(1, 15, kwStr);
                setDataToList(list3);
            }

            Message msg = handlerHolder.obtainMessage();
            msg.what = 25;
            handlerHolder.sendMessage(msg);
        }
    };

    /**
     * 获取物流变动
     *
     * @param state1
     */
    private void getWuliuBianDong(String state1, int maxid) {
        // Requests one page of 15 change-feed rows since wuliubiandongupdatetime; tyids goes in
        // the body while the other values are query parameters. The reply is parsed by
        // setBianDongOrder.
        currentPage = maxid;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("updatetime", wuliubiandongupdatetime);
        params.addBodyParameter("tyids", state1);
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp_5(
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the change-feed reply. The sync record is created with the wuliubiandong id if none
     * exists and stamped with the interface name and current time; then task5 runs after
     * wuliuBiandongnfoSave when count exceeds 200, otherwise task6 runs.
     */
    private void setBianDongOrder(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(Activity_Wuliu_List.this,
                        object.getString("msg"));
                return;
            }
            JSONObject dataObject = object.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_LogisticsInfoShuoMing>>() {
            }.getType();
            list4 = (ArrayList) new Gson().fromJson(
                    dataObject.getString("detail"), type);
            String count = dataObject.getString("count");

            if (geenDao_wuliuShuomingtime == null) {
                geenDao_wuliuShuomingtime = new GeenDao_Time();
                geenDao_wuliuShuomingtime.setId(getString(R.string.wuliubiandong));
                geenDao_wuliuShuomingtime.setComid(UserData
                        .CompanyId(Activity_Wuliu_List.this));
            }
            geenDao_wuliuShuomingtime
                    .setJiekou("GetCacheInfo_Logisticsdetail_com");
            geenDao_wuliuShuomingtime.setNow_time(Utils.getCurrentTime());
            if (Integer.parseInt(count) > 200) {
                dataOrderAll_dataBase.wuliuBiandongnfoSave();
                new Thread(task5).start();
            } else {
                new Thread(task6).start();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 将database中查询出的数据转换为列表数据
     *
     * @param list
     */
    private void setDataToList(ArrayList<GeenDao_LogisticsInfo> list) {

        // Copies each cached row into a new Entity_Client in listThem; a null input leaves
        // listThem empty, so adapterInit then shows the empty view on page 1.
        listThem.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GeenDao_LogisticsInfo meizi = list.get(i);
                entity_client = new Entity_Client();
                entity_client.setId(meizi.getId());
                entity_client.setLogisticsName(meizi.getLogisticsName());
                entity_client.setLogisticsStr(meizi.getLogisticsStr());
                entity_client.setHeadimg(meizi.getHeadimg());
                entity_client.setCarryfee_jianjun(meizi.getCarryfee_jianjun());
                entity_client.setBak(meizi.getBak());
                entity_client.setZhifutype(meizi.getZhifutype());
                entity_client.setShouxufeipercent(meizi.getShouxufeipercent());
                listThem.add(entity_client);
            }
        }
    }
}
