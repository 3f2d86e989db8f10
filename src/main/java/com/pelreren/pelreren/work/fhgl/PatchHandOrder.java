/*
 * Lists sales orders for one screen mode, chosen by the "src" and "state" fragment arguments, and
 * runs the per-row workflows that move an order forward. Pages of 15 orders come either from the
 * local Room DAO, through getDataByBase and getStringByType, or from the remote where-query in
 * getHttpBack, which falls back to the local path when GetWhereByData reports aBoolean false. Both
 * paths pass raw Db_XsOrder rows through setDataToList into the listThem buffer, and adapterInit
 * then merges that buffer into list, which backs the adapter. Row buttons start multi-step flows:
 * a goods-pickup check against stock-change records, then a piece-count popup and a save request;
 * arrears and conflict checks before an order is passed; voiding; comments; cloud printing; and
 * logistics tracking. Many network callbacks read the shared currentPos when they finish, so they
 * act on whichever row it points to at that moment.
 */
package com.pelreren.pelreren.work.fhgl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.regex.Pattern;

public class PatchHandOrder extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener{
    /**
     * Copied from company info in initData; the value 4 makes getKd100ByDate rewrite senddate and
     * makes checkQianShou send senddate along with receipt_type.
     */
    private int statistical_type;
    /**
     * Holds the page just built by setDataToList, which clears it first. adapterInit appends it to
     * list, so it must be filled before adapterInit runs for the same page.
     */
    private List<Entity_XiaoShouOrder> listThem=new ArrayList<>();
    /**
     * Backing list of the adapter, and the list that every row position (currentPos, onItems,
     * onItemChilds) indexes. It is cleared only when a first page loads (empty nums) and shrinks
     * when saves remove rows.
     */
    private List<Entity_XiaoShouOrder> list=new ArrayList<>();
    private Adapter adapter;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    /**
     * Keeps the last local page query that getDataByBase built; the count query there uses its own
     * local variable instead.
     */
    private SimpleSQLiteQuery query;
    /**
     * Order passed under the "data" argument; while it is non-null, onLoads ends paging at once.
     */
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int currentPage = 0;
    /**
     * Row the user last tapped or long-pressed. Menu choices, comment and void dialogs, popups and
     * their network callbacks all read it later, so a tap on another row before a reply arrives
     * redirects that reply.
     */
    private int currentPos=0;
    /**
     * initData sets it from checkBenDiBiao, and getHttpBack sets it from each remote result, so
     * onLoads fetches the next page from the same source as the last one.
     */
    private int loadType=0; //0查询本地数据库  1查询微服务
    private Dialog dialog;
    private Edialog edialog;
    private int dialogtype=0;
    /**
     * Read when the comment dialog returns: 0 routes the text to commentHttp, and 1 treats it as a
     * void reason for dropOrder.
     */
    private int showtype=0; //0添加评论  1添加作废原因
    /**
     * commentHttp reads it to decide whether touserid and tousername are sent empty (1) or filled
     * (2); the void path resets it to 1.
     */
    private int comment_index=0;//1评论  2回复
    /**
     * Index in the row's wuliu_details of the entry whose type is "0", or 0 when no entry has that
     * type. It is saved so the dialog_list3 callback looks up the same entry that filled the
     * dialog.
     */
    private int dialogcurrentPos=0;
    /**
     * Set from the label picked in dialog_list4; 8 opens a separate screen with the search text,
     * and any other value reloads the first page.
     */
    private int searchType=0;
    private int bendisearchtype=0;
    /**
     * State filter from the "state" argument. getStringByType, getHttpBack and getCountBySql
     * expand a few composite codes (for example 1002 becomes stateint in (0,1,2,3,9,12,13)), add
     * nothing for 1001, and splice any other value as-is into "in (...)".
     */
    private String stateint="";
    /**
     * Screen mode from the "src" argument. Almost every branch in the class compares against it,
     * including the query builders, the menus and the sendBtn label handling.
     */
    private String src ="";
    /**
     * count_jb and allmoney hold the total count and the money sum of the current filter. They
     * come from the remote column query or local Utils.getCountByType and are shown in text2 on
     * first-page loads.
     */
    private String count_jb ="";
    private String ywyid ="";
    private String ftype ="";
    private String cids ="";
    private String orderids ="";
    private String startdate ="";
    private String enddate ="";
    /**
     * Current search keyword. The search button sets it directly, and searchEditLinisting sets it
     * with a debounce. Local queries split it into words, while remote queries match it only
     * against takephone.
     */
    private String kwStr ="";
    /**
     * maxtc, maxtcfb and maxtcyh start as "0" and are replaced in initData by the uptimetc of
     * local records findMcTime(7), (35) and (2). Each is sent as "maxtc" with requests for table
     * ids 7, 35 and 2; maxtckcbd goes with table 13.
     */
    private String  maxtc="0";
    private String  maxtckcbd="0";
    private String  maxtcfb="0";
    private String  maxtcyh="0";
    /**
     * Comma list of productid_columnid_count triples built by setDeTail_linghuo, for example
     * "12_3_4,12_5_6". saveLingHuo sends it.
     */
    private String detail_linghuo="";
    private String allmoney="";
    /**
     * Company string split on "_" in getKd100ByDate into two parts used for the tracking
     * signature. When it is empty, setDataToList queues no tracking lookups and every row gets an
     * empty kd100str.
     */
    private String kuaidi100_str="";
    /**
     * Tells the dialog_list3 callback what to do with the picked express number: "1" and "2" open
     * tracking, and "3" opens the carrier web page.
     */
    private String dialogtype3="";
    /**
     * Shared scratch list that fills the dialog lists. Each user is cleared before it refills it,
     * and checkTongGuo fills it from a worker thread.
     */
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private String[] moreArray={"分享票据到微信好友"};
    /**
     * Menu entries offered by text5 when src is xsnq and stateint is 1002 (more2Array) or 14
     * (more4Array).
     */
    private String[] more2Array={"超1日未发出","超2日未发出","超3日未发出"};
    private String[] more4Array={"只看未签收","只看已签收","只看已退货","本月代收未到"};
    private String[] more3Array={"分享票据到微信好友","打印票据"};
    /**
     * When true, pull-to-refresh only stops the spinner and does not reload.
     */
    private boolean flag=false;
    private Dialog_List dialog_list;
    private Dialog_List dialog_list4;
    private Dialog_List dialog_list2=null;
    private Dialog_List dialog_list3=null;
    /**
     * Set in initData for xsnq with state 1002 or 14 and for the c1ri, c2ri, c3ri, xwqs, xyqs,
     * xyth and bydswd modes. Combined with stateint 1002 or 14, it adds the money total to the
     * summary line.
     */
    private boolean xseflag=false;
    @Override
    public void initRecyclerView() {
        // Base-class setup wires the refresh layout and the RecyclerView before the adapter is
        // made.
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        // The adapter wraps the list field itself, so later edits to list followed by
        // setNewData(list) are what redraw the rows.
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * 点击刷新
     */
    @Override
    public void onRefreshs() {
        // An ordinary refresh reloads the first page through getHttpBack(""); the empty cursor
        // makes adapterInit replace the list instead of appending to it.
        if(flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack("");}
    }

    /**
     * 点击Item
     */
    @Override
    public void onItems(int position) {
        // A row tap opens ActivityLuDan with the whole wrapped order under "data".
        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(position);
        Map<String,Object> map=new HashMap<>();
        map.put("data",entity_xiaoShouOrder);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class,map);

    }

    /**
     * 长按Item
     */
    @Override
    public void onLongItems(int position) {
        // A long press only records the row; later menu choices read currentPos to know which
        // order to act on.
        currentPos=position;
    }

