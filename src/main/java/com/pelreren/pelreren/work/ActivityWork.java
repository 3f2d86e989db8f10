/*
 * Builds the signed-in user's list of work modules from their stored permission string, creates
 * one fragment per module and shows them in a tab container, with the current module picked from a
 * drop-down under the title. The title text also serves as the screen's state: the add, search and
 * long-press handlers each switch on it to decide which list dialog to open, which fragment method
 * to call or which screen to launch. Items chosen in the list dialog go through dialogItemByName,
 * which keys off the same title. Saving a new permission selection from the drop-down posts it to
 * the server, stores the updated user locally and rebuilds both the title list and the fragments.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityWorkBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.filedialog.Dialog_CenterQue;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.PopWorkTitle;
import com.pelreren.pelreren.filelogin.ActivityUpdatePass;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.bomgl.PatchBomgl;
import com.pelreren.pelreren.work.cbgl.PatchCbgl;
import com.pelreren.pelreren.work.cg.ActivityCgSee;
import com.pelreren.pelreren.work.cg.ActivityCgouRuku;
import com.pelreren.pelreren.work.cg.PatchCg;
import com.pelreren.pelreren.work.cgou.PatchCpWl;
import com.pelreren.pelreren.work.cjzr.ActivityYcjSee;
import com.pelreren.pelreren.work.cjzr.PatchCjzr;
import com.pelreren.pelreren.work.cn.ActivityJinKuSk;
import com.pelreren.pelreren.work.cn.PatchCn;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import com.pelreren.pelreren.work.cpgl.PatchCpgl;
import com.pelreren.pelreren.work.ercj.PatchCjzr2;
import com.pelreren.pelreren.work.fhgl.ActivityHandLuDan;
import com.pelreren.pelreren.work.fhgl.PatchFhgl;
import com.pelreren.pelreren.work.fygl.PatchFygl;
import com.pelreren.pelreren.work.kcpd.PatchKcpd;
import com.pelreren.pelreren.work.kcyj.PatchKcyj;
import com.pelreren.pelreren.work.khgl.PatchKhgl;
import com.pelreren.pelreren.work.khwl.Patchkhwl;
import com.pelreren.pelreren.work.kj.PatchKj;
import com.pelreren.pelreren.work.wlwl.PatchWlwangLai;
import com.pelreren.pelreren.work.wqgl.PatchWqgl;
import com.pelreren.pelreren.work.wuliaowl.PatchWuLiaoWl;
import com.pelreren.pelreren.work.xsnq.ActivityKaiDan;
import com.pelreren.pelreren.work.xsnq.PatchXsnq;
import com.pelreren.pelreren.work.xszj.PatchXszj;
import com.pelreren.pelreren.work.ygwl.PatchYgwl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作模块
 */
public class ActivityWork extends BaseActivity<ActivityWorkBinding> implements View.OnClickListener {

