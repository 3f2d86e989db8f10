/*
 * Loads the Entity_Work records tied to one product id from a remote API and lists them in a
 * ListView. Setup runs through the base activity hooks in order: the layout is inflated, views are
 * bound and titled, listeners and the pull-to-refresh spinner are installed, then initDate builds
 * the handler holder and HTTP helper and sends the request. Replies arrive in handlerMessage,
 * keyed by what code 404 or 200. A 200 body is parsed into entities and a fresh adapter is
 * attached. onDestroy drops pending messages and clears ispay so that late callbacks are ignored.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.app.Dialog;
import android.content.Intent;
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
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购单
 */
public class Activity_CaiGouDan extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    // 页面组件
    private ImageView back, img_add;
    private TextView titleName, save, addText, nodata;
    private ListView listView;
    private Adapter_Purchase_Purchase adapter;

    private LinearLayout addLayout, searchLayout;
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty, but each successful reply replaces it with the list Gson builds, rather than
     * adding to it.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private EditText searchEdit;

    // 网络
    private RequestParams params;

    //访问结束程序挂起时，网络回调不执行
    private XutilsHttpUtil xhu = null;
    /**
     * Stays null until initDate runs, which is why onDestroy checks it and xhu for null before
     * using them.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    // 网络访问结束 页面提示结束（等待网络回调结束 再去关闭dialog）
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
        save = (TextView) findViewById(R.id.save);


        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        addText = (TextView) findViewById(R.id.addText);

        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setImageResource(R.drawable.img_search);
        searchEdit = (EditText) findViewById(R.id.searchEdit);

        // The add row is hidden, so its label text and its click listener have no visible effect.
        addLayout.setVisibility(View.GONE);

        titleName.setText("采购单");
        addText.setText("添加物流");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        img_add.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置下拉圆圈的大小，两个值 LARGE， DEFAULT
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The true flag lets the spinner scale as it is pulled, and it stops 100 pixels down from
        // the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted rather than called directly so that the spinner shows once the layout has been
        // laid out, covering the first load that initDate starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 显示刷新
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 刷新监听。
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull only hides the spinner again and sends no new request, so the list is
                // loaded once per activity instance.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getCaiGouDanHttp();

    }

    private void getCaiGouDanHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The activity must be started with extras that hold an "id" string; if getExtras()
        // returns null, this line throws a NullPointerException.
        params.addQueryStringParameter("productid", getIntent().getExtras().getString("id"));
        // The action query and the endpoint are passed separately, and the helper joins them with
        // the params.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //网络返回结果
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String state = jsonObj.getString("state");
            // Only the exact string "false" counts as an error, and any other state value goes to
            // the data branch; a missing key throws JSONException, which is caught below.
            if (state.equals("false")) {
                String msg = jsonObj.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                String data = jsonObj.getString("data");
                Type listType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson turns the "data" JSON array into Entity_Work objects, using the TypeToken
                // to keep the List element type.
                list = gson.fromJson(data, listType);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                for (int i = 0; i < list.size(); i++) {
                    // Items still flagged "0" are set to "1" in memory only, before the adapter
                    // sees them, so every row is shown as read.
                    if (list.get(i).getIfhasread().equals("0")) {
                        list.get(i).setIfhasread("1");
                    }
                }
                // A new adapter is made on each reply instead of updating the old one; the third
                // argument is an empty string.
                adapter = new Adapter_Purchase_Purchase(this, list, "");
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // Parse failures are printed to stdout and shown as a toast, and the list keeps
            // whatever it held before.
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Of all the views given this listener, only the back image does anything.
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so no reply is handled
            // after the views are gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared after the handler is emptied, so any message still delivered is skipped by the
        // check in handlerMessage.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Skips all UI work once onDestroy has run.
        if (ispay) {
            // The dialog and the spinner are closed before dispatch, whatever code arrives.
            DialogFactory.dialogDismiss(Activity_CaiGouDan.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // For a 200 reply, msg.obj carries the response body, which httpBackInfo
                    // parses as JSON.
                    httpBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
