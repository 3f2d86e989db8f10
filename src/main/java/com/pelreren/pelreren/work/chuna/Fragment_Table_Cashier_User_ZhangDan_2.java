/*
 * Shows one user's bank statement rows for a single month or, when the "month" argument is
 * "zidingyi", for a start/end month range, under a header with that user's payment totals. Rows
 * come either from the local store through GeenDao_BankLiuShuiUtils or from the
 * GetCacheInfo_Bankstatement_Multiple request in getListHttp, which writes the server rows into
 * the local store and, in most cases, reads the page back from it. setDataToList labels each row
 * with its account from card info, and asks the server for any card it cannot find locally. Each
 * batch is staged in listThem and handed to the UI through handlerHolder message 20, where
 * adapterInit merges it into list, the list behind the adapter. The fields currentPage, nextPage
 * and monIsload decide whether the next "load more" goes to the server or to the local store.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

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

public class Fragment_Table_Cashier_User_ZhangDan_2 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private RecyclerView recyclerView;
    private TextView nodata;
    private LinearLayout layout1;
    /**
     * text1 to text10 are the header views filled by addHeadView and setHeadData. text1time and
     * text2time hold the start and end months shown in range mode.
     */
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, titleName, text1time, text2time;
    /**
     * parentid is taken from the passed Entity_User. It is sent as both customerid and
     * directionid, and it filters the local statement query.
     */
    private String parentid, parentname;

    //刷新上次时间
    private String liushuiupdatetime;

    /**
     * currentPage is the page last requested and is sent as "maxid". nextPage is recomputed in
     * adapterInit from the size of list. MAX_LOAD_COUNT is sent as "fcount", the page size of 15.
     */
    private int page = 1, currentPage = 1, MAX_LOAD_COUNT = 15, nextPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * smonth and emonth are the range sent to the server and used by the local query. monIsload is
     * "1" after a server reply with count above count_domino, so that "load more" asks the server;
     * otherwise it is "0" and pages are read locally.
     */
    private String src, timeType, httpType, moeny_huokuan = "", moeny_yingshou = "", month = "", smonth = "", emonth = "", monIsload = "0";
    private String count_jb = "";
    private String comid = "";
    //从前一个界面传过来的Entity_User
    private Entity_User entity_user = null;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * listThem holds the latest batch only. list is the cumulative data the adapter displays, and
     * adapterInit copies listThem into it.
     */
    private ArrayList<GeenDao_BankLiuShui> listThem = new ArrayList<>();
    private ArrayList<GeenDao_BankLiuShui> list = new ArrayList<>();
    /**
     * Card info returned by getBankCardInFoByIds; each response replaces the whole list.
     */
    private ArrayList<GeenDao_CardInfo> list20 = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private SwipeRefreshLayout swipeRefreshLayout;

    private int currentPos;
    private LinearLayout layoutTime;
    private TimeSelect timeSelect;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages that arrive after the fragment
     * is destroyed.
     */
    private boolean ispay = true;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * A cached thread pool that runs local database reads and refresh work away from the click and
     * refresh callbacks.
     */
    private ExecutorService executorService = null;

    /**
     * The inflated view is kept in a field, so a second onCreateView call returns the same view
     * and skips setup. The three init steps run in order: findById fills the views click needs,
     * and click creates the adapter that otherInit's addHeadView adds the header to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext(), 1, false);
        recyclerView.setLayoutManager(manger);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);

        // Allows up to 22 recycled views of view type 0 to be kept in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter is built around list itself, so adapterInit's clear and addAll change its
        // data directly.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        //月份选择器
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        // timeType, set in onClick, says which end of the range was picked. A start month is
        // refused when Utils.dateLongYM(end, picked) parses to a positive number. An end month is
        // refused when dateLongYM(start, picked) is negative. Otherwise both fields are copied
        // into smonth and emonth, and page 1 is requested under a new loading dialog.
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String s) {
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), s)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        text1time.setText(s);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        // Replaces the dialog field so that message 20 or 404 in handlerMessage
                        // dismisses this dialog.
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }

                } else {
                    if (Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), s)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(s);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                }
            }
        });
    }

    /**
     * Sets up pull-to-refresh. A refresh reloads the header in single-month mode, reloads the
     * saved update time, and then requests page 1 from the server.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//小圈圈的样式
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work runs on executorService because it reads the local time record
                // before making any request.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The header request sends month as "fmonth", so it is made only in
                        // single-month mode.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // The time record's id comes from parsing the R.string.liushui resource as
                        // a long. Its saved server update time is sent back as "updatetime"; with
                        // no record, or an empty value, "0" is sent.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }

                        // Range mode re-reads the range from the two month fields. Single-month
                        // mode also resets page and currentPage to 1, while getListHttp(1) sets
                        // currentPage in both cases.
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
                            currentPage = page = 1;
                            getListHttp(1);
                        }
                    }
                });
            }
        });

        //recyclerview添加滚动监听，第一个item顶部可见时才允许下拉刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // When the RecyclerView has no children, enable stays false, so pull-to-refresh stays
            // off.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                boolean enable = false;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    // 第一个可见 view 的顶部位置
                    int firstItemPosition = recyclerView.getChildAt(0).getTop();
                    enable = firstItemPosition >= 0;
                }
                swipeRefreshLayout.setEnabled(enable);
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Requires the "month" string in the arguments: month.equals below throws a
     * NullPointerException without it. addHeadView also reads entity_user. "data2" supplies the
     * header totals shown before any header request completes.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_bankLiuShuiUtils = new GeenDao_BankLiuShuiUtils(getContext());
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(getContext());
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        // The initial loading dialog, dismissed by the first message 20 or 404 in handlerMessage.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("data");
            geenDao_user_daiFu = (GeenDao_User_DaiFu) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }
        if (entity_user != null) {
            parentid = entity_user.getId();
            parentname = entity_user.getUsername();
        }
        comid = UserData.CompanyId(getContext());
        // Must run after the arguments are read, because it reads entity_user and
        // geenDao_user_daiFu.
        addHeadView();
        if (month.equals("zidingyi")) {
            // Range mode starts with both ends set to the month before the current year-month,
            // from Utils.getUpOrNextMonth with -1.
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Range mode's first load reads only the local store, with no server call,
                    // until the user refreshes or picks a month.
                    ArrayList<GeenDao_BankLiuShui> listq = geenDao_bankLiuShuiUtils.findLiuShuiByUseridChuNa(parentid, smonth, emonth, page);
                    setDataToList(listq);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {
            // Single-month mode uses the same month as both start and end.
            emonth = smonth = month;
            page = 1;
            currentPage = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }
                        // The local store is used only while time_out_duominuo is set and
                        // Utils.differ_time from it to now is below 15. getListHttp stamps that
                        // field after each server reply that is read back locally. In every other
                        // case, page 1 is fetched from the server.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            ArrayList<GeenDao_BankLiuShui> listq = geenDao_bankLiuShuiUtils.findLiuShuiByUseridChuNa(parentid, smonth, emonth, page);
                            setDataToList(listq);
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
     * The page parameter shadows the page field. Only currentPage is updated here, and it becomes
     * "maxid". "updatetime" carries liushuiupdatetime, which the refresh path or otherInit must
     * load first.
     */
    private void getListHttp(int page) {
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("customerid", parentid);
        map.put("kw", "");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");
        map.put("directiontype", "1");
        map.put("directionid", parentid);
        map.put("moneytype", "2");
        map.put("updatetime", liushuiupdatetime);

        // Each reply ends in message 20, in message 404, or, for state "false", in a toast plus
        // stopping the spinner and closing the dialog.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // state "false" is handled on the UI thread via runOnUiThread because it
                    // touches views directly.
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
                    } else {
                        JSONObject j = jsonObject.getJSONObject("data");
                        // When count exceeds count_domino, the server's detail rows go straight
                        // into listThem for adapterInit, without setDataToList, and later pages
                        // also come from the server. For example, count 40 and count_domino 25
                        // take this branch; count 25 and count_domino 25 take the else branch.
                        if (j.getInt("count") > j.getInt("count_domino")) {
                            Type listType = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listThem = new Gson().fromJson(j.getString("detail"), listType);
                            monIsload = "1";
                            if (listThem.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                            // On page 1, saveBankLiuShuiBiao is called after message 20 has
                            // already been queued.
                            if (currentPage == 1) {
                                dataOrderAll_dataBase.saveBankLiuShuiBiao();
                            }
                        } else {
                            Type listType = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listThem = new Gson().fromJson(j.getString("detail"), listType);
                            // In this branch the server rows are only written to the local store.
                            // The page shown is then read back locally, and monIsload "0" keeps
                            // later pages local.
                            monIsload = "0";
                            if (listThem.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                            }
                            // A new time record takes its id from the R.string.liushui resource,
                            // the same key otherInit and the refresh path look up.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.liushui));
                                //这里存的客户端的时间
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }

                            //更新时间表
                            geenDao_time.setComid(comid);
                            // With an empty batch, the previous time_update is kept, so the next
                            // request sends the same updatetime again.
                            if (listThem.size() != 0) {
                                //这里存的服务器的时间
                                geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // This timestamp is what otherInit compares with the current time
                                // (below 15 via Utils.differ_time) to decide whether to skip the
                                // server.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // listThem held the server rows only for the insert. It is emptied so
                            // setDataToList can refill it with the page read from the local store.
                            listThem.clear();

                            ArrayList<GeenDao_BankLiuShui> listq = geenDao_bankLiuShuiUtils.findLiuShuiByUseridChuNa(parentid, smonth, emonth, currentPage);
                            setDataToList(listq);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                }
            }
        });
    }

    /**
     * Sets each row's numflag from its card. For a type "1" card the label is account name, bank
     * name and the last four digits of the card number, so "12345678" gives "5678" and a number of
     * four digits or fewer is shown whole. Other card types get the cash label. The ids of cards
     * not in the local store are collected as "7,9,", trimmed to "7,9", and fetched by
     * getBankCardInFoByIds. Their rows are still shown at once, without a label.
     */
    private void setDataToList(ArrayList<GeenDao_BankLiuShui> list) {
        listThem.clear();
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            GeenDao_BankLiuShui bankLiuShui = list.get(i);
            // bankcardid must parse as a long; otherwise parseLong throws NumberFormatException.
            GeenDao_CardInfo entity = geenDao_cardInfoUtils.queryMeiziById(Long.parseLong(bankLiuShui.getBankcardid()));
            if (entity != null) {
                if (entity.getType().equals("1")) {
                    GeenDao_BankInfo bIfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(entity.getBankid()));
                    String bIfoName = "";
                    if (bIfo != null) {
                        bIfoName = bIfo.getName();
                    }
                    // Cards with more than four digits are cut to the last four; shorter numbers
                    // are shown whole.
                    if (entity.getCardnum().length() > 4) {
                        bankLiuShui.setNumflag("银联账户:" + entity.getAccountname() + "(" + bIfoName + entity.getCardnum().substring(entity.getCardnum().length() - 4, entity.getCardnum().length()) + "卡)");
                    } else {
                        bankLiuShui.setNumflag("银联账户:" + entity.getAccountname() + "(" + bIfoName + entity.getCardnum() + "卡)");
                    }
                } else {
                    bankLiuShui.setNumflag("现金账户");
                }
            } else {
                ids = ids + bankLiuShui.getBankcardid() + ",";
            }
        }
        if (!Utils.isEmpty(ids) && ids.endsWith(",")) {
            // Only the trailing comma is removed, so getBankCardInFoByIds gets a plain
            // comma-separated id list.
            getBankCardInFoByIds(ids.substring(0, ids.length() - 1), list);
        }
        // listThem gets the same row objects as the list passed in, so labels that
        // setCardInFoToBankLiushui sets later also change rows already copied into the displayed
        // list.
        listThem.addAll(list);
    }

    /**
     * Fetches card info for the ids missing locally and saves it in the local store. When count
     * exceeds count_domino, the returned cards are applied directly and saveYinHangKa is called;
     * otherwise the cards are re-read from the local store by the same ids. "maxid" 1 and "fcount"
     * 15 request a single page of up to 15 cards.
     */
    private void getBankCardInFoByIds(String ids, final ArrayList<GeenDao_BankLiuShui> bankLiuShuis) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("tyids", ids);
        map.put("updatetime", "");
        map.put("ishide", "100");
        map.put("ischeck", "1");
        map.put("maxid", "1");
        map.put("fcount", "15");

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&", map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed card request sends the same message 404 as a failed statement request.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                    } else {
                        JSONObject j = jsonObject.getJSONObject("data");
                        Type listType = new TypeToken<List<GeenDao_CardInfo>>() {
                        }.getType();
                        list20 = new Gson().fromJson(j.getString("detail"), listType);
                        if (list20.size() != 0) {
                            geenDao_cardInfoUtils.insertMultMeizi(list20);
                        }
                        if (j.getInt("count") > j.getInt("count_domino")) {
                            setCardInFoToBankLiushui(list20, bankLiuShuis);
                            dataOrderAll_dataBase.saveYinHangKa();
                        } else {
                            // In this branch the cards are taken from the local store by the same
                            // ids, after the returned detail has been inserted.
                            ArrayList<GeenDao_CardInfo> list = geenDao_cardInfoUtils.getDataFromBackIds(ids);
                            setCardInFoToBankLiushui(list, bankLiuShuis);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Matches cards to rows by comparing each row's bankcardid with the card id as strings. Every
     * card is checked against every row, so the work grows with cards times rows. The labels
     * follow the same rules as setDataToList.
     */
    private void setCardInFoToBankLiushui(ArrayList<GeenDao_CardInfo> list, ArrayList<GeenDao_BankLiuShui> bankLiuShuis) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < bankLiuShuis.size(); j++) {
                if (bankLiuShuis.get(j).getBankcardid().equals(list.get(i).getId())) {
                    if (list.get(i).getType().equals("1")) {
                        GeenDao_BankInfo bIfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(list.get(i).getBankid()));
                        String bIfoName = "";
                        if (bIfo != null) {
                            bIfoName = bIfo.getName();
                        }
                        if (list.get(i).getCardnum().length() > 4) {
                            bankLiuShuis.get(j).setNumflag("银联账户:" + list.get(i).getAccountname() + "(" + bIfoName + list.get(i).getCardnum().substring(list.get(i).getCardnum().length() - 4, list.get(i).getCardnum().length()) + "卡)");
                        } else {
                            bankLiuShuis.get(j).setNumflag("银联账户:" + list.get(i).getAccountname() + "(" + bIfoName + list.get(i).getCardnum() + "卡)");
                        }
                    } else {
                        bankLiuShuis.get(j).setNumflag("现金账户");
                    }
                }
            }
        }
        // The adapter refresh is posted through handlerHolder. setNewData is given the outer
        // displayed list, whose row objects were just labelled.
        handlerHolder.post(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(Fragment_Table_Cashier_User_ZhangDan_2.this.list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // timeType tells the picker callback in click() which field the chosen month belongs to.
        if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * On page 1, list is replaced; on later pages the batch is appended. A batch shorter than 15
     * rows ends "load more". nextPage is ceil(list size / 15) + 1: 30 rows give 3, and 37 rows
     * give ceil(2.47) + 1 = 4.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        // With no rows the no-data text is shown. The load-more state is left unchanged in this
        // case.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data and resultCode 0 triggers a reload. The spinner is started on
        // the layout's message queue, and page 1 is requested with the saved range and update
        // time.
        if (data != null && resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages and posted runnables are removed from the handler, so stale replies do
        // not touch destroyed views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are dispatched only while ispay is true: 20 shows a batch, 404 reports a
        // failure, and 200 fills the header.
        if (ispay) {
            switch (msg.what) {
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 404:
                    // The no-data text is shown on failure only when nothing is displayed yet;
                    // rows already shown are kept.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 200:
                    // getTitleChangeData sends 200 only when list15 has at least one element. The
                    // header always shows its first element.
                    setHeadData(list15.get(0));
                    break;

            }
        }
    }

    //设置适配器的监听事件
    private void setAdapterSetting() {
        // setPreLoadNumber(5) asks for more rows when the list is scrolled to within five items of
        // its end.
        adapter.setLoadMoreView(new CustomLoadMoreView()); //加载更多的View
        adapter.setPreLoadNumber(5);//预加载

        //上啦加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more goes to the server only after the last server reply had count above
                // count_domino. Otherwise the next page is read from the local store on
                // executorService.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is moved to nextPage before the local query, so
                            // adapterInit appends rather than replaces.
                            currentPage = nextPage;
                            ArrayList<GeenDao_BankLiuShui> listq = geenDao_bankLiuShuiUtils.findLiuShuiByUseridChuNa(parentid, smonth, emonth, currentPage);
                            setDataToList(listq);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);

        //per:长按item的事件
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the long-pressed position and returns true, which consumes the long
                // press.
                currentPos = position;
                return true;
            }
        });

        //per:item的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });

        //per:子Id的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * adapter
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_BankLiuShui, BaseViewHolder> {

        /**
         * Uses the same row layout that addHeadView reuses for the header.
         */
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_BankLiuShui> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GeenDao_BankLiuShui item) {
            // In list rows, text2, text6 to text10 and the image are hidden. Each row shows
            // creation date, fee, account label (numflag) and payment amount.
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.img, false)
                    .setText(R.id.text1, item.getCreatedate())
                    .setText(R.id.text3, "手续费:" + item.getShouxufei() + "元")
                    .setText(R.id.text5, item.getNumflag())
                    .setText(R.id.text4, "付款金额:" + item.getMoney() + "元");
        }
    }

    //==============================head start===========================================================
    private ArrayList<GeenDao_User_DaiFu> list15 = null;
    /**
     * Header totals passed as "data2". When present, they fill the header before
     * getTitleChangeData returns.
     */
    private GeenDao_User_DaiFu geenDao_user_daiFu = null;

    /**
     * Builds the header from the same row layout as the list items. The role label depends on
     * whether Entity_User.getIsywy() is "1". Without "data2" totals, the four amount fields are
     * hidden.
     */
    private void addHeadView() {
        //头部view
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
        if (entity_user.getIsywy().equals("1")) {
            text1.setText("全职业务员:" + entity_user.getUsername());
        } else {
            text1.setText("销售经理:" + entity_user.getUsername());
        }
        text2.setText("电话:" + entity_user.getMobile());
        if (geenDao_user_daiFu != null) {
            text3.setText("新增待付:" + Utils.getStringByFolat(geenDao_user_daiFu.getMoney_fk_check() + "") + "元");
            text4.setText("已付款:" + Utils.getStringByFolat(geenDao_user_daiFu.getMoney_fk_bank() + "") + "元");
            text5.setText("期初:" + Utils.getStringByFolat(geenDao_user_daiFu.getMoney_qichu() + "") + "元");
            text6.setText("期末:" + Utils.getStringByFolat(geenDao_user_daiFu.getMoney_qimo() + "") + "元");
        } else {
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
        }
        text7.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        // The header is added after the adapter is set on the RecyclerView in click(), which is
        // why otherInit must run after click.
        adapter.addHeaderView(headView);
    }


    /**
     * 从服务器获取数据
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("userid", entity_user.getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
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
                        if (getActivity() == null) return; // the screen has been left
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                    } else {
                        JSONObject j = jsonObject.getJSONObject("data");
                        // Both values are read and discarded; getString still throws JSONException
                        // when either key is missing, which aborts the header update.
                        j.getString("hasdzd");
                        j.getString("money_qichunext");
                        Type listType = new TypeToken<List<GeenDao_User_DaiFu>>() {
                        }.getType();
                        list15 = new Gson().fromJson(j.getString("detail"), listType);
                        if (list15.size() != 0) {
                            new GeenDao_UserDaiFuUtils(getActivity()).insertMultMeizi(list15);
                        } else {
                            //服务器端没有返回数据,我自己生成一个
                            GeenDao_User_DaiFu dao = new GeenDao_User_DaiFu();
                            dao.setFmonth(month);
                            dao.setMoney_qimo(0.0f);
                            dao.setMoney_qichu(0.0f);
                            // The synthesized record takes comid from the request map, the same
                            // company id that was sent.
                            dao.setComid(map.get("comid"));
                            dao.setMoney_fk_bank(0.0f);
                            dao.setMoney_fk_check(0.0f);
                            dao.setMoney_qichu_bak(0.0f);
                            list15.clear();
                            list15.add(dao);
                        }

                        //只有一条其他月份的数据时，按月份先后生成当月的数据
                        if (list15.size() == 1) {
                            GeenDao_User_DaiFu entity = list15.get(0);
                            // Utils.getDifferMonth2's sign decides which amount is carried. A
                            // difference of 0 means the record is for month itself, and it is kept
                            // unchanged.
                            if (Utils.getDifferMonth2(entity.getFmonth(), month) > 0) {
                                GeenDao_User_DaiFu dao = new GeenDao_User_DaiFu();
                                dao.setFmonth(month);
                                dao.setMoney_qimo(entity.getMoney_qichu());
                                dao.setMoney_qichu(entity.getMoney_qichu());
                                dao.setComid(entity.getComid());
                                dao.setMoney_fk_bank(0.0f);
                                dao.setMoney_fk_check(0.0f);
                                dao.setMoney_qichu_bak(0.0f);
                                list15.clear();
                                list15.add(dao);
                            } else if (Utils.getDifferMonth2(entity.getFmonth(), month) < 0) {
                                GeenDao_User_DaiFu dao = new GeenDao_User_DaiFu();
                                dao.setFmonth(month);
                                dao.setMoney_qichu(entity.getMoney_qimo());
                                dao.setMoney_qimo(entity.getMoney_qimo());
                                dao.setComid(entity.getComid());
                                dao.setMoney_fk_bank(0.0f);
                                dao.setMoney_fk_check(0.0f);
                                dao.setMoney_qichu_bak(0.0f);
                                list15.clear();
                                list15.add(dao);
                            }
                        } else if (list15.size() == 2) {
                            GeenDao_User_DaiFu dao = new GeenDao_User_DaiFu();
                            dao.setFmonth(month);
                            for (int i = 0; i < list15.size(); i++) {
                                GeenDao_User_DaiFu en = list15.get(i);
                                // Each record with a negative difference supplies the opening
                                // amount from its closing amount; each with a positive difference
                                // supplies the closing amount from its opening amount. Fee fields
                                // are zeroed.
                                if (Utils.getDifferMonth2(en.getFmonth(), month) < 0) {
                                    dao.setMoney_qichu(en.getMoney_qimo());
                                } else if (Utils.getDifferMonth2(en.getFmonth(), month) > 0) {
                                    dao.setMoney_qimo(en.getMoney_qichu());
                                }
                            }
                            dao.setMoney_fk_bank(0.0f);
                            dao.setMoney_fk_check(0.0f);
                            dao.setMoney_qichu_bak(0.0f);
                            list15.clear();
                            list15.add(dao);
                        }
                        // The header message is sent only when a record exists. setHeadData then
                        // runs through handlerMessage rather than from this callback.
                        if (list15 != null && list15.size() != 0) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats each float through Utils.getStringByFolat after converting it to a string. Only the
     * four amount texts are set; their visibility is not changed.
     */
    public void setHeadData(GeenDao_User_DaiFu daiFu) {
        text3.setText("新增待付:" + Utils.getStringByFolat(daiFu.getMoney_fk_check() + "") + "元");
        text4.setText("已付款:" + Utils.getStringByFolat(daiFu.getMoney_fk_bank() + "") + "元");
        text5.setText("期初:" + Utils.getStringByFolat(daiFu.getMoney_qichu() + "") + "元");
        text6.setText("期末:" + Utils.getStringByFolat(daiFu.getMoney_qimo() + "") + "元");
    }
    //==============================head end===========================================================
}
