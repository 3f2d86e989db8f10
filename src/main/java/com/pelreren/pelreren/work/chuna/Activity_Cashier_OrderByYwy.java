/*
 * Lists one user's open expense documents, loaded from a server 15 at a time, and spreads a
 * payment amount across them so a cashier can pick which ones to pay. Each response is filtered
 * against documents the caller already chose, appended to the shared list, and new rows are filled
 * with amounts in list order until the payment is used up. The user can toggle rows, or edit a
 * row's amount in a popup owned by the inner adapter, and every change refreshes the title's
 * selected total. On save, the checked rows are either returned to the caller, or, when src is
 * "2", must add up exactly to the payment and are passed on to a payment screen whose result
 * closes this one.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.HorizontalScrollView;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//按业务员选择报销单据付款
public class Activity_Cashier_OrderByYwy extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Load-more list; its own pull-to-refresh is turned off in setListener because the surrounding
     * SwipeRefreshLayout handles refresh.
     */
    private PullRefreshAndLoadMoreListView listView;

    private TextView nodata;//提示无数据的TextView

    private Adapter_Expense_item adapter;

    private TextView titleName;

    private TextView titleText;

    private TextView save;

    private ImageView back;
    private String stateid = "1";
    /**
     * User id from the extras, sent as the userid query parameter and passed on as ywyid to the
     * payment screen.
     */
    private String uid = "";
    /**
     * From the extras; "2" selects the payment-screen path in onClick, while any other value,
     * including empty, returns the selection to the caller.
     */
    private String src = "";
    private ImageView imgadd;

    //分页
    private int currentPage = 1;
    //下一页数据
    private int nextPage;

    private XutilsHttpUtil xhu = null;
    //添加请求的参数对象
    private RequestParams params;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Raw page just parsed, before filtering; its size, not the filtered size, decides whether
     * more pages can load.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();

    /**
     * All loaded, non-excluded documents; the adapter holds this same object, so edits here show
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Checked documents collected on save and put into the outgoing intent as "data".
     */
    private ArrayList<Entity_Work> listsave = new ArrayList<Entity_Work>();
    /**
     * Documents chosen earlier, from the "data" extra; any page row whose id matches one of them
     * is skipped.
     */
    private ArrayList<Entity_Work> listorder = new ArrayList<Entity_Work>();
    //长按弹窗选项
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;

    //弹窗内容数组
    private String[] moreArray = {"上限设置", "适用人员"};
    /**
     * Only option set actually offered by the long-press menu.
     */
    private String[] more2Array = {"查看单据"};
    private HorizontalScrollView horizontalScrollView;
    /**
     * Index into list, set to the adapter position minus one by the click handlers and read later
     * by the dialog callback.
     */
    private int currentPos;
    private String ftype;
    /**
     * Payment amount as the raw extra string, used only for display in the title.
     */
    private String fkmoney;
    /**
     * Payment amount as a number; caps the selected total everywhere and is the budget for
     * automatic allocation.
     */
    private double fmoney = 0.0;

    /**
     * Receives the HTTP results that arrive in handlerMessage; created in initDate before the
     * first request.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so messages that arrive after the screen is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(final Bundle savedInstanceState) {
        // Inflated root used by the view.findViewById calls below.
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgadd = (ImageView) findViewById(R.id.img_add);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        titleText = (TextView) view.findViewById(R.id.titleText);
        save = (TextView) view.findViewById(R.id.save);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        // Hides the scroll view and add button and shows save as the confirm action.
        horizontalScrollView.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);

        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        //swipeRefreshLayout初始化
        swipeRefreshInit();

        // Built once and reused for every long press; its callback relies on currentPos having
        // been set by onItemLongClick first.
        dialog_list = new Dialog_List(Activity_Cashier_OrderByYwy.this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String strText, String name) {
                if (name.equals("查看单据")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_OrderByYwy.this, Activity_Cashier_ZhaoDaiPiao.class);
                    intent.putExtra("src", "user");
                    // Opens the detail screen for the long-pressed row, passing its id and src
                    // "user".
                    intent.putExtra("id", list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before getListHttp, since the HTTP helper is constructed with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //获取传递的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            uid = bundle.getString("uid");
            // If the bundle lacks "data" this is null, a case httpBackInfo handles by adding every
            // row.
            listorder = (ArrayList<Entity_Work>) bundle.getSerializable("data");
            // Numeric form of the same extra the title shows, routed through Utils.nullToZero
            // before parsing.
            fmoney = Double.parseDouble(Utils.nullToZero(bundle.getString("fmoney")));
            fkmoney = bundle.getString("fmoney");
        }

        titleName.setText("报销");
        titleText.setVisibility(View.VISIBLE);

        //swipeRefreshLayout初始化
        swipeRefreshInit();

        //进行网络请求
        getListHttp(1);

    }

    /**
     * swipeRefreshLayout初始化
     */
    private void swipeRefreshInit() {
        // Runs from both setListener and initDate, each time reassigning the same layout's colors,
        // listeners and the list's scroll listener.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //下拉圆圈的大小，两个值 DEFAULT 和LARGE
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        //开始刷新调用方法
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view queue so the spinner starts after layout; it stays on until
                // handlerMessage calls setRefreshing(false).
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        //刷新的监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, which clears the list and reruns the allocation
                // from the full payment amount.
                getListHttp(1);
            }
        });

        //滚动监听
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 进行网络请求，请求列表数据
    private void getListHttp(int page) {
        // Recorded before the request so httpBackInfo and handlerMessage know whether this is a
        // first page.
        currentPage = page;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", uid);
        // The page number travels as maxid; fcount 15 matches the page-size threshold tested in
        // httpBackInfo.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("state", "1");

        // The result comes back asynchronously as message 200 or 404 in handlerMessage.
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindMyExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    //请求完成之后，处理报销单列表
    private void httpBackInfo(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // A server-reported failure shows its msg and returns early, leaving the list, adapter
            // and load-more indicator untouched.
            if (jo.getString("state").equals("false"))     //请求失败
            {
                DialogFactory.showToast(Activity_Cashier_OrderByYwy.this, jo.getString("msg"));
                return;
            }

            //解析列表数据
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            //加载第一页时清除列表
            if (currentPage == 1) {
                // Only a first-page load starts fresh; later pages append.
                list.clear();
            }
            // Index of the first new row; rows before it keep their check state and amounts.
            int start = list.size();

            listTemp = new Gson().fromJson(jo.getString("data"), listType);

            if (listorder == null || listorder.size() == 0) {
                list.addAll(listTemp);
            } else {
                //排除已选过的单据
                for (int j = 0; j < listTemp.size(); j++) {
                    boolean selected = false;
                    for (int i = 0; i < listorder.size(); i++) {
                        // Ids are compared with equals for every pair, so each page costs rows
                        // times chosen documents.
                        if (listorder.get(i).getId().equals(listTemp.get(j).getId())) {
                            selected = true;
                            break;
                        }
                    }
                    if (!selected) {
                        list.add(listTemp.get(j));
                    }
                }
            }

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                //加载更多完成后，判断是否还可以加载更多
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            //首次加载，先new Adapter,再setAdapter
            if (currentPage == 1) {
                // A new adapter is made only for page 1; later pages just notify because the
                // adapter shares this list.
                adapter = new Adapter_Expense_item(Activity_Cashier_OrderByYwy.this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Remaining budget, starting from the whole payment amount.
            double fhavepay = fmoney;
            //加载更多时保留已选的单据，只把余额分配到新加载的单据
            for (int i = 0; i < start; i++) {
                if (list.get(i).isCheck()) {
                    // Takes off the amounts of rows already checked on earlier pages, so only what
                    // is left goes to new rows.
                    fhavepay = Utils.formatComma2BigDecimal(fhavepay - Double.parseDouble(list.get(i).getPayprice())).doubleValue();
                }
            }

            //按付款金额依次分配到各单据
            for (int i = start; i < list.size(); i++) {
                // A row's outstanding is allmoney minus paymoney; it gets the full outstanding
                // when the budget covers it. Example: budget 500 with outstanding 200, 250, 100
                // gives 200, 250, then 50, and any later rows stay unchecked.
                if (fhavepay >= Double.parseDouble(Utils.sub(list.get(i).getAllmoney(), list.get(i).getPaymoney()))) {
                    fhavepay = fhavepay - Double.parseDouble(Utils.sub(list.get(i).getAllmoney(), list.get(i).getPaymoney()));
                    list.get(i).setPayprice(Utils.sub(list.get(i).getAllmoney(), list.get(i).getPaymoney()));
                    list.get(i).setCheck(true);

                    if (fhavepay >= 0) {
                        Double money = Double.parseDouble(Utils.sub(list.get(i).getAllmoney(), list.get(i).getPaymoney()));
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }

                } else {
                    // Budget smaller than the outstanding: the row takes all that is left, or
                    // stays unchecked once the budget is zero.
                    if (fhavepay != 0) {
                        list.get(i).setPayprice(Utils.formatComma2BigDecimal(fhavepay).toString());
                        // Leaves nothing to allocate, so every later row falls into the unchecked
                        // case.
                        fhavepay = fhavepay - fhavepay;

                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }

                }
            }

            // Selected total is built with Utils.add over the checked rows' payprice strings.
            String pay = "0";

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    pay = Utils.add(pay, list.get(i).getPayprice());
                }
            }

            titleText.setText("付款金额:" + fkmoney + "元\t\t\t已选金额:" + pay + "元");
            // State "2" makes each row show its editable amount layout.
            adapter.setState("2");
            adapter.notifyDataSetChanged();
            //加载更多完成
            listView.onLoadMoreComplete();

            //求下一页数据
            nextPage = currentPage + 1;
        } catch (JSONException e) {
            // Malformed JSON is only printed; the list and load-more state are left as they were.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        //进行网络请求，请求分页列表数据
        getListHttp(nextPage);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgadd) {

        } else if (v == save) {
            // Return path, taken when src is empty or anything other than "2".
            if (Utils.isEmpty(src) || !src.equals("2")) {
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "至少选择一项");
                    return;
                }

                String pid = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        // Builds "id_amount" pairs joined by commas, e.g. ids 7 and 9 with 200 and
                        // 50 become "7_200,9_50".
                        pid += "" + list.get(i).getId() + "_" + list.get(i).getPayprice() + ",";
                        listsave.add(list.get(i));
                    }
                }

                // Drops the trailing comma; at least one row is checked here, so the string is
                // never empty.
                if (pid.contains(",")) {
                    pid = pid.substring(0, pid.length() - 1);
                }

                Intent intent = new Intent();
                intent.putExtra("pinjie", pid);
                intent.putExtra("data", listsave);
                // Hands the joined pairs and the checked rows back with result code 5.
                setResult(5, intent);
                finish();
            } else {
                // Payment path for src "2".
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "至少选择一项");
                    return;
                }

                String nums = "";
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        nums = Utils.add(nums, list.get(i).getPayprice());
                    }
                }

                double paynum = Double.parseDouble(nums);
                // Exact double comparison, so the selected total must equal the payment amount to
                // the cent.
                if (paynum != fmoney) {
                    DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "已选金额必须等于付款金额");
                    return;
                }

                Intent intent = new Intent(Activity_Cashier_OrderByYwy.this, Activity_Cashier_ShouFuKuan.class);
                intent.putExtra("src", "9");
                intent.putExtra("ywyid", uid);
                intent.putExtra("name", "付款");
                intent.putExtra("from", "ouy");
                // Both names come from the first row in the list, whether or not that row is
                // checked.
                intent.putExtra("shouhuoren", list.get(0).getUsername());
                intent.putExtra("ywyname", list.get(0).getUsername());

                String id = "";
                // Emptied first so only this save's checked rows are sent.
                listsave.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        id += list.get(i).getId() + "_" + list.get(i).getPayprice() + ",";
                        listsave.add(list.get(i));
                    }
                }

                if (id.contains(",")) {
                    id = id.substring(0, id.length() - 1);
                }

                intent.putExtra("pinjie", id);
                intent.putExtra("yunfei", nums);
                intent.putExtra("data", listsave);
                // Request code 3 is answered in onActivityResult.
                startActivityForResult(intent, 3);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        //点击选择,数据发生改变，需要改变list的值
        currentPos = position - 1;

        // Unchecking clears the amount, so checking again recomputes it from the outstanding
        // value.
        if (list.get(currentPos).isCheck()) {
            list.get(currentPos).setPayprice("");//输入报销金额为空
            list.get(currentPos).setCheck(false);
        } else {
            //报销余额
            double back = Double.parseDouble(list.get(currentPos).getAllmoney()) - Double.parseDouble(list.get(currentPos).getPaymoney());//待付款金额

            // An amount already present is kept; otherwise the row defaults to its full
            // outstanding, rounded via Utils.getPoint2Num.
            if (Utils.isEmpty(list.get(currentPos).getPayprice())) {
                list.get(currentPos).setPayprice(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(back)));
            }

            //已选报销余额
            double has = 0.0;
            // Sum of the amounts of checked rows; the clicked row is still unchecked here, so it
            // is not counted.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isCheck()) {
                    has += Double.parseDouble(list.get(i).getPayprice());
                }
            }

            //付款金额-选过的金额
            if (fmoney - has >= Double.parseDouble(list.get(currentPos).getPayprice())) {      //可选
                // Fits in what is left; the new total is normalized through formatComma2BigDecimal
                // and checked once more before the row is checked.
                Double result = has + Double.parseDouble(list.get(currentPos).getPayprice());
                double formatresult = Utils.formatComma2BigDecimal(result).doubleValue();
                if (formatresult > fmoney) {
                    list.get(currentPos).setPayprice("");
                    DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "不能大于收款金额");
                    return;
                } else {
                    list.get(currentPos).setCheck(true);
                }
            } else {      //剩余不足
                //不可选
                if (fmoney - has == 0.0) {
                    // Budget already fully used, so the row cannot be checked and its amount is
                    // cleared.
                    list.get(currentPos).setPayprice("");
                    DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "不能大于收款金额");
                    return;
                } else {
                    //可选
                    list.get(currentPos).setPayprice(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(fmoney - has)));
                    // Partial fit: the row is given only what is left. Example: payment 500,
                    // already selected 450, outstanding 200 gives this row 50.
                    Double result = has + Double.parseDouble(list.get(currentPos).getPayprice());
                    double formatresult = Utils.formatComma2BigDecimal(result).doubleValue();
                    if (formatresult > fmoney) {
                        list.get(currentPos).setPayprice("");
                        DialogFactory.showDialog(Activity_Cashier_OrderByYwy.this, "不能大于收款金额");
                        return;
                    } else {
                        list.get(currentPos).setCheck(true);
                    }

                }
            }
        }

        // Recomputes the selected total shown in the title after any toggle.
        String pay = "0";

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                pay = Utils.add(pay, list.get(i).getPayprice());
            }
        }

        titleText.setText("付款金额:" + fkmoney + "元\t\t\t已选金额:" + pay + "元");
        adapter.notifyDataSetChanged();

    }

    /**
     * Renders each document with its amounts and checkbox, and owns the popup that edits one row's
     * amount.
     */
    private class Adapter_Expense_item extends BaseAdapter {

        /**
         * Same list object as the activity's, so both sides see each other's edits.
         */
        private List<Entity_Work> list;
        private Context context;
        private PopupWindow popupWindow;
        private TextView savePop;
        private EditText changeEditPop;
        //获取当前的Position
        private int currentPos;
        /**
         * "1" hides each row's amount layout and any other value shows it; the activity sets "2"
         * after every load.
         */
        private String state = "1";
        /**
         * Amount the popup will save: the row's existing amount shown as hint, or the typed value.
         */
        private String yuancount = "";


        /**
         * The popup is built once here and reused for every row.
         */
        public Adapter_Expense_item(Context context, List<Entity_Work> list) {
            this.list = list;
            this.context = context;
            popupInit();
        }

        public void setState(String state) {
            this.state = state;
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
         * Returns the row last opened in the popup, which is separate from the activity's
         * currentPos.
         */
        public int getCurrentPos() {
            return currentPos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_baoxiao_orderbyywy, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text4.setText(list.get(position).getUsername());
            holder.text5.setText(list.get(position).getCode());

            // Outstanding for the row: total minus already paid.
            double service = Double.parseDouble(list.get(position).getAllmoney()) - Double.parseDouble(list.get(position).getPaymoney());//待付金额
            holder.text1.setText("报销金额:" + list.get(position).getAllmoney() + "元");
            holder.text2.setText("已付:" + list.get(position).getPaymoney() + "元");

            // What would still be owed after this payment; an empty amount goes through
            // Utils.nullToFloat before parsing.
            double back = service - Double.parseDouble(Utils.nullToFloat(list.get(position).getPayprice()));
            holder.text6.setText("待付剩余:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(back)) + "元");

            if (state.equals("1")) {
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
            }

            // Rebound on each bind so the listener captures the row's current position, even with
            // recycled views.
            holder.text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    //弹出键盘
                    Utils.toggleInput(context);
                    showPop(v, list.get(currentPos).getPayprice());
                }
            });

            // The amount text appears only on checked rows; unchecked rows show an empty field.
            if (list.get(position).isCheck()) {
                holder.imageView.setBackgroundResource(R.drawable.img_checkbox_check);
                holder.text3.setText((list.get(position).getPayprice()));
            } else {
                holder.imageView.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                holder.text3.setText("");
            }

            return convertView;
        }

        /**
         * Shows an existing nonzero amount as a hint with empty text, so saving without typing
         * keeps that amount.
         */
        private void showPop(View contrl, String counts) {
            popupWindow.showAtLocation(contrl, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (!Utils.isEmpty(counts) && !counts.equals("0")) {
                changeEditPop.setText("");
                yuancount = counts;
                changeEditPop.setHint(counts);
            } else {
                yuancount = "";
                changeEditPop.setText("");
            }
        }

        /**
         * Builds the amount editor: numeric keyboard, digits and a dot only, decimals limited
         * through Utils.setPoint.
         */
        private void popupInit() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) view.findViewById(R.id.save);
            changeEditPop = (EditText) view.findViewById(R.id.minPrice);
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);//设置只能输入数字
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置可以输入0到9的数字和小数点“.”
            Utils.setPoint(changeEditPop, 2);
            //创建PopupWindow对象
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            //需要设置一下此参数，点击外边可消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            //设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);

            //设置pop出现时，下面的输入栏随之调整
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // Resizes the window for the keyboard so the input row stays visible.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            // Validates and stores the edited amount for the adapter's currentPos.
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //页面都没进行修改
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        // Nothing typed and no previous amount, so there is nothing to save.
                        DialogFactory.showToast(context, "请填写实际付款");
                        return;
                    }

                    //付款数量
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    //已选的金额
                    double sum = 0.0;
                    // Sums the other checked rows and leaves out the edited row's old amount.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            if (currentPos != i) {
                                sum = sum + Double.parseDouble(list.get(i).getPayprice());
                            }
                        }
                    }

                    // The new amount counts toward the cap only if the row is checked; for an
                    // unchecked row it is stored without being counted.
                    if (list.get(currentPos).isCheck()) {
                        sum = sum + Double.parseDouble(yuancount);
                    }

                    //付款金额
                    if (fmoney < Utils.formatComma2BigDecimal(sum).doubleValue()) {
                        // Rejects the edit when the new total would exceed the payment amount,
                        // leaving the old value in place.
                        DialogFactory.showDialog(context, "已选金额不得大于付款金额");
                        return;
                    } else {
                        // Stored whether or not the row is checked; onItemClick later reuses it
                        // when the row is checked.
                        list.get(currentPos).setPayprice(yuancount);
                    }

                    String pay = "0";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isCheck()) {
                            pay = Utils.add(pay, list.get(i).getPayprice());
                        }
                    }

                    // Keeps the activity title's selected total in step with the edit.
                    titleText.setText("付款金额:" + fkmoney + "元\t\t\t已选金额:" + pay + "元");
                    //刷新页面
                    notifyDataSetChanged();
                    //隐藏软键盘
                    Utils.hideInput(context, v);
                    // Closed only after a successful save; a rejected edit leaves the popup open
                    // for correction.
                    popupWindow.dismiss();
                }
            });
        }

        /**
         * Caches row views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private ImageView imageView;
            private LinearLayout layout;
        }
    }

    /**
     * Any non-null result from the payment screen closes this one with result 1; a null intent
     * leaves the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        if (requestCode == 3) {
            setResult(1, new Intent());
            finish();
        }
    }


    /**
     * Drops pending handler messages, blocks late ones through ispay, and ends any running HTTP
     * task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        //销毁网络任务
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Offers the one-option menu for the pressed row; returning true keeps the long press from
     * also firing a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        currentPos = position - 1;
        listselect.clear();

        for (int i = 0; i < more2Array.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(more2Array[i]);
            listselect.add(entity_sign);
        }

        dialog_list.dialogInit(listselect);

        return true;
    }

    //handler接受数据
    @Override
    public void handlerMessage(Message msg) {

        // Ignores results that arrive after onDestroy.
        if (!ispay) {
            return;
        }

        // Any reply ends the refresh spinner started in swipeRefreshInit.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:      //连接网络成功
                // A first-page response is also written through Utils.jsonToTxt under a fixed
                // name.
                if (currentPage == 1) {
                    Utils.jsonToTxt(this, msg.obj.toString(), "Activity_PayMoney2Guanli");
                }
                httpBackInfo(msg.obj.toString());
                break;
            case 404:        //网络连接错误
                // On a network error the load-more indicator is closed and re-enabled so the user
                // can retry.
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(Activity_Cashier_OrderByYwy.this, getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }

}
