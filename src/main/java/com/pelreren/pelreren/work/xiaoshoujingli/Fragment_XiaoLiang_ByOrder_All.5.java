package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Client;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info_Detil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OfficeWork_JieSuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_UpdateOrder_Money_Shiji;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_YanDan_TuiHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.LinierLayout_OfficeWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private int currentPos;
    private String src;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private TextView text1;
    private Dialog dialog;

    /**
     * Row adapter for the order list. Its fields list, currentPos, src, view and dialog share
     * names with the fragment's fields and hide them inside this class, so code here always reads
     * the adapter's own copies.
     */
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private List<Entity_Work> list;
        private int cupositon;
        /**
         * Set to the row index at the start of each row action, before the list is read.
         */
        private int currentPos;
        private String type = "";
        private TextView youhuoxianfa;
        private String ysy;
        private Dialog_List dialog_list;

        private int replyPos;

        private Entity_Sign entity_Sign;

        private Dialog_Center delItemDialog;

        private Adapter_Reply_List adapterReply;
        /**
         * 1 for a top-level comment or void reason, 2 for a reply to someone else's reply.
         */
        private int comment_index;

        private BitmapUtils bitmap;

        private Dialog dialog;

        private String src;

        private View view;
        /**
         * "zuofei" while entering a void reason, "" otherwise.
         */
        private String showtype = "";

        private Dialog_ShowWuLiu dialog_Listwul;

        /**
         * One shared buffer for every pick list. Each menu clears it before filling it.
         */
        private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
        private String[] xgddArray = new String[]{"发送票据到邮箱", "打印票据", "分享票据到微信好友"};

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View Holder = convertView;
            final ViewHolder holder;
            if (Holder == null) {
                // Inflated without a parent, so the root's layout_* attributes are not applied.
                Holder = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item, null);
                holder = new ViewHolder();
                holder.headImg = Holder.findViewById(R.id.head);
                holder.commentImg = Holder.findViewById(R.id.commentImg);
                holder.stateImg = Holder.findViewById(R.id.stateImg);
                holder.zuoFei = Holder.findViewById(R.id.zuoFeiImg);

                holder.text1 = Holder.findViewById(R.id.text1);
                holder.salesName = Holder.findViewById(R.id.salesName);
                holder.kaidanName = Holder.findViewById(R.id.kaidanName);
                holder.name = Holder.findViewById(R.id.name);
                holder.state = Holder.findViewById(R.id.state);
                holder.replyCount = Holder.findViewById(R.id.replyCount);
                holder.code = Holder.findViewById(R.id.code);
                holder.type = Holder.findViewById(R.id.type);
                holder.youHui = Holder.findViewById(R.id.youHui);
                holder.lsxsBtn = Holder.findViewById(R.id.lsxsBtn);
                holder.gtplBtn = Holder.findViewById(R.id.gtplBtn);
                holder.dzdBtn = Holder.findViewById(R.id.dzdBtn);
                holder.layout5 = Holder.findViewById(R.id.layout5);
                holder.infoText5 = Holder.findViewById(R.id.peopleDetail5);
                holder.infoText10 = Holder.findViewById(R.id.peopleDetail10);
                holder.infoBtn = Holder.findViewById(R.id.infoBtn);

                holder.outputBtn = Holder.findViewById(R.id.sendBtn);
                holder.buhuoBtn = Holder.findViewById(R.id.buhuoBtn);
                holder.dropBtn = Holder.findViewById(R.id.dropBtn);
                holder.ruzhangBtn = Holder.findViewById(R.id.ruzhangBtn);
                holder.jieSuanBtn = Holder.findViewById(R.id.jieSuanBtn);
                holder.yishoudao = Holder.findViewById(R.id.yishoudao);
                holder.updatachengdan = Holder.findViewById(R.id.updatachengdan);
                holder.youHuoBtn = Holder.findViewById(R.id.youHuoBtn);

                holder.shoukuanbtn = Holder.findViewById(R.id.shoukuanbtn);
                holder.qiankuanbtn = Holder.findViewById(R.id.qiankuanbtn);

                holder.wuLinBtn = Holder.findViewById(R.id.wuLinBtn);


                holder.productMoney = Holder.findViewById(R.id.productMoney);
                holder.txtLog = Holder.findViewById(R.id.txtLog);

                holder.listlinierlayout = Holder.findViewById(R.id.listlinierlayout);
                holder.listViewReply = Holder.findViewById(R.id.listViewReply);

                holder.visibleLayout = Holder.findViewById(R.id.visibleLayout);
                holder.infoLayout = Holder.findViewById(R.id.infoLayout);

                holder.infoLayout5 = Holder.findViewById(R.id.infoLayout5);
                holder.infoLayout10 = Holder.findViewById(R.id.infoLayout10);
                holder.linearLayout1 = Holder.findViewById(R.id.linearLayout1);
                Holder.setTag(holder);
            } else {
                holder = (ViewHolder) Holder.getTag();
            }
            // Rows are recycled, so every view that only some states show is reset to GONE here
            // before this row's state is applied. Without this, buttons from the previous row
            // would stay visible.
            holder.outputBtn.setVisibility(View.GONE);
            holder.buhuoBtn.setVisibility(View.GONE);
            holder.dropBtn.setVisibility(View.GONE);
            holder.zuoFei.setVisibility(View.GONE);

            holder.listViewReply.setVisibility(View.GONE);

            holder.infoLayout10.setVisibility(View.GONE);

            holder.jieSuanBtn.setVisibility(View.GONE);
            holder.youHuoBtn.setVisibility(View.GONE);
            holder.yishoudao.setVisibility(View.GONE);
            holder.updatachengdan.setVisibility(View.GONE);

            holder.qiankuanbtn.setVisibility(View.GONE);
            holder.shoukuanbtn.setVisibility(View.GONE);

            // States 4, 5 and 7 hide the comment icon below, so it is turned back on for every
            // bind first.
            holder.commentImg.setVisibility(View.VISIBLE);
            // Binding runs inside one try block whose catch does nothing. Any exception, such as a
            // null string field on the entity, stops binding that row partway, and the view is
            // still returned as far as it was filled.
            try {
                // The image URL is kept as the ImageView tag, so a recycled view only reloads when
                // the URL changes. A null URL throws here and ends binding for the row.
                if (!list.get(position).getHeadimg().equals(holder.headImg.getTag())) {
                    bitmap.display(holder.headImg, list.get(position).getHeadimg());//使用工具BitmapUtils，快速加载图片
                    holder.headImg.setTag(list.get(position).getHeadimg());
                }
                if (!Utils.isEmpty(list.get(position).getCustomermobile())) {
                    holder.headImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The mobile field holds comma-separated numbers, and each one becomes
                            // a pick-list entry. Two numbers joined by one comma give two entries.
                            String[] split = list.get(position).getCustomermobile().split(",");
                            listSelect.clear();
                            for (int i = 0; i < split.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(split[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_list.dialogInit(listSelect);
                        }
                    });
                }
                //唯一性订单号
                holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.name.setText(list.get(position).getNum());
                // isywy "0" labels the person as sales manager, any other value as salesperson.
                if (list.get(position).getIsywy().equals("0")) {
                    ysy = "销售经理: ";
                } else {
                    ysy = "业务员: ";
                }
                // Falls back to the raw ywyid when no name is set.
                holder.code.setText(ysy + (Utils.isEmpty(list.get(position).getYname()) ? list.get(position).getYwyid() : list.get(position).getYname()));
                if (list.get(position).getCreatedate() != null) {
                    // For this returned-and-booked state the creation time follows the salesperson
                    // on the code line. Otherwise the time leads the creator line.
                    if (list.get(position).getState().equals("原单销售退货已入账")) {
                        holder.salesName.setText(list.get(position).getName());
                        holder.code.setText(ysy + list.get(position).getYname() + " " + getTime_HM(list.get(position).getCreatedate()));
                        holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                    } else {
                        holder.salesName.setText(list.get(position).getName());
                        holder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate()) + "\t\t开单人: " + list.get(position).getCreatename());
                    }

                } else {
                    holder.salesName.setText(list.get(position).getName());
                    holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                }

                holder.type.setText(list.get(position).getFtype());
                holder.state.setText(list.get(position).getState());
                // An empty reply count shows as 0.
                holder.replyCount.setText(" | 回复" + (Utils.isEmpty(list.get(position).getReplycount()) ? "0" : list.get(position).getReplycount()));//回复
                if (!Utils.isEmpty(list.get(position).getFlag())) {
                    holder.text1.setText(list.get(position).getFlag());
                }
                if (Utils.isEmpty(list.get(position).getBak())) {
                    holder.infoLayout5.setVisibility(View.GONE);
                } else {
                    holder.infoLayout5.setVisibility(View.VISIBLE);
                    holder.infoText5.setText("备注:" + list.get(position).getBak());
                }
                holder.infoText10.setText(list.get(position).getHasreadstr());//查看记录

                // zdata is a whole-order discount in tenths of the price, so "8" shows 整单8折 (80%
                // of the price). "10" means no discount and hides the row.
                if (!Utils.isEmpty(list.get(position).getZdata()) && !list.get(position).getZdata().equals("10")) {
                    holder.youHui.setText("整单" + list.get(position).getZdata() + "折");
                    holder.infoLayout10.setVisibility(View.VISIBLE);
                } else {
                    holder.infoLayout10.setVisibility(View.GONE);
                }
                // Holds the last bound position, not the row the user acted on.
                cupositon = position;

                // Products, state and context are pushed to the nested layout on every bind, since
                // a recycled row holds another order's items.
                holder.listlinierlayout.setListProduct(list.get(position).getDetail());
                holder.listlinierlayout.setState(list.get(position).getState());
                holder.listlinierlayout.setContext(context);
                // In "my" mode, states 9, 0, 1 and 2 show the reminder button. Other modes use
                // states 9 and 13 instead.
                if (src.equals("my")) {

                    if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1") || list.get(position).getStateint().equals("2")) {
                        holder.youHuoBtn.setText("催单");
                        holder.youHuoBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The collect and debt buttons appear for states 9 and 13, but only when src
                    // is "chunashoukuan".
                    if (list.get(position).getStateint().equals("9")) {
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
                            holder.shoukuanbtn.setVisibility(View.VISIBLE);
                            holder.qiankuanbtn.setVisibility(View.VISIBLE);
                        }
                    } else if (list.get(position).getStateint().equals("13")) {
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
                            holder.shoukuanbtn.setVisibility(View.VISIBLE);
                            holder.qiankuanbtn.setVisibility(View.VISIBLE);
                        } else {
                            holder.jieSuanBtn.setVisibility(View.GONE);
                        }
                    }
                }
                if (!Utils.isEmpty(list.get(position).getFdate())) {
                    holder.productMoney.setText(list.get(position).getFdate());//销售额（销售金额）
                }
                if (Utils.isEmpty(list.get(position).getAgencypricelog())) {
                    holder.txtLog.setVisibility(View.GONE);
                } else {
                    holder.txtLog.setVisibility(View.VISIBLE);
                    holder.txtLog.setText(list.get(position).getAgencypricelog());

                }
                // State "2" turns the state text red. States 4, 5 and 7 hide the comment icon, and
                // state 5 also shows the void stamp.
                if (list.get(position).getStateint().equals("2")) {
                    holder.state.setTextColor(context.getResources().getColor(R.color.red));
                } else if (list.get(position).getStateint().equals("4")) {
                    holder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("7")) {
                    holder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("5")) {
                    holder.commentImg.setVisibility(View.GONE);
                    holder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
                    holder.zuoFei.setVisibility(View.VISIBLE);
                }
                holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Only an unread row ("0") is marked. The current user id is added to the
                        // comma-separated hasread list, so "a" becomes "a,<userId>". The flag and
                        // the list are updated before notifyDataSetChanged, so the redraw already
                        // shows the read layout. Only then are the background task and the server
                        // call started.
                        if (list.get(currentPos).getIfhasread().equals("0")) {
                            if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                                list.get(currentPos).setHasread(UserData.UserId(context));
                            } else {
                                list.get(currentPos).setHasread(list.get(currentPos).getHasread() + "," + UserData.UserId(context));
                            }
                            list.get(currentPos).setIfhasread("1");
                            notifyDataSetChanged();
                            new Thread(task2).start();
                            changeHasReadHttp(list.get(currentPos).getId());
                        }
                    }
                });
                // The long-click menu is only attached to rows already marked read.
                if (list.get(position).getIfhasread().equals("1")) {
                    holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            view = v;
                            // The long-click menu depends on state. For any state other than 0 to
                            // 4, only the ticket actions appear. For states 0 to 4, order-editing
                            // actions are added. In "my" mode both cases offer sharing only.
                            if (!list.get(position).getStateint().equals("2") && !list.get(position).getStateint().equals("0") && !list.get(position).getStateint().equals("1") &&
                                    !list.get(position).getStateint().equals("3") && !list.get(position).getStateint().equals("4")
                            ) {
                                listSelect.clear();
                                if (src.equals("my")) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                } else {
                                    for (int g = 0; g < xgddArray.length; g++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[g]);
                                        listSelect.add(entity_Sign);
                                    }
                                }
                                dialog_list.dialogInit(listSelect);
                            } else {
                                listSelect.clear();
                                if (src.equals("my")) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                } else {
                                    // sendtype1 "3" gets the cash-on-collection edit, and the same
                                    // value keeps the pick-up conversion below out of the menu.
                                    if (list.get(position).getSendtype1().equals("3")) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("修改提付现金");
                                        listSelect.add(entity_Sign);
                                    }
                                    for (int g = 0; g < xgddArray.length; g++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[g]);
                                        listSelect.add(entity_Sign);
                                    }
                                    // && binds tighter than ||, so this reads as three pairs:
                                    // state is 已完成备货, 缺货 or 备货中, and in each case sendtype1 is not
                                    // "3".
                                    if (list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("缺货")
                                            && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("发货类型改为客户自提");
                                        listSelect.add(entity_Sign);
                                    }

                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("修改物流到站信息");
                                    listSelect.add(entity_Sign);
                                    if (list.get(position).getState().equals("已发货") ||
                                            list.get(position).getState().equals("已提货")) {
                                        Entity_Sign sign = new Entity_Sign();
                                        sign.setName("设置回款催收");
                                        listSelect.add(sign);
                                    }
                                }
                                dialog_list.dialogInit(listSelect);
                            }
                            // Returning true consumes the long press, so the row's plain click
                            // listener does not also fire.
                            return true;
                        }
                    });
                }
                // A fresh reply adapter is built on every bind from this row's reply list.
                if (list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
                    holder.listViewReply.setVisibility(View.VISIBLE);
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    holder.listViewReply.setAdapter(adapterReply);
                }
                // Tapping your own reply asks to delete it. Tapping someone else's reply opens a
                // reply to that person with comment_index 2.
                holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        currentPos = position;
                        replyPos = pos;
                        if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                            delItemDialog = new Dialog_Center(context, "确定删除吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // replyPos is read when the user confirms, not when the dialog
                                    // opened, so the latest tapped reply is the one deleted.
                                    deleteReply(list.get(position).getReplylist().get(replyPos));
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        } else {
                            comment_index = 2;
                            showtype = "";
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                        }
                    }
                });
                // Unread rows show the state marker and hide visibleLayout, so the action buttons
                // appear only once the row has been opened.
                if (list.get(position).getIfhasread().equals("0")) {
                    holder.stateImg.setVisibility(View.VISIBLE);
                    holder.visibleLayout.setVisibility(View.GONE);
                } else {
                    holder.visibleLayout.setVisibility(View.VISIBLE);
                    holder.stateImg.setVisibility(View.GONE);
                }
                if (!list.get(position).getIsVisibleInfo()) {
                    holder.infoBtn.setText("详情");
                    holder.infoLayout.setVisibility(View.GONE);
                    holder.layout5.setVisibility(View.GONE);
                } else {
                    holder.infoBtn.setText("隐藏");
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.layout5.setVisibility(View.VISIBLE);
                }
                holder.lsxsBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_Order_XiaoShouJiLu.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("customerid", list.get(position).getCustomerid());
                        intent.putExtra("name", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                holder.gtplBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_CallTell_Info_Detil.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("ftype", "4");
                        intent.putExtra("fromid", list.get(position).getCustomerid());
                        intent.putExtra("fromname", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                holder.dzdBtn.setVisibility(View.VISIBLE);
                holder.dzdBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_User_Payment.class);
                        intent.putExtra("customid", list.get(position).getCustomerid());
                        intent.putExtra("customname", list.get(position).getName());// 名称
                        intent.putExtra("src", "3");
                        context.startActivity(intent);
                    }
                });
                // Only expanding fetches details through getInfoHttp. Collapsing just hides them.
                holder.infoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getIsVisibleInfo()) {
                            list.get(currentPos).setIsVisibleInfo(false);
                        } else {
                            list.get(position).setIsVisibleInfo(true);
                            getInfoHttp(list.get(currentPos).getId(), currentPos);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.outputBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Disabled at once so further taps on this button do nothing. The button
                        // is kept in youhuoxianfa.
                        holder.outputBtn.setEnabled(false);
                        getXianFaType();
                        youhuoxianfa = holder.outputBtn;
                    }
                });
                holder.buhuoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        Intent intent = new Intent(context, Activity_Product_Have.class);
                        intent.putExtra("src", "officework");
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
                holder.dropBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // The action depends on the button's current label, so these strings must
                        // match the labels exactly.
                        if (holder.dropBtn.getText().toString().equals("作废")) {
                            // showtype "zuofei" marks the next comment as the void reason.
                            showtype = "zuofei";
                            comment_index = 1;
                            showDialogComment("", "请输入作废原因");
                        } else if (holder.dropBtn.getText().toString().equals("客户已提货")) {
                            delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    dropOrder(list.get(position).getId());
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    }
                });
                holder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                        intent.putExtra("data", (Serializable) list.get(position));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                });
                holder.yishoudao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // An order in 备货中 gets an inline amount popup seeded with payprice. Any
                        // other state opens the full amount editor with request code 3.
                        if (list.get(position).getState().equals("备货中")) {
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        } else {
                            // The pending-review counter is lowered when the editor opens,
                            // whatever the editor's result.
                            if (holder.jieSuanBtn.getVisibility() != View.VISIBLE) {
                                Entity_RedPoint.xsnq_dsh--;
                            }
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", (Serializable) list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                holder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Acts only when the label is exactly 结算单.
                        if (holder.jieSuanBtn.getText().toString().equals("结算单")) {
                            Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("num", list.get(currentPos).getNum());
                            intent.putExtra("name", list.get(currentPos).getName());
                            intent.putExtra("yname", list.get(currentPos).getYname());
                            intent.putExtra("createname", list.get(currentPos).getCreatename());

                            context.startActivity(intent);
                        }

                    }
                });
                holder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {//欠款
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getState().equals("备货中")) {
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        } else {
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", (Serializable) list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("src", "9");
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                holder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {//收款

                    @Override
                    public void onClick(View v) {
                        // Opens collection with request code 10. The amount drops a trailing 元, so
                        // "120元" is sent as "120".
                        Intent it = new Intent();
                        it.setClass(context, Activity_Cashier_SK_Client.class);
                        it.putExtra("name", "收款");
                        it.putExtra("from", "in");
                        it.putExtra("type", "8");
                        it.putExtra("userid", list.get(position).getCustomerid());
                        it.putExtra("username", list.get(position).getName());
                        // strip a trailing "元" unit from the amount
                        it.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0, list.get(position).getYdk().length() - 1) : list.get(position).getYdk());
                        it.putExtra("pos", position + "");
                        it.putExtra("data", (Serializable) list.get(position));
                        ((Activity) context).startActivityForResult(it, 10);
                    }
                });
                holder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (src.equals("my")) {
                            // A reminder is a reply whose content is exactly this emoji string.
                            // The string sent by commentHttp and the one matched here must stay
                            // identical, or earlier reminders will not be found.
                            if (holder.youHuoBtn.getText().equals("催单")) {
                                // The button greys out on every tap, even when the recent-reminder
                                // check sends nothing.
                                holder.youHuoBtn.setBackgroundResource(R.color.text_grey);
                                if (!list.get(position).getReplylist().isEmpty()) {
                                    // only send a new reminder if none was sent shortly before
                                    boolean cui = false;
                                    for (int i = 0; i < list.get(position).getReplylist().size(); i++) {
                                        // A matching reply counts as recent when Utils.differ_time
                                        // from its createdate2 to now is under 60. Replies with an
                                        // empty createdate2 are ignored.
                                        if (list.get(position).getReplylist().get(i).getContent().equals("🕐🕑🕒🕓🕕🕗🕘🕙🕛")) {
                                            if (!Utils.isEmpty(list.get(position).getReplylist().get(i).getCreatedate2())) {
                                                if (Utils.differ_time(list.get(position).getReplylist().get(i).getCreatedate2(), Utils.getCurrentTime()) < 60) {
                                                    cui = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (!cui) commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                } else {
                                    comment_index = 1;
                                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                }
                            } else {
                                if (holder.youHuoBtn.getText().equals("客户已提货")) {
                                    delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                                    delItemDialog.dialog();
                                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            dropOrder(list.get(position).getId());
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                                }
                            }
                        } else {
                            currentPos = position;
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                });
                // Only state "4" gets logistics tracking. Every other state hides the button.
                if (list.get(position).getStateint().equals("4")) {
                    holder.wuLinBtn.setVisibility(View.VISIBLE);
                    holder.wuLinBtn.setText("物流追踪");
                    holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            // a becomes "1" when a waybill has no detail entries. Scanning stops
                            // there and a "no logistics info" message is shown.
                            String a = "0";
                            if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0) {
                                listSelect.clear();
                                for (int i = 0; i < list.get(position).getDetail_wuliudan().size(); i++) {
                                    if (list.get(position).getDetail_wuliudan().get(i).getDetail().size() != 0) {
                                        for (int k = 0; k < list.get(position).getDetail_wuliudan().get(i).getDetail().size(); k++) {
                                            WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(i).getDetail().get(k);
                                            entity_Sign = new Entity_Sign();
                                            // The id packs the waybill and detail indices, so
                                            // "1_0" is the second waybill's first detail.
                                            entity_Sign.setId(i + "_" + k);
                                            entity_Sign.setName(detailBean.getLogisticsname() + " " + detailBean.getExpressnum());
                                            listSelect.add(entity_Sign);
                                        }
                                    } else {
                                        a = "1";
                                        break;
                                    }
                                }
                            } else {
                                DialogFactory.showDialog(context, "暂无物流信息");
                            }
                            if (a.equals("1"))
                                DialogFactory.showDialog(context, "暂无物流信息");
                            // Exactly one entry opens tracking directly, using the first waybill's
                            // first detail. Any other count goes to the picker dialog.
                            if (listSelect.size() != 1) {
                                dialog_Listwul.dialogInit(listSelect);
                            } else {
                                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                                intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());//物流号
                                intent.putExtra("pos", "" + currentPos);//list下标
                                intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());//物流编号
                                intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());//快递名称
                                intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());//快递id
                                intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());//件数
                                intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());//运费
                                intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());//支付类型
                                intent.putExtra("data", (Serializable) list.get(currentPos));
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                intent.putExtra("state1", list.get(currentPos).getState());
                                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                                ((Activity) context).startActivityForResult(intent, 3);
                            }
                        }
                    });
                } else {
                    holder.wuLinBtn.setVisibility(View.GONE);
                }
                holder.commentImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In "see" mode commenting is blocked until the order is issued.
                        if (src.equals("see")) {
                            DialogFactory.showDialog(context, "完成开单后方可使用该功能");
                        } else {
                            // A top-level comment (comment_index 1) with showtype cleared, so it
                            // is not taken as a void reason.
                            showtype = "";
                            comment_index = 1;
                            currentPos = position;
                            showDialogComment("", "");
                        }
                    }
                });
            } catch (Exception e) {
            }
            // Returned even if binding stopped early in the catch above.
            return Holder;
        }
    }
}
