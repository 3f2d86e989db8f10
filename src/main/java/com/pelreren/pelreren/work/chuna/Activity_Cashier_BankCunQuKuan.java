/*
 * Records a cash deposit into, or a cash withdrawal from, one bank account, and previews the bank
 * and cash balances before saving. The mode comes from the "from" extra: "in" means deposit, and
 * any other value means withdrawal. initDate reads that mode and any preset account, starts
 * loading the cash balance and, when an account is known, that account's balance. While the amount
 * is typed, the text watcher recomputes the preview totals. Save asks for confirmation, sends the
 * deposit or withdrawal request, and on success opens the account detail screen and closes this
 * one. Every network reply comes back through handlerHolder into handlerMessage, which routes it
 * by message code to the matching parser; those parsers fill leavemoney, cashleavemoney and
 * shangqiyue, which the watcher then reads.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 银行账户存款取款页
 *
 */
public class Activity_Cashier_BankCunQuKuan extends BaseActivity implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, deleteNum;//返回删除
    private TextView titleName;// 标题
    private TextView save, liushui, yue, yueyingwei;// 保存
    private TextView money_inout_text, card_text, bankNum;
    private EditText money_inout, editYuE;
    /**
     * money_leave holds the chosen account's balance text; onClick and the amount watcher treat
     * empty text here as "no account chosen or balance not yet loaded".
     */
    private TextView money_leave, money_leave_after, cash_leave,
            cash_leave_after;
    private TextView money_leave_after_text, cash_leave_after_text;
    private TextView text_bank, date1;
    /**
     * Filled from the intent or from the account picker's result; cardnum is shown masked to its
     * last four characters when longer than four.
     */
    private String cardid = "", cardnum = "", cardname = "", bankname = "";//银行账户ID
    private LinearLayout layout1, layout2, yueLayout;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Must be present in the launching intent, since it is compared with equals throughout; "in"
     * selects deposit wording and arithmetic, anything else withdrawal.
     */
    private String from;
    /**
     * Balance of the previous flow entry, set by backHttpData; it is the base for the expected
     * balance shown in yueyingwei.
     */
    private double shangqiyue = 0.00;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private NumSelect numSelect;
    /**
     * Raw numeric strings from the server for the bank and cash balances, kept unformatted so
     * Utils.add and Utils.sub can use them; null until the matching reply arrives.
     */
    private String leavemoney, cashleavemoney;

    /**
     * Cleared in onDestroy so handlerMessage ignores replies that land after the screen is gone.
     */
    private boolean ispay = true;// 页面销毁后不再处理回调
    private TimeSelectForTime timeSelect;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in view, which findViewById later searches for the three
        // LinearLayouts.
        view = inflater.inflate(R.layout.activity_bank_account_inout, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        liushui = (TextView) findViewById(R.id.liushui);
        save.setVisibility(View.VISIBLE);
        titleName = (TextView) findViewById(R.id.titleName);
        text_bank = (TextView) findViewById(R.id.text_bank);
        money_inout_text = (TextView) findViewById(R.id.money_inout_text);
        card_text = (TextView) findViewById(R.id.card_text);
        money_leave = (TextView) findViewById(R.id.money_leave);
        money_inout = (EditText) findViewById(R.id.money_inout);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        cash_leave = (TextView) findViewById(R.id.cash_leave);
        cash_leave_after_text = (TextView) findViewById(R.id.cash_leave_after_text);
        cash_leave_after = (TextView) findViewById(R.id.cash_leave_after);
        bankNum = (TextView) findViewById(R.id.bankNum);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        deleteNum = (ImageView) findViewById(R.id.delete);

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        yueLayout = (LinearLayout) view.findViewById(R.id.yueLayout);

        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);
    }

    @Override
    protected void setListener() {
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text_bank.setOnClickListener(this);
        // Only digits and a dot may be typed into the balance field, and Utils.setPoint is applied
        // with 2, the number of decimal places the field is set up for.
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                // The first ten characters of the picked time are compared with today through
                // Utils.dateLongYMD, so the picker's value must be at least ten characters long; a
                // negative result is rejected as a date after today.
                int day = Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD()));
                if (day < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_BankCunQuKuan.this, "流水日期不能大于今日");
                } else {
                    // Spaces become dashes, so the stored flow date is one dash-joined string that
                    // is later sent as flowdate.
                    bankNum.setText(time.replace(" ", "-"));
                }

            }
        });
        numSelect = new NumSelect(this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                // Adds the chosen serial number as one more dash-separated part, then asks the
                // server for the previous flow entry for that value.
                bankNum.append("-" + time);
                getDataHTTP();
            }
        });
    }

    /**
     * Sets the mode-specific labels, then applies any account passed in by the caller.
     */
    private void getIntentData() {
        from = getIntent().getStringExtra("from");
        if (from.equals("in")) {
            titleName.setText("银行存现金");
            money_inout_text.setText("存款金额");
            card_text.setText("存款银行账户");
            text_bank.setText("请选择存入银行账户");
            money_leave_after_text.setText("存款后余额");
            cash_leave_after_text.setText("存款后现金余额");
            money_inout.setHint("请填写存款金额");
        } else {
            titleName.setText("银行取现金");
            money_inout_text.setText("取款金额");
            card_text.setText("取款银行账户");
            text_bank.setText("请选择取款银行账户");
            money_leave_after_text.setText("取款后余额");
            cash_leave_after_text.setText("取款后现金余额");
            money_inout.setHint("请填写取款金额");
        }
        cardid = getIntent().getStringExtra("cardid");
        cardnum = getIntent().getStringExtra("cardnum");
        cardname = getIntent().getStringExtra("cardname");
        bankname = getIntent().getStringExtra("bankname");
        // When the caller already supplies an account, its label is greyed and made unclickable so
        // it cannot be changed, and its balance is requested at once.
        if (!Utils.isEmpty(cardid)) {
            // Only the last four characters of a longer card number are shown; a nine-character
            // number, for example, is shown by its final four.
            if (cardnum.length() > 4) {
                text_bank.setText(cardname
                        + "("
                        + bankname
                        + cardnum.substring(cardnum.length() - 4,
                        cardnum.length()) + "卡)");
            } else {
                text_bank.setText(cardname + "(" + bankname + cardnum + "卡)");
            }
            text_bank.setTextColor(getResources()
                    .getColor(R.color.grey_text));
            text_bank.setClickable(false);
            getBankCardMoney();
        }
        // The manual balance row stays hidden on this screen.
        yueLayout.setVisibility(View.GONE);
        liushui.setText("流水日期");
    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before getIntentData, because getBankCardMoney may run there
        // and hands handlerHolder to a new XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(money_inout);// 先于金额监听，单独的"."先补成"0."
        editAddWatch();
        // Created after getIntentData, so it replaces any helper made there; getCashLeave on the
        // next line needs this field to be non-null.
        xhu = new XutilsHttpUtil(Activity_Cashier_BankCunQuKuan.this, handlerHolder);
        getCashLeave();
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == bankNum) {
            // A flow date can only be picked once an amount is typed and an account balance has
            // loaded.
            if (Utils.isEmpty(money_inout.getText().toString())) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(this, "请填写存款金额");
                } else {
                    DialogFactory.showDialog(this, "请填写取款金额");
                }
                return;
            }
            if (Utils.isEmpty(money_leave.getText().toString())) {
                DialogFactory.showDialog(this, "请先选择银行账户");
                return;
            }
            timeSelect.getTime();
        } else if (view == deleteNum) {
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (view == text_bank) {
            // An amount is required before choosing an account; the picker is started with request
            // code 0, which onActivityResult checks, and is told whether a deposit or a withdrawal
            // is being entered.
            if (Utils.isEmpty(money_inout.getText().toString())) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(this, "请填写存款金额");
                } else {
                    DialogFactory.showDialog(this, "请填写取款金额");
                }
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_BankCunQuKuan.this,
                    Activity_Cashier_XianJinYinHangZhang.class);
            if (from.equals("in")) {
                intent.putExtra("from", "cunkuan");
            } else {
                intent.putExtra("from", "qukuan");
            }
            startActivityForResult(intent, 0);
        } else if (view == save) {
            // Save needs an amount, a loaded account balance and a non-blank flow date, in that
            // order; the first missing item is reported and stops the save.
            if (Utils.isEmpty(money_inout.getText().toString())) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(this, "请填写存款金额");
                } else {
                    DialogFactory.showDialog(this, "请填写取款金额");
                }
                return;
            }
            if (Utils.isEmpty(money_leave.getText().toString())) {
                DialogFactory.showDialog(this, "请先选择银行账户");
                return;
            }
            if (Utils.isEmpty(bankNum.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写流水日期");
                return;
            }
            final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    if (from.equals("in")) {
                        inBankCardMoney();
                    } else {
                        outBankCardMoney();
                    }
                    // Disabled so a second tap cannot send the request twice; handlerMessage
                    // re-enables it when any reply arrives.
                    save.setClickable(false);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 存取款金额 输入监听，更新余额
     */
    private void editAddWatch() {
        money_inout.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the amount blanks both preview totals.
                if (Utils.isEmpty(money_inout.getText().toString())) {
                    money_leave_after.setText("");
                    cash_leave_after.setText("");
                } else {
                    // In deposit mode cash falls and the bank rises: with cash 500, bank 1000 and
                    // amount 200, cash after is 300 and bank after is 1200; withdrawal swaps add
                    // and subtract.
                    if (from.equals("in")) {
                        cash_leave_after.setText(Utils.sub(cashleavemoney,
                                money_inout.getText().toString())
                                + "元");
                        // The cash preview is updated even before an account balance has loaded;
                        // the bank preview waits for money_leave to be filled.
                        if (Utils.isEmpty(money_leave.getText().toString())) {
                            return;
                        }
                        money_leave_after.setText(Utils.add(leavemoney, money_inout
                                .getText().toString())
                                + "元");
                        // The expected balance is recomputed only while the previous-flow row is
                        // showing, using shangqiyue from backHttpData plus the deposit amount.
                        if (layout1.getVisibility() == View.VISIBLE) {
                            double add = 0.00;
                            if (!Utils.isEmpty(money_inout.getText().toString().trim())) {
                                add = Double.parseDouble(money_inout.getText().toString().trim());
                            }
                            double yue = shangqiyue + add;
                            yueyingwei.setText(Utils.get2PointNum(yue + ""));
                        }
                    } else {
                        cash_leave_after.setText(Utils.add(cashleavemoney,
                                money_inout.getText().toString())
                                + "元");
                        if (Utils.isEmpty(money_leave.getText().toString())) {
                            return;
                        }
                        money_leave_after.setText(Utils.sub(leavemoney, money_inout
                                .getText().toString())
                                + "元");

                        if (layout1.getVisibility() == View.VISIBLE) {
                            double sub = 0.00;
                            if (!Utils.isEmpty(money_inout.getText().toString().trim())) {
                                sub = Double.parseDouble(money_inout.getText().toString().trim());
                            }
                            // For a withdrawal the amount is taken off the previous balance: 800
                            // before and 150 withdrawn shows 650.
                            double yue = shangqiyue - sub;
                            yueyingwei.setText(Utils.get2PointNum(yue + ""));
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取银行账户可用金额
     */
    private void getBankCardMoney() {
        // A fresh helper is built here because this also runs from getIntentData, before initDate
        // has created xhu.
        xhu = new XutilsHttpUtil(Activity_Cashier_BankCunQuKuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid",
                UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("cardid", cardid);
        xhu.xutilsHttp("account=SAMPLE_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取银行账户可用金额 操作数据
     */
    private void operateData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                        jsonObject.getString("msg"));
                return;
            }
            // Filling money_leave also marks the account as chosen for the checks in onClick and
            // the watcher.
            money_leave.setText(Utils.displayWithComma(jsonObject.getString("data")) + "元");
            leavemoney = jsonObject.getString("data");
            // If an amount is already typed, the bank preview is refreshed against the new
            // balance, the same way the watcher does it.
            if (Utils.isEmpty(money_inout.getText().toString())) {
                return;
            }
            if (from.equals("in")) {
                money_leave_after.setText(Utils.displayWithComma(Utils.add(
                        jsonObject.getString("data"),
                        money_inout.getText().toString())
                        + "")
                        + "元");
            } else {
                money_leave_after.setText(Utils.displayWithComma(Utils.sub(
                        jsonObject.getString("data"),
                        money_inout.getText().toString())
                        + "")
                        + "元");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 银行卡存款
     */
    private void inBankCardMoney() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankCunQuKuan.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid",
                UserData.UserId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("companyid",
                UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("bandnum", cardnum);
        params.addQueryStringParameter("money", money_inout.getText().toString());
        params.addQueryStringParameter("receipttype2", "银行存现金");
        // This path is reached from the save confirmation, which already required a non-blank flow
        // date, so these flow fields go with the request there; changeflag is 2 here, against 1 in
        // getDataHTTP's lookup.
        if (!Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("changeflag", "2");
            params.addQueryStringParameter("changemoney", money_inout.getText().toString());
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                // When the balance field is blank, "-1" is sent in place of a balance.
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Save_BankCardIn&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 银行卡存款 数据操作
     */
    private void operateInData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                        jsonObject.getString("msg"));
                return;
            }

            // On success the account's detail screen is opened with the account fields and type
            // "1", and this screen closes.
            Intent intent = new Intent();
            intent.setClass(
                    Activity_Cashier_BankCunQuKuan.this,
                    Activity_Cashier_XianJinYinHangZhang_Info.class);
            intent.putExtra("cardid", cardid);
            intent.putExtra("cardname", cardname);
            intent.putExtra("cardnum", cardnum);
            intent.putExtra("bankname", bankname);
            intent.putExtra("type", "1");
            startActivity(intent);
            // Only reached on success; on a failed state the toast is shown and handlerMessage has
            // already re-enabled save.
            save.setClickable(true);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 银行卡取款
     */
    private void outBankCardMoney() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankCunQuKuan.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid",
                UserData.UserId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("companyid",
                UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("bandnum", cardnum);
        params.addQueryStringParameter("money", money_inout.getText().toString());
        params.addQueryStringParameter("receipttype2", "银行取现金");
        // Mirrors inBankCardMoney, but with the withdrawal action and receipt type.
        if (!Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("changeflag", "2");
            params.addQueryStringParameter("changemoney", money_inout.getText().toString());
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Save_BankCardOut&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 银行卡取款 数据操作
     */
    private void operateOutData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                        jsonObject.getString("msg"));
                return;
            }
            // Unlike the deposit path, only the account id and name are passed to the detail
            // screen.
            Intent intent = new Intent();
            intent.setClass(
                    Activity_Cashier_BankCunQuKuan.this,
                    Activity_Cashier_XianJinYinHangZhang_Info.class);
            intent.putExtra("cardid", cardid);
            intent.putExtra("cardname", cardname);
            intent.putExtra("type", "1");
            startActivity(intent);
            save.setClickable(true);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 获取现金余额
     */
    private void getCashLeave() {
        // The cash balance is fetched with the same action as a bank account, passing "0" as the
        // card id.
        params = new RequestParams();
        params.addQueryStringParameter("companyid",
                UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_4("account=SAMPLE_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 现金余额 数据操作
     */
    private void operateCashLeave(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                        jsonObject.getString("msg"));
                return;
            }
            cash_leave.setText(Utils.displayWithComma(jsonObject.getString("data")) + "元");
            // Stored raw for the watcher's arithmetic, while the label gets the comma-formatted
            // form.
            cashleavemoney = jsonObject.getString("data");
            if (Utils.isEmpty(money_inout.getText().toString())) {
                return;
            }
            // A deposit takes the amount out of cash and a withdrawal adds it, the reverse of the
            // bank preview.
            if (from.equals("in")) {
                cash_leave_after.setText(Utils.displayWithComma(Utils.sub(
                        jsonObject.getString("data"),
                        money_inout.getText().toString())
                        + "")
                        + "元");
            } else {
                cash_leave_after.setText(Utils.displayWithComma(Utils.add(
                        jsonObject.getString("data"),
                        money_inout.getText().toString())
                        + "")
                        + "元");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the picker without a choice, keeps the current account.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            cardid = data.getStringExtra("cardid");
            cardnum = data.getStringExtra("cardnum");
            cardname = data.getStringExtra("cardname");
            bankname = data.getStringExtra("bankname");
            if (cardnum.length() > 4) {
                text_bank.setText(cardname
                        + "("
                        + bankname
                        + cardnum.substring(cardnum.length() - 4,
                        cardnum.length()) + "卡)");
            } else {
                text_bank.setText(cardname + "(" + bankname + cardnum + "卡)");
            }
            // A new account invalidates the old previous-flow row and flow date, so both are
            // cleared and its balance is requested.
            getBankCardMoney();
            layout1.setVisibility(View.GONE);
            bankNum.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped from the handler and ispay is cleared, so a late reply
        // cannot touch views of a finished screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * 上次流水时间
     */
    private void getListForTimeSelect() {
        // Asks for the account's last flow entry; the reply is parsed by getLiuShui.
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_BankCunQuKuan.this,
                getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=SAMPLE_MOBILE_CLIENT&act=Get_LastBankCardFlowing&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private String times;
    private String liushuinum;

    private void getLiuShui(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                        jsonObject.getString("msg"));
                return;
            }
            // The data must split on "-" into at least four parts: the first three form the date
            // handed to the picker and the fourth is kept in liushuinum.
            String line[] = jsonObject.getString("data").split("-");
            times = line[0] + "-" + line[1] + "-" + line[2];
            // The date picker is opened first and then given the date from the last flow entry.
            timeSelect.getTime();
            timeSelect.setTimes(times);
            liushuinum = line[3];
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 请求网络
     */
    private void getDataHTTP() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankCunQuKuan.this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Cashier_BankCunQuKuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_BankCunQuKuan.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_BankCunQuKuan.this));
        // A lookup with a zero amount and changeflag 1, keyed by the dash-joined flow date in
        // bankNum.
        params.addQueryStringParameter("changemoney", "0");
        params.addQueryStringParameter("changeflag", "1");
        params.addQueryStringParameter("bankcardid", cardid); //银行账户ID
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_6("account=SAMPLE_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 返回的数据
     */
    private void backHttpData(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                // A failed state is ignored here, with no toast, leaving the previous-flow rows as
                // they were.
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            // The previous-flow row is shown only when the server returns a previous flow date.
            if (data.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            date1.setText(data.getString("Previousflowdate"));
            if (Utils.isEmpty(data.getString("Previousbalance"))) {
                yue.setText("0");
            } else {
                yue.setText(data.getString("Previousbalance"));
            }
            double add = 0.00;
            if (!Utils.isEmpty(money_inout.getText().toString().trim())) {
                add = Double.parseDouble(money_inout.getText().toString().trim());
            }

            // An empty previous balance counts as 0.00, matching the "0" shown in yue just above.
            shangqiyue = Double.parseDouble(Utils.isEmpty(data.getString("Previousbalance")) ? "0.00" : data.getString("Previousbalance"));

            // Same rule as the watcher: a previous balance of 800 with a deposit of 150 expects
            // 950, and with a withdrawal of 150 expects 650.
            if (from.equals("in")) {
                double yue = shangqiyue + add;
                yueyingwei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(yue) + ""));
            } else {
                double yue = shangqiyue - add;
                yueyingwei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(yue) + ""));
            }
            // layout2 is made visible once a previous-flow reply has been applied.
            layout2.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, success or failure, closes the loading dialog and re-enables save
            // before being routed by its code.
            DialogFactory.dialogDismiss(Activity_Cashier_BankCunQuKuan.this, dialog);
            save.setClickable(true);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                // Code 404 shows the network-failure message; codes not listed here are ignored.
                case 404:
                    DialogFactory.showToast(Activity_Cashier_BankCunQuKuan.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    operateInData(msg.obj.toString());
                    break;
                case 203:
                    operateOutData(msg.obj.toString());
                    break;
                case 204:
                    operateCashLeave(msg.obj.toString());
                    break;
                case 205:
                    getLiuShui(msg.obj.toString());
                    break;
                case 206:
                    backHttpData(msg.obj.toString());
                    break;
            }
        }

    }
}
