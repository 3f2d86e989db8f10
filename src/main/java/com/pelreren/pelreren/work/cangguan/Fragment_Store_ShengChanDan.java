/*
 * Shows a paged list of warehouse purchase orders inside a pull-to-refresh list, and marks orders
 * as read one at a time or all at once. Each request goes through XutilsHttpUtil and comes back as
 * a Message to handlerMessage, which picks a parser by the message code: sortBackInfo for list
 * pages, readBackInfo for single reads, allHasReadBackInfo for bulk reads. The list state lives in
 * fields shared by these steps: list holds every row loaded so far, listTemp holds the latest
 * page, and currentPage decides whether a reply replaces or extends the list. The first page is
 * requested once, when the view is first built, and later pages are requested from the load-more
 * callback using nextPage.
 */
package com.pelreren.pelreren.work.cangguan;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also defines a non-static inner adapter that renders product stock rows and reads this
 * fragment's currentPos.
 */
public class Fragment_Store_ShengChanDan extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and kept, so onCreateView can return the same tree when the fragment's view is
     * recreated.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Page number of the request in flight; 1 means the reply replaces list instead of extending
     * it.
     */
    private int currentPage = 1;
    /**
     * Page to ask for on the next load-more, recomputed from list.size() after every successful
     * page.
     */
    private int nextPage = 1;
    private Adapter_Purchase_Purchase adapter;
    private String stateid;

    /**
     * Rows from the most recent reply only; its size tells whether the server may have more pages.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so replies that arrive after the fragment is gone are dropped in
     * handlerMessage.
     */
    private boolean ispay = true;
    private Dialog dialog;
    /**
     * Index into list, not a raw list view position; set by clicks and long clicks and read by the
     * menu and the inner adapter.
     */
    private int currentPos;
    /**
     * Search keyword sent with every list request, so it also applies to refreshes and later pages
     * until it is replaced.
     */
    private String kwStr;
    private Dialog_List dialog_List;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse the cached view with its listeners
        // and data intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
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
        // The list's own pull-down refresh is turned off because the SwipeRefreshLayout handles
        // refresh; load-more stays on.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * The loading dialog created here is dismissed in handlerMessage when any reply or failure
     * message arrives.
     */
    public void getSearchHttp(String str) {
        kwStr = str;
        DialogFactory df = new DialogFactory();
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//大小设置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs after the layout is attached; calling it directly during
        // setup may not show the spinner.
        swipeRefreshLayout.post(new Runnable() {
            public void run() {
                swipeRefreshLayout.setRefreshing(true);//进来就开始刷新
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                ((Activity_Store_ShengChanRuKu) getActivity()).getRedPointHttp();
                getSortListHttp(1);
            }
        });
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String tag, String info) {
                // Menu items are matched by substring of their label text, so a label change
                // breaks the match.
                if (info.contains("转交给生产部")) {
                    Dialog_Center dc = new Dialog_Center(getActivity(), "是否将该缺货单转交给生产部？");
                    dc.dialog();
                    dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (info.contains("采购记录")) {
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    // Uses currentPos from the last click, so an item must be clicked or
                    // long-clicked before the menu acts on it.
                    intent.putExtra("Productid",list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });
        // The scroll listener is given the refresh layout, so list scrolling and the swipe gesture
        // are coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // The handler must exist before the first request, because every XutilsHttpUtil built
        // below posts replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            // stateid is read from the arguments, but no request in this class sends it.
            stateid = bundle.getString("stateid");
        }
        getSortListHttp(1);
    }

    private void getListHttp(int pageNo) {
        currentPage = pageNo;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1000");
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdquehuoByCg&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String res) {
        try {
            JSONObject job = new JSONObject(res);
            String state = job.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), job.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(job.getString("data"), type);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getSortListHttp(int pageNo) {
        currentPage = pageNo;
        // A new XutilsHttpUtil is built per request and kept in xhu, so onDestroy stops only the
        // most recent one and the read calls reuse it.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // maxid carries the page number and fcount the page size of 15; adapterInit and nextPage
        // rely on that size.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("ftype", "9");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Every failure path here calls onLoadMoreComplete so the footer spinner does not hang; the
     * success path gets it from adapterInit.
     */
    private void sortBackInfo(String res) {
        try {
            JSONObject job = new JSONObject(res);
            String state = job.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), job.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Clearing happens only after the reply arrives, so a page-1 refresh keeps the old
                // rows on screen until new data is ready.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(job.getString("data"), type);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    private void adapterInit() {
        // Load-more is switched on or off only when rows exist; with an empty list the previous
        // load-more setting is left as it was.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A short page means the server ran out: for example 7 rows on page 3 disables further
            // loading, while a full 15 keeps it on.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over the shared list; later pages only notify, because the
        // same list object was extended in place.
        if (currentPage == 1) {
            adapter = new Adapter_Purchase_Purchase(getActivity(), list, "Activity_Store_RuKu");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Derives the next page from rows held: 30 rows gives ceil(2.0)+1 = 3, and 31 rows gives
        // ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
        // Registered again on every reply because the adapter may have just been replaced; it
        // reloads page 1 only once the list has emptied.
        adapter.setOnRefrashPurchaseListener(new Adapter_Purchase_Purchase.RefrashPurchaseListener() {
            @Override
            public void refrash() {
                if (list.size() == 0) {
                    swipeRefreshLayout.post(new Runnable() {
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getSortListHttp(1);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Treats list view positions as one ahead of list indices, so position 1 maps to list
        // index 0.
        currentPos = position - 1;
        // The read request is sent only for unread rows, and the row is flipped locally first so
        // the UI updates without waiting for the reply.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // Returning true consumes the long click, so no item click fires after it; only the
        // selected index is recorded.
        return true;
    }

    /**
     * Reuses xhu from the last list request instead of building a new one; the first list request
     * in otherInit makes sure it exists.
     */
    private void changeHasReadHttp1(String cgdid) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", cgdid);
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * On success nothing changes, because the row was already marked read locally in onItemClick.
     */
    private void readBackInfo(String res) {
        try {
            JSONObject job = new JSONObject(res);
            String state = job.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), job.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void allHasReadHttp() {
        // Shows a blocking dialog, which handlerMessage dismisses when the reply or a failure
        // arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("ftype", "8");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private void allHasReadBackInfo(String res) {
        try {
            JSONObject job = new JSONObject(res);
            String state = job.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), job.getString("msg"));
            } else {
                // After the server confirms, every unread row held locally is marked read; rows on
                // pages not yet loaded are not touched here.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0")) {
                        list.get(i).setIfhasread("1");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 3 both reload from page 1, and only when the returning intent carries
        // data.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    getSortListHttp(1);
                    break;
                case 3:
                    getSortListHttp(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Clearing pending messages with a null token removes everything queued, so no
            // callback touches views after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message first dismisses any loading dialog, so dialogs from search and
        // bulk read share this single exit.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Code 200 is handled as a list page reply, 202 as a single-read reply, 204 as a
                // bulk-read reply, and 404 as a network failure.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    sortBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // After a failure, load-more is turned back on so the user can retry by
                    // scrolling to the end.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE); //无网络，无数据
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Non-static inner class, so the supply button can read the fragment's currentPos when it
     * builds its intent.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            // Throws if built with a null list; callers must pass an empty list rather than null.
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou,
                        null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());
            // Utils.nullToZero is applied to each quantity, and the product's unit1 is added after
            // every number.
            holder.text3.setText("缺货:" + Utils.nullToZero(listProduct.get(position).getQuehuocount()) + listProduct
                    .get(position).getUnit1());
            holder.text4.setText("当前库存:" + Utils.nullToZero(listProduct.get(position).getCount()) + listProduct
                    .get(position).getUnit1() + "  可用库存:" + Utils.nullToZero(listProduct.get(position).getRealcount())
                    + listProduct.get(position).getUnit1()
                    + "  最低库存:" + Utils.nullToZero(listProduct.get(position).getMincount()) + listProduct
                    .get(position).getUnit1() + "  待交入库:" + Utils.nullToZero(listProduct.get(position).getCgcount()) +
                    listProduct.get(position).getUnit1()
                    + "  采购上限:" + Utils.nullToZero(listProduct.get(position).getShangxian()) + listProduct.get
                    (position).getUnit1());
            // A new listener is set on each bind so the click uses the product at this row's
            // current position, not a recycled one.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Adapter_QueHuo");
                    // Passes the fragment-level selected order index as a string, not this
                    // product's row position.
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", "0");
                    intent.putExtra("name", "成品");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        /**
         * Holds the five views looked up once per inflated row, so binding can reuse them.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, ruKuBtn;
        }
    }
}
