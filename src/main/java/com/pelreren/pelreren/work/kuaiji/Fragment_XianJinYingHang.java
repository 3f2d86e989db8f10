/*
 * Shows a company's bank, cash and other accounts in a paged, pull-to-refresh list with a balance
 * header, and opens the screens for their flows, transfers, deposits, withdrawals, edits and
 * hiding. Pages of 15 rows come either from the GetCacheInfo_Bankcard request or from the local
 * GreenDao card cache. The source is chosen by the count and count_domino fields of the reply and
 * by a saved time record, and loadtype remembers it for later pages. setDateToList turns rows into
 * listTemp, then adapterInit copies them into list after message 20; missing bank names and icons
 * come from a second request that patches the rows and sends message 21. Every menu action is
 * picked by the label text clicked in one shared Dialog_List, and currentPos ties that action to
 * the row that opened the menu.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.AdapterView;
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
import com.pelreren.pelreren.work.Fragment_KuaiJi;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_AccountHide;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankCunQuKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_Transfer;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinFlow;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;
import com.pelreren.pelreren.work.chuna.Activity_Cheques_Account_Add;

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

/**
 * handlerHolder is built with this fragment as its listener, and handlerMessage is where the what
 * codes sent through it are handled; the two AdapterView listeners below work on list with a
 * shifted position.
 */
public class Fragment_XianJinYingHang extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener {
    /**
     * Inflated only on the first onCreateView; later calls return this same view and skip all
     * setup.
     */
    private View view;
    private RecyclerView recyclerView = null;
    private TextView noData, text2,text5;
    private LinearLayout layout1;
    private SwipeRefreshLayout swipeRefreshLayout;
    //网络请求类
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private Adapter_Cashier_Account adapter;
    /**
     * Staging batch: setDateToList fills it, possibly on a worker or OkHttp thread, and
     * adapterInit copies it into list; both touch it only inside synchronized (listTemp).
     */
    private List<Entity_BankCard> listTemp = new ArrayList<>();
    /**
     * currentPos indexes into this list, so every menu action reads list.get(currentPos) and needs
     * the list unchanged since the menu opened.
     */
    private List<Entity_BankCard> list = new ArrayList<>();//用于adapter和加载更多时list的总数据
    /**
     * Last raw page of card records, either parsed from a reply or read back from the cache.
     */
    private ArrayList<GeenDao_CardInfo> list2 = new ArrayList<>();
    /**
     * Bank records from the last GetCacheInfo_Bank reply or from the bank cache lookup by ids.
     */
    private ArrayList<GeenDao_BankInfo> list4 = new ArrayList<>();
    /**
     * Search keyword, sent as kw in getSortListHttp and also passed to the cache query for cache
     * pages.
     */
    private String kwStr = "";
    /**
     * currentPage is the page last asked for and decides in adapterInit whether list is cleared;
     * nextPage is what load-more asks for next; currentPos is the row a tap or long press last
     * chose; loadtype is 1 when paging uses the network and 2 when it uses the cache.
     */
    private int loadIndex, currentPage, nextPage, currentPos, loadtype;
    private Fragment_Search fragSearch;
    private String src;
    private Dialog_List dialog_list;
    /**
     * Menu labels are matched by exact text in the Dialog_List listener in click(), so a label
     * changed here must change in the matching equals check too.
     */
    private String[] moreArray = {"查看隐藏账户", "新增银行卡"};
    private String[] more2Array = {"编辑", "隐藏"};
    /**
     * Chooser shown first when UserIsQyb is "1"; longtype records whether a tap or a long press
     * opened it.
     */
    private String[] more3Array = {"旧", "新"};
    private Entity_Sign entity_sign;
    /**
     * Reused for every menu: each builder clears it, fills it and passes it to dialogInit.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();//存放以上数组的数据
    /**
     * yhktime is the card list's stored update time, sent as updatetime and "0" when none is
     * stored; bankupdatetime plays the same part for the bank request.
     */
    private String pihunmoney = "", yhktime = "", bankupdatetime = "", bak = "";
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Entity_BankCard entity_bankCard = null;
    /**
     * Time record for the card list, loaded on the worker thread in otherInit and reused, or
     * created, when httpBackInfo saves a new expiry.
     */
    private GeenDao_Time geenDao_time = null;
    private ExecutorService executorService = null;
    /**
     * Set false in onDestroy; handlerMessage and the error runnable in httpBackInfo check it so no
     * view is touched after the fragment is destroyed.
     */
    private Boolean ispay = true;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    /**
     * 1 when the 旧/新 chooser came from a tap, 2 when it came from a long press; it decides what 旧
     * and 新 do.
     */
    private int longtype;
    //用于保存所有订单实例类
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    //调用handler
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Setup order matters: findById creates the views and adapter, click needs them and creates
     * dialog_list, and otherInit's adapterSetting attaches listeners to the adapter that open
     * dialog_list.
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

