/*
 * Shows the bank statement rows of one card for a single month, or for a custom month range, in a
 * paged list whose header carries that card's monthly summary figures. Rows come either from the
 * local GeenDao_* store or from a server POST. Server rows are first saved locally and, for
 * smaller result sets, the page is then read back from that store. Background work runs on a
 * cached thread pool or in OkHttp callbacks and hands each page over through listThem. Handler
 * message 20 then renders that page on the main thread, 404 reports a failure and 200 fills the
 * summary header.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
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

public class Fragment_Accounting_XianJinZhang_1 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Page number used by the first local read in custom mode; refresh and single-month init reset
     * it to 1.
     */
    private int page = 1;
    /**
     * Page of the request in flight. getListHttp sets it and sends it as "maxid". When it is 1,
     * adapterInit replaces the list instead of appending to it.
     */
    private int currentPage = 1;

    private String src;
    private View view;
    private TextView text1time, text2time, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    private TimeSelect timeSelect;
    private String timeType;
    private TextView nodata, titleName;
    /**
     * Page size sent as "fcount". The literal 15 in adapterInit must stay equal to it, or paging
     * ends early or asks for pages past the end.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Next page to load, computed by adapterInit from how many rows are shown.
     */
    private int nextPage = 1;

    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout layout1, layoutTime;
    private XutilsHttpUtil xhu = null;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    /**
     * month comes from the "month" argument, and the value "zidingyi" selects custom range mode.
     * smonth and emonth are the range sent to the server and to local queries.
     */
    private String month = "", smonth = "", emonth = "";
    /**
     * "1" after a server reply whose count was over 200, so load-more keeps fetching from the
     * network. "0" means load-more reads further pages from the local store.
     */
    private String monIsload = "0";
    private String count_jb = "";
    private String comid = "";
    private Entity_BankCard entity_bankCard = null;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Latest page handed from a worker or OkHttp thread to adapterInit on the main thread. It is
     * replaced as a whole, never mutated, which is why a volatile reference is enough here.
     */
    private volatile ArrayList<GeenDao_BankLiuShui> listThem = new ArrayList<>();

    private String httpType;
    private Dialog dialog;

    /**
     * Backing list of the adapter. Only adapterInit on the main thread changes it.
     */
    private ArrayList<GeenDao_BankLiuShui> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages arriving after destruction are ignored instead of
     * touching dead views.
     */
    private boolean ispay = true;
    private GeenDao_Time geenDao_time = null;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * parentid is the card id used in every query and request, and parentname is the header title.
     * liushuiupdatetime is sent as "updatetime" and holds "0" when no stored stamp exists.
     */
    private String parentid, parentname, liushuiupdatetime;
    private ExecutorService executorService = null;

    private GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = null;

    /**
     * Monthly summary rows from getTitleChangeData. After normalisation it holds exactly one row
     * for month, which message 200 reads.
     */
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list15 = null;

    /**
     * Position of the last clicked, long-clicked or child-clicked row.
     */
    private int currentPos;

    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. If the fragment's view is recreated, the
        // cached view is returned without loading again. findById, click and otherInit must run in
        // this order: click creates the adapter that addHeadView inside otherInit needs.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }


    protected void findById() {
        recyclerView = view.findViewById(R.id.recyclerview);
        nodata = view.findViewById(R.id.noData);
        titleName = view.findViewById(R.id.titleName);
        layoutTime = view.findViewById(R.id.layoutTime);
        text1time = view.findViewById(R.id.text1time);
        text2time = view.findViewById(R.id.text2time);
    }
    
    /**
     * Wires the date fields, swipe refresh, list, adapter and month picker. The adapter is created
     * empty here and filled later through message 20.
     */
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();

        ScrollSpeedLinearLayoutManger m=new ScrollSpeedLinearLayoutManger(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(m);
        
        
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Keeps up to 22 recycled views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String timeString) {
                // timeType "1" means the start field opened the picker (see onClick). The chosen
                // value is compared with the current end value, and a positive result from
                // Utils.dateLongYM rejects it. On acceptance both fields are copied into
                // smonth/emonth, a loading dialog is shown and page 1 is requested from the
                // server.
                if (timeType.equals("1")) {
                    String der = Utils.dateLongYM(text2time.getText().toString(), timeString);
                    if (Integer.parseInt(der) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(timeString);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                } else {
                    // End field case: the chosen value is compared with the start field, and a
                    // negative result from Utils.dateLongYM rejects it. Otherwise the same reload
                    // of page 1 follows.
                    String der = Utils.dateLongYM(text1time.getText().toString(), timeString);
                    if (Integer.parseInt(der) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(timeString);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs on the pool because it reads the local time table. getListHttp's callback
                // then posts its result back through the handler.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The summary header is refetched only in single-month mode, since a
                        // custom range has no single month to summarise.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // The time record is keyed by the numeric value of R.string.liushui. A
                        // missing record or an empty update stamp makes the request send "0" as
                        // updatetime.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                        if (geenDao_time != null) {
                            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                liushuiupdatetime = geenDao_time.getTime_update();
                            } else {
                                liushuiupdatetime = "0";
                            }
                        } else {
                            liushuiupdatetime = "0";
                        }


                        // Both modes request page 1. Custom mode first re-reads the range from the
                        // two date fields in case the user changed them.
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
                            page = 1;
                            currentPage = page;
                            getListHttp(1);
                        }
                    }
                });

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe refresh is enabled only when the first visible child's top is at or below
                // 0, i.e. the list is scrolled to the top. This keeps a pull while scrolling up
                // from starting a refresh. An empty list counts as top (0), so refresh stays
                // enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }


    /**
     * Creates the helpers, the thread pool and the dialog, then reads the arguments "data" (card),
     * "data2" (summary row) and "month". It then builds the header and starts the first load. The
     * arguments are expected to carry "month", because a null month would throw at the equals
     * check below.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(getContext());
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(getContext());
        geenDao_bankLiuShuiUtils = new GeenDao_BankLiuShuiUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_bankCard = (Entity_BankCard) bundle.getSerializable("data");
            geenDao_bankLiuShui_yueBiao = (GeenDao_BankLiuShui_YueBiao) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }
        if (entity_bankCard != null) {
            parentid = entity_bankCard.getCardid();
            String cardnumWeihao = entity_bankCard.getCardnum();

            // Header title uses the card's last four digits. For example, card number "6222001234"
            // gives "1234". Numbers shorter than four characters are used whole.
            if (entity_bankCard.getCardnum().length() >= 4) {
                cardnumWeihao = entity_bankCard.getCardnum().substring(entity_bankCard.getCardnum().length() - 4, entity_bankCard.getCardnum().length());
            }

            parentname = entity_bankCard.getAccountname() + "(" + entity_bankCard.getBankname() + cardnumWeihao + "卡)";
        }
        comid = UserData.CompanyId(getContext());
        addHeadView();
        // Custom mode starts both ends at the value Utils.getUpOrNextMonth returns for the current
        // year-month with offset -1. The first page is read only from the local store, with no
        // sync-age check.
        if (month.equals("zidingyi")) {
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_BankLiuShui> tem = geenDao_bankLiuShuiUtils.findLiuShuiByBankId(parentid, smonth, emonth, page);
                    setDatatoList(tem);

                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {

            // Single-month mode collapses the range to that month. Whether to read locally or sync
            // first depends on the stored time record.
            smonth = month;
            emonth = month;
            page = 1;
            currentPage = page;
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null) {
                            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                liushuiupdatetime = geenDao_time.getTime_update();
                            } else {
                                liushuiupdatetime = "0";
                            }
                        } else {
                            liushuiupdatetime = "0";
                        }
                        //时间线，同步过
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                            if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                //同步过了，查询本地的数据库
                                ArrayList<GeenDao_BankLiuShui> tem = geenDao_bankLiuShuiUtils.findLiuShuiByBankId(parentid, smonth, emonth, page);
                                setDatatoList(tem);
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            } else {
                                //本地同步过，但已超出时限，去同步网络
                                getListHttp(1);
                            }
                        } else {
                            //有表未同步，直接去网络同步
                            getListHttp(1);
                        }
                    } else {
                        //表未同步，直接去网络上同步
                        getListHttp(1);
                    }
                }
            });

        }
    }


    /**
     * Posts one page request for the card and month range. maxid carries the page number, fcount
     * the page size, moneytype "0", and updatetime the stored sync stamp. A "false" state shows
     * the server message and stops the spinner and dialog. Success posts message 20 with listThem
     * filled, and network, JSON or any other exception posts 404.
     */
    private void getListHttp(int pageCount) {
        currentPage = pageCount;
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", comid);
        arrayMap.put("bankcardid", parentid);
        arrayMap.put("kw", "");

        arrayMap.put("startmonth", smonth);
        arrayMap.put("endmonth", emonth);
        arrayMap.put("maxid", currentPage + "");
        arrayMap.put("fcount", MAX_LOAD_COUNT + "");
        arrayMap.put("moneytype", "0");
        arrayMap.put("updatetime", liushuiupdatetime);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                try {
                    JSONObject object = new JSONObject(content);
                    String state = object.getString("state");
                    if (state.equals("false")) {
                        String msg = object.getString("msg");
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

                    JSONObject object1 = object.getJSONObject("data");
                    int count = object1.getInt("count");
                    // The count decides the path. With count 350, rows are shown straight from the
                    // reply and monIsload becomes "1", so later pages also come from the server.
                    // With count 120, rows are saved, the sync time is stamped and the page is
                    // re-read locally, with monIsload "0".
                    if (count > 200) {
                        //本地数据库存上
                        Type tehtpe1 = new TypeToken<List<GeenDao_BankLiuShui>>() {
                        }.getType();
                        String jsonString = object1.getString("detail");
                        ArrayList detaillist = new Gson().fromJson(jsonString, tehtpe1);
                        setDatatoList(detaillist);
                        monIsload = "1";
                        if (detaillist.size() != 0) {
                            geenDao_bankLiuShuiUtils.insertMultMeizi(detaillist);
                        }
                        //开启handlermessage
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);

                        // Only the first page of a large result triggers saveBankLiuShuiBiao, so
                        // later pages don't repeat it.
                        if (currentPage == 1) {
                            dataOrderAll_dataBase.saveBankLiuShuiBiao();
                        }
                    } else {
                        //本地数据库存上
                        Type tehtpe1 = new TypeToken<List<GeenDao_BankLiuShui>>() {
                        }.getType();
                        String jsonString = object1.getString("detail");
                        // listThem briefly holds the parsed rows for saving. setDatatoList
                        // replaces it with the locally re-read page before message 20 is sent.
                        listThem = new Gson().fromJson(jsonString, tehtpe1);

                        monIsload = "0";
                        if (listThem.size() != 0) {
                            geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                        }

                        // First sync creates the time record with the id from R.string.liushui and
                        // the current time as its creation time.
                        if (geenDao_time == null) {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getString(R.string.liushui));
                            geenDao_time.setNow_time(Utils.getCurrentTime());

                        }
                        geenDao_time.setComid(comid);
                        if (listThem.size() != 0) {
                            // The last row's updatetime is stored as the record's stamp. It
                            // becomes liushuiupdatetime the next time init or refresh reads the
                            // record.
                            geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                        }

                        //同步时间表
                        if (geenDao_timeUtils != null) {
                            // Stamping the sync moment is what lets the next single-month init
                            // within the threshold read locally instead of calling the server.
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }


                        //从本地数据库重新取本页的值
                        ArrayList<GeenDao_BankLiuShui> tem = geenDao_bankLiuShuiUtils.findLiuShuiByBankId(parentid, smonth, emonth, currentPage);

                        setDatatoList(tem);

                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }


                } catch (JSONException e) {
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
        // Remembers which field opened the picker, since the shared timeOut callback branches on
        // timeType.
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }


    /**
     * Runs on the main thread for message 20. Page 1 replaces the list, while any other page
     * appends listThem. For example, with 30 rows shown nextPage is ceil(30/15)+1 = 3, and with 31
     * rows it is ceil(2.07)+1 = 4. A page with fewer than 15 rows ends load-more; a full page
     * re-arms it.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        ArrayList<GeenDao_BankLiuShui> rows = listThem;
        list.addAll(rows);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);

            //不足一页时不再加载
            if (rows.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = ((int) Math.ceil((double) list.size() / 15.0) + 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (resultCode == 0) {
                // The spinner change is posted to the layout's message queue, and page 1 is then
                // reloaded from the server. This happens only when a result intent exists and
                // resultCode is 0.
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
        // Dropping queued messages and clearing ispay keeps late network or pool results from
        // updating views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Every message is ignored once ispay is false. 20 renders listThem, 404 shows the no-data
     * view only if nothing is listed yet plus a network toast, and 200 writes the first list15 row
     * into the header.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);

                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 200:
                    GeenDao_BankLiuShui_YueBiao tem = list15.get(0);
                    setHeadData(tem);
                    break;
            }
        }
    }


    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());

        // Load-more fires when the list is within 5 items of its end.
        adapter.setPreLoadNumber(5);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Large results (monIsload "1") fetch nextPage from the server. Otherwise nextPage
                // is read from the local store on the pool and handed over through setDatatoList
                // and message 20.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_BankLiuShui> tem = geenDao_bankLiuShuiUtils.findLiuShuiByBankId(parentid, smonth, emonth, currentPage);
                            setDatatoList(tem);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }


            }
        }, recyclerView);


        //长按选中当前position
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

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
     * listThem is replaced with a new list of the given rows, and each row's label is computed on
     * the way. The caller then posts message 20 so adapterInit can pick them up.
     */
    private void setDatatoList(ArrayList<GeenDao_BankLiuShui> tem) {
        ArrayList<GeenDao_BankLiuShui> rows = new ArrayList<>();
        for (GeenDao_BankLiuShui geenDao_bankLiuShui : tem) {
            geenDao_bankLiuShui.setNumflag(getStringFromDate(geenDao_bankLiuShui));
            rows.add(geenDao_bankLiuShui);
        }
        // listThem is assigned only after the loop, so the main thread sees either the old page or
        // the complete new one.
        listThem = rows;

    }

    /**
     * Builds the counterparty label shown in each row from directiontype: codes 0 to 6 prefix the
     * direction name with a fixed label, and 3 and 5 share a label. Any other code except 7 yields
     * "". Code 7 is a card transfer whose label depends on the amount's sign and, when found, on
     * the counterpart card.
     */
    public String getStringFromDate(GeenDao_BankLiuShui gbls) {
        String str_num = "";
        if (gbls.getDirectiontype().equals("0")) {
            str_num = "其他:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("1")) {
            str_num = "员工:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("2")) {
            str_num = "客户:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("3")) {
            str_num = "物流公司:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("4")) {
            str_num = "供应商:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("5")) {
            str_num = "物流公司:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("6")) {
            str_num = "小金库:" + gbls.getDirection();
        } else if (gbls.getDirectiontype().equals("7")) {
            // The counterpart card is looked up by directionid, then its bank by the card's
            // bankid, to append "(bank name + last four digits + 卡)". For example, money "-50" and
            // card number "6222001234" give "转入卡:" + direction + "(" + bank + "1234卡)". Without
            // the card only the direction name follows the prefix.
            if (!Utils.isEmpty(gbls.getDirectionid())) {
                GeenDao_CardInfo geenDao_cardInfo = geenDao_cardInfoUtils.queryMeiziById(Long.parseLong(gbls.getDirectionid()));
                if (geenDao_cardInfo != null) {
                    GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(geenDao_cardInfo.getBankid()));
                    String cardPos = "";
                    if (geenDao_cardInfo.getCardnum().length() >= 4) {
                        String cardWei = geenDao_cardInfo.getCardnum().substring(geenDao_cardInfo.getCardnum().length() - 4, geenDao_cardInfo.getCardnum().length());
                        if (geenDao_bankInfo != null) {
                            cardPos = "(" + geenDao_bankInfo.getName() + cardWei + "卡)";
                        } else {
                            cardPos = "(" + cardWei + "卡)";
                        }
                    } else {
                        if (geenDao_bankInfo != null) {
                            cardPos = "(" + geenDao_bankInfo.getName() + geenDao_cardInfo.getCardnum() + "卡)";
                        } else {
                            cardPos = "(" + geenDao_cardInfo.getCardnum() + "卡)";
                        }
                    }

                    // A "-" anywhere in the money string selects the inbound label, and anything
                    // else selects the outbound one.
                    if (gbls.getMoney().contains("-")) {
                        str_num = "转入卡:" + gbls.getDirection() + cardPos;
                    } else {
                        str_num = "转出卡:" + gbls.getDirection() + cardPos;
                    }

                } else {
                    if (gbls.getMoney().contains("-")) {
                        str_num = "转入卡:" + gbls.getDirection();
                    } else {
                        str_num = "转出卡:" + gbls.getDirection();
                    }
                }
            } else {
                if (gbls.getMoney().contains("-")) {
                    str_num = "转入卡:" + gbls.getDirection();
                } else {
                    str_num = "转出卡:" + gbls.getDirection();
                }
            }

        }
        return str_num;
    }


    //设置头布局
    private void addHeadView() {
        // The header reuses the row layout. text1 shows the card title, and the summary figures
        // come from the "data2" row. With no summary row, the figure fields are hidden. This must
        // run after click has created the adapter and after parentname is set.
        View headview = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = headview.findViewById(R.id.text10);
        text9 = headview.findViewById(R.id.text9);
        text7 = headview.findViewById(R.id.text7);
        text8 = headview.findViewById(R.id.text8);
        text5 = headview.findViewById(R.id.text5);
        text6 = headview.findViewById(R.id.text6);
        text4 = headview.findViewById(R.id.text4);
        text3 = headview.findViewById(R.id.text3);
        text2 = headview.findViewById(R.id.text2);
        text1 = headview.findViewById(R.id.text1);
        text1.setText(parentname);
        text2.setText("");
        if (geenDao_bankLiuShui_yueBiao != null) {
            text6.setText("");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qimo() + "") + "元");
            text3.setText("收入:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_shou() + "") + "元");
            text4.setText("支出:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_fu() + "") + "元");
            text5.setText("调账:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_tiaozhang() + "") + "元");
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
        adapter.addHeaderView(headview);
    }


    //换月份请求数据
    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("bankcardid", entity_bankCard.getCardid());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();


                try {
                    JSONObject object = new JSONObject(content);
                    String state = object.getString("state");
                    if (state.equals("false")) {
                        String msg = object.getString("msg");
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(activity, msg);
                                }
                            });
                        }
                        return;
                    }
                    JSONObject object1 = object.getJSONObject("data");

                    Type tehtpe1 = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {
                    }.getType();
                    String jsonString = object1.getString("detail");
                    list15 = new Gson().fromJson(jsonString, tehtpe1);
                    if (list15.size() != 0) {
                        //本地数据库存一份
                        GeenDao_LiuShui_YueBiaoUtils gldutils = new GeenDao_LiuShui_YueBiaoUtils(view.getContext());
                        gldutils.insertMultMeizi(list15);
                    } else {
                        GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao = new GeenDao_BankLiuShui_YueBiao();
                        geenDao_bankLiuShuiYueBiao.setFmonth(month);
                        geenDao_bankLiuShuiYueBiao.setMoney_qimo(0);
                        geenDao_bankLiuShuiYueBiao.setMoney_qichu(0);
                        geenDao_bankLiuShuiYueBiao.setComid(map.get("comid"));
                        geenDao_bankLiuShuiYueBiao.setMoney_fu(0);
                        geenDao_bankLiuShuiYueBiao.setMoney_shou(0);
                        geenDao_bankLiuShuiYueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(geenDao_bankLiuShuiYueBiao);
                    }

                    // A single row for another month carries its balance over with zero flows. If
                    // Utils.getDifferMonth is negative, opening and closing both take that row's
                    // opening. If it is positive, both take that row's closing; for example, a
                    // closing of 1000 gives opening 1000 and closing 1000. A difference of 0 keeps
                    // the row as returned.
                    if (list15.size() == 1) {
                        GeenDao_BankLiuShui_YueBiao yueBiao = list15.get(0);
                        if (Utils.getDifferMonth(yueBiao.getFmonth(), month) < 0) {
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao = new GeenDao_BankLiuShui_YueBiao();
                            geenDao_bankLiuShuiYueBiao.setFmonth(month);
                            geenDao_bankLiuShuiYueBiao.setMoney_qimo(yueBiao.getMoney_qichu());
                            geenDao_bankLiuShuiYueBiao.setMoney_qichu(yueBiao.getMoney_qichu());
                            geenDao_bankLiuShuiYueBiao.setComid(yueBiao.getComid());
                            geenDao_bankLiuShuiYueBiao.setMoney_fu(0);
                            geenDao_bankLiuShuiYueBiao.setMoney_shou(0);
                            geenDao_bankLiuShuiYueBiao.setMoney_tiaozhang(0);

                            list15.clear();
                            list15.add(geenDao_bankLiuShuiYueBiao);
                        } else if (Utils.getDifferMonth(yueBiao.getFmonth(), month) > 0) {
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao = new GeenDao_BankLiuShui_YueBiao();
                            geenDao_bankLiuShuiYueBiao.setFmonth(month);
                            geenDao_bankLiuShuiYueBiao.setMoney_qichu(yueBiao.getMoney_qimo());
                            geenDao_bankLiuShuiYueBiao.setMoney_qimo(yueBiao.getMoney_qimo());
                            geenDao_bankLiuShuiYueBiao.setComid(yueBiao.getComid());
                            geenDao_bankLiuShuiYueBiao.setMoney_fu(0);
                            geenDao_bankLiuShuiYueBiao.setMoney_shou(0);
                            geenDao_bankLiuShuiYueBiao.setMoney_tiaozhang(0);

                            list15.clear();
                            list15.add(geenDao_bankLiuShuiYueBiao);
                        }
                    } else if (list15.size() == 2) {
                        //中间空了一个月份
                        GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao = new GeenDao_BankLiuShui_YueBiao();
                        geenDao_bankLiuShuiYueBiao.setFmonth(month);
                        for (int i = 0; i < list15.size(); i++) {
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao1 = list15.get(i);
                            if (Utils.getDifferMonth(geenDao_bankLiuShuiYueBiao1.getFmonth(), month) > 0) {
                                geenDao_bankLiuShuiYueBiao.setMoney_qichu(geenDao_bankLiuShuiYueBiao1.getMoney_qimo());
                            } else if (Utils.getDifferMonth(geenDao_bankLiuShuiYueBiao1.getFmonth(), month) < 0) {
                                geenDao_bankLiuShuiYueBiao.setMoney_qimo(geenDao_bankLiuShuiYueBiao1.getMoney_qichu());
                            }

                        }
                        geenDao_bankLiuShuiYueBiao.setMoney_fu(0);
                        geenDao_bankLiuShuiYueBiao.setMoney_shou(0);
                        geenDao_bankLiuShuiYueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(geenDao_bankLiuShuiYueBiao);
                    }


                    if (list15 != null && list15.size() != 0) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 200;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the summary row into the header: opening, closing, income, expense and adjustment,
     * each formatted through Utils.getStringByFolat. It only sets text and leaves each field's
     * visibility as it is.
     */
    public void setHeadData(GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShuiYueBiao) {
        text6.setText("");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_bankLiuShuiYueBiao.getMoney_qichu() + "") + "元");
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_bankLiuShuiYueBiao.getMoney_qimo() + "") + "元");
        text3.setText("收入:" + Utils.getStringByFolat(geenDao_bankLiuShuiYueBiao.getMoney_shou() + "") + "元");
        text4.setText("支出:" + Utils.getStringByFolat(geenDao_bankLiuShuiYueBiao.getMoney_fu() + "") + "元");
        text5.setText("调账:" + Utils.getStringByFolat(geenDao_bankLiuShuiYueBiao.getMoney_tiaozhang() + "") + "元");
    }


    /**
     * Binds one statement row into the same layout the header uses. The row shows the creation
     * date, fee, signed amount and the counterparty label that setDatatoList stored in numflag.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_BankLiuShui, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_BankLiuShui> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_BankLiuShui item) {
            // Hides the fields this row doesn't use. Because views are recycled, text7 must be
            // hidden on every bind and re-shown only when the row has a memo.
            helper.setGone(R.id.text10, false).setGone(R.id.text9, false).setGone(R.id.text7, false).setGone(R.id.text8, false).setGone(R.id.text6, false);
            helper.setGone(R.id.img, false);
            helper.setText(R.id.text1, item.getCreatedate());
            helper.setText(R.id.text2, "");
            helper.setText(R.id.text3, "手续费:" + item.getShouxufei() + "元");
            helper.setText(R.id.text4, getmoneyStr(item.getMoney()));
            helper.setText(R.id.text5, item.getNumflag());
            if (!Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.text7, true);
                helper.setText(R.id.text7, "摘要:" + item.getBak());

            }
        }

        /**
         * The sign of the amount string picks the label. "-12.5" becomes the expense label with
         * the absolute value 12.5, and "30" becomes the income label with 30. Both are formatted
         * by Utils.getStringByFolat and end with "元".
         */
        private String getmoneyStr(String money) {
            String moneyStr = "";
            if (money.contains("-")) {
                moneyStr = "支出:" + Utils.getStringByFolat(Math.abs(Float.parseFloat(money)) + "") + "元";
            } else {
                moneyStr = "收入:" + Utils.getStringByFolat(money) + "元";
            }
            return moneyStr;
        }
    }

}
