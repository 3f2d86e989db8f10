package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_GongTongChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_HuiKuanCuiShou_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Yunfei_ChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_SendType;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_WuLiu;

import java.util.ArrayList;
import java.util.List;

/**
 * The OnUpdateData interface comes from the xiaoshouneiqin Adapter_OfficeWork_Item and is fully
 * qualified because the inner class below has the same simple name.
 */
public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    private View view;

    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private XutilsHttpUtil xhu = null;
    private int currentPos;
    private String src;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private List<Entity_Work> list;
        private Context context;
        private int replyPos;
        private int currentPos;
        private int comment_index;
        private int cupositon;
        private TextView productname;
        private Dialog dialog;
        private String ysy;
        private String src;
        private Entity_Work.Entity_Reply entityReply;
        private PopupWindow popupWindow;
        private EditText changeEditPop;
        private TextView savePop;
        private String type = "";
        private String reason = "";
        private String showtype = "";
        private String dialogType = "";
        private Dialog_Center delItemDialog;
        private Entity_Work entity_work;
        private RequestParams params;
        private Entity_Sign entity_Sign;
        private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
        private BitmapUtils bitmap;

        private TextView youhuoxianfa;
        private String stateid;

        /**
         * These labels are matched word for word in the dialog_list listener. Renaming one here
         * without changing its branch sends it to the phone-dial fallback.
         */
        private String[] xgddArray = {"发送票据到邮箱", "打印票据", "分享票据到微信好友"};
        private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};
        private XutilsHttpUtil xhu = null;
        private Dialog_List dialog_list;
        private Dialog_ShowWuLiu dialog_Listwul;
        private View view;
        private String yuancount = "";
        private String zitiType = "";
        private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();
        private String tongguotype = "";
        private int LINE_BYTE_SIZE = 0;
        private HandlerUtils.HandlerHolder handlerHolder = null;

        /**
         * The list is kept by reference, not copied, so getCount and every position lookup see the
         * caller's later changes.
         */
        public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src) {
            this.list = list;
            this.context = context;
            this.src = src;
            popupInit();
            handlerHolder = new HandlerUtils.HandlerHolder(this);

            // Must follow the handlerHolder creation, since the HTTP helper is handed that holder.
            xhu = new XutilsHttpUtil(context, handlerHolder);

            bitmap = new BitmapUtils(context);
            // Loading and failed loads both show the same head drawable.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);

            dialog_Listwul = new Dialog_ShowWuLiu(context);
            //点击物流单弹出框
            dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
                @Override
                public void itemClick(String id, String otherid) {
                    // The id is expected as two integers joined by "_". The first indexes the
                    // order's getDetail_wuliudan() groups and the second indexes the entry inside
                    // that group's getDetail(). Any other form throws NumberFormatException here.
                    String[] idArray = id.split("_");
                    int pos1 = Integer.parseInt(idArray[0]);
                    int NewPos = Integer.parseInt(idArray[1]);
                    //查看物流详情
                    Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                    // Reads the adapter's own currentPos, which shadows the fragment field of the
                    // same name. It must already point at the row whose dialog was opened, or the
                    // lookup targets a different order.
                    intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getExpressnum());//快递单号
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getExpressStr());//快递公司
                    intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getLogisticsname());//快递公司
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getLogisticsid());
                    intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getCheckjian());
                    intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getCarryfee());
                    intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getPaytype());

                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("state1", list.get(currentPos).getState());
                    intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                    intent.putExtra("dingdannum", list.get(currentPos).getNum());

                    ((Activity) context).startActivityForResult(intent, 3);
                }
            });

            //更多操作弹出框
            dialog_list = new Dialog_List(context);
            // Dispatches on the label text, not the id. Every label offered in this dialog,
            // including those in xgddArray and yunfeiArray, must match one of these strings
            // exactly. A label that matches none falls through to the last branch and is dialled
            // as a phone number.
            dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String id, String name) {
                    if (name.equals("修改代收")) {
                        Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
                        // getState() must be non-null here. Only an order in state 已发货 gets the
                        // yfh src; every other state gets the plain one.
                        if(list.get(currentPos).getState().equals("已发货")){
                            intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
                        }else {
                            intent.putExtra("src", "Adapter_neiqinupdata_daishou");
                        }

                        // "pos" goes as a string, and the result for request code 8 is delivered
                        // to the hosting Activity, not to this adapter.
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 8);
                    } else if (name.equals("修改提付现金")) {
                        // The amount may carry a trailing "元", which is stripped before parsing.
                        // For example, "12.5元" parses to 12.5 and opens the popup prefilled with
                        // the original "12.5元". Null, empty or zero opens it with "0". Text that
                        // is still not numeric after stripping throws NumberFormatException.
                        if (list.get(currentPos).getPayprice() != null && !Utils.isEmpty(list.get(currentPos).getPayprice()) && Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) != 0) {
                            Utils.toggleInput(context);
                            showPop(view, list.get(currentPos).getPayprice());
                        } else {
                            Utils.toggleInput(context);
                            showPop(view, "0");
                        }
                    } else if (name.equals("发送票据到邮箱")) {
                        Intent intent = new Intent(context, Activity_Email_Select.class);
                        intent.putExtra("src", "11");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        context.startActivity(intent);
                    } else if (name.equals("打印票据")) {
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("data", list.get(currentPos));
                        context.startActivity(intent);
                    } else if (name.equals("发货类型改为客户自提")) {
                        Intent intent = new Intent(context, Activity_Update_SendType.class);
                        intent.putExtra("data", list.get(currentPos));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 5);
                    } else if (name.equals("分享票据到微信好友")) {
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("data", list.get(currentPos));
                        context.startActivity(intent);
                    } else if (name.equals("修改物流到站信息")) {
                        Intent intent = new Intent(context, Activity_Update_WuLiu.class);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                        intent.putExtra("ywyid", list.get(currentPos).getYwyid());
                        intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                        intent.putExtra("clientname", list.get(currentPos).getName());
                        intent.putExtra("yname", list.get(currentPos).getYname());

                        ((Activity) context).startActivityForResult(intent, 6);
                    } else if (name.equals("设置回款催收")) {
                        //设置客户催收
                        Intent intent = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
                        intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                        ((Activity) context).startActivity(intent);
                    } else if (name.equals("公司")) {
                        //公司运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        // The three single-party choices send the same data string except for its
                        // first field (1, 0, 2), along with the chosen label as fchengdan.
                        intent.putExtra("data", "1_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("客户")) {
                        //客户运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        intent.putExtra("data", "0_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("业务员")) {
                        //业务员运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        intent.putExtra("data", "2_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("按比例共同承担")) {
                        //按比例共同承担运费
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_GongTongChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else {
                        //拨打所选电话
                        try {
                            // ACTION_CALL needs the call-phone permission. Without it,
                            // startActivity throws SecurityException, which lands in the catch and
                            // offers to open settings. Any other failure from the call lands there
                            // too.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + name));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            final Dialog_Center center = new Dialog_Center(context, "是否设置拨打电话权限？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // Opens the general system settings screen, not this app's own
                                    // permission page.
                                    Intent settingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    context.startActivity(settingIntent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }

                }
            });
        }

        public void setStateid(String stateid) {
            this.stateid = stateid;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        //将回复列表保存到本地数据库
        private Runnable task1 = new Runnable() {
            // Reads currentPos when the task runs, not when it was created. If currentPos changes
            // in between, another order's reply list is saved. The list is stored as Gson JSON.
            public void run() {
                GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(context);
                geenDao_orderUtils.updateReplyList(list.get(currentPos).getId(), new Gson().toJson(list.get(currentPos).getReplylist()));
            }
        };

        //将当前用户追加到已读列表并保存到本地数据库
        private Runnable task2 = new Runnable() {
            public void run() {
                // Uses currentPos as it stands when the task runs, like task1.
                String hasreads = list.get(currentPos).getHasread();
                String hasreaduserid = "";
                // hasread holds comma-separated user ids, so only the first entry goes in without
                // a leading comma. For user 42, "" becomes "42" and "7,9" becomes "7,9,42". There
                // is no check for an id already present, so running this twice appends it twice.
                if (Utils.isEmpty(hasreads)) {
                    hasreaduserid = hasreads +UserData.UserId(context);
                } else {
                    hasreaduserid = hasreads + "," +UserData.UserId(context);
                }

                GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(context);
                geenDao_orderUtils.updateHasread(list.get(currentPos).getId(), hasreaduserid);

            }
        };
    }
}
