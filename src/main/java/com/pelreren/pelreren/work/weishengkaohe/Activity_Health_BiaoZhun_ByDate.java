/*
 * Shows the hygiene scores recorded for one enterprise on one date and lets the user open a row's
 * deduction list. initDate reads the "id" and "date" extras, creates the handler holder and only
 * then sends the query, so the holder exists before XutilsHttpUtil is built with it. The reply
 * comes back through handlerMessage, which closes the loading dialog and hands a code-200 body to
 * operateData to fill the list. onItemClick then forwards the tapped entity and the same date to
 * Activity_Health_KouFen_List.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.pelreren.pelreren.adapter.Adapter_Health;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：卫生考核
 */
public class Activity_Health_BiaoZhun_ByDate extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back,imgAdd;
    private TextView titleName,nodata,save;
    private LinearLayout lateLayout;
    private ListView listView;
    private Adapter_Health adapter;
    private ArrayList<Entity_Health> list = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String ftype,idStr,nameStr,dateStr;
    // handler
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that a message delivered after the screen is gone is ignored by
     * handlerMessage instead of touching its views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) { view = inflater.inflate(R.layout.activity_sale_slip, null);}

    @Override
    protected void findViewById() {
        // The back and add icons are looked up on the activity while the rest come from the
        // inflated view; the layout's lateLayout row is hidden on this screen.
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
        lateLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void getIntentData(){
        idStr = getIntent().getStringExtra("id");
        dateStr = getIntent().getStringExtra("date");
        // The title uses the raw date text, so it keeps the 年/月/日 form the caller passed in.
        titleName.setText(dateStr+"标准");
    }

    @Override
    protected void initDate() {
        getIntentData();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSaleSlip();
    }

    @Override
    public void onClick(View v) {
        if(v== back){
            finish();
        }else if(v == imgAdd){

        }
    }

    private void getSaleSlip(){
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("qyid", idStr);
        // The server gets the date with 年 and 月 turned into dashes and 日 dropped, so text of the
        // form Y年M月D日 is sent as Y-M-D; dateStr must already be set by getIntentData.
        params.addQueryStringParameter("time", dateStr.replace("年","-").replace("月","-").replace("日",""));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByQyidDatetime&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //数据处理
    private void operateData(String str) {
        try {
            JSONObject jsonInfo = new JSONObject(str);
            // A "state" of "false" only shows the server's "msg"; the list and adapter stay as
            // they were.
            if(jsonInfo.getString("state").equals("false")){
                DialogFactory.showToast(this, jsonInfo.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_Health>>() {}.getType();
                Gson gson = new Gson();
                // The "data" array is parsed into Entity_Health rows that replace the field, so
                // later taps in onItemClick index into this new list.
                list = gson.fromJson(jsonInfo.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A fresh adapter is built on every reply; the third argument here is "3", where
                // the scene screen passes "2".
                adapter = new Adapter_Health(this, list, "3");
                listView.setAdapter(adapter);
            }
        } catch (JSONException err) {
            // A malformed reply is only printed, and the screen keeps its previous contents.
            System.out.println(err.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and the request is finished, so nothing reaches the
        // views after destruction.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent myIntent = new Intent(this, Activity_Health_KouFen_List.class);
        myIntent.putExtra("src","bz_someday");
        myIntent.putExtra("srcno","");
        // The tapped row supplies its bzid as "zid" and the whole entity as "data"; the date is
        // passed on unchanged in its display form.
        myIntent.putExtra("zid",list.get(position).getBzid());
        myIntent.putExtra("date",dateStr);
        myIntent.putExtra("data",list.get(position));
        startActivity(myIntent);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog opened in getSaleSlip is closed for every code; codes other than
            // 404 and 200 are otherwise ignored.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    operateData(msg.obj.toString());
                    break;
            }
        }
    }
}
