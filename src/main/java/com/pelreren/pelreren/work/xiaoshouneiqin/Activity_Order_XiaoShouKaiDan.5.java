package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import java.util.ArrayList;

/**
 * Order entry screen. One onClick handles every tappable view by comparing identity. Each picker
 * stores a code in dialogType before opening the shared dialog_List: "1" order type, "2" rounding,
 * "3" payment term, "5" balance type, "6" return reason, "7" freight payer, "9" order subtype. The
 * logistics screen sets it to "".
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView topLayout;
    private ImageView editDel;// 清除
    private ImageView imgSearch;// 搜索
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private TextView order2Type;
    private ImageView img_more;
    private EditText daiShouMoney;
    private TextView orderTypeSub;
    private LinearLayout addLayout;
    private TextView moneyText;
    private ImageView img_void;
    private EditText remarks;
    private LinearLayout yueLayout;
    private TextView orderType;
    private TextView youHui;
    private TextView zenghuo;
    private TextView yueType;
    private TextView moLing;
    private LinearLayout layout;
    private LinearLayout layout1;
    private TextView wuliuinfo;
    private TextView tuihuoreson;
    private TextView save;
    private TextView chengdan;
    private TextView chengdan2;
    private LinearLayout chengdanLayout;

    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listSelect = new ArrayList<>();

    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;

    private String dialogType, salesid, clientid, wuliudata, mchengdantype;
    private String yuet = "", youHuiStr = "";
    private Adapter_Product_List adapter;

    private String[] typeArray = {"代收货款", "不代收货款", "客户自提"};

    private String[] yuetypeArray = {"欠款", "代收"};
    private String[] tuihuotypeArray = {"滞销", "质量问题"};
    private String[] yuetype2Array = {"先打款", "做为欠款"};

    private String[] zqArray = {"货到付款", "月底付款", "其他"};
    private String[] moLingArray = {"不抹零", "抹零到1元整", "抹零到10元整", "抹零到100元整", "抹零到1000元整"};
    private String[] cdfArray = {"客户", "公司", "业务员", "按比例共同承担"};

    private MyRecognizer myRecognizer;
    private String ywyname;
    private String src;
    private Entity_User entity;
    private ArrayList<Entity_Client> listAll = new ArrayList<>();

    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String wldzid = "";
    private String wldztype = "";
    private String gudingchengdan = "";
    private String bilichengdan = "";
    private Boolean flag = true;
    private String updatachengdan = "0";
    private boolean running = false;

    @Override
    public void onClick(View v) {
        if (v == back) {
            // The keyboard is hidden before finish() so it does not stay open over the previous
            // screen.
            Utils.hideInput(this, v);
            finish();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgSearch) {
            // Tapping the search icon toggles the search bar. Closing it clears the keyword and
            // reloads the full list through getTopfromAll().
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                getTopfromAll();
            } else {
                // toggleInput is called only when the keyboard is not already showing.
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                adapter.notifyDataSetChanged();
            }
        } else if (v == topLayout) {
            // The loading dialog is stored in the dialog field before the reload starts.
            dialog = DialogFactory.loadDialogBlack(Activity_Order_XiaoShouKaiDan.this, getString(R.string.isloading));
            getTopfromAll();
        } else if (v == layout1) {
            // The result comes back under request code 7, along with the client id and the current
            // logistics data.
            Intent intent = new Intent(this, Activity_Product_Order_More.class);
            intent.putExtra("clientid", clientid);
            intent.putExtra("data", wuliudata);
            startActivityForResult(intent, 7);
        } else if (v == img_void) {
            remarks.requestFocus();
            // When no recognition is running, the earlier recognizer is released before
            // initRecog() runs again.
            if (!running) { // 检测是否运行中
                if (myRecognizer != null)
                    myRecognizer.release();
            }
            initRecog();
            // Runtime permission checks apply only from API 23. Below that, RECORD_AUDIO is
            // granted at install and start() runs directly.
            if (Build.VERSION.SDK_INT >= 23) {
                int checkAudioPermission;
                // If the permission check throws, the user is sent to the settings dialog and
                // recognition does not start.
                try {
                    checkAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                } catch (RuntimeException r) {
                    Dialog_Center dialog = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            //进入App详情页面
                            getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);

                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    return;
                }
                if (checkAudioPermission != PackageManager.PERMISSION_GRANTED) {
                    // A rationale flag of true means the user already refused once, so the user is
                    // pointed to the app settings instead of being asked again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        Dialog_Center dialog = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                            @Override
                            public void ok() {
                                //进入App详情页面
                                getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        // Android 6.0及以上，弹框询问用户授权，用户授权/拒绝均回调 onRequestPermissionsResult
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                                500);
                    }
                } else {
                    // Recognition starts here only when the permission is already granted. After a
                    // fresh request, the answer arrives in onRequestPermissionsResult with code
                    // 500.
                    start();
                }
            } else {
                start();
            }
        } else if (v == addLayout) {
            // 添加产品
            if (!Utils.isEmpty(wldzid) || orderType.getText().toString().equals("客户自提")) {
                // Joins the ids of listAll with commas and drops the trailing comma. Ids 3 and 7
                // give "3,7". An empty list gives "", which the contains check leaves untouched.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < listAll.size(); i++) {
                    builder.append(listAll.get(i).getId() + ",");
                }
                String ids = builder.toString();
                if (ids.contains(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Intent intent = new Intent(this, Activity_Product_List.class);
                intent.putExtra("typename", "成品");
                intent.putExtra("type", "selectorderadd");
                intent.putExtra("ftype", "0");
                intent.putExtra("haveids", ids);
                intent.putExtra("userid", salesid);
                intent.putExtra("ywyname", ywyname);
                intent.putExtra("clientid", clientid);
                // ywytype is sent only when the user's isywy value is non-empty.
                if (!Utils.isEmpty(entity.getIsywy())) {
                    intent.putExtra("ywytype", entity.getIsywy());
                }
                intent.putExtra("src", src);
                // The search keyword is passed on only when it is non-empty and the current list
                // is empty. Otherwise kw is "".
                if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                    intent.putExtra("kw", "");
                } else if (list.size() == 0) {
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                } else {
                    intent.putExtra("kw", "");
                }
                startActivityForResult(intent, 0);
            } else {
                // Products can be added only after a logistics address id is set, except for 客户自提
                // orders. Without one, the address list is fetched first, with wldztype "2".
                wldztype = "2";
                getAddressListHttp();
            }
        } else if (v == orderType) {// 订单类型
            // The order type options follow the order of typeArray.
            dialogType = "1";
            listPop.clear();
            for (int i = 0; i < typeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(typeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == order2Type) {
            dialogType = "9";
            listPop.clear();
            if (!Utils.isEmpty(orderType.getText().toString())) {
                // Role "6", or arriving from Fragment_Main_User, gets a fixed list: 普通订单, plus
                // 先打款后发货 for 不代收货款. Other users get typeArray3 or typeArray4. Nothing opens while
                // orderType is empty. For any other order type, dialogInit receives an empty list.
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);

                        Entity_Sign entity_Sign1 = new Entity_Sign();
                        entity_Sign1.setName("先打款后发货");
                        listPop.add(entity_Sign1);
                    }
                } else {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        for (int i = 0; i < typeArray3.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray3[i]);
                            listPop.add(entity_Sign);
                        }
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        for (int i = 0; i < typeArray4.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray4[i]);
                            listPop.add(entity_Sign);
                        }
                    }
                }
                dialog_List.dialogInit(listPop);
            }
        } else if (v == img_more) {
            // Same subtype picker as order2Type, opened from the more icon.
            dialogType = "9";
            listPop.clear();
            if (!Utils.isEmpty(orderType.getText().toString())) {
                if (UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User")) {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        Entity_Sign entity_Sign = new Entity_Sign();
                        entity_Sign.setName("普通订单");
                        listPop.add(entity_Sign);

                        Entity_Sign entity_Sign1 = new Entity_Sign();
                        entity_Sign1.setName("先打款后发货");
                        listPop.add(entity_Sign1);
                    }
                } else {
                    if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("客户自提")) {
                        for (int i = 0; i < typeArray3.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray3[i]);
                            listPop.add(entity_Sign);
                        }
                    } else if (orderType.getText().toString().equals("不代收货款")) {
                        for (int i = 0; i < typeArray4.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(typeArray4[i]);
                            listPop.add(entity_Sign);
                        }
                    }
                }
                dialog_List.dialogInit(listPop);
            }
        } else if (v == orderTypeSub) {
            // 子类型
            dialogType = "3";
            listPop.clear();
            for (int i = 0; i < zqArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(zqArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == chengdan2) {
            // A freight payer must be chosen before its details can be edited.
            if (Utils.isEmpty(chengdan.getText().toString())) {
                DialogFactory.showDialog(this, "请选择运费承担方");
                return;
            }
            // updatachengdan is reset to "0" whenever the payer or its detail screen is opened.
            updatachengdan = "0";
            // mchengdantype "1" opens the fixed split (request 9) and "2" the proportional split
            // (request 10). Any other value does nothing.
            if (mchengdantype.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Yunfei_ChengDan.class);
                intent.putExtra("src", "1");
                intent.putExtra("fchengdan", chengdan.getText().toString());
                intent.putExtra("data", gudingchengdan);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                startActivityForResult(intent, 9);
            } else if (mchengdantype.equals("2")) {
                Intent intent = new Intent();
                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_GongTongChengDan.class);
                intent.putExtra("data", bilichengdan);
                startActivityForResult(intent, 10);
            }
        } else if (v == youHui) {
            // 优惠率
            Utils.toggleInput(this);
            // Discount is entered as a 折 value from 0 to 10.
            showPop(v, youHuiStr, "折(0-10)");
        } else if (v == moLing) {
            // 抹零
            dialogType = "2";
            Utils.hideInput(this, v);
            listPop.clear();
            for (int i = 0; i < moLingArray.length; i++) {
                entity_Sign = new Entity_Sign();
                // Ids are the array indexes 0 to 4 in moLingArray order. Id "2" is 抹零到10元整.
                entity_Sign.setId(i + "");
                entity_Sign.setName(moLingArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == tuihuoreson) {
            // 退货原因
            dialogType = "6";
            listPop.clear();
            for (int i = 0; i < tuihuotypeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(tuihuotypeArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == chengdan) {
            // 承担方
            updatachengdan = "0";
            dialogType = "7";
            listPop.clear();
            for (int i = 0; i < cdfArray.length; i++) {
                entity_Sign = new Entity_Sign();
                // Ids 0 to 3 follow cdfArray. Id "3" is 按比例共同承担.
                entity_Sign.setId(i + "");
                entity_Sign.setName(cdfArray[i]);
                listPop.add(entity_Sign);
            }
            dialog_List.dialogInit(listPop);
        } else if (v == save) {
            // Each check below shows its message and returns on failure, so only the first unmet
            // rule is reported.
            if (list.size() == 0) {
                DialogFactory.showDialog(this, "请添加订单产品");
                return;
            }
            boolean fag = false;
            // At least one line must have a selectCount other than "0".
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    fag = true;
                    break;
                }
            }
            if (!fag) {
                DialogFactory.showDialog(this, "请选择订单产品");
                return;
            }
            if (Utils.isEmpty(orderType.getText().toString())) {
                DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, "请选择订单类型");
                return;
            }
            // The summary is required only while zenghuo is visible and reads 摘要.
            if (zenghuo.getVisibility() == View.VISIBLE) {
                if (zenghuo.getText().toString().equals("摘要") && Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写摘要");
                    return;
                }
            }

            // For these types the amount must be filled in. Zero is rejected except for 客户自提.
            if (orderType.getText().toString().equals("代收货款") || orderType.getText().toString().equals("打款后发货") || orderType.getText().toString().equals("客户自提")) {
                if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写" + moneyText.getText().toString());
                    return;
                } else if (!orderType.getText().toString().equals("客户自提") && (Double.parseDouble(daiShouMoney.getText().toString()) == 0)) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, moneyText.getText().toString() + "不能为0");
                    return;
                }
                if (yueLayout.getVisibility() == View.VISIBLE) {
                    if (Utils.isEmpty(yuet)) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                        return;
                    }
                    // The text "必填" is the placeholder, so it counts as no balance type chosen.
                    if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                        return;
                    }
                }
            } else if (orderType.getText().toString().equals("欠款发货")) {
                if (Utils.isEmpty(orderTypeSub.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择账期");
                    return;
                }
            } else if (orderType.getText().toString().equals("不代收货款")) {
                // 不代收货款 needs an amount and balance type only when the subtype is 先打款后发货.
                if (order2Type.getText().toString().equals("先打款后发货")) {
                    if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写" + moneyText.getText().toString());
                        return;
                    } else if (Double.parseDouble(daiShouMoney.getText().toString()) == 0) {
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, moneyText.getText().toString() + "不能为0");
                        return;
                    }
                    if (yueLayout.getVisibility() == View.VISIBLE) {
                        if (Utils.isEmpty(yuet)) {
                            DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                            return;
                        }
                        if (yueType.getText().toString().equals("必填") || Utils.isEmpty(yueType.getText().toString())) {
                            DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择余额类型");
                            return;
                        }
                    }
                }
            } else if (orderType.getText().toString().equals("作为赠货")) {
                if (Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写赠送原因");
                    return;
                }
            } else if (orderType.getText().toString().equals("不计算返利差价")) {
                if (Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写摘要");
                    return;
                }
            } else if (orderType.getText().toString().equals("退货")) {
                if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写退货金额");
                    return;
                }
                if (Utils.isEmpty(tuihuoreson.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择退货原因");
                    return;
                }
                // Logistics text still containing "请填写" means no return logistics were entered.
                if (wuliuinfo.getText().toString().contains("请填写")) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请填写退货物流信息");
                    return;
                }
            }
            // A freight payer is required only while its row is visible.
            if (chengdanLayout.getVisibility() == View.VISIBLE) {
                if (Utils.isEmpty(chengdan.getText().toString())) {
                    DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "请选择运费承担方");
                    return;
                }
            }

            // flag becomes false when any line has a nonzero yhDisCount and yhDisCountData while
            // the order discount is not "10". A value of 10 折 means no discount.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getYhDisCount().equals("0")
                        && !list.get(i).getYhDisCountData().equals("0")
                        && !youHuiStr.equals("10")) {
                    flag = false;
                    break;
                }
            }
            // Only lines whose selectCount is not "0" are collected into listSelect for
            // panduanjiage().
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    listSelect.add(list.get(i));
                }
            }
            panduanjiage();
        } else if (v == layout) {
            // 物流信息
            dialogType = "";
            Intent intent = new Intent(this, Activity_Wuliu_List.class);
            // The result comes back under request code 4. clientid is passed as userid.
            intent.putExtra("Activity_Order_Product_Select", "4");
            intent.putExtra("userid", clientid);
            startActivityForResult(intent, 4);
        } else if (v == yueType) {
            // 余额
            dialogType = "5";
            Utils.hideInput(this, v);
            listPop.clear();
            // 客户自提 uses yuetype2Array. Every other type uses yuetypeArray. In both, ids are array
            // indexes.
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
