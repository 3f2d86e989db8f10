/*
 * Lists expense types with their amounts for the current company under a month and category title,
 * and opens a drill-down screen when a row is tapped. initDate reads the "data" and "month"
 * extras, sets the title and calls getSortListHttp. XutilsHttpUtil delivers its reply through
 * handlerHolder to handlerMessage, which dismisses the dialog, stops the refresh spinner and
 * passes the body to httpBackInfo or deleteBackInfo by message code. The list field is shared by
 * the parser, the adapter and the click handlers, and currentPos links a long-press to a later
 * delete. onDestroy clears ispay so that replies arriving afterwards are dropped.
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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Table_FeiYongGuanli extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName;
    private TextView nodata;
    private LinearLayout addLayout;
    private TextView addText;
    private ImageView imgadd;
    private String ftype;
    private XutilsHttpUtil xhu = null;
    /**
     * Backing data for the adapter. httpBackInfo rebuilds it in place and the click handlers read
     * it by row position, so its order must match what the ListView shows.
     */
    private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_Table_KuaiJi adapter;
    private String parentid; // 上一级的parentid
    private String parentname; // 上一级的name
    private String name;
    private String zhuYingJson;
    private String httpType;
    private Entity_Supplier entity_supplier;
    private String month;
    private ListView listView;
    /**
     * Row last tapped or long-pressed. deleteHttp sends its id and deleteBackInfo removes that
     * index, so it must not change while a delete is in flight.
     */
    private int currentPos;
    /**
     * True until onDestroy. handlerMessage ignores every message once it is false, so a late reply
     * does not touch the views of a finished screen.
     */
    private boolean ispay=true;

    private ImageView back;

    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgadd = (ImageView) findViewById(R.id.img_add);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);
        // Adding entries is hidden here, although setListener still wires addLayout to onClick.
        addLayout.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers setRefreshing until the layout is attached, so the spinner shows during
        // the first load that initDate starts; handlerMessage turns it off on any reply.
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
        // Created before the first request because XutilsHttpUtil is constructed with it and
        // replies come back through it to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // onItemClick sets the same "data" and "month" extras when it reopens this screen, so a
        // drill-down keeps the month and shows the tapped name in the title.
        name = getIntent().getExtras().getString("data");
        month = getIntent().getExtras().getString("month");
        titleName.setText(month+" "+name);
        getSortListHttp();
    }

    /**
     * 获取费用类型及金额列表
     */
    private void getSortListHttp() {
        // A new helper is made for each request and xhu keeps the latest one. onDestroy finishes
        // it and deleteHttp reuses it, so deleteHttp relies on a load having run first.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this)); // 公司号
        params.addQueryStringParameter("ishide", "2");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects a JSON object with "state", "msg" and a "data" array whose items carry id, ftype,
     * ishide and money. A success replaces the whole list and installs a fresh adapter.
     */
    private void httpBackInfo(String infoStr) {
        try {
            JSONObject object = new JSONObject(infoStr);
            String state = object.getString("state");
            // Only the exact string "false" counts as failure, and it keeps the rows already
            // shown; a missing "state" key throws and goes to the catch block.
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            } else {
                JSONArray array = object.getJSONArray("data");
                // Cleared before parsing, so if an item fails midway the catch block shows only
                // the rows read before it.
                list.clear();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        entity_supplier = new Entity_Supplier();
                        entity_supplier.setId(jsonObject.getString("id"));
                        entity_supplier.setFname(jsonObject.getString("ftype"));
                        if(jsonObject.getString("ishide").equals("1")){
                            entity_supplier.setFnamebak("隐藏");
                        }else{
                            entity_supplier.setFnamebak("");
                        }
                        // The amount is compared as text: "0" shows nothing, "150" becomes "150元",
                        // and "0.00" would still become "0.00元".
                        if(jsonObject.getString("money").equals("0")){
                            entity_supplier.setAttach("");
                        }else{
                            entity_supplier.setAttach(jsonObject.getString("money")+"元");
                        }

                        list.add(entity_supplier);
                    }
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is installed on every load, so adapter always wraps the current
                // list when deleteBackInfo notifies it.
                adapter = new Adapter_Table_KuaiJi(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // On a parse error the rows read so far are still shown, with nodata matching their
            // count, before the failure toast.
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            adapter = new Adapter_Table_KuaiJi(this, list);
            listView.setAdapter(adapter);
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {// 返回
            finish();
        } else if (v == addLayout) {// 新建
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_MeauAdd.class);
            intent.putExtra("ftype", ftype);
            intent.putExtra("parentid", parentid);
            intent.putExtra("parentname", parentname);
            // onActivityResult ignores request code 0 and checks only resultCode and data.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target depends on which fixed label the row name contains. The labels are tested in
        // this order, so the first match wins. Any other row reopens this screen one level down,
        // passing the row's id and name as parentid, parentname and title.
        currentPos = position;
        if(list.get(currentPos).getFname().contains("主营业务收入")){
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_ShouRu_BySaleMan.class);
            intent.putExtra("data", "shouru");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if(list.get(currentPos).getFname().contains("主营业务成本")){
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_ShouRu_BySaleMan.class);
            intent.putExtra("data", "cheng");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if(list.get(currentPos).getFname().contains("销售差价")){
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_flcj_BySaleMan.class);
            intent.putExtra("data", "销售差价");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if(list.get(currentPos).getFname().contains("销售返利")){
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_flcj_BySaleMan.class);
            intent.putExtra("data", "销售返利");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if(list.get(currentPos).getFname().contains("管理费用")){
            Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_FeiYongGuanli.class);
            intent.putExtra("data", "管理费用");
            intent.putExtra("month", month);
            startActivity(intent);
        }else{
                Intent intent = new Intent(Activity_Table_FeiYongGuanli.this, Activity_Table_FeiYongGuanli.class);
                intent.putExtra("parentid", list.get(position).getId());
                intent.putExtra("parentname", list.get(position).getFname());
                intent.putExtra("data", list.get(position).getFname());
                intent.putExtra("ftype", ftype);
                intent.putExtra("month", month);
                startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row for deleteHttp; returning true consumes the long press so no item
        // click follows.
        currentPos = position;
        return true;
    }

    // 删除当前选中项
    private void deleteHttp() {
        // handlerMessage dismisses the loading dialog shown here on any reply. The request goes
        // through the xhu created by the last list load.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The id is taken from currentPos now and deleteBackInfo later removes the same index, so
        // the list must not be reloaded in between.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    // 处理删除结果
    private void deleteBackInfo(String infoStr) {
        try {
            JSONObject object = new JSONObject(infoStr);
            String state = object.getString("state");
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Removal is by index and the shared adapter is notified, which shows the change
            // without a reload.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // Only turning nodata on is needed, since a delete can only shrink the list.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload needs both a result intent and resultCode 0, which equals
        // Activity.RESULT_CANCELED; RESULT_OK (-1) does not trigger it.
        if (data != null) {
            if (resultCode == 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp();// 新建完成后刷新列表
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so queued replies are not
            // delivered after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also cleared because a reply posted after this point would still reach handlerMessage;
        // the flag makes that reply a no-op.
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog and spinner are reset before dispatch so that every reply, including
        // failures, ends the loading state.
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure existing rows stay visible; nodata appears only when
                    // nothing was loaded.
                    if (list.size() == 0) nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
            }
        }
    }


}
