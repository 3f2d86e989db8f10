/*
 * Lets the user tick entries in three lists: Db_LeiBie rows in list1, Db_XiLie rows in list2 and
 * Db_ShuXing rows in list3. It then either saves the ticks as a user's permissions or hands them
 * back to the caller as a filter. The src extra picks the mode: "xskdadd" and "changeqx" load
 * every row and pre-tick the ids passed in, while "cpzx" loads only the rows whose ids are listed
 * on the stored user. Loading runs on a worker thread, and each setDataToList method posts its
 * finished list to the UI thread for the matching adapter. Each Edialog's qdflag is the shared
 * selection state, with "0" for ticked and "1" for unticked; row taps, the select-all labels and
 * saveSelect all read or flip it.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitychanpinshaixuanBinding;
import com.pelreren.pelreren.databinding.AdaptershaixuanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description:列表筛选
 */
public class ActivityShaiXuan extends BaseActivity<ActivitychanpinshaixuanBinding> implements View.OnClickListener {
    /**
     * One Adapter per list, created in initView around the matching list field, so initClick and
     * every notifyDataSetChanged call need initView to have run first.
     */
    private Adapter adapter1, adapter2, adapter3;
    /**
     * The adapters hold these lists by reference; they are only cleared and refilled, never
     * reassigned, so the adapters keep seeing the same objects.
     */
    private ArrayList<Edialog> list1 = new ArrayList<>();
    private ArrayList<Edialog> list2 = new ArrayList<>();
    private ArrayList<Edialog> list3 = new ArrayList<>();
    /**
     * Progress dialog: first the loading one from initData, later the saving one from
     * showDialogSave; whichever is stored here is the one dismissed or handed to the error views.
     */
    Dialog dialog;
    /**
     * Scratch item shared by the three setDataToList methods, overwritten for every row they
     * build.
     */
    private Edialog edialog;

    /**
     * User whose permissions are edited; only set in the "xskdadd"/"changeqx" branch of initData
     * and read when building the "changeqx" payload.
     */
    private Db_User db_user;
    /**
     * Mode from the launching intent; stays empty when no extras arrive, so no list is loaded and
     * saveSelect takes no branch.
     */
    private String src = "";
    /**
     * Comma-separated ids to show as ticked at first, one string per list; when a string splits
     * into no ids, every item of that list starts unticked.
     */
    private String shuxings = "";
    private String leibies = "";
    private String xilies = "";

    public ActivityShaiXuan() {
    }

