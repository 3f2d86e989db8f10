/*
 * Lists one product's pending stock-return records, lets the user tick detail lines and submits
 * the ticked ones as a single return request. Both HTTP calls run through XutilsHttpUtil, and
 * their replies come back through handlerMessage: codes 200 and 202 go to httpOrderBackInfo, which
 * fills listtuiKu and rebinds the adapter, and 204 goes to getProductBackInfo, which reloads page
 * 1. The selection lives in the Entity_TuiKu detail objects shared with the adapter, so the footer
 * totals and the submitted orderids both come from the same check flags. The footer with the
 * confirm button is shown only while the list has rows.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SendProduct_TuiKu;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_SendTuiKu_Select extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private ListView listView;
    private TextView nodata;
    private TextView titleName;
    private LinearLayout searchLayout;
    private TextView addText;
    private TextView name;
    private TextView type;
    private TextView text5;
    private TextView text6;
    private ImageView img_add;
    private ImageView img_se;
    private EditText searchEdit;

    private Adapter_SendProduct_TuiKu adapter;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Declared but not filled anywhere in this class; the displayed rows come from listtuiKu.
     */
    private ArrayList<Entity_Client> listFilter = new ArrayList<>();        //过滤后的list
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;

    private TextView sendBtn;
    /**
     * currentPage1 records the page last requested, so the reply handler knows whether to replace
     * or append.
     */
    private int state = 0;
    private int nextPage1;
    private int currentPage1;
    /**
     * totlecout is the sum of checked detail quantities, and totletuiku is the sum of every
     * group's count; both are rebuilt from scratch whenever they are shown.
     */
    private int totlecout = 0;
    private int totletuiku = 0;

    private int currentPos;         //选择列表的position
    private int oldPos;
    private String productid;
    private String customerid;
    private String orderids = "";
    private String wuliuname;
    private String wuliutype;
    private String unit1;
    private String bak;

    private ArrayList<Entity_TuiKu> listtuiKuTemp = new ArrayList<>();
    private ArrayList<Entity_TuiKu> listtuiKu = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after the screen closes is ignored.
     */
    private boolean ispay = true;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View viewBottom;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_order_tuihuo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        addText = (TextView) findViewById(R.id.addText);
        name = (TextView) findViewById(R.id.name);
        type = (TextView) findViewById(R.id.type);
        text5 = (TextView) findViewById(R.id.text5);
        text6= (TextView) findViewById(R.id.text6);


        img_add = (ImageView) findViewById(R.id.img_add);
        img_se = (ImageView) findViewById(R.id.imgSearch);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        img_se.setVisibility(View.GONE);
        img_add.setVisibility(View.GONE);
        titleName.setText("退库");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //设置刷新进度条颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        //设置刷新进度条大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        //设置刷新进度条的Y轴关闭位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        //设置刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //重新加载第一页数据
                getOrderListHttp(1);
            }
        });

        //设置滑动的下拉加载
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The footer must be attached before the first reply arrives, because adapterInit1 only
        // adds or removes this same viewBottom.
        listViewBottomInit();

        Bundle extras = getIntent().getExtras();
        xhu = new XutilsHttpUtil(this, handlerHolder);

        if (extras != null) {
            productid = extras.getString("productid");
            name.setText(extras.getString("productname"));
            type.setText(extras.getString("productguige"));
        }

        // The first load always asks for page 1, which also makes the reply handler clear the list
        // and create a fresh adapter.
        getOrderListHttp(1);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == sendBtn) {      //确定退库
            Dialog_Center dialog_center = new Dialog_Center(this, "确定退库吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    orderids = "";
                    // A detail whose check is null counts as selected, matching the totals. Each
                    // selected detail adds "startdate_orderid_daituicount,". For example, two
                    // ticked lines with quantities 3 and 2 give "d_A_3,d_B_2," before the trim
                    // below.
                    for (int i = 0; i < listtuiKu.size(); i++) {
                        for (int j = 0; j < listtuiKu.get(i).getDetail().size(); j++) {
                            Boolean check = listtuiKu.get(i).getDetail().get(j).getCheck();
                            if (check == null || check) {
                                orderids += listtuiKu.get(i).getStartdate() + "_" + listtuiKu.get(i).getDetail().get(j).getOrderid() + "_" + listtuiKu.get(i).getDetail().get(j).getDaituicount() + ",";
                            }
                        }
                    }

                    // With nothing selected, the dialog simply closes and no request is sent.
                    if (orderids.isEmpty()) {
                        return;
                    }
                    // Drops the trailing comma left by the loop.
                    orderids = orderids.substring(0, orderids.length() - 1);
                    tuiKuHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * 提交退库
     */
    private void tuiKuHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("orderids", orderids);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("productid", productid);

        // The reply to this save request is delivered to handlerMessage as code 204.
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_TuikuByProduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理退库结果
     *
     * @param json
     */
    private void getProductBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The list is reloaded on failure as well as on success, after the server's message is
            // shown, so the rows reflect what the server now holds.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, object.getString("msg"));
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);


                        getOrderListHttp(1);

                    }
                });
                return;
            }
            // Decrements a static counter shared through Entity_RedPoint, only when the save did
            // not report state "false".
            Entity_RedPoint.fhy_dtk -= 1;
            // Posting to the layout shows the refresh spinner, which handlerMessage turns off when
            // the reload reply arrives.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);


                    getOrderListHttp(1);

                }
            });

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
    }

    /**
     * ListView Bottom
     */
    private void listViewBottomInit() {
        viewBottom = View.inflate(this, R.layout.layout_tuiku_bottom, null);

        sendBtn = (TextView) viewBottom.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(this);

        listView.addFooterView(viewBottom);
    }

    /**
     * 获取列表数据
     */
    private void getOrderListHttp(int currentPage) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

        this.currentPage1 = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        // The page number is sent as maxid, with a fixed page size of 15.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + 15);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_Daituiku&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 显示订单列表
     */
    private void httpOrderBackInfo(String json) {
        try {
            JSONObject object1 = new JSONObject(json);
            // On state "false", the current list and totals are left unchanged.
            if (object1.getString("state").equals("false")) {

                return;
            }

            // Page 1 replaces the list, and later pages are appended to it.
            if (currentPage1 == 1) {
                listtuiKu.clear();
            }

            Gson gson = new Gson();
            Type founderSetType = new TypeToken<List<Entity_TuiKu>>() {
            }.getType();
            listtuiKuTemp = gson.fromJson(object1.getString("data"), founderSetType);

            listtuiKu.addAll(listtuiKuTemp);
            totletuiku = 0;
            totlecout = 0;
            if (!listtuiKu.isEmpty())
                unit1 = listtuiKu.get(0).getUnit1();

            // For example, groups with count "5" and "4" whose checked details hold 3 and 2
            // display 待退库9 and 已选5, followed by the unit.
            for (int i = 0; i < listtuiKu.size(); i++) {
                totletuiku += Integer.parseInt(listtuiKu.get(i).getCount());

                for (int j = 0; j < listtuiKu.get(i).getDetail().size(); j++) {
                    //未设置选中状态时默认视为选中
                    if (listtuiKu.get(i).getDetail().get(j).getCheck() == null || listtuiKu.get(i).getDetail().get(j).getCheck()) {
                        totlecout += Integer.valueOf(listtuiKu.get(i).getDetail().get(j).getDaituicount());
                    }
                }

            }

            text5.setText("待退库" + totletuiku + unit1);
            text6.setText("已选:" + totlecout + unit1);

            // Any failure while binding hides the list and shows the empty view instead.
            try {
                adapterInit1();
            } catch (Exception e) {
                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 绑定数据
     */
    private void adapterInit1() {


        if (listtuiKu.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
            listView.removeFooterView(viewBottom);
        } else {
            nodata.setVisibility(View.GONE);
            // Re-adding only when no footer is attached keeps a second copy of the button from
            // appearing after an empty reply removed it.
            if (listView.getFooterViewsCount() == 0)
                listView.addFooterView(viewBottom);
        }

        // A new adapter is built on page 1 because listtuiKu was just cleared, while appended
        // pages only notify the existing one.
        if (currentPage1 == 1) {
            adapter = new Adapter_SendProduct_TuiKu(this, listtuiKu);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The listener is set again on every bind, so it also reaches an adapter newly created for
        // page 1. It repeats the total calculation from httpOrderBackInfo so the footer follows
        // changes in the check flags.
        adapter.setOnRefrashListener1(new Adapter_SendProduct_TuiKu.RefrashListener1() {
            @Override
            public void refrash() {

                totlecout = 0;
                totletuiku = 0;

                for (int i = 0; i < listtuiKu.size(); i++) {
                    totletuiku += Integer.parseInt(listtuiKu.get(i).getCount());


                    for (int j = 0; j < listtuiKu.get(i).getDetail().size(); j++) {
                        if (listtuiKu.get(i).getDetail().get(j).getCheck() == null || listtuiKu.get(i).getDetail().get(j).getCheck()) {
                            totlecout += Integer.valueOf(listtuiKu.get(i).getDetail().get(j).getDaituicount());
                        }
                    }
                }

                text5.setText("待退库" + totletuiku + unit1);
                text6.setText("已选:" + totlecout + unit1);

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        this.ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply first dismisses the loading dialog and stops the spinner, whichever request
        // it answers.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // A network failure keeps any rows already shown and reveals the empty view
                    // only when there are none.
                    if (listtuiKu.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpOrderBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpOrderBackInfo(msg.obj.toString());
                    break;
                case 204:
                    getProductBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
