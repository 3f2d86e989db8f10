/*
 * Builds a one-order sales preview from cart lines and settings in the launching Intent, lets the
 * user pick which stock columns fill each line, and submits it as a new or edited order. initData
 * builds the stock list (list2) on the calling thread while a worker thread resolves the branch,
 * cjpercent and rebate, ending in checkcj, which fills list and detail_biandong. Save runs
 * checkSave, then saveHttp, or showPop and saveHttpBianJi, then saveKeHuInfo, which on success
 * posts an event and finishes. These steps share state through String fields that earlier steps
 * write and later ones read.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitykaidanyulanBinding;
import com.pelreren.pelreren.databinding.AdapterkaidankcBinding;
import com.pelreren.pelreren.databinding.AdapterkaidanxiaoqiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_KaiDanKuCun;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eone.Entity_KeHu_FanLi;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_CenterQue;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单编辑、订单新增
 */
public class ActivityKaiDanYuLan extends BaseRecyActivity<ActivitykaidanyulanBinding> implements View.OnClickListener {

    /**
     * Holds the preview order. setDataToList clears it and adds exactly one entry on the UI
     * thread, and checkSave, saveHttp, saveHttpBianJi and onActivityResult all read list.get(0),
     * so it stays empty only until checkcj has run.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter_order;
    /**
     * Cart lines from the "data" extra. Their order fixes the order of list2, of the preview
     * detail and of detail_biandong. The rebate methods, getproductByPids and
     * setProInfoByKaiDanProduct update these objects in place.
     */
    private ArrayList<Entity_KaiDanChanPin> listp;
    private Entity_User userdata;
    /**
     * Mostly extras kept as strings and forwarded into request parameters. stateint starts equal
     * to stateintold and checkSave may change it. money_fanli and money_chajia are computed here,
     * as are product_detail, product_detail_ku, detail_fp and detail_biandong, all before saving.
     * ratetype starts as "", so an order without a logistics address sends "0" as rate_type.
     */
    private String qiankuan, allmoney, oldallmoney, mol, xdk, bak, sendtype1, sendtype2,
            maxtcp, deptid, deptname, cjpercent, leibieids, pids, carryfeecdtype,
            carryfeepercent, carryfeetypedetail2, carryfeetypedetail3, carryfeetypedetail4,
            ratetype = "", product_detail, product_detail_ku, molMoney, stateint, stateintold,
            detail_fp, detail_biandong, ischeckrepeat, money_fanli, money_cj, money_chajia, ywytype,
            zdata, src, zitimoney, daishou;
    private Dialog dialog;
    private E_WldzWl e_wldzWl;
    private Db_BenDi db_benDi;
    private Db_Com db_com;
    /**
     * Set to true by jisuanFanli once a customer-level rebate with titletype "1" and a non-empty
     * data list is found. checkcj then zeroes money_chajia for a standard order. Nothing here sets
     * it back to false, so it stays true across pull-to-refresh recalculations.
     */
    private boolean chajiabool = false;
    /**
     * db_user is the salesperson taken from the userdata extra; it decides ywytype and the userid
     * sent on save. userInFo is the logged-in user read from SPUtils and is recorded as creator
     * and current user.
     */
    private Db_User db_user, userInFo;
    private Db_KeHu db_keHu;
    /**
     * One E_KaiDanKuCun per listp entry, in the same order, rebuilt by checkProductKuCun. Adapter2
     * positions index it directly, and setCheckFlag and setCheckCountBy use the row position to
     * find the entry to change.
     */
    private ArrayList<E_KaiDanKuCun> list2 = new ArrayList<>();
    private Adapter2 adapter2;
    /**
     * Edited order from the "order" extra. It is set only when src is "bianji" or "mybianji", and
     * that is also the only case in which its number, reply list and stored order are read.
     */
    private Entity_XiaoShouOrder entity_xiaoShouOrder1;
    /**
     * Per-product allocation of the order being edited, keyed by columnid. It is null for a new
     * order and read only in the edit branches of checkProductKuCun.
     */
    private ArrayList<Entity_Dao_Order_Product> xiaoqiarrays = null;
    /**
     * Stored order of the edited order. saveHttpBianJi sends its id, and saveDialog uses its state
     * to decide whether an edit that leaves a shortage may proceed.
     */
    private Db_XsOrder db_xsOrderm;

    @Override
    public void initView() {
        // Sets up refrelayout and recy through the base class. recy shows the one preview order
        // from Adapter_Order, while recy2 below shows the per-product stock list.
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter_order = new Adapter_Order(list);
        setingAdapterNoLoad(adapter_order, vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter_order);

        vb.title.titleName.setText("订单预览");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);

