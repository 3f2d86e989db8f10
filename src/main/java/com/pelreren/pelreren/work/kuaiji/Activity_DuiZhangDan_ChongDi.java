/*
 * Loads the offset records for one id passed in the launching intent, shows them as a read-only
 * list, and does nothing when the save button is tapped. initDate creates the message handler,
 * reads the id and starts a request whose result comes back to handlerMessage through that
 * handler. On code 200, operateData parses the JSON reply, replaces the record list and binds a
 * fresh adapter to the ListView. The ispay flag is shared between onDestroy and handlerMessage, so
 * messages that arrive after destruction are dropped.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DuiZhangDan_ChongDi extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, save;
    private ImageView back;
    /**
     * Only orderid is assigned in this class; it holds the "chongdiId" extra and is sent as the
     * ywyfmoneylogid query value.
     */
    private String orderid, src, ftype;
    private ListView listView;
    private TextView nodata;
    private LinearLayout lateLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Adapter_Product_List adapter;
    /**
     * Replaced wholesale by each parsed reply rather than appended to.
     */
    private ArrayList<Entity_Work.Entity_ChongDi> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage; cleared in onDestroy so a reply arriving after the screen is gone
     * touches no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The later view lookups search this inflated tree.
        view = inflater.inflate(R.layout.activity_sale_slip, null);
    }

    @Override
    protected void findViewById() {
        back = findViewById(R.id.img_back);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        save = view.findViewById(R.id.save);
        titleName = view.findViewById(R.id.titleName);
        lateLayout = view.findViewById(R.id.lateLayout);
        // The late section and the save button are hidden, which leaves only the list, the no-data
        // text and the back button for the user.
        lateLayout.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void getIntentData() {
        orderid = getIntent().getStringExtra("chongdiId");
        titleName.setText("冲抵对账");
    }

    @Override
    protected void initDate() {
        // Must exist before getSaleSlip, because the HTTP helper is built with this holder to
        // deliver its result.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Reads orderid first, since getSaleSlip puts it into the request parameters.
        getIntentData();
        getSaleSlip();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {

        }
    }

    private void getSaleSlip() {
        // Stays up until handlerMessage dismisses it on any delivered message.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyfmoneylogid", orderid);
        String api = "account=PINDAN_MOBILE_CLIENT&act=FindYwyfmoneylog&";
        //下面是获取冲抵所有列表数据接口
        xhu.xutilsHttp(api, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void operateData(String response) {
        // JSONException is thrown when "state", "msg" or "data" is missing, and by the JSONObject
        // constructor when the text is not a JSON object; it is caught below.
        try {
            JSONObject object = new JSONObject(response);
            // On a "false" state the server message is toasted and the current list and adapter
            // are kept.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work.Entity_ChongDi>>() {
            }.getType();
            // Gson turns the text of "data" into the record list, using the TypeToken above to
            // carry the generic element type.
            list = new Gson().fromJson(object.getString("data"), listType);
            // An empty reply still reaches the adapter step, so the list is cleared and the
            // no-data text shows.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Product_List(Activity_DuiZhangDan_ChongDi.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // Parse errors only reach standard output; the loading dialog was already dismissed by
            // handlerMessage.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null drops every pending message and callback for this holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Maps each offset record to one row of the adapter_bank_flowing layout.
     */
    class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_ChongDi> list;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_ChongDi> list) {
            this.context = context;
            this.list = list;
        }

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
            // Row position doubles as the id, because records have no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused; the holder stored as the tag spares repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = convertView.findViewById(R.id.text1);
                viewHolder.text2 = convertView.findViewById(R.id.text2);
                viewHolder.text3 = convertView.findViewById(R.id.text3);
                viewHolder.text4 = convertView.findViewById(R.id.text4);
                viewHolder.text5 = convertView.findViewById(R.id.text5);
                viewHolder.text6 = convertView.findViewById(R.id.text6);
                viewHolder.text7 = convertView.findViewById(R.id.text7);
                viewHolder.text8 = convertView.findViewById(R.id.text8);
                viewHolder.text9 = convertView.findViewById(R.id.text9);
                viewHolder.text10 = convertView.findViewById(R.id.text10);
                viewHolder.text11 = convertView.findViewById(R.id.text11);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A parentid of "0" labels the row with the salesperson name; any other value labels
            // it with the customer name.
            if (list.get(position).getParentid().equals("0")) {
                viewHolder.text1.setText("业务员:" + list.get(position).getYwyname());
            } else {
                viewHolder.text1.setText("客户:" + list.get(position).getCustomername());
            }
            // Type codes "1", "2" and "3" get fixed labels; no other code changes text2.
            if (list.get(position).getType().equals("1")) {
                viewHolder.text2.setText("类型:支付付款");
            } else if (list.get(position).getType().equals("2")) {
                viewHolder.text2.setText("类型:冲正");
            } else if (list.get(position).getType().equals("3")) {
                viewHolder.text2.setText("类型:应付款冲抵");
            }
            // Amounts are shown as received, followed by the yuan unit.
            viewHolder.text3.setText("冲抵前欠款:" + list.get(position).getBeforemoney() + "元");
            viewHolder.text4.setText("冲抵后欠款:" + list.get(position).getAftermoney() + "元");
            viewHolder.text5.setText("冲抵金额:" + list.get(position).getMoney() + "元");
            viewHolder.text6.setText("月份:" + list.get(position).getFmonth());
            viewHolder.text7.setText("操作人:" + list.get(position).getCreatename());
            viewHolder.text8.setText("操作时间:" + list.get(position).getCreatedate());
            // Only eight text fields are used here; the last three are hidden on every bind.
            viewHolder.text11.setVisibility(View.GONE);
            viewHolder.text10.setVisibility(View.GONE);
            viewHolder.text9.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11;
            ImageView select;
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // Dismissed before the switch, so the dialog closes for any result code, including
            // codes not handled below.
            DialogFactory.dialogDismiss(this, dialog);
            switch (message.what) {
                // The message body holds the raw reply text, which operateData parses.
                case 200: // 网络请求连接成功
                    String response = message.obj.toString();
                    operateData(response);
                    break;
                case 404: // 网络请求连接失败
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
