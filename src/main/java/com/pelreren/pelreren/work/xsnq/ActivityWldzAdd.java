/*
 * Edits a temporary delivery address for a customer. The address has province, city and district
 * pickers, a logistics company chosen in ActivityWuLiu, and text fields for site, pickup person
 * and phone. initData prefills everything from the "addDate" extra. On a worker thread it also
 * loads the provinces this salesperson may choose, based on saletype. Each picker refills the
 * shared listSelect and opens the single dialog_list, and the shared dialogtype field tells its
 * one listener which level was picked. Save validates the fields, writes the choices back into the
 * same E_WldzWl object and returns it with result code 103.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitywldzaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityWldzAdd extends BaseActivity<ActivitywldzaddBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * One list dialog serves all three levels; its item listener is registered once in initClick.
     */
    private Dialog_List dialog_list;
    /**
     * Provinces allowed for this salesperson. getShengShiQu fills it on a worker thread, and the
     * province picker reads it on the UI thread.
     */
    private ArrayList<Db_City> listsheng = new ArrayList<>();
    /**
     * Shared item buffer; every picker clears and refills it before showing the dialog.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * 1 = province, 2 = city, 3 = district. onClick sets it before opening the dialog so itemClick
     * knows which fields to update.
     */
    private int dialogtype = 0;
    private Edialog edialog;
    private Entity_User userdata;
    /**
     * Sales scope code from the user record. The branch comments mark "1", "2" and "3" as
     * province, city and district scope, and any other value falls through to default branches.
     */
    private String saletype;
    private String province, provincename;//省id
    private String city, cityname;//市id
    private String area, areaname;//区id
    private Dialog dialog;
    private E_WldzWl e_wldzWl;

    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.titleName.setText("临时地址");
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);
        vb.edit1.setOnFocusChangeListener(this);
        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String value) {
                // Picking the same province again keeps the current city and district. A different
                // province clears both ids and labels because they no longer belong to it.
                if (dialogtype == 1) {
                    // province is compared with equals, so this relies on initData having set it
                    // from the passed address.
                    if (!province.equals(id)) {
                        vb.text2.setText(value);
                        province = id;
                        provincename = value;
                        vb.text3.setText("");
                        vb.text4.setText("");
                        city = "";
                        area = "";
                    }
                } else if (dialogtype == 2) {
                    if (!city.equals(id)) {
                        vb.text3.setText(value);
                        cityname = value;
                        city = id;
                        area = "";
                        vb.text4.setText("");
                    }
                } else if (dialogtype == 3) {
                    // District is the lowest level, so any choice is taken without a comparison.
                    vb.text4.setText(value);
                    areaname = value;
                    area = id;
                }
            }
        });
    }

    @Override
    public void initData() {
        // getShengShiQu dismisses this once the province list is loaded.
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            userdata = (Entity_User) bundle.getSerializable("userdata");
            e_wldzWl = (E_WldzWl) bundle.getSerializable("addDate");
        }

        // The DAO lookup runs off the UI thread. The prefill below runs at once and does not wait
        // for it.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Db_User db_user = userdata.getDb_user();
                saletype = db_user.getSaletype();
                getShengShiQu(saletype, db_user);
            }
        });


        // Prefill from the city record of the passed address. parentid0/parentname0 give the
        // province, parentid1/parentname1 the city, and id/name the district itself.
        vb.text2.setText(e_wldzWl.getDb_city().getParentname0());
        province = e_wldzWl.getDb_city().getParentid0();
        provincename = e_wldzWl.getDb_city().getParentname0();
        vb.text3.setText(e_wldzWl.getDb_city().getParentname1());
        city = e_wldzWl.getDb_city().getParentid1();
        cityname = e_wldzWl.getDb_city().getParentname1();
        vb.text4.setText(e_wldzWl.getDb_city().getName());
        // Turned into a String so that area matches the other ids, which are stored and compared
        // as text.
        area = e_wldzWl.getDb_city().getId() + "";
        areaname = e_wldzWl.getDb_city().getName();
        vb.text5.setText(e_wldzWl.getWlname());

        vb.edit1.setText(e_wldzWl.getEntity_dao_wldz().getPostsite());
        vb.edit2.setText(e_wldzWl.getEntity_dao_wldz().getTakeuser());
        vb.edit3.setText(e_wldzWl.getEntity_dao_wldz().getTakephone());

        vb.text1.setText("客户:" + userdata.getDb_keHu().getCustomername());
        vb.text6.setText("业务员:" + userdata.getDb_user().getUsername());
    }

    /**
     * Picks the province source by saleType. "1" looks up the comma-separated saleprovince ids
     * directly, so "11,12" queries ids 11 and 12. "2" derives provinces from salecity and "3" from
     * salearea. Any other value falls back to salearea when that is not empty. If no branch
     * applies, listsheng is left as it was.
     */
    private void getShengShiQu(String saleType, Db_User db_user) {
        if (!TextUtil.isEmpty(saleType) && saleType.equals("1")) {
            listsheng.clear();
            List<Db_City> list = db_xsOrderDao.findCityByIds(Arrays.asList(db_user.getSaleprovince().split(",")));
            listsheng.addAll(list);
        } else if (!TextUtil.isEmpty(saleType) && saleType.equals("2")) {
            listsheng.clear();
            List<Db_City> list = db_xsOrderDao.getShengByShiIds(db_user.getSalecity());
            listsheng.addAll(list);
        } else if (!TextUtil.isEmpty(saleType) && saleType.equals("3")) {
            listsheng.clear();
            List<Db_City> list = db_xsOrderDao.getShengByQuIds(db_user.getSalearea());
            listsheng.addAll(list);
        } else if (!TextUtil.isEmpty(db_user.getSalearea())) {
            listsheng.clear();
            List<Db_City> list = db_xsOrderDao.getShengByQuIds(db_user.getSalearea());
            listsheng.addAll(list);
        }
        // The loading dialog is dismissed on the UI thread whichever branch ran, including none.
        runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.text2 == view) {
            Utils.hideInput(mContext, view);
            dialogtype = 1;
            listSelect.clear();
            // Province items come from the preloaded listsheng, so this opens without a query. A
            // tap before the background load ends shows whatever the list holds then.
            for (int i = 0; i < listsheng.size(); i++) {
                Db_City db_city = listsheng.get(i);
                edialog = new Edialog();
                edialog.setName(db_city.getName());
                edialog.setId(db_city.getId() + "");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.text3 == view) {
            Utils.hideInput(mContext, view);
            dialogtype = 2;
            // City and district choices are queried on demand from the currently selected parent
            // id.
            getShiByShengId();
        } else if (vb.text4 == view) {
            Utils.hideInput(mContext, view);
            dialogtype = 3;
            getQuByShiId();
        } else if (vb.text5 == view) {
            Utils.hideInput(mContext, view);
            Intent it = new Intent();
            it.setClass(mContext, ActivityWuLiu.class);
            // Request code 102. onActivityResult only accepts the answer when the result code is
            // also 102.
            startActivityForResult(it, 102);
        } else if (vb.title.save == view) {
            Utils.hideInput(mContext, view);
            // Checks run in field order and stop at the first empty field. The site field (edit1)
            // is not required.
            if (TextUtil.isEmpty(vb.text2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请选择省/市/自治区");
                return;
            }
            if (TextUtil.isEmpty(vb.text3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请选择地市/区");
                return;
            }
            if (TextUtil.isEmpty(vb.text4.getText().toString())) {
                DialogFactory.showDialog(mContext, "请选择县/市/区");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写提货人");
                return;
            }
            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写提货电话");
                return;
            }

            // Reloads the district row by id so the returned address carries the full city record
            // with its parent ids and names.
            Db_City db_city = db_xsOrderDao.findCityById(area);
            // Joins the province, city and district names and the site text with no separator.
            // Names "A", "B", "C" and site "D" give "ABCD".
            e_wldzWl.setAddress(provincename + cityname + areaname + vb.edit1.getText().toString());
            e_wldzWl.setDb_city(db_city);

            // A new Entity_Dao_wldz replaces the old one, so only the fields set here are carried
            // back.
            Entity_Dao_wldz entity_dao_wldz = new Entity_Dao_wldz();
            entity_dao_wldz.setProvince(province);
            entity_dao_wldz.setCity(city);
            entity_dao_wldz.setArea(area);
            entity_dao_wldz.setAreaname(areaname);
            entity_dao_wldz.setCityname(cityname);
            entity_dao_wldz.setProvincename(provincename);
            entity_dao_wldz.setPostsite(vb.edit1.getText().toString());
            entity_dao_wldz.setTakeuser(vb.edit2.getText().toString());
            entity_dao_wldz.setTakephone(vb.edit3.getText().toString());
            e_wldzWl.setEntity_dao_wldz(entity_dao_wldz);

            // The caller receives the edited E_WldzWl under "data" and must check for result code
            // 103.
            Intent it = new Intent();
            it.putExtra("data", e_wldzWl);
            setResult(103, it);
            mContext.finish();
        }
    }

    /**
     * Builds district choices under the selected city. For saletype "3" the SQL limits rows to the
     * user's salearea ids of type '2' and binds city as parentid1. Every other value queries type
     * "2" rows by the city id list from TextUtil.strToList.
     */
    private void getQuByShiId() {
        AppThreadManager.Instance.start(() -> {
            List<Db_City> list;
            if (!TextUtil.isEmpty(saletype) && saletype.equals("1")) {//省
                List<String> cityList = TextUtil.strToList(city);
                list = db_xsOrderDao.findCityByIds1(cityList, "2");
            } else if (!TextUtil.isEmpty(saletype) && saletype.equals("2")) {//市
                List<String> cityList = TextUtil.strToList(city);
                list = db_xsOrderDao.findCityByIds1(cityList, "2");
            } else if (!TextUtil.isEmpty(saletype) && saletype.equals("3")) {//区
                String sql = "select * from Db_City where id in (" + userdata.getDb_user().getSalearea() + ") and type = '2' and parentid1 = ?";
                list = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql, new Object[]{city}));
            } else {//为空
                List<String> cityList = TextUtil.strToList(city);
                list = db_xsOrderDao.findCityByIds1(cityList, "2");
            }

            // listSelect is filled on the worker thread and handed to the dialog on the UI thread.
            listSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                Db_City db_city = list.get(i);
                edialog = new Edialog();
                edialog.setName(db_city.getName());
                edialog.setId(db_city.getId() + "");
                listSelect.add(edialog);
            }

            runOnUiThread(() -> {
                dialog_list.dialogInit(listSelect);
            });
        });
    }

    /**
     * Builds city choices under the selected province. For saletype "2" the rows are the user's
     * salecity ids of type '1' whose parentid0 is province. "3" derives cities from salearea
     * within the province. Other values query type "1" rows by the province id list.
     */
    private void getShiByShengId() {
        AppThreadManager.Instance.start(() -> {
            List<Db_City> list;
            if (!TextUtil.isEmpty(saletype) && saletype.equals("1")) {//省
                List<String> provinceList = TextUtil.strToList(province);
                list = db_xsOrderDao.findCityByIds3(provinceList, "1");
            } else if (!TextUtil.isEmpty(saletype) && saletype.equals("2")) {//市
                String sql = "select * from Db_City where id in (" + userdata.getDb_user().getSalecity() + ") and type = '1' and parentid0 = ?";
                list = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql, new Object[]{province}));
            } else if (!TextUtil.isEmpty(saletype) && saletype.equals("3")) {//区
                Db_User user = userdata.getDb_user();
                list = db_xsOrderDao.getCityByQuIds(user.getSalearea(), province);
            } else {//为空
                List<String> provinceList = TextUtil.strToList(province);
                list = db_xsOrderDao.findCityByIds3(provinceList, "1");
            }

            listSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                Db_City db_city = list.get(i);
                edialog = new Edialog();
                edialog.setName(db_city.getName());
                edialog.setId(db_city.getId() + "");
                listSelect.add(edialog);
            }
            runOnUiThread(() -> {
                dialog_list.dialogInit(listSelect);
            });
        });
    }

    /**
     * Shared by all three edit boxes: the cursor shows in all of them while one gains focus and
     * hides in all when one loses it.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            vb.edit1.setCursorVisible(true);
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        } else {
            vb.edit1.setCursorVisible(false);
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen logistics name and record go into e_wldzWl at once, before Save, so they
        // persist only if Save is tapped.
        if (requestCode == 102 && resultCode == 102) {
            E_WuLiu dataStu = (E_WuLiu) data.getSerializableExtra("data");
            e_wldzWl.setWlname(dataStu.getDb_wuLiu().getLogisticsName());
            vb.text5.setText(dataStu.getDb_wuLiu().getLogisticsName());
            e_wldzWl.setDb_wuLiu(dataStu.getDb_wuLiu());
        }
    }

}
