/*
 * Records a receipt against the single shipment record handed in through the intent, paid either
 * by bank transfer or in cash. Setup reads the record, shows it in a one-row list, totals its
 * receivable amount into heJi, and requests both the latest bank card for its logistics value and
 * the cash account balance. Replies that arrive in handlerMessage go, by their what code, to
 * parsers that fill the views. Four TextWatchers keep the total, fee, bank income, cash income and
 * projected balances in step, detaching each other while they write. Save checks the active mode,
 * asks for confirmation, posts the receipt, and on success returns the record's position to the
 * caller with result code 10.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, radio-group and handler-message listener, so the clickable views wired in
 * setListener, the payment-mode switch and incoming messages all arrive in the override methods
 * below.
 */
public class Activity_Cashier_SK_Act extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;
    private TextView titleName;
    private TextView heJi;
    private TextView bankNum;
    private RadioGroup radiogroup;
    private RadioButton cash, transfer;
    private EditText editYuE;
    private EditText changeMoneyEdit;
    private EditText xianJinMoneyEdit;
    private EditText shouxuMoneyEdit;
    private LinearLayout xianJinMoneyLayout;
 private TextView liushui;
    private LinearLayout addLayout;
    private TextView bankName;
    /**
     * Date picker for the flow date. Its callback refuses dates after today and otherwise writes
     * the chosen value into bankNum.
     */
    private TimeSelectForTime timeSelect;
    /**
     * Picker for a flow number. Its callback appends a hyphen and the number to the value already
     * in bankNum, then queries the previous balance.
     */
    private NumSelect numSelect;
    private TextView title_wuliu;
    private ImageView deleteNum;
    private LinearLayout flowLayout;// 流水号栏
    private LinearLayout layout_wuliu;// 物流布局
    private LinearLayout yueLayout;
    private TextView xianJinYuE, wuliun;
    private TextView changeflag;

    /**
     * Each request method rebuilds this before use, so it holds only the parameters of the most
     * recent request.
     */
    private RequestParams params;
    /**
     * initDate and several request methods replace this with a fresh instance. Save_Findance and
     * getListForTimeSelect reuse whichever instance is current, and onDestroy finishes only that
     * one.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * The adapter shares the same list object, so a removal made in the adapter changes what the
     * save request reads from index 0.
     */
    private Adapter_Product_List adapter;
    private ListView listView;
    /**
     * getIntentData adds exactly one record here. The save request, the latest-card reply and the
     * card-picker result all read or write index 0.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private TextView xianJinYuENew;
    private Entity_Cashier entity;
    /**
     * Position string from the intent, passed back unchanged to the caller after a successful
     * save.
     */
    private String pos;
    /**
     * Id of the selected bank card, set by the latest-card reply or by the card picker. Empty
     * means no card, which blocks opening the flow-date picker and saving a transfer. The reply
     * clears it again when it carries no account name.
     */
    private String cardid = "";
    private LinearLayout layout1, layout2, layout4;
    private TextView date1;
    private TextView yue, yueyingwei, zhichu;
    /**
     * Previous-period balance taken from the last balance reply. The fee and bank-income watchers
     * add the current bank income to it to get the expected balance.
     */
    private double shangqiyue = 0;
