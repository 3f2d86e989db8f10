/*
 * Shows the company's outside sign-in locations near a coordinate passed in by the caller, and
 * hands the one the user picks back to the calling screen. initDate reads lat and lng from the
 * launching intent, sets up the handler and the HTTP helper, and calls getOutsideAddr. The reply
 * comes back through handlerMessage, which passes a 200 body to operateData to rebuild addr_list
 * and the adapter. Tapping a row returns that location's id with result code 1, unless its state
 * is "0". Adding a location goes through initGPS to Activity_Sign_OutSide, and any result from
 * that screen closes this one too.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Outside_Addr_Manager;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_OutsideAddr_Manager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Sign_Outside_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back; // 返回
    private ImageView moreImg; // 更多
    private ImageView imgAdd; // 添加
    private TextView titleName; // 标题名称
    private TextView nodata; // 无数据
    private PullRefreshAndLoadMoreListView listView; // 列表

    // 添加外勤地点
    private LinearLayout addLayout;

    private SwipeRefreshLayout swipeRefreshLayout; // 刷新

    private XutilsHttpUtil xhu = null; // xutils
    private RequestParams params; // 参数

    /**
     * Replaced as a whole in operateData, so onItemClick always indexes the same list the adapter
     * is showing.
     */
    private List<Entity_Outside> addr_list = new ArrayList<>(); // 地址列表数据
    private Adapter_Outside_Addr_Manager adapter; // 适配器

    private int currentpos; // 当前位置

    private List<Entity_Outside> addr_list_temp = new ArrayList<>();

    // 弹出框
    private Dialog_List dialog_list;

    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>(); // 添加查看文本
    /**
     * The dialog listener in setListener matches the tapped item by these exact texts, so changing
     * a label here needs the same change there.
     */
    private String[] moreArray = new String[]{"添加外勤地点", "查看外勤地点"}; // 添加查看类型

    private String lat; // 纬度
    private String lng; // 经度

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The root view is kept in the base class field, and some lookups below go through
        // view.findViewById on it.
        view = inflater.inflate(R.layout.acitivity_sign_outside_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        moreImg = (ImageView) findViewById(R.id.img_more);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);

        titleName.setText("选择外勤签到地址");
        moreImg.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        // The inline add row starts hidden, so adding a location normally goes through the imgAdd
        // menu, but its click listener is still wired.
        addLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh and load-more are switched off, and refreshing is left to
        // the SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        // The divider is 0.5 dp, converted to pixels for this device.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("0.5")));
        swipeRefreshInit();

        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String title, String item) {
                // Both branches compare the label text taken from moreArray.
                if (item.equals("添加外勤地点")) {
                    initGPS();
                } else if (item.equals("查看外勤地点")) {
                    Intent intent = new Intent(Activity_Sign_Outside_List.this, Activity_OutsideAddr_Manager.class);
                    intent.putExtra("src", "2");
                    startActivity(intent);
                }
            }
        });

    }

    // 刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // A size of 1 is SwipeRefreshLayout.DEFAULT, and the spinner travels to 100 px with
        // scaling.
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the query with the same lat and lng, and handlerMessage stops
                // the spinner when the reply arrives.
                getOutsideAddr();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    private void getIntentData() {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
    }

    @Override
    protected void initDate() {
        // lat and lng must be read before getOutsideAddr builds its query, and handlerHolder must
        // exist before xhu, which is given it for replies.
        getIntentData();
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // The loading dialog stays up until handlerMessage dismisses it on the first reply of
        // either kind.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);

        getOutsideAddr();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == addLayout) {
            initGPS();
        } else if (v == imgAdd) {
            // The list is rebuilt on every tap, so opening the menu again does not duplicate its
            // two entries.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS未开启时提示用户去设置中打开
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Dialog_Center dialog_center = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS!");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // OK only opens the system location settings, so the user must come back and
                    // choose to add again once GPS is on.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            Intent intent = new Intent();
            intent.setClass(Activity_Sign_Outside_List.this, Activity_Sign_OutSide.class);
            // Request code 0 is handled in onActivityResult, which finishes this screen whatever
            // result comes back.
            startActivityForResult(intent, 0);
        }
    }

    private void getOutsideAddr() {
        // New params on every call, so a refresh does not pile up repeated query parameters.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fromlat", lat);
        params.addQueryStringParameter("fromlng", lng);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOutSide&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void operateData(String reqString) {
        try {
            JSONObject jsonobj = new JSONObject(reqString);
            // Only the string "false" counts as failure, and a missing key throws JSONException,
            // which is caught below.
            String state = jsonobj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Entity_Outside>>() {
            }.getType();
            // Gson needs the TypeToken to keep the element type, so that "data" becomes a
            // List<Entity_Outside>.
            addr_list = gson.fromJson(jsonobj.getString("data"), type);
            adapter = new Adapter_Outside_Addr_Manager(this, addr_list);
            listView.setAdapter(adapter);
            // An empty result shows the no-data text and offers to create a location, which opens
            // the add screen with request 0 but skips the GPS check that initGPS makes.
            if (addr_list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);

                Dialog_Center dialog_center = new Dialog_Center(this, "暂无外勤签到地点，是否设置？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Sign_Outside_List.this, Activity_Sign_OutSide.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the list and adapter keep their earlier contents.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are one ahead of addr_list, so the row at position 1 maps to addr_list
        // index 0.
        int pos = position - 1;
        // A location in state "0" cannot be chosen, and the dialog text says it is still under
        // review.
        if (addr_list.get(pos).getState().equals("0")) {
            DialogFactory.showDialog(this, "您选择的签到地点正在审核，请稍后再试");
        } else {
            Intent intent = new Intent();
            intent.putExtra("outsidesignid", addr_list.get(pos).getId());
            // The caller gets result code 1 with the chosen id in the "outsidesignid" extra.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only request 0 is started from here, so returning from the add screen, even by
                // cancelling, closes this list as well.
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Sign_Outside_List.this, dialog);
            // Both the loading dialog and the refresh spinner stop on any reply, whether it
            // succeeded or failed.
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    operateData((String) message.obj);
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    // On a network failure the no-data text is shown only when nothing was loaded
                    // before, so an earlier list stays on screen.
                    if (addr_list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
