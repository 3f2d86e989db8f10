/*
 * Shows the logistics orders awaiting collection for one logistics company, lets the user tick
 * rows while a running count and amount are kept, and hands the ticked rows to a collection
 * screen. On start, getIntentData reads a stored time record on a pool thread. A recent record
 * means the first page is read from the local database; otherwise getOrder asks the server.
 * httpBackInfo stores server rows locally, then fills listtemp either from the response or from
 * the database. Every path posts message 20 through handlerHolder, and handlerMessage then runs
 * adapterInit to merge listtemp into the adapter's list. monIsload decides whether later pages
 * come from the network or the database.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.UrlUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.Save_XunYou_TongOrBo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_Logistics_PLSK extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private RecyclerView recyclerView;
    private Adapter_Cashier_PLSK adapter;
    /**
     * Backing list of the adapter, which wraps this same object; adapterInit clears it for page 1
     * and appends each loaded batch.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    /**
     * Latest batch, replaced by setDataToList on every load and appended to list by adapterInit.
     */
    private ArrayList<Entity_Cashier> listtemp = new ArrayList<>();
    /**
     * Raw rows from the last server response, parsed in httpBackInfo before they are written to
     * the local database.
     */
    private ArrayList<GeenDao_LogisticsOrder> listorder = new ArrayList<>();
    private TextView text1, text2, save, nodata;
    private LinearLayout layout1, searchLayout;
    private ImageView imgSearch, back;
    private Dialog dialog;
    /**
     * src, logistics and logid come from the intent extras, and comid from UserData; logid is sent
     * as tyids and also filters the local queries.
     */
    private String sxftype = "1", comid, src, logistics, logid;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * currentPage is the page being loaded; nextPage is recomputed by adapterInit from the list
     * size and used by load-more.
     */
    private int currentPage = 1, nextPage;
    /**
     * monIsload "1" makes load-more request the next page from the server; any other value ("0" or
     * "2") reads it from the local database. money is the running total of ticked rows as a
     * string, changed only through Utils.add and Utils.sub.
     */
    private String kwStr = "", monIsload = "0", money = "";
    private EditText searchEdit;
    /**
     * Number of ticked rows, raised or lowered by each row click.
     */
    private int count = 0;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TextView titlename;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages that still arrive afterwards.
     */
    private boolean ispay = true;
    /**
     * Sent as updatetime; set to "0" when no stored time_update exists or the stored data is
     * treated as stale.
     */
    private String order_updatetime;

    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private int clickpos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Save_XunYou_TongOrBo save_xunYou_tongOrBo = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Fragment_Search_FileText fragSearch = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated header layout is kept in view; the search bar is looked up in it and it is
        // handed to Fragment_Search_FileText.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titlename = (TextView) findViewById(R.id.titleName);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        nodata = (TextView) findViewById(R.id.noData);
        save = (TextView) findViewById(R.id.save);
        // The search bar views are found in the inflated header view, while the other views are
        // found through the activity.
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        searchEdit.setHint("请输入物流单号、订单号、收货人");

        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manger);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Lets the recycled pool hold up to 22 views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter wraps list itself, so later changes to list show once setNewData is called.
        adapter = new Adapter_Cashier_PLSK(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);


        imgSearch.setVisibility(View.VISIBLE);
        save.setText("收款");
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        fragSearch = new Fragment_Search_FileText(view, this);
        // A keyword submitted through the search fragment reloads page 1 from the server behind a
        // loading dialog.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_PLSK.this, getResources().getString(R.string.isloading));
                getOrder(1);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each edit cancels the pending message 21 and schedules a new one 400
                // ms later, so typing "abc" quickly runs only one search, 400 ms after the last
                // key.
                if (handlerHolder.hasMessages(21)) {
                    handlerHolder.removeMessages(21);
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessageDelayed(message, 400);
            }
        });

        // Callback for UrlUtils.getHttpBack. Success is parsed directly by httpBackInfo. Failure
        // posts 404, which shows the no-network toast.
        save_xunYou_tongOrBo = new Save_XunYou_TongOrBo() {
            @Override
            public void success(String result) {
                httpBackInfo(result);
            }

            @Override
            public void failure() {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }
        };
    }

    @Override
    protected void initDate() {
        // Created before getIntentData, because its background task posts to this handler.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // Pool threads run the local database reads in getIntentData, in the debounced search and
        // in load-more.
        executorService = Executors.newCachedThreadPool();

        getIntentData();

        xhu = new XutilsHttpUtil(this, handlerHolder);

        swipeRefreshInit();
    }

    private void getIntentData() {
        // logistics is read below without a null check, so callers have to pass it along with
        // logid.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            logistics = bundle.getString("logistics");
            logid = bundle.getString("logid");
        }

        // A name "X" becomes "X物流应收款", while "X物流" only gets "应收款" appended, so the word is never
        // doubled.
        if (logistics.contains("物流")) {
            titlename.setText(logistics + "应收款");
        } else {
            titlename.setText(logistics + "物流应收款");
        }

        comid = UserData.CompanyId(this);

        // This dialog is dismissed by handlerMessage when the next message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The time record is looked up by the numeric id held in R.string.wuliudingdan;
                // httpBackInfo saves under the same id.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.wuliudingdan)));
                if (geenDao_time != null) {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        order_updatetime = geenDao_time.getTime_update();
                    } else {
                        order_updatetime = "0";
                    }
                    // A stored time_out_duominuo less than 15 away from now, as measured by
                    // Utils.differ_time, means the local data is used: page 1 comes from the
                    // database and monIsload "0" keeps later pages local. Otherwise updatetime is
                    // reset to "0" and page 1 is requested from the server.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        monIsload = "0";
                        // This local variable shadows the listorder field, so the server rows held
                        // in the field are not replaced.
                        ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.findOrderBylogidShouKuan(kwStr, logid, currentPage);
                        listtemp = geenDao_logisticsOrderUtils.setDataToList(Activity_Cashier_Logistics_PLSK.this, listorder, listtemp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        order_updatetime = "0";
                        getOrder(1);
                    }
                } else {
                    order_updatetime = "0";
                    getOrder(1);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
            // Closing the search bar clears the text, which also schedules message 21. Because
            // kwStr is set to "" before that message runs, it finds the text equal to kwStr and
            // starts no database search, so only the server reload of page 1 runs.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                kwStr = "";
                Utils.hideInput(this, view);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getOrder(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == save) {
            // Collects the ticked rows of list; the collection screen opens even when nothing is
            // ticked.
            ArrayList<Entity_Cashier> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    list1.add(list.get(i));
                }
            }
            Intent intent = new Intent(this, Activity_Cashier_Logistics_PLSK_Act.class);
            // Passed as a Serializable ArrayList, so every Entity_Cashier in it has to be
            // serializable at runtime.
            intent.putExtra("list", list1);
            intent.putExtra("wuliuname", logistics);
            // Request code 0 is the case handled in onActivityResult.
            startActivityForResult(intent, 0);
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh requests page 1 from the server again, keeping the current kwStr
                // and order_updatetime.
                getOrder(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first visible child is 0 or more only when the list is scrolled
                // to its start, so pull-to-refresh is enabled only there.
                int firstVisibleItem = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    firstVisibleItem = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled((firstVisibleItem >= 0));
            }
        });
    }


    /*
     * 请求网络数据（每页15条）
     * page:页码
     */
    private void getOrder(int page) {
        // Set first, because httpBackInfo checks it before calling wuliudanSave and adapterInit
        // checks it before clearing the list.
        currentPage = page;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", comid);//公司id
        params.put("tyids", logid);//物流id
        params.put("id_type", "1");
        params.put("isprinted", "100");
        params.put("ischeck", "1");//1:审核通过,0:未审核
        params.put("type2", "0");
        params.put("isdsyd", "0");
        params.put("kw", kwStr);//关键字：默认空
        params.put("churuku_state", "0");
        // maxid carries the page number, starting at 1, not a record id.
        params.put("maxid", currentPage + "");//当前页码
        params.put("fcount", "15");//每页条数
        params.put("updatetime", order_updatetime);//上次更新时间
        // The reply reaches save_xunYou_tongOrBo, whose success path parses it with httpBackInfo.
        UrlUtils.getHttpBack("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_SendinfoMultiple&", this, params, save_xunYou_tongOrBo);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // When state is "false", the server message is shown as a toast and no message is
            // posted, so the list stays as it was.
            if (jsonObject.getString("state").equals("false")) {
                final String msg = jsonObject.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(Activity_Cashier_Logistics_PLSK.this, msg);
                    }
                });
                return;
            }
            final JSONObject jsonObject_data = jsonObject.getJSONObject("data");
            int count_all = jsonObject_data.getInt("count");//订单总数（机打）
            int count_duominuo = jsonObject_data.getInt("count_domino");//订单总数（多米诺）
            Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
            }.getType();
            listorder = new Gson().fromJson(jsonObject_data.getString("detail"), type);
            // Every non-empty response is written to the local database, and the branches below
            // may read those rows back.
            if (listorder.size() != 0) {
                geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), listorder);
            }
            // If count exceeds count_domino (for example 40 against 25), the response rows
            // themselves become the page, and later pages also come from the server. Page 1
            // additionally calls wuliudanSave. Otherwise (for example 25 against 25) the time
            // record is updated and the page is read back from the local database with the current
            // keyword.
            if (count_all > count_duominuo) {
                monIsload = "1";
                listtemp = geenDao_logisticsOrderUtils.setDataToList(this, listorder, listtemp);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
                if (currentPage == 1) {
                    dataOrderAll_dataBase.wuliudanSave();
                }
            } else {
                monIsload = "0";
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.wuliudingdan)));
                // On the first sync no record exists yet, so one is created with the shared id and
                // the current time as now_time.
                if (geenDao_time == null) {
                    geenDao_time = new GeenDao_Time();
                    geenDao_time.setId(getString(R.string.wuliudingdan));
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                }
                geenDao_time.setComid(comid);
                if (listorder.size() != 0) {
                    // The last row's updatetime becomes time_update, which getIntentData reads
                    // back as order_updatetime.
                    geenDao_time.setTime_update(listorder.get(listorder.size() - 1).getUpdatetime());
                }

                if (geenDao_timeUtils != null) {
                    // Stamping time_out_duominuo with now starts the 15 window that getIntentData
                    // checks before using local data.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
                ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.findOrderBylogidShouKuan(kwStr, logid, currentPage);
                listtemp = geenDao_logisticsOrderUtils.setDataToList(Activity_Cashier_Logistics_PLSK.this, listorder, listtemp);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception k) {
            System.out.println(k.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the position minus one for AdapterView clicks; rows of the RecyclerView report
        // through the adapter listeners instead.
        clickpos = i - 1;
    }

    private void textCount() {
        layout1.setVisibility(View.VISIBLE);
        // With no ticked rows the amount shows as 0 regardless of the money string; otherwise the
        // accumulated money is shown.
        if (count == 0) {
            text1.setText("已选:0个");
            text2.setText("应收:0元");
            text1.setVisibility(View.VISIBLE);
        } else {
            text2.setText("应收:" + money + "元");
            text1.setText("已选:" + count + "个");
            text1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without a result intent changes nothing. With one, request 0 sets result code
        // 0 and closes this screen as well.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {//收款
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a debounced search that has not run yet.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // Every handled message first dismisses the loading dialog and stops the refresh spinner,
        // including the search message 21.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // 刷新结束
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 21://搜索框内容改变
                    // Any change of the text, longer or shorter (e.g. "abc" to "ab" or ""), triggers a
                    // local database search.
                    if (!searchEdit.getText().toString().equals(kwStr)) {
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The text is read again on the pool thread, so it reflects the
                                // field at that moment rather than when the message was posted.
                                getdataFromDB(searchEdit.getText().toString());
                            }
                        });
                    } else {
                        // Unchanged text only stores the trimmed keyword, which getdataFromDB
                        // itself does not trim.
                        kwStr = searchEdit.getText().toString().trim();
                    }
                    break;
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(Activity_Cashier_Logistics_PLSK.this, dialog);
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // Message 200 carries a response body in obj and goes through the same parser
                    // as the HTTP callback.
                    httpBackInfo(message.obj.toString());
                    break;
                case 202:
                    break;
            }
        }
    }

    //kwStr:关键词
    private void getdataFromDB(final String kwStr) {
        // Restarts paging at 1 and sets monIsload "2", so load-more continues from the local
        // database with this keyword.
        this.kwStr = kwStr;
        currentPage = 1;
        nextPage = 1;
        monIsload = "2";
        ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.findOrderBylogidShouKuan(this.kwStr, logid, currentPage);
        listtemp = geenDao_logisticsOrderUtils.setDataToList(this, listorder, listtemp);
        Message message = handlerHolder.obtainMessage();
        message.what = 20;
        handlerHolder.sendMessage(message);
    }

    private void adapterInit() {
        // Page 1 replaces the list; any other page appends to it.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listtemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch of fewer than 15 rows means no further page; exactly 15 allows another
            // load-more.
            if (listtemp.size() < 15) {
                adapter.loadMoreEnd();//加载更多结束
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: 30 rows gives ceil(30/15)+1 = 3, and 32 rows gives ceil(2.13)+1 = 4, so a short
        // last page is requested again under the next number.
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;//每页取15条数据(页码从一开始)
    }

    class Adapter_Cashier_PLSK extends BaseQuickAdapter<Entity_Cashier, BaseViewHolder> {
        public Adapter_Cashier_PLSK(@Nullable List<Entity_Cashier> data) {
            super(R.layout.adapter_batch_receivables, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Cashier item) {
            // For the payment type "扣付" the receivable is the agency price minus the freight,
            // otherwise the agency price; the row click applies the same rule, so the shown amount
            // matches what is added to the total.
            helper.setText(R.id.text1, "物流单号:" + item.getExpressnum())
                    .setText(R.id.text3, "收货件数:" + item.getCheckjian() + "件")
                    .setText(R.id.text5, "运费:" + item.getCarryfee() + "元")
                    .setText(R.id.text7, "代收金额:" + item.getAgencyprice() + "元")
                    .setText(R.id.text2, "订单号:" + item.getOrdernum())
                    .setText(R.id.text4, "收货人:" + item.getTakeuser())
                    .setText(R.id.text6, "支付方式:" + item.getPaytype())
                    .setText(R.id.text8, "应收金额:" + (item.getPaytype().equals("扣付") ? Utils.sub(item.getAgencyprice(), item.getCarryfee()) : item.getAgencyprice()) + "元")
                    .setText(R.id.text9, "发货日期:" + item.getSenddate_real())
                    .setText(R.id.text10, "代收装订号:" + (Utils.isEmpty(item.getCount_print()) ? "暂未装订" : item.getCount_print()))
                    .setGone(R.id.layout1, true);
            // The checkbox drawable follows isCheck, which the row click toggles.
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.select, R.drawable.img_checkbox_check);
            } else {
                helper.setBackgroundRes(R.id.select, R.drawable.img_checkbox_uncheck);
            }
        }
    }

    /**
     * Sets the load-more view, starts load-more 5 rows before the end, and installs the load-more
     * and click listeners; the load-more listener is bound to recyclerView.
     */
    private void setAdapterSetting() {
        //load更多的样式
        adapter.setLoadMoreView(new CustomLoadMoreView());
        //预加载值
        adapter.setPreLoadNumber(5);
        //加载更多时的监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a server-driven page 1 with 15 rows, nextPage is 2, so page 2 is
                // requested from the server; otherwise page 2 is read from the database on a pool
                // thread.
                if (monIsload.equals("1")) {//从网络请求下一页
                    currentPage = nextPage;
                    getOrder(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set to nextPage before the query, so adapterInit
                            // appends the batch instead of clearing the list.
                            currentPage = nextPage;
                            ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.findOrderBylogidShouKuan(kwStr, logid, nextPage);
                            listtemp = geenDao_logisticsOrderUtils.setDataToList(Activity_Cashier_Logistics_PLSK.this, listorder, listtemp);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);

        //设置item的长、短按事件监听
        //空白区域长、短按无效
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records the position; returning true consumes the long press, so no click
                // follows.
                clickpos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the row and adjusts count and the total by the row's receivable.
                // Example: a total of 100 plus a "扣付" row with agency price 50 and freight 10
                // gives 140, and unticking that row returns it to 100.
                clickpos = position;
                String money;
                if (list.get(position).getPaytype().equals("扣付")) {
                    money = Utils.sub(list.get(position).getAgencyprice(), list.get(position).getCarryfee());//扣付：代收金额减去运费
                } else {
                    money = list.get(position).getAgencyprice();
                }

                if (list.get(position).isCheck()) {
                    list.get(position).setCheck(false);
                    count--;
                    Activity_Cashier_Logistics_PLSK.this.money = Utils.sub(Activity_Cashier_Logistics_PLSK.this.money, money);
                } else {
                    list.get(position).setCheck(true);
                    count++;
                    Activity_Cashier_Logistics_PLSK.this.money = Utils.add(Activity_Cashier_Logistics_PLSK.this.money, money);
                }
                textCount();
                // Redraws the rows so the changed checkbox shows.
                adapter.setNewData(list);
            }
        });
        //子view点击时记录位置
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view clicks only record the position.
                clickpos = position;
            }
        });
    }

}
