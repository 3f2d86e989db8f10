/*
 * Shows a paged list of orders selected by a set of order ids, saves them to the local database,
 * and loads per-row detail text on demand. getSaleSlip sends the list request, and handlerMessage
 * routes its reply (code 200) to operateData. operateData parses the order array into list3. It
 * then either starts task1 and renders list3 at once (count above 200), or starts task2, which
 * stores list3, reloads the current page from the database and posts code 20 back to the main
 * thread. setDataToItem turns list3 into Entity_Work rows through setDataToList, appends them to
 * the adapter's list and sets nextPage for onLoadMore. A row's info action calls infobtn, and its
 * reply (code 202) lets infoBackInfo fill that row and rebuild its multiline text with
 * dataToString.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, handler, load-more and adapter-callback listener, so each asynchronous
 * result comes back through handlerMessage on the main thread and each list change goes through
 * setDataToItem or infoBackInfo.
 */
public class Activity_OrderJiLuByDataBasePage extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, Adapter_OfficeWork_Item.OnUpdateData {
    private TextView titleName;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private ImageView back;
    private XutilsHttpUtil xhu = null;//网络联接
    private RequestParams params = null;//参数
    /**
     * Raw orders from the latest list reply; task2 replaces it on a worker thread with the
     * database page for currentPage before setDataToItem reads it.
     */
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    /**
     * Backing list handed to the adapter; cleared only when a page-1 result is rendered, appended
     * to otherwise, and indexed by currentPos in infoBackInfo.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Rows converted from the most recent batch only; its size decides whether more pages can be
     * loaded.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private String orderid;
    private Adapter_OfficeWork_Item adapter;
    private String name;
    private String ftype;
    private String src, strdata;
    private String myid;
    private TextView text1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String sxf, type;
    /**
     * Set false in onDestroy so handler messages arriving after the screen closes are dropped.
     */
    private boolean ispay = true;
    private Gson gson = null;
    /**
     * Page being rendered; the value 1 makes setDataToItem clear list before appending, and task2
     * passes it to the local paged query.
     */
    private int currentPage = 1;
    /**
     * Index into list of the row whose detail request is pending; infoBackInfo writes its results
     * into that row.
     */
    private int currentPos;
    /**
     * Page that onLoadMore asks for, recomputed from the size of list after every render.
     */
    private int nextPage = 1;//下一页
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * Stored update-time record whose value is sent as updatetime; when no record was found the
     * request sends "0" instead.
     */
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Cached pool that runs task1 and task2 off the main thread.
     */
    private ExecutorService executorService = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_staff_report_list, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        text1 = (TextView) view.findViewById(R.id.text1);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing is done by the surrounding
        // SwipeRefreshLayout, whose listener reloads page 1.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        // Divider height is 1dp converted to pixels.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("1")));

    }

    /**
     * Builds the helpers, reads the intent extras and, only when ftype is "forder", shows the
     * loading dialog and requests page 1. It must run after handlerHolder exists, because
     * XutilsHttpUtil is given handlerHolder here and replies reach handlerMessage through it.
     */
    private void getIntentData() {
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        executorService = Executors.newCachedThreadPool();
        // The record id is parsed from a string resource; a missing record leaves geenDao_time
        // null, which getSaleSlip handles by sending "0".
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        orderid = getIntent().getStringExtra("orderid");
        ftype = getIntent().getStringExtra("ftype");
        strdata = getIntent().getStringExtra("strdata");
        name = getIntent().getStringExtra("name");
        titleName.setText(name);
        text1.setText(strdata);
        text1.setVisibility(View.VISIBLE);
        gson = new Gson();
        myid = UserData.UserId(this);

        // Re-read with null mapped to "" so the equals test cannot throw when the extra is absent;
        // any other value leaves the list empty until the user pulls to refresh.
        ftype = getIntent().getStringExtra("ftype") == null ? "" : getIntent().getStringExtra("ftype");
        if (ftype.equals("forder")) {
            dialog = DialogFactory.loadDialogBlack(this,
                    getResources().getString(R.string.isloading));
            getSaleSlip(1);
        }
    }

    /**
     * 初始化。
     */
    @Override
    protected void initDate() {
        swipeRefreshInit();
        // Must be created before getIntentData, which hands it to XutilsHttpUtil and may start the
        // first request.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        getIntentData();
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //居中的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reloading page 1 sets currentPage to 1, so the next render replaces list instead
                // of appending to it.
                getSaleSlip(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }


    /**
     * 监听处理
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }

    }


    /**
     * 销售单 列表
     */
    private void getSaleSlip(int currentPage) {
        // Only remembered here: the request always sends maxid 1 and fcount 15, while currentPage
        // is used later by task2's local paged query and by the clear-on-page-1 rule in
        // setDataToItem.
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_OrderJiLuByDataBasePage.this));
        // Sends the stored update time when a record was found, else "0".
        if (geenDao_time != null) {
            params.addQueryStringParameter("updatetime", geenDao_time.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("orderids", orderid);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        // The reply is handled in handlerMessage under code 200, which also stops the swipe
        // spinner.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Parses the list reply: state "false" shows msg as a toast; otherwise data.detail becomes
     * list3 and data.count picks the path. With count 250, task1 starts in the background and
     * list3 is rendered immediately; with count 40, task2 stores list3 and rendering waits for its
     * code-20 message. A parse failure dismisses the dialog and ends the load-more state.
     */
    private void operateData(String obj1) {
        try {
            JSONObject object = new JSONObject(obj1);
            String result = object.getString("state");
            if (result.equals("false")) {
                DialogFactory.showToast(Activity_OrderJiLuByDataBasePage.this,
                        object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                JSONObject obj = object.getJSONObject("data");
                list3 = gson.fromJson(obj.getString("detail"), listType);
                int count = Integer.parseInt(obj.getString("count"));
                if (count > 200) {
                    // task1 and this render run at the same time; the render uses list3 as parsed
                    // from this reply, not a database page.
                    executorService.execute(task1);
                    setDataToItem();
                } else {
                    // Rendering is deferred until task2 posts message 20.
                    executorService.execute(task2);
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.dialogDismiss(Activity_OrderJiLuByDataBasePage.this,
                    dialog);
            // Resets the list's load-more state even when parsing failed.
            listView.onLoadMoreComplete();
        }
    }


    /**
     * 将数据显示到列表
     */
    private void setDataToItem() {
        // Converts list3 into listTemp first; a null list3 leaves listTemp holding the previous
        // batch.
        setDataToList(list3);
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);

        // An empty result shows the no-data label and leaves the load-more flag as it was.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            //销售单封装
            if (listTemp.size() < 15) {
                // Fewer than 15 new rows, matching the fcount sent, is taken as the last page: for
                // example 9 rows turns load-more off, while 15 keeps it on.
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        DialogFactory.dialogDismiss(Activity_OrderJiLuByDataBasePage.this,
                dialog);
        // The adapter is created once over list and afterwards only notified, so list must remain
        // the same object.
        if (adapter == null) {
            adapter = new Adapter_OfficeWork_Item(Activity_OrderJiLuByDataBasePage.this,
                    list, "see", this);
            listView
                    .setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(); // 列表刷新
        }
        listView.onLoadMoreComplete();
        // Pages already shown, rounded up: 30 rows gives 2 and nextPage 3; 31 rows gives 3 and
        // nextPage 4.
        int total = (int) Math.ceil(list.size() / 15.0);

        nextPage = total + 1;
    }


    /**
     * 将 list 封装成 listTemp
     */
    private void setDataToList(ArrayList<GeenDao_Order> list) {
        // Maps each GeenDao_Order to a display Entity_Work, expands its JSON string fields and
        // builds the fdate money summary; null input leaves listTemp untouched.
        if (list != null) {
            listTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                Entity_Work item = new Entity_Work();
                GeenDao_Order ee = list.get(i);
                // The numeric id becomes a string by concatenation with "".
                item.setId(ee.getId() + "");
                item.setYname(ee.getYname());
                item.setYwyid(ee.getYwyid());
                item.setPayprice(ee.getPayprice());
                item.setCustomerid(ee.getCustomerid());
                item.setRealcount(ee.getReplycount());
                item.setUpdatetime(ee.getUpdatetime());
                item.setAgencyprice(ee.getAgencyprice());
                item.setState(ee.getState());
                item.setStateint(ee.getStateint());
                item.setName(ee.getName());
                item.setMol(ee.getMol());
                item.setMol_money(ee.getMol_money());
                item.setFtype(ee.getFtype());
                item.setQianfei(ee.getQianfei());
                item.setEditversion_customer(ee.getEditversion_customer());
                item.setCreatename(ee.getCreatename());

                item.setYdk(ee.getYdk());
                item.setAllmoney(ee.getAllmoney());
                item.setSendtype(ee.getSendtype());
                item.setSendtype1(ee.getSendtype1());
                item.setSendtype2(ee.getSendtype2());
                item.setCreatedate(ee.getCreatedate());
                item.setHeadimg(ee.getHeadimg());
                item.setHasread(ee.getHasread());
                item.setNum(ee.getNum());
                item.setIsywy(ee.getIsywy());
                item.setZdata(ee.getZdata());
                item.setMol_money(ee.getMol_money());
                item.setBak(ee.getBak());//备注内容
                item.setDetail_order(ee.getDetail_order());
                item.setFahuouname(ee.getFahuousername());//发货单信息
                item.setSenddate(ee.getSenddate());
                item.setSenddate_real(ee.getSenddate_real());
                item.setMoney_tifu(ee.getMoney_tifu());
                // Read flag: hasread is a comma-separated id list, and the row counts as read only
                // if one entry equals myid exactly; for example "12,7,9" with myid "7" gives "1".
                String ifyi = "0";
                if (!Utils.isEmpty(ee.getHasread())) {
                    String[] str = Utils.strToArray(ee.getHasread(), ",");
                    for (int j = 0; j < str.length; j++) {
                        if (str[j].equals(myid)) {
                            ifyi = "1";
                            break;
                        }
                    }
                }

                if (ifyi.equals("1")) {
                    item.setIfhasread("1");// 已读
                } else {
                    item.setIfhasread("0");// 未读
                }
                // When the JSON array string is empty, the order's already-built list is used;
                // otherwise the string is parsed with Gson. The reply and shipping lists below
                // follow the same rule.
                if (Utils.isEmpty(ee.getDetail_array())) {
                    item.setDetail(ee.getDetail());
                } else {
                    Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Product> list2 = gson.fromJson(ee.getDetail_array(), listType);
                    item.setDetail(list2);
                }
                if (Utils.isEmpty(ee.getReply_array())) {
                    item.setReplylist(ee.getReplylist());
                } else {
                    Type listType = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Reply> list3 = gson.fromJson(ee.getReply_array(), listType);
                    item.setReplylist(list3);
                }

                if (!Utils.isEmpty(ee.getWuliu_detail())) {
                    Type listType = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    ArrayList<WuLiu_SendInfo> wuliuDanList = gson.fromJson(ee.getWuliu_detail(), listType);
                    item.setDetail_wuliudan(wuliuDanList);
                } else {
                    item.setDetail_wuliudan(ee.getDetail_wuliudan());
                }
                // Freight text is built only when shipping records exist.
                if (item.getDetail_wuliudan() != null) {
                    item.setMoney_yunfei(getYunFeiChengDan(item, ee));
                }

                // fdate is a one-line money summary: each non-empty or non-zero amount adds
                // "label: value元，", and each label gains a 原 prefix when the state is 原单销售退货已入账.
                String fdate = "";
                if (!Utils.isEmpty(ee.getAllmoney())) {
                    if(ee.getState().equals("原单销售退货已入账")){
                        fdate = fdate + "原货款: " + ee.getAllmoney() + "元，";
                    }else {
                        fdate = fdate + "货款: " + ee.getAllmoney() + "元，";
                    }

                }
                // The amount due is shown only when it is positive and the state is one of the
                // three listed.
                if (!Utils.isEmpty(ee.getYdk()) && Double.parseDouble(ee.getYdk()) > 0 && (ee.getState().equals("待审核") || ee.getState().equals("已通过未收到款") || ee.getState().equals("已收到款"))) {
                    if(ee.getState().equals("原单销售退货已入账")){
                        fdate = fdate + "原应打款: " + ee.getYdk() + "元，";
                    }else {
                        fdate = fdate + "应打款: " + ee.getYdk() + "元，";
                    }

                }
                if (!Utils.isEmpty(ee.getAgencyprice()) && Double.parseDouble(ee.getAgencyprice()) != 0) {
                    if(ee.getState().equals("原单销售退货已入账")){
                        fdate = fdate + "原代收货款: " + ee.getAgencyprice() + "元，";
                    }else {
                        fdate = fdate + "代收货款: " + ee.getAgencyprice() + "元，";
                    }

                }
                if (!Utils.isEmpty(ee.getQianfei()) && Double.parseDouble(ee.getQianfei()) != 0) {
                    // A negative qianfei is shown as its absolute value under 超额收款 after
                    // Utils.getPoint2Num; for example "-12.5" is shown from 12.5.
                    if (Double.parseDouble(ee.getQianfei().replace("元", "")) < 0) {
                        if(ee.getState().equals("原单销售退货已入账")){
                            fdate = fdate + "原超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(ee.getQianfei().replace("元", ""))) + "") + "元，";
                        }else {
                            fdate = fdate + "超额收款: " + Utils.getPoint2Num(Math.abs(Double.parseDouble(ee.getQianfei().replace("元", ""))) + "") + "元，";
                        }
                    } else {
                        if(ee.getState().equals("原单销售退货已入账")){
                            fdate = fdate + "原欠款: " + ee.getQianfei() + "元，";
                        }else {
                            fdate = fdate + "欠款: " + ee.getQianfei() + "元，";
                        }

                    }
                }
                if (!Utils.isEmpty(ee.getYidakuan()) && Double.parseDouble(ee.getYidakuan()) != 0) {
                    if(ee.getState().equals("原单销售退货已入账")){
                        fdate = fdate + "原已打款: " + ee.getYidakuan() + "元，";
                    }else {
                        fdate = fdate + "已打款: " + ee.getYidakuan() + "元，";
                    }

                }
                if (!Utils.isEmpty(ee.getPayprice()) && Double.parseDouble(ee.getPayprice()) != 0) {
                    if(ee.getState().equals("原单销售退货已入账")){
                        fdate = fdate + "原自提付现金: " + ee.getPayprice() + "元，";
                    }else {
                        fdate = fdate + "自提付现金: " + ee.getPayprice() + "元，";
                    }

                }
                // Drops the trailing full-width comma, so "货款: 100元，" becomes "货款: 100元".
                if (fdate.contains("，")) {
                    fdate = fdate.substring(0, fdate.length() - 1);
                }
                item.setFdate(fdate);
                listTemp.add(item);// 将数据存储listview的链表里

            }

        }
    }

    /**
     * Builds the freight text, or "" when sendtype1 is "3". The base line is 尚未产生运费 when all three
     * shares are "0", otherwise the customer, company and salesperson amounts. A bracketed split
     * rule follows, chosen by carryfeecdtype "0", "2" or "3", and otherwise by
     * fixedcarryfeecdtype3 and fixedcarryfeecdtype4. Going by the labels appended, party codes are
     * 0 customer, 1 company and 2 salesperson.
     */
    private String getYunFeiChengDan(Entity_Work item, GeenDao_Order ee) {
        String strYun = "";
        if (ee.getSendtype1().equals("3")) {
            return "";
        }

        if (ee.getMoney_chengdan0().equals("0") && ee.getMoney_chengdan1().equals("0") && ee.getMoney_chengdan2().equals("0")) {
            strYun = "尚未产生运费";
        } else {
            strYun = "客户" + ee.getMoney_chengdan0() + "元,公司" + ee.getMoney_chengdan1() + "元,业务员" + ee.getMoney_chengdan2() + "元";
        }


        // Customer is the main payer; a fixed-fee slot coded "1" names the company share and "2"
        // the salesperson share.
        if (ee.getCarryfeecdtype().equals("0")) {
            //客户承担
            String strGongsi = "";
            String strYwy = "";
            if (ee.getFixedcarryfeecdtype().equals("1")) {
                strGongsi = ee.getFixedcarryfee();
            } else if (ee.getFixedcarryfeecdtype().equals("2")) {
                strYwy = ee.getFixedcarryfee();
            }
            // The second slot is checked after the first, so when both name the same party the
            // second fee replaces the first.
            if (ee.getFixedcarryfeecdtype2().equals("1")) {
                strGongsi = ee.getFixedcarryfee2();
            } else if (ee.getFixedcarryfeecdtype2().equals("2")) {
                strYwy = ee.getFixedcarryfee2();
            }

            strYun = strYun + "(运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(strGongsi)) {
                strYun = strYun + ",公司分摊" + strGongsi + "元";
            }
            if (!Utils.isEmpty(strYwy)) {
                strYun = strYun + ",业务员分摊" + strYwy + "元";
            }
            strYun = strYun + ")";

        } else if (ee.getCarryfeecdtype().equals("2")) {
            //业务员承担
            String strGongsi = "";
            String strCs = "";
            // Salesperson is the main payer; here slot code "1" is the company and "0" the
            // customer.
            if (ee.getFixedcarryfeecdtype().equals("1")) {
                strGongsi = ee.getFixedcarryfee();
            } else if (ee.getFixedcarryfeecdtype().equals("0")) {
                strCs = ee.getFixedcarryfee();
            }
            if (ee.getFixedcarryfeecdtype2().equals("1")) {
                strGongsi = ee.getFixedcarryfee2();
            } else if (ee.getFixedcarryfeecdtype2().equals("0")) {
                strCs = ee.getFixedcarryfee2();
            }

            strYun = strYun + "(运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(strGongsi)) {
                strYun = strYun + ",公司分摊" + strGongsi + "元";
            }
            if (!Utils.isEmpty(strCs)) {
                strYun = strYun + ",客户分摊" + strCs + "元";
            }
            strYun = strYun + ")";
        } else if (ee.getCarryfeecdtype().equals("3")) {
            // Percentage split among all three parties, shown as stored.
            strYun = strYun + "(运费分摊规则:";
            strYun = strYun + "客户承担" + ee.getCarryfeepercent0() + "%,公司承担" + ee.getCarryfeepercent1() + "%,业务员承担" + ee.getCarryfeepercent2() + "%)";

        } else if (ee.getFixedcarryfeecdtype3().equals("-1") && ee.getFixedcarryfeecdtype4().equals("-1")) {
            // Reached only when carryfeecdtype is none of 0, 2 or 3 and neither percentage rule is
            // set: the company pays, with slot code "2" for the salesperson and "0" for the
            // customer.
            String strGongsi = "";
            String strCs = "";
            if (ee.getFixedcarryfeecdtype().equals("2")) {
                strGongsi = ee.getFixedcarryfee();
            } else if (ee.getFixedcarryfeecdtype().equals("0")) {
                strCs = ee.getFixedcarryfee();
            }
            if (ee.getFixedcarryfeecdtype2().equals("2")) {
                strGongsi = ee.getFixedcarryfee2();
            } else if (ee.getFixedcarryfeecdtype2().equals("0")) {
                strCs = ee.getFixedcarryfee2();
            }

            strYun = strYun + "(运费分摊规则:本单运费由公司承担";
            if (!Utils.isEmpty(strGongsi)) {
                strYun = strYun + ",业务员分摊" + strGongsi + "元";
            }
            if (!Utils.isEmpty(strCs)) {
                strYun = strYun + ",客户分摊" + strCs + "元";
            }
            strYun = strYun + ")";

        } else if (!ee.getFixedcarryfeecdtype3().equals("-1")) {

            // Cap amount = |money_cj| × fixedcarryfeepercent / 100; for example money_cj "-500"
            // and percent "10" give 50, formatted by Utils.formatComma2BigDecimal and then
            // Utils.getPoint2Num.
            float _v = Math.abs(Float.parseFloat(ee.getMoney_cj())) *
                    Float.parseFloat(ee.getFixedcarryfeepercent()) / 100;


            String strGongsi = "";
            String strCs = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(_v));
            // "0"：客户承担超出部分；"2"：业务员承担超出部分
            if (!ee.getFixedcarryfeecdtype3().equals("0")) {
                // Code "0" keeps the amount on the customer clause and "2" moves it to the
                // salesperson clause; any other code clears both, so no share clause is added.
                if (ee.getFixedcarryfeecdtype3().equals("2")) {
                    strGongsi = strCs;
                }
                strCs = "";
            }

            strYun = strYun + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(strGongsi)) {
                strYun = strYun + ",业务员承担运费超出厂价" + ee.getFixedcarryfeepercent() + "%(" + strGongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(strCs)) {
                strYun = strYun + ",客户承担运费超出厂价" + ee.getFixedcarryfeepercent() + "%(" + strCs + "元)之外的部分";
            }
            strYun = strYun + ")";
        } else if (!ee.getFixedcarryfeecdtype4().equals("-1")) {
            // Same cap rule as above, but based on |allmoney| and fixedcarryfeepercent4; for
            // example allmoney 1000 and percent 5 give 50.
            float _v = Math.abs(Float.parseFloat(ee.getAllmoney())) *
                    Float.parseFloat(ee.getFixedcarryfeepercent4()) / 100;

            String strGongsi = "";
            String strCs = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(_v));
            // "0"：客户承担超出部分；"2"：业务员承担超出部分
            if (!ee.getFixedcarryfeecdtype4().equals("0")) {
                if (ee.getFixedcarryfeecdtype4().equals("2")) {
                    strGongsi = strCs;
                }
                strCs = "";
            }

            strYun = strYun + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(strGongsi)) {
                strYun = strYun + ",业务员承担运费超出货款" + ee.getFixedcarryfeepercent4() + "%(" + strGongsi + "元)之外的部分";
            }
            if (!Utils.isEmpty(strCs)) {
                strYun = strYun + ",客户承担运费超出货款" + ee.getFixedcarryfeepercent4() + "%(" + strCs + "元)之外的部分";
            }
            strYun = strYun + ")";
        }
        return strYun;
    }

    /**
     * Returns "0" for any string containing a minus sign anywhere, else the string unchanged; for
     * example "-3.5" gives "0" and "12" gives "12".
     */
    private String backTomoney(String v) {
        if (v.contains("-")) {
            return "0";
        } else {
            return v;
        }
    }

    /**
     * Clears pending handler messages and sets ispay false so any message still delivered is
     * ignored, then calls httpFinish on the HTTP helper.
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
     * Main-thread dispatcher for all asynchronous results: 200 is the list reply, 202 the
     * row-detail reply, 404 shows the internet_less toast, and 20 is task2's signal that list3 now
     * holds the local page.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;// 如果已结束就不在处理Handler事件了
        }
        switch (msg.what) {
            case 200:// 取 列表 方法
                // Stops the swipe spinner before parsing, so it stops even when parsing fails.
                swipeRefreshLayout.setRefreshing(false);
                operateData(msg.obj.toString());
                break;
            case 202://查询详情
                infoBackInfo(msg.obj.toString());
                break;
            case 404:

                DialogFactory.showToast(
                        Activity_OrderJiLuByDataBasePage.this,
                        getResources().getString(
                                R.string.internet_less));
                break;

            case 20:
                setDataToItem();
                break;

        }
    }

    /**
     * Adapter callback carrying the order id and the row position as a decimal string; only the
     * position from the latest call is used when a reply arrives.
     */
    @Override
    public void infobtn(String cid, String str) {
        currentPos = Integer.parseInt(str);
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isloading));
        getInfoHttp(cid);
    }

    /**
     * Requests one order's details for the current user; handlerMessage routes code 202 to
     * infoBackInfo.
     */
    private void getInfoHttp(String cid) {
        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(this));
        params.addQueryStringParameter("userid",
                UserData.UserId(this));
        params.addQueryStringParameter("orderid",
                cid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Applies a detail reply to list[currentPos]. The reply supplies only hasread, which is turned
     * into reader names through the local user table. The other fields come from parsing that
     * row's stored detail_order JSON, after which the row's flag text is rebuilt and the adapter
     * refreshed.
     */
    private void infoBackInfo(String obj1) {
        try {
            JSONObject object = new JSONObject(obj1);
            String result = object.getString("state");
            if (result.equals("false")) {
                DialogFactory.showToastLong(
                        Activity_OrderJiLuByDataBasePage.this,
                        object.getString("msg"));
            } else {
                JSONObject o5 = new JSONObject(
                        object.getString("data"));
                String likes = o5.getString("hasread");
                list.get(currentPos).setHasread(
                        o5.getString("hasread"));
                String names = "";
                ArrayList<String> list4 = new ArrayList<>();
                // A comma means several ids: names of matching users are joined with commas, users
                // whose name contains 开发者 are left out, and users without a name go into list4
                // instead.
                if (likes.contains(",")) {
                    List<GeenDao_User> list2 = geenDao_userUtils.queryUserByUserIds(likes);
                    for (int i = 0; i < list2.size(); i++) {
                        if (Utils.isEmpty(list2.get(i).getUsername())) {
                            list4.add(list2.get(i).getUserid());
                        } else if (!list2.get(i).getUsername().contains("开发者")) {
                            names = names + list2.get(i).getUsername() + ",";
                        }

                    }
                    // Trims the trailing comma, so "A,B," becomes "A,B".
                    if (names.contains(",")) {
                        names = names.substring(0, names.length() - 1);
                    }
                    list.get(currentPos).setHasreadstr(names);
                } else {
                    // A single id: the first matching user's name is used unless it is null or
                    // contains 开发者; with no match, hasreadstr keeps its previous value.
                    List<GeenDao_User> list2 = new ArrayList<>();
                    list2 = geenDao_userUtils.queryUserByUserIds(likes);
                    if (list2.size() != 0) {
                        String _name = list2.get(0).getUsername();
                        if (_name != null && !_name.contains("开发者")) {
                            list.get(currentPos).setHasreadstr(_name);
                        }

                    }
                }

                //解析detail
                Type listType = new TypeToken<Entity_Work.Entity_Info_Detail>(){}.getType();
                // Parses the row's own detail_order string kept from the list reply; a null result
                // skips every copy below.
                Entity_Work.Entity_Info_Detail detail =gson.fromJson(list.get(currentPos).getDetail_order(),listType);
                if(detail!=null){
                    if(!Utils.isEmpty(detail.getZdlogisticsname())){
                        list.get(currentPos).setZdwuliu(detail.getZdlogisticsname());
                    }
                    if(!Utils.isEmpty(detail.getXianfausername())){
                        // Actor fields are stored as name, two tabs, then date, and dataToString
                        // shows them in that form.
                        list.get(currentPos).setXianfaname(detail.getXianfausername()+"\t\t"+detail.getXianfadate());
                    }
                    if(!Utils.isEmpty(detail.getZuofeiname())){
                        list.get(currentPos).setUserid_zfr(detail.getZuofeiname()+"\t\t"+detail.getZuofeidate());
                    }
                    if(!Utils.isEmpty(detail.getShenheusername())){
                        list.get(currentPos).setShenheusername(detail.getShenheusername()+"\t\t"+detail.getShenhedate());
                    }
                    if(!Utils.isEmpty(detail.getStorecheckusername())){
                        list.get(currentPos).setTakecheckusername(detail.getStorecheckusername()+"\t\t"+detail.getStorecheckdate());
                    }
                    if(!Utils.isEmpty(detail.getCtakecheckusername())){
                        list.get(currentPos).setCtakecheckusername(detail.getCtakecheckusername()+"\t\t"+detail.getCtakecheckdate());
                    }
                    if(!Utils.isEmpty(detail.getUserid_tkrname())){
                        list.get(currentPos).setTh_fahuouser(detail.getUserid_tkrname()+"\t\t"+detail.getCreatedate_tuiku());
                    }
                    if(!Utils.isEmpty(detail.getUserid_jkrname())){
                        list.get(currentPos).setJkr(detail.getUserid_jkrname()+"\t\t"+detail.getCreatedate_jiaoku());
                    }
                    if(!Utils.isEmpty(detail.getUserid_jkrname())){
                        list.get(currentPos).setRkr(detail.getUserid_jkrname()+"\t\t"+detail.getCreatedate_ruku());
                    }
                    if(!Utils.isEmpty(detail.getUserid_skrname())){
                        list.get(currentPos).setSkr(detail.getUserid_skrname()+"\t\t"+detail.getCreatedate_shoukuan());
                    }
                    if(!Utils.isEmpty(detail.getTakecheckusername())){
                        list.get(currentPos).setTakecheckuserid(detail.getTakecheckusername()+"\t\t"+detail.getTakecheckdate());
                    }
                    if(!Utils.isEmpty(detail.getUserid_rzrname())){
                        list.get(currentPos).setRzr(detail.getUserid_rzrname()+"\t\t"+detail.getCreatedate_thrz());
                    }
                    if(!Utils.isEmpty(detail.getTakephone())){
                        list.get(currentPos).setTakephone(detail.getTakephone());
                    }
                    if(!Utils.isEmpty(detail.getTakeuser())){
                        list.get(currentPos).setTakeuser(detail.getTakeuser());
                    }
                    if(!Utils.isEmpty(detail.getCj())){
                        list.get(currentPos).setCj(detail.getCj());
                    }
                    if(!Utils.isEmpty(detail.getAddress())){
                        list.get(currentPos).setWuliu(detail.getAddress());
                    }
                    if(!Utils.isEmpty(detail.getSenddate_real())){
                        list.get(currentPos).setSenddate_real(detail.getSenddate_real());
                    }
                    if(!Utils.isEmpty(detail.getPaytype())){
                        // A payment type of exactly "0元" is stored as empty.
                        if(detail.getPaytype().equals("0元")){
                            list.get(currentPos).setPaytype("");
                        }else {
                            list.get(currentPos).setPaytype(detail.getPaytype());
                        }

                    }

                }




                // flag receives the multiline text built from the now-updated row.
                list.get(currentPos).setFlag(dataToString(currentPos));
                DialogFactory.dialogDismiss(
                        Activity_OrderJiLuByDataBasePage.this, dialog);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.dialogDismiss(
                    Activity_OrderJiLuByDataBasePage.this, dialog);
        }
    }

    /**
     * Builds the multiline detail text for row pos: each non-empty field adds one labelled line
     * ending in a newline, in a fixed order, followed by every shipping record and its per-company
     * blocks; the final newline is cut, and an empty result stays "".
     */
    private String dataToString(int pos) {
        String m = "";
        // sendtype1 "3" is shown as customer pickup, matching getYunFeiChengDan returning no
        // freight text for it.
        if (!Utils.isEmpty(list.get(pos).getSendtype1()) && list.get(pos).getSendtype1().equals("3")) {
            m = m + "客户自提\n";
        }

        if (!Utils.isEmpty(list.get(pos).getMoney_tifu()) && !list.get(pos).getMoney_tifu().equals("0")) {
            m = m + "提付:" + list.get(pos).getMoney_tifu() + "元\n";
        }

        // Codes 1 and 2 name the gift target; code 3 adds the no-rebate line.
        if (!Utils.isEmpty(list.get(pos).getSendtype2())) {
            if (list.get(pos).getSendtype2().equals("1")) {
                m = m + "整单赠送给客户\n";
            } else if (list.get(pos).getSendtype2().equals("2")) {
                m = m + "整单赠送给业务员\n";
            }
            if(list.get(pos).getSendtype2().equals("3")){
                m = m + "整单不计算返利差价\n";
            }
        }
        if (!Utils.isEmpty(list.get(pos).getMoney_yunfei())) {
            m = m + "运费分摊规则:" + list.get(pos).getMoney_yunfei() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getCj())) {
            m = m + list.get(pos).getCj().replace(",", "  ") + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getZdwuliu())) {
            m = m + "指定物流:" + list.get(pos).getZdwuliu() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getLogistics())) {
            m = m + "物流信息:" + list.get(pos).getLogistics() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getWuliu())) {
            m = m + "物流到站:" + list.get(pos).getWuliu() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getExpressnum())) {
            m = m + "物流单号:" + list.get(pos).getExpressnum() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTakeuser())) {
            m = m + "提货人:" + list.get(pos).getTakeuser() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTakephone())) {
            m = m + "提货电话:" + list.get(pos).getTakephone() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getXianfaname())) {
            m = m + "有货先发操作人:" + list.get(pos).getXianfaname() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getShenheusername())) {
            m = m + "审核人:" + list.get(pos).getShenheusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getSkr())) {
            m = m + "收款人:" + list.get(pos).getSkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getRepairusername())) {
            m = m + "缺货补货操作人:" + list.get(pos).getRepairusername() + "\t\t" + list.get(pos).getRepairdate() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTakecheckusername())) {
            m = m + "出库操作人:" + list.get(pos).getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTakecheckuserid())) {
            m = m + "领货操作人:" + list.get(pos).getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getCtakecheckusername())) {
            m = m + "提货操作人:" + list.get(pos).getCtakecheckusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_logisticsname())) {
            m = m + "退货物流公司:" + list.get(pos).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_expressnum())) {
            m = m + "退货物流单号:" + list.get(pos).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_fahuouser())) {
            m = m + "退货发货人:" + list.get(pos).getTh_fahuouser() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getJkr())) {
            m = m + "交库人:" + list.get(pos).getJkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRkr())) {
            m = m + "入库人:" + list.get(pos).getRkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRzr())) {
            m = m + "入账人:" + list.get(pos).getRzr() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_fahuorenphone())) {
            m = m + "退货发货人电话:" + list.get(pos).getTh_fahuorenphone() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_fahuoaddress())) {
            m = m + "退货发货地址:" + list.get(pos).getTh_fahuoaddress() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_checkjian())) {
            m = m + "退货件数:" + list.get(pos).getTh_checkjian() + "件\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_agencyprice())) {
            m = m + "退货代收金额:" + list.get(pos).getTh_agencyprice() + "元\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_carryfee_tifu())) {
            m = m + "退货提付运费:" + list.get(pos).getTh_carryfee_tifu() + "元\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_createdate_jiaoku())) {
            m = m + "退货交库时间:" + list.get(pos).getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_bak_jiaoku())) {
            m = m + "退货交库摘要:" + list.get(pos).getTh_bak_jiaoku() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_huishoudetail())) {
            m = m + "包材更换:" + list.get(pos).getTh_huishoudetail() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_yunfeichengdan())) {
            m = m + "退货运费承担方:" + list.get(pos).getTh_yunfeichengdan() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getUserid_zfr())) {
            m = m + "作废操作人:" + list.get(pos).getUserid_zfr() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getFahuouname())) {
            m = m + "发货录单人:" + list.get(pos).getFahuouname() + "\t\t" + list.get(pos).getSenddate() + "\n";
        }



        // Each shipping record adds its date line, then one block per detail entry with company,
        // tracking number, piece count and freight with its pay type.
        if (list.get(pos).getDetail_wuliudan() != null) {
            if(list.get(pos).getDetail_wuliudan().size() != 0){
                for (int i = 0; i < list.get(pos).getDetail_wuliudan().size(); i++) {

                    m = m + "发货日期:" + list.get(pos).getDetail_wuliudan().get(i).getSenddate_real() + "\n";
                    for (int j = 0; j < list.get(pos).getDetail_wuliudan().get(i).getDetail().size(); j++) {
                        WuLiu_SendInfo.DetailBean d = list.get(pos).getDetail_wuliudan().get(i).getDetail().get(j);
                        m = m + "----发货物流详情----\n" +
                                "物流公司:" + d.getLogisticsname() + "\n" +
                                "物流单号:" + d.getExpressnum() + "\n" +
                                "件数:" + d.getCheckjian() + "件\n" +
                                "运费:" + d.getCarryfee() + "元(" + d.getPaytype() + ")\n";

                    }
                }
            }
        }


        // Removes the last newline, so "客户自提\n" becomes "客户自提".
        if (!Utils.isEmpty(m)) {
            m = m.substring(0, m.length() - 1);
        }
        return m;
    }

    @Override
    public void updata(int pos) {


    }


    /**
     * Requests nextPage as computed by setDataToItem; for example after 15 rows it asks for page
     * 2, which setDataToItem then appends.
     */
    @Override
    public void onLoadMore() {
        getSaleSlip(nextPage);
    }

    /**
     * Runs the DataOrderAll_DataBase save on the pool; it posts nothing back, so the
     * count-above-200 path renders list3 itself.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            dataOrderAll_dataBase.xiaoshoudanSave();


        }
    };

    /**
     * Worker-side path for counts up to 200: stores the fetched orders (skipped when there are
     * none), loads page currentPage of orders matching orderid from the database, then posts 20 so
     * that setDataToItem runs on the main thread, where views may be touched.
     */
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            if (list3.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(list3,gson);
            }
            list3 = geenDao_orderUtils.findOrderByIdspage(orderid, currentPage);
            // The message is obtained from handlerHolder so it is delivered to handlerMessage.
            Message m = handlerHolder.obtainMessage();
            m.what = 20;
            handlerHolder.sendMessage(m);

        }
    };

    @Override
    public void dayin(Entity_Work entity, String secreType) {


    }

    @Override
    public void remoneFoot() {

    }

}
