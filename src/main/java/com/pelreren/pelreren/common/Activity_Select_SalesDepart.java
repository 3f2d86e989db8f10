/*
 * Shows the company's sales departments, fetched over HTTP, and returns the one the user picks.
 * getSortListHttp sends the request through xhu, whose replies come back as messages on
 * handlerHolder. handlerMessage closes the loading dialog and refresh spinner, then sends 200 to
 * httpBackInfo, 202 to deleteBackInfo and 404 to a network-failure toast. Tapping keeps at most
 * one department checked, a long press opens DialogWindow for edit or delete, and save returns the
 * first checked department with result code 1. Results from Activity_Wuliu_Add rename a row,
 * reload the list or pass a choice straight through.
 */
package com.pelreren.pelreren.common;

import android.app.AlertDialog;
import android.app.Dialog;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Select_Depart;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售部门选择页
 */
public class Activity_Select_SalesDepart extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private Adapter_Select_Depart adapter;
    private ImageView back;
    private ListView listView;
    private TextView titleName, save;
    private Entity_Company entity;
    /**
     * Replaced, not merged, on every successful load; currentPos and oldPos are indexes into this
     * list.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();

    /**
     * currentPos is the last tapped or long-pressed row, and delete, edit and onActivityResult act
     * on it; oldPos is the previously tapped row, which is unchecked when another row is tapped.
     */
    private int currentPos, oldPos;
    private Dialog dialog;
    private RequestParams params;

    private TextView alertText;
    private XutilsHttpUtil xhu = null;
    private LinearLayout addLayout;
    /**
     * Never changed in this class, so every load clears the list before replacing it.
     */
    private int loadIndex = 0;
    private TextView nodata;

    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so messages arriving later are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_select_depart, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        alertText = (TextView) findViewById(R.id.alertText);
        save = (TextView) findViewById(R.id.save);
        titleName.setText("选择销售部门");
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        receiveValue();
        swipeRefreshInit();
    }

    private void receiveValue() {
        // The add-department row is always shown on this page.
        addLayout.setVisibility(View.VISIBLE);
    }

    private void swipeRefreshInit() {
        // 下拉刷新数据
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same request; handlerMessage stops the spinner when
                // any reply or failure arrives.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // This loading dialog is dismissed by handlerMessage when the first reply or failure comes
        // in.
        dialog = DialogFactory.loadDialogTran(Activity_Select_SalesDepart.this,
                getString(R.string.isloading));
        getSortListHttp();
    }

    // 销售部门数据获取
    private void getSortListHttp() {
        params = new RequestParams();
        // The only query parameter is the current company id from UserData; the reply arrives
        // later as a handlerHolder message, not as a return value.
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=GetSaleDepartment&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    // 销售部门数据获取反馈
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // On "false" the server's msg is shown, and the old list and adapter stay in place.
            if (state.equals("false")) {

                DialogFactory.showToast(Activity_Select_SalesDepart.this, jsonObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // The save button appears only after the first successful load.
            save.setVisibility(View.VISIBLE);
            if (loadIndex == 0) {
                list.clear();
            }
            // Parsing builds fresh objects, and oldPos can now point past the end of a shorter
            // list, which the size check in onItemClick allows for.
            list = (ArrayList<Entity_Company>) new Gson().fromJson(jsonObject.getString("data"), type);

            if (list.size() == 0) nodata.setVisibility(View.VISIBLE);
            else nodata.setVisibility(View.GONE);

            adapter = new Adapter_Select_Depart(Activity_Select_SalesDepart.this, list);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == addLayout) {
            Intent intent = new Intent(Activity_Select_SalesDepart.this, Activity_Wuliu_Add.class);
            intent.putExtra("type", "salesdepart"); // 界面源
            intent.putExtra("id", ""); // 部门id(添加时为空)
            intent.putExtra("value", "");
            startActivityForResult(intent, 0);
        } else if (v == save) {
            // Returns the first checked department in list order; with none checked it still
            // finishes with result code 1, using empty id and name.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("name", list.get(i).getSname());
                    setResult(1, intent);
                    finish();
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("id", "");
            intent.putExtra("name", "");
            setResult(1, intent);
            finish();

        }
    }

    // 单选
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Single-select toggle, traced: tap row 2, and 2 is checked with oldPos 2. Tap row 5, and
        // 5 is checked, 2 is cleared and oldPos becomes 5. Tap 5 again, and it is unchecked, with
        // nothing else changed because oldPos equals currentPos. The size check skips clearing
        // when oldPos is beyond a reloaded or shortened list.
        currentPos = position;
        if (list.get(currentPos).getCheck()) {
            list.get(currentPos).setCheck(false);
        } else {
            list.get(currentPos).setCheck(true);
        }
        if (oldPos != currentPos && oldPos < list.size()) {
            list.get(oldPos).setCheck(false);
        }
        adapter.notifyDataSetChanged();
        oldPos = currentPos;
    }

    // 长按弹出操作窗
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Records the row so the menu's edit and delete act on it; returning true marks the long
        // press as handled.
        currentPos = position;
        dialogInit();
        return true;
    }

    // 点击操作弹窗
    public void dialogInit() {
        DialogWindow addCheckDialog = new DialogWindow(Activity_Select_SalesDepart.this);
        addCheckDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        addCheckDialog.show();

        WindowManager.LayoutParams lay = addCheckDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is 70% of the screen width, so a 1080-pixel display gives 756; its attributes
        // are read and set after show().
        lay.width = (int) (dm.widthPixels * 0.7);
        addCheckDialog.getWindow().setAttributes(lay);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) return;
        // Every message, success or failure, closes the loading dialog and the refresh spinner
        // before being routed.
        DialogFactory.dialogDismiss(Activity_Select_SalesDepart.this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200: // 获取列表数据
                httpBackInfo(msg.obj.toString());
                break;

            case 202: // 删除部门反馈
                deleteBackInfo(msg.obj.toString());
                break;

            case 404: // 无网络与连接超时问题
                // After a failure with nothing loaded, an adapter over the empty list is still set
                // on the list view.
                if (list.size() == 0) {
                    adapter = new Adapter_Select_Depart(Activity_Select_SalesDepart.this, list);
                    listView.setAdapter(adapter);
                }

                DialogFactory.showToast(
                        Activity_Select_SalesDepart.this,
                        getResources().getString(R.string.internet_less)
                );
                break;

            default:
                break;
        }
    }

    // 删除部门
    private void deleteHttp() {
        // Replaces dialog with a deleting indicator, which handlerMessage closes on the reply; the
        // department deleted is whichever row currentPos holds when the request is built.
        dialog = DialogFactory.loadDialogBlack(Activity_Select_SalesDepart.this,
                getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=DeleteSaleDepartment&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    // 删除部门反馈
    private void deleteBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // The server's msg is shown for both outcomes; only a state other than "false" removes
            // the row at currentPos locally, without reloading the list.
            DialogFactory.showToast(Activity_Select_SalesDepart.this, jsonObject.getString("msg"));
            if (state.equals("false")) return;
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // ************************** 内部弹窗类 **********************************/
    class DialogWindow extends AlertDialog implements View.OnClickListener {
        /**
         * Entries of the long-press menu; onCreate hides selectSort and addSort, leaving the edit
         * and delete entries visible.
         */
        private TextView addSort, deleteSort, changeSort, selectSort;

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_select_depart);
            addSort = (TextView) findViewById(R.id.addSort);
            deleteSort = (TextView) findViewById(R.id.deleteSort);
            changeSort = (TextView) findViewById(R.id.changeSort);
            selectSort = (TextView) findViewById(R.id.selectSort);

            addSort.setOnClickListener(this);
            deleteSort.setOnClickListener(this);
            changeSort.setOnClickListener(this);
            selectSort.setOnClickListener(this);

            selectSort.setVisibility(View.GONE);
            addSort.setVisibility(View.GONE);
            changeSort.setText("编辑部门");
            deleteSort.setText("删除部门");
        }

        @Override
        public void onClick(View v) {
            if (v == selectSort) {
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getSname());
                setResult(1, intent);
                finish();
            } else if (v == changeSort) {
                Intent intent = new Intent(Activity_Select_SalesDepart.this,
                        Activity_Wuliu_Add.class);
                // Opens the editor with this row's id and name; a result code 0 carrying a "name"
                // extra then renames the row in onActivityResult.
                intent.putExtra("type", "property"); // 界面源
                intent.putExtra("id", list.get(currentPos).getId()); // 部门id
                intent.putExtra("value", list.get(currentPos).getSname());
                startActivityForResult(intent, 0);
            } else if (v == deleteSort) {
                // The delete request is sent only after the user confirms in Dialog_Center; cancel
                // does nothing.
                if (deleteSort.getText().toString().contains("删除")) {
                    Dialog_Center dialog = new Dialog_Center(Activity_Select_SalesDepart.this,
                            "确定删除吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            deleteHttp();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
            // The menu closes after any entry is pressed, including delete, whose confirmation is
            // a separate dialog that stays open.
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that closes without data changes nothing.
        if (data == null) return;
        switch (resultCode) {
            case 0: // 编辑后更新名称, 否则刷新列表
                // Renames the row at currentPos, set by the last long press or tap; a code 0
                // result with no name instead reloads the whole list.
                if (data.getStringExtra("name") != null) {
                    list.get(currentPos).setSname(data.getStringExtra("name"));
                    adapter.notifyDataSetChanged();
                } else {
                    getSortListHttp();
                }
                break;

            case 1: // 直接返回所选部门
                // A result code 1 from the child is forwarded unchanged, with its id and name, to
                // this page's caller.
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                setResult(1, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages, lets ispay ignore late ones, and calls httpFinish on xhu.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

}
