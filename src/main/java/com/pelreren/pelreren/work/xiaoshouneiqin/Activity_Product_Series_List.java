/*
 * Shows the series under one product type, lets the user pick one to hand back to the caller, and
 * lets them add, rename or delete series through Activity_Wuliu_Add and a delete request. The type
 * id and name come from the launching intent, and getSortListHttp queries the list. Replies come
 * back through the HandlerHolder into handlerMessage, which routes them by message code to
 * httpBackInfo or deleteBackInfo. The list field is shared state: it is replaced on each load, and
 * currentPos, set by clicks and long clicks, indexes into it for edit, delete and the rename
 * applied after returning from the edit screen. Picks go back to the caller with result code 1.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.adapter.Adapter_Wuliu;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品系列列表界面
 */

public class Activity_Product_Series_List extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd;
    private ListView listView;
    private TextView nodata, titleName;
    private TextView save, addText;
    private LinearLayout addLayout;
    private Adapter_Wuliu adapter;
    /**
     * Holds the loaded series, and is replaced by a fresh Gson list on every successful load. Any
     * index kept in currentPos refers to whichever list is current.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();

    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * currentPos is set by a tap or long press. It is read later by the edit dialog, by deleteHttp
     * and deleteBackInfo, and by onActivityResult, so it must still point at the same row when
     * those run.
     */
    private int currentPos, oldPos;
    /**
     * Read from the launching intent; ftype is sent as the query filter and as "typeid" to the
     * add/edit screen, ftypename builds the title and add labels.
     */
    private String ftype, ftypename;
    private String username, userid, date, src;

    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> list_select = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive after the activity is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_se);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);

        addLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();
        dialog_list = new Dialog_List(this);
        // Every entry in the popup list opens the add screen; typeName and typeValue are not read,
        // and the popup only ever holds the single entry built in onClick.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String typeName, String typeValue) {
                Intent intent = new Intent(Activity_Product_Series_List.this,
                        Activity_Wuliu_Add.class);
                intent.putExtra("type", "series");
                intent.putExtra("typeid", ftype);
                intent.putExtra("id", "");
                intent.putExtra("value", "");
                // Request code 0 with empty id and value; onActivityResult reloads the list when
                // the add screen returns without a "name" extra.
                startActivityForResult(intent, 0);
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in and stops it 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Relies on xhu, which is only created in initDate, so a pull before
                        // initDate has run would fail.
                        getSortListHttp();
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The holder must exist before XutilsHttpUtil is built with it, because replies are
        // delivered through it to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();

        dialog = DialogFactory.loadDialogTran(this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);

        // The first load runs with the transparent loading dialog showing; handlerMessage
        // dismisses it whatever the reply.
        getSortListHttp();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, ftype and ftypename stay null, the titles keep their layout text, and
        // the query is sent with a null ftype.
        if (bundle != null) {
            ftype = bundle.getString("type");
            ftypename = bundle.getString("typename");

            titleName.setText(ftypename + "系列");
            addText.setText("添加" + ftypename + "系列");
        }
    }

    private void getSortListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // parentid "0" requests top-level series only.
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Series&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // A "state" of "false" leaves the previous list and adapter as they were and only
            // shows the server's msg; a missing key throws JSONException and lands in the catch.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            list = (ArrayList<Entity_Client>) new Gson().fromJson(
                    object.getString("data"), type);

            // An empty result both offers to open the add screen and shows the no-data label. The
            // adapter is still rebuilt below so that the old rows are cleared.
            if (list.size() == 0) {
                Dialog_Center center = new Dialog_Center(this, "暂无数据，是否添加？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        Intent intent = new Intent(
                                Activity_Product_Series_List.this,
                                Activity_Wuliu_Add.class);
                        intent.putExtra("type", "series");
                        intent.putExtra("typeid", ftype);
                        intent.putExtra("id", "");
                        intent.putExtra("value", "");
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is made on each load because list now refers to a new object; the old
            // adapter would still hold the previous list.
            adapter = new Adapter_Wuliu(this, list, "leibie");
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == addLayout) {
            Intent intent = new Intent(Activity_Product_Series_List.this,
                    Activity_Wuliu_Add.class);
            intent.putExtra("type", "series");
            intent.putExtra("typeid", ftype);
            intent.putExtra("id", "");
            intent.putExtra("value", "");
            startActivityForResult(intent, 0);
        } else if (v == imgAdd) {
            list_select.clear();
            entity_sign = new Entity_Sign();
            entity_sign.setName("添加" + ftypename + "系列");
            list_select.add(entity_sign);
            dialog_list.dialogInit(list_select);
        } else if (v == save) {
            // Returns only the first row whose check flag is set; if none is checked, the caller
            // gets result 1 with empty id and name.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    Intent intent = new Intent();
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("name", list.get(i).getName());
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A plain tap returns the tapped series straight away, without needing the save button.
        currentPos = position;
        Intent intent = new Intent();
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
                                   long id) {
        // The position is stored before the dialog opens, because the dialog's edit and delete
        // actions read it later.
        currentPos = position;
        dialogInit();
        // Returning true consumes the long press, so onItemClick does not also fire and close the
        // screen.
        return true;
    }

    /**
     * 初始化弹出dialog
     */
    public void dialogInit() {
        DialogWindow dWindow = new DialogWindow(this);
        // show() runs before the attributes are read so that the window is created. The width is
        // then set to 70% of the screen, e.g. 1080 px wide gives (int)(1080 × 0.7) = 756 px.
        dWindow.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dWindow.show();
        WindowManager.LayoutParams params = dWindow.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        params.width = (int) (dm.widthPixels * 0.7);
        dWindow.getWindow().setAttributes(params);
    }

    /**
     * Long-press menu for one series. It reuses a layout with four entries, hides two of them, and
     * relabels the rest as edit and delete.
     */
    class DialogWindow extends AlertDialog implements View.OnClickListener {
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

            // Only the edit and delete entries stay visible.
            selectSort.setVisibility(View.GONE);
            addSort.setVisibility(View.GONE);

            changeSort.setText("修改系列");
            deleteSort.setText("删除系列");
        }

        @Override
        public void onClick(View v) {
            if (v == changeSort) {
                Intent intent = new Intent(Activity_Product_Series_List.this,
                        Activity_Wuliu_Add.class);
                intent.putExtra("type", "series");
                intent.putExtra("typeid", ftype);
                // Passing the current id and name makes Activity_Wuliu_Add work as an editor;
                // onActivityResult then writes a returned "name" back into the same row.
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("value", list.get(currentPos).getName());
                startActivityForResult(intent, 0);
            } else if (v == deleteSort && deleteSort.getText().toString().contains("删除")) {
                Dialog_Center center = new Dialog_Center(
                        Activity_Product_Series_List.this, "确定删除吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // Runs after either branch, so the menu closes even when the confirm dialog has just
            // been opened over it.
            dismiss();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Any reply, whatever its code, closes the loading dialog and stops the refresh
            // spinner.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure the no-data label is only shown if nothing was loaded
                    // before; rows already on screen are kept.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;

            }
        }
    }

    private void deleteHttp() {
        // Replaces the dialog field with the dark deleting dialog, which handlerMessage then
        // closes when the delete reply arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isdeleteing));

        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Series&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this, object.getString("msg"));
                return;
            }

            // Removes the row by the stored index, not by id, so currentPos must not have changed
            // since the long press.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // Deleting the last series ends the screen with "child" = "0" under result code 1, in
            // place of a chosen id and name.
            if (list.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("child", "0");
                setResult(1, intent);
                finish();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
            // An unparseable delete reply leaves the local list unsure, so it is reloaded from the
            // server.
            getSortListHttp();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with data is handled. A returned "name" is treated as an edit of the
        // row at currentPos; anything else, such as a new series, causes a full reload.
        if (data != null && resultCode == 0) {
            if (data.getStringExtra("name") != null) {
                list.get(currentPos).setName(data.getStringExtra("name"));
                adapter.notifyDataSetChanged();
            } else {
                getSortListHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message on the handler, so a queued
            // reply cannot reach handlerMessage after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Asks the HTTP helper to finish its outstanding work once the screen is gone.
            xhu.httpFinish();
        }
    }
}
