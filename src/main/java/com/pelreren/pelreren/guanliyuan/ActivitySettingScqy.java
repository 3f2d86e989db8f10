/*
 * Shows and edits one user's sales region. The user is passed in through the intent. initData
 * picks a source for the region rows: if the local marker maxtc is not older than the company's
 * region update time, it reads the local database (getDataByBase). Otherwise it asks the server
 * (getHttpBack). Both paths feed setDataToList, which builds display rows in listThem, then
 * adapterinit copies them into the adapter's list on the UI thread. The add button opens a
 * four-choice menu. Province, city and district open ActivitySelectCity for a result; "all
 * regions" saves at once. Each save goes through saveUserByType, which reloads the list and
 * returns result code 101.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitySelectcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivitySettingScqy extends BaseRecyActivity<ActivitySelectcomBinding> implements View.OnClickListener {

    /**
     * Bound to list in initView; adapterinit replaces its data on each reload.
     */
    private Adapter adapter;
    /**
     * The adapter's backing list; it is only changed inside adapterinit, which runs on the UI
     * thread.
     */
    private ArrayList<Db_City> list = new ArrayList<>();
    /**
     * Staging list filled by setDataToList, possibly off the main thread, before being copied into
     * list.
     */
    private ArrayList<Db_City> listThem = new ArrayList<>();
    /**
     * Local region update marker read from the local store; it stays "0" when no marker row or
     * value exists, which forces a server fetch unless the company time is also 0 or less.
     */
    private String maxtc = "0";
    /**
     * Loaded from the intent extra "data" when src is "bianji"; saletype selects which id field
     * ("1" province, "2" city, "3" area, "4" all) the loaders and the save read.
     */
    private Db_User db_user;
    private String src, ftype;
    private Dialog_List_Tag dialog_list;
    /**
     * The listener in initClick switches on these exact strings, so changing a label here means
     * changing the matching case there.
     */
    private String[] moreArray = new String[]{"按省/自治区/直辖市设置", "按地/市设置", "按区/县设置", "全部区域"};
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Reused loading/saving dialog; adapterinit dismisses it, and the error callbacks receive it.
     */
    private Edialog edialog;
    private Dialog dialog;

    @Override
    public void initView() {
        // Divider decoration using the table_v_divider drawable between vertical rows.
        ItemDecorationLast itemDecoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(itemDecoration);
        //LinearLayoutManager按正序展示
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//显示方向
        vb.recy.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter, vb.recy);
        // Nested scrolling is turned off so the list scrolls as part of its parent layout rather
        // than on its own.
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
        // Shows the title-bar add button that opens the region-type menu.
        vb.title.imgAdd.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemChilds(int position, View view) {
    }

    @Override
    public void onClick(View v) {
        if (v == vb.title.back) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // Rebuilds the menu entries on every tap; the clear prevents duplicates when the
            // button is pressed again.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        dialog_list = new Dialog_List_Tag(mContext);
        // The three area choices differ only in the ftype extra ("1", "2" or "3") sent to
        // ActivitySelectCity; its answer arrives in onActivityResult under request code 101.
        dialog_list.setDialogSortListListener((type, name) -> {
            Intent intent = new Intent();
            switch (name) {
                case "按省/自治区/直辖市设置":
                    intent.setClass(mContext, ActivitySelectCity.class);
                    intent.putExtra("ftype", "1");
                    startActivityForResult(intent, 101);
                    break;
                case "按地/市设置":
                    intent.setClass(mContext, ActivitySelectCity.class);
                    intent.putExtra("ftype", "2");
                    startActivityForResult(intent, 101);
                    break;
                case "按区/县设置":
                    intent.setClass(mContext, ActivitySelectCity.class);
                    intent.putExtra("ftype", "3");
                    startActivityForResult(intent, 101);
                    break;
                case "全部区域":
                    //保存的更改值
                    db_user.setSaletype("4");
                    String xiahua = getString(R.string.xiahua);
                    String douhao = getString(R.string.douhao);
                    String detail = db_user.getUserid() + xiahua + "saletype" + xiahua + "4";
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    saveUserByType("city", detail);
                    break;
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
        }
        // Only the "bianji" source loads db_user, and the loaders below read it.
        if (src.equals("bianji")) {
            db_user = (Db_User) bundle.getSerializable("data");
            vb.title.titleName.setText(db_user.getUsername() + "的销售区域");
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_Com db_com = SPUtils.getCompanyInFo(mContext);
            // The lookup runs on an AppThreadManager thread, so database reads happen off the main
            // thread.
            Db_BenDi bendi = db_xsOrderDao.findMcTime(5);
            if (bendi != null) {
                if (!TextUtil.isEmpty(bendi.getUptimetc())) {
                    maxtc = bendi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            String timeStr = db_com.getUpdatetime_region();

            // 本地数据不旧于服务器的区域更新时间时直接读本地库
            if (Double.parseDouble(maxtc) >= Double.parseDouble(timeStr)) {
                getDataByBase();
            } else {
                getHttpBack();
            }
        });
    }

    private void getHttpBack() {
        // The id list for the current saletype becomes an SQL-style id filter for the server; type
        // "4" and empty lists leave only "where 1 = 1", so no region filter is applied.
        String str, where = "";
        String salecom = "";
        if (db_user.getSaletype().equals("1")) {
            salecom = db_user.getSaleprovince();
        } else if (db_user.getSaletype().equals("2")) {
            salecom = db_user.getSalecity();
        } else if (db_user.getSaletype().equals("3")) {
            salecom = db_user.getSalearea();
        } else if (db_user.getSaletype().equals("4")) {
            salecom = "";
        } else {
            salecom = db_user.getSalearea();
        }
        if (!TextUtil.isEmpty(salecom)) {
            where = "where 1 = 1 and id in (" + salecom + ")";
        } else {
            where = "where 1 = 1";
        }
        // Sent as dcount together with tableid 5 and the maxtc marker.
        str = "300";
        RequestParams localParams = new RequestParams();
        localParams.put("userid", userid);
        localParams.put("username", username);
        localParams.put("comid", comid);
        localParams.put("dcount", str);
        localParams.put("tableid", "5");
        localParams.put("maxtc", maxtc);
        localParams.put("whereStr", where);
        GetWhereByData.getInstance().getWhereDataByMap(localParams, 5, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean up, List serchs) {
                // up true means the server returned region rows to show; otherwise the rows are
                // read from the local database instead.
                if (up) {
                    ArrayList<Db_City> listBack = (ArrayList<Db_City>) serchs;
                    setDataToList(listBack);
                } else {
                    getDataByBase();
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Splits the stored comma list of ids for the current saletype and loads those Db_City rows.
     * Unknown types fall back to salearea, like getHttpBack. getlist is only left null for type
     * "4", and setDataToList does not read it in that case.
     */
    private void getDataByBase() {
        List<Db_City> getlist = null;
        if (db_user.getSaletype().equals("1")) {
            String[] manageAry = TextUtil.strToArray(db_user.getSaleprovince(), ",");
            getlist = db_xsOrderDao.findCityByIds(Arrays.asList(manageAry));
        } else if (db_user.getSaletype().equals("2")) {
            String[] manageAry = TextUtil.strToArray(db_user.getSalecity(), ",");
            getlist = db_xsOrderDao.findCityByIds(Arrays.asList(manageAry));
        } else if (db_user.getSaletype().equals("3")) {
            String[] manageAry = TextUtil.strToArray(db_user.getSalearea(), ",");
            getlist = db_xsOrderDao.findCityByIds(Arrays.asList(manageAry));

        } else if (db_user.getSaletype().equals("4")) {
            getlist = null;
        } else {
            String[] manageAry = TextUtil.strToArray(db_user.getSalearea(), ",");
            getlist = db_xsOrderDao.findCityByIds(Arrays.asList(manageAry));
        }
        setDataToList(getlist);
    }

    private void setDataToList(List<Db_City> getlist) {
        listThem.clear();
        // Label format depends on the level: type 1 shows the name, type 2 "parent0-name", type 3
        // "parent0-parent1-name", and other types concatenate the three parts without separators.
        // Type "4" shows one fixed row for the whole country, with no id.
        if (db_user.getSaletype().equals("4")) {
            Db_City db_city = new Db_City();
            db_city.setName("中华人民共和国");
            listThem.add(db_city);
        } else if (db_user.getSaletype().equals("1")) {
            for (int i = 0; i < getlist.size(); i++) {
                Db_City db_city = new Db_City();
                db_city.setId(getlist.get(i).getId());
                db_city.setName(getlist.get(i).getName());
                listThem.add(db_city);
            }
        } else if (db_user.getSaletype().equals("2")) {
            for (int i = 0; i < getlist.size(); i++) {
                Db_City db_city = new Db_City();
                db_city.setId(getlist.get(i).getId());
                db_city.setName(getlist.get(i).getParentname0() + "-" + getlist.get(i).getName());
                listThem.add(db_city);
            }
        } else if (db_user.getSaletype().equals("3")) {
            for (int i = 0; i < getlist.size(); i++) {
                Db_City db_city = new Db_City();
                db_city.setId(getlist.get(i).getId());
                db_city.setName(getlist.get(i).getParentname0() + "-" + getlist.get(i).getParentname1() + "-" + getlist.get(i).getName());
                listThem.add(db_city);
            }
        } else {
            for (int i = 0; i < getlist.size(); i++) {
                Db_City db_city = new Db_City();
                db_city.setId(getlist.get(i).getId());
                db_city.setName(getlist.get(i).getParentname0() + getlist.get(i).getParentname1() + getlist.get(i).getName());
                listThem.add(db_city);
            }
        }
        // This method can be reached from the background thread started in initData, so the
        // adapter update is posted to the UI thread.
        mContext.runOnUiThread(() -> {
            adapterinit();
        });
    }

    private void adapterinit() {
        // Closes whichever loading or saving dialog is open before the new rows are shown.
        DialogFactory.dialogDismiss(mContext, dialog);
        list.clear();
        list.addAll(listThem);
        adapter.setNewData(list);
        // With no rows an empty placeholder view is shown; otherwise loadMoreEnd marks that no
        // further page will be loaded.
        if (list.size() == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.emptyview, null, false);
            adapter.setEmptyView(view);
        } else {
            adapter.loadMoreEnd();
        }
    }

    //    监听onActivityResult回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must answer with result code 101 and return ftype and ids. The matching
        // db_user fields are updated before the save, so the reload after success reads the new
        // ids. The detail holds two pairs joined by douhao: the id list for the chosen level and
        // the new saletype.
        if (requestCode == 101 && resultCode == 101) {
            String type = data.getStringExtra("ftype");
            String ids = data.getStringExtra("ids");
            String detail = "";
            String xiahua = getString(R.string.xiahua);
            String douhao = getString(R.string.douhao);
            db_user.setSaletype(type);
            if (type.equals("1")) {
                detail = db_user.getUserid() + xiahua + "saleprovince" + xiahua + ids + douhao + db_user.getUserid() + xiahua + "saletype" + xiahua + type;
                db_user.setSaleprovince(ids);
                //存入type和province
            } else if (type.equals("2")) {
                detail = db_user.getUserid() + xiahua + "salecity" + xiahua + ids + douhao + db_user.getUserid() + xiahua + "saletype" + xiahua + type;
                db_user.setSalecity(ids);
                //存入type和city
            } else if (type.equals("3")) {
                detail = db_user.getUserid() + xiahua + "salearea" + xiahua + ids + douhao + db_user.getUserid() + xiahua + "saletype" + xiahua + type;
                db_user.setSalearea(ids);
                //存入type和area
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
            saveUserByType("city", detail);
        }
    }

    /**
     * Posts the detail string to UPDATETABLEDATABYTABLEID with tableid 2 and flag 1. When the
     * state is "true" and the type is "city", it reloads the list from the local database and sets
     * result 101 so the calling screen can refresh. A false state shows the server message, and a
     * failure shows the error view.
     */
    private void saveUserByType(final String type, String detail) {
        RequestParams localParams = new RequestParams();
        localParams.put("comid", comid);
        localParams.put("currentuserid", userid);
        localParams.put("currentusername", username);
        localParams.put("detail", detail);
        localParams.put("tableid", "2");
        localParams.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, localParams, new DisposeDataListener() {
            @Override
            public void onSuccess(final Object responseObj) {
                Entity_Response entity = (Entity_Response) responseObj;
                if (entity.getState().equals("true")) {
                    if (type.equals("city")) {
                        getDataByBase();
                        Intent i = new Intent();
                        setResult(101, i);
                    }
                } else {
                    showFalseView(entity.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(final Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * These base-class hooks (tap, load-more, long-press, refresh) do nothing; the region list is
     * display-only and is reloaded only after a save.
     */
    @Override
    public void onItems(final int pos) {

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onLongItems(final int pos) {

    }

    @Override
    public void onRefreshs() {

    }

    private class Adapter extends BaseQuickAdapter<Db_City, BaseViewHolder> {
        public Adapter(List<Db_City> list) {
            super(R.layout.adapter_selectcom, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_City item) {
            // setGone with false hides the row's checkbox, so each row shows only its region
            // label.
            helper.setText(R.id.name, item.getName()).setGone(R.id.checkBox, false);
        }
    }
}
