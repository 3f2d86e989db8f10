/*
 * Shows one of three kinds of named entries as a pickable list, and lets the user add or edit
 * entries through ActivityCaSeProAdd. The "src" extra ("1", "2" or "3") picks the kind, the title
 * and the local table. initData runs on a background thread and reads that table's Db_BenDi
 * record, which supplies maxtc and, through Utils.checkBenDiBiao, decides whether to load local
 * rows or call the server through getHttpBack. Both paths end in setDataToList, which turns
 * entities into Edialog rows, and setAdapterRunning then puts them into the adapter on the UI
 * thread. Tapping a row returns it to the caller, and add or edit results come back through
 * onActivityResult.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityCaSePro extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {
    /**
     * src selects the entry kind for every branch below; maxtc is the sync marker sent to the
     * server, starting at "0" and replaced by the Db_BenDi uptimetc value when one exists; ftype
     * is only forwarded to the add/edit screen.
     */
    private String src,maxtc="0",ftype;
    private Dialog dialog;
    private Edialog edialog=null;
    /**
     * Holds the most recently converted batch, handed from setDataToList to setAdapterRunning.
     */
    private ArrayList<Edialog> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; the positions used by onItems, onLongItems and onActivityResult
     * all index into this list.
     */
    private ArrayList<Edialog> list=new ArrayList<>();
    private Dialog_List dialog_list;
    private Adapter adapter;
    /**
     * currentPage decides whether setAdapterRunning clears the list first; currentPos remembers
     * the long-pressed row so the edit intent can send it.
     */
    private int currentPage,loadType,currentPos=0;
    private int nextPage=0;
    /**
     * One-entry option list shown by Dialog_List, rebuilt before every show.
     */
    private ArrayList<Edialog> listSelect=new ArrayList<>();

    @Override
    public void onClick(View view) {
        if (vb.title.back==view){
            mContext.finish();
        }else if (vb.title.imgAdd==view){
            listSelect.clear();
            edialog=new Edialog();
            edialog.setName("添加"+vb.title.titleName.getText().toString());
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void initView() {
        adapter=new Adapter(list);
        setingRecyclView(1,vb.refrelayout,vb.recy);
        setingAdapterNoLoad(adapter,vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgAdd,this::onClick);
        dialog_list=new Dialog_List(mContext);
        // Dispatches on the chosen option's text, and the "编辑" test comes first: an edit option
        // for a row named, say, "添加A" reads "编辑添加A", which still opens edit mode.
        dialog_list.setDialogSortListListener((first, text) -> {
            if (text.contains("编辑")){
                Intent intent=new Intent();
                intent.setClass(mContext,ActivityCaSeProAdd.class);
                intent.putExtra("src","bianji");
                intent.putExtra("type",src);
                intent.putExtra("ftype",ftype);
                // The position travels as a string; the add branch sends none, so its result has
                // an empty pos and is appended instead of replacing a row.
                intent.putExtra("pos",""+currentPos);
                intent.putExtra("data",list.get(currentPos));
                startActivityForResult(intent,101);
            }else if (text.contains("添加")){
                Intent intent=new Intent();
                intent.setClass(mContext,ActivityCaSeProAdd.class);
                intent.putExtra("src","add");
                intent.putExtra("type",src);
                intent.putExtra("ftype",ftype);
                startActivityForResult(intent,101);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            src=bundle.getString("src");
            ftype=bundle.getString("ftype");
        }
        if (src.equals("1")){
            vb.title.titleName.setText("类别");
        }else if (src.equals("2")){
            vb.title.titleName.setText("系列");
        }else if (src.equals("3")){
            vb.title.titleName.setText("属性");
        }

        // Database reads stay off the UI thread; setDataToList later posts the adapter update back
        // to it.
        AppThreadManager.get().start(() -> {
            if (src.equals("1")){
                // Kind "1" reads the Db_BenDi record keyed 16, the same id getHttpBack sends as
                // tableid for this kind. If the record is null, maxtc keeps its current value.
                Db_BenDi benDi=db_xsOrderDao.findMcTime(Integer.parseInt("16"));
                boolean needLoad = Utils.checkBenDiBiao(benDi);
                if (benDi!=null){
                    if (!TextUtil.isEmpty(benDi.getUptimetc())){
                        maxtc=benDi.getUptimetc();
                    }else {
                        maxtc="0";
                    }
                }
                // When checkBenDiBiao approves, rows come from the local table; otherwise the
                // server is asked for page 0, starting from this background thread.
                if (needLoad){
                    loadType=0;
                    List<Db_LeiBie> deptID=db_xsOrderDao.loadAllLeiBie();
                    setDataToList(deptID);
                }else {
                    getHttpBack(0);
                }
            }else if (src.equals("2")){
                Db_BenDi benDi=db_xsOrderDao.findMcTime(Integer.parseInt("17"));
                boolean needLoad = Utils.checkBenDiBiao(benDi);
                if (benDi!=null){
                    if (!TextUtil.isEmpty(benDi.getUptimetc())){
                        maxtc=benDi.getUptimetc();
                    }else {
                        maxtc="0";
                    }
                }
                if (needLoad){
                    List<Db_XiLie> deptID=db_xsOrderDao.loadAllXieLie();
                    setDataToList(deptID);
                }else {
                    getHttpBack(0);
                }
            }else if (src.equals("3")){
                Db_BenDi benDi=db_xsOrderDao.findMcTime(Integer.parseInt("18"));
                boolean needLoad = Utils.checkBenDiBiao(benDi);
                if (benDi!=null){
                    if (!TextUtil.isEmpty(benDi.getUptimetc())){
                        maxtc=benDi.getUptimetc();
                    }else {
                        maxtc="0";
                    }
                }
                if (needLoad){
                    List<Db_ShuXing> deptID=db_xsOrderDao.loadAllShuXing();
                    setDataToList(deptID);
                }else {
                    getHttpBack(0);
                }
            }

        });
    }




    /**
     * Takes a raw list whose element type must match src, so a mismatched list fails at the casts.
     * Each entity becomes an Edialog holding its id as a string and its name; the batch is stored
     * in listThem and posted to the adapter.
     */
    private void setDataToList(List list){
        ArrayList<Edialog> rows=new ArrayList<>();
        for (int a=0;a<list.size();a++){
            if (src.equals("1")){
                Db_LeiBie deptBean= (Db_LeiBie) list.get(a);
                edialog=new Edialog();
                edialog.setId(""+deptBean.getId());
                edialog.setName(deptBean.getName());
                rows.add(edialog);
            }else if (src.equals("2")){
                Db_XiLie goodsType= (Db_XiLie) list.get(a);
                edialog=new Edialog();
                edialog.setId(""+goodsType.getId());
                edialog.setName(goodsType.getName());
                rows.add(edialog);
            }else if (src.equals("3")){
                Db_ShuXing deptBean= (Db_ShuXing) list.get(a);
                edialog=new Edialog();
                edialog.setId(""+deptBean.getId());
                edialog.setName(deptBean.getName());
                rows.add(edialog);
            }
        }
        listThem=rows;
        setAdapterRunning();
    }

    /**
     * Recording page as currentPage makes page 0 replace the list rather than append to it. The
     * request asks for up to 300 rows filtered by comid, newer than maxtc, for the tableid
     * matching src.
     */
    private void getHttpBack(int page) {
        this.currentPage=page;
        String whereStr="where comid= '"+comid+"'";
        RequestParams params = new RequestParams();
        int uptc= 0;
        if (src.equals("1")){
            uptc=16;
            params.put("tableid","16");
        }else if (src.equals("2")){
            uptc=17;
            params.put("tableid","17");
        }else if (src.equals("3")){
            uptc=18;
            params.put("tableid","18");
        }
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, uptc, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                // A false result falls back to the local table through getDataByBase; transport
                // errors and server "false" states instead stop the refresh indicator and show an
                // error view.
                if (result){
                    if (list!=null){
                        setDataToList(list);
                    }
                }else {
                    getDataByBase();
                }
            }

            @Override
            public void ErroResult(String erro) {
                vb.refrelayout.finishRefresh();
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                vb.refrelayout.finishRefresh();
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Reloads every local row of the current kind on a background thread and sends them through
     * the same conversion path.
     */
    private void getDataByBase() {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (src.equals("1")){
                    List<Db_LeiBie> deptID=db_xsOrderDao.loadAllLeiBie();
                    setDataToList(deptID);
                }else if (src.equals("2")){
                    List<Db_XiLie> deptID=db_xsOrderDao.loadAllXieLie();
                    setDataToList(deptID);
                }else if (src.equals("3")){
                    List<Db_ShuXing> deptID=db_xsOrderDao.loadAllShuXing();
                    setDataToList(deptID);
                }
            }
        });
    }

    private void setAdapterRunning() {
        // Copying listThem into a local before posting makes the runnable use this call's batch,
        // even if listThem is reassigned before it runs.
        ArrayList<Edialog> rows=listThem;
        runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            if (currentPage==0){
                list.clear();
            }
            list.addAll(rows);
            adapter.setNewData(list);
            // An empty list shows the empty layout; otherwise loadMoreEnd marks that no further
            // pages follow. nextPage then becomes currentPage + 1, so page 0 gives 1.
            if (list.size()==0){
                adapter.setEmptyView(R.layout.emptyview);
            }else {
                adapter.loadMoreEnd();
            }
            this.nextPage=currentPage+1;
        });
    }

    @Override
    public void onLoads() {

    }

    /**
     * Pull-to-refresh always re-requests page 0 from the server with the current maxtc.
     */
    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }


    /**
     * Returns the tapped row and the kind to the caller under result code 101, then closes.
     */
    @Override
    public void onItems(int pos) {
        Intent intent=new Intent();
        intent.putExtra("src",src);
        intent.putExtra("data",list.get(pos));
        setResult(101,intent);
        mContext.finish();
    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    @Override
    public void onLongItems(int pos) {
        // The position is kept for the edit intent, and the single option reads "编辑" plus the
        // row's name.
        this.currentPos=pos;
        listSelect.clear();
        edialog=new Edialog();
        edialog.setName("编辑"+list.get(currentPos).getName());
        listSelect.add(edialog);
        dialog_list.dialogInit(listSelect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result from the 101 request is applied. A non-empty pos replaces the row at
        // that index, so "2" overwrites the third row; an empty pos appends the row.
        if (requestCode==101&&resultCode==101){
            Edialog edialog=(Edialog) data.getSerializableExtra("data");
            String pos=data.getStringExtra("pos");
            if (!TextUtil.isEmpty(pos)){
                list.set(Integer.parseInt(pos),edialog);
            }else {
                list.add(edialog);
            }
            adapter.setNewData(list);
        }
    }

    /**
     * Renders each row as its name only, with the checkbox hidden.
     */
    private class Adapter extends BaseQuickAdapter<Edialog, BaseViewHolder> {

        public Adapter(List<Edialog> data) {
            super(R.layout.adapter_selectcom,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Edialog item) {
            helper.setText(R.id.name,item.getName()).setGone(R.id.checkBox,false);
        }
    }
}
