package com.pelreren.pelreren.work.xsnq;

import android.view.View;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    Adapter adapter;
    private String allmoney = "0";
    private String allcj = "0";
    private int poptype = 0;//2数量
    private int currentPos = 0;
    private int seleci = 0;
    private boolean youhuifist = true;

    /**
     * Handles the plus, minus and count controls of one row. Plus and minus rewrite that row's
     * count, discount string and total, then refresh the list and recompute the order totals.
     * unitype must be a numeric string or parseInt throws.
     */
    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        Entity_KaiDanChanPin entity = list.get(position);
        Db_Product db_product = entity.getDb_product();
        // 1 shows unit1 in the count popup, and any other value shows unit4.
        int xsdwtype = Integer.parseInt(entity.getUnitype());
        switch (view.getId()) {
            case R.id.addImg:
                clearAllFoucs();
                String newCount = Utils.add(entity.getSelectCount(), "1");
                entity.setSelectCount(newCount);
                // The selection stamp is set only once, on the first add, and repeat adds keep it.
                // seleci starts at 0, so the first stamped row gets "2" and the next gets "3".
                if (TextUtil.isEmpty(entity.getSelectci())) {
                    seleci = seleci + 1;
                    entity.setSelectci((seleci + 1) + "");
                }
                // With youhuifist set, only the type-"3" counter at field 3 follows the count, and
                // other counters are left alone.
                if (youhuifist) {
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        String[] useYouhuiStrs = TextUtil.strToArray(youhuistr, "_");
                        String c = "";
                        // Needs at least 5 fields. Field 2 holds the type code and field 4 the
                        // value that decides whether field 3 may change.
                        if (useYouhuiStrs[2].equals("3")) {
                            if (!TextUtil.isEmpty(useYouhuiStrs[4])) {
                                if (!useYouhuiStrs[4].equals("10") && !useYouhuiStrs[4].equals("0")) {//10和0都不让修改
                                    c = newCount;
                                }
                            }
                        }
                        // c stays empty unless the type-3 rule applies, and a count of "0" is
                        // never written, so in those cases the string is left untouched.
                        if (!TextUtil.isEmpty(c) && !c.equals("0")) {
                            String youhuiid = "";
                            // Rejoins all fields with "_", putting the new count in field 3. For
                            // example, "a_b_3_4_8" with count 5 becomes "a_b_3_5_8".
                            for (int i = 0; i < useYouhuiStrs.length; i++) {
                                if (i == 3) {
                                    youhuiid = youhuiid + (c + "_");
                                } else {
                                    youhuiid = youhuiid + (useYouhuiStrs[i] + "_");
                                }
                            }
                            // Drops the trailing "_" added by the loop.
                            youhuiid = youhuiid.substring(0, youhuiid.length() - 1);
                            entity.setYouhuiStr(youhuiid);
                            // The unit label follows unitype: "2" uses unit4, otherwise unit1.
                            String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                            entity.setYouhuitxt(pinjieData(youhuiid, unit));
                        }
                    }
                }

                // Called only after the count and discount string are set on the entity.
                getOneMoneyByData(entity);
                entity.setAllcount(Utils.daxiaodanwei(newCount, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), xsdwtype));
                // Totals are recomputed from the whole list after each change, then shown by
                // setMoney.
                adapter.setNewData(list);
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                break;
            case R.id.reduceImg:
                clearAllFoucs();
                String newCount1 = Utils.sub(entity.getSelectCount(), "1");
                entity.setSelectCount(newCount1);
                if (youhuifist) {
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        String[] useYouhuiStrs = TextUtil.strToArray(youhuistr, "_");
                        String c = "";
                        if (useYouhuiStrs[2].equals("3")) {
                            if (!TextUtil.isEmpty(useYouhuiStrs[4])) {
                                if (!useYouhuiStrs[4].equals("10") && !useYouhuiStrs[4].equals("0")) {
                                    c = newCount1;
                                }
                            }
                        }
                        if (!TextUtil.isEmpty(c) && !c.equals("0")) {
                            String youhuiid = "";
                            for (int i = 0; i < useYouhuiStrs.length; i++) {
                                if (i == 3) {
                                    youhuiid = youhuiid + (c + "_");
                                } else {
                                    youhuiid = youhuiid + (useYouhuiStrs[i] + "_");
                                }
                            }
                            youhuiid = youhuiid.substring(0, youhuiid.length() - 1);
                            entity.setYouhuiStr(youhuiid);
                            String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                            entity.setYouhuitxt(pinjieData(youhuiid, unit));
                        }
                    }
                } else {
                    // Without youhuifist, each minus takes one unit off the highest-priority
                    // non-zero counter instead of tracking the count.
                    String youhuistr = entity.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuistr)) {
                        // An empty result clears the stored discount string.
                        String youhuiid = getSubCount(youhuistr);
                        entity.setYouhuiStr(youhuiid);
                        String unit = entity.getUnitype().equals("2") ? entity.getDb_product().getUnit4() : entity.getDb_product().getUnit1();
                        entity.setYouhuitxt(pinjieData(youhuiid, unit));
                    }
                }


                getOneMoneyByData(entity);
                // Reaching "0" clears the stamp so a later add assigns a fresh one.
                if (!TextUtil.isEmpty(entity.getSelectci()) && newCount1.equals("0")) {
                    entity.setSelectci("");
                }
                entity.setAllcount(Utils.daxiaodanwei(newCount1, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), xsdwtype));
                adapter.setNewData(list);
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                break;
            case R.id.countLayout:
                // 2 marks the popup as editing the count.
                poptype = 2;
                // The keyboard is hidden and focus cleared before input is toggled again for the
                // popup.
                Utils.hideInput(mContext, view);
                clearAllFoucs();
                if (xsdwtype == 1) {//按单位
                    Utils.toggleInput(mContext);
                    showPop(view, entity.getSelectCount(), db_product.getUnit1());
                } else {
                    Utils.toggleInput(mContext);
                    showPop(view, entity.getSelectCount(), db_product.getUnit4());
                }

                break;
        }
    }

    /**
     * Takes one off the first non-zero counter, checking fields 12, 8, 1, 14, 10, 3 and 6 in that
     * order. Each counter is guarded by the type code in the field before it (7, 5, 2, 8, 6, 3,
     * 4). Only one counter changes per call, and the string needs at least 15 fields. For example,
     * type "7" at field 11 with "2" at field 12 becomes "1" at field 12. Returns "" if every
     * counter is zero or empty.
     */
    private String getSubCount(String youhuistr) {
        String[] youhuicance = TextUtil.strToArray(youhuistr, "_");
        //两件
        if (youhuicance[11].equals("7") && !TextUtil.isEmpty(youhuicance[12]) && !youhuicance[12].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[12])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 12) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            // With at least 15 fields the rebuilt string always ends in "_", so this branch
            // returns and the later branches never run.
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }

        }
        //尾箱
        if (youhuicance[7].equals("5") && !TextUtil.isEmpty(youhuicance[8]) && !youhuicance[8].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[8])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 8) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //退数默认为0
        if (youhuicance[0].equals("2") && !TextUtil.isEmpty(youhuicance[1]) && !youhuicance[1].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[1])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 1) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //满件
        if (youhuicance[13].equals("8") && !TextUtil.isEmpty(youhuicance[14]) && !youhuicance[14].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[14])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 14) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //满件送
        if (youhuicance[9].equals("6") && !TextUtil.isEmpty(youhuicance[10]) && !youhuicance[10].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[10])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 10) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //第二类折扣
        if (youhuicance[2].equals("3") && !TextUtil.isEmpty(youhuicance[3]) && !youhuicance[3].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[3])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 3) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        //第一类调价
        if (youhuicance[5].equals("4") && !TextUtil.isEmpty(youhuicance[6]) && !youhuicance[6].equals("0")) {
            int jia = Integer.parseInt(TextUtil.nullToZero(youhuicance[6])) - 1;

            String youhuiid = "";
            for (int i = 0; i < youhuicance.length; i++) {
                if (i == 6) {
                    youhuiid = youhuiid + (jia + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                return youhuiid.substring(0, youhuiid.length() - 1);
            }
        }
        return "";
    }

    /**
     * 根据数量和优惠顺序,计算单个产品的优惠信息
     */
    private String getSubByCount(String youhuistr, String countstr) {
        // Walks the counter pairs in the same priority order as getSubCount, carrying count
        // through them. For an active pair, a count above the stored counter sets that counter to
        // 0 and passes count on. Otherwise the counter is kept and the string is returned at once.
        // For example, count 5 against a field-12 counter of 3 sets it to 0 and moves on, while
        // count 2 keeps the 3 and returns. countstr must parse as an int, and the string must
        // split into at least 15 fields. Returns "" when no pair is active.
        int count = Integer.parseInt(countstr);
        String[] youhuicance = TextUtil.strToArray(youhuistr, "_");
        //两件
        if (youhuicance[11].equals("7") && !TextUtil.isEmpty(youhuicance[12]) && !youhuicance[12].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[12]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            // Zero here means the count fit inside this counter, which is why the rebuilt string
            // is returned below.
            count = countjian;

            // Re-splits the possibly rebuilt youhuistr, so counters already set to 0 by earlier
            // pairs stay 0. The activity test above still reads the first split.
            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 12) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //尾箱
        if (youhuicance[7].equals("5") && !TextUtil.isEmpty(youhuicance[8]) && !youhuicance[8].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[8]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 8) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }
        //退数默认为0
        if (youhuicance[0].equals("2") && !TextUtil.isEmpty(youhuicance[1]) && !youhuicance[1].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[1]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 1) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //满件
        if (youhuicance[13].equals("8") && !TextUtil.isEmpty(youhuicance[14]) && !youhuicance[14].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[14]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 14) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }
        //满件送
        if (youhuicance[9].equals("6") && !TextUtil.isEmpty(youhuicance[10]) && !youhuicance[10].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[10]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 10) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //第二类折扣
        if (youhuicance[2].equals("3") && !TextUtil.isEmpty(youhuicance[3]) && !youhuicance[3].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[3]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
            } else {
                nousecount = olduse;
            }
            count = countjian;

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 3) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                if (count == 0) {
                    return youhuistr;
                }
            }
        }

        //第一类调价
        if (youhuicance[5].equals("4") && !TextUtil.isEmpty(youhuicance[6]) && !youhuicance[6].equals("0")) {
            //起始值
            int olduse = Integer.parseInt(TextUtil.nullToZero(youhuicance[6]));
            int countjian = 0;
            int nousecount = 0;
            if (count > olduse) {
                countjian = count;
                nousecount = 0;
            } else {
                countjian = 0;
                nousecount = olduse;
            }

            String[] youhuicance2 = TextUtil.strToArray(youhuistr, "_");
            String youhuiid = "";
            for (int i = 0; i < youhuicance2.length; i++) {
                if (i == 6) {
                    youhuiid = youhuiid + (nousecount + "_");
                } else {
                    youhuiid = youhuiid + (youhuicance2[i] + "_");
                }
            }
            if (!TextUtil.isEmpty(youhuiid) && youhuiid.endsWith("_")) {
                youhuistr = youhuiid.substring(0, youhuiid.length() - 1);
                // The last pair tests countjian rather than count, with the same meaning.
                if (countjian == 0) {
                    return youhuistr;
                }
            }
        }
        return "";
    }
}
