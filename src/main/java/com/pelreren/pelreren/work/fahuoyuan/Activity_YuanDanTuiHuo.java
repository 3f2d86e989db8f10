/*
 * Backs a screen that starts a return against an existing cashier entry, passed in the "data"
 * extra, and sends it with a new logistics number. On setup a background Task loads the entry's
 * orders from the local GreenDao store, or from the server when the local copy is missing or
 * incomplete. It then derives the signed amount sent as addmoney_logistics_detail. Save validates
 * the form, asks for confirmation, posts the request and, on success, returns result code 1 with
 * the caller's "pos". Network and parse failures go through handlerHolder as message 404, and
 * onDestroy clears ispay so that late messages are ignored.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.zxing.CommonScanActivity;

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

/**原单退货
 */
public class Activity_YuanDanTuiHuo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, wuliusao;
    private TextView save, text1, text2, text3, text4;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private EditText wuliuNum, edit1, edit2, edit3;
    private Dialog_List dialog_List;
    private String[] typeArray = {"已付", "扣付", "提付"};
    private String wuliuid, Logisticsname,allMoneyStr;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Written by the background Task and by the OkHttp callback, not the UI thread; it holds
     * whichever order list the last lookup produced.
     */
    private ArrayList<GeenDao_Order> listOrder = new ArrayList<GeenDao_Order>();
    /**
     * Stays null until getAllZiduanFromData finishes; saveReportHttp treats null as "still
     * loading". Of these three, only addmoney_logistics_detail is sent to the server.
     */
    private String addmoney_logistics_detail,addmoney_kehu,addmoney_ywy_flcj;//物流Id_金额
    private String ywyid,customerid;
    private String chengdankehu,chengdanywy,chengdangongsi;
    /**
     * orderid can be a comma-separated list of ids; ordertime is sent as "updatetime" when
     * fetching orders, and "0" asks for them with no update-time bound.
     */
    private String logid,pos,orderid,ordertime;
    private Entity_Sign entity_Sign;
    private Entity_Cashier entityData;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so handlerMessage ignores messages that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    private GeenDao_Order geenDao_order = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    private Gson gson = null;

    @Override
    protected void setConvertView(Bundle paramBundle) {
        view = inflater.inflate(R.layout.activity_yuandan_tuihuo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        wuliusao = (ImageView) view.findViewById(R.id.wuliusao);
        wuliuNum = (EditText) view.findViewById(R.id.wuliuNum);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        edit3 = (EditText) view.findViewById(R.id.edit3);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        save = (TextView) view.findViewById(R.id.save);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        wuliusao.setOnClickListener(this);
        save.setOnClickListener(this);
        // Limits freight input to digits and a dot; any number of dots can still be typed.
        edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        // Runs here because it fills the views found in findViewById, which must already be bound.
        receiveValue();
    }

    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(Activity_YuanDanTuiHuo.this);
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_YuanDanTuiHuo.this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_YuanDanTuiHuo.this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, nothing is filled in and neither the executor nor Gson is created.
        if(bundle != null){
            pos = bundle.getString("pos");
            entityData = (Entity_Cashier) bundle.getSerializable("data");
            // logid becomes "ordersendinfoid" and orderid becomes "orderid_old" in the save
            // request.
            logid = entityData.getId();
            orderid = entityData.getOrderid();
            allMoneyStr = entityData.getAgencyprice();
            text1.setText("原收货人:" + entityData.getTakeuser());
            text2.setText("原提货电话:" + entityData.getTakephone());
            text3.setText("原发货人:" + entityData.getFahuousername());
            text4.setText("原单号:" + entityData.getOrdernum());
            wuliuNum.setText(entityData.getExpressnum());
            edit1.setText(entityData.getCarryfee());
            edit2.setText(entityData.getCheckjian());

            executorService = Executors.newCachedThreadPool();
            // Task "1" resolves the orders off the UI thread; the form shows the original values
            // before it finishes.
            executorService.execute(new Task("1"));
            gson = new Gson();
        }
    }

    /**
     * Posts the company id, ordertime and the order ids. The reply is handled on OkHttp's worker
     * thread, so httpBackData must post any UI work with runOnUiThread.
     */
    private void getOrderData(String orderid) {
        ArrayMap<String,String> parmasValue = new ArrayMap<String,String>();
        parmasValue.put("comid", UserData.CompanyId(Activity_YuanDanTuiHuo.this));
        parmasValue.put("updatetime", ordertime);
        parmasValue.put("orderids", orderid);
        OKHttpUtils.doPostRequest(this,"account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&",parmasValue,new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure becomes message 404, which shows the network-error toast on
                // the handler's thread.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backInfo = response.body().string();
                httpBackData(backInfo);
            }
        });
    }

    private void httpBackData(String backInfo) {
        try {
            // The reply is expected to carry "state" and "msg", and "data" when the state is not
            // "false".
            JSONObject jobId = new JSONObject(backInfo);
            String state = jobId.getString("state");
            final String msg = jobId.getString("msg");
            // When the server reports failure its msg is shown, and addmoney_logistics_detail
            // stays null, so Save keeps retrying the load.
            if (state.equals("false")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showDialog(Activity_YuanDanTuiHuo.this,msg);
                    }
                });
                return;
            }
            JSONObject jobData = jobId.getJSONObject("data");
            int count = jobData.getInt("count");
            int count_domino = jobData.getInt("count_domino");

            String str_detail = jobData.getString("detail");
            Type type = new TypeToken<List<GeenDao_Order>>(){}.getType();
            // Returned orders are parsed with Gson and saved into the local GreenDao store before
            // amounts are computed.
            listOrder = (ArrayList<GeenDao_Order>) new Gson().fromJson(str_detail,type);
            geenDao_orderUtils.insertMultMeizi(listOrder,gson);
            // When count exceeds count_domino, amounts come from the list just returned and
            // xiaoshoudanSave runs. Otherwise the ids are looked up again in the local store after
            // the insert.
            if(count>count_domino){
                dataOrderAll_dataBase.xiaoshoudanSave();
                getAllZiduanFromData(listOrder);
            }else{
                getAllZiduanFromData(geenDao_orderUtils.findOrderByIds(orderid));
            }
        } catch (JSONException jsone) {
            // A malformed reply is treated like a network failure (message 404).
            System.out.println(jsone.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    protected void initDate() {
        dialog_List = new Dialog_List(Activity_YuanDanTuiHuo.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String title) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before finishing.
        if (v == back) {
            Utils.hideInput(Activity_YuanDanTuiHuo.this, v);
            finish();
        } else if (v == wuliusao) {
            Intent intent = new Intent();
            intent.setClass(Activity_YuanDanTuiHuo.this, CommonScanActivity.class);
            // The scan result returns with request code 2 and is written into the logistics number
            // field in onActivityResult.
            intent.putExtra("ScanMode", 256);
            startActivityForResult(intent, 2);
        } else if (v == save) {
            Utils.hideInput(Activity_YuanDanTuiHuo.this, v);
            // The checks run in order and the first empty or invalid field stops the save with a
            // toast. The new logistics number must also differ from the entry's original
            // expressnum.
            if (Utils.isEmpty(wuliuNum.getText().toString())) {
                DialogFactory.showToast(Activity_YuanDanTuiHuo.this, "请填写物流单号");
                return;
            }
            if(wuliuNum.getText().toString().equals(entityData.getExpressnum())){
                DialogFactory.showToast(Activity_YuanDanTuiHuo.this, "物流单号不可跟原单据一样");
                return;
            }
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showToast(Activity_YuanDanTuiHuo.this, "请填写退货运费");
                return;
            }
            if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showToast(Activity_YuanDanTuiHuo.this, "请填写件数");
                return;
            }
            if (Utils.isEmpty(edit3.getText().toString())) {
                DialogFactory.showToast(Activity_YuanDanTuiHuo.this, "请填写交库摘要");
                return;
            }
            // The request is sent only after the user confirms in this dialog.
            Dialog_Center dialog_center = new Dialog_Center(Activity_YuanDanTuiHuo.this, "确定要保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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

    private void saveReportHttp() {
        // The computed amount is still missing, so the load is restarted and the user must press
        // Save again once it finishes.
        if (addmoney_logistics_detail == null) {
            DialogFactory.showToast(Activity_YuanDanTuiHuo.this, getString(R.string.isloading));
            executorService.execute(new Task("1"));
            return;
        }
        // The loading dialog goes in the inherited dialog field, which submitBackInfo and
        // handlerMessage dismiss.
        this.dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isSaveing));
        ArrayMap<String,String> parmasValue = new ArrayMap<String,String>();
        parmasValue.put("comid", UserData.CompanyId(Activity_YuanDanTuiHuo.this));
        parmasValue.put("ordersendinfoid",logid);
        parmasValue.put("currentusername", UserData.UserName(Activity_YuanDanTuiHuo.this));
        // Freight, piece count and summary come from the edited form. The original order id, order
        // number and logistics number come from the entry passed in.
        parmasValue.put("carryfee",edit1.getText().toString());
        parmasValue.put("checkjian",edit2.getText().toString());
        parmasValue.put("bak",edit3.getText().toString());
        parmasValue.put("expressnum",wuliuNum.getText().toString());
        parmasValue.put("orderid_old",orderid);
        parmasValue.put("ordernum_old",entityData.getOrdernum());
        parmasValue.put("expressnum_old",entityData.getExpressnum());
        parmasValue.put("addmoney_logistics_detail",addmoney_logistics_detail);

        OKHttpUtils.doPostRequest(this,"account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo_New&",parmasValue,new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backInfo = response.body().string();
                submitBackInfo(backInfo);
            }
        });
    }

    /**
     * Runs on the OkHttp thread, so every dialog and finish step is posted to the UI thread.
     */
    private void submitBackInfo(String backInfo) {
        try {
            JSONObject jobId = new JSONObject(backInfo);
            final String state = jobId.getString("state");
            final String msg = jobId.getString("msg");
            // On failure the screen stays open with the server's message; on success it returns
            // result 1 carrying the caller's pos and closes.
            if (state.equals("false")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_YuanDanTuiHuo.this, dialog);
                        DialogFactory.showDialog(Activity_YuanDanTuiHuo.this, msg);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_YuanDanTuiHuo.this, dialog);
                        DialogFactory.showToast(Activity_YuanDanTuiHuo.this, msg);
                        Intent intent = new Intent();
                        intent.putExtra("pos", pos);
                        setResult(1, intent);
                        finish();
                    }
                });
            }
        } catch (JSONException jsone) {
            // A JSON error becomes message 404, whose handler also dismisses the saving dialog.
            System.out.println(jsone.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request (code 2) with returned data replaces the logistics number; a
        // cancelled scan leaves the field unchanged.
        if (requestCode == 2 && data != null) {
            String Udingdan = data.getStringExtra("data");
            wuliuNum.setText(Udingdan);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so nothing touches the finished activity.
        if(handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Works out the return amounts for the orders behind the entry. Freight is shared among orders
     * by piece count, then customer and salesperson sums are built per order and negated. Only
     * addmoney_logistics_detail feeds the save request.
     */
    private void getAllZiduanFromData(ArrayList<GeenDao_Order> list) {
        // The salesperson and customer ids are taken from the first order only.
        if(list.size() != 0){
            ywyid = list.get(0).getYwyid();
            customerid = list.get(0).getCustomerid();
        }
        // Sums checkjian over all orders, starting from an empty string as the initial value.
        // Example: orders of 3 and 1 pieces give 4.
        String allJSum = "";
        for (int i = 0; i < list.size(); i++) {
            GeenDao_Order order = list.get(i);
            allJSum = Utils.add(allJSum, order.getCheckjian());
        }

        String fLMoney = "";
        // The single-order branch performs the same steps as the loop below for one element. An
        // empty list takes the loop branch, which runs zero times and leaves both sums at "0".
        if (list.size() == 1){
            addmoney_kehu = "0";
            addmoney_ywy_flcj = "0";
            GeenDao_Order order = list.get(0);
            chengdankehu = order.getMoney_chengdan0();
            chengdanywy = order.getMoney_chengdan2();
            chengdangongsi = order.getMoney_chengdan1();
            // The order's share of the entry's freight, proportional to its pieces. Example: 3 of
            // 4 pieces with carryfee 20 gives 15.00.
            fLMoney = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(order.getCheckjian())/Float.parseFloat(allJSum)*Float.parseFloat(entityData.getCarryfee()))));
            // Only for the "提付" pay type is the freight share deducted. The customer amount per
            // order is allmoney − agencyprice − share + money_chengdan0, accumulated over orders.
            if(entityData.getPaytype().equals("提付")){
                String kmoney = Utils.sub(Utils.sub(order.getAllmoney(),order.getAgencyprice()),fLMoney);
                String kmoneyDd = Utils.add(kmoney,chengdankehu);
                addmoney_kehu = Utils.add(addmoney_kehu,kmoneyDd);
            }else{
                String kmoney = Utils.sub(Utils.sub(order.getAllmoney(),order.getAgencyprice()),"0");
                String kmoneyDd = Utils.add(kmoney,chengdankehu);
                addmoney_kehu = Utils.add(addmoney_kehu,kmoneyDd);
            }
            // The salesperson amount is money_fanli + money_chajia − money_chengdan2. The first
            // two pass through nullToFloat, but money_chengdan2 is parsed directly.
            String flcjMaoli = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(Utils.nullToFloat(list.get(0).getMoney_fanli()))+Float.parseFloat(Utils.nullToFloat(list.get(0).getMoney_chajia()))-Float.parseFloat(chengdanywy))));
            addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj,flcjMaoli);
        }else{
            addmoney_kehu = "0";
            addmoney_ywy_flcj = "0";
            for (int i = 0; i < list.size(); i++) {
                GeenDao_Order order = list.get(i);
                // The chengdan fields are overwritten on each pass, so after the loop they hold
                // the last order's values.
                chengdankehu = order.getMoney_chengdan0();
                chengdanywy = order.getMoney_chengdan2();
                chengdangongsi = order.getMoney_chengdan1();
                fLMoney = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(order.getCheckjian())/Float.parseFloat(allJSum)*Float.parseFloat(entityData.getCarryfee()))));
                if(entityData.getPaytype().equals("提付")){
                    String kmoney = Utils.sub(Utils.sub(order.getAllmoney(),order.getAgencyprice()),fLMoney);
                    String kmoneyDd = Utils.add(kmoney,chengdankehu);
                    addmoney_kehu = Utils.add(addmoney_kehu,kmoneyDd);
                }else{
                    String kmoney = Utils.sub(Utils.sub(order.getAllmoney(),order.getAgencyprice()),"0");
                    String kmoneyDd = Utils.add(kmoney,chengdankehu);
                    addmoney_kehu = Utils.add(addmoney_kehu,kmoneyDd);
                }
                String flcjMaoli = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(Utils.nullToFloat(list.get(i).getMoney_fanli()))+Float.parseFloat(Utils.nullToFloat(list.get(i).getMoney_chajia()))-Float.parseFloat(chengdanywy))));
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj,flcjMaoli);
            }
        }
        String allMoney = "";
        // For the "扣付" pay type the logistics amount is agencyprice − carryfee; otherwise it is
        // agencyprice. Example: 100 and 20 give 80.
        if(entityData.getPaytype().equals("扣付")){
            allMoney = Utils.sub(entityData.getAgencyprice(),entityData.getCarryfee());
        }else{
            allMoney = entityData.getAgencyprice();
        }
        // Each amount is negated through Utils.sub("0", …) only when nonzero, so a zero keeps its
        // computed form. Example: 80 becomes −80.
        if(Float.parseFloat(allMoney) != 0){
            allMoney = Utils.sub("0",allMoney);
        }
        if(Float.parseFloat(addmoney_ywy_flcj) != 0){
            addmoney_ywy_flcj = Utils.sub("0", addmoney_ywy_flcj);
        }
        if(Float.parseFloat(addmoney_kehu) != 0){
            addmoney_kehu = Utils.sub("0",addmoney_kehu);
        }
        // Joins the entry's logistics id and the signed amount with "_". Example: logistics id L1
        // and −80 give "L1_-80".
        addmoney_logistics_detail = entityData.getLogisticsid()+"_"+allMoney;
    }

    @Override
    public void handlerMessage(Message message) {
        // Every accepted message first dismisses the loading dialog, whatever its code.
        if(ispay) {
            DialogFactory.dialogDismiss(Activity_YuanDanTuiHuo.this, dialog);
            switch (message.what) {
                // For code 200, message.obj must hold a server reply string, which goes through
                // the same save-result handling.
                case 200:
                    String backInfo = message.obj.toString();
                    submitBackInfo(backInfo);
                    break;
                case 404:
                    DialogFactory.showToast(Activity_YuanDanTuiHuo.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Runs one lookup step on a ThreadRun worker, chosen by the type string; only "1" does
     * anything.
     */
    private class Task extends ThreadRun{

        private String type;
        public Task(String type){
            this.type = type;
        }

        @Override
        public void doSomeThing() {
            if(type.equals("1")){
                // Reads the stored order-sync time record, whose id is parsed as a long from a
                // string resource.
                geenDao_time =geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
                // With no sync record, all orders are fetched with ordertime "0".
                if(geenDao_time != null){
                    listOrder = geenDao_orderUtils.findOrderByIds(orderid);
                    if(listOrder.size() != 0){
                        // With several ids, a local result with fewer or more orders than ids
                        // means the local copy is incomplete. The orders are then fetched again
                        // with ordertime "0". Example: "5,7" with one local order triggers a
                        // fetch.
                        if(orderid.contains(",")){
                            if(orderid.split(",").length != listOrder.size()){
                                ordertime = "0";
                                getOrderData(orderid);
                            }else{
                                getAllZiduanFromData(listOrder);
                            }
                        }else{
                            getAllZiduanFromData(listOrder);
                        }
                    }else{
                        // With a sync record but no local match, the fetch is bounded by the
                        // stored update time.
                        ordertime = geenDao_time.getTime_update();
                        getOrderData(orderid);
                    }
                }else{
                    ordertime = "0";
                    getOrderData(orderid);
                }
            }
        }
    }
}
