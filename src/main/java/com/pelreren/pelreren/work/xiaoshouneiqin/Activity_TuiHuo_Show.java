/*
 * Shows the cost details of one return order and a summary of that order, with a button that opens
 * the settlement screen. The Entity_Payment passed in the intent supplies the orderid, and two
 * HTTP requests for that order start together. Their replies arrive through the handler. Message
 * 202 carries freight, packaging and delivery amounts plus damaged products; these are copied into
 * the payment entity and listed through the inner product adapter. Message 200 carries order
 * records; they fill the second list, and the save button sends the first record's fields on.
 * After onDestroy the ispay flag blocks further handling.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TuiHuo_Show extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName, save, edit3, edit4;
    private TextView text1, text2, text3, text4, text9, text10;
    private LinearLayout layout1, layout2, layout3, layout4;
    private LinearLayout layout;
    private ListViewForScrollView listView,listView2;
    private String dialogType = "", stype1 = "", stype2 = "", stype3 = "", stype4 = "";
    private XutilsHttpUtil xhu;
    private XutilsHttpUtil detailXhu;
    private RequestParams params;
    private Entity_Payment entity_payment;
    private String orderid = "";
    private ArrayList<Entity_ChengBen> list = new ArrayList<>();
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage, cleared in onDestroy so replies that arrive after the screen is
     * gone change no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_tuihuo_show, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        edit3 = (TextView) view.findViewById(R.id.edit3);
        edit4 = (TextView) view.findViewById(R.id.edit4);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text9 = (TextView) view.findViewById(R.id.text9);
        text10 = (TextView) view.findViewById(R.id.text10);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
        // The four cost rows start hidden; only httpDataBackInfo shows them, row by row, once the
        // detail reply has values.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        save.setText("结算单");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before getDataHttp and getSaleSlip run, because each
        // XutilsHttpUtil is built with it to post replies back here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The "data" extra is expected; without it entity_payment and orderid stay unset, yet
            // both requests still start.
            entity_payment = (Entity_Payment) extra.getSerializable("data");
            orderid = entity_payment.getOrderid();
            text9.setText("差价：" + entity_payment.getCj() + "元");
            text10.setText("返利：" + entity_payment.getFtmoney() + "元");
        }
        titleName.setText("退货费用");
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        // Both requests share the one loading dialog, and handlerMessage dismisses it on every
        // message, so it closes after the first reply.
        getDataHttp();
        getSaleSlip();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // Save does nothing until the order reply has filled list2; only the first record is
            // passed on, whatever the list size.
            if (list2.isEmpty()) {
                return;
            }
            Intent intent = new Intent(this, Activity_OfficeWork_JieSuan.class);
            intent.putExtra("src", "2");
            intent.putExtra("id", list2.get(0).getId());
            intent.putExtra("num", list2.get(0).getNum());
            intent.putExtra("name", list2.get(0).getName());
            intent.putExtra("yname", list2.get(0).getYname());
            intent.putExtra("createname", list2.get(0).getCreatename());
            // entity_payment by now also holds the amounts copied in by httpDataBackInfo, if that
            // reply came first.
            intent.putExtra("entity_payment", entity_payment);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped before the flag is cleared and both requests are
        // finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
        if (detailXhu != null) {
            detailXhu.httpFinish();
        }
    }

    /*************************************************** httpConnect ******************************************************/

    private void getDataHttp() {
        // params is a shared field; this request is sent before getSaleSlip replaces it with a new
        // instance.
        params = new RequestParams();
        detailXhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        detailXhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_ChengdanDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void httpDataBackInfo(String value) {
        try {
            JSONObject object = new JSONObject(value);
            // A "false" state only closes the dialog; no field or view changes.
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
            } else {
                // An empty "data" value leaves the entity and every row as they were.
                if (!Utils.isEmpty(object.getString("data"))) {
                    JSONObject data = object.getJSONObject("data");

                    // Reply amounts are stored on the same entity the save button forwards, so the
                    // settlement screen sees the refreshed values.
                    entity_payment.setFahuomoney(data.getString("fahuomoney"));
                    entity_payment.setTuihuomoney(data.getString("tuihuomoney"));
                    entity_payment.setBaocaimoney(data.getString("baocaimoney"));
                    entity_payment.setWlpsmoney(data.getString("wlpsmoney"));
                    entity_payment.setChengdanfh(data.getString("chengdanfh"));
                    entity_payment.setChengdanth(data.getString("chengdanth"));
                    entity_payment.setChengdanbc(data.getString("chengdanbc"));
                    entity_payment.setChengdanwlps(data.getString("chengdanwlps"));

                    edit3.setText(data.getString("baocaimoney") + "元");
                    edit4.setText(data.getString("wlpsmoney") + "元");

                    // Rows 1 and 2 depend on the preformatted strings already on the passed-in
                    // entity, not on the reply; the reply sets only the raw amounts.
                    if (Utils.isEmpty(entity_payment.getFahuomoneystr())) {
                        layout1.setVisibility(View.GONE);
                    } else {
                        layout1.setVisibility(View.VISIBLE);
                        text1.setText("发货运费:" + entity_payment.getFahuomoneystr());
                    }
                    if (Utils.isEmpty(entity_payment.getTuihuomoneystr())) {
                        layout2.setVisibility(View.GONE);
                    } else {
                        layout2.setVisibility(View.VISIBLE);
                        text2.setText("退货运费:" + entity_payment.getTuihuomoneystr());
                    }
                    // Only the exact string "0" hides the row, so "0.00" would still show it.
                    // chengdanbc picks who bears the cost: "0" customer, "1" company, "2"
                    // salesperson; any other code leaves text3 unchanged.
                    if (data.getString("baocaimoney").equals("0")) {
                        layout3.setVisibility(View.GONE);
                    } else {
                        layout3.setVisibility(View.VISIBLE);
                        if(data.getString("chengdanbc").equals("0")) {
                            text3.setText("客户");
                        }else if(data.getString("chengdanbc").equals("1")) {
                            text3.setText("公司");
                        }else if(data.getString("chengdanbc").equals("2")) {
                            text3.setText("业务员");
                        }
                    }
                    // Same rule as packaging: chengdanwlps "1" shows company, and an unknown code
                    // keeps the old text.
                    if (data.getString("wlpsmoney").equals("0")) {
                        layout4.setVisibility(View.GONE);
                    } else {
                        layout4.setVisibility(View.VISIBLE);
                        if(data.getString("chengdanwlps").equals("0")) {
                            text4.setText("客户");
                        }else if(data.getString("chengdanwlps").equals("1")) {
                            text4.setText("公司");
                        }else if(data.getString("chengdanwlps").equals("2")) {
                            text4.setText("业务员");
                        }
                    }

                    // A missing "posundetail" key throws JSONException, caught below, after the
                    // amounts and rows above have already been applied.
                    JSONArray jsonArray=data.getJSONArray("posundetail");
                    // With an empty array the product section's visibility is left unchanged and
                    // no adapter is set.
                    if(jsonArray.length()!=0) {
                        layout.setVisibility(View.VISIBLE);
                        for (int i=0;i<jsonArray.length();i++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            Entity_ChengBen entity = new Entity_ChengBen();
                            entity.setName(jsonObject.getString("productname"));
                            entity.setCount(jsonObject.getString("posuncount"));
                            entity.setGuige(jsonObject.getString("guige"));
                            entity.setUnit1(jsonObject.getString("unit1"));
                            entity.setPrice(jsonObject.getString("xsprice1"));
                            // Rows are appended to the field list, so a second detail reply would
                            // add its products after the first.
                            list.add(entity);
                        }
                        Adapter_Product_List adapter=new Adapter_Product_List(this,list);
                        listView.setAdapter(adapter);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the dialog is already dismissed and partial updates
            // stay on screen.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // 200 is parsed as the order record list and 202 as the cost detail; any other code
            // only dismisses the dialog.
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 202:
                    httpDataBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void getSaleSlip() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // Fixed paging and state values are sent along with orderid; only the orderid varies per
        // screen.
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析并显示数据
    private void operateData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // On failure the server's "msg" is shown and list2 keeps its previous contents.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Gson gson = new Gson();
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // list2 is replaced by a new list, not filled in place, so the save button reads
                // whatever the last reply held.
                list2 = gson.fromJson(object.getString("data"), type);
                for (int i=0;i<list2.size();i++){
                    // Unread records are marked read in memory only, before display; nothing is
                    // sent back.
                    if(list2.get(i).getIfhasread().equals("0")){
                        list2.get(i).setIfhasread("1");
                    }
                }
                // The record adapter is set only for exactly one record; with zero or several,
                // listView2 shows nothing, though save still uses the first.
                if(list2.size()==1){
                    Adapter_OfficeWork_List adapter_list=new Adapter_OfficeWork_List(this,list2,"4");
                    listView2.setAdapter(adapter_list);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //产品适配器
    class Adapter_Product_List extends BaseAdapter {

        /**
         * Rows come from the list given to the constructor, by reference, so rows appended there
         * show on the next refresh.
         */
        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_Product_List(Context context,List<Entity_ChengBen> list){
            this.context=context;
            this.list=list;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Reuses a shared row layout; only text1 to text4 and text11 are filled, and the
                // other fields are hidden on each bind because recycled rows may carry old state.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text11 = (TextView) convertView.findViewById(R.id.text11);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            holder.text2.setText(list.get(position).getGuige());
            // Count and unit are joined with no space, e.g. count "4" and unit "箱" give "破损数量:4箱".
            holder.text3.setText("破损数量:" + list.get(position).getCount()+list.get(position).getUnit1());
            // The price is parsed as a double but the count as an int, so a decimal or empty count
            // throws NumberFormatException. Example: price "12.5" and count "4" give 12.5 × 4.0 =
            // 50.0, which the two Utils helpers format before "元" is appended.
            double ones=Double.parseDouble(list.get(position).getPrice());
            double nums=Integer.parseInt(list.get(position).getCount());
            Double a=ones*nums;
            holder.text4.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(a)) + "元");
            // The unit price line, e.g. "12.5元/箱", is forced visible because the shared layout may
            // hide it.
            holder.text11.setText(list.get(position).getPrice()+"元/"+list.get(position).getUnit1());
            holder.text11.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.GONE);
            holder.text5.setVisibility(View.GONE);
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches the row's views on the row via setTag so getView skips findViewById on recycled
         * rows; select is never assigned here.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text11;
            ImageView select;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only when a returning activity delivers non-null data with request
        // code 1 and result code 1; any other result is ignored.
        if (data != null && requestCode == 1 && resultCode == 1) {
            finish();
        }
    }
}
