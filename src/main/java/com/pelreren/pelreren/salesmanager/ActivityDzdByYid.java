/*
 * Shows four tabs of money records for the logged-in user: rebate difference, cash dealings,
 * payments in progress and business debts. initData reads the user, styles the tabs and shows a
 * loading dialog. On a background thread it then loads the customer id list, from the local
 * database when the stored record for table 3 passes Utils.checkBenDiBiao, otherwise from the
 * server through getHttpBack. Once khids is known, setFragmentToView builds the four fragments on
 * the UI thread. A tab click switches fragments by clickType, and the add icon opens a list whose
 * choice starts ActivityOrderByKj with a src key and the user id.
 */
package com.pelreren.pelreren.salesmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.shorder.PatchKjMoneyPaying;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kj.ActivityOrderByKj;
import com.pelreren.pelreren.work.kj.PatchOrderBySrcFtype;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDzdByYid extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    /**
     * Created only in setFragmentToView, after the customer ids are loaded; tab clicks switch
     * fragments through it by index.
     */
    private FragmentTabAdapter fragmentTabAdapter;
    /**
     * Loading dialog made in initData; it is dismissed after the fragments are built, or handed to
     * the error views in getHttpBack.
     */
    Dialog dialog;
    private String src ;
    /**
     * The logged-in user's id as text, set in initData; passed to the first three fragments and to
     * every screen opened from the list dialog.
     */
    private String ids = "";
    /**
     * The str2 column of the customer query (GROUP_CONCAT of distinct ids in the server column
     * list); given only to the fourth fragment and left "" when no row comes back.
     */
    private String khids = "";
    /**
     * Sync stamp sent as maxtc; stays "0" unless the local record for table 3 holds a non-empty
     * uptimetc.
     */
    private String maxtcKh = "0";
    /**
     * Order matters: entries 0 to 3 must line up with clickType values and with text1 to text4.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 3; it starts at 0 to match text1 being highlighted in
     * initData.
     */
    private int clickType = 0;
    private Dialog_List dialog_list;
    /**
     * Reused for both menus and cleared before each refill, so entries from the other tab do not
     * pile up.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    @Override
    public void onClick(View view) {
        if(vb.title.back == view){
            mContext.finish();
        }else if(vb.text1 == view){  //返利差价
            // Clicking the tab that is already selected does nothing. Tabs 0 and 1 show the add
            // icon and tabs 2 and 3 hide it, since only the first two have menu entries.
            if(clickType != 0) {
                if(vb.title.imgAdd.getVisibility() == View.GONE)
                    vb.title.imgAdd.setVisibility(View.VISIBLE);
                clickType = 0;
                // Switches the container to the fragment at this index through the adapter.
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text1);
            }
        }else if(vb.text2 == view){  //现金往来
            if(clickType != 1) {
                if(vb.title.imgAdd.getVisibility() == View.GONE)
                    vb.title.imgAdd.setVisibility(View.VISIBLE);
                clickType =1;
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text2);
            }
        }else if(vb.text3 == view){   //付款中
            if(clickType != 2) {
                if(vb.title.imgAdd.getVisibility() == View.VISIBLE)
                    vb.title.imgAdd.setVisibility(View.GONE);
                clickType = 2;
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text3);
            }

        }else if(vb.text4 == view){   // 业务欠款
            if(clickType != 3) {
                if(vb.title.imgAdd.getVisibility() == View.VISIBLE)
                    vb.title.imgAdd.setVisibility(View.GONE);
                clickType = 3;
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text4);
            }

        }else if(vb.title.imgAdd == view){
            // The menu depends on the current tab; there is no branch for tabs 2 and 3, whose icon
            // is hidden anyway.
            if(clickType == 0){ //返利差价
                String [] types = new String[]{"全部订单","已结算","收付款"};
                listSelect.clear();
                for (int i = 0; i < types.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(types[i]);
                    listSelect.add(edialog);
                }
                // Shows the list; the picked item reaches the listener set in initClick.
                dialog_list.dialogInit(listSelect);
            }else if(clickType == 1){ //现金往来
                String[] types = new String[]{"全部现金往来","已结算","收付款"};
                listSelect.clear();
                for (int i = 0; i < types.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(types[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgAdd,this::onClick);
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);
        RxView.clicks(vb.text4,this::onClick);

        // Created here so it already exists before the add icon can be clicked.
        dialog_list = new Dialog_List(mContext);

        // Matches the picked label against the same literals built in onClick, so changing text on
        // one side breaks the match. "已结算" and "收付款" appear in both menus, and clickType at pick
        // time decides which src is used. For example, on tab 0 "已结算" opens ActivityOrderByKj with
        // src "kjysbykehuyjs", the user id and a title.
        dialog_list.setDialogSortListListener((type, item) -> {
            //返利差价
            if(clickType == 0){
                if(item.equals("全部订单")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","allkjysbykehu");
                    map.put("ids",ids);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }else if(item.equals("已结算")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","kjysbykehuyjs");
                    map.put("ids",ids);
                    map.put("titlename","全部 已结算订单");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }else if(item.equals("收付款")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","lsbycids");
                    map.put("ids",ids);
                    map.put("titlename","全部 收付款");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }
            }else if(clickType == 1){  //现金往来
                if(item.equals("全部现金往来")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","allxjwl");
                    map.put("ids",ids);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }else if(item.equals("已结算")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","xjwlyjs");
                    map.put("ids",ids);
                    map.put("titlename","全部 已结算订单");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }else if(item.equals("收付款")){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("src","lsbyuids");
                    map.put("ids",ids);
                    map.put("titlename","全部 收付款");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,map);
                }
            }
        });
    }

    @Override
    public void initData() {
        // With no extras, src stays null.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            src = extras.getString("src");
        }
        Db_User user = SPUtils.getUserInFo(mContext);
        ids = "" + user.getUserid();
        vb.title.titleName.setText(user.getUsername());
        vb.layout1.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);

        vb.text3.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text1.setText("返利差价");
        vb.text2.setText("现金往来");
        vb.text3.setText("付款中");
        vb.text4.setText("业务欠款");

        // Highlights the first tab to match the initial clickType of 0.
        changeBackground(vb.text1);
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));

        // Database reads run off the UI thread, and every view change afterwards goes back through
        // runOnUiThread.
        AppThreadManager.get().start(() -> {
            // Record 3 is the same table id sent as tableid in getHttpBack; its uptimetc is the
            // stamp used for maxtc.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(3);
            boolean isOk = Utils.checkBenDiBiao(benDi);
            if(benDi != null){
                // A null record skips this block, so maxtcKh keeps its "0".
                if(TextUtil.isEmpty(benDi.getUptimetc())){
                    maxtcKh ="0";
                }else{
                    maxtcKh = benDi.getUptimetc();
                }
            }

            // Passing the check means the local table is used directly and no request is made.
            if(isOk){
                // The same local query used by the server fallback in getHttpBack, so both paths
                // fill khids the same way.
                String kehuSql = SqlUtils.GetKehuBySrc("kjkehu",comid,ids,"",0,0);
                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kehuSql));
                if(modle != null){
                    khids = modle.getStr2();
                }
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext,dialog);
                    setFragmentToView();
                });

            }else{
                getHttpBack();
            }
        });

    }

    //设置fragmentView
    final void setFragmentToView(){
        // Appends the fragments in tab order, then gives them to the adapter with the vb.table
        // container and start index 0.
        addPatchByType();
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(),0);
    }

    private void getHttpBack(){
        // Builds the where clause sent to the server, as opposed to GetKehuBySrc, which gives a
        // full local query.
        String kehuSql = SqlUtils.GetWhereKehuBySrc("kjkehu",comid,ids,"",0,0);

        RequestParams params = new RequestParams();
        params.put("userid",userid );
        params.put("username",username);
        params.put("comid",comid);
        // dcount, tableid and maxtc go along with the request; tableid "3" matches the
        // findMcTime(3) record read in initData.
        params.put("dcount","300");
        params.put("tableid","3");
        params.put("maxtc",maxtcKh);
        // One row of aggregates: str1 is the user id, str2 the comma-joined distinct ids that
        // become khids, and allmoney1 and allmoney2 are summed amounts.
        params.put("columnStr","userid as str1, GROUP_CONCAT(DISTINCT id) as str2, sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
        params.put("whereStr",kehuSql);

        // The 3 and db_xsOrderDao are passed with the params; the result arrives through the
        // listener below.
        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isData, List mList) {
                // With data, only a non-null list is handled; the first row's str2 becomes khids,
                // and an empty list leaves khids as it was.
                if(isData){
                    if(mList != null){
                        ArrayList<E_Modle> mlist = (ArrayList<E_Modle>) mList;
                        if(mlist.size() != 0){
                            khids = mlist.get(0).getStr2();
                        }
                        mContext.runOnUiThread(() -> {
                            setFragmentToView();
                            DialogFactory.dialogDismiss(mContext,dialog);
                        });
                    }
                }else{
                    // With no server data, falls back to the local database query, like the
                    // check-passed path in initData.
                    String kehuSql = SqlUtils.GetKehuBySrc("kjkehu",comid,ids,"",0,0);
                    E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kehuSql));
                    if(modle != null){
                        khids = modle.getStr2();
                    }
                    mContext.runOnUiThread(() -> {
                        setFragmentToView();
                        DialogFactory.dialogDismiss(mContext,dialog);
                    });
                }
            }

            @Override
            public void ErroResult(String errStr) {
                // After showing the error, reuses the no-data branch so the fragments are still
                // built from local data.
                showErrorView(dialog);
                resultToList(false, null);
            }

            @Override
            public void StateFalseResult(String ResultCode) {
                // Same as the error path: shows the result code, then falls back to local data.
                showFalseView(ResultCode,dialog);
                resultToList(false, null);
            }
        });


    }


    //添加fragment
    private void addPatchByType(){
        // Tabs 0 to 2 get the user id in ids, while tab 3 gets the customer id list khids, so
        // khids must be loaded before this runs.
        PatchOrderBySrcFtype patchfy = new PatchOrderBySrcFtype();
        Bundle bundle = new Bundle();
        bundle.putString("src","kjyhflcj");
        bundle.putString("ids",ids);
        patchfy.setArguments(bundle);
        fragments.add(patchfy);

        PatchShOrderBySrcFtype patch2 = new PatchShOrderBySrcFtype();
        Bundle bundle2 = new Bundle();
        bundle2.putString("src","kjyhxjwl");
        bundle2.putString("ids",ids);
        patch2.setArguments(bundle2);
        fragments.add(patch2);

        // This fragment alone also receives an empty ftype.
        PatchKjMoneyPaying pay = new PatchKjMoneyPaying();
        Bundle bundle3 = new Bundle();
        bundle3.putString("src","kjyhpaying");
        bundle3.putString("ftype","");
        bundle3.putString("ids",ids);
        pay.setArguments(bundle3);
        fragments.add(pay);

        PatchOrderBySrcFtype patch4 = new PatchOrderBySrcFtype();
        Bundle bundle4 = new Bundle();
        bundle4.putString("src","kjysbykehu");
        bundle4.putString("ids",khids);
        patch4.setArguments(bundle4);
        fragments.add(patch4);
    }

    /**
     * Resets all four tabs to the unselected look, then marks the given one; pass one of text1 to
     * text4.
     */
    public void changeBackground(TextView textView){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));

        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));

    }



    @Override
    public void initView() {

    }
}
