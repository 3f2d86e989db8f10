/*
 * Lets the user add a new customer or edit an existing one, then posts the result to the server.
 * The form covers phone numbers, extra contacts, the first-cooperation date, a customer type and a
 * list of pickup/logistics address rows. initData reads the launch extras and, on a worker thread,
 * fetches the assigned user's record through getUserById, which fills listsheng, the provinces the
 * user may pick; setDataToList and setDataToView then fill the three in-memory lists and the form
 * on the UI thread. Three adapters display and edit list, list2 and list3 in place, and the shared
 * dialog_list picker writes each choice into the target named by dialogtype and currentPos, so
 * both must be set before dialogInit. Saving validates the form, serializes the lists into
 * strings, asks for confirmation and calls saveHttp, which stores the returned customer locally
 * and closes the screen.
 */
package com.pelreren.pelreren.work.khgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKehuaddBinding;
import com.pelreren.pelreren.databinding.AdapterdhBinding;
import com.pelreren.pelreren.databinding.AdapterlxrBinding;
import com.pelreren.pelreren.databinding.AdapterwldzBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eone.E_UserMobile;
import com.pelreren.pelreren.fileIndex.ActivityUserAdd;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.ActivityImgToSee;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiu;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;

/**
 * 新增或编辑客户
 */
