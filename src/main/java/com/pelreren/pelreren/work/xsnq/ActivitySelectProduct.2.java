package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    Adapter adapter;
    private Db_KeHu db_keHu;
    private Db_User db_user;
    private Entity_User entity_user;
    private String upOrNextDay;//当前日期减去730天


    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();//展示用的临时表
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();//当前显示数据


    private String allmoney = "0";
    private String allcj = "0";
    private String zdata = "10";

    private String kmaxtc = "";
    String tjpids = "";

    private String pmaxtc = "";
    private String ntjpids = "";
    private String ntspids = "";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";

    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";

    private String src = "";
    private int sendtype2 = 0;

    private int dialogtype = 0;

    private int currentPos = 0;
    private Dialog_List dialog_list = null;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog = null;
    private Dialog dialog = null;

    private boolean dialogflag = true;

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        upOrNextDay = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(), -730);
        if (extras != null) {
            entity_user = (Entity_User) extras.getSerializable("data");
            src = extras.getString("src");
            db_keHu = entity_user.getDb_keHu();
            db_user = entity_user.getDb_user();
            String customername = db_keHu.getCustomername();
            vb.title.titleName.setText(customername);
        }
        tjpids = "";

        if (db_keHu != null) {
            carryfeecdtype = db_keHu.getCarryfeecdtype();
            carryfeepercent = db_keHu.getCarryfeepercent();
            carryfeetypedetail3 = db_keHu.getCarryfeetypedetail3();
            carryfeetypedetail4 = db_keHu.getCarryfeetypedetail4();
            ntjpids = db_keHu.getNtsproductids();
            ntspids = db_keHu.getNtsproductids();
            AppThreadManager.Instance.start(() -> {

                getUserByYwyids(db_keHu.getYwyid());

                Db_BenDi benDi = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
                Db_BenDi benDi3 = db_xsOrderDao.findMcTime(Integer.parseInt("3"));
                if (benDi3 != null) {
                    if (!TextUtil.isEmpty(benDi3.getUptimetc())) {
                        kmaxtc = benDi3.getUptimetc();
                    } else {
                        kmaxtc = "0";
                    }
                }


                boolean checkup = Utils.checkBenDiBiao(benDi);
                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                        pmaxtc = benDi.getUptimetc();
                    } else {
                        pmaxtc = "0";
                    }
                }
                String pids = "";
                if (checkup) {
                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                    listThem.clear();
                    // 本地缺少某个商品时改为从服务器加载
                    boolean isFianlSelect = false;
                    if (kaiDanChanPins != null) {
                        for (int k = 0; k < kaiDanChanPins.size(); k++) {
                            pids += kaiDanChanPins.get(k).getProductid() + ",";
                        }


                        for (int i = 0; i < kaiDanChanPins.size(); i++) {
                            Entity_KaiDanChanPin dcp = new Entity_KaiDanChanPin();
                            Entity_KaiDanChanPin dcptem = kaiDanChanPins.get(i);

                            dcp.setProductid(dcptem.getProductid());
                            tjpids += dcptem.getProductid() + ",";

                            dcp.setXsprice1(Utils.getStringByFolat(dcptem.getXsprice1()));//设置销售价


                            if (dcptem.getUnitype() != null && dcptem.getUnitype().equals("2")) {
                                dcp.setUnitype(dcptem.getUnitype());
                            } else {
                                dcp.setUnitype("1");
                            }

                            if (TextUtil.isEmpty(dcptem.getZdata()) || dcptem.getZdata().equals("10") || dcptem.getZdata().equals("0")) {
                                dcp.setZdata("");
                                dcp.setYouhuiStr("");
                                dcp.setYouhuitxt("");
                            } else {
                                dcp.setZdata(dcptem.getZdata());
                                dcp.setYouhuiStr("2_0_3_0_" + dcptem.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                                dcp.setYouhuitxt("");
                            }


                            Db_Product pro = db_xsOrderDao.findProductById(dcptem.getProductid());
                            if (pro == null) {
                                isFianlSelect = true;
                                break;
                            }
                            if (pro.getDisable().equals("1")) {
                                continue;
                            }
                            dcp.setProductname(pro.getName());
                            dcp.setGuige(pro.getUnit3() + "x" + pro.getCount() + pro.getUnit1() + "/" + pro.getUnit4());
                            dcp.setCjprice1(Utils.getStringByFolat(pro.getPrice1()));
                            dcp.setCjprice2(Utils.mul(pro.getPrice1(), pro.getCount()));
                            dcp.setXsprice2(Utils.mul(dcptem.getXsprice1(), pro.getCount()));
                            dcp.setDb_product(pro);
                            listThem.add(dcp);
                        }
                    }
                    if (!isFianlSelect) {
                        list.addAll(listThem);
                        runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                            setYunFeiByType();
                            showTjAddress();
                        });
                    } else {
                        if (pids.contains(",") && pids.endsWith(",")) {
                            pids = pids.substring(0, pids.length() - 1);
                        }
                        getproductByPids(pids);
                    }
                } else {
                    ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                    if (kaiDanChanPins != null) {
                        for (int k = 0; k < kaiDanChanPins.size(); k++) {
                            pids += kaiDanChanPins.get(k).getProductid() + ",";
                        }
                        if (pids.contains(",") && pids.endsWith(",")) {
                            pids = pids.substring(0, pids.length() - 1);
                        }
                    }
                    getproductByPids(pids);
                }


            });
            if (!TextUtil.isEmpty(db_keHu.getZdata_last()) && Double.parseDouble(db_keHu.getZdata_last()) != 0 && Double.parseDouble(db_keHu.getZdata_last()) != 10) {
                zdata = Utils.getStringByFolat(db_keHu.getZdata_last());

                runOnUiThread(() -> vb.titleselectproduct.youHui.setText("整单优惠" + db_keHu.getZdata_last() + "折"));
            }

        } else {
            getKeHuById();
        }
        if (src.equals("my")) {
            vb.titleselectproduct.img6.setVisibility(View.GONE);
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            vb.titleselectproduct.image2.setVisibility(View.GONE);
            vb.titleselectproduct.image3.setVisibility(View.GONE);
        }

    }

    private void showTjAddress() {
        if (!TextUtil.isEmpty(tjpids) && tjpids.endsWith(",")) {
            tjpids = tjpids.substring(0, tjpids.length() - 1);
            if (TextUtil.isEmpty(ntjpids)) {
                ntjpids = tjpids;
            } else {
                ntjpids = ntjpids + "," + tjpids;
            }
        }
        if (dialogflag) {
            showDialogByNext();
            dialogflag = false;
        }

    }

    private void getproductByPids(String ids) {
        String whereStr = "where comid = " + comid + " and disable = '0' ";
        if (!TextUtil.isEmpty(ids)) {
            whereStr += " and id in (" + ids + ") limit 1000";
        }

        RequestParams r = new RequestParams();
        r.put("userid", userid);
        r.put("username", username);
        r.put("comid", comid);
        r.put("dcount", "300");
        r.put("tableid", "4");
        r.put("maxtc", pmaxtc);
        r.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(r, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean iswhere, List list) {
                if (!iswhere) {
                    List<Db_Product> productsByIds = db_xsOrderDao.findProductByIds(TextUtil.strToList(ids));
                    seDataToListByIds(productsByIds);
                } else {
                    if (list == null) {
                        return;
                    }
                    seDataToListByIds(list);
                }
            }


            private void seDataToListByIds(List<Db_Product> productsByIds) {
                ArrayList<Entity_KaiDanChanPin> kaiDanChanPins = entity_user.getKaiDanChanPins();
                listThem.clear();
                if (kaiDanChanPins != null) {
                    for (int i = 0; i < kaiDanChanPins.size(); i++) {
                        Entity_KaiDanChanPin dcp = new Entity_KaiDanChanPin();
                        Entity_KaiDanChanPin dcptem = kaiDanChanPins.get(i);
                        dcp.setProductid(dcptem.getProductid());
                        tjpids += dcptem.getProductid() + ",";

                        dcp.setXsprice1(Utils.getStringByFolat(dcptem.getXsprice1()));//设置销售价


                        if (dcptem.getUnitype() != null && dcptem.getUnitype().equals("2")) {
                            dcp.setUnitype(dcptem.getUnitype());
                        } else {
                            dcp.setUnitype("1");
                        }

                        if (TextUtil.isEmpty(dcptem.getZdata()) || dcptem.getZdata().equals("10") || dcptem.getZdata().equals("0")) {
                            dcp.setZdata("");
                            dcp.setYouhuiStr("");
                            dcp.setYouhuitxt("");
                        } else {
                            dcp.setZdata(dcptem.getZdata());
                            dcp.setYouhuiStr("2_0_3_0_" + dcptem.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                            dcp.setYouhuitxt("");
                        }

                        for (int j = 0; j < productsByIds.size(); j++) {
                            //按商品id匹配
                            if (dcptem.getProductid().equals("" + productsByIds.get(j).getId())) {
                                Db_Product pro = productsByIds.get(j);
                                if (pro.getDisable().equals("1")) {
                                    break;
                                }
                                dcp.setProductname(pro.getName());
                                dcp.setGuige(pro.getUnit3() + "x" + pro.getCount() + pro.getUnit1() + "/" + pro.getUnit4());
                                dcp.setCjprice1(Utils.getStringByFolat(pro.getPrice1()));
                                dcp.setCjprice2(Utils.mul(pro.getPrice1(), pro.getCount()));
                                dcp.setXsprice2(Utils.mul(dcptem.getXsprice1(), pro.getCount()));
                                dcp.setDb_product(pro);
                                listThem.add(dcp);
                                break;

                            }
                        }

                    }

                }
                list.clear();
                list.addAll(listThem);
                runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    vb.refrelayout.finishRefresh();
                    adapter.setNewData(list);
                    setYunFeiByType();
                    showTjAddress();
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


    private void clearAllFoucs() {
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.money.clearFocus();
        vb.titleselectproduct.remarks.clearFocus();
        vb.titleselectproduct.edit1.clearFocus();
        vb.titleselectproduct.searchEdit.clearFocus();
    }

    @Override
    public void onItems(int pos) {
        Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(pos);
        if (!TextUtil.isEmpty(entity_kaiDanChanPin.getYouhuiStr())) {
            Dialog_Center dialog_center = new Dialog_Center(mContext, "切换单位后需要重新设置单品优惠,确定要继续?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    clearAllFoucs();
                    Db_Product product = entity_kaiDanChanPin.getDb_product();
                    int unitype = Integer.parseInt(entity_kaiDanChanPin.getUnitype());
                    int unitype2;
                    if (unitype == 1) {
                        unitype2 = 2;
                        entity_kaiDanChanPin.setUnitype("2");
                    } else {
                        unitype2 = 1;
                        entity_kaiDanChanPin.setUnitype("1");
                    }

                    entity_kaiDanChanPin.setYouhuiStr("");
                    entity_kaiDanChanPin.setYouhuitxt("");

                    String selectCount = entity_kaiDanChanPin.getSelectCount();
                    String allcount = Utils.daxiaodanwei(selectCount, product.getCount(), product.getUnit1(), product.getUnit4(), unitype2);//返回点击后单位数量,

                    entity_kaiDanChanPin.setAllcount(allcount);//变换单位后设置数量

                    getOneMoneyByData(entity_kaiDanChanPin);
                    adapter.setNewData(list);
                    allcj = getAllCj();
                    allmoney = getAllMoney();
                    setMoney();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            clearAllFoucs();
            Db_Product product = entity_kaiDanChanPin.getDb_product();
            int unitype = Integer.parseInt(entity_kaiDanChanPin.getUnitype());
            int unitype2;
            if (unitype == 1) {
                unitype2 = 2;
                entity_kaiDanChanPin.setUnitype("2");
            } else {
                unitype2 = 1;
                entity_kaiDanChanPin.setUnitype("1");
            }
            entity_kaiDanChanPin.setYouhuiStr("");
            entity_kaiDanChanPin.setYouhuitxt("");
            String selectCount = entity_kaiDanChanPin.getSelectCount();
            String allcount = Utils.daxiaodanwei(selectCount, product.getCount(), product.getUnit1(), product.getUnit4(), unitype2);//返回点击后单位数量,
            entity_kaiDanChanPin.setAllcount(allcount);//变换单位后设置数量

            getOneMoneyByData(entity_kaiDanChanPin);
            adapter.setNewData(list);
            allcj = getAllCj();
            allmoney = getAllMoney();
            setMoney();
        }

    }


    @Override
    public void onLongItems(int pos) {
        if (sendtype2 == 1 || sendtype2 == 2) {
            DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
            return;
        }
        clearAllFoucs();
        if (!src.equals("my")) {
            Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(pos);
            if (Integer.parseInt(TextUtil.nullToZero(entity_kaiDanChanPin.getSelectCount())) == 0) {
                currentPos = pos;
                dialogtype = 5;
                listSelect.clear();
                Edialog edialog = new Edialog();
                edialog.setName("清除价格跟踪");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);

            } else {
                HashMap map = new HashMap<>();
                map.put("product", entity_kaiDanChanPin);
                map.put("kehu", entity_user);
                map.put("src", src);
                map.put("pos", "" + pos);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityProductYouHui.class, map);
            }
        }
    }


}
