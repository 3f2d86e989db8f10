/*
 * Shows a company's cash and bank accounts in a paged list with search, pull-to-refresh and
 * load-more, and either opens an account screen or returns the chosen account to the caller,
 * depending on the "from" extra. Card records are fetched from the server with an update-time
 * cursor and written to a local database. Once the server reports nothing left to pull, pages are
 * read back from that database instead. Bank names and images missing from the database are
 * fetched in a second request and merged into the same row objects. Worker threads and OkHttp
 * callbacks only build the volatile listTmep and post numbered messages; handlerMessage consumes
 * them and copies listTmep into the adapter's list. Long-press opens an edit/hide menu, and every
 * follow-up action works on the row index kept in currentPos.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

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
 * 现金银行账(搜索框)
 */
public class Activity_Cashier_SelectCard extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {


    /**
     * The search widgets are looked up through view in findViewById, so view must already hold the
     * inflated layout when that runs.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        text5 = (TextView) findViewById(R.id.text5);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        search = (TextView) view.findViewById(R.id.search);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);

        // Makes the add and search icons visible; they open the menu dialog and the search bar in
        // onClick.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        editDel.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        // The menu dialog is created once here and refilled from moreArray each time the add icon
        // is tapped.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick( String itemId, String itemName) {
                // Adding a card uses request code 0, which makes onActivityResult reload page 1
                // from the server when data comes back.
                if (itemName.equals("新增银行卡")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cheques_Account_Add.class);
                    intent.putExtra("id", "");
                    intent.putExtra("from", "add");
                    startActivityForResult(intent, 0);
                } else if (itemName.equals("查看隐藏账户")) {
                    // Request code 1 is shared with the stocktake screen, so a returned intent
                    // updates the balance of the row at currentPos.
                    Intent intent = new Intent(Activity_Cashier_SelectCard.this, Activity_Cashier_AccountHide.class);
                    intent.putExtra("from", from);
                    intent.putExtra("logisticsid", logisticsid);
                    startActivityForResult(intent, 1);
                }
            }
        });
        //搜索框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounces typing: each change cancels any pending message 22 and posts a new one
                // 400 ms later, so a search runs only after 400 ms without edits. Example: three
                // letters typed 100 ms apart leave one message, which fires 400 ms after the last
                // letter.
                if (handlerHolder.hasMessages(22)) {
                    handlerHolder.removeMessages(22);
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 22;
                handlerHolder.sendMessageDelayed(msg, 400);
            }
        });
    }

    /**
     * 读取来源参数，设置标题和适配器
     */
    private void getIntentData() {
        // from must be present, since equals is called on it directly; a value not listed below
        // leaves the title unchanged.
        from = getIntent().getStringExtra("from");
        if (from.equals("own")) {
            titleName.setText("现金银行账");
            // text5 is shown only for the own mode.
            text5.setVisibility(View.VISIBLE);
        } else if (from.equals("own2")) {
            titleName.setText("现金银行账");
        } else if (from.equals("select_logistics")) {
            // Only select_logistics reads logisticsid, which is later forwarded to the
            // hidden-accounts screen.
            logisticsid = getIntent().getStringExtra("logisticsid");
            titleName.setText("设置默认收款账户");
        } else if (from.equals("select")) {
            titleName.setText("收款账户列表");
        } else if (from.equals("payment")) {
            titleName.setText("付款账户列表");
        }else if (from.equals("cunkuan")) {
            titleName.setText("存款账户列表");
        }else if (from.equals("qukuan")) {
            titleName.setText("取款账户列表");
        }

        // The adapter is built on list itself, so every later change to list is shown by calling
        // setNewData with that same list.
        adapter = new Adapter_Cashier_Account(list);
        setAdapterSetting();
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        // The handler holder is created first because the HTTP helper and every background task
        // report back through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        swipeRefreshInit();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_Cashier_SelectCard.this);
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(Activity_Cashier_SelectCard.this);
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(Activity_Cashier_SelectCard.this);
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_Cashier_SelectCard.this);
        executorService = Executors.newCachedThreadPool();
        // This loading dialog is dismissed by the first handler message that arrives, whichever
        // branch below sends it.
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_SelectCard.this, getString(R.string.isloading));
        //先从数据库查询，没有则请求接口获取数据
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //查询银行卡表中的时间
                geenDao_Cardtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.yhkcard)));
                // With no row, or no saved fetch time, there is no cache to trust, so page 1 is
                // fetched from the server.
                if (geenDao_Cardtime == null || Utils.isEmpty(geenDao_Cardtime.getTime_out_duominuo())) {
                    getCashierAccount(1);
                } else {
                    if (!Utils.isEmpty(geenDao_Cardtime.getTime_update())) {
                        // cardupdatetime is the cursor sent as updatetime in getCashierAccount;
                        // "0" is sent when no cursor was saved.
                        cardupdatetime = geenDao_Cardtime.getTime_update();
                    } else {
                        cardupdatetime = "0";
                    }
                    //当前时间和缓存时间的间隔小于15时读取缓存数据，否则请求接口
                    long time = Utils.differ_time(geenDao_Cardtime.getTime_out_duominuo(), Utils.getCurrentTime());
                    if (time < 15) {
                        // Reads page 1 with an empty keyword, because no search has been typed
                        // yet.
                        ArrayList<GeenDao_CardInfo> templist = geenDao_cardInfoUtils.queryDataFromALL("", 1);
                        if (templist != null && templist.size() != 0) {
                            setDateToList(templist);
                        }
                        // Message 20 is sent even when the cache is empty, so adapterInit still
                        // runs and shows the no-data text.
                        Message message = new Message();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        getCashierAccount(1);
                    }
                }
            }
        });
    }

    private String[] moreArray = new String[]{"查看隐藏账户", "新增银行卡"};
    private ImageView back, editDel, imgAdd, imgSearch;
    private TextView titleName, nodata, text5, search;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private EditText searchEdit;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows backing the adapter; worker threads never write it directly, they hand new pages over
     * through listTmep.
     */
    private List<Entity_BankCard> list = new ArrayList<>();
    /**
     * Latest page built by setDateToList on a worker thread, replaced as a whole and marked
     * volatile so adapterInit reads a finished list. Its entries are the same objects later added
     * to list, so bank names filled in afterwards also appear in list.
     */
    private volatile List<Entity_BankCard> listTmep = new ArrayList<>();
    private ArrayList<GeenDao_CardInfo> list2 = new ArrayList<>();
    private ArrayList<GeenDao_BankInfo> list4 = new ArrayList<>();
    private Adapter_Cashier_Account adapter;
    private RecyclerView recyclerview;
    private String from = "";//来源：own、own2、select_logistics、select、payment、cunkuan、qukuan
    /**
     * kwStr filters both server and database queries; cardupdatetime and bankupdatetime are the
     * updatetime cursors for the card and bank requests.
     */
    private String kwStr = "", cardupdatetime = "", bankupdatetime = "";
    /**
     * Index of the row last tapped or long-pressed; balance, delete, hide and activity results all
     * act on this index.
     */
    private int currentPos;
    private RequestParams params;
    private LinearLayout searchLayout;
    private String logisticsid = "";
    private ArrayList<Entity_Sign> list_select = new ArrayList<>();
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_Time geenDao_Cardtime = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Entity_BankCard entity_bankCard = null;
    /**
     * Cleared in onDestroy so messages that arrive after the activity is gone no longer touch
     * views.
     */
    private Boolean ispay = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    /**
     * currentPage is the page being loaded, and page 1 clears list when it arrives; nextPage is
     * the page load-more asks for next, recomputed in adapterInit.
     */
    private int currentPage = 1, nextPage = 1, timestate = 0;//查询第一页
    /**
     * Stays 0 until the first server reply, and 0 takes the database branch in the load-more
     * listener.
     */
    private int loadtype = 0;//1网络分页加载 2本地数据库分页加载
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            // The entries are rebuilt on every tap; clearing first keeps them from piling up.
            list_select.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                list_select.add(entity_sign);
            }
            dialog_list.dialogInit(list_select);
        } else if (v == imgSearch) {
            // Closing search: setText("") fires the watcher, which queues message 22, but kwStr is
            // set to "" right after. When 22 fires the text equals kwStr, so only the server
            // reload below runs.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                kwStr = "";
                //隐藏软键盘
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SelectCard.this, getString(R.string.isloading));
                // Reloads page 1 from the server without a keyword, which resets loadtype from the
                // reply.
                getCashierAccount(1);
            } else {
                Utils.toggleInput(Activity_Cashier_SelectCard.this);//展示软键盘
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            // Clearing the box goes through the text watcher, so the list reloads from the
            // database 400 ms later if the keyword changed.
            searchEdit.setText("");
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SelectCard.this, getString(R.string.isloading));
            // The search button queries the server with the current text. A later message 22 with
            // the same text then sees no change and does not reload.
            kwStr = searchEdit.getText().toString();
            nextPage = 1;
            getCashierAccount(1);
        }
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1 on the server, keeping kwStr and the
                // saved cursor.
                getCashierAccount(1);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top of the first laid-out child: refresh is enabled only when that edge
                // is at or below the top of the list, so pulling down mid-list scrolls instead of
                // refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 请求银行卡账户列表
     */
    private void getCashierAccount(int page) {
        // currentPage is set before the request, so adapterInit knows whether the reply replaces
        // or extends list.
        currentPage = page;
        ArrayMap<String, String> parms;
        parms = new ArrayMap<>();
        parms.put("comid", UserData.CompanyId(this));
        parms.put("kw", kwStr);
        parms.put("updatetime", cardupdatetime);
        // maxid carries the page number and fcount the page size of 15, the same 15 that
        // adapterInit uses to decide whether more pages exist.
        parms.put("maxid", currentPage + "");
        parms.put("fcount", "15");
        parms.put("ishide", "0");
        parms.put("ischeck", "1");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body = response.body().string();
                // The body is parsed on the OkHttp callback thread, which is why httpBackInfo
                // passes its results on through the handler.
                httpBackInfo(body);
            }
        });
    }

    /**
     * count and count_domino from the reply choose the mode. Example: count 40 with count_domino
     * 15 shows the returned rows and keeps paging on the server (loadtype 1). Count 10 with
     * count_domino 10 marks the sync complete, saves the cache time and re-reads the page from the
     * database (loadtype 2).
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // On a false state the server message is shown and no handler message is sent.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_SelectCard.this, jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<GeenDao_CardInfo>>() {
            }.getType();
            JSONObject jObject = jsonObject.getJSONObject("data");
            list2 = new Gson().fromJson(jObject.getString("detail"), listType);
            int count = jObject.getInt("count");
            int count_domino = jObject.getInt("count_domino");

            //返回的数据插入数据库
            geenDao_cardInfoUtils.insertMultMeizi(list2);
            //还有未拉取的数据，继续走网络分页
            if (count > count_domino) {
                dataOrderAll_dataBase.saveBankLiuShuiBiao();
                setDateToList(list2);
                loadtype = 1;
            } else {
                loadtype = 2;
                if (geenDao_Cardtime == null) {
                    geenDao_Cardtime = new GeenDao_Time();
                }
                geenDao_Cardtime.setId(getResources().getString(R.string.yhkcard));
                geenDao_Cardtime.setComid(UserData.CompanyId(this));
                // An empty reply keeps the previous cursor instead of clearing it.
                if (list2.size() != 0) {
                    //最后一条记录的更新时间，作为下次更新时间
                    geenDao_Cardtime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
                }
                // Resetting the fetch time restarts the cache window that initDate checks against
                // 15.
                geenDao_Cardtime.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_Cardtime.setNow_time(Utils.getCurrentTime());
                dataOrderAll_dataBase.saveTime(geenDao_Cardtime);

                //不需要重新拉取数据，则直接从缓存中获取
                list2 = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                setDateToList(list2);
            }
            // Message 20 follows either branch and makes adapterInit merge listTmep into list.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Turns stored card rows into display rows and fills bank name and image from the bank table.
     * Banks missing there are gathered into a comma list and fetched by getBankInfoList, which
     * fills the same row objects later.
     */
    private void setDateToList(ArrayList<GeenDao_CardInfo> list) {
        List<Entity_BankCard> listTmep = new ArrayList<>();
        //查询数据库中是否存有银行信息，没有则收集银行id(用,分割)，调接口获取
        String bankids = "";
        String money = "";
        for (int i = 0; i < list.size(); i++) {
            GeenDao_CardInfo geenDao_cardInfo = list.get(i);
            Entity_BankCard entity_bankInfo = new Entity_BankCard();
            entity_bankInfo.setCardid(geenDao_cardInfo.getId());
            entity_bankInfo.setRealname(geenDao_cardInfo.getRealname());
            entity_bankInfo.setAccountname(geenDao_cardInfo.getAccountname());
            // A bankid of "0" is replaced by "23" in the row and in the lookup below, so both
            // refer to the same bank record.
            if (geenDao_cardInfo.getBankid().equals("0")) {
                entity_bankInfo.setBankid("23");
            } else {
                entity_bankInfo.setBankid(geenDao_cardInfo.getBankid());
            }
            if (geenDao_cardInfo.getBankid().equals("0")) {
                GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(23L);
                if (geenDao_bankInfo != null) {
                    entity_bankInfo.setBankname(geenDao_bankInfo.getName());
                    entity_bankInfo.setBankimg(geenDao_bankInfo.getImg());
                } else {
                    // An id is appended once per card missing bank info, so repeats are possible.
                    // Example: cards with bankids "0", "7", "7" and no cached banks give
                    // "23,7,7,".
                    bankids += "23" + ",";
                }
            } else {
                // Long.parseLong throws for a non-numeric bankid, and that exception is not caught
                // here.
                GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(geenDao_cardInfo.getBankid()));
                if (geenDao_bankInfo != null) {
                    entity_bankInfo.setBankname(geenDao_bankInfo.getName());
                    entity_bankInfo.setBankimg(geenDao_bankInfo.getImg());
                } else {
                    bankids += geenDao_cardInfo.getBankid() + ",";
                }
            }
            entity_bankInfo.setCardnum(geenDao_cardInfo.getCardnum());
            entity_bankInfo.setLeavemoney(geenDao_cardInfo.getMoney());
            entity_bankInfo.setType(geenDao_cardInfo.getType());
            money = Utils.add(money,geenDao_cardInfo.getMoney());
            listTmep.add(entity_bankInfo);
        }
        // Published only after the loop, so adapterInit never sees a half-built page.
        this.listTmep = listTmep;
        //数据库中缺少的银行信息，调接口获取并缓存进数据库
        if (!Utils.isEmpty(bankids) && bankids.endsWith(",")) {
            // Drops the trailing comma, e.g. "23,7,7," becomes "23,7,7".
            bankids = bankids.substring(0, bankids.length() - 1);
            // The bank cursor comes from the timestamp row keyed by the yinhang resource, falling
            // back to "0".
            GeenDao_Time bankTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.yinhang)));
            if (bankTime == null || Utils.isEmpty(bankTime.getTime_update())) {
                bankupdatetime = "0";
            } else {
                bankupdatetime = bankTime.getTime_update();
            }
            // The rows go to the bank request by reference; the names it finds are written into
            // these objects after they may already be on screen.
            getBankInfoList(listTmep, bankids);
        }
    }

    /**
     * 获取银行列表，多个银行Id以英文逗号隔开
     */
    private void getBankInfoList(List<Entity_BankCard> listTmep, String bankids) {
        ArrayMap<String, String> parms = new ArrayMap<>();
        parms.put("comid", UserData.CompanyId(this));
        parms.put("tyids", bankids);
        parms.put("updatetime", bankupdatetime);
        parms.put("ischeck", "1");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bank&", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String state = jsonObject.getString("state");
                    jsonObject.getString("msg");
                    // A false state returns without any message, so the affected rows keep empty
                    // bank names until a later load.
                    if (state.equals("false")) {
                        return;
                    }
                    JSONObject object = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_BankInfo>>() {
                    }.getType();
                    list4 = new Gson().fromJson(object.getString("detail"), listType);
                    // An empty detail list stores nothing and sends no message 21.
                    if (list4.size() != 0) {
                        geenDao_bankInfoUtils.insertMultMeizi(list4);
                        //还有未拉取的数据时直接使用返回的数据
                        if (object.getInt("count") > object.getInt("count_domino")) {
                            DataOrderAll_DataBase.getInstance(Activity_Cashier_SelectCard.this).saveYinHang();
                            setListtoList(listTmep, list4);
                        } else {
                            //不需要重新拉取数据，则直接从缓存中获取
                            list4 = geenDao_bankInfoUtils.queryDataByIds(bankids);
                            setListtoList(listTmep, list4);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            //把银行名称与图片添加到缓存数据集合里面
            private void setListtoList(List<Entity_BankCard> listTmep, ArrayList<GeenDao_BankInfo> list4) {
                for (int h = 0; h < list4.size(); h++) {
                    for (int i = 0; i < listTmep.size(); i++) {
                        if (list4.get(h).getId().equals(listTmep.get(i).getBankid())) {
                            listTmep.get(i).setBankname(list4.get(h).getName());
                            listTmep.get(i).setBankimg(list4.get(h).getImg());
                        }
                    }
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 21;
                handlerHolder.sendMessage(msg);
            }
        });
    }

    @Override
    public void handlerMessage(Message msg) {
        // While ispay holds, every message, the 22 debounce included, first dismisses the loading
        // dialog and stops the refresh spinner, then is dispatched.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Cashier_SelectCard.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 20:
                    adapterInit();
                    break;
                case 21:
                    // Rebinding list is enough, because list holds the same objects that
                    // setListtoList just updated.
                    adapter.setNewData(list);
                    break;
                case 404:
                    // On failure, rows already shown stay in place; the no-data text appears only
                    // when list is empty.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Cashier_SelectCard.this, getResources().getString(R.string.internet_less));
                    break;
                // Messages 200, 202 and 203 carry a response body in msg.obj and are passed to the
                // matching parser; 200 takes the same path as the OkHttp card reply.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpdeldata(msg.obj.toString());
                    break;
                case 203:
                    getdataLeaveMoney(msg.obj.toString());
                    break;
                case 22:
                    // Reloads only when the text differs from kwStr, so a value already applied by
                    // the search button or by closing search is not searched twice.
                    if (!searchEdit.getText().toString().equals(kwStr)) {
                        kwStr = searchEdit.getText().toString();
                        getdataFromDB();
                    } else {
                        kwStr = searchEdit.getText().toString();
                    }
                    break;
            }
        }
    }

    /**
     * 数据库获取数据
     */
    private void getdataFromDB() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                nextPage = 1;
                loadtype = 2;
                list2 = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                setDateToList(list2);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        });
    }

    private void adapterInit() {
        // Takes one local reference so a worker that swaps listTmep meanwhile cannot change the
        // page halfway through this method.
        List<Entity_BankCard> listTmep = this.listTmep;
        // Page 1 replaces the current rows; any other page is appended.
        if (currentPage == 1) {
            list.clear();
        }
        //先判断加载更多的集合是否被赋值
        if (listTmep.size() != 0) {
            list.addAll(listTmep);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page with fewer than 15 rows is taken as the last one and stops load-more; a full
            // page leaves it enabled.
            if (listTmep.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // ceil gets an int here, so this is integer division plus one. Example: 15 rows give page
        // 2, 29 rows give 2, 30 rows give 3.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    //长按展示弹框
    public void dialogClickLong() {
        FindPassword fp = new FindPassword(this);
        fp.getWindow().setGravity(Gravity.CENTER);
        fp.show();

        WindowManager.LayoutParams params = fp.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //dialog宽度设为屏幕宽度的3/4
        params.width = (int) (dm.widthPixels * 0.75);
        fp.getWindow().setAttributes(params);
    }

    private void getLeaveMoney(int currentpos) {
        // The index is kept so getdataLeaveMoney writes the returned balance into the same row.
        this.currentPos = currentpos;
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SelectCard.this, getString(R.string.isloading));
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Reads the card id of the row at the given index, which must be within list.
        params.addQueryStringParameter("bankcardid", list.get(this.currentPos).getCardid());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardBalance&", url, params);
    }

    private void getdataLeaveMoney(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_SelectCard.this, jsonObject.getString("msg"));
                return;
            }
            // The data string becomes the new balance of row currentPos, and the list is rebound.
            list.get(currentPos).setLeavemoney(jsonObject.getString("data"));
            adapter.setNewData(list);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    private void delAccount() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SelectCard.this, getString(R.string.isdeleteing));
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        // Deletes the card of row currentPos; httpdeldata removes that row locally once the server
        // confirms.
        params.addQueryStringParameter("id", list.get(currentPos).getCardid());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_BankCard&", url, params);
    }

    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SelectCard.this, getString(R.string.isSaveing));
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SelectCard.this));
        params.addQueryStringParameter("cardid", list.get(currentPos).getCardid());
        // Hides the card of row currentPos by sending ishide 1.
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_BankCard&", url, params);
    }

    private void httpdeldata(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_SelectCard.this, jsonObject.getString("msg"));
                return;
            }
            // Removes by index, so currentPos must still point at the deleted row when the reply
            // arrives.
            list.remove(currentPos);
            adapter.setNewData(list);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //长按的弹框
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_warehouse_click_long);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text4.setVisibility(View.VISIBLE);
            text3.setVisibility(View.GONE);
            text1.setVisibility(View.GONE);
            text1.setText("盘点");
            text2.setText("编辑");
            text3.setText("删除");
            text4.setText("隐藏");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cashier_PanDian.class);
                intent.putExtra("name", list.get(currentPos).getAccountname());
                intent.putExtra("leavemoney", list.get(currentPos).getLeavemoney());
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                // Request code 1 brings back the new balance, which onActivityResult writes into
                // row currentPos.
                startActivityForResult(intent, 1);
            } else if (v == text2) {
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cheques_Account_Add.class);
                intent.putExtra("id", list.get(currentPos).getCardid());
                intent.putExtra("isedit", list.get(currentPos).getIshaveinout());
                intent.putExtra("from", "edit");
                // Edit is started without a result, so list is not refreshed when the user
                // returns.
                startActivity(intent);
            } else if (v == text3) {
                // The confirm dialog is a separate window, so dismissing this menu below does not
                // close it; delAccount runs only on confirm.
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SelectCard.this, "确定要删除吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        delAccount();
                    }

                    @Override
                    public void cancel() {
                    }
                });

            } else if (v == text4) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SelectCard.this, "确定隐藏吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        hideHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            // Every branch ends by closing the menu.
            dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored; resultCode itself is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                //更新数据
                getCashierAccount(1);
                break;
            case 1:
                // Request 1 copies the returned balance into row currentPos.
                list.get(currentPos).setLeavemoney(data.getStringExtra("leavemoney"));
                adapter.setNewData(list);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages, such as a pending search debounce, so they never run after
            // destroy.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Blocks messages posted later by workers or HTTP callbacks that are still running.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    // 适配器设置
    private void setAdapterSetting() {
        //加载更多的自定义布局
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the user scrolls to within 3 items of the end.
        adapter.setPreLoadNumber(3);
        //上拉加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Network mode asks the server for nextPage; otherwise the next page is read from
                // the database on the executor and delivered through message 20.
                if (loadtype == 1) {
                    getCashierAccount(nextPage);
                } else {
                    //从本地数据库分页查询，开线程执行
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set to nextPage so adapterInit appends instead of
                            // clearing.
                            currentPage = nextPage;
                            list2 = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                            setDateToList(list2);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }
                    });
                }
            }
        }, recyclerview);
        //设置长按监听
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // Rows named as the cash account get no menu; returning true still consumes the
                // long-press.
                if (list.get(currentPos).getAccountname().equals("现金")) {
                    return true;
                }
                dialogClickLong();
                return true;
            }
        });
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                // The intent carries card id, name, number, bank name and bank id, and is either
                // returned to the caller or passed on to the next screen.
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                intent.putExtra("bankname", list.get(currentPos).getBankname());
                intent.putExtra("bankid", list.get(currentPos).getBankid());
                if (from.equals("own2")) {
                    // In the own modes, bank ids 21 and 22 open the flow screen; all other ids
                    // open the info screen, tagged with src.
                    if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                        intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cashier_XianJinFlow.class);
                        intent.putExtra("cardid",  list.get(currentPos).getCardid());
                        intent.putExtra("bankid",  list.get(currentPos).getBankid());
                        startActivity(intent);
                    } else {
                        intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                        intent.putExtra("src", "own2");
                        intent.putExtra("cardid",  list.get(currentPos).getCardid());
                        startActivity(intent);
                    }
                } else if (from.equals("own")) {
                    if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                        intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cashier_XianJinFlow.class);
                        intent.putExtra("cardid",  list.get(currentPos).getCardid());
                        intent.putExtra("bankid",  list.get(currentPos).getBankid());
                        startActivity(intent);
                    } else {
                        intent.setClass(Activity_Cashier_SelectCard.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                        intent.putExtra("cardid",  list.get(currentPos).getCardid());
                        intent.putExtra("src", "own");
                        startActivity(intent);
                    }
                } else if (from.equals("select")) {
                    // The four selection modes return result code 0 with the card extras and
                    // close. select_logistics and unknown modes do nothing on tap.
                    setResult(0, intent);
                    finish();
                } else if (from.equals("payment")) {
                    setResult(0, intent);
                    finish();
                }else if (from.equals("cunkuan")) {
                    setResult(0, intent);
                    finish();
                }else if (from.equals("qukuan")) {
                    setResult(0, intent);
                    finish();
                }
            }
        });
    }

    class Adapter_Cashier_Account extends BaseQuickAdapter<Entity_BankCard, BaseViewHolder> {
        public Adapter_Cashier_Account(@Nullable List<Entity_BankCard> data) {
            super(R.layout.adapter_cashier_account, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_BankCard item) {
            // Bound rows are recycled, so these fields are hidden again on every bind before the
            // row type decides what shows.
            helper.setGone(R.id.liushuizi, false)
                    .setGone(R.id.liushui, false)
                    .setVisible(R.id.income_month, false)
                    .setGone(R.id.amount_money, false)
                    .setGone(R.id.yueLayout, false)
                    .setGone(R.id.stateyue, false);
            // Type "2" rows are drawn as the cash account: fixed name, blank bank fields, balance
            // only.
            if (item.getType().equals("2")) {
                helper.setVisible(R.id.base_layout, true)
                        .setVisible(R.id.out_money, true)
                        .setVisible(R.id.text2, true)
                        .setText(R.id.card_id, "")
                        .setText(R.id.card_name, "现金")
                        .setText(R.id.huming, "")
                        .setText(R.id.text1, "")
                        .setText(R.id.text2, "余额:")
                        .setText(R.id.bank_name, "")
                        .setText(R.id.hznname, "")
                        .setText(R.id.out_money, Utils.displayWithComma(item.getLeavemoney())+"元");
            } else {
                // Other rows show bank name, owner, alias, card number and balance formatted with
                // commas.
                helper.setVisible(R.id.base_layout, true)
                        .setVisible(R.id.text2, true)
                        .setVisible(R.id.out_money, true)
                        .setText(R.id.card_name, item.getBankname())
                        .setText(R.id.huming, "户主名:")
                        .setText(R.id.text1, "账户别名:")
                        .setText(R.id.text2, "余额:")
                        .setText(R.id.out_money, Utils.displayWithComma(item.getLeavemoney())+"元")
                        .setText(R.id.bank_name, item.getAccountname())
                        .setText(R.id.card_num, item.getCardnum())
                        .setText(R.id.hznname, item.getRealname());
                // The label in front of the number is picked by substring match on the bank name,
                // tested in order; with no match the card-number label is used.
                if (!Utils.isEmpty(item.getBankname()) && item.getBankname().contains("支付宝")){
                    helper.setText(R.id.card_id, "支付宝账号: ");
                }else if (!Utils.isEmpty(item.getBankname()) && item.getBankname().contains("微信")){
                    helper.setText(R.id.card_id, "微信账号: ");
                }else {
                    helper.setText(R.id.card_id, "卡号: ");
                }
            }
            // The round bank image is loaded for both row types from the image set by
            // setDateToList or setListtoList.
            GlideImageLoader.loadRoundImage(mContext, item.getBankimg(), (ImageView) helper.getView(R.id.img_bank));
        }
    }
}
