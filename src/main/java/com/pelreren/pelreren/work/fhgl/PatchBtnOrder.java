/*
 * Shows a paged list of sales orders and carries out the actions on each row. initData reads the
 * arguments and the stored sync timestamps, then loads either from the local SQLite table through
 * db_xsOrderDao (getDataByBase with SQL from getStringByType) or from the server through
 * GetWhereByData (getHttpBack). Both paths pass each page through setDataToList into listThem, and
 * adapterInit then moves it into list, which the adapter shows 15 rows at a time. The src and
 * stateint arguments choose the filters, the sort direction, the long-press menus and what each
 * row button does, and the button's visible label often decides too. Most actions first store the
 * row index in currentPos; their dialog or request callback later reads list.get(currentPos),
 * saves any returned Db_XsOrder rows locally, and then removes or redraws the row.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.entity.eone.EwlzzModle;
import com.pelreren.pelreren.entity.eone.Ewlzzjson;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityShareByOrder;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityBianJiOrder;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByDswd;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByXsnq;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWlWangZhi;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Order list whose long-press menu and item actions are chosen by the src string.
 *
 * List screen for sales orders that handles the per-row buttons raised by Adapter_Order. What a
 * button does depends on its view id, on src, and often on the button's current label text.
 *
 * Order list fragment whose menus, buttons and first load all depend on the src and state values
 * passed in its arguments.
 *
 * 批量按钮操作
 */
