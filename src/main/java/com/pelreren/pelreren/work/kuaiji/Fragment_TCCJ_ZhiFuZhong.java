/*
 * Shows a paged list of balance-log entries for the person whose id arrives in the fragment
 * arguments, fetched over HTTP 15 rows at a time and drawn by an inner BaseAdapter. onCreateView
 * builds the views once, and otherInit reads the arguments and requests page 1. Replies reach
 * handlerMessage through handlerHolder, and a code 200 body goes to httpBackInfo, which parses the
 * JSON, appends the rows to list and calls adapterInit to rebind or refresh. Swipe refresh and a
 * result code of 0 start again at page 1, while load-more asks for nextPage. currentPage is set
 * when a request is sent and read when its reply arrives.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TCCJ_ZhiFuZhong extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private Dialog dialog;
    private ImageView back;
    /**
     * Set by getSortListHttp and read by httpBackInfo and adapterInit, where 1 means replace the
     * list instead of appending to it.
     */
    private int currentPage = 1;//当前页
    /**
     * Page to request on load-more, recomputed after every successful bind.
     */
    private int nextPage;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Entity_Sign entity_sign;
    /**
     * Holds only the page parsed last, and its size tells whether another page may follow.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    /**
     * All rows loaded so far. The adapter is given this same object, so rows appended here show
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive afterwards.
     */
    private boolean ispay = true;

    private String username;
    private String id;
    private String type;
    private Adapter_Cashier_YingShou_Client adapter;
    private TextView nodata;
    private Dialog_List dialog_list;
    private String ywytype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the view is created again the listeners are not wired
        // twice and the first fetch is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circle, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private PullRefreshAndLoadMoreListView listView;
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;

    protected void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    protected void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull refresh is off because refresh is handled by swipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //刷新箭头的颜色，可变参数,由浅到深
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置深度
        // Posted so the spinner starts after layout, for the first request from otherInit.
        // handlerMessage stops it when any message arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void otherInit() {
        // Must exist before getSortListHttp, which hands it to the HTTP helper.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ywytype = bundle.getString("ywytype");
            username = bundle.getString("username");
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        getSortListHttp(1);
    }

    private void getSortListHttp(int tag) {
        // Stored here so the reply handler knows whether this was the first page.
        currentPage = tag;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("ywyid", id);
        // The page number goes as maxid and the page size as fcount. The 15 must match the size
        // checks in adapterInit.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        // A new helper is made for each request, and only the latest one is kept for onDestroy to
        // finish.
        xhu.xutilsHttp("account=" + "PINDAN_MOBILE_CLIENT" + "&act=" + "Find_Ywyfmoneylog" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String val) {
        try {
            JSONObject json = new JSONObject(val);
            String state = json.getString("state");
            // When the server reports failure, its msg is shown in a dialog and the loaded rows
            // stay unchanged.
            if (state.equals("false")) {
                new Dialog_CenterQue(getActivity(), json.getString("msg")).dialog();
            } else {
                // Clearing only on page 1 makes a refresh replace the rows while later pages
                // append.
                if (currentPage == 1) {
                    list.clear();
                }
                Type listType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                Gson gson = new Gson();
                // The data field must be a JSON array of entries. A missing key throws
                // JSONException and is handled by the outer catch.
                listTemp = gson.fromJson(json.getString("data"), listType);
                list.addAll(listTemp);
                try {
                    // If binding throws, the list is hidden and the no-data text is shown in its
                    // place.
                    adapterInit();
                } catch (Exception e) {
                    //列表初始化失败时显示无数据
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A parse failure shows no-data only when nothing is loaded yet. It still releases the
            // load-more footer and shows the network toast.
            System.out.println(e.toString());
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    private void adapterInit() {
        // An empty result still falls through to set the adapter, so the list visibly empties.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 is taken as the last one. For example, pages of 15 and then 7
            // rows leave load-more off after the second page.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else
                listView.setOnCanLoadMore(true);
        }
        // Page 1 builds a fresh adapter over the same list, and later pages only notify it.
        if (currentPage == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Dividing by 15.0 keeps the fraction for ceil. With 15 rows this gives 1 + 1 = 2, and
        // with 22 rows it gives ceil(1.47) + 1 = 3, where integer division would give 2.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after onDestroy are ignored entirely.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            // The dialog and the spinner stop for any message code, including codes other than 200
            // and 404.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String val = msg.obj.toString();
                    httpBackInfo(val);
                    break;
                case 404:
                    // On a network failure the rows already loaded stay, and no-data appears only
                    // if there are none.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }
    }

    /**
     * Stored in each row's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
        LinearLayout layout5;
    }

    /**
     * Reads the list handed to it, which is the fragment's own list, and uses the fragment's
     * getResources for colors.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position itself serves as the row id.
            return i;
        }

        @Override
        public View getView(int position, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) v.findViewById(R.id.text1);
                holder.text2 = (TextView) v.findViewById(R.id.text2);
                holder.text3 = (TextView) v.findViewById(R.id.text3);
                holder.text4 = (TextView) v.findViewById(R.id.text4);
                holder.text5 = (TextView) v.findViewById(R.id.text5);
                holder.text6 = (TextView) v.findViewById(R.id.text6);
                holder.text7 = (TextView) v.findViewById(R.id.text7);
                holder.text8 = (TextView) v.findViewById(R.id.text8);
                holder.text9 = (TextView) v.findViewById(R.id.text9);
                holder.text10 = (TextView) v.findViewById(R.id.text10);
                holder.text13 = (TextView) v.findViewById(R.id.text13);
                holder.text14 = (TextView) v.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) v.findViewById(R.id.layout5);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.text1.setText(list.get(position).getFakuandate()); //发款审核日期
            holder.text4.setText("待付款余额:" + list.get(position).getAftermoney() + "元"); //待付款余额
            // Rows are recycled, so colors, the visibility of text7 to text10 and the text6
            // content are reset on every call. Without this, a row once drawn as type 4 would keep
            // its hidden lines.
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));//title
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            holder.text7.setVisibility(View.VISIBLE);
            holder.text8.setVisibility(View.VISIBLE);
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            holder.text6.setText("");
            //  2-冲正;  1-支付尾款;
            if (list.get(position).getType().equals("1")) {//支付尾款
                holder.text3.setText("本期付款减少待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("支付付款");
                holder.text5.setText("支付账户:" + list.get(position).getBankcard());
                // A cash account has no card number, so text6 stays empty.
                if (list.get(position).getBankcard().equals("现金")) holder.text6.setText("");
                else
                    holder.text6.setText("支付卡号:" + list.get(position).getBankcardnum());
                holder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text8.setText("支付类型:" + list.get(position).getReceipttype2());
                holder.text9.setText("流水号:" + list.get(position).getFlowdate());
                holder.text10.setText("支付人:" + list.get(position).getFukuanusername());
            } else if (list.get(position).getType().equals("2")) {//2-冲正
                holder.text3.setText("本期冲正增加待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("冲正");
                holder.text5.setText("支付账户:" + list.get(position).getBankcard());
                holder.text6.setText("支付卡号:" + list.get(position).getBankcardnum());
                holder.text7.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text8.setText("支付类型:" + list.get(position).getReceipttype2());
                holder.text9.setText("流水号:" + list.get(position).getFlowdate());
                holder.text10.setText("支付人:" + list.get(position).getFukuanusername());
            } else if (list.get(position).getType().equals("3")) {//3-返利和差价
                // Text7 to text10 carry the money breakdown of the carry-over instead of payment
                // details.
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("本期结转增加待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("返利和差价结转");
                holder.text5.setText("返利:" + list.get(position).getFmoney() + "元");
                holder.text6.setText("差价:" + list.get(position).getCj() + "元");
                holder.text7.setText("发货运费:" + list.get(position).getFahuomoney() + "元");
                holder.text8.setText("退货运费:" + list.get(position).getTuihuomoney() + "元");
                holder.text9.setText("包材费用:" + list.get(position).getBaocaimoney() + "元");
                holder.text10.setText("物流破损:" + list.get(position).getWlpsmoney() + "元");
            } else if (list.get(position).getType().equals("4")) {//4-承担运费
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("本期结转减少待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("承担运费");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text7.setText(list.get(position).getBak());
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("5")) {//5-领导审核
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("本期结转减少待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("领导审核");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text7.setText(list.get(position).getBak());
                // Unlike type 4, this branch also forces text5 and text7 visible.
                holder.text5.setVisibility(View.VISIBLE);
                holder.text7.setVisibility(View.VISIBLE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("8")) {//8-作废
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("本期作废支付增加待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("作废");
                holder.text5.setText("操作人:" + list.get(position).getCreatename());
                holder.text7.setText(list.get(position).getBak());
                holder.text5.setVisibility(View.VISIBLE);
                holder.text7.setVisibility(View.VISIBLE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }
            // This section is hidden for every row type.
            holder.layout5.setVisibility(View.GONE);
            return v;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is shifted down by one, so position 1 maps to row 0. onActivityResult uses
        // this index when result code 2 removes a row.
        currentPos = i - 1;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onLoadMore() {
        // Uses the page computed in the last adapterInit. Load-more is enabled only when the last
        // page was full.
        getSortListHttp(nextPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored. Code 0 reloads from page 1, and code 2 removes the
        // row last clicked.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    //刷新页面
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
                case 2:
                    listView.removeFooter();
                    // currentPos must have been set by an earlier click or long click, and the
                    // list must still hold that index.
                    list.remove(currentPos);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops any replies still queued, and ispay covers any that are posted later.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Stops the request that is in flight, if one has been made.
        if (xhu != null)
            xhu.httpFinish();
    }
}
