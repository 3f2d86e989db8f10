/*
 * Lets a user create a product in the library named by the launching screen, collecting name,
 * unit, unit price, spec, per-piece count and stock limits, then sending them as query parameters
 * to a remote Save_Product action. Text watchers keep the derived fields in step: the per-piece
 * price is unit price times count, and the minimum and maximum stock fields convert into each
 * other through that same count. For the "成品" library, pickers started for a result fill the
 * category, series and property IDs, and saving first asks the user to confirm each one left
 * blank. The HTTP helper posts its outcome through the handler holder to handlerMessage, which
 * shows a toast and, on success, closes the screen with a result.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Category_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Property_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Series_List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own controls and as the message listener that receives HTTP
 * outcomes from the handler holder.
 */
public class Activity_CangGuan_Product_Add  extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
    private ImageView back;
    private TextView save,titleName,categoryText,seriesText,propertyText,
             min_stock_unit,max_stock_unit,minPriceText,unitText,priceText;
    private EditText name,minUnit,minPrice,size,unitEdit,min_stock,max_stock;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Sent as the id parameter; nothing in this class assigns it, so each save sends an empty
     * string.
     */
    private String productid="";
    /**
     * Records which picker was opened last: "category", "series" or "property". All three pickers
     * use request code 1, so onActivityResult relies on this value to know which ID and label to
     * fill.
     */
    private String type;
    /**
     * IDs returned by the pickers; each stays null until a choice comes back.
     */
    private String categoryID,propertyID,seriesID;
    private LinearLayout serieslayout,categorylayout,propertylayout,priceLayout,max_stock_layout;
    private View line1,line2,line3;
    /**
     * Each flag is set once the user confirms leaving category, series or property blank, so later
     * taps on save skip that question; nothing resets them.
     */
    private Boolean isCate = false,isSer = false,isAttr = false;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores a response arriving after the screen is
     * gone.
     */
    private boolean ispay = true;
    /**
     * Both come from the launching intent; libraryname also decides whether the classification
     * rows are shown and whether the confirmation dialogs run.
     */
    private String libraryid,libraryname;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in the base class field view, which the first lookups in
        // findViewById search.
        view = inflater.inflate(R.layout.activity_warehouse_pro_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.ok);
        titleName = (TextView) view.findViewById(R.id.titleName);
        categoryText = (TextView) view.findViewById(R.id.categoryText);
        seriesText = (TextView) view.findViewById(R.id.seriesText);
        propertyText = (TextView) view.findViewById(R.id.propertyText);
        min_stock_unit = (TextView) this.findViewById(R.id.min_stock_unit);
        max_stock_unit = (TextView) this.findViewById(R.id.max_stock_unit);
        name = (EditText) this.findViewById(R.id.name);
        minUnit = (EditText) this.findViewById(R.id.minUnit);
        minPrice = (EditText) this.findViewById(R.id.minPrice);
        size = (EditText) this.findViewById(R.id.size);
        unitEdit = (EditText) this.findViewById(R.id.unitEdit);
        min_stock = (EditText) this.findViewById(R.id.min_stock);
        max_stock = (EditText) this.findViewById(R.id.max_stock);
        minPriceText = (TextView) this.findViewById(R.id.minPriceText);
        unitText = (TextView) this.findViewById(R.id.unitText);
        priceLayout = (LinearLayout) this.findViewById(R.id.priceLayout);
        priceText = (TextView) this.findViewById(R.id.priceText);
        categorylayout = (LinearLayout) this.findViewById(R.id.categorylayout);
        serieslayout = (LinearLayout) this.findViewById(R.id.serieslayout);
        propertylayout = (LinearLayout) this.findViewById(R.id.propertylayout);
        max_stock_layout = (LinearLayout) this.findViewById(R.id.max_stock_layout);
        line1 = this.findViewById(R.id.line1);
        line2 = this.findViewById(R.id.line2);
        line3 = this.findViewById(R.id.line3);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        propertyText.setOnClickListener(this);
        // The two stock watchers are kept as fields because each one detaches and re-attaches the
        // other while writing its converted value.
        min_stock.addTextChangedListener(minWatcher);
        max_stock.addTextChangedListener(maxWatcher);

    }

    /**
     * Needs the views to be found first. Titles the screen with the library name. For any library
     * other than "成品", it hides the category, series, property and max stock rows and their
     * divider lines. The count watcher later shows the max stock row again whenever the count is
     * non-empty.
     */
    private void getIntentData() {
        libraryid = getIntent().getStringExtra("libraryid");
        libraryname = getIntent().getStringExtra("libraryname");
        titleName.setText("创建"+libraryname);
        if (!libraryname.equals("成品")){
            categorylayout.setVisibility(View.GONE);
            serieslayout.setVisibility(View.GONE);
            propertylayout.setVisibility(View.GONE);
            max_stock_layout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initDate() {
        // Runs once the views exist, so the title and hidden rows can be set. The handler holder
        // is built before the HTTP helper because the helper is given it to post results.
        getIntentData();
        editAddWatcher();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this,handlerHolder);

    }


    /**
     * Every value goes as a query-string parameter. Picker IDs go as they are, null when nothing
     * was chosen. Only the minimum stock is sent, as incount; the maximum stock is just a derived
     * display.
     */
    private void save() {
        params = new RequestParams();
        params.addQueryStringParameter("id",productid);
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("categoryid",categoryID);
        params.addQueryStringParameter("seriesid",seriesID);
        params.addQueryStringParameter("attrid",propertyID);
        params.addQueryStringParameter("name",name.getText().toString());
        params.addQueryStringParameter("unit3",size.getText().toString());
        params.addQueryStringParameter("unit1",minUnit.getText().toString());
        params.addQueryStringParameter("price1",minPrice.getText().toString());
        params.addQueryStringParameter("count",unitEdit.getText().toString());
        // price2 carries the computed per-piece price text only while priceText is visible;
        // otherwise an empty value is sent.
        if (priceText.getVisibility() ==View.VISIBLE){
            params.addQueryStringParameter("price2",priceText.getText().toString());
        }else{
            params.addQueryStringParameter("price2","");
        }
        params.addQueryStringParameter("libraryid",libraryid);
        params.addQueryStringParameter("incount",min_stock.getText().toString());

        // The request runs asynchronously; its reply arrives later in handlerMessage, not here.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Parses the reply as JSON and always toasts its msg. A state of "false" leaves the form open;
     * any other state returns result code 0 to the caller and closes. A missing state or msg key
     * throws before that choice, so the error is printed and the screen stays.
     */
    private void operateData(String object) {
        try {
            JSONObject result = new JSONObject(object);
            String state = result.getString("state");
            DialogFactory.showToast(this,result.getString("msg"));
            if(state.equals("false")){

            }else{
                setResult(0,new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if(v == categoryText){
            // type is set before launching so the shared request code 1 can be told apart on
            // return. Each picker is asked for type "0" and typename "成品".
            type = "category";
            Intent intent = new Intent(this,Activity_Product_Category_List.class);
            intent.putExtra("type","0");
            intent.putExtra("typename","成品");
            startActivityForResult(intent,1);
        }else if(v == seriesText){
            type = "series";
            Intent intent = new Intent(this,Activity_Product_Series_List.class);
            intent.putExtra("type","0");
            intent.putExtra("typename","成品");
            startActivityForResult(intent,1);
        }else if(v == propertyText){
            type = "property";
            Intent intent = new Intent(this,Activity_Product_Property_List.class);
            intent.putExtra("type","0");
            intent.putExtra("typename","成品");
            startActivityForResult(intent,1);
        }else if(v == save){
            // Validation stops at the first empty field with a toast for it, in this order: name,
            // unit, unit price, spec, count.
            if (Utils.isEmpty(name.getText().toString())){
                DialogFactory.showToast(this,"请填写产品名称");
                return;
            }
            if (Utils.isEmpty(minUnit.getText().toString())){
                DialogFactory.showToast(this,"请填写产品单位");
                return;
            }
            if (Utils.isEmpty(minPrice.getText().toString())){
                DialogFactory.showToast(this,"请填写产品单价");
                return;
            }
            if (Utils.isEmpty(size.getText().toString())){
                DialogFactory.showToast(this,"请填写产品规格");
                return;
            }
            if (Utils.isEmpty(unitEdit.getText().toString())){
                DialogFactory.showToast(this,"请填写产品每件数量");
                return;
            }
            // The per-piece price is required only while priceText is gone.
            if (priceText.getVisibility() == View.GONE){
                if (Utils.isEmpty(priceText.getText().toString())){
                    DialogFactory.showToast(this,"请填写产品每件单价");
                    return;
                }
            }
            // A count that parses to 0, such as "0.00", is refused; the stock watchers divide by
            // this count.
            if (Double.parseDouble(unitEdit.getText().toString().trim())==0){
                DialogFactory.showToastLong(this,"每件产品数量不得等于0");
                return;
            }

            // Only the "成品" library asks about blank classification fields. Each blank field not
            // yet confirmed opens a dialog, and confirming sets its flag and chains to the next
            // blank one. The dialogs never call save(), so the user taps save again and the set
            // flags let it pass through. Cancelling leaves the flag unset.
            if (libraryname.equals("成品")){
                if (Utils.isEmpty(categoryText.getText().toString()) && !isCate){
                    Dialog_Center center = new Dialog_Center(this,"您确定不设置成品类别吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            isCate = true;
                            if (Utils.isEmpty(seriesText.getText().toString()) && !isSer){
                                Dialog_Center center = new Dialog_Center(Activity_CangGuan_Product_Add.this,"您确定不设置成品系列吗？");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        isSer = true;
                                        if (Utils.isEmpty(propertyText.getText().toString()) && !isAttr){
                                            Dialog_Center center = new Dialog_Center(Activity_CangGuan_Product_Add.this,"您确定不设置产品属性吗？");
                                            center.dialog();
                                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                                @Override
                                                public void ok() {
                                                    isAttr = true;
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    // Returns at once; the dialogs are answered after this click has been handled.
                    return;
                }else if (Utils.isEmpty(seriesText.getText().toString())&&!isSer){
                    Dialog_Center center = new Dialog_Center(this,"您确定不设置成品系列吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            isSer = true;
                            if (Utils.isEmpty(propertyText.getText().toString()) && !isAttr){
                                Dialog_Center center = new Dialog_Center(Activity_CangGuan_Product_Add.this,"您确定不设置成品属性吗？");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        isAttr = true;
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return;
                }else if(Utils.isEmpty(propertyText.getText().toString()) &&!isAttr){
                    Dialog_Center center = new Dialog_Center(this,"您确定不设置成品属性吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            isAttr = true;
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    return;
                }
            }
            // Reached for other libraries right after validation, or for "成品" once every blank
            // field has been filled or confirmed.
            save();
        }
    }

    /**
     * Attaches watchers that keep the unit labels and the per-piece price in step with what the
     * user types.
     */
    private void editAddWatcher() {
        minUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The unit is copied to the stock unit label. With unit "box", the price label
                // becomes "元/box" and the count label "box/件"; an empty unit falls back to the
                // plain labels.
                min_stock_unit.setText(s.toString());
             if (s.toString().length()>0){
                 minPriceText.setText("元/"+s.toString());
                 unitText.setText(s.toString()+"/件");
             }else {
                 minPriceText.setText("元");
                 unitText.setText("件");
             }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        minPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a count no per-piece price can be computed, so the layout is left as it
                // was.
                if (Utils.isEmpty(unitEdit.getText().toString())){
                    return;
                }
                if (s.toString().length() ==0){
                    priceLayout.setVisibility(View.GONE);
                }else {
                    try {
                        // Per-piece price is count times unit price, printed as a double: count 12
                        // and price 2.5 give "30.0". Text that is not a number, such as a lone
                        // ".", returns before the layout is shown.
                        priceText.setText(Double.parseDouble(unitEdit.getText().toString()) * Double.parseDouble(s.toString()) + "");
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (priceLayout.getVisibility()==View.GONE){
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        unitEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the count hides both the per-piece price row and the max stock row. Any
                // non-empty count shows the max stock row, even for libraries whose row was hidden
                // at start.
                if (s.toString().length() ==0){
                    priceLayout.setVisibility(View.GONE);
                    max_stock_layout.setVisibility(View.GONE);
                }else {
                    max_stock_layout.setVisibility(View.VISIBLE);
                    if (Utils.isEmpty(minPrice.getText().toString())){
                        return;
                    }
                    // Here the layout is shown before parsing, so an unparseable count leaves it
                    // visible with the previous price.
                    if (priceLayout.getVisibility()==View.GONE){
                        priceLayout.setVisibility(View.VISIBLE);
                    }
                    try {
                        // Same product worked from the other field: price 2.5 followed by count 12
                        // gives "30.0".
                        priceText.setText(Double.parseDouble(minPrice.getText().toString()) * Double.parseDouble(s.toString()) + "");
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode==1) {
            if (type.equals("category")){
                categoryID = data.getStringExtra("id");
                categoryText.setText(data.getStringExtra("name"));
            }else if (type.equals("property")){
                propertyID = data.getStringExtra("id");
                propertyText.setText(data.getStringExtra("name"));
            }else if (type.equals("series")){
                seriesID = data.getStringExtra("id");
                seriesText.setText(data.getStringExtra("name"));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }
    /**
     * 最小库存与最大库存按每件数量互相换算
     */
    TextWatcher minWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            max_stock.addTextChangedListener(maxWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // maxWatcher is detached before max_stock is written so that the write is not
            // converted back into min_stock. afterTextChanged re-attaches it, even when this
            // method returns early.
            max_stock.removeTextChangedListener(maxWatcher);
            if (Utils.isEmpty(unitEdit.getText().toString())){
                return;
            }
            if (s.toString().length() ==0){
                max_stock.setText("");
            }else {
                try {
                    // Max stock is min stock divided by count: min 24 with count 12 gives "2.0".
                    // An empty count leaves max_stock untouched; an empty min stock clears it.
                    max_stock.setText(Double.parseDouble(s.toString())/Double.parseDouble(unitEdit.getText().toString())+"");
                } catch (NumberFormatException e) {
                    return;
                }
            }
        }



    };
    TextWatcher maxWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            min_stock.addTextChangedListener(minWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Mirrors minWatcher: minWatcher stays detached while min_stock is written, and
            // afterTextChanged re-attaches it.
            min_stock.removeTextChangedListener(minWatcher);
            if (Utils.isEmpty(unitEdit.getText().toString())){
                return;
            }
            if (s.toString().length() ==0){
                min_stock.setText("");
            }else {
                try {
                    // Min stock is max stock times count: max 3 with count 12 gives "36.0".
                    min_stock.setText(Double.parseDouble(s.toString())*Double.parseDouble(unitEdit.getText().toString())+"");
                } catch (NumberFormatException e) {
                    return;
                }
            }

        }
    };

    @Override
    public void handlerMessage(Message msg) {
        // Does nothing once onDestroy has cleared ispay. Otherwise it dismisses the base class
        // dialog; 404 then shows the network toast, 200 passes the body to operateData, and 202 or
        // any other code does nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 404:// 网络不好
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 202:

                    break;
            }
        }
    }
}
