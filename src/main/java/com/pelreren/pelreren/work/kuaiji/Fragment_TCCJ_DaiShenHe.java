/*
 * Shows one salesperson's paged list of records from a remote API, with swipe-to-refresh and
 * load-more. otherInit reads the fragment arguments and asks for page 1. getSortListHttp sends
 * each query through XutilsHttpUtil, and the reply comes back to handlerMessage via handlerHolder.
 * On success, httpBackInfo parses the "data" array into the shared list, and adapterInit binds or
 * refreshes the inner adapter and works out the next page number. Swipe refresh, and activity
 * results 0 or 1, reload page 1. Each pending row's button opens a payment screen for a result.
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
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TCCJ_DaiShenHe extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back;
    private TextView nodata;
    //刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by getSortListHttp and read when the reply arrives: page 1 replaces the list and
     * rebuilds the adapter, any other page appends.
     */
    private int currentPage = 1;//当前为第几页
    private XutilsHttpUtil xhu = null;
    /**
     * All rows loaded so far. The adapter holds this same list object, so clearing or appending it
     * and then notifying updates the rows.
     */
    private ArrayList<Entity_SaleMan> list = new ArrayList<>();
    /**
     * Only the last page parsed. Its size, not the total, decides whether more pages can be
     * loaded.
     */
    private ArrayList<Entity_SaleMan> listTemp = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private Dialog dialog;
    private Adapter_Table_Month adapter;
    /**
     * Index of the row last touched. onActivityResult uses it for resultCode 2.
     */
    private int currentPos;
    private String ywytype, username, id, type;
    private RequestParams params;
    /**
     * Page to request on load-more, recomputed by adapterInit after every successful page.
     */
    private int nextPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //如果view不等于空，就没有必要实例化
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circle, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    protected void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull refresh is off; refreshing is left to the SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        //刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置样式
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置加载动画的滚动距离
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //显示刷新状态，并设置刷新的监听事件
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
        //列表滚动监听，配合下拉刷新
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void otherInit() {
        // Must exist before the first getSortListHttp call, because XutilsHttpUtil delivers its
        // results to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //获取页面传递来的值
        Bundle bundle = getArguments();
        // Without arguments, id, type and username stay null and are sent as such.
        if (bundle != null) {
            ywytype = bundle.getString("ywytype");
            username = bundle.getString("username");
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        getSortListHttp(1);
    }

    /**
     * 获取列表数据的http，page为页码
     */
    private void getSortListHttp(int page) {
        currentPage = page;
        // Any earlier request object is finished before a new one replaces it, so only the latest
        // query keeps feeding handlerMessage.
        if (xhu != null) {
            xhu.httpFinish();
        }
        //请求列表数据
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("ywyid", id);
        // The page number travels as maxid. For example, the first load sends 1, and after 30 rows
        // are loaded, load-more sends 3.
        params.addQueryStringParameter("maxid", currentPage + "");
        // The page size of 15 must match the 15 used in adapterInit for the last-page test and the
        // next-page arithmetic.
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindDzdOfYwyByid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            //如果返回的状态是失败
            if (object.getString("state").equals("false")) {
                Dialog_CenterQue dialog_centerQue = new Dialog_CenterQue(getActivity(), object.getString("msg"));
                dialog_centerQue.dialog();
                listView.onLoadMoreComplete();
            } else {
                //在返回成功的情况下，如果当前是第一页，就清空
                if (currentPage == 1) {
                    list.clear();
                }
                //获取数据
                Type type = new TypeToken<List<Entity_SaleMan>>() {
                }.getType();
                listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                // If binding throws, the list is hidden and the no-data text is shown instead.
                try {
                    adapterInit();
                } catch (Exception ex) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * adapter
     */
    private void adapterInit() {
        if (list.size() == 0) {//如果数据为空的情况
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            //在返回的数据小于15条，即没有数据了时，就不可以加载更多
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        //在第一页的时候初始化adapter
        if (currentPage == 1) {
            adapter = new Adapter_Table_Month(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        //加载更多完成
        listView.onLoadMoreComplete();
        // A double is used so the division keeps its fraction before ceil. For example, 30 rows
        // give ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
        double a = list.size();
        //因为下一页加载需要，所以加1
        nextPage = ((int) Math.ceil(a / 15)) + 1;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, successful or not, first dismisses the dialog and stops the swipe spinner.
        if (ispay) {
            //关闭dialog
            DialogFactory.dialogDismiss(getActivity(),dialog);
            //关闭刷新功能
            swipeRefreshLayout.setRefreshing(false);
            //获取网络请求的数据
            switch (msg.what) {
                case 200://成功调用
                    httpBackInfo(msg.obj.toString());
                    break;
                // On a network error, the no-data text appears only when nothing was loaded
                // before. Rows already shown stay visible.
                case 404://网络异常
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {//点击返回
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    /**
     * 加载更多时请求下一页数据
     */
    @Override
    public void onLoadMore() {
        //将下一页页码作为maxid传递
        getSortListHttp(nextPage);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored, whatever their resultCode.
        if (data != null) {
            //根据resultCode处理返回结果
            switch (resultCode) {
                // Codes 1 and 0 both reload from page 1 with the spinner shown.
                case 1://重新刷新列表
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
                // Drops the row at currentPos from the shared list and redraws without a new
                // request.
                case 2://移除当前条目
                    listView.removeFooter();
                    list.remove(currentPos);
                    adapter.notifyDataSetChanged();
                    break;
                case 0:
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed, and the flag is cleared, before the request is finished,
        // so no late reply reaches handlerMessage.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * adapter实现
     */
    public class Adapter_Table_Month extends BaseAdapter {
        private List<Entity_SaleMan> list;
        private Context context;

        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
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
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated and its children looked up only once, then
            // they are kept in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_duizhangshenhe, null);
                viewHolder = new ViewHolder();
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                viewHolder.salesName = (TextView) convertView.findViewById(R.id.salesName);
                viewHolder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every field is set on each call, because a recycled view still carries the previous
            // row's values.
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.name.setText(list.get(position).getFmonth());
            viewHolder.code.setText("差价:" + list.get(position).getCj() + "元");
            viewHolder.type.setText("返利:" + list.get(position).getFmoney() + "元");
            viewHolder.layout.setVisibility(View.VISIBLE);
            // State "0" shows the pay button and the debt. A debt of zero or below is shown as 0,
            // so "-12.5" prints as 0 yuan.
            if (list.get(position).getIsshenhe().equals("0")) {
                viewHolder.salesName.setText("待审核");
                viewHolder.shenhe.setText("发起支付");
                viewHolder.shenhe.setVisibility(View.VISIBLE);
                if(Double.parseDouble(list.get(position).getAllqiankuan())<=0){
                    viewHolder.kaidanName.setText("业务欠款:" + 0 + "元");
                }else {
                    viewHolder.kaidanName.setText("业务欠款:" + list.get(position).getAllqiankuan() + "元");
                }
            } else if (list.get(position).getIsshenhe().equals("3")) {
                viewHolder.salesName.setText("已批准支付");
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.kaidanName.setText("冲抵客户欠款:" + list.get(position).getChongdimoney() + "元\t\t发放现金:" + list.get(position).getFafangmoney() + "元");
            }

            // The listener is rebound on every bind, so the captured position always matches the
            // row being shown.
            viewHolder.shenhe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    //差价加返利，再减去成单金额
                    double fue = Double.parseDouble(list.get(position).getCj()) + Double.parseDouble(list.get(position).getFmoney()) - Double.parseDouble(list.get(position).getChengdanmoney());
                    Intent intent = new Intent(getContext(), Activity_AllTypeChongDi.class);
                    intent.putExtra("title", "发起支付");
                    intent.putExtra("ywyid", id);
                    // The username is written onto the entry before it is serialized into the
                    // Intent.
                    list.get(position).setUsername(username);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("content", Utils.getPoint2Num(Utils.formatComma2BigDecimal(fue) + ""));
                    intent.putExtra("month", list.get(position).getFmonth());
                    intent.putExtra("type", "1");
                    // Request code 2 is not checked on return. onActivityResult acts only on
                    // resultCode.
                    startActivityForResult(intent, 2);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView name, code, type, salesName, kaidanName, shenhe;//审核
            private ImageView head;
            private LinearLayout layout;
        }
    }
}
