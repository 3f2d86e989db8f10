/*
 * Shows the order lines for one order in a list and offers a button that opens a settlement screen
 * for the first loaded line. initDate decides the button's visibility, reads the intent extras and
 * then starts one HTTP request chosen by ftype. The response comes back through handlerMessage on
 * the HandlerHolder, which hands a 200 result to operateData. operateData fills the shared list
 * field and picks an adapter with the same ftype branches the request used. onClick later reads
 * from that list, and onDestroy shuts off the handler path.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_RuKu;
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

public class Activity_Sale_Slip extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;
    private XutilsHttpUtil xhu = null;
    private ListView listView;
    private RequestParams params;
    private TextView nodata,titleName,tableTitle;
    /**
     * All of these are filled in getIntentData; src and type become "" when the extra is absent,
     * so later equals checks on them never see null.
     */
    private String orderid,ftype,sxf,src,type;
    /**
     * Starts empty and is replaced wholesale by operateData, so a tap on save before a successful
     * load does nothing.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_OfficeWork_List adapter;
    private Adapter_StoreKeeper_RuKu adapterTui;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a response arriving after the screen closes is ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private LinearLayout lateLayout,layout2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sale_slip,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        // The hidden layout stays hidden; nothing else in this class makes it visible again.
        lateLayout.setVisibility(View.GONE); // 隐藏
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setDividerHeight(Utils.dip2Px(this,Float.parseFloat("0.5")));
    }

    private void getIntentData(){
        // Must be created here, before getSaleSlip passes it to XutilsHttpUtil; initDate calls the
        // two in that order.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        orderid = getIntent().getStringExtra("orderid");
        ftype = getIntent().getStringExtra("ftype");
        sxf = getIntent().getStringExtra("sxf");
        if(getIntent().getStringExtra("src")==null){
            src = "";
        }else {
            src = getIntent().getStringExtra("src");
        }
        if(getIntent().getStringExtra("type")!=null){
            type = getIntent().getStringExtra("type");
        }else {
            type = "";
        }
        // Type "3" swaps the button text, and onClick branches on that same text to add the src
        // extra.
        if(!Utils.isEmpty(type) && type.equals("3")){
            save.setText("成本单");
        }

        if(!Utils.isEmpty(type) && type.equals("4")){
            save.setVisibility(View.GONE);
        }

        // When sxf is present, both the second layout and the table title are shown with the sxf
        // value appended to the label.
        if(!Utils.isEmpty(sxf)){
            layout2.setVisibility(View.VISIBLE);
            tableTitle.setVisibility(View.VISIBLE);
            tableTitle.setText("手续费:"+sxf);
        }
    }

    @Override
    protected void initDate() {
        // This runs before getIntentData, so a button already hidden by the layout is shown or
        // kept hidden from the stored jiesuandan flag, e.g. "0" keeps it GONE and "1" shows it.
        // Type "4" in getIntentData can still hide it afterwards.
        if(save.getVisibility()==View.GONE){
            String j = Utils.Get_Data_From(Activity_Sale_Slip.this,"user_info","jiesuandan");
            if(j.equals("0")){
                save.setVisibility(View.GONE);
            }else{
                save.setVisibility(View.VISIBLE);
            }
        }
        getIntentData();
        getSaleSlip();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if(v == save){
            // Before the first successful response, or when data came back empty, list has no
            // entries, so there is no first row to pass on.
            if(list == null || list.isEmpty()){
                return;
            }
            if(save.getText().toString().equals("成本单")){
                // 成本单
                Intent intent=new Intent(this,Activity_OfficeWork_JieSuan.class);
                intent.putExtra("src","3");
                intent.putExtra("id",list.get(0).getId());
                intent.putExtra("num",list.get(0).getNum());
                intent.putExtra("name",list.get(0).getName());
                intent.putExtra("yname",list.get(0).getYname());
                intent.putExtra("createname",list.get(0).getCreatename());
                startActivity(intent);
            }else {
                //结算单
                Intent intent=new Intent(this,Activity_OfficeWork_JieSuan.class);
                intent.putExtra("id",list.get(0).getId());
                intent.putExtra("num",list.get(0).getNum());
                intent.putExtra("name",list.get(0).getName());
                intent.putExtra("yname",list.get(0).getYname());
                intent.putExtra("createname",list.get(0).getCreatename());
                startActivity(intent);
            }

        }
    }

    /*销售单*/
    private void getSaleSlip(){
        // This loading dialog is dismissed in handlerMessage whenever any message arrives, whether
        // it reports success or failure.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        //补加公司id
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        //补加用户id
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // Fixed paging values and an empty keyword are sent with every request, whichever branch
        // below is taken.
        params.addQueryStringParameter("maxid","1");
        params.addQueryStringParameter("fcount","10");
        params.addQueryStringParameter("kw","");
        // Only "order" sends the single orderid with state 1000. "forder" and "yikaidan" send the
        // same request, passing orderid as orderids. Any other value, including a null ftype,
        // falls through to the last branch.
        if (!Utils.isEmpty(ftype) && ftype.equals("order")){
            params.addQueryStringParameter("orderid",orderid);
            params.addQueryStringParameter("state","1000");
            titleName.setText("销售单");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }else if(!Utils.isEmpty(ftype) && ftype.equals("forder")){
            params.addQueryStringParameter("orderids",orderid);
            titleName.setText("销售单");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderByOrderids&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }else if(!Utils.isEmpty(ftype) && ftype.equals("yikaidan")){
            // 使用orderids
            params.addQueryStringParameter("orderids",orderid);
            titleName.setText("销售单");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderByOrderids&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }else{
            params.addQueryStringParameter("orderid",orderid);
            params.addQueryStringParameter("state","1000");
            titleName.setText("退货入库单");
            //退货时，增加查看退货单
            params.addQueryStringParameter("ftype", "7");
            // This branch also adds ftype "7" and state 1000, and it sets a different title from
            // the other three branches.
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdByCk&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }
    }

    private  void operateData(String result){
        try {
            JSONObject json=new JSONObject(result);

            // A state of "false" only shows the server's msg. list keeps its previous contents and
            // the adapter is left unchanged.
            if(json.getString("state").equals("false")){
                DialogFactory.showToast(Activity_Sale_Slip.this, json.getString("msg"));
            }else{
                Type listType = new TypeToken<List<Entity_Work>>() {}.getType();
                // The field is reassigned rather than filled in place, so onClick reads this new
                // list.
                list = new Gson().fromJson(json.getString("data"), listType);
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else {
                    nodata.setVisibility(View.GONE);
                }

                // 将ifhasread为0的条目标记为1
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getIfhasread().equals("0")){
                        list.get(i).setIfhasread("1");
                    }
                }

                // The branches follow the request choice in getSaleSlip. For "order", src "7"
                // builds the adapter with "my" and skips setProductnametype. Every other known
                // ftype passes src on as the product-name type. An unknown ftype gets the
                // store-keeper adapter.
                if("order".equals(ftype)){
                    if (!Utils.isEmpty(src) && src.equals("7")){
                        adapter = new Adapter_OfficeWork_List(this, list,"my");
                        listView.setAdapter(adapter);
                    }else {
                        adapter = new Adapter_OfficeWork_List(this, list,"");
                        adapter.setProductnametype(src);
                        listView.setAdapter(adapter);
                    }
                }else if("forder".equals(ftype)){
                        adapter = new Adapter_OfficeWork_List(this, list,"");
                        adapter.setProductnametype(src);
                        listView.setAdapter(adapter);
                }else if("yikaidan".equals(ftype)){
                        adapter = new Adapter_OfficeWork_List(this, list,"");
                        adapter.setProductnametype(src);
                        listView.setAdapter(adapter);
                } else{
                    adapterTui = new Adapter_StoreKeeper_RuKu(this,list,"officework","chengpin");
                    listView.setAdapter(adapterTui);
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            nodata.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ispay = false;
        // Drops any queued messages so that none reach handlerMessage after the activity is gone.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has cleared ispay, every message is ignored, including the dialog
        // dismissal.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            // Codes other than 404 and 200 only close the dialog and show nothing.
            switch (msg.what) {
                // 网络错误
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // msg.obj is assumed to hold the response body; its toString result is parsed
                    // as a JSON object.
                    operateData(msg.obj.toString());
                    break;
            }
        }
    }
}
