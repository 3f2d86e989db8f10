/*
 * Shows the storage locations returned by the server for one product and lets the user pick one,
 * returning its id and name to the caller with result code 2. Rows whose id equals the passed-in
 * storeid, or appears in the comma-separated havids, are left out. A long press opens a small
 * dialog to edit a location in Activity_Store_Add or to delete it after confirmation. Network
 * replies come back through handlerHolder into handlerMessage, which routes them by msg.what: 200
 * to the list parser, 202 to the delete parser, and 404 to the offline notice. The fields list and
 * currentPos are shared: clicks set the position, and the edit, delete and delete-reply code read
 * the row at that index.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择仓位置
 */
public class Activity_Store_List_Select extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ListView listView;
    private Adapter_User_Post adapter;
    /**
     * Backs the adapter and is rebuilt in place on every successful query, so its indexes match
     * ListView positions.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    private Entity_Company company;

    private ImageView back, imgSearch;
    private TextView save, titleName;
    private TextView nodata;
    /**
     * Set by a click or long press, then read later by the edit dialog, deleteStore and
     * deleteDelData to pick the row.
     */
    private int currentPos; // 当前点击的第几项
    private TextView addText;
    private LinearLayout addLayout;
    /**
     * Comma-separated ids of locations already chosen elsewhere; those rows are hidden.
     */
    private String havids;
    /**
     * Id of a single location to hide from the list.
     */
    private String storeid;
    private String parentname;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_manager, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        save = (TextView) findViewById(R.id.save);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        addText = (TextView) findViewById(R.id.add_new_type);

        // The title stays blank until a query reply supplies parentname.
        save.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        titleName.setText("");
    }

    @Override
    protected void setListener() {
        addLayout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新圈的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //加载数据
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Pull-to-refresh simply reissues the same query.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void initDate() {
        // Must exist before getSortListHttp, because XutilsHttpUtil is given this holder to post
        // its replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        getSortListHttp();
    }


    private String proid;

    /**
     * proid is always read, so it is null when absent; storeid and havids are only assigned when
     * present, so filtering is skipped if they are missing.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            proid = bundle.getString("proid");
            if (bundle.getString("storeid") != null) {
                storeid = bundle.getString("storeid");
            }
            if (bundle.getString("havids") != null) {
                havids = bundle.getString("havids");
            }
        }
    }

    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Creates a fresh XutilsHttpUtil on every call and stores it in xhu, which deleteStore and
     * onDestroy reuse. It sends company id, user id and proid; the reply arrives as message 200.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", proid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects state, msg and data, where data holds parentid, parentname and a detail array; data
     * and detail are each read as strings and parsed again.
     */
    private void httpBackInfo(String backinfo) {
        try {
            JSONObject jsonObject = new JSONObject(backinfo);
            String states = jsonObject.getString("state");
            // On failure the server message is shown and the previous rows are kept, because the
            // list is cleared only on success.
            if (states.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.clear();
                addLayout.setVisibility(View.VISIBLE);
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                // Stored for the add button, which passes it to Activity_Store_Add as the parent
                // of a new location.
                parentid = jsonObject1.getString("parentid");
                parentname = jsonObject1.getString("parentname");
                titleName.setText("选择" + parentname + "仓库");
                addText.setText("新增" + parentname + "仓库");
                JSONArray jsonArray2 = new JSONArray(jsonObject1.getString("detail"));
                int length = jsonArray2.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
                    String jiekouId = jsonObject2.getString("id");
                    // Skips the row for the location passed in as storeid.
                    if (!Utils.isEmpty(storeid)) {
                        if (jiekouId.equals(storeid)) {
                            continue;
                        }
                    }
                    if (!Utils.isEmpty(havids)) {
                        // 已经添加的仓位ID
                        String[] ids = Utils.strToArray(havids, ",");
                        String flag = "0";
                        for (int j = 0; j < ids.length; j++) {
                            if (jiekouId.equals(ids[j])) {
                                flag = "1";
                            }
                        }
                        if (flag.equals("0")) {
                            company = new Entity_Company();
                            company.setId(jsonObject2.getString("id"));
                            company.setSname(jsonObject2.getString("name"));
                            company.setParentid(jsonObject2.getString("parentid"));
                            company.setParentname(jsonObject2.getString("parentname"));
                            list.add(company);
                        }
                    } else {
                        company = new Entity_Company();
                        company.setId(jsonObject2.getString("id"));
                        company.setSname(jsonObject2.getString("name"));
                        company.setParentid(jsonObject2.getString("parentid"));
                        company.setParentname(jsonObject2.getString("parentname"));
                        list.add(company);
                    }
                }
                // The empty notice reflects the list after filtering, so it can appear even when
                // the server returned rows.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // The adapter is built once and holds this same list object, so later replies only
                // need a notify.
                if (adapter == null) {
                    adapter = new Adapter_User_Post(Activity_Store_List_Select.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) { // 后退
            finish();
        } else if (v == addLayout) {// 新增仓库
            Intent intent = new Intent();
            intent.setClass(Activity_Store_List_Select.this, Activity_Store_Add.class);
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            intent.putExtra("parentid", parentid);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Intent intent = new Intent();
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getSname());
        // Result code 2 with extras id and name tells the caller which location was picked.
        setResult(2, intent);
        finish();
    }

    private boolean ispay = true;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        /********* 弹出删除修改对话框 ******************/
        dialog();
        // Returning true consumes the long press, so onItemClick does not fire as well.
        return true;
    }

    /********* 对话框 *************/
    public void dialog() {
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The width is applied after show(): with a 1080-pixel-wide screen, the dialog becomes 810
        // pixels wide.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.75);
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so replies that arrive after the screen closes do not
        // touch its views.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            // 当网速很慢时，等跳转到另一个界面后，才回调。所以应在此加判断
            switch (msg.what) {
                case 200: // 查询仓库
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202: // 删除仓库
                    deleteDelData(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure, existing rows stay visible; the empty notice is shown
                    // only if there is nothing to show.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Store_List_Select.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    // 删除仓库
    private void deleteStore() {
        params = new RequestParams();
        // Deletes the row at currentPos through the last xhu instance; the reply is delivered as
        // message 202.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Library&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteDelData(String backinfo) {
        // 解析数据
        try {
            JSONObject jsonObject = new JSONObject(backinfo);
            String states = jsonObject.getString("state");
            // The server message is shown for both outcomes.
            DialogFactory.showToast(Activity_Store_List_Select.this, jsonObject.getString("msg"));
            if (states.equals("false")) {
            } else {
                // Removes the row at currentPos, so the index must still point at the row that was
                // long-pressed.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    // 编辑/删除仓库对话框
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text1.setText("编辑仓库");
            text2.setText("删除仓库");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent();
                intent.setClass(Activity_Store_List_Select.this, Activity_Store_Add.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                intent.putExtra("parentid", list.get(0).getParentid());
                intent.putExtra("headuserid", "");
                // The editor gets the row's id and name, the parentid of the first row, and
                // request code 2.
                startActivityForResult(intent, 2);
            } else if (v == text2) {
                Dialog_Center dialog = new Dialog_Center(Activity_Store_List_Select.this, "确定删除吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteStore();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            // Closes this options dialog after either choice; the confirmation dialog is separate
            // and stays open.
            dismiss();
        }
    }

    private String parentid;

    /************* 页面回调 *********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a result intent is returned with result code 0, whatever the request
        // code, so both add and edit can trigger it.
        if (data != null) {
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
        if (handlerHolder != null) {
            // Drops queued handler messages, then stops late callbacks and ends the HTTP helper.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


}
