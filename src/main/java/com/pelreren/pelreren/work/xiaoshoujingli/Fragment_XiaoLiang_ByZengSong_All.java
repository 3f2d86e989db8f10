/*
 * Shows a paged list of customers with promotion amounts for one ftype and ywyid over a date
 * range, with header totals, and opens an order page when a row is tapped. Rows come either
 * straight from a server page or from local greenDAO tables, which are first topped up with rows
 * changed since a stored sync time; the server's count compared with count_domino decides which
 * path is used. Each page is then filled in with customer name, avatar and mobile, and with a
 * sales figure, again from local tables or the server. Background work reports back through
 * handlerHolder messages 20 (a new page is ready), 21 (rows were enriched) and 404 (failure),
 * which handlerMessage applies to the view. otherInit must run before any loading method because
 * it creates the executor, DAO helpers and handler that every load uses.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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
import android.widget.ImageView;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBasePage;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler listener so that messages sent through handlerHolder from network
 * callbacks and executor threads reach handlerMessage.
 */
public class Fragment_XiaoLiang_ByZengSong_All extends Fragment implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Kept across onCreateView calls, so inflation and setup happen only once per fragment
     * instance.
     */
    private View view;
    private RecyclerView recyclerView;
    private TextView noData;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * A non-empty keyword makes getListHttp use the server rows directly. getSearchHttpFromDb also
     * compares against it to ignore repeated keywords.
     */
    private String kwStr = "";//关键字搜索
    /**
     * Comma-joined customer ids matching the local keyword search; passed to every local page
     * query and reset to empty by getListHttp when no keyword is set.
     */
    private String uids = "";//符合搜索条件的ids

    private String ywyid = "";
    private String jxsmoney = "";
    /**
     * "1" after a server-served page, so load-more asks the server; "0" after a local page, so
     * load-more reads the local table.
     */
    private String monIsload = "";
    private String ftype = "";//6种类型
    private Entity_Sign entity_Sign;
    private String fashuotype;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String comid = "";
    /**
     * Sent as updatetime to the monthly sales request; "0" when there is no sync record or it has
     * no update time.
     */
    private String kehuyuebiaotime = "0";
    /**
     * Sent as updatetime to the main list request; taken from the stock-change sync record or set
     * to "0".
     */
    private String biandongtime;

    private Dialog_List dialog_List;
    private Dialog dialog;
    private String src = "";
    private String ids1 = "";
    private String ids2 = "";
    private String ids3 = "";
    private String moneytype = "";
    private String type;
    private String month = "";
    private String startdate;
    private String enddate;
    /**
     * Set by the item click listeners and read by getbaseStr to pick the row whose amount goes
     * into the summary text.
     */
    private int currentPos;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private LinearLayout layout2;
    private TextView text3;
    private TextView text4;
    private int cuspos;
    /**
     * Client records from getClientByIds, either the server rows or the local rows re-read by id.
     */
    private ArrayList<GeenDao_Client> listpModle2 = new ArrayList<GeenDao_Client>();

    /**
     * Because view is cached in a field, the inflate and the three setup calls run only on the
     * first call; later calls return the same view with the list and adapter state kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            //初始化
            click();
            otherInit();
        }
        return view;
    }


    /**
     * findviewbyid
     */
    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        // layout2 holds the header lines text3 (total factory price) and text4 (total net sales),
        // which handlerMessage fills for the first page.
        layout2.setVisibility(View.VISIBLE);
    }


    /**
     * Sets up the list and binds the adapter to the field list, which adapterInit later fills; the
     * adapter must exist before setAdapterSetting attaches its listeners.
     */
    public void click() {
        ScrollSpeedLinearLayoutManger mLayoutManager2B = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager2B);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Lets the pool keep up to 22 recycled holders of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called only from otherInit and only when the fragment has arguments.
     */
    private void swipeRefreshInit() {
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置下拉刷新动画初始化
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置转圈的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in and sets its resting position to 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Moves the sync-record lookup onto executorService, then reloads page 1 using the
                // stored update time, or "0" when no record or time exists.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                        if (geenDao_time == null) {
                            biandongtime = "0";
                            getListHttp(1);
                        } else {
                            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                biandongtime = geenDao_time.getTime_update();
                            } else {
                                biandongtime = "0";
                            }
                            getListHttp(1);
                        }
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only at the top of the list. Example: the first
                // child's top is 0 before scrolling, so it is enabled; after scrolling 40 pixels
                // the top is -40, so it is disabled. An empty list counts as 0 and stays enabled.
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
     * Shows the loading dialog, stores the keyword and requests page 1 from the server; an empty
     * keyword brings back the unfiltered list.
     */
    public void getSearchKW(String kwStr) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.loading));
        this.kwStr = kwStr;
        getListHttp(1);
    }

    /**
     * Reloads page 1 for a custom range and clears jxsmoney, so handlerMessage leaves text4 blank.
     */
    public void zidingyiHttp(String startTime, String endTime) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.loading));
        jxsmoney = "";
        this.startdate = startTime;
        this.enddate = endTime;
        getListHttp(1);
    }

    /**
     * Only stores the dates, which take effect on the next load; if called before otherInit, the
     * dates from the arguments are skipped.
     */
    public void setzidingyiTime(String start, String end) {
        startdate = start;
        enddate = end;
    }

    /**
     * Reloads page 1 with the current filters and clears jxsmoney, so text4 is blanked.
     */
    public void jiazai() {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.loading));
        jxsmoney = "";
        getListHttp(1);
    }

    /**
     * Keeps the first two "-" separated parts, turning a yyyy-MM-dd string into yyyy-MM. Null,
     * empty or single-part input gives "".
     */
    private String getDate(String date) {
        if (!Utils.isEmpty(date)) {
            String[] ss = Utils.strToArray(date, "-");
            if (ss.length >= 2) {
                return ss[0] + "-" + ss[1];
            }
        }
        return "";
    }

    /**
     * 查询库存变动
     */
    private void getListHttp(int currentPage) {
        // Records the page being loaded in the field first, because the response branches and
        // adapterInit read this field to decide whether to save, clear or append.
        this.currentPage = currentPage;
        ArrayMap<String, String> updateMap = new ArrayMap<>();
        updateMap.put("comid", UserData.CompanyId(getContext()));
        updateMap.put("kw", kwStr);
        updateMap.put("ywyid", ywyid);
        updateMap.put("type", ftype);
        updateMap.put("startmonth", getDate(startdate));
        updateMap.put("endmonth", getDate(enddate));
        updateMap.put("updatetime", biandongtime);
        // maxid carries the page number and fcount the page size of 15, which matches the local
        // page queries and the size check in adapterInit.
        updateMap.put("maxid", currentPage + "");
        updateMap.put("fcount", "15");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCustomerChangjiaMoneyByYwyid&", updateMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message;
                message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept as a string for parsing.
                String result = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    // On a false state the message is shown as a toast and no handler message is
                    // sent.
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        return;
                    }
                    Message message;
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    int total = jsonObject2.getInt("count");
                    int total_doming = jsonObject2.getInt("count_domino");
                    // With no keyword, the totals are read and the row source is chosen by the
                    // counts; with a keyword, the server rows are used as they are.
                    if (Utils.isEmpty(kwStr)) {
                        uids = "";
                        allmoney = jsonObject2.getString("allmoney");
                        if (currentPos == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    text3.setText("总厂价金额:" + Utils.getStringByFolat(allmoney) + "元");
                                    if (!Utils.isEmpty(jxsmoney)) {
                                        text4.setText("总净销售额:" + Utils.getStringByFolat(jxsmoney) + "元");
                                    } else {
                                        text4.setText("");
                                    }
                                }
                            });
                        }
                        // Example: with count 500 and count_domino 300 the server page itself is
                        // shown and later pages come from the server; page 1 also calls
                        // kucunInfoSave.
                        if (total > total_doming) {
                            Type listType = new TypeToken<List<Entity_Client>>() {
                            }.getType();
                            listThem = new Gson().fromJson(jsonObject2.getString("detail"), listType);
                            monIsload = "1";
                            setDataToList(listThem);
                            message =
                                    handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                            if (Fragment_XiaoLiang_ByZengSong_All.this.currentPage == 1) {
                                dataOrderAll_dataBase.kucunInfoSave();
                            }
                        } else {
                            // Otherwise detail holds stock-change rows newer than biandongtime;
                            // they are inserted locally and a sync record is created with now_time
                            // if none exists.
                            Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                            }.getType();
                            listThem2 = new Gson().fromJson(jsonObject2.getString("detail"), listType);
                            monIsload = "0";
                            if (listThem2.size() != 0) {
                                geenDao_kuCunBianDongUtils.insertMultMeizi(listThem2);
                            }
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.kucun));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if (listThem2.size() != 0) {
                                // The last row's updatetime becomes the next updatetime, so the
                                // next request asks only for newer rows; an empty detail keeps the
                                // previous value.
                                geenDao_time.setTime_update(listThem2.get(listThem2.size() - 1)
                                        .getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // The freshness checks in otherInit and setDataToList compare this
                                // stamp with the current time and trust local data while
                                // Utils.differ_time is below 15.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // After syncing, the page is read from the local table, filtered by
                            // ftype, ywyid, dates and uids, 15 rows per page.
                            listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtypeAndYwyId(ftype,
                                    ywyid, startdate, enddate, Fragment_XiaoLiang_ByZengSong_All.this.currentPage, 15, uids);
                            setDataToList(listThem);
                            message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    } else {
                        // Keyword searches take the server rows directly and make load-more go to
                        // the server.
                        Type listType = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        listThem = new Gson().fromJson(jsonObject2.getString("detail"), listType);
                        monIsload = "1";
                        setDataToList(listThem);
                        message =
                                handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // JSON errors and any other exception in parsing or saving are reported as
                    // message 404.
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

    /**
     * Sets each row's id to its customerid so setMoneyToList can match on it, and fills name,
     * avatar and mobile from the local client table. cliids1 collects ids missing locally and
     * cliids2 collects every id. Missing clients are fetched with getClientByIds. Sales for all
     * ids come from the local monthly table when its sync record is fresh, otherwise from
     * getKeHuYueBiao. It runs on the caller's thread, before message 20 is sent.
     */
    private void setDataToList(ArrayList<Entity_Client> listThem) {
        String cliids1 = "";
        String cliids2 = "";
        for (int i = 0; i < listThem.size(); i++) {
            Entity_Client entity_client = listThem.get(i);
            entity_client.setId(entity_client.getCustomerid());
            // A customerid that is not numeric makes Long.parseLong throw NumberFormatException.
            GeenDao_Client geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity_client.getCustomerid()));
            if (geenDao_client != null) {
                cliids2 = cliids2 + entity_client.getCustomerid() + ",";
                entity_client.setName(geenDao_client.getCustomername());
                entity_client.setHeadimg(geenDao_client.getHeadimg());
                entity_client.setMobile(geenDao_client.getMobile());
            } else {
                cliids1 = cliids1 + entity_client.getCustomerid() + ",";
                cliids2 = cliids2 + entity_client.getCustomerid() + ",";
            }
        }
        // Strips the trailing comma, so "12,15," becomes "12,15" before it is sent as an id list.
        if (!Utils.isEmpty(cliids1) && cliids1.endsWith(",")) {
            cliids1 = cliids1.substring(0, cliids1.length() - 1);
            getClientByIds(cliids1, listThem);
        }
        if (!Utils.isEmpty(cliids2) && cliids2.endsWith(",")) {
            cliids2 = cliids2.substring(0, cliids2.length() - 1);
            if (geenDao_time2 != null) {
                if (Utils.isEmpty(geenDao_time2.getTime_update())) {
                    kehuyuebiaotime = "0";
                } else {
                    kehuyuebiaotime = geenDao_time2.getTime_update();
                }
                // Local monthly totals are used only when time_out_duominuo is set and
                // Utils.differ_time from it to now is below 15.
                if (!Utils.isEmpty(geenDao_time2.getTime_out_duominuo()) &&
                        Utils.differ_time(geenDao_time2.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    List<Entity_Client> list = geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByIdAndTime(cliids2, getDate(startdate), getDate(enddate));
                    if (list != null) {
                        setMoneyToList(listThem, list);
                    }
                } else {
                    getKeHuYueBiao(cliids2, listThem);
                }
            } else {
                // With no sync record, the sales request starts from update time "0".
                kehuyuebiaotime = "0";
                getKeHuYueBiao(cliids2, listThem);
            }
        }
    }

    /**
     * Matches rows by id against customerid with a nested loop, at most 15 by the size of the
     * result. The rows passed in are the objects adapterInit copies into list, so message 21
     * re-binding the adapter shows the new sales values. An empty result sends no message.
     */
    private void setMoneyToList(ArrayList<Entity_Client> listEntity, List<Entity_Client> list) {
        if (list.size() != 0) {
            for (int i = 0; i < listEntity.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    Entity_Client entity_client = listEntity.get(i);
                    Entity_Client entity_client2 = list.get(j);
                    if (entity_client.getId().equals(entity_client2.getCustomerid())) {
                        // If several result entries share one customerid, the last one's amount is
                        // kept.
                        entity_client.setSellmoney(Utils.getStringByFolat(entity_client2.getAllmoney()));
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Monthly sales rows returned by the incremental branch of getKeHuYueBiao before they are
     * inserted locally.
     */
    private ArrayList<GeenDao_KeHu_YueBiao> list15 = null;

    /**
     * Requests monthly sales for the given ids, always with maxid 1 and fcount 15. The same count
     * check as getListHttp picks between applying server rows directly and syncing rows into the
     * local table, then reading it.
     */
    private void getKeHuYueBiao(final String cliids2, final ArrayList<Entity_Client> listThem) {
        ArrayMap<String, String> updateMap = new ArrayMap<>();
        updateMap.put("comid", comid);
        updateMap.put("customerids", cliids2);
        updateMap.put("updatetime", kehuyuebiaotime);
        updateMap.put("startmonth", getDate(startdate));
        updateMap.put("endmonth", getDate(enddate));
        updateMap.put("maxid", "1");
        updateMap.put("fcount", "15");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_customer&", updateMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message;
                message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    int total = jsonObject1.getInt("count");
                    int total_domino = jsonObject1.getInt("count_domino");
                    // Server-served totals are applied to the rows directly, then saveKeHuBaoBiao
                    // is called.
                    if (total > total_domino) {
                        Type listType = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        ArrayList<Entity_Client> list = new Gson().fromJson(jsonObject1.getString("detail"), listType);
                        setMoneyToList(listThem, list);
                        dataOrderAll_dataBase.saveKeHuBaoBiao();
                    } else {
                        Type listType = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                        }.getType();
                        list15 = new Gson().fromJson(jsonObject1.getString("detail"), listType);
                        if (list15.size() != 0) {
                            geenDao_keHu_yueBiaoUtils.insertMultMeizi(list15);
                        }
                        // Reuses or creates the monthly-sales sync record under the kehuyuebao id
                        // and sets its jiekou name before the update time is stored.
                        if (geenDao_time2 != null) {
                            geenDao_time2.setJiekou("GETMONEY_HUOKUANBYMONTHDZD_USER");
                        } else {
                            geenDao_time2 = new GeenDao_Time();
                            geenDao_time2.setId(getString(R.string.kehuyuebao));
                            geenDao_time2.setJiekou("GETMONEY_HUOKUANBYMONTHDZD_USER");
                        }
                        geenDao_time2.setComid(comid);
                        if (list15.size() != 0) {
                            geenDao_time2.setTime_update(list15.get(list15.size() - 1).getUpdatetime() + "");
                        }
                        if (geenDao_timeUtils != null) {
                            // The record is saved through insertMultMeizi; this branch does not
                            // change time_out_duominuo.
                            geenDao_timeUtils.insertMultMeizi(geenDao_time2);
                        }
                        // After the insert, totals for these ids and the month range are read back
                        // from the local table.
                        List<Entity_Client> list = geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByIdAndTime(cliids2, getDate(startdate), getDate(enddate));
                        if (list != null) {
                            setMoneyToList(listThem, list);
                        }
                    }
                } catch (Exception e) {
                    // Errors here are only printed and send no 404, so the rows keep an empty
                    // sellmoney, which the adapter shows as 0.
                    System.out.println(e.toString());
                }
            }
        });
    }


    /**
     * Fetches client records for ids missing from the local client table, with updatetime "0" and
     * fixed filter values.
     */
    private void getClientByIds(String cliids, final ArrayList<Entity_Client> listThem) {
        ArrayMap<String, String> updateMap = new ArrayMap<>();
        updateMap.put("comid", UserData.CompanyId(getContext()));
        updateMap.put("updatetime", "0");
        updateMap.put("tyids", cliids);
        updateMap.put("ischeck", "2");
        updateMap.put("islaokehu", "100");
        updateMap.put("ishasaddress", "100");
        updateMap.put("ishide", "100");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", updateMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message;
                message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_Client>>() {
                    }.getType();
                    // When count exceeds count_domino the server rows are used as they are and
                    // kehuInfoSave is called; otherwise they are inserted and listpModle2 is
                    // re-read from the local table by the same ids.
                    if (jsonObject2.getInt("count") > jsonObject2.getInt("count_domino")) {
                        listpModle2 = new Gson().fromJson(jsonObject2.getString("detail"), listType);
                        dataOrderAll_dataBase.kehuInfoSave();
                    } else {
                        listpModle2 = new Gson().fromJson(jsonObject2.getString("detail"), listType);
                        if (listpModle2.size() != 0) {
                            geenDao_clientUtils.insertMultMeizi(listpModle2, new Gson());
                        }
                        listpModle2 = geenDao_clientUtils.queryMeiziByIds(cliids);
                    }
                    setClientToList(listpModle2, listThem);
                } catch (JSONException e) {
                    // Only JSONException is caught here.
                    System.out.println(e.toString());
                }
            }

            // Copies mobile, name and avatar onto rows with the same customerid, then sends
            // message 21 even when nothing matched.
            private void setClientToList(ArrayList<GeenDao_Client> listpModle2, ArrayList<Entity_Client> listThem) {
                for (int i = 0; i < listThem.size(); i++) {
                    for (int j = 0; j < listpModle2.size(); j++) {
                        if (listThem.get(i).getCustomerid().equals(listpModle2.get(j).getCustomerid())) {
                            listThem.get(i).setMobile(listpModle2.get(j).getMobile());
                            listThem.get(i).setName(listpModle2.get(j).getCustomername());
                            listThem.get(i).setHeadimg(listpModle2.get(j).getHeadimg());
                        }
                    }
                }
                Message message;
                message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessage(message);
            }
        });
    }


    /**
     * Works like setzidingyiTime: stores the range for the next load without reloading.
     */
    public void changeTimezidingyi(String stime, String otime) {
        startdate = stime;
        enddate = otime;
    }

    private Adapter_Bank_Flowing adapter = null;
    /**
     * Holds only the latest page, while list holds every page shown in the adapter.
     */
    private ArrayList<Entity_Client> listThem = new ArrayList<>();
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private ArrayList<GeenDao_KuCunBianDong> listThem2 = new ArrayList<>();
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils = null;
    /**
     * geenDao_time is the stock-change sync record under the kucun id; geenDao_time2 is the
     * monthly-sales sync record under the kehuyuebao id.
     */
    private GeenDao_Time geenDao_time = null;
    private GeenDao_Time geenDao_time2 = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages that arrive after the fragment
     * is destroyed.
     */
    private boolean ispay = true;
    private int page = 1;
    /**
     * currentPage is the page being loaded; nextPage is worked out by adapterInit from the number
     * of rows shown.
     */
    private int currentPage = 1;
    private int nextPage = 1;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ExecutorService executorService = null;
    /**
     * Header total from the server response or the local table.
     */
    private String allmoney = "0";
    private GeenDao_ClientUtils geenDao_clientUtils = null;

    /**
     * Creates the executor, DAO helpers and handler, reads the arguments, then decides on a
     * background thread whether the first page comes from the local cache or the server.
     */
    public void otherInit() {
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_keHu_yueBiaoUtils = new GeenDao_KeHu_YueBiaoUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src") == null ? "" : bundle.getString("src");
            // Dates come from the arguments only when neither is already set, so dates set earlier
            // through setzidingyiTime or changeTimezidingyi take precedence.
            if (Utils.isEmpty(startdate) && Utils.isEmpty(enddate)) {
                startdate = bundle.getString("startdate");
                enddate = bundle.getString("enddate");
            }
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            ywyid = bundle.getString("ywyid");
            jxsmoney = bundle.getString("jxsmoney");
            // Pull-to-refresh is set up only when arguments exist.
            ismiss = true;
            swipeRefreshInit();
        }
        comid = UserData.CompanyId(getContext());
        setListener();
        // The dialog is dismissed by handlerMessage when the first message of any kind arrives.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.loading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Both sync records are read before the first load; setDataToList reads
                // geenDao_time2 later.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuyuebao)));
                if (geenDao_time == null) {
                    biandongtime = "0";
                    getListHttp(1);
                } else {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        biandongtime = geenDao_time.getTime_update();
                    } else {
                        biandongtime = "0";
                    }

                    // A custom range ("zidingyi") goes to the server whatever the cache age.
                    if (src.equals("zidingyi")) {
                        getListHttp(1);
                    } else {
                        // When the stock cache is fresh, page 1 and the header total are read
                        // locally and shown with message 20, with no request.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) &&
                                Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtypeAndYwyId(ftype,
                                    ywyid, startdate, enddate, 1, 15, uids);
                            setDataToList(listThem);
                            allmoney = geenDao_kuCunBianDongUtils.find_AllMoneyFtypeAndYwyId(ftype, ywyid, startdate, enddate);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getListHttp(1);
                        }
                    }
                }
            }
        });
    }

    private void setListener() {
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String idS, String nameS) {
            }
        });
    }

    /**
     * Removes pending handler messages and clears ispay so that callbacks finishing later cannot
     * touch the view; stops xhu if one is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    protected boolean ismiss = false;

    /**
     * Any message first dismisses the loading dialog.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 20:
                    // The header totals are refreshed only for the first page.
                    if (currentPage == 1) {
                        text3.setText("总厂价金额:" + Utils.getStringByFolat(allmoney) + "元");
                        if (!Utils.isEmpty(jxsmoney)) {
                            text4.setText("总净销售额:" + Utils.getStringByFolat(jxsmoney) + "元");
                        } else {
                            text4.setText("");
                        }
                    }
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);

                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 21:
                    // Re-binds the same list so that names, avatars and sales set on its objects
                    // are shown.
                    adapter.setNewData(list);
                    break;
                case 404:
                    // noData is shown only if nothing is listed; marking load-more as failed lets
                    // the adapter retry.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Page 1 replaces the shown rows and later pages append. The page size of 15 controls the
     * end-of-list state and nextPage.
     */
    private void adapterInit() {
        if (Fragment_XiaoLiang_ByZengSong_All.this.currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // Example: a page of 8 rows ends loading; a full page of 15 allows another load, which
            // may return nothing.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: 15 rows give ceil(1.0) + 1 = 2; 31 rows give ceil(2.07) + 1 = 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * Acts whenever the keyword changes: typing or deleting re-queries the local tables, and an
     * emptied box reloads the unfiltered list. uids holds the matching customer ids and limits
     * the local stock query.
     */
    public void getSearchHttpFromDb(String kwStr) {
        // Ignores a keyword equal to the current one.
        if (!this.kwStr.equals(kwStr)) {
            if (Utils.isEmpty(kwStr)) {
                getSearchKW(kwStr);
                return;
            }
            this.kwStr = kwStr;
            // Matching ids come from the local client table only.
            uids = geenDao_clientUtils.queryidsBykw(this.kwStr);
            if (!Utils.isEmpty(uids)) {
                // The local query and setDataToList run on the caller's thread here, not on
                // executorService.
                currentPage = 1;
                listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtypeAndYwyId(ftype,
                        ywyid, startdate, enddate, currentPage, 15, uids);
                setDataToList(listThem);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                // With no matching ids the list is emptied, but no message is sent and noData is
                // not shown.
                list.clear();
                adapter.setNewData(list);
            }
        }
    }

    /**
     * Wires load-more and the click handlers; it depends on adapter, recyclerView and
     * executorService, which exist only after click and otherInit have run.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when 3 items remain before the end.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The source of the previous page decides the source of the next one.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set inside the runnable, before the local query reads
                            // it.
                            currentPage = nextPage;
                            listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtypeAndYwyId(ftype,
                                    ywyid, startdate, enddate, currentPage, 15, uids);
                            setDataToList(listThem);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Consumes the long click and only records the position.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_OrderJiLuByDataBasePage.class);
                intent.putExtra("ftype", "forder");
                // The order ids and name are taken from the shown list at the tapped position.
                intent.putExtra("orderid", list.get(position).getOrderids());
                intent.putExtra("strdata", getbaseStr());
                intent.putExtra("name", list.get(position).getName());
                getContext().startActivity(intent);
            }

            // Starts with the month, or with the start and end dates when no month is given, then
            // adds a label and the row's amount for ftype "0" to "5"; any other ftype gets only
            // the date part. It relies on currentPos being set just before.
            private String getbaseStr() {
                String stra = "";
                if (Utils.isEmpty(month)) {
                    stra = "自" + startdate + "到" + enddate + " ";
                } else {
                    stra = month + " ";
                }
                if (ftype.equals("0")) {
                    stra += "赠送厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                } else if (ftype.equals("1")) {
                    stra += "赠送客户厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                } else if (ftype.equals("2")) {
                    stra += "赠送业务员厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                } else if (ftype.equals("3")) {
                    stra += "满赠客户厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                } else if (ftype.equals("4")) {
                    stra += "满赠业务员厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                } else if (ftype.equals("5")) {
                    stra += "破损补发厂价金额:" + list.get(currentPos).getAllmoney() + "元";
                }
                return stra;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Binds Entity_Client rows to the client list layout, showing avatar, name, mobile, promotion
     * amount and sales.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<Entity_Client, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<Entity_Client> data) {
            super(R.layout.adapter_client_qk_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.head));
            // text4 to text7 are hidden; text2 shows the promotion amount.
            helper.setGone(R.id.text7, false)
                    .setGone(R.id.text4, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text5, false)
                    .setText(R.id.name, item.getName())
                    .setText(R.id.text1, item.getMobile())
                    .setText(R.id.text2, "促销金额:" + Utils.getStringByFolat(item.getAllmoney()) + "元");
            // An empty sellmoney, for example before the sales request has returned, is shown as
            // 0.
            if (Utils.isEmpty(item.getSellmoney())) {
                helper.setGone(R.id.text3, true)
                        .setText(R.id.text3, "销售额:" + 0 + "元");
            } else {
                helper.setGone(R.id.text3, true)
                        .setText(R.id.text3, "销售额:" + item.getSellmoney() + "元");
            }
        }
    }
}
