package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.OnTiaoAlertListener;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding>
        implements View.OnClickListener, View.OnFocusChangeListener {
    Adapter adapter;
    private Db_KeHu db_keHu;
    private Entity_User entity_user;
    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    private String allmoney = "0";
    private String allcj = "0";
    private String kmaxtc = "";
    String tjpids = "";
    private String ntjpids = "";
    private String ntspids = "";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private E_WldzWl e_wldzWl = null;
    private Dialog dialog = null;
    private boolean youhuifist = true;


    private void getKeHuById() {
        String id = db_keHu.getCustomerid() + "";
        String sql = "where comid = '" + comid + "' and id = '" + id + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", kmaxtc);
        params.put("whereStr", sql);
        GetWhereByData.getInstance()
                .getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean isok, List list) {
                        if (isok) {
                            if (list != null && list != null) {
                                db_keHu = (Db_KeHu) list.get(0);
                                if (db_keHu != null) {
                                    entity_user.setDb_keHu(db_keHu);
                                    carryfeecdtype = db_keHu.getCarryfeecdtype();
                                    carryfeepercent = db_keHu.getCarryfeepercent();
                                    carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                    carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                    ntjpids = db_keHu.getNtsproductids();
                                    ntspids = ntjpids;
                                    tjpids = "";
                                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                    String pids = "";
                                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                        pids += kaiDanChanPins.get(i).getProductid() + ",";
                                    }
                                    listThem.clear();
                                    boolean iserro = false;
                                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                        Entity_KaiDanChanPin pin = new Entity_KaiDanChanPin();
                                        Entity_KaiDanChanPin p = kaiDanChanPins.get(i);
                                        pin.setProductid(p.getProductid());
                                        tjpids += p.getProductid() + ",";
                                        pin.setXsprice1(Utils.getStringByFolat(p.getXsprice1()));
                                        if (p.getUnitype() != null && p.getUnitype().equals("2")) {
                                            pin.setUnitype(p.getUnitype());
                                        } else {
                                            pin.setUnitype("1");
                                        }
                                        if (TextUtil.isEmpty(p.getZdata()) || p.getZdata().equals("10") || p.getZdata().equals("0")) {
                                            pin.setZdata("");
                                            pin.setYouhuiStr("");
                                            pin.setYouhuitxt("");
                                        } else {
                                            pin.setZdata(p.getZdata());
                                            pin.setYouhuiStr("2_0_3_0_" + p.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                            pin.setYouhuitxt("");
                                        }
                                        Db_Product dp = db_xsOrderDao.findProductById(p.getProductid());
                                        if (dp == null) {
                                            iserro = true;
                                            break;
                                        }
                                        pin.setProductname(dp.getName());
                                        pin.setGuige(dp.getUnit3() + "x" + dp.getCount() + dp.getUnit1() + "/" + dp.getUnit4());
                                        pin.setCjprice1(Utils.getStringByFolat(dp.getPrice1()));
                                        pin.setCjprice2(Utils.mul(dp.getPrice1(), dp.getCount()));
                                        pin.setDb_product(dp);
                                        pin.setXsprice2(Utils.mul(p.getXsprice1(), dp.getCount()));
                                        listThem.add(pin);
                                    }
                                    if (!iserro) {
                                        ActivitySelectProduct.this.list.clear();
                                        ActivitySelectProduct.this.list.addAll(listThem);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogFactory.dialogDismiss(mContext, dialog);
                                                adapter.setNewData(ActivitySelectProduct.this.list);
                                                setYunFeiByType();
                                                showTjAddress();
                                            }
                                        });
                                    } else {
                                        if (pids.contains(",")) {
                                            if (pids.endsWith(",")) {
                                                pids = pids.substring(0, pids.length() - 1);
                                            }
                                        }
                                        getproductByPids(pids);
                                    }
                                }
                            }
                        } else {
                            db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_keHu.getCustomerid().toString()));
                            if (db_keHu != null) {
                                entity_user.setDb_keHu(db_keHu);
                                carryfeecdtype = db_keHu.getCarryfeecdtype();
                                carryfeepercent = db_keHu.getCarryfeepercent();
                                carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
                                carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
                                ntjpids = db_keHu.getNtsproductids();
                                ntspids = ntjpids;
                                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                                listThem.clear();
                                tjpids = "";
                                String pids = "";
                                for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                    pids += kaiDanChanPins.get(i).getProductid() + ",";
                                }
                                boolean iserro = false;
                                for (int i = 0; i < kaiDanChanPins.size(); i++) {
                                    Entity_KaiDanChanPin pin = new Entity_KaiDanChanPin();
                                    Entity_KaiDanChanPin p = kaiDanChanPins.get(i);
                                    pin.setProductid(p.getProductid());
                                    tjpids += p.getProductid() + ",";
                                    pin.setXsprice1(Utils.getStringByFolat(p.getXsprice1()));
                                    if (p.getUnitype() != null && p.getUnitype().equals("2")) {
                                        pin.setUnitype(p.getUnitype());
                                    } else {
                                        pin.setUnitype("1");
                                    }
                                    if (TextUtil.isEmpty(p.getZdata()) || p.getZdata().equals("10") || p.getZdata().equals("0")) {
                                        pin.setZdata("");
                                        pin.setYouhuiStr("");
                                        pin.setYouhuitxt("");
                                    } else {
                                        pin.setZdata(p.getZdata());
                                        pin.setYouhuiStr("2_0_3_0_" + p.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                        pin.setYouhuitxt("");
                                    }
                                    Db_Product dp = db_xsOrderDao.findProductById(p.getProductid());
                                    if (dp == null) {
                                        iserro = true;
                                        break;
                                    }
                                    pin.setProductname(dp.getName());
                                    pin.setGuige(dp.getUnit3() + "x" + dp.getCount() + dp.getUnit1() + "/" + dp.getUnit4());
                                    pin.setCjprice1(Utils.getStringByFolat(dp.getPrice1()));
                                    pin.setCjprice2(Utils.mul(dp.getPrice1(), dp.getCount()));
                                    pin.setXsprice2(Utils.mul(p.getXsprice1(), dp.getCount()));
                                    pin.setDb_product(dp);
                                    listThem.add(pin);
                                }
                                if (!iserro) {
                                    ActivitySelectProduct.this.list.clear();
                                    ActivitySelectProduct.this.list.addAll(listThem);
                                    runOnUiThread(() -> {
                                        DialogFactory.dialogDismiss(mContext, dialog);
                                        vb.refrelayout.finishRefresh();
                                        adapter.setNewData(ActivitySelectProduct.this.list);
                                        setYunFeiByType();
                                        showTjAddress();
                                    });
                                } else {
                                    if (pids.contains(",")) {
                                        if (pids.endsWith(",")) {
                                            pids = pids.substring(0, pids.length() - 1);
                                        }
                                    }
                                    getproductByPids(pids);
                                }
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String result) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String result) {
                        showFalseView(result, dialog);
                    }
                });
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.KAIDAN_PRODUCT) {
            Entity_KaiDanChanPin pin1 = (Entity_KaiDanChanPin) eventMsg.obj;
            youhuifist = false;
            getOneMoneyByData(pin1);
            list.set(eventMsg.pos, pin1);
            adapter.setNewData(list);
            allmoney = getAllMoney();
            allcj = getAllCj();

            setMoney();
        } else if (eventMsg.code == MsgCode.KAIDANADD_PRODUCT) {
            addProductByAd((Entity_KaiDanChanPin) eventMsg.obj);
        } else if (eventMsg.code == MsgCode.KEHUCHANGE) {
            db_keHu = (Db_KeHu) eventMsg.obj;
            entity_user.setDb_keHu(db_keHu);
            showDialogByNext();
        } else if (eventMsg.code == MsgCode.KAIDANCHENGGONG) {
            mContext.finish();
        }
    }

    //添加产品
    private void addProductByAd(Entity_KaiDanChanPin pin) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
                boolean isCanGetBenDi = Utils.checkBenDiBiao(db_benDi);
                String parentid0 = e_wldzWl.getDb_city().getParentid0();
                String areaid = e_wldzWl.getDb_city().getId() + "";
                String cityid = "";
                cityid = areaid;
                String maxT = "";
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxT = db_benDi.getUptimetc();
                    } else {
                        maxT = "0";
                    }
                } else {
                    maxT = "0";
                }
                List<Db_City> cityList = null;
                String sql = "select * from Db_City where parentid0='" + parentid0 + "' and iscapital='1'";

                SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
                cityList = db_xsOrderDao.getCityBySql(sqLiteQuery);
                String cj = "";
                if (cityList != null && cityList.size() != 0) {
                    cj = cityList.get(0).getParentid1();
                }
                if (!TextUtil.isEmpty(cj)) {
                    if (isCanGetBenDi) {
                        //从本地表中查找
                        String orderSql = "select * from Db_XsOrder where " +
                                "STATEINT not in (5,19,26) " +
                                "AND CUSTOMERID !='" + db_keHu.getCustomerid() + "' AND " +
                                "(','||PRODUCTIDS||',' LIKE '%," + pin.getProductid() + ",%' ) " +
                                "AND CREATEDATE > '" + DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6) + "' " +
                                "AND (city = '" + cj + "' OR AREA = '" + cityid + "') " +
                                "limit 1";
                        SimpleSQLiteQuery sqLiteQuery1 = new SimpleSQLiteQuery(orderSql);
                        List<Db_XsOrder> list1 = db_xsOrderDao.getXsOrderBySql(sqLiteQuery1);
                        if (list1 == null || list1.size() == 0) {
                            if (TextUtil.isEmpty(tjpids)) {
                                tjpids = pin.getProductid();
                            } else {
                                tjpids += "," + pin.getProductid();
                            }
                            list.add(0, pin);
                            mContext.runOnUiThread(() -> adapter.setNewData(list));
                        } else {
                            //弹出选择框
                            showDialogByChongTu(list1, pin);
                        }
                    } else {
                        getOrderByCity(pin, cj, cityid, maxT);
                    }
                } else {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin.getProductid();
                    } else {
                        tjpids += "," + pin.getProductid();
                    }
                    list.add(0, pin);
                    mContext.runOnUiThread(() -> adapter.setNewData(list));
                }
            }

            private void getOrderByCity(Entity_KaiDanChanPin pin, String cityid, String areaid, String tcmax) {
                String whereStr = "where comid = '" + comid + "' and state not in (5,19,26) and customerid != '" + db_keHu.getCustomerid() + "' " +
                        "and CONCAT(',',productids,',') like '%," + pin.getProductid() + ",%' and (area = '" + areaid + "' or city = '" + cityid + "')";
                RequestParams params = new RequestParams();
                params.put("comid", comid);
                params.put("dcount", "300");
                params.put("tableid", "7");
                params.put("whereStr", whereStr);
                params.put("maxtc", tcmax);
                GetWhereByData.getInstance()
                        .getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
                            @Override
                            public void resultToList(boolean isok, List load) {
                                if (isok) {
                                    if (load != null) {
                                        if (load.size() > 0) {
                                            //跳提醒框
                                            showDialogByChongTu(load, pin);
                                        } else {
                                            if (TextUtil.isEmpty(tjpids)) {
                                                tjpids = pin.getProductid();
                                            } else {
                                                tjpids += "," + pin.getProductid();
                                            }
                                            list.add(0, pin);
                                            mContext.runOnUiThread(() -> adapter.setNewData(list));
                                        }
                                    }
                                } else {
                                    //从本地表中查找
                                    String sql = "select * from Db_XsOrder where " +
                                            "STATEINT not in (5,19,26) " +
                                            "AND CUSTOMERID !='" + db_keHu.getCustomerid() + "' AND " +
                                            "(','||PRODUCTIDS||',' LIKE '%," + pin.getProductid() + ",%' ) " +
                                            "AND CREATEDATE > '" + DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -6) + "' " +
                                            "AND (city = '" + cityid + "' OR AREA = '" + areaid + "') " +
                                            "limit 1";
                                    SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
                                    List<Db_XsOrder> xsOrders = db_xsOrderDao.getXsOrderBySql(sqLiteQuery);
                                    if (xsOrders == null || xsOrders.size() == 0) {
                                        if (TextUtil.isEmpty(tjpids)) {
                                            tjpids = pin.getProductid();
                                        } else {
                                            tjpids += "," + pin.getProductid();
                                        }
                                        list.add(0, pin);
                                        mContext.runOnUiThread(() -> adapter.setNewData(list));
                                    } else {
                                        //弹出选择框
                                        showDialogByChongTu(xsOrders, pin);
                                    }
                                }
                            }

                            @Override
                            public void ErroResult(String result) {
                                showErrorView(dialog);
                            }

                            @Override
                            public void StateFalseResult(String result) {
                                showFalseView(result, dialog);
                            }
                        });
            }
        });
    }

    private void showDialogByChongTu(List<Db_XsOrder> list1, Entity_KaiDanChanPin pin1) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter center = new Dialog_TiaoCenter(mContext, "\u8be5\u533a/\u53bf\u6216\u7701\u4f1a\u57ce\u5e02\u516d\u4e2a\u6708\u5185\u6709\u5176\u4ed6\u5ba2\u6237\u9500\u552e\u8fc7\u8be5\u4ea7\u54c1,\u662f\u5426\u5ffd\u7565\u5e02\u573a\u4fdd\u62a4,\u4ecd\u7136\u7ee7\u7eed\u6dfb\u52a0\u4ea7\u54c1");
            center.setOkstr("\u4ecd\u7136\u6dfb\u52a0");
            center.setCancelstr("\u67e5\u770b\u8be6\u60c5");
            center.dialog();
            center.setOnAlertListener(new OnTiaoAlertListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onOk() {
                    if (TextUtil.isEmpty(tjpids)) {
                        tjpids = pin1.getProductid();
                    } else {
                        tjpids += "," + pin1.getProductid();
                    }
                    list.add(0, pin1);
                    mContext.runOnUiThread(() -> adapter.setNewData(list));
                }
            });
        });
    }
}
