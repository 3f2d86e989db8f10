/*
 * Loads one existing order from the server, shows its line items and its totals, lets the user
 * change item prices and counts, and sends the edited order back. Data is fetched in initDate
 * through getDateHttp, and the reply comes back on the handler holder to handlerMessage, which
 * passes it to httpBackInfo. httpBackInfo fills list1, totalMoney1 and the discount and rounding
 * strings that showTotals turns into amounts. An item tap opens the price editor, and its result
 * updates list1 and redraws the totals. Saving joins list1 into one string for saveHttp, and
 * saveBackInfo returns the row position to the caller.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_Product_Update_PriceMoney;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus, list-item and handler-message listener, so every callback below
 * shares the fields declared here.
 */
public class Activity_Product_Updata_Order extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back;// 返回主界面
    private TextView save;// 保存
    private TextView titleName;// 标题内容
    private TextView titleText1;
    private LinearLayout linearLayout1;
    private TextView text1;//        提货方式
    private TextView text11;
    private TextView text2;//        整单抹零_ 可编辑
    private TextView text22;
    private TextView text3;//        实际收款_ 可编辑
    private TextView text33;
    private EditText text4;//        代收现金_ 可编辑,输入
    private EditText text44;
    private EditText text5;//        备注
    private EditText text55;
    private TextView text4Title;//        代收现金_ 可编辑
    private TextView text44Title;//        代收现金_ 可编辑
    private ListView listView1;

    // 请求网络部分
    private HandlerUtils.HandlerHolder handlerHolder = null;// 解决内存泄露Handler
    /**
     * Set to false in onDestroy so that a reply arriving after the screen is gone is ignored in
     * handlerMessage and does not touch dead views.
     */
    private boolean ispay = true;// 防止返回闪退
    private XutilsHttpUtil xhu = null;// 网络请求工具类
    private RequestParams params;// 请求参数
    // 逻辑部分
    private ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<Entity_Work.Entity_Product>();
    /**
     * Row last tapped or long-pressed; onActivityResult still reads it after the price editor
     * returns.
     */
    private int currentPos; // 点击的listView条目的position

    private Adapter_Product_List adapter1;
    private Dialog_List dialog_List;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String orderid;// 订单id
    /**
     * Position string received from the caller and handed back unchanged in the save result so the
     * caller knows which row to refresh.
     */
    private String pos;// 刷新时候用的
    private String storeidParent;
    private String storenameParent;

    /**
     * Discount and rounding modes exactly as the server sent them; showTotals compares them
     * against fixed strings, so they must be set by httpBackInfo before it runs.
     */
    private String dazheStr;
    private String molingStr;
    /**
     * Running sum of every item's allmoney. It is rebuilt from list1 after each edit. totalMoney2
     * feeds the second set of total fields in the same way.
     */
    private Double totalMoney1 = 0.00;
    private Double totalMoney2 = 0.00;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout is shared with another screen; linearLayout1 is hidden in findViewById
        // because this screen does not use that block.
        view = inflater.inflate(R.layout.activity_product_have_xianchu, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        titleName = (TextView) findViewById(R.id.titleName);
        titleText1 = (TextView) findViewById(R.id.titleText1); // 标题里面的文字


        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        text1 = (TextView) findViewById(R.id.text1); //        提货方式
        text11 = (TextView) findViewById(R.id.text11); //        提货方式
        text2 = (TextView) findViewById(R.id.text2); //        整单抹零_ 可编辑
        text22 = (TextView) findViewById(R.id.text22); //        整单抹零_ 可编辑
        text3 = (TextView) findViewById(R.id.text3); //        实际收款_ 可编辑
        text33 = (TextView) findViewById(R.id.text33); //        实际收款_ 可编辑
        text4 = (EditText) findViewById(R.id.text4); //        代收现金_ 可编辑,输入
        text44 = (EditText) findViewById(R.id.text44); //        代收现金_ 可编辑,输入
        text5 = (EditText) findViewById(R.id.text5); //        备注
        text55 = (EditText) findViewById(R.id.text55); //        备注
        text4Title = (TextView) findViewById(R.id.text4Title); //        代收现金标题
        text44Title = (TextView) findViewById(R.id.text44Title); //        代收现金标题
        listView1 = (ListView) findViewById(R.id.listView1);

        // 设置各个控件上的数据
        save.setText("保存");
        titleName.setText("修改订单");
        titleText1.setText("修改订单");
        // The titles are set in code so that the shared layout reads as an order-edit screen.
        linearLayout1.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);


        text4.setOnFocusChangeListener(this);
        text44.setOnFocusChangeListener(this);
        text5.setOnFocusChangeListener(this);
        text55.setOnFocusChangeListener(this);

        listView1.setOnItemLongClickListener(this);
        listView1.setOnItemClickListener(this);

        // The decimal flag and the digit listener together limit the cash fields to digits and a
        // point, so the server never gets letters in agencyprice.
        text4.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);// 实现小数点输入
        text4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));// 只接受数字0-9，有小数点
        text44.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);// 实现小数点输入
        text44.setKeyListener(DigitsKeyListener.getInstance("0123456789."));// 只接受数字0-9，有小数点

        // Caps the cash fields at two decimal places, matching the two-decimal totals that
        // showTotals writes into them.
        Utils.setPoint(text4, 2);//这里只需要保证在两位小数以内即可。
        Utils.setPoint(text44, 2);//这里只需要保证在两位小数以内即可。

        // Created here but not shown or read anywhere else on this screen.
        dialog_List = new Dialog_List(this);

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus on any one of the four editable fields turns the cursor on in all four, and losing
        // focus turns it off in all four, so at most a shared state is kept rather than one per
        // field.
        if (hasFocus) {
            text4.setCursorVisible(true);
            text44.setCursorVisible(true);
            text5.setCursorVisible(true);
            text55.setCursorVisible(true);
        } else {
            text4.setCursorVisible(false);
            text44.setCursorVisible(false);
            text5.setCursorVisible(false);
            text55.setCursorVisible(false);
        }
    }

    // 获取意图传值
    private void receiveValue() {
        // Without extras, orderid stays null and the load request is sent with a null order id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderid = extras.getString("orderid");
            pos = extras.getString("pos");
        }
    }

    @Override
    protected void initDate() {
        // The holder must exist before getDateHttp, because the HTTP helper is built with it to
        // post replies back here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        receiveValue();// 获取意图传值
        // Called once per screen creation, so list1 and totalMoney1 start empty and zero before
        // httpBackInfo adds to them.
        getDateHttp();
    }

    // 获取数据源
    private void getDateHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_Updata_Order.this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Product_Updata_Order.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        // The load reply is expected back in handlerMessage under code 200, which routes it to
        // httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UpdateDingdan&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 获取数据源回来之后解析
    private void httpBackInfo(String json) {
        try {
            // Any missing key or malformed JSON throws JSONException, which is caught and only
            // printed, leaving the list and totals as they were.
            JSONObject _jsonObject = new JSONObject(json);
            // The server signals failure with the string "false" in state; its msg text is shown
            // to the user as is.
            if (_jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Product_Updata_Order.this, _jsonObject.getString("msg"));
            } else {
                JSONObject _jsonObject2 = new JSONObject(_jsonObject.getString("data"));


                // A non-empty, non-"0" agencyprice marks the order as shipped, with cash collected
                // on delivery.
                if (!Utils.isEmpty(_jsonObject2.getString("agencyprice")) &&
                        !_jsonObject2.getString("agencyprice").equals("0")) {
                    //代收金额不为0时为发货
                    text1.setText("发货"); //根据请求数据写
                    text11.setText("发货"); //根据请求数据写
                    text4Title.setText("代收现金"); //根据请求数据写
                    text44Title.setText("代收现金"); //根据请求数据写
                }
                // Checked after agencyprice, so if both amounts are non-zero the pickup labels
                // overwrite the shipping ones.
                if (!Utils.isEmpty(_jsonObject2.getString("payprice")) &&
                        !_jsonObject2.getString("payprice").equals("0")) {
                    //付款金额不为0时为客户自提
                    text1.setText("客户自提"); //根据请求数据写
                    text11.setText("客户自提"); //根据请求数据写
                    text4Title.setText("提货付现金"); //根据请求数据写
                    text44Title.setText("提货付现金"); //根据请求数据写
                }

                // Only the first remark field is filled and only text5 is sent back on save.
                text5.setText(_jsonObject2.getString("bak"));


                // 列表
                JSONArray _jsonArray1 = new JSONArray(_jsonObject2.getString("detail1"));
                // Each detail1 entry becomes one Entity_Product in list1, in server order, which
                // is also the row order used for item taps and the save string.
                for (int markOne = 0; markOne < _jsonArray1.length(); markOne++) {
                    Entity_Work.Entity_Product _entity_Product = new Entity_Work.Entity_Product();
                    JSONObject _jsonObject1 = _jsonArray1.getJSONObject(markOne);
                    _entity_Product.setProductid(_jsonObject1.getString("productid"));//商品id
                    _entity_Product.setName(_jsonObject1.getString("name"));// 品名
                    _entity_Product.setPrice(_jsonObject1.getString("price"));//单价
                    _entity_Product.setUnit(_jsonObject1.getString("unit"));//单位
                    _entity_Product.setCount(_jsonObject1.getString("count"));//数量
                    _entity_Product.setStartdate(_jsonObject1.getString("startdate"));//生产日期
                    _entity_Product.setLibraryid(_jsonObject1.getString("libraryid"));//仓库id
                    _entity_Product.setLibraryname(_jsonObject1.getString("libraryname"));//仓库名
                    _entity_Product.setShijinum(_jsonObject1.getString("shangxiancount"));//实际商品数量
                    // Line total is price times count, with an empty value read as 0; for example
                    // price "2.5" and count "4" give the string "10.0".
                    _entity_Product.setAllmoney(
                            Double.parseDouble(Utils.isEmpty(_entity_Product.getPrice()) ? "0" : _entity_Product.getPrice()) *
                                    Double.parseDouble(Utils.isEmpty(_entity_Product.getCount()) ? "0" : _entity_Product.getCount()) + "");//商品总价
                    // allmoney is parsed back from the string just built, so totalMoney1 sums
                    // exactly what each row shows.
                    totalMoney1 += Double.parseDouble(_entity_Product.getAllmoney());
                    list1.add(_entity_Product);
                }
                // The adapter holds list1 itself, so later edits to list1 only need
                // notifyDataSetChanged.
                adapter1 = new Adapter_Product_List(Activity_Product_Updata_Order.this, list1);
                listView1.setAdapter(adapter1);

                // zdata is the discount in tenths, where "10" means full price; mol is trimmed
                // before comparison because showTotals matches it exactly.
                dazheStr = _jsonObject2.getString("zdata");//整单折扣_
                molingStr = _jsonObject2.getString("mol").trim();//整单抹零_
                showTotals();
            }
        } catch (JSONException ex) {
            // 捕获异常
            System.out.println(ex.toString());
        }
    }

    // 根据折扣和抹零显示合计
    private void showTotals() {
                // "10" with the plain rounding label means no discount and no rounding, so the raw
                // totals are shown to two decimals and "无" fills the discount fields.
                if (dazheStr.equals("10") && molingStr.equals("抹零")) {
                    text2.setText("无");
                    text22.setText("无");
                    text3.setText(Utils.get2PointNum(
                            String.valueOf(totalMoney1)));
                    text4.setText(Utils.get2PointNum(
                            String.valueOf(totalMoney1)));
                    text33.setText(Utils.get2PointNum(
                            String.valueOf(totalMoney2)));
                    text44.setText(Utils.get2PointNum(
                            String.valueOf(totalMoney2)));
                } else {

                    // The discount is applied as total times zdata over 10; for example zdata "8"
                    // on 200.00 shows "8折" and 160.00.
                    if (!dazheStr.equals("10")) {// 假如折扣优惠不是10也就是说整单折扣
                        text2.setText(dazheStr + "折");//整单折扣
                        text22.setText(dazheStr + "折");//整单折扣
                        // 实际=代收=total*优惠率
                        text3.setText(Utils.get2PointNum(
                                String.valueOf(totalMoney1 * Double.parseDouble(dazheStr) / 10)));
                        text4.setText(Utils.get2PointNum(
                                String.valueOf(totalMoney1 * Double.parseDouble(dazheStr) / 10)));
                        text33.setText(Utils.get2PointNum(
                                String.valueOf(totalMoney2 * Double.parseDouble(dazheStr) / 10)));
                        text44.setText(Utils.get2PointNum(
                                String.valueOf(totalMoney2 * Double.parseDouble(dazheStr) / 10)));
                    }
                    /*
                    抹零：不是"抹零"时按抹零方式取整
                    * */
                    if (!molingStr.equals("抹零")) {
                        // This label overwrites any discount label, so with both set only the
                        // rounding mode is shown in text2.
                        text2.setText(molingStr);//整单抹零
                        text22.setText(molingStr);//整单抹零
                        // The discount is applied again here, with "10" giving a factor of 1, and
                        // the rounded values replace what the discount branch wrote.
                        String total1 = Utils.get2PointNum(String.valueOf(totalMoney1 * Double.parseDouble(dazheStr) / 10));
                        String total2 = Utils.get2PointNum(String.valueOf(totalMoney2 * Double.parseDouble(dazheStr) / 10));

                        // Each mode relies on the formatted total ending in a point and two
                        // digits; dropping the last three characters removes them, so "1234.56"
                        // becomes "1234".
                        if (molingStr.equals("抹零到1元整")) {//只保留2位小数的情况下
                            text3.setText(total1.substring(0, total1.length() - 3));
                            text4.setText(total1.substring(0, total1.length() - 3));
                            text33.setText(total2.substring(0, total2.length() - 3));
                            text44.setText(total2.substring(0, total2.length() - 3));
                        } else if (molingStr.equals("抹零到10元整")) {

                            // Dropping four characters and adding "0" cuts the units digit, so
                            // "1234.56" becomes "1230". Below 10 there is only one integer digit,
                            // which that cut would remove, so only the decimals are dropped and
                            // "9.50" becomes "9".
                            if (Float.parseFloat(total1) >= 10) {
                                text3.setText(total1.substring(0, total1.length() - 4) + "0");
                                text4.setText(total1.substring(0, total1.length() - 4) + "0");
                            } else {
                                text3.setText(total1.substring(0, total1.length() - 3));
                                text4.setText(total1.substring(0, total1.length() - 3));
                            }

                            if (Float.parseFloat(total2) >= 10) {
                                text33.setText(total2.substring(0, total2.length() - 4) + "0");
                                text44.setText(total2.substring(0, total2.length() - 4) + "0");
                            } else {
                                text33.setText(total2.substring(0, total2.length() - 3));
                                text44.setText(total2.substring(0, total2.length() - 3));
                            }

                        } else if (molingStr.equals("抹零到100元整")) {
                            // Same rule one digit wider: "1234.56" drops five characters to "12"
                            // and becomes "1200", while totals under 100 just lose their decimals.
                            if (Float.parseFloat(total1) >= 100) {
                                text3.setText(total1.substring(0, total1.length() - 5) + "00");
                                text4.setText(total1.substring(0, total1.length() - 5) + "00");
                            } else {
                                text3.setText(total1.substring(0, total1.length() - 3));
                                text4.setText(total1.substring(0, total1.length() - 3));
                            }

                            if (Float.parseFloat(total2) >= 100) {
                                text33.setText(total2.substring(0, total2.length() - 5) + "00");
                                text44.setText(total2.substring(0, total2.length() - 5) + "00");
                            } else {
                                text33.setText(total2.substring(0, total2.length() - 3));
                                text44.setText(total2.substring(0, total2.length() - 3));
                            }

                        } else if (molingStr.equals("抹零到1000元整")) {
                            // "12345.67" drops six characters to "12" and becomes "12000"; totals
                            // under 1000 just lose their decimals.
                            if (Float.parseFloat(total1) >= 1000) {
                                text3.setText(total1.substring(0, total1.length() - 6) + "000");
                                text4.setText(total1.substring(0, total1.length() - 6) + "000");
                            } else {
                                text3.setText(total1.substring(0, total1.length() - 3));
                                text4.setText(total1.substring(0, total1.length() - 3));
                            }

                            if (Float.parseFloat(total2) >= 1000) {
                                text33.setText(total2.substring(0, total2.length() - 6) + "000");
                                text44.setText(total2.substring(0, total2.length() - 6) + "000");
                            } else {
                                text33.setText(total2.substring(0, total2.length() - 3));
                                text44.setText(total2.substring(0, total2.length() - 3));
                            }
                        }
                    }
                }// end else
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 返回上个界面
                finish();
                break;
            case R.id.save:// 提交
                // The save request is only sent after the user confirms; cancel does nothing and
                // leaves the edits on screen.
                Dialog_Center alertdialog = new Dialog_Center(Activity_Product_Updata_Order.this, "确定保存吗？");//内容
                alertdialog.dialog();
                alertdialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveHttp(); // 上传服务器
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    // 请求网络
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_Updata_Order.this,
                getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Product_Updata_Order.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        // The cash amount is read from the field as the user last left it, which may differ from
        // what showTotals computed.
        params.addQueryStringParameter("agencyprice", text4.getText().toString().trim());
        params.addQueryStringParameter("bak", text5.getText().toString().trim());// 备注


        // 列表数据拼接：productid_price_count_startdate_libraryid，逗号分隔
        String str = "";
        // Builds productid_price_count_startdate_libraryid for each row with a comma after each;
        // two rows give "a_5_2_d_l,b_3_1_d_l," before the last comma is removed.
        for (int i = 0; i < list1.size(); i++) {
            str = str +
                    list1.get(i).getProductid() + "_" +
                    list1.get(i).getPrice() + "_" +
                    list1.get(i).getCount() + "_" +
                    list1.get(i).getStartdate() + "_" +
                    list1.get(i).getLibraryid() + ",";
        }
        // Only a non-empty string has a trailing comma to drop; an empty list sends an empty
        // productdetail.
        if (!Utils.isEmpty(str)) {//去掉最后的逗号
            str = str.substring(0, str.length() - 1);
        }
        params.addQueryStringParameter("productdetail", str);

        // Uses the second request method so the reply arrives in handlerMessage under code 202 and
        // is routed to saveBackInfo instead of the load parser.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_UpdateDingdan&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 解析数据
    private void saveBackInfo(String json) {
        try {
            JSONObject _jsonObject = new JSONObject(json);
            // On failure the screen stays open with the server message shown, so the user can
            // change the order and save again.
            if (_jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Product_Updata_Order.this, _jsonObject.getString("msg"));
            } else {
                //处理数据
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                // Result code 2 with the original pos extra tells the calling screen which row to
                // refresh before this screen closes.
                setResult(2, intent);
                finish();
            }
        } catch (JSONException ex) {
            // 捕获异常
            System.out.println(ex.toString());
        }
    }

    // 接收handler发送的消息
    @Override
    public void handlerMessage(Message msg) {
        // Every reply first closes the loading dialog opened by getDateHttp or saveHttp, then is
        // routed by its message code.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_Updata_Order.this, dialog);
            switch (msg.what) {
                // 404 stands for a failed request; only a network error toast is shown and no
                // parsing is done.
                case 404:
                    DialogFactory.showToast(Activity_Product_Updata_Order.this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and the in-flight request is ended, so no reply
        // reaches this destroyed screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared after the handler is emptied, as a second guard for any message already being
        // handled.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        // Returning true consumes the long press, so no item click follows it; only the position
        // is recorded.
        currentPos = pos;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        currentPos = pos;
        // Rows whose price is empty or exactly "0" cannot be edited; any other price opens the
        // price and amount editor for that row.
        String agencyprice = Utils.isEmpty(list1.get(currentPos).getPrice()) ? "0" :
                list1.get(currentPos).getPrice();
        if (!agencyprice.equals("0")) {
            Intent intent = new Intent(Activity_Product_Updata_Order.this, Activity_Product_Update_PriceMoney.class);
            intent.putExtra("data", list1.get(currentPos));// 当前商品
            intent.putExtra("pos", currentPos + "");// 刷新页面用的
            // The row index goes as a string in pos and must come back in the result, since
            // onActivityResult uses it to find the row.
            startActivityForResult(intent, 1);
        } else {
            DialogFactory.showToast(Activity_Product_Updata_Order.this, "单价为0的不允许修改");
        }
    }

    private String num;
    private String price;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是返回的1，那么就在list里面找到这条数据的位置。然后把其他的参数进行改变
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the price editor is handled, and a missing intent is ignored so
        // list1 stays as it was.
        if (resultCode == 1) {
            if (data == null) {
                return;
            }
            String rowPos = data.getStringExtra("pos");
            num = data.getStringExtra("num");
            price = data.getStringExtra("price");

            // The returned price and count are written into the row named by the returned pos.
            list1.get(Integer.valueOf(rowPos)).setPrice(price);
            list1.get(Integer.valueOf(rowPos)).setCount(num);
            // The new line total is count times price, with the count read through currentPos and
            // parsed with Integer.valueOf, so it must be a whole number here; for example count
            // "3" and price "4.5" give "13.5".
            list1.get(Integer.valueOf(rowPos)).setAllmoney(
                    Integer.valueOf(Utils.isEmpty(list1.get(currentPos).getCount()) ? "0" :
                            list1.get(currentPos).getCount()) *
                            Double.valueOf(price) + "");

            adapter1.notifyDataSetChanged();
            // The sum is rebuilt from zero over every row rather than adjusted by the difference,
            // so repeated edits to the same row cannot double-count it.
            totalMoney1 = 0.00;
            for (Entity_Work.Entity_Product p : list1) {
                totalMoney1 += Double.parseDouble(p.getAllmoney());
            }
            // The totals are redrawn with the same discount and rounding strings loaded from the
            // server, which also resets the cash field to the new computed amount.
            showTotals();

        }// end if 来自update_priceMoney的
    } // end methords

    // 产品适配器
    public class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            super();
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            // Counts the shared list passed in by the activity, so the rows always match list1.
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // A view is inflated and its holder built only when no recycled view is given; a
            // recycled view reuses the holder stored in its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_quehuo_kebu_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("单价: " + listProduct.get(position).getPrice() + "元/" +
                    listProduct.get(position).getUnit());
            holder.text3.setText("数量: " + listProduct.get(position).getCount() +
                    listProduct.get(position).getUnit());
            // allmoney is formatted to two decimals for display only, and the stored string stays
            // unrounded.
            holder.text4.setText("合计: " + Utils.get2PointNum(
                    listProduct.get(position).getAllmoney()) + "元");

            return view;
        }

        /**
         * Caches the four row text views so getView does not look them up again on each scroll.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
        }

    }

}