private String ii=null;
    private String wuliuname;
    /**
     * Payment mode, sent as receipttype and used to choose every mode-specific branch. It starts
     * as the transfer value 转账 before onCheckedChanged has run, and onCheckedChanged sets it to 现金
     * for cash.
     */
    private String paytype = "转账";
    /**
     * Fee field. Its watcher derives the bank income from it in transfer mode and the cash income
     * in cash mode.
     */
    private EditText money_deal;

    private String ssl;
    /**
     * Filled by getLiuShui: times receives the first three hyphen-separated parts of the returned
     * flow string and liushuinum receives the fourth.
     */
    private String times;
    private String liushuinum;

    private Boolean falg = false;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * onDestroy clears this, and handlerMessage then ignores any message still delivered after the
     * screen is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Only assigns the inflated layout to the inherited view field. findViewById below reads
        // layout1, layout2 and layout4 from that view directly.
        view = inflater
                .inflate(R.layout.activity_once_receivables, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        titleName = (TextView) findViewById(R.id.titleName);
        money_deal = (EditText) findViewById(R.id.money_deal);

        cash = (RadioButton) findViewById(R.id.cash);
        transfer = (RadioButton) findViewById(R.id.transfer);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);

        listView = (ListView) findViewById(R.id.listView);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        heJi = (TextView) findViewById(R.id.heJi);
        bankNum = (TextView) findViewById(R.id.bankNum);

        editYuE = (EditText) findViewById(R.id.edit_yue);

        shouxuMoneyEdit = (EditText) findViewById(R.id.shouxuMoneyEdit);
        changeMoneyEdit = (EditText) findViewById(R.id.changeMoneyEdit);
        bankName = (TextView) findViewById(R.id.bank_name);

        title_wuliu = (TextView) findViewById(R.id.title_wuliu);

        deleteNum = (ImageView) findViewById(R.id.delete);
        flowLayout = (LinearLayout) findViewById(R.id.flowLayout);
        layout_wuliu = (LinearLayout) findViewById(R.id.layout_wuliu);

        xianJinMoneyLayout = (LinearLayout) findViewById(R.id.xianJinMoneyLayout);
        yueLayout = (LinearLayout) findViewById(R.id.yueLayout);

        xianJinMoneyEdit = (EditText) findViewById(R.id.xianJinMoneyEdit);
        xianJinYuE = (TextView) findViewById(R.id.xianJinYuE);
        wuliun = (TextView) findViewById(R.id.wuliun);
        liushui = (TextView) findViewById(R.id.liushui);
        xianJinYuENew = (TextView) findViewById(R.id.xianJinYuENew);

        // These three rows are looked up on the inflated view rather than through the activity
        // lookup used for the other widgets.
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        date1 = (TextView) findViewById(R.id.date1);

        yue = (TextView) findViewById(R.id.yue);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);

        // The add row starts hidden. Its click handler, which hands the list back with result 0,
        // can only run if the row is made visible.
        addLayout.setVisibility(View.GONE);
        titleName.setText("收款");
    }

    @Override
    protected void setListener() {
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        bankName.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);

        // Each amount field accepts only digits and a dot. Utils.setPoint is applied with the same
        // argument, 2, to all five fields.
        money_deal.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(money_deal, 2);

        editYuE.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);

        changeMoneyEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(changeMoneyEdit, 2);

        xianJinMoneyEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(xianJinMoneyEdit, 2);

        shouxuMoneyEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(shouxuMoneyEdit, 2);

        // The date callback takes the first ten characters of the picked value and compares them
        // with today's date through Utils.dateLongYMD.
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {

            @Override
            public void timeOut(String time) {
                // The comparison result is parsed as an int. A negative value is what the code
                // treats as a date later than today: it is refused with a toast and bankNum is
                // left unchanged.
                int s = Integer.parseInt(Utils.dateLongYMD(
                        time.substring(0, 10), Utils.getCurrentTime_YMD()));

                if (s < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_SK_Act.this,
                            "流水日期不能大于今日");
                    return;
                }

                // Spaces in the picked value become hyphens, so the stored flow value uses only
                // hyphens as separators.
                bankNum.setText(time.replace(" ", "-"));
            }
        });

        numSelect = new NumSelect(this, "请选择流水号");

        numSelect.setTimeListener1(new NumSelect.timeListener1() {

            @Override
            public void timeOut(String time) {

                // Joins the picked number onto the existing date with a hyphen, then asks the
                // server for the previous balance of the chosen card at that flow value.
                bankNum.append("-" + time);
                getDataHTTP();
            }
        });

        // Watchers are registered last, after the key listeners and pickers. They stay attached
        // except while a peer watcher briefly removes them during its own writes.
        money_deal.addTextChangedListener(moneyDealTextChanged);
        changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
        xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
    }

    private void getIntentData() {
        // Builds the screen from the intent and starts the first requests. Order matters here. The
        // entity must be in list before getLastBankCard runs, because its reply writes list index
        // 0. The adapter must exist before that reply calls notifyDataSetChanged. The intent must
        // also carry the data extra, because getLogistics is called on it at once.
        entity = (Entity_Cashier) getIntent().getSerializableExtra("data");
        pos = getIntent().getStringExtra("pos");
        wuliuname = getIntent().getStringExtra("wuliuname");

        wuliun.setTextColor(getResources().getColor(R.color.grey_text));

        // A missing or empty logistics name hides both logistics rows. Otherwise the name is shown
        // in the title and, followed by 代收货款, in wuliun.
        if (wuliuname == null || Utils.isEmpty(wuliuname)) {

            layout4.setVisibility(View.GONE);
            layout_wuliu.setVisibility(View.GONE);

        } else {

            layout4.setVisibility(View.VISIBLE);
            layout_wuliu.setVisibility(View.VISIBLE);

            wuliun.setText(wuliuname + "(代收货款)");
            title_wuliu.setText(wuliuname);
        }
        list.add(entity);
        adapter = new Adapter_Product_List(this, list);
        listView.setAdapter(adapter);

        // Requests the latest bank card used for this record's logistics value, with type 9.
        getLastBankCard("9", list.get(0).getLogistics());

        // The manual balance row stays hidden, so editYuE normally stays blank and the save
        // request sends a balance of -1.
        yueLayout.setVisibility(View.GONE);
        liushui.setText("流水日期");

        // This runs before any fee is entered, so only heJi is filled here; the bank-income step
        // needs a non-empty fee.
        getCountMoney();

        getCashLeave();// 获取现金账户余额
    }

    @Override
    protected void initDate() {
        // The handler holder has to exist before getIntentData, because the requests it starts are
        // built with handlerHolder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(money_deal);
        // Replaces the instance the setup requests used. Save_Findance and getListForTimeSelect
        // send through this one unless a later request method replaces it again.
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches between the cash and transfer layouts and resets the entered amounts. Every
        // setText here fires the attached watchers, so the derived fields recompute from the new
        // values.
        if (checkedId == R.id.cash) {
            paytype = "现金";
            xianJinMoneyLayout.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            // Cash mode prefills cash income with the whole total. With heJi at 150, the cash
            // field becomes 150; its watcher then sets the cash fee to 150 minus 150, which is
            // zero, and the new cash balance to 150 plus the cash balance.
            xianJinMoneyEdit.setText(Utils.get2PointNum(Double
                    .parseDouble(heJi.getText().toString()) + "" + ""));
        } else if (checkedId == R.id.transfer) {
            paytype = "转账";
            xianJinMoneyLayout.setVisibility(View.GONE);
            // layout1 is made visible and then hidden again, so in transfer mode the
            // previous-balance row ends up hidden until backHttpData shows it.
            layout1.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);

            // Clearing cash income on the switch to transfer mode fires its watcher, which skips
            // both of its steps because the value is empty.
            xianJinMoneyEdit.setText("");
        }
        // Fee, bank income and flow value are cleared on every switch, so a flow value chosen in
        // one mode never carries into the other.
        money_deal.setText("");
        changeMoneyEdit.setText("");
        bankNum.setText("");
    }

    /**
     * @Description:获取现金余额
     */
    private void getCashLeave() {
        // Creates a new xhu, replacing the one getLastBankCard just used. It then asks
        // Find_BankCardMoney for the company with card id 0, and the reply fills the cash balance.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Find_BankCardMoney&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @Description:返回现金余额请求
     */
    private void cashBackInfo(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // Only the string false in state counts as failure. In that case the server message is
            // toasted and the balance views keep their old text.
            if (data.getString("state").equals("false")) {
                DialogFactory.showToast(this, data.getString("msg"));
                return;
            }
            // Shows the returned balance, then sets the new cash balance to cash income plus that
            // balance. An empty cash field counts as 0, so cash income 50 and balance 200 give
            // 250.
            xianJinYuE.setText(Utils.get2PointNum(data.getString("data")));

            xianJinYuENew.setText(Utils.get2PointNum(Double.parseDouble(Utils
                    .isEmpty(xianJinMoneyEdit.getText().toString().trim()) ? "0"
                    : xianJinMoneyEdit.getText().toString().trim())
                    + Double.parseDouble(xianJinYuE.getText().toString())
                    + ""));
        } catch (JSONException ex) {
            // Malformed JSON is only printed, and the views stay as they were.
            System.out.println(ex.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == bankName) {
            // Opens the card picker with request code 0. onActivityResult copies the chosen card
            // into the record.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
            intent.putExtra("from", "select");
            startActivityForResult(intent, 0);
        } else if (v == bankNum) {
            // A flow value belongs to a card, so the picker opens only after a card has been
            // chosen.
            if (Utils.isEmpty(cardid)) {
                DialogFactory.showDialog(this, "请选择银行卡");
                return;
            }
            // In transfer mode, a fee above the total is refused before the picker opens, and an
            // empty fee counts as 0. For example, a total of 100 with a fee of 120 stops here.
            if (paytype.equals("转账") && Double
                    .valueOf(Utils.isEmpty(money_deal.getText().toString()) ? "0"
                            : money_deal.getText().toString()) > Double
                    .valueOf(heJi.getText().toString())) {
                DialogFactory.showDialog(this, "手续费不得大于合计，请重新收入");
                return;
            }
            // Shows the picker, then passes it the current bankNum text when there is one.
            timeSelect.getTime();
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                timeSelect.setTimes(bankNum.getText().toString());
            }
        } else if (v == deleteNum) {
            // Clears the flow value and hides the delete icon.
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == addLayout) {
            Intent intent = new Intent();
            // Hands the list back to the caller with result code 0 and closes without saving.
            intent.putExtra("list", (Serializable) list);
            setResult(0, intent);
            finish();
        } else if (v == save) {
            // Transfer checks run in this order: fee present, fee not negative, bank income
            // non-zero, bank income not negative, card chosen, flow value chosen. The first
            // failure shows a dialog and stops.
            if (paytype.equals("转账")) {
                if (Utils.isEmpty(money_deal.getText().toString())) {
                    DialogFactory.showDialog(this, "请填写手续费");
                    return;
                }
                if (Double.valueOf(money_deal.getText().toString()) < 0) {
                    DialogFactory.showDialog(this, "手续费不能小于0");
                    return;
                }
                // An empty bank income is read as 0 and so reported as zero. The next check parses
                // the raw text, which is non-empty by that point.
                if (Double.valueOf(Utils
                        .isEmpty(changeMoneyEdit.getText().toString()) ? "0"
                        : changeMoneyEdit.getText().toString()) == 0) {
                    DialogFactory.showDialog(this, "银行收入不能为0");
                    return;
                }
                if (Double.valueOf(changeMoneyEdit.getText().toString()) < 0) {
                    DialogFactory.showDialog(this, "银行收入不能小于0");
                    return;
                }
                if (Utils.isEmpty(cardid)) {
                    DialogFactory.showDialog(this, "请选择银行卡");
                    return;
                }
                if (Utils.isEmpty(bankNum.getText().toString())) {
                    DialogFactory.showDialog(this, "请选择流水日期");
                    return;
                }

                // backLastBank writes 尚未指定 when the latest card has no account name. In that case
                // this dialog offers the card picker, with the same request code 0, instead of
                // saving.
                if (bankName.getText().toString().equals("尚未指定")) {
                    Dialog_Center dialog = new Dialog_Center(this, "请选择银行卡！");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            Intent intent = new Intent(
                                    Activity_Cashier_SK_Act.this,
                                    Activity_Cashier_XianJinYinHangZhang.class);
                            intent.putExtra("from", "select");
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    Dialog_Center dialog = new Dialog_Center(this, "确定收款吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            Save_Findance();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

            } else {
                // Cash checks: cash income must be non-empty, and the cash fee must lie between 0
                // and the total, with an empty fee made parseable by Utils.nullToFloat. A total of
                // 100 allows a fee of 30 but refuses 120.
                if (Utils.isEmpty(xianJinMoneyEdit.getText().toString())) {
                    DialogFactory.showDialog(this, "现金收入不能为空，请重新输入");
                    return;
                }
                double shouxu = Double.parseDouble(Utils.nullToFloat(shouxuMoneyEdit.getText().toString()));
                if (shouxu < 0) {
                    DialogFactory.showDialog(this, "手续费不能小于0，请重新输入");
                    return;
                }
                if (shouxu > Double
                        .parseDouble(heJi.getText().toString())) {
                    DialogFactory.showDialog(this, "手续费不能大于应收合计，请重新输入");
                    return;
                }

                // Both modes end in the same confirmation, and only ok sends the receipt.
                Dialog_Center dialog = new Dialog_Center(this, "确定收款吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        Save_Findance();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    private void Save_Findance() {
        // Shows a progress dialog, kept in the inherited dialog field that handlerMessage
        // dismisses on any reply. It then builds the receipt request from list index 0 and the
        // amount fields.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        params = new RequestParams();

        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));

        // The record id is sent both as sendinfoids and as orderid.
        params.addQueryStringParameter("sendinfoids", list.get(0).getId());// 发货单id
        params.addQueryStringParameter("orderid", list.get(0).getId());
        params.addQueryStringParameter("ordernum", list.get(0).getNum());
        // allmoney is the record's agencyprice, the same value that heJi totals. carrymoney is its
        // carry fee.
        params.addQueryStringParameter("allmoney",
                list.get(0).getAgencyprice());// 合计金额
        params.addQueryStringParameter("carrymoney", list.get(0).getCarryfee());// 运费
        // chargemoney takes the cash-fee field in cash mode and money_deal otherwise, so each mode
        // sends the fee it checked.
        params.addQueryStringParameter("chargemoney", (paytype.equals("现金")
                ? shouxuMoneyEdit : money_deal).getText().toString().trim());
        params.addQueryStringParameter("receipttype", paytype);
        // factmoney always comes from the cash income field, even in transfer mode.
        params.addQueryStringParameter("factmoney",
                xianJinMoneyEdit.getText().toString());
        // 收款单
        if (Utils.isEmpty(list.get(0).getBankaccount())) {
            params.addQueryStringParameter("receiptnum",
                    list.get(0).getBankcardnum());
        } else {
            params.addQueryStringParameter("receiptnum",
                    list.get(0).getBankaccount());
        }
        params.addQueryStringParameter("logistics", list.get(0)
                .getLogisticsname());// 物流公司
        // cardnumid is the card id stored on the record by backLastBank or by the card picker.
        params.addQueryStringParameter("cardnumid", list.get(0).getBankaccountid());// 银行卡ID

        // A transfer save always takes this branch, because save refuses an empty flow value.
        // changemoney is total minus fee: a total of 100 and a fee of 2.5 give 97.5, sent without
        // Utils formatting.
        if (paytype.equals("转账") && !Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("flowdate", bankNum.getText()
                    .toString());
            params.addQueryStringParameter("changeflag", "1");
            params.addQueryStringParameter("changemoney", (Double.parseDouble(
                    heJi.getText().toString().trim()) -
                    Double.parseDouble(money_deal.getText().toString().trim())) + "");
            // A blank manual balance is sent as -1.
            if (!Utils.isEmpty(editYuE.getText().toString().trim()))
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            else
                params.addQueryStringParameter("balance", "-1");
        } else {
            // Cash mode sends the cash income as changemoney and sends no flowdate, changeflag or
            // balance.
            params.addQueryStringParameter("changemoney",
                    xianJinMoneyEdit.getText().toString());
        }
        // Sent with xutilsHttp, while the lookups use the numbered variants.
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Save_FinanceReceipt&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @Description:保存返回数据
     */
    private void operateSavePayData(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // A state of false toasts the server message and keeps the screen open for another
            // try. Any other state returns pos with result code 10 and closes.
            if (data.getString("state").equals("false")) {
                DialogFactory.showToast(this, data.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(10, intent);
            finish();
        } catch (JSONException ex) {
            // A reply that cannot be parsed is printed, and the screen stays open.
            System.out.println(ex.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy, ispay is false and every message is dropped. Otherwise the progress
        // dialog is dismissed first, whatever the code, and the payload text goes to the parser
        // for that code. Code 404 shows the network-failure string, and unknown codes do nothing
        // further.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    operateSavePayData(msg.obj.toString());
                    break;
                case 202:
                    cashBackInfo(msg.obj.toString());
                    break;
                case 203:
                    backHttpData(msg.obj.toString());
                    break;
                case 205:
                    getLiuShui(msg.obj.toString());
                    break;
                case 207:
                    backLastBank(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(
                            R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @Description:计算合计金额
     */
    private void getCountMoney() {
        // Sums agencyprice over the list, skipping empty values, so records priced 80 and empty
        // give 80. It runs at setup and after an adapter removal.
        Double heJiNum = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAgencyprice()))
                heJiNum += Double.parseDouble(list.get(i).getAgencyprice());
        }
        // heJi holds the formatted total, which every watcher and check parses back as a double.
        heJi.setText(Utils.get2PointNum(heJiNum + ""));
        // If a fee is already entered, bank income is recomputed from the new total: a total of
        // 100 and a fee of 2.5 give 97.5 before Utils.get2PointNum formats it.
        if (!Utils.isEmpty(money_deal.getText().toString().trim()) && !Utils
                .isEmpty(heJi.getText().toString().trim()))
            changeMoneyEdit
                    .setText(Utils.get2PointNum((Double
                            .parseDouble(heJi.getText().toString().trim()) -
                            Double.parseDouble(money_deal.getText().toString().trim())) + ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker closes without setting a result, is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is the card picker. An empty list has no record to receive the card.
            case 0:
                if (list.size() == 0) {
                    break;
                }
                cardid = data.getStringExtra("cardid");

                list.get(0).setBankaccountid(data.getStringExtra("cardid"));
                list.get(0).setBankcardnum(data.getStringExtra("cardnum"));
                list.get(0).setBankaccountname(
                        data.getStringExtra("cardname"));
                list.get(0).setBankname(data.getStringExtra("bankname"));
                adapter.notifyDataSetChanged();
                // The label shows the account name, the bank and the last four characters of the
                // card number. The start index is clamped to 0, so a shorter number is shown
                // whole; for example, 123 stays 123.
                bankName.setText(list.get(0).getBankaccountname()
                        + "("
                        + list.get(0).getBankname()
                        + list.get(0)
                        .getBankcardnum()
                        .substring(
                                list.get(0).getBankcardnum().length()-4<0?
                                        0 :list.get(0).getBankcardnum().length()-4,
                                list.get(0).getBankcardnum().length())
                        + "卡)");
                // The flow value belonged to the previous card, so it is cleared.
                bankNum.setText("");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, then marks the screen as gone so anything delivered later is
        // ignored, and finally finishes the current HTTP helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * @Description:查询流水日期
     */
    private void getListForTimeSelect() {
        // Asks Get_LastBankCardFlowing for the latest flow of the selected card by company, user
        // and cardid, sent with xutilsHttp_5 through the existing xhu.
        dialog = DialogFactory
                .loadDialogTran(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5(
                "account=YOUR_CLIENT_ACCOUNT&act=Get_LastBankCardFlowing&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void getLiuShui(String json) {
        try {
            JSONObject data = new JSONObject(json);
            if (data.getString("state").equals("false")) {
                DialogFactory.showToast(this, data.getString("msg"));
                return;
            }
            // The data string is split on hyphens and needs at least four parts. For example,
            // A-B-C-D gives times A-B-C and liushuinum D, and times is then loaded into the date
            // picker.
            String time[] = data.getString("data").split("-");

            times = time[0] + "-" + time[1] + "-" + time[2];
            timeSelect.getTime();
            timeSelect.setTimes(times);
            liushuinum = time[3];

        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * 获取最新银行卡
     */
    private void getLastBankCard(String state, String com) {
        // Shows a progress dialog, creates a new xhu, and asks Find_LastBankCardInOut for the
        // company's latest card, with tyid set to com and type set to state.
        dialog = DialogFactory
                .loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", com);
        params.addQueryStringParameter("type", state);
        xhu.xutilsHttp_7(
                "account=YOUR_CLIENT_ACCOUNT&act=Find_LastBankCardInOut&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    // 最新银行卡

    private void backLastBank(String json) {
        try {
            JSONObject data = new JSONObject(json);
            if (data.getString("state").equals("false")) {
                DialogFactory.showToast(this, data.getString("msg"));
                return;
            }
            // Copies the returned card fields into list index 0 and refreshes the list before
            // checking them.
            JSONObject data2 = data.getJSONObject("data");
            cardid = data2.getString("cardid");

            list.get(0).setBankaccountid(data2.getString("cardid"));
            list.get(0).setBankcardnum(data2.getString("cardnum"));
            list.get(0).setBankaccountname(data2.getString("accountname"));
            list.get(0).setBankname(data2.getString("bankname"));

            adapter.notifyDataSetChanged();
            // No account name means no usable card. The label reads 尚未指定 and cardid is cleared,
            // which later blocks the flow-date picker and the transfer save.
            if (Utils.isEmpty(list.get(0).getBankaccountname())) {
                bankName.setText("尚未指定");
                cardid = "";
            } else {
                // cardid is taken from the record before the label is built. Any exception while
                // building the label is swallowed, leaving the label as it was.
                try{
                    cardid = list.get(0).getBankaccountid();
                    bankName.setText(list.get(0).getBankaccountname()
                            + "("
                            + list.get(0).getBankname()
                            + list.get(0)
                            .getBankcardnum()
                            .substring(list.get(0).getBankcardnum().length()-4<0?
                                            0 :list.get(0).getBankcardnum().length()-4,

                                    list.get(0).getBankcardnum().length())
                            + "卡)");

                }catch (Exception ev)
                {

                }
            }
            // The card's last flow date prefills bankNum, so a transfer can be saved without
            // opening the picker.
            bankNum.setText(data2.getString("date_last"));
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * @Description:按流水日期查询上期余额
     */
    private void getDataHTTP() {
        // Shows a progress dialog and a new xhu, then asks Get_PreviousBankCardFlowingByFlowdate
        // for the flow before the value in bankNum on the selected card, with changemoney 0 and
        // changeflag 1.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", "0");
        params.addQueryStringParameter("changeflag", "1");

        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText()
                .toString().trim());

        xhu.xutilsHttp_3(
                "account=YOUR_CLIENT_ACCOUNT&act=Get_PreviousBankCardFlowingByFlowdate&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @Description:返回上期余额请求
     */
    private void backHttpData(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // A failed state returns silently, without the toast the other parsers show.
            if (data.getString("state").equals("false")) {
                return;
            }
            JSONObject data2 = data.getJSONObject("data");

            // A null previous date hides the previous-balance row. The watchers update the
            // expected balance only while that row is visible.
            if (data2.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
            }

            date1.setText(data2.getString("Previousflowdate"));
            yue.setText(data2.getString("Previousbalance"));
            // The expected balance is the previous balance plus the current bank income, with
            // empty values counted as 0. For example, 500 and 97.5 give 597.5, shown unformatted
            // here; the watchers later show the same sum through Utils.get2PointNum.
            Double tmpNewMoney = Double.parseDouble(Utils
                    .isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0"
                    : changeMoneyEdit.getText().toString().trim());
            Double tempOldMonery = Double
                    .parseDouble(Utils.isEmpty(data2.getString("Previousbalance")) ? "0.0"
                            : data2.getString("Previousbalance")), tempAllMoney = tempOldMonery
                    + tmpNewMoney;

            layout2.setVisibility(View.VISIBLE);
            // Kept for the watchers, which redo the same sum whenever the fee or bank income
            // changes.
            shangqiyue = tempOldMonery;
            yueyingwei.setText(tempAllMoney + "");
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    TextWatcher moneyDealTextChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any exception is swallowed, so partial input such as a lone dot leaves the derived
            // fields unchanged.
            try {
                if (paytype.equals("转账")) {
                    if (!Utils.isEmpty(heJi.getText().toString().trim())
                            && !Utils.isEmpty(money_deal.getText().toString()
                            .trim())) {
                        // In transfer mode, bank income becomes total minus fee, and a fee
                        // containing a minus sign counts as 0. For example, a total of 100 with a
                        // fee of 2.5 gives 97.5 after formatting, and a fee of -3 gives the whole
                        // 100.
                        changeMoneyEdit
                                .setText(Utils.get2PointNum((Double
                                        .parseDouble(heJi.getText().toString()) -
                                        Double.parseDouble(money_deal.getText()
                                                .toString().contains("-") ? "0" : money_deal
                                                .getText().toString())) + ""));
                    }
                    // Refreshes the expected balance from shangqiyue while the previous-balance
                    // row is shown.
                    if (layout1.getVisibility() == View.VISIBLE) {
                        double tmpNewMoney = Double
                                .parseDouble(Utils
                                        .isEmpty(changeMoneyEdit.getText()
                                                .toString().trim()) ? "0.0"
                                        : changeMoneyEdit.getText().toString()
                                        .trim());
                        double tempAllMoney = shangqiyue + tmpNewMoney;
                        yueyingwei.setText(Utils.get2PointNum(tempAllMoney + ""));
                    }
                } else {
                    if (!Utils.isEmpty(heJi.getText().toString().trim())
                            && !Utils.isEmpty(money_deal.getText().toString()
                            .trim())) {
                        // In cash mode, cash income becomes total minus fee. When the fee equals
                        // the total, cash income is cleared instead of showing zero, and the cash
                        // save check then refuses it as empty.
                        if ((Double.parseDouble(heJi.getText().toString()) -
                                Double.parseDouble(Utils
                                        .nullToFloat(money_deal.getText()
                                                .toString()))) == 0.0d) {
                            xianJinMoneyEdit.setText("");
                        } else {
                            xianJinMoneyEdit
                                    .setText(Utils
                                            .get2PointNum((Double
                                                    .parseDouble(heJi.getText()
                                                            .toString()) -
                                                    Double.parseDouble(Utils
                                                            .nullToFloat(money_deal
                                                                    .getText()
                                                                    .toString()))) + ""));
                        }

                    }

                    // Recomputes the new cash balance as cash income plus cash balance, once both
                    // are present.
                    if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString()
                            .trim())
                            && !Utils.isEmpty(xianJinYuE.getText().toString()
                            .trim())) {
                        xianJinYuENew.setText(Utils.get2PointNum(Double
                                .parseDouble(Utils.isEmpty(xianJinMoneyEdit
                                        .getText().toString().trim()) ? "0"
                                        : xianJinMoneyEdit.getText().toString()
                                        .trim())
                                + Double.parseDouble(xianJinYuE.getText()
                                .toString()) + ""));
                    }
                }
            } catch (Exception ex) {

            }
        }

        // Detaches the bank-income and cash-income watchers before the fee changes and reattaches
        // them afterwards. This stops the setText calls in onTextChanged from triggering them and
        // bouncing values back between fields.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit
                    .removeTextChangedListener(xianJinMoneyTextChanged);
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        }
    };

    TextWatcher changeMoneyTextChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Bank income edits set both fee fields to total minus bank income. For example, a
            // total of 100 and bank income of 90 give a fee of 10 in money_deal and in the
            // cash-fee field.
            if (!Utils.isEmpty(heJi.getText().toString().trim())
                    && !Utils.isEmpty(changeMoneyEdit.getText().toString()
                    .trim())) {
                money_deal.setText(Utils.get2PointNum((Double
                        .parseDouble(heJi.getText().toString()) -
                        Double.parseDouble(changeMoneyEdit.getText().toString()
                                .contains("-") ? "0" : changeMoneyEdit
                                .getText().toString())) + ""));


                // Logs the same derived fee value.
                LogUtils.e(Utils.get2PointNum((Double
                        .parseDouble(heJi.getText().toString()) -
                        Double.parseDouble(changeMoneyEdit.getText()
                                .toString().contains("-") ? "0" : changeMoneyEdit
                                .getText().toString())) + ""));

                shouxuMoneyEdit
                        .setText(Utils.get2PointNum((Double
                                .parseDouble(heJi.getText().toString()) -
                                Double.parseDouble(changeMoneyEdit.getText()
                                        .toString().contains("-") ? "0"
                                        : changeMoneyEdit.getText().toString())) + ""));

                // Refreshes the expected balance while the previous-balance row is shown, as the
                // fee watcher does.
                if (layout1.getVisibility() == View.VISIBLE) {
                    double tmpNewMoney = Double
                            .parseDouble(Utils.isEmpty(changeMoneyEdit
                                    .getText().toString().trim()) ? "0.0"
                                    : changeMoneyEdit.getText().toString()
                                    .trim());
                    double tempAllMoney = shangqiyue + tmpNewMoney;
                    yueyingwei.setText(Utils.get2PointNum(tempAllMoney + ""));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Detaches the money_deal and cash-fee watchers for the length of the change, because
            // both fields are written here.
            money_deal.removeTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit
                    .removeTextChangedListener(shouxuMoneyTextChanged);
        }

        @Override
        public void afterTextChanged(Editable s) {
            money_deal.addTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
        }
    };

    TextWatcher xianJinMoneyTextChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // Cash income edits set the cash fee to total minus cash income and the new cash
                // balance to cash income plus cash balance. For example, a total of 100, cash of
                // 90 and a balance of 200 give a fee of 10 and a new balance of 290.
                if (!Utils.isEmpty(heJi.getText().toString().trim())
                        && !Utils.isEmpty(xianJinMoneyEdit
                        .getText().toString().trim())) {
                    shouxuMoneyEdit
                            .setText(Utils.get2PointNum((Double
                                    .parseDouble(heJi.getText().toString()) -
                                    Double.parseDouble(Utils
                                            .isEmpty(xianJinMoneyEdit
                                                    .getText().toString()
                                                    .trim()) ? "0"
                                            : xianJinMoneyEdit.getText()
                                            .toString().trim())) + ""));
                }

                if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString()
                        .trim())
                        && !Utils.isEmpty(xianJinYuE.getText().toString()
                        .trim())) {
                    xianJinYuENew.setText(Utils.get2PointNum(Double
                            .parseDouble(Utils.isEmpty(xianJinMoneyEdit
                                    .getText().toString().trim()) ? "0"
                                    : xianJinMoneyEdit.getText().toString()
                                    .trim())
                            + Double.parseDouble(xianJinYuE.getText()
                            .toString()) + ""));
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Detaches the watchers of the two fee fields while cash income changes, because the
            // cash fee is written here.
            money_deal.removeTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit
                    .removeTextChangedListener(shouxuMoneyTextChanged);
        }

        @Override
        public void afterTextChanged(Editable s) {
            money_deal.addTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
        }
    };

    TextWatcher shouxuMoneyTextChanged = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                if (!Utils.isEmpty(heJi.getText().toString().trim())
                        && !Utils.isEmpty(shouxuMoneyEdit.getText()
                        .toString().trim())) {
                    // Cash-fee edits set cash income to total minus fee, or clear it when the fee
                    // equals the total. With a total of 100 and a fee of 100, cash income is
                    // emptied and the balance step below is skipped.
                    if ((Double.parseDouble(heJi.getText().toString()) -
                            Double.parseDouble(shouxuMoneyEdit.getText()
                                    .toString())) == 0.0d) {
                        xianJinMoneyEdit.setText("");
                    } else {
                        xianJinMoneyEdit.setText(Utils.get2PointNum((Double
                                .parseDouble(heJi.getText().toString()) -
                                Double.parseDouble(shouxuMoneyEdit.getText()
                                        .toString())) + ""));
                    }

                }

                if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString()
                        .trim())
                        && !Utils.isEmpty(xianJinYuE.getText().toString()
                        .trim())) {
                    xianJinYuENew.setText(Utils.get2PointNum(Double
                            .parseDouble(Utils.isEmpty(xianJinMoneyEdit
                                    .getText().toString().trim()) ? "0"
                                    : xianJinMoneyEdit.getText().toString()
                                    .trim())
                            + Double.parseDouble(xianJinYuE.getText()
                            .toString()) + ""));
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Detaches the bank-income and cash-income watchers while the cash fee changes, so
            // writing cash income does not feed back into this field.
            changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit
                    .removeTextChangedListener(xianJinMoneyTextChanged);
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        }
    };

    /**
     * Draws each record's numbers, recipient, piece count and amounts. It holds the same list
     * object as the activity.
     */
    class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier> list;

        public Adapter_Product_List(Context context,
                                    List<Entity_Cashier> list2) {
            this.context = context;
            this.list = list2;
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once, and its views are cached in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_batch_receivables, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.select = (ImageView) convertView
                        .findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The delete icon is hidden on every row.
            holder.select.setBackgroundResource(R.drawable.img_delete_grey);
            holder.select.setVisibility(View.GONE);

            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.text2.setText("订单号:" + list.get(position).getOrdernum());
            holder.text3.setText("收货人:" + list.get(position).getTakeuser());
            holder.text4.setText("收货件数:" + list.get(position).getCheckjian()
                    + "件");
            holder.text6.setText("代收金额:" + list.get(position).getAllmoney()
                    + "元");
            holder.text7.setText(list.get(position).getPaytype() + "运费:"
                    + list.get(position).getCarryfee() + "元");
            holder.text8.setText("应收金额:" + list.get(position).getAgencyprice()
                    + "元");
            holder.text5
                    .setText("发货日期:" + list.get(position).getSenddate_real());

            // Removes the row's record from the shared list and recomputes the total, so heJi and
            // the bank income follow. The position used is the one captured when the row was
            // bound.
            holder.select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    list.remove(position);
                    notifyDataSetChanged();

                    getCountMoney();
                }
            });

            return convertView;
        }

        /**
         * Caches a row's views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            ImageView select;
        }

    }

}
