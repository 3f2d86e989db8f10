package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.BitmapUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */

public class Fragment_Xiaoliang_ByOrderList  extends Fragment implements  View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener{
    private View view;
    private String type;
    private String src;
    private Dialog dialog;
    private TextView text1;
    private int currentPos;

    private ArrayList<Entity_Work> list = new ArrayList<>();

    /**
     * List adapter for order rows. listSelect, entity_Sign, currentPos, replyPos and the dialogs
     * are shared by all rows, so each handler sets currentPos before touching list. Later
     * callbacks see the row touched last.
     */
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
        private String type = "";
        private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
        private Entity_Sign entity_Sign;
        private Dialog_List dialog_list;
        /**
         * Receipt actions, always added in this order: the short menu uses all three by index 0, 1
         * and 2.
         */
        private String[] xgddArray = new String[]{
                "发送票据到邮箱",
                "打印票据",
                "分享票据到微信好友"
        };

        private String ysy;
        private Context context;
        private String src;
        private Dialog dialog;

        private int cupositon;
        private View view;
        private Dialog_Center delItemDialog;
        private int replyPos;
        private int comment_index;
        private String showtype = "";
        private Adapter_Reply_List adapterReply;
        private Dialog_ShowWuLiu dialog_Listwul;
        private BitmapUtils bitmap;
        private List<Entity_Work> list;
        /**
         * Freight-bearing choices, offered by both 运费分摊 and updatachengdan.
         */
        private String[] yunfeiArray = new String[]{
                "公司",
                "客户",
                "业务员",
                "按比例共同承担"
        };
        private String zitiType = "";
        /**
         * Set by each row handler before it reads list, and read again from confirm callbacks that
         * run later.
         */
        private int currentPos;
        private TextView youhuoxianfa;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item,null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                viewHolder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                viewHolder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.salesName = (TextView) convertView.findViewById(R.id.salesName);
                viewHolder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.state = (TextView) convertView.findViewById(R.id.state);
                viewHolder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.youHui = (TextView) convertView.findViewById(R.id.youHui);
                viewHolder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
                viewHolder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
                viewHolder.dzdBtn = (TextView) convertView.findViewById(R.id.dzdBtn);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                viewHolder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
                viewHolder.infoText10 = (TextView) convertView.findViewById(R.id.peopleDetail10);
                viewHolder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
                viewHolder.outputBtn = (TextView) convertView.findViewById(R.id.sendBtn);
                viewHolder.buhuoBtn = (TextView) convertView.findViewById(R.id.buhuoBtn);
                viewHolder.dropBtn = (TextView) convertView.findViewById(R.id.dropBtn);
                viewHolder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
                viewHolder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
                viewHolder.yishoudao = (TextView) convertView.findViewById(R.id.yishoudao);
                viewHolder.updatachengdan = (TextView) convertView.findViewById(R.id.updatachengdan);
                viewHolder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
                viewHolder.shoukuanbtn = (TextView) convertView.findViewById(R.id.shoukuanbtn);
                viewHolder.qiankuanbtn = (TextView) convertView.findViewById(R.id.qiankuanbtn);
                viewHolder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
                viewHolder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
                viewHolder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
                viewHolder.listlinierlayout = (LinierLayout_OfficeWork) convertView.findViewById(R.id.listlinierlayout);
                viewHolder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
                viewHolder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                viewHolder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
                viewHolder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
                viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Reset every conditionally shown control to hidden. Without this, a recycled row
            // would keep the buttons or void stamp of the order it showed before.
            viewHolder.outputBtn.setVisibility(View.GONE);
            viewHolder.buhuoBtn.setVisibility(View.GONE);
            viewHolder.dropBtn.setVisibility(View.GONE);
            viewHolder.zuoFei.setVisibility(View.GONE);
            viewHolder.listViewReply.setVisibility(View.GONE);
            viewHolder.infoLayout10.setVisibility(View.GONE);
            viewHolder.jieSuanBtn.setVisibility(View.GONE);
            viewHolder.youHuoBtn.setVisibility(View.GONE);
            viewHolder.yishoudao.setVisibility(View.GONE);
            viewHolder.updatachengdan.setVisibility(View.GONE);
            viewHolder.qiankuanbtn.setVisibility(View.GONE);
            viewHolder.shoukuanbtn.setVisibility(View.GONE);

