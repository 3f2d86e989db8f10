/*
 * Shows the products linked to one material, passed in as the serialized data extra, and lists
 * them with the inner Adapter_Product_List. receiveValue must run before getListHttp because the
 * request's wlid is the material's id; the reply reaches handlerMessage through handlerHolder and
 * httpBackInfo rebuilds the list. Pull-to-refresh repeats the same request. The add button opens
 * Activity_Bom_Product_ByWlIdOther with the listed product ids as a comma-separated string, and a
 * tap opens Activity_Product_Bom_List with the tapped product's fields.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Bom_Product_ByWlId extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back,imgAdd;
    private ListView listView;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Null until the first successful reply; onClick checks for this before building the id
     * string.
     */
    private ArrayList<Entity_Work> list;
    private Adapter_Product_List adapter;
    private TextView nodata,alertText;
    /**
     * The material whose products are listed; the request, the header text and every row's
     * consumption units read from it.
     */
    private Entity_Work entity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private int currentPos;
    private boolean ispay = true;
    private String  orderid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bom_product, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        alertText = (TextView) findViewById(R.id.alertText);
        // The header stays visible here because it is filled with the material's details in
        // receiveValue.
        alertText.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on once the layout is attached; handlerMessage turns
        // it off on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the full request, and the reply replaces the whole list.
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Order matters: getListHttp reads entity.getId(), which receiveValue sets.
        receiveValue();
        getListHttp();
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Work) bundle.getSerializable("data");
            // Example: ftype A, name B, unit3 10, productcount 5, unit1 kg and unit4 box give the
            // text A: B, then 规格: 10x5kg/box on a second line.
            alertText.setText(entity.getFtype()+": "+entity.getName()+"\n规格: "+entity.getUnit3()+"x"+entity.getProductcount()+entity.getUnit1()+"/"+entity.getUnit4());
        }
    }

    private void getListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The material id selects which products the server returns.
        params.addQueryStringParameter("wlid", entity.getId());
        String bigUrl = "account=YOUR_ACCOUNT_ID&act=Find_BomProductByWLid&";
        String smallUrl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(bigUrl, smallUrl, params);
    }

    /**
     * A state of false shows msg and keeps the current list; otherwise the data array replaces
     * list and a new adapter is set, with the no-data label shown only for an empty array.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                list = new Gson().fromJson(obj.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Product_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
          System.out.println(e.toString());
          // Parse failures keep the previous list and tell the user with a toast.
          DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if (v == imgAdd) {
            if (list == null) {
                return;
            }
            // Builds the ids of every listed product joined by commas, e.g. ids 5 and 8 give 5,8,
            // then 5,8 after the trailing comma is cut.
            String id ="";
            for(int i=0;i<list.size();i++)
            {
                id += list.get(i).getId()+",";
            }
            // Guards the trim, so an empty list, which leaves id empty, never reaches substring
            // with a negative end.
            if (!Utils.isEmpty(id))
            {
                id = id.substring(0, id.length()-1);
            }
            Intent intent = new Intent(this, Activity_Bom_Product_ByWlIdOther.class);
            // The next screen receives the ids already linked, passed as notinids, together with
            // the material itself.
            intent.putExtra("notinids",id);
            intent.putExtra("wuliao",entity);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands over the tapped product's id, name, units and count as separate extras rather than
        // the object.
        Intent intent = new Intent(this,Activity_Product_Bom_List.class);
        intent.putExtra("id",list.get(position).getId());
        intent.putExtra("name",list.get(position).getName());
        intent.putExtra("unit",list.get(position).getUnit1());
        intent.putExtra("unitmax",list.get(position).getUnit4());
        intent.putExtra("unit3",list.get(position).getUnit3());
        intent.putExtra("count",list.get(position).getCount());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Long presses are consumed with no action, which also keeps them from triggering
        // onItemClick.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The spinner is stopped for every message code, success or failure.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String result = msg.obj.toString();
                    httpBackInfo(result);
                    break;

                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        // Cancels any request still running after handler messages have been dropped.
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Non-static inner class so each row can read the outer entity's unit1 for the consumption
     * text.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        public Adapter_Product_List(Context context, List<Entity_Work> list) {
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
            // The row position serves as the item id; no product id is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the text views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_product, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            // Spec line, e.g. unit3 10, count 5, unit1 kg and unit4 box give 10x5kg/box.
            holder.text2.setText(list.get(position).getUnit3()+"x"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
            // Consumption in the material's unit1, once per product unit1 (wlcount) and once per
            // unit4 (wlcount2); e.g. wlcount 2 and wlcount2 20 with material unit g give 消耗:
            // 2g/kg, 20g/box.
            holder.text3.setText("消耗: "+list.get(position).getWlcount()+entity.getUnit1()+"/"+list.get(position).getUnit1()+", "+list.get(position).getWlcount2()+entity.getUnit1()+"/"+list.get(position).getUnit4());
            return convertView;
        }


        private class ViewHolder {
            private TextView text1,text4,text2,text3;
        }
    }

}
