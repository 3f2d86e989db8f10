/*
 * Shows a paged list of sales logistics return orders, filtered by a state code derived from the
 * "src" argument, and lets the user act on each row. getListHttp sends page requests through
 * XutilsHttpUtil, whose replies come back as Messages to handlerMessage. Code 200 goes to
 * httpBackInfo, which merges the parsed page into list and calls adapterInit to bind or refresh
 * the inner adapter. The adapter's row button either posts a hand-in request through its own
 * handler or starts an activity for result; onActivityResult then drops the finished row by its
 * "pos" extra. Refresh, search and load-more all funnel into getListHttp and share currentPage,
 * nextPage and kwStr.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Emtity_SendProduct;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Xswl_Select_RuKu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for item clicks, load-more and HTTP replies, so every request started
 * with handlerHolder reports back to handlerMessage below.
 */
public class Fragment_SendProduct_xswutk_list extends Fragment implements

        View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener

        , HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Server filter sent as the state query parameter; stays empty unless otherInit maps src 2, 3
     * or 4 to 16, 18 or 20.
     */
    private String state = "";
    private TextView nodata;
    private RequestParams params;
    private Dialog dialog;
    /**
     * Page number of the request in flight; httpBackInfo and adapterInit read it to tell a first
     * page (replace) from a later page (append).
     */
    private int currentPage = 1;
    private Dialog_List dialog_List;
    /**
     * nextPage is the page onLoadMore asks for next; currentPos is the data index of the last
     * clicked or long-pressed row.
     */
    private int nextPage, currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentPage1 = 1;
    private int nextPage1;
    private Entity_Sign entity_Sign;

    private String src;
    private XutilsHttpUtil xhu = null;
    /**
     * listTemp holds only the most recently parsed page, so its size tells adapterInit whether
     * more pages may exist; list accumulates all pages and is held by reference by the adapter.
     */
    private ArrayList<Emtity_SendProduct> listTemp = new ArrayList<Emtity_SendProduct>();
    private ArrayList<Emtity_SendProduct> list = new ArrayList<Emtity_SendProduct>();
    /**
     * Keyword sent as kw; null until getSearchHttp or getSearchLayout sets it.
     */
    private String kwStr;
    private Adapter_SendProduct_List adapter;
    /**
     * Entries offered in the long-press menu; onItemLongClick wraps each one in an Entity_Sign.
     */
    private String[] moreArray = {"这单没有退回"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are ignored by handlerMessage
     * instead of touching views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is requested again the same hierarchy is
        // returned and the setup and first request run only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-down refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
        // refresh is turned off while load-more stays on.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        dialog_List = new Dialog_List(getContext());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String listStr, String valueString) {
                if (valueString.equals("这单没有退回")) {//这单没有退回
                }
            }
        });
    }

    /**
     * Stores the keyword, shows a loading dialog and reloads from page 1; the dialog is dismissed
     * in handlerMessage when the reply arrives. getSearchLayout below performs the same steps.
     */
    public void getSearchHttp(String makeCard) {
        this.kwStr = makeCard;
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    //调用这个fragment重新加载数据
    public void getSearchLayout(String swipe) {
        this.kwStr = swipe;
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Showing the spinner is posted rather than called directly so it runs after the current
        // setup has finished; it accompanies the first request that otherInit sends.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which makes httpBackInfo clear list before
                // adding the new rows.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getListHttp(1);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 根据传过来的值更改
     */
    public void otherInit() {
        // The handler holder must exist before getListHttp runs, since each XutilsHttpUtil built
        // in this fragment is bound to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // Example: a src of "3" sends state 18; any other src, or no arguments at all, leaves
            // state empty.
            if (src.equals("2")) {
                state = "16";
            } else if (src.equals("3")) {
                state = "18";
            } else if (src.equals("4")) {
                state = "20";
            }
        }
        getListHttp(1);
    }


    /**
     * Each call builds a fresh XutilsHttpUtil and request parameters, and only the latest helper
     * is kept in xhu for onDestroy to finish. maxid carries the page number and fcount the page
     * size of 10, which adapterInit and the nextPage formula rely on.
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", state);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            // The server reports failure as the string "false" in state, and its msg is shown as a
            // toast; load-more is closed so the footer stops waiting.
            if (jo.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
            } else {
                // Page 1 replaces the rows instead of appending, which covers both a refresh and a
                // new search.
                if (currentPage == 1) {
                    list.clear();
                }
                Type listType = new TypeToken<List<Emtity_SendProduct>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson parses the data array into a new list that replaces listTemp; its rows are
                // then appended to list, which the adapter reads directly.
                listTemp = gson.fromJson(jo.getString("data"), listType);
                list.addAll(listTemp);
                try {
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            // Malformed JSON is handled like a network failure: the error is printed, load-more is
            // closed and the generic connection toast appears.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    private void adapterInit() {

        // With no rows only the empty text is shown, and the load-more flag keeps its previous
        // value.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {

            nodata.setVisibility(View.GONE);

            // A page shorter than 10 rows means the server has no more, so load-more is switched
            // off; a full page of 10 keeps it on, even if the following page turns out empty.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // A first page gets a new adapter over list; later pages only notify the existing adapter,
        // which already sees the appended rows through the shared list.
        if (currentPage == 1) {
            adapter = new Adapter_SendProduct_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();

        // The next page is derived from how many rows are held: 20 rows gives ceil(2.0)+1 = 3, and
        // 25 rows gives ceil(2.5)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;

    }


    //加载更多
    public void onLoadMore() {
        // Requests the page computed by the last adapterInit.
        getListHttp(nextPage);
    }

    // item点击
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Shifts the reported position down by one to get a data index, so position 1 selects list
        // element 0.
        currentPos = position - 1;
    }

    /**
     * Renders rows from the fragment's list and sends hand-in requests through its own
     * XutilsHttpUtil and handler, so those replies reach this class's handlerMessage, not the
     * fragment's.
     */
    public class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Emtity_SendProduct> list;
        private Context context;
        /**
         * Index of the row whose button was pressed; separate from the fragment's currentPos and
         * read by saveJiaoKu and rukuBackInfo.
         */
        private int currentPos;
        private Dialog dialog;
        private RequestParams params;
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;

        public Adapter_SendProduct_List(Context context, List<Emtity_SendProduct> list) {
            this.list = list;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(context, handlerHolder);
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
         * Reuses a recycled row through the ViewHolder tag, then rebinds every field; empty names,
         * dates, company, number and address are shown as 不详.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_xswutk_list, null);
                h = new ViewHolder();
                h.text1 = (TextView) convertView.findViewById(R.id.text1);
                h.text2 = (TextView) convertView.findViewById(R.id.text2);
                h.text3 = (TextView) convertView.findViewById(R.id.text3);
                h.text4 = (TextView) convertView.findViewById(R.id.text4);
                h.text5 = (TextView) convertView.findViewById(R.id.text5);
                h.text6 = (TextView) convertView.findViewById(R.id.text6);
                h.text7 = (TextView) convertView.findViewById(R.id.text7);
                h.text8 = (TextView) convertView.findViewById(R.id.text8);
                h.text9 = (TextView) convertView.findViewById(R.id.text9);
                h.text10 = (TextView) convertView.findViewById(R.id.text10);
                h.text11 = (TextView) convertView.findViewById(R.id.text11);
                h.statetxt = (TextView) convertView.findViewById(R.id.statetxt);
                h.sendBtn = (TextView) convertView.findViewById(R.id.sendBtn);
                h.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            h.text3.setText("提货人:" + (Utils.isEmpty(list.get(position).getCtakecheckname()) ? "不详" : list.get(position).getCtakecheckname()));
            h.text4.setText("提货时间:" + (Utils.isEmpty(list.get(position).getCtakecheckdate()) ? "不详" : list.get(position).getCtakecheckdate()));
            h.text1.setText("发货人:" + (Utils.isEmpty(list.get(position).getFahuouser()) ? "不详" : list.get(position).getFahuouser()));
            h.text2.setText("发货人电话:" + (Utils.isEmpty(list.get(position).getFahuorenphone()) ? "不详" : list.get(position).getFahuorenphone()));
            h.text5.setText("物流公司:" + (Utils.isEmpty(list.get(position).getLogisticsname()) ? "不详" : list.get(position).getLogisticsname()));
            h.text6.setText("单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详" : list.get(position).getExpressnum()));
            h.text7.setText("件数:" + list.get(position).getCheckjian() + "件");
            h.text8.setText("代收金额:" + list.get(position).getAgencyprice() + "元");
            h.text11.setText("提付运费:" + list.get(position).getTifuyunfei() + "元");
            h.text11.setVisibility(View.VISIBLE);
            h.text9.setText("发货地址:" + (Utils.isEmpty(list.get(position).getAddress()) ? "不详" : list.get(position).getAddress()));

            // A recycled row may still carry another order's button label, state text and detail
            // views, so all three are reset before the state check.
            h.sendBtn.setText("");
            h.sendBtn.setVisibility(View.VISIBLE);
            h.statetxt.setText("");
            h.layout.removeAllViews();
            // The order state picks the button label, and the label alone later decides what a tap
            // does: 交库, 入库, 入账, or an empty label that does nothing.
            if (list.get(position).getState().equals("销售物流退货待交库")) {
                h.sendBtn.setText("交库");
            } else if (list.get(position).getState().equals("销售物流退货待入库")) {
                h.sendBtn.setText("入库");
            } else if (list.get(position).getState().equals("销售物流退货已入库") || list.get(position).getState().equals("销售退货待提货")) {
                // For these two states the button appears only when the pickup state equals 已提货;
                // otherwise it is hidden.
                if (list.get(position).getTihuostate().equals("已提货")) {
                    h.sendBtn.setText("入账");
                    h.sendBtn.setVisibility(View.VISIBLE);
                } else {
                    h.sendBtn.setVisibility(View.GONE);
                }
                h.statetxt.setText(list.get(position).getTihuostate());
                h.layout.removeAllViews();
                // Builds one block per detail group showing its name and spec, and inside it one
                // line per product showing its start date and count string.
                for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView text11 = (TextView) layout.findViewById(R.id.name);
                    TextView text_1 = (TextView) layout.findViewById(R.id.text1);
                    TextView text_2 = (TextView) layout.findViewById(R.id.text2);
                    TextView text_11 = (TextView) layout.findViewById(R.id.text11);
                    LinearLayout layout_1 = (LinearLayout) layout.findViewById(R.id.layout1);
                    text_1.setVisibility(View.GONE);
                    text_11.setVisibility(View.GONE);
                    text_2.setText(list.get(position).getDetail().get(i).getGuige());
                    text11.setText(list.get(position).getDetail().get(i).getName());
                    layout_1.removeAllViews();
                    ArrayList<Entity_Work.Entity_Product> list22 = list.get(position).getDetail().get(i).getDetail();
                    for (int j = 0; j < list22.size(); j++) {
                        View layout1 = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView text = (TextView) layout1.findViewById(R.id.text1);
                        TextView text2 = (TextView) layout1.findViewById(R.id.text2);
                        TextView text3 = (TextView) layout1.findViewById(R.id.text3);
                        text.setText(list22.get(j).getStartdate());
                        text2.setVisibility(View.GONE);
                        text3.setText(list22.get(j).getCountstr());
                        layout_1.addView(layout1, params);
                    }
                    h.layout.addView(layout, params2);
                }
            }
            // The holder is copied to a final local so the click listener can read the button's
            // label at tap time.
            final ViewHolder ff = h;
            h.sendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ff.sendBtn.getText().toString().equals("交库")) {
                        // Records the row and asks for confirmation; only ok sends the hand-in
                        // request.
                        currentPos = position;
                        Dialog_Center center = new Dialog_Center(context, "确定交库吗？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                saveJiaoKu();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else if (ff.sendBtn.getText().toString().equals("入库")) {
                        currentPos = position;
                        // Starts the selection activity with request code 1 and the row index as a
                        // string extra; onActivityResult later removes the row by that pos.
                        Intent intent = new Intent(context, Activity_Xswl_Select_RuKu.class);
                        intent.putExtra("orderid", list.get(position).getOrderid());
                        intent.putExtra("pos", position + "");
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else if (ff.sendBtn.getText().toString().equals("入账")) {
                        currentPos = position;
                        // Starts Activity_Client_All in ruzhang mode with request code 3, passing
                        // the order id and the row index.
                        Intent intent = new Intent(context, Activity_Client_All.class);
                        intent.putExtra("src", "ruzhang");
                        intent.putExtra("orderid", list.get(position).getOrderid());
                        intent.putExtra("pos", position + "");
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                }
            });

            return convertView;
        }

        @Override
        public void handlerMessage(Message message) {
            // Every reply closes the dialog first; 200 carries the JSON body and 404 means the
            // request failed.
            DialogFactory.dialogDismiss(context, dialog);
            switch (message.what) {
                case 200://成功返回
                    rukuBackInfo(message.obj.toString());
                    break;
                case 404://失败返回
                    DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6,
                    text7, text8, text9, text10, text11, statetxt, sendBtn;
            private LinearLayout layout;
        }

        /**
         * 点击了交库
         */
        private void saveJiaoKu() {
            // Sends the order id of the row at currentPos, so the button click must set currentPos
            // before this runs.
            params = new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getOrderid());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_xsthJiaoku&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void rukuBackInfo(String s) {
            try {
                JSONObject jo = new JSONObject(s);
                // On success the handed-in row is removed from the shared list, so the fragment's
                // list shrinks with it.
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jo.getString("msg"));
                } else {
                    list.remove(currentPos);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Each result carries the affected row index as the pos string extra, which is parsed and
     * removed from list: request 3 only removes, while 1 and 0 also reload page 1 when the list
     * becomes empty.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//返回值
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {//1是入库，3是入账
            case 3:
                if (intent != null) {
                    if (!Utils.isEmpty(intent.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (intent != null) {
                    if (!Utils.isEmpty(intent.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            // The reload is posted so the spinner is shown together with the new
                            // page-1 request.
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                    getListHttp(1);
                                }
                            });
                        }
                    }

                }
                break;
            case 0:
                if (intent != null) {
                    // For src 4 a result with request code 0 also lowers two shared red-point
                    // counters by one each, before the pos check.
                    if (src.equals("4")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_khxsth--;
                    }

                    if (!Utils.isEmpty(intent.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                    getListHttp(1);
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay cleared so no reply runs against a destroyed
        // fragment; the most recent HTTP helper is then finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    private void getOrderListHttp(int currentPage1) {
        this.currentPage1 = currentPage1;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("maxid", "" + currentPage1);
        params.addQueryStringParameter("fcount", "10");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_Daituikuproduct&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpOrderBackInfo(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            if (jo.getString("state").equals("false")) {
            } else {
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //    一键已读
    public void allHasReadHttp() {
        // Shows a blocking loading dialog and sends the mark-all-read request with ftype 3 through
        // a new helper bound to the fragment's handler; its reply is handled under code 206.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "3");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String s) {
        try {
            JSONObject jo = new JSONObject(s);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
            } else {
                // On success the rows are only redrawn; nothing in list changes here.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
    }

    // item长按
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Same one-position shift as onItemClick: the data index is position minus one.
        currentPos = position - 1;
            if (list.get(currentPos).getState()
                    .equals("销售物流退货待交库")) {
                // The menu is rebuilt each time from moreArray and shown only for rows in state
                // 销售物流退货待交库.
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(moreArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
        // Returning true consumes the long press so no item click follows it.
        return true;
    }

    //请求成功或失败的方法回调
    @Override
    public void handlerMessage(Message message) {
        // ispay becomes false in onDestroy, after which every reply is ignored.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (message.what) {
                case 200://成功返回
                    // Replies stop the pull spinner before their body is handled; 200 hands the
                    // body to httpBackInfo.
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(message.obj.toString());
                    break;
                case 404://失败返回
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // On failure load-more is reopened so the same page can be retried, and the
                    // empty text appears only if nothing was loaded before.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 204:
                    swipeRefreshLayout.setRefreshing(false);
                    httpOrderBackInfo(message.obj.toString());
                    break;
                case 205:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 206://一键已读
                    // Code 206 leaves the spinner alone and only forwards the body to
                    // allHasReadBackInfo.
                    allHasReadBackInfo(message.obj.toString());
                    break;
            }
        }
    }

}
