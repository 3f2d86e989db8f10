/*
 * Runs an Android stock-count screen for one product that is not yet counted at a storage
 * location. The product arrives in the launch intent, and the latest stock-in info is fetched at
 * once to prefill the location and shelf life. Picking a production date or a location asks the
 * server whether that batch already exists there. Three linked fields convert between total small
 * units and large units plus a remainder. Saving validates the form, confirms, and posts one of
 * two save requests. Every HTTP reply comes back through handlerMessage, which routes each code to
 * its parser.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request helpers share the params and xhu fields, so each request replaces the previous
 * builder. Replies arrive on handlerHolder and are told apart only by msg.what.
 */
public class Activity_Store_PanDian_WKC extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private RequestParams params;
    private ImageView back;
    private TextView save;
    private TimeSelect dateSelect;
    private Dialog_List dialog_List;
    private PopupWindow popupWindow;
    /**
     * xiaoqiTian holds the shelf life as a day count in text form. It is sent as xiaoqi and parsed
     * to an int when the end date is computed.
     */
    private String unit, proid, poptype, xiaoqiTian;
    /**
     * storetype records which field triggered the last batch check: "1" for the production date,
     * "2" for the location. A duplicate reply clears only that field.
     */
    private String libraryid, storeid, storetype, productcount = "";
    /**
     * Each label is paired by index with the day count in timeDateArray. The last pair has an
     * empty id, which the list dialog treats as "enter a custom number of days".
     */
    private String[] timeArray = {"90天", "120天", "150天", "6个月", "9个月", "12个月", "18个月", "两年", "自定义天数"};
    private String[] timeDateArray = {"90", "120", "150", "182", "270", "365", "547", "730", ""};
    private Entity_WareHouse entityData;
    private TextView btnSendReply, minUnit, maxuntil,
            text1, titleName, text2, text3, text4, libraryname, shengChanRiQi,
            baoZhiQi, zhangmianCount, min_stock_unit_two, litle_stock_unit_two;
    private EditText minPrice, min_stock_two, max_stock_two,
            little_stock_two, remarks;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_Sign;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Goes false in onDestroy so that replies arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;
    private XutilsHttpUtil xhu = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_store_kcpd_wkcpd, null);
    }

    @Override
    protected void findViewById() {
        //返回
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) this.findViewById(R.id.text1);
        text2 = (TextView) this.findViewById(R.id.text2);
        text3 = (TextView) this.findViewById(R.id.text3);
        text4 = (TextView) this.findViewById(R.id.text4);
        min_stock_two = (EditText) this.findViewById(R.id.min_stock_two);
        max_stock_two = (EditText) this.findViewById(R.id.max_stock_two);
        little_stock_two = (EditText) this.findViewById(R.id.little_stock_two);
        min_stock_unit_two = (TextView) this.findViewById(R.id.min_stock_unit_two);
        litle_stock_unit_two = (TextView) this.findViewById(R.id.litle_stock_unit_two);
        maxuntil = (TextView) this.findViewById(R.id.maxuntil);
        libraryname = (TextView) this.findViewById(R.id.text11);
        shengChanRiQi = (TextView) this.findViewById(R.id.text22);
        baoZhiQi = (TextView) this.findViewById(R.id.text33);
        zhangmianCount = (TextView) this.findViewById(R.id.text44);
        //备注
        remarks = (EditText) this.findViewById(R.id.remarks);
        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        libraryname.setOnClickListener(this);
        shengChanRiQi.setOnClickListener(this);
        baoZhiQi.setOnClickListener(this);
        min_stock_two.addTextChangedListener(minWatcher_two);
        max_stock_two.addTextChangedListener(maxWatcher_two);
        little_stock_two.addTextChangedListener(littleWatcher_two);
        //日期选择
        dateSelect = new TimeSelect(this, "1", "生产日期");
        // The date is accepted only if it is not later than today. compareDateYMD(today, time)
        // returns true exactly when time is strictly after today, so a date one day ahead is
        // rejected and today itself passes.
        dateSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if (compareDateYMD(Utils.getCurrentTime_YMD(), time)) {
                    DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "生产日期不得大于今天");
                } else {
                    // The flag is set before the request so that a duplicate-batch reply clears
                    // the production date, not the location.
                    storetype = "1";
                    shengChanRiQi.setText(time);
                    getStoreInfoHttp();
                }
            }
        });
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(final String id, String name) {
                // An empty id comes from the last, custom entry. That opens the numeric popup
                // instead of taking a preset.
                if (!Utils.isEmpty(id)) {
                    baoZhiQi.setText(name);
                    xiaoqiTian = id;
                } else {
                    Utils.toggleInput(Activity_Store_PanDian_WKC.this);
                    popShow(baoZhiQi, "baozhiqi");
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before any request is built, because every XutilsHttpUtil here reports back
        // through this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Runs before getInfoHttp because the request needs proid.
        receiveValue();
        //自定义弹出框
        popupInit();
        //http
        getInfoHttp();
    }

    //接收传递过来的值
    private void receiveValue() {
        //数据接收
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entityData = (Entity_WareHouse) bundle.getSerializable("data");
            // With no extras, proid, unit and productcount stay at their defaults. The stock
            // fields then do no conversions, since productcount is empty.
            proid = entityData.getProductid();
            unit = entityData.getUnit1();
            productcount = entityData.getProductcount();
            text1.setText(entityData.getName());
            // productcount is the number of unit1 (small units) in one unit4 (large unit). That is
            // why the large-unit field is labelled unit4 and the total and remainder fields unit1.
            text2.setText("规格: " + entityData.getUnit3() + "x" + entityData.getProductcount() +
                    entityData.getUnit1() + "/" + entityData.getUnit4());
            titleName.setText(entityData.getName() + "盘点");
            maxuntil.setText(entityData.getUnit4());
            min_stock_unit_two.setText(entityData.getUnit1() + ",(");
            litle_stock_unit_two.setText(entityData.getUnit1() + ")");
        }
    }

    /**
     * 最小位数，整数
     */
    TextWatcher minWatcher_two = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The other two watchers are detached while their fields are rewritten, so those
            // writes do not convert back into this field. afterTextChanged reattaches them,
            // including after the early return below.
            max_stock_two
                    .removeTextChangedListener(maxWatcher_two);
            little_stock_two
                    .removeTextChangedListener(littleWatcher_two);
            if (Utils.isEmpty(productcount)) return;
            else if (s.toString().length() == 0) {
                max_stock_two.setText("");
                little_stock_two.setText("");
            } else if (s.toString().length() > 9) {
                DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "超出最大长度，请重新填写！");
                min_stock_two.setText("");
                max_stock_two.removeTextChangedListener(maxWatcher_two);
                little_stock_two.removeTextChangedListener(littleWatcher_two);
            } else {
                max_stock_two.setText((Integer.parseInt(s.toString())
                        / Integer.parseInt(productcount)) + "");
                little_stock_two.setText((Integer.parseInt(s.toString())
                        % Integer.parseInt(productcount)) + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            max_stock_two.addTextChangedListener(maxWatcher_two);
            little_stock_two
                    .addTextChangedListener(littleWatcher_two);
        }
    };
    /**
     * 最大位数，整数
     */
    TextWatcher maxWatcher_two = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            min_stock_two.removeTextChangedListener(minWatcher_two);
            little_stock_two
                    .removeTextChangedListener(littleWatcher_two);
            if (Utils.isEmpty(productcount)) return;
            else if (s.toString().length() == 0) {
                min_stock_two.setText("");
            } else if (s.toString().length() > 7) {
                DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "超出最大长度，请重新输入！");
                max_stock_two.setText("");
            } else {
                min_stock_two.setText((Integer.parseInt(s.toString()) * Integer.parseInt(productcount)) + "");
                little_stock_two.setText("0");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            min_stock_two.addTextChangedListener(minWatcher_two);
            little_stock_two.addTextChangedListener(littleWatcher_two);
        }
    };
    /**
     * 最小单位，整数
     */
    TextWatcher littleWatcher_two = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //极端情况
            if (Utils.isEmpty(productcount)) return;
            // Clearing the remainder clears the total only when the large-unit field is also
            // empty. Otherwise the previous total is left as it was.
            if (s.toString().length() == 0) {
                if (Utils.isEmpty(max_stock_two.getText().toString())) {
                    min_stock_two.setText("");
                }
            } else if (s.toString().length() > 9) {
                DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "超出最大长度，请重新填写！");
                little_stock_two.setText("");
            } else {
                if (Integer.parseInt(s.toString()) > Integer.parseInt(productcount)) {
                    if (!Utils.isEmpty(max_stock_two.getText().toString())) {
                        min_stock_two.setText((Integer.parseInt(max_stock_two
                                .getText().toString())
                                * Integer.parseInt(productcount) + Integer
                                .parseInt(s.toString())) + "");
                    } else {
                        min_stock_two.setText(s.toString());
                    }
                } else {
                    if (!Utils.isEmpty(max_stock_two.getText().toString())) {
                        min_stock_two.setText((Integer.parseInt(max_stock_two
                                .getText().toString())
                                * Integer.parseInt(productcount) + Integer
                                .parseInt(s.toString())) + "");
                    } else {
                        min_stock_two.setText(s.toString());
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The remainder field can be rewritten by minWatcher during this change, so the cursor
            // is put back at the end of the new text.
            little_stock_two.setSelection(little_stock_two.getText().toString().length());
        }
    };

    /**
     * 自定义提示框初始化
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        btnSendReply = (TextView) view.findViewById(R.id.save);
        minPrice = (EditText) view.findViewById(R.id.minPrice);
        // Only digits can be typed for a custom day count.
        minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);//输入类型为整型
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Lets the soft keyboard open for the popup's field and resize the window, so the field
        // stays visible above the keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        minPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the shelf-life popup commits a value. The input must be non-empty and at
                // most 9 digits, the same cap the stock fields use. Any other poptype only closes
                // the popup.
                if (poptype.equals("baozhiqi")) {
                    if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                        DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "请填写自定义天数");
                        return;
                    } else if (minPrice.getText().toString().trim().length() > 9) {
                        DialogFactory.showToast(Activity_Store_PanDian_WKC.this, "超出最大长度，请重新填写！");
                        return;
                    } else {
                        // The untrimmed text is stored, while the checks above ran on the trimmed
                        // text.
                        xiaoqiTian = minPrice.getText().toString();
                        baoZhiQi.setText(xiaoqiTian + "天");
                    }
                }
                Utils.hideInput(Activity_Store_PanDian_WKC.this, view);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 自定义输入提示框
     */
    private void popShow(View view, String sort) {
        // poptype must be set before the popup can be confirmed, because the save button reads it.
        poptype = sort;
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        // Cleared after showing, so each opening starts with an empty field.
        minPrice.setText("");
        if (poptype.equals("baozhiqi")) {
            minUnit.setText("天");
        } else {
            String unitName = unit;
            minUnit.setText(unitName);
        }
    }

    // 比较大小,date1日期小于date2日期，返回true;大于或相等，返回false
    @SuppressLint("SimpleDateFormat")
    public static Boolean compareDateYMD(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        try {
            dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt2.equals(dt1)) {
                //相等
                return false;
            } else if (dt2.after(dt1)) {
                //大于
                return true;
            } else {
                //小于
                return false;
            }
        } catch (ParseException e) {
            //转换异常
            return false;
        }
    }

    /**
     * 时间相加或相减
     * 100:相加  -100：相减
     **/
    @SuppressLint("SimpleDateFormat")
    private String getTimeAddOrReduce(String shichao,
                                      int age) {
        String endDateS = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Date date_start = null;
        try {
            date_start = f.parse(shichao);
            Calendar calStartDate = new GregorianCalendar();
            calStartDate.setTime(date_start);
            calStartDate.add(Calendar.DATE, age);//增减天数
            Date endDate = calStartDate.getTime();
            SimpleDateFormat formatterEnd = new SimpleDateFormat(
                    "yyyy-MM-dd");
            endDateS = formatterEnd.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endDateS;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == libraryname) {
            //库位选择界面
            Intent intent = new Intent(this, Activity_Store_List_Select.class);
            intent.putExtra("proid", proid);
            // Request code 2 starts the location picker. onActivityResult recognises that picker
            // by its result code 2, not by the request code.
            startActivityForResult(intent, 2);
        } else if (v == shengChanRiQi) {
            //生产日期选择
            dateSelect.getTime();
        } else if (v == baoZhiQi) {
            //保质期
            listSelect.clear();
            // The preset list is rebuilt on every tap from the paired label and day-count arrays.
            for (int i = 0; i < timeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(timeDateArray[i]);
                entity_Sign.setName(timeArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            //保存
            Utils.hideInput(this, v);
            // Fields are checked in a fixed order, and only the first missing one is reported. The
            // network save starts only after the confirmation dialog's ok.
            if (Utils.isEmpty(libraryname.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请选择产品存放位置");
            } else if (Utils.isEmpty(shengChanRiQi.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请选择产品生产日期");
            } else if (Utils.isEmpty(baoZhiQi.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请选择产品保质期");
            } else if (Utils.isEmpty(min_stock_two.getText().toString())) {
                DialogFactory.showDialog(this, "请填写实际库存");
            } else if (Utils.isEmpty(zhangmianCount.getText().toString().trim()) || zhangmianCount.getText().toString().trim().equals("0")) {
                DialogFactory.showDialog(this, "请填写大于0的产品入库数量");
            } else {
                Dialog_Center dialog_Center = new Dialog_Center(this, "确定保存吗？");
                dialog_Center.dialog();
                dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // With no stock record id, the count is saved as a new batch. Otherwise
                        // the existing record is updated with its book and actual counts.
                        if (Utils.isEmpty(storeid)) {
                            saveHttpNoStore();
                        } else {
                            savePandianHaveStore();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled picker or one with no data
        // changes nothing.
        if (data == null || resultCode == 0)
            return;// 当返回的状态码为0 直接返回
        // 库位选择
        if (resultCode == 2) {
            // Marks the location as the last-changed field before the batch check, so a duplicate
            // reply clears the location.
            storetype = "2";
            libraryname.setText(data.getStringExtra("name"));
            libraryid = data.getStringExtra("id");
            //http
            getStoreInfoHttp();
        }
    }

    //最近入库信息
    private void getInfoHttp() {
        //提示框
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        // The reply is expected under code 200, which handlerMessage routes to httpBackInfo.
        xhu = new XutilsHttpUtil(Activity_Store_PanDian_WKC.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", proid);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=getRukuInfoByProductid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Prefills the form from the product's latest stock-in. A state of "false" shows the server
     * message. An empty libraryid leaves everything unchanged.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Store_PanDian_WKC.this, json.getString("msg"));
            } else {
                JSONObject json_data = new JSONObject(json.getString("data"));
                if (Utils.isEmpty(json_data.getString("libraryid"))) {
                } else {
                    boolean isbaozhiqi = false;
                    libraryid = json_data.getString("libraryid");
                    libraryname.setText(json_data.getString("name"));
                    //保质期
                    for (int i = 0; i < timeDateArray.length; i++) {
                        if (json_data.getString("xiaoqi").equals(timeDateArray[i])) {
                            baoZhiQi.setText(timeArray[i]);
                            xiaoqiTian = timeDateArray[i];
                            isbaozhiqi = true;
                            break;
                        }
                    }
                    if (!isbaozhiqi && !Utils.isEmpty(json_data.getString("xiaoqi"))) {
                        baoZhiQi.setText(json_data.getString("xiaoqi") + "天");
                        xiaoqiTian = json_data.getString("xiaoqi");
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and the form keeps whatever it already showed.
            System.out.println(e.toString());
        }
    }

    //库位库存
    private void getStoreInfoHttp() {
        //提示框
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian_WKC.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Store_PanDian_WKC.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("productid", proid);
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("startdate", shengChanRiQi.getText().toString());
        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Get_Kuwei&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A reply whose data has a count key means the batch is already stored at that location.
     * Whichever field storetype names is cleared, so the same pair cannot be saved twice. A reply
     * without the key resets storeid and shows a book count of zero in the product's unit.
     */
    private void getStoreInfoBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Store_PanDian_WKC.this, json.getString("msg"));
            } else {
                JSONObject json_data = new JSONObject(json.getString("data"));
                if (json_data.has("count")) {//已经存在,不允许添加
                    DialogFactory.showDialog(Activity_Store_PanDian_WKC.this, "该效期在该库位已经存在，不能重复添加");
                    if (storetype.equals("1")) {
                        //生产日期
                        shengChanRiQi.setText("");
                    } else if (storetype.equals("2")) {
                        //库位
                        libraryid = "";
                        libraryname.setText("");
                    }
                } else {//不存在
                    storeid = "";
                    // The book count is displayed with the unit appended. savePandianHaveStore
                    // strips the unit again before sending the number.
                    zhangmianCount.setText(0 + unit);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //提交操作--用于没有库位库存时
    private void saveHttpNoStore() {
        //保存操作
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian_WKC.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Store_PanDian_WKC.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("productid", proid);
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("startdate", shengChanRiQi.getText().toString());
        params.addQueryStringParameter("xiaoqi", xiaoqiTian);
        // The end date is the production date plus xiaoqiTian days; with 90 days it is the
        // production date moved 90 days forward. It needs both fields to be filled and xiaoqiTian
        // to be numeric.
        params.addQueryStringParameter("enddate", getTimeAddOrReduce(shengChanRiQi
                .getText().toString(), Integer.parseInt(xiaoqiTian)));
        // The actual count is always sent in small units, taken from the total field rather than
        // the large-unit or remainder fields.
        params.addQueryStringParameter("count", min_stock_two.getText().toString());
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_PandianW&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //提交操作--用于有库位库存时
    private void savePandianHaveStore() {
        //保存操作
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian_WKC.this, getString(R.string.isSaveing));
        // This method does not create an XutilsHttpUtil of its own. It sends through the xhu left
        // by the previous request.
        params = new RequestParams();
        params.addQueryStringParameter("id", storeid);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_PanDian_WKC.this));
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("productid", proid);
        // Removing the unit turns a display such as 0 plus unit back into the bare number.
        params.addQueryStringParameter("zkucun", zhangmianCount.getText().toString()
                .replace(unit, ""));
        params.addQueryStringParameter("skucun", min_stock_two.getText().toString());
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_pandian&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //保存操作后台回调
    private void saveBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            // The server message is shown whether the save failed or succeeded. Only success
            // returns result code 10 to the caller and closes the screen.
            DialogFactory.showToast(Activity_Store_PanDian_WKC.this, json.getString("msg"));
            if (state.equals("false")) {
            } else {
                setResult(10, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped, and ispay blocks any that still arrive, so no parser
        // touches views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (xhu != null) {
            // Ends any request still held by the most recent XutilsHttpUtil.
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every reply code, including unknown ones, before
            // the reply is routed.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Code 404 stands for a failed request and shows the no-network message. Codes
                // 200, 202 and 203 carry the reply body in msg.obj as text.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    //success
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    //保存操作后台回调
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    //库位库存信息返回
                    getStoreInfoBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
