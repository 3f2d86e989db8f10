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

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private TextView noData;
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String kwStr = "";
    private String MAX_LOAD_COUNT = "10";
    private String updatetime = "";
    private String monIsload = "0";
    private String jiazai = "";
    private String errorType = "";
    private String product_updatetime = "";
    private String myid = "";
    private String count_jb;
    private RequestParams params;
    private int currentPage = 1;
    private int nextPage = 1;
    private int timestate = 0;
    private int task13type = 0;
    private int shoumingtype = 0;
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listTemp2 = null;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private TextView text1;
    /**
     * Three-second window ticking once a second: timestate is 1 while it runs and goes back to 0
     * only when it finishes.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    private Entity_Sign entity_sign;
    private Entity_Work entity_work;
    private String stateid;
    private ArrayList<GeenDao_Order> list3 = new ArrayList<GeenDao_Order>();
    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<GeenDao_Product>();
    private GeenDao_Time geenDao_timeOrder = null;
    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_Time geenDao_timeProduct = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;
    private int currentPos;
    private boolean ispay = true;
    private Dialog dialog;
    private boolean isStop = true;
    private boolean isflag = true;
    private Adapter_StoreKeeper_ChuKu adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;
    /**
     * Swaps the whole visible list for listTemp2 on the worker thread, then posts message 25 so
     * the UI side can react.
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
     * Reads page nextPage of the orders for stateid from the local database, converts them with
     * setDataToList and posts 23.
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
     * Stores the fetched orders. The time cursor moves to the last record's updatetime only when
     * the insert reports success.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {

            if (list3.size() != 0) {
                boolean f = geenDao_orderUtils.insertMultMeizi(list3, gson);
                if (f && geenDao_timeOrder != null) {
                    // The last element is the one used, so the marker is only as new as the final
                    // entry in the list order.
                    geenDao_timeOrder.setTime_update(list3.get(list3.size() - 1).getUpdatetime() + "");
                }
            }
            // The time record is saved even when list3 is empty, so an unchanged cursor is written
            // back as it is.
            if (geenDao_timeOrder != null && geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_timeOrder);
            }
            // Paging restarts from currentPage before the list is rebuilt from the database, then
            // 26 is posted.
            nextPage = currentPage;
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Converts list3 for display before storing it. No time cursor is touched here.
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
     * Searches local orders by kwStr within stateid. Message 30 is posted even when the query
     * gives null, so the UI always hears back.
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
     * Same store-then-advance-cursor pattern as task1, for the stock change records. No message is
     * posted.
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
     * Same as task4 for the stock note records, then posts 29.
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
     * Inserts the stock notes only. The time cursor is left unchanged.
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
     * Row actions. Each one records the tapped position in currentPos, and later steps read and
     * replace that row of list.
     */
    private CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing = new CangGuanHuoPinXiangQing() {
        @Override
        public void getKuCunBianDong(String id, int i) {
            isflag = true;
            currentPos = i;
            // The loading dialog is kept in the field so the response callback can dismiss it.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            changeisflag();
            // Flag "1" refreshes the row as it is returned.
            getRepairProductByOrderId("1");
        }

        @Override
        public void jianchakucun(String id, int i) {
            isflag = true;
            currentPos = i;
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // Flag "2" also marks the refreshed row with xuhao "3".
            getRepairProductByOrderId("2");
        }

        @Override
        public void gengxinOrder(String id, int i) {
            currentPos = i;
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Order_UpDateProduct.class);
            intent.putExtra("src", "cangguan");
            intent.putExtra("pos", currentPos + "");
            intent.putExtra("orderid", list.get(currentPos).getId());
            // Started through the host activity with request code 2, so the result goes to that
            // activity rather than to this fragment.
            intent.putExtra("data", (Serializable) list.get(currentPos));
            ((Activity) getContext()).startActivityForResult(intent, 2);
        }

        /*订单产品检测*/
        private void getRepairProductByOrderId(final String flag) {
            ArrayMap<String, String> paramsMap = new ArrayMap<String, String>();
            paramsMap.put("comid", UserData.CompanyId(getContext()));
            paramsMap.put("currentusername", UserData.UserName(getActivity()));
            paramsMap.put("orderid", list.get(currentPos).getId());
            OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&", paramsMap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = handlerHolder.obtainMessage();
                    // Network failure is handed to the handler as message 404.
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        // A "state" of "false" ends the request here with the server's msg shown
                        // as a toast.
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
                        // This replaces the shared list3 field, which task1 and task8 also read.
                        list3 = gson.fromJson(object.getString("data"), type);
                        if (list3 == null || list3.size() == 0) {
                            return;
                        }
                        geenDao_orderUtils.insertMultMeizi(list3, gson);
                        setDataToList(list3);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                if (listTemp == null || listTemp.size() == 0) {
                                } else {
                                    if (flag.equals("2")) {
                                        listTemp.get(0).setXuhao("3");
                                    }
                                    // The first entry of listTemp replaces the tapped row. If
                                    // listTemp is empty, the list is left as it is.
                                    list.set(currentPos, listTemp.get(0));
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

        // For each product, sums the fields l1 to l72 and the matching l1_zy to l72_zy. For
        // example, l sums of 5 against _zy sums of 3 stop the loop and post 36. If no product's l
        // total is larger, 35 is posted, and an empty list also gives 35.
        private void checkDateByProduct(ArrayList<GeenDao_Product> list) {
            String snum = "0";
            String dnum = "0";
            boolean isNum = false;
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> map = objToMap(list.get(i));
                snum = "0";
                dnum = "0";
                for (int j = 1; j < 73; j++) {
                    // Every key from l1 to l72 and from l1_zy to l72_zy must be present and
                    // non-null in the map, or toString throws.
                    String temp1 = map.get("l" + j).toString();
                    String temp2 = map.get("l" + j + "_zy").toString();
                    // The totals are built as strings with Utils.add and compared as floats only
                    // after the loop.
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
    /**
     * Same store-and-save as task5. Message 28 is sent only while isflag is true.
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




}
