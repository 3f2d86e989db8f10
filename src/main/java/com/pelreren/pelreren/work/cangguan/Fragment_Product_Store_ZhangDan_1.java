/*
 * Shows the stock movements of one product as a paged list, together with a header row of that
 * product's period totals. Outbound rows are shown when ftype is "1" and inbound rows otherwise.
 * Rows are fetched from the server, stored in the local table through GeenDao_KuCunBianDongUtils,
 * and then read back a page at a time. The rows come from the server for a month or for the range
 * set by the two time pickers, and the local table alone is used when the stored time record is
 * recent enough. Background work runs on a cached thread pool or in the HTTP callbacks and reports
 * through handlerHolder with message codes 20 (rows ready), 200 (header ready) and 404 (failure).
 * handlerMessage applies these messages to the shared fields list, listThem, currentPage, nextPage
 * and monIsload. onCreateView must call findById, click and otherInit in that order, because the
 * header view is attached to the adapter that click creates.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Activity_SeeOrder_ByData;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Product_Store_ZhangDan_1 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private TextView text10, text9, text7, text8, text5, text6, text4, text3, text2, text1;
    private Dialog dialog;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page counters: currentPage is the page being shown or requested, and page 1 makes
     * adapterInit replace the list instead of appending to it.
     */
    private int page = 1;
    private int currentPage = 1;
    /**
     * Rows per page, used for both the server request and local queries. A delivered page smaller
     * than this ends load-more.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Next page to load, recomputed by adapterInit from the number of rows already shown.
     */
    private int nextPage = 1;
    private XutilsHttpUtil xhu = null;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    /**
     * order_updatetime is sent as "updatetime" and comes from the time record's time_update, or
     * "0" when there is none.
     */
    private String parentid, parentname, order_updatetime;
    /**
     * month comes from the fragment arguments. smonth and emonth are the start and end of the
     * requested range and equal month unless month is "zidingyi".
     */
    private String month = "";
    private String smonth = "";
    private String emonth = "";
    /**
     * "1" sends load-more requests to the server for the next page, and "0" reads that page from
     * the local table. getListHttp sets it from the server's counts.
     */
    private String monIsload = "0";
    private String count_jb = "";
    private String comid = "";
    private RequestParams params;
    private int currentPos;
    private Entity_Product_ExtendsGeen entity_product_extendsGeen = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * listThem holds the rows of the latest page and list holds every row shown, which is also the
     * adapter's backing list.
     */
    private ArrayList<GeenDao_KuCunBianDong> listThem = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores anything delivered after the fragment is
     * gone.
     */
    private boolean ispay = true;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    private LinearLayout layoutTime, layout1;
    private TextView text1time;
    private TextView text2time;
    /**
     * "1" or "2" depending on which picker opened the time selector, so that timeOut knows which
     * field to update.
     */
    private String timeType;
    private TimeSelect timeSelect;
    private TextView titleName;
    private GeenDao_ProductLibary geenDao_productLibary = null;
    /**
     * Header records from getTitleChangeData. The first element is rendered when message 200
     * arrives.
     */
    private ArrayList<GeenDao_ProductLibary> list15 = null;
    private String httpType,ftype,src;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view hierarchy reuses it and the set-up below
        // runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }

    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        // Sets up the list, its adapter and the time picker. It must run before otherInit, which
        // adds the header to the adapter created here.
        final ScrollSpeedLinearLayoutManger linearManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String str) {
                //判断1在2 之前
                if (timeType.equals("1")) {
                    // A new start month is checked against the current end month with
                    // Utils.dateLongYM. A positive result shows a toast and returns, so the field
                    // and the range stay as they were and nothing is loaded.
                    if (Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), str)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    } else {
                        // On acceptance the text is updated first and both fields are then copied
                        // into smonth and emonth, so the request uses the full new range.
                        text1time.setText(str);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        // The dialog is replaced so that the handler dismisses this one when the
                        // reload finishes or fails.
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    }
                } else {
                    // A new end month is checked against the start month, and a negative result
                    // rejects it in the same way.
                    if (Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), str)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    } else {
                        text2time.setText(str);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    }
                }
                // Only an accepted pick reaches this reload of page 1.
                getListHttp(1);
            }
        });
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh work runs on the thread pool because it reads the local time record
                // before the request is made.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Outside "zidingyi" mode the header totals are re-requested as well.
                        // Their result arrives separately as message 200.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // The time record's id is the R.string.kucun resource parsed as a long.
                        // getListHttp writes the same id, so this reads back the last stored
                        // update time.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                        if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = "0";
                        } else {
                            order_updatetime = geenDao_time.getTime_update();
                        }
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
                            // Month mode resets both page counters so that the reloaded page
                            // replaces the list.
                            currentPage = page = 1;
                            getListHttp(1);
                        }
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first visible row's top is at or below
                // the list's top edge. When the list is scrolled down, a downward drag scrolls the
                // list instead of triggering a refresh.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Creates the helpers and thread pool, reads the arguments and starts the first load. The
     * arguments must supply "month" and "ftype", and also "data", because the header and rows
     * dereference the product.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_product_extendsGeen = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
            geenDao_productLibary = (GeenDao_ProductLibary) bundle.getSerializable("data2");
            month = bundle.getString("month");//传过来zidingyi 要做特殊处理
            ftype = bundle.getString("ftype");
        }
        if (entity_product_extendsGeen != null) {
            parentid = entity_product_extendsGeen.getGeenDao_product().getId();
            parentname = entity_product_extendsGeen.getGeenDao_product().getName();
        }
        comid = UserData.CompanyId(getContext());
        addHeadView();
        // "zidingyi" shows the picker row and starts both ends of the range at the month before
        // the current one. The first page is read from the local table only, without a request.
        if (month.equals("zidingyi")) {
            smonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            emonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
             executorService.execute(new Runnable() {
                 @Override
                 public void run() {
                     //设置数据
                     ArrayList<GeenDao_KuCunBianDong> data=geenDao_kuCunBianDongUtils.find_orderBydateAndCUSTOMERID(ftype,parentid,
                             smonth, emonth, page, MAX_LOAD_COUNT);
                     // The rows are placed in the shared listThem and message 20 carries no
                     // object. handlerMessage then uses listThem with currentPage still at 1, so
                     // the list is replaced.
                     listThem.clear();
                     listThem.addAll(data);
                     Message message = handlerHolder.obtainMessage();
                     message.what = 20;
                     handlerHolder.sendMessage(message);
                 }
             });

        } else {
            // Any other month value is a single month, so it is used as both ends of the range.
            smonth = month;
            emonth = month;
            page = currentPage = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = geenDao_time.getTime_update();
                        } else {
                            order_updatetime = "0";
                        }
                        // The local table is used only when the record has a time_out_duominuo
                        // value and Utils.differ_time from it to now is under 15. Otherwise, and
                        // when no record exists, the page is requested from the server.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            //查询数据据本地
                            ArrayList<GeenDao_KuCunBianDong> data = geenDao_kuCunBianDongUtils.find_orderBydateAndCUSTOMERID(ftype,parentid,
                                    smonth, emonth, page, MAX_LOAD_COUNT);
                            listThem.clear();
                            listThem.addAll(data);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getListHttp(1);
                        }
                    } else {
                        getListHttp(1);
                    }
                }
            });
        }
    }

    /**
     * Requests one page for the current range and updates both the local table and the shared list
     * state. The shown rows reach handlerMessage only through message 20, and failures arrive as
     * 404.
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("updatetime", order_updatetime);
        map.put("productid", parentid);
        map.put("kw", "");
        map.put("type_dj", "100");
        map.put("state_dj", "100");
        // ftype "1" sends churukutype "2" and every other ftype sends "1". This matches the
        // outbound and inbound labels that the adapter picks from ftype.
        if (ftype.equals("1")) {
            map.put("churukutype", "2");
        } else {
            map.put("churukutype", "1");
        }
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        map.put("ischeck","1");
        // The maxid key carries the page number, and fcount carries the page size.
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String responseInfo = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            // A "false" state shows the server message and clears the loading
                            // dialog and spinner. No message 20 is
                            // posted, so the list is left as it was.
                            if (jsonObject.getString("state").equals("false")) {
                                final String msg = jsonObject.getString("msg");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(getActivity(), msg);
                                        swipeRefreshLayout.setRefreshing(false);
                                        DialogFactory.dialogDismiss(getActivity(), dialog);
                                    }
                                });
                                return;
                            }
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            // A count above count_domino marks more data on the server. The parsed
                            // page is shown as it arrived and monIsload becomes "1", so the next
                            // load-more goes to the server.
                            if (dataObj.getInt("count") > dataObj.getInt("count_domino")) {
                                final String detail = dataObj.getString("detail");
                                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                                }.getType();
                                // Gson builds an ArrayList for a List type, which is why the
                                // result fits the ArrayList field. The parsed rows are also
                                // written into the local table.
                                listThem = new Gson().fromJson(detail, type);
                                monIsload = "1";//有更多数据去改变这个状态
                                //增加到表
                                if (listThem.size() != 0) {
                                    geenDao_kuCunBianDongUtils.insertMultMeizi(listThem);
                                }
                                //设置数据
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                                // kucunInfoSave is called only on the first page of a request.
                                if (Fragment_Product_Store_ZhangDan_1.this.currentPage == 1) {
                                    //置状态量 最新的时间戳
                                    dataOrderAll_dataBase.kucunInfoSave();
                                }
                            } else {
                                // Otherwise the server has nothing more. The rows are stored, the
                                // time record is updated, and the page is read back from the local
                                // table, so the display matches what is stored.
                                final String detail = dataObj.getString("detail");
                                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                                }.getType();
                                listThem = new Gson().fromJson(detail, type);
                                //修改表的状态量
                                monIsload = "0";//没有更多数据去改变这个状态
                                //增加到表
                                if (listThem.size() != 0) {
                                    geenDao_kuCunBianDongUtils.insertMultMeizi(listThem);
                                }
                                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                                // A missing time record is created under the same R.string.kucun
                                // id that refresh and otherInit look up.
                                if (geenDao_time == null) {
                                    geenDao_time = new GeenDao_Time();
                                    geenDao_time.setId(getString(R.string.kucun));
                                    geenDao_time.setNow_time(Utils.getCurrentTime());
                                }
                                geenDao_time.setComid(comid);
                                if (listThem.size() != 0) {
                                    // The last row's updatetime becomes time_update. Refresh and
                                    // otherInit read it into order_updatetime for the next
                                    // request. An empty page keeps the old value.
                                    geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                                }
                                if (geenDao_timeUtils != null) {
                                    // Stamping time_out_duominuo with the current time is what
                                    // lets otherInit use the local table on the next open, through
                                    // its differ_time check.
                                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                    dataOrderAll_dataBase.saveTime(geenDao_time);
                                }
                                // listThem is emptied and refilled with the page read from the
                                // local table for the same range and the current page number.
                                listThem.clear();
                                //查询数据据本地
                                ArrayList<GeenDao_KuCunBianDong> data = geenDao_kuCunBianDongUtils.find_orderBydateAndCUSTOMERID(ftype,parentid,
                                        smonth, emonth, Fragment_Product_Store_ZhangDan_1.this.currentPage, MAX_LOAD_COUNT);
                                listThem.addAll(data);

                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            // Parse or database errors are printed and reported to the handler
                            // as a failed request.
                            System.out.println(e.toString());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Records which picker was tapped before opening the selector, and timeOut reads it later.
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * Applies the latest page in listThem to the adapter. Page 1 replaces the list and any later
     * page appends to it. With 15 rows delivered load-more stays available, while 7 rows mark the
     * end. An empty list shows the no-data view instead.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();//将不会再次触发loadMore事件
            } else {
                adapter.loadMoreComplete();
            }
        }
        // nextPage is one more than the number of pages the current rows fill. 15 rows give
        // ceil(1.0)+1 = 2, 20 rows give ceil(1.33)+1 = 3, and an empty list gives 1.
        nextPage = (int) Math.ceil(list.size() / (MAX_LOAD_COUNT * 1.0)) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result Intent with resultCode 0 shows the spinner and reloads page 1.
        // The spinner is started through post so that it runs after the layout is ready.
        if (data != null) {
            if (resultCode == 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared. A message that is still delivered
        // after this is ignored by handlerMessage.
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
        if (!ispay) return;
        switch (message.what) {
            case 20:
                // Local load-more sends its page and rows in the message. Other senders leave obj
                // null and rely on the listThem and currentPage fields they set before posting.
                if (message.obj != null) {
                    currentPage = message.arg1;
                    listThem = (ArrayList<GeenDao_KuCunBianDong>) message.obj;
                }
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);
                break;
            // Message 200 comes from getTitleChangeData, which posts it only after list15 has at
            // least one record.
            case 200:
                //设置头部数据
                setHeadData(list15.get(0));
                break;

            case 404:
                // On failure the rows already shown are kept, and the no-data view appears only
                // when nothing is shown.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
        }
    }

    /**
     * Renders each movement row in the same layout that addHeadView inflates for the header. Only
     * the date, type label, quantity with the product's unit1, and document number are shown, and
     * the other text fields are hidden.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_KuCunBianDong, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_KuCunBianDong> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_KuCunBianDong item) {
            // When ftype is "1", every row is labelled as a sale with an outbound quantity.
            // Otherwise the label comes from the row's type_dj through getType, and the quantity
            // is shown as inbound.
            if (ftype.equals("1")) {
                helper.setGone(R.id.text10, false)
                        .setGone(R.id.text9, false)
                        .setGone(R.id.text7, false)
                        .setGone(R.id.text8, false)
                        .setGone(R.id.text6, false)
                        .setGone(R.id.text5, false)
                        .setGone(R.id.img, true)
                        .setText(R.id.text1, item.getCreatedate())
                        .setText(R.id.text2, "销售")
                        .setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue))
                        .setText(R.id.text4, "出库:" + getAllCount(item) + entity_product_extendsGeen.getGeenDao_product().getUnit1())
                        .setText(R.id.text3, "单号:" + item.getNum_dj());
            } else {
                helper.setGone(R.id.text10, false)
                        .setGone(R.id.text9, false)
                        .setGone(R.id.text7, false)
                        .setGone(R.id.text8, false)
                        .setGone(R.id.text6, false)
                        .setGone(R.id.text5, false)
                        .setGone(R.id.img, true)
                        .setText(R.id.text1, item.getCreatedate())
                        .setText(R.id.text2, getType(item.getType_dj() + ""))
                        .setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue))
                        .setText(R.id.text4, "入库:" + getAllCount(item) + entity_product_extendsGeen.getGeenDao_product().getUnit1())
                        .setText(R.id.text3, "单号:" + item.getNum_dj());
            }

        }

        /**
         * Maps the type_dj codes "1", "3" and "0" to their labels, and any other code to an empty
         * label.
         */
        private String getType(String type) {
            if (type.equals("1")) {
                return "采购";
            } else if (type.equals("3")) {
                return "生产";
            } else if (type.equals("0")) {
                return "销售";
            }
            return "";
        }

        //获取总入库或者出库总数
        private String getAllCount(GeenDao_KuCunBianDong item) {
            // Converts the row to a map with Utils.objToMap and adds the fields l1 to l72. Every
            // one of them must be present with a numeric string, or toString or parseFloat throws.
            // The sign is dropped, so values -4 and -6 give 10, which is then formatted by the
            // Utils helpers.
            float count = 0f;
            if (item != null) {
                Map<String, Object> map = Utils.objToMap(item);
                for (int a = 1; a < 73; a++) {
                    String s = map.get("l" + a).toString();
                    if (Float.parseFloat(s) != 0f) {
                        count = count + Float.parseFloat(s);
                    }
                }
            }
            return Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(count)) + "");
        }
    }

    /**
     * Sets up paging and taps on the adapter. Load-more is requested before the end of the list is
     * reached, according to the preload count.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A server with more data is asked for nextPage, and otherwise that page is read
                // from the local table.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The page and rows are handed to the UI thread, which moves
                            // currentPage off 1 so adapterInit appends rather than replaces.
                            final int loadPage = nextPage;
                            ArrayList<GeenDao_KuCunBianDong> data = geenDao_kuCunBianDongUtils.find_orderBydateAndCUSTOMERID(ftype,parentid,
                                    smonth, emonth, loadPage, MAX_LOAD_COUNT);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.arg1 = loadPage;
                            message.obj = data;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only records the position and returns true, so it is consumed and
                // no click follows.
                currentPos = position;
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // type_dj 0 opens the order view with orderid, and the src value depends on ftype.
                // Codes 1 and 3 open Activity_Product_ChuRuKu_ByNum with the document number and
                // product details. Any other code does nothing.
                if (list.get(currentPos).getType_dj() == 0) {
                    //查看订单
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                    if (ftype.equals("1")){
                        intent.putExtra("src","cangguanorder");
                    }else {
                        intent.putExtra("src","cangguanrukuorder");
                    }
                    intent.putExtra("orderid", list.get(currentPos).getId_dj()+"");
                    startActivity(intent);
                } else if (list.get(currentPos).getType_dj() == 1) {
                    Intent intent = new Intent(getContext(), Activity_Product_ChuRuKu_ByNum.class);
                    intent.putExtra("ftype", entity_product_extendsGeen.getGeenDao_product().getFtype());
                    intent.putExtra("content", "采购入库");
                    intent.putExtra("flag", "1");
                    intent.putExtra("num", list.get(currentPos).getNum_dj());
                    intent.putExtra("proid", entity_product_extendsGeen.getGeenDao_product().getId());
                    intent.putExtra("proname", entity_product_extendsGeen.getGeenDao_product().getName());
                    startActivity(intent);
                } else if (list.get(currentPos).getType_dj() == 3) {
                    Intent intent = new Intent(getContext(), Activity_Product_ChuRuKu_ByNum.class);
                    intent.putExtra("ftype", entity_product_extendsGeen.getGeenDao_product().getFtype());
                    intent.putExtra("content", "生产入库");
                    intent.putExtra("flag", "1");
                    intent.putExtra("num", list.get(currentPos).getNum_dj());
                    intent.putExtra("proid", entity_product_extendsGeen.getGeenDao_product().getId());
                    intent.putExtra("proname", entity_product_extendsGeen.getGeenDao_product().getName());
                    startActivity(intent);
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Builds the header from the row layout and adds it to the adapter so that it scrolls with the
     * list. It must run after click creates the adapter. The header's views are kept in fields so
     * that setHeadData can rewrite them later.
     */
    private void addHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = (TextView) headView.findViewById(R.id.text10);
        text9 = (TextView) headView.findViewById(R.id.text9);
        text7 = (TextView) headView.findViewById(R.id.text7);
        text8 = (TextView) headView.findViewById(R.id.text8);
        text5 = (TextView) headView.findViewById(R.id.text5);
        text6 = (TextView) headView.findViewById(R.id.text6);
        text4 = (TextView) headView.findViewById(R.id.text4);
        text3 = (TextView) headView.findViewById(R.id.text3);
        text2 = (TextView) headView.findViewById(R.id.text2);
        text1 = (TextView) headView.findViewById(R.id.text1);
        text1.setText(entity_product_extendsGeen.getGeenDao_product().getName());
        // The second line is built as unit3 × count unit1 / unit4 from the product fields.
        text2.setText(entity_product_extendsGeen.getGeenDao_product().getUnit3() + "×" + entity_product_extendsGeen.getGeenDao_product().getCount() + entity_product_extendsGeen.getGeenDao_product().getUnit1() + "/" + entity_product_extendsGeen.getGeenDao_product().getUnit4());
        // The period figures come from the "data2" argument. Without it the figure fields are
        // hidden, and text9 and text10 are hidden in both cases.
        if (geenDao_productLibary != null) {
            text3.setText("本期入库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_ru() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text4.setText("本期出库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_chu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text5.setText("本期盘点:" + Utils.getStringByFolat(geenDao_productLibary.getCount_pandian() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text6.setText("");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qichu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qimo() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        } else {
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * Requests the product's period records for month and reduces them to one header record for
     * that month. It stores the received records locally and posts message 200 to show the result.
     * A "false" state only shows the server message.
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("productid", entity_product_extendsGeen.getGeenDao_product().getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary02&", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String responseInfo = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo);
                            if (jsonObject.getString("state").equals("false")) {
                                final String resultInfo = jsonObject.getString("msg");
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        DialogFactory.showToast(getActivity(), resultInfo);
                                    }
                                });
                                return;
                            }
                            JSONObject datatempObject = jsonObject.getJSONObject("data");
                            final String detail = datatempObject.getString("detail");
                            Type type = new TypeToken<List<GeenDao_ProductLibary>>() {
                            }.getType();
                            list15 = new Gson().fromJson(detail, type);
                            // When records arrive they are stored locally. When none arrive, a
                            // record for month with zero totals is used, and the single-record
                            // step below keeps it as it is.
                            if (list15.size() != 0) {
                                //存入本地数据
                                new GeenDao_ProductLibary_Utils(getActivity()).insertMultMeizi(list15);
                            } else {
                                GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary();
                                geenDao_productLibary.setFmonth(month);
                                geenDao_productLibary.setCount_qimo(0f);
                                geenDao_productLibary.setCount_qichu(0f);
                                geenDao_productLibary.setComid(map.get("comid"));
                                geenDao_productLibary.setCount_pandian(0f);
                                geenDao_productLibary.setCount_chu(0f);
                                geenDao_productLibary.setProductid(map.get("productid"));
                                list15.clear();
                                list15.add(geenDao_productLibary);
                            }
                            int count = list15.size();
                            // A single record for another month is replaced by a record for month.
                            // A negative Utils.getDifferMonth takes both the opening and closing
                            // figures from its count_qichu, a positive one takes both from its
                            // count_qimo, and zero keeps the record unchanged. In each replacement
                            // count_chu and count_pandian are zero.
                            if (count == 1) {
                                GeenDao_ProductLibary geenDao_productLibary = list15.get(0);
                                if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) < 0) {//查询单月小于查询
                                    GeenDao_ProductLibary geenDao_productLibaryss = new GeenDao_ProductLibary();
                                    geenDao_productLibaryss.setFmonth(month);
                                    geenDao_productLibaryss.setCount_qimo(geenDao_productLibary.getCount_qichu());
                                    geenDao_productLibaryss.setCount_qichu(geenDao_productLibary.getCount_qichu());
                                    geenDao_productLibaryss.setComid(geenDao_productLibary.getComid());
                                    geenDao_productLibaryss.setCount_pandian(0f);
                                    geenDao_productLibaryss.setCount_chu(0f);
                                    geenDao_productLibaryss.setProductid(map.get("productid"));
                                    list15.clear();
                                    list15.add(geenDao_productLibaryss);
                                } else if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) > 0) {
                                    GeenDao_ProductLibary geenDao_productLibaryss = new GeenDao_ProductLibary();
                                    geenDao_productLibaryss.setFmonth(month);
                                    geenDao_productLibaryss.setCount_qimo(geenDao_productLibary.getCount_qimo());
                                    geenDao_productLibaryss.setCount_qichu(geenDao_productLibary.getCount_qimo());
                                    geenDao_productLibaryss.setComid(geenDao_productLibary.getComid());
                                    geenDao_productLibaryss.setCount_pandian(0f);
                                    geenDao_productLibaryss.setCount_chu(0f);
                                    geenDao_productLibaryss.setProductid(map.get("productid"));
                                    list15.clear();
                                    list15.add(geenDao_productLibaryss);
                                }
                            } else if (list15.size() == 2) {
                                GeenDao_ProductLibary geenDao_productLibaryss = new GeenDao_ProductLibary();
                                geenDao_productLibaryss.setFmonth(month);
                                for (int temp = 0; temp < list15.size(); temp++) {
                                    GeenDao_ProductLibary geenDao_productLibary = list15.get(temp);
                                    if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) > 0) {
                                        geenDao_productLibaryss.setCount_qichu(geenDao_productLibary.getCount_qimo());
                                    } else if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) < 0) {
                                        geenDao_productLibaryss.setCount_qimo(geenDao_productLibary.getCount_qichu());
                                    }
                                }
                                geenDao_productLibaryss.setComid(map.get("comid"));
                                geenDao_productLibaryss.setCount_pandian(0f);
                                geenDao_productLibaryss.setCount_chu(0f);
                                geenDao_productLibaryss.setProductid(map.get("productid"));
                                list15.clear();
                                list15.add(geenDao_productLibaryss);
                            }
                            if (list15 == null || list15.size() == 0) {
                                return;
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rewrites the header's figure texts from one period record, each quantity followed by the
     * product's unit1. It is called when message 200 arrives.
     */
    public void setHeadData(GeenDao_ProductLibary geenDao_productLibary) {
        text3.setText("本期入库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_ru() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text4.setText("本期出库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_chu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text5.setText("本期盘点:" + Utils.getStringByFolat(geenDao_productLibary.getCount_pandian() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text6.setText("");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qichu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qimo() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
    }
}
