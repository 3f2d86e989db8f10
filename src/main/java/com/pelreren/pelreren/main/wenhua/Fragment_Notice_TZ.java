/*
 * Shows a paged list of notices from a server and lets the user mark them read, follow them,
 * comment, approve or reject, delete, and expand read and unread recipients. getListHttp sends a
 * request through XutilsHttpUtil, whose replies reach handlerMessage by message code. httpBackInfo
 * parses a page into listTemp, and getSqlFroData fills names and avatars from the local user
 * database, asks the server for users without an avatar, then appends the page to list. The inner
 * adapter is given that same list object and runs its own request and handler pair for comments,
 * follows and deletes. The ispay flag, cleared in onDestroy, makes both handlers ignore replies
 * once the fragment is destroyed.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.widget.GridView;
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
import com.pelreren.pelreren.adapter.Adapter_Photo_ListViewItem;
import com.pelreren.pelreren.common.Activity_Skim_LongText;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.entity_dao.Entity_User_DateBase;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.sign.Activity_Report_List_All;
import com.pelreren.pelreren.main.sign.Activity_Sign_List;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_Staff_One;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息-》通知
 */
public class Fragment_Notice_TZ extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its listeners
     * already set.
     */
    private View view;
    /**
     * Value of the "type" argument, read in otherInit when arguments exist.
     */
    private String typeStr;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;

    private Fragment_Search fragmentSearch;
    /**
     * Search keyword sent as "kw" with every list request; it starts empty and stays set after a
     * search, so refreshes and later pages keep the filter.
     */
    private String kw = "";

    /**
     * Page number of the latest list request, sent as "maxid". When it is 1, httpBackInfo clears
     * list and builds a new adapter instead of appending.
     */
    private int currentPage = 1;
    /**
     * Shared HTTP helper bound to handlerHolder. getYwyUser_new and getmoreData replace it with a
     * new instance, and onDestroy finishes whichever instance is current at that time.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Page to request on load-more, derived from the number of rows held: ceil(list.size() / 15) +
     * 1, so 30 rows give 3.
     */
    private int nextPage;
    private Adapter_Notice_List adapter;
    private Dialog dialog;

    /**
     * The last page as parsed, before getSqlFroData enriches it and appends it to list.
     */
    private ArrayList<Entity_Notice> listTemp = new ArrayList<>();

    /**
     * Every displayed notice. The adapter holds this same object, so rows the adapter removes or
     * replaces also change here.
     */
    private ArrayList<Entity_Notice> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Row index that moredataInfo writes into. Both the item click and the read and unread detail
     * callback set it.
     */
    private int currentPos;
    private RequestParams params;
    /**
     * True while the fragment is alive. onDestroy sets it to false, and from then on both this
     * handler and the adapter's handler drop every message.
     */
    private boolean ispay = true;
    /**
     * Callback passed to each new adapter so that expanding a row's details makes the fragment
     * fetch that row's read and unread names.
     */
    private GETDataMore getDataMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // All setup below runs only on the first inflation. findById must run before click,
            // because click attaches listeners to the views it finds.
            view = inflater.inflate(R.layout.fragment_notice, container, false);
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
        // The list's own pull-to-refresh is turned off, so pull-down goes only through
        // swipeRefreshLayout. Paging comes in through onLoadMore.
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
        //搜索点击回调
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw2) {
                // Each search shows a loading dialog, stores the keyword and reloads from page 1.
                // handlerMessage dismisses the dialog when any reply arrives.
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                kw = kw2;
                getListHttp(1);
            }
        });

        //已读未读人员详情
        getDataMore = new GETDataMore() {
            @Override
            public void getdatamore(int position, String ids) {
                // The position is stored before the request so that moredataInfo, which runs
                // later, writes the names into this row.
                currentPos = position;
                getmoreData(ids);
            }

        };
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置刷新时的转动颜色，刷新下来里面的圆的颜色变化
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //一刚开始就自动刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner starts after the layout is attached. handlerMessage stops
                // it when any reply arrives, including the failure code 404.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        /**注册监听接口，刷新数据*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //更新红点未读消息
                ((Fragment_Notice_List) getParentFragment()).getRedPoint();
                // Pull-down asks the parent to refresh its unread red point and then reloads page
                // 1. The cast requires the parent fragment to be a Fragment_Notice_List; any other
                // parent throws a ClassCastException.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // The handler holder must exist before xhu is created, because xhu posts its replies to
        // it. The first page load starts here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            typeStr = bundle.getString("type");
        }

        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        getListHttp(1);
    }

    private void getListHttp(int page) {
        // Sends a fixed page size of 15 together with the page number and keyword. The reply is
        // handled in the 200 case of handlerMessage.
        currentPage = page;

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kw);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Content_Tongzhi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            // A reply whose state is "false" shows the server message and stops the load-more
            // indicator, leaving list unchanged.
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_Notice>>() {
            }.getType();
            // Page 1 replaces the list, so list is cleared before the new rows are appended in
            // getSqlFroData.
            if (currentPage == 1) {
                list.clear();
            }

            // The "data" string is parsed by Gson into a list of Entity_Notice.
            listTemp = new Gson().fromJson(jo.getString("data"), type);


            // Appends listTemp to list, so the emptiness and size checks below see the combined
            // rows.
            getSqlFroData();
            // The empty hint depends on the whole list, not on the page. While the list is empty
            // the load-more flag keeps its previous value.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page means there are no more rows: 15 items keep load-more on and 7 turn
                // it off.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // A new adapter on page 1 also resets scrolling. Later pages only notify the existing
            // adapter, which shares list.
            if (currentPage == 1) {
                adapter = new Adapter_Notice_List(getContext(), list);
                adapter.setGetDataMore(getDataMore);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();
            // Cast to double so the division keeps its fraction. For example, 31 rows give 2.07,
            // the ceiling is 3, and nextPage is 4.
            double x = (double) list.size() / 15;
            nextPage = (int) Math.ceil(x) + 1;
        } catch (JSONException e) {
            // A parse error is only printed. Rows already appended stay, and the load-more
            // indicator is released.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }

    }

    @Override
    public void onLoadMore() {
        // Uses nextPage, computed from the rows actually held, rather than currentPage + 1. With
        // 45 rows it requests page 4.
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is reduced by one before indexing list.
        currentPos = position - 1;
        // An unread notice is flagged read locally and redrawn at once, and the server call
        // follows. A failed reply does not undo the local flag.
        if (list.get(currentPos).getIsread().equals("false")) {
            list.get(currentPos).setIsread("true");
            changeHasReadHttp(list.get(currentPos).getId());
            adapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 标记通知为已读
     *
     * @param id
     */
    private void changeHasReadHttp(String id) {
        // Reports the notice id and the current user id. The reply is handled in the 202 case and
        // goes to readBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=HasRead_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }

    /**
     * On success it only refreshes the parent's unread red point. On failure it shows the server
     * message.
     */
    private void readBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
                return;
            }

            //更新红点未读消息
            ((Fragment_Notice_List) getParentFragment()).getRedPoint();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending messages and clearing ispay together keep late replies from
        // reaching views that are being torn down.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }


    //获取本地缺少头像的人员信息
    private void getYwyUser_new(String ids) {
        // ids is a comma-joined list of user ids whose local record has no avatar. A new helper
        // replaces xhu, and the reply is handled in the 211 case and goes to userInfo.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));

        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Returns silently if the server reports failure.
     */
    private void userInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_User_DateBase>>() {
            }.getType();
            ArrayList<Entity_User_DateBase> list2 = new Gson().fromJson(jo.getString("data"), type);
            // Each returned user is compared with every row, so all notices by the same author get
            // the name and avatar. The work is rows × users.
            for (int i = 0; i < list2.size(); i++) {
                for (int j = 0; j < list.size(); j++) {

                    if (list.get(j).getUserid().equals(list2.get(i).getUserid())) {
                        list.get(j).setUsername(list2.get(i).getUsername());
                        list.get(j).setHeadimg(list2.get(i).getHeadimg());
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    //已读未读人员详情
    private void getmoreData(String id) {

        // The reply is handled in the 208 case and goes to moredataInfo, which writes into the row
        // stored in currentPos by the callback.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));

        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_Content_TongzhiReadInfoById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * "data" must be an object that holds hasreadname and noreadname strings. A missing key throws
     * JSONException, which is only printed.
     */
    private void moredataInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                return;
            }
            JSONObject jo2 = jo.getJSONObject("data");
            list.get(currentPos).setHasreadname(jo2.getString("hasreadname"));
            list.get(currentPos).setNoreadname(jo2.getString("noreadname"));
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, first dismisses the loading dialog and stops the swipe
        // spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getContext(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://通知列表
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://更新已读状态
                    readBackInfo(msg.obj.toString());
                    break;
                case 208://已读未读人员详情
                    moredataInfo(msg.obj.toString());
                    break;
                case 211://人员信息
                    userInfo(msg.obj.toString());
                    break;
                // On network failure load-more is turned back on so the user can retry, and the
                // empty hint appears if nothing is loaded.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Called by the adapter with a row position and that notice's id when the user expands the
     * row's send details.
     */
    public interface GETDataMore {
        void getdatamore(int position, String ids);
    }


    /**
     * 适配器
     */
    class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        /**
         * The same list object the fragment passed in. Rows removed or replaced here also change
         * the fragment's list.
         */
        private List<Entity_Notice> list;
        private Context context;
        private DialogCommentFragment bottomEdit;
        /**
         * A handler separate from the fragment's, so replies to comment, follow and delete
         * requests arrive at this adapter's handlerMessage.
         */
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private RequestParams params;
        private ClipboardManager myClipboard;
        /**
         * "" for a plain comment or reply, "1" to approve, "2" to reject. It is sent as "state"
         * and decides whether commentBackInfo appends a reply or replaces the whole row.
         */
        private String commentState;
        private Entity_Notice.Entity_Reply entityReply;
        private Adapter_Reply_List adapterReply;
        private String src;
        private Adapter_Photo_ListViewItem adapter;
        private BitmapUtils bitmap;
        /**
         * 0 addresses a comment to the notice author. 1 addresses it to the reply at replyPos in
         * the row currentPos.
         */
        private int comment_index;
        private Dialog dialog;
        private XutilsHttpUtil xhu = null;
        /**
         * The adapter's own target row, separate from the fragment's currentPos. Each row action
         * sets it before sending a request, and deleteBackInfo and commentBackInfo read it.
         */
        private int currentPos;
        private Dialog_Center delItemDialog;
        /**
         * Index, within the row's reply list, of the reply last tapped. Used by reply deletion and
         * by replies to a reply.
         */
        private int replyPos;
        private GETDataMore getDataMore;

        public Adapter_Notice_List(Context context, List<Entity_Notice> list2) {
            this.list = list2;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // img_head is shown both while an avatar loads and when loading fails.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        public void setGetDataMore(GETDataMore getDataMore) {
            this.getDataMore = getDataMore;
        }

        public void setSrc(String type) {
            this.src = type;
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
            return i;
        }

        /**
         * Rows are recycled, so every call first resets each optional part to its default and then
         * shows only what this row needs. Every listener is attached again so that it captures the
         * current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            final ViewHolder cache;
            if (convertView == null) {
                cache = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
                cache.head = (ImageView) convertView.findViewById(R.id.head);
                cache.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                cache.guanzhuImg = (ImageView) convertView.findViewById(R.id.guanzhuImg);
                cache.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                cache.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                cache.name = (TextView) convertView.findViewById(R.id.name);
                cache.type = (TextView) convertView.findViewById(R.id.type);
                cache.readHave = (TextView) convertView.findViewById(R.id.readHave);
                cache.reply = (TextView) convertView.findViewById(R.id.reply);
                cache.content = (TextView) convertView.findViewById(R.id.content);
                cache.contentTemp = (TextView) convertView.findViewById(R.id.contentTemp);
                cache.contentLong = (TextView) convertView.findViewById(R.id.contentLong);
                cache.report = (TextView) convertView.findViewById(R.id.report);
                cache.report2 = (TextView) convertView.findViewById(R.id.report2);
                cache.time = (TextView) convertView.findViewById(R.id.time);
                cache.replyListView = (ListView) convertView.findViewById(R.id.replyListView);
                cache.sendDetail = (TextView) convertView.findViewById(R.id.sendDetail);
                cache.readHaveScope = (TextView) convertView.findViewById(R.id.readHaveScope);
                cache.readNoScope = (TextView) convertView.findViewById(R.id.readNoScope);
                cache.NoReceive = (TextView) convertView.findViewById(R.id.NoReceive);
                cache.peopleLayout = (LinearLayout) convertView.findViewById(R.id.peopleLayout);
                cache.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                cache.leaveOk = (TextView) convertView.findViewById(R.id.leaveOk);
                cache.leavePass = (TextView) convertView.findViewById(R.id.leavePass);
                cache.state = (TextView) convertView.findViewById(R.id.state);
                cache.gridView = (GridView) convertView.findViewById(R.id.gridView);
                cache.guanZhuLayout = (LinearLayout) convertView.findViewById(R.id.guanZhuLayout);
                cache.guanZhuScope = (TextView) convertView.findViewById(R.id.guanZhuScope);
                cache.peopleSortLayout1 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout1);
                cache.peopleSortLayout2 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout2);
                cache.peopleSortLayout3 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout3);
                cache.peopleSortLayout4 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout4);
                cache.yidulayout = (LinearLayout) convertView.findViewById(R.id.yidulayout);
                cache.weidulayout = (LinearLayout) convertView.findViewById(R.id.weidulayout);
                cache.peopleTitle1 = (TextView) convertView.findViewById(R.id.peopleTitle1);
                cache.peopleTitle2 = (TextView) convertView.findViewById(R.id.peopleTitle2);
                cache.peopleTitle3 = (TextView) convertView.findViewById(R.id.peopleTitle3);
                cache.peopleTitle4 = (TextView) convertView.findViewById(R.id.peopleTitle4);
                cache.peopleDetail1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
                cache.peopleDetail2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
                cache.peopleDetail3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
                cache.peopleDetail4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
                cache.btn_ok = (TextView) convertView.findViewById(R.id.btn_ok);
                convertView.setTag(cache);
            } else {
                cache = (ViewHolder) convertView.getTag();
            }

            // The avatar view's tag holds the URL it last displayed, so a recycled row reloads the
            // image only when the URL differs.
            if (!list.get(position).getHeadimg().equals(cache.head.getTag())) {
                bitmap.display(cache.head, list.get(position).getHeadimg());
                cache.head.setTag(list.get(position).getHeadimg());
            }

            // Hidden first, then shown again below when unread names or undelivered names exist.
            cache.readNoScope.setVisibility(View.GONE);
            cache.name.setText(list.get(position).getUsername());
            cache.time.setText(list.get(position).getCreatetime());
            // The read count is set but hidden on every row.
            cache.readHave.setText("已读 " + list.get(position).getHasreadcount());
            cache.readHave.setVisibility(View.GONE);

            // nullToZero shows "0人" when no one has read the notice, and adds a space after each
            // comma otherwise.
            cache.readHaveScope.setText(nullToZero(list.get(position).getHasreadname()));
            if (Utils.isEmpty(list.get(position).getNoreadname())) {
                cache.readNoScope.setText("");
            } else {
                cache.readNoScope.setText(list.get(position).getNoreadname() + "。 ");
            }

            cache.NoReceive.setText(nullToZero1(list.get(position).getNoreceivename()));

            //详情界面未读人员
            cache.readNoScope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Activity_UnRead_List.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("type", cache.type.getText().toString());
                    intent.putExtra("content", list.get(position).getContext());
                    context.startActivity(intent);
                }
            });
            //详情界面未读人员显示设置
            if (Utils.isEmpty(list.get(position).getNoreadname())) {
                cache.weidulayout.setVisibility(View.GONE);
            } else {
                cache.weidulayout.setVisibility(View.VISIBLE);
                cache.readNoScope.setVisibility(View.VISIBLE);
            }
            if (Utils.isEmpty(list.get(position).getHasreadname())) {
                cache.yidulayout.setVisibility(View.GONE);
            } else {
                cache.yidulayout.setVisibility(View.VISIBLE);
            }
            //未送达人员显示设置
            if (Utils.isEmpty(list.get(position).getNoreceivename())) {
                cache.NoReceive.setVisibility(View.GONE);
            } else {
                // Undelivered names also make the unread names view visible, even when that text
                // is empty.
                cache.readNoScope.setVisibility(View.VISIBLE);
                cache.NoReceive.setVisibility(View.VISIBLE);
            }
            //未送达人员
            cache.NoReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_UnReceived_List.class);
                    intent.putExtra("noticeid", list.get(position).getId());
                    intent.putExtra("content", list.get(position).getContext());
                    // A second "content" extra replaces the first, so the activity receives the
                    // composed message. It includes the department when present, the user name and
                    // the type label.
                    intent.putExtra("content", "您好，我是" + (Utils.isEmpty(list.get(position).getDepartname()) ? "" : list.get(position).getDepartname() + "的") + list.get(position).getUsername() + ",请您在企业宝批准一下我的" + cache.type.getText().toString() + "申请");
                    intent.putExtra("type", cache.type.getText().toString());
                    context.startActivity(intent);
                }
            });
            // The follow area, the four people sections, the approval buttons, the image grid, the
            // replies, all three content views and both report buttons start hidden. The steps
            // below show what applies.
            cache.guanZhuLayout.setVisibility(View.GONE);
            cache.guanzhuImg.setVisibility(View.GONE);

            cache.peopleSortLayout1.setVisibility(View.GONE);
            cache.peopleSortLayout2.setVisibility(View.GONE);
            cache.peopleSortLayout3.setVisibility(View.GONE);
            cache.peopleSortLayout4.setVisibility(View.GONE);

            cache.leaveOk.setVisibility(View.GONE);
            cache.leavePass.setVisibility(View.GONE);
            cache.gridView.setVisibility(View.GONE);
            cache.replyListView.setVisibility(View.GONE);
            cache.content.setVisibility(View.GONE);
            cache.contentTemp.setVisibility(View.GONE);
            cache.contentLong.setVisibility(View.GONE);
            cache.report.setVisibility(View.GONE);
            cache.report2.setVisibility(View.GONE);

            cache.btn_ok.setVisibility(View.GONE);
            cache.state.setTextColor(context.getResources().getColor(R.color.grey_text));

            // An iscare value of "false" shows the empty follow icon. Any other value shows the
            // filled icon.
            if (list.get(position).getIscare().equals("false")) {
                cache.guanzhuImg.setImageResource(R.drawable.img_guanzhu);
            } else {
                cache.guanzhuImg.setImageResource(R.drawable.img_guanzhu_have);
            }
            //关注点击事件
            cache.guanzhuImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    // The local state changes first and the server call follows without waiting.
                    // carecount must be an integer string, or parseInt throws. For example, "3"
                    // becomes "4".
                    if (list.get(position).getIscare().equals("false")) {
                        cache.guanzhuImg.setImageResource(R.drawable.img_guanzhu_have);
                        list.get(position).setIscare("true");
                        int temp = Integer.parseInt(list.get(position).getCarecount()) + 1;
                        list.get(position).setCarecount(String.valueOf(temp));
                        if (Utils.isEmpty(list.get(position).getCarename())) {
                            list.get(position).setCarename(UserData.UserName(context));
                        } else {
                            list.get(position).setCarename(UserData.UserName(context) + "," + list.get(position).getCarename());
                        }
                        // Adds a space after each comma and collapses the doubled ", , ". For
                        // example, "Me,A" becomes "Me, A".
                        cache.guanZhuScope.setText(list.get(position).getCarename().replace(",", ", ").replace(", , ", ", "));
                    } else {
                        cache.guanzhuImg.setImageResource(R.drawable.img_guanzhu);
                        list.get(position).setIscare("false");
                        int temp = Integer.parseInt(list.get(position).getCarecount()) - 1;
                        list.get(position).setCarecount(temp + "");
                        // Wrapping the names in commas lets the current user be removed from any
                        // position. For example, "A,Me,B" becomes ",A,Me,B,", then ",A,B,", and
                        // the regex strips the outer commas to give "A,B".
                        list.get(position).setCarename(("," + list.get(position).getCarename() + ",").replace("," + UserData.UserName(context) + ",", ",").replaceAll("^,|,$", ""));
                        cache.guanZhuScope.setText(list.get(position).getCarecount() + "人");
                    }
                    // A redraw rebinds this row from the updated entity. The follow request is
                    // then sent with handle "1" or "0".
                    notifyDataSetChanged();
                    if (list.get(position).getIscare().equals("true")) {
                        praiseHttp(currentPos, "1");
                    } else {
                        praiseHttp(currentPos, "0");
                    }
                }
            });
            //删除
            if (list.get(position).getUserid().equals(UserData.UserId(context))) {
                cache.deleteImg.setVisibility(View.VISIBLE);
            } else {
                cache.deleteImg.setVisibility(View.GONE);
            }

            //删除点击事件
            cache.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;

                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // After confirmation it deletes the whole notice with type "1". The
                            // reply is handled in the 203 case and goes to deleteBackInfo, which
                            // removes the row at currentPos.
                            deleteHttp(list.get(position).getId(), "1");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            //已读未读
            if (list.get(position).getIsread().equals("false")) {
                cache.stateImg.setVisibility(View.VISIBLE);
                cache.visibleLayout.setVisibility(View.GONE);
                cache.contentTemp.setVisibility(View.VISIBLE);
            } else {
                cache.visibleLayout.setVisibility(View.VISIBLE);
                cache.stateImg.setVisibility(View.GONE);
                cache.contentTemp.setVisibility(View.GONE);
            }

            //内容详情界面
            cache.contentLong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_Skim_LongText.class);
                    intent.putExtra("text", list.get(position).getContext());
                    context.startActivity(intent);
                }
            });
            //工作报告
            cache.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    // The label decides the target. A label containing "工作报告" opens the report
                    // list. Any other label opens the sign list for the part of createdate before
                    // the first space.
                    if (cache.report.getText().toString().contains("工作报告")) {//工作报告
                        Intent intent = new Intent(context, Activity_Report_List_All.class);
                        intent.putExtra("userid", list.get(currentPos).getUserid());
                        intent.putExtra("username", list.get(currentPos).getUsername());
                        intent.putExtra("date", "");
                        context.startActivity(intent);
                    } else {//签到
                        Intent intent = new Intent(context, Activity_Sign_List.class);
                        intent.putExtra("id", list.get(currentPos).getUserid());
                        intent.putExtra("username", list.get(currentPos).getUsername());
                        intent.putExtra("day", Utils.strToArray(list.get(position).getCreatedate(), " ")[0]);
                        intent.putExtra("state", "");
                        context.startActivity(intent);
                    }

                }
            });

            //月报
            cache.report2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_TableMonth_Staff_One.class);
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    context.startActivity(intent);
                }
            });
            //发送详情
            if (list.get(position).getGone()) {
                cache.sendDetail.setText("详情");
                cache.peopleLayout.setVisibility(View.GONE);
            } else {
                cache.sendDetail.setText("隐藏");
                cache.peopleLayout.setVisibility(View.VISIBLE);
            }
            cache.sendDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    // The decision is made from the button's current label. Expanding also asks
                    // the fragment to fetch read and unread names. Collapsing only flips the flag.
                    if (cache.sendDetail.getText().toString().equals("详情")) {
                        list.get(position).setGone(false);
                        getDataMore.getdatamore(position, list.get(position).getId());

                    } else {
                        list.get(position).setGone(true);
                    }
                    notifyDataSetChanged();
                }
            });

            //评论
            cache.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A top-level comment: addressed to the notice author, with parent id "0", and
                    // with an empty state.
                    comment_index = 0;

                    currentPos = position;
                    commentState = "";
                    showDialogComment("","");
                }
            });

            //评论列表1:获取评论信息
            if (list.get(position).getReplynoticelist() != null && list.get(position).getReplynoticelist().size() > 0) {
                cache.replyListView.setVisibility(View.VISIBLE);
                cache.replyListView.setFocusable(false);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplynoticelist(), list.get(position).getGone());
                cache.replyListView.setAdapter(adapterReply);
            }
            //评论列表2:item点击
            cache.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    comment_index = 1;
                    currentPos = position;
                    replyPos = i;
                    // A reply whose username matches the stored "user_info" username can be
                    // deleted. Any other reply opens the reply dialog, with comment_index 1
                    // addressing that reply's author.
                    if (list.get(position).getReplynoticelist().get(i).getUsername().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // Goes to the int overload, which deletes the reply at replyPos
                                // within row currentPos. Its string argument is not read.
                                deleteHttp(currentPos, "repley");
                            }

                            @Override
                            public void cancel() {
                            }
                        });


                    } else {
                        commentState = "";
                        showDialogComment("", "回复 " + list.get(position).getReplynoticelist().get(i).getUsername());
                    }

                }
            });

            //批准
            cache.leaveOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Dialog_Center dialogCenter = new Dialog_Center(context, "确定批准吗？");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Approval sends an empty comment with state "1". The loading dialog
                            // opens after the request is sent and closes when the adapter's
                            // handler receives any message.
                            comment_index = 0;
                            currentPos = position;
                            commentState = "1";
                            commentHttp("");
                            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
            //驳回
            cache.leavePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment_index = 0;
                    currentPos = position;
                    // Rejection uses state "2" and asks for a reason. The text entered is sent as
                    // the comment.
                    commentState = "2";
                    showDialogComment("", "请填写驳回原因");
                }
            });
            //内容复制
            cache.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    Dialog_Center dialogCenter = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ClipData myClip = ClipData.newPlainText("text", cache.content.getText().toString());
                            myClipboard.setPrimaryClip(myClip);

                            DialogFactory.showToast(context, "复制成功");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    // Returns true to consume the long press, so no click fires after it.
                    return true;
                }
            });

            cache.type.setText("通知");
            // Recipient count that getSqlFroData computed from touserids.
            cache.state.setText("范围 " + list.get(position).getTouserscount());

            cache.contentTemp.setText(list.get(position).getContext());
            cache.guanzhuImg.setVisibility(View.VISIBLE);
            //内容过长时显示为长文本，点击查看全文
            if (list.get(position).getContext().length() > 500) {
                cache.contentLong.setVisibility(View.VISIBLE);
                cache.contentLong.setText(list.get(position).getContext());
            } else {
                cache.content.setVisibility(View.VISIBLE);
                cache.content.setText(list.get(position).getContext());
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView head;
            private ImageView commentImg;
            private ImageView guanzhuImg;
            private ImageView deleteImg;
            private TextView name;
            private TextView type;
            private TextView readHave;
            private TextView reply;
            private TextView content;
            private TextView contentTemp;
            private TextView contentLong;//长内容
            private TextView report;
            private TextView time;
            private ListView replyListView;//评论列表
            private TextView sendDetail;
            private TextView readHaveScope;
            private TextView readNoScope;
            private TextView NoReceive;
            private LinearLayout visibleLayout;
            private LinearLayout peopleLayout;
            private LinearLayout peopleSortLayout1;
            private LinearLayout peopleSortLayout2;
            private LinearLayout peopleSortLayout3;
            private LinearLayout peopleSortLayout4;
            private LinearLayout yidulayout;
            private LinearLayout weidulayout;
            private TextView leaveOk;
            private TextView leavePass;
            private TextView state;
            private ImageView stateImg;
            private GridView gridView;
            private LinearLayout guanZhuLayout;
            private TextView guanZhuScope;
            private TextView peopleTitle1;
            private TextView peopleTitle2;
            private TextView peopleTitle3;
            private TextView peopleTitle4;
            private TextView peopleDetail1;
            private TextView peopleDetail2;
            private TextView peopleDetail3;
            private TextView peopleDetail4;
            private TextView btn_ok;
            private TextView report2;//月报
        }

        //对话框
        private void showDialogComment(String strEdit, String hint) {
            // The entered text goes to commentHttp. The action sets comment_index, currentPos,
            // replyPos and commentState before calling this, and commentHttp reads them when the
            // button is pressed.
            bottomEdit = new DialogCommentFragment(context, strEdit, hint);
            bottomEdit.showLayoutFragActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String result) {
                    commentHttp(result);
                }
            });
        }

        //评论删除
        private void deleteHttp(int currentPos, String str) {
            // The reply is removed locally right after the request is sent, without waiting for
            // the result.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);

            params = new RequestParams();
            // Uses the adapter's replyPos, so the reply that was tapped is the one deleted and
            // removed.
            params.addQueryStringParameter("id", list.get(currentPos).getReplynoticelist().get(replyPos).getId());

            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            list.get(currentPos).getReplynoticelist().remove(replyPos);
            notifyDataSetChanged();
        }

        //通知评论
        private void commentHttp(String comment) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("sid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));

            // A reply to a reply addresses that reply's author and uses its id as the parent.
            // Otherwise the comment addresses the notice author with parent "0".
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplynoticelist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplynoticelist().get(replyPos).getId());
            } else {
                params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }

            params.addQueryStringParameter("state", commentState);

            params.addQueryStringParameter("type", list.get(currentPos).getType());
            // For notice types "2", "3" and "4", an approval sends an empty context. Every other
            // case sends the text entered.
            if (list.get(currentPos).getType().equals("2") ||
                    list.get(currentPos).getType().equals("3") ||
                    list.get(currentPos).getType().equals("4")) {

                if (commentState.equals("1")) {//批准
                    params.addQueryStringParameter("context", "");
                } else {
                    params.addQueryStringParameter("context", comment);
                }
            } else {
                params.addQueryStringParameter("context", comment);
            }

            // The reply is handled in the 202 case and goes to commentBackInfo.
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        }

        //评论结果
        private void commentBackInfo(String result) {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("state").equals("false")) {
                    // A failure message containing "请假申请已过期" appears in a dialog. Other failures
                    // appear as a toast.
                    if (jo.getString("msg").contains("请假申请已过期")) {
                        DialogFactory.showDialog(context, jo.getString("msg"));
                    } else {
                        DialogFactory.showToast(context, jo.getString("msg"));
                    }


                    return;
                }
                if (Utils.isEmpty(jo.getString("data"))) {
                    return;
                }
                // A plain comment gets back a reply object, which is appended to the row's reply
                // list. An approval or rejection gets back the full notice, which replaces the row
                // at currentPos.
                if (Utils.isEmpty(commentState)) {
                    JSONObject jo2 = new JSONObject(jo.getString("data"));

                    entityReply = new Entity_Notice.Entity_Reply();
                    entityReply.setUid(jo2.getString("uid"));
                    entityReply.setTouid(jo2.getString("touid"));
                    entityReply.setUsername(jo2.getString("name"));
                    entityReply.setTousername(jo2.getString("toname"));
                    entityReply.setContext(jo2.getString("context"));
                    entityReply.setCreatetime(jo2.getString("createtime"));
                    list.get(currentPos).getReplynoticelist().add(entityReply);
                } else {
                    Type type = new TypeToken<Entity_Notice>() {
                    }.getType();
                    Entity_Notice message = new Entity_Notice();
                    message = new Gson().fromJson(jo.getString("data"), type);
                    list.set(currentPos, message);
                }

                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //关注
        private void praiseHttp(int currentPos, String isCare) {
            // The follow state was already changed locally. This request's reply is handled in the
            // 200 case, which the adapter's handler does nothing with.
            xhu = new XutilsHttpUtil(context, handlerHolder);

            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("handle", isCare);
            params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());

            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Care_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Deletes a whole notice by id and type. The loading dialog closes when the adapter's
         * handler receives any message.
         */
        private void deleteHttp(String delId, String dtype) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", delId);
            params.addQueryStringParameter("type", dtype);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        @Override
        public void handlerMessage(Message msg) {
            if (ispay) {
                // Every message dismisses the loading dialog. Only codes 202 and 203 are acted on.
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 200:
                        break;
                    case 202://评论
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 203://删除通知
                        deleteBackInfo(msg.obj.toString());
                        break;
                }
            }

        }

        //删除结果
        private void deleteBackInfo(String result) {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jo.getString("msg"));
                    return;
                }
                // On success the row at the adapter's currentPos is removed. Because the list is
                // shared, the fragment's list shrinks as well.
                list.remove(currentPos);

                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //回复适配器
        public class Adapter_Reply_List extends BaseAdapter {
            private List<Entity_Notice.Entity_Reply> listReply;
            private Context context;
            /**
             * Stored from the parent row's getGone value when the adapter is built.
             */
            private Boolean isGoneTime;

            public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> list, Boolean goneTime) {
                this.context = context;
                this.listReply = list;
                this.isGoneTime = goneTime;
            }


            @Override
            public int getCount() {
                return listReply.size();
            }

            @Override
            public Object getItem(int i) {
                return listReply.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                ViewHolder cache;
                if (convertView == null) {
                    cache = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    cache.name = (TextView) convertView.findViewById(R.id.name);
                    cache.midReply = (TextView) convertView.findViewById(R.id.midReply);
                    cache.content = (TextView) convertView.findViewById(R.id.content);
                    cache.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(cache);
                } else {
                    cache = (ViewHolder) convertView.getTag();
                }

                if (Utils.isEmpty(listReply.get(position).getTousername())) {
                    cache.midReply.setVisibility(View.GONE);
                    cache.toName.setVisibility(View.GONE);
                    cache.name.setText(listReply.get(position).getUsername() + ": ");
                } else {
                    cache.midReply.setVisibility(View.VISIBLE);
                    cache.toName.setVisibility(View.VISIBLE);
                    cache.name.setText(listReply.get(position).getUsername());
                    cache.toName.setText(listReply.get(position).getTousername() + ": ");
                }
                // The reply text is HTML-escaped before it is wrapped in font tags, so text such
                // as "<b>" shows literally instead of becoming markup. The time follows in grey.
                String name = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContext())) + "</font>";
                String time = "<font color=#989898>" + (listReply.get(position).getCreatetime()) + "</font>";
                if (isGoneTime) {
                    cache.content.setText(Html.fromHtml(name + "&nbsp;&nbsp;" + time));
                } else {
                    cache.content.setText(Html.fromHtml(name + "&nbsp;&nbsp;" + time));
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView midReply;
                private TextView toName;
                private TextView content;

            }
        }


        /**
         * Empty gives "0人". Otherwise a space is added after each comma, so "A,B" becomes "A, B".
         */
        private String nullToZero(String string) {
            if (Utils.isEmpty(string)) {
                return "0人";
            } else {
                return string.replace(",", ", ");
            }

        }

        /**
         * Like nullToZero, but empty gives an empty string, which leaves the undelivered names
         * view blank.
         */
        private String nullToZero1(String string) {
            if (Utils.isEmpty(string)) {
                return "";
            } else {
                return string.replace(",", ", ");
            }

        }

        /**
         * Returns "无" when empty. Otherwise it returns the second field split on spaces, so the
         * text must contain a space or indexing [1] throws.
         */
        private String signTime(String time) {
            if (Utils.isEmpty(time)) {
                return "无";
            } else {
                return Utils.strToArray(time, " ")[1];
            }
        }

    }

    private void getSqlFroData() {//姓名  头像从数据库中取
        String ids = "";
        for (int i = 0; i < listTemp.size(); i++) {
            // The recipient count is the number of comma-separated ids. "a,b,c" counts 3, and an
            // empty string still counts 1, because String.split returns one empty element.
            String sendNum[] = listTemp.get(i).getTouserids().split(",");
            listTemp.get(i).setTouserscount("" + sendNum.length);

            // Collects author ids with a trailing comma. The comma is dropped before the database
            // query.
            ids = ids + listTemp.get(i).getUserid() + ",";
        }

        // ids is empty only when the page is empty, so an empty page skips the database.
        if (!Utils.isEmpty(ids)) {
            GeenDao_UserUtils geenDao_userUtils = new GeenDao_UserUtils(getContext());

            String idsStr = "";

            List<GeenDao_User> listQuery = geenDao_userUtils.queryUserByUserIds(ids.substring(0, ids.length() - 1));
            for (int i = 0; i < listQuery.size(); i++) {

                // Local users without an avatar are collected and fetched from the server. Users
                // with an avatar fill the name and avatar of every row they wrote.
                if (Utils.isEmpty(listQuery.get(i).getHeadimg())) {
                    idsStr = idsStr + listQuery.get(i).getUserid() + ",";
                } else {
                    for (int j = 0; j < listTemp.size(); j++) {
                        if (listQuery.get(i).getUserid().equals(listTemp.get(j).getUserid())) {
                            listTemp.get(j).setUsername(listQuery.get(i).getUsername());

                            listTemp.get(j).setHeadimg(listQuery.get(i).getHeadimg());
                        }
                    }
                }
            }

            if (!Utils.isEmpty(idsStr)) {
                getYwyUser_new(idsStr.substring(0, idsStr.length() - 1));
            }
        }
        // The page is appended even while the avatar request is pending. The rows must already be
        // in list when userInfo's reply arrives, because it searches list for them.
        list.addAll(listTemp);
    }
}
