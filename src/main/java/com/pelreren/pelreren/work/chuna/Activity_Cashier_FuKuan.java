/*
 * Lets a cashier record one receipt or one payment against the company's cash account or a bank
 * card, and posts it to the server. The intent's from extra picks the receive ("in") or pay
 * layout, and a non-empty pos extra fixes the type, payee and amount and looks up the card last
 * used for that case. Fields such as paytype, cardid, list, listboaxiao and leavemoney are shared
 * state: click handlers and the picker screens started with startActivityForResult fill them, and
 * the save methods copy them into request parameters. Every server reply arrives as a Message in
 * handlerMessage, which picks the parser by message code; the parsers then update the balance rows
 * or close the screen after a successful save.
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//出纳管理---收付款
public class Activity_Cashier_FuKuan extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    private LinearLayout beizhuLayout;
    private LinearLayout daishouLayout;
    private LinearLayout baoxiaoLayout;
    private LinearLayout jiekuanLayout;
    private Adapter_DaiShou adapter;
    private Adapter_BaoXiao adapter_baoXiao;
    private ListViewForScrollView listViewbaoxiao;
    private ImageView back, deleteNum, banknumimg, baoxiaoimg, img2;
    private TextView titleName, save, leixing_title;
    private TextView deal_account, money_leave, money_leave_after, liushui, money_deal_text, paytype_text, deal_account_text, deal_people_text,
            money_leave_text, money_leave_after_text, bankNum, daiShouHeJi, daiShouSXF, daiShouWuLin, baoxiaonametitle, client, baoxiaoName, shouKuanLeiXing, yuangongtxt_title, yuangongtxt;
    /**
     * Launch extras, read once in getIntentData. from is "in" for the receive page and anything
     * else for the pay page. userid is the id sent under a type-specific key by the fixed-type
     * saves and by getLastBankCard. shouhuoren is the payee. yunfei is a preset amount. A
     * non-empty pos switches on the fixed-record layouts, and type selects among them.
     */
    private String from, userid, name, type, shouhuoren, yunfei, pos;
    private String id = null;
    private RequestParams params;
    private ListView listViewDaiShou;
    private NumSelect numSelect;
    private EditText deal_people;
    private EditText editShouFuKuanMoney, editYuE;
    private EditText remarks;
    private TimeSelectForTime timeSelect;
    private RadioGroup radiogroup;
    private RadioButton cash, transfer;
    private View line1;
    private LinearLayout deal_account_layout, liushuiLayout, yueLayout, addbaoxiaoLayout, shouKuanLeiXingLayout, shouKuanRenLayout, clientLayout;
    private Dialog_List dialog_List;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private String typeYunFeiArray[] = {"代收货款", "客户收款", "其他收款"};
    private String typeYunFei2Array[] = {"客户收款", "其他收款"};
    private String typeYunFei3Array[] = {"供应商付款", "报销付款", "销售提成付款", "工资付款", "其他付款"};
    /**
     * Payment method, sent as receipttype: 转账 for a bank transfer (the default) or 现金 for cash.
     * The card checks in onClick and the transfer-only parameters in the save methods all test
     * this literal.
     */
    private String paytype = "转账";
    /**
     * Id of the selected card. It is empty when no card is chosen, and it is cleared when cash is
     * selected. Saves, the balance lookup and the flow lookup send it as the card id.
     */
    private String cardid = "";
    private String cardnum = "";
    private String src = "";
    private String money = "";
    /**
     * Bank id of the selected card. It stays empty unless it is set by the account picker result
     * or by backLastBank. The values 21 and 22 hide the balance entry and divider, and they skip
     * the card detail page after a pay save.
     */
    private String bankid = "";
    /**
     * Detail string from the client picker's multi-client result. It is sent as customdetail
     * together with the joined names in ss.
     */
    private String clientstr = "";
    private String clientid;
    private String clientname;
    /**
     * Detail string of the chosen 报销 orders, sent as detail by the 报销付款 save. The two fields below
     * hold the chosen person's id and name.
     */
    private String baoxiaopinjie;
    private String baoxiaoywyid;
    private String baoxiaoywyname;

    /**
     * Logistics orders for 代收货款. Adapter_DaiShou shows them, getCountMoney sums them, and kdid
     * lists their ids.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Rows shown by Adapter_BaoXiao. listboaxiaoback only holds the latest picker result before it
     * is appended here.
     */
    private ArrayList<Entity_Work> listboaxiao = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listboaxiaoback = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Cashier> clients = new ArrayList<Entity_Cashier>();
    private TextView yue, date1, changeflag, zhichu, yueyingwei;
    private LinearLayout layout1, layout2;
    private LinearLayout daishouAddLayout;
    /**
     * Balance before this entry, as last reported by operateData or backLastBank. The amount
     * watcher adds the amount to it, or subtracts the amount from it, for the preview.
     */
    private double leavemoney;
    private String cardname = "";
    private String bankname = "";
    private String ss = "";
    /**
     * Carries HTTP replies back to handlerMessage. It is created first in initDate, because every
     * request hands it to its XutilsHttpUtil.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Gate checked by handlerMessage. It is cleared in onDestroy.
     */
    private boolean ispay = true;

    /**
     * Builds the page from activity_pay_inout into the view field inherited from BaseActivity. The
     * later view.findViewById calls for addbaoxiaoLayout, layout1 and layout2 look inside this
     * inflated tree.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pay_inout, null);
    }

    /**
     * Binds each widget field once. The listeners, setters and reply parsers below dereference
     * these fields, so the lookups must have run before any of them.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);

        banknumimg = (ImageView) findViewById(R.id.banknumimg);
        baoxiaoimg = (ImageView) findViewById(R.id.baoxiaoimg);
        img2 = (ImageView) findViewById(R.id.img2);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        paytype_text = (TextView) findViewById(R.id.paytype_text);
        baoxiaonametitle = (TextView) findViewById(R.id.baoxiaonametitle);
        deal_account_text = (TextView) findViewById(R.id.deal_account_text);
        deal_people_text = (TextView) findViewById(R.id.deal_people_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        remarks = (EditText) findViewById(R.id.remarks);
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
        liushui = (TextView) findViewById(R.id.liushui);
        liushuiLayout = (LinearLayout) findViewById(R.id.liushuiLayout);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        deleteNum = (ImageView) findViewById(R.id.delete);
        shouKuanLeiXingLayout = (LinearLayout) findViewById(R.id.shouKuanLeiXingLayout);
        shouKuanRenLayout = (LinearLayout) findViewById(R.id.shouKuanRenLayout);
        shouKuanLeiXing = (TextView) findViewById(R.id.shouKuanLeiXing);
        client = (TextView) findViewById(R.id.client);


        leixing_title = (TextView) findViewById(R.id.leixing_title);
        yuangongtxt = (TextView) findViewById(R.id.yuangongtxt);
        clientLayout = (LinearLayout) findViewById(R.id.clientLayout);

        yueLayout = (LinearLayout) findViewById(R.id.yueLayout);
        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);
        jiekuanLayout = (LinearLayout) findViewById(R.id.jiekuanLayout);
        baoxiaoLayout = (LinearLayout) findViewById(R.id.baoxiaoLayout);
        beizhuLayout = (LinearLayout) findViewById(R.id.beizhuLayout);
        daishouAddLayout = (LinearLayout) findViewById(R.id.addLayout);
        listViewDaiShou = (ListView) findViewById(R.id.listView);

        // The 报销 rows use ListViewForScrollView, while the 代收 rows use a plain ListView. Both are
        // filled with the inner adapters further down.
        listViewbaoxiao = ((ListViewForScrollView) this.findViewById(R.id.listViewbaoxiao));
        daiShouHeJi = (TextView) findViewById(R.id.heJi);
        daiShouSXF = (TextView) findViewById(R.id.money_deal);
        daiShouWuLin = (TextView) findViewById(R.id.wuLiuName);
        yuangongtxt_title = (TextView) findViewById(R.id.yuangongtxt_title);
        baoxiaoName = (TextView) findViewById(R.id.baoxiaoName);
        // These three rows come from the inflated view rather than from the activity. layout1 and
        // layout2 are the rows whose visibility backHttpData, the bankNum watcher and the amount
        // watcher switch.
        addbaoxiaoLayout = (LinearLayout) view.findViewById(R.id.addbaoxiaoLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        changeflag = (TextView) findViewById(R.id.changeflag);
        zhichu = (TextView) findViewById(R.id.zhichu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);
    }

    /**
     * Wires the click targets to onClick and the radio group to onCheckedChanged. It then builds
     * the date picker, the number picker and the type list dialog, whose callbacks write into
     * bankNum and shouKuanLeiXing. The two text watchers keep the balance preview and the
     * previous-flow lookup in step with what the user types.
     */
    @Override
    protected void setListener() {

        daiShouWuLin.setOnClickListener(this);
        baoxiaoName.setOnClickListener(this);
        addbaoxiaoLayout.setOnClickListener(this);
        daishouAddLayout.setOnClickListener(this);
        shouKuanLeiXing.setOnClickListener(this);
        client.setOnClickListener(this);
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        deal_account.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        // A second listener on the cash button re-queries the balance. It sets paytype to 现金
        // itself, so getBankCardMoney sends cardid 0 instead of a card id. operateData then
        // refreshes money_leave and the after-balance.
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = "现金";
                getBankCardMoney();
            }
        });
        // editYuE accepts only digits and dots, and Utils.setPoint is given 2 for it. Its trimmed
        // text is sent as the balance parameter when saving.
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);
        // The date picker callback compares the first ten characters of the chosen time with today
        // through Utils.dateLongYMD. A negative day count is refused with the toast that the flow
        // date may not be later than today. Otherwise spaces are turned into dashes and the result
        // becomes the flow number in bankNum.
        timeSelect = new TimeSelectForTime(Activity_Cashier_FuKuan.this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String times) {
                int daynum = Integer.parseInt(Utils.dateLongYMD(times.substring(0, 10), Utils.getCurrentTime_YMD()));
                if (daynum < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_FuKuan.this, "流水日期不能大于今日");
                } else {
                    bankNum.setText(times.replace(" ", "-"));
                }
            }
        });
        // The number picker appends its value to bankNum as a further dash-separated piece, so
        // Y-M-D becomes Y-M-D-N. It then asks the server for the previous flow entry through
        // getDataHTTP.
        numSelect = new NumSelect(Activity_Cashier_FuKuan.this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {

            @Override
            public void timeOut(String nums) {
                bankNum.append("-" + nums);
                //后台获取上期数据
                getDataHTTP();
            }
        });
        // Shows layout1 only while bankNum splits on dashes into exactly four pieces. Y-M-D-N
        // shows it. A bare Y-M-D or an empty field (which splits into one empty piece) hides it.
        bankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = bankNum.getText().toString().trim();
                String temp[] = str.split("-");
                if (temp.length == 4) {
                    layout1.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                }

            }
        });
        // The type list dialog writes the chosen label into shouKuanLeiXing and switches which
        // input section is visible. savePay and saveReceive later branch on that same label text,
        // so a new label here needs a matching branch there.
        dialog_List = new Dialog_List(Activity_Cashier_FuKuan.this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String result) {
                shouKuanLeiXing.setText(result);
                // 客户收款 shows the client picker. 其他收款 and 其他付款 show the free-text payee row. 代收货款
                // shows the logistics order list. Each branch hides the other sections.
                if (result.equals("客户收款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.VISIBLE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                } else if (result.equals("其他收款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.VISIBLE);
                    daishouLayout.setVisibility(View.GONE);
                } else if (result.equals("代收货款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.VISIBLE);
                } else if (result.equals("其他付款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.VISIBLE);
                    daishouLayout.setVisibility(View.GONE);
                } else if (result.equals("报销付款")) {
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.VISIBLE);
                    if (paytype.equals("现金")) {
                        addbaoxiaoLayout.setVisibility(View.GONE);
                    }
                    listboaxiao.clear();
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_FuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                } else if (result.equals("供应商付款")) {
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.VISIBLE);
                    if (paytype.equals("现金")) {
                        addbaoxiaoLayout.setVisibility(View.GONE);
                    }
                    listboaxiao.clear();
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_FuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                }

            }
        });
        // Recomputes the after-balance preview whenever the amount changes. It adds the amount to
        // leavemoney on the receive page and subtracts it on the pay page.
        editShouFuKuanMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Until a balance has been loaded into money_leave there is nothing to preview, so
                // edits are ignored. This is the state right after switching to transfer and
                // before a card is chosen.
                if (Utils.isEmpty(money_leave.getText().toString())) {
                    return;
                }
                // Clearing the amount clears the preview rather than showing the bare balance.
                if (s.toString().length() == 0) {
                    money_leave_after.setText("");
                } else {
                    // Partial input such as a lone dot makes Double.parseDouble throw. The
                    // exception is swallowed, so the preview keeps its last value until the text
                    // parses again.
                    try {
                        // Example: leavemoney 1000 and amount 250.5 give 1250.5 when receiving and
                        // 749.5 when paying. Utils.displayWithComma then formats the result and 元
                        // is appended.
                        if (from.equals("in")) {
                            money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                            // For 代收货款 on the receive page, daiShouSXF shows the order total minus
                            // the amount, rounded to two places. For example, a total of 350 and
                            // an amount of 340 give 10.
                            if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                                if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim()) && !Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                                    daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())), 2)));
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
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // After each edit, the previous-flow lookup runs again with the new amount, but only
            // when bankNum holds four pieces and both the amount and the account label are
            // non-empty. Otherwise the summary row layout1 is hidden.
            @Override
            public void afterTextChanged(Editable s) {
                String str = bankNum.getText().toString().trim();
                String temp[] = str.split("-");
                if (temp.length != 4 || Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim()) || Utils.isEmpty(deal_account.getText().toString().trim())) {
                    layout1.setVisibility(View.GONE);
                } else {
                    //后台获取上期数据
                    getDataHTTP();
                }
            }
        });
    }

    /**
     * Switching the payment method resets the flow number and swaps the labels between the cash
     * account and a bank card. Cash clears cardid, so later saves send no card, and changeyue
     * hides the flow-number row, the balance entry and the divider. The save checks only demand a
     * flow date for transfers.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == cash.getId()) {
            deal_account_layout.setVisibility(View.GONE);
            paytype = "现金";
            cardid = "";
            money_leave_text.setText("现金账户余额");
            bankNum.setText("");
            if (from.equals("in")) {
                money_leave_after_text.setText("收款后现金余额");
                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
            } else {
                money_leave_after_text.setText("付款后现金余额");
                // On the pay page, a payee passed in as shouhuoren is put back into the payee
                // field.
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
            }
            changeyue();
        } else if (checkedId == transfer.getId()) {
            deal_account_layout.setVisibility(View.VISIBLE);
            paytype = "转账";
            money_leave.setText("");
            money_leave_after.setText("");
            bankNum.setText("");
            if (from.equals("in")) {
                // On the receive page the prompt text is written and then cleared together with
                // the payer. The field is left empty, so its hint shows and the amount watcher's
                // account check fails until a card is chosen. On the pay page the prompt stays as
                // real text.
                deal_account.setText("请选择收款账户");
                money_leave_text.setText("收款前银行账户余额");
                money_leave_after_text.setText("收款后银行账户余额");
                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                shouKuanRenLayout.setVisibility(View.GONE);

                deal_account.setText("");
                deal_people.setText("");
            } else {
                deal_account.setText("请选择付款账户");
                money_leave_text.setText("付款前银行账户余额");
                money_leave_after_text.setText("付款后银行账户余额");
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                } else {
                    deal_people.setText("");
                }
            }
            // For transfers the flow-number row and the divider come back, while the manual
            // balance row stays hidden.
            liushuiLayout.setVisibility(View.VISIBLE);

            yueLayout.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * handlerHolder must exist before getIntentData, because the balance and last-card lookups it
     * may start pass the holder to their own XutilsHttpUtil. The xhu created afterwards replaces
     * whichever instance those lookups left in the field.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getIntentData();
        Utils.setPricePoint(editShouFuKuanMoney);
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    /**
     * Reads the launch extras and lays out the page. from chooses the receive or pay labels, and
     * cardid preselects and locks a bank card. A non-empty pos fixes the case: cash-only on the
     * receive page, or one of the pay types 3 to 8, each of which also asks the server for the
     * card last used for that case.
     */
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
        // id is sent only by the generic Save_BankCardPay branch of savePay, and only when it is
        // non-empty.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        titleName.setText(name);
        // The receive page starts with the receipt-type picker visible and the free-text payer row
        // hidden. The payer row appears once 其他收款 is chosen.
        if (from.equals("in")) {//收款页面
            money_deal_text.setText("收款金额");
            paytype_text.setText("收款方式");
            deal_account_text.setText("收款账户");
            deal_people_text.setText("交款人");
            money_leave_text.setText("收款前银行账户余额");
            money_leave_after_text.setText("收款后银行账户余额");

            editShouFuKuanMoney.setHint("请填写收款金额");
            deal_people.setHint("请填写交款人");
            deal_account.setHint("请选择收款账户");

            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanRenLayout.setVisibility(View.GONE);

        } else {//付款页面
            money_deal_text.setText("付款金额");
            paytype_text.setText("付款方式");
            deal_account_text.setText("付款账户");
            deal_people_text.setText("收款人");
            money_leave_text.setText("付款前银行账户余额");
            money_leave_after_text.setText("付款后银行账户余额");

            deal_account.setHint("请选择付款账户");

            // When both the payee and the preset amount come in, they are written once and made
            // read-only by removing their key listeners and focus.
            if (shouhuoren != null && yunfei != null) {
                deal_people.setText(shouhuoren);
                editShouFuKuanMoney.setText(yunfei);

                editShouFuKuanMoney.setKeyListener(null);
                deal_people.setKeyListener(null);

                deal_people.setFocusable(false);
                editShouFuKuanMoney.setFocusable(false);
            }
            //付款页面加上付款类型一栏
            shouKuanRenLayout.setVisibility(View.GONE);
            // The pay page also gets the type picker, relabelled 付款类型. Together with the payee row
            // made visible below, the page opens with the type picker and the free-text payee row
            // shown and the client picker hidden.
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanLeiXing.setHint("请选择付款类型");
            leixing_title.setText("付款类型");

            //默认客户收款布局隐藏
            clientLayout.setVisibility(View.GONE);
            shouKuanRenLayout.setVisibility(View.VISIBLE);
        }

        // A preset card overrides the account picker. Its label joins the account name, the bank
        // name and the last four digits of the card number: cardname A, bankname B and cardnum
        // 12345678 give A(B5678卡). The cash option is hidden, the account row is greyed and
        // disabled, and the balance is fetched. cardnum must be present whenever cardid is,
        // because its length is read directly.
        cardid = getIntent().getStringExtra("cardid");
        cardnum = getIntent().getStringExtra("cardnum");
        cardname = getIntent().getStringExtra("cardname");
        bankname = getIntent().getStringExtra("bankname");

        if (!Utils.isEmpty(cardid)) {
            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }
            cash.setVisibility(View.GONE);
            banknumimg.setVisibility(View.GONE);

            //通过卡号查询获取余额
            getBankCardMoney();
            deal_account.setClickable(false);
            deal_account.setEnabled(false);
            deal_account.setTextColor(getResources().getColor(R.color.grey_text));
            deal_account_text.setTextColor(getResources().getColor(R.color.grey_text));
            paytype_text.setTextColor(getResources().getColor(R.color.grey_text));

            transfer.setTextColor(getResources().getColor(R.color.grey_text));
        }
        // A non-empty pos fixes the case. On the receive page it forces cash and hides the
        // transfer option. On the pay page the type extra picks one of the fixed layouts below.
        if (!Utils.isEmpty(pos)) {
            if (from.equals("in")) {//收款页面
                cash.setChecked(true);
                deal_account_layout.setVisibility(View.GONE);
                paytype = "现金";
                transfer.setVisibility(View.GONE);
                cash.setTextColor(getResources().getColor(R.color.grey_text));
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                money_leave_text.setText("现金账户余额");
                bankNum.setText("");
                shouKuanLeiXing.setText("");
                money_leave_after_text.setText("收款后现金余额");

                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
            } else if (!Utils.isEmpty(type) && type.equals("3")) {//销售提成付款
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("销售提成付款");
                shouKuanLeiXing.setClickable(false);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setText(shouhuoren);
                baoxiaoName.setClickable(false);
                baoxiaonametitle.setText("收款人:");
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setText(money);
                baoxiaoName.setFocusable(false);
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                getLastBankCard("1", userid);

            } else if (!Utils.isEmpty(type) && type.equals("4")) {//采购应付款
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("采购应付款");
                shouKuanLeiXing.setClickable(false);
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setText(shouhuoren);
                baoxiaoName.setClickable(false);
                baoxiaonametitle.setText("收款人:");
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setText(money);
                baoxiaoName.setFocusable(false);
                yueLayout.setVisibility(View.GONE);

                liushui.setText("流水日期");
                bankNum.setText(Utils.getCurrentTime_YMD());
                getLastBankCard("4", userid);

            } else if (!Utils.isEmpty(type) && type.equals("5")) {//现付运费
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("现付运费应付款");
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setClickable(false);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setText(shouhuoren);
                baoxiaoName.setClickable(false);
                baoxiaonametitle.setText("收款人:");
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setText(money);
                baoxiaoName.setFocusable(false);
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                getLastBankCard("2", userid);

            } else if (!Utils.isEmpty(type) && type.equals("6")) {//月结运费
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("月结运费应付款");
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setClickable(false);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setText(shouhuoren);
                baoxiaoName.setClickable(false);
                baoxiaonametitle.setText("收款人:");
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setText(money);
                baoxiaoName.setFocusable(false);
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                bankNum.setText(Utils.getCurrentTime_YMD());
                getLastBankCard("3", userid);

            } else if (!Utils.isEmpty(type) && type.equals("7")) {//员工借款
                baoxiaoLayout.setVisibility(View.GONE);
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                jiekuanLayout.setVisibility(View.VISIBLE);
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("员工借款");
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setClickable(false);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt_title.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt_title.setText("借款人");
                yuangongtxt.setText(shouhuoren);
                yuangongtxt.setClickable(false);
                editShouFuKuanMoney.setText(money);
                yuangongtxt.setFocusable(false);
                getLastBankCard("11", userid);
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
            } else if (!Utils.isEmpty(type) && type.equals("8")) {//报销付款
                baoxiaoLayout.setVisibility(View.GONE);
                clientLayout.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                jiekuanLayout.setVisibility(View.VISIBLE);
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setText("报销付款");
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setClickable(false);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt_title.setTextColor(getResources().getColor(R.color.grey_text));
                yuangongtxt.setText(shouhuoren);
                baoxiaoywyname = shouhuoren;
                yuangongtxt_title.setText("报销人");
                yuangongtxt.setClickable(false);
                editShouFuKuanMoney.setText(money);
                yuangongtxt.setFocusable(false);
                getLastBankCard("0", userid);
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
            }
        }


    }

    /**
     * Routes every click registered in setListener. Most targets first require an amount, because
     * the checks they run or the screens they open use it.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == bankNum) {
            if (from.equals("in")) {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Cashier_FuKuan.this, "请填写收款金额");
                    return;
                }
            } else {
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Cashier_FuKuan.this, "请填写付款金额");
                    return;
                }
            }
            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择付款账户").dialog();
                }
                return;
            }
            // 收款类型为“代收货款”  验证物流应收款订单是否存在
            if (shouKuanLeiXingLayout.getVisibility() == View.VISIBLE && shouKuanLeiXing.getText().toString().equals("代收货款") && list.size() == 0) {
                new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请添加物流应收款订单").dialog();
                return;
            }
            // 转账时收款类型为“代收货款”  不得大于合计金额
            if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                if (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf(
                        Utils.isEmpty(daiShouHeJi.getText().toString()) ? "0" : daiShouHeJi.getText().toString())) {
                    DialogFactory.showDialog(Activity_Cashier_FuKuan.this, "收款金额不得大于合计金额，请重新收入");
                    return;
                }
            }
            timeSelect.getTime();
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                timeSelect.setTimes(bankNum.getText().toString());
            }
        } else if (v == deleteNum) {
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == deal_account) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写付款金额").dialog();
                }
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinYinHangZhang.class);
            if (from.equals("in")) {
                intent.putExtra("from", "select");
            } else {
                intent.putExtra("from", "payment");
            }
            startActivityForResult(intent, 0);
        } else if (v == shouKuanLeiXing) {
            listSelect.clear();
            if (from.equals("in")) {
                for (int i = 0; i < typeYunFei2Array.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(typeYunFei2Array[i]);
                    listSelect.add(sign);
                }
            } else {
                for (int i = 0; i < typeYunFei3Array.length; i++) {
                    Entity_Sign sign = new Entity_Sign();
                    sign.setName(typeYunFei3Array[i]);
                    listSelect.add(sign);
                }
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == client) {//客户收款
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写付款金额").dialog();
                }
                return;
            }

            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_YingShou_Saleman.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("shoumoney", editShouFuKuanMoney.getText().toString().trim());
            startActivityForResult(intent, 3);
        } else if (v == daiShouWuLin) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写付款金额").dialog();
                }
                return;
            }
            if (Utils.isEmpty(cardid) && paytype.equals("转账")) {
                DialogFactory.showDialog(this, "请选择收款账户");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            //将收款账户的key值传给物流账户列表
            intent.putExtra("cardid", cardid);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == baoxiaoName) {//选择报销人及单据
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                DialogFactory.showDialog(this, "请填写付款金额");
                return;
            }
            listboaxiao.clear();
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Client_Baoxiao.class);
            intent.putExtra("fmoney", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 5);
        } else if (v == daishouAddLayout) {
            if (Utils.isEmpty(daiShouWuLin.getText().toString().trim())) {
                new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择物流公司").dialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_PLSK.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("logistics", daiShouWuLin.getText().toString());
            intent.putExtra("havelist", list);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 2);
        } else if (v == addbaoxiaoLayout) {
            if (Utils.isEmpty(baoxiaoName.getText().toString().trim())) {
                new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择报销人").dialog();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_OrderByYwy.class);
            intent.putExtra("uid", baoxiaoywyid);
            if (listboaxiao.size() != 0) {
                double total = 0;
                for (int i = 0; i < listboaxiao.size(); i++) {
                    total = total + Double.parseDouble(listboaxiao.get(i).getPayprice());
                }
                intent.putExtra("fmoney", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.parseDouble(Utils.nullToFloat(editShouFuKuanMoney.getText().toString())) - total)));
                intent.putExtra("data", listboaxiao);
            }
            startActivityForResult(intent, 6);
        } else if (v == save) {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请填写付款金额").dialog();
                }
                return;
            }
            //收款金额/付款金额不得为0直接不可保存
            if (Double.valueOf(editShouFuKuanMoney.getText().toString()) == 0) {
                if (from.equals("in")) {
                    DialogFactory.showDialog(this, "请填写不为0的收款金额");
                } else {
                    DialogFactory.showDialog(this, "请填写不为0的付款金额");
                }
                return;
            }
            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_FuKuan.this, "请选择付款账户").dialog();
                }
                return;
            }
            if (paytype.equals("转账") && Utils.isEmpty(bankNum.getText().toString().trim())) {
                DialogFactory.showDialog(Activity_Cashier_FuKuan.this, "请填写流水日期");
                return;
            }
            Dialog_Center dialog_Center = new Dialog_Center(Activity_Cashier_FuKuan.this, "确定保存吗？");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                // The request is chosen by page. The save button is disabled until handlerMessage
                // re-enables it on the next reply, which stops a second submit while the request
                // is in flight.
                @Override
                public void ok() {
                    if (from.equals("in")) {
                        saveReceive();
                    } else {
                        savePay();
                    }
                    save.setClickable(false);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }


    /**
     * Builds the pay request from the label in shouKuanLeiXing. Each of the six named labels goes
     * to its own server action and sends the userid extra under its own key; any other label falls
     * through to the generic Save_BankCardPay action. Card number, flow date and balance are added
     * only for transfers in most branches, but the 员工借款 branch always adds them and the generic
     * branch adds the flow fields whenever a flow number exists.
     */
    private void savePay() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_FuKuan.this, this.getString(R.string.isSaveing));

        params = new RequestParams();

        // 报销付款 sends the chosen person's name as direction and the detail string from the 报销
        // picker. changeflag 2 marks the entry as outgoing, matching the flag used by getDataHTTP.
        if (shouKuanLeiXing.getText().toString().equals("报销付款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("direction", baoxiaoywyname);
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("changeflag", 2 + "");
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("detail", baoxiaopinjie);
            params.addQueryStringParameter("bxrid", userid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Baoxiao&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("销售提成付款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("ywyid", userid);
            params.addQueryStringParameter("direction", shouhuoren);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Ticheng&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

        } else if (shouKuanLeiXing.getText().toString().equals("采购应付款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("gysid", userid);
            params.addQueryStringParameter("direction", shouhuoren);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_GysYingfu&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("现付运费应付款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("baoxiaouserid", userid);
            params.addQueryStringParameter("direction", shouhuoren);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Xianfu&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

        } else if (shouKuanLeiXing.getText().toString().equals("月结运费应付款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("logisticsid", userid);
            params.addQueryStringParameter("direction", shouhuoren);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_YuejieYingfu&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

        } else if (shouKuanLeiXing.getText().toString().equals("员工借款")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("yuangongid", userid);
            params.addQueryStringParameter("direction", shouhuoren);
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            params.addQueryStringParameter("changeflag", 2 + "");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jiekuan&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

        } else {
            // The generic branch takes 供应商付款, 其他付款 and any label not named above. The payee comes
            // from the free-text deal_people field, and receipttype2 is fixed to 付款.
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("receipttype2", "付款");
            params.addQueryStringParameter("direction", deal_people.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());
            if (!Utils.isEmpty(id)) {
                params.addQueryStringParameter("id", id);
            }

            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("changeflag", 2 + "");
                params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardPay&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Handles the pay-save reply. A state of false shows the server message and leaves the screen
     * open for another try. On success, 采购应付款 and 月结运费应付款 close at once. Other labels open the
     * cash flow list for cash, or the card detail page for cards other than bank id 21 and 22, and
     * then close. A reply that is not valid JSON is only printed.
     */
    private void operateSavePayData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Cashier_FuKuan.this, jsonObject.getString("msg"));
            } else {
                if (!Utils.isEmpty(pos)) {
                    Intent intent = new Intent();
                    setResult(3, intent);
                }
                if (shouKuanLeiXing.getText().toString().equals("采购应付款") || shouKuanLeiXing.getText().toString().equals("月结运费应付款")) {
                    Intent intent = new Intent();
                    setResult(0, intent);
                    finish();
                } else {
                    if (paytype.equals("现金")) {
                        if (Utils.isEmpty(pos)) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinFlow.class);
                            startActivity(intent);
                            Intent intent1 = new Intent();
                            setResult(0, intent1);
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinFlow.class);
                            startActivity(intent);
                            Intent intent1 = new Intent();
                            setResult(0, intent1);
                        }
                    } else {
                        // Cards with bank id 21 or 22 get no detail page; the result is set and
                        // the screen closes.
                        if (bankid.equals("21") || bankid.equals("22")) {
                            Intent intent1 = new Intent();
                            setResult(0, intent1);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
                            intent.putExtra("cardid", cardid);
                            intent.putExtra("cardname", cardname);
                            intent.putExtra("cardnum", cardnum);
                            intent.putExtra("bankname", bankname);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                        Intent intent1 = new Intent();
                        setResult(0, intent1);
                    }

                    save.setClickable(true);
                    finish();
                }
            }
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }


    /**
     * Builds the receive request for Save_BankCardReceive. When the free-text payer is empty, the
     * logistics company name is sent as the payer instead. 客户收款 is sent as 客户应收款, and every other
     * type under its own label.
     */
    private void saveReceive() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_FuKuan.this, this.getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("bankcardnum", cardnum);
        params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("direction", Utils.isEmpty(deal_people.getText().toString()) ? daiShouWuLin.getText().toString() : deal_people.getText().toString());
        params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());
        params.addQueryStringParameter("receipttype2", "收款");
        // Only transfers add the single client id and name and kdid, the comma-joined ids of the
        // chosen logistics orders. The joined client names ss and the detail string clientstr are
        // sent for both methods.
        if (paytype.equals("转账")) {
            if (shouKuanLeiXing.getText().toString().equals("客户收款")) {
                params.addQueryStringParameter("receipttype2", "客户应收款");
            } else {
                params.addQueryStringParameter("receipttype2", shouKuanLeiXing.getText().toString());
            }
            params.addQueryStringParameter("customnames", ss);
            params.addQueryStringParameter("customdetail", clientstr);
            params.addQueryStringParameter("customid", clientid);
            params.addQueryStringParameter("customname", clientname);
            params.addQueryStringParameter("orderid", kdid);
        } else {

            if (shouKuanLeiXing.getText().toString().equals("客户收款")) {
                params.addQueryStringParameter("receipttype2", "客户应收款");
            } else {
                params.addQueryStringParameter("receipttype2", shouKuanLeiXing.getText().toString());
            }
            params.addQueryStringParameter("customnames", ss);
            params.addQueryStringParameter("customdetail", clientstr);
        }
        // With a flow number, the entry is flagged 1 for incoming and carries the amount. An empty
        // manual balance is sent as -1 rather than left out.
        if (!Utils.isEmpty(bankNum.getText().toString())) {
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("changeflag", 1 + "");
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", -1 + "");
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);


    }

    /**
     * On success, opens the cash flow list or the detail page of the card used, then closes.
     * Unlike the pay reply, there is no bank id check here. A state of false shows the server
     * message and keeps the page open.
     */
    private void operateSaveReceiveData(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Cashier_FuKuan.this, jsonObject.getString("msg"));
            } else {
                if (paytype.equals("现金")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinFlow.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_FuKuan.this, Activity_Cashier_XianJinYinHangZhang_Info.class);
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
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Asks Find_BankCardMoney for the current balance of the selected card. When paytype is not 转账
     * it asks for the cash account by sending cardid 0. Each call stores a new XutilsHttpUtil in
     * xhu, and operateData handles the reply.
     */
    private void getBankCardMoney() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if (paytype.equals("转账")) {
            params.addQueryStringParameter("cardid", cardid);
        } else {
            params.addQueryStringParameter("cardid", 0 + "");
        }
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Shows the returned balance in money_leave and keeps it in leavemoney, rounded by
     * Utils.get2PointNum, so the amount watcher can preview later edits. If an amount is already
     * entered, the after-balance is refreshed at once. For example, a balance of 800 and an amount
     * of 300 give 1100 on the receive page and 500 on the pay page.
     */
    private void operateData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                money_leave.setText(Utils.displayWithComma(jsonObject.getString("data")) + "元");
                leavemoney = Double.parseDouble(Utils.get2PointNum(jsonObject.getString("data").toString()));
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                    return;
                }
                if (from.equals("in")) {
                    LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "----" + Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))));
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                } else {
                    LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "---" + String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString())));
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                }
            }
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Receives every HTTP reply through handlerHolder. Replies are dropped once onDestroy has
     * cleared ispay. Each reply, whatever its kind, dismisses the loading dialog and re-enables
     * save before the code picks a parser. Code 404 shows the internet_less string.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            save.setClickable(true);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    operateSaveReceiveData(msg.obj.toString());
                    break;
                case 200:
                    operateSavePayData(msg.obj.toString());
                    break;
                case 204:
                    operateData(msg.obj.toString());
                    break;
                case 205://   后台返回最近一条流水日期
                    getLiuShui(msg.obj.toString());
                    break;
                case 206://   获取流水号
                    backHttpLast(msg.obj.toString());
                    break;
                case 202://   上期银行账户余额
                    backHttpData(msg.obj.toString());
                    break;
                case 207://   查询银行卡最后一次收付款
                    backLastBank(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Lists the 报销 orders held in listboaxiao. The adapter keeps the activity's own list object,
     * so deleting a row here also changes the totals that addbaoxiaoLayout computes.
     */
    class Adapter_BaoXiao extends BaseAdapter {

        private List<Entity_Work> listbaoxiao;
        private Context context;

        public Adapter_BaoXiao(Context context, List<Entity_Work> listbaoxiao) {

            this.context = context;
            this.listbaoxiao = listbaoxiao;

        }

        @Override
        public int getCount() {
            return listbaoxiao.size();
        }

        @Override
        public Object getItem(int position) {
            return listbaoxiao.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder tag and fills text1 to text7; text8 is hidden
         * for these rows. The pending amount is allmoney minus payprice minus paymoney, so 1000,
         * 300 and 200 give 500 before formatting.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Adapter_BaoXiao.ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                viewHolder = new Adapter_BaoXiao.ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Adapter_BaoXiao.ViewHolder) convertView.getTag();
            }
            viewHolder.select.setBackgroundResource(R.drawable.img_delete_grey);
            viewHolder.text1.setText("报销人:" + listbaoxiao.get(position).getUsername());
            viewHolder.text2.setText("订单号:" + listbaoxiao.get(position).getCode());
            viewHolder.text3.setText("报销类型:" + listbaoxiao.get(position).getFtype1());
            viewHolder.text4.setText("报销金额:" + listbaoxiao.get(position).getAllmoney() + "元");
            viewHolder.text5.setText("已付金额:" + listbaoxiao.get(position).getPayprice() + "元");
            double total = Double.parseDouble(listbaoxiao.get(position).getAllmoney()) - Double.parseDouble(listbaoxiao.get(position).getPayprice()) - Double.parseDouble(listbaoxiao.get(position).getPaymoney());
            viewHolder.text6.setText("待付金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(total)) + "元");
            viewHolder.text7.setText("备注:" + listbaoxiao.get(position).getContext());

            viewHolder.text8.setVisibility(View.GONE);
            // The delete icon removes the row at its position and redraws the list.
            // notifyDataSetChanged rebinds the visible rows, so the captured positions follow the
            // shortened list.
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listbaoxiao.remove(position);
                    notifyDataSetChanged();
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
     * Lists the logistics orders in list, which is the same object the activity fills from the
     * order pickers.
     */
    class Adapter_DaiShou extends BaseAdapter {

        private List<Entity_Cashier> list;
        private Context context;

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

        /**
         * Fills all eight text views. For the ship time, only the part of getCreatedate before the
         * first space is shown, so a date-and-time value shows just its date.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Adapter_DaiShou.ViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                viewHolder = new Adapter_DaiShou.ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Adapter_DaiShou.ViewHolder) convertView.getTag();
            }
            viewHolder.select.setBackgroundResource(R.drawable.img_delete_grey);
            viewHolder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            viewHolder.text2.setText("订单号:" + list.get(position).getNum());
            viewHolder.text3.setText("收货人:" + list.get(position).getPickupuserid());
            viewHolder.text4.setText("收货件数" + list.get(position).getCheckjian() + "件");

            viewHolder.text6.setText("应收金额:" + list.get(position).getAllmoney() + "元");
            viewHolder.text5.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            viewHolder.text7.setText("扣付运费:" + list.get(position).getCarryfee() + "元");
            viewHolder.text8.setText("实收金额:" + list.get(position).getAgencyprice() + "元");
            // Deleting an order also calls getCountMoney, so the order total and the fee follow
            // the shortened list.
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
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
     * Sums agencyprice over list, skipping empty values, and writes the raw double text to
     * daiShouHeJi: 200 and 150 give 350.0, and an empty list gives 0.0. When an amount is entered,
     * daiShouSXF becomes that total minus the amount, rounded to two places.
     */
    private void getCountMoney() {
        Double d = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAgencyprice())) {
                d += Double.parseDouble(list.get(i).getAgencyprice());
            }
        }
        daiShouHeJi.setText("" + d);
        if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim()) && !Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
            daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal((Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())), 2)));
        }
    }

    /**
     * Comma-joined ids of the orders in list, rebuilt after each order pick. saveReceive sends it
     * as orderid for transfers; orders with ids 1, 2 and 3 give 1,2,3.
     */
    private String kdid = "";

    /**
     * Merges the results of the pickers started in onClick. A null data intent is ignored. Request
     * code 0 is shared by the account list and the logistics list, and the presence of a cardid
     * extra tells them apart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        if (requestCode == 0) {

            if (data.getStringExtra("cardid") == null) {
                //物流订单列表返回
                ArrayList<Entity_Cashier> listcheck = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");

                //同一个物流公司去重后追加  物流不同进行重新替换列表内容
                if (list.size() > 0) {
                    // Orders from the same company as the first listed order replace any listed
                    // order with the same id and are then appended; a different company replaces
                    // the whole list. For example, ids 1, 2, 3 plus a pick of 2 and 4 from the
                    // same company give 1, 3, 2, 4. The returned list must hold at least one
                    // order, because its first entry is read.
                    if (list.get(0).getLogisticsname().equals(listcheck.get(0).getLogisticsname())) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < listcheck.size(); j++) {
                                if (list.get(i).getId().equals(listcheck.get(j).getId())) {
                                    list.remove(i);
                                    // Stepping i back after a removal keeps the order that slid
                                    // into slot i from being skipped.
                                    i--;
                                    break;
                                }
                            }
                        }
                        list.addAll(listcheck);
                    } else {
                        list.clear();
                        list.addAll(listcheck);
                    }
                } else {
                    list.addAll(listcheck);
                }
                kdid = "";
                daiShouWuLin.setText(list.get(0).getLogisticsname());
                adapter = new Adapter_DaiShou(Activity_Cashier_FuKuan.this, list);
                listViewDaiShou.setAdapter(adapter);
                getCountMoney();
                // The last id gets no trailing comma.
                for (int j = 0; j < list.size(); j++) {
                    if ((list.size() - j) == 1) {
                        kdid += list.get(j).getId();
                    } else {
                        kdid += list.get(j).getId() + ",";
                    }
                }
                LogUtils.e(kdid);
            }else{
                // A picked card replaces the card fields and clears the flow number. For bank id
                // 21 or 22, changeyue hides the balance entry and the divider; for any other bank
                // only the balance entry is hidden. The flow-number row is then shown in both
                // cases, and the balance is reloaded for the new card.
                cardid = data.getStringExtra("cardid");
                cardnum = data.getStringExtra("cardnum");
                cardname = data.getStringExtra("cardname");
                bankname = data.getStringExtra("bankname");
                bankid = data.getStringExtra("bankid");
                //银行id为21或22时隐藏流水和余额
                if (bankid.equals("21") || bankid.equals("22")) {
                    changeyue();
                } else {
                    yueLayout.setVisibility(View.GONE);
                    line1.setVisibility(View.VISIBLE);
                }
                liushuiLayout.setVisibility(View.VISIBLE);
                if (cardnum.length() > 4) {
                    deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
                } else {
                    deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
                }
                bankNum.setText("");

                getBankCardMoney();
            }
        } else if (requestCode == 2) {
            // Orders from the add screen, which was given the current orders as havelist, are
            // appended as returned. The total and kdid are then rebuilt.
            ArrayList<Entity_Cashier> listcheck = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
            kdid = "";
            list.addAll(listcheck);
            adapter = new Adapter_DaiShou(this, list);
            listViewDaiShou.setAdapter(adapter);
            getCountMoney();
            for (int j = 0; j < list.size(); j++) {
                if ((list.size() - j) == 1) {
                    kdid += list.get(j).getId();
                } else {
                    kdid += list.get(j).getId() + ",";
                }
            }
        } else if (requestCode == 3) {
            // Once clients are picked, the amount field can no longer take focus, since the client
            // screen worked from the amount sent as shoumoney. Result 4 carries one client. Result
            // 3 carries a detail string and a list whose names are joined; A and B give A,B once
            // the trailing comma is cut.
            editShouFuKuanMoney.setFocusable(false);
            editShouFuKuanMoney.setFocusableInTouchMode(false);
            if (resultCode == 4) {
                clientid = data.getStringExtra("id");
                clientname = data.getStringExtra("name");
                client.setText(clientname);
            } else if (resultCode == 3) {
                ss = "";
                clientstr = data.getStringExtra("data");
                clients = (ArrayList<Entity_Cashier>) data.getSerializableExtra("backlist");

                if (clients != null) {
                    for (int i = 0; i < clients.size(); i++) {
                        ss += clients.get(i).getName() + ",";
                    }
                    if (ss.contains(",")) {
                        ss = ss.substring(0, ss.length() - 1);
                    }
                }
                client.setText(ss);
            }
        } else if (requestCode == 5) {
            // Stores the chosen person's id, name and detail string and appends the returned rows
            // to the list that was cleared before the picker opened.
            baoxiaoywyid = data.getStringExtra("ywyid");
            baoxiaoywyname = data.getStringExtra("ywyname");
            baoxiaopinjie = data.getStringExtra("pinjie");
            listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
            listboaxiao.addAll(listboaxiaoback);
            baoxiaoName.setText(baoxiaoywyname);
            adapter_baoXiao.notifyDataSetChanged();
        } else if (requestCode == 6) {
            // Further orders for the same person replace the detail string and are appended to the
            // rows already shown.
            baoxiaopinjie = data.getStringExtra("pinjie");
            listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
            listboaxiao.addAll(listboaxiaoback);
            adapter_baoXiao.notifyDataSetChanged();

        }


    }

    /**
     * Drops pending messages, stops handlerMessage through ispay, and calls httpFinish on the
     * XutilsHttpUtil currently held in xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //----------------------------------------------------------实时监听流水号接口-----------------------------------------------------------------------------------------------
    private void getDataHTTP() {
        // Asks Get_PreviousBankCardFlowingByFlowdate for the entry before the flow number in
        // bankNum on the selected card. It also sends the current amount and the direction flag, 1
        // for the receive page and 2 for the pay page. backHttpData shows the reply.
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_FuKuan.this, this.getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        // 1:收钱 2：支付
        if (from.equals("in")) {
            params.addQueryStringParameter("changeflag", 1 + "");
        } else {
            params.addQueryStringParameter("changeflag", 2 + "");
        }
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fills the previous-flow summary. A null Previousflowdate hides layout1. changeflag 1 is
     * labelled as income and any other value as expense. layout2, holding the expected balance
     * yue, is hidden when yue is empty or negative: -5 hides it and 0 shows it. A state of false
     * leaves everything unchanged.
     */
    private void backHttpData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                return;
            } else {
                JSONObject objectResult = jsonObject.getJSONObject("data");
                if (objectResult.isNull("Previousflowdate")) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                }
                date1.setText(objectResult.getString("Previousflowdate"));
                yue.setText(objectResult.getString("Previousbalance"));
                // changeflag本期收入/支出
                if (objectResult.getString("changeflag").equals("1")) {
                    changeflag.setText("本期收入");
                } else {
                    changeflag.setText("本期支出");
                }
                zhichu.setText(objectResult.getString("changemoney_bq"));
                if (Utils.isEmpty(objectResult.getString("yue"))) {
                    layout2.setVisibility(View.GONE);
                } else {
                    //余额小于0时隐藏
                    if (Double.valueOf(objectResult.getString("yue")) < 0) {
                        layout2.setVisibility(View.GONE);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                    }
                }
                yueyingwei.setText(objectResult.getString("yue"));

            }

        } catch (JSONException ex) {
            System.out.println(ex.toString());

        }


    }

    private void getListForTimeSelect() {
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_FuKuan.this, this.getString(R.string.isloading));

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Date and last number piece split out by getLiuShui.
     */
    private String liushuinum;
    private String times;

    /**
     * Splits the returned flow number on dashes. The first three pieces become the date handed to
     * the date picker, and the fourth is kept in liushuinum. The data must have at least four
     * pieces, because only JSON errors are caught here.
     */
    private void getLiuShui(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_FuKuan.this, jsonObject.getString("msg"));
            } else {
                String str = jsonObject.getString("data");
                String strs[] = str.split("-");
                times = strs[0] + "-" + strs[1] + "-" + strs[2];
                timeSelect.getTime();
                timeSelect.setTimes(times);
                liushuinum = strs[3];
            }

        } catch (JSONException ex) {
            System.out.println(ex.toString());

        }


    }

    private void getDayForLast(String time) {
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_FuKuan.this, this.getString(R.string.isloading));

        params = new RequestParams();
        params.addQueryStringParameter("date", time);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", cardid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Seeds the number picker from the reply. Data with no spaces at all is used as the number,
     * with an empty value becoming 0001; data containing any space also becomes 0001.
     */
    private void backHttpLast(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Cashier_FuKuan.this, jsonObject.getString("msg"));
            } else {
                String str = jsonObject.getString("data");
                numSelect.getTime();
                String newDate = str.replace(" ", "-");

                if (str.trim().equals(newDate)) {
                    numSelect.setNum(Utils.isEmpty(str) ? "0001" : str);
                } else {
                    numSelect.setNum("0001");
                }
            }

        } catch (JSONException ex) {
            System.out.println(ex.toString());

        }
    }

    //----------------------------------------------------------实时监听流水号接口-----------------------------------------------------------------------------------------------


    private void getLastBankCard(String type, String tyid) {
        // Asks Find_LastBankCardInOut for the card last used for this kind of case. type is the
        // lookup code chosen in getIntentData and tyid is the userid extra. backLastBank applies
        // the reply.
        dialog = DialogFactory.loadDialogTran(Activity_Cashier_FuKuan.this, this.getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", tyid);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&", "http://203.0.113.5:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Shows the balance of the returned card and previews the after-balance. It then takes over
     * the card's id, number, account name, bank name and bank id as the current card and builds
     * the account label. On the pay page, date_last is copied into bankNum, replacing any date
     * preset in getIntentData.
     */
    private void backLastBank(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                JSONObject objectResult = jsonObject.getJSONObject("data");
                money_leave.setText(Utils.displayWithComma(objectResult.getString("leavemoney")) + "元");
                leavemoney = Double.parseDouble(Utils.get2PointNum(objectResult.getString("leavemoney").toString()));
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                    return;
                }
                if (from.equals("in")) {
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                } else {
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");

                }

                cardid = objectResult.getString("cardid");
                cardnum = objectResult.getString("cardnum");
                cardname = objectResult.getString("accountname");
                bankname = objectResult.getString("bankname");
                bankid = objectResult.getString("bankid");
                if (cardnum.length() > 4) {
                    deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
                } else {
                    deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
                }
                if (!from.equals("in")) {
                    bankNum.setText(objectResult.getString("date_last"));
                }
                //银行id为21或22时隐藏流水和余额
                if (bankid.equals("21") || bankid.equals("22")) {
                    // For bank id 21 or 22, the balance entry and divider end up hidden. The
                    // flow-number row is shown again right after in every case.
                    changeyue();
                }
                liushuiLayout.setVisibility(View.VISIBLE);


            }

        } catch (JSONException ex) {
            System.out.println(ex.toString());

        }
    }


    /**
     * Hides the flow-number row, the manual balance row and the divider together. Callers that
     * need the flow-number row show it again afterwards.
     */
    private void changeyue() {
        liushuiLayout.setVisibility(View.GONE);
        yueLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }
}
