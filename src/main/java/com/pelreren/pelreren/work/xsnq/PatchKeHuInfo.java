/*
 * Shows a paged list of customer records, 15 rows per page, each Db_KeHu wrapped in an
 * Entity_User, and lets the user sort, search, open a customer or act on it from a long-press
 * menu. initData decides whether pages come from local SQL through db_xsOrderDao (getDataByBase)
 * or from the server through GetWhereByData (getHttpBack), and getHttpBack drops back to the local
 * path when the server result is not final. Both loaders pass raw rows to setDataToList, which
 * adds a logistics-station text, an outstanding amount and a user to each row, then hand over to
 * adapterInit on the UI thread, which appends the page and advances nextPage. The shared fields
 * src, ywyid, sort, kwStr, currentPage and loadType steer every query, so they must be set before
 * a load starts. The visit action chains permission checks, a GPS check, a LocationClient fix and
 * a distance check before opening the visit screen.
 */
package com.pelreren.pelreren.work.xsnq;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.salesmanager.ActivityHuiFangKeHu;
import com.pelreren.pelreren.salesmanager.LocationByState;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The BaseRecyMent hooks (initRecyclerView, initClick, initData, onRefreshs, onLoads, onItems,
 * onLongItems) are the entry points; everything else is reached from them, from dialog callbacks
 * or from location and network callbacks.
 */
