/*
 * Collects a cash-on-delivery shipment record on one form and saves it to a remote API. Fields are
 * filled from text input, a date picker, a three-item pay-way dialog and a logistics-company list
 * screen opened for a result. Save checks the fields in a fixed order, then sends them all as
 * query-string parameters through XutilsHttpUtil. The reply comes back as a Message through
 * HandlerUtils into handlerMessage. On success the screen sets a result and closes; otherwise the
 * server's message is shown.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private EditText logisitcs_num, order_num, money_get, delivery_money, consignee;
    private LinearLayout payway_layout;
    private View payway_line;
    private TextView pay_way, delivert_time, logisitics_com, save;
    /**
     * Filled only from the logistics list screen's result; an empty logisticsid blocks saving.
     */
    private String logisticsid, logisticsname;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private TimeSelect timeSelect;
    private Dialog_List dialog_list;
    /**
     * Rows for the pay-way dialog, rebuilt from selectArray by initSelectList with ids "0", "1",
     * "2".
     */
    private ArrayList<Entity_Sign> select_list = new ArrayList<>();
    private String[] selectArray = {"已付", "扣付", "提付"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so a reply that still arrives after the screen is gone is ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        logisitcs_num = (EditText) findViewById(R.id.logisitcs_num);
        order_num = (EditText) findViewById(R.id.order_num);
        money_get = (EditText) findViewById(R.id.money_get);
        delivery_money = (EditText) findViewById(R.id.delivery_money);
        pay_way = (TextView) findViewById(R.id.pay_way);
        delivert_time = (TextView) findViewById(R.id.time);
        payway_layout = (LinearLayout) findViewById(R.id.payway_layout);
        payway_line = findViewById(R.id.payway_line);
        save = (TextView) findViewById(R.id.save);
        consignee = (EditText) findViewById(R.id.consignee);
        logisitics_com = (TextView) findViewById(R.id.logisitics_com);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        pay_way.setOnClickListener(this);
        delivert_time.setOnClickListener(this);
        logisitics_com.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before xhu, which delivers HTTP results through it to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        initSelectList();
        // Applied to both amount fields; the exact input rule lives in Utils.setPricePoint.
        Utils.setPricePoint(money_get);
        Utils.setPricePoint(delivery_money);
        // timeSelect and dialog_list are only created here, so onClick relies on initDate having
        // run first.
        initListener();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == delivert_time) {
            timeSelect.getTime();
        } else if (v == pay_way) {
            dialog_list.dialogInit(select_list);
        } else if (v == logisitics_com) {
            Intent it = new Intent();
            it.setClass(Activity_Cashier_Add.this, Activity_Wuliu_List.class);
            // Request code 0 is the code onActivityResult checks before reading the chosen
            // company.
            startActivityForResult(it, 0);
        } else if (v == save) {
            // Checks run in this order and stop at the first failure, so only one toast appears
            // per tap.
            if (Utils.isEmpty(logisticsid)) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请选择物流公司");
                return;
            }
            if (Utils.isEmpty(logisitcs_num.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请填写物流单号");
                return;
            }
            if (Utils.isEmpty(money_get.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请填写应收金额");
                return;
            }
            if (Utils.isEmpty(consignee.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请填写收货人");
                return;
            }
            if (Utils.isEmpty(order_num.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请填写订单号");
                return;
            }
            // Freight is required only for "扣付", because only that choice shows the freight row.
            // An empty pay_way does not match here, so it is caught by the next check instead.
            if (pay_way.getText().toString().equals("扣付") && Utils.isEmpty(delivery_money.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请填写运费金额");
                return;
            }
            if (Utils.isEmpty(pay_way.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请选择支付方式");
                return;
            }
            if (Utils.isEmpty(delivert_time.getText().toString())) {
                DialogFactory.showToast(Activity_Cashier_Add.this, "请选择发货日期");
                return;
            }
            // Reached only when every required field is filled.
            handlerAddNum();
        }
    }

    private void initListener() {
        // The "1" mode argument is passed straight to TimeSelect; the picked date string is
        // written into delivert_time.
        timeSelect = new TimeSelect(this, "1", "请选择发货日期");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String date) {
                delivert_time.setText(date);
            }
        });

        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // "扣付" shows the freight row. The other two choices hide it and blank the freight
                // text, so a value typed earlier is not sent as yunfei after the choice changes.
                if (name.equals("已付")) {
                    payway_layout.setVisibility(View.GONE);
                    payway_line.setVisibility(View.GONE);
                    delivery_money.setText("");
                } else if (name.equals("扣付")) {
                    payway_layout.setVisibility(View.VISIBLE);
                    payway_line.setVisibility(View.VISIBLE);
                } else if (name.equals("提付")) {
                    payway_layout.setVisibility(View.GONE);
                    payway_line.setVisibility(View.GONE);
                    delivery_money.setText("");
                }
                // The label itself is what save checks and what is sent as paytype; the dialog id
                // is not used.
                pay_way.setText(name);
            }
        });
    }

    /**
     * 初始化select数据
     */
    private void initSelectList() {
        // Clearing first keeps repeated calls from doubling the list.
        select_list.clear();
        for (int i = 0; i < selectArray.length; i++) {
            Entity_Sign bean = new Entity_Sign();
            // The index becomes the id, for example "提付" at index 2 gets id "2".
            bean.setId(i + "");
            bean.setName(selectArray[i]);
            select_list.add(bean);
        }
    }

    /**
     * 添加登记数据
     */
    private void handlerAddNum() {
        // A fresh object each time, so an earlier attempt's parameters are not carried over.
        // yunfei is sent even when blank.
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("wlnum", logisitcs_num.getText().toString());
        params.addQueryStringParameter("ordernum", order_num.getText().toString());
        params.addQueryStringParameter("ysmoney", money_get.getText().toString());
        params.addQueryStringParameter("yunfei", delivery_money.getText().toString());
        params.addQueryStringParameter("paytype", pay_way.getText().toString());
        params.addQueryStringParameter("senddate", delivert_time.getText().toString());
        params.addQueryStringParameter("shouhuoren", consignee.getText().toString());
        params.addQueryStringParameter("logisticsid", logisticsid);
        // The call does not return the reply here. It arrives later as message 200 or 404 in
        // handlerMessage.
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Save_Sdwlysk&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 添加登记返回数据
     */
    private void httpBackInfo(String url) {
        try {
            // A reply that is not JSON, or that lacks "state" or "msg", throws JSONException and
            // ends in the save-failed toast.
            JSONObject object = new JSONObject(url);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                // Any state other than "false" counts as success: the caller is notified and the
                // screen closes.
                setResult(0, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the list screen closes without sending an Intent back, for example on
        // back press. The current company is then kept.
        if (data == null) {
            return;
        } else {
            // Only request code 0 carries company id and name extras.
            if (requestCode == 0) {
                logisticsid = data.getStringExtra("id");
                logisticsname = data.getStringExtra("name");
                logisitics_com.setText(logisticsname);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, and ispay is cleared so a late delivery does
        // nothing.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                // 200 carries the response body as msg.obj, and 404 shows the no-network string.
                // Other codes are ignored.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_Add.this,
                            getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
