/*
 * Shows the people who owe fines, with the total receivable above the list, and lets a cashier
 * open a person's payment history or start collecting their fine. initDate creates the message
 * handler, reads the optional "src" extra, starts the spinner and sends the first request. Every
 * reload goes through getHistoryListHttp; its reply reaches handlerMessage and listBackInfo parses
 * it into a fresh list and adapter. The inner adapter shares the activity's currentpos field and
 * opens the collection screen with request code 1, and onActivityResult reloads the list when that
 * screen returns result code 2.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
罚款应收款
 */
public class Activity_Cashier_FaKuan_YingShou extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView imgAdd, back, imgSearch, editDel;//搜索框的删除按钮
    private EditText searchEdit;//搜索框
    private TextView titleName, search, text21, text22, nodata;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout layout2, searchLayout;
    private String shoumoney;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Cashier_YingShou_Client adapter;
    private List<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Set only from the starting intent's "src" extra; when extras exist, any value other than "1"
     * hides the show-all toggle.
     */
    private String src = "";
    private RequestParams params;
    private String type;
    /**
     * currentpos is written by row clicks, long clicks and the adapter's collect button.
     */
    private int currentpos, loadIndex;//当前位置
    private XutilsHttpUtil xhu = null;
    /**
     * "1" asks the server for every person (query type "100"); "0" sends query type "0".
     */
    private String isall = "0";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy, so handlerMessage ignores replies that arrive after the screen
     * is destroyed.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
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
        search = (TextView) findViewById(R.id.search);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        titleName.setText("罚款应收款");
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text22.setOnClickListener(this);
        // Pull-to-refresh and load-more on the custom list are both off. The SwipeRefreshLayout
        // handles refreshing, and each reply replaces the whole list, so there is no paging.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
    }

    //刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新出现的位置
        // Posted so the spinner is turned on after the layout pass, covering the first request
        // that initDate sends right after this method.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe sends the same request again; handlerMessage stops the spinner on
                // success or failure.
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            if (!"1".equals(src)) {
                text22.setVisibility(View.GONE);
            }
        }
        swipeRefreshInit();
        getHistoryListHttp();
    }

    //获取列表数据
    private void getHistoryListHttp() {
        // A new helper is created for each request, and xhu keeps only the latest one, which is
        // the one onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // For example, after the toggle sets isall to "1" the query carries type=100; otherwise it
        // carries type=0.
        params.addQueryStringParameter("type", isall.equals("1") ? "100" : "0");
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Get_UserFakuanMoney&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    private void listBackInfo(String s) {
        try {
            JSONObject j = new JSONObject(s);
            // A "false" state returns early and leaves the previous total, list and adapter on
            // screen.
            if (j.getString("state").equals("false")) {
                return;
            }
            Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            JSONObject object = j.getJSONObject("data");
            text21.setText("应收款:" + object.getString("allfakuanmoney") + "元");
            // The list is replaced rather than appended to. The adapter below is rebuilt around
            // this same object, so the activity's click handlers and the adapter index the same
            // entries.
            list = new Gson().fromJson(object.getString("detail"), listType);
            // An empty detail array shows the no-data label over the empty list.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
            // Closing the search bar clears the text, hides the keyboard and reloads. Opening it
            // shows the keyboard and focuses the field without loading anything.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, view);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getHistoryListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == editDel) {
            searchEdit.setText("");
        } else if (view == search) {
            // The dialog field belongs to the base class; handlerMessage dismisses it when the
            // reply arrives.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getHistoryListHttp();
        } else if (view == imgAdd) {

        } else if (view == text22) {
            // The label tracks the mode. "显示全部" becomes "隐藏无应收" with isall "1", and any other
            // label switches back to "显示全部" with isall "0". Either way the list is reloaded behind
            // a loading dialog.
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("隐藏无应收");
                isall = "1";
            } else {
                text22.setText("显示全部");
                isall = "0";
            }
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getHistoryListHttp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one to turn the list view's row position into an index; a tap on row position
        // 3 opens list entry 2.
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_AllShouFuKuan.class);
        intent.putExtra("src", "chunafakuan");
        // Passes the person's id and name under the source tag "chunafakuan".
        intent.putExtra("id", list.get(currentpos).getId());
        intent.putExtra("name", list.get(currentpos).getUsername());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position. Returning true consumes the long press, so it is not also
        // treated as a click.
        currentpos = position - 1;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A return without result data never reloads, even if the codes match.
        if (intent == null) {
            return;
        }
        // Request code 1 comes from the adapter's collect button; result code 2 means the list
        // should be refreshed.
        if (requestCode == 1 && resultCode == 2) {
            getHistoryListHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Clearing all queued messages and flagging ispay false together keep handlerMessage
            // from touching views after destruction.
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
            // Runs before the switch, so the spinner and dialog are cleared for every message
            // code, including ones not handled below.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // The reply body arrives in msg.obj as text.
                case 200://联网成功
                    listBackInfo(msg.obj.toString());
                    break;
                case 404://联网失败
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private List<Entity_Work.Entity_Product> list;
        private Context context;
        private BitmapUtils bitmap;

        /**
         * The list is held by reference, not copied; listBackInfo builds a new adapter whenever
         * the list is replaced.
         */
        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list) {
            super();
            this.context = context;
            this.list = list;
            // The same placeholder image is shown while a head image loads and when loading fails.
            bitmap = new BitmapUtils(context);//xutils图片框架
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once when the row is inflated and then reused from the tag when
            // the row is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            holder.img.setVisibility(View.VISIBLE);
            holder.text2.setText(list.get(position).getUsername());
            // The collect button is hidden only when the amount is exactly the string "0"; a value
            // such as "0.00" still shows it.
            if (list.get(position).getFakuanmoney().equals("0")) {
                holder.text1.setVisibility(View.GONE);
            } else {
                holder.text1.setVisibility(View.VISIBLE);
            }
            // The first line is the fine receivable and the second is the person's total
            // receivable, both taken as strings from the entity.
            holder.text3.setText("应收款:" + list.get(position).getFakuanmoney() + "元\n总应收:" + list.get(position).getAllmoney_ysk() + "元");

            // The listener is set again on every bind, so a recycled row captures the position it
            // currently shows.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_FaKuan_YingShou.this, Activity_Cashier_SK_Client.class);
                    intent.putExtra("name", "收款");
                    intent.putExtra("from", "in");
                    // Type "4" and direction "in" mark this as a fine receipt for the collection
                    // screen, prefilled with the person's id, name and fine amount.
                    intent.putExtra("type", "4");
                    intent.putExtra("userid", list.get(position).getId());
                    intent.putExtra("username", list.get(position).getUsername());
                    intent.putExtra("money", list.get(position).getFakuanmoney());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView headImg, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }

    }
}
