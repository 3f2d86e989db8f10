/*
 * Renders production plan orders as cards and lets the user comment on an order, reply to or
 * delete a reply, and void an order from its card. getView binds one Entity_Work per row, picks
 * the buttons and marks to show from the row's state text, and nests two child adapters for the
 * order's products and replies. Click handlers record the row in currentPos and the reply in
 * replyPos, then open a dialog whose confirm starts a request through xhu. handlerMessage routes
 * incoming messages by code to a parser that edits the shared list in place and calls
 * notifyDataSetChanged. Each parser acts on the row recorded last, so that position must still
 * match the request when its message arrives.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler listener so the holder built in the constructor can call handlerMessage
 * on this same adapter.
 */
public class Adapter_Production_Planning extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Held by reference: the parsers and click handlers change entries and their reply lists in
     * place, so the caller's list sees every such change.
     */
    private List<Entity_Work> list;
    private Context context;
    private String src;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Loading dialog from the last request that set one; handlerMessage dismisses whatever is
     * stored here, and commentHttp does not set it.
     */
    private Dialog dialog;
    private DialogCommentFragment bottomEdit; //回复
    private Dialog_Center delItemDialog;
    /**
     * Replaced with a fresh RequestParams by each request method before its parameters are added.
     */
    private RequestParams params;
    /**
     * Last reply built from a comment response; the reply click handler in getView uses a local
     * variable of the same name instead.
     */
    private Entity_Work.Entity_Reply entityReply;
    /**
     * Row index of the card last clicked; each response parser reads it to find the entry to
     * change.
     */
    private int currentPos;
    /**
     * Index in that row's reply list of the reply last clicked; it gives the touserid for a reply
     * to someone and the index removed after a delete.
     */
    private int replyPos;
    private Adapter_Product_List adapterProduct;
    private Adapter_Reply_List adapterReply;
    /**
     * Set by the click that opens the comment box and read later in commentHttp when the text is
     * sent.
     */
    private int comment_index; //评论选项 1:跟帖,2:回复某人


    /**
     * The holder is built before xhu because xhu is constructed with it.
     */
    public Adapter_Production_Planning(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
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
        // The position doubles as the id, so ids shift when entries are added or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder kept in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_production_planning, null);;

            viewHolder = new ViewHolder();
            viewHolder.headImg = (ImageView)view.findViewById(R.id.head);
            viewHolder.commentImg = (ImageView)view.findViewById(R.id.commentImg); //评论
            viewHolder.stateImg = (ImageView)view.findViewById(R.id.stateImg); //状态
            viewHolder.zuoFei = (ImageView)view.findViewById(R.id.zuoFeiImg); //作废标识
            viewHolder.salesName = (TextView)view.findViewById(R.id.salesName);
            viewHolder.kaidanName = (TextView)view.findViewById(R.id.kaidanName);
            viewHolder.name = (TextView)view.findViewById(R.id.name);
            viewHolder.state = (TextView)view.findViewById(R.id.state);
            viewHolder.replyCount = (TextView)view.findViewById(R.id.replyCount);
            viewHolder.code = (TextView)view.findViewById(R.id.code);
            viewHolder.type = (TextView)view.findViewById(R.id.type);
            viewHolder.proPeople = (TextView)view.findViewById(R.id.proPeople);
            viewHolder.infoText1 = (TextView)view.findViewById(R.id.peopleDetail1);
            viewHolder.infoText2 = (TextView)view.findViewById(R.id.peopleDetail2);
            viewHolder.infoText3 = (TextView)view.findViewById(R.id.peopleDetail3);
            viewHolder.infoText4 = (TextView)view.findViewById(R.id.peopleDetail4);
            viewHolder.infoText5 = (TextView)view.findViewById(R.id.peopleDetail5);
            viewHolder.infoText6 = (TextView)view.findViewById(R.id.peopleDetail6);
            viewHolder.infoBtn = (TextView)view.findViewById(R.id.infoBtn);
            viewHolder.ruKuBtn = (TextView)view.findViewById(R.id.ruKuBtn);
            viewHolder.zuoFeiBtn = (TextView)view.findViewById(R.id.zuoFeiBtn);
            viewHolder.ordertime = (TextView)view.findViewById(R.id.ordertime);
            viewHolder.text1 = (TextView)view.findViewById(R.id.text1);

            viewHolder.listViewProduct = (ListView)view.findViewById(R.id.listViewProduct);
            viewHolder.listViewReply = (ListView)view.findViewById(R.id.listViewReply);

            viewHolder.visibleLayout = (LinearLayout)view.findViewById(R.id.visibleLayout);
            viewHolder.infoLayout = (LinearLayout)view.findViewById(R.id.infoLayout);
            viewHolder.layout1 = (LinearLayout)view.findViewById(R.id.layout1);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }

        //初始化
        viewHolder.listViewReply.setVisibility(View.GONE);
        // Recycled rows keep the visibility set for their previous entry, so each optional view is
        // hidden here and shown below only when this entry calls for it.
        viewHolder.ruKuBtn.setVisibility(View.GONE); //隐藏确认交库
        viewHolder.zuoFei.setVisibility(View.GONE); //隐藏作废
        viewHolder.zuoFeiBtn.setVisibility(View.GONE); //隐藏作废按钮
        viewHolder.layout1.setVisibility(View.GONE);
        viewHolder.ordertime.setVisibility(View.GONE);
        viewHolder.text1.setVisibility(View.GONE);

        viewHolder.name.setText("单号: " + list.get(position).getNum());
        viewHolder.salesName.setText("开单人: " + list.get(position).getCreatename());
        // The time label shows only when a create date exists; getTime_HM returns the second
        // space-separated piece of it.
        if (!Utils.isEmpty(list.get(position).getCreatedate())) {
            viewHolder.ordertime.setText(getTime_HM(list.get(position).getCreatedate()));
            viewHolder.ordertime.setVisibility(View.VISIBLE);
        }
        viewHolder.kaidanName.setText("");
        viewHolder.code.setText("");
        viewHolder.type.setText("生产计划单");
        // Joins state and reply count; for example, state 待交库 with 3 replies reads "待交库 | 回复3".
        viewHolder.state.setText(list.get(position).getState() + " | " + "回复" + list.get(position).getReplycount());
        //详情
        viewHolder.infoText1.setText(list.get(position).getBak());
        viewHolder.infoText2.setText(list.get(position).getAllmoneyall() + "元");
        viewHolder.infoText3.setText(list.get(position).getYuejunmoney() + "元");
        viewHolder.infoText4.setText(list.get(position).getYuemoney() + "元");
        viewHolder.infoText5.setText(list.get(position).getNohasread());
        viewHolder.infoText6.setText(list.get(position).getHasread());

        // A new product adapter is made on every bind, so the field ends up holding the one for
        // the row bound most recently.
        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
        viewHolder.listViewProduct.setAdapter(adapterProduct); //子列表

        // State text picks the extra marks: 待交库 shows the deliver button, and 作废 shows the void
        // stamp plus the operator and void time when a void operator id is stored.
        if (list.get(position).getState().equals("待交库")) {
            viewHolder.ruKuBtn.setVisibility(View.VISIBLE);
        } else if (list.get(position).getState().equals("作废")) {
            viewHolder.zuoFei.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getUserid_zfr())) {
                viewHolder.text1.setVisibility(View.VISIBLE);
                viewHolder.text1.setText("作废操作人:" + list.get(position).getUserid_zfr() + "\n作废时间:" + list.get(position).getCreatedate_zuofei());
            } else {
                viewHolder.text1.setVisibility(View.GONE);
            }
        }

        //未进入生产、入库或作废状态时显示作废按钮
        if (!(list.get(position).getState().equals("生产中") || list.get(position).getState().equals("作废") || list.get(position).getState().equals("已入库") || list.get(position).getState().equals("待入库"))) {
            // The void button shows for any state except 生产中, 作废, 已入库 and 待入库; a row in 待交库
            // passes, so it shows both the deliver and the void buttons.
            viewHolder.zuoFeiBtn.setVisibility(View.VISIBLE);
        }

        //回复列表
        if (list.get(position).getReplylist().size() > 0) {
            // Shown only when replies exist; the reply adapter also receives the row's detail flag
            // as its isVisibleTime.
            viewHolder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context
                    , list.get(position).getReplylist()
                    ,list.get(position).getIsVisibleInfo()
            );
            viewHolder.listViewReply.setAdapter(adapterReply);
        }

        // Set on every bind with position captured. If the clicked reply's user id equals the
        // logged-in user's, a confirm dialog offers to delete it; otherwise the comment box opens
        // as a reply to that reply's author.
        viewHolder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentPos = position;
                replyPos = i;
                // A local variable, separate from the entityReply field.
                final Entity_Work.Entity_Reply entityReply = list.get(position).getReplylist().get(i);
                //判断是否有删除权限
                if (entityReply.getUserid().equals(UserData.UserId(context))) { //本人删除
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // replyPos is read when ok is pressed, so the reply deleted is the one
                            // clicked last.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {}
                    });
                } else {  //回复某人
                    // Marks the next comment as a reply, so commentHttp sends this reply's author
                    // as touserid.
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });

        //未读标识
        if (list.get(position).getIfhasread().equals("0")) {
            // An unread flag of "0" shows the unread mark and hides visibleLayout; any other value
            // does the reverse.
            viewHolder.stateImg.setVisibility(View.VISIBLE);
            viewHolder.visibleLayout.setVisibility(View.GONE);
        } else {
            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
            viewHolder.stateImg.setVisibility(View.GONE);
        }

        // The button label and the detail section both follow the entry's isVisibleInfo flag,
        // which infoBtn toggles.
        if (!list.get(position).getIsVisibleInfo()) {
            viewHolder.infoBtn.setText("详情");
            viewHolder.infoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.infoBtn.setText("隐藏");
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
        }

        //详情按钮
        viewHolder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                if (list.get(position).getIsVisibleInfo()) {
                    list.get(position).setIsVisibleInfo(false);
                } else {
                    list.get(position).setIsVisibleInfo(true);
                }
                // Redraws all rows so getView applies the toggled flag to the label, the detail
                // section and the reply adapter.
                notifyDataSetChanged();
            }
        });

        /**
         * 确认交库
         */
        viewHolder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
            }
        });

        /**
         * 作废
         */
        viewHolder.zuoFeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                // The void request starts only on ok; cancel leaves everything unchanged.
                delItemDialog = new Dialog_Center(context, "确定作废吗？");
                delItemDialog.dialog();
                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Sends the order id; zuofeiBackInfo later marks the row at currentPos,
                        // which stays this position unless another row is clicked before the
                        // response.
                        zuofeiHttp(list.get(position).getId());
                    }

                    @Override
                    public void cancel() {}
                });
            }
        });

        /**
         * 评论
         */
        viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comment_index 1 makes commentHttp send an empty touserid, so replyPos is left as
                // it is and not read.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });

        return view;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Dismisses the stored loading dialog before dispatch, whatever the message code.
        DialogFactory.dialogDismiss(context, dialog);
        // Codes 200, 202, 203 and 204 go to the deliver, comment, delete and void parsers; any
        // other code only gets the dismiss above.
        switch (msg.what) {
            case 202:  //评论
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;
            case 200:
                jiaokuBackInfo(msg.obj.toString());
                break;

            case 204:
                zuofeiBackInfo(msg.obj.toString());
                break;
        }
    }
    
   
    /**
     * Opens the comment box with a prefilled value and a hint; submitted text goes to commentHttp,
     * which reads comment_index, currentPos and replyPos as they stand at that moment.
     */
    private void showDialogComment(String value, String hint) {

        bottomEdit = new DialogCommentFragment(context, value, hint);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            public void btnPress(String conten) {
                commentHttp(conten);
            }
        });
    }

    //接口 评论
    private void commentHttp(String conten) {
        // Sends the order id of the row at currentPos, the logged-in user, the reply target and
        // the text.
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));

        // Value 1 sends an empty touserid, 2 sends the author of the reply at replyPos, and any
        // other value adds no touserid at all.
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
        }

        params.addQueryStringParameter("content", conten);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //评论
    private void commentBackInfo(String backInfo) {
        try {
            JSONObject job = new JSONObject(backInfo);
            // A state whose text is "false", or empty data, returns with no message and no change;
            // getString throws JSONException for a missing key, which also skips the add.
            if (job.getString("state").equals("false")) {
                return;
            }
            if (Utils.isEmpty(job.getString("data"))) {
                return;
            }
            // The data field holds a JSON string, so it is parsed a second time.
            JSONObject object = new JSONObject(job.getString("data"));

            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(object.getString("id"));
            // The response's cgdid is stored as the reply's order id.
            entityReply.setOrderid(object.getString("cgdid"));
            entityReply.setUserid(object.getString("userid"));
            entityReply.setTouserid(object.getString("touserid"));

            entityReply.setContent(object.getString("content"));
            entityReply.setCreatedate(object.getString("createdate"));
            entityReply.setUsername(object.getString("username"));
            entityReply.setTousername(object.getString("tousername"));

            // Appends to the row's own reply list, so the redraw shows the new reply last and
            // reveals the reply list if it was empty before.
            list.get(currentPos).getReplylist().add(entityReply);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除评论
     */
    private void deleteReply(String replyId) {
        // Kept in dialog so handlerMessage can dismiss it when a message arrives.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        // Only the reply id is sent.
        params.addQueryStringParameter("id", replyId);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除评论
    private void deleteBackInfo(String backInfo) {
        try {
            JSONObject job = new JSONObject(backInfo);
            String state = job.getString("state");
            String msg = job.getString("msg");
            // The server message is shown whether the delete succeeded or not.
            DialogFactory.showToastLong(context, msg);
            if (state.equals("false")) {
                return;
            }

            // Removes index replyPos from the row at currentPos, so both must still point at the
            // reply the user confirmed.
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 仓库 - 确认交库
     * @param cgdid
     */
    private void jiaokuHttp(String cgdid) {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", cgdid);
        // Sends the order id with the logged-in user's id and name.
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("currentusername",UserData.UserName(context));

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Cgd_jiaoku&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    //仓库 - 确认交库 返回结果
    private void jiaokuBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToastLong(context, msg);

            if (state.equals("false")) {
                return;
            }

            // Moves the row to 待入库; on redraw that state hides both the deliver and the void
            // buttons.
            list.get(currentPos).setState("待入库");
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 生产单作废
     * @param cgdId
     */
    private void zuofeiHttp(String cgdId) {
        // Kept in dialog so handlerMessage can close it.
        dialog = DialogFactory.loadDialogBlack(context, "正在作废...");
        params = new RequestParams();
        // The order id goes under the key id here, together with the user's id and name.
        params.addQueryStringParameter("id", cgdId);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("currentusername",UserData.UserName(context));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Shengchandan_zuofei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //作废
    private void zuofeiBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            // The toast is shown before the state check, for success and failure alike.
            DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }

            // Only the state changes locally; the redraw shows the void stamp and hides the void
            // button, and shows the operator line only if the entry already holds a void operator
            // id.
            list.get(currentPos).setState("作废");
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    // "yyyy-MM-dd HH:mm:ss" -> time part after the space
    private String getTime_HM(String time) {
        // With a date, a space and 08:15:00 as input, element 1 of the split is 08:15:00.
        String[] arr = time.split(" ");
        return arr[1];
    }

    /**
     * Caches one row's child views in the row's tag so each lookup runs once per inflated view.
     */
    private class ViewHolder {
        private ImageView headImg;
        private ImageView commentImg; //评论
        private ImageView stateImg; //状态
        private ImageView zuoFei; //作废标识
        private TextView salesName;
        private TextView kaidanName;
        private TextView name;
        private TextView state;
        private TextView replyCount;
        private TextView code;
        private TextView type;
        private TextView proPeople;
        private TextView infoText1;
        private TextView infoText2;
        private TextView infoText3;
        private TextView infoText4;
        private TextView infoText5;
        private TextView infoText6;
        private TextView infoBtn; //详情
        private TextView ruKuBtn; //交库或入库
        private TextView zuoFeiBtn; //作废
        private TextView ordertime; //时间
        private TextView text1;

        private ListView listViewProduct;
        private ListView listViewReply;

        private LinearLayout visibleLayout;
        private LinearLayout infoLayout;
        private LinearLayout layout1;
    }

    //子列表 关联产品
    public class Adapter_Product_List extends BaseAdapter {

        /**
         * Product lines of one order, taken from that entry's detail list.
         */
        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int i) {
            return listProduct.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Same recycle pattern as the outer adapter, with its own four-view holder.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_product_list, null);
                holder = new ViewHolder();

                holder.name = (TextView) view.findViewById(R.id.name);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                holder.count = (TextView) view.findViewById(R.id.count);
                // The spec text is bound from the view with id guide.
                holder.guige = (TextView) view.findViewById(R.id.guide);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.guige.setVisibility(View.VISIBLE);
            holder.name.setText(listProduct.get(position).getName());
            // Two piece-rate parts joined by a tab: rates 2 and 3 with units 件 and 箱 give
            // "计件工资:2件/元" then a tab and "3箱/元".
            holder.unit.setText("计件工资:" + listProduct.get(position).getJijiangongzi1() + listProduct.get(position).getUnit1() + "/元"
                    + "\t" + listProduct.get(position).getJijiangongzi2() + listProduct.get(position).getUnit4() + "/元");
            holder.count.setText("生产: " + listProduct.get(position).getCountstr());
            holder.guige.setText(listProduct.get(position).getGuige());

            return view;
        }

        private class ViewHolder {
            private TextView name;
            private TextView unit;
            private TextView count;
            private TextView guige;
        }

    }

    //子列表 回复
    public class Adapter_Reply_List extends BaseAdapter {

        /**
         * The entry's own reply list, shared by reference, so replies added by commentBackInfo
         * appear on the next redraw.
         */
        private List<Entity_Work.Entity_Reply> listReply;
        private Context context;
        /**
         * Receives the row's isVisibleInfo flag.
         */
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);;

                viewHolder = new ViewHolder();
                viewHolder.name = (TextView)view.findViewById(R.id.name);
                viewHolder.midReply = (TextView)view.findViewById(R.id.midReply); //回复
                viewHolder.content = (TextView)view.findViewById(R.id.content);
                viewHolder.toName = (TextView)view.findViewById(R.id.toName);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            // With no target user the row reads "author: content" and hides the middle label and
            // target name; with one it reads author, middle label, then "target: content".
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                viewHolder.midReply.setVisibility(View.GONE);
                viewHolder.toName.setVisibility(View.GONE);

                viewHolder.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                viewHolder.midReply.setVisibility(View.VISIBLE);
                viewHolder.toName.setVisibility(View.VISIBLE);

                viewHolder.name.setText(listReply.get(position).getUsername());
                viewHolder.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            // Content and time are wrapped in font tags of two fixed colors and joined by two
            // non-breaking spaces before Html.fromHtml renders them.
            String contentStr = "<font color=" + "#3d3d3d" + ">" + listReply.get(position).getContent() + "</font>";
            String time = "<font color=" + "#989898" + ">" + listReply.get(position).getCreatedate() + "</font>";

            if (isVisibleTime) {
                viewHolder.content.setText(Html.fromHtml(contentStr + "&nbsp;" + "&nbsp;" + time));
            } else {
                viewHolder.content.setText(Html.fromHtml(contentStr + "&nbsp;" + "&nbsp;" + time));
            }

            return view;
        }

        /**
         * Caches the four text views of one reply row.
         */
        private class ViewHolder {
            private TextView name; //开单人/回复人
            private TextView midReply; //回复
            private TextView content; //备注
            private TextView toName; //被回复人
        }


    }



}
