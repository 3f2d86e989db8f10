/*
 * Three-level region picker backed by Db_City rows from the local database. Top-level rows (type
 * '0') fill list1; choosing one loads its type '1' children into list2, and choosing one of those
 * loads type '2' children into list3. After loading, each row's type field is overwritten and
 * reused as a selection flag: "0" means unselected, "1" means selected. The "ftype" extra sets how
 * many levels are used: "1" uses one, "2" uses two, "3" uses three. Deselecting a parent removes
 * its loaded descendants. Save returns the comma-joined ids of the selected rows at the deepest
 * used level.
 */
package com.pelreren.pelreren.guanliyuan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitySelectcityBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectCity extends BaseActivity<ActivitySelectcityBinding> implements View.OnClickListener {
    /**
     * Each list is the same object its adapter was built with. Changes are made to the list and
     * then shown by calling setNewData with it.
     */
    private ArrayList<Db_City> list1 = new ArrayList<>();
    private ArrayList<Db_City> list2 = new ArrayList<>();
    private ArrayList<Db_City> list3 = new ArrayList<>();

    private Adapter1 adapter1;
    private Adapter2 adapter2;
    private Adapter3 adapter3;

    /**
     * Holds the "ftype" extra ("1", "2" or "3"). It decides which levels load children and which
     * level save reads from.
     */
    private String ftype = "";

    @Override
    public void initView() {
        vb.title.titleName.setText("选择区域");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);

        // A single divider instance is shared by all three lists.
        ItemDecorationLast divider = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.table_v_divider);
        divider.setDrawable(drawable1);
        vb.recy.addItemDecoration(divider);
        vb.recy2.addItemDecoration(divider);
        vb.recy3.addItemDecoration(divider);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy2.setLayoutManager(linearLayoutManager2);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy3.setLayoutManager(linearLayoutManager3);

        adapter1 = new Adapter1(list1);
        vb.recy.setAdapter(adapter1);

        adapter2 = new Adapter2(list2);
        vb.recy2.setAdapter(adapter2);

        adapter3 = new Adapter3(list3);
        vb.recy3.setAdapter(adapter3);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);

        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Db_City db_city = list1.get(position);
                // A tap toggles the row's flag. Level-two rows are fetched or removed only when
                // ftype shows that level.
                if (db_city.getType().equals("0")) {
                    db_city.setType("1");
                    if (ftype.equals("2") || ftype.equals("3")) {
                        getshiByShengids(db_city.getId());
                    }
                } else {
                    db_city.setType("0");
                    if (ftype.equals("2") || ftype.equals("3")) {
                        removeshiByShengids("" + db_city.getId());
                    }
                }
                // The selected count is refreshed before the list is redrawn.
                checkYiXuan1();
                adapter1.setNewData(list1);
            }

            //获取市
            private void getshiByShengids(Long ids) {
                AppThreadManager.get().start(() -> {
                    // The id is concatenated into the query, which selects type '1' rows whose
                    // parentid equals it. Each result's type is then reset to "0" so that new rows
                    // start unselected.
                    String sql = "select * from Db_City where type = '1' and parentid = " + ids;
                    List<Db_City> list = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql));
                    for (int i = 0; i < list.size(); i++) {
                        Db_City db = list.get(i);
                        db.setType("0");
                    }
                    // The query runs on a worker thread, so list2 and the adapter must be updated
                    // back on the UI thread.
                    mContext.runOnUiThread(() -> {
                        // The query result is added only if the parent is still selected and its
                        // children are not already in list2. For example, tapping province 11 on
                        // and then off before the query returns leaves nothing added. Two quick
                        // selections of the same parent load its children only once.
                        if (isStillWanted(list1, ids, list2)) {
                            list2.addAll(list);
                        }
                        adapter2.setNewData(list2);
                    });
                });
            }

            //删除市的行政区域
            private void removeshiByShengids(String ids) {
                // Matches are collected first and then removed with removeAll, which avoids
                // changing list2 while looping over it.
                ArrayList<Db_City> list10 = new ArrayList<>();
                ArrayList<Db_City> list11 = new ArrayList<>();

                list10.clear();
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getParentid().equals(ids)) {
                        list10.add(list2.get(i));
                    }
                }
                list2.removeAll(list10);

                list11.clear();
                for (int i = 0; i < list3.size(); i++) {
                    // Third-level rows are matched through getParentid0 against the top-level id,
                    // so deselecting a top-level row also clears its districts.
                    if (list3.get(i).getParentid0().equals(ids)) {
                        list11.add(list3.get(i));
                    }
                }
                list3.removeAll(list11);

                mContext.runOnUiThread(() -> {
                    adapter2.setNewData(list2);
                    adapter3.setNewData(list3);
                    // Both counters are recomputed because the removed rows may have been
                    // selected.
                    checkYiXuan2();
                    checkYiXuan3();
                });
            }
        });

        adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Db_City db_city = list2.get(position);
                if (db_city.getType().equals("0")) {
                    db_city.setType("1");
                    // Same toggle as level one, one level deeper; districts are loaded only when
                    // ftype is "3".
                    if (ftype.equals("3")) {
                        getshiByShengids(db_city.getId());
                    }
                } else {
                    db_city.setType("0");
                    if (ftype.equals("3")) {
                        removeshiByShengids("" + db_city.getId());
                    }
                }
                checkYiXuan2();
                adapter2.setNewData(list2);
            }

            //获取区县
            private void getshiByShengids(Long ids) {
                AppThreadManager.get().start(() -> {
                    // Selects type '2' rows whose parentid is the tapped level-two id, then marks
                    // them unselected.
                    String sql = "select * from Db_City where type = '2' and parentid = " + ids;
                    List<Db_City> list = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql));
                    for (int i = 0; i < list.size(); i++) {
                        Db_City db = list.get(i);
                        db.setType("0");
                    }
                    mContext.runOnUiThread(() -> {
                        // Applies the same guard against stale or duplicate results, checked
                        // against list2 and list3.
                        if (isStillWanted(list2, ids, list3)) {
                            list3.addAll(list);
                        }
                        adapter3.setNewData(list3);
                    });
                });
            }

            //删除区县
            private void removeshiByShengids(String ids) {
                ArrayList<Db_City> list11 = new ArrayList<>();
                list11.clear();
                for (int i = 0; i < list3.size(); i++) {
                    // Here the direct parentid is used, so only the districts of this level-two
                    // row are removed.
                    if (list3.get(i).getParentid().equals(ids)) {
                        list11.add(list3.get(i));
                    }
                }
                list3.removeAll(list11);
                mContext.runOnUiThread(() -> {
                    adapter3.setNewData(list3);
                    checkYiXuan3();
                });
            }

        });

        // The third level has no children, so a tap only toggles the flag and updates the count.
        adapter3.setOnItemClickListener((adapter, view, position) -> {
            Db_City db_city = list3.get(position);
            if (db_city.getType().equals("0")) {
                db_city.setType("1");
            } else {
                db_city.setType("0");
            }
            checkYiXuan3();
            adapter3.setNewData(list3);
        });
    }

    private class Adapter1 extends BaseQuickAdapter<Db_City, BaseViewHolder> {

        public Adapter1(List<Db_City> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_City item) {
            helper.setText(R.id.name, item.getName());
            if (item.getType().equals("1")) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    private class Adapter2 extends BaseQuickAdapter<Db_City, BaseViewHolder> {

        public Adapter2(List<Db_City> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_City item) {
            helper.setText(R.id.name, item.getName());
            if (item.getType().equals("1")) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    private class Adapter3 extends BaseQuickAdapter<Db_City, BaseViewHolder> {
        public Adapter3(List<Db_City> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_City item) {
            helper.setText(R.id.name, item.getName());
            if (item.getType().equals("1")) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    /**
     * Counts rows whose flag is "1" and shows the total as "已选:N条". For two selected rows the text
     * is "已选:2条".
     */
    private void checkYiXuan1() {
        int yixuannum = 0;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getType().equals("1")) {
                yixuannum += 1;
            }
        }
        vb.text1.setText("已选:" + yixuannum + "条");
    }

    private void checkYiXuan2() {
        int yixuannum = 0;
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getType().equals("1")) {
                yixuannum += 1;
            }
        }
        vb.text2.setText("已选:" + yixuannum + "条");
    }

    private void checkYiXuan3() {
        int yixuannum = 0;
        for (int i = 0; i < list3.size(); i++) {
            if (list3.get(i).getType().equals("1")) {
                yixuannum += 1;
            }
        }
        vb.text3.setText("已选:" + yixuannum + "条");
    }

    /**
     * Returns false as soon as any child already carries this parent id, meaning the children are
     * already loaded. Otherwise it returns true only if the parent is found in parents with flag
     * "1". For id 11 with no loaded children and parent 11 selected, the result is true.
     */
    private boolean isStillWanted(List<Db_City> parents, Long id, List<Db_City> children) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getParentid().equals("" + id)) {
                return false;
            }
        }
        for (int i = 0; i < parents.size(); i++) {
            if (id.equals(parents.get(i).getId()) && parents.get(i).getType().equals("1")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra replaces the "" default.
            ftype = bundle.getString("ftype");
        }
        // Hides the views of levels that ftype does not use. When ftype is "3", every view stays
        // visible.
        if (ftype.equals("1")) {
            vb.layout1.setVisibility(View.GONE);
            vb.recy2.setVisibility(View.GONE);
            vb.recy3.setVisibility(View.GONE);
        } else if (ftype.equals("2")) {
            vb.layout2.setVisibility(View.GONE);
            vb.recy3.setVisibility(View.GONE);
        }
        // Top-level rows are read on a worker thread and the adapter is refreshed on the UI
        // thread. list1 is cleared first, so it holds only this load.
        AppThreadManager.get().start(() -> {
            String sql = "select * from Db_City where type = '0'";
            List<Db_City> list = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql));
            list1.clear();
            for (int i = 0; i < list.size(); i++) {
                Db_City db = list.get(i);
                // Every loaded row starts unselected, whatever type value the query returned.
                db.setType("0");
                list1.add(db);
            }
            mContext.runOnUiThread(() -> {
                adapter1.setNewData(list1);
            });
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.title.save == v) {
            Intent intent = new Intent();
            String ids = "";
            // Only the deepest level that ftype uses is read. Selected rows at higher levels are
            // not included.
            if (ftype.equals("1")) {
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getType().equals("1")) {
                        ids += list1.get(i).getId() + ",";
                    }
                }
            } else if (ftype.equals("2")) {
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getType().equals("1")) {
                        ids += list2.get(i).getId() + ",";
                    }
                }
            } else if (ftype.equals("3")) {
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getType().equals("1")) {
                        ids += list3.get(i).getId() + ",";
                    }
                }
            }
            // The trailing comma is removed: ids 3 and 7 give "3,7," and then "3,7". With no
            // selection, ids stays "" and is returned as is.
            if (!TextUtil.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            }
            intent.putExtra("ftype", ftype);
            intent.putExtra("ids", ids);
            // Code 101 returns ftype and ids to the caller. Back closes the screen without setting
            // a result.
            setResult(101, intent);
            mContext.finish();
        } else if (vb.title.back == v) {
            mContext.finish();
        }
    }
}