            // Re-shown on each bind because states "4", "5" and "7" hide it further down.
            viewHolder.commentImg.setVisibility(View.VISIBLE);
            // Any exception thrown while binding is caught and ignored. The row is then returned
            // holding whatever was set before the failure, including values left from the order it
            // showed last.
            try {
                // The head image's tag holds the URL already displayed, so the image is reloaded
                // only when the URL differs from the one this recycled view last showed.
                if (!list.get(position).getHeadimg().equals(viewHolder.headImg.getTag())) {
                    bitmap.display(viewHolder.headImg,
                            list.get(position).getHeadimg());
                    viewHolder.headImg.setTag(list.get(position).getHeadimg());
                }
                if (!Utils.isEmpty(list.get(position).getCustomermobile()))  {
                    viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Customer mobile may hold several numbers separated by commas. Each
                            // becomes one entry in the selection dialog, so two numbers give two
                            // entries.
                            String[] phone = list.get(position).getCustomermobile().split(",");
                            // listSelect is shared by every menu in this adapter, so it is cleared
                            // before each refill.
                            listSelect.clear();
                            for (int i = 0; i < phone.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(phone[i]);
                                listSelect.add(entity_Sign);
                            }

                            dialog_list.dialogInit(listSelect);
                        }
                    });
                }
                // Grey is restored on every bind because only stateint "2" turns the text red.
                // Without this, a recycled row would keep the red.
                viewHolder.state.setTextColor(
                        context.getResources().getColor(R.color.grey_text));
                viewHolder.name.setText(list.get(position).getNum());
                // isywy "0" labels the person 销售经理; any other value labels them 业务员. The name
                // falls back to ywyid when yname is empty.
                ysy = list.get(position).getIsywy().equals("0") ? "销售经理: " : "业务员: ";
                viewHolder.code.setText(ysy +
                        (Utils.isEmpty(list.get(position).getYname()) ? list.get(position).getYwyid():
                                list.get(position).getYname()));
                if (list.get(position).getCreatedate() != null){
                    // For 原单销售退货已入账 the time moves onto the person line and the creator line shows
                    // only the creator. Other states put the time before the creator, separated by
                    // two tabs.
                    if (list.get(position).getState().equals("原单销售退货已入账")){
                        viewHolder.salesName.setText(list.get(position).getName());
                        viewHolder.code.setText(ysy +  list.get(position).getYname() + " "+
                                getTime_HM(list.get(position).getCreatedate()));
                        viewHolder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                    }
                    else{
                        viewHolder.salesName.setText(list.get(position).getName());
                        viewHolder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate()) + "\t\t开单人: " + list.get(position).getCreatename());
                    }

                }
                else{
                    viewHolder.salesName.setText(list.get(position).getName());
                    viewHolder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                }

                viewHolder.type.setText(list.get(position).getFtype());
                viewHolder.state.setText(list.get(position).getState());
                // An empty reply count is shown as 0.
                viewHolder.replyCount.setText(" | 回复" + (Utils.isEmpty(list.get(position).getReplycount()) ? "0" : (list.get(position).getReplycount())));

                if (!Utils.isEmpty(list.get(position).getFlag())){
                    viewHolder.text1.setText(list.get(position).getFlag());
                }
                if (Utils.isEmpty(list.get(position).getBak())){
                    viewHolder.infoLayout5.setVisibility(View.GONE);
                }
                else{
                    viewHolder.infoLayout5.setVisibility(View.VISIBLE);
                    viewHolder.infoText5.setText("备注:" + list.get(position).getBak());
                }
                viewHolder.infoText10.setText(list.get(position).getHasreadstr());
                // zdata is a whole-order discount shown as "整单…折". For example, "8.5" shows
                // 整单8.5折. "10" means no discount, so it hides the line just like an empty value.
                if (!Utils.isEmpty(list.get(position).getZdata()) && !list.get(position).getZdata().equals("10")){
                    viewHolder.youHui.setText("整单" + list.get(position).getZdata() + "折");
                    viewHolder.infoLayout10.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.infoLayout10.setVisibility(View.GONE);
                }

                // Holds the position bound most recently. During scrolling this is not the row a
                // user taps, so the handlers set and read currentPos instead.
                cupositon = position;

                viewHolder.listlinierlayout.setListProduct(list.get(position).getDetail());
                viewHolder.listlinierlayout.setState(list.get(position).getState());
                viewHolder.listlinierlayout.setContext(context);

                // With src "my", stateint 9, 0, 1 or 2 shows the reminder button labelled 催单. Any
                // other src shows the receipt and arrears buttons only for "chunashoukuan" with
                // stateint 9 or 13.
                if (src.equals("my")){
                    if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") ||
                            list.get(position).getStateint().equals("1") || list.get(position).getStateint().equals("2")){
                        viewHolder.youHuoBtn.setText("催单");
                        viewHolder.youHuoBtn.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    if (list.get(position).getStateint().equals("9")){
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")){
                            viewHolder.shoukuanbtn.setVisibility(View.VISIBLE);
                            viewHolder.qiankuanbtn.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (list.get(position).getStateint().equals("13")){
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")){
                            viewHolder.shoukuanbtn.setVisibility(View.VISIBLE);
                            viewHolder.qiankuanbtn.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.jieSuanBtn.setVisibility(View.GONE);
                        }
                    }
                    else if (list.get(position).getStateint().equals("12")){
                    }
                    else if (list.get(position).getStateint().equals("7")){
                    }
                    else if (list.get(position).getStateint().equals("0")){
                    }
                }

                if (!Utils.isEmpty(list.get(position).getFdate())){
                    viewHolder.productMoney.setText(list.get(position).getFdate());
                }
                if (Utils.isEmpty(list.get(position).getAgencypricelog())){
                    viewHolder.txtLog.setVisibility(View.GONE);
                }
                else{
                    viewHolder.txtLog.setVisibility(View.VISIBLE);
                    viewHolder.txtLog.setText(list.get(position).getAgencypricelog());
                }
                // stateint "2" paints the state red. "4" and "7" hide the comment icon. "5" also
                // hides it and shows the void stamp.
                if (list.get(position).getStateint().equals("2")){
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                } else if (list.get(position).getStateint().equals("4")){
                    viewHolder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("7")){

                    viewHolder.commentImg.setVisibility(View.GONE);

                } else if (list.get(position).getStateint().equals("5")){
                    viewHolder.commentImg.setVisibility(View.GONE);
                    viewHolder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
                    viewHolder.zuoFei.setVisibility(View.VISIBLE);
                }
                // The first tap on an unread row marks it read locally before any request is made.
                // The current user id is appended to the comma-separated hasread list: "12" plus
                // user "34" gives "12,34". ifhasread becomes "1" and the row is redrawn in its
                // read layout.
                viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Only unread rows react to a plain tap. Once ifhasread is "1", this
                        // listener does nothing.
                        if (list.get(currentPos).getIfhasread().equals("0")) {
                            if (Utils.isEmpty(list.get(currentPos).getHasread())){
                                list.get(currentPos).setHasread(UserData.UserId(context));
                            }
                            else{
                                list.get(currentPos).setHasread(list.get(currentPos).getHasread() + "," + UserData.UserId(context));
                            }
                            list.get(currentPos).setIfhasread("1");
                            notifyDataSetChanged();
                            new Thread(task2).start();
                            changeHasReadHttp(list.get(currentPos).getId());
                        }
                    }
                });
                // The long-press menu is attached only to rows already read.
                if (list.get(position).getIfhasread().equals("1")){
                    viewHolder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            view = v;
                            // States 0 to 4 get the editable menu. Every other state gets only the
                            // three receipt actions, or only sharing when src is "my".
                            if (list.get(position).getStateint().equals("2") ||
                                    list.get(position).getStateint().equals("0") ||
                                    list.get(position).getStateint().equals("1") ||
                                    list.get(position).getStateint().equals("3") ||
                                    list.get(position).getStateint().equals("4")){
                                listSelect.clear();
                                if (src.equals("my")){
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                }
                                else {
                                    // sendtype1 "3" offers editing the pay-on-pickup cash.
                                    // Otherwise editing the collected amount is offered, unless
                                    // the state is already 代收已到.
                                    if (list.get(position).getSendtype1().equals("3")){
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("修改提付现金");
                                        listSelect.add(entity_Sign);
                                    }
                                    else{
                                        if (!list.get(position).getState().equals("代收已到")){
                                            entity_Sign = new Entity_Sign();
                                            entity_Sign.setName("修改代收");
                                            listSelect.add(entity_Sign);
                                        }
                                    }
                                    for (int i = 0; i < xgddArray.length; i++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[i]);
                                        listSelect.add(entity_Sign);
                                    }

                                    // && binds tighter than ||, so each state is paired with its
                                    // own sendtype1 check. 发货类型改为客户自提 is offered only for 已完成备货,
                                    // 缺货 or 备货中, and only while sendtype1 is not already "3".
                                    if (list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3") ||
                                            list.get(position).getState().equals("缺货") && !list.get(position).getSendtype1().equals("3")
                                            ||  list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")
                                            ){
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("发货类型改为客户自提");
                                        listSelect.add(entity_Sign);
                                    }

                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("修改物流到站信息");
                                    listSelect.add(entity_Sign);

                                    // Payment-collection reminders are offered only once the goods
                                    // are 已发货 or 已提货.
                                    if (list.get(position).getState().equals("已发货") ||
                                            list.get(position).getState().equals("已提货")) {
                                        Entity_Sign sign = new Entity_Sign();
                                        sign.setName("设置回款催收");
                                        listSelect.add(sign);
                                    }
                                }

                                dialog_list.dialogInit(listSelect);
                            }
                            else{
                                currentPos = position;
                                listSelect.clear();
                                if (src.equals("my")){
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                }
                                else{
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[0]);
                                    listSelect.add(entity_Sign);
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[1]);
                                    listSelect.add(entity_Sign);
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[2]);
                                    listSelect.add(entity_Sign);
                                }

                                dialog_list.dialogInit(listSelect);
                            }


                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });

                }
                // A new reply adapter is built only when replies exist. Otherwise the list stays
                // hidden from the reset above.
                if (list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
                    viewHolder.listViewReply.setVisibility(View.VISIBLE);
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    viewHolder.listViewReply.setAdapter(adapterReply);
                }
                // Tapping your own reply asks to delete it. Tapping someone else's reply opens a
                // reply dialog addressed to that user. replyPos is kept in a field so the confirm
                // callback deletes the reply that was tapped.
                viewHolder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        currentPos = position;
                        replyPos = position2;
                        if (list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))){
                            delItemDialog = new Dialog_Center(context, "确定删除吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    deleteReply(list.get(position).getReplylist().get(replyPos));
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        else{
                            // comment_index 2 marks a reply to a reply; 1 marks a comment on the
                            // order itself.
                            comment_index = 2;
                            showtype = "";
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                        }

                    }
                });

                // Unread rows show the unread marker and hide the action area until they are
                // opened.
                if(list.get(position).getIfhasread().equals("0")){
                    viewHolder.stateImg.setVisibility(View.VISIBLE);
                    viewHolder.visibleLayout.setVisibility(View.GONE);
                }
                else{
                    viewHolder.visibleLayout.setVisibility(View.VISIBLE);
                    viewHolder.stateImg.setVisibility(View.GONE);
                }
                // The button label names the action it will perform, not the current state.
                if (!list.get(position).getIsVisibleInfo())
                {
                    viewHolder.infoBtn.setText("详情");
                    viewHolder.infoLayout.setVisibility(View.GONE);
                    viewHolder.layout5.setVisibility(View.GONE);
                }
                else{
                    viewHolder.infoBtn.setText("隐藏");
                    viewHolder.infoLayout.setVisibility(View.VISIBLE);
                    viewHolder.layout5.setVisibility(View.VISIBLE);
                }
                viewHolder.lsxsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_Order_XiaoShouJiLu.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("customerid", list.get(position).getCustomerid());
                        intent.putExtra("name", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                viewHolder.gtplBtn.setOnClickListener(new View.OnClickListener() {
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
                viewHolder.dzdBtn.setVisibility(View.VISIBLE);
                viewHolder.dzdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_User_Payment.class);
                        intent.putExtra("customid", list.get(position).getCustomerid());
                        intent.putExtra("customname", list.get(position).getName());
                        intent.putExtra("src", "3");
                        context.startActivity(intent);
                    }
                });
                // Expanding always calls getInfoHttp for this order. Collapsing only flips the
                // local flag.
                viewHolder.infoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getIsVisibleInfo())
                        {
                            list.get(currentPos).setIsVisibleInfo(false);
                        }
                        else{
                            list.get(position).setIsVisibleInfo(true);

                            getInfoHttp(list.get(currentPos).getId(), currentPos);
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.outputBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Disabled at once so a second tap cannot start another getXianFaType. The
                        // same button is kept in youhuoxianfa.
                        viewHolder.outputBtn.setEnabled(false);
                        getXianFaType();
                        youhuoxianfa = viewHolder.outputBtn;
                    }
                });
                viewHolder.buhuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // context must be an Activity for the cast below. Request code 1 is the
                        // product screen; this file also uses 0 for returns, 3 for amount and
                        // logistics screens, and 10 for the cashier. Position is passed as a
                        // string.
                        Intent intent = new Intent(context, Activity_Product_Have.class);
                        intent.putExtra("src", "officework");
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
                viewHolder.dropBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;

                        // The action is chosen by the button's label text, so labels must match
                        // these strings exactly.
                        if (viewHolder.dropBtn.getText().toString().equals("作废")){
                            // showtype "zuofei" marks the following comment dialog as asking for a
                            // void reason.
                            showtype = "zuofei";
                            comment_index = 1;
                            showDialogComment( "", "请输入作废原因");

                        }
                        else if (viewHolder.dropBtn.getText().toString().equals("客户已提货")){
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
                viewHolder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;

                        Intent intent2 = new Intent(context, Activity_YanDan_TuiHuo.class);
                        intent2.putExtra("data", list.get(position));
                        intent2.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent2, 0);
                    }
                });
                viewHolder.yishoudao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // For an order in 备货中, the amount is edited in a popup over this row,
                        // starting from payprice. In other states the amount screen opens instead.
                        if (list.get(position).getState().equals("备货中")){
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        }
                        else{
                            // The pending badge count Entity_RedPoint.xsnq_dsh drops on tap,
                            // before the next screen returns anything, and only while jieSuanBtn
                            // is hidden. The 已收到款 and 通过 paths make the mirror check on yishoudao.
                            if (viewHolder.jieSuanBtn.getVisibility() != View.VISIBLE){
                                Entity_RedPoint.xsnq_dsh--;
                            }
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                viewHolder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // One button serves four actions, chosen by its current label: 结算单, 运费分摊,
                        // 已收到款 and 通过.
                        if (viewHolder.jieSuanBtn.getText().toString().equals("结算单")){
                            Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("num", list.get(currentPos).getNum());
                            intent.putExtra("name", list.get(currentPos).getName());
                            intent.putExtra("yname", list.get(currentPos).getYname());
                            intent.putExtra("createname", list.get(currentPos).getCreatename());
                            context.startActivity(intent);
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("运费分摊")) {
                            listSelect.clear();
                            for (int i = 0; i < yunfeiArray.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(yunfeiArray[i]);
                                listSelect.add(entity_Sign);
                            }

                            dialog_list.dialogInit(listSelect);
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("已收到款")){
                            delItemDialog = new Dialog_Center(context, "确定已收到款吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    if (viewHolder.yishoudao.getVisibility() != View.VISIBLE){
                                        Entity_RedPoint.xsnq_dsh--;
                                    }
                                    tongGuoHttp(viewHolder.jieSuanBtn.getText().toString());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("通过")){
                            currentPos = position;
                            if (viewHolder.yishoudao.getVisibility() != View.VISIBLE){
                                Entity_RedPoint.xsnq_dsh--;
                            }
                            // zitiType is set before checkChongtu is called.
                            zitiType = "1";
                            checkChongtu();
                        }
                    }
                });

                viewHolder.updatachengdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listSelect.clear();
                        for (int i = 0; i < yunfeiArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(yunfeiArray[i]);
                            listSelect.add(entity_Sign);
                        }

                        dialog_list.dialogInit(listSelect);
                    }
                });
                viewHolder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getState().equals("备货中")){
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        }
                        else{
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("src", "9");
                            ((Activity) context).startActivityForResult(intent, 3);
                        }

                    }
                });
                viewHolder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent();
                        intent1.setClass(context, Activity_Cashier_SK_Client.class);
                        intent1.putExtra("name", "收款");
                        intent1.putExtra("from", "in");
                        intent1.putExtra("type", "8");
                        intent1.putExtra("userid", list.get(position).getCustomerid());
                        intent1.putExtra("username", list.get(position).getName());
                        // A trailing 元 is cut off the amount, so "120元" is sent as "120". When 元
                        // appears anywhere in the text, the last character is removed.
                        intent1.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0, list.get(position).getYdk().length() - 1) : list.get(position).getYdk());
                        intent1.putExtra("pos", "" + position);

                        intent1.putExtra("data", list.get(position));

                        ((Activity) context).startActivityForResult(intent1, 10);
                    }
                });

                viewHolder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (src.equals("my")){
                            if (viewHolder.youHuoBtn.getText().equals("催单")){
                                // The button turns grey on every tap, even when the reminder is
                                // then skipped.
                                viewHolder.youHuoBtn.setBackgroundResource(R.color.text_grey);
                                // With no replies yet, there is nothing to compare against, so the
                                // reminder is posted straight away.
                                if (list.get(position).getReplylist().isEmpty()){
                                    comment_index = 1;
                                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                }
                                else{
                                    // skip if the same reminder was already sent within the last hour
                                    boolean ifExict = false;
                                    for (int m = 0; m < list.get(position).getReplylist().size();m++){
                                        if (list.get(position).getReplylist().get(m).getContent().equals("🕐🕑🕒🕓🕕🕗🕘🕙🕛") && !Utils.isEmpty(list.get(position).getReplylist().get(m).getCreatedate2())){
                                            // Replies without createdate2 are skipped. differ_time
                                            // is compared against 60 as minutes. A reminder sent
                                            // 30 minutes ago gives 30, which is below 60, so
                                            // nothing is posted.
                                            int minute = Utils.differ_time(list.get(position).getReplylist().get(m).getCreatedate2(), Utils.getCurrentTime());
                                            if (minute < 60){
                                                ifExict = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!ifExict){
                                        commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                    }
                                }
                            }
                            else if (viewHolder.youHuoBtn.getText().equals("客户已提货")){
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
                        else{
                            currentPos = position;
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                });
                // Logistics tracking is offered only for stateint "4". Every other state hides the
                // button.
                if (list.get(position).getStateint().equals("4")){
                    viewHolder.wuLinBtn.setVisibility(View.VISIBLE);
                    viewHolder.wuLinBtn.setText("物流追踪");
                    viewHolder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            // Collects every tracking entry of every waybill. Each id is "i_j"
                            // (waybill index, entry index), so the second entry of the first
                            // waybill gets id "0_1". On the first waybill with no entries,
                            // collection stops and 暂无物流信息 is shown. Entries gathered from earlier
                            // waybills stay in listSelect.
                            if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0){
                                listSelect.clear();
                                boolean showExcept = false;
                                for (int i = 0; i < list.get(position).getDetail_wuliudan().size(); i++) {
                                    if (list.get(position).getDetail_wuliudan().get(i).getDetail().size() != 0){
                                        for (int j = 0; j < list.get(position).getDetail_wuliudan().get(i).getDetail().size(); j++) {
                                            WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(i).getDetail().get(j);
                                            entity_Sign = new Entity_Sign();
                                            entity_Sign.setId(i + "_" + j);
                                            entity_Sign.setName(detailBean.getLogisticsname() + " " + detailBean.getExpressnum());
                                            listSelect.add(entity_Sign);
                                        }
                                    }
                                    else{
                                        showExcept = true;
                                        break;
                                    }
                                }
                                if (showExcept){
                                    DialogFactory.showDialog(context, "暂无物流信息");
                                }
                            }
                            else {
                                DialogFactory.showDialog(context, "暂无物流信息");
                            }
                            // Exactly one collected entry means the first waybill had exactly one
                            // tracking entry. That entry is opened directly, reading indices 0/0.
                            // Any other count goes to the chooser dialog.
                            if (listSelect.size() != 1){
                                dialog_Listwul.dialogInit(listSelect);
                            }
                            else{
                                //查看物流
                                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                                intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());
                                intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());
                                intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());
                                intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());
                                intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());
                                intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());
                                intent.putExtra("data", list.get(currentPos));
                                intent.putExtra("orderid", list.get(currentPos).getId());

                                intent.putExtra("state1",  list.get(currentPos).getState());
                                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                                ((Activity) context).startActivityForResult(intent, 3);
                            }
                        }
                    });
                }
                else{
                    viewHolder.wuLinBtn.setVisibility(View.GONE);
                }

                viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows opened with src "see" cannot be commented on.
                        if (src.equals("see")){
                            DialogFactory.showDialog(context, "完成开单后方可使用该功能");
                        }
                        else{
                            // showtype is reset so that a "zuofei" left by the void button does
                            // not carry into an ordinary comment.
                            showtype = "";
                            comment_index = 1;
                            currentPos = position;
                            showDialogComment("", "");
                        }
                    }
                });
            }
            catch (Exception e){

            }

            return convertView;
        }
    }
}
