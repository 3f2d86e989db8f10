/*
 * Shows a paged, searchable list of logistics entries with their balances, fed from the server or
 * from local tables that cache earlier server pages. otherInit checks stored time records on a
 * background thread and either reads a local page or calls getListHttp, whose response
 * httpBackInfo stores and uses to pick server paging (loadtype 1) or local paging (loadtype 2).
 * Each path passes rows to setDataToList, which builds listTemp and fetches logistics names it
 * cannot find locally. A message with what 20 then makes adapterInit merge listTemp into the shown
 * list. currentPage, nextPage, loadtype, kwStr, tyids and listTemp are shared by these steps, and
 * the methods that touch listTemp lock on the fragment.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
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

public class Fragment_Cashier_YingShou_WuLiu extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Built in findById over the same list instance that adapterInit fills, so changes to list
     * show after setNewData.
     */
    private Adapter_User adapter;
    private RecyclerView recyclerView;
    private View view;
    /**
     * 1 means load-more asks the server for the next page; any other value (2 here) means
     * load-more reads the next page from the local table.
     */
    private int loadtype;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Current search keyword, sent as "kw"; empty means no search, and its length decides in
     * getSearchHttpFromDb whether a new keyword is searched locally.
     */
    private String kwStr = "";
    /**
     * Page asked for by load-more, recomputed by adapterInit from the number of rows shown.
     */
    private int nextPage;
    /**
     * Filter string from get_LogisticsInfoByName; while it is empty, local load-more pages are
     * read without a filter.
     */
    private String tyids = "";
    /**
     * Sent as "updatetime" on list requests; "0" whenever no stored update time exists.
     */
    private String updateUsertime = "";
    private TextView noData, text1, text5;
    private LinearLayout titleLayout;
    /**
     * Holds exactly one converted page: setDataToList rebuilds it, adapterInit appends it to list,
     * and getWuLiuInfoHttp fills in names on its entries later.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * Rows the adapter shows; cleared only when page 1 arrives.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Last page parsed from a list response, before it is converted.
     */
    private ArrayList<GeenDao_LogisticsInfoShuoMing> list4 = new ArrayList<>();
    /**
     * Set before each load so httpBackInfo and adapterInit know whether they are handling page 1,
     * which replaces the list and refreshes the header total.
     */
    private int currentPage = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Set false in onDestroy so handlerMessage ignores messages that arrive after that.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * geenDao_time is the record stored under R.string.wuliubiandong for list data; geenDao_time2
     * is the one under R.string.wuliuinfo and supplies the updatetime for getWuLiuInfoHttp.
     */
    private GeenDao_Time geenDao_time = null, geenDao_time2 = null;
    private Context mActivity = null;
    /**
     * Read from the "src" argument; "kuaiji" hides each row's send button and selects the "kuaiji"
     * ftype for the statement screen.
     */
    private String src;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    /**
     * Entries of the long-press menu; itemClick matches the picked entry by its name.
     */
    private String[] moreArray = new String[]{"代收应收款对账单"};
    /**
     * Position of the last clicked or long-pressed row, read later by the menu dialog's itemClick.
     */
    private int currentPos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so later calls return the same hierarchy and the
        // init steps run only once; findById must come first because click and adapterSetting use
        // recyclerView and adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        recyclerView = view.findViewById(R.id.recyclerview);
        noData = view.findViewById(R.id.noData);
        titleLayout = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text2);
        text5 = view.findViewById(R.id.text5);

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        recyclerView.setLayoutManager(layoutManager);
        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter is handed the list field itself, not a copy, which is why adapterInit and
        // getWuLiuInfoHttp only need setNewData(list) to redraw.
        adapter = new Fragment_Cashier_YingShou_WuLiu.Adapter_User(list);
        recyclerView.setAdapter(adapter);

        // text5 starts hidden; onClick only switches its label between two texts.
        text5.setVisibility(View.GONE);
    }

    public void click() {
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The menu has one entry, so only the statement entry starts an activity.
                if (name.equals(moreArray[0])) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Cashier_WuLiu_ZhangDan.class);
                    // currentPos was set by the long press that opened this dialog, so the row
                    // passed is the one pressed.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("src", "chuna_yingshou");
                    // ftype is "kuaiji" when the fragment was opened with src "kuaiji", otherwise
                    // "my".
                    if (src.equals("kuaiji")) {
                        intent.putExtra("ftype", "kuaiji");
                    } else {
                        intent.putExtra("ftype", "my");
                    }
                    startActivity(intent);
                }
            }
        });
        adapterSetting();
    }

    /**
     * @desc 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //进度条颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// SwipeRefreshLayout的尺寸,有两个值,DEFAULT和LARGE
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); //设置进度条的终点位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the updatetime from the record with id R.string.wuliubiandong and
                // always restarts at page 1.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliubiandong)));
                // Same fallback as at startup: a missing record or an empty update time sends "0".
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                    updateUsertime = geenDao_time.getTime_update();
                } else {
                    updateUsertime = "0";
                }
                // kwStr is left unchanged, so a pull-to-refresh repeats the current search from
                // page 1.
                getListHttp(1);
            }
        });
        //recyclerView状态改变监听   在添加子view完成之后调用
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 手机款屏幕,以哪个View为参照物来控制下拉刷新
                int topRowVerticalPosition = (recyclerView == null ||
                        recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only while the first visible row's top is at or below
                // the list's top, meaning the list is scrolled fully up.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Server search: shows a loading dialog, stores the keyword, resolves tyids for it and
     * requests page 1, whose response sets loadtype to 1 because kwStr is not empty.
     */
    public void getSearchKW(String search) {
        dialog = DialogFactory.loadDialogTran((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = search;
        tyids = geenDao_logisticsInfoUtils.get_LogisticsInfoByName(kwStr, currentPage);
        getListHttp(1);
    }

    public void otherInit() {
        // mActivity stands in for the context in every later request and database helper, so it is
        // set before any of them are created.
        mActivity = getActivity();
        // Runs the startup cache check and keyword-only local searches away from the calling
        // thread.
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_logisticsShuoMingUtils = new GeenDao_LogisticsShuoMingUtils(mActivity);
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(mActivity);
        // Messages sent through handlerHolder arrive in handlerMessage on this fragment.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        // This loading dialog stays up until the first handled message dismisses it.
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Only read here; getWuLiuInfoHttp uses its update time and creates it if it is
                // still null.
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliubiandong)));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updateUsertime = geenDao_time.getTime_update();
                    } else {
                        updateUsertime = "0";
                    }
                    // The cache counts as fresh when an expiry time is stored and
                    // Utils.differ_time from it to now is below 15; then page currentPage (1 at
                    // startup) is read locally with no filter.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())
                            && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = 2;
                        ArrayList<GeenDao_LogisticsInfoShuoMing> list =
                                geenDao_logisticsShuoMingUtils.getListByDataToArrayList(currentPage, "");
                        setDataToList(list);
                        // What 20 makes handlerMessage call adapterInit, which moves listTemp into
                        // the visible list.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        // A record with a stale or missing expiry time fetches page 1 from the
                        // server instead.
                        getListHttp(1);
                    }
                } else {
                    // No stored record at all: the first request asks with updatetime "0".
                    updateUsertime = "0";
                    getListHttp(1);
                }
            }
        });
    }

    private void getListHttp(int page) {
        // currentPage changes before the request is sent, so a failure still leaves it at the
        // requested page.
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(mActivity));
        map.put("kw", kwStr);
        map.put("ischeck", "1");
        // The page number itself is sent as "maxid"; for page 3 the body carries maxid "3" and
        // fcount "15", and 15 matches the page size adapterInit assumes.
        map.put("maxid", currentPage + "");
        map.put("fcount", "15");
        map.put("updatetime", updateUsertime);
        // Both callbacks run off the main thread; a network failure becomes message 404.
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        // Parsing runs on the callback thread, which is why httpBackInfo posts its
                        // view updates with runOnUiThread.
                        httpBackInfo(json);
                    }
                });
    }

    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // A "false" state shows the server message. The empty handler message only ends the
            // loading indicators, so the list is not redrawn.
            if (state.equals("false")) {
                handlerHolder.sendMessage(handlerHolder.obtainMessage());
                String msg = jsonObject.getString("msg");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity, msg);
                    }
                });
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            // The TypeToken keeps the element type so Gson builds GeenDao_LogisticsInfoShuoMing
            // objects from the "detail" array.
            Type type = new TypeToken<List<GeenDao_LogisticsInfoShuoMing>>() {
            }.getType();
            list4 = new Gson().fromJson(data.getString("detail"), type);
            // Comparing count with count_domino decides below whether this page is shown straight
            // from the server or read back from the local table.
            int count = data.getInt("count");
            int count_domino = data.getInt("count_domino");

            // The 代收应收款 total in the header is replaced only for page 1, and the header layout is
            // made visible at that point.
            if (currentPage == 1) {
                String allmoney_balance_agencyprice = data.getString("allmoney_balance_agencyprice");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text1.setText("代收应收款:" + allmoney_balance_agencyprice + "元");
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            if (Utils.isEmpty(kwStr)) {
                // Without a keyword and with count above count_domino, the received page is stored
                // and shown as is, and later pages keep coming from the server (loadtype 1).
                if (count > count_domino) {
                    if (list4.size() != 0) {
                        geenDao_logisticsShuoMingUtils.insertMultMeizi(list4);
                    }
                    loadtype = 1;
                    dataOrderAll_dataBase.wuliuBiandongnfoSave();
                    setDataToList(list4);
                } else {//获取本地数据
                    // Otherwise the page is merged into the local table and the shown rows are
                    // read back from it, so load-more continues locally.
                    loadtype = 2;
                    // First sync for this list: a new time record is built under the
                    // R.string.wuliubiandong id for the current company.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(mActivity.getString(R.string.wuliubiandong));
                        geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list4.size() != 0) {
                        geenDao_logisticsShuoMingUtils.insertMultMeizi(list4);
                        // The last row's updatetime is stored as the update time, which refresh
                        // and startup then send as "updatetime".
                        geenDao_time.setTime_update("" + list4.get(list4.size() - 1).getUpdatetime());
                    }
                    // Setting the expiry time to now is what lets the next startup take the local
                    // path while differ_time stays below 15.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null) {
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // The page is read back from the local table, so rows stored earlier for this
                    // page are shown along with the new ones.
                    ArrayList<GeenDao_LogisticsInfoShuoMing> list =
                            geenDao_logisticsShuoMingUtils.getListByDataToArrayList(currentPage, "");
                    setDataToList(list);
                }
            } else {
                // With a keyword, results are stored locally but always shown from the server
                // response, and paging stays on the server.
                if (list4.size() != 0) {
                    geenDao_logisticsShuoMingUtils.insertMultMeizi(list4);
                }
                loadtype = 1;
                setDataToList(list4);
            }
            // Sent only after setDataToList has rebuilt listTemp, so adapterInit picks up this
            // page.
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
            // Malformed JSON is treated like a network failure.
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops messages still queued so none reaches this fragment after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // Every message, including the empty one httpBackInfo sends for a "false" state,
            // closes the dialog and the refresh spinner before the switch.
            DialogFactory.dialogDismiss(mActivity, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    String jsonString = message.obj.toString();
                    httpBackInfo(jsonString);
                    break;
                case 404:
                    // On failure, rows already shown stay; the empty-list view appears only when
                    // nothing has loaded.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
                case 20:
                    adapterInit();
                    break;
            }
        }
    }

    private synchronized void adapterInit() {
        // Page 1 replaces the shown rows; any other page is appended after them.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A full page of 15 or more rows may have more after it; a shorter page ends
            // load-more.
            if (listTemp.size() >= 15) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
        // The next page comes from the total shown, not from currentPage: 15 rows give
        // ceil(15/15)+1 = 2, and 22 rows give ceil(22/15)+1 = 3.
        nextPage = (int) Math.ceil((list.size()) / 15.0) + 1;
    }

    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when 4 rows are left below the visible ones.
        adapter.setPreLoadNumber(4);//滑动到第几个开始加载更多数据
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // An empty tyids means no local keyword filter is active, so the local read uses
                // an empty filter.
                if (Utils.isEmpty(tyids)) {//无搜索板块的修改加载机制。
                    if (loadtype == 1) {
                        // The server path leaves currentPage to getListHttp, which sets it to
                        // nextPage.
                        getListHttp(nextPage);
                    } else {
                        // currentPage is raised first so adapterInit appends rather than clears.
                        currentPage = nextPage;
                        ArrayList<GeenDao_LogisticsInfoShuoMing> list =
                                geenDao_logisticsShuoMingUtils.getListByDataToArrayList(nextPage, "");
                        setDataToList(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    if (loadtype == 1) {
                        getListHttp(nextPage);
                    } else {
                        currentPage = nextPage;
                        // The filter is recomputed for the requested page into a local variable;
                        // the tyids field keeps its value.
                        String tyids = geenDao_logisticsInfoUtils.get_LogisticsInfoByName(kwStr, currentPage);
                        ArrayList<GeenDao_LogisticsInfoShuoMing> list =
                                geenDao_logisticsShuoMingUtils.getListByDataToArrayList(currentPage, tyids);
                        setDataToList(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                }
            }

        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen gets the name and id of the clicked row.
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_WuliuYingShou_InFo_PingZheng.class);
                intent.putExtra("logistics", list.get(currentPos).getLogisticsName());
                intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
                startActivity(intent);
            }
        });
        //监听子项中的View,而不具体监听某个子项
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                switch (view.getId()) {
                    case R.id.btn_send:
                        Intent intent = new Intent();
                        // Opened with request code 2; onActivityResult reloads page 1 when it
                        // comes back with result code 2.
                        intent.setClass(getContext(), Activity_Cashier_Logistics_PLSK.class);
                        intent.putExtra("src", "shoukuan");
                        intent.putExtra("logid", list.get(currentPos).getLogisticsid());
                        intent.putExtra("logistics", list.get(currentPos).getLogisticsName());
                        startActivityForResult(intent, 2);
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // The menu entries are rebuilt on every long press, one Entity_Sign per moreArray
                // name, and returning true consumes the press.
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
                return true;
            }
        });
    }

    /**
     * Binds each Entity_Client to one adapter_chunashoukuan_wuliu row.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_Client, BaseViewHolder> {
        //构造器
        public Adapter_User(@Nullable List<Entity_Client> data) {
            super(R.layout.adapter_chunashoukuan_wuliu, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {
            // img_head serves as both the placeholder and the error image when the head picture is
            // missing or fails.
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.head));
            // setGone(id, false) hides a view and true shows it, so the bill view is hidden while
            // head and img are shown; btn_send clicks are routed to onItemChildClick.
            helper.setText(R.id.name, item.getLogisticsName())
                    .setText(R.id.money, "代收应收款:" + item.getTotalMoney() + "元")
                    .setText(R.id.account, "件均运费" + item.getCarryfee_jianjun() + "元" + "\n代收手续费比例:" + item.getShouxufeipercent() + "%")
                    .setGone(R.id.bill, false)
                    .setGone(R.id.head, true)
                    .setGone(R.id.img, true)
                    .addOnClickListener(R.id.btn_send);
            // The "kuaiji" source hides the send button entirely.
            if (!Utils.isEmpty(src) && src.equals("kuaiji")) {
                helper.setGone(R.id.btn_send, false);
            } else {
                // The balance text is parsed as a float: "12.50" gets the btn_text background,
                // while "0" or a negative value gets btn_txt.
                if (Float.parseFloat(item.getTotalMoney()) > 0) {
                    helper.setGone(R.id.btn_send, true).setBackgroundRes(R.id.btn_send, R.drawable.btn_text);
                } else {
                    helper.setGone(R.id.btn_send, true).setBackgroundRes(R.id.btn_send, R.drawable.btn_txt);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only text5 is handled, and it switches between its two labels; any other label is left
        // as it is.
        if (v == text5) {
            if (text5.getText().toString().equals("显示全部")) {
                text5.setText("应收款大于0");
            } else if (text5.getText().toString().equals("应收款大于0")) {
                text5.setText("显示全部");
            }
        }
    }

    public void getSearchHttpFromDb(String search) {
        // An empty keyword does nothing.
        if (!Utils.isEmpty(search)) {
            // The local query runs only when the new keyword is as long as or longer than the
            // previous one. A shorter keyword asks the server again, as 搜索 does.
            if (kwStr.length() <= search.length()) {
                kwStr = search;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The local search resets to page 1 and local paging before reading.
                        currentPage = 1;
                        loadtype = 2;
                        String tyids = geenDao_logisticsInfoUtils.get_LogisticsInfoByName(kwStr, currentPage);
                        // Stored in the field so later load-more calls use the filtered local
                        // query for this keyword.
                        Fragment_Cashier_YingShou_WuLiu.this.tyids = tyids;
                        ArrayList<GeenDao_LogisticsInfoShuoMing> list =
                                geenDao_logisticsShuoMingUtils.getListByDataToArrayList(currentPage, tyids);
                        setDataToList(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                });
            } else {
                getSearchKW(search);
            }
        }
    }

    private synchronized void setDataToList(ArrayList<GeenDao_LogisticsInfoShuoMing> list) {
        // listTemp is emptied first, so a null or empty page leaves it empty and adapterInit then
        // shows the empty view on page 1.
        listTemp.clear();
        if (list != null) {
            if (list.size() != 0) {
                String logids = "";
                for (int i = 0; i < list.size(); i++) {
                    GeenDao_LogisticsInfoShuoMing dao = list.get(i);
                    Entity_Client client = new Entity_Client();
                    client.setId(dao.getId());
                    client.setCarryfee_jianjun(dao.getCarryfee_jianjun());
                    client.setBak(dao.getBak());
                    client.setZhifutype(dao.getZhifutype());
                    client.setShouxufeipercent(dao.getShouxufeipercent());
                    client.setLogisticsid(dao.getLogisticsid());
                    // The row's balance comes from money_balance_agencyprice and is what the
                    // adapter parses for the send button.
                    client.setTotalMoney(dao.getMoney_balance_agencyprice());
                    // Name, text and head image come from the local logistics table; rows without
                    // a match stay blank until getWuLiuInfoHttp fills them.
                    GeenDao_LogisticsInfo infoDao = geenDao_logisticsInfoUtils.find_LogisticsInfoById(dao.getLogisticsid());
                    if (infoDao != null) {
                        client.setLogisticsName(infoDao.getLogisticsName());
                        client.setLogisticsStr(infoDao.getLogisticsStr());
                        client.setHeadimg(infoDao.getHeadimg());
                    } else {
                        // Missing ids are gathered into one comma list, e.g. ids 7 and 9 give
                        // "7,9,".
                        logids = logids + dao.getLogisticsid() + ",";
                        client.setLogisticsName("");
                        client.setLogisticsStr("");
                        client.setHeadimg("");
                    }
                    listTemp.add(client);
                }
                // 本地缺少的物流信息一次性请求
                if (!Utils.isEmpty(logids)) {
                    // The trailing comma is removed, turning "7,9," into "7,9", and one request
                    // fetches every missing entry at once.
                    if (logids.endsWith(",")) {
                        logids = logids.substring(0, logids.length() - 1);
                        getWuLiuInfoHttp(logids);
                    }
                }
            }
        }
    }

    private void getWuLiuInfoHttp(String logisticsids) {
        String updatetime;
        // Uses the update time stored under R.string.wuliuinfo, or "0" when none is stored.
        if (geenDao_time2 != null && !Utils.isEmpty(geenDao_time2.getTime_update())) {
            updatetime = geenDao_time2.getTime_update();
        } else {
            updatetime = "0";
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(mActivity));
        map.put("logisticsids", logisticsids);
        map.put("updatetime", updatetime);
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsdetailByLogisticsid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String state = jsonObject.getString("state");
                    jsonObject.getString("msg");
                    // A "false" state returns silently, leaving the blank names in place.
                    if (state.equals("false")) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");

                    Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {
                    }.getType();
                    ArrayList<GeenDao_LogisticsInfo> list = new Gson().fromJson(data.getString("detail"), type);
                    // Received entries are stored locally so later pages find them in
                    // setDataToList.
                    if (list.size() != 0) {
                        geenDao_logisticsInfoUtils.insertMultMeizi(list);
                    }
                    // With count above count_domino, the received entries are applied directly and
                    // wuliuInfoSave is called.
                    if (count > count_domino) {
                        if (list.size() != 0) {
                            // Locks the same monitor as setDataToList and adapterInit so patching
                            // never interleaves with a page rebuild.
                            synchronized (Fragment_Cashier_YingShou_WuLiu.this) {
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < listTemp.size(); j++) {
                                        // An entry is applied to each row whose logistics id is a
                                        // suffix of the entry's id.
                                        if (list.get(i).getId().endsWith(listTemp.get(j).getLogisticsid())) {
                                            listTemp.get(j).setLogisticsName(list.get(i).getLogisticsName());
                                            listTemp.get(j).setLogisticsStr(list.get(i).getLogisticsStr());
                                            listTemp.get(j).setHeadimg(list.get(i).getHeadimg());
                                        }
                                    }
                                }
                            }
                            ((Activity) mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The patched objects are the same ones adapterInit already
                                    // copied into list, so setNewData(list) shows the new names.
                                    adapter.setNewData(Fragment_Cashier_YingShou_WuLiu.this.list);
                                }
                            });
                        }
                        dataOrderAll_dataBase.wuliuInfoSave();
                    } else {
                        // Otherwise the wuliuinfo time record is created if missing, its expiry
                        // time set to now and its update time taken from the last received entry.
                        if (geenDao_time2 == null) {
                            geenDao_time2 = new GeenDao_Time();
                            geenDao_time2.setId(mActivity.getResources().getString(R.string.wuliuinfo));
                            geenDao_time2.setNow_time(Utils.getCurrentTime());
                            geenDao_time2.setJiekou("GetCacheInfo_Wuliu");
                        }
                        geenDao_time2.setComid(UserData.CompanyId(mActivity));
                        geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                        if (list.size() != 0) {
                            geenDao_time2.setTime_update(list.get(list.size() - 1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time2);

                        // The names are then read back from the local table for exactly the
                        // requested ids and applied the same way.
                        List<GeenDao_LogisticsInfo> list_logistics = geenDao_logisticsInfoUtils.getDataFromLogids(logisticsids);
                        if (list_logistics.size() != 0) {
                            synchronized (Fragment_Cashier_YingShou_WuLiu.this) {
                                for (int i = 0; i < list_logistics.size(); i++) {
                                    for (int j = 0; j < listTemp.size(); j++) {
                                        if (list_logistics.get(i).getId().endsWith(listTemp.get(j).getLogisticsid())) {
                                            listTemp.get(j).setLogisticsName(list_logistics.get(i).getLogisticsName());
                                            listTemp.get(j).setLogisticsStr(list_logistics.get(i).getLogisticsStr());
                                            listTemp.get(j).setHeadimg(list_logistics.get(i).getHeadimg());
                                        }
                                    }
                                }
                            }
                            ((Activity) mActivity).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setNewData(Fragment_Cashier_YingShou_WuLiu.this.list);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the send-button screen with result code 2 reloads page 1, keeping the
        // current keyword.
        if (requestCode == 2 && resultCode == 2) {
            getListHttp(1);
        }
    }
}
