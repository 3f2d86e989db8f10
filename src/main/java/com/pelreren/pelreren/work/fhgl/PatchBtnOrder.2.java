package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List screen for sales orders that handles the per-row buttons raised by Adapter_Order. What a
 * button does depends on its view id, on src, and often on the button's current label text.
 */
public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private String src = "";
    private int currentPos = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private Dialog dialog;

    private Dialog_List dialog_list3 = null;

    private String dialogtype3 = "";
    private Edialog edialog;
    private int dialogcurrentPos = 0;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void onItemChilds(int position, final View view) {
        // currentPos keeps the tapped row so later steps (stock check, pick count, dialogs) act on
        // the same order.
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(position);
        currentPos = position;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();

        switch (view.getId()) {
            case R.id.infoBtn:
                // Toggles the detail panel. A hidden panel is loaded through getOrderById behind a
                // loading dialog, while a visible one is collapsed locally with no request.
                if (!entity_xiaoShouOrder.getVisibleInfo()) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    // Strips one leading and one trailing comma from hasread, so ",12,34," becomes
                    // "12,34". Only a single comma is removed at each end.
                    if (hasread.startsWith(",")) {
                        hasread = hasread.substring(1, hasread.length());
                    }
                    if (hasread.endsWith(",")) {
                        hasread = hasread.substring(0, hasread.length() - 1);
                    }
                    getOrderById(entity_xiaoShouOrder, hasread);
                } else {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.xsjlBtn:
                map.put("src", "xsjl");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getYname());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getYwyid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.lsxsBtn:
                map.put("src", "lsxs");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.wldBtn:
                map.put("src", "wlbyorderids");
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.dzdBtn:
                map.put("src", "kjyskbyywqk");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
                break;
            case R.id.sendBtn:
                // The same button serves several actions, chosen by src and by the label text. A
                // label that matches no branch leaves the tap with no effect.
                if (src.equals("fhgl")) {
                    if (((TextView) view).getText().toString().equals("领货")) {
                        checkLingHuoByType();
                    } else if (((TextView) view).getText().toString().equals("录单")) {
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
                    }
                } else if (src.equals("cg")) {
                    if (((TextView) view).getText().toString().equals("完成备货")) {
                        checkOutBeiHuoByList(1);
                    } else if (((TextView) view).getText().toString().equals("客户已提")) {
                        checkOutBeiHuoByList(2);
                    }
                } else if (src.equals("xsnq")) {
                    if (((TextView) view).getText().toString().equals("检查库存")) {
                        // The stock check only runs when getIsxianfa() is 1. Any other value
                        // ignores the tap.
                        if (list.get(currentPos).getIsxianfa() == 1) {
                            checkOutAllQueHuoByList();
                        }
                    }
                }
                break;
            case R.id.wuliuBtn:
                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
                // Uses the first wuliu_details entry whose type is "0" and falls back to index 0
                // when none matches. The list must hold at least one entry or get(0) throws.
                int type = 0;
                for (int i = 0; i < wuliu_details.size(); i++) {
                    if (wuliu_details.get(i).getType().equals("0")) {
                        type = i;
                        break;
                    }
                }
                dialogcurrentPos = type;
                // With exactly one shipment the tracking screen opens directly at position "0".
                // With more, a choice list is shown first.
                int size = wuliu_details.get(dialogcurrentPos).getDetail().size();

                // When getReceiptstr() is not empty, the label text is ignored and the button
                // behaves like "物流追踪" (dialogtype3 "1").
                if (!TextUtil.isEmpty(entity_xiaoShouOrder.getReceiptstr())) {
                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                    } else {
                        // dialogtype3 records which button opened the shared choice list: "1" for
                        // tracking, "2" for logistics info, "3" for web tracking.
                        dialogtype3 = "1";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(type).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(type).getDetail().get(i).getLogisticsname();
                            // The id is the index into getDetail(), so a chosen row can be mapped
                            // back to its shipment.
                            edialog.setId(i + "");
                            // Each row shows the logistics name and express number separated by
                            // two tabs.
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                } else {
                    if (((TextView) view).getText().toString().equals("物流追踪")) {
                        if (size == 1) {
                            map.put("src", "xsorder");
                            map.put("dialogpos", "0");
                            map.put("pos", "0");
                            map.put("data", entity_xiaoShouOrder);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                        } else {
                            dialogtype3 = "1";
                            listSelect.clear();
                            for (int i = 0; i < size; i++) {
                                edialog = new Edialog();
                                String expressnum = wuliu_details.get(type).getDetail().get(i).getExpressnum();
                                String logisticsname = wuliu_details.get(type).getDetail().get(i).getLogisticsname();
                                edialog.setId(i + "");
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    } else if (((TextView) view).getText().toString().equals("物流信息")) {
                        if (size == 1) {
                            map.put("src", "xsorder");
                            map.put("dialogpos", "0");
                            map.put("pos", "0");
                            map.put("data", entity_xiaoShouOrder);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                        } else {
                            dialogtype3 = "2";
                            listSelect.clear();
                            for (int i = 0; i < size; i++) {
                                edialog = new Edialog();
                                String expressnum = wuliu_details.get(type).getDetail().get(i).getExpressnum();
                                String logisticsname = wuliu_details.get(type).getDetail().get(i).getLogisticsname();
                                edialog.setId(i + "");
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    } else if (((TextView) view).getText().toString().equals("网页追踪")) {
                        String url = entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                        String name = entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName();
                        if (size == 1) {
                            if (!TextUtil.isEmpty(url)) {
                                // The express number goes on the clipboard before the carrier page
                                // opens. size is 1 here, so only detail 0 applies.
                                String num = wuliu_details.get(type).getDetail().get(0).getExpressnum();
                                // 得到剪贴板管理器
                                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(num);

                                map.put("src", "xsorder");
                                map.put("dataurl", url);
                                map.put("name", name);
                                map.put("data", entity_xiaoShouOrder);
                                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
                            } else {
                                // Returns without navigating when the logistics entry has no URL.
                                DialogFactory.showToast(mContext, "该物流没有网址！");
                                return;
                            }
                        } else {
                            dialogtype3 = "3";
                            listSelect.clear();
                            for (int i = 0; i < size; i++) {
                                edialog = new Edialog();
                                String expressnum = wuliu_details.get(type).getDetail().get(i).getExpressnum();
                                String logisticsname = wuliu_details.get(type).getDetail().get(i).getLogisticsname();
                                edialog.setId(i + "");
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    }
                }

                break;
            case R.id.yddBtn:
                map.put("src", "xsee");

                if (entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")) {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                } else {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.commentImg:
                // showtype selects the dialog mode: 0 for a comment here, 1 for the void reason
                // set by dropBtn.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "","");
                break;
            case R.id.qiankuanbtn:
                if (((TextView) view).getText().toString().equals("通过")) {
                    checkTongGuo(entity_xiaoShouOrder);
                }
                break;
            case R.id.youHuoBtn:
                if (((TextView) view).getText().toString().equals("催单")) {
                    ((TextView) view).setBackgroundResource(R.color.text_grey);//灰
                    commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B", 1, "", "");
                }
                break;
            case R.id.dropBtn:
                showtype = 1;
                showDialogComment("", "请输入作废原因", "","");
                break;
        }
    }

    /**
     * Sums count / productcount over every detail line of every product in the current order to
     * get a pick count. Any fractional result is rounded up to a whole number. For example,
     * productcount 10 with details 3 and 4 gives 0.3 + 0.4 = 0.7, which becomes 1.
     */
    private void checkOutBeiHuoByList(int type) {
        double pickRate = 0;
        for (int i = 0; i < list.get(currentPos).getXiaoqiarray().size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = list.get(currentPos).getXiaoqiarray().get(i);
            String productcount = entity_dao_order_product.getProductcount();
            for (int j = 0; j < entity_dao_order_product.getDetail().size(); j++) {
                String count = entity_dao_order_product.getDetail().get(j).getCount();
                // This is float division, so a productcount of "0" yields Infinity or NaN rather
                // than an exception. Non-numeric text throws NumberFormatException.
                float v = Float.parseFloat(count) / Float.parseFloat(productcount);
                pickRate += v;
            }
        }
        String picp = Utils.getPoint2Num(Utils.downBigDecimal(pickRate, 2) + "");
        int indexOf = picp.indexOf(".");
        String executepick = "";
        // A decimal point in the two-decimal text means the value is taken as fractional and
        // raised to floor + 1. Otherwise pickRate is formatted as is.
        if (indexOf > 0) {
            executepick = Utils.getPoint2Num(Utils.formatComma0BigDecimal(Math.floor(pickRate) + 1) + "");
        } else {
            executepick = Utils.getPoint2Num(Utils.formatComma0BigDecimal(pickRate) + "");
        }

        // type 1 opens popup 2 and type 2 opens popup 3. Any other type shows nothing.
        if (type == 1) {
            showopop(2, executepick);
        } else if (type == 2) {
            showopop(3, executepick);
        }
    }

    /**
     * Collects the ids of orders that contain a shortage and passes them to checkKuCun. The
     * loading dialog is created on the calling thread, and the scan runs on a worker thread from
     * AppThreadManager.
     */
    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {

            String ids = "";
            if (src.equals("fhgl") || src.equals("cg")) {//备货校验库存
                for (int i = 0; i < list.size(); i++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                    Db_XsOrder order = entity_xiaoShouOrder.getGeenDao_order();
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    boolean existQueHuo = false;//默认没缺货
                    for (int j = 0; j < xiaoqiarray.size(); j++) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                        for (int k = 0; k < detail.size(); k++) {
                            // The shortage flag is read from getStartdate(). An entry counts as
                            // short when that text equals "缺货".
                            String status = detail.get(k).getStartdate();
                            if (status.equals("缺货")) {
                                existQueHuo = true;
                                break;
                            }
                        }
                        // The inner break only leaves the detail loop, and this one also leaves
                        // the product loop. Each order id is therefore appended at most once.
                        if (existQueHuo) {
                            break;
                        }
                    }
                    if (existQueHuo) {
                        ids += (order.getId() + ",");
                    }
                }
            } else {
                if (list.size() > 500) {//列表超过500条时只提交当前订单
                    // This id is sent whether or not the current order has a shortage.
                    ids = list.get(currentPos).getGeenDao_order().getId() + ",";
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                        Db_XsOrder order = entity_xiaoShouOrder.getGeenDao_order();
                        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                        boolean existQueHuo = false;//默认没缺货
                        for (int j = 0; j < xiaoqiarray.size(); j++) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                            for (int k = 0; k < detail.size(); k++) {
                                String status = detail.get(k).getStartdate();
                                if (status.equals("缺货")) {
                                    existQueHuo = true;
                                    break;
                                }
                            }
                            if (existQueHuo) {
                                break;
                            }
                        }
                        if (existQueHuo) {
                            ids += (order.getId() + ",");
                        }
                    }
                }
            }
            // Drops the trailing comma, so "5,9," becomes "5,9". If no order is short, ids stays
            // empty and checkKuCun is still called with it.
            if (!TextUtil.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            checkKuCun(ids);
        });
    }


}
