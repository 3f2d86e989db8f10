package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

/**
 * Order product selection screen. It keeps the order's product lines, sorts them by sales columns,
 * collects the order type, payment and freight details, checks them on save and hands the chosen
 * lines on. Each child screen is opened with its own request code (0, 4, 7, 9, 10).
 */
public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private Adapter_Product_List adapter;
    private LinearLayout addLayout;
    private ImageView back;
    private TextView chengdan;
    private TextView chengdan2;
    private LinearLayout chengdanLayout;
    private String clientid;
    private EditText daiShouMoney;
    private ImageView deleteChu;
    private String dialogType;
    private Dialog_Center dialog_Center;// 删除确认
    private Dialog_List dialog_List;
    private ImageView editDel;
    private Entity_Sign entity_Sign;// 实体对象
    private ImageView imgSearch;
    private LinearLayout layout1;
    private String mchengdantype; //1 固定承担 2共同承担
    private TextView moLing;
    private TextView moneyText;
    private TextView orderType;
    private TextView orderTypeSub;
    private EditText remarks;
    private String salesid;
    private TextView save;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private LinearLayout selectCount;
    private ImageView selectCountImg;
    private LinearLayout selectHZ;
    private ImageView selectHZImg;
    private LinearLayout selectMoney;
    private ImageView selectMoneyImg;
    private LinearLayout selectMonth;
    private ImageView selectMonthImg;
    private LinearLayout selectStore;
    private ImageView selectStoreImg;
    private ImageView selectStoreImgKeYong;
    private LinearLayout selectStoreKeYong;
    private String src;
    private TextView topLayout;
    private TextView tuihuoreson;
    private TextView wuliu;
    private String wuliudata;
    private TextView wuliuinfo;
    private TextView youHui;
    private LinearLayout yueLayout;
    private TextView yueType;
    private String ywyname;
    /**
     * One list backs every pick list. It is cleared and refilled on each open, so only one list
     * can be shown at a time.
     */
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    // 显示的订单产品
    private ArrayList<Entity_Client> list = new ArrayList<>();
    // 选择的订单产品
    private ArrayList<Entity_Client> listAll = new ArrayList<>();
    /**
     * Filled on save with the lines whose selectCount is not "0". It is only appended to here.
     */
    private ArrayList<Entity_Client> listSelect = new ArrayList<>();

    /**
     * Holds the sort key of the active column button. Empty until one is tapped.
     */
    private String selectType = "";// 点击的是哪个按钮，排序使用
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    /**
     * "0" means no freight record. The delete action resets it to this value.
     */
    private String wuliuId = "0";
    private String yuet = "";
    /**
     * Sort direction. A newly chosen column always starts at "desc".
     */
    private String selectDesc = "desc";
    private String youHuiStr = "";

    private String[] typeArray2 = {"代收货款", "先打款后发货", "客户自提", "欠款发货"};
    private String[] yuetypeArray = {"欠款", "代收"};
    private String[] tuihuotypeArray = {"滞销", "质量问题"};
    private String[] yuetype2Array = {"先打款", "做为欠款"};
    private String[] zqArray = {"货到付款", "月底付款", "其他"};
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整"};
    private String[] cdfArray = {"客户", "公司", "业务员", "按比例共同承担"};

    private String wldzid = "";
    private String wldztype = "";
    private String gudingchengdan = "";//固定承担的数据
    private String bilichengdan = "";//共同承担的数据
    /**
     * Set to false on save once any line has a discount while the whole-order discount is not
     * "10". It is never set back to true here.
     */
    private Boolean flag = true;//判断差价的

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Order_Product_Select.this, v);
            finish();

        } else if (v == editDel) {

            searchEdit.setText("");

        } else if (v == imgSearch) {

            // Hiding the search bar clears the keyword and reloads the full list. Showing it opens
            // the keyboard only if it is closed, because toggleInput would otherwise close an open
            // keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Order_Product_Select.this, v);
                getTopfromAll();
            } else {
                //判断输入法是打开还是关闭的
                if (!isSoftShowing())
                    Utils.toggleInput(Activity_Order_Product_Select.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                adapter.notifyDataSetChanged();// 刷新数据
            }

        } else if (v == deleteChu) {

            dialog_Center = new Dialog_Center(Activity_Order_Product_Select.this, "确定要删除吗?");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // 作废运费物流
                    wuliu.setText("");
                    wuliuId = "0";
                    savewuliuinfoHttp();
                }

                @Override
                public void cancel() {
                }
            });

        } else if (v == topLayout) {
            // The loading dialog is assigned before the reload starts.
            dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Select.this, getString(R.string.isloading));
            getTopfromAll();

        } else if (v == layout1) {
            Intent intent = new Intent(Activity_Order_Product_Select.this, Activity_Product_Order_More.class);
            intent.putExtra("clientid", clientid);
            intent.putExtra("data", wuliudata);
            startActivityForResult(intent, 7);

        } else if (v == addLayout) {

            // Without a freight address, a non-pickup order fetches the address list first
            // (wldztype "2") and opens no product screen on this tap. "客户自提" orders skip this
            // check.
            if (Utils.isEmpty(wldzid) && !orderType.getText().toString().equals("客户自提")) {
                //没有物流地址时先获取地址列表
                wldztype = "2";
                getAddressListHttp();
            } else {

                // Ids already on the order are joined so the product screen can mark them. For ids
                // 3, 5 and 9 this gives "3,5,9". An empty listAll gives "".
                String infoWuliu = "";
                for (int i = 0; i < listAll.size(); i++) {
                    infoWuliu += listAll.get(i).getId() + ",";
                }
                if (infoWuliu.contains(",")) {
                    infoWuliu = infoWuliu.substring(0, infoWuliu.length() - 1);
                }

                Intent intent = new Intent(this, Activity_Product_List.class);
                intent.putExtra("typename", "成品");
                intent.putExtra("type", "selectorderadd");
                intent.putExtra("ftype", "0");
                intent.putExtra("haveids", infoWuliu);
                intent.putExtra("userid", salesid);
                intent.putExtra("ywyname", ywyname);
                intent.putExtra("clientid", clientid);
                intent.putExtra("src", src);

                // The keyword is passed on only when search text exists and the visible list is
                // empty. In every other case kw is "".
                if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                    intent.putExtra("kw", "");
                } else {
                    if (list.size() == 0) {
                        intent.putExtra("kw", searchEdit.getText().toString().trim());

                    } else {
                        intent.putExtra("kw", "");
                    }
                }
                startActivityForResult(intent, 0);
            }


        } else if (v == orderType) {
            //订单类型
            dialogType = "1";
            listPop.clear();

            // Users whose role is not "6" and who did not come from Fragment_Main_User get
            // typeArray. Everyone else gets the shorter typeArray2.
            if (!UserData.UserRole(this).equals("6") && !src.equals("Fragment_Main_User")) {
                for (int i = 0; i < typeArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(typeArray[i]);
                    listPop.add(entity_Sign);
                }
            } else {
                for (int i = 0; i < typeArray2.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(typeArray2[i]);
                    listPop.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listPop);


        } else if (v == orderTypeSub) {
            //账期类型
            dialogType = "3";
            listPop.clear();

            for (int i = 0; i < zqArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(zqArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);

        } else if (v == selectMoney) {

            // Tapping the active column again flips asc and desc. Tapping a different column
            // resets every button through changeBgDefault, then selects it in "desc". Either way
            // the list is fetched again from the server. The five buttons below follow the same
            // pattern.
            if (selectType.equals("sellmoney")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectMoneyImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectMoneyImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {

                changeBgDefault();
                selectMoneyImg.setVisibility(View.VISIBLE);
                selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "sellmoney";

                selectDesc = "desc";
                selectMoneyImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectCount) {
            if (selectType.equals("sellcount")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectCountImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectCountImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectCount.setBackgroundResource(R.drawable.click_grey2grey);
                selectCountImg.setVisibility(View.VISIBLE);
                selectType = "sellcount";
                selectDesc = "desc";
                selectCountImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectMonth) {
            if (selectType.equals("yuejunmoney")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectMonthImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectMonthImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectMonthImg.setVisibility(View.VISIBLE);
                selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "yuejunmoney";
                selectDesc = "desc";
                selectMonthImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectHZ) {
            if (selectType.equals("sellhz")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectHZImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectHZImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectHZImg.setVisibility(View.VISIBLE);
                selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "sellhz";
                selectDesc = "desc";
                selectHZImg.setImageResource(R.drawable.img_arrow_down);

            }
            getProductInfoHttp();
        } else if (v == selectStore) {
            if (selectType.equals("kucun")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectStoreImg.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectStoreImg.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectStoreImg.setVisibility(View.VISIBLE);
                selectStore.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "kucun";
                selectDesc = "desc";
                selectStoreImg.setImageResource(R.drawable.img_arrow_down);
            }
            getProductInfoHttp();
        } else if (v == selectStoreKeYong) {
            if (selectType.equals("realcount")) {
                if (selectDesc.equals("asc")) {
                    selectDesc = "desc";
                    selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_down);

                } else {
                    selectDesc = "asc";
                    selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_up);

                }
            } else {
                changeBgDefault();
                selectStoreImgKeYong.setVisibility(View.VISIBLE);
                selectStoreKeYong.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "realcount";
                selectDesc = "desc";
                selectStoreImgKeYong.setImageResource(R.drawable.img_arrow_down);
            }
            getProductInfoHttp();
        } else if (v == chengdan2) {
            // A freight bearer must be picked first. mchengdantype "1" opens the fixed-share
            // screen (request 9) and "2" opens the proportional screen (request 10). Any other
            // value opens nothing.
            if (Utils.isEmpty(chengdan.getText().toString())) {
                DialogFactory.showDialog(this, "请选择运费承担方");
                return;
            }
            //选择的承担方是固定 共同承担
            if (mchengdantype.equals("1")) {
                //固定承担
                Intent intent = new Intent();
                intent.setClass(this, Activity_Order_Yunfei_ChengDan.class);
                intent.putExtra("src", "1");
                intent.putExtra("fchengdan", chengdan.getText().toString());
                intent.putExtra("data", gudingchengdan);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                startActivityForResult(intent, 9);
            } else if (mchengdantype.equals("2")) {
                //共同承担
                Intent intent = new Intent();
                intent.setClass(this, Activity_GongTongChengDan.class);
                intent.putExtra("data", bilichengdan);
                startActivityForResult(intent, 10);
            }
        } else if (v == youHui) {
            // youHuiStr is a whole-order discount on a 0–10 scale. "10" means no discount, as the
            // save check treats it.
            Utils.toggleInput(Activity_Order_Product_Select.this);
            showPop(v, youHuiStr, "折(0-10)");

        } else if (v == moLing) {
            //抹零
            dialogType = "2";
            Utils.hideInput(Activity_Order_Product_Select.this, v);

            listPop.clear();

            // The id is the array index, so "0" is 不抹零 and "4" is 抹零到1000元整.
            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);

        } else if (v == tuihuoreson) {
            //退货原因
            dialogType = "6";
            listPop.clear();

            for (int i = 0; i < tuihuotypeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(tuihuotypeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);


        } else if (v == chengdan) {
            //承担方

            dialogType = "7";
            listPop.clear();

            // The id is the index into cdfArray, from "0" for 客户 to "3" for 按比例共同承担.
            for (int i = 0; i < cdfArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(cdfArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            // Checks run in order and stop at the first failure: at least one line, at least one
            // line with a count, an order type, the fields that type requires, then the bearer.
            if (list.size() == 0) {
                DialogFactory.showToast(this, "请添加订单产品");
                return;
            }
            boolean flagSelect = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    flagSelect = true;
                    break;
                }
            }
            if (!flagSelect) {
                DialogFactory.showToast(this, "请选择订单产品");
                return;
            }


            if (Utils.isEmpty(orderType.getText().toString())) {
                DialogFactory.showToast(this, "请选择订单类型");
                return;
            } else {

                // 代收货款、打款后发货、客户自提
                if (orderType.getText().toString().equals("代收货款") ||
                        orderType.getText().toString().equals("打款后发货") ||
                        orderType.getText().toString().equals("客户自提")) {

                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写" + moneyText.getText().toString());
                        return;
                    }

                    // A balance type is required only while yueLayout is shown. Both yuet and the
                    // label must be set, and the placeholder "必填" counts as unset.
                    if (yueLayout.getVisibility() == View.VISIBLE) {

                        if (Utils.isEmpty(yuet)) {
                            DialogFactory.showDialog(this, "请选择余额类型");
                            return;
                        }

                        if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                            DialogFactory.showDialog(this, "请选择余额类型");
                            return;
                        }
                    }

                } else if (orderType.getText().toString().equals("欠款发货")) {
                    //欠款
                    if (Utils.isEmpty(orderTypeSub.getText().toString())) {
                        DialogFactory.showDialog(this, "请选择账期");
                        return;
                    }

                } else if (orderType.getText().toString().equals("作为赠货")) {

                    if (Utils.isEmpty(remarks.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写赠送原因");
                        return;
                    }
                } else if (orderType.getText().toString().equals("不计算返利差价")) {
                    if (Utils.isEmpty(remarks.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写摘要");
                        return;
                    }
                } else if (orderType.getText().toString().equals("退货")) {
                    //退货金额、原因、录入物流信息
                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        DialogFactory.showDialog(this, "请填写退货金额");
                        return;
                    }
                    if (Utils.isEmpty(tuihuoreson.getText().toString())) {
                        DialogFactory.showDialog(this, "请选择退货原因");
                        return;
                    }
                    // The label still holds its "请填写" prompt until freight details have been
                    // entered.
                    if (wuliuinfo.getText().toString().contains("请填写")) {
                        DialogFactory.showDialog(this, "请填写退货物流信息");
                        return;
                    }
                }
            }


            // A freight bearer is required only when its row is visible.
            if (chengdanLayout.getVisibility() == View.VISIBLE) {
                //判断是否的选择了 运费的承担方式
                if (Utils.isEmpty(chengdan.getText().toString())) {
                    DialogFactory.showDialog(this, "请选择运费承担方");
                    return;
                }
            }

            for (int i = 0; i < list.size(); i++) {
                Entity_Client entity_product = list.get(i);

                //有优惠且整单折扣不为10时 标记为有差价
                if (entity_product.getYhDisCount().equals("0") || entity_product.getYhDisCountData().equals("0") || youHuiStr.equals("10")) {
                    continue;
                } else {
                    flag = false;
                    break;
                }
            }

            // Only lines with a non-zero count go into listSelect, in the same order as list. The
            // test compares the text "0", so any other text counts as selected.
            for (int i = 0; i < list.size(); i++) {
                //只收集选择了数量的产品
                if (list.get(i).getSelectCount().equals("0"))
                    continue;
                listSelect.add(list.get(i));
            }

            panduanjiage();

        } else if (v == wuliu) {
            //物流
            Intent intent = new Intent(this, Activity_Wuliu_List.class);
            // The client id is passed under the "userid" key.
            intent.putExtra("Activity_Order_Product_Select", "4");
            intent.putExtra("userid", clientid);
            startActivityForResult(intent, 4);


        } else if (v == yueType) {
            //余额类型
            dialogType = "5";
            Utils.hideInput(Activity_Order_Product_Select.this, v);

            listPop.clear();

            //客户自提
            if (orderType.getText().toString().equals("客户自提")) {
                for (int i = 0; i < yuetype2Array.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(yuetype2Array[i]);
                    listPop.add(entity_Sign);
                }

            } else {
                for (int i = 0; i < yuetypeArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(yuetypeArray[i]);
                    listPop.add(entity_Sign);
                }
            }

            dialog_List.dialogInit(listPop);

        }
    }


}
