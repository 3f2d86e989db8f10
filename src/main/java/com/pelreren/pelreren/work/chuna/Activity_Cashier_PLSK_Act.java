/*
 * Lets the user settle several logistics receivables in one batch receipt, paid either by transfer
 * or in cash. The Entity_Cashier items arrive in the launching Intent, and the first item carries
 * the bank card used for the whole batch. That card is filled first from the server's last-used
 * card and later from the card picker. Requests go out through XutilsHttpUtil bound to
 * handlerHolder, and handlerMessage dispatches each reply by message code to a parsing method.
 * Four TextWatchers keep the fee, bank income, cash income and new cash balance consistent with
 * the total, detaching each other while they write; saving validates, asks for confirmation, posts
 * once and closes on success.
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
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//批量收账 收款
public class Activity_Cashier_PLSK_Act extends BaseActivity implements View.OnClickListener,

        RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private LinearLayout addLayout;
    private EditText money_deal;//本次手续费
    private EditText changeMoneyEdit;
    private EditText xianJinMoneyEdit;//现金收款金额
    private RadioGroup radiogroup;
    private TextView date1;
    private TextView heJi, wuliun, bankNum;
    private RadioButton cash, transfer;
    private EditText shouxuMoneyEdit;//本次手续费
    /**
     * cardid holds the selected card's id and gates both the flow-date picker and a transfer save.
     * times and liushuinum are filled by getLiuShui from a hyphen-separated server value.
     */
    private String ssl, cardid, cardname, cardnumid, receiptnum, liushuinum, times, wuliuname, logistics;

    private Adapter_Product_List adapter;
    private LinearLayout flowLayout, xianJinMoneyLayout;
    private TextView save;

    private XutilsHttpUtil xhu = null;
    /**
     * getIntentData replaces this with the list from the Intent and hands the same object to the
     * adapter, so deletions in the adapter change this list too. Item 0 also stores the selected
     * bank card that the save request reads.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Starts as the transfer value and is switched by onCheckedChanged. The watchers, the
     * flow-date click and save all branch on it by string comparison.
     */
    private String paytype = "转账";

    private EditText editYuE;//余额
    private TextView bankName;//银行卡名称
    private ImageView deleteNum;
    private TextView liushui;
    private String bankname;

    private String ii = null;
    private TextView yue;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout yueLayout;
    private LinearLayout layout_wuliu;
    private LinearLayout layout4;
    private TextView title_wuliu;//物流名称
    private TextView xianJinYuENew;//新的现金余额
    private TextView xianJinYuE;//现金余额
    private String orderids;
    private TextView yueyingwei;

    /**
     * Set by backHttpData from the server's previous balance. The bank-income and fee watchers add
     * the bank income to it for yueyingwei, so it stays 0.00 until that reply arrives.
     */
    private double shangqiyue = 0.00;//上期余额

    private TimeSelectForTime timeSelect;
    private NumSelect numSelect;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage drops any reply arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    /**
     * Each request method rebuilds this before sending, so it only ever holds the latest request's
     * parameters.
     */
    private RequestParams params;

    /**
     * 定义布局试图
     *
     * @param savedInstanceState
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout is assigned to the inherited view, which findViewById later also queries
        // directly for several containers.
        view = inflater.inflate(
                R.layout.activity_once_receivables, null);
    }

    /*
        *
        * 获取页面内试图
        * */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        liushui = (TextView) findViewById(R.id.liushui);
        money_deal = (EditText) findViewById(R.id.money_deal);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        cash = (RadioButton) findViewById(R.id.cash);
        transfer = (RadioButton) findViewById(R.id.transfer);
        listView = (ListView) findViewById(R.id.listView);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        heJi = (TextView) findViewById(R.id.heJi);
        wuliun = (TextView) findViewById(R.id.wuliun);
        bankNum = (TextView) findViewById(R.id.bankNum);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        changeMoneyEdit = (EditText) findViewById(R.id.changeMoneyEdit);
        bankName = (TextView) findViewById(R.id.bank_name);
        deleteNum = (ImageView) findViewById(R.id.delete);
        flowLayout = (LinearLayout) findViewById(R.id.flowLayout);
        xianJinMoneyLayout = (LinearLayout) findViewById(R.id.xianJinMoneyLayout);
        xianJinMoneyEdit = (EditText) findViewById(R.id.xianJinMoneyEdit);
        shouxuMoneyEdit = (EditText) findViewById(R.id.shouxuMoneyEdit);
        xianJinYuE = (TextView) findViewById(R.id.xianJinYuE);
        xianJinYuENew = (TextView) findViewById(R.id.xianJinYuENew);
        // These containers are looked up on view explicitly, while the other widgets go through
        // the activity's findViewById.
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        yueLayout = (LinearLayout) view.findViewById(R.id.yueLayout);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        layout_wuliu = (LinearLayout) findViewById(R.id.layout_wuliu);
        title_wuliu = (TextView) findViewById(R.id.title_wuliu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);
    }

    /*
     *
     * 设置监听
     * */
    @Override
    protected void setListener() {
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        bankName.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        // Each amount field accepts only digits and '.', and each of the five is passed to
        // Utils.setPoint with 2 in the same way.
        money_deal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(money_deal, 2);
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);
        changeMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeMoneyEdit, 2);
        xianJinMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(xianJinMoneyEdit, 2);
        shouxuMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(shouxuMoneyEdit, 2);

        // The chosen time is checked against today: Utils.dateLongYMD compares the first ten
        // characters with the current date. A negative result is refused with the message that the
        // flow date may not be later than today; otherwise spaces in the time become hyphens in
        // bankNum.
        timeSelect = new TimeSelectForTime(Activity_Cashier_PLSK_Act.this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                int d = Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD()));
                if (d < 0) {
                    DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "流水日期不能大于今日");
                } else {
                    bankNum.setText(time.replace(" ", "-"));
                }
            }
        });
        // Appends the picked number after a hyphen to the date already in bankNum. It then asks
        // the server, through getDataHTTP, for the previous balance at that value.
        numSelect = new NumSelect(Activity_Cashier_PLSK_Act.this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String data) {
                bankNum.append("-" + data);
                getDataHTTP();
            }
        });


        // The four watchers feed each other's fields, and each removes the watchers it would
        // trigger before writing; see the watcher fields at the end of the class.
        money_deal.addTextChangedListener(moneyDealTextChanged);
        changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
        xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
    }

    /*
  *
  * 实体传值
  * */
    private void getIntentData() {
        wuliuname = getIntent().getStringExtra("wuliuname");
        // A non-empty wuliuname shows the logistics rows and labels. Otherwise only layout4 is
        // hidden.
        if (wuliuname != null && !Utils.isEmpty(wuliuname)) {
            layout4.setVisibility(View.VISIBLE);
            layout_wuliu.setVisibility(View.VISIBLE);
            wuliun.setText(wuliuname + "(代收货款)");
            title_wuliu.setText(wuliuname);
        } else {
            layout4.setVisibility(View.GONE);
        }
        // The list from the Intent replaces the empty default and is shared with the adapter.
        // getCountMoney then fills the total and fee fields from it.
        list = (List<Entity_Cashier>) getIntent().getSerializableExtra("list");
        adapter = new Adapter_Product_List(Activity_Cashier_PLSK_Act.this, list);
        listView.setAdapter(adapter);
        getCountMoney();
        yueLayout.setVisibility(View.GONE);
        liushui.setText("流水日期");
        // 查找默认银行卡

        if (list.size() != 0) {
            // The default card is fetched only when an item exists, because backLastBank writes
            // the card into item 0. The first item's logistics value is sent as tyid, with type 9.
            getLastBankCard("9", list.get(0).getLogistics());
        }
    }

    /*
        * 获取默认的银行卡
        * */
    private void getLastBankCard(String type, String tyid) {
        // Shows a loading dialog, binds a new XutilsHttpUtil to handlerHolder and sends the
        // company id, tyid and type. handlerMessage's case 207 passes the default-card reply to
        // backLastBank.
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_PLSK_Act.this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Cashier_PLSK_Act.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", tyid);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * A reply whose state is the string false only shows its msg as a toast. Otherwise the card
     * fields go into item 0, and cardid is set so the flow-date picker and save can proceed.
     * bankNum then takes the card's last flow date.
     */
    private void backLastBank(String result) {
        try {
            JSONObject jsondata = new JSONObject(result);
            if (jsondata.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_PLSK_Act.this,
                        jsondata.getString("msg"));
                return;
            }
            JSONObject cardData = jsondata.getJSONObject("data");

            cardid = cardData.getString("cardid");
            list.get(0).setBankaccountid(cardData.getString("cardid"));
            list.get(0).setBankcardnum(cardData.getString("cardnum"));
            list.get(0).setBankaccountname(cardData.getString("accountname"));
            list.get(0).setBankname(cardData.getString("bankname"));
            adapter.notifyDataSetChanged();

            // Card numbers longer than four characters show only their last four: 12345678 appears
            // as 5678 between the bank name and 卡. Shorter numbers are shown whole.
            if (list.get(0).getBankcardnum().length() > 4) {
                bankName.setText(list.get(0).getBankaccountname() + "("
                        + list.get(0).getBankname()
                        + list
                        .get(0)
                        .getBankcardnum()
                        .substring(
                                list.get(0).getBankcardnum().length() - 4,
                                list.get(0).getBankcardnum().length())
                        + "卡)");
            } else {
                bankName.setText(list.get(0).getBankaccountname() + "("
                        + list.get(0).getBankname()
                        + list.get(0).getBankcardnum() + "卡)");
            }
            bankNum.setText(cardData.getString("date_last"));// 银行最后流水日期

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /*
               *
               * 数据初始化
               * */
    @Override
    protected void initDate() {
        // handlerHolder has to exist before getIntentData and getCashLeave run, because the
        // XutilsHttpUtil instances they create are bound to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        getCashLeave();
        Utils.setPricePoint(money_deal);
        // onceFinanceReceipt reuses xhu without creating one, so a bound instance is left here
        // even if no other request has replaced it.
        xhu = new XutilsHttpUtil(Activity_Cashier_PLSK_Act.this, handlerHolder);
    }

    /*
           * 获取现金余额
           * */
    private void getCashLeave() {
        // Requests the cash balance with cardid 0. handlerMessage's case 202 hands the reply to
        // cashBackInfo.
        xhu = new XutilsHttpUtil(Activity_Cashier_PLSK_Act.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * xianJinYuE, filled here, is the base to which the cash watchers add the cash income to get
     * xianJinYuENew. While it is empty they leave xianJinYuENew untouched.
     */
    private void cashBackInfo(String result) {
        try {
            JSONObject jsonobj = new JSONObject(result);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_PLSK_Act.this,
                        jsonobj.getString("msg"));
                return;
            }
            xianJinYuE.setText(Utils.get2PointNum(jsonobj.getString("data")));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /*
    *
    *获取收账方式
    * RadioGroup点击事件
    * */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cash mode shows the cash-income row and hides the flow rows, and transfer mode does the
        // reverse. layout1, the previous-balance row, is hidden either way until backHttpData
        // shows it again.
        if (checkedId == R.id.cash) {
            paytype = "现金";
            xianJinMoneyLayout.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
        } else if (checkedId == R.id.transfer) {
            paytype = "转账";
            xianJinMoneyLayout.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
            layout1.setVisibility(View.GONE);
        }
        // Clearing fires each field's watcher with empty text. Their emptiness checks then skip
        // the subtraction from heJi, so no amount is refilled from a cleared field.
        // shouxuMoneyEdit is not cleared and keeps its value.
        money_deal.setText("");
        changeMoneyEdit.setText("");
        xianJinMoneyEdit.setText("");
    }

    /*
        *
        *根据type 调用不同的接口
        * */
    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the loading dialog before dispatch, and after onDestroy nothing
        // is handled. Code 404 also re-enables save, which the confirm handler disabled.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200://保存收款
                    operateSavePayData(msg.obj.toString());
                    break;
                case 404:
                    save.setClickable(true);
                    DialogFactory.showToast(Activity_Cashier_PLSK_Act.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 202://现金余额
                    cashBackInfo(msg.obj.toString());
                    break;
                case 203://上期余额
                    backHttpData(msg.obj.toString());
                    break;
                case 205://流水号
                    getLiuShui(msg.obj.toString());
                    break;
                case 207://获取默认银行卡
                    backLastBank(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    }

    // 代收货款合计
    private void getCountMoney() {
        // Sums agencyprice over all items and skips empty ones: 10.5, empty and 4.5 give 15.0,
        // formatted by Utils.get2PointNum into heJi and shouxuMoneyEdit. When its watcher is
        // attached, setting shouxuMoneyEdit clears xianJinMoneyEdit, because the total minus the
        // fee is then zero.
        Double num = 0.00;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAgencyprice())) {
                num = num + Double.parseDouble(list.get(i).getAgencyprice());
            }
        }
        heJi.setText(Utils.get2PointNum(num + ""));
        shouxuMoneyEdit.setText(Utils.get2PointNum(num + ""));
        // If a fee is already entered, the bank income is recomputed as the new total minus that
        // fee.
        if (!Utils.isEmpty(heJi.getText().toString().trim()) && !Utils.isEmpty(money_deal.getText().toString().trim())) {
            changeMoneyEdit.setText(Utils.get2PointNum((Double.parseDouble(heJi.getText().toString().trim()) - Double.parseDouble(money_deal.getText().toString().trim())) + ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without setting a result.
        if (v == back) {// 返回
            finish();
        } else if (v == bankName) {
            // The card picker is started with request code 0, which onActivityResult matches.
            Intent his = new Intent();
            his.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
            his.putExtra("from", "select");
            this.startActivityForResult(his, 0);
        } else if (v == bankNum) {
            // The flow-date picker needs a card first. In transfer mode an empty fee counts as 0,
            // and a fee above heJi is refused before the picker opens.
            if (Utils.isEmpty(cardid)) {
                DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "请选择银行卡");

            } else {
                if (paytype.equals("转账") && Double.valueOf(Utils.isEmpty(money_deal.getText().toString()) ? "0" : money_deal.getText().toString()) > Double.valueOf(heJi.getText().toString())) {
                    DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "手续费不得大于合计，请重新收入");
                    return;
                }
                // Shows the picker and, if bankNum already holds a value, presets the picker to
                // it.
                timeSelect.getTime();
                if (!Utils.isEmpty(bankNum.getText().toString())) {
                    timeSelect.setTimes(bankNum.getText().toString());
                }
            }
        } else if (v == deleteNum) {
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == addLayout) {
            // Returns the current list to the caller as result code 0, including deletions and the
            // card on item 0, then closes.
            Intent ss = new Intent();
            ss.putExtra("list", (Serializable) list);
            setResult(0, ss);
            finish();
        } else if (v == save) {
            // An empty list is refused. Transfer mode requires a bank income that is non-empty and
            // above 0, a fee that is non-empty and not negative, a card and a flow date. Cash mode
            // only requires a cash income.
            if (list.size() == 0) {
                DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "请添加物流应收款");
            } else {
                if (paytype.equals("转账")) {
                    if (Utils.isEmpty(changeMoneyEdit.getText().toString())) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "请填写银行收入");
                        return;
                    }
                    if (Double.valueOf(changeMoneyEdit.getText().toString()) == 0.00) {

                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "银行收入不能为0");
                        return;
                    }
                    if (Double.valueOf(changeMoneyEdit.getText().toString()) < 0) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "银行收入不能小于0");
                        return;
                    }
                    if (Utils.isEmpty(money_deal.getText().toString())) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "请填写手续费");
                        return;

                    }
                    if (Double.valueOf(money_deal.getText().toString()) < 0) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "手续费不能小于0");
                        return;
                    }
                    if (Utils.isEmpty(cardid)) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "请选择银行卡");
                        return;
                    }
                    if (Utils.isEmpty(bankNum.getText().toString())) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "请选择流水日期");
                        return;
                    }

                } else {
                    if (Utils.isEmpty(xianJinMoneyEdit.getText().toString())) {
                        DialogFactory.showDialog(
                                Activity_Cashier_PLSK_Act.this,
                                "请填写现金收入");
                        return;
                    }
                }

                // Both modes then check shouxuMoneyEdit: it is required, may not exceed heJi and
                // may not be below 0.
                if (Utils.isEmpty(shouxuMoneyEdit.getText().toString())) {
                    DialogFactory.showDialog(
                            Activity_Cashier_PLSK_Act.this,
                            "请填写手续费");
                    return;
                }

                if (Double.valueOf(shouxuMoneyEdit.getText().toString()) > Double.valueOf(heJi.getText().toString())) {
                    DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "手续费不得大于合计，请重新收入");
                    return;
                }

                if (Double.valueOf(shouxuMoneyEdit.getText().toString()) < 0) {
                    DialogFactory.showDialog(Activity_Cashier_PLSK_Act.this, "手续费不得小于0，请重新收入");
                    return;
                }
                // The request is sent only after confirmation. save is then made unclickable until
                // operateSavePayData or a 404 message re-enables it, so the receipt can't be
                // submitted twice meanwhile.
                final Dialog_Center dialog_Center = new Dialog_Center(
                        this, "确定收款吗？");
                dialog_Center.dialog();
                dialog_Center
                        .setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                onceFinanceReceipt();//执行一次财务完款
                                save.setClickable(false);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        }
    }

    /*
       *
       * 一次提交 /财务完款
       * orderids、sendinfoids 多个以","分割
       * receipttype 收账方式，如:转账、现金
       *
       * */
    private void onceFinanceReceipt() {
        dialog = DialogFactory.loadDialogBlack(
                Activity_Cashier_PLSK_Act.this, getString(R.string.isSaveing));
        // Joins every item id with a trailing comma and strips the last one: ids 12 and 15 give
        // 12,15, sent as both orderids and sendinfoids. Save refuses an empty list, so the string
        // is never empty here.
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            ids = ids + list.get(i).getId() + ",";
        }
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderids", ids.substring(0, ids.length() - 1));
        params.addQueryStringParameter("sendinfoids", ids.substring(0, ids.length() - 1));
        // Card and logistics values come from item 0 only, the item that holds the batch's card.
        params.addQueryStringParameter("cardnumid", list.get(0).getBankaccountid());
        // chargemoney is the fee in money_deal, and changemoney is heJi minus that fee via
        // Utils.sub. In cash mode money_deal is filled by the cash-income watcher.
        params.addQueryStringParameter("chargemoney", money_deal.getText().toString().trim());
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("receiptnum", list.get(0).getBankcardnum());
        params.addQueryStringParameter("logistics", list.get(0).getLogisticsname());
        params.addQueryStringParameter("changemoney", Utils.sub(heJi.getText().toString().trim(), money_deal.getText().toString().trim()));


        // Flow fields are sent only for transfers that have a flow date. An empty editYuE sends a
        // balance of -1.
        if (paytype.equals("转账") && !Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("bankcardid", list.get(0).getBankaccountid());
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("changeflag", "1");
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }
        // handlerMessage's case 200 passes the save reply to operateSavePayData.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OnceFinanceReceipt&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 保存支付
    private void operateSavePayData(String result) {
        // save is re-enabled first, so a failed reply lets the user try again. On success the
        // screen returns result code 0 with an empty Intent and closes. A state of false only
        // shows msg.
        save.setClickable(true);

        try {
            JSONObject jsonobj = new JSONObject(result);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_PLSK_Act.this,
                        jsonobj.getString("msg"));
                return;
            }
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取现金银行选项的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker returned nothing, and the current card is kept.
        if (data == null) { // 如果没有选择银行卡，那么不进行操作
            return;
        }
        // Only the card picker's request code 0 is handled, and only while an item 0 exists to
        // hold the card. cardid is updated too, which unlocks the flow-date picker.
        if (requestCode == 0 && list.size() != 0) { // 获取银行卡信息
            cardid = data.getStringExtra("cardid");
            list.get(0).setBankaccountid(data.getStringExtra("cardid"));
            list.get(0).setBankcardnum(data.getStringExtra("cardnum"));
            list.get(0).setBankaccountname(data.getStringExtra("cardname"));
            list.get(0).setBankname(data.getStringExtra("bankname"));
            adapter.notifyDataSetChanged();
            // Uses the same masking as backLastBank: a number longer than four characters shows
            // only its last four.
            String cardnum = list.get(0).getBankcardnum();
            bankName.setText(list.get(0).getBankaccountname() + "("
                    + list.get(0).getBankname()
                    + (cardnum.length() > 4
                    ? cardnum.substring(cardnum.length() - 4, cardnum.length())
                    : cardnum)
                    + "卡)");
            // bankNum is cleared, so a flow date must be picked again for the new card before a
            // transfer can be saved.
            bankNum.setText("");

        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed, ispay stops any still delivered from being handled, and
        // xhu is told to finish.
        super.onDestroy();
        // 用完回收
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /*
           * 获取最后一笔账务流水 账务时间
           * */
    private void getListForTimeSelect() {

        // Asks for the last flow of cardid, showing a loading dialog meanwhile. handlerMessage's
        // case 205 hands a flow-number reply to getLiuShui.
        dialog = DialogFactory.loadDialogTran(
                Activity_Cashier_PLSK_Act.this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*
     * 解析流水号：日期-流水号
     * */
    private void getLiuShui(String result) {
        // The data must split on hyphens into at least four parts. The first three are rejoined as
        // times and preset in the time picker, and the fourth is kept as liushuinum.
        try {
            JSONObject jsonobj = new JSONObject(result);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_PLSK_Act.this,
                        jsonobj.getString("msg"));
                return;
            }
            String str = jsonobj.getString("data");
            String strarray[] = str.split("-");

            times = strarray[0] + "-" + strarray[1] + "-" + strarray[2];
            timeSelect.getTime();
            timeSelect.setTimes(times);
            liushuinum = strarray[3];

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /*
    *
    * 获取现金银行上期余额
    *
    * */
    private void getDataHTTP() {

        // Sends the card id and the value in bankNum as flowdate, with changemoney 0 and
        // changeflag 1. handlerMessage's case 203 hands the previous-balance reply to
        // backHttpData.
        dialog = DialogFactory.loadDialogBlack(
                Activity_Cashier_PLSK_Act.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Cashier_PLSK_Act.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", "0");
        params.addQueryStringParameter("changeflag", "1");
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }

    /*
             *
             * 回来的数据操作 上期余额
             * Previousflowdate  上期流水日期
             * Previousbalance  上期余额
             * */
    private void backHttpData(String result) {
        // A state of false is ignored without any message. layout1 is shown only when
        // Previousflowdate is not null.
        try {
            JSONObject jsonobj = new JSONObject(result);
            if (jsonobj.getString("state").equals("false")) {
                return;
            }
            JSONObject data = jsonobj.getJSONObject("data");
            if (data.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            date1.setText(data.getString("Previousflowdate"));
            // An empty previous balance is shown as 0 and counted as 0.0.
            if (Utils.isEmpty(data.getString("Previousbalance"))) {
                yue.setText("0");
            } else {
                yue.setText(data.getString("Previousbalance"));
            }
            // The expected balance is the previous balance plus the bank income, with empty income
            // counting as 0. Here the sum is shown unformatted: 200.5 plus 99.5 shows 300.0,
            // whereas the watchers pass the same sum through get2PointNum.
            double currentEdits = Double.parseDouble(Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0" : changeMoneyEdit.getText().toString().trim());

            shangqiyue = Double.parseDouble(Utils.isEmpty(data.getString("Previousbalance")) ? "0.0" : data.getString("Previousbalance"));
            double zhanghu = shangqiyue + currentEdits;
            layout2.setVisibility(View.VISIBLE);
            yueyingwei.setText("" + zhanghu);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // 批量收账适配器
    class Adapter_Product_List extends BaseAdapter {

        /**
         * list is the activity's own list object, so deletions here also change what save and
         * getCountMoney read.
         */
        private Context context;
        private List<Entity_Cashier> list;

        public Adapter_Product_List(Context context, List<Entity_Cashier> list) {
            this.context = context;
            this.list = list;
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Rows are reused: the holder is created and tagged once per inflated row, and later
            // binds read it back from the tag.
            ViewHolder holder = null;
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
            holder.select.setBackgroundResource(R.drawable.img_delete_grey);
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.text2.setText("订单号:" + list.get(position).getOrdernum());
            holder.text3.setText("收货人:" + list.get(position)
                    .getTakeuser());
            holder.text4.setText("收货件数:"
                    + list.get(position).getCheckjian() + "件");
            holder.text6.setText("代收金额:"
                    + list.get(position)
                    .getAllmoney() + "元");
            holder.text5.setText("发货时间:"
                    + list.get(position).getSenddate_real());
            holder.text7.setText("扣付运费:"
                    + list.get(position).getCarryfee() + "元");
            holder.text8.setText("应收金额:"
                    + list.get(position).getAgencyprice() + "元");

            // A new listener is set on every bind, so a reused row deletes the item at the
            // position it currently shows.
            holder.select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Before item 0 is removed, its card is copied to item 1. Item 1 then becomes
                    // the new item 0 that saving and the card label read.
                    if (position == 0 && list.size() > 1) {
                        list.get(1).setBankaccountid(list.get(0).getBankaccountid());
                        list.get(1).setBankcardnum(list.get(0).getBankcardnum());
                        list.get(1).setBankaccountname(list.get(0).getBankaccountname());
                        list.get(1).setBankname(list.get(0).getBankname());
                    }
                    list.remove(position);
                    notifyDataSetChanged();
                    // Totals are recomputed after the removal, which also refreshes the fee and
                    // income fields.
                    getCountMoney();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views so getView doesn't look them up again on reuse.
         */
        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8;
            ImageView select;
        }

    }

    /**
     * When the fee changes, transfer mode sets the bank income to heJi minus the fee; heJi 100 and
     * fee 5 give 95. Cash mode sets the cash income the same way, and the new cash balance to cash
     * income plus xianJinYuE. The income watchers are removed first so these writes don't feed
     * back into money_deal.
     */
    TextWatcher moneyDealTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.removeTextChangedListener(xianJinMoneyTextChanged);
            if (paytype.equals("转账")) {
                if (!Utils.isEmpty(heJi.getText().toString().trim())
                        && !Utils.isEmpty(money_deal.getText().toString().trim())) {
                    try {
                        changeMoneyEdit
                                .setText(Utils.get2PointNum((Double
                                        .parseDouble(heJi.getText().toString()) - Double
                                        .parseDouble(money_deal.getText().toString())) + ""));
                    } catch (Exception e) {
                        // A fee that can't be parsed, such as a lone '.', empties the bank income.
                        changeMoneyEdit
                                .setText("");
                    }

                    // The expected balance is refreshed only while the previous-balance row is
                    // shown, by adding the new bank income to shangqiyue: 200 plus 95 gives 295.
                    if (layout1.getVisibility() == view.VISIBLE) {
                        double currentEdits = Double.parseDouble(Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0" : changeMoneyEdit.getText().toString().trim());
                        double zhanghu = shangqiyue + currentEdits;
                        yueyingwei.setText(Utils.get2PointNum(zhanghu + ""));
                    }
                }
            } else {
                if (!Utils.isEmpty(heJi.getText().toString().trim())
                        && !Utils.isEmpty(money_deal.getText().toString().trim())) {
                    xianJinMoneyEdit.setText(Utils.get2PointNum((Double
                            .parseDouble(heJi.getText().toString()) - Double
                            .parseDouble(money_deal.getText().toString())) + ""));
                }
                if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
                        && !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
                    xianJinYuENew.setText(Utils.get2PointNum((Double
                            .parseDouble(xianJinMoneyEdit.getText().toString()) + Double
                            .parseDouble(xianJinYuE.getText().toString())) + ""));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-attaches the watchers removed in onTextChanged, so the income fields drive the
            // fee again.
            changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        }
    };
    /**
     * Cash income drives the fee: both money_deal and shouxuMoneyEdit become heJi minus the cash
     * income, so 100 minus 98 gives 2. The new cash balance becomes cash income plus xianJinYuE.
     * Both fee watchers are detached during these writes, so they don't rewrite the cash income in
     * turn.
     */
    TextWatcher xianJinMoneyTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            money_deal.removeTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit.removeTextChangedListener(shouxuMoneyTextChanged);
            if (!Utils.isEmpty(heJi.getText().toString().trim())
                    && !Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())) {
                money_deal.setText(Utils.get2PointNum((Double
                        .parseDouble(heJi.getText().toString()) - Double
                        .parseDouble(xianJinMoneyEdit.getText().toString())) + ""));
                shouxuMoneyEdit.setText(Utils.get2PointNum((Double
                        .parseDouble(heJi.getText().toString()) - Double
                        .parseDouble(xianJinMoneyEdit.getText().toString())) + ""));
            }
            if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
                    && !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
                xianJinYuENew.setText(Utils.get2PointNum((Double
                        .parseDouble(xianJinMoneyEdit.getText().toString()) + Double
                        .parseDouble(xianJinYuE.getText().toString())) + ""));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Restores the fee watchers once the cash-income edit has finished.
            money_deal.addTextChangedListener(moneyDealTextChanged);
            shouxuMoneyEdit.addTextChangedListener(shouxuMoneyTextChanged);
        }
    };
    /**
     * Bank income drives the fee as heJi minus the income. Only money_deal's watcher is detached,
     * because money_deal is the only field written here.
     */
    TextWatcher changeMoneyTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            money_deal.removeTextChangedListener(moneyDealTextChanged);
            if (!Utils.isEmpty(heJi.getText().toString().trim())
                    && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                try {
                    money_deal.setText(Utils.get2PointNum((Double
                            .parseDouble(heJi.getText().toString()) - Double
                            .parseDouble(changeMoneyEdit.getText().toString())) + ""));
                    // The expected balance follows the new bank income in the same way as in the
                    // fee watcher.
                    if (layout1.getVisibility() == view.VISIBLE) {
                        double currentEdits = Double.parseDouble(Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0.0" : changeMoneyEdit.getText().toString().trim());
                        double zhanghu = shangqiyue + currentEdits;
                        yueyingwei.setText(Utils.get2PointNum(zhanghu + ""));
                    }
                } catch (Exception e) {
                    // If parsing fails, the fee falls back to the whole total, heJi minus 0.
                    money_deal
                            .setText(Utils.get2PointNum((Double
                                    .parseDouble(heJi.getText().toString()) - Double
                                    .parseDouble("0")) + ""));
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Re-attaches the fee watcher detached at the start of onTextChanged.
            money_deal.addTextChangedListener(moneyDealTextChanged);
        }
    };
    /**
     * The fee drives the cash income as heJi minus the fee. When that difference is exactly 0.00
     * the cash income is emptied rather than set to zero, and the new cash balance then stays
     * unchanged because its emptiness check fails. Parse errors are swallowed by the empty catch.
     */
    TextWatcher shouxuMoneyTextChanged = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                if (!Utils.isEmpty(heJi.getText().toString().trim())
                        && !Utils.isEmpty(shouxuMoneyEdit.getText().toString().trim())) {
                    if (Double.parseDouble(heJi.getText().toString()) - Double
                            .parseDouble(shouxuMoneyEdit.getText().toString()) == 0.00) {
                        xianJinMoneyEdit.setText("");

                    } else {
                        xianJinMoneyEdit.setText(Utils.get2PointNum((Double
                                .parseDouble(heJi.getText().toString()) - Double
                                .parseDouble(shouxuMoneyEdit.getText().toString())) + ""));
                    }
                }
                if (!Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim())
                        && !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
                    xianJinYuENew.setText(Utils.get2PointNum((Double.parseDouble(Utils.isEmpty(xianJinMoneyEdit.getText().toString().trim()) ? "0" : xianJinMoneyEdit.getText().toString().trim()) + Double
                            .parseDouble(xianJinYuE.getText().toString())) + ""));
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // This watcher detaches the bank-income and cash-income watchers in beforeTextChanged
            // rather than in onTextChanged. Writing xianJinMoneyEdit then doesn't push a fee back
            // into money_deal and shouxuMoneyEdit.
            changeMoneyEdit.removeTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.removeTextChangedListener(xianJinMoneyTextChanged);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both income watchers are attached again after every fee edit, whether or not the fee
            // changed anything.
            changeMoneyEdit.addTextChangedListener(changeMoneyTextChanged);
            xianJinMoneyEdit.addTextChangedListener(xianJinMoneyTextChanged);
        }
    };
}
