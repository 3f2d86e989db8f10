package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    private Db_XsOrder db_xsorder;
    private Entity_User entity_user;
    private Db_KeHu db_keHu;
    Adapter adapter;
    private String upOrNextDay;
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private ArrayList<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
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
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src = "";
    private HashSet<String> pids = new HashSet<>();

    private int sendtype = 1;

    private int seleci = 0;
    private Dialog dialog = null;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        entity_user = new Entity_User();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The date 730 days before today.
        upOrNextDay = DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(), -730);
        if (bundle != null) {
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            src = bundle.getString("src");
            db_xsorder = entity_xiaoShouOrder.getGeenDao_order();
            String name = db_xsorder.getName();
            vb.title.titleName.setText(name);
        }
        tjpids = "";
        carryfeecdtype = db_xsorder.getCarryfeecdtype();
        if (carryfeecdtype.equals("3")) {
            // Stored as "p0_p1_p2" in the order customer, company, salesperson, for example
            // "50_30_20".
            carryfeepercent = db_xsorder.getCarryfeepercent0() + "_" + db_xsorder.getCarryfeepercent1() + "_"
                    + db_xsorder.getCarryfeepercent2();
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            vb.titleselectproduct.chengdan2.setText("客户:" + db_xsorder.getCarryfeepercent0() + "%\t公司:"
                    + db_xsorder.getCarryfeepercent1() + "%\t业务员:" + db_xsorder.getCarryfeepercent2() + "%");
        } else if (carryfeecdtype.equals("-1")) {
            carryfeepercent = "";
            vb.titleselectproduct.chengdan.setText("公司");
        } else if (carryfeecdtype.equals("0")) {
            vb.titleselectproduct.chengdan.setText("客户");
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            String tmp = "";
            if (Double.parseDouble(db_xsorder.getFixedcarryfee()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype()) + "分摊:" + db_xsorder.getFixedcarryfee() + "元";
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfee2()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype2()) + "分摊:" + db_xsorder.getFixedcarryfee2() + "元";
            }
            // Stored as "type_fee_type2_fee2", for example "0_50_2_30". Zero fees are kept here
            // even though the label skips them.
            carryfeetypedetail2 = db_xsorder.getFixedcarryfeecdtype() + "_" + db_xsorder.getFixedcarryfee() + "_"
                    + db_xsorder.getFixedcarryfeecdtype2() + "_" + db_xsorder.getFixedcarryfee2();
            vb.titleselectproduct.chengdan2.setText(tmp);
        } else if (carryfeecdtype.equals("1")) {
            vb.titleselectproduct.chengdan.setText("公司");
            // A zero percentage is stored as "-1_0", which the "-1" checks below treat as no
            // threshold.
            if (Double.parseDouble(db_xsorder.getFixedcarryfeepercent()) == 0) {
                carryfeetypedetail3 = "-1_0";
            } else {
                carryfeetypedetail3 = db_xsorder.getFixedcarryfeecdtype3() + "_" + db_xsorder.getFixedcarryfeepercent();
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfeepercent4()) == 0) {
                carryfeetypedetail4 = "-1_0";
            } else {
                carryfeetypedetail4 = db_xsorder.getFixedcarryfeecdtype4() + "_" + db_xsorder.getFixedcarryfeepercent4();
            }
            String[] tmp3 = TextUtil.strToArray(carryfeetypedetail3, "_");
            String[] tmp4 = TextUtil.strToArray(carryfeetypedetail4, "_");
            // Only one threshold drives the text: detail3 wins and detail4 is used only when
            // detail3 is "-1". For example, 5% of a money_cj of 2000 gives 100.
            if (!tmp3[0].equals("-1")) {
                String over = Utils.mul(Utils.div(tmp3[1], "100"), db_xsorder.getMoney_cj());
                if (tmp3[0].equals("0")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                } else if (tmp3[0].equals("2")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                }
            } else if (!tmp4[0].equals("-1")) {
                // The detail4 threshold is a percentage of allmoney rather than money_cj.
                String over = Utils.mul(Utils.div(tmp4[1], "100"), db_xsorder.getAllmoney());
                if (tmp4[0].equals("0")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                } else if (tmp4[0].equals("2")) {
                    vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                    vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(over) + "元部分");
                }
            }
        } else if (carryfeecdtype.equals("2")) {
            vb.titleselectproduct.chengdan.setText("业务员");
            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
            String tmp = "";
            if (Double.parseDouble(db_xsorder.getFixedcarryfee()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype()) + "分摊:" + db_xsorder.getFixedcarryfee() + "元";
            }
            if (Double.parseDouble(db_xsorder.getFixedcarryfee2()) != 0) {
                tmp += getTitleByType(db_xsorder.getFixedcarryfeecdtype2()) + "分摊:" + db_xsorder.getFixedcarryfee2() + "元";
            }
            carryfeetypedetail2 = db_xsorder.getFixedcarryfeecdtype() + "_" + db_xsorder.getFixedcarryfee() + "_"
                    + db_xsorder.getFixedcarryfeecdtype2() + "_" + db_xsorder.getFixedcarryfee2();
            vb.titleselectproduct.chengdan2.setText(tmp);
        }
        // Send type 3 hides layout1 and labels the money as 提货付. Every other value falls back to
        // type 1.
        if (db_xsorder.getSendtype1().equals("3")) {
            sendtype = 3;
            vb.titleselectproduct.layout1.setVisibility(View.GONE);
            vb.titleselectproduct.moneyText.setText("提货付");
            vb.titleselectproduct.radioButton1.setChecked(true);
        } else {
            vb.titleselectproduct.layout1.setVisibility(View.VISIBLE);
            sendtype = 1;
            vb.titleselectproduct.moneyText.setText("代收");
            vb.titleselectproduct.radioButton0.setChecked(true);
        }
        if (Double.parseDouble(db_xsorder.getYdk()) != 0) {
            vb.titleselectproduct.edit1.setText(Utils.getStringByFolat(db_xsorder.getYdk()));
        } else {
            vb.titleselectproduct.edit1.setText("");
        }
        if (Double.parseDouble(db_xsorder.getAgencyprice()) != 0) {
            vb.titleselectproduct.money.setText(Utils.getStringByFolat(db_xsorder.getAgencyprice()));
        } else {
            vb.titleselectproduct.money.setText("");
        }
        if (!TextUtil.isEmpty(db_xsorder.getZdata())) {
            // Both 0 and 10 mean no whole-order discount and keep the default "10". For example,
            // "9.5" shows 整单优惠9.5折.
            if (Double.parseDouble(db_xsorder.getZdata()) != 0 && Double.parseDouble(db_xsorder.getZdata()) != 10) {
                zdata = Utils.getStringByFolat(db_xsorder.getZdata());
                vb.titleselectproduct.youHui.setText("整单优惠" + zdata + "折");
            }
        }
        // In "bianji" mode the edit actions stay visible only for stateint 0, 1, 2, 3, 9, 12 or
        // 13. They are always hidden for "myjiagou" and "mybianji".
        if (src.equals("bianji")) {
            if (!db_xsorder.getStateint().equals("0") && !db_xsorder.getStateint().equals("1") && !db_xsorder.getStateint().equals("2")
                    && !db_xsorder.getStateint().equals("3") && !db_xsorder.getStateint().equals("9") && !db_xsorder.getStateint().equals("12") && !db_xsorder.getStateint().equals("13")) {
                vb.titleselectproduct.img6.setVisibility(View.GONE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);
                vb.titleselectproduct.image2.setVisibility(View.GONE);
                vb.titleselectproduct.image3.setVisibility(View.GONE);
            }
        } else if (src.equals("myjiagou") || src.equals("mybianji")) {
            vb.titleselectproduct.img6.setVisibility(View.GONE);
            vb.titleselectproduct.imgMore.setVisibility(View.GONE);
            vb.titleselectproduct.image2.setVisibility(View.GONE);
            vb.titleselectproduct.image3.setVisibility(View.GONE);
        }
        db_xsorder.getProductids();
        String ywyIds = db_xsorder.getYwyid();
        getUserByYwyids(ywyIds);
        // This runs off the UI thread, so every view update below goes through runOnUiThread.
        AppThreadManager.Instance.start(() -> {
            // kmaxtc and pmaxtc fall back to "0" when the record exists but has no uptimetc, and
            // stay "" when the record is null.
            Db_BenDi pruductUpdate = db_xsOrderDao.findMcTime(Integer.parseInt("4"));
            Db_BenDi kehuchanpinUpdate = db_xsOrderDao.findMcTime(Integer.parseInt("3"));
            if (kehuchanpinUpdate != null) {
                if (!TextUtil.isEmpty(kehuchanpinUpdate.getUptimetc())) {
                    kmaxtc = kehuchanpinUpdate.getUptimetc();
                } else {
                    kmaxtc = "0";
                }
            }
            boolean kehuchanpinR = Utils.checkBenDiBiao(pruductUpdate);
            if (pruductUpdate != null) {
                if (!TextUtil.isEmpty(pruductUpdate.getUptimetc())) {
                    pmaxtc = pruductUpdate.getUptimetc();//mac时间
                } else {
                    pmaxtc = "0";
                }
            }
            // Customer data is loaded from the local table only when checkBenDiBiao accepts the
            // record read with key 3; otherwise the customer is fetched by id instead.
            boolean productR = Utils.checkBenDiBiao(kehuchanpinUpdate);
            if (productR) {
                db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(db_xsorder.getCustomerid()));
                entity_user.setDb_keHu(db_keHu);
                ntjpids = db_keHu.getNtsproductids();
                ntspids = ntjpids;
                ArrayList<Entity_KaiDanChanPin> alist = entity_user.getKaiDanChanPins();
                ArrayList<Entity_Dao_Order_Product> orderlist = entity_xiaoShouOrder.getDetailarray();
                for (int i = 0; i < alist.size(); i++) {
                    pids.add(alist.get(i).getProductid());
                }
                listThem.clear();
                boolean isselect;
                // set when a product is missing from the local table and the loop stops early
                boolean productMissing = false;
                tjpids = "";
                for (int i = 0; i < alist.size(); i++) {
                    Entity_KaiDanChanPin h = new Entity_KaiDanChanPin();
                    Entity_KaiDanChanPin k = alist.get(i);
                    h.setProductid(k.getProductid());
                    tjpids = tjpids + k.getProductid() + ",";
                    h.setXsprice1(Utils.getStringByFolat(k.getXsprice1()));
                    // Only "2" is kept; null or any other value becomes "1".
                    if (k.getUnitype() != null && k.getUnitype().equals("2")) {
                        h.setUnitype(k.getUnitype());
                    } else {
                        h.setUnitype("1");
                    }
                    // "", "0" and "10" all normalise to "", meaning no per-product discount.
                    if (!TextUtil.isEmpty(k.getZdata()) && !k.getZdata().equals("10") && !k.getZdata().equals("0")) {
                        h.setZdata(k.getZdata());
                    } else {
                        h.setZdata("");
                    }
                    Db_Product db_product;
                    db_product = db_xsOrderDao.findProductById(k.getProductid());
                    // In "jiagou" mode, disabled products are skipped before order matching, so
                    // their order lines stay in orderlist.
                    if (src.equals("jiagou")) {
                        if (db_product.getDisable().equals("1")) {
                            continue;
                        }
                    }
                    isselect = false;
                    // Removing the matched entry means whatever is left in orderlist after the
                    // loop is order lines whose product is not in the customer's list; any
                    // leftover sends the load to the getproductByPids path. Only the first line
                    // with a matching product id is removed.
                    for (int j = 0; j < orderlist.size(); j++) {
                        Entity_Dao_Order_Product d = orderlist.get(j);
                        if (k.getProductid().equals(d.getProductid())) {
                            orderlist.remove(j);
                            isselect = true;
                            break;
                        }
                    }
                    // A product missing from the local table stops the whole loop, and
                    // productMissing forces the getproductByPids path even when every order line
                    // matched.
                    if (db_product == null) {
                        productMissing = true;
                        break;
                    }
                    // Enabled products are always listed; a disabled product is listed only when
                    // the order already contains it.
                    if (db_product.getDisable().equals("0")) {
                    } else if (!isselect) {
                        continue;
                    }
                    h.setProductname(db_product.getName());
                    // Formatted as "<unit3>x<count><unit1>/<unit4>".
                    h.setGuige(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());
                    h.setCjprice1(Utils.getStringByFolat(db_product.getPrice1()));
                    // Large-unit price is the unit price times count, for example 2.5 × 12 = 30.
                    h.setCjprice2(Utils.mul(db_product.getPrice1(), db_product.getCount()));
                    h.setXsprice2(Utils.mul(k.getXsprice1(), db_product.getCount()));
                    h.setDb_product(db_product);
                    setOrderToList(h);
                    listThem.add(h);
                }
                if (kehuchanpinR) {
                    // The list is built directly only when no product was missing and every order
                    // line matched a customer product. Otherwise the ids of the unmatched order
                    // lines are added to pids, which already holds every customer product id, and
                    // products are fetched by those ids.
                    if (!productMissing && orderlist.size() == 0) {
                        setHeadList();
                        list.clear();
                        list.addAll(listThem);
                        runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            // The adapter gets the new list before the totals are recomputed.
                            adapter.setNewData(list);
                            setYunFeiByType();
                            allmoney = getAllMoney();
                            allcj = getAllCj();
                            setMoney();
                            showTjAddress();
                        });
                    } else {
                        for (int i = 0; i < orderlist.size(); i++) {
                            Entity_Dao_Order_Product c = orderlist.get(i);
                            pids.add(c.getProductid());
                        }
                        getproductByPids(pids);
                    }
                } else {
                    for (int i = 0; i < orderlist.size(); i++) {
                        Entity_Dao_Order_Product c = orderlist.get(i);
                        pids.add(c.getProductid());
                    }
                    getproductByPids(pids);
                }
            } else {
                getKeHuById(db_xsorder.getCustomerid());
            }
        });
    }

    /**
     * Selected products (count not "0") move to the front, ordered by selectci; the unselected
     * ones follow in their original order.
     */
    private void setHeadList() {
        ArrayList<Entity_KaiDanChanPin> li = new ArrayList<>();
        ArrayList<Entity_KaiDanChanPin> hl = new ArrayList<>();
        for (int i = 0; i < listThem.size(); i++) {
            Entity_KaiDanChanPin o = listThem.get(i);
            if (!o.getSelectCount().equals("0")) {
                // seleci is a field and is never reset here, so numbering goes on across calls.
                // The first item selected from 0 gets selectci "2".
                seleci++;
                o.setSelectci((seleci + 1) + "");
                li.add(o);
            } else {
                hl.add(o);
            }
        }
        Collections.sort(li, (o1, o2) -> {
                    if (!TextUtil.isEmpty(o1.getSelectci()) && !TextUtil.isEmpty(o2.getSelectci())) {
                        int index = Integer.parseInt(o1.getSelectci()) - Integer.parseInt(o2.getSelectci());
                        if (index > 0) {
                            return 1;
                        }
                        if (index < 0) {
                            return -1;
                        }
                        return 0;
                    }
                    return -1;
                }
        );
        listThem.clear();
        listThem.addAll(li);
        listThem.addAll(hl);
    }

    private void setOrderToList(Entity_KaiDanChanPin h) {
        ArrayList<Entity_Dao_Order_Product> orderlist = entity_xiaoShouOrder.getDetailarray();
        boolean isfind = false;
        for (int j = 0; j < orderlist.size(); j++) {
            Entity_Dao_Order_Product d = orderlist.get(j);

            if (h.getProductid().equals(d.getProductid())) {
                String count = d.getOrdercount();
                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detailarray = d.getDetail();
                String wei = "";
                String unittype = "";
                // The unit type comes from the first detail entry, or from the product line when
                // that entry has none. The detail list must not be empty.
                if (TextUtil.isEmpty(detailarray.get(0).getUnittype())) {
                    unittype = h.getUnitype();
                } else {
                    unittype = detailarray.get(0).getUnittype();
                }
                if (unittype.equals("2")) {//大单位
                    // For large units the stored count is converted, for example 24 / 12 = 2.
                    h.setSelectCount(Utils.div(count, d.getProductcount()));
                    wei = d.getUnit4();
                    // The chosen unit type is written back onto the order line.
                    d.setUnittype("2");
                    String allcount = Utils.daxiaodanwei(count, h.getDb_product().getCount(), h.getDb_product().getUnit1(), h.getDb_product().getUnit4(), 1);
                    h.setAllcount(allcount);
                } else {
                    h.setSelectCount(count);
                    wei = d.getUnit1();
                    d.setUnittype("1");
                    String allcount = Utils.daxiaodanwei(count, h.getDb_product().getCount(), h.getDb_product().getUnit1(), h.getDb_product().getUnit4(), 1);
                    h.setAllcount(allcount);
                }

                // When the product has no real discount, "10" is passed as the whole-order
                // discount slot.
                String data = getYouHuiByRecover(d, !TextUtil.isEmpty(h.getZdata()) && !h.getZdata().equals("10") && !h.getZdata().equals("0") ? h.getZdata() : "10");
                String dataTXT = pinjieData(data, wei);
                h.setYouhuitxt(dataTXT);
                h.setYouhuiStr(data);
                isfind = true;
                break;
            }
        }
        if (!isfind) {
            if (!TextUtil.isEmpty(h.getZdata()) && !h.getZdata().equals("10") && !h.getZdata().equals("0")) {
                h.setZdata(h.getZdata());
                // With no matching order line, every discount type gets 0 and only the whole-order
                // slot carries zdata, in the same layout that getYouHuiByRecover builds.
                h.setYouhuiStr("2_0_3_0_" + h.getZdata() + "_4_0_5_0_6_0_7_0_8_0");
                h.setYouhuitxt("");
            } else {
                h.setZdata("");
                h.setYouhuiStr("");
                h.setYouhuitxt("");
            }
        }
        getOneMoneyByData(h);
    }

    /**
     * Builds "2_a_3_b_<zdata>_4_c_5_d_6_e_7_f_8_g". The zdata value sits between types 3 and 4
     * without a tag of its own, so readers must split by position.
     */
    private String getYouHuiByRecover(Entity_Dao_Order_Product d, String zdata) {
        String AFFuJiaType = d.getUnittype();
        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> list = d.getDetail();
        String allcount = d.getProductcount();
        String data = "";
        data = "2_" + checkOutRecover("2", list, AFFuJiaType, allcount) + "_3_" +
                checkOutRecover("3", list, AFFuJiaType, allcount) + "_" + zdata + "_4_" +
                checkOutRecover("4", list, AFFuJiaType, allcount) + "_5_" +
                checkOutRecover("5", list, AFFuJiaType, allcount) + "_6_" +
                checkOutRecover("6", list, AFFuJiaType, allcount) + "_7_" +
                checkOutRecover("7", list, AFFuJiaType, allcount) + "_8_" +
                checkOutRecover("8", list, AFFuJiaType, allcount);
        return data;
    }
}