    /**
     * Sends the title buttons and the three select-all labels to onClick, and gives each adapter a
     * row-tap listener.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
        // A tap flips that item between ticked ("0") and unticked ("1") and redraws the list;
        // list2 and list3 repeat the same toggle. The select-all label is not changed here, so it
        // can disagree with the rows after manual taps.
        adapter1.setOnItemClickListener(position -> {
            Edialog entity = list1.get(position);
            if (entity.getQdflag().equals("0")) {
                entity.setQdflag("1");
            } else {
                entity.setQdflag("0");
            }
            adapter1.notifyDataSetChanged();
        });

        adapter2.setOnItemClickListener(position -> {
            Edialog entity = list2.get(position);
            if (entity.getQdflag().equals("0")) {
                entity.setQdflag("1");
            } else {
                entity.setQdflag("0");
            }
            adapter2.notifyDataSetChanged();
        });

        adapter3.setOnItemClickListener(position -> {
            Edialog entity = list3.get(position);
            if (entity.getQdflag().equals("0")) {
                entity.setQdflag("1");
            } else {
                entity.setQdflag("0");
            }
            adapter3.notifyDataSetChanged();
        });
    }

    @Override
    public void initData() {
        // "xskdadd"/"changeqx" also carry the user being edited and get the permissions title,
        // while "cpzx" gets the filter title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            if (src.equals("xskdadd") || src.equals("changeqx")) {
                shuxings = extras.getString("shuxing");
                xilies = extras.getString("xielie");
                leibies = extras.getString("leibie");
                db_user = (Db_User) extras.getSerializable("data");
                vb.title.titleName.setText("产品销售权限");
            } else if (src.equals("cpzx")) {
                vb.title.titleName.setText("条件筛选");
                shuxings = extras.getString("shuxing");
                xilies = extras.getString("xielie");
                leibies = extras.getString("leibie");
            }
        }
        // The loading dialog is shown before the worker starts; each path that finishes normally
        // dismisses it, either inside setDataToList3 or in the final runOnUiThread below.
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        // Database reads run off the UI thread; results reach the screen only through the
        // runOnUiThread posts inside the setDataToList methods.
        AppThreadManager.get().start(() -> {
            if (src.equals("xskdadd") || src.equals("changeqx")) {
                List<Db_LeiBie> leibie = db_xsOrderDao.loadAllLeiBie();
                List<Db_XiLie> xielie = db_xsOrderDao.loadAllXieLie();
                List<Db_ShuXing> shuxing = db_xsOrderDao.loadAllShuXing();
                // All three results must be non-null and non-empty; if even one is empty, none is
                // shown and the worker falls through to only dismiss the dialog.
                if (leibie != null && xielie != null && shuxing != null) {
                    if (leibie.size() != 0 && xielie.size() != 0 && shuxing.size() != 0) {
                        setDataToList1(leibie);
                        setDataToList2(xielie);
                        // Must stay last: on this path setDataToList3 is the one that dismisses
                        // the loading dialog.
                        setDataToList3(shuxing);
                        return;
                    }
                }
            } else if (src.equals("cpzx")) {
                Db_User user = SPUtils.getUserInFo(mContext);
                // The stored user's id strings are split on commas and passed to the find...ByIds
                // queries; for example, categoryids "2,5" becomes the list ["2", "5"] for
                // findLeiBieByIds.
                List<String> strings3 = Arrays.asList(TextUtil.strToArray(user.getCategoryids(), ","));
                List<Db_LeiBie> leibie = db_xsOrderDao.findLeiBieByIds(strings3);
                List<String> strings2 = Arrays.asList(TextUtil.strToArray(user.getSeriesids(), ","));
                List<Db_XiLie> xielie = db_xsOrderDao.findXiLieByIds(strings2);
                List<String> strings1 = Arrays.asList(TextUtil.strToArray(user.getAttrids(), ","));
                List<Db_ShuXing> shuxing = db_xsOrderDao.findShuXingByIds(strings1);
                if (leibie != null && xielie != null && shuxing != null) {
                    if (leibie.size() != 0 && xielie.size() != 0 && shuxing.size() != 0) {
                        setDataToList1(leibie);
                        setDataToList2(xielie);
                        setDataToList3(shuxing);
                        return;
                    }
                }
            }
            // Reached when src matches neither mode or any result is null or empty; the three
            // lists stay empty.
            runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
        });

    }

    /**
     * Builds list3 items from Db_ShuXing rows, ticking those whose id appears in shuxings; both
     * mode branches run identical steps. Unlike setDataToList1 and setDataToList2, its UI post
     * also dismisses the loading dialog.
     */
    private void setDataToList3(List<Db_ShuXing> shuxing) {
        ArrayList<Edialog> items = new ArrayList<>();
        String[] strings;
        boolean isSelect;
        if (src.equals("xskdadd")||src.equals("changeqx")) {
            strings = TextUtil.strToArray(shuxings, ",");//已选中的
            // Without preselected ids every row starts unticked. Otherwise each row id is looked
            // up in the array: shuxings "4,12" with rows 4, 7 and 12 gives qdflags "0", "1", "0".
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < shuxing.size(); j++) {
                Db_ShuXing db_shuXing = shuxing.get(j);
                edialog = new Edialog();
                edialog.setId(db_shuXing.getId() + "");
                edialog.setName(db_shuXing.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        // The match compares text through getId() + "", so an entry such as "04"
                        // in the extra would not tick row 4.
                        if (strings[i].equals(db_shuXing.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    // A row whose id was not found stays unticked, and ids in the extra that match
                    // no row are simply ignored.
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        } else if (src.equals("cpzx")) {
            strings = TextUtil.strToArray(shuxings, ",");//已选中的
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < shuxing.size(); j++) {
                Db_ShuXing db_shuXing = shuxing.get(j);
                edialog = new Edialog();
                edialog.setId(db_shuXing.getId() + "");
                edialog.setName(db_shuXing.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(db_shuXing.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        }
        // The fully built list replaces list3's contents in one UI-thread step, and the loading
        // dialog is dismissed in the same post.
        runOnUiThread(() -> {
            list3.clear();
            list3.addAll(items);
            DialogFactory.dialogDismiss(mContext, dialog);
            adapter3.notifyDataSetChanged();
        });
    }

    /**
     * Same matching as setDataToList3, applied to Db_XiLie rows and the xilies ids to fill list2;
     * the loading dialog stays open.
     */
    private void setDataToList2(List<Db_XiLie> xielie) {
        ArrayList<Edialog> items = new ArrayList<>();
        String[] strings;
        boolean isSelect;
        if (src.equals("xskdadd") || src.equals("changeqx")) {
            strings = TextUtil.strToArray(xilies, ",");//已选中的
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < xielie.size(); j++) {
                Db_XiLie db_xiLie = xielie.get(j);
                edialog = new Edialog();
                edialog.setId(db_xiLie.getId() + "");
                edialog.setName(db_xiLie.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(db_xiLie.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        } else if (src.equals("cpzx")) {
            strings = TextUtil.strToArray(xilies, ",");//已选中的
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < xielie.size(); j++) {
                Db_XiLie db_xiLie = xielie.get(j);
                edialog = new Edialog();
                edialog.setId(db_xiLie.getId() + "");
                edialog.setName(db_xiLie.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(db_xiLie.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        }

        runOnUiThread(() -> {
            list2.clear();
            list2.addAll(items);
            adapter2.notifyDataSetChanged();
        });
    }

    /**
     * Same matching for Db_LeiBie rows and the leibies ids to fill list1; it leaves the dialog
     * open as well.
     */
    private void setDataToList1(List<Db_LeiBie> leibie) {
        ArrayList<Edialog> items = new ArrayList<>();
        String[] strings;
        boolean isSelect;
        if (src.equals("xskdadd") || src.equals("changeqx")) {
            strings = TextUtil.strToArray(leibies, ",");//已选中的
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < leibie.size(); j++) {
                Db_LeiBie db_leiBie = leibie.get(j);
                edialog = new Edialog();
                edialog.setId(db_leiBie.getId() + "");
                edialog.setName(db_leiBie.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(db_leiBie.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        } else if (src.equals("cpzx")) {
            strings = TextUtil.strToArray(leibies, ",");//已选中的
            isSelect = strings.length != 0 ? true : false;
            for (int j = 0; j < leibie.size(); j++) {
                Db_LeiBie db_leiBie = leibie.get(j);
                edialog = new Edialog();
                edialog.setId(db_leiBie.getId() + "");
                edialog.setName(db_leiBie.getName());
                if (isSelect) {
                    boolean isHaveItem = false;
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i].equals(db_leiBie.getId() + "")) {
                            isHaveItem = true;
                            edialog.setQdflag("0");
                            break;
                        }
                    }
                    if (!isHaveItem) {
                        edialog.setQdflag("1");
                    }
                } else {
                    edialog.setQdflag("1");
                }
                items.add(edialog);
            }
        }
        runOnUiThread(() -> {
            list1.clear();
            list1.addAll(items);
            adapter1.notifyDataSetChanged();
        });
    }

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("确定");
        // A single divider decoration instance is added to all three RecyclerViews and draws the
        // table_v_divider drawable between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        // Each adapter is given the field list itself, so later clear/addAll calls on list1..list3
        // appear after notifyDataSetChanged.
        adapter1 = new Adapter(mContext, list1);
        vb.recy.addItemDecoration(decoration);
        vb.recy.setLayoutManager(layoutManager1);
        vb.recy.setAdapter(adapter1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        adapter2 = new Adapter(mContext, list2);
        vb.recy2.addItemDecoration(decoration);
        vb.recy2.setLayoutManager(layoutManager2);
        vb.recy2.setAdapter(adapter2);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext);
        layoutManager3.setOrientation(RecyclerView.VERTICAL);
        adapter3 = new Adapter(mContext, list3);
        vb.recy3.addItemDecoration(decoration);
        vb.recy3.setLayoutManager(layoutManager3);
        vb.recy3.setAdapter(adapter3);

    }


    /**
     * Back closes without setting a result, save goes to saveSelect, and text1..text3 are the
     * select-all toggles for list1..list3.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            saveSelect();
        } else if (vb.text1 == v) {
            // The label itself is the state: "全选" ticks every item (qdflag "0") and relabels to
            // "全不选"; any other label unticks every item and restores "全选".
            if (vb.text1.getText().toString().equals("全选")) {
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setQdflag("0");
                }
                vb.text1.setText("全不选");
                adapter1.notifyDataSetChanged();
            } else {
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setQdflag("1");
                }
                vb.text1.setText("全选");
                adapter1.notifyDataSetChanged();
            }
        } else if (vb.text2 == v) {
            if (vb.text2.getText().toString().equals("全选")) {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setQdflag("0");
                }
                vb.text2.setText("全不选");
                adapter2.notifyDataSetChanged();
            } else {
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setQdflag("1");
                }
                vb.text2.setText("全选");
                adapter2.notifyDataSetChanged();
            }
        } else if (vb.text3 == v) {
            if (vb.text3.getText().toString().equals("全选")) {
                for (int i = 0; i < list3.size(); i++) {
                    list3.get(i).setQdflag("0");
                }
                vb.text3.setText("全不选");
                adapter3.notifyDataSetChanged();
            } else {
                for (int i = 0; i < list3.size(); i++) {
                    list3.get(i).setQdflag("1");
                }
                vb.text3.setText("全选");
                adapter3.notifyDataSetChanged();
            }
        }
    }

    /**
     * "xskdadd" does nothing, "changeqx" saves the ticks as the user's permissions after a confirm
     * dialog, and "cpzx" returns them to the caller. Both working branches build the id strings on
     * a worker thread and need at least one tick across the three lists.
     */
    private void saveSelect() {
        if (src.equals("xskdadd")) {

        } else if (src.equals("changeqx")) {
            AppThreadManager.get().start(() -> {
                String strLeibie = "";
                String strXilie = "";
                String strShuxing = "";
                // Collects the ids of ticked items, each followed by a comma: ticked ids 3 and 9
                // give "3,9,", which is trimmed below to "3,9".
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getQdflag().equals("0")) {
                        strLeibie = strLeibie + (list1.get(i).getId()) + ",";
                    }
                }
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getQdflag().equals("0")) {
                        strXilie = strXilie + (list2.get(i).getId()) + ",";
                    }
                }
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getQdflag().equals("0")) {
                        strShuxing = strShuxing + (list3.get(i).getId()) + ",";
                    }
                }
                // The save stops with a prompt only if all three lists have no tick. A list
                // without ticks is still allowed when another list has one, and its part of the
                // payload is then an empty id string.
                if (TextUtil.isEmpty(strLeibie) && TextUtil.isEmpty(strXilie) && TextUtil.isEmpty(strShuxing)) {
                    runOnUiThread(() -> DialogFactory.showDialog(mContext, "请至少选择一项"));
                } else {
                    // Removes the one trailing comma; empty strings are skipped because
                    // substring(0, -1) would throw.
                    if (!TextUtil.isEmpty(strShuxing)) {
                        strShuxing = strShuxing.substring(0, strShuxing.length() - 1);
                    }
                    if (!TextUtil.isEmpty(strXilie)) {
                        strXilie = strXilie.substring(0, strXilie.length() - 1);
                    }
                    if (!TextUtil.isEmpty(strLeibie)) {
                        strLeibie = strLeibie.substring(0, strLeibie.length() - 1);
                    }
                    // Both separators come from string resources, so the payload layout also
                    // depends on those resource values.
                    String xiahua = getString(R.string.xiahua);
                    String douhao = getString(R.string.douhao);
                    // The payload has three segments, each built as userid + xiahua + field name +
                    // xiahua + ids and joined by douhao: attrids carries list3, seriesids list2
                    // and categoryids list1.
                    String detail = db_user.getUserid() + xiahua + "attrids" + xiahua + strShuxing
                            + douhao + db_user.getUserid() + xiahua + "seriesids" + xiahua + strXilie
                            + douhao + db_user.getUserid() + xiahua + "categoryids" + xiahua + strLeibie;
                    // Called from the worker thread; showDialogSave posts its own work to the UI
                    // thread.
                    showDialogSave(detail);
                }
            });

        } else if (src.equals("cpzx")) {
            // Filter mode builds the same three trimmed id strings but returns them to the caller
            // instead of saving.
            AppThreadManager.get().start(() -> {
                String strLeibie = "";
                String strXilie = "";
                String strShuxing = "";
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getQdflag().equals("0")) {
                        strLeibie = strLeibie + (list1.get(i).getId()) + ",";
                    }
                }
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getQdflag().equals("0")) {
                        strXilie = strXilie + (list2.get(i).getId()) + ",";
                    }
                }
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getQdflag().equals("0")) {
                        strShuxing = strShuxing + (list3.get(i).getId()) + ",";
                    }
                }
                if (TextUtil.isEmpty(strLeibie) && TextUtil.isEmpty(strXilie) && TextUtil.isEmpty(strShuxing)) {
                    runOnUiThread(() -> DialogFactory.showDialog(mContext, "请至少选择一项"));
                } else {
                    if (!TextUtil.isEmpty(strShuxing)) {
                        strShuxing = strShuxing.substring(0, strShuxing.length() - 1);
                    }
                    if (!TextUtil.isEmpty(strXilie)) {
                        strXilie = strXilie.substring(0, strXilie.length() - 1);
                    }
                    if (!TextUtil.isEmpty(strLeibie)) {
                        strLeibie = strLeibie.substring(0, strLeibie.length() - 1);
                    }
                    // Copies that are effectively final, so the UI lambda can capture the trimmed
                    // strings.
                    String finalStrLeibie = strLeibie;
                    String finalStrXilie = strXilie;
                    String finalStrShuxing = strShuxing;
                    runOnUiThread(() -> {
                        Intent intent = new Intent();
                        intent.putExtra("xileis", finalStrXilie);
                        intent.putExtra("leibies", finalStrLeibie);
                        intent.putExtra("shuxings", finalStrShuxing);
                        // Result code 101 carries the extras "xileis" (list2), "leibies" (list1)
                        // and "shuxings" (list3) back to the caller.
                        setResult(101, intent);
                        mContext.finish();
                    });
                }
            });
        }
    }

    //显示提示框，是否保存
    private void showDialogSave(String details) {
        // Confirmation runs on the UI thread and only ok() goes on. It first replaces the dialog
        // field with a saving dialog, so the request handlers dismiss or report against that one;
        // cancel() leaves the screen unchanged.
        mContext.runOnUiThread(() -> {
            Dialog_Center center = new Dialog_Center(mContext, "确定要保存吗?");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    saveUserByType(details);
                }

                @Override
                public void cancel() {

                }
            });
        });
    }

    /**
     * 保存编辑好的用户信息
     */
    final void saveUserByType(String details) {
        // Posts the payload to the UPDATETABLEDATABYTABLEID endpoint together with the session's
        // comid, userid and username; tableid "2" and flag "1" are fixed values for this update.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", details);
        params.put("tableid", "2");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // Only the state string "true" counts as success: the activity sets result code
                // 101 with an empty intent, dismisses the saving dialog and closes.
                if (response.getState().equals("true")) {
                    Intent intent = new Intent();
                    setResult(101, intent);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
                } else {
                    // Any other state passes the server message and the saving dialog to
                    // showFalseView; no result is set and the activity does not finish here.
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Request failures pass the same dialog to showErrorView, again without setting a
                // result.
                showErrorView(dialog);
            }
        });
    }


    /**
     * Row adapter shared by the three lists; it only renders, and taps are handled by the
     * listeners that initClick sets.
     */
    public class Adapter extends BaseAdapter<AdaptershaixuanBinding, Edialog> {
        public Adapter(Activity activity, List<Edialog> datas) {
            super(activity, datas);
        }

        @Override
        public void convert(AdaptershaixuanBinding vb, Edialog entity, int position) {
            vb.text1.setText(entity.getName());
            // qdflag "0" shows the checked image and any other value the unchecked one, matching
            // the convention used across the activity.
            if (entity.getQdflag().equals("0")) {
                vb.img1.setBackgroundResource(R.mipmap.img_checkbox_check);
            } else {
                vb.img1.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            }
        }
    }

}
