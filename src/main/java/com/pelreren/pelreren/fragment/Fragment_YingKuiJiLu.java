/*
 * A paged list screen for profit-and-loss records: it asks a remote endpoint for pages of 15
 * inventory rows, shows them in a list with swipe-to-refresh and load-more, and opens a detail
 * screen when a row is tapped. onCreateView builds the view once, wires listeners, then otherInit
 * creates the message holder and loads page 1 when arguments are present. getWareHousePro records
 * the requested page and sends the query, and the reply comes back through handlerMessage.
 * handlerMessage sends a success body to httpBackInfo, which replaces or extends the shared list,
 * sets whether more pages may load and computes nextPage. onDestroy drops pending messages and
 * clears ispay so that late replies are ignored.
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
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盈亏记录
 */

public class Fragment_YingKuiJiLu extends Fragment implements AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * The root view is cached, so when onCreateView runs again it returns the same view without
     * inflating it again or issuing another request.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Product_List adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView noData;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * This is the page asked for most recently. httpBackInfo reads it to decide between replacing
     * the rows (page 1) and appending them (any later page).
     */
    private int currentPage = 1;
    /**
     * Only getSearchKW creates this dialog. handlerMessage dismisses it whenever a reply arrives.
     */
    private Dialog dialog;
    /**
     * This stays null until getSearchKW runs and is sent as the keyword parameter on every later
     * request.
     */
    private String kwStr;

    /**
     * These are the accumulated rows. The adapter holds this same list object, so clear and addAll
     * act on what it shows once it is notified.
     */
    private List<Entity_WareHouse> list = new ArrayList<>();
    private List<Entity_WareHouse> listTemp = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * This is set false in onDestroy so that handlerMessage ignores any reply that arrives
     * afterwards.
     */
    private boolean ispay = true;

    private String ftype;
    /**
     * This is derived from the number of rows held, in httpBackInfo, and is the page onLoadMore
     * asks for next.
     */
    private int nextPage;
    private int currentpos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout below
        // handles refreshing.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The call is posted so that the spinner turns on after the layout is attached and shows
        // during the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1 again, and httpBackInfo then clears the rows and binds
                // a new adapter.
                getWareHousePro(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The host calls this to search: it shows a loading dialog, stores the keyword and reloads
     * from page 1 so the results replace the current rows.
     */
    public void getSearchKW(String kwStr) {
        //加载的对话框
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        this.kwStr = kwStr;
        getWareHousePro(1);
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //下载数据
        Bundle bundle = getArguments();
        // Without arguments nothing is requested here and ftype stays null until a refresh or
        // search sends it.
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            getWareHousePro(1);
        }
    }

    //页数
    private void getWareHousePro(int currentpage) {
        // This must be set before the request goes out, because httpBackInfo uses it when the
        // reply arrives.
        currentPage = currentpage;
        // Each request gets a new helper, so onDestroy can finish only the most recent one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));//公司id
        // The maxid parameter carries the page number, not a row id.
        params.addQueryStringParameter("maxid", currentPage + "");//当前页数id
        // The page size of 15 must match the 15 used in httpBackInfo, both for the end-of-data
        // check and for the nextPage division.
        params.addQueryStringParameter("fcount", "15");//列表每页显示条数
        params.addQueryStringParameter("categoryids", "");//类别
        params.addQueryStringParameter("seriesids", "");//系列
        params.addQueryStringParameter("attrids", "");//属性
        params.addQueryStringParameter("keyword", kwStr);//搜索关键字
        params.addQueryStringParameter("ekucun", "2");//标记，固定为2
        params.addQueryStringParameter("ftype", ftype);//库存产品类型
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_InventoryByFtype&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // When state is "false" the server's msg is shown as a toast and the rows and
            // load-more footer are left as they were. A missing key throws a JSONException, which
            // the catch below handles.
            if (data.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), data.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_WareHouse>>() {}.getType();
            // Page 1 clears the rows first, so a refresh or a new search replaces the list instead
            // of adding to it.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(data.getString("data"), type);
            list.addAll(listTemp);

            // When the list is empty the load-more flag keeps its previous value and only the
            // empty hint is shown.
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
                //当获取的数量小于15条目的时候
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 binds a new adapter over the same list. Later pages only notify, because the
            // list was changed in place.
            if (currentPage == 1) {
                adapter = new Adapter_Product_List(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            //加载更多完成
            listView.onLoadMoreComplete();
            // The size is held as a double so the division is not truncated. For example, 30 rows
            // give ceil(2.0)+1 = 3 and 37 rows give ceil(2.47)+1 = 4.
            double size = list.size();
            nextPage = (int) Math.ceil(size / 15) + 1;
        } catch (JSONException e) {
            // A parse failure is only printed. The footer is not completed here, and nextPage
            // keeps its old value.
            System.out.println(e.toString());
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // The refresh header is stopped first, then the page computed in httpBackInfo is
        // requested.
        listView.onRefreshComplete();
        getWareHousePro(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are offset by one from indexes in list. The check ignores taps that fall
        // outside it, such as position 0 or a row past the data.
        currentpos = position - 1;
        if (currentpos < 0 || currentpos >= list.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_Store_Product_PKJL.class);
        // putExtra only accepts an object that is Serializable or Parcelable, so Entity_WareHouse
        // must implement one of them.
        intent.putExtra("data", list.get(currentpos));//传递所选条目的数据
        startActivity(intent);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed for every message code. Codes other than 200 and 404 do
            // nothing else.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    // The spinner is stopped before the body is parsed, so it also stops when the
                    // server reports state "false".
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // After a failure the spinner and the load-more footer are stopped (the next
                    // load-more asks the same page again); rows that are already shown stay
                    // visible; the empty hint appears only when nothing has been loaded.
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //----适配器
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_WareHouse> list;

        public Adapter_Product_List(Context context, List<Entity_WareHouse> list) {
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_pro, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // text5 and text8 are hidden on every bind, including rows that are reused through
            // convertView.
            viewHolder.text5.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);

            viewHolder.text1.setText(list.get(position).getName());
            // This joins unit3, "x", the product count, unit1 and "/件". A null getter would be
            // printed as the text "null".
            viewHolder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/件");

            // Each period line shows the value followed by unit1.
            viewHolder.text3.setText("本月盈亏:" + list.get(position).getYue() + list.get(position).getUnit1());
            viewHolder.text4.setText("本季度盈亏:" + list.get(position).getJidu() + list.get(position).getUnit1());
            viewHolder.text6.setText("本年盈亏:" + list.get(position).getNian() + list.get(position).getUnit1());
            viewHolder.text7.setText("历史盈亏:" + list.get(position).getZong() + list.get(position).getUnit1());

            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages and clearing ispay keeps replies from touching views after the
        // fragment is destroyed. httpFinish then ends the most recent request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