public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener{

    /**
     * Display rows built by setDataToList from the last page that was fetched. adapterInit appends
     * them to list, and fewer than 15 of them marks the end of paging.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    //查询数组
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    /**
     * Built in initRecyclerView around the list field itself, so every later setNewData(list)
     * redraws from the same list object that the action handlers change.
     */
    private Adapter_Order adapter;
    private int currentPage = 0;
    //当前点击的位置
    //记录当前位置的posision
    private int currentPos = 0;
    //来源
    private String src = "";
    //网络或者本地加载类型
    //当前加载所用的方式0表示单机，1表示 联网
    private int loadType = 0;
    private int dialogtype = 0;
    //0弹出评论   1弹出作废框
    private int showtype = 0;
    //1评论给订单  2评论给别人
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    //搜索类型
    private int searchType = 0;
    //本地搜索类型
    private int bendisearchtype = 0;
    //筛选条件:
    //销售单状态
    private String stateint = "";
    /**
     * Order count shown in text2. getDataByBase fills it from the local count query and
     * getCountBySql from the server; a keyword search keeps the previous value.
     */
    private String count_jb = "";
    /**
     * Filters copied from the fragment arguments in initData, with "" meaning no filter. ywyid,
     * cids and orderids go into SQL in-lists, so they must be comma-separated ids, e.g. "3,7".
     */
    private String ywyid = "";
    private String ftype = "";
    private String cids = "";
    private String orderids = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Current search keyword. searchEditLinisting and the search button set it; when it is not
     * empty the first page skips the count query and gets LIKE clauses.
     */
    private String kwStr = "";
    //本地表最后更新时间戳，默认 0
    private String maxtc = "0";
    /**
     * Sent as maxtc with the stock-change query in getKuCunBianDongByOrderId. The shown code does
     * not change it, so it stays "0".
     */
    private String maxtckcbd = "0";
    //本地表最后更新时间戳，默认 0
    private String maxtcfb = "0";
    //本地表最后更新时间戳，默认 0
    private String maxtcyh = "0";
    /**
     * Built by setDeTail_linghuo as comma-joined productid_columnid_count entries, e.g.
     * "12_3_5,12_4_2", and sent by saveLingHuo. It is reset to "" at the start of each check.
     */
    private String detail_linghuo = "";
    /**
     * Sum of allmoney from the count query. It is shown as a sales or collection total only when
     * xseflag is set.
     */
    private String allmoney = "";
    /**
     * Company courier key read in initData. getKd100ByDate splits it on "_" and needs at least two
     * parts. setDataToList queues tracking checks only when it is not empty.
     */
    private String kuaidi100_str = "";
    /**
     * Tells the dialog_list3 listener what to do with the picked shipment. "1" and "2" open the
     * tracking screen; "3" copies the number and opens the carrier's web page.
     */
    private String dialogtype3 = "";

    /**
     * Menu labels. The dialog_list listener matches entries by exact text, so if a label changes
     * here it must change there as well.
     */
    private String[] moreArray = {"分享票据到微信好友"};
    /**
     * Shown by the 更多 button for xsnq with stateint 1002. Each entry opens ActivityOrderSeeByType
     * with src c1ri, c2ri or c3ri.
     */
    private String[] more2Array = new String[]{"超1日未发出", "超2日未发出", "超3日未发出"};
    /**
     * Shown by the 更多 button for xsnq with stateint 14. The entries open the xwqs, xyqs and xyth
     * lists or the bydswd screen.
     */
    private String[] more4Array = new String[]{"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};
    /**
     * Long-press base entries for fhgl: share plus print.
     */
    private String[] more3Array = {"分享票据到微信好友", "打印票据"};
    /**
     * True when a single order came in through the arguments. onRefreshs then only closes the
     * spinner, and initData hides the header.
     */
    private boolean flag = false;
    //是否显示总销售额
    private boolean xseflag = false;

    /**
     * Shared progress dialog. Each new request replaces it, and the callbacks dismiss whichever
     * dialog is current at that moment.
     */
    private Dialog dialog;
    /**
     * Main action menu. Every menu is filled from the shared listSelect, so listSelect is cleared
     * before each build.
     */
    private Dialog_List dialog_list;
    private Dialog_List dialog_list2 = null;
    private Dialog_List dialog_list3 = null;
    private Dialog_List dialog_list4;
    /**
     * Scratch entry reused while filling listSelect; each add creates a new Edialog first.
     */
    private Edialog edialog;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private SimpleSQLiteQuery query;
    /**
     * Shared item list for every Dialog_List. checkTongGuo also fills it on a worker thread, only
     * to test whether any conflicting products exist.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Main-thread handler. Message 21 is the debounced keyword search queued by
     * searchEditLinisting. Message 22 is sent by setDeTail_linghuo after the stock-change records
     * pass their checks, and it continues the receive flow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 21:
                    // For xsnq the scope-search button is hidden while a typed search runs;
                    // getDataByBase shows it again when a keyword is present.
                    if(src.equals("xsnq")){
                        vb.searchview.search.setVisibility(View.GONE);
                    }
                    // Typed searches use the plain text clauses in the local builder
                    // (bendisearchtype 0), not the scope-specific ones from getKwStrByDate.
                    bendisearchtype = 0;
                    // The local query runs on a worker thread, and getDataByBase posts its UI work
                    // back to the main thread. loadType 0 makes later pages come from the local
                    // table too.
                    AppThreadManager.get().start(() ->{
                        loadType = 0;
                        getDataByBase("");
                    });
                    break;
                case 22:
                    // Closes the loading dialog left open by the stock-change check before any
                    // prompt appears.
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // Reads the row at currentPos, which checkLingHuoByType used for its checks.
                    // The list is not reloaded in between, so it is still the same order.
                    Entity_XiaoShouOrder mentity = list.get(currentPos);
                    Db_XsOrder order = mentity.getGeenDao_order();
                    // State "1" only asks for confirmation and sends no piece count. Every other
                    // state first estimates the piece count and prompts for it through showopop(1,
                    // …).
                    if(order.getStateint().equals("1")){
                        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要领货吗?");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // The empty count argument makes saveLingHuo leave out the jian
                                // parameter.
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveLingHuo("" + order.getId(), "");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else{
                        // Estimates the package count: each detail count divided by the product's
                        // productcount, summed over all products. For example, detail counts 10
                        // and 5 with productcount 4 give 2.5 + 1.25 = 3.75, which the code below
                        // turns into 4.
                        double num = 0;
                        for (int i = 0 ; i < mentity.getDetailarray().size() ; i++){
                            Entity_Dao_Order_Product mentityProduct = mentity.getDetailarray().get(i);
                            String pnums = mentityProduct.getProductcount();
                            for(int j = 0 ; j < mentityProduct.getDetail().size() ; j++){
                                num += Float.parseFloat(mentityProduct.getDetail().get(j).getCount()) / Float.parseFloat(pnums);
                            }
                        }
                        // any fractional part rounds the total up to the next whole number
                        String numstr = Utils.getPoint2Num("" + Utils.downBigDecimal(Double.valueOf(num), 2));
                        if(numstr.indexOf(".") > 0){
                            numstr = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(num) + 1.0)));
                        }else {
                            numstr = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Double.valueOf(num)));
                        }
                        // Mode 1 of showopop sends the confirmed count to saveLingHuo.
                        showopop(1, numstr);
                    }
                    break;
            }
        }
    };

    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int statistical_type;

    /**
     * setingRecyclView and setingAdapter come from the base class. The long-press hook registered
     * here only reacts to wuliuBtn.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new Adapter_Order(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()){
                    case R.id.wuliuBtn:
                        String welcomestr = ((TextView)view).getText().toString().trim();
                        // Only the three tracking labels offer the URL editor. Returning true
                        // consumes the long press whatever the label is.
                        if(welcomestr.equals("网页追踪") || welcomestr.equals("物流信息") || welcomestr.equals("物流追踪")){
                            currentPos = position;
                            Entity_XiaoShouOrder mentity = list.get(position);
                            listSelect.clear();
                            edialog = new Edialog();
                            // The entry starts with 编辑 and ends with 查询网址. The dialog_list
                            // listener recognizes it through contains() in its xsnq, xwqs, xyqs
                            // and xyth branch, so the carrier name in the middle does not matter.
                            edialog.setName("编辑" + mentity.getDb_wuLiu().getLogisticsName() + "查询网址");
                            listSelect.add(edialog);
                            dialog_list.dialogInit(listSelect);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Pull-to-refresh reloads the first page from the server. In single-order mode it only stops
     * the spinner.
     */
    @Override
    public void onRefreshs() {
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }
    }

    /**
     * Tapping an unread row marks it read and reports that to the server. Tapping a read row opens
     * the detail screen, but only when src is xsnq.
     */
    @Override
    public void onItems(final int pos) {
        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(pos);
        // ifhasread is 0 or 1, set by setDataToList from whether userid appears in hasread.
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
            // hasread is a comma-separated list of user ids. An empty value becomes userid;
            // otherwise ",userid" is appended, e.g. "7" becomes "7,12".
            String hasread_id = mentity_xiaoShouOrder.getGeenDao_order().getHasread();
            if(TextUtil.isEmpty(hasread_id)){
                hasread_id = userid;
            }else {
                hasread_id += "," + userid;
            }
            mentity_xiaoShouOrder.getGeenDao_order().setHasread(hasread_id);
            // The display field holds user names rather than ids, so the current user name is
            // appended to it.
            mentity_xiaoShouOrder.setHasread(mentity_xiaoShouOrder.getHasread() + "," + username);
            adapter.setNewData(list);
            // checkYiDuOrder saves any orders the server returns into the local table.
            checkYiDuOrder(mentity_xiaoShouOrder.getGeenDao_order().getId().toString(), pos);
        }
    }

    /**
     * currentPos is set before the menu is built, because the menu's listener acts on
     * list.get(currentPos).
     */
    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        onLongClickByType();
    }

    /**
     * Builds the long-press menu for the row at currentPos according to src. Sources other than
     * the four branches below show no menu.
     */
    private void onLongClickByType(){
        // The xsnq family gets share, edit, add-to-cart and print. A hide-watermark entry is added
        // when the watermark is still shown and receipt_type is "1" or "3".
        if(src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")){
            String receipt_type = list.get(currentPos).getGeenDao_order().getReceipt_type();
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
            if(list.get(currentPos).getGeenDao_order().getStateint().equals("9")){
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
            }
            String customerid = list.get(currentPos).getGeenDao_order().getCustomerid();
            // The empty check runs before Integer.parseInt, so "" never reaches the parse; a
            // non-numeric id would still throw.
            if(!TextUtil.isEmpty(customerid) && Integer.parseInt(customerid) > 0){
                edialog = new Edialog();
                edialog.setName("一键加购");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    /**
     * Handles row button taps by view id. currentPos is set first because most branches end in a
     * dialog or request whose callback reads list.get(currentPos).
     */
    @Override
    public void onItemChilds(int position, final View view) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(position);
        currentPos = position;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();

        switch (view.getId()) {
            case R.id.infoBtn:
                // infoBtn toggles the expanded info panel. Expanding it first resolves the reader
                // ids in hasread to names through getOrderById.
                if (!entity_xiaoShouOrder.getVisibleInfo()) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    // Leading and trailing commas are removed so the ids fit an SQL in-list, e.g.
                    // ",3,5," becomes "3,5".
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
            // sendBtn shows a different label on each screen, and that text decides the action: 领货
            // and 录单 for fhgl, 完成备货 and 客户已提 for cg, 检查库存 for xsnq.
            case R.id.sendBtn:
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
                        // On xsnq the stock check runs only when the row's isxianfa is 1.
                        if (list.get(currentPos).getIsxianfa() == 1) {
                            checkOutAllQueHuoByList();
                        }
                    }
                }
                break;
            case R.id.wuliuBtn:
                // Uses the first logistics group whose type is "0". If none matches, index 0 is
                // used, so wuliu_details must hold at least one group.
                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
                int type = 0;
                for (int i = 0; i < wuliu_details.size(); i++) {
                    if (wuliu_details.get(i).getType().equals("0")) {
                        type = i;
                        break;
                    }
                }
                dialogcurrentPos = type;
                // size is the number of shipments in that group. One shipment opens the tracking
                // screen directly; more open dialog_list3 with one entry per shipment, whose id is
                // its index.
                int size = wuliu_details.get(dialogcurrentPos).getDetail().size();

                // When a receipt text is already known, the button acts as plain tracking whatever
                // its label says.
                if (!TextUtil.isEmpty(entity_xiaoShouOrder.getReceiptstr())) {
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
                } else {
                    // Without a receipt text, the label picks between tracking (dialog mode 1),
                    // logistics info (mode 2) and the carrier web page (mode 3).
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
                                // The tracking number goes to the clipboard before the carrier's
                                // page opens, so it can be pasted into the site's search box.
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

                // For state 28 the linked order id comes from copyedorderid_ydth; otherwise it
                // comes from orderid_ydth. In this fragment's query builders, stateint 1001 adds
                // no state clause.
                if (entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")) {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                } else {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                // The target screen receives state 1001 together with the linked ids.
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            // showtype 0 with comment_index 1 makes the comment dialog post a comment on the order
            // itself.
            case R.id.commentImg:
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
                // Only the 催单 label acts. The button turns grey at once, and a fixed reminder text
                // is posted as an order comment.
                if (((TextView) view).getText().toString().equals("催单")) {
                    ((TextView) view).setBackgroundResource(R.color.text_grey);//灰
                    commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B", 1, "", "");
                }
                break;
            // showtype 1 makes the dialog's submit require a reason and then void the order.
            case R.id.dropBtn:
                showtype = 1;
                showDialogComment("", "请输入作废原因", "","");
                break;
        }
    }

    /**
     * Uses the same package estimate as message 22, but over xiaoqiarray. Any fraction rounds up,
     * e.g. 2.1 becomes 3, while an exact 2 stays 2. Type 1 prompts for outbound (showopop 2), type
     * 2 for customer pickup (showopop 3).
     */
    private void checkOutBeiHuoByList(int type) {
        double pickRate = 0;
        for (int i = 0; i < list.get(currentPos).getXiaoqiarray().size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = list.get(currentPos).getXiaoqiarray().get(i);
            String productcount = entity_dao_order_product.getProductcount();
            for (int j = 0; j < entity_dao_order_product.getDetail().size(); j++) {
                String count = entity_dao_order_product.getDetail().get(j).getCount();
                float v = Float.parseFloat(count) / Float.parseFloat(productcount);
                pickRate += v;
            }
        }
        String picp = Utils.getPoint2Num(Utils.downBigDecimal(pickRate, 2) + "");
        int indexOf = picp.indexOf(".");
        String executepick = "";
        if (indexOf > 0) {
            executepick = Utils.getPoint2Num(Utils.formatComma0BigDecimal(Math.floor(pickRate) + 1) + "");
        } else {
            executepick = Utils.getPoint2Num(Utils.formatComma0BigDecimal(pickRate) + "");
        }

        // Other type values compute the estimate but show no prompt.
        if (type == 1) {
            showopop(2, executepick);
        } else if (type == 2) {
            showopop(3, executepick);
        }
    }

    /**
     * On a worker thread, collects the ids of orders that have any product detail whose startdate
     * field reads 缺货, then passes them to checkKuCun.
     */
    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {

            // fhgl and cg scan every loaded row. Other screens scan every row while the list has
            // at most 500 rows; above that only the current order is sent.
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
            } else {
                if (list.size() > 500) {//列表超过500条时只提交当前订单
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
            // Removes the trailing comma, e.g. "4,9," becomes "4,9". When no order is missing
            // stock, checkKuCun still runs with "".
            if (!TextUtil.isEmpty(ids) && ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            checkKuCun(ids);
        });
    }
    /**
     * Shows the header area; initData hides it again in single-order mode.
     */
    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server to check stock again for orderIds and merges the orders it returns. fhgl
     * simply reloads the first page. Other screens copy state, repair fields and xiaoqiarray onto
     * matching rows, set isxianfa to 0 for state "0" and to 1 otherwise, and save those rows
     * locally.
     */
    private void checkKuCun(String orderIds){
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("currentusername",username);
        params.put("currentuserid",userid);
        params.put("orderIds",orderIds);
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response=(Entity_Response) responseObj;
                String state = entity_response.getState();
                String data = (String) entity_response.getData();
                // On a false state, showFalseView shows the server message and handles the dialog.
                if (state.equals("true")){
                    Type type = new TypeToken<List<Db_XsOrder>>() {}.getType();
                    ArrayList<Db_XsOrder> db_xsOrders = new Gson().fromJson(data, type);
                    // fhgl reloads from the server instead of merging, and the reload dismisses
                    // the dialog on success.
                    if (src.equals("fhgl")){
                        getHttpBack("");
                    }else{
                            // An empty result on cg only closes the dialog. On other screens it
                            // sets the current row's isxianfa to 4.
                            if (db_xsOrders.size()!=0){
                                if (src.equals("cg")){
                                    ArrayList<Db_XsOrder> catchOrders=new ArrayList<>();
                                    catchOrders.clear();
                                    for (int i = 0; i < db_xsOrders.size(); i++) {
                                        Db_XsOrder db_xsOrder=db_xsOrders.get(i);
                                        for (int j = 0; j < list.size(); j++) {
                                            Db_XsOrder myXsOrder=list.get(j).getGeenDao_order();
                                            // Ids are compared as text because getId returns a
                                            // boxed value. The inner loop stops at the first row
                                            // with the same id.
                                            if (!myXsOrder.getId().toString().equals(db_xsOrder.getId().toString())){

                                            }else {
                                                myXsOrder.setStateint(db_xsOrder.getStateint());

            myXsOrder.setRepairusername(db_xsOrder.getRepairusername());

            myXsOrder.setRepairdate(db_xsOrder.getRepairdate());
                                                myXsOrder.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                                // After the server check, state "0" clears the flag
                                                // and any other returned state sets it to 1.
                                                if (db_xsOrder.getStateint().equals("0")){
                                                    list.get(j).setIsxianfa(0);
                                                }else{
                                                    list.get(j).setIsxianfa(1);
                                                }
                                                list.get(j).setGeenDao_order(myXsOrder);
                                                catchOrders.add(myXsOrder);
                                                break;
                                            }
                                        }
                                    }
                                    // Only matched rows are saved; returned orders that are not in
                                    // the list are ignored.
                                    db_xsOrderDao.insertXsOrder(catchOrders);
                                }else{

                                    ArrayList<Db_XsOrder> catchOrders=new ArrayList<>();
                                    catchOrders.clear();
                                    boolean haveSome=false;
                                    for (int i = 0; i < db_xsOrders.size(); i++) {
                                        Db_XsOrder db_xsOrder=db_xsOrders.get(i);
                                        // haveSome records whether the current row was among the
                                        // returned orders.
                                        if(db_xsOrder.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())){
                                            haveSome=true;
                                        }
                                        for (int j = 0; j < list.size(); j++) {
                                            Db_XsOrder myXsOrder=list.get(j).getGeenDao_order();
                                            if (!myXsOrder.getId().toString().equals(db_xsOrder.getId().toString())){

                                            }else {
                                                myXsOrder.setStateint(db_xsOrder.getStateint());

             myXsOrder.setRepairusername(db_xsOrder.getRepairusername());

             myXsOrder.setRepairdate(db_xsOrder.getRepairdate());
                                                myXsOrder.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                                if (db_xsOrder.getStateint().equals("0")){
                                                    list.get(j).setIsxianfa(0);
                                                }else{
                                                    list.get(j).setIsxianfa(1);
                                                }
                                                list.get(j).setGeenDao_order(myXsOrder);
                                              catchOrders.add(myXsOrder);
                                                break;
                                            }
                                        }
                                    }
                                    db_xsOrderDao.insertXsOrder(catchOrders);

                                    // If the current order came back, its flag is 4 when any
                                    // detail still reads 缺货 and 0 otherwise. If it did not come
                                    // back, the flag is set to 4.
                                    if (haveSome){

                                        // any product detail marked out of stock flags the current order
                                        ArrayList<Entity_Dao_Order_Product> hasNumbers=list.get(currentPos).getXiaoqiarray();
                                        boolean nostock=false;
                                        for (int i = 0; i < hasNumbers.size(); i++) {
                                            for (int j = 0; j < hasNumbers.get(i).getDetail().size(); j++) {
                                                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo=hasNumbers.get(i).getDetail().get(j);
                                                if (entity_productInfo.getStartdate().equals("缺货")){
                                                    nostock=true;
                                                    break;
                                                }
                                            }
                                            if (nostock){
                                                break;
                                            }
                                        }
                                        if (nostock){
                                            list.get(currentPos).setIsxianfa(4);
                                        }else {
                                            list.get(currentPos).setIsxianfa(0);
                                        }
                                    }else {
                                        list.get(currentPos).setIsxianfa(4);
                                    }
                                }
                                // The dismiss and the adapter refresh are posted to the UI thread;
                                // the list changes above are made in the callback.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(getContext(),dialog);
                                        adapter.setNewData(list);
                                    }
                                });
                            }else{
                                if (src.equals("cg")){
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.dialogDismiss(getContext(),dialog);
                                        }
                                    });
                                    return;
                                }

                                list.get(currentPos).setIsxianfa(4);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(getContext(),dialog);
                                        adapter.setNewData(list);
                                    }
                                });
                            }

                    }
                }else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }


    /**
     * Turns the reader ids into a joined list of user names for the info panel. When the callback
     * reports true, the first returned row's str1 becomes the hasread display text. Otherwise the
     * names come from the local Db_User table. Either path sets visibleInfo and redraws only the
     * row at currentPos.
     */
    private void getOrderById(Entity_XiaoShouOrder mentity_xiaoShouOrder,String ids){
        // ids goes straight into an in-list, so it must be comma-separated numbers such as "3,5".
        String where="where companyid = '"+ comid+"' and id in ("+ ids+") ";
        RequestParams params=new RequestParams();
        params.put("currentuserid",userid);
        params.put("comid",comid);
        params.put("dcount",300+"");
        params.put("currentusername",username);
        params.put("tableid","2");
        params.put("whereStr",where);
        params.put("maxtc",maxtcyh);

        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        // The columnStr asks for a single GROUP_CONCAT of distinct user names instead of full
        // rows.
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean islocal, List resultList) {

                // An empty result list leaves the panel closed but still dismisses the dialog and
                // redraws the row.
                if (islocal){
                    if (resultList!=null){
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) resultList;
                        if (list.size()!=0){
                            E_Modle e_modle=list.get(0);
                            mentity_xiaoShouOrder.setHasread(e_modle.getStr1());
                            mentity_xiaoShouOrder.setVisibleInfo(true);
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                adapter.setData(currentPos,mentity_xiaoShouOrder);
                            }
                        });
                    }
                }else{
                    // The local query matches userid, and redraws only when a row is returned.
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+ids+")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle selectByUserId = db_xsOrderDao.getModleBySql1(query);
                    if (selectByUserId!=null){
                        mentity_xiaoShouOrder.setHasread(selectByUserId.getStr1());
                        mentity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                adapter.setData(currentPos,mentity_xiaoShouOrder);
                            }
                        });
                    }
                }



            }

            @Override
            public void ErroResult(String Erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }





    /**
     * Load-more uses the num of the last row as a cursor and fetches the next 15 rows from the
     * source that served the first page (loadType 0 local, 1 server). An empty list loads nothing,
     * and single-order mode ends paging at once.
     */
    @Override
    public void onLoads() {

        if(mentity_xiaoShouOrder == null){
            AppThreadManager.get().start(new Runnable() {
                @Override
                public void run() {
                    if (list.size()!=0){
                        // num is compared as text in the where clause, so its text order must
                        // match the list's sort order for pages to follow on without gaps.
                        String num=list.get(list.size()-1).getGeenDao_order().getNum();
                        if (loadType==0){
                            getDataByBase(num);
                        }else{
                            getHttpBack(num);
                        }

                    }

                }
            });

        }else {
            adapter.loadMoreEnd();
        }


    }
    /**
     * Wires the search button, the 更多 button and the keyword watcher, and builds the four
     * Dialog_List menus. Their listeners act on the chosen label text.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // i is the index string and j the label. Most branches act on list.get(currentPos), set by
        // the long press or the button that opened the menu.
        dialog_list.setDialogSortListListener((i, j) -> {
            if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "fenxiang");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("超1日未发出")) {
                    // The c1ri, c2ri and c3ri sources make the query builders keep only orders
                    // created up to the end of the day 1, 2 or 3 days before now.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c1ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("超2日未发出")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c2ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("超3日未发出")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c3ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("只看未签收")) {
                    // The xwqs, xyqs and xyth screens filter receipt_type 0 or 2, "1" and "3", and
                    // keep the current stateint.
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xwqs");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                } else if (j.equals("只看已签收")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xyqs");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                } else if (j.equals("只看已退货")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xyth");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                }else if(j.equals("本月代收未到")){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "bydswd");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "本月代收未到");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByDswd.class, hashMap);

                }else if (j.equals("编辑单据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                } else if (j.equals("一键加购")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                } else if (j.equals("打印票据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "dayin");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("隐藏水印")) {
                    // Only a flag on the in-memory row; nothing is sent to the server or saved
                    // locally.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                } else if (j.contains("编辑") && j.contains("查询网址")) {
                    Entity_XiaoShouOrder mEntity = list.get(currentPos);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", mEntity);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, hashMap);
                }

            } else if (src.equals("cg")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                }else if (j.equals("修改为备货中")) {
                    Db_XsOrder geenDao_order= list.get(currentPos).getGeenDao_order();
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    // Sets the order's state to "0" on the server; UpOrderDateByid removes the row
                    // on success.
                    UpOrderDateByid(geenDao_order.getId()+ "", "0");

                }else if(j.equals("检查库存")){
                    // This entry comes from the 更多 button for cg with stateint 3002 and for fhgl
                    // with stateint 1003.
                    checkOutAllQueHuoByList();
                }

            } else if (src.equals("fhgl")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "fenxiang");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("打印票据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "dayin");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("提取收货信息")) {
                    // Offered only for fhgl orders in state "3".
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareShInfo.class, hashMap);

                } else if(j.equals("检查库存")){
                    checkOutAllQueHuoByList();
                }


            } else if (src.equals("my")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                }else  if (j.equals("一键加购")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "myjiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                }else if (j.equals("编辑单据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "mybianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                }
            }
        });

        dialog_list2 = new Dialog_List(mContext, "3");
        dialog_list2.setTitlename("请选择冲突产品");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String tvClassName) {

            }
        });

        // Shipment picker. i is the index stored as each entry's id, so Integer.parseInt(i)
        // selects the matching detail in the dialogcurrentPos group.
        dialog_list3 = new Dialog_List(mContext, "3");
        dialog_list3.setTitlename("请选择物流单号");
        dialog_list3.setDialogSortListListener((i, j) -> {
            if (dialogtype3.equals("1")) {

                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                // Looks up the chosen shipment's carrier and puts it on the row, so the next
                // screen sees that shipment's carrier rather than the first one set by
                // setDataToList.
                String id=geenDao_order.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dialogpos", dialogcurrentPos + "");
                hashMap.put("pos", i);
                hashMap.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);


            } else if (dialogtype3.equals("2")) {
                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                String id=geenDao_order.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dialogpos", dialogcurrentPos + "");
                hashMap.put("pos", i);
                hashMap.put("data", geenDao_order);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);
            } else if (dialogtype3.equals("3")) {
                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                ArrayList<WuLiu_SendInfo> wuLiuList = geenDao_order.getWuliu_details();
                WuLiu_SendInfo mWL = wuLiuList.get(dialogcurrentPos);

                //物流信息赋值对象详情
                String id=mWL.getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }

                //物流名称
                String dhName = mWL.getDetail().get(Integer.parseInt(i)).getLogisticsname();
               //物流查询网址
                String web_str = geenDao_order.getDb_wuLiu().getUrl();
                // With no query URL there is nowhere to go, so only a toast is shown; the row's
                // carrier was still replaced above.
                if (TextUtil.isEmpty(web_str)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }

                // Copied so the number can be pasted on the carrier's site, as in the
                // single-shipment path.
                String wuliusNum = mWL.getDetail().get(Integer.parseInt(i)).getExpressnum();
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cmb.setText(wuliusNum);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dataurl", web_str);
                hashMap.put("name", dhName);
                hashMap.put("data", geenDao_order);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, hashMap);

            }
        });

        // Scope menu for xsnq keyword search. The label sets searchType: 1 customer, 2 sales
        // manager, 3 station or address, 4 product, 5 all, 6 order number, 7 phone, 8 tracking
        // number.
        dialog_list4 = new Dialog_List(mContext);
        dialog_list4.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String tvClassName) {
                if (tvClassName.equals("搜客户")) {
                    searchType = 1;
                } else if (tvClassName.equals("搜业务经理")) {
                    searchType = 2;
                } else if (tvClassName.equals("搜物流到站")) {
                    searchType = 3;
                } else if (tvClassName.equals("搜产品")) {
                    searchType = 4;
                } else if (tvClassName.equals("搜订单号")) {
                    searchType = 6;
                } else if (tvClassName.equals("搜电话")) {
                    searchType = 7;
                } else if (tvClassName.equals("搜全部")) {
                    searchType = 5;
                } else if (tvClassName.equals("搜物流单号")) {
                    searchType = 8;
                }

                // Tracking-number search opens ActivityFhglSee with the raw text as ids. Every
                // other scope reloads from the server, where getKwStrByDate applies searchType.
                if(searchType==8){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "orderbywlnum");
                    hashMap.put("ids", vb.searchview.searchEdit.getText().toString());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, hashMap);
                }else {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    getHttpBack("");
                }


            }
        });

    }

    /**
     * Reads company settings and arguments, decides whether the 更多 button and the total are shown,
     * and starts the first load. With a passed-in order only that row is shown; otherwise a worker
     * thread reads the sync timestamps and picks the local or server source.
     */
    @Override
    public void initData() {
        Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
        kuaidi100_str = companyInFo.getKuaidi100_str();
        statistical_type = companyInFo.getStatistical_type();

        Bundle arg = getArguments();
        if (arg != null) {
            stateint = TextUtil.isEmpty(arg.getString("state")) ? "" : arg.getString("state");
            // src has no default. Every equals call below reads it, so callers must always pass
            // src.
            src = arg.getString("src");
            ywyid = TextUtil.isEmpty(arg.getString("ywyid")) ? "" : arg.getString("ywyid");
            ftype = TextUtil.isEmpty(arg.getString("ftype")) ? "" : arg.getString("ftype");
            cids = TextUtil.isEmpty(arg.getString("cids")) ? "" : arg.getString("cids");
            orderids = TextUtil.isEmpty(arg.getString("orderids")) ? "" : arg.getString("orderids");
            startdate = TextUtil.isEmpty(arg.getString("startdate")) ? "" : arg.getString("startdate");
            enddate = TextUtil.isEmpty(arg.getString("enddate")) ? "" : arg.getString("enddate");
            mentity_xiaoShouOrder= (Entity_XiaoShouOrder) arg.getSerializable("data");
        }
        // The adapter gets the tag "my" only for the my screen; every other screen gets "".
        if (src.equals("my")) adapter.setSrc("my");
        else adapter.setSrc("");

        // xseflag lets the count line add a total, and the text setters use it only for stateint
        // 1002 or 14.
        if (src.equals("xsnq")) {
            if (stateint.equals("1002") || stateint.equals("14")) {
                xseflag = true;
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        } else if (src.equals("cg")) {
            if (stateint.equals("3002")) {
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        } else if (src.equals("fhgl")) {
            if (stateint.equals("1003")) {
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        }
        // These list screens, opened from the 更多 menus, always allow the total.
        if (src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri") || src.equals("xwqs")
                || src.equals("xyqs") || src.equals("xyth")||src.equals("bydswd")) {
            xseflag = true;
        }

        // Single-order mode hides the header, disables reloads through flag, and never runs the
        // first query.
        if (mentity_xiaoShouOrder != null) {
            vb.layout1.setVisibility(View.GONE);
            flag = true;
            // Only xcg puts the passed order into the list, with refresh and paging turned off;
            // other sources leave the list empty.
            if (src.equals("xcg")) {
                vb.refrelayout.setEnableRefresh(false);
                mentity_xiaoShouOrder.setItemType(2);
                list.add(mentity_xiaoShouOrder);
                adapter.setSrc("5000");
                adapter.setNewData(list);
                adapter.setEnableLoadMore(false);
            }
        } else {
            //展示加载dialog
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            // maxtc is read first because getHttpBack and getCountBySql send it with the first
            // load.
            AppThreadManager.get().start(() -> {
                Db_BenDi db_order_time = db_xsOrderDao.findMcTime(7);
                // This local flag hides the field of the same name and only picks the data source:
                // Utils.checkBenDiBiao on the stored record decides local (loadType 0) or server
                // (loadType 1).
                boolean flag = Utils.checkBenDiBiao(db_order_time);
                if (db_order_time != null )//不空
                {
                    if (!TextUtil.isEmpty(db_order_time.getUptimetc())) {
                        maxtc = db_order_time.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }

                // The chosen source is stored in loadType so onLoads pages from the same place.
                if (flag) //读取本地表
                {
                    loadType = 0;
                    getDataByBase("");
                } else//请求网络
                {
                    loadType = 1;
                    getHttpBack("");
                }

                // Timestamp sent by getHttpDeptid for branch lookups.
                Db_BenDi db_order_time_fb = db_xsOrderDao.findMcTime(35);
                if (db_order_time_fb != null)//不空
                {
                    if (!TextUtil.isEmpty(db_order_time_fb.getUptimetc())) {
                        maxtcfb = db_order_time_fb.getUptimetc();
                    } else {
                        maxtcfb = "0";
                    }
                }

                // Timestamp sent by getOrderById for user-name lookups.
                Db_BenDi db_order_time_yh = db_xsOrderDao.findMcTime(2);
                if (db_order_time_yh != null)//不空
                {
                    if (!TextUtil.isEmpty(db_order_time_yh.getUptimetc())) {
                        maxtcyh = db_order_time_yh.getUptimetc();
                    } else {
                        maxtcyh = "0";
                    }
                }
            });
        }
    }

    /**
     * Turns a page of Db_XsOrder rows into display entities in listThem: layout type, seller role,
     * read flag, branch name, first carrier, courier key and isxianfa flag. It is synchronized
     * because the local and server loads call it from worker threads. Missing branch names and
     * stateint-14 tracking checks are fetched afterwards and update the same entity objects.
     */
    private synchronized void setDataToList(ArrayList dibuList){
        listThem.clear();
        Set<String> deptidset = new HashSet<>();
        int themType = 1;
        // The layout type is 3 for fhgl, 2 for cg and 1 for every other source.
        if(src.equals("fhgl"))
            themType = 3;
        else if(src.equals("cg")){
            themType = 2;
        }

        String deptidstr = "";
        ArrayList<Entity_XiaoShouOrder> them_tc = new ArrayList<>();
        ArrayList<Entity_XiaoShouOrder> thlist_wlzz = new ArrayList<>();
        for(int i = 0; i < dibuList.size(); i++){
            Entity_XiaoShouOrder item_them = new Entity_XiaoShouOrder();
            Db_XsOrder item = (Db_XsOrder) dibuList.get(i);
            item_them.setGeenDao_order(item);
            item_them.setItemType(themType);
            item_them.setSrc("");
            String ywyType = "销售经理";
            // isywy must not be null. "1" labels the seller 业务员, and any other value 销售经理.
            if(item.getIsywy().equals("1"))
                ywyType = "业务员";
            item_them.setYwytype(ywyType);
            // The flag is 1 only when userid is a whole entry of hasread: with "3,12", userid 12
            // matches but userid 1 does not.
            String ifhasread = "1";
            if(TextUtil.isEmpty(item.getHasread())){
                ifhasread = "0";
            } else{
                String[] readarr = TextUtil.strToArray(item.getHasread(),",");
                ifhasread = "0";
                for(int m = 0; m < readarr.length; m++){
                    if(readarr[m].equals(userid)){
                        ifhasread = "1";
                        break;
                    }
                }
            }
            if(ifhasread.equals("1"))
                item_them.setIfhasread(1);
            else
                item_them.setIfhasread(0);

                // An empty dept_id or "0" means no branch. A numeric id is looked up in the local
                // branch table.
                if (TextUtil.isEmpty(item.getDept_id()) || item.getDept_id().equals("0")) {
                    item_them.setFtype("销售开单");
                } else {
                    Db_FenBu fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(item.getDept_id()));
                    if (fenBu != null) {
                        item_them.setFtype(fenBu.getName());
                    } else {
                        // branch not cached locally; name is fetched later
                        item_them.setFtype("销售开单");
                        // The set removes duplicate ids for the follow-up query; deptidstr only
                        // serves to test whether any id was collected.
                        deptidset.add(item.getDept_id());
                        deptidstr += item.getDept_id() + ",";
                    }
                }


            // Only the first shipment of the first group sets the carrier here. Other shipments
            // are looked up when they are picked in dialog_list3.
            ArrayList<WuLiu_SendInfo> wuliu_details = item_them.getWuliu_details();
            if(!(wuliu_details == null || wuliu_details.size() == 0)){//如果有物流信息
                WuLiu_SendInfo item_wu = wuliu_details.get(0);
                if(!(item_wu.getDetail().size() == 0)){
                    item_them.setDb_wuLiu(db_xsOrderDao.finWlById(item_wu.getDetail().get(0).getLogisticsid()));
                }
            }

            if(!TextUtil.isEmpty(kuaidi100_str)){
                item_them.setKd100str(kuaidi100_str);
            }
            else{
                item_them.setKd100str("");
            }
            // The flag stays 0 except for orders in state "0" or "2", which get 1 when any detail
            // reads 缺货 or when the product arrays are null.
            item_them.setIsxianfa(0);//设置是否显示先发标志
            if(item.getStateint().equals("2")|| item.getStateint().equals("0")){//设置先发标志
                if(item.getXiaoqiarray() != null){
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = item_them.getXiaoqiarray();
                    if(xiaoqiarray != null){
                        String comquestr = "缺货:[";
                        for(int m = 0; m < xiaoqiarray.size(); m++){
                            for(int a = 0; a < xiaoqiarray.get(m).getDetail().size(); a++){
                                // Each detail that reads 缺货 appends "name:countstr," to comquestr,
                                // so a trailing comma means at least one was found.
                                if(xiaoqiarray.get(m).getDetail().get(a).getStartdate().equals("缺货")){
                                    comquestr += xiaoqiarray.get(m).getProductname() + ":" +xiaoqiarray.get(m).getDetail().get(a).getCountstr()+",";
                                }
                            }
                        }
                        if(comquestr.endsWith(",")) {
                            comquestr.substring(0,comquestr.length() - 1);
                            item_them.setIsxianfa(1);
                        }
                    }
                    else{
                        item_them.setIsxianfa(1);
                    }

                }

                else{
                    item_them.setIsxianfa(1);
                }
            }


            // For stateint 14, rows with receipt_type "0" are queued for a courier status query
            // when a courier key is configured.
            if(stateint.equals("14")){//获取物流单列表
                if (item_them.getGeenDao_order().getReceipt_type().equals("0") && !TextUtil.isEmpty(kuaidi100_str))
                thlist_wlzz.add(item_them);
            }
            // Each row goes into listThem for adapterInit and into them_tc for the branch-name
            // follow-up.
            listThem.add(item_them);
            them_tc.add(item_them);
        }



        // A non-empty deptidstr always ends with a comma, so this sends one query with the
        // deduplicated ids in set order, e.g. "4,9".
        if(!TextUtil.isEmpty(deptidstr)){//判断是否有分部id
            if(deptidstr.endsWith(",")){//判断是否截取正确
                String join = String.join(",", deptidset);
                getHttpDeptid(join,them_tc);
            }
        }


        // Each queued row gets its own courier request; the replies update the row and the list.
        if(thlist_wlzz.size() != 0){
            checkWlzzList(thlist_wlzz);
        }

    }






    /**
     * Fetches names for branches missing from the local cache and writes them into the entities
     * already built, then redraws. If the callback reports false, getDataByDeptid tries the local
     * branch table with the same ids.
     */
    private void getHttpDeptid(String join,ArrayList<Entity_XiaoShouOrder> listc ){

        String wherestr = "where comid = '" + comid + "' and id in (" + join + ") ";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", wherestr);
        params.put("maxtc", maxtcfb);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isok, List dibuList) {
                if(isok){
                    if(!(dibuList == null || dibuList == null)){
                    for(int m = 0; m < listc.size(); m++){
                        Entity_XiaoShouOrder item = listc.get(m);
                        for(int i = 0; i < dibuList.size(); i++){
                            Db_FenBu item_f = (Db_FenBu) dibuList.get(i);
                            // The id is compared as text with dept_id, and the first match wins.
                            if((item_f.getId() + "").equals(item.getGeenDao_order().getDept_id())){
                                item.setFtype(item_f.getName());
                                break;
                            }
                        }

                    }
                    mContext.runOnUiThread(() -> adapter.setNewData(list));
                }
            }

                else{
                    getDataByDeptid(join,listc);
                }
            }

            // falls back to the locally stored branches
            private void getDataByDeptid(String join,ArrayList<Entity_XiaoShouOrder> listc){
                // Same id list against the local Db_FenBu table. An empty result leaves the
                // default label 销售开单.
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + join + ") ";
                List<Db_FenBu> fenBuList = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if(fenBuList == null || fenBuList.size() == 0){
                    return;
                }
                else{
                    for(int i = 0; i < fenBuList.size(); i++){
                        Db_FenBu item_f = fenBuList.get(i);
                        for(int m = 0;m < listc.size(); m++){
                            Entity_XiaoShouOrder item = listc.get(m);
                            if((item_f.getId() + "").equals(item.getGeenDao_order().getDept_id())){
                                item.setFtype(item_f.getName());
                            }
                        }

                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setNewData(list);
                        }
                    });
                }
            }


            @Override
            public void ErroResult(String Erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error,dialog);
            }
        });
    }



    /**
     * Builds the full local SELECT over Db_XsOrder for one page. Filters: seller ids, customer
     * ids, included and excluded order ids, a state group, a date range, source-specific clauses
     * and keyword clauses. bendiorhttp picks the ordering and cursor: 0 is the paging mode used by
     * getDataByBase, 1 ascending, 2 descending, 8 every match newest first.
     */
    public String getStringByType(String ywyid, String comid, String str, String sendstateint, String edt, String kw, String pro, int bendiorhttp, String exit, String begindate111, String enddate111, String cusid) {
        String wherestr = "select * from Db_XsOrder where comid =" + comid;
        // Quotes in the keyword are doubled before any LIKE clause is built; getHttpBack does the
        // same for the server path.
        if (!TextUtil.isEmpty(kw)) {
            kw = quoteLiteralText(kw);
        }
        if (!TextUtil.isEmpty(ywyid)) {
            wherestr += " and ywyid in (" + ywyid + ")";
        }
        if (!TextUtil.isEmpty(cusid)) {
            wherestr += " and customerid in (" + cusid + ")";
        }
        if (!TextUtil.isEmpty(pro)) {
            wherestr = wherestr + " and id in (" + pro + ")";
        }
        if (!TextUtil.isEmpty(exit)) {
            wherestr = wherestr + " and id not in (" + exit + ")";
        }

        // 1001 adds no state clause. Grouped codes expand to fixed sets, e.g. 1002 to
        // 0,1,2,3,9,12,13, and any other value is used literally in an in-list such as "2,3".
        if (!sendstateint.equals("1001")) {
            if (sendstateint.equals("1002")) {
                wherestr += " and stateint in (0,1,2,3,9,12,13)";
            } else if (sendstateint.equals("913")) {
                // ydk+0 makes SQLite compare the column as a number.
                wherestr += " and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            } else if (sendstateint.equals("1120")) {
                wherestr += " and stateint in (11,20)";
            } else if (sendstateint.equals("2124")) {
                wherestr += " and stateint in (21,24)";
            } else if (sendstateint.equals("9")) {
                wherestr += " and stateint in (9,12,13)";
            } else if (sendstateint.equals("1003")) {
                wherestr += " and stateint in (0,1) and sendtype1 in (1,2) ";
            } else if (sendstateint.equals("3002")) {
                wherestr += " and stateint in (2,0)";
            } else {
                wherestr += " and stateint in (" + sendstateint + ")";
            }
        }


        // bydswd filters on send date; every other source compares the range with num as text.
        if (str.equals("bydswd")) {
            if (!TextUtil.isEmpty(begindate111) && !TextUtil.isEmpty(enddate111)) {
                wherestr += " and senddate between '" + begindate111 + "' and '" + enddate111 + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(begindate111) && !TextUtil.isEmpty(enddate111)) {
                wherestr += " and num between '" + begindate111 + "' and '" + enddate111 + "' ";
            }
        }



        // cg searches order number, takeuser and product details. Each word adds its own AND
        // group, so all words must match: "abc 12" needs both.
        if (str.equals("cg")) {
            if (!TextUtil.isEmpty(kw)) {
                String[] split = kw.split(" ");
                for (int i = 0; i < split.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + split[i] + "%' OR takeuser LIKE '%" + split[i] + "%' OR DETAIL_ARRAY LIKE '%" + split[i] + "%' )";
                }

            }
        } else if (str.equals("c1ri")){
            // The cutoff is the end of the day one day before now; c2ri and c3ri use two and three
            // days.
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("c2ri")){
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("c3ri")){
            String day = "";
            day = DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3);
            wherestr += " and createdate between '0000-00-00 00:00:00' and '"+day+" 23:59:59' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else if (str.equals("xwqs")) {
            // receipt_type filter for the xwqs, xyqs and xyth screens, followed by the wide
            // keyword clause.
            wherestr += " and receipt_type in (0,2) ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("xyqs")) {
            wherestr += " and receipt_type ='1' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("xyth")) {
            wherestr += " and receipt_type ='3' ";
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++) {
                    wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        } else if (str.equals("lsxs") || str.equals("xsjl")){
            // This comparison leaves out rows whose senddate is NULL.
            wherestr +=  " and senddate >= '0000-00-00 00:00:00' ";
            if (!TextUtil.isEmpty(kw)){
                String[] kw_array = kw.split(" ");
                for (int i = 0; i < kw_array.length; i++){
                    wherestr = wherestr+ "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                }
            }
        }
        else {
            if (!TextUtil.isEmpty(kw)) {
                String[] kw_array = kw.split(" ");

                    // For xsnq, bendisearchtype 1 switches to getKwStrByDate's scope clauses with
                    // local column names (type 2).
                    if (str.equals("xsnq")) {
                        if (bendisearchtype == 0) {//文字
                            for (int i = 0; i < kw_array.length; i++) {
                                wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                            }
                        } else {//日期
                            wherestr += getKwStrByDate(2,kw_array);
                        }
                    } else {
                        for (int i = 0; i < kw_array.length; i++) {
                            wherestr = wherestr + "  and ( num LIKE '%" + kw_array[i] + "%' OR NAME LIKE '%" + kw_array[i] + "%' OR YNAME LIKE '%" + kw_array[i] + "%' OR DETAIL_ARRAY LIKE '%" + kw_array[i] + "%' OR ADDRESS LIKE '%" + kw_array[i] + "%' OR CREATENAME LIKE '%" + kw_array[i] + "%' OR WULIU_DETAIL LIKE '%" + kw_array[i] + "%' )";
                        }
                    }
            }
        }

        // Ascending lists page with num > cursor and descending ones with num < cursor, 15 rows
        // each, matching the 15-row end test in adapterInit. In mode 0, my and the c*ri sources
        // are newest first, and stateint 1003, 1002, 14, 0, 3002 or 1 oldest first.
        if(bendiorhttp == 0){//排序
            if(str.equals("my") || str.equals("c1ri") ||str.equals("c2ri") ||str.equals("c3ri")){
                if (!TextUtil.isEmpty(edt)) {
                    wherestr = wherestr + " and num < '" + edt + "'";
                }
                wherestr = wherestr + " order by num desc limit 0,15";
            }
            else{
                if(sendstateint.equals("1003") || sendstateint.equals("1002") || sendstateint.equals("14") || sendstateint.equals("0") || sendstateint.equals("3002") || sendstateint.equals("1")){
                    if (!TextUtil.isEmpty(edt)) {
                        wherestr = wherestr + " and num > '" +edt+"'";}
                    wherestr = wherestr + " order by num asc  limit 0,15";
                }
                else{
                    if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num < '" +edt+"'";}
                wherestr = wherestr + " order by num desc limit 0,15";}
            }

        }
        else if(bendiorhttp == 1){
            // Mode 1 always pages oldest first.
            if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num > '" + edt + "'";}
            wherestr = wherestr + " order by num asc  limit 0,15";
        }
        else if(bendiorhttp == 2){
            if (!TextUtil.isEmpty(edt)) {
                wherestr = wherestr + " and num < '" + edt + "'";}
            wherestr = wherestr + " order by num desc limit 0,15";
        }
        else if(bendiorhttp == 8){
            wherestr = wherestr + " order by num desc ";
        }
        return wherestr;
    }

    // doubles single quotes so the text stays inside a quoted SQL literal
    private static String quoteLiteralText(String text) {
        return text.replace("'", "''");
    }

	/**
	 * Reads one page from the local table. On an unfiltered first page it also runs
	 * Utils.getCountByType for the header. The rows go through setDataToList, and the UI update is
	 * posted to the main thread.
	 */
	private void getDataByBase(String num) {
		String ordstr = getStringByType(ywyid,comid,src,stateint,num,kwStr,orderids,0,"",startdate,enddate,cids);
		query = new SimpleSQLiteQuery(ordstr);
		List<Db_XsOrder> relist = db_xsOrderDao.getXsOrderBySql(query);
		// The count is refreshed only for an unfiltered first page, so keyword results show the
		// last unfiltered count.
		if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
			String ordercountstr = Utils.getCountByType(ywyid,comid,src,stateint,num,"","",startdate,enddate,cids,orderids);
			SimpleSQLiteQuery squery = new SimpleSQLiteQuery(ordercountstr);
			List<E_Modle> linshicontlist = db_xsOrderDao.getXsOrderModleBySql(squery);
			if (linshicontlist.size() != 0) {
				count_jb = linshicontlist.get(0).getCount1();
				allmoney = linshicontlist.get(0).getAllmoney1str();
			}
		}
		setDataToList((ArrayList) relist);
		mContext.runOnUiThread(() -> {
			DialogFactory.dialogDismiss(mContext,dialog);

			// The header text is set only for the first page; load-more pages leave it as it was.
			if (TextUtil.isEmpty(num)) {
				// The total is shown only when xseflag is set and stateint is 1002 (sales) or 14
				// (collection).
				if (xseflag && stateint.equals("1002")) {
					vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
				}else if (xseflag && stateint.equals("14")) {
					vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
				}else {
					vb.text2.setText("共:" + count_jb + "张单据");
				}
			}
			vb.refrelayout.finishRefresh();
			adapterInit(num);

			// Brings back the scope-search button hidden while typing.
			if (src.equals("xsnq") && !TextUtil.isEmpty(kwStr)) {
				vb.searchview.search.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Builds scope clauses for searchType. type 1 uses the server column names (customername,
	 * ywyname, product_detail) and type 2 the local ones (name, yname, detail_array). For phone
	 * and all-field scopes, customer ids whose mobile matches each word are ORed in, e.g. matches
	 * 5 and 8 add "or customerid in (5,8)".
	 */
	private String getKwStrByDate(int type,String[] kwArray) {
		String kw = "";
		String custids = "";
		if (searchType == 7 || searchType == 5) {
			//按手机号查找对应的客户
			for (int j = 0; j < kwArray.length; j++) {
				// This lookup binds the word as a parameter, so no quoting is needed; each word
				// adds at most the str1 of the single E_Modle returned.
				String kehustr = "select customerid as str1 from Db_Kehu where mobile like ?";
				E_Modle tmp = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kehustr, new Object[]{"%" + kwArray[j] + "%"}));
				if (tmp != null && !TextUtil.isEmpty(tmp.getStr1())) {
					if (!TextUtil.isEmpty(custids)) {
						custids += ",";
					}
					custids += tmp.getStr1();
				}
			}
			if (!TextUtil.isEmpty(custids)) {
				custids = " or customerid in (" + custids + ")";
			}
		}
		for (int i = 0; i < kwArray.length; i++) {
			String s = kwArray[i];
			// Each word adds its own AND clause. searchType 0 or 8 adds nothing, so the keyword
			// then has no effect.
			switch (searchType) {
				case 1:
					if (type == 1) {
						kw += " and customername like '%" + s + "%' ";
					}else {
						kw += " and name like '%" + s + "%' ";
					}
					break;
				case 2:
					if (type == 1) {
						kw += " and ywyname like '%" + s + "%' ";
					}else {
						kw += " and yname like '%" + s + "%' ";
					}
					break;
				case 3: //地址
					kw += " and address like '%" + s + "%' ";
					break;
				case 4: //产品
					if (type == 1) {
						kw += " and product_detail LIKE '%" + s + "%' ";
					}else {
						kw += " and detail_array LIKE '%" + s + "%' ";
					}
					break;
				case 5:
					if (type == 1) {
						kw += " and ( product_detail LIKE '%" + s + "%' or address like '%" + s + "%' or ywyname like '%" + s + "%' or customername like '%" + s + "%' or takephone like '%" + s + "%' or num like '%" + s + "%'"+custids+")";
					}else {
						kw += " and ( detail_array LIKE '%" + s + "%' or address like '%" + s + "%' or yname like '%" + s + "%' or name like '%" + s + "%' or takephone like '%" + s + "%' or num like '%" + s + "%'"+custids+")";
					}
					break;
				case 6: //销售单号
					kw += " and num like '%" + s + "%' ";
					break;
				case 7: //联系方式
					kw += " and (takephone like '%" + s + "%'"+custids+")";
					break;
			}
		}
		return kw;
	}

	/**
	 * Builds a server where clause that mirrors getStringByType but uses server column names
	 * (state, userid, takephone, product_detail), then requests table 7 with maxtc. On success the
	 * page goes through setDataToList and adapterInit and loadType becomes 1. On a false result it
	 * falls back to getDataByBase with the same cursor and sets loadType 0.
	 */
	private void getHttpBack(String num) {
		// Resets the local search mode; the xsnq keyword branch below sets it to 1 again.
		bendisearchtype = 0;
		String sql = "where comid = '"+comid+"'";
		if (!TextUtil.isEmpty(ywyid)) {
			sql += " and userid = '"+ywyid+"'";
		}
		if (!TextUtil.isEmpty(cids)) {
			sql += " and customerid in ("+cids+")";
		}
		// Same state groups as the local builder, applied to the server column state.
		if (stateint.equals("1001")) {

		}else if (stateint.equals("1002")) {
			sql += " and state in (0,1,2,3,9,12,13)";
		}else if (stateint.equals("913")) {
			sql += " and ((state = '9' and ydk+0 > 0) or state = '13')";
		}else if (stateint.equals("1120")) {
			sql += " and state in (11,20)";
		}else if (stateint.equals("2124")) {
			sql += " and state in (21,24)";
		}else if (stateint.equals("9")) {
			sql += " and state in (9,12,13)";
		}else if (stateint.equals("1003")) {
			sql += " and state in (1,0) and sendtype1 in (1,2) ";
		}else if (stateint.equals("3002")) {
			sql += " and state in (2,0)";
		}else {
			sql += " and state in ("+stateint+")";
		}
		// Source filters match the local builder: the c*ri day cutoffs, the receipt_type screens,
		// and a non-NULL senddate for lsxs and xsjl.
		if (src.equals("c1ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1)+" 23:59:59' ";
		}else if (src.equals("c2ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2)+" 23:59:59' ";
		}else if (src.equals("c3ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3)+" 23:59:59' ";
		}else if (src.equals("xwqs")) {
			sql += " and receipt_type in (0,2)";
		}else if (src.equals("xyqs")) {
			sql += " and receipt_type ='1'";
		}else if (src.equals("xyth")) {
			sql += " and receipt_type ='3'";
		}else if (src.equals("lsxs") || src.equals("xsjl")) {
			sql += " and senddate >='0000-00-00 00:00:00'";
		}

		if (!TextUtil.isEmpty(orderids)) {
			sql += " and id in ("+orderids+")";
		}

		if (src.equals("bydswd")) {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and senddate between '"+startdate+"' and '"+enddate+"' ";
			}
		}else {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and num between '"+startdate+"' and '"+enddate+"' ";
			}
		}

		// Quotes are doubled before the text is split on spaces, e.g. O'Neil becomes O''Neil.
		if (!TextUtil.isEmpty(kwStr)) {
			String[] kwArray = TextUtil.strToArray(quoteLiteralText(kwStr)," ");
			if (src.equals("xsnq")) {
				bendisearchtype=1;
				sql += getKwStrByDate(1,kwArray);
			}else {
				for (String s: kwArray) {
					sql += " and (num like '%"+s+"%' or takeuser like '%"+s+"%' or takephone like '%"+s+"%' or customername like '%"+s+"%' or ywyname like '%" + s + "%' or createname like '%" + s + "%' or address like '%" + s + "%' or product_detail LIKE '%" + s + "%' )";
				}
			}
		}
		// Pages oldest first with num > cursor for stateint 1003, 1002, 3002 and 14. Every other
		// case, and the my and c*ri sources, pages newest first with num < cursor.
		if (src.equals("my") || src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri")) {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num < '"+num+"'";
			}
			sql += " order by num desc limit 0,15";
		}else if (stateint.equals("1003") || stateint.equals("1002") || stateint.equals("3002") || stateint.equals("14")) {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num > '"+num+"'";
			}
			sql += " order by num asc  limit 0,15";
		}else {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num < '"+num+"'";
			}
			sql += " order by num desc limit 0,15";
		}


		RequestParams paramsMap = new RequestParams();
		paramsMap.put("userid", userid);
		paramsMap.put("username", username);
		paramsMap.put("comid", comid);
		paramsMap.put("dcount", "300");
		paramsMap.put("tableid", "7");
		paramsMap.put("maxtc", maxtc);
		paramsMap.put("whereStr", sql);

		GetWhereByData mGetWhereByData = GetWhereByData.getInstance();
		mGetWhereByData.getWhereDataByMap(paramsMap, 7, db_xsOrderDao,
				new HttpBackLinisting() {

					@Override
					public void resultToList(boolean backCode, List eBeingSold) {
						// A true result with a null list changes nothing and leaves the dialog
						// open.
						if (backCode) {
							if (eBeingSold != null) {
								ArrayList list = (ArrayList) eBeingSold;
								setDataToList(list);
								loadType = 1;
								// The count query runs only for an unfiltered first page.
								if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
									getCountBySql();
								}
								mContext.runOnUiThread(() -> {
									DialogFactory.dialogDismiss(mContext,dialog);
									vb.refrelayout.finishRefresh();
									adapterInit(num);
								});
							}
						}else {
							//如果网络没成功
							loadType = 0;
							// The same cursor is reused, so paging continues from the local table.
							getDataByBase(num);
						}
					}

					@Override
					public void ErroResult(String erro) {
						showErrorView(dialog);
					}

					@Override
					public void StateFalseResult(String result) {
						showFalseView(result, dialog);
					}
				});
	}

	/**
	 * Requests count(*) and sum(allmoney) with getHttpBack's filters, without keyword or paging,
	 * and fills text2. When the callback reports false, the count comes from Utils.getCountByType
	 * on the local table instead.
	 */
	private void getCountBySql() {
		String sql = "where comid = '"+comid+"'";
		if (!TextUtil.isEmpty(ywyid)) {
			sql += " and userid = '"+ywyid+"'";
		}
		if (!TextUtil.isEmpty(cids)) {
			sql += " and customerid in ("+cids+")";
		}
		if (src.equals("c1ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1)+" 23:59:59' ";
		}else if (src.equals("c2ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2)+" 23:59:59' ";
		}else if (src.equals("c3ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3)+" 23:59:59' ";
		}else if (src.equals("xwqs")) {
			sql += " and receipt_type in (0,2)";
		}else if (src.equals("xyqs")) {
			sql += " and receipt_type ='1'";
		}else if (src.equals("xyth")) {
			sql += " and receipt_type ='3'";
		}else if (src.equals("lsxs") || src.equals("xsjl")) {
			sql += " and senddate >='0000-00-00 00:00:00'";
		}

		if (stateint.equals("1001")) {

		}else if (stateint.equals("1002")) {
			sql += " and state in (0,1,2,3,9,12,13)";
		}else if (stateint.equals("913")) {
			sql += " and ((state = '9' and ydk+0 > 0) or state = '13')";
		}else if (stateint.equals("1120")) {
			sql += " and state in (11,20)";
		}else if (stateint.equals("2124")) {
			sql += " and state in (21,24)";
		}else if (stateint.equals("9")) {
			sql += " and state in (9,12,13)";
		}else if (stateint.equals("1003")) {
			sql += " and state in (1,0) and sendtype1 in (1,2) ";
		}else if (stateint.equals("3002")) {
			sql += " and state in (2,0)";
		}else {
			sql += " and state in ("+stateint+")";
		}

		if (!TextUtil.isEmpty(orderids)) {
			sql += " and id in ("+orderids+")";
		}

		if (src.equals("bydswd")) {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and senddate between '"+startdate+"' and '"+enddate+"' ";
			}
		}else {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and num between '"+startdate+"' and '"+enddate+"' ";
			}
		}

		RequestParams paramsMap = new RequestParams();
		paramsMap.put("userid", userid);
		paramsMap.put("username", username);
		paramsMap.put("comid", comid);
		paramsMap.put("dcount", "300");
		paramsMap.put("tableid", "7");
		paramsMap.put("maxtc", maxtc);
		paramsMap.put("whereStr", sql);
		// columnStr asks for aggregates, so the callback receives E_Modle rows rather than orders.
		paramsMap.put("columnStr","count(*) as count1,sum(allmoney) as allmoney1");

		GetWhereByData mGetWhereByData = GetWhereByData.getInstance();
		mGetWhereByData.getWhereDataByColumn(paramsMap, 7, db_xsOrderDao,
				new HttpBackLinisting() {

					@Override
					public void resultToList(boolean backCode, List eBeingSold) {
						if (backCode) {
							if (eBeingSold != null) {
								ArrayList list = (ArrayList) eBeingSold;
								// An empty aggregate result shows zero orders.
								if (list == null || list.size() <= 0) {
									mContext.runOnUiThread(() -> {
										vb.text2.setText("共:0张单据");
									});
								}else {
									count_jb = ((E_Modle) list.get(0)).getCount1();
									allmoney = ((E_Modle) list.get(0)).getAllmoney1str();
									mContext.runOnUiThread(() -> {
										if (xseflag && stateint.equals("1002")) {
											vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
										}else if (xseflag && stateint.equals("14")) {
											vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
										}else {
											vb.text2.setText("共:" + count_jb + "张单据");
										}
									});
								}
							}
						}else {
							//如果网络没成功

							String ordercountstr = Utils.getCountByType(ywyid,comid,src,stateint,"","","",startdate,enddate,cids,orderids);
							// Local fallback with the same filters except the cursor and keyword.
							SimpleSQLiteQuery squery = new SimpleSQLiteQuery(ordercountstr);
							List<E_Modle> linshicontlist = db_xsOrderDao.getXsOrderModleBySql(squery);
							if (linshicontlist.size() != 0) {
								count_jb = linshicontlist.get(0).getCount1();
								allmoney = linshicontlist.get(0).getAllmoney1str();
								mContext.runOnUiThread(() -> {
									if (xseflag && stateint.equals("1002")) {
										vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
									}else if (xseflag && stateint.equals("14")) {
										vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
									}else {
										vb.text2.setText("共:" + count_jb + "张单据");
									}
								});
							}else {
								mContext.runOnUiThread(() -> {
									vb.text2.setText("共:0张单据");
								});
							}
						}
					}

					@Override
					public void ErroResult(String erro) {
						showErrorView(dialog);
					}

					@Override
					public void StateFalseResult(String result) {
						showFalseView(result, dialog);
					}
				});
	}

	/**
	 * An empty cursor means a fresh load, so list is cleared before the new page is appended.
	 * Fewer than 15 new rows ends paging: a page of 9 calls loadMoreEnd, while a full page of 15
	 * allows another load.
	 */
	private synchronized void adapterInit(String num){
		if (TextUtil.isEmpty(num)) {
			list.clear();
		}
		if (listThem.size() != 0) {
			list.addAll(listThem);
		}
		adapter.setNewData(list);

		// A fresh load that returns nothing shows the empty view.
		if (list.size() == 0) {
			adapter.setEmptyView(R.layout.emptyview);
		}else {
			if (listThem.size() < 15) {
				adapter.loadMoreEnd();//将上拉加载更多设置为false，表示到底了，不再有加载更多出现
			} else {
				adapter.loadMoreComplete();
			}
		}
	}


    /**
     * Tells the server the current user has read the order and saves the returned orders locally.
     */
    private void checkYiDuOrder(String currentOrderId, int type) {
        RequestParams p = new RequestParams();
        p.put("comid", comid);
        p.put("orderid", currentOrderId);
        p.put("userid", userid);

        RequestCenter.requestRecommand(HttpConstants.HASREAD, p, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    String strdb = e.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    // The data field holds a JSON array of Db_XsOrder.
                    List<Db_XsOrder> typeList = new Gson().fromJson(e.getData(), type);
                    if (typeList != null && typeList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(typeList);
                    }
                } else {
                    showFalseView(e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }



    /**
     * Shows the bottom popup with its editor filled in and the caret at the end.
     */
    private void showPop(View view, String content) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);//设置EditText中的内容
        changeEditPop.requestFocus();//让EditText获取鼠标焦点
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());//光标移到末尾
        }
    }

    /**
     * Opens the comment input. What submit does depends on showtype and comment_index set by the
     * caller: 0 with 1 comments on the order, 0 with 2 replies to touuid, and 1 voids the order
     * with the text as its reason.
     */
    private void showDialogComment(String dialogTitle, String et_commentemptyHint, String touuid, String touname) {
        DialogCommentFragment p = new DialogCommentFragment(getContext(), dialogTitle, et_commentemptyHint);
        p.showLayoutFragActivity();
        p.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String commentContent) {
                // touuid and touname are captured from this call, so each reply goes to the user
                // who opened it.
                if (showtype == 0) {//评论
                    if (comment_index == 1) {//评论订单
                        commentHttp(commentContent, 1, "", "");
                    } else if (comment_index == 2) {//评论人
                        commentHttp(commentContent, 1, touuid, touname);
                    }
                } else if (showtype == 1) {//作废
                    if (TextUtil.isEmpty(commentContent)) {
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                        return;
                    } else {
                        // The reason is prefixed with 作废原因:, and comment_index is reset to 1
                        // before dropOrder.
                        commentContent = "作废原因:" + commentContent;
                        comment_index = 1;
                        dropOrder(commentContent);
                        return;
                    }

                }
            }
        });
    }

    /**
     * Posts a comment change for the order at currentPos. When i is 2, the comment whose
     * createdate equals s is deleted; otherwise s is added as URL-encoded UTF-8 content, addressed
     * to a user when comment_index is 2. On success the returned order's reply_array replaces the
     * row's.
     */
    private void commentHttp(String s, int i, String touuid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder p = list.get(currentPos);
        //type 1增  2删
        RequestParams p2 = new RequestParams();
        p2.put("comid", comid);
        p2.put("orderid", p.getGeenDao_order().getId().toString());
        p2.put("userid", userid);
        p2.put("username", username);
        // Deleting identifies the comment by its createdate string rather than an id.
        if (i == 2) {//删除评论
            p2.put("createdate", s);
        } else {//添加评论
            if (comment_index == 1) {
                p2.put("touserid", "");
                p2.put("tousername", "");
            } else if (comment_index == 2) {
                p2.put("touserid", touuid);
                p2.put("tousername", tousername);
            }
            try {
                // Java treats charset names case-insensitively, so "Utf-8" selects UTF-8.
                String strs = URLEncoder.encode(s, "Utf-8");
                p2.put("content", strs);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, p2, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    String strdb = e.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> typeList = new Gson().fromJson(e.getData(), type);
                    if (typeList != null && typeList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(typeList);
                        Db_XsOrder geenDao_order = typeList.get(0);
                        // Only the reply list is copied to the row; the other fields of the
                        // returned order go to the local table.
                        list.get(currentPos).getGeenDao_order().setReply_array(geenDao_order.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * A tap on a reply under a row. The current user's own reply asks to delete it; anyone else's
     * opens a reply dialog, and comment_index 2 sends it to that user.
     */
    @Override
    public void setItemPostionClick(int parentpos, int childpos) {
        comment_index = 2;
        currentPos = parentpos;
        // Ownership is decided by comparing the reply's userid with the logged-in userid.
        if (list.get(parentpos).getReplyList().get(childpos).getUserid().equals(userid)) {//自己的那么删除
            Dialog_Center p = new Dialog_Center(getContext(), "确定删除吗？");
            p.dialog();
            p.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String createdate = list.get(currentPos).getReplyList().get(childpos).getCreatedate();
                    commentHttp(createdate, 2, "", "");
                }

                @Override
                public void cancel() {

                }
            });
        } else {//别人的插回复
            // These locals hide the fields of the same name and only name the reply target.
            String username = list.get(currentPos).getReplyList().get(childpos).getUsername();
            String userid = list.get(currentPos).getReplyList().get(childpos).getUserid();
            showDialogComment("", "回复 " + username, userid, username);
        }
    }
    /**
     * Same menu as a long press on the row body.
     */
    @Override
    public void setOnLongChildClick(int pos) {
        currentPos = pos;
        LogUtil.e("currentPos-----" + currentPos);
        onLongClickByType();
    }
    /**
     * Voids the current order. A reply entry with the encoded reason is added to the row's reply
     * list, and the whole list is sent as JSON with the raw reason. On success the local record
     * gets state "5", the voider and the time, and the row is removed.
     */
    private void dropOrder(String content) {
        RequestParams p = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply e = new Entity_Public_Reply();
        e.setUserid(userid);
        e.setTouserid("");
        e.setTousername("");
        if (!TextUtil.isEmpty(content)) {
            try {
                String strs = URLEncoder.encode(content, "Utf-8");
                e.setContent(strs);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else {
            e.setContent("");
        }
        e.setCreatedate(DateUtil.getCurrentTime());
        e.setUsername(username);
        // A row without a reply list gets a new one holding just this entry.
        if (list.get(currentPos).getReplyList() != null) {
            ArrayList<Entity_Public_Reply> replyList = list.get(currentPos).getReplyList();
            replyList.add(e);
            list.get(currentPos).setReplyList(replyList);
        } else {
            ArrayList<Entity_Public_Reply> list2 = new ArrayList<>();
            list2.add(e);
            list.get(currentPos).setReplyList(list2);
        }
        p.put("comid", comid);
        p.put("userid", userid);
        p.put("currentusername",username);
        p.put("reason", content);
        p.put("id", list.get(currentPos).getGeenDao_order().getId() + "");// 需要作废的订单id
        p.put("zuifeiname", username);//作废人
        // The serialized list is kept and written to reply_array on success, so the local record
        // matches what was sent.
        String reply = new Gson().toJson(list.get(currentPos).getReplyList());
        p.put("replylist", reply);
        p.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, p, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    // The database update runs on a worker thread, and the row removal is posted
                    // back to the UI thread.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
                        geenDao_order.setStateint("5");
                        geenDao_order.setReply_array(reply);
                        geenDao_order.setZuofeiname(username);
                        geenDao_order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(geenDao_order);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });
                } else
                    showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    /**
     * Toggles the search bar. Opening sets the hint for src and shows the keyboard. Closing clears
     * the keyword and reloads the first page from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("cg")) {
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            } else {
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
                if (src.equals("xsnq")) {
                    vb.searchview.search.setVisibility(View.GONE);
                }
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }
    /**
     * True for digits only. [0-9]* also matches an empty string, so "" counts as numeric; the
     * caller checks for a keyword first.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * The search button and the 更多 button share this handler, told apart by comparing the view.
     */
    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view){
            // Cancels any pending handler message, so the debounced typed search does not run
            // after this explicit one.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            if (src.equals("xsnq") && !TextUtil.isEmpty(kwStr)){
                listSelect.clear();
                // All-digit text offers order number, tracking number, phone and all; other text
                // offers customer, sales manager, station, product and all.
                if (isNumeric(kwStr)){
                     edialog = new Edialog();
                    edialog.setName("搜订单号");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜物流单号");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜电话");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜全部");
                    edialog.setId("2");
                    listSelect.add(edialog);
                }else{
                    edialog = new Edialog();
                    edialog.setName("搜客户");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setName("搜业务经理");
                    listSelect.add(edialog);
                   edialog = new Edialog();
                    edialog.setName("搜物流到站");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setName("搜产品");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setId("1");
                    edialog.setName("搜全部");
                    listSelect.add(edialog);
                }
                dialog_list4.dialogInit(listSelect);
            }else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            }
        }else if (vb.text5 == view) {
            // 更多 opens the stock-check entry for cg 3002 and fhgl 1003, the overdue-shipping list
            // for xsnq 1002, and the receipt filters for xsnq 14.
            if (src.equals("cg") && stateint.equals("3002")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }else if (src.equals("fhgl") && stateint.equals("1003")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("xsnq")) {
                if (stateint.equals("1002")) {
                    listSelect.clear();
                    for (String s :
                            more2Array) {
                         edialog = new Edialog();
                        edialog.setName(s);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                } else if (stateint.equals("14")) {
                    listSelect.clear();
                    for (String s :
                            more4Array) {
                         edialog = new Edialog();
                        edialog.setName(s);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
    }
    /**
     * Typed searches run through message 21, which reads the local table, while the search button
     * reloads from the server.
     */
    @Override
    public void searchEditLinisting(String content) {
        // Any change of the keyword (typed or deleted) schedules a search.
        // Each new keystroke drops the pending message 21 and re-arms it for 300 ms, so only the
        // last keystroke in a burst triggers a search.
        if (!this.kwStr.equals(content)) {//内容变化继续走逻辑
            this.kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            this.kwStr = content;
        }
    }
    /**
     * Checks the current order before goods are received: the detail and ordered arrays must agree
     * according to checkorderByData, and then the stock-change records are fetched. A mismatch or
     * an empty detail array shows an error with the order number instead.
     */
    private void checkLingHuoByType() {
        Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> detailarray = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        if (detailarray != null && detailarray.size() != 0) {
            int error = checkorderByData(detailarray, xiaoqiarray);
            if (error == 1) {
                showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getKuCunBianDongByOrderId(geenDao_order, xiaoqiarray);
            }
        } else {
            showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }
    /**
     * Returns 1 at the first product in both arrays where ordercount differs, or where the detail
     * counts in either array do not add up to ordercount; otherwise returns 0. Ordercount 10 with
     * details 6 and 4 passes; 6 and 3 fails. Products found in only one array are not checked.
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> detailarray, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        int error = 0;
        for (int dd = 0; dd < detailarray.size(); dd++) {
            Entity_Dao_Order_Product orderProductd = detailarray.get(dd);
            for (int zz = 0; zz < xiaoqiarray.size(); zz++) {
                Entity_Dao_Order_Product order_product = xiaoqiarray.get(zz);
                if (orderProductd.getProductid().equals(order_product.getProductid())) {//匹配到一样的产品id
                    // Ordercounts are parsed as integers and must be whole-number text.
                    if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(order_product.getOrdercount())) {//订单数量一样
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detaildetail = orderProductd.getDetail();
                        String allcount = "0";
                        for (int dt = 0; dt < detaildetail.size(); dt++) {
                            allcount = Utils.add(allcount, detaildetail.get(dt).getCount());
                        }
                        LogUtil.e("allcount-------------" + allcount);
                        if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(allcount)) {//item里的数量总额 = totalcount
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> xiaoqidetails = order_product.getDetail();
                            String allcount2 = "0";
                            for (int x1 = 0; x1 < xiaoqidetails.size(); x1++) {
                                allcount2 = Utils.add(allcount2, xiaoqidetails.get(x1).getCount());
                            }
                            LogUtil.e("allcount2-------------" + allcount2);
                            if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(allcount2)) {//item里的数量总额 = totalcount

                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                }
            }
        }
        return error;
    }
    /**
     * Posts to the UI thread, so worker callbacks can call it; it dismisses any progress dialog
     * and shows the message when it is not empty.
     */
    private void showErrorOrder(String s) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(s))
                DialogFactory.showDialog(mContext, s);
        });
    }

    /**
     * Loads the stock-change rows for this order (id_dj equal to the order id, type_dj "0") and
     * passes them with xiaoqiarray to setDeTail_linghuo. When the callback reports false, a local
     * query with bound parameters is used instead.
     */
    private void getKuCunBianDongByOrderId(final Db_XsOrder geenDao_order, final ArrayList<Entity_Dao_Order_Product> listp) {
        // id_dj ties each stock-change row to the order id.
        String whereStr = "where comid = '" + comid + "' and id_dj = '" + geenDao_order.getId() + "' and type_dj = '0'";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtckcbd);
        params.put("whereStr", whereStr);
        params.put("mark", mark);

        GetWhereByData.getInstance().getWhereDataByMap(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void ErroResult(String errorCode) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message, dialog);
            }

            @Override
            public void resultToList(boolean pd, List list) {
                if (pd) {
                    // A null list from a successful callback is treated as bad order data.
                    if (null != list) {
                        setDeTail_linghuo(list, listp, geenDao_order.getNum());
                    } else {
                        showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    // The ? placeholders bind comid and the order id, so no quoting is needed.
                    String sqlStr = "select * from Db_KcBianDong where comid = ? and id_dj = ? and type_dj = '0'";
                    List<Db_KcBianDong> kcBianDongBySql = db_xsOrderDao.getKcBianDongBySql(new SimpleSQLiteQuery(sqlStr,
                            new Object[]{String.valueOf(comid), String.valueOf(geenDao_order.getId())}));
                    setDeTail_linghuo(kcBianDongBySql, listp, geenDao_order.getNum());
                }
            }
        });
    }

    /**
     * Checks the stock-change rows against the ordered products. Counts must match one to one. For
     * each product with a row, fields c1 to c8 must add up to ordercount and l1 to l72 to its
     * negative, e.g. ordercount 5 needs a c sum of 5 and an l sum of -5. If all pass,
     * detail_linghuo is built and message 22 continues on the main thread.
     */
    private void setDeTail_linghuo(List<Db_KcBianDong> list, ArrayList<Entity_Dao_Order_Product> listp, String num) {
        // Equal sizes are required before any product is compared.
        if (list.size() == listp.size()) {
            int pdPopu = 0;
            detail_linghuo = "";
            outer:
            for (int n = 0; n < listp.size(); n++) {
                Entity_Dao_Order_Product product = listp.get(n);
                for (int m = 0; m < list.size(); m++) {
                    Db_KcBianDong db_kcBianDong = list.get(m);

                    if (product.getProductid().equals(db_kcBianDong.getProductid())) {
                        // objToMap exposes the numbered columns by name; each c and l entry must
                        // be present and not null for toString.
                        Map<String, Object> productMap = Utils.objToMap(db_kcBianDong);
                        String lienghuo = "0";
                        String kucun = "0";
                        for (int i = 1; i < 9; i++) {
                            kucun = Utils.add(kucun, productMap.get("c" + i).toString());
                        }
                        // Utils.nullToZero turns a missing ordercount into 0 before parsing.
                        if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) != Integer.parseInt(kucun)) {
                            pdPopu = 1;
                            break outer;
                        }
                        for (int i = 1; i < 73; i++) {
                            lienghuo = Utils.add(lienghuo, productMap.get("l" + i).toString());
                        }
                        // The l fields must exactly cancel the ordered amount.
                        if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) + Integer.parseInt(lienghuo) != 0) {
                            pdPopu = 1;
                            break outer;
                        }
                        // The details come from xiaoqiarray, one productid_columnid_count entry
                        // per detail.
                        for (int j = 0; j < product.getDetail().size(); j++) {
                            Entity_Dao_Order_Product.Entity_ProductInfo productInfo = product.getDetail().get(j);
                            detail_linghuo += product.getProductid() + "_" + productInfo.getColumnid() + "_" + productInfo.getCount() + ",";
                        }
                    }
                }
            }
            if (pdPopu == 1) {
                showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                // Message 22 is sent only when at least one detail was appended.
                if (!TextUtil.isEmpty(detail_linghuo)) {
                    if (detail_linghuo.endsWith(",")) {
                        detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
                        Message message = new Message();
                        message.what = 22;
                        handler.sendMessage(message);
                    }
                }
            }
        } else {
            showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }

    /**
     * Asks for a piece count, filled in with num. A non-empty, non-zero entry runs saveLingHuo
     * (1), saveChuKu (2) or saveZiTi (3) for the current order.
     */
    private void showopop(final int i, String num) {
        final DialogPop pop = new DialogPop(mContext, num, "", 1, "订单件数", "件");
        pop.showLayoutFragActivity();
        pop.setOnDialogFragmentClick(text -> {
            Utils.toggleInput(mContext);
            pop.dismiss();
            // Zero or empty input shows a dialog and sends nothing.
            if (!TextUtil.isEmpty(text) && Float.parseFloat(text) != 0) {
                Long id = list.get(currentPos).getGeenDao_order().getId();
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                if (i == 1) {
                    saveLingHuo(id + "", text);
                } else if (i == 2) {
                    saveChuKu(id + "", text);
                } else if (i == 3) {
                    saveZiTi(id + "", text);
                }
            } else {
                DialogFactory.showDialog(mContext, "件数不能为空且不等于0");
            }
        });
    }

    /**
     * Posts the receive request with detail_linghuo, plus jian when a count is given. On success
     * the returned orders are saved, print jobs are sent, and the row is removed.
     */
    private void saveLingHuo(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("detail_linghuo", detail_linghuo);
        // State "1" orders confirm without a count, so jian is left out.
        if (!TextUtil.isEmpty(count))
            params.put("jian", count);
        RequestCenter.requestRecommand(HttpConstants.BEIHUO, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object t) {
                Entity_Response bean = (Entity_Response) t;
                if (bean.getState().equals("true")) {
                    String data = (String) bean.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(data, type);
                    if (list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                        // ftype is read before the removal on the next line, which would shift
                        // currentPos to another row.
                        checkdayinByType(list.get(0), PatchBtnOrder.this.list.get(currentPos).getFtype());
                    }
                    PatchBtnOrder.this.list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(PatchBtnOrder.this.list);
                    });
                } else {
                    showFalseView(bean.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object t) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Posts the outbound request with the piece count. On success it saves the returned orders and
     * removes the row.
     */
    private void saveChuKu(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", count);
        params.put("currentuserid", userid);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object t) {
                Entity_Response bean = (Entity_Response) t;
                if (bean.getState().equals("true")) {
                    String data = (String) bean.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(data, type);
                    if (list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                    }
                    PatchBtnOrder.this.list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(PatchBtnOrder.this.list);
                    });
                } else {
                    showFalseView(bean.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object t) {
                showErrorView(dialog);
            }
        });
    }

    private void saveZiTi(String oid, String count) {
        RequestParams params = new RequestParams();
        params.put("id", oid);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", count);
        params.put("currentuserid", userid);
        params.put("mark", mark);
    }

    /**
     * Approval flow. A worker thread collects detail products whose ischongtu is "1". If any
     * exist, a warning asks whether to approve anyway; otherwise the debt check runs directly.
     */
    private void checkTongGuo(final Entity_XiaoShouOrder entity_xiaoShouOrder) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                listSelect.clear();
                for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                    Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(i);
                    // An empty or missing ischongtu counts as no conflict.
                    if (!TextUtil.isEmpty(entity_dao_order_product.getIschongtu()) && entity_dao_order_product.getIschongtu().equals("1")) {
                        edialog = new Edialog();
                        edialog.setId(entity_dao_order_product.getProductid());
                        edialog.setName(entity_dao_order_product.getProductname());
                        listSelect.add(edialog);
                    }
                }
                if (listSelect.size() != 0) {
                    showDialogShi(entity_xiaoShouOrder);
                } else {
                    checkQiankuan(entity_xiaoShouOrder);
                }
            }
        });
    }

    /**
     * The warning dialog must be built on the UI thread; choosing 查看详情 does nothing here.
     */
    private void showDialogShi(final Entity_XiaoShouOrder entity_xiaoShouOrder) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            center.setOkstr("仍然通过");
            center.setCancelstr("查看详情");
            center.dialog();
            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkQiankuan(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });
        });
    }

    /**
     * Computes the seller's debt warning from the local tables and shows the confirmation on the
     * UI thread. Debt is the balance plus customer debt for the seller id. The limit starts from
     * the seller's monthly average when a user record exists, and from 0 otherwise.
     */
    final void checkQiankuan(Entity_XiaoShouOrder e_order) {
        String qianKuan = "";
        Db_XsOrder p = e_order.getGeenDao_order();
        String zw = p.getYwyid();
        // Utils.add sums the two text amounts before they are passed in as the balance.
        String dbb = db_xsOrderDao.getDbBanlceByNos(zw);
        String khqianKuan = db_xsOrderDao.queryQianKuanBykeHu(zw);
        final Db_User p1 = db_xsOrderDao.findUserById(zw);
        if (p1 != null) {
            String isywy = p1.getIsywy();
            // The user record's isywy chooses the company rule set. Without a record, the order's
            // own isywy flag is used.
            qianKuan = checkQianKuan(p1.getMoney_yuejun_android(), isywy.equals("1"), p.getQianfei(), Utils.add(dbb, khqianKuan), "0");
        } else {
            qianKuan = checkQianKuan("0", p.getIsywy().equals("1"), p.getQianfei(), Utils.add(dbb, khqianKuan), "0");
        }
        final String finalQianKuan = qianKuan;
        mContext.runOnUiThread(() -> {
            saveDialog(e_order, finalQianKuan);
        });
    }

    /**
     * A non-empty warning offers 仍然通过 or 返回调整; an empty one falls back to a plain confirmation.
     * Both approve through saveTongGuoBtn.
     */
    private void saveDialog(final Entity_XiaoShouOrder entity_xiaoShouOrder, String qiankuan) {
        if (!TextUtil.isEmpty(qiankuan)) {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, qiankuan);
            center.setCancelstr("返回调整");
            center.setOkstr("仍然通过");
            center.dialog();
            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            Dialog_Center center = new Dialog_Center(mContext, "确定要通过吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Limit rules from company settings. Mode "1" adds monthly average times the multiple to a
     * fixed amount, mode "2" takes the higher of the two, and mode "3" the lower. Any other mode
     * sets no limit and gives no warning. Example: average 10000, multiple 2, amount 5000 in mode
     * "2" gives a limit of 20000.
     */
    private String checkQianKuan(String money_yuejun_android, boolean isywy, String qianfei, String banlce, String zzq) {
        String al = "";
        String dialogStr = "";
        Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
        if (isywy) {
            String isable2 = companyInFo.getIsable2();
            int i = -1;
            // Sellers with isywy use the isable2, beishu2 and jine2 settings; everyone else uses
            // the 1 set.
            switch (isable2) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            String beishu2 = companyInFo.getBeishu2();
            String jine2 = companyInFo.getJine2();
            if (i == 0) {
                al = Utils.getStringByFolat(Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2) + Double.parseDouble(jine2) + "");
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元之和";
            } else if (i == 1) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2);
                if (v > Double.parseDouble(jine2)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine2);
                }
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较高的一个";
            } else if (i == 2) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu2);
                if (v < Double.parseDouble(jine2)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine2);
                }
                dialogStr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较低的一个";
            }
        } else {
            String isable1 = companyInFo.getIsable1();
            int i = -1;
            switch (isable1) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            String beishu1 = companyInFo.getBeishu1();
            String jine1 = companyInFo.getJine1();
            if (i == 0) {
                al = Utils.getStringByFolat((Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1)) + Double.parseDouble(jine1) + "");
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元之和";
            } else if (i == 1) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1);
                if (v > Double.parseDouble(jine1)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine1);
                }
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较高的一个";
            } else if (i == 2) {
                double v = Double.parseDouble(money_yuejun_android) * Double.parseDouble(beishu1);
                if (v < Double.parseDouble(jine1)) {
                    al = Utils.getStringByFolat(v + "");
                } else {
                    al = Utils.getStringByFolat(jine1);
                }
                dialogStr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较低的一个";
            }
        }
        // Exposure is balance minus zzq plus this order's debt. Balance 20000 with qianfei 3000
        // gives 23000, which exceeds a 20000 limit by 3000.
        double v = Double.parseDouble(banlce) - Double.parseDouble(zzq) + Double.parseDouble(qianfei);
        String alertMsg = "";
        if (!TextUtil.isEmpty(al)) {
            // The warning appears only when exposure is strictly above the limit.
            if (v > Double.parseDouble(al)) {
                alertMsg = "加上本单欠款后该业务员欠款" + Utils.getStringByFolat(v + "") + "元将超过欠款上限" + Utils.getStringByFolat(al + "") + "元（" + dialogStr + "），超过了" + Utils.getStringByFolat((v - Double.parseDouble(al)) + "") + "元，请注意欠款风险";
            }
        }
        return alertMsg;
    }

    /**
     * Sends the approval for the order. On success it saves the returned orders and removes the
     * row at currentPos.
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder order) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("id", order.getGeenDao_order().getId() + "");
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                if (back.getState().equals("true")) {
                    //有数据，需要进行插表
                    String data = back.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list2 = new Gson().fromJson(data, type);
                    db_xsOrderDao.insertXsOrder(list2);
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Finds printers configured for accumulated printing and sends two tickets for the order to
     * the first one, one in the xsnq layout and one in the fhgl layout. The company name is left
     * out when hidecom is anything but "0".
     */
    private void checkdayinByType(Db_XsOrder order, String printDate) {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        // hidecom defaults to "0", which includes the company name.
        String hidecom = SPUtils.getParam(mContext, "hidecom", "0");
        String printer_str = company.getPrinter_str();
        List<E_DaYin> dylist = new ArrayList<>();
        if (!TextUtil.isEmpty(printer_str)) {
            // The printer setting is split first into printer entries and then into fields by the
            // two separator tokens.
            String[] printerlist = TextUtil.strToArray(printer_str, "\\{qiyebao\\:douhao\\/\\}");
            for (int i = 0; i < printerlist.length; i++) {
                String[] dy_split = TextUtil.strToArray(printerlist[i], "\\{qiyebao\\:xiahuaxian\\/\\}");
                // Each entry needs at least five fields, and each triple at least three parts.
                // "3_1_2" selects the printer with 2 copies.
                String[] xu_type = TextUtil.strToArray(dy_split[4], ",");
                for (int p = 0; p < xu_type.length; p++) {
                    String[] xu_split = TextUtil.strToArray(xu_type[p], "_");
                    if (xu_split[0].equals("3") && xu_split[1].equals("1")) {
                        //是累加打印,累加打印不关心状态,默认为所有的订单都打印
                        E_DaYin daYin = new E_DaYin();
                        daYin.setSn(dy_split[0]);
                        daYin.setKey(dy_split[1]);
                        daYin.setName(dy_split[2]);
                        daYin.setMobile(dy_split[3]);
                        daYin.setType("3");
                        daYin.setCount(xu_split[2]);
                        dylist.add(daYin);
                        break;
                    }
                }
            }
            // Only the first matching printer is used.
            if (dylist.size() != 0) {
                E_DaYin daYin = dylist.get(0);
                if (hidecom.equals("0")) {
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "xsnq", company.getCompanyname(), printDate, username), order, 1);
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "fhgl", company.getCompanyname(), printDate, username), order, 2);
                } else {
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "xsnq", "", printDate, username), order, 1);
                    setTodayin(daYin, Utils.backMsgByOrder(mContext, order, "fhgl", "", printDate, username), order, 2);
                }
            }
        }
    }

    /**
     * Sends one print job with a fresh stime and signature.
     */
    private void setTodayin(E_DaYin daYin, String content, Db_XsOrder db_xsOrder, int dialogtype) {
        RequestParams params = new RequestParams();
        params.put("user", "print-account@printer.example");
        String stime = DateUtil.timeStamp();
        params.put("stime", stime);
        // The signature is a SHA hash of the account, the key and the stime sent.
        params.put("sig", Utils.encryptToSHA("print-account@printer.example" + "YOUR_PRINT_API_KEY" + stime));
        params.put("apiname", "Open_printMsg");
        params.put("sn", daYin.getSn());
        params.put("times", daYin.getCount());
        params.put("content", content);
        LogUtil.e("content---" + content);
        RequestCenter.postRequest("https://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Two jobs are sent per order. Only the reply to the second (dialogtype 2) is
                // checked, so the log comment is written once.
                if (dialogtype == 2) {
                    E_DaYinBack back = (E_DaYinBack) responseObj;
                    //只需要打印一次，不需要打2次
                    if (back.getRet().equals("0")) {
                        setDaYinLog("打印票据:本人已操作云打印", db_xsOrder.getId() + "");
                    } else {
                        String errormsg = back.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + errormsg);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }

    /**
     * Records the print as an order comment through the same endpoint as commentHttp, then saves
     * the returned orders.
     */
    private void setDaYinLog(String messge, String oid) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", oid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            params.put("content", URLEncoder.encode(messge, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                setResultByState(back, back.getState());
            }

            private void setResultByState(Entity_Response<String> back, String state) {
                if (state.equals("true")) {
                    //有数据，需要进行插表
                    String data = back.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list2 = new Gson().fromJson(back.getData(), type);
                    if (list2 != null && list2.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list2);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });
    }


    /**
     * Handles edits made on other screens. BIANJICHENGGONG replaces the matching row when its
     * state is unchanged and removes it otherwise. LUDANCHENGGONG removes rows whose ids are in
     * the returned list.
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder order = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                if (("" + order.getGeenDao_order().getId()).equals("" + list.get(i).getGeenDao_order().getId())) {
                    // A changed state means the order no longer belongs in this filtered list.
                    if (list.get(i).getGeenDao_order().getStateint().equals(order.getGeenDao_order().getStateint())) {
                        list.set(i, order);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        } else if (msg.code == MsgCode.LUDANCHENGGONG) {
            // Ids are compared as text.
            List<Db_XsOrder> powerlist = (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i < powerlist.size(); i++) {
                for (int p = 0; p < list.size(); p++) {
                    if (("" + powerlist.get(i).getId()).equals("" + list.get(p).getGeenDao_order().getId())) {
                        list.remove(list.get(p));
                    }
                }
            }
            adapter.setNewData(list);
        }
    }

    /**
     * For each queued order with a carrier code, picks the courier company code and starts a
     * tracking query. Orders without a carrier or code are skipped.
     */
    private void checkWlzzList(ArrayList<Entity_XiaoShouOrder> list) {
        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder order = list.get(i);
            Db_WuLiu db_wuLiu = order.getDb_wuLiu();
            // The first shipment's number and the group's phone are used below, so that shipment
            // must exist.
            if (db_wuLiu == null || TextUtil.isEmpty(db_wuLiu.getLogistics_code())) {
                continue;
            }
            String takenum = order.getWuliu_details().get(0).getDetail().get(0).getExpressnum();//物流单号
            String phone = order.getWuliu_details().get(0).getTakephone();//手机号
            String logistics_str = db_wuLiu.getLogistics_code();
            String rate_type = db_wuLiu.getRate_type();//类型值
            String[] logisticsArray = logistics_str.split(",");
            String temCompany = logisticsArray[0];
            // The first code is used by default. A rate_type that is set and not "3" picks that
            // index instead: codes "a,b,c" with rate_type 1 give b.
            if (!TextUtil.isEmpty(rate_type) && !rate_type.equals("3")) {
                temCompany = logisticsArray[Integer.parseInt(rate_type)];
            }
            getKd100ByDate(order, temCompany, takenum, phone);
        }
    }

    /**
     * Queries the courier tracking service and updates the row. State 3 marks receipt type 1 and
     * states 4 or 6 type 3; other states only set the label at that index. A non-200 status sets
     * type 2, and returnCode 500 changes nothing. Types 1, 2 and 3 are also written to the server.
     */
    private void getKd100ByDate(Entity_XiaoShouOrder entity_xiaoShouOrder, String company, String takenum, String phone) {
        Ewlzzjson wlzzlist = new Ewlzzjson();
        String[] keysArray = kuaidi100_str.split("_");
        RequestParams params = new RequestParams();
        wlzzlist.setCom(company);
        wlzzlist.setNum(takenum);
        wlzzlist.setPhone(phone);
        String chondjson = new Gson().toJson(wlzzlist);
        // The sign is the MD5 of the JSON followed by the first and second key parts; the second
        // part is also sent as customer.
        String charStr = chondjson + keysArray[0] + keysArray[1];
        params.put("customer", keysArray[1]);
        params.put("sign", Utils.MD5(charStr));
        params.put("param", chondjson);
        RequestCenter.postRequest("https://poll.kuaidi100.com/poll/query.do", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                EwlzzModle entity_response = (EwlzzModle) responseObj;
                String[] receipt_Array = TongYong.ArrayKdState;
                // A 500 return code leaves the row as it was.
                if (entity_response.getReturnCode() != null && entity_response.getReturnCode().equals("500")) {
                } else {
                    if (entity_response.getStatus() != null && entity_response.getStatus().equals("200")) {
                        if (entity_response.getState() != null && entity_response.getState().equals("3")) {
                            entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("1");
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[3]);
                            // With statistical_type 4, the send date follows the outcome: the
                            // creation date for signed or returned orders, null otherwise.
                            if (statistical_type == 4) {
                                entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                            }
                            adapter.setNewData(list);
                            checkQianShou("1", entity_xiaoShouOrder);
                        } else if (entity_response.getState() != null && (entity_response.getState().equals("4") || entity_response.getState().equals("6"))) {
                            entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("3");
                            if (statistical_type == 4) {
                                entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                            }
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[4]);
                            adapter.setNewData(list);
                            checkQianShou("3", entity_xiaoShouOrder);
                        } else if (entity_response.getState() != null) {
                            // Other states index receipt_Array directly, so it needs an entry for
                            // every state number the service returns.
                            int position = Integer.parseInt(entity_response.getState());
                            entity_xiaoShouOrder.setReceiptstr(receipt_Array[position]);
                            adapter.setNewData(list);
                        }
                    } else {
                        // Any status other than 200 is recorded as receipt type 2.
                        if (statistical_type == 4) {
                            entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                        }
                        entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("2");
                        adapter.setNewData(list);
                        checkQianShou("2", entity_xiaoShouOrder);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, EwlzzModle.class);
    }

    /**
     * Writes receipt_type, plus senddate when statistical_type is 4, through the generic table
     * update. Entries are id, column and value joined by the xiahua string, and extra entries are
     * joined by douhao. On success the local record gets the same receipt_type.
     */
    private void checkQianShou(String type, Entity_XiaoShouOrder entity_xiaoShouOrder) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_order = entity_xiaoShouOrder.getGeenDao_order();
        // For example, the first entry reads order id, xiahua, "receipt_type", xiahua, type.
        String detail = db_order.getId() + xiahua + "receipt_type" + xiahua + type;
        if (statistical_type == 4) {
            detail = detail + douhao + db_order.getId() + xiahua + "senddate" + xiahua + db_order.getSenddate();
        }
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("detail", detail);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "7");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                if (back.getState().equals("true")) {
                    db_order.setReceipt_type(type);
                    db_xsOrderDao.updateDb_XsOrder(db_order);
                    //更新数据
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Generic table-7 update of the order's state; position here holds the order id, not a list
     * index. On success the local record is updated and the row at currentPos removed.
     */
    public void UpOrderDateByid(String position, String stateInt) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        // Builds one entry: id, xiahua, "state", xiahua, new state.
        String detail = position + xiahua + "state" + xiahua + stateInt;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", detail);
        params.put("tableid", "7");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> back = (Entity_Response<String>) responseObj;
                if (back.getState().equals("true")) {
                    Entity_XiaoShouOrder order = list.get(currentPos);
                    Db_XsOrder db_order = order.getGeenDao_order();
                    db_order.setStateint(stateInt);
                    db_xsOrderDao.updateDb_XsOrder(db_order);
                    list.remove(currentPos);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(back.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void lazyLoadData() {
    }

    /**
     * Sets the date range and reloads the first page from the server. bydswd applies it to
     * senddate, and other sources to num.
     */
    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack("");
    }

}
