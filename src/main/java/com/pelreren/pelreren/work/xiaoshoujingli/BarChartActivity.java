/*
 * Fetches a salesperson's per-period order totals and draws them as a bar chart. initDate creates
 * the handler and the XutilsHttpUtil, then receiveVaule reads the "id" and "name" extras and calls
 * getDataList. The HTTP reply comes back through handlerMessage as what 200 (body) or 404, and
 * httpBackInfo turns the body into chart axes or an empty-data dialog. onDestroy clears ispay, so
 * that replies arriving later are ignored.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.MPChartHelper;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BarChartActivity extends BaseActivity implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private BarChart barChart1;
    private List<String> xAxisValues;
    private List<Float> yAxisValues;
    private String id = "";
    private String name = "";
    private TextView titleName;
    private ArrayList<Entity_ChengBen> listTemp = new ArrayList<Entity_ChengBen>();
    private XutilsHttpUtil xhu;
    private RequestParams params;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage acts only while it is true.
     */
    private boolean ispay = true;

    @SuppressLint("InflateParams")
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bar_chart, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        barChart1 = (BarChart) findViewById(R.id.barChart1);
        titleName = (TextView) findViewById(R.id.titleName);
    }

    private void receiveVaule() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras no request is sent and the title keeps its layout text.
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            titleName.setText(name + "销量走势");
            getDataList();
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        receiveVaule();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }
    }

    private void getDataList() {
        // The dialog shown here is dismissed in handlerMessage whichever message code arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();
        // The query carries the company id, the salesperson id from the extras and a fixed type
        // "0".
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("type", "0");
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=GetOrderAllmoney_Ywy&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String flag = json.getString("state");
            // A "state" of "false" shows the server's "msg" as a toast and leaves the chart unset.
            if (flag.equals("false")) {
                String error = json.getString("msg");
                DialogFactory.showToast(this, error);
                return;
            }
            Type type = new TypeToken<List<Entity_ChengBen>>() {
            }.getType();
            Gson gson = new Gson();
            listTemp = gson.fromJson(json.getString("data"), type);
            // An empty list shows a dialog whose confirm button closes the screen.
            if (listTemp.size() == 0) {
                Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(this, "无销售数据");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

                    @Override
                    public void ok() {
                        finish();
                    }
                });
            } else {
                xAxisValues = new ArrayList<String>();
                yAxisValues = new ArrayList<Float>();
                // x labels and y values are filled at the same index, so bar i shows entry i's
                // date and its allmoney parsed as a float.
                for (int i = 0; i < listTemp.size(); i++) {
                    xAxisValues.add(listTemp.get(i).getDate());
                    yAxisValues.add(Float.parseFloat(listTemp.get(i).getAllmoney()));
                }
                MPChartHelper.setBarChart(barChart1, xAxisValues, yAxisValues, "",
                        10f, null);
            }


        } catch (JSONException e) {
            // Only JSON errors are caught; they are printed and the chart stays empty.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Pending messages are removed and ispay is cleared before the request is finished, so
            // that a reply already queued cannot touch a destroyed screen.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            String result;
            DialogFactory.dialogDismiss(this, dialog);
            switch (message.what) {
                case 200:
                    result = message.obj.toString();
                    httpBackInfo(result);
                    break;
                // 404 means a network failure and shows the internet_less string.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
