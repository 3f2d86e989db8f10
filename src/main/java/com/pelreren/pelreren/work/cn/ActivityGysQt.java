/*
 * Shows a PatchShOrderBySrcFtype fragment for a comma-separated set of ids in one of two modes
 * chosen by the src extra, and lets the user open ActivityGysQiTa for a Db_Gys record. initData
 * reads src and ids, adds the fragment carrying both, and then hands the fragment list to a
 * FragmentTabAdapter. The add button opens a Dialog_List menu. Its first entry looks up the
 * records by id on the server, falling back to the local Db_Gys table, and opens ActivityGysQiTa
 * with the first match. Its second entry reopens this activity in the gysqtyjsyf mode.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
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

public class ActivityGysQt extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private Dialog dialog;
    private Edialog edialog;

    private FragmentTabAdapter fragmentTabAdapter;
    private String src;
    /**
     * Starts as "" and is replaced by the extra. The same text is spliced into the server where
     * clause, split for the local fallback query, and passed unchanged to the fragment and to the
     * reopened activity.
     */
    private String ids = "";
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * itemClick compares the chosen name against these exact strings, so a change to an entry here
     * needs the same change there.
     */
    private String[] moreArray = {"创建其他应付款", "已结算"};

    private String mctime = "";

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            ids = extras.getString("ids");
        }
        // Only gysqtyf makes the add button visible. Both known modes add the fragment, and any
        // other src leaves fragments empty.
        if (src.equals("gysqtyf")) {
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            addPatch();
            vb.title.titleName.setText("未结算的其他应付款");
        } else if (src.equals("gysqtyjsyf")) {
            addPatch();
            vb.title.titleName.setText("已结算的其他应付款");
        }

        // Reads uptimetc from the record returned by findMcTime(32) off the main thread. mctime
        // keeps "" when there is no record or the value is empty.
        AppThreadManager.Instance.start(() -> {
            Db_BenDi dbMcTime = db_xsOrderDao.findMcTime(32);
            if (dbMcTime != null) {
                if (!TextUtil.isEmpty(dbMcTime.getUptimetc())) {
                    mctime = dbMcTime.getUptimetc();
                }
            }
        });

        // Built after addPatch so the list it receives already holds the fragment. It is given the
        // container id of vb.table and 0.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * The fragment gets the same src and ids through its arguments, so it shows the same mode and
     * id set as this screen.
     */
    private void addPatch() {
        PatchShOrderBySrcFtype patchShOrderBySrc = new PatchShOrderBySrcFtype();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        patchShOrderBySrc.setArguments(bundle);
        fragments.add(patchShOrderBySrc);
    }


    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);

        dialog_list = new Dialog_List(mContext);
        // For the first entry, the loading dialog is stored in the dialog field before getGysById
        // runs, so that method's callbacks can dismiss it or pass it on.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {
                if (name.equals("创建其他应付款")) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getGysById();
                } else if (name.equals("已结算")) {
                    // Starts a new instance of this activity with src gysqtyjsyf and the same ids,
                    // which takes the second branch of initData.
                    HashMap<String, Object> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("ids", ids);
                    stringStringHashMap.put("src", "gysqtyjsyf");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysQt.class, stringStringHashMap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            finish();
        } else if (vb.title.imgAdd == v) {
            // Cleared first because the list is rebuilt from moreArray on every tap; without this
            // the entries would repeat in the menu.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }


    private void getGysById() {
        // comid and the raw ids text are spliced into the where clause. The table id 32 and the
        // dao are handed to getWhereDataByMap along with the request.
        String where = "where companyid = " + comid + " and id in (" + ids + ")";
        RequestParams requestParams = new RequestParams();
        requestParams.put("currentuserid", userid);
        requestParams.put("comid", comid);
        requestParams.put("currentusername", username);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "32");
        requestParams.put("whereStr", where);
        requestParams.put("mark", mark);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 32, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                if (!result) {
                    // Fall back to the locally cached suppliers
                    String[] idArray = ids == null ? new String[0] : ids.split(",");
                    Object[] bindArgs = new Object[idArray.length + 1];
                    bindArgs[0] = comid;
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < idArray.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        bindArgs[i + 1] = idArray[i].trim();
                    }
                    String sql = "select * from Db_Gys where comid = ? and id in (" + placeholders + ")";
                    List<Db_Gys> dbFlowList = db_xsOrderDao.getGysBySql(new SimpleSQLiteQuery(sql, bindArgs));
                    // When no local row matches, the loading dialog is dismissed on the main
                    // thread and no screen opens.
                    if (dbFlowList.size() != 0) {
                        startIntoActivity(dbFlowList);
                    } else {
                        mContext.runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
                    }
                } else {
                    // A successful request with a null or empty list ends the same way as an empty
                    // local lookup.
                    if (list != null && list.size() != 0) {
                        startIntoActivity(list);
                    } else {
                        mContext.runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
                    }
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erro) {
                showFalseView(erro,dialog);
            }
        });
    }

    /**
     * 跳转
     */
    private void startIntoActivity(List<Db_Gys> list) {
        // Posted with runOnUiThread because it dismisses a dialog and starts an activity. Only the
        // first element of the list is passed on, under the key data with src gys.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            Db_Gys db_gys = list.get(0);
            HashMap<String, Object> objectObjectHashMap = new HashMap<>();
            objectObjectHashMap.put("src", "gys");
            objectObjectHashMap.put("data", db_gys);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysQiTa.class, objectObjectHashMap);
        });
    }
}
