/*
 * Binds a list of Entity_Work records to list rows. Each row shows order details, a nested product
 * list and a nested reply list, and its buttons open a confirmation dialog or a bottom comment
 * dialog that sends a request through XutilsHttpUtil. Replies arrive later as Messages on a
 * HandlerHolder. handlerMessage routes each reply by its code to a *BackInfo parser, which edits
 * the list and calls notifyDataSetChanged. Click handlers store the affected row in currentPos
 * (and replyPos for replies) and the pending action in comment_index, and the parsers read these
 * shared fields back, so every reply applies to the row clicked last. The src string picks the
 * "fuwu" endpoints, the "Activity_Store_RuKu" button rules, or the default purchase-order
 * behaviour; successful removals call the RefrashPurchaseListener, which must be set through
 * setOnRefrashPurchaseListener first.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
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

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购单列表
 */
public class Adapter_Purchase_Purchase extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Loads each row's head image, with one placeholder drawable set in the constructor for both
     * loading and failure.
     */
    private BitmapUtils bitmap;
    /**
     * Backing rows, kept by reference from the caller; the response parsers remove entries or
     * change their fields in place, so the caller's list changes too.
     */
    private List<Entity_Work> list;
    private Context context;
    /**
     * Loading dialog opened by most request methods; handlerMessage dismisses whatever it holds
     * before handling any reply.
     */
    private Dialog dialog;
    /**
     * Rebuilt on every getView call, so this field only holds the reply adapter of the row bound
     * last.
     */
    private Adapter_Reply_List adapterReply;
    /**
     * Same as adapterReply: replaced on each bind and only a handle to the last product adapter.
     */
    private Adapter_Product_List adapterProduct;
    /**
     * Reply built from a successful comment response and appended to the current row's reply list.
     */
    private Entity_Work.Entity_Reply entityReply;
    /**
     * currentPos indexes list and replyPos indexes that row's reply list; both are set on click
     * and read again when the response comes back.
     */
    private int currentPos, replyPos;
    /**
     * Recreated by every request method, so one request's parameters never carry over into the
     * next.
     */
    private RequestParams params;
    /**
     * Pending comment-dialog action: 1 new comment, 2 answer to a reply, 3 rejection with remark,
     * 4 void with remark; showDialogComment reads it when the text is submitted.
     */
    private int comment_index;
    private RefrashPurchaseListener listener;
    private Dialog_Center delItemDialog;
    /**
     * Remark typed for a comment_index 4 void, sent by zuofeiHttp as "bak"; it keeps the last
     * value entered until overwritten.
     */
    private String bak = "";
    /**
     * Caller tag compared with "fuwu" and "Activity_Store_RuKu" to pick endpoints, buttons and
     * what happens after a void.
     */
    private String src;
    private DialogCommentFragment bottomEdit;
    private XutilsHttpUtil xhu = null;
    /**
     * Wraps this adapter as the receiver of xhu's result messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * The list is used as given, without a copy; src must be non-null because getView and the
     * handlers call equals on it.
     */
    public Adapter_Purchase_Purchase(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;

        // The holder is created before xhu because xhu is built with it and delivers results to
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);

        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
        bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_purchase, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) view.findViewById(R.id.head);
            holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
            holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
            holder.stateImg2 = (ImageView) view.findViewById(R.id.stateImg2);
            holder.zuoFei = (ImageView) view.findViewById(R.id.zuoFeiImg);
            holder.salesName = (TextView) view.findViewById(R.id.salesName);
            holder.kaidanName = (TextView) view.findViewById(R.id.kaidanName);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.replyCount = (TextView) view.findViewById(R.id.replyCount);
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.type2 = (TextView) view.findViewById(R.id.type2);
            holder.payType = (TextView) view.findViewById(R.id.payType);
            holder.gystxt = (TextView) view.findViewById(R.id.gystxt);
            holder.proPeople = (TextView) view.findViewById(R.id.proPeople);
            holder.ordertime = (TextView) view.findViewById(R.id.ordertime);
            holder.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
            holder.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
            holder.infoText3 = (TextView) view.findViewById(R.id.peopleDetail3);
            holder.infoText4 = (TextView) view.findViewById(R.id.peopleDetail4);
            holder.infoText5 = (TextView) view.findViewById(R.id.peopleDetail5);
            holder.text5 = (TextView) view.findViewById(R.id.text5);
            holder.infoText6 = (TextView) view.findViewById(R.id.peopleDetail6);
            holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
            holder.ruKuBtn = (TextView) view.findViewById(R.id.ruKuBtn);
            holder.zuoFeiBtn = (TextView) view.findViewById(R.id.zuoFeiBtn);
            holder.pizhunBtn = (TextView) view.findViewById(R.id.pizhunBtn);
            holder.bohuiBtn = (TextView) view.findViewById(R.id.bohuiBtn);
            holder.productMoney = (TextView) view.findViewById(R.id.productMoney);
            holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
            holder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
            holder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            holder.layout4 = (LinearLayout) view.findViewById(R.id.layout4);
            holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);
            holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            holder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
            holder.typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
            holder.typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every optional block and action button is hidden first; the state checks below switch
        // back on only what this row needs.
        bitmap.display(holder.headImg, list.get(position).getHeadimg());

        holder.layout5.setVisibility(View.GONE);
        holder.listViewReply.setVisibility(View.GONE);

        holder.ruKuBtn.setVisibility(View.GONE);//交库
        holder.zuoFeiBtn.setVisibility(View.GONE);//作废
        holder.pizhunBtn.setVisibility(View.GONE);
        holder.bohuiBtn.setVisibility(View.GONE);

        holder.zuoFei.setVisibility(View.GONE);

        // An empty name marks a plain order row: ftype_cgd "9" only changes the heading, and any
        // other value also gets a history text. A non-empty name marks a storage-receipt row whose
        // title joins name and number.
        if (Utils.isEmpty(list.get(position).getName())) {
            //采购单
            if (!Utils.isEmpty(list.get(position).getFtype_cgd()) && list.get(position).getFtype_cgd().equals("9")) {
                holder.type.setText("生产入库单");
            } else {
                holder.type.setText("采购单");
                // The history text is built only from the people who are set; for example, with
                // only creator and rkrname set it has two lines, and layout5 stays hidden when str
                // stays empty.
                String str = "";
                if (!Utils.isEmpty(list.get(position).getCreatename())) {
                    str = "采购人:" + list.get(position).getCreatename() + "\t\t采购时间:" + list.get(position).getCreatedate();
                }
                if (!Utils.isEmpty(list.get(position).getJkrname())) {
                    str += "\n交库人:" + list.get(position).getJkrname() + "\t\t交库时间:" + list.get(position).getCreatedate_jiaoku();
                }
                if (!Utils.isEmpty(list.get(position).getRkrname())) {
                    str += "\n入库人:" + list.get(position).getRkrname() + "\t\t入库时间:" + list.get(position).getCreatedate_ruku();
                }
                if (!Utils.isEmpty(list.get(position).getUserid_zfr())) {
                    str += "\n作废人:" + list.get(position).getUserid_zfr() + "\t\t作废时间:" + list.get(position).getCreatedate_zuofei();
                }
                if (!Utils.isEmpty(str)) {
                    holder.layout5.setVisibility(View.VISIBLE);
                    holder.text5.setText(str);
                }
            }

            holder.name.setText(list.get(position).getNum());

            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.typeLayout2.setVisibility(View.GONE);
        } else {
            //采购入库单
            holder.name.setText(list.get(position).getName() + " \t" + list.get(position).getNum());

            holder.typeLayout.setVisibility(View.GONE);
            holder.typeLayout2.setVisibility(View.VISIBLE);
            holder.type2.setText("采购入库单");

            // Receipt rows list only the storage person and the void person; the handover line is
            // never shown for them.
            String str = "";
            if (!Utils.isEmpty(list.get(position).getRkrname())) {
                str = "采购入库人:" + list.get(position).getRkrname() + "\t\t入库时间:" + list.get(position).getCreatedate_ruku();
            }
            if (!Utils.isEmpty(list.get(position).getUserid_zfr())) {
                str += "\n作废人:" + list.get(position).getUserid_zfr() + "\t\t作废时间:" + list.get(position).getCreatedate_zuofei();
            }
            if (!Utils.isEmpty(str)) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.text5.setText(str);
            }
        }


        // With a supplier name the first line shows the supplier and the second the creator;
        // without one the creator moves up to the first line and the second is cleared.
        if (!Utils.isEmpty(list.get(position).getGysname())) {
            holder.salesName.setText(list.get(position).getGysname());

            holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
        } else {
            holder.salesName.setText("开单人: " + list.get(position).getCreatename());
            holder.kaidanName.setText("");
        }


        holder.code.setVisibility(View.GONE);
        // Only the part after the first space of createdate is shown, so a value like "A B"
        // displays "B".
        if (!Utils.isEmpty(list.get(position).getCreatedate())) {
            holder.ordertime.setText(getTime_HM(list.get(position).getCreatedate()));
            holder.ordertime.setVisibility(View.VISIBLE);
        }

        // Status and reply count share one text view, separated by " | 回复".
        holder.state.setText(list.get(position).getState() + " | 回复" + list.get(position).getReplycount());

        if (Utils.isEmpty(list.get(position).getBak())) {
            holder.layout1.setVisibility(View.GONE);
        } else {
            holder.layout1.setVisibility(View.VISIBLE);
            holder.infoText1.setText(list.get(position).getBak());
        }

        holder.layout2.setVisibility(View.GONE);
        holder.layout3.setVisibility(View.GONE);
        holder.layout4.setVisibility(View.GONE);

        holder.infoText5.setText(list.get(position).getNohasread());
        holder.infoText6.setText(list.get(position).getHasread());

        // The pay line is hidden only when both cgdtype and paytype are empty; otherwise both are
        // joined with two spaces, even if one of them is empty.
        if (Utils.isEmpty(list.get(position).getCgdtype()) && Utils.isEmpty(list.get(position).getPaytype())) {
            holder.payType.setVisibility(View.GONE);
        } else {
            holder.payType.setVisibility(View.VISIBLE);
            holder.payType.setText(list.get(position).getCgdtype() + "  " + list.get(position).getPaytype());
        }
        holder.productMoney.setText("金额: " + list.get(position).getAllmoney());
        // Each bind creates a new product adapter over the row's own detail list.
        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
        holder.listViewProduct.setAdapter(adapterProduct);


        // The state string decides the action buttons: "待交库" shows handover and void, "待入库" and
        // "待审核" show void only, and "作废" shows the void stamp image instead.
        if (list.get(position).getState().equals("待交库")) {
            holder.ruKuBtn.setText("交库");
            holder.ruKuBtn.setVisibility(View.VISIBLE);
            holder.zuoFeiBtn.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getState().equals("待入库")) {
            holder.zuoFeiBtn.setVisibility(View.VISIBLE);
        } else if (list.get(position).getState().equals("作废")) {
            holder.zuoFei.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getState().equals("待审核")) {
            holder.zuoFeiBtn.setVisibility(View.VISIBLE);
        }


        // The reply list stays hidden when a row has no replies; the adapter gets the row's
        // isVisibleInfo flag.
        if (list.get(position).getReplylist().size() > 0) {
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(adapterReply);
        }

        // Tapping your own reply offers to delete it. Tapping anyone else's reply opens the
        // comment dialog in mode 2, with the hint naming that reply's author.
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                currentPos = position;
                replyPos = i;

                if (list.get(position).getReplylist().get(i).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Reads the replyPos field rather than the callback's index, so the id
                            // is taken from whichever reply was tapped last.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    comment_index = 2;//评论回复
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });

        // ifhasread "0" shows both unread markers and hides visibleLayout; any other value does
        // the opposite.
        if (list.get(position).getIfhasread().equals("0")) {
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.stateImg2.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        } else {
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
            holder.stateImg2.setVisibility(View.GONE);
        }

        if (!list.get(position).getIsVisibleInfo()) {
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        // Collapsing only flips the flag. Expanding also starts a detail request, so the layout
        // first opens with the old fields and infoBackInfo refreshes it once the data arrives.
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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


        // The handover button only asks for confirmation; jiaokuHttp runs from ok(), and cancel
        // leaves everything unchanged.
        holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                delItemDialog = new Dialog_Center(context, "确定交库吗？");
                delItemDialog.dialog();
                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        jiaokuHttp(list.get(position).getId());
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });

        // For rows with isfuwu "1" the void needs a typed remark, so the comment dialog opens in
        // mode 4. Other rows only need a yes/no confirmation.
        holder.zuoFeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                if (!Utils.isEmpty(list.get(position).getIsfuwu()) && list.get(position).getIsfuwu().equals("1")) {
                    //发起服务
                    comment_index = 4;
                    currentPos = position;
                    showDialogComment("", "");
                } else {
                    //日常采购单
                    delItemDialog = new Dialog_Center(context, "确定作废吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            zuofeiHttp(list.get(position).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        });

        // This runs after the state checks and overrides them: the void button shows for every
        // state except "作废", and the handover button is always hidden.
        if (src.equals("Activity_Store_RuKu")) {
            if (list.get(position).getState().equals("作废")) {
                holder.zuoFeiBtn.setVisibility(View.GONE);
            } else {
                holder.zuoFeiBtn.setVisibility(View.VISIBLE);
            }
            holder.ruKuBtn.setVisibility(View.GONE);
        }

        // Approve and reject buttons, with their listeners, exist only in "fuwu" mode; src is
        // fixed per adapter, so recycled rows never mix modes.
        if (src.equals("fuwu")) {
            holder.pizhunBtn.setVisibility(View.VISIBLE);
            holder.bohuiBtn.setVisibility(View.VISIBLE);

            holder.pizhunBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    // A local dialog is used here, so delItemDialog is not replaced by the approve
                    // confirmation.
                    Dialog_Center delItemDialog = new Dialog_Center(context, "确定要批准吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // State "1" approves with an empty remark; rejection goes through the
                            // comment dialog and sends state "3" with the typed text.
                            SavePiZhun(list.get(position).getId(), "1", "");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });


            holder.bohuiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment_index = 3;//驳回
                    currentPos = position;
                    showDialogComment("", "");
                }
            });
        }

        // The comment icon opens the dialog in mode 1, a top-level comment with no addressee.
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment_index = 1;//评论
                currentPos = position;
                showDialogComment("", "");
            }
        });

        return view;
    }

    private class ViewHolder {
        private ImageView headImg, commentImg, stateImg, stateImg2, zuoFei;
        private TextView salesName, kaidanName, name, state, code, replyCount, type, type2, payType, gystxt, proPeople,
                infoText1, infoText2, infoText3, infoText4, infoText5, infoText6, infoBtn, ruKuBtn, zuoFeiBtn,
                pizhunBtn, bohuiBtn, productMoney, text5, ordertime;
        private ListView listViewProduct, listViewReply;
        private LinearLayout visibleLayout, infoLayout, layout4, layout3, layout2, layout1, layout5, typeLayout, typeLayout2;
    }

    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context,dialog);
        switch (msg.what) {
            // Code 200 has two parsers chosen by src: in "fuwu" mode a 200 reply is read as an
            // approval or rejection result, otherwise as a handover result.
            case 200:
                if (src.equals("fuwu")) {
                    bohuiBackInfo(msg.obj.toString());
                } else {
                    jiaokuBackInfo(msg.obj.toString());
                }
                break;
            case 202:
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;
            case 204:
                zuofeiBackInfo(msg.obj.toString());
                break;
            case 205:
                infoBackInfo(msg.obj.toString());
                break;
            case 206:
                setBackInfo(msg.obj.toString());
            default:
                break;
        }
    }

    /**
     * Both strings go straight to DialogCommentFragment; callers pass "" or a "回复" + name hint as
     * the second. The submitted text is used according to comment_index at the moment of
     * submission.
     */
    private void showDialogComment(String text, String text2) {//弹窗评论
        bottomEdit = new DialogCommentFragment(context, text, text2);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String click) {
                // Mode 3 sends the text as a rejection remark, mode 4 stores it in bak and voids
                // the row, and any other mode posts it as a comment.
                if (comment_index == 3) {//驳回
                    SavePiZhun(list.get(currentPos).getId(), "3", click);
                } else if (comment_index == 4) {
                    bak = click;
                    zuofeiHttp(list.get(currentPos).getId());
                } else {
                    commentHttp(click);
                }
            }
        });
    }

    /**
     * Both branches send the same fields except the row key: "fuwu" mode uses the Save_Fuwu_Reply
     * action with "id", the default the Save_cgd_reply action with "cgdid". No loading dialog is
     * opened for comments.
     */
    private void commentHttp(String content) {
        params = new RequestParams();
        String urlAct = "account=YOUR_API_ACCOUNT&act=Save_cgd_reply&";
        if (src.equals("fuwu")) {
            urlAct = "account=YOUR_API_ACCOUNT&act=Save_Fuwu_Reply&";

            params.addQueryStringParameter("id", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            // Mode 1 sends an empty touserid. Mode 2 addresses the author of the reply at
            // replyPos. No other mode reaches this method because showDialogComment routes 3 and 4
            // elsewhere.
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", "");
            } else if (comment_index == 2) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }
            params.addQueryStringParameter("content", content);
            xhu.xutilsHttp_2(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
            params.addQueryStringParameter("userid", UserData.UserId(context));
            if (comment_index == 1) {
                params.addQueryStringParameter("touserid", "");
            } else if (comment_index == 2) {
                params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
            }
            params.addQueryStringParameter("content", content);
            xhu.xutilsHttp_2(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * A "false" state or empty data returns silently. Otherwise the returned reply is appended to
     * the current row's list, so it shows at once without reloading the list.
     */
    private void commentBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");
            if (state.equals("false"))
                return;
            if (Utils.isEmpty(jb.getString("data")))
                return;
            JSONObject job = new JSONObject(jb.getString("data"));
            // Each getString throws JSONException when its key is missing; the catch then skips
            // the append, so no half-filled reply is added.
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(job.getString("id"));
            entityReply.setOrderid(job.getString("cgdid"));
            entityReply.setUserid(job.getString("userid"));
            entityReply.setTouserid(job.getString("touserid"));
            entityReply.setContent(job.getString("content"));
            entityReply.setCreatedate(job.getString("createdate"));
            entityReply.setUsername(job.getString("username"));
            entityReply.setTousername(job.getString("tousername"));
            list.get(currentPos).getReplylist().add(entityReply);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Only the reply id is sent; the position to remove is taken from replyPos when the result
     * comes back.
     */
    private void deleteReply(String id) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
        params = new RequestParams();
        String urlAct = "account=YOUR_API_ACCOUNT&act=Delete_cgd_reply&";
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_3(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server message is shown as a toast whether or not the call worked; only on success is
     * the reply at replyPos removed from the current row.
     */
    private void deleteBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");
            DialogFactory.showToastLong(context,jb.getString("msg"));
            if (state.equals("false"))
                return;
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends the order id together with the current user's id and name from UserData.
     */
    private void jiaokuHttp(String id) {//交库
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));

        String urlAct = "account=YOUR_API_ACCOUNT&act=Cgd_jiaoku&";

        params = new RequestParams();
        params.addQueryStringParameter("cgdid", id);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("currentusername", UserData.UserName(context));
        xhu.xutilsHttp(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * state is "1" for approval and "3" for rejection, as passed by the two callers; bak carries
     * the rejection remark, empty when approving.
     */
    private void SavePiZhun(String id, String state, String bak) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));

        String urlAct = "account=YOUR_API_ACCOUNT&act=Save_Fuwu_Shenhe&";

        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("bak", bak);
        xhu.xutilsHttp(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A successful approval or rejection removes the row from this list and asks the listener to
     * reload.
     */
    private void bohuiBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");
            DialogFactory.showToastLong(context,jb.getString("msg"));
            if (state.equals("false"))
                return;
            list.remove(currentPos);
            notifyDataSetChanged();
            listener.refrash();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * jb is final because the dialog callback below reads its data field after this method has
     * returned.
     */
    private void jiaokuBackInfo(String msg) {
        try {
            final JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");

            DialogFactory.showToastLong(context,jb.getString("msg"));

            // On failure, a non-empty data value means the cost price is missing; the user can
            // then forward that data string unchanged as productids to setCunHuoChengBenHttp.
            if (state.equals("false")) {
                LogUtils.e(msg);
                if (jb.has("data") && !Utils.isEmpty(jb.getString("data"))) {
                    Dialog_Center central = new Dialog_Center(context, "该物料尚未设置存货成本单价, 是否请求会计设置？");
                    central.dialog();
                    central.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            try {
                                setCunHuoChengBenHttp(jb.getString("data").toString());
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return;
            }
            // On success the handed-over row is removed locally before the listener reloads the
            // list.
            list.remove(currentPos);
            notifyDataSetChanged();
            listener.refrash();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //根据产品获取产品名称
    private String getProName(String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getProductid())) {
                return list.get(i).getName();
            }
        }
        return "";
    }

    /**
     * The parameter is sent as "productids" together with the company and user ids.
     */
    private void setCunHuoChengBenHttp(String productnames) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));

        String urlAct = "account=YOUR_API_ACCOUNT&act=Request_Set_Chcost&";

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("productids", productnames);
        xhu.xutilsHttp_6(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only a failure gives feedback, through the server message; a successful request shows
     * nothing.
     */
    private void setBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToastLong(context,jb.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The branch depends on the isfuwu value of the row at currentPos, not on the id argument, so
     * currentPos must point at the same row as id.
     */
    private void zuofeiHttp(String id) {//作废
        dialog = DialogFactory.loadDialogBlack(context, "正在作废...");

        String urlAct;
        params = new RequestParams();
        if (!Utils.isEmpty(list.get(currentPos).getIsfuwu()) && list.get(currentPos).getIsfuwu().equals("1")) {
            //发起服务
            urlAct = "account=YOUR_API_ACCOUNT&act=Zuofei_Cgd_fuwu&";
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("bak", bak);
            xhu.xutilsHttp_4(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            //日常采购单
            urlAct = "account=YOUR_API_ACCOUNT&act=Cgd_zuofei&";
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("currentusername", UserData.UserName(context));
            params.addQueryStringParameter("state", "3");
            xhu.xutilsHttp_4(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * After a successful void in "Activity_Store_RuKu" mode the row stays and is marked "作废", so
     * the next bind shows the stamp and hides the void button. In other modes the row is removed.
     * The listener is called in both cases.
     */
    private void zuofeiBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");

            DialogFactory.showToastLong(context,jb.getString("msg"));
            if (state.equals("false"))
                return;
            if (src.equals("Activity_Store_RuKu")) {
                list.get(currentPos).setState("作废");
            } else {
                list.remove(currentPos);

            }
            notifyDataSetChanged();
            listener.refrash();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * isfuwu "1" is added when the adapter is in "fuwu" mode or the row itself has isfuwu "1"; the
     * current row must already be set in currentPos.
     */
    private void getInfoHttp(String id) {
        String urlAct = "account=YOUR_API_ACCOUNT&act=FindCgdByCgDetail&";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("cgdid", id);
        if (src.equals("fuwu"))
            params.addQueryStringParameter("isfuwu", "1");
        if (!Utils.isEmpty(list.get(currentPos).getIsfuwu()) && list.get(currentPos).getIsfuwu().equals("1"))
            params.addQueryStringParameter("isfuwu", "1");

        xhu.xutilsHttp_5(urlAct, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The reply has three layouts: "fuwu" mode and service rows read only the read/unread name
     * lists, while plain orders also read the remark, money totals and the handover, storage and
     * void people and times.
     */
    private void infoBackInfo(String msg) {
        try {
            JSONObject jb = new JSONObject(msg);
            String state = jb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToastLong(context,jb.getString("msg"));
                return;
            }
            JSONObject job = new JSONObject(jb.getString("data"));
            if (src.equals("fuwu")) {
                list.get(currentPos).setNohasread(job.getString("nohasreadname"));
                list.get(currentPos).setHasread(job.getString("hasreadname"));
            } else if (!Utils.isEmpty(list.get(currentPos).getIsfuwu()) && list.get(currentPos).getIsfuwu().equals("1")) {
                list.get(currentPos).setNohasread(job.getString("nohasreadname"));
                list.get(currentPos).setHasread(job.getString("hasreadname"));
            } else {
                // These fields feed the history text and the detail block that getView builds on
                // the next refresh.
                list.get(currentPos).setBak(job.getString("bak"));
                list.get(currentPos).setYuejunmoney(job.getString("yuejunmoney"));
                list.get(currentPos).setYuemoney(job.getString("yuemoney"));
                list.get(currentPos).setNohasread(job.getString("nohasread"));
                list.get(currentPos).setHasread(job.getString("hasread"));
                list.get(currentPos).setAllmoneyall(job.getString("allmoneyall"));

                list.get(currentPos).setJkrname(job.getString("userid_jkrname"));
                list.get(currentPos).setRkrname(job.getString("userid_rkrname"));
                list.get(currentPos).setCreatedate_jiaoku(job.getString("createdate_jiaoku"));
                list.get(currentPos).setCreatedate_ruku(job.getString("createdate_ruku"));
                list.get(currentPos).setUserid_zfr(job.getString("userid_zfrname"));
                list.get(currentPos).setCreatedate_zuofei(job.getString("createdate_zuofei"));
            }

            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Must be called before any handover, approval or void reply arrives, because those success
     * paths call refrash() without checking for a listener.
     */
    public void setOnRefrashPurchaseListener(RefrashPurchaseListener listener) {
        this.listener = listener;
    }

    public interface RefrashPurchaseListener {
        void refrash();
    }

    /**
     * Returns the second space-separated token; the input must contain a space, otherwise reading
     * index 1 throws ArrayIndexOutOfBoundsException.
     */
    private String getTime_HM(String time) {
        String times = "";
        String strtime[] = time.split(" ");
        times = strtime[1];
        return times;
    }


    /**
     * Inner class that binds one order's detail entries to the product list of a row.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private List<Entity_Work.Entity_Product> listProduct;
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
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_product_list, null);
                holder = new ViewHolder();
                holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
                holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.name2 = (TextView) view.findViewById(R.id.name2);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                holder.unit2 = (TextView) view.findViewById(R.id.unit2);
                holder.count = (TextView) view.findViewById(R.id.count);
                holder.count2 = (TextView) view.findViewById(R.id.count2);
                holder.money2 = (TextView) view.findViewById(R.id.money2);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.guide = (TextView) view.findViewById(R.id.guide);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setVisibility(View.VISIBLE);
            holder.guide.setVisibility(View.VISIBLE);

            // guide shows "规格: " + guige, or is hidden when guige is empty.
            if (Utils.isEmpty(listProduct.get(i).getGuige())) {
                holder.guide.setVisibility(View.GONE);
            } else {
                holder.guide.setVisibility(View.VISIBLE);
                holder.guide.setText("规格: " + listProduct.get(i).getGuige());
            }

            // A non-empty content2 swaps the name into name2 and reuses guide to show content2,
            // replacing the spec text set just above.
            if (Utils.isEmpty(listProduct.get(i).getContent2())) {
                holder.name.setText(listProduct.get(i).getName());
                holder.name2.setVisibility(View.GONE);
            } else {
                holder.name.setVisibility(View.GONE);
                holder.name2.setVisibility(View.VISIBLE);
                holder.guide.setVisibility(View.VISIBLE);
                holder.name2.setText(listProduct.get(i).getName());
                holder.guide.setText(listProduct.get(i).getContent2());
            }

            // unit and count are always hidden; price and quantity use the unit2/count2 fields in
            // layout3.
            holder.unit.setVisibility(View.GONE);
            holder.count.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.VISIBLE);

            holder.unit2.setText(listProduct.get(i).getPrice());

            // Without countstr, the quantity is built as count + unit and the money gets a "元"
            // suffix; with countstr, that text and the raw allmoney are shown as they are.
            if (listProduct.get(i).getCountstr() == null || Utils.isEmpty(listProduct.get(i).getCountstr())) {
                holder.count2.setText(listProduct.get(i).getCount() + listProduct.get(i).getUnit());
                holder.money2.setVisibility(View.VISIBLE);
                holder.money2.setText(listProduct.get(i).getAllmoney() + "元");
            } else {
                holder.count2.setText(listProduct.get(i).getCountstr());
                holder.money2.setVisibility(View.VISIBLE);
                holder.money2.setText(listProduct.get(i).getAllmoney());
            }

            // The date/library line appears only when startdate is set, and text2 then shows
            // libraryname.
            if (!Utils.isEmpty(listProduct.get(i).getStartdate())) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.text1.setText(listProduct.get(i).getStartdate());
                holder.text2.setText(listProduct.get(i).getLibraryname());
            } else {
                holder.layout1.setVisibility(View.GONE);
            }

            return view;
        }

        private class ViewHolder {
            private TextView name, name2, unit, unit2, count, count2, text1, text2, money2, guide;
            private LinearLayout layout1, layout3;
        }
    }

    /**
     * Inner class that binds one order's replies as "name: content" or "name → toName: content"
     * lines.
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
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.midReply = (TextView) view.findViewById(R.id.midReply);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.toName = (TextView) view.findViewById(R.id.toName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // An empty tousername gives a single "name: " label; otherwise the middle marker and
            // toName are shown and the colon moves after the addressee.
            if (Utils.isEmpty(listReply.get(i).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(i).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(i).getUsername());
                holder.toName.setText(listReply.get(i).getTousername() + ": ");
            }

            // The content is HTML-escaped before it is wrapped in a font tag, so typed markup
            // shows as plain text; String.valueOf turns a null content into "null". The date
            // follows in grey after two non-breaking spaces.
            String first = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(i).getContent())) + "</font>";
            String second = "<font color=#989898>" + listReply.get(i).getCreatedate() + "</font>";
            if (isVisibleTime) {
                holder.content.setText(Html.fromHtml(first + "&nbsp;&nbsp;" + second));
            } else {
                holder.content.setText(Html.fromHtml(first + "&nbsp;&nbsp;" + second));
            }

            return view;
        }

        private class ViewHolder {
            private TextView name, midReply, content, toName;
        }
    }

}
