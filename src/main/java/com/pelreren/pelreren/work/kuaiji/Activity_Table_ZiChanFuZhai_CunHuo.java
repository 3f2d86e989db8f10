/*
 * Loads a list of inventory entries for the user's company with one HTTP request and shows each
 * entry's name and amount; a total passed in as "money" is shown above the list. The request goes
 * through XutilsHttpUtil, and its reply comes back as a Message to handlerMessage through the
 * handler holder: code 200 is parsed as JSON, and code 404 shows a network toast. Swipe-to-refresh
 * and a result with request code 1 both send the same request again. Tapping a row opens
 * Activity_Table_ZCFZ_CunHuo with that entry's name and type. ispay and the handler cleanup in
 * onDestroy keep late replies away from the views.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资产负债表--存货
 */

public class Activity_Table_ZiChanFuZhai_CunHuo extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName,text5,text21,text22,nodata;
    private ImageView back,imgAdd,imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Replaced as a whole on each successful reply; onItemClick reads from it, so its indices
     * match the adapter's rows.
     */
    private List<Entity_Supplier> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * currentpos holds the tapped row's position minus one.
     */
    private int currentpos,loadIndex;
    private String isall="0",type,money;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after that.
     */
    private boolean ispay = true;
    private LinearLayout searchLayout,layout2;
    private EditText searchEdit;
    private ImageView editDel;
    private SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text5=(TextView)findViewById(R.id.text5);
        text21=(TextView)findViewById(R.id.text21);
        text22=(TextView)findViewById(R.id.text22);
        nodata=(TextView)findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        layout2=(LinearLayout)view.findViewById(R.id.layout2);
        editDel=(ImageView)view.findViewById(R.id.searchDel);
        searchEdit=(EditText) view.findViewById(R.id.searchEdit);
        titleName.setText("存 货");
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        text22.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // The list view's own pull-refresh and load-more are turned off; the SwipeRefreshLayout
        // handles refreshing, and the whole list comes in one reply.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted to the view's message queue so the spinner is switched on after the current setup
        // pass and stays on during the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // 下拉刷新时重新加载数据
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before getHistoryListHttp, because each XutilsHttpUtil is built with this
        // holder to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            money=bundle.getString("money");
            text21.setText(money+"元");
        }
        // Sets up swipeRefreshLayout before the first request, because handlerMessage calls
        // setRefreshing on it for every reply.
        swipeRefreshInit();
        getHistoryListHttp();
    }

    private void getHistoryListHttp() {
        // Each call builds a new helper; the field keeps only the latest one, and that is the one
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The fixed query text names the account and the action; the company id goes in as the
        // "comid" parameter.
        String paramStr = "account=PINDAN_MOBILE_CLIENT&act=Find_Zichanfuzhai_Cunhuo&";
        xhu.xutilsHttp(paramStr, "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void listBackInfo(String info) {
        try {
            JSONObject js = new JSONObject(info);
            // A "false" state returns early and leaves the old list, adapter and no-data label as
            // they were. A missing key throws JSONException, which is only printed below.
            if(js.getString("state").equals("false")){
                return;
            }
            Type listType = new TypeToken<List<Entity_Supplier>>() {
            }.getType();
            list = new Gson().fromJson(js.getString("data"), listType);

            // An empty result shows the no-data label, but a new adapter is still set, so old rows
            // disappear.
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Cashier_YingShou_Client(Activity_Table_ZiChanFuZhai_CunHuo.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the position, so position 1 maps to list entry 0.
        currentpos=position-1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_Table_ZCFZ_CunHuo.class);
        // "id" and "ftype" both carry getFtype(); the target screen reads "name" and "ftype".
        intent.putExtra("id",list.get(currentpos).getFtype());
        intent.putExtra("name", list.get(currentpos).getFname());
        intent.putExtra("ftype", list.get(currentpos).getFtype());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        currentpos=position-1;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result returns at once. A refresh happens only for request code 1 with result
        // code 0.
        if (data == null) {
            return;
        }

        if (requestCode == 1 && resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getHistoryListHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so pending replies are not delivered after destroy; clearing ispay
        // covers any reply still being delivered.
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
        // Every reply, whatever its code, stops the spinner and dismisses the dialog; codes other
        // than 200 and 404 do nothing more.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Table_ZiChanFuZhai_CunHuo.this, dialog);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Table_ZiChanFuZhai_CunHuo.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Shows the list it was given. listBackInfo builds a new adapter for each new list, so the
     * adapter and the activity always share the same list object.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private List<Entity_Supplier> list;

        public Adapter_Cashier_YingShou_Client(Context cc, List<Entity_Supplier> li) {
            this.context = cc;
            this.list = li;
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
            ViewHolder holder = null;
            // Inflates the row and looks up its views only when there is no recycled view, then
            // keeps them in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.headImg=(ImageView)convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3=(TextView)convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text2.setText(list.get(position).getFname());
            // The amount gets a "元" suffix; text1 and the head image are hidden and img is shown
            // on every row.
            holder.text3.setText(list.get(position).getMoney()+"元");
            holder.text1.setVisibility(View.GONE);
            holder.headImg.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            ImageView img,headImg;
            TextView text1, text2, text3,text4,
                    text5,text6,text7,text8,text9,text10;

        }

    }
}
