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

/**
 * Shows the warehouse's outbound order detail. Database and network work runs on Runnables and
 * callbacks, and results go back through handlerHolder as numbered messages.
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private Adapter_StoreKeeper_ChuKu adapter;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private Entity_Work entity_work;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text1;
    private View view;
    private XutilsHttpUtil xhu = null;
    private String src = "";
    private String kwStr="";//库位Str
    private String MAX_LOAD_COUNT = "10";
    private String updatetime = "";//刷新时间
    private String monIsload = "0";
    private String jiazai = "";
    private String errorType = "";
    private String product_updatetime = "";
    private String myid = "";
    private int currentPage = 1;
    private int nextPage = 1;
    private int timestate = 0;// 计时器的状态
    private int task13type = 0;

    private int shoumingtype=0;
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//临时存放
    private ArrayList<Entity_Work> listTemp2 = null;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private String[] moreArray = new String[]{"修改备货"};
    /**
     * Runs 3 seconds and ticks every second. timestate is 1 while it counts down and 0 once it
     * finishes, so other code can treat 1 as "a recent action is still cooling down".
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {//倒计时中
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    //数据库缓存
    private ArrayList<GeenDao_Order> list3 = new ArrayList<GeenDao_Order>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<GeenDao_Product>();

    private String orderid;
    private GeenDao_Time geenDao_timeOrder = null;//订单Bean对象
    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_Time geenDao_timeProduct = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;//库存说明数据的帮助类和方法
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;//库存变动数据的帮助类和方法
    private GeenDao_ProductUtils geenDao_productUtils = null;// 产品信息帮助类和方法
    private GeenDao_OrderUtils geenDao_orderUtils = null; // 订单数据beanDao帮助类和方法
    private GeenDao_TimeUtils geenDao_timeUtils = null; // 更新时间数据beanDao帮助类和方法
    private Fragment_CangGuan fragment_cangGuan = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private boolean ispay = true;
    private boolean isStop = true;
    private boolean isflag = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;
    private int currentPos;//用户操作的当前数据位置
    // 用listTemp2替换列表数据
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            // list is cleared and refilled in place rather than reassigned, so anything holding
            // this same list object sees the new rows.
            list.clear();
            list.addAll(listTemp2);
            Message message = handlerHolder.obtainMessage();
            message.what = 25;
            handlerHolder.sendMessageAtTime(message, 1000);
        }
    };
    private Runnable jiazaiData = new Runnable() {
        @Override
        public void run() {
                GeenDao_Order order=null;
                // orderid must be a numeric string, or Long.parseLong throws before any lookup.
                order = geenDao_orderUtils.queryMeiziById(Long.parseLong(orderid));
                if (order!=null){
                    ArrayList<GeenDao_Order> orders=new ArrayList<>();
                    orders.add(order);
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
    private Runnable task1 = new Runnable() { // 保存订单数据到本地
        @Override
        public void run() {
            // An empty list3 writes nothing, but the time marker below is still saved.
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
                // The marker takes the updatetime of the last element in list3, so it reflects the
                // server's order of the batch.
                if (geenDao_timeOrder != null)
                    geenDao_timeOrder.setTime_update("" + list3.get(list3.size() - 1).getUpdatetime());
            }
            if (geenDao_timeOrder != null && geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timeOrder);
            }
            // nextPage is brought level with currentPage only after the batch is stored.
            nextPage = currentPage;
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    private Runnable task8 = new Runnable() { // 显示订单数据并缓存到本地
        @Override
        public void run() {
            // Rows are shown before they are cached, so the display does not wait on the database
            // write.
            setDataToList(list3);
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3, gson);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        }
    };
    private Runnable task12 = new Runnable() { // 按订单id从本地查询订单数据
        @Override
        public void run() {
            List<GeenDao_Order> list2 = geenDao_orderUtils.queryMeiziByQueryBuilder(Long.parseLong(orderid));
            // A null query result leaves the list untouched, but message 30 is still sent.
            if (list2 != null) {
                setDataToList((ArrayList<GeenDao_Order>) list2);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 30;
            handlerHolder.sendMessage(message);
        }
    };
    private Runnable task4 = new Runnable() {// 处理库存变动数据写入本地数据库
        @Override
        public void run() {
            // Unlike task5 and task7, this sends no handler message, so nothing on screen reacts
            // to it.
            if (list4.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
                if (geenDao_timekucunbiandong != null)
                    geenDao_timekucunbiandong.setTime_update("" + list4.get(list4.size() - 1).getUpdatetime());
            }
            if (geenDao_timekucunbiandong != null)
                dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
        }
    };
    private Runnable task5 = new Runnable() {// 处理库存说明数据写入本地数据库
        @Override
        public void run() {
            // Same save as task7, except it always posts 29.
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
                if (geenDao_timekucunshuoming != null)
                    geenDao_timekucunshuoming.setTime_update("" + list5.get(list5.size() - 1).getUpdatetime());
            }
            if (geenDao_timekucunshuoming != null)
                dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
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
            if (list5.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
            }
        }
    };
    private String count_jb;
    private CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing=new CangGuanHuoPinXiangQing() {
        @Override
        public void getKuCunBianDong(String id,int position) {
            // isflag is set before the request so task7 will post message 28 afterwards.
            isflag=true;
            currentPos=position;
            dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
            changeisflag();
            // Flag "1" refreshes the row as returned.
            getRepairProductByOrderId("1");

        }

        @Override
        public void jianchakucun(String id, int position) {
            isflag=true;
            currentPos=position;
            dialog= DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
            // Flag "2" also marks the refreshed row with xuhao "3", and skips changeisflag.
            getRepairProductByOrderId("2");
        }

        @Override
        public void gengxinOrder(String id, int position) {
            currentPos=position;
            // The edit screen is started from the host Activity with request code 2, so the result
            // is delivered to that Activity's onActivityResult, not this fragment's. The position
            // travels as a string in "pos".
            Intent intent=new Intent();
            intent.setClass(getContext(), Activity_Order_UpDateProduct.class);
            intent.putExtra("src","cangguan");
            intent.putExtra("pos",currentPos+"");
            // currentPos must index an existing row of list, or get throws.
            intent.putExtra("orderid",list.get(currentPos).getId());
            intent.putExtra("data",(Serializable) list.get(currentPos));
            ((Activity)getContext()).startActivityForResult(intent,2);
        }
        // Fetches one order's repair detail, caches it, and swaps the refreshed row into list at
        // currentPos.
        private void getRepairProductByOrderId(final String flag) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("comid",UserData.CompanyId(getContext()));
            map.put("currentusername", UserData.UserName(getActivity()));
            map.put("orderid", list.get(currentPos).getId());
            OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&",map , new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp runs this off the main thread, so the failure is reported through the
                    // handler as 404.
                    Message message=handlerHolder.obtainMessage();
                    message.what= 404;
                    handlerHolder.sendMessage(message);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in ss.
                    String ss=response.body().string();
                    try {
                        JSONObject jsonObject=new JSONObject(ss);
                        String state1=jsonObject.getString("state");
                        // Compares the string value of "state"; a "false" state shows the server's
                        // msg and stops here.
                        if (state1.equals("false")) {
                            final String msg=jsonObject.getString("msg");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(getContext(),dialog);
                                    DialogFactory.showToast(getContext(),msg);
                                }
                            });
                            return;
                        }
                        Type type1=new TypeToken<List<GeenDao_Order>>(){

                        }.getType();
                        // list3 is replaced by the parsed server rows, which replaces whatever the
                        // earlier tasks left in it.
                        list3=gson.fromJson(jsonObject.getString("data"),type1);
                        geenDao_orderUtils.insertMultMeizi(list3, gson);
                        setDataToList(list3);
                        // Dialog and adapter changes must run on the UI thread, not the OkHttp
                        // callback thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(),dialog);
                                // Only the first entry of listTemp replaces the row; an empty
                                // listTemp leaves the list as it was.
                                if (listTemp.size()!=0) {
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

        // Posts 36 if any product's summed l-columns exceed its summed _zy columns, otherwise 35.
        // An empty list posts 35.
        private void checkDateByProduct(ArrayList<GeenDao_Product> listp2) {
            boolean isshort=false;
            for (int i=0;i<listp2.size();i++){
                Map<String, Object> map = objToMap(listp2.get(i));
                String kc="0";
                String kcZy="0";
                // Covers columns l1..l72 and l1_zy..l72_zy (j runs 1 to 72). Every one must be
                // present and non-null in the map, or toString throws.
                for (int j = 1; j < 73; j++) {
                    String kee=map.get("l"+j).toString();
                    String keey=map.get("l"+j+"_zy").toString();
                    // Sums are kept as strings through Utils.add and parsed to float only once the
                    // loop ends.
                    kc=Utils.add(kc,kee);
                    kcZy=Utils.add(kcZy,keey);
                }
                float ff=Float.parseFloat(kc);
                float ff2=Float.parseFloat(kcZy);
                // The first product found short ends the scan.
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
    private Runnable task13 = new Runnable() {
        @Override
        public void run() {
            checkTask13();
        }
    };
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            checkTask6();
        }
    };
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
            // Message 28 is posted only while isflag is true.
            if (isflag) {
                Message message=handlerHolder.obtainMessage();
                message.what=28;
                handlerHolder.sendMessage(message);
            }
        }
    };

}