    /**
     * Filled by fragmentInit in the same order as the title list, so a drop-down position indexes
     * both. It is cleared and refilled on every rebuild.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created on the first fragmentInit and reused afterwards. Its current fragment is cast to a
     * class chosen by the title text in the click handlers.
     */
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Stays null when the user ends up with no titles. onClick then shows the no-permission dialog
     * instead of the drop-down.
     */
    private PopWorkTitle popWorkTitle;
    private Dialog_List dialog_list;
    /**
     * Backing list for the add dialog. It is cleared before each fill so entries from a previously
     * shown title do not carry over.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * 1 while the 发货管理 title is shown (camera icon), 0 otherwise. It is written only by
     * changeSearch and read by searchClickLinistByTitle.
     */
    private int searchtype = 0;
    /**
     * Loading dialog opened in savePos. The UpDatePid callbacks close it, or hand it to
     * showFalseView or showErrorView.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        // Both buttons are always shown. What they do is decided at click time from the title
        // text.
        vb.imgAdd.setVisibility(View.VISIBLE);
        vb.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // All four views route to onClick, which tells them apart by reference.
        RxView.clicks(vb.titleName, this);
        RxView.clicks(vb.back, this);
        RxView.clicks(vb.imgAdd, this);
        RxView.clicks(vb.imgSearch, this);

        // One dialog instance serves every title. On a pick its listener forwards the chosen item
        // to dialogItemByName, which decides what to open from the title current at that moment.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((title, item) -> {
            dialogItemByName(title, item);
        });
        // A long press acts only under 发货管理, where it opens the fragment's search layout. A short
        // press there can instead run ocrClickByType. Returning true consumes the event for every
        // title, so long presses never fall through to other handlers.
        RxView.longClicks(vb.imgSearch, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String title = vb.titleName.getText().toString().trim();
                switch (title) {
                    case "发货管理":
                        ((PatchFhgl) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        //初始化权限
        Db_User userInFo = SPUtils.getUserInFo(mContext);
        // With no stored user, the only action is the no-permission dialog, whose OK closes the
        // activity.
        if (userInFo != null) {
            //标题
            ArrayList<Edialog> titlelist = addTitleList(userInFo);
            // An empty list leaves popWorkTitle null and builds no fragments. The title then shows
            // a fixed text.
            if (titlelist.size() != 0) {
                popWorkTitle = new PopWorkTitle(mContext, titlelist);
                popWorkTitle.SetOnItemGetListListener(new PopWorkTitle.OnItemGetListListener() {
                    @Override
                    public void getPos(int pos) {
                        // getPos switches the visible tab. savePos receives the string that
                        // UpDatePid stores as the user's new postid_ty.
                        getFragmentByPos(pos, titlelist);
                    }

                    @Override
                    public void savePos(String longlat) {
                        // The loading dialog is shown before the request starts, and UpDatePid's
                        // callbacks take care of closing it.
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                        UpDatePid(longlat);
                    }
                });
                //fragment
                fragmentInit(titlelist);
            } else {
                vb.titleName.setText("我的工作");
            }
            // When getPid equals this literal, a two-button prompt offers to change the password.
            // OK opens ActivityUpdatePass and cancel does nothing. The prompt is independent of
            // whether any titles were found.
            if (userInFo.getPid().equals("123456")) {
                Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(mContext, "您尚未修改默认密码,请及时前往修改");
                tiaoCenter.setCancelstr("取消");
                tiaoCenter.setOkstr("修改");
                tiaoCenter.dialog();
                tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityUpdatePass.class);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }

        } else {
            showDialogWuQx("暂无权限信息,请联系管理员");
        }
    }

    /**
     * Single-button dialog whose OK closes the activity. It is used on every missing-permission
     * path, including from inside addTitleList during initData.
     */
    private void showDialogWuQx(String qx) {
        Dialog_CenterQue tuichu = new Dialog_CenterQue(mContext, qx);
        tuichu.dialog();
        tuichu.setOnAlertListener(new Dialog_CenterQue.AlertListener() {
            @Override
            public void ok() {
                mContext.finish();
            }
        });
    }

