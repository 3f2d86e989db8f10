/*
 * Shows the company's list of product specifications fetched from the server and returns the
 * tapped one to the screen that opened it. initDate creates the handler holder and sends the
 * request. XutilsHttpUtil posts the reply to handlerMessage, which stops the refresh spinner and
 * hands a 200 body to httpBackInfo to rebuild list and the adapter. A row tap sends that entry's
 * getUnit, getJijiangongzi and getShuidianfei values back with result code 3. The add button opens
 * Activity_ChengBen_Guige_add and relays its result back with code 1.
 */
package com.pelreren.pelreren.work.chengbenguanli;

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
import android.widget.RelativeLayout;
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
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChengBen_GuiGe extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;// 获取数据
    /**
     * Replaced as a whole by each successful parse; onItemClick indexes it, so it must match the
     * rows the adapter shows.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();// 数据集
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    private PullRefreshAndLoadMoreListView listView;
    private String stateid;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noData;

    private RelativeLayout top_relat;
    private TextView titleName;
    private ImageView img_back, imgadd;

    //搜索exit_text
    private String kwStr;
    private Adapter_Product adapter;
    private String src;

    private int currentPos;
    private String guigeName;
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_lv_nopadding, null);
    }

    @Override
    protected void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);

        top_relat=(RelativeLayout)view.findViewById(R.id.top_relat);
        top_relat.setVisibility(View.VISIBLE);
        titleName=(TextView)view.findViewById(R.id.titleName);
        titleName.setText("规格列表");
        img_back=(ImageView)view.findViewById(R.id.img_back);
        imgadd=(ImageView)view.findViewById(R.id.img_add);
    }

    @Override
    protected void setListener() {
        // The list's own pull-to-refresh and load-more are switched off: refreshing goes through
        // the SwipeRefreshLayout set up below, and every row arrives in one response.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        // Must run before any reply arrives, because handlerMessage calls setRefreshing on the
        // layout that is assigned only there.
        swipeRefreshInit();
        imgadd.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the spinner shows for the first request sent from
        // initDate; handlerMessage turns it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads with the last keyword kept in kwStr.
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Stores the keyword so later pull refreshes repeat the same filter, then reloads at once.
     */
    public void getSearchHttp(String kw) {
        this.kwStr = kw;
        getListHttp();
    }

    @Override
    protected void initDate() {
        // Created before the request because XutilsHttpUtil posts its result through this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp();
    }

    /**
     * 获取列表连接网络的参数
     */
    private void getListHttp() {
        // A new helper is made for each request; xhu keeps only the latest one, which is the one
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // kwStr stays null until getSearchHttp sets it.
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductUnit3&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析网络数据
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonobj = new JSONObject(result);
            String res = jsonobj.getString("state");
            // Only the exact string "false" counts as failure; any other state is treated as
            // success and data is read.
            if (res.equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
            } else {
                result = jsonobj.getString("data");
                Type listType = new TypeToken<ArrayList<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                // data must be a JSON array of Entity_Work objects; the result replaces list, so a
                // new adapter is built over it below.
                list = gson.fromJson(result, listType);
                // An empty array shows the noData text over the empty list.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                adapter = new Adapter_Product(this, list);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            // A JSONException, such as a missing state or data key, is only printed, and the
            // previous list stays on screen.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Runs for every message code, so the dialog and spinner stop even for codes other
            // than 200 and 404, which are otherwise ignored.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // After a failed request the noData text appears only if nothing was loaded
                    // before; earlier rows stay visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared so no reply touches the destroyed
        // views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Row positions from the list view are one ahead of list indexes: tapping position 1 reads
        // list index 0.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.putExtra("guige", list.get(currentPos).getUnit());
        intent.putExtra("jijiangongzi", list.get(currentPos).getJijiangongzi());
        intent.putExtra("shuidianfei", list.get(currentPos).getShuidianfei());
        // Result code 3 marks a picked existing entry, unlike code 1, which is used below for a
        // newly added one.
        setResult(3, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == img_back) {
            finish();
        } else if (view == imgadd) {
            Intent intent = new Intent(this, Activity_ChengBen_Guige_add.class);
            intent.putExtra("type", "guige");
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A result code 1 from the add screen is passed straight to this screen's caller
                // with the same Intent, and then this screen closes. Other codes, such as a back
                // press on the add screen, leave the list open.
                if (resultCode == 1) {
                    setResult(1, data);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 适配器
     */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        /**
         * Keeps the given list reference rather than a copy; httpBackInfo builds a fresh adapter
         * for each new list.
         */
        public Adapter_Product(Context context, List<Entity_Work> list) {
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
            // The row position doubles as the id.
            return position;
        }

        /* 设置 item的resource资源 */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            // Inflates a row only when no recycled view is given, caching its TextView in a
            // ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
                h = new ViewHolder();
                h.name = (TextView) convertView.findViewById(R.id.text1);

                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Each row shows only the entry's getUnit text.
            h.name.setText(list.get(position).getUnit());

            return convertView;
        }

        private class ViewHolder {
            private TextView name;
        }
    }
}
