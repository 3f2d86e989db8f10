package com.pelreren.pelreren.work.xiaoshouneiqin;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_XiaoZhun;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for changing one ordered product. It loads prices and saved promotions into the form and
 * shows the remaining free-gift quota in shang1. Quantities are worked in unit1 (small) and unit4
 * (big), linked by count small units per big unit.
 */
public class Activity_Order_Product_Change extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private LinearLayout shanglayout, layout3, layout4;
    private ImageView image1, image2, image3, image4, image5, image6, image8;
    private EditText priceEdit, priceMaxEdit, zengSongEdit, discountCountEdit, discountEdit,
            zengSongComEdit, zengSongComToSaleEdit, cuXiaoEdit, cuXiao2Edit, posunEdit;
    private TextView unitMin, unitMax, heJiCount, shang1, heJiutil, text12, text13, shehe, text15;
    private TextView unitMin1, unitMin2, unitMin3, unitMin4, unitMin5, unitMin6, unitMin8;

    private Entity_Client entity;
    private Entity_XiaoZhun entity_XiaoZhun;
    private List<Entity_XiaoZhun> listThem;
    private String unitType, oldCount, oldUnit;
    private String util;

    /**
     * zz is the gift quota in small units, before the stock-gift edits are taken off.
     */
    private int zz;
    /**
     * Each type flag is "1" while its checkbox image shows checked, and "0" otherwise.
     */
    private String typeZengSong = "0", typeDiscount = "0", src = "";
    private String typeZengSongCom = "0", typeZengSongComToSale = "0", typeposun = "0", typeCuXiao = "0", typeCu2Xiao = "0";

    private Double yuanprice = 0.0;

    /**
     * Handles the reply carrying the client's cumulative counts, then fills the form from entity.
     */
    private void httpBackInfo(String responseInfo) {
        try {
            JSONObject object = new JSONObject(responseInfo);
            // Only the exact string "false" stops here; any other state goes on to parse data.
            if (object.getString("state").equals("false")) {// 请求失败
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_XiaoZhun>>() {
            }.getType();
            listThem = new Gson().fromJson((object.getString("data")), type);

            // Only the first entry is used. Its Xcount and Zcount become the client's cumulative
            // sold and given counts, which the stype 2 and 4 calculations read.
            entity_XiaoZhun = listThem.get(0);
            entity.setLeijixiaoshoucount(entity_XiaoZhun.getXcount());
            entity.setLeijizengsongcount(entity_XiaoZhun.getZcount());

            if (!Utils.isEmpty(entity.getYouhui())) {
                // text13 stays hidden for stype 1 and 3, and when the screen was opened from
                // Fragment_Main_User. Its visibility is only touched when Youhui is not empty.
                if (entity.getStype().equals("1") || entity.getStype().equals("3")) {
                    text13.setVisibility(View.GONE);
                } else {
                    if (src.equals("Fragment_Main_User")) {
                        text13.setVisibility(View.GONE);
                    } else {
                        text13.setVisibility(View.VISIBLE);
                    }
                }
                text12.setText(entity.getYouhui());
            } else {
                text12.setText("");
            }

            // A sale price of "0" means none is set, so the list price is shown instead. yuanprice
            // keeps the small-unit price that is shown.
            if (entity.getXsprice1().equals("0")) {
                priceEdit.setText(entity.getPrice1());//最小单位价格
                yuanprice = Double.parseDouble(entity.getPrice1());
            } else {
                priceEdit.setText(entity.getXsprice1());//最小单位价格
                yuanprice = Double.parseDouble(entity.getXsprice1());
            }

            if (entity.getXsprice2().equals("0")) {
                priceMaxEdit.setText(entity.getPrice2());//最大单位价格
            } else {
                priceMaxEdit.setText(entity.getXsprice2());//最大单位价格
            }

            // shehe is shown only while state is "0".
            if (entity.getState().equals("0")) {
                shehe.setVisibility(View.VISIBLE);
            } else {
                shehe.setVisibility(View.GONE);
            }

            // Puts the caret at the end of the price text.
            priceEdit.setSelection(priceEdit.getText().toString().length());
            unitMin.setText("元/" + entity.getUnit1());
            unitMax.setText("元/" + entity.getUnit4());

            unitType = entity.getUnittype();
            oldCount = entity.getSelectCount();
            // unitType "1" means the selected quantity is in unit1, otherwise it is in unit4.
            // oldUnit then labels every quantity edit below.
            if (unitType.equals("1")) {
                oldUnit = entity.getUnit1();
                if (Utils.isEmpty(entity.getCount())) {
                    heJiCount.setText(oldCount + oldUnit + "(0" + entity.getUnit4() + ")");
                } else {
                    // oldCount is in small units; integer division by count gives whole big units,
                    // e.g. 25 with count 12 shows 2.
                    heJiCount.setText(oldCount + oldUnit + "(" + nullToZero(oldCount) / nullToZero(entity.getCount()) + entity.getUnit4() + ")");
                }

                heJiutil.setText("规格：" + util);
                heJiutil.setVisibility(View.VISIBLE);
            } else {
                oldUnit = entity.getUnit4();
                if (Utils.isEmpty(entity.getCount())) {
                    heJiCount.setText(oldCount + oldUnit + "(0" + entity.getUnit1() + ")");
                } else {
                    // oldCount is in big units; multiplying by count gives small units, e.g. 3
                    // with count 12 shows 36.
                    heJiCount.setText(oldCount + oldUnit + "(" + nullToZero(oldCount) * nullToZero(entity.getCount()) + entity.getUnit1() + ")");
                }

                heJiutil.setText("规格：" + util);
                heJiutil.setVisibility(View.VISIBLE);
            }

            //单位
            unitMin1.setText(oldUnit);
            unitMin2.setText(oldUnit);
            unitMin3.setText(oldUnit);
            unitMin4.setText(oldUnit);
            unitMin5.setText(oldUnit);
            unitMin6.setText(oldUnit);
            unitMin8.setText(oldUnit);

            // This runs before the saved promotion values below are written into their edit
            // fields, so it reads whatever those fields held at this point.
            changShangXian();
            //以下为原优惠信息
            //满赠
            if (entity.getYhZengSong().equals("1")) {
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);
                zengSongEdit.setText(entity.getYhZengSongData());
            }
            //折扣
            if (entity.getYhDisCount().equals("1")) {
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
                discountCountEdit.setText(entity.getYhDisCountCount());
                discountEdit.setText(entity.getYhDisCountData());
            }
            //进货赠
            if (entity.getYhZengSongCom().equals("1")) {
                typeZengSongCom = "1";
                image3.setImageResource(R.drawable.img_checkbox_check);
                zengSongComEdit.setText(entity.getYhZengSongDataCom());
            }
            //销售赠
            if (entity.getYhZengSongComToSale().equals("1")) {
                typeZengSongComToSale = "1";
                image4.setImageResource(R.drawable.img_checkbox_check);
                zengSongComToSaleEdit.setText(entity.getYhZengSongDataComToSale());
            }
            //特价
            if (entity.getYhCuXiao().equals("1")) {
                typeCuXiao = "1";
                image5.setImageResource(R.drawable.img_checkbox_check);
                cuXiaoEdit.setText(entity.getYhCuXiaoData());
            }
            //二级特价
            if (entity.getYhCu2Xiao().equals("1")) {
                typeCu2Xiao = "1";
                image6.setImageResource(R.drawable.img_checkbox_check);
                cuXiao2Edit.setText(entity.getYhCuXiao2Data());
            }

            if (entity.getTypeposun().equals("1")) {
                typeposun = "1";
                image8.setImageResource(R.drawable.img_checkbox_check);
                posunEdit.setText(entity.getPosuncount());
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Works out the gift quota zz for the entity's stype and shows what remains after the
     * stock-gift edits.
     */
    private void changShangXian() {
        // Damaged, special-price and second-level special-price quantities come off the order
        // quantity first, so they earn no gift in any stype.
        int yongcount = nullToZero(posunEdit.getText().toString()) + nullToZero(cuXiaoEdit.getText().toString().trim()) +
                nullToZero(cuXiao2Edit.getText().toString().trim());
        // Stype 0 means no gift: the gift layouts are hidden and the quota shows zero big units. A
        // stype outside 0 to 4 leaves zz and shang1 unchanged.
        if (entity.getStype().equals("0")) {
            shanglayout.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            text15.setVisibility(View.GONE);

            zz = 0;
            shang1.setText(zz + entity.getUnit4());
        } else if (entity.getStype().equals("1")) {//赠
            if (!unitType.equals("1")) { // 判断是选择最大单位
                // Man must hold a number here; Integer.valueOf throws NumberFormatException
                // otherwise.
                if (Integer.valueOf(entity.getMan()).intValue() == 0) {
                    zz = 0;
                } else {
                    // This is the small-unit quota for a big-unit order. count appears in both
                    // numerator and denominator, so it reduces to (old - yong) * count * Song /
                    // (Man + Song). Example: 22 big units, count 12, Man 10, Song 1 gives 3168 /
                    // 132 = 24.
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount()) * nullToZero(entity.getSong()) * nullToZero(entity.getCount())) /
                            (Integer.valueOf(entity.getMan()).intValue() * nullToZero(entity.getCount()) +
                                    nullToZero(entity.getSong()) * nullToZero(entity.getCount()));
                    // Rounds down to whole gift blocks of Song * count small units. zz is an int,
                    // so the division already truncates and Math.floor has no effect; 24 stays 24.
                    zz = (int) (Math.floor(zz / (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount())));
                }
                if (zz < 0) {
                    zz = 0;
                }
                // The two stock-gift edits are entered in the selected big unit, so they are
                // converted with count before being taken off the quota. s is the remaining quota
                // in small units.
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                // When nothing is left, both stock-gift options are emptied and unchecked. s is
                // still shown, even when it is negative.
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }

                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

            } else {
                // Every divisor term is checked for zero before dividing, and a zero net quantity
                // also gives no gift.
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0 || (nullToZero(entity.getMan()) == 0) || nullToZero(entity.getSong()) == 0) {
                    zz = 0;
                } else {
                    // Here oldCount is already in small units, so the quota is (old - yong) * Song
                    // / (Man + Song). Example: 264 small units, count 12, Man 10, Song 1 gives 24.
                    zz = ((nullToZero(oldCount) - yongcount) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) /
                            (Integer.valueOf(entity.getMan()).intValue() * nullToZero(entity.getCount()) + nullToZero(entity.getSong()) * nullToZero(entity.getCount()));
                    zz = (int) (Math.floor(zz / (nullToZero(entity.getSong()) * nullToZero(entity.getCount()))) * (nullToZero(entity.getSong()) * nullToZero(entity.getCount())));
                }
                if (zz < 0) {
                    zz = 0;
                }
                // In this branch the stock-gift edits are already in small units, so they are
                // subtracted without count.
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("2")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getLman()).intValue() == 0) {
                    zz = 0;
                } else {
                    // Stype 2 works on a running total in small units: this order's net quantity
                    // times count, plus the client's cumulative sold and given counts. biao2 is
                    // the number of complete (Lman + Lsong) * count cycles. Example: count 12,
                    // Lman 10, Lsong 1, 5 big units ordered, 100 sold, 0 given: the total is 160,
                    // the cycle is 132, so biao2 is 1.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));

                    // This is the remainder inside the current cycle; only the part beyond Lman *
                    // count counts as gift already earned. Example: a total of 125 with a cycle of
                    // 132 leaves 125, which passes 120, so biao1 becomes 5.
                    int biao1 = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));

                    if (biao1 / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())) >= 1) {
                        biao1 = biao1 % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount()));
                    } else {
                        biao1 = 0;
                    }
                    // Gifts earned over all cycles, minus gifts already given, in small units.
                    // With the numbers above, zz is 1 * 12 + 0 - 0 = 12, which is one big unit.
                    zz = (biao2 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    // The gift is capped at this order's own net quantity in small units.
                    if (zz > (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())) {
                        zz = (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount());
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getLman()) == 0) || nullToZero(entity.getLsong()) == 0) {
                    zz = 0;
                } else {
                    // In the small-unit branch the order quantity is added without count, while
                    // the cycle is still (Lman + Lsong) * count, so Lman and Lsong stay in big
                    // units.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount)
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
                    int biao1 = ((nullToZero(oldCount) - yongcount)
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())
                            + nullToZero(entity.getLsong()) * nullToZero(entity.getCount()));

                    if (biao1 / (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount())) >= 1) {
                        biao1 = biao1 % (Integer.valueOf(entity.getLman()).intValue() * nullToZero(entity.getCount()));
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount)) {
                        zz = (nullToZero(oldCount) - yongcount);
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("3")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getMan()).intValue() == 0) {
                    zz = 0;
                } else {
                    // Unlike stype 1, Man and Song are not multiplied by count here, so they act
                    // as small-unit quantities, and the result is rounded down to a multiple of
                    // Song alone. Example: 22 big units, count 12, Man 120, Song 12 gives 3168 /
                    // 132 = 24.
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount()) * nullToZero(entity.getSong()))
                            / (Integer.valueOf(entity.getMan()).intValue() + nullToZero(entity.getSong()));
                    zz = (int) (Math.floor(zz / nullToZero(entity.getSong())) * nullToZero(entity.getSong()));
                }

                if (zz < 0) {
                    zz = 0;
                }
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getMan()) == 0) || nullToZero(entity.getSong()) == 0) {
                    zz = 0;
                } else {
                    // This is the small-unit form of stype 3: (old - yong) * Song / (Man + Song),
                    // then rounded down to a multiple of Song.
                    zz = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getSong()))
                            / (Integer.valueOf(entity.getMan()).intValue() + nullToZero(entity.getSong()));

                    zz = (int) (Math.floor(zz / nullToZero(entity.getSong())) * nullToZero(entity.getSong()));
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }

        } else if (entity.getStype().equals("4")) {
            if (!unitType.equals("1")) { // 判断是选择最大单位
                if (Integer.valueOf(entity.getLman()).intValue() == 0) {
                    zz = 0;
                } else {
                    // Stype 4 is the cumulative form of stype 3: the cycle is Lman + Lsong in
                    // small units, not multiplied by count.
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong())));
                    int biao1 = ((nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())
                            + nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong()));

                    if (biao1 / Integer.valueOf(entity.getLman()).intValue() >= 1) {
                        biao1 = biao1 % Integer.valueOf(entity.getLman()).intValue();
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * nullToZero(entity.getLsong()) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount())) {
                        zz = (nullToZero(oldCount) - yongcount) * nullToZero(entity.getCount());
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }
                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) * nullToZero(entity.getCount()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim()) * nullToZero(entity.getCount());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            } else {
                if ((nullToZero(oldCount) - yongcount) == 0 || nullToZero(entity.getCount()) == 0
                        || (nullToZero(entity.getLman()) == 0) || nullToZero(entity.getLsong()) == 0) {
                    zz = 0;
                } else {
                    int biao2 = (int) Math.floor(((nullToZero(oldCount) - yongcount) +
                            nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            / (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong())));
                    int biao1 = ((nullToZero(oldCount) - yongcount) +
                            nullToZero(entity.getLeijixiaoshoucount()) + nullToZero(entity.getLeijizengsongcount()))
                            % (Integer.valueOf(entity.getLman()).intValue() + nullToZero(entity.getLsong()));
                    if (biao1 / Integer.valueOf(entity.getLman()).intValue() >= 1) {
                        biao1 = biao1 % Integer.valueOf(entity.getLman()).intValue();
                    } else {
                        biao1 = 0;
                    }
                    zz = (biao2 * nullToZero(entity.getLsong()) + biao1) - nullToZero(entity.getLeijizengsongcount());
                    if (zz > (nullToZero(oldCount) - yongcount)) {
                        zz = (nullToZero(oldCount) - yongcount);
                    }
                }

                if (zz < 0) {
                    zz = 0;
                }

                int s = zz - nullToZero(zengSongComEdit.getText().toString().trim()) - nullToZero(zengSongComToSaleEdit.getText().toString().trim());
                if (s <= 0) {
                    zengSongComEdit.setText("");
                    zengSongComToSaleEdit.setText("");
                    typeZengSongComToSale = "0";
                    image4.setImageResource(R.drawable.img_checkbox_uncheck);
                    typeZengSongCom = "0";
                    image3.setImageResource(R.drawable.img_checkbox_uncheck);
                }
                shang1.setText(Utils.countToString("" + s, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
            }
        }
    }
}