public class ActivityKeHuAdd extends BaseActivity<ActivityKehuaddBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Customer phone numbers, one editable row each in recy; on save they are joined with commas
     * into the mobile parameter. The add flow starts this list with one empty entry.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Adapter1 adapter1;
    /**
     * Extra contacts, each serialized as name_mobile into contactdetail; filled from the
     * customer's contacts JSON or from ActivityLxr results.
     */
    private ArrayList<E_UserMobile> list2 = new ArrayList<>();
    private Adapter2 adapter2;
    /**
     * Logistics/pickup address rows shown by Adapter3; each row needs province, city, area, pickup
     * person and pickup phone before saving. Loading the lists always leaves at least one row
     * here.
     */
    private ArrayList<Entity_Dao_wldz> list3 = new ArrayList<>();
    private Adapter3 adapter3;
    /**
     * Customer being edited, taken from the "data" extra or reloaded by getKeHuById; edit-mode
     * branches read it directly, relying on the caller to pass it whenever src is not an add
     * value.
     */
    private Db_KeHu db_keHu;
    /**
     * Logged-in user from SPUtils; its id and name go into the save request as currentuserid and
     * currentusername.
     */
    private Db_User userInFo;//用户信息
    /**
     * Loading dialog shown while saving; it is dismissed on success and handed to the error and
     * false views otherwise.
     */
    private Dialog dialog;
    /**
     * Sync marker read from local record findMcTime(2), set to "0" when that record holds no
     * value, and sent as maxtc by getKeHuById.
     */
    private String maxtc = "";
    /**
     * Sync marker from local record findMcTime(3), set by the same rule and sent as maxtc by
     * getUserById.
     */
    private String maxtc2 = ""; // 用户
    /**
     * User id from the "userid" extra; it is looked up in add mode and always sent as ywyid on
     * save.
     */
    private String muserid = "";
    /**
     * Launch mode: "addkehu" and "addkehu2" mean adding, and any other value (empty when the extra
     * is missing) means editing db_keHu.
     */
    private String src = "";//新增还是编辑
    /**
     * Single picker shared by the type, province, city, area and pickup-person choices; its
     * callback dispatches on dialogtype.
     */
    private Dialog_List dialog_list;
    private TimeSelect timeSelect;
    /**
     * Customer id as a string in edit mode; while it is empty, saveHttp leaves customerid out of
     * the request.
     */
    private String kehuid = "";
    /**
     * Sent as the sex parameter; set by the type picker or copied from the loaded customer.
     */
    private String sex = ""; //0 = 女  1= 男 4=公司

    private String wuliudetail = "";//物流
    private String contactdetail = "";//客户联系人

    /**
     * Options for the type picker; the picker callback matches the chosen text rather than its
     * index.
     */
    private String[] moreArray = {"男", "女","公司/单位"};
    /**
     * Must be set before dialog_list.dialogInit, because the callback reads it only when the
     * choice arrives.
     */
    private int dialogtype = 0; // 0 更多 1 省 2 市 3 区 4 提货人
    /**
     * Index into list3 of the row whose picker is open; the picker callback writes into that row.
     */
    private int currentPos = 0; // 当前
    private Edialog edialog;
    /**
     * Options currently handed to dialog_list; cleared and rebuilt before each picker opens, and
     * the pickup-person branch of the callback indexes into it.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Provinces the province picker may offer, filled by getShengShiQu from the user's sale type;
     * when it is empty, showSettingUser runs instead of the picker.
     */
    private ArrayList<Db_City> listsheng = new ArrayList<>();
    /**
     * Record of the customer's assigned user, taken from the server or from the local fallback
     * lookup.
     */
    private Db_User db_user;

    /**
     * Sets up the pull-to-refresh layout and three vertical lists: phones in recy, contacts in
     * recy2 and logistics rows in recy3. Each list is bound to its own adapter over the matching
     * field list, and the save button is shown.
     */
    @Override
    public void initView() {

        setingSmart(vb.refrelayout);
        adapter1 = new Adapter1(mContext, list);
        // This one divider decoration instance is added to all three RecyclerViews.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);//添加分割线
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(RecyclerView.VERTICAL);
        //给RecyclerView设置布局管理器，这里设置为线性布局管理器
        vb.recy.addItemDecoration(itemDecoration);
        vb.recy.setLayoutManager(llm);
        //给RecyclerView设置适配器
        vb.recy.setAdapter(adapter1);

        LinearLayoutManager llm1 = new LinearLayoutManager(mContext);
        llm1.setOrientation(RecyclerView.VERTICAL);
        //给RecyclerView设置布局管理器，这里设置为线性布局管理器
        adapter2 = new Adapter2(mContext, list2);
        vb.recy2.addItemDecoration(itemDecoration);
        vb.recy2.setLayoutManager(llm1);
        vb.recy2.setAdapter(adapter2);

        LinearLayoutManager llm2 = new LinearLayoutManager(mContext);
        llm2.setOrientation(RecyclerView.VERTICAL);
        adapter3 = new Adapter3(mContext, list3);
        vb.recy3.addItemDecoration(itemDecoration);
        vb.recy3.setLayoutManager(llm2);
        vb.recy3.setAdapter(adapter3);

        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves only pull-to-refresh enabled, turning off load-more and overscroll effects; each
     * refresh reloads the data through onRefreshs.
     */
    private void setingSmart(SmartRefreshLayout refrelayout) {
        refrelayout.setEnableLoadMore(false);
        refrelayout.setEnableAutoLoadMore(false);
        refrelayout.setEnableOverScrollDrag(false);
        refrelayout.setEnableOverScrollBounce(false);
        refrelayout.setOnRefreshListener(refreshLayout -> {
            onRefreshs();
        });
    }

    /**
     * Re-fetches the assigned user, which refreshes listsheng, and the customer when one is
     * loaded. getKeHuById ends the refresh animation after rebuilding the form; with no customer
     * the animation is ended here at once.
     */
    private void onRefreshs() {
        // Add mode looks up the user from the extra, while edit mode uses the customer's ywyid.
        if (src.equals("addkehu") || src.equals("addkehu2")) {

            getUserById(muserid);
        } else {
            getUserById(db_keHu.getYwyid());
        }
        if (db_keHu != null) {
            getKeHuById(db_keHu.getCustomerid() + "");
        } else {
            vb.refrelayout.finishRefresh();
        }
    }

    /**
     * Wires the header and form clicks through RxView, the cursor focus listener on edit1 to
     * edit3, the shared picker callback and the date picker. dialog_list and timeSelect are
     * created here, so every picker opened later depends on this having run.
     */
    @Override
    public void initClick() {
        //返回
        RxView.clicks(vb.title.back, this);
        //保存
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.layout2, this);
        RxView.clicks(vb.text4, this); // 首次合作
        RxView.clicks(vb.text5, this); //名片
        RxView.clicks(vb.text7, this); // 更多

        vb.edit2.setOnFocusChangeListener(this);
        vb.edit1.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);

        dialog_list = new Dialog_List(mContext);
        // Receives the chosen option's code (its id) and its display name; dialogtype says which
        // field the choice fills, and currentPos says which logistics row.
        dialog_list.setDialogSortListListener((code, name) -> {
            if (dialogtype == 0) {
                vb.text7.setText(name);
                // The label text maps to the code sent as sex: 男 gives "1", 女 gives "0" and 公司/单位
                // gives "4".
                if (name.equals("男")) {
                    sex = "1";
                } else if (name.equals("女")) {
                    sex = "0";
                }else if (name.equals("公司/单位")) {
                    sex = "4";
                }
            } else if (dialogtype == 1) { // 省
                list3.get(currentPos).setProvincename(name);
                list3.get(currentPos).setProvince(code);
                adapter3.notifyDataSetChanged();
            } else if (dialogtype == 2) { // 市
                list3.get(currentPos).setCityname(name);
                list3.get(currentPos).setCity(code);
                adapter3.notifyDataSetChanged();
            } else if (dialogtype == 3) { // 区
                list3.get(currentPos).setAreaname(name);
                list3.get(currentPos).setArea(code);
                adapter3.notifyDataSetChanged();
            } else if (dialogtype == 4) { // 提货人
                // code is parsed as an index into listSelect. Adapter3's text5 handler gives the
                // customer-phone entry id 0 and contact i the id i+1, which match their positions
                // when the customer entry is present. getCount holds the phone string and
                // getWlname the person's name.
                Edialog selectss = listSelect.get(Integer.parseInt(code));
                list3.get(currentPos).setTakephone(selectss.getCount()); // 提货电话
                list3.get(currentPos).setTakeuser(selectss.getWlname()); // 提货联系人
                adapter3.notifyDataSetChanged();
            }
        });
        // The chosen date is written into text4, which saveHttp sends as date_sell_first.
        timeSelect = new TimeSelect(this, "1", "请选择首次合作");
        timeSelect.setTimeListener(time -> {
            vb.text4.setText(time);
        });
    }

    /**
     * When any of edit1, edit2 or edit3 gains focus the cursor shows in all three; when one loses
     * focus the cursor is hidden in all three.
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

    /**
     * Dispatches taps by comparing the clicked view against the bound views.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.layout2 == v) {
            // layout2 takes focus first, so a focused text field loses it and its focus listener
            // commits the typed value. ActivityLxr then opens, and its result (request and result
            // code 101) adds a contact in onActivityResult.
            vb.layout2.setFocusable(true);
            vb.layout2.setFocusableInTouchMode(true);
            vb.layout2.requestFocus();
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityLxr.class);
            mContext.startActivityForResult(intent, 101);
        } else if (vb.text4 == v) {
            // Opens the first-cooperation date picker.
            timeSelect.getTime();
        } else if (vb.text5 == v) { // 名片
            if (src.equals("addkehu") || src.equals("addkehu2")) {

            } else {
                // 跳转到大图浏览
                String[] strsss = TextUtil.strToArray(db_keHu.getImgs(), ",");
                // Only the first image of the comma-separated imgs string is opened, in
                // ActivityImgToSee with src "2".
                if (strsss.length != 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("src", "2");
                    params.put("picUrl", strsss[0]);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, params);
                }
            }
        } else if (vb.text6 == v) {
            // 定位
            if (!TextUtil.isEmpty(db_keHu.getAddress())) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("lat", db_keHu.getLat());
                params.put("lng", db_keHu.getLng());
                params.put("address", db_keHu.getAddress());


            }
        } else if (vb.text7 == v) { // 更多
            // Rebuilds listSelect from moreArray and opens the picker with dialogtype 0, so the
            // callback updates text7 and sex.
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.save == v) {
            // edit1 业务备注
            vb.title.save.setFocusable(true);
            // Moving focus to the save button makes any focused EditText lose focus first. The
            // adapters' focus listeners then copy pending text into list and list3 before they are
            // validated and serialized.
            vb.title.save.setFocusableInTouchMode(true);
            vb.title.save.requestFocus();
            String mmss = "";
            // Any empty phone row blocks saving; for example, the lone untouched row from add mode
            // stops the save here.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtil.isEmpty(list.get(i))) {
                    mmss = "请填写客户电话";
                    break;
                }
            }
            if (!TextUtil.isEmpty(mmss)) {
                DialogFactory.showDialog(mContext, mmss);
                return;

            }

            int isFlag = 0;
            String msgcontent = "";
            // Checks the logistics rows in order and stops at the first missing field. isFlag only
            // records that a check failed, and msgcontent names the missing field for the dialog.
            for (int i = 0; i < list3.size(); i++) {
                Entity_Dao_wldz wldzs = list3.get(i);
                if (TextUtil.isEmpty(wldzs.getProvince())) {
                    isFlag = 1;
                    msgcontent = "请选择省/市/自治区"; // 请选择省/市/自治区
                    break;
                }
                if (TextUtil.isEmpty(wldzs.getCity())) {
                    isFlag = 2;
                    msgcontent = "请选择地市/区";
                    break;
                }
                if (TextUtil.isEmpty(wldzs.getArea())) {
                    isFlag = 3;
                    msgcontent = "请选择县/市/区";
                    break;
                }
                if (TextUtil.isEmpty(wldzs.getTakeuser())) {
                    isFlag = 4;
                    msgcontent = "请选择提货人"; // 提货人
                    break;
                }
                if (TextUtil.isEmpty(wldzs.getTakephone())) {
                    isFlag = 5;
                    msgcontent = "请选择提货电话"; // 提货电话
                    break;
                }
            }

            if (isFlag != 0) {
                DialogFactory.showDialog(mContext, msgcontent);
                return;
            }

            // Contacts are serialized as name_mobile pairs joined by commas; for example, A/138
            // and B/139 give "A_138,B_139" once the trailing comma is cut below.
            contactdetail = ""; // 添加联系人
            for (int i = 0; i < list2.size(); i++) {
                E_UserMobile use = list2.get(i);
                contactdetail += use.getName() + "_" + use.getMobile() + ",";
            }
            if (!TextUtil.isEmpty(contactdetail) && contactdetail.endsWith(",")) {
                contactdetail = contactdetail.substring(0, contactdetail.length() - 1);
            }

            // Each logistics row becomes seven fields in this order: province, city, area,
            // detailed address, pickup person, pickup phone and logistics company id. Fields are
            // separated by the R.string.xiahua string and rows by R.string.douhao. An empty
            // address or company id becomes an empty field, so each row keeps seven fields.
            wuliudetail = ""; // 添加物流
            String vstr = getString(R.string.xiahua);
            String kstr = getString(R.string.douhao);
            //wlname 物流公司 wlstr 物流备注 takeuser 提货联系人 takephone 提货手机 province
            // city area 区域 postsite 详细地址 wlid 物流公司id
            for (int i = 0; i < list3.size(); i++) {
                wuliudetail = wuliudetail + list3.get(i).getProvince() + vstr + list3.get(i).getCity() + vstr
                        + list3.get(i).getArea() + vstr + (TextUtil.isEmpty(list3.get(i).getPostsite()) ? "" : list3.get(i).getPostsite()) + vstr
                        + list3.get(i).getTakeuser() + vstr + list3.get(i).getTakephone() + vstr + (TextUtil.isEmpty(list3.get(i).getWlid()) ? "" : list3.get(i).getWlid()) + kstr;
            }
            // Removes the trailing row separator using its own length, so this works whatever the
            // length of the resource string.
            if (!TextUtil.isEmpty(wuliudetail) && wuliudetail.endsWith(kstr)) {
                wuliudetail = wuliudetail.substring(0, wuliudetail.length() - kstr.length());
            }

            // Saving happens only after confirmation; contactdetail and wuliudetail are already
            // built and held in fields for saveHttp.
            Dialog_Center center = new Dialog_Center(mContext, "确定要保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Phones are joined with commas into the mobile parameter; for example, rows
                    // 138 and 139 give "138,139".
                    String isFlag = "";
                    for (int i = 0; i < list.size(); i++) {
                        isFlag += list.get(i) + ",";
                    }
                    if (!TextUtil.isEmpty(isFlag) && isFlag.endsWith(",")) {
                        isFlag = isFlag.substring(0, isFlag.length() - 1);
                    }


                    // The loading dialog is kept in the field so that saveHttp's callbacks can
                    // dismiss it or pass it to the error views.
                    dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isSaveing));
                    saveHttp(isFlag);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Reads the launch extras to choose add or edit mode and fill the header. It then loads the
     * local sync markers and the assigned user on a worker thread, and fills the lists and views
     * on the UI thread.
     */
    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            db_keHu = (Db_KeHu) bundle.getSerializable("data");
            String username = bundle.getString("username");
            muserid = bundle.getString("userid");
            // A missing src becomes empty, which counts as edit mode.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");

            vb.text1.setText(username);
            if (src.equals("addkehu") || src.equals("addkehu2")) {
                vb.title.titleName.setText("添加客户");
            } else {
                // In edit mode db_keHu comes from the extras; its id becomes kehuid, which later
                // makes the save an update.
                kehuid = db_keHu.getCustomerid() + "";
                vb.title.titleName.setText(db_keHu.getCustomername());
            }
        }

        userInFo = SPUtils.getUserInFo(mContext);
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                // Local sync record 2 supplies maxtc, with "0" used when the record holds no
                // value; maxtc keeps its old value when the record is missing.
                Db_BenDi benDi = db_xsOrderDao.findMcTime(2);
                if (db_keHu != null) {
                    db_xsOrderDao.findUserById(db_keHu.getYwyid());
                } else {
                    db_xsOrderDao.findUserById(muserid);
                }

                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                        maxtc = benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }

                // Fetches the user record so that listsheng is filled before the province picker
                // is used.
                if (src.equals("addkehu") || src.equals("addkehu2")) {
                    getUserById(muserid);
                } else {
                    getUserById(db_keHu.getYwyid());
                }

                // Local sync record 3 supplies maxtc2 by the same rule.
                Db_BenDi benDis = db_xsOrderDao.findMcTime(3);
                if (benDis != null) {
                    if (!TextUtil.isEmpty(benDis.getUptimetc())) {
                        maxtc2 = benDis.getUptimetc();
                    } else {
                        maxtc2 = "0";
                    }
                }
                // Filling the lists and views touches adapters and views, so it runs on the UI
                // thread; any exception there is only printed.
                runOnUiThread(() -> {
                    try {
                        setDataToList();
                        setDataToView();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                });
            }
        });
    }

    /**
     * Chooses which provinces the user may pick according to saletype. "1" uses the
     * comma-separated saleprovince ids, "2" the provinces of salecity, "3" those of salearea and
     * "4" all provinces. Any other type falls back to salearea when it is set; if salearea is also
     * empty, listsheng keeps its previous contents.
     */
    private void getShengShiQu(String selltype, Db_User uu) {
        if (!TextUtil.isEmpty(selltype) && selltype.equals("1")) { // 自己区域
            listsheng.clear();
            List<Db_City> mlist = db_xsOrderDao.findCityByIds(Arrays.asList(uu.getSaleprovince().split(",")));
            listsheng.addAll(mlist);
        } else if (!TextUtil.isEmpty(selltype) && selltype.equals("2")) {// 本市区域
            listsheng.clear();
            List<Db_City> mlist = db_xsOrderDao.getShengByShiIds(uu.getSalecity());
            listsheng.addAll(mlist);
        } else if (!TextUtil.isEmpty(selltype) && selltype.equals("3")) {// 本区域
            listsheng.clear();
            List<Db_City> mlist = db_xsOrderDao.getShengByQuIds(uu.getSalearea());
            listsheng.addAll(mlist);
        } else if (!TextUtil.isEmpty(selltype) && selltype.equals("4")) {// 全国区域
            listsheng.clear();
            List<Db_City> mlist = db_xsOrderDao.getAllSheng();
            listsheng.addAll(mlist);
        } else if (!TextUtil.isEmpty(uu.getSalearea())) {// 本区域
            listsheng.clear();
            List<Db_City> mlist = db_xsOrderDao.getShengByQuIds(uu.getSalearea());
            listsheng.addAll(mlist);
        }
    }

    /**
     * Asks GetWhereByData for table 2 rows matching the company and user id, with the where clause
     * limited to one row and maxtc2 as the marker. When rows come back, the first becomes db_user;
     * when state is false, the user is read from the local dao instead. Either way, a found user
     * refreshes listsheng.
     */
    private void getUserById(String ywyid) {
        String whereStr = "where companyid = '" + comid + "' and id = '" + ywyid + "' limit 1";
        RequestParams param = new RequestParams();
        param.put("userid", userid);
        param.put("username", username);
        param.put("comid", comid);
        param.put("dcount", "300");
        param.put("tableid", "2");
        param.put("maxtc", maxtc2);
        param.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(param, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List mlist) {
                if (state) {
                    if (mlist != null && mlist.size() != 0) {
                        db_user = (Db_User) mlist.get(0);
                        if (db_user != null) {
                            String selltype = db_user.getSaletype();
                            getShengShiQu(selltype, db_user);
                        }
                    }
                } else {
                    // The local fallback uses the same id choice as the request: the extra in add
                    // mode and the customer's ywyid in edit mode.
                    if (src.equals("addkehu") || src.equals("addkehu2")) {
                        db_user = db_xsOrderDao.findUserById(muserid);
                    } else {
                        db_user = db_xsOrderDao.findUserById(db_keHu.getYwyid());
                    }

                    if (db_user != null) {
                        String selltype = db_user.getSaletype();
                        getShengShiQu(selltype, db_user);
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Fetches the customer row from table 3 by company and id, with maxtc as the marker, and
     * replaces db_keHu with it. The lists and form are then rebuilt on the UI thread and the
     * refresh is ended. If the server reports state false, the customer is re-read from the local
     * dao by the id already held.
     */
    private void getKeHuById(String kehuid) {
        String whereStr = "where comid = '" + comid + "' and id = '" + kehuid + "' limit 1";

        RequestParams param = new RequestParams();
        param.put("userid", userid);
        param.put("username", username);
        param.put("comid", comid);
        param.put("dcount", "300");
        param.put("tableid", "3");
        param.put("maxtc", maxtc);
        param.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(param, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List mlist) {
                if (state) {
                    if (mlist != null && mlist.size() != 0) {
                        db_keHu = (Db_KeHu) mlist.get(0);
                        if (db_keHu != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setDataToList();
                                        setDataToView();
                                    } catch (Exception e) {
                                        System.out.println(e.toString());
                                    }
                                    vb.refrelayout.finishRefresh();
                                }
                            });
                        }
                    }
                } else {
                    // Takes the id of the customer already held and parses it to int for the local
                    // lookup.
                    db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_keHu.getCustomerid().toString()));
                    if (db_keHu != null) {
                        runOnUiThread(() -> {
                            try {
                                setDataToList();
                                setDataToView();
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                            vb.refrelayout.finishRefresh();
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    // 填充数据
    private void setDataToView() throws JSONException {
        // In edit mode, copies the customer's name, first-cooperation date, address, type and
        // company into the form. In both modes it then redraws all three lists from the field
        // lists that setDataToList filled.
        if (src.equals("addkehu") || src.equals("addkehu2")) {

        } else {

            // The address field gets its click handler only here, so it responds to taps only in
            // edit mode.
            RxView.clicks(vb.text6, this::onClick);
            // The address row stays hidden unless the customer has an address.
            if (!TextUtil.isEmpty(db_keHu.getAddress())) {
                vb.layout1.setVisibility(View.VISIBLE);
            }
            vb.title.titleName.setText(db_keHu.getCustomername());
            vb.edit2.setText(db_keHu.getCustomername());

            vb.text4.setText(db_keHu.getDate_sell_first()); // 首次合作
            vb.text6.setText(db_keHu.getAddress()); // 地址

            // The type code maps back to its label ("0" 女, "1" 男, "4" 公司/单位). Any other code shows
            // a blank label but is still kept in sex and sent back on save.
            sex = db_keHu.getSex();
            if (db_keHu.getSex().equals("0")) {
                vb.text7.setText("女");
            } else if (db_keHu.getSex().equals("1")) {
                vb.text7.setText("男");
            }else if (db_keHu.getSex().equals("4")) {
                vb.text7.setText("公司/单位");
            } else {
                vb.text7.setText("");
            }
            vb.edit3.setText(db_keHu.getCompanyname()); //公司
        }
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.notifyDataSetChanged();
    }

    /**
     * Rebuilds list, list2 and list3 from db_keHu in edit mode; in add mode it seeds one empty
     * phone row and one empty logistics row.
     */
    private void setDataToList() {
        list.clear();
        if (src.equals("addkehu") || src.equals("addkehu2")) {
            list.add("");
            // In add mode the empty row is appended to list3 without clearing it first.
            list3.add(new Entity_Dao_wldz());
        } else {

            // Phones are stored comma-separated, so "138,139" gives two rows. A value made only of
            // commas splits into no parts, and the else branch then adds one empty row.
            String[] strs = db_keHu.getMobile().split(",");
            if (strs.length >= 1) {
                for (int i = 0; i < strs.length; i++) {
                    list.add(strs[i]);
                }
            } else {
                list.add("");
            }

            list2.clear();
            // contacts_detail is JSON for a list of E_UserMobile; Gson returns null for an empty
            // or null string, and in that case no contacts are added.
            String contactsJson = db_keHu.getContacts_detail();
            Type type2 = new TypeToken<List<E_UserMobile>>() {
            }.getType();
            List<E_UserMobile> user = new Gson().fromJson(contactsJson, type2);
            //添加联系人
            if (user != null) {
                list2.addAll(user);
            }

            // detail_wuliu is JSON for a list of Entity_Dao_wldz holding ids; each row gets its
            // display names filled from local tables before it is shown.
            List<Entity_Dao_wldz> plists = null;
            String strss = db_keHu.getDetail_wuliu(); // 物流详情
            if (!TextUtil.isEmpty(strss)) {
                Type types = new TypeToken<List<Entity_Dao_wldz>>() {
                }.getType();
                plists = new Gson().fromJson(strss, types);
            }
            list3.clear();
            if (plists != null && plists.size() != 0) {
                for (int i = 0; i < plists.size(); i++) {
                    //wlname 物流公司 wlstr 物流备注 takeuser 提货联系人 takephone 提货手机 province
                    // city area 区域 postsite 详细地址
                    Entity_Dao_wldz es = plists.get(i);
                    // The Db_City record for the area id carries its own name plus its city name
                    // (parentname1) and province name (parentname0), so one lookup fills all three
                    // labels.
                    Db_City city = db_xsOrderDao.findCityById(es.getArea());
                    if (city != null) {
                        String selows = city.getParentname1(); // 市
                        String shengs = city.getParentname0(); // 省

                        es.setAreaname(city.getName()); // 区 县级
                        es.setProvincename(shengs);
                        es.setCityname(selows);
                    }

                    // The company id is copied into wlid, the field that save serializes; the
                    // company name and remark come from the local logistics record when it is
                    // found.
                    Db_WuLiu wuLiu = db_xsOrderDao.finWlById(es.getLogisticsid());
                    es.setWlid(es.getLogisticsid());
                    if (wuLiu != null) {
                        es.setWlname(wuLiu.getLogisticsName());
                        es.setWlstr(wuLiu.getLogisticsStr());
                    }
                    list3.add(es);
                }
            } else {
                // With no stored rows, one empty row is shown so the user has a row to fill.
                list3.add(new Entity_Dao_wldz());
            }
        }
    }

    /**
     * Runs when the province picker has no provinces to offer. For src "addkehu" it only shows a
     * notice; otherwise it asks whether to open ActivityUserAdd for the customer's assigned user
     * (ywyid) to set a sales area.
     */
    private void showSettingUser() {
        if (src.equals("addkehu")) {
            DialogFactory.showDialog(mContext, "销售经理暂无销售区域请联系管理员");
        } else {
            Dialog_Center center = new Dialog_Center(mContext, "该业务经理暂无销售区域是否设置?");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", db_keHu.getYwyid());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserAdd.class, params);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the two pickers started from this screen: 101 from ActivityLxr adds a contact,
        // and 102 from ActivityWuLiu sets the logistics company on a row. Each case also requires
        // the matching result code, so a cancelled return changes nothing.
        if (requestCode == 101) {
            if (resultCode == 101) {
                // The "moblie" and "name" extras become a new E_UserMobile appended to list2.
                String content = data.getStringExtra("moblie");
                String name = data.getStringExtra("name");
                E_UserMobile mobile = new E_UserMobile();
                mobile.setName(name);
                mobile.setMobile(content);
                list2.add(mobile);
                adapter2.notifyDataSetChanged();
            }
        } else if (requestCode == 102) {
            if (resultCode == 102) {
                // pos is the row index that the text7 handler sent as a string. The returned
                // E_WuLiu wraps the chosen Db_WuLiu, whose name, id and remark are copied into
                // that row.
                String content = data.getStringExtra("pos");
                E_WuLiu kk = (E_WuLiu) data.getSerializableExtra("data");
                list3.get(Integer.parseInt(content)).setWlname(kk.getDb_wuLiu().getLogisticsName()); // 物流名 物流id
                list3.get(Integer.parseInt(content)).setWlid(kk.getDb_wuLiu().getId() + "");
                list3.get(Integer.parseInt(content)).setWlstr(kk.getDb_wuLiu().getLogisticsStr());
                adapter3.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts the form to HttpConstants.EDITCUSTOMER, where m is the comma-joined phone string.
     * customerid is sent only in edit mode, and ywyid is always muserid. wuliudetail and
     * contactdetail are read from the fields built in onClick, so they must be current before this
     * runs.
     */
    private void saveHttp(String m) {
        //wlname 物流公司 wlstr 物流备注 takeuser 提货联系人 takephone 提货手机 province
        // city area 区域 postsite 详细地址
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        if (!TextUtil.isEmpty(kehuid)) {
            params.put("customerid", kehuid);
        }
        params.put("currentuserid", userInFo.getUserid() + "");
        params.put("currentusername", userInFo.getUsername());
        params.put("customername", vb.edit2.getText().toString()); // 客户名称
        params.put("date_sell_first", vb.text4.getText().toString()); // 首次合作
        params.put("mobile", m); // 客户电话
        params.put("bak", vb.edit1.getText().toString()); // 业务备注
        params.put("sex", sex);
        params.put("ywyid", muserid);
        params.put("wuliudetail", wuliudetail); // 物流
        params.put("contactdetail", contactdetail); // 客户联系人

        // On state "true", the data field is read as a JSON string of a Db_KeHu list, and its
        // first entry is the saved customer.
        RequestCenter.requestRecommand(HttpConstants.EDITCUSTOMER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                Entity_Response response = (Entity_Response) object;
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Type types = new TypeToken<List<Db_KeHu>>() {
                        }.getType();
                        List<Db_KeHu> list2 = (List<Db_KeHu>) new Gson().fromJson(data, types);
                        // An empty returned list is handled like a failure.
                        if (list2.size() != 0) {
                            Db_KeHu kehu = list2.get(0);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // The returned rows are written to the local dao on a worker thread
                            // while the screen closes.
                            AppThreadManager.get().start(() -> {
                                db_xsOrderDao.insertKeHu(list2);
                            });

                            // Add mode confirms with a toast; edit mode posts a KEHUCHANGE event
                            // carrying the saved customer through App.post.
                            if (src.equals("addkehu") || src.equals("addkehu2")) {
                                DialogFactory.showToast(mContext, "添加成功!");
                            } else {
                                App.post(new EventMsg(MsgCode.KEHUCHANGE, kehu));
                            }
                            mContext.finish();
                        } else {
                            showErrorView(dialog);
                        }
                    } catch (Exception e) {
                        // A cast or JSON parse failure ends in the error view, the same as an
                        // empty result.
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object response) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Binds one editable phone row per entry of list. Edits flow back into list through a focus
     * listener and a TextWatcher; row 0's button adds a row, and every other row's button removes
     * that row.
     */
    private class Adapter1 extends BaseAdapter<AdapterdhBinding, String> {

        public Adapter1(Activity activity, ArrayList<String> data) {
            super(activity, data);
        }

        @Override
        public void convert(AdapterdhBinding binding, String m, int position) {

            // A recycled view keeps the previous bind's TextWatcher in its tag. Removing it before
            // setText stops that watcher, which is tied to another position, from firing on the
            // new text.
            Object oldWatcher = binding.edit1.getTag(R.id.edit1);
            if (oldWatcher instanceof TextWatcher) {
                binding.edit1.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            binding.edit1.setText(m);
            binding.edit1.setSelection(m.length());
            // Labels number the rows by position; for example, three rows read 客户电话0, 客户电话1 and
            // 客户电话2, while a single row has no number.
            if (position == 0) {
                if (list.size() > 1) {
                    binding.text2.setText("客户电话" + position);
                } else {
                    binding.text2.setText("客户电话");
                }
                binding.img1.setImageResource(R.mipmap.img_add);
            } else {
                binding.text2.setText("客户电话" + position);
                binding.img1.setImageResource(R.mipmap.img_reduce);
            }
            RxView.clicks(binding.img1, view -> {
                // Row 0's button appends an empty phone; any other row's button removes its own
                // phone.
                if (position == 0) {
                    list.add(""); // 手机号
                } else {
                    // Focus moves to the button first, so the field's focus-loss listener runs
                    // before the entry is removed and the list is redrawn.
                    binding.img1.setFocusable(true);
                    binding.img1.setFocusableInTouchMode(true);
                    binding.img1.requestFocus();
                    list.remove(position);
                }
                notifyDataSetChanged();

            });
            // When the field loses focus, its text is copied into list, provided the position is
            // still in range.
            binding.edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (!b) {
                        if (list.size() > position && !binding.edit1.getText().toString().equals(list.get(position))) {
                            list.set(position, binding.edit1.getText().toString());
                        }
                    }
                }
            });

            // Keeps a logistics row's pickup phone in step with the customer phones. When the text
            // changes, the first row whose pickup person equals the customer name in edit2 gets
            // the new text stored in list, and its takephone is set to all phones joined by
            // commas, e.g. "138,139". If no row matches, list is updated only by the focus
            // listener.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text equal to the stored value needs no syncing; the watcher is added after
                    // setText, so the bind itself does not trigger it.
                    if (!list.get(position).equals(s.toString())) {
                        for (int i = 0; i < list3.size(); i++) {
                            Entity_Dao_wldz pplaant = list3.get(i);
                            if (!TextUtil.isEmpty(pplaant.getTakeuser()) && pplaant.getTakeuser().equals(vb.edit2.getText().toString())) {
                                list.set(position, s.toString());
                                String content = list.stream().collect(Collectors.joining(","));
                                if (!pplaant.getTakephone().equals(content)) {
                                    pplaant.setTakephone(content);
                                    adapter3.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }
            };
            // The new watcher is stored under R.id.edit1 so that the next bind of this view can
            // remove it.
            binding.edit1.addTextChangedListener(watcher);
            binding.edit1.setTag(R.id.edit1, watcher);
        }
    }

    /**
     * Shows each contact as name and mobile separated by two tabs; the button removes that contact
     * from list2 and redraws the list.
     */
    private class Adapter2 extends BaseAdapter<AdapterlxrBinding, E_UserMobile> {

        public Adapter2(Activity activity, ArrayList<E_UserMobile> data) {
            super(activity, data);
        }

        @Override
        public void convert(AdapterlxrBinding binding, E_UserMobile mobile, int position) {
            binding.text1.setText(mobile.getName() + "\t\t" + mobile.getMobile());
            RxView.clicks(binding.img1, view -> {
                list2.remove(position); // 联系人
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Binds one logistics row per entry of list3 and opens the pickers that fill it. Each picker
     * handler first moves focus to layout2, so a focused address field commits its text before a
     * later redraw rebinds the field from postsite. It then sets currentPos, and dialogtype where
     * needed, for the shared callback.
     */
    private class Adapter3 extends BaseAdapter<AdapterwldzBinding, Entity_Dao_wldz> {

        public Adapter3(Activity activity, ArrayList<Entity_Dao_wldz> data) {
            super(activity, data);
        }

        @Override
        public void convert(AdapterwldzBinding binding, Entity_Dao_wldz wldz, int position) {

            binding.text2.setText(wldz.getProvincename()); // 省 text2
            binding.text3.setText(wldz.getCityname()); // 市 text3
            binding.text4.setText(wldz.getAreaname()); // 区 text4
            binding.edit1.setText(wldz.getPostsite()); // 详细地址 edit1
            binding.text5.setText(wldz.getTakeuser()); // 提货人 text5
            binding.text6.setText(wldz.getTakephone()); // 提货电话 text6
            binding.text7.setText(wldz.getWlname());
            // Row 0's button adds an empty row; any other row's button removes that row.
            RxView.clicks(binding.img1, view -> {
                if (position == 0) {
                    list3.add(new Entity_Dao_wldz());
                } else {
                    list3.remove(position);
                }
                notifyDataSetChanged();
            });
            if (position == 0) {
                binding.img1.setImageResource(R.mipmap.img_add);
            } else {
                binding.img1.setImageResource(R.mipmap.img_reduce);
            }

            // The 1-based row number is shown only when there is more than one row.
            if (list3.size() == 1) {
                binding.text1.setVisibility(View.GONE);
            } else {
                binding.text1.setText((position + 1) + "");
                binding.text1.setVisibility(View.VISIBLE);
            }
            // Losing focus writes the typed address into the row's postsite while the position is
            // still in range.
            binding.edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (!b) {
                        if (list3.size() > position && !binding.edit1.getText().toString().equals(list3.get(position))) {
                            list3.get(position).setPostsite(binding.edit1.getText().toString());
                        }
                    }
                }
            });
            // Opens ActivityWuLiu with this row index as the "pos" extra; onActivityResult uses it
            // under request 102 to find the row that gets the company.
            RxView.clicks(binding.text7, view -> {
                currentPos = position;
                binding.edit1.clearFocus();
                Utils.hideInput(mContext, view);
                vb.layout2.setFocusable(true);
                vb.layout2.setFocusableInTouchMode(true);
                vb.layout2.requestFocus();
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityWuLiu.class);
                intent.putExtra("pos", "" + position);
                startActivityForResult(intent, 102);
            });
            RxView.clicks(binding.text2, view -> {
                binding.edit1.clearFocus();
                Utils.hideInput(mContext, view);
                vb.layout2.setFocusable(true);
                vb.layout2.setFocusableInTouchMode(true);
                vb.layout2.requestFocus();
                currentPos = position;
                // Province options come from listsheng; when the user has none, showSettingUser
                // runs instead of the picker.
                if (listsheng.size() > 0) {
                    dialogtype = 1;
                    listSelect.clear();
                    for (int i = 0; i < listsheng.size(); i++) {
                        Db_City db_city = listsheng.get(i);
                        edialog = new Edialog();
                        edialog.setName(db_city.getName());
                        edialog.setId(db_city.getId() + "");
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                } else {
                    showSettingUser();
                }
            });
            RxView.clicks(binding.text3, view -> {
                binding.edit1.clearFocus();
                Utils.hideInput(mContext, view);
                currentPos = position;
                vb.layout2.setFocusable(true);
                vb.layout2.setFocusableInTouchMode(true);
                vb.layout2.requestFocus();
                // A province must be on screen before cities can be chosen; the cities are then
                // loaded on a worker thread by the row's province id.
                if (TextUtil.isEmpty(binding.text2.getText().toString())) {
                    showSelectCity("请选择省/市/自治区");
                } else {
                    dialogtype = 2;
                    getShiByShengId(list3.get(position).getProvince());
                }
            });
            RxView.clicks(binding.text4, view -> {
                binding.edit1.clearFocus();
                Utils.hideInput(mContext, view);
                vb.layout2.setFocusable(true);
                vb.layout2.setFocusableInTouchMode(true);
                vb.layout2.requestFocus();
                currentPos = position;
                // Area needs both a province and a city on screen; the areas are loaded by the
                // row's city id.
                if (TextUtil.isEmpty(binding.text2.getText().toString())) {
                    showSelectCity("请选择省/市/自治区");
                } else if (TextUtil.isEmpty(binding.text3.getText().toString())) {
                    showSelectCity("请选择地市/区");
                } else {
                    dialogtype = 3;
                    getQuByShiId(list3.get(position).getCity());
                }
            });

            // Builds the pickup-person options: first the customer, named from edit2 with all
            // phones joined by commas, then each contact with its own phone. The callback copies
            // the chosen entry's phone and name into the row.
            RxView.clicks(binding.text5, view -> {
                binding.edit1.clearFocus();
                Utils.hideInput(mContext, view);
                vb.layout2.setFocusable(true);
                vb.layout2.setFocusableInTouchMode(true);
                vb.layout2.requestFocus();
                currentPos = position;
                dialogtype = 4; // 提货人
                String str = ""; // 客户电话
                for (int i = 0; i < list.size(); i++) {
                    str += list.get(i) + ",";
                }
                listSelect.clear();
                // str is empty only when list has no rows, since every row adds a comma; otherwise
                // the last comma is cut.
                if (TextUtil.isEmpty(str)) {
                    showSelectCity("请先输入客户电话");
                } else {
                    str = str.substring(0, str.length() - 1);
                    edialog = new Edialog();
                    edialog.setId("0"); // 客户电话
                    edialog.setName(vb.edit2.getText().toString() + "\t\t" + str);
                    edialog.setCount(str);
                    edialog.setWlname(vb.edit2.getText().toString()); // 提货联系人
                    listSelect.add(edialog);
                }

                for (int i = 0; i < list2.size(); i++) {
                    E_UserMobile userMobile = list2.get(i); // 添加联系人
                    edialog = new Edialog();
                    edialog.setId((i + 1) + "");
                    edialog.setName(userMobile.getName() + "\t\t" + userMobile.getMobile());
                    edialog.setCount(userMobile.getMobile());
                    edialog.setWlname(userMobile.getName()); // 提货联系人
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            });
        }

        /**
         * Queries the area records for the given city id on a worker thread, rebuilds listSelect
         * from their names and ids, and opens the picker on the UI thread. The caller's dialogtype
         * 3 routes the choice into the row's area.
         */
        private void getQuByShiId(String city) {
            AppThreadManager.Instance.start(() -> {
                List<Db_City> mlist = db_xsOrderDao.findCityByIds1(TextUtil.strToList(city), "2");
                listSelect.clear();
                for (int i = 0; i < mlist.size(); i++) {
                    Db_City db_city = mlist.get(i);
                    edialog = new Edialog();
                    edialog.setName(db_city.getName());
                    edialog.setId(db_city.getId() + "");
                    listSelect.add(edialog);
                }
                runOnUiThread(() -> dialog_list.dialogInit(listSelect));
            });
        }

        /**
         * Loads the cities of a province id on a worker thread, rebuilds listSelect and opens the
         * picker on the UI thread. The caller's dialogtype 2 routes the choice into the row's
         * city.
         */
        private void getShiByShengId(String province) {
            AppThreadManager.Instance.start(() -> {
                List<Db_City> mlist = db_xsOrderDao.findCityByIds3(TextUtil.strToList(province), "1");
                listSelect.clear();
                for (int i = 0; i < mlist.size(); i++) {
                    Db_City db_city = mlist.get(i);
                    edialog = new Edialog();
                    edialog.setName(db_city.getName());
                    edialog.setId(db_city.getId() + "");
                    listSelect.add(edialog);
                }
                runOnUiThread(() -> dialog_list.dialogInit(listSelect));
            });
        }

        /**
         * Shows a message dialog when a picker cannot open yet because an earlier field is still
         * empty.
         */
        private void showSelectCity(String msg) {
            DialogFactory.showDialog(mContext, msg);
        }
    }
}