    /**
     * Each recognised title name adds one new fragment instance in list order. A name matching no
     * case adds none.
     */
    private void fragmentInit(ArrayList<Edialog> titlelist) {
        fragments.clear();
        if (!titlelist.isEmpty()) {
            for (int i = 0; i < titlelist.size(); i++) {
                switch (titlelist.get(i).getName()) {
                    case "销售内勤":
                        PatchXsnq patchXsnq = new PatchXsnq();
                        fragments.add(patchXsnq);
                        break;
                    case "出纳":
                        PatchCn patchCn = new PatchCn();
                        fragments.add(patchCn);
                        break;
                    case "会计":
                        PatchKj patchKj = new PatchKj();
                        fragments.add(patchKj);
                        break;
                    case "仓管":
                        PatchCg patchCg = new PatchCg();
                        fragments.add(patchCg);
                        break;
                    case "成品往来":
                        PatchCpWl patchCpWl = new PatchCpWl();
                        fragments.add(patchCpWl);
                        break;
                    case "物料往来":
                        PatchWuLiaoWl patchCpWuLiao = new PatchWuLiaoWl();
                        fragments.add(patchCpWuLiao);
                        break;
                    case "员工往来":
                        PatchYgwl patchYgwl = new PatchYgwl();
                        fragments.add(patchYgwl);
                        break;
                    case "客户往来":
                        Patchkhwl patchKhwl = new Patchkhwl();
                        fragments.add(patchKhwl);
                        break;
                    case "发货管理":
                        PatchFhgl patchFhgl = new PatchFhgl();
                        fragments.add(patchFhgl);
                        break;
                    case "销售总监":
                        PatchXszj patchXszj = new PatchXszj();
                        fragments.add(patchXszj);
                        break;
                    case "客户管理":
                        PatchKhgl patchKhgl = new PatchKhgl();
                        fragments.add(patchKhgl);
                        break;
                    case "外勤管理":
                        PatchWqgl patchWqgl = new PatchWqgl();
                        fragments.add(patchWqgl);
                        break;
                    case "产品管理":
                        PatchCpgl patchCpgl = new PatchCpgl();
                        fragments.add(patchCpgl);
                        break;
                    case "库存预警":
                        PatchKcyj patchKcyj = new PatchKcyj();
                        fragments.add(patchKcyj);
                        break;
                    case "一车间":
                        PatchCjzr patchCjzr = new PatchCjzr();
                        fragments.add(patchCjzr);
                        break;
                    case "二车间":
                        PatchCjzr2 patchCjzr2 = new PatchCjzr2();
                        fragments.add(patchCjzr2);
                        break;
                    case "库存盘点":
                        PatchKcpd kcpd = new PatchKcpd();
                        fragments.add(kcpd);
                        break;
                    case "BOM管理":
                        PatchBomgl patchBomgl = new PatchBomgl();
                        fragments.add(patchBomgl);
                        break;
                    case "成本管理":
                        PatchCbgl patchCbgl = new PatchCbgl();
                        fragments.add(patchCbgl);
                        break;
                    case "费用管理":
                        PatchFygl patchFygl = new PatchFygl();
                        fragments.add(patchFygl);
                        break;
                    case "物流往来":
                        PatchWlwangLai patchWlwangLai = new PatchWlwangLai();
                        fragments.add(patchWlwangLai);
                        break;
                }
            }
        }
        // On a rebuild after saving permissions the adapter already exists, so it only switches to
        // position 0. On first use it is created over the fragments list, with the table view as
        // container and index 0 selected.
        if (fragmentAdapter != null) {
            fragmentAdapter.getFragment(0);
            vb.titleName.setText(titlelist.get(0).getName());
        } else {
            fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
            vb.titleName.setText(titlelist.get(0).getName());
        }
        // The search icon follows whichever title is shown first: the camera icon for 发货管理, the
        // plain search icon otherwise.
        if (vb.titleName.getText().toString().equals("发货管理")) {
            changeSearch(1);
        } else {
            changeSearch(0);
        }
    }

