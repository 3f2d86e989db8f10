/*
 * Shows a list of amounts awaiting payment for the source given in the "src" extra, and routes
 * each row to a follow-up screen by its name. initDate reads src, sets the title for "1", shows
 * the swipe spinner and calls getHistoryListHttp, which sends a request only when src is "1".
 * Replies arrive as Messages in handlerMessage, and status 200 goes to listBackInfo, which
 * replaces list and the adapter. Clicks and long-clicks record currentpos, which onActivityResult
 * later uses to remove that row. The ispay flag, cleared in onDestroy, makes replies that arrive
 * late be ignored.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.entity.Entity_Cashier;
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

public class Activity_Cashier2YingFuKuan extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd, imgSearch;
    private EditText searchEdit;
    private TextView titleName,text21,text22,nodata;
    private LinearLayout searchLayout,layout2;
    private ImageView editDel;
    private PullRefreshAndLoadMoreListView listView;
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * Source selector from the "src" extra. It stays "" when the intent has no extras, and then
     * getHistoryListHttp sends nothing.
     */
    private String src = "";
    private XutilsHttpUtil xhu = null;
    private int loadIndex;
    /**
     * List index of the row last clicked or long-clicked, which is the adapter position minus one.
     * onActivityResult removes the row at this index.
     */
    private int currentpos;
    private RequestParams params;
    private String isall = "0";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private String shoumoney;
    private String type;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // The add and search icons and layout2 are hidden here, so their branches in onClick only
        // run if those views are shown again.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);//禁用上拉获取更多功能
    }
    /**
     * The posted runnable only shows the spinner; the first request is made directly by initDate.
     * A swipe gesture runs getHistoryListHttp again.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getHistoryListHttp();
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // extras is null when the activity starts without extras; then src keeps its "" default
        // and neither the title nor a request applies.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            if (src.equals("1")) {
                titleName.setText("垫付运费待付款");
            }
        }
        // Must run before any reply is handled, because handlerMessage calls setRefreshing on the
        // swipeRefreshLayout assigned in swipeRefreshInit.
        swipeRefreshInit();
        getHistoryListHttp();

    }

    /**
     * Creates a new XutilsHttpUtil on each call, so xhu always points at the latest one and
     * onDestroy calls httpFinish on that one only. Only src "1" adds the company id and requests
     * Find_dfyfyfk; any other value returns without a request.
     */
    private void getHistoryListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if (src.equals("1")) {
            params.addQueryStringParameter("companyid", UserData.CompanyId(this));
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_dfyfyfk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }


    /**
     * Here data itself is the JSON array, with no detail key. When "state" is "false" the method
     * returns silently and keeps the previous rows; a JSONException shows a parse-failure toast
     * and also keeps them. On success list is replaced and a new adapter is built, so the field
     * and the adapter share one list object until the next load.
     */
    private void listBackInfo(String backInfo) {
        try {
            JSONObject jso = new JSONObject(backInfo);
            if (jso.getString("state").equals("false")) {
                return;
            }
            Type objectType2 = new TypeToken<List<Entity_Cashier>>() {}.getType();
            list = new Gson().fromJson(jso.getString("data"), objectType2);
            if (list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == imgSearch) {    //搜索
            // Toggles the search bar. Hiding it also clears the text and closes the keyboard;
            // showing it opens the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Cashier2YingFuKuan.this, v);
            } else {
                Utils.toggleInput(Activity_Cashier2YingFuKuan.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Subtracting one maps the row at position 1 to list index 0. The row name picks the
        // destination: "发货员现付运费" and "发货管理现付运费" open Activity_BaoXiao_XianFu, "物流公司月结运费" opens
        // Activity_Cashier3YingFuKuan with src "1", and any other name opens nothing.
        currentpos = position -1;
        if (list.get(currentpos).getName()
                .equals("发货员现付运费")
        || list.get(currentpos).getName()
                .equals("发货管理现付运费")
                ) {
            Intent i = new Intent();
            i.setClass(this, Activity_BaoXiao_XianFu.class);
            startActivity(i);
        }
        else if (list.get(currentpos).getName()
                .equals("物流公司月结运费")){
            Intent i = new Intent();
            i.setClass(this, Activity_Cashier3YingFuKuan.class);
            i.putExtra("src", "1");
            startActivity(i);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        currentpos = position -1;
        // Returning true consumes the long press, so no item click follows it; the only effect is
        // recording currentpos.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, even when it was cancelled.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // For request 1, a cancelled result removes the row picked last. Because the
                // adapter wraps the same list object, notifyDataSetChanged redraws without that
                // row. This relies on currentpos still pointing into the current list, since a
                // reload between the click and the result replaces list.
                if (resultCode == RESULT_CANCELED) {
                    list.remove(currentpos);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reaches handlerMessage after destruction; ispay covers any
        // reply that still gets through.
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
        if (ispay) {
            // A reply with any code stops the spinner and dismisses the dialog. Only 200 is
            // parsed, and 404 shows a network toast.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds rows to adapter_ziti_yingshou, reusing inflated rows through the ViewHolder stored in
     * each view's tag. The image is always shown and text1 always hidden; the name goes to text2
     * and getMoney_dzf goes to text3.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private List<Entity_Cashier> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_Cashier> list) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewhodler;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_ziti_yingshou, null);
                viewhodler = new ViewHolder();
                viewhodler.img = (ImageView) convertView.findViewById(R.id.img);
                viewhodler.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewhodler.text2 = (TextView) convertView.findViewById(R.id.name);
                viewhodler.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (ViewHolder) convertView.getTag();
            }
            viewhodler.img.setVisibility(View.VISIBLE);
            viewhodler.text2.setText(list.get(position).getName());
            viewhodler.text1.setVisibility(View.GONE);
            viewhodler.text3.setText(list.get(position)
                    .getMoney_dzf());
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8,
                    text9, text10;
        }
    }

}
