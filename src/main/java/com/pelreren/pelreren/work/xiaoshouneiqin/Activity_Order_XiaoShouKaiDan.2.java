package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

/**
 * Order-entry screen. The activity itself is the click, focus, list-item and message listener for
 * the views it wires up.
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView img_more,img_void,imgSearch,img4,img5,img6,img7,img8,img9,img10,editDel;

    private TextView orderType,order2Type,
            wuliu,totalPrice,money2,wuliuinfo,
            wuliujunfei,text1_title,zenghuo,tuihuo,tuihuoreson,
            beizhu,cjallmoney,orderTypeSub,heji,moneyText,
            yuantext,text1,chengdan2,youHui,moLing,qianFei,yueType,yuems,summationPrice;
    private EditText remarks,searchEdit,daiShouMoney;
    private LinearLayout layoutDaiShou,chengdanLayout,chengdan2Layout,layout9,layout4,layout1,layout;
    private LinearLayout totalLayout,hejiLayout,searchLayout,yueLayout;
    private ListView listView;
    private TextView chengdan;
    private ArrayList<Entity_Sign> listPop = new ArrayList<>();
    private Entity_Sign entity_Sign;
    private String dialogType,src;
    private Dialog_List dialog_List;
    private Adapter_Product_List adapter;
    private View viewHeader;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private ArrayList<Entity_Client> listSelect = new ArrayList<>();
    private String yuet = "";

    private String[] logchangeArray = {"手动修改指定物流","指定物流修改日志"};
    private String[] yunfeiArray = {"手动修改运费承担方","运费承担方修改日志"};

    //头部初始化
    private void listViewHeadInit(){

        // Builds the list header, binds its views, attaches listeners and adds it to the list.
        // Inflated with a null parent, so layout_* attributes on the header's root element are
        // ignored.
        viewHeader = View.inflate(this, R.layout.listview_header_order_xiaoshoukaidan, null);

        totalLayout = viewHeader.findViewById(R.id.totalLayout);
        layout4 = viewHeader.findViewById(R.id.layout4);
        layout = viewHeader.findViewById(R.id.layout);
        layout1 = viewHeader.findViewById(R.id.layout1);
        layout9 = viewHeader.findViewById(R.id.layout9);
        img_more = viewHeader.findViewById(R.id.img_more);
        img4 = viewHeader.findViewById(R.id.img4);
        img5 = viewHeader.findViewById(R.id.img5);
        img6 = viewHeader.findViewById(R.id.img6);
        img7 = viewHeader.findViewById(R.id.img7);
        img8 = viewHeader.findViewById(R.id.img8);
        img9 = viewHeader.findViewById(R.id.img9);
        img10 = viewHeader.findViewById(R.id.img10);
        img_void = viewHeader.findViewById(R.id.img_void);
        layoutDaiShou = viewHeader.findViewById(R.id.layoutDaiShou);
        chengdanLayout = viewHeader.findViewById(R.id.chengdanLayout);
        chengdan2Layout = viewHeader.findViewById(R.id.chengdan2Layout);
        hejiLayout = viewHeader.findViewById(R.id.hejiLayout);
        totalPrice = viewHeader.findViewById(R.id.totalPrice);
        money2 = viewHeader.findViewById(R.id.money2);

        orderType = viewHeader.findViewById(R.id.orderType);
        order2Type = viewHeader.findViewById(R.id.order2Type);
        wuliuinfo = viewHeader.findViewById(R.id.wuliuinfo);
        text1_title = viewHeader.findViewById(R.id.text1_title);
        zenghuo = viewHeader.findViewById(R.id.zenghuo);
        tuihuo = viewHeader.findViewById(R.id.tuihuo);
        tuihuoreson = viewHeader.findViewById(R.id.tuihuoreson);
        beizhu = viewHeader.findViewById(R.id.beizhu);
        orderTypeSub = viewHeader.findViewById(R.id.orderTypeSub);
        heji = viewHeader.findViewById(R.id.heji);
        cjallmoney = viewHeader.findViewById(R.id.cjallmoney);//含税合计文本
        yueType = viewHeader.findViewById(R.id.yueType);//余额类型
        yuems = viewHeader.findViewById(R.id.yuems);//余额描述
        summationPrice = viewHeader.findViewById(R.id.summationPrice);//合计金额
        wuliu = viewHeader.findViewById(R.id.wuliu);//物流
        wuliujunfei = viewHeader.findViewById(R.id.wuliujunfei);//物流费用
        remarks = viewHeader.findViewById(R.id.remarks);//备注
        youHui = viewHeader.findViewById(R.id.youHui);//优惠金额
        moLing = viewHeader.findViewById(R.id.moLing);//抹零金额
        qianFei = viewHeader.findViewById(R.id.qianFei);//欠费金额
        daiShouMoney = viewHeader.findViewById(R.id.money);//代收金额
        moneyText = viewHeader.findViewById(R.id.moneyText);//优惠后文本
        yuantext = viewHeader.findViewById(R.id.yuantext);//合计文本原
        text1 = viewHeader.findViewById(R.id.text1);//合计类型
        chengdan = viewHeader.findViewById(R.id.chengdan);//承担物流
        chengdan2 = viewHeader.findViewById(R.id.chengdan2);//物流费用承担方
        yueLayout = viewHeader.findViewById(R.id.yueLayout);//余额布局

        imgSearch = viewHeader.findViewById(R.id.imgSearch);//搜索图标
        img_more = viewHeader.findViewById(R.id.img_more);//三个点图标
        searchLayout = viewHeader.findViewById(R.id.searchLayout);//搜索布局
        editDel = viewHeader.findViewById(R.id.searchDel);//删除搜索内容
        searchEdit = viewHeader.findViewById(R.id.searchEdit);//搜索编辑框

        imgSearch.setOnClickListener(this);//搜索图标
        editDel.setOnClickListener(this);//删除搜索内容
        yueType.setOnClickListener(this);//余额类型
        chengdan.setOnClickListener(this);
        layout.setOnClickListener(this);//选择物流信息
        youHui.setOnClickListener(this);//优惠金额
        moLing.setOnClickListener(this);//抹零金额
        layout1.setOnClickListener(this);
        img_void.setOnClickListener(this);
        img_void.setVisibility(View.VISIBLE);

        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only when the role is not "6" and the screen was not opened from
                // "Fragment_Main_User". src must be set before any long click, or equals throws.
                // Returning true consumes the press, so the plain click listener on the same view
                // does not also fire.
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    // The logistics and freight menus share dialogType "10". The selection handler
                    // can only tell them apart by the item names in listPop.
                    dialogType = "10";
                    // Cleared so an earlier selection does not carry into this menu.
                    listSelect.clear();
                    for (int i = 0; i < logchangeArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(logchangeArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        // The row and the chengdan text inside it both open the same freight-payer menu on long
        // press.
        chengdanLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    dialogType = "10";
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        chengdan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!UserData.UserRole(Activity_Order_XiaoShouKaiDan.this).equals("6") && !src.equals("Fragment_Main_User") ){
                    listPop.clear();
                    dialogType = "10";
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listPop.add(entity_Sign);
                    }
                    dialog_List.dialogInit(listPop);

                }
                return true;
            }
        });

        chengdan2.setOnClickListener(this);
        orderType.setOnClickListener(this);
        order2Type.setOnClickListener(this);//尾款类型监听事件
        img_more.setOnClickListener(this);
        orderTypeSub.setOnClickListener(this);//改变退货金额的图标的监听事件
        tuihuoreson.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);//备注
        daiShouMoney.setOnFocusChangeListener(this);
        // Only digits and a dot are accepted, and Utils.setPoint limits input to 2 decimal places.
        daiShouMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(daiShouMoney,2);//设置小数点位数
        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For returns, the refund may not exceed the goods total. With total 100 and input
                // 120, the field is cleared and a dialog shown. Clearing fires this watcher once
                // more with empty text.
                if(orderType.getText().toString().equals("退货")){
                    if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                        daiShouMoney.setText("");
                        DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"退款金额不得大于选择货品总金额");
                    }
                }else{
                    // The balance row appears only for "不代收货款" with "先打款后发货", or for "客户自提", and
                    // only while collection is below the total.
                    if((orderType.getText().toString().equals("不代收货款")&&order2Type.getText().toString().equals("先打款后发货"))
                            || orderType.getText().toString().equals("客户自提")){
                        if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))>0){
                            yueLayout.setVisibility(View.VISIBLE);
                            // With total 100 and input 80, the balance shows 20.00.
                            yuems.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString())))));
                            // Any edit resets the balance type, so the user must pick it again.
                            yuet = "";
                            yueType.setText("必填");
                        }else{
                            yueLayout.setVisibility(View.GONE);
                            if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                                // The label flips to overpayment only if it currently reads as a
                                // debt. Any other label text is left unchanged.
                                if(text1.getText().toString().contains("欠款")){
                                    text1.setText("超额收款:");
                                }
                            }else{
                                // A difference of exactly 0 also lands here and shows "欠款:" with
                                // 0.00.
                                text1.setText("欠款:");
                            }
                        }
                    }else{
                        if(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))<0){
                            if(text1.getText().toString().contains("欠款")){
                                text1.setText("超额收款:");
                            }
                        }else{
                            text1.setText("欠款:");
                        }
                    }
                    // Shows the magnitude only. Total 100 with input 120 shows 20.00 under the
                    // overpayment label. The arithmetic is in float, so results can carry float
                    // rounding before they are formatted to two decimals.
                    qianFei.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(Utils.nullToFloat(totalPrice.getText().toString()))-Float.parseFloat(Utils.nullToFloat(daiShouMoney.getText().toString()))))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // list is what the adapter shows. listTemp holds every client, and list is rebuilt
                // from it on each keystroke.
                list.clear();
                // The length check uses the untrimmed text but the match uses the trimmed text. A
                // spaces-only query shows the delete icon and still matches every client, because
                // every name contains the empty string.
                if(s.length() > 0){
                    editDel.setVisibility(View.VISIBLE);
                    for (int i = 0; i < listTemp.size(); i++) {
                        if(listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())){
                            list.add(listTemp.get(i));
                        }
                    }
                }else{
                    editDel.setVisibility(View.GONE);
                    list.addAll(listTemp);
                }
                // Needed because list is changed in place rather than handed to the adapter again.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Adding a header shifts adapter positions by one: position 0 in item click callbacks is
        // this header. On older platform versions a header must be added before setAdapter is
        // called on the list.
        listView.addHeaderView(viewHeader);
    }
}
