/*
 * Lists the accounting memo items under one parent, fetched from the SignAPI endpoint, and fills
 * in money amounts for some summary rows. initDate reads ftype, parentid, parentname and month
 * from the intent and requests the list. Replies arrive as Messages in handlerMessage, which
 * routes them by msg.what to the list, delete or summary handlers. After the list loads, summary
 * rows are fetched one at a time: getNextZhuYingHttp finds the next matching row and records it in
 * summaryPos and httpType, then zhuYingBackInfo writes the amount and continues from summaryPos +
 * 1. Tapping a row opens a detail screen or another level of this activity; a long press deletes
 * it after confirmation.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Supplier;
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

/**
 * 会计2级菜单（主营业务收入、营业成本、主营业务成本）
 *
 */
public class Activity_Table_KuaiJi_Level2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener{

    /**
     * Http helper for the latest request. The list and summary requests create a new one,
     * deleteHttp reuses whichever exists, and onDestroy finishes it.
     */
    private XutilsHttpUtil xhu = null;

    private ImageView back; // 返回按钮
    private ListView listView; // 列表
    private TextView nodata; // 没有数据

    private LinearLayout addLayout;
    private TextView addText;

    private String ftype; // 区分菜单内类型
    private SwipeRefreshLayout swipeRefreshLayout; // 刷新组件
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Rows shown by the adapter. Each list load replaces this whole object, so summaryPos and
     * currentPos index into the latest list.
     */
    private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();
    private RequestParams params;
    private String parentid;
    private String parentname;

    private Adapter_Table_KuaiJi adapter;
    private TextView titleName;
    private String zhuYingJson;
    /**
     * Which summary request is in flight, "1" to "4". zhuYingBackInfo reads it to choose how to
     * parse the reply, which works because the chain sends only one summary request at a time.
     */
    private String httpType;
    private String month;
    private int summaryPos; // 当前获取金额的汇总项位置

