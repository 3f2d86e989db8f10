/*
 * Drives one screen for completing, modifying or viewing the log of a single bank-card flow entry;
 * the "stateid" intent extra read in initDate picks the mode. setConvertView inflates the layout,
 * findViewById binds the views, setListener wires clicks and the pickers, and initDate reads the
 * intent and starts the network requests. Each request goes through an XutilsHttpUtil tied to
 * handlerHolder, and handlerMessage routes each reply by its message code to a parsing method. The
 * previous-period reply fills the previous balance and adds a watcher that recomputes the expected
 * balance from the entered amount. Saving posts the amount, flow number and balance, and on
 * success returns result code 3 to the caller.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_BankCard_Zhang;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.NumSelect;
import com.pelreren.pelreren.utils.time.TimeSelectForTime;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that HandlerHolder can hand every HTTP reply to
 * handlerMessage on this activity.
 */
public class Activity_Cashier_BankFlow_BuQuan extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field; findViewById reads many controls through this
        // view, so it relies on this step having run.
        view = inflater.inflate(R.layout.activity_cashier_buquan, null);
    }

    private LinearLayout layout1, layout2, layout3, layout5, layout8, layout7;
    private LinearLayout dataLayout;
    private ListViewForScrollView listView, listView2, listView3;
    private ImageView back;
    private TextView shoufu, riqi, date1, text22, text21;
    private TextView text12, save, date, text1;
    private TextView text2, titleName, yuems;

    /**
     * 获取上期的余额
     */
    private TextView yue;
    /**
     * 获取本期应该有的余额
     */
    private TextView yueyingwei, zhichu, num;
    private EditText shoufumoney, balance;
    private TimeSelectForTime timeSelect;
    /**
     * times and liushuinum are filled only by getLiuShui; cardid is sent by getListForTimeSelect
     * and defaults to an empty string in initDate.
     */
    private String times, liushuinum, cardid;

    /**
     * 从账户流水过来的flowid
     */
    private String flowid;

    /**
     * Rebuilt by each request method, so it only ever holds the parameters of the latest request.
     */
    private RequestParams params;

    private int nextpage = 1;

    /**
     * list holds only the page last parsed by httpBackProductLog; listall collects every page and
     * is the list that Adapter_Pro_Log displays.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listall = new ArrayList<>();

    /**
     * Created once, on the first log reply; it keeps a reference to listall, so later appends only
     * need notifyDataSetChanged.
     */
    private Adapter_Pro_Log adapter;
    private View viewline;
    /**
     * listtemp holds the latest order reply; list2 collects all of them for the order list in
     * listView2.
     */
    private List<Entity_Cashier> listtemp = new ArrayList<>();
    private List<Entity_Cashier> list2 = new ArrayList<>();

    /**
     * 标识符,1是收,否则是支
     */
    private String flag;

    /**
     * 本期收入或支出会有变动,我不能放过,
     */
    private String flagmoney;

    /**
     * 操作人姓名
     */
    private String username;

    /**
     * 编辑，补全流水/修改流水---0/1
     */
    private String stateid;

    /**
     * 类型
     */
    private String receipttype;
    /**
     * 标题内容
     */
    private String titleText;

    /**
     * 修改流水编辑订单使用---起
     */
    private String direction;
    private String orderids;
    /**
     * 修改流水--止
     */
    private Entity_BankCard entity_bankCard = null;
    private NumSelect numSelect;

    /**
     * Each request method except getListForTimeSelect replaces this with a new instance, so
     * onDestroy can finish only the last one created.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Created at the start of initDate, before any request, because every XutilsHttpUtil is built
     * with it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Set to false in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    protected void findViewById() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        layout8 = (LinearLayout) view.findViewById(R.id.layout8);
        layout7 = (LinearLayout) view.findViewById(R.id.layout7);
        layout7 = (LinearLayout) view.findViewById(R.id.layout7);
        dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
        listView3 = (ListViewForScrollView) view.findViewById(R.id.listView3);
        viewline = view.findViewById(R.id.viewline);
        back = (ImageView) view.findViewById(R.id.img_back);
        riqi = (TextView) view.findViewById(R.id.riqi);
        save = (TextView) view.findViewById(R.id.save);
        text22 = (TextView) view.findViewById(R.id.text22);
        text21 = (TextView) view.findViewById(R.id.text21);
        text12 = (TextView) view.findViewById(R.id.text12);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        yuems = (TextView) view.findViewById(R.id.yuems);
        date = (TextView) findViewById(R.id.date);
        date1 = (TextView) findViewById(R.id.date1);
        yue = (TextView) findViewById(R.id.yue);
        zhichu = (TextView) findViewById(R.id.zhichu);
        yueyingwei = (TextView) findViewById(R.id.yueyingwei);
        num = (TextView) findViewById(R.id.num);
        titleName = (TextView) findViewById(R.id.titleName);
        shoufu = (TextView) findViewById(R.id.shoufu);
        balance = (EditText) findViewById(R.id.balance);
        shoufumoney = (EditText) findViewById(R.id.shoufumoney);
        // The date block starts hidden, and no other code in this class shows it again.
        dataLayout.setVisibility(View.GONE);
    }

    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        num.setOnClickListener(this);
        text22.setOnClickListener(this);
        // 控制输入的格式,为2位小数
        balance.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(balance, 2);
        shoufumoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(shoufumoney, 2);
        // The date picker hands back a string whose first ten characters are the date and whose
        // remainder follows after a space.
        timeSelect = new TimeSelectForTime(this, "1", "请选择流水日期");
        timeSelect.setTimeListener(new TimeSelectForTime.timeListener() {
            @Override
            public void timeOut(String time) {
                // Utils.dateLongYMD compares the picked date with today; a negative result rejects
                // the pick with a dialog and leaves num unchanged.
                int day = Integer.parseInt(Utils.dateLongYMD(time.substring(0, 10),
                        Utils.getCurrentTime_YMD()));
                // 判断日期
                if (day < 0) {
                    DialogFactory.showDialog(Activity_Cashier_BankFlow_BuQuan.this,
                            "流水日期不能大于今日");
                    return;
                }
                // The space is turned into a dash, so a pick of the form "yyyy-MM-dd 5" shows as
                // "yyyy-MM-dd-5", which is the four-part flow number format checked elsewhere.
                num.setText(time.replace(" ", "-"));
            }
        });

        numSelect = new NumSelect(this, "请选择流水号");
        numSelect.setTimeListener1(new NumSelect.timeListener1() {
            @Override
            public void timeOut(String time) {
                // Splits the current flow number on dashes to decide whether to replace its serial
                // part or add one.
                String[] temp = num.getText().toString().trim().split("-");
                String prefix = null;
                // With four parts the first three are rebuilt and the new serial replaces the
                // fourth, so "a-b-c-7" with a pick of 9 becomes "a-b-c-9"; with any other count
                // the serial is appended to the existing text.
                if (temp.length == 4) {
                    // 替换最后一段流水号
                    for (int i = 0; i < temp.length; i++) {
                        if (i == 3) {
                            prefix = prefix + "-" + time;
                            num.setText(prefix);
                            break;
                        }
                        if (i == 0) {
                            prefix = temp[i];
                        } else {
                            prefix = prefix + "-" + temp[i];
                        }
                    }
                } else {
                    num.append("-" + time);
                }
                // Only a complete four-part number is sent to getDataHTTP, because the server
                // looks up the previous flow by this date and serial.
                if (num.getText().toString().trim().split("-").length == 4) {
                    // 这里根据流水编号获取在修改此流水的时候日期应该范围
                    getDataHTTP();
                }
            }
        });

    }

    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        flowid = getIntent().getStringExtra("flowid");

        // The card id is needed only for the last-flow request, so a missing extra becomes an
        // empty string.
        cardid = Utils.isEmpty((getIntent().getStringExtra("cardid"))) ? "" : getIntent()
                .getStringExtra("cardid");// 在获取流水号的时候需要
        // The date label shows the first ten characters of the "flow" extra, which is the date
        // part of the flow number.
        date.setText(Utils.isEmpty((getIntent().getStringExtra("flow"))) ? "" : getIntent()
                .getStringExtra("flow").substring(0, 10));
        num.setText(getIntent().getStringExtra("flow"));
        stateid = getIntent().getStringExtra("stateid");
        flag = getIntent().getStringExtra("flag");
        flagmoney = getIntent().getStringExtra("flagmoney");
        receipttype = getIntent().getStringExtra("receipttype");
        titleText = getIntent().getStringExtra("titleText");
        username = getIntent().getStringExtra("username");
        text1.setText("操作人:" + username);
        text2.setText("类型:" + (Utils.isEmpty(receipttype) ? "无" : receipttype));
        if (!Utils.isEmpty(titleText)) {
            text12.setVisibility(View.VISIBLE);
            text12.setText(titleText);
        }
        String balanceExtra = getIntent().getStringExtra("balance");
        // An extra of "-1" marks that no balance was entered, so the field is left blank for the
        // user to fill in.
        balance.setText("-1".equals(balanceExtra) ? "" : balanceExtra);
        // stateid selects the mode: "0" completes a flow, "1" modifies one, and "3" shows a
        // read-only log; each mode locks the amount field.
        if (stateid.equals("0")) {
            titleName.setText("补全流水");
            // When completing, the previous flow is fetched only if the passed flow number already
            // has all four parts.
            if (num.getText().toString().trim().split("-").length == 4) {
                getDataHTTP();
            }
            // 编辑的时候 输入框不能编辑
            shoufumoney.setEnabled(false);
            shoufumoney.setTextColor(getResources().getColor(R.color.grey_text));
        } else if (stateid.equals("1")) {
            titleName.setText("修改流水");
            // When modifying, the previous flow is always fetched, and linked orders are loaded
            // only when both direction and orderids were passed.
            getDataHTTP();
            // 编辑的时候 输入框不能编辑
            shoufumoney.setEnabled(false);
            shoufumoney.setTextColor(getResources().getColor(R.color.grey_text));
            direction = getIntent().getStringExtra("direction");
            orderids = getIntent().getStringExtra("orderids");
            if (!Utils.isEmpty(direction) && !Utils.isEmpty(orderids)) {
                getOrder();
            }
        } else if (stateid.equals("3")) {
            titleName.setText("记账日志");
            // 日志编辑的时候 输入框不能编辑
            layout5.setVisibility(View.GONE);
            riqi.setText("流水日期");
            shoufumoney.setEnabled(false);
            shoufumoney.setTextColor(getResources().getColor(R.color.grey_text));
            balance.setEnabled(false);
            balance.setTextColor(getResources().getColor(R.color.grey_text));
            // Removing focusability as well as disabling keeps the field from taking focus or
            // opening the keyboard.
            balance.setFocusable(false);
            balance.setFocusableInTouchMode(false);
            direction = getIntent().getStringExtra("direction");
            orderids = getIntent().getStringExtra("orderids");
            entity_bankCard = (Entity_BankCard) getIntent().getSerializableExtra("data");
            if (!Utils.isEmpty(direction) && !Utils.isEmpty(orderids)) {
                getOrder();
            }
            // The passed bank-card record is wrapped in a one-item list so that
            // Adapter_Bank_Card_Zhang can show it in listView3 with mode "8".
            if (entity_bankCard != null) {
                ArrayList<Entity_BankCard> list2 = new ArrayList<Entity_BankCard>();
                list2.add(entity_bankCard);
                layout8.setVisibility(View.VISIBLE);
                listView3.setAdapter(new Adapter_BankCard_Zhang(this, list2, "8"));
                if (!Utils.isEmpty(receipttype)) {
                    // Only these payment types show the text22 link, whose click handler in
                    // onClick opens the matching payment list; every other type hides it.
                    if (receipttype.equals("供应商付款")
                            || receipttype.equals("小金库支出")
                            || receipttype.equals("报销付款")
                            || receipttype.equals("返利差价付款")
                            || receipttype.equals("现付运费付款")
                            || receipttype.equals("工资奖金")
                            || receipttype.equals("员工借款")) {
                        text22.setVisibility(View.VISIBLE);
                    } else {
                        text22.setVisibility(View.GONE);
                    }
                    text21.setVisibility(View.GONE);
                    layout7.setVisibility(View.VISIBLE);
                }
            }
        }
        // A flag of "1" means income and anything else means expense; the same flag decides later
        // whether the amount is added to or subtracted from the previous balance.
        if (flag.equals("1")) {
            shoufu.setText("本期收入:");
        } else {
            shoufu.setText("本期支出:");
        }
        // In modes 0, 1 and 3 this is a locked field, so the value passed in as flagmoney is what
        // saveHttp sends as changemoney.
        shoufumoney.setText(flagmoney);
        // The edit log is loaded in every mode, after the mode-specific requests have been
        // started.
        getProductLog();
    }

    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == num) {
            // Tapping the flow number opens the date picker whose callback, set in setListener,
            // rewrites num.
            timeSelect.getTime();
        } else if (v == text22) {
            // 点击查看流水
            try {
                Intent intent = new Intent();
                // Each receipt type opens a payment list for the person or supplier on the
                // bank-card record: employee loan uses logtype 2, salary and employee reward use
                // 6, petty cash 3, rebate difference 5, cash freight 4, reimbursement 1.
                if (receipttype.equals("员工借款")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "2");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                } else if (receipttype.equals("供应商付款")) {
                    // Supplier payments open the purchase screen, keyed by the supplier id from
                    // the bank-card record rather than the employee id.
                    intent.setClass(this, Activity_Kuaiji_CaiGou.class);
                    intent.putExtra("userid", entity_bankCard.getGysid());
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "1");
                    startActivity(intent);
                } else if (receipttype.equals("员工奖励")
                        || receipttype.equals("工资奖金")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "6");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                } else if (receipttype.equals("小金库支出")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "3");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                } else if (receipttype.equals("返利差价付款")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "5");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                } else if (receipttype.equals("现付运费付款")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "4");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                } else if (receipttype.equals("报销付款")) {
                    intent.setClass(this, Activity_AllShouFuKuan.class);
                    intent.putExtra("name", entity_bankCard.getDirection());
                    intent.putExtra("src", "chunaAllfukuan");
                    intent.putExtra("logtype", "1");
                    intent.putExtra("id", entity_bankCard.getYuangongid());
                    startActivity(intent);
                }
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        } else if (v == save) {
            // Save requires a flow number and an amount; each failure shows a dialog and stops
            // before any request.
            if (Utils.isEmpty(num.getText().toString().trim())) {
                new Dialog_CenterQue(this, "请选择流水日期").dialog();
                return;
            }
            if (Utils.isEmpty(shoufumoney.getText().toString().trim())) {
                new Dialog_CenterQue(this, shoufu.getText().toString() + "不能为空")
                        .dialog();
                return;
            }
            // layout1 is visible only when a previous flow exists; then the entered balance must
            // equal the computed expected balance, for example an expected 1250.00 and an entry of
            // 1250 pass, while 1249.99 is rejected.
            if (layout1.getVisibility() == View.VISIBLE) {
                if (Utils.isEmpty(balance.getText().toString().trim())
                        || Double.parseDouble(yueyingwei.getText().toString().trim()) != Double
                        .parseDouble(balance.getText().toString().trim())) {
                    new Dialog_CenterQue(this, "本期或上期余额填写有误，请修改后重新填写")
                            .dialog();
                    return;
                }
            }
            // The request is sent only after the user confirms; cancel does nothing.
            final Dialog_Center center = new Dialog_Center(this, "确定保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveHttp();
                }

                @Override
                public void cancel() {
                }
            });

        }
    }

    /**
     * 保存数据
     */
    private void saveHttp() {
        // Shows a blocking loading dialog that handlerMessage dismisses when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("flowid", flowid);
        params.addQueryStringParameter("changemoney",
                shoufumoney.getText().toString().trim());
        // The flow date sent is the full four-part flow number from num, not just the date.
        params.addQueryStringParameter("flowdate", num.getText().toString().trim());
        params.addQueryStringParameter("balance", balance.getText().toString().trim());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_BankCardFlowing&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 返回保存信息，重新刷新列表
     */
    private void saveBackInfo(String text) {
        try {
            JSONObject ob = new JSONObject(text);
            String back = ob.getString("state");
            DialogFactory.showToast(this, ob.getString("msg"));
            // The server's message is shown in both cases; a "false" state keeps the screen open
            // so the user can retry.
            if (back.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            // The flow number is returned to the caller only when UserData.ZhangJingXi is "0";
            // otherwise the result intent carries no extras.
            if (UserData.ZhangJingXi(this).equals("0")) {
                intent.putExtra("num", num.getText().toString().trim());
            }
            // Result code 3 tells the calling screen the save succeeded before this screen closes.
            setResult(3, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages so no reply is handled after destruction; ispay below covers
            // any reply delivered later.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 根据流水id和流水日期获取上期流水信息
     */
    private void getDataHTTP() {
        // Asks for the flow before this one, using flowid and the current flow number as the date,
        // so num must be complete before calling.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("flowid", flowid);
        params.addQueryStringParameter("flowdate", num.getText().toString().trim());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_PreviousBankCardFlowing&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 根据流水id获取上期余额
     */
    private void backHttpData(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            JSONObject json1 = json.getJSONObject("data");
            // 日期,余额以及盈亏
            if (json1.isNull("Previousflowdate")) {
                layout1.setVisibility(View.GONE);
            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            date1.setText(json1.getString("Previousflowdate"));
            yue.setText(json1.getString("Previousbalance"));
            // An empty expected balance shows as "0"; a negative one is shown in red with a
            // warning that a flow was missed or the previous balance is wrong.
            if (Utils.isEmpty(json1.getString("yue"))) {
                yueyingwei.setText("0");
            } else {
                if (Double.valueOf(json1.getString("yue")) < 0) {
                    yueyingwei.setTextColor(getResources().getColor(R.color.red));
                    yuems.setText("漏记流水或上期余额填写错误");
                } else {
                    yueyingwei.setTextColor(getResources().getColor(R.color.grey_text));
                    yuems.setText("本期银行余额应该为");
                }
                yueyingwei.setText(json1.getString("yue"));
            }

            // 输入金额后,根据上期余额重新计算本期应有余额
            shoufumoney.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Treats an empty amount as zero and formats the result to two decimals: with
                    // a previous balance of 1000.00 and an amount of 250.5, income gives 1250.50
                    // and expense gives 749.50.
                    if (shoufumoney.getText().toString().trim().length() >= 0) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        Double yues = Double
                                .parseDouble(yue.getText().toString().trim());
                        Double shoufus = Double.parseDouble(Utils
                                .isEmpty(shoufumoney.getText().toString().trim()) ? "0"
                                : shoufumoney.getText().toString().trim());
                        if (flag.equals("1")) {
                            // 首先要判断本期是收还是支,收的话会转化成+,支会转换成-,收加钱,支减钱
                            Double yueYingWei = yues + shoufus;
                            yueyingwei.setText(decimalFormat.format(yueYingWei));
                        } else {
                            Double yueYingWei = yues - shoufus;
                            yueyingwei.setText(decimalFormat.format(yueYingWei));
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
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取时间筛选的列表
     */
    private void getListForTimeSelect() {
        // Asks for the card's last flow number; its reply goes to getLiuShui, which opens the date
        // picker preset to that date.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 日期筛选的回传
     */
    private void getLiuShui(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            // The returned flow number is split on dashes: the first three parts form the date
            // given to the picker and the fourth is kept as liushuinum.
            String[] temp = json.getString("data").split("-");
            times = temp[0] + "-" + temp[1] + "-" + temp[2];
            timeSelect.getTime();
            timeSelect.setTimes(times);
            liushuinum = temp[3];
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取流水记录
     */
    private void getProductLog() {
        // Loads the edit history of this flow, shown by Adapter_Pro_Log in listView.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("flowid", flowid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardFlowingLog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取流水记录
     */
    private void httpBackProductLog(String data) {
        try {
            JSONObject ob = new JSONObject(data);
            String st = ob.getString("state");
            if (st.equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson parses the data array into a fresh list, which is then appended to listall so
            // that earlier entries stay.
            list = (ArrayList<Entity_Client>) gson.fromJson(ob.getString("data"), type);
            listall.addAll(list);
            // With no history entries the divider line is hidden.
            if (listall.size() == 0) {
                viewline.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new Adapter_Pro_Log(this, listall);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 待处理订单
     */
    private void getOrder() {
        // Loads the orders linked to this flow, filtered by the direction name and the passed
        // order ids; the other query values are fixed for this request.
        xhu = new XutilsHttpUtil(Activity_Cashier_BankFlow_BuQuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("logisticsname", direction);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("senddatetype", "3");
        params.addQueryStringParameter("isprinted", "100");
        params.addQueryStringParameter("sendtype", "0");
        params.addQueryStringParameter("sendinfoids", orderids);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String data) {
        try {
            JSONObject ob = new JSONObject(data);
            String sta = ob.getString("state");
            if (sta.equals("false")) {
                DialogFactory.showToast(this, ob.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            Gson gson = new Gson();
            JSONObject json = ob.getJSONObject("data");
            // The orders come from the "detail" array inside the data object and are appended to
            // list2.
            listtemp = (List<Entity_Cashier>) gson.fromJson(json.getString("detail"), type);
            list2.addAll(listtemp);
            // The order section is shown only when at least one order has been collected.
            if (list2.size() == 0) {
                layout3.setVisibility(View.GONE);
            } else {
                layout3.setVisibility(View.VISIBLE);
            }
            // A new Adapter_Cashier in "pay" mode is set on every reply, rather than an existing
            // one being refreshed.
            Adapter_Cashier adapter_cashier = new Adapter_Cashier(this, list2, "pay");
            listView2.setAdapter(adapter_cashier);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Replies are ignored once onDestroy has cleared ispay.
        if (ispay) {
            // Any loading dialog is dismissed on every reply, including failures, before
            // dispatching.
            DialogFactory.dialogDismiss(this, dialog);
            // The message code picks the parser: 200 save, 202 previous flow, 203 edit log, 205
            // last flow number, 207 orders, and 404 shows a network error toast.
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    httpBackProductLog(msg.obj.toString());
                    break;
                case 202:
                    backHttpData(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 205:
                    getLiuShui(msg.obj.toString());
                    break;
                case 207:
                    httpBackInfo(msg.obj.toString());
                    break;


            }
        }
    }

    /**
     * Read-only list adapter for the edit history; it keeps the list reference it was given, so
     * appends to that list appear after notifyDataSetChanged.
     */
    class Adapter_Pro_Log extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Pro_Log(Context context, List<Entity_Client> list) {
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
        public boolean isEnabled(int position) {
            // Rows cannot be clicked or selected.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated only when none is recycled; the ViewHolder kept in the tag avoids
            // repeated lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.audit_people = (TextView) convertView
                        .findViewById(R.id.audit_people);
                holder.audit_count = (TextView) convertView
                        .findViewById(R.id.audit_count);
                holder.audit_time = (TextView) convertView
                        .findViewById(R.id.audit_time);
                holder.audit_content = (TextView) convertView
                        .findViewById(R.id.audit_content);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.audit_content.setText(list.get(position).getContent());
            // The edit count is shown inside a fixed Chinese phrase, for example "第3次编辑" for the
            // third edit.
            holder.audit_count.setText("第" + list.get(position).getAllcount() + "次编辑");
            holder.audit_time.setText(list.get(position).getCreatedate());
            holder.audit_people.setText(list.get(position).getUsername());
            // The reviewer rows appear only when the entry has a check date; both layouts are set
            // in each branch because recycled rows keep their last visibility.
            if (list.get(position).getCheckdate() != null) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.text1.setText(list.get(position).getCheckname());
                holder.text3.setText(list.get(position).getCheckdate());
            } else {
                holder.layout.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
            }
            // layout1 is reset to visible first so that a recycled row hidden for an empty state
            // can show again.
            holder.layout1.setVisibility(View.VISIBLE);
            if (Utils.isEmpty(list.get(position).getLogstate())) {
                holder.layout1.setVisibility(View.GONE);
            } else {
                holder.text2.setText(list.get(position).getLogstate());
            }
            return convertView;
        }

        /**
         * Holds the row's views so that getView can refill a recycled row without looking them up
         * again.
         */
        class ViewHolder {
            TextView audit_people, audit_count, audit_time, audit_content, text1, text2, text3;
            LinearLayout layout, layout1, layout2;
        }

    }

}
