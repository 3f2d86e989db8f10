/*
 * Records one bank-card flow for the card passed in by Intent: the user enters a change amount,
 * picks a flow date and sequence number, enters the bank balance, chooses a receipt or payment
 * category, and saves. Picking a flow chains server lookups (latest flow, last number on a date,
 * previous balance), and each reply is routed through handlerMessage by msg.what to a parsing
 * method. Checkbox and list-dialog listeners keep one category section showing at a time, and text
 * watchers recompute fees and projected balances from the shared fields. On save, onClick
 * validates fields in a fixed order, then one category-specific method posts the request, and
 * saveBackInfo closes the screen on success.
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
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, checkbox and network-message listener, so every widget event and
 * every HandlerHolder message comes back into the methods below. All requests share the xhu and
 * params fields, and each new request replaces what the previous one left there.
 */
public class Activity_Cashier_BankFlow_Add extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,HandlerUtils.OnReceiveMessageListener {
    /**
     * Ids and names returned by the picker screens in onActivityResult, later read by the save
     * methods. cardid, cardname and cardnum come from the launching Intent in initDate and
     * identify the card this flow belongs to. liuadddetail starts empty and is rebuilt on every
     * save of the boxDaiShou category.
     */
    private String jinkuid,baoxiaoywyid,gysid,baoxiaoywyname,baoxiaopinjie,yfid,clientname,clientid,zzCardnum,zzCardid,zitiid,zitiname,liushuinum,
            liuadddetail="",tichengywyid,gysname,tichengywyname,cardid,cardname,cardnum;
    /**
     * Documents chosen for the boxDaiShou category, filled from request codes 0 and 2.
     * getCountMoney sums their getAgencyprice into heJi, and saveDaiShouHttp sends their ids and
     * the first one's logistics name.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private ImageView back;
    private EditText changeMoneyEdit, text4,shouKuanMoneyEdit,clientYSSXF,zzEditChange,zzBankYuE,zitiYSSXF,shouKuanPeople;
    private TextView cardMoneyLast,cardMoneyLastTitle,cardMoney,wuLiuName,typetext, text2, date1, yue, yueyingwei, type, shouXuFeiDS,zzEditChangeTitle,
                    shouXuFeiSK,shouXuFeiZZ, save,shouKuanMoneyTitle ,shouKuanPeopleTitle,text1,xianJinYuE,
                     xianJinYuENew, clientYS,clientYSClient,afterxianjinyue, zzBankTitle, zzBank, zzBankNum,zitiYSClient,zitiYS,baoxiaoName,tichengName,gysName,yfName,jinku;
    private ListViewForScrollView listView,listView3,listViewbaoxiao;
    private TimeSelectForTime timeSelect;
    /**
     * times holds the date part of the latest flow from getLiuShui. timeType records who opened
     * the pickers: "up" for text2, "add" for a list_add row, and anything else (zzBankNum sets
     * "down") for the transfer flow; the picker callbacks, getListForTimeSelect and getDayForLast
     * all branch on it.
     */
    private String times,timeType;
    private NumSelect numSelect;
    /**
     * changeflag is "1" after radio_button0 and "2" after radio_button1; it chooses which category
     * names the type dialog lists, the sign of the projected balances and the transfer labels.
     * paytype keeps its initial value in this class, so getBankCardMoney sends the real card id.
     */
    private String changeflag = "1",paytype = "转账";
    private Entity_Sign entity_sign;
    private LinearLayout layout1,layout2,addLayoutDaiShou, daishouLayout, shouKuanLayout, zzLayout, xianJinMoneyLayout,
        shouKuanPeopleLayout,cardMoneyLayout,addliushuiLayout,clientYSLayout,zitiYSLayout,addbaoxiaoLayout,baoxiaoLayout,tichengLayout,gysLayout,yfLayout,jinkuLayout;
    private CheckBox boxDaiShou, boxClientYingShou, boxShouKuan, boxFuKuan, boxCunMoney, boxQuMoney, boxZZ, boxZiTi, boxBaoXiao,ticheng,boxgys,boxxjk,boxyf;
    private RadioGroup radiogroup;
    private RadioButton radio_button1;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Index in list_add of the row whose date was tapped; Adapter_LiuShui sets it before opening
     * timeSelect, and both picker callbacks read it in the "add" branch.
     */
    private int currentPos;
    /**
     * Category names offered by the type dialog: moreArray when changeflag is "1", more2Array when
     * "2". itemClick matches these exact strings, and yfName's click, saveYfHttp and saveXJKHttp
     * compare typetext against some of them, so a renamed entry has to change in all those places.
     */
    private String[] moreArray = {"代收货款","客户应收款","客户自提款","其他收款","小金库收入","存现金","内部转账"};
    private String[] more2Array = {"供应商付款","报销付款","销售提成付款","现付运费付款","月结运费付款","工资付款","小金库支出","其他付款"};
    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    /**
     * Extra flow rows for the boxDaiShou category, edited through Adapter_LiuShui; each entity's
     * getNum holds its flow string, getAgencyprice its amount and getCheckjian its balance.
     */
    private ArrayList<Entity_Cashier> list_add = new ArrayList<>();
    private Adapter_BaoXiao adapter_baoXiao;
    private Adapter_LiuShui adapterLiuShui;
    private Adapter_Product_List adapter;
    /**
     * listboaxiao backs Adapter_BaoXiao and only grows through request codes 6 and 7 or shrinks
     * through row deletion; listboaxiaoback just holds the latest batch a picker returned.
     */
    private ArrayList<Entity_Work> listboaxiao = new ArrayList<>(),listboaxiaoback = new ArrayList<>();
    /**
     * isHaveYinHangYuE turns false once the user cancels the balance prompt in the save chain.
     * isHaveAttach keeps its initial true in this class, so the "no category chosen" check in the
     * save chain is always active.
     */
    private Boolean isHaveYinHangYuE = true,isHaveAttach = true;
    /**
     * Created in initDate and given to every XutilsHttpUtil, so network replies arrive in
     * handlerMessage; onDestroy drops its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the screen into the base class's view field, which several lookups in
        // findViewById read from.
        view = inflater.inflate(R.layout.activity_cashier_yhpd, null);
    }

    @Override
    protected void findViewById(){
        // Binds every widget once; the listeners, watchers and adapters set up later use these
        // fields without null checks.
        back = (ImageView) view.findViewById(R.id.img_back);save = (TextView) view.findViewById(R.id.save);text1 = (TextView) findViewById(R.id.text1);text2 = (TextView) findViewById(R.id.text2);changeMoneyEdit = (EditText) findViewById(R.id.text3);
        text4 = (EditText) findViewById(R.id.text4);radiogroup = (RadioGroup) findViewById(R.id.radiogroup);addLayoutDaiShou = (LinearLayout) findViewById(R.id.addLayout);
        addliushuiLayout = (LinearLayout) findViewById(R.id.addliuLayout);
        boxDaiShou = (CheckBox) findViewById(R.id.boxDaiShou);boxClientYingShou = (CheckBox) findViewById(R.id.boxClientYingShou);
        boxShouKuan = (CheckBox) findViewById(R.id.boxShouKuan);boxFuKuan = (CheckBox) findViewById(R.id.boxFuKuan);boxCunMoney = (CheckBox) findViewById(R.id.boxCunMoney);
        boxQuMoney = (CheckBox) findViewById(R.id.boxQuMoney);boxZZ = (CheckBox) findViewById(R.id.boxZZ);boxZiTi = (CheckBox) findViewById(R.id.boxZiTi);
        boxBaoXiao = (CheckBox) findViewById(R.id.boxBaoXiao);ticheng = (CheckBox) findViewById(R.id.ticheng);boxgys = (CheckBox) findViewById(R.id.boxgys);
        boxxjk = (CheckBox) findViewById(R.id.boxxjk);boxyf = (CheckBox) findViewById(R.id.boxyf);radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        daishouLayout = (LinearLayout) findViewById(R.id.daishouLayout);shouKuanPeopleLayout = (LinearLayout) findViewById(R.id.shouKuanPeopleLayout);
        heJi = (TextView) findViewById(R.id.heJi);wuLiuName = (TextView) findViewById(R.id.wuLiuName);type = (TextView) findViewById(R.id.type);typetext = (TextView) findViewById(R.id.typetext);
        shouXuFeiDS = (TextView) findViewById(R.id.money_deal); afterxianjinyue = (TextView) findViewById(R.id.afterxianjinyue);listView = (ListViewForScrollView) findViewById(R.id.listView);
        listView3 = (ListViewForScrollView) findViewById(R.id.listView3);shouKuanLayout = (LinearLayout) findViewById(R.id.shouKuanLayout);shouKuanMoneyEdit = (EditText) findViewById(R.id.shouKuanMoney);
        shouXuFeiSK = (TextView) findViewById(R.id.shouXuFeiSK);shouKuanPeople = (EditText) findViewById(R.id.shouKuanPeople);shouKuanMoneyTitle = (TextView) findViewById(R.id.shouKuanMoneyTitle);
        shouKuanPeopleTitle = (TextView) findViewById(R.id.shouKuanPeopleTitle);zzLayout = (LinearLayout) findViewById(R.id.zzLayout);
        zzEditChangeTitle = (TextView) findViewById(R.id.zzEditChangeTitle); zzEditChange = (EditText) findViewById(R.id.zzEditChange); zzBankYuE = (EditText) findViewById(R.id.zzBankYuE);
        zzBankTitle = (TextView) findViewById(R.id.zzBankTitle);zzBank = (TextView) findViewById(R.id.zzBank);shouXuFeiZZ = (TextView) findViewById(R.id.shouXuFeiZZ);
        zzBankNum= (TextView) findViewById(R.id.zzBankNum); cardMoneyLayout = (LinearLayout) findViewById(R.id.cardMoneyLayout); cardMoney = (TextView) findViewById(R.id.cardMoney);
        cardMoneyLast = (TextView) findViewById(R.id.cardMoneyLast);cardMoneyLastTitle = (TextView) findViewById(R.id.cardMoneyLastTitle);xianJinMoneyLayout = (LinearLayout) findViewById(R.id.xianJinMoneyLayout);
        xianJinYuE = (TextView) findViewById(R.id.xianJinYuE);xianJinYuENew = (TextView) findViewById(R.id.xianJinYuENew);clientYSLayout = (LinearLayout) findViewById(R.id.clientYSLayout);
        clientYSClient = (TextView) findViewById(R.id.clientYSClient);clientYSSXF = (EditText) findViewById(R.id.clientYSSXF);clientYS = (TextView) findViewById(R.id.clientYS);
        zitiYSLayout = (LinearLayout) findViewById(R.id.zitiYSLayout);zitiYSClient = (TextView) findViewById(R.id.zitiYSClient);zitiYSSXF = (EditText) findViewById(R.id.zitiYSSXF);
        zitiYS = (TextView) findViewById(R.id.zitiYS);baoxiaoLayout = (LinearLayout) findViewById(R.id.baoxiaoLayout);addbaoxiaoLayout = (LinearLayout) findViewById(R.id.addbaoxiaoLayout);
        baoxiaoName = (TextView) findViewById(R.id.baoxiaoName);listViewbaoxiao = (ListViewForScrollView) findViewById(R.id.listViewbaoxiao);tichengLayout = (LinearLayout) findViewById(R.id.tichengLayout);
        tichengName = (TextView) findViewById(R.id.tichengName);gysLayout = (LinearLayout) findViewById(R.id.gysLayout);gysName = (TextView) findViewById(R.id.gysName);jinkuLayout = (LinearLayout) findViewById(R.id.jinkuLayout);
        jinku = (TextView) findViewById(R.id.jinku);yfLayout = (LinearLayout) findViewById(R.id.yfLayout);yfName = (TextView) findViewById(R.id.yfName);layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);date1 = (TextView) findViewById(R.id.date1);yue = (TextView) findViewById(R.id.yue);yueyingwei = (TextView) findViewById(R.id.yueyingwei);
        // With radio_button1 hidden, the radio group shows the user only radio_button0.
        radio_button1.setVisibility(View.GONE);
    }

    @Override
    protected void setListener(){
        clientYSClient.setOnClickListener(this);zzBank.setOnClickListener(this);zzBankNum.setOnClickListener(this);shouXuFeiSK.setOnClickListener(this);
        wuLiuName.setOnClickListener(this);back.setOnClickListener(this);save.setOnClickListener(this);text2.setOnClickListener(this);typetext.setOnClickListener(this);
        jinku.setOnClickListener(this);yfName.setOnClickListener(this);addLayoutDaiShou.setOnClickListener(this);addliushuiLayout.setOnClickListener(this);zitiYSClient.setOnClickListener(this);
        baoxiaoName.setOnClickListener(this);tichengName.setOnClickListener(this);gysName.setOnClickListener(this);addbaoxiaoLayout.setOnClickListener(this);
        boxShouKuan.setOnCheckedChangeListener(this);boxCunMoney.setOnCheckedChangeListener(this);boxFuKuan.setOnCheckedChangeListener(this);boxQuMoney.setOnCheckedChangeListener(this);boxDaiShou.setOnCheckedChangeListener(this);
        boxZZ.setOnCheckedChangeListener(this);boxZiTi.setOnCheckedChangeListener(this);boxBaoXiao.setOnCheckedChangeListener(this);ticheng.setOnCheckedChangeListener(this);
        boxgys.setOnCheckedChangeListener(this);boxxjk.setOnCheckedChangeListener(this);boxyf.setOnCheckedChangeListener(this);boxClientYingShou.setOnCheckedChangeListener(this);
        // Amount fields accept only digits and a dot, with Utils.setPoint applied to each; the
        // watchers below feed these fields straight into Double.parseDouble.
        changeMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(changeMoneyEdit,2);
        text4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(text4,2);
        shouKuanMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(shouKuanMoneyEdit,2);
        zzEditChange.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(zzEditChange,2);
        zzBankYuE.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(zzBankYuE,2);
        clientYSSXF.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(clientYSSXF,2);
        zitiYSSXF.setKeyListener(DigitsKeyListener.getInstance("0123456789."));Utils.setPoint(zitiYSSXF,2);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching direction first clears the category section, so a category chosen for
                // one direction is not carried into the other. Labels for the type and the
                // transfer section are flipped, and if an amount and a complete flow already
                // exist, getDataHTTP re-fetches the previous balance because its request includes
                // changeflag.
                getBottomDefaultLayout();
                switch (checkedId) {
                    case R.id.radio_button0:
                        changeflag = "1";getBottomDefaultLayout();type.setText("收款类型");typetext.setText("");
                        zzBankTitle.setText("转出账户");zzEditChangeTitle.setText("支出金额");
                        if (!Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {   //判断文本框是否为空
                            // A complete flow has the shape YYYY-MM-DD-NNNN: splitting on "-"
                            // gives four parts, while a bare date gives three, so the lookup waits
                            // until a sequence number has been appended.
                            if (text2.getText().toString().trim().split("-").length == 4) {
                                getDataHTTP();
                            }
                        }

                        break;
                    case R.id.radio_button1:
                        changeflag = "2";getBottomDefaultLayout();zzBankTitle.setText("转入账户");zzEditChangeTitle.setText("收入金额");
                        type.setText("支出类型");typetext.setText("");
                        if (!Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {   //判断文本框是否为空
                            if (text2.getText().toString().trim().split("-").length == 4) {
                                getDataHTTP();
                            }
                        }

                        break;
                }
            }
        });
        text4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A complete flow of shape YYYY-MM-DD-NNNN is exactly 15 characters; editing the
                // balance with anything else shows a warning dialog but does not stop the edit.
                if ((text2.getText().toString().trim().length() != 15)) {
                    DialogFactory.showDialog(Activity_Cashier_BankFlow_Add.this, "请填写完整银行流水");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changeMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every derived field that depends on the change amount is refreshed here; each
                // one is skipped while either of its inputs is empty, so partially filled forms do
                // not throw on parsing.
                if (boxDaiShou.isChecked()) {
                    if (!Utils.isEmpty(heJi.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        // Fee for the boxDaiShou category is the document total minus the amount
                        // received: heJi 1500.0 and a change of 1480 give 20.
                        shouXuFeiDS.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(heJi.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString())));
                    }
                }
                // Typed amount minus change amount; both differences are refreshed whatever
                // category is checked, as long as both fields hold text.
                if (!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                    shouXuFeiSK.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(shouKuanMoneyEdit.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString())));
                }
                if (!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                    shouXuFeiZZ.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(zzEditChange.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString())));
                }
                if (boxClientYingShou.isChecked()) {
                    if (!Utils.isEmpty(clientYSSXF.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        // Client receivable is the fee in clientYSSXF plus the change amount, e.g.
                        // 5 + 995 = 1000, passed through Utils.get2PointNum; the zitiYS line below
                        // works the same way with zitiYSSXF.
                        clientYS.setText(Utils.get2PointNum("" + (Double.parseDouble(clientYSSXF.getText().toString()) + Double.parseDouble(changeMoneyEdit.getText().toString()))));
                    }
                }
                if (boxZiTi.isChecked()) {
                    if (!Utils.isEmpty(zitiYSSXF.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        zitiYS.setText(Utils.get2PointNum("" + (Double.parseDouble(zitiYSSXF.getText().toString()) + Double.parseDouble(changeMoneyEdit.getText().toString()))));
                    }
                }
                // layout1 shows only after backHttpData found a previous flow. The expected
                // balance is then the previous balance plus the amount for receipts (changeflag
                // "1") or minus it for payments, formatted with two decimals: 500 plus 120.5 gives
                // 620.50. An empty amount counts as 0, so clearing the field shows the previous
                // balance again.
                if (layout1.getVisibility() == View.VISIBLE) {
                    if (changeMoneyEdit.getText().toString().trim().length() >= 0) {
                        DecimalFormat format = new DecimalFormat("0.00");
                        // yue is filled by backHttpData and has to hold a number whenever layout1
                        // is visible, otherwise parseDouble throws here.
                        Double moneyYue = Double.parseDouble(yue.getText().toString().trim());
                        Double money = Double.parseDouble(Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) ? "0":changeMoneyEdit.getText().toString().trim());
                        if (changeflag.equals("1")) {
                            Double zhuan = moneyYue + money;
                            yueyingwei.setText(format.format(zhuan));
                        } else {
                            Double zhuan = moneyYue - money;
                            yueyingwei.setText(format.format(zhuan));
                        }

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        shouKuanMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both balance projections need the card balance that operateData put in
                // cardMoney; without it nothing is recalculated except the fee below.
                if (!Utils.isEmpty(cardMoney.getText().toString().trim()) && !Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())) {
                    Double moneyYue = Double.parseDouble(cardMoney.getText().toString().trim());
                    // Incoming categories add the typed amount: cardMoney 1000 and 200 typed give
                    // 1200. The cash projection adds the same amount to xianJinYuE from
                    // cashBackInfo.
                    if (boxShouKuan.isChecked() || boxCunMoney.isChecked()) {
                        cardMoneyLast.setText("" + Utils.formatComma2BigDecimal(moneyYue + Double.parseDouble(shouKuanMoneyEdit.getText().toString())));
                        if (!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
                            xianJinYuENew.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(shouKuanMoneyEdit.getText().toString()) + Double.parseDouble(xianJinYuE.getText().toString())));
                        }
                    }
                    // Outgoing categories subtract instead: 1000 and 200 give 800, and the cash
                    // projection is xianJinYuE minus the amount.
                    if (boxFuKuan.isChecked() || boxQuMoney.isChecked()) {
                        cardMoneyLast.setText("" + Utils.formatComma2BigDecimal(moneyYue - Double.parseDouble(shouKuanMoneyEdit.getText().toString())));
                        if (!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(xianJinYuE.getText().toString().trim())) {
                            xianJinYuENew.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(xianJinYuE.getText().toString()) - Double.parseDouble(shouKuanMoneyEdit.getText().toString())));
                        }
                    }
                }
                // Same typed-minus-change difference as in the amount watcher, refreshed from this
                // side so either field can be edited last.
                if (!Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                    shouXuFeiSK.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(shouKuanMoneyEdit.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString())));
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
                // In the transfer section cardMoney holds the balance of the other card, fetched
                // with getBankCardMoney(zzCardid).
                if (!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                    shouXuFeiZZ.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(zzEditChange.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString())));
                }
                // With changeflag "1" the other card is the source, so its projected balance is
                // cardMoney minus the typed amount, e.g. 5000 - 300 = 4700; with "2" it is the
                // destination and 5000 + 300 = 5300.
                if (changeflag.equals("1")) {
                    if (!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(cardMoney.getText().toString().trim())) {
                        cardMoneyLast.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(cardMoney.getText().toString()) - Double.parseDouble(zzEditChange.getText().toString())));
                    }
                }else{
                    if (!Utils.isEmpty(zzEditChange.getText().toString().trim()) && !Utils.isEmpty(cardMoney.getText().toString().trim())) {
                        cardMoneyLast.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(cardMoney.getText().toString()) + Double.parseDouble(zzEditChange.getText().toString())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clientYSSXF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only while boxClientYingShou is checked; the same fee-plus-amount sum as in
                // the amount watcher, but formatted with formatComma2BigDecimal.
                if (boxClientYingShou.isChecked()) {
                    if (!Utils.isEmpty(clientYSSXF.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        clientYS.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(clientYSSXF.getText().toString()) + Double.parseDouble(changeMoneyEdit.getText().toString())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        zitiYSSXF.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gated on the section's visibility rather than the checkbox; the category
                // handlers change both together.
                if (zitiYSLayout.getVisibility() == View.VISIBLE) {
                    if (!Utils.isEmpty(zitiYSSXF.getText().toString().trim()) && !Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        zitiYS.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(zitiYSSXF.getText().toString()) + Double.parseDouble(changeMoneyEdit.getText().toString())));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One list dialog is reused: typetext's click fills it with the names for the current
        // direction, and itemClick maps the chosen name back to a category.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id,String name) {
                // Sets the label, resets all sections, then checks the matching box.
                // setChecked(true) fires onCheckedChanged, which resets and shows that box's
                // section before the lines after it in each branch run. A name matching no branch
                // leaves every box unchecked, which the save chain then reports as no category
                // chosen.
                typetext.setText(name);
                getBottomDefaultLayout();
                if (name.equals("代收货款")){   //代收货款
                    boxDaiShou.setChecked(true);daishouLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("客户应收款")){   //客户应收款
                    boxClientYingShou.setChecked(true);clientYSLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("客户自提款")){   //客户自提款
                    boxZiTi.setChecked(true);zitiYSLayout.setVisibility(View.VISIBLE);
                    getBankCardMoney(cardid);
                }else if (name.equals("报销付款")){   //报销付款
                    // A fresh Adapter_BaoXiao over the emptied listboaxiao is installed each time
                    // this category is picked; request codes 6 and 7 call notifyDataSetChanged on
                    // it, so it has to exist before those pickers return.
                    boxBaoXiao.setChecked(true);baoxiaoLayout.setVisibility(View.VISIBLE);listboaxiao.clear();
                    adapter_baoXiao= new Adapter_BaoXiao(Activity_Cashier_BankFlow_Add.this,listboaxiao);
                    listViewbaoxiao.setAdapter(adapter_baoXiao);
                }else if (name.equals("销售提成付款")){   //销售提成付款
                    ticheng.setChecked(true);tichengLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("供应商付款")){   //供应商付款
                    boxgys.setChecked(true);gysLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("小金库收入")){   //小金库收入
                    boxxjk.setChecked(true);jinkuLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("现付运费付款")){   //现付运费付款
                    // Both freight categories share boxyf and yfLayout; yfName's click and
                    // saveYfHttp tell them apart by comparing typetext.
                    boxyf.setChecked(true);yfLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("月结运费付款")){   //月结运费付款
                    boxyf.setChecked(true);yfLayout.setVisibility(View.VISIBLE);
                }else if (name.equals("其他收款")){   //其他收款
                    boxShouKuan.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                    shouKuanMoneyTitle.setText("收款金额");shouKuanPeopleTitle.setText("交款人");cardMoneyLayout.setVisibility(View.VISIBLE);
                    cardMoneyLastTitle.setText("收款后账面余额");getBankCardMoney(cardid);
                }else if(name.equals("存现金")){   //存现金
                    boxCunMoney.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.GONE);
                    xianJinMoneyLayout.setVisibility(View.VISIBLE);shouKuanMoneyTitle.setText("存款金额");
                    cardMoneyLayout.setVisibility(View.VISIBLE);cardMoneyLastTitle.setText("存款后账面余额");
                    afterxianjinyue.setText("存款后现金余额");getBankCardMoney(cardid);
                }else if (name.equals("内部转账")){   //内部转账
                    // The balance-after label follows the direction: with changeflag "1" the other
                    // card is the source, otherwise the destination.
                    boxZZ.setChecked(true);zzLayout.setVisibility(View.VISIBLE);cardMoneyLayout.setVisibility(View.VISIBLE);
                    if (changeflag.equals("1")){
                        cardMoneyLastTitle.setText("转出后账面余额");
                    }else{
                        cardMoneyLastTitle.setText("转入后账面余额");
                    }
                    // The other card's balance is fetched only if a transfer card is already
                    // picked; otherwise onActivityResult fetches it when the card comes back.
                    if(!Utils.isEmpty(zzCardid)){
                        getBankCardMoney(zzCardid);
                    }
                }else if (name.equals("其他付款")){   //其他付款
                    boxFuKuan.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                    shouKuanMoneyTitle.setText("付款金额");shouKuanPeopleTitle.setText("收款人");cardMoneyLayout.setVisibility(View.VISIBLE);
                    cardMoneyLastTitle.setText("付款后账面余额");getBankCardMoney(cardid);
                }else if (name.equals("取现金")){   //取现金
                    boxQuMoney.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);xianJinMoneyLayout.setVisibility(View.VISIBLE);
                    shouKuanPeopleLayout.setVisibility(View.GONE);shouKuanMoneyTitle.setText("取款金额");cardMoneyLayout.setVisibility(View.VISIBLE);
                    cardMoneyLastTitle.setText("取款后账面余额");afterxianjinyue.setText("取款后现金余额");getBankCardMoney(cardid);
                }
            }
        });
    }

    /**
     * Resets the lower form: hides every category section, clears derived balances, the typed
     * amounts and the jinku and yfName picks, and unchecks every box. Unchecking a checked box
     * fires onCheckedChanged with false, which calls this method again; the nested call finds that
     * box already unchecked, so the chain ends. Flow, change amount, balance and names such as
     * gysName are left as they are.
     */
    private void getBottomDefaultLayout() {
        daishouLayout.setVisibility(View.GONE);shouKuanLayout.setVisibility(View.GONE);zzLayout.setVisibility(View.GONE);xianJinMoneyLayout.setVisibility(View.GONE);
        cardMoneyLayout.setVisibility(View.GONE);clientYSLayout.setVisibility(View.GONE);zitiYSLayout.setVisibility(View.GONE);baoxiaoLayout.setVisibility(View.GONE);
        tichengLayout.setVisibility(View.GONE);gysLayout.setVisibility(View.GONE);jinkuLayout.setVisibility(View.GONE);yfLayout.setVisibility(View.GONE);
        // Clearing shouKuanMoneyEdit and zzEditChange also fires their watchers; with the fields
        // empty those watchers skip every calculation.
        cardMoney.setText("");cardMoneyLast.setText("");xianJinYuENew.setText("");shouKuanMoneyEdit.setText("");zzEditChange.setText("");jinku.setText("");yfName.setText("");
        boxShouKuan.setChecked(false);boxCunMoney.setChecked(false);boxFuKuan.setChecked(false);boxQuMoney.setChecked(false);boxDaiShou.setChecked(false);
        boxClientYingShou.setChecked(false);boxZZ.setChecked(false);boxZiTi.setChecked(false);boxBaoXiao.setChecked(false);ticheng.setChecked(false);
        boxgys.setChecked(false);boxxjk.setChecked(false);boxyf.setChecked(false);
    }

