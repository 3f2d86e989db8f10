package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {


    @Override
    public void onLoads() {
    }

    Adapter adapter;

    ArrayList<Entity_KaiDanChanPin> list = new ArrayList();
    private String allcj = "0";
    private String zdata = "10";
    private String molMoney = "";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src = "";
    private int sendtype = 1;
    private int sendtype2 = 0;
    private E_WldzWl e_wldzWl = null;
    private Dialog dialog = null;
    private Entity_User entity_user;
    private Db_KeHu db_keHu;
    private Db_User db_user;

    public static Field[] getAllFields(Object object) {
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

    private void getUserByYwyids(String ywyids) {
        Db_BenDi byname = db_xsOrderDao.findMcTime(Integer.parseInt("2"));
        if (Utils.checkBenDiBiao(byname) || db_user != null) {
            return;
        }
        String maxtc = "0";
        if (byname != null) {
            if (!TextUtil.isEmpty(byname.getUptimetc())) {
                maxtc = byname.getUptimetc();
            }
        }
        String whereStr = "where companyid = '" + comid + "' and id in (" + ywyids + ")";
        RequestParams paramsWH = new RequestParams();
        paramsWH.put("userid", userid);
        paramsWH.put("username", username);
        paramsWH.put("comid", comid);
        paramsWH.put("dcount", "300");
        paramsWH.put("tableid", "2");
        paramsWH.put("maxtc", maxtc);
        paramsWH.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(paramsWH, 2, db_xsOrderDao,
                new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean hasData, List beanList) {
                        if (hasData) {
                            if (beanList != null) {
                                if (beanList.size() != 0) {
                                    db_user = (Db_User) beanList.get(0);
                                    entity_user.setDb_user(db_user);
                                }
                            }
                        } else {
                            //获取本地业务员
                            List<Db_User> listUser = db_xsOrderDao.findUserByIds(TextUtil.strToList(ywyids));
                            if (listUser != null) {
                                if (listUser.size() != 0) {
                                    db_user = listUser.get(0);
                                    entity_user.setDb_user(db_user);
                                }
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String errorMsg) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String falseMsg) {
                        showFalseView(falseMsg, dialog);
                    }
                });
    }

    private void activityskipYuLan() {
        List<Entity_KaiDanChanPin> listSelect = new ArrayList<>();
        listSelect.clear();
        String leibieids = "";
        String pids = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ekdcp = list.get(i);
            if (!TextUtil.isEmpty(ekdcp.getSelectci())) {
                leibieids += ekdcp.getDb_product().getCategoryid() + ",";
                pids += ekdcp.getDb_product().getId() + ",";
                listSelect.add(ekdcp);
            }
        }
        //按selectci升序排列
        Collections.sort(listSelect, (l, r) -> {
            int diff = Integer.parseInt(l.getSelectci()) - Integer.parseInt(r.getSelectci());
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        });

        final HashMap hashMap = new HashMap();
        hashMap.put("data", listSelect);
        hashMap.put("userdata", entity_user);
        if (sendtype == 1) {
            //1物流
            hashMap.put("wldz", e_wldzWl);
            hashMap.put("daishou", vb.titleselectproduct.money.getText().toString());
            hashMap.put("carryfeecdtype", carryfeecdtype);
            hashMap.put("carryfeepercent", carryfeepercent);
            hashMap.put("carryfeetypedetail2", carryfeetypedetail2);
            hashMap.put("carryfeetypedetail3", carryfeetypedetail3);
            hashMap.put("carryfeetypedetail4", carryfeetypedetail4);
        } else if (sendtype == 3) {
            hashMap.put("zitimoney", vb.titleselectproduct.money.getText().toString());
        }
        hashMap.put("allmoney", Utils.getStringByFolat(vb.titleselectproduct.totalPrice.getText().toString()));
        //全款
        if (sendtype2 == 1) {
            hashMap.put("qiankuan", "0");
        } else {
            hashMap.put("qiankuan", Utils.sub(vb.titleselectproduct.totalPrice.getText().toString(),
                    vb.titleselectproduct.money.getText().toString()));
        }
        hashMap.put("mol", vb.titleselectproduct.moLing.getText().toString());
        hashMap.put("molMoney", molMoney);
        if (!TextUtil.isEmpty(zdata)) {
            if (!zdata.equals("10")) {
                if (!zdata.equals("0")) {
                    hashMap.put("zdata", zdata);
                } else {
                    hashMap.put("zdata", "10");
                }
            } else {
                hashMap.put("zdata", "10");
            }
        } else {
            hashMap.put("zdata", "10");
        }
        String xdkjine = vb.titleselectproduct.edit1.getText().toString();
        hashMap.put("xdk", xdkjine);
        hashMap.put("bak", vb.titleselectproduct.remarks.getText().toString());
        hashMap.put("sendtype1", sendtype + "");
        hashMap.put("sendtype2", sendtype2 + "");
        hashMap.put("money_cj", allcj);
        hashMap.put("src", src);
        if (!TextUtil.isEmpty(xdkjine) && Double.parseDouble(xdkjine) > 0) {
            hashMap.put("stateint", "13");
        } else {
            if (src.equals("my")) {
                hashMap.put("stateint", "9");
            } else {
                hashMap.put("stateint", "0");
            }
        }
        hashMap.put("leibieids", leibieids.substring(0, leibieids.length() - 1));
        hashMap.put("pids", pids.substring(0, pids.length() - 1));

        ActivitySkipUtil.skipAnotherActivity(mContext
                , ActivityKaiDanYuLan.class, hashMap);
    }

    private void checkYunFei() {
        String diqu = e_wldzWl.getDb_city().getId() + "";
        String shiqu = e_wldzWl.getDb_city().getParentid1();
        Db_WuLiu db_wuLiu1 = e_wldzWl.getDb_wuLiu();
        if (db_wuLiu1 == null) {
            activityskipYuLan();
            return;
        }
        LogUtil.e(diqu + "-------" + shiqu);
        int jianshu = Integer.parseInt(getJianShu());
        String tiaojian;
        if (jianshu == 1) {
            tiaojian = " and checkjian+0 = 1";
        } else if (jianshu == 2) {
            tiaojian = " and checkjian+0 = 2";
        } else if (jianshu >= 3 && jianshu <= 5) {
            tiaojian = " and checkjian+0 >= 3 and checkjian+0 <= 5";
        } else if (jianshu > 5 && jianshu <= 10) {
            tiaojian = " and checkjian+0 > 5 and checkjian+0 <= 10";
        } else if (jianshu > 10 && jianshu <= 20) {
            tiaojian = " and checkjian+0 > 10 and checkjian+0 <= 20";
        } else if (jianshu > 20 && jianshu <= 50) {
            tiaojian = " and checkjian+0 > 20 and checkjian+0 <= 50";
        } else if (jianshu > 50) {
            tiaojian = " and checkjian+0 > 50";
        } else {
            tiaojian = "";
        }
        String sql = "where checkjian+0 > 0 and carryfee+0 > 0 and logisticsid > 0 and rate_type <> ''" +
                " and type2<>1" +
                " and senddate between '" + DateUtil.getUpOrNextYearYMD(DateUtil.getCurrentDate(), -2) +
                "' and '" + DateUtil.getCurrentDate() + "'" + tiaojian;

        String sqlAreacount = "select count(*) as count1 from Db_WuLiuOrder " + sql + " and area = " + diqu;
        //先判断是不是有详细地址的情况
        E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sqlAreacount));
        if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
            String sqlCitycount = "select count(*) as count1 from Db_WuLiuOrder " + sql + " and city = " + shiqu;
            modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sqlCitycount));
            if (!modle.getCount1().equals("0")) {
                String citycount = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " +
                        sql + " and city = " + shiqu + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                E_Modle modle2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(citycount));
                if (!modle2.getStr1().equals(db_wuLiu1.getId() + "")) {
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(modle2.getStr1());
                    if (TextUtil.isEmpty(db_wuLiu.getDisable()) || !db_wuLiu.getDisable().equals("0")) {
                        activityskipYuLan();
                    } else {
                        String wlname = Utils.getWlName(db_wuLiu, modle2.getStr2());
                        String countprice = Utils.getPoint2Num(Utils.formatComma0BigDecimal(modle2.getCount1()) + "");
                        String tishi = "根据已知数据，本单共" + jianshu + "件，使用“" + wlname + "”运费最低，" +
                                "每件约" + countprice + "元，是否使用“" + wlname + "”?";
                        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, tishi);
                        dialog_tiaoCenter.setCancelstr("否");
                        dialog_tiaoCenter.setOkstr("是");
                        dialog_tiaoCenter.dialog();
                        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                e_wldzWl.setDb_wuLiu(db_wuLiu);
                                e_wldzWl.setRatetype(modle2.getStr2());
                                e_wldzWl.setWlname(wlname);
                                e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                                vb.titleselectproduct.wuliu.setText(wlname);
                                activityskipYuLan();
                            }

                            @Override
                            public void cancel() {
                                activityskipYuLan();
                            }
                        });
                    }
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        } else {
            String areacount = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " +
                    sql + " and area = " + diqu + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
            E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(areacount));
            if (!modle1.getStr1().equals(db_wuLiu1.getId() + "")) {
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(modle1.getStr1());
                if (TextUtil.isEmpty(db_wuLiu.getDisable()) || !db_wuLiu.getDisable().equals("0")) {
                    activityskipYuLan();
                } else {
                    String wlname = Utils.getWlName(db_wuLiu, modle1.getStr2());
                    String countprice = Utils.getPoint2Num(Utils.formatComma0BigDecimal(modle1.getCount1()) + "");
                    String tishi = "根据已知数据，本单共" + jianshu + "件，使用“" + wlname + "”运费最低，" +
                            "每件约" + countprice + "元，是否使用“" + wlname + "”?";
                    Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, tishi);
                    dialog_tiaoCenter.setCancelstr("否");
                    dialog_tiaoCenter.setOkstr("是");
                    dialog_tiaoCenter.dialog();
                    dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setRatetype(modle1.getStr2());
                            e_wldzWl.setWlname(wlname);
                            e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                            vb.titleselectproduct.wuliu.setText(wlname);
                            activityskipYuLan();
                        }

                        @Override
                        public void cancel() {
                            activityskipYuLan();
                        }
                    });
                }
            } else {
                activityskipYuLan();
            }
        }


    }

    private String getJianShu() {
        double jianshu = 0;
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin ekdcp = list.get(i);
            if (!TextUtil.isEmpty(ekdcp.getSelectci())) {
                Db_Product db_product = ekdcp.getDb_product();
                String count = ekdcp.getSelectCount();
                if (Integer.parseInt(Utils.nullToZero(count)) != 0) {

                    if (ekdcp.getUnitype().equals("2")) {//箱
                        jianshu += Integer.parseInt(Utils.nullToZero(count));
                    } else {//散
                        jianshu += Float.parseFloat(Utils.nullToZero(count)) / Float.parseFloat(db_product.getCount());
                    }
                }
            }
        }
        String jianshu1 = Utils.getPoint2Num(Utils.downBigDecimal(jianshu, 2) + "");
        String jianshu2 = "";
        if (jianshu1.indexOf(".") > 0) {
            jianshu2 = Utils.getPoint2Num(Utils.formatComma0BigDecimal(Math.floor(jianshu) + 1) + "");
        } else {
            jianshu2 = Utils.getPoint2Num(Utils.formatComma0BigDecimal(jianshu) + "");
        }
        return jianshu2;
    }


    private void removeSelect(Entity_KaiDanChanPin ekdcp1) {
        ArrayList<Entity_KaiDanChanPin> serverList = entity_user.getKaiDanChanPins();
        String productid = ekdcp1.getDb_product().getId().toString();
        List<Entity_KaiDanChanPin> linkedList = serverList.stream().filter(ekdcp -> !productid.equals(ekdcp.getProductid()))
                .collect(Collectors.toList());

        String selectedProductids = db_keHu.getSelledProductids();

        String newSelected = Arrays.stream(selectedProductids.split(",")).filter(id -> !id.equals(productid)).collect(Collectors.joining(","));


        Gson gson = new Gson();
        String detail_price = gson.toJson(linkedList);
        String mark = SPUtils.getParam(mContext, "mark", "");
        String detailInfo = db_keHu.getCustomerid() + "{qiyebao:xiahuaxian/}detail_price{qiyebao:xiahuaxian/}" + detail_price;
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("detail", detailInfo);
        params.put("tableid", "3");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                if (entity_response.getState().equals("true")) {
                    list.remove(ekdcp1);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    db_keHu.setDetail_price_info(detail_price);
                    db_keHu.setSelledProductids(newSelected);
                    db_xsOrderDao.insertKeHu(Collections.singletonList(db_keHu));

                    App.post(new EventMsg(MsgCode.KEHUCHANGE, db_keHu));

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> data1) {
            super(R.layout.adapter_selectproduct, data1);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin ekdcp) {
            Db_Product db_product = ekdcp.getDb_product();
            String photourl = "";
            String resimrui = db_product.getImgs();
            String[] yxs = TextUtil.strToArray(resimrui, ",");
            photourl = yxs[0];
            Glide.with((Context) mContext).load(photourl).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.head));
            helper.setText(R.id.name, ekdcp.getProductname())
                    .setText(R.id.unit, ekdcp.getGuige()).setText(R.id.minPrice, ekdcp.getXsprice1() + "元/" + db_product.getUnit1() + "(厂价:" + ekdcp.getCjprice1() + "元/" + db_product.getUnit1() + ")")
                    .setText(R.id.maxPrice, ekdcp.getXsprice2() + "元/" + db_product.getUnit4() + "(厂价:" + ekdcp.getCjprice2() + "元/" + db_product.getUnit4() + ")")
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg).addOnClickListener(R.id.countLayout).setText(R.id.countText, ekdcp.getSelectCount()).
                    setText(R.id.type, ekdcp.getYouhuitxt());
            if (ekdcp.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false).setVisible(R.id.reduceImg, false).setText(R.id.totalText, "");
            } else {
                helper.setVisible(R.id.countLayout, true).setVisible(R.id.reduceImg, true).setText(R.id.totalText, ekdcp.getAllcount() + "共" + ekdcp.getAllmoney() + "元");
            }
            if (ekdcp.getUnitype().equals("1")) {
                helper.setText(R.id.countUnit, db_product.getUnit1()).setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check).setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
            } else {
                helper.setText(R.id.countUnit, db_product.getUnit4()).setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck).setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
            }
        }
    }

}
