/*
 * Records a payment (or, when the from extra is "in", a receipt) against a bank card or the cash
 * account, and shows the account balance before and after the entered amount. getIntentData reads
 * the launching extras, shows or fetches the card to use, and requests its balance. HTTP replies
 * come back through handlerHolder into handlerMessage, which sends each message code to a parser
 * that fills the balance and card fields. Picker screens return through onActivityResult, which
 * merges logistics entries, card choices and reimbursement entries into shared fields. After the
 * save is confirmed, savePay posts the payment, stores the new balance locally and returns it with
 * pos to the caller.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that handlerHolder, built with this activity as its
 * listener in initDate, can pass network results to handlerMessage.
 */
public class Activity_Cashier_FuKuan_ByMoney extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, banknumimg, baoxiaoimg;
    private TextView titleName, save, money_deal_text, baoxiaonametitle, deal_account_text, money_leave_text, money_leave_after_text, deal_account, money_leave, money_leave_after, jiaokuanren, bankNum, liushui, text1;
    private ListView listViewDaiShou;
    private TextView daiShouHeJi, daiShouSXF, daiShouWuLin, baoxiaoName;
    private ListViewForScrollView listViewbaoxiao;
    private EditText remarks;
    private EditText editShouFuKuanMoney;
    private LinearLayout deal_account_layout, daishouLayout, baoxiaoLayout, daishouAddLayout;
    private LinearLayout addbaoxiaoLayout;

    private ImageView deleteNum;

    private XutilsHttpUtil xhu = null;
    private TimeSelectForTime timeSelect;
    private NumSelect numSelect;

    private Adapter_DaiShou adapter;

    /**
     * Comma-joined ids of the entries in list, rebuilt after each logistics or collection pick in
     * onActivityResult and sent as orderid by saveReceive.
     */
    private String kdid = "";
    private String id = null;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Holds either "转账" or "现金". It is reset from the picked account's bankname in
     * onActivityResult, and decides whether the card, flow-date and amount-cap checks apply and
     * which card fields are sent.
     */
    private String paytype = "转账";

    /**
     * An empty cardid means no usable card. It is also emptied when the cash account is picked, so
     * every transfer check tests cardid alone.
     */
    private String cardid = "", cardnum = "", pos = "";
    private String src = "";
    private String type = "";
    /**
     * Total outstanding amount taken from the intent. It caps transfer amounts in onClick and is
     * the value the paid amount is subtracted from to get the balance saved after payment.
     */
    private String money = "";
    private String cardname = "";
    private String bankname = "";
    private String bankid = "";
    private String userid = "";
    private String clientid;
    private String clientname;
    private String clientstr = "";
    /**
     * Logistics collection entries shown by Adapter_DaiShou. The adapter is built with this same
     * list object, so its delete button changes this list directly.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private String yunfei;
    /**
     * Account balance before the operation, parsed from the balance reply or the last-flow reply.
     * The after-balance label is computed from it each time the amount changes.
     */
    private double leavemoney;

    /**
     * Reimbursement entries collected from the picker screens. Case 5 and case 6 in
     * onActivityResult append to it, and clicking baoxiaoName clears it first so a new reimburser
     * starts empty.
     */
    private ArrayList<Entity_Work> listboaxiao = new ArrayList<>();

    private ArrayList<Entity_Work> listboaxiaoback = new ArrayList<>();//点选的放置

    private ArrayList<Entity_Cashier> clients = new ArrayList<>();
    private String ss = "";

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    private GeenDao_User geenDao_user = null;

    private String from, name, times, liushuinum, baoxiaopinjie, baoxiaoywyname, baoxiaoywyid, shouhuoren;
    private Dialog_List dialog_List;


    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    /**
     * Inflates the screen layout into view. findViewById later reads addbaoxiaoLayout through this
     * same view.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pay_inout_bymoney, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        banknumimg = (ImageView) findViewById(R.id.banknumimg);
        baoxiaoimg = (ImageView) findViewById(R.id.baoxiaoimg);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        baoxiaonametitle = (TextView) findViewById(R.id.baoxiaonametitle);
        deal_account_text = (TextView) findViewById(R.id.deal_account_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        remarks = (EditText) findViewById(R.id.remarks);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        deal_account = (TextView) findViewById(R.id.deal_account);
        money_leave = (TextView) findViewById(R.id.money_leave);
        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        jiaokuanren = (TextView) findViewById(R.id.jiaokuanren);
        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);

        deal_account_layout = (LinearLayout) findViewById(R.id.deal_account_layout);
        bankNum = (TextView) findViewById(R.id.bankNum);
        liushui = (TextView) findViewById(R.id.liushui);
        text1 = (TextView) findViewById(R.id.text1);

        deleteNum = (ImageView) findViewById(R.id.delete);

        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);
        baoxiaoLayout = (LinearLayout) findViewById(R.id.baoxiaoLayout);
        daishouAddLayout = (LinearLayout) findViewById(R.id.addLayout);
        listViewDaiShou = (ListView) findViewById(R.id.listView);
        listViewbaoxiao = (ListViewForScrollView) findViewById(R.id.listViewbaoxiao);

        daiShouHeJi = (TextView) findViewById(R.id.heJi);
        daiShouSXF = (TextView) findViewById(R.id.money_deal);
        daiShouWuLin = (TextView) findViewById(R.id.wuLiuName);
        baoxiaoName = (TextView) findViewById(R.id.baoxiaoName);

        addbaoxiaoLayout = (LinearLayout) view.findViewById(R.id.addbaoxiaoLayout);
    }

    @Override
    protected void setListener() {
        daiShouWuLin.setOnClickListener(this);
        baoxiaoName.setOnClickListener(this);
        addbaoxiaoLayout.setOnClickListener(this);
        daishouAddLayout.setOnClickListener(this);
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        deal_account.setOnClickListener(this);
        // Date picker for the flow date; the "1" mode argument and the prompt are passed through
        // to TimeSelectForTime unchanged.
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                // Compares the picked date's first ten characters with today through
                // Utils.dateLongYMD. A negative result is rejected with a toast saying the flow
                // date cannot be later than today, and bankNum is left unchanged.
                if (Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD())) < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_FuKuan_ByMoney.this, "流水日期不能大于今日");
                    return;
                }
                // Spaces in the picked value become dashes, so bankNum holds a dash-separated date
                // that the serial-number picker can extend.
                bankNum.setText(time.replace(" ", "-"));
            }
        });
        numSelect = new NumSelect(this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                // Appends the chosen serial number after another dash, which gives bankNum four
                // dash-separated parts, and immediately asks the server for the previous flow on
                // that date.
                bankNum.append("-" + time);
                getDataHTTP();
            }
        });
        bankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String[] str = bankNum.getText().toString().trim().split("-");
            }
        });

        editShouFuKuanMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any parse failure, such as an amount of just ".", is caught and leaves the
                // after-balance label as it was.
                try {
                    // Until a balance has arrived there is nothing to add to or subtract from, so
                    // typing changes nothing.
                    if (Utils.isEmpty(money_leave.getText().toString())) {
                        return;
                    }
                    if (s.toString().length() == 0) {
                        money_leave_after.setText("");
                        return;
                    }
                    // The after-balance is leavemoney plus the amount for a receipt and minus it
                    // for a payment. With leavemoney 1000 and amount 250, "1250.0" (receipt) or
                    // "750.0" (payment) is passed to displayWithComma and shown with a yuan
                    // suffix.
                    if (from.equals("in")) {
                        money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                    } else {
                        money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The previous flow is re-requested only once bankNum holds a full date plus
                // serial number (four dash-separated parts), an amount is entered and an account
                // is shown.
                if (bankNum.getText().toString().trim().split("-").length == 4) {
                    if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                        if (!Utils.isEmpty(deal_account.getText().toString().trim())) {
                            getDataHTTP();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before getIntentData runs, because getIntentData may start
        // balance or last-flow requests that post their replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(editShouFuKuanMoney);
        // Every request method below also replaces xhu with a new instance, so onDestroy only
        // finishes the most recent one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    private void getIntentData() {
        src = getIntent().getStringExtra("src");
        from = getIntent().getStringExtra("from");
        userid = getIntent().getStringExtra("userid");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        shouhuoren = getIntent().getStringExtra("shouhuoren");
        yunfei = getIntent().getStringExtra("yunfei");
        money = getIntent().getStringExtra("money");
        pos = getIntent().getStringExtra("pos");
        // id is only overwritten when the extra is present, so it otherwise stays null.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        titleName.setText(name);
        // The from extra must be present, because it is compared with equals here and in most
        // handlers. "in" switches every label to receipt wording; any other value uses payment
        // wording.
        if (from.equals("in")) {
            money_deal_text.setText("收款金额");
            deal_account_text.setText("收款账户");
            money_leave_text.setText("收款前银行账户余额");
            money_leave_after_text.setText("收款后银行账户余额");
            editShouFuKuanMoney.setHint("请填写收款金额");
            deal_account.setHint("请选择收款账户");
            text1.setText("总待付款:" + money + "元");
        } else {
            money_deal_text.setText("付款金额");
            deal_account_text.setText("付款账户");
            money_leave_text.setText("付款前银行账户余额");
            money_leave_after_text.setText("付款后银行账户余额");
            deal_account.setHint("请选择付款账户");
            text1.setText("总待付款:" + money + "元");
            // When both a consignee and a freight amount are passed for a payment, the amount is
            // fixed to the freight value and can no longer be edited or focused.
            if (shouhuoren != null) {
                if (yunfei != null) {
                    editShouFuKuanMoney.setText(yunfei);
                    editShouFuKuanMoney.setKeyListener(null);
                    editShouFuKuanMoney.setFocusable(false);
                }
            }
        }
        cardid = getIntent().getStringExtra("cardid");
        cardnum = getIntent().getStringExtra("cardnum");
        cardname = getIntent().getStringExtra("cardname");
        bankname = getIntent().getStringExtra("bankname");
        // A card passed in by the caller is shown and locked: the picker arrow is hidden, the
        // account field is disabled and greyed, and its balance is requested at once.
        if (!Utils.isEmpty(cardid)) {
            // Only the last four digits are shown. For example, cardnum "12345678" with cardname A
            // and bankname B gives "A(B5678卡)"; numbers of four or fewer digits are shown whole.
            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }
            banknumimg.setVisibility(View.GONE);
            getBankCardMoney();
            deal_account.setClickable(false);
            deal_account.setEnabled(false);
            deal_account.setTextColor(getResources().getColor(R.color.grey_text));
            deal_account_text.setTextColor(getResources().getColor(R.color.grey_text));
        }

        // With pos present, a matching type of "1" (or "2" for receipts) fills in the consignee
        // and the full outstanding money as the amount, sets today's date as the flow date, and
        // looks up the last used card so the account is filled in without a pick.
        if (!Utils.isEmpty(pos)) {
            if (from.equals("in")) {
                bankNum.setText(Utils.getCurrentTime_YMD());
                daishouLayout.setVisibility(View.GONE);
                if (!Utils.isEmpty(type) && type.equals("1")) {
                    daishouLayout.setVisibility(View.GONE);
                    jiaokuanren.setText(shouhuoren);
                    editShouFuKuanMoney.setText(money);
                    baoxiaoName.setFocusable(false);
                    liushui.setText("流水日期");
                    getLastBankCard("1", userid);
                    bankNum.setText(Utils.getCurrentTime_YMD());
                } else if (!Utils.isEmpty(type) && type.equals("2")) {
                    daishouLayout.setVisibility(View.GONE);
                    jiaokuanren.setText(shouhuoren);
                    editShouFuKuanMoney.setText(money);
                    baoxiaoName.setFocusable(false);
                    liushui.setText("流水日期");
                    getLastBankCard("1", userid);
                    bankNum.setText(Utils.getCurrentTime_YMD());
                }
            } else {    //支出 付款
                if (!Utils.isEmpty(type) && type.equals("1")) {
                    daishouLayout.setVisibility(View.GONE);
                    jiaokuanren.setText(shouhuoren);
                    editShouFuKuanMoney.setText(money);
                    baoxiaoName.setFocusable(false);
                    liushui.setText("流水日期");
                    getLastBankCard("1", userid);
                    bankNum.setText(Utils.getCurrentTime_YMD());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every check in this handler shows a dialog and returns before any picker or request
        // starts, so the order of the checks decides which message the user sees first.
        if (v == back) {
            finish();
        } else if (v == bankNum) {
            if (from.equals("in")) {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(this, "请填写收款金额");
                    return;
                }
            } else {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(this, "请填写付款金额");
                    return;
                }
            }
            // For transfers a card must be chosen first, because the flow date only makes sense
            // for a card account.
            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(this, "请选择付款账户").dialog();
                }
                return;
            }
            // For transfers the amount may not exceed the outstanding total. For example, money
            // "500" with an amount of 600 is refused, while 500 passes.
            if (paytype.equals("转账") && (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf(money))) {
                DialogFactory.showDialog(this, "付款金额不得大于总待付金额，请重新收入");
                return;
            }

            // Opens the date picker, seeded with the current bankNum text when there is one so the
            // user edits the existing date.
            timeSelect.getTime();
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                timeSelect.setTimes(bankNum.getText().toString());
            }

        } else if (v == deleteNum) {
            // Clears the flow date and hides the delete icon.
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);

        } else if (v == deal_account) {//选择银行卡
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(this, "请填写付款金额").dialog();
                }
                return;
            }
            // Request code 0 is shared with the logistics picker. onActivityResult tells the two
            // apart by whether a cardid extra comes back.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_SelectCard.class);
            if (from.equals("in")) {//如果为收入则为收款操作
                intent.putExtra("from", "select");
            } else {
                intent.putExtra("from", "payment");
            }
            startActivityForResult(intent, 0);

        } else if (v == daiShouWuLin) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(this, "请填写付款金额").dialog();
                }
                return;
            }
            // The logistics picker needs a card in transfer mode, because it is sent cardid and
            // the amount.
            if (Utils.isEmpty(cardid) && paytype.equals("转账")) {
                DialogFactory.showDialog(this, "请选择收款账户");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("cardid", cardid);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == baoxiaoName) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                DialogFactory.showDialog(this, "请填写付款金额");
                return;
            }
            // listboaxiao is emptied before picking a reimburser, because case 5 appends that
            // reimburser's entries instead of replacing them.
            listboaxiao.clear();
            Intent intent = new Intent();
            intent.setClass(this, Activity_Client_Baoxiao.class);
            intent.putExtra("fmoney", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 5);
        } else if (v == daishouAddLayout) {
            if (Utils.isEmpty(daiShouWuLin.getText().toString().trim())) {
                new Dialog_CenterQue(this, "请选择物流公司").dialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_PLSK.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("logistics", daiShouWuLin.getText().toString());
            // The entries already collected are passed as havelist so the batch screen knows them;
            // case 2 appends whatever comes back to list.
            intent.putExtra("havelist", list);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 2);
        } else if (v == addbaoxiaoLayout) {
            if (Utils.isEmpty(baoxiaoName.getText().toString().trim())) {
                new Dialog_CenterQue(this, "请选择报销人").dialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_OrderByYwy.class);
            intent.putExtra("uid", baoxiaoywyid);
            // Sums payprice over the reimbursement entries already chosen and sends the amount
            // that is still unassigned as fmoney. For example, an amount of 500 with entries of
            // 120 and 80 sends 300.
            double moneyt = 0;
            if (listboaxiao.size() != 0) {
                for (int i = 0; i < listboaxiao.size(); i++) {
                    moneyt = moneyt + Double.parseDouble(listboaxiao.get(i).getPayprice());
                }

                intent.putExtra("fmoney", Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.parseDouble(Utils.nullToFloat(editShouFuKuanMoney.getText().toString())) - moneyt) + ""));

                // fmoney and data are only sent when some entries exist; with none, the picker
                // gets only the reimburser id.
                intent.putExtra("data", listboaxiao);

            }

            startActivityForResult(intent, 6);

        } else if (v == save) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {//付款金额不能为空
                if (from.equals("in")) {
                    new Dialog_CenterQue(this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(this, "请填写付款金额").dialog();
                }
                return;
            }
            // An amount that parses to zero is refused, so "0" or "0.00" never reaches the
            // confirmation dialog.
            if (Double.valueOf(editShouFuKuanMoney.getText().toString()).doubleValue() == 0) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(this, "请填写不为0的收款金额");
                } else {
                    DialogFactory.showDialog(this, "请填写不为0的付款金额");
                }
                return;
            }
            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {//如果为转账 银行卡id不为空
                if (from.equals("in")) {
                    new Dialog_CenterQue(this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(this, "请选择付款账户").dialog();
                }
                return;
            }
            if (paytype.equals("转账") && Utils.isEmpty(bankNum.getText().toString().trim())) {//如果为转账 流水号不为空
                DialogFactory.showDialog(this, "请填写流水日期");
                return;
            }

            // Saving only happens after the user confirms this dialog; cancel leaves the screen
            // unchanged.
            Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {//保存付款
                    // Only payments call savePay. For "in" the handler just disables the save
                    // button.
                    if (!from.equals("in")) {
                        savePay();
                    }
                    // Disabling save blocks repeated taps while the request runs; handlerMessage
                    // and the failure branch of savePay enable it again.
                    save.setClickable(false);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void savePay() {
        // Posts the payment with OkHttp. The callbacks run off the activity's flow, so results are
        // posted to handlerHolder as code 404 on network failure or 200 with the new balance on
        // success.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("bak", remarks.getText().toString());
        // type must be non-null here. When it is "1", the direction type is sent along with the
        // amount as a negative string, so an amount "250" is sent as "-250".
        if (type.equals("1")) {
            params.put("directiontype", "1");
            params.put("money", "-" + editShouFuKuanMoney.getText().toString());
        }
        // Transfers send the flow date/serial and the card id; cash sends bankcardid "0" and no
        // flow number.
        if (paytype.equals("转账")) {
            params.put("num", bankNum.getText().toString());
            params.put("bankcardid", cardid);
        } else {
            params.put("bankcardid", "0");
        }
        params.put("directionid", userid);
        params.put("direction", shouhuoren);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_Bankstatement&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    // A "false" state is reported in place: the loading dialog is dismissed, save
                    // is enabled again, and the server message is shown. Nothing is posted to the
                    // handler in this case.
                    if (object.getString("state").equals("false")) {
                        DialogFactory.dialogDismiss(Activity_Cashier_FuKuan_ByMoney.this, dialog);
                        save.setClickable(true);
                        DialogFactory.showDialog(Activity_Cashier_FuKuan_ByMoney.this, object.getString("msg"));
                    } else {
                        // The new balance is the outstanding money minus the paid amount, computed
                        // by Utils.sub on the two strings. For example, money "1000" and amount
                        // "400" give the difference 600.
                        String balance = Utils.sub(money, editShouFuKuanMoney.getText().toString());//减去金额，得到余额
                        // Stores that balance on the local user record for userid, so the local
                        // store reflects the payment without another fetch.
                        geenDao_user = new GeenDao_UserUtils(Activity_Cashier_FuKuan_ByMoney.this).upDataMoneyByUserId(userid, balance);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 200;
                        message.obj = balance;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    private void operateSavePayData(String str) {//付款返回
        // Returns pos unchanged together with the new balance as the money extra, using result
        // code 0, and closes the screen. handlerMessage calls this for code 200.
        Intent intent = new Intent();
        intent.putExtra("pos", pos);
        intent.putExtra("money", str);
        setResult(0, intent);
        finish();
    }

    //******************************************************************************************************付款或收款
    private void saveReceive() {//付款或者收款
        // Builds query parameters for saving a receipt to the card; its reply is expected back
        // through handlerHolder, and handlerMessage passes code 203 to operateSaveReceiveData.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("bankcardnum", cardnum);
        params.addQueryStringParameter("receipttype", paytype);//收款方式
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());//money
        params.addQueryStringParameter("receipttype2", "收款");
        // Only transfers send the single customer id and name plus kdid as orderid; cash sends
        // just the customer list fields.
        if (paytype.equals("转账")) {//如果为转账
            params.addQueryStringParameter("customnames", ss);
            params.addQueryStringParameter("customdetail", clientstr);
            params.addQueryStringParameter("customid", clientid);
            params.addQueryStringParameter("customname", clientname);
            params.addQueryStringParameter("orderid", kdid);
        } else {
            params.addQueryStringParameter("customnames", ss);
            params.addQueryStringParameter("customdetail", clientstr);
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * On success, opens the cash flow list for cash, or the chosen card's account detail (card
     * fields plus type "1") for a transfer, then closes this screen. A "false" state only shows
     * the server message.
     */
    private void operateSaveReceiveData(String json) {//交款与付款
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
            } else {
                if (paytype.equals("现金")) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_XianJinFlow.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

                save.setClickable(true);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    //获取银行卡余额
    private void getBankCardMoney() {
        // Requests the balance of cardid; handlerMessage sends the reply with code 204 to
        // operateData.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", cardid);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void operateData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));

            } else {
                // The data field is the balance. It is shown with commas and also parsed, after
                // rounding with get2PointNum, into leavemoney for the after-balance sums.
                money_leave.setText(Utils.displayWithComma(jsonObject.getString("data")) + "元");
                leavemoney = Double.parseDouble(Utils.get2PointNum(jsonObject.getString("data").toString()));

                // With no amount entered yet only the before-balance is shown; the amount watcher
                // fills in the after-balance later.
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                    return;
                }
                if (from.equals("in")) {
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                } else {
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");

                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Every message first dismisses the loading dialog and enables save again, then is sent to the
     * parser for its code: 404 network error, 200 payment saved, 202 previous flow, 203 receipt
     * saved, 204 card balance, 207 last used card.
     */
    @Override
    public void handlerMessage(Message msg) {
        // Replies that arrive after onDestroy are dropped so they never touch views or start
        // another activity.
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        save.setClickable(true);
        switch (msg.what) {
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;

            case 200://付款
                operateSavePayData(msg.obj.toString());
                break;

            case 202://付款 返回
                backHttpData(msg.obj.toString());
                break;

            case 203://付款 返回
                operateSaveReceiveData(msg.obj.toString());
                break;

            case 204://付款 返回余额
                operateData(msg.obj.toString());
                break;

            case 207://付款 返回上条流水
                backLastBank(msg.obj.toString());
                break;
        }
    }

    private void getCountMoney() {
        // Adds up agencyprice for each entry whose allmoney is not empty and shows the sum as the
        // collection total.
        Double sul = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAllmoney())) {
                sul = sul + Double.parseDouble(list.get(i).getAgencyprice());
            }
        }
        daiShouHeJi.setText(sul + "");
        if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim())) {
            if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                // The fee is the collected total minus the entered amount, rounded to two places.
                // For example, a total of 300.0 with an amount of 280 shows 20.00.
                daiShouSXF.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString()), 2) + ""));

            }
        }
    }

    //******************************************************************************************************intent返回返回结果显示页
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data means the picker closed without a result, so nothing changes.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0://选择银行卡返回
                // The card picker always returns cardid; when it is absent, the result is the
                // logistics picker's list of entries.
                if (data.getStringExtra("cardid") == null) {//如果cardid为空 为物流返回
                    ArrayList<Entity_Cashier> listtemp = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");//返回物流实体列表

                    // If the returned entries belong to the same logistics company as the first
                    // entry already held, held entries with the same id are dropped and the
                    // returned ones appended, so repeated picks replace duplicates instead of
                    // doubling them. A different company replaces the whole list.
                    if (list.size() > 0) {//回显

                        if (list.get(0).getLogisticsname().equals(listtemp.get(0).getLogisticsname())) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < listtemp.size(); j++) {
                                    if (list.get(i).getId().equals(listtemp.get(j).getId())) {
                                        // Stepping i back after a removal keeps the next entry,
                                        // which has shifted into slot i, from being skipped.
                                        list.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            list.addAll(listtemp);
                        } else {
                            list.clear();
                            list.addAll(listtemp);
                        }

                    } else {
                        list.addAll(listtemp);
                    }


                    // kdid is rebuilt from scratch over the whole list with no trailing comma; ids
                    // A, B and C give "A,B,C".
                    kdid = "";
                    daiShouWuLin.setText(list.get(0).getLogisticsname());
                    adapter = new Adapter_DaiShou(this, list);
                    listViewDaiShou.setAdapter(adapter);
                    getCountMoney();
                    // 拼接以逗号分隔的单号
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() - i == 1) {
                            kdid = kdid + list.get(i).getId();
                        } else {
                            kdid = kdid + list.get(i).getId() + ",";
                        }
                    }
                    LogUtils.e(kdid);
                } else {//为银行卡返回
                    cardid = data.getStringExtra("cardid");
                    cardnum = data.getStringExtra("cardnum");
                    cardname = data.getStringExtra("cardname");
                    bankname = data.getStringExtra("bankname");
                    bankid = data.getStringExtra("bankid");
                    //如果银行名为现金，显示现金
                    if (bankname.equals("现金")) {
                        // Choosing the cash account switches paytype to cash and empties cardid
                        // and the flow date, so later checks treat the operation as cash; a
                        // receipt also hides the collection section.
                        paytype = "现金";
                        cardid = "";
                        deal_account.setText(bankname);
                        money_leave_text.setText("现金账户余额");
                        bankNum.setText("");
                        if (from.equals("in")) {
                            money_leave_after_text.setText("收款后现金余额");
                            daishouLayout.setVisibility(View.GONE);
                        } else {
                            money_leave_after_text.setText("付款后现金余额");
                        }
                    } else {
                        // A real card switches back to transfer mode and clears the balances and
                        // flow date from any previous card until the new balance arrives.
                        paytype = "转账";

                        money_leave.setText("");
                        money_leave_after.setText("");
                        bankNum.setText("");
                        if (from.equals("in")) {
                            deal_account.setText("请选择收款账户");
                            money_leave_text.setText("收款前银行账户余额");
                            money_leave_after_text.setText("收款后银行账户余额");
                            deal_account.setText("");
                        } else {
                            deal_account.setText("请选择付款账户");
                            money_leave_text.setText("付款前银行账户余额");
                            money_leave_after_text.setText("付款后银行账户余额");
                        }
                    }
                    // This card label is set for both cash and card picks and replaces whatever
                    // deal_account text the branch above set.
                    if (cardnum.length() > 4) {
                        deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
                    } else {
                        deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
                    }
                    // The balance is fetched for the new cardid, which is empty when cash was
                    // chosen.
                    getBankCardMoney();
                }
                break;


            case 2://选择代收款返回
                // Entries from the batch collection screen are appended without checking for
                // duplicates; the adapter, totals and kdid are then rebuilt over the whole list.
                ArrayList<Entity_Cashier> listback = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                kdid = "";
                list.addAll(listback);
                adapter = new Adapter_DaiShou(this, list);
                listViewDaiShou.setAdapter(adapter);
                getCountMoney();
                for (int i = 0; i < list.size(); i++) {
                    if (list.size() - i == 1) {
                        kdid = kdid + list.get(i).getId();
                    } else {
                        kdid = kdid + list.get(i).getId() + ",";
                    }
                }
                break;


            case 5://选择业务员返回
                // Keeps the chosen reimburser's id for the order picker opened from
                // addbaoxiaoLayout and appends the returned entries to listboaxiao.
                baoxiaoywyid = data.getStringExtra("ywyid");
                baoxiaoywyname = data.getStringExtra("ywyname");
                baoxiaopinjie = data.getStringExtra("pinjie");
                listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);
                baoxiaoName.setText(baoxiaoywyname);
                break;
            case 6://选择代报销回显
                // Order picks for the reimburser are appended to listboaxiao, so the fmoney sent
                // on the next pick shrinks by their payprice.
                baoxiaopinjie = data.getStringExtra("pinjie");
                listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);
                break;


        }
    }

    /**
     * 当Activity销毁的时候清空所有消息
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            // Ends the request held by the most recently created XutilsHttpUtil.
            xhu.httpFinish();
        }

    }


    /**
     * Lists the collection entries with their express number, order number, consignee, piece
     * count, dates and amounts, plus a delete icon on each row.
     */
    class Adapter_DaiShou extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier> list;

        public Adapter_DaiShou(Context context, List<Entity_Cashier> list) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused: the ViewHolder cached in the view's tag saves
            // repeated findViewById lookups when rows scroll.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.select.setBackgroundResource(R.drawable.img_delete_grey);
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.text2.setText("订单号:" + list.get(position).getNum());
            holder.text3.setText("收货人:" + list.get(position).getPickupuserid());
            holder.text4.setText("收货件数" + list.get(position).getCheckjian() + "件");
            holder.text6.setText("应收金额:" + list.get(position).getAllmoney() + "元");
            // Only the part of createdate before the first space is shown, which drops the time of
            // day.
            holder.text5.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            holder.text7.setText("扣付运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("实收金额:" + list.get(position).getAgencyprice() + "元");
            // Deleting removes the entry from the list the activity also holds, refreshes the rows
            // and recomputes the total and fee through getCountMoney.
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


        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8;
            ImageView select;
        }

    }


    private void getDataHTTP() {
        // Asks for the card flow just before the entered flow date and serial, sending the amount
        // and card id. handlerMessage passes the reply, code 202, to backHttpData.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_FuKuan_ByMoney.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_FuKuan_ByMoney.this));
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backHttpData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A "false" state is ignored without a message; otherwise the data object is read, and
            // a missing data object only logs the JSONException.
            if (jsonObject.getString("state").equals("false")) {
                return;
            }

            jsonObject.getJSONObject("data");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    //获取上条流水
    private void getLastBankCard(String real, String tyid) {
        // Looks up the last card used for the given id and type; it is called with type "1" and
        // userid. handlerMessage passes the reply, code 207, to backLastBank.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_FuKuan_ByMoney.this));
        params.addQueryStringParameter("tyid", tyid);
        params.addQueryStringParameter("type", real);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backLastBank(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_FuKuan_ByMoney.this, jsonObject.getString("msg"));
                return;
            }
            JSONObject someJsonObject = jsonObject.getJSONObject("data");
            // Fills in the before-balance from the last flow's leavemoney, and the after-balance
            // too when an amount is already present.
            money_leave.setText(Utils.displayWithComma(someJsonObject.getString("leavemoney")) + "元");

            leavemoney = Double.parseDouble(Utils.get2PointNum(someJsonObject.getString("leavemoney").toString()));

            // Returning here when no amount is entered also skips the card fields below, so the
            // account label stays empty in that case.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                return;
            }
            if (from.equals("in")) {
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
            } else {
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
            }
            //cardid  cardnum accountname bankid bankname
            cardid = someJsonObject.getString("cardid");
            // Together with cardid above, these fields replace any earlier choice, so later
            // checks, balance requests and savePay use the card from the last flow; the label
            // masks the number to its last four digits as in getIntentData.
            cardnum = someJsonObject.getString("cardnum");
            cardname = someJsonObject.getString("accountname");
            bankname = someJsonObject.getString("bankname");
            bankid = someJsonObject.getString("bankid");

            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
