/*
 * Shows the other payables tied to a set of logistics record ids, either unsettled or settled
 * depending on the "src" extra, in a single PatchShOrderBySrcFtype fragment hosted by
 * FragmentTabAdapter. In the unsettled view the add button opens a two-item menu: one entry loads
 * the logistics records for "ids" and opens ActivityGysQiTa with the first one, and the other
 * reopens this activity in settled mode. Loading tries the server first (table 9) and falls back
 * to the local Db_WuLiu table when the request does not succeed. A loading dialog is shown before
 * the load and dismissed on the UI thread on each success path.
 */
package com.pelreren.pelreren.work.wlwl;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;
import com.pelreren.pelreren.work.wuliaowl.ActivityGysQiTa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityWlQt extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private Dialog dialog;
    private FragmentTabAdapter fragmentTabAdapter;
    private Dialog_List dialog_list;
    /**
     * "ids" is spliced verbatim into SQL "in (...)" clauses, so it is expected as a
     * comma-separated id list such as "12,15"; it is also forwarded unchanged to the fragment and
     * to the settled-mode screen.
     */
    private String ids = "", src;
    private Edialog edialog;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Menu labels; itemClick matches on these exact strings, so renaming one here requires the
     * same change there.
     */
    private String[] moreArray = {"创建其他应付款","已结算"};
    /**
     * Sync time for table 9, filled from a background thread; stays "" when no local row or time
     * exists.
     */
    private String mctime = "";

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
        }

        // Only the unsettled mode ("wlwjsqt") shows the add button, so the create and settled menu
        // is reachable only from there.
        if (src.equals("wlwjsqt")) {
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            addPatch();
            vb.title.titleName.setText("未结算的其他应付款");
        }else if (src.equals("wlyjsqt")) {
            addPatch();
            vb.title.titleName.setText("已结算的其他应付款");
        }

        //获取表的同步时间
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it is a local database read.
                Db_BenDi findMcTime = db_xsOrderDao.findMcTime(9);
                if (findMcTime != null && !TextUtil.isEmpty(findMcTime.getUptimetc())) {
                    mctime = findMcTime.getUptimetc();
                }
            }
        });
        // Created after addPatch has filled "fragments", so the adapter sees the single fragment
        // for the current mode.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Passes the same src and ids to the fragment so it lists the records for this mode and id
     * set.
     */
    private void addPatch() {
        PatchShOrderBySrcFtype shOrderBySrcFtype = new PatchShOrderBySrcFtype();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        shOrderBySrcFtype.setArguments(bundle);
        fragments.add(shOrderBySrcFtype);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String src, String name) {
                if (name.equals("创建其他应付款")){
                    // The dialog is stored in the field so the later callbacks and UI-thread
                    // helpers can dismiss the same instance.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getWlById();

                } else if(name.equals("已结算")) {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("ids", ids);
                    map.put("src", "wlyjsqt");
                    // Opens a new instance of this same activity in settled mode on top of the
                    // current one, keeping the same id list.
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlQt.class, map);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view){
            finish();
        }else if (vb.title.imgAdd == view){
            listSelect.clear();
            // Rebuilt on every click; clearing first keeps the menu at exactly the two moreArray
            // entries instead of growing with each tap.
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    //根据id获取物流
    private void getWlById() {
        // With comid 5 and ids "12,15" this yields "where companyid = 5 and id in (12,15)".
        String where = "where companyid = " + comid + " and id in (" + ids + ")";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("currentusername", username);
        // Asks for at most 300 rows of table 9, which must match the tableid used in the call
        // below.
        params.put("dcount", "300");
        params.put("tableid", "9");
        params.put("whereStr", where);
        params.put("mark", mark);
        GetWhereByData.getInstance().getWhereDataByMap(params, 9, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                if (isSuccess) {
                    // A successful but empty answer only closes the loading dialog; no screen is
                    // opened.
                    if (list == null || list.size() == 0) {
                        dismissDialogOnUi();
                        return;
                    }
                    startIntoActivity(list);
                } else {
                    // When the server call did not succeed, the same ids are looked up in the
                    // local Db_WuLiu table instead.
                    String sql = "select * from Db_WuLiu where id in (" + ids + ")";
                    List<Db_WuLiu> dbList = db_xsOrderDao.getWuLiuBySql(new SimpleSQLiteQuery(sql));
                    if (dbList.size() == 0) {
                        dismissDialogOnUi();
                        return;
                    }
                    startIntoActivity(dbList);
                }
            }

            @Override
            public void ErroResult(String error) {
                // Both failure callbacks hand the loading dialog to the base class so it can be
                // dealt with alongside the error display.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }

    /**
     * Posts to the UI thread because the dialog must be touched on the main thread regardless of
     * which thread delivers the callback.
     */
    private void dismissDialogOnUi() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
        });
    }

    /**
     * Callers guarantee a non-empty list; only the first record is passed on, even when several
     * ids were requested.
     */
    private void startIntoActivity(List<Db_WuLiu> list) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                Db_WuLiu wuLiu = list.get(0);
                HashMap<String,Object> map = new HashMap<>();
                map.put("src", "wuliu");
                map.put("data", wuLiu);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysQiTa.class, map);
            }
        });
    }
}
