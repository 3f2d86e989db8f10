package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private View viewHeader;
    private TextView order2Type, zenghuo,cjallmoney, moneyText, youHui, moLing, all_money, beizhu, text3, text4, text5;
    private EditText searchEdit, daiShouMoney, remarks, edit1;
    private LinearLayout searchLayout;
    private Adapter_Product_List adapter;
    private ImageView imgSearch;
    private ListView listView;
    private RadioButton radio_button0, radio_button1;
    private RadioGroup radioGroup = null;
    private TextView totalPrice;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    // 未过滤的完整客户列表
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();

    private String sendtype1 = "1";//默认是代收

    /**
     * Builds the order summary header, hides the unused sections and binds the listeners for the
     * amount, remark and search fields.
     */
    private void listViewHeadInit() {
        viewHeader = View.inflate(this, R.layout.listview_header_order_db, null);
        LinearLayout layout = (LinearLayout) viewHeader.findViewById(R.id.layout);
        LinearLayout layout1 = (LinearLayout) viewHeader.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) viewHeader.findViewById(R.id.chengdanLayout);

        totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
        radioGroup = (RadioGroup) viewHeader.findViewById(R.id.radiogroup);
        radio_button0 = (RadioButton) viewHeader.findViewById(R.id.radio_button0);
        radio_button1 = (RadioButton) viewHeader.findViewById(R.id.radio_button1);
        all_money = (TextView) viewHeader.findViewById(R.id.all_money);//总额
        order2Type = (TextView) viewHeader.findViewById(R.id.order2Type);//单据类型
        zenghuo = (TextView) viewHeader.findViewById(R.id.zenghuo);//摘要
        beizhu = (TextView) viewHeader.findViewById(R.id.beizhu);
        cjallmoney = (TextView) viewHeader.findViewById(R.id.cjallmoney);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);//备注
        edit1 = (EditText) viewHeader.findViewById(R.id.edit1);
        youHui = (TextView) viewHeader.findViewById(R.id.youHui);//优惠
        moLing = (TextView) viewHeader.findViewById(R.id.moLing);//抹零
        daiShouMoney = (EditText) viewHeader.findViewById(R.id.money);//代收
        moneyText = (TextView) viewHeader.findViewById(R.id.moneyText);//（代收）/提货-金额
        text5 = (TextView) viewHeader.findViewById(R.id.text5);
        text4 = (TextView) viewHeader.findViewById(R.id.text4);
        text3 = (TextView) viewHeader.findViewById(R.id.text3);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);//查询
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
        beizhu.setVisibility(View.GONE);
        zenghuo.setText("编辑摘要");
        zenghuo.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);

        layout2.setVisibility(View.GONE);

        imgSearch.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        order2Type.setOnClickListener(this);
        edit1.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        daiShouMoney.setOnFocusChangeListener(this);
        daiShouMoney.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        // Only digits and a dot can be typed, so the text never holds a sign or a separator other
        // than the dot.
        daiShouMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789" + "."));
        Utils.setPoint(daiShouMoney, 2);
        edit1.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789" + "."));
        Utils.setPoint(edit1, 2);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // sendtype1 is "3" for pay-on-pickup and "1" for collection. The label and the
                // code must change together, and the default "1" matches radio_button0.
                if (i == radio_button1.getId()) {
                    moneyText.setText("提货付");
                    sendtype1 = "3";

                } else if (i == radio_button0.getId()) {
                    moneyText.setText("代收");
                    sendtype1 = "1";

                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The list is rebuilt from listTemp on every change, so listTemp must hold the
                // full unfiltered clients and list must stay the adapter's backing list.
                list.clear();
                // The emptiness check uses the raw text, but the match uses the trimmed text. So a
                // query of only spaces trims to "", which every name contains, and the full list
                // shows. Matching is case-sensitive.
                if (charSequence.length() > 0) {
                    for (int ii = 0; ii < listTemp.size(); ii++) {
                        if (listTemp.get(ii).getName().contains(searchEdit.getText().toString().trim())) {
                            list.add(listTemp.get(ii));
                        }
                    }
                } else {
                    list.addAll(listTemp);
                }
                // adapter must be set before the first search input, or this throws.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to this amount recomputes the displayed totals.
                changeAllmoneyTextSee();
            }
        });

        daiShouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same recompute as edit1, so both amounts stay in step with the total.
                changeAllmoneyTextSee();
            }
        });

        // The header is added last, after all its views are bound. listView must already be
        // assigned when this method runs.
        listView.addHeaderView(viewHeader);

    }

    /**
     * Maps a send type code to its label. "0" and any unknown code both give the normal-order
     * label. type must not be null, since equals is called on it.
     */
    private String getSendtype2Bytype(String type) {

        if (type.equals("1")) {
            return "整单赠送给客户";
        } else if (type.equals("2")) {
            return "整单赠送给业务员";
        } else if (type.equals("3")) {
            return "整单不计算返利差价";
        } else if (type.equals("0")) {
            return "普通订单";
        }
        return "普通订单";
    }


}
