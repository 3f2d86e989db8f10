package com.pelreren.pelreren.work;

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
import com.pelreren.pelreren.work.fhgl.ActivityLuDan;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This screen lists Entity_XiaoShouOrder rows and handles taps on their child views. It dispatches
 * first by view id, then by the button's label, with src choosing the workflow ("fhgl", "cg",
 * "xsnq").
 */
public class PatchOrder extends BaseRecyMent<BaserecymentBinding>implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    private Adapter_Order adapter;
    private  Edialog edialog;
    private  int showtype = 0;
    private Dialog dialog;
    private int currentPos = 0;
    /**
     * Adapter positions index this list directly. currentPos keeps the last tapped row for the
     * helper methods.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String dialogtype3 = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list3 = null;

    private String src = "";
    @Override
    public void onItemChilds(int pos, View view) {

        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
        // This is saved before dispatch because checkOutBeiHuoByList and the stock check read the
        // row through currentPos.
        currentPos = pos;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            case R.id.wuliuBtn:

                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
                int positem = 0;

                // This picks the first logistics entry whose type is "0" and falls back to index 0
                // if none matches. An empty wuliu_details list throws at the size lookup below.
                for (int i = 0; i < wuliu_details.size(); i++) {

                    if (wuliu_details.get(i).getType().equals("0")) {
                        positem = i;
                        break;
                    }
                }
                dialogcurrentPos = positem;
                int size = wuliu_details.get(positem).getDetail().size();
                String receiptstr = entity_xiaoShouOrder.getReceiptstr();
                // A non-empty receiptstr takes priority over the button label. The break skips the
                // label checks entirely.
                if (!TextUtil.isEmpty(receiptstr)) {
                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        // dialogtype3 records which path opened the chooser: "1" for receipt or
                        // "物流追踪", "2" for "物流信息", "3" for "网页追踪". Each Edialog id is the detail
                        // index as a string, tying a choice back to getDetail().get(i).
                        dialogtype3 = "1";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                    break;

                }
                // The branches below are chosen by the button's exact label text, so a changed
                // label string silently matches none of them.
                TextView status = (TextView) view;
                if (status.getText().toString().equals("物流追踪")) {
                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        dialogtype3 = "1";
                        listSelect.clear();

                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                }else if (status.getText().toString().equals("物流信息")) {

                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        dialogtype3 = "2";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                } else if (status.getText().toString().equals("网页追踪")) {

                    String logisticsName = entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName();
                    String url = entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                    if (size == 1) {
                        // With no URL this returns from the handler, so neither the clipboard nor
                        // the web screen is touched.
                        if (TextUtil.isEmpty(url)) {
                            DialogFactory.showToast(mContext, "该物流没有网址！");
                            return;
                        }
                        String expressnum = wuliu_details.get(positem).getDetail().get(0).getExpressnum();
                        // The express number goes to the clipboard before the web page opens, so
                        // it can be pasted on that page.
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(expressnum);

                        map.put("src", "xsorder");
                        map.put("dataurl", url);
                        map.put("name", logisticsName);
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);


                    } else {

                        dialogtype3 = "3";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                }


                break;
            case R.id.sendBtn:
                // src selects which workflow the sendBtn label belongs to. A label outside the
                // listed ones does nothing.
                if (src.equals("fhgl")) {
                    TextView txt = (TextView) view;
                    if (txt.getText().toString().equals("领货")) {
                        checkLingHuoByType();
                    } else if (txt.getText().toString().equals("录单")) {
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
                    }
                }else if (src.equals("cg")) {
                    TextView btn = (TextView) view;
                    if (btn.getText().toString().equals("完成备货")) {


                        checkOutBeiHuoByList(1);

                    }else if (btn.getText().toString().equals("客户已提")) {


                        checkOutBeiHuoByList(2);

                    }else if (btn.getText().toString().equals("入库")) {
                        // The loading dialog is stored in the dialog field before the check
                        // starts.
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

                      checkOutAllProductByList();

                    }


                }else if (src.equals("xsnq")) {
                    TextView ssBtn = (TextView) view;
                    if (ssBtn.getText().toString().equals("检查库存")){

                        // Only isxianfa 1 runs the stock check, and 0 does nothing.
                        if (list.get(currentPos).getIsxianfa() == 1){
                            checkOutAllQueHuoByList();
                        }else if (list.get(currentPos).getIsxianfa() == 0){

                        }

                    }


                }
                break;
            case R.id.qiankuanbtn:
                if (((TextView) view).getText().toString().equals("通过")) {

                    checkTongGuo(entity_xiaoShouOrder);
                }
                break;
            case R.id.infoBtn:
                // An open info panel is just hidden locally. Opening it shows a loading dialog and
                // fetches the order by id.
                if (entity_xiaoShouOrder.getVisibleInfo()) {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);

                } else {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    // Exactly one leading and one trailing comma are stripped, so ",12,34,"
                    // becomes "12,34". An empty string passes through unchanged.
                    if (hasread.startsWith(",")) {
                        hasread = hasread.substring(1, hasread.length());
                    }
                    if (hasread.endsWith(",")) {
                        hasread = hasread.substring(0, hasread.length() - 1);
                    }
                    getOrderById(entity_xiaoShouOrder, hasread);
                }
                break;
            case R.id.commentImg:
                // showtype 0 marks the comment dialog, and the dropBtn case sets 1 for the
                // void-reason dialog.
                showtype = 0;
                comment_index = 1;

                showDialogComment("", "", "", "");

                break;
            case R.id.dropBtn:

                showtype = 1;

                showDialogComment("", "请输入作废原因", "", "");
                break;
            case R.id.dzdBtn:
                map.put("src", "kjyskbyywqk");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);

                break;
            case R.id.wldBtn:
                map.put("src", "wlbyorderids");
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);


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
            case R.id.yddBtn:
                map.put("src", "xsee");

                // Orders whose stateint is "28" link through getCopyedorderid_ydth, and all others
                // through getOrderid_ydth.
                if (entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")) {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                } else {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);


                break;
            case R.id.youHuoBtn:
                TextView txt = (TextView) view;
                if (txt.getText().toString().equals("催单")) {

                    // The button is greyed right after the tap, but its label stays the same, so
                    // another tap sends again.
                    txt.setBackgroundResource(R.color.text_grey);
                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛",1,"","");

                }

                break;

        }

    }

    /**
     *
     * @param type 1 备货 2 发货
     */
    private void checkOutBeiHuoByList(int type) {
        double sum = 0;

        // This reads the row tapped last, so currentPos must be set before the call.
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        for (int i = 0; i < xiaoqiarray.size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = xiaoqiarray.get(i);
            String productcount = entity_dao_order_product.getProductcount();
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = entity_dao_order_product.getDetail();
            for (int j = 0; j < detail.size(); j++) {

                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = entity_dao_order_product.getDetail().get(j);
                String count = entity_productInfo.getCount();
                // Each detail's count is divided by its product's productcount, and the results
                // are summed. Float division by a zero productcount gives Infinity or NaN rather
                // than an exception. A non-numeric string throws NumberFormatException.
                float f= Float.parseFloat(count)/Float.parseFloat(productcount);
                sum = sum+f;
            }
        }


        String beihuonum = "";
        String sumString = "" + Utils.downBigDecimal(sum, 2);
        String point2Num = Utils.getPoint2Num(sumString);

        // If the sum, cut to two decimals, still prints with a '.', it is rounded up to the next
        // whole number; otherwise it is used as is. For example, 3/2 + 1/4 = 1.75 gives floor 1 +
        // 1 = 2.
        if (point2Num.indexOf(".") > 0) {
            beihuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(sum) + 1));
        } else {
            beihuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(sum));
        }

        // Type 1 opens popup 2 and type 2 opens popup 3. Any other type computes beihuonum but
        // shows nothing.
        if (type == 1) {
            showopop(2, beihuonum);
        } else if (type == 2) {
            showopop(3, beihuonum);
        }
    }


    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The scan runs on an AppThreadManager thread while the loading dialog is up, and it reads
        // list and src from that thread.
        AppThreadManager.get().start(() -> {
                String listids = "";
                // For "fhgl" and "cg", every loaded order is scanned.
                if (src.equals("fhgl") || src.equals("cg")) {
                    for (int i = 0; i < list.size(); i++) {
                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                        Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                        int isorderqh = 0;
                        for (int j = 0; j < xiaoqiarray.size(); j++) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                            for (int k = 0; k < detail.size(); k++) {

                                // One detail whose startdate is "缺货" marks the whole order. The
                                // inner break and the flag check below stop scanning that order at
                                // the first hit.
                                if (detail.get(k).getStartdate().equals("缺货")) {
                                    isorderqh = 1;
                                    break;
                                }
                            }
                            if (isorderqh == 1) {
                                break;
                            }
                        }

                        if (isorderqh == 1) {
                            listids = listids + geenDao_order.getId() + ",";
                        }
                    }

                }else {
                    // For sources other than "fhgl" and "cg", a list of more than 500 orders sends
                    // only the current order's id instead of scanning every order.
                    if (list.size() > 500) {

                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                        Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                        listids = listids + geenDao_order.getId() + ",";


                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                            Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                            ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                            int isorderqh = 0;
                            for (int j = 0; j < xiaoqiarray.size(); j++) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                                for (int k = 0; k < detail.size(); k++) {

                                    if (detail.get(k).getStartdate().equals("缺货")) {
                                        isorderqh = 1;
                                        break;
                                    }
                                }
                                if (isorderqh == 1) {
                                    break;
                                }
                            }

                            if (isorderqh == 1) {
                                listids = listids + geenDao_order.getId() + ",";
                            }
                        }

                    }
                }
                // This drops the trailing comma from the joined ids, so "12,34," becomes "12,34".
                // With no marked orders, checkKuCun gets an empty string.
                if (!TextUtil.isEmpty(listids)&&listids.endsWith(",")){
                    listids = listids.substring(0,listids.length()-1);
                }

                checkKuCun(listids);

        });

    }

}
