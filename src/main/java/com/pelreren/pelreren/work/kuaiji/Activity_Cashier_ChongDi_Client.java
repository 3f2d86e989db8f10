/*
 * Spreads one offset amount, shoumoney, over a server-fetched list of customer receivables and
 * submits the split. When the activity is opened by itself in search mode, it instead picks
 * customers to add to that list. The src extra picks the mode: "1" loads the list, pre-allocates
 * the amount down the rows and lets rows be toggled or edited, while "2" shows the search box and
 * returns either one tapped customer or a checked set. HTTP replies come back through
 * handlerHolder into handlerMessage, which routes them by msg.what to listBackInfo or
 * shenheBackInfo. The inner adapter reads and writes the activity's list, src, shoumoney,
 * yushoumoney and text3, so both the item-click handler and the amount popup keep the selection
 * totals in step. Saving in offset mode only reaches the server when the checked amounts, rounded
 * through Utils, match shoumoney and leave a zero remainder.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户冲抵
 *
 */
public class Activity_Cashier_ChongDi_Client extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    // 导航栏
    private TextView titleName;
    private TextView text1, text3, text21, text22;
    private ImageView back;
    private ImageView imgAdd;
    //搜索
    private ImageView imgSearch;
    /**
     * Its own pull-to-refresh and load-more are switched off in setListener; refreshing goes
     * through swipeRefreshLayout instead.
     */
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout layout;
    private RequestParams params;
    /**
     * Rows on screen. Each successful load reassigns this to a new parsed list and builds a new
     * adapter over it. onActivityResult instead changes it in place, so the adapter, which holds
     * the same reference, sees those changes after notifyDataSetChanged.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * In search mode, this holds customers already in the caller's list, read from the "chong"
     * extra, to drop from results. In offset mode it is refilled from list before search opens,
     * and reused in onActivityResult to collect duplicates.
     */
    private ArrayList<Entity_Cashier> listquchong = new ArrayList<Entity_Cashier>();
    /**
     * Scratch list used to build removal sets and merged orderings. In offset mode it is empty
     * until the first search result arrives.
     */
    private List<Entity_Cashier> listsearch = new ArrayList<Entity_Cashier>();
    /**
     * Rows handed back to the calling screen through setResult; it is cleared before each fill.
     */
    private ArrayList<Entity_Cashier> backlist = new ArrayList<Entity_Cashier>();
    /**
     * List index of the last tapped or long-pressed row, taken as the view position minus one.
     * onActivityResult uses it to remove a row.
     */
    private int currentpos;
    /**
     * A new instance is made per request; onDestroy calls httpFinish on whichever one was made
     * last.
     */
    private XutilsHttpUtil xhu = null;
    private int loadIndex;
    private Adapter_Cashier_YingShou_Client adapter;
    //是否显示全部客户
    private TextView text4, text2;
    /**
     * Sent as userid when loading and as ywyid when saving, and forwarded to the search screen.
     */
    private String saleid;
    private String src;
    private Fragment_Search search;
    /**
     * Amount to offset, kept as a string from the extras (default "0"). Every selection total is
     * checked against its parsed value.
     */
    private String shoumoney;
    private LinearLayout layout2;
    /**
     * Only sent with the save request and forwarded to the search screen; loading does not use it.
     */
    private String fmonth;
    private TextView save;
    //搜索字段
    private String kwStr;
    //剩余金额
    private double yushoumoney = 0;
    //客户显示类型，传给isall
    private String state = "0";
    private String orderby = "";
    // 搜索类型    2：连续搜索
    private String searchType = "0";
    // 显示无数据信息
    private TextView nodata;
    /**
     * Created in initDate before any request, because each XutilsHttpUtil is given it to post
     * replies back to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so that replies arriving afterwards are ignored by handlerMessage.
     */
    private boolean ispay = true;

    /**
     * Fills the inherited view field; findViewById below reads from it, and so does the
     * Fragment_Search built in setListener.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        layout = (LinearLayout) findViewById(R.id.layout);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        nodata = (TextView) findViewById(R.id.noData);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        text4 = (TextView) findViewById(R.id.text4);

        text22 = (TextView) findViewById(R.id.text22);
        text21 = (TextView) findViewById(R.id.text21);

        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);

        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);

        text4.setOnClickListener(this);
        text22.setOnClickListener(this);

        // Item clicks and long clicks drive selection. The list's built-in refresh and load-more
        // are disabled so the SwipeRefreshLayout gesture is the only refresh path.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // 禁止上拉加载
        listView.setOnCanLoadMore(false);

        // 搜索界面
        search = new Fragment_Search(view, this);

        // Each submitted keyword is stored in kwStr and triggers a fresh load with isall set to
        // "1". The loading dialog opened here is dismissed in handlerMessage when the reply
        // arrives.
        search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String str) {
                // 返回搜索文字
                kwStr = str;
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_ChongDi_Client.this,
                        getResources().getString(R.string.isloading));

                state = "1";
                getHistoryListHttp();
            }
        });
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Called from initDate in both modes. It must run before any reply arrives, because
     * handlerMessage calls setRefreshing(false) on swipeRefreshLayout. The scroll listener lets
     * the list and the swipe gesture share vertical drags.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 修改刷新样式大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 修改下拉开始的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 设置监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the last query, reusing the current kwStr and state values.
                getHistoryListHttp();
            }
        });

        // listview的OnScrollListener 要注意和 SwipeRefreshLayout的联系
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Cashier_ChongDi_Client.this);
        // 获取上个界面传过来的bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing src becomes an empty string so the equals checks below do not throw. With
            // any value other than "1" or "2", nothing is loaded and swipeRefreshLayout is never
            // set up.
            src = Utils.isEmpty(extras.getString("src")) ? "" : extras.getString("src");
            // 冲抵金额
            if (src.equals("1")) {
                // 客户经理id
                saleid = extras.getString("saleid");
                // 月份
                fmonth = extras.getString("fmonth");

                // A missing amount becomes "0", so Double.parseDouble(shoumoney) elsewhere always
                // has a parsable value.
                shoumoney = Utils.isEmpty(extras.getString("shoumoney")) ? "0" : extras.getString("shoumoney");

                titleName.setText("冲抵金额");

                imgSearch.setVisibility(View.VISIBLE);
                swipeRefreshInit();
                // The spinner is posted to the view's message queue rather than set directly, so
                // it is shown after the current layout pass.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                /** 调获取数据的方法 **/
                getHistoryListHttp();
            }
            // 搜索客户
            else if (src.equals("2")) {
                // 客户经理id
                saleid = extras.getString("saleid");
                // 月份
                fmonth = extras.getString("fmonth");

                // Customers the caller already shows; listBackInfo removes them from every search
                // result by customerid.
                listquchong = (ArrayList<Entity_Cashier>) extras.getSerializable("chong");

                titleName.setText("搜索客户应收款");

                // 调出搜索界面
                search.getSearchLayout();
                // No request is made here; the first load waits for a keyword from the search
                // listener.
                swipeRefreshInit();
            }

        }
    }

    /**
     * 获取所有客户
     */

    private void getHistoryListHttp() {
        // Builds the customer receivables query from company id, saleid, kwStr and state. kwStr
        // stays null until the search listener sets it. orderby is sent as a fixed "1".
        xhu = new XutilsHttpUtil(Activity_Cashier_ChongDi_Client.this, handlerHolder);

        params = new RequestParams();
        // 公司id
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_ChongDi_Client.this));

        // 客户经理id
        params.addQueryStringParameter("userid",
                saleid);
        // 搜索字段
        params.addQueryStringParameter("kw", kwStr);
        // 客户显示类型
        params.addQueryStringParameter("isall", state);


        // 排序方式
        params.addQueryStringParameter("orderby", "1");

        // The reply is delivered asynchronously; handlerMessage passes code 200 replies to
        // listBackInfo.
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByKh&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Parses a list reply. If state is "false", the list and adapter are left as they were. Offset
     * mode pre-allocates shoumoney and opens in edit state. Search mode removes customers the
     * caller already has and opens in browse state.
     */
    private void listBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (!jsonObject.getString("state").equals("false")) {
                Type listType = new TypeToken<List<Entity_Cashier>>() {
                }.getType();

                // Gson builds a new list object here, which is why a new adapter is created below
                // instead of just notifying the old one.
                list = new Gson().fromJson(jsonObject.getString("data"), listType);

                // 合计所有负数
                double fushu = 0;
                // 冲抵模式
                if (src.equals("1")) {
                    // 清空集合
                    listsearch.clear();
                    // The empty-state label only changes in offset mode; search mode leaves it as
                    // it was.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    // 计算集合内的所有负数
                    for (int i = 0; i < list.size(); i++) {
                        if (Double.parseDouble(list.get(i).getAgencyprice()) >= 0) {
                            Double.parseDouble(list.get(i).getAgencyprice());
                        } else {
                            fushu = fushu + Double.parseDouble(list.get(i).getAgencyprice());
                        }
                    }

                    if (fushu == 0) {
                        text1.setText("本次冲抵金额:" + shoumoney + "元");
                    } else {
                        text1.setText("本次冲抵金额:" + shoumoney + "元");
                    }
                    text1.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);

                    // The adapter is bound to the freshly parsed list before the allocation below
                    // fills in each row's money and check flag. The notifyDataSetChanged at the
                    // end redraws those values.
                    adapter = new Adapter_Cashier_YingShou_Client(Activity_Cashier_ChongDi_Client.this, list);
                    // Next, shoumoney is spread down the rows in list order. Example: 500 over
                    // receivables 200, 250, 100 checks the first two at full value (remainder 50),
                    // gives the third 50, and unchecks all later rows. A negative receivable
                    // always passes the first test, so it raises the remainder and lowers the
                    // selected total.
                    listView.setAdapter(adapter);
                    // 金额
                    double money = Double.parseDouble(shoumoney);
                    // 已选金额
                    double yixuanmoney = 0;
                    // 遍历list集合
                    for (int i = 0; i < list.size(); i++) {
                        // 判断金额够不够循环的用
                        if (money >= Double.parseDouble(list.get(i).getAgencyprice())) {
                            // 用金额减去循环的用
                            money = money - Double.parseDouble(list.get(i).getAgencyprice());
                            // 实际收款设为应收款
                            list.get(i).setMoney(list.get(i).getAgencyprice());
                            // 记录已选中
                            list.get(i).setCheck(true);
                            // 减完金额是正数则还有金额未用完，继续遍历
                            if (money >= 0) {
                                // 用已选金额
                                yixuanmoney = yixuanmoney + Double.parseDouble(list.get(i).getAgencyprice());
                                // 记录已选中
                                list.get(i).setCheck(true);
                                // 否则设为未选
                            } else {
                                list.get(i).setCheck(false);
                            }
                        }
                        // 剩余金额不够但不为0，用剩余金额
                        else if (money != 0) {
                            // 剩余金额赋给实际收款
                            list.get(i).setMoney(Utils.formatComma2BigDecimal(money) + "");
                            // 用已选金额
                            yixuanmoney = yixuanmoney + money;
                            // 剩余金额归0
                            money = money - money;
                            // 记录已选中
                            list.get(i).setCheck(true);
                            // 金额没钱则设置未选中
                        } else {
                            list.get(i).setCheck(false);
                        }
                    }

                    // 剩余金额
                    yushoumoney = Double.parseDouble(shoumoney) - yixuanmoney;

                    Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");
                    // 已选金额
                    String money2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(yixuanmoney) + "");
                    // 如果预收已选金额不为0
                    if (Double.parseDouble(money2) != 0) {
                        // The running total label is shown only when the rounded selected total is
                        // nonzero.
                        text3.setVisibility(View.VISIBLE);
                        text3.setText("本次已选:" + money2 + "元");
                    }
                    // 预收已选金额为0，则不显示预收已选
                    else {
                        text3.setVisibility(View.GONE);
                    }
                    // 提交按钮正常显示
                    save.setVisibility(View.VISIBLE);
                    // Offset mode goes straight to edit state after a load, so a tap toggles a row
                    // instead of returning a single customer.
                    adapter.setState("2");
                    // 刷新适配器
                    adapter.notifyDataSetChanged();

                    // 从搜索进来
                } else if (src.equals("2")) {

                    // 去掉已选的客户
                    if (listquchong.size() != 0) {
                        // Collects the result rows whose customerid matches one the caller already
                        // shows. Example: caller has A and B, result is A, C, B; listsearch gets A
                        // and B, leaving only C.
                        listsearch.clear();
                        for (int i = 0; i < listquchong.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listquchong.get(i).getCustomerid().equals(list.get(j).getCustomerid())) {
                                    listsearch.add(list.get(j));
                                }
                            }
                        }
                        // listsearch holds the very objects taken from list, so removeAll finds
                        // and removes them.
                        list.removeAll(listsearch);

                    }
                    // Browse state: a tap returns that one customer, and a long press switches to
                    // multi-select.
                    adapter = new Adapter_Cashier_YingShou_Client(Activity_Cashier_ChongDi_Client.this, list);
                    adapter.setState("1");
                    listView.setAdapter(adapter);

                }
            }
        }
        // 错误信息
        catch (JSONException e) {

            // A malformed reply is only printed; the screen keeps its previous rows.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v == back) {
            // Finishes without a result, so onActivityResult in the caller receives null data.
            finish();
        }
        // 搜索
        else if (v == imgSearch) {
            // 如果搜索了收款记录跳转到的冲抵界面
            if (searchType.equals("2")) {
                // 清空list
                listquchong.clear();
                // Once search results have been merged in (searchType "2"), every row on screen is
                // passed on so the search screen hides those customers. While searchType is still
                // "0", listquchong is empty and nothing is filtered out.
                for (int i = 0; i < list.size(); i++) {
                    listquchong.add(list.get(i));
                }
            }

            // Opens this same activity in search mode with request code 3. The reply comes back to
            // onActivityResult with result code 3 for one customer or 4 for a checked set.
            Intent intent = new Intent(Activity_Cashier_ChongDi_Client.this, Activity_Cashier_ChongDi_Client.class);

            // 客户经理id
            intent.putExtra("saleid", saleid);
            // 月份
            intent.putExtra("fmonth", fmonth);
            // 已选客户的list
            intent.putExtra("chong", listquchong);
            intent.putExtra("src", "2");
            startActivityForResult(intent, 3);
        }
        // 提交数据
        else if (v == save) {
            // 冲抵模式
            if (src.equals("1")) {
                // 清空集合
                backlist.clear();

                // Builds the detail string from checked rows with a nonzero amount. Example: rows
                // A at 200 and B at 300 give "A_200,B_300," and then "A_200,B_300" once the
                // trailing comma is cut off below.
                String str = "";
                // 已选的本次收款金额累加
                double yixuanmoney = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck() && Double.parseDouble(list.get(i).getMoney()) != 0) {
                        // 累加已选的本次收款金额
                        yixuanmoney = yixuanmoney + Double.parseDouble(list.get(i).getMoney());
                        // 为选择客户时传的字段
                        str = str + list.get(i).getCustomerid()
                                + "_" + list.get(i).getMoney() + ",";
                        // 为返回上个界面时传递的list
                        backlist.add(list.get(i));
                    }
                }

                // Both sides are rounded through Utils before comparing, so floating-point sums
                // such as 0.1+0.2 still compare equal to 0.30.
                String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(shoumoney) + "");
                // 已选的金额
                String money1 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(yixuanmoney) + "");
                // 已选金额与本次冲抵金额不等则提示
                if (!Utils.isEmpty(money) && Double.parseDouble(money1) != Double.parseDouble(money)) {
                    // The dialog is shown and nothing is sent; the selection stays as it was for
                    // further editing.
                    DialogFactory.showDialog(Activity_Cashier_ChongDi_Client.this, "本次冲抵金额必须等于已选金额");
                } else {
                    // 剩余金额一分钱不剩算合法
                    if (Double.parseDouble(Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "")) != 0) {

                        // This second check uses yushoumoney, the remainder kept up to date by the
                        // click handler, popup and allocation, rather than the sum just computed.
                        DialogFactory.showDialog(Activity_Cashier_ChongDi_Client.this, "已选金额不等于本次冲抵金额，不能提交");
                    } else {
                        // When shoumoney is 0 and nothing is checked, str stays empty and is sent
                        // unchanged.
                        if (str.contains(",")) {
                            str = str.substring(0, str.length() - 1);
                        }
                        shenheHttp(str);
                    }
                }

            }
            // 从搜索进来
            else if (src.equals("2")) {
                // 清空集合
                backlist.clear();

                // Checked rows are unchecked before they are returned, so they arrive in the
                // offset screen with no selection and must be tapped there to take an amount.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        list.get(i).setCheck(false);
                        backlist.add(list.get(i));
                    }
                }

                // Result code 4 tells the caller that a list of customers, not a single one, is in
                // the "data" extra.
                Intent intent = new Intent();
                intent.putExtra("data", backlist);
                setResult(4, intent);
                finish();
            }
        }
        //切换显示的客户
        else if (v == text4) {
            // Toggles isall between "1" and "0" and reloads; the label shows the option the next
            // tap will switch to.
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            if (!state.equals("1")) {
                text4.setText("仅显示欠款");
                state = "1";
            }
            else {
                text4.setText("显示全部客户");
                state = "0";
            }
            getHistoryListHttp();
        }
        //继续加载
        else if (v == text22) {
            // Forces isall to "1", reloads, and hides the button so it cannot be pressed again.
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            state = "1";
            getHistoryListHttp();
            text22.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the offset split for fmonth and saleid; the detail string carries customerid_amount
     * pairs joined by commas. ywytype and acttype are fixed values. handlerMessage passes code 202
     * replies to shenheBackInfo.
     */
    private void shenheHttp(String str) {
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));

        xhu = new XutilsHttpUtil(Activity_Cashier_ChongDi_Client.this, handlerHolder);

        params = new RequestParams();

        // 月份
        params.addQueryStringParameter("fmonth", fmonth);
        params.addQueryStringParameter("ywytype", "0");
        // 公司id
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_ChongDi_Client.this));
        // 客户经理id
        params.addQueryStringParameter("ywyid", saleid);
        params.addQueryStringParameter("acttype", "1");
        // 已选客户及金额
        params.addQueryStringParameter("dteail", str);

        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Save_YwyfmoneyByid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * On a "false" state, the server's msg is shown and the screen stays open. Otherwise the
     * activity finishes with result code 2 and the src value in "data".
     */
    private void shenheBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", src);
                setResult(2, intent);
                finish();
            }

        } catch (JSONException e) {


            System.out.println(e.toString());
        }

    }


    /**
     * Binds customer rows and, in offset mode, owns the amount-entry popup. Its state "1" means
     * browse and "2" means edit. Which widgets it shows depends on the activity's src.
     */
    private class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        /**
         * Shadows the activity's list. It is the same object when built from listBackInfo, and
         * onItemClick in the activity relies on that when it changes rows and calls
         * notifyDataSetChanged.
         */
        private List<Entity_Cashier> list;
        private PopupWindow popupWindow;
        // 保存的监听
        private TextView savePop;
        //  修改金额
        private EditText changeEditPop;
        /**
         * Separate from the activity's own state field, which holds the isall query value.
         */
        private String state = "1";
        //记录原有金额
        private String yuancount = "";
        //记录当前点击位置
        private int currentPos;


        /**
         * Takes effect only on the next notifyDataSetChanged, which every caller issues right
         * after.
         */
        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * A new popup is inflated for each adapter, and a new adapter is built on every load.
         */
        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier> list) {
            this.context = context;
            this.list = list;
            //初始化弹出窗口
            popupInit();

        }

        public String getState() {
            return state;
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
         * Uses the ViewHolder tag to reuse row views. Every widget touched below is reset on each
         * call so recycled rows show no stale check marks or amounts.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_cashier_client, null);

                holder = new ViewHolder();
                // 客户名称
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                // 应收款
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                // 收款
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                // 手机号
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);

                // btn
                holder.shoukuan = (TextView) convertView.findViewById(R.id.text_back);

                // 选中框
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);

                holder.img3 = (ImageView) convertView.findViewById(R.id.img3);

                //编辑状态显示的layout
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getName());

            holder.text2.setText("应收款:" + list.get(position).getAgencyprice() + "元");

            holder.text4.setText(Utils.isEmpty(list.get(position).getMobile()) ? ""
                    : list.get(position).getMobile());

            // 如果是从冲抵进来的
            if (src.equals("1")) {
                // The editable amount area appears only in edit state.
                if (state.equals("1")) {
                    holder.layout.setVisibility(View.GONE);
                } else {
                    holder.layout.setVisibility(View.VISIBLE);
                }
                // 修改收款
                holder.text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // This is the adapter's own index. Unlike onItemClick, it uses the adapter
                        // position directly with no minus one, and the popup's save handler reads
                        // it.
                        currentPos = position;
                        //打开键盘
                        Utils.toggleInput(context);
                        // 弹出窗口
                        showPop(v, list.get(currentPos).getMoney());
                    }
                });
                // 如果已选
                if (list.get(position).isCheck()) {

                    // Checked rows show their allocated money; unchecked rows show a blank amount.
                    holder.imageView.setBackgroundResource(R.drawable.img_checkbox_check);

                    holder.text3.setText(list.get(position).getMoney());
                } else {
                    holder.imageView.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                    holder.text3.setText("");
                }

            }
            // 如果是从搜索进来的
            else if (src.equals("2")) {
                // In search mode, the checkbox image appears only after a long press has switched
                // to multi-select.
                if (state.equals("1")) {
                    holder.img3.setVisibility(View.GONE);
                } else {
                    holder.img3.setVisibility(View.VISIBLE);
                }

                if (list.get(position).isCheck()) {
                    holder.img3.setBackgroundResource(R.drawable.img_checkbox_check);
                } else {
                    holder.img3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                }

            }
            return convertView;
        }

        /**
         * 显示弹出窗口
         */
        private void showPop(final View parent, final String count) {
            // Shows the popup at the bottom of the window anchored to the tapped view, then
            // focuses the input.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // 实际收款不为空和0
            if (!Utils.isEmpty(count) && !count.equals("0")) {
                // The current amount is shown as a hint, not text, and kept in yuancount, so
                // saving with an empty field keeps the old amount.
                changeEditPop.setText("");
                // 将原来价格保存起来
                yuancount = count;
                changeEditPop.setHint(count);
            }
            // 实际收款为空或0则清空输入
            else {
                // With no usable amount, yuancount is empty, so saving an empty field shows the
                // "fill in" toast.
                yuancount = "";
                changeEditPop.setText("");
                changeEditPop.setHint("");
            }
        }

        /**
         * 收款弹出窗口的初始化界面
         */
        private void popupInit() {
            // Builds the amount popup once per adapter. The key listener narrows input to digits
            // and a dot, and Utils.setPoint caps decimals.
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            //保存
            savePop = (TextView) contentView.findViewById(R.id.save);
            changeEditPop = (EditText) contentView.findViewById(R.id.minPrice);
            //修改成数字键盘并且可以输入小数点
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            // 设置小数点后两位
            Utils.setPoint(changeEditPop, 2);
            //弹出窗口宽度铺满
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //需要设置一下此参数，点击外边可消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置点击窗口外边窗口消失
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //需要输入法，输入框上移
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            // Totals the other checked rows plus the edited amount, and rejects a total above
            // shoumoney. Example: shoumoney 500, others 300,
            // row checked and 250 entered: 550 is over 500, so nothing changes.
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果实际收款和原有价格都为空提示
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        // Both the input and the previous amount are empty, so there is no value
                        // to apply.
                        DialogFactory.showToast(context, "请填写实际收款");
                    }
                    // 不为空
                    else {
                        // 输入金额为空则用原有金额
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount
                                : changeEditPop.getText().toString();
                        // 累加所有已选的金额
                        double money = 0;
                        // Sums the other checked rows only; the edited row's new value is added
                        // separately below.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isCheck() && currentPos != i) {
                                money = money + Double.parseDouble(list.get(i).getMoney());
                            }
                        }
                        // 判断当前输入的实际收款是否是未选中，
                        if (list.get(currentPos).isCheck()) {
                            // A checked row already counts toward the total, so its edited value
                            // is added here. An unchecked row's value is added inside the
                            // comparison instead.
                            money = money + Double.parseDouble(yuancount);
                        }
                        if (Double.parseDouble(shoumoney) < Utils.formatComma2BigDecimal(list.get(currentPos).isCheck() ? money : money + Double.parseDouble(yuancount)).doubleValue()) {
                            DialogFactory.showDialog(context, "已选金额不得大于本次冲抵金额");
                        }
                        // 正常情况，判断以填收款金额
                        else {

                            // 设置已选收款金额做收款
                            list.get(currentPos).setMoney(yuancount);
                            // 已选金额
                            String ysxuanjk;
                            // 如果默认的是选中状态
                            if (list.get(currentPos).isCheck()) {

                                // Here money already includes the edited value, so the remainder
                                // is simply shoumoney minus money.
                                yushoumoney = Double.parseDouble(shoumoney) - money;

                                ysxuanjk = Utils.getPoint2Num(Utils.formatComma2BigDecimal(money) + "");
                            }
                            // 默认未选中状态
                            else {
                                // For a row that was unchecked, money excludes the edited value,
                                // so yuancount is subtracted as well. Example: shoumoney 500,
                                // others 300, entry 150 gives remainder 50 and total 450.
                                yushoumoney = Double.parseDouble(shoumoney) - money - Double.parseDouble(yuancount);
                                ysxuanjk = Utils.getPoint2Num(Utils.formatComma2BigDecimal(money + Double.parseDouble(yuancount)) + "");
                            }
                            // 设为已选中
                            if (list.get(currentPos).isCheck() == false) {
                                // Saving an amount also selects the row, so editing an unchecked
                                // row adds it to the offset.
                                list.get(currentPos).setCheck(true);
                            }

                            Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");

                            // 如果预收已选金额不为0
                            if (Double.parseDouble(ysxuanjk) != 0) {
                                text3.setVisibility(View.VISIBLE);
                                text3.setText("本次已选:" + ysxuanjk + "元");
                            }
                            // 预收已选金额为0，则不显示预收已选
                            else {
                                text3.setVisibility(View.GONE);
                            }
                            // On success the row is redrawn, the keyboard is closed and the popup
                            // dismissed. A rejected total leaves the popup open for another value.
                            notifyDataSetChanged();
                            Utils.hideInput(context, v);
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        }

        /**
         * Caches the row widgets so each recycled view skips the lookups.
         */
        class ViewHolder {
            // 客户名称
            TextView text1;
            // 应收款
            TextView text2;
            // 收款
            TextView text3;
            // 手机号
            TextView text4;
            // btn
            TextView shoukuan;
            // 是否显示对号
            ImageView imageView;

            /**
             * img3 is the multi-select checkbox used in search mode; layout is the amount area
             * shown in offset edit state.
             */
            ImageView img3;
            LinearLayout layout;

        }
    }

    /**
     * listView条目的监听
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // View positions are one ahead of list indices here; position 1 maps to list index 0.
        currentpos = position - 1;

        // 冲抵模式
        if (src.equals("1")) {
            // 如果adapter 的状态是正常状态 则返回选中的客户
            if (adapter.getState().equals("1")) {
                //清空list
                backlist.clear();
                //存入选中的这条list
                backlist.add(list.get(currentpos));

                String str = "";
                // In browse state the chosen customer takes the whole shoumoney. It is returned
                // with result code 3 as "customerid_amount" together with the row itself.
                str = list.get(currentpos).getCustomerid() + "_" + shoumoney;

                Intent intent = new Intent();
                intent.putExtra("data", str);
                intent.putExtra("backlist", backlist);
                setResult(3, intent);
                finish();
            }
            // 否则直接选中或取消选中
            else {
                // 已经为选中状态
                if (list.get(currentpos).isCheck()) {
                    // 清空收款金额
                    list.get(currentpos).setMoney("");
                    // 设为未选
                    list.get(currentpos).setCheck(false);
                    // 已选金额累加
                    double money = 0;
                    // Recomputes the selected total from all still-checked rows after clearing
                    // this one, then updates the remainder and the label.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            money = money + Double.parseDouble(list.get(i).getMoney());
                        }
                    }
                    // 剩余金额
                    yushoumoney = Double.parseDouble(shoumoney) - money;
                    Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");
                    // 已选金额
                    String ysxuanjk = Utils.getPoint2Num(Utils.formatComma2BigDecimal(money) + "");
                    if (Double.parseDouble(ysxuanjk) != 0) {
                        text3.setVisibility(View.VISIBLE);
                        text3.setText("本次已选:" + ysxuanjk + "元");
                    } else {
                        text3.setVisibility(View.GONE);
                    }

                }
                // 未选中 应选
                else {

                    // 未填金额则用应收款
                    if (Utils.isEmpty(list.get(currentpos).getMoney())) {
                        // An empty amount defaults to the full receivable, so a plain tap tries to
                        // offset the whole balance.
                        list.get(currentpos).setMoney(list.get(currentpos).getAgencyprice());
                    }
                    // 累加
                    double money = 0;
                    // The tapped row is still unchecked, so only the other selected rows are
                    // summed.
                    for (int i = 0; i < list.size(); i++) {
                        // 累加所有已选
                        if (list.get(i).isCheck()) {
                            money = money + Double.parseDouble(list.get(i).getMoney());
                        }
                    }
                    //本次冲抵金额-已选金额>=选中的这条要冲抵的金额
                    if ((Double.parseDouble(shoumoney) - money) >= Double.parseDouble(list.get(currentpos).getMoney())) {
                        // 累加
                        money = money + Double.parseDouble(list.get(currentpos).getMoney());

                        // Guards against the rounded total passing shoumoney; the row's amount is
                        // cleared and it stays unchecked.
                        if (Utils.formatComma2BigDecimal(money).doubleValue() > Double.parseDouble(shoumoney)) {
                            list.get(currentpos).setMoney("");
                            DialogFactory.showDialog(this, "选择金额必须等于本次冲抵金额");
                            return;
                        }
                        // 设为已选
                        list.get(currentpos).setCheck(true);
                        // 剩余金额
                        yushoumoney = Double.parseDouble(shoumoney) - money;
                        Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");
                        // 已选金额
                        String ysxuanjk = Utils.getPoint2Num(Utils.formatComma2BigDecimal(money) + "");
                        if (Double.parseDouble(ysxuanjk) != 0) {
                            text3.setVisibility(View.VISIBLE);
                            text3.setText("本次已选:" + ysxuanjk + "元");
                        } else {
                            text3.setVisibility(View.GONE);
                        }

                    }
                    //否则只能选择钱不够的值 选中当前条目，变修改收款金额
                    else {
                        // If nothing remains to allocate, the row cannot be selected. Otherwise it
                        // takes only what is left. Example: shoumoney 500, already selected 450,
                        // receivable 100 gives the row 50 and a total of 500.
                        if (Double.parseDouble(shoumoney) - money == 0) {
                            list.get(currentpos).setMoney("");
                            DialogFactory.showDialog(this, "选择金额必须等于本次冲抵金额");
                            return;

                        }
                        //支取剩余金额
                        list.get(currentpos).setMoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.parseDouble(shoumoney) - money) + ""));
                        // 累加
                        money = money + Double.parseDouble(list.get(currentpos).getMoney());

                        // Same rounding guard as above, applied after the partial amount is added.
                        if (Utils.formatComma2BigDecimal(money).doubleValue() > Double.parseDouble(shoumoney)) {
                            list.get(currentpos).setMoney("");
                            DialogFactory.showDialog(this, "选择金额必须等于本次冲抵金额");
                            return;
                        }
                        // 设为已选
                        list.get(currentpos).setCheck(true);
                        // 剩余金额
                        yushoumoney = Double.parseDouble(shoumoney) - money;
                        Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");
                        // 已选金额
                        String ysxuanjk = Utils.getPoint2Num(Utils.formatComma2BigDecimal(money) + "");
                        if (Double.parseDouble(ysxuanjk) != 0) {
                            text3.setVisibility(View.VISIBLE);
                            text3.setText("本次已选:" + ysxuanjk + "元");
                        } else {
                            text3.setVisibility(View.GONE);
                        }
                    }
                }
                // 刷新适配器
                adapter.notifyDataSetChanged();
            }
        }
        //从搜索进来的
        else if (src.equals("2")) {
            // 如果adapter 的状态是正常状态 则直接结束当前界面并返回选中的单条集合
            if (adapter.getState().equals("1")) {
                // Browse state in search mode returns the one tapped customer with result code 3
                // and closes.
                Intent intent = new Intent();
                intent.putExtra("data", list.get(currentpos));
                setResult(3, intent);
                finish();
            }
            // 否则直接选中或取消选中
            else {
                // 如果已经选中则取消选中
                if (list.get(currentpos).isCheck()) {
                    // In multi-select, a tap only flips the check; the save button collects the
                    // checked rows.
                    list.get(currentpos).setCheck(false);
                }
                // 没选则改为选中状态
                else {
                    list.get(currentpos).setCheck(true);
                }
                // 刷新适配器
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * listView条目的长按监听
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Same one-off mapping from view position to list index as in onItemClick.
        currentpos = position - 1;

        // 冲抵模式
        if (src.equals("1")) {
            // 长按只在正常状态下生效
            if (adapter.getState().equals("1")) {

                // 金额
                double money = Double.parseDouble(shoumoney);
                // 已选金额
                double yixuanmoney = 0;
                // 遍历list集合
                for (int i = 0; i < list.size(); i++) {
                    // 判断金额够不够循环的用
                    if (money >= Double.parseDouble(list.get(i).getAgencyprice())) {
                        // 用金额减去循环的用
                        money = money - Double.parseDouble(list.get(i).getAgencyprice());
                        // 实际收款设为应收款
                        list.get(i).setMoney(list.get(i).getAgencyprice());
                        // 记录已选中
                        list.get(i).setCheck(true);
                        // 减完金额是正数则还有金额未用完，继续遍历
                        if (money >= 0) {
                            // 用已选金额
                            yixuanmoney = yixuanmoney + Double.parseDouble(list.get(i).getAgencyprice());
                            // 记录已选中
                            list.get(i).setCheck(true);
                            // 否则设为未选
                        } else {
                            list.get(i).setCheck(false);
                        }
                    }
                    // 剩余金额不够但不为0，用剩余金额
                    else if (money != 0) {
                        // 剩余金额赋给实际收款
                        list.get(i).setMoney(Utils.formatComma2BigDecimal(money) + "");
                        // 用已选金额
                        yixuanmoney = yixuanmoney + money;
                        // 剩余金额归0
                        money = money - money;
                        // 记录已选中
                        list.get(i).setCheck(true);
                        // 金额没钱则设置未选中
                    } else {
                        list.get(i).setCheck(false);
                    }
                }

                // 剩余金额
                yushoumoney = Double.parseDouble(shoumoney) - yixuanmoney;

                Utils.getPoint2Num(Utils.formatComma2BigDecimal(yushoumoney) + "");
                // 已选金额
                String money2 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(yixuanmoney) + "");
                // 如果预收已选金额不为0
                if (Double.parseDouble(money2) != 0) {
                    text3.setVisibility(View.VISIBLE);
                    text3.setText("本次已选:" + money2 + "元");
                }
                // 预收已选金额为0，则不显示预收已选
                else {
                    text3.setVisibility(View.GONE);
                }

                // Offset mode acts on a long press only in browse state. It reruns the same
                // in-order allocation as a fresh load, overwriting any earlier choices, and then
                // enters edit state. Search is hidden while editing.
                imgSearch.setVisibility(View.GONE);

                save.setVisibility(View.VISIBLE);

                adapter.setState("2");
                // 刷新适配器
                adapter.notifyDataSetChanged();
            }
        }
        // 从搜索进来的
        else if (src.equals("2")) {

            // In search mode, a long press always switches to multi-select and reveals the save
            // button that returns the checked set.
            save.setVisibility(View.VISIBLE);
            adapter.setState("2");
            // 刷新适配器
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 接收下一级返回的状态做刷新
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A screen closed without setResult data, such as by the back button, brings null data;
        // every case below reads data, so it returns here.
        if (data == null) {
            return;
        }
        // 返回2则移除当前条目
        if (requestCode == 2 && resultCode == 2) {
            // Drops the row last tapped, found by currentpos.
            list.remove(currentpos);

            adapter.notifyDataSetChanged();
        }
        // 搜索页单选返回
        if (requestCode == 3 && resultCode == 3) {
            // 还没搜索过
            if (searchType.equals("0")) {
                // The first pick replaces the loaded rows. list is emptied and refilled from
                // listsearch, which at this point holds just the picked customer.
                searchType = "2";
                list.clear();
                // 收款的客户
                Entity_Cashier client = (Entity_Cashier) data.getSerializableExtra("data");
                // 收款的客户放到第一项
                listsearch.add(client);

                list.addAll(listsearch);

            } else {
                // Later picks put the new customer first and keep every existing row after it.
                listsearch.clear();
                // 收款的客户
                Entity_Cashier client = (Entity_Cashier) data.getSerializableExtra("data");
                // 收款的客户放到第一项
                listsearch.add(client);

                // 除第一项添加其他
                for (int i = 0; i < list.size(); i++) {
                    listsearch.add(list.get(i));
                }
                list.clear();
                list.addAll(listsearch);
            }
            adapter.notifyDataSetChanged();
        }

        // 搜索页多选返回
        if (requestCode == 3 && resultCode == 4) {

            // 还没搜索过客户
            if (searchType.equals("0")) {
                // An empty selection leaves the loaded rows untouched and searchType unchanged.
                if (((List<Entity_Cashier>) data.getSerializableExtra("data")).isEmpty()) {
                    return;
                }
                searchType = "2";
                list.clear();

                // The first multi-select result replaces the loaded rows outright.
                listsearch = (List<Entity_Cashier>) data.getSerializableExtra("data");

                list.addAll(listsearch);
            } else {
                searchType = "2";

                listsearch = (List<Entity_Cashier>) data.getSerializableExtra("data");

                // Returned customers already on screen are dropped from the returned set. The rest
                // go in front of the existing rows. Example: screen A, B and returned B, C give C,
                // A, B.
                listquchong.clear();
                // 找出重复的客户
                for (int i = 0; i < listsearch.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (listsearch.get(i).getCustomerid().equals(list.get(j).getCustomerid())) {
                            listquchong.add(listsearch.get(i));
                        }
                    }

                }
                listsearch.removeAll(listquchong);

                for (int i = 0; i < list.size(); i++) {
                    listsearch.add(list.get(i));
                }
                list.clear();
                list.addAll(listsearch);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared so no reply touches views after
        // destroy; httpFinish is then called on the last request helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply closes the loading dialog and the refresh spinner before it is routed. Codes
        // 200, 202 and 404 are handled; any other code only does this cleanup.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    shenheBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
