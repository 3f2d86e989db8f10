/*
 * Shows a paged, pull-to-refresh list of sales-return orders loaded from a remote service. The
 * list is filtered by a state code derived from the "src" argument and by an optional keyword.
 * Every HTTP reply arrives as a Message through a HandlerHolder, and handlerMessage routes it by
 * msg.what to a parser that appends Gson-decoded rows to the shared list field. The inner row
 * adapter renders that list with state-dependent buttons and nested product rows. It also sends
 * its own check-in, comment and detail requests and writes their results back into the same list
 * through its currentPos index. Results from launched screens remove the handled rows and lower
 * static red-point counters. ispay gates every handler so that replies arriving after onDestroy
 * are dropped.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Emtity_SendProduct;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Xswl_Select_RuKu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click, load-more and handler-message listener. The single handlerHolder
 * it creates in otherInit carries every list and read-all reply back to handlerMessage.
 */
public class Fragment_khxstk_list extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Server-side state filter sent with every list request. It stays empty unless otherInit maps
     * a recognised src value to one of its codes.
     */
    private String state = "";
    private View view;
    /**
     * Page number of the request in flight. httpBackInfo and adapterInit read it to choose between
     * replacing the list (page 1) and appending to it (any later page).
     */
    private int currentPage = 1;
    private PullRefreshAndLoadMoreListView listView;
    private Dialog dialog;
    private TextView nodata;
    private int currentPage1 = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the rows decoded from the most recent reply. Its size tells adapterInit whether a
     * full page of 10 arrived.
     */
    private ArrayList<Emtity_SendProduct> listTemp = new ArrayList<>();
    /**
     * All rows loaded so far, across pages. The row adapter keeps this same reference, so changes
     * made here show after notifyDataSetChanged. onActivityResult removes rows from it by index.
     */
    private ArrayList<Emtity_SendProduct> list = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_SendProduct_List adapter;
    /**
     * Page to request on the next load-more, recomputed from list size after every successful
     * load.
     */
    private int nextPage;
    private int nextPage1;
    /**
     * Labels offered in the long-press option dialog; onItemLongClick wraps each one in an
     * Entity_Sign.
     */
    private String[] moreArray = {"这单没有退回"};
    /**
     * Index into list of the row last tapped or long-pressed, already shifted down by one from the
     * ListView position.
     */
    private int currentPos;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * Created once in otherInit and handed to every XutilsHttpUtil this fragment builds, so all
     * their replies land in handlerMessage. onDestroy clears its queued messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy. Both handlerMessage methods return at once when it is false, so
     * late replies never touch views.
     */
    private boolean ispay = true;
    /**
     * Keyword sent as kw with each list request. It is null until a search method sets it, and it
     * is kept for later refreshes and load-more pages.
     */
    private String kwStr;
    private Adapter_Reply_List adapterReply;
    /**
     * Argument that picks the state filter in otherInit and decides which red-point counters
     * onActivityResult lowers.
     */
    private String src;
    //评论dialog
    private DialogCommentFragment bottomEdit;
    /**
     * 1 means a new top-level comment and 2 a reply to an existing reply. commentHttp reads it to
     * choose the touserid value.
     */
    private int comment_index;
    /**
     * Index of the tapped reply within the current row's reply list. It supplies both the dialog
     * hint and the reply's touserid.
     */
    private int replyPos;
    private Dialog_Center delItemDialog;

    /**
     * Inflates and wires the layout only on the first call and returns the cached view afterwards.
     * As a result findById, click and otherInit (with its initial request) run once per fragment
     * instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);

            findById();
            click();
            otherInit();
        }

        return view;
    }

    /**
     * Must run before click and swipeRefreshInit, because both use listView.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * Routes item, long-press and load-more events to this fragment. It also prepares the option
     * dialog used by onItemLongClick.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off, leaving the SwipeRefreshLayout as the only
        // refresh gesture.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        dialog_List = new Dialog_List(getContext());
        // The option dialog calls back with the chosen label as id. The single moreArray entry is
        // the only value compared here.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, String id) {
                if (id.equals("这单没有退回")) {

                }
            }
        });
    }
    /**
     * Stores the keyword and shows the loading dialog, which handlerMessage dismisses on any
     * reply. It then reloads from page 1, so the results replace the current list.
     */
    public void getSearchHttp(String kwStr){
        this.kwStr=kwStr;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }
    /**
     * Same steps as getSearchHttp: stores the keyword, shows the loading dialog and reloads page
     * 1.
     */
    public void getSearchLayout(String kwStr){
        this.kwStr=kwStr;
        //搜索框
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }
    /**
     * Shows the refresh spinner, wires swipe-to-refresh to a page-1 reload, and hands the layout
     * to Utils' scroll listener for the list.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted, so that it runs after the current layout pass. It marks the initial load started
        // by otherInit. handlerMessage turns the spinner off on codes 200 and 205.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A swipe reloads page 1, and httpBackInfo then clears list before adding the fresh rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                    @Override
                                                    public void onRefresh() {
                                                        swipeRefreshLayout.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        getListHttp(1);
                                                                                        swipeRefreshLayout.setRefreshing(true);
                                                                                    }
                                                                                }
                                                        );
                                                    }
                                                }

        );
        // The listener is given the refresh layout, so list scrolling and the swipe gesture are
        // handled together.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    /**
     * Creates the handler holder before the first request so that its reply has a target. It then
     * maps src to state and loads page 1.
     */
    public void otherInit() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        // Without arguments, src stays null and state stays empty. onActivityResult calls
        // src.equals, so this fragment expects a src argument.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // Each recognised src value selects one state code. Any other src leaves state empty,
            // and the request then carries an empty state.
            if (src.equals("4")) {
                state="20";
            } else if (src.equals("5")) {
                state="24";
            } else if (src.equals("6")) {
                state="1000";
            } else if (src.equals("7")) {
                state="11";
            } else if (src.equals("8")) {
                state="21";
            }

        }
        // The first load starts as soon as the view is built. Its reply ends the spinner that
        // swipeRefreshInit posted.
        getListHttp(1);
    }

    //启动异步请求数据
    private void getListHttp(int index) {
        // Recorded before the request so that the reply handlers know which page they answer. A
        // second request started before the first reply replaces this value.
        currentPage = index;

        // A new XutilsHttpUtil is made for each request. The field keeps only the latest one, and
        // onDestroy finishes that one.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // The page number is sent as maxid. Together with fcount 10, this asks for ten rows per
        // page.
        params.addQueryStringParameter("maxid", currentPage + "");
        // Must stay in step with the 10 used in adapterInit's short-page test and its nextPage
        // division.
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", state);
        // The first argument carries the account and act query parts. handlerMessage receives the
        // reply and routes code 200 to httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuo&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }


    /**
     * Parses a list reply. On success it decodes the data array, appends it to list and calls
     * adapterInit. A JSONException, for example from a missing state or data key, is only printed.
     */
    private void httpBackInfo(String backInfo) {
        try {
            JSONObject backObject = new JSONObject(backInfo);
            // A state of "false" shows the server's msg as a toast and leaves list and the adapter
            // untouched.
            if (backObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), backObject.getString("msg"));
                return;
            }
            // Clearing happens only here, after the state check, so a rejected page-1 request
            // keeps the old rows.
            if (currentPage == 1) {
                list.clear();
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Emtity_SendProduct objects rather than maps.
            Type type = new TypeToken<List<Emtity_SendProduct>>() {
            }.getType();
            listTemp = new Gson().fromJson(backObject.getString("data"), type);
            list.addAll(listTemp);
            // Any exception while binding the adapter hides the list and shows the no-data text
            // instead.
            try {
                adapterInit();
            } catch (Exception e) {
                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //初始化适配器
    private void adapterInit() {
        // With an empty list only the no-data text changes, and load-more keeps its last setting.
        // Otherwise a short last page turns load-more off: 10 rows keep it on, 7 rows turn it off.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over the same list object. Later pages only notify the
        // existing adapter, which already points at list.
        if (currentPage == 1) {
            adapter = new Adapter_SendProduct_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Ends the load-more footer state whether or not more pages remain.
        listView.onLoadMoreComplete();
        // Derives the next page from how many rows are held, rounding partial pages up. Example:
        // 20 rows give ceil(2.0)+1 = 3, 25 rows give ceil(2.5)+1 = 4, and 0 rows give 1.
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
    }

    //加载更多，回调
    @Override
    public void onLoadMore() {
        // Requests nextPage. httpBackInfo appends the reply to list unless nextPage is 1, in which
        // case list is replaced.
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the tapped row. The index is position - 1, the same offset onItemLongClick
        // uses.
        currentPos = position - 1;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handles results for request codes 0, 1 and 3. Results that carry no Intent are ignored. Each
     * case reads the pos extra as the index of the handled row in list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            switch (requestCode) {
                // Code 0 first lowers the shared static red-point counters. For src "4" it lowers
                // xsnq_xsth and xsnq_xsth_khxsth; for src "7" it lowers xsnq_xsth and
                // xsnq_xsth_ydxsth.
                case 0://入账
                    if (src.equals("4")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_khxsth--;
                    } else if (src.equals("7")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_ydxsth--;
                    }

                    // The counters are already lowered when this returns on an empty pos, so only
                    // the row removal is skipped.
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;
                    // pos must be a decimal index that is valid for list when the result arrives.
                    // Example: "2" removes the third row.
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    // An emptied list triggers a page-1 reload. The runnable shows the spinner and
                    // then starts the request.
                    if (list.size() == 0) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);
                            }
                        });
                    }
                    break;
                // Code 1 removes the row and reloads when the list is empty, like code 0, but
                // leaves the red-point counters alone.
                case 1:
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;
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
                    break;
                // Code 3 lowers the counters only for src "4". It removes the row without the
                // empty-list reload.
                case 3:
                    if (src.equals("4")) {
                        Entity_RedPoint.xsnq_xsth--;
                        Entity_RedPoint.xsnq_xsth_khxsth--;
                    }
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();

                    break;
            }
    }

    @Override
    public void onDestroy() {
        // Drops queued handler messages and sets ispay to false so that messages still delivered
        // are ignored. It then finishes the last request this fragment started.
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu!=null)
        xhu.httpFinish();
    }
    //全部已读
    public void allHasReadHttp(){
        // Asks the server to mark items as read, with ftype 3, using the fragment's handler.
        // handlerMessage routes code 206 to allHasReadBackInfo.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Only the company, the user and this ftype are sent; no order id is sent.
        params.addQueryStringParameter("ftype", "3");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    //全部已读回调
    private void allHasReadBackInfo(String backInfo){
        try {
            // On success it only redraws the rows and changes no row fields. A state of "false"
            // shows the server's msg instead.
            JSONObject backObject = new JSONObject(backInfo);
            if (backObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), backObject.getString("msg"));
                return;
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Shifts the position by one, as onItemClick does. The options are offered only for rows whose
     * state equals the compared text. It always returns true, so the long press is consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("销售物流退货待交库")) {
            // listSelect is cleared first so that repeated long presses do not duplicate the
            // options.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(moreArray[i]);
                listSelect.add(entity_Sign);
            }
            // The dialog shows one entry per moreArray label and reports the choice to the
            // listener set in click.
            dialog_List.dialogInit(listSelect);
        }
        return true;
    }
    //线程回调消息
    @Override
    public void handlerMessage(Message msg) {
        // Replies arriving after onDestroy are dropped. Every accepted message dismisses the
        // loading dialog, whatever its code.
        if(!ispay)return;
        DialogFactory.dialogDismiss(getActivity(), dialog);
        switch (msg.what) {
            // 200 ends the spinner and hands the body to the list parser.
            case 200:
                swipeRefreshLayout.setRefreshing(false);
                httpBackInfo(msg.obj.toString());
                break;
            // 404 shows the network toast, ends the load-more footer and keeps load-more enabled
            // so that the user can retry. The no-data text appears only when no row has been
            // loaded yet.
            case 404:
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));

                break;
            // 202 and 203 need nothing beyond the dialog dismissal done above.
            case 202:
            case 203:

                break;

            // 205 only stops the refresh spinner.
            case 205:
                swipeRefreshLayout.setRefreshing(false);
                break;
            // 206 goes to the read-all reply parser.
            case 206:
                allHasReadBackInfo(msg.obj.toString());
                break;
        }
    }

    /**
     * Row adapter over the fragment's list. It sends its own check-in, comment and detail requests
     * through a separate HandlerHolder and handles their replies in its own handlerMessage. It
     * shares the outer ispay, comment_index, replyPos and bottomEdit fields.
     */
    public class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private Context context;
        private Dialog dialog;
        private RequestParams params;
        private XutilsHttpUtil xhu = null;
        private BitmapUtils bitmap;
        private HandlerUtils.HandlerHolder handlerHolder;
        private List<Emtity_SendProduct> list;
        /**
         * Shadows the fragment's currentPos. It holds the index of the row whose button or reply
         * was last tapped, with no header offset, and the reply parsers use it to find the row to
         * update.
         */
        private int currentPos;


        /**
         * Both placeholder images are the default head icon. The holder and XutilsHttpUtil made
         * here are used by saveJiaoKu; commentHttp and getInfoHttp replace xhu with new ones on
         * the same holder.
         */
        public Adapter_SendProduct_List(Context context, List<Emtity_SendProduct> list) {
            this.list = list;
            this.context = context;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            // This holder is separate from the fragment's, so onDestroy's
            // removeCallbacksAndMessages does not clear its queue; ispay still filters its
            // messages.
            handlerHolder=new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(context,handlerHolder);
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
         * Binds one row. It reuses the cached holder and resets every optional view, then fills
         * the common text. A chain of state checks shows the buttons, history text and nested
         * product rows that fit the row. Finally it wires click handlers that capture this
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Views are inflated and looked up only for new rows. Recycled rows keep their
            // ViewHolder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoshouneiqin_item, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
                holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
                holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.youHui = (TextView) convertView.findViewById(R.id.youHui);
                holder.payType = (TextView) convertView.findViewById(R.id.payType);
                holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.peopleDetail8 = (TextView) convertView.findViewById(R.id.peopleDetail8);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.sendBtn = (TextView) convertView.findViewById(R.id.wuliuBtn);
                holder.chajiaMoney = (TextView) convertView.findViewById(R.id.chajiaMoney);
                holder.listlinierlayout = (LinierLayout_OfficeWork) convertView
                        .findViewById(R.id.listlinierlayout);
                holder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
                holder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
                holder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
                holder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
                holder.updatachengdan = (TextView) convertView.findViewById(R.id.updatachengdan);
                holder.jsdBtn = (TextView) convertView.findViewById(R.id.jsdBtn);
                holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
                holder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
                holder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
                holder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
                holder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
                holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                holder.infoLayout6 = (LinearLayout) convertView.findViewById(R.id.infoLayout6);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                holder.peopleSortLayout2 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout2);
                holder.peopleSortLayout3 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout3);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
                holder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Uses the logistics image when the row's own head image is empty or is only the bare
            // server base address with no path.
            if (Utils.isEmpty(list.get(position).getHeadimg()) || list.get(position).getHeadimg().equals("http://203.0.113.10:6013")) {
                bitmap.display(holder.headImg, list.get(position).getLogisticsheadimg());
            } else {
                bitmap.display(holder.headImg, list.get(position).getHeadimg());
            }

            // Recycled rows keep whatever an earlier position made visible. Every optional view is
            // therefore reset here, before the state checks turn on what this row needs.
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.wuLinBtn.setVisibility(View.GONE);
            holder.youHuoBtn.setVisibility(View.GONE);
            holder.jieSuanBtn.setVisibility(View.GONE);
            holder.layout1.setVisibility(View.GONE);
            holder.chajiaMoney.setVisibility(View.GONE);
            holder.replyCount.setVisibility(View.VISIBLE);
            holder.infoLayout6.setVisibility(View.GONE);
            holder.peopleSortLayout2.setVisibility(View.GONE);
            holder.peopleSortLayout3.setVisibility(View.GONE);
            holder.infoLayout10.setVisibility(View.GONE);
            holder.infoLayout5.setVisibility(View.GONE);
            holder.sendBtn.setVisibility(View.GONE);
            holder.ruzhangBtn.setVisibility(View.GONE);
            holder.updatachengdan.setVisibility(View.GONE);
            holder.jsdBtn.setVisibility(View.GONE);
            holder.gtplBtn.setVisibility(View.GONE);
            holder.lsxsBtn.setVisibility(View.GONE);
            holder.layout5.setVisibility(View.GONE);
            holder.payType.setVisibility(View.GONE);
            // Also required for reuse: without it, the nested product rows of the previous
            // position would stay and the new ones would be added after them.
            holder.listlinierlayout.removeAllViews();//清除绑定的线性布局子项
            holder.code.setText("单号:" + list.get(position).getNum());
            holder.text2.setVisibility(View.VISIBLE);
            // Default money line. The posted states replace it with a version that adds the total
            // amount.
            holder.productMoney.setText("件数:" + list.get(position).getCheckjian() + "件\t\t代收金额:" + list.get(position).getAgencyprice() + "元\t\t提付运费:" + list.get(position).getTifuyunfei() + "元");
            holder.kaidanName.setText("");
            // Without tuihuouser, the name shows the logistics name and the text block starts with
            // the shipper. Each missing field prints the placeholder text instead of being left
            // blank.
            if (Utils.isEmpty(list.get(position).getTuihuouser())) {
                holder.name.setText(list.get(position).getLogisticsname());
                holder.salesName.setText("退货人电话:" + (Utils.isEmpty(list.get(position).getFahuorenphone()) ? "不详" : list.get(position).getFahuorenphone()));
                holder.text2.setText("发货人:" + (Utils.isEmpty(list.get(position).getFahuouser()) ? "不详" : list.get(position).getFahuouser()) + "\n单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详" : list.get(position).getExpressnum()) + "\n发货地址:" + (Utils.isEmpty(list.get(position).getAddress()) ? "不详" : list.get(position).getAddress()));
            } else {
                // With tuihuouser, the second line shows the salesman, and the text block adds the
                // shipper's phone and the logistics company.
                holder.name.setText("退货人:" + (Utils.isEmpty(list.get(position).getTuihuouser()) ? "不详" : list.get(position).getTuihuouser()));
                holder.salesName.setText("业务员:" + (Utils.isEmpty(list.get(position).getYwyname()) ? "不详" : list.get(position).getYwyname()));
                holder.text2.setText("发货人:" + (Utils.isEmpty(list.get(position).getFahuouser()) ? "不详" : list.get(position).getFahuouser()) + "\n发货人电话:" + (Utils.isEmpty(list.get(position).getFahuorenphone()) ? "不详" : list.get(position).getFahuorenphone()) + "\n物流公司:" + (Utils.isEmpty(list.get(position).getLogisticsname()) ? "不详" : list.get(position).getLogisticsname()) + "\n单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详" : list.get(position).getExpressnum()) + "\n发货地址:" + (Utils.isEmpty(list.get(position).getAddress()) ? "不详" : list.get(position).getAddress()));
            }
            holder.state.setText("");
            holder.type.setText(list.get(position).getState());
            holder.replyCount.setText(" | 回复" + list.get(position).getReplycount());
            // visibleInfo is toggled by infoBtn. When it is on, the detail layouts are shown and
            // the button label switches to hide.
            if (!list.get(position).getVisibleInfo()) {

                holder.infoBtn.setText("详情");
                holder.infoLayout.setVisibility(View.GONE);
            } else {
                holder.infoBtn.setText("隐藏");
                holder.infoLayout.setVisibility(View.VISIBLE);
                holder.layout5.setVisibility(View.VISIBLE);
            }

            // cj can come from the list reply or from infoBackInfo after a detail request. The
            // pay-type line shows only when it is non-empty.
            if (!Utils.isEmpty(list.get(position).getCj())) {
                holder.payType.setVisibility(View.VISIBLE);
                holder.payType.setText(list.get(position).getCj());
            }
            // A row in this state also matches the else-if at the end of the chain below, which
            // adds its product rows and decides the re-posting button. This block only sets texts
            // and the jsd button.
            if(list.get(position).getState().equals("销售物流退货已入账")){
                holder.state.setText("已入账");
                holder.jsdBtn.setVisibility(View.VISIBLE);
                holder.text2.setText("物流公司:" + (Utils.isEmpty(list.get(position).getLogisticsname()) ? "不详" : list.get(position).getLogisticsname()) + "\n单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详" : list.get(position).getExpressnum()));
                holder.productMoney.setText("件数:" + list.get(position).getCheckjian() + "件\t代收金额:" + list.get(position).getAgencyprice() + "元\t\t提付运费:" + list.get(position).getTifuyunfei() + "元\t\t金额:" + list.get(position).getTuihuoallmoney() + "元");
                holder.text4.setVisibility(View.VISIBLE);
                holder.text4.setText("交库人:" + (Utils.isEmpty(list.get(position).getUsername_jkr()) ? "不详" : list.get(position).getUsername_jkr()) + "\n交库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_jiaoku()) ? "不详" : list.get(position).getCreatedate_jiaoku()) + "\n入库人:" + (Utils.isEmpty(list.get(position).getUsername_rkr()) ? "不详" : list.get(position).getUsername_rkr()) + "\n入库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruku()) ? "不详" : list.get(position).getCreatedate_ruku())+ "\n入账人:" + (Utils.isEmpty(list.get(position).getUserid_rz()) ? "不详" : list.get(position).getUserid_rz()) + "\n入账时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruzhang()) ? "不详" : list.get(position).getCreatedate_ruzhang()));
            }
            // These two states share one layout. Picked-up orders get the 入账 button and the rest
            // get the tracking button. getTihuostate must not be null for these states.
            if (list.get(position).getState().equals("销售物流退货已入库") || list.get(position).getState().equals("销售退货待提货")) {

                // The match is exact, so any other pickup text leads to the tracking button.
                if(list.get(position).getTihuostate().equals("已提货")){
                    holder.ruzhangBtn.setText("入账");
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                }else {
                    holder.ruzhangBtn.setVisibility(View.GONE);
                    holder.sendBtn.setVisibility(View.VISIBLE);
                    holder.sendBtn.setText("物流追踪");
                }
                // Only this state shows the hand-over and check-in history.
                if (list.get(position).getState().equals("销售物流退货已入库")) {
                    holder.state.setText("待入账");
                    holder.text4.setVisibility(View.VISIBLE);
                    holder.text4.setText("交库人:" + (Utils.isEmpty(list.get(position).getUsername_jkr()) ? "不详" : list.get(position).getUsername_jkr()) + "\n交库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_jiaoku()) ? "不详" : list.get(position).getCreatedate_jiaoku()) + "\n入库人:" + (Utils.isEmpty(list.get(position).getUsername_rkr()) ? "不详" : list.get(position).getUsername_rkr()) + "\n入库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruku()) ? "不详" : list.get(position).getCreatedate_ruku()));
                } else {
                    holder.text4.setVisibility(View.GONE);
                }
                // Adds one inflated block per detail group, each holding one small row per
                // product. They are rebuilt on every bind because the container was cleared above.
                for (int j = 0; j < list.get(position).getDetail().size(); j++) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView name = (TextView) layout.findViewById(R.id.name);
                    TextView text1 = (TextView) layout.findViewById(R.id.text1);
                    TextView text2 = (TextView) layout.findViewById(R.id.text2);
                    TextView text3 = (TextView) layout.findViewById(R.id.text11);
                    LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
                    // text1 and the text11 view are hidden, so the group header shows only the
                    // name and guige.
                    text1.setVisibility(View.GONE);
                    text3.setVisibility(View.GONE);
                    text2.setText(list.get(position).getDetail().get(j).getGuige());
                    name.setText(list.get(position).getDetail().get(j).getName());
                    layout1.removeAllViews();
                    ArrayList<Entity_Work.Entity_Product> listProduct = list.get(position).getDetail().get(j).getDetail();
                    // Each product adds one row view to the group's inner layout, which was
                    // emptied just before.
                    for (int i = 0; i < listProduct.size(); i++) {//循环产品信息
                        View layout2 = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView text1_ = (TextView) layout2.findViewById(R.id.text1);
                        TextView text2_ = (TextView) layout2.findViewById(R.id.text2);
                        TextView text3_ = (TextView) layout2.findViewById(R.id.text3);
                        // In this branch a product line shows its start date and count string, and
                        // the middle text view is left unset.
                        text1_.setText(listProduct.get(i).getStartdate());
                        text3_.setText(listProduct.get(i).getCountstr());
                        layout1.addView(layout2, layoutParams2);
                    }
                    holder.listlinierlayout.addView(layout, layoutParams);
                }
            } else {
                // Original-order states: product lines show unit price, count and amount, and the
                // 入账 button is offered.
                if(list.get(position).getState().equals("原单退货已入库") || list.get(position).getState().equals("重新发货待入账")){
                    holder.state.setText("待入账");
                    for (int j = 0; j < list.get(position).getDetail().size(); j++) {
                        View layout = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView name = (TextView) layout.findViewById(R.id.name);
                        TextView text1 = (TextView) layout.findViewById(R.id.text1);
                        TextView text2 = (TextView) layout.findViewById(R.id.text2);
                        TextView text3 = (TextView) layout.findViewById(R.id.text11);
                        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
                        text1.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                        text2.setText(list.get(position).getDetail().get(j).getGuige());
                        name.setText(list.get(position).getDetail().get(j).getName());
                        layout1.removeAllViews();
                        ArrayList<Entity_Work.Entity_Product> listProduct = list.get(position).getDetail().get(j).getDetail();
                        for (int i = 0; i < listProduct.size(); i++) {//循环产品信息
                            View layout2 = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView text1_ = (TextView) layout2.findViewById(R.id.text1);
                            TextView text2_ = (TextView) layout2.findViewById(R.id.text2);
                            TextView text3_ = (TextView) layout2.findViewById(R.id.text3);
                            // Example: price 12.5 with unit "箱" gives "单价:12.5元/箱".
                            text1_.setText("单价:" + listProduct.get(i).getPrice() + "元/" + listProduct.get(i).getUnit());
                            text2_.setText(listProduct.get(i).getCountstr());
                            text3_.setText("金额:" + listProduct.get(i).getAllmoney() + "元");
                            layout1.addView(layout2, layoutParams2);
                        }
                        holder.listlinierlayout.addView(layout, layoutParams);
                    }
                    // The history shows only hand-over and check-in, with no posting fields.
                    holder.text4.setVisibility(View.VISIBLE);
                    holder.text4.setText("交库人:" + (Utils.isEmpty(list.get(position).getUsername_jkr()) ? "不详" : list.get(position).getUsername_jkr()) + "\n交库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_jiaoku()) ? "不详" : list.get(position).getCreatedate_jiaoku())+ "\n入库人:" + (Utils.isEmpty(list.get(position).getUsername_rkr()) ? "不详" : list.get(position).getUsername_rkr()) + "\n入库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruku()) ? "不详" : list.get(position).getCreatedate_ruku()));
                    holder.ruzhangBtn.setText("入账");
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                }else if(list.get(position).getState().equals("原单销售退货已入账")){
                    for (int j = 0; j < list.get(position).getDetail().size(); j++) {
                        View layout = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView name = (TextView) layout.findViewById(R.id.name);
                        TextView text1 = (TextView) layout.findViewById(R.id.text1);
                        TextView text2 = (TextView) layout.findViewById(R.id.text2);
                        TextView text3 = (TextView) layout.findViewById(R.id.text11);
                        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
                        text1.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                        text2.setText(list.get(position).getDetail().get(j).getGuige());
                        name.setText(list.get(position).getDetail().get(j).getName());
                        layout1.removeAllViews();
                        ArrayList<Entity_Work.Entity_Product> listProduct = list.get(position).getDetail().get(j).getDetail();
                        for (int i = 0; i < listProduct.size(); i++) {//循环产品信息
                            View layout2 = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView text1_ = (TextView) layout2.findViewById(R.id.text1);
                            TextView text2_ = (TextView) layout2.findViewById(R.id.text2);
                            TextView text3_ = (TextView) layout2.findViewById(R.id.text3);
                            text1_.setText("单价:" + listProduct.get(i).getPrice() + "元/" + listProduct.get(i).getUnit());
                            text2_.setText(listProduct.get(i).getCountstr());
                            text3_.setText("金额:" + listProduct.get(i).getAllmoney() + "元");
                            layout1.addView(layout2, layoutParams2);
                        }
                        holder.listlinierlayout.addView(layout, layoutParams);
                    }
                    holder.state.setText("已入账");
                    holder.productMoney.setText("件数:" + list.get(position).getCheckjian() + "件\t代收金额:" + list.get(position).getAgencyprice() + "元\t\t提付运费:" + list.get(position).getTifuyunfei() + "元\t\t金额:" + list.get(position).getTuihuoallmoney() + "元");
                    holder.text4.setVisibility(View.VISIBLE);
                    holder.text4.setText("交库人:" + (Utils.isEmpty(list.get(position).getUsername_jkr()) ? "不详" : list.get(position).getUsername_jkr()) + "\n交库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_jiaoku()) ? "不详" : list.get(position).getCreatedate_jiaoku()) + "\n入库人:" + (Utils.isEmpty(list.get(position).getUsername_rkr()) ? "不详" : list.get(position).getUsername_rkr()) + "\n入库时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruku()) ? "不详" : list.get(position).getCreatedate_ruku())+ "\n入账人:" + (Utils.isEmpty(list.get(position).getUserid_rz()) ? "不详" : list.get(position).getUserid_rz()) + "\n入账时间:" + (Utils.isEmpty(list.get(position).getCreatedate_ruzhang()) ? "不详" : list.get(position).getCreatedate_ruzhang()));
                    holder.text2.setText("物流公司:" + (Utils.isEmpty(list.get(position).getLogisticsname()) ? "不详" : list.get(position).getLogisticsname()) + "\n单号:" + (Utils.isEmpty(list.get(position).getExpressnum()) ? "不详" : list.get(position).getExpressnum()));
                    // isEmpty is checked first so that a null iscxrz never reaches equals. The
                    // re-post button appears only when iscxrz is exactly "0".
                    if (!Utils.isEmpty(list.get(position).getIscxrz()) && list.get(position).getIscxrz().equals("0")) {
                        holder.ruzhangBtn.setText("重新入账");
                        holder.ruzhangBtn.setVisibility(View.VISIBLE);
                    } else {
                        holder.ruzhangBtn.setVisibility(View.GONE);
                    }
                }else if(list.get(position).getState().equals("销售物流退货已入账") || list.get(position).getState().equals("销售退货待入库")){
                    for (int j = 0; j < list.get(position).getDetail().size(); j++) {
                        View layout = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView name = (TextView) layout.findViewById(R.id.name);
                        TextView text1 = (TextView) layout.findViewById(R.id.text1);
                        TextView text2 = (TextView) layout.findViewById(R.id.text2);
                        TextView text3 = (TextView) layout.findViewById(R.id.text11);
                        LinearLayout layout1 = (LinearLayout) layout.findViewById(R.id.layout1);
                        text1.setVisibility(View.GONE);
                        text3.setVisibility(View.GONE);
                        text2.setText(list.get(position).getDetail().get(j).getGuige());
                        name.setText(list.get(position).getDetail().get(j).getName());
                        layout1.removeAllViews();
                        ArrayList<Entity_Work.Entity_Product> listProduct = list.get(position).getDetail().get(j).getDetail();
                        for (int i = 0; i < listProduct.size(); i++) {//循环产品信息
                            View layout2 = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView text1_ = (TextView) layout2.findViewById(R.id.text1);
                            TextView text2_ = (TextView) layout2.findViewById(R.id.text2);
                            TextView text3_ = (TextView) layout2.findViewById(R.id.text3);
                            text1_.setText("单价:" + listProduct.get(i).getPrice() + "元/" + listProduct.get(i).getUnit());
                            text2_.setText(listProduct.get(i).getCountstr());
                            text3_.setText("金额:" + listProduct.get(i).getAllmoney() + "元");
                            layout1.addView(layout2, layoutParams2);
                        }
                        holder.listlinierlayout.addView(layout, layoutParams);
                    }
                    // Only the posted logistics state may offer re-posting, with the same iscxrz
                    // rule as above.
                    if (list.get(position).getState().equals("销售物流退货已入账")) {
                        if (!Utils.isEmpty(list.get(position).getIscxrz()) && list.get(position).getIscxrz().equals("0")) {
                            holder.ruzhangBtn.setText("重新入账");
                            holder.ruzhangBtn.setVisibility(View.VISIBLE);
                        } else {
                            holder.ruzhangBtn.setVisibility(View.GONE);
                        }
                    } else {
                        holder.ruzhangBtn.setVisibility(View.GONE);
                    }
                }
            }

            // A new reply adapter is created on every bind over the row's own reply list.
            // getReplylist must not be null.
            if (list.get(position).getReplylist().size() > 0) {
                holder.listViewReply.setVisibility(View.VISIBLE);
                // The fragment's adapterReply field ends up holding the adapter of the last row
                // bound.
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist());
                holder.listViewReply.setAdapter(adapterReply);
            } else {
                holder.listViewReply.setVisibility(View.GONE);
            }
            // 设置监听器
            holder.listViewReply
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int index, long id) {
                            // Records the row and the reply index for commentHttp and selects
                            // reply mode 2. The hint names the user being answered.
                            currentPos = position;
                            replyPos = index;
                            comment_index = 2;
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                        }
                    });
            holder.jsdBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the settlement screen for this row without waiting for a result.
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_OfficeWork_JieSuan.class);
                    intent.putExtra("id", list.get(currentPos).getOrderid());
                    intent.putExtra("num", list.get(currentPos).getNum());
                    // Missing names are passed as the placeholder text, so the screen always
                    // receives a non-empty value.
                    intent.putExtra("name", Utils.isEmpty(list.get(position).getTuihuouser()) ? "不详" : list.get(position).getTuihuouser());
                    intent.putExtra("yname", Utils.isEmpty(list.get(position).getYwyname()) ? "不详" : list.get(position).getYwyname());
                    intent.putExtra("createname", Utils.isEmpty(list.get(position).getCtakecheckname()) ? "不详" : list.get(position).getCtakecheckname());
                    startActivity(intent);
                }
            });

            holder.infoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos = position;
                    // Collapsing only hides the details. Expanding also fetches details, and their
                    // reply fills the row's history fields.
                    if (list.get(position).getVisibleInfo()) {
                        list.get(position).setVisibleInfo(false);
                    } else {
                        list.get(position).setVisibleInfo(true);
                        // The reply updates the row at currentPos, so it depends on currentPos
                        // still pointing at this row when the reply arrives.
                        getInfoHttp(list.get(position).getOrderid());
                    }
                    // Redraws at once with the new label; infoBackInfo redraws again when the
                    // details arrive.
                    notifyDataSetChanged();
                }
            });
            holder.commentImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mode 1 is a top-level comment on this row, sent with an empty touserid.
                    comment_index = 1;
                    currentPos = position;
                    showDialogComment("", "");
                }
            });

            holder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The action is picked from the button's current label as set in getView. The
                    // strings compared here must match the assigned labels exactly.
                    if (holder.ruzhangBtn.getText().toString().equals("交库")) {
                        currentPos = position;
                        // Check-in is sent only after confirmation. saveJiaoKu reads the
                        // currentPos set just before.
                        Dialog_Center dialog_Jiaoku = new Dialog_Center(context, "确定交库吗？");
                        dialog_Jiaoku.dialog();
                        dialog_Jiaoku.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                saveJiaoKu();
                            }

                            @Override
                            public void cancel() {

                            }
                        });


                    } else if (holder.ruzhangBtn.getText().toString().equals("入库")) {
                        // Started from the hosting activity with request code 1, passing the row
                        // index as pos.
                        currentPos = position;
                        Intent intent_ = new Intent(context, Activity_Xswl_Select_RuKu.class);
                        intent_.putExtra("orderid", list.get(position).getOrderid());
                        // pos is the plain row index, the form onActivityResult parses back.
                        intent_.putExtra("pos", position + "");
                        ((Activity) context).startActivityForResult(intent_, 1);

                    }
                    //入账
                    else if (holder.ruzhangBtn.getText().toString().equals("入账")) {
                        currentPos = position;
                        // Rows outside the two original-order states are posted through a client
                        // or salesman screen. Those two states use the original-order return
                        // screen.
                        if (!list.get(position).getState().equals("原单退货已入库") && !list.get(position).getState().equals("重新发货待入账")) {
                            // A customerid of "0" opens the salesman picker with request code 3,
                            // started from the hosting activity.
                            if (list.get(position).getCustomerid().equals("0")) {
                                Intent intent = new Intent(context, Activity_Salesman_List.class);
                                intent.putExtra("src", "ruzhang");
                                intent.putExtra("orderid", list.get(position).getOrderid());
                                intent.putExtra("pos", position + "");
                                ((Activity) context).startActivityForResult(intent, 3);
                            } else {
                                // Any other customer id opens the client posting screen with
                                // tuihuouser as the client name.
                                Intent intent = new Intent(context, Activity_ClientRuZhang.class);
                                intent.putExtra("orderid", list.get(position).getOrderid());
                                intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                                intent.putExtra("clientname", list.get(currentPos).getTuihuouser());
                                intent.putExtra("name", list.get(currentPos).getYwyname());
                                intent.putExtra("pos", position + "");
                                // Started from this fragment with request code 0, so its result
                                // reaches onActivityResult case 0.
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            // Passes a minimal Entity_Work built from the row. pos comes from
                            // currentPos, which equals position here.
                            Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                            Emtity_SendProduct content = list.get(position);
                            Entity_Work data = new Entity_Work();
                            data.setName(content.getTuihuouser());
                            data.setYname(content.getYwyname());
                            data.setState(content.getState());
                            data.setId(content.getOrderid());
                            intent.putExtra("data", data);
                            // Request code 0 here is issued through the activity, not the
                            // fragment.
                            intent.putExtra("pos", currentPos + "");
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    }
                    //重新入账
                    else if (holder.ruzhangBtn.getText().toString().equals("重新入账")) {
                        currentPos = position;
                        // Re-posting adds type chongxinruzhang and uses request code 1 in both
                        // branches.
                        if (list.get(position).getState().equals("原单销售退货已入账")) {
                            Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                            Emtity_SendProduct content = list.get(position);
                            Entity_Work data = new Entity_Work();
                            data.setName(content.getTuihuouser());
                            data.setYname(content.getYwyname());
                            data.setState(content.getState());
                            data.setId(content.getOrderid());
                            intent.putExtra("data", data);
                            intent.putExtra("pos", currentPos + "");
                            // The type extra marks a re-post rather than a first posting.
                            intent.putExtra("type","chongxinruzhang");
                            ((Activity) context).startActivityForResult(intent, 1);
                        } else {
                            // This branch sends no pos extra and uses fahuouser as the client
                            // name, whereas a first posting sends tuihuouser.
                            Intent intent = new Intent();
                            intent.setClass(context, Activity_ClientRuZhang.class);
                            intent.putExtra("type", "chongxinruzhang");
                            intent.putExtra("orderid", list.get(currentPos).getOrderid());
                            intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                            intent.putExtra("clientname", list.get(currentPos).getFahuouser());
                            intent.putExtra("name", list.get(currentPos).getYwyname());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }

                }
            });
            holder.sendBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens tracking with the express number and the row's state. It starts
                    // without a result, so no row is removed afterwards.
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                    intent.putExtra("expressnum", list.get(position).getExpressnum());
                    intent.putExtra("pos", position + "");
                    intent.putExtra("orderid", list.get(position).getOrderid());
                    intent.putExtra("src", "yitihuo");
                    intent.putExtra("state", "1");
                    intent.putExtra("state1", list.get(position).getState());
                    intent.putExtra("yewuyuan", Utils.isEmpty(list.get(position).getYwyname()) ? "不详" : list.get(position).getYwyname());
                    intent.putExtra("dingdannum", list.get(position).getNum());
                    ((Activity) context).startActivity(intent);
                }
            });


            return convertView;
        }

        //线程回调
        @Override
        public void handlerMessage(Message msg) {
            // Uses the fragment's ispay, so adapter replies are also dropped once the fragment is
            // destroyed.
            if (!ispay) return;
            DialogFactory.dialogDismiss(context, dialog);
            switch (msg.what) {
                // 404 only shows the network toast; the row data stay unchanged.
                case 404:
                    DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // 200 goes to rukuBackInfo, 202 to the comment parser and 206 to the detail
                    // parser; 204 does nothing further.
                    rukuBackInfo(msg.obj.toString());
                    break;
                case 202:
                    commentBackInfo(msg.obj.toString());
                    break;
                case 204:
                    break;
                case 206:
                    infoBackInfo(msg.obj.toString());
                    break;
            }

        }

        /**
         * Opens the comment input. The submitted text is sent by commentHttp for the row and mode
         * set before this call. The dialog is stored in the fragment's bottomEdit field.
         */
        private void showDialogComment(String defaultContent, String hit) {
            bottomEdit = new DialogCommentFragment(context, defaultContent, hit);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String content) {
                    // Called once per press of the dialog's send button with the typed content.
                    commentHttp(content);
                }
            });
        }

        //保存交库信息
        private void saveJiaoKu() {
            // Sends the check-in for the row at currentPos; rukuBackInfo parses the reply.
            params = new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            // currentPos must still index the confirmed row when this runs.
            params.addQueryStringParameter("orderid", list.get(currentPos).getOrderid());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_xsthJiaoku&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }

        private void rukuBackInfo(String backInfo) {
            // On success it removes the row at currentPos and redraws. A state of "false" shows
            // the msg and keeps the row.
            try {
                JSONObject backObject = new JSONObject(backInfo);
                if (backObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, backObject.getString("msg"));
                    return;
                }

                list.remove(currentPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //评论
        private void commentHttp(String content) {
            // Builds a fresh XutilsHttpUtil on the adapter's holder, so the reply comes back as
            // code 202 handled above.
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getOrderid());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            // touserid is empty for mode 1 and the tapped reply's author for mode 2. For any other
            // mode the parameter is not added.
            if (comment_index == 1)
                params.addQueryStringParameter("touserid", "");
            else if (comment_index == 2)
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());

            params.addQueryStringParameter("content", content);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }

        private void commentBackInfo(String backInfo) {
            // Returns without adding anything when Utils.isEmpty reports the data as empty.
            // Otherwise it builds a reply from the returned fields.
            try {
                JSONObject backObject = new JSONObject(backInfo);
                if (backObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, backObject.getString("msg"));
                    return;
                }
                if (Utils.isEmpty(backObject.getString("data"))) {
                    return;
                }
                JSONObject object = new JSONObject(backObject.getString("data"));
                Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
                reply.setId(object.getString("id"));
                reply.setOrderid(object.getString("orderid"));
                reply.setUserid(object.getString("userid"));
                reply.setTouserid(object.getString("touserid"));
                reply.setContent(object.getString("content"));
                reply.setCreatedate(object.getString("createdate"));
                reply.setUsername(object.getString("username"));
                reply.setTousername(object.getString("tousername"));
                // Appends to the reply list of the row at currentPos. The redraw then rebuilds
                // that row's reply adapter, so the new reply shows.
                list.get(currentPos).getReplylist().add(reply);
                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //获取详情
        private void getInfoHttp(String id) {
            // Fetches the hand-over, check-in and posting details for one order id; the reply is
            // parsed by infoBackInfo.
            xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", id);
            xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }

        private void infoBackInfo(String backInfo) {
            // Copies detail fields into the row at currentPos. A state of "false" shows the msg as
            // a long toast.
            try {
                JSONObject backObject = new JSONObject(backInfo);
                if (backObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, backObject.getString("msg"));
                    return;
                }
                // The data value is itself a JSON object string, so it is parsed a second time.
                JSONObject object = new JSONObject(backObject.getString("data"));
                list.get(currentPos).setUsername_jkr(object.getString("jkr"));
                list.get(currentPos).setCreatedate_jiaoku(object.getString("createdate_jk"));
                list.get(currentPos).setUsername_rkr(object.getString("rkr"));
                list.get(currentPos).setCreatedate_ruku(object.getString("createdate_rk"));
                // The poster and the posting time are copied only when the row's state contains
                // the posted text.
                if(list.get(currentPos).getState().contains("已入账")){
                    list.get(currentPos).setUserid_rz(object.getString("rzr"));
                    list.get(currentPos).setCreatedate_ruzhang(object.getString("createdate_rz"));
                }
                list.get(currentPos).setCj(object.getString("cj"));
                // Notifies through the fragment's adapter field, the instance currently set on the
                // list.
                adapter.notifyDataSetChanged();


            } catch (JSONException e) {
                System.out.println(e.toString());
            }

        }


        /**
         * Cached child views for one row, stored in the row view's tag and reused when the view is
         * recycled.
         */
        private class ViewHolder {
            private ImageView headImg, stateImg, commentImg, zuoFei;
            private ListViewForScrollView listViewProduct, listViewReply;
            private TextView name, state, type, code, chajiaMoney, text1, text2, text3, text4, peoplephone, peopleDetail8, dropBtn, kaidanName, qianfeiMoney
                    , outputBtn, daishouMoney, sendMoney, yishoudao, buhuoBtn, infoBtn, infoText11, infoText10, infoText1, infoText2, infoText3, infoText4, infoText5, infoText9, salesName, ruzhangBtn, replyCount, payType, youHuoBtn
                    , jieSuanBtn, wuLinBtn, productMoney, proPeople, youHui, lsxsBtn, gtplBtn, updatachengdan, jsdBtn, sendBtn;
            private LinearLayout phonelayout, linearLayout1, infoLayout, visibleLayout, infoLayout1, infoLayout2, infoLayout3, infoLayout10, infoLayout21, infoLayout6, peopleSortLayout2, peopleSortLayout3, infoLayout11, infoLayout5, layout1, layout5;
            private LinierLayout_OfficeWork listlinierlayout;

        }

    }

    /**
     * Adapter for the reply list inside each order row. It reads the row's reply list directly, so
     * a reply appended by commentBackInfo shows after the next bind.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        ViewHolder h = null;

        /**
         * Keeps the given list reference; getCount and getView read it directly.
         */
        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply) {
            this.context = context;
            this.listReply = listReply;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Views are inflated and looked up only for new rows; recycled rows keep their holder
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.midReply = (TextView) convertView
                        .findViewById(R.id.midReply);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.toName = (TextView) convertView.findViewById(R.id.toName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Without a target user, the name ends with ": " and the reply-to views are hidden.
            // Otherwise the colon follows the target name: username A and tousername B show "A",
            // the middle text, then "B: ".
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }
            // Content and date are HTML-escaped before being wrapped in colour tags, so markup in
            // a reply shows as literal text. Example: "a<b" becomes "a&lt;b".
            String content = "<font color=#3d3d3d>" + htmlText(listReply.get(position).getContent()) + "</font>";
            String time = "<font color=#989898>" + htmlText(listReply.get(position).getCreatedate()) + "</font>";

            // Two non-breaking spaces separate the content from the date in the rendered text.
            holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));

            return convertView;

        }

        /**
         * Null becomes an empty string, so the built HTML never contains the word "null".
         */
        private String htmlText(String value) {
            return value == null ? "" : TextUtils.htmlEncode(value);
        }

        /**
         * Cached child views for one reply row.
         */
        private class ViewHolder {
            private TextView name, content, toName, midReply;

        }

    }

}
