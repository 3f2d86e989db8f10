/*
 * Shipping screen that collects, per shipment ticket, carrier, tracking number, pieces, freight,
 * payment type and collected amount for one order or several merged orders, and posts them to the
 * server. receiveValue loads the order from the intent and prefills carrier and tracking-number
 * prefix from the customer's latest stored logistics order, falling back to server calls whose
 * replies come back through handlerMessage. Adapter_sendProduct renders entity_works, the orders,
 * and Adapter_f renders list, the tickets, writing user edits straight into those items. Save
 * validates the tickets, builds the detail strings, checks tracking numbers for duplicates locally
 * or on the server, then saveOrder confirms and posts; success marks the orders shipped locally
 * and finishes.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SendProduct;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and receives Handler messages. handlerHolder is built with this
 * activity as listener, every XutilsHttpUtil here is given that holder, and the OkHttp failure
 * path posts to it too, so server replies and background-thread completions all end up in
 * handlerMessage on the holder's thread, where msg.what selects the handling method.
 */
public class Activity_Product_SendProduct extends BaseActivity implements
        OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save, orderNum, allMoney, zdwuliu, timeText, wuliuAddrInfo;
    private EditText edit1;
    private TextView text2;
    private ListView listViewf, listView;
    private LinearLayout layout2, layout3, layout4, layout9;
    private View viewFoot;
    private Entity_Work entityData, entityData1;
    private String src = "";
    private String pos;
    private Adapter_sendProduct adapter_sendProduct;
    private Adapter_f adapter_f;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String detail = "", orderid, times;
    /**
     * Request-building state for a save. The accumulators among these (detail, addmoney_logistics
     * and the rest) are reset at the start of each save press in onClick so a second attempt after
     * a failed validation does not append to the previous strings.
     */
    private String wuliuorderupdatetime = "", wuliuinfoupdatetime = "", poptype = "", wuliu2 = "", wuliuid2 = "",
            wuliu2str = "", wuliu_detail = "", fmonth_last = "", paytype = "", addmoney_kehu = "",
            addmoney_ywy_flcj = "", addmoney_logistics_detail = "", addmoney_logistics = "",
            jianshu = "", carryfee_percent = "", orderids = "", ordernums = "", orderids_yfh = "", zhifutype = "";
    /**
     * Payment-type choices offered for a ticket when the collected total is nonzero: paid,
     * deducted from the collected amount, paid on pickup, or freight not yet known.
     */
    private String[] typeArray = {"已付", "扣付", "提付", "运费金额尚不明确"};
    /**
     * Same choices without the deduct option; Adapter_f offers this set when allStateMoney parses
     * to zero, since there is then no collected amount to deduct freight from.
     */
    private String[] type2Array = {"已付", "提付", "运费金额尚不明确"};
    /**
     * Offered by the add icon on the first ticket row while state is "0": split the shipment into
     * two or more tickets, or merge other orders into this shipment.
     */
    private String[] moreArray = {"分开两票或多票发", "合并其他单据一起发"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * Shipment tickets, one Entity_SendProduct each, shown by Adapter_f. receiveValue adds the
     * first ticket and Adapter_f only removes rows above index 0; onActivityResult case 3 may
     * clear it but immediately adds a replacement, so list.get(0) is relied on by the split and
     * carrier-copy code.
     */
    private ArrayList<Entity_SendProduct> list = new ArrayList<>();
    private EditText minPrice;
    private TextView minUnit, savePop;
    /**
     * Orders shipped together. The intent's order is added first by receiveValue; merging appends
     * orders returned on request code 3, and removePos drops them again. An order whose
     * getStateint is "4" is one already shipped (submitBackInfo writes "4" with the shipped
     * label), and most totals below treat such orders separately.
     */
    private ArrayList<Entity_Work> entity_works = new ArrayList<>();
    private Entity_Sign entity_Sign;
    /**
     * state records the user's choice from moreArray: "0" none yet, "1" split into tickets, "2"
     * merge orders; saveOrder clears it for a single order. allStateMoney mirrors the text of
     * allMoney and drives the zero-total branches in Adapter_f.
     */
    private String state = "0", allMoneyStr, allStateMoney = "0";
    /**
     * currentPos is the ticket row that the payment list, scanner or carrier picker will write
     * into when its result returns. currentpos2 is the order row and currentpos3 the sub-order row
     * targeted by the freight-share popup.
     */
    private int currentPos, currentpos2, currentpos3;
    private String wuliuInfoUpdateTime = "", danhao = "", allyunfei = "", tifumoney = "", Logisticsname, wuliuid,
            wuliuBianHao, yunfeiType = "";
    private ArrayList<GeenDao_Client> list10 = new ArrayList<>();
    private String client_updatetime = "";
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_Time geenDao_clienttime;
    //物流信息
    private Product_SendProductInfo product_sendProductInfo = new Product_SendProductInfo();
    private ArrayList<GeenDao_LogisticsInfo> list2 = new ArrayList<>();
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Field and record separators, read from string resources in initDate. They join the
     * per-ticket fields of detail and detail2, and trailing douhao is cut off by length before
     * sending.
     */
    private String xiahuaxian = "", douhao = "";
    private String detail2 = "", detail3 = "";
    //物流详情
    private ArrayList<WuLiu_SendInfo> listdetail = new ArrayList<>();
    private ArrayList<WuLiu_SendInfo.DetailBean> listdetail2 = new ArrayList<>();
    private WuLiu_SendInfo wuLiu_sendInfo = null;
    private WuLiu_SendInfo.DetailBean detailBean = null;
    /**
     * Sum of the collected amounts entered on all tickets, rebuilt on each save press; saveOrder
     * rejects the save unless it matches the displayed total to the cent.
     */
    private double shijimoney = 0;
    private PopupWindow popupWindow = null;
    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Cleared in onDestroy; handlerMessage ignores every message once it is false, so replies
     * arriving after the screen closes do not touch views or lists.
     */
    private boolean ispay = true;
    /**
     * Callback given to Adapter_sendProduct: removes the order at position and recomputes the
     * displayed total of agency prices over the remaining orders. Each price has a trailing unit
     * character stripped and empty values go through Utils.nullToFloat before Double.parseDouble;
     * the sum is formatted with Utils.formatComma2BigDecimal and Utils.getPoint2Num.
     */
    private RemovePos removePos = new RemovePos() {
        @Override
        public void remove(int position) {
            entity_works.remove(position);
            Double orderallMoney = 0.0;
            for (int i = 0; i < entity_works.size(); i++) {
                String moneychat = entity_works.get(i).getAgencyprice().contains("元") ? entity_works.get(i)
                        .getAgencyprice().replace("元", "") : entity_works.get(i).getAgencyprice();
                orderallMoney = orderallMoney + Double.parseDouble(Utils.nullToFloat(moneychat));
            }
            String allmoneys = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(orderallMoney));
            allMoney.setText(allmoneys);
            // Kept in step with allMoney because Adapter_f and receiveValue read allStateMoney,
            // not the view, to decide whether the total is zero.
            allStateMoney = allMoney.getText().toString().trim();
        }
    };


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_sendproduct, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        orderNum = (TextView) view.findViewById(R.id.orderNum);
        allMoney = (TextView) view.findViewById(R.id.allMoney);
        zdwuliu = (TextView) view.findViewById(R.id.zdwuliu);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        timeText = (TextView) view.findViewById(R.id.timeText);
        text2 = (TextView) view.findViewById(R.id.text2);
        wuliuAddrInfo = (TextView) view.findViewById(R.id.wuliuAddrInfo);
        listViewf = (ListView) view.findViewById(R.id.listViewf);
        listView = (ListView) view.findViewById(R.id.listView);
        layout2 = (LinearLayout) view.findViewById(R.id.layout);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout2);
        layout9 = (LinearLayout) view.findViewById(R.id.layout9);
        // layout2 starts hidden and nothing in this class shows it again.
        layout2.setVisibility(View.GONE);
    }

    private TimeSelect timeSelect;

    /**
     * receiveValue only schedules its work 300 ms ahead, so timeSelect and the popup built after
     * it already exist when the scheduled Runnable and any later clicks use them.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        timeText.setOnClickListener(this);
        layout4.setOnClickListener(this);
        receiveValue();
        timeSelect = new TimeSelect(Activity_Product_SendProduct.this, "1", "选择时间");
        // The picked date goes into times, which saveReportHttp sends as senddate_real and the
        // save JSON stores as the real send date; receiveValue seeds it with today.
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                times = time;
                timeText.setText(time);
            }
        });
        popupInit();
    }

    /**
     * Creates the handler holder, time-record helper and loading dialog, then runs the setup 300
     * ms later on the holder: reads pos, src and the order from the extras, fills the header
     * views, seeds entity_works and the first ticket, looks up the default carrier and
     * tracking-number prefix, and fetches the customer's debt-balance date when it is not stored
     * locally.
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        // The loading dialog is dismissed when the default carrier is resolved: directly when a
        // stored logistics order exists, otherwise by orderwuliuBackInfo, wuliuInfoBackInfo or
        // handlerMessage cases 20 and 21 on their last step.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        handlerHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = Activity_Product_SendProduct.this.getIntent().getExtras();
                if (bundle != null) {
                    pos = bundle.getString("pos");
                    src = bundle.getString("src");
                    entityData = (Entity_Work) bundle.getSerializable("data");
                    orderid = entityData.getId();
                    allMoneyStr = entityData.getAgencyprice();
                    allMoney.setText(allMoneyStr.replace("元", ""));
                    dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_Product_SendProduct.this);
                    geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(Activity_Product_SendProduct.this);
                    // The designated-logistics row layout9 is shown only when the order names a
                    // designated carrier and that name matches a locally stored LogisticsInfo,
                    // whose id is kept in wuliuid.
                    if (Utils.isEmpty(entityData.getZdwuliu())) {
                        layout9.setVisibility(View.GONE);
                    } else {
                        GeenDao_LogisticsInfo logisticsInfo = geenDao_logisticsInfoUtils.find_LogisticsInfoByName(entityData.getZdwuliu());
                        if (logisticsInfo != null) {
                            wuliuid = logisticsInfo.getId();
                            layout9.setVisibility(View.VISIBLE);
                        } else {
                            layout9.setVisibility(View.GONE);
                        }
                    }
                    geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(Activity_Product_SendProduct.this);
                    geenDao_clientUtils = new GeenDao_ClientUtils(Activity_Product_SendProduct.this);
                    // The customer's newest stored logistics order supplies the defaults for the
                    // first ticket: a tracking-number prefix, carrier id and name, its payment
                    // type and the carrier's string.
                    ArrayList<GeenDao_LogisticsOrder> listlogo = geenDao_logisticsOrderUtils.find_newByCustionId(entityData.getCustomerid());
                    if (listlogo != null && listlogo.size() != 0) {
                        GeenDao_LogisticsOrder geenDao_logisticsOrder = listlogo.get(0);
                        String newFanpaihao = geenDao_logisticsOrder.getExpressnum();
                        int a = newFanpaihao.length();
                        // Keeps about two thirds of the previous tracking number as a prefix,
                        // rounded up in steps of two. Length 12 gives (12+3)/3*2 = 10, so the
                        // first 10 characters are kept; length 5 gives 8/3*2 = 4; length 1 gives
                        // 4/3*2 = 2, which is not shorter than the number, so the whole number is
                        // kept.
                        a = (a + 3) / 3 * 2;
                        //取上一单物流单号的前段作为默认单号
                        if (newFanpaihao.length() > a) {
                            danhao = newFanpaihao.substring(0, a);
                        } else {
                            danhao = newFanpaihao;
                        }
                        GeenDao_LogisticsInfo newLogisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_logisticsOrder.getLogisticsid()));
                        if (newLogisticsInfo != null) {
                            wuliu2 = newLogisticsInfo.getLogisticsName();
                            wuliuid2 = geenDao_logisticsOrder.getLogisticsid();
                            paytype = geenDao_logisticsOrder.getPaytype();
                            wuliu2str = newLogisticsInfo.getLogisticsStr();
                        }
                        DialogFactory.dialogDismiss(Activity_Product_SendProduct.this, dialog);
                    } else {
                        GeenDao_Time geenDao_wuliudingdanupdatetime = geenDao_timeUtils.queryMeiziById(Long
                                .parseLong(getResources().getString(R.string.wuliudingdan)));
                        if (geenDao_wuliudingdanupdatetime != null) {
                            wuliuorderupdatetime = geenDao_wuliudingdanupdatetime.getTime_update();
                        } else {
                            wuliuorderupdatetime = "0";
                        }
                        getOrderWuLiuHttp();
                    }
                    // The single order starts with a freight share of 100; the share is a
                    // percentage (the popup shows "%"), and saveOrder requires the shares of
                    // merged orders to add up to exactly 100.
                    entityData.setMoney_yunfei("100");
                    zdwuliu.setText(entityData.getZdwuliu());
                    allStateMoney = allMoney.getText().toString().trim();
                    orderNum.setText(entityData.getTakeuser());
                    Logisticsname = entityData.getZdwuliu();
                    wuliuAddrInfo.setText(entityData.getWuliu());
                    // The intent's order sits at index 0 of entity_works; Adapter_sendProduct
                    // hides the remove icon for that position, so it stays in the list.
                    entity_works.add(entityData);
                    if (!Utils.isEmpty(src)) {
                        // For the "tuihuo" source, layout3 is hidden and saveOrder later skips the
                        // carrier-mismatch prompt and the merged save.
                        if (src.equals("tuihuo")) {
                            layout3.setVisibility(View.GONE);
                        }
                    }
                }
                adapter_sendProduct = new Adapter_sendProduct(Activity_Product_SendProduct.this, entity_works);
                adapter_sendProduct.setRemovePos(removePos);
                listView.setAdapter(adapter_sendProduct);
                // Builds the first ticket. Carrier fields are copied only when a carrier string
                // was found; piece count and collected amount always come from the order.
                Entity_SendProduct sendProduct = new Entity_SendProduct();
                if (!Utils.isEmpty(wuliu2str)) {
                    sendProduct.setWuliuNum(danhao);
                    sendProduct.setWuliugsid(wuliuid2);
                    sendProduct.setWuliugs(wuliu2);
                    sendProduct.setWuliuStr(wuliu2str);
                }
                GeenDao_Client entity_dao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entityData
                        .getCustomerid()));
                sendProduct.setJianshu(entityData.getCheckjian());
                sendProduct.setShiAllMoney(entityData.getAgencyprice());
                // A stored "扣付" (deduct) type is dropped to empty when the collected total is
                // zero, because there is nothing to deduct from; every other type, including
                // empty, is copied unchanged.
                if (!Utils.isEmpty(paytype)) {
                    if (paytype.equals("扣付")) {
                        if (Double.parseDouble(Utils.nullToFloat(allStateMoney)) == 0) {
                            sendProduct.setWuliuPriceType("");
                        } else {
                            sendProduct.setWuliuPriceType(paytype);
                        }
                    } else {
                        sendProduct.setWuliuPriceType(paytype);
                    }
                } else {
                    sendProduct.setWuliuPriceType(paytype);
                }
                list.add(sendProduct);
                jianshu = entityData.getCheckjian();
                // Type "1" keeps the freight price editable in Adapter_f; type "2" is set only
                // when the freight amount is chosen as not yet known.
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setType("1");
                }
                adapter_f = new Adapter_f(Activity_Product_SendProduct.this, list);
                listViewf.setAdapter(adapter_f);
                // The customer's debt-balance date is sent as fmonth_last on save; when the client
                // is not stored locally, getClientById fetches it using the stored client update
                // marker or "0".
                if (entity_dao_client != null) {
                    fmonth_last = entity_dao_client.getDebt_balance_date();
                } else {
                    geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kehuinfo)));
                    if (geenDao_clienttime != null && !Utils.isEmpty(geenDao_clienttime.getTime_update())) {
                        client_updatetime = geenDao_clienttime.getTime_update();
                    } else {
                        client_updatetime = "0";
                    }
                    getClientById(entityData.getCustomerid());
                }
                // Defaults the shipping date to today, both in the view and in times, so the date
                // check in onClick passes unless the user clears it.
                times = Utils.getCurrentTime_YMD();
                timeText.setText(Utils.getCurrentTime_YMD());
            }
        }, 300);
    }


    //====================================客户地址====================================
    private void getClientById(String clientid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("ishasaddress", "100");
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("ishide", "100");
        params.put("islaokehu", "100");
        params.put("tyids", clientid);
        params.put("updatetime", client_updatetime);
        params.put("ischeck", "2");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept in responseEntiy and
                // parsed from there.
                String responseEntiy = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseEntiy);
                    String State = jsonObject.getString("state");
                    if (State.equals("false")) {
                        String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_Product_SendProduct.this, msg);
                            }
                        });
                        return;
                    }
                    JSONObject object = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<List<GeenDao_Client>>() {}.getType();
                    list10 = new Gson().fromJson(object.getString("detail"), type);
                    int totolClientNum = object.getInt("count");
                    int clientNum = object.getInt("count_domino");
                    geenDao_clientUtils.insertMultMeizi(list10, new Gson());
                    // count exceeds count_domino when the server holds more client records than it
                    // sent; the shared database helper then starts a full client save and the debt
                    // date is taken from this reply instead of the local table.
                    if (totolClientNum > clientNum) {//还有  数据库没有存好
                        dataOrderAll_dataBase.kehuInfoSave();
                        if (list10.size() != 0) {
                            fmonth_last = list10.get(0).getDebt_balance_date();
                        }
                    } else {//全下载下来啦
                        // Complete download: the client time record is advanced first, then the
                        // client is re-read from the local table by id so fmonth_last comes from
                        // what was just stored.
                        saveClientTimer2("1");
                        list10 = geenDao_clientUtils.queryMeiziByIds(clientid);
                        if (list10.size() != 0) {
                            fmonth_last = list10.get(0).getDebt_balance_date();
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Saves the client sync time record, creating it with the client-info id and company id if
     * none was loaded earlier. Now-time is always stamped; with "1" the update marker also
     * advances to the updatetime of the last client in list10 (when list10 is non-empty) and the
     * domino timeout time is stamped, so the next getClientById asks only for newer records.
     */
    private void saveClientTimer2(String a) {
        if (geenDao_clienttime == null) {
            geenDao_clienttime = new GeenDao_Time();
            geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
            geenDao_clienttime.setComid(UserData.CompanyId(this));
        }
        geenDao_clienttime.setNow_time(Utils.getCurrentTime());
        if (a.equals("1")) {
            if (list10.size() != 0) {
                geenDao_clienttime.setTime_update(list10.get(list10.size() - 1)
                        .getUpdatetime());
            }
            geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_clienttime);
    }


    //====================================物流信息====================================
    public void setDataHttp3() {
        if (dataOrderAll_dataBase != null) {
            dataOrderAll_dataBase.wuliuInfoSave();
        } else {
            dataOrderAll_dataBase.wuliuInfoSave();
        }
    }

    //====================================物流订单====================================
    public void setDataHttp4() {
        if (dataOrderAll_dataBase != null) {
            dataOrderAll_dataBase.wuliudanSave();
        } else {
            dataOrderAll_dataBase.wuliudanSave();
        }
    }

    @Override
    protected void initDate() {
        xiahuaxian = getResources().getString(R.string.xiahuaxian);
        douhao = getResources().getString(R.string.douhao);
        dialog_List = new Dialog_List(Activity_Product_SendProduct.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String items, String itemString) {
                Intent intent;
                // Split: switches state to "1" so later add clicks add tickets without asking, and
                // appends a ticket copying the first ticket's carrier when one is set. A
                // monthly-settled ("月结") carrier also presets that payment type, which Adapter_f
                // then locks.
                if (itemString.equals("分开两票或多票发")) {
                    state = "1";
                    if (zhifutype != null && zhifutype.equals("月结")) {
                        Entity_SendProduct entityData = new Entity_SendProduct();
                        entityData.setWuliuPriceType("月结");
                        if (!Utils.isEmpty(list.get(0).getWuliugs())) {
                            entityData.setWuliugs(list.get(0).getWuliugs());
                            entityData.setWuliuStr(list.get(0).getWuliuStr());
                            entityData.setWuliugsid(list.get(0).getWuliugsid());
                        }
                        list.add(entityData);
                    } else {
                        Entity_SendProduct entityData = new Entity_SendProduct();
                        if (!Utils.isEmpty(list.get(0).getWuliugs())) {
                            entityData.setWuliugs(list.get(0).getWuliugs());
                            entityData.setWuliuStr(list.get(0).getWuliuStr());
                            entityData.setWuliugsid(list.get(0).getWuliugsid());
                        }
                        list.add(entityData);
                    }
                    adapter_f.notifyDataSetChanged();
                } else if (itemString.equals("合并其他单据一起发")) {
                    state = "2";
                    String allid = "";
                    for (int i = 0; i < entity_works.size(); i++) {
                        allid = allid + entity_works.get(i).getId() + ",";
                    }
                    if (allid.contains(",")) {
                        allid = allid.substring(0, allid.length() - 1);
                    }
                    intent = new Intent(Activity_Product_SendProduct.this, Activity_OrderSeclect_SendProduct.class);
                    intent.putExtra("ishave", allid);
                    intent.putExtra("takephone", entityData.getTakephone());
                    intent.putExtra("wuliu", entityData.getWuliu());
                    intent.putExtra("takeuser", entityData.getTakeuser());
                    startActivityForResult(intent, 3);
                } else {
                    // "Not yet known" sets type "2" and clears the freight price so Adapter_f
                    // disables the price field; any other payment type sets type "1" to re-enable
                    // it.
                    if (itemString.equals("运费金额尚不明确")) {
                        list.get(currentPos).setType("2");
                        list.get(currentPos).setWuliuPrice("");
                        list.get(currentPos).setWuliuPriceType(itemString);
                        adapter_f.notifyDataSetChanged();
                    } else {
                        list.get(currentPos).setType("1");
                        list.get(currentPos).setWuliuPriceType(itemString);
                        adapter_f.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(Activity_Product_SendProduct.this, view);
            finish();
        } else if (view == timeText) {
            timeSelect.getTime();
        } else if (view == layout4) {
            if (!Utils.isEmpty(zdwuliu.getText().toString())) {
                getSortListHttp(zdwuliu.getText().toString());
            }
        } else if (view == save) {
            Utils.hideInput(Activity_Product_SendProduct.this, view);
            if (Utils.isEmpty(timeText.getText().toString())) {
                DialogFactory.showDialog(this, "请选择发货日期");
                return;
            }
            // aa becomes 1 when any order in the shipment is already shipped; such saves skip both
            // duplicate checks and go straight to saveOrder.
            int aa = 0;
            for (int i = 0; i < entity_works.size(); i++) {
                if (entity_works.get(i).getStateint().equals("4")) {
                    aa = 1;
                    break;
                }
            }
            shijimoney = 0;
            detail = "";
            detail2 = "";
            detail3 = "";
            allyunfei = "";
            tifumoney = "";
            addmoney_logistics_detail = "";
            addmoney_logistics = "";
            wuLiu_sendInfo = new WuLiu_SendInfo();
            listdetail2.clear();
            // Tickets are checked in order and the first failure shows a message and stops the
            // save: carrier, piece count, tracking number, freight price (required only when a
            // payment type other than "not yet known" is chosen), payment type, then collected
            // amount.
            for (int i = 0; i < list.size(); i++) {
                if (Utils.isEmpty(list.get(i).getWuliugs())) {
                    DialogFactory.showDialog(this, "请选择物流公司");
                    return;
                }
                if (Utils.isEmpty(list.get(i).getJianshu())) {
                    DialogFactory.showDialog(this, "请填写件数");
                    return;
                }
                if (Utils.isEmpty(list.get(i).getWuliuNum())) {
                    DialogFactory.showDialog(this, "请填写物流单号");
                    return;
                }
                if (!Utils.isEmpty(list.get(i).getWuliuPriceType()) && !list.get(i).getWuliuPriceType().
                        equals("运费金额尚不明确")) {
                    if (Utils.isEmpty(list.get(i).getWuliuPrice())) {
                        DialogFactory.showToast(this, "请填写物流运费");
                        return;
                    }
                }
                if (Utils.isEmpty(list.get(i).getWuliuPriceType())) {
                    DialogFactory.showDialog(this, "请选择运费支付方式");
                    return;
                }
                if (Utils.isEmpty(list.get(i).getShiAllMoney())) {
                    DialogFactory.showDialog(this, "请填写代收金额");
                    return;
                }
                if (Utils.isEmpty(list.get(i).getShiAllMoney())) {
                    list.get(i).setShiAllMoney("0");
                    shijimoney = shijimoney + Double.parseDouble(list.get(i).getShiAllMoney());
                } else {
                    shijimoney = shijimoney + Double.parseDouble(list.get(i).getShiAllMoney());
                }
                // Each ticket's tracking number is compared with every later ticket's, so any two
                // equal numbers stop the save before anything is sent.
                if (list.size() > i + 1) {
                    for (int k = i + 1; k < list.size(); k++) {
                        if (list.get(i).getWuliuNum().equals(list.get(k).getWuliuNum())) {
                            DialogFactory.showDialog(this, "物流单号不能重复");
                            return;
                        }
                    }
                }
                //分单用
                detail = detail + list.get(i).getWuliuNum() + xiahuaxian + list.get(i).getJianshu() +
                        xiahuaxian + list.get(i).getWuliuPrice()
                        + xiahuaxian + list.get(i).getWuliuPriceType() + xiahuaxian + list.get(i).getShiAllMoney()
                        + xiahuaxian + list.get(i).getWuliugsid() + xiahuaxian + list.get(i).getWuliugs()
                        + xiahuaxian + list.get(i).getWuliuStr() + douhao;
                // Next to detail, which joins eight fields per ticket with xiahuaxian and ends
                // each ticket with douhao, detail2 holds carrier name and tracking number per
                // ticket for the server check, and detail3 holds carrier id and number joined by a
                // literal underscore and comma, e.g. carrier 7 and number A100 give "7_A100,", for
                // the local check.
                detail2 = detail2 + list.get(i).getWuliugs() + xiahuaxian + list.get(i).getWuliuNum() + douhao;
                detail3 = detail3 + list.get(i).getWuliugsid() + "_" + list.get(i).getWuliuNum() + ",";
                allyunfei = Utils.add(allyunfei, list.get(i).getWuliuPrice());
                // One DetailBean per ticket carries the same values into the JSON sent as
                // detail_wuliudan; it is added to listdetail2 at the end of the iteration.
                detailBean = new WuLiu_SendInfo.DetailBean();
                detailBean.setAgencyprice(list.get(i).getShiAllMoney());
                detailBean.setCarryfee(list.get(i).getWuliuPrice());
                detailBean.setCheckjian(list.get(i).getJianshu());
                detailBean.setExpressnum(list.get(i).getWuliuNum());
                detailBean.setExpressStr(list.get(i).getWuliuStr());
                detailBean.setLogisticsid(list.get(i).getWuliugsid());
                detailBean.setLogisticsname(list.get(i).getWuliugs());
                detailBean.setPaytype(list.get(i).getWuliuPriceType());
                // Pay-on-pickup ("提付") tickets set yunfeiType and add their freight to tifumoney,
                // which is later subtracted from the customer's add-money when the orders are
                // summed.
                if (!Utils.isEmpty(list.get(i).getWuliuPriceType())) {
                    if (list.get(i).getWuliuPriceType().equals("提付")) {
                        yunfeiType = "提付";
                        tifumoney = Utils.add(tifumoney, list.get(i).getWuliuPrice());
                    }
                }
                //分开两种情况 一种有"已发货的" 一种没有
                if (entity_works.size() != 1) {
                    int ixfh = 0;
                    for (int k = 0; k < entity_works.size(); k++) {
                        if (entity_works.get(k).getStateint().equals("4")) {
                            ixfh = k;
                            break;
                        }
                    }
                    if (ixfh != 0) {
                        addmoney_logistics_detail = "";
                        addmoney_logistics = "";
                    } else {
                        // For a deduct ticket the amount is the collected amount minus the
                        // freight, computed with Utils.sub; paid and pay-on-pickup tickets, and
                        // tickets without a type, contribute the collected amount as it is.
                        if (!Utils.isEmpty(list.get(i).getWuliuPriceType())) {
                            if (list.get(i).getWuliuPriceType().equals("扣付")) {
                                addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid()
                                        + "_" + Utils.sub(Utils.nullToFloat(list.get(i).getShiAllMoney()),
                                        Utils.nullToFloat(list.get(i).getWuliuPrice())) + ",";
                                addmoney_logistics = Utils.add(addmoney_logistics,
                                        Utils.sub(Utils.nullToFloat(list.get(i).getShiAllMoney()),
                                                Utils.nullToFloat(list.get(i).getWuliuPrice())));
                            } else {//已付 提付
                                addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid()
                                        + "_" + list.get(i).getShiAllMoney() + ",";
                                addmoney_logistics = Utils.add(addmoney_logistics, list.get(i).getShiAllMoney());
                            }
                        } else {
                            addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid() +
                                    "_" + list.get(i).getShiAllMoney() + ",";
                            addmoney_logistics = Utils.add(addmoney_logistics, list.get(i).getShiAllMoney());
                        }
                    }
                } else {
                    if (!Utils.isEmpty(list.get(i).getWuliuPriceType())) {
                        if (list.get(i).getWuliuPriceType().equals("扣付")) {
                            addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid() + "_" +
                                    Utils.sub(Utils.nullToFloat(list.get(i).getShiAllMoney()),
                                            Utils.nullToFloat(list.get(i).getWuliuPrice())) + ",";
                            addmoney_logistics = Utils.sub(Utils.nullToFloat(list.get(i).getShiAllMoney()),
                                    Utils.nullToFloat(list.get(i).getWuliuPrice()));
                        } else {//已付 提付
                            addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid() +
                                    "_" + list.get(i).getShiAllMoney() + ",";
                            addmoney_logistics = list.get(i).getShiAllMoney();
                        }
                    } else {
                        addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getWuliugsid() + "_" +
                                list.get(i).getShiAllMoney() + ",";
                        addmoney_logistics = list.get(i).getShiAllMoney();
                    }
                }
                listdetail2.add(detailBean);
            }
            // The whole shipment becomes one WuLiu_SendInfo holding sender name, branch text, real
            // send date, receiver and all DetailBeans, with type "0".
            listdetail.clear();
            wuLiu_sendInfo.setFahuousername(UserData.UserName(this));
            wuLiu_sendInfo.setLogistics_wd(edit1.getText().toString());
            wuLiu_sendInfo.setSenddate_real(times);
            wuLiu_sendInfo.setTakephone(entityData.getTakephone());
            wuLiu_sendInfo.setTakeuser(entityData.getTakeuser());
            wuLiu_sendInfo.setDetail(listdetail2);
            wuLiu_sendInfo.setType("0");
            // sendtype "1" marks several merged orders and carries their numbers joined by commas;
            // for one order it is "0" with one ticket and "2" when the order is split into several
            // tickets.
            if (entity_works.size() != 1) {
                String nums = "";
                for (int i = 0; i < entity_works.size(); i++) {
                    nums = nums + entity_works.get(i).getNum() + ",";
                }
                if (nums.contains(",")) {
                    nums = nums.substring(0, nums.length() - 1);
                }
                wuLiu_sendInfo.setSendtype("1");
                wuLiu_sendInfo.setNums(nums);
            } else {
                if (list.size() == 1) {
                    wuLiu_sendInfo.setSendtype("0");
                } else {
                    wuLiu_sendInfo.setSendtype("2");
                }
                wuLiu_sendInfo.setNums(entity_works.get(0).getNum());
            }
            listdetail.add(wuLiu_sendInfo);
            // Customer add-money is total amount minus agency price minus the amount already
            // transferred, further minus the pay-on-pickup freight when yunfeiType is "提付". With
            // no shipped order all orders are summed; with a shipped order only unshipped orders
            // count and pay-on-pickup freight is not subtracted.
            if (entity_works.size() != 1) {
                //需要分开
                addmoney_kehu = "";
                addmoney_ywy_flcj = "";
                int ix = 0;
                for (int k = 0; k < entity_works.size(); k++) {
                    if (entity_works.get(k).getStateint().equals("4")) {
                        ix = 1;
                        break;
                    }
                }
                if (ix == 0) {
                    String shishou = "", addallmoney = "", yidakuan = "", yiwuxiao = "", yidafanli = "";
                    for (int i = 0; i < entity_works.size(); i++) {
                        shishou = Utils.add(shishou, entity_works.get(i).getAgencyprice());
                        addallmoney = Utils.add(addallmoney, entity_works.get(i).getAllmoney());
                        yidafanli = Utils.add(yidafanli, entity_works.get(i).getMoney_fanli());
                        yidakuan = Utils.add(yidakuan, entity_works.get(i).getYidakuan());
                        yiwuxiao = Utils.add(yiwuxiao, entity_works.get(i).getMoney_chajia());
                    }
                    if (yunfeiType.equals("提付")) {
                        addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(addallmoney, shishou), yidakuan), tifumoney);
                    } else {
                        addmoney_kehu = Utils.sub(Utils.sub(addallmoney, shishou), yidakuan);
                    }
                    // The commission and price-difference amounts of the counted orders are summed
                    // into addmoney_ywy_flcj.
                    addmoney_ywy_flcj = Utils.add(yidafanli, yiwuxiao);
                } else {
                    String shishou = "", addallmoney = "", yidakuan = "", yiwuxiao = "", yidafanli = "";
                    for (int i = 0; i < entity_works.size(); i++) {
                        if (!entity_works.get(i).getStateint().equals("4")) {
                            shishou = Utils.add(shishou, entity_works.get(i).getAgencyprice());
                            addallmoney = Utils.add(addallmoney, entity_works.get(i).getAllmoney());
                            yidafanli = Utils.add(yidafanli, entity_works.get(i).getMoney_fanli());
                            yidakuan = Utils.add(yidakuan, entity_works.get(i).getYidakuan());
                            yiwuxiao = Utils.add(yiwuxiao, entity_works.get(i).getMoney_chajia());
                        }
                    }
                    addmoney_kehu = Utils.sub(Utils.sub(addallmoney, shishou), yidakuan);
                    addmoney_ywy_flcj = Utils.add(yidafanli, yiwuxiao);
                }
            } else {
                //不需要
                addmoney_kehu = "";
                addmoney_ywy_flcj = "";
                if (yunfeiType.equals("提付")) {
                    addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(entity_works.get(0).
                                    getAllmoney(), entity_works.get(0).getAgencyprice()),
                            entity_works.get(0).getYidakuan()), tifumoney);
                } else {
                    addmoney_kehu = Utils.sub(Utils.sub(entity_works.get(0).
                            getAllmoney(), entity_works.get(0).getAgencyprice()), entity_works.get(0).getYidakuan());
                }
                // Single order: rebate and price difference are added as floats, formatted with
                // two decimals, and added to the empty starting value with Utils.add.
                String moneychat2 = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(
                        Float.parseFloat(Utils.nullToFloat(entity_works.get(0).getMoney_fanli())) +
                        Float.parseFloat(Utils.nullToFloat(entity_works.get(0).getMoney_chajia())))));
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, moneychat2);
            }
            // Drops the trailing comma that each ticket appended, e.g. "7_470,9_300," becomes
            // "7_470,9_300".
            if (!Utils.isEmpty(addmoney_logistics_detail)) {
                addmoney_logistics_detail = addmoney_logistics_detail.substring(0, addmoney_logistics_detail.length() - 1);
            }
            // listdetail was cleared and given exactly one WuLiu_SendInfo above, so this
            // serialises a one-element JSON array.
            if (!listdetail.isEmpty()) {
                wuliu_detail = new Gson().toJson(listdetail);
            }
            //判断是否重复
            if (!Utils.isEmpty(detail3)) {
                if (aa == 1) {
                    saveOrder();
                } else {
                    ArrayList<GeenDao_LogisticsOrder> listNum = geenDao_logisticsOrderUtils.checkOrderByWuliu(detail3
                            .substring(0, detail3.length() - 1));
                    if (listNum.size() != 0) {
                        Dialog_TiaoCenter dialogCenter = new Dialog_TiaoCenter(Activity_Product_SendProduct.this, "该物流单号已存在,是否查看原来订单?");
                        dialogCenter.setOkstr("查看详情");
                        dialogCenter.setCancelstr("取消");
                        dialogCenter.dialog();
                        dialogCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Product_SendProduct.this, Activity_ChongFuDanHao.class);
                                intent.putExtra("data", listNum);
                                intent.putExtra("src", "1");
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        //再判断是否重复
                        if (!Utils.isEmpty(detail2)) {
                            if (detail2.contains(douhao)) {
                                detail2 = detail2.substring(0, detail2.length() - douhao.length());
                            }
                        }
                        checkWuliuOrderInfo();
                    }
                }
            } else {
                saveOrder();
            }
        }
    }

    /**
     * Posts the merged save (acttype "6") used when one order in the shipment is already shipped:
     * sendinfoid is that shipped order's id, orderids lists the other orders, and the ticket
     * detail and JSON travel as body parameters together with the logistics add-money. The reply
     * arrives in handlerMessage and is handled by submitBackInfo.
     */
    private void saveHeBingHttp(String addmoney_agencyprice) {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_SendProduct.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("currentusername", UserData.UserName(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("sendinfoid", orderids_yfh);
        params.addQueryStringParameter("orderids", orderids);//不包含已发货的单据
        params.addQueryStringParameter("acttype", "6");
        params.addQueryStringParameter("fmonth_last", fmonth_last);
        params.addBodyParameter("detail_wuliudan", wuliu_detail);
        params.addBodyParameter("detail", detail);
        params.addQueryStringParameter("carryfee_percent", carryfee_percent);
        params.addQueryStringParameter("addmoney_kehu", addmoney_kehu);
        params.addQueryStringParameter("addmoney_ywy_flcj", addmoney_ywy_flcj);
        params.addBodyParameter("addmoney_logistics", addmoney_logistics);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfee&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Posts the normal save (acttype "5") with receiver details, real send date, branch text from
     * edit1, freight shares, add-money values and the per-ticket logistics detail; the shipment
     * detail and JSON go in the body. The reply is handled by submitBackInfo.
     */
    private void saveReportHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_SendProduct.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("currentusername", UserData.UserName(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("orderids", orderids);
        params.addQueryStringParameter("senddate_real", times);
        params.addBodyParameter("detail_wuliudan", wuliu_detail);
        params.addBodyParameter("detail", detail);
        params.addQueryStringParameter("takeuser", entityData.getTakeuser());
        params.addQueryStringParameter("takephone", entityData.getTakephone());
        params.addQueryStringParameter("address", entityData.getWuliu());
        params.addQueryStringParameter("logistics_wd", edit1.getText().toString());
        params.addQueryStringParameter("carryfee_percent", carryfee_percent);
        params.addQueryStringParameter("addmoney_kehu", addmoney_kehu);
        params.addQueryStringParameter("addmoney_ywy_flcj", addmoney_ywy_flcj);
        params.addBodyParameter("addmoney_logistics_detail", addmoney_logistics_detail);
        params.addQueryStringParameter("acttype", "5");
        params.addQueryStringParameter("fmonth_last", fmonth_last);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfee&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Handles the save reply. A "false" state shows its message, or for an existing tracking
     * number a confirm dialog. On success a background thread marks each order that was not
     * already shipped as shipped ("已发货", "4") in the local order table, and the activity returns
     * result 0 with the original pos and finishes without waiting for that thread.
     */
    private void submitBackInfo(String path) {
        String msg = null;
        String State = null;
        try {
            final JSONObject jsonObject = new JSONObject(path);
            State = jsonObject.getString("state");
            msg = jsonObject.getString("msg");
            if (State.equals("false")) {
                if (msg.equals("该物流单号已存在")) {
                    Dialog_Center center = new Dialog_Center(Activity_Product_SendProduct.this, "该物流单号已存在,是否修改原来订单?");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            try {
                                jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToast(Activity_Product_SendProduct.this, msg);
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(Activity_Product_SendProduct.this);
                        if (entity_works.size() != 1) {
                            for (int i = 0; i < entity_works.size(); i++) {
                                if (!entity_works.get(i).getStateint().equals("4")) {
                                    geenDao_orderUtils.updateState2(entity_works.get(i).getId(), "已发货", "4");
                                }
                            }
                        } else {
                            geenDao_orderUtils.updateState2(entity_works.get(0).getId(), "已发货", "4");
                        }
                    }
                }).start();
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(0, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Request code 1 is the carrier picker, 2 the tracking-number scanner and 3 the order picker
     * used for merging. Results with no data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The picker returns the row position it was opened for; when it is missing,
                    // currentPos keeps its last value. Changing the carrier clears the ticket's
                    // tracking number and sets its payment type from the carrier's zhifutype,
                    // which Adapter_f locks when it is monthly-settled.
                    wuliuid = data.getStringExtra("id");
                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        currentPos = Integer.parseInt(data.getStringExtra("pos"));
                    }
                    list.get(currentPos).setWuliugs(data.getStringExtra("name"));
                    list.get(currentPos).setWuliugsid(wuliuid);
                    wuliuBianHao = data.getStringExtra("type");
                    list.get(currentPos).setWuliuStr(wuliuBianHao);
                    list.get(currentPos).setWuliuNum("");
                    zhifutype = data.getStringExtra("zhifutype");
                    list.get(currentPos).setWuliuPriceType(zhifutype);
                    adapter_f.notifyDataSetChanged();
                }
                break;
            case 2:
                if (data != null) {
                    // The scanned code becomes the tracking number of row currentPos, which the
                    // scan icon set before starting the scanner.
                    String code = data.getStringExtra("data");
                    list.get(currentPos).setWuliuNum(code);
                    adapter_f.notifyDataSetChanged();
                }
                break;
            case 3:
                if (data != null) {
                    // When the returned order is already shipped, an already shipped order in
                    // entity_works is removed first, so the shipment never holds two shipped
                    // orders at once.
                    entityData1 = (Entity_Work) data.getSerializableExtra("data");
                    for (int i = 0; i < entity_works.size(); i++) {
                        if (entityData1.getStateint().equals("4")) {
                            if (entity_works.get(i).getStateint().equals("4")) {
                                entity_works.remove(i);
                                break;
                            }
                        }
                    }
                    // Adds the new order's piece count to the running total in jianshu.
                    jianshu = Utils.add(jianshu, entityData1.getCheckjian());
                    entity_works.add(entityData1);
                    adapter_sendProduct.notifyDataSetChanged();
                    String ifaha = "1";
                    int aa = 0;
                    for (int i = 0; i < entity_works.size(); i++) {
                        if (entity_works.get(i).getStateint().equals("4")) {
                            aa = i;
                            ifaha = "2";
                            break;
                        }
                    }
                    // With a shipped order present, the displayed total becomes the sum of all
                    // orders' agency prices, and the tickets are replaced by one ticket copied
                    // from the shipped order's tracking number, freight, payment type and carrier.
                    // mstate "2" then disables every field of that ticket so the recorded shipment
                    // is not edited.
                    if (ifaha.equals("2")) {//有已发货单据 合并数据
                        Double orderallMoney = 0.0;
                        for (int i = 0; i < entity_works.size(); i++) {
                            String moneychat = entity_works.get(i).getAgencyprice().contains("元") ? entity_works.get(i)
                                    .getAgencyprice().replace("元", "") : entity_works.get(i).getAgencyprice();
                            orderallMoney = orderallMoney + Double.parseDouble(Utils.nullToFloat(moneychat));
                        }
                        String allmoneys = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(orderallMoney));
                        allMoney.setText(allmoneys);
                        allStateMoney = allMoney.getText().toString().trim();
                        list.clear();
                        Entity_SendProduct item = new Entity_SendProduct();
                        item.setJianshu(entity_works.get(aa).getCheckjian());
                        item.setShiAllMoney(allmoneys);
                        item.setType("1");
                        item.setWuliuNum(entity_works.get(aa).getExpressnum());
                        item.setWuliuPrice(entity_works.get(aa).getCarryfee());
                        item.setWuliuPriceType(entity_works.get(aa).getPaytype());
                        item.setWuliugs(entity_works.get(aa).getLogisticsName());
                        item.setWuliugsid(entity_works.get(aa).getLogisticsid());
                        list.add(item);
                        adapter_f.setMstate("2");
                        adapter_f.notifyDataSetChanged();
                    } else {
                        // Without a shipped order the total is recomputed and the first ticket's
                        // piece count becomes the sum of every order's pieces, e.g. orders with 3
                        // and 2 pieces give "5"; allmoneyNum holds that piece sum.
                        Double orderallMoney = 0.0;
                        String allmoneyNum = "";
                        for (int i = 0; i < entity_works.size(); i++) {
                            String moneychat = entity_works.get(i).getAgencyprice().contains("元") ? entity_works.get(i)
                                    .getAgencyprice().replace("元", "") : entity_works.get(i).getAgencyprice();
                            orderallMoney = orderallMoney + Double.parseDouble(Utils.nullToFloat(moneychat));
                            allmoneyNum = Utils.add(allmoneyNum, entity_works.get(i).getCheckjian());
                        }
                        String allmoneys = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(orderallMoney));
                        allMoney.setText(allmoneys);
                        allStateMoney = allMoney.getText().toString().trim();
                        list.get(0).setJianshu(allmoneyNum);
                        adapter_f.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Removing all callbacks and messages also cancels the delayed setup Runnable if the screen
     * closes within 300 ms; ispay stops any message that still arrives, and the last HTTP helper
     * is told to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Routes messages: 404 shows the no-network toast, 202 to 205 and 200 pass the reply text to
     * their parsers, and 20 and 21 are posted by this class's own background threads after
     * logistics info or orders are stored locally. Only 200 dismisses the save dialog here; the
     * others dismiss it in their handlers.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    orderwuliuBackInfo(msg.obj.toString());
                    break;
                case 203:
                    wuliuInfoBackInfo(msg.obj.toString());
                    break;
                case 204:
                    checkWuliuOrderBackInfo(msg.obj.toString());
                    break;
                case 205:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 200:
                    DialogFactory.dialogDismiss(Activity_Product_SendProduct.this, dialog);
                    submitBackInfo(msg.obj.toString());
                    break;
                case 20:

                    // Logistics info for wuliuid2 has just been stored, so it is re-read locally
                    // to fill carrier name, id, payment type and string into every ticket.
                    GeenDao_LogisticsInfo logisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(wuliuid2));
                    if (logisticsInfo != null) {
                        wuliu2 = logisticsInfo.getLogisticsName();
                        wuliuid2 = logisticsInfo.getId();
                        paytype = logisticsInfo.getZhifutype();
                        wuliu2str = logisticsInfo.getLogisticsStr();
                    }
                    setDataToList();
                    DialogFactory.dialogDismiss(Activity_Product_SendProduct.this, dialog);
                    break;
                case 21:
                    // The customer's logistics orders have just been stored, so the newest is
                    // re-read to derive the tracking prefix and carrier. When that carrier is not
                    // stored locally its info is fetched by getWuLiuInfoHttp, and the dialog stays
                    // up until that reply.
                    ArrayList<GeenDao_LogisticsOrder> listlogo = geenDao_logisticsOrderUtils.find_newByCustionId(entityData.getCustomerid());
                    if (listlogo != null && listlogo.size() != 0) {
                        GeenDao_LogisticsOrder geenDao_logisticsOrder = listlogo.get(0);
                        String newFanpaihao = geenDao_logisticsOrder.getExpressnum();
                        // Same two-thirds prefix as in receiveValue, written with Math.min: length
                        // 9 gives min(9, 12/3*2 = 8), so 8 characters; length 1 gives min(1, 2),
                        // so 1.
                        String aa = newFanpaihao.substring(0, Math.min(newFanpaihao.length(), (newFanpaihao.length() + 3) / 3 * 2));
                        danhao = aa;
                        GeenDao_LogisticsInfo newLogisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_logisticsOrder.getLogisticsid()));
                        wuliuid2 = geenDao_logisticsOrder.getLogisticsid();
                        if (newLogisticsInfo != null) {
                            wuliu2 = newLogisticsInfo.getLogisticsName();
                            paytype = newLogisticsInfo.getZhifutype();
                            wuliu2str = newLogisticsInfo.getLogisticsStr();
                            setDataToList();
                        } else {
                            getWuLiuInfoHttp(geenDao_logisticsOrder.getLogisticsid());
                        }
                    } else {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                    break;
            }
        }
    }


    /**
     * Builds the freight-share popup once. Its save button sums the shares of every other order or
     * sub-order, adds the entered value and refuses totals above 100. poptype "1" edits the share
     * of order currentpos2; poptype "2" edits sub-order currentpos3 of the shipped order
     * currentpos2, where the shipped order's share is the sum of its sub-orders.
     */
    private void popupInit() {
        View contentView = LayoutInflater.from(Activity_Product_SendProduct.this).inflate(
                R.layout.dialog_order_change_price, null);
        minPrice = (EditText) contentView.findViewById(R.id.minPrice);
        minUnit = (TextView) contentView.findViewById(R.id.minUnit);
        savePop = (TextView) contentView.findViewById(R.id.save);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poptype.equals("1")) {
                    String all = "";
                    for (int i = 0; i < entity_works.size(); i++) {
                        if (entity_works.get(i).getStateint().equals("4")) {
                            for (int k = 0; k < entity_works.get(i).getList_order().size(); k++) {
                                all = Utils.add(all, entity_works.get(i).getList_order().get(k).getMoney_yunfei());
                            }
                        } else {
                            if (currentpos2 != i) {
                                all = Utils.add(all, entity_works.get(i).getMoney_yunfei());
                            }
                        }
                    }
                    // The input type is number-only, so the sum is parsed as an int; for example
                    // other shares of 60 and an entry of 50 give 110, which is refused, while 40
                    // gives 100, which is accepted.
                    int lll = Integer.parseInt(Utils.add(all, minPrice.getText().toString()));
                    if (lll > 100) {
                        DialogFactory.showDialog(Activity_Product_SendProduct.this, "运费承担比例之和不得大于100");
                        return;
                    }
                    entity_works.get(currentpos2).setMoney_yunfei(minPrice.getText().toString());
                } else if (poptype.equals("2")) {
                    String all = "";
                    for (int i = 0; i < entity_works.size(); i++) {
                        if (entity_works.get(i).getStateint().equals("4")) {
                            for (int k = 0; k < entity_works.get(i).getList_order().size(); k++) {
                                if (!(i == currentpos2 && k == currentpos3)) {
                                    all = Utils.add(all, entity_works.get(i).getList_order().get(k).getMoney_yunfei());
                                }

                            }

                        } else {
                            all = Utils.add(all, entity_works.get(i).getMoney_yunfei());
                        }
                    }
                    int lll = Integer.parseInt(Utils.add(all, minPrice.getText().toString()));
                    if (lll > 100) {
                        DialogFactory.showDialog(Activity_Product_SendProduct.this, "运费承担比例之和不得大于100");
                        return;
                    }
                    entity_works.get(currentpos2).getList_order().get(currentpos3).setMoney_yunfei(minPrice.getText().toString());
                }
                adapter_sendProduct.notifyDataSetChanged();
                Utils.hideInput(Activity_Product_SendProduct.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the share popup at the bottom, prefilled with the current share with the cursor at its
     * end, the unit label set to "%" and the input limited to numbers.
     */
    private void showPop(View v, String money) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(money);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText("%");
        minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    //==============================获取订单的物流id==============================
    private void getOrderWuLiuHttp() {
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("customerid", entityData.getCustomerid());
        params.addQueryStringParameter("updatetime", wuliuorderupdatetime);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Order_sendInfoByCustomerid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the customer's logistics orders. When count exceeds what arrived, a full save is
     * started and the first received order supplies the defaults, with its carrier info fetched
     * when it is not stored locally. Otherwise all orders are stored on a background thread, the
     * update marker moves to the last order's updatetime, and message 21 re-reads the newest order
     * from the local table.
     */
    private void orderwuliuBackInfo(String path) {
        String msg = null;
        String State = null;
        try {
            final JSONObject jsonObject = new JSONObject(path);
            State = jsonObject.getString("state");
            msg = jsonObject.getString("msg");
            if (State.equals("false")) {
                DialogFactory.showToast(this, msg);
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {}.getType();
                ArrayList<GeenDao_LogisticsOrder> list = null;
                try {
                    list = new Gson().fromJson(object.getString("detail"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int totolClientNum = Integer.parseInt(object.getString("count"));
                final int clientNum = list.size();
                if (totolClientNum > clientNum) {//还有  数据库没有存好
                    setDataHttp4();
                    if (list.size() != 0) {
                        GeenDao_LogisticsOrder geenDao_logisticsOrder = list.get(0);
                        String newFanpaihao = geenDao_logisticsOrder.getExpressnum();
                        int a = newFanpaihao.length();
                        a = (a + 3) / 3 * 2;
                        // Unlike receiveValue, a tracking number not longer than the prefix length
                        // leaves danhao at its previous value instead of copying the whole number.
                        if (newFanpaihao.length() > a) {
                            danhao = newFanpaihao.substring(0, a);
                        }
                        GeenDao_LogisticsInfo newLogisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_logisticsOrder.getLogisticsid()));
                        if (newLogisticsInfo != null) {
                            wuliu2 = newLogisticsInfo.getLogisticsName();
                            wuliuid2 = geenDao_logisticsOrder.getLogisticsid();
                            paytype = geenDao_logisticsOrder.getPaytype();
                            wuliu2str = newLogisticsInfo.getLogisticsStr();
                            setDataToList();
                            DialogFactory.dialogDismiss(Activity_Product_SendProduct.this, dialog);
                        } else {
                            wuliuid2 = geenDao_logisticsOrder.getLogisticsid();
                            getWuLiuInfoHttp(geenDao_logisticsOrder.getLogisticsid());
                        }
                    } else {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                } else {//全下载下来啦
                    GeenDao_Time entity_dao_jiKouTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources()
                            .getString(R.string.wuliudingdan)));
                    if (entity_dao_jiKouTime != null) {
                        entity_dao_jiKouTime.setNow_time(Utils.getCurrentTime());
                    } else {
                        // First sync for logistics orders: a new time record is created under the
                        // logistics-order id and tagged with its interface name before the company
                        // id is set on it.
                        entity_dao_jiKouTime = new GeenDao_Time();
                        entity_dao_jiKouTime.setId(getResources().getString(R.string.wuliudingdan));
                        GeenDao_Time finalEntity_dao_jiKouTime = entity_dao_jiKouTime;
                        finalEntity_dao_jiKouTime.setNow_time(Utils.getCurrentTime());
                        finalEntity_dao_jiKouTime.setJiekou("GetCacheInfo_Wuliu");
                    }
                    GeenDao_Time finalEntity_dao_jiKouTime1 = entity_dao_jiKouTime;
                    finalEntity_dao_jiKouTime1.setComid(UserData.CompanyId(this));
                    if (list.size() != 0) {
                        ArrayList<GeenDao_LogisticsOrder> finalList = list;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), finalList);
                                finalEntity_dao_jiKouTime1.setTime_update(finalList.get(finalList.size() - 1)
                                        .getUpdatetime());
                                dataOrderAll_dataBase.saveTime(finalEntity_dao_jiKouTime1);
                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 21;
                                handlerHolder.sendMessage(msg);
                            }
                        }).start();
                    } else {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Looks up the stored update marker for logistics info, or "0" when none exists, and asks the
     * server for the given carrier's details; the reply is handled by wuliuInfoBackInfo.
     */
    private void getWuLiuInfoHttp(String wuliuid) {
        GeenDao_Time geenDao_wuliuinfoupdatetime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string
                .wuliuinfo)));
        if (geenDao_wuliuinfoupdatetime != null) {
            wuliuinfoupdatetime = geenDao_wuliuinfoupdatetime.getTime_update();
        } else {
            wuliuinfoupdatetime = "0";
        }
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("logisticsids", wuliuid);
        params.addQueryStringParameter("updatetime", wuliuinfoupdatetime);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsdetailByLogisticsid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses carrier details. When count exceeds what arrived, a full save is started and the
     * first received carrier fills the tickets at once. Otherwise the carriers are stored on a
     * background thread and message 20 re-reads the carrier wuliuid2 locally before filling the
     * tickets.
     */
    private void wuliuInfoBackInfo(String path) {
        String msg = null;
        String State = null;
        try {
            final JSONObject jsonObject = new JSONObject(path);
            State = jsonObject.getString("state");
            msg = jsonObject.getString("msg");
            if (State.equals("false")) {
                DialogFactory.showToast(this, msg);
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {}.getType();
                ArrayList<GeenDao_LogisticsInfo> list = null;
                try {
                    list = new Gson().fromJson(object.getString("detail"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int totolClientNum = Integer.parseInt(object.getString("count"));
                final int clientNum = list.size();
                if (totolClientNum > clientNum) {//还有  数据库没有存好
                    setDataHttp3();
                    if (list.size() != 0) {
                        GeenDao_LogisticsInfo logisticsInfo = list.get(0);
                        wuliu2 = logisticsInfo.getLogisticsName();
                        wuliuid2 = logisticsInfo.getId();
                        wuliu2str = logisticsInfo.getLogisticsStr();
                        paytype = logisticsInfo.getZhifutype();
                    }
                    setDataToList();
                    DialogFactory.dialogDismiss(this, dialog);
                } else {//全下载下来啦
                    ArrayList<GeenDao_LogisticsInfo> finalList = list;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            geenDao_logisticsInfoUtils.insertMultMeizi(finalList);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }
                    }).start();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Copies the current default carrier id, name, tracking prefix, carrier string and payment
     * type into every ticket, replacing what the user may have entered, then redraws the rows.
     */
    private void setDataToList() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setWuliugsid(wuliuid2);
            list.get(i).setWuliugs(wuliu2);
            list.get(i).setWuliuNum(danhao);
            list.get(i).setWuliuStr(wuliu2str);
            list.get(i).setWuliuPriceType(paytype);
        }
        adapter_f.notifyDataSetChanged();
    }

    //=======判断物流单号是否重复=======
    private void checkWuliuOrderInfo() {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_SendProduct.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("detail", detail2);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Check_OrderSendinfoExpressnum&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A positive count means the server already has one of the tracking numbers, so the user is
     * offered to view those orders by their sendinfoids and the save stops there; a count of zero
     * continues to saveOrder.
     */
    private void checkWuliuOrderBackInfo(String path) {
        String msg = null;
        String State = null;
        try {
            DialogFactory.dialogDismiss(Activity_Product_SendProduct.this, dialog);
            final JSONObject jsonObject = new JSONObject(path);
            State = jsonObject.getString("state");
            msg = jsonObject.getString("msg");
            if (State.equals("false")) {
                DialogFactory.showToast(Activity_Product_SendProduct.this, msg);
            } else {
                final JSONObject object = jsonObject.getJSONObject("data");
                int totolClientNum = Integer.parseInt(object.getString("count"));
                if (totolClientNum > 0) {
                    object.getString("logisticsname");
                    object.getString("expressnum");
                    final String sendinfoids = object.getString("sendinfoids");
                    Dialog_TiaoCenter dialogCenter = new Dialog_TiaoCenter(Activity_Product_SendProduct.this, "该物流单号已存在,是否查看原来订单?");
                    dialogCenter.setOkstr("查看详情");
                    dialogCenter.setCancelstr("取消");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Product_SendProduct.this, Activity_ChongFuDanHao.class);
                            intent.putExtra("src", "2");
                            intent.putExtra("orderids", sendinfoids);
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    saveOrder();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Final check and dispatch. The entered collected amounts must match the displayed total, and
     * for merged orders the freight shares must add up to 100. It builds orderids, ordernums and
     * carryfee_percent, then asks for confirmation and posts either the merged save or the normal
     * save.
     */
    private void saveOrder() {
        orderids_yfh = "";
        orderids = "";
        ordernums = "";
        carryfee_percent = "";
        String addmoney_agencyprice = "";
        //判断金额是否正确
        double aaaa = Double.parseDouble(Utils.nullToFloat(allMoney.getText().toString()));
        // Compares in whole cents to avoid floating-point noise: entered 100.1 and 50.4 against a
        // total of 150.50 both round to 15050, while a total of 150.49 gives 15049 and stops the
        // save.
        if (Math.round(shijimoney * 100) != Math.round(aaaa * 100)) {
            DialogFactory.showDialog(Activity_Product_SendProduct.this, "请核对代收金额是否正确");
            return;
        }
        if (detail.contains(douhao)) {
            detail = detail.substring(0, detail.length() - douhao.length());
        }
        int tt = 0;
        // One order takes the whole freight, so carryfee_percent is its id, an underscore and 100,
        // e.g. "11_100".
        if (entity_works.size() == 1) {
            state = "";
            orderids = entity_works.get(0).getId();
            ordernums = entity_works.get(0).getNum();
            carryfee_percent = entity_works.get(0).getId() + "_" + 100;
        } else {
            // Several orders: a shipped order sets orderids_yfh, switches tt to the merged save
            // and contributes one id_share entry per sub-order; every other order adds its id,
            // number and share. Orders 11 at 60 and 12 at 40 give "11_60,12_40" after the trailing
            // comma is removed, and a share sum other than 100 stops the save.
            String addmoney_allmoney = "";
            for (int i = 0; i < entity_works.size(); i++) {
                if (entity_works.get(i).getStateint().equals("4")) {
                    orderids_yfh = entity_works.get(i).getId();
                    String yifahuomoney = Utils.nullToFloat(entity_works.get(i).getAgencyprice());
                    // The shipped order's agency price is subtracted from the displayed total,
                    // formatted to two decimals and passed on to saveHeBingHttp.
                    addmoney_agencyprice = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(
                            Double.valueOf(aaaa - Double.parseDouble(yifahuomoney))));
                    tt = 1;
                    for (int k = 0; k < entity_works.get(i).getList_order().size(); k++) {
                        addmoney_allmoney = Utils.add(addmoney_allmoney, entity_works.get(i).getList_order().get(k)
                                .getMoney_yunfei());
                        carryfee_percent = carryfee_percent + entity_works.get(i).getList_order().get(k).getId() +
                                "_" + (Utils.isEmpty(entity_works.get(i).getList_order().get(k).getMoney_yunfei()) ?
                                "0" : entity_works.get(i).getList_order().get(k).getMoney_yunfei()) + ",";
                    }
                } else {
                    addmoney_allmoney = Utils.add(addmoney_allmoney, entity_works.get(i).getMoney_yunfei());
                    orderids = orderids + entity_works.get(i).getId() + ",";
                    ordernums = ordernums + entity_works.get(i).getNum() + ",";
                    carryfee_percent = carryfee_percent + entity_works.get(i).getId() + "_" +
                            (Utils.isEmpty(entity_works.get(i).getMoney_yunfei()) ? "0" : entity_works.get(i).getMoney_yunfei()) + ",";
                }
            }
            if (Integer.parseInt(addmoney_allmoney) != 100) {
                DialogFactory.showDialog(Activity_Product_SendProduct.this, "订单所占运费比例不足100%");
                return;
            }
            if (orderids.contains(",")) {
                orderids = orderids.substring(0, orderids.length() - 1);
            }
            if (carryfee_percent.contains(",")) {
                carryfee_percent = carryfee_percent.substring(0, carryfee_percent.length() - 1);
            }
            if (ordernums.contains(",")) {
                ordernums = ordernums.substring(0, ordernums.length() - 1);
            }
        }
        final int tts = tt;
        final String addmoney_agencyprice1 = addmoney_agencyprice;
        // Except for "tuihuo", every ticket's carrier name is compared with the order's designated
        // carrier; a mismatch asks before saving, otherwise a plain confirmation is shown.
        // Confirming posts the merged save when a shipped order is present and the normal save
        // otherwise; "tuihuo" always posts the normal save.
        if (Utils.isEmpty(src) || !src.equals("tuihuo")) {
            int ifposState = 0;
            for (int i = 0; i < list.size(); i++) {
                if (!Utils.isEmpty(Logisticsname)) {
                    if (!Logisticsname.equals(list.get(i).getWuliugs())) {
                        ifposState = 1;
                        break;
                    }
                }
            }
            if (ifposState == 1) {
                Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_SendProduct.this,
                        "您选择的物流与指定物流不一致,是否继续操作？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        if (tts == 1) {
                            saveHeBingHttp(addmoney_agencyprice1);
                        } else {
                            saveReportHttp();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_SendProduct.this, "确定要保存吗？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        if (tts == 1) {
                            saveHeBingHttp(addmoney_agencyprice1);
                        } else {
                            saveReportHttp();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else {
            Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_SendProduct.this, "确定要保存吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveReportHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Searches carriers by keyword (the designated carrier name from the header) with ischeck "1"
     * for this user; the reply is handled by httpBackInfo.
     */
    private void getSortListHttp(String text) {
        GeenDao_Time entity_dao_jiKouTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string
                .wuliuinfo)));
        if (entity_dao_jiKouTime != null) {
            wuliuinfoupdatetime = entity_dao_jiKouTime.getTime_update();
        } else {
            wuliuinfoupdatetime = "0";
        }
        xhu = new XutilsHttpUtil(Activity_Product_SendProduct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_SendProduct.this));
        params.addQueryStringParameter("updatetime", wuliuInfoUpdateTime);
        params.addQueryStringParameter("kw", text);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the carrier search. More matches than received starts a full logistics-info save;
     * text2 gets the button background, and the first match becomes the default carrier written
     * into every ticket with the current paytype. An empty match list leaves the tickets
     * untouched.
     */
    private void httpBackInfo(String path) {
        String State = null;
        try {
            final JSONObject jsonObject = new JSONObject(path);
            State = jsonObject.getString("state");
            if (State.equals("false")) {
                DialogFactory.showToast(Activity_Product_SendProduct.this, jsonObject.getString("msg"));
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {}.getType();
                list2 = new Gson().fromJson(object.getString("detail"), type);
                int totolNum = Integer.parseInt(object.getString("count"));
                final int clientNum = list2.size();
                if (totolNum > clientNum) {//还有  数据库没有存好
                    dataOrderAll_dataBase.wuliuInfoSave();
                }
                text2.setBackgroundResource(R.drawable.btn_txt);
                if (list2.size() != 0) {
                    wuliuid2 = list2.get(0).getId();
                    wuliu2 = list2.get(0).getLogisticsName();
                    wuliu2str = list2.get(0).getLogisticsStr();
                    setDataToList();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Renders the shipment tickets. Each row writes user edits straight back into its
     * Entity_SendProduct through text watchers, and its icons open the carrier picker, the
     * scanner, the payment-type list, or add and remove tickets; results come back through
     * onActivityResult and the shared list dialog using currentPos.
     */
    private class Adapter_f extends BaseAdapter {
        private Context context;
        private List<Entity_SendProduct> list;
        /**
         * "1" leaves the rows editable; "2", set when a shipped order is merged in, disables every
         * field and picker in each row.
         */
        private String mstate = "1";

        public void setMstate(String state) {
            this.mstate = state;
        }

        public Adapter_f(Context context, List<Entity_SendProduct> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh view is inflated on every call instead of reusing the recycled one, so the
            // text watchers added below are never stacked on a view that still serves another row.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_f, null);
            ImageView img, img4;
            EditText jianshu, wuliuNum;
            TextView text1, wuliu, wuliutitle, allMoney;
            EditText wuliuPrice, shiAllMoney;
            LinearLayout layout1, layout5, shouKuanLayout;
            TextView wuliuPriceType;
            ImageView img7;
            img7 = (ImageView) view.findViewById(R.id.wuliusao);
            layout5 = (LinearLayout) view.findViewById(R.id.layout5);
            img = (ImageView) view.findViewById(R.id.img);
            img4 = (ImageView) view.findViewById(R.id.img4);
            wuliuPrice = (EditText) view.findViewById(R.id.wuliuPrice);
            wuliuPriceType = (TextView) view.findViewById(R.id.wuliuPriceType);
            // Freight and collected-amount fields accept only digits and a dot and are passed to
            // Utils.setPoint with 2.
            wuliuPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            wuliuPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(wuliuPrice, 2);
            shiAllMoney = (EditText) view.findViewById(R.id.shiAllMoney);
            shiAllMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            shiAllMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(shiAllMoney, 2);
            jianshu = (EditText) view.findViewById(R.id.jianshu);
            text1 = (TextView) view.findViewById(R.id.text1);
            wuliu = (TextView) view.findViewById(R.id.wuliu);
            wuliutitle = (TextView) view.findViewById(R.id.wuliutitle);
            wuliuNum = (EditText) view.findViewById(R.id.wuliuNum);
            allMoney = (TextView) view.findViewById(R.id.allMoney);
            layout1 = (LinearLayout) view.findViewById(R.id.layout);
            shouKuanLayout = (LinearLayout) view.findViewById(R.id.shouKuanLayout);
            // Type "2" (freight not yet known) greys the freight title, hides img4 and disables
            // the price field; any other or missing type enables them.
            if (list.get(position).getType() == null || !list.get(position).getType().equals("2")) {
                wuliutitle.setTextColor(getResources().getColor(R.color.black_light));
                wuliuPrice.setEnabled(true);
                wuliuPrice.setClickable(true);
                img4.setVisibility(View.VISIBLE);
            } else {
                wuliutitle.setTextColor(getResources().getColor(R.color.grey_text));
                img4.setVisibility(View.GONE);
                wuliuPrice.setEnabled(false);
                wuliuPrice.setClickable(false);
            }
            if (Utils.isEmpty(list.get(position).getWuliugs())) {
                layout5.setVisibility(View.GONE);
            } else {
                layout5.setVisibility(View.VISIBLE);
            }
            // Monthly-settled tickets keep their payment type fixed. Otherwise tapping the type
            // records the row in currentPos and, once a carrier is chosen, opens the payment list,
            // without the deduct option when the total is zero.
            if (list.get(position).getWuliuPriceType() != null && list.get(position).getWuliuPriceType().equals("月结")) {
                wuliuPriceType.setClickable(false);
            } else {
                wuliuPriceType.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (Utils.isEmpty(list.get(position).getWuliugs())) {
                            DialogFactory.showDialog(context, "请选择物流公司");
                        } else {
                            listSelect.clear();
                            if (Double.parseDouble(Utils.nullToFloat(allStateMoney)) == 0) {
                                for (int i = 0; i < type2Array.length; i++) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(type2Array[i]);
                                    listSelect.add(entity_Sign);
                                }
                            } else {
                                for (int i = 0; i < typeArray.length; i++) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(typeArray[i]);
                                    listSelect.add(entity_Sign);
                                }
                            }
                            dialog_List.dialogInit(listSelect);
                        }
                    }
                });
            }
            // The scan icon records its row in currentPos and starts the scanner for request code
            // 2, whose result becomes that row's tracking number.
            img7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent(context, CommonScanActivity.class);
                    intent.putExtra("ScanMode", 256);
                    startActivityForResult(intent, 2);
                }
            });
            // For "tuihuo" the add/remove icon is hidden but keeps its space.
            if (!Utils.isEmpty(src)) {
                if (src.equals("tuihuo")) {
                    img.setVisibility(View.INVISIBLE);
                } else {
                    img.setVisibility(View.VISIBLE);
                }
            } else {
                img.setVisibility(View.VISIBLE);
            }
            // Opens the carrier list for this row, passing the position as a string plus the
            // order's logistics name and customer id; the choice returns on request code 1.
            wuliu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Wuliu_List.class);
                    intent.putExtra("pos", position + "");
                    intent.putExtra("src", "fahuo");
                    intent.putExtra("zdwl", entityData.getLogisticsname());
                    intent.putExtra("userid", entityData.getCustomerid());
                    startActivityForResult(intent, 1);
                }
            });
            if (mstate.equals("2")) {
                wuliuPrice.setEnabled(false);
                wuliuPrice.setClickable(false);
                jianshu.setEnabled(false);
                jianshu.setClickable(false);
                shiAllMoney.setEnabled(false);
                shiAllMoney.setClickable(false);
                wuliuNum.setEnabled(false);
                wuliuNum.setClickable(false);
                img4.setVisibility(View.GONE);
                wuliuPriceType.setClickable(false);
                img7.setClickable(false);
                wuliu.setClickable(false);
            }
            // The first row shows an add icon and the others a remove icon; the click handler
            // below branches the same way on position.
            if (position == 0) {
                img.setImageResource(R.drawable.img_add);
            } else {
                img.setImageResource(R.drawable.img_reduce);
            }
            // These watchers are attached before the setText calls near the end of getView, so
            // filling the fields also writes the shown values back into the ticket; a ticket with
            // no piece count gets "1" stored, and with a zero total its collected amount is stored
            // as "0".
            wuliuPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setWuliuPrice(wuliuPrice.getText().toString().trim());
                    // The net amount is refreshed only while layout1 is visible, which is only for
                    // deduct tickets; it shows the collected amount minus the freight.
                    if (layout1.getVisibility() == View.VISIBLE) {
                        allMoney.setText(Utils.sub(Utils.nullToFloat(list.get(position).getShiAllMoney()),
                                Utils.nullToFloat(list.get(position).getWuliuPrice())));
                    }
                }
            });
            jianshu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setJianshu(jianshu.getText().toString().trim());
                }
            });
            shiAllMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setShiAllMoney(shiAllMoney.getText().toString().trim());
                    if (layout1.getVisibility() == View.VISIBLE) {
                        allMoney.setText(Utils.sub(Utils.nullToFloat(list.get(position).getShiAllMoney()),
                                Utils.nullToFloat(list.get(position).getWuliuPrice())));
                    }
                }
            });
            wuliuNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setWuliuNum(wuliuNum.getText().toString().trim());
                }
            });
            // The collection section is hidden only when the activity's displayed total parses to
            // zero; an empty total keeps it visible.
            if (Utils.isEmpty(Activity_Product_SendProduct.this.allMoney.getText().toString())) {
                shouKuanLayout.setVisibility(View.VISIBLE);
            } else {
                if (Double.parseDouble(Activity_Product_SendProduct.this.allMoney.getText().toString()) == 0) {
                    shouKuanLayout.setVisibility(View.GONE);
                } else {
                    shouKuanLayout.setVisibility(View.VISIBLE);
                }
            }
            // layout1 with the net amount appears only for deduct tickets that have a collected
            // amount, a payment type and a freight price.
            if (Utils.isEmpty(list.get(position).getShiAllMoney()) || Utils.isEmpty(list.get(position).getWuliuPriceType()) ||
                    Utils.isEmpty(list.get(position).getWuliuPrice())) {
                layout1.setVisibility(View.GONE);
            } else {
                if (list.get(position).getWuliuPriceType().equals("扣付")) {
                    allMoney.setText(Utils.sub(Utils.nullToFloat(list.get(position).getShiAllMoney()),
                            Utils.nullToFloat(list.get(position).getWuliuPrice())));
                    layout1.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                }
            }
            wuliu.setText(list.get(position).getWuliugs());
            wuliuPriceType.setText(list.get(position).getWuliuPriceType());
            wuliuNum.setText(list.get(position).getWuliuNum());
            if (Utils.isEmpty(list.get(position).getJianshu())) {
                jianshu.setText("1");
            } else {
                jianshu.setText(list.get(position).getJianshu());
            }
            // With a zero total the collected amount field always shows "0", whatever the ticket
            // holds.
            if (Double.parseDouble(Utils.nullToFloat(allStateMoney)) == 0) {
                shiAllMoney.setText("0");
            } else {
                shiAllMoney.setText(list.get(position).getShiAllMoney());
            }
            wuliuPrice.setText(list.get(position).getWuliuPrice());
            // Ticket numbers, starting at 1, are shown only when there is more than one ticket.
            if (list.size() == 1) {
                text1.setVisibility(View.GONE);
            } else {
                text1.setVisibility(View.VISIBLE);
                text1.setText((position + 1) + "");
            }
            // Add and remove are refused when entity_works holds exactly five orders or more than
            // 99. The first row's add follows state: "0" offers split or merge, "1" adds a ticket
            // copying the first ticket's carrier, "2" reopens the order picker. Any other row is
            // removed from the tickets.
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity_works.size() == 5) {
                        DialogFactory.showDialog(context, "最多选择5张单子");
                    } else if (entity_works.size() > 99) {
                        DialogFactory.showDialog(context, "最多分开99张单子");
                    } else {
                        if (position == 0) {
                            listSelect.clear();
                            if (state.equals("0")) {
                                for (int i = 0; i < moreArray.length; i++) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(moreArray[i]);
                                    listSelect.add(entity_Sign);
                                }
                                dialog_List.dialogInit(listSelect);
                            } else if (state.equals("1")) {
                                //如果以前分过单 按上次选择分发
                                Entity_SendProduct entityData = new Entity_SendProduct();
                                if (!Utils.isEmpty(list.get(0).getWuliugs())) {
                                    entityData.setWuliugsid(list.get(0).getWuliugsid());
                                    entityData.setWuliugs(list.get(0).getWuliugs());
                                    entityData.setWuliuStr(list.get(0).getWuliuStr());
                                }
                                list.add(entityData);
                            } else if (state.equals("2")) {
                                //如果以前合并过 按上次选择继续合并
                                String allid = "";
                                String ifaha = "";
                                // Unshipped order ids are joined with commas and excluded through
                                // "ishave", while a shipped order's id is passed separately as
                                // "sendids", so the picker can tell which shipped order is already
                                // in the shipment.
                                for (int i = 0; i < entity_works.size(); i++) {
                                    if (entity_works.get(i).getStateint().equals("4")) {
                                        ifaha = entity_works.get(i).getId();
                                    } else {
                                        allid = allid + entity_works.get(i).getId() + ",";
                                    }
                                }
                                if (allid.contains(",")) {
                                    allid = allid.substring(0, allid.length() - 1);
                                }
                                Intent intent = new Intent(context, Activity_OrderSeclect_SendProduct.class);
                                intent.putExtra("ishave", allid);
                                intent.putExtra("takephone", entityData.getTakephone());
                                intent.putExtra("wuliu", entityData.getWuliu());
                                intent.putExtra("takeuser", entityData.getTakeuser());
                                if (!Utils.isEmpty(ifaha)) {
                                    intent.putExtra("sendids", ifaha);
                                }
                                startActivityForResult(intent, 3);
                            }
                        } else {
                            list.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Renders the orders being shipped. A shipped order shows its tracking number and a nested
     * list of its sub-orders; other orders show their number, freight share and a link to the
     * order detail screen. Views are recycled through ViewHolder, so every field is set on each
     * call.
     */
    private class Adapter_sendProduct extends BaseAdapter {
        private List<Entity_Work> list;
        private Context context;
        private RemovePos removePos;

        public Adapter_sendProduct(Context context, List<Entity_Work> list) {
            this.list = list;
            this.context = context;
        }

        public void setRemovePos(RemovePos removePos) {
            this.removePos = removePos;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.title1 = (TextView) view.findViewById(R.id.title1);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.layout9 = (LinearLayout) view.findViewById(R.id.layout9);
                viewHolder.listView = (ListViewForScrollView) view.findViewById(R.id.listView);
                viewHolder.viewline = view.findViewById(R.id.viewline);
                viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Shipped order: the row is not clickable, its own share row is hidden and its
            // sub-orders, each with their own share, are listed through Adapter_sendProduct2 bound
            // to this position.
            if (list.get(position).getStateint().equals("4")) {
                viewHolder.layout.setClickable(false);
                viewHolder.layout9.setVisibility(View.GONE);
                viewHolder.viewline.setVisibility(View.VISIBLE);
                viewHolder.title1.setText("物流单:");
                viewHolder.text1.setText(list.get(position).getExpressnum());
                Adapter_sendProduct2 adapter_f = new Adapter_sendProduct2(context, list.get(position).getList_order(), position);
                viewHolder.listView.setAdapter(adapter_f);
            } else {
                // The share row is shown only when several orders are shipped together; a single
                // order keeps its share of 100.
                if (list.size() == 1) {
                    viewHolder.layout9.setVisibility(View.GONE);
                    viewHolder.text4.setText(list.get(position).getMoney_yunfei());
                } else {
                    viewHolder.layout9.setVisibility(View.VISIBLE);
                    viewHolder.text4.setText(list.get(position).getMoney_yunfei());
                }
                viewHolder.viewline.setVisibility(View.GONE);
                viewHolder.title1.setText("订单号:");
                viewHolder.text1.setText(list.get(position).getNum());
                // A recycled view may have shown a shipped order, so its nested list is cleared
                // for an unshipped one.
                viewHolder.listView.setAdapter(null);
                viewHolder.layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_OrderJiLuByDataBase.class);
                        intent.putExtra("ftype", "forder");
                        intent.putExtra("orderid", list.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }
            // Tapping the share opens the popup in order mode (poptype "1") for this row.
            viewHolder.text4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    poptype = "1";
                    currentpos2 = position;
                    Utils.toggleInput(context);
                    showPop(v, list.get(position).getMoney_yunfei());
                }
            });
            // Without a piece count only the agency price is shown; with one, state "3" labels the
            // pieces as in delivery and any other state as shipped.
            if (Utils.isEmpty(list.get(position).getCheckjian())) {
                viewHolder.text2.setText("代收:" + list.get(position).getAgencyprice() + "元");
                viewHolder.text3.setText("");
            } else {
                if (list.get(position).getStateint().equals("3")) {
                    viewHolder.text2.setText("代收:" + list.get(position).getAgencyprice() + "元");
                    viewHolder.text3.setText(list.get(position).getCheckjian() + "件(发货中)");
                } else {
                    viewHolder.text2.setText("代收:" + list.get(position).getAgencyprice() + "元");
                    viewHolder.text3.setText(list.get(position).getCheckjian() + "件(已发货)");
                }
            }
            viewHolder.text2.setVisibility(View.VISIBLE);
            // The first order cannot be removed. For the others, removePos drops the order and
            // recomputes the total, then the list is redrawn.
            if (position == 0) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removePos.remove(position);
                        Adapter_sendProduct.this.notifyDataSetChanged();
                    }
                });
            }
            return view;
        }

        /**
         * Cached views of one order row; name is never assigned in this adapter.
         */
        class ViewHolder {
            private ImageView imageView;
            private TextView text1, text2 ,text3,title1, text4;
            private LinearLayout layout,layout9;
            private TextView name;
            private ListViewForScrollView listView;
            private View viewline;
        }
    }

    /**
     * Lists the sub-orders of one shipped order inside its row. currpos is that order's index in
     * entity_works, so a tapped share opens the popup in sub-order mode with both indexes set.
     */
    private class Adapter_sendProduct2 extends BaseAdapter {
        private List<Entity_Work> list;
        private Context context;
        private int currpos;

        public Adapter_sendProduct2(Context context, List<Entity_Work> list, int position) {
            this.list = list;
            this.context = context;
            this.currpos = position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.img);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.title1 = (TextView) view.findViewById(R.id.title1);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.layout9 = (LinearLayout) view.findViewById(R.id.layout9);
                viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_OrderJiLuByDataBase.class);
                    intent.putExtra("ftype", "forder");
                    intent.putExtra("orderid", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            viewHolder.layout9.setVisibility(View.VISIBLE);
            viewHolder.text4.setText(list.get(position).getMoney_yunfei());
            viewHolder.title1.setText("订单号:");
            viewHolder.text1.setText(list.get(position).getNum());
            viewHolder.text2.setText("代收:"+list.get(position).getAgencyprice() + "元");
            viewHolder.text3.setText(list.get(position).getCheckjian()+ "件(已发货)");
            viewHolder.text2.setVisibility(View.VISIBLE);
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            // Share edits here use poptype "2", so the popup checks the total across all
            // sub-orders and orders and writes into the sub-order, not the parent order.
            viewHolder.text4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    poptype = "2";
                    currentpos2 = currpos;
                    currentpos3 = position;
                    Utils.toggleInput(context);
                    showPop(v, list.get(position).getMoney_yunfei());
                }
            });
            return view;
        }

        class ViewHolder {
            private ImageView imageView;
            private TextView text1, text2,text3, text4,title1;
            private TextView name;
            private LinearLayout layout,layout9;

        }
    }

    /**
     * Lets Adapter_sendProduct ask the activity to drop an order and refresh the displayed total.
     */
    public interface RemovePos {
        void remove(int position);
    }
}
