/*
 * Shows a cashier's expense-claim list, split into tabs by status, and lets the cashier read, pay,
 * reject and comment on each claim. The activity loads pages of claims and a pending-count badge
 * from the sign API. Its handlerMessage routes results by message code to httpBackInfo (200) and
 * httpCountBack (205). The inner adapter draws each claim with nested product and reply lists. It
 * keeps the clicked row in its own currentPos, sends approval, reply and delete requests through a
 * second handler, and patches the shared list when codes 202 to 204 come back. The ispay flag,
 * cleared in onDestroy, makes both handlers ignore late results.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.HorizontalScrollView;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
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

public class Activity_Cashier_ZhaoDai extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener , HandlerUtils.OnReceiveMessageListener {

    /**
     * Status id sent as "state" in list requests; it starts as "1" to match the first tab, which
     * titleInit highlights.
     */
    private String stateid = "1";
    /**
     * Page to request on the next load-more; recomputed from the list size after each page arrives
     * in httpBackInfo.
     */
    private int nextPage;
    private int currentPage = 1;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recently parsed page, so httpBackInfo can tell whether that page was
     * full.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * The list shown on screen. The adapter gets this same instance, so changes made here or by
     * the adapter are visible to both.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_Expense_item adapter;
    private TextView textTitleOld;
    private TextView nodata;
    private ImageView back;
    private TextView textpoint;
    private int currentPos;
    private LinearLayout header_ll;
    private HorizontalScrollView horizontalScrollView;
    private String bankname;
    private String cardid;
    private String cardname;
    private String cardnum;
    /**
     * Pending-payment count kept as a decimal string. httpCountBack sets it from the server, and
     * onActivityResult decrements it after a payment returns.
     */
    private String dzfnum;
    /**
     * Tab labels that pair by index with typeidArrayChuNa, so both arrays must keep the same
     * length and order.
     */
    private String[] typeArrayChuNa = {"待支付", "已支付", "已驳回", "全部"};
    private String[] typeidArrayChuNa = {"1", "2", "3", "50"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; both handlerMessage methods return at once when it is false, so
     * results that arrive after destruction touch no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle mSavedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // drives refreshing; only load-more stays with the list.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        // Order matters here. handlerHolder must exist before xhu is built around it, and
        // titleInit must run before the count request so that textpoint is set when httpCountBack
        // fills the badge.
        swipeRefreshInit();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getListHttp(1);
        getHttpCount();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // The spinner is started through post() so it runs after layout; calling
        // setRefreshing(true) directly before the layout is measured may not show it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A swipe always reloads page 1 of the current status, and httpBackInfo then clears the
        // list and rebuilds the adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        // The scroll listener receives the swipe layout so the two gestures can be coordinated as
        // the list scrolls.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void titleInit() {
        // Builds one header item per status label, storing its index as a tag so the click handler
        // can find the matching child and status id.
        for (int i = 0, n = typeArrayChuNa.length; i < n; i++) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) itemView.findViewById(R.id.titleText);
            final TextView point = (TextView) itemView.findViewById(R.id.point);
            text.setText(typeArrayChuNa[i]);
            itemView.setTag(R.id.text, i);
            header_ll.addView(itemView);
            // Only the first tab starts blue, and its point badge becomes textpoint, which is
            // where the pending-payment count is shown.
            if (i == 0) {
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld = text;
                textpoint = point;
            } else {
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 获取索引
                    final int j = (Integer) itemView.getTag(R.id.text);
                    // 受影响的整栏
                    View itemView2 = header_ll.getChildAt(j);
                    // The scroll target centres the clicked tab: its left edge minus half the
                    // screen plus half the text width. For example, a 1080px screen, a tab at left
                    // 600 and text 200 wide give 600 - (540 - 100) = 160.
                    int itemWidth = text.getWidth();
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;

                    // 计算出控件需要移动的距离
                    int l = itemView2.getLeft() - (screenWidth / 2 - itemWidth / 2);
                    // 使用HorizontalScrollView的smoothScrollTo方法平滑移动到指定位置
                    horizontalScrollView.smoothScrollTo(l, 0);

                    // 之前选中的恢复灰色，选中的变蓝色
                    textTitleOld.setTextColor(getResources().getColor(R.color.grey_text));
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                    // Reloading happens only when the status actually changes; tapping the current
                    // tab just recentres it and keeps the loaded list.
                    if (!stateid.equals(typeidArrayChuNa[j])) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        stateid = typeidArrayChuNa[j];
                        getListHttp(1);
                    }
                }
            });
        }
    }

    private void getListHttp(int page) {
        // currentPage is remembered so that httpBackInfo knows whether to clear the list and
        // rebuild the adapter (page 1) or append rows.
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The page number is sent as "maxid", with a fixed page size of 15 in "fcount";
        // httpBackInfo uses the same 15 to decide on load-more.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindExpense&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getHttpCount() {
        // The count request builds a fresh XutilsHttpUtil on the same activity handler, replacing
        // the one in xhu; its result is handled as code 205.
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_5("account=YOUR_CLIENT_ACCOUNT&act=FindExpenseCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Hides the badge when "dzf" is empty or "0"; otherwise it shows the count and stores it in
     * dzfnum for later decrements. A "false" state shows the server message and changes nothing.
     */
    private void httpCountBack(String response) {
        try {
            JSONObject backObj = new JSONObject(response);
            if (backObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, backObj.getString("msg"));
                return;
            }
            JSONObject flowSerBaseDto = backObj.getJSONObject("data");
            // dzfnum is not updated on the hide branch, so it keeps any earlier value or stays
            // null.
            if (Utils.isEmpty(flowSerBaseDto.getString("dzf")) || flowSerBaseDto.getString("dzf").equals("0")) {
                textpoint.setVisibility(View.GONE);
            } else {
                textpoint.setVisibility(View.VISIBLE);
                textpoint.setText(flowSerBaseDto.getString("dzf"));
                dzfnum =  flowSerBaseDto.getString("dzf");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Parses a page of claims from the "data" string with Gson and merges it into list. It then
     * shows or hides the no-data text, switches load-more on or off, and works out nextPage.
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject backObj = new JSONObject(response);
            if (backObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, backObj.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // The clear happens before parsing so that a reload of page 1 replaces old rows
            // instead of appending to them.
            if (currentPage == 1) list.clear();
            Gson gson = new Gson();
            listTemp = gson.fromJson(backObj.getString("data"), listType);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Any page shorter than the 15 requested is taken as the last, so load-more is
                // disabled; for example, a page of 9 rows stops further loading.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 gets a new adapter bound to list, while later pages only notify the existing
            // adapter, which is assumed to exist from an earlier page-1 load.
            if (currentPage == 1) {
                adapter = new Adapter_Expense_item(this, list, "chuna");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // nextPage is ceil(size / 15) + 1. With 30 rows, 30 / 15 = 2.0 gives page 3; with 37
            // rows, ceil(2.47) = 3 gives page 4.
            double pageDouble = list.size();
            double pageCount = pageDouble / 15.0;
            nextPage = (int) Math.ceil(pageCount) + 1;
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
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is treated as one past the list index, so position 1 maps to list
        // item 0.
        currentPos = position - 1;
        // Only unread claims ("0") are marked read locally and reported to the server; the redraw
        // then hides the unread marker and shows the row's visibleLayout.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    private void changeHasReadHttp(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Expense_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns without a data Intent are ignored, so a payment screen closed without a result
        // leaves the list and the badge as they were.
        if (intent == null) {
            return;
        }
        // Request code 3 is the one the pay button uses. The paid claim is removed at the
        // adapter's remembered row, and the pending badge drops by one: "5" becomes "4", and "1"
        // becomes "0" and hides the badge.
        if (requestCode == 3) {
            list.remove(adapter.getCurrentPos());
            if (dzfnum == null) {
                textpoint.setVisibility(View.GONE);
            } else if (Integer.parseInt(dzfnum)-1 == 0){
                dzfnum = "0";
                textpoint.setVisibility(View.GONE);
            }else {
                dzfnum = "" + (Integer.parseInt(dzfnum)-1);
                textpoint.setText(dzfnum);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders each claim row and handles its row actions. Every click stores the row index in
     * currentPos before any dialog or request, because the async callbacks (commentBackInfo,
     * deleteBackInfo, dropBackInfo) read the row from currentPos.
     */
    private class Adapter_Expense_item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private BitmapUtils bitmap;
        private List<Entity_Work> list;
        private Adapter_Product_List adapterProduct;
        private Adapter_Reply_List adapterReply;
        private RequestParams params;
        private Context context;
        private String src;
        private Dialog_Center delItemDialog;
        /**
         * Row last acted on; separate from the activity's own currentPos, and read by
         * onActivityResult through getCurrentPos().
         */
        private int currentPos;
        /**
         * Index of the clicked reply within the current row's reply list; used when deleting a
         * reply or replying to another user's reply.
         */
        private int replyPos;
        private Entity_Work.Entity_Reply entityReply;
        private Dialog_List dialog_list;
        private ArrayList<Entity_Sign> select_list = new ArrayList<>();
        private String[] selectArray = { "现金","转账"};       // 选择
        /**
         * Status code sent with the last approval request, so that dropBackInfo can set the
         * matching status label once the server accepts it.
         */
        private String shenHeType;
        private Dialog dialog;
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;


        public Adapter_Expense_item(Context context, List<Entity_Work> list, String src) {
            this.list = list;
            this.src = src;
            this.context = context;
            // The adapter has its own HandlerHolder, so its reply, delete and approval results
            // (codes 202 to 204) come to this adapter's handlerMessage instead of the activity's.
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            initDialog();
        }

        /**
         * Fills select_list with one entry per selectArray label, with ids "0" and "1" taken from
         * the array index.
         */
        private void initDialog() {
            dialog_list = new Dialog_List(context);
            select_list.clear();
            for (int i = 0,n = selectArray.length; i < n; i++) {
                Entity_Sign entity_Sign = new Entity_Sign();
                entity_Sign.setId(i+"");
                entity_Sign.setName(selectArray[i]);
                select_list.add(entity_Sign);
            }
            dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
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
        public Object getItem(int i) {
            return list.get(i);
        }

        public int getCurrentPos() {
            return currentPos;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_expense_list, null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = (ImageView) view.findViewById(R.id.head);
                viewHolder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
                viewHolder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
                viewHolder.time = (TextView) view.findViewById(R.id.time);
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.state = (TextView) view.findViewById(R.id.state);
                viewHolder.replyCount = (TextView) view.findViewById(R.id.replyCount);
                viewHolder.money = (TextView) view.findViewById(R.id.money);
                viewHolder.type = (TextView) view.findViewById(R.id.type);
                viewHolder.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
                viewHolder.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
                viewHolder.zhaiYao = (TextView) view.findViewById(R.id.zhaiYao);
                viewHolder.allMoney = (TextView) view.findViewById(R.id.allMoney);
                viewHolder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
                viewHolder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
                viewHolder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
                viewHolder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
                viewHolder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
                viewHolder.piZhunBtn = (TextView) view.findViewById(R.id.piZhunBtn);
                viewHolder.boHuiBtn = (TextView) view.findViewById(R.id.boHuiBtn);
                viewHolder.ztnBtn = (TextView) view.findViewById(R.id.ztnBtn);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Recycled row views can still carry the visibility of a previous row, so every
            // optional view is hidden first and shown again below only when this row needs it.
            viewHolder.listViewReply.setVisibility(View.GONE);
            viewHolder.zhaiYao.setVisibility(View.GONE);
            viewHolder.piZhunBtn.setVisibility(View.GONE);
            viewHolder.boHuiBtn.setVisibility(View.GONE);
            viewHolder.ztnBtn.setVisibility(View.GONE);

            viewHolder.type.setText("报销单");
            bitmap.display(viewHolder.headImg, list.get(i).getHeadimg());
            viewHolder.name.setText(list.get(i).getUsername());
            // The state line combines the status text and the reply count, for example "待支付 |
            // 回复2".
            viewHolder.state.setText(list.get(i).getFstate() + " | " + "回复" + list.get(i).getReplycount());
            viewHolder.infoText1.setText(list.get(i).getNohasreadname());
            viewHolder.infoText2.setText(list.get(i).getHasreadname());
            viewHolder.time.setText(list.get(i).getCode());
            viewHolder.money.setText(list.get(i).getFtype1());
            viewHolder.allMoney.setText("合计: " + list.get(i).getAllmoney() + "元");
            // 摘要
            if (!Utils.isEmpty(list.get(i).getContext())) {
                viewHolder.zhaiYao.setVisibility(View.VISIBLE);
                viewHolder.zhaiYao.setText("报销摘要: " + list.get(i).getContext());
            }
                // The source string chooses the action buttons. "chuna" rows awaiting payment show
                // pay, an unlabelled boHuiBtn and ztnBtn. "kuaiji" rows awaiting review show
                // approve and reject. "user" rows show none.
                if (src.equals("chuna")) {
                    if (list.get(i).getFstate().equals("待支付")) {
                        viewHolder.piZhunBtn.setVisibility(View.VISIBLE);
                        viewHolder.boHuiBtn.setVisibility(View.VISIBLE);
                        viewHolder.ztnBtn.setVisibility(View.VISIBLE);
                        viewHolder.piZhunBtn.setText("支付");
                        // With an empty label, boHuiBtn's click check for "驳回" never matches, so
                        // in this mode rejection goes through ztnBtn.
                        viewHolder.boHuiBtn.setText("");
                    }

                } else if (src.equals("kuaiji")) {
                    if (list.get(i).getFstate().equals("待审核")) {
                        viewHolder.piZhunBtn.setVisibility(View.VISIBLE);
                        viewHolder.boHuiBtn.setVisibility(View.VISIBLE);
                        viewHolder.piZhunBtn.setText("批准");
                        viewHolder.boHuiBtn.setText("驳回");
                    }
                } else if (src.equals("user")) {
                    // 我的界面

                }
            // 添加产品
            adapterProduct = new Adapter_Product_List(context, list.get(i).getDetail());
            // A new product adapter is built on each bind, bound directly to the claim's detail
            // list, so toggling imgVisibleInfo on those items takes effect on the next notify.
            viewHolder.listViewProduct.setAdapter(adapterProduct);
            // 添加回复
            if (list.get(i).getReplylist().size() > 0) {
                // The reply adapter is passed the row's detail-visible flag; rows with no replies
                // keep the list hidden from the reset above.
                viewHolder.listViewReply.setVisibility(View.VISIBLE);
                adapterReply = new Adapter_Reply_List(context, list.get(i).getReplylist(), list.get(i).getIsVisibleInfo());
                viewHolder.listViewReply.setAdapter(adapterReply);
            }

            viewHolder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position2, long id) {
                    currentPos = i;
                    replyPos = position2;
                    // Tapping your own reply asks to delete it; tapping someone else's opens the
                    // comment box with comment_index 2, so the reply goes to that user.
                    if (list.get(i).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))) {       // 是自己的回复
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                deleteReply(list.get(i).getReplylist().get(replyPos).getId());
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        comment_index = 2;                                  // 回复别人的回复
                        showDialogComment("", "回复" + list.get(i).getReplylist().get(replyPos).getUsername());
                    }
                }
            });

            // 驳回
            viewHolder.ztnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // ztnBtn sends status "3", the same code boHuiBtn uses for rejection,
                            // which dropBackInfo maps to the rejected label.
                            dropOrder(list.get(currentPos).getId(), "3");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            // 显示未读标记
            if (list.get(i).getIfhasread().equals("0")) {
                viewHolder.stateImg.setVisibility(View.VISIBLE);
                viewHolder.visibleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.visibleLayout.setVisibility(View.VISIBLE);
                viewHolder.stateImg.setVisibility(View.GONE);
            }

            // 显示隐藏标记
            if (list.get(i).getIsVisibleInfo() == false) {
                // The detail section and the button label follow the row's isVisibleInfo flag,
                // which the infoBtn handler below flips.
                viewHolder.infoBtn.setText("详情");
                viewHolder.infoLayout.setVisibility(View.GONE);
            } else {
                viewHolder.infoBtn.setText("隐藏");
                viewHolder.infoLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    if (list.get(i).getIsVisibleInfo() == true) {
                        // The first detail item is checked for null before the loop sets image
                        // visibility on every detail item, so the product grids appear or
                        // disappear together with the detail section.
                        if (!list.get(i).getDetail().isEmpty() && list.get(i).getDetail().get(0) != null) {
                            for (int j = 0, n = list.get(i).getDetail().size(); j < n; j++) {
                                list.get(i).getDetail().get(j).setImgVisibleInfo(false);
                            }
                        }
                        list.get(i).setIsVisibleInfo(false);
                    } else {
                        if (!list.get(i).getDetail().isEmpty() && list.get(i).getDetail().get(0) != null) {
                            for (int j = 0, n = list.get(i).getDetail().size(); j < n; j++) {
                                list.get(i).getDetail().get(j).setImgVisibleInfo(true);
                            }
                        }
                        list.get(i).setIsVisibleInfo(true);
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    // The button's current label decides the action: "批准" opens a confirm dialog
                    // and sends status "1", while "支付" opens the payment screen for a result.
                    if (viewHolder.piZhunBtn.getText().toString().equals("批准")) {
                        delItemDialog = new Dialog_Center(context, "确定批准吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // The label is checked again inside ok(), so if the button has
                                // been rebound to another label by the time the user confirms, no
                                // approval is sent.
                                if (viewHolder.piZhunBtn.getText().toString().equals("批准")) {
                                    dropOrder(list.get(currentPos).getId(), "1");
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (viewHolder.piZhunBtn.getText().toString().equals("支付")) {
                        currentPos = i;
                        // The payment screen gets the row index, payee name, total and claim id;
                        // onActivityResult later removes the row at adapter currentPos, which was
                        // set just above.
                        Intent intent = new Intent(context, Activity_Cashier_ShouFuKuan.class);
                        intent.putExtra("pos", i + "");
                        intent.putExtra("name", "付款");
                        intent.putExtra("from", "ouy");
                        intent.putExtra("shouhuoren", list.get(i).getUsername());
                        intent.putExtra("yunfei", list.get(i).getAllmoney());
                        intent.putExtra("id", list.get(i).getId());
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                }
            });
            viewHolder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    if (viewHolder.boHuiBtn.getText().toString().equals("驳回")) {
                        delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                if (viewHolder.boHuiBtn.getText().toString().equals("驳回")) {
                                    dropOrder(list.get(currentPos).getId(), "3");
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }

                }
            });
            viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // comment_index 1 marks a top-level comment, so commentHttp sends an empty
                    // touserid.
                    comment_index = 1;
                    currentPos = i;
                    showDialogComment("", "");
                }
            });
            return view;
        }

        private class ViewHolder {
            public TextView type;
            public TextView name;
            public TextView state;
            public TextView replyCount;
            public TextView time;
            public TextView money;
            public ImageView headImg;
            public ImageView commentImg;
            public ImageView stateImg;
            public TextView infoText1;
            public TextView infoText2;
            public TextView zhaiYao;
            public TextView allMoney;
            public TextView infoBtn;
            public ListView listViewProduct;
            public ListView listViewReply;
            private LinearLayout visibleLayout;
            private LinearLayout infoLayout;
            private TextView piZhunBtn;
            private TextView boHuiBtn;
            private TextView ztnBtn;

        }

        @Override
        public void handlerMessage(Message msg) {
            // Uses the activity's ispay flag, so adapter results are ignored after the activity is
            // destroyed. Any other message still dismisses the loading dialog before the code is
            // checked.
            if (!ispay) {
                return;
            }
            DialogFactory.dialogDismiss(context, dialog);
            switch (msg.what) {
                case 202:
                    commentBackInfo(msg.obj.toString());
                    break;
                case 203:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 204:
                    dropBackInfo(msg.obj.toString());
                    break;
            }
        }

        // 回复
        private DialogCommentFragment bottomEdit;
        private int comment_index;      // 1:回复  2:回复别人的评论

        /**
         * Opens a comment input with the given text and hint; pressing its button sends the
         * content through commentHttp for the row in currentPos.
         */
        private void showDialogComment(String text, String hint) {
            bottomEdit = new DialogCommentFragment(context, text, hint);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String content) {
                    commentHttp(content);
                }
            });
        }

        private void commentHttp(String content) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", "");
            } else if (comment_index == 2) {
                // The reply target is the author of the reply at replyPos in the current row, as
                // set by that reply's click handler.
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }
            params.addQueryStringParameter("content", content);
            xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_expense_reply&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Appends the saved reply returned by the server to the current row's reply list and
         * redraws. A "false" state or empty data does nothing and shows no message.
         */
        private void commentBackInfo(String response) {
            try {
                JSONObject backObj = new JSONObject(response);
                if (backObj.getString("state").equals("false")) {
                    return;
                }
                if (Utils.isEmpty(backObj.getString("data"))) {
                    return;
                }
                JSONObject flowSerBaseDto = new JSONObject(backObj.getString("data"));
                entityReply = new Entity_Work.Entity_Reply();
                entityReply.setId(flowSerBaseDto.getString("id"));
                entityReply.setOrderid(flowSerBaseDto.getString("expenseid"));
                entityReply.setUserid(flowSerBaseDto.getString("userid"));
                entityReply.setTouserid(flowSerBaseDto.getString("touserid"));
                entityReply.setContent(flowSerBaseDto.getString("content"));
                entityReply.setCreatedate(flowSerBaseDto.getString("createdate"));
                entityReply.setUsername(flowSerBaseDto.getString("username"));
                entityReply.setTousername(flowSerBaseDto.getString("tousername"));
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        private void deleteReply(String id) {
            // The loading dialog is kept in the dialog field so that handlerMessage can dismiss it
            // when the delete result arrives.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Delete_expense_reply&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void deleteBackInfo(String response) {
            try {
                JSONObject backObj = new JSONObject(response);
                if (backObj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, backObj.getString("msg"));
                    return;
                }
                // The reply is removed by index after the server confirms, so replyPos must still
                // point at the reply that was confirmed for deletion.
                list.get(currentPos).getReplylist().remove(replyPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Sends a status change for one claim, showing a saving dialog until handlerMessage
         * receives code 204.
         */
        private void dropOrder(String orderId, String type) {
            shenHeType = type;
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", orderId);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("state", type);
            xhu.xutilsHttp_4("account=YOUR_CLIENT_ACCOUNT&act=Expense_shenhe&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void dropBackInfo(String response) {
            try {
                JSONObject backObj = new JSONObject(response);
                if (backObj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, backObj.getString("msg"));
                    return;
                }
                // Maps the sent code to its label: "1" becomes awaiting payment, "2" paid and "3"
                // rejected. Any other code leaves the status unchanged but still redraws.
                if (shenHeType.equals("1")) {
                    list.get(currentPos).setFstate("待支付");
                } else if (shenHeType.equals("2")) {
                    list.get(currentPos).setFstate("已支付");
                } else if (shenHeType.equals("3")) {
                    list.get(currentPos).setFstate("已驳回");
                }
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Reads widthPixels from a newly created DisplayMetrics that is never filled from a
         * display, and returns 45% of that value.
         */
        private int ImgWidth() {
            DisplayMetrics metrics = new DisplayMetrics();
            int width = metrics.widthPixels;
            double widthDouble = width * 0.45;
            return (int) widthDouble;
        }

        /**
         * Lists a claim's expense items (amount and receipt images). The image grid is shown only
         * when the item's imgVisibleInfo is true.
         */
        public class Adapter_Product_List extends BaseAdapter {
            private List<Entity_Work.Entity_Product> listProduct;
            private Adapter_Photo_ListViewItem adapterImg;
            private Context context;

            public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
                this.context = context;
                this.listProduct = listProduct;
            }


            @Override
            public int getCount() {
                return listProduct.size();
            }

            @Override
            public Object getItem(int i) {
                return listProduct.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder viewHolder;

                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.code = (TextView) view.findViewById(R.id.code);
                    viewHolder.money = (TextView) view.findViewById(R.id.money);
                    viewHolder.gridView = (GridView) view.findViewById(R.id.gridView);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.money.setText("金额:" + listProduct.get(i).getMoney() + "元");

                if (listProduct.get(i).isImgVisibleInfo() == false) {
                    viewHolder.gridView.setVisibility(View.GONE);
                } else {
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    if (!Utils.isEmpty(listProduct.get(i).getImgs())) {
                        final ArrayList listImg = new ArrayList<>();
                        // The images string is split on commas. One part shows that image. With
                        // two parts, the first is shown and the second only if it differs from the
                        // bare server base string and the source is not "chuna". Three or more
                        // parts give an empty grid.
                        if (Utils.strToArray(listProduct.get(i).getImgs(), ",").length == 1) {
                            listImg.add(Utils.strToArray(listProduct.get(i).getImgs(), ",")[0]);
                        } else if (Utils.strToArray(listProduct.get(i).getImgs(), ",").length == 2) {
                            listImg.add(Utils.strToArray(listProduct.get(i).getImgs(), ",")[0]);
                            if (!Utils.strToArray(listProduct.get(i).getImgs(), ",")[1].equals("http://203.0.113.10:6013") && !src.equals("chuna"))
                                listImg.add(Utils.strToArray(listProduct.get(i).getImgs(), ",")[1]);
                        }

                        adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
                        viewHolder.gridView.setAdapter(adapterImg);
                        // Taps open the full-screen viewer at the tapped index, with the whole URL
                        // list of this item.
                        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                                Intent intent = new Intent(context, Activity_Skim_Image1.class);
                                intent.putExtra("image_index", pos);
                                intent.putExtra("image_urls", listImg);
                                context.startActivity(intent);
                            }
                        });
                    }
                }
                return view;
            }

            private class ViewHolder {
                public TextView code;
                public TextView money;
                public GridView gridView;

            }
        }

        /**
         * Lists the replies on one claim, showing either "name: " or "name reply-label toName: "
         * before the content.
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
            public Object getItem(int i) {
                return listReply.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ViewHolder viewHolder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) view.findViewById(R.id.name);
                    viewHolder.midReply = (TextView) view.findViewById(R.id.midReply);
                    viewHolder.content = (TextView) view.findViewById(R.id.content);
                    viewHolder.toName = (TextView) view.findViewById(R.id.toName);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                // An empty target user name means a top-level reply, so the middle label and the
                // target name are hidden and the colon follows the author's name.
                if (Utils.isEmpty(listReply.get(i).getTousername())) {
                    viewHolder.midReply.setVisibility(View.GONE);
                    viewHolder.toName.setVisibility(View.GONE);
                    viewHolder.name.setText(listReply.get(i).getUsername() + ": ");

                } else {
                    viewHolder.midReply.setVisibility(View.VISIBLE);
                    viewHolder.toName.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(listReply.get(i).getUsername());
                    viewHolder.toName.setText(listReply.get(i).getTousername() + ": ");
                }
                // The content is HTML-escaped before being wrapped in a font tag and passed to
                // Html.fromHtml, so markup typed in a reply shows as text. The creation time
                // follows after two non-breaking spaces.
                String content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(i).getContent())) + "</font>";
                String time = "<font color=#989898>" + listReply.get(i).getCreatedate() + "</font>";
                if (isVisibleTime == true) {
                    viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));
                } else {
                    viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));
                }
                return view;
            }

            private class ViewHolder {
                private TextView name;
                private TextView midReply;
                private TextView toName;
                private TextView content;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Pending messages on the activity handler are dropped, and ispay is cleared so
            // anything still delivered is ignored. Only the XutilsHttpUtil last stored in xhu is
            // finished.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Every result, including errors, stops the swipe spinner before the code is checked.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 205:
                httpCountBack(msg.obj.toString());
                break;
            // On code 404, load-more is finished and re-enabled so the user can retry; no-data is
            // shown only if nothing has loaded yet, and a network toast is shown.
            case 404:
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
