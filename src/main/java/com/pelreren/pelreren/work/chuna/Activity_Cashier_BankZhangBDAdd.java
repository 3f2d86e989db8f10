/*
 * Reconciles one bank-statement line, passed in as an Entity_BankCard under the "carddata" extra,
 * against one bookkeeping action picked from six check boxes: collection on behalf (代收), receipt,
 * payment, deposit, withdrawal or transfer. initDate reads the line, shows only the boxes that fit
 * its income or expense flag, and requests the cash balance. Checking a box resets the bottom
 * panel, shows that box's section and requests a card balance; TextWatchers then recompute
 * projected balances and fee differences as amounts are typed. Picker screens return logistics
 * orders or a counter card through onActivityResult. Save checks the fields of the checked box,
 * asks for confirmation and posts one request, and every reply comes back through handlerMessage,
 * which routes it by message code.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行记录表勾对
 */
public class Activity_Cashier_BankZhangBDAdd extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back;
    private TextView save,text1,text2,text3,text4,text5,text6,zzBankNum;
    private LinearLayout addLayoutDaiShou, daishouLayout, shouKuanPeopleLayout, shouKuanLayout, zzLayout,cardMoneyLayout, xianJinMoneyLayout;
    private TextView heJi,wuLiuName,shouXuFeiDS,shouKuanMoneyTitle,shouKuanPeopleTitle, shouXuFeiSK,zzBank, shouXuFeiZZ ;
    private TextView xianJinYuE,xianJinYuENew,zzBankTitle,zzEditChangeTitle, cardMoney, cardMoneyLast, cardMoneyLastTitle;
    private EditText shouKuanPeople,shouKuanMoneyEdit,  zzEditChange,zzBankYuE;
    private CheckBox boxDaiShou,boxShouKuan,boxFuKuan,boxCunMoney,boxQuMoney,boxZZ;
    private ListView listView;
    private Adapter_Product_List adapter;
    /**
     * paytype is sent as receipttype, and getBankCardMoney uses it to choose between the given
     * card id and 0. changeflag is set in initDate to "1" for an income line and "2" otherwise. It
     * decides the transfer titles and whether the transfer projection adds or subtracts.
     */
    private String paytype = "转账", changeflag = "1";     //获取收付款状态流水类型

    /**
     * cardid and cardnum belong to the statement line's own card. zzCardid and zzCardnum are the
     * counter card for a transfer and stay null until the card picker returns one.
     */
    private String cardid,cardname ,cardnum,zzCardid ,zzCardnum;
    /**
     * Date picker for the transfer's statement date; its result is written into zzBankNum.
     */
    private TimeSelect timeSelect;
    /**
     * Each balance request and the first two save methods put a new helper here.
     * saveCunQuMoneyHttp and saveZZHttp reuse whatever helper is stored, and onDestroy finishes
     * the last one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Must be non-null before any TextWatcher fires, because both watchers read getChangemoney.
     */
    private Entity_BankCard entityCard;
    /**
     * Logistics receivable orders chosen for 代收. The adapter is given this same list object, so a
     * row deleted in the list view also changes what getCountMoney sums and what saveDaiShouHttp
     * submits.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Receives every HTTP reply; created in initDate and cleared in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated into the base class's view field; back and save below are looked up on that
        // view directly.
        view = inflater.inflate(R.layout.activity_cashier_flowbdadd, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView)findViewById(R.id.text2);
        text3 = (TextView)findViewById(R.id.text3);
        text4 = (TextView)findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView)findViewById(R.id.text6);

        addLayoutDaiShou = (LinearLayout)findViewById(R.id.addLayout);
        boxDaiShou = (CheckBox)findViewById(R.id.boxDaiShou);
        boxShouKuan = (CheckBox) findViewById(R.id.boxShouKuan);
        boxFuKuan = (CheckBox)findViewById(R.id.boxFuKuan);
        boxCunMoney = (CheckBox)findViewById(R.id.boxCunMoney);
        boxQuMoney = (CheckBox)findViewById(R.id.boxQuMoney);
        boxZZ = (CheckBox)findViewById(R.id.boxZZ);

        /**代收*/
        daishouLayout = (LinearLayout)findViewById(R.id.daishouLayout);
        shouKuanPeopleLayout = (LinearLayout)findViewById(R.id.shouKuanPeopleLayout);
        heJi = (TextView)findViewById(R.id.heJi);
        wuLiuName = (TextView)findViewById(R.id.wuLiuName);
        shouXuFeiDS = (TextView)findViewById(R.id.money_deal);
        listView = (ListView)findViewById(R.id.listView);
        /**收款/付款*/
        shouKuanLayout = (LinearLayout)findViewById(R.id.shouKuanLayout);
        shouKuanMoneyEdit= (EditText)findViewById(R.id.shouKuanMoney);
        shouXuFeiSK = (TextView)findViewById(R.id.shouXuFeiSK);
        shouKuanPeople = (EditText) findViewById(R.id.shouKuanPeople);
        shouKuanMoneyTitle =(TextView)findViewById(R.id.shouKuanMoneyTitle);
        shouKuanPeopleTitle = (TextView)findViewById(R.id.shouKuanPeopleTitle);
        /**转账*/
        zzLayout = (LinearLayout)findViewById(R.id.zzLayout);
        zzEditChangeTitle = (TextView)findViewById(R.id.zzEditChangeTitle);
        zzEditChange = (EditText)findViewById(R.id.zzEditChange);
        zzBankYuE =(EditText)findViewById(R.id.zzBankYuE);
        zzBankTitle = (TextView)findViewById(R.id.zzBankTitle);
        zzBank = (TextView)findViewById(R.id.zzBank);
        shouXuFeiZZ = (TextView)findViewById(R.id.shouXuFeiZZ);
        zzBankNum = (TextView) findViewById(R.id.zzBankNum);

        /**普通*/
        cardMoneyLayout = (LinearLayout)findViewById(R.id.cardMoneyLayout);
        cardMoney = (TextView)findViewById(R.id.cardMoney);
        cardMoneyLast = (TextView)findViewById(R.id.cardMoneyLast);
        cardMoneyLastTitle = (TextView)findViewById(R.id.cardMoneyLastTitle);
        xianJinMoneyLayout = (LinearLayout)findViewById(R.id.xianJinMoneyLayout);
        xianJinYuE = (TextView)findViewById(R.id.xianJinYuE);
        xianJinYuENew = (TextView)findViewById(R.id.xianJinYuENew);
    }

    @Override
    protected void setListener() {
        zzBank.setOnClickListener(this);
        zzBankNum.setOnClickListener(this);
        shouXuFeiSK.setOnClickListener(this);
        wuLiuName.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayoutDaiShou.setOnClickListener(this);

        boxShouKuan.setOnCheckedChangeListener(this);
        boxCunMoney.setOnCheckedChangeListener(this);
        boxFuKuan.setOnCheckedChangeListener(this);
        boxQuMoney.setOnCheckedChangeListener(this);
        boxDaiShou.setOnCheckedChangeListener(this);
        boxZZ.setOnCheckedChangeListener(this);

        // Each amount field accepts only digits and a dot, and Utils.setPoint is applied with 2.
        // Typed amounts therefore reach Double.parseDouble as plain decimals. The same pair of
        // settings is applied to the transfer amount and transfer balance fields.
        shouKuanMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(shouKuanMoneyEdit,2);
        zzEditChange.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(zzEditChange,2);
        zzBankYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(zzBankYuE,2);

        shouKuanMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Projects the card balance only when a balance has loaded into cardMoney and an
                // amount is typed. It reparses both fields on every keystroke, so the projection
                // always follows the current text.
                if(!Utils.isEmpty(cardMoney.getText().toString().trim()) && !Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())) {
                    Double a = Double.parseDouble(cardMoney.getText().toString().trim());
                    // 收款 and 存款 add the amount. Card balance 1000 plus 250 typed gives 1250 in
                    // cardMoneyLast, and with a cash balance of 300, xianJinYuENew becomes 550.
                    if(boxShouKuan.isChecked() || boxCunMoney.isChecked()){
                    cardMoneyLast.setText(Utils.get2PointNum(a + Double.parseDouble(shouKuanMoneyEdit.getText().toString()) + ""));
                    if(!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(xianJinYuE.getText().toString().trim())){
                        xianJinYuENew.setText(Utils.get2PointNum(Double.parseDouble(shouKuanMoneyEdit.getText().toString()) + Double.parseDouble(xianJinYuE.getText().toString())+""));
                        }}
                    // 付款 and 取款 subtract instead. Card balance 1000 less 250 gives 750, and cash
                    // 300 less 250 gives 50.
                    if(boxFuKuan.isChecked() || boxQuMoney.isChecked()){
                    cardMoneyLast.setText(Utils.get2PointNum(a - Double.parseDouble(shouKuanMoneyEdit.getText().toString()) + ""));
                    if(!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(xianJinYuE.getText().toString().trim())){
                        xianJinYuENew.setText(Utils.get2PointNum(Double.parseDouble(xianJinYuE.getText().toString()) - Double.parseDouble(shouKuanMoneyEdit.getText().toString())+""));
                        }}
                }
                // The fee in shouXuFeiSK is the typed amount minus the statement line's
                // changemoney, so 250 against 200 gives 50. This runs whether or not a card
                // balance has loaded.
                if(!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(entityCard.getChangemoney())){
                    shouXuFeiSK.setText(Utils.get2PointNum(Double.parseDouble(shouKuanMoneyEdit.getText().toString())-Double.parseDouble(entityCard.getChangemoney())+""));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        zzEditChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The transfer fee is the amount minus changemoney and is not passed through
                // Utils.get2PointNum, so 300 against 200 shows as "100.0".
                if(!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(entityCard.getChangemoney())){
                    shouXuFeiZZ.setText((Double.parseDouble(zzEditChange.getText().toString())-Double.parseDouble(entityCard.getChangemoney()))+"");
                }
                // For an income line (changeflag "1") the loaded balance plus the transfer amount
                // is shown; otherwise the amount is subtracted. Balance 1000 and amount 300 give
                // 1300 or 700.
                if(changeflag.equals("1")){
                    if(!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(cardMoney.getText().toString().trim())) {
                             cardMoneyLast.setText(Utils.get2PointNum(Double.parseDouble(zzEditChange.getText().toString())+Double.parseDouble(cardMoney.getText().toString())+""));
                }} else{if(!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(cardMoney.getText().toString().trim())) {
                       cardMoneyLast.setText(Utils.get2PointNum(Double.parseDouble(cardMoney.getText().toString())-Double.parseDouble(zzEditChange.getText().toString())+""));
                           }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Returns the panel to its empty state: every section is hidden, the projections and both
     * amount fields are cleared, and every box is unchecked. Clearing the amount fields fires
     * their watchers, which skip empty text. The payer or payee field, transfer balance, counter
     * card and order list keep their contents.
     */
    private void getBottomDefaultLayout(){/**设置收款/付款的默认布局*/
        daishouLayout.setVisibility(View.GONE);
        shouKuanLayout.setVisibility(View.GONE);
        zzLayout.setVisibility(View.GONE);
        xianJinMoneyLayout.setVisibility(View.GONE);
        cardMoneyLayout.setVisibility(View.GONE);
        cardMoney.setText("");
        cardMoneyLast.setText("");
        xianJinYuENew.setText("");
        shouKuanMoneyEdit.setText("");
        zzEditChange.setText("");
        boxShouKuan.setChecked(false);
        boxCunMoney.setChecked(false);
        boxFuKuan.setChecked(false);
        boxQuMoney.setChecked(false);
        boxDaiShou.setChecked(false);
        boxZZ.setChecked(false);

    }
    /**
     * Makes the six boxes act as one radio group. Android's CompoundButton does not call a
     * listener again from inside that same button's own notification, so unchecking and
     * re-checking buttonView here only restores its state. Unchecking a different box that was
     * checked does call back with isChecked false, and that call just resets the panel again. When
     * the user unchecks the active box, the else branch leaves every section hidden.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            getBottomDefaultLayout();
            if(buttonView == boxDaiShou){
                boxDaiShou.setChecked(true);
                daishouLayout.setVisibility(View.VISIBLE);
                 } else if(buttonView == boxShouKuan){ //收款
                boxShouKuan.setChecked(true);
                shouKuanLayout.setVisibility(View.VISIBLE);
                shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                shouKuanMoneyTitle.setText("收款金额/元");
                shouKuanPeopleTitle.setText("交款人");
                cardMoneyLayout.setVisibility(View.VISIBLE);
                cardMoneyLastTitle.setText("收款后账面余额/元");
                // Receipt, payment, deposit and withdrawal each reload the statement card's
                // balance; the reply is parsed by operateData into cardMoney.
                getBankCardMoney(cardid);
                 }else if(buttonView == boxFuKuan){// 付款
                boxFuKuan.setChecked(true);
                shouKuanLayout.setVisibility(View.VISIBLE);
                 shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                 shouKuanMoneyTitle.setText("付款金额/元");
                 shouKuanPeopleTitle.setText("收款人");
                 cardMoneyLayout.setVisibility(View.VISIBLE);
                 cardMoneyLastTitle.setText("付款后账面余额/元");
                 getBankCardMoney(cardid);
                 }
            else if(buttonView == boxCunMoney){ //存款
                boxCunMoney.setChecked(true);
                shouKuanLayout.setVisibility(View.VISIBLE);
                // Deposit and withdrawal hide the payer or payee row and show the cash balance
                // block, whose new value the amount watcher fills.
                shouKuanPeopleLayout.setVisibility(View.GONE);
                xianJinMoneyLayout.setVisibility(View.VISIBLE);
                shouKuanMoneyTitle.setText("存款金额/元");
                cardMoneyLayout.setVisibility(View.VISIBLE);
                cardMoneyLastTitle.setText("存款后账面余额/元");
                getBankCardMoney(cardid);
            } else if(buttonView == boxQuMoney){ //取款
                boxQuMoney.setChecked(true);
                shouKuanLayout.setVisibility(View.VISIBLE);
                xianJinMoneyLayout.setVisibility(View.VISIBLE);
                shouKuanPeopleLayout.setVisibility(View.GONE);
                shouKuanMoneyTitle.setText("取款金额/元");
                cardMoneyLayout.setVisibility(View.VISIBLE);
                cardMoneyLastTitle.setText("取款后账面余额/元");
                getBankCardMoney(cardid);
                } else if(buttonView == boxZZ){ //转账
                boxZZ.setChecked(true);
                zzLayout.setVisibility(View.VISIBLE);
                cardMoneyLayout.setVisibility(View.VISIBLE);
                // The title follows the line's direction. The counter card's balance is requested
                // only if a card has already been picked; otherwise onActivityResult requests it
                // after the picker returns.
                if(changeflag.equals("1")){
                    cardMoneyLastTitle.setText("转出后账面余额/元");
                }else
                cardMoneyLastTitle.setText("转入后账面余额/元");
                if(!Utils.isEmpty(zzCardid)){
                    getBankCardMoney(zzCardid);
                }}} else {
            getBottomDefaultLayout();
        }}

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The "carddata" extra must be present, because every later read of entityCard relies on
        // it.
        entityCard = (Entity_BankCard)getIntent().getSerializableExtra("carddata");

        cardid = entityCard.getBankcardid();
        cardnum = entityCard.getCardnum();
        text1.setText("银行卡:"+entityCard.getAccountname()+" - "+entityCard.getCardnum());
        text3.setText("银行流水:"+entityCard.getNum());
        text4.setText(entityCard.getState());
        // A changeflag of "1" is labelled income (收入); any other value is labelled expense (支出).
        if(entityCard.getChangeflag().equals("1")){
            text5.setText("收入:"+entityCard.getChangemoney()+"元");
        }else
            text5.setText("支出:"+entityCard.getChangemoney()+"元");

        text6.setText("银行余额:" + entityCard.getBalance() + "元");
        // Income lines offer 代收, 收款 and 存款 and label the transfer counter account as the source
        // (转出账户). Expense lines offer 付款 and 取款 and label it as the destination. saveZZHttp later
        // reads this title to decide which card is sent as outgoing.
        if(entityCard.getChangeflag().equals("1")){
            changeflag = "1";
            boxDaiShou.setVisibility(View.VISIBLE);
            boxShouKuan.setVisibility(View.VISIBLE);
            boxCunMoney.setVisibility(View.VISIBLE);
            boxFuKuan.setVisibility(View.GONE);
            boxQuMoney.setVisibility(View.GONE);
            zzBankTitle.setText("转出账户");
            zzEditChangeTitle.setText("支出金额/元");
        } else{
            changeflag = "2";
            boxDaiShou.setVisibility(View.GONE);
            boxShouKuan.setVisibility(View.GONE);
            boxCunMoney.setVisibility(View.GONE);
            boxFuKuan.setVisibility(View.VISIBLE);
            boxQuMoney.setVisibility(View.VISIBLE);
            zzBankTitle.setText("转入账户");
            zzEditChangeTitle.setText("收入金额/元");
        }

        // The cash balance reply is parsed by cashBackInfo into xianJinYuE, which the deposit and
        // withdrawal projections read.
        getCashLeave();

        timeSelect = new TimeSelect(this, "5", "请选择时间和序号");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String textTime) {
                // The first ten characters of textTime are taken as the date and compared with
                // today through Utils.dateLongYMD. A negative result is refused with a toast.
                // Otherwise the text is shown with spaces turned into dashes, and saveZZHttp
                // submits that text as flowdate.
                if (Integer.parseInt(Utils.dateLongYMD(textTime.substring(0, 10), Utils.getCurrentTime_YMD())) < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_BankZhangBDAdd.this, "流水日期不能大于今日");
                } else
                    zzBankNum.setText(textTime.replace(" ", "-"));
            }
        });
    }

    /**
     * Queries the balance of bankId for the current company. bankId is sent as cardid only while
     * paytype is 转账; otherwise 0 is sent, the same value getCashLeave uses. The balance request
     * goes through xutilsHttp_4, while the save requests use xutilsHttp.
     */
    private void getBankCardMoney(String bankId) { // 获取选中现金银行账的余额
        xhu = new XutilsHttpUtil(Activity_Cashier_BankZhangBDAdd.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if(paytype.equals("转账")){
            params.addQueryStringParameter("cardid", bankId);
        }else
            params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * On state "false" only the server's msg is shown. Otherwise cardMoney gets the formatted
     * data. If an amount is already typed, cardMoneyLast is recomputed by adding it, so data 500
     * and amount 100 give 600. A malformed reply is only printed.
     */
    private void operateData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                cardMoney.setText(Utils.get2PointNum(jsonObject.getString("data")));

                if(!Utils.isEmpty(shouKuanMoneyEdit.getText().toString())){
                    Double a = Double.parseDouble(jsonObject.getString("data"));
                    cardMoneyLast.setText(Utils.get2PointNum(a+Double.parseDouble(shouKuanMoneyEdit.getText().toString())+""));
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Always asks for card id 0. The request goes through xutilsHttp_2, and its reply is parsed by
     * cashBackInfo.
     */
    private void getCashLeave() { // 获取现金账的余额
        xhu = new XutilsHttpUtil(Activity_Cashier_BankZhangBDAdd.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fills xianJinYuE through Utils.get2PointNum1 on success, and shows msg when state is
     * "false".
     */
    private void cashBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                xianJinYuE.setText(Utils.get2PointNum1(jsonObject.getString("data")));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before closing so it does not stay open over the previous screen.
        if (v == back) {
            Utils.hideInput(this,v);
            finish();
        }else if(v==zzBankNum){
            timeSelect.getTime();
        } else if(v==wuLiuName){
            // Both the logistics list and the card picker use request code 0. onActivityResult
            // tells their replies apart by whether a "cardid" extra comes back.
            Intent intent=new Intent();
            intent.setClass(Activity_Cashier_BankZhangBDAdd.this, Activity_Cashier_Logistics_List.class);
            intent.putExtra("src","Activity_Cashier_BankFlow_Add");
            intent.putExtra("cardid",cardid);
            startActivityForResult(intent,0);
        } else if(v==addLayoutDaiShou){
            // Orders can be added only after a logistics company is chosen. The current orders go
            // along as havelist, and the reply returns under request code 2.
            if(Utils.isEmpty(wuLiuName.getText().toString().trim())){
                DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请选择物流公司");
            }else{
                Intent intent=new Intent();
                intent.setClass(Activity_Cashier_BankZhangBDAdd.this, Activity_Cashier_PLSK.class);
                intent.putExtra("src","Activity_Cashier_BankFlow_Add");
                intent.putExtra("logistics",wuLiuName.getText().toString());
                intent.putExtra("havelist",list);
                startActivityForResult(intent,2);
            }
        }else if(v==zzBank){
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_BankZhangBDAdd.this, Activity_Cashier_XianJinYinHangZhang.class);
                intent.putExtra("from", "select");
            startActivityForResult(intent, 0);
        }else if(v==save){
            // Only the checked box's fields are validated, and onCheckedChanged keeps at most one
            // box checked. If no box is checked, the confirm dialog still opens, but ok() sends
            // nothing.
            if(boxDaiShou.isChecked()){
                if(list.size() == 0){
                    DialogFactory.showToastLong(Activity_Cashier_BankZhangBDAdd.this, "请添加物流应收款订单");
                        return;
                }  }
            if(boxShouKuan.isChecked()){
                if(Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())){
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写收款金额");
                        return;
                }else{ if(Utils.isEmpty(shouKuanPeople.getText().toString())){
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写交款人");
                        return;
                }   }        }
            if(boxFuKuan.isChecked()) {

                if (Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写付款金额");
                    return;
                } else {
                    if (Utils.isEmpty(shouKuanPeople.getText().toString())) {
                        DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写收款人");
                        return;
                    }
                }
            }
            if(boxCunMoney.isChecked()) {
                if (Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写存款金额");
                    return;
                }
            }
            if(boxQuMoney.isChecked()) {
                if (Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写收款金额");
                    return;
                }
            }

            // A transfer needs a counter card, an amount, a statement date and a counter balance.
            // They are checked in that order, and the first missing one stops the save with its
            // own toast.
            if(boxZZ.isChecked()) {
                if (Utils.isEmpty(zzBank.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请选择转入或转出账户");
                    return;
                }else {if(Utils.isEmpty(zzEditChange.getText().toString().trim())){
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写收入或支出金额");
                    return;
                }else{
                    if (Utils.isEmpty(zzBankNum.getText().toString().trim())) {
                        DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请选择银行流水");
                        return;
                    }else{if(Utils.isEmpty(zzBankYuE.getText().toString().trim())){
                        DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, "请填写银行余额");
                        return;
                    }
                    }}}
            }
            final Dialog_Center dialog = new Dialog_Center(Activity_Cashier_BankZhangBDAdd.this, "确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // Sends exactly one request, tested in this order; each save method shows the
                    // loading dialog that handlerMessage dismisses.
                    if (boxDaiShou.isChecked()) { // 选择了代收控件时提交
                        saveDaiShouHttp();
                    } else if (boxShouKuan.isChecked() || boxFuKuan.isChecked()) { // 选择收款或付款控件时提交
                        saveShouFuKuanHttp();
                    } else if (boxCunMoney.isChecked() || boxQuMoney.isChecked()) { // 存款或取款控件时提交
                        saveCunQuMoneyHttp();
                    }else if(boxZZ.isChecked()){ // 银行转账控件选择了时提交
                        saveZZHttp();
                    } }
                @Override
                public void cancel() {
                }
            });
        }
    }
    /**
     * Joins the order ids with commas and drops the trailing comma, so ids 5 and 9 give "5,9". The
     * list must be non-empty, which save checks. The logistics name comes from the first order,
     * and chargemoney is the fee text that getCountMoney put into shouXuFeiDS. A blank statement
     * balance is sent as "-1".
     */
    private void saveDaiShouHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankZhangBDAdd.this,getString(R.string.isSaveing));
        String ids="";
        for (int i=0;i<list.size();i++){
            ids=ids+list.get(i).getId()+",";
        }
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("flowid", entityCard.getId()); // 银行流水表id
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderids", ids.substring(0, ids.length() - 1)); // 应收款订单id，如1,2,3,4逗号分隔
        params.addQueryStringParameter("cardnumid", cardid); // 银行卡账户id
        params.addQueryStringParameter("chargemoney",shouXuFeiDS.getText().toString().trim()); // 手续费，应收款总额 - 银行卡转入金额
        params.addQueryStringParameter("receipttype", paytype); // 代收款类型
        params.addQueryStringParameter("receiptnum", cardnum); // 银行卡转账流水号
        params.addQueryStringParameter("logistics", list.get(0).getLogisticsname()); // 对方科目名称
        params.addQueryStringParameter("bankcardid", cardid); // 银行卡转账到账的银行账户id
        params.addQueryStringParameter("flowdate", entityCard.getNum());
        params.addQueryStringParameter("changeflag", changeflag);
        params.addQueryStringParameter("changemoney", entityCard.getChangemoney()); // 变化金额
        if (Utils.isEmpty(entityCard.getBalance())) {
            params.addQueryStringParameter("balance", "-1"); // 余额
        } else
            params.addQueryStringParameter("balance", entityCard.getBalance()); // 余额
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OnceFinanceReceipt&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Shared by 收款 and 付款, which send the same parameters. The action is chosen by which box is
     * checked, and direction carries the payer or payee typed by the user. A blank statement
     * balance is sent as "-1".
     */
    private void saveShouFuKuanHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankZhangBDAdd.this,getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("flowid", entityCard.getId()); // 银行流水表id
        params.addQueryStringParameter("userid", UserData.UserId(this)); // 操作人id
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid); // 银行卡id
        params.addQueryStringParameter("bankcardnum", cardnum); // 银行卡号
        params.addQueryStringParameter("receipttype", paytype); // 收款类型
        params.addQueryStringParameter("direction", shouKuanPeople.getText().toString()); // 交款人/收款人
        params.addQueryStringParameter("money", shouKuanMoneyEdit.getText().toString()); // 金额
        params.addQueryStringParameter("flowdate", entityCard.getNum());
        params.addQueryStringParameter("changeflag", changeflag);
        params.addQueryStringParameter("changemoney", entityCard.getChangemoney()); // 变化金额
        if (Utils.isEmpty(entityCard.getBalance())) {
            params.addQueryStringParameter("balance", "-1"); // 余额
        } else
            params.addQueryStringParameter("balance", entityCard.getBalance()); // 余额

        if (boxShouKuan.isChecked()) { // 收款提交
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } if(boxFuKuan.isChecked()){
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardPay&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Reuses the helper already stored in xhu, which getCashLeave creates during initDate, and
     * picks the deposit or withdrawal action by the checked box. A blank statement balance is sent
     * as "-1".
     */
    private void saveCunQuMoneyHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankZhangBDAdd.this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("flowid", entityCard.getId()); // 银行流水id
        params.addQueryStringParameter("userid", UserData.UserId(this)); // 操作人id
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid); // 银行卡id
        params.addQueryStringParameter("bandnum", cardnum); // 银行卡号
        params.addQueryStringParameter("money", shouKuanMoneyEdit.getText().toString()); // 金额
        params.addQueryStringParameter("flowdate", entityCard.getNum());
        params.addQueryStringParameter("changeflag", changeflag);
        params.addQueryStringParameter("changemoney", entityCard.getChangemoney()); // 变化金额
        if (Utils.isEmpty(entityCard.getBalance())) {
            params.addQueryStringParameter("balance", "-1"); // 余额
        } else
            params.addQueryStringParameter("balance", entityCard.getBalance()); // 余额
        if (boxCunMoney.isChecked()) { // 存款提交
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardIn&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }if(boxQuMoney.isChecked()){
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardOut&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Sends the line's own changeflag, the typed amount and the date picked through timeSelect.
     * When zzBankTitle contains 转出 (an income line), the picked card is sent as the outgoing card
     * and this line's card as the incoming one. Otherwise the roles swap. Like saveCunQuMoneyHttp,
     * it reuses the helper in xhu.
     */
    private void saveZZHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_BankZhangBDAdd.this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this)); // 操作人id
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("flowid", entityCard.getId()); // 银行流水id
        params.addQueryStringParameter("changeflag", entityCard.getChangeflag()); // 流程类型 1=收入；2=支出
        params.addQueryStringParameter("money", zzEditChange.getText().toString()); // 金额
        params.addQueryStringParameter("flowdate", zzBankNum.getText().toString().trim()); // 银行流水日期
        if (Utils.isEmpty(zzBankYuE.getText().toString().trim())) {
            params.addQueryStringParameter("balance", "-1"); // 转出转入方余额，选填
        } else
            params.addQueryStringParameter("balance", zzBankYuE.getText().toString().trim()); // 转出转入方余额，选填
        if(zzBankTitle.getText().toString().contains("转出")){
            params.addQueryStringParameter("bankcardidout", zzCardid); // 银行卡转出 卡的id
            params.addQueryStringParameter("bankcardnumout", zzCardnum); // 银行卡转出卡号
            params.addQueryStringParameter("bankcardidin",cardid); // 银行卡转入卡的id
            params.addQueryStringParameter("bankcardnumin",cardnum); // 银行卡转入卡号
        }else{
            params.addQueryStringParameter("bankcardidout", cardid); // 银行卡转出 卡的id
            params.addQueryStringParameter("bankcardnumout", cardnum); // 银行卡转出卡号
            params.addQueryStringParameter("bankcardidin", zzCardid); // 银行卡转入卡的id
            params.addQueryStringParameter("bankcardnumin", zzCardnum); // 银行卡转入卡号
        }

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransferByFlowid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    /**
     * Shows the server's msg in both cases. On success it returns result code 2 with an empty
     * Intent and closes; on state "false" the screen stays open so the entry can be corrected.
     */
    private void saveBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String result = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (result.equals("false")) {
                return;
            } else {
                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Set to false in onDestroy so replies that arrive after the screen is destroyed are ignored.
     */
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog field is dismissed for every message. Code 200 goes to the save
            // parser, 204 to the card-balance parser and 202 to the cash-balance parser, while 404
            // shows the network-failure toast. Other codes only dismiss the dialog.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 204:
                    operateData(msg.obj.toString());
                    break;
                case 202:
                    cashBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_BankZhangBDAdd.this, getResources().getString(R.string.internet_less));
                    break;

            }
        }
    }

    /**
     * Sums allmoney over the chosen orders and skips blank values. Orders of 120.5 and 80 give a
     * total of 200.5. With a changemoney of 200, the fee in shouXuFeiDS becomes 0.5. Both values
     * are raw Double strings.
     */
    private void getCountMoney() {
        Double countMoney = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if(!Utils.isEmpty(list.get(i).getAllmoney())){
            countMoney = countMoney + Double.parseDouble(list.get(i).getAllmoney());
        }
        }
        heJi.setText(countMoney + "");
        if (!Utils.isEmpty(heJi.getText().toString().trim()) && !Utils.isEmpty(entityCard.getChangemoney())) {
            shouXuFeiDS.setText(Double.parseDouble(heJi.getText().toString()) - Double.parseDouble(entityCard.getChangemoney()) + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;

        // Request code 0 is shared by the logistics list and the card picker. A missing "cardid"
        // extra marks the logistics list.
        if (requestCode == 0) {
            if (data.getStringExtra("cardid") == null) {
                // 接收到选中的物流列表，渲染到控件上
                ArrayList<Entity_Cashier> likst = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                    // A result for the same logistics company as the first held order is appended.
                    // A different company replaces the list, which drops the earlier orders. The
                    // adapter is rebuilt and the totals recomputed either way.
                    if(list.size()>0){
                        if(list.get(0).getLogisticsname().equals(likst.get(0).getLogisticsname())){
                            list.addAll(likst);
                        }else{
                            list.clear();
                            list.addAll(likst);
                        }
                    }else
                list.addAll(likst);
                wuLiuName.setText(list.get(0).getLogisticsname());
                adapter = new Adapter_Product_List(Activity_Cashier_BankZhangBDAdd.this, list);
                listView.setAdapter(adapter);
                getCountMoney();
            } else{
                zzCardid = data.getStringExtra("cardid");
                // Picking the statement line's own card is refused with a toast, and the method
                // returns before the card label, card number or balance are updated.
                if(zzCardid.equals(cardid)){
                    DialogFactory.showToastLong(Activity_Cashier_BankZhangBDAdd.this, "转入转出卡不能相同, 请重新选择");
                        return;
                }else
                getBankCardMoney(zzCardid);
                zzCardnum = data.getStringExtra("cardnum");
                // Only the last four digits of a longer card number are shown, so "12345678"
                // becomes "5678"; numbers of four digits or fewer are shown whole.
                if (data.getStringExtra("cardnum").length() > 4) {
                    zzBank.setText(
                            data.getStringExtra("cardname")
                                    + "(" + data.getStringExtra("bankname")
                                    + data.getStringExtra("cardnum").substring(data.getStringExtra("cardnum").length() - 4, data.getStringExtra("cardnum").length())
                                    + "卡)");
                } else {
                    zzBank.setText(
                            data.getStringExtra("cardname")
                                    + "(" + data.getStringExtra("bankname")
                                    + data.getStringExtra("cardnum")
                                    + "卡)");
                }
            }
        }

        // Orders returned from the batch screen are appended as they come and then re-summed.
        if (requestCode == 2) {
            // 接收到选中的物流列表，渲染到控件上
            ArrayList<Entity_Cashier> likst = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                list.addAll(likst);
            adapter = new Adapter_Product_List(Activity_Cashier_BankZhangBDAdd.this, list);
            listView.setAdapter(adapter);
            getCountMoney();
        }

    }

    /**
     * Lists the chosen orders, each with a delete icon. It holds the same list object the activity
     * uses, so changes made here and in the activity affect each other.
     */
    class Adapter_Product_List extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and looks up the row views only when no recycled row is passed in; a
            // recycled row gets its holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                holder.text6 = (TextView) view.findViewById(R.id.text6);
                holder.text7 = (TextView) view.findViewById(R.id.text7);
                holder.text8 = (TextView) view.findViewById(R.id.text8);
                holder.select = (ImageView) view.findViewById(R.id.select);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The last two text rows and the selection look are reset on every bind, because a
            // recycled row may come from another layout state.
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.select.setBackgroundResource(R.drawable.img_delete_grey);
            holder.text1.setText("物流单号:"+list.get(position).getExpressnum());
            holder.text2.setText("订单号:"+list.get(position).getNum());
            holder.text3.setText("收货人:" + list.get(position).getPickupuserid());
            holder.text4.setText("收货件数" + list.get(position).getCheckjian() + "件");
            holder.text5.setText("应收金额:" + list.get(position).getAllmoney() + "元");
            // Only the part of createdate before the first space is shown.
            holder.text6.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this row was bound. notifyDataSetChanged
                    // rebinds the rows with fresh positions, and getCountMoney recomputes the
                    // total and the fee.
                    list.remove(position);
                    notifyDataSetChanged();
                    getCountMoney();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8;
            ImageView select;
        }


    }

    /**
     * Drops pending handler messages and sets ispay to false so late replies are ignored. It then
     * finishes the helper currently in xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder!= null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();

    }
}
