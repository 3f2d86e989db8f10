/*
 * Shows a paged list of payment items awaiting approval and lets the current user approve them,
 * comment on them and reply to comments. The activity asks the server for pages of 15 rows,
 * filtered by company, user, the checkid from the launching intent's "id" extra and a page number,
 * and hands the parsed Entity_Notice rows to Adapter_Notice_List. Swipe-to-refresh reloads page 1,
 * and load-more asks for nextPage. Each adapter has its own handler and HTTP helper, handles the
 * replies to its own actions and edits its rows in place. The ispay flag, cleared in onDestroy,
 * makes every handler ignore replies that arrive late.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_ListViewItem;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Notice;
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
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批准支付
 */
public class Activity_FuKuan_PiZhun extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    /**
     * Approval category sent as sptype on every list request; it is fixed at "6" here.
     */
    private String stype = "6";
    /**
     * Page last requested. httpBackInfo reads it to choose between replacing the list (page 1) and
     * appending to it.
     */
    private int currentPage = 1;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Holds only the rows parsed from the latest reply; its size decides whether more pages are
     * offered.
     */
    private ArrayList<Entity_Notice> listTemp = new ArrayList<Entity_Notice>();
    /**
     * All rows loaded so far across pages. Adapter_Notice_List keeps this same object, so rows it
     * removes or edits change this list too.
     */
    private ArrayList<Entity_Notice> list = new ArrayList<Entity_Notice>();
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Notice_List adapter2;
    /**
     * Row index from the last list click, shifted by one in onItemClick.
     */
    private int currentPos;
    /**
     * Page number for the next load-more request. It is recomputed from the total row count after
     * each successful page.
     */
    private int nextPage;
    /**
     * checkid filter for the list request, read from the launching intent's "id" extra. It stays
     * null when the intent has no extras.
     */
    private String id;
    /**
     * Cleared in onDestroy. Every handlerMessage in this file checks it first, so network replies
     * that arrive after the screen is gone don't touch its views.
     */
    private boolean ispay = true;
    private String type;
    private String src;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the list layout into the inherited view field; the lookups in findViewById
        // search inside it.
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        // The back button is looked up on the activity itself; the other widgets are looked up on
        // the inflated view.
        back = (ImageView) this.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh on the list view is turned off because the surrounding
        // SwipeRefreshLayout handles refreshing; only load-more stays with the list view.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
        titleName.setText("批准支付");
    }

    @Override
    protected void initDate() {
        // The handler has to exist before XutilsHttpUtil is built, because the helper is given it
        // to send replies back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The first page loads at once. The spinner started in swipeRefreshInit keeps turning
        // until handlerMessage stops it.
        getListHttp(1);
    }

    /**
     * Sets the spinner colour, size and offset, starts the spinner, makes a pull reload page 1 and
     * stops the list's scrolling from clashing with the swipe gesture.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置圆圈的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置刷新出现的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // setRefreshing is posted so it runs after the layout pass; called directly during setup,
        // the spinner may not appear.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        // 解决listview 与 SwipeRefreshLayout 滑动冲突
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    /**
     * Builds a fresh query for one page and sends it; the reply goes to handlerMessage and then to
     * httpBackInfo. maxid carries the page number, not a row id. fcount asks for 15 rows, the same
     * page size httpBackInfo uses to detect the last page.
     */
    private void getListHttp(int page) {
        // Stored before sending, so httpBackInfo knows whether this reply is page 1.
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("sptype", stype);
        params.addQueryStringParameter("state", "100");
        params.addQueryStringParameter("checkid", id);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ZftzCheck&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses one page reply. A "state" of "false" shows the server's msg. Otherwise the rows under
     * "data" are merged into list, and the adapter, the empty view and the load-more flag are
     * updated. On a JSONException the error is printed and the rest of the update is skipped.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Notice>>() {
                }.getType();
                // Page 1 replaces everything, so a refresh also drops rows the server no longer
                // returns.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);

                // When there are no rows at all, the load-more flag is left as it was.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than the 15 requested means the end was reached, so load-more
                    // is switched off. A full page keeps it on, even when it happens to be the
                    // last page.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 wraps the same list object in a new adapter. Later pages only notify the
                // existing adapter, which already holds that list.
                if (currentPage == 1) {
                    adapter2 = new Adapter_Notice_List(this, list);
                    listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
                // Ends the footer's loading state in both cases, so the next scroll to the bottom
                // can fire load-more again.
                listView.onLoadMoreComplete();

                // nextPage comes from the total row count, not from currentPage. 30 rows give
                // 30/15 = 2.0, ceil 2, next page 3. 37 rows give 2.47, ceil 3, next page 4. Rows
                // the adapter removes locally lower this count, and so the next page number.
                double count = list.size();
                double page = count / 15;
                nextPage = (int) Math.ceil(page) + 1;
            }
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
        if (v == back) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        currentPos = pos - 1;
    }

    /**
     * Sends a mark-as-read request for the given expense id and the current user, through the same
     * xutilsHttp_2 variant the adapter's save calls use.
     */
    private void changeHasReadHttp(String expenseId) {
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", expenseId);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Binds each Entity_Notice row and carries out the row actions: approve, comment and reply.
     * Each click stores currentPos, comment_index, commentState and replyPos before a request is
     * sent. commentHttp and dropOrder read these fields to build the request, and commentBackInfo
     * reads them again when the reply arrives. actedItem remembers the row object an approval or
     * review was sent for.
     */
    class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        /**
         * The activity's own list object, so removals made here also lower the activity's row
         * count and therefore its next page number.
         */
        private List<Entity_Notice> list;
        private Context context;
        private BitmapUtils bitmap;

        private XutilsHttpUtil xhu = null;
        private RequestParams params;
        private Dialog_Center delItemDialog;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private ClipboardManager myClipboard;
        private DialogCommentFragment bottomEdit;
        /**
         * Index of the row last acted on. Each click listener sets it before a request, and the
         * reply handlers read it later.
         */
        private int currentPos;
        /**
         * 1 targets the reply at replyPos in the row's reply list; 0 targets the row's author.
         * commentHttp makes this choice.
         */
        private int comment_index;
        /**
         * Sent as state with a save: "" for a plain comment or reply, "1" for an approval.
         * commentBackInfo branches on it when the reply comes back.
         */
        private String commentState;
        /**
         * Loading dialog shown during a request; handlerMessage dismisses it for each reply.
         */
        private Dialog dialog;
        private int replyPos;
        private Adapter_Reply_List adapterReply;
        private Entity_Notice.Entity_Reply entityReply;
        /**
         * Row object captured when commentHttp or dropOrder is sent. commentBackInfo removes a
         * type 108 row through this object rather than by index.
         */
        private Entity_Notice actedItem;

        /**
         * Keeps the caller's list by reference, gets the clipboard for the copy action and sets
         * BitmapUtils to show the head placeholder while an avatar loads and when loading fails.
         */
        public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
            this.list = list;
            this.context = context;
            this.handlerHolder = new HandlerUtils.HandlerHolder(this);
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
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

        /**
         * Binds one row. Rows are recycled, so every optional part is hidden first and only the
         * parts this item needs are shown again. Listeners are attached anew on every bind and
         * capture the final position, so a click acts on the item the row currently shows.
         */
        public View getView(final int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            // A new row inflates the layout once and stores its child views in a ViewHolder tag; a
            // recycled row reuses that holder.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
                holder = new ViewHolder();
                holder.head = (ImageView) v.findViewById(R.id.head);
                holder.stateImg = (ImageView) v.findViewById(R.id.stateImg);
                holder.guanzhuImg = (ImageView) v.findViewById(R.id.guanzhuImg);
                holder.commentImg = (ImageView) v.findViewById(R.id.commentImg);
                holder.deleteImg = (ImageView) v.findViewById(R.id.deleteImg);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.readHave = (TextView) v.findViewById(R.id.readHave);
                holder.reply = (TextView) v.findViewById(R.id.reply);
                holder.content = (TextView) v.findViewById(R.id.content);
                holder.contentTemp = (TextView) v.findViewById(R.id.contentTemp);
                holder.contentLong = (TextView) v.findViewById(R.id.contentLong);
                holder.report = (TextView) v.findViewById(R.id.report);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.replyListView = (ListViewForScrollView) v.findViewById(R.id.replyListView);
                holder.sendDetail = (TextView) v.findViewById(R.id.sendDetail);
                holder.readHaveScope = (TextView) v.findViewById(R.id.readHaveScope);
                holder.readNoScope = (TextView) v.findViewById(R.id.readNoScope);
                holder.NoReceive = (TextView) v.findViewById(R.id.NoReceive);
                holder.peopleLayout = (LinearLayout) v.findViewById(R.id.peopleLayout);
                holder.visibleLayout = (LinearLayout) v.findViewById(R.id.visibleLayout);
                holder.leaveOk = (TextView) v.findViewById(R.id.leaveOk);
                holder.leavePass = (TextView) v.findViewById(R.id.leavePass);
                holder.btn_ok = (TextView) v.findViewById(R.id.btn_ok);
                holder.state = (TextView) v.findViewById(R.id.state);
                holder.gridView = (GridView) v.findViewById(R.id.gridView);
                holder.guanZhuLayout = (LinearLayout) v.findViewById(R.id.guanZhuLayout);
                holder.guanZhuScope = (TextView) v.findViewById(R.id.guanZhuScope);
                holder.peopleSortLayout1 = (LinearLayout) v.findViewById(R.id.peopleSortLayout1);
                holder.peopleSortLayout2 = (LinearLayout) v.findViewById(R.id.peopleSortLayout2);
                holder.peopleSortLayout3 = (LinearLayout) v.findViewById(R.id.peopleSortLayout3);
                holder.peopleSortLayout4 = (LinearLayout) v.findViewById(R.id.peopleSortLayout4);
                holder.layout5 = (LinearLayout) v.findViewById(R.id.layout5);
                holder.peopleTitle1 = (TextView) v.findViewById(R.id.peopleTitle1);
                holder.peopleTitle2 = (TextView) v.findViewById(R.id.peopleTitle2);
                holder.peopleTitle3 = (TextView) v.findViewById(R.id.peopleTitle3);
                holder.peopleTitle4 = (TextView) v.findViewById(R.id.peopleTitle4);
                holder.peopleDetail1 = (TextView) v.findViewById(R.id.peopleDetail1);
                holder.peopleDetail2 = (TextView) v.findViewById(R.id.peopleDetail2);
                holder.peopleDetail3 = (TextView) v.findViewById(R.id.peopleDetail3);
                holder.peopleDetail4 = (TextView) v.findViewById(R.id.peopleDetail4);
                holder.yidulayout = (LinearLayout) v.findViewById(R.id.yidulayout);
                holder.weidulayout = (LinearLayout) v.findViewById(R.id.weidulayout);
                holder.zdBtn = (TextView) v.findViewById(R.id.zdBtn);
                holder.khzdBtn = (TextView) v.findViewById(R.id.khzdBtn);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.name.setText(list.get(position).getUsername());
            holder.time.setText(list.get(position).getCreatetime());

            // Reset block that hides everything an earlier item may have shown before this item's
            // values are applied.
            holder.guanZhuLayout.setVisibility(View.GONE);
            holder.guanzhuImg.setVisibility(View.GONE);
            holder.peopleSortLayout1.setVisibility(View.GONE);
            holder.peopleSortLayout2.setVisibility(View.GONE);
            holder.peopleSortLayout3.setVisibility(View.GONE);
            holder.peopleSortLayout4.setVisibility(View.GONE);
            holder.yidulayout.setVisibility(View.GONE);
            holder.weidulayout.setVisibility(View.GONE);
            holder.leaveOk.setVisibility(View.GONE);
            holder.leavePass.setVisibility(View.GONE);
            holder.btn_ok.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);
            holder.replyListView.setVisibility(View.GONE);

            holder.content.setVisibility(View.GONE);
            holder.contentTemp.setVisibility(View.GONE);
            holder.contentLong.setVisibility(View.GONE);
            holder.report.setVisibility(View.GONE);
            holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.deleteImg.setVisibility(View.GONE);
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
            holder.contentTemp.setVisibility(View.GONE);

            // getGone true means collapsed: the button offers 详情 (details) and the people section
            // is hidden. False shows the section and offers 隐藏 (hide).
            if (list.get(position).getGone()) {
                holder.sendDetail.setText("详情");
                holder.peopleLayout.setVisibility(View.GONE);
            } else {
                holder.sendDetail.setText("隐藏");
                holder.peopleLayout.setVisibility(View.VISIBLE);
            }

            // Flips the row's gone flag according to the button's current label, then redraws. The
            // state lives in the data, not in the view, so it survives recycling.
            holder.sendDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    currentPos = position;
                    if (holder.sendDetail.getText().toString().equals("详情")) {
                        list.get(position).setGone(false);
                    } else {
                        list.get(position).setGone(true);
                    }

                    notifyDataSetChanged();
                }
            });

            // Top-level comment on the row. comment_index 0 targets the row's author, and the
            // empty commentState makes the save a plain comment.
            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_index = 0;
                    currentPos = position;
                    commentState = "";
                    showDialogComment("", "");
                }
            });

            // A reply adapter is built only when the row has replies; otherwise the list stays
            // hidden from the reset above.
            if (list.get(position).getReplylist().size() > 0) {
                holder.replyListView.setVisibility(View.VISIBLE);
                holder.replyListView.setFocusable(false);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getGone());
                holder.replyListView.setAdapter(adapterReply);
            }

            // Tapping a reply records the row and the reply index for commentHttp. Ownership is
            // decided by comparing the reply's username with the one stored under user_info. The
            // user's own reply brings up a confirmation dialog; anyone else's opens the input box
            // prefixed with 回复 and the author's name.
            holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        final int PP, long id) {
                    comment_index = 1;
                    currentPos = position;
                    replyPos = PP;

                    if (list.get(position).getReplylist().get(PP)
                            .getUsername().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog
                                .setOnAlertListener(new Dialog_Center.AlertListener() {

                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        // Cleared so the save goes out as a plain reply, not as an approval.
                        commentState = "";
                        showDialogComment("", "回复 " + list.get(position).getReplylist().get(PP).getUsername());
                    }
                }
            });

            // Approve flow. After confirmation, a type 108 row goes through the expense review
            // call with state "1". Every other type goes through the reply save with commentState
            // "1", which sends empty text.
            holder.leaveOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Dialog_Center dialog_center = new Dialog_Center(context, "确定批准吗？");
                    dialog_center.dialog();
                    dialog_center
                            .setOnAlertListener(new Dialog_Center.AlertListener() {

                                @Override
                                public void ok() {
                                    // These must be set before the call, because commentHttp and
                                    // dropOrder read them to pick the row and fill in the request.
                                    comment_index = 0;
                                    currentPos = position;
                                    commentState = "1";
                                    if (list.get(position).getType().equals("108")) {
                                        dropOrder(list.get(position).getId(), "1");
                                    } else {
                                        commentHttp("");
                                    }

                                    // The loading dialog opens after the request has been sent.
                                    // The reply is delivered later through the handler, so
                                    // handlerMessage still finds this dialog in the field and
                                    // dismisses it.
                                    dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                }
            });

            // A long press offers to copy the row text to the clipboard. Returning true consumes
            // the press, so no click follows it.
            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Dialog_Center dialog_center = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            ClipData myClip;
                            String text = holder.content.getText().toString();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            DialogFactory.showToast(context, "复制成功");
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                    return true;
                }
            });

            // Every row is labelled 支付 (payment); the state text then follows the item's state
            // code.
            holder.type.setText("支付");
            holder.layout5.setVisibility(View.VISIBLE);

            // State "0" is pending (待批准), "1" passed and "2" rejected; only a pending row can show
            // the approve button.
            if (list.get(position).getState().equals("0")) {
                holder.state.setText("待批准");
                // A reviewer who has not approved yet gets the approve button.
                if ("true".equals(list.get(position).getIsmehandle()) && !"true".equals(list.get(position).getIsmepass())) {
                    holder.leaveOk.setVisibility(View.VISIBLE);
                }
            } else if (list.get(position).getState().equals("1")) {
                holder.state.setText("已通过");
            } else if (list.get(position).getState().equals("2")) {
                holder.state.setText("已驳回");
            }

            holder.content.setVisibility(View.VISIBLE);
            holder.khzdBtn.setVisibility(View.GONE);

            holder.contentTemp.setText(list.get(position).getCreatetime());

            holder.zdBtn.setText("查看对账单");

            // Each type code from 100 to 108 selects its own sentence built from the payee name
            // and the amount; 105 also inserts the month from getFmonth. 108 is also the code the
            // approve and comment paths send through the expense review call.
            if (list.get(position).getType().equals("100")) {
                holder.content.setText(list.get(position).getMoneytoname() + "采购应付款支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("101")) {
                holder.content.setText(list.get(position).getMoneytoname() + "自提支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("102")) {
                holder.content.setText(list.get(position).getMoneytoname() + "代收支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("103")) {
                holder.content.setText("小金库" + list.get(position).getMoneytoname() + "支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("104")) {
                holder.content.setText("客户" + list.get(position).getMoneytoname() + "支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("105")) {
                holder.content.setText(list.get(position).getMoneytoname() + list.get(position).getFmonth() + "返利差价应付款支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("106")) {
                holder.content.setText(list.get(position).getMoneytoname() + "现付运费应付款支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("107")) {
                holder.content.setText(list.get(position).getMoneytoname() + "月结应付款支付:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("108")) {
                holder.content.setText("员工" + list.get(position).getMoneytoname() + "借款应付款支付:" + list.get(position).getMoney() + "元");
            }

            // Sections 1 to 3 (not yet approved, reported to, approved) start visible and are
            // hidden below when their name list is empty.
            holder.khzdBtn.setVisibility(View.GONE);
            holder.zdBtn.setVisibility(View.GONE);
            holder.peopleSortLayout1.setVisibility(View.VISIBLE);
            holder.peopleSortLayout2.setVisibility(View.VISIBLE);
            holder.peopleSortLayout3.setVisibility(View.VISIBLE);

            if (Utils.isEmpty(list.get(position).getHandleusername())) {
                holder.peopleSortLayout1.setVisibility(View.GONE);
            }
            if (Utils.isEmpty(list.get(position).getCheckusername())) {
                holder.peopleSortLayout2.setVisibility(View.GONE);
            }
            if (Utils.isEmpty(list.get(position).getLeavepassname())) {
                holder.peopleSortLayout3.setVisibility(View.GONE);
            }

            holder.peopleTitle1.setText("未批准: ");
            holder.peopleTitle2.setText("报备: ");
            holder.peopleTitle3.setText("已批准: ");

            // nullToZero puts a space after each comma, so "A,B" is shown as "A, B".
            holder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
            holder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
            holder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

            // shenhetype selects the rule note: "0" says every reviewer must approve, "1" says one
            // approval is enough. Any other value, including empty, hides section 4.
            if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("0")) {
                holder.peopleSortLayout4.setVisibility(View.VISIBLE);
                holder.peopleTitle4.setText("所有审核人员均批准才生效");
            } else if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("1")) {
                holder.peopleSortLayout4.setVisibility(View.VISIBLE);
                holder.peopleTitle4.setText("有一个审核人员批准即生效");
            } else {
                holder.peopleSortLayout4.setVisibility(View.GONE);
            }

            return v;
        }

        @Override
        public void handlerMessage(Message msg) {
            if (ispay) {
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 202:
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 206:
                        chexiaoBackInfo(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_FuKuan_PiZhun.this, Activity_FuKuan_PiZhun.this.getResources().getString(R.string.internet_less));
                        break;
                }
            }
        }

        // 点击评论按钮
        private void showDialogComment(final String hintText, String commentText) {
            // Opens the bottom input box. On send, a type 108 row posts the comment and then a
            // review with state "3"; both requests capture the same row in actedItem. Rows of
            // other types only post the comment, keeping the commentState set by the click that
            // opened the box.
            bottomEdit = new DialogCommentFragment(context, hintText, commentText);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String editContent) {
                    if (list.get(currentPos).getType().equals("108")) {
                        commentState = "";
                        commentHttp(editContent);
                        dropOrder(list.get(currentPos).getId(), "3");
                    } else {
                        commentHttp(editContent);
                    }
                }
            });
        }

        //撤销审核
        private void chexiaoOrder(String id, String state) {
            // Withdraws a review: shows the saving dialog, then sends the company, the item id and
            // the given type through xutilsHttp_6. chexiaoBackInfo, reached on message 206,
            // removes the row.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("type", state);

            xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Reply_zftz_chexiaoshenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success removes the row at currentPos, so currentPos must still point at the
         * withdrawn row when the reply arrives. On failure the server's msg is shown in a long
         * toast.
         */
        private void chexiaoBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                } else {
                    list.remove(currentPos);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //评论
        private void commentHttp(String editContent) {
            // Captures the row before building the save request. comment_index 1 replies to the
            // author of reply replyPos and uses that reply's id as parentid; any other value
            // targets the row's author with parentid "0".
            actedItem = list.get(currentPos);
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("sid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));

            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
                params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
            } else {
                params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
                params.addQueryStringParameter("parentid", "0");
            }

            params.addQueryStringParameter("state", commentState);
            params.addQueryStringParameter("type", list.get(currentPos).getType());

            // An approval (commentState "1") sends empty text, whatever text was passed in.
            if (commentState.equals("1")) {
                params.addQueryStringParameter("context", "");
            } else {
                params.addQueryStringParameter("context", editContent);
            }
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        //审核
        private void dropOrder(String id, String shenHeType) {
            // Captures the row in actedItem, then sends an expense review for id with the given
            // state and a fixed ftype2 of "-1". commentBackInfo uses actedItem to remove the row
            // once the reply comes back.
            actedItem = list.get(currentPos);
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("ftype2", "-1");
            params.addQueryStringParameter("state", shenHeType);

            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Applies a successful save or review reply. If the data field is empty, it returns
         * without redrawing; a "false" state shows the server's msg.
         */
        private void commentBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                } else {
                    if (Utils.isEmpty(jsonObject.getString("data"))) return;

                    // A type 108 row is removed by object, so removal still works after indices
                    // have shifted. One send from the input box produces two replies; the second
                    // remove finds nothing and leaves the list unchanged.
                    if (actedItem != null && actedItem.getType().equals("108")) {
                        list.remove(actedItem);
                    } else if(Utils.isEmpty(commentState)) {
                        JSONObject nameDate = new JSONObject(jsonObject.getString("data"));
                        entityReply = new Entity_Notice.Entity_Reply();
                        entityReply.setUid(nameDate.getString("userid"));
                        entityReply.setTouid(nameDate.getString("touserid"));
                        entityReply.setUsername(nameDate.getString("username"));
                        entityReply.setTousername(nameDate.getString("tousername"));
                        entityReply.setContext(nameDate.getString("context"));
                        entityReply.setCreatetime(nameDate.getString("createtime"));
                        list.get(currentPos).getReplylist().add(entityReply);
                    } else if(!Utils.isEmpty(commentState) && commentState.equals("1")) {
                        list.remove(currentPos);
                    } else if(!Utils.isEmpty(commentState) && commentState.equals("2")) {
                        list.remove(currentPos);
                    }
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Sends a care action for row num, with the given handle value and the row's author as
         * target, through the plain xutilsHttp variant.
         */
        private void praiseHttp(int num, String handle) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", list.get(num).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("handle", handle);
            params.addQueryStringParameter("touserid", list.get(num).getUserid());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Care_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Builds an adjustment sentence. The old amount is Utils.sub(allMoney, money) and the new
         * one is allMoney. A money value containing "-" is worded as a decrease, using
         * Utils.mul(money, "-1"); any other value, such as "30", is worded as an increase of money
         * as given.
         */
        private String contentString(String type, String money, String allMoney) {
            String content = type + "由" + Utils.sub(allMoney, money) + "元调整为"
                    + allMoney + "元";

            if (money.contains("-")) {
                content += ",减少应付款" + Utils.mul(money, "-1") + "元";
            } else {
                content += ",增加应付款" + money + "元";
            }
            return content;
        }

        /**
         * Empty input gives 无. Otherwise it returns the second piece after splitting on a space,
         * so "A B" gives "B", and the input must contain a space.
         */
        private String signTime(String time) {
            if (Utils.isEmpty(time)) {
                return "无";
            } else {
                String[] str = Utils.strToArray(time, " ");
                return str[1];
            }
        }

        /**
         * Empty input gives "0人" (zero people); otherwise each comma gets a trailing space.
         */
        private String nullToZero(String data) {
            if (Utils.isEmpty(data)) {
                return "0人";
            } else {
                return data.replace(",", ", ");
            }
        }

        /**
         * Same as nullToZero, except that empty input gives an empty string.
         */
        private String nullToZero1(String data) {
            if (Utils.isEmpty(data)) {
                return "";
            } else {
                return data.replace(",", ", ");
            }
        }


        /**
         * Child views of one recycled row, stored as that row's tag so they are looked up only
         * once.
         */
        private class ViewHolder {
            private ImageView head, stateImg, guanzhuImg, commentImg, deleteImg;
            private TextView name, type, time, readHave, content, contentTemp, contentLong, sendDetail, report, reply, btn_ok;

            private TextView khzdBtn, zdBtn;

            private TextView readHaveScope, readNoScope, NoReceive;
            private TextView leaveOk, leavePass, state;
            private TextView guanZhuScope;

            private TextView peopleTitle1, peopleTitle2, peopleTitle3, peopleTitle4;
            private TextView peopleDetail1, peopleDetail2, peopleDetail3, peopleDetail4;

            private ListViewForScrollView replyListView;
            private GridView gridView;

            private LinearLayout layout5, peopleLayout, guanZhuLayout, visibleLayout, peopleSortLayout1, peopleSortLayout2, peopleSortLayout3, peopleSortLayout4, yidulayout, weidulayout;
        }

        /**
         * Renders one row's replies from that row's own reply list. getView builds a new one on
         * every bind, so replies appended in commentBackInfo appear after notifyDataSetChanged.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private Context context;
            private List<Entity_Notice.Entity_Reply> listReply;
            private Boolean isGoneTime;

            public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> listReply, Boolean isGoneTime) {
                this.context = context;
                this.listReply = listReply;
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
            public View getView(int position, View v, ViewGroup parent) {
                ViewHolder holder;
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    holder = new ViewHolder();

                    holder.name = (TextView) v.findViewById(R.id.name);
                    holder.midReply = (TextView) v.findViewById(R.id.midReply);
                    holder.content = (TextView) v.findViewById(R.id.content);
                    holder.toName = (TextView) v.findViewById(R.id.toName);

                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                // No target name means a top-level comment, shown as "name: ". Otherwise the reply
                // layout shows the name, the middle reply label and "target: ".
                if (Utils.isEmpty(listReply.get(position).getTousername())) { //评论
                    holder.midReply.setVisibility(View.GONE);
                    holder.toName.setVisibility(View.GONE);
                    holder.name.setText(listReply.get(position).getUsername() + ": ");
                } else { //回复
                    holder.midReply.setVisibility(View.VISIBLE);
                    holder.toName.setVisibility(View.VISIBLE);
                    holder.name.setText(listReply.get(position).getUsername());
                    holder.toName.setText(listReply.get(position).getTousername() + ": ");
                }

                // Text and time are HTML-escaped before being wrapped in font tags, so a character
                // such as < in a reply shows as typed instead of being read as markup.
                String content = "<font color=#3d3d3d>" + htmlText(listReply.get(position).getContext()) + "</font>";
                String spaceTime = "<font color=#989898>" + htmlText(listReply.get(position).getCreatetime()) + "</font>";

                if (isGoneTime) {
                    holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + spaceTime));
                } else {
                    holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + spaceTime));
                }

                return v;
            }

            private class ViewHolder {
                private TextView name, midReply, content, toName;
            }
        }
    }

    /**
     * String.valueOf turns null into the text "null" before TextUtils.htmlEncode escapes it. The
     * method is static, so both reply adapters share it.
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On failure, load-more is ended and switched back on so the user can retry by
                    // scrolling. The empty view appears only if nothing has been loaded.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Binds Entity_Work expense rows with their voucher list, replies and audit trail, and runs
     * the row actions through its own HTTP helper and handler. src selects the buttons: "kuaiji"
     * shows approve and reject on items awaiting review, and "chuna" labels the main button for
     * payment. currentPos and replyPos are set by each click and read when the reply arrives.
     */
    private class Adapter_Expense_item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private Context context;
        private List<Entity_Work> list;
        private BitmapUtils bitmap;
        /**
         * Review state of the last dropOrder, kept so dropBackInfo knows which status text to
         * apply.
         */
        private String shenHeType;
        private Dialog dialog;
        private DialogCommentFragment bottomEdit;

        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private int currentPos;
        /**
         * 1 is a top-level comment with an empty touserid; 2 is a reply to the reply at replyPos.
         */
        private int comment_index;
        private int replyPos;
        /**
         * Role string compared with "chuna", "kuaiji" and "user". It must not be null, because
         * getView calls equals on it.
         */
        private String src;
        private Adapter_Reply_List adapterReply;
        private Dialog_List dialog_list;
        private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
        /**
         * Payment method choices; initDialog turns them into select_list entries with ids "0" and
         * "1".
         */
        private String[] selectArray = {"现金", "转账"};
        private Entity_Work.Entity_Reply entityReply;
        private RequestParams params;
        private Dialog_Center delItemDialog;

        private Adapter_Product_List adapterProduct;

        public Adapter_Expense_item(Context context, List<Entity_Work> list, String src) {
            this.list = list;
            this.src = src;
            this.context = context;
            this.bitmap = new BitmapUtils(context);
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            initDialog();
        }

        /**
         * Rebuilds select_list from selectArray, using each array index as the id. Clearing it
         * first means repeated calls don't add duplicate entries.
         */
        private void initDialog() {
            dialog_list = new Dialog_List(context);
            select_list.clear();
            for (int i = 0; i < selectArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setId("" + i);
                entity_sign.setName(selectArray[i]);
                select_list.add(entity_sign);
            }
            dialog_list
                    .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                        @Override
                        public void itemClick(String id, String name) {
                        }
                    });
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

        public int getCurrentPos() {
            return currentPos;
        }

        /**
         * Binds one expense row. It resets the optional parts first, because views are recycled,
         * then fills in the text, picks buttons by src and state, builds the audit text and
         * attaches listeners that capture position.
         */
        public View getView(final int position, View v, ViewGroup parent) {
            final ViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_expense_list, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) v.findViewById(R.id.head);
                holder.commentImg = (ImageView) v.findViewById(R.id.commentImg);
                holder.stateImg = (ImageView) v.findViewById(R.id.stateImg);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.text1 = (TextView) v.findViewById(R.id.text1);
                holder.state = (TextView) v.findViewById(R.id.state);
                holder.replyCount = (TextView) v.findViewById(R.id.replyCount);
                holder.money = (TextView) v.findViewById(R.id.money);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.infoText1 = (TextView) v.findViewById(R.id.peopleDetail1);
                holder.infoText2 = (TextView) v.findViewById(R.id.peopleDetail2);
                holder.guanZhuScope = (TextView) v.findViewById(R.id.guanZhuScope);
                holder.wpizhunname = (TextView) v.findViewById(R.id.wpizhunname);
                holder.zhaiYao = (TextView) v.findViewById(R.id.zhaiYao);
                holder.allMoney = (TextView) v.findViewById(R.id.allMoney);
                holder.infoBtn = (TextView) v.findViewById(R.id.infoBtn);
                holder.listViewProduct = (ListView) v.findViewById(R.id.listViewProduct);
                holder.listViewReply = (ListView) v.findViewById(R.id.listViewReply);
                holder.visibleLayout = (LinearLayout) v.findViewById(R.id.visibleLayout);
                holder.guanZhuLayout = (LinearLayout) v.findViewById(R.id.guanZhuLayout);
                holder.pizhun2Layout = (LinearLayout) v.findViewById(R.id.pizhun2Layout);
                holder.infoLayout = (LinearLayout) v.findViewById(R.id.infoLayout);
                holder.piZhunBtn = (TextView) v.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn = (TextView) v.findViewById(R.id.boHuiBtn);
                holder.ztnBtn = (TextView) v.findViewById(R.id.ztnBtn);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.listViewReply.setVisibility(View.GONE);
            holder.zhaiYao.setVisibility(View.GONE);
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.ztnBtn.setVisibility(View.GONE);

            // The label follows the activity's type field: "jinku", "jiekuan", or the expense-form
            // label for anything else, including null.
            if (!Utils.isEmpty(type) && type.equals("jinku")) {
                holder.type.setText("小金库支出");
            } else if (!Utils.isEmpty(type)  && type.equals("jiekuan")) {
                holder.type.setText("员工借款");
            }else {
                holder.type.setText("报销单");
            }

            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            holder.name.setText(list.get(position).getUsername());
            // The state line shows fstate and the reply count; the time slot holds the item code,
            // and the money slot the ftype1 value.
            holder.state.setText(list.get(position).getFstate() + " | 回复" + list.get(position).getReplycount());
            holder.infoText1.setText(list.get(position).getNohasreadname());
            holder.infoText2.setText(list.get(position).getHasreadname());
            holder.time.setText(list.get(position).getCode());
            holder.money.setText(list.get(position).getFtype1());
            holder.allMoney.setText("合计: " + list.get(position).getAllmoney() + "元");

            if (!Utils.isEmpty(list.get(position).getContext())) {
                holder.zhaiYao.setVisibility(View.VISIBLE);
                holder.zhaiYao.setText("报销摘要: " + list.get(position).getContext());
            }

            // For "chuna", a row awaiting payment keeps its buttons hidden but still gets the 支付
            // label, which the approve button's click handler checks before opening the pay
            // screen.
            if (src.equals("chuna")) {
                if (list.get(position).getFstate().equals("待支付")) {
                    holder.piZhunBtn.setVisibility(View.GONE);
                    holder.boHuiBtn.setVisibility(View.GONE);
                    holder.ztnBtn.setVisibility(View.GONE);
                    holder.piZhunBtn.setText("支付");
                    holder.boHuiBtn.setText("");
                }
            } else if (src.equals("kuaiji")) {
                // For "kuaiji", an item in state 待审核 (awaiting review) shows the approve and
                // reject buttons.
                if (list.get(position).getFstate().equals("待审核")) {
                    holder.piZhunBtn.setVisibility(View.VISIBLE);
                    holder.boHuiBtn.setVisibility(View.VISIBLE);
                    holder.piZhunBtn.setText("批准");
                    holder.boHuiBtn.setText("驳回");
                }
            } else if (src.equals("user")) {

            }

            // Each bind builds a new product adapter to show the row's vouchers.
            adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
            holder.listViewProduct.setAdapter(adapterProduct);

            // Paid items list each audit entry: type "1" is accountant review, "2" leader review,
            // and "3" cashier payment plus any non-empty payment details. Entries are joined with
            // newlines, the first one without a leading newline; other types are skipped. With no
            // entries the text stays hidden.
            if (list.get(position).getFstate().equals("已支付")) {
                holder.text1.setVisibility(View.GONE);
                if (list.get(position).getShenhelist().size() != 0) {
                    holder.text1.setVisibility(View.VISIBLE);
                    String content = "";
                    for (int i = 0; i < list.get(position).getShenhelist().size(); i++) {
                        if (list.get(position).getShenhelist().get(i).getType().equals("1")) {
                            if (!Utils.isEmpty(content)) {
                                content += "\n会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            } else {
                                content += "会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }
                        } else if (list.get(position).getShenhelist().get(i).getType().equals("2")) {
                            if (!Utils.isEmpty(content)) {
                                content += "\n领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            } else {
                                content += "领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }
                        } else if (list.get(position).getShenhelist().get(i).getType().equals("3")) {
                            if (!Utils.isEmpty(content)) {
                                content += "\n出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            } else {
                                content += "出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getReceipttype())) {
                                content += "\n付款方式:" + list.get(position).getShenhelist().get(i).getReceipttype();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardname())) {
                                content += "\n付款账户:" + list.get(position).getShenhelist().get(i).getBankcardname();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardnum())) {
                                content += "\n卡号:" + list.get(position).getShenhelist().get(i).getBankcardnum();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getFlowdate())) {
                                content += "\n付款流水号:" + list.get(position).getShenhelist().get(i).getFlowdate();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getPrintnum())) {
                                content += "\n付款凭证号:" + list.get(position).getShenhelist().get(i).getPrintnum();
                            }
                            if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getZhuangdingcount())) {
                                content += "\n装订号:" + list.get(position).getShenhelist().get(i).getZhuangdingcount();
                            }
                        }
                    }
                    holder.text1.setText(content);
                }
            } else {
                // Unpaid items show the accountant names plus the approved and not-approved name
                // sections; each section is hidden when its name list is empty.
                holder.text1.setVisibility(View.VISIBLE);
                String content = "会计:" + list.get(position).getKuaijiname();
                if (!Utils.isEmpty(list.get(position).getShenheusername_kj())) {
                    content += "\n已审核会计:" + list.get(position).getShenheusername_kj();
                }
                if (!Utils.isEmpty(list.get(position).getUsername_kj_wpz())) {
                    content += "\n未审核会计:" + list.get(position).getUsername_kj_wpz();
                }
                holder.text1.setText(content);
                holder.guanZhuLayout.setVisibility(View.VISIBLE);
                holder.pizhun2Layout.setVisibility(View.VISIBLE);
                if (Utils.isEmpty(list.get(position).getLeavepassname())) {
                    holder.guanZhuLayout.setVisibility(View.GONE);
                } else {
                    holder.guanZhuScope.setText(list.get(position).getLeavepassname());
                }
                if (Utils.isEmpty(list.get(position).getLeavenopassname())) {
                    holder.pizhun2Layout.setVisibility(View.GONE);
                } else {
                    holder.wpizhunname.setText(list.get(position).getLeavenopassname());
                }
            }

            // The reply adapter receives the row's isVisibleInfo flag.
            if (list.get(position).getReplylist().size() > 0) {
                holder.listViewReply.setVisibility(View.VISIBLE);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                holder.listViewReply.setAdapter(adapterReply);
            }

            // Tapping a reply: the user's own reply, matched by user id, can be deleted after
            // confirmation. Anyone else's opens the input box as a reply to it, with comment_index
            // 2.
            holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v,
                                        final int PP, long id) {
                    currentPos = position;
                    replyPos = PP;

                    if (list.get(position).getReplylist().get(PP)
                            .getUserid().equals(UserData.UserId(context))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog
                                .setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        // replyPos is read when ok runs, so it must still match
                                        // the reply that was tapped.
                                        deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        comment_index = 2;
                        showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUserid());
                    }
                }
            });

            // Reject button: after confirmation it sends review state "3" for the row at
            // currentPos.
            holder.ztnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dropOrder(list.get(currentPos).getId(), "3");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            // ifhasread "0" shows the state icon and hides visibleLayout; any other value does the
            // reverse.
            if (list.get(position).getIfhasread().equals("0")) {
                holder.stateImg.setVisibility(View.VISIBLE);
                holder.visibleLayout.setVisibility(View.GONE);
            } else {
                holder.visibleLayout.setVisibility(View.VISIBLE);
                holder.stateImg.setVisibility(View.GONE);
            }

            // isVisibleInfo controls the info section and, through each voucher's imgVisibleInfo
            // flag, whether voucher images are shown.
            if (!list.get(position).getIsVisibleInfo()) {
                holder.infoBtn.setText("详情");
                holder.infoLayout.setVisibility(View.GONE);
            } else {
                holder.infoBtn.setText("隐藏");
                holder.infoLayout.setVisibility(View.VISIBLE);
            }

            // Toggling sets every voucher's image flag to match the new state, then redraws.
            holder.infoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (list.get(position).getIsVisibleInfo()) {

                        if(list.get(position).getDetail().get(0) != null
                                &&!list.get(position).getDetail().isEmpty()){
                            for(int i =0;i<list.get(position).getDetail().size();i++){
                                list.get(position).getDetail().get(i).setImgVisibleInfo(false);
                            }
                        }
                        list.get(position).setIsVisibleInfo(false);
                    } else {
                        if(list.get(position).getDetail().get(0) != null
                                &&!list.get(position).getDetail().isEmpty()){
                            for(int i =0;i<list.get(position).getDetail().size();i++){
                                list.get(position).getDetail().get(i).setImgVisibleInfo(true);
                            }
                        }

                        list.get(position).setIsVisibleInfo(true);
                    }

                    notifyDataSetChanged();
                }
            });

            // The approve button has two jobs, chosen by its label. 批准 confirms and sends review
            // state "1". 支付 opens the cashier payment screen for result with request code 3,
            // passing the row's position, user name, total and id. The cast requires context to be
            // an Activity.
            holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (holder.piZhunBtn.getText().toString().equals("批准")) {
                        delItemDialog = new Dialog_Center(context, "确定批准吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                if (holder.piZhunBtn.getText().toString()
                                        .equals("批准")) {
                                    dropOrder(list.get(currentPos).getId(), "1");
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else if (holder.piZhunBtn.getText().toString().equals("支付")) {
                        Intent intent = new Intent(context, Activity_Cashier_ShouFuKuan.class);
                        intent.putExtra("pos", position + "");
                        intent.putExtra("name", "付款");
                        intent.putExtra("from", "ouy");
                        intent.putExtra("shouhuoren", list.get(position).getUsername());
                        intent.putExtra("yunfei", list.get(position).getAllmoney());
                        intent.putExtra("id", list.get(position).getId());
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                }
            });

            // Reject asks for confirmation and sends state "3", but only when the button reads 驳回.
            holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (holder.boHuiBtn.getText().toString().equals("驳回")) {
                        delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    }
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            if (holder.boHuiBtn.getText().toString().equals("驳回")) {
                                dropOrder(list.get(currentPos).getId(), "3");
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });


            // Top-level comment: comment_index 1 makes commentHttp send an empty touserid.
            holder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_index = 1;
                    currentPos = position;
                    showDialogComment("", "");
                }
            });

            return v;
        }

        @Override
        public void handlerMessage(Message msg) {
            if (ispay) {
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what) {
                    case 200:
                        break;
                    case 202:
                        commentBackInfo(msg.obj.toString());
                        break;
                    case 203:  //删除回复
                        deleteBackInfo(msg.obj.toString());
                        break;
                    case 204: //审核
                        dropBackInfo(msg.obj.toString());
                        break;
                }
            }
        }

        // 点击评论按钮
        private void showDialogComment(final String hintText, String commentText) {
            // Opens the input box. The entered text is sent by commentHttp, using the
            // comment_index set by the click that opened the box.
            bottomEdit = new DialogCommentFragment(context, hintText, commentText);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String editContent) {
                    commentHttp(editContent);
                }
            });
        }

        //评论
        private void commentHttp(String editContent) {

            // Sends the reply save for the row at currentPos. comment_index 1 sends an empty
            // touserid and 2 the author of the reply at replyPos; any other value sends no
            // touserid at all.
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));

            if (comment_index == 1) {  //评论
                params.addQueryStringParameter("touserid", "");
            } else if (comment_index == 2) {//回复
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }

            params.addQueryStringParameter("content", editContent);

            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success, turns the returned record into an Entity_Reply, appends it to the row at
         * currentPos and redraws. A "false" state or empty data changes nothing.
         */
        private void commentBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {

                } else {
                    if (Utils.isEmpty(jsonObject.getString("data"))) return;
                    JSONObject replyData = new JSONObject(jsonObject.getString("data"));

                    entityReply = new Entity_Work.Entity_Reply();
                    entityReply.setId(replyData.getString("id"));
                    entityReply.setOrderid(replyData.getString("expenseid"));
                    entityReply.setUserid(replyData.getString("userid"));
                    entityReply.setTouserid(replyData.getString("touserid"));
                    entityReply.setContent(replyData.getString("content"));
                    entityReply.setCreatedate(replyData.getString("createdate"));
                    entityReply.setUsername(replyData.getString("username"));
                    entityReply.setTousername(replyData.getString("tousername"));
                    list.get(currentPos).getReplylist().add(entityReply);

                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Shows the deleting dialog and sends the delete by reply id through xutilsHttp_3;
         * deleteBackInfo then removes the reply locally.
         */
        private void deleteReply(String id) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success removes the reply at replyPos from row currentPos, so both must still point
         * at the deleted reply.
         */
        private void deleteBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                } else {
                    list.get(currentPos).getReplylist().remove(replyPos);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        //审核
        private void dropOrder(String id, String shenHeType1) {
            // Stored first, so dropBackInfo can apply the matching status when the reply arrives.
            this.shenHeType = shenHeType1;
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("state", shenHeType1);

            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Updates the row's status locally instead of reloading: "1" becomes 待支付 (awaiting
         * payment), "2" 已支付 (paid) and "3" 已驳回 (rejected). After "1", a "kuaiji" row no longer
         * matches 待审核, so its buttons disappear on the redraw.
         */
        private void dropBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                } else {
                    if (shenHeType.equals("1")) {
                        list.get(currentPos).setFstate("待支付");
                    } else if (shenHeType.equals("2")) {
                        list.get(currentPos).setFstate("已支付");
                    } else if (shenHeType.equals("3")) {
                        list.get(currentPos).setFstate("已驳回");
                    }
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Renders replies the same way as the notice adapter's reply list, but reads the
         * Entity_Work reply fields content and createdate.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_Reply> listReply;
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
            public View getView(int position, View v, ViewGroup parent) {
                ViewHolder holder;
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    holder = new ViewHolder();

                    holder.name = (TextView) v.findViewById(R.id.name);
                    holder.midReply = (TextView) v.findViewById(R.id.midReply);
                    holder.content = (TextView) v.findViewById(R.id.content);
                    holder.toName = (TextView) v.findViewById(R.id.toName);

                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                if (Utils.isEmpty(listReply.get(position).getTousername())) { //评论
                    holder.midReply.setVisibility(View.GONE);
                    holder.toName.setVisibility(View.GONE);
                    holder.name.setText(listReply.get(position).getUsername() + ": ");
                } else { //回复
                    holder.midReply.setVisibility(View.VISIBLE);
                    holder.toName.setVisibility(View.VISIBLE);
                    holder.name.setText(listReply.get(position).getUsername());
                    holder.toName.setText(listReply.get(position).getTousername() + ": ");
                }

                String content = "<font color=#3d3d3d>" + htmlText(listReply.get(position).getContent()) + "</font>";
                String spaceTime = "<font color=#989898>" + htmlText(listReply.get(position).getCreatedate()) + "</font>";

                if (isVisibleTime) {
                    holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + spaceTime));
                } else {
                    holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + spaceTime));
                }

                return v;
            }

            private class ViewHolder {
                private TextView name, midReply, content, toName;
            }
        }

        /**
         * Child views of one recycled expense row, stored as that row's tag.
         */
        private class ViewHolder {
            private ImageView headImg, commentImg, stateImg;
            private TextView name, text1, time, state, replyCount, money, type, allMoney, zhaiYao;
            private TextView infoText1, infoText2, guanZhuScope, wpizhunname;
            private TextView boHuiBtn, infoBtn, piZhunBtn;
            private TextView ztnBtn;
            private ListView listViewProduct;
            private ListView listViewReply;
            private LinearLayout visibleLayout;
            private LinearLayout guanZhuLayout;
            private LinearLayout pizhun2Layout;
            private LinearLayout infoLayout;
        }

        /**
         * Lists a row's vouchers: the amount of each, and a grid of its images when the voucher's
         * image flag is on.
         */
        public class Adapter_Product_List extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_Product> listProduct;
            private Adapter_Photo_ListViewItem adapterImg;

            public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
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
            public View getView(int position, View v, ViewGroup container) {
                ViewHolder holder;
                if (v == null) {
                    v = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
                    holder = new ViewHolder();

                    holder.code = (TextView) v.findViewById(R.id.code);
                    holder.money = (TextView) v.findViewById(R.id.money);
                    holder.gridView = (GridView) v.findViewById(R.id.gridView);

                    v.setTag(holder);
                } else {
                    holder = (ViewHolder) v.getTag();
                }

                holder.code.setVisibility(View.GONE);
                holder.money.setText("凭证金额:" + listProduct.get(position).getMoney() + "元");

                if(listProduct.get(position).isImgVisibleInfo()){
                    holder.gridView.setVisibility(View.VISIBLE);
                    // imgs is a comma-separated list. One entry shows that image. Two entries show
                    // the first, and the second only when it isn't the bare server prefix and src
                    // isn't "chuna". Three or more add nothing, so the grid stays empty.
                    if (!Utils.isEmpty(listProduct.get(position).getImgs())) {
                        final ArrayList<String> listImg = new ArrayList<String>();

                        if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 1) {
                            listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
                        } else if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 2) {
                            listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
                            if (!Utils.strToArray(listProduct.get(position).getImgs(), ",")[1].equals("http://203.0.113.10:6013")
                                   && !src.equals("chuna")) {
                                listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[1]);
                            }
                        }
                        adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
                        holder.gridView.setAdapter(adapterImg);
                        // The click's position parameter hides the voucher position. Here it is
                        // the index of the tapped image, passed to the viewer together with the
                        // full URL list.
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                Intent intent = new Intent(context, Activity_Skim_Image1.class);
                                intent.putExtra("image_index", position);
                                intent.putExtra("image_urls", listImg);
                                context.startActivity(intent);
                            }
                        });
                    }
                }else{
                    holder.gridView.setVisibility(View.GONE);
                }

                return v;
            }

            private class ViewHolder {
                private TextView code, money;
                private GridView gridView;
            }
        }

        private int ImgWidth() {
            DisplayMetrics dm = new DisplayMetrics();
            return (int) (dm.widthPixels * 0.45);
        }
    }
}
