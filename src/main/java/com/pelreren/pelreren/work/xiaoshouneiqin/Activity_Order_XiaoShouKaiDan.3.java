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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_SheZhiCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.util.ArrayList;

/**
 * Sales order entry screen. One Dialog_List serves every pick list, and the dialogType field
 * routes each pick to its branch. Other screens are opened with request codes 0, 3, 4, 5, 9, 10
 * and 13.
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    private TextView text1_title;


    private TextView youHui;

    private ImageView img_more;

    private EditText daiShouMoney;

    private ImageView img5;

    private TextView wuliu;

    private LinearLayout layout, layoutDaiShou, layout9, layout1, chengdanLayout, layout4;


    private LinearLayout addLayout, yueLayout, chengdan2Layout;

    private TextView zenghuo, beizhu;


    private TextView orderType, orderTypeSub, moneyText, moLing, yueType, tuihuo, tuihuoreson;

    private TextView order2Type, chengdan, chengdan2;

    /**
     * Client addresses. The dialogType "4" list uses the position in this list as its item id.
     */
    private ArrayList<Entity_Client.AddressDetail> addde;

    private Dialog_List dialog_List;

    private TextView yuantext, totalPrice, text1, qianFei;

    private TextView yuems;

    /**
     * Reused for each pick list and cleared before refilling so old entries do not remain.
     */
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();

    private ArrayList<Entity_Client> list = new ArrayList<>();

    private ArrayList<Entity_Client> listAll = new ArrayList<>();

    private int currentPos;

    /**
     * Values "1" to "10" select branches of the dialog_List callback. "" matches none.
     */
    private String dialogType;

    private EditText remarks, searchEdit;

    private String carryfeetypedetail3 = "", carryfeetypedetail4 = "";

    /**
     * "0" or empty means no logistics chosen. Every check in this class treats both as unset.
     */
    private String wuliuId = "0";

    private String yuet = "";

    private String kehuchengda = "";

    private String moLingid = "0", moLingname = "";
    private Entity_Sign entity_Sign;

    /**
     * Base amount passed to getMoLingMoney on every rounding or gift-type change.
     */
    private String dazheoldMoney = "0.00";

    private String ywyname;

    /**
     * The order here is significant. On line 724, each entry's index becomes its list id ("0" to
     * "3"). The dialogType "7" branch matches these exact strings, so renaming an entry stops its
     * branch from running.
     */
    private String[] cdfArray = new String[]{"客户", "公司", "业务员", "按比例共同承担"};

    private String wuliuinfotet = "";

    private String clientid, addName = "", wldzid = "", wldztype = "";

    private Entity_User entity;

    /**
     * Fixed-share code, with five underscore-separated fields. The shown code sets only the first
     * field: 0 for 客户, 1 for 公司, 2 for 业务员. The rest stay "0_-1_0_-1". Example: choosing 公司 yields
     * "1_0_-1_0_-1".
     */
    private String gudingchengdan = "", bilichengdan = "";
    private int tuitype = 0;
    /**
     * "1" puts cost-bearer picks into save-immediately mode; see line 719.
     */
    private String updatachengdan = "0";

    private String mchengdantype;// 1=固定 2=比例

    private String src;

    private String salesid;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void initDate() {
        receiveValue();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        listViewHeadInit();
        popupInit();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // dialogType has no initial value, so it must be set before dialog_List is shown.
                // If it is still null here, equals throws. Every list in this screen shares this
                // one callback, and dialogType alone decides which branch handles the pick. An
                // empty dialogType, as set on line 288, matches no branch, so the pick is ignored.
                if (dialogType.equals("1")) {
                    // The first block resets the layout common to every order type. It also
                    // re-enables the amount field a gift order may have disabled and resets
                    // tuitype. Each name below then lists only its own differences, so this block
                    // must stay ahead of them.
                    daiShouMoney.setEnabled(true);
                    zenghuo.setVisibility(View.GONE);
                    tuihuo.setVisibility(View.GONE);
                    beizhu.setVisibility(View.VISIBLE);

                    moLing.setVisibility(View.VISIBLE);
                    youHui.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    layout4.setVisibility(View.VISIBLE);
                    remarks.setVisibility(View.VISIBLE);
                    tuihuoreson.setVisibility(View.GONE);
                    layout9.setVisibility(View.GONE);
                    layout1.setVisibility(View.GONE);
                    chengdanLayout.setVisibility(View.GONE);
                    tuitype = 0;
                    daiShouMoney.setVisibility(View.VISIBLE);
                    orderTypeSub.setVisibility(View.GONE);
                    img5.setVisibility(View.GONE);
                    if (name.equals("代收货款")) {
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        order2Type.setText("普通订单");
                        moneyText.setText("代收现金");
                        LogUtils.e(wuliu.getText().toString());
                        layout.setVisibility(View.VISIBLE);
                        // Float.parseFloat throws on text that is not a plain number, so
                        // totalPrice must hold a bare number with no grouping commas. The entered
                        // amount goes through Utils.nullToFloat first because the field may be
                        // empty. Example: total 100 and 120 entered gives -20. The label flips to
                        // "超额收款:" and qianFei gets the absolute value, 20, so only the label
                        // carries the sign. The flip happens only if the label currently mentions
                        // "欠款", so any other label is left as it is.
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) < 0) {
                            if (text1.getText().toString().contains("欠款")) {
                                text1.setText("超额收款:");
                            }
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));

                    } else if (name.equals("不代收货款")) {
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        order2Type.setText("普通订单");
                        moneyText.setText("账期");
                        layoutDaiShou.setVisibility(View.GONE);
                        yuantext.setVisibility(View.GONE);
                        daiShouMoney.setVisibility(View.GONE);
                        orderTypeSub.setVisibility(View.VISIBLE);
                        img5.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        // Nothing is collected up front for this type, so the whole total is shown
                        // as owed. Example: total 250 shows 250 in qianFei.
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                .toString())) + ""));
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                    } else if (name.equals("先打款后发货")) {
                        // The shown text differs from the list item. Later branches that compare
                        // orderType text against "代收货款", "不代收货款" or "客户自提" therefore never match
                        // this type.
                        orderType.setText("打款后发货");
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);

                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    } else if (name.equals("欠款发货")) {
                        orderType.setText(name);

                        moneyText.setText("账期");
                        yuantext.setVisibility(View.GONE);
                        daiShouMoney.setVisibility(View.GONE);

                        orderTypeSub.setVisibility(View.VISIBLE);
                        img5.setVisibility(View.VISIBLE);
                        layoutDaiShou.setVisibility(View.GONE);
                        checkcarryfeecdtype();
                        layout.setVisibility(View.VISIBLE);
                        yueLayout.setVisibility(View.GONE);
                        text1.setText("欠款:");
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                .toString())) + ""));
                    } else if (name.equals("客户自提")) { //自提
                        orderType.setText(name);
                        img_more.setVisibility(View.VISIBLE);
                        order2Type.setText("普通订单");
                        moneyText.setText("提付现金");
                        yuantext.setVisibility(View.VISIBLE);
                        chengdanLayout.setVisibility(View.GONE);
                        chengdan2Layout.setVisibility(View.GONE);
                        // Pickup orders hide the logistics and cost-bearer layouts and do not call
                        // checkcarryfeecdtype. qianFei is still filled with the absolute
                        // difference in both cases.
                        layout.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);

                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));
                    } else if (name.equals("整单不计算返利差价")) {
                        // The shown text differs from the list item, so the later orderType checks
                        // do not treat this as one of the three compared types.
                        orderType.setText("不计算返利差价");
                        yueLayout.setVisibility(View.GONE);
                        yuantext.setVisibility(View.VISIBLE);
                        checkcarryfeecdtype();
                        moneyText.setText("代收现金");
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) < 0) {
                            if (text1.getText().toString().contains("欠款")) {
                                text1.setText("超额收款:");
                            }
                        } else {
                            text1.setText("欠款:");
                        }
                        qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                + ""));
                    }
                } else if (dialogType.equals("2")) {
                    // The choice is stored before the amount is recomputed. The recomputation
                    // always starts from dazheoldMoney, the same base used by the gift branches
                    // below.
                    moLingid = id;
                    moLingname = name;
                    getMoLingMoney(dazheoldMoney);
                    moLing.setText(name);
                } else if (dialogType.equals("3")) {
                    orderTypeSub.setText(name);
                } else if (dialogType.equals("4")) {
                    addName = name;
                    // The list entry id is a position in addde, not a record id. It must parse as
                    // an int and be in range, or parseInt or get throws.
                    int position = Integer.parseInt(id);
                    // An address's logistics id is copied only when no logistics is chosen yet,
                    // meaning wuliuId is empty or "0", and the address has its own non-empty,
                    // non-"0" id. A logistics company already picked by hand is never overwritten
                    // by the address default.
                    if (((Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)

                            && (!Utils.isEmpty(addde.get(position).getLogisticsid()) &&
                            !addde.get(position).getLogisticsid().equals("0") &&
                            addde.get(position).getLogisticsid() != null))) {
                        wuliuId = addde.get(position).getLogisticsid();
                    }
                    wldzid = addde.get(position).getWldzid();
                    // wldztype "1" means this pick leads on to logistics. If a logistics id is
                    // known, the logistics list opens under request 5. Request 5 is kept apart
                    // from the manual pick on line 716, which uses 4. dialogType is cleared first
                    // so a stray list pick does nothing while that screen is open.
                    if (wldztype.equals("1")) {
                        if (!(Utils.isEmpty(wuliuId) || wuliuId.equals("0") || wuliuId == null)) {
                            dialogType = "";
                            Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Wuliu_List.class);
                            intent.putExtra("Activity_Order_Product_Select", "5");
                            intent.putExtra("userid", clientid);
                            intent.putExtra("wldzid", wldzid);
                            startActivityForResult(intent, 5);
                        } else {
                            // With no logistics for the address, the user may edit the client
                            // (request 3). Cancel stores "0" as "no logistics" and continues with
                            // getProSelectInfo.
                            Dialog_SheZhiCenter dialog = new Dialog_SheZhiCenter(Activity_Order_XiaoShouKaiDan.this, "该地址无指定物流，是否要设置？");
                            dialog.dialog();
                            dialog.setOnAlertListener(new Dialog_SheZhiCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this,
                                            Activity_Client_BianJi.class);
                                    intent.putExtra("bianjistate", "2");
                                    intent.putExtra("clientid", clientid);
                                    intent.putExtra("data", entity);
                                    startActivityForResult(intent, 3);
                                }

                                @Override
                                public void cancel() {
                                    wuliuId = "0";
                                    getProSelectInfo();
                                }
                            });
                        }
                    } else if (wldztype.equals("2")) {
                        // These are ids of the products in listAll, sent as haveids. Example: ids
                        // 3 and 7 give "3,7," and the trailing comma is trimmed to "3,7". An empty
                        // listAll gives "". It has no comma, so it is not trimmed.
                        String fftids = "";
                        for (int i = 0; i < listAll.size(); i++) {
                            fftids += listAll.get(i).getId() + ",";
                        }
                        if (fftids.contains(",")) {
                            fftids = fftids.substring(0, fftids.length() - 1);
                        }
                        Intent intent = new Intent(Activity_Order_XiaoShouKaiDan.this, Activity_Product_List.class);
                        intent.putExtra("typename", "成品");
                        intent.putExtra("type", "selectorderadd");
                        intent.putExtra("ftype", "0");
                        intent.putExtra("haveids", fftids);
                        intent.putExtra("userid", salesid);
                        intent.putExtra("ywyname", ywyname);
                        intent.putExtra("clientid", clientid);
                        if (!Utils.isEmpty(entity.getIsywy())) {
                            intent.putExtra("ywytype", entity.getIsywy());
                        }
                        intent.putExtra("src", src);
                        // A search keyword is passed on only when the box has text and no products
                        // are in list yet. Otherwise an empty kw is sent.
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
                } else if (dialogType.equals("5")) {
                    yuet = id;
                    yueType.setText(name);
                    // yuet keeps the list id. Only the label is changed: "先打款" shows as "应打款", and
                    // any other choice shows its own name.
                    if (name.equals("先打款")) {
                        text1.setText("应打款");
                    } else {
                        text1.setText(name);
                    }
                } else if (dialogType.equals("6")) {
                    // The reason is prefixed to wuliuinfotet only when it already holds text.
                    // Example: "abc" with reason R becomes "R_abc". Each further pick adds another
                    // prefix in front.
                    if (Utils.isEmpty(wuliuinfotet)) {
                        tuihuoreson.setText(name);
                    } else {
                        wuliuinfotet = name + "_" + wuliuinfotet;
                        tuihuoreson.setText(name);
                    }
                } else if (dialogType.equals("7")) {
                    // All three sharing values are cleared before branching, so a fixed choice
                    // never keeps an old ratio and the reverse never happens either.
                    gudingchengdan = "";
                    bilichengdan = "";
                    kehuchengda = "";
                    // The ratio option leaves gudingchengdan empty and switches mchengdantype to
                    // "2". The split itself comes back from Activity_GongTongChengDan under
                    // request 10.
                    if (name.equals("按比例共同承担")) {
                        chengdan2.setText("");
                        mchengdantype = "2";
                        carryfeetypedetail3 = "";
                        carryfeetypedetail4 = "";
                        text1_title.setText("共同承担比例");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan.setText(name);
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_GongTongChengDan.class);
                        startActivityForResult(intent, 10);
                    } else {
                        mchengdantype = "1";
                        text1_title.setText("运费分摊");
                        chengdan2Layout.setVisibility(View.VISIBLE);
                        chengdan2.setText("");
                        if (name.equals("客户")) {
                            // updatachengdan is "1" only after "手动修改运费承担方" was picked (line 719).
                            // In that mode the choice is saved at once through
                            // savechengdaninfoHttp rather than just being written into chengdan2.
                            // The detail strings are cleared first so they are not sent along with
                            // it.
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "0_0_-1_0_-1";
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                                bilichengdan = "";
                                savechengdaninfoHttp();
                            } else {
                                gudingchengdan = "0_0_-1_0_-1";
                                chengdan2.setText("全部由客户承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        } else if (name.equals("公司")) {
                            // In update mode, 公司 opens the detail screen (request 9) and passes
                            // carryfeetypedetail3/4 unchanged. That lets the screen start from the
                            // current details; the other two choices clear them.
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "1_0_-1_0_-1";
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Order_Yunfei_ChengDan.class);
                                intent.putExtra("src", "1");
                                intent.putExtra("fchengdan", name);
                                intent.putExtra("data", gudingchengdan);
                                intent.putExtra("carryfeetypedetail3", carryfeetypedetail3);
                                intent.putExtra("carryfeetypedetail4", carryfeetypedetail4);
                                startActivityForResult(intent, 9);
                            } else {
                                gudingchengdan = "1_0_-1_0_-1";
                                chengdan2.setText("全部由公司承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        } else if (name.equals("业务员")) {
                            if (updatachengdan.equals("1")) {
                                gudingchengdan = "2_0_-1_0_-1";
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                                bilichengdan = "";
                                savechengdaninfoHttp();
                            } else {
                                gudingchengdan = "2_0_-1_0_-1";
                                chengdan2.setText("全部由业务员承担");
                                carryfeetypedetail3 = "";
                                carryfeetypedetail4 = "";
                            }
                        }
                        chengdan.setText(name);
                    }
                } else if (dialogType.equals("8")) {
                    if (name.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src", "1");
                        // currentPos must index a row of list before this branch runs, or every
                        // get here throws.
                        intent.putExtra("id", list.get(currentPos).getId());
                        // The price-tracking screen works per client and product, so both ids are
                        // sent along with the current price.
                        intent.putExtra("customerid", clientid);
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×"
                                + list.get(currentPos).getCount() + list.get(currentPos).getUnit1()
                                + "/"
                                + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        // An Xsprice1 of "0" means no sale price is set, so the base Price1 is
                        // sent. getXsprice1 must not return null, or equals throws.
                        if (list.get(currentPos).getXsprice1().equals("0")) {
                            intent.putExtra("price", list.get(currentPos).getPrice1());
                        } else {
                            intent.putExtra("price", list.get(currentPos).getXsprice1());
                        }
                        Activity_Order_XiaoShouKaiDan.this.startActivityForResult(intent, 13);
                    } else if (name.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "pxskd");
                        intent.putExtra("cid", clientid);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    }
                } else if (dialogType.equals("9")) {
                    layout9.setVisibility(View.VISIBLE);
                    img_more.setVisibility(View.GONE);
                    layoutDaiShou.setVisibility(View.VISIBLE);
                    order2Type.setText(name);
                    // Gift orders disable the amount field. Only the "整单不计算返利差价" and "普通订单"
                    // branches (lines 551 and 616) enable it again, and the order-type "1" branch
                    // does too (line 120). Only the three orderType texts compared here are
                    // handled; any other type only gets the common lines above.
                    if (name.equals("整单赠送给客户")) {
                        if (orderType.getText().toString().equals("代收货款")) {
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        }
                    } else if (name.equals("整单赠送给业务员")) {
                        if (orderType.getText().toString().equals("代收货款")) {
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            orderTypeSub.setVisibility(View.GONE);
                            img5.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.VISIBLE);
                            moneyText.setText("赠货金额");
                            daiShouMoney.setEnabled(false);
                            checkcarryfeecdtype();
                            yueLayout.setVisibility(View.GONE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                        }
                    } else if (name.equals("整单不计算返利差价")) {
                        daiShouMoney.setEnabled(true);
                        if (orderType.getText().toString().equals("代收货款")) {
                            yueLayout.setVisibility(View.GONE);
                            yuantext.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            moneyText.setText("代收现金");
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);


                            layout.setVisibility(View.VISIBLE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) < 0) {
                                if (text1.getText().toString().contains("欠款")) {
                                    text1.setText("超额收款:");
                                }
                            } else {
                                text1.setText("欠款:");
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString())
                                    - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + ""));
                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            moneyText.setText("账期");
                            yuantext.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.VISIBLE);
                            img5.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            layout.setVisibility(View.VISIBLE);
                            yueLayout.setVisibility(View.GONE);
                            text1.setText("欠款:");
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice
                                    .getText().toString())) + ""));
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            daiShouMoney.setEnabled(true);
                            moneyText.setText("提付现金");
                            yuantext.setVisibility(View.VISIBLE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) > 0) {
                                yueType.setText("必填");
                                yuet = "";
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                        .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                        + ""));
                            } else {
                                yueLayout.setVisibility(View.GONE);
                            }
                            // qianFei always gets the absolute difference. Whether the remainder
                            // picker shows depends only on whether anything is still unpaid.
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString())
                                    - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))) + ""));
                        }
                    } else if (name.equals("普通订单")) {
                        // "普通订单" hides layout9 and shows img_more again. The gift and rebate
                        // branches show layout9 and hide img_more (lines 458 and 459).
                        layout9.setVisibility(View.GONE);
                        img_more.setVisibility(View.VISIBLE);
                        daiShouMoney.setEnabled(true);
                        if (orderType.getText().toString().equals("代收货款")) {
                            yueLayout.setVisibility(View.GONE);
                            yuantext.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            zenghuo.setVisibility(View.GONE);
                            beizhu.setVisibility(View.VISIBLE);
                            moneyText.setText("代收现金");
                            LogUtils.e(wuliu.getText().toString());
                            layout.setVisibility(View.VISIBLE);

                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) < 0) {
                                if (text1.getText().toString().contains("欠款")) {
                                    text1.setText("超额收款:");
                                }
                            } else {
                                text1.setText("欠款:");
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));

                        } else if (orderType.getText().toString().equals("不代收货款")) {
                            getMoLingMoney(dazheoldMoney);
                            zenghuo.setText("摘要");
                            zenghuo.setVisibility(View.VISIBLE);
                            beizhu.setVisibility(View.GONE);
                            moneyText.setText("账期");
                            yuantext.setVisibility(View.GONE);
                            daiShouMoney.setVisibility(View.GONE);
                            layoutDaiShou.setVisibility(View.GONE);
                            orderTypeSub.setVisibility(View.VISIBLE);
                            img5.setVisibility(View.VISIBLE);
                            checkcarryfeecdtype();
                            layout.setVisibility(View.VISIBLE);
                            yueLayout.setVisibility(View.GONE);
                            text1.setText("欠款:");
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice
                                    .getText().toString())) + ""));
                        } else if (orderType.getText().toString().equals("客户自提")) {
                            zenghuo.setVisibility(View.GONE);
                            beizhu.setVisibility(View.VISIBLE);
                            moneyText.setText("提付现金");
                            yuantext.setVisibility(View.VISIBLE);
                            chengdanLayout.setVisibility(View.GONE);
                            chengdan2Layout.setVisibility(View.GONE);
                            layout.setVisibility(View.GONE);
                            yueLayout.setVisibility(View.GONE);
                            if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                    .getText().toString())) > 0) {
                                yueType.setText("必填");
                                yuet = "";
                                yueLayout.setVisibility(View.VISIBLE);
                                yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                        .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                        + ""));
                            } else {
                                yueLayout.setVisibility(View.GONE);
                            }
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    } else if (name.equals("先打款后发货")) {
                        orderTypeSub.setVisibility(View.GONE);
                        img5.setVisibility(View.GONE);
                        yueLayout.setVisibility(View.GONE);
                        moneyText.setText("打款金额");
                        yuantext.setVisibility(View.VISIBLE);
                        daiShouMoney.setVisibility(View.VISIBLE);
                        // A zero amount such as "0.00" is cleared, so the payment field starts
                        // empty for this type. Any other entered amount is kept and used in the
                        // remainder below.
                        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0) {
                            daiShouMoney.setText("");
                        }
                        checkcarryfeecdtype();
                        zenghuo.setText("摘要");
                        zenghuo.setVisibility(View.VISIBLE);
                        beizhu.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        if (Float.parseFloat(totalPrice.getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney
                                .getText().toString())) > 0) {
                            yueType.setText("必填");
                            yuet = "";
                            yueLayout.setVisibility(View.VISIBLE);
                            yuems.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(totalPrice.getText()
                                    .toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))
                                    + ""));
                        } else {
                            yueLayout.setVisibility(View.GONE);
                            qianFei.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(totalPrice
                                    .getText().toString()) - Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))
                                    + ""));
                        }
                    }
                } else if (dialogType.equals("10")) {
                    if (name.equals("手动修改指定物流")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Wuliu_List.class);
                        intent.putExtra("Activity_Order_Product_Select", "4");
                        intent.putExtra("userid", clientid);
                        startActivityForResult(intent, 4);

                    } else if (name.equals("手动修改运费承担方")) {
                        // This switches the shared list to the cost-bearer choices. It sets
                        // dialogType to "7" and marks update mode, so the next pick goes to the
                        // dialogType "7" branch and is saved at once.
                        updatachengdan = "1";
                        dialogType = "7";
                        listPop.clear();
                        for (int i = 0; i < cdfArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setId("" + i);
                            entity_Sign.setName(cdfArray[i]);
                            listPop.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listPop);
                    } else if (name.equals("指定物流修改日志")) {
                        Intent intent = new Intent();
                        // Both logs are keyed by clientid, not by the order, so they show the
                        // client's full history.
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "logAdd");
                        intent.putExtra("id", clientid);
                        intent.putExtra("name", "指定物流修改日志");
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    } else if (name.equals("运费承担方修改日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_LogUtil.class);
                        intent.putExtra("src", "yunfeiUpdata");
                        intent.putExtra("id", clientid);
                        intent.putExtra("name", "运费承担方修改日志");
                        Activity_Order_XiaoShouKaiDan.this.startActivity(intent);
                    }
                }
            }
        });
        // layout starts visible; the order-type branches hide it again for pickup orders.
        layout.setVisibility(View.VISIBLE);
        // The loading dialog is assigned before the two requests below are started.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getwuliuinfoHttp();
        getProductInfoHttp();
    }

}