public class PatchKeHuInfo extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Holds only the rows built by the latest setDataToList call, i.e. one page; adapterInit
     * copies it into list.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter, accumulated across pages; every pos and currentPos in click,
     * dialog and result handlers indexes into it.
     */
    private List<Entity_User> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Index in list of the last long-pressed row; menu actions, hideOrNoHttp, initGps and the
     * distance checks read it later, after dialogs or network calls, so they act on whatever row
     * sits at that index then.
     */
    private int currentPos = 0;

    /**
     * currentPage is the page being loaded and is read by adapterInit; nextPage is set by
     * adapterInit to currentPage + 1 and is what onLoads asks for next.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    /**
     * 0 means onLoads pages through local SQL, 1 means through the server; initData sets it first
     * and getHttpBack switches it depending on whether the server answer was final.
     */
    private int loadType = 0;
    private String kwStr = "";
    private String src = "";
    private String ywyid = "";
    /**
     * Sort code fed to getPaiXuBySort: "0" to "4" for the first direction of each sort entry and
     * "10" to "14" for the reversed one.
     */
    private String sort = "0";
    /**
     * Total count shown in the header text, kept as the string returned in count1.
     */
    private String count_jb = "0";
    /**
     * maxtc and maxtc2 carry the uptimetc of the local records found by findMcTime(3) and
     * findMcTime(2); they are sent as maxtc with tableid 3 and tableid 2 requests respectively,
     * and stay "0" when the record is missing or empty.
     */
    private String maxtc = "0";
    private String maxtc2 = "0";
    /**
     * Result of Utils.checkBenDiBiao for record 2; setDataToList uses it to decide whether a user
     * already found locally is still requested again from the server.
     */
    private boolean localTableReady;


    /**
     * Sort dialog labels; the entry position in listSelect2 indexes this array in checkOutDate, so
     * the order here fixes which sort code each entry produces.
     */
    private String[] moreArray = new String[]{"按月均销售排序", "按业务欠款排序",
            "按首次合作排序", "按上新产品排序", "按上次销售排序"};

    /**
     * One-entry long-press menus: the first is used for rows whose ishide is "0", the second for
     * all other rows.
     */
    private String[] more2Array = new String[]{"编辑客户"};
    private String[] more3Array = new String[]{"显示客户"};


    /**
     * Created in initClick; shows listSelect2 and reports the tapped entry id back to the listener
     * there.
     */
    private Dialog_List_Tag dialog_list_tag = null;

    /**
     * The loading dialog currently on screen; each load that shows one reassigns it, and the load
     * callbacks dismiss it or pass it to showErrorView and showFalseView.
     */
    private Dialog dialog;
    private Edialog edialog;
    /**
     * listSelect2 holds the five sort entries built by setPaiXuDialog, each with a checked flag,
     * an arrow and a direction in context ("1" pairs with "↓", "2" with "↑"); listSelect holds the
     * long-press menu and is rebuilt on every long press.
     */
    private ArrayList<Edialog> listSelect2 = new ArrayList<>();
    private ArrayList<Edialog> listSelect = new ArrayList<>();


    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initRecyclerView() {
        // The base setup runs first, then the adapter is bound to list, so later changes to list
        // show after setNewData.
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.layout1.setVisibility(View.VISIBLE);
        // Placeholder until adapterInit or getCount_Jb writes the real total.
        vb.text2.setText("共:⏳个客户");
        vb.text5.setText("排序");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int pos) {
        if (!src.equals("4")) {
            if (src.equals("5") || src.equals("6")) {
                Utils.hideInput(mContext, contentView);
                if (list.get(pos).getDb_keHu().getState().equals("0")) {
                    DialogFactory.showDialog(mContext, "该客户正在审核,请审核通过后开单。");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "my");
                map.put("data", list.get(pos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivitySelectProduct.class, map);

            } else {
                Utils.hideInput(mContext, contentView);
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xskd");
                map.put("data", list.get(pos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivitySelectProduct.class, map);
            }
        }
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        if (src.equals("5") || src.equals("6")) {
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("编辑客户");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        } else {
            listSelect.clear();
            if (list.get(currentPos).getDb_keHu().getIshide().equals("0")) {
                for (int i = 0; i < more2Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(more2Array[i]);
                    listSelect.add(edialog);
                }
            } else {
                for (int i = 0; i < more3Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(more3Array[i]);
                    listSelect.add(edialog);
                }
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemChilds(int pos, View view) {
    }


    /**
     * Binds one Entity_User per row of adapter_kehu_kaidan; qiankuan, allwldz and the user it
     * reads are filled in by setDataToList, not by the database row itself.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_kehu_kaidan, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_KeHu keHu = item.getDb_keHu();
            Db_User user = item.getDb_user();
            GlideUtil.loadRoundImage(mContext, keHu.getHeadimg(), (ImageView) helper.getView(R.id.headimg));
            // Monthly average is formatted through Utils.getStringByFolat, while the amount owed,
            // last sale and new-product texts are shown as stored on the Entity_User.
            helper.setText(R.id.text1, keHu.getMobile())
                    .setText(R.id.name, keHu.getCustomername())
                    .setText(R.id.text3, Utils.getStringByFolat(keHu.getMoney_yuejun_android()) + "元")
                    .setText(R.id.text9, item.getQiankuan() + "元")
                    .setText(R.id.text11, item.getShangci())
                    .setText(R.id.text13, item.getShangxin())
                    .setGone(R.id.layout10, true)
                    .setGone(R.id.layout3, true);

            // Without a user both the title and the name are blanked; with one, isywy equal to "0"
            // selects the first title label and any other value, including empty, selects the
            // second.
            if (user != null) {
                if (!TextUtil.isEmpty(user.getIsywy()) && user.getIsywy().equals("0")) {
                    helper.setText(R.id.title2, "销售经理: ")
                            .setText(R.id.text2, user.getUsername());
                } else {
                    helper.setText(R.id.title2, "业务员: ")
                            .setText(R.id.text2, user.getUsername());
                }
            } else {
                helper.setText(R.id.title2, "")
                        .setText(R.id.text2, "");
            }
            // An empty str_fanlibili or the empty JSON object "{}" counts as no personal rebate,
            // so the first-sale text is shown in grey; any other value shows a fixed red note
            // instead.
            if (TextUtil.isEmpty(keHu.getStr_fanlibili()) || keHu.getStr_fanlibili().equals("{}")) {
                helper.setText(R.id.text12, item.getShouci())
                        .setTextColor(R.id.text12, getResources().getColor(R.color.text_grey))
                        .setGone(R.id.title1, true);
            } else {
                helper.setText(R.id.text12, "已设置个性返利")
                        .setTextColor(R.id.text12, getResources().getColor(R.color.red))
                        .setGone(R.id.title1, false);
            }

            // The customer address wins; without it the joined logistics-station text from
            // setDataToList is shown, and without either a placeholder text.
            if (TextUtil.isEmpty(keHu.getAddress())) {
                if (TextUtil.isEmpty(item.getAllwldz())) {
                    helper.setText(R.id.text5, "位置:")
                            .setText(R.id.text6, "暂无");
                } else {
                    helper.setText(R.id.text5, "物流到站:")
                            .setText(R.id.text6, item.getAllwldz());
                }
            } else {
                helper.setText(R.id.text5, "位置:")
                        .setText(R.id.text6, keHu.getAddress());
            }
        }
    }

    @Override
    public void onLoads() {
        // Runs the next page on a worker thread; both loaders post their UI work back with
        // runOnUiThread, and loadType decides which source the page comes from.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5, this);
        RxView.clicks(vb.searchview.search, this);
        // The watcher reports text changes to searchEditLinisting, which reloads page 0 from local
        // data on each change.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(getContext());
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {

            @Override
            public void itemClick(String itemId, String context) {
                // itemId is the Edialog id, which setPaiXuDialog sets to the entry index, so it
                // parses straight to a position in listSelect2 and moreArray.
                int position = Integer.parseInt(itemId);
                // Tapping the entry already checked flips its direction; tapping another one
                // unchecks all entries and selects it in the "1" direction. Example: first tap on
                // the debt entry gives context "1" and sort "1", a second tap gives "2" and sort
                // "11".
                if (listSelect2.get(position).getCheck()) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        listSelect2.get(position).setQdflag("↑");
                        listSelect2.get(position).setContext("2");
                    } else {
                        listSelect2.get(position).setQdflag("↓");
                        listSelect2.get(position).setContext("1");
                    }
                } else {
                    for (int i = 0; i < listSelect2.size(); i++) {
                        listSelect2.get(i).setCheck(false);
                    }
                    listSelect2.get(position).setCheck(true);
                    listSelect2.get(position).setQdflag("↓");
                    listSelect2.get(position).setContext("1");
                }

                checkOutDate(position);
            }

            // Turns the tapped label and its direction into a sort code, "1" mapping to 0–4 and
            // "2" to 10–14, then shows a loading dialog and reloads page 0 from the server with
            // that code.
            private void checkOutDate(int pos) {
                String str = moreArray[pos];

                if (str.equals("按月均销售排序")) {
                    if (listSelect2.get(pos).getContext().equals("1")) {
                        sort = "0";
                    } else {
                        sort = "10";
                    }
                } else if (str.equals("按业务欠款排序")) {
                    if (listSelect2.get(pos).getContext().equals("1")) {
                        sort = "1";
                    } else {
                        sort = "11";
                    }
                } else if (str.equals("按首次合作排序")) {
                    if (listSelect2.get(pos).getContext().equals("1")) {
                        sort = "2";
                    } else {
                        sort = "12";
                    }
                } else if (str.equals("按上新产品排序")) {
                    if (listSelect2.get(pos).getContext().equals("1")) {
                        sort = "3";
                    } else {
                        sort = "13";
                    }
                } else if (str.equals("按上次销售排序")) {
                    if (listSelect2.get(pos).getContext().equals("1")) {
                        sort = "4";
                    } else {
                        sort = "14";
                    }
                }

                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                getHttpBack(0);
            }
        });
        dialog_list = new Dialog_List(mContext);
        // Dispatches on the menu text, so each branch only fires when onLongItems put that exact
        // name into listSelect.
        dialog_list.setDialogSortListListener((pos, name) -> {
            if (name.equals("编辑客户")) {
                Db_User user = list.get(currentPos).getDb_user();
                Db_KeHu db_keHu = list.get(currentPos).getDb_keHu();
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", db_keHu);
                // When no user was attached to the row, the customer's own ywyid is passed as
                // userid and the username is left empty.
                map.put("userid", user == null ? "" + db_keHu.getYwyid() : "" + user.getUserid());
                map.put("username", user == null ? "" : user.getUsername());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
            } else if (name.equals("显示客户")) {
                // Action 2 of showDialogByTitle sends ishide "0" after the user confirms.
                showDialogByTitle(2, "确定要显示该客户吗？");
            } else if (name.equals("修改销售经理/业务员")) {
                Intent intent = new Intent();
                // The row and its index go to the change screen; onActivityResult expects both
                // back with request and result code 101.
                intent.setClass(mContext, ActivityYwyChangeByKehu.class);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("pos", currentPos + "");
                startActivityForResult(intent, 101);
            } else if (name.contains("个性返利")) {

            } else if (name.equals("拜访该客户")) {
                // Customers still in state "0" cannot be visited; the same message as in onItems
                // is shown.
                if (list.get(currentPos).getDb_keHu().getState().equals("0")) {
                    DialogFactory.showDialog(mContext, "该客户正在审核,请审核通过后开单。");
                    return;
                }

                // setDingWei has to run first because it creates mLocationClient, which initGps
                // starts once permissions and GPS are confirmed.
                setDingWei();
                checkPremissByGps();
            }


        });
    }

    @Override
    public void initData() {
        // src and the optional Entity_User come from the fragment arguments; the user id of that
        // entity becomes ywyid, used by every per-user query.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            entity_user = (Entity_User) bundle.getSerializable("data");
            if (entity_user != null) {
                ywyid = entity_user.getDb_user().getUserid().toString();
            }

            if (!TextUtil.isEmpty(src)) {
                // Sources "3" to "6" hide the sort label, so for them sort only changes through
                // getSearchHttp.
                if (src.equals("3") || src.equals("4") || src.equals("5") || src.equals("6")) {
                    vb.text5.setVisibility(View.GONE);
                }
            }
        }
        // The sort entries must exist before any load, since they must match the initial sort "0".
        setPaiXuDialog();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        // The DAO reads happen on a worker thread; both loaders called from here post their UI
        // updates themselves.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Record 2 only sets localTableReady and maxtc2 for the later user lookups.
                Db_BenDi bd2 = db_xsOrderDao.findMcTime(2);
                localTableReady = Utils.checkBenDiBiao(bd2);
                if (bd2 != null) {
                    if (!TextUtil.isEmpty(bd2.getUptimetc())) {
                        maxtc2 = bd2.getUptimetc();
                    } else {
                        maxtc2 = "0";
                    }
                }

                // Record 3 decides the first source: if the check passes, pages are read locally
                // (loadType 0), otherwise from the server (loadType 1).
                Db_BenDi bd = db_xsOrderDao.findMcTime(3);
                boolean isTrue = Utils.checkBenDiBiao(bd);
                if (bd != null) {
                    if (!TextUtil.isEmpty(bd.getUptimetc())) {
                        maxtc = bd.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }

                if (isTrue) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }


    /**
     * Rebuilds the five sort entries with entry 0 checked and every entry in direction "1", which
     * matches sort code "0"; callers that reset sort to "0" call it so the dialog shows the same
     * state.
     */
    private void setPaiXuDialog() {
        listSelect2.clear();
        for (int i = 0; i < moreArray.length; i++) {
            edialog = new Edialog();
            edialog.setId(i + "");
            edialog.setName(moreArray[i]);
            if (i == 0) {
                edialog.setCheck(true);
                edialog.setQdflag("↓");
                edialog.setContext("1");
            } else {
                edialog.setCheck(false);
                edialog.setQdflag("↓");
                edialog.setContext("1");
            }

            listSelect2.add(edialog);
        }
    }


    private void setDataToList(ArrayList<Db_KeHu> searchLists) {
        // Builds one page of Entity_User rows from the raw customers into listThem, collecting the
        // ywyid values whose users must be fetched; listc holds the same objects, so users set on
        // them later also appear in listThem and list.
        listThem.clear();
        Set<String> ywyids = new HashSet<>();
        ArrayList<Entity_User> listc = new ArrayList<>();
        for (int i = 0; i < searchLists.size(); i++) {
            Entity_User item = new Entity_User();
            Db_KeHu keHu = searchLists.get(i);
            item.setDb_keHu(keHu);
            ArrayList<Entity_Dao_wldz> wldzs = item.getWldzs();
            String location = "";
            if (wldzs != null) {
                // Each station area is resolved through findCityById into three name parts plus
                // the optional postsite, followed by a comma; areas with no city are skipped.
                // Example: two resolvable stations give "part1,part2," and the trailing comma is
                // cut below.
                for (int m = 0; m < wldzs.size(); m++) {
                    String str_area = wldzs.get(m).getArea();
                    Db_City city = db_xsOrderDao.findCityById(str_area);
                    if (city != null) {
                        location += city.getParentname0() + city.getParentname1() + city.getName() + (TextUtil.isEmpty(wldzs.get(m).getPostsite()) ? "" : wldzs.get(m).getPostsite()) + ",";
                    }
                }
                if (!TextUtil.isEmpty(location)) {
                    if (location.endsWith(",")) {
                        location = location.substring(0, location.length() - 1);
                    }
                }
            }
            item.setAllwldz(location);


            // Owed amount = money_receivable of the customer plus the sum of
            // ALLMONEY-AGENCYPRICE-YIDAKUAN over this customer's local orders in the listed
            // STATEINT values, added as strings by Utils.add. Example: receivable 100 and an order
            // sum of 30 give 130; with no result row it is "0".
            String queryByCustomer = "select sum(ALLMONEY-AGENCYPRICE-YIDAKUAN) as allmoney1 from Db_XsOrder where comid = '" + comid + "'" +
                    " AND STATEINT IN (0,1,2,9,12,13) and customerid = '" + keHu.getCustomerid() + "'";
            SimpleSQLiteQuery squery1 = new SimpleSQLiteQuery(queryByCustomer);
            List<E_Modle> list1 = db_xsOrderDao.getXsOrderModleBySql(squery1);
            if (list1 != null && list1.size() != 0) {
                String allmoney = list1.get(0).getAllmoney1() + "";
                String qiankuan11 = keHu.getMoney_receivable() + "";
                qiankuan11 = Utils.add(qiankuan11, allmoney);
                item.setQiankuan("" + qiankuan11);
            } else {
                item.setQiankuan("0");
            }
            // A customer whose user is missing locally is always queued for a server lookup; one
            // found locally is queued only when localTableReady is true.
            Db_User tempUser = db_xsOrderDao.findUserById(keHu.getYwyid());
            if (tempUser != null) {
                item.setDb_user(tempUser);
                if (localTableReady) {
                    ywyids.add(keHu.getYwyid());
                }
            } else {
                item.setDb_user(null);
                ywyids.add(keHu.getYwyid());
            }
            listThem.add(item);
            listc.add(item);
        }
        // The Set keeps each ywyid once per page, and the comma join becomes the IN list of
        // getUserByYwyids.
        if (ywyids.size() != 0) {
            getUserByYwyids(String.join(",", ywyids), listc);
        }
    }


    private void getUserByYwyids(String ywyids, ArrayList<Entity_User> listc) {
        // The ids go into the IN list unquoted, exactly as joined by setDataToList.
        String whereStr = "where companyid = '" + comid + "' and id in (" + ywyids + ")";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        // Queries table 2 with maxtc2. When the answer is final the returned users are used;
        // otherwise the same ids are read from the local DAO, so either way setDbUserToData runs
        // with some user list.
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isEnd, List list) {
                if (isEnd) {
                    if (list != null) {
                        setDbUserToData(list, listc);
                    }
                } else {
                    List<Db_User> userList = db_xsOrderDao.findUserByIds(TextUtil.strToList(ywyids));
                    setDbUserToData(userList, listc);
                }
            }

            // Matches users to rows by comparing userid as a string with the customer's ywyid; if
            // several users match, the last one wins. The adapter is then refreshed with the whole
            // list on the UI thread.
            private void setDbUserToData(List<Db_User> userList, ArrayList<Entity_User> listc11) {

                for (int i = 0; i < listc11.size(); i++) {
                    String salesmanagerid = listc11.get(i).getDb_keHu().getYwyid();
                    for (int j = 0; j < userList.size(); j++) {
                        Db_User user = userList.get(j);
                        if (user.getUserid().toString().equals(salesmanagerid)) {
                            listc11.get(i).setDb_user(user);
                        }
                    }
                }

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(PatchKeHuInfo.this.list);
                    }
                });

            }

            @Override
            public void ErroResult(String e) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str, dialog);
            }
        });
    }


    /**
     * Last local page query, kept on the fragment between calls.
     */
    private SimpleSQLiteQuery query;

    //    本地获取数据
    private void getDataByBase(int page) {
        // Page 0 without search text first recounts the total for the current src; later pages and
        // searches keep the old count. Sources "2" and "5" share a count query, as do "3" and "6".
        if (page == 0) {
            if (TextUtil.isEmpty(kwStr)) {
                String queryByTotals = "";
                if (src.equals("1")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' ";
                } else if (src.equals("2")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = '" + ywyid + "' and levelid = '2'";
                } else if (src.equals("3")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = '" + ywyid + "' and levelid = '1'";
                } else if (src.equals("4")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '1' ";
                } else if (src.equals("5")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = '" + ywyid + "' and levelid = '2'";
                } else if (src.equals("6")) {
                    queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = '" + ywyid + "' and levelid = '1'";
                }
                SimpleSQLiteQuery squery = new SimpleSQLiteQuery(queryByTotals);
                List<E_Modle> list1 = db_xsOrderDao.getXsOrderModleBySql(squery);
                if (list1 != null) {
                    count_jb = list1.get(0).getCount1();
                } else {
                    count_jb = "0";
                }
            }
        }
        // Must be set before adapterInit runs, because adapterInit decides from it whether to
        // clear list.
        currentPage = page;
        // The page query carries sort, search text and the 15-row offset, so the same inputs
        // always give the same page.
        String queryByPage = getKeHusql(ywyid, comid, src, sort, kwStr, currentPage);
        query = new SimpleSQLiteQuery(queryByPage);
        ArrayList<Db_KeHu> searchLists = (ArrayList<Db_KeHu>) db_xsOrderDao.getKehuBySql(query);
        setDataToList(searchLists);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }


    private void getHttpBack(int page) {
        // Builds the server where string from comid, the src filter (server columns userid and
        // name instead of ywyid and customername), the escaped search text and the sort clause,
        // then asks for 15 rows at offset page * 15. Example: page 2 ends in "limit 30,15".
        currentPage = page;
        // For sort codes other than 0 and 10 this clause also starts with "and levelid+0 =2", so
        // those sorts also narrow the result to level 2.
        String paixuStr = getPaiXuBySort(sort);
        String whereStr = "where comid = '" + comid + "'";
        if (src.equals("1")) {
            whereStr += " and ishide ='0'";
        } else if (src.equals("2")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid+0 =2 ";
        } else if (src.equals("3")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid+0 =1 ";
        } else if (src.equals("4")) {
            whereStr += " and ishide ='1'";
        } else if (src.equals("5")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid+0 =2 ";
        } else if (src.equals("6")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid+0 =1 ";
        }
        if (!TextUtil.isEmpty(kwStr)) {
            String kwLiteral = escapeSqlLiteral(kwStr);
            whereStr += " AND " + "( name like '%" + kwLiteral + "%'" +
                    " or mobile like '%" + kwLiteral + "%' )";
        }
        whereStr += paixuStr + ", updatetime desc limit " + page * 15 + ",15";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        // A final answer with rows fills the page, recounts on an unsearched page 0, and keeps
        // paging on the server; a non-final answer switches to local paging and reloads the same
        // page there.
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isEnd, List list) {
                if (isEnd) {
                    if (list != null) {
                        ArrayList<Db_KeHu> searchLists = (ArrayList<Db_KeHu>) list;
                        setDataToList(searchLists);
                        if (page == 0) {
                            if (TextUtil.isEmpty(kwStr)) {
                                getCount_Jb();
                            }
                        }
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String e) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str, dialog);
            }
        });
    }

    /**
     * Doubles backslashes first, then single quotes. Example: O'Ne\il becomes O''Ne\\il.
     */
    private static String escapeSqlLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    private void adapterInit() {
        // Page 0 replaces the list (and, without search text, the header total); later pages
        // append. Fewer than 15 new rows marks the end of loading. Example: page 0 with 15 rows
        // keeps load-more open and sets nextPage to 1; page 1 with 7 rows ends it.
        if (currentPage == 0) {
            if (TextUtil.isEmpty(kwStr)) {
                vb.text2.setText("共:" + count_jb + "个客户");
            }
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }

        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }


    @Override
    public void searchEditLinisting(String kwStr) {
        // Every text change restarts at page 0 from local data and sets loadType 0, so load-more
        // after a typed search also stays local; the header count is not changed while the text is
        // not empty.
        this.kwStr = kwStr;
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

    private String getKeHusql(String ywyid, String comid, String type, String paixu, String key, int page) {
        // The order clause comes first because for most sort codes it also adds a levelid filter
        // that must follow the WHERE conditions.
        String str = getPaiXuBySort(paixu);
        // escape single quotes so the search text cannot break out of the SQL literal
        if (key != null) {
            key = key.replace("'", "''");
        }
        String sql = "";
        // Each type filters ishide and, for "2", "3", "5" and "6", levelid and ywyid, then matches
        // the text in customername or mobile with LIKE; an empty key gives '%%', which matches any
        // non-null value. Types "2" and "5" give the same SQL, as do "3" and "6", and any other
        // type returns an empty string.
        if (type.equals("1")) {
            sql = "select * from Db_KeHu where ishide ='0' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' ) " +
                    str + ", updatetime desc limit " + page * 15 + ",15";
        } else if (type.equals("2")) {
            sql = "select * from Db_KeHu where " +
                    " ishide ='0' " +
                    "AND levelid+0 =2 " +
                    "AND ywyid ='" + ywyid + "' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' )" + str +
                    " , updatetime desc limit " + page * 15 + ",15";
        } else if (type.equals("3")) {
            sql = "select * from Db_KeHu where " +
                    " ishide ='0' " +
                    "AND levelid+0 = 1 " +
                    "AND ywyid ='" + ywyid + "' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' )" + str +
                    " , updatetime desc limit " + page * 15 + ",15";
        } else if (type.equals("4")) {
            sql = "select * from Db_KeHu where ishide ='1' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' ) " +
                    str + ", updatetime desc limit " + page * 15 + ",15";
        } else if (type.equals("5")) {
            sql = "select * from Db_KeHu where " +
                    " ishide ='0' " +
                    "AND levelid+0 =2 " +
                    "AND ywyid ='" + ywyid + "' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' )" + str +
                    " , updatetime desc limit " + page * 15 + ",15";
        } else if (type.equals("6")) {
            sql = "select * from Db_KeHu where " +
                    " ishide ='0' " +
                    "AND levelid+0 = 1 " +
                    "AND ywyid ='" + ywyid + "' AND " +
                    "( customername like '%" + key + "%'" +
                    " or mobile like '%" + key + "%' )" + str +
                    " , updatetime desc limit " + page * 15 + ",15";
        }
        return sql;
    }

    private String getPaiXuBySort(String sort) {
        // Adding +0 makes SQLite compare the text columns as numbers. Codes 0 and 10 only order by
        // monthly average; the others also restrict to levelid 2. Example: "1" orders by
        // money_receivable descending, "11" ascending, while "2" orders date_sell_first ascending
        // and "12" descending.
        String str = "";
        if (sort.equals("0")) {
            str = "order by money_yuejun_android+0 desc";
        } else if (sort.equals("1")) {
            str = "and levelid+0 =2 order by money_receivable+0 desc";
        } else if (sort.equals("2")) {
            str = "and levelid+0 =2 order by date_sell_first asc";
        } else if (sort.equals("3")) {
            str = "and levelid+0 =2 order by date_sell_product asc";
        } else if (sort.equals("4")) {
            str = "and levelid+0 =2 order by date_sell_last asc";
        } else if (sort.equals("10")) {
            str = "order by money_yuejun_android+0 asc";
        } else if (sort.equals("11")) {
            str = "and levelid+0 =2 order by money_receivable+0 asc";
        } else if (sort.equals("12")) {
            str = "and levelid+0 =2 order by date_sell_first desc";
        } else if (sort.equals("13")) {
            str = "and levelid+0 =2 order by date_sell_product desc";
        } else if (sort.equals("14")) {
            str = "and levelid+0 =2 order by date_sell_last desc";
        }
        return str;
    }

    private void getCount_Jb() {
        // Asks the server for count(*) with the same src filters as the page query; here levelid
        // is compared as the text '2' or '1'.
        String whereStr = "where comid = '" + comid + "'";

        if (src.equals("1")) {
            whereStr += " and ishide ='0'";
        } else if (src.equals("2")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid = '2'";
        } else if (src.equals("3")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid = '1'";
        } else if (src.equals("4")) {
            whereStr += " and ishide ='1'";
        } else if (src.equals("5")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid = '2'";
        } else if (src.equals("6")) {
            whereStr += " and ishide ='0' and userid = '" + ywyid + "' and levelid = '1'";
        }

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("columnStr", "count(*) as count1 ");
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isEnd, List list) {
                // A final answer updates the header from count1; otherwise, and only while
                // currentPage is still 0, the total is counted locally, with ywyid bound to the ?
                // placeholder for sources "2", "3", "5" and "6" and no arguments for the others.
                if (isEnd) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        if (list1 != null) {
                            count_jb = list1.get(0).getCount1();
                        } else {
                            count_jb = "0";
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vb.text2.setText("共:" + count_jb + "个客户");
                            }
                        });
                    }
                } else {
                    if (currentPage == 0) {
                        String queryByTotals = "";
                        Object[] args = null;
                        if (src.equals("1")) {
                            queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' ";
                        } else if (src.equals("2") || src.equals("5")) {
                            queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = ? and levelid+0 = 2";
                            args = new Object[]{ywyid};
                        } else if (src.equals("3") || src.equals("6")) {
                            queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '0' and ywyid = ? and levelid+0 = 1";
                            args = new Object[]{ywyid};
                        } else if (src.equals("4")) {
                            queryByTotals = "select count(*) as count1 from Db_KeHu where ishide = '1' ";
                        }
                        SimpleSQLiteQuery squery = new SimpleSQLiteQuery(queryByTotals, args);
                        List<E_Modle> list1 = db_xsOrderDao.getXsOrderModleBySql(squery);
                        if (list1 != null) {
                            count_jb = list1.get(0).getCount1();
                        } else {
                            count_jb = "0";
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vb.text2.setText("共:" + count_jb + "个客户");
                            }
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String e) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str, dialog);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The sort label opens the dialog with the current listSelect2 state; the search button
        // hides the keyboard and reloads page 0 from the server on the calling thread.
        if (vb.text5 == v) {//排序
            dialog_list_tag.dialogInit(listSelect2);
        } else if (vb.searchview.search == v) {//搜索完成
            Utils.hideInput(mContext, v);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    public void getSearchHttp() {
        // Opening the search bar resets sort to "0" and the sort dialog without reloading; closing
        // it also clears the search text and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
            sort = "0";
            setPaiXuDialog();
        } else {
            sort = "0";
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Set from the fragment arguments; only its user id is read, in initData.
     */
    private Entity_User entity_user;


    private Dialog_List dialog_list = null;


    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // Both events replace the Db_KeHu of the first row with the same customerid and refresh;
        // qiankuan, allwldz and the user of that row stay as computed. Events for customers not in
        // list change nothing.
        if (eventMsg.code == MsgCode.KEHUCHANGE) {
            Db_KeHu keHu = (Db_KeHu) eventMsg.obj;
            boolean isSame = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDb_keHu().getCustomerid().equals(keHu.getCustomerid())) {
                    list.get(i).setDb_keHu(keHu);
                    isSame = true;
                    break;
                }
            }
            if (isSame == true) {
                adapter.setNewData(list);
            }
        } else if (eventMsg.code == MsgCode.KAIDANCHENGGONG) {
            Db_KeHu keHu = (Db_KeHu) eventMsg.obj;
            boolean isSame = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDb_keHu().getCustomerid().equals(keHu.getCustomerid())) {
                    list.get(i).setDb_keHu(keHu);
                    isSame = true;
                    break;
                }
            }
            if (isSame == true) {
                adapter.setNewData(list);
            }
        }
    }

    private void hideOrNoHttp(String str) {
        // Sends an update of ishide for the current row with a detail string of customer id, field
        // name and value joined by the separator resource; on a "true" state the local record is
        // updated and the row is removed from list at currentPos.
        Db_KeHu keHu = list.get(currentPos).getDb_keHu();
        String ids = keHu.getCustomerid() + "";
        String method = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        String jsonDetail = ids + method + "ishide" + method + str;

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", jsonDetail);
        params.put("tableid", "3");
        params.put("flag", "1");
        // The mark carries the app version code from Utils.getVersionCode.
        params.put("mark", "nandroid(" + Utils.getVersionCode(mContext) + ")");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    keHu.setIshide(str);
                    db_xsOrderDao.updateKehu(keHu);
                    list.remove(currentPos);
                    adapter.setNewData(list);

                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    private void showDialogByTitle(int action, String title) {
        // Confirms before the update: action 1 sends ishide "1" and action 2 sends "0"; cancel
        // does nothing.
        String message = title;
        Dialog_Center alert = new Dialog_Center(mContext, message);
        alert.dialog();
        alert.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                if (action == 1) {
                    hideOrNoHttp("1");
                } else if (action == 2) {
                    hideOrNoHttp("0");
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A client exists only after setDingWei has run, so the null check covers fragments where
        // no visit was started.
        if (mLocationClient != null && myListener != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the change screen started with code 101 is handled; it returns the edited row and
        // the index string that was sent, which is parsed back to replace that row.
        if (requestCode == 101 && resultCode == 101) {
            Entity_User item = (Entity_User) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            list.set(Integer.parseInt(pos), item);
            adapter.setNewData(list);
        }
    }


    private void initGps() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Dialog_Center alert = new Dialog_Center(mContext, "为了更好的为您服务，请您打开您的GPS!");
            alert.dialog();
            alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            // Coordinates that are empty or parse to 0 count as missing. Without them and without
            // any logistics stations the user is offered the edit screen; otherwise positioning
            // starts and the fix arrives in the setDingWei callback.
            if (TextUtil.isEmpty(list.get(currentPos).getDb_keHu().getLat()) ||
                    TextUtil.isEmpty(list.get(currentPos).getDb_keHu().getLng()) ||
                    Double.parseDouble(list.get(currentPos).getDb_keHu().getLng()) == 0 ||
                    Double.parseDouble(list.get(currentPos).getDb_keHu().getLat()) == 0) {

                if (list.get(currentPos).getWldzs() == null || list.get(currentPos).getWldzs().size() == 0) {
                    Dialog_Center alert = new Dialog_Center(mContext, "当前客户物流到站信息缺失,是否完善该信息?");
                    alert.dialog();
                    alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("data", list.get(currentPos).getDb_keHu());
                            map.put("username", list.get(currentPos).getDb_user().getUsername());
                            map.put("userid", list.get(currentPos).getDb_user().getUserid() + "");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    dialog = DialogFactory.loadDialogBlack(mContext, "正在定位……");
                    mLocationClient.start();
                }
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, "正在定位……");
                mLocationClient.start();
            }
        }
    }

    private void checkLatLng() {
        // The customer's own coordinates are used only when lat, lng and imgs are all present and
        // non-zero; otherwise the logistics stations are checked. Example: a fix 0.8 km away opens
        // the visit screen, 1.2 km is refused.
        if (TextUtil.isEmpty(list.get(currentPos).getDb_keHu().getLat()) ||
                TextUtil.isEmpty(list.get(currentPos).getDb_keHu().getLng()) ||
                Double.parseDouble(list.get(currentPos).getDb_keHu().getLng()) == 0 ||
                Double.parseDouble(list.get(currentPos).getDb_keHu().getLat()) == 0 ||
                TextUtil.isEmpty(list.get(currentPos).getDb_keHu().getImgs())) {
            checkLatLngByWlDz();
        } else {
            double distance = DistanceOfTwoPoints(Double.parseDouble(list.get(currentPos).getDb_keHu().getLat()),
                    Double.parseDouble(list.get(currentPos).getDb_keHu().getLng()),
                    Double.parseDouble(lat), Double.parseDouble(lng));
            if (distance > 1) {
                DialogFactory.dialogDismiss(mContext, dialog);
                DialogFactory.showDialog(mContext, "请进入该客户1km范围之内再选择拜访");
            } else {
                DialogFactory.dialogDismiss(mContext, dialog);
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", list.get(currentPos));
                map.put("pos", currentPos + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityHuiFangKeHu.class, map);
            }
        }
    }

    private void checkLatLngByWlDz() {
        // Any station with non-null coordinates that are not the string "0" and lies under 50 km
        // from the fix allows the visit; if none qualifies, a dialog offers the customer edit
        // screen.
        ArrayList<Entity_Dao_wldz> wldzlist = list.get(currentPos).getWldzs();
        boolean isFalse = false;
        if (wldzlist != null) {
            for (int i = 0; i < wldzlist.size(); i++) {
                Entity_Dao_wldz wldz = wldzlist.get(i);
                if (wldz.getLat() != null && wldz.getLng() != null && !wldz.getLng().equals("0") && !wldz.getLat().equals("0")) {
                    double distance = DistanceOfTwoPoints(Double.parseDouble(wldz.getLat()),
                            Double.parseDouble(wldz.getLng()),
                            Double.parseDouble(lat),
                            Double.parseDouble(lng));
                    if (distance < 50) {
                        isFalse = true;
                        break;
                    }
                }
            }
        }
        if (isFalse == false) {
            DialogFactory.dialogDismiss(mContext, dialog);
            {
                Dialog_TiaoCenter alert = new Dialog_TiaoCenter(mContext, "请检查该客户物流到站是否正确");
                alert.setOkstr("详情");
                alert.setCancelstr("取消");
                alert.dialog();
                alert.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("data", list.get(currentPos).getDb_keHu());
                        map.put("username", list.get(currentPos).getDb_user().getUsername());
                        map.put("userid", list.get(currentPos).getDb_user().getUserid() + "");
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else {
            DialogFactory.dialogDismiss(mContext, dialog);
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", list.get(currentPos));
            map.put("pos", currentPos + "");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityHuiFangKeHu.class, map);
        }
    }

    private void checkPremissByGps() {
        // Location and camera must all be granted; a partial grant does nothing, and a denial
        // offers the app settings page for the denied permissions, which the callback parameter
        // supplies.
        String[] permissions = new String[3];
        permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissions[1] = Manifest.permission.ACCESS_FINE_LOCATION;
        permissions[2] = Manifest.permission.CAMERA;
        if (XXPermissions.isGranted(mContext, permissions)) {
            initGps();
        } else {
            XXPermissions.with(mContext)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                initGps();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            String message = "为了使用更加方便,请打开手机拍照,定位权限。";
                            Dialog_Center alert = new Dialog_Center(mContext, message);
                            alert.dialog();
                            alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 地球半径
     */
    private final static double EARTH_RADIUS = 6378137.0;


    /**
     * 计算两点之间的距离
     *
     * @param lat1 点1纬度
     * @param lng1 点1经度
     * @param lat2 点2纬度
     * @param lng2 点2经度
     * @return 两点间的距离, 千米为单位
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {

        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);

        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The angle times the radius in meters gives meters, rounded to four decimals, then
        // divided by 1000 for kilometers. Example: 0.01° of latitude is about 0.000174533 rad,
        // about 1113.19 m, returned as about 1.113 km, just over the 1 km limit in checkLatLng.
        s = s * EARTH_RADIUS * 10000;
        s = Math.round(s) / 10000.0;
        s = s / 1000;
        return s;
    }

    /***
     * 角度转换弧度
     */
    private static double rad(double d) {
        // Degrees to radians: 180 gives π.
        return d * Math.PI / 180.0;
    }

    /**
     * Replaced by a new client on every visit attempt in setDingWei; onDestroy stops only the
     * latest one.
     */
    public LocationClient mLocationClient = null;
    /**
     * One listener instance is reused; setDingWei points it at each new client before registering
     * it.
     */
    private LocationByState myListener = new LocationByState();
    /**
     * Text forms of the last fix, written by the location callback and parsed back to doubles by
     * the distance checks.
     */
    private String lat;
    private String lng;
    private String address;

    public void setDingWei() {
        // Creates and wires the client but does not start it; initGps starts it. Each fix stores
        // address and coordinates, stops the client so only one fix is handled, then runs
        // checkLatLng for the row at currentPos.
        mLocationClient = new LocationClient(mContext);
        myListener.setmLocationClient(mLocationClient);
        mLocationClient.registerLocationListener(myListener);
        myListener.setLinistingBackByLocationg((latitude, longitude, addr) -> {
            address = addr;
            lat = "" + latitude;
            lng = "" + longitude;
            mLocationClient.stop();
            checkLatLng();
        });
    }


}
