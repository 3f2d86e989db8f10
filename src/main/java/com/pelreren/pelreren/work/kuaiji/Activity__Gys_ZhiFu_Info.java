/*
 * Shows a paged list of payment and account-adjustment approval records for one supplier, filtered
 * by approval state through three tabs, and lets the user open related statements and post
 * replies. initDate reads the supplier id and title from the intent extras, creates the handler
 * holder and the HTTP helper, and requests page 1. Each list response comes back as a Message to
 * handlerMessage, and code 200 is parsed by httpBackInfo into the shared list. Tab clicks,
 * pull-to-refresh and load-more all go through getListHttp, which records the page that
 * httpBackInfo later reads. The inner adapter draws each record by its sptype and sends reply and
 * delete requests through its own handler. The ispay flag, cleared in onDestroy, stops both
 * handlers from touching views once the screen is gone.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_BaoXiao_XianFuYunFei;
import com.pelreren.pelreren.work.chuna.Activity_JieKuan_DuiZhangDan;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_CaiGou;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_JinKu;
import com.pelreren.pelreren.work.chuna.Activity_TiCheng_DuiZhangDan;
import com.pelreren.pelreren.work.chuna.Activity_UserZiTi_Dzd;
import com.pelreren.pelreren.work.chuna.Activity_YueJieYunFei_MingXi;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, load-more, row-click and handler-message listener, so every callback
 * lands on this one instance and reads or writes the shared fields below.
 */
