/*
 * Shows the current user's deduction records as a pull-to-refresh list loaded from the server. The
 * base activity's hooks inflate the layout, bind and hide views, install listeners, then load
 * data. initDate creates the handler holder before the first request because every request hands
 * that holder to the HTTP helper. Replies arrive as messages to handlerMessage, which stops the
 * spinner and passes a code-200 body to operateData to build a new adapter. A pull gesture or a
 * qualifying activity result repeats the same request, and onDestroy drops pending messages and
 * stops the helper.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.pelreren.pelreren.adapter.Adapter_KouFen_Record;
import com.pelreren.pelreren.entity.Entity_Health;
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
 * 当前用户的扣分记录
 */
public class Activity_Health_KouFen_TheOne extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private String src;
    private ImageView back, imgAdd, img_se;
    private TextView save, titleName, nodata;
    private LinearLayout addLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Replaced by each successful parse rather than cleared and refilled, so the adapter built
     * with it always holds the latest instance.
     */
    private ArrayList<Entity_Health> list = new ArrayList<>();
    private Adapter_KouFen_Record adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String zid, dateStr, srcno;
    private Entity_Health entityData;

    /**
     * Cleared in onDestroy so a message that still arrives after teardown touches no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        imgAdd = (ImageView) findViewById(R.id.img_add);
        img_se = (ImageView) findViewById(R.id.img_se);
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);

        addLayout.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        img_se.setVisibility(View.GONE);
        titleName.setText("扣分记录");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        img_se.setOnClickListener(this);

        swipeRefreshInit();
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void getIntentData() {
        src = getIntent().getStringExtra("src");
    }

    @Override
    protected void initDate() {
        getIntentData();
        // Must exist before getSortListHttp runs, since the helper built there is given this
        // holder to deliver its result.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_se) {
            Intent in = new Intent(this, Activity_Health_KouFen_Add.class);
            in.putExtra("zid", zid);
            in.putExtra("data", entityData);
            startActivityForResult(in, 0);
        }
    }

    // 获取扣分记录
    private void getSortListHttp() {
        // A fresh helper and parameter set are built on each call; only the newest helper is kept
        // in xhu, and that is the one onDestroy stops.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Nothing is returned here; the reply arrives later as a Message on handlerHolder and is
        // handled in handlerMessage.
        xhu.xutilsHttp("account=YOUR_API_ACCOUNT&act=Get_weisheng_LastScores&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void operateData(String jsonStr) {
        try {
            JSONObject obj = new JSONObject(jsonStr);
            String state = obj.getString("state");
            // The server flag is compared as a string; on "false" its message is shown and the
            // current list and adapter stay as they were.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Health_KouFen_TheOne.this, obj.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Health>>() {}.getType();
            // An empty array gives size 0 and shows the no-data text; a missing data key throws
            // JSONException, which is only printed below, so the old list stays on screen.
            list = new Gson().fromJson(obj.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_KouFen_Record(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a result intent came back with result code 0, showing the spinner the
        // same posted way as on first entry.
        if (data != null && resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message on the holder, not just one
            // kind.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Health_KouFen_TheOne.this, dialog);
            // Runs for every message code, so the spinner and dialog are cleared even for codes
            // other than 200 and 404, which are otherwise ignored.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200: {
                    operateData(msg.obj.toString());
                    break;
                }
                case 404: {
                    DialogFactory.showToast(Activity_Health_KouFen_TheOne.this, getResources().getString(R.string.internet_less));
                    break;
                }
            }
        }
    }
}
