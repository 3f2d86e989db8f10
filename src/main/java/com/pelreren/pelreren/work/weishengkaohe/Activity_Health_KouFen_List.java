/*
 * Lists the deduction records for one standard, choosing the query from the "src" extra: all
 * records, today's records, or the records for a given date. Each load parses the reply's data
 * array into a new list and adapter and shows the no-data label when the list is empty.
 * Pull-to-refresh starts reloads, and every handler message stops the spinner. When visible,
 * img_se opens the deduction entry screen with the same zid and standard, and a return with result
 * code 0 and an intent triggers a fresh load.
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
 * 考核管理-打分-扣分记录
 *
 */
public class Activity_Health_KouFen_List extends BaseActivity implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView imgAdd, img_se, back;
    private TextView save, titleName, nodata;
    private LinearLayout addLayout;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Health> list = new ArrayList<>();
    private Adapter_KouFen_Record adapter;
    private ListView listView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving afterwards are ignored.
     */
    private boolean ispay = true;

    /**
     * src picks the query in getSortListHttp and srcno only affects img_se visibility. zid is
     * passed on to the add screen and is also sent as bzid by the date query.
     */
    private String src, srcno, zid;
    /**
     * Set only for "bz_someday"; it holds a date written with 年, 月 and 日 separators.
     */
    private String dateStr;
    private Entity_Health entityData;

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
        // The shared layout's add row and add icon are hidden; new entries go through img_se
        // instead.
        addLayout.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        titleName.setText("扣分记录");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        img_se.setOnClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting shows the spinner once the layout is attached. Setting the refreshing state from
        // code does not call onRefresh, so the first load comes from initDate.
        swipeRefreshLayout.post(new Runnable() {//第一次进入自动刷新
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
        //防止listview与下拉刷新滑动冲突
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Extras must be read first because getSortListHttp uses src, entityData, zid and dateStr,
        // and getIntentData also creates the handler holder.
        getIntentData();
        getSortListHttp();
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_se) {
            // Request code 0 together with the add screen's result code 0 lets onActivityResult
            // refresh the list after a save.
            Intent intent = new Intent(this, Activity_Health_KouFen_Add.class);
            intent.putExtra("zid", zid);
            intent.putExtra("data", entityData);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * src is required. "bz_today" shows img_se and "bz_someday" stores the date. srcno is checked
     * afterwards and decides the final visibility: img_se is hidden when srcno ends with "notice"
     * (for example "x_notice") and shown otherwise, including when srcno is empty.
     */
    private void getIntentData() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        src = getIntent().getStringExtra("src");
        srcno = getIntent().getStringExtra("srcno");
        zid = getIntent().getStringExtra("zid");
        entityData = (Entity_Health) getIntent().getExtras().getSerializable("data");
        if (src.equals("bz_today")) {
            img_se.setVisibility(View.VISIBLE);
        } else if (src.equals("bz_someday")) {
            dateStr = getIntent().getStringExtra("date");
        }

        if (Utils.isEmpty(srcno)) {
            img_se.setVisibility(View.VISIBLE);
        } else {
            if (srcno.endsWith("notice")) {
                img_se.setVisibility(View.GONE);
            } else {
                img_se.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only three src values send a request: "bz_all" and "bz_today" query by the standard's bzid,
     * and "bz_someday" queries by zid and date.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if (src.equals("bz_all")) {
            params.addQueryStringParameter("bzid", entityData.getBzid());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByBzid&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("bz_today")) {
            params.addQueryStringParameter("bzid", entityData.getBzid());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_NowScoresByBzid&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("bz_someday")) {
            params.addQueryStringParameter("bzid", zid);
            // A date written as year年month月day日 is sent as year-month-day, because 年 and 月 become
            // dashes and 日 is dropped.
            params.addQueryStringParameter("time", dateStr.replace("年", "-").replace("月", "-").replace("日", ""));
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ScoresByBzidDatetime&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * When state is not "false", the data array is parsed by Gson into a new list and a new
     * adapter is set, and an empty array shows the no-data label. When state is "false", only the
     * msg is shown and the old rows stay.
     */
    private void operateData(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            String state = obj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Health>>() {
                }.getType();
                list = new Gson().fromJson(obj.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_KouFen_Record(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 0:
                    swipeRefreshLayout.post(new Runnable() {//返回后自动刷新
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp();
                    break;
            }
        }
    }

    /**
     * Pending messages are dropped and ispay is cleared before the HTTP helper is finished, so
     * late replies are ignored.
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

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false); //网络返回后结束下拉刷新状态
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
