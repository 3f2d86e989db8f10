package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看物流: an order's carrier, waybill number and tracking steps. Opened from the order lists with
 * expressnum, orderid, pos and optional expressname, yewuyuan, dingdannum, state1; src "yitihuo" means
 * the goods are already picked up, otherwise a shipped order offers "客户已提货", which returns
 * result 3 with "pos" so the list drops the row.
 */
public class Activity_ChaKanWuLiu extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private TextView info;
    private TextView save;
    private TextView nodata;
    private ListView listView;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private final List<String[]> list = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private String expressnum = "";
    private String orderid = "";
    private String pos = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_batch_receivables, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        info = (TextView) findViewById(R.id.text1);
        save = (TextView) findViewById(R.id.save);
        nodata = (TextView) findViewById(R.id.noData);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        titleName.setText("物流追踪");
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        Intent intent = getIntent();
        expressnum = text(intent.getStringExtra("expressnum"));
        orderid = text(intent.getStringExtra("orderid"));
        pos = text(intent.getStringExtra("pos"));
        StringBuilder sb = new StringBuilder();
        sb.append("物流公司:").append(text(intent.getStringExtra("expressname")));
        sb.append("\n物流单号:").append(expressnum);
        if (!Utils.isEmpty(intent.getStringExtra("dingdannum")))
            sb.append("\n订单号:").append(intent.getStringExtra("dingdannum"));
        if (!Utils.isEmpty(intent.getStringExtra("yewuyuan")))
            sb.append("\n业务员:").append(intent.getStringExtra("yewuyuan"));
        if (!Utils.isEmpty(intent.getStringExtra("state1")))
            sb.append("\n状态:").append(intent.getStringExtra("state1"));
        if (!Utils.isEmpty(intent.getStringExtra("expressStr")))
            sb.append("\n物流状态:").append(intent.getStringExtra("expressStr"));
        info.setText(sb.toString());
        boolean canTake = !"yitihuo".equals(intent.getStringExtra("src")) && "已发货".equals(intent.getStringExtra("state1"));
        save.setText("客户已提货");
        save.setVisibility(canTake ? View.VISIBLE : View.GONE);
        listView.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("expressnum", expressnum);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsInfoByExpressnum&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("id", orderid);
            params.addQueryStringParameter("userid", UserData.UserId(this));
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(this, dialog);
        try {
            if (msg.what == 404) {
                DialogFactory.showToast(this, getString(R.string.internet_less));
                nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            JSONObject json = new JSONObject(msg.obj.toString());
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return;
            }
            if (msg.what == 200) {
                Object data = json.opt("data");
                JSONArray arr = data instanceof JSONArray ? (JSONArray) data
                        : data instanceof JSONObject ? ((JSONObject) data).optJSONArray("detail") : null;
                list.clear();
                for (int i = 0; arr != null && i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    list.add(new String[]{o.optString("context"), o.optString("time")});
                }
                adapter.notifyDataSetChanged();
                nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (msg.what == 202) {
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        if (xhu != null) xhu.httpFinish();
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(Activity_ChaKanWuLiu.this).inflate(R.layout.adapter_wlzz, parent, false);
            int color = getResources().getColor(position == 0 ? R.color.common_blue : R.color.text_grey);
            TextView t1 = (TextView) convertView.findViewById(R.id.text1);
            TextView t2 = (TextView) convertView.findViewById(R.id.text2);
            t1.setTextColor(color);
            t2.setTextColor(color);
            t1.setText(list.get(position)[0]);
            t2.setText(list.get(position)[1]);
            return convertView;
        }
    }
}
