/*
 * Binds a list of Entity_Cashier shipping records to rows whose labels, buttons and click actions
 * depend on the paytype string given at construction. A row can open its order record, offer a
 * logistics-tracking menu on long press, start a confirmation callback, or open a collection
 * screen. One shared popup with an EditText serves both free-text replies and a numeric fee mode;
 * in fee mode its send button recomputes the row's pay price. Row actions store the row index in
 * currentPos or pClickpos, and later callbacks (menu choice, fee send, server reply in
 * handlerMessage) read the list through that index, so the list must not shift in between.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Act;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_yfhByid;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务详情 adapter(收款以及显示已收款情况)
 */
public class Adapter_Cashier extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Backing rows held by reference, so the adapter's changes (check flag, counter fee, pay
     * price, removal after a successful server reply) show up in the caller's list too.
     */
    private List<Entity_Cashier> list;
    private Context context;
    /**
     * Chooses the per-row layout variant in getView; null or empty fills only the fields shared by
     * all variants.
     */
    private String paytype;
    private BitmapUtils bitmap;
    private XutilsHttpUtil xhu = null;
    private String havid = "";
    /**
     * Entries for the long-press menu; the dialog callback acts only when the chosen entry's text
     * is the tracking entry.
     */
    private String[] moreArray = {"物流追踪"};
    private Dialog_List dialog_list = null;
    /**
     * Scratch entry and list rebuilt from moreArray on every long press, cleared first so entries
     * never pile up across presses.
     */
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Row index captured by a long press and read later by the dialog callback, because the dialog
     * reports only the chosen text, not the row.
     */
    private int currentPos = 0;
    /**
     * Wraps this adapter as the message listener; XutilsHttpUtil is given this holder, which is
     * how results come back into handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Called when a row's button shows the confirm label; it has to be set through
     * setCheckOrderByLogistics before such a click.
     */
    private Fragment_SendProduct_yfhByid.CheckOrderByLogistics checkOrderByLogistics = null;

    /**
     * A single popup and its controls are built once in popupInit and shared by every row.
     */
    private PopupWindow popupWindow;
    private Button btnReplySend, btnSendDefault;
    private EditText editReply;
    private Adapter_Reply_List adapterReply;
    private RequestParams params;
    /**
     * Popup mode string, "reply" or "numberic"; the text watcher and send button call equals on
     * it, so it must be set before the popup's text changes.
     */
    private String whichpopu;
    /**
     * Row index used by the confirm click, the fee send button, the two request methods and row
     * removal after a successful reply.
     */
    private int pClickpos;

    public Adapter_Cashier(Context context, List<Entity_Cashier> list, String paytype) {
        this.context = context;
        this.list = list;
        this.paytype = paytype;
        // Head images fall back to the default head drawable both while loading and on failure.
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
        // Needs context assigned first; popupInit returns without building anything when context
        // is null.
        popupInit();
        dialog_list = new Dialog_List(context);
        // The listener is set once here and reads currentPos at click time, so it always targets
        // the row last long-pressed.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                // Compares the chosen entry's text against the tracking entry in moreArray; any
                // other text is ignored.
                if (s1.equals("物流追踪")) {
                    Intent localIntent = new Intent(context, Activity_ChaKanWuLiu.class);
                    localIntent.putExtra("expressnum", list.get(currentPos).getExpressnum());
                    localIntent.putExtra("pos", currentPos + "");
                    localIntent.putExtra("orderid", list.get(currentPos).getOrderid());
                    localIntent.putExtra("src", "yitihuo");
                    localIntent.putExtra("state", "1");
                    localIntent.putExtra("state1", list.get(currentPos).getState());
                    // A missing salesperson name is sent as a fixed placeholder label rather than
                    // as an empty string.
                    localIntent.putExtra("yewuyuan", Utils.isEmpty(list.get(currentPos).getYwyname()) ? "不详" : list.get(currentPos).getYwyname());
                    localIntent.putExtra("dingdannum", list.get(currentPos).getOrdernum());
                    ((Activity) context).startActivity(localIntent);

                }
            }
        });
    }

    public void setHavid(String havid) {
        this.havid = havid;
    }

    public void setCheckOrderByLogistics(Fragment_SendProduct_yfhByid.CheckOrderByLogistics checkOrderByLogistics) {
        this.checkOrderByLogistics = checkOrderByLogistics;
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
    public View getView(final int position, View view, ViewGroup parent) {
        // Standard view-holder reuse: child views are looked up once per inflated row and kept in
        // the tag.
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_cashier, null);
            holder = new ViewHolder();
            holder.head = (ImageView) view.findViewById(R.id.head);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.text1 = (TextView) view.findViewById(R.id.text1);
            holder.text2 = (TextView) view.findViewById(R.id.text2);
            holder.text3 = (TextView) view.findViewById(R.id.text3);
            holder.text4 = (TextView) view.findViewById(R.id.text4);
            holder.text5 = (TextView) view.findViewById(R.id.text5);
            holder.text6 = (TextView) view.findViewById(R.id.text6);
            holder.text7 = (TextView) view.findViewById(R.id.text7);
            holder.text8 = (TextView) view.findViewById(R.id.text8);
            holder.text9 = (TextView) view.findViewById(R.id.text9);
            holder.text10 = (TextView) view.findViewById(R.id.text10);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.infotxt = (TextView) view.findViewById(R.id.infotxt);
            holder.details = (TextView) view.findViewById(R.id.details);
            holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
            holder.dayinLayout = (TextView) view.findViewById(R.id.dayinLayout);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
            holder.replyCount = (TextView) view.findViewById(R.id.replyCount);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            holder.info2Layout = (LinearLayout) view.findViewById(R.id.info2layout);
            holder.replyListView = (ListViewForScrollView) view.findViewById(R.id.replyListView);
            holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
            holder.shouKuan = (TextView) view.findViewById(R.id.shouKuanLayout);
            holder.xgds = (TextView) view.findViewById(R.id.diashouLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Recycled rows keep the visibility of the row they last showed, so these two views are
        // hidden on every bind and each branch shows them again as needed.
        holder.layout5.setVisibility(View.GONE);
        holder.xgds.setVisibility(View.GONE);

        // No paytype means no branch-specific fields; only the shared fields after the chain get
        // filled.
        if (paytype == null || Utils.isEmpty(paytype) || paytype.equals("")) {
        } else if (paytype.equals("pay")) {//流水明细
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            if (!list.get(position).isCheck()) {//点击明细
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                holder.infotxt.setText("发货人:" + list.get(position).getFahuousername() + "\t\t发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            }
            // The collect button is hidden only when isdsyd is exactly "1"; empty or any other
            // value keeps it visible.
            if (Utils.isEmpty(list.get(position).getIsdsyd())) {
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else {
                if (list.get(position).getIsdsyd().equals("1")) {
                    holder.shouKuan.setVisibility(View.GONE);
                } else {
                    holder.shouKuan.setVisibility(View.VISIBLE);
                }
            }
            // Toggles the row's check flag and redraws the whole list, so the next bind shows or
            // hides info2Layout to match.
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {//点击明细
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (paytype.equals("jilu_shouxufei")) {
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            if (!list.get(position).isCheck()) {//点击明细
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                holder.infotxt.setText("发货人:" + list.get(position).getFahuousername() + "\t\t发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {//点击明细
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (paytype.equals("client")) {//客户反馈详情
            holder.name.setText("客户名称:" + list.get(position).getCustomername());
            holder.text1.setText("业务员:" + list.get(position).getUsername());
        } else if (paytype.equals("chuna_pay")) {//出纳流水明细
            // Cashier rows never show the collect or edit buttons.
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {//点击明细
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                holder.infotxt.setText("发货人:" + list.get(position).getFahuousername() + "\t\t发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {//点击明细
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (paytype.equals("fhgl_yfh")) {//已发货界面 打印凭证
            holder.head.setVisibility(View.VISIBLE);
            // The tag holds the URL last loaded into this recycled ImageView. Reloading only when
            // the URL differs avoids refetching on every rebind, and an empty URL resets the view
            // to the default head image.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            } else if (Utils.isEmpty(list.get(position).getHeadimg())) {
                holder.head.setTag(null);
                holder.head.setImageResource(R.drawable.img_head);
            }
            // The print action view is hidden first and shown again only when isprinted is "0"
            // below.
            holder.dayinLayout.setVisibility(View.GONE);
            // The arrival-station line is shown only when an address exists; otherwise layout5
            // stays hidden from the reset at the top.
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.text9.setText("物流到站:" + list.get(position).getAddress());
                holder.text10.setVisibility(View.GONE);
            }
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {//点击明细
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                // Unlike the pay variants, the detail line shows the entry clerk and creation
                // time, with an empty clerk name printed as nothing.
                holder.infotxt.setText("录单人:" + (Utils.isEmpty(list.get(position).getFahuousername()) ? "" : list.get(position).getFahuousername()) + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {//点击明细
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            // Long press records the row in currentPos, then rebuilds the menu entries and opens
            // the dialog; returning true stops the press from also firing the title's normal
            // click.
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });
            // The print state picks both labels, e.g. "0" shows the not-printed state, puts the
            // skip-print label on shouKuan and the print label on dayinLayout, and shows the
            // comment icon.
            if (list.get(position).getIsprinted().equals("0")) {
                holder.state.setText("未打印");
                holder.shouKuan.setText("不打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.dayinLayout.setText("打印");
                holder.dayinLayout.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.state.setText("已打印");
                holder.shouKuan.setText("再次打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.state.setText("暂不打印");
                holder.shouKuan.setText("打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.INVISIBLE);
            } else {
                holder.state.setText("");
            }

        } else if (paytype.equals("fhgl_hebing_yfh")) {//物流发货  拼包合并
            holder.head.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            } else if (Utils.isEmpty(list.get(position).getHeadimg())) {
                holder.head.setTag(null);
                holder.head.setImageResource(R.drawable.img_head);
            }
            holder.dayinLayout.setVisibility(View.GONE);
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.text9.setText("物流到站:" + list.get(position).getAddress());
                holder.text10.setVisibility(View.GONE);
            }
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {//点击明细
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                holder.infotxt.setText("录单人:" + (Utils.isEmpty(list.get(position).getFahuousername()) ? "" : list.get(position).getFahuousername()) + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {//点击明细
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });
            if (list.get(position).getIsprinted().equals("0")) {
                holder.state.setText("未打印");
                holder.commentImg.setVisibility(View.VISIBLE);
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.state.setText("已打印");
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.state.setText("暂不打印");
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.INVISIBLE);
            } else {
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.state.setText("");
            }
        }

        // Fields from here on are filled for every paytype, including null or empty.
        holder.text2.setText("订单号:" + list.get(position).getOrdernum());
        // The not-yet-printed placeholder text in count_ds is shown as an empty count instead.
        if (!Utils.isEmpty(list.get(position).getCount_ds()) && !list.get(position).getCount_ds().equals("暂未打印凭证")) {
            holder.replyCount.setText(list.get(position).getCount_ds());
        } else {
            holder.replyCount.setText("");
        }

        // Runs after the branches, so this block decides the final state text and comment icon for
        // every variant.
        if (list.get(position).getIsprinted().equals("0")) {//是否已经打印 0没有打印 1已经打印 2暂不打印
            holder.state.setText("未打印");
            holder.commentImg.setVisibility(View.VISIBLE);
        } else if (list.get(position).getIsprinted().equals("1")) {
            holder.state.setText("已打印");
            holder.commentImg.setVisibility(View.INVISIBLE);
        } else if (list.get(position).getIsprinted().equals("2")) {
            holder.state.setText("暂不打印");
            holder.commentImg.setVisibility(View.INVISIBLE);
        } else {
            holder.state.setText("");
        }
        // The real send date is preferred; the planned send date is used only when the real one is
        // empty.
        holder.text3.setText("发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
        holder.text4.setText("收货人:" + list.get(position).getTakeuser());
        holder.text5.setText("运费:" + list.get(position).getCarryfee() + "元");
        holder.text6.setText("方式:" + list.get(position).getPaytype());
        holder.text7.setText("应收金额:" + list.get(position).getAgencyprice() + "元");
        holder.text8.setText("");
        holder.img.setVisibility(View.VISIBLE);
        holder.stateImg.setVisibility(View.INVISIBLE);
        holder.infoLayout.setVisibility(View.VISIBLE);

        // Tapping the title opens the order record screen for this row's order id.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_OrderJiLuByDataBase.class);
                intent.putExtra("ftype", "forder");
                intent.putExtra("orderid", list.get(position).getOrderid());
                context.startActivity(intent);
            }
        });

        // The comment icon opens the shared popup in reply mode after toggling the soft keyboard.
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichpopu = "reply";
                Utils.toggleInput(context);
                popShow(v, "写点什么吧");
            }
        });

        // This listener's position parameter shadows the row position and isn't used; the popup is
        // anchored on the reply list itself.
        holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long
                    id) {
                whichpopu = "reply";
                Utils.toggleInput(context);
                popShow(parent, "写点什么吧");
            }
        });

        // Final copy so the listener reads the holder bound to this view.
        final ViewHolder viewHolder = holder;
        holder.shouKuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action is chosen by comparing the button's current text, so a label set
                // above decides what the click does.
                if (viewHolder.shouKuan.getText().equals("确定")) {
                    // Stored for later use by operateFindanceData, which removes this row after a
                    // successful reply.
                    pClickpos = position;
                    checkOrderByLogistics.checkOrderByLogistics(position);
                } else if (viewHolder.shouKuan.getText().equals("收款")) {

                    // The row is passed as a Serializable extra, so Entity_Cashier must implement
                    // Serializable or the cast fails; request code 10 goes to the host Activity's
                    // onActivityResult.
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Cashier_SK_Act.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("pos", position + "");
                    intent.putExtra("wuliuname", list.get(position).getLogisticsname());
                    ((Activity) context).startActivityForResult(intent, 10);

                }

            }
        });

        return view;
    }

    @Override
    public void handlerMessage(Message msg) {
        // 404 shows the network error string; 206 carries a JSON body for operateFindanceData;
        // other codes are ignored.
        switch (msg.what) {
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
            case 206:
                operateFindanceData(msg.obj.toString());
                break;
        }


    }

    class ViewHolder {
        private TextView infotxt;
        private ImageView head, stateImg;
        private TextView name, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, state, details;
        private TextView dayinLayout, replyCount;
        private ImageView img;
        private LinearLayout layout5;
        private ListViewForScrollView replyListView;
        private LinearLayout infoLayout, info2Layout;
        private ImageView commentImg;
        private LinearLayout titleLayout;
        private TextView shouKuan, xgds;
    }

    /**
     * Inner, non-static adapter for reply lines, so it can only be created through an
     * Adapter_Cashier instance.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private List<Entity_Cashier.Entity_Reply> listReply;
        private Context context;
        private Boolean isGoneTime;

        public Adapter_Reply_List(Context context, List<Entity_Cashier.Entity_Reply> listReply, Boolean
                isGoneTime) {
            this.context = context;
            this.listReply = listReply;
            this.isGoneTime = isGoneTime;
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
        public View getView(int position, View view, ViewGroup parent) {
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

            // With no target user the line reads "name: content"; with one, the middle text and
            // target name appear and the colon moves after the target.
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


            // Content and date are wrapped in font tags with different colours and joined by two
            // non-breaking spaces before Html.fromHtml renders them.
            String content = "<font color=#3d3d3d>" + listReply.get(position).getContent() +
                    "</font>";
            String string2 = "<font color=#989898>" + listReply.get(position).getCreatedate() +
                    "</font>";
            if (isGoneTime) {
                holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + string2));
            } else {
				 holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" +  string2));
            }


            return view;
        }

        private class ViewHolder {
            private TextView name, toName, midReply, content;

        }
    }

    /**
     * Builds the shared comment popup once; all later popShow calls reuse these views.
     */
    private void popupInit() {
        if (context == null) {
            return;
        }
        View commentView = LayoutInflater.from(context).inflate(R.layout.dialog_circle_comment,
                null);
        btnReplySend = (Button) commentView.findViewById(R.id.btn_send);
        btnSendDefault = (Button) commentView.findViewById(R.id.btn_default);
        editReply = (EditText) commentView.findViewById(R.id.edit);

        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so outside touches can dismiss the popup; the fully
        // transparent colour keeps it invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable lets the EditText receive keyboard input; the input mode and resize setting
        // keep the popup above the soft keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        editReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the default button and a non-empty one shows the send
                // button, so only one of the pair is visible at a time.
                if (s.length() == 0) {
                    btnReplySend.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnReplySend.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }

                // The digit limits below apply only in fee mode; reply text is left as typed.
                if (!(whichpopu.equals("numberic")))
                    return;

                // limit numeric input to two decimal places and a sane leading zero
                if (s.toString().contains(".")) {
                    // More than two digits after the dot are cut, e.g. "12.345": dot at 2, 6-1-2=3
                    // > 2, so the text becomes "12.34". setText fires this watcher again, and the
                    // second pass finds nothing to change.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editReply.setText(s);
                        editReply.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editReply.setText(s);
                    editReply.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses to "0", e.g. "05"
                // becomes "0", so only forms like "0.5" survive.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editReply.setText(s.subSequence(0, 1));
                        editReply.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // In reply mode the button only hides the keyboard and closes the popup; nothing is stored
        // or sent.
        btnReplySend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text typed in the "reply" popup is no fee.
                if (!whichpopu.equals("numberic")) {
                    Utils.hideInput(context, editReply);
                    popupWindow.dismiss();
                    return;
                }
                // Fee mode stores the typed fee on the row at pClickpos, then derives pay price as
                // all money minus carry fee minus counter fee, e.g. "100", "10", "2.5" gives
                // "87.5" and "100", "10", "0" gives "90.0".
                list.get(pClickpos).setCounterfee(editReply.getText().toString());
                // The price is updated only when all three values are non-empty; a value that
                // fails to parse is caught, and the old pay price stays.
                try {
                    if (!Utils.isEmpty(list.get(pClickpos).getAllmoney()) && !Utils.isEmpty(list.get(pClickpos).getCarryfee()) && !Utils.isEmpty(list.get(pClickpos).getCounterfee())) {
                        double price = Double.parseDouble(list.get(pClickpos).getAllmoney()) - Double.parseDouble(list.get(pClickpos).getCarryfee()) - Double.parseDouble(list.get(pClickpos).getCounterfee());
                        list.get(pClickpos).setPayprice(price + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.hideInput(context, editReply);
                popupWindow.dismiss();
                // Redraws the list so the row shows the new values.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The two buttons get the confirm label in fee mode and the send label otherwise, then the
     * popup appears at the bottom of the window holding the anchor view, with focus on the field.
     */
    private void popShow(View v, String hint) {
        if (whichpopu.equals("numberic")) {
            btnReplySend.setText("确定");
            btnSendDefault.setText("确定");
        } else {
            btnReplySend.setText("发送");
            btnSendDefault.setText("发送");
        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        editReply.requestFocus();
        editReply.setHint(hint);
    }

    /**
     * Sends the current row's id with the user and company ids as a query request; the result
     * returns through the handler holder.
     */
    private void isread() {
        params = new RequestParams();
        params.addQueryStringParameter("orderid", list.get(pClickpos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_7("account=ACCOUNT_PLACEHOLDER&act=Order_yidu&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sends the current row's id as sendinfoid with state "1" and the company id; the result
     * returns through the handler holder.
     */
    private void yhDaYin() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("sendinfoid", list.get(pClickpos).getId());
        params.addQueryStringParameter("state", "1");
        xhu.xutilsHttp_6("account=ACCOUNT_PLACEHOLDER&act=Save_Order_Sendinfo_Noprint&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server message is always toasted. A state of "false" keeps the row, and any other state
     * removes the row at pClickpos and redraws. A missing key or malformed body throws
     * JSONException, which is only printed, so the list stays unchanged.
     */
    private void operateFindanceData(String s) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(context, jsonObject.getString("msg"));
            if (state.equals("false")) {
            } else {
                list.remove(pClickpos);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }
}