    /**
     * 点击ItemChild
     */
    @Override
    public void onItemChilds(int position, View v) {
        // currentPos is set here too, because the async actions started below read the row through
        // it, not through the local variable.
        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(position);
        currentPos=position;
        Map<String,Object> map=new HashMap<>();
        map.clear();
        // The action depends on the view id and, for several buttons, on the button's current
        // label. The adapter sets that label elsewhere, so a label change breaks the match.
        switch (v.getId()){
            case R.id.sendBtn:
                // For sendBtn, src picks the workflow: fhgl picks up goods or opens order entry,
                // cg finishes stock-up or marks the order picked up by the customer, and xsnq
                // re-checks stock.
                if(src.equals("fhgl")){
                    TextView textView=(TextView)v;
                    if(textView.getText().toString().equals("领货")){
                        checkLingHuoByType();
                    }else if(textView.getText().toString().equals("录单")){
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class,map);
                    }
                }else if(src.equals("cg")){
                    TextView textView=(TextView)v;
                    if(textView.getText().toString().equals("完成备货")){
                        checkOutBeiHuoByList(1);
                    }else if(textView.getText().toString().equals("客户已提")){
                        checkOutBeiHuoByList(2);
                    }
                }else if(src.equals("xsnq")){
                    TextView textView=(TextView)v;
                    if(textView.getText().toString().equals("检查库存")){
                        // Stock is re-checked only for rows that setDataToList flagged with
                        // isxianfa 1, meaning a detail carried the "缺货" marker or a shortage list
                        // was missing.
                        if(list.get(currentPos).getIsxianfa()==1)   checkOutAllQueHuoByList();
                    }
                }
                break;
            case R.id.dropBtn:
                // showtype 1 makes the comment dialog callback route the entered text to dropOrder
                // as a void reason.
                showtype=1;
                showDialogComment("","请输入作废原因","","");
                break;
            case R.id.commentImg:
                showtype=0;
                comment_index=1;
                showDialogComment("","","","");
                break;
            case R.id.yddBtn:
                map.put("src","xsee");
                // When the state is "28", the linked order is found through getCopyedorderid_ydth
                // instead of getOrderid_ydth.
                if(entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")){
                    map.put("ids",entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                }else {
                    map.put("ids",entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                map.put("state","1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                break;
            case R.id.infoBtn:
                // The reader list is toggled. A first press resolves the ids in hasread into user
                // names and shows them, and a second press hides them again without a request.
                if(!entity_xiaoShouOrder.getVisibleInfo()) {
                    dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
                    String hasread=entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    // Leading and trailing commas are trimmed so the ids fit into "in (...)", for
                    // example ",5,9," becomes "5,9".
                    if(hasread.startsWith(","))  hasread=hasread.substring(1,hasread.length());
                    if(hasread.endsWith(",")) hasread=hasread.substring(0,hasread.length()-1);
                    getOrderById(entity_xiaoShouOrder,hasread);
                }else {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            // Tracking uses the wuliu_details entry whose type is "0", or entry 0 when none
            // matches, and counts its detail rows to decide between a direct jump and a picker.
            case R.id.wuliuBtn:
                //0 为默认物流
                ArrayList<WuLiu_SendInfo> listWlorder=entity_xiaoShouOrder.getWuliu_details();
                int type=0;
                for(int z=0;z<listWlorder.size();z++){
                    WuLiu_SendInfo model=listWlorder.get(z);
                    if(model.getType().equals("0")){
                        type=z;
                       break;
                    }
                }
                dialogcurrentPos=type;
                WuLiu_SendInfo model=listWlorder.get(type);
                int detailsize=model.getDetail().size();
                // Once getKd100ByDate has filled receiptstr, the button goes to tracking whatever
                // its label. Otherwise the label chooses tracking, info or web tracking.
                if(!TextUtil.isEmpty(entity_xiaoShouOrder.getReceiptstr())){
                    // With a single express number the tracking screen opens at dialogpos 0 and
                    // pos 0. With more, the numbers fill dialog_list3, whose callback gets the
                    // index back as the key (i + "").
                    if(detailsize==1){
                        map.put("src","xsorder");
                        map.put("dialogpos","0");
                        map.put("pos","0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,map);
                    }else {
                        dialogtype3="1";
                        listSelect.clear();
                        for(int i=0;i<detailsize;i++){
                            edialog=new Edialog();
                            // model2 is the same entry as model, since type does not change inside
                            // the loop.
                            WuLiu_SendInfo model2=listWlorder.get(type);
                            String num=model2.getDetail().get(i).getExpressnum();
                            String name=model2.getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(name+"\t\t"+num);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }else {
                TextView textView1=(TextView)v;
                if(textView1.getText().toString().equals("物流追踪")){
                    if(detailsize==1){
                        map.put("src","xsorder");
                        map.put("dialogpos","0");
                        map.put("pos","0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,map);
                    }else {
                        dialogtype3="1";
                        listSelect.clear();
                        for(int i=0;i<detailsize;i++){
                            edialog=new Edialog();
                            WuLiu_SendInfo model2=listWlorder.get(type);
                            String num=model2.getDetail().get(i).getExpressnum();
                            String name=model2.getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(name+"\t\t"+num);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }else if(textView1.getText().toString().equals("物流信息")){
                    if(detailsize==1){
                        map.put("src","xsorder");
                        map.put("dialogpos","0");
                        map.put("pos","0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,map);
                    }else {
                        dialogtype3="2";
                        listSelect.clear();
                        for(int i=0;i<detailsize;i++){
                            edialog=new Edialog();
                            WuLiu_SendInfo model2=listWlorder.get(type);
                            String num=model2.getDetail().get(i).getExpressnum();
                            String name=model2.getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(name+"\t\t"+num);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }else if(textView1.getText().toString().equals("网页追踪")){
                    // The web address comes from the row's db_wuLiu, which setDataToList loaded
                    // from the first entry's first detail, or which a dialog_list3 pick replaced.
                    // It does not come from the entry chosen above.
                    String url=entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                    String name=entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName();
                    if(detailsize==1){
                        if(TextUtil.isEmpty(url)){
                            DialogFactory.showToast(mContext,"该物流没有网址！");
                            return;
                        }
                        // The express number is copied to the clipboard before the web page opens,
                        // so it can be pasted into the carrier's site.
                        String num=listWlorder.get(type).getDetail().get(0).getExpressnum();
                        Activity activity=mContext;
                        ((ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE)).setText(num);
                        map.put("src","xsorder");
                        map.put("dataurl",url);
                        map.put("name",name);
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class,map);
                    }else {
                        dialogtype3="3";
                        listSelect.clear();
                        for(int i=0;i<detailsize;i++){
                            edialog=new Edialog();
                            WuLiu_SendInfo model2=listWlorder.get(type);
                            String num=model2.getDetail().get(i).getExpressnum();
                            String name2=model2.getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(name2+"\t\t"+num);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }
            }
                break;
            case R.id.qiankuanbtn:
                TextView texttongguo=(TextView)v;
                // Passing the order is only offered while the button reads "通过"; checkTongGuo then
                // runs the conflict and arrears checks before saving.
                if(texttongguo.getText().toString().equals("通过")){
                    checkTongGuo(entity_xiaoShouOrder);
                }
                break;
            case R.id.lsxsBtn:
                map.put("src","lsxs");
                map.put("title",entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids",entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                break;
            case R.id.xsjlBtn:
                map.put("src","xsjl");
                map.put("title",entity_xiaoShouOrder.getGeenDao_order().getYname());
                map.put("ids",entity_xiaoShouOrder.getGeenDao_order().getYwyid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                break;
            case R.id.youHuoBtn:
                TextView tv=(TextView)v;
                // A reminder is sent once per press: the button turns grey, and commentHttp posts
                // a fixed character string as a state-1 comment on the current row.
                if(tv.getText().toString().equals("催单")){
                    tv.setBackgroundResource(R.color.text_grey);
                    commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B"
                            ,1,"","");
                }
                break;
            case R.id.dzdBtn:
                map.put("src","kjyskbyywqk");
                map.put("title",entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids",entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class,map);
                break;
            case R.id.wldBtn:
                map.put("src","wlbyorderids");
                // The order id is sent as a string, so the target screen receives "ids" in the
                // same form as the other branches.
                map.put("ids",""+entity_xiaoShouOrder.getGeenDao_order().getId());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                break;
        }

    }

    /**
     * Estimates the piece count for the current row. For each product in xiaoqiarray it adds count
     * / productcount of every detail, then rounds any fraction up. Example: counts 6 and 4 with
     * productcount 4 give 1.5 + 1 = 2.5, which becomes 3. type 1 opens popup mode 2 and type 2
     * opens mode 3.
     */
    private void checkOutBeiHuoByList(int type) {
        double fenmu=0;
        for(int j=0;j<list.get(currentPos).getXiaoqiarray().size();j++){
            Entity_Dao_Order_Product mOrder_product= list.get(currentPos).getXiaoqiarray().get(j);
            String ordercount=mOrder_product.getProductcount();
            for(int a=0;a<mOrder_product.getDetail().size();a++){
                Entity_Dao_Order_Product.Entity_ProductInfo info=mOrder_product.getDetail().get(a);
                fenmu+=Float.parseFloat(info.getCount())/Float.parseFloat(ordercount);
            }
        }
        String shuzhi2;
        String fenmuStr= Utils.getPoint2Num(Utils.downBigDecimal(fenmu,2)+"");
        // After rounding down to 2 decimals and formatting, a dot in the text means a fraction is
        // left, so floor + 1 rounds up; a whole value is used as-is.
        if(fenmuStr.indexOf(".")>0) {
            fenmu=Math.floor(fenmu);
            shuzhi2=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(fenmu+1));
        }else {
            shuzhi2=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(fenmu));
        }
        if(type==1) {
            showopop(2, shuzhi2);
        }else if(type==2){
            showopop(3, shuzhi2);
        }
    }
    /**
     * Builds the comma list of order ids to re-check on a worker thread, then calls checkKuCun
     * from that thread. An order qualifies when any detail of any product has startdate "缺货".
     */
    private void checkOutAllQueHuoByList() {
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()->{
            String orderids1="";//缺货的单据id
            // fhgl and cg scan every loaded row. Other modes scan every row too, unless more than
            // 500 are loaded; then only the current row's id is sent, whether or not it is marked.
            if(src.equals("fhgl")||src.equals("cg")){
                for(int i=0;i<list.size();i++){
                    Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(i);
                    Db_XsOrder db_xsOrder=entity_xiaoShouOrder.getGeenDao_order();
                    ArrayList<Entity_Dao_Order_Product> detaili=entity_xiaoShouOrder.getXiaoqiarray();
                    // This local flag hides the field of the same name; it only marks a hit for
                    // this order.
                    boolean flag=false;
                    for(int j=0;j<detaili.size();j++){
                        Entity_Dao_Order_Product entity_dao_order_product=detaili.get(j);
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail=entity_dao_order_product.getDetail();
                        for(int y=0;y<detail.size();y++){
                            Entity_Dao_Order_Product.Entity_ProductInfo productInfo=detail.get(y);
                            if(productInfo.getStartdate().equals("缺货")){
                                flag=true;
                                break;
                            }
                        }
                        if(flag)    break;
                    }
                    if(flag){
                        orderids1+=db_xsOrder.getId()+",";
                    }
                }
            }else {
                if(list.size()>500){
                    orderids1=list.get(currentPos).getGeenDao_order().getId()+",";
                }else {
                    for(int i=0;i<list.size();i++){
                        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(i);
                        Db_XsOrder db_xsOrder=entity_xiaoShouOrder.getGeenDao_order();
                        ArrayList<Entity_Dao_Order_Product> detaili=entity_xiaoShouOrder.getXiaoqiarray();
                        boolean flag=false;
                        for(int j=0;j<detaili.size();j++){
                            Entity_Dao_Order_Product entity_dao_order_product=detaili.get(j);
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail=entity_dao_order_product.getDetail();
                            for(int y=0;y<detail.size();y++){
                                Entity_Dao_Order_Product.Entity_ProductInfo productInfo=detail.get(y);
                                if(productInfo.getStartdate().equals("缺货")){
                                    flag=true;
                                    break;
                                }
                            }
                            if(flag)    break;
                        }
                        if(flag){
                            orderids1+=db_xsOrder.getId()+",";
                        }
                    }
                }
            }
            if(!TextUtil.isEmpty(orderids1)){
                // The trailing comma is dropped, for example "12,15," becomes "12,15". When no
                // order qualifies, the string stays empty and is still sent.
                if(orderids1.endsWith(","))  orderids1=orderids1.substring(0,orderids1.length()-1);
            }
            checkKuCun(orderids1);
        });
    }

    /**
     * Posts the ids to the stock-check endpoint. On success, data is a JSON list of Db_XsOrder
     * rows that the server changed. Failures go to the base-class error views with the loading
     * dialog.
     */
    private void checkKuCun(String orderids1) {
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("currentusername",username);
        params.put("currentuserid",userid);
        params.put("orderIds",orderids1);
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response=(Entity_Response)o;
                String dtate= response.getState();
                String data= (String) response.getData();
                if(dtate.equals("true")){
                    Type type =new TypeToken<List<Db_XsOrder>>(){}.getType();
                    ArrayList<Db_XsOrder> listHttp =new Gson().fromJson(data,type);
                    // In fhgl mode the result is not merged; the first page is simply reloaded,
                    // and that load dismisses the dialog.
                    if(src.equals("fhgl")){
                        getHttpBack("");
                    }else {
                        // An empty result leaves every row as it was. Outside cg, the current row
                        // is marked isxianfa 4 so its stock button reflects the finished check.
                        if(listHttp.size()==0){
                            if(src.equals("cg")) {
                                mContext.runOnUiThread(()->{
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                });
                            }else {
                                list.get(currentPos).setIsxianfa(4);
                                mContext.runOnUiThread(()->{
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });
                            }
                        }else {
                            // Each returned order is matched to a loaded row by id string. The row
                            // takes its state, repair user, repair date and xiaoqiarray; isxianfa
                            // becomes 0 when the new state is "0" and 1 otherwise; the merged rows
                            // are then stored locally.
                            if(src.equals("cg")) {
                                ArrayList<Db_XsOrder> listOrder =new ArrayList<>();
                                listOrder.clear();
                                for(int i=0;i<listHttp.size();i++){
                                    Db_XsOrder db_xsOrder=listHttp.get(i);
                                    for(int j=0;j<list.size();j++){
                                        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(j);
                                        Db_XsOrder db_xsOrder1=entity_xiaoShouOrder.getGeenDao_order();
                                        if(db_xsOrder1.getId().toString().equals(db_xsOrder.getId().toString())){
                                            db_xsOrder1.setStateint(db_xsOrder.getStateint());
                                            db_xsOrder1.setRepairusername(db_xsOrder.getRepairusername());
                                            db_xsOrder1.setRepairdate(db_xsOrder.getRepairdate());
                                            db_xsOrder1.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                            if(db_xsOrder.getStateint().equals("0")){
                                                list.get(j).setIsxianfa(0);
                                            }else {
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(db_xsOrder1);
                                            listOrder.add(db_xsOrder1);
                                            break;
                                        }
                                    }
                                }
                                db_xsOrderDao.insertXsOrder(listOrder);
                            }else {
                                ArrayList<Db_XsOrder> listOrder =new ArrayList<>();
                                listOrder.clear();
                                boolean queding=false;
                                for(int i=0;i<listHttp.size();i++){
                                    Db_XsOrder db_xsOrder=listHttp.get(i);
                                    // queding records whether the current row is among the
                                    // returned orders, which decides how its isxianfa is set after
                                    // the merge.
                                    if(db_xsOrder.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())){
                                        queding=true;
                                    }
                                    for(int j=0;j<list.size();j++){
                                        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(j);
                                        Db_XsOrder db_xsOrder1=entity_xiaoShouOrder.getGeenDao_order();
                                        if(db_xsOrder1.getId().toString().equals(db_xsOrder.getId().toString())){
                                            db_xsOrder1.setStateint(db_xsOrder.getStateint());
                                            db_xsOrder1.setRepairusername(db_xsOrder.getRepairusername());
                                            db_xsOrder1.setRepairdate(db_xsOrder.getRepairdate());
                                            db_xsOrder1.setXiaoqiarray(db_xsOrder.getXiaoqiarray());
                                            if(db_xsOrder.getStateint().equals("0")){
                                                list.get(j).setIsxianfa(0);
                                            }else {
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(db_xsOrder1);
                                            listOrder.add(db_xsOrder1);
                                            break;
                                        }
                                    }
                                }
                                db_xsOrderDao.insertXsOrder(listOrder);
                                // When the current row came back, its new xiaoqiarray is scanned
                                // again: a "缺货" detail gives 4 and none gives 0. When it did not
                                // come back, it gets 4.
                                if(queding){
                                    //当前单据在返回结果中，重新判断是否缺货
                                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray=list.get(currentPos).getXiaoqiarray();
                                    boolean flag=false;
                                    for(int j=0;j<xiaoqiarray.size();j++){
                                        Entity_Dao_Order_Product entity_dao_order_product=xiaoqiarray.get(j);
                                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail=entity_dao_order_product.getDetail();
                                        for(int y=0;y<detail.size();y++){
                                            Entity_Dao_Order_Product.Entity_ProductInfo productInfo=detail.get(y);
                                            if(productInfo.getStartdate().equals("缺货")){
                                                flag=true;
                                                break;
                                            }
                                        }
                                        if(flag)    break;
                                    }
                                    if(flag){
                                        list.get(currentPos).setIsxianfa(4);
                                    }else {
                                        list.get(currentPos).setIsxianfa(0);
                                    }
                                }else {
                                    list.get(currentPos).setIsxianfa(4);
                                }
                            }
                            // The list is edited on the callback thread, but the redraw and the
                            // dialog dismissal go to the UI thread.
                            mContext.runOnUiThread(()->{
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                adapter.setNewData(list);
                            });
                        }
                    }
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Resolves the reader ids of one order into names. Table id 2 is queried with
     * GROUP_CONCAT(DISTINCT username), so at most one row returns, with str1 holding comma-joined
     * names. If GetWhereByData reports aBoolean false, the same is read from local Db_User.
     */
    private void getOrderById(Entity_XiaoShouOrder entity_xiaoShouOrder, String hasread) {
        String whereStr="where companyid = '"+comid+"' and id in ("+hasread+") ";
        RequestParams params=new RequestParams();
        params.put("currentuserid",userid);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("currentusername",username);
        params.put("tableid","2");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtcyh);
        // maxtcyh, taken from findMcTime(2) in initData, goes with this table-2 request as maxtc.
        params.put("columnStr","GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list2) {
                if (aBoolean) {//返回微服务数据
                    if (list2 != null) {
                        ArrayList<E_Modle> listEmodle = (ArrayList<E_Modle>) list2;
                        if(listEmodle.size()!=0){
                            // The names replace hasread on the wrapper only; the stored Db_XsOrder
                            // keeps the raw id list that setDataToList checks for the current
                            // user.
                            entity_xiaoShouOrder.setHasread(listEmodle.get(0).getStr1());
                            entity_xiaoShouOrder.setVisibleInfo(true);
                        }
                       mContext.runOnUiThread(()->{
                           DialogFactory.dialogDismiss(mContext, dialog);
                           // Only the row at currentPos is redrawn, so the row is assumed not to
                           // have moved while the request ran.
                           adapter.setData(currentPos,entity_xiaoShouOrder);
                       });
                    }
                }else { //微服务未获取到数据 应从本地数据库中查询
                    String sql="select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+hasread+")";
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(sql);
                    E_Modle modle=db_xsOrderDao.getModleBySql1(query);
                    if( modle != null){
                        entity_xiaoShouOrder.setHasread(modle.getStr1());
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos,entity_xiaoShouOrder);
                        });
                    }
                }
            }
            @Override
            public void ErroResult(String toastStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg,dialog);
            }
        });
    }

    /**
     * Row adapter using the adapter_twomore layout. It hides recy and imgLayout, shows layout3,
     * and fills five labelled texts from takeuser, takephone, checkjian, agencyprice (formatted by
     * getStringByFolat) and address.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder,BaseViewHolder> {
        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapter_twomore,list);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder item) {
            Db_XsOrder db_xsOrder=item.getGeenDao_order();
            helper.setGone(R.id.recy,false)
                    .setGone(R.id.imgLayout,false)
                    .setGone(R.id.layout3,true)
                    .setText(R.id.text1,"提货人:"+db_xsOrder.getTakeuser())
                    .setText(R.id.text2,"提货电话:"+db_xsOrder.getTakephone())
                    .setText(R.id.text3,"件数:"+db_xsOrder.getCheckjian()+"件")
                    .setText(R.id.text4,"代收金额:"+Utils.getStringByFolat(db_xsOrder.getAgencyprice())+"元")
                    .setText(R.id.text5,"物流到站:"+db_xsOrder.getAddress())
                    ;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoads() {
        // Paging uses the num of the last loaded row as its cursor; the query builders turn it
        // into "num > cursor" or "num < cursor" to match the sort direction. When the fragment was
        // opened for a single passed order, load-more ends immediately.
        if(mentity_xiaoShouOrder ==null) {
            // The next page loads on a worker thread because getDataByBase queries the DAO
            // synchronously on its calling thread.
            AppThreadManager.get().start(()->{
                int size = list.size();
                if (size != 0) {
                    Entity_XiaoShouOrder entityXiaoShouOrder = list.get(list.size() - 1);
                    String num = entityXiaoShouOrder.getGeenDao_order().getNum();
                    // loadType keeps the next page on the same source as the previous one, so a
                    // local first page is not continued from the server.
                    if (loadType == 0) {//still select base
                        getDataByBase(num);
                    } else {
                        getHttpBack(num);
                    }
                }
            });
        }else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        // layout1 holds the search bar and text5; it is made visible once the view exists.
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // The search button and text5 both go to onClick, and typing goes through
        // SearchTextWacher2 into searchEditLinisting for the debounced local search.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit,(SearchInfoLinisting) this));
        // The main menu dialog. Its callback acts on list.get(currentPos), so currentPos must
        // point at the intended row before dialogInit shows the menu.
        dialog_list=new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((key,choice)->{
            // Sales-tracking modes share one menu. Most choices open another screen with either
            // the current order or a new src and stateint, so that screen can rebuild the filter
            // itself.
            if(src.equals("xsnq")||src.equals("xwqs")||src.equals("xyqs")||src.equals("xyth")){
                if(choice.equals("分享票据到微信好友")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("ftype","fenxiang");
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class,map);
                }else if(choice.equals("超1日未发出")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","c1ri");
                    map.put("state",stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(choice.equals("超2日未发出")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","c2ri");
                    map.put("state",stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(choice.equals("超3日未发出")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","c3ri");
                    map.put("state",stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(choice.equals("只看未签收")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","xwqs");
                    map.put("state",stateint);
                    map.put("titletime","全部 未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class,map);
                }else if(choice.equals("只看已签收")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","xyqs");
                    map.put("state",stateint);
                    map.put("titletime","全部 已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class,map);
                }else if(choice.equals("只看已退货")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","xyth");
                    map.put("state",stateint);
                    map.put("titletime","全部 已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class,map);
                }else if(choice.equals("本月代收未到")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","bydswd");
                    map.put("state",stateint);
                    map.put("titletime","本月代收未到");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByDswd.class,map);
                }else if(choice.equals("编辑单据")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("data",list.get(currentPos));
                    map.put("src","bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class,map);
                }else if(choice.equals("一键加购")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("data",list.get(currentPos));
                    map.put("src","jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class,map);
                }else if(choice.equals("打印票据")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("ftype","dayin");
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class,map);
                }else if(choice.equals("隐藏水印")){
                    // Hiding the watermark only sets isShowShuiYin on the wrapper and redraws;
                    // nothing is stored.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                }else if(choice.contains("编辑")&&choice.contains("查询网址")){
                    Entity_XiaoShouOrder entityXiaoShouOrder=list.get(currentPos);
                    Map<String,Object> map=new HashMap<>();
                    map.put("data",entityXiaoShouOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class,map);
                }
            }else if(src.equals("cg")){
                if(choice.equals("分享票据到微信好友")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class,map);
                }else if(choice.equals("修改为备货中")){
                    Db_XsOrder db_xsOrder=list.get(currentPos).getGeenDao_order();
                    dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
                    // UpOrderDateByid sets the remote state column to "0". On success it also
                    // updates the local row and removes it from this list.
                    UpOrderDateByid(db_xsOrder.getId()+"","0");
                }else if(choice.equals("检查库存")){
                    checkOutAllQueHuoByList();
                }
            } else if(src.equals("fhgl")){
                if(choice.equals("分享票据到微信好友")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("ftype","fenxiang");
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityShareByOrder.class,map);
                }else if(choice.equals("打印票据")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("ftype","dayin");
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityShareByOrder.class,map);
                }else if(choice.equals("提取收货信息")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareShInfo.class,map);
                }else if(choice.equals("检查库存")){
                    checkOutAllQueHuoByList();
                }
            }else if(src.equals("my")){
                if(choice.equals("分享票据到微信好友")){
                    Map<String,Object> map=new HashMap<>();
                    map.put("src",src);
                    map.put("data",list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityShareByOrder.class,map);
                }else if(choice.equals("一键加购")){
                    Map<String,Object> map1=new HashMap<>();
                    map1.put("data",list.get(currentPos));
                    map1.put("src","myjiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityBianJiOrder.class,map1);
                }else if(choice.equals("编辑单据")){
                    Map<String,Object> map1=new HashMap<>();
                    map1.put("data",list.get(currentPos));
                    map1.put("src","mybianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityBianJiOrder.class,map1);
                }
            }
        });
        // Conflict-product picker; choosing an entry starts nothing.
        dialog_list2=new Dialog_List(mContext,"3");
        dialog_list2.setTitlename("请选择冲突产品");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String choice) {

            }
        });

        // Picker for one of several express numbers. The key is the detail index that onItemChilds
        // stored as text, and dialogtype3 says which action follows the pick.
        dialog_list3=new Dialog_List(mContext,"3");
        dialog_list3.setTitlename("请选择物流单号");
        dialog_list3.setDialogSortListListener((key,choice)->{
            if(dialogtype3.equals("1")){
                Entity_XiaoShouOrder entityXiaoShouOrder=list.get(currentPos);
                ArrayList<WuLiu_SendInfo> listWl=entityXiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo model=listWl.get(dialogcurrentPos);
                // The carrier record for the picked detail is reloaded from the local DB when
                // found, so the tracking or web screen gets that detail's carrier instead of the
                // default one.
                String logisticid=model.getDetail().get(Integer.parseInt(key)).getLogisticsid();

                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticid);
                if(db_wuLiu!=null)   entityXiaoShouOrder.setDb_wuLiu(db_wuLiu);
                Map<String,Object> map=new HashMap<>();
                map.put("src","xsorder");
                map.put("dialogpos",dialogcurrentPos+"");
                map.put("pos",key);
                map.put("data",list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,map);
            }else if(dialogtype3.equals("2")){
                Entity_XiaoShouOrder entityXiaoShouOrder=list.get(currentPos);
                ArrayList<WuLiu_SendInfo> listWl=entityXiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo model=listWl.get(dialogcurrentPos);
                String logisticid=model.getDetail().get(Integer.parseInt(key)).getLogisticsid();

                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticid);
                if(db_wuLiu!=null)   entityXiaoShouOrder.setDb_wuLiu(db_wuLiu);

                Map<String,Object> map=new HashMap<>();
                map.put("src","xsorder");
                map.put("dialogpos",dialogcurrentPos+"");
                map.put("pos",key);
                map.put("data",entityXiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,map);
            }else if(dialogtype3.equals("3")){
                Entity_XiaoShouOrder entityXiaoShouOrder=list.get(currentPos);
                ArrayList<WuLiu_SendInfo> listWl=entityXiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo model=listWl.get(dialogcurrentPos);

                String logisticid=model.getDetail().get(Integer.parseInt(key)).getLogisticsid();

                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticid);
                if(db_wuLiu!=null)   entityXiaoShouOrder.setDb_wuLiu(db_wuLiu);

                String name=model.getDetail().get(Integer.parseInt(key)).getLogisticsname();
                String url=entityXiaoShouOrder.getDb_wuLiu().getUrl();
                if(TextUtil.isEmpty(url)){
                    DialogFactory.showToast(mContext,"该物流没有网址！");
                    return;
                }
                String num=listWl.get(dialogcurrentPos).getDetail().get(Integer.parseInt(key)).getExpressnum();
                // This local mContext hides the fragment field of the same name for the rest of
                // the branch.
                Activity mContext= this.mContext;
                ((ClipboardManager) mContext.getSystemService(this.mContext.CLIPBOARD_SERVICE)).setText(num);
                Map<String,Object> map=new HashMap<>();
                map.put("src","xsorder");
                map.put("dataurl",url);
                map.put("name",name);
                map.put("data",entityXiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class,map);
            }
        });
        // Search-scope menu; its labels map to searchType codes 1 to 8.
        dialog_list4=new Dialog_List(mContext);
        dialog_list4.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String choice) {
                if(choice.equals("搜客户")) searchType=1;
                else if(choice.equals("搜业务经理"))    searchType=2;
                else if(choice.equals("搜物流到站"))    searchType=3;
                else if(choice.equals("搜产品"))    searchType=4;
                else if(choice.equals("搜订单号"))    searchType=6;
                else if(choice.equals("搜电话"))    searchType=7;
                else if(choice.equals("搜全部"))    searchType=5;
                else if(choice.equals("搜物流单号"))    searchType=8;
                // Every scope except 8 reloads the first page from the server. Scope 8 opens
                // ActivityFhglSee with the raw search text as "ids", with no query run here.
                if(searchType!=8){
                    dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
                    getHttpBack("");
                }else {
                    Map<String,Object> map=new HashMap<>();
                    map.put("src","orderbywlnum");
                    map.put("ids",vb.searchview.searchEdit.getText().toString());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class,map);
                }
            }
        });
    }

    @Override
    public void initData() {
            // Company info supplies kuaidi100_str and statistical_type before any row is built,
            // because setDataToList and the tracking calls read both.
            Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
            kuaidi100_str = companyInFo.getKuaidi100_str();
            statistical_type=companyInFo.getStatistical_type();
            Bundle bundle=getArguments();
            if(bundle!=null){
                // Missing or empty string arguments become "", so the query builders can test them
                // with isEmpty and equals. src is read without that default.
                stateint = TextUtil.isEmpty(bundle.getString("state"))?"":bundle.getString("state");
                src = bundle.getString("src");
                ywyid = TextUtil.isEmpty(bundle.getString("ywyid"))?"":bundle.getString("ywyid");
                ftype = TextUtil.isEmpty(bundle.getString("ftype"))?"":bundle.getString("ftype");
                cids = TextUtil.isEmpty(bundle.getString("cids"))?"":bundle.getString("cids");
                orderids = TextUtil.isEmpty(bundle.getString("orderids"))?"":bundle.getString("orderids");
                startdate = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
                enddate = TextUtil.isEmpty(bundle.getString("enddate"))?"":bundle.getString("enddate");
                // A passed single order ends paging in onLoads; it does not replace the loaded
                // list.
                mentity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            }
            // The "更多" button is shown only for xsnq with state 1002 or 14, cg with 3002, and fhgl
            // with 1003; onClick offers a different menu for each of these combinations.
            if(src.equals("xsnq")&&(stateint.equals("1002")||stateint.equals("14"))){
                xseflag=true;
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }else if(src.equals("cg")&&stateint.equals("3002")){
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }else if(src.equals("fhgl")&&stateint.equals("1003")){
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
            if(src.equals("c1ri")||src.equals("c2ri")||src.equals("c3ri")||src.equals("xwqs")||
                    src.equals("xyqs")||src.equals("xyth")||src.equals("bydswd")){
               xseflag=true;
           }
            // The loading dialog is shown before the worker starts; whichever load path runs first
            // dismisses it.
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
            AppThreadManager.get().start(()->{
                // The local timestamp record for id 7 decides the source of the first page through
                // checkBenDiBiao, and its uptimetc becomes maxtc before the first remote request
                // reads it.
                Db_BenDi db_benDi= db_xsOrderDao.findMcTime(7);
                boolean isbendi=Utils.checkBenDiBiao(db_benDi);

                if(db_benDi!=null){
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc()))   maxtc=db_benDi.getUptimetc();
                    else    maxtc="0";
                }
                if(isbendi){
                    loadType=0;
                    getDataByBase("");
                }else {
                    loadType=1;
                getHttpBack("");
                }
                // maxtcfb and maxtcyh are filled only after the first load call has been made, so
                // work that call starts synchronously still sees their previous values.
                Db_BenDi db_benDi3= db_xsOrderDao.findMcTime(35);
                if(db_benDi3!=null){
                    if(!TextUtil.isEmpty(db_benDi3.getUptimetc()))   maxtcfb=db_benDi3.getUptimetc();
                    else    maxtcfb="0";
                }

                Db_BenDi db_benDi2= db_xsOrderDao.findMcTime(2);
                if(db_benDi2!=null){
                    if(!TextUtil.isEmpty(db_benDi2.getUptimetc()))   maxtcyh=db_benDi2.getUptimetc();
                    else    maxtcyh="0";
                }

            });

    }

    /**
     * 把数据库中的数据插入到集合里
     */
    private synchronized void setDataToList(ArrayList<Db_XsOrder> list2){
        // Synchronized because worker threads and network callbacks both call it, and all of them
        // rebuild the shared listThem.
        listThem.clear();
        Set<String> setFenbu=new HashSet<>();
        // Item type 3 for fhgl, 2 for cg and 1 otherwise is stored on each wrapper for the
        // adapter.
        int type=1;
        if(src.equals("fhgl")) type=3;
        else if(src.equals("cg")) type=2;
        ArrayList<Entity_XiaoShouOrder> listMd=new ArrayList<>();
        ArrayList<Entity_XiaoShouOrder> listZf=new ArrayList<>();
        String fbids="";
        for(int i=0;i<list2.size();i++){
            Entity_XiaoShouOrder  entityXiaoShouOrder=new Entity_XiaoShouOrder();
            Db_XsOrder db_xsOrder=list2.get(i);
            entityXiaoShouOrder.setGeenDao_order(db_xsOrder);
            entityXiaoShouOrder.setItemType(type);
            entityXiaoShouOrder.setSrc("");
            entityXiaoShouOrder.setYwytype(db_xsOrder.getIsywy().equals("1")?"业务员":"销售经理");
            // The order counts as read when the current userid is one of the comma-separated
            // hasread ids, for example ",5,9," with userid "9" gives ifhasread 1.
            String stateHasrea="0";
            if(!TextUtil.isEmpty(db_xsOrder.getHasread())){
                String[] array= TextUtil.strToArray(db_xsOrder.getHasread(),",");
                for(int a=0;a<array.length;a++){
                    if(array[a].equals(userid)){
                        stateHasrea="1";
                        break;
                    }
                }
            }
            if(stateHasrea.equals("1"))   entityXiaoShouOrder.setIfhasread(1);
            else entityXiaoShouOrder.setIfhasread(0);

            // A missing or "0" dept_id gets the default label. A known branch gets its local
            // Db_FenBu name, and an unknown one keeps the default for now while its id is queued
            // for getHttpDeptid.
            if(TextUtil.isEmpty(db_xsOrder.getDept_id())||db_xsOrder.getDept_id().equals("0")){
                entityXiaoShouOrder.setFtype("销售开单");
            }else {
                Db_FenBu db_fenbu=db_xsOrderDao.findFenBuById(Integer.parseInt(db_xsOrder.getDept_id()));
                if(db_fenbu!=null)  entityXiaoShouOrder.setFtype(db_fenbu.getName());
                else {
                    entityXiaoShouOrder.setFtype("销售开单");
                    setFenbu.add(db_xsOrder.getDept_id());
                    fbids+=db_xsOrder.getDept_id()+",";
                }
            }
            // The carrier shown on the row comes from the first logistics entry's first detail,
            // looked up locally by logisticsid; it may be null.
            ArrayList<WuLiu_SendInfo> listwldb=entityXiaoShouOrder.getWuliu_details();
            if(listwldb!=null&&listwldb.size()!=0){
                WuLiu_SendInfo model2=listwldb.get(0);
                if(model2.getDetail().size()!=0){
                    Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(model2.getDetail().get(0).getLogisticsid());
                    entityXiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }

            }
            if(!TextUtil.isEmpty(kuaidi100_str)){
                entityXiaoShouOrder.setKd100str(kuaidi100_str);
            }else {
                entityXiaoShouOrder.setKd100str("");
            }
            // isxianfa starts at 0. For stateint "2" or "0" it becomes 1 when the order has no
            // shortage list, or when any detail has startdate "缺货".
            entityXiaoShouOrder.setIsxianfa(0);// 0 没有缺货
            String orderState=db_xsOrder.getStateint();
            if((orderState.equals("2"))||orderState.equals("0")){
                if(db_xsOrder.getXiaoqiarray()!=null){
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray= entityXiaoShouOrder.getXiaoqiarray();
                    if(xiaoqiarray!=null){
                        String showquehuo="缺货:[";
                        for(int j=0;j<xiaoqiarray.size();j++){
                            Entity_Dao_Order_Product entity_dao_order_product=xiaoqiarray.get(j);
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail=entity_dao_order_product.getDetail();
                            for(int y=0;y<detail.size();y++){
                                Entity_Dao_Order_Product.Entity_ProductInfo productInfo=detail.get(y);
                                if(productInfo.getStartdate().equals("缺货")){
                                    showquehuo+=xiaoqiarray.get(j).getProductname()+":"+detail.get(y).getCountstr()+",";
                                }
                            }
                        }
                        // The text only ends in a comma if at least one shortage was appended, so
                        // this test doubles as the hit check; the text itself is not stored.
                        if(showquehuo.endsWith(",")){
                            showquehuo=showquehuo.substring(0,showquehuo.length()-1);
                            entityXiaoShouOrder.setIsxianfa(1);
                        }
                    }else entityXiaoShouOrder.setIsxianfa(1);
                }else {
                    entityXiaoShouOrder.setIsxianfa(1);
                }
            }
            // For stateint 14, rows with receipt_type "0" are queued for a tracking lookup, but
            // only when the company has kuaidi100_str.
            if( stateint.equals("14")){
                if(entityXiaoShouOrder.getGeenDao_order().getReceipt_type().equals("0")){
                    if(!TextUtil.isEmpty(kuaidi100_str)){
                        listMd.add(entityXiaoShouOrder);
                    }
                }
            }
            listThem.add(entityXiaoShouOrder);
            listZf.add(entityXiaoShouOrder);
        }
        if(!TextUtil.isEmpty(fbids)&&fbids.endsWith(",")){
            // The set removes repeated branch ids before joining, for example dept ids 4, 4 and 7
            // become "4,7" in set order.
            getHttpDeptid(String.join(",",setFenbu),listZf);
        }
        // Tracking lookups start after the page is built; their callbacks later update
        // receipt_type and receiptstr on these same wrapper objects.
        if(listMd.size()!=0){
            checkWlzzList(listMd);
        }
    }

    /**
     * Fetches the names of branches that are not stored locally. listc holds the same wrapper
     * objects that adapterInit puts into list, so setting ftype on them changes the shown rows,
     * and a full redraw follows.
     */
    private void getHttpDeptid(String join, ArrayList<Entity_XiaoShouOrder> listc) {
        String whereStr="where comid = '"+comid+"' and id in ("+join+") ";
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","35");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtcfb);
        // maxtcfb, from findMcTime(35), goes with this table-35 request.
        GetWhereByData.getInstance().getWhereDataByMap(params, 35,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list2) {
                if(aBoolean){
                    if(list2!=null){
                        List<Db_FenBu> listFenbu=(List<Db_FenBu>)list2;
                            for(int i=0;i<listc.size();i++){
                                Entity_XiaoShouOrder model=listc.get(i);
                                for(int j=0;j<listFenbu.size();j++){
                                    Db_FenBu fenBu=listFenbu.get(j);
                                    if(model.getGeenDao_order().getDept_id().equals(""+fenBu.getId())){
                                        model.setFtype(fenBu.getName());
                                        break;
                                    }
                                }
                            }
                            mContext.runOnUiThread(()->adapter.setNewData(list));
                    }
                }else {
                    // When the remote query reports no data, the same ids are looked up in the
                    // local Db_FenBu table instead.
                    getDataByDeptid(join,listc);
                }
            }
            // Local fallback. Every wrapper whose dept_id matches a found branch takes its name,
            // and the list redraws only when at least one branch was found.
            private void getDataByDeptid(String join, ArrayList<Entity_XiaoShouOrder> listc){
                String sql="select * from Db_FenBu where comid = '"+comid+"' and id in ("+join+") ";
                List<Db_FenBu> lisfienbu=db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if(lisfienbu!=null&&lisfienbu.size()!=0){
                    for(int i=0;i<lisfienbu.size();i++){
                        Db_FenBu fenBu=lisfienbu.get(i);
                        for(int j=0;j<listc.size();j++){
                           Entity_XiaoShouOrder model=listc.get(j);
                            if(model.getGeenDao_order().getDept_id().equals(""+fenBu.getId())){
                                model.setFtype(fenBu.getName());
                            }
                        }
                    }
                    mContext.runOnUiThread(()->{
                        adapter.setNewData(list);
                    });

                }
            }
            @Override
            public void ErroResult(String toastStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg,dialog);
            }
        });
    }

    /**
     * 拼接本地数据库的查询语句
     * @param type 0按状态排序 1正序 2倒序 8全部倒序
     */
    public String getStringByType(String ywyid, String comid, String src, String stateint, String nums, String keyword,
                                  String orderids, int type, String notids, String startdate, String enddate, String cids) {
        // Builds the local SELECT for Db_XsOrder. The id lists ywyid, cids, orderids and notids
        // are spliced as-is into "in (...)", so they must already be comma-separated numbers such
        // as "3,8".
        String sql="select * from Db_XsOrder where comid ="+comid;
        // Single quotes in the keyword are doubled before it goes inside quoted LIKE patterns, for
        // example O'Neil becomes O''Neil.
        if(!TextUtil.isEmpty(keyword))    keyword=escapeLocalLiteral(keyword);
        if(!TextUtil.isEmpty(ywyid))    sql+=" and ywyid in ("+ywyid+")";
        if(!TextUtil.isEmpty(cids))    sql+=" and customerid in ("+cids+")";
        if(!TextUtil.isEmpty(orderids))    sql+=" and id in ("+orderids+")";
        if(!TextUtil.isEmpty(notids))    sql+=" and id not in ("+notids+")";
        // Composite state codes expand to fixed state lists or conditions; 913 keeps state 9 only
        // with a positive ydk. Any other code is spliced into "in (...)" unchanged.
        if(!stateint.equals("1001")){
            if(stateint.equals("1002")){
                sql+=" and stateint in (0,1,2,3,9,12,13)";
            }else if(stateint.equals("913")){
                sql+=" and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            }else if(stateint.equals("1120")){
                sql+=" and stateint in (11,20)";
            }else if(stateint.equals("2124")){
                sql+=" and stateint in (21,24)";
            }else if(stateint.equals("9")){
                sql+=" and stateint in (9,12,13)";
            }else if(stateint.equals("1003")){
                sql+=" and stateint in (0,1) and sendtype1 in (1,2) ";
            }else if(stateint.equals("3002")){
                sql+=" and stateint in (2,0)";
            }else {
                sql+=" and stateint in ("+stateint+")";
            }
        }
        // bydswd filters by senddate; every other mode compares num as text against the same
        // startdate and enddate, so num must sort like those values.
        if(src.equals("bydswd")){
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                sql+=" and senddate between '"+startdate+"' and '"+enddate+"' ";
            }
        }else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                sql+=" and num between '"+startdate+"' and '"+enddate+"' ";
            }
        }
        // Keyword modes split on single spaces, and each word adds its own AND group, so "abc 12"
        // requires both words, each in any one of the listed columns.
        if(src.equals("cg")){
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR takeuser LIKE '%"+words[i]+"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("c1ri")){
            // The c1ri, c2ri and c3ri modes keep orders created up to the end of the day 1, 2 or 3
            // days before the current time.
            sql+=" and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1)+" 23:59:59' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("c2ri")){
            sql+=" and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2)+" 23:59:59' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("c3ri")){
            sql+=" and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3)+" 23:59:59' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("xwqs")){
            sql+=" and receipt_type in (0,2) ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("xyqs")){
            sql+=" and receipt_type ='1' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("xyth")){
            sql+=" and receipt_type ='3' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else if(src.equals("lsxs")||src.equals("xsjl")){
            sql+=" and senddate >= '0000-00-00 00:00:00' ";
            if(!TextUtil.isEmpty(keyword)){
                String[] words=keyword.split(" ");
                for(int i=0;i<words.length;i++){
                    sql+="  and ( num LIKE '%"+words[i]+"%' OR NAME LIKE '%"+words[i]+"%' OR YNAME LIKE '%"+words[i]
                            +"%' OR DETAIL_ARRAY LIKE '%"+words[i]+"%' OR ADDRESS LIKE '%"+words[i]
                            +"%' OR CREATENAME LIKE '%"+words[i]+"%' OR WULIU_DETAIL LIKE '%"+words[i]+"%' )";
                }
            }
        }else {
            // Other modes match only takephone, and they read the field kwStr instead of the
            // keyword argument; getDataByBase passes kwStr, so the two agree there.
            if(!TextUtil.isEmpty(keyword)){
                sql+=" and takephone like '%"+escapeLocalLiteral(kwStr)+"%'";
            }
        }
        // type 0 chooses the direction from the mode. The listed states page in ascending num with
        // "num > cursor" unless src is my or c1ri to c3ri; everything else pages in descending num
        // with "num < cursor". Each page is limited to 15, the size adapterInit checks.
        if(type==0){
            if(!src.equals("my")&&!src.equals("c1ri")&&!src.equals("c2ri")&&!src.equals("c3ri")
                    &&(stateint.equals("1003")||stateint.equals("1002")||stateint.equals("14")||stateint.equals("0")
                    ||stateint.equals("3002")||stateint.equals("1"))){
                if(!TextUtil.isEmpty(nums))    sql+=" and num > '"+nums+"'";
                sql+=" order by num asc  limit 0,15";
            }else {
                if(!TextUtil.isEmpty(nums))    sql+=" and num < '"+nums+"'";
                sql+=" order by num desc limit 0,15";
            }
        }else if(type==1){
            if(!TextUtil.isEmpty(nums))    sql+=" and num > '"+nums+"'";
            sql+=" order by num asc  limit 0,15";
        }else if(type==2){
            if(!TextUtil.isEmpty(nums))    sql+=" and num < '"+nums+"'";
            sql+=" order by num desc limit 0,15";
        }else if(type==8){
            sql+=" order by num desc ";
        }
        return sql;
    }

    /**
     * 查询数据库
     * @param nums
     */
    private void getDataByBase(String nums) {
        // Runs synchronously on the calling thread: it builds the page query with type 0 and the
        // current kwStr, reads up to 15 orders, and builds listThem.
        String bendisql = getStringByType(ywyid, comid, src, stateint, nums, kwStr, orderids, 0,"",startdate,enddate,cids);
        query = new SimpleSQLiteQuery(bendisql);
        List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(query);
        // Totals are only recomputed for an unfiltered first page; later pages and keyword
        // searches keep the totals already shown.
        if(TextUtil.isEmpty(nums)&&TextUtil.isEmpty(kwStr)){
            String countSql=Utils.getCountByType(ywyid,comid,src,stateint,nums,"","",startdate,
                    enddate,cids,orderids);
            SimpleSQLiteQuery query=new SimpleSQLiteQuery(countSql);
            List<E_Modle> listE=db_xsOrderDao.getXsOrderModleBySql(query);
            if(listE.size()!=0){
                count_jb =listE.get(0).getCount1();
                allmoney=listE.get(0).getAllmoney1str();
            }
        }
        setDataToList((ArrayList<Db_XsOrder>)list2);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext, dialog);
            // The summary line is rewritten only on a first page. xseflag with state 1002 adds the
            // sales total, and with state 14 it adds the collection total.
            if(TextUtil.isEmpty(nums)){
                if(xseflag&&stateint.equals("1002")){
                    vb.text2.setText("共:"+count_jb +"张单据"+"\t\t销售额:"+Utils.getStringByFolat(allmoney)+"元");
                }else if(xseflag&&stateint.equals("14")){
                    vb.text2.setText("共:"+count_jb +"张单据"+"\t\t代收金额:"+Utils.getStringByFolat(allmoney)+"元");
                }else  vb.text2.setText("共:"+count_jb +"张单据");
            }
         vb.refrelayout.finishRefresh();
        adapterInit(nums);
            // In xsnq mode the search button is shown again once a keyword is active, after the
            // debounced search hid it.
            if(src.equals("xsnq")){
                if(!TextUtil.isEmpty(kwStr))    vb.searchview.search.setVisibility(View.VISIBLE);
           }
        });
    }

    /**
     * 请求微服务，获取数据
     * @param nums
     */
    private void getHttpBack(String nums) {
        // Builds the remote where-clause, which uses the server column names userid and state
        // instead of the local ywyid and stateint. ywyid here is compared with "=", not spliced
        // into a list.
        bendisearchtype=0;
        String whereStr="where comid = '"+comid+"'";
        if(!TextUtil.isEmpty(ywyid))    whereStr+=" and userid = '"+ywyid+"'";
        if(!TextUtil.isEmpty(cids))    whereStr+=" and customerid in ("+cids+")";

        if(stateint.equals("1001")){
        }else if(stateint.equals("1002")){
            whereStr+=" and state in (0,1,2,3,9,12,13)";
        }else if(stateint.equals("913")){
            whereStr+=" and ((state = '9' and ydk+0 > 0) or state = '13')";
        }else if(stateint.equals("1120")){
            whereStr+=" and state in (11,20)";
        }else if(stateint.equals("2124")){
            whereStr+=" and state in (21,24)";
        }else if(stateint.equals("9")){
            whereStr+=" and state in (9,12,13)";
        }else if(stateint.equals("1003")){
            whereStr+=" and state in (1,0) and sendtype1 in (1,2) ";
        }else if(stateint.equals("3002")){
            whereStr+=" and state in (2,0)";
        }else {
            whereStr+=" and state in ("+ stateint +")";
        }
         // The date modes and receipt-type modes add the same conditions as the local builder, so
         // both sources return the same subset.
         if(src.equals("c1ri")){
             String datetime=DateUtil.getCurrentTime();
             String date=DateUtil.getUpOrNextDay(datetime,-1);
             whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
         }else if(src.equals("c2ri")){
             String datetime=DateUtil.getCurrentTime();
             String date=DateUtil.getUpOrNextDay(datetime,-2);
             whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
         }else if(src.equals("c3ri")){
             String datetime=DateUtil.getCurrentTime();
             String date=DateUtil.getUpOrNextDay(datetime,-3);
             whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
         }else if(src.equals("xwqs")){
             whereStr+=" and receipt_type in (0,2)";
         }else if(src.equals("xyqs")){
             whereStr+=" and receipt_type ='1'";
         }else if(src.equals("xyth")){
             whereStr+=" and receipt_type ='3'";
         }else if(src.equals("lsxs")||src.equals("xsjl")){
             whereStr+=" and senddate >='0000-00-00 00:00:00'";
         }

        if(!TextUtil.isEmpty(orderids)){
            whereStr+=" and id in ("+ orderids +")";
        }
        if(src.equals("bydswd")){
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                whereStr+=" and senddate between '"+startdate+"' and '"+enddate+"' ";
            }
        }else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                whereStr+=" and num between '"+startdate+"' and '"+enddate+"' ";
            }
        }
        // The keyword matches takephone only. escapeRemoteLiteral first doubles backslashes, then
        // doubles single quotes.
        if(!TextUtil.isEmpty(kwStr)){
                    whereStr+=" and takephone like '%"+escapeRemoteLiteral(kwStr)+"%'";
                }
        // Sort direction: my and c1ri to c3ri page in descending num; states 1003, 1002, 3002 and
        // 14 page in ascending num; the rest descend. In each case a cursor becomes a "num >" or
        // "num <" condition and the limit is 15.
        if(src.equals("my")||src.equals("c1ri")||src.equals("c2ri")||src.equals("c3ri")){
            if(TextUtil.isEmpty(nums)){
                whereStr=whereStr+" order by num desc limit 0,15";
            }else {
                whereStr=whereStr+" and num < '"+nums+"'"+" order by num desc limit 0,15";
            }

        }else if(stateint.equals("1003")||stateint.equals("1002")||stateint.equals("3002")||stateint.equals("14")){
            if(TextUtil.isEmpty(nums)){
                whereStr=whereStr+" order by num asc  limit 0,15";
            }else {
                whereStr=whereStr+" and num > '"+nums+"'"+" order by num asc  limit 0,15";
            }
        }else {
            if(TextUtil.isEmpty(nums)){
                whereStr=whereStr+" order by num desc limit 0,15";
            }else {
                whereStr=whereStr+" and num < '"+nums+"'"+" order by num desc limit 0,15";
            }
        }
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        // Table id 7 is paired with maxtc, taken from the local findMcTime(7) record.
        params.put("tableid","7");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list2) {
                if(aBoolean){//云端查询
                    if(list2!=null){
                        ArrayList<Db_XsOrder> listDbxs=(ArrayList<Db_XsOrder>)list2;
                        // setDataToList runs on the callback thread before the UI work is posted,
                        // so listThem is ready when adapterInit appends it.
                        setDataToList(listDbxs);
                        loadType=1;
                        // Totals are fetched separately, and only for an unfiltered first page,
                        // matching the local path.
                        if(TextUtil.isEmpty(nums)&&TextUtil.isEmpty(kwStr)){
                            getCountBySql();
                        }
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit(nums);
                        });
                    }
                }else {//本地数据库查询
                    // When the server has no data, this page and later pages come from the local
                    // DB, called right on the callback thread.
                    loadType=0;
                    getDataByBase(nums);
                }
            }
            @Override
            public void ErroResult(String toastStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg,dialog);
            }
        });
    }

    /**
     * 查询总数
     */
    private void getCountBySql() {
        // Counts and sums the same filter as getHttpBack without keyword and paging; count(*) and
        // sum(allmoney) come back as count1 and allmoney1 in one E_Modle row.
        String whereStr="where comid = '"+comid+"'";
        if(!TextUtil.isEmpty(ywyid))    whereStr+=" and userid = '"+ywyid+"'";
        if(!TextUtil.isEmpty(cids))    whereStr+=" and customerid in ("+cids+")";

        if(src.equals("c1ri")){
            String datetime=DateUtil.getCurrentTime();
            String date=DateUtil.getUpOrNextDay(datetime,-1);
            whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
        }else if(src.equals("c2ri")){
            String datetime=DateUtil.getCurrentTime();
            String date=DateUtil.getUpOrNextDay(datetime,-2);
            whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
        }else if(src.equals("c3ri")){
            String datetime=DateUtil.getCurrentTime();
            String date=DateUtil.getUpOrNextDay(datetime,-3);
            whereStr =whereStr +" and createdate between '0000-00-00 00:00:00'"+" and '"+date+" 23:59:59' ";
        }else if(src.equals("xwqs")){
            whereStr+=" and receipt_type in (0,2)";
        }else if(src.equals("xyqs")){
            whereStr+=" and receipt_type ='1'";
        }else if(src.equals("xyth")){
            whereStr+=" and receipt_type ='3'";
        }else if(src.equals("lsxs")||src.equals("xsjl")){
            whereStr+=" and senddate >='0000-00-00 00:00:00'";
        }
        if(stateint.equals("1001")){
        }else if(stateint.equals("1002")){
            whereStr+=" and state in (0,1,2,3,9,12,13)";
        }else if(stateint.equals("913")){
            whereStr+=" and ((state = '9' and ydk+0 > 0) or state = '13')";
        }else if(stateint.equals("1120")){
            whereStr+=" and state in (11,20)";
        }else if(stateint.equals("2124")){
            whereStr+=" and state in (21,24)";
        }else if(stateint.equals("9")){
            whereStr+=" and state in (9,12,13)";
        }else if(stateint.equals("1003")){
            whereStr+=" and state in (1,0) and sendtype1 in (1,2) ";
        }else if(stateint.equals("3002")){
            whereStr+=" and state in (2,0)";
        }else {
            whereStr+=" and state in ("+ stateint +")";
        }
        if(!TextUtil.isEmpty(orderids)){
            whereStr+=" and id in ("+ orderids +")";
        }
        if(src.equals("bydswd")){
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                whereStr+=" and senddate between '"+startdate+"' and '"+enddate+"' ";
            }
        }else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                whereStr+=" and num between '"+startdate+"' and '"+enddate+"' ";
            }
        }
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","7");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        params.put("columnStr","count(*) as count1,sum(allmoney) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list) {
                if (aBoolean) {//返回微服务数据
                    if (list != null) {
                        ArrayList<E_Modle> listEmodle = (ArrayList<E_Modle>) list;
                        // An empty remote answer shows a count of 0 and leaves count_jb and
                        // allmoney unchanged.
                        if (listEmodle != null && listEmodle.size() > 0) {
                            count_jb = listEmodle.get(0).getCount1();//返回后改变总数量
                            allmoney=listEmodle.get(0).getAllmoney1str();
                            mContext.runOnUiThread(()-> {
                                if(xseflag&&stateint.equals("1002")){
                                    vb.text2.setText("共:"+count_jb +"张单据"+"\t\t销售额:"+Utils.getStringByFolat(allmoney)+"元");
                                }else if(xseflag&&stateint.equals("14")){
                                    vb.text2.setText("共:"+count_jb +"张单据"+"\t\t代收金额:"+Utils.getStringByFolat(allmoney)+"元");
                                }else vb.text2.setText("共:"+count_jb +"张单据");
                            });
                        }else {
                            mContext.runOnUiThread(()-> {
                                vb.text2.setText("共:"+"0"+"张单据");
                            });
                        }
                    }
                } else { //微服务未获取到数据 应从本地数据库中查询
                    // The local fallback uses Utils.getCountByType with empty cursor and keyword,
                    // the same call that getDataByBase makes for a first page.
                    String countSql=Utils.getCountByType(ywyid,comid,src,stateint,"","","",startdate,enddate,cids,orderids);
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(countSql);
                    List<E_Modle> listE=db_xsOrderDao.getXsOrderModleBySql(query);
                    if(listE.size()!=0) {
                        count_jb = listE.get(0).getCount1();
                        allmoney=listE.get(0).getAllmoney1str();
                        mContext.runOnUiThread(()-> {
                            if(xseflag&&stateint.equals("1002")){
                                vb.text2.setText("共:"+count_jb +"张单据"+"\t\t销售额:"+Utils.getStringByFolat(allmoney)+"元");
                            }else if(xseflag&&stateint.equals("14")){
                                vb.text2.setText("共:"+count_jb +"张单据"+"\t\t代收金额:"+Utils.getStringByFolat(allmoney)+"元");
                            }else vb.text2.setText("共:"+count_jb +"张单据");
                        });
                    }else  mContext.runOnUiThread(()-> {
                        vb.text2.setText("共:"+"0"+"张单据");
                    });
                }
            }
            @Override
            public void ErroResult(String toastStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg,dialog);
            }
        });
    }

    /**
     * 设置adapter的数据
     */
    private synchronized void adapterInit(String nums){
        // Synchronized with setDataToList through the fragment lock. An empty cursor means a first
        // page, so the list is replaced; otherwise the page is appended.
        if(TextUtil.isEmpty(nums))   list.clear();
        if(listThem.size()!=0) list.addAll(listThem);
        adapter.setNewData(list);
        // A page shorter than 15 ends load-more; for example a full page of 15 keeps it open, and
        // a following page of 7 closes it. An empty list shows the empty layout instead.
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listThem.size()<15){
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }


    /**
     * 检查已读状态
     * @param id
     */
    private void checkYiDuOrder(String id,int type) {
        // Reports the order as read by this user. The server returns the updated order rows, which
        // are stored locally; the list is not redrawn.
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("orderid",id);
        params.put("userid",userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                setResultByState(entity_response,entity_response.getState());
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(response.getData(),type);
                    if(list!=null&&list.size()!=0){
                        db_xsOrderDao.insertXsOrder(list);
                    }
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }

        });
    }

    /**
     * 弹出输入文本框
     * @param view
     * @param text
     */
    private void showPop(View view, String text) {
        // Shows the shared input popup at the bottom, puts the text in its field and places the
        // cursor after the last character so typing continues the text.
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        changeEditPop.setText(text);
        changeEditPop.requestFocus();
                if(text.length()>0){
                    changeEditPop.setSelection(text.length());
                }
    }

    /**
     * 评论大的 Dialog
     * @param hinttext
     * @param touserid
     * @param tousername
     */
    private void showDialogComment(String hinttext, String showtext,String touserid,String tousername){
        // Opens the comment dialog with the given hint. The callback checks showtype and
        // comment_index when the user submits, not when the dialog opens.
        DialogCommentFragment commentFragment=new DialogCommentFragment(getContext(),hinttext,showtext);
        commentFragment.showLayoutFragActivity();
        commentFragment.setOnDialogFragmentClick(s->{
            if(showtype==0){
                if(comment_index==1){
                    commentHttp(s,1,"","");
                }else if(comment_index==2){
                    // Replies (comment_index 2) keep the touserid and tousername captured when
                    // this dialog was opened.
                    commentHttp(s,1,touserid,tousername);
                }
            }else   if(showtype==1){
                // An empty void reason shows a warning and leaves the order untouched. A filled
                // reason gets the "作废原因:" prefix before dropOrder sends it.
                if(TextUtil.isEmpty(s)){
                    DialogFactory.showDialog(mContext,"请输入作废原因");
                    return;
                }
                String yuanyin="作废原因:"+s;
                comment_index=1;
                dropOrder(yuanyin);
            }
        });
    }

    /**
     * 评论
     * @param content
     */
    private void commentHttp(String content,int state,String touserid,String tousername) {
        // Posts a comment on the current row's order. state 2 sends the text as createdate; any
        // other state URL-encodes it as content with the to-user fields set by comment_index.
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(currentPos);
        RequestParams params=new RequestParams();
        params.put("comid", comid);
        params.put("orderid", entity_xiaoShouOrder.getGeenDao_order().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if(state==2) {
            params.put("createdate", content);
        }else {
            if(comment_index==1){
                params.put("touserid", "");
                params.put("tousername", "");
            }else if(comment_index==2){
                params.put("touserid",touserid);
                params.put("tousername",tousername);
            }
            try {
                // Charset names are case-insensitive in Java, so "Utf-8" selects UTF-8; a failure
                // is only printed, and the request then goes out without content.
                params.put("content", URLEncoder.encode(content, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                setResultByState(entity_response,entity_response.getState());
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }

            //数据库处理
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(response.getData(),type);
                    if(list!=null&&list.size()!=0){
                        // Only the first returned order's reply_array is copied into the current
                        // row, after all returned orders are stored locally.
                        db_xsOrderDao.insertXsOrder(list);
                        Db_XsOrder db_xsOrder=list.get(0);
                        PatchHandOrder.this.list.get(currentPos).getGeenDao_order().setReply_array(db_xsOrder.getReply_array());
                        adapter.setNewData(PatchHandOrder.this.list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                }else {
                    showFalseView(response.getMsg(),dialog);
                }

            }
        });
    }

    /**
     * 作废单据
     */
    private void dropOrder(String yuanyin) {
        // Voids the current order. The new reply, holding the encoded reason, time and user, is
        // appended to the row's reply list first, because the whole list is serialised and sent as
        // replylist.
        RequestParams params=new RequestParams();
        dialog=DialogFactory.loadDialogBlack(mContext,mContext.getString(R.string.isdroping));
        Entity_Public_Reply zuofeimodle=new Entity_Public_Reply();
        zuofeimodle.setUserid(userid);
        zuofeimodle.setTouserid("");
        zuofeimodle.setTousername("");
        if(!TextUtil.isEmpty(yuanyin)){
            try {
                zuofeimodle.setContent(URLEncoder.encode(yuanyin,"Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            zuofeimodle.setContent("");
        }
        zuofeimodle.setCreatedate(DateUtil.getCurrentTime());
        zuofeimodle.setUsername(username);
        // A row with no reply list gets a new list holding just this entry.
        if(list.get(currentPos).getReplyList()!=null){
            ArrayList<Entity_Public_Reply> listPublic= list.get(currentPos).getReplyList();
            listPublic.add(zuofeimodle);
            list.get(currentPos).setReplyList(listPublic);
        }else {
            ArrayList<Entity_Public_Reply> listPublic=new ArrayList<>();
            listPublic.add(zuofeimodle);
            list.get(currentPos).setReplyList(listPublic);
        }
        params.put("comid",comid);
        params.put("userid",userid);
        params.put("currentusername",username);
        params.put("reason",yuanyin);
        params.put("id",""+list.get(currentPos).getGeenDao_order().getId());
        params.put("zuifeiname",username);
        String jsondata=new Gson().toJson(list.get(currentPos).getReplyList());
        params.put("replylist",jsondata);
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                setResultByState(entity_response,entity_response.getState());
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                // On success the local order becomes state "5" with the sent reply JSON and the
                // void user and time, is saved on a worker thread, and is then removed from the
                // list on the UI thread.
                if(state.equals("true")){
                    AppThreadManager.get().start(()->{
                        Db_XsOrder db_xsOrder=list.get(currentPos).getGeenDao_order();
                        db_xsOrder.setStateint("5");
                        db_xsOrder.setReply_array(jsondata);
                        db_xsOrder.setZuofeiname(username);
                        db_xsOrder.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                        mContext.runOnUiThread(()->{
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext,dialog);
                        });
                    });
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }
        });
    }


    /**
     * 开启Edittext搜索
     */
    public void getSearchHttp() {
        // Toggles the search bar. Opening shows the keyboard; closing clears kwStr and the text
        // field, then reloads the first page from the server without a keyword.
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入提货人电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack("");
        }
    }

    /**
     * 判断请求是否是数字
     */
    public static boolean isNumeric(String str){
        // The pattern [0-9]* also matches the empty string, so "" gives true and "12a" gives
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 本地数据库字符串字面量转义
     */
    private static String escapeLocalLiteral(String value) {
        // null gives ""; every single quote is doubled, for example it's becomes it''s.
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * 微服务查询条件字符串字面量转义
     */
    private static String escapeRemoteLiteral(String value) {
        // Backslashes are doubled before quotes, for example a\'b becomes a\\''b; the quote step
        // adds no backslashes, so the result does not depend on the order.
        return value == null ? "" : value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public void onClick(View v) {
        // The search button clears every pending handler message, both the debounce (21) and a
        // waiting pickup popup (22), and then runs a remote search with the typed text.
        if(vb.searchview.search==v){
            Utils.hideInput(mContext,v);
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack("");
        }else if(vb.text5==v){
            if( src.equals("cg")&&stateint.equals("3002")){
                listSelect.clear();
                edialog=new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }else if( src.equals("fhgl")&&stateint.equals("1003")){
                listSelect.clear();
                edialog=new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }else if(src.equals("xsnq")){
                if(stateint.equals("1002")){
                    listSelect.clear();
                    for(int i=0;i<more2Array.length;i++){
                        edialog=new Edialog();
                        edialog.setName(more2Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if(stateint.equals("14")){
                    listSelect.clear();
                    for(int i=0;i<more4Array.length;i++){
                        edialog=new Edialog();
                        edialog.setName(more4Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
    }

    @Override
    public void searchEditLinisting(String str) {
        // Debounces typing: each change cancels a pending message 21 and schedules a new one 300
        // ms later. For example, typing "1" and then "13" within 300 ms runs one search for "13",
        // and retyping the same text runs nothing.
        if(!kwStr.equals(str)){
            kwStr=str;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message=handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }else {
            kwStr=str;
        }
    }

    /**
     * handleMessage runs on the looper of the thread that created the handler. Message 22 is how
     * setDeTail_linghuo, running in a network callback, gets the pickup confirmation shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The debounced search always queries the local DB and sets loadType 0, so paging
                // after a typed search stays local.
                case 21: {
                    if(src.equals("xsnq")){
                        vb.searchview.search.setVisibility(View.GONE);
                    }
                    bendisearchtype=0;
                    AppThreadManager.get().start(()->{
                        loadType=0;
                        getDataByBase("");
                    });
                    break;
                }
                // Reached once the pickup checks pass. An order in state "1" only asks for
                // confirmation and saves without a piece count; other states first ask for the
                // piece count.
                case 22:{
                    DialogFactory.dialogDismiss(mContext,dialog);
                    Entity_XiaoShouOrder entity_xiaoShouOrder=list.get(currentPos);
                    Db_XsOrder db_xsOrder=entity_xiaoShouOrder.getGeenDao_order();
                    if(db_xsOrder.getStateint().equals("1")) {
                        Dialog_Center dialog1=new Dialog_Center(mContext,"确定要领货吗?");
                        dialog1.dialog();
                        dialog1.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                                saveLingHuo(db_xsOrder.getId()+"","");
                            }
                            @Override
                            public void cancel() {

                            }
                        });
                    }else {
                        // The same round-up estimate as checkOutBeiHuoByList, but over
                        // detailarray. For example, counts 5 and 2 with productcount 4 give 1.75,
                        // which becomes 2; the result starts popup mode 1, which leads to
                        // saveLingHuo.
                        double jianshuCount=0;
                        for(int a=0;a<entity_xiaoShouOrder.getDetailarray().size();a++){
                            Entity_Dao_Order_Product entity_dao_order_product=entity_xiaoShouOrder.getDetailarray().get(a);
                            String ordercount=entity_dao_order_product.getProductcount();
                            for(int i=0;i<entity_dao_order_product.getDetail().size();i++){
                                Entity_Dao_Order_Product.Entity_ProductInfo productInfo1=entity_dao_order_product.getDetail().get(i);
                                jianshuCount+=Float.parseFloat(productInfo1.getCount())/Float.parseFloat(ordercount);
                            }
                        }
                        String shuzhi2=Utils.getPoint2Num(""+Utils.downBigDecimal(Double.valueOf(jianshuCount),2));
                        if(shuzhi2.indexOf(".")>0){
                            Double douNumber= 1.0*(Math.floor(jianshuCount)+1);
                            shuzhi2= Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(douNumber));
                        }else {
                            shuzhi2= Utils.getPoint2Num(""+Utils.formatComma0BigDecimal( Double.valueOf(jianshuCount)));
                        }
                        showopop(1,shuzhi2);
                    }
                }
            }
        }
    };

    /**
     * 领货
     */
    private void checkLingHuoByType() {
        // Goods pickup starts here. The order detail must exist, and it must agree with the
        // server's receipt detail through checkorderByData, before the stock-change records are
        // fetched.
        Db_XsOrder db_xsOrder=list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> orderlist=list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> listXq=list.get(currentPos).getXiaoqiarray();
        if(orderlist==null || orderlist.size()==0){
            showErrorOrder("单号为"+db_xsOrder.getNum()+"的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            return;
        }
        int yichang=checkorderByData(orderlist,listXq);//1异常
        if(yichang==1){
            showErrorOrder("单号为"+db_xsOrder.getNum()+"的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }else {
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getKuCunBianDongByOrderId(db_xsOrder,listXq);
        }
    }
    /**
     * 检查订单数据 是否和后台再次返回的小票数据一致
     * @param orderlist
     * @param listXq
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> orderlist, ArrayList<Entity_Dao_Order_Product> listXq) {
        // Returns 1 on the first mismatch, else 0. For each order product with the same productid
        // in listXq, both ordercounts must be equal, and the detail counts on each side must sum
        // to that ordercount. Example: ordercount 10 with details 6 + 4 on both sides passes,
        // while 6 + 3 fails. Products missing from listXq are not checked.
        int yichang=0;
        for(int i=0;i<orderlist.size();i++){
            Entity_Dao_Order_Product product3=orderlist.get(i);
            for(int j=0;j<listXq.size();j++){
                Entity_Dao_Order_Product product4=listXq.get(j);
                if(product3.getProductid().equals(product4.getProductid())){
                    if(Integer.parseInt(product3.getOrdercount())==Integer.parseInt(product4.getOrdercount())){
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listInfo1=product3.getDetail();
                        String shuliangz="0";
                        for(int a=0;a<listInfo1.size();a++){
                            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo=listInfo1.get(a);
                            shuliangz= Utils.add(shuliangz,entity_productInfo.getCount());
                        }
                        LogUtil.e("allcount-------------"+shuliangz);
                        if(Integer.parseInt(product3.getOrdercount())==Integer.parseInt(shuliangz)){
                            String allcount="0";
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listInfo=product4.getDetail();
                            for(int b=0;b<listInfo.size();b++){
                                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo=listInfo.get(b);
                                allcount= Utils.add(allcount,entity_productInfo.getCount());
                            }
                            LogUtil.e("allcount2-------------"+allcount);
                            if(Integer.parseInt(product3.getOrdercount())!=Integer.parseInt(allcount)){
                                yichang=1;
                                break;
                            }
                        }else {
                            yichang=1;
                            break;
                        }
                    }else {
                        yichang=1;
                        break;
                    }
                }
            }
            if(yichang==1)  break;
        }
        return  yichang;
    }

    /**
     * Runs on the UI thread so callers on network or worker threads can use it; it dismisses any
     * loading dialog and then shows the message.
     */
    private void showErrorOrder(String hint) {
        mContext.runOnUiThread(()->{
            if(dialog!=null){
                DialogFactory.dialogDismiss(mContext,dialog);
            }
            if(!TextUtil.isEmpty(hint))
            DialogFactory.showDialog(mContext,hint);
        });
    }

    /**
     * 请求微服务  根据单号 查询需要扣减的库存变动数据
     * @param db_xsOrder
     * @param listXq
     */
    private void getKuCunBianDongByOrderId(Db_XsOrder db_xsOrder, ArrayList<Entity_Dao_Order_Product> listXq) {
        // Reads the stock-change records of this order (id_dj equal to the order id, type_dj '0')
        // from table 13, falling back to the same local SQL when the remote query reports no data.
        String  whereStr="where comid = '"+comid+"' and id_dj = '"+db_xsOrder.getId()+"' and type_dj = '0'";
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","13");
        params.put("maxtc",maxtckcbd);
        params.put("whereStr",whereStr);
        params.put("mark",mark);
        GetWhereByData.getInstance().getWhereDataByMap(params, 13,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list2) {
                if(aBoolean){
                    if(list2!=null){
                        List<Db_KcBianDong> listBd=(List<Db_KcBianDong>)list2;
                        setDeTail_linghuo(listBd,listXq,db_xsOrder.getNum());
                    }else {
                        showErrorOrder("单号为"+db_xsOrder.getNum()+"的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                }else {
                    //数据库查询 符合单号的  库存变动信息
                    String sql="select * from Db_KcBianDong where comid = '"+comid+"' and "+"id_dj = '"+db_xsOrder.getId()+"' and type_dj = '0'";
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(sql);
                    List<Db_KcBianDong> listBd=db_xsOrderDao.getKcBianDongBySql(query);
                    setDeTail_linghuo(listBd,listXq,db_xsOrder.getNum());
                }
            }
            @Override
            public void ErroResult(String toastStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg,dialog);
            }
        });
    }

    /**
     * 根据订单明细和库存变动的集合 进行比较 筛选符合条件的并拼接字符串
     * @param listBd
     * @param listXq
     * @param num
     */
    private void setDeTail_linghuo(List<Db_KcBianDong> listBd, ArrayList<Entity_Dao_Order_Product> listXq,String num) {
        // There must be exactly one stock-change record per receipt product, otherwise the pickup
        // stops with the data-error message.
        if(listBd.size()!=listXq.size()){
            showErrorOrder("单号为"+num+"的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            return;
        }
        detail_linghuo="";
        boolean isbaocuo=false;
        for(int j=0;j<listXq.size();j++){
            Entity_Dao_Order_Product product=listXq.get(j);
            for(int i=0;i<listBd.size();i++){
                Db_KcBianDong modle=listBd.get(i);
                if(product.getProductid().equals(modle.getProductid())){
                    // The record is turned into a map so its numbered fields can be read by name:
                    // c1 to c8 and l1 to l72.
                    Map<String,Object> map= Utils.objToMap(modle);
                    String jian="0";
                    // c1 to c8 must add up to the ordercount. The l1 to l72 values must then
                    // cancel it exactly (ordercount + sum = 0); for example ordercount 10 needs c
                    // total 10 and l total -10.
                    for(int k=1;k<9;k++){
                        jian= Utils.add(jian,map.get("c"+k).toString());
                    }
                            if(Integer.parseInt(Utils.nullToZero(product.getOrdercount()))==Integer.parseInt(jian)) {
                                String allCount = "0";
                                for (int a = 1; a < 73; a++) {
                                    allCount = Utils.add(allCount, map.get("l"+a).toString());
                                }
                                if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) + Integer.parseInt(allCount) == 0) {
                                    // Each detail of a matching product adds
                                    // productid_columnid_count, for example "12_3_4,". The last
                                    // comma is removed before message 22 is sent.
                                    for (int a = 0; a < product.getDetail().size(); a++) {
                                        Entity_Dao_Order_Product.Entity_ProductInfo  info = product.getDetail().get(a);
                                        String str = product.getProductid() + "_" + info.getColumnid() + "_" + info.getCount() + ",";
                                        detail_linghuo += str;
                                    }
                                } else {
                                    isbaocuo=true;
                                    break;
                                }
                            }else{
                                isbaocuo=true;
                                break;
                            }
                }
            }
            if(isbaocuo) break;
        }
        if(isbaocuo){
            showErrorOrder("单号为"+num+"的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }else {
            // When no triple was collected, no message is sent and the flow ends here.
            if(!TextUtil.isEmpty(detail_linghuo)){
                if(detail_linghuo.endsWith(",")) detail_linghuo=detail_linghuo.substring(0,detail_linghuo.length()-1);
                Message message=new Message();
                message.what=22;
                handler.sendMessage(message);
            }
        }
    }



    /**
     * 弹出件数pop
     * @param zhinliang
     */
    private void showopop(int type,String zhinliang){
        // Opens the piece-count popup with the estimate already filled in. An empty or zero entry
        // is refused; type 1 saves a pickup and type 2 saves an outbound, both for the order at
        // currentPos.
        DialogPop dialogPop=new DialogPop(mContext,zhinliang,"",1,"订单件数","件");
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(s->{
            Utils.toggleInput(mContext);
            dialogPop.dismiss();
            if(TextUtil.isEmpty(s)||Float.parseFloat(s)==0){
                DialogFactory.showDialog(mContext,"件数不能为空且不等于0");
            }else {
                Long id=list.get(currentPos).getGeenDao_order().getId();
                dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                if(type==1){
                    saveLingHuo(""+id,s);
                }else if(type==2){
                    saveChuKu(""+id,s);
                }

            }
        });
    }

    /**
     * 请求微服务 领货
     * @param id
     * @param jian
     */
    private void saveLingHuo(String id,String jian) {
        // Posts the pickup with detail_linghuo and, when given, the piece count. On success it
        // stores the returned order, prints tickets for it and removes the row from this list.
        RequestParams params=new RequestParams();
        params.put("id",id);
        params.put("comid",comid);
        params.put("userid",userid);
        params.put("currentusername",username);
        params.put("detail_linghuo",detail_linghuo);
        if(!TextUtil.isEmpty(jian))    params.put("jian",jian);
        RequestCenter.requestRecommand(HttpConstants.BEIHUO,params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                String state=entity_response.getState();
                if(state.equals("true")){
                    String data= (String) entity_response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> listDb=new Gson().fromJson(data,type);
                    if(listDb.size()!=0){
                        db_xsOrderDao.insertXsOrder(listDb);
                        // Printing uses the first returned order and the row's ftype label, which
                        // the print template takes as its type argument.
                        checkdayinByType(listDb.get(0),list.get(currentPos).getFtype());
                    }
                    list.remove(currentPos);
                    mContext.runOnUiThread(()->{
                        DialogFactory.dialogDismiss(mContext,dialog);
                        adapter.setNewData(list);
                    });
                }else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 保存出库单
     */
    private void saveChuKu(String id,String jian) {
        // Posts the outbound for the order with the entered piece count. On success it stores the
        // returned orders and removes the current row.
        RequestParams params=new RequestParams();
        params.put("id",id);
        params.put("comid",comid);
        params.put("currentusername",username);
        params.put("jian",jian);
        params.put("currentuserid",userid);
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                setResultByState(entity_response,entity_response.getState());
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
            //数据库处理
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(response.getData(),type);
                    if(list.size()!=0){
                        db_xsOrderDao.insertXsOrder(list);
                    }
                    PatchHandOrder.this.list.remove(currentPos);
                    mContext.runOnUiThread(()->{
                        DialogFactory.dialogDismiss(mContext,dialog);
                        adapter.setNewData(PatchHandOrder.this.list);
                    });
                }else {
                    showFalseView(response.getMsg(),dialog);
                }

            }
        });
    }

    /**
     * 判断是否包含冲突产品  有则弹框
     * @param entityXiaoShouOrder
     */
    private void checkTongGuo(Entity_XiaoShouOrder entityXiaoShouOrder) {
        // Runs on a worker thread. Products whose ischongtu is "1" are collected into listSelect;
        // any hit shows the conflict warning first, otherwise the arrears check runs directly.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                listSelect.clear();
                for(int i=0;i<entityXiaoShouOrder.getDetailarray().size();i++){
                    Entity_Dao_Order_Product product=entityXiaoShouOrder.getDetailarray().get(i);
                    String ischongtu=product.getIschongtu();
                    if(!TextUtil.isEmpty(ischongtu)){
                        if(ischongtu.equals("1")){
                            edialog=new Edialog();
                            edialog.setId(product.getProductid());
                            edialog.setName(product.getProductname());
                            listSelect.add(edialog);
                        }
                    }
                }
                if(listSelect.size()!=0) {
                    showDialogShi(entityXiaoShouOrder);
                } else{
                    checkQiankuan(entityXiaoShouOrder);
                }
            }
        });
    }

    /**
     * 弹出冲突产品提示
     */
    private void showDialogShi(Entity_XiaoShouOrder entityXiaoShouOrder0) {
        // The warning must be built on the UI thread. Its ok button continues to checkQiankuan,
        // and "查看详情" only closes it.
        mContext.runOnUiThread(()->{
            Dialog_TiaoCenter dialogTiaoCenter=new Dialog_TiaoCenter(mContext,"该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            dialogTiaoCenter.setOkstr("仍然通过");
            dialogTiaoCenter.setCancelstr("查看详情");
            dialogTiaoCenter.dialog();
            dialogTiaoCenter.setOnAlertListener(new OrderPassAlertListener(this,entityXiaoShouOrder0));
        });

    }

    /**
     * Carries the fragment and the order into the dialog, so pressing ok can continue to the
     * arrears check for that order.
     */
    class OrderPassAlertListener implements Dialog_TiaoCenter.AlertListener1{
        PatchHandOrder patchHandOrderc;
        Entity_XiaoShouOrder entityXiaoShouOrderc;
        public  OrderPassAlertListener(PatchHandOrder patchHandOrder0,Entity_XiaoShouOrder entityXiaoShouOrder0){
            patchHandOrderc = patchHandOrder0;
            entityXiaoShouOrderc = entityXiaoShouOrder0;
        }
        //冲突产品点击ok
        @Override
        public void ok() {
            patchHandOrderc.checkQiankuan(entityXiaoShouOrderc);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Adds the two stored debt figures for the order's salesperson and passes them, the order's
     * qianfei and the user's monthly average to checkQianKuan. When the user record is missing,
     * the average is "0" and the order's isywy decides which rule set applies.
     */
    final void checkQiankuan(Entity_XiaoShouOrder entityXiaoShouOrder) {
        Db_XsOrder db_xsOrder=entityXiaoShouOrder.getGeenDao_order();
        String yuqian=db_xsOrderDao.getDbBanlceByNos(db_xsOrder.getYwyid());
        String cgyanqian=db_xsOrderDao.queryQianKuanBykeHu(db_xsOrder.getYwyid());
       String qiankuan=Utils.add(yuqian,cgyanqian);
       String hint="";
           Db_User db_user=db_xsOrderDao.findUserById(db_xsOrder.getYwyid());
           if(db_user!=null){
               String isywycc=db_user.getIsywy();
             hint=checkQianKuan(db_user.getMoney_yuejun_android(),isywycc.equals("1"), db_xsOrder.getQianfei(),qiankuan,"0");
           }else {
             hint=checkQianKuan("0",db_xsOrder.getIsywy().equals("1"), db_xsOrder.getQianfei(),qiankuan,"0");
           }
       // The hint is copied into an effectively final variable so the UI-thread lambda can use it.
       String finalHint = hint;
        mContext.runOnUiThread(()->{
            saveDialog(entityXiaoShouOrder, finalHint);
        });
    }

    /**
     * A non-empty arrears hint gets a warning with "仍然通过"; otherwise a plain confirmation is
     * shown. Both lead to saveTongGuoBtn.
     */
    private void saveDialog(Entity_XiaoShouOrder entityXiaoShouOrder,String qiankuan) {
        if(!TextUtil.isEmpty(qiankuan)){
            Dialog_TiaoCenter dialogTiaoCenter1=new Dialog_TiaoCenter(mContext,qiankuan);
            dialogTiaoCenter1.setCancelstr("返回调整");
            dialogTiaoCenter1.setOkstr("仍然通过");
            dialogTiaoCenter1.dialog();
            dialogTiaoCenter1.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entityXiaoShouOrder);
                }

                @Override
                public void cancel() {

                }
            });
        }else {
            Dialog_Center dialog0=new Dialog_Center(mContext,"确定要通过吗？");
            dialog0.dialog();
            dialog0.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entityXiaoShouOrder);
                }
                @Override
                public void cancel() {

                }
            });
        }
    }
    /**
     * Returns an arrears warning, or "" when there is no limit or the debt is within it.
     * Salespeople use company rule set 2 and others use set 1; isable 1 adds, 2 takes the higher
     * and 3 takes the lower of yuejun × beishu and jine, and any other value sets no limit.
     */
    private String checkQianKuan(String yuejun,boolean isywy,String qianfei,String balance,String ykamount){
        Db_Com db_com=SPUtils.getCompanyInFo(mContext);
        String hint="";
        String meiyue="";
        String pinglei="";
        if(isywy){
            String isable=db_com.getIsable2();
            String beishu=db_com.getBeishu2();
            String jine=db_com.getJine2();
            int type=-1;
            switch (isable){
                case "1":
                    type=0;
                    break;
                case "2":
                    type=1;
                    break;
                case "3":
                    type=2;
                    break;
            }
            if(type==0){
                // Example: yuejun 10000, beishu 2, jine 5000 gives 25000 in add mode, 20000 in
                // higher mode and 5000 in lower mode.
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu)+Double.parseDouble(jine);
                meiyue=Utils.getStringByFolat(""+dou);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元之和";
            }else  if(type==1){
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu);
                if(dou>Double.parseDouble(jine)){
                    meiyue= Utils.getStringByFolat(""+dou);
                }else  meiyue= Utils.getStringByFolat(jine);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元中较高的一个";
            }else if(type==2){
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu);
                if(dou<Double.parseDouble(jine)){
                    meiyue=Utils.getStringByFolat(""+dou);
                }else meiyue=Utils.getStringByFolat(jine);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元中较低的一个";
            }
        }else {
            String isable=db_com.getIsable1();
            String beishu=db_com.getBeishu1();
            String jine=db_com.getJine1();
            int type=-1;
            switch (isable){
                case "1":
                    type=0;
                    break;
                case "2":
                    type=1;
                    break;
                case "3":
                    type=2;
                    break;
            }
            if(type==0){
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu)+Double.parseDouble(jine);
                meiyue=Utils.getStringByFolat(""+dou);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元之和";
            }else  if(type==1){
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu);
                if(dou>Double.parseDouble(jine)){
                    meiyue= Utils.getStringByFolat(""+dou);
                }else  meiyue= Utils.getStringByFolat(jine);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元中较高的一个";
            }else if(type==2){
                double dou=Double.parseDouble(yuejun)*Double.parseDouble(beishu);
                if(dou<Double.parseDouble(jine)){
                    meiyue=Utils.getStringByFolat(""+dou);
                }else meiyue=Utils.getStringByFolat(jine);
                pinglei="月均销售额的"+beishu+"倍与"+jine+"元中较低的一个";
            }
        }
        // Projected debt is balance − ykamount + qianfei; for example 18000 − 0 + 3000 = 21000,
        // which is 1000 over a 20000 limit and produces the warning.
        double xiande=Double.parseDouble(balance)-Double.parseDouble(ykamount)+Double.parseDouble(qianfei);
        if(!TextUtil.isEmpty(meiyue)){
            if(xiande>Double.parseDouble(meiyue)){
                hint="加上本单欠款后该业务员欠款"+ Utils.getStringByFolat(""+xiande)+"元将超过欠款上限"+Utils.getStringByFolat(""+meiyue)+"元"+"（"+pinglei+"），超过了"+Utils.getStringByFolat(""+(xiande-Double.parseDouble(meiyue)))+"元，请注意欠款风险";
            }
        }
        return hint;
    }

    /**
     * 销售经理 通过单据
     * @param entityXiaoShouOrder
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder entityXiaoShouOrder) {
        // Posts the pass action for the order passed in. On success it stores the returned orders
        // and removes the row at currentPos, which is expected to be the same order.
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
        RequestParams params=new RequestParams();
        params.put("id",""+entityXiaoShouOrder.getGeenDao_order().getId());
        params.put("comid",comid);
        params.put("currentuserid",userid);
        params.put("currentusername",username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                String state=entity_response.getState();
                if(state.equals("true")){
                    String data= (String) entity_response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> listDb=new Gson().fromJson(data,type);
                    db_xsOrderDao.insertXsOrder(listDb);
                    list.remove(currentPos);
                    mContext.runOnUiThread(()->{
                        DialogFactory.dialogDismiss(mContext,dialog);
                        adapter.setNewData(list);
                    });
                }else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Selects a printer from the company printer string. Entries are split by one braced token and
     * fields by another; fields 0 to 3 are sn, key, name and mobile, and field 4 is a comma list
     * of a_b_c triples. The first triple with a "3" and b "1" picks the printer, with c copies.
     */
    private void checkdayinByType(Db_XsOrder order,String type0) {
        Db_Com db_com= SPUtils.getCompanyInFo(mContext);
        String hidecom=SPUtils.getParam(mContext,"hidecom","0");
        String sendStr=db_com.getPrinter_str();
        List<E_DaYin> list=new ArrayList<>();
        if(!TextUtil.isEmpty(sendStr)){
            String[] array=TextUtil.strToArray(sendStr,"\\{qiyebao\\:douhao\\/\\}");
            for(int i=0;i<array.length;i++){
                String[] meiarray=TextUtil.strToArray(array[i],"\\{qiyebao\\:xiahuaxian\\/\\}");
                String[] bianmeiarray=TextUtil.strToArray(meiarray[4],",");
                for(int j=0;j<bianmeiarray.length;j++){
                    String[] meibian=TextUtil.strToArray(bianmeiarray[j],"_");
                    if(meibian[0].equals("3")&&meibian[1].equals("1")){
                        E_DaYin E_dayin=new E_DaYin();
                        E_dayin.setSn(meiarray[0]);
                        E_dayin.setKey(meiarray[1]);
                        E_dayin.setName(meiarray[2]);
                        E_dayin.setMobile(meiarray[3]);
                        E_dayin.setType("3");
                        E_dayin.setCount(meibian[2]);
                        list.add(E_dayin);
                        break;
                    }
                }
            }
            // Only the first matching printer is used. It gets two tickets, built with the "xsnq"
            // and "fhgl" templates; the company name is left blank when hidecom is not "0".
            if(list.size()!=0){
                    E_DaYin E_dayin=list.get(0);
                if(hidecom.equals("0")){
                    String companyname=db_com.getCompanyname();
                    String content=Utils.backMsgByOrder(mContext,order,"xsnq",
                            companyname,type0,username);
                    setTodayin(E_dayin,content,order,1);
                    String content2=Utils.backMsgByOrder(mContext,order,"fhgl",
                            companyname,type0,username);
                    setTodayin(E_dayin,content2,order,2);
                }else {
                    String content=Utils.backMsgByOrder(mContext,order,"xsnq",
                            "",type0,username);
                    setTodayin(E_dayin,content,order,1);
                    String content2=Utils.backMsgByOrder(mContext,order,"fhgl",
                            "",type0,username);
                    setTodayin(E_dayin,content2,order,2);
                }
            }
        }
    }
    /**
     * Sends one ticket to the cloud printing API. The request is signed with SHA of account, key
     * and timestamp, and times is the copy count from the printer entry.
     */
    private void setTodayin(E_DaYin dayin,String content,Db_XsOrder db_xsOrder,int dialogtype){
        RequestParams params=new RequestParams();
        params.put("user","printer-account@example.com");
        String stime=DateUtil.timeStamp();
        params.put("stime",stime);
        String stimes="printer-account@example.com"+"YOUR_FEIEYUN_UKEY"+stime;
        String sigs= Utils.encryptToSHA(stimes);
        params.put("sig",sigs);
        params.put("apiname","Open_printMsg");
        params.put("sn",dayin.getSn());
        params.put("times",dayin.getCount());
        params.put("content",content);
        LogUtil.e("content---"+content);
        RequestCenter.postRequest("http://api.feieyun.cn/Api/Open/",params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                // Only the second ticket's result is checked. Return code "0" adds a note to the
                // order through setDaYinLog, and any other code shows the service message.
                if(dialogtype==2) {
                    E_DaYinBack dayinBack = (E_DaYinBack) o;
                    String ret = dayinBack.getRet();
                    if (ret.equals("0")) {
                        setDaYinLog("打印票据:本人已操作云打印",db_xsOrder.getId()+"");
                    } else {
                        String msg = dayinBack.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-"+msg);
                    }
                }
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }
    /**
     * 设置备注日志
     * @param content
     * @param id
     */
    private void setDaYinLog(String content,String id) {
        // Adds an order note with no addressee through the same reply endpoint as commentHttp, and
        // stores the returned orders locally; the list is not redrawn.
        RequestParams params=new RequestParams();
        params.put("comid", comid);
        params.put("orderid", id);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            params.put("content", URLEncoder.encode(content, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response=(Entity_Response)o;
                setResultByState(entity_response,entity_response.getState());
            }
            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }

            //数据库处理
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(response.getData(),type);
                    if(list!=null&&list.size()!=0){
                        db_xsOrderDao.insertXsOrder(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                }else {
                    showFalseView(response.getMsg(),dialog);
                }

            }
        });
    }
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        // Keeps the list in step with other screens. An edited order replaces its row when its
        // state is unchanged and is removed when its state changed; orders from order entry are
        // removed by id.
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder mOrder = (Entity_XiaoShouOrder) eventMsg.obj;
            for (int i = 0; i < list.size(); i++) {
                // Ids are compared as strings, so a Long id and the stored id match by value.
                if((mOrder.getGeenDao_order().getId()+"").equals(list.get(i).getGeenDao_order().getId()+"")){
                    if(list.get(i).getGeenDao_order().getStateint().equals(mOrder.getGeenDao_order().getStateint())){
                        list.set(i,mOrder);
                    }else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        }else if(eventMsg.code == MsgCode.LUDANCHENGGONG) {
            List<Db_XsOrder> listDb=(List<Db_XsOrder>)eventMsg.obj;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<listDb.size();i++){
                        Db_XsOrder db_order=listDb.get(i);
                        for(int j=0;j<list.size();j++){
                            Entity_XiaoShouOrder item=list.get(j);
                            if((db_order.getId()+"").equals(item.getGeenDao_order().getId()+"")){
                                list.remove(list.get(j));
                            }
                        }
                    }
                    mContext.runOnUiThread(()->{
                        adapter.setNewData(list);
                    });
                }
            });
        }
    }

    /**
     * Picks the carrier code for each queued row. logistics_code is comma-separated; an empty
     * rate_type or "3" takes the first code, and any other value is used as the index, for example
     * codes "a,b,c" with rate_type "1" give "b".
     */
    private void checkWlzzList(ArrayList<Entity_XiaoShouOrder> listWulliu) {
        for(int i=0;i<listWulliu.size();i++) {
            Entity_XiaoShouOrder entityXiaoShouOrder=listWulliu.get(i);
            Db_WuLiu db_wuLiu=entityXiaoShouOrder.getDb_wuLiu();
            if(db_wuLiu!=null){
                if(!TextUtil.isEmpty(db_wuLiu.getLogistics_code())){
                    // The express number and phone come from the first logistics entry and its
                    // first detail, the same entry setDataToList used to find the carrier.
                    String logisticsnum=entityXiaoShouOrder.getWuliu_details().get(0).getDetail().get(0).getExpressnum();
                    String phone= entityXiaoShouOrder.getWuliu_details().get(0).getTakephone();
                    String logistics_code=db_wuLiu.getLogistics_code();
                    String rate_type=db_wuLiu.getRate_type();
                    String[] codeArray=logistics_code.split(",");
                    String code="";
                    if(TextUtil.isEmpty(rate_type)||rate_type.equals("3")){
                        code=codeArray[0];
                    }else {
                        code=codeArray[Integer.parseInt(rate_type)];
                    }
                    getKd100ByDate(entityXiaoShouOrder,code,logisticsnum,phone);
                }
            }
        }
    }
    /**
     * Queries an express-tracking service with JSON {com, num, phone}. kuaidi100_str is split on
     * "_": the second part is sent as customer, and both parts follow the JSON in the MD5 sign
     * string.
     */
    private void getKd100ByDate(Entity_XiaoShouOrder entityXiaoShouOrder,String com, String logisticsnum, String phone) {
        Ewlzzjson wlzz=new Ewlzzjson();
        String[] kuadi100Array=kuaidi100_str.split("_");
        RequestParams params=new RequestParams();
        String Logistics=logisticsnum;
        wlzz.setCom(com);
        wlzz.setNum(Logistics);
        wlzz.setPhone(phone);
        String gskey = new Gson().toJson(wlzz);
        String ydurl = "https://poll.kuaidi100.com/poll/query.do";
        String sing = gskey + kuadi100Array[0] + kuadi100Array[1];
        params.put("customer", kuadi100Array[1]);
        params.put("sign", Utils.MD5(sing));
        params.put("param", gskey);
        RequestCenter.postRequest(ydurl, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                EwlzzModle wlzzModle= (EwlzzModle) o;
                String[] statearray= TongYong.ArrayKdState;
                // Return code "500" leaves the row unchanged.
                if(wlzzModle.getReturnCode()!=null&& wlzzModle.getReturnCode().equals("500")){
                    return;
                }
                String status=wlzzModle.getStatus();
                // A status other than "200" marks the order receipt_type "2", clears senddate when
                // statistical_type is 4, and pushes the change to the server.
                if(status==null||!status.equals("200")){
                    if(statistical_type==4) entityXiaoShouOrder.getGeenDao_order().setSenddate(null);
                    entityXiaoShouOrder.getGeenDao_order().setReceipt_type("2");
                    adapter.setNewData(list);
                    checkQianShou("2",entityXiaoShouOrder);
                }else {
                    // State "3" gives receipt_type "1" and "4" or "6" gives "3"; with
                    // statistical_type 4, senddate is set to createdate. Both cases are pushed
                    // through checkQianShou.
                    if(wlzzModle.getState()!=null&&wlzzModle.getState().equals("3")){//已签收
                        entityXiaoShouOrder.getGeenDao_order().setReceipt_type("1");
                        entityXiaoShouOrder.setReceiptstr(statearray[3]);
                        if(statistical_type==4){
                            entityXiaoShouOrder.getGeenDao_order().setSenddate(entityXiaoShouOrder.getGeenDao_order().getCreatedate());
                        }
                        adapter.setNewData(list);
                        checkQianShou("1",entityXiaoShouOrder);

                    }else  if(wlzzModle.getState()!=null&&(wlzzModle.getState().equals("4")||wlzzModle.getState().equals("6"))){//已退货
                        entityXiaoShouOrder.getGeenDao_order().setReceipt_type("3");
                        if(statistical_type==4){
                            entityXiaoShouOrder.getGeenDao_order().setSenddate(entityXiaoShouOrder.getGeenDao_order().getCreatedate());
                        }
                        entityXiaoShouOrder.setReceiptstr(statearray[4]);
                        adapter.setNewData(list);
                        checkQianShou("3",entityXiaoShouOrder);
                    }else if(wlzzModle.getState()!=null) {
                        int state = Integer.parseInt(wlzzModle.getState());
                        entityXiaoShouOrder.setReceiptstr(statearray[state]);
                        adapter.setNewData(list);
                    }
                }
            }
            @Override
            public void onFailure(Object o) {

            }
        }, EwlzzModle.class);
    }
    /**
     * Writes receipt_type, plus senddate when statistical_type is 4, to table 7 as id, column and
     * value joined by the xiahua separator, with entries joined by douhao. The local row is
     * updated only on success.
     */
    private void checkQianShou(String type, Entity_XiaoShouOrder entity){
        String xiahuaxian = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_xsOrder=entity.getGeenDao_order();
        String columnids=db_xsOrder.getId()+xiahuaxian+"receipt_type"+xiahuaxian+type;
        if(statistical_type==4)  columnids+=douhao+db_xsOrder.getId()+xiahuaxian+"senddate"+xiahuaxian+db_xsOrder.getSenddate();
        RequestParams  params=new RequestParams();
        params.put("comid","0");
        params.put("detail",columnids);
        params.put("currentuserid",userid);
        params.put("currentusername",username);
        params.put("tableid","7");
        params.put("flag","1");
        params.put("mark",mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params,new DisposeDataListener(){
            @Override
            public void onSuccess(Object o) {
                Entity_Response response=(Entity_Response)o;
                String state=response.getState();
                if(state.equals("true")){
                    db_xsOrder.setReceipt_type(type);
                    db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                }
            }
            @Override
            public void onFailure(Object o) {
            }

        });
    }
    /**
     * Sets one order's state column on table 7 through the generic update endpoint. On success it
     * updates the row at currentPos, stores it and removes it from this list, so currentPos must
     * still point at that order.
     */
    public void UpOrderDateByid(String id,String stateint) {
        String xiahuaxian = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String columnids=id+xiahuaxian+"state"+xiahuaxian+stateint;
        RequestParams  params=new RequestParams();
        params.put("comid","0");
        params.put("currentuserid",userid);
        params.put("currentusername","");
        params.put("detail",columnids);
        params.put("tableid","7");
        params.put("flag","1");
            RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params,new DisposeDataListener(){
                @Override
                public void onSuccess(Object o) {
                    Entity_Response response=(Entity_Response)o;
                    String state=response.getState();
                    if(state.equals("true")){
                        Db_XsOrder db_xsOrder=list.get(currentPos).getGeenDao_order();
                        db_xsOrder.setStateint(stateint);
                        db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                        list.remove(currentPos);
                        adapter.setNewData(list);
                        DialogFactory.dialogDismiss(mContext,dialog);
                    }else {
                        showFalseView(response.getMsg(),dialog);
                    }
                }
                @Override
                public void onFailure(Object o) {
                    showErrorView(dialog);
                }

            });
    }

    /**
     * Applies a new date range and reloads the first page from the server. Outside bydswd, the
     * dates are compared with num as text.
     */
    public void setNewTimes(String startdate,String enddate){
        this.startdate = startdate;
        this.enddate = enddate;
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack("");
    }
}
