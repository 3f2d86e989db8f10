/*
 * Records one incoming payment, paid in cash or by bank transfer, for the kind of receivable named
 * by the intent's type extra: customer receivable, self-pickup, small-vault income, fine, loan
 * repayment, order receipt, or dunning receipt. getIntentData reads the extras, sets up labels and
 * visibility, and for most types asks the server for the last-used bank account. onClick checks
 * the form, shows a confirmation dialog, then calls the save method that belongs to the type.
 * Every server reply comes back through handlerMessage, which routes by msg.what to a parser that
 * updates the views or finishes with a result code. Most fields (paytype, cardid, leavemoney,
 * list, fortype, istongguo) are screen state shared by those callbacks.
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
import android.view.WindowManager;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.user.admin.Activity_User_AllJob;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款--客户应收款
 */
public class Activity_Cashier_SK_Client extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * View references are bound in findViewById; listeners and watchers are attached in
     * setListener.
     */
    private ImageView back;
    private ImageView banknumimg;
    private ImageView deleteNum;
    private TextView save, titleName, deal_account;
    private TextView bankNum;
    private TextView daiShouHeJi;
    private TextView daiShouSXF;
    private TextView zhichu;
    private TextView money_leave, money_leave_after;

    private LinearLayout beizhuLayout, daishouAddLayout;
    private EditText editShouFuKuanMoney, deal_people, editYuE;
    private TextView remarks;
    private RadioButton cash, transfer;
    /**
     * money is the amount the caller passed in. The type "9" save path compares it with the typed
     * amount to find the unpaid remainder; from is "in" for receipts, and any other value switches
     * the labels and balance math to payments.
     */
    private String money, from, name, shouhuoren;
    /**
     * Comma-joined ids of the entries in list, rebuilt from scratch each time list changes in
     * onActivityResult.
     */
    private String kdid = "";
    private String id = null;

    /**
     * Each type keeps its counterparty id and name in its own pair. clientid and clientname serve
     * types 1, 2, 8 and 9, jinkuid serves 3, fakuanid serves 4 and jiekuanid serves 5. Each save
     * method reads only its own pair.
     */
    private String clientid, clientname, jinkuid, jinkuname, fakuanid, fakuanuser, jiekuanid, jiekuanuser;
    private RequestParams params;

    private LinearLayout shouKuanLeiXingLayout, clientLayout, jiaokuanLayout, shouKuanRenLayout, daishouLayout, jiekuanLayout,
            liushuiLayout, yueLayout;
    private TextView shouKuanLeiXing, client, jiaokuanren, client_title, yuangongtxt, money_deal_text, liushui,
            paytype_text, leixing_title, money_leave_text, money_leave_after_text, deal_account_text, deal_people_text;
    private ImageView img1, img2;
    private TextView daiShouWuLin, text2, text3;
    private ListView listViewDaiShou;
    private Adapter_DaiShou adapter;
    private Entity_Work entity_work;
    private RadioGroup radiogroup;
    private LinearLayout deal_account_layout;
    private TimeSelectForTime timeSelect;
    private NumSelect numSelect;
    /**
     * type is the mode string from the intent ("1" to "9") that picks both the layout set-up and
     * the save method. pos is sent back unchanged in the result intent. cuikuanId and ishavaNext
     * are used only on the type "9" dunning path.
     */
    private String times, type, ishavaNext, cuikuanId, pos = "";
    private TextView yue, changeflag, yueyingwei, date1;
    private Dialog_List dialog_List;
    /**
     * Reused list of choices for dialog_List; it is cleared and refilled before each dialog opens.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private String[] typeYunFeiArray = {"代收货款", "客户收款", "其他收款"};
    private String[] typeYunFei2Array = {"客户收款", "其他收款"};
    /**
     * The index of each option becomes its id ("0" or "1"), and the picked id is stored in
     * yuetype. The save request documents "0" as 欠款 and "1" as 代收.
     */
    private String[] typeYueArray = {"欠款", "代收"};

    private View line1;
    /**
     * Selected bank account. It is filled either by backLastBank or by the account picker result,
     * and cleared when the user switches to transfer. An empty cardid blocks saving while paytype
     * is transfer.
     */
    private String cardid = "", cardnum = "", cardname = "", bankname = "", bankid = "";
    private LinearLayout layout1, layout2, layout4;

    /**
     * paytype holds the literal Chinese label sent as receipttype. fortype stays "0" unless the
     * dunning dialogs set "1" (revoke) or "2" (carry the remainder into the next period).
     * istongguo is sent as the audit flag in the type "8" save.
     */
    private String paytype = "转账", yuetype, ss = "", fortype = "0", istongguo = "0";//“0”不通过，“1”通过
    private String clientstr = "";
    private String jiaokuanrenid = "", jiaokuanrenname = "";
    /**
     * list holds the logistics orders picked for cash-on-delivery collection; the adapter shares
     * this same list object. clients holds the customers returned from a multi-select.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>(), clients = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    /**
     * Account balance before this receipt, parsed to two decimals. The after-receipt balance is
     * leavemoney plus the amount when from is "in" and minus it otherwise. Example: 1000 plus a
     * typed 250.5 shows 1,250.5 (formatted by displayWithComma).
     */
    private double leavemoney;
    private String liushuinum;
    /**
     * Receives the messages that XutilsHttpUtil posts. It must exist before any request is built,
     * which initDate ensures.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are dropped by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the amount field is
        // the first editable view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the shared pay in/out layout into view. layout1, layout2 and layout4 are looked
        // up on this view directly.
        view = inflater.inflate(R.layout.activity_pay_inout, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        banknumimg = (ImageView) findViewById(R.id.banknumimg);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        liushui = (TextView) findViewById(R.id.liushui);
        paytype_text = (TextView) findViewById(R.id.paytype_text);
        leixing_title = (TextView) findViewById(R.id.leixing_title);
        remarks = (TextView) findViewById(R.id.remarks);
        deal_account_text = (TextView) findViewById(R.id.deal_account_text);
        deal_people_text = (TextView) findViewById(R.id.deal_people_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        deal_account = (TextView) findViewById(R.id.deal_account);
        money_leave = (TextView) findViewById(R.id.money_leave);
        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        line1 = findViewById(R.id.line1);

        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);
        deal_people = (EditText) findViewById(R.id.deal_people);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        cash = (RadioButton) findViewById(R.id.cash);
        transfer = (RadioButton) findViewById(R.id.transfer);
        deal_account_layout = (LinearLayout) findViewById(R.id.deal_account_layout);
        bankNum = (TextView) findViewById(R.id.bankNum);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        deleteNum = (ImageView) findViewById(R.id.delete);
        beizhuLayout = (LinearLayout) findViewById(R.id.beizhuLayout);
        shouKuanLeiXingLayout = (LinearLayout) findViewById(R.id.shouKuanLeiXingLayout);
        clientLayout = (LinearLayout) findViewById(R.id.clientLayout);
        shouKuanRenLayout = (LinearLayout) findViewById(R.id.shouKuanRenLayout);
        jiekuanLayout = (LinearLayout) findViewById(R.id.jiekuanLayout);
        jiaokuanLayout = (LinearLayout) findViewById(R.id.jiaokuanLayout);
        shouKuanLeiXing = (TextView) findViewById(R.id.shouKuanLeiXing);
        client = (TextView) findViewById(R.id.client);
        yuangongtxt = (TextView) findViewById(R.id.yuangongtxt);
        jiaokuanren = (TextView) findViewById(R.id.jiaokuanren);
        client_title = (TextView) findViewById(R.id.client_title);
        img2 = (ImageView) findViewById(R.id.img2);
        img1 = (ImageView) findViewById(R.id.img1);
        liushuiLayout = (LinearLayout) findViewById(R.id.liushuiLayout);
        yueLayout = (LinearLayout) findViewById(R.id.yueLayout);
        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);
        daishouAddLayout = (LinearLayout) findViewById(R.id.addLayout);
        listViewDaiShou = (ListView) findViewById(R.id.listView);
        daiShouHeJi = (TextView) findViewById(R.id.heJi);
        daiShouSXF = (TextView) findViewById(R.id.money_deal);
        daiShouWuLin = (TextView) findViewById(R.id.wuLiuName);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        changeflag = (TextView) findViewById(R.id.changeflag);
        zhichu = (TextView) findViewById(R.id.zhichu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);

        // The same layout serves several cashier screens, so rows this screen does not use are
        // hidden and its fixed fields are greyed out.
        img2.setVisibility(View.GONE);
        img1.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
        client_title.setTextColor(getResources().getColor(R.color.grey_text));
        client.setTextColor(getResources().getColor(R.color.grey_text));
        paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
        leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
        clientLayout.setVisibility(View.VISIBLE);
        // The counterparty always comes from the intent, so the client field is display-only and
        // does not take clicks.
        client.setEnabled(false);
        beizhuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        daiShouWuLin.setOnClickListener(this);
        daishouAddLayout.setOnClickListener(this);
        jiaokuanren.setOnClickListener(this);
        client.setOnClickListener(this);
        deleteNum.setOnClickListener(this);
        text3.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        deal_account.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        // Besides the radio-group change, a tap on cash sets paytype and reloads the cash balance
        // right away. getBankCardMoney sends cardid "0" when paytype is cash.
        cash.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                paytype = "现金";
                getBankCardMoney();

            }
        });

        // Accepts only digits and a dot; Utils.setPoint is then applied with 2.
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);

        // Date picker for the bank-flow date. The first 10 characters of the picked value are
        // compared with today through Utils.dateLongYMD, and a negative result means a future
        // date, which is rejected.
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                if (Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD())) < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_SK_Client.this, "流水日期不能大于今日");
                    return;
                }
                // Spaces in the picked value become hyphens, so bankNum holds a hyphen-separated
                // date. A serial number is appended later by numSelect.
                bankNum.setText(time.replace(" ", "-"));
            }
        });

        numSelect = new NumSelect(this, "请选择流水号");
        // Appends "-" and the chosen serial to the date, which gives the four-part form the other
        // checks look for, then loads the previous flow for that date.
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                bankNum.append("-" + time);
                getDataHTTP();
            }
        });

        // The previous-balance panel layout1 is shown only while bankNum splits into exactly four
        // hyphen parts (three date parts plus a serial). Clearing or re-picking the date hides it.
        bankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (bankNum.getText().toString().trim().split("-").length != 4) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                }
            }
        });

        // Keeps the after-receipt balance and the collection fee in step with the typed amount.
        editShouFuKuanMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Returns while no balance has been loaded yet. This also covers the setText calls
                // in getIntentData, which run before any balance reply arrives.
                if (Utils.isEmpty(money_leave.getText().toString())) return;

                if (s.toString().length() == 0) {
                    money_leave_after.setText("");
                } else {
                    // Any parse failure, such as a lone "." while typing, is caught and leaves the
                    // previous values on screen.
                    try {
                        if (from.equals("in")) {
                            money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");

                            if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && shouKuanLeiXing.getText().toString()
                                    .equals("代收货款")) {
                                // For 代收货款 the fee is the collection total minus the received
                                // amount, kept to two decimals. Example: a total of 500 and a
                                // typed 480 give 20.
                                if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim()) &&
                                        !Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                                    daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble
                                            (daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())),
                                            2)));
                                }
                            }
                        } else {
                            money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                        }
                    } catch (Exception e) {
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only for type "8": a lone "." is skipped because it cannot be parsed.
                // entity_work is assigned in getIntentData before the amount is set, so it is
                // already present when this first runs.
                if (!Utils.isEmpty(type) && type.equals("8") && !Utils.isEmpty(entity_work.getYdk()) && !Utils.isEmpty(editShouFuKuanMoney.getText()
                        .toString()) && !editShouFuKuanMoney.getText().toString().equals(".")) {//单独的"."还不是金额
                    // The expected amount arrives with a 元 suffix, which is stripped before
                    // parsing. Example: expected "300元" with 250 typed shows layout4, whose text
                    // is built from Utils.sub of 300 and 250, and the balance type must then be
                    // picked. A typed amount equal to or above 300 hides layout4.
                    String money = entity_work.getYdk().replace("元", "");
                    if (Double.parseDouble(money) > Double.parseDouble(editShouFuKuanMoney.getText().toString())) {
                        layout4.setVisibility(View.VISIBLE);
                        text2.setText(Utils.sub(money, editShouFuKuanMoney.getText().toString()) + "元");
                    } else {
                        layout4.setVisibility(View.GONE);
                    }
                }

                // When the amount changes while the previous-balance panel is showing, the panel
                // is reloaded for the new amount if the date has four parts and an account is
                // chosen. Otherwise it is hidden, because its figures would no longer match.
                if (paytype.equals("转账")) {
                    if (layout1.getVisibility() == View.VISIBLE) {
                        if (bankNum.getText().toString().trim().split("-").length == 4 && !Utils.isEmpty(editShouFuKuanMoney.getText()
                                .toString().trim()) && !Utils.isEmpty(deal_account.getText().toString().trim())) {
                            getDataHTTP();
                        } else layout1.setVisibility(View.GONE);
                    }
                }
            }

        });

        dialog_List = new Dialog_List(this);
        // Selection from the balance-type dialog. The id goes to yuetype for the type "8" save,
        // and the label replaces the text3 prompt that the save check tests.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String value) {
                yuetype = id;
                text3.setText(value);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cash hides every bank-related row, because cash saves send no account, flow date or
        // balance.
        if (checkedId == R.id.cash) {
            deal_account_layout.setVisibility(View.GONE);
            paytype = "现金";
            money_leave_text.setText("现金账户余额");
            money_leave_after_text.setText("收款后现金余额");
            clientLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            daishouLayout.setVisibility(View.GONE);
            layout1.setVisibility(View.GONE);
            liushuiLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            deal_account_layout.setVisibility(View.GONE);
        } else if (checkedId == R.id.transfer) {
            deal_account_layout.setVisibility(View.VISIBLE);
            paytype = "转账";
            money_leave_text.setText("收款前银行账户余额");
            money_leave_after.setText("");
            deal_account.setText("");
            bankNum.setText("");
            jiaokuanren.setText("");
            cardid = "";
            jiaokuanrenid = "";
            money_leave.setText("");
            money_leave_after_text.setText("收款后银行账户余额");

            clientLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            daishouLayout.setVisibility(View.GONE);
            liushuiLayout.setVisibility(View.VISIBLE);
            yueLayout.setVisibility(View.GONE);
            deal_account_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDate() {
        // handlerHolder is created before getIntentData because getLastBankCard, which
        // getIntentData calls, builds a request that posts replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getIntentData();
        xhu = new XutilsHttpUtil(this, handlerHolder);

    }

    /**
     * 获取上一页面传递的数据
     */
    private void getIntentData() {

        from = getIntent().getStringExtra("from");
        name = getIntent().getStringExtra("name");
        // type must be present: each branch below starts by calling equals on it. A value outside
        // "1"-"5", "8" and "9" keeps only the generic labels set next and fetches no account.
        type = getIntent().getStringExtra("type");//1为客户应收款
        titleName.setText(name);
        money_deal_text.setText("收款金额");
        paytype_text.setText("收款方式");
        deal_account_text.setText("收款账户");
        deal_people_text.setText("交款人");
        money_leave_text.setText("收款前银行账户余额");
        money_leave_after_text.setText("收款后银行账户余额");
        editShouFuKuanMoney.setHint("请填写收款金额");
        deal_people.setHint("请填写交款人");
        deal_account.setHint("请选择收款账户");

        // Types 1, 8 and 9 prefill the account with the code "7", type 2 uses "10", type 4 "12"
        // and type 5 "11". Type 3 leaves the account empty until a payer is picked in
        // onActivityResult, which fetches with "8".
        if (type.equals("1")) {

            clientid = getIntent().getStringExtra("userid");
            clientname = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            client.setText(clientname);
            // Setting the amount fires the amount watcher. from is already read above, so that
            // watcher's from check is safe here.
            editShouFuKuanMoney.setText(money);

            shouKuanLeiXing.setText("客户收款");
            client_title.setText("交款客户");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("7", clientid);
        } else if (type.equals("2")) {
            client_title.setText("交款仓管");
            clientid = getIntent().getStringExtra("userid");
            clientname = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            client.setText(clientname);
            editShouFuKuanMoney.setText(money);
            shouKuanLeiXing.setText("客户自提款");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("10", clientid);
        } else if (type.equals("3")) {
            client_title.setText("小金库");
            // Small-vault income starts with an empty amount and shows the payer row, because the
            // payer is chosen on this screen and required at save.
            jinkuid = getIntent().getStringExtra("userid");
            jinkuname = getIntent().getStringExtra("username");
            client.setText(jinkuname);
            editShouFuKuanMoney.setText("");
            jiaokuanren.setText("");
            shouKuanLeiXing.setText("小金库收入");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            jiaokuanLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
        } else if (type.equals("4")) {
            client_title.setText("交款人");
            fakuanid = getIntent().getStringExtra("userid");
            fakuanuser = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            client.setText(fakuanuser);
            editShouFuKuanMoney.setText(money);
            jiaokuanren.setText("");

            shouKuanLeiXing.setText("罚款收款");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            jiaokuanLayout.setVisibility(View.GONE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("12", fakuanid);
        } else if (type.equals("5")) {
            client_title.setText("交款人");
            jiekuanid = getIntent().getStringExtra("userid");
            jiekuanuser = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            client.setText(jiekuanuser);
            editShouFuKuanMoney.setText(money);
            jiaokuanren.setText("");

            shouKuanLeiXing.setText("借款应收款");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            jiaokuanLayout.setVisibility(View.GONE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("11", jiekuanid);
        } else if (type.equals("8")) {
            clientid = getIntent().getStringExtra("userid");
            clientname = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            pos = getIntent().getStringExtra("pos");
            // entity_work is read before setText below, because the amount watcher reads
            // entity_work's expected amount for type "8".
            entity_work = (Entity_Work) getIntent().getSerializableExtra("data");
            client.setText(clientname);
            editShouFuKuanMoney.setText(money);

            shouKuanLeiXing.setText("客户收款");
            client_title.setText("交款客户");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("7", clientid);
        } else if (type.equals("9")) {
            clientid = getIntent().getStringExtra("userid");
            clientname = getIntent().getStringExtra("username");
            money = getIntent().getStringExtra("money");
            cuikuanId = getIntent().getStringExtra("cuikuanId");
            pos = getIntent().getStringExtra("pos");
            // nextid marks whether a next dunning period exists. Empty or "0" means none, and then
            // the carry-over question is never asked.
            ishavaNext = getIntent().getStringExtra("nextid");
            client.setText(clientname);
            editShouFuKuanMoney.setText(money);
            // Puts the cursor after the prefilled amount. This needs a non-null money extra for
            // type "9".
            if (money.length() != 0) editShouFuKuanMoney.setSelection(money.length());

            shouKuanLeiXing.setText("客户收款");
            client_title.setText("交款客户");
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
            getLastBankCard("7", clientid);//7客户收款
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch below, except back and delete, first checks the amount and account it needs
        // and returns early with a prompt when one is missing.
        if (v == back) {
            finish();
        } else if (v == text3) {
            // Builds the two balance-type options with their index as id, so yuetype later
            // receives "0" or "1".
            listSelect.clear();
            for (int i = 0; i < typeYueArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setId(i + "");
                entity_sign.setName(typeYueArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == bankNum) {
            if (from.equals("in")) {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请填写收款金额");
                    return;
                }
            } else {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请填写付款金额");
                    return;
                }
            }

            // A transfer flow date belongs to a specific account, so the date picker is refused
            // until cardid is set.
            if (paytype.equals("转账")) {
                if (Utils.isEmpty(cardid)) {
                    if (from.equals("in")) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择收款账户").dialog();
                    } else {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择付款账户").dialog();
                    }
                    return;
                }
            }

            if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                if (list.size() == 0) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请添加物流应收款订单").dialog();
                    return;
                }
            }

            // In transfer mode for 代收货款 the received amount may not exceed the collection total.
            // An empty total counts as 0, so any positive amount is refused before orders are
            // added.
            if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                if (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf(Utils.isEmpty(daiShouHeJi.getText().toString()) ?
                        "0" : daiShouHeJi
                        .getText().toString())) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "收款金额不得大于合计金额，请重新收入");
                    return;
                }
            }

            // Opens the date picker, preset to the current bankNum when one exists, so the user
            // edits rather than retypes it.
            timeSelect.getTime();
            if (!Utils.isEmpty(bankNum.getText().toString())) timeSelect.setTimes(bankNum.getText().toString());

        } else if (v == deleteNum) {
            // Clearing the date also hides layout1 through the bankNum watcher, because the empty
            // text no longer has four parts.
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == deal_account) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写付款金额").dialog();
                }
                return;
            }
            // Request code 0 is shared with the logistics picker. onActivityResult tells the two
            // replies apart by whether a cardid extra is present.
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_SK_Client.this, Activity_Cashier_XianJinYinHangZhang.class);
            if (from.equals("in")) {
                intent.putExtra("from", "select");
            } else {
                intent.putExtra("from", "payment");
            }
            startActivityForResult(intent, 0);
        } else if (v == shouKuanLeiXing) {
            listSelect.clear();
            for (int i = 0; i < typeYunFei2Array.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName(typeYunFei2Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);

        } else if (v == client) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写付款金额").dialog();
                }
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_SK_Client.this, Activity_Cashier_YingShou_Saleman.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("shoumoney", editShouFuKuanMoney.getText().toString().trim());
            startActivityForResult(intent, 3);
        } else if (v == jiaokuanren) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写付款金额").dialog();
                }
                return;
            }
            // Payer picker with request code 10. Its reply stores jiaokuanrenid, which type "3"
            // requires at save, and loads that payer's last account.
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_SK_Client.this, Activity_User_AllJob.class);
            intent.putExtra("src", "4");
            startActivityForResult(intent, 10);

        } else if (v == daiShouWuLin) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写付款金额").dialog();
                }
                return;
            }

            // In transfer mode the logistics order list is filtered by the chosen account, so
            // cardid is needed before the picker opens.
            if (Utils.isEmpty(cardid) && paytype.equals("转账")) {
                DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请选择收款账户");
                return;
            }

            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_SK_Client.this, Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("cardid", cardid);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 0);

        } else if (v == daishouAddLayout) {
            if (Utils.isEmpty(daiShouWuLin.getText().toString().trim())) {
                Dialog_CenterQue dialog = new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择物流公司");
                dialog.dialog();
                return;
            }

            // Batch-receipt picker with request code 2. The current list is passed as havelist so
            // the picker knows what is already chosen.
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_SK_Client.this, Activity_Cashier_PLSK.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("logistics", daiShouWuLin.getText().toString());
            intent.putExtra("havelist", list);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 2);

        } else if (v == save) {//保存键

            // Save checks run from general to specific: amount present, amount not zero, account
            // for transfers, then the type-specific rules. Only after all of them pass does a
            // confirmation dialog call a save method.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写付款金额").dialog();
                }
                return;
            }

            if (Double.valueOf(editShouFuKuanMoney.getText().toString()) == 0) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请填写不为0的收款金额");
                } else {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请填写不为0的付款金额");
                }
                return;
            }

            if (paytype.equals("转账")) {
                if (Utils.isEmpty(cardid)) {
                    if (from.equals("in")) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择收款账户").dialog();
                    } else {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择付款账户").dialog();
                    }
                    return;
                }
            }

            if (from.equals("in")) {
                if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && Utils.isEmpty(shouKuanLeiXing.getText().toString())) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择收款类型").dialog();
                    return;
                }

                if (clientLayout.getVisibility() == View.VISIBLE && Utils.isEmpty(client.getText().toString())) {
                    new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择客户").dialog();
                    return;
                }

                if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("其他收款")) {
                    if (Utils.isEmpty(deal_people.getText().toString())) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写交款人").dialog();
                        return;
                    }
                }

                if (paytype.equals("现金") && shouKuanLeiXing.getText().toString().equals("其他收款")) {
                    if (Utils.isEmpty(deal_people.getText().toString())) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请填写交款人").dialog();
                        return;
                    }
                }


                if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                    if (list.size() == 0) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请添加物流应收款订单").dialog();
                        return;
                    }
                }

                if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                    if (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf(daiShouHeJi.getText().toString())) {
                        DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "收款金额不得大于合计金额，请重新收入");
                        return;
                    }
                }
            } else {
                // For payments (from other than "in") the only extra rule is a named recipient.
                if (Utils.isEmpty(deal_people.getText().toString())) {
                    DialogFactory.showToast(Activity_Cashier_SK_Client.this, "请填写收款人");
                    return;
                }
            }

            // Every transfer needs a flow date, because the flow-date and balance parameters are
            // built from it.
            if (paytype.equals("转账")) {
                if (Utils.isEmpty(bankNum.getText().toString())) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请选择流水日期");
                    return;
                }
            }

            // While the previous-balance panel shows, a typed balance must equal the server's
            // expected balance as a double. Example: an expected "1200.5" with "1200.50" typed
            // passes, while 1200 fails.
            if (layout1.getVisibility() == View.VISIBLE) {
                if (!Utils.isEmpty(editYuE.getText().toString().trim())) {
                    if (Double.parseDouble(editYuE.getText().toString().trim()) != Double.parseDouble(yueyingwei.getText().toString()
                            .trim())) {
                        new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "本期或上期余额填写有误，请修改后重新填写").dialog();
                        return;
                    }
                }

            }

            // Each confirmed save disables the save button so a second tap cannot send a duplicate
            // request. handlerMessage turns it back on when any reply arrives.
            if (type.equals("1")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveClient();
                        save.setClickable(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (type.equals("9")) {
                if (Double.parseDouble(money) > Double.parseDouble(editShouFuKuanMoney.getText().toString())) {
                    Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Cashier_SK_Client.this, "余额" + Utils.sub(money, editShouFuKuanMoney.getText().toString()) + "是继续催收还是撤销催收？");
                    dialog.setCancelstr("继续催收");
                    dialog.setOkstr("撤销催收");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {//撤销
                            // With no next period, revoking saves with fortype "1", which makes
                            // operateSaveReceiveData revoke the dunning record after the receipt
                            // is stored.
                            if (Utils.isEmpty(ishavaNext) || ishavaNext.equals("0")) {
                                fortype = "1";
                                saveClient();
                                save.setClickable(false);
                            } else {
                                // When a next period exists, the user chooses whether the
                                // remainder moves into it. fortype "2" (转入) makes the post-save
                                // step call saveDataHttp with the remainder; fortype "1" only
                                // revokes.
                                Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Cashier_SK_Client.this, "是否将催收金额" + Utils.sub(money, editShouFuKuanMoney.getText().toString()) + "元转入下一期?");
                                dialog.setCancelstr("转入");
                                dialog.setOkstr("不转入");
                                dialog.dialog();
                                dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                    @Override
                                    public void ok() {//不转入
                                        fortype = "1";
                                        saveClient();
                                        save.setClickable(false);
                                    }

                                    @Override
                                    public void cancel() {//转入
                                        fortype = "2";
                                        saveClient();
                                        save.setClickable(false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {
                            saveClient();
                            save.setClickable(false);
                        }
                    });
                } else {
                    Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            saveClient();
                            save.setClickable(false);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            } else if (type.equals("2")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveCangGuan();
                        save.setClickable(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (type.equals("3")) {
                // Small-vault income needs a payer id, which is set only from the payer picker
                // reply and is cleared by switching to transfer.
                if (Utils.isEmpty(jiaokuanrenid)) {
                    Dialog_CenterQue dialog = new Dialog_CenterQue(Activity_Cashier_SK_Client.this, "请选择交款人");
                    dialog.dialog();
                    return;
                }
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveJinku();
                        save.setClickable(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (type.equals("4")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        savefakuan();
                        save.setClickable(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (type.equals("5")) {
                Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        savejiekuan();
                        save.setClickable(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (type.equals("8")) {

                // When there is a shortfall (layout4 shown), a balance type must be picked. text3
                // still reading 必填 means nothing was chosen.
                if (layout4.getVisibility() == View.VISIBLE && text3.getText().toString().equals("必填")) {
                    DialogFactory.showDialog(Activity_Cashier_SK_Client.this, "请输入余额类型");
                    return;
                }

                // A 欠款 shortfall lets the user decide the audit flag sent as istongguo. A 代收
                // shortfall, or no shortfall, goes straight through with istongguo "1".
                if (layout4.getVisibility() == View.VISIBLE && !text3.getText().toString().equals("代收")) {
                    Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(Activity_Cashier_SK_Client.this, "是否允许单据通过审核？");
                    dialog.setCancelstr("不允许");
                    dialog.setOkstr("允许");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            istongguo = "1";
                            savechunashoukuan();
                            save.setClickable(false);
                        }

                        @Override
                        public void cancel() {
                            istongguo = "0";
                            savechunashoukuan();
                            save.setClickable(false);
                        }
                    });
                } else {
                    Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_SK_Client.this, "确定收款吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            istongguo = "1";
                            savechunashoukuan();
                            save.setClickable(false);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

            }
        }
    }

    /**
     * 循环添加数据
     */
    private void saveDaiShouHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).getId() + ",";
        }

        xhu = new XutilsHttpUtil(Activity_Cashier_SK_Client.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("orderids", s.substring(0, s.length() - 1));
        params.addQueryStringParameter("sendinfoids", s.substring(0, s.length() - 1));
        params.addQueryStringParameter("cardnumid", cardid);
        params.addQueryStringParameter("chargemoney", daiShouSXF.getText().toString().trim());
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("receiptnum", cardnum);
        params.addQueryStringParameter("logistics", list.get(0).getLogisticsname());
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        params.addQueryStringParameter("changeflag", "1");
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        if (Utils.isEmpty(editYuE.getText().toString())) {//余额
            params.addQueryStringParameter("balance", "-1");
        } else {
            params.addQueryStringParameter("balance", editYuE.getText().toString());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OnceFinanceReceipt&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 仓管收款
     */
    private void saveCangGuan() {
        // Self-pickup receipt. The bank fields and balance are added only for transfers that have
        // a flow date. A balance of "-1" is sent when the balance box is empty.
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("skrid", clientid);
        params.addQueryStringParameter("direction", clientname);
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());//变动金额
        params.addQueryStringParameter("bak", remarks.getText().toString());

        if (paytype.equals("转账") && !Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {//余额
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Zitikuan&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存数据回调
     *
     * @param backData
     */
    private void operateSavePayData(String backData) {
        // Handles the replies whose server state is not "false" by returning result code 1 and
        // closing. A failure shows the server's msg, and malformed JSON is only printed.
        try {
            JSONObject jsonObject = new JSONObject(backData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
                return;
            }

            save.setClickable(true);
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 客户收款保存
     */
    private void saveClient() {
        // Customer receivable save, also used by the type "9" dunning path. customdetail pairs the
        // customer id and amount with an underscore; for example id 15 and amount 200 give
        // "15_200".
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());//实收款
        params.addQueryStringParameter("receipttype2", "客户应收款");
        params.addQueryStringParameter("customnames", clientname);
        // Dunning receipts add the dunning id and isyishoukuan "0" so the server can link the
        // receipt to that dunning record.
        if (type.equals("9")) {
            params.addQueryStringParameter("isyishoukuan", "0");
            params.addQueryStringParameter("huikuancuishouid", cuikuanId);//由于催款进来需多传 催款ID
        }
        params.addQueryStringParameter("customdetail", clientid + "_" + editShouFuKuanMoney.getText()
                .toString());
        if (paytype.equals("转账")) {

            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);

            // Transfers also record a bank flow: changeflag "1" for inflow, the changed amount,
            // the flow date when set, and the balance, or "-1" when none was typed.
            params.addQueryStringParameter("changeflag", "1");//流水类型 1流入，2流出
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());//变动金额
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {//余额
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fine receipt. It has the same transfer extras as saveClient, identifies the employee by
     * yuangongid, and sends no userid.
     */
    private void savefakuan() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();

        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());
        params.addQueryStringParameter("receipttype2", "罚款应收款");
        params.addQueryStringParameter("yuangongid", fakuanid);
        params.addQueryStringParameter("direction", fakuanuser);
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());//变动金额

        if (paytype.equals("转账")) {
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("changeflag", "1");//流水类型 1流入，2流出
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {//余额
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Fakuan&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Loan repayment receipt. changeflag is sent for cash too, and transfers send no balance.
     */
    private void savejiekuan() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();

        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("yuangongid", jiekuanid);
        params.addQueryStringParameter("direction", jiekuanuser);
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());//变动金额
        params.addQueryStringParameter("changeflag", "1");//流水类型 1流入，2流出

        if (paytype.equals("转账")) {
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }
        }

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jiekuan&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Order receipt for type "8". After the customer fields it adds the order id and state, the
     * expected amount, the paid amount, the balance type and the audit flag from the save dialogs.
     */
    private void savechunashoukuan() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());//实收款
        params.addQueryStringParameter("receipttype2", "客户应收款");
        params.addQueryStringParameter("customnames", clientname);
        params.addQueryStringParameter("customdetail", clientid + "_" + editShouFuKuanMoney.getText().toString());
        if (paytype.equals("转账")) {
            params.addQueryStringParameter("bankcardid", cardid);

            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("changeflag", "1");//流水类型 1流入，2流出
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());//变动金额
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {//余额
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }

        params.addQueryStringParameter("orderid", entity_work.getId());
        params.addQueryStringParameter("state", entity_work.getState());
        params.addQueryStringParameter("yingdakuan", entity_work.getYdk());
        params.addQueryStringParameter("yidakuan", editShouFuKuanMoney.getText().toString());
        // yuetype is null unless a balance type was picked, which happens only when there is a
        // shortfall.
        params.addQueryStringParameter("yuetype", yuetype);//余额类型0欠款，1代收
        params.addQueryStringParameter("istongguo", istongguo);//是否允许余额通过审核0不允许，1允许
        params.addQueryStringParameter("currentusername", UserData.UserName(this));


        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Fahuoysk&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Small-vault income, keyed by the vault id and the chosen payer. Transfers add the account
     * and flow date but no balance.
     */
    private void saveJinku() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_SK_Client.this, getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("jinkuid", jinkuid);
        params.addQueryStringParameter("jiaokuanrenid", jiaokuanrenid);
        params.addQueryStringParameter("direction", jiaokuanrenname);
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());//变动金额
        params.addQueryStringParameter("changeflag", "1");//流水类型 1流入，2流出

        if (paytype.equals("转账")) {
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }
        }

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jinku&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 判断是否保存回来
     *
     * @param backData
     */
    private void operateSaveReceiveData(String backData) {
        // Handles the receipt-save reply. On success the next step depends on type and the flags
        // set by the save dialogs. Some paths send a second request instead of finishing at once.
        try {
            JSONObject jsonObject = new JSONObject(backData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
                return;
            } else {
                save.setClickable(true);
                // Revoke path: the remarks text becomes the revoke reason, and the screen closes
                // only when chexiaoBackInfo gets a successful reply.
                if (type.equals("9") && fortype.equals("1")) {
                    chexiaoOrder(remarks.getText().toString());
                } else if (type.equals("9") && fortype.equals("2")) {
                    saveDataHttp(Utils.sub(money, editShouFuKuanMoney.getText().toString()));
                } else if (type.equals("8") && istongguo.equals("1")) {
                    // The print broadcast is sent when either stored wifi flag, isable2 or isable,
                    // equals "1". Java's && binds tighter than ||, so each flag is checked on its
                    // own.
                    if (!Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "isable2")) && Utils.Get_Data_From(this, "wifi", "isable2").equals("1")
                            ||
                            !Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "isable")) && Utils.Get_Data_From(this, "wifi", "isable").equals("1")
                    ) {

                        Intent SendActionIntent = new Intent();
                        SendActionIntent.setAction("com.pelreren.pelreren.dayin");
                        SendActionIntent.putExtra("entity_work", entity_work);
                        sendBroadcast(SendActionIntent);
                    }
                    // An approved order receipt returns result code 3 with pos, and a not-approved
                    // one returns code 2, so the caller can update that row accordingly.
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    setResult(3, intent);
                    finish();
                } else if (type.equals("8") && istongguo.equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    setResult(2, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    // Plain dunning receipts (fortype "0") return code 3 with pos and the amount
                    // actually paid. Every other type returns code 2.
                    if (type.equals("9")) {
                        intent.putExtra("pos", pos);
                        intent.putExtra("money", editShouFuKuanMoney.getText().toString());
                        setResult(3, intent);
                    } else {
                        setResult(2, intent);
                    }
                    finish();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // Malformed JSON after a save request gives no proof either way, so the user is told
            // to refresh instead of being shown success or failure.
            DialogFactory.showDialog(this, "保存结果未知，请刷新后查看");
        }
    }

    /**
     * Loads the current balance for the selected account, or for cash when paytype is not
     * transfer, by sending cardid "0".
     */
    private void getBankCardMoney() {
        xhu = new XutilsHttpUtil(Activity_Cashier_SK_Client.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        if (paytype.equals("转账")) {
            params.addQueryStringParameter("cardid", cardid);//0是查现金，传实际银行卡ID是查转账
        } else {
            params.addQueryStringParameter("cardid", "0");//0是查现金，传实际银行卡ID是查转账
        }

        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the loaded balance, stores it rounded to two decimals in leavemoney, then recomputes
     * the after-receipt balance if an amount is already typed.
     */
    private void operateData(String backdata) {
        try {
            JSONObject jsonObject = new JSONObject(backdata);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            money_leave.setText(Utils.displayWithComma(jsonObject.getString("data").toString()) + "元");
            leavemoney = Double.parseDouble(Utils.get2PointNum(jsonObject.getString("data").toString()));

            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) return;

            if (from.equals("in")) {
                LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "----" + Utils
                        .displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))));
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText()
                        .toString()))) + "元");

            } else {
                LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "---" + String.valueOf
                        (leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString())));
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(
                        editShouFuKuanMoney.getText().toString()))) + "元");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) return;
        DialogFactory.dialogDismiss(this, dialog);
        save.setClickable(true);
        switch (msg.what) {
            case 200://保存
                operateSavePayData(msg.obj.toString());
                break;

            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;

            case 202:
                backHttpData(msg.obj.toString());//流水单
                break;

            case 203://保存
                operateSaveReceiveData(msg.obj.toString());
                break;

            case 204://查付款账号余额  公用 客户相关
                operateData(msg.obj.toString());
                break;

            case 205:
                getLiuShui(msg.obj.toString());//流水日期
                break;

            case 206:
                backHttpLast(msg.obj.toString());//流水号
                break;

            case 207:
                backLastBank(msg.obj.toString());//客户相关
                break;

            case 208:
                chexiaoBackInfo(msg.obj.toString());//撤销返回
                break;
            case 209:
                zhuanruBackInfo(msg.obj.toString());//转入返回
                break;
        }
    }

    /**
     * 计算代收合计金额
     */
    private void getCountMoney() {
        // Sums agencyprice over list and skips entries with an empty price. Example: "100" and
        // "20.5" give 120.5, which is shown through Double's string form.
        Double f = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAgencyprice())) {
                f += Double.parseDouble(list.get(i).getAgencyprice());
            }
        }

        daiShouHeJi.setText(f + "");

        // Recomputes the fee as total minus the typed amount to two decimals. Example: a total of
        // 120.5 and 110 received give 10.5.
        if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim()) && !Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
            daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(daiShouHeJi.getText()
                            .toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())),
                    2)));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A closed picker returns no intent, and nothing changes.
        if (data == null) return;

        switch (requestCode) {
            case 0://添加物流订单或选择收款账户
                // Without a cardid extra the reply comes from the logistics order picker and
                // carries a list of orders.
                if (data.getStringExtra("cardid") == null) {
                    ArrayList<Entity_Cashier> list1 = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");

                    if (list.size() > 0) {
                        // With the same logistics company, existing entries whose id appears in
                        // the new list are removed first, and then the whole new list is appended.
                        // Example: existing A,B plus new B,C gives A,B,C. The j-- keeps the loop
                        // index correct after a removal.
                        if (list.get(0).getLogisticsname().equals(list1.get(0).getLogisticsname())) {
                            for (int j = 0; j < list.size(); j++) {
                                for (int i = 0; i < list1.size(); i++) {//相同重复的
                                    if (list.get(j).getId().equals(list1.get(i).getId())) {//相同重复的
                                        list.remove(j);
                                        j--;
                                        break;
                                    }
                                }
                            }
                            list.addAll(list1);
                        } else {
                            // A different company replaces the whole list, because one collection
                            // batch covers a single logistics company.
                            list.clear();
                            list.addAll(list1);
                        }
                    } else {
                        list.addAll(list1);
                    }

                    kdid = "";
                    daiShouWuLin.setText(list.get(0).getLogisticsname());
                    adapter = new Adapter_DaiShou(Activity_Cashier_SK_Client.this, list);
                    listViewDaiShou.setAdapter(adapter);

                    getCountMoney();

                    // Rebuilds kdid with no trailing comma; for example ids A, B and C give
                    // "A,B,C".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.size() - i == 1) {
                            kdid += list.get(i).getId();
                        } else kdid += list.get(i).getId() + ",";
                    }
                    LogUtils.e(kdid);

                } else {
                    cardid = data.getStringExtra("cardid");
                    cardnum = data.getStringExtra("cardnum");
                    cardname = data.getStringExtra("cardname");
                    bankname = data.getStringExtra("bankname");
                    bankid = data.getStringExtra("bankid");

                    // Shows the account holder, the bank and only the last four digits of a longer
                    // number; for example card 12345678 shows 5678.
                    if (cardnum.length() > 4) {
                        deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum
                                .length() - 4, cardnum.length()) + "卡" + ")");
                    } else {
                        deal_account.setText(cardname + "(" + bankname + cardnum + "卡" + ")");
                    }

                    // For bankid 21 or 22 the flow-date and balance rows are hidden by changeyue.
                    if (bankid.equals("21") || bankid.equals("22")) {
                        changeyue();
                    } else {
                        yueLayout.setVisibility(View.GONE);
                        line1.setVisibility(View.VISIBLE);
                    }

                    liushuiLayout.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    // A new account means the previous flow date no longer applies, so it is
                    // cleared before that account's balance is loaded.
                    bankNum.setText("");
                    getBankCardMoney();
                }

                break;
            case 10://交款人
                jiaokuanrenid = data.getStringExtra("userid");
                jiaokuanrenname = data.getStringExtra("username");
                jiaokuanren.setText(jiaokuanrenname);

                // Choosing a payer also loads the payer's last-used account, with the code "8".
                getLastBankCard("8", jiaokuanrenid);
                break;
            case 2://批量收款返回数据
                ArrayList<Entity_Cashier> list2 = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                kdid = "";
                // Batch-picker replies are appended without the duplicate check that the
                // request-code 0 branch applies.
                list.addAll(list2);
                adapter = new Adapter_DaiShou(Activity_Cashier_SK_Client.this, list);
                listViewDaiShou.setAdapter(adapter);

                getCountMoney();

                for (int i = 0; i < list.size(); i++) {
                    if (list.size() - i == 1) {
                        kdid += list.get(i).getId();
                    } else kdid += list.get(i).getId() + ",";
                }

                break;

            case 3://选择客户
                // Once a customer is chosen the amount field stops taking focus, so the amount
                // sent to selection stays fixed.
                editShouFuKuanMoney.setFocusable(false);
                editShouFuKuanMoney.setFocusableInTouchMode(false);
                if (resultCode == 4) {//单个返回客户名字
                    clientid = data.getStringExtra("id");
                    clientname = data.getStringExtra("name");
                    client.setText(clientname);
                } else if (resultCode == 3) {//多个客户
                    // Several customers are shown as one comma-joined name list; for example A and
                    // B give "A,B". ss is reset first so an earlier selection does not carry over.
                    ss = "";
                    clientstr = data.getStringExtra("data");
                    clients = (ArrayList<Entity_Cashier>) data.getSerializableExtra("backlist");
                    if (clients != null) {
                        for (int i = 0; i < clients.size(); i++) {
                            ss += clients.get(i).getName() + ",";
                        }
                        if (ss.contains(",")) ss = ss.substring(0, ss.length() - 1);
                    }
                    client.setText(ss);
                }
                break;
        }

    }

    /**
     * 资源回收
     */
    @Override
    public void onDestroy() {
        // Pending messages are removed and ispay is cleared before the HTTP helper is stopped, so
        // a late reply cannot touch views that are being torn down.
        super.onDestroy();
        //移除HandlerMessage
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();//某些不在网络访问中 关闭
    }

    /**
     * 列表适配器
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
            ViewHolder holder = null;
            // Standard view-holder reuse: row views are inflated once and their child lookups are
            // cached in the tag.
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
            // Only the part of the creation timestamp before the first space, the date, is shown.
            holder.text5.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            holder.text7.setText("扣付运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("实收金额:" + list.get(position).getAgencyprice() + "元");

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

    /**
     * 获取余额
     */
    private void getDataHTTP() {
        // Loads the flow just before the chosen date for the selected account. changeflag is "1"
        // when receiving and "2" when paying, and the amount is sent so the server can compute the
        // expected new balance.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());//收款金额
        if (from.equals("in")) {
            params.addQueryStringParameter("changeflag", "1");//收款
        } else params.addQueryStringParameter("changeflag", "2");//付款

        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fills the previous-balance panel. A server state of "false" returns silently and leaves the
     * panel as it was.
     */
    private void backHttpData(String backData) {
        try {
            JSONObject jsonObject = new JSONObject(backData);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }

            JSONObject json = jsonObject.getJSONObject("data");

            // No earlier flow on record hides the panel.
            if (json.isNull("Previousflowdate")) layout1.setVisibility(View.GONE);
            else layout1.setVisibility(View.VISIBLE);

            date1.setText(json.getString("Previousflowdate"));//上期流水日期
            yue.setText(json.getString("Previousbalance"));//上期余额

            if (json.getString("changeflag").equals("1")) {//本期收入
                changeflag.setText("本期收入");
            } else {
                changeflag.setText("本期支出");
            }
            zhichu.setText(json.getString("changemoney_bq"));

            // The expected balance row shows only when a non-negative value comes back. yueyingwei
            // keeps the value that the save check compares with the typed balance.
            if (Utils.isEmpty(json.getString("yue"))) {
                layout2.setVisibility(View.GONE);
            } else {
                if (Double.valueOf(json.getString("yue")) < 0) {
                    layout2.setVisibility(View.GONE);
                } else layout2.setVisibility(View.VISIBLE);
            }
            yueyingwei.setText(json.getString("yue"));

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取银行卡最近流水
     */
    private void getListForTimeSelect() {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Splits the returned flow id on hyphens: the first three parts refill the date picker and the
     * fourth is kept as liushuinum.
     */
    private void getLiuShui(String backdata) {
        try {
            JSONObject jsonObject = new JSONObject(backdata);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            String[] s = jsonObject.getString("data").split("-");
            times = s[0] + "-" + s[1] + "-" + s[2];

            timeSelect.getTime();
            timeSelect.setTimes(times);
            liushuinum = s[3];

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getDayForLast(String time) {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));

        params = new RequestParams();
        params.addQueryStringParameter("date", time);
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_SK_Client.this));
        params.addQueryStringParameter("cardid", cardid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //根据日期查编号
    private void backHttpLast(String backData) {
        try {
            JSONObject jsonObject = new JSONObject(backData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            String s = jsonObject.getString("data");
            numSelect.getTime();
            if (s.trim().equals(s.replace(" ", "-"))) {
                numSelect.setNum(Utils.isEmpty(s) ? "0001" : s);
            } else numSelect.setNum("0001");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Loads the account last used with this counterparty; type is the counterparty kind code and
     * id its identifier. A fresh HTTP helper is created for the request.
     */
    private void getLastBankCard(String type, String id) {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Cashier_SK_Client.this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", id);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Applies the last-used account: its balance, card fields, account label and last flow date.
     * Setting bankNum fires its watcher, which decides whether layout1 shows.
     */
    private void backLastBank(String backData) {
        try {
            JSONObject jsonObject = new JSONObject(backData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            JSONObject json = jsonObject.getJSONObject("data");

            money_leave.setText(Utils.displayWithComma(json.getString("leavemoney")) + "元");
            leavemoney = Double.parseDouble(Utils.get2PointNum(json.getString("leavemoney").toString()));
            cardid = json.getString("cardid");
            cardnum = json.getString("cardnum");
            cardname = json.getString("accountname");
            bankname = json.getString("bankname");
            bankid = json.getString("bankid");

            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum
                        .length() - 4, cardnum.length()) + "卡" + ")");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡" + ")");
            }

            bankNum.setText(json.getString("date_last"));//上期流水日期

            if (bankid.equals("21") || bankid.equals("22")) {
                changeyue();
            }

            liushuiLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            // Like operateData, the after-receipt balance is computed only once an amount is
            // present.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) return;

            if (from.equals("in")) {
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText()
                        .toString()))) + "元");
            } else {
                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText()
                        .toString()))) + "元");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Hides the flow-date, balance and divider rows, which bankid values 21 and 22 trigger.
     */
    private void changeyue() {
        liushuiLayout.setVisibility(View.GONE);
        yueLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }

    /**
     * Second step of the carry-over path: it revokes the dunning record and moves money_zr into
     * the next period id given by ishavaNext. iszhuanru "1" marks the request as a carry-over.
     */
    private void saveDataHttp(String money) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("id", cuikuanId);
        params.addQueryStringParameter("huikuancuishouid2", ishavaNext);
        params.addQueryStringParameter("reason", remarks.getText().toString());
        params.addQueryStringParameter("money_zr", money);
        params.addQueryStringParameter("iszhuanru", "1");
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Chexiao&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the caller gets code 2 with pos. On failure the message shows and the screen
     * stays open, with the receipt already saved.
     */
    private void zhuanruBackInfo(String backdata) {
        try {
            JSONObject jsonObject = new JSONObject(backdata);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, jsonObject.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(2, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    /**
     * Second step of the revoke path: it revokes the dunning record with the given reason. No
     * loading dialog is shown for this request.
     */
    private void chexiaoOrder(String proposer) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("id", cuikuanId);
        params.addQueryStringParameter("reason", proposer);//撤销理由
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Chexiao&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same handling as zhuanruBackInfo: success returns code 2 with pos, and failure leaves the
     * screen open after the receipt was already saved.
     */
    private void chexiaoBackInfo(String backdata) {
        try {
            JSONObject jsonObject = new JSONObject(backdata);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, jsonObject.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(2, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

}
