package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户退货入账: posts the returned order "orderid" to customer "clientid"/"clientname" (salesman
 * "name") with a return reason and a note; with "type" chongxinruzhang it posts a re-shipped order
 * again with its freight. On success it closes with result 1 and hands "pos" back.
 */
public class Activity_ClientRuZhang extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private static final String[] REASONS = {"滞销", "质量问题", "其他"};
    private static final String[] REASON_IDS = {"0", "2", "1"};
    private ImageView back;
    private TextView titleName, save, clientname, name, text5, tuihuoreson, edit2, edit9;
    private EditText edit8;
    private ListView listView;
    private Dialog_List dialog_List;
    private String orderid, clientid, pos, type, tuihuoreason = "";
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_clientruzhang, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        clientname = (TextView) findViewById(R.id.client_name);
        name = (TextView) findViewById(R.id.name);
        text5 = (TextView) findViewById(R.id.text5);
        tuihuoreson = (TextView) findViewById(R.id.tuihuoreson);
        edit2 = (TextView) findViewById(R.id.edit2);
        edit9 = (TextView) findViewById(R.id.edit9);
        edit8 = (EditText) findViewById(R.id.edit8);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.layout1).setVisibility(View.GONE);
        findViewById(R.id.layout4).setVisibility(View.VISIBLE);
        findViewById(R.id.layout5).setVisibility(View.VISIBLE);
        save.setText("入账");
        save.setVisibility(View.VISIBLE);
        text5.setText("退货单据详情");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        tuihuoreson.setOnClickListener(this);
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String s) {
                tuihuoreason = id;
                tuihuoreson.setText(s);
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        orderid = getIntent().getStringExtra("orderid");
        clientid = getIntent().getStringExtra("clientid");
        pos = getIntent().getStringExtra("pos");
        type = Utils.dropNull(getIntent().getStringExtra("type"));
        clientname.setText("客户:" + Utils.dropNull(getIntent().getStringExtra("clientname")));
        name.setText("业务员:" + Utils.dropNull(getIntent().getStringExtra("name")));
        titleName.setText(type.equals("chongxinruzhang") ? "重新入账" : "客户退货入账");
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderThrz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The order's products (data.detail) and freight (data.carryfee, data.fahuomoney).
     */
    private void orderBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) {
                return;
            }
            edit2.setText(data.optString("carryfee"));
            edit9.setText(data.optString("fahuomoney"));
            List<Entity_Work.Entity_Product> products = new Gson().fromJson(data.optString("detail", "[]"),
                    new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType());
            ArrayList<String> lines = new ArrayList<>();
            for (Entity_Work.Entity_Product p : products) {
                lines.add(Utils.dropNull(p.getName()) + "  " + Utils.dropNull(p.getCount()) + Utils.dropNull(p.getUnit()));
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == tuihuoreson) {
            ArrayList<Entity_Sign> listSelect = new ArrayList<>();
            for (int i = 0; i < REASONS.length; i++) {
                Entity_Sign entity = new Entity_Sign();
                entity.setId(REASON_IDS[i]);
                entity.setName(REASONS[i]);
                listSelect.add(entity);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            if (!type.equals("chongxinruzhang") && Utils.isEmpty(tuihuoreason)) {
                DialogFactory.showDialog(this, "请选择退货原因");
                return;
            }
            Dialog_Center center = new Dialog_Center(this, "确定要入账吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    save.setEnabled(false);
                    saveRuZhang();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    private void saveRuZhang() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        if (type.equals("chongxinruzhang")) {
            params.addQueryStringParameter("fmoney", edit9.getText().toString());
            params.addQueryStringParameter("tmoney", edit2.getText().toString());
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCxfhrz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("currentusername", UserData.UserName(this));
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("tuihuoreason", tuihuoreason);
            params.addQueryStringParameter("bak", edit8.getText().toString());
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void saveBackInfo(String result) {
        save.setEnabled(true);
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(1, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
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
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            case 200:
                orderBackInfo(msg.obj.toString());
                break;
            case 202:
                saveBackInfo(msg.obj.toString());
                break;
            case 404:
                save.setEnabled(true);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }
}
