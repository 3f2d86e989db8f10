/*
 * Lists the customers of a user passed in as "data", in two tabs of PatchKeHuInfo fragments:
 * cooperating ("5") and potential ("6"). A menu offers that user's receivables, a new customer or
 * promotions. initData reads the Entity_User, keeps its userid in ids and builds both fragments
 * only when a user is present; otherwise the list stays empty and the menu and search buttons do
 * nothing. The receivables entry calls getHttpBack, which asks GetWhereByData for the customers'
 * ids and uses a local query when the reply's flag is false. Either way it opens ActivityKjSee
 * with the collected ids on the UI thread.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.PatchKeHuInfo;
import com.pelreren.pelreren.work.xszj.ActivityTimeByXszj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 描述    : 查看我的客户列表
 */
public class ActivityKeHuByMy extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    /**
     * Loading dialog created when the receivables entry is picked and dismissed from getHttpBack's
     * callbacks.
     */
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Entity_User entity_user;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the tab shown, 0 for cooperating and 1 for potential customers.
     */
    private int clicktype = 0;

    /**
     * Menu labels. Each label's array index becomes its Edialog id, but itemClick matches on the
     * text, so a label changed here must be changed in initClick too.
     */
    private String[] more1Array = {"查看我的应收款", "创建新客户", "查看促销赠送"};

    @Override
    public void initView() {
        vb.title.titleName.setText("我的客户");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        // The first tab is styled as selected up front, matching clicktype's starting value of 0.
        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);

        //我的客户下边的按钮容器点击事件
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("查看我的应收款")) {
                    // The dialog is shown before the request starts and closed in every callback
                    // path that opens the next screen.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack();
                } else if (name.equals("创建新客户")) {
                    // The new customer screen gets the inherited userid and username, not the ids
                    // of the user whose list is shown.
                    Map<String, String> m = new HashMap<>();
                    m.put("src", "addkehu");
                    m.put("userid", userid);
                    m.put("username", username);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, m);
                } else if (name.equals("查看促销赠送")) {
                    // Promotions are opened with src "cxbykehu", using the inherited username as
                    // title and userid as ids.
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "cxbykehu");
                    map.put("title", username);
                    map.put("ids", userid);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, map);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("data");
            if (entity_user != null) {
                // The selected user's id, kept as text, is the filter that getHttpBack passes to
                // SqlUtils for both the server and the local query.
                ids = entity_user.getDb_user().getUserid() + "";
                vb.layout1.setVisibility(View.VISIBLE);
                vb.title.imgAdd.setVisibility(View.VISIBLE);
                vb.text1.setText("已合作客户");
                vb.text2.setText("潜在客户");
                //已合作客户
                addPatchKeHu("5");
                //潜在客户
                addPatchKeHu("6");
            }
        }
        // The adapter is built even without a user, over an empty list; onClick guards the search
        // cast with isEmpty for that case.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void addPatchKeHu(String src) {
        PatchKeHuInfo patchKeHuInfo = new PatchKeHuInfo();
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", src);
        bundle1.putSerializable("data", entity_user);
        patchKeHuInfo.setArguments(bundle1);
        fragments.add(patchKeHuInfo);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // The menu is offered only when a user was passed in. That also guarantees entity_user
            // is non-null when getHttpBack later reads its name.
            if (entity_user != null) {
                listSelect.clear();
                for (int i = 0; i < more1Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(more1Array[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        } else if (vb.title.imgSearch == v) {
            if (!fragments.isEmpty()) {
                // The cast holds because addPatchKeHu is the only place fragments are added, and
                // it always adds a PatchKeHuInfo.
                PatchKeHuInfo patchKeHu = (PatchKeHuInfo) fragmentTabAdapter.getCurrentFragment();
                patchKeHu.getSearchHttp();
            }
        } else if (vb.text1 == v) {
            //已合作
            if (clicktype != 0) {
                // Switching to the cooperating tab shows the add button, and the potential tab
                // hides it, so the menu can only be opened from the first tab.
                clicktype = 0;
                if (vb.title.imgAdd.getVisibility() == View.GONE) {
                    vb.title.imgAdd.setVisibility(View.VISIBLE);
                }
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == v) {
            //潜在
            if (clicktype != 1) {
                clicktype = 1;
                if (vb.title.imgAdd.getVisibility() == View.VISIBLE) {
                    vb.title.imgAdd.setVisibility(View.GONE);
                }
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }
    }

    private String ids = "";
    /**
     * Comma-joined customer ids from the last receivables lookup; a lookup that finds nothing
     * leaves the previous value in place.
     */
    private String khids = "";

    /**
     * Builds a where clause from comid and ids and requests up to "300" rows of table "3". The
     * callback is ErroResult or StateFalseResult on error, both of which close the dialog through
     * the base views. On success resultToList reports whether the data came from the network (flag
     * true) or must be read locally.
     */
    private void getHttpBack() {
        String sql;
        sql = SqlUtils.GetWhereKehuBySrc("kjkehu", comid, ids, "", 0, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", "0");
        // Groups rows by userid, concatenating distinct ids into str2 and summing two receivable
        // columns; only str2 of the first row is used here.
        params.put("columnStr", "userid as str1, GROUP_CONCAT(DISTINCT id) as str2, sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao,
                new HttpBackLinisting() {
                    @Override
                    public void ErroResult(String tip) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String message) {
                        showFalseView(message, dialog);
                    }

                    @Override
                    public void resultToList(boolean flag, List listData) {
                        if (flag) {
                            //做网络访问处理
                            if (listData != null) {
                                // With a non-null list, an empty one skips the id update but still
                                // opens the next screen, with whatever khids held before.
                                ArrayList<E_Modle> list = (ArrayList<E_Modle>) listData;
                                if (list.size() != 0) {
                                    khids = list.get(0).getStr2();
                                }
                                // Dismissing the dialog and starting an activity touch the UI, so
                                // they are posted to the main thread from the callback.
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Map<String, String> m = new HashMap<String, String>();
                                    m.put("src", "kjysbykehu");
                                    m.put("title", entity_user.getDb_user().getUsername());
                                    m.put("ids", khids);
                                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, m);
                                });
                            }
                        } else {
                            //做本地数据库获取
                            String localSql = SqlUtils.GetKehuBySrc("kjkehu", comid, ids, "", 0, 0);
                            // The local fallback runs the matching SqlUtils query against the DAO
                            // and reads str2 from the single result, keeping the old khids when
                            // nothing is found.
                            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(localSql));
                            if (modle != null) {
                                khids = modle.getStr2();
                            }
                            mContext.runOnUiThread(() -> {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Map<String, String> m = new HashMap<String, String>();
                                m.put("src", "kjysbykehu");
                                m.put("title", entity_user.getDb_user().getUsername());
                                m.put("ids", khids);
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, m);
                            });
                        }
                    }
                });
    }
}