public class Activity__Gys_ZhiFu_Info extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;

    private String stateid = "1";
    /**
     * Page number of the request most recently sent. httpBackInfo reads it when the response
     * arrives to decide whether to clear the list and build a new adapter, so getListHttp must set
     * it before each request goes out.
     */
    private int currentPage = 1;
    private int currentPos;
    /**
     * Created once in initDate around handlerHolder. Every list request goes through it, its
     * results return as Messages to handlerMessage, and onDestroy calls httpFinish on it.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Holds only the rows of the latest response. Its size, compared with the page size of 15,
     * decides whether more pages can be loaded.
     */
    private ArrayList<Entity_Notice> listTemp = new ArrayList<>();
    /**
     * Rows gathered across all loaded pages. The same instance is handed to the adapter, so adding
     * to it and calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<Entity_Notice> list = new ArrayList<>();
    private Adapter_Notice_List adapter;
    private RequestParams params;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_Cashier entity_cashier;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    /**
     * Approval-state filter sent as the "state" query value. It starts at "1000" to match the
     * first tab, and onClick switches it to "1001" or "1002" for the other two tabs.
     */
    private String state = "1000";
    private String ftype = "";
    private TextView titleName;

    private LinearLayout header_ll,tieleLayout;
    private HorizontalScrollView horizontalScrollView;

    private ImageView img_add;
    /**
     * Page to ask for on the next load-more. It is recomputed from the list size after every
     * successful response.
     */
    private int nextPage;
    /**
     * Receives this activity's HTTP results. It is created in initDate before the HTTP helper,
     * which posts to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * True while the screen is alive. onDestroy sets it to false, and both handlerMessage methods
     * check it first, so a late response does not touch views after destroy.
     */
    private boolean ispay=true;
    /**
     * Supplier id from the intent extras, sent as "gysid". It stays null when the activity is
     * started without extras.
     */
    private String userid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the base class's view field. The view.findViewById lookups below read from
        // this field, so it must be set first.
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        tieleLayout = (LinearLayout) view.findViewById(R.id.tieleLayout);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        // Shows the tab row and hides the add button. The three tab labels map, in order, to the
        // state values 1000, 1001 and 1002 in onClick.
        tieleLayout.setVisibility(View.VISIBLE);

        img_add.setVisibility(View.GONE);
        text1.setText("待审核");
        text2.setText("已批准");
        text3.setText("已驳回");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list view's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refresh. The list view keeps only the load-more footer.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        // Must exist before XutilsHttpUtil is built on the next lines, since that helper posts its
        // results to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The extras supply the supplier id and the title text. Without a bundle, both the title
        // and userid keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            userid = bundle.getString("userid");
            titleName.setText(bundle.getString("name"));
        }
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // First load. The spinner was already started by swipeRefreshInit, and handlerMessage
        // stops it when any response arrives.
        getListHttp(1);
    }

    /**
     * Sets the colour, size and end offset of the swipe spinner, starts it, and wires pull-down to
     * reload page 1.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so that setRefreshing runs after the layout has been attached and measured. A
        // spinner turned on earlier than that may not appear.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull-down reloads from page 1, and httpBackInfo then clears the list before adding the
        // new rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ftype = "";
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Records the page, builds the query and sends the request. The answer arrives later on the
     * handler as message 200, or as 404 on network failure.
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The "maxid" key carries the page number. "fcount" is the page size of 15, which
        // httpBackInfo also uses in its last-page check and its nextPage arithmetic, so all three
        // must change together.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state",state);               //单据状态  1000 待处理
        // Always asks for sptype "6", while the adapter can also draw sptype "7" rows if the
        // server returns them.
        params.addQueryStringParameter("sptype","6");

        params.addQueryStringParameter("gysid",userid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_GysCheck&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Parses a list response into rows, decides whether more pages exist, and either installs a
     * new adapter or refreshes the current one.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            // A "false" state shows the server message and returns without touching the list, the
            // adapter or the load-more footer. A missing key makes getString throw a
            // JSONException, which is caught at the bottom.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this,jo.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Notice>>() {
            }.getType();
            // The list is cleared only for page 1, so responses for later pages are appended after
            // the rows already shown.
            if (currentPage == 1) {
                list.clear();
            }
            Gson gson = new Gson();
            // The "data" value is a JSON array string that Gson maps onto a list of Entity_Notice.
            listTemp = gson.fromJson(jo.getString("data"), listType);
            list.addAll(listTemp);

            // With no rows at all, the no-data label is shown and the load-more flag is left as it
            // was.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page means the end of the data. For example, 15 returned rows keep
                // load-more on, while 7 rows turn it off.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 gets a fresh adapter, because a tab switch or refresh replaces the whole
            // contents. Later pages only notify the existing adapter about the appended rows.
            if (currentPage == 1) {
                adapter = new Adapter_Notice_List(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the footer's loading state on every successful parse, whether or not more pages
            // remain.
            listView.onLoadMoreComplete();
            // nextPage is ceil(size / 15) + 1. For example, 30 rows give 2 + 1 = 3, and 37 rows
            // give ceil(2.47) = 3, so nextPage is 4.
            double page = (double) (list.size()) / 15;
            nextPage = (int) Math.ceil(page) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. Each tab reloads page 1 under its own state value, but only when
        // that tab is not already the active one, so tapping the current tab does nothing.
        if (v == back) {
            finish();
        } else if (v == text1) {
            if (!state.equals("1000")) {
                // The loading dialog is stored in the inherited dialog field, and handlerMessage
                // dismisses it when the response arrives.
                dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
                state = "1000";
                // The highlight moves before the request is sent, so the chosen tab looks selected
                // while the list loads.
                changeBackground(text1);
                getListHttp(1);
            }
        } else if (v == text2) {
            if (!state.equals("1001")) {
                dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
                state = "1001";
                changeBackground(text2);
                getListHttp(1);
            }
        } else if (v == text3) {
            if (!state.equals("1002")) {
                dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
                state = "1002";
                changeBackground(text3);
                getListHttp(1);
            }
        }
    }

    /**
     * Resets all three tabs to the grey, unselected look, then gives the passed tab the selected
     * background and blue text. Exactly one tab ends up highlighted.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(this, R.color.grey_text));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // Load-more is re-enabled after a failure so that the next scroll to the
                    // bottom retries the same nextPage. The no-data label appears only when
                    // nothing has been loaded yet.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
	}



    /**
     * Draws each record row. It has its own handler holder, so reply and delete results arrive at
     * its own handlerMessage as codes 202 and 203, separate from the activity's 200 and 404.
     */
    class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{

        private Context context;
        private BitmapUtils bitmap;
        private List<Entity_Notice> list;
        /**
         * Row targeted by the last detail, comment or reply click. commentHttp, commentBackInfo
         * and deleteBackInfo all read it, so it must be set before the comment dialog is
         * submitted.
         */
        private int currentPos;
        /**
         * 0 means the comment is addressed to the record itself, and 1 means it replies to the
         * entry at replyPos in that record's reply list. commentHttp chooses touserid and parentid
         * from this value.
         */
        private int comment_index;

        private DialogCommentFragment bottomEdit;
        private RequestParams params;
        private Dialog dialog;
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Entity_Notice.Entity_Reply entityReply;
        /**
         * Index of the tapped entry inside the reply list of row currentPos.
         */
        private int replyPos;
        private Dialog_Center delItemDialog;
        private ClipboardManager myClipboard;
        /**
         * Rebuilt each time a row with replies is bound, so it only refers to the most recently
         * drawn row's reply adapter.
         */
        private Adapter_Reply_List adapterReply;
        /**
         * Sent as the "state" query value. When it is "1", commentHttp sends an empty context.
         * When it is empty, commentBackInfo appends the returned reply to the row locally.
         */
        private String commentState;

        /**
         * Receives the activity's list instance itself, so rows added or removed through either
         * reference are seen by both.
         */
        public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
            this.list = list;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            // Used by the long-press copy on a row's content text.
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Head images load asynchronously, and the same placeholder is shown both while
            // loading and when loading fails.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
                viewHolder = new ViewHolder();
                viewHolder.head = (ImageView)convertView.findViewById(R.id.head);
                viewHolder.stateImg = (ImageView)convertView.findViewById(R.id.stateImg);
                viewHolder.guanzhuImg = (ImageView)convertView.findViewById(R.id.guanzhuImg);
                viewHolder.commentImg = (ImageView)convertView.findViewById(R.id.commentImg);
                viewHolder.deleteImg = (ImageView)convertView.findViewById(R.id.deleteImg);
                viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                viewHolder.type = (TextView)convertView.findViewById(R.id.type);
                viewHolder.readHave = (TextView)convertView.findViewById(R.id.readHave);
                viewHolder.reply = (TextView)convertView.findViewById(R.id.reply);
                viewHolder.content = (TextView)convertView.findViewById(R.id.content);
                viewHolder.contentTemp = (TextView)convertView.findViewById(R.id.contentTemp);
                viewHolder.contentLong = (TextView)convertView.findViewById(R.id.contentLong);
                viewHolder.report = (TextView)convertView.findViewById(R.id.report);
                viewHolder.time = (TextView)convertView.findViewById(R.id.time);
                viewHolder.replyListView = (ListViewForScrollView) convertView .findViewById(R.id.replyListView);
                viewHolder.sendDetail = (TextView)convertView.findViewById(R.id.sendDetail);
                viewHolder.readHaveScope = (TextView)convertView.findViewById(R.id.readHaveScope);
                viewHolder.readNoScope = (TextView)convertView.findViewById(R.id.readNoScope);
                viewHolder.NoReceive = (TextView)convertView.findViewById(R.id.NoReceive);
                viewHolder.peopleLayout = (LinearLayout) convertView.findViewById(R.id.peopleLayout);
                viewHolder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                viewHolder.leaveOk = (TextView) convertView.findViewById(R.id.leaveOk);
                viewHolder.leavePass = (TextView) convertView.findViewById(R.id.leavePass);
                viewHolder.state = (TextView) convertView.findViewById(R.id.state);
                viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                viewHolder.guanZhuLayout = (LinearLayout) convertView.findViewById(R.id.guanZhuLayout);
                viewHolder.guanZhuScope = (TextView) convertView.findViewById(R.id.guanZhuScope);
                viewHolder.peopleSortLayout1 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout1);
                viewHolder.peopleSortLayout2 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout2);
                viewHolder.peopleSortLayout3 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout3);
                viewHolder.peopleSortLayout4 = (LinearLayout)convertView.findViewById(R.id.peopleSortLayout4);
                viewHolder.layout5 = (LinearLayout)convertView.findViewById(R.id.layout5);
                viewHolder.peopleTitle1 = (TextView)convertView.findViewById(R.id.peopleTitle1);
                viewHolder.peopleTitle2 = (TextView)convertView.findViewById(R.id.peopleTitle2);
                viewHolder.peopleTitle3 = (TextView)convertView.findViewById(R.id.peopleTitle3);
                viewHolder.peopleTitle4 = (TextView)convertView.findViewById(R.id.peopleTitle4);
                viewHolder.peopleDetail1 = (TextView)convertView.findViewById(R.id.peopleDetail1);
                viewHolder.peopleDetail2 = (TextView)convertView.findViewById(R.id.peopleDetail2);
                viewHolder.peopleDetail3 = (TextView)convertView.findViewById(R.id.peopleDetail3);
                viewHolder.peopleDetail4 = (TextView)convertView.findViewById(R.id.peopleDetail4);
                viewHolder.yidulayout = (LinearLayout) convertView.findViewById(R.id.yidulayout);
                viewHolder.weidulayout = (LinearLayout) convertView.findViewById(R.id.weidulayout);
                viewHolder.zdBtn = (TextView) convertView.findViewById(R.id.zdBtn);
                viewHolder.khzdBtn = (TextView) convertView.findViewById(R.id.khzdBtn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image, name and time are set on every bind because a recycled view still holds
            // the previous record's values.
            bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            viewHolder.name.setText(list.get(position).getUsername());
            viewHolder.time.setText(list.get(position).getCreatetime());
            viewHolder.guanZhuLayout.setVisibility(View.GONE);
            viewHolder.guanzhuImg.setVisibility(View.GONE);
            viewHolder.peopleSortLayout1.setVisibility(View.GONE);
            viewHolder.peopleSortLayout2.setVisibility(View.GONE);
            viewHolder.peopleSortLayout3.setVisibility(View.GONE);
            viewHolder.peopleSortLayout4.setVisibility(View.GONE);
            viewHolder.yidulayout.setVisibility(View.GONE);
            viewHolder.weidulayout.setVisibility(View.GONE);
            viewHolder.leaveOk.setVisibility(View.GONE);
            viewHolder.leavePass.setVisibility(View.GONE);
            viewHolder.gridView.setVisibility(View.GONE);
            viewHolder.replyListView.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.contentTemp.setVisibility(View.GONE);
            viewHolder.contentLong.setVisibility(View.GONE);
            viewHolder.report.setVisibility(View.GONE);
            viewHolder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
            viewHolder.deleteImg.setVisibility(View.GONE);
            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
            viewHolder.stateImg.setVisibility(View.GONE);
            viewHolder.contentTemp.setVisibility(View.GONE);


            // The expanded or collapsed state lives on the Entity_Notice rather than on the view,
            // so it survives recycling. The button text shows the action that the next tap will
            // perform.
            if (list.get(position).getGone()) {
                viewHolder.sendDetail.setText("详情");
                viewHolder.peopleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.sendDetail.setText("隐藏");
                viewHolder.peopleLayout.setVisibility(View.VISIBLE);
            }

            final ViewHolder finalHolder = viewHolder;
            viewHolder.sendDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap flips the record's flag based on the button's current text and
                    // redraws, and the next getView then shows or hides peopleLayout to match.
                    currentPos = position;
                    if (finalHolder.sendDetail.getText().toString().equals("详情")) {
                        list.get(position).setGone(false);
                    } else {
                        list.get(position).setGone(true);
                    }
                    notifyDataSetChanged();
                }
            });

            // Starts a comment on the record itself: index 0, an empty state and no reply prefix.
            // The text typed in the dialog then goes to commentHttp for row currentPos.
            viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_index = 0;
                    currentPos = position;
                    commentState = "";
                    showDialogComment("","");
                }
            });

            // The reply list appears only when it has entries, otherwise it stays hidden from the
            // reset above. A new reply adapter is built on every bind, and it receives the row's
            // collapsed flag.
            if(list.get(position).getReplylist().size()>0){
                viewHolder.replyListView.setVisibility(View.VISIBLE);
                viewHolder.replyListView.setFocusable(false);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getGone());
                viewHolder.replyListView.setAdapter(adapterReply);
            }

            // position is the outer record row and position1 is the tapped reply inside it. Both
            // are saved in fields, with comment_index set to 1, so that a following commentHttp
            // addresses that reply.
            viewHolder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    comment_index = 1;
                    currentPos = position;
                    replyPos = position1;
                    // A reply whose author matches the username saved under "user_info" opens a
                    // delete confirmation. Anyone else's reply opens the comment dialog prefixed
                    // with a reply line that names its author.
                    if (list.get(position).getReplylist().get(position1).getUsername().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        commentState = "";
                        showDialogComment("", "回复 "+list.get(position).getReplylist().get(position1).getUsername());

                    }
                }
            });

            // A long press asks for confirmation and then copies the text currently shown in the
            // content view as plain text. Returning true consumes the long press, so no click
            // follows it.
            viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog_Center dialogCenter = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
                    dialogCenter.dialog();
                    dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ClipData myClip = ClipData.newPlainText("text", finalHolder.content.getText().toString());
                            myClipboard.setPrimaryClip(myClip);
                            DialogFactory.showToast(context,"复制成功");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return true;
                }
            });

            // sptype "6" is a payment record. Its type code, from 100 to 108, picks both the
            // sentence in the content view and the statement screen that zdBtn opens, and only
            // code 105 shows the second button.
            if(list.get(position).getSptype().equals("6")){
                viewHolder.type.setText("支付");
                viewHolder.layout5.setVisibility(View.VISIBLE);
                viewHolder.state.setText(list.get(position).getStatename());

                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.khzdBtn.setVisibility(View.GONE);
                viewHolder.contentTemp.setText(list.get(position).getCreatetime());
                viewHolder.zdBtn.setText("查看对账单");

                // Each sentence joins the payee name and the amount with a fixed phrase for that
                // type. Codes 103, 104 and 108 put a fixed word in front of the name instead of
                // after it.
                if(list.get(position).getType().equals("100"))viewHolder.content.setText(list.get(position).getMoneytoname() +"采购应付款支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("101"))viewHolder.content.setText(list.get(position).getMoneytoname() +"自提支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("102"))viewHolder.content.setText(list.get(position).getMoneytoname() +"代收支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("103"))viewHolder.content.setText("小金库"+list.get(position).getMoneytoname() +"支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("104"))viewHolder.content.setText("客户"+list.get(position).getMoneytoname() +"支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("105")) {
                    // For code 105 the main button opens the salesman statement, and the extra
                    // button becomes visible and opens the customer statement.
                    viewHolder.zdBtn.setText("业务员对账单");
                    viewHolder.khzdBtn.setText("客户对账单");
                    viewHolder.khzdBtn.setVisibility(View.VISIBLE);
                    viewHolder.content.setText(list.get(position).getMoneytoname() + "返利差价支付:" + list.get(position).getMoney() + "元");
                }
                else if(list.get(position).getType().equals("106"))viewHolder.content.setText(list.get(position).getMoneytoname() +"现付运费应付款支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("107"))viewHolder.content.setText(list.get(position).getMoneytoname() +"月结应付款支付:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("108"))viewHolder.content.setText("员工" +list.get(position).getMoneytoname()+"借款应付款支付:"+list.get(position).getMoney()+"元");

                // The three people rows are always shown for payments, and nullToZero turns an
                // empty name list into the zero-people text instead of hiding the row.
                viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
                viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
                viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);
                viewHolder.peopleTitle1.setText("待批准: ");
                viewHolder.peopleTitle2.setText("报备: ");
                viewHolder.peopleTitle3.setText("已批准: ");

                viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
                viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
                viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

                // Builds an explicit Intent whose target screen depends on the type code. The
                // extra keys differ by target: userid/name for most screens, id/name/ftype,
                // customid/customname/src, or logisticsid/logisticsname.
                viewHolder.zdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if(list.get(position).getType().equals("100")){
                            intent.setClass(context, Activity_Kuaiji_CaiGou.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("101")){
                            intent.setClass(context, Activity_UserZiTi_Dzd.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("102")){
                            intent.setClass(context,Activity_Table_Wuliu_DuiZhangDan.class);
                            intent.putExtra("id",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                            intent.putExtra("ftype","1");
                        }else if(list.get(position).getType().equals("103")){
                            intent.setClass(context, Activity_Kuaiji_JinKu.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                            intent.putExtra("src","chuna");
                        }else if(list.get(position).getType().equals("104")){
                            intent.setClass(context, Activity_User_Payment.class);
                            intent.putExtra("customid",list.get(position).getMoneytoid());
                            intent.putExtra("customname",list.get(position).getMoneytoname());
                            intent.putExtra("src","3");
                        }else if(list.get(position).getType().equals("105")){
                            intent.setClass(context, Activity_TiCheng_DuiZhangDan.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("106")){
                            intent.setClass(context, Activity_BaoXiao_XianFuYunFei.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("107")){
                            intent.setClass(context, Activity_YueJieYunFei_MingXi.class);
                            intent.putExtra("logisticsid",list.get(position).getMoneytoid());
                            intent.putExtra("logisticsname",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("108")){
                            intent.setClass(context, Activity_JieKuan_DuiZhangDan.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }
                        context.startActivity(intent);
                    }
                });

                // Opens the private salesman bill for the current month, passing the payee id and
                // name together with fixed type and src extras. This button is visible only for
                // code 105 in this branch.
                viewHolder.khzdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_SalesMan_Bill_Private.class);
                        intent.putExtra("month",Utils.getCurrentTime_YM());
                        intent.putExtra("id",list.get(position).getMoneytoid());
                        intent.putExtra("name",list.get(position).getMoneytoname());
                        intent.putExtra("type","duizhangdan");
                        intent.putExtra("src","5");
                        startActivity(intent);
                    }
                });
            }else if(list.get(position).getSptype().equals("7")) {
                viewHolder.type.setText("调账");
                viewHolder.state.setText("待批准");
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.layout5.setVisibility(View.VISIBLE);
                viewHolder.khzdBtn.setVisibility(View.GONE);

                viewHolder.contentTemp.setText(list.get(position).getCreatetime());

                if(list.get(position).getType().equals("0"))viewHolder.content.setText(list.get(position).getMoneytoname() +"采购应付款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("1"))viewHolder.content.setText(list.get(position).getMoneytoname() +"自提应收款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("2"))viewHolder.content.setText(list.get(position).getMoneytoname() +"代收应收款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("3"))viewHolder.content.setText("小金库"+list.get(position).getMoneytoname() +"调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("4"))viewHolder.content.setText("客户"+list.get(position).getMoneytoname() +"欠款应收款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("5")) {
                    viewHolder.zdBtn.setText("业务员对账单");
                    viewHolder.khzdBtn.setText("客户对账单");
                    viewHolder.khzdBtn.setVisibility(View.VISIBLE);
                    viewHolder.content.setText(list.get(position).getMoneytoname() + "返利差价调账:" + list.get(position).getMoney() + "元");
                }
                else if(list.get(position).getType().equals("6"))viewHolder.content.setText(list.get(position).getMoneytoname() +"现付运费应付款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("7"))viewHolder.content.setText(list.get(position).getMoneytoname() +"月结应付款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("8"))viewHolder.content.setText("员工" +list.get(position).getMoneytoname()+"借款应付款调账:"+list.get(position).getMoney()+"元");
                else if(list.get(position).getType().equals("10"))viewHolder.content.setText(list.get(position).getMoneytoname() +"调账:"+list.get(position).getMoney()+"元");

                viewHolder.zdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if(list.get(position).getType().equals("0")){
                            intent.setClass(context, Activity_Kuaiji_CaiGou.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                            intent.putExtra("src","1");
                        }else if(list.get(position).getType().equals("1")){
                            intent.setClass(context, Activity_UserZiTi_Dzd.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("2")){
                            intent.setClass(context,Activity_Table_Wuliu_DuiZhangDan.class);
                            intent.putExtra("id",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                            intent.putExtra("ftype","1");
                        }else if(list.get(position).getType().equals("3")){
                            intent.setClass(context, Activity_Kuaiji_JinKu.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                            intent.putExtra("src","chuna");
                        }else if(list.get(position).getType().equals("4")){
                            intent.setClass(context, Activity_User_Payment.class);
                            intent.putExtra("customid",list.get(position).getMoneytoid());
                            intent.putExtra("customname",list.get(position).getMoneytoname());
                            intent.putExtra("src","3");
                        }else if(list.get(position).getType().equals("5")){
                            intent.setClass(context, Activity_TiCheng_DuiZhangDan.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("6")){
                            intent.setClass(context, Activity_BaoXiao_XianFuYunFei.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("7")){
                            intent.setClass(context, Activity_YueJieYunFei_MingXi.class);
                            intent.putExtra("logisticsid",list.get(position).getMoneytoid());
                            intent.putExtra("logisticsname",list.get(position).getMoneytoname());
                        }else if(list.get(position).getType().equals("8")){
                            intent.setClass(context, Activity_JieKuan_DuiZhangDan.class);
                            intent.putExtra("userid",list.get(position).getMoneytoid());
                            intent.putExtra("name",list.get(position).getMoneytoname());
                        }
                        context.startActivity(intent);
                    }
                });

                viewHolder.peopleSortLayout1.setVisibility(View.VISIBLE);
                viewHolder.peopleSortLayout2.setVisibility(View.VISIBLE);
                viewHolder.peopleSortLayout3.setVisibility(View.VISIBLE);

                // Unlike the payment branch, each people row is hidden when its name list is
                // empty, so only the roles that have names appear.
                if (Utils.isEmpty(list.get(position).getHandleusername())) {
                    viewHolder.peopleSortLayout1.setVisibility(View.GONE);
                }
                if (Utils.isEmpty(list.get(position).getCheckusername())) {
                    viewHolder.peopleSortLayout2.setVisibility(View.GONE);
                }
                if (Utils.isEmpty(list.get(position).getLeavepassname())) {
                    viewHolder.peopleSortLayout3.setVisibility(View.GONE);
                }

                viewHolder.peopleTitle1.setText("审核: ");
                viewHolder.peopleTitle2.setText("报备: ");
                viewHolder.peopleTitle3.setText("批准: ");

                viewHolder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
                viewHolder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
                viewHolder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

                viewHolder.khzdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_SalesMan_Bill_Private.class);
                        intent.putExtra("month",Utils.getCurrentTime_YM());
                        intent.putExtra("id",list.get(position).getMoneytoid());
                        intent.putExtra("name",list.get(position).getMoneytoname());
                        intent.putExtra("type","duizhangdan");
                        intent.putExtra("src","5");
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            if(ispay) {
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 202:
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 203:
                        deleteBackInfo(msg.obj.toString());
                        break;
                }
            }
        }

        /**
         * A new comment dialog is created on every call, with the given state and reply-prefix
         * texts. The submitted text goes to commentHttp, which relies on currentPos, comment_index
         * and replyPos having been set before the dialog opened.
         */
        private void showDialogComment(String state,String reply) {
            bottomEdit = new DialogCommentFragment(context,state,reply);
            bottomEdit.showLayoutFragActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String content) {
                    commentHttp(content);
                }
            });
        }

        /**
         * Deletes a single reply. The id sent and the entry removed are both taken at the replyPos
         * field within row pos, and the entry is removed from the list and redrawn right after the
         * request is sent, without waiting for the server's answer.
         */
        private void deleteHttp(int pos, String replyId) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(pos).getReplylist().get(replyPos).getId());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

            list.get(pos).getReplylist().remove(replyPos);
            notifyDataSetChanged();
        }

        /**
         * Posts a comment on record currentPos. For a top-level comment, parentid is "0" and
         * touserid is the record's author. For a reply, both come from the reply at replyPos.
         */
        private void commentHttp(String content){
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("sid", list.get(currentPos).getId());
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if(comment_index == 1){
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
            }else {
                params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }
            params.addQueryStringParameter("state", commentState);
            params.addQueryStringParameter("type",list.get(currentPos).getType());

            // With commentState "1" the typed content is dropped and an empty context is sent. Any
            // other state sends the text from the dialog.
            if(commentState.equals("1")){
                params.addQueryStringParameter("context", "");
            }else {
                params.addQueryStringParameter("context", content);
            }
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Applies a comment response. On failure, a message containing one specific phrase is
         * shown as a dialog and any other message as a toast. An empty data value ends processing
         * without a redraw.
         */
        private void commentBackInfo(String str){
            try {
                JSONObject jo = new JSONObject(str);
                if(jo.getString("state").equals("false")){
                    if(jo.getString("msg").contains("请假申请已过期")){
                        DialogFactory.showDialog(context,jo.getString("msg"));
                    }else {
                        DialogFactory.showToast(context, jo.getString("msg"));
                    }
                    return;
                }
                if(Utils.isEmpty(jo.getString("data")))return;
                // Only when commentState is empty is the returned reply rebuilt from the data
                // object and appended to row currentPos. notifyDataSetChanged then rebinds the row
                // and builds a new reply adapter that includes it.
                if(Utils.isEmpty(commentState)) {
                    JSONObject jb = new JSONObject(jo.getString("data"));
                    entityReply = new Entity_Notice.Entity_Reply();
                    entityReply.setUid(jb.getString("userid"));
                    entityReply.setTouid(jb.getString("touserid"));
                    entityReply.setUsername(jb.getString("username"));
                    entityReply.setTousername(jb.getString("tousername"));
                    entityReply.setContext(jb.getString("context"));
                    entityReply.setCreatetime(jb.getString("createtime"));
                    list.get(currentPos).getReplylist().add(entityReply);
                }

                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Sends the current user's handle value for record pos to the Care_Content action,
         * addressed to the record's author. The result comes back to this adapter's handler.
         */
        private void praiseHttp(int pos, String handle){
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(pos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("handle", handle);
            params.addQueryStringParameter("touserid", list.get(pos).getUserid());

            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Care_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Deletes a whole record by id and type, showing the deleting dialog until the handler
         * receives the result. On success, deleteBackInfo removes the row at currentPos, so
         * currentPos must point at the deleted record.
         */
        private void deleteHttp(String id, String type) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("type",type);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        /**
         * A "false" state shows the server message as a long toast and keeps the row. Otherwise
         * row currentPos is removed from the shared list and the view is redrawn.
         */
        private void deleteBackInfo(String str) {
            try {
                JSONObject jo = new JSONObject(str);
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jo.getString("msg"));
                    return;
                }
                list.remove(currentPos);
                this.notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        // Comma-separated names get a space after each comma; empty shows "0人"
        private String nullToZero(String str) {
            if (Utils.isEmpty(str)) {
                return "0人";
            }
            return str.replace(",", ", ");
        }

        /**
         * Same comma spacing as nullToZero, but an empty value gives an empty string instead of
         * the zero-people text.
         */
        private String nullToZero1(String str) {
            if (Utils.isEmpty(str)) {
                return "";
            }
            return str.replace(",", ", ");
        }

        // Time part of a "date time" string
        private String signTime(String str) {
            // An empty value gives a fixed placeholder text. Otherwise the string is split on a
            // space and the second part is returned.
            if (Utils.isEmpty(str)) {
                return "无";
            }
            return Utils.strToArray(str, " ")[1];
        }

        /**
         * Draws one record's replies as "name: text time", or as name, the middle reply label and
         * "target name: text time" when the reply has a target user.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private Context context;
            private List<Entity_Notice.Entity_Reply> listReply;
            private Boolean isGoneTime;
            public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> list,Boolean isGoneTime) {
                this.context = context;
                listReply = list;
                this.isGoneTime = isGoneTime;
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
                final ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView)convertView.findViewById(R.id.name);
                    viewHolder.midReply = (TextView)convertView.findViewById(R.id.midReply);
                    viewHolder.content = (TextView)convertView.findViewById(R.id.content);
                    viewHolder.toName = (TextView)convertView.findViewById(R.id.toName);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // With no target user, the middle label and the target name are hidden and the
                // colon is placed after the author's name. Otherwise the colon is placed after the
                // target name.
                if (Utils.isEmpty(listReply.get(position).getTousername())) {
                    viewHolder.midReply.setVisibility(View.GONE);
                    viewHolder.toName.setVisibility(View.GONE);
                    viewHolder.name.setText(listReply.get(position).getUsername()+": ");
                } else {
                    viewHolder.midReply.setVisibility(View.VISIBLE);
                    viewHolder.toName.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(listReply.get(position).getUsername());
                    viewHolder.toName.setText(listReply.get(position).getTousername()+": ");
                }

                // The reply text is HTML-escaped before being wrapped in a dark font tag, so any
                // markup typed in a reply shows as plain text. The creation time goes into a
                // lighter grey tag, and the two are joined by two non-breaking spaces.
                String text1 = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContext())) + "</font>";
                String text2 = "<font color=#989898>" + listReply.get(position).getCreatetime() + "</font>";
                if(isGoneTime) {
                    viewHolder.content.setText(Html.fromHtml(text1 + "&nbsp;&nbsp;" +  text2));
                }else {
                    viewHolder.content.setText(Html.fromHtml(text1 + "&nbsp;&nbsp;" +  text2));
                }

                return convertView;
            }

            /**
             * Caches the four text views of a reply row so that a recycled view skips the
             * findViewById lookups.
             */
            private class ViewHolder {
                private TextView name;
                private TextView midReply;
                private TextView content;
                private TextView toName;
            }
        }

        /**
         * Caches every view of a record row. getView looks them up once per inflated view and then
         * resets or fills them on each bind.
         */
        private class ViewHolder {
            private ImageView head;
            private ImageView stateImg;
            private TextView name;
            private TextView type;
            private TextView reply;
            private TextView readHave;
            private TextView content;
            private TextView contentTemp;
            private TextView contentLong;
            private TextView report;
            private TextView time;
            private TextView readHaveScope;
            private TextView readNoScope;
            private TextView NoReceive;
            private TextView sendDetail;
            private TextView leaveOk;
            private TextView leavePass;
            private TextView state;
            private TextView guanZhuScope;

            private TextView peopleTitle1;
            private TextView peopleTitle2;
            private TextView peopleTitle3;
            private TextView peopleTitle4;
            private TextView peopleDetail1;
            private TextView peopleDetail2;
            private TextView peopleDetail3;
            private TextView peopleDetail4;

            private ImageView guanzhuImg;
            private ImageView commentImg;
            private ImageView deleteImg;
            private GridView gridView;
            private LinearLayout guanZhuLayout;
            private LinearLayout peopleSortLayout1;
            private LinearLayout peopleSortLayout2;
            private LinearLayout peopleSortLayout3;
            private LinearLayout peopleSortLayout4;
            private LinearLayout peopleLayout;
            private LinearLayout visibleLayout;
            private LinearLayout yidulayout;
            private LinearLayout weidulayout;
            private LinearLayout layout5;
            private TextView zdBtn,khzdBtn;

            private ListViewForScrollView replyListView;
        }
    }
}