    /**
     * pos indexes the fragment adapter and titlelist alike, then the search icon is reset for the
     * newly shown title.
     */
    private void getFragmentByPos(int pos, ArrayList<Edialog> titlelist) {
        fragmentAdapter.getFragment(pos);
        vb.titleName.setText(titlelist.get(pos).getName());
        if (vb.titleName.getText().toString().equals("发货管理")) {
            changeSearch(1);
        } else {
            changeSearch(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.back == view) {
            mContext.finish();
        } else if (vb.titleName == view) {
            // popWorkTitle is set only when initData found at least one title.
            if (popWorkTitle != null) {
                popWorkTitle.showAsDropDown(view);
            } else {
                showDialogWuQx("暂无权限信息,请联系管理员");
            }
        } else if (vb.imgAdd == view) {
            addClickLinistByTitle();
        } else if (vb.imgSearch == view) {
            searchClickLinistByTitle();
        }
    }

    /**
     * Builds titles from the parallel arrays TongYong.qxid and qxname, always starting at index 1.
     * The listed identities, or a postid_ty of exactly "0", get every entry. Otherwise each
     * comma-separated id is matched against qxid and kept only if it is in the allowed set below.
     * Example: postid_ty "3,5,9" splits to ["3","5","9"]; "3" and "5" are added if qxid holds
     * them, while "9" is never added because it is outside the set. Output order follows the split
     * string, not the array, and a repeated id such as "3,3" yields two entries.
     */
    private ArrayList<Edialog> addTitleList(Db_User userInFo) {
        int id[] = TongYong.qxid;
        String qxname[] = TongYong.qxname;
        String mobile = userInFo.getMobile();
        ArrayList<Edialog> titlelist = new ArrayList<>();
        // These specific user id and mobile values bypass the permission string and receive the
        // full list.
        if (userInFo.getUserid().equals("7605") || mobile.equals("10000000001") || mobile.equals("10000000002") || mobile.equals("10000000003")||mobile.equals("10000000004")||mobile.equals("10000000005")) {
            titlelist.clear();
            for (int i = 1; i < id.length; i++) {
                Edialog edialog = new Edialog();
                edialog.setId("" + id[i]);
                edialog.setName("" + qxname[i]);
                titlelist.add(edialog);
            }
        } else {
            String qx = userInFo.getPostid_ty();
            // An empty permission string shows the no-permission dialog and returns an empty list.
            if (TextUtil.isEmpty(qx)) {
                showDialogWuQx("暂无权限信息,请联系管理员");
            } else {
                // The split is done before the "0" check but is only read in the matching branch.
                String[] split = TextUtil.strToArray(qx, ",");
                if (qx.equals("0")) {
                    titlelist.clear();
                    for (int i = 1; i < id.length; i++) {
                        Edialog edialog = new Edialog();
                        edialog.setId("" + id[i]);
                        edialog.setName("" + qxname[i]);
                        titlelist.add(edialog);
                    }
                } else {
                    titlelist.clear();
                    for (int j = 0; j < split.length; j++) {
                        for (int i = 1; i < id.length; i++) {
                            if (split[j].equals("" + id[i])) {
                                // An id present in both split and qxid still passes only if it is
                                // one of these values; any other id is dropped.
                                if ("5".equals("" + id[i]) || "6".equals("" + id[i]) || "2".equals("" + id[i])
                                        || "1".equals("" + id[i]) || "8".equals("" + id[i]) || "3".equals("" + id[i])
                                        || "19".equals("" + id[i]) || "20".equals("" + id[i]) || "21".equals("" + id[i])
                                        || "22".equals("" + id[i]) || "11".equals("" + id[i]) || "12".equals("" + id[i])
                                        || "7".equals("" + id[i]) || "4".equals("" + id[i])
                                ) {
                                    Edialog edialog = new Edialog();
                                    edialog.setId("" + id[i]);
                                    edialog.setName("" + qxname[i]);
                                    titlelist.add(edialog);
                                }
                            }
                        }
                    }
                }
                // Only reached in the permission-string branch, when no requested id survived the
                // filter.
                if (titlelist.size() == 0) {
                    DialogFactory.showDialog(mContext, "我的工作部分功能完善中,请联系管理员");
                }
            }
        }
        return titlelist;
    }


    /**
     * Sends the new permission string for the stored user as a detail of the form userid,
     * separator, "postid_ty", separator, value, with tableid "2" and flag "1". Only after the
     * server reports state "true" is the user object changed and saved to the database and
     * SPUtils, and then the titles and fragments are rebuilt.
     */
    public void UpDatePid(String longlat) {
        Db_User userInFo = SPUtils.getUserInFo(mContext);
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        //更新  用户权限
        StringBuffer info = new StringBuffer();
        info.append(userInFo.getUserid()).append(xiahua).append("postid_ty").append(xiahua).append(longlat);
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", info.toString());
        params.put("tableid", "2");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                // The response state is compared as the string "true". Any other value goes to
                // showFalseView with the server's message.
                if (entity_response.getState().equals("true")) {
                    // userInFo is the copy read at the start of the method, and it is modified
                    // only after the server has confirmed the change.
                    userInFo.setPostid_ty(longlat);
                    db_xsOrderDao.insertUser(userInFo);
                    SPUtils.setUserInFo(mContext, userInFo);
                    SPUtils.setParam(mContext, "username", userInFo.getUsername());
                    SPUtils.setParam(mContext, "userid", userInFo.getUserid().toString());
                    //更新列表
                    ArrayList<Edialog> titlelist = addTitleList(userInFo);
                    if (titlelist.size() != 0) {
                        Edialog currdialog = titlelist.get(0);
                        // The drop-down gets the new list so its positions line up with the
                        // fragments rebuilt by fragmentInit.
                        popWorkTitle.setNewList(titlelist);
                        //fragment
                        fragmentInit(titlelist);
                    } else {
                        // The fixed text is shown when the new permission value yields no titles.
                        // The previous fragments and drop-down list are left as they were.
                        vb.titleName.setText("我的工作");
                    }
                    // On success the loading dialog is closed only after the rebuild has finished.
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }



    /**
     * Fills the add dialog from the TongYong array for the current title. Each entry's id is its
     * index as a string: an array of three names gives ids "0", "1" and "2". For titles whose case
     * is empty nothing happens and no dialog opens.
     */
    private void addClickLinistByTitle() {
        String title = vb.titleName.getText().toString().trim();
        switch (title) {
            case "销售内勤":
                String[] arrayxsnq = TongYong.ArrayXsnq;
                listSelect.clear();
                for (int j = 0; j < arrayxsnq.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(arrayxsnq[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "出纳":
                String[] arraycn = TongYong.ArrayCn;
                listSelect.clear();
                for (int j = 0; j < arraycn.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(arraycn[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "会计":
                String[] arraykj = TongYong.Arraykj;
                listSelect.clear();
                for (int j = 0; j < arraykj.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(arraykj[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "成品往来":
                break;
            case "物料往来":
                break;
            case "员工往来":
                break;
            case "仓管":
                String[] arrayCg = TongYong.ArrayCg;
                listSelect.clear();
                for (int j = 0; j < arrayCg.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(arrayCg[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "发货管理":
                String[] fhgl = TongYong.ArrayFhgl;
                listSelect.clear();
                for (int j = 0; j < fhgl.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(fhgl[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "销售总监":
                break;
            case "客户管理":
                break;
            case "外勤管理":
                break;
            case "产品管理":
                break;
            case "库存预警":
                break;
            case "一车间":
                String[] ArrayYcj = TongYong.ArrayYcj;
                listSelect.clear();
                for (int j = 0; j < ArrayYcj.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(ArrayYcj[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "二车间":
                // Uses the same array as 一车间. dialogItemByName tells the two workshops apart by
                // the issc value it passes on.
                String[] Arrayechejian = TongYong.ArrayYcj;
                listSelect.clear();
                for (int j = 0; j < Arrayechejian.length; j++) {
                    edialog = new Edialog();
                    edialog.setName(Arrayechejian[j]);
                    edialog.setId("" + j);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
                break;
            case "库存盘点":
                break;
            case "BOM管理":
                break;
            case "成本管理":
                break;
            case "费用管理":
                break;
            case "物流往来":
                break;
        }
    }

    /**
     * Nothing happens until at least one fragment exists. Each cast assumes the adapter's current
     * fragment was created for the same title in fragmentInit, which holds because titles and
     * fragments share positions.
     */
    private void searchClickLinistByTitle() {
        if (fragments.size() != 0) {
            Fragment currentFragment = fragmentAdapter.getCurrentFragment();
            String title = vb.titleName.getText().toString().trim();
            switch (title) {
                case "销售内勤":
                    ((PatchXsnq) currentFragment).getSearchLayout();
                    break;
                case "出纳":
                    ((PatchCn) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                case "会计":
                    ((PatchKj) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                // The 成品往来 and 物料往来 modules call getSearchHttp here, whereas the other modules
                // open getSearchLayout.
                case "成品往来":
                    ((PatchCpWl) fragmentAdapter.getCurrentFragment()).getSearchHttp();
                    break;
                case "物料往来":
                    ((PatchWuLiaoWl) fragmentAdapter.getCurrentFragment()).getSearchHttp();
                    break;
                case "员工往来":
                    ((PatchYgwl) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                case "客户往来":
                    ((Patchkhwl) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                case "发货管理":
                    // Within this class, searchtype is 1 whenever this title is shown, so the tap
                    // runs ocrClickByType. The search layout is reached by tap only after
                    // changeSearch(0) is called while this title is shown, and otherwise by the
                    // long press set up in initClick.
                    if (searchtype == 1) {
                        ((PatchFhgl) currentFragment).ocrClickByType();
                    } else {
                        ((PatchFhgl) currentFragment).getSearchLayout();
                    }
                    break;
                case "销售总监":
                    break;
                case "仓管":
                    ((PatchCg) currentFragment).getSearchLayout();
                    break;
                case "客户管理":
                    break;
                case "外勤管理":
                    break;
                case "产品管理":
                    break;
                case "库存预警":
                    break;
                case "一车间":
                    ((PatchCjzr) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                case "二车间":
                    ((PatchCjzr2) fragmentAdapter.getCurrentFragment()).getSearchLayout();
                    break;
                case "库存盘点":
                    break;
                case "BOM管理":
                    break;
                case "成本管理":
                    break;
                case "费用管理":
                    break;
                case "物流往来":
                    break;
                default:
                    break;
            }
        }
    }


    //弹窗
    private void dialogItemByName(String title, String string) {
        // Routing is decided by the activity's current title together with the selected item's
        // text. Item texts not matched below do nothing, except under 销售内勤, where any other item
        // opens ActivityKaiDan.
        String text = vb.titleName.getText().toString().trim();
        switch (text) {
            case "销售内勤":
                // Both named items open ActivityChanPin, and the src value tells it which mode to
                // use.
                if (string.equals("产品中心编辑")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "cpzxbj");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class, stringStringHashMap);
                } else if (string.equals("产品管理")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "cpgl");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class, stringStringHashMap);
                } else {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityKaiDan.class);
                }
                break;
            case "出纳":
                // 出纳 and 会计 open the same ActivityJinKuSk screen with different src values, "jksk"
                // here and "kjjksk" below.
                if (string.equals("小金库")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "jksk");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityJinKuSk.class, stringStringHashMap);
                }
                break;
            case "会计":
                if (string.equals("小金库")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "kjjksk");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityJinKuSk.class, stringStringHashMap);
                }
                break;
            case "成品往来":
                break;
            case "物料往来":
                break;
            case "员工往来":
                if (string.equals("返利设置")) {

                }
                break;
            case "仓管":
                // "查看库存" opens ActivityCgSee with src "cgckkc". "供应商入库" opens ActivityCgouRuku
                // with no extras.
                if (string.equals("查看库存")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "cgckkc");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgSee.class, stringStringHashMap);
                } else if (string.equals("供应商入库")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityCgouRuku.class);
                }
                break;
            case "发货管理":
                if (string.equals("手动录单")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityHandLuDan.class);
                }
                break;
            case "销售总监":
                break;
            case "客户管理":
                break;
            case "外勤管理":
                break;
            case "产品管理":
                break;
            case "库存预警":
                break;
            case "一车间":
                // Both workshops send src "cpkcyj" to ActivityYcjSee. Only issc differs: "1" here,
                // "2" for 二车间.
                if (string.equals("生产开单")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "cpkcyj");
                    stringStringHashMap.put("issc", "1");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityYcjSee.class, stringStringHashMap);
                }
                break;
            case "二车间":
                if (string.equals("生产开单")) {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("src", "cpkcyj");
                    stringStringHashMap.put("issc", "2");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityYcjSee.class, stringStringHashMap);
                }
                break;
            case "库存盘点":
                break;
            case "BOM管理":
                break;
            case "成本管理":
                break;
            case "费用管理":
                break;
        }
    }

    /**
     * 0 普通搜索图标
     * 1 拍照图标
     *
     * @param type 搜索按钮状态
     */
    public void changeSearch(int type) {
        // Records the state so searchClickLinistByTitle can choose between the camera action and
        // the plain search. Any value other than 1 is treated like 0.
        searchtype = type;
        if (type == 1) {
            vb.imgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.mphoto));
        } else {
            vb.imgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.img_search));
        }
    }
    /**
     * 接受通知
     */
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        // The base handling runs first. A CHECKOUT_ACTIVITY message then closes this screen.
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.CHECKOUT_ACTIVITY) {
            mContext.finish();
        }
    }
}
