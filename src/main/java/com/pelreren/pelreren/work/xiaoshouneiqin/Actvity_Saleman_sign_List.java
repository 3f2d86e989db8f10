/*
 * Shows a paged, pull-to-refresh list of visit records for one customer. initDate creates the
 * handler and HTTP helper, shows a loading dialog and requests page 1. onRefresh resets to page 1
 * and onLoadMore moves to the next page, both through the same request method. handlerMessage
 * passes a successful reply to signInfoBackInfo, which parses it with Gson, adds it to the shared
 * list, and either installs a new adapter on page 1 or refreshes the existing one. The op flag,
 * set before each request, decides whether the list is cleared first and whether a failed page is
 * rolled back.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Actvity_Saleman_sign_List extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private TextView nodata, titleName;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Sign1 adapter;
    private RequestParams params;
    /**
     * Page number, sent as maxid and starting at 1. Each request asks for 15 records.
     */
    private int loadIndex = 1;
    private String customid;
    private XutilsHttpUtil xhu = null;
    /**
     * 1 means refresh, which clears list before adding. 0 means the first load or a load-more,
     * both of which append.
     */
    private int op = 0;
    /**
     * list holds every row shown and is the same object the adapter reads, so it is only cleared
     * and appended to, never replaced. listTemp holds just the latest page.
     */
    private ArrayList<Entity_Sign> listTemp = new ArrayList<Entity_Sign>(), list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private int currentPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sign_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        titleName = (TextView) view.findViewById(R.id.titleName);
        titleName.setText("拜访记录");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        receiveValue();
    }

    /**
     * customid comes from the extras and is sent with every request; without a bundle it stays
     * null.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            customid = bundle.getString("customid");
        }
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        dialog = DialogFactory.loadDialogTran(Actvity_Saleman_sign_List.this,
                getString(R.string.isloading));
        getTodaySignInfoHttp();
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }

    }

    @Override
    public void onLoadMore() {
        op = 0;
        loadIndex++;
        getTodaySignInfoHttp();
    }

    @Override
    public void onRefresh() {
        op = 1;
        loadIndex = 1;
        getTodaySignInfoHttp();
    }

    /**
     * Sends the same query for first load, refresh and load-more; only loadIndex differs between
     * them.
     */
    private void getTodaySignInfoHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(Actvity_Saleman_sign_List.this));
        params.addQueryStringParameter("userid",
                UserData.UserId(Actvity_Saleman_sign_List.this));
        params.addQueryStringParameter("customid", customid);
        params.addQueryStringParameter("maxid", loadIndex + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp(
                "account=YOUR_CLIENT_ACCOUNT&act=Find_CrecordByCustomid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void signInfoBackInfo(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
            String state = object.getString("state");
            // A "false" state returns before any list change. For code 200, handlerMessage has
            // already called onRefreshComplete before this runs.
            if (state.equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_Sign>>() {
            }.getType();
            // Clearing happens only on refresh, so load-more pages pile up after the earlier ones.
            if (op == 1)
                list.clear();
            listTemp = new Gson().fromJson(object.getString("data"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 means there is no more data, so load-more is turned off.
                // A full page of exactly 15 keeps it on, even if the next page then comes back
                // empty.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 (first load or refresh) builds a new adapter over list. Later pages only
            // notify the existing adapter, which already shares the same list.
            if (loadIndex == 1) {
                adapter = new Adapter_Sign1(Actvity_Saleman_sign_List.this,
                        list);
                listView.setAdapter(adapter);
                listView.onRefreshComplete();
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            DialogFactory.dialogDismiss(Actvity_Saleman_sign_List.this, dialog);
            switch (msg.what) {
                case 200:
                    listView.onRefreshComplete();
                    signInfoBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onRefreshComplete();
                    // A failed load-more undoes its increment so the next try asks for the same
                    // page. For example, a failure on page 3 returns loadIndex to 2, and the next
                    // scroll requests 3 again.
                    if (op == 0 && loadIndex > 1) {
                        loadIndex--;
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(Actvity_Saleman_sign_List.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds each record's username, creation date and address. It keeps the caller's list
     * reference, so changes to the activity's list show after notifyDataSetChanged.
     */
    class Adapter_Sign1 extends BaseAdapter {
        private List<Entity_Sign> list;
        private Context context;

        public Adapter_Sign1(Context context, List<Entity_Sign> list) {
            this.list = list;
            this.context = context;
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
            // Rows are recycled: the child views are looked up once per inflated row and cached in
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_sign, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.attach = (TextView) convertView
                        .findViewById(R.id.attach);
                holder.attach1 = (TextView) convertView
                        .findViewById(R.id.attach1);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.image1 = (ImageView) convertView
                        .findViewById(R.id.image1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // image1 is hidden on every bind, and attach1 and type are never filled, so recycled
            // rows show only the three bound fields.
            holder.image1.setVisibility(View.GONE);
            holder.title.setText(list.get(position).getUsername());
            holder.state.setText(list.get(position).getCreatedate());
            holder.attach.setText(list.get(position).getAddress());


            return convertView;
        }

        public final class ViewHolder {
            public TextView title, attach, attach1, state, type;
            public ImageView image1;
        }

    }

}