    /**
     * Binds the views and attaches the adapter; text2 is later filled with the balance total and
     * text5 opens the more menu.
     */
    public void findById() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5=(TextView)view.findViewById(R.id.text5);

        //adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        text2.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
        text5.setText("更多");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter gets list itself, and adapterInit later passes the same list object to
        // setNewData.
        adapter = new Adapter_Cashier_Account(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Wires the more button, pull-to-refresh, search and the one Dialog_List listener that handles
     * every menu label built anywhere in this class.
     */
    public void click() {
        text5.setOnClickListener(this);
        //swipeRefresh
        swipeRefreshInit();
        //搜索初始化
        fragSearch = new Fragment_Search(view, getContext());
        // A new keyword reloads from page 1; unlike getSearchHttp, no loading dialog is opened
        // here.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String data) {
                kwStr = data;
                getSortListHttp(1);
            }
        });
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String data, String data2) {
                // data2 is the clicked label; no branch reads data.
                if (data2.equals("新增银行卡")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cheques_Account_Add.class);
                    intent.putExtra("id", "");
                    intent.putExtra("from", "add");
                    // Request code 0; onActivityResult reloads page 1 when the add screen returns
                    // a result intent.
                    startActivityForResult(intent, 0);
                } else if (data2.equals("查看隐藏账户")) {
                    Intent intent = new Intent(getActivity(), Activity_Cashier_AccountHide.class);
                    intent.putExtra("from", src);
                    // Request code 1, answered the same way with a reload of page 1.
                    startActivityForResult(intent, 1);
                } else if (data2.equals("创建现金账户")) {
                    Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定创建现金账户吗？");
                    dialog_center.dialog();
                    //网络请求
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            xianjinHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (data2.equals("编辑")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Cheques_Account_Add.class);
                    // Uses currentPos from the long press or chooser that opened this menu;
                    // request code 3 makes onActivityResult patch that same row in place.
                    intent.putExtra("id", list.get(currentPos).getCardid());
                    intent.putExtra("isedit", list.get(currentPos).getIshaveinout());
                    intent.putExtra("from", "edit");
                    startActivityForResult(intent, 3);
                } else if (data2.equals("隐藏")) {
                    Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定隐藏吗？");
                    dialog_center.dialog();
                    //网络请求
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            hideHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (data2.equals("本卡转至其他卡")) {
                    // The transfer screen gets the selected card's id, number, account name and
                    // bank name; from is out here and in for the next label.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_Transfer.class);
                    intent.putExtra("from", "out");
                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                    intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                    intent.putExtra("cardname", list.get(currentPos).getAccountname());
                    intent.putExtra("bankname", list.get(currentPos).getBankname());
                    startActivity(intent);
                } else if (data2.equals("其他卡转至本卡")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_Transfer.class);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                    intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                    intent.putExtra("cardname", list.get(currentPos).getAccountname());
                    intent.putExtra("bankname", list.get(currentPos).getBankname());
                    startActivity(intent);
                } else if (data2.equals("银行存现金")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "in");
                    // For the account named 现金 no card extras are sent, so the deposit screen
                    // receives only from=in.
                    if (!list.get(currentPos).getAccountname().equals("现金")) {
                        intent.putExtra("cardid", list.get(currentPos).getCardid());
                        intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                        intent.putExtra("cardname", list.get(currentPos).getAccountname());
                        intent.putExtra("bankname", list.get(currentPos).getBankname());
                    }
                    startActivity(intent);
                } else if (data2.equals("银行取现金")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "out");
                    // Same rule as the deposit branch: the 现金 account passes only from=out.
                    if (!list.get(currentPos).getAccountname().equals("现金")) {
                        intent.putExtra("cardid", list.get(currentPos).getCardid());
                        intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                        intent.putExtra("cardname", list.get(currentPos).getAccountname());
                        intent.putExtra("bankname", list.get(currentPos).getBankname());
                    }
                    startActivity(intent);
                } else if (data2.equals("新")) {
                    if (longtype == 2) {
                        if (list.get(currentPos).getAccountname().equals("现金")) {
                            listselect.clear();
                            Entity_Sign entity = new Entity_Sign();
                            entity.setName("银行取现金");
                            listselect.add(entity);
                            Entity_Sign entity2 = new Entity_Sign();
                            entity2.setName("银行存现金");
                            listselect.add(entity2);
                            dialog_list.dialogInit(listselect);
                        } else if (!Utils.isEmpty(src) && src.equals("own2")) {
                            listselect.clear();
                            Entity_Sign entity = new Entity_Sign();
                            entity.setName("本卡转至其他卡");
                            listselect.add(entity);
                            Entity_Sign entity2 = new Entity_Sign();
                            entity2.setName("其他卡转至本卡");
                            listselect.add(entity2);
                            for (int i = 0; i < more2Array.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(more2Array[i]);
                                listselect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listselect);
                        }
                    } else {
                        // Tap path: ftype is kuaiji for src own and chuna for src own2; any other
                        // src sends no ftype.
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_Accounting_XianJinZhang.class);
                        intent.putExtra("data", (Serializable) list.get(currentPos));
                        if (src.equals("own")) {
                            intent.putExtra("ftype", "kuaiji");
                        } else if (src.equals("own2")) {
                            intent.putExtra("ftype", "chuna");
                        }
                        startActivity(intent);
                    }
                } else if (data2.equals("旧")) {
                    if (longtype == 2) {
                        if (list.get(currentPos).getAccountname().equals("现金")) {
                            listselect.clear();
                            Entity_Sign entity = new Entity_Sign();
                            entity.setName("银行取现金");
                            listselect.add(entity);
                            Entity_Sign entity2 = new Entity_Sign();
                            entity2.setName("银行存现金");
                            listselect.add(entity2);
                            dialog_list.dialogInit(listselect);
                        } else if (!Utils.isEmpty(src) && src.equals("own2")) {
                            listselect.clear();
                            Entity_Sign entity = new Entity_Sign();
                            entity.setName("本卡转至其他卡");
                            listselect.add(entity);
                            Entity_Sign entity2 = new Entity_Sign();
                            entity2.setName("其他卡转至本卡");
                            listselect.add(entity2);
                            for (int i = 0; i < more2Array.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(more2Array[i]);
                                listselect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listselect);
                        }
                    } else {
                        // The 现金 account opens the flow screen with only src and cardid; other
                        // accounts carry card details, and bankid 21 or 22 also opens the flow
                        // screen while any other bankid opens the account info screen.
                        if (src.equals("own")) {
                            if (list.get(currentPos).getAccountname().equals("现金")) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                intent.putExtra("src", src);
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                                intent.putExtra("bankname", list.get(currentPos).getBankname());
                                intent.putExtra("bankid", list.get(currentPos).getBankid());
                                intent.putExtra("src", src);
                                //bankid为21或22时进入流水页面
                                if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                                    intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                    startActivity(intent);
                                } else {
                                    intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                                    startActivity(intent);
                                }
                            }
                        } else if (src.equals("own2")) {
                            if (list.get(currentPos).getAccountname().equals("现金")) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                intent.putExtra("src", src);
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                                intent.putExtra("bankname", list.get(currentPos).getBankname());
                                intent.putExtra("bankid", list.get(currentPos).getBankid());
                                intent.putExtra("src", src);
                                //bankid为21或22时进入流水页面
                                if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                                    intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                    startActivity(intent);
                                } else {
                                    intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //搜索的方法
    public void getSearchHttp(String data) {
        // The dialog is closed by handlerMessage on whatever message comes next, or by the error
        // runnable in httpBackInfo when the reply has state false.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        kwStr = data;
        getSortListHttp(1);
    }

    //swipeRefresh控制
    private void swipeRefreshInit() {
        // setProgressViewEndTarget(true, 100) lets the spinner scale while it is pulled and stop
        // 100 pixels down.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // For src own the parent fragment is cast to Fragment_KuaiJi and asked to refresh its
            // red points, so with that src the fragment must live inside one; the list then
            // reloads from page 1.
            @Override
            public void onRefresh() {
                //查询红点
                if(src.equals("own")){
                    ((Fragment_KuaiJi)getParentFragment()).getRedPointHttp();
                }
                getSortListHttp(1);
            }
        });
        //列表未滚动到顶部时禁用下拉刷新
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getChildAt(0) is the first attached row, and its top goes negative once the list
                // scrolls even partly past it. Example: top -40 gives false and disables the pull,
                // top 0 enables it; an empty list counts as at the top.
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
     * Reads src, builds the cache helpers and a cached thread pool, wires the adapter, then on a
     * worker thread decides whether the first page comes from the network or from the cache, and
     * finally registers the review broadcast receiver.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // src is compared with own and own2 throughout the class to choose menus, routes and
            // intent extras.
            src = bundle.getString("src");
        }
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        // The startup cache check and every cache-backed load-more page run as tasks on this pool,
        // so database reads stay off the handler thread.
        executorService = Executors.newCachedThreadPool();
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        adapterSetting();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The record id is the yhkcard string resource parsed as a long, so that resource
                // must hold a number.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.yhkcard)));
                if (null != geenDao_time) {
                    //判断时间是否为空
                    if (Utils.isEmpty(geenDao_time.getTime_update())) {
                        yhktime = "0";
                    } else {
                        yhktime = geenDao_time.getTime_update();
                    }
                    // With no expiry time stored the network is used. When Utils.differ_time
                    // between the stored time and now is below 15 the cache is used; otherwise the
                    // network again.
                    if (Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        getSortListHttp(1);
                    } else if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        // loadtype 2 also makes later load-more pages read from the cache instead
                        // of the network.
                        loadtype = 2;
                        //从缓存获取数据
                        ArrayList<GeenDao_CardInfo> cardInfos = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                        setDateToList(cardInfos);
                        //在这一操作结束后，更新adapter
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        getSortListHttp(1);
                    }
                } else {
                    yhktime = "0";
                    getSortListHttp(1);
                }
            }
        });

        //注册审核广播
        registerReceiver();
    }

    /**
     * Runs from handlerMessage for message 20. A page-1 result replaces list, later pages append.
     * Example: pages of 15 and 7 rows leave 22 rows, call loadMoreEnd since 7 < 15, and set
     * nextPage to ceil(22/15)+1 = 3.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        int batchSize;
        // Locked because setDateToList may be refilling listTemp from another thread at the same
        // moment.
        synchronized (listTemp) {
            list.addAll(listTemp);
            batchSize = listTemp.size();
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A batch under the page size of 15 means no further page, so the adapter stops
            // asking; a full batch re-arms load-more. This size matches the fcount sent in
            // getSortListHttp and must change with it.
            if (batchSize < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Derived from the rows held, not from currentPage. Example: 30 rows give ceil(2.0)+1 = 3,
        // 31 rows give ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * setPreLoadNumber(4) makes the adapter ask for the next page once the list is 4 rows from its
     * end.
     */
    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(4);
        //加载更多的事件
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // loadtype holds the source chosen by the last httpBackInfo or by the startup
                // check in otherInit.
                if (loadtype == 1) {
                    getSortListHttp(nextPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set to nextPage before the query, so adapterInit
                            // appends the page rather than clearing list.
                            currentPage = nextPage;
                            list2 = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                            setDateToList(list2);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        //添加item的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // currentPos must be set before any menu opens, because every later menu action
                // reads list.get(currentPos).
                currentPos = position;
                // When UserIsQyb is "1" the 旧/新 chooser opens and the Dialog_List listener
                // finishes the route; otherwise the tap routes at once.
                if (UserData.UserIsQyb(getContext()).equals("1")) {
                    longtype = 1;
                    listselect.clear();
                    for (int i = 0; i < more3Array.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(more3Array[i]);
                        listselect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listselect);
                } else {
                    // A src other than own or own2 makes a tap do nothing.
                    if (src.equals("own")) {
                        if (list.get(currentPos).getAccountname().equals("现金")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                            intent.putExtra("src", src);
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            intent.putExtra("cardname", list.get(currentPos).getAccountname());
                            intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                            intent.putExtra("bankname", list.get(currentPos).getBankname());
                            intent.putExtra("bankid", list.get(currentPos).getBankid());
                            intent.putExtra("src", src);
                            //bankid为21或22时进入流水页面
                            if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                startActivity(intent);
                            } else {
                                intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                startActivity(intent);
                            }
                        }
                    } else if (src.equals("own2")) {
                        if (list.get(currentPos).getAccountname().equals("现金")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                            intent.putExtra("src", src);
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            intent.putExtra("cardname", list.get(currentPos).getAccountname());
                            intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                            intent.putExtra("bankname", list.get(currentPos).getBankname());
                            intent.putExtra("bankid", list.get(currentPos).getBankid());
                            intent.putExtra("src", src);
                            //bankid为21或22时进入流水页面
                            if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                                startActivity(intent);
                            } else {
                                intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                                intent.putExtra("cardid", list.get(currentPos).getCardid());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        //条目的长按点击事件
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                if (UserData.UserIsQyb(getContext()).equals("1")) {
                    longtype = 2;
                    listselect.clear();
                    for (int i = 0; i < more3Array.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(more3Array[i]);
                        listselect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listselect);
                } else {
                    //判读是否为现金账户
                    if (list.get(currentPos).getAccountname().equals("现金")) {
                        listselect.clear();
                        Entity_Sign entity = new Entity_Sign();
                        entity.setName("银行取现金");
                        listselect.add(entity);
                        Entity_Sign entity2 = new Entity_Sign();
                        entity2.setName("银行存现金");
                        listselect.add(entity2);
                        dialog_list.dialogInit(listselect);
                    } else if (!Utils.isEmpty(src) && src.equals("own2")) {
                        listselect.clear();
                        Entity_Sign entity = new Entity_Sign();
                        entity.setName("本卡转至其他卡");
                        listselect.add(entity);
                        Entity_Sign entity2 = new Entity_Sign();
                        entity2.setName("其他卡转至本卡");
                        listselect.add(entity2);
                        for (int i = 0; i < more2Array.length; i++) {
                            entity_sign = new Entity_Sign();
                            entity_sign.setName(more2Array[i]);
                            listselect.add(entity_sign);
                        }
                        dialog_list.dialogInit(listselect);
                    }
                }
                // Returning true consumes the long press even when no menu was built, as for a
                // non-cash row in own.
                return true;
            }
        });
    }

    //网络请求
    private void getSortListHttp(int id) {
        // httpBackInfo reads this field when the reply arrives, not the id passed here, to decide
        // on the header and on the cache page to read.
        currentPage = id;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("kw", kwStr);
        map.put("updatetime", yhktime);
        // The page number is sent as maxid with fcount 15 rows per page; ishide is 0 here, while
        // hideHttp sends 1 to Hide_BankCard.
        map.put("maxid", currentPage + "");
        map.put("fcount", 15 + "");
        map.put("ishide", "0");
        map.put("ischeck","1");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes message 404: the dialog and spinner close, an error
                // toast shows, and noData appears if list is empty.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread and parsed there by httpBackInfo.
                String json = response.body().string();
                httpBackInfo(json);
            }
        });
    }

    //获取数据
    private void httpBackInfo(String json) {
        // Called from the OkHttp callback thread and also from handler message 200. View changes
        // therefore go through runOnUiThread, and the adapter refresh goes through message 20. A
        // JSON error sends message 404, which closes the loading dialog and the refresh spinner
        // and shows an error.
        try {
            // getString, getInt and getJSONObject throw for missing keys, so a malformed reply
            // ends in the catch and message 404.
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                final String msg = jsonObject.getString("msg");
                // Posted through the handler rather than runOnUiThread; the ispay check stops it
                // after onDestroy.
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ispay) {
                            return;
                        }
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        swipeRefreshLayout.setRefreshing(false);
                        DialogFactory.showToast(getContext(), msg);
                    }
                });
            } else {
                final Type type1 = new TypeToken<List<GeenDao_CardInfo>>() {
                }.getType();
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                // Parsed rows are written to the card cache before the source is chosen, so the
                // cache branch below can read them back.
                list2 = new Gson().fromJson(jsonObject2.getString("detail"), type1);
                final int count = jsonObject2.getInt("count");
                int dominocount = jsonObject2.getInt("count_domino");
                final String moedia = jsonObject2.getString("allmoney");
                geenDao_cardInfoUtils.insertMultMeizi(list2);
                final FragmentActivity activity = getActivity();
                // A detached fragment stops here after caching the rows; nothing is shown and no
                // message 20 is sent.
                if (activity == null) {
                    return;
                }
                // The balance header is set only with page 1, from allmoney.
                if (currentPage == 1) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout1.setVisibility(View.VISIBLE);
                            text2.setText("货币资金余额:" + Utils.displayWithComma(moedia) + "元");
                        }
                    });
                }
                // Example: count 40 and count_domino 10 take this branch and page from the
                // network; count 10 and count_domino 10 refresh the time record and read the page
                // from the cache.
                if (count > dominocount) {
                    dataOrderAll_dataBase.saveBankLiuShuiBiao();
                    //将获取的数据设置到list
                    setDateToList(list2);
                    //数据来自网络
                    loadtype = 1;
                } else {
                    //数据来自数据库
                    loadtype = 2;
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                    }
                    geenDao_time.setId(activity.getResources().getString(R.string.yhkcard));
                    geenDao_time.setComid(UserData.CompanyId(activity));
                    // With an empty page the stored update time keeps its old value; otherwise it
                    // becomes the last row's updatetime, which otherInit later loads into yhktime.
                    if (list2.size() != 0) {
                        geenDao_time.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
                    }
                    // Stamping the expiry with the current time makes later startups use the cache
                    // while Utils.differ_time stays below 15.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                    //从缓存获取数据
                    list2 = geenDao_cardInfoUtils.queryDataFromALL(kwStr, currentPage);
                    setDateToList(list2);
                }
                //在这一操作结束后，更新adapter
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    //注册审核广播
    private void registerReceiver() {
        // Registered on getContext() and unregistered there in onDestroy; onReceive checks the
        // same action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("XianJinYinHang_ShenHe");
        getContext().registerReceiver(xianjinshenhe, filter);
    }

    //收到审核广播后刷新列表
    private BroadcastReceiver xianjinshenhe = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For src own the parent Fragment_KuaiJi updates its marker through changePoint5
            // first; then page 1 reloads.
            if (intent.getAction().equals("XianJinYinHang_ShenHe")) {
                if(src.equals("own")){
                    ((Fragment_KuaiJi)getParentFragment()).changePoint5();
                }
                getSortListHttp(1);
            }
        }
    };

    /**
     * Same routing as the adapter's tap listener, except that the AdapterView position is lowered
     * by one before it indexes list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (src.equals("own")) {
            if (list.get(currentPos).getAccountname().equals("现金")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                intent.putExtra("src", src);
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                intent.putExtra("bankname", list.get(currentPos).getBankname());
                intent.putExtra("bankid", list.get(currentPos).getBankid());
                intent.putExtra("src", src);
                //bankid为21或22时进入流水页面
                if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                    intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                    startActivity(intent);
                }
            }
        } else if (src.equals("own2")) {
            if (list.get(currentPos).getAccountname().equals("现金")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                intent.putExtra("src", src);
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("cardid", list.get(currentPos).getCardid());
                intent.putExtra("cardname", list.get(currentPos).getAccountname());
                intent.putExtra("cardnum", list.get(currentPos).getCardnum());
                intent.putExtra("bankname", list.get(currentPos).getBankname());
                intent.putExtra("bankid", list.get(currentPos).getBankid());
                intent.putExtra("src", src);
                //bankid为21或22时进入流水页面
                if (list.get(currentPos).getBankid().equals("21") || list.get(currentPos).getBankid().equals("22")) {
                    intent.setClass(getContext(), Activity_Cashier_XianJinFlow.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("cardid", list.get(currentPos).getCardid());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == text5) {
            //判断当前状态
            if (swipeRefreshLayout.isRefreshing()) {
                return;
            }
            listselect.clear();
            // 创建现金账户 is offered when list is empty or row 0 is not named 现金; only row 0 is
            // checked. own2 also gets 查看隐藏账户 and 新增银行卡, any other src only 查看隐藏账户.
            if (src.equals("own2")) {
                if (list.size() != 0) {
                    if (!list.get(0).getAccountname().equals("现金")) {
                        Entity_Sign entity = new Entity_Sign();
                        entity.setName("创建现金账户");
                        listselect.add(entity);
                    }
                } else {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setName("创建现金账户");
                    listselect.add(entity);
                }
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listselect.add(entity_sign);
                }
            } else {
                if (list.size() != 0) {
                    if (!list.get(0).getAccountname().equals("现金")) {
                        Entity_Sign entity = new Entity_Sign();
                        entity.setName("创建现金账户");
                        listselect.add(entity);
                    }
                } else {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setName("创建现金账户");
                    listselect.add(entity);
                }
                entity_sign = new Entity_Sign();
                entity_sign.setName("查看隐藏账户");
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }
    }

    //handler接收消息
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy every message is dropped. Otherwise each message first closes the
        // loading dialog and the refresh spinner, whatever its code.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // No send in this class uses 200, 202 or 203; they carry a JSON string in obj, and
                // handlerHolder is handed to XutilsHttpUtil by the xutils requests below.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 20:
                    adapterInit();
                    break;
                // 21 follows a bank lookup; the rows in list were patched in place, so setting the
                // same list again redraws their names and icons.
                case 21:
                    adapter.setNewData(list);
                    break;
                case 202:
                    httpdeldata(msg.obj.toString());
                    break;
                case 203:
                    getdataLeaveMoney(msg.obj.toString());
                    break;
                case 404:
                    // noData is shown only when nothing is listed, so a failed load-more keeps the
                    // rows already on screen.
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //实体类转换
    private void setDateToList(ArrayList<GeenDao_CardInfo> list2) {
        // Builds display rows from card records, replaces listTemp with them, and fetches any bank
        // that has no local record. It can run on a worker thread, an OkHttp thread or the handler
        // thread.
        ArrayList<Entity_BankCard> rows = new ArrayList<>();
        String ids = "", allmoney = "";
        for (int i = 0; i < list2.size(); i++) {
            GeenDao_CardInfo geenDao_cardInfo = list2.get(i);
            Entity_BankCard entity_bankCard = new Entity_BankCard();
            entity_bankCard.setCardid(geenDao_cardInfo.getId());
            entity_bankCard.setRealname(geenDao_cardInfo.getRealname());
            entity_bankCard.setAccountname(geenDao_cardInfo.getAccountname());
            //bankid为0时按23处理
            if (geenDao_cardInfo.getBankid().equals("0")) {
                // Both the stored bankid and the lookup use 23, so the row shows bank 23's name
                // and icon.
                entity_bankCard.setBankid("23");
                GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(23L);
                if (geenDao_bankInfo != null) {
                    entity_bankCard.setBankname(geenDao_bankInfo.getName());
                    entity_bankCard.setBankimg(geenDao_bankInfo.getImg());
                } else {
                    // Banks with no local record are collected one entry per card, so repeats are
                    // possible. Example: cards of banks 5, 9 and 5, none cached, give "5,9,5,".
                    ids += "23,";
                }
            } else {
                entity_bankCard.setBankid(geenDao_cardInfo.getBankid());
                // Long.parseLong needs a numeric bankid string here.
                GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(geenDao_cardInfo.getBankid()));
                if (geenDao_bankInfo != null) {
                    entity_bankCard.setBankname(geenDao_bankInfo.getName());
                    entity_bankCard.setBankimg(geenDao_bankInfo.getImg());
                } else {
                    ids += geenDao_cardInfo.getBankid() + ",";
                }
            }
            entity_bankCard.setCardnum(geenDao_cardInfo.getCardnum());
            entity_bankCard.setLeavemoney(geenDao_cardInfo.getMoney());
            entity_bankCard.setType(geenDao_cardInfo.getType());
            allmoney = Utils.add(allmoney, geenDao_cardInfo.getMoney());
            rows.add(entity_bankCard);
        }
        // Replaced under the same lock adapterInit holds while copying.
        synchronized (listTemp) {
            listTemp.clear();
            listTemp.addAll(rows);
        }
        //进行数据库操作
        if (!Utils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        } else {
            return;
        }
        // The bank time record, keyed by the yinhang resource parsed as a long, gives the
        // updatetime for the bank request, "0" when absent or empty.
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.yinhang)));
        if (null != geenDao_time) {
            //判断时间是否为空
            if (Utils.isEmpty(geenDao_time.getTime_update())) {
                bankupdatetime = "0";
            } else {
                bankupdatetime = geenDao_time.getTime_update();
            }
        } else {
            bankupdatetime = "0";
        }
        // rows holds the same objects just put in listTemp, so the bank request can patch names
        // and icons after adapterInit has copied them into list.
        getBankInfoList(rows, ids);
    }

    //获取银行信息
    private void getBankInfoList(final List<Entity_BankCard> listTmep, final String ids) {
        // Asks for the listed bank ids. A network failure sends 404; a reply with state false, an
        // empty detail or a missing key sends nothing, so those rows keep no bank name or icon.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("tyids", ids);
        map.put("updatetime", bankupdatetime);
        map.put("ischeck","1");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bank&", map, new Callback() {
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
                    String string = jsonObject.getString("state");
                    jsonObject.getString("msg");
                    if (!string.equals("false")) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        Type type1 = new TypeToken<List<GeenDao_BankInfo>>() {
                        }.getType();
                        list4 = new Gson().fromJson(jsonObject2.getString("detail"), type1);
                        // Records are cached before the source is chosen, as in the card path of
                        // httpBackInfo.
                        if (list4.size() != 0) {
                            geenDao_bankInfoUtils.insertMultMeizi(list4);
                            int count = jsonObject2.getInt("count");
                            int dominocount = jsonObject2.getInt("count_domino");
                            //数据从何而来
                            if (count > dominocount) {
                                DataOrderAll_DataBase.getInstance(getContext()).saveYinHang();
                                //将获取的数据设置到list
                                setListtoList(listTmep, list4);
                            } else {
                                list4 = geenDao_bankInfoUtils.queryDataByIds(ids);
                                //将获取的数据设置到list
                                setListtoList(listTmep, list4);
                            }
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            // Each bank record is matched by id string against every row, so several cards of one
            // bank all get its name and icon; message 21 then redraws.
            private void setListtoList(List<Entity_BankCard> list, ArrayList<GeenDao_BankInfo> list4) {
                for (int i = 0; i < list4.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list4.get(i).getId().equals(list.get(j).getBankid())) {
                            list.get(j).setBankname(list4.get(i).getName());
                            list.get(j).setBankimg(list4.get(i).getImg());
                        }
                    }
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessage(message);
            }
        });
    }

    /**
     * Only records the shifted position; this listener opens no menu.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    /**
     * Binds one Entity_BankCard per row into adapter_cashier_account.
     */
    class Adapter_Cashier_Account extends BaseQuickAdapter<Entity_BankCard, BaseViewHolder> {

        public Adapter_Cashier_Account(@Nullable List<Entity_BankCard> data) {
            super(R.layout.adapter_cashier_account, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_BankCard item) {
            // Rows are recycled, so each bind resets visibility first and both branches set every
            // text field.
            helper.setGone(R.id.liushuizi, false)
                    .setGone(R.id.liushui, false)
                    .setVisible(R.id.income_month, false)
                    .setGone(R.id.amount_money, false)
                    .setGone(R.id.yueLayout, false)
                    .setGone(R.id.stateyue, false);

            // Type 2 rows show only the name in card_name and the balance; the other labels are
            // emptied so a recycled view keeps no text from another row.
            if (item.getType().equals("2")) {
                helper.setVisible(R.id.base_layout, true)
                        .setVisible(R.id.out_money, true)
                        .setVisible(R.id.text2, true)
                        .setText(R.id.card_id, "")
                        .setText(R.id.card_name, item.getBankname())
                        .setText(R.id.huming, "")
                        .setText(R.id.text1, "")
                        .setText(R.id.text2, "余额:")
                        .setText(R.id.bank_name, "")
                        .setText(R.id.hznname, "")
                        .setText(R.id.card_num, "")
                        .setText(R.id.out_money, Utils.displayWithComma(item.getLeavemoney()) + "元");
            } else {
                helper.setVisible(R.id.base_layout, true)
                        .setVisible(R.id.text2, true)
                        .setVisible(R.id.out_money, true)
                        .setText(R.id.card_name, item.getBankname())
                        .setText(R.id.huming, "户主名:")
                        .setText(R.id.text1, "账户别名:")
                        .setText(R.id.text2, "余额:")
                        .setText(R.id.out_money, Utils.displayWithComma(item.getLeavemoney()) + "元")
                        .setText(R.id.bank_name, item.getAccountname())
                        .setText(R.id.card_num, item.getCardnum())
                        .setText(R.id.hznname, item.getRealname());
                // The card_id label depends on bankname: two payment-service names each get their
                // own account label, and anything else, including an empty name, gets 卡号.
                if (!Utils.isEmpty(item.getBankname()) && item.getBankname().contains("支付宝")) {
                    helper.setText(R.id.card_id, "支付宝账号: ");
                } else if (!Utils.isEmpty(item.getBankname()) && item.getBankname().contains("微信")) {
                    helper.setText(R.id.card_id, "微信账号: ");
                } else {
                    helper.setText(R.id.card_id, "卡号: ");
                }
            }
            // Runs for both row types; bankimg stays unset for rows whose bank was missing until
            // the bank request patches it.
            GlideImageLoader.loadRoundImage(mContext, item.getBankimg(), (ImageView) helper.getView(R.id.img_bank));
        }
    }

    //删除时的网络请求
    private void delAccount() {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isdeleteing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params.addQueryStringParameter("id", list.get(currentPos).getCardid());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //创建现金账户
    private void xianjinHttp() {
        // Asks the server to create the company's cash account; the reply comes back through
        // handlerHolder, and the loading dialog closes on the next message.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCard_xianjin&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //获取剩余货币资金
    private void getLeaveMoney(int position) {
        currentPos = position;
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("bankcardid", list.get(currentPos).getCardid());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardBalance&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles message 203: state false shows msg, any other state reloads page 1, and a JSON error
     * is only printed.
     */
    private void getdataLeaveMoney(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                getSortListHttp(1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //隐藏状态转换
    private void hideHttp() {
        // Hides the card at currentPos, the row whose long press or chooser opened the 隐藏 menu, by
        // sending ishide 1.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("cardid", list.get(currentPos).getCardid());
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_BankCard&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除数据
    private void httpdeldata(String json) {
        // Handles message 202: on success removes the row at currentPos and redraws, so currentPos
        // must still be the row the request was for.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without a result intent triggers nothing, not even a reload.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Requests 0 (new card) and 1 (hidden accounts) reload page 1. Request 3 patches
                // the row at currentPos in place, so currentPos must still point at the row that
                // opened that screen.
                getSortListHttp(1);
                break;
            case 1:
                getSortListHttp(1);
                break;
            case 3:
                // Only the three edited fields are copied into the row and redrawn; no reload
                // happens.
                list.get(currentPos).setAccountname(data.getStringExtra("accountname"));
                list.get(currentPos).setRealname(data.getStringExtra("realname"));
                list.get(currentPos).setCardnum(data.getStringExtra("cardnum"));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages and posted runnables; ispay then blocks any that still arrive
            // from callbacks already running.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xianjinshenhe != null) {
            // Pairs with registerReceiver in otherInit, both on getContext().
            getContext().unregisterReceiver(xianjinshenhe);
        }
        if (xhu != null) {
            // Only the last XutilsHttpUtil created is still referenced, so only its request is
            // finished here.
            xhu.httpFinish();
        }
    }
}
