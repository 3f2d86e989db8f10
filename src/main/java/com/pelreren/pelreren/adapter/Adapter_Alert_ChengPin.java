/*
 * Shows alert rows (stock warnings) in a list. Each row has its creator, date, state, reply count
 * and read counts, plus a nested product list and reply list. An action button's label depends on
 * src; pressing it opens a purchase, production or purchase-intake screen for result. Tapping the
 * comment icon or another user's reply opens a comment box and posts the text; tapping one's own
 * reply offers deletion. Click listeners set currentPos, replyPos and comment_index first, and the
 * network results arriving in handlerMessage read those same fields to update the shared list and
 * redraw.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.pelreren.pelreren.work.caigou.Activity_KaiDan_QueOrAlert;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//采购-采购预警,生产-计划预警, 库管-采购入库预警, 成品入库预警
public class Adapter_Alert_ChengPin extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private Context context;
    private List<Entity_Work> list;
    /**
     * Row index of the last tapped button, icon or reply; later response handlers read it to know
     * which row to change.
     */
    private int currentPos;//当前点击执行对象
    /**
     * Copy of currentPos taken when a comment is sent, so the new reply goes to the row it was
     * written for even if another row is tapped before the server answers.
     */
    private int commentPos;//评论请求所在行
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    private DialogCommentFragment bottomEdit;
    /**
     * replyPos is the index of the tapped reply inside the row's reply list. comment_index chooses
     * the request shape: 1 sends an empty touserid (a new comment), 2 sends the tapped reply's
     * author as touserid.
     */
    private int replyPos, comment_index;//评论行：1,回复行：2
    private Entity_Work.Entity_Reply entityReply;
    /**
     * Both nested adapters are replaced on every getView call, so these fields only hold the
     * adapters built for the most recently bound row.
     */
    private Adapter_Product_List adapterProduct;
    private Adapter_Reply_List adapterReply;
    /**
     * getView rewrites src from "purchase" to "Adapter_Purchase_Alert", so later rows and launched
     * screens see the rewritten value. cgrkType is only read when src is "Activity_Store_RuKu".
     */
    private String src, cgrkType;//"chengpinyujing"
    private Dialog_Center delItemDialog;

    /**
     * The list is kept by reference, so replies added or removed here change the caller's data.
     * The handler holder sends network results back to handlerMessage on this adapter.
     */
    public Adapter_Alert_ChengPin(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * Needs a value before rows are drawn when src is "Activity_Store_RuKu", because the product
     * adapter calls equals on it in that case. It is also passed to the purchase-intake screen.
     */
    public void setCgrkType(String cgrkType) {
        this.cgrkType = cgrkType;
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

    private class ViewHolder {
        private ImageView headImg, commentImg, zuoFei, stateImg;
        private TextView salesName, kaidanName, name, state, replyCount, code, type, proPeople, infoText1, infoText2, infoBtn, ruKuBtn;
        private LinearLayout visibleLayout, infoLayout;
        private ListView listViewProduct, listViewReply;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view and its ViewHolder when one is given, so every visibility and
        // text set below must be reset on each bind.
        View view = convertView;
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_purchase_alert, null);
            holder = new ViewHolder();
            holder.headImg = view.findViewById(R.id.head);
            holder.commentImg = view.findViewById(R.id.commentImg);
            holder.stateImg = view.findViewById(R.id.stateImg);
            holder.zuoFei = view.findViewById(R.id.zuoFeiImg);
            holder.salesName = view.findViewById(R.id.salesName);
            holder.kaidanName = view.findViewById(R.id.kaidanName);
            holder.name = view.findViewById(R.id.name);
            holder.state = view.findViewById(R.id.state);
            holder.replyCount = view.findViewById(R.id.replyCount);
            holder.code = view.findViewById(R.id.code);
            holder.type = view.findViewById(R.id.type);
            holder.proPeople = view.findViewById(R.id.proPeople);
            holder.infoText1 = view.findViewById(R.id.peopleDetail1);
            holder.infoText2 = view.findViewById(R.id.peopleDetail2);
            holder.infoBtn = view.findViewById(R.id.infoBtn);
            holder.ruKuBtn = view.findViewById(R.id.ruKuBtn);
            holder.listViewProduct = view.findViewById(R.id.listViewProduct);
            holder.listViewReply = view.findViewById(R.id.listViewReply);
            holder.visibleLayout = view.findViewById(R.id.visibleLayout);
            holder.infoLayout = view.findViewById(R.id.infoLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Hidden first so a recycled view from a row with replies or an open button does not carry
        // that state to this row; the checks below show them again when needed.
        holder.listViewReply.setVisibility(View.GONE);
        holder.ruKuBtn.setVisibility(View.GONE);
        holder.name.setText(list.get(position).getCreatedate());
        holder.salesName.setText(list.get(position).getCreatename());
        holder.kaidanName.setText("");
        holder.code.setText("");
        holder.type.setText("库存预警");
        // For example, statename "待处理" and replycount 3 give "待处理 | 回复 3".
        holder.state.setText(list.get(position).getStatename() + " | 回复 " + list.get(position).getReplycount());
        holder.infoText1.setText(list.get(position).getNohasread());
        holder.infoText2.setText(list.get(position).getHasread());
        // Chooses the button label from src. Any src not listed here leaves the label as it was on
        // the recycled view or in the layout.
        if (src.equals("purchase") || src.equals("Adapter_Purchase_Alert")) {//从采购预警界面采购
            src = "Adapter_Purchase_Alert";
            holder.ruKuBtn.setText("采购");
        } else if (src.equals("productionmanager")) {//生产预警
            holder.ruKuBtn.setText("生产");
        } else if (src.equals("chengpin-yujing")) {//成品预警
            holder.ruKuBtn.setText("采购");
        } else if (src.equals("Activity_Store_RuKu")) {//采购入库
            holder.ruKuBtn.setText("采购入库");
        }
        // The action button is shown only for state "0" (no order opened yet).
        if (list.get(position).getState().equals("0")) {//未开单
            holder.ruKuBtn.setVisibility(View.VISIBLE);
        }
        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());//商品列表
        holder.listViewProduct.setAdapter(adapterProduct);
        // The reply list stays hidden when it is empty. isVisibleInfo is passed as the reply
        // adapter's time flag.
        if (list.get(position).getReplylist().size() > 0) {
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(adapterReply);
        }
        // A tap on your own reply (same user id as UserData) asks for confirmation to delete it. A
        // tap on anyone else's reply opens a reply box addressed to that user.
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                currentPos = position;
                replyPos = pos;
                if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {//删除
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Reads replyPos when OK is pressed, not the pos seen at tap time, so
                            // the index is whatever the latest reply tap stored.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    // Marks this as a reply, so commentHttp fills touserid with the author of
                    // reply replyPos.
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });
        // An ifhasread value of "0" means unread: the unread marker is shown and the read-count
        // layout is hidden. Any other value shows the counts.
        if (list.get(position).getIfhasread().equals("0")) {//未读
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        } else {//已读
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }
        // The details section and the button label follow the row's isVisibleInfo flag, which the
        // infoBtn listener toggles.
        if (!list.get(position).getIsVisibleInfo()) {
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // Flips the flag on the entity itself and redraws the list, so the change survives
                // view recycling.
                if (list.get(position).getIsVisibleInfo())
                    list.get(position).setIsVisibleInfo(false);
                else
                    list.get(position).setIsVisibleInfo(true);
                notifyDataSetChanged();
            }
        });
        //入库
        holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // The screen to open is chosen by the button's current text, which came from src.
                // A label not matched here does nothing.
                if (holder.ruKuBtn.getText().toString().equals("采购")) {//采购
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", src);
                    // The row index goes as a string extra. The activity is started for result
                    // with request code 1, which needs the adapter's context to be an Activity.
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", list.get(position).getId());
                    intent.putExtra("id", list.get(position).getFlag());
                    intent.putExtra("name", list.get(position).getParentname());
                    ((Activity) context).startActivityForResult(intent, 1);
                } else if (holder.ruKuBtn.getText().toString().equals("生产")) {//生产
                    Intent intent = new Intent(context, Activity_KaiDan_QueOrAlert.class);
                    // The production branch always sends "Adapter_Purchase_Alert" as src and an
                    // empty id, whatever src this adapter holds.
                    intent.putExtra("src", "Adapter_Purchase_Alert");
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("id", "");
                    intent.putExtra("title", "生产计划");
                    intent.putExtra("alertid", list.get(position).getId());
                    intent.putExtra("orderid", "");
                    ((Activity) context).startActivityForResult(intent, 1);
                } else if (holder.ruKuBtn.getText().toString().equals("采购入库")) {//采购入库
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", src);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("cgrkType", cgrkType);
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", list.get(position).getId());
                    intent.putExtra("id", list.get(position).getFlag());
                    intent.putExtra("name", list.get(position).getParentname());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain comment on the row with no target user, so touserid is sent empty.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });
        return view;
    }

    @Override
    public void handlerMessage(Message message) {
        // The loading dialog is dismissed first for every message, whatever its code. Codes 202,
        // 203 and 204 go to the comment, delete and state-update handlers. Any other code is
        // ignored.
        DialogFactory.dialogDismiss(context, dialog);
        switch (message.what) {
            case 202://评论、回复
                commentBackInfo(message.obj.toString());
                break;
            case 203://删除
                deleteBackInfo(message.obj.toString());
                break;
            case 204:
                dropBackInfo(message.obj.toString());
                break;
            default:
                break;
        }
    }

    //评论
    private void showDialogComment(String content, String hint) {
        // A new bottom input box is built on each call, with content as prefilled text and hint as
        // the placeholder, for example "回复" plus the author's name. Its send button passes the
        // typed text to commentHttp.
        bottomEdit = new DialogCommentFragment(context, content, hint);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    private void commentHttp(String content) {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        // The target row is taken from currentPos here, at send time, into commentPos.
        commentPos = currentPos;
        params = new RequestParams();
        params.addQueryStringParameter("cgdyujingid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        // A comment_index other than 1 or 2 adds no touserid parameter at all.
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
        }
        params.addQueryStringParameter("content", content);
        // Sends the alert id, the current user id, the target user and the text with the
        // Save_cgdyujing_reply action. The result comes back as message 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_cgdyujing_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void commentBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A state of "false" shows the server's msg and changes nothing. An empty data field
            // is also treated as a failure.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
                return;
            }
            if (Utils.isEmpty(object.getString("data"))) {
                DialogFactory.showToastLong(context, "评论失败");
                return;
            }
            // The data field holds a JSON object, which is parsed again to get the reply fields.
            JSONObject jObject = new JSONObject(object.getString("data"));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(jObject.getString("id"));
            // The server's kucunyujingid field is stored in the reply's orderid slot.
            entityReply.setOrderid(jObject.getString("kucunyujingid"));
            entityReply.setUserid(jObject.getString("userid"));
            entityReply.setTouserid(jObject.getString("touserid"));
            entityReply.setContent(jObject.getString("content"));
            entityReply.setCreatedate(jObject.getString("createdate"));
            entityReply.setUsername(jObject.getString("username"));
            entityReply.setTousername(jObject.getString("tousername"));

            // Appending to the row's reply list and redrawing shows the new reply, because the
            // next bind builds a reply adapter over this same list.
            list.get(commentPos).getReplylist().add(entityReply);
            notifyDataSetChanged();

        } catch (JSONException e) {
            // Malformed JSON or a missing key is printed to stdout and shown as a comment failure.
            System.out.println(e.toString());
            DialogFactory.showToastLong(context, "评论失败");
        }
    }

    //删除评论
    private void deleteReply(String replyID) {
        // This loading dialog is the one handlerMessage dismisses when the delete result arrives
        // as message 203.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", replyID);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_cgdyujing_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
                return;
            }
            // Removes by index, using the currentPos and replyPos from the last reply tap, since
            // no positions are saved with the request.
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            // A parse failure is only printed, so the reply stays in the list.
            System.out.println(e.toString());
        }
    }

    //根据返回结果更新当前条目状态
    private void dropBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            }
            // Moves the row to its next state: "已发货" becomes "已提货", "发货中" becomes "退货入库", and any
            // other state becomes "作废".
            if (list.get(currentPos).getState().equals("已发货"))
                list.get(currentPos).setState("已提货");
            else if (list.get(currentPos).getState().equals("发货中"))
                list.get(currentPos).setState("退货入库");
            else
                list.get(currentPos).setState("作废");
            notifyDataSetChanged();//刷新界面

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //商品列表适配器
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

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

        private class ViewHolder {
            private TextView name, unit, count, guige, keyongday;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_product_list, null);
                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.name);
                holder.unit = view.findViewById(R.id.unit);
                holder.count = view.findViewById(R.id.count);
                holder.guige = view.findViewById(R.id.guide);
                holder.keyongday = view.findViewById(R.id.keyongday);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The spec field is always shown. The branches below reset keyongday and unit on every
            // bind, because the views are recycled.
            holder.guige.setVisibility(View.VISIBLE);

            // The production source shows days of stock left and daily average outflow. Purchase
            // intake of type "chengpinyujing" shows only days left and keeps whatever unit text
            // the view already has. Every other source hides days and clears unit.
            if (src.equals("productionmanager")) {
                holder.keyongday.setVisibility(View.VISIBLE);
                holder.keyongday.setText(listProduct.get(position).getKeyongday());
                holder.unit.setText("日均出库：" + listProduct.get(position).getRijun());
            } else if (src.equals("Activity_Store_RuKu") && cgrkType.equals("chengpinyujing")) {
                holder.keyongday.setVisibility(View.VISIBLE);
                holder.keyongday.setText(listProduct.get(position).getKeyongday());
            } else {
                holder.keyongday.setVisibility(View.GONE);
                holder.unit.setText("");
            }
            holder.name.setText(listProduct.get(position).getName());
            holder.guige.setText(listProduct.get(position).getGuige());
            // For example, count 10, realcount 8 and mincount 5 give "当前库存:10    可用库存:8
            // 最低库存:5".
            holder.count.setText("当前库存:" + listProduct.get(position).getCount() + "    可用库存:" + listProduct.get(position).getRealcount() + "    最低库存:" + listProduct.get(position).getMincount());
            return view;
        }
    }

    //回复列表适配器
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        /**
         * Set from the row's isVisibleInfo flag when the row is bound.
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
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView content, name, midReply, toName;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.name);
                holder.midReply = view.findViewById(R.id.midReply);
                holder.content = view.findViewById(R.id.content);
                holder.toName = view.findViewById(R.id.toName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //评论
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else { //回复
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);

                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            // The content is HTML-escaped before it goes into the font markup, so any markup in
            // the user's text shows as literal text; the date is inserted unescaped. Two
            // non-breaking spaces separate the grey date from the dark content.
            String contentHtml = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
            String dateHtml = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
            if (isVisibleTime)
                holder.content.setText(Html.fromHtml(contentHtml + "&nbsp;&nbsp;" + dateHtml));
            else
                holder.content.setText(Html.fromHtml(contentHtml + "&nbsp;&nbsp;" + dateHtml));
            return view;
        }
    }
}
