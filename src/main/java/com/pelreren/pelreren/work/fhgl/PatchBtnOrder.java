package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order list whose long-press menu and item actions are chosen by the src string.
 */
public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener{

    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private int currentPage = 0;
    private int currentPos = 0;
    private String src = "";
    private int loadType = 0;
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private int searchType = 0;
    private int bendisearchtype = 0;
    private String stateint = "";
    private String count_jb = "";
    private String ywyid = "";
    private String ftype = "";
    private String cids = "";
    private String orderids = "";
    private String startdate = "";
    private String enddate = "";
    private String kwStr = "";
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcfb = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private String allmoney = "";
    private String kuaidi100_str = "";
    private String dialogtype3 = "";

    private String[] moreArray = {"分享票据到微信好友"};
    private String[] more2Array = {"超1日未发出", "超2日未发出", "超3日未发出"};
    private String[] more4Array = {"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};
    private String[] more3Array = {"分享票据到微信好友", "打印票据"};
    private boolean flag = false;
    private boolean xseflag = false;

    private Dialog dialog;
    private Dialog_List dialog_list, dialog_list4;
    private Edialog edialog;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private SimpleSQLiteQuery query;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list2 = null, dialog_list3 = null;
    /**
     * what 21 reloads the list from the local database. what 22 handles the pickup or quantity
     * step for the row at currentPos.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 21:
                    // The search view is hidden only when src is "xsnq". The local search type is
                    // reset for every source.
                    if(src.equals("xsnq")){
                        ((BaserecymentBinding)vb).searchview.search.setVisibility(View.GONE);
                    }
                    bendisearchtype = 0;
                    // The reload runs off the main thread. loadType is reset to 0 first so
                    // getDataByBase treats it as a fresh load.
                    AppThreadManager.get().start(() ->{
                        loadType = 0;
                        getDataByBase("");
                    });
                    break;
                case 22:
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // currentPos must already point at the target row before message 22 is sent.
                    // The handler reads it without checking bounds.
                    Entity_XiaoShouOrder mentity = list.get(currentPos);
                    Db_XsOrder order = mentity.getGeenDao_order();
                    // Only state "1" asks for pickup confirmation. Any other state opens the
                    // quantity popup with the rounded count. A null state throws here.
                    if(order.getStateint().equals("1")){
                        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要领货吗?");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveLingHuo("" + order.getId(), "");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else{
                        double num = 0;
                        for (int i = 0 ; i < mentity.getDetailarray().size() ; i++){
                            Entity_Dao_Order_Product mentityProduct = mentity.getDetailarray().get(i);
                            String pnums = mentityProduct.getProductcount();
                            for(int j = 0 ; j < mentityProduct.getDetail().size() ; j++){
                                // Each detail count is divided by its product's total count, so
                                // num sums fractions of products. For example, details 3 and 2 of
                                // a product counted 10 give 0.5. Non-numeric strings throw
                                // NumberFormatException. A zero total gives Infinity or NaN under
                                // float division, not an exception.
                                num += Float.parseFloat(mentityProduct.getDetail().get(j).getCount()) / Float.parseFloat(pnums);
                            }
                        }
                        // any fractional part rounds the total up to the next whole number
                        String numstr = Utils.getPoint2Num("" + Utils.downBigDecimal(Double.valueOf(num), 2));
                        // Worked example: num 2.5 has a dot and becomes floor(2.5) + 1 = 3. A
                        // string with no dot keeps num as it is.
                        if(numstr.indexOf(".") > 0){
                            numstr = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(num) + 1.0)));
                        }else {
                            numstr = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Double.valueOf(num)));
                        }
                        showopop(1, numstr);
                    }
                    break;
            }
        }
    };

    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int statistical_type;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, ((BaserecymentBinding)vb).refrelayout, ((BaserecymentBinding)vb).recy);
        setingAdapter(adapter = new Adapter_Order(list), 5, ((BaserecymentBinding)vb).recy);
        ((BaserecymentBinding)vb).recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()){
                    case R.id.wuliuBtn:
                        String welcomestr = ((TextView)view).getText().toString().trim();
                        // Only these three button labels open the URL editor. Long presses on
                        // other labels do nothing but are still consumed.
                        if(welcomestr.equals("网页追踪") || welcomestr.equals("物流信息") || welcomestr.equals("物流追踪")){
                            currentPos = position;
                            Entity_XiaoShouOrder mentity = list.get(position);
                            listSelect.clear();
                            edialog = new Edialog();
                            edialog.setName("编辑" + mentity.getDb_wuLiu().getLogisticsName() + "查询网址");
                            listSelect.add(edialog);
                            dialog_list.dialogInit(listSelect);
                        }
                        break;
                }
                // Returning true consumes the long click for every child, so no further long-click
                // handling runs.
                return true;
            }
        });
    }

    @Override
    public void onRefreshs() {
        // While flag is set, a pull-to-refresh just ends the animation and fetches nothing.
        if (flag) {
            ((BaserecymentBinding)vb).refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }
    }

    @Override
    public void onItems(final int pos) {
        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(pos);
        // ifhasread 0 marks the row read. 1 opens the detail screen, but only for "xsnq". Any
        // other value is ignored.
        if(!(mentity_xiaoShouOrder.getIfhasread() == 0)){
            if(mentity_xiaoShouOrder.getIfhasread() == 1){
                if(src.equals("xsnq")){
                    currentPos = pos;
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xcg");
                    map.put("data", entity_xiaoShouOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                }
            }
        }else {
            mentity_xiaoShouOrder.setIfhasread(1);
            String hasread_id = mentity_xiaoShouOrder.getGeenDao_order().getHasread();
            // hasread holds comma-separated user ids. For example, empty becomes "12", and "12"
            // becomes "12,34".
            if(TextUtil.isEmpty(hasread_id)){
                hasread_id = userid;
            }else {
                hasread_id += "," + userid;
            }
            mentity_xiaoShouOrder.getGeenDao_order().setHasread(hasread_id);
            mentity_xiaoShouOrder.setHasread(mentity_xiaoShouOrder.getHasread() + "," + username);
            // The list is redrawn before the server call, so the read mark shows at once whatever
            // checkYiDuOrder returns.
            adapter.setNewData(list);
            checkYiDuOrder(mentity_xiaoShouOrder.getGeenDao_order().getId().toString(), pos);
        }
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        onLongClickByType();
    }

    /**
     * The menu content depends on src. Sources not listed here show no menu at all.
     */
    private void onLongClickByType(){
        if(src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")){
            String receipt_type = list.get(currentPos).getGeenDao_order().getReceipt_type();
            // listSelect is shared by every menu, so it is cleared before each build to drop
            // entries from an earlier menu.
            listSelect.clear();
            for(int i = 0 ; i < moreArray.length ; i++){
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            edialog = new Edialog();
            edialog.setName("编辑单据");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("一键加购");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("打印票据");
            listSelect.add(edialog);
            // The watermark option is added only when getIsShowShuiYin is 0 and receipt_type is
            // "1" or "3". An empty receipt_type skips it.
            if(list.get(currentPos).getIsShowShuiYin() == 0 && !TextUtil.isEmpty(receipt_type) && (receipt_type.equals("1") || receipt_type.equals("3"))){
                edialog = new Edialog();
                edialog.setName("隐藏水印");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(src.equals("cg")){
            String stateInt = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for(int i = 0 ; i < moreArray.length ; i++){
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            // The extra option is offered only for state "1".
            if(stateInt.equals("1")){
                edialog = new Edialog();
                edialog.setName("修改为备货中");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(src.equals("fhgl")){
            String stateInt = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for(int i = 0 ; i < more3Array.length ; i++){
                edialog = new Edialog();
                edialog.setName(more3Array[i]);
                listSelect.add(edialog);
            }
            // The delivery-info option is offered only for state "3".
            if(stateInt.equals("3")){
                edialog = new Edialog();
                edialog.setName("提取收货信息");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(src.equals("my")){
            listSelect.clear();
            for(int i = 0 ; i < moreArray.length ; i++){
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            // Editing is offered here only for state "9".
            if(list.get(currentPos).getGeenDao_order().getStateint().equals("9")){
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
            }
            String customerid = list.get(currentPos).getGeenDao_order().getCustomerid();
            // One-click purchase needs a positive customer id. A non-numeric id throws
            // NumberFormatException.
            if(!TextUtil.isEmpty(customerid) && Integer.parseInt(customerid) > 0){
                edialog = new Edialog();
                edialog.setName("一键加购");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

}
