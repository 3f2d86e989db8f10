/*
 * Builds a tabbed screen whose tabs come from the user's comma-separated position ids, backs each
 * tab with a child fragment, and shows a count badge on each tab. initData fills the tab labels
 * with checkList and then runs setViewByDate, which draws the title bar, starts the badge refresh
 * and creates the fragment adapter. The list field is the shared index for the title views, the
 * badge views, the fragments and currentPos. The host ActivityIndex calls getSearchLayout and
 * showListDialog; the menu either opens other activities or hides or shows a badge, stored as JSON
 * in MMKV under the user id plus "point". Every badge change posts CHANGEPOINTCOUNT, so
 * handleEventMsg recomputes the counts.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eone.EPoint;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.PatchOrder;
import com.pelreren.pelreren.work.cg.ActivityCgSee;
import com.pelreren.pelreren.work.cgou.PatchProductYuJing;
import com.pelreren.pelreren.xunyou.ActivityXySee;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class PatchCulture extends BaseFragment<PatchtimefborderBinding> {
    /**
     * The title currently drawn in blue; a tab click turns it grey before it is replaced by the
     * tapped title.
     */
    private TextView textTitleOld;
    /**
     * Tab labels in display order, rebuilt by checkList; position i here matches textViews,
     * fragments and the adapter's index i.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * One child fragment per label, added by setFragmentsToList in the same order as list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private Dialog dialog;
    /**
     * Read from the fragment arguments and passed on to the 待批准 and 会计 child fragments.
     */
    private String ftype = "";
    /**
     * Comma-separated position ids of the user, such as "2,6"; checkList and changPointCount split
     * it to decide tabs and badge sources.
     */
    private String postid_ty = "";
    private String[] moreArray = {""};
    /**
     * Index of the selected tab; starts at 0 to match the first title, which BindTitleByType draws
     * in blue.
     */
    private int currentPos = 0;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    private Edialog edialog;
    private TextView point1, point2, point3, point4, point5;
    /**
     * Badge views, one per tab, filled by BindTitleByType and written by changPointCount by index.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Set by showListDialog; the menu listener builds the MMKV key from it, so showListDialog must
     * run before any badge toggle.
     */
    private Db_User userinfo;


    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        // The dialog is created once, and its items are rebuilt by showListDialog. The listener
        // matches the picked name against the current tab's label plus a suffix; for example, on
        // the 物料 tab "物料积压" takes the first branch with ids "1,2,3,4".
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((code, name) -> {

                String value = list.get(currentPos);
                // Each stock branch sends src, title and ids to ActivityXunYouSee; ids is "0" for
                // 成品 and "1,2,3,4" for 物料, and on any other tab no ids entry is put.
                if (name.equals(value + "积压")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cpjyyj");
                    map.put("title", "积压预警");
                    if (value.equals("成品")) {
                        map.put("ids", "0");
                    } else if (value.equals("物料")) {
                        map.put("ids", "1,2,3,4");
                    }

                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXunYouSee.class, map);
                } else if (name.equals(value + "备货")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cpkcbh");
                    map.put("title", "产品备货");
                    if (value.equals("成品")) {
                        map.put("ids", "0");
                    } else if (value.equals("物料")) {
                        map.put("ids", "1,2,3,4");
                    }
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXunYouSee.class, map);
                } else if (name.equals(value + "缺货")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cpkcqh");
                    map.put("title", "缺货产品");
                    if (value.equals("成品")) {
                        map.put("ids", "0");
                    } else if (value.equals("物料")) {
                        map.put("ids", "1,2,3,4");
                    }
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXunYouSee.class, map);
                } else if (name.equals(value + "预警")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cpdqyj");
                    map.put("title", "短缺预警");
                    if (value.equals("成品")) {
                        map.put("ids", "0");
                    } else if (value.equals("物料")) {
                        map.put("ids", "1,2,3,4");
                    }
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXunYouSee.class, map);
                } else if (name.equals("查看在途")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cpckzt");
                    map.put("title", name);
                    if (value.equals("成品")) {
                        map.put("ids", "0");
                    } else if (value.equals("物料")) {
                        map.put("ids", "1,2,3,4");
                    }
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXunYouSee.class, map);
                } else if (name.equals("我的审核单")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "ldshenhe");
                    map.put("ids", userid);
                    map.put("title", "我的审核单");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXySee.class, map);
                } else if (name.equals("会计审核单")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "kjshenhe");
                    map.put("title", "会计审核单");
                    map.put("ids", userid);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXySee.class, map);
                } else if (name.equals("盘点审核单")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "cgpandian");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgSee.class, map);
                } else if (name.equals("隐藏角标")) {
                    // Reads the stored badge flags, or starts from a new EPoint when nothing is
                    // stored. It clears flag1 for 成品 or flag2 for 物料, writes the JSON back under
                    // the same key and posts CHANGEPOINTCOUNT so the badges are recomputed.
                    String point_key = MMKV.defaultMMKV().decodeString(userinfo.getUserid() + "point", "");
                    EPoint ePoint;
                    if (!TextUtil.isEmpty(point_key)) {
                        Type type = new TypeToken<EPoint>() {
                        }.getType();
                        ePoint = new Gson().fromJson(point_key, type);
                    } else {
                        ePoint = new EPoint();
                    }

                    if (value.equals("成品")) {
                        ePoint.setFlag1(false);
                    } else if (value.equals("物料")) {
                        ePoint.setFlag2(false);
                    }
                    String json = new Gson().toJson(ePoint);
                    MMKV.defaultMMKV().encode(userinfo.getUserid() + "point", json);
                    App.post(new EventMsg(MsgCode.CHANGEPOINTCOUNT));
                } else if (name.equals("显示角标")) {
                    // Mirrors the hide branch but sets the tab's flag to true, so changPointCount
                    // again reads the real count for that tab.
                    String point_key = MMKV.defaultMMKV().decodeString(userinfo.getUserid() + "point", "");
                    EPoint ePoint;
                    if (!TextUtil.isEmpty(point_key)) {
                        Type type = new TypeToken<EPoint>() {
                        }.getType();
                        ePoint = new Gson().fromJson(point_key, type);
                    } else {
                        ePoint = new EPoint();
                    }

                    if (value.equals("成品")) {
                        ePoint.setFlag1(true);
                    } else if (value.equals("物料")) {
                        ePoint.setFlag2(true);
                    }
                    String json = new Gson().toJson(ePoint);
                    MMKV.defaultMMKV().encode(userinfo.getUserid() + "point", json);
                    App.post(new EventMsg(MsgCode.CHANGEPOINTCOUNT));

                }

        });
    }


    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        ((ActivityIndex) getActivity()).changeSearch(1);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // postid_ty must be loaded before checkList, which decides the tabs from it.
        postid_ty = SPUtils.getUserInFo(mContext).getPostid_ty();
        // checkList must fill list before setViewByDate, because every view step sizes itself from
        // list.
        checkList();
        setViewByDate();
    }

    private void setViewByDate() {
        // Posted to the UI thread so it works from any caller thread, including the request
        // callback in getUserById.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                // The title bar must be built first: it fills textViews, which the badge step
                // later indexes, and tab clicks need the adapter from setFragmentsToList.
                BindTitleByType();
                changPointCount();
                setFragmentsToList();
            }
        });
    }

    /**
     * Set by showListDialog when the user holds position 6; it decides whether 盘点审核单 is offered.
     */
    private boolean cgflag = false;

    /**
     * Rebuilds the labels from postid_ty. The outer loop follows TongYong.qxid, so tab order
     * follows that table, not the order in postid_ty. The LinkedHashSet keeps insertion order and
     * drops repeats, so ids 7 and 6 together still give one 成品. For example, "2,6" gives 待批准, 会计,
     * 成品, 物料, assuming qxid holds 2 and 6 in that order.
     */
    private void checkList() {
        list.clear();
        LinkedHashSet set = new LinkedHashSet();
        set.add("待批准");
        int[] qxid = TongYong.qxid;
        String[] qx = TextUtil.strToArray(postid_ty, ",");

        for (int j = 0; j < qxid.length; j++) {
            int idqx = qxid[j];
            for (int i = 0; i < qx.length; i++) {
                if (qx[i].equals("" + idqx)) {

                    // The break ends the inner scan after the first matching id. An id that is in
                    // qxid but is none of 2, 6, 7 or 23 adds no tab and does not break.
                    if (qx[i].equals("2")) {
                        set.add("会计");
                        break;
                    } else if (qx[i].equals("7") || qx[i].equals("23")) {
                        set.add("成品");
                        break;
                    } else if (qx[i].equals("6")) {
                        set.add("成品");
                        set.add("物料");
                        break;
                    }
                }
            }

        }
        // list is cleared first, so repeated calls from getUserById replace the tabs rather than
        // append to them.
        List listt = new ArrayList(set);
        list.addAll(listt);
    }


    /**
     * Inflates one title view per label into layout1 and stores its badge view in textViews.
     */
    private void BindTitleByType() {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int titlecount = list.size();
        vb.layout1.removeAllViews();
        textViews.clear();
        for (int i = 0; i < titlecount; i++) {

            final View view = LayoutInflater.from(mContext).inflate(R.layout.culture_title, null);
            final TextView text = (TextView) view.findViewById(R.id.text1);
            final TextView point = (TextView) view.findViewById(R.id.point);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) point.getLayoutParams();
            // Below six tabs, each title gets an equal share of the screen width; from six tabs
            // up, each gets a fifth, so the bar scrolls. For example, on a 1080 px screen with 4
            // tabs, where 10 dp is 30 px, the width is 1080/4 - 5 - 30 = 235.
            if (titlecount < 6) {
                int layoutwidth2 = (dm.widthPixels / titlecount) - 5 - Utils.dip2Px(mContext, 10);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) text.getLayoutParams();
                layoutParams1.width = layoutwidth2;
                text.setLayoutParams(layoutParams1);
            } else {
                int layoutwidth2 = (dm.widthPixels / 5) - 5 - Utils.dip2Px(mContext, 10);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) text.getLayoutParams();
                layoutParams1.width = layoutwidth2;
                text.setLayoutParams(layoutParams1);
            }
            text.setText(list.get(i));
            // The tab index is kept on the view so the click handler can recover it without
            // searching.
            view.setTag(R.id.text, i);

            vb.layout1.addView(view);
            textViews.add(point);
            // Only the first title starts blue, matching currentPos 0 on first build.
            if (i == 0) {
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld = text;
            } else {
                text.setTextColor(getResources().getColor(R.color.text_grey));
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) view.getTag(R.id.text);
                    currentPos = pos;

                    // These four labels use search mode 1; any other label uses mode 2.
                    if (list.get(pos).equals("待批准") || list.get(pos).equals("会计") || list.get(pos).equals("成品") || list.get(pos).equals("物料")) {
                        ((ActivityIndex) getActivity()).changeSearch(1);
                    } else {
                        ((ActivityIndex) getActivity()).changeSearch(2);
                    }

                    View lastview = vb.layout1.getChildAt(pos);

                    int textwidth = text.getWidth();
                    //得到屏幕的宽度，
                    int layoutwidth1 = getResources().getDisplayMetrics().widthPixels;
                    // Scrolls so the tapped tab sits near the screen centre: its left edge minus
                    // half the screen width plus half its own width. For example, left 800, screen
                    // 1080 and text 235 give 800 - (540 - 117) = 377.
                    vb.hscrollview.smoothScrollTo(lastview.getLeft() - (layoutwidth1 / 2 - textwidth / 2), 0);

                    textTitleOld.setTextColor(getResources().getColor(R.color.text_grey));
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                    // Hands the tapped index to the adapter, whose fragments are stored in the
                    // same order as list.
                    fragmentAdapter.getFragment(pos);
                }
            });

        }
        vb.layout1.invalidate();
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // This message is posted by the badge toggles in the menu listener.
        if (msg.code == MsgCode.CHANGEPOINTCOUNT) {
            changPointCount();
        }
    }

    /**
     * Works on a background thread. It refreshes the user and company rows from the local dao into
     * shared preferences, or falls back to the stored copies when no row is found, and refreshes
     * postid_ty. It then builds one count string per tab and applies the strings on the UI thread.
     */
    private void changPointCount() {
        ArrayList<String> listPoint = new ArrayList<>();
        AppThreadManager.get().start(() -> {
            Db_User db_user = db_xsOrderDao.findUserById(userid);
            if (db_user != null) {
                SPUtils.setUserInFo(mContext, db_user);
            } else {
                db_user = SPUtils.getUserInFo(mContext);
            }
            postid_ty = db_user.getPostid_ty();

            Db_Com db_com = db_xsOrderDao.finGongsiById(comid);
            if (db_com != null) {
                SPUtils.setCompanyInFo(mContext, db_com);
            } else {
                db_com = SPUtils.getCompanyInFo(mContext);
            }

            // With no stored flags both badges count as visible, so badges show by default.
            boolean point1 = true, point2 = true;
            String point_key = MMKV.defaultMMKV().decodeString(db_user.getUserid() + "point", "");
            if (!TextUtil.isEmpty(point_key)) {
                Type type = new TypeToken<EPoint>() {
                }.getType();
                EPoint ePoint = new Gson().fromJson(point_key, type);
                point1 = ePoint.isFlag1();
                point2 = ePoint.isFlag2();
            }

            for (int i = 0; i < list.size(); i++) {
                String value = list.get(i);
                if (value.equals("待批准")) {
                    // 待批准 takes its count from the user row; 会计 and both stock tabs take theirs
                    // from the company row.
                    listPoint.add(db_user.getBadge_xy_dpz() + "");
                } else if (value.equals("会计")) {
                    listPoint.add(db_com.getBadge_xy_kj() + "");
                } else if (value.equals("成品")) {
                    // The 成品 count depends on the user's positions. Holders of 7 or 23 get the sc
                    // count, holders of 6 get the cg count, and users with both get the two counts
                    // combined through Utils.add.
                    if (point1) {
                        int[] qxids = TongYong.qxid;
                        String[] qx = TextUtil.strToArray(postid_ty, ",");
                        boolean sc_flag = false, cg_flag = false;
                        for (int j = 0; j < qx.length; j++) {
                            String pos_id = qx[j];
                            if (pos_id.equals("7") || pos_id.equals("23")) {
                                sc_flag = true;
                            } else if (pos_id.equals("6")) {
                                cg_flag = true;
                            }
                        }

                        if (sc_flag == true && cg_flag == true) {
                            listPoint.add(Utils.add(db_com.getBadge_xy_cg_cpyj() + "", db_com.getBadge_xy_sc_cpyj() + ""));
                        } else if (sc_flag == true && cg_flag == false) {
                            listPoint.add(db_com.getBadge_xy_sc_cpyj() + "");
                        } else if (sc_flag == false && cg_flag == true) {
                            listPoint.add(db_com.getBadge_xy_cg_cpyj() + "");
                        }
                    } else {
                        // A hidden badge is reported as "0", which the UI step turns into GONE.
                        listPoint.add("0");
                    }

                } else if (value.equals("物料")) {
                    if (point2) {
                        listPoint.add(db_com.getBadge_xy_cg_wlyj() + "");
                    } else {
                        listPoint.add("0");
                    }
                }
            }
            // Entries are paired with textViews by index k, so each tab must add exactly one entry
            // in list order for every badge to land on its own tab.
            mContext.runOnUiThread(() -> {
                for (int k = 0; k < listPoint.size(); k++) {
                    // A count of "0" hides the badge; any other string, negatives included, is
                    // shown as it is.
                    if (listPoint.get(k).equals("0") && !listPoint.get(k).contains("-")) {
                        textViews.get(k).setVisibility(View.GONE);
                    } else {

                        textViews.get(k).setText(listPoint.get(k));
                        textViews.get(k).setVisibility(View.VISIBLE);
                    }

                }

            });
        });

    }

    /**
     * Creates one child fragment per label, each told its data source through the "src" argument.
     * The stock tabs share one fragment class and differ only in ids, "0" against "1,2,3,4". The
     * adapter is created last so it receives the full list, with vb.table as its container and
     * index 0 as its start.
     */
    private void setFragmentsToList() {
        fragments.clear();
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i);
            if (value.equals("待批准")) {
                PatchSheHeBySrcType PatchSheHeBySrcType = new PatchSheHeBySrcType();
                Bundle bundle2 = new Bundle();
                bundle2.putString("src", "xydpz");
                bundle2.putString("ftype", ftype);
                PatchSheHeBySrcType.setArguments(bundle2);
                fragments.add(PatchSheHeBySrcType);
            } else if (value.equals("内勤")) {
                PatchOrder orderNeiQin = new PatchOrder();
                Bundle neiqin = new Bundle();
                neiqin.putString("src", "xsnq");
                neiqin.putString("state", "9");
                orderNeiQin.setArguments(neiqin);
                fragments.add(orderNeiQin);
            } else if (value.equals("会计")) {
                PatchSheHeBySrcType PatchSheHeBySrcType = new PatchSheHeBySrcType();
                Bundle bundle5 = new Bundle();
                bundle5.putString("src", "kjdsh");
                bundle5.putString("ftype", ftype);
                PatchSheHeBySrcType.setArguments(bundle5);

                fragments.add(PatchSheHeBySrcType);
            } else if (value.equals("出纳")) {

                PatchOrder orderNeiQin = new PatchOrder();
                Bundle neiqin = new Bundle();
                neiqin.putString("src", "xsnq");
                neiqin.putString("state", "913");
                orderNeiQin.setArguments(neiqin);
                fragments.add(orderNeiQin);
            } else if (value.equals("成品")) {
                PatchProductYuJing patchProductYuJing = new PatchProductYuJing();
                Bundle bundle8 = new Bundle();
                bundle8.putString("src", "cpkcyj");
                bundle8.putString("ids", "0");
                patchProductYuJing.setArguments(bundle8);
                fragments.add(patchProductYuJing);
            } else if (value.equals("物料")) {
                PatchProductYuJing patchProductYuJing = new PatchProductYuJing();
                Bundle bundle8 = new Bundle();
                bundle8.putString("src", "cpkcyj");
                bundle8.putString("ids", "1,2,3,4");
                patchProductYuJing.setArguments(bundle8);
                fragments.add(patchProductYuJing);
            }

        }
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }


    /**
     * Fetches the user row with a where clause limited to one row, sent with table id 2. When it
     * succeeds, the first row is saved to preferences. When the server reports no result, the
     * local dao row is used instead, and the method returns quietly if none exists. Only action 1
     * rebuilds the tabs, through checkList and setViewByDate, from the new position ids.
     */
    public void getUserById(int action) {
        String mark = SPUtils.getParam(mContext, "mark", "");
        String whereUser = "where companyid = '" + comid + "' " +
                "and id = '" + userid + "'" +
                " limit 1";
        RequestParams paramsUser = new RequestParams();
        paramsUser.put("userid", userid);//发送者用户id
        paramsUser.put("username", username);//发送者用户名
        paramsUser.put("comid", comid);//公司id
        paramsUser.put("dcount", "300");//查询条数
        paramsUser.put("tableid", "2");//表id
        paramsUser.put("maxtc", "0");//读取服务器最大时间戳
        paramsUser.put("whereStr", whereUser);//查询条件
        paramsUser.put("mark", mark);//序列号
        GetWhereByData.getInstance().getWhereDataByMap(paramsUser, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isResult, List list) {
                if (isResult) {
                    if (list != null) {
                        Db_User db_user = (Db_User) list.get(0);
                        SPUtils.setUserInFo(mContext, db_user);
                        if (action == 1) {
                            postid_ty = db_user.getPostid_ty();
                            checkList();
                            setViewByDate();
                        }
                    }
                } else {
                    Db_User db_user = db_xsOrderDao.findUserById(userid);
                    if (db_user == null) {
                        return;
                    }
                    SPUtils.setUserInFo(mContext, db_user);
                    if (action == 1) {
                        postid_ty = db_user.getPostid_ty();
                        checkList();
                        setViewByDate();
                    }

                }
            }

            @Override
            public void ErroResult(String Erromessage) {
                // A transport error shows the error layout, and a false state shows the server's
                // message; in either case the tabs are left unchanged.
                showErrorView(mContext, null);//显示错误布局，默认无轮训
            }

            @Override
            public void StateFalseResult(String StateFalsemessage) {
                showFalseView(mContext, StateFalsemessage, null);//显示错误布局，默认无轮训，存在轮训时准备轮训
            }
        });
    }

    /**
     * Forwards a search to the visible child fragment. The cast is picked from the label at
     * currentPos, so the adapter's current fragment must be the one for that tab, or the cast
     * throws ClassCastException.
     */
    public void getSearchLayout() {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        String value = list.get(currentPos);
        if (value.equals("待批准")) {
            PatchSheHeBySrcType PatchSheHeBySrcType = (PatchSheHeBySrcType) fragment;
            PatchSheHeBySrcType.getSearchHttp();
        } else if (value.equals("内勤")) {
            PatchOrder PatchOrder = (PatchOrder) fragment;
            PatchOrder.getSearchHttp();
        } else if (value.equals("会计")) {
            PatchSheHeBySrcType PatchSheHeBySrcType = (PatchSheHeBySrcType) fragment;
            PatchSheHeBySrcType.getSearchHttp();
        } else if (value.equals("出纳")) {
            PatchOrder PatchOrder = (PatchOrder) fragment;
            PatchOrder.getSearchHttp();
        } else if (value.equals("成品")) {
            PatchProductYuJing PatchProductYuJing = (PatchProductYuJing) fragment;
            PatchProductYuJing.getSearchHttp();
        } else if (value.equals("物料")) {
            PatchProductYuJing PatchProductYuJing = (PatchProductYuJing) fragment;
            PatchProductYuJing.getSearchHttp();
        }
    }

    /**
     * Rebuilds the menu for the current tab from the stored user and opens it. It also sets
     * userinfo, which the listener needs.
     */
    public void showListDialog() {
        Db_User db_user = SPUtils.getUserInFo(mContext);
        if (db_user != null && db_user.getUserid() != null) {
            userinfo = db_user;
        } else {
            db_user = SPUtils.getUserInFo(mContext);
            userinfo = db_user;
        }


        boolean point1 = true, point2 = true;
        // Reads the same MMKV flags as changPointCount, so the menu offers 隐藏角标 while a badge
        // shows and 显示角标 while it is hidden.
        String point_key = MMKV.defaultMMKV().decodeString(db_user.getUserid() + "point", "");
        if (!TextUtil.isEmpty(point_key)) {
            Type type = new TypeToken<EPoint>() {
            }.getType();
            EPoint ePoint = new Gson().fromJson(point_key, type);
            point1 = ePoint.isFlag1();
            point2 = ePoint.isFlag2();
        }

        listSelect.clear();

        String value = list.get(currentPos);
        if (value.equals("成品") || value.equals("物料")) {

            // Both stock tabs get the prefixed 积压 and 备货 items, which the listener matches by the
            // same prefix, plus the shared 查看在途 item.
            moreArray = new String[]{value + "积压", value + "备货", "查看在途"};
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }

            if (value.equals("成品")) {
                if (point1) {
                    edialog = new Edialog();
                    edialog.setName("隐藏角标");
                    listSelect.add(edialog);
                } else {
                    edialog = new Edialog();
                    edialog.setName("显示角标");
                    listSelect.add(edialog);
                }
            } else {
                if (point2) {
                    edialog = new Edialog();
                    edialog.setName("隐藏角标");
                    listSelect.add(edialog);
                } else {
                    edialog = new Edialog();
                    edialog.setName("显示角标");
                    listSelect.add(edialog);
                }
            }

        } else if (value.equals("待批准")) {
            edialog = new Edialog();
            edialog.setName("我的审核单");
            listSelect.add(edialog);


            // 盘点审核单 is offered on 待批准 only to holders of position 6; cgflag is reset first so a
            // previous call's result does not carry over.
            String[] qxid = TextUtil.strToArray(postid_ty, ",");
            cgflag = false;
            for (int i = 0; i < qxid.length; i++) {
                if (qxid[i].equals("6")) {
                    cgflag = true;
                }
            }

            if (cgflag) {
                edialog = new Edialog();
                edialog.setName("盘点审核单");
                listSelect.add(edialog);

            }
        } else if (value.equals("会计")) {
            edialog = new Edialog();
            edialog.setName("会计审核单");
            listSelect.add(edialog);
        }

        // listSelect is cleared and refilled on each call, so the dialog always shows items for
        // the tab selected at this moment.
        dialog_list.dialogInit(listSelect);
    }


    /**
     * Sends the user's 待批准 badge count to the server as "userid, field name, value" joined with
     * the xiahua string, for table id 2 with flag 1.
     */
    public void SaveUpDateDpzInfo(Db_User db_user) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String detail = db_user.getUserid() + xiahua + "badge_xy_dpz" + xiahua +
                db_user.getBadge_xy_dpz();

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", "2");
        params.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response eRes = (Entity_Response) reasonObj;
                if (eRes.getState().equals("true")) {

                } else {

                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }


    /**
     * src picks which company badge field is sent: "kjdsh" sends badge_xy_kj, "1" sends
     * badge_xy_cg_cpyj, "2" sends badge_xy_cg_wlyj and "3" sends badge_xy_sc_cpyj. Any other src
     * leaves detail empty, and the request is still sent, for table id 15.
     */
    public void SaveUpDateComInfo(Db_Com db_com, String src) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String detail = "";
        if (src.equals("kjdsh")) {
            detail = db_com.getId() + xiahua + "badge_xy_kj" + xiahua +
                    db_com.getBadge_xy_kj();
        } else if (src.equals("1")) {
            detail = db_com.getId() + xiahua + "badge_xy_cg_cpyj" + xiahua +
                    db_com.getBadge_xy_cg_cpyj();
        } else if (src.equals("2")) {
            detail = db_com.getId() + xiahua + "badge_xy_cg_wlyj" + xiahua +
                    db_com.getBadge_xy_cg_wlyj();
        } else if (src.equals("3")) {
            detail = db_com.getId() + xiahua + "badge_xy_sc_cpyj" + xiahua +
                    db_com.getBadge_xy_sc_cpyj();
        }


        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", "15");
        params.put("flag", "1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response eRes = (Entity_Response) reasonObj;
                eRes.getState();
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the visible child fragment; fragmentAdapter exists only after
        // setFragmentsToList has run.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
}
