package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();

    private Entity_User entity_user;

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

    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private Db_XsOrder db_xsorder;

    private Dialog dialog = null;

    private void checkYunFei() {
        String parentid = e_wldzWl.getDb_city().getId() + "";
        String province = e_wldzWl.getDb_city().getParentid1();
        Db_WuLiu db_wuLiu_1 = e_wldzWl.getDb_wuLiu();
        LogUtil.e(parentid + "-------" + province);
        double checkjian = 0;
        // Sums the order in whole pieces, counting only rows with a selectci and a nonzero count.
        // Unitype "2" counts selectCount as pieces, and any other unitype divides it by the
        // product count. For example, 1 piece plus 3 units of a product with count 12 gives 1.25,
        // which the step above line 86 rounds up to 2.
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                String selectCount = entity.getSelectCount();
                // selectCount must parse as an integer here, so a fractional quantity throws
                // NumberFormatException.
                if (Integer.parseInt(Utils.nullToZero(selectCount)) != 0) {
                    double ji1 = 0;
                    if (entity.getUnitype().equals("2")) {
                        ji1 = Integer.parseInt(Utils.nullToZero(selectCount));
                    } else {
                        ji1 = Float.parseFloat(Utils.nullToZero(selectCount)) / Float.parseFloat(entity.getDb_product().getCount());
                    }
                    checkjian += ji1;
                }
            }
        }
        // 件数有小数时向上取整
        int jian = Integer.parseInt(Utils.getPoint2Num(Utils.downBigDecimal(Double.valueOf(checkjian), 2) + "").indexOf(".") > 0 ? Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(checkjian) + 1)) + "") : Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(checkjian)) + ""));
        // jian picks one fixed range of past piece counts (1, 2, 3–5, 6–10, 11–20, 21–50, over
        // 50), so only shipments of similar size are compared. A jian of 0 adds no range filter.
        // The +0 makes SQLite compare checkjian as a number even when the stored value is text.
        String jianColumn = "";
        if (jian == 1) {
            jianColumn = " and checkjian+0 = 1";
        } else if (jian == 2) {
            jianColumn = " and checkjian+0 = 2";
        } else if (jian >= 3 && jian <= 5) {
            jianColumn = " and checkjian+0 >= 3 and checkjian+0 <= 5";
        } else if (jian > 5 && jian <= 10) {
            jianColumn = " and checkjian+0 > 5 and checkjian+0 <= 10";
        } else if (jian > 10 && jian <= 20) {
            jianColumn = " and checkjian+0 > 10 and checkjian+0 <= 20";
        } else if (jian > 20 && jian <= 50) {
            jianColumn = " and checkjian+0 > 20 and checkjian+0 <= 50";
        } else if (jian > 50) {
            jianColumn = " and checkjian+0 > 50";
        }


        // 近两年内同件数区间、有运费记录的物流单
        String where = "where checkjian+0 > 0 and carryfee+0 > 0 and logisticsid > 0 and rate_type <> ''" +
                " and senddate between '" + DateUtil.getUpOrNextYearYMD(DateUtil.getCurrentDate(), -2) + "'" +
                " and '" + DateUtil.getCurrentDate() + "'" + jianColumn;
        // First looks for history in the area column, matched against the selected city's id. Only
        // when that count is zero does the else branch use the city column with parentid1.
        String sql = "select count(*) as count1 from Db_WuLiuOrder " + where + " and area = " + (parentid);
        E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql));
        if (!TextUtil.isEmpty(e_modle.getCount1()) && !e_modle.getCount1().equals("0")) {
            // Groups by carrier and rate type and keeps the lowest fee per piece. The fee is
            // weighted by pieces, not averaged per shipment: fees of 30 and 50 on 2 and 3 pieces
            // give 80 / 5 = 16.
            String sumSql = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + where +
                    " and area = " + (parentid) +
                    " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
            E_Modle e_modle_area = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sumSql));
            if (e_modle_area != null && !TextUtil.isEmpty(e_modle_area.getStr1()) && db_wuLiu_1 == null || !e_modle_area.getStr1().equals(db_wuLiu_1.getId() + "")) {
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(e_modle_area.getStr1());
                // Only a carrier whose disable flag is exactly "0" is suggested. Any other value
                // goes straight to the preview.
                if (!TextUtil.isEmpty(db_wuLiu.getDisable()) && db_wuLiu.getDisable().equals("0")) {
                    String typename = Utils.getWlName(db_wuLiu, e_modle_area.getStr2());
                    String msg = "根据已知数据，本单共" + jian + "件，使用“" + typename + "”运费最低，每件约"
                            + Utils.getPoint2Num(Utils.formatComma0BigDecimal(e_modle_area.getCount1()) + "") + "元，是否使用“" + typename + "”?";

                    Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(mContext, msg);
                    tiaoCenter.setCancelstr("否");
                    tiaoCenter.setOkstr("是");
                    tiaoCenter.dialog();
                    // Both buttons end in the preview. Ok first writes the carrier, rate type,
                    // name and logistics id into e_wldzWl and the title view, so the preview
                    // receives the new choice.
                    tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setRatetype(e_modle_area.getStr2());
                            e_wldzWl.setWlname(typename);
                            e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                            vb.titleselectproduct.wuliu.setText(typename);
                            activityskipYuLan();
                        }

                        @Override
                        public void cancel() {
                            activityskipYuLan();
                        }
                    });
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        } else {
            String citySql = "select count(*) as count1 from Db_WuLiuOrder " + where + " and city = " + (province);
            E_Modle e_modle_count = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(citySql));
            if (!e_modle_count.getCount1().equals("0")) {
                String sumSql = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + where +
                        " and city = " + (province) +
                        " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                E_Modle e_modle_city = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sumSql));
                if (e_modle_city != null && !TextUtil.isEmpty(e_modle_city.getStr1()) && db_wuLiu_1 == null || !e_modle_city.getStr1().equals(db_wuLiu_1.getId() + "")) {
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(e_modle_city.getStr1());
                    if (!TextUtil.isEmpty(db_wuLiu.getDisable()) && db_wuLiu.getDisable().equals("0")) {
                        String typename = Utils.getWlName(db_wuLiu, e_modle_city.getStr2());
                        String msg = "根据已知数据，本单共" + jian + "件，使用“" + typename + "”运费最低，每件约"
                                + Utils.getPoint2Num(Utils.formatComma0BigDecimal(e_modle_city.getCount1()) + "") + "元，是否使用“" + typename + "”?";

                        Dialog_TiaoCenter tiaoCenter = new Dialog_TiaoCenter(mContext, msg);
                        tiaoCenter.setCancelstr("否");
                        tiaoCenter.setOkstr("是");
                        tiaoCenter.dialog();
                        tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                e_wldzWl.setDb_wuLiu(db_wuLiu);
                                e_wldzWl.setRatetype(e_modle_city.getStr2());
                                e_wldzWl.setWlname(typename);
                                e_wldzWl.getEntity_dao_wldz().setLogisticsid(db_wuLiu.getId() + "");
                                vb.titleselectproduct.wuliu.setText(typename);
                                activityskipYuLan();
                            }

                            @Override
                            public void cancel() {
                                activityskipYuLan();
                            }
                        });
                    } else {
                        activityskipYuLan();
                    }
                } else {
                    activityskipYuLan();
                }
            } else {
                activityskipYuLan();
            }
        }
    }

    /**
     * Builds the data map for the preview screen from the rows that have a selectci. At least one
     * such row is required, because the id lists are trimmed by one character at line 273.
     */
    private void activityskipYuLan() {
        ArrayList<Entity_KaiDanChanPin> list_1 = new ArrayList<>();
        list_1.clear();

        String leibieids = "";
        String pids = "";
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                // Ids are joined with a trailing comma that line 273 cuts off, so "5,7," becomes
                // "5,7". Category ids are not de-duplicated.
                leibieids += entity.getDb_product().getCategoryid() + ",";
                pids += entity.getDb_product().getId() + ",";
                list_1.add(entity);
            }
        }

        // 对list集合进行排序
        Collections.sort(list_1, (o1, o2) -> {
            // Orders rows by selectci as an integer, so the preview lists products in selection
            // order. Every selected row's selectci must parse as an int.
            int temp = Integer.parseInt(o1.getSelectci()) - Integer.parseInt(o2.getSelectci());
            if (temp > 0)
                return 1;
            else if (temp < 0)
                return -1;
            else
                return 0;
        });

        HashMap<String, Object> map = new HashMap<>();
        map.put("data", list_1);
        map.put("userdata", entity_user);

        // Sendtype 1 sends the address, carrier and fee settings, with the money field as daishou.
        // Sendtype 3 sends the same field as zitimoney. Any other value sends neither.
        if (sendtype == 1) {
            map.put("wldz", e_wldzWl);
            map.put("daishou", vb.titleselectproduct.money.getText().toString());
            map.put("carryfeecdtype", carryfeecdtype);
            map.put("carryfeepercent", carryfeepercent);
            map.put("carryfeetypedetail2", carryfeetypedetail2);
            map.put("carryfeetypedetail3", carryfeetypedetail3);
            map.put("carryfeetypedetail4", carryfeetypedetail4);
        } else if (sendtype == 3) {
            map.put("zitimoney", vb.titleselectproduct.money.getText().toString());
        }
        map.put("allmoney", Utils.getStringByFolat(vb.titleselectproduct.totalPrice.getText().toString()));
        // Qiankuan is the total minus the money field, except when sendtype2 is 1, where it is
        // fixed at "0".
        if (sendtype2 == 1) {
            map.put("qiankuan", "0");
        } else {
            map.put("qiankuan", Utils.sub(vb.titleselectproduct.totalPrice.getText().toString(), vb.titleselectproduct.money.getText().toString()));
        }

        map.put("mol", vb.titleselectproduct.moLing.getText().toString());
        map.put("molMoney", molMoney);
        // An empty zdata and "0" are both sent as "10", the same as the default.
        if (TextUtil.isEmpty(zdata) || zdata.equals("10") || zdata.equals("0")) {
            map.put("zdata", "10");
        } else {
            map.put("zdata", zdata);
        }

        String xdestr = vb.titleselectproduct.edit1.getText().toString();
        map.put("xdk", xdestr);
        map.put("bak", vb.titleselectproduct.remarks.getText().toString());
        map.put("sendtype1", sendtype + "");
        map.put("sendtype2", sendtype2 + "");
        map.put("money_cj", allcj);


        map.put("src", src);
        // Edited orders keep the stored order's stateint and pass the order itself. New orders get
        // "13" when xdk is a positive number. Otherwise they get "9" for my/myjiagou and "0" for
        // all other sources. A non-empty xdk must parse as a double.
        if (src.equals("bianji") || src.equals("mybianji")) {
            map.put("stateint", db_xsorder.getStateint());
            map.put("order", entity_xiaoShouOrder);
        } else if (TextUtil.isEmpty(xdestr) || Double.parseDouble(xdestr) <= 0) {
            if (src.equals("my") || src.equals("myjiagou")) {
                map.put("stateint", "9");
            } else {
                map.put("stateint", "0");
            }
        } else {
            map.put("stateint", "13");
        }

        map.put("leibieids", leibieids.substring(0, leibieids.length() - 1));
        map.put("pids", pids.substring(0, pids.length() - 1));

        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKaiDanYuLan.class, map);
    }

    /**
     * Same piece sum and round-up as checkYunFei, returned as text. Keep the two in step, or the
     * count shown and the count used to pick a carrier will differ.
     */
    private String getJianShu() {
        double checkjian = 0;
        for (int i = 0; i < list.size(); i++) {
            Entity_KaiDanChanPin entity = list.get(i);
            if (!TextUtil.isEmpty(entity.getSelectci())) {
                String selectCount = entity.getSelectCount();
                if (Integer.parseInt(Utils.nullToZero(selectCount)) != 0) {
                    double ji1 = 0;
                    if (entity.getUnitype().equals("2")) {
                        ji1 = Integer.parseInt(Utils.nullToZero(selectCount));
                    } else {
                        ji1 = Float.parseFloat(Utils.nullToZero(selectCount)) / Float.parseFloat(entity.getDb_product().getCount());
                    }
                    checkjian += ji1;
                }
            }
        }
        return (Utils.getPoint2Num(Utils.downBigDecimal(Double.valueOf(checkjian), 2) + "").indexOf(".") > 0 ? Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(Math.floor(checkjian) + 1)) + "") : Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(checkjian)) + ""));
    }

    @Override
    public void onLoads() {

    }

    /**
     * Binds one product row: image, prices, count and the unit checkboxes.
     */
    class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {

        public Adapter(List<Entity_KaiDanChanPin> data) {
            super(R.layout.adapter_selectproduct, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin entity) {
            Db_Product product = entity.getDb_product();
            String[] imgs = TextUtil.strToArray(product.getImgs(), ",");
            // Only the first image in the comma-separated list is loaded. A failed load shows the
            // default image.
            Glide.with((Context) mContext).load(imgs[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.head));

            helper.setText(R.id.name, entity.getProductname())
                    .setText(R.id.unit, entity.getGuige())
                    .setText(R.id.minPrice, entity.getXsprice1() + "元/" + product.getUnit1() + "(厂价:" + entity.getCjprice1() + "元/" + product.getUnit1() + ")")
                    .setText(R.id.maxPrice, entity.getXsprice2() + "元/" + product.getUnit4() + "(厂价:" + entity.getCjprice2() + "元/" + product.getUnit4() + ")")
                    .addOnClickListener(R.id.addImg)
                    .addOnClickListener(R.id.reduceImg)
                    .addOnClickListener(R.id.countLayout)
                    .setText(R.id.countText, entity.getSelectCount())
                    .setText(R.id.type, entity.getYouhuitxt());
            // A count of exactly "0" hides the count and minus controls and clears the total line.
            if (entity.getSelectCount().equals("0")) {
                helper.setVisible(R.id.countLayout, false)
                        .setVisible(R.id.reduceImg, false)
                        .setText(R.id.totalText, "");
            } else {
                helper.setVisible(R.id.countLayout, true)
                        .setVisible(R.id.reduceImg, true)
                        .setText(R.id.totalText, entity.getAllcount() + "共" + entity.getAllmoney() + "元");
            }
            // Only unitype "1" shows unit1 and checks the small-unit box. Every other value shows
            // unit4. checkYunFei instead treats only "2" as whole pieces.
            if (entity.getUnitype().equals("1")) {
                helper.setText(R.id.countUnit, product.getUnit1())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_check)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_uncheck);
            } else {
                helper.setText(R.id.countUnit, product.getUnit4())
                        .setBackgroundRes(R.id.minImg, R.mipmap.img_checkbox_uncheck)
                        .setBackgroundRes(R.id.maxImg, R.mipmap.img_checkbox_check);
            }
        }
    }

}