        //recy2  ScrollSpeedLinearLayoutManger
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(mContext, ScrollSpeedLinearLayoutManger.VERTICAL, false);
        manger.setOrientation(ScrollSpeedLinearLayoutManger.VERTICAL);
        vb.recy2.setLayoutManager(manger);
        ItemDecorationLast itemDecorationLast = new ItemDecorationLast(mContext, 1);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten);
        if (null != drawable) {
            itemDecorationLast.setDrawable(drawable);
        }
        vb.recy2.addItemDecoration(itemDecorationLast);
        // Lets the pool keep up to 22 holders of view type 0. Product rows, each with its own
        // nested list, are then reused instead of being inflated again while scrolling.
        vb.recy2.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter2 = new Adapter2(mContext, list2);
        vb.recy2.setAdapter(adapter2);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        // Tapping a product row flips isCheck. Adapter2.convert reads that flag to show or hide
        // the row's nested batch list, and the whole list is rebound.
        adapter2.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (list2.get(position).isCheck()) {
                    list2.get(position).setCheck(false);
                } else {
                    list2.get(position).setCheck(true);
                }
                adapter2.notifyDataSetChanged();
            }
        });
    }

    /**
     * 读取开单参数，在子线程中计算返利与差价，并加载库存批次
     */
    @Override
    public void initData() {

        // Company settings are read from SPUtils first because the worker thread below picks
        // cjpercent from them. onRefreshs later replaces them through getComByid.
        db_com = SPUtils.getCompanyInFo(mContext);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // userdata, listp, sendtype1, sendtype2 and src are used below without null checks, so
            // the launching screen must supply all of them.
            listp = (ArrayList<Entity_KaiDanChanPin>) bundle.getSerializable("data");
            userdata = (Entity_User) bundle.getSerializable("userdata");
            sendtype1 = bundle.getString("sendtype1");
            sendtype2 = bundle.getString("sendtype2");//0 标准 1换货 2退货 3差价
            bak = bundle.getString("bak");
            src = bundle.getString("src");
            xdk = bundle.getString("xdk");
            zdata = bundle.getString("zdata");
            molMoney = bundle.getString("molMoney");
            // The incoming state is kept twice. stateintold stays the same, and checkSave resets
            // stateint to it on every save attempt before it decides on shortages.
            stateintold = bundle.getString("stateint");
            stateint = bundle.getString("stateint");
            mol = bundle.getString("mol");
            qiankuan = bundle.getString("qiankuan");
            allmoney = bundle.getString("allmoney");
            money_cj = bundle.getString("money_cj");
            leibieids = bundle.getString("leibieids");
            pids = bundle.getString("pids");
            // Only the sendtype1 "1" path reads the logistics address and the carry-fee extras. As
            // a result e_wldzWl and ratetype are set only here, and setDataToList checks e_wldzWl
            // for null.
            if (sendtype1.equals("1")) {
                adapter_order.setSrc("yulan");
                e_wldzWl = (E_WldzWl) bundle.getSerializable("wldz");
                LogUtil.e("Ratetype============" + e_wldzWl.getRatetype());
                daishou = bundle.getString("daishou");
                ratetype = e_wldzWl.getRatetype();
                carryfeecdtype = bundle.getString("carryfeecdtype");
                carryfeepercent = bundle.getString("carryfeepercent");
                carryfeetypedetail2 = bundle.getString("carryfeetypedetail2");
                carryfeetypedetail3 = bundle.getString("carryfeetypedetail3");
                carryfeetypedetail4 = bundle.getString("carryfeetypedetail4");
            } else if (sendtype1.equals("3")) {
                // sendtype1 "3" supplies zitimoney. setDataToList stores it as payprice, and both
                // save requests send it.
                zitimoney = bundle.getString("zitimoney");
                adapter_order.setSrc("zitiyulan");
            }
            // Editing sources load the existing order and its earlier stock allocation, which
            // checkProductKuCun adds back to the available stock.
            if (src.equals("bianji") || src.equals("mybianji")) {
                entity_xiaoShouOrder1 = (Entity_XiaoShouOrder) bundle.getSerializable("order");
                db_xsOrderm = entity_xiaoShouOrder1.getGeenDao_order();
                xiaoqiarrays = entity_xiaoShouOrder1.getXiaoqiarray();
            }

        }
        // Captured before checkcj can overwrite allmoney, which it sets to "0" for sendtype2 "1".
        // The save requests send this original total as oldallmoney for types "1" and "2".
        oldallmoney = allmoney;
        db_keHu = userdata.getDb_keHu();
        db_user = userdata.getDb_user();
        // ywytype is the inverse of isywy: a db_user with isywy "1" gives "0". ywytype "1" selects
        // cjpercent1 and category percent1; any other value selects cjpercent2 and percent2.
        ywytype = db_user.getIsywy().equals("1") ? "0" : "1";
        userInFo = SPUtils.getUserInFo(mContext);
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        // Local database lookups and the rebate calculation run on this worker thread. Results
        // that touch the adapter are posted back with runOnUiThread.
        AppThreadManager.Instance.start(() -> {
            // Local timestamp record 4 supplies maxtcp, the maxtc that getproductByPids sends with
            // tableid "4". It falls back to "0" when the record or its uptimetc is missing.
            Db_BenDi db_benDi6 = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            maxtcp = "0";
            if (null != db_benDi6 && !TextUtil.isEmpty(db_benDi6.getUptimetc())) {
                maxtcp = db_benDi6.getUptimetc();
            }
            deptid = db_user.getDept_id();
            // Record 35 decides whether the local branch table can be used. If
            // Utils.checkBenDiBiao accepts it and deptid is known, the name comes from Db_FenBu.
            // Otherwise getFenBuById asks the server and passes the stored uptimetc. A known
            // deptid with no local row leaves deptname null, and setDataToList then shows its
            // default label.
            Db_BenDi db_benDi6Fen = db_xsOrderDao.findMcTime(Integer.parseInt("35"));
            boolean isTrue = Utils.checkBenDiBiao(db_benDi6Fen);
            String uptimetc = "";
            if (null != db_benDi6Fen && !TextUtil.isEmpty(db_benDi6Fen.getUptimetc())) {
                uptimetc = db_benDi6Fen.getUptimetc();
            }
            if (isTrue) {
                if (!TextUtil.isEmpty(deptid)) {
                    Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(deptid));
                    if (null != db_fenBu) {
                        deptname = db_fenBu.getName();
                    }
                } else {
                    getFenBuById(uptimetc);
                }
            } else {
                getFenBuById(uptimetc);
            }
            // Record 16 is kept in db_benDi for two callers. checkLeiBieBiao compares its uptimetc
            // with the company's category timestamp, and getAllleibieListHttp sends it as maxtc.
            db_benDi = db_xsOrderDao.findMcTime(Integer.parseInt("16"));
            // Both branches pick cjpercent the same way. sendtype2 "3" skips the rebate
            // calculation and goes straight to checkcj. Every other type goes through
            // checkLeiBieBiao, which calls checkcj after computing money_fanli.
            if (sendtype2.equals("3")) {
                if (ywytype.equals("1")) {
                    cjpercent = db_com.getCjpercent1();
                } else {
                    cjpercent = db_com.getCjpercent2();
                }
                checkcj();
            } else {
                if (ywytype.equals("1")) {
                    cjpercent = db_com.getCjpercent1();
                } else {
                    cjpercent = db_com.getCjpercent2();
                }
                checkLeiBieBiao();
            }
        });
        // Runs on the thread that called initData, not on the worker above. list2 and the stock
        // descriptions therefore load alongside the price calculation; this path touches list2
        // only, never list.
        checkProductKuCun();
    }

    /**
     * 获取当前登录用户部分id
     * 是否编辑
     * deptid，named
     */
    private void getFenBuById(String uptime) {

        // Requests branch records. The result fills deptid and deptname and, once the preview
        // exists, its ftype label. The compressed path also stores the rows locally and advances
        // record 35.
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        // The id filter is added only for a real deptid. An empty deptid or "0" asks for the
        // company's branches without it.
        if (!TextUtil.isEmpty(deptid) && !deptid.equals("0")) {
            requestParams.put("id", deptid);
        }
        requestParams.put("dcount", "300");
        requestParams.put("updatetime", uptime);
        RequestCenter.requestRecommand(HttpConstants.SELECTTYPEEXPLAIN, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String data1 = (String) response.getData();
                        JSONObject jsonObject = new JSONObject(data1);
                        String detail = jsonObject.getString("detail");
                        // isGzip 0 means detail is plain JSON: the first branch is used directly
                        // and nothing is stored. Any other value means Base64-encoded compressed
                        // text, which is decoded, stored and then resolved against the local
                        // table.
                        int isGzip = jsonObject.getInt("isGzip");//是否gzip压缩
                        jsonObject.getString("maxTa");
                        if (isGzip == 0) {
                            Type type1 = new TypeToken<List<Db_FenBu>>() {
                            }.getType();
                            ArrayList<Db_FenBu> dataSetList = new Gson().fromJson(detail, type1);
                            if (null == dataSetList || dataSetList.size() == 0) {
                                return;
                            }
                            deptid = "" + dataSetList.get(0).getId();
                            deptname = dataSetList.get(0).getName();
                            // If checkcj has not built the preview yet, only the fields are set.
                            // setDataToList reads deptname when it builds the order later.
                            if (list.size() == 0 || null == list.get(0)) {
                                return;
                            }
                            list.get(0).setFtype(deptname);
                            // Posted with runOnUiThread so the adapter is refreshed on the UI
                            // thread, whichever thread delivers this callback.
                            runOnUiThread(() -> adapter_order.setNewData(list));
                        } else {
                            byte[] decode = Base64.decode(detail, Base64.DEFAULT);
                            detail = Utils.uncompressToString(decode, "utf-8");
                            //解析
                            Type type1 = new TypeToken<List<Db_FenBu>>() {
                            }.getType();
                            ArrayList<Db_FenBu> dataSetList = new Gson().fromJson(detail, type1);

                            // Timestamp bookkeeping for record 35. uptimetc becomes the updatetime
                            // of the last row received, and duominuo and completeDateA get the
                            // current time. uptimeta is raised to uptimetc when it is missing, "0"
                            // or smaller; for example, uptimeta "100" and uptimetc "120" leave
                            // both at "120".
                            Db_BenDi db_benDi6 = db_xsOrderDao.findMcTime(Integer.parseInt("35"));
                            if (dataSetList.size() != 0) {
                                db_benDi6.setUptimetc(dataSetList.get(dataSetList.size() - 1).getUpdatetime());
                                db_xsOrderDao.insertFenBu(dataSetList);
                            }
                            db_benDi6.setDuominuo(DateUtil.getCurrentTime());
                            db_benDi6.setCompleteDateA(DateUtil.getCurrentTime());
                            if (!TextUtil.isEmpty(db_benDi6.getUptimeta()) && !db_benDi6.getUptimeta().equals("0")) {
                                if (Double.parseDouble(db_benDi6.getUptimeta()) < Double.parseDouble(db_benDi6.getUptimetc())) {
                                    db_benDi6.setUptimeta(db_benDi6.getUptimetc());
                                }
                            } else {
                                db_benDi6.setUptimeta(db_benDi6.getUptimetc());
                            }
                            db_xsOrderDao.updateTime(db_benDi6);
                            // With a deptid, the local row is looked up. If that row is absent, or
                            // there is no deptid, the first branch stored for the company is used
                            // instead, and deptid is rewritten from that row.
                            if (!TextUtil.isEmpty(deptid)) {
                                Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(deptid));
                                if (null != db_fenBu) {
                                    deptid = "" + db_fenBu.getId();
                                    deptname = db_fenBu.getName();
                                } else {
                                    // comid is bound as a query argument of SimpleSQLiteQuery, not
                                    // joined into the SQL text.
                                    String sql = "select * from Db_FenBu where comid = ?";
                                    List<Db_FenBu> db_fenBus = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql, new Object[]{comid}));
                                    if (null != db_fenBus && db_fenBus.size() != 0) {
                                        db_fenBu = db_fenBus.get(0);
                                        deptid = "" + db_fenBu.getId();
                                        deptname = db_fenBu.getName();
                                    }
                                }
                            } else {
                                String sql = "select * from Db_FenBu where comid = ?";
                                List<Db_FenBu> db_fenBus = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql, new Object[]{comid}));
                                if (null != db_fenBus && db_fenBus.size() != 0) {
                                    Db_FenBu db_fenBu = db_fenBus.get(0);
                                    deptid = "" + db_fenBu.getId();
                                    deptname = db_fenBu.getName();
                                }
                            }

                            if (list.size() == 0 || null == list.get(0)) {
                                return;
                            }
                            list.get(0).setFtype(deptname);
                            runOnUiThread(() -> adapter_order.setNewData(list));
                        }

                    } catch (Exception e) {
                        // Parse or database errors are only printed. The preview keeps whatever
                        // deptname it had, and no error view is shown.
                        System.out.println(e.toString());
                    }
                } else {
                    // A state other than "true" passes the server message and the loading dialog
                    // to showFalseView.
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Builds list2. For each cart line, every stock column with free quantity becomes a batch, and
     * so does any column the edited order already used. Batches are sorted by N2 and pre-filled by
     * setListfToList, and the collected product/column pairs go to getPkuShuoMingById so
     * descriptions can be attached.
     */
    private void checkProductKuCun() {
        // Cleared because getproductByPids calls this method again after refreshing the products.
        list2.clear();
        // Collects "productid_column," for every batch added, whether or not a description is
        // already stored locally, so descriptions are requested for all of them.
        String str = "";
        for (int i = 0; i < listp.size(); i++) {
            E_KaiDanKuCun kaiDanKuCun = new E_KaiDanKuCun();
            Entity_KaiDanChanPin kdpro = listp.get(i);
            Db_Product db_product = kdpro.getDb_product();
            kaiDanKuCun.setDb_product(db_product);
            kaiDanKuCun.setPid(db_product.getId() + "");
            kaiDanKuCun.setPname(db_product.getName() + "");
            kaiDanKuCun.setGuige(kdpro.getGuige());
            // Unit type "2" counts selectCount in the larger unit, so it is converted with
            // getCount(). For example, 3 selected with getCount() 12 gives kaidan 36 in unit1, the
            // unit every batch uses.
            if (kdpro.getUnitype().equals("2")) {
                kaiDanKuCun.setKaidan(Utils.mul(kdpro.getSelectCount(), db_product.getCount()));
            } else {
                kaiDanKuCun.setKaidan(kdpro.getSelectCount());
            }
            kaiDanKuCun.setUnit(db_product.getUnit1());
            ArrayList<E_KaiDanKuCun.E_KaiDanXq> kaiDans = new ArrayList<>();
            kaiDans.clear();
            // Reads the product's l1…l72 and l1_zy…l72_zy values by name through reflection.
            // objToMap lower-cases field names and leaves null fields out.
            Map<String, Object> map = objToMap(db_product);
            // j runs from 1 to 72, one stock column each. The column number is what columnid and
            // columnnameid hold later.
            for (int j = 1; j < 73; j++) {
                String amount = map.get("l" + j).toString();
                String amount_consigned = map.get("l" + j + "_zy").toString();
                // Free quantity is the column total minus its _zy figure. For example, l3 "10" and
                // l3_zy "4" give 6, so the column becomes a batch with keyong 6.
                double active = Float.parseFloat(amount) - Float.parseFloat(amount_consigned);
                if (active > 0) {
                    E_KaiDanKuCun.E_KaiDanXq kaiDanXq = new E_KaiDanKuCun.E_KaiDanXq();
                    String kycount = Utils.sub(amount, amount_consigned);
                    // When editing, the quantity this order already held in the same column is
                    // added back, using only the first matching product and column. For example, 6
                    // free plus 2 held gives keyong 8.
                    if (src.equals("bianji") || src.equals("mybianji")) {
                        //遍历新旗
                        xinqi:
                        for (int k = 0; k < xiaoqiarrays.size(); k++) {
                            Entity_Dao_Order_Product entity_dao_order_product = xiaoqiarrays.get(k);
                            if (entity_dao_order_product.getProductid().equals("" + db_product.getId())) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> product3 = entity_dao_order_product.getDetail();
                                for (int l = 0; l < product3.size(); l++) {
                                    Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = product3.get(l);
                                    if (!TextUtil.isEmpty(entity_productInfo.getColumnid()) && entity_productInfo.getColumnid().equals("" + j)) {
                                        kycount = Utils.add(kycount, entity_productInfo.getCount());
                                        break xinqi;
                                    }
                                }
                            }
                        }
                    }
                    kaiDanXq.setKeyong(kycount);
                    kaiDanXq.setUnit(db_product.getUnit1());
                    kaiDanXq.setBzq(db_product.getBaozhiqi());
                    // A stored description is attached now so the batch can be sorted and shown at
                    // once. Batches without one show placeholders in Adapter3 until
                    // getPkuShuoMingById fills them in.
                    Db_KcShuoMing kc = db_xsOrderDao.findShuoMingByPidandcid(db_product.getId() + "", j + "");
                    kaiDanXq.setColumnid(j + "");
                    if (null != kc) {
                        kaiDanXq.setDb_kcShuoMing(kc);
                        str = str + db_product.getId() + "_" + j + ",";
                    } else {
                        str = str + db_product.getId() + "_" + j + ",";
                    }
                    kaiDans.add(kaiDanXq);
                } else {
                    //判断新旗
                    if (src.equals("bianji") || src.equals("mybianji")) {
                        // A column with no free stock is still listed when editing if this order
                        // used it. Its keyong is the free figure plus the held quantity: l5 "3",
                        // l5_zy "3" and 3 held give keyong 3.
                        E_KaiDanKuCun.E_KaiDanXq kaiDanXq = new E_KaiDanKuCun.E_KaiDanXq();
                        String kycount = Utils.sub(amount, amount_consigned);
                        boolean hasxq = false;
                        //遍历新旗
                        yiban:
                        for (int k = 0; k < xiaoqiarrays.size(); k++) {
                            Entity_Dao_Order_Product entity_dao_order_product = xiaoqiarrays.get(k);
                            if (entity_dao_order_product.getProductid().equals("" + db_product.getId())) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> product3 = entity_dao_order_product.getDetail();
                                for (int l = 0; l < product3.size(); l++) {
                                    Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = product3.get(l);
                                    if (!TextUtil.isEmpty(entity_productInfo.getColumnid()) && entity_productInfo.getColumnid().equals("" + j)) {
                                        kycount = Utils.add(kycount, entity_productInfo.getCount());
                                        hasxq = true;
                                        break yiban;
                                    }
                                }
                            }
                        }
                        if (hasxq) {
                            kaiDanXq.setKeyong(kycount);
                            kaiDanXq.setUnit(db_product.getUnit1());
                            Db_KcShuoMing kc = db_xsOrderDao.findShuoMingByPidandcid(db_product.getId() + "", j + "");
                            kaiDanXq.setColumnid(j + "");
                            if (null != kc) {
                                kaiDanXq.setDb_kcShuoMing(kc);
                                str = str + db_product.getId() + "_" + j + ",";
                            } else {
                                str = str + db_product.getId() + "_" + j + ",";
                            }
                            kaiDans.add(kaiDanXq);
                        }
                    }
                }
            }
            //排序 先进先出  小的先放
            Collections.sort(kaiDans, (o1, o2) -> {
                // Orders batches by N2 with hyphens removed and read as a long, so the smaller
                // number goes first. A batch with no description or no N2, or an unparsable value,
                // compares as equal.
                try {
                    if (null != o1.getDb_kcShuoMing() && null != o2.getDb_kcShuoMing()) {
                        if (!TextUtil.isEmpty(o1.getDb_kcShuoMing().getN2()) && !TextUtil.isEmpty(o2.getDb_kcShuoMing().getN2())) {
                            String n2one = o1.getDb_kcShuoMing().getN2().replaceAll("-", "");
                            String n2tow = o2.getDb_kcShuoMing().getN2().replaceAll("-", "");
                            if (Long.parseLong(n2one) > Long.parseLong(n2tow)) {
                                return 1;
                            } else if (Long.parseLong(n2one) < Long.parseLong(n2tow)) {
                                return -1;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            // Pre-selects batches for this line before it is added, so the first render already
            // shows the automatic allocation.
            setListfToList(kaiDanKuCun, kaiDans);
            list2.add(kaiDanKuCun);
        }
        // Drops the trailing comma. With no batches at all the string stays empty and no
        // description request is made.
        if (!TextUtil.isEmpty(str) && str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);//去掉最后面的逗号
            getPkuShuoMingById(str);
        }
        // Refresh completion and the rebind are posted to the UI thread, since this method is also
        // reached from data callbacks in getproductByPids.
        runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            adapter2.notifyDataSetChanged();
        });
    }

    /**
     * Greedy allocation over the batches in their current order. tjz is the quantity still needed,
     * starting at kaidan. Each batch takes all of it if it has enough, or all of its own keyong
     * otherwise; once tjz reaches 0, later batches are marked unselected (flag 1), while flag 0
     * means selected. For kaidan 10 and batches 4, 3, 8: take 4, then 3, then 3 of the 8, leaving
     * shengyu 5; yixuan is 10 and the keyong total is 15.
     */
    private void setListfToList(E_KaiDanKuCun phz, ArrayList<E_KaiDanKuCun.E_KaiDanXq> kaiDans) {

        String tjz = phz.getKaidan();
        String yixuan = "0";
        String kuncunzong = "0";
        Db_Product db_product = phz.getDb_product();
        for (int i = 0; i < kaiDans.size(); i++) {
            E_KaiDanKuCun.E_KaiDanXq kucun = kaiDans.get(i);
            String keyong = kucun.getKeyong();
            if (Float.parseFloat(keyong) >= Float.parseFloat(tjz)) {
                //系统已勾选
                double jy = Float.parseFloat(tjz);
                // jy is 0 once an earlier batch has covered the rest. This batch is then left
                // unselected, with its full keyong as shengyu.
                if (jy != 0) {
                    kucun.setShengyu(Utils.sub(keyong, tjz));
                    kucun.setSelectCount(tjz);
                    kucun.setCountStr(Utils.daxiaodanwei2(tjz, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
                    kucun.setQueCount("0");
                    yixuan = Utils.add(yixuan, tjz);//已选
                    kucun.setFlag(0);
                    tjz = "0";
                } else {
                    kucun.setShengyu(keyong);
                    kucun.setQueCount("0");
                    kucun.setSelectCount("0");
                    kucun.setFlag(1);
                }
            } else {
                // This batch is smaller than the remaining need, so it is taken in full and tjz
                // shrinks by its keyong.
                double jy = Float.parseFloat(tjz);
                if (jy != 0) {
                    tjz = Utils.sub(tjz, keyong);
                    kucun.setQueCount("0");
                    kucun.setShengyu("0");
                    kucun.setSelectCount(keyong);
                    kucun.setCountStr(Utils.daxiaodanwei2(keyong, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
                    kucun.setFlag(0);
                    yixuan = Utils.add(yixuan, keyong);//已选
                } else {
                    kucun.setQueCount("0");
                    kucun.setSelectCount("0");
                    kucun.setShengyu(keyong);
                    kucun.setFlag(1);
                }
            }
            // kuncunzong sums keyong over every batch, selected or not. It becomes the product's
            // available total shown by Adapter2.
            kuncunzong = Utils.add(kuncunzong, keyong);
        }
        phz.setYixuan(yixuan);
        // A positive leftover becomes quehuo: kaidan 10 with batches 4 and 3 leaves quehuo 3 and
        // yixuan 7. A zero leftover leaves quehuo as it was.
        if (Float.parseFloat(TextUtil.nullToFloat(tjz)) > 0) {
            phz.setQuehuo(tjz);
        }
        phz.setList(kaiDans);
        phz.setKeyong(kuncunzong);
        // Expands the product row so its batch list is visible.
        phz.setCheck(true);
    }

    /**
     * Fetches stock descriptions for the batches in list2 through GetWhereByData with tableid 14,
     * falling back to the local Db_KcShuoMing table. It then attaches them and recomputes every
     * product's allocation.
     */
    private void getPkuShuoMingById(String pids) {
        String where = "where companyid = '" + comid + "' and";
        String whereStr = "where comid = '" + comid + "' and";

        String[] str = TextUtil.strToArray(pids, ",");
        for (int i = 0; i < str.length; i++) {
            String[] strpk = TextUtil.strToArray(str[i], "_");
            // Each pair adds one OR-joined condition to both clauses. For example, "7_3,7_5"
            // appends " (productid =7 and columnnameid = 3 ) or (productid =7 and columnnameid = 5
            // ) or", and cutting the last two characters below removes the final "or".
            String str_sql = " (productid =" + strpk[0] + " and columnnameid = " + strpk[1] + " ) or";
            where = where + str_sql;
            whereStr = whereStr + str_sql;
        }
        where = where.substring(0, where.length() - 2);
        // whereStr loses its final "or" the same way. pids here is the parameter, not the pids
        // field.
        whereStr = whereStr.substring(0, whereStr.length() - 2);
        // maxtc comes from local record 14 and defaults to "0", as in the other table requests.
        Db_BenDi db_benDi14 = db_xsOrderDao.findMcTime(Integer.parseInt("14"));
        String maxtc = "0";
        if (null != db_benDi14 && !TextUtil.isEmpty(db_benDi14.getUptimetc())) {
            maxtc = db_benDi14.getUptimetc();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "14");
        requestParams.put("maxtc", maxtc);
        // The server gets the clause built with companyid. whereStr, built with comid, is kept for
        // the local fallback query.
        requestParams.put("whereStr", where);

        String sql_order2 = "select * from Db_KcShuoMing " + whereStr;
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (null != list) {
                        setKuCunShuoMing(list);
                    }
                } else {
                    // When state is false, the descriptions are read from the local table with the
                    // comid clause instead.
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql_order2);
                    List<Db_KcShuoMing> list1 = db_xsOrderDao.getKcShuoMingBySql(simpleSQLiteQuery);
                    setKuCunShuoMing(list1);
                }
            }

            // Attaches each description to the batch with the same product id and columnid,
            // re-sorts the batches and runs setListfToList again. The allocation is recomputed
            // from scratch, so any picks made in the meantime are replaced.
            private void setKuCunShuoMing(List<Db_KcShuoMing> list) {
                for (int i = 0; i < list2.size(); i++) {
                    E_KaiDanKuCun phz = list2.get(i);
                    ArrayList<E_KaiDanKuCun.E_KaiDanXq> kucun = phz.getList();
                    for (int j = 0; j < kucun.size(); j++) {
                        for (int k = 0; k < list.size(); k++) {
                            // The break below leaves only the loop over descriptions, so the first
                            // matching description wins for each batch.
                            if (phz.getPid().equals(list.get(k).getProductid())) {
                                E_KaiDanKuCun.E_KaiDanXq xq = kucun.get(j);
                                if (xq.getColumnid().equals(list.get(k).getColumnnameid())) {
                                    xq.setDb_kcShuoMing(list.get(k));
                                    break;
                                }
                            }
                        }
                    }
                    //排序 先进先出  小的先放
                    ArrayList<E_KaiDanKuCun.E_KaiDanXq> listxq = phz.getList();
                    Collections.sort(listxq, (o1, o2) -> {
                        try {
                            if (null != o1.getDb_kcShuoMing() && null != o2.getDb_kcShuoMing()) {
                                if (!TextUtil.isEmpty(o1.getDb_kcShuoMing().getN2()) && !TextUtil.isEmpty(o2.getDb_kcShuoMing().getN2())) {
                                    String n2one = o1.getDb_kcShuoMing().getN2().replaceAll("-", "");
                                    String n2tow = o2.getDb_kcShuoMing().getN2().replaceAll("-", "");
                                    if (Long.parseLong(n2one) > Long.parseLong(n2tow)) {
                                        return 1;
                                    } else if (Long.parseLong(n2one) < Long.parseLong(n2tow)) {
                                        return -1;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    });
                    setListfToList(phz, listxq);
                }
                // The rebind is posted to the UI thread because this code runs from a data
                // callback.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter2.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });

    }

    /**
     * Reloads the cart's products by id with tableid 4. stype 2, used after a successful save,
     * only writes the returned rows to the local table. Any other stype puts the fresh Db_Product
     * on each matching cart line and rebuilds list2 through checkProductKuCun.
     */
    private void getproductByPids(int stype) {
        // pids is a comma list of product ids from the extras. saveHttp strips a trailing comma
        // from this field before calling here with stype 2.
        String whereStr = "where comid = " + comid + " and id in (" + pids + ")";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "4");
        requestParams.put("maxtc", maxtcp);
        requestParams.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (null != list) {
                        //入库  再遍历刷新list
                        if (stype == 2) {
                            db_xsOrderDao.insertProduct(list);
                        } else {
                            // Each cart line is matched by productid to at most one returned
                            // product. Lines with no match keep their old Db_Product.
                            for (int i = 0; i < listp.size(); i++) {
                                product:
                                for (int j = 0; j < list.size(); j++) {
                                    Entity_KaiDanChanPin kaiDanChanPin = listp.get(i);
                                    if (kaiDanChanPin.getProductid().equals("" + ((Db_Product) list.get(j)).getId())) {
                                        kaiDanChanPin.setDb_product((Db_Product) list.get(j));
                                        break product;
                                    }
                                }
                            }
                            checkProductKuCun();
                        }
                    }
                } else {
                    // When state is false, stype 2 does nothing. Other stypes take the products
                    // from the local table instead and rebuild list2 the same way.
                    if (stype != 2) {
                        List<Db_Product> db_products = db_xsOrderDao.findProductByIds(TextUtil.strToList(pids));
                        for (int i = 0; i < listp.size(); i++) {
                            product:
                            for (int j = 0; j < db_products.size(); j++) {
                                Entity_KaiDanChanPin kaiDanChanPin = listp.get(i);
                                if (kaiDanChanPin.getProductid().equals("" + db_products.get(j).getId())) {
                                    kaiDanChanPin.setDb_product(db_products.get(j));
                                    break product;
                                }
                            }
                        }
                        checkProductKuCun();
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * Chooses between local and server category rows for the rebate. Local rows are used only when
     * record 16 exists, its uptimetc equals the company's updatetime_category, and every id in
     * leibieids was found. Otherwise getAllleibieListHttp fetches them; for leibieids "3,8" with
     * only category 3 stored, the counts 1 and 2 differ and the server is asked.
     */
    private void checkLeiBieBiao() {
        String uptimetc16 = db_com.getUpdatetime_category();
        if (null != db_benDi) {
            if (!TextUtil.isEmpty(db_benDi.getUptimetc()) && uptimetc16.equals(db_benDi.getUptimetc())) {

                List<Db_LeiBie> list = db_xsOrderDao.findLeiBieByIds(TextUtil.strToList(leibieids));
                String[] leibieidsStr = TextUtil.strToArray(leibieids, ",");
                if (null == list || list.size() != leibieidsStr.length) {
                    getAllleibieListHttp(leibieids);
                } else {
                    // money_fanli is reset because jisuanFanli sums into it with Utils.add.
                    // checkcj must follow, since it builds the preview from the result.
                    money_fanli = "";
                    jisuanFanli(list);
                    checkcj();
                }
            } else {
                getAllleibieListHttp(leibieids);
            }
        } else {
            getAllleibieListHttp(leibieids);
        }
    }

    /**
     * Loads the categories named in leibieids with tableid 16. Both the success path and the
     * state-false path, which reads local rows instead, end in jisuanFanli and checkcj.
     */
    private void getAllleibieListHttp(String leibieids) {
        String whereStr = "where comid = " + comid + " and id in (" + leibieids + ")";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "16");
        // Falls back to maxtc "0" when record 16 is missing.
        requestParams.put("maxtc", null != db_benDi ? db_benDi.getUptimetc() : "0");
        requestParams.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, Integer.parseInt("16"), db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                // A null list on success skips the rebate and checkcj, so the preview is not built
                // in that case.
                if (state) {
                    if (null != list) {
                        money_fanli = "";
                        jisuanFanli(list);
                        checkcj();
                    }
                } else {
                    List<Db_LeiBie> list1 = db_xsOrderDao.findLeiBieByIds(TextUtil.strToList(leibieids));
                    money_fanli = "";
                    jisuanFanli(list1);
                    checkcj();
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }


    /**
     * Computes money_fanli and each line's fanliMoney and fanlileixing. It first sets
     * zcfanlicount, the count that earns rebate. A customer-level rule from the customer's
     * fanlibili JSON with titletype "1" then applies one percentage to the whole order; every
     * other case goes through getGuDingFanLi.
     */
    private void jisuanFanli(List<Db_LeiBie> list) {
        String fanlibili = db_keHu.getStr_fanlibili();
        for (int i = 0; i < listp.size(); i++) {
            //先把减免数量  减掉
            String youhui = listp.get(i).getYouhuiStr();
            // zcfanlicount starts from selectCount and subtracts the youhui counts at positions 1,
            // 8, 10, 12 and 14. Each is subtracted only when its marker matches (positions 0, 7,
            // 9, 11, 13 holding "2", "5", "6", "7", "8") and the count is neither empty nor "0".
            // Counts at positions 3 and 6 are not subtracted. For example, 10 selected with "2" at
            // position 8 gives 8.
            String selectCount = listp.get(i).getSelectCount();
            if (!TextUtil.isEmpty(youhui)) {
                String[] youhuis = TextUtil.strToArray(youhui, "_");
                if (youhuis[0].equals("2")) {
                    if (!TextUtil.isEmpty(youhuis[1]) && !youhuis[1].equals("0")) {
                        selectCount = Utils.sub(selectCount, youhuis[1]);
                    }
                }
                if (youhuis[7].equals("5")) {
                    if (!TextUtil.isEmpty(youhuis[8]) && !youhuis[8].equals("0")) {
                        selectCount = Utils.sub(selectCount, youhuis[8]);
                    }
                }
                if (youhuis[9].equals("6")) {
                    if (!TextUtil.isEmpty(youhuis[10]) && !youhuis[10].equals("0")) {
                        selectCount = Utils.sub(selectCount, youhuis[10]);
                    }
                }
                if (youhuis[11].equals("7")) {
                    if (!TextUtil.isEmpty(youhuis[12]) && !youhuis[12].equals("0")) {
                        selectCount = Utils.sub(selectCount, youhuis[12]);
                    }
                }
                if (youhuis[13].equals("8")) {
                    if (!TextUtil.isEmpty(youhuis[14]) && !youhuis[14].equals("0")) {
                        selectCount = Utils.sub(selectCount, youhuis[14]);
                    }
                }
            }

            // For unit type "2" the rebate count is converted to unit1 with getCount(), for
            // example 8 × 12 = 96.
            if (listp.get(i).getUnitype().equals("2")) {
                listp.get(i).setZcfanlicount(Utils.mul("" + selectCount, listp.get(i).getDb_product().getCount()));
            } else {
                listp.get(i).setZcfanlicount("" + selectCount);
            }
        }
        // An empty or "{}" fanlibili means the customer has no individual rule.
        if (TextUtil.isEmpty(fanlibili) || fanlibili.equals("{}")) {
            getGuDingFanLi(list, fanlibili);
        } else {
            Type type1 = new TypeToken<Entity_KeHu_FanLi>() {
            }.getType();
            Entity_KeHu_FanLi keHuFanLi = new Gson().fromJson(fanlibili, type1);
            // Only the first data entry is used. Id "1" applies its count as a percentage of
            // allmoney and marks lines "3"; id "2" applies it to money_cj and marks lines "2". For
            // allmoney 2000 and count "5": 2000 × 5 / 100 = 100. Any other id falls back to
            // getGuDingFanLi, with chajiabool already true.
            if (keHuFanLi.getTitletype().equals("1")) {
                ArrayList<Entity_KeHu_FanLi.Entity_FanLiData> data = keHuFanLi.getData();
                if (null == data || data.size() == 0) {
                    getGuDingFanLi(list, fanlibili);
                } else {
                    chajiabool = true;
                    money_fanli = "";
                    Entity_KeHu_FanLi.Entity_FanLiData data1 = data.get(0);
                    if (data1.getId().equals("1")) {
                        //销售总额
                        for (int j = 0; j < listp.size(); j++) {
                            listp.get(j).setFanliMoney(data1.getCount());
                            listp.get(j).setFanlileixing("3");
                        }
                        money_fanli = Utils.getStringByFolat("" + (Float.parseFloat(allmoney) * (Float.parseFloat(data1.getCount()) / 100)));
                        money_chajia = "0";
                    } else if (data1.getId().equals("2")) {
                        for (int j = 0; j < listp.size(); j++) {
                            listp.get(j).setFanliMoney(data1.getCount());
                            listp.get(j).setFanlileixing("2");
                        }
                        money_fanli = Utils.getStringByFolat("" + (Float.parseFloat(money_cj) * (Float.parseFloat(data1.getCount()) / 100)));
                        money_chajia = "0";
                    } else {
                        getGuDingFanLi(list, fanlibili);
                    }
                }
            } else {
                getGuDingFanLi(list, fanlibili);
            }
        }
    }

    /**
     * Lines whose product carries fanli_money get that amount per counted unit, marked "4";
     * zcfanlicount 7 and fanli_money "2" add 14. The ids of the other lines go to getFanLiByLeiBie
     * when the customer has no rule, or to getGeXingFanLi otherwise.
     */
    private void getGuDingFanLi(List<Db_LeiBie> list, String fanlibili) {
        // Collected as "id," and trimmed of the last comma below. It stays empty when every line
        // has a per-unit rebate, and then neither follow-up method runs.
        String fanliProductids = "";
        money_fanli = "";
        for (int i = 0; i < listp.size(); i++) {
            if (!TextUtil.isEmpty(listp.get(i).getDb_product().getFanli_money())) {
                listp.get(i).setFanliMoney(listp.get(i).getDb_product().getFanli_money());
                listp.get(i).setFanlileixing("4");
                money_fanli = Utils.add(money_fanli, Utils.mul(listp.get(i).getZcfanlicount(), listp.get(i).getDb_product().getFanli_money()));
            } else {
                fanliProductids = fanliProductids + listp.get(i).getDb_product().getId() + ",";
            }
        }
        if (!TextUtil.isEmpty(fanliProductids)) {
            fanliProductids = fanliProductids.substring(0, fanliProductids.length() - 1);
            if (TextUtil.isEmpty(fanlibili) || fanlibili.equals("{}")) {
                getFanLiByLeiBie(list, fanliProductids);
            } else {
                getGeXingFanLi(fanlibili, list, fanliProductids);
            }
        }
    }


    /**
     * Applies the customer's individual rule to the listed products. With titletype "0", type "1",
     * "2" or "3" matches the product's category, series or attribute id against the data entries.
     * A match earns allcj × count / 100, marked "1"; allcj 500 and count "3" give 15. Unmatched
     * products, and all products when titletype is not "0", use the category percent, marked "0".
     * With titletype "0" and empty data, nothing is added.
     */
    private void getGeXingFanLi(String fanlibili, List<Db_LeiBie> list, String fanliProductids) {

        String[] strs = TextUtil.strToArray(fanliProductids, ",");
        if (strs.length == 0) {
            return;
        }
        Type type1 = new TypeToken<Entity_KeHu_FanLi>() {
        }.getType();
        Entity_KeHu_FanLi keHuFanLi = new Gson().fromJson(fanlibili, type1);
        if (keHuFanLi.getTitletype().equals("0")) {
            ArrayList<Entity_KeHu_FanLi.Entity_FanLiData> data = keHuFanLi.getData();
            if (null != data && data.size() != 0) {
                erI:
                for (int i = 0; i < listp.size(); i++) {
                    jisuan2:
                    for (int j = 0; j < strs.length; j++) {
                        if (listp.get(i).getProductid().equals(strs[j])) {
                            boolean isg = false;
                            erJ:
                            for (int k = 0; k < data.size(); k++) {
                                // getType() is the same on every pass, so within one rule only one
                                // kind of id is ever compared.
                                if (keHuFanLi.getType().equals("1")) {
                                    //类别
                                    Entity_KeHu_FanLi.Entity_FanLiData entity_fanLiData = data.get(k);
                                    if (listp.get(i).getDb_product().getCategoryid().equals(entity_fanLiData.getId())) {
                                        isg = true;
                                        listp.get(i).setFanliMoney(entity_fanLiData.getCount());
                                        listp.get(i).setFanlileixing("1");
                                        float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(entity_fanLiData.getCount()) / 100);
                                        money_fanli = Utils.add(money_fanli, currentfanli + "");
                                        break erJ;
                                    }

                                } else if (keHuFanLi.getType().equals("2")) {
                                    //系列
                                    Entity_KeHu_FanLi.Entity_FanLiData entity_fanLiData = data.get(k);
                                    if (listp.get(i).getDb_product().getSeriesid().equals(entity_fanLiData.getId())) {
                                        isg = true;
                                        listp.get(i).setFanliMoney(entity_fanLiData.getCount());
                                        listp.get(i).setFanlileixing("1");
                                        float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(entity_fanLiData.getCount()) / 100);
                                        money_fanli = Utils.add(money_fanli, currentfanli + "");
                                        break erJ;
                                    }
                                } else if (keHuFanLi.getType().equals("3")) {
                                    //属性
                                    Entity_KeHu_FanLi.Entity_FanLiData entity_fanLiData = data.get(k);
                                    if (listp.get(i).getDb_product().getAttrid().equals(entity_fanLiData.getId())) {
                                        isg = true;
                                        listp.get(i).setFanliMoney(entity_fanLiData.getCount());
                                        listp.get(i).setFanlileixing("1");
                                        float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(entity_fanLiData.getCount()) / 100);
                                        money_fanli = Utils.add(money_fanli, currentfanli + "");
                                        break erJ;
                                    }
                                }
                            }

                            // Falls back to the category row: percent1 when ywytype is "1" and
                            // percent2 otherwise, applied to allcj the same way.
                            if (!isg) {
                                erK:
                                for (int k = 0; k < list.size(); k++) {
                                    if (listp.get(i).getDb_product().getCategoryid().equals("" + list.get(k).getId())) {

                                        if (ywytype.equals("1")) {
                                            listp.get(i).setFanliMoney(list.get(k).getPercent1());
                                            float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent1()) / 100);
                                            listp.get(i).setFanlileixing("0");
                                            money_fanli = Utils.add(money_fanli, currentfanli + "");
                                        } else {
                                            listp.get(i).setFanliMoney(list.get(k).getPercent2());
                                            float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent2()) / 100);
                                            listp.get(i).setFanlileixing("0");
                                            money_fanli = Utils.add(money_fanli, currentfanli + "");
                                        }
                                        break erK;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            erI:
            for (int i = 0; i < listp.size(); i++) {
                jisuan2:
                for (int j = 0; j < strs.length; j++) {
                    if (("" + listp.get(i).getDb_product().getId()).equals(strs[j])) {
                        erK:
                        for (int k = 0; k < list.size(); k++) {
                            if (listp.get(i).getDb_product().getCategoryid().equals("" + list.get(k).getId())) {

                                if (ywytype.equals("1")) {
                                    listp.get(i).setFanliMoney(list.get(k).getPercent1());
                                    float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent1()) / 100);
                                    listp.get(i).setFanlileixing("0");
                                    money_fanli = Utils.add(money_fanli, currentfanli + "");
                                } else {
                                    listp.get(i).setFanliMoney(list.get(k).getPercent2());
                                    float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent2()) / 100);
                                    listp.get(i).setFanlileixing("0");
                                    money_fanli = Utils.add(money_fanli, currentfanli + "");
                                }
                                break erK;
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Category percentages for the listed products. For each category row, every listed product in
     * that category gets percent1 or percent2 according to ywytype, marked "0", and allcj ×
     * percent / 100 is added to money_fanli. For example, allcj 400 and percent "2.5" add 10.
     */
    private void getFanLiByLeiBie(List<Db_LeiBie> list, String fanliProductids) {
        String[] strs = TextUtil.strToArray(fanliProductids, ",");
        if (strs.length == 0) {
            return;
        }
        erK:
        for (int k = 0; k < list.size(); k++) {
            ji:
            for (int i = 0; i < listp.size(); i++) {
                if (listp.get(i).getDb_product().getCategoryid().equals("" + list.get(k).getId())) {
                    for (int j = 0; j < strs.length; j++) {
                        if (strs[j].equals("" + listp.get(i).getDb_product().getId())) {
                            if (ywytype.equals("1")) {
                                listp.get(i).setFanliMoney(list.get(k).getPercent1());
                                listp.get(i).setFanlileixing("0");
                                float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent1()) / 100);
                                money_fanli = Utils.add(money_fanli, currentfanli + "");
                            } else {
                                listp.get(i).setFanliMoney(list.get(k).getPercent2());
                                float currentfanli = Float.parseFloat(listp.get(i).getAllcj()) * (Float.parseFloat(list.get(k).getPercent2()) / 100);
                                listp.get(i).setFanlileixing("0");
                                money_fanli = Utils.add(money_fanli, currentfanli + "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets money_chajia by sendtype2 and then builds the preview. money_chajia starts as allmoney
     * minus money_cj. Exchange "1" zeroes every money figure including allmoney. Return "2" uses
     * allmoney × cjpercent / 100 rounded to two places and zeroes rebate and money_cj. Type "3"
     * zeroes chajia and rebate.
     */
    private void checkcj() {
        money_chajia = Utils.sub(allmoney, money_cj);
        if (sendtype2.equals("1")) {
            //换货
            allmoney = "0";
            money_chajia = "0";
            money_cj = "0";
            money_fanli = "0";
        } else if (sendtype2.equals("2")) {
            //退货
            String cj = Utils.div(Utils.mul(allmoney, cjpercent), "100");
            if (Double.parseDouble(cj) == 0) {
                money_chajia = "0";
            } else {
                money_chajia = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(cj));
            }
            money_fanli = "0";
            money_cj = "0";
        } else if (sendtype2.equals("3")) {
            //差价
            money_chajia = "0";
            money_fanli = "0";
        } else if (chajiabool) {
            money_chajia = "0";
        } else {
            //标准
            money_chajia = Utils.div(Utils.mul(money_chajia, cjpercent), "100");
        }
        // Builds the order from the money figures just set, so they must be final before this
        // call.
        setDataToList();
        // setDataToList and this block both post to the UI thread, in that order. list therefore
        // already holds the new order when its size is checked and the loading dialog is
        // dismissed.
        runOnUiThread(() -> {
            if (list.size() != 0) {
                DialogFactory.dialogDismiss(mContext, dialog);
                adapter_order.setNewData(list);
            }
        });

        // detail_biandong is rebuilt on every recalculation. A pull-to-refresh therefore
        // overwrites any values onActivityResult took from the rebate screen.
        getOrderProductCountAndPrice();
    }

    /**
     * Builds the one preview order from listp and the fields. It combines a per-product detail
     * array with display rows, a header from userInFo, db_user and db_keHu, the money figures and
     * the carry-fee settings, then swaps the order into list.
     */
    private void setDataToList() {

        ArrayList<Entity_Dao_Order_Product> product0 = new ArrayList<>();
        for (int i = 0; i < listp.size(); i++) {
            Entity_KaiDanChanPin kaiDanChanPin = listp.get(i);
            Db_Product pro = kaiDanChanPin.getDb_product();
            Entity_Dao_Order_Product product2 = new Entity_Dao_Order_Product();
            product2.setProductcount(pro.getCount());
            product2.setGuige(kaiDanChanPin.getGuige());
            product2.setProductid(kaiDanChanPin.getProductid());
            product2.setProductname(kaiDanChanPin.getProductname());
            product2.setIschongtu(kaiDanChanPin.getIschongtu());
            product2.setUnit1(pro.getUnit1());
            product2.setUnit4(pro.getUnit4());

            // ordercount is always in unit1: unit type "2" multiplies by getCount(), as in
            // checkProductKuCun.
            if (kaiDanChanPin.getUnitype().equals("2")) {
                product2.setOrdercount(Utils.mul(kaiDanChanPin.getSelectCount(), pro.getCount()));
            } else {
                product2.setOrdercount(kaiDanChanPin.getSelectCount());
            }
            product2.setUnittype(kaiDanChanPin.getUnitype());
            product2.setDetail(setProInfoByKaiDanProduct(new ArrayList<>(), kaiDanChanPin));
            product0.add(product2);
        }

        Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
        Db_XsOrder db_xsOrder = new Db_XsOrder();
        db_xsOrder.setCreatename(userInFo.getUsername());//创建者
        db_xsOrder.setCreatedate(DateUtil.getCurrentTime());//创建时间
        db_xsOrder.setHasread("" + userInFo.getUserid());//id
        db_xsOrder.setYname(db_user.getUsername());
        db_xsOrder.setYwyid("" + db_user.getUserid());
        db_xsOrder.setName(db_keHu.getCustomername());
        // Editing keeps the stored order number. A new order shows DateUtil.getCurrentDateNum()
        // followed by four asterisks.
        if (src.equals("bianji") || src.equals("mybianji")) {
            db_xsOrder.setNum(entity_xiaoShouOrder1.getGeenDao_order().getNum());
        } else {
            db_xsOrder.setNum(DateUtil.getCurrentDateNum() + "****");
        }
        db_xsOrder.setCustomerid("" + db_keHu.getCustomerid());
        db_xsOrder.setHeadimg(db_keHu.getHeadimg());

        // isywy is copied as "1" or "0", and the role label follows the same test.
        db_xsOrder.setIsywy(db_user.getIsywy().equals("1") ? "1" : "0");
        entity_xiaoShouOrder.setYwytype(db_user.getIsywy().equals("1") ? "业务员" : "销售经理");

        // The product detail is stored on the order as a JSON string of the list built above.
        db_xsOrder.setDetail_array(new Gson().toJson(product0));

        db_xsOrder.setQianfei(qiankuan);
        db_xsOrder.setAllmoney(allmoney);
        db_xsOrder.setAgencyprice(daishou);
        db_xsOrder.setPayprice(zitimoney);//提付款
        db_xsOrder.setYdk(xdk);
        db_xsOrder.setBak(bak);
        db_xsOrder.setZdata(zdata);
        db_xsOrder.setCjpercent(cjpercent);
        db_xsOrder.setSendtype1(sendtype1);
        db_xsOrder.setSendtype2(sendtype2);
        db_xsOrder.setWuliu_detail("[]");
        db_xsOrder.setMol(mol);
        db_xsOrder.setMol_money(molMoney);
        db_xsOrder.setStateint(stateint);
        db_xsOrder.setDept_id(deptid);
        // Address and logistics come from e_wldzWl, so only a sendtype1 "1" order carries them at
        // this point. onActivityResult can overwrite them later.
        if (null != e_wldzWl) {
            db_xsOrder.setAddress(e_wldzWl.getAddress());
            db_xsOrder.setTakephone(e_wldzWl.getEntity_dao_wldz().getTakephone());
            db_xsOrder.setTakeuser(e_wldzWl.getEntity_dao_wldz().getTakeuser());
            db_xsOrder.setArea(e_wldzWl.getEntity_dao_wldz().getArea());
            db_xsOrder.setCity(e_wldzWl.getEntity_dao_wldz().getCity());
            db_xsOrder.setProvince(e_wldzWl.getEntity_dao_wldz().getProvince());
            db_xsOrder.setPostsite(e_wldzWl.getEntity_dao_wldz().getPostsite());
            db_xsOrder.setZdlogisticsid("" + e_wldzWl.getEntity_dao_wldz().getLogisticsid());
            db_xsOrder.setZdlogisticsname(e_wldzWl.getWlname());
        }

        db_xsOrder.setMoney_cj(money_cj);
        db_xsOrder.setMoney_fanli(money_fanli);
        db_xsOrder.setMoney_chajia(money_chajia);
        db_xsOrder.setMoney_chengdan0("0");
        db_xsOrder.setMoney_chengdan1("0");
        db_xsOrder.setMoney_chengdan2("0");
        db_xsOrder.setCarryfeecdtype(carryfeecdtype);
        // carryfeepercent is "a_b_c" and fills percent0, percent1 and percent2 in that order.
        if (!TextUtil.isEmpty(carryfeepercent)) {
            String[] carryfeepercentStr = TextUtil.strToArray(carryfeepercent, "_");
            db_xsOrder.setCarryfeepercent0(carryfeepercentStr[0]);
            db_xsOrder.setCarryfeepercent1(carryfeepercentStr[1]);
            db_xsOrder.setCarryfeepercent2(carryfeepercentStr[2]);
        }
        // carryfeetypedetail2 has four parts: [0] fixedcarryfeecdtype, [1] fixedcarryfee, [2]
        // fixedcarryfeecdtype2, [3] fixedcarryfee2.
        if (!TextUtil.isEmpty(carryfeetypedetail2)) {
            String[] carryfeetypedetailstr = TextUtil.strToArray(carryfeetypedetail2, "_");
            db_xsOrder.setFixedcarryfee(carryfeetypedetailstr[1]);
            db_xsOrder.setFixedcarryfeecdtype(carryfeetypedetailstr[0]);
            db_xsOrder.setFixedcarryfee2(carryfeetypedetailstr[3]);
            db_xsOrder.setFixedcarryfeecdtype2(carryfeetypedetailstr[2]);
        }
        // carryfeetypedetail3 and carryfeetypedetail4 are "type_percent" pairs. The save requests
        // send their percent only when the type part is non-empty.
        if (!TextUtil.isEmpty(carryfeetypedetail3)) {
            String[] carryfeetypedetailstr = TextUtil.strToArray(carryfeetypedetail3, "_");
            db_xsOrder.setFixedcarryfeepercent(carryfeetypedetailstr[1]);
            db_xsOrder.setFixedcarryfeecdtype3(carryfeetypedetailstr[0]);
        }
        if (!TextUtil.isEmpty(carryfeetypedetail4)) {
            String[] carryfeetypedetailstr = TextUtil.strToArray(carryfeetypedetail4, "_");
            db_xsOrder.setFixedcarryfeepercent4(carryfeetypedetailstr[1]);
            db_xsOrder.setFixedcarryfeecdtype4(carryfeetypedetailstr[0]);
        }
        if (!TextUtil.isEmpty(ratetype)) {
            db_xsOrder.setRate_type(ratetype);
        }
        entity_xiaoShouOrder.setGeenDao_order(db_xsOrder);
        entity_xiaoShouOrder.setHasread(username);
        entity_xiaoShouOrder.setIfhasread(1);

        // Shows the branch name once it is known, otherwise the default label. getFenBuById and
        // onActivityResult can replace the label later.
        if (!TextUtil.isEmpty(deptname)) {
            entity_xiaoShouOrder.setFtype(deptname);
        } else {
            entity_xiaoShouOrder.setFtype("销售分部");
        }
        entity_xiaoShouOrder.setItemType(1);
        entity_xiaoShouOrder.setVisibleInfo(true);
        entity_xiaoShouOrder.setSrc("yulan");
        // The list is replaced on the UI thread so the adapter's backing list is never changed
        // from the worker.
        runOnUiThread(() -> {
            list.clear();
            list.add(entity_xiaoShouOrder);
        });
    }

    /**
     * Splits one cart line into display rows by price. With no youhuiStr there is a single
     * full-price row. Otherwise youhuiStr is split on underscores into marker/count pairs at 0/1,
     * 2/3 (with the discount at 4), 5/6, 7/8, 9/10, 11/12 and 13/14. Each matching marker with a
     * non-zero count becomes its own row, recovery "2" to "8", and its count is taken off the
     * line; the remainder becomes a full-price row with recovery "1".
     */
    private ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> setProInfoByKaiDanProduct(ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail, Entity_KaiDanChanPin ch) {
        detail.clear();
        // selectCount must be a whole number in the line's own unit. Rows for unit type "2" are
        // converted to unit1 by multiplying with getCount().
        int count = Integer.parseInt(ch.getSelectCount());
        String unit;
        String price;
        String countStr;
        int unittype;
        // Unit type "2" prices with xsprice2 and names unit4; any other type uses xsprice1 and
        // unit1.
        if (ch.getUnitype().equals("2")) {
            unit = ch.getDb_product().getUnit4();
            price = ch.getXsprice2();
            countStr = Utils.mul(ch.getSelectCount(), ch.getDb_product().getCount());
            unittype = 2;
        } else {
            unit = ch.getDb_product().getUnit1();
            price = ch.getXsprice1();
            countStr = ch.getSelectCount();
            unittype = 1;
        }

        if (TextUtil.isEmpty(ch.getYouhuiStr())) {
            Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
            producti.setPrice(Utils.getStringByFolat(price) + "元/" + unit);
            producti.setAllmoney(Utils.getStringByFolat(ch.getAllmoney()) + "元");
            producti.setCount(countStr);
            producti.setCountstr(Utils.daxiaodanwei2(countStr, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
            producti.setIsqiangxiang("0");
            producti.setBak_qiangxiang("");
            producti.setUnittype(ch.getUnitype());
            producti.setRecovery("1");
            detail.add(producti);
        } else {
            // Indexes up to 14 are read below, so youhuiStr must split into at least 15 parts.
            String[] youhuiStr = TextUtil.strToArray(ch.getYouhuiStr(), "_");
            // Marker "2": these units are shown at price 0, with their value at the normal price
            // given in brackets.
            if (youhuiStr[0].equals("2")) {
                if (!TextUtil.isEmpty(youhuiStr[1]) && !youhuiStr[1].equals("0")) {
                    int polosscount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[1]));
                    count = count - polosscount;
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice("破损补发:" + 0 + "元/" + unit);
                    producti.setAllmoney(0 + "元(原价" + Utils.mul(polosscount + "", price) + "元)");
                    if (unittype == 1) {
                        producti.setCount(polosscount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(polosscount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(polosscount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    producti.setIsqiangxiang("0");
                    producti.setBak_qiangxiang("");
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("2");
                    detail.add(producti);
                }
            }

            if (youhuiStr[2].equals("3")) {
                if (!TextUtil.isEmpty(youhuiStr[3]) && !youhuiStr[3].equals("0")) {
                    int zhekoucount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[3]));
                    String zhekou = youhuiStr[4];
                    // The discount is stored on the line, and saveHttp later saves it as the
                    // customer's zdata for this product.
                    ch.setZdata(zhekou);
                    count = count - zhekoucount;
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    // The discount is in tenths: price 20 and zhekou "8" give 16 per unit, so 3
                    // units show 48.
                    String zhekouprice = Utils.div(Utils.mul(price, zhekou), "10");
                    producti.setPrice("(" + Utils.getStringByFolat(price) + "元/" + unit + ")" + Utils.getStringByFolat(zhekou) + "折:" + Utils.getStringByFolat(zhekouprice) + "元/" + unit);
                    producti.setAllmoney(Utils.mul(zhekouprice, zhekoucount + "") + "元");
                    if (unittype == 1) {
                        producti.setCount(zhekoucount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(zhekoucount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(zhekoucount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    producti.setIsqiangxiang("0");
                    producti.setBak_qiangxiang("");
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("3");
                    detail.add(producti);
                }
            }

            // Markers "4", "5" and "7" are also shown at price 0, with their normal value in
            // brackets.
            if (youhuiStr[5].equals("4")) {
                if (!TextUtil.isEmpty(youhuiStr[6]) && !youhuiStr[6].equals("0")) {
                    int dzkhcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[6]));
                    count = count - dzkhcount;
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice("业务员赠送客户:" + 0 + "元/" + unit);
                    producti.setAllmoney(0 + "元(原价" + Utils.mul(dzkhcount + "", price) + "元)");
                    if (unittype == 1) {
                        producti.setCount(dzkhcount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(dzkhcount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(dzkhcount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    producti.setIsqiangxiang("0");
                    producti.setBak_qiangxiang("");
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("4");
                    detail.add(producti);
                }
            }

            if (youhuiStr[7].equals("5")) {
                if (!TextUtil.isEmpty(youhuiStr[8]) && !youhuiStr[8].equals("0")) {
                    int gszscount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[8]));
                    count = count - gszscount;
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice("公司赠送客户:" + 0 + "元/" + unit);
                    producti.setAllmoney(0 + "元(原价" + Utils.mul(gszscount + "", price) + "元)");
                    if (unittype == 1) {
                        producti.setCount(gszscount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(gszscount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(gszscount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    producti.setIsqiangxiang("0");
                    producti.setBak_qiangxiang("");
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("5");
                    detail.add(producti);
                }
            }

            if (youhuiStr[9].equals("6")) {
                if (!TextUtil.isEmpty(youhuiStr[10]) && !youhuiStr[10].equals("0")) {
                    int tuicount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[10]));
                    count = count - tuicount;
                    String tuivalue = "";
                    // An empty, "0" or "10" zdata1 means no discount, so these units keep the full
                    // price. Otherwise the price is price × zdata1 / 10.
                    if (TextUtil.isEmpty(ch.getZdata1()) || Float.parseFloat(ch.getZdata1()) == 0 || Float.parseFloat(ch.getZdata1()) == 10) {
                        tuivalue = price;
                    } else {
                        tuivalue = Utils.div(Utils.mul(price, ch.getZdata1()), "10");
                    }
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice(Utils.getStringByFolat(tuivalue) + "元/" + unit + "(推)");
                    producti.setAllmoney(Utils.mul(tuicount + "", tuivalue) + "元");
                    if (unittype == 1) {
                        producti.setCount(tuicount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(tuicount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(tuicount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    producti.setIsqiangxiang("0");
                    producti.setBak_qiangxiang("");
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("6");
                    detail.add(producti);
                }
            }

            if (youhuiStr[11].equals("7")) {
                if (!TextUtil.isEmpty(youhuiStr[12]) && !youhuiStr[12].equals("0")) {
                    int qtcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[12]));
                    count = count - qtcount;
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice("促销礼品或试用品:" + 0 + "元/" + unit);
                    producti.setAllmoney(0 + "元(原价" + Utils.mul(qtcount + "", price) + "元)");
                    if (unittype == 1) {
                        producti.setCount(qtcount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(qtcount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(qtcount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    // Only segments "7" and "8" can set isqiangxiang to "1", and only when qxflag
                    // is on and the matching QxStr is non-empty. Otherwise the row leaves those
                    // two fields unset.
                    if (ch.isQxflag() && !TextUtil.isEmpty(ch.getQxStr1())) {
                        producti.setIsqiangxiang("1");
                        producti.setBak_qiangxiang(ch.getQxStr1());
                    }
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("7");
                    detail.add(producti);
                }
            }

            if (youhuiStr[13].equals("8")) {
                if (!TextUtil.isEmpty(youhuiStr[14]) && !youhuiStr[14].equals("0")) {
                    int cuxcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr[14]));
                    count = count - cuxcount;
                    String tuivalue = price;
                    String tuivaluestr = "";
                    // zdata2 follows the same rule as zdata1, and a real discount writes its value
                    // before the price.
                    if (!TextUtil.isEmpty(ch.getZdata2()) && Float.parseFloat(ch.getZdata2()) != 0 && Float.parseFloat(ch.getZdata2()) != 10) {
                        tuivalue = Utils.div(Utils.mul(price, ch.getZdata2()), "10");
                        tuivaluestr = Utils.getStringByFolat(ch.getZdata2()) + "折:";
                    }
                    Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                    producti.setPrice(tuivaluestr + Utils.getStringByFolat(tuivalue) + "元/" + unit + "(促推)");
                    producti.setAllmoney(Utils.mul(cuxcount + "", tuivalue) + "元");
                    if (unittype == 1) {
                        producti.setCount(cuxcount + "");
                        producti.setCountstr(Utils.daxiaodanwei2(cuxcount + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    } else {
                        String c = Utils.mul(cuxcount + "", ch.getDb_product().getCount());
                        producti.setCount(c);
                        producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                    }
                    if (ch.isQxflag() && !TextUtil.isEmpty(ch.getQxStr2())) {
                        producti.setIsqiangxiang("1");
                        producti.setBak_qiangxiang(ch.getQxStr2());
                    }
                    producti.setUnittype(ch.getUnitype());
                    producti.setRecovery("8");
                    detail.add(producti);
                }
            }
            // Whatever the segments did not take is sold at the normal price. For example, 10
            // selected, 1 re-sent and 3 discounted leave a 6-unit row.
            if (count != 0) {
                Entity_Dao_Order_Product.Entity_ProductInfo producti = new Entity_Dao_Order_Product.Entity_ProductInfo();
                producti.setPrice(Utils.getStringByFolat(price) + "元/" + unit);
                producti.setAllmoney(Utils.mul(price, count + "") + "元");
                if (unittype == 1) {
                    producti.setCount(count + "");
                    producti.setCountstr(Utils.daxiaodanwei2(count + "", ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                } else {
                    String c = Utils.mul(count + "", ch.getDb_product().getCount());
                    producti.setCount(c);
                    producti.setCountstr(Utils.daxiaodanwei2(c, ch.getDb_product().getCount(), ch.getDb_product().getUnit1(), ch.getDb_product().getUnit4(), 1));
                }
                producti.setIsqiangxiang("0");
                producti.setBak_qiangxiang("");
                producti.setUnittype(ch.getUnitype());
                producti.setRecovery("1");
                detail.add(producti);
            }

        }

        return detail;
    }


    /**
     * Builds detail_biandong, one comma-terminated record per cart line. Each record is
     * productid_unittype_price_count (count being what the segments leave), then seven price_count
     * pairs for segments "2" to "8", then cjprice1_fanli_fanlileixing_fanli_fanli. Counts are in
     * unit1, multiplied by getCount() for unit type "2". The first 18 fields are what
     * onActivityResult keeps when the rebate screen returns.
     */
    private void getOrderProductCountAndPrice() {
        String returncM = "";
        for (int i = 0; i < listp.size(); i++) {
            Entity_KaiDanChanPin kpro = listp.get(i);
            String youhuiStr = kpro.getYouhuiStr();
            int unittype;
            if (kpro.getUnitype().equals("2")) {
                unittype = 2;
            } else {
                unittype = 1;
            }
            // count loses every matched segment's quantity, and what is left is written as the
            // full-price pair right after the unit type.
            int count = Integer.parseInt(kpro.getSelectCount());
            String gz = kpro.getDb_product().getCount();
            // price is xsprice1 for both unit types, matching counts that are always in unit1.
            String price = kpro.getXsprice1();
            String productid = kpro.getProductid();
            String tempstr = productid + "_" + unittype;
            // Without youhuiStr the pairs are constant: free segments write "0_0", and the priced
            // segments (discount, "6", "8") write the price with count 0. Product 7, unit type 1,
            // price 5 and count 4 give 7_1_5_4_0_0_5_0_0_0_0_0_5_0_0_0_5_0.
            if (TextUtil.isEmpty(youhuiStr)) {
                if (unittype == 1) {
                    tempstr = tempstr + "_" + price + "_" + count;
                } else {
                    tempstr = tempstr + "_" + price + "_" + Utils.mul(count + "", gz);
                }
                tempstr = tempstr + "_0_0_" + price + "_0_0_0_0_0_" + price + "_0_0_0_" + price + "_0";
            } else {
                // Each segment writes its pair only when its marker matches. A matching marker
                // with an empty or "0" count writes "0_0", and free segments carry price 0.
                String[] youhuiStr2 = TextUtil.strToArray(youhuiStr, "_");
                String polosss = "";
                if (youhuiStr2[0].equals("2")) {
                    if (!TextUtil.isEmpty(youhuiStr2[1]) && !youhuiStr2[1].equals("0")) {
                        int polosscount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[1]));
                        count = count - polosscount;
                        if (unittype == 1) {
                            polosss = 0 + "_" + polosscount;
                        } else {
                            polosss = 0 + "_" + Utils.mul(polosscount + "", gz);
                        }
                    } else {
                        polosss = 0 + "_" + 0 + "";
                    }
                }
                String zknum = "";
                if (youhuiStr2[2].equals("3")) {
                    if (!TextUtil.isEmpty(youhuiStr2[3]) && !youhuiStr2[3].equals("0")) {
                        int zhekoucount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[3]));
                        count = count - zhekoucount;
                        String zhekou = youhuiStr2[4];
                        String zhekouprice = price;
                        // An empty, "0" or "10" discount keeps the full price. Otherwise the price
                        // is price × zhekou / 10, for example 20 × 8 / 10 = 16.
                        if (!TextUtil.isEmpty(zhekou) && !zhekou.equals("0") && !zhekou.equals("10")) {
                            zhekouprice = Utils.div(Utils.mul(price, zhekou), "10");
                        }
                        if (unittype == 1) {
                            zknum = zhekouprice + "_" + zhekoucount;
                        } else {
                            zknum = zhekouprice + "_" + Utils.mul(zhekoucount + "", gz);
                        }
                    } else {
                        zknum = 0 + "_" + 0 + "";
                    }
                }
                String dzkhs = "";
                if (youhuiStr2[5].equals("4")) {
                    if (!TextUtil.isEmpty(youhuiStr2[6]) && !youhuiStr2[6].equals("0")) {
                        int dzkhcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[6]));
                        count = count - dzkhcount;
                        if (unittype == 1) {
                            dzkhs = 0 + "_" + dzkhcount;
                        } else {
                            dzkhs = 0 + "_" + Utils.mul(dzkhcount + "", gz);
                        }
                    } else {
                        dzkhs = 0 + "_" + 0 + "";
                    }
                }
                String gszss = "";
                if (youhuiStr2[7].equals("5")) {
                    if (!TextUtil.isEmpty(youhuiStr2[8]) && !youhuiStr2[8].equals("0")) {
                        int gszscount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[8]));
                        count = count - gszscount;
                        if (unittype == 1) {
                            gszss = 0 + "_" + gszscount;
                        } else {
                            gszss = 0 + "_" + Utils.mul(gszscount + "", gz);
                        }
                    } else {
                        gszss = 0 + "_" + 0 + "";
                    }
                }
                String zdsales = "";
                if (youhuiStr2[9].equals("6")) {
                    if (!TextUtil.isEmpty(youhuiStr2[10]) && !youhuiStr2[10].equals("0")) {
                        int tuicount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[10]));
                        count = count - tuicount;
                        String zhekouprice = price;
                        // zdata1 here, and zdata2 below, set the price of segments "6" and "8" the
                        // same way.
                        if (!TextUtil.isEmpty(kpro.getZdata1()) && Float.parseFloat(kpro.getZdata1()) != 0 && Float.parseFloat(kpro.getZdata1()) != 10) {
                            zhekouprice = Utils.div(Utils.mul(price, kpro.getZdata1()), "10");
                        }
                        if (unittype == 1) {
                            zdsales = zhekouprice + "_" + tuicount;
                        } else {
                            zdsales = zhekouprice + "_" + Utils.mul(tuicount + "", gz);
                        }
                    } else {
                        zdsales = 0 + "_" + 0 + "";
                    }
                }
                String qtitem = "";
                if (youhuiStr2[11].equals("7")) {
                    if (!TextUtil.isEmpty(youhuiStr2[12]) && !youhuiStr2[12].equals("0")) {
                        int qtcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[12]));
                        count = count - qtcount;
                        if (unittype == 1) {
                            qtitem = 0 + "_" + qtcount;
                        } else {
                            qtitem = 0 + "_" + Utils.mul(qtcount + "", gz);
                        }
                    } else {
                        qtitem = 0 + "_" + 0 + "";
                    }
                }
                String sales = "";
                if (youhuiStr2[13].equals("8")) {
                    if (!TextUtil.isEmpty(youhuiStr2[14]) && !youhuiStr2[14].equals("0")) {
                        int cuxcount = Integer.parseInt(TextUtil.nullToZero(youhuiStr2[14]));
                        count = count - cuxcount;

                        String zhekouprice = price;
                        if (!TextUtil.isEmpty(kpro.getZdata2()) && Float.parseFloat(kpro.getZdata2()) != 0 && Float.parseFloat(kpro.getZdata2()) != 10) {
                            zhekouprice = Utils.div(Utils.mul(price, kpro.getZdata2()), "10");
                        }
                        if (unittype == 1) {
                            sales = zhekouprice + "_" + cuxcount;
                        } else {
                            sales = zhekouprice + "_" + Utils.mul(cuxcount + "", gz);
                        }
                    } else {
                        sales = 0 + "_" + 0 + "";
                    }
                }
                if (count != 0) {
                    if (unittype == 1) {
                        tempstr = tempstr + "_" + price + "_" + count;
                    } else {
                        tempstr = tempstr + "_" + price + "_" + Utils.mul(count + "", gz);
                    }
                } else {
                    // A fully promoted line still writes price_0, which keeps the field positions
                    // that onActivityResult counts on.
                    tempstr = tempstr + "_" + price + "_" + 0;
                }
                tempstr = tempstr + "_" + polosss + "_" + zknum + "_" + dzkhs + "_" + gszss + "_" + zdsales + "_" + qtitem + "_" + sales;
            }
            //厂价_返利_返利类型_返利_返利
            String fanlileixing = kpro.getFanlileixing();
            String fanliMoney = kpro.getFanliMoney();
            // An empty fanliMoney is written as "0" in all three rebate slots. fanlileixing is
            // written as it stands.
            tempstr = tempstr + "_" + kpro.getCjprice1() + "_" + (TextUtil.isEmpty(fanliMoney) ? "0" : fanliMoney) + "_" + fanlileixing + "_" + (TextUtil.isEmpty(fanliMoney) ? "0" : fanliMoney) + "_" + (TextUtil.isEmpty(fanliMoney) ? "0" : fanliMoney);

            tempstr = tempstr + ",";
            returncM = returncM + tempstr;
        }
        // Kept with its trailing comma. The save methods cut the comma off just before sending.
        detail_biandong = returncM;
    }


    @Override
    public void onClick(View view) {
        // Back hides the keyboard and closes the screen without saving; save starts checkSave.
        if (vb.title.back == view) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        } else if (vb.title.save == view) {
            checkSave();
        }
    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh reloads the company and the products, and the two requests run
        // independently. The company reload recomputes cjpercent, the rebate and the preview; the
        // product reload rebuilds list2 with stype 1.
        getComByid();
        getproductByPids(1);
    }

    /**
     * Fetches the company row through tableid 15, falling back to the local table, and stores it
     * in db_com and SPUtils. It then repeats the initData branch: checkcj for sendtype2 "3",
     * checkLeiBieBiao otherwise.
     */
    private void getComByid() {
        String whereStr = "where id = " + comid;
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", "0");
        requestParams.put("dcount", "0");
        requestParams.put("tableid", "15");
        requestParams.put("maxtc", "0");
        requestParams.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 15, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                // An empty result on success changes nothing, so the preview keeps the figures it
                // had.
                if (state) {
                    if (null != list && list.size() > 0) {
                        db_com = (Db_Com) list.get(0);
                        SPUtils.setCompanyInFo(mContext, (Db_Com) list.get(0));
                        if (sendtype2.equals("3")) {
                            if (ywytype.equals("1")) {
                                cjpercent = db_com.getCjpercent1();
                            } else {
                                cjpercent = db_com.getCjpercent2();
                            }
                            checkcj();
                        } else {
                            if (ywytype.equals("1")) {
                                cjpercent = db_com.getCjpercent1();
                            } else {
                                cjpercent = db_com.getCjpercent2();
                            }
                            checkLeiBieBiao();
                        }
                    }
                } else {
                    Db_Com db_com1 = db_xsOrderDao.finGongsiById(comid);
                    if (null != db_com1) {
                        db_com = db_com1;
                        SPUtils.setCompanyInFo(mContext, db_com1);
                        if (sendtype2.equals("3")) {
                            if (ywytype.equals("1")) {
                                cjpercent = db_com.getCjpercent1();
                            } else {
                                cjpercent = db_com.getCjpercent2();
                            }
                            checkcj();
                        } else {
                            if (ywytype.equals("1")) {
                                cjpercent = db_com.getCjpercent1();
                            } else {
                                cjpercent = db_com.getCjpercent2();
                            }
                            checkLeiBieBiao();
                        }
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int position) {

    }

    /**
     * Handles the preview row's buttons. Request code 103 edits a temporary address, 102 opens the
     * rebate editor with the order and listp, and 101 picks a branch. onActivityResult acts only
     * when the result code equals the request code.
     */
    @Override
    public void onItemChilds(int position, View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.linshiBtn:
                intent.setClass(mContext, ActivityWldzAdd.class);
                intent.putExtra("userdata", userdata);
                intent.putExtra("addDate", e_wldzWl);
                mContext.startActivityForResult(intent, 103);
                break;
            case R.id.xgflBtn:
                intent.setClass(mContext, ActivityFanLiByBtn.class);
                intent.putExtra("data", list.get(position));
                intent.putExtra("pdata", listp);
                intent.putExtra("src", src);
                mContext.startActivityForResult(intent, 102);
                break;
            case R.id.xsbBtn:
                intent.setClass(mContext, ActivityFenBuList.class);
                mContext.startActivityForResult(intent, 101);
                break;
        }
    }


    /**
     * Binds one product row of list2. It shows the name, spec, total available, ordered quantity,
     * a red shortage line and the selected total, plus a nested list of the product's batches
     * through Adapter3.
     */
    private class Adapter2 extends BaseAdapter<AdapterkaidankcBinding, E_KaiDanKuCun> {

        public Adapter2(Activity mContext, List<E_KaiDanKuCun> list) {
            super(mContext, list);
        }

        @Override
        public void convert(AdapterkaidankcBinding binding, E_KaiDanKuCun entity_kaiDanKuCun, int position) {

            binding.text1.setText(entity_kaiDanKuCun.getPname());
            binding.text2.setText(entity_kaiDanKuCun.getGuige());
            binding.text3.setText("可用库存:" + entity_kaiDanKuCun.getKeyong() + entity_kaiDanKuCun.getUnit());
            binding.text4.setText("开单:" + entity_kaiDanKuCun.getKaidan() + entity_kaiDanKuCun.getUnit());
            binding.text5.setVisibility(View.VISIBLE);
            binding.text5.setTextColor(ContextCompat.getColor(ActivityKaiDanYuLan.this.mContext, R.color.red));
            // The shortage and selected lines are blanked when empty or zero, so a fully covered
            // product shows no shortage text.
            if (!TextUtil.isEmpty(entity_kaiDanKuCun.getQuehuo()) && Double.parseDouble(entity_kaiDanKuCun.getQuehuo()) != 0) {
                binding.text5.setText("缺货:" + entity_kaiDanKuCun.getQuehuo() + entity_kaiDanKuCun.getUnit());
            } else {
                binding.text5.setText("");
            }
            if (!TextUtil.isEmpty(entity_kaiDanKuCun.getYixuan()) && Double.parseDouble(entity_kaiDanKuCun.getYixuan()) != 0) {
                binding.text6.setText("已选:" + entity_kaiDanKuCun.getYixuan() + entity_kaiDanKuCun.getUnit());
            } else {
                binding.text6.setText("");
            }

            if (entity_kaiDanKuCun.isCheck()) {
                binding.recy.setVisibility(View.VISIBLE);
            } else {
                binding.recy.setVisibility(View.GONE);
            }
            // Holders are reused, so the divider is added only on the first bind of each nested
            // list.
            if (binding.recy.getItemDecorationCount() == 0) {
                ItemDecorationLast itemDecorationLast = new ItemDecorationLast(ActivityKaiDanYuLan.this.mContext, 1);
                itemDecorationLast.setDrawable(ContextCompat.getDrawable(ActivityKaiDanYuLan.this.mContext, R.drawable.table_v_divider));
                binding.recy.addItemDecoration(itemDecorationLast);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityKaiDanYuLan.this.mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            binding.recy.setLayoutManager(linearLayoutManager);
            // A new Adapter3 is created on every bind and carries this row's position, so batch
            // taps update the right list2 entry.
            Adapter3 kucunAdapter = new Adapter3(ActivityKaiDanYuLan.this.mContext, entity_kaiDanKuCun.getList(), position);
            binding.recy.setAdapter(kucunAdapter);
            kucunAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position1) {
                    E_KaiDanKuCun.E_KaiDanXq xq = entity_kaiDanKuCun.getList().get(position1);
                    // position is the product row; position1 is the batch within it.
                    setCheckFlag(xq, position);
                }
            });

        }
    }

    /**
     * Binds one batch. It shows the production date and location from the batch's description, the
     * remaining shelf life, the available and remaining quantities, the chosen count, and a check
     * box that reflects flag.
     */
    private class Adapter3 extends BaseAdapter<AdapterkaidanxiaoqiBinding, E_KaiDanKuCun.E_KaiDanXq> {
        /**
         * Index of the owning product in list2.
         */
        private int pos;

        public Adapter3(Activity mContext, List<E_KaiDanKuCun.E_KaiDanXq> list, int pos) {
            super(mContext, list);
            this.pos = pos;
        }

        @Override
        public void convert(AdapterkaidanxiaoqiBinding binding, E_KaiDanKuCun.E_KaiDanXq entity_kaiDanXq, int position) {
            Db_KcShuoMing db_kcShuoMing = entity_kaiDanXq.getDb_kcShuoMing();
            binding.text2.setVisibility(View.GONE);
            binding.text5.setVisibility(View.VISIBLE);
            binding.checkBox.setVisibility(View.VISIBLE);
            // Until getPkuShuoMingById attaches a description, the date and location show an
            // hourglass and shelf life is hidden. setCheckFlag ignores taps on such batches.
            if (null != db_kcShuoMing) {
                binding.text1.setText("生产日期:" + db_kcShuoMing.getN2());
                binding.text5.setText("库位:" + db_kcShuoMing.getN1());
                // bzq is set from the product's baozhiqi only for batches with free stock. Batches
                // listed only because the edited order held them carry none, so their shelf life
                // stays hidden. A bzq of "-1" hides it too, and "0" shows long-term validity.
                if (TextUtil.isEmpty(entity_kaiDanXq.getBzq()) || entity_kaiDanXq.getBzq().equals("-1")) {
                    binding.text8.setVisibility(View.GONE);
                } else {
                    if (entity_kaiDanXq.getBzq().equals("0")) {
                        binding.text8.setVisibility(View.VISIBLE);
                        binding.text8.setText("剩余效期:" + "长期有效");
                    } else {
                        String n3 = db_kcShuoMing.getN3();
                        if (TextUtil.isEmpty(n3)) {
                            binding.text8.setVisibility(View.GONE);
                        } else {

                            // Remaining days are bzq minus the day count DateUtil.differ_time6
                            // returns for N3 and the current date. Above 30 they are shown as
                            // months with one decimal, otherwise as days. For example, bzq 365
                            // with a count of 65 leaves 300, shown as 10 months.
                            int chae = DateUtil.differ_time6(n3, DateUtil.getCurrentDate());
                            String sys = Utils.sub(entity_kaiDanXq.getBzq(), chae + "");
                            String baoqi = "";
                            // A result of exactly "-1" and any other negative value both read as
                            // expired.
                            if (sys.equals("-1")) {
                                baoqi = "剩余效期:已过期";
                            } else if (Double.parseDouble(sys) < 0) {
                                baoqi = "剩余效期:已过期";
                            } else {
                                if (Double.parseDouble(sys) > 30) {
                                    String c = "" + Utils.formatCommaxiaoshuBigDecimal("" + Utils.div(sys, "30"), 1);
                                    baoqi = "剩余效期:" + Utils.getStringByFolat("" + c) + "月";
                                } else {
                                    baoqi = "剩余效期:" + sys + "天";
                                }
                            }
                            binding.text8.setVisibility(View.VISIBLE);
                            binding.text8.setText(baoqi);
                        }
                    }
                }
            } else {
                binding.text1.setText("⏳");
                binding.text5.setText("⏳");
                binding.text8.setVisibility(View.GONE);
            }
            binding.text3.setText("可用:" + entity_kaiDanXq.getKeyong() + entity_kaiDanXq.getUnit());
            binding.unit.setText(entity_kaiDanXq.getUnit());

            // A count of "0" blanks both the remaining text and the count field.
            if (entity_kaiDanXq.getSelectCount().equals("0")) {
                binding.text4.setText("");
                binding.countSelect.setText("");
            } else {
                binding.text4.setText("剩余:" + entity_kaiDanXq.getShengyu() + entity_kaiDanXq.getUnit());
                binding.countSelect.setText(entity_kaiDanXq.getSelectCount());
            }
            binding.countSelect.setVisibility(View.VISIBLE);
            // flag 1 is unselected and shows the empty box; any other flag shows it checked.
            if (entity_kaiDanXq.getFlag() == 1) {
                binding.checkBox.setBackgroundResource(R.mipmap.img_checkbox_uncheck);
            } else {
                binding.checkBox.setBackgroundResource(R.mipmap.img_checkbox_check);
            }
            // Both click handlers are attached on every bind and use pos from the constructor.
            RxView.clicks(binding.checkBox, view -> setCheckFlag(entity_kaiDanXq, pos));
            // Tapping the count opens setCheckCountBy with the count currently shown, which is
            // blank when nothing is chosen.
            RxView.clicks(binding.countSelect, view -> setCheckCountBy(entity_kaiDanXq, pos, binding.countSelect.getText().toString()));

        }
    }

    /**
     * Lets the user type a count for one batch through DialogPop. The value is rejected if it
     * exceeds the batch's keyong, or if the product's new selected total (yixuan − old count + new
     * count) exceeds kaidan. For example, kaidan 10, yixuan 10, old count 4 and new 6 give 12,
     * which is refused. An accepted value makes the batch selected and recomputes yixuan and
     * quehuo.
     */
    private void setCheckCountBy(E_KaiDanKuCun.E_KaiDanXq xq, int position, String selectCount) {

        DialogPop dialogPop = new DialogPop(mContext, selectCount, "", 1);
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(value -> {

            E_KaiDanKuCun kucun = list2.get(position);
            // The typed value and the stored keyong, yixuan and kaidan are all read with
            // Integer.parseInt.
            int selectint = Integer.parseInt(value);
            int kenxuancount = Integer.parseInt(xq.getKeyong());

            if (selectint > kenxuancount) {
                DialogFactory.showDialog(mContext, "不能大于可用数量");
            } else {
                int yixuanint = Integer.parseInt(kucun.getYixuan());
                int jian = Integer.parseInt(xq.getSelectCount());
                int add = yixuanint - jian + selectint;
                if (add > Integer.parseInt(kucun.getKaidan())) {
                    DialogFactory.showDialog(mContext, "选择总数量不能大于开单数量");
                } else {
                    // The dialog is dismissed only when the value is accepted; a rejected value
                    // leaves it open behind the message.
                    dialogPop.dismiss();
                    Db_Product db_product = list2.get(position).getDb_product();
                    xq.setSelectCount(value);
                    xq.setCountStr(Utils.daxiaodanwei2(value, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));

                    xq.setShengyu(Utils.sub(xq.getKeyong(), "" + selectint));
                    //更新状态为选中
                    if (xq.getFlag() == 1) {
                        xq.setFlag(0);
                    }
                    // quehuo becomes kaidan − yixuan after the change, so kaidan 10 with a new
                    // yixuan of 8 leaves 2.
                    list2.get(position).setYixuan("" + add);
                    String qh = Utils.sub(list2.get(position).getKaidan(), list2.get(position).getYixuan());
                    list2.get(position).setQuehuo(qh);
                    adapter2.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Toggles one batch between selected (flag 0) and unselected (flag 1), keeping the product's
     * yixuan and quehuo in step.
     */
    private void setCheckFlag(E_KaiDanKuCun.E_KaiDanXq entity_kaiDanXq, int position) {

        Db_Product db_product = list2.get(position).getDb_product();
        // Batches whose description has not arrived cannot be toggled.
        if (entity_kaiDanXq.getDb_kcShuoMing() == null) {
            return;
        }
        if (entity_kaiDanXq.getFlag() == 1) {
            //变选中
            entity_kaiDanXq.setFlag(0);
            // Selecting takes the smaller of the outstanding need and the batch's keyong. For
            // example, kaidan 10, yixuan 7 and keyong 5 take 3, leaving shengyu 2. With nothing
            // outstanding, the batch is selected with count 0.
            int tjz = Integer.parseInt(list2.get(position).getKaidan()) - Integer.parseInt(list2.get(position).getYixuan());
            if (tjz >= Integer.parseInt(entity_kaiDanXq.getKeyong())) {
                entity_kaiDanXq.setSelectCount(entity_kaiDanXq.getKeyong());
                entity_kaiDanXq.setCountStr(Utils.daxiaodanwei2("" + entity_kaiDanXq.getKeyong(), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));

                entity_kaiDanXq.setShengyu("0");
            } else {
                entity_kaiDanXq.setSelectCount("" + tjz);
                entity_kaiDanXq.setCountStr(Utils.daxiaodanwei2("" + tjz, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));

                entity_kaiDanXq.setShengyu(Utils.sub(entity_kaiDanXq.getKeyong(), "" + tjz));
            }
            // yixuan grows by the chosen count, and quehuo becomes kaidan − yixuan.
            list2.get(position).setYixuan(Utils.add(list2.get(position).getYixuan(), entity_kaiDanXq.getSelectCount()));
            //查询缺货
            String qh = Utils.sub(list2.get(position).getKaidan(), list2.get(position).getYixuan());
            list2.get(position).setQuehuo(qh);
        } else {
            //变未选中
            entity_kaiDanXq.setFlag(1);
            // Deselecting returns the batch's count to quehuo and resets its count and shengyu to
            // the untouched state.
            list2.get(position).setYixuan(Utils.sub(list2.get(position).getYixuan(), entity_kaiDanXq.getSelectCount()));
            //查询缺货
            String qh = Utils.add(list2.get(position).getQuehuo(), entity_kaiDanXq.getSelectCount());
            list2.get(position).setQuehuo(qh);
            entity_kaiDanXq.setCountStr(Utils.daxiaodanwei2("" + qh, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
            entity_kaiDanXq.setSelectCount("0");
            entity_kaiDanXq.setShengyu(entity_kaiDanXq.getKeyong());
        }
        adapter2.notifyDataSetChanged();

    }

    /**
     * Prepares the save on a worker thread. It serialises the preview detail into product_detail
     * and the chosen batches and shortages into product_detail_ku and detail_fp. It then decides
     * stateint, checks the salesperson's debt limit, and opens the matching confirmation on the UI
     * thread.
     */
    private void checkSave() {
        // Nothing is saved before checkcj has built the preview.
        if (list.size() == 0) {
            return;
        }
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                product_detail = "";
                detail_fp = "";
                product_detail_ku = "";
                Entity_XiaoShouOrder exiaoshouorder = list.get(0);
                ArrayList<Entity_Dao_Order_Product> detail = exiaoshouorder.getDetailarray();
                for (int i = 0; i < detail.size(); i++) {
                    // unittype is cleared on the shared detail objects, so Gson, which skips null
                    // fields by default, leaves it out of product_detail.
                    detail.get(i).setUnittype(null);
                }
                product_detail = new Gson().toJson(detail);
                ArrayList<Entity_Dao_Order_Product> cunList = new ArrayList<>();
                cunList.clear();
                // Every attempt restarts from the incoming state, so a shortage found on an
                // earlier attempt does not carry over.
                stateint = stateintold;
                boolean isquehuo = false;
                // For each list2 product, the matching detail entry is copied. Its rows become the
                // selected batches plus, when quehuo is non-zero, one shortage row with empty
                // column and library.
                yipei:
                for (int i = 0; i < list2.size(); i++) {
                    E_KaiDanKuCun phz = list2.get(i);
                    yipei2:
                    for (int j = 0; j < detail.size(); j++) {
                        Entity_Dao_Order_Product p2 = detail.get(j);
                        if (phz.getPid().equals(p2.getProductid())) {
                            Db_Product db_product = phz.getDb_product();
                            Entity_Dao_Order_Product product2 = new Entity_Dao_Order_Product();
                            product2.setProductcount(p2.getProductcount());
                            product2.setUnit1(p2.getUnit1());
                            product2.setUnit4(p2.getUnit4());
                            product2.setGuige(p2.getGuige());
                            product2.setOrdercount(p2.getOrdercount());
                            product2.setProductname(p2.getProductname());
                            product2.setProductid(p2.getProductid());

                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> product3 = new ArrayList<>();
                            product3.clear();
                            erL:
                            for (int k = 0; k < phz.getList().size(); k++) {
                                E_KaiDanKuCun.E_KaiDanXq entity_kaiDanXq = phz.getList().get(k);
                                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                Db_KcShuoMing kuCunShuoMing = entity_kaiDanXq.getDb_kcShuoMing();
                                // Only selected batches (flag 0) are written: each adds
                                // "pid_column_count," to detail_fp and a row carrying the column,
                                // N2 as start date, the library id, and N1 as library name.
                                if (entity_kaiDanXq.getFlag() == 0) {
                                    detail_fp = detail_fp + db_product.getId() + "_" + kuCunShuoMing.getColumnnameid() + "_" + entity_kaiDanXq.getSelectCount() + ",";
                                    entity_productInfo.setCount(entity_kaiDanXq.getSelectCount());
                                    entity_productInfo.setColumnid(kuCunShuoMing.getColumnnameid());
                                    entity_productInfo.setStartdate(kuCunShuoMing.getN2());
                                    entity_productInfo.setLibraryid(kuCunShuoMing.getLibraryid());
                                    entity_productInfo.setLibraryname(kuCunShuoMing.getN1());
                                    entity_productInfo.setCountstr(entity_kaiDanXq.getCountStr());

                                    product3.add(entity_productInfo);
                                }
                            }
                            if (!TextUtil.isEmpty(phz.getQuehuo()) && !phz.getQuehuo().equals("0")) {
                                //添加缺货
                                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                                // A shortage sets stateint to "2" and marks isquehuo, except for
                                // src "my" and "myjiagou", where the state is left as it was.
                                if (!src.equals("my") && !src.equals("myjiagou")) {
                                    //更改状态为缺货
                                    stateint = "2";
                                    isquehuo = true;
                                }
                                entity_productInfo.setCount(phz.getQuehuo());
                                entity_productInfo.setColumnid("");
                                entity_productInfo.setStartdate("缺货");
                                entity_productInfo.setLibraryid("");
                                entity_productInfo.setLibraryname("");
                                entity_productInfo.setCountstr(Utils.daxiaodanwei2(phz.getQuehuo(), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1));
                                product3.add(entity_productInfo);
                            }
                            product2.setDetail(product3);
                            cunList.add(product2);
                            break yipei2;
                        }
                    }
                }
                // Editing re-derives the state from the original. "0" or "1" becomes "2" when
                // there is a shortage, "2" becomes "0" when there is none, and any other state is
                // kept. For example, an order in state "2" that is now fully covered is saved as
                // "0".
                if (src.equals("bianji") || src.equals("mybianji")) {
                    if (stateintold.equals("0") || stateintold.equals("1")) {
                        if (isquehuo) {
                            stateint = "2";
                        }
                    } else if (stateintold.equals("2")) {
                        if (!isquehuo) {
                            stateint = "0";
                        }
                    } else {
                        stateint = stateintold;
                    }
                }
                product_detail_ku = new Gson().toJson(cunList);
                // The trailing comma is removed; an empty detail_fp stays empty.
                if (detail_fp.contains(",") && detail_fp.endsWith(",")) {
                    detail_fp = detail_fp.substring(0, detail_fp.length() - 1);
                }
                String dbBalance = "";
                // The current debt passed on is the sum of the two dao figures looked up by
                // userid. The check is skipped for src "my", which leaves ckqiankuan empty.
                dbBalance = db_xsOrderDao.getDbBanlceByNos(userid);
                String qn = db_xsOrderDao.queryQianKuanBykeHu(userid);
                String ckqiankuan = "";
                if (!src.equals("my")) {
                    if (db_user != null) {
                        String yuejun = db_user.getMoney_yuejun_android();
                        String isywy = db_user.getIsywy();
                        // Uses the salesperson's monthly average and role. Without db_user the
                        // average is "0" and the role follows ywytype. hkmoney is always "0" here.
                        ckqiankuan = checkQianKuan(yuejun, isywy.equals("1"), qiankuan, Utils.add(dbBalance, qn), "0");
                    } else {
                        ckqiankuan = checkQianKuan("0", ywytype.equals("1"), qiankuan, Utils.add(dbBalance, qn), "0");
                    }
                }
                String finalCkqiankuan = ckqiankuan;
                // The dialogs must be shown from the UI thread.
                runOnUiThread(() -> saveDialog(finalCkqiankuan));
            }

            // An edit asks for an edit reason through showPop. An edit that leaves a shortage
            // (stateint "2") is allowed only when the stored order is in state 0, 1, 2, 3, 9, 12
            // or 13. A new order shows the debt warning or a plain confirmation.
            private void saveDialog(String ckqiankuan) {
                LogUtil.e("stateint===" + stateint);
                if (src.equals("bianji") || src.equals("mybianji")) {
                    if (stateint.equals("2")) {
                        if (db_xsOrderm.getStateint().equals("0") ||
                                db_xsOrderm.getStateint().equals("1") ||
                                db_xsOrderm.getStateint().equals("2") ||
                                db_xsOrderm.getStateint().equals("3") ||
                                db_xsOrderm.getStateint().equals("9") ||
                                db_xsOrderm.getStateint().equals("12") ||
                                db_xsOrderm.getStateint().equals("13")) {
                            showPop();
                        } else {
                            DialogFactory.showDialog(mContext, "请检查库存是否充足");
                        }
                    } else {
                        showPop();
                    }
                } else {
                    // The warning offers either to go back, which closes this screen, or to save
                    // anyway. Both confirmations set ischeckrepeat to "1" before calling saveHttp.
                    if (!TextUtil.isEmpty(ckqiankuan)) {
                        Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(mContext, ckqiankuan);
                        dialog.setCancelstr("返回调整");
                        dialog.setOkstr("仍然通过");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                ischeckrepeat = "1";
                                saveHttp();
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        });
                    } else {
                        Dialog_Center dialog = new Dialog_Center(mContext, "确定要保存吗？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                ischeckrepeat = "1";
                                saveHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the preview order to SAVEORDERBILL. Address, carry-fee and branch values come from the
     * preview order, so changes made through onActivityResult are included. Money figures, detail
     * strings and state come from the fields.
     */
    private void saveHttp() {

        Db_XsOrder db_xsOrder2 = list.get(0).getGeenDao_order();

        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("userid", "" + db_user.getUserid());
        requestParams.put("ywytype", ywytype);
        requestParams.put("createid", "" + userInFo.getUserid());
        requestParams.put("createname", userInFo.getUsername());
        requestParams.put("currentuserid", "" + userInFo.getUserid());
        requestParams.put("currentusername", "" + userInFo.getUsername());

        requestParams.put("customerid", "" + db_keHu.getCustomerid());
        requestParams.put("customername", db_keHu.getCustomername());
        requestParams.put("ywyname", db_user.getUsername());
        String headimg = db_keHu.getHeadimg();
        // The server prefix is cut from the customer's head image path before sending.
        if (!TextUtil.isEmpty(db_keHu.getHeadimg())) {
            headimg = headimg.replace("http://203.0.113.10:6013", "");
        }
        requestParams.put("customerheadimg", headimg);

        requestParams.put("takeuser", db_xsOrder2.getTakeuser());
        requestParams.put("takephone", db_xsOrder2.getTakephone());
        requestParams.put("province", db_xsOrder2.getProvince());
        requestParams.put("city", db_xsOrder2.getCity());
        requestParams.put("area", db_xsOrder2.getArea());
        requestParams.put("cjpercent", Utils.getStringByFolat(cjpercent));
        requestParams.put("postsite", db_xsOrder2.getPostsite());
        requestParams.put("address", db_xsOrder2.getAddress());
        requestParams.put("money_cj", Utils.getStringByFolat(money_cj));

        requestParams.put("ydk", xdk);
        requestParams.put("yidakuan", "");
        requestParams.put("allmoney", Utils.getStringByFolat(allmoney));

        requestParams.put("qianfei", Utils.getStringByFolat(qiankuan));
        requestParams.put("bak", bak);
        requestParams.put("zdata", Utils.getStringByFolat(zdata));
        requestParams.put("mol", mol);
        requestParams.put("mol_money", Utils.getStringByFolat(molMoney));
        requestParams.put("carryfeecdtype", carryfeecdtype);

        // daishou is rounded to two decimals for agencyprice and also decides paytype below.
        requestParams.put("agencyprice", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(daishou)));

        requestParams.put("ftype", "0");
        requestParams.put("ischeckrepeat", ischeckrepeat);//是否重复开单的时候 再次点确认

        if (!TextUtil.isEmpty(daishou) && Double.parseDouble(daishou) > 0) {
            requestParams.put("paytype", "扣付");//提付和扣付和""  扣付是代收
        } else {
            requestParams.put("paytype", "提付");
        }
        requestParams.put("payprice", Utils.getStringByFolat(zitimoney));//提付
        requestParams.put("paypriceyifu", "");//已付款  代收
        requestParams.put("sendtype1", sendtype1);
        requestParams.put("sendtype2", sendtype2);//0 标准 1换货 2退货 3差价

        // Exchange and return orders also send the total captured before checkcj, because checkcj
        // zeroes allmoney for exchanges.
        if (sendtype2.equals("1") || sendtype2.equals("2")) {
            requestParams.put("oldallmoney", oldallmoney);
        }
        requestParams.put("carryfeepercent0", db_xsOrder2.getCarryfeepercent0());
        requestParams.put("carryfeepercent1", db_xsOrder2.getCarryfeepercent1());
        requestParams.put("carryfeepercent2", db_xsOrder2.getCarryfeepercent2());
        requestParams.put("fixedcarryfee", db_xsOrder2.getFixedcarryfee());
        requestParams.put("fixedcarryfeecdtype", db_xsOrder2.getFixedcarryfeecdtype());
        requestParams.put("fixedcarryfee2", db_xsOrder2.getFixedcarryfee2());
        requestParams.put("fixedcarryfeecdtype2", db_xsOrder2.getFixedcarryfeecdtype2());

        if (!TextUtil.isEmpty(db_xsOrder2.getFixedcarryfeecdtype3())) {
            requestParams.put("fixedcarryfeepercent", db_xsOrder2.getFixedcarryfeepercent());
            requestParams.put("fixedcarryfeecdtype3", db_xsOrder2.getFixedcarryfeecdtype3());
        }
        if (!TextUtil.isEmpty(db_xsOrder2.getFixedcarryfeecdtype4())) {
            requestParams.put("fixedcarryfeepercent4", db_xsOrder2.getFixedcarryfeepercent4());
            requestParams.put("fixedcarryfeecdtype4", db_xsOrder2.getFixedcarryfeecdtype4());
        }
        requestParams.put("state", stateint);
        requestParams.put("product_detail", product_detail);
        // detail_biandong and pids lose their trailing comma in the fields themselves, so later
        // uses see the trimmed values.
        if (!TextUtil.isEmpty(detail_biandong) && detail_biandong.endsWith(",")) {
            detail_biandong = detail_biandong.substring(0, detail_biandong.length() - 1);
        }
        requestParams.put("detail_biandong", detail_biandong);
        if (!TextUtil.isEmpty(pids) && pids.endsWith(",")) {
            pids = pids.substring(0, pids.length() - 1);
        }
        requestParams.put("productids", pids);
        requestParams.put("product_detail_ku", product_detail_ku);
        requestParams.put("countselladd", "1");
        requestParams.put("zdlogisticsid", TextUtil.isEmpty(db_xsOrder2.getZdlogisticsid()) ? "" : db_xsOrder2.getZdlogisticsid());
        requestParams.put("zdlogisticsname", db_xsOrder2.getZdlogisticsname());
        requestParams.put("dept_id", db_xsOrder2.getDept_id());
        requestParams.put("detail_fp", detail_fp);

        requestParams.put("money_chajia", Utils.getStringByFolat(money_chajia));
        requestParams.put("money_fanli", Utils.getStringByFolat(money_fanli));

        requestParams.put("rate_type", TextUtil.isEmpty(ratetype) ? "0" : ratetype);

        RequestCenter.requestRecommand(HttpConstants.SAVEORDERBILL, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // On success the saved order is stored locally and the customer record is updated.
                // The update covers carry fees for sendtype1 "1", last zdata, send types, mol,
                // count_sell + 1 and the per-product price history. The product cache is then
                // refreshed with stype 2, and saveKeHuInfo sends the customer update.
                if (response.getState().equals("true")) {
                    try {
                        String data1 = (String) response.getData();
                        Type type1 = new TypeToken<Db_XsOrder>() {
                        }.getType();
                        Db_XsOrder xsOrder = new Gson().fromJson(data1, type1);
                        ArrayList<Db_XsOrder> list = new ArrayList<>();
                        if (sendtype1.equals("1")) {
                            db_keHu.setCarryfeecdtype(carryfeecdtype);
                            if (carryfeecdtype.equals("3")) {
                                db_keHu.setCarryfeepercent(carryfeepercent);
                            } else {
                                db_keHu.setCarryfeepercent(carryfeetypedetail2);
                            }
                            db_keHu.setCarryfeetypedetail3(carryfeetypedetail3);
                            db_keHu.setCarryfeetypedetail4(carryfeetypedetail4);
                            db_keHu.setLogisticsid(TextUtil.isEmpty(db_xsOrder2.getZdlogisticsid()) ? "" : db_xsOrder2.getZdlogisticsid());
                        }
                        db_keHu.setZdata_last(zdata);
                        db_keHu.setSendtype1(sendtype1);
                        db_keHu.setSendtype2(sendtype2);
                        db_keHu.setMol_last(mol);
                        db_keHu.setCount_sell(Utils.add(db_keHu.getCount_sell(), "1"));
                        String detail_price_info = db_keHu.getDetail_price_info();
                        List<Entity_KaiDanChanPin.PriceByKeHu> detail_price = new ArrayList<>();
                        // The price history is a JSON list of PriceByKeHu. An existing entry for a
                        // product gets the new prices, unit type and zdata; a missing product is
                        // added with count_sell "1" and its id is collected in prolist.
                        if (!TextUtil.isEmpty(detail_price_info)) {
                            Type type12 = new TypeToken<List<Entity_KaiDanChanPin.PriceByKeHu>>() {
                            }.getType();
                            detail_price = new Gson().fromJson(detail_price_info, type12);
                        }
                        String prolist = "";
                        erF:
                        for (int i = 0; i < listp.size(); i++) {
                            Entity_KaiDanChanPin ch = listp.get(i);
                            boolean sm = false;
                            erK:
                            for (int k = 0; k < detail_price.size(); k++) {
                                Entity_KaiDanChanPin.PriceByKeHu p = detail_price.get(k);
                                if (p.getProductid().equals(ch.getProductid())) {
                                    p.setXsprice2(ch.getXsprice2());
                                    p.setXsprice1(ch.getXsprice1());
                                    p.setUnitype(ch.getUnitype());
                                    p.setZdata(ch.getZdata());
                                    sm = true;
                                    break erK;
                                }
                            }
                            if (!sm) {
                                Entity_KaiDanChanPin.PriceByKeHu p = new Entity_KaiDanChanPin.PriceByKeHu();
                                p.setZdata(ch.getZdata());
                                prolist = prolist + ch.getProductid() + ",";
                                p.setCount_sell("1");
                                p.setProductid(ch.getProductid());
                                p.setXsprice1(ch.getXsprice1());
                                p.setXsprice2(ch.getXsprice2());
                                p.setUnitype(ch.getUnitype());
                                detail_price.add(p);
                            }

                        }

                        String json = new Gson().toJson(detail_price);
                        db_keHu.setDetail_price_info(json);
                        String selledProductids = db_keHu.getSelledProductids();
                        // Newly sold ids are prepended to selledProductids: prolist "7,9," before
                        // "3,5" gives "7,9,3,5".
                        db_keHu.setSelledProductids(prolist + selledProductids);
                        list.add(xsOrder);
                        // The saved order goes into the local order table before the product cache
                        // refresh and the customer update start.
                        db_xsOrderDao.insertXsOrder(list);
                        getproductByPids(2);
                        saveKeHuInfo(json, db_xsOrder2);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        // If parsing or storing fails, the customer update still runs with the
                        // unchanged price history.
                        saveKeHuInfo(db_keHu.getDetail_price_info(), db_xsOrder2);
                    }
                } else {
                    String msg = response.getMsg();
                    // After the user confirms, the server's duplicate-order message is answered by
                    // resending with ischeckrepeat "0".
                    if (msg.contains("您今日已为该客户开过与本单相同的单据,是否继续开单")) {
                        Dialog_Center dialog = new Dialog_Center(mContext, msg);
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                ischeckrepeat = "0";
                                saveHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (msg.contains("可用库存数量不能为负数") && msg.contains("下拉刷新后重试")) {
                        // The product name is taken as the text between the first "[" and the
                        // first "]". Confirming reloads the products with stype 1 under a new
                        // loading dialog, which rebuilds list2 from fresh stock.
                        int fistindex = msg.indexOf("[");
                        int lastindex = msg.indexOf("]");
                        msg = msg.substring(fistindex + 1, lastindex) + "的可用库存已被其他人占用,请刷新后重试";
                        Dialog_CenterQue dialog = new Dialog_CenterQue(mContext, msg);
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_CenterQue.AlertListener() {
                            @Override
                            public void ok() {
                                ActivityKaiDanYuLan.this.dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                                getproductByPids(1);
                            }
                        });
                    } else {
                        // Other failures show the server message.
                        showFalseView(response.getMsg(), dialog);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Sends the same request as saveHttp to EDITORDER, plus the edited order's id, the reply list
     * from showPop, the stored mark and an empty estimate_carryfee. It opens its own saving dialog
     * first.
     */
    private void saveHttpBianJi(String replystr) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));

        Db_XsOrder db_xsOrder2 = list.get(0).getGeenDao_order();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", "" + db_xsOrderm.getId());
        requestParams.put("comid", comid);
        requestParams.put("userid", "" + db_user.getUserid());
        requestParams.put("ywytype", ywytype);
        requestParams.put("createid", "" + userInFo.getUserid());
        requestParams.put("createname", userInFo.getUsername());
        requestParams.put("currentuserid", "" + userInFo.getUserid());
        requestParams.put("currentusername", "" + userInFo.getUsername());
        requestParams.put("customerid", "" + db_keHu.getCustomerid());
        requestParams.put("customername", db_keHu.getCustomername());
        requestParams.put("ywyname", db_user.getUsername());
        String headimg = db_keHu.getHeadimg();
        if (!TextUtil.isEmpty(db_keHu.getHeadimg())) {
            headimg = headimg.replace("http://203.0.113.10:6013", "");
        }
        requestParams.put("customerheadimg", headimg);

        requestParams.put("takeuser", db_xsOrder2.getTakeuser());
        requestParams.put("takephone", db_xsOrder2.getTakephone());
        requestParams.put("province", db_xsOrder2.getProvince());
        requestParams.put("city", db_xsOrder2.getCity());
        requestParams.put("area", db_xsOrder2.getArea());
        requestParams.put("cjpercent", Utils.getStringByFolat(cjpercent));
        requestParams.put("postsite", db_xsOrder2.getPostsite());
        requestParams.put("address", db_xsOrder2.getAddress());
        requestParams.put("money_cj", Utils.getStringByFolat(money_cj));

        requestParams.put("ydk", xdk);
        requestParams.put("yidakuan", "");
        requestParams.put("allmoney", Utils.getStringByFolat(allmoney));

        requestParams.put("qianfei", Utils.getStringByFolat(qiankuan));
        requestParams.put("bak", bak);
        requestParams.put("zdata", Utils.getStringByFolat(zdata));
        requestParams.put("mol", mol);
        requestParams.put("mol_money", Utils.getStringByFolat(molMoney));
        requestParams.put("carryfeecdtype", carryfeecdtype);

        requestParams.put("agencyprice", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(daishou)));

        requestParams.put("ftype", "0");
        requestParams.put("ischeckrepeat", ischeckrepeat);//是否重复开单的时候 再次点确认

        if (!TextUtil.isEmpty(daishou) && Double.parseDouble(daishou) > 0) {
            requestParams.put("paytype", "扣付");//提付和扣付和""  扣付是代收
        } else {
            requestParams.put("paytype", "提付");
        }
        requestParams.put("payprice", Utils.getStringByFolat(zitimoney));//提付
        requestParams.put("paypriceyifu", "");//已付款  代收
        requestParams.put("sendtype1", sendtype1);
        requestParams.put("sendtype2", sendtype2);//0 标准 1换货 2退货 3差价

        if (sendtype2.equals("1") || sendtype2.equals("2")) {
            requestParams.put("oldallmoney", oldallmoney);
        }
        requestParams.put("carryfeepercent0", db_xsOrder2.getCarryfeepercent0());
        requestParams.put("carryfeepercent1", db_xsOrder2.getCarryfeepercent1());
        requestParams.put("carryfeepercent2", db_xsOrder2.getCarryfeepercent2());
        requestParams.put("fixedcarryfee", db_xsOrder2.getFixedcarryfee());
        requestParams.put("fixedcarryfeecdtype", db_xsOrder2.getFixedcarryfeecdtype());
        requestParams.put("fixedcarryfee2", db_xsOrder2.getFixedcarryfee2());
        requestParams.put("fixedcarryfeecdtype2", db_xsOrder2.getFixedcarryfeecdtype2());

        if (!TextUtil.isEmpty(db_xsOrder2.getFixedcarryfeecdtype3())) {
            requestParams.put("fixedcarryfeepercent", db_xsOrder2.getFixedcarryfeepercent());
            requestParams.put("fixedcarryfeecdtype3", db_xsOrder2.getFixedcarryfeecdtype3());
        }
        if (!TextUtil.isEmpty(db_xsOrder2.getFixedcarryfeecdtype4())) {
            requestParams.put("fixedcarryfeepercent4", db_xsOrder2.getFixedcarryfeepercent4());
            requestParams.put("fixedcarryfeecdtype4", db_xsOrder2.getFixedcarryfeecdtype4());
        }
        requestParams.put("state", stateint);
        requestParams.put("product_detail", product_detail);
        if (!TextUtil.isEmpty(detail_biandong) && detail_biandong.endsWith(",")) {
            detail_biandong = detail_biandong.substring(0, detail_biandong.length() - 1);
        }
        requestParams.put("detail_biandong", detail_biandong);
        if (!TextUtil.isEmpty(pids) && pids.endsWith(",")) {
            pids = pids.substring(0, pids.length() - 1);
        }
        requestParams.put("productids", pids);
        requestParams.put("product_detail_ku", product_detail_ku);
        requestParams.put("countselladd", "1");
        requestParams.put("zdlogisticsid", TextUtil.isEmpty(db_xsOrder2.getZdlogisticsid()) ? "" : db_xsOrder2.getZdlogisticsid());
        requestParams.put("zdlogisticsname", db_xsOrder2.getZdlogisticsname());
        requestParams.put("dept_id", db_xsOrder2.getDept_id());
        requestParams.put("detail_fp", detail_fp);

        requestParams.put("money_chajia", Utils.getStringByFolat(money_chajia));
        requestParams.put("money_fanli", Utils.getStringByFolat(money_fanli));
        String mark = SPUtils.getParam(mContext, "mark", "");
        requestParams.put("replylist", replystr);
        requestParams.put("mark", mark);
        requestParams.put("estimate_carryfee", "");
        requestParams.put("rate_type", TextUtil.isEmpty(ratetype) ? "0" : ratetype);

        RequestCenter.requestRecommand(HttpConstants.EDITORDER, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String data1 = (String) response.getData();
                        Type type1 = new TypeToken<List<Db_XsOrder>>() {
                        }.getType();
                        // EDITORDER returns a list. Its first order replaces the one inside
                        // entity_xiaoShouOrder1, which saveKeHuInfo later posts with the edit
                        // event.
                        List<Db_XsOrder> list = new Gson().fromJson(data1, type1);
                        if (sendtype1.equals("1")) {
                            db_keHu.setCarryfeecdtype(carryfeecdtype);
                            if (carryfeecdtype.equals("3")) {
                                db_keHu.setCarryfeepercent(carryfeepercent);
                            } else {
                                db_keHu.setCarryfeepercent(carryfeetypedetail2);
                            }
                            db_keHu.setCarryfeetypedetail3(carryfeetypedetail3);
                            db_keHu.setCarryfeetypedetail4(carryfeetypedetail4);
                            db_keHu.setLogisticsid(TextUtil.isEmpty(db_xsOrder2.getZdlogisticsid()) ? "" : db_xsOrder2.getZdlogisticsid());
                        }
                        db_keHu.setZdata_last(zdata);
                        db_keHu.setSendtype1(sendtype1);
                        db_keHu.setSendtype2(sendtype2);
                        db_keHu.setMol_last(mol);
                        db_keHu.setCount_sell(Utils.add(db_keHu.getCount_sell(), "1"));
                        String detail_price_info = db_keHu.getDetail_price_info();
                        List<Entity_KaiDanChanPin.PriceByKeHu> detail_price = new ArrayList<>();
                        if (!TextUtil.isEmpty(detail_price_info)) {
                            Type type12 = new TypeToken<List<Entity_KaiDanChanPin.PriceByKeHu>>() {
                            }.getType();
                            detail_price = new Gson().fromJson(detail_price_info, type12);
                        }
                        String prolist = "";
                        erF:
                        for (int i = 0; i < listp.size(); i++) {
                            Entity_KaiDanChanPin ch = listp.get(i);
                            boolean sm = false;
                            erK:
                            for (int k = 0; k < detail_price.size(); k++) {
                                Entity_KaiDanChanPin.PriceByKeHu p = detail_price.get(k);
                                if (p.getProductid().equals(ch.getProductid())) {
                                    p.setXsprice2(ch.getXsprice2());
                                    p.setXsprice1(ch.getXsprice1());
                                    p.setUnitype(ch.getUnitype());
                                    p.setZdata(ch.getZdata());
                                    sm = true;
                                    break erK;
                                }
                            }
                            if (!sm) {
                                Entity_KaiDanChanPin.PriceByKeHu p = new Entity_KaiDanChanPin.PriceByKeHu();
                                p.setZdata(ch.getZdata());
                                prolist = prolist + ch.getProductid() + ",";
                                p.setCount_sell("1");
                                p.setProductid(ch.getProductid());
                                p.setXsprice1(ch.getXsprice1());
                                p.setXsprice2(ch.getXsprice2());
                                p.setUnitype(ch.getUnitype());
                                detail_price.add(p);
                            }

                        }

                        String json = new Gson().toJson(detail_price);
                        db_keHu.setDetail_price_info(json);
                        String selledProductids = db_keHu.getSelledProductids();
                        db_keHu.setSelledProductids(prolist + selledProductids);
                        if (list.size() != 0) {
                            entity_xiaoShouOrder1.setGeenDao_order(list.get(0));
                            db_xsOrderDao.insertXsOrder(list);
                        }

                        getproductByPids(2);
                        saveKeHuInfo(json, db_xsOrder2);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        saveKeHuInfo(db_keHu.getDetail_price_info(), db_xsOrder2);
                    }
                } else {
                    String msg = response.getMsg();
                    if (msg.contains("您今日已为该客户开过与本单相同的单据,是否继续开单")) {
                        Dialog_Center dialog = new Dialog_Center(mContext, msg);
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                ischeckrepeat = "0";
                                // The retry reuses the same reply list.
                                saveHttpBianJi(replystr);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (msg.contains("可用库存数量不能为负数") && msg.contains("下拉刷新后重试")) {
                        int fistindex = msg.indexOf("[");
                        int lastindex = msg.indexOf("]");
                        msg = msg.substring(fistindex + 1, lastindex) + "的可用库存已被其他人占用,请刷新后重试";
                        Dialog_CenterQue dialog = new Dialog_CenterQue(mContext, msg);
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_CenterQue.AlertListener() {
                            @Override
                            public void ok() {
                                ActivityKaiDanYuLan.this.dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                                getproductByPids(1);
                            }
                        });
                    } else {
                        showFalseView(response.getMsg(), dialog);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Sends the customer's updated send types, last zdata and mol, price history, sold ids and
     * carry fees to SAVECUSTOMERINFO. On success it stores the returned customers and posts
     * BIANJICHENGGONG with the edited order or KAIDANCHENGGONG with the first customer. It then
     * dismisses the dialog and finishes; an empty result still finishes, but without an event.
     */
    private void saveKeHuInfo(String detail_price, Db_XsOrder db_xsOrder1) {
        RequestParams requestParams = new RequestParams();
        // The company id here comes from db_com, not from comid.
        requestParams.put("comid", "" + db_com.getId());
        requestParams.put("customerid", "" + db_keHu.getCustomerid());
        requestParams.put("logisticsid", db_keHu.getLogisticsid());
        requestParams.put("sendtype1", sendtype1);
        requestParams.put("sendtype2", sendtype2);
        requestParams.put("carryfeecdtype", carryfeecdtype);
        requestParams.put("zdata_last", zdata);
        requestParams.put("mol_last", mol);
        requestParams.put("detail_price", detail_price);
        requestParams.put("selledProductids", db_keHu.getSelledProductids());
        requestParams.put("carryfeepercent0", db_xsOrder1.getCarryfeepercent0());
        requestParams.put("carryfeepercent1", db_xsOrder1.getCarryfeepercent1());
        requestParams.put("carryfeepercent2", db_xsOrder1.getCarryfeepercent2());
        requestParams.put("fixedcarryfee", db_xsOrder1.getFixedcarryfee());
        requestParams.put("fixedcarryfeecdtype", db_xsOrder1.getFixedcarryfeecdtype());
        requestParams.put("fixedcarryfee2", db_xsOrder1.getFixedcarryfee2());
        requestParams.put("fixedcarryfeecdtype2", db_xsOrder1.getFixedcarryfeecdtype2());

        if (!TextUtil.isEmpty(db_xsOrder1.getFixedcarryfeecdtype3())) {
            requestParams.put("fixedcarryfeepercent", db_xsOrder1.getFixedcarryfeepercent());
            requestParams.put("fixedcarryfeecdtype3", db_xsOrder1.getFixedcarryfeecdtype3());
        }
        if (!TextUtil.isEmpty(db_xsOrder1.getFixedcarryfeecdtype4())) {
            requestParams.put("fixedcarryfeepercent4", db_xsOrder1.getFixedcarryfeepercent4());
            requestParams.put("fixedcarryfeecdtype4", db_xsOrder1.getFixedcarryfeecdtype4());
        }

        RequestCenter.requestRecommand(HttpConstants.SAVECUSTOMERINFO, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String data1 = (String) response.getData();
                        Type type1 = new TypeToken<List<Db_KeHu>>() {
                        }.getType();
                        List<Db_KeHu> list = new Gson().fromJson(data1, type1);
                        // Only a non-empty customer list triggers the local insert and the event.
                        if (null != list && list.size() != 0) {
                            db_xsOrderDao.insertKeHu(list);

                            if (src.equals("bianji") || src.equals("mybianji")) {
                                App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder1));
                            } else {
                                App.post(new EventMsg(MsgCode.KAIDANCHENGGONG, list.get(0)));
                            }
                        }
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    } catch (Exception e) {
                        // A parsing or storage failure is only printed, and the screen stays open.
                        System.out.println(e.toString());
                    }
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


    /**
     * Returns a warning text when the debt after this order exceeds the limit, otherwise "". The
     * limit uses the company's isable/beishu/jine set 2 when isywy is true and set 1 otherwise.
     * Rule "1" adds gzmoney × beishu and jine, "2" takes the larger of the two, and "3" the
     * smaller; any other rule gives no limit and never warns. Example: gzmoney 1000, beishu 2,
     * jine 500 under rule "2" give 2000, so a debt of 1800 plus an order of 300 (2100) warns of
     * 100 over.
     */
    private String checkQianKuan(String gzmoney, boolean isywy, String qianfei, String qiankuanMoney, String hkmoney) {

        String qianfeis = "";
        String qiankuanstr = "";
        if (isywy) {
            String isable2 = db_com.getIsable2();
            String beishu2 = db_com.getBeishu2();
            String jine2 = db_com.getJine2();
            int sj2 = -1;
            switch (isable2) {
                case "1":
                    sj2 = 0;
                    break;
                case "2":
                    sj2 = 1;
                    break;
                case "3":
                    sj2 = 2;
                    break;
            }
            if (sj2 == 0) {
                qianfeis = Utils.getStringByFolat("" + (Double.parseDouble(gzmoney) * Double.parseDouble(beishu2) + Double.parseDouble(jine2)));
                qiankuanstr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元之和";
            } else if (sj2 == 1) {
                double temp = Double.parseDouble(gzmoney) * Double.parseDouble(beishu2);
                if (temp > Double.parseDouble(jine2)) {
                    qianfeis = Utils.getStringByFolat("" + temp);
                } else {
                    qianfeis = Utils.getStringByFolat(jine2);
                }
                qiankuanstr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较高的一个";
            } else if (sj2 == 2) {
                double temp = Double.parseDouble(gzmoney) * Double.parseDouble(beishu2);
                if (temp < Double.parseDouble(jine2)) {
                    qianfeis = Utils.getStringByFolat("" + temp);
                } else {
                    qianfeis = Utils.getStringByFolat(jine2);
                }
                qiankuanstr = "月均销售额的" + beishu2 + "倍与" + jine2 + "元中较低的一个";
            }
        } else {

            //查找公司欠款金额
            String isable1 = db_com.getIsable1();
            String beishu1 = db_com.getBeishu1();
            String jine1 = db_com.getJine1();
            int sj1 = -1;
            switch (isable1) {
                case "1":
                    sj1 = 0;
                    break;
                case "2":
                    sj1 = 1;
                    break;
                case "3":
                    sj1 = 2;
                    break;
            }
            if (sj1 == 0) {
                qianfeis = Utils.getStringByFolat("" + (Double.parseDouble(gzmoney) * Double.parseDouble(beishu1) + Double.parseDouble(jine1)));
                qiankuanstr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元之和";
            } else if (sj1 == 1) {
                double temp = Double.parseDouble(gzmoney) * Double.parseDouble(beishu1);
                if (temp > Double.parseDouble(jine1)) {
                    qianfeis = Utils.getStringByFolat("" + temp);
                } else {
                    qianfeis = Utils.getStringByFolat(jine1);
                }
                qiankuanstr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较高的一个";
            } else if (sj1 == 2) {
                // In this branch empty values count as 0 through nullToFloat.
                double temp = Double.parseDouble(TextUtil.nullToFloat(gzmoney)) * Double.parseDouble(TextUtil.nullToFloat(beishu1));
                if (temp < Double.parseDouble(jine1)) {
                    qianfeis = Utils.getStringByFolat("" + temp);
                } else {
                    qianfeis = Utils.getStringByFolat(jine1);
                }
                qiankuanstr = "月均销售额的" + beishu1 + "倍与" + jine1 + "元中较低的一个";
            }
        }

        // sum is the current debt minus hkmoney plus this order's qianfei.
        double sum = Double.parseDouble(TextUtil.nullToFloat(qiankuanMoney)) - Double.parseDouble(TextUtil.nullToFloat(hkmoney)) + Double.parseDouble(TextUtil.nullToFloat(qianfei));
        if (!TextUtil.isEmpty(qianfeis)) {
            if (sum > Double.parseDouble(qianfeis)) {
                double ch = sum - Double.parseDouble(qianfeis);
                return "加上本单欠款后该业务员欠款" + Utils.getStringByFolat("" + sum) + "元将超过欠款上限" + Utils.getStringByFolat("" + qianfeis) + "元（" + qiankuanstr + "），超过了" + Utils.getStringByFolat(ch + "") + "元，请注意欠款风险";
            }
        }

        return "";
    }

    /**
     * Object 转成 Map
     */
    private static Map<String, Object> objToMap(Object obj) {
        // Maps every field of obj and its superclasses, by lower-cased name, to its toString
        // value. Null fields are left out, so their keys are absent. Because getAllFields lists
        // subclass fields first, a superclass field with the same lower-cased name overwrites the
        // subclass value.
        Map<String, Object> map = new HashMap<>();
        Field[] field = getAllFields(obj);
        for (int i = 0, len = field.length; i < len; i++) {
            String varName = field[i].getName();
            varName = varName.toLowerCase();
            try {
                // 获取原来的访问控制权限
                boolean accessFlag = field[i].isAccessible();
                // 修改访问控制权限
                field[i].setAccessible(true);
                // 获取在对象中(属性)对应的值
                Object o = field[i].get(obj);
                if (o != null) {
                    map.put(varName, o.toString());
                }
                // 恢复访问控制权限
                field[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取所有字段，包括父类
     */
    public static Field[] getAllFields(Object object) {
        // Collects the declared fields of the class and of each superclass up to Object, subclass
        // first and static fields included.
        Class clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch picked in ActivityFenBuList: the label, deptid, deptname and the order's dept_id
        // all change, so saveHttp sends the new branch.
        if (requestCode == 101 && resultCode == 101) {
            Object itemInfo = data.getSerializableExtra("data");
            Db_FenBu db_fenBu = (Db_FenBu) itemInfo;
            list.get(0).setFtype(db_fenBu.getName());
            deptid = "" + db_fenBu.getId();
            deptname = db_fenBu.getName();
            list.get(0).getGeenDao_order().setDept_id(deptid);
            adapter_order.setNewData(list);
        } else if (requestCode == 102 && resultCode == 102) {
            // Rebate editor result. bddata holds comma-separated records whose field 0 is a
            // product id. Each cart line with that id gets fanlileixing from field 3, and
            // fanliMoney from field 2 for type "2", field 4 for type "3", or field 5 otherwise.
            Object itemInfo = data.getStringExtra("bddata");
            String bddata = (String) itemInfo;
            Object itemInfo1 = data.getSerializableExtra("data");
            Entity_XiaoShouOrder db_fenBu = (Entity_XiaoShouOrder) itemInfo1;
            String biandongsql = "";
            //更新此字段
            String[] split = TextUtil.strToArray(detail_biandong, ",");
            String[] bdsplit = TextUtil.strToArray(bddata, ",");
            erF:
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String[] productstr = TextUtil.strToArray(s, "_");
                erdb:
                for (int h = 0; h < bdsplit.length; h++) {
                    String bb = bdsplit[h];
                    String[] bbstr = TextUtil.strToArray(bb, "_");
                    if (bbstr[0].equals(productstr[0])) {
                        //更改类型 价格
                        er:
                        for (int j = 0; j < listp.size(); j++) {
                            Entity_KaiDanChanPin kaiDanChanPin = listp.get(j);
                            if (kaiDanChanPin.getProductid().equals(bbstr[0])) {
                                kaiDanChanPin.setFanlileixing(bbstr[3]);
                                if (bbstr[3].equals("2")) {
                                    kaiDanChanPin.setFanliMoney(bbstr[2]);
                                } else if (bbstr[3].equals("3")) {
                                    kaiDanChanPin.setFanliMoney(bbstr[4]);
                                } else {
                                    kaiDanChanPin.setFanliMoney(bbstr[5]);
                                }
                                break er;
                            }
                        }
                        // For example, a record of 23 fields combined with bddata "7_a_b_c_d_e"
                        // keeps 18 fields and adds a to e, which gives 23 again.
                        for (int y = 0; y < productstr.length; y++) {
                            if (y > 17) {
                                break;
                            }
                            biandongsql = biandongsql + productstr[y] + "_";
                        }

                        for (int f = 1; f < bbstr.length; f++) {
                            biandongsql = biandongsql + bbstr[f] + "_";
                        }
                        //去掉_
                        if (!TextUtil.isEmpty(biandongsql) && biandongsql.endsWith("_")) {
                            // Each rebuilt record ends with "," in place of the last "_", matching
                            // the format of getOrderProductCountAndPrice.
                            biandongsql = biandongsql.substring(0, biandongsql.length() - 1) + ",";
                        }
                        break erdb;
                    }
                }
            }
            detail_biandong = biandongsql;
            // The totals returned by the editor replace money_cj, money_chajia and money_fanli,
            // both in the fields and on the preview order.
            money_cj = db_fenBu.getGeenDao_order().getMoney_cj();
            money_chajia = db_fenBu.getGeenDao_order().getMoney_chajia();
            money_fanli = db_fenBu.getGeenDao_order().getMoney_fanli();
            list.get(0).getGeenDao_order().setMoney_cj(money_cj);
            list.get(0).getGeenDao_order().setMoney_chajia(money_chajia);
            list.get(0).getGeenDao_order().setMoney_fanli(money_fanli);

            adapter_order.setNewData(list);

        } else if (requestCode == 103 && resultCode == 103) {
            // Temporary address: area, province and city come from the chosen city's id and parent
            // ids. Logistics are replaced only when a logistics entry was chosen.
            Object itemInfo = data.getSerializableExtra("data");
            E_WldzWl addDate = (E_WldzWl) itemInfo;
            list.get(0).getGeenDao_order().setAddress(addDate.getAddress());
            list.get(0).getGeenDao_order().setArea("" + addDate.getDb_city().getId());
            list.get(0).getGeenDao_order().setProvince(addDate.getDb_city().getParentid0());
            list.get(0).getGeenDao_order().setCity(addDate.getDb_city().getParentid1());
            if (null != addDate.getDb_wuLiu()) {
                list.get(0).getGeenDao_order().setZdlogisticsid("" + addDate.getDb_wuLiu().getId());
                list.get(0).getGeenDao_order().setZdlogisticsname(addDate.getWlname());
            }
            list.get(0).getGeenDao_order().setTakeuser(addDate.getEntity_dao_wldz().getTakeuser());
            list.get(0).getGeenDao_order().setTakephone(addDate.getEntity_dao_wldz().getTakephone());
            adapter_order.setNewData(list);
        }

    }

    /**
     * Asks for an edit reason and refuses an empty one. It then adds a reply with the URL-encoded
     * reason text to the edited order's own reply list and sends that list as JSON to
     * saveHttpBianJi.
     */
    private void showPop() {
        DialogCommentFragment fragment = new DialogCommentFragment(mContext, "", "请输入编辑原因");
        fragment.showLayoutFragActivity();
        fragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String comment) {
                if (TextUtil.isEmpty(comment)) {
                    DialogFactory.showDialog(mContext, "请输入编辑原因");
                } else {
                    //订单回复内容的数据
                    String replystr = "重新编辑单据:该订单已被本人编辑，编辑原因:" + comment;
                    ArrayList<Entity_Public_Reply> list = entity_xiaoShouOrder1.getReplyList();//订单详情里面的
                    Entity_Public_Reply reply = new Entity_Public_Reply();
                    reply.setUserid(userid);
                    reply.setTouserid("");
                    reply.setTousername("");
                    if (!TextUtil.isEmpty(replystr)) {
                        try {
                            reply.setContent(URLEncoder.encode(replystr, "Utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        reply.setContent("");
                    }
                    reply.setCreatedate(DateUtil.getCurrentTime());
                    reply.setUsername(username);
                    list.add(reply);
                    String replystr1 = new Gson().toJson(list);
                    saveHttpBianJi(replystr1);
                }
            }
        });

    }

    private void setDataToView() {
    }

}
