/*
 * Shows a paged, searchable list of orders loaded from a remote API, and lets the user act on each
 * order: mark it read, reply to it, confirm pickup, hand a return in, or send it again. The
 * fragment builds request parameters, hands them to an XutilsHttpUtil bound to its own
 * HandlerHolder, and receives each reply in handlerMessage, which dispatches on msg.what to a
 * parser that updates the row list and redraws. The nested adapter holds the same list object as
 * the fragment, so a row removed by either side disappears for both. Per-row actions in the
 * adapter use a separate handler and HTTP helper. The adapter remembers the affected row in
 * currentPos between a request and its reply.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_Updata_BeiHuo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-click, load-more and HTTP-reply target for its own list, so all of those
 * callbacks land on this one instance and share its fields.
 */
public class Fragment_SendProduct_ydwltk extends Fragment
        implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Custom list whose built-in pull-to-refresh is switched off in click(). Here it only pages
     * forward through load-more, while page-1 reloads go through swipeRefreshLayout.
     */
    private PullRefreshAndLoadMoreListView listView;

    /**
     * Recreated in adapterInit whenever page 1 arrives, so any per-row state held by the previous
     * adapter is dropped on every refresh or new search.
     */
    private Adapter_SendProduct_List adapter;
    /**
     * Rebuilt before each request; the list request and the read-flag request both overwrite it.
     */
    private RequestParams params;
    /**
     * List index of the last tapped row: the adapter position minus one, so position 1 maps to
     * list index 0.
     */
    private int currentPos;


    /**
     * Page to request on the next load-more. adapterInit recomputes it from how many rows are
     * currently held.
     */
    private int nextPage;
    private int nextPage1;
    private View view;

    /**
     * State filter sent as the "state" query parameter. It is also compared with "6" in
     * onItemClick and with "3" in onActivityResult to pick their behaviour.
     */
    private String stateid = "";

    /**
     * Page number of the list request in flight. httpBackInfo and adapterInit read it to decide
     * between replacing the rows (page 1) and appending them.
     */
    private int currentPage = 1;
    private int currentPage1 = 1;

    /**
     * HTTP helper bound to handlerHolder. getListHttp and allHasReadHttp each replace it,
     * changeHasReadHttp reuses whichever instance is current, and onDestroy finishes only the
     * instance held at that moment.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recent page parsed from the server; its size tells adapterInit whether
     * another page may exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * Every row loaded so far, in display order. The same object is passed to the adapter, so
     * removals made there also shrink this list.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_TuiKu> listtuiKuTemp = new ArrayList<Entity_TuiKu>();
    private ArrayList<Entity_TuiKu> listtuiKu = new ArrayList<Entity_TuiKu>();

    /**
     * Loading dialog opened by getSearchLayout or allHasReadHttp; handlerMessage dismisses it
     * before handling any reply code.
     */
    private Dialog dialog;
    /**
     * Created in otherInit and handed to every XutilsHttpUtil this fragment builds, so replies
     * reach handlerMessage; onDestroy clears its queued messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Empty-state label, shown when no rows are loaded or when building the adapter throws.
     */
    private TextView nodata;
    /**
     * Search keyword, null until getSearchLayout sets it; it is sent unchanged as "kw" with every
     * list request, including load-more and swipe refresh.
     */
    private String kwStr = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that still arrive after the
     * fragment is destroyed.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so one value is shared by every instance of this fragment and read by the static
     * nested adapter. The most recent otherInit that found arguments sets it, and only then is it
     * reset to "" when "src" is absent.
     */
    private static String src;

    /**
     * Inflates and wires the layout only the first time and keeps it in view. Later calls return
     * the same hierarchy without running findById, click or otherInit again, so listeners and the
     * handler are set up once per fragment instance.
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
     * Must run before click(), which dereferences listView right away.
     */
    public void findById() {

        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * Turning off the list's own refresh leaves swipeRefreshLayout as the only way to start a
     * page-1 reload. This fragment receives row taps and end-of-list load-more events.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }


    /**
     * Applies a search keyword. It stores the keyword so later pages and refreshes reuse it, opens
     * a loading dialog that handlerMessage dismisses, and reloads from page 1. An empty or null
     * keyword is still sent as "kw".
     */
    public void getSearchLayout(String kw) {
        kwStr = kw;

        DialogFactory df = new DialogFactory();
        // The factory is only needed to build the dialog. The dialog itself goes into the field so
        // that handlerMessage can dismiss it when any reply arrives.
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * Looks up the swipe layout inside the already inflated view, so it needs view to be set. It
     * also hands the layout to Utils.SwpipeListViewOnScrollListener, which receives the list's
     * scroll events.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and comes to rest 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on in a runnable queued on the layout rather than inside
                // the callback. getListHttp(1) then reloads, and handlerMessage switches the
                // spinner off on code 200, 205 or 404.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getListHttp(1);
                    }
                });
            }
        });

        // Registering this as the list's scroll listener couples the list's scrolling to the swipe
        // layout through the Utils helper.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Creates the handler and HTTP helper that later requests depend on, so it has to run before
     * any request. Without arguments, stateid stays "" and the static src keeps whatever an
     * earlier instance stored.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // getListHttp and allHasReadHttp build their own helper on this same handler.
        // changeHasReadHttp keeps using whichever helper was created last.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);


        Bundle bundle = getArguments();
        if (bundle!= null){
            stateid = bundle.getString("stateid");
            src = bundle.getString("src")==null ? "" :  bundle.getString("src");
        }
    }

    // 发货列表
    private void getListHttp(int page) {
        // Storing the page first lets the reply handler know whether this was a fresh load (1) or
        // an appended page.
        currentPage = page;

        // A new helper per list request, bound to the same handlerHolder; onDestroy only finishes
        // the latest one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number, and fcount asks for 10 rows; adapterInit relies on that
        // 10 when it decides whether more pages exist.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        // The reply comes back through handlerHolder, and handlerMessage hands code 200 to
        // httpBackInfo for parsing.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderFa&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses one list page. When state is "false" it ends the load-more footer and shows the
     * server message. Otherwise it empties list for page 1, appends the rows parsed from "data",
     * and binds them. Malformed JSON or a missing key only ends the footer and leaves the rows as
     * they were.
     */
    private void httpBackInfo(String infoStr) {
        try {
            JSONObject jobj = new JSONObject(infoStr);
            // getString throws JSONException when "state" is absent, and the outer catch handles
            // that the same way as malformed JSON.
            if (jobj.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                new Dialog_CenterQue(getActivity(), jobj.getString("msg")).dialog();
                return;
            }

            // Clearing only after a successful reply means a failed refresh keeps the previously
            // loaded rows on screen.
            if (currentPage == 1) {
                list.clear();
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // Gson yields an ArrayList for a List type, which is what the cast needs. listTemp has
            // to be assigned here because adapterInit reads its size.
            listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(jobj.getString("data"), type);

            list.addAll(listTemp);
            // Any exception while binding is treated as no data: the list is hidden and the empty
            // label is shown instead.
            try {
                adapterInit();
            } catch (Exception e) {
                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Updates the empty label and the load-more flag, then binds the rows. Page 1 gets a new
     * adapter on the shared list, and later pages only notify the existing one. Finally it
     * recomputes nextPage and registers the refresh listener the adapter calls after it deletes a
     * row.
     */
    private void adapterInit() {

        // With no rows, only the empty label changes and the load-more flag keeps its previous
        // value.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);

            // A short page means the server has run out. For example, 7 rows on page 2 turns
            // paging off. Exactly 10 rows leaves it on, even if the next page later comes back
            // empty.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // currentPage is still the page of the reply just parsed, so a refresh or a new search
        // rebuilds the adapter, while a load-more only notifies it.
        if (currentPage == 1) {
            adapter = new Adapter_SendProduct_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Ends the footer state whether or not more pages remain, so the list accepts the next
        // load-more trigger.
        listView.onLoadMoreComplete();

        // Next page = ceil(rows / 10) + 1. For example, 25 rows gives ceil(2.5) + 1 = 4, and 20
        // rows gives 3. If a row was removed locally, 19 rows also gives 3, so that page is
        // requested again. With no rows it gives 1.
        nextPage = (int) Math.ceil((list.size()) / 10.0) + 1;


        // Set again on every bind, replacing the earlier listener. commentBackInfo2 and
        // tuikuBackInfo call it right after removing a row so the list footer is removed too.
        adapter.setOnRefrashListener(new Adapter_SendProduct_List.RefrashListener() {
            @Override
            public void refrash() {
                listView.removeFooter();
            }
        });
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Switches the state filter and reloads only when the given id differs from the current one,
     * so tapping the active filter again does nothing. The label is tinted blue and the spinner is
     * started on the layout's queue before the page-1 request is sent.
     */
    private void getData(String id, TextView tv) {
        if (!stateid.equals(id)) {
            stateid = id;
            tv.setTextColor(getContext().getResources().getColor(R.color.common_blue));
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (stateid.equals("6")) {
            // The screen is started through the host activity with request code 0, passing
            // productid, productname and productguige taken from listtuiKu.
            Intent it = new Intent(getContext(), Activity_Product_SendTuiKu_Select.class);
            it.putExtra("productid", listtuiKu.get(currentPos).getProductid());
            it.putExtra("productname", listtuiKu.get(currentPos).getProductname());
            it.putExtra("productguige", listtuiKu.get(currentPos).getGuige());
            ((Activity) getContext()).startActivityForResult(it, 0);
        } else {
            // "0" marks an unread order. An order already read only triggers the redraw below and
            // sends no request.
            if (list.get(currentPos).getIfhasread().equals("0")) {
                list.get(currentPos).setIfhasread("1");
                // Removes the user's name from the unread names before the server confirms, so the
                // row updates at once. replace removes every occurrence and leaves separators
                // behind: with unread "A,B" and user "A", the result is ",B".
                list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
                // The reader's name goes in front. An empty read list becomes just the name, and
                // "B" becomes "A,B" for user "A".
                if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()));
                } else {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasread());
                }
                // The request is sent only for a row that was unread; readBackInfo handles its
                // reply.
                changeHasReadHttp(list.get(currentPos).getId());
            }
            adapter.notifyDataSetChanged();
        }
    }

    // 修改已读状态
    private void changeHasReadHttp(String id) {
        // Sends the read flag for one order with whichever xhu is current; handlerMessage passes
        // the code-202 reply to readBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The row was already changed in onItemClick, so a failure only shows the server message and
     * the local read state is not rolled back.
     */
    private void readBackInfo(String infoStr) {
        try {
            JSONObject jobj = new JSONObject(infoStr);
            if (jobj.getString("state").equals("false")) {
                new Dialog_CenterQue(getActivity(), jobj.getString("msg")).dialog();
                return;
            }
            // Only when opened with src "notice": the host activity is cast to
            // Activity_Notice_List and its getRedPoint is called. That cast requires the host to
            // be that activity.
            if (!Utils.isEmpty(src) && src.equals("notice")){
                ((Activity_Notice_List)getActivity()).getRedPoint();
            }


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 编辑返回刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored, whatever the request or result code.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;

                    // "pos" must name a valid index in the current list. parseInt throws
                    // NumberFormatException on non-digits, and remove throws if rows shifted so
                    // the index is out of range.
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        // The empty-list reload goes through the swipe layout's queue, just like a
                        // manual pull, so the spinner shows until handlerMessage stops it.
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                                getListHttp(1);
                            }
                        });
                    }
                    // Only under state filter "3" is the shared static counter
                    // Entity_RedPoint.fhy_dfh decremented, once per handled result.
                    if (stateid.equals("3")) {
                        Entity_RedPoint.fhy_dfh--;
                    }
                    break;
                // Code 5 matches the request the adapter starts from the "重新发货" button. Unlike
                // code 0, it also removes the list footer before removing the row.
                case 5:
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;
                    listView.removeFooter();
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
                // Code 2 matches the request the adapter starts from the "交库" button, and it is
                // handled the same way as code 5.
                case 2:
                    // Logs the raw "pos" value before it is checked.
                    LogUtils.e(data.getStringExtra("pos") + "========");
                    if (Utils.isEmpty(data.getStringExtra("pos")))
                        return;
                    listView.removeFooter();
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
                default:
                    break;
            }
        }
    }

    /**
     * Renders each order row and owns the row actions: expanding details, adding and deleting
     * replies, confirming pickup, returns, and opening follow-up screens. It shares the fragment's
     * list and sends requests through its own handler, which routes replies to handlerMessage
     * below. The row being acted on is kept in currentPos, and for replies also replyPos, until
     * the reply arrives. Row removals are reported to the fragment through RefrashListener.
     */
    public static class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        /**
         * The same List object the fragment holds, so removing a row here also removes it there.
         */
        private List<Entity_Work> list;
        /**
         * Reply most recently built by commentBackInfo before it is appended to its order.
         */
        private Entity_Work.Entity_Reply entityReply;
        private Context context;
        /**
         * Created once in popupInit and reused for every "提退货" tap; its save button acts on
         * currentPos as it is at save time.
         */
        private PopupWindow popupWindow;
        /**
         * Overwritten on every getView, so this field holds only the adapter of the last row
         * bound.
         */
        private Adapter_Reply_List adapterReply;
        private Adapter_Product_Out adapterProduct;
        /**
         * Loading dialog from getProductHttp, deleteReply or the popup's save; handlerMessage
         * dismisses it before handling any code.
         */
        private Dialog dialog;
        private RequestParams params;
        /**
         * Row index the next reply applies to. Each action sets it before its request, and most
         * reply handlers read it, so it must still point at the same row when the reply arrives.
         * The details reply resolves its row from infoRow instead.
         */
        private int currentPos;
        /**
         * Index inside the row's reply list, used by deleteBackInfo and by commentHttp when
         * comment_index is 2.
         */
        private int replyPos;
        /**
         * One field serves every confirmation prompt; each prompt replaces the previous one.
         */
        private Dialog_Center delItemDialog;

        /**
         * Amount field in the popup, cleared and refocused on each showPop.
         */
        private EditText minPrice;
        private TextView minUnit;
        private TextView savePop;
        /**
         * Set to 1 for a comment on the whole order and 2 for a reply to another user; commentHttp
         * reads it when the text is submitted.
         */
        private int comment_index;

        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        /**
         * Set by the fragment's adapterInit and called after a row is removed. It has to be set
         * before any pickup or return reply arrives.
         */
        private RefrashListener listener;
        /**
         * Row object whose details were last requested. Case 206 looks its index up again with
         * list.indexOf, so the details land on that row even if rows shifted meanwhile.
         */
        private Entity_Work infoRow;
        private DialogCommentFragment bottomEdit;

        /**
         * Freight amount sent with a return. It is reset to "" before each "退库" or "提退货" action
         * and filled from the popup on save.
         */
        private String tifuyunfei = "";

        /**
         * Lets the fragment react after the adapter removes a row; the fragment uses it to remove
         * the list footer.
         */
        public interface RefrashListener {
            void refrash();
        }

        /**
         * Builds the adapter's own handler and HTTP helper, so replies to row actions come back
         * here rather than to the fragment. It also builds the freight popup once. Click handlers
         * later cast context to Activity to start screens, so it must be an Activity.
         */
        public Adapter_SendProduct_List(Context context, List<Entity_Work> list) {
            this.list = list;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(context, handlerHolder);

            popupInit();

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
            // Ids are positions, so they change whenever a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder h;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list, null);

                h = new ViewHolder();

                h.headImg = (ImageView) convertView.findViewById(R.id.head);
                h.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                h.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                h.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
                h.name = (TextView) convertView.findViewById(R.id.name);
                h.state = (TextView) convertView.findViewById(R.id.state);
                h.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
                h.type = (TextView) convertView.findViewById(R.id.type);
                h.sendBtn = (TextView) convertView.findViewById(R.id.sendBtn);
                h.sendBtn1 = (TextView) convertView.findViewById(R.id.sendBtn1);
                h.xinBtn = (TextView) convertView.findViewById(R.id.xinBtn);
                h.text1 = (TextView) convertView.findViewById(R.id.text1);
                h.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
                h.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
                h.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
                h.wuliuHaveSend = (TextView) convertView.findViewById(R.id.wuliuHaveSend);
                h.wuliugongsi = (TextView) convertView.findViewById(R.id.wuliugongsi);
                h.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
                h.daishouMoney = (TextView) convertView.findViewById(R.id.daishouMoney);
                h.productCount = (TextView) convertView.findViewById(R.id.productCount);
                h.tihuophone = (TextView) convertView.findViewById(R.id.tihuophone);

                h.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
                h.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);

                h.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                h.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                h.infoLayout15 = (LinearLayout) convertView.findViewById(R.id.infoLayout15);
                h.infoLayout16 = (LinearLayout) convertView.findViewById(R.id.infoLayout16);
                h.infoLayout17 = (LinearLayout) convertView.findViewById(R.id.infoLayout17);

                h.infoLayout7 = (LinearLayout) convertView.findViewById(R.id.infoLayout7);
                h.infoLayout8 = (LinearLayout) convertView.findViewById(R.id.infoLayout8);
                h.infoLayout9 = (LinearLayout) convertView.findViewById(R.id.infoLayout9);
                h.beizhuLayout = (LinearLayout) convertView.findViewById(R.id.beizhuLayout);
                h.infoLayout12 = (LinearLayout) convertView.findViewById(R.id.infoLayout12);

                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            // A null entry leaves the recycled view exactly as it was, old text included.
            if (!list.isEmpty() && list.get(position) != null) {
                h.sendBtn.setVisibility(View.GONE);
                h.wuliuHaveSend.setVisibility(View.GONE);
                h.wuliugongsi.setVisibility(View.GONE);
                h.productCount.setVisibility(View.GONE);
                h.listViewReply.setVisibility(View.GONE);

                h.infoLayout7.setVisibility(View.GONE);
                h.infoLayout8.setVisibility(View.GONE);
                h.infoLayout9.setVisibility(View.GONE);
                h.infoLayout12.setVisibility(View.GONE);
                h.infoLayout15.setVisibility(View.GONE);
                h.infoLayout16.setVisibility(View.GONE);
                h.infoLayout17.setVisibility(View.GONE);
                h.xinBtn.setVisibility(View.GONE);
                h.name.setText("收货人: " + list.get(position).getTakeuser());
                h.orderNum.setText("单号: " + list.get(position).getNum());
                h.type.setText(list.get(position).getFtype());
                // Shows the state text followed by the reply count from the server, which does not
                // change when replies are added or deleted locally.
                h.state.setText(list.get(position).getState() + " | 回复" + list.get(position).getReplycount());
                h.infoText5.setText(list.get(position).getNohasread());
                h.infoText6.setText(list.get(position).getHasread());

                // Builds the multi-line summary shown in text1, including any fields filled in by
                // a details reply.
                String infoStr = dataToString(position);
                h.text1.setVisibility(View.VISIBLE);
                h.text1.setText(infoStr);
                h.daishouMoney.setText("代收金额: " + list.get(position).getAgencyprice());

                // The piece count is shown only when checkjian is non-empty and not "0".
                if (!Utils.isEmpty(list.get(position).getCheckjian()) && !(list.get(position).getCheckjian()).equals("0")) {
                    h.productCount.setVisibility(View.VISIBLE);
                    h.productCount.setText("共" + list.get(position).getCheckjian() + "件");
                }
                // 备注
                if (Utils.isEmpty(list.get(position).getBak())) {
                    h.beizhuLayout.setVisibility(View.GONE);
                } else {
                    h.beizhuLayout.setVisibility(View.VISIBLE);
                    h.beizhu.setText("订单备注: " + list.get(position).getBak());
                }

                // The label set on sendBtn here is what its click handler compares against, so the
                // strings must stay identical on both sides. States not handled in this chain keep
                // sendBtn and xinBtn hidden.
                if (list.get(position).getState().equals("已完成备货")) {
                    h.sendBtn.setVisibility(View.VISIBLE);
                    h.sendBtn.setText("已领货");
                    h.wuliuHaveSend.setVisibility(View.VISIBLE);
                    // The named logistics line needs a non-empty getLogisticsStr but prints
                    // getLogisticsname.
                    if (!Utils.isEmpty(list.get(position).getLogisticsStr())) {
                        h.wuliugongsi.setVisibility(View.VISIBLE);
                        h.wuliugongsi.setText("指定物流:" + list.get(position).getLogisticsname());
                    }
                    h.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
                } else if (list.get(position).getState().equals("发货中")) {
                    h.wuliuHaveSend.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(list.get(position).getLogisticsStr())) {
                        h.wuliugongsi.setVisibility(View.VISIBLE);
                        h.wuliugongsi.setText("指定物流:" + list.get(position).getLogisticsname());
                    }
                } else if (list.get(position).getState().equals("退货待交库")) {
                    h.sendBtn.setVisibility(View.VISIBLE);
                    h.sendBtn.setText("提退货");
                } else if (list.get(position).getState().equals("已发货")) {
                    // Orders in "已发货" or "已提货" get the "交库" and "重新发货" buttons only when the
                    // static src equals "Activity_Product_Tuiku_Fragment"; otherwise they show no
                    // buttons.
                    if (!Utils.isEmpty(src) && src.equals("Activity_Product_Tuiku_Fragment")) {
                        h.sendBtn.setText("交库");
                        h.sendBtn.setVisibility(View.VISIBLE);
                        h.xinBtn.setText("重新发货");
                        h.xinBtn.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(position).getState().equals("已提货")) {
                    if (!Utils.isEmpty(src) && src.equals("Activity_Product_Tuiku_Fragment")) {
                        h.sendBtn.setText("交库");
                        h.sendBtn.setVisibility(View.VISIBLE);
                        h.xinBtn.setText("重新发货");
                        h.xinBtn.setVisibility(View.VISIBLE);
                    }
                }
                //提货电话
                if (Utils.isEmpty(list.get(position).getTakephone())) {
                    h.tihuophone.setVisibility(View.GONE);
                } else {
                    h.tihuophone.setVisibility(View.VISIBLE);
                    h.tihuophone.setText("提货电话:" + list.get(position).getTakephone());
                }

                // Each bind builds a new product adapter for the row's details; an empty detail
                // list clears the adapter so a recycled row drops the previous order's products.
                if (!list.get(position).getDetail().isEmpty() && list.get(position) != null) {
                    adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
                    h.listViewProduct.setAdapter(adapterProduct);
                } else {
                    h.listViewProduct.setAdapter(null);
                }


                // With no replies, listViewReply stays hidden from the reset above, though it
                // keeps whatever adapter it had.
                if (list.get(position).getReplylist().size() > 0) {
                    h.listViewReply.setVisibility(View.VISIBLE);
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    h.listViewReply.setAdapter(adapterReply);
                }


                // Tapping one of your own replies asks whether to delete it. Tapping someone
                // else's reply opens the comment editor in reply mode (comment_index 2), with a
                // hint built from that reply's user id.
                h.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        currentPos = position;
                        replyPos = position1;

                        // Ownership is decided by comparing the reply's userid with the logged-in
                        // user's id.
                        if (list.get(position).getReplylist().get(position1).getUserid().equals(UserData.UserId(context))) {
                            delItemDialog = new Dialog_Center(context, "确定删除吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // The ok callback reads replyPos when it is pressed, so it
                                    // deletes whichever reply was tapped last.
                                    deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            // currentPos and replyPos stay set so commentHttp can address the
                            // reply to that reply's author.
                            comment_index = 2;
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUserid());
                        }

                    }
                });

                // 已读未读
                if (list.get(position).getIfhasread().equals("0")) {
                    h.stateImg.setVisibility(View.VISIBLE);
                    h.visibleLayout.setVisibility(View.GONE);
                } else {
                    h.visibleLayout.setVisibility(View.VISIBLE);
                    h.stateImg.setVisibility(View.GONE);
                }

                // 详情
                if (!list.get(position).getIsVisibleInfo()) {
                    h.infoBtn.setText("详情");
                    h.infoLayout.setVisibility(View.GONE);
                } else {
                    h.infoBtn.setText("隐藏");
                    h.infoLayout.setVisibility(View.VISIBLE);
                }
                // Expanding always fetches details again, while collapsing only flips the flag.
                // A new details request cancels the pending one, and the reply is written into the
                // row that requested it.
                h.infoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getIsVisibleInfo()) {
                            list.get(position).setIsVisibleInfo(false);
                        } else {
                            list.get(position).setIsVisibleInfo(true);
                            getInfoHttp(list.get(position).getId());
                        }
                        notifyDataSetChanged();
                    }
                });

                // Acts only while the button reads "重新发货". It passes the whole order as
                // Serializable (a cast that needs Entity_Work to implement it), the index as the
                // string "pos", and src "tuihuo", under request code 5.
                h.xinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (h.xinBtn.getText().toString().equals("重新发货")) {
                            currentPos = position;
                            Intent e = new Intent(context, Activity_Product_SendProduct.class);
                            e.putExtra("data", (Serializable) list.get(currentPos));
                            e.putExtra("pos", currentPos + "");
                            e.putExtra("src", "tuihuo");
                            ((Activity) context).startActivityForResult(e, 5);
                        }
                    }
                });
                // Chooses the action by the button's current text, so every branch depends on a
                // label set in the state chain above.
                h.sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (h.sendBtn.getText().toString().equals("已领货")) {
                            // When isshijilinghuo is "0", pickup is confirmed directly after a
                            // prompt. Any other value opens Activity_CangGuan_Updata_BeiHuo with
                            // request code 0, whose result removes the row at "pos".
                            if (list.get(currentPos).getIsshijilinghuo().equals("0")) {
                                delItemDialog = new Dialog_Center(context, "确定已领货吗？");
                                delItemDialog.dialog();
                                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        // currentPos is read when ok is pressed, not when the
                                        // prompt opened, so it must not have changed in between.
                                        getProductHttp(list.get(currentPos).getId());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            } else {
                                Intent i = new Intent(context, Activity_CangGuan_Updata_BeiHuo.class);
                                i.putExtra("data", (Serializable) list.get(currentPos));
                                i.putExtra("pos", currentPos + "");
                                ((Activity) context).startActivityForResult(i, 0);
                            }

                        } else if (h.sendBtn.getText().toString().equals("已发货")) {
                            Intent i = new Intent(context, Activity_Product_Send.class);
                            i.putExtra("data", (Serializable) list.get(position));
                            i.putExtra("pos", currentPos + "");
                            ((Activity) context).startActivityForResult(i, 0);
                        } else if (h.sendBtn.getText().toString().equals("退库")) {
                            // Clearing the freight amount means this return is sent with an empty
                            // "tifuyunfei".
                            tifuyunfei = "";
                            delItemDialog = new Dialog_Center(context, "确定退库吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // currentPos is set again on confirm so tuiKuHttp and
                                    // tuikuBackInfo act on this row.
                                    currentPos = position;
                                    tuiKuHttp(list.get(position).getId());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else if (h.sendBtn.getText().toString().equals("提退货")) {
                            // Opens the freight popup; the return request is sent from the popup's
                            // save button, using the currentPos set above.
                            tifuyunfei = "";
                            showPop(v);
                            // The popup's dismiss listener calls Utils.toggleInput once more.
                            Utils.toggleInput(context);
                        } else if (h.sendBtn.getText().toString().equals("交库")){
                            // Opens the hand-in screen with src "1", the order and its index under
                            // request code 2; onActivityResult removes that row when "pos" comes
                            // back.
                            Intent i = new Intent(context, Activity_Product_JiaoKu_YuanDan.class);
                            i.putExtra("src","1");
                            i.putExtra("data", (Serializable) list.get(position));
                            i.putExtra("pos", currentPos + "");
                            ((Activity) context).startActivityForResult(i, 2);
                        }else if (h.sendBtn.getText().toString().equals("修改物流")) {
                            // Passes the order number, express number, id and logistics name as
                            // separate extras instead of the whole order, under request code 0.
                            Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
                            intent.putExtra("src", "Adapter_SendProduct_List");
                            intent.putExtra("num", list.get(currentPos).getNum());
                            intent.putExtra("ordernum", list.get(currentPos).getExpressnum());
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            intent.putExtra("logistics", list.get(position).getLogisticsname());
                            ((Activity) context).startActivityForResult(intent, 0);
                        }
                    }
                });
                // Opens the editor for a comment on the whole order (comment_index 1), which is
                // sent with an empty touserid.
                h.commentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        comment_index = 1;
                        currentPos = position;
                        showDialogComment("", "");
                    }
                });


            }
            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            DialogFactory.dialogDismiss(context, dialog);
            switch (msg.what) {
                case 200:
                    commentBackInfo2(msg.obj.toString());
                    break;
                case 202:
                    commentBackInfo(msg.obj.toString());
                    break;
                case 203:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 204:
                    tuikuBackInfo(msg.obj.toString());
                    break;
                case 206:
                    // Details are matched to infoRow rather than to the last tap. currentPos
                    // briefly points at infoRow's index while infoBackInfo runs and is then
                    // restored. For example, if details are requested on index 3 and index 1 is
                    // removed before the reply, indexOf returns 2 and the details still land on
                    // the right order. If the row is gone (-1), the reply is dropped.
                    int tapped = currentPos;
                    currentPos = list.indexOf(infoRow);
                    if (currentPos >= 0) {
                        infoBackInfo(msg.obj.toString());
                    }
                    currentPos = tapped;
                    break;
                case 404:
                    DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }

        private void getInfoHttp(String id) {
            // Captures the row object before sending so case 206 can find it again. It reads
            // currentPos, which the details button sets just before calling.
            infoRow = list.get(currentPos);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", id);
            params.addQueryStringParameter("type", "1");

            // Sent with type "1"; handlerMessage passes the code-206 reply to infoBackInfo.
            xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Copies fields from "data" onto the row at currentPos. Optional keys that are missing
         * keep the row's existing value. nohasread and hasread are required: if either is missing,
         * getString throws, and none of the later fields are applied.
         */
        private void infoBackInfo(String infoStr) {
            try {
                JSONObject jobj = new JSONObject(infoStr);
                if (jobj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jobj.getString("msg"));
                    return;
                }
                JSONObject jbojj = new JSONObject(jobj.getString("data"));
                // These two overwrite the names that onItemClick edited locally with the server's
                // version.
                list.get(currentPos).setNohasread(jbojj.getString("nohasread"));
                list.get(currentPos).setHasread(jbojj.getString("hasread"));
                // 指定物流
                if (jbojj.has("zdlogisticsname")) {
                    list.get(currentPos).setZdwuliu(jbojj.getString("zdlogisticsname"));
                }
                // 有货先发操作人
                if (jbojj.has("usernamedate_xianfa")) {
                    list.get(currentPos).setXianfaname(jbojj.getString("usernamedate_xianfa"));
                }
                // 作废人
                if (jbojj.has("usernamedate_zuofei")) {
                    list.get(currentPos).setCreatedate_zuofei(jbojj.getString("usernamedate_zuofei"));
                }
                // 审核人
                if (jbojj.has("usernamedate_shenhe")) {
                    list.get(currentPos).setShenheusername(jbojj.getString("usernamedate_shenhe"));
                }


                // 收款人
                if (jbojj.has("userid_skrname")) {
                    list.get(currentPos).setSkr(jbojj.getString("userid_skrname"));
                }


                // 出库操作人
                if (jbojj.has("usernamedate_storecheck")) {
                    list.get(currentPos).setTakecheckusername(jbojj.getString("usernamedate_storecheck"));
                }
                // 提货操作人
                if (jbojj.has("usernamedate_ctakecheck")) {
                    list.get(currentPos).setCtakecheckusername(jbojj.getString("usernamedate_ctakecheck"));
                }


                // 提货电话
                if (jbojj.has("takephone")) {
                    list.get(currentPos).setTakephone(jbojj.getString("takephone"));
                }

                // 收货人
                if (jbojj.has("takeuser")) {
                    list.get(currentPos).setTakeuser(jbojj.getString("takeuser"));
                }
                // 交库
                if (jbojj.has("usernamedate_jkr")) {
                    list.get(currentPos).setJkr(jbojj.getString("usernamedate_jkr"));
                }

                // 入库人
                if (jbojj.has("usernamedate_rkr")) {
                    list.get(currentPos).setRkr(jbojj.getString("usernamedate_rkr"));
                }
                // 入账人
                if (jbojj.has("usernamedate_rzr")) {
                    list.get(currentPos).setRzr(jbojj.getString("usernamedate_rzr"));
                }
                // 收款人
                if (jbojj.has("usernamedate_shoukuan")) {
                    list.get(currentPos).setShoukuanuser(jbojj.getString("usernamedate_shoukuan"));
                }
                if (jbojj.has("cj")) {
                    list.get(currentPos).setCj(jbojj.getString("cj"));
                }
                // 付款方式
                if (jbojj.has("paytype")) {
                    list.get(currentPos).setPaytype(jbojj.getString("paytype"));
                }
                // 领货操作人
                if (jbojj.has("usernamedate_takecheck")) {
                    // usernamedate_takecheck is stored with setCtakecheckdate; dataToString shows
                    // that value under "领货操作人".
                    list.get(currentPos).setCtakecheckdate(jbojj.getString("usernamedate_takecheck"));
                }


                // 收款账号
                if (jbojj.has("accountname")) {
                    list.get(currentPos).setAccountname(jbojj.getString("accountname"));
                }


                //退货信息
                if (jbojj.has("th_logisticsname")) {
                    list.get(currentPos).setTh_logisticsname(jbojj.getString("th_logisticsname"));
                }
                if (jbojj.has("th_expressnum")) {
                    list.get(currentPos).setTh_expressnum(jbojj.getString("th_expressnum"));
                }
                if (jbojj.has("th_fahuouser")) {
                    list.get(currentPos).setTh_fahuouser(jbojj.getString("th_fahuouser"));
                }
                if (jbojj.has("th_fahuorenphone")) {
                    list.get(currentPos).setTh_fahuorenphone(jbojj.getString("th_fahuorenphone"));
                }
                if (jbojj.has("th_fahuoaddress")) {
                    list.get(currentPos).setTh_fahuoaddress(jbojj.getString("th_fahuoaddress"));
                }
                if (jbojj.has("th_checkjian")) {
                    list.get(currentPos).setTh_checkjian(jbojj.getString("th_checkjian"));
                }
                // The key here has no th_ prefix, but the value goes into the th_ field shown as
                // "退货提付运费".
                if (jbojj.has("carryfee_tifu")) {
                    list.get(currentPos).setTh_carryfee_tifu(jbojj.getString("carryfee_tifu"));
                }
                if (jbojj.has("th_agencyprice")) {
                    list.get(currentPos).setTh_agencyprice(jbojj.getString("th_agencyprice"));
                }
                if (jbojj.has("th_createdate_jiaoku")) {
                    list.get(currentPos).setTh_createdate_jiaoku(jbojj.getString("th_createdate_jiaoku"));
                }
                if (jbojj.has("th_bak_jiaoku")) {
                    list.get(currentPos).setTh_bak_jiaoku(jbojj.getString("th_bak_jiaoku"));
                }
                if (jbojj.has("th_huishoudetail")) {
                    list.get(currentPos).setTh_huishoudetail(jbojj.getString("th_huishoudetail"));
                }
                if (jbojj.has("th_yunfeichengdan")) {
                    list.get(currentPos).setTh_yunfeichengdan(jbojj.getString("th_yunfeichengdan"));
                }


                // 物流到站
                if (jbojj.has("address")) {
                    // address fills the same field that the "物流到站" text reads.
                    list.get(currentPos).setWuliu(jbojj.getString("address"));
                }

                //重新发货列表
                if (jbojj.has("allfahuolist")) {
                    if (!Utils.isEmpty(jbojj.getString("allfahuolist"))) {
                        Type type = new TypeToken<List<Entity_Work.Entity_ChongXinFahuo>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_ChongXinFahuo> cxfhItem = (ArrayList<Entity_Work.Entity_ChongXinFahuo>) new Gson().fromJson(jbojj.getString("allfahuolist"), type);
                        if (cxfhItem.size() != 0) {
                            list.get(currentPos).setCxfhlist(cxfhItem);

                        }
                    }
                }
                // Redraws so dataToString picks up the new fields in text1.
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Builds the summary text by appending one "label:value" line, ended with "\n", for each
         * non-empty field in a fixed order, then trims the trailing newline. Fields filled in
         * later by infoBackInfo appear on the next redraw.
         */
        private String dataToString(int position) {
            String str = "";
            // Only the send type "客户自提" is printed; other send types are left out.
            if (!Utils.isEmpty(list.get(position).getSendtype()) && list.get(position).getSendtype().equals("客户自提")) {
                str += list.get(position).getSendtype() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getPaytype())) {
                str += list.get(position).getPaytype() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getCj())) {
                // Commas in cj become two spaces, so a list such as "a,b" prints as "a  b".
                str += list.get(position).getCj().replace(",", "  ") + "\n";
            }

            // For state "缺货", each product whose quehuocount does not contain "缺货0" is listed as
            // [name: count]. For example, counts "缺货2" and "缺货0" give "缺货:[A: 缺货2]". If no product
            // qualifies, the line is just "缺货:".
            if (list.get(position).getState().equals("缺货")) {
                String quehuojian = "";
                for (int j = 0; j < list.get(position).getDetail().size(); j++) {
                    if (!list.get(position).getDetail().get(j).getQuehuocount().contains("缺货0")) {
                        quehuojian += "[" + list.get(position).getDetail().get(j).getName() + ": " + list.get(position).getDetail().get(j).getQuehuocount() + "]";
                    }
                }
                str += "缺货:" + quehuojian + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getFahuouname())) {
                str += "发货人:" + list.get(position).getFahuouname() + "\n";
            }
            // The named logistics line appears only when it differs from getLogistics, so the same
            // name is not printed twice.
            if (!Utils.isEmpty(list.get(position).getZdwuliu()) && !list.get(position).getZdwuliu().equals(list.get(position).getLogistics())) {
                str += "指定物流:" + list.get(position).getZdwuliu() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getLogistics())) {
                str += "物流信息:" + list.get(position).getLogistics() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getWuliu())) {
                str += "物流到站:" + list.get(position).getWuliu() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getExpressnum())) {
                str += "物流单号:" + list.get(position).getExpressnum() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTakeuser())) {
                str += "提货人:" + list.get(position).getTakeuser() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTakephone())) {
                str += "提货电话:" + list.get(position).getTakephone() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getXianfaname())) {
                str += "有货先发操作人:" + list.get(position).getXianfaname() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getShenheusername())) {
                str += "审核人:" + list.get(position).getShenheusername() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getSkr())) {
                str += "收款人:" + list.get(position).getSkr() + "\n";
            }


            if (!Utils.isEmpty(list.get(position).getRepairusername())) {
                // The restock line also appends repairdate after two tabs.
                str += "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t" + list.get(position).getRepairdate() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getTakecheckusername())) {
                str += "出库操作人:" + list.get(position).getTakecheckusername() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getCtakecheckdate())) {
                str += "领货操作人:" + list.get(position).getCtakecheckdate() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getCtakecheckusername())) {
                str += "提货操作人:" + list.get(position).getCtakecheckusername() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getChongzhenguser())) {
                str += "冲正人:" + list.get(position).getChongzhenguser() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_logisticsname())) {
                str += "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_expressnum())) {
                str += "退货物流单号:" + list.get(position).getTh_expressnum() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_fahuouser())) {
                str += "退货发货人:" + list.get(position).getTh_fahuouser() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getJkr())) {
                str += "交库人:" + list.get(position).getJkr() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getRkr())) {
                str += "入库人:" + list.get(position).getRkr() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getRzr())) {
                str += "入账人:" + list.get(position).getRzr() + "\n";
            }

            if (!Utils.isEmpty(list.get(position).getTh_fahuorenphone())) {
                str += "退货发货人电话:" + list.get(position).getTh_fahuorenphone() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_fahuoaddress())) {
                str += "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_checkjian())) {
                str += "退货件数:" + list.get(position).getTh_checkjian() + "件\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_agencyprice())) {
                str += "退货代收金额:" + list.get(position).getTh_agencyprice() + "元\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())) {
                str += "退货提付运费:" + list.get(position).getTh_carryfee_tifu() + "元\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())) {
                str += "退货交库时间:" + list.get(position).getTh_createdate_jiaoku() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())) {
                str += "退货交库摘要:" + list.get(position).getTh_bak_jiaoku() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_huishoudetail())) {
                str += "包材更换:" + list.get(position).getTh_huishoudetail() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())) {
                str += "退货运费承担方:" + list.get(position).getTh_yunfeichengdan() + "\n";
            }
            if (!Utils.isEmpty(list.get(position).getCreatedate_zuofei())) {
                str += "作废操作人:" + list.get(position).getCreatedate_zuofei() + "\n";
            }

            // One block per re-send entry, in list order, with its count, company, pay type and
            // amount, express number, sender and pickup contact.
            if (list.get(position).getCxfhlist() != null && list.get(position).getCxfhlist().size() != 0) {
                for (int n = 0; n < list.get(position).getCxfhlist().size(); n++) {
                    str += "第" + list.get(position).getCxfhlist().get(n).getCount() + "次发货\n" +
                            "物流公司:" + list.get(position).getCxfhlist().get(n).getLogisticsname() + "(" + list.get(position).getCxfhlist().get(n).getPaytype() + list.get(position).getCxfhlist().get(n).getAgencyprice() + "元)\n" +
                            "物流单号:" + list.get(position).getCxfhlist().get(n).getExpressnum() + "\n" +
                            "发货人:" + list.get(position).getCxfhlist().get(n).getUsernamedate_fahuo() + "\n" +
                            "提货人:" + list.get(position).getCxfhlist().get(n).getTakeuser() + "\n" +
                            "提货电话:" + list.get(position).getCxfhlist().get(n).getTakephone() + "\n";
                }
            }


            // The payment block depends on which values are set. Only the account gives account,
            // flow and operator lines. Only logistics gives company, express number and operator.
            // Both give all five lines. Neither gives no block.
            if (!Utils.isEmpty(list.get(position).getAccountname()) || !Utils.isEmpty(list.get(position).getLogistics())) {
                if (Utils.isEmpty(list.get(position).getLogistics())) {
                    str += "收款账号:" + list.get(position).getAccountname() + "\n" +
                            "流水号:" + list.get(position).getFlowdate() + "\n" +
                            "收款操作人:" + list.get(position).getShoukuanuser() + "\n";
                } else if (Utils.isEmpty(list.get(position).getAccountname())) {
                    str += "物流公司: " + list.get(position).getLogistics() + "\n" +
                            "物流单号: " + list.get(position).getExpressnum() + "\n" +
                            "收款操作人:" + list.get(position).getShoukuanuser() + "\n";
                } else {
                    str += "物流公司: " + list.get(position).getLogistics() + "\n" +
                            "物流单号: " + list.get(position).getExpressnum() + "\n" +
                            "收款账号:" + list.get(position).getAccountname() + "\n" +
                            "流水号:" + list.get(position).getFlowdate() + "\n" +
                            "收款操作人:" + list.get(position).getShoukuanuser() + "\n";
                }
            }

            // Every appended line ends in "\n", so cutting one character removes only the final
            // newline.
            if (!Utils.isEmpty(str)) {
                str = str.substring(0, str.length() - 1);
            }

            return str;
        }

        /**
         * Opens the bottom comment editor. Submitting passes the text to commentHttp, which reads
         * comment_index, currentPos and replyPos as they are at submit time.
         */
        private void showDialogComment(String title, String hint) {

            bottomEdit = new DialogCommentFragment(context, title, hint);
            bottomEdit.showLayoutFragActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String value) {

                    commentHttp(value);
                }
            });
        }

        private void showPop(View v) {

            // Shows the shared popup at the bottom of the window, then resets the amount field for
            // this use.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            minPrice.requestFocus();
            minPrice.setText("");
            minUnit.setText("元");

            // setKeyListener runs after setInputType, so the digits-and-point listener decides
            // which characters are accepted. Utils.setPoint is passed 2.
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }

        /**
         * Builds the freight popup once per adapter. It is focusable so the field can take input,
         * dismisses on outside touch over a transparent background, and resizes for the soft
         * keyboard. Closing it calls Utils.toggleInput.
         */
        private void popupInit() {
            View minLayout = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            minPrice = (EditText) minLayout.findViewById(R.id.minPrice);
            minUnit = (TextView) minLayout.findViewById(R.id.minUnit);
            savePop = (TextView) minLayout.findViewById(R.id.save);

            TextView proName = (TextView) minLayout.findViewById(R.id.productname);
            LinearLayout nameLayout = (LinearLayout) minLayout.findViewById(R.id.nameLayout);
            nameLayout.setVisibility(View.VISIBLE);
            proName.setText("请填写提货运费");

            popupWindow = new PopupWindow(minLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();


            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Utils.toggleInput(context);
                }
            });


            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty amount shows a prompt and keeps the popup open. Otherwise a loading
                    // dialog starts, and tifuyunfei is set before tuiKuHttp reads it, then the
                    // popup closes.
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(context, "请输入提货运费");
                        return;
                    } else {
                        dialog = DialogFactory.loadDialogBlack(context, "正在保存...");
                        tifuyunfei = minPrice.getText().toString();
                        tuiKuHttp(list.get(currentPos).getId());
                        popupWindow.dismiss();
                    }

                }
            });
        }


        // 回复留言
        private void commentHttp(String value) {

            // comment_index 1 sends an empty touserid and 2 sends the tapped reply's author; any
            // other value leaves touserid out.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", "");
            } else if (comment_index == 2) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }
            params.addQueryStringParameter("content", value);
            // handlerMessage passes the code-202 reply to commentBackInfo.
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Builds a reply entity from "data" and appends it to the row at currentPos, so the new
         * reply shows without a reload. A "false" state or empty data is ignored without any
         * message.
         */
        private void commentBackInfo(String infoStr) {
            try {
                JSONObject jobj = new JSONObject(infoStr);
                if (jobj.getString("state").equals("false")) {
                    return;
                }
                if (Utils.isEmpty(jobj.getString("data"))) {
                    return;
                }
                JSONObject jbojj = new JSONObject(jobj.getString("data"));

                entityReply = new Entity_Work.Entity_Reply();
                entityReply.setId(jbojj.getString("id"));
                entityReply.setOrderid(jbojj.getString("orderid"));
                entityReply.setUserid(jbojj.getString("userid"));
                entityReply.setTouserid(jbojj.getString("touserid"));
                entityReply.setContent(jbojj.getString("content"));
                entityReply.setCreatedate(jbojj.getString("createdate"));
                entityReply.setUsername(jbojj.getString("username"));
                entityReply.setTousername(jbojj.getString("tousername"));
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        /**
         * 确认已领货
         */
        private void getProductHttp(String id) {

            // Confirms pickup for one order. The code-200 reply goes to commentBackInfo2, which
            // removes the row.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Take_Check&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success it removes the row at currentPos and calls listener so the fragment removes
         * its footer; a failure only shows the server message.
         */
        private void commentBackInfo2(String infoStr) {
            try {
                JSONObject jobj = new JSONObject(infoStr);
                if (jobj.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jobj.getString("msg"));
                    return;
                }
                list.remove(currentPos);
                notifyDataSetChanged();
                listener.refrash();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        // 退货
        private void tuiKuHttp(String id) {
            // orderid is taken from list.get(currentPos), so currentPos must point at the order
            // being returned when this runs.
            params = new RequestParams();
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("tifuyunfei", tifuyunfei);
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success it increments two shared static Entity_RedPoint counters, removes the row at
         * currentPos, and calls listener; a failure shows the server message in a dialog.
         */
        private void tuikuBackInfo(String infoStr) {
            try {
                JSONObject jobj = new JSONObject(infoStr);
                if (jobj.getString("state").equals("false")) {
                    DialogFactory.showDialog(context, jobj.getString("msg"));
                    return;
                }
                Entity_RedPoint.fhy_wlth++;
                Entity_RedPoint.fhy_wlth_ydwlth++;

                list.remove(currentPos);
                notifyDataSetChanged();
                listener.refrash();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        // 删除回复
        private void deleteReply(String id) {
            // Only the reply id is sent; the code-203 reply goes to deleteBackInfo.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));

            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Removes replyPos from the reply list of the row at currentPos. Both indexes were set
         * when the reply was tapped, so they must still match that reply.
         */
        private void deleteBackInfo(String infoStr) {
            try {
                JSONObject jobj = new JSONObject(infoStr);
                if (jobj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jobj.getString("msg"));
                    return;
                }

                list.get(currentPos).getReplylist().remove(replyPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Called from the fragment's adapterInit on every bind; the last listener set is the one
         * used.
         */
        public void setOnRefrashListener(RefrashListener listener) {
            this.listener = listener;
        }

        /**
         * Holds the view references looked up once per inflated row, so a recycled row skips
         * findViewById.
         */
        private class ViewHolder {
            private ImageView headImg;
            private ImageView stateImg;
            private ImageView commentImg;
            private TextView orderNum;
            private TextView name;
            private TextView state;
            private TextView replyCount;
            private TextView type;
            private TextView sendBtn;
            private TextView sendBtn1;
            private TextView xinBtn;
            private TextView wuliugongsi;
            private TextView text1;
            private TextView wuliuHaveSend;
            private TextView infoText5;
            private TextView infoText6;
            private TextView infoBtn;
            private TextView beizhu;
            private TextView daishouMoney;
            private TextView productCount;
            private TextView tihuophone;

            private ListView listViewProduct;
            private ListView listViewReply;

            private LinearLayout visibleLayout;
            private LinearLayout infoLayout;
            private LinearLayout infoLayout15;
            private LinearLayout infoLayout16;
            private LinearLayout infoLayout17;

            private LinearLayout infoLayout7;
            private LinearLayout infoLayout8;
            private LinearLayout infoLayout9;
            private LinearLayout beizhuLayout;
            private LinearLayout infoLayout12;
        }


        /**
         * Renders one order's replies. Without a target user, a line shows "name: "; with one,
         * midReply and toName are shown as well. Content and date follow in grey tones through
         * Html.fromHtml.
         */
        public class Adapter_Reply_List extends BaseAdapter {

            private List<Entity_Work.Entity_Reply> listReply;
            private Context context;
            private Boolean isVisibleTime;

            public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
                this.context = context;
                this.listReply = listReply;
                this.isVisibleTime = isVisibleTime;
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
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder h;

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);

                    h = new ViewHolder();
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.midReply = (TextView) convertView.findViewById(R.id.midReply);
                    h.content = (TextView) convertView.findViewById(R.id.content);
                    h.toName = (TextView) convertView.findViewById(R.id.toName);

                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

                if (!listReply.isEmpty()) {
                    if (Utils.isEmpty(listReply.get(position).getTousername())) {
                        h.midReply.setVisibility(View.GONE);
                        h.toName.setVisibility(View.GONE);
                        h.name.setText(listReply.get(position).getUsername() + ": ");
                    } else {
                        h.midReply.setVisibility(View.VISIBLE);
                        h.toName.setVisibility(View.VISIBLE);
                        h.name.setText(listReply.get(position).getUsername());
                        h.toName.setText(listReply.get(position).getTousername() + ": ");
                    }
                    // Content and date are wrapped in font tags and separated by two non-breaking
                    // spaces.
                    String cont = "<font color=" + "#3d3d3d>" + listReply.get(position).getContent() + "</font>";
                    String date = "<font color=" + "#989898>" + listReply.get(position).getCreatedate() + "</font>";
                    if (isVisibleTime) {
                        h.content.setText(Html.fromHtml(cont + "&nbsp;&nbsp;" + date));
                    } else {
                        h.content.setText(Html.fromHtml(cont + "&nbsp;&nbsp;" + date));
                    }
                }
                return convertView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView midReply;
                private TextView content;
                private TextView toName;
            }
        }


        /**
         * Lists a product's detail entries, with startdate in text1 and xcount in text2; text3 is
         * not set.
         */
        public class Adapter_Product_In extends BaseAdapter {

            private List<Entity_Work.Entity_ProductInfo> listProIn;
            private Context context;

            public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
                this.context = context;
                this.listProIn = listProIn;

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
            public View getView(final int position, View convertView, ViewGroup parent) {

                ViewHolder h;

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);

                    h = new ViewHolder();
                    h.text1 = (TextView) convertView.findViewById(R.id.text1);
                    h.text2 = (TextView) convertView.findViewById(R.id.text2);
                    h.text3 = (TextView) convertView.findViewById(R.id.text3);

                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

                if (!listProIn.isEmpty()) {
                    h.text2.setText(listProIn.get(position).getXcount());
                    h.text1.setText(listProIn.get(position).getStartdate());
                }


                return convertView;
            }

            private class ViewHolder {
                private TextView text1;
                private TextView text2;
                private TextView text3;

            }
        }


        /**
         * Lists an order's products by name and guige. Each product gets a nested
         * Adapter_Product_In for its detail entries.
         */
        public class Adapter_Product_Out extends BaseAdapter {

            private List<Entity_Work.Entity_Product> listProduct;
            private Context context;

            public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
                this.context = context;
                this.listProduct = listProduct;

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
            public View getView(final int position, View convertView, ViewGroup parent) {

                ViewHolder h;

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);

                    h = new ViewHolder();
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.text1 = (TextView) convertView.findViewById(R.id.text1);
                    h.text2 = (TextView) convertView.findViewById(R.id.text2);
                    h.text3 = (TextView) convertView.findViewById(R.id.text3);
                    h.listView = (ListView) convertView.findViewById(R.id.listView);

                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

                // Binds only positions that exist in listProduct. The nested list gets an adapter
                // when the product has detail rows and is cleared otherwise.
                if (!listProduct.isEmpty() && listProduct.size() >= 1 && position <= listProduct.size() - 1) {
                    h.name.setText(listProduct.get(position).getName());
                    h.text2.setText(listProduct.get(position).getGuige());
                    // text1 and text3 are cleared on every bind so a recycled row does not show
                    // stale text.
                    h.text1.setText("");
                    h.text3.setText("");

                    if (!listProduct.get(position).getDetail().isEmpty()) {
                        Adapter_Product_In adapterInitem = new Adapter_Product_In(context, listProduct.get(position).getDetail());
                        h.listView.setAdapter(adapterInitem);
                    } else {
                        h.listView.setAdapter(null);
                    }

                }

                return convertView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView text1;
                private TextView text2;
                private TextView text3;
                private ListView listView;

            }
        }
    }


    /**
     * Drops queued handler messages, sets ispay to false so any later reply is ignored, and
     * finishes the helper that xhu holds at that moment.
     */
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


    // 一键已读
    public void allHasReadHttp() {
        // Uses a new helper on the same handler, with ftype fixed at "3". handlerMessage passes
        // the code-206 reply to allHasReadBackInfo.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "3");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Marks every loaded row read once the server confirms. Unlike onItemClick, it does not move
     * names between the unread and read lists.
     */
    private void allHasReadBackInfo(String infoStr) {
        try {
            JSONObject jobj = new JSONObject(infoStr);
            if (jobj.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jobj.getString("msg"));
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIfhasread().equals("0")) {
                    list.get(i).setIfhasread("1");
                }
            }

            // Redraws so every row switches from the unread badge to the names layout.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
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
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 206:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 205:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    // Turning load-more back on lets the user retry the page that failed.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
