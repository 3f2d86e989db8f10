/*
 * Shows products waiting to be returned to stock: each row shows a production date, the pending
 * quantity and the sum of the pending quantities of its selected detail lines, plus a nested list
 * of those detail lines. In the nested Adapter_Product_Out each line can be ticked or unticked, or
 * have its pending quantity changed in a bottom popup. Those edits write straight into the shared
 * Entity_TuiKu detail objects and then call notifail, which redraws the outer rows so the selected
 * total is summed again and then calls the registered RefrashListener1. Network replies come back
 * through the HandlerHolder into handlerMessage, which parses a 200 reply and removes the row at
 * currentPos, or shows a toast on 404. setOnRefrashListener1 has to be called before the user
 * edits any detail line, because notifail calls the listener without a check.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_SendProduct_TuiKu extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Scratch sum that getView resets and fills again for every row it binds; its value only means
     * something during one getView call.
     */
    private int totleCount = 0;
    private int comment_index;
    /**
     * currentPos picks the row that tuiKuHttp sends and that getProductBackInfo later removes, so
     * it must still point at the same row when the reply arrives.
     */
    private int currentPos, replyPos;
    /**
     * Built with handlerHolder, so request results are delivered to handlerMessage on this
     * adapter.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Index inside the detail list of the quantity being edited. It lives on the outer adapter, so
     * every Adapter_Product_Out instance shares it and the last tap wins.
     */
    private int currentPosOut;
    /**
     * Receives this adapter as its OnReceiveMessageListener in the constructor.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set by tuiKuHttp and dismissed at the start of every handlerMessage call.
     */
    private Dialog dialog;//屏幕中间的Dialog
    private RequestParams params;
    private Context context;
    /**
     * The caller's list reference itself, so removals in getProductBackInfo also change the list
     * the caller holds.
     */
    private ArrayList<Entity_TuiKu> list;
    private Entity_Work.Entity_Reply entityReply;//用来存储回复的实体类对象
    private DialogCommentFragment bottomEdit;//评论编辑框对象（底部弹出）
    private Adapter_Product_In adapterProdin;
    private Adapter_Reply_List adapterReply;//回复列表的适配器
    private Dialog_Center delItemDialog;//中部弹出的dialog对象
    /**
     * Set only through setOnRefrashListener1 and called by notifail.
     */
    private RefrashListener1 listener;

    /**
     * Wires the callback chain: the holder forwards messages to this adapter, and xhu posts its
     * results to the holder.
     */
    public Adapter_SendProduct_TuiKu(Context context, ArrayList<Entity_TuiKu> list) {
        this.list = list;
        this.context = context;
        handlerHolder = new HandlerUtils.HandlerHolder(Adapter_SendProduct_TuiKu.this);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder hz = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_tuiku, null);
            hz = new ViewHolder();
            hz.commentImg = (ImageView) view.findViewById(R.id.commentImg);
            hz.stateImg = (ImageView) view.findViewById(R.id.stateImg);
            hz.name = (TextView) view.findViewById(R.id.name);
            hz.replyCount = (TextView) view.findViewById(R.id.replyCount);
            hz.type = (TextView) view.findViewById(R.id.type);
            hz.sendBtn = (TextView) view.findViewById(R.id.sendBtn);
            hz.sendBtn1 = (TextView) view.findViewById(R.id.sendBtn1);
            hz.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
            hz.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
            hz.infoText3 = (TextView) view.findViewById(R.id.peopleDetail3);
            hz.infoText4 = (TextView) view.findViewById(R.id.peopleDetail4);
            hz.infoText5 = (TextView) view.findViewById(R.id.peopleDetail5);
            hz.infoText6 = (TextView) view.findViewById(R.id.peopleDetail6);
            hz.infoText7 = (TextView) view.findViewById(R.id.peopleDetail7);
            hz.infoText8 = (TextView) view.findViewById(R.id.peopleDetail8);
            hz.infoText9 = (TextView) view.findViewById(R.id.peopleDetail9);
            hz.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
            hz.wuliuHaveSend = (TextView) view.findViewById(R.id.wuliuHaveSend);
            hz.wuliugongsi = (TextView) view.findViewById(R.id.wuliugongsi);
            hz.daishouMoney = (TextView) view.findViewById(R.id.daishouMoney);
            hz.productCount = (TextView) view.findViewById(R.id.productCount);
            hz.listViewProduct = (ListViewForScrollView) view.findViewById(R.id.listViewProduct);
            hz.listViewReply = (ListViewForScrollView) view.findViewById(R.id.listViewReply);
            hz.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
            hz.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            hz.infoLayout1 = (LinearLayout) view.findViewById(R.id.infoLayout1);
            hz.infoLayout2 = (LinearLayout) view.findViewById(R.id.infoLayout2);
            hz.infoLayout7 = (LinearLayout) view.findViewById(R.id.infoLayout7);
            hz.infoLayout8 = (LinearLayout) view.findViewById(R.id.infoLayout8);
            hz.RelativeLayout01 = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
            hz.infoLayout9 = (LinearLayout) view.findViewById(R.id.infoLayout9);
            hz.infoLayout11 = (LinearLayout) view.findViewById(R.id.infoLayout11);
            hz.infoLayout12 = (LinearLayout) view.findViewById(R.id.infoLayout12);
            hz.infoLayout13 = (LinearLayout) view.findViewById(R.id.infoLayout13);
            hz.infoLayout14 = (LinearLayout) view.findViewById(R.id.infoLayout14);
            view.setTag(hz);
        } else {
            hz = (ViewHolder) view.getTag();
        }

        hz.name.setText("生产日期:" + list.get(i).getStartdate());
        // 统计已勾选（或未设置勾选状态）明细的待退数量
        totleCount = 0;
        // A null check flag counts as selected, which matches Adapter_Product_Out defaulting null
        // to true on first draw. For example, lines with daituicount "3" (checked), "2" (null) and
        // "5" (false) give totleCount 5. A non-numeric daituicount makes Integer.valueOf throw a
        // NumberFormatException.
        for (int j = 0; j < list.get(i).getDetail().size(); j++) {
            if (list.get(i).getDetail().get(j).getCheck() == null || list.get(i).getDetail().get(j).getCheck()) {
                totleCount = totleCount + Integer.valueOf(list.get(i).getDetail().get(j).getDaituicount());
            }
        }
        // With a count of 10, unit "箱" and the example above, this reads "待退库:10箱 已选:5箱", with tab
        // spacing between the two parts.
        hz.type.setText("待退库:" + list.get(i).getCount() + list.get(i).getUnit1() + "\t \t已选:" + totleCount + list.get(i).getUnit1());
        hz.visibleLayout.setVisibility(View.VISIBLE);
        // A fresh nested adapter is made on every bind, which also builds a new popup. It wraps
        // the same detail list, so its edits change the entities this row sums.
        Adapter_Product_Out adapterProductOut = new Adapter_Product_Out(context, list.get(i).getDetail());
        hz.listViewProduct.setAdapter(adapterProductOut);
        hz.sendBtn1.setVisibility(View.VISIBLE);
        /** 隐藏不需要的信息栏 */
        hz.RelativeLayout01.setVisibility(View.GONE);
        hz.wuliuHaveSend.setVisibility(View.GONE);
        hz.productCount.setVisibility(View.GONE);
        hz.listViewReply.setVisibility(View.GONE);
        hz.infoLayout.setVisibility(View.GONE);
        hz.infoLayout1.setVisibility(View.GONE);
        hz.infoLayout2.setVisibility(View.GONE);
        hz.infoLayout7.setVisibility(View.GONE);
        hz.infoLayout8.setVisibility(View.GONE);
        hz.infoLayout9.setVisibility(View.GONE);
        hz.infoLayout11.setVisibility(View.GONE);
        hz.infoLayout12.setVisibility(View.GONE);
        hz.infoLayout13.setVisibility(View.GONE);
        hz.infoLayout14.setVisibility(View.GONE);
        hz.infoBtn.setVisibility(View.GONE);
        hz.commentImg.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is closed first, whatever the result, so a failed request never
        // leaves it on screen.
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            // For 200, msg.obj is turned into a string and handled as the JSON reply text.
            case 200:
                getProductBackInfo(msg.obj.toString());
                break;
            // 404 means the request failed, so the network-problem string resource is shown. Any
            // other code only closes the dialog.
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
        }
    }

    // 底部输入框弹出进行评论
    private void showDialogComment(String confirmid, String reply) {
        // Each call makes a new DialogCommentFragment for the given confirmid and reply and keeps
        // it in bottomEdit.
        bottomEdit = new DialogCommentFragment(context, confirmid, reply);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String commentContent) {
            }
        });
    }

    /**
     * Lists reply entries showing the sender, an optional target user and the content, followed by
     * the creation date in grey.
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
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder hz = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                hz = new ViewHolder();
                hz.name = (TextView) view.findViewById(R.id.name);
                hz.midReply = (TextView) view.findViewById(R.id.midReply);
                hz.content = (TextView) view.findViewById(R.id.content);
                hz.toName = (TextView) view.findViewById(R.id.toName);
                view.setTag(hz);
            } else {
                hz = (ViewHolder) view.getTag();
            }

            // With no target user, the middle word and target name are hidden and the colon goes
            // after the sender ("A: ..."). Otherwise the colon moves after the target ("A
            // [midReply] B: ...").
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                hz.midReply.setVisibility(View.GONE);
                hz.toName.setVisibility(View.GONE);
                hz.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                hz.midReply.setVisibility(View.VISIBLE);
                hz.toName.setVisibility(View.VISIBLE);
                hz.name.setText(listReply.get(position).getUsername());
                hz.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            // Content and date are wrapped in font colour tags and joined with two non-breaking
            // spaces, then rendered through Html.fromHtml.
            String hztext1 = "<font color=#3d3d3d>" + listReply.get(position).getContent() + "</font>";
            String hztext2 = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
            if (isVisibleTime) {
                hz.content.setText(Html.fromHtml(hztext1 + "&nbsp;&nbsp;" + hztext2));
            } else {
                hz.content.setText(Html.fromHtml(hztext1 + "&nbsp;&nbsp;" + hztext2));
            }
            return view;
        }

        private class ViewHolder {
            private TextView name, midReply;
            private TextView content, toName;
        }
    }

    /**
     * Binds the same row layout as the outer adapter, but the name is the bare start date and no
     * selected total is computed.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private Adapter_Product_Out adapterProduct;
        private Context context;
        private ArrayList<Entity_TuiKu> list;

        public Adapter_Product_In(Context context, ArrayList<Entity_TuiKu> list) {
            this.context = context;
            this.list = list;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder hz = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_tuiku, null);
                hz = new ViewHolder();
                hz.commentImg = (ImageView) view.findViewById(R.id.commentImg);
                hz.stateImg = (ImageView) view.findViewById(R.id.stateImg);
                hz.name = (TextView) view.findViewById(R.id.name);
                hz.replyCount = (TextView) view.findViewById(R.id.replyCount);
                hz.type = (TextView) view.findViewById(R.id.type);
                hz.sendBtn = (TextView) view.findViewById(R.id.sendBtn);
                hz.sendBtn1 = (TextView) view.findViewById(R.id.sendBtn1);
                hz.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
                hz.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
                hz.infoText3 = (TextView) view.findViewById(R.id.peopleDetail3);
                hz.infoText4 = (TextView) view.findViewById(R.id.peopleDetail4);
                hz.infoText5 = (TextView) view.findViewById(R.id.peopleDetail5);
                hz.infoText6 = (TextView) view.findViewById(R.id.peopleDetail6);
                hz.infoText7 = (TextView) view.findViewById(R.id.peopleDetail7);
                hz.infoText8 = (TextView) view.findViewById(R.id.peopleDetail8);
                hz.infoText9 = (TextView) view.findViewById(R.id.peopleDetail9);
                hz.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
                hz.wuliuHaveSend = (TextView) view.findViewById(R.id.wuliuHaveSend);
                hz.wuliugongsi = (TextView) view.findViewById(R.id.wuliugongsi);
                hz.daishouMoney = (TextView) view.findViewById(R.id.daishouMoney);
                hz.productCount = (TextView) view.findViewById(R.id.productCount);
                hz.listViewProduct = (ListViewForScrollView) view.findViewById(R.id.listViewProduct);
                hz.listViewReply = (ListViewForScrollView) view.findViewById(R.id.listViewReply);
                hz.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
                hz.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
                hz.infoLayout1 = (LinearLayout) view.findViewById(R.id.infoLayout1);
                hz.infoLayout2 = (LinearLayout) view.findViewById(R.id.infoLayout2);
                hz.infoLayout7 = (LinearLayout) view.findViewById(R.id.infoLayout7);
                hz.infoLayout8 = (LinearLayout) view.findViewById(R.id.infoLayout8);
                hz.RelativeLayout01 = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
                hz.infoLayout9 = (LinearLayout) view.findViewById(R.id.infoLayout9);
                hz.infoLayout11 = (LinearLayout) view.findViewById(R.id.infoLayout11);
                hz.infoLayout12 = (LinearLayout) view.findViewById(R.id.infoLayout12);
                hz.infoLayout13 = (LinearLayout) view.findViewById(R.id.infoLayout13);
                hz.infoLayout14 = (LinearLayout) view.findViewById(R.id.infoLayout14);
                view.setTag(hz);
            } else {
                hz = (ViewHolder) view.getTag();
            }

            hz.name.setText(list.get(i).getStartdate());
            hz.type.setText("待退库:" + list.get(i).getCount() + list.get(i).getUnit1());
            hz.visibleLayout.setVisibility(View.VISIBLE);
            // Overwrites adapterProduct on every bind, so the field only refers to the most
            // recently bound row's detail adapter.
            adapterProduct = new Adapter_Product_Out(context, list.get(i).getDetail());
            hz.listViewProduct.setAdapter(adapterProduct);
            hz.sendBtn1.setVisibility(View.VISIBLE);
            hz.RelativeLayout01.setVisibility(View.GONE);
            hz.wuliuHaveSend.setVisibility(View.GONE);
            hz.productCount.setVisibility(View.GONE);
            hz.listViewReply.setVisibility(View.GONE);
            hz.infoLayout.setVisibility(View.GONE);
            hz.infoLayout1.setVisibility(View.GONE);
            hz.infoLayout2.setVisibility(View.GONE);
            hz.infoLayout7.setVisibility(View.GONE);
            hz.infoLayout8.setVisibility(View.GONE);
            hz.infoLayout9.setVisibility(View.GONE);
            hz.infoLayout11.setVisibility(View.GONE);
            hz.infoLayout12.setVisibility(View.GONE);
            hz.infoLayout13.setVisibility(View.GONE);
            hz.infoLayout14.setVisibility(View.GONE);
            hz.infoBtn.setVisibility(View.GONE);
            hz.commentImg.setVisibility(View.INVISIBLE);
            return view;
        }

        private class ViewHolder {
            private TextView name, type, replyCount, wuliugongsi, wuliuHaveSend, daishouMoney, infoText1, infoText2, infoText3, infoText4, infoText5, infoText6, infoText7, infoText8, infoText9, infoBtn, sendBtn, sendBtn1, productCount;
            private ImageView commentImg, stateImg;
            private ListViewForScrollView listViewProduct, listViewReply;
            private LinearLayout visibleLayout, infoLayout, infoLayout1, infoLayout2, infoLayout7, infoLayout8, infoLayout9, infoLayout11, infoLayout12, infoLayout13, infoLayout14;
            private RelativeLayout RelativeLayout01;
        }
    }

    /**
     * Shows a blocking "saving" dialog, then sends the user id, the company id and the productid
     * of the row at currentPos as query parameters. currentPos must be set first, and the reply
     * arrives through handlerMessage.
     */
    private void tuiKuHttp() {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("productid", list.get(currentPos).getProductid());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_TuikuByProduct&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the reply JSON. A missing "state" key or malformed text throws JSONException, which
     * is only printed, so the row stays in the list.
     */
    private void getProductBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // When state is "false" the server's msg is shown as a long toast, and the row at
            // currentPos is removed anyway.
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, obj.getString("msg"));
                list.remove(currentPos);
                notifyDataSetChanged();
                return;
            }
            // On success the shared fhy_dtk counter in Entity_RedPoint goes down by one before the
            // row is removed and the list is redrawn.
            Entity_RedPoint.fhy_dtk--;
            list.remove(currentPos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Lists the detail lines of one product, each with a selection checkbox and a tappable pending
     * quantity. A tap on the quantity opens this instance's own popup editor, created once in the
     * constructor.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_TuiKu.Entity_Tuiku_detail> listProduct;
        /**
         * Value the save button falls back to when the edit field is left empty; showPop sets it
         * and the save handler overwrites it.
         */
        private String yuancount = "";
        private EditText changeEditPop;
        private TextView savePop;
        //修改待退数量的弹出框
        private PopupWindow popupWindow;
        /**
         * Holder kept as a field, so after getView it refers to the holder of the last row bound.
         */
        ViewHolder hz = null;

        public Adapter_Product_Out(Context context, List<Entity_TuiKu.Entity_Tuiku_detail> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
            popupInit();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // Same recycle-by-tag pattern as the outer adapter.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_sendtuiku_item, null);
                hz = new ViewHolder();
                hz.title = (TextView) view.findViewById(R.id.title);
                hz.attach = (TextView) view.findViewById(R.id.attach);
                hz.count = (TextView) view.findViewById(R.id.count);
                hz.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
                view.setTag(hz);
            } else {
                hz = (ViewHolder) view.getTag();
            }
            // Shows the order number and, on a new line, the total count with its unit, e.g.
            // "单号:A1\n共:10箱".
            hz.title.setText("单号:" + listProduct.get(position).getNum() + "\n共:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
            hz.attach.setText(listProduct.get(position).getUnit1());
            hz.checkBox.setVisibility(View.VISIBLE);
            // First draw turns an unset flag into selected, so later unboxing in the click handler
            // and in setChecked cannot meet null.
            if (listProduct.get(position).getCheck() == null) {
                listProduct.get(position).setCheck(true);
            }
            // Listeners are attached again on every bind because recycled views may have served
            // another position; the final position is captured by each closure.
            hz.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the entity's flag instead of reading the CheckBox, so the data stays
                    // the source of truth.
                    if (listProduct.get(position).getCheck()) {
                        listProduct.get(position).setCheck(false);
                    } else {
                        listProduct.get(position).setCheck(true);
                    }
                    Adapter_Product_Out.this.notifyDataSetChanged();
                    // Redraws the outer rows so the selected total is summed again, and notifies
                    // the host listener.
                    Adapter_SendProduct_TuiKu.this.notifail();
                }
            });
            hz.count.setText(listProduct.get(position).getDaituicount());
            hz.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must be stored before the popup opens, because the save handler reads
                    // currentPosOut to know which line to update.
                    currentPosOut = position;
                    // Toggles the soft keyboard so the popup's edit field can take input.
                    Utils.toggleInput(context);
                    showPop(view, listProduct.get(position).getDaituicount());
                }
            });
            // Runs after the click listener is attached; setChecked does not fire an
            // OnClickListener, so binding never toggles the flag.
            hz.checkBox.setChecked(listProduct.get(position).getCheck());
            return view;
        }

        /**
         * The current value goes into the hint, not the text, so an empty field on save falls back
         * to yuancount. When the value is empty or "0", yuancount and the hint are cleared.
         */
        private void showPop(View view, String yuancount) {
            // Anchored to the bottom of the window that holds the tapped view, at offset 0,0.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (Utils.isEmpty(yuancount) || yuancount.equals("0")) {
                this.yuancount = "";
                changeEditPop.setText("");
                changeEditPop.setHint("");
            } else {
                this.yuancount = yuancount;
                changeEditPop.setHint(yuancount);
            }
        }

        /**
         * Builds the quantity popup once for this adapter. Focusable with INPUT_METHOD_NEEDED lets
         * the EditText open the keyboard, and ADJUST_RESIZE lets the popup move above it.
         */
        private void popupInit() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) contentView.findViewById(R.id.save);
            changeEditPop = (EditText) contentView.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, here transparent, is needed for the outside-touch setting
            // below to dismiss the popup on touches outside it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects the save only when both the typed text and the fallback value are
                    // empty, as happens after showPop met an empty or "0" value.
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写产品出库数量");
                        return;
                    } else {
                        // Typed text wins over the fallback. For example, with hint "8" and an
                        // empty field yuancount stays "8", while typing "5" makes it "5".
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        // Compares with the line's total count, so with count "10", "12" is
                        // refused while "10" is accepted. The popup stays open on refusal, and
                        // non-numeric text makes parseInt throw a NumberFormatException.
                        if (Integer.parseInt(yuancount) > Integer.parseInt(listProduct.get(currentPosOut).getCount())) {
                            DialogFactory.showToast(context, "填写数量不得大于退库上限");
                        } else {
                            // Stores the accepted quantity as a string on the entity, then redraws
                            // both lists, hides the keyboard and closes the popup.
                            listProduct.get(currentPosOut).setDaituicount(yuancount);
                            Adapter_Product_Out.this.notifyDataSetChanged();
                            notifail();
                            Utils.hideInput(context, v);
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        }

        private class ViewHolder {
            private TextView title, attach, count;
            private CheckBox checkBox;
        }
    }

    /**
     * Redraws the outer list so its selected totals follow the detail edits, then calls the host
     * listener; setOnRefrashListener1 must have been called first.
     */
    private void notifail() {
        Adapter_SendProduct_TuiKu.this.notifyDataSetChanged();
        listener.refrash();
    }

    /**
     * Caches the child views of one outer row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        private TextView name, type, replyCount, wuliugongsi, wuliuHaveSend, daishouMoney, infoText1, infoText2, infoText3, infoText4, infoText5, infoText6, infoText7, infoText8, infoText9, infoBtn, sendBtn, sendBtn1, productCount;
        private ImageView commentImg, stateImg;
        private ListViewForScrollView listViewProduct, listViewReply;
        private LinearLayout layout, visibleLayout, infoLayout, infoLayout1, infoLayout2, infoLayout7, infoLayout8, infoLayout9, infoLayout11, infoLayout12, infoLayout13, infoLayout14;
        private RelativeLayout RelativeLayout01;
    }

    /**
     * Called by notifail after each checkbox toggle or accepted quantity edit, so the host can
     * react to the new selection.
     */
    public interface RefrashListener1 {
        public void refrash();
    }

    /**
     * Replaces any listener set before; only one listener is held at a time.
     */
    public void setOnRefrashListener1(RefrashListener1 listener) {
        this.listener = listener;
    }

}
