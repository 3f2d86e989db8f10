package com.pelreren.pelreren.work.xsnq;

import android.view.View;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑订单
 */
public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements
        View.OnClickListener,
        View.OnFocusChangeListener {
    //适配器
    Adapter adapter;
    //传递过来选选择的产品
    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    /**
     * Totals are kept as strings and are fully recomputed by getAllMoney and getAllCj after every
     * item change. They are not updated in place.
     */
    private String allmoney = "0";//总价格
    private String allcj = "0";//总畅进
    //订单来源
    private String src = "";
    //1、2 表示整单赠送，此时不能选择单品优惠
    private int sendtype2 = 0;
    //弹窗编号
    private int poptype = 0;
    //当前选中的产品
    private int currentPos = 0;

    /**
     * Sent to the offer screen under the key "kehu".
     */
    private Entity_User entity_user;
    //赠送畅进的选择序号
    private int seleci = 0;

    //清除所有输入框焦点
    private void clearAllFoucs() {
        ((ActivityselectproductBinding) vb).titleselectproduct.edit1.clearFocus();
        ((ActivityselectproductBinding) vb).titleselectproduct.money.clearFocus();
        ((ActivityselectproductBinding) vb).titleselectproduct.remarks.clearFocus();
        ((ActivityselectproductBinding) vb).titleselectproduct.edit1.clearFocus();
        ((ActivityselectproductBinding) vb).titleselectproduct.searchEdit.clearFocus();
    }

    @Override
    public void onItems(int pos) {
        // Focus is taken out of the header fields before the list data changes and is redrawn.
        clearAllFoucs();
        //切换箱为单位 更新对象金额 重新获取总的金额畅进项
        Entity_KaiDanChanPin t = list.get(pos);
        //查询产品详细信息
        Db_Product p = t.getDb_product();
        //获取当前点击选项的计量单位
        int unitype = Integer.parseInt(t.getUnitype());
        // Any unit type other than 1 switches to 1, so the toggle only moves between 1 and 2. A
        // non-numeric unit type makes parseInt throw.
        if (unitype == 1) {
            unitype = 2;
            t.setUnitype("2");
            // The single-product offer is dropped on every unit switch, so it must be chosen again
            // for the new unit.
            t.setYouhuiStr("");
            t.setYouhuitxt("");
        } else {
            unitype = 1;
            t.setUnitype("1");
            t.setYouhuiStr("");
            t.setYouhuitxt("");
        }
        //设置数量
        t.setAllcount(Utils.daxiaodanwei(t.getSelectCount(), p.getCount(), p.getUnit1(), p.getUnit4(), unitype));

        //重置产品的金额
        this.getOneMoneyByData(t);
        // The item is fully updated before the list is refreshed and the totals are recomputed
        // from the whole list. setMoney then shows the new totals.
        adapter.setNewData(list);
        allcj = getAllCj();
        allmoney = getAllMoney();
        setMoney();
    }


    @Override
    public void onLongItems(int pos) {
        // A whole-order gift (type 1 or 2) and a single-product offer are exclusive, so the offer
        // screen is never opened while one is set.
        if (sendtype2 == 1 || sendtype2 == 2) {
            DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
            return;
        }

        clearAllFoucs();
        Entity_KaiDanChanPin k = list.get(pos);
        HashMap<String, Object> map = new HashMap<>();
        map.put("product", k);
        map.put("kehu", entity_user);
        map.put("src", src);
        // The position is passed as a string along with the item, the customer and the source. The
        // offer screen receives them under these keys.
        map.put("pos", pos + "");
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityProductYouHui.class, map);
    }

    //为 true 时加减数量同步单品赠送量
    private boolean youhuifist = true;

    //ui点击事件 范围 是产品点击区域
    @Override
    public void onItemChilds(int pos, View v) {
        //设置当前选择项目pos
        currentPos = pos;
        Entity_KaiDanChanPin t = list.get(pos);//拿到选中的项目currentPos
        //拿到选择产品的详情数据
        Db_Product p = t.getDb_product();
        //获取计量单位
        int unitype = Integer.parseInt(t.getUnitype());//获取当前项目的单位类型
        switch (v.getId()) {
            case R.id.addImg://增加数量
                clearAllFoucs();
                String addnum = t.getSelectCount();
                // The count is kept as a string, and Utils.add returns the new value as a string.
                addnum = Utils.add(addnum, "1");//数量 + 1
                t.setSelectCount(addnum);//已选择数量
                //自动选择赠送
                if (TextUtil.isEmpty(t.getSelectci())) {//未编辑赠送
                    // The counter goes up before it is used, so the first automatic choice is "2",
                    // the next "3", and so on. An item whose choice is already set is left alone.
                    seleci++;
                    t.setSelectci("" + (seleci + 1));
                }
                if (youhuifist) {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {
                        String[] arr = TextUtil.strToArray(youhuiStr, "_");//将优惠策略转为数组
                        String dncount = "";
                        //单品赠送 赠送量 arr[3]
                        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[4]) && !arr[4].equals("10") && !arr[4].equals("0")) {
                            dncount = addnum; //处理数量
                        }
                        if (!TextUtil.isEmpty(dncount) && !dncount.equals("0")) {
                            String dzipin = "";
                            for (int i = 0; i < arr.length; i++) {
                                if (i == 3) {
                                    dzipin += dncount + "_";
                                } else {
                                    dzipin += arr[i] + "_";//将不要改动的数量同步过去。
                                }
                            }
                            //去掉最后一个下划线
                            dzipin = dzipin.substring(0, dzipin.length() - 1);
                            // Example: with offer "2_1_3_4_1" and the count going from 4 to 5,
                            // arr[3] is replaced and the offer becomes "2_1_3_5_1".
                            t.setYouhuiStr(dzipin);
                            // The offer text uses unit4 when the item counts in unit type 2 and
                            // unit1 otherwise, matching the unit passed to daxiaodanwei.
                            if (t.getUnitype().equals("2")) {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit4()));//规格
                            } else {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit1()));//规格
                            }
                        }
                    }
                }//提交优惠结束
                //执行该方法设定金额
                getOneMoneyByData(t);//重新计算selectd的金额
                //重设数量
                t.setAllcount(Utils.daxiaodanwei(addnum, p.getCount(), p.getUnit1(), p.getUnit4(), unitype));

                // Totals are always rebuilt from the whole list rather than adjusted by the
                // change, so each total stays equal to the sum of the items.
                adapter.setNewData(list);//更新数据
                allmoney = getAllMoney();
                allcj = getAllCj();
                //设置一下金额
                setMoney();
                break;
            case R.id.reduceImg:
                clearAllFoucs();
                String jiannum1 = t.getSelectCount();
                // The amount, the offer and the total count below are all derived from this
                // reduced count.
                jiannum1 = Utils.sub(jiannum1, "1");
                t.setSelectCount(jiannum1);
                if (youhuifist) {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {
                        String dncount = "";
                        //赠送量 arr[3]
                        String[] arr = TextUtil.strToArray(youhuiStr, "_");
                        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[4]) && !arr[4].equals("10") && !arr[4].equals("0")) {
                            dncount = jiannum1;
                        }
                        // When the count drops to "0", the gift quantity is not synced and arr[3]
                        // keeps its previous value.
                        if (!TextUtil.isEmpty(dncount) && !dncount.equals("0")) {
                            String dzipin = "";
                            for (int i = 0; i < arr.length; i++) {
                                if (i == 3) {
                                    dzipin += dncount + "_";
                                } else {
                                    dzipin += arr[i] + "_";
                                }
                            }
                            //去掉最后一个下划线
                            dzipin = dzipin.substring(0, dzipin.length() - 1);
                            t.setYouhuiStr(dzipin);
                            if (t.getUnitype().equals("2")) {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit4()));//规格
                            } else {
                                t.setYouhuitxt(pinjieData(dzipin, t.getDb_product().getUnit1()));//规格
                            }
                        }
                    }
                //命中了后续赠送减操作
                } else {
                    String youhuiStr = t.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhuiStr)) {//如果优惠策略不为空
                        // The returned offer may be empty, which removes the offer from the item.
                        String subby = getSubCount(youhuiStr);
                        t.setYouhuiStr(subby);
                        if (t.getUnitype().equals("2")) {
                            t.setYouhuitxt(pinjieData(subby, t.getDb_product().getUnit4()));//规格
                        } else {
                            t.setYouhuitxt(pinjieData(subby, t.getDb_product().getUnit1()));//规格
                        }
                    }
                }
                getOneMoneyByData(t);
                //数量减到0时清除赠送畅进选择
                if (!TextUtil.isEmpty(t.getSelectci())) {
                    // The choice is cleared only when the count is exactly "0". Any other count
                    // keeps the earlier choice.
                    if (jiannum1.equals("0")) {//未选中数量
                        t.setSelectci("");
                    }
                }
                //设置数量
                t.setAllcount(Utils.daxiaodanwei(jiannum1, p.getCount(), p.getUnit1(), p.getUnit4(), unitype));
                adapter.setNewData(list);//更新数据
                allmoney = getAllMoney();//金额
                allcj = getAllCj();//畅进
                setMoney();
                break;
            //输入框 选择箱 单品 弹窗输入量
            case R.id.countLayout://进入输入框阶段
                // poptype 2 marks the count popup that opens here.
                poptype = 2;
                Utils.hideInput(mContext, v);
                clearAllFoucs();
                // The popup shows the current count with unit1 for unit type 1 and unit4
                // otherwise, the same unit the count is kept in.
                if (unitype == 1) {
                    Utils.toggleInput(mContext);
                    showPop(v, t.getSelectCount(), p.getUnit1());
                } else {
                    Utils.toggleInput(mContext);
                    showPop(v, t.getSelectCount(), p.getUnit4());
                }
                break;
        }
    }


    //单品优惠 按如下顺序 扣除一个数量：7、5、2、8、6、3、4
    private String getSubCount(String dncount5a) {
        // The offer string is read as fixed pairs: a type code in arr[0], arr[2], arr[5], arr[7],
        // arr[9], arr[11] and arr[13] ("2", "3", "4", "5", "6", "7", "8"), each followed by its
        // quantity at the next index. At least 15 fields are needed, or the index reads throw.
        // Only the first listed type with a non-zero quantity loses one, and every other field is
        // copied through unchanged.
        String[] arr = TextUtil.strToArray(dncount5a, "_");
        //类型7 返量
        if (arr[11].equals("7") && !TextUtil.isEmpty(arr[12]) && !arr[12].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[12]));//原始返量
            source = source - 1;
            String dncount = "";
            // The string is rebuilt by joining every field with "_" and then dropping the final
            // "_". A field count that differs from the input therefore changes the layout seen by
            // later reads.
            for (int i = 0; i < arr.length; i++) {
                if (i == 12) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //赠送量 arr[8]
        if (arr[7].equals("5") && !TextUtil.isEmpty(arr[8]) && !arr[8].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[8]));//原始赠送量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 8) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //置换量 arr[1]
        if (arr[0].equals("2") && !TextUtil.isEmpty(arr[1]) && !arr[1].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[1]));//原始置换量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 1) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型8 金额奖励
        if (arr[13].equals("8") && !TextUtil.isEmpty(arr[14]) && !arr[14].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[14]));
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 14) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型6 累计奖励
        if (arr[9].equals("6") && !TextUtil.isEmpty(arr[10]) && !arr[10].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[10]));//原始
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 10) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        // 单品赠送      赠送量 arr[3]
        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[3]) && !arr[3].equals("0")) {
            // Example: "0_0_3_5_0_0_0_0_0_0_0_0_0_0_0" has no non-zero quantity for types 7, 5, 2,
            // 8 or 6, so this branch makes it "0_0_3_4_0_0_0_0_0_0_0_0_0_0_0".
            int source = Integer.parseInt(TextUtil.nullToZero(arr[3]));//原始赠送量
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 3) {//只赠送单品赠送
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        //类型4 arr[6]
        if (arr[5].equals("4") && !TextUtil.isEmpty(arr[6]) && !arr[6].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[6]));
            source = source - 1;
            String dncount = "";
            for (int i = 0; i < arr.length; i++) {
                if (i == 6) {
                    dncount += source + "_";
                } else {
                    dncount += arr[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount)) {
                if (dncount.endsWith("_")) {
                    dncount = dncount.substring(0, dncount.length() - 1);
                }
                return dncount;
            }
        }
        // Reached when no type has a quantity left. The reduce handler then stores this empty
        // string as the item's offer, which clears the offer and its text.
        return "";
    }

    private String getSubByCount(String dncount5a, String selectcount) {
        //当前选中多少
        int currentpreccount = Integer.parseInt(selectcount);
        String[] arr = TextUtil.strToArray(dncount5a, "_");
        //类型7 返量
        if (arr[11].equals("7") && !TextUtil.isEmpty(arr[12]) && !arr[12].equals("0")) {
            int costim = Integer.parseInt(TextUtil.nullToZero(arr[12]));//赠送总量
            if (currentpreccount > costim) {
                currentpreccount = currentpreccount - 0;
                costim = 0;
            } else {
                costim = costim - 0;
                currentpreccount = 0;
            }

            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 12) {
                    dncount5a += costim + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型5 赠送量 arr[8]
        if (arr[7].equals("5") && !TextUtil.isEmpty(arr[8]) && !arr[8].equals("0")) {
            //赠送总量
            int zidata = Integer.parseInt(TextUtil.nullToZero(arr[8]));
            if (currentpreccount > zidata) {
                currentpreccount = currentpreccount - 0;
                zidata = 0;
            } else {
                zidata = zidata - 0;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 8) {
                    dncount5a += zidata + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //置换量 arr[1]
        if (arr[0].equals("2") && !TextUtil.isEmpty(arr[1]) && !arr[1].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[1]));//原始置换量
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - 0;
                source = 0;
            } else {
                source = source - 0;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 1) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型8 金额奖励
        if (arr[13].equals("8") && !TextUtil.isEmpty(arr[14]) && !arr[14].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[14]));
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - 0;
                source = 0;
            } else {
                source = source - 0;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 14) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型6 累计奖励
        if (arr[9].equals("6") && !TextUtil.isEmpty(arr[10]) && !arr[10].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[10]));
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - 0;
                source = 0;
            } else {
                source = source - 0;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 10) {
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }

        //单品赠送 赠送量 arr[3]
        if (arr[2].equals("3") && !TextUtil.isEmpty(arr[3]) && !arr[3].equals("0")) {
            int source = Integer.parseInt(TextUtil.nullToZero(arr[3]));//原始赠送量
            if (currentpreccount > source) {
                currentpreccount = currentpreccount - 0;
                source = 0;
            } else {
                source = source - 0;
                currentpreccount = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 3) {//只赠送单品赠送
                    dncount5a += source + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (currentpreccount == 0) {
                    return dncount5a;
                }
            }
        }
        //类型4 arr[6]
        if (arr[5].equals("4") && !TextUtil.isEmpty(arr[6]) && !arr[6].equals("0")) {
            //赠送总量
            int zidata = Integer.parseInt(TextUtil.nullToZero(arr[6]));
            //剩余选择数量
            int current = 0;
            if (currentpreccount > zidata) {
                current = currentpreccount - 0;
                zidata = 0;
            } else {
                zidata = zidata - 0;
                current = 0;
            }
            String[] arr3 = TextUtil.strToArray(dncount5a, "_");
            dncount5a = "";
            for (int i = 0; i < arr3.length; i++) {
                if (i == 6) {
                    dncount5a += zidata + "_";
                } else {
                    dncount5a += arr3[i] + "_";
                }
            }
            if (!TextUtil.isEmpty(dncount5a)) {
                if (dncount5a.endsWith("_")) {
                    dncount5a = dncount5a.substring(0, dncount5a.length() - 1);
                }
                if (current == 0) {
                    return dncount5a;
                }
            }
        }

        return "";
    }


}
