/*
 * Shows a paged list of return orders from a remote sign API and lets the user confirm a hand-in
 * (交库) for a row. onCreateView builds the view once, then otherInit reads the arguments and
 * requests page 1. Replies come back through the HandlerHolder to handlerMessage, which parses
 * them into the shared list and either builds a new Adapter_SendProduct_List or refreshes the
 * current one. The fragment and the adapter hold the same ArrayList, so a row removed by either is
 * gone for both. The adapter has its own handler for the hand-in request and removes the confirmed
 * row on success, while ispay, cleared in onDestroy, makes both handlers ignore late replies.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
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
 *
 * 销售退货代交库
 */
public class Fragment_SendProduct_xsthdjk extends Fragment implements  View.OnClickListener ,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener ,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view, inflated once and kept; later onCreateView calls return it again, so the list and
     * its state are not rebuilt.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_SendProduct_List adapter ;
    private TextView nodata;

    /**
     * Reused as a scratch object while onItemLongClick fills listSelect.
     */
    private Entity_Sign entity_Sign ;
    /**
     * Long-press menu, created once in click and filled from listSelect in onItemLongClick.
     */
    private Dialog_List dialog_List ;
    private String src ;
    /**
     * Sent as the state query parameter; it stays empty unless arguments were supplied.
     */
    private String state = "" ;

    /**
     * Page last requested by getListHttp; httpBackInfo clears the list when it is 1, and
     * adapterInit uses it to choose between a new adapter and a refresh.
     */
    private int currentPage = 1;
    /**
     * Next page to load, set by adapterInit as ceil(rows / 15) + 1; onLoadMore passes it to
     * getListHttp.
     */
    private int nextPage ;
    private Dialog dialog ;
    /**
     * Paging for getOrderListHttp, kept apart from currentPage.
     */
    private int currentPage1 = 1;
    private int nextPage1 ;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RequestParams params ;
    /**
     * Shared HTTP helper. getListHttp and allHasReadHttp replace it, getOrderListHttp reuses
     * whatever is set, and onDestroy finishes the one held last.
     */
    private XutilsHttpUtil xhu = null ;

    /**
     * Rows of the most recent page only; adapterInit checks its size to decide whether more pages
     * may exist.
     */
    private ArrayList<Emtity_SendProduct> listTemp = new ArrayList<>();
    /**
     * All loaded rows. The same object is handed to the adapter, so removing an entry here or in
     * the adapter changes both.
     */
    private ArrayList<Emtity_SendProduct> list = new ArrayList<>();
    /**
     * Entries for the long-press dialog; each becomes an Entity_Sign in listSelect.
     */
    private String[] moreArray ={ "这单没有退回" };
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Index into list, taken as the clicked list position minus one.
     */
    private int currentPos ;

    /**
     * Routes replies from the fragment's requests to handlerMessage; it must exist before any
     * request is built.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Search keyword sent as kw on each list request. It is null until a search sets it, and then
     * persists across pages and refreshes.
     */
    private String kwStr ;
    /**
     * Order filter taken from the arguments and sent on every list request; null when that
     * argument is missing.
     */
    private String orderid = "" ;
    /**
     * Set false in onDestroy; both handlerMessage methods skip every message once it is false.
     */
    private boolean ispay = true ;


    /**
     * Only the first call inflates and wires the view. The order findById, click, otherInit
     * matters: click and swipeRefreshInit use listView, and otherInit starts the first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh,container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * 用户拖拉至页面底部自动加载的方法
     */
    @Override
    public void onLoadMore() {
        // nextPage was computed from the rows already loaded, e.g. 30 rows give page 3.
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View view) {

    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * Wires the list listeners and the refresh layout; findById must have run first so listView is
     * set.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is off; the SwipeRefreshLayout handles pulls, and the
        // list keeps only load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();

        dialog_List = new Dialog_List(getContext()); // 长按弹出的对话框
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String value) {
                if (value.equals("这单没有退回")){ // 暂不做处理
                }
            }
        });
    }

    /**
     * 按关键词搜索
     */
    public void getSearchHttp (String kw) {
        // Stores the keyword, then reloads from page 1 so that httpBackInfo replaces the list
        // instead of appending; handlerMessage dismisses the loading dialog.
        this.kwStr = kw ;
        dialog = new DialogFactory().loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * 按关键词搜索
     */
    public void getSearchLayout (String kw) {
        // Same steps as getSearchHttp: keyword stored, dialog shown, page 1 requested.
        this.kwStr = kw ;
        dialog = new DialogFactory().loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 1 is SwipeRefreshLayout.DEFAULT, the normal spinner size.
        swipeRefreshLayout.setSize(1);
        // The spinner scales in and stops 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner shows for the page 1 request that otherInit starts; handlerMessage
        // turns it off when the reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A pull always reloads from page 1. handlerMessage stops the spinner on codes
                // 200, 204, 205, 404.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getListHttp(1); // 调用下拉刷新方法
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {

        // Created before the request below, because getListHttp hands it to XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Without arguments, src stays null and state stays empty; getView and onActivityResult
        // call src.equals, so the host must pass "src".
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // Any bundle sets state to "16", whatever it contains.
            state = "16"; // 默认的状态
            orderid = bundle.getString("orderid");
        }

        // First page, with the spinner posted in swipeRefreshInit already showing.
        getListHttp(1);

    }

    /**
     * 获取销售物流退货列表
     */
    private void getListHttp(int currentPage) {
        // Stored before the reply so that httpBackInfo and adapterInit know which page they are
        // handling; a second request sent before the first returns overwrites it.
        this.currentPage = currentPage ;

        // A new helper per request, bound to the fragment's handler so the reply reaches
        // handlerMessage.
        xhu = new XutilsHttpUtil(this.getContext(),handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number, not a row id; fcount fixes the page size at 15, which
        // adapterInit and the nextPage formula rely on.
        params.addQueryStringParameter("maxid", "" + this.currentPage );
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("orderid", orderid);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuo&" , "http://203.0.113.10:6013/tools/SignAPI.ashx?" , params) ;
    }

    /**
     * Parses a code-200 reply. A state of "false" shows the server's msg and leaves the list
     * unchanged; otherwise the data array is appended to the list. For example, a page 2 reply of
     * 15 rows after 15 loaded rows gives 30 rows.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(getActivity() , jsonObject.getString("msg"));
            } else {
                // Page 1 replaces everything, which is how refreshes and new searches reset the
                // list.
                if (currentPage == 1) list.clear();

                // The TypeToken keeps the generic element type, so Gson builds Emtity_SendProduct
                // objects rather than maps.
                Type type = new TypeToken<List<Emtity_SendProduct>>() {}.getType();
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);

                list.addAll(listTemp);
                try {
                    // Any exception while binding is treated as nothing to show: the list is
                    // hidden and the no-data text is shown.
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and reported. The list stays as it was and load-more is
            // completed.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }

    }

    /**
     * Updates the no-data text, the load-more switch and the adapter, then derives nextPage from
     * the total row count.
     */
    private void adapterInit() {

        if (list.size()==0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 means no more pages, e.g. 7 rows turns load-more off and 15
            // keeps it on. A final page of exactly 15 rows is followed by one more request that
            // returns fewer.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // Page 1 gets a new adapter over the same list, and with it a new adapter handler and
        // helper; later pages only notify the existing adapter, which therefore must exist.
        if (this.currentPage == 1) {
            adapter = new Adapter_SendProduct_List(getContext() , list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Using a double avoids integer division: 31 rows give ceil(2.07) = 3, so nextPage is 4,
        // while 30 rows give 3.
        double size = list.size() ;
        nextPage = (int) Math.ceil(size / 15.0) + 1;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the index; a tap does nothing else. Position 1 maps to list index 0.
        currentPos = position - 1 ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0 :
                    // When src is "4", two static counters in Entity_RedPoint are also lowered,
                    // once per result; src must be non-null here.
                    if (src.equals("4")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_khxsth--;
                    }

                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        // pos goes through Integer.parseInt, so it must be a decimal index within
                        // list; for example "2" removes the third row.
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                        // Removing the last row triggers a page 1 reload with the spinner showing.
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
                    break;

                // Code 1 is the request code used by the adapter's 入库 branch: the same removal and
                // reload, without the counter update.
                case 1 :
                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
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
                    break;

                // Code 3 matches the adapter's 入账 branch; the row is removed, but a list that
                // becomes empty is not reloaded.
                case 3 :
                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies so none reach a destroyed fragment.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        // Clearing ispay also silences the adapter's handler, which reads this field.
        ispay = false ;
        // Stops the helper currently held in xhu.
        if (xhu != null ) xhu.httpFinish();
    }

    /**
     * 获取待退库产品列表
     */
    private void getOrderListHttp(int currentPage1) {
        // Reuses the current xhu, so getListHttp or allHasReadHttp must have run first; that
        // helper is bound to the fragment's handler.
        this.currentPage1 = currentPage1 ;

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);
        // As in getListHttp, maxid is the page number and the page size is 15.
        params.addQueryStringParameter("maxid", "" + currentPage1 );
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_Daituikuproduct&" , "http://203.0.113.10:6013/tools/SignAPI.ashx?" , params) ;
    }

    /**
     * Parses the reply and stops at state "false"; the list and adapter are left as they are.
     */
    private void httpOrderBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void allHasReadHttp() {
        // handlerMessage dismisses this dialog, as it does for every code it receives.
        dialog = new DialogFactory().loadDialogBlack(getActivity() , getString(R.string.isloading));
        // Replaces the shared xhu, so onDestroy will finish this helper rather than the list
        // helper.
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "3");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&" , "http://203.0.113.10:6013/tools/SignAPI.ashx?" , params);
    }

    /**
     * Success only redraws the rows. adapter must already exist, which holds once a page 1 reply
     * has been bound.
     */
    private void allHasReadBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity() , jsonObject.getString("msg"));
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same mapping as onItemClick: position 1 is list index 0.
        currentPos = position - 1 ;
        // The dialog opens only for rows whose state text is exactly 销售物流退货待交库; listSelect is
        // cleared first so entries do not pile up across long presses.
        if (list.get(currentPos).getState().equals("销售物流退货待交库")) {
            listSelect.clear();
            for (int j = 0; j < moreArray.length; j++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(moreArray[j]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }

        // Returning true consumes the long press, so the list does not also deliver a click for
        // it.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 205:
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case 204:
                    swipeRefreshLayout.setRefreshing(false);
                    httpOrderBackInfo(msg.obj.toString());
                    break;

                case 206: // 已读接口
                    allHasReadBackInfo(msg.obj.toString());
                    break;

                // A failed request turns load-more back on so the same nextPage can be retried,
                // and shows the no-data text only when nothing was loaded before.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binds each row from list and sends the hand-in request through its own HandlerHolder, so
     * that reply reaches this class's handlerMessage rather than the fragment's.
     */
    public class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private Dialog dialog  ;
        private RequestParams params ;
        private XutilsHttpUtil xhu = null ;
        private Context context ;
        /**
         * Position of the last row whose button was tapped; jiaoKuPos, not this field, picks the
         * row for the request.
         */
        private int currentPos ;
        /**
         * Index of the row whose hand-in was confirmed, read by saveJiaoKu and rukuBackInfo.
         */
        private int jiaoKuPos ;
        /**
         * A separate holder, so replies to saveJiaoKu are dispatched by this adapter's
         * handlerMessage.
         */
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private List<Emtity_SendProduct> list ;

        /**
         * Loads the logistics head image, with img_head shown while loading and on failure.
         */
        private BitmapUtils bitmapUtils ;

        public Adapter_SendProduct_List(Context context , List<Emtity_SendProduct> list) {
            // Stores the caller's list object itself, so the fragment and this adapter see the
            // same rows.
            this.list = list ;
            this.context = context ;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            // Created once per adapter; each new adapter built for page 1 brings a new helper.
            xhu = new XutilsHttpUtil(context , handlerHolder);

            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {return list.get(position);}

        @Override
        public long getItemId(int position) {return position;}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder h ;
            if (convertView == null) {
                // Views are looked up once per new row and kept in the ViewHolder tag; recycled
                // rows reuse them.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list, null);
                h = new ViewHolder();
                h.headImg = (ImageView)convertView.findViewById(R.id.head);
                h.commentImg = (ImageView)convertView.findViewById(R.id.commentImg);
                h.stateImg = (ImageView)convertView.findViewById(R.id.stateImg);
                h.orderNum = (TextView)convertView.findViewById(R.id.orderNum);
                h.text1 = (TextView)convertView.findViewById(R.id.text1);
                h.text2 = (TextView)convertView.findViewById(R.id.text2);
                h.name = (TextView)convertView.findViewById(R.id.name);
                h.state = (TextView)convertView.findViewById(R.id.state);
                h.replyCount = (TextView)convertView.findViewById(R.id.replyCount);
                h.type = (TextView)convertView.findViewById(R.id.type);
                h.sendBtn = (TextView)convertView.findViewById(R.id.sendBtn);
                h.sendBtn1 = (TextView)convertView.findViewById(R.id.sendBtn1);
                h.infoText1 = (TextView)convertView.findViewById(R.id.peopleDetail1);
                h.infoText2 = (TextView)convertView.findViewById(R.id.peopleDetail2);
                h.infoText3 = (TextView)convertView.findViewById(R.id.peopleDetail3);
                h.infoText4 = (TextView)convertView.findViewById(R.id.peopleDetail4);
                h.infoText5 = (TextView)convertView.findViewById(R.id.peopleDetail5);
                h.infoText6 = (TextView)convertView.findViewById(R.id.peopleDetail6);
                h.infoText7 = (TextView)convertView.findViewById(R.id.peopleDetail7);
                h.infoText8 = (TextView)convertView.findViewById(R.id.peopleDetail8);
                h.infoText17 = (TextView)convertView.findViewById(R.id.peopleDetail17);
                h.infoText9 = (TextView)convertView.findViewById(R.id.peopleDetail9);
                h.infoText10 = (TextView)convertView.findViewById(R.id.peopleDetail10);
                h.infoBtn = (TextView)convertView.findViewById(R.id.infoBtn);
                h.wuliuHaveSend = (TextView)convertView.findViewById(R.id.wuliuHaveSend);
                h.wuliugongsi = (TextView)convertView.findViewById(R.id.wuliugongsi);
                h.beizhu = (TextView)convertView.findViewById(R.id.beizhu);
                h.daishouMoney = (TextView)convertView.findViewById(R.id.daishouMoney);
                h.productCount = (TextView)convertView.findViewById(R.id.productCount);
                h.tihuophone = (TextView)convertView.findViewById(R.id.tihuophone);
                h.listViewProduct = (ListView)convertView.findViewById(R.id.listViewProduct);
                h.listViewReply = (ListView)convertView.findViewById(R.id.listViewReply);
                h.visibleLayout = (LinearLayout)convertView.findViewById(R.id.visibleLayout);
                h.infoLayout = (LinearLayout)convertView.findViewById(R.id.infoLayout);
                h.infoLayout1 = (LinearLayout)convertView.findViewById(R.id.infoLayout1);
                h.infoLayout15 = (LinearLayout)convertView.findViewById(R.id.infoLayout15);
                h.infoLayout16 = (LinearLayout)convertView.findViewById(R.id.infoLayout16);
                h.infoLayout2 = (LinearLayout)convertView.findViewById(R.id.infoLayout2);
                h.infoLayout7 = (LinearLayout)convertView.findViewById(R.id.infoLayout7);
                h.infoLayout8 = (LinearLayout)convertView.findViewById(R.id.infoLayout8);
                h.infoLayout9 = (LinearLayout)convertView.findViewById(R.id.infoLayout9);
                h.beizhuLayout = (LinearLayout)convertView.findViewById(R.id.beizhuLayout);
                h.infoLayout12 = (LinearLayout)convertView.findViewById(R.id.infoLayout12);
                h.linearLayout1 = (LinearLayout)convertView.findViewById(R.id.linearLayout1);
                h.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                h.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
                h.layout7 = (LinearLayout) convertView.findViewById(R.id.layout7);
                h.infoLayout13 = (LinearLayout) convertView.findViewById(R.id.infoLayout13);
                h.infoLayout14 = (LinearLayout) convertView.findViewById(R.id.infoLayout14);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // Recycled rows may carry state from another row, so these sections are hidden on
            // every bind before anything is shown.
            h.infoLayout16.setVisibility(View.GONE);
            h.infoLayout15.setVisibility(View.GONE);
            h.infoLayout12.setVisibility(View.GONE);
            h.infoLayout7.setVisibility(View.GONE);
            h.infoLayout8.setVisibility(View.GONE);
            h.infoLayout9.setVisibility(View.GONE);
            h.infoLayout13.setVisibility(View.GONE);
            h.infoLayout14.setVisibility(View.GONE);

            // When a returner name is present, the row shows it with a prefix; otherwise it shows
            // the logistics name and head image.
            if (!Utils.isEmpty(list.get(position).getTuihuouser())) {
                h.name.setText("退货人:" + (Utils.isEmpty(list.get(position).getTuihuouser())
                        ? "不详" : list.get(position).getTuihuouser() ));
            } else {
                h.name.setText(list.get(position).getLogisticsname());
                bitmapUtils.display(h.headImg , list.get(position).getLogisticsheadimg());
            }

            h.orderNum.setText("单号: " + list.get(position).getNum());
            h.text1.setVisibility(View.VISIBLE);
            // Each field falls back to 不详 when empty, giving six lines in one TextView.
            h.text1.setText("交库人:" + (Utils.isEmpty(list.get(position).getCtakecheckname())
                    ? "不详" : list.get(position).getCtakecheckname())
                    + "\n交库时间:" + (Utils.isEmpty(list.get(position).getCtakecheckdate()) ? "不详"
                    : list.get(position).getCtakecheckdate())
                    + "\n发货人电话:" + (Utils.isEmpty(list.get(position).getFahuorenphone()) ? "不详"
                    : list.get(position).getFahuorenphone())
                    + "\n物流公司:" + (Utils.isEmpty(list.get(position).getLogisticsname()) ? "不详"
                    : list.get(position).getLogisticsname())
                    + "\n单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详"
                    : list.get(position).getExpressnum())
                    + "\n发货地址:" + (Utils.isEmpty(list.get(position).getAddress()) ? "不详"
                    : list.get(position).getAddress()));
            h.productCount.setVisibility(View.GONE);
            // Counts and amounts are inserted as returned, with no fallback.
            h.daishouMoney.setText("件数:" + list.get(position).getCheckjian()
                    + "件\t\t\t代收金额:" + list.get(position).getAgencyprice() + "元" + "\t\t"
                    + "提付运费:" + list.get(position).getTifuyunfei() + "元");
            h.type.setText(list.get(position).getState());

            // src "3" hides the button and any other value shows it; src must be non-null.
            if (src.equals("3")) h.sendBtn.setVisibility(View.GONE);
            else h.sendBtn.setVisibility(View.VISIBLE);

            // The label is set to 交库 on every bind, and the click handler below branches on this
            // text.
            h.sendBtn.setText("交库");
            h.visibleLayout.setVisibility(View.VISIBLE);

            // Each row nests an Adapter_Product_Out over its detail list, built anew on every
            // bind.
            if (!list.get(position).getDetail().isEmpty() && list.get(position) != null) {
                Adapter_Product_Out adapter = new Adapter_Product_Out(context , list.get(position).getDetail());
                h.listViewProduct.setAdapter(adapter);
            } else {
                // Clearing the adapter keeps a recycled row from showing another order's products.
                h.listViewProduct.setAdapter(null);
            }

            // 详情点击
            if (!list.get(position).getVisibleInfo()) {
                h.infoBtn.setText("详情");
                h.infoLayout.setVisibility(View.GONE);
            } else {
                h.infoBtn.setText("隐藏");
                h.infoLayout.setVisibility(View.VISIBLE);
            }
            h.infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling the flag and notifying redraws every row, which applies the new
                    // state through the branch above.
                    currentPos = position ;
                    if (list.get(position).getVisibleInfo()) list.get(position).setVisibleInfo(false);
                    else list.get(position).setVisibleInfo(true);
                    notifyDataSetChanged();
                }
            });

            // 交库、入库、入账
            h.sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (h.sendBtn.getText().toString().equals("交库")) {
                        // The confirmed row's index is kept in jiaoKuPos. saveJiaoKu and
                        // rukuBackInfo both read it, so it must still name the same row when the
                        // reply arrives.
                        currentPos = position ;
                        Dialog_Center center = new Dialog_Center(context, "确定交库吗？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // Set only on ok, so cancelling leaves the earlier target
                                // unchanged.
                                jiaoKuPos = position ;
                                saveJiaoKu();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (h.sendBtn.getText().toString().equals("入库")) {
                        currentPos = position ;
                        // Passes the row index as text in pos; onActivityResult with request code
                        // 1 parses it back to remove the row. context must be an Activity for the
                        // cast below.
                        Intent intent = new Intent(context , Activity_Xswl_Select_RuKu.class);
                        intent.putExtra("orderid",list.get(position).getOrderid());
                        intent.putExtra("pos",""+position);
                        ((Activity)context).startActivityForResult(intent,1);
                    } else if (h.sendBtn.getText().toString().equals("入账")) {
                        currentPos = position ;

                        // Same pattern with request code 3 and src "ruzhang".
                        Intent intent = new Intent(context , Activity_Client_All.class);
                        intent.putExtra("src","ruzhang");
                        intent.putExtra("orderid",list.get(position).getOrderid());
                        intent.putExtra("pos",""+position);
                        ((Activity)context).startActivityForResult(intent,3);

                    }
                }
            });

            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {

            if (ispay) {
                // Dismisses this adapter's own dialog field, which is separate from the
                // fragment's.
                DialogFactory.dialogDismiss(context , dialog);
                switch (msg.what) {
                    case 200 :
                        rukuBackInfo(msg.obj.toString());
                        break;
                    case 404 :
                        DialogFactory.showToast(context , context.getResources().getString(R.string.internet_less));
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Uses the helper created in the constructor, so the reply goes to this adapter's
         * handlerMessage.
         */
        private void saveJiaoKu() {
            params = new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            // Only the order id of the row at jiaoKuPos is sent.
            params.addQueryStringParameter("orderid", list.get(jiaoKuPos).getOrderid());

            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_xsthJiaoku&" , "http://203.0.113.10:6013/tools/SignAPI.ashx?" , params);
        }

        /**
         * On success, removes the row at jiaoKuPos from the shared list, so the fragment's list
         * shrinks too; unlike onActivityResult, an emptied list is not reloaded here. State
         * "false" shows msg and keeps the row.
         */
        private void rukuBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                } else {
                    list.remove(jiaoKuPos);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Lists the products of one order; each product nests an Adapter_Product_In for its own
         * entries.
         */
        public class Adapter_Product_Out extends BaseAdapter {

            private Context context ;
            private List<Entity_Work> listProduct ;

            public Adapter_Product_Out (Context context , List<Entity_Work> listProduct) {
                this.context = context ;
                this.listProduct = listProduct ;
            }

            @Override
            public int getCount() {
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
                ViewHolder holder ;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                    holder = new ViewHolder();
                    holder.name = (TextView)convertView.findViewById(R.id.name);
                    holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                    holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                    holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                    holder.listView = (ListView)convertView.findViewById(R.id.listView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Guards the lookup so that a position outside listProduct leaves the recycled
                // view as it was.
                if (!listProduct.isEmpty() && listProduct.size() >= 1) {
                    if (position <= listProduct.size() -1) {
                        holder.name.setText(listProduct.get(position).getName());
                        holder.text2.setText(listProduct.get(position).getGuige());
                        // text1 and text3 are hidden, so only the name and guige text remain.
                        holder.text1.setVisibility(View.GONE);
                        holder.text3.setVisibility(View.GONE);

                        // The inner adapter is set only when the product has entries, and cleared
                        // otherwise.
                        if (!listProduct.get(position).getDetail().isEmpty()) {
                            Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail());
                            holder.listView.setAdapter(adapter);
                        } else {
                            holder.listView.setAdapter(null);
                        }
                    }
                }

                return convertView;
            }

            private class ViewHolder{
                private TextView name ;
                private TextView text1 ;
                private TextView text2 ;
                private TextView text3 ;
                private ListView listView ;
            }

        }

        /**
         * Lists one product's entries, each with its start date behind a label and its countstr
         * text.
         */
        public class Adapter_Product_In extends BaseAdapter {

            private Context context ;
            private List<Entity_Work.Entity_Product> listProIn ;

            public Adapter_Product_In (Context context , List<Entity_Work.Entity_Product> listProIn) {
                this.context = context ;
                this.listProIn = listProIn ;
            }

            @Override
            public int getCount() {
                return listProIn.size();
            }

            @Override
            public Object getItem(int position) {
                return listProIn.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder ;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                    holder = new ViewHolder();
                    holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                    holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                    holder.text3 = (TextView)convertView.findViewById(R.id.text3);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // text2 is looked up but left as inflated.
                if (!listProIn.isEmpty()) {
                    holder.text1.setText("生产日期:" + listProIn.get(position).getStartdate());
                    holder.text3.setText(listProIn.get(position).getCountstr());
                }

                return convertView;
            }

            private class ViewHolder{
                private TextView text1 ;
                private TextView text2 ;
                private TextView text3 ;
            }

        }

        /**
         * Holds the row views found once in getView, so recycled rows skip the lookups.
         */
        private class ViewHolder{
            private ImageView headImg ;
            private ImageView commentImg ;
            private ImageView stateImg ;
            private TextView orderNum ;
            private TextView text1 ;
            private TextView text2 ;
            private TextView name ;
            private TextView state ;
            private TextView replyCount ;
            private TextView type ;
            private TextView sendBtn ;
            private TextView sendBtn1 ;
            private TextView infoBtn ;
            private TextView infoText1 ;
            private TextView infoText2 ;
            private TextView infoText3 ;
            private TextView infoText4 ;
            private TextView infoText5 ;
            private TextView infoText6 ;
            private TextView infoText7 ;
            private TextView infoText8 ;
            private TextView infoText17 ;
            private TextView infoText9 ;
            private TextView infoText10 ;
            private TextView wuliuHaveSend ;
            private TextView wuliugongsi ;
            private TextView beizhu ;
            private TextView daishouMoney ;
            private TextView productCount ;
            private TextView tihuophone ;
            private ListView listViewProduct ;
            private ListView listViewReply ;
            private LinearLayout visibleLayout ;
            private LinearLayout infoLayout ;
            private LinearLayout infoLayout1 ;
            private LinearLayout infoLayout15 ;
            private LinearLayout infoLayout16 ;
            private LinearLayout infoLayout2 ;
            private LinearLayout infoLayout7 ;
            private LinearLayout infoLayout8 ;
            private LinearLayout infoLayout9 ;
            private LinearLayout beizhuLayout ;
            private LinearLayout infoLayout12 ;
            private LinearLayout linearLayout1 ;
            private LinearLayout layout ;
            private LinearLayout layout5 ;
            private LinearLayout layout6 , layout7 , infoLayout13 ;
            private LinearLayout infoLayout14 ;
        }
    }
}