    /**
     * Makes the boxes behave as a single choice: checking one clears the rest through
     * getBottomDefaultLayout, re-checks this box and reveals its section, and unchecking any box
     * clears everything. The setChecked calls on buttonView inside this callback do not notify
     * again, because CompoundButton skips its listener while that same button is already
     * dispatching.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            getBottomDefaultLayout();
            if (buttonView == boxDaiShou) {   //代收钱款
                boxDaiShou.setChecked(true);daishouLayout.setVisibility(View.VISIBLE);
            } else if (buttonView == boxShouKuan) {   //收款
                boxShouKuan.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                shouKuanMoneyTitle.setText("收款金额");shouKuanPeopleTitle.setText("交款人");cardMoneyLayout.setVisibility(View.VISIBLE);
                // Incoming and outgoing sections fetch this card's balance so the
                // shouKuanMoneyEdit watcher can project the balance after the amount.
                cardMoneyLastTitle.setText("收款后账面余额");getBankCardMoney(cardid);
            } else if (buttonView == boxFuKuan) {   //付款
                boxFuKuan.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.VISIBLE);
                shouKuanMoneyTitle.setText("付款金额");shouKuanPeopleTitle.setText("收款人");cardMoneyLayout.setVisibility(View.VISIBLE);
                cardMoneyLastTitle.setText("付款后账面余额");getBankCardMoney(cardid);
            } else if (buttonView == boxCunMoney) {   //存钱
                boxCunMoney.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);shouKuanPeopleLayout.setVisibility(View.GONE);
                xianJinMoneyLayout.setVisibility(View.VISIBLE);shouKuanMoneyTitle.setText("存款金额");
                cardMoneyLayout.setVisibility(View.VISIBLE);cardMoneyLastTitle.setText("存款后账面余额");
                afterxianjinyue.setText("存款后现金余额");getBankCardMoney(cardid);
            } else if (buttonView == boxQuMoney) {   //取钱
                boxQuMoney.setChecked(true);shouKuanLayout.setVisibility(View.VISIBLE);xianJinMoneyLayout.setVisibility(View.VISIBLE);
                shouKuanPeopleLayout.setVisibility(View.GONE);shouKuanMoneyTitle.setText("取款金额");cardMoneyLayout.setVisibility(View.VISIBLE);
                cardMoneyLastTitle.setText("取款后账面余额");afterxianjinyue.setText("取款后现金余额");getBankCardMoney(cardid);
            } else if (buttonView == boxZZ) {   //转账
                // Same transfer handling as the list dialog: label by direction, and the other
                // card's balance only when zzCardid is set.
                boxZZ.setChecked(true);zzLayout.setVisibility(View.VISIBLE);cardMoneyLayout.setVisibility(View.VISIBLE);
                if (changeflag.equals("1")){
                    cardMoneyLastTitle.setText("转出后账面余额");
                }else{
                    cardMoneyLastTitle.setText("转入后账面余额");
                }
                if(!Utils.isEmpty(zzCardid)){
                    getBankCardMoney(zzCardid);
                }
            } else if (buttonView == boxClientYingShou) {   //客户应收款
                boxClientYingShou.setChecked(true);clientYSLayout.setVisibility(View.VISIBLE);
            } else if (buttonView == boxZiTi) {   //客户自提款
                boxZiTi.setChecked(true);zitiYSLayout.setVisibility(View.VISIBLE);
            } else if (buttonView == boxBaoXiao) {   //报销付款
                boxBaoXiao.setChecked(true);baoxiaoLayout.setVisibility(View.VISIBLE);
            }else if (buttonView == ticheng) {   //销售提成付款
                ticheng.setChecked(true);tichengLayout.setVisibility(View.VISIBLE);
            }else if (buttonView == boxgys) {   //供应商付款
                boxgys.setChecked(true);gysLayout.setVisibility(View.VISIBLE);
            }else if (buttonView == boxxjk) {   //小金库收入
                boxxjk.setChecked(true);jinkuLayout.setVisibility(View.VISIBLE);
            }else if (buttonView == boxyf) {   //运费付款
                boxyf.setChecked(true);yfLayout.setVisibility(View.VISIBLE);
            }
        }else{
            getBottomDefaultLayout();
        }
    }

    @Override
    protected void initDate() {
        // The handler holder is created before any request, because every XutilsHttpUtil is
        // constructed with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Reads the card from the launching Intent, shows its name and requests the cash balance;
        // the pickers below are built once and reused, writing to whichever field timeType names.
        cardid = getIntent().getStringExtra("id");cardname = getIntent().getStringExtra("name");cardnum = getIntent().getStringExtra("num");
        text1.setText(cardname);getCashLeave();
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                // dateLongYMD compares the picked date's first ten characters with today; a
                // negative result means a future date, which is refused and nothing is written.
                int day = Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10), Utils.getCurrentTime_YMD()));
                if (day < 0) {
                    DialogFactory.showToastLong(Activity_Cashier_BankFlow_Add.this, "流水日期不能大于今日");
                } else {
                    // For text2 the date is written, then getDayForLast asks for the last number
                    // used that day and backHttpLast opens numSelect with it.
                    if (timeType.equals("up")) {
                        text2.setText(time.replace(" ", "-"));
                        getDayForLast(text2.getText().toString().trim());
                    } else if (timeType.equals("add")) {
                        // For a list_add row the date is stored in the row's entity and numSelect
                        // opens directly, without a server lookup.
                        list_add.get(currentPos).setNum(time.replace(" ", "-"));
                        numSelect.getTime();
                    }else{
                        // Any other timeType fills the transfer flow and looks up its last number
                        // the same way, using zzCardid.
                        zzBankNum.setText(time.replace(" ", "-"));
                        getDayForLast(zzBankNum.getText().toString().trim());
                    }
                }
            }
        });numSelect = new NumSelect(this, "请选择流水号");numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                // Appends "-NNNN" to the date; a four-part text2 triggers getDataHTTP for the
                // previous balance.
                if (timeType.equals("up")) {
                    text2.append("-" + time);
                    // Any other part count, such as five after a second append, shows the
                    // incomplete-flow warning and skips the lookup.
                    if (text2.getText().toString().trim().split("-").length != 4) {
                        DialogFactory.showDialog(Activity_Cashier_BankFlow_Add.this, "请选择完整流水！");
                    }else{
                        getDataHTTP();
                    }
                } else if (timeType.equals("add")) {
                    // For a row the number is appended to the stored date and the list is redrawn
                    // so the row's text8 shows the full flow.
                    list_add.get(currentPos).setNum(list_add.get(currentPos).getNum() + "-" + time);
                    adapterLiuShui.notifyDataSetChanged();
                }else{
                    // The transfer flow gets no previous-balance lookup; only its number is
                    // appended.
                    zzBankNum.append("-" + time);
                }
            }
        });
    }

    /**
     * Asks the server for a card's balance; operateData turns the reply into cardMoney. Each call
     * builds a new XutilsHttpUtil and RequestParams and stores them in the shared fields.
     */
    private void getBankCardMoney(String id) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // paytype is not reassigned in this class, so the card id branch is the one taken; the
        // other branch sends "0", as getCashLeave does.
        if (paytype.equals("转账")){
            params.addQueryStringParameter("cardid", id);
        }else{
            params.addQueryStringParameter("cardid", "0");
        }
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false" the server's msg is toasted and cardMoney stays unchanged.
     */
    private void operateData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("state");
            if (code.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                // The balance is stored at two decimals; the watchers read cardMoney back as a
                // number.
                cardMoney.setText(Utils.get2PointNum(jsonObject.getString("data")));
                // If an amount is already typed, the after balance is balance plus amount here,
                // e.g. 1000 + 200 = 1200; the shouKuanMoneyEdit watcher applies the subtracting
                // form for outgoing categories when the amount is next edited.
                if (!Utils.isEmpty(shouKuanMoneyEdit.getText().toString())) {
                    Double moneyYue = Double.parseDouble(Utils.get2PointNum(jsonObject.getString("data")));
                    cardMoneyLast.setText("" + Utils.formatComma2BigDecimal(moneyYue + Double.parseDouble(shouKuanMoneyEdit.getText().toString())));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Same balance action as getBankCardMoney but with card id "0"; cashBackInfo puts the reply
     * into xianJinYuE, which the shouKuanMoneyEdit watcher uses for the cash projection.
     */
    private void getCashLeave() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();params.addQueryStringParameter("companyid", UserData.CompanyId(this));params.addQueryStringParameter("cardid", "0");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the cash-balance reply: a "false" state toasts msg, anything else writes data into
     * xianJinYuE through Utils.get2PointNum1.
     */
    private void cashBackInfo(String jsonString){
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String state = jsonObject.getString("state");
            if (state.equals("false")){
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            }else{
                xianJinYuE.setText(Utils.get2PointNum1(jsonObject.getString("data")));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Dispatches by view identity. Most picker screens are refused until a change amount exists,
     * because the amount is passed to them; their results come back through onActivityResult under
     * the request code given here.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);finish();
        }else if (v == text2) {   //选择流水
            // Flow selection starts with getListForTimeSelect, which fetches the card's latest
            // flow so getLiuShui can open the date picker preset to it.
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                DialogFactory.showDialog(this,"请输入变动金额");
            }else{
                timeType = "up";getListForTimeSelect();
            }
        } else if (v == typetext) {
            // The list is rebuilt on every tap from the array for the current direction, reusing
            // entity_sign as a scratch holder for each new entry.
            listselect.clear();
            if (changeflag.equals("1")) {
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listselect.add(entity_sign);
                }
            }else{
                for (int i = 0; i < more2Array.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more2Array[i]);
                    listselect.add(entity_sign);
                }
            }
            dialog_list.dialogInit(listselect);
        }else if (v == jinku) {
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写变动金额");
            }else{
                // Request code 10; the chosen small-vault id and name return in onActivityResult.
                Intent intent = new Intent();intent.setClass(this, Activity_Cashier_JinKu.class);
                intent.putExtra("src", "1");intent.putExtra("shoumoney", changeMoneyEdit.getText().toString().trim());
                startActivityForResult(intent, 10);
            }
        }else if (v == yfName){
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                DialogFactory.showDialog(this,"请填写变动金额");
            }else{
                // Request codes 12 and 13 return different extras (userid and name versus
                // logisticsid and logisticsname), both stored into yfid and yfName.
                if (typetext.getText().toString().equals("现付运费付款")) {   //付款类型
                    Intent intent = new Intent();intent.setClass(this, Activity_BaoXiao_XianFu.class);
                    intent.putExtra("src", "2");intent.putExtra("money", changeMoneyEdit.getText().toString().trim());
                    startActivityForResult(intent, 12);
                } else {
                    Intent intent = new Intent();intent.setClass(this, Activity_Cashier3YingFuKuan.class);
                    intent.putExtra("src", "2");intent.putExtra("money", changeMoneyEdit.getText().toString().trim());
                    startActivityForResult(intent, 13);
                }
            }
        }else if (v == clientYSClient) {   //选择客户
            // Request code 3; the picker can answer with one client (result code 4) or a list
            // (result code 3).
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_YingShou_Saleman.class);
            intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
            startActivityForResult(intent, 3);
        }else if (v == zzBankNum) {   //选择转账流水号
            // For this branch getListForTimeSelect and getDayForLast send zzCardid instead of
            // cardid.
            timeType = "down";getListForTimeSelect();
        }else if (v == zitiYSClient) {   //自提应收款
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_Ziti_YingShou.class);
            intent.putExtra("src", "2");
            startActivityForResult(intent, 5);
        }else if (v == wuLiuName) {   //选择物流
            if (Utils.isEmpty(changeMoneyEdit.getText().toString())){
                DialogFactory.showDialog(this,"请先填写变动金额！");
            }else{
                Intent intent = new Intent();
                intent.setClass(this, Activity_Cashier_Logistics_List.class);
                intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
                intent.putExtra("cardid", cardid);
                intent.putExtra("money", changeMoneyEdit.getText().toString());
                startActivityForResult(intent, 0);
            }
        }else if (v == addLayoutDaiShou) {   //添加物流代收货款单据
            if (Utils.isEmpty(wuLiuName.getText().toString().trim())){
                DialogFactory.showToast(this,"请选择物流公司");
            }else{
                // Extra documents are refused once any extra flow row exists.
                if (list_add.size() > 0){
                    DialogFactory.showDialog(this, "流水大于一条，单据不得大于一条");
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_PLSK.class);
                    intent.putExtra("src", "Activity_Cashier_BankFlow_Add");
                    intent.putExtra("logistics", wuLiuName.getText().toString());
                    intent.putExtra("havelist", list);
                    startActivityForResult(intent, 2);
                }
            }
        }else if (v == addliushuiLayout) {   //增加代收货款流水
            if (Utils.isEmpty(wuLiuName.getText().toString().trim())){
                DialogFactory.showToast(this,"请选择物流公司");
            }else{
                // Extra flow rows are refused when more than one document is listed, and at most
                // three rows are allowed.
                if (list.size() > 1){
                    DialogFactory.showDialog(this, "单据数量超过一条");
                }else{
                    if (list_add.size() >= 3) {
                        DialogFactory.showDialog(this, "不能超过三条");
                    }else{
                        // A blank entity is appended; its amount, balance and flow are filled
                        // through the row's editors and pickers.
                        Entity_Cashier cashier = new Entity_Cashier();
                        list_add.add(cashier);
                        // The adapter is created on the first row only; later rows just redraw it,
                        // since it holds list_add itself.
                        if (adapterLiuShui == null){
                            adapterLiuShui = new Adapter_LiuShui(this,list_add);
                            listView3.setAdapter(adapterLiuShui);
                        }else{
                            adapterLiuShui.notifyDataSetChanged();
                        }
                    }
                }
            }
        }else if (v == baoxiaoName) {   //报销
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写变动金额");
            }else{
                Intent intent = new Intent();
                intent.setClass(this, Activity_Client_Baoxiao.class);
                intent.putExtra("fmoney", changeMoneyEdit.getText().toString().trim());
                startActivityForResult(intent, 7);
            }
        }else if (v == tichengName) {   //提成
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写变动金额");
            }else{
                Intent intent = new Intent();
                intent.setClass(this, Activity_Cashier_TiChengChaJia.class);
                intent.putExtra("src", "2");intent.putExtra("money", changeMoneyEdit.getText().toString().trim());
                startActivityForResult(intent, 8);
            }
        }else if (v == gysName){
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                DialogFactory.showDialog(this,"请填写变动金额");
            }else{
                Intent intent = new Intent();intent.setClass(this, Activity_Cashier_GongYingShang.class);
                intent.putExtra("src", "2");intent.putExtra("money",changeMoneyEdit.getText().toString().trim());
                startActivityForResult(intent, 9);
            }
        }else if (v == addbaoxiaoLayout) {   //增加报销单据
            if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写变动金额");
            }else{
                if (Utils.isEmpty(baoxiaoName.getText().toString().trim())) {
                    new Dialog_CenterQue(this,"请选择报销人").dialog();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Cashier_OrderByYwy.class);
                    intent.putExtra("uid", baoxiaoywyid);
                    // Without earlier documents the whole change amount is offered; otherwise the
                    // remainder is the amount minus the sum of getPayprice, e.g. 500 - (100 + 150)
                    // = 250, and the current documents go along as "data".
                    if (listboaxiao.size() == 0){
                        intent.putExtra("fmoney", changeMoneyEdit.getText().toString().trim());
                    }else{
                        double tocount = 0;
                        for (int i = 0; i < listboaxiao.size(); i++) {
                            tocount = tocount + Double.parseDouble(listboaxiao.get(i).getPayprice());
                        }
                        intent.putExtra("fmoney", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.parseDouble(Utils.nullToFloat(changeMoneyEdit.getText().toString())) - tocount)));
                        intent.putExtra("data",listboaxiao);
                    }
                    startActivityForResult(intent, 6);
                }
            }
        } else if (v == zzBank) {   //转账
            // Request code 0 again; the returned "cardid" extra marks it as a card pick.
            Intent intent = new Intent();
            intent.setClass(this, Activity_Cashier_XianJinYinHangZhang.class);
            intent.putExtra("from", "select");
            startActivityForResult(intent, 0);
        }else if (v == save) {
            if (Utils.isEmpty(text2.getText().toString().trim())){
                DialogFactory.showDialog(this, "请选择银行流水");
            }
            else if (Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                DialogFactory.showDialog(this, "请填写变动金额");
            }
            else if (text2.getText().toString().trim().length() == 14 && Utils.isEmpty(text4.getText().toString().trim())){
                DialogFactory.showDialog(this, "请填写银行余额");
            }
            else if (Utils.isEmpty(text4.getText().toString().trim())){
                DialogFactory.showDialog(this, "请填写银行余额");
            }
            else if(layout1.getVisibility() == View.VISIBLE && !Utils.isEmpty(text4.getText().toString().trim()) && Double.parseDouble(yueyingwei.getText().toString().trim()) != Double.parseDouble(text4.getText().toString().trim())){
                new Dialog_CenterQue(this,"本期或上期余额填写有误，请修改后重新填写").dialog();
            }
            else if(boxDaiShou.isChecked() && list.size() == 0){
                DialogFactory.showDialog(this, "请添加物流应收款订单");
            }
            else {
                if(boxDaiShou.isChecked()){
                    // Builds pairs of flow_amount separated by commas, starting with text2: a main
                    // flow F1 of 100 and one row F2 of 50 give "F1_100,F2_50".
                    liuadddetail = "";liuadddetail = text2.getText().toString() +"_"+ changeMoneyEdit.getText().toString() + ",";
                    if (list_add.size() != 0){
                        for (int i = 0;i<list_add.size();i++){
                            // Any incomplete row returns from onClick at once, so no later check
                            // or save runs.
                            if (Utils.isEmpty(list_add.get(i).getAgencyprice())){
                                DialogFactory.showDialog(this,"请填写变动金额");return;
                            }
                            if (Utils.isEmpty(list_add.get(i).getCheckjian())){
                                DialogFactory.showDialog(this,"请填写变动后本期银行余额");return;
                            }
                            if (Utils.isEmpty(list_add.get(i).getNum())){
                                DialogFactory.showDialog(this, "请选择银行流水");return;
                            }else{
                                liuadddetail = liuadddetail + list_add.get(i).getNum() +"_"+ list_add.get(i).getAgencyprice() + ",";
                            }
                        }
                    }
                    // Drops the trailing comma; the main pair always ends with one, so this always
                    // applies.
                    if (liuadddetail.contains(",")) {
                        liuadddetail = liuadddetail.substring(0, liuadddetail.length() - 1);
                    }
                }
                // Category-specific checks: each only fires when its box is checked, and the first
                // missing field wins.
                if(boxShouKuan.isChecked() && Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写收款金额");
                }
                else if (boxShouKuan.isChecked() && Utils.isEmpty(shouKuanPeople.getText().toString())){
                    DialogFactory.showDialog(this,"请填写交款人");
                }
                else if (boxFuKuan.isChecked() && Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写付款金额");
                }
                else if (boxFuKuan.isChecked() && Utils.isEmpty(shouKuanPeople.getText().toString())){
                    DialogFactory.showDialog(this,"请填写收款人");
                }
                else if (boxCunMoney.isChecked() && Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写存款金额");
                }
                else if (boxQuMoney.isChecked() && Utils.isEmpty(shouKuanMoneyEdit.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写收款金额");
                }
                else if (boxZZ.isChecked() && Utils.isEmpty(zzBank.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请选择转入或转出账户");
                }
                else if (boxZZ.isChecked() && Utils.isEmpty(zzEditChange.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写转入或转出账户变动金额");
                }
                else if (boxZZ.isChecked() && Utils.isEmpty(zzBankNum.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请选择转入或转出银行流水");
                }
                else if (boxZZ.isChecked() && Utils.isEmpty(zzBankYuE.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请填写转入或转出银行余额");
                }
                else if (boxClientYingShou.isChecked() && Utils.isEmpty(clientYSClient.getText().toString().trim())){
                    DialogFactory.showDialog(this,"请选择应收客户");
                }
                else if (isHaveYinHangYuE && Utils.isEmpty(text4.getText().toString().trim())){
                    Dialog_TiaoCenter center = new Dialog_TiaoCenter(this,"请填写变动后的余额");center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Utils.toggleInput(Activity_Cashier_BankFlow_Add.this);text4.requestFocus();
                        }

                        @Override
                        public void cancel() {
                            isHaveYinHangYuE = false;
                        }
                    });
                }
                else if (boxZiTi.isChecked() && Utils.isEmpty(zitiYSSXF.getText().toString())){
                    DialogFactory.showDialog(this,"请输入手续费");
                }
                else if (boxBaoXiao.isChecked() && Utils.isEmpty(baoxiaoywyname)){
                    DialogFactory.showDialog(this,"请选择报销人");
                }  else if (boxBaoXiao.isChecked() && listboaxiao.size() == 0){
                    DialogFactory.showDialog(this,"请选择报销单据");
                }
                else if(ticheng.isChecked() && Utils.isEmpty(tichengywyname)){
                    DialogFactory.showDialog(this,"请选择业务员");
                } else if(boxgys.isChecked() && Utils.isEmpty(gysname)){
                    DialogFactory.showDialog(this,"请选择供应商");
                }else if (boxxjk.isChecked() && Utils.isEmpty(jinku.getText().toString())) {
                    DialogFactory.showDialog(this, "请选择小金库");
                }else if (boxyf.isChecked() && Utils.isEmpty(yfName.getText().toString())) {
                    DialogFactory.showDialog(this, "请选择收款人");
                }
                else if (isHaveAttach && !boxShouKuan.isChecked() && !boxCunMoney.isChecked() && !boxFuKuan.isChecked() && !boxQuMoney.isChecked() && !boxDaiShou.isChecked() && !boxClientYingShou.isChecked()
                        && !boxZZ.isChecked() && !boxZiTi.isChecked() && !boxBaoXiao.isChecked() && !ticheng.isChecked() && !boxgys.isChecked()
                        && !boxyf.isChecked() && !boxxjk.isChecked()) {
                    if (changeflag.equals("1")) {
                        DialogFactory.showDialog(this, "请选择收款类型");
                    } else {
                        DialogFactory.showDialog(this, "请选择支出类型");
                    }
                }else{
                    // The confirm handler sends exactly one request, chosen by the first checked
                    // box in this order; saveHttp is used when none is checked.
                    Dialog_Center center = new Dialog_Center(this,"确定保存吗？");center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            if (boxDaiShou.isChecked()){
                                saveDaiShouHttp();   //代收货款
                            }else if (boxShouKuan.isChecked() || boxFuKuan.isChecked()){
                                saveShouFuKuanHttp();   //收款
                            }else if (boxCunMoney.isChecked() || boxQuMoney.isChecked()){
                                saveCunQuMoneyHttp();   //存钱取钱
                            }else if (boxZZ.isChecked()){
                                saveZZHttp();   //转账
                            }else if (boxClientYingShou.isChecked()){
                                saveClientYingShouHttp();   //客户应收款
                            }else if (boxZiTi.isChecked()){
                                saveZitiYingShouHttp();   //客户自提款
                            }else if (boxBaoXiao.isChecked()){
                                saveBaoXiaoHttp();   //报销
                            }else if (ticheng.isChecked()){
                                saveTiChengHttp();   //提成
                            }else if (boxgys.isChecked()){
                                saveGYSHttp();   //供应商
                            }else if (boxxjk.isChecked()){
                                saveXJKHttp();     //小金库
                            }else if (boxyf.isChecked()){
                                saveYfHttp();      //运费
                            }else{
                                saveHttp();   //其他
                            }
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
     * Posts only the flow itself: card, flow date, direction, amount and balance. An empty balance
     * goes as "-1", the convention the other save methods share except saveDaiShouHttp, which
     * sends no balance.
     */
    private void saveHttp() {
        // The loading dialog is kept in the base class's dialog field, which handlerMessage
        // dismisses when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changeflag", changeflag);params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardFlowing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Joins document ids as "id1,id2," and drops the trailing comma; the save chain guarantees
     * list is not empty for this category.
     */
    private void saveDaiShouHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        String ids = "";
        for (int i = 0;i< list.size();i++){
            ids = ids + list.get(i).getId()+",";
        }
        xhu= new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // The fee from shouXuFeiDS goes as chargemoney, liuadddetail carries every flow with its
        // amount, and the logistics name comes from the first document only.
        params.addQueryStringParameter("orderids", ids.substring(0,ids.length()-1));params.addQueryStringParameter("cardnumid", cardid);
        params.addQueryStringParameter("chargemoney",shouXuFeiDS.getText().toString().trim());params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("receiptnum", cardnum);params.addQueryStringParameter("logistics", list.get(0).getLogisticsname());
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("changeflag", changeflag);
        params.addQueryStringParameter("flowdatedetail",liuadddetail);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_LiushuiByFlowdates&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Both categories send the same parameters, with the payer or payee from shouKuanPeople as
     * direction; only the action differs.
     */
    private void saveShouFuKuanHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu= new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bankcardnum", cardnum);
        params.addQueryStringParameter("receipttype",paytype);params.addQueryStringParameter("direction",shouKuanPeople.getText().toString());
        params.addQueryStringParameter("money",shouKuanMoneyEdit.getText().toString());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changeflag", changeflag);params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        // At most one of the two boxes is checked after onCheckedChanged, so one request goes out.
        if (boxShouKuan.isChecked()){
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        if (boxFuKuan.isChecked()){
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardPay&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Unlike saveShouFuKuanHttp, this reuses the current xhu instead of building one; the card
     * number is sent under "bandnum" as written.
     */
    private void saveCunQuMoneyHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandnum", cardnum);
        params.addQueryStringParameter("money",shouKuanMoneyEdit.getText().toString());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changeflag", changeflag);params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        if (boxCunMoney.isChecked()){   //存钱
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardIn&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        if (boxQuMoney.isChecked()){   //取钱
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardOut&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Sends both sides of a transfer: source and destination card ids, numbers, flows and
     * balances, each balance as "-1" when empty.
     */
    private void saveZZHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("money",zzEditChange.getText().toString());
        // zzBankTitle holds the source label while changeflag is "1", as set by radio_button0's
        // listener: the picked card is then the source and this card receives. text2 and text4
        // always describe this card, zzBankNum and zzBankYuE the picked one.
        if (zzBankTitle.getText().toString().contains("转出")){
            params.addQueryStringParameter("bankcardidout", zzCardid);params.addQueryStringParameter("bankcardnumout", zzCardnum);
            params.addQueryStringParameter("bankcardidin", cardid);params.addQueryStringParameter("bankcardnumin", cardnum);
            params.addQueryStringParameter("flowdateout",zzBankNum.getText().toString().trim());
            params.addQueryStringParameter("flowdatein", text2.getText().toString().trim());
            if (Utils.isEmpty(zzBankYuE.getText().toString().trim())){
                params.addQueryStringParameter("balanceout","-1");
            }else{
                params.addQueryStringParameter("balanceout", zzBankYuE.getText().toString().trim());
            }
            if (Utils.isEmpty(text4.getText().toString().trim())){
                params.addQueryStringParameter("balancein","-1");
            }else{
                params.addQueryStringParameter("balancein", text4.getText().toString().trim());
            }

        }else{
            // Otherwise this card is the source and the picked card receives, with the flows and
            // balances swapped to match.
            params.addQueryStringParameter("bankcardidout", cardid);params.addQueryStringParameter("bankcardnumout", cardnum);
            params.addQueryStringParameter("bankcardidin", zzCardid);params.addQueryStringParameter("bankcardnumin", zzCardnum);
            params.addQueryStringParameter("flowdateout", text2.getText().toString().trim());
            params.addQueryStringParameter("flowdatein",zzBankNum.getText().toString().trim());
            if (Utils.isEmpty(text4.getText().toString().trim())){
                params.addQueryStringParameter("balanceout","-1");
            }else{
                params.addQueryStringParameter("balanceout", text4.getText().toString().trim());
            }
            if (Utils.isEmpty(zzBankYuE.getText().toString().trim())){
                params.addQueryStringParameter("balancein","-1");
            }else{
                params.addQueryStringParameter("balancein", zzBankYuE.getText().toString().trim());
            }
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransfer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * money is clientYS, the fee plus the change amount, while changemoney is the bare amount;
     * customid is whatever request code 3 left in clientid.
     */
    private void saveClientYingShouHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
        params.addQueryStringParameter("customid",clientid);params.addQueryStringParameter("customname",clientname);
        params.addQueryStringParameter("money",clientYS.getText().toString());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changeflag", changeflag);params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceiveByKh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * skrid and direction come from request code 5; receipttype is fixed here rather than taken
     * from paytype.
     */
    private void saveZitiYingShouHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
        params.addQueryStringParameter("skrid",zitiid);params.addQueryStringParameter("direction",zitiname);
        params.addQueryStringParameter("money",zitiYS.getText().toString());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        params.addQueryStringParameter("receipttype", "转账");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Zitikuan&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Both money and changemoney are the change amount; detail is baoxiaopinjie from whichever of
     * request codes 6 and 7 returned last, and bxrid comes from code 7.
     */
    private void saveBaoXiaoHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
        params.addQueryStringParameter("direction",baoxiaoywyname);
        params.addQueryStringParameter("money",changeMoneyEdit.getText().toString().trim());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        params.addQueryStringParameter("receipttype", "转账");
        params.addQueryStringParameter("detail", baoxiaopinjie);
        params.addQueryStringParameter("bxrid", baoxiaoywyid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Baoxiao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Payee name and id come from request code 8; bak is sent empty.
     */
    private void saveTiChengHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
        params.addQueryStringParameter("direction",tichengywyname);params.addQueryStringParameter("ywyid",tichengywyid);
        params.addQueryStringParameter("money",changeMoneyEdit.getText().toString().trim());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        params.addQueryStringParameter("receipttype", "转账");
        params.addQueryStringParameter("bak", "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Ticheng&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Supplier name and id come from request code 9; the change amount is sent as both money and
     * changemoney.
     */
    private void saveGYSHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
        params.addQueryStringParameter("direction",gysname);
        params.addQueryStringParameter("money",changeMoneyEdit.getText().toString().trim());params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());
        params.addQueryStringParameter("gysid",gysid);params.addQueryStringParameter("receipttype", paytype);
        params.addQueryStringParameter("bak ", "");
        if (Utils.isEmpty(text4.getText().toString().trim())){
            params.addQueryStringParameter("balance","-1");
        }else{
            params.addQueryStringParameter("balance", text4.getText().toString().trim());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_GysYingfu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Branches on the type label: cash freight sends yfid as baoxiaouserid, monthly freight sends
     * it as logisticsid, each to its own action.
     */
    private void saveYfHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        if (typetext.getText().toString().equals("现付运费付款")){
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
            params.addQueryStringParameter("direction",yfName.getText().toString());params.addQueryStringParameter("flowdate",text2.getText().toString());
            params.addQueryStringParameter("changemoney",changeMoneyEdit.getText().toString());params.addQueryStringParameter("baoxiaouserid",yfid);
            params.addQueryStringParameter("receipttype", paytype);
            if (Utils.isEmpty(text4.getText().toString().trim())){
                params.addQueryStringParameter("balance","-1");
            }else{
                params.addQueryStringParameter("balance", text4.getText().toString().trim());
            }
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Xianfu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else{
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("bandcardnum", cardnum);
            params.addQueryStringParameter("direction",yfName.getText().toString());params.addQueryStringParameter("flowdate",text2.getText().toString());
            params.addQueryStringParameter("changemoney",changeMoneyEdit.getText().toString());params.addQueryStringParameter("logisticsid",yfid);
            params.addQueryStringParameter("receipttype", paytype);
            if (Utils.isEmpty(text4.getText().toString().trim())){
                params.addQueryStringParameter("balance","-1");
            }else{
                params.addQueryStringParameter("balance", text4.getText().toString().trim());
            }
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_YuejieYingfu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Income and expense send the same fields; only changeflag differs, fixed to "1" or "2" by the
     * type label rather than read from the changeflag field. No loading dialog is opened here.
     */
    private void saveXJKHttp() {
        params = new RequestParams();
        if (typetext.getText().toString().equals("小金库收入")) {   //判断收款类型是收款还是付款
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);   //收款方式就是  该银行卡方式
            params.addQueryStringParameter("direction", jinku.getText().toString());
            params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString());
            params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
            if (Utils.isEmpty(text4.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", text4.getText().toString().trim());
            }
            // Income from the small vault always counts as an incoming change.
            params.addQueryStringParameter("changeflag", "1");
            params.addQueryStringParameter("jinkuid",jinkuid);
        }else if (typetext.getText().toString().equals("小金库支出")){
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("bankcardnum", cardnum);
            params.addQueryStringParameter("receipttype", paytype);   //收款方式就是  该银行卡方式
            params.addQueryStringParameter("direction", jinku.getText().toString());
            params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString());
            params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
            if (Utils.isEmpty(text4.getText().toString().trim())) {
                params.addQueryStringParameter("balance", "-1");
            } else {
                params.addQueryStringParameter("balance", text4.getText().toString().trim());
            }
            params.addQueryStringParameter("changeflag", "2");
            params.addQueryStringParameter("jinkuid",jinkuid);
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jinku&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server's msg is toasted in every parsed case; only a non-"false" state closes the
     * screen.
     */
    private void saveBackInfo(String jsonString){
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this,jsonObject.getString("msg"));
            if (state.equals("false")){
            }else{
                // Result code 1 with an empty Intent tells the calling screen a flow was saved.
                setResult(1,new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    /**
     * Cleared in onDestroy so replies that arrive after the screen is gone are ignored.
     */
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:   //保存
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:   //现金余额
                    cashBackInfo(msg.obj.toString());
                    break;
                case 203:   //上期账面余额
                    backHttpData(msg.obj.toString());
                    break;
                case 204:   //银行卡账面余额
                    operateData(msg.obj.toString());
                    break;
                case 205:   //流水号
                    getLiuShui(msg.obj.toString());
                    break;
                case 206:
                    backHttpLast(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Holds the document total as written by getCountMoney, e.g. "1500.0", and is parsed back in
     * the amount watcher.
     */
    private TextView heJi;
    /**
     * Renders the documents in list; each row's delete button removes its document and recomputes
     * the totals.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                viewHolder = new ViewHolder();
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
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.select.setBackgroundResource(R.drawable.img_delete_grey);
            viewHolder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            viewHolder.text2.setText("订单号:" + list.get(position).getNum());
            viewHolder.text3.setText("收货人:" + list.get(position).getPickupuserid());
            viewHolder.text4.setText("收货件数"+ list.get(position).getCheckjian() +"件");
            viewHolder.text6.setText("代收金额:" + list.get(position).getAllmoney() + "元");
            // Only the part of the creation time before its first space is shown.
            viewHolder.text5.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            viewHolder.text7.setText("扣付运费:" + list.get(position).getCarryfee() + "元");
            viewHolder.text8.setText("应收金额:" + list.get(position).getAgencyprice() + "元");
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one bound when this row was drawn; notifyDataSetChanged
                    // redraws rows so later taps use fresh positions, and getCountMoney then
                    // refreshes heJi and the fee.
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
     * Edits list_add rows in place: amount in edit3, balance in edit4, and the flow through
     * text8's pickers.
     */
    class Adapter_LiuShui extends BaseAdapter {
        private Context context;
        private ArrayList<Entity_Cashier> list;

        public Adapter_LiuShui(Context context, ArrayList<Entity_Cashier> list) {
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_liushui_add, null);
                viewHolder = new ViewHolder();
                viewHolder.edit3 = (EditText) convertView.findViewById(R.id.edit3);
                viewHolder.edit4 = (EditText) convertView.findViewById(R.id.edit4);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(viewHolder.edit3,2);
            viewHolder.edit4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(viewHolder.edit4,2);
            // Watchers left on a recycled row are removed before setText; otherwise filling edit3
            // and edit4 with this row's values would write them into the previous row's entity.
            // New watchers bound to this position are added afterwards.
            if (viewHolder.watcher4 != null) {
                viewHolder.edit4.removeTextChangedListener(viewHolder.watcher4);
            }
            if (viewHolder.watcher3 != null) {
                viewHolder.edit3.removeTextChangedListener(viewHolder.watcher3);
            }
            viewHolder.edit4.setText(list.get(position).getCheckjian());
            viewHolder.edit3.setText(list.get(position).getAgencyprice());
            viewHolder.watcher4 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit of the balance is stored in the row's checkjian, which the save
                    // chain requires for each row.
                    list.get(position).setCheckjian(s.toString());
                }
            };
            viewHolder.edit4.addTextChangedListener(viewHolder.watcher4);
            viewHolder.watcher3 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every amount edit is stored and getCountMoney recomputes the fee, which
                    // subtracts all row amounts.
                    list.get(position).setAgencyprice(s.toString());
                    getCountMoney();
                }
            };
            viewHolder.edit3.addTextChangedListener(viewHolder.watcher3);
            viewHolder.text8.setText(list.get(position).getNum());
            viewHolder.text8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers the row and opens the date picker; the "add" branches of both
                    // picker callbacks then write the flow into this row.
                    currentPos = position;timeType = "add";
                    timeSelect.getTime();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text8;
            EditText edit3, edit4;
            TextWatcher watcher3, watcher4;
        }
    }

    /**
     * Renders listboaxiao in the same row layout as the documents, hiding text8.
     */
    class Adapter_BaoXiao extends BaseAdapter {
        private Context context;
        private List<Entity_Work> listbaoxiao;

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                viewHolder = new ViewHolder();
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
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.select.setBackgroundResource(R.drawable.img_delete_grey);
            viewHolder.text1.setText("报销人:" + listbaoxiao.get(position).getUsername());
            viewHolder.text2.setText("订单号:" + listbaoxiao.get(position).getCode());
            viewHolder.text3.setText("报销类型:" + listbaoxiao.get(position).getFtype1());
            viewHolder.text4.setText("应付金额:" + listbaoxiao.get(position).getAllmoney() + "元");
            viewHolder.text5.setText("已付金额:" + listbaoxiao.get(position).getPayprice() + "元");
            // Outstanding amount is getAllmoney minus getPayprice, e.g. 300 - 100 = 200; both must
            // parse as numbers.
            double towhere = Double.parseDouble(listbaoxiao.get(position).getAllmoney()) - Double.parseDouble(listbaoxiao.get(position).getPayprice());
            viewHolder.text6.setText("待付金额:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(towhere)) + "元");
            viewHolder.text7.setText("备注:" + listbaoxiao.get(position).getContext());
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Only the list is updated here; the remainder offered by addbaoxiaoLayout
                        // is recomputed from listboaxiao on its next tap.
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
     * Routes picker results by request code; resultCode is only consulted for code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning data leaves every field as it was.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:  //转入转出银行界面
                // Without a "cardid" extra the result is a document list from the logistics
                // picker; with one it is a card for the transfer.
                if(data.getStringExtra("cardid") == null){  //物流回调
                    ArrayList<Entity_Cashier> list1;
                    list1 = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                    if (list.size() > 0) {
                        // Documents from the same logistics company are appended; a different
                        // company replaces the whole list.
                        if (list.get(0).getLogisticsname().equals(list1.get(0).getLogisticsname())) {
                            list.addAll(list1);
                        } else {
                            list.clear();list.addAll(list1);
                        }
                    } else {
                        list.addAll(list1);
                    }
                    wuLiuName.setText(list.get(0).getLogisticsname());
                    // A new adapter is installed on each return and the totals refresh.
                    adapter = new Adapter_Product_List(Activity_Cashier_BankFlow_Add.this, list);listView.setAdapter(adapter);
                    getCountMoney();
                }else{
                    String backCardid = data.getStringExtra("cardid");
                    // Picking the screen's own card as the other side of a transfer is refused and
                    // leaves zzCardid unchanged.
                    if(backCardid.equals(cardid)){  //防止转出转入为同一个卡
                        DialogFactory.showToastLong(this,"转入转出卡不能相同, 请重新选择");
                    }else{
                        zzCardid = backCardid;
                        getBankCardMoney(zzCardid);
                        zzCardnum = data.getStringExtra("cardnum");
                        // Longer card numbers are shown by their last four digits: "1234567890"
                        // shows as "7890".
                        if(data.getStringExtra("cardnum").length() > 4){
                            zzBank.setText(data.getStringExtra("cardname")+ "(" + data.getStringExtra("bankname") + data.getStringExtra("cardnum").substring(data.getStringExtra("cardnum").length() - 4, data.getStringExtra("cardnum").length()) + "卡)");
                        }else{
                            zzBank.setText(data.getStringExtra("cardname")+ "(" + data.getStringExtra("bankname") + data.getStringExtra("cardnum") + "卡)");
                        }
                    }
                }
                break;
            case 2:   //批量代收货款界面
                // Documents from code 2 are appended without comparing logistics names.
                ArrayList<Entity_Cashier> list1 = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                list.addAll(list1);adapter = new Adapter_Product_List(Activity_Cashier_BankFlow_Add.this, list);listView.setAdapter(adapter);
                getCountMoney();
                break;
            case 3:  //应收界面选择客户
                // Result code 4 carries one client; result code 3 carries a list.
                if (resultCode == 4){
                    clientid = data.getStringExtra("id");clientname = data.getStringExtra("name");
                    clientYSClient.setText(clientname);
                }else if (resultCode == 3){
                    String clientback = "";
                    ArrayList<Entity_Cashier> listYShou = (ArrayList<Entity_Cashier>) data.getSerializableExtra("backlist");
                    if (listYShou != null) {
                        for (int i = 0; i < listYShou.size(); i++) {
                            clientback = clientback + listYShou.get(i).getName() + ",";
                            // Names are joined as "A,B", while clientid ends up as the last
                            // entry's customer id.
                            clientid = listYShou.get(i).getCustomerid();
                        }

                        if (clientback.contains(",")) {
                            clientback = clientback.substring(0, clientback.length() - 1);
                        }
                    }
                    clientYSClient.setText(clientback);
                }
                break;
            case 5:   //客户自提款
                zitiid = data.getStringExtra("id");
                zitiname = data.getStringExtra("name");
                zitiYSClient.setText(zitiname);
                break;
            case 7:   //报销界面
                // Request code 7 replaces the payee and detail and appends the documents; it
                // relies on adapter_baoXiao already existing.
                baoxiaopinjie = data.getStringExtra("pinjie");baoxiaoywyid= data.getStringExtra("ywyid");
                baoxiaoywyname = data.getStringExtra("ywyname");listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);baoxiaoName.setText(baoxiaoywyname);adapter_baoXiao.notifyDataSetChanged();
                break;
            case 8:   //提成界面
                tichengywyname = data.getStringExtra("ywyname");tichengywyid = data.getStringExtra("ywyid");tichengName.setText(tichengywyname);
                break;
            case 9:   //供应商界面
                gysname = data.getStringExtra("gysname");gysid = data.getStringExtra("gysid");gysName.setText(gysname);
                break;
            case 6:   //报销单据界面
                // Request code 6 appends documents and replaces the detail string, keeping the
                // payee.
                baoxiaopinjie = data.getStringExtra("pinjie");listboaxiaoback = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                listboaxiao.addAll(listboaxiaoback);adapter_baoXiao.notifyDataSetChanged();
                break;
            case 10:   //小金库

                // Request code 10 stores the small-vault id that saveXJKHttp sends and shows its
                // name.
                jinkuid = data.getStringExtra("jinkuid");jinku.setText(data.getStringExtra("jinkuname"));
                break;
            case 13:   //月结运费界面
                // Request codes 12 and 13 both fill yfid and yfName; saveYfHttp decides from
                // typetext which parameter yfid goes in.
                yfid = data.getStringExtra("logisticsid");yfName.setText(data.getStringExtra("logisticsname"));
                break;
            case 12:   //现付运费界面
                yfid = data.getStringExtra("userid");yfName.setText(data.getStringExtra("name"));
                break;
        }
    }

    /**
     * Drops queued replies, sets ispay false so a reply still in flight is ignored, and stops the
     * last request through httpFinish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Uses the current xhu rather than building one; the reply is parsed by getLiuShui.
     */
    private void getListForTimeSelect() {    //获取最近一条银行流水
        dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The flow lookup targets this card for text2 and the transfer card otherwise, while
        // bankcardid always names this card.
        if (timeType.equals("up")) {
            params.addQueryStringParameter("cardid", cardid);
        }else{
            params.addQueryStringParameter("cardid", zzCardid);
        }
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * On success data is a flow split on "-"; the first three parts form the date used to preset
     * the picker and the fourth is kept in liushuinum, so the reply needs at least four parts.
     */
    private void getLiuShui(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("state");
            if (code.equals("false")){
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            }else{
                String liushui = jsonObject.getString("data");
                // A flow shaped YYYY-MM-DD-NNNN gives the date YYYY-MM-DD and the number NNNN.
                String[] split = liushui.split("-");
                times = split[0]+"-"+split[1]+"-"+split[2];timeSelect.getTime();
                timeSelect.setTimes(times);liushuinum = split[3];
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks for the last flow number used on the chosen date, for this card or the transfer card by
     * timeType; backHttpLast parses the reply.
     */
    private void getDayForLast(String time) {
        dialog = DialogFactory.loadDialogTran(this,getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("date", time);
        params.addQueryStringParameter("companyid",UserData.CompanyId(this));
        if (timeType.equals("up")) {
            params.addQueryStringParameter("cardid", cardid);
        }else{
            params.addQueryStringParameter("cardid", zzCardid);
        }
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Opens the number picker and presets it with the last number, or "0001" when there is none.
     */
    private void backHttpLast(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("state");
            if (code.equals("false")){
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            }else{
                String liushui = jsonObject.getString("data");
                numSelect.getTime();
                // The two sides are equal only when the text contains no spaces, so "0005" is used
                // as is, while a value with a space, or an empty one, falls back to "0001".
                if (liushui.trim().equals(liushui.replace(" ","-"))){
                    if (Utils.isEmpty(liushui)){
                        numSelect.setNum("0001");
                    }else {
                        numSelect.setNum(liushui);
                    }
                }else{
                    numSelect.setNum("0001");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends amount, direction, card and flow so the server can return the previous flow and the
     * expected balance; backHttpData fills layout1 from it.
     */
    private void getDataHTTP() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("changemoney", changeMoneyEdit.getText().toString().trim());params.addQueryStringParameter("changeflag", changeflag);
        params.addQueryStringParameter("bankcardid", cardid);params.addQueryStringParameter("flowdate", text2.getText().toString().trim());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowingByFlowdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state is ignored silently, leaving layout1 as it was.
     */
    private void backHttpData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("state");
            if (code.equals("false")) {
            }else{
                JSONObject knind = jsonObject.getJSONObject("data");
                // layout1 shows only when a previous flow exists; the amount watcher and the save
                // check both key off this visibility.
                if (knind.isNull("Previousflowdate")){
                    layout1.setVisibility(View.GONE);
                }else{
                    layout1.setVisibility(View.VISIBLE);
                }
                date1.setText(knind.getString("Previousflowdate"));
                yue.setText(knind.getString("Previousbalance"));
                // yueyingwei starts with the server's expected balance; the amount watcher then
                // recomputes it locally.
                yueyingwei.setText(knind.getString("yue"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Recomputes the document total and the fee: documents summing to 1500, a change amount of
     * 1450 and extra rows totalling 30 give a fee of 1500 - 1450 - 30 = 20. Empty amounts are
     * skipped in both sums.
     */
    private void getCountMoney() {
        Double counts = 0.0;
        Double countsReal = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getAgencyprice())){
                counts = counts + Double.parseDouble(list.get(i).getAgencyprice());
            }
        }
        if(!list_add.isEmpty()){
            for (int i = 0; i < list_add.size(); i++) {
                if (!Utils.isEmpty(list_add.get(i).getAgencyprice())) {
                    countsReal = countsReal + Double.parseDouble(list_add.get(i).getAgencyprice());
                }
            }
        }
        // heJi gets the raw Double text, e.g. "1500.0", which the fee line and the amount watcher
        // parse back.
        heJi.setText("" + counts);
        if (!Utils.isEmpty(heJi.getText().toString().trim())){
            if (!Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                // The fee is written only when a change amount exists, so the field keeps its
                // previous value until one is typed.
                shouXuFeiDS.setText("" + Utils.formatComma2BigDecimal(Double.parseDouble(heJi.getText().toString()) - Double.parseDouble(changeMoneyEdit.getText().toString()) - countsReal));
            }
        }

    }

}
