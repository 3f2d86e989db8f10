package com.pelreren.pelreren.work.xsnq;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for editing an order's product list, covering discount, reduction, quantities, logistics
 * address and freight bearer. Popup and list dialogs are routed by poptype and dialogtype.
 */
public class ActivityBianJiOrder extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    ArrayList<Entity_KaiDanChanPin> list = new ArrayList<>();
    Adapter adapter;

    private Entity_User entity_user;
    /**
     * Totals are kept as strings and recomputed with zdata and molMoney after every change.
     */
    private String allmoney = "0";
    private String allcj = "0";
    //折扣数据范围(1~10)
    private String zdata = "10";
    //优惠金额
    private String molMoney = "";
    //已经添加的商品id组合;
    String tjpids = "";
    private String carryfeecdtype = "";
    private String carryfeepercent = "";
    private String carryfeetypedetail2 = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String src = "";
    private int sendtype = 1;
    //整单赠送类型, 0为无
    private int sendtype2 = 0;
    private PopupWindow popupWindow;
    private EditText minPrice;
    private TextView minUnit, typename;
    //弹框类型:0.折扣 1.优惠金额 2.修改数量
    private int poptype = 0;
    //列表弹框类型: 0.更多 1.抹零 2.物流地址 3.运费分摊 4.运费承担
    private int dialogtype = 0;
    //当前修改数量的产品位置
    private int currentPos = 0;
    private Dialog_List dialog_list = null;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz = new ArrayList<>();
    private E_WldzWl e_wldzWl = null;
    private Edialog edialog = null;
    private boolean kehuflag = false;
    private boolean youhuifist = true; //优惠计算 true: 同比例 false 直接相减
    /**
     * The list index of the chosen bearer is used as the dialog id.
     */
    private String[] yunfeiArray = {"客户", "公司", "业务员", "按比例共同承担"};
    private Db_XsOrder db_xsorder;

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.save == view) {
            boolean flag = false;
            for (int i = 0; i < list.size(); i++) {
                Entity_KaiDanChanPin c = list.get(i);
                // A product counts as chosen when its count string is not exactly "0".
                if (!c.getSelectCount().equals("0")) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                DialogFactory.showDialog(mContext, "请至少选择一项产品");
                return;
            }

            if (sendtype == 1) {
                // Saving with sendtype 1 needs a logistics address. If none is chosen yet, the
                // address list opens instead and the user must tap save again.
                if (!kehuflag && listWldz.size() != 0) {
                    if (e_wldzWl == null) {
                        dialogtype = 2;
                        listSelect.clear();
                        for (int i = 0; i < listWldz.size(); i++) {
                            edialog = new Edialog();
                            edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                            edialog.setWlname(listWldz.get(i).getWlname());
                            edialog.setName(listWldz.get(i).getAddress());
                            // The id is the index into listWldz, so the chosen row can be mapped
                            // back to its address entry.
                            edialog.setId(i + "");
                            listSelect.add(edialog);
                        }
                        dialog_list.dialogInit(listSelect);
                    } else {
                        checkYunFei();
                    }
                } else {
                    showWanShan();
                }
            } else {
                activityskipYuLan();
            }
        } else if (vb.addLayout == view) {//添加商品
            if (kehuflag || listWldz.size() == 0) {
                showWanShan();
                return;
            }
            if (e_wldzWl == null) {
                dialogtype = 2;
                listSelect.clear();
                for (int i = 0; i < listWldz.size(); i++) {
                    edialog = new Edialog();
                    edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                    edialog.setWlname(listWldz.get(i).getWlname());
                    edialog.setName(listWldz.get(i).getAddress());
                    edialog.setId(i + "");
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("data", entity_user);
                map.put("noids", tjpids);
                map.put("src", "xskdadd");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class, map);
            }
        } else if (vb.topLayout == view) {//置顶
            ArrayList<Entity_KaiDanChanPin> memberArrayList = new ArrayList<>();
            memberArrayList.clear();
            for (int i = 0; i < list.size(); i++) {
                Entity_KaiDanChanPin temp = list.get(i);
                if (!TextUtil.isEmpty(temp.getSelectci()))
                    memberArrayList.add(temp);
            }
            // Pinned products are removed and then re-inserted at the front in their existing
            // relative order. removeAll matches by equals, so items equal to a pinned one are
            // removed as well.
            list.removeAll(memberArrayList);
            list.addAll(0, memberArrayList);
            adapter.setNewData(list);
        } else if (vb.titleselectproduct.order2Type == view) {
            // Orders opened with src "myjiagou" or "mybianji" cannot use this menu, the freight
            // menu or the bearer settings.
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                edialog.setId(i + "");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.titleselectproduct.youHui == view) {
            clearAllFoucs();
            Utils.hideInput(mContext, view);
            poptype = 0;
            Utils.toggleInput(mContext);
            showPop(view, zdata, "折(1-10)折");
        } else if (vb.titleselectproduct.moLing == view) {
            // Whole-order gift types 1 and 2 exclude the per-order reduction list.
            if (sendtype2 == 1 || sendtype2 == 2) {
                DialogFactory.showDialog(mContext, "整单赠送时不能同时选择单品优惠");
                return;
            }
            clearAllFoucs();
            dialogtype = 1;
            Utils.hideInput(mContext, view);
            listSelect.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(i + "");
                edialog.setName(moLingArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.titleselectproduct.imgMore == view) {
            if (src.equals("bianji")) {
                // In edit mode, changes are only allowed when the order state is one of 0, 1, 2,
                // 3, 9, 12 or 13. The same set is repeated for the bearer type, bearer amount and
                // logistics, and all copies must stay in sync.
                if (!db_xsorder.getStateint().equals("0") && !db_xsorder.getStateint().equals("1") && !db_xsorder.getStateint().equals("2") && !db_xsorder.getStateint().equals("3") && !db_xsorder.getStateint().equals("9") && !db_xsorder.getStateint().equals("12") && !db_xsorder.getStateint().equals("13")) {
                    return;
                }
            } else if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            dialogtype = 3;
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("运费分摊");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);

        } else if (vb.titleselectproduct.chengdanLayout == view) {//承担类型
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                    dialogtype = 4;
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        edialog = new Edialog();
                        edialog.setId(i + "");
                        edialog.setName(yunfeiArray[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }else{
                dialogtype = 4;
                listSelect.clear();
                for (int i = 0; i < yunfeiArray.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(yunfeiArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }

        } else if (vb.titleselectproduct.chengdan2Layout == view) {//承担金额
            if (src.equals("myjiagou") || src.equals("mybianji"))
                return;
            if (src.equals("bianji")) {
                if (db_xsorder.getStateint().equals("0") || db_xsorder.getStateint().equals("1") || db_xsorder.getStateint().equals("2") || db_xsorder.getStateint().equals("3") || db_xsorder.getStateint().equals("9") || db_xsorder.getStateint().equals("12") || db_xsorder.getStateint().equals("13")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityYunFei.class);
                    intent.putExtra("carryfeecdtype", carryfeecdtype);
                    intent.putExtra("carryfeepercent", carryfeepercent);
                    intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                    intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                    intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                    // Request code 103 marks the freight-sharing result, and 102 marks the
                    // logistics one.
                    mContext.startActivityForResult(intent, 103);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityYunFei.class);
                intent.putExtra("carryfeecdtype", carryfeecdtype);
                intent.putExtra("carryfeepercent", carryfeepercent);
                intent.putExtra("carryfeetypedetail2", carryfeetypedetail2);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                mContext.startActivityForResult(intent, 103);
            }
        } else if (vb.titleselectproduct.layout == view) {//物流
            if (src.equals("bianji")) {
                String statesint = db_xsorder.getStateint();
                if (!statesint.equals("0") && !statesint.equals("1") && !statesint.equals("2") && !statesint.equals("3") && !statesint.equals("9") && !statesint.equals("12") && !statesint.equals("13")) {
                    return;
                }
            }
            if (kehuflag || listWldz.size() == 0) {
                showWanShan();
            } else {
                if (e_wldzWl == null) {
                    dialogtype = 2;
                    listSelect.clear();
                    for (int i = 0; i < listWldz.size(); i++) {
                        edialog = new Edialog();
                        edialog.setEntity_dao_wldz(listWldz.get(i).getEntity_dao_wldz());
                        edialog.setWlname(listWldz.get(i).getWlname());
                        edialog.setName(listWldz.get(i).getAddress());
                        edialog.setId(i + "");
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                    return;
                }
                // Logistics needs at least one product with a non-zero count, because the piece
                // total from getJianShu is passed on.
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    Entity_KaiDanChanPin c = list.get(i);
                    if (!c.getSelectCount().equals("0")) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    DialogFactory.showDialog(mContext, "请至少选择一项产品");
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(mContext, ActivityWuLiu.class);
                intent.putExtra("src", "kaidanwuliu");
                intent.putExtra("jianshu", getJianShu());
                // e_wldzWl is non-null here, because the null case returned above.
                intent.putExtra("citydata", e_wldzWl.getDb_city());
                mContext.startActivityForResult(intent, 102);
            }
        }
    }

    //弹框初始化
    private void popupInit() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_change_price, null);
        minPrice = view.findViewById(R.id.minPrice);
        minUnit = view.findViewById(R.id.minUnit);
        typename = view.findViewById(R.id.typename);
        TextView save = view.findViewById(R.id.save);
        // Full width and wrap height, so the popup spans the screen bottom where showPop anchors
        // it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, here transparent, lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With input method needed and adjust-resize, the keyboard opens and the popup moves above
        // it instead of being covered.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        save.setOnClickListener((View v) -> {
            String data = minPrice.getText().toString().trim();
            //折扣
            if (poptype == 0) {
                // A discount must lie in (0, 10]. Ten means no discount, so 9.5 shows as
                // "整单优惠9.5折".
                if (TextUtil.isEmpty(data) || Double.parseDouble(data) == 0) {
                    DialogFactory.showDialog(mContext, "折扣不能为空且不能为0");
                    return;
                }
                if (Double.parseDouble(data) > 10) {
                    DialogFactory.showDialog(mContext, "折扣不能大于10折");
                    return;
                }
                zdata = data;
                // Totals are recomputed from the new zdata before the label is updated.
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
                // The exact value "10" is normalised and shown as no discount.
                if (TextUtil.isEmpty(zdata) || zdata.equals("0") || zdata.equals("10")) {
                    zdata = "10";
                    vb.titleselectproduct.youHui.setText("不优惠");
                } else {
                    vb.titleselectproduct.youHui.setText("整单优惠" + zdata + "折");
                }
            } else if (poptype == 1) {
                if (TextUtil.isEmpty(data)) {
                    DialogFactory.showDialog(mContext, "请输入优惠金额");
                    return;
                }
                // The amount is kept as typed. The amount popup limits input to digits and a dot
                // with two decimals.
                molMoney = data;
                vb.titleselectproduct.moLing.setText("优惠" + molMoney + "元");
                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            } else if (poptype == 2) {
                if (TextUtil.isEmpty(data)) {
                    DialogFactory.showDialog(mContext, "请输入产品数量");
                    return;
                }

                // currentPos must point at the edited product before a quantity popup is opened.
                Entity_KaiDanChanPin temp = list.get(currentPos);
                Db_Product db_product = temp.getDb_product();

                // The old quantity minus the new one must be taken before setSelectCount
                // overwrites it; the subtraction branch below passes this difference to
                // getSubByCount.
                String count1 = Utils.sub(temp.getSelectCount(), data);
                temp.setSelectCount(data);
                double dataCount = Double.parseDouble(Utils.nullToZero(data));
                // A zero quantity clears selectci, so the pin-to-top action no longer moves this
                // product up.
                if (dataCount == 0) {
                    temp.setSelectci("");
                }
                if (youhuifist) {
                    String youhui = temp.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhui)) {
                        String[] array = TextUtil.strToArray(youhui, "_");
                        String youhuimoney = "";
                        // A discount string split on "_" needs at least five fields. Only type "3"
                        // with a set rate other than "10" or "0" follows the quantity; its field 3
                        // is then replaced with the new count.
                        if (array[2].equals("3") && !TextUtil.isEmpty(array[4]) && !array[4].equals("10") && !array[4].equals("0")) {
                            youhuimoney = data;
                        }
                        if (!TextUtil.isEmpty(youhuimoney) && !youhuimoney.equals("0")) {
                            String d = "";
                            for (int k = 0; k < array.length; k++) {
                                if (k == 3) {
                                    d += youhuimoney + "_";
                                } else {
                                    d += array[k] + "_";
                                }
                            }
                            // Each field was appended with a trailing "_", so the last one is cut
                            // off to rebuild the same shape, e.g. "a_b_3_5_8".
                            d = d.substring(0, d.length() - 1);
                            temp.setYouhuiStr(d);
                            // Unit type "2" uses unit4 for the discount text, and any other type
                            // uses unit1.
                            String u = temp.getUnitype().equals("2") ? temp.getDb_product().getUnit4() : temp.getDb_product().getUnit1();
                            temp.setYouhuitxt(pinjieData(d, u));
                        }
                    }
                } else {
                    //优惠计算,按相减计算
                    String youhui = temp.getYouhuiStr();
                    if (!TextUtil.isEmpty(youhui)) {
                        String d = getSubByCount(youhui, count1);
                        temp.setYouhuiStr(d);
                        String u = temp.getUnitype().equals("2") ? temp.getDb_product().getUnit4() : temp.getDb_product().getUnit1();
                        temp.setYouhuitxt(pinjieData(d, u));
                    }
                }

                getOneMoneyByData(temp);
                // Unit type must be an integer string, or parseInt throws.
                int mindtype = Integer.parseInt(temp.getUnitype());
                String per = Utils.daxiaodanwei(data, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), mindtype);
                temp.setAllcount(per);

                // The list is refreshed before the totals, so the rows already carry the new
                // quantity and discount.
                adapter.setNewData(list);

                allmoney = getAllMoney();
                allcj = getAllCj();
                setMoney();
            }
            // The keyboard is hidden and the popup dismissed only after a successful save.
            // Validation failures return early and keep the popup open.
            Utils.hideInput(mContext, v);
            popupWindow.dismiss();
        });
    }

    private void showPop(View view, String data, String txt) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Focus comes first, so the keyboard targets this field. The cursor is then moved to the
        // end of the prefilled text.
        minPrice.requestFocus();
        minPrice.setText(data);
        minPrice.setSelection(minPrice.getText().toString().length());

        minUnit.setText(txt);
        // Only the amount popup sets input type and key listener. Other types leave them as last
        // set, so a later discount or quantity popup keeps the decimal-only filter.
        if (poptype == 1) {
            typename.setText("优惠金额:");
            typename.setVisibility(View.VISIBLE);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            //设置输入格式
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        } else {
            typename.setVisibility(View.GONE);
            typename.setText("");
        }
    }
}
