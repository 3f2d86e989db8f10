/*
 * Records one cash or bank-card receipt or payment. The intent extras read in initDate set the
 * direction ("in" is a receipt, anything else a payment), an optional preset account and an
 * optional preset business type. The listeners wired in setListener then show or hide the rows for
 * each type while the user picks a type, an account, a flow date and counterparties in child
 * screens. Every server call goes through an XutilsHttpUtil bound to handlerHolder, and
 * handlerMessage sends each reply by msg.what to the method that parses it. Shared fields such as
 * paytype, cardid, leavemoney, list and listboaxiao carry state from step to step, so a save
 * depends on earlier callbacks having filled the account, balance and type-specific ids.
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

/**
 * 描述：银行账业务
 *
 */
public class Activity_Cashier_ShouFuKuan extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * HTTP helper whose replies go to handlerHolder. getBankCardMoney, getDataHTTP and
     * getLastBankCard each replace it with a new instance, and onDestroy calls httpFinish only on
     * the instance held at that moment.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Query parameters of the request being built. Each request method starts from a new
     * RequestParams, so no value carries over from an earlier request.
     */
    private RequestParams params;
    private Dialog_List dialog_List;
    /**
     * kdid holds the ids of the collected logistics rows, joined by commas and rebuilt in
     * onActivityResult for request codes 0 and 2; bank receipts send it as orderid. id comes from
     * the intent and only the generic payment save sends it. jiekuanname and jiekuanid name the
     * borrowing employee for the staff-loan type.
     */
    private String kdid = "", id = null, jiekuanname = "", jiekuanid = "";//订单号
    /**
     * Backing list for the type picker. It is cleared and refilled each time the type row is
     * tapped, so entries never pile up across taps.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    //应收款
    private String[] typeYunFeiArray = {"代收货款", "客户收款", "其他收款"};
    /**
     * Receipt types offered in the picker when from is "in"; payments use typeYunFei3Array
     * instead.
     */
    private String[] typeYunFei2Array = {"其他收款"};
    //应付款
    private String[] typeYunFei3Array = {"供应商付款", "报销付款", "销售提成付款", "工资付款", "现付运费付款", "月结运费付款", "小金库支出", "员工借款", "其他付款"};
    /**
     * paytype is the method label: "转账" (transfer) by default and "现金" (cash) once cash is chosen.
     * It decides the card id sent to the balance query and which save checks run. The card fields
     * describe the chosen bank account and are filled from the intent, the account picker or
     * backLastBank. pos and src are intent markers that preset the screen.
     */
    private String paytype = "转账", cardid = "", cardnum = "", pos = "", src = "", cardname = "", bankname = "", bankid = "";
    private EditText deal_people, editShouFuKuanMoney, remarks, editYuE;
    private TextView date1, yue, changeflag, zhichu, yueyingwei, yuangongtxt, jinku, gystxt, tctxt, yftxt;
    private TextView titleName, shouKuanLeiXing, client, save, deal_account, bankNum, daiShouHeJi, daiShouWuLin;
    private ImageView back, img2, banknumimg, baoxiaoimg, deleteNum;
    private RadioButton cash, transfer;
    private TextView liushui, leixing_title, daiShouSXF, paytype_text, deal_account_text, deal_people_text, money_leave_text, money_leave_after_text, money_deal_text;
    private TextView baoxiaoName, daifubaoxiao, baoxiaonametitle;
    private TextView money_leave, money_leave_after;
    private LinearLayout yueLayout, liushuiLayout, daishouLayout, baoxiaoLayout, gysLayout, tcLayout, yftcLayout, jiekuanLayout;
    private LinearLayout daishouAddLayout, deal_account_layout, addbaoxiaoLayout, shouKuanLeiXingLayout, shouKuanRenLayout, clientLayout, daifuLayout, layout1, layout2, beizhuLayout, jikuLayout;
    private View line1;
    private ListView listViewDaiShou;
    private ListViewForScrollView listViewbaoxiao;
    private Adapter_DaiShou adapter;
    private Adapter_BaoXiao adapter_baoXiao;
    /**
     * from is compared with equals in many places without a null check, so the launching screen
     * must supply it. shouhuoren fills the payee or reimbursing person; when yunfei is also
     * present, both the payee and the amount become read-only.
     */
    private String from, shouhuoren, name, yunfei;
    /**
     * Created in initDate before any request is built, because every XutilsHttpUtil here is given
     * this holder; onDestroy drops its queued messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after destruction makes handlerMessage return
     * at once instead of touching released views and dialogs.
     */
    private boolean ispay = true;
    private NumSelect numSelect;
    /**
     * Detail string returned by the client picker under result code 3 and sent as customdetail; it
     * stays empty until such a result arrives.
     */
    private String clientstr = "";//关联收入单号;
    /**
     * Account balance before this entry, taken from the last balance reply through
     * Utils.get2PointNum. The amount watcher adds the typed amount to it for receipts and
     * subtracts it for payments: with 1000 and 250 typed, the screen shows 1250 for a receipt and
     * 750 for a payment.
     */
    private double leavemoney;
    /**
     * Collection rows for the 代收货款 type. Adapter_DaiShou keeps this same list object, so its
     * delete button changes this field directly.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Reimbursement rows shown by Adapter_BaoXiao; a 报销付款 save needs at least one. listboaxiaotiao
     * and listboaxiaoback only hold lists that arrive through intents before their rows are copied
     * in here.
     */
    private ArrayList<Entity_Work> listboaxiao = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listboaxiaotiao = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listboaxiaoback = new ArrayList<Entity_Work>();
    /**
     * baoxiaopinjie is the comma-joined id_amount string of reimbursement items, sent as detail.
     * The other fields hold the ids and names chosen in the child screens, one pair per payment
     * type, and the save check for the matching type reads them.
     */
    private String baoxiaoywyid, baoxiaopinjie = "", baoxiaoywyname, liushuinum, clientid, clientname, tcname, tcywyid, gysid, gysname, yfid, yfname, jinkuid;
    /**
     * Client entries returned with result code 3; only their names are used, to build ss.
     */
    private ArrayList<Entity_Cashier> clients = new ArrayList<Entity_Cashier>();
    private TimeSelectForTime timeSelect;
    private String times;
    /**
     * Client names from the picker joined by commas and sent as customnames; empty when no client
     * list has come back.
     */
    private String ss = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is stored in the base class field view; findViewById reads a few
        // rows (addbaoxiaoLayout, layout1, layout2) through it directly.
        view = inflater.inflate(R.layout.activity_pay_inout, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        banknumimg = (ImageView) findViewById(R.id.banknumimg);
        baoxiaoimg = (ImageView) findViewById(R.id.baoxiaoimg);
        img2 = (ImageView) findViewById(R.id.img2);
        titleName = (TextView) findViewById(R.id.titleName);
        liushui = (TextView) findViewById(R.id.liushui);
        save = (TextView) findViewById(R.id.save);
        daifubaoxiao = (TextView) findViewById(R.id.daifubaoxiao);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        paytype_text = (TextView) findViewById(R.id.paytype_text);
        baoxiaonametitle = (TextView) findViewById(R.id.baoxiaonametitle);
        deal_account_text = (TextView) findViewById(R.id.deal_account_text);
        deal_people_text = (TextView) findViewById(R.id.deal_people_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        deal_account = (TextView) findViewById(R.id.deal_account);
        money_leave = (TextView) findViewById(R.id.money_leave);
        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        line1 = findViewById(R.id.line1);
        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);
        remarks = (EditText) findViewById(R.id.remarks);
        deal_people = (EditText) findViewById(R.id.deal_people);
        // radiogroup is declared after this method but assigned here; setListener registers the
        // change listener on it, so this lookup must come first.
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        cash = (RadioButton) findViewById(R.id.cash);
        transfer = (RadioButton) findViewById(R.id.transfer);
        deal_account_layout = (LinearLayout) findViewById(R.id.deal_account_layout);
        bankNum = (TextView) findViewById(R.id.bankNum);
        editYuE = (EditText) findViewById(R.id.edit_yue);
        deleteNum = (ImageView) findViewById(R.id.delete);
        shouKuanLeiXingLayout = (LinearLayout) findViewById(R.id.shouKuanLeiXingLayout);
        clientLayout = (LinearLayout) findViewById(R.id.clientLayout);
        jikuLayout = (LinearLayout) findViewById(R.id.jikuLayout);
        shouKuanRenLayout = (LinearLayout) findViewById(R.id.shouKuanRenLayout);
        beizhuLayout = (LinearLayout) findViewById(R.id.beizhuLayout);
        daifuLayout = (LinearLayout) findViewById(R.id.daifuLayout);
        shouKuanLeiXing = (TextView) findViewById(R.id.shouKuanLeiXing);
        client = (TextView) findViewById(R.id.client);
        jinku = (TextView) findViewById(R.id.jinku);
        leixing_title = (TextView) findViewById(R.id.leixing_title);
        liushuiLayout = (LinearLayout) findViewById(R.id.liushuiLayout);
        yueLayout = (LinearLayout) findViewById(R.id.yueLayout);
        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);
        baoxiaoLayout = (LinearLayout) findViewById(R.id.baoxiaoLayout);
        daishouAddLayout = (LinearLayout) findViewById(R.id.addLayout);
        gysLayout = (LinearLayout) findViewById(R.id.gysLayout);
        tcLayout = (LinearLayout) findViewById(R.id.tcLayout);
        yftcLayout = (LinearLayout) findViewById(R.id.yftcLayout);
        jiekuanLayout = (LinearLayout) findViewById(R.id.jiekuanLayout);
        listViewDaiShou = (ListView) findViewById(R.id.listView);
        listViewbaoxiao = (ListViewForScrollView) findViewById(R.id.listViewbaoxiao);
        daiShouHeJi = (TextView) findViewById(R.id.heJi);
        daiShouSXF = (TextView) findViewById(R.id.money_deal);
        daiShouWuLin = (TextView) findViewById(R.id.wuLiuName);
        baoxiaoName = (TextView) findViewById(R.id.baoxiaoName);
        gystxt = (TextView) findViewById(R.id.gystxt);
        tctxt = (TextView) findViewById(R.id.tctxt);
        yftxt = (TextView) findViewById(R.id.yftxt);
        yuangongtxt = (TextView) findViewById(R.id.yuangongtxt);
        addbaoxiaoLayout = (LinearLayout) view.findViewById(R.id.addbaoxiaoLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        changeflag = (TextView) findViewById(R.id.changeflag);
        zhichu = (TextView) findViewById(R.id.zhichu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);
    }

    private RadioGroup radiogroup;

    @Override
    protected void setListener() {
        // Every clickable row below goes to onClick, which tells the views apart by comparing
        // references. The cash button also gets its own listener in addition to the group's change
        // listener.
        gystxt.setOnClickListener(this);
        tctxt.setOnClickListener(this);
        yftxt.setOnClickListener(this);
        daiShouWuLin.setOnClickListener(this);
        baoxiaoName.setOnClickListener(this);
        addbaoxiaoLayout.setOnClickListener(this);
        daishouAddLayout.setOnClickListener(this);
        shouKuanLeiXing.setOnClickListener(this);
        client.setOnClickListener(this);
        jinku.setOnClickListener(this);
        yuangongtxt.setOnClickListener(this);
        deleteNum.setOnClickListener(this);
        bankNum.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        deal_account.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        editShouFuKuanMoney.setOnFocusChangeListener(this);
        cash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets paytype before getBankCardMoney runs, so the balance query asks for the
                // cash account with card id "0" instead of the selected card.
                paytype = "现金";
                getBankCardMoney();
            }
        });
        // The manual balance field accepts only digits and a dot, so the save check can parse it
        // with Double.parseDouble; Utils.setPoint is given 2 for this field.
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);
        // Flow-date picker. Its callback writes the chosen time into bankNum with spaces turned
        // into dashes, and the bankNum watcher then counts the pieces.
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水时间");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                // Utils.dateLongYMD compares the first ten characters of the picked time with
                // today. A negative result is treated as a date after today: the toast is shown
                // and bankNum keeps its old text.
                if (Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD())) >= 0) {
                    // With spaces replaced by dashes, the date and any trailing part all split on
                    // dashes. Four pieces is the form that the watchers, getDataHTTP and the panel
                    // visibility expect.
                    bankNum.setText(time.replace(" ", "-"));
                } else {
                    DialogFactory.showToastLong(Activity_Cashier_ShouFuKuan.this, "流水日期不能大于今日");
                }

            }
        });
        // Sequence-number picker. Appending its value adds the fourth dash-separated piece to
        // bankNum, and getDataHTTP then fetches the flow rows around that position.
        numSelect = new NumSelect(this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String t) {
                bankNum.append("-" + t);
                getDataHTTP();
            }
        });
        //编辑框发生改变之后地方

        bankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The previous-flow panel layout1 is shown only when bankNum splits into exactly
                // four pieces: three date parts plus a sequence number. Shorter text, including
                // the empty text after a reset, hides it.
                if (bankNum.getText().toString().trim().split("-").length != 4) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog_List = new Dialog_List(this);
        // Type picker callback. It writes the chosen label and then, for each known label, sets
        // every type-specific row so that only that type's rows are visible. A label that matches
        // no branch only changes the text and leaves the rows as they were.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String strItem) {
                shouKuanLeiXing.setText(strItem);
                // Client receipts show the client row. The save check then refuses to continue
                // while clientLayout is visible and no client is shown.
                if (strItem.equals("客户收款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.VISIBLE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("其他收款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.VISIBLE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("代收货款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.VISIBLE);
                    jikuLayout.setVisibility(View.VISIBLE);
                    gysLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("其他付款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.VISIBLE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("小金库收入")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.VISIBLE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("小金库支出")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.VISIBLE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("员工借款")) {
                    baoxiaoLayout.setVisibility(View.GONE);
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.VISIBLE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                }
                //报销付款
                else if (strItem.equals("报销付款")) {
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.VISIBLE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                    // With cash selected, the add-document row is hidden, so only the rows
                    // returned with the reimbursing person can be paid.
                    if (paytype.equals("现金")) {
                        addbaoxiaoLayout.setVisibility(View.GONE);
                    }
                    listboaxiao.clear();
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_ShouFuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                } else if (strItem.equals("供应商付款")) {
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.VISIBLE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("销售提成付款")) {
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.VISIBLE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("现付运费付款")) {
                    // Both freight types clear yfname and yfid because two pickers (request codes
                    // 12 and 13) fill the same fields from different screens. A value left from
                    // the other type would otherwise pass the save check.
                    yftxt.setText("");
                    yfname = "";
                    yfid = "";
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.VISIBLE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                } else if (strItem.equals("月结运费付款")) {
                    yftxt.setText("");
                    yfname = "";
                    yfid = "";
                    clientLayout.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    jikuLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.GONE);
                    jiekuanLayout.setVisibility(View.GONE);
                    gysLayout.setVisibility(View.GONE);
                    tcLayout.setVisibility(View.GONE);
                    yftcLayout.setVisibility(View.VISIBLE);
                    beizhuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        //原收款编辑
        editShouFuKuanMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing is recomputed until a balance has been shown in money_leave. An empty
                // amount clears the after-balance, so partial deletion never shows a stale result.
                if (Utils.isEmpty(money_leave.getText().toString())) {
                    return;
                }
                if (s.toString().length() == 0) {
                    money_leave_after.setText("");
                    return;
                }
                // Text that cannot be parsed, such as a lone dot, makes Double.parseDouble throw;
                // the catch below ignores it and the previous after-balance stays on screen.
                try {
                    if (from.equals("in")) {
                        money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                        // For collection receipts, the collected total minus the amount goes into
                        // daiShouSXF: a total of 500 with 480 typed shows 20. The same difference
                        // is recomputed in getCountMoney when the rows change.
                        if ((shouKuanLeiXingLayout.getVisibility() == View.VISIBLE) && ((shouKuanLeiXing.getText().toString()).equals("代收货款"))) {
                            if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim())) {
                                if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                                    daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())), 2)));
                                }
                            }
                        }
                    } else {
                        if (!Utils.isEmpty(src)) {
                            // For src 9 the amount may not exceed the pending value in
                            // daifubaoxiao. Typing 120 against 100 clears the field and shows a
                            // dialog; the clearing re-enters this watcher with empty text, which
                            // clears the after-balance.
                            if (src.equals("9")) {
                                if (Double.parseDouble(editShouFuKuanMoney.getText().toString()) > Double.parseDouble(daifubaoxiao.getText().toString())) {
                                    editShouFuKuanMoney.setText("");
                                    DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "付款金额不得大于待付金额");
                                    return;
                                } else {
                                    money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                                }
                            } else {
                                money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                            }
                        } else {
                            money_leave_after.setText(Utils.displayWithComma(String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the four-piece flow string, an amount and an account are all present, each
                // amount change fetches the previous-flow data again, so the expected balance
                // follows the amount. Otherwise the panel is hidden.
                if ((bankNum.getText().toString().trim().split("-").length == 4)
                        && (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim()))
                        && (!Utils.isEmpty(deal_account.getText().toString().trim()))) {
                    getDataHTTP();
                } else {
                    layout1.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //设置RadioGroup监听

        if (checkedId == R.id.cash) //选择现金
        {
            deal_account_layout.setVisibility(View.GONE);
            paytype = "现金";
            money_leave_text.setText("现金账户余额");
            bankNum.setText("");
            cardid = "";
            // The type label is cleared on a method switch, except when pos is set or src is 9,
            // 10, 11 or 12. In those cases the launching screen fixed the type and made its row
            // unclickable, so it must survive the switch.
            if (Utils.isEmpty(pos)) {
                if (Utils.isEmpty(src)) {
                    shouKuanLeiXing.setText("");
                } else if (src.equals("9") || src.equals("10") || src.equals("11") || src.equals("12")) {
                } else {
                    shouKuanLeiXing.setText("");
                }
            }

            // Cash receipts hide the client, collection and previous-flow rows and keep only the
            // type row; a new type must then be chosen, since the label was cleared above.
            if (from.equals("in")) {
                money_leave_after_text.setText("收款后现金余额");
                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
            } else {
                money_leave_after_text.setText("付款后现金余额");
                // For cash payments the payee passed in as shouhuoren is written back, because the
                // type reset above does not touch it.
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
            }
            // Cash entries never use a flow date, so the flow row, the manual balance row and the
            // divider are all hidden.
            liushuiLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else if (checkedId == R.id.transfer) //选择转账
        {
            // Switching to transfer clears the shown balance, after-balance and flow string. A
            // balance comes back only after an account is picked (request code 0) or backLastBank
            // runs.
            deal_account_layout.setVisibility(View.VISIBLE);
            paytype = "转账";
            money_leave.setText("");
            if (Utils.isEmpty(pos)) {
                if (Utils.isEmpty(src)) {
                    shouKuanLeiXing.setText("");
                } else if (src.equals("9") || src.equals("10") || src.equals("11") || src.equals("12")) {

                } else {
                    shouKuanLeiXing.setText("");
                }
            }
            money_leave_after.setText("");
            bankNum.setText("");

            if (from.equals("in")) {
                // For receipts the prompt is written and then overwritten with an empty string, so
                // the hint set in getIntentData shows instead. The payer field is also emptied.
                deal_account.setText("请选择收款账户");
                money_leave_text.setText("收款前银行账户余额");
                money_leave_after_text.setText("收款后银行账户余额");
                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                shouKuanRenLayout.setVisibility(View.GONE);
                shouKuanLeiXing.setText("");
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
            liushuiLayout.setVisibility(View.VISIBLE);
            yueLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before getIntentData, which may already start requests
        // (getBankCardMoney, getLastBankCard) that build their helpers from it. The xhu created
        // afterwards replaces whatever helper those requests left in the field.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(editShouFuKuanMoney);
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    /**
     * Reads the launch extras and configures the screen in stages: direction labels, a preset
     * card, the pos mode, then the src-specific presets. Later stages overwrite visibility and
     * text set by earlier ones, so their order matters.
     */
    private void getIntentData() {
        src = getIntent().getStringExtra("src");//上次界面标识
        from = getIntent().getStringExtra("from");
        name = getIntent().getStringExtra("name");
        shouhuoren = getIntent().getStringExtra("shouhuoren");//收货人
        yunfei = getIntent().getStringExtra("yunfei");//运费
        pos = getIntent().getStringExtra("pos");
        // id is overwritten only when the extra is present; otherwise it stays null and the
        // generic payment save leaves it out.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
        }
        titleName.setText(name);

        // For receipts every caption and hint speaks of collecting; the type row is shown and the
        // payee row hidden until a type that needs it is picked.
        if (from.equals("in")) {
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
        } else {
            money_deal_text.setText("付款金额");
            paytype_text.setText("付款方式");
            deal_account_text.setText("付款账户");
            deal_people_text.setText("收款人");
            money_leave_text.setText("付款前银行账户余额");
            money_leave_after_text.setText("付款后银行账户余额");
            deal_account.setHint("请选择付款账户");

            // When both a payee and a freight amount come in, both fields lose their key listeners
            // and focus, so the values from the launching screen are saved unchanged.
            if (shouhuoren != null && yunfei != null) {
                deal_people.setText(shouhuoren);
                editShouFuKuanMoney.setText(yunfei);
                editShouFuKuanMoney.setKeyListener(null);
                deal_people.setKeyListener(null);
                deal_people.setFocusable(false);
                editShouFuKuanMoney.setFocusable(false);
            }

            // The payee row ends visible for payments: the later VISIBLE call overrides the GONE
            // set here.
            shouKuanRenLayout.setVisibility(View.GONE);
            shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
            shouKuanLeiXing.setHint("请选择付款类型");
            leixing_title.setText("付款类型");
            clientLayout.setVisibility(View.GONE);
            shouKuanRenLayout.setVisibility(View.VISIBLE);
        }

        cardid = getIntent().getStringExtra("cardid");
        cardnum = getIntent().getStringExtra("cardnum");
        cardname = getIntent().getStringExtra("cardname");
        bankname = getIntent().getStringExtra("bankname");
        // A card passed in fixes the account. The label shows the card name, the bank name and the
        // last four digits when the number is longer than four (cardnum 12345678 gives "5678").
        // The cash option and the account picker are disabled, and the card balance is fetched at
        // once.
        if (!Utils.isEmpty(cardid)) {
            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }
            cash.setVisibility(View.GONE);
            banknumimg.setVisibility(View.GONE);
            getBankCardMoney();
            deal_account.setClickable(false);
            deal_account.setEnabled(false);
            deal_account.setTextColor(getResources().getColor(R.color.grey_text));
            deal_account_text.setTextColor(getResources().getColor(R.color.grey_text));
            paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
            transfer.setTextColor(getResources().getColor(R.color.grey_text));
            yueLayout.setVisibility(View.GONE);
            liushui.setText("流水日期");
        }

        // A non-empty pos sets up an entry with no flow fields. For receipts it shows the type row
        // in its cash layout; for payments it may preload one reimbursement row.
        if (!Utils.isEmpty(pos)) {
            jikuLayout.setVisibility(View.GONE);
            bankNum.setText("");
            shouKuanLeiXing.setText("");
            if (from.equals("in")) {
                money_leave_after_text.setText("收款后现金余额");
                shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
                daishouLayout.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);
            } else {
                // The Entity_Work passed as data becomes the only reimbursement row. Its payprice
                // is set to "0", so the adapter's paid and pending figures come from paymoney
                // alone, and baoxiaopinjie becomes that row's id joined to its allmoney by an
                // underscore.
                Entity_Work en = (Entity_Work) getIntent().getSerializableExtra("data");
                if (en != null) {
                    en.setPayprice("0");
                    clientLayout.setVisibility(View.GONE);
                    baoxiaoLayout.setVisibility(View.VISIBLE);
                    addbaoxiaoLayout.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    baoxiaoimg.setVisibility(View.GONE);
                    shouKuanRenLayout.setVisibility(View.GONE);
                    shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                    leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                    baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                    baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                    editShouFuKuanMoney.setTextColor(getResources().getColor(R.color.grey_text));
                    money_deal_text.setTextColor(getResources().getColor(R.color.grey_text));
                    baoxiaopinjie = en.getId() + "_" + en.getAllmoney();
                    listboaxiao.add(en);
                    shouKuanLeiXing.setText("报销付款");
                    beizhuLayout.setVisibility(View.VISIBLE);
                    shouKuanLeiXing.setClickable(false);
                    baoxiaoName.setClickable(false);
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_ShouFuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                    if (shouhuoren != null) {
                        // The reimbursing user id is read from the row added just above, so index
                        // 0 always exists at this point.
                        baoxiaoywyid = listboaxiao.get(0).getUserid();
                        baoxiaoName.setText(shouhuoren);
                        baoxiaoywyname = shouhuoren;

                    }

                }
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
            }
            liushuiLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            // The balance query uses paytype as it stands now; the pos mode itself does not change
            // paytype.
            getBankCardMoney();
        }

        if (!Utils.isEmpty(src)) {
            // src 8 forces cash. The transfer option and account row are hidden, and the lines
            // below set the cash state (paytype, captions, cleared type and flow) directly before
            // the cash balance is fetched.
            if (src.equals("8")) {
                cash.setChecked(true);
                deal_account_layout.setVisibility(View.GONE);
                transfer.setVisibility(View.GONE);
                jikuLayout.setVisibility(View.GONE);
                cash.setTextColor(getResources().getColor(R.color.grey_text));
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.requestFocus();

                paytype = "现金";
                money_leave_text.setText("现金账户余额");
                bankNum.setText("");
                shouKuanLeiXing.setText("");
                if (from.equals("in")) {
                    money_leave_after_text.setText("收款后现金余额");
                    shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                    clientLayout.setVisibility(View.GONE);
                    daishouLayout.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                } else {
                    shouKuanRenLayout.setVisibility(View.GONE);
                    shouKuanLeiXingLayout.setVisibility(View.VISIBLE);
                    shouKuanLeiXing.setHint("请选择付款类型");
                    leixing_title.setText("付款类型");
                    money_leave_after_text.setText("付款后现金余额");
                    if (shouhuoren != null) {
                        deal_people.setText(shouhuoren);
                    }
                }

                liushuiLayout.setVisibility(View.GONE);
                yueLayout.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                getBankCardMoney();
            } else if (src.equals("9")) //报销业务付款
            {
                baoxiaoywyid = getIntent().getStringExtra("ywyid");
                baoxiaoywyname = getIntent().getStringExtra("ywyname");
                baoxiaopinjie = getIntent().getStringExtra("pinjie");
                jikuLayout.setVisibility(View.GONE);
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                bankNum.setText("");
                shouKuanLeiXing.setText("报销付款");
                daifubaoxiao.setText(getIntent().getStringExtra("fmoney"));
                editShouFuKuanMoney.setText(getIntent().getStringExtra("fmoney"));
                clientLayout.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                addbaoxiaoLayout.setVisibility(View.VISIBLE);
                daifuLayout.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                baoxiaoimg.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setTextColor(getResources().getColor(R.color.grey_text));
                money_deal_text.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.requestFocus();
                beizhuLayout.setVisibility(View.VISIBLE);
                shouKuanLeiXing.setClickable(false);
                baoxiaoName.setClickable(false);
                baoxiaoName.setText(shouhuoren);
                adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_ShouFuKuan.this, listboaxiao);
                listViewbaoxiao.setAdapter(adapter_baoXiao);
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
            } else if (src.equals("10")) {
                jikuLayout.setVisibility(View.GONE);
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                bankNum.setText("");
                shouKuanLeiXing.setText("报销付款");
                daifubaoxiao.setText(getIntent().getStringExtra("fmoney"));
                editShouFuKuanMoney.setText(getIntent().getStringExtra("fmoney"));
                clientLayout.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                daifuLayout.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                baoxiaoimg.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setTextColor(getResources().getColor(R.color.grey_text));
                money_deal_text.setTextColor(getResources().getColor(R.color.grey_text));
                beizhuLayout.setVisibility(View.VISIBLE);
                editShouFuKuanMoney.setClickable(false);
                editShouFuKuanMoney.setEnabled(false);
                shouKuanLeiXing.setClickable(false);
                baoxiaoName.setClickable(false);
                baoxiaoywyname = shouhuoren;
                baoxiaoName.setText(shouhuoren);
                listboaxiaotiao = (ArrayList<Entity_Work>) getIntent().getExtras().getSerializable("data");
                if (!(listboaxiaotiao.size() == 0)) {
                    for (int i = 0; i < listboaxiaotiao.size(); i++) {
                        baoxiaopinjie += listboaxiaotiao.get(i).getId() + "_" + Utils.sub(listboaxiaotiao.get(i).getAllmoney(), listboaxiaotiao.get(i).getPaymoney()) + ",";
                        listboaxiaotiao.get(i).setPayprice("0");
                        listboaxiao.add(listboaxiaotiao.get(i));
                    }
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_ShouFuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                }
                // The trailing comma is removed only when one exists, so an empty row list leaves
                // baoxiaopinjie as it was. Two rows give the form "idA_x,idB_y".
                if (baoxiaopinjie.contains(",")) {
                    baoxiaopinjie = baoxiaopinjie.substring(0, baoxiaopinjie.length() - 1);
                }
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                // The first row's user id selects the account history; with no rows, baoxiaoywyid
                // keeps its earlier value, which is null unless set before.
                if (listboaxiao.size() != 0) {
                    baoxiaoywyid = listboaxiao.get(0).getUserid();
                }
                // Asks the server for the last in/out entry with type "0" and that user id.
                // backLastBank then fills the account, the balance and the flow string from the
                // reply.
                getLastBankCard("0", baoxiaoywyid);
            } else if (src.equals("11")) //小金库支出
            {
                jikuLayout.setVisibility(View.GONE);
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                bankNum.setText("");
                shouKuanLeiXing.setText("小金库支出");
                daifubaoxiao.setText(getIntent().getStringExtra("fmoney"));
                editShouFuKuanMoney.setText(getIntent().getStringExtra("fmoney"));
                jinkuid = getIntent().getStringExtra("jinkuid");
                clientLayout.setVisibility(View.GONE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                daifuLayout.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                baoxiaoimg.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setTextColor(getResources().getColor(R.color.grey_text));
                money_deal_text.setTextColor(getResources().getColor(R.color.grey_text));
                beizhuLayout.setVisibility(View.VISIBLE);
                editShouFuKuanMoney.setClickable(false);
                editShouFuKuanMoney.setEnabled(false);
                shouKuanLeiXing.setClickable(false);
                baoxiaoName.setClickable(false);
                baoxiaonametitle.setText("报销人:");
                baoxiaoName.setText(shouhuoren);
                jinku.setText(shouhuoren);
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                getLastBankCard("6", jinkuid);
            } else if (src.equals("12")) //员工借款付款
            {
                jikuLayout.setVisibility(View.GONE);
                paytype_text.setTextColor(getResources().getColor(R.color.grey_text));
                bankNum.setText("");
                shouKuanLeiXing.setText("员工借款");
                daifubaoxiao.setText(getIntent().getStringExtra("fmoney"));
                editShouFuKuanMoney.setText(getIntent().getStringExtra("fmoney"));
                clientLayout.setVisibility(View.GONE);
                baoxiaoLayout.setVisibility(View.VISIBLE);
                addbaoxiaoLayout.setVisibility(View.GONE);
                daifuLayout.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                baoxiaoimg.setVisibility(View.GONE);
                shouKuanRenLayout.setVisibility(View.GONE);
                shouKuanLeiXing.setTextColor(getResources().getColor(R.color.grey_text));
                leixing_title.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaoName.setTextColor(getResources().getColor(R.color.grey_text));
                baoxiaonametitle.setTextColor(getResources().getColor(R.color.grey_text));
                editShouFuKuanMoney.setTextColor(getResources().getColor(R.color.grey_text));
                money_deal_text.setTextColor(getResources().getColor(R.color.grey_text));
                beizhuLayout.setVisibility(View.VISIBLE);
                editShouFuKuanMoney.setClickable(false);
                editShouFuKuanMoney.setEnabled(false);
                shouKuanLeiXing.setClickable(false);
                baoxiaoName.setClickable(false);
                jiekuanname = shouhuoren;    //后台要的字段
                jiekuanid = getIntent().getExtras().getString("yuangongid");//后台要的字段
                baoxiaonametitle.setText("借款人");
                baoxiaoName.setText(shouhuoren);
                jinku.setText(shouhuoren);
                // Loan rows are copied and joined into baoxiaopinjie the same way as for src 10,
                // with payprice reset to "0" so the adapter shows their unpaid balance.
                listboaxiaotiao = (ArrayList<Entity_Work>) getIntent().getExtras().getSerializable("data");
                if (!(listboaxiaotiao.size() == 0)) {
                    for (int i = 0; i < listboaxiaotiao.size(); i++) {
                        baoxiaopinjie += listboaxiaotiao.get(i).getId() + "_" + Utils.sub(listboaxiaotiao.get(i).getAllmoney(), listboaxiaotiao.get(i).getPaymoney()) + ",";
                        listboaxiaotiao.get(i).setPayprice("0");
                        listboaxiao.add(listboaxiaotiao.get(i));
                    }
                    adapter_baoXiao = new Adapter_BaoXiao(Activity_Cashier_ShouFuKuan.this, listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                }
                if (baoxiaopinjie.contains(",")) {
                    baoxiaopinjie = baoxiaopinjie.substring(0, baoxiaopinjie.length() - 1);
                }
                if (shouhuoren != null) {
                    deal_people.setText(shouhuoren);
                }
                yueLayout.setVisibility(View.GONE);
                liushui.setText("流水日期");
                // The last-account lookup for a loan uses type "5" with the employee id;
                // backLastBank fills the account and flow date.
                getLastBankCard("5", jiekuanid);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) //返回
        {
            finish();
        } else if (v == bankNum) //流水日期
        {
            // The flow-date picker opens only after these checks, in order: an amount is present;
            // a card is chosen when paying by transfer; at least one row exists for 代收货款; and a
            // transfer collection does not exceed its total.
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
            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择付款账户").dialog();
                }
                return;
            }
            if ((shouKuanLeiXingLayout.getVisibility() == View.VISIBLE) && (shouKuanLeiXing.getText().toString().equals("代收货款"))) {
                if (list.size() == 0) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请添加物流应收款订单").dialog();
                    return;
                }
            }
            if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                // An empty total counts as 0 here, so any positive amount is refused until rows
                // are added. A total of 500 with 600 typed is also refused.
                if (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf((Utils.isEmpty(daiShouHeJi.getText().toString()) ? "0" : daiShouHeJi.getText().toString()))) {
                    DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "收款金额不得大于合计金额，请重新收入");
                    return;
                }
            }
            // The picker opens preset to the current bankNum text when there is one, so reopening
            // it edits the existing flow date.
            timeSelect.getTime();
            if (!Utils.isEmpty(bankNum.getText().toString()))
                timeSelect.setTimes(bankNum.getText().toString());
        } else if (v == deleteNum) //删除流水号
        {
            // Clearing the flow string makes the bankNum watcher hide the previous-flow panel,
            // because empty text does not split into four pieces.
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == deal_account) //收款账户
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                }

                return;
            }
            // Opens the account list under request code 0. The from extra tells that screen
            // whether it serves a receipt ("select") or a payment ("payment"). The logistics list
            // shares code 0, and onActivityResult tells the two apart by whether the result has a
            // cardid.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
            if (from.equals("in")) {
                intent.putExtra("from", "select");
            } else {
                intent.putExtra("from", "payment");
            }
            startActivityForResult(intent, 0);
        } else if (v == shouKuanLeiXing) //收款类型
        {
            // The picker is refilled from the direction's array on every tap; the choice arrives
            // in the Dialog_List listener set up in setListener.
            listSelect.clear();
            if (from.equals("in")) {
                for (int i = 0; i < typeYunFei2Array.length; i++) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setName(typeYunFei2Array[i]);
                    listSelect.add(entity);
                }
            } else {
                for (int i = 0; i < typeYunFei3Array.length; i++) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setName(typeYunFei3Array[i]);
                    listSelect.add(entity);
                }
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == client) //客户
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                }
            } else {
                // Client picker under request code 3. It returns result code 4 for a single client
                // id and name, or result code 3 for a client list with detail text.
                Intent intent = new Intent();
                intent.setClass(this, Activity_Cashier_YingShou_Saleman.class);
                intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
                intent.putExtra("shoumoney", editShouFuKuanMoney.getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        } else if (v == jinku) //进库
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                }
            } else {
                // The treasury picker gets src "1" for receipts and "2" for payments and returns
                // under request code 7.
                if (from.equals("in")) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_JinKu.class);
                    intent.putExtra("src", "1");
                    intent.putExtra("shoumoney", editShouFuKuanMoney.getText().toString().trim());
                    startActivityForResult(intent, 7);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_JinKu.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("shoumoney", editShouFuKuanMoney.getText().toString().trim());
                    startActivityForResult(intent, 7);
                }

            }
        } else if (v == gystxt) //供应商付款
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
            } else {
                // The supplier picker returns gysname and gysid under request code 9.
                Intent intent = new Intent();
                intent.setClass(this, Activity_Cashier_GongYingShang.class);
                intent.putExtra("src", "2");
                intent.putExtra("money", editShouFuKuanMoney.getText().toString().trim());
                startActivityForResult(intent, 9);
            }

        } else if (v == tctxt) //销售提成
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
            } else {
                // The commission picker returns ywyname and ywyid under request code 11.
                Intent intent = new Intent();
                intent.setClass(this, Activity_Cashier_TiChengChaJia.class);
                intent.putExtra("src", "2");
                intent.putExtra("money", editShouFuKuanMoney.getText().toString().trim());
                startActivityForResult(intent, 11);
            }
        } else if (v == yftxt) //运费
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
            } else {
                // The current type label picks the freight screen: 现付运费付款 opens the cash-freight
                // list (request code 12) and any other label the monthly list (request code 13).
                // Both write yfname and yfid.
                if ((shouKuanLeiXing.getText().toString()).equals("现付运费付款")) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_BaoXiao_XianFu.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("money", editShouFuKuanMoney.getText().toString().trim());
                    startActivityForResult(intent, 12);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier3YingFuKuan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("money", editShouFuKuanMoney.getText().toString().trim());
                    startActivityForResult(intent, 13);
                }

            }
        } else if (v == yuangongtxt) //员工借款
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
            } else {
                // The employee picker returns userid and username under request code 10; these
                // become jiekuanid and jiekuanname.
                Intent i = new Intent(this, Activity_Cashier_YanGongJieKuan.class);
                i.putExtra("src", "2");
                i.putExtra("money", editShouFuKuanMoney.getText().toString().trim());
                startActivityForResult(i, 10);
            }
        } else if (v == daiShouWuLin) //待收物流
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                }

                return;
            }
            // Transfer collections need the card first, because its id goes to the logistics list.
            // The result comes back under the shared request code 0 without a cardid.
            if (Utils.isEmpty(cardid) && paytype.equals("转账")) {
                DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择收款账户");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("cardid", cardid);
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == baoxiaoName) //选择报销人
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请填写付款金额");
                return;
            }
            // listboaxiao is emptied before the picker opens, so the rows returned under request
            // code 5 replace the earlier selection. If the user backs out with no result, the list
            // stays empty.
            listboaxiao.clear();
            Intent intent = new Intent();
            intent.setClass(this, Activity_Client_Baoxiao.class);
            intent.putExtra("fmoney", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 5);
        } else if (v == daishouAddLayout) //待收添加
        {
            if (Utils.isEmpty(daiShouWuLin.getText().toString().trim())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择物流公司").dialog();
                return;
            }
            // The current rows are passed as havelist so the batch screen knows what is already
            // added. Its result (request code 2) is appended without a duplicate check.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_PLSK.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            intent.putExtra("logistics", this.daiShouWuLin.getText().toString());
            intent.putExtra("havelist", list);//传入已经添加过的物流信息
            intent.putExtra("money", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 2);

        } else if (v == addbaoxiaoLayout) //添加单据
        {
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                return;
            } else {
                if (Utils.isEmpty(baoxiaoName.getText().toString().trim())) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择报销人").dialog();
                    return;
                }
            }
            // Adding documents needs a reimbursing person, whose id is sent as uid. The current
            // rows are passed only when there are some; the result returns under request code 6.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_OrderByYwy.class);
            intent.putExtra("uid", baoxiaoywyid);
            if (listboaxiao.size() != 0) {
                intent.putExtra("data", listboaxiao);
            }
            intent.putExtra("fmoney", editShouFuKuanMoney.getText().toString());
            startActivityForResult(intent, 6);
        } else if (v == save) // 保存
        {
            // Save checks run in a fixed order, and each failure shows a dialog and stops. First
            // comes the amount, then its non-zero value, then a card for transfers, then the
            // direction-specific checks.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                if (from.equals("in")) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写收款金额").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写付款金额").dialog();
                }
                return;
            }
            // Double.valueOf reads text like "0.00" as zero too, so any zero amount is refused
            // here.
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
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择收款账户").dialog();
                } else {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择付款账户").dialog();
                }
                return;
            }
            if (from.equals("in")) {
                if ((shouKuanLeiXingLayout.getVisibility() == View.VISIBLE) && Utils.isEmpty(shouKuanLeiXing.getText().toString())) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择收款类型").dialog();
                    return;
                }
                if ((clientLayout.getVisibility() == View.VISIBLE) && Utils.isEmpty(client.getText().toString())) {
                    new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择客户").dialog();
                    return;
                }
                // 其他收款 needs a payer name for both cash and transfer, because saveReceive sends it
                // as direction.
                if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("其他收款")) {
                    if (Utils.isEmpty(deal_people.getText().toString())) {
                        new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写交款人").dialog();
                        return;
                    }
                }

                if (paytype.equals("现金") && shouKuanLeiXing.getText().toString().equals("其他收款")) {
                    if (Utils.isEmpty(deal_people.getText().toString())) {
                        new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请填写交款人").dialog();
                        return;
                    }
                }

                if ((shouKuanLeiXingLayout.getVisibility() == View.VISIBLE) && (shouKuanLeiXing.getText().toString().equals("代收货款"))) {
                    if (list.size() == 0) {
                        new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请添加物流应收款订单").dialog();
                        return;
                    }
                }

                if (paytype.equals("转账") && shouKuanLeiXing.getText().toString().equals("代收货款")) {
                    // This check is reached only after the non-empty row check. getCountMoney
                    // writes a number into daiShouHeJi whenever the rows change, so the total can
                    // be parsed here.
                    if (Double.valueOf(editShouFuKuanMoney.getText().toString()) > Double.valueOf(daiShouHeJi.getText().toString())) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "收款金额不得大于合计金额，请重新收入");
                        return;
                    }
                }
                if (paytype.equals("现金") && shouKuanLeiXing.getText().toString().equals("小金库收入")) {
                    if (Utils.isEmpty(jinku.getText().toString())) {
                        new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择小金库").dialog();
                        return;
                    }
                }
            } else {
                // Payment checks by type. A label with no branch of its own, including 工资付款, 其他付款
                // and an empty type, only needs a payee name.
                if (shouKuanLeiXing.getText().toString().equals("报销付款")) {
                    if (Utils.isEmpty(baoxiaoywyname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择报销人");
                        return;
                    }
                    if (listboaxiao.size() == 0) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择报销单据");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("供应商付款")) {
                    if (Utils.isEmpty(gysname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择收款人");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("销售提成付款")) {
                    if (Utils.isEmpty(tcname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择收款人");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("现付运费付款")) {
                    if (Utils.isEmpty(yfname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择收款人");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("月结运费付款")) {
                    if (Utils.isEmpty(yfname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择收款人");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("员工借款")) {
                    if (Utils.isEmpty(jiekuanname)) {
                        DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请选择员工");
                        return;
                    }
                } else if (shouKuanLeiXing.getText().toString().equals("小金库支出")) {
                    // A treasury is required only for cash; a transfer 小金库支出 passes this branch
                    // without one.
                    if (paytype.equals("现金") && shouKuanLeiXing.getText().toString().equals("小金库支出")) {
                        if (Utils.isEmpty(jinku.getText().toString())) {
                            new Dialog_CenterQue(Activity_Cashier_ShouFuKuan.this, "请选择小金库").dialog();
                            return;
                        }
                    }
                } else //其他付款
                {
                    if (Utils.isEmpty(deal_people.getText().toString())) {
                        DialogFactory.showToast(Activity_Cashier_ShouFuKuan.this, "请填写收款人");
                        return;
                    }
                }


            }
            // Transfers need some flow text. Its form is not rechecked here, so a date without a
            // sequence number also passes.
            if (paytype.equals("转账") && Utils.isEmpty(bankNum.getText().toString().trim())) {
                DialogFactory.showDialog(Activity_Cashier_ShouFuKuan.this, "请填写流水日期");
                return;
            }

            // When the previous-flow panel is visible and a balance was typed, it must equal the
            // expected balance in yueyingwei as numbers: 1200 and 1200.0 match, 1200 and 1199.5 do
            // not.
            if ((layout1.getVisibility() == View.VISIBLE) && !Utils.isEmpty(editYuE.getText().toString().trim())) {
                if (Double.parseDouble(editYuE.getText().toString().trim()) != Double.parseDouble(yueyingwei.getText().toString().trim())) {
                    new Dialog_CenterQue(this, "本期或上期余额填写有误，请修改后重新填写").dialog();
                    return;
                }
            }
            // Nothing is sent until the user confirms. Save is made unclickable right after the
            // request starts; handlerMessage makes it clickable again on any reply, and the
            // success parsers do so too just before finishing.
            Dialog_Center dialog = new Dialog_Center(this, "确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    if (from.equals("in"))//收款保存
                    {
                        saveReceive();
                    } else//付款保存
                    {
                        savePay();
                    }
                    save.setClickable(false); //提交动作的点击事件必须需要一个防重复点击
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * 描述：保存
     */
    //保存付款数据
    private void savePay() {
        // A blocking loading dialog is shown first; handlerMessage dismisses it when any reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                this.getString(R.string.isSaveing));
        params = new RequestParams();
        // 报销付款、小金库支出、员工借款暂不支持保存
        if (shouKuanLeiXing.getText().toString().equals("报销付款")
                || shouKuanLeiXing.getText().toString().equals("小金库支出")
                || shouKuanLeiXing.getText().toString().equals("员工借款")) {
            DialogFactory.showDialog(this, "该功能尚未做好");
            return;
        }
        if (shouKuanLeiXing.getText().toString().equals("报销付款")) {
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("direction", baoxiaoywyname);
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney
                    .getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("bankcardid", cardid);
                params.addQueryStringParameter("bankcardnum", cardnum);
                params.addQueryStringParameter("flowdate", bankNum.getText()
                        .toString());
                params.addQueryStringParameter("changeflag", "2");
                if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                    params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
                } else {
                    params.addQueryStringParameter("balance", editYuE.getText()
                            .toString().trim());
                }
            }
            // 报销部分
            params.addQueryStringParameter("detail", baoxiaopinjie);
            params.addQueryStringParameter("bxrid", baoxiaoywyid);
            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardReceive_Baoxiao&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        } else if (shouKuanLeiXing.getText().toString().equals("供应商付款")) {
            // Supplier, commission and freight payments all send the same fields: card,
            // counterparty name as direction, remark, flow date, amount, method, and a balance
            // that is -1 when none was typed. Each adds its own id: gysid, ywyid, logisticsid or
            // baoxiaouserid.
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bandcardnum", cardnum);
            params.addQueryStringParameter("direction", gysname);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText()
                    .toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney
                    .getText().toString());
            params.addQueryStringParameter("gysid", gysid);
            params.addQueryStringParameter("receipttype", paytype);

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText()
                        .toString().trim());
            }
            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardReceive_GysYingfu&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("销售提成付款")) {
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bandcardnum", cardnum);
            // tcname and tcywyid come from the commission picker (request code 11).
            params.addQueryStringParameter("direction", tcname);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText()
                    .toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney
                    .getText().toString());
            params.addQueryStringParameter("ywyid", tcywyid);
            params.addQueryStringParameter("receipttype", paytype);

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText()
                        .toString().trim());
            }
            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardReceive_Ticheng&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("月结运费付款")) {
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bandcardnum", cardnum);
            // For monthly freight, yfid holds the logistics id returned under request code 13.
            params.addQueryStringParameter("direction", yfname);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText()
                    .toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney
                    .getText().toString());
            params.addQueryStringParameter("logisticsid", yfid);
            params.addQueryStringParameter("receipttype", paytype);

            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText()
                        .toString().trim());
            }
            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardReceive_YuejieYingfu&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("现付运费付款")) {
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bandcardnum", cardnum);
            // For cash freight, yfid holds the user id returned under request code 12.
            params.addQueryStringParameter("direction", yfname);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText()
                    .toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney
                    .getText().toString());
            params.addQueryStringParameter("baoxiaouserid", yfid);
            params.addQueryStringParameter("receipttype", paytype);
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText()
                        .toString().trim());
            }
            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardReceive_Xianfu&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("小金库支出")) {
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("direction", jinku.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
                params.addQueryStringParameter("customid", clientid);
                params.addQueryStringParameter("customname", clientname);
                params.addQueryStringParameter("orderid", kdid);
            } else {
                //现金
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
            }
            //流水
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("changeflag", "2");
            params.addQueryStringParameter("jinkuid", jinkuid);
            params.addQueryStringParameter("detail", baoxiaopinjie);
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Save_BankCardReceive_Jinku&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (shouKuanLeiXing.getText().toString().equals("员工借款")) {
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("yuangongid", jiekuanid);
            params.addQueryStringParameter("direction", jiekuanname);
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            //流水
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            params.addQueryStringParameter("changeflag", "2");
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Save_BankCardReceive_Jiekuan&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            // All other payment types go to the generic payment action with receipttype2 "付款" and
            // the payee text as direction.
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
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
            //填写了流水日期才记录流水信息
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
                params.addQueryStringParameter("changeflag", "2");
                params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());

                if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                    params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
                } else {
                    params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
                }
            }

            xhu.xutilsHttp("account=APP_ACCOUNT&act=Save_BankCardPay&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    //付款回调
    private void operateSavePayData(String jsonData) {

        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
                return;
            } else {
                if (!Utils.isEmpty(pos)) {
                    setResult(3, new Intent());
                }

                // After success the next screen is chosen: the cash flow list for cash, no extra
                // screen for cards whose bankid is 21 or 22, and otherwise the card's detail
                // screen with its id, name, number and bank.
                if (paytype.equals("现金")) {
                    if (Utils.isEmpty(pos)) {
                        Intent intent = new Intent();
                        intent.setClass(this, Activity_Cashier_XianJinFlow.class);
                        startActivity(intent);
                        setResult(0, new Intent());
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, Activity_Cashier_XianJinFlow.class);
                        startActivity(intent);
                        setResult(0, new Intent());
                    }
                } else if (bankid.equals("21") || bankid.equals("22")) {
                    setResult(0, new Intent());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this,
                            Activity_Cashier_XianJinYinHangZhang_Info.class);
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("bankname", bankname);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    setResult(0, new Intent());
                }
                // Save is re-enabled before finishing. A JSONException is only printed, so a reply
                // that cannot be parsed leaves the screen open with save already re-enabled by
                // handlerMessage.
                save.setClickable(true);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    //保存收款数据
    private void saveReceive() {
        // Builds the receipt request. Small-treasury income posts to the treasury action; every
        // other receipt type posts to the generic receipt action.
        dialog = DialogFactory.loadDialogBlack(this,
                this.getString(R.string.isSaveing));
        params = new RequestParams();
        if (shouKuanLeiXing.getText().toString().equals("小金库收入")) {
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("direction", jinku.getText().toString());
            params.addQueryStringParameter("bak", remarks.getText().toString());
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString());
            if (paytype.equals("转账")) {
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
                params.addQueryStringParameter("customid", clientid);
                params.addQueryStringParameter("customname", clientname);
                params.addQueryStringParameter("orderid", kdid);
            } else {
                //现金
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
            }
            //流水
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            }
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            // Receipts send change flag "1" and payments send "2"; getDataHTTP uses the same
            // values to choose between income and expense.
            params.addQueryStringParameter("changeflag", "1");
            params.addQueryStringParameter("jinkuid", jinkuid);
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Save_BankCardReceive_Jinku&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid",
                    UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);
            params.addQueryStringParameter("bak", remarks.getText().toString());
            // Collection receipts hide the payer row, so when the payer is empty the logistics
            // company name becomes the direction. An empty payer with company X sends X.
            params.addQueryStringParameter(
                    "direction",
                    Utils.isEmpty(deal_people.getText().toString()) ? daiShouWuLin
                            .getText().toString() : deal_people.getText()
                            .toString());
            params.addQueryStringParameter("money", editShouFuKuanMoney.getText().toString());
            params.addQueryStringParameter("receipttype2", "收款");
            // Transfers also send the single client id and name and the collected order ids in
            // kdid; cash sends only the client names and detail.
            if (paytype.equals("转账")) {
                //分类
                if (shouKuanLeiXing.getText().toString().equals("客户收款")) {
                    params.addQueryStringParameter("receipttype2", "客户应收款");
                } else {
                    params.addQueryStringParameter("receipttype2", shouKuanLeiXing.getText().toString());
                }
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
                params.addQueryStringParameter("customid", clientid);
                params.addQueryStringParameter("customname", clientname);
                params.addQueryStringParameter("orderid", kdid);
            } else {
                //分类
                if (shouKuanLeiXing.getText().toString().equals("客户收款")) {
                    params.addQueryStringParameter("receipttype2", "客户应收款");
                } else {
                    params.addQueryStringParameter("receipttype2", shouKuanLeiXing.getText().toString());
                }
                params.addQueryStringParameter("customnames", ss);
                params.addQueryStringParameter("customdetail", clientstr);//关联收入
            }
            //流水号
            params.addQueryStringParameter("flowdate", bankNum.getText().toString());
            params.addQueryStringParameter("changeflag", "1");
            params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
            if (Utils.isEmpty(editYuE.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");// 如果余额接口无数据，就传个“-1”过去
            } else {
                params.addQueryStringParameter("balance", editYuE.getText().toString().trim());
            }
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Save_BankCardReceive&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void operateSaveReceiveData(String jsonData) {

        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
                return;
            } else {
                if (paytype.equals("现金")) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_XianJinFlow.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this,
                            Activity_Cashier_XianJinYinHangZhang_Info.class);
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

    /**
     * 描述：获得银行账户余额
     */
    private void getBankCardMoney() {
        // Queries the balance of the current account: card id "0" for cash and the selected cardid
        // for transfer. operateData handles the reply.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if (paytype.equals("转账")) {
            params.addQueryStringParameter("cardid", cardid);
        } else {
            params.addQueryStringParameter("cardid", "0");
        }
        xhu.xutilsHttp_4("account=APP_ACCOUNT&act=Find_BankCardMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void operateData(String jsonData) {
        // A "false" state only shows a toast and leaves the previous balance on screen.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            money_leave.setText(Utils.displayWithComma(jsonObject.getString("data")) + "元");//显示本期现金账户
            // The label shows the comma-formatted raw value, while leavemoney keeps the
            // Utils.get2PointNum form used for the arithmetic.
            leavemoney = Double.parseDouble(Utils.get2PointNum(jsonObject.getString("data").toString()));
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                return;
            }
            // The after-balance is computed only when an amount exists: balance plus amount for
            // receipts, minus amount for payments. The amount watcher applies the same rule as the
            // user types.
            if (from.equals("in")) //收款
            {
                LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "----" + Utils.displayWithComma(String.valueOf((leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString())))));
                money_leave_after.setText(Utils.displayWithComma(String.valueOf((leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString())))) + "元");
            } else //付款
            {
                LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "---" + String.valueOf((leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))));
                money_leave_after.setText(Utils.displayWithComma(String.valueOf((leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString())))) + "元");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editShouFuKuanMoney.setCursorVisible(true);
            remarks.setCursorVisible(true);
        } else {
            editShouFuKuanMoney.setCursorVisible(false);
            remarks.setCursorVisible(false);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Stops here once onDestroy has run, so late replies do not reach dismissed dialogs or
        // finished screens.
        if (!ispay) {
            return;
        }
        // Every message first dismisses the current loading dialog and re-enables save, whatever
        // request it answers. A balance reply therefore also unlocks save.
        DialogFactory.dialogDismiss(this, dialog);
        save.setClickable(true);
        switch (msg.what) {
            case 404:
                DialogFactory.showToast(this, getResources().getString(
                        R.string.internet_less));
                break;
            case 200: //保存付款数据成功
                operateSavePayData(msg.obj.toString());
                break;
            case 203: //保存收款数据成功
                operateSaveReceiveData(msg.obj.toString());
                break;
            case 204: //获得银行账户余额
                operateData(msg.obj.toString());
                break;
            case 205: //最后一条流水
                getLiuShui(msg.obj.toString());
                break;
            case 202: //获取当前选中、左右、下面流水信息
                backHttpData(msg.obj.toString());
                break;
            case 206: //根据选中日期调用
                backHttpLast(msg.obj.toString());
                break;
            case 207: //选择银行账户，带出余额+余额，时间，流水号
                backLastBank(msg.obj.toString());
                break;
        }
    }

    //合计代收金额并计算差额
    private void getCountMoney() {
        // Sums getAgencyprice over the rows whose getAllmoney is not empty and writes the total
        // with Double's string form: rows of 300 and 200 show "500.0". It then shows the total
        // minus the amount in daiShouSXF: 500 with 480 typed gives 20.
        Double money = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAllmoney())) {
                money += Double.parseDouble(list.get(i).getAgencyprice());
            }
        }
        daiShouHeJi.setText(money + "");
        if (!Utils.isEmpty(daiShouHeJi.getText().toString().trim())) {
            if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                daiShouSXF.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(daiShouHeJi.getText().toString()) - Double.parseDouble(editShouFuKuanMoney.getText().toString())), 2)));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0: //选择银行账户
                // A cardid in the result means the account list answered; otherwise the shared
                // request code 0 came from the logistics list.
                if (data.getStringExtra("cardid") != null) {
                    cardid = data.getStringExtra("cardid");
                    cardnum = data.getStringExtra("cardnum");
                    cardname = data.getStringExtra("cardname");
                    bankname = data.getStringExtra("bankname");
                    bankid = data.getStringExtra("bankid");
                    // For bankid 21 or 22, changeyue hides the flow, balance and divider rows; for
                    // other banks the divider is shown. The flow row is made visible next in both
                    // cases.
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
                    // Same condition as the amount watcher: with a full flow string, an amount and
                    // an account, the previous-flow data is fetched again for the new card.
                    if ((bankNum.getText().toString().trim().split("-").length == 4)
                            && (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim()))
                            && (!Utils.isEmpty(deal_account.getText().toString().trim()))) {
                        getDataHTTP();
                    } else {
                        layout1.setVisibility(View.GONE);
                    }

                    getBankCardMoney();
                } else {
                    ArrayList<Entity_Cashier> list = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                    //更新物流信息
                    if (this.list.size() > 0) {
                        if (this.list.get(0).getLogisticsname().equals(list.get(0).getLogisticsname())) {
                            for (int i = 0; i < this.list.size(); i++) {
                                for (int k = 0; k < list.size(); k++) {
                                    if (this.list.get(i).getId().equals(list.get(k).getId())) {
                                        this.list.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                            this.list.addAll(list);
                        } else {
                            this.list.clear();
                            this.list.addAll(list);
                        }
                    } else {
                        this.list.addAll(list);
                    }

                    // kdid is rebuilt from every row with commas between and none at the end: ids
                    // 11, 12 and 13 give "11,12,13".
                    kdid = "";
                    daiShouWuLin.setText(this.list.get(0).getLogisticsname());
                    adapter = new Adapter_DaiShou(Activity_Cashier_ShouFuKuan.this, this.list);
                    listViewDaiShou.setAdapter(adapter);
                    getCountMoney();
                    //更新后台保存信息
                    for (int i = 0; i < this.list.size(); i++) {
                        if (this.list.size() - i == 1) {
                            kdid += this.list.get(i).getId();
                        } else {
                            kdid += this.list.get(i).getId() + ",";
                        }
                    }
                    LogUtils.e(kdid);
                }
                break;
            case 2://添加待收请求
                // Rows from the batch screen are appended as returned; the screen got the existing
                // rows as havelist for its own filtering.
                ArrayList<Entity_Cashier> list2 = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                kdid = "";
                this.list.addAll(list2);
                adapter = new Adapter_DaiShou(Activity_Cashier_ShouFuKuan.this, this.list);
                listViewDaiShou.setAdapter(adapter);
                getCountMoney();
                //更新后台保存信息
                for (int i = 0; i < this.list.size(); i++) {
                    if (this.list.size() - i == 1) {
                        kdid += this.list.get(i).getId();
                    } else {
                        kdid += this.list.get(i).getId() + ",";
                    }
                }
                break;
            case 3://客户收款
                // After a client is chosen, the amount field can no longer take focus, because the
                // client selection was made for the amount passed as shoumoney.
                editShouFuKuanMoney.setFocusable(false);
                editShouFuKuanMoney.setFocusableInTouchMode(false);
                if (resultCode == 4) {
                    clientid = data.getStringExtra("id");
                    clientname = data.getStringExtra("name");
                    client.setText(clientname);
                } else if (resultCode == 3) {
                    // ss is rebuilt from the returned client names with the trailing comma cut:
                    // names P and Q give "P,Q". A null list leaves ss empty.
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
                break;
            case 5: //选择报销人
                // Replaces the reimbursing user and detail string and appends the returned rows to
                // listboaxiao, which onClick emptied before opening the picker. It notifies the
                // adapter, so one must already be bound.
                baoxiaoywyid = data.getStringExtra("ywyid");
                baoxiaoywyname = data.getStringExtra("ywyname");
                baoxiaopinjie = data.getStringExtra("pinjie");
                listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);
                baoxiaoName.setText(baoxiaoywyname);
                adapter_baoXiao.notifyDataSetChanged();
                break;
            case 6: //添加报销单据
                // The detail string is replaced by the one the screen returns, while its rows are
                // appended to the existing list.
                baoxiaopinjie = data.getStringExtra("pinjie");
                listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);
                adapter_baoXiao.notifyDataSetChanged();
                break;
            case 7: //进库回调
                jinkuid = data.getStringExtra("jinkuid");
                jinku.setText(data.getStringExtra("jinkuname"));
                break;
            case 9://供应商
                gysname = data.getStringExtra("gysname");
                gysid = data.getStringExtra("gysid");
                gystxt.setText(gysname);
                break;
            case 10://员工借款
                jiekuanid = data.getStringExtra("userid");
                jiekuanname = data.getStringExtra("username");
                yuangongtxt.setText(jiekuanname);
                break;
            case 11://销售提成
                tcname = data.getStringExtra("ywyname");
                tcywyid = data.getStringExtra("ywyid");
                tctxt.setText(tcname);
                break;
            case 12://现付运费
                // Request codes 12 and 13 both write yfname and yfid, but read different keys from
                // the result: name and userid for cash freight, logisticsname and logisticsid for
                // monthly freight.
                yfname = data.getStringExtra("name");
                yfid = data.getStringExtra("userid");
                yftxt.setText(yfname);
                break;
            case 13://月结运费
                yfname = data.getStringExtra("logisticsname");
                yfid = data.getStringExtra("logisticsid");
                yftxt.setText(yfname);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are removed before ispay is cleared, and httpFinish is called on the
        // last helper; a reply that still arrives is then ignored by handlerMessage.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    // 请求一个http接口，拿到现金账户或银行流水
    private void getDataHTTP() {
        // Sends the amount, change flag "1" for receipts or "2" for payments, the card id and the
        // full four-piece flow string; backHttpData fills the previous-flow panel from the reply.
        dialog = DialogFactory.loadDialogBlack(this,
                this.getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        if (from.equals("in"))// 收入
        {
            params.addQueryStringParameter("changeflag", "1");
        } else// 支出
        {
            params.addQueryStringParameter("changeflag", "2");
        }
        params.addQueryStringParameter("bankcardid", cardid);// 银行账户id
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Get_PreviousBankCardFlowingByFlowdate&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    //获取当前选中、左右、下面流水信息
    private void backHttpData(String jsonData) {

        try {
            JSONObject json = new JSONObject(jsonData);
            if (json.getString("state").equals("false")) {
                return;
            }
            JSONObject object = json.getJSONObject("data");

            if (object.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            date1.setText(object.getString("Previousflowdate"));
            yue.setText(object.getString("Previousbalance"));

            // Change flag "1" labels the amount as this period's income; any other value labels it
            // as expense.
            if (object.getString("changeflag").equals("1")) {
                changeflag.setText("本期收入");
            } else {
                changeflag.setText("本期支出");
            }

            zhichu.setText(object.getString("changemoney_bq"));

            // The expected-balance row layout2 is shown only for a non-empty, non-negative yue:
            // "-5" hides it and "0" shows it. Its text is still written to yueyingwei, which the
            // save check compares with the typed balance.
            if (Utils.isEmpty(object.getString("yue"))) {
                layout2.setVisibility(View.GONE);
            } else {
                if (Double.valueOf(object.getString("yue")) < 0) {
                    layout2.setVisibility(View.GONE);
                } else {
                    layout2.setVisibility(View.VISIBLE);
                }
            }

            yueyingwei.setText(object.getString("yue"));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    //根据所选账户获取最后一个的日期
    private void getListForTimeSelect() {
        dialog = DialogFactory.loadDialogTran(this,
                this.getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=APP_ACCOUNT&act=Get_LastBankCardFlowing&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //最后一条流水信息
    private void getLiuShui(String jsonData) {

        try {
            JSONObject json = new JSONObject(jsonData);
            if (!json.getString("state").equals("false")) {
                String[] data = json.getString("data").split("-");
                times = data[0] + "-" + data[1] + "-" + data[2];
                timeSelect.getTime();
                timeSelect.setTimes(times);
                liushuinum = data[3];
            } else {
                DialogFactory.showToast(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //根据选中日期调用
    private void getDayForLast(String time) {
        dialog = DialogFactory.loadDialogTran(this,
                this.getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("date", time);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", cardid);
        xhu.xutilsHttp_6("account=APP_ACCOUNT&act=FindLastCardFlowingByCardId&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backHttpLast(String jsonData) {
        // Opens the sequence picker preset to the returned number when it has no spaces, or "0001"
        // when it is empty or has spaces. "0005" stays "0005" and "" becomes "0001".
        try {
            JSONObject json = new JSONObject(jsonData);
            if (!json.getString("state").equals("false")) {
                String data = json.getString("data");
                numSelect.getTime();
                if (data.trim().equals((data.replace(" ", "-")))) {
                    numSelect.setNum(Utils.isEmpty(data) ? "0001" : data);
                } else {
                    numSelect.setNum("0001");
                }
            } else {
                DialogFactory.showToast(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //选择银行账户，带出余额+余额，时间，流水号
    private void getLastBankCard(String type, String tyid) {
        // Asks for the last in/out entry of the given type and owner id; backLastBank handles the
        // reply.
        dialog = DialogFactory.loadDialogTran(this,
                this.getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", tyid);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_7("account=APP_ACCOUNT&act=Find_LastBankCardInOut&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backLastBank(String jsonData) {
        // Fills the balance first. If the amount field is empty it returns right after, so the
        // card fields and flow date from this reply are then not taken.
        try {
            JSONObject json = new JSONObject(jsonData);
            if (!json.getString("state").equals("false")) {
                JSONObject object = json.getJSONObject("data");
                money_leave.setText(Utils.displayWithComma(object.getString("leavemoney")) + "元");//显示本期现金账户
                leavemoney = Double.parseDouble(Utils.get2PointNum(object.getString("leavemoney").toString()));
                if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                    return;
                }
                if (from.equals("in")) //收款
                {
                    // Same after-balance rule as operateData: balance plus amount for receipts,
                    // minus amount for payments.
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf((leavemoney + Double.parseDouble(editShouFuKuanMoney.getText().toString())))) + "元");
                } else //付款
                {
                    money_leave_after.setText(Utils.displayWithComma(String.valueOf((leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString())))) + "元");
                }

                // The reply replaces the card id, number, name, bank and bankid, so a later save
                // posts to this account. The label uses the last four digits when the number is
                // longer than four.
                cardid = object.getString("cardid");
                cardnum = object.getString("cardnum");
                cardname = object.getString("accountname");
                bankname = object.getString("bankname");
                bankid = object.getString("bankid");
                if (cardnum.length() > 4) {
                    deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
                } else {
                    deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
                }

                // Writing date_last into bankNum triggers the bankNum watcher, which shows layout1
                // only if this text splits into four pieces.
                bankNum.setText(object.getString("date_last"));

                // For bankid 21 or 22, changeyue hides the flow, balance and divider rows; the
                // flow row is made visible again right after.
                if (bankid.equals("21") || bankid.equals("22")) {
                    changeyue();
                }
                liushuiLayout.setVisibility(View.VISIBLE);
            } else {
                DialogFactory.showToast(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void changeyue() {
        // Hides the flow row, the manual balance row and the divider together.
        liushuiLayout.setVisibility(View.GONE);
        yueLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }

    /**
     * Shows reimbursement rows from the list object it was given, which is the activity's
     * listboaxiao, so a row deleted here is also gone from the save's row check.
     */
    class Adapter_BaoXiao extends BaseAdapter {

        private Context context;
        private List<Entity_Work> listbaoxiao = new ArrayList<Entity_Work>();

        public Adapter_BaoXiao(Context context, List<Entity_Work> list) {
            this.context = context;
            this.listbaoxiao = list;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                vh = new ViewHolder();
                vh.text1 = (TextView) convertView.findViewById(R.id.text1);
                vh.text2 = (TextView) convertView.findViewById(R.id.text2);
                vh.text3 = (TextView) convertView.findViewById(R.id.text3);
                vh.text4 = (TextView) convertView.findViewById(R.id.text4);
                vh.text5 = (TextView) convertView.findViewById(R.id.text5);
                vh.text6 = (TextView) convertView.findViewById(R.id.text6);
                vh.text7 = (TextView) convertView.findViewById(R.id.text7);
                vh.text8 = (TextView) convertView.findViewById(R.id.text8);
                vh.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Paid is payprice plus paymoney and pending is allmoney minus both. With allmoney
            // 300, paymoney 100 and payprice 0, the row shows paid 100 and pending 200.
            vh.select.setBackgroundResource(R.drawable.img_delete_grey);
            vh.text1.setText("报销人:" + listbaoxiao.get(position).getUsername());
            vh.text2.setText("订单号:" + listbaoxiao.get(position).getCode());
            vh.text3.setText("报销类型:" + listbaoxiao.get(position).getFtype1());
            vh.text4.setText("报销金额:" + listbaoxiao.get(position).getAllmoney() + "元");
            vh.text5.setText("已付金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(listbaoxiao.get(position).getPayprice()) + Double.parseDouble(listbaoxiao.get(position).getPaymoney())))) + "元");
            double d = Double.parseDouble(listbaoxiao.get(position).getAllmoney()) - Double.parseDouble(listbaoxiao.get(position).getPayprice()) - Double.parseDouble(listbaoxiao.get(position).getPaymoney());
            vh.text6.setText("待付金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(d))) + "元");
            vh.text7.setText("备注:" + listbaoxiao.get(position).getContext());
            // The delete icon is hidden for src 10, 11 and 12, whose rows were fixed by the
            // launching screen.
            if (!Utils.isEmpty(src)) {
                if (src.equals("10") || src.equals("11") || src.equals("12")) {
                    vh.select.setVisibility(View.GONE);
                }
            }
            vh.text8.setVisibility(View.GONE);
            vh.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is taken when the row is bound. notifyDataSetChanged binds the rows
                    // again, so later taps use the updated positions.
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
     * Shows the collected logistics rows from the activity's list itself, so a row deleted here
     * also changes the total that getCountMoney computes.
     */
    class Adapter_DaiShou extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();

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

            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                vh = new ViewHolder();
                vh.text1 = (TextView) convertView.findViewById(R.id.text1);
                vh.text2 = (TextView) convertView.findViewById(R.id.text2);
                vh.text3 = (TextView) convertView.findViewById(R.id.text3);
                vh.text4 = (TextView) convertView.findViewById(R.id.text4);
                vh.text5 = (TextView) convertView.findViewById(R.id.text5);
                vh.text6 = (TextView) convertView.findViewById(R.id.text6);
                vh.text7 = (TextView) convertView.findViewById(R.id.text7);
                vh.text8 = (TextView) convertView.findViewById(R.id.text8);
                vh.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.select.setBackgroundResource(R.drawable.img_delete_grey);
            vh.text1.setText("物流单号:" + list.get(position).getExpressnum());
            vh.text2.setText("订单号:" + list.get(position).getNum());
            vh.text3.setText("收货人:" + list.get(position).getPickupuserid());
            vh.text4.setText("收货件数" + list.get(position).getCheckjian() + "件");
            vh.text6.setText("应收金额:" + list.get(position).getAllmoney() + "元");
            // Only the part of createdate before the first space is shown as the shipping time.
            vh.text5.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            vh.text7.setText("扣付运费:" + list.get(position).getCarryfee() + "元");
            // agencyprice is the per-row figure that getCountMoney adds into the collected total.
            vh.text8.setText("实收金额:" + list.get(position).getAgencyprice() + "元");
            vh.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a delete, getCountMoney recomputes the total and the difference
                    // against the typed amount.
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
}
