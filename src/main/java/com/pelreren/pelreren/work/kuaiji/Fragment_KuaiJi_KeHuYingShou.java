/*
 * Lists salesmen with two amounts each, a per-salesman total and a receivable balance, loaded page
 * by page from a server endpoint or from local tables that server results are written into. On
 * creation a background task reads a saved time record and picks the source: the server when there
 * is no record or its stored time is at least 15 apart from now, otherwise local storage. Each
 * page is built into listTemp, the page's salesman ids are joined, balances are fetched remotely
 * or read locally, and a copy is posted to the handler, which appends it to list. Network
 * callbacks and the cached thread pool reach the UI only through handler messages 29, 30, 31, 404
 * and 405, and loadtype records which source later load-more requests use.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, item-click, long-click, load-more and handler listener, so every
 * UI callback and background result ends up in the methods below.
 */
public class Fragment_KuaiJi_KeHuYingShou extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener {

    private View view;
    private LinearLayout layout1;
    private TextView text1, text2, text5, nodata;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    private RequestParams params;
    private Fragment_Search fragSearch;
    /**
     * Rows shown by the adapter, replaced on page 1 and appended on later pages; it is changed
     * only from main-thread callbacks such as handlerMessage and onActivityResult.
     */
    private List<Entity_Product> list = new ArrayList<>();
    /**
     * Scratch list for the page being built: setdataToList refills it, the balance loaders update
     * its entries in place, and a copy is posted to the handler.
     */
    private ArrayList<Entity_Product> listTemp = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    /**
     * "1" means pages come from the server and "2" means from the local user table; onLoadMore
     * branches on it.
     */
    private String loadtype = "1";
    /**
     * Current search keyword, sent as kw to the server and also used to filter local queries.
     */
    private String kwStr = "";
    /**
     * Overall balance as a string from the last server reply; settingLoadMoney treats an empty or
     * zero value as not yet known.
     */
    private String allQianKuan = "0";
    /**
     * Comma-joined salesman ids of the current page, built with a trailing comma that callers
     * strip before use.
     */
    private String ywyids = "";
    /**
     * Sent as updatetime with every list request; set from the saved time record, or "0" when
     * there is none.
     */
    private String usertimer = "";
    /**
     * Page last requested; 1 makes handlerMessage and adapterInit replace the list rather than
     * append to it.
     */
    private int loadIndex = 1;
    private String[] moreArray = new String[]{"查看对账单", "全部客户对账单", "出纳付款日志"};
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    /**
     * Index into list of the last tapped or long-pressed row, read again by onActivityResult.
     */
    private int currentPos;
    private String src;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving afterwards are ignored.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Next page to request on load-more, recomputed from the row count in adapterInit.
     */
    private int nextPage;
    private Dialog dialog;
    /**
     * True when balances must be fetched from the server; once true it stays true until a
     * pull-to-refresh resets it.
     */
    private boolean isloadMoney = false;
    private Dialog_List dialog_list;

    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_User geenDao_user = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_usertime = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private ExecutorService executorService = null;