    /**
     * Cleared in onDestroy so handlerMessage ignores any reply that arrives after the activity is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);

        addLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {

        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();

    }

    /**
     * 刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Shows the spinner for the first load started in initDate; handlerMessage turns it off
        // when a reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getSortListHttp();

            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    @Override
    protected void initDate() {

        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // The launching intent must carry extras, since a null getExtras() would throw here.
        ftype = getIntent().getExtras().getString("ftype");
        parentid = getIntent().getExtras().getString("parentid");
        parentname = getIntent().getExtras().getString("parentname");
        month = getIntent().getExtras().getString("month");
        // Title is the month, a space, then the parent name.
        titleName.setText(month+" "+parentname);

        getSortListHttp();

    }

    /**
     * 获取列表
     */
    private void getSortListHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("kw", "");
        xhu.xutilsHttp("account=APP_ACCOUNT&act=Find_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 后台数据处理
     *
     * @param info
     */
    private void httpBackInfo(String info) {

        try {
            JSONObject obj = new JSONObject(info);

            // Only the exact string "false" counts as failure; any other state value is treated as
            // success.
            if (obj.getString("state").equals("false")) {

                DialogFactory.showToast(this, obj.getString("msg"));

            } else {

                Type listType = new TypeToken<List<Entity_Supplier>>() {
                }.getType();

                // Because list is reassigned here, the old adapter no longer holds it, so a new
                // Adapter_Table_KuaiJi is built below instead of calling notifyDataSetChanged.
                list = new Gson().fromJson(obj.getString("data"), listType);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }

                adapter = new Adapter_Table_KuaiJi(this, list);
                listView.setAdapter(adapter);

                // Starts the chain of summary-amount requests from the first row.
                getNextZhuYingHttp(0);

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 从指定位置起查找下一个汇总项并获取其金额
     */
    private void getNextZhuYingHttp(int start) {
        // Scans from start for the first row named 主营业务收入, 营业成本, 主营业务成本 or 销售差价, sets httpType to
        // 1, 2, 3 or 4, sends one request and stops. For rows [A, 营业成本, B, 销售差价] it sends type 2
        // at index 1, then type 4 at index 3, and the scan from 4 finds nothing, so the chain
        // ends. With no match, summaryPos is left at the last index and no request is sent.
        for (int i = start; i < list.size(); i++) {
            summaryPos = i;
            if (list.get(i).getFname().equals("主营业务收入")) {
                httpType = "1";
                getZhuYingShouRuHttp();
                break;
            } else if (list.get(i).getFname().equals("营业成本")) {
                httpType = "2";
                getZhuYingShouRuHttp();
                break;
            } else if (list.get(i).getFname().equals("主营业务成本")) {
                httpType = "3";
                getZhuYingShouRuHttp();
                break;
            } else if (list.get(i).getFname().equals("销售差价")) {
                httpType = "4";
                getZhuYingShouRuHttp();
                break;
            }
        }
    }

    /**
     * 获取主营业务收入等汇总金额
     */
    private void getZhuYingShouRuHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        // Types 2 and 3 call the same Get_ZyywcbByDatetime action with the same time; only type 1
        // also sends ftype.
        if (httpType.equals("1")) {
            params.addQueryStringParameter("time", month);
            params.addQueryStringParameter("ftype", "1");
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Get_OrderMoneyByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (httpType.equals("2")) {
            params.addQueryStringParameter("time", month);
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Get_ZyywcbByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (httpType.equals("3")) {
            params.addQueryStringParameter("time", month);
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Get_ZyywcbByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (httpType.equals("4")) {
            params.addQueryStringParameter("time", month);
            xhu.xutilsHttp_3("account=APP_ACCOUNT&act=Find_Xiaoshoufeiyong&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Applies one summary reply according to httpType, appending "元" to the amount, refreshes the
     * list, then asks for the next summary row. A "false" state or a JSONException ends the chain,
     * because the next request is only sent after a successful parse.
     */
    private void zhuYingBackInfo(String info) {

        try {
            JSONObject obj = new JSONObject(info);

            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {

                if (httpType.equals("1")) {
                    // For type 1, data is itself a JSON string holding allmoney and a detail
                    // value, which is kept in zhuYingJson.
                    JSONObject jObj = new JSONObject(obj.getString("data"));
                    zhuYingJson = jObj.getString("detail");
                    // Every row with the matching name is updated, not only the one at summaryPos.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFname().equals("主营业务收入")) {
                            list.get(i).setAttach(jObj.getString("allmoney") + "元");
                        }
                    }
                } else if (httpType.equals("2")) {

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFname().equals("营业成本")) {
                            list.get(i).setAttach(obj.getString("data") + "元");
                        }
                    }
                } else if (httpType.equals("3")) {

                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFname().equals("主营业务成本")) {
                            list.get(i).setAttach(obj.getString("data") + "元");
                        }
                    }

                } else if (httpType.equals("4")) {

                    // One type-4 reply fills both 销售返利 (from fmoney) and 销售差价 (from cj), so a 销售返利
                    // row gets its amount only through a 销售差价 row's request.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFname().equals("销售返利")) {
                            JSONObject jObj = obj.getJSONObject("data");
                            list.get(i).setAttach(jObj.getString("fmoney") + "元");
                        } else if (list.get(i).getFname().equals("销售差价")) {
                            JSONObject jObj = obj.getJSONObject("data");
                            list.get(i).setAttach(jObj.getString("cj") + "元");
                        }
                    }

                }

                adapter.notifyDataSetChanged();

                // Continues from the row after the one just served, so each matching row is
                // requested once.
                getNextZhuYingHttp(summaryPos + 1);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onClick(View v) {

        if (v == back) {

            finish();

        } else if (v == addLayout) {

            Intent intent = new Intent(this, Activity_Table_MeauAdd.class);
            intent.putExtra("ftype", ftype);
            intent.putExtra("parentid", parentid);
            intent.putExtra("parentname", parentname);
            startActivityForResult(intent, 0);

        }

    }

    /**
     * Row chosen by the last tap or long press; the delete flow reads it after the confirmation
     * dialog closes.
     */
    private int currentPos;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        currentPos = position;

        // Names are matched with contains, in this order, so a name holding more than one key
        // takes the first matching branch. Any other row opens another level of this activity with
        // the row's id as the new parentid, passing on ftype and month.
        if (list.get(currentPos).getFname().contains("主营业务收入")) {

            Intent intent = new Intent(this, Activity_Table_ShouRu_BySaleMan.class);
            intent.putExtra("data", "shouru");
            intent.putExtra("month", month);
            startActivity(intent);

        } else if (list.get(currentPos).getFname().contains("主营业务成本")) {
            Intent intent = new Intent(this, Activity_Table_ShouRu_BySaleMan.class);
            intent.putExtra("data", "cheng");
            intent.putExtra("month", month);
            startActivity(intent);

        } else if (list.get(currentPos).getFname().contains("销售差价")) {


            Intent intent = new Intent(this, Activity_Table_flcj_BySaleMan.class);
            intent.putExtra("data", "销售差价");
            intent.putExtra("month", month);
            startActivity(intent);

        } else if (list.get(currentPos).getFname().contains("销售返利")) {

            Intent intent = new Intent(this, Activity_Table_flcj_BySaleMan.class);
            intent.putExtra("data", "销售返利");
            intent.putExtra("month", month);
            startActivity(intent);

        } else if (list.get(currentPos).getFname().contains("管理费用")) {

            Intent intent = new Intent(this, Activity_Table_FeiYongGuanli.class);
            intent.putExtra("data", "管理费用");
            intent.putExtra("month", month);
            startActivity(intent);

        } else {

            Intent intent = new Intent(this, Activity_Table_KuaiJi_Level2.class);
            intent.putExtra("parentid", list.get(position).getId());
            intent.putExtra("parentname", list.get(position).getFname());
            intent.putExtra("ftype", ftype);
            intent.putExtra("month", month);
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {

        currentPos = position;

        Dialog_Center alphaDialog = new Dialog_Center(this, "确定删除吗？");
        alphaDialog.dialog();

        alphaDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                //删除操作
                deleteHttp();
            }

            @Override
            public void cancel() {

            }
        });

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * 删除
     */
    private void deleteHttp() {

        // Stored in the inherited dialog field so handlerMessage can dismiss it when the reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // Deletes the row remembered in currentPos from the long press.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Delete_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void deleteBackInfo(String info) {

        try {
            JSONObject obj = new JSONObject(info);
            String state = obj.getString("state");
            // The server's msg is shown whether or not the delete succeeded.
            DialogFactory.showToast(this, obj.getString("msg"));
            if (state.equals("false")) {

            } else {
                // Removes the row locally instead of reloading; the no-data text appears once the
                // last row is gone.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Reloads only when the started screen returns an Intent with resultCode 0, showing
            // the spinner while the list is fetched again.
            if (resultCode == 0) {

                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp();

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no handler code runs against a destroyed activity.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay =false;

        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {

        if (ispay) {
            // Every reply dismisses the loading dialog and stops the spinner, including replies
            // between chained summary requests.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:

                    // On a network failure the no-data text appears only if nothing is listed yet;
                    // rows already shown stay.
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);

                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:

                    deleteBackInfo(msg.obj.toString());

                    break;

                case 203:

                    zhuYingBackInfo(msg.obj.toString());

                    break;
            }
        }

    }
}
