/*
 * Shows a paged list of sales orders limited to the comma-separated ids passed in the fragment
 * arguments. Each page comes either from the local database or from the server, and a failed
 * server request falls back to the local source. initData picks the first source by checking
 * whether every requested id is already stored locally. getHttpBack and getDataByBase both hand
 * raw Db_XsOrder rows to setDataToList, which builds display entities in listThem, and adapterInit
 * then merges them into the shown list. Paging uses the num of the last shown order as a cursor,
 * and loadType records which source later pages come from. Taps, long presses and child buttons
 * mark orders read, list readers, post or delete comments and void orders, each acting on the row
 * stored in currentPos.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.filedialog.Dialog_Center;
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
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchOrderById extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener{

    /**
     * Display entities from the most recent page only; setDataToList clears it each time and
     * adapterInit appends it to list.
     */
    private List<Entity_XiaoShouOrder> listThem=new ArrayList<>();
    /**
     * Rows the adapter shows; every click handler indexes into it by adapter position, and it
     * grows page by page.
     */
    private List<Entity_XiaoShouOrder> list=new ArrayList<>();
    private Adapter_Order adapter;
    private SimpleSQLiteQuery query;
    private Dialog dialog;
    /**
     * When non-null, onLoads ends paging at once instead of fetching more.
     */
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int currentPage=0;
    /**
     * Index in list of the row the current menu, comment, delete or void action applies to; it is
     * set on each tap or long press before the action starts.
     */
    private int currentPos=0;
    /**
     * Updated whenever a source delivers a page or a fallback happens, so onLoads keeps paging
     * from the same place.
     */
    private int loadType=0;//0数据库获取1网络获取
    /**
     * showtype chooses what the comment dialog's confirm button does: 0 posts a comment, 1 voids
     * the order using the text as the reason.
     */
    private int dialogtype=0;
    private int showtype=0;
    /**
     * 1 for a top-level comment, 2 for a reply addressed to another user; commentHttp reads it to
     * fill touserid and tousername.
     */
    private int comment_index=0;
    private int dialogcurrentPos=0;
    /**
     * Mode taken from the arguments; it decides the row layout type, the long-press menu and the
     * search hint, and it is passed to the SQL builders.
     */
    private String src="";
    /**
     * Total order count for the current filter, shown in text2 after first-page loads.
     */
    private String count_jb="";
    /**
     * Comma-separated order ids; they are inserted unquoted into every id in (...) clause, so they
     * must be numeric ids.
     */
    private String ids="";
    /**
     * Optional user id filter; an empty value adds no userid condition.
     */
    private String ywyid="";
    /**
     * Passed to the local SQL builders as the state filter; the server where clause does not use
     * it.
     */
    private String stateint="1001";
    /**
     * Current search keywords separated by spaces; a non-empty value skips the count refresh and
     * adds one LIKE group per word.
     */
    private String kwStr="";
    /**
     * Sync markers read from the local table for tables 7, 35 and 2 in initData, each sent as
     * maxtc with requests for the same table id; they stay "0" when no marker is stored.
     */
    private String maxtc="0";
    private String maxtckcbd="0";
    private String maxtcfb="0";
    private String maxtcyh="0";
    private String detail_linghuo="";
    private String allmoney="";
    /**
     * Company setting copied into every row as kd100str, or an empty string when it is unset.
     */
    private String kuaidi100_str="";
    private Dialog_List dialog_list;
    private String dialogtype3="";
    /**
     * Items for dialog_list; cleared and rebuilt before each dialogInit call.
     */
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private Edialog edialog;
    /**
     * Menu labels used by onLongClickByType; more3Array adds printing for the fhgl mode.
     */
    private String[] moreArray=new String[]{"分享票据到微信好友"};
    private String[] more2Array=new String[]{"超1日未发出","超2日未发出","超3日未发出"};
    private String[] more4Array=new String[]{"只看未签收","只看已签收","只看已退货"};
    private String[]more3Array=new String[]{"分享票据到微信好友","打印票据"};
    /**
     * When true, pull-to-refresh ends without reloading anything.
     */
    private boolean flag=false;
    private Dialog_List dialog_list2=null;
    private Dialog_List dialog_list3=null;
    private boolean xseflag=false;
    private PopupWindow popupWindow;
    private EditText changeEditPop;



    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        // The adapter is bound to list itself, so in-place edits to list appear after setNewData.
        adapter=new Adapter_Order(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        // Long-pressing the logistics button offers a single item, editing the carrier's query
        // URL, and only when the button shows one of the three tracking labels; other labels
        // consume the long press without opening a menu.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.wuliuBtn:
                        String name=((TextView)view).getText().toString().trim();
                        if(name.equals("网页追踪")||name.equals("物流信息")||name.equals("物流追踪")){
                            // Stored so the chosen menu item can find its row.
                            currentPos=position;
                            Entity_XiaoShouOrder entity=list.get(position);
                            listSelect.clear();
                            edialog=new Edialog();
                            edialog.setName("编辑"+entity.getDb_wuLiu().getLogisticsName()+"查询网址");
                            listSelect.add(edialog);
                            dialog_list.dialogInit(listSelect);
                        }
                        break;

                }
                return true;
            }
        });
    }

    @Override
    public void onRefreshs() {
        // Otherwise the first page is reloaded from the server; an empty num means first page,
        // which makes adapterInit clear the list.
        if(flag){
            vb.refrelayout.finishRefresh();
        }else{
            getHttpBack("");
        }
    }

    @Override
    public void onItems(int position) {
        // The first tap on an unread row only marks it read; a detail screen opens only when an
        // already-read row is tapped in the xsnq mode.
        Entity_XiaoShouOrder entity=list.get(position);
        if(entity.getIfhasread()==0){
            entity.setIfhasread(1);
            // The stored order's hasread is a comma-separated list of user ids, e.g. "12,15"
            // becomes "12,15,20" for user 20, and an empty value becomes just "20".
            String str=entity.getGeenDao_order().getHasread();
            if(TextUtil.isEmpty(str)){
                str=userid;
            }else{
                str+=","+userid;
            }
            entity.getGeenDao_order().setHasread(str);
            // The entity's own hasread is a list of names for display, so the user name is
            // appended there instead of the id.
            entity.setHasread(entity.getHasread()+","+username);
            adapter.setNewData(list);
            String id=entity.getGeenDao_order().getId().toString();
            // Local state changes first so the row updates at once; the server call then records
            // the read and stores the returned order locally.
            checkYiDuOrder(id,position);
        }else if(entity.getIfhasread()==1){
            if(src.equals("xsnq")){
                currentPos=position;
                Entity_XiaoShouOrder order=list.get(position);
                HashMap<String,Object> hashMap=new HashMap<>();
                // The detail screen receives src "xcg" whatever this fragment's src is, together
                // with the whole entity.
                hashMap.put("src","xcg");
                hashMap.put("data",order);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,hashMap);
            }
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos=position;
        onLongClickByType();
    }

    private void onLongClickByType() {

        // The four order-view modes share one menu: share, edit, one-click add, print and, under a
        // condition, hide watermark. cg and my show only share, fhgl shows share and print, and
        // any other src shows no menu.
        if(src.equals("xsnq")||src.equals("xwqs")||src.equals("xyqs")||src.equals("xyth")){
            String receipt_type=list.get(currentPos).getGeenDao_order().getReceipt_type();
            listSelect.clear();
            for (int i = 0; i <moreArray.length ; i++) {
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            edialog=new Edialog();
            edialog.setName("编辑单据");
            listSelect.add(edialog);
            edialog=new Edialog();
            edialog.setName("一键加购");
            listSelect.add(edialog);

            edialog=new Edialog();
            edialog.setName("打印票据");
            listSelect.add(edialog);

            // Hide watermark is offered only when isShowShuiYin is 0 and receipt_type is "1" or
            // "3"; an empty receipt_type never gets it.
            if(list.get(currentPos).getIsShowShuiYin()==0){
                if(!TextUtil.isEmpty(receipt_type)){
                    if(receipt_type.equals("1")||receipt_type.equals("3")){
                        edialog=new Edialog();
                        edialog.setName("隐藏水印");
                        listSelect.add(edialog);
                    }
                }
            }

            dialog_list.dialogInit(listSelect);
        }else if(src.equals("cg")){
            listSelect.clear();
            for (int i = 0; i <moreArray.length ; i++) {
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(src.equals("fhgl")){
            listSelect.clear();
            for (int i = 0; i <more3Array.length ; i++) {
                edialog=new Edialog();
                edialog.setName(more3Array[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if(src.equals("my")){
            listSelect.clear();
            for (int i = 0; i <moreArray.length ; i++) {
                edialog=new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemChilds(int position, View childView) {
        Entity_XiaoShouOrder entity=list.get(position);
        currentPos=position;
        switch (childView.getId()) {
            case R.id.infoBtn:
                // The info button toggles a panel listing who has read the order; opening it
                // fetches the reader names, closing it only hides the panel.
                if(!entity.getVisibleInfo()){
                    dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
                    String hasread=TextUtil.isEmpty(entity.getGeenDao_order().getHasread())?"":entity.getGeenDao_order().getHasread();
                    // At most one comma is stripped from each end so the id in (...) list is well
                    // formed, e.g. ",12,15," becomes "12,15".
                    if(hasread.startsWith(",")){
                        hasread=hasread.substring(1,hasread.length());
                    }
                    if(hasread.endsWith(",")){
                        hasread=hasread.substring(0,hasread.length()-1);
                    }
                    getOrderById(entity,hasread);
                }else{
                    entity.setVisibleInfo(false);
                    adapter.setNewData(list);
                }

                break;
            case R.id.commentImg:

                // Opens the comment box for a top-level comment on the row at currentPos.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");

                break;

        }
    }

    //获取谁读过此单据
    private void getOrderById(Entity_XiaoShouOrder entity,String ids) {

        // ids come from the order's hasread, so this selects the users who have read it;
        // GROUP_CONCAT joins their distinct names into one str1 value such as "nameA,nameB".
        String whereStr="where companyid = '"+comid+"' and id in ("+ids+") ";

        RequestParams requestParams=new RequestParams();
        requestParams.put("currentuserid",userid);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("currentusername",username);
        requestParams.put("tableid","2");
        requestParams.put("whereStr",whereStr);
        requestParams.put("maxtc",maxtcyh);
        requestParams.put("columnStr","GROUP_CONCAT(DISTINCT username) as str1 ");

        // Table id 2 matches maxtcyh, the sync marker read for the same table.
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean falg, List lists) {

                if(falg){
                    // An empty result still dismisses the dialog; the panel opens only when a row
                    // came back.
                    if(lists!=null){

                        ArrayList<E_Modle> list1= (ArrayList<E_Modle>) lists;
                        if(list1.size()!=0){
                            String username=list1.get(0).getStr1();

                            entity.setHasread(username);
                            entity.setVisibleInfo(true);
                        }

                        // adapter.setData replaces only the row at currentPos, which was set when
                        // the button was tapped.
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            adapter.setData(currentPos,entity);
                        });
                    }


                }else {
                    // When the server path reports no result, the same name join runs over the
                    // local Db_User table.
                    String sql="select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+ids+")";
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(sql);
                    E_Modle modle=db_xsOrderDao.getModleBySql1(query);
                    if(modle!=null){
                        String username=modle.getStr1();
                        entity.setHasread(username);
                        entity.setVisibleInfo(true);
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            adapter.setData(currentPos,entity);
                        });
                    }
                }

            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });

    }

    @Override
    public void onLoads() {
        // The work runs off the UI thread because getDataByBase queries the database directly. The
        // num of the last shown order is the paging cursor, so the next page holds orders with a
        // smaller num.
        if(mentity_xiaoShouOrder==null){
            AppThreadManager.get().start(()->{
                // An empty list has no cursor, so no load is made.
                if(list.size()!=0){
                    String num=list.get(list.size()-1).getGeenDao_order().getNum();
                    if(loadType==0){
                        getDataByBase(num);
                    }else{
                        getHttpBack(num);
                    }
                }
            });
        }else{
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {

        // Both the search icon and text5 route to onClick, which only acts on the search icon.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        // Text changes go to searchEditLinisting, which debounces them.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

        dialog_list=new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((index, result) -> {});
    }



    @Override
    public void initData() {
        kuaidi100_str=SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Without a bundle, src and ids keep their empty defaults.
            src=bundle.getString("src");
            ywyid=TextUtil.isEmpty(bundle.getString("ywyid"))?"":bundle.getString("ywyid");
            ids=bundle.getString("ids");
        }
        // The adapter always gets src "xsee", whatever src this fragment received.
        adapter.setSrc("xsee");

        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        // All database work and the first load run on a worker thread; the load helpers switch to
        // the UI thread themselves for view updates.
        AppThreadManager.get().start(()->{
            Db_BenDi db_benDi=db_xsOrderDao.findMcTime(7);
            // checkBenDiBiao decides whether the local order table may be used; the marker value
            // is still read when it may not.
            boolean flag= Utils.checkBenDiBiao(db_benDi);
            if(db_benDi!=null){
                if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                    maxtc=db_benDi.getUptimetc();
                }else{
                    maxtc="0";
                }
            }
            if(flag){//本地数据有
                // Local data is used only if every requested id is stored, e.g. ids "3,5,9" with
                // two matching rows gives 2 != 3, so the list comes from the server.
                String sql="select * from Db_XsOrder where id in ("+ids+")";
                List<Db_XsOrder> listbyq=db_xsOrderDao.getXsOrderBySql(new SimpleSQLiteQuery(sql));

                String[] strs= TextUtil.strToArray(ids,",");

                if(listbyq.size()!=strs.length){
                    loadType=1;
                    getHttpBack("");
                }else{
                    loadType=0;
                    getDataByBase("");
                }

            }else{//如果本地没有就请求网络数据
                loadType=1;
                getHttpBack("");
            }
            // The markers for tables 35 and 2 feed the department and reader lookups; they are
            // read after the first load has been started.
            Db_BenDi db_benDifb=db_xsOrderDao.findMcTime(35);
            if(db_benDifb!=null){
                if(!TextUtil.isEmpty(db_benDifb.getUptimetc())){
                    maxtcfb=db_benDifb.getUptimetc();
                }else{
                    maxtcfb="0";
                }
            }
            Db_BenDi db_benDiyh=db_xsOrderDao.findMcTime(2);
            if(db_benDiyh!=null){
                if(!TextUtil.isEmpty(db_benDiyh.getUptimetc())){
                    maxtcyh=db_benDiyh.getUptimetc();
                }else{
                    maxtcyh="0";
                }
            }

        });
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * Turns one page of stored orders into display entities in listThem and listc. listc goes to
     * the department lookup, and both lists hold the same objects, so names filled in later also
     * appear in the shown rows.
     */
    private void setDataToList(ArrayList<Db_XsOrder> listDb) {
        listThem.clear();

        Set setids=new HashSet();
        String deptids="";
        // Row type picks the adapter layout: 3 for fhgl, 2 for cg, 1 otherwise.
        int type=1;
        if(src.equals("fhgl")){
            type=3;
        }else if(src.equals("cg")){
            type=2;
        }
        ArrayList<Entity_XiaoShouOrder> listc=new ArrayList<>();
        ArrayList<String> listd=new ArrayList<>();
        for (int i = 0; i <listDb.size(); i++) {
            Entity_XiaoShouOrder entity=new Entity_XiaoShouOrder();
            Db_XsOrder order=listDb.get(i);
            entity.setGeenDao_order(order);
            entity.setItemType(type);
            entity.setSrc("");
            // isywy "1" labels the row as salesperson; any other value labels it as sales manager.
            entity.setYwytype(order.getIsywy().equals("1")?"业务员":"销售经理");

            // The order counts as read only if its hasread id list contains userid exactly, so
            // user 2 does not match "12,22".
            String has="";//是否已读
            if(!TextUtil.isEmpty(order.getHasread())){
                String[] has2=TextUtil.strToArray(order.getHasread(),",");
                for (int j = 0; j < has2.length; j++) {
                    if(has2[j].equals(userid)){
                        has="1";
                        break;
                    }
                }
            }
            if(has.equals("1")){
                entity.setIfhasread(1);
            }else{
                entity.setIfhasread(0);
            }


            // The department name comes from the local Db_FenBu table. Ids missing locally get the
            // default label for now and are queued for a network lookup, while an empty or "0"
            // dept id keeps the default label.
            if(!TextUtil.isEmpty(order.getDept_id())&&!order.getDept_id().equals("0")){
                Db_FenBu db_fenBu=db_xsOrderDao.findFenBuById(Integer.parseInt(order.getDept_id()));
                if(db_fenBu!=null){
                    entity.setFtype(db_fenBu.getName());
                }else{
                    entity.setFtype("销售开单");
                    // setids removes duplicates, so two orders in department 7 request it only
                    // once; deptids serves only as a non-empty check.
                    setids.add(order.getDept_id());
                    deptids+=order.getDept_id()+",";
                }
            }else{
                entity.setFtype("销售开单");
            }

            // Carrier info comes from the first detail of the first send record, looked up locally
            // by its logisticsid.
            ArrayList<WuLiu_SendInfo> wuliuList=entity.getWuliu_details();
            if(wuliuList!=null){
                if(wuliuList.size()!=0){
                    WuLiu_SendInfo wuLiu_sendInfo=wuliuList.get(0);
                    if(wuLiu_sendInfo.getDetail().size()!=0){
                        entity.setDb_wuLiu(db_xsOrderDao.finWlById(wuLiu_sendInfo.getDetail().get(0).getLogisticsid()));
                    }
                }
            }
            if(!TextUtil.isEmpty(kuaidi100_str)){
                entity.setKd100str(kuaidi100_str);
            }else{
                entity.setKd100str("");
            }


            // isxianfa defaults to 0; only orders with stateint "2" or "0" can get 1.
            entity.setIsxianfa(0);

            // For these states isxianfa becomes 1 when there is no xiaoqiarray, no parsed detail,
            // or at least one product line whose startdate is 缺货. E.g. product A with such a line
            // of count 2 builds "缺货:[A:2,", which ends with a comma, while no such line leaves
            // "缺货:[" and the flag at 0.
            if(order.getStateint().equals("2")||order.getStateint().equals("0")){
                if(order.getXiaoqiarray()!=null){
                    ArrayList<Entity_Dao_Order_Product> detail=entity.getXiaoqiarray();
                    if(detail!=null){
                        String str="缺货:[";

                        for (int j = 0; j < detail.size(); j++) {

                            for (int k = 0; k <detail.get(j).getDetail().size(); k++) {
                                String iswithdraw=detail.get(j).getDetail().get(k).getStartdate();
                                if(iswithdraw.equals("缺货")){
                                    str=str+detail.get(j).getProductname()+":"+detail.get(j).getDetail().get(k).getCountstr()+",";
                                }
                            }
                        }
                        if(str.endsWith(",")){
                            str.substring(0,str.length()-1);
                            entity.setIsxianfa(1);
                        }
                    }else{
                        entity.setIsxianfa(1);
                    }
                }else{
                    entity.setIsxianfa(1);
                }

            }
            listThem.add(entity);
            listc.add(entity);

        }
        // The batch lookup runs only when some department was missing locally, using the
        // deduplicated ids joined by commas, e.g. {4,7} gives "4,7" in set order.
        if(!TextUtil.isEmpty(deptids)){
            if(deptids.endsWith(",")){
                String idstr=String.join(",",setids);
                getHttpDeptid(idstr,listc);
            }
        }

    }

    private void getHttpDeptid(String deptids,ArrayList<Entity_XiaoShouOrder> listc) {

        // Asks the server for the missing departments (table 35), sending maxtcfb as the matching
        // sync marker.
        String whereStr="where comid = '"+comid+"' and id in ("+deptids+") ";
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","35");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtcfb);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean falg, List lists) {
                if(falg){
                    //有数据去遍历筛选
                    if(lists!=null){
                        if(lists!=null){
                            // Each entity takes the name of the first returned department whose
                            // id, as a string, equals its dept_id.
                            for (int i = 0; i <listc.size() ; i++) {
                                Entity_XiaoShouOrder entity=listc.get(i);
                                for (int j = 0; j <lists.size() ; j++) {
                                    Db_FenBu fenbu= (Db_FenBu) lists.get(j);
                                    if(entity.getGeenDao_order().getDept_id().equals(""+fenbu.getId())){
                                        entity.setFtype(fenbu.getName());
                                        break;
                                    }
                                }
                            }
                            adapter.setNewData(list);
                        }
                    }

                }else{
                    //网络请求失败请求，通过本地数据库查询加载
                    getDataByDeptid(deptids,listc);

                }
            }

            // Local fallback for when the server path reports no result; it matches every
            // department against every entity and redraws on the UI thread.
            private void getDataByDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> listc) {
                String sql="select * from Db_FenBu where comid = '"+comid+"' and id in ("+deptids+") ";
                List<Db_FenBu> value=db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if(value!=null&&value.size()!=0){
                    //有数据去遍历筛选

                    for (int i = 0; i <value.size() ; i++) {
                        Db_FenBu fenbu=value.get(i);
                        for (int j = 0; j <listc.size() ; j++) {
                            Entity_XiaoShouOrder entity=listc.get(j);
                            if(entity.getGeenDao_order().getDept_id().equals(""+fenbu.getId())){
                                entity.setFtype(fenbu.getName());
                            }
                        }
                    }
                    mContext.runOnUiThread(()->{
                        adapter.setNewData(list);
                    });

                }
            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }



    private void getDataByBase(String num) {
        // Utils.getStringByType builds the local query from the filter fields and the num cursor;
        // an empty num asks for the first page.
        String sql= Utils.getStringByType(ywyid,comid,src,stateint, num, kwStr, ids,0,"","","","");
        query=new SimpleSQLiteQuery(sql);

        List<Db_XsOrder> listDb=db_xsOrderDao.getXsOrderBySql(query);
        // The count and total are recomputed only for an unfiltered first page; keyword searches
        // and later pages keep the previous values.
        if(TextUtil.isEmpty(num)&&TextUtil.isEmpty(kwStr)){
            String jbsql= SqlUtils.GetXsOrderCountByType(src,ywyid,stateint,"","","",ids,"");
            SimpleSQLiteQuery query=new SimpleSQLiteQuery(jbsql);
            List<E_Modle> list1=db_xsOrderDao.getXsOrderModleBySql(query);
            if(list1.size()!=0){
                count_jb=list1.get(0).getCount1();
                allmoney=list1.get(0).getAllmoney1str();
            }
        }
        // Conversion runs on the calling worker thread; only the view updates move to the UI
        // thread.
        setDataToList((ArrayList<Db_XsOrder>)listDb);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            // The total label changes only after first-page loads.
            if(TextUtil.isEmpty(num)){
                vb.text2.setText("共:"+count_jb+"张单据");
            }
            vb.refrelayout.finishRefresh();

            adapterInit(num);
        });
    }
    private void getHttpBack(String num) {
        // Builds the where clause the server applies: company, optional user, the id set, and one
        // LIKE group per keyword across number, receiver, phone, customer, salesperson, creator,
        // address and product text. It then adds the num cursor and a page size of 15, which
        // matches the check in adapterInit.
        String whereStr ="where comid = '"+comid+"'";
        if(!TextUtil.isEmpty(ywyid)){
            whereStr+=" and userid = '"+ywyid+"'";
        }
        if(!TextUtil.isEmpty(ids)){
            whereStr+=" and id in ("+ids+")";
        }
        if(!TextUtil.isEmpty(kwStr)){
            String[] strs=TextUtil.strToArray(kwStr," ");
            for (int i = 0; i <strs.length ; i++) {
                // Single quotes are doubled so a keyword such as a'b stays inside its string
                // literal.
                String str=strs[i].replace("'","''");
                whereStr+=" and (num like '%"+str+"%' or takeuser like '%"+str+"%' or takephone like '%"+str+"%' or customername like '%"+str+"%' or ywyname like '%"+str+"%' or createname like '%"+str+"%' or address like '%"+str+"%' or product_detail LIKE '%"+str+"%' )";
            }

        }
        if(!TextUtil.isEmpty(num)){
            // num is compared as a string, so each new page continues below the last shown order
            // in the same descending order.
            whereStr+=" and num < '"+num+"'";
        }
        whereStr+=" order by num desc limit 0,15";


        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","7");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean falg, List lists) {
                // A failed server path falls back to the same page from the local database, and
                // loadType switches so paging continues locally.
                if(falg){
                    if(lists!=null){
                        ArrayList<Db_XsOrder> listDb= (ArrayList<Db_XsOrder>) lists;
                        setDataToList(listDb);
                        loadType=1;
                        // As on the local path, counts refresh only for an unfiltered first page.
                        if(TextUtil.isEmpty(num)&&TextUtil.isEmpty(kwStr)){
                            getCountBySql();
                        }
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit(num);
                        });
                    }
                }else{
                    loadType=0;
                    getDataByBase(num);
                }
            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }

    private void getCountBySql() {
        // Uses the same company, user and id filters as getHttpBack but no keywords or paging,
        // asking the server for count(*) and sum(allmoney) as one row.
        String whereStr="where comid = '"+comid+"'";
        if(!TextUtil.isEmpty(ywyid)){
            whereStr+=" and userid = '"+ywyid+"'";
        }

        if(!TextUtil.isEmpty(ids)){
            whereStr+=" and id in ("+ids+")";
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
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean falg, List lists) {
                if(falg){
                    if(lists!=null){
                        ArrayList<E_Modle> list=(ArrayList<E_Modle>) lists;
                        // When no row comes back, the label shows zero.
                        if(list!=null&&list.size()>0){
                            count_jb=list.get(0).getCount1();
                            allmoney=list.get(0).getAllmoney1str();
                            mContext.runOnUiThread(()->{
                                vb.text2.setText("共:"+count_jb+"张单据");
                            });
                        }else{
                            mContext.runOnUiThread(()->{
                                vb.text2.setText("共:0张单据");
                            });
                        }

                    }
                }
                else{
                    // Local fallback using the same count query as getDataByBase.
                    String sql= SqlUtils.GetXsOrderCountByType(src,ywyid,stateint,"","","",ids,"");
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(sql);
                    List<E_Modle> list1=db_xsOrderDao.getXsOrderModleBySql(query);
                    if(list1.size()!=0){
                        count_jb=list1.get(0).getCount1();
                        allmoney=list1.get(0).getAllmoney1str();
                        mContext.runOnUiThread(()->{
                            vb.text2.setText("共:"+count_jb+"张单据");
                        });
                    }else{
                        mContext.runOnUiThread(()->{
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }

            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }

    private void adapterInit(String num) {
        // An empty num marks a first page or refresh, so old rows are dropped before the new page
        // is added; later pages append.
        if(TextUtil.isEmpty(num)){
            list.clear();
        }

        if(listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        // A page of fewer than 15 rows means the source has no more, which ends load-more, while a
        // full page leaves it open; e.g. pages of 15, 15 and then 4 stop after the third.
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listThem.size()<15){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }

    }


    //调用接口改变已读状态
    private void checkYiDuOrder(String str, int i) {
        RequestParams requestParams=new RequestParams();
        requestParams.put("comid",comid);
        requestParams.put("orderid",str);
        requestParams.put("userid",userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response<String> recRoute= (Entity_Response<String>) reasonObj;
                setResultByState(recRoute,recRoute.getState());
            }

            private void setResultByState(Entity_Response<String> recRoute, String state) {
                // On success the returned orders are written to the local database, so the read
                // mark is present in the next local load.
                if(state.equals("true")){
                    String data=recRoute.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> list=new Gson().fromJson(recRoute.getData(),type);
                    if(list!=null&&list.size()!=0){
                        db_xsOrderDao.insertXsOrder(list);
                    }
                }else{
                    showFalseView(recRoute.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }







    public void getSearchHttp() {
        // Toggles the search bar. Opening sets a hint by mode and shows the keyboard; closing
        // clears the keyword and reloads the unfiltered first page from the server.
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            if(src.equals("cg")){
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            }else{
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack("");
        }
    }


    @Override
    public void onClick(View view) {
        if(vb.searchview.search==view){
            // Pressing search cancels any pending debounced local search, so that search cannot
            // replace the server result afterwards.
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack("");
        }
    }

    @Override
    public void searchEditLinisting(String kwstr) {
        // Debounces typing by 300 ms: each new text removes the pending message 21 and posts
        // another, so typing "a" then "ab" within 300 ms runs one search for "ab".
        if(!kwStr.equals(kwstr)){
            kwStr=kwstr;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message msg=handler.obtainMessage();
            msg.what=21;
            handler.sendMessageDelayed(msg,300);
        }
        else {
            kwStr=kwstr;
        }
    }
    /**
     * Message 21 runs a local first-page search on a worker thread and switches paging to the
     * local source.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getDataByBase("");
                });
            }

        }
    };

    /**
     * Dismisses the loading dialog and shows message on the UI thread; an empty message only
     * dismisses the dialog.
     */
    private void showErrorOrder(String message){
        mContext.runOnUiThread(()->{
            if(dialog!=null){
                DialogFactory.dialogDismiss(mContext,dialog);
            }
            if(!TextUtil.isEmpty(message)){
                DialogFactory.showDialog(mContext,message);
            }
        });
    }



    /**
     * Shows the popup at the bottom with name prefilled and the caret after its last character.
     */
    private void showPop(View view,String name) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM,0,0);
        changeEditPop.setText(name);
        changeEditPop.requestFocus();
        if (name.length() > 0) {
            changeEditPop.setSelection(name.length());
        }
    }


    /**
     * lastStr and hint prefill the text box, and touserid and tousername are kept for the reply
     * case. What the confirm button does depends on showtype and comment_index at press time, not
     * at open time.
     */
    private void showDialogComment(String lastStr, String hint, String touserid, String tousername){
        DialogCommentFragment dialogCommentFragment=new DialogCommentFragment(getContext(),lastStr,hint);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String commentStr) {

                if(showtype==0){
                    if(comment_index==1){
                        commentHttp(commentStr,1, "","");
                    }else if(comment_index==2){
                        commentHttp(commentStr,1,touserid,tousername);
                    }
                }else if(showtype==1){
                    // Voiding requires a reason; the text gets the 作废原因: prefix, and comment_index
                    // is reset to 1 before dropOrder runs.
                    if(TextUtil.isEmpty(commentStr)){
                        DialogFactory.showDialog(mContext,"请输入作废原因");
                    }else{
                        String mcommentStr="作废原因:"+commentStr;
                        comment_index=1;
                        dropOrder(mcommentStr);
                    }
                }
            }
        });
    }
    /**
     * type 1 posts a comment or reply, and type 2 deletes one; a deleted reply is identified by
     * its createdate, which is sent in place of content.
     */
    private void commentHttp(String commentStr, int type, String touserid, String tousername) {
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity = list.get(currentPos);

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", entity.getGeenDao_order().getId().toString());
        params.put("userid",userid);
        params.put("username",username);

        if(type==2){
            params.put("createdate", commentStr );

        }else{
            // comment_index, not the arguments alone, decides whether the target user is sent;
            // with 1, both target fields are empty.
            if (comment_index == 1) {
                params.put("touserid","");
                params.put("tousername","");
            } else if (comment_index == 2) {
                params.put("touserid",touserid);
                params.put("tousername",tousername);
            }
            try {
                // Content is URL-encoded as UTF-8 before sending; if encoding throws, the request
                // goes out without content.
                params.put("content", URLEncoder.encode(commentStr, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                Entity_Response<String> entity = (Entity_Response<String>) object;
                setResultByState(entity, entity.getState());
            }

            private void setResultByState(Entity_Response<String> entity, String state) {
                if(state.equals("true")){
                    String data=entity.getData();
                    Type type=new TypeToken<List<Db_XsOrder>>(){}.getType();
                    // The server returns the updated order; it is stored locally, and only its
                    // reply_array is copied into the shown row at currentPos.
                    List<Db_XsOrder> listDb=new Gson().fromJson(entity.getData(),type);
                    if(listDb!=null&&listDb.size()!=0){
                        db_xsOrderDao.insertXsOrder(listDb);
                        Db_XsOrder order=listDb.get(0);
                        list.get(currentPos).getGeenDao_order().setReply_array(order.getReply_array());

                        adapter.setNewData(list);

                    }
                    DialogFactory.dialogDismiss(mContext,dialog);
                }else{
                    showFalseView(entity.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });


    }

    @Override
    public void setItemPostionClick(int position, int position2) {
       // position2 indexes the tapped reply in the row's reply list. A reply written by the
       // current user can be deleted after confirmation; any other reply opens a reply box
       // addressed to its author with the hint "回复 name".
       comment_index = 2;
       currentPos=position;

       if(list.get(position).getReplyList().get(position2).getUserid().equals(userid)){
           Dialog_Center dialog1=new Dialog_Center(getContext(),"确定删除吗？");
           dialog1.dialog();
           dialog1.setOnAlertListener(new Dialog_Center.AlertListener() {
               @Override
               public void ok() {
                   String createdate=list.get(currentPos).getReplyList().get(position2).getCreatedate();
                   commentHttp(createdate,2,"","");
               }

               @Override
               public void cancel() {

               }
           });

       }else{
           String tousername= list.get(currentPos).getReplyList().get(position2).getUsername();
           String touserid= list.get(currentPos).getReplyList().get(position2).getUserid();
           String hint = "回复 " + tousername;
           showDialogComment("", hint, touserid, tousername);
       }

    }

    @Override
    public void setOnLongChildClick(int position) {
        // Only records the row; no menu is opened here.
        currentPos=position;
    }



    private void dropOrder(String reason) {
        // Voids the order at currentPos. The reason becomes a new reply, appended to the row's
        // reply list before the request, and the whole list is sent as JSON in replylist along
        // with the plain reason.
        RequestParams requestParams=new RequestParams();
        dialog=DialogFactory.loadDialogBlack(mContext,mContext.getString(R.string.isdroping));
        final Entity_Public_Reply reply=new Entity_Public_Reply();
        reply.setUserid(userid);
        reply.setTouserid("");
        reply.setTousername("");
        // The stored reply content is URL-encoded, while the reason parameter is sent as is.
        if(!TextUtil.isEmpty(reason)){
            try {
                reply.setContent(URLEncoder.encode(reason,"Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            reply.setContent("");
        }
        reply.setCreatedate(DateUtil.getCurrentTime());
        reply.setUsername(username);

        // A null reply list is replaced by a new list holding just this reply.
        if(list.get(currentPos).getReplyList()!=null){
            ArrayList<Entity_Public_Reply> replyList=list.get(currentPos).getReplyList();
            replyList.add(reply);
            list.get(currentPos).setReplyList(replyList);
        }else{
            ArrayList<Entity_Public_Reply>list1=new ArrayList<>();
            list1.add(reply);
            list.get(currentPos).setReplyList(list1);
        }
        requestParams.put("comid",comid);
        requestParams.put("userid",userid);
        requestParams.put("currentusername",username);
        requestParams.put("reason",reason);
        requestParams.put("id",""+list.get(currentPos).getGeenDao_order().getId());
        requestParams.put("zuifeiname",username);
        String reply1 = new Gson().toJson(list.get(currentPos).getReplyList());
        requestParams.put("replylist",reply1);
        requestParams.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {

                Entity_Response<String> recRoute= (Entity_Response<String>) reasonObj;
                setResultByState(recRoute,recRoute.getState());

            }

            private void setResultByState(Entity_Response<String> recRoute, String state) {
                if(state.equals("true")){
                    // On success the local record is updated on a worker thread to state "5", with
                    // the sent reply JSON and the voider's name and time; the row then leaves the
                    // list on the UI thread.
                    AppThreadManager.get().start(()->{
                        Db_XsOrder order=list.get(currentPos).getGeenDao_order();
                        order.setStateint("5");
                        order.setReply_array(reply1);
                        order.setZuofeiname(username);
                        order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(order);
                        mContext.runOnUiThread(()->{
                            // currentPos is read again here, so it must still point at the voided
                            // row when the response arrives.
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext,dialog);
                        });
                    });
                }else{
                    showFalseView(recRoute.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // After an edit elsewhere, the first row with the same id is replaced if its stateint is
        // unchanged and removed if the state changed.
        if(msg.code== MsgCode.BIANJICHENGGONG){
            Entity_XiaoShouOrder entity= (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i <list.size(); i++) {
                if((""+entity.getGeenDao_order().getId()).equals(""+list.get(i).getGeenDao_order().getId())){
                    if(list.get(i).getGeenDao_order().getStateint().equals(entity.getGeenDao_order().getStateint())){
                        list.set(i,entity);
                    }else{
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        }else if(msg.code== MsgCode.LUDANCHENGGONG){
            // After orders are entered elsewhere, each shown row whose id equals one of theirs is
            // removed; ids are compared as strings.
            List<Db_XsOrder> list2= (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i <list2.size(); i++) {
                for (int j = 0; j <list.size(); j++) {
                    if((""+list2.get(i).getId()).equals(""+list.get(j).getGeenDao_order().getId())){
                        list.remove(list.get(j));
                    }
                }
            }
            adapter.setNewData(list);
        }
    }





}
