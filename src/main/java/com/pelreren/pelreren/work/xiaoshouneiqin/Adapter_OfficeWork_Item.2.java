package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter over the caller's order list. Every dialog action reads the row at currentPos, so
 * currentPos must point to a valid index before any dialog can be clicked.
 */
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    private Context context;
    private List<Entity_Work> list;
    private String src;
    private String msrc;
    private String stateid;
    private String productnameid;
    private Dialog dialog;
    private View view;
    private Dialog_List dialog_list;
    private Dialog_List dialog_list2;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private ExecutorService executorService = null;
    private List<GeenDao_CityInfo> dataFromShengId = null;
    private Dialog_Center dialog_center = null;
    private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};
    private BitmapUtils bitmap;
    private Dialog_ShowWuLiu dialog_Listwul;

    //    当前手选中的是哪一个item
    private int currentPos;
    //    回调数据
    private OnUpdateData onUpdateData;

    /**
     * 修改数据源
     */
    public interface OnUpdateData {
        void updata(int position);

        void remoneFoot();

        void infobtn(String str, String posistion);

        void dayin(Entity_Work entity_shuaxin, String pos);
    }

    public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src, OnUpdateData onUpdateData) {
        this.list = list;
        this.context = context;
        this.src = src;
        this.onUpdateData = onUpdateData;
        popupInit();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
        executorService = Executors.newCachedThreadPool();
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(context);
        bitmap = new BitmapUtils(context);
        // The same head image is shown both while loading and when loading fails.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        dialog_Listwul = new Dialog_ShowWuLiu(context);
        dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
            @Override
            public void itemClick(String str, String s2) {
                // The clicked entry arrives as "group_child". For example, "1_0" reads detail 0 of
                // logistics group 1 in the row at currentPos. Both parts must parse as ints and be
                // in range.
                String[] strings = str.split("_");
                int groupid = Integer.parseInt(strings[0]);
                int childid = Integer.parseInt(strings[1]);
                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                intent.putExtra("expressnum", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getExpressnum());
                // The row index travels as a string so the started screen can hand back which row
                // to refresh.
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("expressStr", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getExpressStr());
                intent.putExtra("expressname", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getLogisticsname());
                intent.putExtra("orderid", list.get(currentPos).getId());
                intent.putExtra("logisticsid", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getLogisticsid());
                intent.putExtra("jianshu", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getCheckjian());
                intent.putExtra("yunfei", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getCarryfee());
                intent.putExtra("paytype", ((WuLiu_SendInfo.DetailBean) list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid)).getPaytype());
                intent.putExtra("data", (Serializable) list.get(currentPos));
                intent.putExtra("state1", list.get(currentPos).getState());
                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                ((Activity) context).startActivityForResult(intent, 3);
            }
        });
        // This dialog passes the selected ids as its first argument; they are forwarded as "ids".
        dialog_list2 = new Dialog_List(context, "3");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String Str, String data) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_OrderByShiChang_List.class);
                intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                intent.putExtra("src", "2");
                intent.putExtra("ftype", "");
                intent.putExtra("ids", Str);
                intent.putExtra("area", list.get(currentPos).getArea());
                // dataFromShengId must be assigned before this listener fires. When it is empty,
                // an empty shiid is sent; otherwise only its first entry's id is used.
                if (dataFromShengId.size() != 0) {
                    intent.putExtra("shiid", dataFromShengId.get(0).getId());
                } else {
                    intent.putExtra("shiid", "");
                }
                ((Activity) context).startActivity(intent);
            }
        });
        dialog_list = new Dialog_List(context);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String str, String arrayHashMapString) {
                // The second argument is the chosen label, matched by exact text, so a renamed
                // menu entry falls through to the phone-number branch at the end. The four payer
                // labels below arrive here too, because "修改运费分摊" refills this same dialog with
                // them.
                if (arrayHashMapString.equals("修改代收")) {
                    Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
                    // Orders in the "已发货" state open the editor with a different src than all
                    // other states.
                    if (list.get(currentPos).getState().equals("已发货")) {
                        intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
                    } else {
                        intent.putExtra("src", "Adapter_neiqinupdata_daishou");
                    }
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 8);
                } else if (arrayHashMapString.equals("修改提付现金")) {
                    // The null check must come before isEmpty and parseDouble. The stored price
                    // may carry a "元" suffix, which is stripped before parsing; "12.5元" becomes
                    // 12.5. A null, empty or zero price opens the editor with "0". Any other
                    // non-numeric text left after stripping makes parseDouble throw.
                    if (list.get(currentPos).getPayprice() == null || Utils.isEmpty(list.get(currentPos).getPayprice()) || Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) == 0.0) {
                        Utils.toggleInput(context);
                        // view is the anchor for the popup and must be set before this entry is
                        // chosen.
                        showPop(view, "0");
                    } else {
                        Utils.toggleInput(context);
                        showPop(view, list.get(currentPos).getPayprice());
                    }
                } else if (arrayHashMapString.equals("发送票据到邮箱")) {
                    Intent intent = new Intent(context, Activity_Email_Select.class);
                    intent.putExtra("src", "11");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("打印票据")) {
                    Intent intent = new Intent(context, Activity_DaYin_Order.class);
                    intent.putExtra("src", "1");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("发货类型改为客户自提")) {
                    Intent intent = new Intent(context, Activity_Update_SendType.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", currentPos + "");
                    ((Activity) context).startActivityForResult(intent, 5);
                } else if (arrayHashMapString.equals("分享票据到微信好友")) {
                    Intent intent = new Intent(context, Activity_DaYin_Order.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("修改物流到站信息")) {
                    Intent intent = new Intent(context, Activity_Update_WuLiu.class);
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                    intent.putExtra("ywyid", list.get(currentPos).getYwyid());
                    intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                    intent.putExtra("clientname", list.get(currentPos).getName());
                    intent.putExtra("yname", list.get(currentPos).getYname());
                    ((Activity) context).startActivityForResult(intent, 6);
                } else if (arrayHashMapString.equals("设置回款催收")) {
                    Intent intent = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
                    intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                    ((Activity) context).startActivity(intent);
                } else if (arrayHashMapString.equals("重新计算返利差价")) {
                    // Request code 11 is also used by "编辑订单", so the result for both screens
                    // carries the same code.
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_FanLiChange_ByOrder.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 11);
                }  else if (arrayHashMapString.equals("编辑订单")) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Order_BianJi_Time.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 11);
                } else if (arrayHashMapString.equals("修改运费分摊")) {
                    // Cleared first so choosing this entry again does not append the four payer
                    // names a second time.
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    // The same dialog is reused; its listener handles the picked payer name on the
                    // next click.
                    dialog_list.dialogInit(listSelect);
                } else if (arrayHashMapString.equals("公司")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    // Only the first field differs between the three single-payer branches: 1 for
                    // 公司, 0 for 客户, 2 for 业务员. The rest of the string is identical.
                    intent.putExtra("data", "1_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("客户")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("data", "0_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("业务员")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("data", "2_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("按比例共同承担")) {
                    // Shared cost goes to its own screen and sends no fchengdan, data or changjia
                    // extras, but uses the same request code 7 as the single-payer branches.
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_GongTongChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else {
                	// Any label not matched above is treated as a phone number and dialed
                	// directly. If starting the call throws, for example without the call
                	// permission ACTION_CALL needs, the user is offered the system settings screen
                	// instead.
                	try{
                		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + arrayHashMapString));
                        context.startActivity(intent);	
                	}catch(Exception e) {
                		dialog_center = new Dialog_Center(context,"是否设置拨打电话权限？");
					    dialog_center.dialog();
					    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
							
							@Override
							public void ok() {
								Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
    							context.startActivity(intent);
							}
							
							// Declining leaves the call unplaced and does nothing else.
							@Override
							public void cancel() {
								
							}
					    });
                	}
                }
            }
        });
    }

    public void setProductnameid(String productnameid) {
        this.productnameid = productnameid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    public void setMsrc(String msrc) {
        this.msrc = msrc;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, not copied, so the caller's changes show after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }



}
