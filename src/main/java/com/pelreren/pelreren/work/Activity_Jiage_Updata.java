/*
 * Lets the user change a product's unit price (单价) and per-piece price (件价) and save the change,
 * either into one customer's own price list or as a company product price. initDate reads the
 * product, count and source code from the Intent extras, and two text watchers keep the two price
 * fields consistent through the piece count. The save button validates the input, asks for
 * confirmation and sends one of two requests. Replies come back on handlerHolder into
 * handlerMessage, which dispatches by message code, writes the local customer record on success
 * and finishes with the new prices as the result.
 */
package com.pelreren.pelreren.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Jiage_Updata extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private EditText priceEdit, priceMaxEdit;
    private TextView save, name, guige, unitMin, unitMax;
    private EditText contentEve;
    /**
     * Copied from the "src" extra ("1" to "4") and sent as the request's type; only "1" takes the
     * customer-price path in the confirm handler.
     */
    private String type;
    private LinearLayout layout1;
    private RequestParams params;
    private String customerid, productId;
    /**
     * productCount stays "" when no count extra is given, which nullToZero turns into 0, so every
     * price conversion then clears the other field.
     */
    private String productCount = "", price1 = "", price2 = "",src="";
    private XutilsHttpUtil xhu = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_Client geenDao_client = null;
    private Entity_Client entity_client;
    /**
     * The customer's price list as parsed in the confirm handler; saveClientData serialises this
     * same list, so it must be set before that call.
     */
    private ArrayList<Entity_Dao_Client.Price_Change> list = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_jiage_updata, null);
    }

    @Override
    protected void findViewById() {
        priceEdit = (EditText) view.findViewById(R.id.priceEdit);
        priceMaxEdit = (EditText) view.findViewById(R.id.priceMaxEdit);
        contentEve = (EditText) view.findViewById(R.id.contentEve);
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        guige = (TextView) view.findViewById(R.id.guige);
        name = (TextView) view.findViewById(R.id.name);
        unitMin = (TextView) view.findViewById(R.id.unitMin);
        unitMax = (TextView) view.findViewById(R.id.unitMax);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        priceEdit.setOnFocusChangeListener(this);
        priceMaxEdit.setOnFocusChangeListener(this);
        contentEve.setOnFocusChangeListener(this);
        priceEdit.addTextChangedListener(priceEdittextWatcher);
        priceMaxEdit.addTextChangedListener(priceMaxEdittextWatcher);

    }

    /**
     * Empty text counts as 0; any other text must be a plain integer, since Integer.parseInt
     * throws NumberFormatException on text such as "12.5".
     */
    private int nullToZero(String a) {
        if (Utils.isEmpty(a)) {
            return 0;
        } else {
            return Integer.parseInt(a);
        }
    }

    /**
     * Like nullToZero but for prices: "" gives 0.0, "2.5" gives 2.5, and text Double.parseDouble
     * can't read throws.
     */
    private  Double nullToDoubleZero(String a) {
        if (Utils.isEmpty(a)) {
            return 0.0;
        } else {
            return Double.parseDouble(a);
        }
    }
    @Override
    protected void initDate() {
        // Created first so both save paths can hand it to XutilsHttpUtil for their replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        if (bundle != null) {
            // src must be one of "1" to "4" whenever extras exist: type is only set for those
            // values, and the lookup below calls type.equals.
            src = bundle.getString("src");
            if (src.equals("1")) {
                type = "1";
                customerid = bundle.getString("customerid");
            } else if (src.equals("3")) {
                type = "3";
            } else if (src.equals("2")) {
                type = "2";
            }else if (src.equals("4")) {
                type = "4";
                // Source "4" hides the row; onClick then skips the 件价 check because INVISIBLE is
                // not VISIBLE.
                layout1.setVisibility(View.INVISIBLE);
                guige.setVisibility(View.GONE);

            }
            productId = bundle.getString("id");
            name.setText(bundle.getString("name"));
            guige.setText(bundle.getString("guige"));
            // The customer record may arrive as a serialised "data" extra; otherwise, for source
            // "1", customerid must be a long number for the lookup below.
            geenDao_client = (GeenDao_Client) bundle.getSerializable("data");
            // 销售开单's openers hand on only customerid: the customer is then the one kept on the phone.
            if (geenDao_client == null && type.equals("1")) geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(customerid));
            unitMin.setText("元" + "/" + bundle.getString("unit1"));
            unitMax.setText("元" + "/" + bundle.getString("unit4"));
            // Read before priceEdit is filled at the end, so whatever conversion the watchers run
            // on that text already uses this count.
            productCount = bundle.getString("count");
            price1 = bundle.getString("price");
            price2 = Utils.mul(price1, productCount);
            // DigitsKeyListener lets only digits and '.' be typed, so no sign or comma reaches the
            // parsers; the key listener itself does not stop a second '.', which the watchers
            // handle.
            priceEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(priceEdit, 2);
            priceMaxEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(priceMaxEdit, 2);

            priceEdit.setText(price1);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == save) {
            // Checks run in this order and stop at the first failure with a dialog: unit price,
            // then 件价 only while its row is visible, then the change summary.
            if (Utils.isEmpty(priceEdit.getText().toString())) {
                DialogFactory.showDialog(this, "请输入单价");
                return;
            }
            if(layout1.getVisibility()==View.VISIBLE){
                if (Utils.isEmpty(priceMaxEdit.getText().toString())) {
                    DialogFactory.showDialog(this, "请输入件价");
                    return;
                }
            }
            if (Utils.isEmpty(contentEve.getText().toString())) {
                DialogFactory.showDialog(this, "请输入修改摘要");
                return;
            }
            // Nothing is sent until the user confirms; cancel does nothing and leaves the edits in
            // place.
            final Dialog_Center alert = new Dialog_Center(this, "确定要保存吗？");
            alert.dialog();
            alert.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    if (type.equals("1")) {
                        // The customer's stored price list must hold a JSON array of Price_Change
                        // entries, as list.size() is called on what Gson returns.
                        String mPrice = geenDao_client
                                .getDetail_product_price();
                        Type listType = new TypeToken<List<Entity_Dao_Client.Price_Change>>() {
                        }.getType();
                        list = new Gson().fromJson(mPrice, listType);

                        // 更新客户价格列表中对应商品的单价和件价
                        for (int i = 0; i < list.size(); i++) {
                            // Every entry with this product id is updated, so duplicates all get
                            // the same pair of prices; a list with no match is still saved
                            // unchanged.
                            if (list.get(i).getProductid().equals(productId)) {
                                list.get(i).setXsprice1(priceEdit.getText().toString().trim());
                                list.get(i).setXsprice2(priceMaxEdit.getText().toString().trim());
                            }
                        }
                        // Only the in-memory record and list change here; the local database is
                        // written in httpClientInfo after the server accepts.
                        saveClientData();

                    } else {
                        // Sources "2", "3" and "4" save the price through Save_ProductPrice
                        // instead of a customer's list.
                        savePriceHttp();
                    }
                }

                @Override
                public void cancel() {

                }
            });

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All three fields share this listener, so focus gained by any of them shows the cursor in
        // all three, and focus lost hides it in all three.
        if (hasFocus) {
            priceEdit.setCursorVisible(true);
            priceMaxEdit.setCursorVisible(true);
            contentEve.setCursorVisible(true);
        } else {
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            contentEve.setCursorVisible(false);
        }
    }

    private void savePriceHttp() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        // Every value goes as a query-string parameter; the price texts are sent trimmed as typed,
        // with the summary as bak.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("productid", productId);
        params.addQueryStringParameter("price1", priceEdit.getText().toString()
                .trim());
        params.addQueryStringParameter("price2", priceMaxEdit.getText()
                .toString().trim());
        params.addQueryStringParameter("bak", contentEve.getText().toString()
                .trim());
        if (type.equals("1"))
            params.addQueryStringParameter("customerid", customerid);
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Save_ProductPrice&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" shows the server's msg and keeps the screen open for another try.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject response = new JSONObject(str);
            if (response.getString("state").equals("false")) {
                DialogFactory.showToast(this, response.getString("msg"));
                return;
            }
            // On success the caller receives both prices back, with result code 13 for source "1"
            // and 8 otherwise.
            Intent intent = new Intent();
            intent.putExtra("price1", priceEdit.getText().toString()
                    .trim());
            intent.putExtra("price2", priceMaxEdit.getText()
                    .toString().trim());
            if(src.equals("1"))
                {this.setResult(13, intent);}
            else
                {this.setResult(8, intent);}
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void saveClientData() {
        xhu=new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The other customer settings are resent unchanged from the stored record, so the customer
        // info saved on the server carries them along with the new price list.
        params.addQueryStringParameter("customerid", customerid);
        params.addQueryStringParameter("logisticsid", geenDao_client
                .getLogisticsid());
        params.addQueryStringParameter("sendtype1", geenDao_client
                .getSendtype1());
        params.addQueryStringParameter("sendtype2", geenDao_client
                .getSendtype2());
        params.addQueryStringParameter("carryfeecdtype", geenDao_client
                .getCarryfeecdtype());
        params.addQueryStringParameter("carryfeepercent", geenDao_client
                .getCarryfeepercent());
        params.addQueryStringParameter("carryfeetypedetail3", geenDao_client
                .getCarryfeetypedetail3());
        params.addQueryStringParameter("carryfeetypedetail4", geenDao_client
                .getCarryfeetypedetail4());
        params.addQueryStringParameter("zdata_last", geenDao_client
                .getZdata_last());
        params.addQueryStringParameter("mol_money_last", geenDao_client
                .getMol_last());
        // The list goes as a body parameter while the other fields stay in the query string; it is
        // also set on the local record here, before any reply.
        String jsonList = new Gson().toJson(list);
        geenDao_client.setDetail_price(list);
        params.addBodyParameter("detail_price", jsonList);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only when the state is not "false" is the changed record written back through
     * geenDao_clientUtils, so a refused save leaves the database as it was.
     */
    private void httpClientInfo(String str) {
        try {
            JSONObject response = new JSONObject(str);
            if (response.getString("state").equals("false")) {
                DialogFactory.showToast(this, response.getString("msg"));
                return;
            }
            geenDao_clientUtils.update(geenDao_client);
            Intent intent = new Intent();
            intent.putExtra("price1", priceEdit.getText().toString()
                    .trim());
            intent.putExtra("price2", priceMaxEdit.getText()
                    .toString().trim());
            // Result code 13 here as well, the same code httpBackInfo uses for source "1".
            this.setResult(13, intent);
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The inherited dialog is dismissed for every message code, including ones not handled
            // below.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200://请求成功 修改商品价格
                    httpBackInfo(msg.obj.toString());
                    break;
                // 404 shows the no-network text and keeps the screen open.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202://修改客户商品价格
                    httpClientInfo(msg.obj.toString());
                    break;
            }
        }
    }

    // 件价变化时按数量换算单价
    private TextWatcher priceMaxEdittextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Detaching the unit-price watcher here stops the setText below from firing the
            // reverse conversion and looping back into this field.
            priceEdit.removeTextChangedListener(priceEdittextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (Utils.isEmpty(priceMaxEdit.getText().toString().trim())) {
                priceEdit.setText("");
            } else {
                // A second '.' is found by searching past the first one: for "1.2." the search
                // from index 2 finds index 3 and the field is cleared, which runs this watcher
                // again with empty text and so empties the unit price too.
                if (priceMaxEdit.getText().toString().indexOf(".") >= 0) {
                    if (priceMaxEdit.getText()
                            .toString()
                            .indexOf(".",
                                    priceMaxEdit.getText().toString()
                                            .indexOf(".") + 1) > 0) {
                        priceMaxEdit.setText("");
                    } else {
                        // Unit price = piece price / count in double arithmetic: with a count of
                        // 12, "120.5" gives about 10.04, which passes through the two Utils
                        // formatters before display; a zero result clears the unit price.
                        if ((nullToDoubleZero(priceMaxEdit
                                .getText().toString().trim()) / nullToZero(productCount)) == 0) {
                            priceEdit.setText("");
                        } else {
                            priceEdit.setText(Utils.getPoint2Num(Utils
                                    .formatComma2BigDecimal(nullToDoubleZero(priceMaxEdit
                                            .getText().toString().trim()) / nullToZero(productCount))
                                    + ""));
                        }
                    }
                } else {

                    // Without a '.', the raw double is shown: "120" with a count of 12 gives 10.0,
                    // so the field reads "10.0".
                    if ((nullToDoubleZero(priceMaxEdit.getText()
                            .toString().trim()) / nullToZero(productCount)) == 0) {
                        priceEdit.setText("");
                    } else {
                        priceEdit
                                .setText((nullToDoubleZero(priceMaxEdit
                                        .getText().toString().trim()) / nullToZero(productCount)) + "");
                    }
                }
            }
            // Removing before adding keeps exactly one registration, since TextView calls a
            // watcher once for each time it was added.
            priceEdit.removeTextChangedListener(priceEdittextWatcher);
            priceEdit.addTextChangedListener(priceEdittextWatcher);
        }
    };
    // 单价变化时按数量换算件价
    private TextWatcher priceEdittextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Mirror of the piece-price watcher: that watcher is detached while this one writes
            // priceMaxEdit.
            priceMaxEdit.removeTextChangedListener(priceMaxEdittextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (Utils.isEmpty(priceEdit.getText().toString().trim())) {
                priceMaxEdit.setText("");
            } else {
                if (priceEdit.getText().toString().indexOf(".") >= 0) {
                    if (priceEdit
                            .getText()
                            .toString()
                            .indexOf(".",
                                    priceEdit.getText().toString().indexOf(".") + 1) > 0) {
                        priceEdit.setText("");
                    } else {
                        // Piece price = unit price × count via Utils.mul on the texts; the product
                        // is first checked in doubles, so a unit price of "0" or an empty count
                        // (0) clears the piece price instead.
                        if ((nullToDoubleZero(priceEdit.getText()
                                .toString().trim()) * nullToZero(productCount)) == 0)
                            priceMaxEdit.setText("");
                        else {
                            priceMaxEdit.setText(Utils.mul(priceEdit.getText().toString().trim(), productCount));
                        }
                    }
                } else {
                    if ((nullToDoubleZero(priceEdit.getText()
                            .toString().trim()) * nullToZero(productCount)) == 0)
                        priceMaxEdit.setText("");
                    else
                        priceMaxEdit.setText(Utils.mul(priceEdit.getText().toString().trim(), productCount));
                }

            }
            // Same removal-then-add as in the other watcher, so the piece-price watcher ends up
            // attached exactly once.
            priceMaxEdit.removeTextChangedListener(priceMaxEdittextWatcher);
            priceMaxEdit.addTextChangedListener(priceMaxEdittextWatcher);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages, then clearing ispay for any still delivered, keeps replies
        // from touching the finished screen; httpFinish runs only if a save created the helper.
        if (handlerHolder != null) {//关闭所有Handler
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
