/*
 * Shows a list of cost entries, with quantity and total cost for each row, fetched from a remote
 * signed API, and starts Activity_ChengBen_CunHuo_Record for a tapped row. The inflated view is
 * cached, so setup and the first request run only on the first onCreateView. Each request goes out
 * through XutilsHttpUtil with the shared handler holder. The reply reaches handlerMessage, which
 * stops the spinner and passes a success body to httpBackInfo to replace the list and adapter.
 * Loading starts as soon as arguments are present, and search keywords and pull-downs repeat the
 * same request.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chengbenguanli.Activity_ChengBen_CunHuo_Record;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_ChengBen_CunHuo_Child extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String ftype;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Replaced, not filled, by each successful parse. The adapter and onItemClick both use this
     * same object, so a tap indexes the rows on screen.
     */
    private ArrayList<Entity_ChengBen> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false only in onDestroy. After that, handlerMessage ignores every reply.
     */
    private boolean ispay = true;  // Activity Dialog是否销毁

    private Adapter_Product_List adapter;
    /**
     * Null until getSearchKW runs. After that, the keyword is sent with every request, pull-downs
     * included.
     */
    private String kwStr; //  接收到的搜索关键字

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view means the request in otherInit runs only for the first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        // Refresh and load-more on the list itself are off, because pulling down goes through the
        // SwipeRefreshLayout and each reply carries the whole list.
        listView.setIsCanRefresh(false);      //  是否可以刷新
        listView.setOnCanLoadMore(false);     //  是否可以加载
        listView.setOnItemClickListener(this);

        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // SwipeRefreshLayout刷新颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //1.SwipeRefreshLayout的样式分1和0两种；2.SwipeRefreshLayout的大小：(SwipeRefreshLayout.DEFAULT或者SwipeRefreshLayout.LARGE)
        swipeRefreshLayout.setSize(1);
        // 设置进度视图结束的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 设置刷新显示
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down repeats the query with the current ftype and keyword.
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 获取搜索关键字
    public void getSearchKW(String kw) {
        kwStr = kw;
        DialogFactory dialogFactory = new DialogFactory();
        // A search shows a loading dialog, which handlerMessage closes on the next reply.
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp();
    }

    public void otherInit() {
        // Must be created before getListHttp, since every request sends its result through this
        // holder to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_ChengBen_CunHuo_Child.this);
        //  拿到传递过来的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any arguments trigger an immediate load, whatever ftype is. A missing "ftype" key
            // gives null, which is sent as it stands.
            ftype = bundle.getString("ftype");
            getListHttp();
        }
    }

    private void getListHttp() {
        // A new helper per call, so onDestroy's httpFinish stops only the latest request.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("kw", kwStr); //关键字

        // The action Find_chcb selects this list, with company, user, ftype and keyword as query
        // parameters.
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_chcb&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String msg) {
        JSONObject json = null;
        try {
            // 数据处理
            json = new JSONObject(msg);
            // 判断数据状态
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), json.getString("msg"));
                return;
            }
            // 解析
            Type type = new TypeToken<List<Entity_ChengBen>>() {
            }.getType();
            // "data" must be a JSON array string. Each element becomes one Entity_ChengBen row.
            list = new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                // This fragment never sets the noData text, so an empty result shows whatever text
                // the layout gives it.
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            // 展示
            adapter = new Adapter_Product_List(getContext(), list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //  启动到记录界面
        Intent intent = new Intent(getActivity(), Activity_ChengBen_CunHuo_Record.class);
        // The record screen gets both the current ftype and the whole entity. Because putExtra
        // takes the object directly, Entity_ChengBen has to remain Serializable or Parcelable. The
        // tap position is one ahead of the list index, so position 1 passes entry 0.
        intent.putExtra("ftype", ftype);
        intent.putExtra("entity", list.get(position - 1));
        startActivity(intent);
    }

    /**
     * 请求接口返回信息
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The search dialog is closed on every reply, before the status code is checked.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Only 200 and 404 are handled. A 200 reply's object is turned into text and
                // parsed as the JSON body.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());  // 数据处理
                    break;
                case 404:  //  请求失败
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed refresh keeps the rows already shown. No-data shows only when
                    // nothing has loaded yet.
                    if (list.size() == 0) noData.setVisibility(View.VISIBLE);  // 显示加载无数据
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay blocks late ones, then the last request is
        // finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds one Entity_ChengBen per row, using the list reference it was built with.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_Product_List(Context context, List<Entity_ChengBen> list) {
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
            ViewHolder holder = null;
            // Each row layout is inflated once and its TextViews cached in a ViewHolder tag.
            // Recycled rows must therefore have every text and visibility set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1); //  产品名称
                holder.text2 = (TextView) convertView.findViewById(R.id.text2); //  规格
                holder.text3 = (TextView) convertView.findViewById(R.id.text3); //  类别
                holder.text4 = (TextView) convertView.findViewById(R.id.text4); //  属性
                holder.text5 = (TextView) convertView.findViewById(R.id.text5); //  成本单价
                holder.text6 = (TextView) convertView.findViewById(R.id.text6); //  成本件价
                holder.text7 = (TextView) convertView.findViewById(R.id.text7); //  数量
                holder.text8 = (TextView) convertView.findViewById(R.id.text8); //  成本总价
                holder.text9 = (TextView) convertView.findViewById(R.id.text9); //  不用
                holder.text10 = (TextView) convertView.findViewById(R.id.text10); //  不用
                holder.text11 = (TextView) convertView.findViewById(R.id.text11); //  系列

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // text9 and text10 are hidden and text11, the series, is shown on every bind, so a
            // recycled row never keeps another state.
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            holder.text11.setVisibility(View.VISIBLE);

            // 赋值
            holder.text1.setText(list.get(position).getName());
            holder.text2.setText(list.get(position).getGuige());
            holder.text3.setText("类别:" + list.get(position).getCategoryname());
            holder.text11.setText("系列:" + list.get(position).getSeriesname());
            holder.text4.setText("属性:" + list.get(position).getAttrname());
            // Costs are joined as text with their unit. For example, chcost 3.5 with unit1 "kg"
            // shows 成本单价:3.5元/kg. The per-piece cost always ends in 元/件.
            holder.text5.setText("成本单价:" + (list.get(position).getChcost()) + "元/" + list.get(position).getUnit1());
            holder.text6.setText("成本件价:" + (list.get(position).getJchcost()) + "元/件");
            // Quantity is followed by unit1 with no separator, so count 20 and unit1 "kg" show
            // 数量:20kg. The total is shown as the server sent it and is not computed from price and
            // count.
            holder.text7.setText("数量:" + (list.get(position).getCount()) + list.get(position).getUnit1());
            holder.text8.setText("成本总价:" + (list.get(position).getAllmoney()) + "元");

            return convertView;
        }


        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text7;
            private TextView text8;
            private TextView text9;
            private TextView text10;
            private TextView text11;
        }
    }
}
