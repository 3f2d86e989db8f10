/*
 * Lists the top-level categories of one product type, given by the "type" extra, and lets the user
 * pick one, add one, rename one or delete one. initDate reads the extras and starts the load. The
 * HTTP helper reports back through handlerHolder to handlerMessage, which sends load replies (200)
 * to httpBackInfo and delete replies (202) to deleteBackInfo. A tap or the save button returns the
 * chosen id and name with result code 1. A long press records currentPos and opens DialogWindow
 * for rename or delete. Those actions, and onActivityResult, all act on the list entry at
 * currentPos.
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
 * 类别列表
 */
public class Activity_Product_Category_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd;
    private ListView listView;
    private TextView nodata, save;

    /**
     * Index of the last tapped or long-pressed row; the rename, delete and edit-result handlers
     * all act on the entry at this index.
     */
    private int currentPos;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private Adapter_Wuliu adapter;
    /**
     * Replaced wholesale on every successful load, so the adapter is rebuilt each time rather than
     * notified.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Turned off in onDestroy so that late HTTP replies are ignored.
     */
    private boolean ispay = true;
    /**
     * Product type id and display name from the intent; ftype filters the load and is passed as
     * "typeid" when adding or editing.
     */
    private String ftype;
    private String ftypename;
    private TextView titleName, addText;
    private LinearLayout addLayout;

    private int oldPos;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> list_select = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_list;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        imgAdd = (ImageView) findViewById(R.id.img_se);
        save = (TextView) findViewById(R.id.save);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);
        titleName = (TextView) findViewById(R.id.titleName);

        // The add row starts hidden; adding goes through the top-right icon's menu or the
        // empty-list prompt.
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

        // The menu holds a single "add" entry, so any selection opens the add screen with an empty
        // id and value.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String select, String selectID) {
                Intent intent = new Intent(Activity_Product_Category_List.this, Activity_Wuliu_Add.class);
                intent.putExtra("type", "category");
                intent.putExtra("typeid", ftype);
                intent.putExtra("id", "");
                intent.putExtra("value", "");
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Pull-to-refresh re-runs the full load. The scroll listener is given the refresh layout so it
     * can coordinate the pull gesture with list scrolling.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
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
        // The holder is created first because the helper built below posts to it, and receiveValue
        // must set ftype before the first request uses it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        // This loading dialog is dismissed by handlerMessage when the first reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getSortListHttp();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ftype = bundle.getString("type");
            ftypename = bundle.getString("typename");
            titleName.setText(ftypename + "类别");
            addText.setText("添加" + ftypename + "类别");

        }

    }

    //获取分类列表
    private void getSortListHttp() {
        // Requests only entries with parentid "0" for the current ftype; the reply comes back as
        // message code 200.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("ftype", ftype);

        xhu.xutilsHttp("account=MOBILE_CLIENT_ACCOUNT&act=Find_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Parses the data array into Entity_Client objects. When it is empty, the user is offered a
     * shortcut to the add screen and the no-data text is shown. A state of "false" only shows the
     * message and keeps the previous list and adapter.
     */
    private void httpBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            Gson gson = new Gson();

            // If parsing throws a JSONException, the catch below only prints it, leaving the
            // previous list on screen.
            list = gson.fromJson(jsonObject.getString("data"), type);
            if (list.size() == 0) {
                Dialog_Center dialog_center = new Dialog_Center(this, "暂无数据，是否添加？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent(Activity_Product_Category_List.this, Activity_Wuliu_Add.class);
                        intent.putExtra("type", "category");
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

            // The "leibie" mode string tells the shared adapter how to render these rows.
            adapter = new Adapter_Wuliu(this, list, "leibie");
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
            Intent intent = new Intent(this, Activity_Wuliu_Add.class);
            intent.putExtra("type", "category");
            intent.putExtra("typeid", ftype);
            intent.putExtra("id", "");
            intent.putExtra("value", "");
            startActivityForResult(intent, 0);
        } else if (v == imgAdd) {
            list_select.clear();
            entity_sign = new Entity_Sign();
            entity_sign.setName("添加" + ftypename + "类别");
            list_select.add(entity_sign);

            dialog_list.dialogInit(list_select);
        } else if (v == save) {
            // Returns the first checked entry; if none is checked, it still finishes with result 1
            // but with empty id and name.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain tap selects immediately, with the same result shape as the save button.
        currentPos = position;
        Intent intent = new Intent();
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        dialogInit();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }


    /**
     * show() runs before the attributes are read so the window exists; the width is set to 70% of
     * the screen, e.g. 1080 px wide gives 756 px.
     */
    public void dialogInit() {
        DialogWindow dialog = new DialogWindow(this);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int weight = metric.widthPixels; // 屏幕宽度（像素）
        params.width = (int) (weight * 0.7);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 长按条目时弹出的操作窗口（修改、删除分类）
     */
    class DialogWindow extends AlertDialog implements
            View.OnClickListener {
        private TextView selectSort;
        private TextView addSort;
        private TextView changeSort;
        private TextView deleteSort;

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

            // The shared dialog layout has four options; only rename and delete are kept here,
            // with their labels overwritten.
            selectSort.setVisibility(View.GONE);
            addSort.setVisibility(View.GONE);
            changeSort.setText("修改分类");
            deleteSort.setText("删除分类");

        }

        @Override
        public void onClick(View v) {

            // The rename flow reuses the add screen with the current id and name; onActivityResult
            // then updates the entry at currentPos.
            if (v == changeSort) { //修改分类
                Intent intent = new Intent(Activity_Product_Category_List.this, Activity_Wuliu_Add.class);
                intent.putExtra("type", "category");
                intent.putExtra("typeid", ftype);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("value", list.get(currentPos).getName());
                startActivityForResult(intent, 0);
            } else if (v == deleteSort) {
                if (deleteSort.getText().toString().contains("删除")) {
                    Dialog_Center dialog_center = new Dialog_Center(Activity_Product_Category_List.this, "确定删除吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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
            // The menu closes after any click, including the one that opens the delete
            // confirmation.
            dismiss();
        }
    }

    /**
     * The helper's second request method is used so that the reply arrives as code 202 and is
     * routed to deleteBackInfo rather than httpBackInfo.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=MOBILE_CLIENT_ACCOUNT&act=Delete_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the entry at currentPos is removed locally with no reload. A failure shows the
     * server message in a dialog rather than a toast.
     */
    private void deleteBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");

            if (state.equals("false")) {
                DialogFactory.showDialog(this, jsonObject.getString("msg"));
                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // Deleting the last entry closes the screen with result 1 and "child" = "0" instead of
            // an id and name.
            if (list.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("child", "0");
                setResult(1, intent);
                finish();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with data is handled. A returned "name" renames the entry at
        // currentPos in place; without one, the whole list is reloaded.
        if (data != null && resultCode == 0) {
            String value = data.getStringExtra("name");
            if (value != null) {
                list.get(currentPos).setName(value);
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
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply clears both the loading dialog and the refresh spinner, whichever
            // request produced it.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure, entries that are already loaded stay visible; the
                    // no-data text appears only when nothing has loaded.
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
