/*
 * Shows a paged list of expense entries fetched for one expenseid taken from the launching intent,
 * and lets the user mark entries read, comment on them, approve, reject, pay or withdraw them.
 * Requests go out through XutilsHttpUtil with a HandlerHolder, and replies come back as Messages:
 * the activity's handlerMessage parses list pages, while the inner Adapter_Expense_item owns a
 * second handler for comment, delete, review and withdraw replies. The activity and the adapter
 * share one ArrayList of Entity_Work, so status changes, removals and new replies made by either
 * side show up in the other once notifyDataSetChanged runs. The ispay flag, cleared in onDestroy,
 * makes both handlers drop any reply that arrives after the screen is gone.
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

/**
 * Implements load-more, item click and handler callbacks itself, so the list view and the HTTP
 * helper report straight back to this instance.
 */
public class Activity_Cashier_ZhaoDaiPiao extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener ,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back; //返回

    private PullRefreshAndLoadMoreListView listView; // 列表相关
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number to request on the next load-more; it is recomputed after every successful page
     * parse from how many entries list holds.
     */
    private int nextPage;

    /**
     * id is sent as the expenseid of every list request; src picks the adapter's role mode and
     * defaults to "chuna" when absent.
     */
    private String id,src,bankname , cardname , cardid ,cardnum;
    /**
     * Compared against "jinku", "jiekuan", "jiangli" and "jingfei" to pick both the screen title
     * and every row's type label.
     */
    private String type; //区分列表类型

    private TextView titleName;//标题
    /**
     * Page asked for by the latest request; httpBackInfo reads it to decide whether to replace the
     * list (page 1) or append to it.
     */
    private int currentPage = 1;
    private String stateid = "1" ,dzfnum;

    /**
     * Rebuilt for each request, so parameters from one call never carry into the next.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the entries of the latest page, which httpBackInfo uses to judge whether more
     * pages remain.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Accumulates every loaded entry and is handed by reference to the adapter, which edits it in
     * place.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_Expense_item adapter;

    /**
     * typeArrayChuNa and typeidArrayChuNa are index-aligned: the label at index i pairs with the
     * status id at the same index.
     */
    private String[] typeArrayChuNa = {"待支付","已支付", "已驳回","全部"};
    private String[] typeidArrayChuNa = {"1", "2", "3", "50"};
    private LinearLayout header_ll; //中间添加文本区域
    private TextView textTitleOld,textpoint;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Index into list of the row last tapped, already shifted by the list view's one-row offset.
     */
    private int currentPos; //当前item的索引

    private HandlerUtils.HandlerHolder handlerHolder;
    /**
     * Stays true while the activity is alive; onDestroy sets it false so both handlerMessage
     * methods ignore late replies.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into the inherited view field, which the later findViewById and
        // swipeRefreshInit calls search.
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);

        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

        // The status tab strip starts hidden.
        header_ll.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh on the list itself is off; refreshing is left to the SwipeRefreshLayout
        // set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(Activity_Cashier_ZhaoDaiPiao.this);
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        // Created before the XutilsHttpUtil below, which needs it to post replies back to
        // handlerMessage.
        handlerHolder=new HandlerUtils.HandlerHolder(this);

        // Extras are optional; without them id, src and type stay null, so the title falls back to
        // "报销单" and the adapter runs in "chuna" mode.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            src = bundle.getString("src");
            type = bundle.getString("type");
        }

        // The title follows type: for example "jiekuan" sets "员工借款", while a null or unrecognised
        // type falls through to "报销单".
        if(!Utils.isEmpty(type) && type.equals("jinku"))
        {
            titleName.setText("小金库支出");
        }else if(!Utils.isEmpty(type) && type.equals("jiekuan"))
        {
            titleName.setText("员工借款");
        }else if(!Utils.isEmpty(type) && type.equals("jiangli"))
        {
            titleName.setText("工资奖金");
        }else if(!Utils.isEmpty(type) && type.equals("jingfei"))
        {
            titleName.setText("经费申请");
        }else
        {
            titleName.setText("报销单");
        }

        swipeRefreshInit();
        // Built here, after handlerHolder exists and before the first getListHttp, which sends
        // through xhu.
        xhu = new XutilsHttpUtil(Activity_Cashier_ZhaoDaiPiao.this,handlerHolder);
        // The first load always asks for page 1, which is what makes httpBackInfo build the
        // adapter.
        getListHttp( 1);
    }

    /**
     * Colours the swipe indicator, shows it at once and reloads page 1 on each pull; the spinner
     * is turned off again in handlerMessage whenever any reply arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted rather than called directly so setRefreshing runs after the layout is attached,
        // when the indicator can actually be drawn.
        swipeRefreshLayout.post(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from page 1, which clears list before the new page is
                // added.
                getListHttp(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //标题
    private void titleInit() {
        for (int i = 0; i < typeArrayChuNa.length; i++) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) itemView.findViewById(R.id.titleText);
            final TextView pointView =  (TextView) itemView.findViewById(R.id.point);
            text.setText(typeArrayChuNa[i]);
            itemView.setTag(R.id.text, i);
            header_ll.addView(itemView);

            if(i==0){
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld = text;
                textpoint = pointView;
            }
            else
            {
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = (int) itemView.getTag(R.id.text);
                    View child = header_ll.getChildAt(pos);
                    int textViewwidth = text.getWidth();
                    int screenwidth = getResources().getDisplayMetrics().widthPixels;
                    int left = child.getLeft();
                    horizontalScrollView.smoothScrollTo(left - (screenwidth / 2 - textViewwidth / 2), 0);
                    textTitleOld.setTextColor(getResources().getColor(R.color.grey_text));
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;

                    if (!stateid.equals(typeidArrayChuNa[pos])) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });

                        stateid = typeidArrayChuNa[pos];
                        getListHttp( 1);
                    }
                }
            });
        }
    }

    /**
     * 获取列表信息
     * */

    private void getListHttp( int currentPage) {
        // Stores the requested page so httpBackInfo, which runs later when the reply arrives,
        // knows whether it is page 1.
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_ZhaoDaiPiao.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_ZhaoDaiPiao.this));
        // The page number travels as maxid; fcount 15 asks for pages of fifteen entries, the same
        // size httpBackInfo uses to detect the last page and to compute nextPage.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", "50");
        // expenseid carries the id from the launching intent.
        params.addQueryStringParameter("expenseid", id);
        // The reply is delivered to handlerMessage through handlerHolder.
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=FindExpense&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void httpBackInfo(String result) {
        // A "state" of "false" shows the server's msg and leaves list untouched; otherwise the
        // "data" array is parsed with Gson and merged into list.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getString("state").equals("false"))
            {
                DialogFactory.showToast(Activity_Cashier_ZhaoDaiPiao.this, jsonObject.getString("msg"));
                return;
            }
            //Entity_Work中获取
            Type type=new TypeToken<List<Entity_Work>>(){}.getType();

            // Page 1 replaces the list and later pages append, so a pull refresh drops entries
            // that were loaded before it.
            if (currentPage == 1) {
                list.clear();
            }
            Gson gson = new Gson();
            // The TypeToken built above lets Gson produce a List of Entity_Work instead of untyped
            // maps.
            listTemp = gson.fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);

            // An empty list shows the noData text; load-more is only toggled when there are
            // entries to show.
            if(list.size() == 0)
            {
                nodata.setVisibility(View.VISIBLE);
            }else
            {
                nodata.setVisibility(View.GONE);
                // A page shorter than fifteen means the server has no more: for example 9 entries
                // switch load-more off, while exactly 15 leave it on.
                if(listTemp.size() < 15)
                    listView.setOnCanLoadMore(false);
                else
                    listView.setOnCanLoadMore(true);
            }

            //未传src时默认按出纳处理
            if (currentPage == 1) {
                // The adapter is rebuilt only on page 1; it keeps a reference to list, so later
                // pages just need notifyDataSetChanged.
                if(Utils.isEmpty(src)){
                    adapter = new Adapter_Expense_item(Activity_Cashier_ZhaoDaiPiao.this, list,"chuna");
                }else{
                    adapter = new Adapter_Expense_item(Activity_Cashier_ZhaoDaiPiao.this, list,src);
                }
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the load-more footer state on every successful parse.
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            // Malformed JSON ends the loading state, shows a toast and returns before nextPage is
            // recomputed, so nextPage keeps its previous value.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(Activity_Cashier_ZhaoDaiPiao.this, "数据加载失败");
            return;
        }

        //下一页
        nextPage = (int) Math.ceil((double) (list.size()) / 15) + 1;

    }

    @Override
    public void onLoadMore() {
        // nextPage comes from ceil(list.size() / 15) + 1 in httpBackInfo: 30 loaded entries give 2
        // + 1 = 3, and 31 entries give 3 + 1 = 4.
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View v, int position, long id) {
        // Row positions in the list view run one ahead of list, so tapping position 1 reads list
        // entry 0.
        currentPos = position - 1;

        // Unread entries ("0") are flipped to "1" locally first, so the row redraws as read
        // without waiting for the Expense_yidu reply.
        if(list.get(currentPos).getIfhasread().equals("0"))
        {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();

    }

    //未读已读
    private void changeHasReadHttp(String expenseid) {

        // Reports one expenseid as read for the current user through the activity's handlerHolder;
        // the list was already updated before this call.
        params = new RequestParams();
        params.addQueryStringParameter("expenseid",expenseid);
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_ZhaoDaiPiao.this));
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Expense_yidu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returning screen that set no result Intent is ignored, whatever the request code.
        if (data == null) {
            return;
        }

        // Request code 3 comes from the adapter's payment launch; the paid row, recorded as the
        // adapter's currentPos when its button was tapped, is taken out of the shared list.
        if (requestCode == 3) { //支付

            list.remove(adapter.getCurrentPos());

            // The badge shows one fewer than dzfnum: "3" shows 2, and "1" hides the badge and
            // stores "0".
            if (!Utils.isEmpty(dzfnum) && textpoint != null) {
                if ((Integer.parseInt(dzfnum) -1 )== 0) {
                    dzfnum = "0";
                    textpoint.setVisibility(View.GONE);
                } else {
                    textpoint.setText("" + (Integer.parseInt(dzfnum) - 1));
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued replies are dropped, and with ispay false any that still arrive are ignored;
        // httpFinish is then called on the activity's own helper.
        if (handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any reply first stops the refresh spinner started in swipeRefreshInit.
        if (ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what){
                // 200 carries a page to parse; 404 is handled as a network failure.
                case 200 : httpBackInfo(msg.obj.toString());
                    break;
                case 404 :
                    listView.onLoadMoreComplete();
                    // Load-more is switched back on so the user can retry after a failure, even if
                    // the last good page had turned it off.
                    listView.setOnCanLoadMore(true);//再开启加载更多
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Cashier_ZhaoDaiPiao.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Builds each expense row and wires its buttons, and owns its own HandlerHolder so comment,
     * delete, review and withdraw replies land in its handlerMessage rather than the activity's.
     */
    private class Adapter_Expense_item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private BitmapUtils bitmap;
        /**
         * Same ArrayList instance as the activity's list, so removals and edits are visible to
         * both.
         */
        private List<Entity_Work> list;
        /**
         * adapterProduct and adapterReply are replaced on every getView call and only hold the
         * adapters of the latest row bound.
         */
        private Adapter_Product_List adapterProduct;
        private Adapter_Reply_List adapterReply;

        private DialogCommentFragment bottomEdit;
        private Entity_Work.Entity_Reply entityReply;
        /**
         * Index of the reply last tapped within the row at currentPos; the delete reply handler
         * and a targeted comment both read it.
         */
        private int replyPos;

        private RequestParams params;
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;

        /**
         * commentHttp sends an empty touserid for 1 and the tapped reply's author for 2.
         */
        private int comment_index; //1添加 2回复
        /**
         * Set by every row button before its request, and the reply handlers act on that row; it
         * is also the row onActivityResult removes after a payment.
         */
        private int currentPos;
        private String src;

        private Dialog_Center delItemDialog;
        /**
         * Loading dialog shown during a request and dismissed when any adapter reply arrives.
         */
        private Dialog dialog;
        /**
         * Remembers the state sent by dropOrder so dropBackInfo can apply the matching status once
         * the server accepts it.
         */
        private String shenHeType;

        public Adapter_Expense_item(Context context, List<Entity_Work> list ,String src) {
            super();
            this.list = list;
            this.src=src;
            this.context = context;
            // Handler callbacks for this adapter's requests come back to this instance.
            handlerHolder = new HandlerUtils.HandlerHolder(Adapter_Expense_item.this);
            bitmap = new BitmapUtils(context);
            // Rows show the img_head drawable while an avatar loads or when it fails to load.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            initDialog();
        }

        //对话框数据
        private Dialog_List dialog_list;
        private ArrayList<Entity_Sign> select_list=new ArrayList<Entity_Sign>();
        private String[] selectArray = {"现金","转账"};

        private void initDialog () {
            dialog_list=new Dialog_List(context);
            // Cleared first so repeat calls never duplicate entries; each selectArray label
            // becomes one Entity_Sign with ids "0" and "1" in array order.
            select_list.clear();
            for (int index = 0; index < selectArray.length; index++) {
                Entity_Sign data = new Entity_Sign();
                data.setId("" + index);
                data.setName(selectArray[index]);
                select_list.add(data);
            }

            dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String id, String sign) {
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

        /**
         * Lets the activity find which row the payment screen was opened for.
         */
        public int getCurrentPos() {
            return currentPos;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            // Views are recycled through the ViewHolder tag, so the code below must reset any
            // state a previous row could have left.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_expense_list, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) view.findViewById(R.id.head);
                holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
                holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.state = (TextView) view.findViewById(R.id.state);
                holder.replyCount = (TextView) view.findViewById(R.id.replyCount);
                holder.money = (TextView) view.findViewById(R.id.money);
                holder.type = (TextView) view.findViewById(R.id.type);
                holder.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
                holder.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
                holder.guanZhuScope = (TextView) view.findViewById(R.id.guanZhuScope); //关注人
                holder.wpizhunname = (TextView) view.findViewById(R.id.wpizhunname); //未批准用户 或 报销中会计
                holder.zhaiYao = (TextView) view.findViewById(R.id.zhaiYao); //摘要信息
                holder.allMoney = (TextView) view.findViewById(R.id.allMoney); //合计金额
                holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
                holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
                holder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
                holder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
                holder.guanZhuLayout = (LinearLayout) view.findViewById(R.id.guanZhuLayout);//关注人
                holder.pizhun2Layout = (LinearLayout) view.findViewById(R.id.pizhun2Layout);//未批准用户 或 报销中会计
                holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);

                holder.piZhunBtn = (TextView) view.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn = (TextView) view.findViewById(R.id.boHuiBtn);
                holder.ztnBtn = (TextView) view.findViewById(R.id.ztnBtn);
                holder.chexiaoBtn = (TextView) view.findViewById(R.id.chexiaoBtn);//经费申请单可撤销

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Optional parts start hidden on each bind, and later branches reveal only what this
            // row needs.
            holder.listViewReply.setVisibility(View.GONE);
            holder.zhaiYao.setVisibility(View.GONE);
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.ztnBtn.setVisibility(View.GONE);
            holder.chexiaoBtn.setVisibility(View.GONE);

            // The label follows the activity-wide type, not the row, so every row on the screen
            // carries the same type label.
            if(!Utils.isEmpty(type) && type.equals("jinku"))
            {
                holder.type.setText("小金库支出");
            }else if(!Utils.isEmpty(type) && type.equals("jiekuan"))
            {
                holder.type.setText("员工借款");
            }else if(!Utils.isEmpty(type) && type.equals("jiangli"))
            {
                holder.type.setText("工资奖金");
            }else if(!Utils.isEmpty(type) && type.equals("jingfei"))
            {
                holder.type.setText("经费申请");

                //经费 直接判断改变ui
                if(!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("0"))
                {
                    holder.text2.setVisibility(View.VISIBLE);
                    holder.text2.setText("领导审批规则:"+"所有人批准后才生效");
                }else if(!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("1"))
                {
                    holder.text2.setVisibility(View.VISIBLE);
                    holder.text2.setText("领导审批规则:"+"有一人批准就生效");
                }

                // Withdraw is offered on every "jingfei" row; its handler sends type "-3" through
                // chexiaoOrder.
                holder.chexiaoBtn.setVisibility(View.VISIBLE);

            }else
            {
                holder.type.setText("报销单");
            }

            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            holder.name.setText(list.get(position).getUsername());
            // Status and reply count share one line, for example "待支付 | 回复2".
            holder.state.setText(list.get(position).getFstate() + " | 回复" + list.get(position).getReplycount());
            holder.infoText1.setText(list.get(position).getNohasreadname());
            holder.infoText2.setText(list.get(position).getHasreadname());

            holder.time.setText(list.get(position).getCode());

            holder.money.setText(list.get(position).getFtype1());
            holder.allMoney.setText("合计: "+ list.get(position).getAllmoney()+"元");
            //报销摘要信息

            if(!Utils.isEmpty(list.get(position).getContext()))
            {
                // The summary line appears only when the entry has context text.
                holder.zhaiYao.setVisibility(View.VISIBLE);
                holder.zhaiYao.setText("报销摘要: " + list.get(position).getContext());
            }

            // src decides which actions the row offers; in "kuaiji" mode rows in "待审核" get approve
            // and reject buttons, whose labels the click handlers below compare to pick the
            // action.
            if(src.equals("chuna")) {
                if(list.get(position).getFstate().equals("待支付"))
                {
                    holder.piZhunBtn.setVisibility(View.GONE);
                    holder.boHuiBtn.setVisibility(View.GONE);
                    holder.ztnBtn.setVisibility(View.GONE);
                    holder.piZhunBtn.setText("支付");
                    holder.boHuiBtn.setText("");
                }
            }
            else if(src.equals("kuaiji")){
                if(list.get(position).getFstate().equals("待审核"))
                {
                    holder.piZhunBtn.setVisibility(View.VISIBLE);
                    holder.boHuiBtn.setVisibility(View.VISIBLE);
                    holder.piZhunBtn.setText("批准");
                    holder.boHuiBtn.setText("驳回");
                }
            }
            else if(src.equals("user")) {
            }

            // Listeners read the button labels through h at tap time, so they see whatever text
            // this row last set.
            final ViewHolder h = holder;
            //商品--生成图片
            adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
            holder.listViewProduct.setAdapter(adapterProduct);

            //关注人  未批准用户 或 报销中会计  如为空视为隐藏布局

            if(list.get(position).getFstate().equals("已支付"))
            {
                holder.text1.setVisibility(View.GONE);

                // Audit lines: type "1" adds an accountant review, "2" a leader review, "3" the
                // cashier payment followed by its payment details; other types add nothing. A
                // newline goes before a line only when text already exists, so a type "1" entry
                // followed by a type "3" entry gives lines with no leading blank.
                if(list.get(position).getShenhelist().size() != 0)
                {
                    holder.text1.setVisibility(View.VISIBLE);
                    String shenheinfo = "";

                    for(int i = 0 ; i < list.get(position).getShenhelist().size() ; i++)
                    {
                        if(list.get(position).getShenhelist().get(i).getType().equals("1"))
                        {
                            if(!Utils.isEmpty(shenheinfo))
                            {
                                shenheinfo += "\n会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }else
                            {
                                shenheinfo += "会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }
                        }else if(list.get(position).getShenhelist().get(i).getType().equals("2"))
                        {
                            if(!Utils.isEmpty(shenheinfo))
                            {
                                shenheinfo += "\n领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }else
                            {
                                shenheinfo += "领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }
                        }else if(list.get(position).getShenhelist().get(i).getType().equals("3"))
                        {
                            if(!Utils.isEmpty(shenheinfo))
                            {
                                shenheinfo += "\n出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }else
                            {
                                shenheinfo += "出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
                            }

                            // Each payment detail is appended only when present, so missing fields
                            // leave no empty labels.
                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getReceipttype()))
                            {
                                shenheinfo += "\n付款方式:" + list.get(position).getShenhelist().get(i).getReceipttype();
                            }

                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardname()))
                            {
                                shenheinfo += "\n付款账户:" + list.get(position).getShenhelist().get(i).getBankcardname();
                            }

                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardnum()))
                            {
                                shenheinfo += "\n卡号:" + list.get(position).getShenhelist().get(i).getBankcardnum();
                            }

                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getFlowdate()))
                            {
                                shenheinfo += "\n付款流水号:" + list.get(position).getShenhelist().get(i).getFlowdate();
                            }

                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getPrintnum()))
                            {
                                shenheinfo += "\n付款凭证号:" + list.get(position).getShenhelist().get(i).getPrintnum();
                            }

                            if(!Utils.isEmpty(list.get(position).getShenhelist().get(i).getZhuangdingcount()))
                            {
                                shenheinfo += "\n装订号:" + list.get(position).getShenhelist().get(i).getZhuangdingcount();
                            }

                        }

                    }

                    holder.text1.setText(shenheinfo);
                }
            }else{

                //小金库之外的单据拼接会计
                if (list.get(position).getFtype1().equals("小金库支出") || list.get(position).getFtype1().equals("小金库经费申请")) {

                }else{
                    // Outside the two 小金库 types text1 names the accountant, then appends reviewed
                    // and not-yet-reviewed accountant names when the server sends them.
                    holder.text1.setVisibility(View.VISIBLE);
                    String info = "会计:"+list.get(position).getKuaijiname();

                    //未审核已审核会计

                    if(!Utils.isEmpty(list.get(position).getShenheusername_kj()))
                    {
                        info += "\n已审核会计:"+list.get(position).getShenheusername_kj();
                    }

                    if(!Utils.isEmpty(list.get(position).getUsername_kj_wpz()))
                    {
                        info += "\n未审核会计:"+list.get(position).getUsername_kj_wpz();
                    }

                    holder.text1.setText(info);
                    holder.text1.setVisibility(View.VISIBLE);

                }

                // Both layouts are shown first and then hidden one by one when their names are
                // empty, which resets them for recycled views.
                holder.guanZhuLayout.setVisibility(View.VISIBLE);
                holder.pizhun2Layout.setVisibility(View.VISIBLE);

                //关注人
                if(Utils.isEmpty(list.get(position).getLeavepassname())) {
                    holder.guanZhuLayout.setVisibility(View.GONE);
                }else{
                    holder.guanZhuScope.setText(list.get(position).getLeavepassname());
                }

                //未批准用户 或 报销中会计
                if(Utils.isEmpty(list.get(position).getLeavenopassname()))
                {
                    holder.pizhun2Layout.setVisibility(View.GONE);
                }else{
                    holder.wpizhunname.setText(list.get(position).getLeavenopassname());
                }
            }

            //评论信息回复,跳转回复评论
            if (list.get(position).getReplylist().size() > 0) {
                // The reply list only gets an adapter when the row has replies; the visibility
                // reset at the top keeps it hidden otherwise.
                holder.listViewReply.setVisibility(View.VISIBLE);
                adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
                holder.listViewReply.setAdapter(adapterReply);
            }
            // Tapping one's own reply offers deletion, tapping anyone else's opens a reply box
            // aimed at that author; both record the row and reply index first.
            holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    currentPos = position;
                    replyPos = i;
                    if (list.get(position).getReplylist().get(i).getUserid().equals(UserData.UserId(context))) {
                        delItemDialog = new Dialog_Center(context, "确定删除吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        comment_index = 2;
                        // comment_index 2 makes commentHttp send the tapped reply's author as
                        // touserid.
                        showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUserid());
                    }
                }
            });

            // Confirms, then sends state "3" for this row through dropOrder.
            holder.ztnBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //驳回使用批准按钮  调用批准接口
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

            // Unread rows ("0") show the marker image and hide visibleLayout; read rows do the
            // reverse.
            if (list.get(position).getIfhasread().equals("0")) {
                holder.stateImg.setVisibility(View.VISIBLE);
                holder.visibleLayout.setVisibility(View.GONE);
            } else {
                holder.visibleLayout.setVisibility(View.VISIBLE);
                holder.stateImg.setVisibility(View.GONE);
            }

            // false shows "详情" and hides infoLayout; true shows "隐藏" and reveals it.
            if (!list.get(position).getIsVisibleInfo()) {
                holder.infoBtn.setText("详情");
                holder.infoLayout.setVisibility(View.GONE);
            } else {
                holder.infoBtn.setText("隐藏");
                holder.infoLayout.setVisibility(View.VISIBLE);
            }

            // Toggling flips isVisibleInfo and sets isImgVisibleInfo on each detail item to match,
            // which Adapter_Product_List reads to show or hide the image grid; the loop is skipped
            // when detail is empty or starts with null.
            holder.infoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (list.get(currentPos).getIsVisibleInfo()) {

                        if (!list.get(currentPos).getDetail().isEmpty() && list.get(currentPos).getDetail().get(0) != null) {

                            for (int i = 0; i < list.get(currentPos).getDetail().size(); i++) {
                                list.get(currentPos).getDetail().get(i).setImgVisibleInfo(false);
                            }
                        }

                        list.get(currentPos).setIsVisibleInfo(false);
                    } else {
                        if (!list.get(currentPos).getDetail().isEmpty() && list.get(currentPos).getDetail().get(0) != null) {

                            for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                                list.get(position).getDetail().get(i).setImgVisibleInfo(true);
                            }
                        }
                        list.get(position).setIsVisibleInfo(true);
                    }

                    notifyDataSetChanged();
                }
            });

            // The action follows the button's label at tap time: "批准" confirms and sends state
            // "1", "支付" opens the payment screen.
            holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;

                    //批准
                    if (h.piZhunBtn.getText().toString().equals("批准")) {
                        delItemDialog = new Dialog_Center(context, "确定批准吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                if (h.piZhunBtn.getText().toString().equals("批准")) {
                                    dropOrder(list.get(currentPos).getId(), "1");
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else if (h.piZhunBtn.getText().toString().equals("支付")) {
                        // The payment screen is started through the hosting activity with request
                        // code 3, so its result reaches onActivityResult, which removes the row at
                        // currentPos.
                        Intent intent = new Intent(context, Activity_Cashier_ShouFuKuan.class);
                        intent.putExtra("pos", "" + position);
                        intent.putExtra("name", "付款");
                        intent.putExtra("from", "ouy");
                        intent.putExtra("shouhuoren", list.get(position).getUsername());
                        intent.putExtra("yunfei", list.get(position).getAllmoney());

                        intent.putExtra("id", list.get(position).getId());
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                }
            });

            // Confirms, then asks the server to withdraw the entry with type "-3"; success closes
            // the whole screen.
            holder.chexiaoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPos = position;
                    delItemDialog = new Dialog_Center(context, "确定撤销吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            chexiaoOrder(list.get(currentPos).getId(),"-3");
                        }

                        @Override
                        public void cancel() {
                        }
                    });

                }
            });

            // Rejection sends state "3", after which dropBackInfo marks the row "已驳回".
            holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //驳回使用批准按钮  调用批准接口
                    currentPos = position;

                    if (h.boHuiBtn.getText().toString().equals("驳回")) {
                        delItemDialog = new Dialog_Center(context, "确定驳回吗？");
                    }
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            if (h.boHuiBtn.getText().toString().equals("驳回")) {
                                dropOrder(list.get(currentPos).getId(), "3");

                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });

            // comment_index 1 posts a new top-level comment on this row with no target user.
            holder.commentImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    comment_index = 1;
                    currentPos = position;
                    showDialogComment("", "");
                }
            });

            return view;
        }

        @Override
        public void handlerMessage(Message msg) {

            // Reads the activity's ispay, so replies after onDestroy are dropped here too;
            // otherwise the loading dialog is dismissed and 202, 203, 204 and 206 are routed to
            // their parsers, with other codes ignored.
            if (ispay){
                DialogFactory.dialogDismiss(context, dialog);
                switch (msg.what){
                    case 202 : commentBackInfo(msg.obj.toString());
                        break;
                    case 203 : deleteBackInfo(msg.obj.toString());
                        break;
                    case 204 : dropBackInfo(msg.obj.toString());
                        break;
                    case 206 : chexiaoBackInfo(msg.obj.toString());
                        break;
                }
            }
        }

        /**
         * Opens the bottom comment box with the given hint; pressing its button sends the text
         * through commentHttp for the row at currentPos.
         */
        private void showDialogComment(String Focus, String hintInfo) {
            bottomEdit = new DialogCommentFragment(context, Focus, hintInfo);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

                @Override
                public void btnPress(String info) {
                    commentHttp(info);
                }
            });
        }

        /************
         * 评论
         ************/
        private void commentHttp(String info) {

            // A new helper is made per request, each bound to the adapter's handlerHolder.
            xhu =new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("expenseid",list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if(comment_index == 1) {
                params.addQueryStringParameter("touserid", "");
            } else if(comment_index == 2){
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }
            params.addQueryStringParameter("content",info);

            xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_expense_reply&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }

        private void commentBackInfo(String result) {
            try {
                // On success the saved reply from "data" is rebuilt field by field and appended to
                // the row's reply list, so the comment appears without a reload; a "false" state
                // or empty data changes nothing.
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getString("state").equals("false"))
                {
                    return;
                }
                if(Utils.isEmpty(jsonObject.getString("data"))){ return;}
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                entityReply = new Entity_Work.Entity_Reply();
                entityReply.setId(object.getString("id"));
                entityReply.setOrderid(object.getString("expenseid"));
                entityReply.setUserid(object.getString("userid"));
                entityReply.setTouserid(object.getString("touserid"));
                entityReply.setContent(object.getString("content"));
                entityReply.setCreatedate(object.getString("createdate"));
                entityReply.setUsername(object.getString("username"));
                entityReply.setTousername(object.getString("tousername"));
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();
            } catch (JSONException e) {
                // JSON errors are only printed and the list stays unchanged.
                System.out.println(e.toString());
            }
        }

        /************
         * 撤销
         ************/

        private void chexiaoOrder(String expenseid,String type) {

            // Shows a loading dialog that handlerMessage dismisses when the reply arrives.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", expenseid);
            params.addQueryStringParameter("type", type);
            xhu.xutilsHttp_6("account=YOUR_CLIENT_ACCOUNT&act=Expense_chexiaoshenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void chexiaoBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                    return;
                }
                // Success sets result code 5 on the activity and finishes it, handing control back
                // to the screen that started it.
                Intent intent = new Intent();
                setResult(5, intent);
                finish();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        /************
         * 删除
         ************/
        private void deleteReply(String id) {

            // Only the reply's id is sent; the row and reply index stay in currentPos and replyPos
            // for deleteBackInfo.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("id", id);
            xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Delete_expense_reply&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void deleteBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                    return;
                }
                // The reply is removed locally at replyPos only when the server's state is not
                // "false".
                list.get(currentPos).getReplylist().remove(replyPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /************
         * 审核
         ************/
        private void dropOrder(String expenseid,String state) {
            // Stored before sending so dropBackInfo, which only receives the reply text, knows
            // which state was requested.
            shenHeType=state;
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("expenseid", expenseid);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("state", shenHeType);
            xhu.xutilsHttp_4("account=YOUR_CLIENT_ACCOUNT&act=Expense_shenhe&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
        }

        private void dropBackInfo(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                    return;
                }

                // State "1" moves the row to "待支付", "2" to "已支付" and "3" to "已驳回"; the list is
                // updated locally rather than reloaded.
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
         * Caches the row's child views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private ImageView headImg;
            private ImageView stateImg;
            private ImageView commentImg;
            private TextView time;
            private TextView name;
            private TextView text1;
            private TextView text2;
            private TextView state;
            private TextView replyCount;
            private TextView money;
            private TextView type; //单据类型
            private TextView infoText1;
            private TextView infoText2;

            private TextView guanZhuScope,wpizhunname,zhaiYao,allMoney;
            private LinearLayout guanZhuLayout,pizhun2Layout;

            private TextView infoBtn;
            private ListView listViewProduct;
            private ListView listViewReply;
            private LinearLayout visibleLayout;//已读未读
            private LinearLayout infoLayout;
            private TextView piZhunBtn,boHuiBtn,ztnBtn,chexiaoBtn;
        }

        /**
         * Lists one row per detail item with its amount and, when isImgVisibleInfo is set, a grid
         * of at most two images taken from a comma-separated imgs string.
         */
        public class Adapter_Product_List extends BaseAdapter {

            private Context context;
            private List<Entity_Work.Entity_Product> listProduct;
            private Adapter_Photo_ListViewItem adapterImg;

            public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
                super();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
                    holder = new ViewHolder();
                    holder.code = (TextView) convertView.findViewById(R.id.code);
                    holder.money = (TextView) convertView.findViewById(R.id.money);
                    holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The code text is always hidden in this list.
                holder.code.setVisibility(View.GONE);
                holder.money.setText("凭证金额:" + listProduct.get(position).getMoney() + "元");
                if (listProduct.get(position).isImgVisibleInfo()) {
                    holder.gridView.setVisibility(View.VISIBLE);

                    if (!Utils.isEmpty(listProduct.get(position).getImgs())) {

                        final ArrayList<String> listImg = new ArrayList<String>();

                        // One part gives one image. With two parts the first is kept and the
                        // second only when it differs from the fixed server address and src is not
                        // "chuna": "a.jpg,b.jpg" shows both in "kuaiji" mode but only a.jpg in
                        // "chuna" mode. Any other part count leaves listImg empty.
                        if(Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 1)
                        {
                            listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
                        }else if(Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 2)
                        {
                            listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
                            if(!Utils.strToArray(listProduct.get(position).getImgs(), ",")[1].equals("http://203.0.113.10:6013"))
                            {
                                if(!(src.equals("chuna")))
                                {
                                    listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[1]);
                                }
                            }
                        }

                        adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
                        holder.gridView.setAdapter(adapterImg);
                        // Tapping an image opens Activity_Skim_Image1 with its index and the row's
                        // full URL list.
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parentView, View itemView, int imageIndex, long itemId) {
                                Intent intent = new Intent(context, Activity_Skim_Image1.class);
                                intent.putExtra("image_index", imageIndex);
                                intent.putExtra("image_urls", listImg);
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView code;
                private TextView money;
                private GridView gridView;
            }

        }

        /**
         * Renders each reply as its author, an optional target user, and HTML-coloured content
         * followed by its creation date.
         */
        public class Adapter_Reply_List extends BaseAdapter {

            private Context context;
            private List<Entity_Work.Entity_Reply> listReply;
            private Boolean isVisibleTime;

            public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
                super();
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
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                    holder.content = (TextView) convertView.findViewById(R.id.content);
                    holder.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Without a target user the author's name ends with ": " and the middle and target
                // views are hidden; with one, the name is plain and the target name gets the ": ".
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

                // Content and date are wrapped in font tags of two colours and joined with two
                // non-breaking spaces before Html.fromHtml renders them.
                String contentHtml = "<font color=" + "#3d3d3d" + ">" + listReply.get(position).getContent() + "</font>";
                String dateHtml = "<font color=" + "#989898" + ">" + listReply.get(position).getCreatedate() + "</font>";

                if (isVisibleTime) {
                    holder.content.setText(Html.fromHtml(contentHtml + "&nbsp;&nbsp;" + dateHtml));
                } else {
                    holder.content.setText(Html.fromHtml(contentHtml + "&nbsp;&nbsp;" + dateHtml));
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

        private int ImgWidth() {
            int  Screen_Width;
            DisplayMetrics metrics = new DisplayMetrics();
            Screen_Width = (int) (metrics.widthPixels * 0.45);
            return Screen_Width;
        }
    }
}
