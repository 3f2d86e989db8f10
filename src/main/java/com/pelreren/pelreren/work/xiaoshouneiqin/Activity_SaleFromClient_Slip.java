/*
 * Shows one customer's sales orders for one product over a date range, all passed in the launching
 * intent. initDate creates handlerHolder, reads the extras, then calls getSaleSlip, which opens a
 * loading dialog and sends a single request. The reply goes to handlerMessage, which passes a 200
 * response to operateData; that method parses the rows into list and binds a new
 * Adapter_OfficeWork_List. The ispay flag, cleared in onDestroy, keeps late replies from touching
 * the views.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售单
 */

public class Activity_SaleFromClient_Slip extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private ListView listView;
    private Adapter_OfficeWork_List adapter;
    private Adapter_StoreKeeper_RuKu adapterTui;
    private TextView nodata,titleName,save;
    private RequestParams params;
    private XutilsHttpUtil xhu =null;
    /**
     * Filled only from intent extras; if the intent has none, they stay null and are sent as they
     * are.
     */
    private String startdate,enddate,ywyid,productid,ywyname;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private LinearLayout lateLayout;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sale_slip, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);

        // lateLayout from activity_sale_slip is hidden, since this page has no use for it.
        lateLayout.setVisibility(View.GONE);
    }


    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // onClick handles only back, so a tap on save has no effect here.
        save.setOnClickListener(this);
    }
    private void getIntentData(){
        Bundle bundle= this.getIntent().getExtras();
        if(bundle!=null){
            startdate= bundle.getString("startdate");//开始时间
            enddate= bundle.getString("enddate");//结束时间
            ywyid= bundle.getString("ywyid");//客户的id
            productid= bundle.getString("productid");//获取销售单的产品id
            ywyname= bundle.getString("ywyname");//客户名称
            // The title is set only when extras exist, so with no extras the layout's own title
            // stays.
            titleName.setText(ywyname+"销售单");
        }
    }
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Extras must be read before getSaleSlip, because the request parameters come from them.
        getIntentData();
        getSaleSlip();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }
    /***请求销售单接口****/
    private void getSaleSlip() {
        // This dialog is dismissed in handlerMessage on either a 200 or a 404 reply.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // maxid and fcount are fixed at "1" and "15", and this class never sends a follow-up
        // request for more rows.
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("customerid", ywyid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCustomerOrderByPid&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /******解析数据******/
    private void operateData(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Only the exact string "false" counts as failure; any other state value is parsed as
            // data.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {

                //解析服务器返回的json数据
                Type listType = new TypeToken<List<Entity_Work>>() {}.getType();
                // Each reply puts a new list object into list, and a new adapter is built for it
                // below.
                list = (ArrayList)new Gson().fromJson(json.getString("data"),
                        listType);
                if (list.size() == 0) {//无数据
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Unread rows ("0") are marked "1" in this local copy only, before the adapter
                // sees them; no request is sent for this here.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0")) {//未读
                        list.get(i).setIfhasread("1");//标记为已读
                    }
                }
                // The "jilu" string is passed as the adapter's third argument.
                adapter = new Adapter_OfficeWork_List(this, list,"jilu");
                listView.setAdapter(adapter);//加载所有列表项

            }
        } catch (JSONException e) {
            // Unlike the ZengSong page, a parse failure here shows the no-data view and a toast.
            System.out.println(e.toString());
            nodata.setVisibility(View.VISIBLE);
            DialogFactory.showToast(this, "数据解析失败");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued messages are removed, ispay blocks any that still arrive, and the running request
        // is finished.
        if (handlerHolder!=null)   handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu!=null)xhu.httpFinish();
    }
    //**********接口回调*****************
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    public void handlerMessage(Message msg) {
        // After onDestroy, ispay is false and any reply is ignored.
        if (ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 404://http请求链接超时
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

}
