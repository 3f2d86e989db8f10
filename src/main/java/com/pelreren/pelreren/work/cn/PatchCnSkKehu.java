/*
 * Shows a paged, searchable, sortable list of customers with their receivables and lets the user
 * start collecting a payment from one of them. Rows come either from the local Room database or
 * from the server. initData picks the source by checking a local table record, and loadType
 * remembers it so that paging and search keep using it; a failed server fetch falls back to the
 * local query. Each loader runs off the main thread and passes converted rows to setDataToList,
 * which swaps listThem on the UI thread; it then posts adapterInit, which merges listThem into the
 * adapter's list. The receivable total in the header is refreshed along with page 0 of any load
 * that has no keyword.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.kj.ActivityKjSee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchCnSkKehu extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener{

    /**
     * Holds only the rows of the latest fetched page. It is replaced on the UI thread and then
     * appended to list by adapterInit.
     */
    private List<Entity_User> listThem = new ArrayList<>();//临时存放数据
    /**
     * Bound to the adapter in initRecyclerView, so changing this list and calling setNewData
     * updates what the adapter shows.
     */
    private List<Entity_User> list = new ArrayList<>();//adapter实际绑定的
    private Adapter adapter;
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    private SimpleSQLiteQuery query;
    /**
     * currentPage is the page the last load asked for, and nextPage is the page onLoads will
     * request next. currentPos is the row last tapped, which is sent to the payment screen.
     */
    private int currentPage=0,nextPage=0,currentPos=0;
    /**
     * allmoney1 and allmoney2 hold the summed receivable and deposit figures. kwStr is the current
     * search keyword, and an empty value means no filter.
     */
    private String src="",allmoney1="",allmoney2="",kwStr="",detail_linghuo="",ids="";
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private Dialog dialog;
    /**
     * 1 means the server is used. getHttpBack switches this back to 0 when the server reports
     * failure.
     */
    private int loadType=0;//默认0 获取本地数据
    /**
     * Index 0 pairs with sort codes 6 and 7, and index 1 with sort codes 0 and 1. Both the dialog
     * builder and its listener depend on this order.
     */
    private String[] moreArray={"按月均排序","按应收款排序"};
    private boolean flag = false;
    private boolean yonghuflag = false;
    /**
     * One of 0, 1, 6 or 7, passed to SqlUtils for both local and server queries. 6 is the default:
     * the first option, shown with ⬇.
     */
    private int sort = 6;
    /**
     * Sent as the maxtc request parameter. It stays "0" unless the local table record found in
     * initData has an uptimetc value.
     */
    private String maxtc="0";
    private int showtype=0;
    private Dialog_List_Tag dialog_list_tag;

    /**
     * Debounces typing in the search box. searchEditLinisting posts message 21 with a 300 ms
     * delay, so only the last keystroke in a burst triggers a reload of page 0 from the current
     * source.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21){
                AppThreadManager.get().start(()->{
                    if (loadType==0){
                        getDataByBase(0);
                    }else {
                        getHttpBack(0);
                    }
                });
            }
        }
    };


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The adapter is built on the list field, not a copy, because later code mutates that list
        // in place.
        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // When flag is set, a pull to refresh only stops the spinner. Otherwise it always reloads
        // page 0 from the server, whatever loadType is.
        if (flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int currentPos) {
        // Opens the detail screen for this customer. The customer id goes in the "ids" extra, with
        // the fixed src value that screen expects.
        Entity_User userObj = list.get(currentPos);
        String idstr = ""+userObj.getDb_keHu().getCustomerid();
        HashMap<String,String> map = new HashMap<>();
        map.put("src","kjyskbyywqk");
        map.put("title",userObj.getDb_keHu().getCustomername());
        map.put("ids",idstr);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class,map);
    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public void onItemChilds(int currentPos,View childView) {
        this.currentPos = currentPos;
        Entity_User entity_user = list.get(currentPos);
        Db_KeHu db_keHu = entity_user.getDb_keHu();
        // The receivable string goes through TextUtil.nullToFloat before parsing, so a null amount
        // is treated as zero. A zero balance asks for confirmation before opening the payment
        // screen.
        if(Double.parseDouble(TextUtil.nullToFloat(db_keHu.getMoney_receivable())) == 0){
            String content = db_keHu.getCustomername() + "应收款为0,是否仍然继续收款?";
            Dialog_Center dialog_center = new Dialog_Center(mContext,content);
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityCnShouKuanByType.class);
                    intent.putExtra("src","khsk");
                    intent.putExtra("data",db_keHu);
                    // Position is sent as a string and returned unchanged, so onActivityResult can
                    // find the row to update. This only holds if list has not been reloaded in the
                    // meantime.
                    intent.putExtra("pos",PatchCnSkKehu.this.currentPos+"");
                    startActivityForResult(intent,102);
                }

                @Override
                public void cancel() {

                }
            });
        }else {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCnShouKuanByType.class);
            intent.putExtra("src","khsk");
            intent.putExtra("data",db_keHu);
            intent.putExtra("pos",currentPos+"");
            startActivityForResult(intent,102);
        }
    }

    @Override
    public void onLoads() {
        // Paging continues only when entity_wuLiuOrder1 is null; otherwise load-more is ended at
        // once. Nothing is requested while list is empty, so an empty result cannot trigger
        // further page requests.
        if (entity_wuLiuOrder1 == null){
            AppThreadManager.get().start(()->{
                if (list.size()!=0){
                    if (loadType==0){
                        getDataByBase(nextPage);
                    }else {
                        getHttpBack(nextPage);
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
    public void onClick(View view) {
        if(vb.searchview.search == view){
            // Drops any pending debounced reload, so a delayed message cannot run a second fetch
            // alongside this explicit search.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if(vb.text5 == view){
            // Rebuilds both options each time the dialog opens and marks only the option that
            // matches the current sort code. Example: sort 7 marks index 0 as checked with ⬆; sort
            // 1 marks index 1 with ⬆.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(i + "");
                edialog.setName(moreArray[i]);
                if (sort == 0 && i == 1){
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                }else if (sort == 1 && i == 1){
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                }
                else if (sort == 6 && i == 0){
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                }else if (sort == 7 && i == 0){
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("排序");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        // Tapping the option that is already active flips its direction (6↔7 or 0↔1). Tapping the
        // other option clears every check, selects it and starts it with ⬇ (6 for index 0, 0 for
        // index 1). Example: with sort 6, tapping index 1 gives sort 0 ⬇. Every choice then
        // reloads page 0 from the server.
        dialog_list_tag.setDialogSortListListener((id, name) -> {
            int idint = Integer.parseInt(id);
            Edialog selRow = listSelect.get(idint);
            boolean listcheck = selRow.getCheck();

            if(listcheck){
                if (sort == 0 && idint == 1){
                    sort = 1;
                    selRow.setQdflag("⬆");
                }
                else if (sort == 1 && idint == 1){
                    sort = 0;
                    selRow.setQdflag("⬇");
                }
                else if (sort == 6 && idint == 0){
                    sort = 7;
                    selRow.setQdflag("⬆");
                }else if (sort == 7 && idint == 0){
                    sort = 6;
                    selRow.setQdflag("⬇");
                }
            }else{
                for (int i = 0; i < listSelect.size(); i++) {
                    listSelect.get(i).setCheck(false);
                }
                if (idint == 0){
                    sort = 6;
                    selRow.setCheck(true);
                    selRow.setQdflag("⬇");
                }else if (idint == 1){
                    sort = 0;
                    selRow.setCheck(true);
                    selRow.setQdflag("⬇");
                }

            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        });
    }



    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            // If there are no arguments, src stays "" rather than null, so the equals check below
            // cannot throw.
            src = bundle.getString("src");
            ids = bundle.getString("ids");
        }
        LogUtil.e("src====="+src);
        if (src.equals("kjysbykehu")){
            vb.text5.setVisibility(View.GONE);
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // The record found with argument 3 decides the source: if checkBenDiBiao accepts it,
            // rows are read locally, otherwise from the server. The same record supplies maxtc for
            // server requests. The record found with argument 2 only sets yonghuflag.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(3);
            boolean flag = Utils.checkBenDiBiao(benDi);
            if (benDi!=null && !TextUtil.isEmpty(benDi.getUptimetc())){
                maxtc = benDi.getUptimetc();
            }
            if (flag){
                loadType = 0;
                getDataByBase(0);
            }else {
                loadType = 1;
                getHttpBack(0);
            }
            boolean falg2 = Utils.checkBenDiBiao(db_xsOrderDao.findMcTime(2));
            if (falg2){
                yonghuflag = true;
            }else {
                yonghuflag = false;
            }
        });
    }

    /**
     * Runs on a background thread because it queries Room directly. SqlUtils builds the full SQL
     * from src, company, ids, keyword, page and sort.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String sqlStr = SqlUtils.GetKehuBySrc(src,comid,ids,kwStr,page,sort);
        query = new SimpleSQLiteQuery(sqlStr);
        ArrayList<Db_KeHu> listBase = (ArrayList<Db_KeHu>) db_xsOrderDao.getKehuBySql(query);
        // The local receivable total is recomputed only for an unfiltered first page, so the
        // header is not changed by a search or by paging.
        if (currentPage==0&& TextUtil.isEmpty(kwStr)){
            String sqlModule = SqlUtils.GetSumUserBySrc(src,ids);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqlModule);
            E_Modle moduleobj =  db_xsOrderDao.getModleBySql1(query);
            if (moduleobj!=null){
                allmoney1 = moduleobj.getAllmoney1str();
                allmoney2 = moduleobj.getAllmoney2str();
            }
        }
        // Must come before the runOnUiThread below. Both post to the UI thread in order, so
        // listThem is filled before adapterInit reads it.
        setDataToList(listBase);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            if (page==0){
                vb.text2.setText("应收款:"+Utils.getStringByFolat(allmoney1)+"元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int page){
        currentPage = page;
        // The server receives only a where clause built from the same inputs as the local query.
        // The request also sends the row limit "300", table id "3" and maxtc.
        String whereStr = SqlUtils.GetWhereKehuBySrc(src,comid,ids,kwStr,page,sort);
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","3");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag){
                    // Inside this callback the parameter list hides the field, so the field is
                    // reached through PatchCnSkKehu.this.
                    if (PatchCnSkKehu.this.list != null) {
                        ArrayList<Db_KeHu> listBase = (ArrayList<Db_KeHu>) list;
                        setDataToList(listBase);
                        loadType=1;
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            // For an unfiltered first page, the total is fetched in a separate
                            // request instead of being read from the row data.
                            getCountBySql();
                        }
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }else {
                    // A false flag means the server could not serve the rows, so the same page is
                    // read from the local database and later loads go there too.
                    loadType= 0;
                    getDataByBase(page);
                }

            }

            @Override
            public void ErroResult(String erroMsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseMsg) {
                showFalseView(falseMsg,dialog);
            }
        });
    }

    /**
     * Asks the server for sum(money_receivable) and sum(money_deposit) using the same src and ids
     * filter without a keyword. If the server reports failure, the sums come from the local
     * database instead.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetSumWhereKeHuBySrc(src,comid,ids);
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","3");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        params.put("columnStr","sum(money_receivable+0) as allmoney1,sum(money_deposit+0) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag){
                    if (list!=null){
                        ArrayList<E_Modle> listE_Modle = (ArrayList<E_Modle>) list;
                        if (listE_Modle!=null&&listE_Modle.size()>0){
                            allmoney1 = listE_Modle.get(0).getAllmoney1str();
                            allmoney2 = listE_Modle.get(0).getAllmoney2str()+"";
                            mContext.runOnUiThread(()->{
                                // The server total is shown as returned, while the local fallback
                                // below formats it with Utils.getStringByFolat.
                                vb.text2.setText("应收款:"+allmoney1+"元");
                            });
                        }else{
                            mContext.runOnUiThread(()->{
                                vb.text2.setText("应收款:0元");
                            });
                        }
                    }
                }else {
                    String SqlMoudleStr = SqlUtils.GetSumUserBySrc(src,ids);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(SqlMoudleStr);
                    List<E_Modle> listModle = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (listModle.size()!=0){
                        allmoney1 = listModle.get(0).getAllmoney1str();
                        allmoney2 = listModle.get(0).getAllmoney2str();
                        mContext.runOnUiThread(()->{
                            vb.text2.setText("应收款:"+Utils.getStringByFolat(allmoney1)+"元");
                        });
                    }else {
                        mContext.runOnUiThread(()->{
                            vb.text2.setText("应收款:0元");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erroMsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseMsg) {
                showFalseView(falseMsg,dialog );
            }
        });

    }

    /**
     * On page 0 the bound list is cleared before appending, so a refresh or new search replaces
     * the rows instead of adding to them. A page with fewer than 15 rows is treated as the last.
     * Example: page 0 returns 15 rows, so load-more stays open and nextPage becomes 1; page 1
     * returns 4, so load-more ends.
     */
    private void adapterInit(){
        if (currentPage == 0){
            list.clear();
        }
        if (listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            if (listThem.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage+1;
    }

    /**
     * Binds one customer row: avatar, name, phone, monthly average sales and amount owed. The "收款"
     * label is registered as a child click, which is routed to onItemChilds.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_cnuserfk, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_KeHu db_keHu = item.getDb_keHu();
            GlideUtil.loadRoundImage(mContext,db_keHu.getHeadimg(),helper.getView(R.id.head));
            // setGone(id, true) keeps the view visible, so the avatar is shown and the img view is
            // hidden.
            helper.setGone(R.id.head,true)
                    .setGone(R.id.img,false)
                    .setText(R.id.text1,db_keHu.getCustomername())
                    .setText(R.id.text2,db_keHu.getMobile())
                    .setText(R.id.text3,"月均销售:"+ Utils.getStringByFolat(db_keHu.getMoney_yuejun_android())+"元")
                    .setText(R.id.text4,"欠款:"+ Utils.getStringByFolat(db_keHu.getMoney_receivable())+"元")
                    .setText(R.id.text5,"收款")
                    .addOnClickListener(R.id.text5);
        }
    }



    /**
     * Shows the popup at the bottom, fills its field and puts the cursor at the end. setSelection
     * is skipped for an empty string.
     */
    private void showPop(View root, String checkedStr) {
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(checkedStr);
        changeEditPop.requestFocus();
        if (checkedStr.length()>0){
            changeEditPop.setSelection(checkedStr.length());
        }
    }

    /**
     * Toggles the search bar. Opening it only shows the bar and keyboard. Closing it clears the
     * keyword and the text and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE){
            vb.searchview.searchEdit.setHint("请输入用户名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String content) {
        // Only a changed keyword restarts the 300 ms timer. Any pending message 21 is removed
        // first, so at most one delayed reload is waiting.
        if (!kwStr.equals(content)){
            kwStr = content;
            if (handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        }else {
            kwStr = content;
        }
    }

    /**
     * Runs on the UI thread so it can be called from worker threads. It closes the loading dialog
     * and shows the given message only when it is not empty.
     */
    private void showErrorOrder(String isRestart) {
        mContext.runOnUiThread(()->{
            if (dialog!=null){
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(isRestart)){
                DialogFactory.showDialog(mContext, isRestart);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    /**
     * Wraps each row in an Entity_User, copying the past and current receivable into wqqm and qm.
     * The wrapped list is built on the calling thread, and listThem is replaced only on the UI
     * thread, where adapterInit also reads it.
     */
    private void setDataToList(ArrayList<Db_KeHu> listBase) {
        Set<String> map111 = new HashSet<>();
        List<Entity_User> list111 = new ArrayList<>();
        for (int i = 0; i < listBase.size(); i++) {
            Entity_User entity_user = new Entity_User();
            Db_KeHu Db_KeHu = listBase.get(i);
            entity_user.setDb_keHu(Db_KeHu);
            entity_user.setWqqm(Db_KeHu.getMoney_past_receivable());
            entity_user.setQm(Db_KeHu.getMoney_receivable());
            list111.add(entity_user);
        }
        mContext.runOnUiThread(()->{
            listThem.clear();
            listThem.addAll(list111);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen must return resultCode 102 with the "pos" and "money" extras. The
        // returned amount is subtracted from that row's receivable with Utils.sub, and the change
        // is shown without reloading.
        if (requestCode == 102 && resultCode == 102){
            int pos = Integer.parseInt(data.getStringExtra("pos"));
            String money = data.getStringExtra("money");
            String moneyYm = list.get(pos).getDb_keHu().getMoney_receivable();
            list.get(pos).getDb_keHu().setMoney_receivable(Utils.sub(moneyYm,money));
            adapter.setNewData(list);
        }
    }

}
