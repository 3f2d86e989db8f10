/*
 * Loads the company's expense types from a remote endpoint into a swipe-to-refresh list, and when
 * a row tap is confirmed, sends a change request for the record passed in as "id". On success it
 * hands the chosen type's id back to the caller. initDate reads the extras and starts the first
 * load, and each XutilsHttpUtil posts its reply to handlerHolder. handlerMessage then routes the
 * reply by code: 200 to httpBackInfo, which rebuilds list and adapter, 202 to saveInfo, and 404 to
 * a network toast. currentPos links the tapped row to the later save.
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
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_KuaiJi_Select_Yunfei2  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back,imgadd,img_se;
    private TextView nodata,titleName,addText;
    private String name,month,id,ftype,parentid,parentname;

    private LinearLayout addLayout;

    private ListView listView;
    private int currentPos;
    private Adapter_paymoney adapter;
    private Entity_Supplier entity_supplier;

    private XutilsHttpUtil xhu = null;
    private RequestParams params = null;
    private String httpType;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }



    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgadd = (ImageView) findViewById(R.id.img_add);
        img_se = (ImageView) findViewById(R.id.img_se);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);

        // Only the list and the back button are interactive at first; the add row and the two
        // header icons start hidden.
        addLayout.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
        img_se.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * 滑动初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and stops 100 px from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs after the layout pass; that way the spinner is visible
        // during the first load that initDate starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list; handlerMessage stops the spinner when any reply
                // arrives.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void initDate() {
        // Must exist before the first request, because every XutilsHttpUtil built below is given
        // this holder to post its reply to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The intent must carry extras, or getExtras() returns null and this throws. parentid is
        // later sent as ftype2, and id names the record whose type is changed.
        parentid = getIntent().getExtras().getString("parentid");
        id = getIntent().getExtras().getString("id");


        titleName.setText("选择科目");
        getSortListHttp();
    }

    /**
     * Each call builds a fresh XutilsHttpUtil and overwrites xhu, so onDestroy can only finish the
     * most recent request. The reply is handled in handlerMessage as code 200.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        String httpUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String param = "account=ACCOUNT_PLACEHOLDER&act=Get_Expensetype&";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KuaiJi_Select_Yunfei2.this));
        params.addQueryStringParameter("ishide","2");
        xhu.xutilsHttp(param, httpUrl, params);
    }

    /**
     * Expects a JSON object with "state" and, on success, "data". A missing key throws
     * JSONException, which is only printed, so the list shown stays as it was.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // A failed state shows the server's "msg" and keeps the previous rows and adapter.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_KuaiJi_Select_Yunfei2.this,jsonObject.getString("msg"));
                return;
            }

            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            Gson gson = new Gson();
            // Replaces the list field itself rather than filling it, so the adapter built below
            // must be new. For example, "data":"[]" gives an empty list, shows the no-data text
            // and sets an adapter with zero rows.
            list = gson.fromJson(jsonObject.getString("data"), listType);

            if (list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }

            adapter = new Adapter_paymoney(Activity_KuaiJi_Select_Yunfei2.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }  else if (v == addLayout){
            Intent intent = new Intent(this,Activity_Table_MeauAdd.class);
            intent.putExtra("ftype",ftype);
            intent.putExtra("parentid",parentid);
            intent.putExtra("parentname",parentname);
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        final Dialog_Center dialog_center = new Dialog_Center(Activity_KuaiJi_Select_Yunfei2.this, "确定要保存吗？");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveHttp();
            }
            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Sends the record id, the selected type's id as ftype and the caller's parentid as ftype2
     * through xutilsHttp_2. handlerMessage handles the reply as code 202.
     */
    private void saveHttp() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        String httpUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String param = "account=ACCOUNT_PLACEHOLDER&act=ChangeExpenseType&";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KuaiJi_Select_Yunfei2.this));
        params.addQueryStringParameter("userid",UserData.UserId(Activity_KuaiJi_Select_Yunfei2.this));
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("ftype",list.get(currentPos).getId());
        params.addQueryStringParameter("ftype2",parentid);
        xhu.xutilsHttp_2(param, httpUrl, params);
    }

    /**
     * Only a successful state closes the screen. A false state shows the server message and leaves
     * the user on the list to pick again.
     */
    private void saveInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_KuaiJi_Select_Yunfei2.this,jsonObject.getString("msg"));
                return;
            }

            Intent intent = new Intent();
            // The chosen type's id goes back under the key "parentid", with result code 2.
            intent.putExtra("parentid",list.get(currentPos).getId());
            setResult(2,intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        return true;
    }

    /**
     * Keeps the exact list it was given. httpBackInfo builds a new adapter for each load instead
     * of notifying this one.
     */
    class Adapter_paymoney extends BaseAdapter {
        private Context context; //运行上下文
        private List<Entity_Work> list;

        public Adapter_paymoney(Context context, List<Entity_Work> list) {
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
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored as the view tag. text2 is hidden on
         * every bind because a recycled view could otherwise keep an earlier state.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_kj, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getFtype());
            holder.text2.setVisibility(View.GONE);

            return convertView;
        }


        class ViewHolder {
            TextView proPeople,text1,text2;

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so replies that arrive after the activity is gone are
        // dropped before they touch any views.
        if(!ispay){
            return;
        }
        // Every reply, whatever its code, first dismisses the base class's loading dialog and
        // stops the refresh spinner.
        DialogFactory.dialogDismiss(Activity_KuaiJi_Select_Yunfei2.this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                String result;
                result = msg.obj.toString();
                httpBackInfo(result);
                break;
            case 404:
                // On a network failure, rows from an earlier successful load stay visible; the
                // no-data text appears only when nothing has been loaded.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(Activity_KuaiJi_Select_Yunfei2.this,
                        getResources().getString(R.string.internet_less));
                break;
            case 202:
                saveInfo(msg.obj.toString());
                break;
        }
    }


    /**
     * The request code is not checked. Any result with data and result code 0 triggers a spinner
     * and a full reload of the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 0) {
            // Posted for the same reason as in swipeRefreshInit, so the spinner shows while the
            // reload runs.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });getSortListHttp();
        }
    }

    /**
     * Pending handler messages are removed, further replies are blocked through ispay, and the
     * latest request is finished. Earlier requests are not reachable because xhu was overwritten.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu != null)
            xhu.httpFinish();
    }
    /**
     * Starts true so replies are handled. Only onDestroy sets it to false.
     */
    private boolean ispay = true;
}