    /**
     * Last user batch parsed from the server; saveUserTimer reads its last entry for the update
     * time.
     */
    private ArrayList<GeenDao_User> list2 = null;
    private ArrayList<GeenDao_Client> list3 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so lookups, listeners and the first background load
        // run only once per fragment instance even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        layout1 = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text5 = view.findViewById(R.id.text5);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        text1.setText("");
        text5.setText("更多");
    }

    public void click() {
        text5.setOnClickListener(this);
        // The list's own pull refresh is switched off; refreshing goes through the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        dialog_list = new Dialog_List(getActivity());
        // Only the two names offered by the 更多 button open another screen; any other name has no
        // branch here.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("查看全部客户")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_YingShou_AllKeHu.class);
                    startActivity(intent);
                } else if (name.equals("按应收排序")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_YingShou_YwyPaiXu.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows a blocking loading dialog, stores the keyword and requests page 1 from the server;
     * handlerMessage dismisses the dialog when the next message arrives.
     */
    public void getSearchHttp(String kw) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        kwStr = kw;
        getSortListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers the call until the layout has been laid out, so the spinner is visible
        // during the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull clears isloadMoney so that settingLoadMoney compares the totals again,
                // then reloads page 1 from the server whatever the saved time says.
                isloadMoney = false;
                loadtype = "1";
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        // The 更多 button refills the shared option list from more2Array before showing the dialog.
        if (v == text5) {
            listselect.clear();
            for (int i = 0; i < more2Array.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(more2Array[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }
    }

    public void otherInit() {
        Bundle bundle = getArguments();
        // src is optional; onItemClick forwards "cashier" only when it was passed as exactly that.
        if (bundle != null) {
            src = bundle.getString("src");
        }
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // The first load runs on a pool thread because Task1 reads the local database before any
        // network request.
        executorService = Executors.newCachedThreadPool();
        executorService.execute(new Task1("1"));
    }

    private void getClientDataFromBase(String ywyids, ArrayList<Entity_Product> list) {
        geenDao_clientUtils.getMoney_DBFromYwyId(ywyids, list);
    }

    /**
     * Decides where balances come from. Example: allQianKuan "1200.5" and a local client total of
     * 1200.5 are equal and nonzero, so isloadMoney stays false and balances are read locally; a
     * local client total of 0 or any mismatch sets it true and they are fetched from the server.
     */
    private void settingLoadMoney(String ywyids) {
        if (isloadMoney) {
            return;
        }
        Float allmoneyuser = 0.0F;
        // An empty or zero server total falls back to the sum stored in the local user table.
        if (Utils.isEmpty(allQianKuan) || Float.parseFloat(allQianKuan) == 0) {//获取的是否为空
            allmoneyuser = geenDao_userUtils.getAllMoney_Ywqk();//本地数据的
        } else {
            allmoneyuser = Float.parseFloat(allQianKuan);
        }
        Float allmoneyclient = geenDao_clientUtils.getAllMoney_Ywqk();
        LogUtils.e(allmoneyuser + "-------" + allmoneyclient);
        // Objects.equals on the boxed Floats compares the exact float values, so any rounding
        // difference counts as a mismatch.
        if (Objects.equals(allmoneyuser, allmoneyclient)) {
            if (allmoneyuser != 0 && allmoneyclient != 0) {
                isloadMoney = false;
            } else {
                isloadMoney = true;
            }
        } else {
            isloadMoney = true;
        }
    }

    /**
     * maxid carries the page number, and fcount 15 matches the page size that adapterInit uses to
     * decide whether more pages exist.
     */
    private void getSortListHttp(int page) {
        loadIndex = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("kw", kwStr);
        map.put("updatetime", usertimer);
        map.put("maxid", loadIndex + "");
        map.put("fcount", "15");
        map.put("type", "100");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Ywy&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String back = response.body().string();
                httpBackInfo(back);
            }
        });
    }

    /**
     * A reply with state "false" posts 405 with the server message; malformed JSON posts 404 like
     * a network failure.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                Message message = handlerHolder.obtainMessage();
                message.what = 405;
                message.obj = object.getString("msg");
                handlerHolder.sendMessage(message);
                return;
            }
            JSONObject object1 = object.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            // The received users are written to the local table before the source is chosen, so
            // the local branch below already sees them.
            list2 = new Gson().fromJson(object1.getString("detail"), type);
            geenDao_userUtils.insertMultMeizi(list2);
            allQianKuan = object1.getString("debt_balance_allcustomer");
            int count = object1.getInt("count");
            int count2 = object1.getInt("count_domino");
            // A keyword search, or a count greater than count_domino, shows the server batch
            // directly and keeps later pages on the server; otherwise the time record is saved and
            // the page is reread from the local table, switching load-more to local paging.
            if (!Utils.isEmpty(kwStr)) {
                loadtype = "1";
                dataOrderAll_dataBase.userInfoSave();
                setdataToList("2", list2);
            } else {
                if (count > count2) {
                    loadtype = "1";
                    dataOrderAll_dataBase.userInfoSave();
                    setdataToList("2", list2);
                } else {
                    loadtype = "2";
                    saveUserTimer("1");
                    setdataToList("2", geenDao_userUtils.searchAllPersonByYuejun(kwStr, loadIndex, 0));
                }
            }
            // An empty page leaves ywyids empty, so no balance lookup happens and an empty copy is
            // still posted.
            if (!Utils.isEmpty(ywyids)) {
                // Drops the trailing comma, e.g. "7,9," becomes "7,9".
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                settingLoadMoney(ywyids);
                if (isloadMoney) {
                    // getClientData is asynchronous, so message 29 below goes out first with
                    // placeholder balances; the later reply updates the same row objects and
                    // message 30 redraws them.
                    getClientData(ywyids, listTemp);
                } else {
                    getClientDataFromBase(ywyids, listTemp);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            // The copy is shallow: it holds the same Entity_Product objects, which is what lets
            // the balance reply update rows already shown.
            message.obj = new ArrayList<Entity_Product>(listTemp);
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Resets listTemp and ywyids first, so a null or empty batch leaves both empty for the caller.
     */
    private void setdataToList(String type, ArrayList<GeenDao_User> list2) {
        listTemp.clear();
        ywyids = "";
        if (list2 == null || list2.size() == 0) {
            return;
        }
        for (int i = 0; i < list2.size(); i++) {
            GeenDao_User user1 = list2.get(i);
            ywyids += user1.getUserid() + ",";
            Entity_Product entity_product = new Entity_Product();
            entity_product.setYwyname(user1.getUsername());
            entity_product.setYwyid(user1.getUserid());
            entity_product.setHeadimg(user1.getHeadimg());
            entity_product.setMobile(user1.getMobile());
            // money1 is the user's total, passed through the comma-to-number and two-decimal
            // helpers.
            entity_product.setMoney1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(user1.getMoney_yuejun(), 0) + ""));
            // Placeholder that the adapter shows as is until a balance replaces it.
            entity_product.setMoney2("\u231b\ufe0f");
            listTemp.add(entity_product);
        }
    }

    /**
     * Creates the time record on first use, keyed by the userinfo string resource and the company
     * id, and always refreshes now_time.
     */
    private void saveUserTimer(String type) {
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            // Type "1" stores the last user's update time and marks now as the check time that
            // Task1 later compares against its 15 threshold.
            if (list2.size() != 0) {
                geenDao_usertime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_usertime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of list indexes, so position 1 maps to list entry 0.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_KuaiJi_Client_YingShou.class);
        intent.putExtra("saleid", list.get(currentPos).getYwyid());
        intent.putExtra("salename", list.get(currentPos).getYwyname());
        intent.putExtra("clientids", list.get(currentPos).getId());
        intent.putExtra("mobile", list.get(currentPos).getMobile());
        if (!Utils.isEmpty(src) && src.equals("cashier")) {
            intent.putExtra("src", "cashier");
        } else {
            intent.putExtra("src", "kuaiji");
        }
        intent.putExtra("ftype", "kuaiji");
        // checkmoney is whatever money2 holds now, which may still be the placeholder if balances
        // have not arrived.
        intent.putExtra("checkmoney", list.get(currentPos).getMoney2());
        startActivity(intent);
    }

    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch of fewer than 15 rows means the last page was reached, so load-more is
            // turned off.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 gets a fresh adapter over list; later pages only notify, since the adapter holds
        // the same list object.
        if (loadIndex == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Example: 30 rows give 30 / 15 + 1 = 3, so the next request asks for page 3.
        nextPage = ((int) Math.ceil((list.size()))) / 15 + 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long-press fills the shared dialog with moreArray options for the row stored in
        // currentPos.
        currentPos = position - 1;
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request 1 with result 0 removes the row; request 2 with result 2 marks it with shangxian
        // "1".
        if (resultCode == 0 && requestCode == 1) {
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();
        }
        if (resultCode == 2 && requestCode == 2) {
            list.get(currentPos).setShangxian("1");
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy no message touches views, so late network replies are dropped.
        if (!ispay) {
            return;
        }
        // Every message ends the loading dialog and the refresh spinner, including errors.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                break;
            case 29:
                // Page 1 replaces the rows and rewrites the total, which uses allQianKuan from the
                // latest server reply.
                if (loadIndex == 1) {
                    list.clear();
                    text1.setText("总收款:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(allQianKuan) + "") + "元");
                }
                list.addAll((List<Entity_Product>) msg.obj);
                adapterInit();
                break;
            case 30:
                // Sent after balances arrive from the server; the row objects were already updated
                // in place, so only the total and a redraw are needed.
                text1.setText("总收款:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(allQianKuan) + "") + "元");
                adapter.notifyDataSetChanged();
                break;
            case 31:
                // Local load-more pages are always appended, never replacing list.
                list.addAll((List<Entity_Product>) msg.obj);
                adapterInit();
                break;
            case 405:
                DialogFactory.showToast(getContext(), msg.obj.toString());
                break;
        }
    }

    /**
     * An empty keyword is ignored while none was searched. A keyword shorter than the previous
     * one (or a cleared one) asks the server again, as 搜索 does.
     */
    public void getSearchHttpFromDb(String kw) {
        if (Utils.isEmpty(kw) && Utils.isEmpty(kwStr)) {
            return;
        }
        // Example: going from "ab" to "a" asks the server again, while going from "a" to "ab"
        // filters the local table.
        if (kwStr.length() > kw.length()) {
            getSearchHttp(kw);
            return;
        }
        kwStr = kw;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Local filtering always restarts at page 1 and switches load-more to local
                // paging.
                loadIndex = 1;
                loadtype = "2";
                ArrayList<GeenDao_User> list1 = geenDao_userUtils.searchAllPersonByYuejun(kwStr, loadIndex, 0);
                setdataToList("2", list1);
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    settingLoadMoney(ywyids);
                    if (isloadMoney) {
                        getClientData(ywyids, listTemp);
                    } else {
                        getClientDataFromBase(ywyids, listTemp);
                    }
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 29;
                message.obj = new ArrayList<Entity_Product>(listTemp);
                handlerHolder.sendMessage(message);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Server paging asks for nextPage; local paging runs Task1 with type "2" on the pool.
        if (loadtype.equals("1")) {
            getSortListHttp(nextPage);
        } else if (loadtype.equals("2")) {
            executorService.execute(new Task1("2"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages and clearing ispay together stop callbacks from reaching a
        // destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // xhu is finished only when it was set.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Options for the 更多 button; the dialog listener in click() matches these exact strings.
     */
    private String[] more2Array = new String[]{"按应收排序", "查看全部客户"};

    /**
     * Background job: type "1" makes the first source choice, type "2" loads the next local page.
     */
    private class Task1 extends ThreadRun {
        private String type = "";

        public Task1(String type) {
            this.type = type;
        }

        @Override
        public void doSomeThing() {
            if (type.equals("1")) {
                // The time record id is the userinfo string resource parsed as a long, the same id
                // saveUserTimer writes.
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                if (geenDao_usertime != null) {//拿到了人员的数据
                    usertimer = Utils.isEmpty(geenDao_usertime.getTime_update()) ? "0" : geenDao_usertime.getTime_update();
                    // A missing check time, or one at least 15 apart from now by
                    // Utils.differ_time, goes to the server; anything closer reads the local
                    // table.
                    if (Utils.isEmpty(geenDao_usertime.getTime_out_duominuo()) || Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                        loadtype = "1";
                        getSortListHttp(1);
                    } else {
                        loadtype = "2";
                        ArrayList<GeenDao_User> list1 = geenDao_userUtils.searchAllPersonByYuejun(kwStr, loadIndex, 0);
                        setdataToList("2", list1);
                        if (!Utils.isEmpty(ywyids)) {
                            ywyids = ywyids.substring(0, ywyids.length() - 1);
                            settingLoadMoney(ywyids);
                            if (isloadMoney) {
                                getClientData(ywyids, listTemp);
                            } else {
                                getClientDataFromBase(ywyids, listTemp);
                            }
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 29;
                        message.obj = new ArrayList<Entity_Product>(listTemp);
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    // With no saved record, updatetime "0" is sent and the first page comes from
                    // the server.
                    loadtype = "1";
                    usertimer = "0";
                    getSortListHttp(1);
                }
            } else if (type.equals("2")) {
                // Reads the local page at nextPage; adapterInit sets loadIndex to that page number
                // for append handling.
                loadIndex = nextPage;
                ArrayList<GeenDao_User> list1 = geenDao_userUtils.searchAllPersonByYuejun(kwStr, loadIndex, 0);
                setdataToList("2", list1);
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    settingLoadMoney(ywyids);
                    if (isloadMoney) {
                        getClientData(ywyids, listTemp);
                    } else {
                        getClientDataFromBase(ywyids, listTemp);
                    }
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = new ArrayList<Entity_Product>(listTemp);
                // Message 31 is delayed by 500 ms, so the load-more footer stays visible briefly
                // before the rows appear.
                handlerHolder.sendMessageDelayed(message, 500);
            }
        }
    }


    /**
     * Fetches balances for all ids of the page in one request; the reply fills the entries of the
     * passed list in place.
     */
    private void getClientData(String ywyids, ArrayList<Entity_Product> list) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("ywyids", ywyids);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String back = response.body().string();
                httpClientBackData(back, list, ywyids);
            }
        });
    }

    private void httpClientBackData(String info, ArrayList<Entity_Product> list, String ywyids) {
        try {
            JSONObject object1 = new JSONObject(info);
            String state = object1.getString("state");
            if (state.equals("false")) {
                final String msg = object1.getString("msg");
                // Runs on the OkHttp thread, so the error toast is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(getContext(), msg);
                    }
                });
                return;
            }
            JSONObject object = object1.getJSONObject("data");
            // Replaces the overall total with the value from this reply before message 30 redraws
            // it.
            allQianKuan = object.getString("alldebt_balance");
            dataOrderAll_dataBase.kehuInfoSave();
            JSONArray array = object.getJSONArray("detail");
            // Each row is matched by ywyid against every entry of detail; the first match supplies
            // debt_balance and customerids.
            for (int i = 0; i < list.size(); i++) {
                Entity_Product entity_product = list.get(i);
                int codeTemp = 0;
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject = array.getJSONObject(j);
                    String ywyid = jsonObject.getString("ywyid");
                    if (!Utils.isEmpty(ywyid) && entity_product.getYwyid().equals(ywyid)) {
                        entity_product.setMoney2(jsonObject.getString("debt_balance"));
                        entity_product.setId(jsonObject.getString("customerids"));
                        codeTemp = 1;
                        break;
                    }
                }
                // Rows without a match get balance "0" and an empty id, so none keep the
                // placeholder after a successful reply.
                if (codeTemp == 0) {
                    entity_product.setMoney2("0");
                    entity_product.setId("");
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 30;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Reads rows from the list it is given; the fragment passes its own list, so
     * notifyDataSetChanged sees appended rows.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private BitmapUtils bitmap;
        private List<Entity_Product> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Product> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_list, null);
                holder = new ViewHolder();
                holder.head = convertView.findViewById(R.id.head);
                holder.text1 = convertView.findViewById(R.id.text1);
                holder.phone = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.text5 = convertView.findViewById(R.id.text5);
                holder.text7 = convertView.findViewById(R.id.text7);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.head.setVisibility(View.VISIBLE);
            // The image tag remembers the URL already shown, so a recycled row reloads the head
            // image only when the URL changed.
            if (!list.get(position).getHeadimg().equals(holder.head.getTag())) {
                bitmap.display(holder.head, list.get(position).getHeadimg());
                holder.head.setTag(list.get(position).getHeadimg());
            }

            holder.text1.setText(list.get(position).getYwyname());
            holder.phone.setText(list.get(position).getMobile());
            holder.text3.setText(list.get(position).getMoney1() + "元");
            holder.text7.setText("应收款：");
            // The placeholder is shown unchanged; any other value is formatted as a number with 元.
            if (list.get(position).getMoney2().equals("\u231b\ufe0f")) {
                holder.text5.setText(list.get(position).getMoney2());
            } else {
                holder.text5.setText(Utils.getStringByFolat(list.get(position).getMoney2()) + "元");
            }
            return convertView;
        }


        class ViewHolder {
            ImageView head;
            TextView text1, phone, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }
    }
}
