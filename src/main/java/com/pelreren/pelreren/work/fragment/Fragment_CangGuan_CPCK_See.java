/*
 * Shows warehouse outbound orders in a pull-to-load list and works out, for the order on each row,
 * which stock columns cover each ordered product and where goods are short (缺货) or in excess.
 * Orders come from the local greenDAO cache or from the server (getListHttp, getListHttp3);
 * setDataToList turns them into Entity_Work rows in listTemp, and getSqlFroData or getSqlFroData2
 * move those into list for the adapter. Background Runnables on executorService write replies to
 * the database and post message codes to handlerHolder, and handlerMessage routes each code to the
 * next step, so one user action often runs as a chain of requests, tasks and messages. Fields such
 * as currentPos, currentPage, monIsload, list3, list4, list5 and list6 carry state between the
 * steps of a chain. Because of this, the order of calls matters. ispay and isflag stop handler
 * work after onDestroy or after the loading dialog is cancelled.
 */
package com.pelreren.pelreren.work.fragment;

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
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Info_Detail;
import com.pelreren.pelreren.utils.AndroidMd5;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_BuHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import org.json.JSONArray;

/**
 * Description：仓管成品出库界面
 */
/**
 * 仓管出货查看
 * 库存变动
 */
/**
 * 查看所有成品出库 fragment
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Replaced by a new instance whenever page 1 is shown (adapterInit) or code 25 arrives. Later
     * pages only call notifyDataSetChanged on it, so a page-1 display must have happened before
     * any page-2 load or row update touches it.
     */
    private Adapter_StoreKeeper_ChuKu adapter;
    // 等待框
    private Dialog dialog;
    //长按弹出
    private Dialog_List dialog_list;
    /**
     * Reused by onItemLongClick to build the single menu entry it offers.
     */
    private Entity_Sign entity_sign;
    /**
     * The row object that checkQingDan writes its results into: detailThem, productids, detail,
     * duanque, pickupuserid and qingdan.
     */
    private Entity_Work entity_work;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    /**
     * Shared by every request builder. Each builder replaces it with a fresh RequestParams before
     * adding parameters, so requests built one after another do not carry over each other's
     * parameters.
     */
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text1;
    private View view;
    /**
     * Created in otherInit with handlerHolder, so its replies reach this fragment as handler
     * messages (codes 200 and 202–209 are routed in handlerMessage). httpFinish is called on it in
     * onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    //来源
    private String src = "";
    /**
     * Search keyword. getSearchHttp and getSearchmko set it, and getListHttp3 sends it as kw.
     * onRefresh repeats the keyword search only when this is non-empty and monIsload is 3 or 4.
     */
    private String kwStr="";//库位Str
    // 每次加载的个数
    private String MAX_LOAD_COUNT = "10";
    //初始化
    private String updatetime = "";//刷新时间
    /**
     * Picks how onLoadMore fetches the next page. "1" asks the server again (getListHttp), "0"
     * rebuilds from the database via task1, "3" repeats the server keyword search, and "4" reloads
     * through task12. httpBackInfo sets 1 or 0; getSearchHttp sets 3 and getSearchmko sets 4.
     */
    private String monIsload = "0";
    //需要加载更多授权的记录
    private String jiazai = "";
    private String errorType = "";
    private String product_updatetime = "";
    /**
     * Current user id, read once in otherInit. setDataToList marks a row as read when this id
     * appears in the order's comma-separated hasread field.
     */
    private String myid = "";
    /**
     * Only page 1 adds to jiazai in checkQingDan.
     */
    //请求第几页
    //刷新第一页
    private int currentPage = 1;
    /**
     * Page that onLoadMore requests next. adapterInit recomputes it from the number of rows shown,
     * and task1 first sets it to currentPage before rebuilding from the database.
     */
    private int nextPage = 1;
    /**
     * 1 while timer is counting down and 0 otherwise. onRefresh only starts a plain reload while
     * it is 0, so repeated pulls within about three seconds only stop the spinner.
     */
    private int timestate = 0;// 计时器的状态
    /**
     * 0 makes checkTask13 do the full per-product calculation.
     */
    // 0 为缺货出库，1为复库存
    private int task13type = 0;

    private int shoumingtype=0;
    //临时list
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//临时存放
    /**
     * When non-null, a pull to refresh always goes straight to getListHttp(1). task10 also uses
     * its contents to replace list wholesale.
     */
    private ArrayList<Entity_Work> listTemp2 = null;
    //所有到达的数据
    //更新后列表
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    //弹出长按list
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private String[] moreArray = new String[]{"修改备货"};
    /**
     * Three-second countdown that onRefresh starts before a plain reload. It does nothing except
     * toggle timestate.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {//倒计时中
            // Set on every tick, so the flag stays 1 for the whole countdown until onFinish clears
            // it.
            timestate = 1;
        }

        @Override
        public void onFinish() {
            // Reopens onRefresh for the next plain reload.
            timestate = 0;
        }
    };

    //数据库缓存
    //全部发货单
    private ArrayList<GeenDao_Order> list3 = new ArrayList<GeenDao_Order>();
    //当前公司的所有变动
    //动碰撞记录
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();
    /**
     * Raw 库存变动 records parsed from the per-order replies (httpKuCun2Info, fukucunBackInfo and
     * httpKuCun3Info). saveKuCuntask writes them to the database before it rebuilds the 缺货
     * summary.
     */
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<GeenDao_KuCunBianDong>();
    //当前公司的库存说明
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<GeenDao_Product>();

    /**
     * Order id taken from the fragment arguments. jiazaiData, task12 and FromDataBasetoItem2 parse
     * it with Long.parseLong, so it must be a numeric string by the time those run. getListHttp
     * also sends it as orderids.
     */
    private String orderid;
    /**
     * Time record for the order cache. Its time_update becomes updatetime on refresh, httpBackInfo
     * stamps now_time on it, and task1 moves time_update to the last saved order's updatetime
     * before saving it.
     */
    private GeenDao_Time geenDao_timeOrder = null;//订单Bean对象
    /**
     * Time record for 库存变动. task14 loads it and getKuCun2 reloads it; httpKuCunInfo and
     * httpKuCun2Info create it when it is missing. Its time_update is the updatetime for every
     * 库存变动 request, or "0" when it is missing or empty.
     */
    private GeenDao_Time geenDao_timekucunbiandong = null;
    //超时时间
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_Time geenDao_timeProduct = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;//库存说明数据的帮助类和方法
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;//库存变动数据的帮助类和方法
    private GeenDao_ProductUtils geenDao_productUtils = null;// 产品信息帮助类和方法
    private GeenDao_OrderUtils geenDao_orderUtils = null; // 订单数据beanDao帮助类和方法
    private GeenDao_TimeUtils geenDao_timeUtils = null; // 更新时间数据beanDao帮助类和方法
    /**
     * Parent fragment. After a reply reports more than 200 rows, setDataHttp3 is called on it for
     * 库存变动 or setDataHttp4 for 库存说明. Each call checks it for null first.
     */
    private Fragment_CangGuan fragment_cangGuan = null;
    /**
     * Shared database helper, fetched with getInstance. Each task uses its saveTime to persist the
     * time record it just updated.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    //判断是否需要执行handler修改ui状态，用于后台异步执行时，界面已经销毁，还去通知UI改变而抛出了空指针异常的处理
    private boolean ispay = true;
    //是否暂停 线程在执行时 如果为false 就会暂停
    private boolean isStop = true;
    /**
     * When false, checkTask13 updates the model but posts nothing to the handler.
     */
    //判断 是否是当前fragmnent的显示，如果不是则不需要做刷新
    //true 线程继续执行  false线程暂停
    private boolean isflag = true;
    /**
     * Created in otherInit with this fragment as the listener. Background tasks and network
     * callbacks use it to send message codes to handlerMessage. onDestroy and the dialog cancel
     * listener clear its queued messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * 线程
     */
    private ExecutorService executorService = null;
    //gson解析的工具类
    private Gson gson = null;
    //现在的位置
    private int currentPos;//用户操作的当前数据位置
    // 用listTemp2替换列表数据
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread and swaps list's contents without notifying the adapter. Code
            // 25 then attaches a new adapter to the updated list.
            list.clear();
            list.addAll(listTemp2);
            Message message = handlerHolder.obtainMessage();
            message.what = 25;
            handlerHolder.sendMessageAtTime(message, 1000);
        }
    };
    /**
     * First load for the order passed in the arguments. The cached copy is shown when the database
     * has one; otherwise the order is fetched from the server.
     */
    private Runnable jiazaiData = new Runnable() {
        @Override
        public void run() {
                GeenDao_Order order=null;
                // The lookup runs on a pool thread, so the database read stays off the thread that
                // created the fragment.
                order = geenDao_orderUtils.queryMeiziById(Long.parseLong(orderid));
                if (order!=null){
                    ArrayList<GeenDao_Order> orders=new ArrayList<>();
                    orders.add(order);
                    // setDataToList fills listTemp, and code 23 then hands it to getSqlFroData,
                    // which copies it into list and builds the adapter.
                    setDataToList(orders);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 23;
                    handlerHolder.sendMessage(message);
                } else {
                    //本地没有则从网络获取
                    getListHttp(1);
                }
        }
    };
    /**
     * Follows an order reply whose count did not exceed count_domino. It saves list3, moves the
     * order time record forward and saves it, then rebuilds the row from the database so the list
     * shows the stored state. Code 26 then displays it and, on page 1, starts the stock requests.
     */
    private Runnable task1 = new Runnable() { // 保存订单数据到本地
        @Override
        public void run() {
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
                // The next request uses the updatetime of the last row in list3. For example, with
                // rows updated at times 5, 8 and 9, the record keeps 9.
                if (geenDao_timeOrder != null)
                    geenDao_timeOrder.setTime_update("" + list3.get(list3.size() - 1).getUpdatetime());
            }
            if (geenDao_timeOrder != null && geenDao_timeUtils != null) {
                // Saved even when list3 is empty, so the now_time that httpBackInfo stamped is
                // still written.
                dataOrderAll_dataBase.saveTime(geenDao_timeOrder);
            }
            nextPage = currentPage;
            // Rereads the order by orderid so listTemp reflects the rows just merged into the
            // database rather than the raw reply.
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Used when the reply's count exceeds count_domino. It shows list3 and caches it without
     * touching the order time record, while monIsload 1 keeps onLoadMore paging from the server.
     */
    private Runnable task8 = new Runnable() { // 显示订单数据并缓存到本地
        @Override
        public void run() {
            setDataToList(list3);
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Rebuilds listTemp from the database copy of the order when onLoadMore runs in mode 4. Code
     * 30 then appends it through getSqlFroData2.
     */
    private Runnable task12 = new Runnable() { // 按订单id从本地查询订单数据
        @Override
        public void run() {
            List<GeenDao_Order> list2 = geenDao_orderUtils.queryMeiziByQueryBuilder(Long.parseLong(orderid));
            // A null query result skips setDataToList, so listTemp keeps whatever the previous
            // conversion left in it.
            if (list2 != null) {
                setDataToList((ArrayList<GeenDao_Order>) list2);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 30;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Stores the company's 库存变动 fetched by getKuCun and moves its time record forward. It posts no
     * message, so nothing on screen changes afterwards.
     */
    private Runnable task4 = new Runnable() {// 处理库存变动数据写入本地数据库
        @Override
        public void run() {
            if (list4.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
                // The time record takes the updatetime of the last stored row, so the next
                // getKuCun asks only from that point.
                if (geenDao_timekucunbiandong != null)
                    geenDao_timekucunbiandong.setTime_update("" + list4.get(list4.size() - 1).getUpdatetime());
            }
            // Saved even when list4 is empty, so the comid and now_time stamped by httpKuCunInfo
            // persist.
            if (geenDao_timekucunbiandong != null)
                dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
        }
    };
    /**
     * Stores the company's 库存说明 fetched by getKuCunShuoMing and moves its time record forward,
     * then posts 29 to refresh the adapter and stop the spinner.
     */
    private Runnable task5 = new Runnable() {// 处理库存说明数据写入本地数据库
        @Override
        public void run() {
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
                if (geenDao_timekucunshuoming != null)
                    geenDao_timekucunshuoming.setTime_update("" + list5.get(list5.size() - 1).getUpdatetime());
            }
            if (geenDao_timekucunshuoming != null)
                dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
            // handlerMessage acts on code 29 only while isflag is true.
            Message message=handlerHolder.obtainMessage();
            message.what=29;
            handlerHolder.sendMessage(message);
        }
    };
    //缓存库存说明数据
    private Runnable task9 = new Runnable() {
        @Override
        public void run() {
            // Only caches rows; the库存说明 time marker is neither updated nor saved.
            // An empty reply is not written.
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
            }
        }
    };
    private String count_jb;
    /**
     * Callbacks handed to the adapter in adapterInit. Each one stores the tapped position in
     * currentPos first, because every helper below reads the row through currentPos.
     */
    private CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing=new CangGuanHuoPinXiangQing() {
        @Override
        public void getKuCunBianDong(String id,int position) {
            // Reset to true so replies are handled again after an earlier cancel had set it false.
            isflag=true;
            currentPos=position;
            dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
            // Attaches the cancel listener to the dialog just shown, so cancelling it stops the
            // follow-up steps.
            changeisflag();
            // Flag "1" only refreshes the row. jianchakucun passes "2", which also sets xuhao "3"
            // on the rebuilt row.
            getRepairProductByOrderId("1");

        }

        @Override
        public void jianchakucun(String id, int position) {
            // Unlike getKuCunBianDong, this does not call changeisflag, so cancelling this dialog
            // leaves isflag true.
            isflag=true;
            currentPos=position;
            dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
            getRepairProductByOrderId("2");
        }

        @Override
        public void gengxinOrder(String id, int position) {
            // Opens the product-edit screen for the row. Because the host activity starts it with
            // request code 2, the result goes to that activity's onActivityResult.
            currentPos=position;
            Intent intent=new Intent();
            intent.setClass(getContext(), Activity_Order_UpDateProduct.class);
            intent.putExtra("src","cangguan");
            // Sent as a string; the result codes in onActivityResult parse it back with
            // Integer.parseInt.
            intent.putExtra("pos",currentPos+"");
            intent.putExtra("orderid",list.get(currentPos).getId());
            intent.putExtra("data",(Serializable) list.get(currentPos));
            ((Activity)getContext()).startActivityForResult(intent,2);
        }
        // Fetches the row's order again through Repair_Product_detailByOrderid, caches it,
        // converts it with setDataToList and swaps it into list at currentPos without reloading
        // the page.
        private void getRepairProductByOrderId(final String flag) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("comid",UserData.CompanyId(getContext()));
            map.put("currentusername", UserData.UserName(getActivity()));
            // currentPos must still point at the tapped row when this runs, since the reply is
            // written back into that slot.
            map.put("orderid", list.get(currentPos).getId());
            OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&",map , new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Code 404 dismisses the dialog, stops the spinners and shows the
                    // network-error toast.
                    Message message=handlerHolder.obtainMessage();
                    message.what= 404;
                    handlerHolder.sendMessage(message);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp callback thread.
                    String ss=response.body().string();
                    // getActivity() is read once here. A null value means the fragment is
                    // detached, and the reply is then dropped before any UI work.
                    final Activity activity = getActivity();
                    try {
                        JSONObject jsonObject=new JSONObject(ss);
                        String state1=jsonObject.getString("state");
                        // A false state shows the server's msg on the UI thread and leaves the row
                        // unchanged.
                        if (state1.equals("false")) {
                            final String msg=jsonObject.getString("msg");
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(getContext(),dialog);
                                    DialogFactory.showToast(getContext(),msg);
                                }
                            });
                            return;
                        }
                        // The parsed rows go into a local list, so the fields list3 and listTemp
                        // are not touched until the UI-thread step below.
                        Type type1=new TypeToken<List<GeenDao_Order>>(){

                        }.getType();
                        // The parsed server rows are kept in a local list, so list3 is left as
                        // the earlier tasks set it.
                        final ArrayList<GeenDao_Order> orders=gson.fromJson(jsonObject.getString("data"),type1);
                        // The insert runs on the callback thread before the activity check, so the
                        // cache is updated even when the fragment is already detached.
                        geenDao_orderUtils.insertMultMeizi(orders, gson);
                        if (activity == null) {
                            return;
                        }
                        // List, dialog and adapter changes must run on the UI thread, not the
                        // OkHttp callback thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setDataToList replaces listTemp on the UI thread, and only its
                                // first converted row replaces the entry at currentPos.
                                setDataToList(orders);
                                DialogFactory.dialogDismiss(getContext(),dialog);
                                // An empty reply leaves the row as it was but still dismisses the
                                // dialog.
                                if (listTemp.size()!=0) {
                                    // Only the jianchakucun path marks the rebuilt row with xuhao
                                    // "3".
                                    if (flag.equals("2")) {
                                        listTemp.get(0).setXuhao("3");
                                    }
                                    list.set(currentPos,listTemp.get(0));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } catch (JSONException e) {
                        System.out.println(e.toString());
                    }

                }
            });
        }

        // For each product, adds up its l1..l72 fields and its l1_zy..l72_zy fields separately. If
        // any product's first total is larger, it posts 36 (offer to restock); otherwise it posts
        // 35 (nothing to restock). For example, totals 5 against 3 give 36, and totals 3 against 3
        // give 35.
        private void checkDateByProduct(ArrayList<GeenDao_Product> listp2) {
            boolean isshort=false;
            for (int i=0;i<listp2.size();i++){
                // objToMap lowercases field names, so the keys read below are l1 and l1_zy rather
                // than the declared spelling.
                Map<String, Object> map = objToMap(listp2.get(i));
                String kc="0";
                String kcZy="0";
                // Columns 1 to 72. Each l and l_zy field must be non-null, because objToMap leaves
                // null values out and toString would then be called on null.
                for (int j = 1; j < 73; j++) {
                    String kee=map.get("l"+j).toString();
                    String keey=map.get("l"+j+"_zy").toString();
                    // Totals stay strings through Utils.add and are parsed to float only once the
                    // loop is done.
                    kc=Utils.add(kc,kee);
                    kcZy=Utils.add(kcZy,keey);
                }
                float ff=Float.parseFloat(kc);
                float ff2=Float.parseFloat(kcZy);
                // Stops at the first product whose total is larger, since one such product is
                // enough to offer restocking.
                if (ff>ff2){
                    isshort=true;
                    break;
                }
            }
            if (isshort){
                Message message=handlerHolder.obtainMessage();
                message.what=36;
                handlerHolder.sendMessage(message);
            }else {
                Message message=handlerHolder.obtainMessage();
                message.what=35;
                handlerHolder.sendMessage(message);
            }
        }
    };
    /**
     * Runs checkTask13 on whichever thread executes the Runnable, keeping its database queries off
     * the caller's thread.
     */
    private Runnable task13 = new Runnable() {
        @Override
        public void run() {
            checkTask13();
        }
    };
    /**
     * Runs checkTask6 off the handler thread; httpKuCun2Info queues it after staging list4.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            checkTask6();
        }
    };
    /**
     * Performs the same writes as task5, but posts 28 afterwards. Code 28 dismisses the dialog and
     * runs getHuoPinXiangQing.
     */
    private Runnable task7 = new Runnable() {// 保存库存说明数据,需要时通知刷新
        @Override
        public void run() {
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
                if (geenDao_timekucunshuoming != null)
                    geenDao_timekucunshuoming.setTime_update("" + list5.get(list5.size() - 1).getUpdatetime());
            }
            if (geenDao_timekucunshuoming != null)
                dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
            // Skipped after a cancel, so a cancelled chain stops here instead of going on to
            // getHuoPinXiangQing.
            if (isflag) {
                Message message=handlerHolder.obtainMessage();
                message.what=28;
                handlerHolder.sendMessage(message);
            }
        }
    };

    /**
     * The view is inflated and wired only on the first call. Later calls return the same view, so
     * findById, click and otherInit each run once per fragment instance.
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

    /**
     * Looks up the list, the empty-state text and text1 in the inflated layout.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
    }

    /**
     * Turns off the list view's own pull-refresh, since refresh comes from the SwipeRefreshLayout
     * set up below. It also registers this fragment for load-more, click and long-press events.
     */
    public void click() {
        // Refresh comes only from the SwipeRefreshLayout that swipeRefreshInit configures.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // Built once. onItemLongClick refills it with entries each time it is opened.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String aId, String aName) {
                // Matches on the entry's display name. The row is passed as the data extra and its
                // position as a string.
                if (aName.equals("修改备货")) {
                    Intent intent = new Intent(getContext(), Activity_CangGuan_BeiHuo.class);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("pos", currentPos + "");
                    startActivity(intent);
                } else if (aName.equals("打印货品清单")) {
                    // Opens the print screen with src "6" and the row at currentPos.
                    Intent mIntent = new Intent(getContext(), Activity_DaYin_Order.class);
                    mIntent.putExtra("src", "6");
                    mIntent.putExtra("data", list.get(currentPos));
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * Configures the pull-to-refresh gesture and the scroll listener that links it to the list.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner and sets its end position to 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                // The refresh path is chosen in this order. A set listTemp2 gives a server reload.
                // A keyword search in mode 3 or 4 repeats the search from page 1. Otherwise the
                // time record is reread, at most once per timer window, before reloading.
                if (listTemp2 != null) {
                    getListHttp(1);
                } else {
                    // Modes 3 and 4 both repeat the server search here, even though mode 4 pages
                    // through the database in onLoadMore.
                    if (monIsload.equals("3") && !Utils.isEmpty(kwStr)) {//模糊化访问数据
                        getListHttp3(1);
                    } else if (monIsload.equals("4") && !Utils.isEmpty(kwStr)) {//模糊化访问数据
                        getListHttp3(1);
                    } else {
                        // Only outside the timer window; inside it the pull just ends.
                        if (timestate == 0) {
                            timer.start();
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Read on a pool thread. updatetime takes the record's
                                    // time_update, stays unchanged when that time is empty, and
                                    // becomes "0" when no record exists. Code 34 then calls
                                    // getListHttp(1).
                                    geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                                    if (geenDao_timeOrder != null) {
                                        String update = geenDao_timeOrder.getTime_update();
                                        if (!Utils.isEmpty(update)) {
                                            updatetime = update;
                                        }
                                    } else {
                                        // With no time record at all, the reload asks from time 0.
                                        updatetime = "0";
                                    }
                                    Message message = handlerHolder.obtainMessage();
                                    message.what = 34;
                                    handlerHolder.sendMessage(message);
                                }
                            });
                        } else {
                            // A pull inside the three-second window stops the spinner without
                            // loading.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }
        });
        // Lets the list's scroll position control when the refresh gesture may start.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Order matters here. The helpers, gson and handlerHolder are created before task14 is queued,
     * and xhu before jiazaiData, because those tasks use them as soon as they run.
     */
    public void otherInit() {
        Bundle bundle = getArguments();//fragment传递的参数
        // A cached pool runs queued tasks side by side, so tasks that share list3, list4, list5,
        // list6, listTemp or currentPos can overlap.
        executorService = Executors.newCachedThreadPool();
        fragment_cangGuan = (Fragment_CangGuan) getParentFragment();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        gson = new Gson();
        // This read runs on the calling thread, so the time record is ready before any refresh.
        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        myid = UserData.UserId(getContext());
        // Must exist before any task that posts a message is queued.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Loads the two stock time records in the background. Until it finishes, requests built
        // from them send updatetime "0".
        executorService.execute(task14);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        // Without arguments, orderid stays null and nothing is loaded.
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            src = bundle.getString("src");
            executorService.execute(jiazaiData);
        }
    }

    /**
     * Sets currentPage first, because httpBackInfo and the tasks it queues read it to decide
     * between page-1 and later-page handling.
     */
    private void getListHttp(int p) {//网络访问
        currentPage = p;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        // Sends the value last read from the order time record. It is "" until a refresh has read
        // it.
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("orderids", orderid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Handles an order reply delivered as code 200. A false state shows the server's msg.
     * Otherwise list3 is rebuilt from data.detail and either task8 or task1 is queued.
     */
    private void httpBackInfo(String json) {//http 返回数据
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // Cleared before parsing, so a reply that fails below leaves list3 empty rather
                // than stale.
                list3.clear();
                jsonObject = jsonObject.getJSONObject("data");
                // Compared with count below. When count is the larger number, the fragment keeps
                // paging from the server; for example, count 35 against count_domino 20 gives
                // monIsload 1.
                String max = jsonObject.getString("count_domino");
                // The first reply creates the time record, using the id from the xsnqdingdan
                // resource and the current company id.
                if (geenDao_timeOrder == null) {
                    geenDao_timeOrder = new GeenDao_Time();
                    geenDao_timeOrder.setId(getString(R.string.xsnqdingdan));
                    geenDao_timeOrder.setComid(UserData.CompanyId(getContext()));
                }
                geenDao_timeOrder.setNow_time(Utils.getCurrentTime());
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                String data = jsonObject.getString("detail");
                list3 = (ArrayList<GeenDao_Order>) gson.fromJson(data, type);
                // count and count_domino must be integer strings. Otherwise parseInt throws and
                // the catch below only prints the error.
                if (Integer.parseInt(jsonObject.getString("count")) > Integer.parseInt(max)) {
                    monIsload = "1";
                    executorService.execute(task8);
                    // On page 1 only, the shared database helper's xiaoshoudanSave also runs.
                    if (currentPage == 1) {
                        DataOrderAll_DataBase.getInstance(getContext()).xiaoshoudanSave();
                    }
                } else {
                    monIsload = "0";
                    executorService.execute(task1);
                }
            }
        } catch (JSONException e) {
            // Any parse or format failure is printed, and the list keeps its previous contents.
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Copies the latest batch from listTemp into list, clearing list first on page 1, and rebuilds
     * or refreshes the adapter.
     */
    private void getSqlFroData() {
        if (currentPage == 1) {
            list.clear();
        }
        // Posting queues the spinner change on the view's message queue, after the current work
        // finishes.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Appending keeps earlier pages, so on page 2 and later list grows by one batch.
        list.addAll(listTemp);
        adapterInit();
    }

    /**
     * Shows the empty text when list has no rows. Otherwise load-more stays on only when the last
     * batch was a full 10: 7 rows turn it off, 10 rows keep it on.
     */
    private void adapterInit() {//显示具体适配器
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // The size of the latest batch, not the whole list, decides whether more may follow.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 gets a new adapter, with the "" and "5001" arguments and the callbacks; other
        // pages reuse the existing one.
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", "5001");
            adapter.setCangGuanHuoPinXiangQing(cangGuanHuoPinXiangQing);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Next page from the rows shown: 23 rows give ceil(2.3)+1 = 4, and 20 rows give 3.
        nextPage = (int) Math.ceil(list.size() / 10d) + 1;
        // Registered again on every call. Each count refresh from the adapter runs checkHeight.
        adapter.setCountRefreshLinister(new Adapter_StoreKeeper_ChuKu.ListCountRefreshLinister() {
            @Override
            public void refreshUi() {
                checkHeight();
            }
        });
    }

    /**
     * Measures every row with unspecified specs and adds the dividers. When the total is below the
     * screen height, the footer is removed, so a short list shows no load-more footer. For
     * example, 3 rows of 200 px with 2 px dividers give 604, which is below 1920.
     */
    private void checkHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Creates a fresh view for each row with no recycled view, so the cost grows with the
            // number of rows.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        // Get total height of all item dividers.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // Uses the full display height in pixels as the threshold, not the list's own height.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // A list at least as tall as the screen keeps its footer.
        if (totalHeight < outMetrics.heightPixels) {
            listView.removeFooter();
        }
    }

    /**
     * Loads the next page in the way monIsload selects. Any other mode value does nothing.
     */
    @Override
    public void onLoadMore() {
        if (monIsload.equals("1")) {
            getListHttp(nextPage);
        } else if (monIsload.equals("0")) {
            // The page moves forward before task1 runs. list3 is cleared so task1 saves nothing
            // new and only rebuilds from the database.
            currentPage = nextPage;
            // With list3 empty, task1 skips the insert and the time-record update but still saves
            // the time record.
            list3.clear();
            executorService.execute(task1);
        } else if (monIsload.equals("3")) {
            getListHttp3(nextPage);
        } else if (monIsload.equals("4")) {
            // Local-search paging reloads the order by orderid through task12.
            currentPage = nextPage;
            executorService.execute(task12);
        }
    }

    /**
     * Rebuilds listTemp from the stored rows for orderid. Here list names the query result, not
     * the field of shown rows.
     */
    private void FromDataBasetoItem2() {
        if (geenDao_orderUtils != null) {
            // Runs on task1's pool thread, after the insert it follows.
            List<GeenDao_Order> list = geenDao_orderUtils.queryMeiziByQueryBuilder(Long.parseLong(orderid));
            if (list != null) {
                setDataToList((ArrayList<GeenDao_Order>) list);
            }
        }
    }

    /**
     * Marks the tapped row as read on this device only and redraws the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The list view's positions run one ahead of list: position 3 is list row 2.
        currentPos = position - 1;
        // Only an unread row ("0") changes, and nothing is sent to the server here.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the menu for the pressed row. Whatever the row's state, the menu ends up with the
     * single entry 打印货品清单.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentPos = position - 1;
        listselect.clear();
        if (!list.get(currentPos).getState().equals("缺货")
                && !list.get(currentPos).getState().equals("作废")) {
            listselect.clear();
        }
        // A new entry is built each time, so the menu never holds stale entries.
        entity_sign = new Entity_Sign();
        entity_sign.setName("打印货品清单");
        listselect.add(entity_sign);
        dialog_list.dialogInit(listselect);
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * Starts a search from the toolbar. An empty keyword reloads page 1 of the order without
     * changing monIsload; any other keyword switches to mode 3 and a server keyword search.
     */
    public void getSearchHttp(String kw) {//搜索订单
        kwStr = kw;
        // Both branches show a loading dialog, which code 200 or httpBackInfo3 later dismisses.
        if (Utils.isEmpty(kw)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp(1);
        } else {
            // Mode 3 makes onLoadMore and refresh repeat the keyword search.
            monIsload = "3";
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp3(1);
        }
    }

    /**
     * Local search. For example, going from "ab" to "abc" runs the query, while going from "abc"
     * back to "ab" only records the keyword.
     */
    public void getSearchmko(String kw) {//本地模糊搜索，关键字变短时只记录不查询
        // Only a keyword longer than the stored non-empty one, or a first keyword, triggers a
        // query.
        if (!Utils.isEmpty(kwStr) && kwStr.length() >= kw.length()) {
            kwStr = kw;
        } else {
            kwStr = kw;
            // Mode 4 resets paging to page 1 for the local results.
            monIsload = "4";
            nextPage = 1;
            currentPage = 1;
            // search_orderdata runs on the calling thread, and its page-1 result is converted and
            // shown at once.
            setDataToList(geenDao_orderUtils.search_orderdata(kwStr, nextPage, ""));
            getSqlFroData2();
        }
    }

    /**
     * Runs once from otherInit.
     */
    private Runnable task14 = new Runnable() {//读取库存相关的时间记录
        @Override
        public void run() {
            // Both ids come from string resources parsed as longs. A missing record leaves its
            // field null.
            geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucunshuoming)));
        }
    };

    /**
     * Writes list6, then checks the row at currentPos against the cached 库存变动 for its order and
     * sends a 缺货 summary through saveQueHuoChuFa.
     */
    private Runnable saveKuCuntask = new Runnable() {
        @Override
        public void run() {
            // An empty list6 skips the insert, but the check below still runs on whatever is
            // already cached.
            if (list6.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(list6);
            }
            // The outer this.list is the shown rows, and the local list holds the cached records
            // for that row's order.
            List<GeenDao_KuCunBianDong> list = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(Fragment_CangGuan_CPCK_See.this.list.get(currentPos).getId());
            if (list != null && list.size() != 0) {
                ArrayList<Entity_Work.Entity_Product> product = Fragment_CangGuan_CPCK_See.this.list.get(currentPos).getDetail();
                ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list1 = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
                Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < product.size(); j++) {
                        // Each cached record is matched to order lines by product id, compared as
                        // strings.
                        if (String.valueOf(list.get(i).getProductid()).equals(product.get(j).getProductid())) {
                            Entity_Sign entity_sign = getAllCount(list.get(i));
                            String count = product.get(j).getOrdercount();
                            // Ordered count plus the record's column total. For example, 10
                            // ordered with a total of -6 gives 4; with a total of 0 it gives 10.
                            float allCount = Float.parseFloat(count) + Float.parseFloat(entity_sign.getContext1());
                            if (allCount != 0) {
                                Entity_Work.Entity_Info_QuHuo_Detail info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                info_quHuo_detail.setProductid(product.get(j).getProductid());
                                info_quHuo_detail.setQhcount(Utils.getPoint2Num(allCount + ""));
                                // qhtype "1" when the total added nothing, for example 10 stays
                                // 10; "2" otherwise.
                                if (allCount == Float.parseFloat(count)) {
                                    info_quHuo_detail.setQhtype("1");
                                } else {
                                    info_quHuo_detail.setQhtype("2");
                                }
                                list1.add(info_quHuo_detail);
                            }
                        }
                    }
                }
                // Summary type: some but not all products listed gives "1", all products gives
                // "2", none gives "" and nothing is sent. For example, 2 of 3 products gives "1".
                if (list1.size() != 0 && list1.size() < product.size()) {
                    info_quHuo.setType("1");//半完成
                } else if (list1.size() != 0 && list1.size() == product.size()) {
                    info_quHuo.setType("2");//完成
                } else {
                    info_quHuo.setType("");//未完成
                }
                // Only a non-empty type is serialized and sent.
                if (!Utils.isEmpty(info_quHuo.getType())) {
                    info_quHuo.setDetail(list1);
                    String vc1 = gson.toJson(info_quHuo);
                    saveQueHuoChuFa(vc1);
                }
            }
        }
    };

    /**
     * Ignores a null Intent. Result codes: 1 replaces a row with the first Entity_Work parsed from
     * data's JSON data field; 2 removes a row; 3 reloads page 1; 5 replaces a row with the
     * serializable extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any caller that returns these result codes reaches the
        // same cases.
        if (data != null) {
            switch (resultCode) {
                case 1://修改
                    // pos is the string position sent when the screen was opened. It must parse to
                    // an index within list.
                    int pos1 = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject job = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        // An empty array leaves the row unchanged.
                        ArrayList<Entity_Work> listd = gson.fromJson(job.getString("data"), type);
                        if (listd.size() > 0) {
                            Entity_Work entity = listd.get(0);
                            list.set(pos1, entity);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://删除
                    int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                    // Removing a row shifts later rows down, so a stored currentPos may now point
                    // at a different row.
                    list.remove(pos2);
                    adapter.notifyDataSetChanged();
                    // When the last row is removed, the spinner shows and page 1 is fetched again.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {

                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }

                        });

                        getListHttp(1);
                    }

                    // Rechecks whether the shorter list still needs the load-more footer.
                    checkHeight();
                    break;
                // Reloads page 1 from the server with the spinner showing.
                case 3:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                    break;
                // The returned row replaces the one at pos as it is, without conversion.
                case 5:
                    int pos3 = Integer.parseInt(data.getStringExtra("pos"));
                    Entity_Work entitytemp = (Entity_Work) data.getSerializableExtra("data");
                    list.set(pos3, entitytemp);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Drops queued messages and clears ispay before teardown, so any message a still-running pool
     * task posts later is ignored by handlerMessage.
     */
    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also read by getKuCunShuoMing3 and its callbacks before they post.
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            // Ends xhu's requests after the fragment itself is torn down.
            xhu.httpFinish();
        }

    }

    /**
     * Lets httpKuCun3Info process replies again once the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        isStop = true;
    }

    /**
     * Closes any loading dialog when the fragment stops. httpKuCun3Info ignores replies while
     * isStop is false.
     */
    @Override
    public void onStop() {
        super.onStop();
        DialogFactory.dialogDismiss(getContext(), dialog);
        // Only httpKuCun3Info reads this flag.
        isStop = false;
    }

    /**
     * Turns each stored or fetched GeenDao_Order into a new Entity_Work and appends it to
     * listTemp. Callers then copy listTemp into list or swap one row.
     */
    private void setDataToList(ArrayList<GeenDao_Order> listdata) {
        ArrayList<Entity_Info_Detail> list = new ArrayList<>();
        // Cleared on every call, so listTemp only ever holds the latest batch.
        listTemp.clear();
        if (currentPage == 1) {
            list.clear();
        }
        if (listdata != null && listdata.size() != 0) {
            // A non-empty batch clears jiazai. Case 26 sends jiazai to getkucun3 only when it is
            // non-empty.
            jiazai = "";
            for (int i = 0; i < listdata.size(); i++) {
                GeenDao_Order model = listdata.get(i);
                Entity_Work entity = new Entity_Work();
                entity.setState(model.getState());
                entity.setName(model.getName());
                // detail_array JSON is used when present; otherwise the detail list is serialized
                // with gson.
                if (!Utils.isEmpty(model.getDetail_array())) {
                    entity.setJinrifine(model.getDetail_array());
                } else {
                    entity.setJinrifine(gson.toJson(model.getDetail()));
                }

                // For example, hasread "12,34" with myid "34" gives "1"; an empty hasread gives
                // "0".
                String ifhasread = "0";
                if (!Utils.isEmpty(model.getHasread())) {
                    // Splits hasread on commas and stops at the first match.
                    String[] hasreadlist = Utils.strToArray(model.getHasread(), ",");
                    for (int s = 0; s < hasreadlist.length; s++) {
                        if (hasreadlist[s].equals(myid)) {
                            ifhasread = "1";
                            break;
                        }
                    }

                }

                //是否查看
                if (ifhasread.equals("1")) {
                    entity.setIfhasread("1");
                } else {
                    entity.setIfhasread("0");
                }
                entity.setId(model.getId() + "");
                entity.setYname(model.getYname());      //职业员的名称
                entity.setYwyid(model.getYwyid());
                entity.setRealcount(model.getReplycount());
                entity.setUpdatetime(model.getUpdatetime());
                entity.setAgencyprice(model.getAgencyprice());
                entity.setPayprice(model.getPayprice());
                // Labels the row from src; every row in a batch gets the same label.
                if (src.equals("cangguanrukuorder")) {
                    entity.setFtype("入库单");
                } else {
                    entity.setFtype("出库单");
                }
                entity.setQianfei(model.getQianfei());
                entity.setEditversion_customer(model.getEditversion_customer());
                entity.setCreateusername(model.getCreatename());
                entity.setYdk(model.getYdk());
                entity.setYfzhifutype(model.getPaytype());

                entity.setAllmoney(model.getAllmoney());
                entity.setSendtype1(model.getSendtype1());
                entity.setSendtype2(model.getSendtype2());
                entity.setCreatedate(model.getCreatedate());
                entity.setHeadimg(model.getHeadimg());
                entity.setHasread(model.getHasread());
                entity.setStateint(model.getStateint());
                entity.setHasreadstr("");
                entity.setNum(model.getNum()); //品种/行数
                entity.setZdata(model.getZdata());  //产品型号，规格，数量字符串
                entity.setMol_money(model.getMol_money());
                entity.setBak(model.getBak());
                entity.setCustomerid(model.getCustomerid());
                entity.setDetail_order(model.getDetail_order());
                entity.setCheckjian(model.getCheckjian());//是否检验
                entity.setMoney_chajia(model.getMoney_chajia());//差价
                entity.setMoney_fanli(model.getMoney_fanli());//返利
                entity.setPayprice(model.getPayprice());//已付款
                entity.setMoney_tifu(model.getMoney_tifu());//欠返利款
                entity.setRepairusername(model.getRepairusername());//克旦负责人
                entity.setRepairdate(model.getRepairdate());
                entity.setSenddate(model.getSenddate());
                entity.setFahuouname(model.getFahuousername());


                //状态为0或2时需要统计缺货情况
                if (model.getStateint().equals("0") || model.getStateint().equals("2")) {
                    //小期货
                    if (!Utils.isEmpty(model.getXiaoqiarray()) && !model.getXiaoqiarray().equals("[]")) {
                        // For states "0" and "2", a non-empty xiaoqiarray that is not "[]" takes
                        // precedence over product_detail_ku.
                        entity.setProductids(model.getProductids());
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        // Parsed from JSON into new objects, and then also stored as
                        // product_detail_ku.
                        ArrayList<Entity_Work.Entity_Product> listtemp = gson.fromJson(model.getXiaoqiarray(), type);
                        entity.setProduct_detail_ku(listtemp);
                        boolean ifduanque = false;
                        for (int j = 0; j < listtemp.size(); j++) {
                            for (int s = 0; s < listtemp.get(j).getDetail().size(); s++) {
                                // Copies countstr to xcount, columnid to library and count to
                                // dcount, and copies the product's count and units down to each
                                // detail line.
                                listtemp.get(j).getDetail().get(s).setXcount(listtemp.get(j).getDetail().get(s).getCountstr());
                                listtemp.get(j).getDetail().get(s).setLibrary(listtemp.get(j).getDetail().get(s).getColumnid());
                                listtemp.get(j).getDetail().get(s).setDcount(listtemp.get(j).getDetail().get(s).getCount());
                                listtemp.get(j).getDetail().get(s).setProductcount(listtemp.get(j).getProductcount());
                                listtemp.get(j).getDetail().get(s).setUnit1(listtemp.get(j).getUnit1());
                                listtemp.get(j).getDetail().get(s).setUnit4(listtemp.get(j).getUnit4());
                                // startdate must be non-null on every line. One line marked 缺货
                                // makes the row duanque "2"; otherwise it is "1".
                                if (listtemp.get(j).getDetail().get(s).getStartdate().equals("缺货"))
                                    ifduanque = true;
                            }
                        }
                        entity.setDetail(listtemp);
                        entity.setPickupuserid("");

                        entity.setQingdan("0");

                        // "2" when any line is 缺货, otherwise "1".
                        if (ifduanque) {
                            entity.setDuanque("2");
                        } else {
                            entity.setDuanque("1");
                        }
                    } else {
                        // Without xiaoqiarray, the cached product_detail_ku list is modified in
                        // place and reused as the detail.
                        if (model.getProduct_detail_ku() != null && model.getProduct_detail_ku().size() != 0) {
                            ArrayList<Entity_Work.Entity_Product> arrayList = model.getProduct_detail_ku();
                            entity.setProduct_detail_ku(model.getProduct_detail_ku());
                            entity.setProductids(model.getProductids());
                            boolean ifduanque = false;
                            if (arrayList != null && arrayList.size() != 0) {
                                for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                    arrayList.get(i1).setName(arrayList.get(i1).getProductname());
                                    arrayList.get(i1).setOrdercount(arrayList.get(i1).getOrdercount());
                                    for (int i2 = 0; i2 < arrayList.get(i1).getDetail().size(); i2++) {
                                        if (arrayList.get(i1).getDetail().get(i2).getStartdate().equals("缺货"))
                                            ifduanque = true;
                                        arrayList.get(i1).getDetail().get(i2).setDcount(arrayList.get(i1).getDetail().get(i2).getCount());
                                        arrayList.get(i1).getDetail().get(i2).setXcount(arrayList.get(i1).getDetail().get(i2).getCountstr());
                                        arrayList.get(i1).getDetail().get(i2).setProductcount(arrayList.get(i1).getProductcount());
                                        arrayList.get(i1).getDetail().get(i2).setLibrary(arrayList.get(i1).getDetail().get(i2).getColumnid());
                                        arrayList.get(i1).getDetail().get(i2).setUnit1(arrayList.get(i1).getUnit1());
                                        arrayList.get(i1).getDetail().get(i2).setUnit4(arrayList.get(i1).getUnit4());
                                    }
                                }
                            }

                            entity.setDetail(arrayList);
                            entity.setPickupuserid("");
                            entity.setQingdan("0");
                            if (ifduanque) {
                                entity.setDuanque("2");
                            } else {
                                entity.setDuanque("1");
                            }


                        } else {
                            // With neither source, the row has no stock detail and qingdan "1".
                            entity.setProduct_detail_ku(null);
                            entity.setQingdan("1");
                        }
                    }


                } else {
                    // Other states get their detail without the 缺货 check, and duanque is left
                    // unset.
                    entity.setProductids(model.getProductids());
                    // Here "[]" is not excluded; it parses to an empty detail list.
                    if (!Utils.isEmpty(model.getXiaoqiarray())) {
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> listtemp = gson.fromJson(model.getXiaoqiarray(), type);
                        for (int j = 0; j < listtemp.size(); j++) {
                            for (int s = 0; s < listtemp.get(j).getDetail().size(); s++) {
                                listtemp.get(j).getDetail().get(s).setXcount(listtemp.get(j).getDetail().get(s).getCountstr());
                            }
                        }
                        entity.setDetail(listtemp);
                    } else {
                        ArrayList<Entity_Work.Entity_Product> arrayList = model.getProduct_detail_ku();
                        if (arrayList != null && arrayList.size() != 0) {
                            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                arrayList.get(i1).setName(arrayList.get(i1).getProductname());
                                arrayList.get(i1).setOrdercount(arrayList.get(i1).getOrdercount());
                                for (int i2 = 0; i2 < arrayList.get(i1).getDetail().size(); i2++) {
                                    arrayList.get(i1).getDetail().get(i2).setDcount(arrayList.get(i1).getDetail().get(i2).getCount());
                                    arrayList.get(i1).getDetail().get(i2).setXcount(arrayList.get(i1).getDetail().get(i2).getCountstr());
                                    arrayList.get(i1).getDetail().get(i2).setProductcount(arrayList.get(i1).getProductcount());
                                    arrayList.get(i1).getDetail().get(i2).setLibrary(arrayList.get(i1).getDetail().get(i2).getColumnid());
                                    arrayList.get(i1).getDetail().get(i2).setUnit1(arrayList.get(i1).getUnit1());
                                    arrayList.get(i1).getDetail().get(i2).setUnit4(arrayList.get(i1).getUnit4());
                                }
                            }
                        }
                        entity.setDetail(arrayList);
                    }
                    // Every row outside states "0" and "2" gets qingdan "0".
                    entity.setQingdan("0");
                }

                // reply_array JSON takes precedence over the stored reply list.
                if (!Utils.isEmpty(model.getReply_array())) {
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    entity.setReplylist((ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(model.getReply_array(), type));
                } else {
                    entity.setReplylist(model.getReplylist());
                }

                Entity_Info_Detail entity_info_detail = null;
                Type typeBase = new TypeToken<Entity_Info_Detail>() {
                }.getType();
                Gson gson = new Gson();
                // detail_order is parsed into Entity_Info_Detail. A null or empty detail_order
                // gives null, and the block below is then skipped.
                entity_info_detail = gson.fromJson(model.getDetail_order(), typeBase);

                // sendtype1 must be non-null whenever detail_order parses.
                if (entity_info_detail != null) {
                    // sendtype1 "3" copies the pickup contact details; any other value copies
                    // storecheckdate instead.
                    if (model.getSendtype1().equals("3")) {

                        if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                            entity.setTakephone(entity_info_detail.getTakephone());//自提人手机号
                        }
                        if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                            entity.setTakeuser(entity_info_detail.getTakeuser());//自提人姓名
                        }
                    } else {
                        if (!Utils.isEmpty(entity_info_detail.getStorecheckdate())) {
                            entity.setStorecheckdate(entity_info_detail.getStorecheckdate());
                        }
                    }
                }
                // Each order adds exactly one row, in the order of listdata.
                listTemp.add(entity);
            }
        }
    }

    /**
     * 将对象的所有字段（包括父类的）转为以小写字段名为键的Map
     */
    private static Map<String, Object> objToMap(Object object) {
        // Values are stored as strings, and null fields are left out, so map.get on such a key
        // returns null. Subclass fields are read first, so a superclass field with the same
        // lowercased name overwrites the subclass value.
        Map<String, Object> objectMap = new HashMap<>();
        Field[] fields = Fragment_CangGuan_CPCK_See.getAllFields(object);
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName().toLowerCase();
            // The original accessible flag is saved so it can be restored after the read.
            boolean accessFlag = fields[i].isAccessible();
            try {
                // 修改访问控制权限
                fields[i].setAccessible(true);
                // 获取字段值
                Object o = fields[i].get(object);
                // Only non-null values get a key.
                if (o != null) {
                    objectMap.put(varName, o.toString());
                }
                // 恢复访问控制权限
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                // A field that cannot be read is printed and left out of the map.
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return objectMap;
    }

    /**
     * Walks from the runtime class up to Object and collects every level's declared fields,
     * including private and static ones, with subclass fields first.
     */
    public static Field[] getAllFields(Object obj) {
        Class<?> clazz = obj.getClass();
        List<Field> fieldList = new ArrayList<>();
        // The loop ends after Object, whose superclass is null.
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Adds up l1..l72 of a 库存变动 record into context1 and lists its non-zero columns as
     * column_value pairs in context2; ftype gets the record's id. For example, l3 "-4" and l7 "-2"
     * give context1 "-6.0" and context2 "3_-4,7_-2".
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong model) {
        Entity_Sign entity = new Entity_Sign();
        // A null record returns an Entity_Sign with nothing set, which checkTask6 reads as no
        // stock columns.
        if (model != null) {
            Map<String, Object> map = objToMap(model);

            float count = 0;
            String context1 = "";
            for (int i = 1; i < 73; i++) {
                String temp = map.get("l" + i).toString();
                // A column must hold a number string, and zero columns are skipped.
                if (Float.parseFloat(temp) != 0) {
                    count += Float.parseFloat(temp);
                    context1 += i + "_" + temp + ",";
                }

            }
            entity.setContext1(count + "");
            // Strips the final comma; with no non-zero columns, context2 is an empty string.
            entity.setContext2(!Utils.isEmpty(context1) ? context1.substring(0, context1.length() - 1) : context1);
            // The id field must be set, since toString is called on it.
            entity.setFtype(map.get("id").toString());

        }

        return entity;

    }

    /**
     * Lists every non-zero column of the record as the product id, the xiahuaxian string, the
     * column number and the douhao string, then drops the final douhao. It needs an attached
     * context to read those strings.
     */
    private Entity_Sign getline(GeenDao_KuCunBianDong model) {
        Entity_Sign entity = new Entity_Sign();

        Map<String, Object> map = objToMap(model);
        String context1 = "";
        for (int i = 1; i < 73; i++) {
            String temp = map.get("l" + i).toString();
            if (Float.parseFloat(temp) != 0) {
                // One entry per non-zero column; the column values themselves are not included.
                context1 += model.getProductid() + getContext().getString(R.string.xiahuaxian) + i + getContext().getString(R.string.douhao);
            }

        }

        // Trims by the length of douhao, so a separator longer than one character is removed in
        // full.
        entity.setContext2(!Utils.isEmpty(context1) ? context1.substring(0, context1.length() - getContext().getString(R.string.douhao).length()) : context1);


        return entity;

    }

    //加载数据
    private void getSqlFroData2() {
        // Page 1 clears list, then the latest batch in listTemp is appended, the spinner stops and
        // the adapter is refreshed.
        if (currentPage == 1) {
            list.clear();
        }
        if (listTemp == null || listTemp.size() == 0) {

            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();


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
     * Requests the company's 库存变动 changes since the stored time, or "0" for a full load. type_dj,
     * state_dj, churukutype and ischeck are sent with fixed values.
     */
    private void getKuCun() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // A missing record and an empty time both give "0".
        if (geenDao_timekucunbiandong==null||Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())){
            params.addQueryStringParameter("updatetime", "0");
        }else {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        }
        // Code 202 routes the reply to httpKuCunInfo.
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A reply with more than 200 rows makes the parent reload on page 1 and saves nothing here. A
     * smaller reply stamps the time record and lets task4 store list4. For example, 250 rows go to
     * the parent and 150 go to task4.
     */
    private void httpKuCunInfo(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {//说明没有成功
                return;
            }
            JSONObject obj = jsonObject.getJSONObject("data");
            String total = obj.getString("count");
            // list4 is refilled in both cases but stored only in the 200-or-fewer case.
            list4.clear();
            Type type=new TypeToken<List<GeenDao_KuCunBianDong>>(){}.getType();
            String json=obj.getString("detail");
            ArrayList<GeenDao_KuCunBianDong> temp=gson.fromJson(json, type);
            list4.addAll(temp);
            // count must be an integer string; a JSONException from the parsing above is printed
            // and dropped.
            if(Integer.parseInt(total)>200){
                if(currentPage == 1&&fragment_cangGuan!=null){
                    fragment_cangGuan.setDataHttp3();
                }
            }else {
                // The record is created when missing, with the kucun resource id and the endpoint
                // name.
                if (geenDao_timekucunbiandong!=null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }else {
                    geenDao_timekucunbiandong=new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                // task4 runs after the record is stamped, so it saves the fresh comid and
                // now_time.
                executorService.execute(task4);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The same request as getKuCun for 库存说明, with the reply routed as code 203.
     */
    private void getKuCunShuoMing() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunshuoming==null||Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())){
            params.addQueryStringParameter("updatetime", "0");
        }else {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_3("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Librarydetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * With more than 200 rows, the rows are still cached through task9 without advancing the time
     * record, and the parent reloads on page 1. With 200 or fewer, task5 saves the rows, advances
     * the time record and posts 29.
     */
    private void httpKuCunShuoMingInfo(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {//说明没有成功
                return;
            }
            JSONObject obj = jsonObject.getJSONObject("data");
            String total = obj.getString("count");
            list5.clear();
            Type type=new TypeToken<List<GeenDao_KuCunShuoMing>>(){}.getType();
            String json=obj.getString("detail");
            ArrayList<GeenDao_KuCunShuoMing> temp=gson.fromJson(json, type);
            list5.addAll(temp);
            // For example, 300 rows take this branch and 120 rows take the other.
            if(Integer.parseInt(total)>200){
                if(currentPage == 1&&fragment_cangGuan!=null){
                    fragment_cangGuan.setDataHttp4();
                }
                // task9 writes list5 but does not touch the time record.
                executorService.execute(task9);
            }else {
                // Unlike httpKuCunInfo, an existing record keeps its jiekou value here.
                if (geenDao_timekucunshuoming == null) {
                    geenDao_timekucunshuoming=new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                // task5 posts 29 once it has saved.
                executorService.execute(task5);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Routes every message code. Nothing runs once ispay is false. Codes 27–33, 204 and 205 also
     * need isflag, so a cancelled dialog stops the stock-check chain.
     */
    @Override
    public void handlerMessage(Message msg) {
        // Set false in onDestroy, so late messages from pool tasks are ignored.
        if(ispay) {
            switch (msg.what) {
                // A batch in listTemp is ready to append and show.
                case 23:
                    getSqlFroData();
                    break;
                // From task10: shows the replaced list with a new adapter and turns off load-more.
                case 25:
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    // This adapter gets no CangGuanHuoPinXiangQing callbacks and no count
                    // listener, unlike the one adapterInit builds.
                    adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", "5001");
                    listView.setAdapter(adapter);
                    listView.setOnCanLoadMore(false);
                    break;
                // After task1 finishes: shows the rows, and on page 1 starts the stock requests.
                case 26:
                    // Reset so replies from the stock requests below are handled.
                    isflag = true;
                    getSqlFroData2();
                    if (currentPage == 1) {
                        if(!Utils.isEmpty(jiazai)) {
                            // drop the trailing separator
                            jiazai = jiazai.substring(0, jiazai.length() - 1);
                            getkucun3(jiazai);
                        }
                        // Both company-wide requests run only for page 1, after the optional
                        // per-order request.
                        getKuCun();
                        getKuCunShuoMing();
                    }
                    break;
                // obj is a product/column list built by getpid_lie, sent on to the 库存说明 request.
                case 27:
                    if (isflag) {
                        shoumingtype=0;
                        getKuCunShuoMing(msg.obj.toString());
                    }
                    break;
                // After task7 saves the 库存说明, the row's location details are filled in from the
                // cache.
                case 28:
                    if (isflag) {
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        getHuoPinXiangQing();
                    }
                    break;
                // Refreshes the rows and stops the spinner after a save.
                case 29:
                    if (isflag) {
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                // task12's local reload is appended and shown.
                case 30:
                    getSqlFroData2();
                    break;
                // obj is the stateMsg from checkTask13: "" finishes the row, "2" fetches the
                // order's 库存变动, and "3" fetches 库存说明 for the order's columns.
                case 31:
                    if (isflag) {
                        String id = msg.obj.toString();
                        // An empty state means the stock check is complete and the row can show
                        // its list.
                        if(Utils.isEmpty(id)){
                            list.get(currentPos).setQingdan("0");
                            adapter.notifyDataSetChanged();
                            DialogFactory.dialogDismiss(getActivity(), dialog);
                        }else if(!Utils.isEmpty(id)&&id.equals("2")){
                            // Starts the second round with the row's order id as tyids.
                            getKuCun2(list.get(currentPos).getId());
                        }else if(!Utils.isEmpty(id)&&id.equals("3")){
                            // Reads the cached records for the row's order and sends their columns
                            // through getpid_lie.
                            List<GeenDao_KuCunBianDong> temp = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
                            shoumingtype=0;
                            getKuCunShuoMing(getpid_lie(temp));
                        }
                    }
                    break;
                // obj is the request detail, and the Bundle carries the product list under "data".
                case 32:
                    if (isflag) {
                        getKuCunShuoMing3(msg.obj.toString(), (ArrayList<Entity_Work.Entity_Product>)msg.getData().getSerializable("data"));
                    }
                    break;
                // After the 库存说明 for many products are matched, the parent also reloads.
                case 33:
                    if (isflag) {
                        if(fragment_cangGuan!=null) {
                            fragment_cangGuan.setDataHttp4();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // The time record has been reread, so the server reload can start.
                case 34:
                    getListHttp(1);
                    break;
                case 35://无缺货可补产品
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    DialogFactory.showDialog(getContext(), "无缺货可补产品");
                    break;
                // Asks whether to restock. Only ok opens the restock screen for the row at
                // currentPos, started by the host activity with request code 2.
                case 36://有缺货可补产品
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    final Dialog_Center center = new Dialog_Center(getContext(), "有缺货可补产品,是否缺货补货？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void cancel() {

                        }
                        @Override
                        public void ok() {
                            // Opens the restock screen with the row and its position.
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Product_Have_BuHuo.class);
                            intent.putExtra("src", "cangguan");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            intent.putExtra("data", (Serializable)list.get(currentPos));
                            ((Activity) getContext()).startActivityForResult(intent, 2);
                        }
                    });
                    break;
                // Codes 202–209 carry xhu reply text in obj, each with its own parser.
                case 202:
                    httpKuCunInfo(msg.obj.toString());
                    break;
                case 203:
                    httpKuCunShuoMingInfo(msg.obj.toString());
                    break;
                case 204:
                    if (isflag) {
                        httpKuCun2Info(msg.obj.toString());
                    }
                    break;
                case 205:
                    if (isflag) {
                        httpKuCunShuoMing2Info(msg.obj.toString());
                    }
                    break;
                case 206:
                    errorOrderHttpBack(msg.obj.toString());
                    break;
                case 207:
                    fukucunBackInfo(msg.obj.toString());
                    break;
                case 208:
                    httpBackInfo3(msg.obj.toString());
                    break;
                case 209:
                    httpKuCun3Info(msg.obj.toString());
                    break;
                // Network failure from any request path.
                case 404://联网失败
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // Load-more is turned back on so the user can retry by scrolling.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // An order reply: the dialog closes before parsing.
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Joins getline's output for each record with douhao and drops the final separator. For
     * example, with S for xiahuaxian and D for douhao, product 5 in columns 3 and 7 plus product 9
     * in column 1 gives 5S3D5S7D9S1. Null or empty input returns "".
     */
    private String getpid_lie(List<GeenDao_KuCunBianDong>temp){
        String pid_lie = "";
        if(temp!=null&&temp.size()!=0){
            for (GeenDao_KuCunBianDong wc:temp) {
                pid_lie = pid_lie + getline(wc).getContext2()+getContext().getString(R.string.douhao);
            }
        }
        // Only a non-empty result is trimmed.
        if(!Utils.isEmpty(pid_lie)) {
            pid_lie = pid_lie.substring(0, pid_lie.length()-getContext().getString(R.string.douhao).length() );
        }
        return pid_lie;
    }

    /**
     * For the row at currentPos, rebuilds each ordered product's detail from the cached 库存变动 and
     * 库存说明. Non-zero columns become located lines, and a shortfall or excess becomes an extra 缺货
     * line. It then sets the row's duanque and pickupuserid, sends the 缺货 summary, and posts 31
     * with stateMsg or 27 with the column list.
     */
    private void checkTask13() {
       // 订单中需要的产品
        ArrayList<Entity_Work.Entity_Product> list11 = new ArrayList<Entity_Work.Entity_Product>();
        // The ordered products of the row; null or empty leads to duanque "5" below.
        ArrayList<Entity_Work.Entity_Product> list12 = this.list.get(
                currentPos).getDetailThem();
        if (task13type == 0) {
            if (list12 != null && list12.size() != 0) {
                // Records for this order restricted to the row's productids.
                ArrayList<GeenDao_KuCunBianDong> list14 =
                (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(list.get(currentPos).getId(), list.get(currentPos).getProductids());
                // stateMsg：发送给界面的状态，stateMsg1：领料人，格式xxx_1,xxx_2
                String stateMsg = "", stateMsg1 = "";
                // 库存变动条数与产品数不一致时按半库存处理
                if (list12.size() != list14.size()) {
                    // The per-product build is skipped, so list11 stays empty, the row's detail is
                    // cleared below, and code 31 with "2" fetches the 库存变动 again.
                    stateMsg = "2";
                }
                else {
                    // One new product entry per ordered product, in the order's sequence.
                    for (int i = 0; i < list12.size(); i++) {
                        Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                        entity_product.setOrderid(list.get(currentPos).getId());
                        entity_product
                                .setProductname(Utils.isEmpty(list12.get(i).getProductname()) ? list12
                                        .get(i).getName() : list12.get(i)
                                        .getProductname());
                        entity_product.setProductid(list12.get(i)
                                .getProductid());
                        entity_product.setGuige(list12.get(i).getGuige());
                        entity_product.setUnit1(list12.get(i).getUnit1());
                        entity_product.setUnit4(list12.get(i).getUnit4());
                        entity_product.setProductcount(list12.get(i)
                                .getProductcount());
                        entity_product.setOrdercount(list12.get(i)
                                .getOrdercount());
                        // If no record matches the product, index stays 0 and the first record is
                        // used.
                        int index = 0;
                        // 下面找到对应该列表的产品产品的拉货说明列表的详情里的下标
                        for (int j = 0; j < list14.size(); j++) {
                            if ((list14.get(j).getProductid() + "")
                                    .equals(list12.get(i).getProductid() + "")) {
                                index = j;
                                break;
                            }
                        }
                        // context2 lists the record's non-zero columns as column_value pairs, and
                        // ftype gives its id.
                        Entity_Sign mSign = getAllCount(list14.get(index));
                        String num1 = mSign.getContext2();
                        // 下面获取这个订单的所有库存中的领料人
                        if (!Utils.isEmpty(mSign.getFtype())) {
                            stateMsg1 = stateMsg1 + mSign.getFtype() + "_"
                                    + list12.get(i).getProductid() + ",";
                        }
                        // 下面将当前出库单详情设为缺货
                        if (Utils.isEmpty(num1)) {
                            ArrayList<Entity_Work.Entity_ProductInfo> list13 = new ArrayList<Entity_Work.Entity_ProductInfo>();
                            Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                            entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                            entity_ProductInfo.setLibrary("");
                            entity_ProductInfo.setLibraryid("");
                            entity_ProductInfo.setXcount(list12.get(i)
                                    .getOrdercount());
                            entity_ProductInfo.setCount(list12.get(i)
                                    .getCount());
                            entity_ProductInfo.setUnit1(list12.get(i)
                                    .getUnit1());
                            // The whole ordered amount is shown as one missing line.
                            entity_ProductInfo.setDuanque("2");
                            String temp = Utils.countToString(list12.get(i)
                                            .getOrdercount(), list12.get(i)
                                            .getProductcount(), list12.get(i).getUnit1(),
                                    list12.get(i).getUnit4(), "1");
                            entity_ProductInfo.setCountstr(temp);
                            entity_ProductInfo.setXcount(temp);
                            list13.add(entity_ProductInfo);
                            entity_product.setDetail(list13);
                        }
                        // 根据库存表分开处理，setdetail
                        else {
                            ArrayList<Entity_Work.Entity_ProductInfo> list13 = new ArrayList<Entity_Work.Entity_ProductInfo>();
                            // 下面split为单据详情的数组
                            String[] strings = Utils.strToArray(num1, ",");
                            // 已分配的库存数量
                            String count1 = "0";
                            // Each pair is a column number and a signed amount.
                            for (int k = 0; k < strings.length; k++) {
                                // 下面将单据详情的每个字段分割。
                                String[] strings2 = strings[k].split("_");
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                                List<GeenDao_KuCunShuoMing> listdb = null;
                                // A cached 库存说明 for this product and column gives the name and
                                // date. Without one, the line keeps the raw column and stateMsg
                                // becomes "3".
                                listdb = geenDao_kuCunShuoMingUtils
                                        .queryShuoMingByCidAndPid(list12.get(i)
                                                .getProductid(), strings2[0]);
                                // Only the first cached 库存说明 row is used.
                                if (listdb != null && listdb.size() != 0) {
                                    entity_ProductInfo.setLibrary(strings2[0]);
                                    entity_ProductInfo.setLibraryid(listdb
                                            .get(0).getLibraryid() + "");
                                    entity_ProductInfo.setLibraryname(listdb
                                            .get(0).getN1());
                                    entity_ProductInfo.setStartdate(listdb
                                            .get(0).getN2());
                                    entity_ProductInfo
                                            .setProductcount(list12.get(i)
                                                    .getProductcount());
                                    // Amounts are stored positive: "-4" becomes 4.
                                    entity_ProductInfo.setCount(Utils
                                            .getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    // count1 adds up the amount located across all columns.
                                    count1 = Utils.add(
                                            count1,
                                            Utils.getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    entity_ProductInfo.setDuanque("1");
                                    entity_ProductInfo.setUnit1(list12.get(i)
                                            .getUnit1());
                                    // Without a product count, the text is the amount plus unit1;
                                    // otherwise countToString formats it.
                                    if (Utils
                                            .isEmpty(list12.get(i)
                                                    .getProductcount())) {
                                        entity_ProductInfo
                                                .setCountstr(Utils
                                                        .getPoint2Num((Math.abs(Float
                                                                .parseFloat(strings2[1])) + ""))
                                                        + list12.get(i)
                                                        .getUnit1());
                                        entity_ProductInfo
                                                .setXcount(Utils
                                                        .getPoint2Num((Math.abs(Float
                                                                .parseFloat(strings2[1])) + ""))
                                                        + list12.get(i)
                                                        .getUnit1());
                                    } else {
                                        String temp = Utils.countToString(
                                                entity_ProductInfo.getCount(),
                                                list12.get(i)
                                                        .getProductcount(),
                                                list12.get(i).getUnit1(),
                                                list12.get(i).getUnit4(), "1");
                                        entity_ProductInfo
                                                .setCountstr(temp);
                                        entity_ProductInfo
                                                .setXcount(temp);
                                    }
                                    list13.add(entity_ProductInfo);
                                }
                                // 没有库存说明
                                else {
                                    // No 库存说明: the column number stands in for both library
                                    // fields.
                                    entity_ProductInfo.setLibrary(strings2[0]);
                                    entity_ProductInfo.setLibraryid(strings2[0]);
                                    entity_ProductInfo
                                            .setXcount(Utils
                                                    .getPoint2Num((Math.abs(Float
                                                            .parseFloat(strings2[1])) + "")) + "");
                                    entity_ProductInfo.setCount(Utils
                                            .getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")) + "");
                                    entity_ProductInfo.setUnit1(list12.get(i)
                                            .getUnit1());
                                    count1 = Utils.add(
                                            count1,
                                            Utils.getPoint2Num((Math.abs(Float
                                                    .parseFloat(strings2[1])) + "")));
                                    entity_ProductInfo.setDuanque("1");
                                    String temp = Utils.countToString(Utils
                                                    .getPoint2Num((Math.abs(Float
                                                            .parseFloat(strings2[1])) + "")),
                                            list12.get(i)
                                                    .getProductcount(), list12.get(i)
                                                    .getUnit1(), list12.get(i).getUnit4(),
                                            "1");
                                    entity_ProductInfo
                                            .setCountstr(temp);
                                    entity_ProductInfo
                                            .setXcount(temp);
                                    list13.add(entity_ProductInfo);
                                    // Code 31 with "3" then fetches 库存说明 for the order's columns.
                                    stateMsg = "3";
                                }
                            }
                            // 如果库存的量还不够订单的量，设为缺货
                            if (Integer.parseInt(count1) < Integer
                                    .parseInt(list12.get(i).getOrdercount())) {
                                // count1 and ordercount must be whole-number strings for parseInt.
                                // For example, 10 ordered and 6 located adds a 缺货 line of
                                // sub(10,6); 10 located adds nothing.
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();
                                entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                                entity_ProductInfo.setLibrary("");
                                entity_ProductInfo.setLibraryid("");
                                entity_ProductInfo
                                        .setXcount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo
                                        .setCount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo.setUnit1(list12.get(i)
                                        .getUnit1());
                                entity_ProductInfo.setDuanque("2");
                                String temp = Utils.countToString(Utils.sub(list12
                                                                .get(i).getOrdercount(),
                                                        count1),
                                        list12.get(i)
                                                .getProductcount(), list12.get(i)
                                                .getUnit1(), list12.get(i).getUnit4(),
                                        "1");
                                entity_ProductInfo
                                        .setCountstr(temp);
                                entity_ProductInfo
                                        .setXcount(temp);
                                list13.add(entity_ProductInfo);
                            } else if (Integer.parseInt(count1) > Integer
                                    .parseInt(list12.get(i).getOrdercount())) {
                                // Located more than ordered, for example 12 against 10: the extra
                                // line holds sub(10,12), and the row becomes "3".
                                Entity_Work.Entity_ProductInfo entity_ProductInfo = new Entity_Work.Entity_ProductInfo();

                                entity_ProductInfo.setStartdate("\u7f3a\u8d27");
                                entity_ProductInfo.setLibrary("");
                                entity_ProductInfo.setLibraryid("");
                                entity_ProductInfo.setDuanque("2");
                                entity_ProductInfo
                                        .setXcount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo
                                        .setCount(Utils.sub(
                                                list12.get(i).getOrdercount(),
                                                count1));
                                entity_ProductInfo.setUnit1(list12.get(i)
                                        .getUnit1());
                                String temp = Utils.countToString(Utils.sub(list12
                                                                .get(i).getOrdercount(),
                                                        count1),
                                        list12.get(i)
                                                .getProductcount(), list12.get(i)
                                                .getUnit1(), list12.get(i).getUnit4(),
                                        "1");
                                entity_ProductInfo
                                        .setCountstr(temp);
                                entity_ProductInfo
                                        .setXcount(temp);
                                list13.add(entity_ProductInfo);
                                // A row at "3" takes the occupied branch below.
                                list.get(currentPos).setDuanque("3");
                            }
                            // The product gets its located lines plus any 缺货 line.
                            entity_product.setDetail(list13);
                        }
                        list11.add(entity_product);
                    }
                }
                // 合并领料人，去掉末尾的逗号
                if (!Utils.isEmpty(stateMsg1)) {
                    // Drops the trailing comma from the id_productid list.
                    String staffs = stateMsg1.substring(0, stateMsg1.length() - 1);
                    list.get(currentPos).setPickupuserid(staffs);
                }

                // Unless the row is "3", it becomes "2" when any line is "2" and "1" otherwise;
                // with no lines, the value is left as it was.
                if (Utils.isEmpty(list.get(currentPos).getDuanque()) || !list.get(currentPos).getDuanque().equals("3")) {
                    for (int i = 0; i < list11.size(); i++) {
                        for (int j = 0; j < list11.get(i).getDetail().size(); j++) {
                            if (list11.get(i).getDetail().get(j)
                                    .getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            } else {
                                list.get(currentPos).setDuanque("1");
                            }
                        }
                        if (!Utils.isEmpty(list.get(currentPos)
                                .getDuanque())
                                && list.get(currentPos).getDuanque()
                                .equals("2")) {
                            list.get(currentPos).setDuanque("2");
                            break;
                        }
                    }
                    // The model is updated whether or not isflag is set.
                    list.get(currentPos).setDetail(list11);
                    // The summary and message are sent only while isflag is true.
                    if (isflag) {
                        // 统计缺货明细
                        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> qh1 = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
                        Entity_Work.Entity_Info_QuHuo qh = new Entity_Work.Entity_Info_QuHuo();
                        // Pairs each record with the rebuilt product of the same id.
                        for (int i = 0; i < list14.size(); i++) {
                            for (int j = 0; j < list11.size(); j++) {
                                if (String.valueOf(list14.get(i).getProductid()).equals(list11.get(j).getProductid())) {
                                    Entity_Sign sign = getAllCount(list14.get(i));
                                    String count12 = list11.get(j).getOrdercount();
                                    // Ordered count plus the record's column total. For example,
                                    // 10 and -6 give 4; a result of 0 is skipped.
                                    float count13 = Float.parseFloat(count12) + Float.parseFloat(sign.getContext1());
                                    if (count13 != 0) {
                                        Entity_Work.Entity_Info_QuHuo_Detail quhuodetail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                        quhuodetail.setProductid(list11.get(j).getProductid());
                                        quhuodetail.setQhcount(Utils.getPoint2Num(count13 + ""));
                                        // Here an unchanged total gives qhtype "2" and any other
                                        // total gives "1".
                                        if (count13 == Float.parseFloat(count12)) {
                                            quhuodetail.setQhtype("2");
                                        } else {
                                            quhuodetail.setQhtype("1");
                                        }
                                        qh1.add(quhuodetail);
                                    }
                                }
                            }
                        }
                        // Some products listed gives "1", all gives "2", none gives "" and nothing
                        // is sent.
                        if (qh1.size() != 0 && qh1.size() < list11.size()) {
                            qh.setType("1");
                        } else if (qh1.size() != 0 && qh1.size() == list11.size()) {
                            qh.setType("2");
                        } else {
                            qh.setType("");
                        }
                        if (!Utils.isEmpty(qh.getType())) {
                            qh.setDetail(qh1);
                            String hjson = gson.toJson(qh);
                            saveQueHuoChuFa(hjson);
                        }
                        // Code 31 carries stateMsg as obj.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 31;
                        message.obj = stateMsg;

                        handlerHolder.sendMessage(message);
                    }
                }
                // 已经占用
                else {
                    // Occupied case: the rebuilt detail is kept and the row's columns go to a 库存说明
                    // request.
                    list.get(currentPos).setDetail(list11);
                    if (isflag) {
                        // Uses every cached record of the order, not only the matched products.
                        String pids = getpid_lie(geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId()));
                        Message message = handlerHolder.obtainMessage();
                        message.what = 27;
                        message.obj = pids;
                        handlerHolder.sendMessage(message);
                    }
                }
            }
            // 订单没有产品明细
            else {
                // An order without ordered products is marked "5" and no message is sent.
                list.get(currentPos).setDuanque("5");
            }
        } else {
            // With a non-zero task13type, detail is cleared and code 31 with "2" refetches 库存变动,
            // but only while isflag is true.
            if (isflag) {
                list.get(currentPos).setDetail(list11);
                Message message = handlerHolder.obtainMessage();
                message.what = 31;
                message.obj = "2";
                handlerHolder.sendMessage(message);
            }

        }
    }

    /**
     * Requests the 库存变动 for the given order ids. The time record is reread first, so the latest
     * stored time is sent.
     */
    private void getKuCun2(String ids) {
        // dialog must already exist; a hidden one is replaced by a new loading dialog.
        if (!dialog.isShowing()) {
            dialog = DialogFactory.loadDialogBlack(getActivity(),
                    getString(R.string.isloading));
        }
        // Reread on the calling thread, overwriting the value loaded by task14.
        geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long
                .parseLong(getContext().getString(R.string.kucun)));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null
                && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        // tyids holds the order id or ids to check.
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        // Fixed ischeck and type_ids values for this per-order form; the reply goes to code 204.
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * More than 200 rows: detail_info goes both to list6, saved by saveKuCuntask, and raw to
     * setData with type "1", and the parent reloads. Otherwise the rows go to list4, the time
     * record is stamped and task6 rebuilds the row.
     */
    private void httpKuCun2Info(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A false state does nothing; the dialog stays until a later step or a cancel.
            if (jsonObject.getString("state").equals("false")) {

            } else {

                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                // Holds the reply's count.
                String updateTime = jsonObject2.getString("count");
                list4.clear();
                // For example, count 250 takes this branch and count 80 takes the other.
                if (Integer.parseInt(updateTime) > 200) {
                    ArrayList<Entity_Work.Entity_Product> list12 = this.list.get(
                            currentPos).getDetailThem();
                    JSONArray array = jsonObject2.getJSONArray("detail_info");
                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    // The same JSON is parsed twice: into list6 for storage and as a JSONArray for
                    // setData.
                    list6 = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(
                            jsonObject2.getString("detail_info"), type);
                    // Type "1" means the normal check, not the 复库存 path.
                    setData(array, list12, "1");
                    // Runs on the pool while setData continues on this thread, and both read
                    // currentPos.
                    executorService.execute(saveKuCuntask);
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp3();
                    }
                } else {
                    // The smaller reply uses detail, not detail_info.
                    String jsonStr = jsonObject2.getString("detail");
                    List<GeenDao_KuCunBianDong> list5 = null;
                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    list5 = (ArrayList<GeenDao_KuCunBianDong>) gson
                            .fromJson(jsonStr, type);
                    list4.addAll(list5);
                    // The record is created when missing, before task6 saves it.
                    if (geenDao_timekucunbiandong != null) {
                        geenDao_timekucunbiandong
                                .setJiekou("GetCacheInfo_Product_Detail");
                    } else {
                        geenDao_timekucunbiandong = new GeenDao_Time();
                       geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                        geenDao_timekucunbiandong
                                .setJiekou("GetCacheInfo_Product_Detail");
                    }
                    geenDao_timekucunbiandong.setComid(UserData
                            .CompanyId(getContext()));
                    geenDao_timekucunbiandong.setNow_time(Utils
                            .getCurrentTime());
                    // checkTask6 stores list4 and then rebuilds the row.
                    executorService.execute(task6);
                }
            }
        } catch (JSONException e) {

            System.out.println(e.toString());
        }
    }

    /**必要的数据处理*/
    private void checkTask6() {
        // Stores list4 and moves the record forward before the per-product queries below, because
        // those queries read the records just saved.
        if (list4.size() != 0) {
            geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
            if (geenDao_timekucunbiandong != null) {
                geenDao_timekucunbiandong.setTime_update("" + list4.get(list4.size() - 1).getUpdatetime());
            }
        }
        if (geenDao_timekucunbiandong != null) {
            dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
        }
        // The rebuilt products, which replace the row's detail at the end.
        ArrayList<Entity_Work.Entity_Product> detail = new ArrayList<>();
        ArrayList<Entity_Work.Entity_Product> detailThem = new ArrayList<>();
        detailThem = list.get(currentPos).getDetailThem();
        String indexP = "";

        if (detailThem != null && detailThem.size() != 0) {
            for (int i = 0; i < detailThem.size(); i++) {
                Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
                product.setOrderid(list.get(currentPos).getId());
                product.setProductname(Utils.isEmpty(detailThem.get(i).getProductname()) ? detailThem.get(i).getName() : detailThem.get(i).getProductname());//产品名称
                product.setProductid(detailThem.get(i).getProductid());//产品id
                product.setGuige(detailThem.get(i).getGuige());//规格
                product.setUnit1(detailThem.get(i).getUnit1());//标签
                product.setUnit4(detailThem.get(i).getUnit4());//原始默认单位
                product.setProductcount(detailThem.get(i).getProductcount());
                product.setOrdercount(detailThem.get(i).getOrdercount());//列表数量

                // The single cached record for this order and product; null when none exists.
                GeenDao_KuCunBianDong bianDong = geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPidyi(list.get(currentPos).getId(), detailThem.get(i).getProductid());
                // A null record gives an Entity_Sign with no columns, so the product falls into
                // the 缺货 branch.
                Entity_Sign listKuc = getAllCount(bianDong);
                // Collects record id_product id pairs for pickupuserid.
                if (!Utils.isEmpty(listKuc.getFtype())) {
                    indexP = indexP + listKuc.getFtype() + "_" + detailThem.get(i).getProductid() + ",";
                }
                String sumKucUse = listKuc.getContext2();
                // No located columns: the whole ordered amount becomes one 缺货 line.
                if (Utils.isEmpty(sumKucUse)) {
                    //库存不足
                    ArrayList<Entity_Work.Entity_ProductInfo> detailInfo = new ArrayList<>();
                    Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                    productInfo.setStartdate("缺货");
                    productInfo.setLibrary("");
                    productInfo.setLibraryid("");
                    productInfo.setXcount(detailThem.get(i).getOrdercount());
                    productInfo.setCount(detailThem.get(i).getCount());
                    productInfo.setUnit1(detailThem.get(i).getUnit1());
                    productInfo.setDuanque("2");
                    String dsd = Utils.countToString(detailThem.get(i).getOrdercount(), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                    productInfo.setCountstr(dsd);
                    productInfo.setXcount(dsd);
                    detailInfo.add(productInfo);
                    product.setDetail(detailInfo);
                } else {
                    // One located line per column_value pair, with amounts made positive.
                    String[] pdfs = Utils.strToArray(sumKucUse, ",");
                    ArrayList<Entity_Work.Entity_ProductInfo> detailInfo = new ArrayList<>();
                    String countShu = "";
                    for (int j = 0; j < pdfs.length; j++) {
                        String[] sdf = pdfs[j].split("_");
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setLibrary(sdf[0]);
                        productInfo.setLibraryid(sdf[0]);
                        // For example, "-4" gives 4.
                        productInfo.setXcount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        productInfo.setCount(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        countShu = Utils.add(countShu, Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))));
                        productInfo.setDuanque("1");
                        String dsd = Utils.countToString(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(sdf[1]))), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                    }
                    // countShu and ordercount must be whole-number strings. For example, 10
                    // ordered and 6 located adds a 缺货 line of sub(10,6).
                    if (Integer.parseInt(countShu) < Integer.parseInt(detailThem.get(i).getOrdercount())) {
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setStartdate("缺货");
                        productInfo.setLibrary("");
                        productInfo.setLibraryid("");
                        productInfo.setXcount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setCount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        productInfo.setDuanque("2");
                        String dsd = Utils.countToString(Utils.sub(detailThem.get(i).getOrdercount(), countShu), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                    } else if (Integer.parseInt(countShu) > Integer.parseInt(detailThem.get(i).getOrdercount())) {
                        // Located more than ordered: the extra line gets no duanque, and the row
                        // is set to "3".
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        productInfo.setStartdate("缺货");
                        productInfo.setLibrary("");
                        productInfo.setLibraryid("");
                        productInfo.setXcount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setCount(Utils.sub(detailThem.get(i).getOrdercount(), countShu));
                        productInfo.setUnit1(detailThem.get(i).getUnit1());
                        String dsd = Utils.countToString(Utils.sub(detailThem.get(i).getOrdercount(), countShu), detailThem.get(i).getProductcount(), detailThem.get(i).getUnit1(), detailThem.get(i).getUnit4(), "1");
                        productInfo.setCountstr(dsd);
                        productInfo.setXcount(dsd);
                        detailInfo.add(productInfo);
                        // Setting "3" means the line-flag pass below is skipped, so the extra
                        // line's unset duanque is never read.
                        list.get(currentPos).setDuanque("3");//单个商品缺货
                    }
                    product.setDetail(detailInfo);
                }
                detail.add(product);
            }
            if (!Utils.isEmpty(indexP)) {
                String index = indexP.substring(0, indexP.length() - 1);
                list.get(currentPos).setPickupuserid(index);
            }
            // A row already at "3" keeps it.
            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("3")) {
                //不做处理
            } else {
                // "2" when any line is "2", otherwise "1".
                for (int i = 0; i < detail.size(); i++) {
                    for (int j = 0; j < detail.get(i).getDetail().size(); j++) {
                        if (detail.get(i).getDetail().get(j).getDuanque().equals("2")) {
                            list.get(currentPos).setDuanque("2");
                            break;
                        } else {
                            list.get(currentPos).setDuanque("1");
                        }
                    }
                    if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                        list.get(currentPos).setDuanque("2");
                        break;
                    }
                }
            }
        } else {
            // An order without ordered products is marked "5".
            list.get(currentPos).setDuanque("5");
        }
        // Replaces the row's detail even when it is empty.
        list.get(currentPos).setDetail(detail);
        //存在出货表与变动不一致
        List<GeenDao_KuCunBianDong> listbiandong = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
        ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> info = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
        Entity_Work.Entity_Info_QuHuo infoo = new Entity_Work.Entity_Info_QuHuo();
        // The record list must be non-null. Each record is compared with the rebuilt product of
        // the same id.
        for (int i = 0; i < listbiandong.size(); i++) {
            for (int j = 0; j < detail.size(); j++) {
                if (String.valueOf(listbiandong.get(i).getProductid()).equals(detail.get(j).getProductid())) {
                    Entity_Sign listKuc = getAllCount(listbiandong.get(i));
                    String orderC = detail.get(j).getOrdercount();
                    float number = Float.parseFloat(orderC);
                    // For example, 10 ordered and a total of -6 give 4; a result of 0 is skipped.
                    float ang = (number + Float.parseFloat(listKuc.getContext1()));
                    if ((ang) != 0) {
                        Entity_Work.Entity_Info_QuHuo_Detail infof = new Entity_Work.Entity_Info_QuHuo_Detail();
                        infof.setProductid(detail.get(j).getProductid());
                        infof.setQhcount(Utils.getPoint2Num("" + ang));
                        // Here an unchanged total gives qhtype "1" and any other total gives "2".
                        if ((ang) == Float.parseFloat(orderC)) {
                            infof.setQhtype("1");
                        } else {
                            infof.setQhtype("2");
                        }
                        info.add(infof);
                    }
                }
            }
        }
        // Some products listed gives "1", all gives "2", none gives "" and nothing is sent.
        if (info.size() != 0 && info.size() < detail.size()) {
            infoo.setType("1");
        } else if (info.size() != 0 && info.size() == detail.size()) {
            infoo.setType("2");
        } else {
            infoo.setType("");
        }
        if (!Utils.isEmpty(infoo.getType())) {
            infoo.setDetail(info);
            String josn = gson.toJson(infoo);
            saveQueHuoChuFa(josn);
        }

        // Sends the order's columns as code 27 for the 库存说明 request, only while isflag is true.
        if (isflag) {
            String indexp = getpid_lie(listbiandong);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 27;
            msg.obj = indexp;
            handlerHolder.sendMessage(msg);
        }
    }

    //////////////////////库存说明数据//////////////////////

    /**
     * 获取库存接口的信息
     */
    private void getKuCunShuoMing(String detail) {
        // The reply is routed as code 205 to httpKuCunShuoMing2Info.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // A missing record or an empty time both send "0".
        if (geenDao_timekucunshuoming != null) {
            if (!Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
                params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
            } else {
                params.addQueryStringParameter("updatetime", "0");
            }
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        // detail carries the product/column list built by getpid_lie or setData.
        params.addBodyParameter("detail", detail);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 库存说明解析
     */
    private void httpKuCunShuoMing2Info(String url) {
        // Only reached while isflag is true. It fills the location details of the row at
        // currentPos from the 库存说明 reply, either in memory (more than 200 rows) or through the
        // cache via task7.
        try {
            JSONObject object = new JSONObject(url);
            if (object.getString("state").equals("false")) {
                return;
            }
            JSONObject object2 = object.getJSONObject("data");
            String count = object2.getString("count");
            int countSize = Integer.parseInt(count);
            list5.clear();
            Type types = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            // detail is the rebuilt product list and detailThem the ordered products, matched by
            // product id.
            ArrayList<Entity_Work.Entity_Product> detail = list.get(currentPos).getDetail();//列表id商品
            ArrayList<Entity_Work.Entity_Product> detailThem = list.get(currentPos).getDetailThem();//外面顶部id商品
            // Large replies are not stored; the lines are updated in place and the parent reloads.
            if (countSize > 200) {
                String middle_condition = object2.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> lists = gson.fromJson(middle_condition, types);
                String orderProid = "";
                if (fragment_cangGuan != null) {
                    fragment_cangGuan.setDataHttp4();
                }
                // An empty reply marks every line of each matching product as 缺货, with empty
                // location and count.
                if (lists.size() == 0) {
                    for (int i = 0; i < detail.size(); i++) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detailinfo = detail.get(i).getDetail();
                        for (int j = 0; j < detailThem.size(); j++) {
                            if (detail.get(i).getProductid().equals(detailThem.get(j).getProductid())) {
                                // Collects orderid_productid_ordercount entries.
                                orderProid = orderProid + list.get(currentPos).getId() + "_" + detailThem.get(j).getProductid() + "_" + detailThem.get(j).getOrdercount() + ",";
                                for (int jj = 0; jj < detailinfo.size(); jj++) {
                                    detailinfo.get(jj).setLibrary("");
                                    detailinfo.get(jj).setLibraryid("");
                                    detailinfo.get(jj).setLibraryname("");
                                    detailinfo.get(jj).setStartdate("缺货");
                                    detailinfo.get(jj).setCount("");
                                    detailinfo.get(jj).setUnit1(detailThem.get(j).getUnit1());
                                    detailinfo.get(jj).setUnit4(detailThem.get(j).getUnit4());
                                    detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                }
                            }
                        }
                    }
                } else {
                    // Lines already 缺货 stay 缺货; the others take the name, date and ids of the
                    // reply row whose columnnameid equals their libraryid.
                    for (int i = 0; i < detail.size(); i++) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detailinfo = detail.get(i).getDetail();
                        for (int j = 0; j < detailThem.size(); j++) {
                            if (detail.get(i).getProductid().equals(detailThem.get(j).getProductid())) {
                                String qs = "0";//缺少的总数
                                for (int jj = 0; jj < detailinfo.size(); jj++) {
                                    // startdate is checked for emptiness first, so a null value is
                                    // handled.
                                    if (!Utils.isEmpty(detailinfo.get(jj).getStartdate()) && detailinfo.get(jj).getStartdate().equals("缺货")) {
                                        detailinfo.get(jj).setLibrary("");
                                        detailinfo.get(jj).setLibraryid("");//说明id
                                        detailinfo.get(jj).setLibraryname("");
                                        detailinfo.get(jj).setStartdate("缺货");
                                        detailinfo.get(jj).setCount(detailinfo.get(jj).getCount());
                                        detailinfo.get(jj).setUnit1(detailinfo.get(jj).getUnit1());
                                        qs = Utils.add(qs, detailinfo.get(jj).getCount());
                                        detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                    } else {
                                        for (int k = 0; k < lists.size(); k++) {
                                            // A line with no matching reply row keeps its previous
                                            // values.
                                            if (detail.get(i).getProductid().equals("" + lists.get(k).getProductid()) && detailinfo.get(jj).getLibraryid().equals("" + lists.get(k).getColumnnameid())) {
                                                detailinfo.get(jj).setLibrary("" + lists.get(k).getColumnnameid());
                                                detailinfo.get(jj).setLibraryid("" + lists.get(k).getLibraryid());//说明id
                                                detailinfo.get(jj).setLibraryname(lists.get(k).getN1());
                                                // 日期
                                                detailinfo.get(jj).setStartdate(lists.get(k).getN2());
                                                detailinfo.get(jj).setCount(detailinfo.get(jj).getCount());
                                                detailinfo.get(jj).setUnit1(detailThem.get(j).getUnit1());
                                                detailinfo.get(jj).setUnit4(detailThem.get(j).getUnit4());
                                                qs = Utils.add(qs, detailinfo.get(jj).getCount());
                                                detailinfo.get(jj).setProductcount(detailThem.get(j).getProductcount());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //获取商品的id
                if (isflag) {
                    String order = "";
                    if (!Utils.isEmpty(orderProid)) {
                        order = orderProid.substring(0, orderProid.length() - 1);
                    }
                    // Shows the row's list and closes the dialog.
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                }
            } else {
                // Smaller replies go to list5 and the time record, and task7 stores them and posts
                // 28.
                String middle_condition = object2.getString("detail");
                ArrayList<GeenDao_KuCunShuoMing> lists = gson.fromJson(middle_condition, types);
                list5.addAll(lists);
                if (geenDao_timekucunshuoming != null) {
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                } else {
                    geenDao_timekucunshuoming = new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                // A cancelled chain does not queue task7.
                if (isflag) {
                    executorService.execute(task7);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取货品详情
     */
    private void getHuoPinXiangQing() {
        // Reconciles each rebuilt product with the ordered product of the same id. When both
        // ordercounts match, located lines take name, date and ids from cached 库存说明, and lines
        // without a libraryid become 缺货. When they differ, every line becomes 缺货. For example, 10
        // against 10 looks up the cache, and 6 against 10 marks everything 缺货.
        ArrayList<Entity_Work.Entity_Product> duanque = list.get(currentPos).getDetail();
        ArrayList<Entity_Work.Entity_Product> Them = list.get(currentPos).getDetailThem();

        for (int d = 0; d < duanque.size(); d++) {
            // Inside this loop, list names the product's detail lines, not the shown rows.
            ArrayList<Entity_Work.Entity_ProductInfo> list = duanque.get(d).getDetail();
            for (int t = 0; t < Them.size(); t++) {
                if (duanque.get(d).getProductid().equals(Them.get(t).getProductid())) {
                    // Both ordercounts must be whole-number strings.
                    int n_quantity = Integer.parseInt(duanque.get(d).getOrdercount());
                    int them = Integer.parseInt(Them.get(t).getOrdercount());
                    //如果 缺货数量跟实际出货数量相等
                    if (n_quantity == them) {
                        // Lines already 缺货 only have their location cleared.
                        for (int m = 0; m < list.size(); m++) {
                            if (!Utils.isEmpty(list.get(m).getStartdate()) && list.get(m).getStartdate().equals("缺货")) {
                                list.get(m).setLibraryname("");
                                list.get(m).setStartdate("缺货");
                                list.get(m).setLibrary("");
                            } else {
                                // A line with no libraryid cannot be looked up and is marked 缺货.
                                if (Utils.isEmpty(list.get(m).getLibraryid())) {
                                    list.get(m).setLibraryname("");
                                    list.get(m).setStartdate("缺货");
                                    list.get(m).setLibrary("");
                                } else {
                                    // Looks up by product id and the line's libraryid.
                                    List<GeenDao_KuCunShuoMing> h = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(duanque.get(d).getProductid(), list.get(m).getLibraryid());
                                    // With no cached row, the line keeps its current values.
                                    if (h == null || h.size() == 0) {

                                    } else {
                                        list.get(m).setLibraryname(h.get(0).getN1());
                                        list.get(m).setStartdate(h.get(0).getN2());
                                        list.get(m).setLibraryid(h.get(0).getLibraryid() + "");
                                        list.get(m).setLibrary(h.get(0).getColumnnameid() + "");
                                    }
                                }
                            }
                        }
                    } else { //如果 缺货数量跟实际出货数量不相等
                        // A count mismatch marks all lines of the product as 缺货.
                        for (int m = 0; m < list.size(); m++) {
                            list.get(m).setLibraryname("");
                            list.get(m).setStartdate("缺货");
                            list.get(m).setLibrary("");
                        }
                    }
                }
            }
        }

        String pdids = "";
        if (!Utils.isEmpty(pdids)) {
            pdids = pdids.substring(0, pdids.length() - 1);
        }
        // Shows the row's list only while isflag is true.
        if (isflag) {
            list.get(currentPos).setQingdan("0");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存错误订单
     */
    private void setErroOrder(String id) {
        // Sends an order id to Save_Error with fixed errortype and errortable codes and a bak tag
        // naming this screen; the reply goes to code 206.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("errortype", "11");
        params.addQueryStringParameter("errortable", "7");
        // The id goes in the body, the other fields in the query string.
        params.addBodyParameter("errortableid", id);
        params.addQueryStringParameter("bak", "仓管-订单-Android");
        xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=Save_Error&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A false state shows msg; success does nothing more.
     */
    private void errorOrderHttpBack(String t) {
        try {
            JSONObject js = new JSONObject(t);
            if (js.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), js.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 进行解析
     */
    private void setData(JSONArray jsonArray, ArrayList<Entity_Work.Entity_Product> detailThem, String type) {

        // Rebuilds the row's product detail from raw 库存变动 JSON. Each record's non-zero L1..L72
        // columns become located lines for the matching ordered product, with 缺货 lines for a
        // shortfall or excess. Type "1" is the normal check; type "2", the 复库存 path, also honours
        // flag "4".
        try {
            // An empty array shows an error dialog and leaves the row unchanged.
            if (jsonArray.length() == 0) {
                DialogFactory.showDialog(getActivity(), "订单出错，请联系重新开单");
                return;
            }
            ArrayList<Entity_Work.Entity_Product> product = new ArrayList<>();
            String str_duanque = "";
            String str_quehuo = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is one record with L1..L72, productid and id.
                JSONObject jo = (JSONObject) jsonArray.get(i);   //一个获取拣货赛选的JSONObject
                String tem = "";
                for (int m = 1; m < 73; m++) {
                    // Keys are uppercase L here because the JSON is read directly, unlike
                    // objToMap's lowercased names.
                    if (!jo.getString("L" + m).equals("0")) {
                        tem += m + "_" + jo.getString("L" + m) + ",";

                        // With task13type 0, only columns without cached 库存说明 are queued for
                        // lookup.
                        if (task13type == 0) {
                            List<GeenDao_KuCunShuoMing> hc = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(jo.getString("productid"), m + "");
                            if (hc == null || hc.size() == 0) {
                                str_quehuo += jo.getString("productid") + getString(R.string.xiahuaxian) + m + getString(R.string.douhao);
                            }
                        } else {
                            // Any other task13type queues every non-zero column.
                            str_quehuo += jo.getString("productid") + getString(R.string.xiahuaxian) + m + getString(R.string.douhao);
                        }
                    }
                }

                // null when the record has no non-zero columns.
                String[] t2 = null;
                if (tem.contains(",")) {
                    t2 = tem.split(",");
                }
                // Every ordered product with this record's product id gets a new entry.
                for (int j = 0; j < detailThem.size(); j++) {
                    if (jo.getString("productid").equals(detailThem.get(j).getProductid())) {
                        //检索拣货的商品
                        Entity_Work.Entity_Product pr = new Entity_Work.Entity_Product();
                        pr.setOrderid(list.get(currentPos).getId());
                        pr.setProductname(Utils.isEmpty(detailThem.get(j).getProductname()) ? detailThem.get(j).getName() : detailThem.get(j).getProductname());
                        pr.setGuige(detailThem.get(j).getGuige());
                        pr.setProductid(detailThem.get(j).getProductid());
                        pr.setUnit1(detailThem.get(j).getUnit1());
                        pr.setUnit4(detailThem.get(j).getUnit4());
                        pr.setProductcount(detailThem.get(j).getProductcount());
                        // Collects record id_product id pairs for pickupuserid.
                        if (!Utils.isEmpty(jo.getString("id"))) {
                            str_duanque += jo.getString("id") + "_" + detailThem.get(j).getProductid() + ",";
                        }
                        ArrayList<Entity_Work.Entity_ProductInfo> sell = new ArrayList<>();
                        // Starts at 0 and accumulates the located amounts.
                        pr.setOrdercount("0");
                        // No located columns: the whole ordered amount is one 缺货 line.
                        if (t2 == null || t2.length == 0) {
                            //赛选为没有货品 =缺货
                            Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                            gong.setStartdate("缺货");
                            gong.setLibrary("");
                            gong.setLibraryid("");
                            gong.setXcount(detailThem.get(j).getOrdercount());
                            gong.setCount(detailThem.get(j).getOrdercount());
                            gong.setUnit1(detailThem.get(j).getUnit1());
                            pr.setOrdercount(detailThem.get(j).getOrdercount());
                            String countstr = Utils.countToString(detailThem.get(j).getOrdercount(), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                            gong.setCountstr(countstr);
                            gong.setXcount(countstr);
                            sell.add(gong);
                        } else {
                            // One line per column; cached 库存说明 supplies name and date when
                            // present.
                            for (int m = 0; m < t2.length; m++) {
                                //任意货品的多个库存
                                String y[] = t2[m].split("_");
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();

                                // Looks up by product id and column number.
                                List<GeenDao_KuCunShuoMing> h = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(detailThem.get(j).getProductid(), y[0]);
                                if (h == null || h.size() == 0) {
                                    gong.setLibrary(y[0]);
                                    gong.setLibraryid(y[0]);
                                } else {
                                    gong.setLibrary(h.get(0).getColumnnameid() + "");
                                    gong.setLibraryid(h.get(0).getLibraryid() + "");
                                    gong.setLibraryname(h.get(0).getN1());
                                    gong.setStartdate(h.get(0).getN2());
                                }


                                // Amounts must be whole numbers for parseInt and are made
                                // positive: "-4" becomes 4.
                                gong.setCount(Math.abs(Integer.parseInt(y[1])) + "");
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                gong.setDuanque("1"); //正常拣货
                                gong.setXcount(Math.abs(Integer.parseInt(y[1])) + "");
                                // For example, columns of 4 and 2 bring the total to 6.
                                pr.setOrdercount(Utils.add(pr.getOrdercount(), Math.abs(Integer.parseInt(y[1])) + ""));
                                String countstr = Utils.countToString(Math.abs(Integer.parseInt(y[1])) + "", detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                sell.add(gong);
                            }


                            // For example, 10 ordered and 6 located adds a 缺货 line of 4, and the
                            // product's ordercount becomes 10.
                            if (Integer.parseInt(pr.getOrdercount()) < Integer.parseInt(detailThem.get(j).getOrdercount())) {
                                //赛选的货品不足订单数
                                //出库不足 - 缺货
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                                gong.setStartdate("缺货");
                                gong.setLibrary("");
                                gong.setLibraryid("");
                                gong.setXcount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setCount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                String countstr = Utils.countToString(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                // Raises ordercount to the ordered amount, which
                                // getHuoPinXiangQing later compares.
                                pr.setOrdercount(Utils.add(pr.getOrdercount(), Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount())));
                                sell.add(gong);

                            } else if (Integer.parseInt(pr.getOrdercount()) > Integer.parseInt(detailThem.get(j).getOrdercount())) {
                                //出库数量大于订单数 - 缺货
                                Entity_Work.Entity_ProductInfo gong = new Entity_Work.Entity_ProductInfo();
                                // For example, 12 located against 10 ordered: a line of
                                // sub(10,12), ordercount stays 12, and the row becomes "3".
                                gong.setStartdate("缺货");
                                gong.setLibrary("");
                                gong.setLibraryid("");
                                gong.setXcount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setCount(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()));
                                gong.setUnit1(detailThem.get(j).getUnit1());
                                String countstr = Utils.countToString(Utils.sub(detailThem.get(j).getOrdercount(), pr.getOrdercount()), detailThem.get(j).getProductcount(), detailThem.get(j).getUnit1(), detailThem.get(j).getUnit4(), "1");
                                gong.setCountstr(countstr);
                                gong.setXcount(countstr);
                                sell.add(gong);
                                // Excess on any product marks the whole row "3".
                                list.get(currentPos).setDuanque("3");
                            }
                        }


                        // The product gets its located lines plus any 缺货 line.
                        pr.setDetail(sell);
                        product.add(pr);
                    }
                }

                //给订单设置断缺状态
                if (Utils.isEmpty(list.get(currentPos).getDuanque()) ? true : !list.get(currentPos).getDuanque().equals("3")) {
                    // product grows with each record, so this pass runs again over all products
                    // built so far after each record.
                    for (int p = 0; p < product.size(); p++) {
                        for (int m = 0; m < product.get(p).getDetail().size(); m++) {
                            // Type "1" stops at "2"; type "2" also stops at "4", checked first.
                            if (type.equals("1")) {
                                //正常状态 不是3
                                if (product.get(p).getDetail().get(m).getDuanque().equals("2")) {
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                                list.get(currentPos).setDuanque("1");
                            } else if (type.equals("2")) {
                                //复库存状态
                                //缺货状态和出库不足状态
                                if (product.get(p).getDetail().get(m).getDuanque().equals("4")) {
                                    // On the 复库存 path, "4" takes precedence over "2".
                                    list.get(currentPos).setDuanque("4");
                                    break;
                                } else if (product.get(p).getDetail().get(m).getDuanque().equals("2")) {
                                    list.get(currentPos).setDuanque("2");
                                    break;
                                }
                                list.get(currentPos).setDuanque("1");
                            }
                        }
                        //一张订单 判断到这里就够了
                        if (type.equals("1")) {
                            // Once the row is "2" (or "4" on type "2"), the rest of the products
                            // are skipped.
                            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            }
                        } else if (type.equals("2")) {
                            if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("4")) {
                                list.get(currentPos).setDuanque("4");
                                break;
                            } else if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {
                                list.get(currentPos).setDuanque("2");
                                break;
                            }
                        }
                    }
                }
            }

            // The record id_product id pairs become the row's pickupuserid, which postFuKuCunHttp
            // later sends.
            String pickupuserid = "";
            if (!Utils.isEmpty(str_duanque)) {
                pickupuserid = str_duanque.substring(0, str_duanque.length() - 1);
                list.get(currentPos).setPickupuserid(pickupuserid);
            }
            //刷新列表(还要判断 订单断货还是 正常拣货)
            if (isflag) {
                // The detail is only set while isflag is true.
                list.get(currentPos).setDetail(product);
                // Columns without 库存说明 trigger a lookup; otherwise the dialog closes and the row
                // shows its list.
                if (!Utils.isEmpty(str_quehuo)) {
                    str_quehuo = str_quehuo.substring(0, str_quehuo.length() - getString(R.string.douhao).length());
                    getKuCunShuoMing(str_quehuo);
                } else {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    list.get(currentPos).setQingdan("0");
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 复库存
     */
    private void postFuKuCunHttp() {
        // Sends the row's pickupuserid pairs to Repair_Product_detailByIds to restore stock; the
        // reply goes to code 207.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getString(R.string.isloading));
        // Cancelling this dialog stops the follow-up steps.
        changeisflag();
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("detailtype", "1");
        // pickupuserid is the id_productid list set by checkQingDan, checkTask13, checkTask6 or
        // setData.
        params.addBodyParameter("detail", list.get(currentPos).getPickupuserid());
        xhu.xutilsHttp_7("account=YOUR_ACCOUNT_ID&act=Repair_Product_detailByIds&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Saves the returned records through saveKuCuntask and rebuilds the row with setData type "2"
     * from the same array.
     */
    private void fukucunBackInfo(String t) {

        try {
            JSONObject js = new JSONObject(t);
            if (js.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), js.getString("msg"));
                return;
            }
            JSONArray jsonArray = js.getJSONArray("data");
            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            // The data array is parsed twice: into list6 for storage and as a JSONArray for
            // setData.
            list6 = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(js.getString("data"), type);

            // Runs on the pool while setData continues on this thread, and both read currentPos.
            executorService.execute(saveKuCuntask);
            // Type "2" is the 复库存 path.
            setData(jsonArray, list.get(currentPos).getDetailThem(), "2");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 保存缺货出货
     */
    private void saveQueHuoChuFa(String orderid) {
        // The argument holds the JSON of an Entity_Info_QuHuo summary, sent as
        // product_detail_quehuo for the row at currentPos.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        // Read on whichever pool thread calls this, so currentPos must still name the row that was
        // checked.
        map.put("orderid", list.get(currentPos).getId());
        map.put("product_detail_quehuo", orderid);
        OKHttpUtils.doPostRequest(getContext(), "account=YOUR_ACCOUNT_ID&act=Save_Product_detail_quehuo&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure posts 404, which also stops the spinners and shows the network toast.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and discarded.
                response.body().string();
            }
        });
    }

    /**
     * 获取更多
     */
    private void getListHttp3(int page) {
        // Sends the page as maxid and MAX_LOAD_COUNT as fcount; the reply goes to code 208.
        currentPage = page;

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        // currentPage is both the request page and the page getSqlFroData uses to decide whether
        // to clear.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp_8("account=YOUR_ACCOUNT_ID&act=FindOrderNeAllByKw_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 网络请求的返回接口
     */
    private void httpBackInfo3(String s) {

        // Keyword-search reply. The orders are saved on a pool thread, while conversion and
        // display happen on this thread.
        try {
            JSONObject js = new JSONObject(s);
            if (js.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showToast(getActivity(), js.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            // This local list3 hides the field, so the field keeps its contents.
            final ArrayList<GeenDao_Order> list3 = gson.fromJson(js.getString("data"), type);
            //开启一个子线程使数据库保存所有数据
            executorService.execute(new Runnable() {
                // The insert may still be running while the rows are shown.
                @Override
                public void run() {
                    geenDao_orderUtils.insertMultMeizi(list3, gson);
                }
            });

            //刷新list
            setDataToList(list3);
            //更新刷新时间
            getSqlFroData();

            // The dialog closes after the rows are shown.
            DialogFactory.dialogDismiss(getContext(), dialog);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 库存说明接口请求
     *
     * @param str
     */
    private void getKuCunShuoMing3(String str, final ArrayList<Entity_Work.Entity_Product> listTemp9) {
        // Requests 库存说明 for the given products with a new xUtils HttpUtils rather than xhu. The
        // parsed reply is handled on pool threads, and listTemp9 is the product list to complete.
        LogUtils.e(Thread.currentThread().getName());
        LogUtils.e(listTemp9.getClass().getName());
        // A fresh client per call, with its own response charset.
        HttpUtils hu = new HttpUtils();
        hu.configCurrentHttpCacheExpiry(20L);
        hu.configResponseTextCharset("utf-8");
        params = new RequestParams();
        params.addQueryStringParameter("currentuserid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");

        }
        params.addBodyParameter("detail", str);
        String url = "account=APP_ACCOUNT_PLACEHOLDER&act=Get_Product_LibrarydetailByProductid&" + params.toString() + "&key=SIGN_KEY_PLACEHOLDER";
        String sign = AndroidMd5.Md5("account=APP_ACCOUNT_PLACEHOLDER&act=Get_Product_LibrarydetailByProductid&" + "&key=SIGN_KEY_PLACEHOLDER".replace("&", ""));
        url += "&sign=" + sign;
        // One Message is built for the failure path and sent with 404.
        final Message message = new Message();
        hu.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:6013/tools/SignAPI.ashx?" + url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(getRequestUrl());
            }

            // Failure sends code 404 through handlerHolder.
            @Override
            public void onFailure(HttpException e, String s) {
                message.what = 404;
                handlerHolder.sendMessage(message);

            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // Skipped after onDestroy.
                if (ispay) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String state = jsonObject.getString("state");
                        if (state.equals("false")) {
                            return;
                        }

                        JSONObject data = jsonObject.getJSONObject("data");
                        String count = data.getString("count");
                        // Count 0 means nothing changed, so only the local cache fills the
                        // products.
                        if (Integer.parseInt(count) == 0) {

                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing4httpback(listTemp9);
                                }
                            });

                        } else {
                            // Otherwise the same reply text is parsed again on a pool thread.
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing3httpback(responseInfo.result.toString(), listTemp9);
                                }
                            });


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 库存说明接口回调
     */
    private void KuCunShuoMing3httpback(String str, ArrayList<Entity_Work.Entity_Product> list) {


        // Runs on a pool thread. It fills location fields of products flagged bomstate "1", from
        // the reply when there are more than 200 rows or from the cache after storing otherwise.
        // Resolved or unflagged products are removed from the passed list, so the list ends up
        // holding only unresolved ones.
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            String count = data.getString("count");
            Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            // For example, 250 rows are matched in memory and 50 rows are stored first.
            if (Integer.parseInt(count) > 200) {
                String detail_info = data.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list2 = gson.fromJson(detail_info, type);

                ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();
                // An empty large reply leaves the list unchanged.
                if (list2.size() != 0) {
                    if (list2.size() != 0) {
                        geenDao_kuCunShuoMingUtils.insertMultMeizi(list2);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Unflagged products count as resolved.
                        if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                            for (int j = 0; j < list2.size(); j++) {
                                if (list.get(i).getProductid().equals(list2.get(j).getProductid() + "")) {
                                    ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                                    for (int z = 0; z < produtcinfo.size(); z++) {
                                        // getLibrary must be non-null; lines match on
                                        // columnnameid.
                                        if (produtcinfo.get(z).getLibrary().equals(list2.get(j).getColumnnameid() + "")) {
                                            produtcinfo.get(z).setLibraryname(list2.get(j).getN1());
                                            produtcinfo.get(z).setLibraryid(list2.get(j).getLibraryid() + "");
                                            produtcinfo.get(z).setStartdate(list2.get(j).getN2());
                                        }
                                    }
                                    // Clearing bomstate marks the product as resolved.
                                    list.get(i).setBomstate("");
                                    list_finish.add(list.get(i));
                                }
                            }
                        } else {
                            list_finish.add(list.get(i));
                        }
                    }
                }

                // removeAll drops every copy, even when a product was added more than once.
                list.removeAll(list_finish);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 33;
                    handlerHolder.sendMessage(message);
                }

            } else {
                // The small branch also reads detail_info.
                String detail_info = data.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list2 = gson.fromJson(detail_info, type);
                if (list2.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list2);
                    if (geenDao_timeUtils != null) {
                        // The time record is reread, then moved to the last stored row's
                        // updatetime and saved.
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
                        // For example, rows updated at 3, 6 and 7 leave time_update at 7.
                        geenDao_timekucunshuoming.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
                        dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                    }

                }
                // Resolution here reads from the cache, which now includes the rows just stored.
                ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    // Unlike the large branch, bomstate must be non-null here, since equals is
                    // called on it directly.
                    if (list.get(i).getBomstate().equals("1")) {
                        ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                        for (int j = 0; j < produtcinfo.size(); j++) {
                            List<GeenDao_KuCunShuoMing> list_query = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), produtcinfo.get(j).getLibrary());
                            if (list_query != null && list_query.size() != 0) {
                                produtcinfo.get(j).setLibraryname(list_query.get(0).getN1());
                                produtcinfo.get(j).setLibraryid(list_query.get(0).getLibraryid() + "");
                                produtcinfo.get(j).setStartdate(list_query.get(0).getN2());
                                list.get(i).setBomstate("");
                                // A product with several matched lines is added once per line.
                                list_finish.add(list.get(i));
                            }
                        }
                    } else {
                        list_finish.add(list.get(i));
                    }
                }

                // Posts 29 so the adapter redraws.
                list.removeAll(list_finish);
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

    /**
     * 库存说明无更新时，用本地缓存补全产品的库位信息
     */
    private void KuCunShuoMing4httpback(ArrayList<Entity_Work.Entity_Product> list) {
        // Same resolution as the small branch of KuCunShuoMing3httpback, without storing anything.
        ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Products without bomstate "1" count as resolved.
            if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                for (int j = 0; j < produtcinfo.size(); j++) {
                    List<GeenDao_KuCunShuoMing> list_query = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), produtcinfo.get(j).getLibrary());
                    if (list_query != null && list_query.size() != 0) {
                        produtcinfo.get(j).setLibraryname(list_query.get(0).getN1());
                        produtcinfo.get(j).setLibraryid(list_query.get(0).getLibraryid() + "");
                        produtcinfo.get(j).setStartdate(list_query.get(0).getN2());
                        list.get(i).setBomstate("");
                        list_finish.add(list.get(i));
                    }
                }
            } else {
                list_finish.add(list.get(i));
            }

        }

        // What remains are flagged products with no cached 库存说明.
        list.removeAll(list_finish);


        // Skipped after onDestroy.
        if (ispay) {
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * 库存变动
     *
     * @param str
     */
    private void getkucun3(String str) {
        // Requests the 库存变动 for the orderid_productid pairs in jiazai; the reply goes to code 209.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }

        // tyids holds the pairs collected by checkQingDan, without the trailing separator.
        params.addQueryStringParameter("tyids", str);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        // Fixed ischeck "3" and type_ids "5" for this pair-based form.
        params.addQueryStringParameter("type_ids", "5");
        xhu.xutilsHttp_9("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 库存变动接口回调
     */
    private void httpKuCun3Info(String json) {
        // Ignored while the fragment is stopped. Otherwise the records go to list6 and
        // saveKuCuntask, and the parent also reloads when there are more than 200.
        try {
            // isStop is true between onStart and onStop.
            if (isStop) {
                JSONObject jsonObject = new JSONObject(json);
                String state = jsonObject.getString("state");
                if (state.equals("false")) {
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                String count = data.getString("count");
                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                // Both sizes read detail_info.
                list6 = gson.fromJson(data.getString("detail_info"), type);
                // For example, 300 rows also make the parent reload, and 30 rows only save.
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
     * 修改dialog监听
     */
    private void changeisflag() {
        // Only the dialog held now gets the listener; a later loadDialogBlack creates one without
        // it.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Stops the chains guarded by isflag, and the queued messages are dropped;
                    // getKuCunBianDong and code 26 set it true again.
                    isflag = false;
                    if (handlerHolder != null) {
                        handlerHolder.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
    }

	// 核对订单的产品清单与库存变动记录，生成明细及缺货/超货信息
	private void checkQingDan(GeenDao_Order geenDao_order, String sFragment_CangGuan_CPCK_See, ArrayList<Entity_Work.Entity_Product> entity_work_detail_them) {

		// "1" means the order lacks 库存变动 for a product, so the row gets qingdan "1" and keeps its
		// detail. "0" replaces the detail with the rebuilt list5.
		String outofdate = "0";
		ArrayList<Entity_Work.Entity_Product> mListDetail;
		//组装待选数据
		if(Utils.isEmpty(geenDao_order.getDetail_array()))
		{
			// detail_array JSON is used when present, otherwise the stored detail list.
			mListDetail = geenDao_order.getDetail();
		}else{
			Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
			}.getType();
			// Gson builds new product objects from the JSON.
			mListDetail = gson.fromJson(geenDao_order.getDetail_array(), type);
		}
		// A local list of rebuilt products that hides the field.
		ArrayList<Entity_Work.Entity_Product> list5 = new ArrayList<Entity_Work.Entity_Product>();

		// The ordered products are stored on the row even when the order is marked out of date.
		entity_work.setDetailThem(mListDetail);

		Entity_Work.Entity_Product entity_product_detail;

		list5.clear();

		// No ordered products: outofdate "0", an empty detail and qingdan "0".
		if (mListDetail == null || mListDetail.size() == 0) {

			outofdate = "0";
		} else {

			// productids must be non-null, since it is split on commas.
			String productids = geenDao_order.getProductids();

			entity_work.setProductids(productids);

			// One entry per product id in the comma list.
			String[] arrsFragment_CangGuan_CPCK_See = productids.split(",");
			// Cached records for this order restricted to those products.
			ArrayList<GeenDao_KuCunBianDong> list_kcbd = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(geenDao_order.getId() + "", productids);

			// No cached records at all marks the order out of date.
			if (null == list_kcbd || list_kcbd.size() == 0) {

				outofdate = "1";
			} else {

				if(currentPage == 1) {

					//缺量记录
					if (arrsFragment_CangGuan_CPCK_See.length != list_kcbd.size()) {

						//计算需要加载更多数据
						String quque = "0";

						// Runs only when the number of product ids differs from the number of
						// records. orderid_productid pairs are appended to jiazai, which case 26
						// sends to getkucun3.
						for (int i = 0; i < arrsFragment_CangGuan_CPCK_See.length; i++) {
							int qq = 0;

							while (qq < list_kcbd.size() && !arrsFragment_CangGuan_CPCK_See[i].equals(list_kcbd.get(qq).getProductid())) {
								qq++;
								quque = "1";
							}
							if (quque.equals("1")) {
								jiazai += geenDao_order.getId() + "_" + arrsFragment_CangGuan_CPCK_See[i] + ",";
							}
						}
					}

				}

				// Starts from the passed string and collects productid/column pairs whose 库存说明 is
				// missing or stale.
				String quque = sFragment_CangGuan_CPCK_See;
				String duanque;

				String pickupuserid = "";

				for (int i = 0; i < mListDetail.size(); i++) {

					// The record list was checked above, so this guard does not fire here.
					if(list_kcbd.size() == 0)
					{
						outofdate = "1";
						break;
					}

					int j = 0;

					// Finds the record for this product; ids are compared as strings.
					while (j < list_kcbd.size() && !(mListDetail.get(i).getProductid()).equals(list_kcbd.get(j).getProductid() + "")) {
						j++;
					}

					//标志生产计划中该条数据在库存表中不存在
					if (j >= list_kcbd.size()) {
						outofdate = "1";
						break;
					}

					// New product entry for the rebuilt detail.
					entity_product_detail = new Entity_Work.Entity_Product();

					//记录订单号
					entity_product_detail.setOrderid(geenDao_order.getId() + "");

					if(Utils.isEmpty(mListDetail.get(i).getProductname()))
					{
						entity_product_detail.setProductname(mListDetail.get(i).getName());
					}else{
						entity_product_detail.setProductname(mListDetail.get(i).getProductname());
					}

					entity_product_detail.setOrdercount(mListDetail.get(i).getOrdercount());
					entity_product_detail.setProductid(mListDetail.get(i).getProductid());
					entity_product_detail.setGuige(mListDetail.get(i).getGuige());

					entity_product_detail.setProductcount(mListDetail.get(i).getProductcount());
					entity_product_detail.setUnit1(mListDetail.get(i).getUnit1());
					entity_product_detail.setUnit4(mListDetail.get(i).getUnit4());

					ArrayList<Entity_Work.Entity_ProductInfo> orderproductinfoArraylist = new ArrayList<Entity_Work.Entity_ProductInfo>();

					//计算数量是否短缺
					Entity_Sign entity_sign = getAllCount(list_kcbd.get(j));

					// context1 is the record's column total, and context2 lists its non-zero
					// columns.
					String strshuoming = entity_sign.getContext1();

					String orderproductcount = mListDetail.get(i).getOrdercount();

					String pickupcids = entity_sign.getContext2();

					// The record id, paired with the product id for pickupuserid.
					String ctrl_flag = entity_sign.getFtype();

					if(!Utils.isEmpty(ctrl_flag))
					{
						// For example, record 88 for product 5 adds "88_5,".
						pickupuserid+= ctrl_flag+"_"+ mListDetail.get(i).getProductid()+",";
					}
					if (!Utils.isEmpty(pickupcids)) {

						// One line per column_value pair.
						String[] arrs = Utils.strToArray(pickupcids,",");

						for (int k = 0; k < arrs.length; k++) {

							String[] change = arrs[k].split("_");

							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							// Cached 库存说明 for this product and column.
							ArrayList<GeenDao_KuCunShuoMing> listInfo = (ArrayList<GeenDao_KuCunShuoMing>) geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(mListDetail.get(i).getProductid(), change[0]);

							if (null != listInfo && listInfo.size() != 0) {

								//判读该碰撞字段是否超时
								if (null == geenDao_timekucunshuoming || Utils.isEmpty(geenDao_timekucunshuoming.getTime_out_duominuo())
										|| !"0".equals(list_kcbd.get(j).getUpdatetime()) && Utils.differ_time2(geenDao_timekucunshuoming.getTime_out_duominuo(), Utils.getTimeFromUpdateTime(list_kcbd.get(j).getUpdatetime())) > 0) {
									// Reached when no time record or time_out_duominuo exists, or
									// when the record's updatetime is not "0" and
									// Utils.differ_time2 is positive; && binds tighter than ||, so
									// the time is compared only when both exist.
									entity_product_detail.setBomstate("1");

									//记录未更新缺量
									quque = quque + mListDetail.get(i).getProductid() + getString(R.string.xiahuaxian) + change[0] + getString(R.string.douhao);
								}

								// Location details come from the first cached 库存说明 row.
								orderproductinfo.setLibrary(change[0]);
								orderproductinfo.setLibraryid(listInfo.get(0).getLibraryid() + "");
								orderproductinfo.setLibraryname(listInfo.get(0).getN1());
								orderproductinfo.setStartdate(listInfo.get(0).getN2());

								orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

								// Amounts are stored positive: "-4" becomes 4.
								orderproductinfo.setCount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + ""));

								// Adds the signed amount. For example, 10 ordered plus -6 leaves 4
								// still to cover.
								orderproductcount = Utils.add(orderproductcount, change[1]);

								orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

								//剩余数量列表展示
								if (Utils.isEmpty(mListDetail.get(i).getProductcount())) {
									orderproductinfo.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
									orderproductinfo.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
								} else {

									String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

									orderproductinfo.setCountstr(countstr);
									orderproductinfo.setXcount(countstr);
								}

								orderproductinfoArraylist.add(orderproductinfo);

							} else {

								// Without cached 库存说明, the pair is queued and the product is
								// flagged for lookup.
								quque = quque + mListDetail.get(i).getProductid() + getString(R.string.xiahuaxian) + change[0] + getString(R.string.douhao);
								entity_product_detail.setBomstate("1");

								//没有任何碰撞记录也记录该多米诺
								{
									// The line keeps the column number and empty location details.
									orderproductinfo.setLibrary(change[0]);
									orderproductinfo.setLibraryid("");
									orderproductinfo.setLibraryname("");
									orderproductinfo.setStartdate("");

									orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

									orderproductinfo.setCount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + ""));

									orderproductcount = Utils.add(orderproductcount, change[1]);

									orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

									//剩余数量列表展示
									if (Utils.isEmpty(mListDetail.get(i).getProductcount())) {
										orderproductinfo.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
										orderproductinfo.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
									} else {

										String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

										orderproductinfo.setCountstr(countstr);
										orderproductinfo.setXcount(countstr);
									}

									orderproductinfoArraylist.add(orderproductinfo);
								}
							}
						}
					} else {
						// Without columns, the whole ordered amount remains.
						orderproductcount = mListDetail.get(i).getOrdercount();
					}

					//库存总量
					float xx1 = Float.parseFloat(strshuoming);
					// ordercount must be a whole-number string for parseInt.
					int xx2 = Integer.parseInt(mListDetail.get(i).getOrdercount());

					// For example, a total of -10 against 10 ordered counts as fully covered.
					if (Math.abs(xx1) == Math.abs(xx2)) {
						entity_product_detail.setDuanque("1");
					} else {

						// Any other total means short or over.
						entity_product_detail.setDuanque("2");//缺货

						// A positive remainder adds a 缺货 line for it; remainder 4 gives a line of
						// 4.
						if (Integer.parseInt(orderproductcount) > 0) {
							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							orderproductinfo.setLibrary("");
							orderproductinfo.setLibraryid("");
							orderproductinfo.setLibraryname("");
							orderproductinfo.setStartdate("缺货");

							orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

							orderproductinfo.setCount(orderproductcount);

							orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

							//剩余数量列表展示
							String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

							orderproductinfo.setCountstr(countstr);
							orderproductinfo.setXcount(countstr);

							orderproductinfoArraylist.add(orderproductinfo);

						} else if (Integer.parseInt(orderproductcount) < 0) {
							// A negative remainder adds a line with the negative count and marks
							// the product "3".
							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							orderproductinfo.setLibrary("");
							orderproductinfo.setLibraryid("");
							orderproductinfo.setLibraryname("");
							orderproductinfo.setStartdate("缺货");

							orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

							orderproductinfo.setCount(orderproductcount);

							orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

							//剩余数量列表展示
							String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

							orderproductinfo.setCountstr(countstr);
							orderproductinfo.setXcount(countstr);

							orderproductinfoArraylist.add(orderproductinfo);

							// For example, 10 ordered with -12 located leaves -2.
							entity_product_detail.setDuanque("3");//货超
						}
					}

					entity_product_detail.setDetail(orderproductinfoArraylist);
					// Each product is also added to the caller's list, as well as to list5.
					entity_work_detail_them.add(entity_product_detail);
					list5.add(entity_product_detail);
				}

				//校验缺量情况
				for (int j = 0; j < list5.size(); j++) {
					// Checks products in order and stops at the first "3" or "2": flags 1,2,3 give
					// "2", and 1,3,2 give "3".
					if ((list5.get(j).getDuanque()).equals("3")) {
						duanque = "3";

						entity_work.setDuanque(duanque);
						break;
					} else {

						if ((list5.get(j).getDuanque()).equals("2")) {
							duanque = "2";
							entity_work.setDuanque(duanque);
							break;
						} else {
							duanque = "1";
							entity_work.setDuanque(duanque);
						}
					}
				}

				// Drops the trailing comma from the id_productid list.
				if(!Utils.isEmpty(pickupuserid))
				{
					String pickupuserids = pickupuserid.substring(0,pickupuserid.length() - 1);
					entity_work.setPickupuserid(pickupuserids);
				}
			}
		}

		// Out-of-date orders keep their earlier detail and get qingdan "1".
		if (outofdate.equals("1")) {
			entity_work.setQingdan("1");
		} else {
			entity_work.setDetail(list5);
			entity_work.setQingdan("0");
		}
	}
}
