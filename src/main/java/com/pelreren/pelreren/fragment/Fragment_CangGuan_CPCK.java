package com.pelreren.pelreren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import com.pelreren.pelreren.work.cangguan.Activity_Order_UpDateProduct;
import com.pelreren.pelreren.work.fragment.CangGuanHuoPinXiangQing;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import java.util.concurrent.Executors;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_BuHuo;
import org.json.JSONArray;
import android.content.DialogInterface;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelreren.pelreren.utils.AndroidMd5;
import com.pelreren.pelreren.utils.LogUtils;

/**
 * Lists orders as Entity_Work rows of type "出库单", with pages loaded through getListHttp. A long
 * press opens a print option, and results from child screens update, remove or reload rows.
 * Implements the load-more, item click, item long-click and handler message listeners. The shown
 * part turns one order's detail and its stock-change rows into product rows with a shortage state.
 */
public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so a repeated onCreateView returns this same view and skips all
     * setup, keeping list, adapter and paging state as they were.
     */
    private View view;
    /**
     * Empty-list text; adapterInit, code 25, code 404 and onActivityResult toggle its visibility
     * from the size of list.
     */
    private TextView noData;
    /**
     * Its own pull header is turned off in click, since swipeRefreshLayout handles pulls; the list
     * still reports load-more through onLoadMore and shows a footer that checkHeight may remove.
     */
    private PullRefreshAndLoadMoreListView listView; //用于显示的列表
    /**
     * Created in otherInit with handlerHolder; each xutilsHttp variant is used here for one
     * action, and handlerMessage parses the replies under codes 200 and 202 to 209. onDestroy
     * calls httpFinish on it.
     */
    private XutilsHttpUtil xhu = null;// http请求访问第一步
    private SwipeRefreshLayout swipeRefreshLayout;//刷新控件
    /**
     * Current search keyword. Empty means plain list mode; getSearchHttp and getSearchmko set it,
     * getListHttp3 sends it as kw, task12 queries the cache with it, and onRefresh checks it
     * before re-running a keyword search.
     */
    private String kwStr = "";
    // 查询单据数
    private String MAX_LOAD_COUNT = "10";
    // 更新时间
    private String updatetime = "";
    // 加载方式,0为本地，1为服务器
    private String monIsload = "0";
    /**
     * Pending order_product pairs, comma terminated, that checkQingDan adds when a cached order
     * lacks stock-change rows. setDataToList resets it for any non-empty input, and on page 1
     * codes 23 and 26 strip its last character and send it to getkucun3 when it is not empty.
     */
    private String jiazai = "";
    private String errorType = "";
    private String product_updatetime = "";
    // 我的id
    private String myid = "";
    /**
     * Total order count taken from the page-1 reply and shown in text1; replies for later pages
     * leave it unchanged.
     */
    private String count_jb;
    /**
     * Shared request parameters; each request method builds a new object here and passes it to its
     * sender before returning.
     */
    private RequestParams params;//http请求参数
    // 当前页
    private int currentPage = 1;// 索引。http请求页码。每次刷新，加载会自动修改，页码值会自动改变
    // 下一页
    private int nextPage = 1;
    // 防重复
    private int timestate = 0;
    /**
     * checkTask13 and setData branch on it: 0 takes the stock-check path, and in setData a 0 also
     * makes a column with a known local location skip the location request; any other value takes
     * the alternative branch.
     */
    private int task13type = 0;
    private int shoumingtype = 0;
    /**
     * Staging rows filled by setDataToList, which clears it first. It is written on pool threads
     * and then read on the main thread after a handler message; getSqlFroData and getSqlFroData2
     * append it to list, and adapterInit uses its size to decide whether more pages exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>(); //http:用于保存http后台数据
    /**
     * Rows passed under the "search" argument; non-null makes task10 show them without paging, and
     * makes onRefresh reload server page 1 instead of the other refresh branches.
     */
    private ArrayList<Entity_Work> listTemp2 = null;
    //订单数据
    private ArrayList<Entity_Work> list = new ArrayList<>(); //ListView数据源：列表显示 显示列表值
    /**
     * Entries for the long-press option dialog; onItemLongClick empties and rebuilds it for each
     * press.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    /**
     * Hidden until the first page-1 reply, when httpBackInfo shows the total from count_jb.
     */
    private TextView text1;
    // 防重复
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {

        // Keeps timestate at 1 while the three-second countdown runs; onRefresh skips the
        // cached-time reload while timestate is 1 and only stops the spinner, which throttles
        // repeated pulls.
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        // Clears the throttle three seconds after start, so the next pull can reload again.
        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    /**
     * Reused for each long-press entry added to listselect.
     */
    private Entity_Sign entity_sign;
    private Entity_Work entity_work;
    /**
     * Order state from the "stateid" argument. It is sent as state in list and keyword requests
     * and used to query cached pages; values 0, 1 and 2 add ordertype=1, 1120 adds usertype=3 in
     * getListHttp, and 2 changes the red-point counters on removal and the shortage codes in
     * setData.
     */
    private String stateid;// 用于ListView 状态值
    /**
     * Order records of the latest reply page. httpBackInfo replaces it, task1 and task8 save and
     * convert it, and onLoadMore clears it so task1 only reads the cache;
     * getRepairProductByOrderId also assigns it.
     */
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    /**
     * Stock-change rows from the latest getKuCun or getKuCun2 reply; task4 or checkTask6 saves
     * them and moves the stock-change checkpoint to the last row's updatetime.
     */
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();// http:库存变动
    /**
     * Stock-change rows that saveKuCuntask saves before rebuilding the current order's shortage
     * summary; httpKuCun2Info, fukucunBackInfo and httpKuCun3Info fill it.
     */
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    /**
     * Stock-location rows from the latest location reply; task5, task7 and task9 save them.
     */
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();// http:库存说明
    private ArrayList<GeenDao_Product> listp = new ArrayList<GeenDao_Product>();
    /**
     * Sync record for orders. Its time_update becomes updatetime for incremental requests and its
     * time_out_duominuo decides in otherInit whether the cache is recent enough; null means no
     * sync yet, so otherInit requests everything with updatetime 0.
     */
    private GeenDao_Time geenDao_timeOrder = null;
    /**
     * Sync record for stock changes, loaded by task14 and re-read by getKuCun2; getKuCun,
     * getKuCun2 and getkucun3 send its time_update, or 0 when it is missing or empty.
     */
    private GeenDao_Time geenDao_timekucunbiandong = null; //时间
    /**
     * Sync record for stock locations, loaded by task14; the location requests send its
     * time_update or 0, and checkQingDan compares change times with its time_out_duominuo.
     */
    private GeenDao_Time geenDao_timekucunshuoming = null; //时间
    private GeenDao_Time geenDao_timeProduct = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * saveTime on it persists a GeenDao_Time record after each sync step; httpBackInfo also calls
     * xiaoshoudanSave on it for page 1 in server mode.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Parent fragment from getParentFragment, null when this fragment is not nested, and every
     * caller checks for null. setDataHttp3 or setDataHttp4 is called on it when a stock-change or
     * stock-location reply counts over 200 rows.
     */
    private Fragment_CangGuan fragment_cangGuan = null;
    /**
     * Index into list of the row being acted on. onItemClick and onItemLongClick set it, the row
     * callbacks set it from the adapter, and every check, dialog and result reads it when it runs,
     * so a new click while a check runs redirects the later steps to the new row.
     */
    private int currentPos; //当前点击的数据位置
    /**
     * Cleared in onDestroy; handlerMessage then ignores every message, and the getKuCunShuoMing3
     * callbacks stop posting.
     */
    private boolean ispay = true;
    /**
     * The one loading dialog shared by searches, row callbacks and stock checks. Each load
     * replaces the reference; onStop and the reply handlers dismiss whatever it holds, and
     * getKuCun2 reads isShowing on it, so it must have been created by then.
     */
    private Dialog dialog;
    /**
     * True after onStart and false after onStop; httpKuCun3Info parses its reply only while it is
     * true.
     */
    private boolean isStop = true;
    /**
     * Gate for the steps of a per-order stock check: the row callbacks set it true, and the cancel
     * listener from changeisflag sets it false, so codes 27, 28, 29, 31, 32, 33, 204 and 205 and
     * the checks' final writes are skipped.
     */
    private boolean isflag = true;
    private Adapter_StoreKeeper_ChuKu adapter;// ListView适配器:显示
    /**
     * Main-thread handler bound to this fragment; worker tasks and network callbacks post codes
     * here and handlerMessage acts on them.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cached pool from otherInit, so several tasks can run at once; they write list, listTemp and
     * the list buffers, and their results reach the UI through handler messages.
     */
    private ExecutorService executorService = null;//线程池
    private Gson gson = null;
    /**
     * Shows the rows passed under the "search" argument: copies listTemp2 into list on a pool
     * thread, then code 25 builds a new adapter with load-more turned off, since these rows are
     * not paged.
     */
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            list.clear();
            list.addAll(listTemp2);
            Message message = handlerHolder.obtainMessage();
            message.what = 25;
            handlerHolder.sendMessageAtTime(message, 1000);
        }
    };
    /**
     * Reads cached page nextPage for stateid, converts it into listTemp, and posts 23, whose
     * handler appends listTemp to list through getSqlFroData. otherInit uses it when the last sync
     * is recent.
     */
    private Runnable jiazaiData = new Runnable() {
        @Override
        public void run() {
            List<GeenDao_Order> list9 = geenDao_orderUtils.queryCangGuanOrderByStatePage(stateid, nextPage);
            setDataToList((ArrayList<GeenDao_Order>) list9);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 23;
            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Cache-mode page load on a pool thread: saves any reply rows, moves the order checkpoint,
     * then reads page currentPage back from the cache, so the list shows cached data merged with
     * the reply.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {

            if (list3.size() != 0) {
                boolean f = geenDao_orderUtils.insertMultMeizi(list3, gson);
                // The checkpoint advances only when the insert reports success, and it takes the
                // last row's updatetime; a failed insert leaves time_update as it was, so the next
                // request asks from the same point.
                if (f && geenDao_timeOrder != null) {
                    geenDao_timeOrder.setTime_update(list3.get(list3.size() - 1).getUpdatetime() + "");
                }
            }
            // The record is saved even when no rows came, which stores any now_time change made by
            // httpBackInfo.
            if (geenDao_timeOrder != null && geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timeOrder);
            }
            // FromDataBasetoItem2 queries page nextPage, so it is set to the page just requested;
            // for a load-more of page 3, nextPage becomes 3 until adapterInit recomputes it.
            nextPage = currentPage;
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            // Code 26 appends the converted page and, on page 1, starts the stock-change and
            // stock-location syncs.
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Server-mode page load: converts the reply rows directly, then saves them to the cache; code
     * 23 appends listTemp to list. No checkpoint is written here.
     */
    private Runnable task8 = new Runnable() {
        @Override
        public void run() {
            setDataToList(list3);
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 23;
            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Local keyword search for page nextPage with kwStr and stateid; code 30 appends the converted
     * result through getSqlFroData2.
     */
    private Runnable task12 = new Runnable() {
        @Override
        public void run() {
            ArrayList<GeenDao_Order> list9 = geenDao_orderUtils.search_orderdata(kwStr, nextPage, stateid);
            if (list9 != null) {
                setDataToList(list9);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 30;
            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Saves list4 and advances the stock-change checkpoint to the last row's updatetime; it posts
     * no message, as the bulk sync has no screen step after it.
     */
    private Runnable task4 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
                if (geenDao_timekucunbiandong != null) {
                    geenDao_timekucunbiandong.setTime_update(list4.get(list4.size() - 1).getUpdatetime() + "");
                }
            }
            if (geenDao_timekucunbiandong != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
            }
        }
    };
    /**
     * Saves list5, advances the stock-location checkpoint, and posts 29, which redraws the list
     * and stops the spinner while isflag is set.
     */
    private Runnable task5 = new Runnable() {
        @Override
        public void run() {
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
                if (geenDao_timekucunshuoming != null) {
                    geenDao_timekucunshuoming.setTime_update(list5.get(list5.size() - 1).getUpdatetime() + "");
                }
            }

            if (geenDao_timekucunshuoming != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 29;
            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Saves the rows of a location reply counting over 200 without moving the checkpoint;
     * httpKuCunShuoMingInfo calls the parent's setDataHttp4 for that case on page 1.
     */
    private Runnable task9 = new Runnable() {
        @Override
        public void run() {
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
            }
        }
    };
    private Dialog_List dialog_list;
    private String[] moreArray = new String[]{"修改备货"};

    /**
     * Row callbacks handed to each new adapter. Two of them reload one order's record from the
     * server and replace its row; the third opens Activity_Order_UpDateProduct for that row.
     */
    private CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing = new CangGuanHuoPinXiangQing() {
        @Override
        public void getKuCunBianDong(String id, int i) {
            // Re-arms isflag in case an earlier check was cancelled, and records the row the reply
            // must replace.
            isflag = true;
            currentPos = i;
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // Attaches the cancel listener to the dialog just created; jianchakucun does not call
            // it, so cancelling that dialog leaves isflag set.
            changeisflag();
            getRepairProductByOrderId("1");
        }

        @Override
        public void jianchakucun(String id, int i) {
            isflag = true;
            currentPos = i;
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // Flag 2 makes the replacement row carry xuhao 3.
            getRepairProductByOrderId("2");
        }

        // Opens the update screen with the row's id, its position as a string and the row itself,
        // using request code 2 from the host activity; onActivityResult matches on the result
        // code, and its codes 1, 2 and 5 parse pos back into an index.
        @Override
        public void gengxinOrder(String id, int i) {
            currentPos = i;
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Order_UpDateProduct.class);
            intent.putExtra("src", "cangguan");
            intent.putExtra("pos", currentPos + "");
            intent.putExtra("orderid", list.get(currentPos).getId());
            intent.putExtra("data", (Serializable) list.get(currentPos));
            ((Activity) getContext()).startActivityForResult(intent, 2);
        }

        /*订单产品检测*/
        private void getRepairProductByOrderId(final String flag) {
            // Fetches one order's record by id, caches it, converts it with setDataToList, and
            // puts the first converted row in place of row currentPos. The OkHttp callback runs
            // off the main thread, so every dialog and list change goes through runOnUiThread; a
            // transport failure posts 404 instead.
            ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
            paramsMap.put("comid", UserData.CompanyId(getContext()));
            paramsMap.put("currentusername", UserData.UserName(getActivity()));
            paramsMap.put("orderid", list.get(currentPos).getId());
            OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&", paramsMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body; the reply is a JSON object with state, msg
                    // and data fields.
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        // A false state shows the server message and leaves the row unchanged.
                        if (object.getString("state").equals("false")) {
                            String msg = object.getString("msg");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    DialogFactory.showToast(getContext(), msg);
                                }
                            });
                            return;
                        }
                        Type type = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        list3 = gson.fromJson(object.getString("data"), type);
                        // A missing or empty data array only dismisses the dialog.
                        if (list3 == null || list3.size() == 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                }
                            });
                            return;
                        }
                        // Cached before conversion so later cache queries include this order.
                        geenDao_orderUtils.insertMultMeizi(list3, gson);
                        // Runs on the OkHttp thread and refills the shared listTemp, which the
                        // main-thread step below reads.
                        setDataToList(list3);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                if (listTemp == null || listTemp.size() == 0) {
                                } else {
                                    // Only a check started through jianchakucun passes flag 2.
                                    if (flag.equals("2")) {
                                        listTemp.get(0).setXuhao("3");
                                    }
                                    // currentPos is read when this runs on the main thread, so a
                                    // click in between changes which row is replaced.
                                    list.set(currentPos, listTemp.get(0));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        System.out.println(e.toString());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                            }
                        });
                    }
                }
            });
        }

        // Decides whether any product can be restocked: for each product it sums fields l1 to l72
        // into snum and l1_zy to l72_zy into dnum, and the first product whose snum is larger
        // posts 36, the restock prompt; if none is larger, 35 shows the no-restock dialog. For
        // example, l-sums of 5 against _zy sums of 3 give 5 > 3, so 36 is posted.
        private void checkDateByProduct(ArrayList<GeenDao_Product> list) {
            String snum = "0";
            String dnum = "0";
            boolean isNum = false;
            for (int i = 0; i < list.size(); i++) {
                // objToMap lowercases field names and stores values as strings, so the keys l1 and
                // l1_zy match whatever case the fields use. All 144 fields must be non-null,
                // because a null value is left out of the map and toString on the absent entry
                // throws.
                Map<String, Object> map = objToMap(list.get(i));
                // Both sums restart for each product, so products are judged one at a time, not in
                // total.
                snum = "0";
                dnum = "0";
                for (int j = 1; j < 73; j++) {
                    String temp1 = map.get("l" + j).toString();
                    String temp2 = map.get("l" + j + "_zy").toString();
                    snum = Utils.add(snum, temp1);
                    dnum = Utils.add(dnum, temp2);
                }
                if (Float.parseFloat(snum) > Float.parseFloat(dnum)) {
                    isNum = true;
                    break;
                }
            }

            if (isNum) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 36;
                handlerHolder.sendMessage(msg);
            } else {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 35;
                handlerHolder.sendMessage(msg);
            }
        }
    };
    /**
     * Runs checkTask13 on a pool thread.
     */
    private Runnable task13 = new Runnable() {
        @Override
        public void run() {
            checkTask13();
        }
    };


    /**
     * Runs checkTask6 on a pool thread after httpKuCun2Info has filled list4.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            checkTask6();

        }
    };
    /**
     * Saves the location rows and advances their checkpoint, then posts 28 so getHuoPinXiangQing
     * fills location names into the current row from the updated table; a cancelled check posts
     * nothing.
     */
    private Runnable task7 = new Runnable() {
        @Override
        public void run() {
            if (list5.size() != 0) {

                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
                if (geenDao_timekucunshuoming != null) {
                    geenDao_timekucunshuoming.setTime_update(list5.get(list5.size() - 1).getUpdatetime() + "");
                }
            }

            if (geenDao_timekucunshuoming != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
            }

            if (isflag) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 28;
                handlerHolder.sendMessage(msg);
            }
        }
    };
    /**
     * Saves list6, then compares the current order's stock-change rows with its products and sends
     * a shortage summary. For each change row whose product is in the row's detail, the amount is
     * ordercount plus the signed column total from getAllCount; a nonzero amount adds an entry,
     * typed 1 when the total is zero and 2 otherwise. For example, ordered 10 with a total of -6
     * gives 4 and type 2, and a total of -10 gives 0 and no entry.
     */
    private Runnable saveKuCuntask = new Runnable() {
        @Override
        public void run() {
            // 保存数据
            if (list6.size() != 0)
                geenDao_kuCunBianDongUtils.insertMultMeizi(list6);
            // 查询订单的库存数据
            List<GeenDao_KuCunBianDong> list5 = null;
            // This local list5 hides the field of the same name and holds stock-change rows, not
            // location rows.
            list5 = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
            // With no change rows for the order there is nothing to compare, so no summary is
            // sent.
            if (list5 == null || list5.size() == 0)
                return;
            ArrayList<Entity_Work.Entity_Product> dataTemp = list.get(currentPos).getDetail();


            ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> info = new ArrayList<>();
            Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();
            for (int i = 0; i < list5.size(); i++) {
                for (int j = 0; j < dataTemp.size(); j++) {
                    if (String.valueOf(list5.get(i).getProductid()).equals(dataTemp.get(j).getProductid())) {
                        Entity_Sign entity_sign = getAllCount(list5.get(i));
                        String type = dataTemp.get(j).getOrdercount();
                        // Both ordercount and the total must parse as floats; getAllCount's total
                        // is a float string such as -6.0.
                        float count = Float.parseFloat(type) + Float.parseFloat(entity_sign.getContext1());
                        if (count != 0f) {
                            Entity_Work.Entity_Info_QuHuo_Detail info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                            info_quHuo_detail.setProductid(dataTemp.get(j).getProductid());
                            info_quHuo_detail.setQhcount(Utils.getPoint2Num("" + count));
                            if (count == Float.parseFloat(type)) {
                                info_quHuo_detail.setQhtype("1");
                            } else {
                                info_quHuo_detail.setQhtype("2");
                            }
                            info.add(info_quHuo_detail);
                        }
                    }
                }

            }

            // Summary type 1 when some products have entries, 2 when there are as many entries as
            // products, empty when there are none; an empty type sends nothing.
            if (info.size() != 0 && info.size() < dataTemp.size()) {
                info_quHuo.setType("1");
            } else if (info.size() != 0 && info.size() == dataTemp.size()) {
                info_quHuo.setType("2");
            } else {
                info_quHuo.setType("");
            }
            if (!Utils.isEmpty(info_quHuo.getType())) {
                info_quHuo.setDetail(info);
                String order_qq = gson.toJson(info_quHuo);
                saveQueHuoChuFa(order_qq);
            }

        }
    };
    /**
     * Loads the stock-change and stock-location sync records on a pool thread at start-up. Until
     * it finishes the two fields may still be null, and the request methods then send updatetime
     * 0.
     */
    private Runnable task14 = new Runnable() {
        @Override
        public void run() {
            // 查询库存变动数据
            geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
            // 查询库存取货缺货数据
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().
                    getString(R.string.kucunshuoming)));
        }
    };

    /**
     * Setup runs only on the first call; later calls return the kept view with its list and state
     * unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
    }

    /**
     * Wires the list listeners, the refresh layout and the option dialog; it runs before
     * otherInit, so they exist before the first load arrives.
     */
    public void click() {
        // Pulls are handled by swipeRefreshLayout, so the list's own pull header is turned off.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            // Acts on the chosen entry's text s1 for row currentPos: one value opens
            // Activity_CangGuan_BeiHuo with the row and its position, another opens
            // Activity_DaYin_Order with src 6, and any other text does nothing.
            @Override
            public void itemClick(String s, String s1) {
                if (s1.equals("\u4fee\u6539\u5907\u8d27")) {
                    // 修改备货
                    Intent intent = new Intent(getContext(), Activity_CangGuan_BeiHuo.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", "" + currentPos);
                    startActivity(intent);
                } else if (s1.equals("\u6253\u5370\u8d27\u54c1\u6e05\u5355")) {
                    // 打印货品清单
                    Intent intent = new Intent(getContext(), Activity_DaYin_Order.class);
                    intent.putExtra("src", "6");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Server search entry point. An empty keyword reloads page 1 of the plain list; any other
     * keyword switches to mode 3 and requests keyword page 1 through getListHttp3. Both show the
     * loading dialog, which the reply handlers dismiss.
     */
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        if (Utils.isEmpty(kwStr)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp(1);
        } else {
            monIsload = "3";
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp3(1);
        }
    }

    /**
     * Local keyword search. The query is skipped when the old keyword is not empty and at least as
     * long as the new one: "abc" then "ab" only records "ab", "ab" then "ac" also only records,
     * while "ab" then "abc" queries. A query sets mode 4, resets both pages to 1, converts the
     * first cached page on the calling thread and shows it through getSqlFroData2.
     */
    public void getSearchmko(String kwStr) {
        // 关键字变短时只记录，不重新查询
        if (!Utils.isEmpty(this.kwStr) && this.kwStr.length() >= kwStr.length()) {
            this.kwStr = kwStr;
        } else {
            this.kwStr = kwStr;
            monIsload = "4";
            nextPage = 1;
            currentPage = 1;
            setDataToList(geenDao_orderUtils.search_orderdata(this.kwStr, nextPage, stateid));
            getSqlFroData2();
        }
    }

    /**
     * Sets up the refresh layout and its pull handler, and passes list scroll events to
     * Utils.SwpipeListViewOnScrollListener together with the layout.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Picks the reload by state: rows passed in reload server page 1; modes 3 and 4 with a
            // keyword re-run the server keyword search, so a local search refreshes from the
            // server; otherwise, unless throttled, the order checkpoint is re-read and code 34
            // requests page 1.
            @Override
            public void onRefresh() {
                if (listTemp2 != null) {
                    getListHttp(1);
                } else if (monIsload.equals("3") && !Utils.isEmpty(kwStr)) {
                    getListHttp3(1);
                } else if (monIsload.equals("4") && !Utils.isEmpty(kwStr)) {
                    getListHttp3(1);
                } else if (timestate == 0) {
                    timer.start();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 读取订单的更新时间
                            geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                            // The record is read on this pool thread; an existing record with an
                            // empty time keeps the current updatetime, and no record forces a full
                            // request with 0.
                            if (geenDao_timeOrder != null) {
                                String time_update = geenDao_timeOrder.getTime_update();
                                if (!Utils.isEmpty(time_update)) {
                                    updatetime = time_update;
                                }
                            } else {
                                updatetime = "0";
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 34;
                            handlerHolder.sendMessage(message);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds the pool, database helpers, handler and request helper in the order later steps need:
     * handlerHolder before xhu, which takes it, and the pool before task14. Then it chooses the
     * first load from the arguments: passed-in rows, a full server load when no order sync record
     * exists, a cache read when the last sync is recent, or an incremental server load. With no
     * arguments nothing is loaded and stateid stays null.
     */
    public void otherInit() {
        Bundle bundle = getArguments();
        executorService = Executors.newCachedThreadPool();
        // Null when the fragment is not nested; a parent of any other type makes this cast throw.
        fragment_cangGuan = (Fragment_CangGuan) getParentFragment();
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        // Read on the main thread, unlike the other sync records, because the branches below need
        // it at once.
        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        myid = UserData.UserId(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService.execute(task14);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        if (bundle != null) {
            stateid = bundle.getString("stateid");
            listTemp2 = (ArrayList<Entity_Work>) bundle.getSerializable("search");
            if (listTemp2 != null) {
                // Posted to the layout's queue so setRefreshing runs after the view is attached.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                executorService.execute(task10);
            } else if (geenDao_timeOrder == null) {
                // 没有缓存记录，从服务器全量加载
                updatetime = "0";
                nextPage = 1;
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            } else {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                // The stored checkpoint makes the server request incremental.
                if (!Utils.isEmpty(geenDao_timeOrder.getTime_update())) {
                    updatetime = geenDao_timeOrder.getTime_update();
                }
                if (!Utils.isEmpty(geenDao_timeOrder.getTime_out_duominuo())) {
                    // 距上次同步不足15时直接读取本地数据
                    if (Utils.differ_time(geenDao_timeOrder.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        // Both pages are reset so the cached read is page 1 and adapterInit builds
                        // a new adapter for it.
                        currentPage = 1;
                        nextPage = 1;
                        executorService.execute(jiazaiData);
                    } else {
                        nextPage = 1;
                        getListHttp(1);
                    }
                } else {
                    // A record without time_out_duominuo is handled like a stale one, with a
                    // server request.
                    nextPage = 1;
                    getListHttp(1);
                }
            }
        }
    }

    /**
     * Requests one page of the plain order list and sets the currentPage field from the argument,
     * which the reply handlers read to tell page 1 from later pages. maxid carries the page number
     * and fcount the page size MAX_LOAD_COUNT, while updatetime makes the reply incremental.
     * handlerMessage passes code 200 to httpBackInfo, which reads this action's reply.
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "1");
        // States 0, 1 and 2 add ordertype=1; of the others only 1120 adds a parameter, usertype=3.
        // stateid must be non-null here.
        if (!stateid.equals("0") && !stateid.equals("1") && !stateid.equals("2")) {
            if (stateid.equals("1120")) {
                params.addQueryStringParameter("usertype", "3");
            }
        } else {
            params.addQueryStringParameter("ordertype", "1");
        }
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindOrderNeAll_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list page: data.count_domino, data.count, data.count_jb on page 1, and data.detail
     * with the order records. When count exceeds count_domino the page is shown from the reply
     * (mode 1, task8); otherwise it is merged into the cache and read back (mode 0, task1). For
     * example count 25 against count_domino 20 chooses mode 1, and 20 against 20 chooses mode 0.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }
            // Cleared before parsing, so a parse that fails below leaves no rows of an older page
            // for a later task1.
            list3.clear();
            JSONObject data = object.getJSONObject("data");
            String count_domino = data.getString("count_domino");
            if (currentPage == 1) {
                count_jb = data.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("\u5171" + count_jb + "\u5f20\u5355\u636e");
            }
            // The first reply creates the order sync record; task1 later writes time_update into
            // it and saves it.
            if (geenDao_timeOrder == null) {
                geenDao_timeOrder = new GeenDao_Time();
                geenDao_timeOrder.setId(getString(R.string.xsnqdingdan));
                geenDao_timeOrder.setComid(UserData.CompanyId(getContext()));
            }
            geenDao_timeOrder.setNow_time(Utils.getCurrentTime());
            Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
            String detail = data.getString("detail");
            list3 = (ArrayList<GeenDao_Order>) gson.fromJson(detail, type);
            // 服务器数据多于本地时从服务器加载，否则读取本地数据
            if (Integer.parseInt(data.getString("count")) > Integer.parseInt(count_domino)) {
                monIsload = "1";
                executorService.execute(task8);
                if (currentPage == 1) {
                    dataOrderAll_dataBase.xiaoshoudanSave();
                }
            } else {
                monIsload = "0";
                executorService.execute(task1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Shows list after rows were appended: toggles the empty text, decides whether load-more stays
     * on, creates the adapter on page 1 or notifies it on later pages, and derives the next page
     * from the row count.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A converted batch of fewer than 10 rows, the page size, means the end was reached
            // and load-more is turned off; this 10 and MAX_LOAD_COUNT have to agree.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            // A new adapter on page 1 gets the row callbacks and starts the list from the top.
            adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", stateid);
            adapter.setCangGuanHuoPinXiangQing(cangGuanHuoPinXiangQing);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Next page from the rows shown at ten per page: 20 rows give ceil(2.0) + 1 = 3, and 23
        // rows give ceil(2.3) + 1 = 4.
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
        // The adapter calls refreshUi when its count changes, so checkHeight can remove the footer
        // from a short list.
        adapter.setCountRefreshLinister(new Adapter_StoreKeeper_ChuKu.ListCountRefreshLinister() {
            @Override
            public void refreshUi() {
                checkHeight();
            }
        });
    }

    // 列表内容不满一屏时移除底部加载栏
    private void checkHeight() {
        // Inflates and measures every row with unspecified size, so the cost grows with the row
        // count. The total with dividers is compared with the whole screen height, not the list's
        // own height: 3 rows of 200 px with 1 px dividers give 602 px, under a 1920 px screen, so
        // the footer is removed.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += itemView.getMeasuredHeight();
        }
        int listHeight = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (listHeight < metrics.heightPixels) {
            listView.removeFooter();
        }
    }

    /**
     * Main-thread step after a conversion: page 1 replaces list, later pages append listTemp, and
     * adapterInit refreshes the view.
     */
    private void getSqlFroData() {
        if (currentPage == 1) {
            list.clear();
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        list.addAll(listTemp);
        adapterInit();
    }

    /**
     * Reads cached page nextPage for stateid into listTemp on the calling pool thread; a null
     * result converts nothing.
     */
    private void FromDataBasetoItem2() {
        if (geenDao_orderUtils != null) {
            // 查询缓存数据
            List<GeenDao_Order> geenDao_orders = geenDao_orderUtils.queryCangGuanOrderByStatePage(stateid, nextPage);
            if (geenDao_orders != null) {
                setDataToList((ArrayList<GeenDao_Order>) geenDao_orders);
            }
        }
    }

    /**
     * Row positions here are one ahead of list indices, so the clicked index is position - 1.
     * Marking a row read only changes the local row, and no request is sent.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getIfhasread().equals("0"))
            list.get(currentPos).setIfhasread("1");
        adapter.notifyDataSetChanged();
    }

    /**
     * Continues in the mode set by the last load: 1 requests the next server page, 0 re-reads the
     * cache page through task1, 3 requests the next server keyword page, and 4 queries the next
     * cached keyword page with task12. httpBackInfo sets modes 0 and 1, getSearchHttp mode 3 and
     * getSearchmko mode 4; any other value loads nothing.
     */
    @Override
    public void onLoadMore() {
        if (monIsload.equals("1")) {
            // 服务器加载时的加载更多
            getListHttp(nextPage);
        } else if (monIsload.equals("0")) {
            // 本地加载时的加载更多
            currentPage = nextPage;
            // Emptied so task1 saves nothing and only reads page currentPage from the cache.
            list3.clear();
            executorService.execute(task1);
        } else if (monIsload.equals("3")) {
            // 从页面进来搜索多米诺的加载更多
            getListHttp3(nextPage);
        } else if (monIsload.equals("4")) {
            // 从过去数据库的多米诺搜索的加载更多
            currentPage = nextPage;
            executorService.execute(task12);
        }
    }

    /**
     * Remembers the row and opens the option dialog; whatever the row's state, listselect ends
     * with one entry, the print option. Returning true consumes the long press, so onItemClick is
     * not called for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        listselect.clear();
        if (!list.get(currentPos).getState().equals("缺货") && !list.get(currentPos).getState().equals("作废")) {
            listselect.clear();
        }
        entity_sign = new Entity_Sign();
        entity_sign.setName("打印货品清单");
        listselect.add(entity_sign);

        dialog_list.dialogInit(listselect);

        return true;
    }

    /**
     * Applies a child screen's result by result code and ignores results without data. Code 5
     * replaces row pos with the returned row, 3 reloads page 1 from the server, 2 removes row pos,
     * and 1 replaces row pos with the first row of the JSON in the data extra; pos arrives as the
     * string the launcher put in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            int pos;
            switch (resultCode) {
                case 5:
                    Entity_Work entity_work = (Entity_Work) data.getSerializableExtra("data");
                    // pos must be a valid index into list; replacement keeps the list length.
                    int listPos = Integer.parseInt(data.getStringExtra("pos"));
                    list.set(listPos, entity_work);
                    adapter.notifyDataSetChanged();

                    break;
                case 3:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                    break;

                case 2:
                    pos = Integer.parseInt(data.getStringExtra("pos"));
                    // Removing the last row shows the empty text and reloads page 1 from the
                    // server.
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                    if(list.size()  ==0){
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp(1);
                    }
                    // Measured again because fewer rows may now fit on one screen.
                    checkHeight();
                    // Only state 2 lowers the two static red-point counters, by one per removed
                    // row.
                    if (stateid.equals("2")) {
                        Entity_RedPoint.cg_cpck--;
                        Entity_RedPoint.cg_cpck_qh--;
                    }
                    break;
                case 1:
                    pos = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        // The data extra is a JSON object whose data field holds a list of rows;
                        // an empty list leaves the row as it was.
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        ArrayList<Entity_Work> entity_works = gson.fromJson(jsonObject.getString("data"), type);
                        if (entity_works.size() > 0) {
                            Entity_Work entity_work1 = entity_works.get(0);
                            list.set(pos, entity_work1);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Removes queued messages first so no pending result reaches a destroyed view, then clears
     * ispay so later posts are ignored too, and ends xhu's requests.
     */
    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStop = true;
    }

    /**
     * Dismisses any loading dialog when the screen leaves view and marks the fragment stopped for
     * httpKuCun3Info.
     */
    @Override
    public void onStop() {
        super.onStop();
        DialogFactory.dialogDismiss(getContext(), dialog);
        isStop = false;
    }

    /**
     * Converts cached or fetched order records into list rows in listTemp, replacing what it held,
     * each typed 出库单. Besides copying fields it works out the read flag for the current user and,
     * per order, its product detail, shortage status and pickup fields. It runs on pool and main
     * threads, and the getSqlFroData steps read its output.
     */
    private void setDataToList(ArrayList<GeenDao_Order> listTemp2) {
        listTemp.clear();
        ArrayList<Entity_Work.Entity_Product> detail= new ArrayList<>();
        if (currentPage == 1) {
            detail.clear();
        }
        if (listTemp2 != null && listTemp2.size() != 0) {
            // A non-empty input resets jiazai, the pending product list for getkucun3.
            jiazai = "";
            for (int j = 0; j < listTemp2.size(); j++) {
                GeenDao_Order orderBean = listTemp2.get(j);
                Entity_Work entity_work = new Entity_Work();
                entity_work.setState(orderBean.getState());
                entity_work.setName(orderBean.getName());
                // Detail_array, a JSON copy of the detail, is preferred; without it the record's
                // detail list is serialized.
                if(Utils.isEmpty(orderBean.getDetail_array())){
                    entity_work.setJinrifine(gson.toJson(orderBean.getDetail()));
                }else{
                    entity_work.setJinrifine(orderBean.getDetail_array());
                }
                // hasread is a comma list of user ids: with hasread "12,34" and myid "34" the row
                // is marked read.
                String ifHasRead = "0";
                if (!Utils.isEmpty(orderBean.getHasread())) {
                    String[] hasreadidstr = Utils.strToArray(orderBean.getHasread(), ",");
                    for (int k = 0; k < hasreadidstr.length; k++) {
                        if (hasreadidstr[k].equals(myid)) {
                            ifHasRead = "1";
                            break;
                        }
                    }
                }
                if (ifHasRead.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }
                entity_work.setId("" + orderBean.getId());
                entity_work.setYname(orderBean.getYname());
                entity_work.setYwyid(orderBean.getYwyid());
                entity_work.setRealcount(orderBean.getReplycount());
                entity_work.setUpdatetime(orderBean.getUpdatetime());
                entity_work.setAgencyprice(orderBean.getAgencyprice());
                entity_work.setPayprice(orderBean.getPayprice());
                entity_work.setFtype("出库单");
                entity_work.setQianfei(orderBean.getQianfei());
                entity_work.setEditversion_customer(orderBean.getEditversion_customer());
                entity_work.setCreateusername(orderBean.getCreatename());
                entity_work.setYdk(orderBean.getYdk());
                entity_work.setYfzhifutype(orderBean.getPaytype());
                entity_work.setAllmoney(orderBean.getAllmoney());
                entity_work.setSendtype1(orderBean.getSendtype1());
                entity_work.setSendtype2(orderBean.getSendtype2());
                entity_work.setCreatedate(orderBean.getCreatedate());
                entity_work.setHeadimg(orderBean.getHeadimg());
                entity_work.setHasread(orderBean.getHasread());
                entity_work.setStateint(orderBean.getStateint());
                entity_work.setHasreadstr("");
                entity_work.setNum(orderBean.getNum());
                entity_work.setZdata(orderBean.getZdata());
                entity_work.setMol_money(orderBean.getMol_money());
                entity_work.setBak(orderBean.getBak());
                entity_work.setCustomerid(orderBean.getCustomerid());
                entity_work.setDetail_order(orderBean.getDetail_order());
                entity_work.setCheckjian(orderBean.getCheckjian());
                entity_work.setMoney_chajia(orderBean.getMoney_chajia());
                entity_work.setMoney_fanli(orderBean.getMoney_fanli());
                entity_work.setPayprice(orderBean.getPayprice());
                entity_work.setMoney_tifu(orderBean.getMoney_tifu());
                entity_work.setRepairusername(orderBean.getRepairusername());
                entity_work.setRepairdate(orderBean.getRepairdate());
                entity_work.setSenddate(orderBean.getSenddate());
                // Sender name and send date joined by two tab characters.
                entity_work.setFahuouname(orderBean.getFahuousername()+"\t\t"+orderBean.getSenddate());
                // States 0 and 2 take the picking detail from xiaoqiarray, else from
                // product_detail_ku, else mark the row qingdan 1 with no detail; other states copy
                // the detail without a shortage status.
                if (orderBean.getStateint().equals("0") || orderBean.getStateint().equals("2")){
                    // "[]" counts as empty, so an empty JSON array falls through to
                    // product_detail_ku.
                    if (!Utils.isEmpty(orderBean.getXiaoqiarray()) && !orderBean.getXiaoqiarray().equals("[]")) {
                        entity_work.setProductids(orderBean.getProductids());
                        Type other = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> list_detail = gson.fromJson(orderBean.getXiaoqiarray(), other);
                        entity_work.setProduct_detail_ku(list_detail);
                        boolean ifQueHuo = false;
                        for (int i = 0; i < list_detail.size(); i++) {
                            for (int i1 = 0; i1 < list_detail.get(i).getDetail().size(); i1++) {
                                // Each location line gets the display fields: xcount from
                                // countstr, library from columnid, dcount from count, and
                                // productcount, unit1 and unit4 from its product.
                                list_detail.get(i).getDetail().get(i1).setXcount(list_detail.get(i).getDetail().get(i1).getCountstr());
                                list_detail.get(i).getDetail().get(i1).setLibrary(list_detail.get(i).getDetail().get(i1).getColumnid());
                                list_detail.get(i).getDetail().get(i1).setDcount(list_detail.get(i).getDetail().get(i1).getCount());
                                list_detail.get(i).getDetail().get(i1).setProductcount(list_detail.get(i).getProductcount());
                                list_detail.get(i).getDetail().get(i1).setUnit1(list_detail.get(i).getUnit1());
                                list_detail.get(i).getDetail().get(i1).setUnit4(list_detail.get(i).getUnit4());
                                // startdate must be non-null here; a single line whose startdate
                                // is 缺货 marks the whole order.
                                if (list_detail.get(i).getDetail().get(i1).getStartdate().equals("缺货")){
                                    ifQueHuo = true;
                                }
                            }
                        }
                        entity_work.setDetail(list_detail);
                        entity_work.setPickupuserid("");
                        entity_work.setQingdan("0");
                        // duanque 2 when any line is marked 缺货, else 1.
                        if (ifQueHuo) {
                            entity_work.setDuanque("2");
                        } else {
                            entity_work.setDuanque("1");
                        }
                    }else if(orderBean.getProduct_detail_ku() != null && orderBean.getProduct_detail_ku().size() != 0){
                        ArrayList<Entity_Work.Entity_Product> listProduct = orderBean.getProduct_detail_ku();
                        entity_work.setProduct_detail_ku(listProduct);
                        boolean ifQueHuo = false;
                        entity_work.setProductids(orderBean.getProductids());
                        if (listProduct != null && listProduct.size() != 0) {
                            for (int i = 0; i < listProduct.size(); i++) {
                                listProduct.get(i).setName(listProduct.get(i).getProductname());
                                listProduct.get(i).setOrdercount(listProduct.get(i).getOrdercount());
                                for (int i1 = 0; i1 < listProduct.get(i).getDetail().size(); i1++) {
                                    listProduct.get(i).getDetail().get(i1).setDcount(listProduct.get(i).getDetail().get(i1).getCount());
                                    listProduct.get(i).getDetail().get(i1).setXcount(listProduct.get(i).getDetail().get(i1).getCountstr());
                                    listProduct.get(i).getDetail().get(i1).setProductcount(listProduct.get(i).getProductcount());
                                    listProduct.get(i).getDetail().get(i1).setLibrary(listProduct.get(i).getDetail().get(i1).getColumnid());
                                    listProduct.get(i).getDetail().get(i1).setUnit1(listProduct.get(i).getUnit1());
                                    listProduct.get(i).getDetail().get(i1).setUnit4(listProduct.get(i).getUnit4());
                                    if (listProduct.get(i).getDetail().get(i1).getStartdate().equals("缺货")) {
                                        ifQueHuo = true;
                                    }
                                }
                            }
                        }
                        entity_work.setDetail(listProduct);
                        entity_work.setPickupuserid("");
                        entity_work.setQingdan("0");
                        if (ifQueHuo) {
                            entity_work.setDuanque("2");
                        } else {
                            entity_work.setDuanque("1");
                        }
                    }else{
                        entity_work.setProduct_detail_ku(null);
                        // qingdan 1 with no product_detail_ku marks an order in state 0 or 2
                        // without any picking detail.
                        entity_work.setQingdan("1");
                    }
                }else{
                    entity_work.setProductids(orderBean.getProductids());
                    // Other states keep only xcount from countstr when parsing xiaoqiarray; the
                    // product_detail_ku fallback gets the full field copy.
                    if (!Utils.isEmpty(orderBean.getXiaoqiarray())) {
                        Type other = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> list_detail = gson.fromJson(orderBean.getXiaoqiarray(), other);
                        for (int i = 0; i < list_detail.size(); i++) {
                            for (int i1 = 0; i1 < list_detail.get(i).getDetail().size(); i1++) {
                                list_detail.get(i).getDetail().get(i1).setXcount(list_detail.get(i).getDetail().get(i1).getCountstr());
                            }
                        }
                        entity_work.setDetail(list_detail);
                    }else{
                        ArrayList<Entity_Work.Entity_Product> listProduct = orderBean.getProduct_detail_ku();
                        if (listProduct != null && listProduct.size() != 0) {
                            for (int i = 0; i < listProduct.size(); i++) {
                                listProduct.get(i).setName(listProduct.get(i).getProductname());
                                listProduct.get(i).setOrdercount(listProduct.get(i).getOrdercount());
                                for (int i1 = 0; i1 < listProduct.get(i).getDetail().size(); i1++) {
                                    listProduct.get(i).getDetail().get(i1).setDcount(listProduct.get(i).getDetail().get(i1).getCount());
                                    listProduct.get(i).getDetail().get(i1).setXcount(listProduct.get(i).getDetail().get(i1).getCountstr());
                                    listProduct.get(i).getDetail().get(i1).setProductcount(listProduct.get(i).getProductcount());
                                    listProduct.get(i).getDetail().get(i1).setLibrary(listProduct.get(i).getDetail().get(i1).getColumnid());
                                    listProduct.get(i).getDetail().get(i1).setUnit1(listProduct.get(i).getUnit1());
                                    listProduct.get(i).getDetail().get(i1).setUnit4(listProduct.get(i).getUnit4());
                                }
                            }
                        }
                        entity_work.setDetail(listProduct);
                    }
                    entity_work.setQingdan("0");
                }

                // Replies come from the reply_array JSON when present, else from the record's own
                // list.
                if (!Utils.isEmpty(orderBean.getReply_array())){
                    Type othercoast = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
                    ArrayList<Entity_Work.Entity_Reply> replyList =  gson.fromJson(orderBean.getReply_array(), othercoast);
                    entity_work.setReplylist(replyList);
                }else{
                    entity_work.setReplylist(orderBean.getReplylist());
                }
                Type type1 = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // detail_order is parsed with a new Gson; a null result skips the pickup fields.
                Entity_Work.Entity_Info_Detail info_detail = new Gson().fromJson(orderBean.getDetail_order(), type1);
                if(info_detail != null){
                    // sendtype1 3 copies the pickup phone and user when present; other send types
                    // copy storecheckdate instead. sendtype1 must be non-null.
                    if(orderBean.getSendtype1().equals("3")){
                        if(!Utils.isEmpty(info_detail.getTakephone())){
                            entity_work.setTakephone(info_detail.getTakephone());
                        }
                        if(!Utils.isEmpty(info_detail.getTakeuser())){
                            entity_work.setTakeuser(info_detail.getTakeuser());
                        }
                    }else{
                        if(!Utils.isEmpty(info_detail.getStorecheckdate())){
                            entity_work.setStorecheckdate(info_detail.getStorecheckdate());
                        }
                    }
                }
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * 将object转为map
     */
    private static Map<String, Object> objToMap(Object obj) {
        // Reads every field of obj and its superclasses through reflection, keyed by the
        // lowercased field name, with each non-null value stored as its toString text. Fields are
        // visited subclass first, so a superclass field with the same lowercased name replaces the
        // subclass value, and two fields differing only in case collide. Static fields are
        // included, since getDeclaredFields lists them.
        Map<String, Object> map = new HashMap<String, Object>();

        Field[] fields = getAllFields(obj);

        for(int i=0;i<fields.length;i++){
            // Lowercasing makes a field named L12 reachable as key l12.
            String key = fields[i].getName().toLowerCase();
            try {
                boolean keyAttr = fields[i].isAccessible();
                // Opened for private fields, then set back to its old accessibility after the
                // read.
                fields[i].setAccessible(true);
                Object value = fields[i].get(obj);
                // A null value is left out, so callers see an absent key rather than a null entry.
                if(value != null)
                    map.put(key, value.toString());
                fields[i].setAccessible(keyAttr);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 获取所有的字段，自身+父类的
     */
    public static Field[] getAllFields(Object object){
        // Collects the declared fields of each class from the object's own class up the superclass
        // chain until getSuperclass returns null, keeping that order.
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null){
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
    /**
     * Summarizes one stock-change row across columns l1 to l72: context1 is the float sum of the
     * nonzero columns, context2 lists them as column_value joined by commas, and ftype is the
     * row's id. For example l3 = -5 and l10 = -2 give context1 "-7.0" and context2 "3_-5,10_-2". A
     * null row gives a sign with none of the three set, which callers read as having no stock
     * record.
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong dong){
        Entity_Sign sign = new Entity_Sign();
        if (dong != null){
            Map<String, Object> objectMap = objToMap(dong);
            String text = "";
            float allCount = 0.0f;
            for (int i = 1; i < 73;i++) {
                String key = "l" + i;
                // Each of l1 to l72 must be present and numeric, because a missing key returns
                // null here.
                String count = objectMap.get(key).toString();
                if(Float.parseFloat(count) != 0.0f){
                    allCount += (Float.parseFloat(count));
                    text +=  ((i) + "_" + count + ",");
                }
            }
            sign.setContext1(allCount + "");
            // Removes the last comma; an all-zero row leaves context2 empty.
            sign.setContext2(Utils.isEmpty(text) ? text : text.substring(0, text.length() - 1));
            // id must be present in the map, so it must be non-null on the row.
            sign.setFtype(objectMap.get("id").toString());
        }
        return sign;
    }

    /**
     * Lists a stock-change row's nonzero columns as product id, the xiahuaxian text, column number
     * and the douhao text per column, then drops the final douhao using its length. An all-zero
     * row gives an empty context2, and only context2 is set.
     */
    private Entity_Sign getline(GeenDao_KuCunBianDong dong){
        Entity_Sign sign = new Entity_Sign();
        Map<String, Object> objectMap = objToMap(dong);
        String text = "";
        for (int i = 1; i < 73;i++) {
            String key = "l" + i;
            String count = objectMap.get(key).toString();
            if(Float.parseFloat(count) != 0.0f){
                text += dong.getProductid() + getContext().getString(R.string.xiahuaxian)+ i + getContext().getString(R.string.douhao);
            }
        }
        sign.setContext2(Utils.isEmpty(text) ? text : text.substring(0, text.length() - getContext().getString(R.string.douhao).length()));
        return sign;
    }

    /**
     * Page 1 first empties list; both branches then stop the spinner and call adapterInit. Codes
     * 26 and 30 and getSearchmko end with it.
     */
    private void getSqlFroData2(){// 将listTemp中的值添加到当前列表显示值中
        if (currentPage == 1)
            list.clear();
        if (listTemp == null || listTemp.size() == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();
            return;
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
                list.addAll(listTemp);
                adapterInit();
        }
    }

    /**
     * Requests stock changes since the stock-change checkpoint, or all with 0 when none is stored;
     * code 202 passes the reply to httpKuCunInfo. Code 26 calls it on page 1, together with
     * getKuCunShuoMing.
     */
    private void getKuCun() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if(geenDao_timekucunbiandong!=null&&!Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())){
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Replaces list4 with the reply's detail rows. Over 200 rows, page 1 hands the sync to the
     * parent's setDataHttp3 and nothing is saved here; otherwise the checkpoint record is created
     * if missing, stamped with now_time, and task4 saves the rows.
     */
    private void httpKuCunInfo(String str) {// 第三步，进行解析处理。并存储
        try {
            JSONObject jsonObject2 = new JSONObject(str);
            if (jsonObject2.getString("state").equals("false"))
                return;
            JSONObject jsonObject = jsonObject2.getJSONObject("data");
            String count = jsonObject.getString("count");
            list4.clear();
            Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            String data = jsonObject.getString("detail");
            ArrayList<GeenDao_KuCunBianDong> listTemp = gson.fromJson(data, listType);
            list4.addAll(listTemp);
            // A reply over 200 rows on a later page is neither saved nor handed to the parent.
            if (Integer.parseInt(count) > 200) {
                if (currentPage == 1) {
                    if(fragment_cangGuan!=null)
                        fragment_cangGuan.setDataHttp3();
                }
            } else {
                if (geenDao_timekucunbiandong != null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                } else {
                    geenDao_timekucunbiandong = new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                executorService.execute(task4);
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Location counterpart of getKuCun with the same filters; code 203 passes the reply to
     * httpKuCunShuoMingInfo.
     */
    private void getKuCunShuoMing() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if(geenDao_timekucunshuoming!=null&&!Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())){
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Librarydetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Replaces list5 with the reply's detail rows. Over 200 rows, page 1 also calls the parent's
     * setDataHttp4, and task9 saves the rows without moving the checkpoint on any page; otherwise
     * task5 saves them and moves it.
     */
    private void httpKuCunShuoMingInfo(String str) {// 第三步，进行解析处理。并存储
        try {
            JSONObject jsonObject2 = new JSONObject(str);
            if (jsonObject2.getString("state").equals("false"))
                return;
            JSONObject jsonObject = jsonObject2.getJSONObject("data");
            String count = jsonObject.getString("count");
            list5.clear();
            Type listType = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            String data = jsonObject.getString("detail");
            ArrayList<GeenDao_KuCunShuoMing> listTemp = gson.fromJson(data, listType);
            list5.addAll(listTemp);
            if (Integer.parseInt(count) > 200) {
                if (currentPage == 1) {
                    if(fragment_cangGuan!=null)
                        fragment_cangGuan.setDataHttp4();
                }
                executorService.execute(task9);
            } else {
                if (geenDao_timekucunshuoming == null) {
                    geenDao_timekucunshuoming = new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                executorService.execute(task5);
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Main-thread dispatcher for the codes posted to handlerHolder; after onDestroy clears ispay
     * every message is dropped. Codes 200 to 209 carry reply text in obj, the others are steps
     * posted by worker tasks, and the steps of a check act only while isflag is set.
     */
    public void handlerMessage(Message msg) {
        if (!ispay)
            return;
        switch (msg.what) {
            case 200:// 1 解析后台数据
                // The dialog is dismissed before parsing, so a failed reply still clears it.
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                httpKuCunInfo(msg.obj.toString());
                break;
            case 203:
                httpKuCunShuoMingInfo(msg.obj.toString());
                break;
            // A cancelled check ignores late stock-change and location replies.
            case 204:
                if(isflag)
                    httpKuCun2Info(msg.obj.toString());
                break;
            case 205:
                if(isflag)
                    httpKuCunShuoMing2Info(msg.obj.toString());
                break;
            // Reply of setErroOrder.
            case 206:
                errorOrderHttpBack(msg.obj.toString());
                break;
            // Reply of postFuKuCunHttp; fukucunBackInfo rebuilds the row with setData flag 2.
            case 207:
                fukucunBackInfo(msg.obj.toString());
                break;
            case 208:
                httpBackInfo3(msg.obj.toString());
                break;
            case 209:
                httpKuCun3Info(msg.obj.toString());
                break;
            // After task1: re-arms isflag, shows the cached page and, on page 1, fetches stock
            // changes for the pairs in jiazai, then starts both syncs.
            case 26:
                isflag=true;
                getSqlFroData2();
                if (currentPage == 1) {
                    if(!Utils.isEmpty(jiazai)){
                        // Drops the trailing separator: "o1_p1,o1_p2," becomes "o1_p1,o1_p2".
                        jiazai=jiazai.substring(0,jiazai.length()-1);
                        getkucun3(jiazai);
                    }
                    getKuCun();
                    getKuCunShuoMing();
                }
                break;
            case 25:// 3 刷新列表
                swipeRefreshLayout.setRefreshing(false);
                if (list.size() == 0)
                    noData.setVisibility(View.VISIBLE);
                else
                    noData.setVisibility(View.GONE);
                // Rows passed in arguments are shown all at once with a new adapter, the row
                // callbacks and load-more off.
                adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", stateid);
                adapter.setCangGuanHuoPinXiangQing(cangGuanHuoPinXiangQing);
                adapter.setCountRefreshLinister(new Adapter_StoreKeeper_ChuKu.ListCountRefreshLinister() {
                    @Override
                    public void refreshUi() {
                        checkHeight();
                    }
                });
                listView.setAdapter(adapter);
                listView.setOnCanLoadMore(false);
                break;
            // obj holds the product and column list for the location request, whose reply returns
            // as 205.
            case 27:
                if(isflag) {
                    shoumingtype = 0;
                    getKuCunShuoMing(msg.obj.toString());
                }
                break;
            // Locations are saved, so the row's detail can take their names from the local table.
            case 28:
                if(isflag) {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    getHuoPinXiangQing();
                }
                break;
            case 29:
                if(isflag) {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            // After task8 or jiazaiData: on page 1 requests stock changes for jiazai, then appends
            // listTemp through getSqlFroData.
            case 23:
                if (currentPage == 1) {
                    if(!Utils.isEmpty(jiazai)){
                        jiazai=jiazai.substring(0,jiazai.length()-1);
                        getkucun3(jiazai);
                    }
                }
                getSqlFroData();
                break;
            // After KuCunShuoMing3httpback with a bulk reply: asks the parent to sync locations
            // and redraws.
            case 33:
                if(isflag) {
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp4();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // onRefresh's checkpoint reload has finished; page 1 is requested with the refreshed
            // updatetime.
            case 34:
                getListHttp(1);
                break;
            // Any transport failure: clears the dialog and spinner, ends the load-more state and
            // re-enables it so the user can retry, and shows the network message.
            case 404:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list == null || list.size() == 0)
                    noData.setVisibility(View.VISIBLE);
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            case 30:
                getSqlFroData2();
                break;
            // Result of checkTask13: empty obj means the check finished, 2 fetches the order's
            // stock changes from the server through getKuCun2, and 3 requests locations for the
            // order's nonzero columns.
            case 31:
                if(isflag){
                    String ishave_buhuo=msg.obj.toString();
                    if(Utils.isEmpty(ishave_buhuo)){
                        list.get(currentPos).setQingdan("0");
                        adapter.notifyDataSetChanged();
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        return;
                    }else{
                        if(!Utils.isEmpty(ishave_buhuo)&&ishave_buhuo.equals("2")){
                            getKuCun2(list.get(currentPos).getId());
                        }else{
                            if(!Utils.isEmpty(ishave_buhuo)&&ishave_buhuo.equals("3")){
                                List<GeenDao_KuCunBianDong> listfukucun=geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
                                shoumingtype = 0;
                                getKuCunShuoMing(getpid_lie(listfukucun));
                            }
                        }
                    }
                }
                break;
            // No product can be restocked.
            case 35:
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showDialog(getContext(), "无缺货可补产品");
                break;
            // Offers restocking; accepting opens Activity_Product_Have_BuHuo for row currentPos
            // with request code 2 from the host activity.
            case 36:
                DialogFactory.dialogDismiss(getContext(), dialog);
                Dialog_Center dialog_center=new Dialog_Center(getContext(),"有缺货可补产品,是否缺货补货？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent=new Intent();
                        intent.setClass(getContext(), Activity_Product_Have_BuHuo.class);
                        intent.putExtra("src","cangguan");
                        intent.putExtra("pos",currentPos+"");
                        intent.putExtra("orderid",list.get(currentPos).getId());
                        intent.putExtra("data",(Serializable) list.get(currentPos));
                        ((Activity)getContext()).startActivityForResult(intent,2);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case 32:// 库存说明
                // obj holds product ids and the data bundle entry the product list that
                // getKuCunShuoMing3 fills.
                if(isflag)
                    getKuCunShuoMing3(msg.obj.toString(), (ArrayList<Entity_Work.Entity_Product>) msg.getData().getSerializable("data"));
                break;
        }

    }

    /**
     * Joins getline's text for each stock-change row with the douhao text and removes the last
     * separator; a null or empty list gives an empty string. The result is the detail of the
     * location request.
     */
    private String getpid_lie(List<GeenDao_KuCunBianDong> list) {
        String data="";
        if(list==null||list.size()==0)
            return data;
        for (GeenDao_KuCunBianDong dong:list) {
            data=data+getline(dong).getContext2()+getContext().getString(R.string.douhao);
        }
        if(!Utils.isEmpty(data)){
            data=data.substring(0,data.length()-getContext().getString(R.string.douhao).length());
        }
        return data;
    }

    /**
     * Rebuilds row currentPos's picking detail from the local stock-change and stock-location
     * tables on a pool thread. For each ordered product it lists one line per nonzero stock
     * column, adds a 缺货 line for any shortfall or excess, sets the row's duanque, pickupuserid and
     * detail, sends a shortage summary, and posts 31 or 27 for the next step.
     */
    private void checkTask13() {
        ArrayList<Entity_Work.Entity_Product> list2 = new ArrayList<>();
        ArrayList<Entity_Work.Entity_Product> list1 = this.list.get(currentPos).getDetailThem();
        // With task13type 0 an order without ordered products gets duanque 5 and nothing else; any
        // other value clears the detail and asks for a server stock fetch through 31 with 2.
        if (task13type == 0) {
            if (list1 == null || list1.size() == 0) {
                this.list.get(currentPos).setDuanque("5");
                return;
            }
        } else {
            if (isflag) {
                this.list.get(currentPos).setDetail(list2);
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = "2";
                handlerHolder.sendMessage(message);
            }
            return;
        }
        // Stock-change rows for this order limited to its product ids.
        ArrayList<GeenDao_KuCunBianDong> list3 = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(this.list.get(currentPos).getId(), this.list.get(currentPos).getProductids());
        String spid = "", duanque = "";
        // A product without a change row shows as a count mismatch, reported as 2 through 31, and
        // no lines are built.
        if (list1.size() != list3.size()) {
            //单查出来 没记录 半缺
            duanque = "2";
        } else {
            //未匹配到商品时沿用上一次的下标
            int index = 0;
            for (int j = 0; j < list1.size(); j++) {
                Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
                product.setOrderid(this.list.get(currentPos).getId());
                product.setProductname(Utils.isEmpty(list1.get(j).getProductname()) ? list1.get(j).getName() : list1.get(j).getProductname());
                product.setProductid(list1.get(j).getProductid());
                product.setGuige(list1.get(j).getGuige());
                product.setUnit1(list1.get(j).getUnit1());
                product.setUnit4(list1.get(j).getUnit4());
                product.setProductcount(list1.get(j).getProductcount());
                product.setOrdercount(list1.get(j).getOrdercount());

                for (int i = 0; i < list3.size(); i++) {
                    if ((list3.get(i).getProductid() + "").equals(list1.get(j).getProductid() + "")) {
                        index = i;
                        break;
                    }
                }
                // The matching row's summary gives the column list and the row id used for
                // pickupuserid.
                Entity_Sign sign1 = getAllCount(list3.get(index));


                String slie = sign1.getContext2();
                if (!Utils.isEmpty(sign1.getFtype())) {
                    // Collects id_productid pairs, comma terminated, for pickupuserid.
                    spid = spid + (sign1.getFtype() + "_" + list1.get(j).getProductid() + ",");
                }
                // No nonzero column: one 缺货 line for the whole ordered count.
                if (Utils.isEmpty(slie)) {
                    ArrayList<Entity_Work.Entity_ProductInfo> list4 = new ArrayList<>();
                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                    info.setStartdate("缺货");
                    info.setLibrary("");
                    info.setLibraryid("");

                    info.setXcount(list1.get(j).getOrdercount());
                    info.setCount(list1.get(j).getCount());
                    info.setUnit1(list1.get(j).getUnit1());
                    info.setDuanque("2");
                    String ss = Utils.countToString(list1.get(j).getOrdercount(), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                    info.setCountstr(ss);
                    info.setXcount(ss);
                    list4.add(info);
                    product.setDetail(list4);
                } else {
                    ArrayList<Entity_Work.Entity_ProductInfo> list4 = new ArrayList<>();
                    String[] strings = Utils.strToArray(slie, ",");
                    String allCount = "0";
                    for (int i = 0; i < strings.length; i++) {
                        String[] xxx = strings[i].split("_");
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        // Each entry is column_value; the local location table is looked up by
                        // product and column number.
                        List<GeenDao_KuCunShuoMing> shuomings = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list1.get(j).getProductid(), xxx[0]);

                        // Without a local location the column number goes into library and
                        // libraryid, and the step result becomes 3 so the locations are requested
                        // afterwards.
                        if (shuomings == null || shuomings.size() == 0) {
                            info.setLibrary(xxx[0]);
                            info.setLibraryid(xxx[0]);
                            info.setXcount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setCount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));

                            info.setUnit1(list1.get(j).getUnit1());
                            allCount = Utils.add(allCount, Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setDuanque("1");
                            String ss = Utils.countToString(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                            info.setCountstr(ss);
                            info.setXcount(ss);
                            list4.add(info);
                            duanque = "3";
                        } else {
                            // A local location supplies libraryid, the name from n1 and the
                            // startdate from n2.
                            info.setLibrary(xxx[0]);
                            info.setLibraryid(shuomings.get(0).getLibraryid() + "");
                            info.setLibraryname(shuomings.get(0).getN1());
                            info.setStartdate(shuomings.get(0).getN2());
                            info.setProductcount(list1.get(j).getProductcount());


                            info.setCount(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            allCount = Utils.add(allCount, Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + ""));
                            info.setDuanque("1");
                            info.setUnit1(list1.get(j).getUnit1());
                            if (Utils.isEmpty(list1.get(j).getProductcount())) {
                                info.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + "") + list1.get(j).getUnit1());
                                info.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(xxx[1])) + "") + list1.get(j).getUnit1());
                            } else {
                                String ss = Utils.countToString(info.getCount(), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                                info.setCountstr(ss);
                                info.setXcount(ss);
                            }
                            list4.add(info);
                        }

                    }

                    //比较是缺货还是单列出来有问题
                    if (Integer.parseInt(allCount) < Integer.parseInt(list1.get(j).getOrdercount())) {
                        //缺货
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        // The 缺货 line carries Utils.sub of ordered count and allCount: ordered 10
                        // with columns 3_-4 and 7_-3 gives allCount 4 + 3 = 7, so the line covers
                        // the missing 3. allCount must parse as an integer.
                        info.setStartdate("缺货");
                        info.setLibrary("");
                        info.setLibraryid("");
                        info.setXcount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setCount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setUnit1(list1.get(j).getUnit1());
                        info.setDuanque("2");
                        String ss = Utils.countToString(Utils.sub(list1.get(j).getOrdercount(), allCount), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                        info.setCountstr(ss);
                        info.setXcount(ss);
                        list4.add(info);
                    } else if (Integer.parseInt(allCount) > Integer.parseInt(list1.get(j).getOrdercount())) {
                        //数量多于订单数
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        // Excess case: the line holds Utils.sub of the ordered count and the
                        // larger allCount, and the row gets duanque 3.
                        info.setStartdate("缺货");
                        info.setLibrary("");
                        info.setLibraryid("");
                        info.setDuanque("2");
                        info.setXcount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setCount(Utils.sub(list1.get(j).getOrdercount(), allCount));
                        info.setUnit1(list1.get(j).getUnit1());
                        String ss = Utils.countToString(Utils.sub(list1.get(j).getOrdercount(), allCount), list1.get(j).getProductcount(), list1.get(j).getUnit1(), list1.get(j).getUnit4(), "1");
                        info.setCountstr(ss);
                        info.setXcount(ss);
                        list4.add(info);
                        this.list.get(currentPos).setDuanque("3");
                    }
                    product.setDetail(list4);
                }
                list2.add(product);
            }
        }

        //添加拣货人
        if (!Utils.isEmpty(spid)) {
            // Drops the trailing comma before storing the pairs.
            String spid1 = spid.substring(0, spid.length() - 1);
            this.list.get(currentPos).setPickupuserid(spid1);
        }
        //判断是不是已经是缺货 或者 是刷负
        if (Utils.isEmpty(this.list.get(currentPos).getDuanque()) || !this.list.get(currentPos).getDuanque().equals("3")) {
            // Unless the row is already 3, its duanque becomes 2 when any line is 2, else 1.
            for (int i = 0; i < list2.size(); i++) {
                for (int l = 0; l < list2.get(i).getDetail().size(); l++) {
                    if (list2.get(i).getDetail().get(l).getDuanque().equals("2")) {
                        this.list.get(currentPos).setDuanque("2");
                        break;
                    } else {
                        this.list.get(currentPos).setDuanque("1");
                    }
                }
                if (!Utils.isEmpty(this.list.get(currentPos).getDuanque()) && this.list.get(currentPos).getDuanque().equals("2")) {
                    this.list.get(currentPos).setDuanque("2");
                    break;
                }
            }

            this.list.get(currentPos).setDetail(list2);

            if (isflag) {
                ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list5 = new ArrayList<>();
                Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();

                // Shortage summary: ordercount plus each change row's signed total; a nonzero
                // amount adds an entry, typed 2 here when the total is zero and 1 otherwise.
                for (int i = 0; i < list3.size(); i++) {
                    for (int j = 0; j < list2.size(); j++) {
                        if ((String.valueOf(list3.get(i).getProductid())).equals(list2.get(j).getProductid())) {
                            Entity_Sign sign2 = getAllCount(list3.get(i));
                            String slie2 = sign2.getContext1();
                            String aa1 = list2.get(j).getOrdercount();
                            float aa2 = Float.parseFloat(aa1) + Float.parseFloat(slie2);
                            if (aa2 != 0) {
                                Entity_Work.Entity_Info_QuHuo_Detail quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                quHuo_detail.setProductid(list2.get(j).getProductid());
                                quHuo_detail.setQhcount(Utils.getPoint2Num(aa2 + ""));
                                if (aa2 == Float.parseFloat(aa1)) {
                                    quHuo_detail.setQhtype("2");
                                } else {
                                    quHuo_detail.setQhtype("1");
                                }
                                list5.add(quHuo_detail);
                            }

                        }
                    }
                }

                //部分商品有记录为1，全部商品有记录为2
                if (list5.size() != 0 && list5.size() < list2.size()) {
                    info_quHuo.setType("1");
                } else if (list5.size() != 0 && list5.size() == list2.size()) {
                    info_quHuo.setType("2");
                } else {
                    info_quHuo.setType("");
                }

                if (!Utils.isEmpty(info_quHuo.getType())) {
                    info_quHuo.setDetail(list5);
                    saveQueHuoChuFa(gson.toJson(info_quHuo));
                }


                // duanque here is empty, 2 or 3, and code 31 chooses the next step from it.
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = duanque;
                handlerHolder.sendMessage(message);
            }

            return;
        } else {
            // A row marked 3 keeps its new detail and goes straight to the location request for
            // all its nonzero columns through 27.
            this.list.get(currentPos).setDetail(list2);
            if (isflag) {
                String pid=getpid_lie(geenDao_kuCunBianDongUtils.queryBianDongByOrderId(this.list.get(currentPos).getId()));

                Message message = handlerHolder.obtainMessage();
                message.what = 27;
                message.obj = pid;
                handlerHolder.sendMessage(message);
            }
            return;
        }
    }
    /**
     * Fetches stock changes for the given ids, here the order id, with ischeck 3 and type_ids 1;
     * code 204 passes the reply to httpKuCun2Info. dialog must already exist, since isShowing is
     * read on it.
     */
    private void getKuCun2(String tyids){
        if (!dialog.isShowing()) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        }


        //以下为库存请求数据
        geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // The checkpoint was just re-read from the database on the main thread, so it reflects the
        // last save.
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("tyids", tyids);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "1");

        xhu.xutilsHttp_4("account=YOUR_CLIENT_ACCOUNT&act=" + "GetCacheInfo_Product_Detail" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Over 200 rows, the detail_info rows go to list6, setData builds the row's detail with flag
     * 1, saveKuCuntask saves the rows and sends the summary, and the parent is asked to sync;
     * otherwise list4 takes the detail rows, the checkpoint record is prepared, and task6
     * continues in checkTask6.
     */
    private void httpKuCun2Info(String s){
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            String count = jsonObject2.getString("count");
            list4.clear();
            if (Integer.parseInt(count) > 200) {
                ArrayList<Entity_Work.Entity_Product> list1 = list.get(currentPos).getDetailThem();
                // detail_info is read twice: as a JSONArray for setData and as typed rows for
                // list6.
                JSONArray array = jsonObject2
                        .getJSONArray("detail_info");
                Type type1 = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonObject2.getString("detail_info");
                list6 = gson.fromJson(detail, type1);

                setData(array, list1, "1");
                executorService.execute(saveKuCuntask);

                if (fragment_cangGuan != null) {
                    fragment_cangGuan.setDataHttp3();
                }
            } else {
                Type type1 = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String detail = jsonObject2.getString("detail");
                List<GeenDao_KuCunBianDong> shuomings = gson.fromJson(detail, type1);
                list4.addAll(shuomings);
                if (geenDao_timekucunbiandong != null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                } else {
                    geenDao_timekucunbiandong = new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                executorService.execute(task6);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


	/**
	 * Saves list4, then rebuilds row currentPos's detail from the local stock-change rows: per
	 * product one line per nonzero column with the column number as library, a 缺货 line for any
	 * shortfall or excess, then duanque and pickupuserid. Afterwards it sends a shortage summary
	 * and posts 27 to request locations for the order's columns.
	 */
	private void checkTask6() {
		//处理库存变动
		if (list4.size() != 0) {
			geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
			if (geenDao_timekucunbiandong != null) {
				geenDao_timekucunbiandong.setTime_update(""+list4.get(list4.size() - 1).getUpdatetime());
			}
		}
		if (geenDao_timekucunbiandong != null) {
			dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
		}
		//处理订单商品信息
		ArrayList<Entity_Work.Entity_Product> list_DetailThem = new ArrayList<>();

		ArrayList<Entity_Work.Entity_Product> productArrayList = list.get(currentPos).getDetailThem();
		if (productArrayList == null || productArrayList.size() == 0) {
			// No ordered products: duanque 5 and an empty detail are set, and the summary still
			// runs.
			list.get(currentPos).setDuanque("5");
		} else {
			String pidstr = "";//拼接当前商品编号、库位
			for (int i = 0; i < productArrayList.size(); i++) {
				Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
				entity_product.setOrderid(list.get(currentPos).getId());
				entity_product.setProductname(Utils.isEmpty(productArrayList.get(i).getProductname())?productArrayList.get(i).getName():productArrayList.get(i).getProductname());
				entity_product.setProductid(productArrayList.get(i).getProductid());
				entity_product.setGuige(productArrayList.get(i).getGuige());
				entity_product.setUnit1(productArrayList.get(i).getUnit1());
				entity_product.setUnit4(productArrayList.get(i).getUnit4());
				entity_product.setProductcount(productArrayList.get(i).getProductcount());
				entity_product.setOrdercount(productArrayList.get(i).getOrdercount());
				// One change row per product; getAllCount turns a null row into an empty summary,
				// which leads to the full-shortage line below.
				GeenDao_KuCunBianDong geenDao_kuCunBianDong_current = geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPidyi(list.get(currentPos).getId(), productArrayList.get(i).getProductid());

				Entity_Sign entity_sign_count = getAllCount(geenDao_kuCunBianDong_current);
				//整合当前商品所在库位
				if (!Utils.isEmpty(entity_sign_count.getFtype())) {//表示当前有库存记录
					pidstr = pidstr + entity_sign_count.getFtype() + "_" + productArrayList.get(i).getProductid() + ",";
				}

				String flag = entity_sign_count.getContext2();
				if (Utils.isEmpty(flag)) {
					//没有库位记录，整条记为缺货
					ArrayList<Entity_Work.Entity_ProductInfo> detail_inqueshu = new ArrayList<>();
					Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
					entity_productInfo.setStartdate("缺货");
					entity_productInfo.setLibrary("");
					entity_productInfo.setLibraryid("");
					entity_productInfo.setXcount(productArrayList.get(i).getOrdercount());
					entity_productInfo.setCount(productArrayList.get(i).getCount());
					entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
					entity_productInfo.setDuanque("2");
					String countstr=  Utils.countToString(productArrayList.get(i).getOrdercount(),
							productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
					entity_productInfo.setCountstr(countstr);
					entity_productInfo.setXcount(countstr);
					detail_inqueshu.add(entity_productInfo);

					entity_product.setDetail(detail_inqueshu);
				} else {
					String[] strs_flag = Utils.strToArray(flag, ",");

					ArrayList<Entity_Work.Entity_ProductInfo> detail_inqueshu = new ArrayList<>();
					String totalcount = "";
					for (int j = 0; j < strs_flag.length; j++) {
						String[] strsyi = strs_flag[j].split("_");
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						// libraryid holds the column number for now; httpKuCunShuoMing2Info
						// matches it against columnnameid and replaces it.
						entity_productInfo.setLibrary(strsyi[0]);
						entity_productInfo.setLibraryid(strsyi[0]);
						entity_productInfo.setXcount(Utils.getPoint2Num(""+Math.abs(Float.parseFloat(strsyi[1]))));
						entity_productInfo.setCount(Utils.getPoint2Num(""+Math.abs(Float.parseFloat(strsyi[1]))));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						totalcount = Utils.add(totalcount, Utils.getPoint2Num("" + Math.abs(Float.parseFloat(strsyi[1]))));

						entity_productInfo.setDuanque("1");
						String countstr=  Utils.countToString(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(strsyi[1]))),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);
					}
					// Ordered 10 with columns -4 and -3 gives totalcount 7, so a 缺货 line for the
					// difference is added; totalcount must parse as an integer.
					if (Integer.parseInt(totalcount) < Integer.parseInt(productArrayList.get(i).getOrdercount())) {
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						entity_productInfo.setStartdate("缺货");
						entity_productInfo.setLibrary("");
						entity_productInfo.setLibraryid("");
						entity_productInfo.setXcount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setCount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						entity_productInfo.setDuanque("2");
						String countstr=  Utils.countToString(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);
					} else if (Integer.parseInt(totalcount) > Integer.parseInt(productArrayList.get(i).getOrdercount())) {
						//额外的再加一条记录，其他不变
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						entity_productInfo.setStartdate("缺货");
						entity_productInfo.setLibrary("");
						entity_productInfo.setLibraryid("");
						entity_productInfo.setXcount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setCount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						String countstr=  Utils.countToString(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);

						// More placed than ordered marks the row 3, which the status loop below
						// leaves alone.
						list.get(currentPos).setDuanque("3");
					}
					entity_product.setDetail(detail_inqueshu);
				}
				list_DetailThem.add(entity_product);
			}
			if (!Utils.isEmpty(pidstr)) {
				String idstr = pidstr.substring(0, pidstr.length() - 1);
				list.get(currentPos).setPickupuserid(idstr);
			}
			//有一条缺货，整个订单就标记为缺货
			if (Utils.isEmpty(list.get(currentPos).getDuanque())||!list.get(currentPos).getDuanque().equals("3")){
				// The first line with duanque 2 sets the row to 2 and ends the scan; otherwise the
				// row is 1.
				for (int j = 0; j < list_DetailThem.size(); j++) {
					for (int k = 0; k < list_DetailThem.get(j).getDetail().size(); k++) {
						if (list_DetailThem.get(j).getDetail().get(k).getDuanque().equals("2")) {
							list.get(currentPos).setDuanque("2");
							break;
						} else {
							list.get(currentPos).setDuanque("1");
						}
					}
					if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {//表示有缺货的
						list.get(currentPos).setDuanque("2");
						break;
					}
				}

			}
		}



		list.get(currentPos).setDetail(list_DetailThem);
		//处理缺货
		List<GeenDao_KuCunBianDong> geenDao_kuCunBianDongList = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
		ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> temp = new ArrayList<>();
		Entity_Work.Entity_Info_QuHuo entity_info_quHuo = new Entity_Work.Entity_Info_QuHuo();
		// Summary entries: ordercount plus the signed change total; a zero total gives type 1, any
		// other nonzero amount type 2. Ordered 10 with a total of -6 gives an amount of 4.
		for (int j = 0; j < geenDao_kuCunBianDongList.size(); j++) {
			for (int i = 0; i < list_DetailThem.size(); i++) {
				if (String.valueOf(geenDao_kuCunBianDongList.get(j).getProductid()).equals(list_DetailThem.get(i).getProductid())) {
					Entity_Sign entity_sign = getAllCount(geenDao_kuCunBianDongList.get(j));
					String count = entity_sign.getContext1();//正负
					String countniu = list_DetailThem.get(i).getOrdercount();
					float aa = Float.parseFloat(countniu) + Float.parseFloat(count);
					if (aa != 0) {
						Entity_Work.Entity_Info_QuHuo_Detail entity_info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
						entity_info_quHuo_detail.setProductid(list_DetailThem.get(i).getProductid());
						entity_info_quHuo_detail.setQhcount(Utils.getPoint2Num(aa + ""));
						if (aa == Float.parseFloat(countniu)) {
							entity_info_quHuo_detail.setQhtype("1");//全缺
						} else {
							entity_info_quHuo_detail.setQhtype("2");//部分缺
						}
						temp.add(entity_info_quHuo_detail);
					}

				}
			}
		}
		//根据大小判断最终类型
		if (temp.size() != 0 && (temp.size() < list_DetailThem.size())) {
			//部分缺
			entity_info_quHuo.setType("1");
		} else if ((temp.size() != 0) && (temp.size() == list_DetailThem.size())) {
			//全缺
			entity_info_quHuo.setType("2");
		} else {
			entity_info_quHuo.setType("");
		}

		// Nothing is sent when no product has an entry.
		if (!Utils.isEmpty(entity_info_quHuo.getType())) {
			entity_info_quHuo.setDetail(temp);
			String kucun_quhuo = gson.toJson(entity_info_quHuo);
			saveQueHuoChuFa(kucun_quhuo);
		}


		if(isflag) {
			// The column list for every change row of the order becomes the detail of the location
			// request.
			String status1_n5 = getpid_lie(geenDao_kuCunBianDongList);
			Message obtain = handlerHolder.obtainMessage();
			obtain.what = 27;
			obtain.obj = status1_n5;
			handlerHolder.sendMessage(obtain);
		}
	}
	//请求库存说明
	private void getKuCunShuoMing(String geenDao_list_json) {
		// Posts the product and column list as a body field, with updatetime from the location
		// checkpoint or 0; code 205 passes the reply to httpKuCunShuoMing2Info. This overload is
		// separate from the parameterless bulk sync.
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
			params.addQueryStringParameter("updatetime",geenDao_timekucunshuoming.getTime_update());
		} else {
			params.addQueryStringParameter("updatetime","0");
		}
		params.addBodyParameter("detail", geenDao_list_json);

		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 处理库存说明
	 *
	 * @param json_detail
	 */
	private void httpKuCunShuoMing2Info(String json_detail) {
		// Applies a location reply to row currentPos. Over 200 rows it fills the row's detail
		// lines straight from detail_info and finishes the check; otherwise it saves the rows
		// through task7, whose code 28 fills names from the local table. temp is the row's picking
		// detail and temp2 its ordered products.
		Type type6 = new TypeToken<List<GeenDao_KuCunShuoMing>>() {}.getType();

		try {
			JSONObject jsonObject_data = new JSONObject(json_detail);
			if (jsonObject_data.getString("state").equals("false")) {
				//服务端异常
				return;
			}
			JSONObject jsonObject_content = jsonObject_data.getJSONObject("data");
			String count = jsonObject_content.getString("count");
			list5.clear();
			ArrayList<Entity_Work.Entity_Product> temp = list.get(currentPos).getDetail();
			ArrayList<Entity_Work.Entity_Product> temp2 = list.get(currentPos).getDetailThem();
			String pidnum = "";
			if (Integer.parseInt(count) > 200) {
				//走服务端
				String detail_info = jsonObject_content.getString("detail_info");
				ArrayList<GeenDao_KuCunShuoMing> result_cur = gson.fromJson(detail_info, type6);
				if (fragment_cangGuan != null)
					fragment_cangGuan.setDataHttp4();
				// An empty bulk reply turns every line of each ordered product into a 缺货 line with
				// no location and an empty count.
				if (result_cur.size() == 0) {
					//全部转为缺货
					for (int k = 0; k < temp.size(); k++) {
						ArrayList<Entity_Work.Entity_ProductInfo> detailCel = temp.get(k).getDetail();
						for (int i = 0; i < temp2.size(); i++) {
							if (temp.get(k).getProductid().equals(temp2.get(i).getProductid())) {

								pidnum = pidnum + list.get(currentPos).getId() + "_" + temp2.get(i).getProductid() + "_" + temp2.get(i).getOrdercount() + ",";

								for (int j = 0; j < detailCel.size(); j++) {
									detailCel.get(j).setLibrary("");
									detailCel.get(j).setLibraryid("");
									detailCel.get(j).setLibraryname("");
									detailCel.get(j).setStartdate("缺货");
									detailCel.get(j).setCount("");
									detailCel.get(j).setUnit1(temp2.get(i).getUnit1());
									detailCel.get(j).setUnit4(temp2.get(i).getUnit4());
									detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
								}
							}
						}
					}
				} else {
					for (int k = 0; k < temp.size(); k++) {
						ArrayList<Entity_Work.Entity_ProductInfo> detailCel = temp.get(k).getDetail();
						for (int i = 0; i < temp2.size(); i++) {
							if (temp.get(k).getProductid().equals(temp2.get(i).getProductid())) {
								//匹配货品
								String count_all = "0";
								for (int j = 0; j < detailCel.size(); j++) {
									// Lines already marked 缺货 keep their count; the others take
									// location fields from the reply row with the same product and
									// columnnameid.
									if (!Utils.isEmpty(detailCel.get(j).getStartdate()) && detailCel.get(j).getStartdate().equals("缺货")) {
										detailCel.get(j).setLibrary("");
										detailCel.get(j).setLibraryid("");
										detailCel.get(j).setLibraryname("");
										detailCel.get(j).setStartdate("缺货");
										detailCel.get(j).setCount(detailCel.get(j).getCount());
										detailCel.get(j).setUnit1(detailCel.get(j).getUnit1());
										count_all = Utils.add(count_all, detailCel.get(j).getCount());
										detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
									} else {
										for (int x = 0; x < result_cur.size(); x++) {
											//按商品和库位匹配
											if (temp.get(k).getProductid().equals("" + result_cur.get(x).getProductid()) && detailCel.get(j).getLibraryid().equals("" + result_cur.get(x).getColumnnameid())) {
												detailCel.get(j).setLibrary("" + result_cur.get(x).getColumnnameid());
												detailCel.get(j).setLibraryid("" + result_cur.get(x).getLibraryid());
												detailCel.get(j).setLibraryname(result_cur.get(x).getN1());
												detailCel.get(j).setStartdate(result_cur.get(x).getN2());
												detailCel.get(j).setCount(detailCel.get(j).getCount());
												detailCel.get(j).setUnit1(temp2.get(i).getUnit1());
												detailCel.get(j).setUnit4(temp2.get(i).getUnit4());
												count_all = Utils.add(count_all, detailCel.get(j).getCount());
												detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
											}
										}
									}
								}
							}
						}
					}
					pidnum = "";
				}
				if (isflag) {
					if (!Utils.isEmpty(pidnum)) {
						pidnum.substring(0, pidnum.length() - 1);
					}
					// qingdan 0 is set as at the end of the other check paths, then the list is
					// redrawn.
					list.get(currentPos).setQingdan("0");
					adapter.notifyDataSetChanged();
					DialogFactory.dialogDismiss(getActivity(), dialog);
				}
			} else {
				//走自己
				String detail = jsonObject_content.getString("detail");
				ArrayList<GeenDao_KuCunShuoMing> result_cur = gson.fromJson(detail, type6);
				// Small reply: the rows are saved and the checkpoint moved by task7, which then
				// posts 28.
				list5.addAll(result_cur);
				if (geenDao_timekucunshuoming != null) {
					geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
				} else {
					geenDao_timekucunshuoming = new GeenDao_Time();
					geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
					geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
				}
				geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
				geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
				if(isflag) {
					executorService.execute(task7);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

    /**
     * Fills location names into row currentPos's detail from the local location table after task7
     * saved them. For each detail product with an ordered match, equal counts look each line up by
     * product and libraryid, which holds the column number; unequal counts turn every line into
     * 缺货. It ends by setting qingdan 0 and redrawing.
     */
    private void getHuoPinXiangQing(){
        ArrayList<Entity_Work.Entity_Product> list1 = list.get(currentPos).getDetail();//下单商品结合
        ArrayList<Entity_Work.Entity_Product> list2 = list.get(currentPos).getDetailThem();//配货信息集合
        for(int i=0;i<list1.size();i++){
            ArrayList<Entity_Work.Entity_ProductInfo> list3 = list1.get(i).getDetail();//下单商品的具体信息
            for(int j=0;j<list2.size();j++){
                if(list1.get(i).getProductid().equals(list2.get(j).getProductid())){
                    //先判断下单的这个商品的数量和配货的这个商品的数量是否一致，一致者进行第一步
                    if(Integer.parseInt(list1.get(i).getOrdercount())==(Integer.parseInt(list2.get(j).getOrdercount()))){
                        for(int k=0;k<list3.size();k++){
                            // Lines already 缺货, and lines without libraryid, become 缺货 lines with
                            // no location.
                            if (!Utils.isEmpty(list3.get(k).getStartdate())
                                    &&list3.get(k).getStartdate().equals("缺货")) {
                                list3.get(k).setLibraryname("");
                                list3.get(k).setStartdate("缺货");
                                list3.get(k).setLibrary("");
                                continue;
                            }
                            if(Utils.isEmpty(list3.get(k).getLibraryid())){
                                list3.get(k).setLibraryname("");
                                list3.get(k).setStartdate("缺货");
                                list3.get(k).setLibrary("");
                                continue;
                            }
                            List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list1.get(i).getProductid()
                                    ,list3.get(k).getLibraryid());
                            // Without a local record the line stays as built.
                            if(list4==null||list4.size()==0){
                                continue;
                            }
                            list3.get(k).setLibraryname(list4.get(0).getN1());
                            list3.get(k).setStartdate(list4.get(0).getN2());
                            list3.get(k).setLibraryid(list4.get(0).getLibraryid()+"");
                            // library takes the record's columnnameid.
                            list3.get(k).setLibrary(list4.get(0).getColumnnameid()+"");
                        }

                    }else{
                        //分仓库存完的情况
                        for(int k=0;k<list3.size();k++){
                            list3.get(k).setLibraryname("");
                            list3.get(k).setStartdate("缺货");
                            list3.get(k).setLibrary("");
                        }
                    }
                }

            }

        }
        String editstr = "";
        if(!Utils.isEmpty(editstr)){
            editstr=  editstr.substring(0, editstr.length() - 1);
        }else{
            editstr="";
        }
        if(isflag){
            list.get(currentPos).setQingdan("0");
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Reports the given ids to Save_Error with errortype 11 and errortable 7; code 206 passes the
     * reply to errorOrderHttpBack, which only shows a failure message.
     */
    private void setErroOrder(String str){
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("errortype","11");
        params.addQueryStringParameter("errortable", "7");
        params.addBodyParameter("errortableid",str);
        params.addQueryStringParameter("bak","仓管-订单-Android");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_Error&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }




    private void errorOrderHttpBack(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }



    /**
     * Builds row currentPos's detail from server stock-change rows, one JSON object per product
     * with columns L1 to L72, id and productid. str 1 or 2 picks the shortage code for uncovered
     * amounts, with 2 giving 4 outside state 2. It also collects product_column pairs for a
     * location request and id_productid pairs for pickupuserid, then requests locations or
     * finishes the check.
     */
    private void setData(JSONArray array,ArrayList<Entity_Work.Entity_Product> list2,String str){
        try {
            if(array.length()==0){
                // An empty array shows a dialog and leaves the row unchanged.
                DialogFactory.showDialog(getActivity(),"订单出错，请联系重新开单");
            }else{
                JSONObject jsonObject;
                //一条数据代表一个商品
                String data3Str = "";//从本地拉到的缺货商品数据
                String editstr = "";//编辑的分仓，分单的数据集合
                ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<>();//吧那些编辑分仓，分单，分库的数据和全部配货的数据合在一起

                for(int i=0;i<array.length();i++){
                    jsonObject = (JSONObject)array.get(i);
                    String contentstr="";//接口那边传过来的商品名单

                    // The server row must carry every key L1 to L72, since j runs 1 to 72. Each
                    // nonzero column is appended as "j_value,"; for example L3="5" and L10="-2"
                    // give "3_5,10_-2,". A missing key throws JSONException, and the catch at the
                    // end abandons the rest of the rows.
                    for(int j=1;j<73;j++){//库存说明
                        if(!jsonObject.getString("L"+j).equals("0")){
                            contentstr+= j+"_"+jsonObject.getString("L"+j)+",";
                            //0代表补库，1代表补货，
                            if(task13type==0){
                                //如果是补库（物流）的还需要去本地判断位置是否存在
                                List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(jsonObject.getString("productid")
                                        ,j+"");
                                // With a local location for this product and column the pair is
                                // not requested again.
                                if(list4!=null&&list4.size()!=0){
                                    continue;
                                }
                                // Pairs use the xiahuaxian and douhao texts as separators, the
                                // same form getline builds.
                                data3Str+=jsonObject.getString("productid")+getString(R.string.xiahuaxian)+j+getString(R.string.douhao);

                            }else{
                                data3Str+=jsonObject.getString("productid")+getString(R.string.xiahuaxian)+j+getString(R.string.douhao);
                            }

                        }
                    }
                    String[] array1 = null;
                    // contentstr has entries only when some column is nonzero; otherwise array1
                    // stays null and the product gets a single 缺货 line.
                    if(contentstr.contains(",")){
                        array1 = contentstr.split(",");

                    }


                    for(int j=0;j<list2.size();j++){
                        if(jsonObject.getString("productid").equals(list2.get(j).getProductid())){
                            //代表的是你订单中的商品编号和传过来的商品编号一致称，进行相加
                            Entity_Work.Entity_Product bean = new Entity_Work.Entity_Product();
                            bean.setOrderid(list.get(currentPos).getId());
                            bean.setProductname(Utils.isEmpty(list2.get(j).getProductname())?list2.get(j).getName():list2.get(j).getProductname());

                            bean.setGuige(list2.get(j).getGuige());
                            bean.setProductid(list2.get(j).getProductid());
                            bean.setUnit1(list2.get(j).getUnit1());
                            bean.setUnit4(list2.get(j).getUnit4());
                            bean.setProductcount(list2.get(j).getProductcount());
                            if(!Utils.isEmpty(jsonObject.getString("id"))){
                                editstr+=jsonObject.getString("id")+"_"+list2.get(j).getProductid()+",";

                            }
                            ArrayList<Entity_Work.Entity_ProductInfo> list3 = new ArrayList<>();
                            // bean.ordercount starts at 0 and accumulates the placed amounts, so
                            // it can be compared with the ordered count afterwards.
                            bean.setOrdercount("0");//初始化商品的值
                            if(array1==null||array1.length==0){
                                //代表没有分分仓
                                Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                info.setStartdate("缺货");
                                info.setLibrary("");
                                info.setLibraryid("");
                                info.setXcount(list2.get(j).getOrdercount());
                                info.setCount(list2.get(j).getOrdercount());
                                info.setUnit1(list2.get(j).getUnit1());

                                bean.setOrdercount(list2.get(j).getOrdercount());
                                // str 1 marks the uncovered amount 2; str 2 marks it 4, or 2 when
                                // stateid is 2.
                                if(str.equals("1")){
                                    //代表是补货单
                                    info.setDuanque("2");
                                }else if(str.equals("2")){//补库
                                    if(!stateid.equals("2")){
                                        info.setDuanque("4");
                                    }else{
                                        info.setDuanque("2");
                                    }


                                }

                                String countString = Utils.countToString(list2.get(j).getOrdercount(), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                info.setCountstr(countString);
                                info.setXcount(countString);
                                list3.add(info);
                            }else{
                                //代表是补库单的话，有分分仓
                                for(int k=0;k<array1.length;k++){
                                    // Each entry is column_value and its absolute value is the
                                    // placed amount, so "3_-5" places 5 at column 3; values must
                                    // be whole numbers for Integer.parseInt.
                                    String[] array2 = array1[k].split("_");//array1[k]代表的是 数据和位置
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    List<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list2.get(j).getProductid()
                                            ,array2[0]);
                                    // Without a local location the column number goes into library
                                    // and libraryid.
                                    if(list4==null||list4.size()==0){
                                        //本地不存在，位置用整数表示
                                        info.setLibrary(array2[0]);
                                        info.setLibraryid(array2[0]);
                                        info.setXcount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setCount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setUnit1(list2.get(j).getUnit1());
                                        info.setDuanque("1");
                                        bean.setOrdercount(Utils.add(bean.getOrdercount(),Math.abs(Integer.parseInt(array2[1]))+""));

                                        String countString =Utils.countToString(Math.abs(Integer.parseInt(array2[1]))+"", list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                        info.setCountstr(countString);
                                        info.setXcount(countString);

                                    }else{
                                        info.setLibrary(list4.get(0).getColumnnameid()+"");
                                        info.setLibraryid(list4.get(0).getLibraryid()+"");
                                        info.setLibraryname(list4.get(0).getN1());
                                        info.setStartdate(list4.get(0).getN2());
                                        info.setCount(Math.abs(Integer.parseInt(array2[1]))+"");
                                        info.setUnit1(list2.get(j).getUnit1());
                                        String countString = Utils.countToString(Math.abs(Integer.parseInt(array2[1]))+"", list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                        info.setCountstr(countString);
                                        info.setDuanque("1");
                                        info.setXcount(countString);
                                        bean.setOrdercount(Utils.add(bean.getOrdercount(),Math.abs(Integer.parseInt(array2[1]))+""));
                                    }

                                    list3.add(info);

                                }

                                // Placed less than ordered: a 缺货 line for Utils.sub of the two is
                                // added and bean.ordercount is raised to the ordered count;
                                // ordered 10 with 7 placed adds a line for the missing 3.
                                if(Integer.parseInt(bean.getOrdercount())<Integer.parseInt(list2.get(j).getOrdercount())){//代表就给了分仓，分仓的数量不足订单的数量的
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    info.setStartdate("缺货");
                                    info.setLibrary("");
                                    info.setLibraryid("");
                                    info.setXcount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setCount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setUnit1(list2.get(j).getUnit1());
                                    if(str.equals("1")){
                                        info.setDuanque("2");
                                    }else if(str.equals("2")){
                                        if(!stateid.equals("2")){
                                            info.setDuanque("4");
                                        }else{
                                            info.setDuanque("2");
                                        }
                                    }

                                    String countString = Utils.countToString(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                    info.setCountstr(countString);
                                    info.setXcount(countString);

                                    bean.setOrdercount(Utils.add(bean.getOrdercount(),Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount())));
                                    list3.add(info);
                                }else if(Integer.parseInt(bean.getOrdercount())>Integer.parseInt(list2.get(j).getOrdercount())){
                                    //多的情况
                                    Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                                    // Placed more than ordered: a line holding Utils.sub of the
                                    // ordered and placed counts is added, and the whole row gets
                                    // duanque 3.
                                    info.setStartdate("缺货");
                                    info.setLibrary("");
                                    info.setLibraryid("");
                                    info.setXcount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setCount(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()));
                                    info.setUnit1(list2.get(j).getUnit1());

                                    String countString = Utils.countToString(Utils.sub(list2.get(j).getOrdercount(),bean.getOrdercount()), list2.get(j).getProductcount(), list2.get(j).getUnit1(), list2.get(j).getUnit4(), "1");
                                    info.setCountstr(countString);
                                    info.setXcount(countString);
                                    list3.add(info);
                                    list.get(currentPos).setDuanque("3");
                                }




                            }
                            bean.setDetail(list3);
                            list1.add(bean);
                        }


                    }

                    //分仓分单的判断状态
                    if(Utils.isEmpty(list.get(currentPos).getDuanque())||!list.get(currentPos).getDuanque().equals("3")){
                        for(int k=0;k<list1.size();k++){
                            for(int l=0;l<list1.get(k).getDetail().size();l++){
                                if(str.equals("1")){//补货单
                                    if(list1.get(k).getDetail().get(l).getDuanque().equals("2")){
                                        list.get(currentPos).setDuanque("2");
                                        break;
                                    }else{
                                        list.get(currentPos).setDuanque("1");
                                    }
                                }else if(str.equals("2")){//补库

                                    if(list1.get(k).getDetail().get(l).getDuanque().equals("4")){
                                        list.get(currentPos).setDuanque("4");
                                        break;
                                    }if(list1.get(k).getDetail().get(l).getDuanque().equals("2")){
                                        list.get(currentPos).setDuanque("2");
                                        break;
                                    }else{
                                        list.get(currentPos).setDuanque("1");
                                    }
                                }

                            }

                            if(str.equals("1")){
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&& list.get(currentPos).getDuanque().equals("2")){
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                            }else if(str.equals("2")){//补库
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&&list.get(currentPos).getDuanque().equals("4")){
                                    list.get(currentPos).setDuanque("4");
                                    break;
                                }
                                if(!Utils.isEmpty(list.get(currentPos).getDuanque())&&list.get(currentPos).getDuanque().equals("2")){
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }

                            }
                        }
                    }


                }

                // pickupuserid gets the id_productid pairs, which postFuKuCunHttp later sends.
                if(!Utils.isEmpty(editstr)){
                    editstr=  editstr.substring(0, editstr.length() - 1);
                    list.get(currentPos).setPickupuserid(editstr);
                }else{
                    editstr="";
                }

                // A cancelled check stops here before the row's detail is replaced.
                if(isflag){
                    list.get(currentPos).setDetail(list1);
                }else{
                    return;
                }
                // Pairs still to look up go to the location request, reply 205; with none left,
                // the check ends here.
                if(!Utils.isEmpty(data3Str)){//作为补库用
                    data3Str= data3Str.substring(0, data3Str.length() - getString(R.string.douhao).length());
                    //到接口获取库存说明
                    getKuCunShuoMing(data3Str);
                }else{
                    //如果全部走了缓存
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();

                }

            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }








    /**
     * Sends the current row's pickupuserid pairs to Repair_Product_detailByIds with detailtype 1;
     * code 207 passes the reply to fukucunBackInfo. The new dialog gets the cancel listener, so
     * cancelling it stops the check.
     */
    private void postFuKuCunHttp(){
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getString(R.string.isloading));


        changeisflag();
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("detailtype","1");
        params.addBodyParameter("detail",list.get(currentPos).getPickupuserid());

        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);

    }


    /**
     * Saves the returned stock-change rows through saveKuCuntask on a pool thread and rebuilds the
     * row's detail with setData flag 2 on the main thread.
     */
    private void fukucunBackInfo(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            JSONArray array = jsonObject.getJSONArray("data");
            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            list6 = gson.fromJson(jsonObject.getString("data"), type);

            executorService.execute(saveKuCuntask);

            setData(array,list.get(currentPos).getDetailThem(),"2");
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * 缺货出发
     */
    private void saveQueHuoChuFa(String product_detail_quehuo){
        // Posts a JSON shortage summary for row currentPos as it is when this runs; a transport
        // failure posts 404. The checks and saveKuCuntask call it from pool threads.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("orderid",list.get(currentPos).getId());
        map.put("product_detail_quehuo",product_detail_quehuo);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Product_detail_quehuo&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads and closes the body; its content is not used.
                response.body().string();
            }
        });
    }

    /**
     * Server keyword search for page maxId, which becomes currentPage; states 0, 1 and 2 add
     * ordertype 1. Code 208 passes the reply to httpBackInfo3.
     */
    private void getListHttp3(int maxId) {
        currentPage = maxId;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        if (stateid.equals("0") || stateid.equals("1") || stateid.equals("2")){
            params.addQueryStringParameter("ordertype", "1");
        }
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Shows a keyword page: caches the records on a pool thread, converts them on the main thread
     * and appends them through getSqlFroData. A false state shows the message and clears the
     * dialog and spinner.
     */
    private void httpBackInfo3(final String result) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                DialogFactory.dialogDismiss(getContext(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            Type listType = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            final ArrayList list2 = gson.fromJson(object.getString("data"), listType);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_orderUtils.insertMultMeizi(list2, gson);
                }
            });
            setDataToList(list2);
            getSqlFroData();
            DialogFactory.dialogDismiss(getContext(), dialog);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Fetches stock changes for the order_product pairs from jiazai with ischeck 3 and type_ids 5;
     * code 209 passes the reply to httpKuCun3Info.
     */
    private void getkucun3(String productId) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("tyids", productId);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "5");
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses only while the fragment is started. Both row counts take the detail_info rows into
     * list6 and run saveKuCuntask; over 200 rows the parent is also asked to sync.
     */
    private void httpKuCun3Info(String result) {
        JSONObject object = null;
        try {
            if (isStop) {
                object = new JSONObject(result);
                if (object.getString("state").equals("false")) {
                    return;
                }
                JSONObject jsonObject = object.getJSONObject("data");
                String count = jsonObject.getString("count");
                Type listtype = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                list6 = gson.fromJson(jsonObject.getString("detail_info"), listtype);
                if (Integer.parseInt(count) > 200) {
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp3();
                    }
                    executorService.execute(saveKuCuntask);
                } else {
                    executorService.execute(saveKuCuntask);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取库存说明
     */
    private void getKuCunShuoMing3(String productIds, final ArrayList<Entity_Work.Entity_Product> productList) {
        // Requests locations for productIds with its own xUtils client rather than xhu, signs the
        // URL, and on success fills productList on a pool thread: a count of 0 means no new rows,
        // so only the local table is used; otherwise the reply rows are applied as well. A failure
        // posts 404.
        LogUtils.e(Thread.currentThread().getName());
        LogUtils.e(productList.getClass().getName());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(20);
        httpUtils.configResponseTextCharset("utf-8");
        params = new RequestParams();
        params.addQueryStringParameter("currentuserid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addBodyParameter("detail", productIds);
        String url1 = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&" + params.toString() + "&key=YOUR_API_KEY";
        // only the key part has its '&' removed before signing
        String codeString = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&" + "&key=YOUR_API_KEY".replace("&", "");
        // The sign parameter is the value AndroidMd5.Md5 gives for codeString, appended to url1.
        String md5code = AndroidMd5.Md5(codeString);
        url1 = url1 + "&sign=" + md5code;
        // Created with new Message instead of obtainMessage; sendMessage sets its target, so it
        // can be posted once.
        final Message message = new Message();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:6013/tools/SignAPI.ashx?" + url1, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> respsonse) {
                // Skipped after onDestroy has cleared ispay.
                if (ispay) {
                    try {
                        JSONObject object = new JSONObject(respsonse.result);
                        if (object.getString("state").equals("false")) {
                            return;
                        }
                        JSONObject jsonObject = object.getJSONObject("data");
                        String count = jsonObject.getString("count");
                        if (Integer.parseInt(count) == 0) {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing4httpback(productList);
                                }
                            });
                        } else {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing3httpback(respsonse.result.toString(), productList);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(getRequestUrl());
            }
        });
    }

    private void KuCunShuoMing3httpback(String result, ArrayList<Entity_Work.Entity_Product> list) {
        // Applies a location reply to the given product list. The parameter list hides the field
        // of that name: products resolved here, and those not waiting for a location, are removed
        // from it, so it ends with the products still marked bomstate 1. Over 200 rows the reply
        // rows are saved and matched by library against columnnameid, then 33 is posted; otherwise
        // the rows are saved, the checkpoint moves to the last row's updatetime, lines are looked
        // up locally and 29 is posted.
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                return;
            }
            JSONObject jsonObject = object.getJSONObject("data");
            String count = jsonObject.getString("count");
            Type listtype = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            if (Integer.parseInt(count) > 200) {
                String detail_info = jsonObject.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> l = gson.fromJson(detail_info, listtype);
                ArrayList<Entity_Work.Entity_Product> pList = new ArrayList<Entity_Work.Entity_Product>();
                if (l.size() != 0) {
                    if (l.size() != 0) {
                        geenDao_kuCunShuoMingUtils.insertMultMeizi(l);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // bomstate 1 marks a product that still needs a location; filling one
                        // clears it.
                        if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                            for (int j = 0; j < l.size(); j++) {
                                if (list.get(i).getProductid().equals(l.get(j).getProductid() + "")) {
                                    ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                                    for (int k = 0; k < detail.size(); k++) {
                                        if (detail.get(k).getLibrary().equals(l.get(j).getColumnnameid() + "")) {
                                            detail.get(k).setLibraryname(l.get(j).getN1());
                                            detail.get(k).setLibraryid(l.get(j).getLibraryid() + "");
                                            detail.get(k).setStartdate(l.get(j).getN2());
                                        }
                                    }
                                    list.get(i).setBomstate("");
                                    pList.add(list.get(i));
                                }
                            }
                        } else {
                            pList.add(list.get(i));
                        }
                    }
                }
                // removeAll drops every entry equal to one in pList.
                list.removeAll(pList);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 33;
                    handlerHolder.sendMessage(message);
                }
            } else {
                String detail_info = jsonObject.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list6 = gson.fromJson(detail_info, listtype);
                if (list6.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list6);
                    if (geenDao_timeUtils != null) {
                        geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucunshuoming)));
                        if (geenDao_timekucunshuoming != null) {
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                        } else {
                            geenDao_timekucunshuoming = new GeenDao_Time();
                            geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                        }
                        geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                        geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                        geenDao_timekucunshuoming.setTime_update(list6.get(list6.size() - 1).getUpdatetime());
                        dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                    }
                }
                ArrayList<Entity_Work.Entity_Product> plist2 = new ArrayList<Entity_Work.Entity_Product>();
                for (int i = 0; i < list.size(); i++) {
                    if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                        for (int j = 0; j < detail.size(); j++) {
                            List<GeenDao_KuCunShuoMing> sml = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), detail.get(j).getLibrary());
                            if (sml != null && sml.size() != 0) {
                                detail.get(j).setLibraryname(sml.get(0).getN1());
                                detail.get(j).setLibraryid(sml.get(0).getLibraryid() + "");
                                detail.get(j).setStartdate(sml.get(0).getN2());
                                list.get(i).setBomstate("");
                                plist2.add(list.get(i));
                            }
                        }
                    } else {
                        plist2.add(list.get(i));
                    }
                }
                list.removeAll(plist2);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 29;
                    handlerHolder.sendMessage(message);
                }
            }


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void KuCunShuoMing4httpback(ArrayList<Entity_Work.Entity_Product> list) {
        // Used when the reply has no rows: fills lines of pending products from the local table,
        // clears bomstate for each product that gained a location, removes resolved and
        // non-pending products from the list, and posts 29.
        ArrayList<Entity_Work.Entity_Product> plist2 = new ArrayList<Entity_Work.Entity_Product>();

        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                for (int j = 0; j < detail.size(); j++) {
                    List<GeenDao_KuCunShuoMing> sml = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), detail.get(j).getLibrary());
                    if (sml != null && sml.size() != 0) {
                        detail.get(j).setLibraryname(sml.get(0).getN1());
                        detail.get(j).setLibraryid(sml.get(0).getLibraryid() + "");
                        detail.get(j).setStartdate(sml.get(0).getN2());
                        list.get(i).setBomstate("");
                        plist2.add(list.get(i));
                    }
                }
            } else {
                plist2.add(list.get(i));
            }
        }
        list.removeAll(plist2);
        if (ispay) {
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Attaches a cancel listener to the current dialog, so it must follow the dialog's creation.
     * Cancelling clears isflag and removes every queued message of handlerHolder, including
     * list-loading steps queued at that moment.
     */
    private void changeisflag() {
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isflag = false;
                    if (handlerHolder != null) {
                        handlerHolder.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
    }

    /**
     * Builds one cached order's picking detail into entity_work and appends each built product to
     * lis. Each ordered product needs a stock-change row: if one is missing, qingdan becomes 1 and
     * no detail is set. Otherwise each nonzero column becomes a line, with bomstate 1 where the
     * location is unknown or older than the location sync timeout, and a 缺货 line is added when the
     * signed sum leaves an amount. The row's duanque comes from the first product marked 3 or 2.
     */
    private void checkQingDan(GeenDao_Order geenDao_order,String guding,ArrayList<Entity_Work.Entity_Product> lis) {
        ArrayList<Entity_Work.Entity_Product> detail_kanbao;
        // Detail_array, when present, replaces the record's own detail list.
        if (Utils.isEmpty(geenDao_order.getDetail_array())) {
            detail_kanbao = geenDao_order.getDetail();
        }else {
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
            detail_kanbao = gson.fromJson(geenDao_order.getDetail_array(),type);
        }

        ArrayList<Entity_Work.Entity_Product> aList = new ArrayList<>();
        entity_work.setDetailThem(detail_kanbao);

        aList.clear();
        String data2;
        if (detail_kanbao != null && detail_kanbao.size() != 0) {
            String productids = geenDao_order.getProductids();
            entity_work.setProductids(productids);
            String[] productids2 = productids.split(",");//查询产品id是否都有对应的出库类型和状态
            ArrayList<GeenDao_KuCunBianDong> list7 = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids("" + geenDao_order.getId(), productids);
            if (list7 != null && list7.size() != 0) {
                // On page 1, when fewer change rows than product ids exist, order_product pairs
                // are added to jiazai for getkucun3.
                if (currentPage == 1 && productids2.length != list7.size()){//判断订单id下所有的产品类型是否完整
                    String data4 = "0";
                    for (int j = 0; j < productids2.length; j++) {
                        int k = 0;
                        while (k < list7.size() && !productids2[j].equals(list7.get(k).getProductid())){
                            data4 = "1";
                            k++;
                        }
                        if (data4.equals("1")){
                            jiazai = jiazai + geenDao_order.getId() + "_" + productids2[j] + ",";
                        }
                    }
                }
                data2 = guding;
                String productidsFTypes = "";
                int m = 0;
                while (true) {
                    if (m >= detail_kanbao.size()) {
                        data2 = "0";
                        break;
                    }
                    if (list7.size() == 0){
                        data2 = "1";
                        break;
                    }
                    String productidsFType = "0";
                    int n = 0;
                    // The inner loop leaves n at the matching change row, which the summary below
                    // reads; no match ends the build with data2 1.
                    while (n < list7.size()){
                        if (detail_kanbao.get(m).getProductid().equals(""+list7.get(n).getProductid())) {
                            productidsFType = "0";
                            break;
                        }
                        productidsFType = "1";
                        n++;
                    }
                    if (productidsFType.equals("1")){
                        data2 = "1";
                        break;
                    }
                    Entity_Work.Entity_Product product2 = new Entity_Work.Entity_Product();
                    product2.setOrderid("" + geenDao_order.getId());
                    product2.setProductname(Utils.isEmpty(detail_kanbao.get(m).getProductname()) ? (detail_kanbao.get(m).getName()) : (detail_kanbao.get(m).getProductname()));
                    product2.setOrdercount(detail_kanbao.get(m).getOrdercount());
                    product2.setProductid(detail_kanbao.get(m).getProductid());
                    product2.setGuige(detail_kanbao.get(m).getGuige());
                    product2.setProductcount(detail_kanbao.get(m).getProductcount());
                    product2.setUnit1(detail_kanbao.get(m).getUnit1());
                    product2.setUnit4(detail_kanbao.get(m).getUnit4());
                    ArrayList<Entity_Work.Entity_ProductInfo> productInfos = new ArrayList<>();
                    Entity_Sign entity_sign = getAllCount(list7.get(n));
                    String gualifang = entity_sign.getContext1();
                    String data1 = detail_kanbao.get(m).getOrdercount();
                    String ftypes = entity_sign.getContext2();
                    String userIds = entity_sign.getFtype();
                    if (!Utils.isEmpty(userIds)) {
                        productidsFTypes = productidsFTypes + userIds + "_" + detail_kanbao.get(m).getProductid() + ",";
                    }
                    if (!Utils.isEmpty(ftypes)) {
                        String[] ftypes2 = Utils.strToArray(ftypes, ",");
                        for (int k2 = 0; k2 < ftypes2.length; k2++) {
                            String[] ftypes3 = ftypes2[k2].split("_");
                            Entity_Work.Entity_ProductInfo productInfo1 = new Entity_Work.Entity_ProductInfo();
                            ArrayList<GeenDao_KuCunShuoMing> list8 = (ArrayList<GeenDao_KuCunShuoMing>) geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(detail_kanbao.get(m).getProductid(), ftypes3[0]);
                            if (list8 == null || list8.size() == 0) {
                                data2 = data2 + detail_kanbao.get(m).getProductid() + getString(R.string.xiahuaxian) + ftypes3[0] + getString(R.string.douhao);
                                product2.setBomstate("1");
                                productInfo1.setLibrary(ftypes3[0]);
                                productInfo1.setLibraryid("");
                                productInfo1.setLibraryname("");
                                productInfo1.setStartdate("");
                                productInfo1.setProductcount(detail_kanbao.get(m).getProductcount());
                                productInfo1.setCount("" + Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))));
                                // data1 starts at the ordered count and adds each signed column
                                // value: ordered 10 with columns -4 and -3 ends at 3, a shortfall
                                // of 3.
                                data1 = Utils.add(data1, ftypes3[1]);
                                productInfo1.setUnit1(detail_kanbao.get(m).getUnit1());
                                if (Utils.isEmpty(detail_kanbao.get(m).getProductcount())) {
                                    productInfo1.setCountstr(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                    productInfo1.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                } else {
                                    String str = Utils.countToString(productInfo1.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                                    productInfo1.setCountstr(str);
                                    productInfo1.setXcount(str);
                                }
                                productInfos.add(productInfo1);
                            } else {
                                //未设置超时时间，或变动时间超过超时时间
                                if (geenDao_timekucunshuoming == null || Utils.isEmpty(geenDao_timekucunshuoming.getTime_out_duominuo()) || (!"0".equals(list7.get(n).getUpdatetime()) && Utils.differ_time2(geenDao_timekucunshuoming.getTime_out_duominuo(), Utils.getTimeFromUpdateTime(list7.get(n).getUpdatetime())) > 0)) {
                                    product2.setBomstate("1");
                                    data2 = data2 + detail_kanbao.get(m).getProductid() + getString(R.string.xiahuaxian) + ftypes3[0] + getString(R.string.douhao);
                                }
                                productInfo1.setLibrary(ftypes3[0]);
                                productInfo1.setLibraryid("" + list8.get(0).getLibraryid());
                                productInfo1.setLibraryname(list8.get(0).getN1());
                                productInfo1.setStartdate(list8.get(0).getN2());
                                productInfo1.setProductcount(detail_kanbao.get(m).getProductcount());
                                productInfo1.setCount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))));
                                data1 = Utils.add(data1, ftypes3[1]);
                                productInfo1.setUnit1(detail_kanbao.get(m).getUnit1());
                                if (Utils.isEmpty(detail_kanbao.get(m).getProductcount())) {
                                    productInfo1.setCountstr(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                    productInfo1.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(ftypes3[1]))) + detail_kanbao.get(m).getUnit1());
                                } else {
                                    String countStr = Utils.countToString(productInfo1.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                                    productInfo1.setCountstr(countStr);
                                    productInfo1.setXcount(countStr);
                                }
                                productInfos.add(productInfo1);
                            }
                        }
                    } else {
                        data1 = detail_kanbao.get(m).getOrdercount();
                    }
                    // Complete when the absolute change total equals the absolute ordered count;
                    // the ordered count must parse as an integer.
                    if (Math.abs(Float.parseFloat(gualifang)) == Math.abs(Integer.parseInt(detail_kanbao.get(m).getOrdercount()))) {//齐数
                        product2.setDuanque("1");
                    } else {//缺数
                        product2.setDuanque("2");
                        // A positive remainder adds a 缺货 line for it; a negative one means more
                        // was taken than ordered and marks the product 3.
                        if (Integer.parseInt(data1) > 0) {
                            Entity_Work.Entity_ProductInfo productInfo2 = new Entity_Work.Entity_ProductInfo();
                            productInfo2.setLibrary("");
                            productInfo2.setLibraryid("");
                            productInfo2.setLibraryname("");
                            productInfo2.setStartdate("缺货");
                            productInfo2.setProductcount(detail_kanbao.get(m).getProductcount());
                            productInfo2.setCount(data1);
                            productInfo2.setUnit1(detail_kanbao.get(m).getUnit1());
                            String str = Utils.countToString(productInfo2.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                            productInfo2.setCountstr(str);
                            productInfo2.setXcount(str);
                            productInfos.add(productInfo2);
                        } else if (Integer.parseInt(data1) < 0) {//已提出数量超过限数
                            Entity_Work.Entity_ProductInfo productInfo2 = new Entity_Work.Entity_ProductInfo();
                            productInfo2.setLibrary("");
                            productInfo2.setLibraryid("");
                            productInfo2.setLibraryname("");
                            productInfo2.setStartdate("缺货");
                            productInfo2.setProductcount(detail_kanbao.get(m).getProductcount());
                            productInfo2.setCount(data1);
                            productInfo2.setUnit1(detail_kanbao.get(m).getUnit1());
                            String str = Utils.countToString(productInfo2.getCount(), detail_kanbao.get(m).getProductcount(), detail_kanbao.get(m).getUnit1(), detail_kanbao.get(m).getUnit4(), "1");
                            productInfo2.setCountstr(str);
                            productInfo2.setXcount(str);
                            productInfos.add(productInfo2);
                            product2.setDuanque("3");
                        }
                    }
                    product2.setDetail(productInfos);
                    lis.add(product2);
                    aList.add(product2);
                    m++;
                }
                // The first product at 3 or 2 decides the row; only when none is does the row end
                // at 1.
                for (int p = 0; p < aList.size(); p++){
                    if (aList.get(p).getDuanque().equals("3")){
                        entity_work.setDuanque("3");
                        break;
                    }else if(aList.get(p).getDuanque().equals("2")){
                        entity_work.setDuanque("2");
                        break;
                    }else {
                        entity_work.setDuanque("1");
                    }
                }
                if (!Utils.isEmpty(productidsFTypes)) {
                    String userids = productidsFTypes.substring(0, productidsFTypes.length() - 1);
                    entity_work.setPickupuserid(userids);
                }
            } else {
                data2 = "1";
            }
        } else {
            data2 = "0";
        }
        // data2 1 means some product lacked a change row, so no detail is set.
        if (data2.equals("1")) {
            entity_work.setQingdan("1");
        } else {
            entity_work.setDetail(aList);
            entity_work.setQingdan("0");
        }
    }




}
