/*
 * Records a cashier payment to one payee. On start it loads the payee's payable entries and the
 * last used payment account, preselects the first entry, and fills the read-only amount field with
 * the total of the checked entries. The user can switch between cash and transfer, pick another
 * account, and pick a flow date; a lookup of the previous flow then lets them confirm the expected
 * balance. On save it sends the amount, account, pay type and an id_amount detail string. Every
 * request shares one handler, and handlerMessage routes each reply by its what code to a parser
 * that updates shared fields such as list, cardid, cardnum and leavemoney.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click, focus, radio-check and handler listener, so every widget event
 * and every network reply ends up in one of its methods and works on the same fields.
 */
public class Activity_Cashier_AllFuKuan extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, banknumimg, img2, baoxiaoimg;
    private TextView titleName, liushui, save, daifubaoxiao, money_deal_text, money_leave_text, paytype_text, deal_account_text,
            deal_people_text, money_leave_after_text, money_leave, money_leave_after,
            deal_account;
    private LinearLayout liushuiLayout, yueLayout;
    private EditText remarks, editShouFuKuanMoney;
    private EditText deal_people, editYuE;
    private NumSelect numSelect;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private RadioButton cash, transfer;
    /**
     * Holds either "转账" or "现金". It decides whether a card must be chosen before the date picker
     * opens or a save is sent, and which cardid the balance request sends.
     */
    private String paytype = "转账";
    private String times;
    private ImageView deleteNum;
    private LinearLayout deal_account_layout, beizhuLayout, clientLayout, shouKuanRenLayout;
    private TextView bankNum;//流水号
    /**
     * Both stay empty until an account is picked in onActivityResult or loaded by backLastBank.
     * The cash radio branch clears cardid again.
     */
    private String cardid = "", cardnum = "";//银行卡的id和卡号
    private TimeSelectForTime timeSelect;
    /**
     * Parsed from the server's balance reply. The after-payment balance is this minus the amount
     * field, e.g. 1000 minus 250.5 gives 749.5.
     */
    private double leavemoney;//剩余额
    private String name, shouhuoren, userid, yunfei;
    private View line1;
    /**
     * Set from the "src" intent extra in getIntentData. Each value from "1" to "6" picks the type
     * codes sent by getAllType and getLastBankCard.
     */
    private String src = "";

    /**
     * Rebuilt from scratch on every save attempt as comma-joined id_count pairs of the checked
     * entries, then sent by savePay.
     */
    private String detail = "";

    private TextView yuangongtxt, gystxt, tctxt, yftxt, baoxiaoName, client;
    private LinearLayout addbaoxiaoLayout, layout1, layout2;
    private ListViewForScrollView listViewType;
    private TextView date1, yue, changeflag, zhichu, yueyingwei;


    private String cardname = "", bankname = "", bankid = "";//银行卡的name和银行名
    private RadioGroup radiogroup;


    /**
     * Replaced as a whole by backAllTypeData. The adapter is handed this same object, so checks
     * and amounts changed in a row are what getAllMoney and the save loop read.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Created in initDate before any request is issued, because every XutilsHttpUtil here is built
     * with it as the reply target.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so that replies arriving after the activity is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in the inherited view field; findViewById later looks up the
        // nested list and layouts through it.
        view = inflater.inflate(R.layout.activity_all_pay_fukuan, null);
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
        deal_account_text = (TextView) findViewById(R.id.deal_account_text);
        deal_people_text = (TextView) findViewById(R.id.deal_people_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        deal_account = (TextView) findViewById(R.id.deal_account);
        money_leave = (TextView) findViewById(R.id.money_leave);
        money_leave_after = (TextView) findViewById(R.id.money_leave_after);
        line1 = findViewById(R.id.line1);
        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);//实付金额
        remarks = (EditText) findViewById(R.id.remarks);
        deal_people = (EditText) findViewById(R.id.deal_people);//收款人
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        cash = (RadioButton) findViewById(R.id.cash);
        transfer = (RadioButton) findViewById(R.id.transfer);
        deal_account_layout = (LinearLayout) findViewById(R.id.deal_account_layout);
        bankNum = (TextView) findViewById(R.id.bankNum);//流水号
        editYuE = (EditText) findViewById(R.id.edit_yue);//实付账户余额
        deleteNum = (ImageView) findViewById(R.id.delete);//删除流水号
        beizhuLayout = (LinearLayout) findViewById(R.id.beizhuLayout);
        clientLayout = (LinearLayout) findViewById(R.id.clientLayout);//客户布局
        shouKuanRenLayout = (LinearLayout) findViewById(R.id.shouKuanRenLayout);//收款人布局
        client = (TextView) findViewById(R.id.client);//客户账户
        liushuiLayout = (LinearLayout) findViewById(R.id.liushuiLayout);
        yueLayout = (LinearLayout) findViewById(R.id.yueLayout);
        baoxiaoName = (TextView) findViewById(R.id.baoxiaoName);
        gystxt = (TextView) findViewById(R.id.gystxt);
        tctxt = (TextView) findViewById(R.id.tctxt);
        yftxt = (TextView) findViewById(R.id.yftxt);
        yuangongtxt = (TextView) findViewById(R.id.yuangongtxt);

        // These four are looked up through the inflated root view rather than through the
        // activity.
        addbaoxiaoLayout = (LinearLayout) view.findViewById(R.id.addbaoxiaoLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        listViewType = (ListViewForScrollView) view.findViewById(R.id.listViewType);
        date1 = (TextView) findViewById(R.id.date1);//日期
        yue = (TextView) findViewById(R.id.yue);//上期余额
        changeflag = (TextView) findViewById(R.id.changeflag);//收入或支出
        zhichu = (TextView) findViewById(R.id.zhichu);//支出
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);//余额

    }

    @Override
    protected void setListener() {
        gystxt.setOnClickListener(this);
        tctxt.setOnClickListener(this);
        yftxt.setOnClickListener(this);
        baoxiaoName.setOnClickListener(this);
        addbaoxiaoLayout.setOnClickListener(this);
        client.setOnClickListener(this);
        yuangongtxt.setOnClickListener(this);

        deleteNum.setOnClickListener(this);//删除流水号
        bankNum.setOnClickListener(this);//选择流水号
        back.setOnClickListener(this);//返回
        save.setOnClickListener(this);//保存付款信息
        deal_account.setOnClickListener(this);//选择付款账户
        radiogroup.setOnCheckedChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        editShouFuKuanMoney.setOnFocusChangeListener(this);

        // Besides the radio group's own handling, a tap on cash also asks for the cash balance.
        // With paytype now cash, getBankCardMoney sends cardid "0".
        cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paytype = "现金";
                getBankCardMoney();
            }
        });

        // The entered balance accepts only digits and a dot, and is passed to Utils.setPoint with
        // 2.
        editYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYuE, 2);


        // The date picker writes the chosen flow date into bankNum, and that field's watcher
        // reacts to it.
        timeSelect = new TimeSelectForTime(Activity_Cashier_AllFuKuan.this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {

                // Only the first 10 characters of the picked value are compared with today. The
                // toast treats a negative day count as a date after today, and such a date is
                // refused without touching bankNum.
                int days = Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD()));

                if (days < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_AllFuKuan.this, "流水日期不能大于今日");
                    return;
                }

                // Any space in the picked value becomes a hyphen, so the date and a later sequence
                // number share one separator.
                bankNum.setText(time.replace(" ", "-"));
            }
        });

        // 流水号选择
        numSelect = new NumSelect(Activity_Cashier_AllFuKuan.this, "请选择流水号");
        // Appending "-" and a sequence to a three-part date makes four hyphen parts, which is the
        // form the watchers and getDataHTTP expect; the lookup is then run straight away.
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                bankNum.append("-" + time);
                getDataHTTP();
            }
        });

        bankNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Exactly four parts means date plus sequence. A bare date splits into three and
                // an empty field into one, and either hides the previous-flow block.
                if (bankNum.getText().toString().trim().split("-").length != 4) {
                    layout1.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.VISIBLE);
                }

            }
        });

        // The amount field has no key listener and cannot take focus, so it is changed only by
        // setText from getAllMoney. Both watchers therefore run whenever the checked entries or
        // their amounts change.
        editShouFuKuanMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty balance label means no balance reply has arrived yet, so there is
                // nothing to subtract from.
                if (Utils.isEmpty(money_leave.getText().toString())) {
                    return;
                }

                if (s.toString().length() == 0) {
                    money_leave_after.setText("");
                } else {

                    // A text that is not a number leaves the after-balance label as it was.
                    try {
                        money_leave_after.setText(Utils.displayWithComma(
                                String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))
                        ) + "元");
                    } catch (Exception e) {
                        return;
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The previous-flow lookup needs a full date-plus-sequence, a non-empty amount and
                // a non-empty account label. Otherwise the block showing that flow is hidden.
                if (bankNum.getText().toString().trim().split("-").length != 4
                        || Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())
                        || Utils.isEmpty(deal_account.getText().toString().trim())) {
                    layout1.setVisibility(View.GONE);
                } else {
                    getDataHTTP();
                }

            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        if (checkId == R.id.cash) {
            deal_account_layout.setVisibility(View.GONE);
            paytype = "现金";
            money_leave_text.setText("现金账户余额");
            bankNum.setText("");
            cardid = "";

            money_leave_after_text.setText("付款后现金余额");
            // The payee field is reset to the name from the intent when one was given.
            if (shouhuoren != null) {
                deal_people.setText(shouhuoren);
            }

            liushuiLayout.setVisibility(View.GONE);
            yueLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);

        } else if (checkId == R.id.transfer) {
            deal_account_layout.setVisibility(View.VISIBLE);
            paytype = "转账";
            money_leave.setText("");
            money_leave_after.setText("");
            bankNum.setText("");
            deal_account.setText("请选择付款账户");

            money_leave_text.setText("付款前银行账户余额");
            money_leave_after_text.setText("付款后银行账户余额");
            if (shouhuoren != null) {
                deal_people.setText(shouhuoren);
            } else {
                deal_people.setText("");
            }
            liushuiLayout.setVisibility(View.VISIBLE);
            yueLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(editShouFuKuanMoney);
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    /**
     * Sets the payment labels and blocks typing in the amount and payee fields. It defaults the
     * flow date to today, which has only three parts, so the previous-flow block stays hidden.
     */
    private void getIntentData() {

        src = getIntent().getStringExtra("src");
        name = getIntent().getStringExtra("name");
        shouhuoren = getIntent().getStringExtra("skr");
        userid = getIntent().getStringExtra("userid");
        yunfei = getIntent().getStringExtra("yunfei");

        titleName.setText(name);
        money_deal_text.setText("付款金额");
        paytype_text.setText("付款方式");
        deal_account_text.setText("付款账户");
        deal_people_text.setText("收款人");
        money_leave_text.setText("付款前银行账户余额");
        money_leave_after_text.setText("付款后银行账户余额");
        deal_account.setHint("请选择付款账户");
        deal_people.setText(shouhuoren);

        // 阻止弹出输入法
        editShouFuKuanMoney.setKeyListener(null);
        deal_people.setKeyListener(null);
        deal_people.setFocusable(false);
        editShouFuKuanMoney.setFocusable(false);

        // The payee row is hidden and then shown again, so it ends up visible.
        shouKuanRenLayout.setVisibility(View.GONE);
        clientLayout.setVisibility(View.GONE);

        shouKuanRenLayout.setVisibility(View.VISIBLE);
        beizhuLayout.setVisibility(View.VISIBLE);
        liushuiLayout.setVisibility(View.VISIBLE);
        yueLayout.setVisibility(View.GONE);
        liushui.setText("流水日期");
        bankNum.setText(Utils.getCurrentTime_YMD());

        // Each src value sends one type code to getAllType and a different code to
        // getLastBankCard, e.g. "1" sends "3" and "1". Both requests run at once, and their
        // replies come back as 203 and 207. Any other src starts no request.
        if (src.equals("1")) {

            getAllType("3");

            getLastBankCard("1", userid);

        } else if (src.equals("2")) {

            getAllType("2");

            getLastBankCard("11", userid);

        } else if (src.equals("3")) {

            getAllType("1");

            getLastBankCard("0", userid);


        } else if (src.equals("4")) {

            getAllType("4");

            getLastBankCard("6", userid);


        } else if (src.equals("5")) {

            getAllType("5");
            getLastBankCard("2", userid);

        } else if (src.equals("6")) {

            getAllType("6");

            getLastBankCard("13", userid);


        }


    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == bankNum) {
            // The date picker is refused until there is an amount, and for transfer until a card
            // is chosen.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写付款金额");
                return;
            }

            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                new Dialog_CenterQue(this, "请选择付款账户").dialog();
                return;
            }
            timeSelect.getTime();
            // Reopening the picker starts from the date already shown.
            if (!Utils.isEmpty(bankNum.getText().toString())) {
                timeSelect.setTimes(bankNum.getText().toString());
            }
        } else if (v == deleteNum) {
            bankNum.setText("");
            deleteNum.setVisibility(View.GONE);
        } else if (v == deal_account) {

            // The account list opens with request code 0, which is the only code onActivityResult
            // handles.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(this, "请填写付款金额").dialog();
                return;
            }


            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
            intent.putExtra("from", "payment");
            startActivityForResult(intent, 0);
        } else if (v == save) {

            // Save checks run in this order: amount present, amount not zero, at least one entry
            // checked, card chosen and flow date present for transfer, then the optional balance
            // check.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                new Dialog_CenterQue(this, "请填写付款金额").dialog();
                return;
            }

            // A text such as "0" or "0.00" parses to zero and is refused here.
            if (Double.valueOf(editShouFuKuanMoney.getText().toString()) == 0) {
                DialogFactory.showDialog(this, "请填写不为0的付款金额");
                return;
            }

            //判断是否选择了子项
            String hasChek = "0";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    hasChek = "1";
                    break;
                }
            }

            if (hasChek.equals("0")) {
                DialogFactory.showDialog(this, "请至少选择一项");
                return;
            }

            if (paytype.equals("转账") && Utils.isEmpty(cardid)) {
                new Dialog_CenterQue(this, "请选择付款账户").dialog();
                return;
            }

            if (paytype.equals("转账") && Utils.isEmpty(bankNum.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写流水日期");
                return;
            }

            // The balance check runs only when the previous-flow block is shown and a balance was
            // typed. It compares the typed value with the yue value from backHttpData as numbers,
            // so "100" and "100.00" match.
            if (layout1.getVisibility() == View.VISIBLE && !Utils.isEmpty(editYuE.getText().toString().trim())) {

                if (Double.parseDouble(editYuE.getText().toString().trim()) != Double.parseDouble(yueyingwei.getText().toString().trim())) {
                    new Dialog_CenterQue(this, "本期或上期余额填写有误，请修改后重新填写").dialog();
                    return;
                }

            }

            detail = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    // A checked entry with an empty amount is left out of the detail string. If
                    // every checked entry is empty, the "choose a type" dialog stops the save.
                    if (!Utils.isEmpty(list.get(i).getCount())) {
                        detail += list.get(i).getId() + "_" + list.get(i).getCount() + ",";

                    }
                }
            }

            if (Utils.isEmpty(detail)) {
                DialogFactory.showDialog(this, "请选择支付类型");
                return;
            }

            // Drops the trailing comma, e.g. "1_200,3_50," becomes "1_200,3_50".
            detail = detail.substring(0, detail.length() - 1);

            final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The save button stays disabled until a reply arrives; handlerMessage makes
                    // it clickable again for every message.
                    savePay();
                    save.setClickable(false);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Sends the payment with the chosen card, pay type, payee id and name, remark, detail and flow
     * date. Its reply arrives with code 200.
     */
    private void savePay() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));//登陆人的公司id
        params.addQueryStringParameter("bankcardid", cardid);//银行卡的id
        params.addQueryStringParameter("bankcardnum", cardnum);//银行卡的号
        params.addQueryStringParameter("receipttype", paytype);//支付方式
        params.addQueryStringParameter("yuangongid", userid);//收款人id
        params.addQueryStringParameter("direction", deal_people.getText().toString());//收款人姓名
        params.addQueryStringParameter("bak", remarks.getText().toString());//备注
        params.addQueryStringParameter("detail", detail);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString());

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Save_BankCardReceiveBydetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A reply whose state is "false" shows the server message and keeps the screen open for
     * another try. With either pay type, result code 0 is set with an empty intent and the
     * activity finishes.
     */
    private void operateSavePayData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(this, json.getString("msg"));
                return;
            }

            if (paytype.equals("现金")) {

                setResult(0, new Intent());
                finish();

            } else {
                setResult(0, new Intent());
                finish();
            }

            save.setClickable(true);
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    /**
     * Asks for the balance of the chosen card, or with cardid "0" when paying cash. The reply
     * arrives with code 204 and is handled by operateData.
     */
    private void getBankCardMoney() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if (paytype.equals("转账")) {
            params.addQueryStringParameter("cardid", cardid);
        } else {
            params.addQueryStringParameter("cardid", "0");
        }

        xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=Find_BankCardMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the returned balance, stores it in leavemoney through Utils.get2PointNum, and, when an
     * amount exists, shows balance minus amount, e.g. 500 minus 120 gives 380.
     */
    private void operateData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }

            money_leave.setText(Utils.displayWithComma(json.getString("data")) + "元");
            leavemoney = Double.parseDouble(Utils.get2PointNum(json.getString("data").toString()));

            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                return;
            }

            LogUtils.e(leavemoney + "=====" + Double.parseDouble(editShouFuKuanMoney.getText().toString()) + "---" + String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString())));
            money_leave_after.setText(Utils.displayWithComma(
                    String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元"
            );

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

    /**
     * Collects the amounts of checked entries that have one, through Utils.add starting from an
     * empty string. The result is written into the amount field, which sets off both amount
     * watchers.
     */
    private void getAllMoney() {

        String count = "";
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getCount())) {
                if (list.get(i).isCheck()) {
                    count = Utils.add(count, list.get(i).getCount());
                }
            }
        }
        editShouFuKuanMoney.setText(count);

    }

    /**
     * Asks for the payee's payable entries of the given type. The reply arrives with code 203 and
     * is handled by backAllTypeData.
     */
    private void getAllType(String type) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("yuangongid", userid);
        params.addQueryStringParameter("type", type);

        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=GetUserMoney_dzf&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backAllTypeData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            // The data array is turned into Entity_Work objects, and the result replaces the list
            // field.
            Gson gson = new Gson();
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            list = gson.fromJson(json.getString("data"), type);
            // The first entry starts checked, with its amount set to its full due amount, so the
            // amount field is filled as soon as the list loads.
            if (list.size() > 0) {
                list.get(0).setCount(list.get(0).getMoney_dzf());
                list.get(0).setCheck(true);
            }
            // A new adapter is made for each reply, on the same list object the activity keeps.
            Adapter_Cashier_Common adapter = new Adapter_Cashier_Common(Activity_Cashier_AllFuKuan.this, list);
            listViewType.setAdapter(adapter);

            getAllMoney();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 0) {

            cardid = data.getStringExtra("cardid");
            cardnum = data.getStringExtra("cardnum");
            cardname = data.getStringExtra("cardname");
            bankname = data.getStringExtra("bankname");
            bankid = data.getStringExtra("bankid");

            // For these two bank ids, changeyue hides the flow-date and balance rows and the line;
            // the two lines after the else branch show the flow-date row and the line again.
            if (bankid.equals("21") || bankid.equals("22")) {

                changeyue();

            } else {
                yueLayout.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
            }
            // Clearing the flow date means the following check finds one part instead of four and
            // hides the previous-flow block until a new date and sequence are picked.
            bankNum.setText("");
            liushuiLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);


            // Only the last four digits are shown, e.g. "12345678" is shown as "5678"; a number of
            // four digits or fewer is shown whole.
            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }


            if (bankNum.getText().toString().trim().split("-").length != 4
                    || Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())
                    || Utils.isEmpty(deal_account.getText().toString().trim())) {
                layout1.setVisibility(View.GONE);
            } else {
                getDataHTTP();
            }

            // The new card's balance is fetched so both balance labels match the chosen account.
            getBankCardMoney();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Messages still queued are dropped, late replies are ignored through ispay, and the last
        // helper is told to finish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Asks for the flow before the chosen date on this card, sending the amount and card. The
     * reply arrives with code 202 and is handled by backHttpData.
     */
    private void getDataHTTP() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", editShouFuKuanMoney.getText().toString().trim());
        params.addQueryStringParameter("changeflag", "2");//支出
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("flowdate", bankNum.getText().toString().trim());

        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Get_PreviousBankCardFlowingByFlowdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * A "false" state is dropped with no message. Otherwise the previous date, balance, flag and
     * current amount are shown, and yue becomes the value the save check compares against.
     */
    private void backHttpData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                return;
            }
            json = json.getJSONObject("data");

            // No previous flow date hides the block that shows it.
            if (json.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);

            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            date1.setText(json.getString("Previousflowdate"));
            yue.setText(json.getString("Previousbalance"));
            if (json.getString("changeflag").equals("1")) {
                changeflag.setText("本期收入");
            } else {
                changeflag.setText("本期支出");
            }
            zhichu.setText(json.getString("changemoney_bq"));

            // The expected-balance row is shown only when yue is non-empty and not negative, e.g.
            // "-5" hides it and "0" shows it.
            if (Utils.isEmpty(json.getString("yue"))) {
                layout2.setVisibility(View.GONE);

            } else {

                if (Double.valueOf(json.getString("yue")) < 0) {
                    layout2.setVisibility(View.GONE);
                } else {
                    layout2.setVisibility(View.VISIBLE);
                }
            }

            yueyingwei.setText(json.getString("yue"));


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取上个流水号
     */
    private void getListForTimeSelect() {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);

        xhu.xutilsHttp_5("account=YOUR_ACCOUNT_ID&act=Get_LastBankCardFlowing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Keeps only the first three hyphen parts of the returned value, i.e. the date without a
     * sequence, and opens the date picker preset to it.
     */
    private void getLiuShui(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }

            String[] str = json.getString("data").split("-");
            times = str[0] + "-" + str[1] + "-" + str[2];

            timeSelect.getTime();
            timeSelect.setTimes(times);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //获取指定日期的最后流水号
    private void getDayForLast(String day) {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("date", day);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", cardid);

        xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=FindLastCardFlowingByCardId&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Opens the sequence picker preset from the reply.
     */
    private void backHttpLast(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }

            String time = json.getString("data");

            numSelect.getTime();
            // The test holds only when the value has no space at all. An empty value and any value
            // with a space both fall back to "0001", e.g. "" gives "0001" and "0005" stays "0005".
            if (time.trim().equals(time.replace(" ", "-"))) {
                numSelect.setNum(Utils.isEmpty(time) ? "0001" : time);
            } else {
                numSelect.setNum("0001");
            }

        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Asks which card was last used for this type and person. The reply arrives with code 207 and
     * is handled by backLastBank.
     */
    private void getLastBankCard(String type, String tyid) {
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", tyid);
        params.addQueryStringParameter("type", type);

        xhu.xutilsHttp_7("account=YOUR_ACCOUNT_ID&act=Find_LastBankCardInOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Fills the balance labels and all card fields from the last used card, so a transfer can be
     * saved without opening the account list.
     */
    private void backLastBank(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }

            json = json.getJSONObject("data");

            money_leave.setText(Utils.displayWithComma(json.getString("leavemoney")) + "元");
            leavemoney = Double.parseDouble(Utils.get2PointNum(json.getString("leavemoney").toString()));
            // The after-balance is worked out here only if the amount already arrived from the
            // type list. Otherwise the amount watcher works it out later.
            if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString())) {
                money_leave_after.setText(Utils.displayWithComma(
                        String.valueOf(leavemoney - Double.parseDouble(editShouFuKuanMoney.getText().toString()))) + "元"
                );
            }


            cardid = json.getString("cardid");
            cardnum = json.getString("cardnum");//银行卡的号
            cardname = json.getString("accountname");
            bankname = json.getString("bankname");
            bankid = json.getString("bankid");

            if (cardnum.length() > 4) {
                deal_account.setText(cardname + "(" + bankname + cardnum.substring(cardnum.length() - 4, cardnum.length()) + "卡)");
            } else {
                deal_account.setText(cardname + "(" + bankname + cardnum + "卡)");
            }

            // For these two bank ids changeyue hides the rows; the two lines after this block show
            // the flow-date row and the line again.
            if (bankid.equals("21") || bankid.equals("22")) {
                changeyue();

            }

            liushuiLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Hides the flow-date row, the balance row and the line together.
     */
    private void changeyue() {
        liushuiLayout.setVisibility(View.GONE);
        yueLayout.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            save.setClickable(true);
            switch (msg.what) {
                case 200://请求成功
                    operateSavePayData(msg.obj.toString());//保存支付金额
                    break;
                // Code 404 gets only a network toast, and the request is not sent again.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 204://账户余额
                    operateData(msg.obj.toString());
                    break;
                case 203://待付类型列表
                    backAllTypeData(msg.obj.toString());
                    break;

                case 202://上期流水
                    backHttpData(msg.obj.toString());
                    break;

                case 205://获取流水号
                    getLiuShui(msg.obj.toString());
                    break;
                case 206://最后流水号
                    backHttpLast(msg.obj.toString());
                    break;
                case 207://获取上次选中的银行卡
                    backLastBank(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows each payable entry with its due amount, its editable amount and a check box. A single
     * popup serves all rows, and currentPos records which row it edits.
     */
    class Adapter_Cashier_Common extends BaseAdapter {

        private Context context;
        private List<Entity_Work> list;
        private PopupWindow popupWindow;
        private TextView savePop;
        private EditText changeEditPop;
        private TextView productname;

        private int currentPos;

        public Adapter_Cashier_Common(Context context, List<Entity_Work> list) {
            this.context = context;
            // The list is kept by reference, not copied, which is how row edits reach the
            // activity.
            this.list = list;
            popupInit();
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_allfukuan_type, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tapping the name opens the entry's detail screen; the id from "1" to "6" picks the
            // src extra, and any other id opens it with no extras.
            holder.name.setText(list.get(position).getType() + "\n待付金额:" + list.get(position).getMoney_dzf() + "元");
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(Adapter_Cashier_Common.this.context, Activity_AllShouFuKuan.class);

                    if (list.get(position).getId().equals("1")) {//出纳报销
                        intent.putExtra("src", "chunabaoxiao");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);
                    } else if (list.get(position).getId().equals("2")) {//出纳2借款
                        intent.putExtra("src", "chuna2jiekuan");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);
                    } else if (list.get(position).getId().equals("3")) {//出纳 提成
                        intent.putExtra("src", "chunaticheng");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);
                    } else if (list.get(position).getId().equals("4")) {//出纳 进库
                        intent.putExtra("src", "chunajinku");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);
                    } else if (list.get(position).getId().equals("5")) {//出纳 先付
                        intent.putExtra("src", "chunaxianfu");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);
                    } else if (list.get(position).getId().equals("6")) {//会计 奖励
                        intent.putExtra("src", "kjiangli");
                        intent.putExtra("id", userid);
                        intent.putExtra("name", shouhuoren);

                    }


                    startActivity(intent);
                }
            });
            // Tapping the amount remembers the row and opens the popup with an empty field.
            holder.count.setText(Utils.isEmpty(list.get(position).getCount()) ? "" : list.get(position).getCount());
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v, "");
                }
            });

            if (list.get(position).isCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking clears the row's amount, and checking fills it with the full due
                    // amount. The total is then worked out again from the checked rows.
                    if (list.get(position).isCheck()) {
                        list.get(position).setCount("");
                        list.get(position).setCheck(false);
                    } else {
                        list.get(position).setCount(list.get(position).getMoney_dzf());
                        list.get(position).setCheck(true);
                    }
                    notifyDataSetChanged();

                    //获取金额总和
                    getAllMoney();
                }
            });
            return convertView;
        }

        //弹出金额框
        private void showPop(View v, String msg) {
            productname.setVisibility(View.GONE);
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            changeEditPop.requestFocus();
            changeEditPop.setText(msg);
            if (!Utils.isEmpty(changeEditPop.getText().toString())) {
                changeEditPop.setSelection(msg.length());
            }
        }

        /**
         * Builds the popup once per adapter. A transparent background is set so that, with outside
         * touch on, a tap outside closes it; input mode and resize let the keyboard push it up.
         */
        private void popupInit() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) view.findViewById(R.id.save);
            productname = (TextView) view.findViewById(R.id.productname);
            TextView minUnit = (TextView) view.findViewById(R.id.minUnit);
            LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
            changeEditPop = (EditText) view.findViewById(R.id.minPrice);
            nameLayout.setVisibility(View.VISIBLE);
            minUnit.setText("元");

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entered amount may not be empty or greater than the row's due amount,
                    // e.g. with 300 due, 350 is refused and 300 is accepted.
                    if (Utils.isEmpty(changeEditPop.getText().toString())) {
                        DialogFactory.showDialog(context, "请填写付款金额");
                        return;
                    }

                    if (Double.parseDouble(list.get(currentPos).getMoney_dzf()) < Double.parseDouble(changeEditPop.getText().toString())) {
                        DialogFactory.showDialog(context, "实付金额不得大于待付金额");
                        return;
                    }

                    // Only the amount changes, not the check. getAllMoney adds checked rows only,
                    // so an amount typed on an unchecked row is left out, and checking that row
                    // later replaces it with the full due amount.
                    list.get(currentPos).setCount(changeEditPop.getText().toString());
                    Utils.hideInput(context, changeEditPop);
                    popupWindow.dismiss();

                    notifyDataSetChanged();

                    getAllMoney();

                }
            });
        }

        /**
         * Caches the row views so a reused row skips the lookups.
         */
        class ViewHolder {
            private TextView name, count;
            private CheckBox checkBox;
        }
    }

}
