/*
 * Binds a list of Entity_Work orders to list rows. Each row shows header fields, nested product
 * and material lists, a reply thread, and action buttons chosen by the order's state text. Click
 * handlers record the target row in currentPos, and for replies also replyPos and comment_index.
 * They then open a dialog, start an activity, or send a request through XutilsHttpUtil. Results
 * come back through handlerMessage by message code, and each parser reads those same fields to
 * find the row to change, so a response assumes they still hold what the triggering click set.
 * Successful changes edit the shared list in place and call notifyDataSetChanged; some also notify
 * the SwitchListener.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_ShengChan;
import com.pelreren.pelreren.work.chejianzhuren.Activity_WorShop_Update;
import com.pelreren.pelreren.work.chejianzhuren.Activity_WorkShop_JiaoKu_ChengPinLv;
import com.pelreren.pelreren.work.chejianzhuren.Activity_WorkShop_LingLiao;
import com.pelreren.pelreren.work.chejianzhuren.Activity_WorkShop_Zhuijia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the handler listener so that results of requests made through XutilsHttpUtil arrive
 * in handlerMessage on this adapter.
 */
public class Adapter_WorkShop_Planning extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private Context context;
    /**
     * The orders being shown. The response parsers change this list in place: they append or
     * remove replies, replace one row, or remove an order. The caller's list reflects the same
     * changes.
     */
    private List<Entity_Work> list;
    /**
     * One option dialog shared by all rows. Its listener is attached once in the constructor and
     * reads currentPos to know which order was long-pressed.
     */
    private Dialog_List dialog_List;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Loading dialog created by deleteReply, jiaokuHttp or lingLiaoHttp; handlerMessage dismisses
     * whatever this holds before parsing most responses.
     */
    private Dialog dialog;
    private RequestParams params;
    private DialogCommentFragment bottomEdit;
    private Adapter_Product_Out adapterProduct;
    private Adapter_Reply_List adapterReply;
    private Entity_Sign entity_Sign;
    /**
     * Option list for the long-press menu, cleared and refilled on each press so the dialog gets
     * exactly two entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * currentPos is the order row the last action targeted and replyPos is a reply index inside
     * that order. comment_index is 1 for a top-level comment and 2 for an answer to the author of
     * reply replyPos.
     */
    private int currentPos, replyPos, comment_index;
    private Dialog_Center delItemDialog;
    private Entity_Work.Entity_Reply entityReply;
    private String src;
    private String httpType;
    /**
     * Order object captured when the production request is sent, so jiaokuBackInfo removes that
     * exact object even if currentPos has moved to another row meanwhile.
     */
    private Entity_Work shengchanItem;

    /**
     * Builds helpers in dependency order. The handler holder must exist before XutilsHttpUtil
     * receives it, and dialog_List must exist before setLinisting attaches its listener.
     */
    public Adapter_WorkShop_Planning(Context context, List<Entity_Work> list, String s) {
        this.list = list;
        this.context = context;
        src = s;
        dialog_List = new Dialog_List(context);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
        setLinisting();
    }

    /**
     * Routes a choice from the long-press menu to one of three screens. All are started for result
     * with request code 1 and the row index as the string extra "pos". Orders with several
     * products all go to Activity_WorShop_Update with the whole detail list, using src "1" for
     * "修改BOM" and "2" for the other choice to tell them apart.
     */
    private void setLinisting() {
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String name) {
                if (name.equals("修改BOM")) {
                    // With exactly one product, "修改BOM" opens the BOM list screen with that
                    // product's id, name, units and product count. Only index 0 is read, which the
                    // size check makes sufficient.
                    if (list.get(currentPos).getDetail().size() == 1) {
                        Intent intent = new Intent(context, Activity_Product_Bom_List.class);
                        intent.putExtra("src", "Fragment_Bom_Manager");
                        intent.putExtra("states", "1");
                        intent.putExtra("id", list.get(currentPos).getDetail().get(0).getProductid());
                        intent.putExtra("name", list.get(currentPos).getDetail().get(0).getName());
                        intent.putExtra("unit", list.get(currentPos).getDetail().get(0).getUnit1());
                        intent.putExtra("unitmax", list.get(currentPos).getDetail().get(0).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getDetail().get(0).getProductcount());
                        intent.putExtra("unit3", list.get(currentPos).getDetail().get(0).getUnit3());
                        intent.putExtra("pos", currentPos + "");
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(context, Activity_WorShop_Update.class);
                        intent.putExtra("listEntity_Product", list.get(currentPos).getDetail());
                        intent.putExtra("src", "1");
                        intent.putExtra("pos", currentPos + "");
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                } else {
                    // Any other menu name opens the production process screen for the single
                    // product, with src "update" plus its id, name and spec.
                    if (list.get(currentPos).getDetail().size() == 1) {
                        Intent intent = new Intent(context, Activity_Product_Bom_ShengChan.class);
                        intent.putExtra("productid", list.get(currentPos).getDetail().get(0).getProductid());
                        intent.putExtra("src", "update");
                        intent.putExtra("productname", list.get(currentPos).getDetail().get(0).getName());
                        intent.putExtra("guige", list.get(currentPos).getDetail().get(0).getGuige());
                        intent.putExtra("pos", currentPos + "");
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(context, Activity_WorShop_Update.class);
                        intent.putExtra("listEntity_Product", list.get(currentPos).getDetail());
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("src", "2");
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }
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
     * Row views are recycled, so each view whose visibility or listener depends on the order is
     * reset first and then set from the current item. Every listener below captures this call's
     * position, and most copy it into currentPos when fired.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_planning, null);
            holder = new ViewHolder();
            holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
            holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
            holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
            holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.ordertime = (TextView) convertView.findViewById(R.id.ordertime);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
            holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
            holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
            holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
            holder.ruKuBtn1 = (TextView) convertView.findViewById(R.id.ruKuBtn1);
            holder.ruKuBtn2 = (TextView) convertView.findViewById(R.id.ruKuBtn2);
            holder.zuoFeiBtn = (TextView) convertView.findViewById(R.id.zuoFeiBtn);
            holder.listViewProduct = (ListView) convertView
                    .findViewById(R.id.listViewProduct);
            holder.listViewReply = (ListView) convertView
                    .findViewById(R.id.listViewReply);
            holder.visibleLayout = (LinearLayout) convertView
                    .findViewById(R.id.visibleLayout);
            holder.layout1 = (LinearLayout) convertView
                    .findViewById(R.id.layout1);
            holder.infoLayout = (LinearLayout) convertView
                    .findViewById(R.id.infoLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears what a recycled row may carry from another order. Without this, buttons, the void
        // image, the reply list or the long-press menu of an earlier order would show on this one.
        holder.listViewReply.setVisibility(View.GONE);
        holder.zuoFei.setVisibility(View.GONE);
        holder.zuoFeiBtn.setVisibility(View.GONE);
        holder.ruKuBtn.setVisibility(View.GONE);
        holder.ruKuBtn1.setVisibility(View.GONE);
        holder.ruKuBtn2.setVisibility(View.GONE);
        holder.layout1.setOnLongClickListener(null);
        if (list.get(position).getCreatedate() != null)
            holder.ordertime.setText(getTime_HM(list.get(position).getCreatedate()));
        holder.name.setText("单号: " + list.get(position).getNum());
        holder.salesName.setText("开单人: " + list.get(position).getCreatename());
        holder.kaidanName.setText("");
        holder.code.setText("");
        holder.type.setText("生产计划单");
        // Status line; for example state "生产中" with reply count 3 reads "生产中 | 回复3".
        holder.state.setText(list.get(position).getState() + " | 回复" + list.get(position).getReplycount());
        holder.infoText1.setText(list.get(position).getNohasread());
        holder.infoText2.setText(list.get(position).getHasread());
        // A new product adapter per bind, given this row index so the nested material adapter can
        // look up the order's state.
        adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail(), position);
        holder.listViewProduct.setAdapter(adapterProduct);
        // State text picks the buttons. "待领料" shows ruKuBtn labelled "申请领料". "待生产" shows ruKuBtn1
        // unless a material is flagged. "生产中" shows ruKuBtn as "交库" plus ruKuBtn2. "作废" shows the
        // void image. Any other state shows no action button.
        if (list.get(position).getState().equals("待领料")) {
            holder.ruKuBtn.setVisibility(View.VISIBLE);
            holder.ruKuBtn.setText("申请领料");

//          长按弹窗
            if (list.get(position).getIfhasread().equals("1")) {
                // Only read orders get a long-press menu. Even then it opens only when no product
                // has bomstate "1"; otherwise the press is consumed with nothing shown.
                holder.layout1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        currentPos = position;
                        String isContinue = "1";
                        // Any single product with bomstate "1" blocks the menu. For example, if
                        // the second of two products has "1", isContinue ends as "0".
                        for (int i = 0; i < list.get(currentPos).getDetail().size(); i++) {
                            if (list.get(currentPos).getDetail().get(i).getBomstate().equals("1")) {
                                isContinue = "0";
                            }
                        }
                        if (!isContinue.equals("0")) {
                            listSelect.clear();
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName("修改BOM");
                            listSelect.add(entity_Sign);
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName("查看生产工艺");
                            listSelect.add(entity_Sign);
                            // dialogInit shows the options; the chosen name comes back through the
                            // listener set in setLinisting, which reads currentPos set just above.
                            dialog_List.dialogInit(listSelect);
                        }
                        return true;
                    }
                });
            }
        } else if (list.get(position).getState().equals("待生产")) {
            // Scans every material of every product. One getShengchan value of "1" hides the
            // production button. The break leaves only the inner loop, but isEnough never returns
            // to true, so the outcome is the same.
            boolean isEnough = true;
            for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                for (int j = 0; j < list.get(position).getDetail().get(i).getDetail().size(); j++) {
                    if (list.get(position).getDetail().get(i).getDetail().get(j).getShengchan().equals("1")) {
                        isEnough = false;
                        break;
                    }
                }
            }
            if (isEnough) {
                holder.ruKuBtn1.setVisibility(View.VISIBLE);
                holder.ruKuBtn1.setText("生产");
            }
        } else if (list.get(position).getState().equals("生产中")) {
            holder.ruKuBtn.setVisibility(View.VISIBLE);
            holder.ruKuBtn.setText("交库");
            holder.ruKuBtn2.setVisibility(View.VISIBLE);
            holder.ruKuBtn2.setText("追加领料");

        } else if (list.get(position).getState().equals("作废")) {
            holder.zuoFei.setVisibility(View.VISIBLE);
        }
        // The reply adapter gets the order's detail-visibility flag, so reply dates show only
        // while the detail section is expanded.
        if (list.get(position).getReplylist().size() > 0) {
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(adapterReply);
        }
        // position2 is the reply's index in this order's reply list. Tapping a reply is handled by
        // comparing its author to the logged-in user id.
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                currentPos = position;
                replyPos = position2;
                // Own reply: ask to confirm deletion. Someone else's: open the comment box with
                // "回复" plus their name and set comment_index 2, so commentHttp addresses that
                // user.
                if (list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Uses replyPos, the index stored when the dialog opened;
                            // deleteBackInfo later removes that same index locally.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });
        // Only "0" counts as unread: it shows the unread marker and hides the body; any other
        // value shows the body.
        if (list.get(position).getIfhasread().equals("0")) {
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        } else {
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }
        // Tapping the header of an unread order sets its flag to "1" locally before telling the
        // server, so the row opens at once whatever the server answers. notifyDataSetChanged runs
        // on every tap.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getIfhasread().equals("0")) {
                    list.get(position).setIfhasread("1");
                    changeHasReadHttp1(list.get(position).getId());
                }
                notifyDataSetChanged();
            }
        });
        // isVisibleInfo drives both the button label and the detail layout. It is kept on the
        // entity, so the choice survives view recycling and the toggle below only flips it and
        // rebinds.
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
                if (list.get(position).getIsVisibleInfo()) {
                    list.get(position).setIsVisibleInfo(false);
                } else {
                    list.get(position).setIsVisibleInfo(true);
                }
                notifyDataSetChanged();
            }
        });
        // Final copy so the listener can read the button's current label, which decides what the
        // tap does.
        final ViewHolder finalHolder = holder;
        holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // Before requesting materials, every product's BOM must be out of review.
                // Otherwise a dialog explains why and no request is sent.
                if (finalHolder.ruKuBtn.getText().toString().equals("申请领料")) {
                    String isContinue = "1";
                    String weiLiaohao = "";
                    // Builds productid_wlid_count entries joined by commas. For example, product P
                    // with materials W1 count 2 and W2 count 3 gives "P_W1_2,P_W2_3," before
                    // trimming.
                    for (int i = 0; i < list.get(currentPos).getDetail().size(); i++) {
                        if (list.get(currentPos).getDetail().get(i).getBomstate().equals("1")) {
                            isContinue = "0";
                        }
                        for (int j = 0; j < list.get(currentPos).getDetail().get(i).getDetail().size(); j++) {
                            weiLiaohao = weiLiaohao + list.get(currentPos).getDetail().get(i).getProductid() + "_" + list.get(currentPos).getDetail().get(i).getDetail().get(j).getWlid() + "_" + list.get(currentPos).getDetail().get(i).getDetail().get(j).getCount() + ",";
                        }
                    }
                    if (isContinue.equals("0")) {
                        DialogFactory.showDialog(context, "BOM设置正在审核中，无法申请领料，请联系管理员审核BOM");
                        return;
                    }
                    // Drops the trailing comma. With no materials the string stays empty and is
                    // still sent.
                    if (weiLiaohao.contains(","))
                        weiLiaohao = weiLiaohao.substring(0, weiLiaohao.length() - 1);
                    lingLiaoHttp(weiLiaohao, list.get(position).getId());
                } else if (finalHolder.ruKuBtn.getText().toString().equals("生产")) {
                    delItemDialog = new Dialog_Center(context, "确定生产吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            jiaokuHttp("shengchan");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (finalHolder.ruKuBtn.getText().toString().equals("交库")) {
                    // The delivery screen gets the whole order and the row index as a string, with
                    // request code 0.
                    Intent intent = new Intent(context, Activity_WorkShop_JiaoKu_ChengPinLv.class);
                    intent.putExtra("data", list.get(position));
                    intent.putExtra("pos", position + "");
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            }
        });
        // Confirms, then sends the production request for this row; currentPos is set first
        // because jiaokuHttp reads it.
        holder.ruKuBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                delItemDialog = new Dialog_Center(context, "确定生产吗？");
                delItemDialog.dialog();
                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        jiaokuHttp("shengchan");
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        holder.zuoFeiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
            }
        });
        holder.ruKuBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screens, "pos" is put as an int here, and the activity is
                // started without waiting for a result.
                Intent intent = new Intent(context, Activity_WorkShop_Zhuijia.class);
                intent.putExtra("pos", position);
                intent.putExtra("data", list.get(position));
                ((Activity) context).startActivity(intent);
            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comment_index 1 marks a top-level comment, so commentHttp sends an empty
                // touserid.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });
        return convertView;
    }

    /**
     * Dispatches request results by message code, passing msg.obj as text. Codes 200 and 202 to
     * 205 first dismiss the loading dialog; 206 goes straight to readBackInfo. Unknown codes are
     * ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 202:
                DialogFactory.dialogDismiss(context, dialog);
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                DialogFactory.dialogDismiss(context, dialog);
                deleteBackInfo(msg.obj.toString());
                break;
            case 200:
                DialogFactory.dialogDismiss(context, dialog);
                jiaokuBackInfo(msg.obj.toString());
                break;
            case 204:
                DialogFactory.dialogDismiss(context, dialog);
                lingLiaoBackInfo(msg.obj.toString());
                break;
            case 205:
                DialogFactory.dialogDismiss(context, dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 206:
                readBackInfo(msg.obj.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Caches one row's view lookups so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView name, state, code, ordertime, type, salesName, kaidanName, ruKuBtn, infoText1, infoText2, infoBtn, ruKuBtn1, ruKuBtn2, zuoFeiBtn;
        private ImageView commentImg, stateImg, zuoFei;
        private ListView listViewProduct, listViewReply;
        private LinearLayout visibleLayout, layout1, infoLayout;
    }

    //    增加备注
    private void showDialogComment(String hint, String content) {
        // Each call makes a new comment fragment. The text entered goes to commentHttp, which
        // reads currentPos, comment_index and replyPos as set by the tap that opened it.
        bottomEdit = new DialogCommentFragment(context, hint, content);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String summary) {
                commentHttp(summary);
            }
        });
    }

    //      备注
    private void commentHttp(String summary) {
        // Sends the comment for order currentPos. touserid is empty for comment_index 1, or the
        // author of reply replyPos for 2; for any other value no touserid parameter is added.
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        if (comment_index == 1) {
            params.addQueryStringParameter("touserid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
        }
        params.addQueryStringParameter("content", summary);
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Save_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, builds a reply from the returned data object and appends it to order currentPos,
     * so it appears without reloading. A "false" state or empty data ends silently. A missing key
     * throws JSONException, which is only printed, and nothing is added.
     */
    private void commentBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                return;
            }
            if (Utils.isEmpty(jsonObject.getString("data"))) {
                return;
            }
            JSONObject obj = new JSONObject(jsonObject.getString("data"));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setId(obj.getString("id"));
            entityReply.setOrderid(obj.getString("cgdid"));
            entityReply.setUserid(obj.getString("userid"));
            entityReply.setTouserid(obj.getString("touserid"));
            entityReply.setContent(obj.getString("content"));
            entityReply.setCreatedate(obj.getString("createdate"));
            entityReply.setUsername(obj.getString("username"));
            entityReply.setTousername(obj.getString("tousername"));
            // Appending to the entity's own list is enough; the reply adapter is recreated from
            // that list on the next bind.
            list.get(currentPos).getReplylist().add(entityReply);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //        回复列表的删除
    private void deleteReply(String id) {
        // Shows a deleting dialog that handlerMessage dismisses before deleteBackInfo runs.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_3("account=SAMPLE_MOBILE_CLIENT&act=Delete_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server message whatever the outcome. On success it removes reply replyPos from
     * order currentPos, refreshes, and notifies the SwitchListener.
     */
    private void deleteBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            String state = jsonObject.getString("state");
            DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // remove(int) removes by index, so this relies on replyPos still pointing at the reply
            // chosen for deletion.
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();
            listener.switchView();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Renders one order's replies. isVisibleTime is fixed when the adapter is built, from the
     * order's detail flag at that bind.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        private Boolean isVisibleTime;

        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> list, Boolean isVisibleTime) {
            this.context = context;
            this.listReply = list;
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
            ViewHolder holder = null;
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
            // Without a target user the row reads "name: " then the content. With one, it shows
            // name, the middle label, then "target: ", so the colon moves to the target's name.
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
            // reply text is user input, escape it before building the HTML
            String text1 = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
            String text2 = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
            if (isVisibleTime) {
                // The date is appended only when isVisibleTime is true, separated by two
                // non-breaking spaces; Html.fromHtml applies the two font colours.
                holder.content.setText(Html.fromHtml(text1 + "&nbsp;&nbsp;" + text2));
            } else {
                holder.content.setText(Html.fromHtml(text1));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name, content, midReply, toName;
        }
    }

    /**
     * Lists one order's products. pos is the order's row index, passed on to each nested material
     * adapter.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;
        private int pos;

        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listEntity_outProducts, int pos) {
            this.context = context;
            this.listProduct = listEntity_outProducts;
            this.pos = pos;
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
        public View getView(int position2, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(listProduct.get(position2).getName());
            holder.text1.setText(listProduct.get(position2).getGuige());
            // For unittype "2" the count is shown in the larger unit by integer division. Count
            // "120" with productcount "12" shows 10 plus unit4, and "125" also shows 10 because
            // the remainder is dropped. Other unit types show the raw count with unit1.
            if (listProduct.get(position2).getUnittype().equals("2")) {
                holder.text2.setText("计划数量:" + Integer.parseInt(listProduct.get(position2).getCount()) / Integer.parseInt(listProduct.get(position2).getProductcount()) + listProduct.get(position2).getUnit4());
            } else {
                holder.text2.setText("计划数量:" + listProduct.get(position2).getCount() + listProduct.get(position2).getUnit1());
            }
            // A fresh material adapter per product row, placed in that row's nested ListView.
            Adapter_Product_In inAdapter = new Adapter_Product_In(context, listProduct.get(position2).getDetail(), pos);
            holder.listView.setAdapter(inAdapter);
            return convertView;
        }

        private class ViewHolder {
            private TextView name, text1, text2, text3;
            private ListView listView;
        }
    }

    //        物料列表,使用ListView的嵌套方式
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;
        private int pos;

        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn, int pos) {
            this.context = context;
            this.listProIn = listProIn;
            this.pos = pos;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProIn.get(position).getWlname());
            // Each state shows different material fields. "生产中" shows needed and prepared strings.
            // "待入库" and "已入库" show spec, loss and used count. "作废" shows only the needed count.
            // "待领料" and "待生产" show pending amounts.
            if (list.get(pos).getState().equals("生产中")) {
                holder.text2.setText("需使用:" + listProIn.get(position).getCountstr());
                holder.text3.setText("已备料:" + listProIn.get(position).getYblcountstr());
            } else if (list.get(pos).getState().equals("待入库") || list.get(pos).getState().equals("已入库")) {
                holder.text2.setText(listProIn.get(position).getGuige() + "\n损耗:" + listProIn.get(position).getBencishunhaolv() + listProIn.get(position).getUnit1());
                holder.text3.setText("已使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
            } else if (list.get(pos).getState().equals("作废")) {
                holder.text2.setText("");
                holder.text3.setText("需使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
            } else if (list.get(pos).getState().equals("待领料") || list.get(pos).getState().equals("待生产")) {
                holder.text2.setText("待领" + listProIn.get(position).getDcount() + "  待用" + listProIn.get(position).getYcount() + listProIn.get(position).getUnit1());
                holder.text3.setText("需使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
            } else {
                // Any other state adds a shortage note only when duanque is non-empty and parses
                // to zero or more. For example, "5" adds "短缺5" plus unit1, while "-2" or an empty
                // value leaves the note out.
                if (Integer.parseInt(Utils.nullToZero(listProIn.get(position).getDuanque())) >= 0 && !Utils.isEmpty(listProIn.get(position).getDuanque()))
                    holder.text2.setText("待领" + listProIn.get(position).getDcount() + "  待用" + listProIn.get(position).getYcount() + listProIn.get(position).getUnit1() + "  短缺" + listProIn.get(position).getDuanque() + listProIn.get(position).getUnit1());
                else
                    holder.text2.setText("待领" + listProIn.get(position).getDcount() + "  待用" + listProIn.get(position).getYcount() + listProIn.get(position).getUnit1());
                holder.text3.setText("需使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3;
        }
    }

    /**
     * Sends the production request for order currentPos with user, company and current user name,
     * saving the order in shengchanItem for the response. The type argument is only stored in
     * httpType.
     */
    private void jiaokuHttp(String type) {
        httpType = type;
        shengchanItem = list.get(currentPos);
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("currentusername", UserData.UserName(context));
        xhu.xutilsHttp("account=SAMPLE_MOBILE_CLIENT&act=Save_SCshengchan&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state shows the server message and changes nothing. On success the order is
     * removed from this list, the list refreshes, and the SwitchListener is told.
     */
    private void jiaokuBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            }
            // The counters move only when the removal found the object: cjzr_scjh_dsc down by one
            // and cjzr_scjh_scz up by one. A second response for the same order therefore does not
            // shift them again.
            if (list.remove(shengchanItem)) {
                Entity_RedPoint.cjzr_scjh_dsc--;
                Entity_RedPoint.cjzr_scjh_scz = Entity_RedPoint.cjzr_scjh_scz + 1;
            }
            notifyDataSetChanged();
            listener.switchView();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks the server whether materials can be requested for order cgdId, sending the comma-joined
     * product_material_count list built by the tap; the answer goes to lingLiaoBackInfo.
     */
    private void lingLiaoHttp(String weiLiaohao, String cgdId) {
        dialog = DialogFactory.loadDialogBlack(context, "正在申请领料...");
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("id", cgdId);
        params.addQueryStringParameter("orderdetail", weiLiaohao);
        xhu.xutilsHttp_4("account=SAMPLE_MOBILE_CLIENT&act=Get_Isablelingliao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * If refused, shows the server's reason and refetches this one order so its row matches the
     * server. If allowed, opens the material screen for the currentPos order with request code 0.
     */
    private void lingLiaoBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(context, jsonObject.getString("msg"));
                getListHttp();
            } else {
                Intent intent = new Intent(context, Activity_WorkShop_LingLiao.class);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("pos", currentPos + "");
                ((Activity)context).startActivityForResult(intent,0);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Queries orders filtered by the current row's num, with fixed paging and state values;
     * httpBackInfo then updates row currentPos.
     */
    private void getListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", "1000");
        params.addQueryStringParameter("num", list.get(currentPos).getNum());
        xhu.xutilsHttp_5("account=SAMPLE_MOBILE_CLIENT&act=FindCgdByCJZR&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses data as a list of Entity_Work with Gson. Row currentPos is replaced only when exactly
     * one order comes back; any other count leaves the list as it was but still refreshes.
     */
    private void httpBackInfo(String result) {
        List<Entity_Work> list2;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                list2 = gson.fromJson(jsonObject.getString("data"), listType);
                if (list2.size() == 1) {
                    list.set(currentPos, list2.get(0));
                }
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //      阅读状态的更改
    private void changeHasReadHttp1(String cgdId) {
        // Creates no loading dialog; handlerMessage likewise dismisses none before readBackInfo.
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", cgdId);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        xhu.xutilsHttp_2("account=SAMPLE_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only reports a refusal, as a toast. The local read flag set by the header tap stays "1"
     * either way.
     */
    private void readBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Notified after a reply deletion or a production request succeeds; set by the owner through
     * setOnSwitchListener.
     */
    private SwitchListener listener;

    public void setOnSwitchListener(SwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the owning screen after successful changes; switchView carries no data.
     */
    public interface SwitchListener {
        void switchView();
    }

    /**
     * Returns the text after the first space of the creation date. For example, "day 09:30" gives
     * "09:30"; with more spaces only the second token is returned.
     */
    private String getTime_HM(String orgStr) {
        String[] dateT = orgStr.split(" ");
        return dateT[1];
    }
}
