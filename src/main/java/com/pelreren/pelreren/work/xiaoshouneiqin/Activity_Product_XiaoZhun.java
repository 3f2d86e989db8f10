/*
 * Shows one product's accumulated sales and gift counts for one client, derives a promotional gift
 * cap from them, and lets the user post signed calibration adjustments to either total. initDate
 * reads the launch extras, starts the lookup through getsortList and builds the count popup.
 * handlerMessage passes a 200 body to httpBackInfo, which fills the screen and the shared totals
 * hejixiaoshou, hejizengsong and shangxian. The user sets an adjustment with the plus/minus icons
 * or the popup, taps text12 (sales) or text13 (gifts) and enters a remark. saveProductleiji then
 * posts it, and handlerMessage passes a 202 body to saveBackInfo, which folds the adjustment into
 * entity_XiaoZhun and redraws. The type and bak fields carry the chosen kind and the remark from
 * the tap to the request and on to its response.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_XiaoZhun;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售内勤:校准
 */
public class Activity_Product_XiaoZhun extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView img_back;
    private TextView scontext, shang1, text12, text13, save;
    /**
     * context, xcontent and xproper show the sales side (running total, server cumulative, this
     * order net of gifts), and scontext, scontent and sprepro show the matching gift side;
     * httpBackInfo fills them and saveBackInfo rewrites the ones an adjustment changes.
     */
    private TextView countText1, xcontent,
            scontent, countText2, xtime, stime,
            xproper, sprepro, context;
    /**
     * Unit labels beside the two counters. For stype "2" or "4", httpBackInfo sets both to
     * entity_XiaoZhun's getUnit4() when unitType is "2" and to getUnit1() otherwise, the same
     * split showPop makes for the popup from entity's units.
     */
    private TextView countUnit2, countUnit1;
    private ImageView reduceImg1, addImg1, reduceImg2, addImg2;
    private LinearLayout layout1, layout2, layout3, layout4;
    private PopupWindow popupWindow;
    private TextView pname, productguige, guize;
    /**
     * Signed adjustment counters behind countText1 (sales) and countText2 (gifts). The minus icons
     * lower them with no floor, so a negative value expresses a decrease, and the text12/text13
     * handlers reject one that would push the total below zero. The save steps read the counters'
     * text rather than these ints.
     */
    private int positon1 = 0, positon2 = 0;
    private EditText minPrice;
    private TextView savePop, minUnit;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Tag of the launching screen; "Fragment_Main_User" makes initDate hide layout3 and layout4.
     * It stays "" when the extra is absent.
     */
    private String src = "";//区分调用Activity
    /**
     * type holds "1" (sales) or "2" (gifts) from the last calibrate tap and is read again when the
     * save response arrives; bak is the remark sent with it. xiaoshouall and zengsongall are label
     * strings handed to the history list as its "count" extra.
     */
    private String gz, guige, unitType, xiaoshouall, zengsongall, type, ywyname, clientname, bak;
    private DialogCommentFragment bottomEdit;
    /**
     * Running totals in the unit the cap works in, scaled by entity.getCount() when unitType is
     * "2". After a load, hejixiaoshou includes hejizengsong. contexttype (1 or 2) tells the
     * popup's save button which counter to overwrite.
     */
    private int hejixiaoshou = 0, hejizengsong = 0, contexttype = 0;
    /**
     * Raw string extras. man and song feed the cap formula, and getInt(man) == 0 switches the cap
     * off. shangxian holds the latest cap as a number string and is forced to "0" when not
     * positive.
     */
    private String productid, productname, clientid, xiaoshou, shijisong,
            man, song, shangxian;
    private Entity_Client entity;
    /**
     * First row of the lookup reply. It stays null until httpBackInfo succeeds, and the calibrate
     * handlers return silently while it is null. saveBackInfo updates its xcount or zcount in
     * place, so later checks see the new totals.
     */
    private Entity_XiaoZhun entity_XiaoZhun;
    private List<Entity_XiaoZhun> list;
    /**
     * Delivers HTTP outcomes to handlerMessage; initDate creates it before xhu because
     * XutilsHttpUtil is constructed with it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog_Center dialog_Center;
    /**
     * Cleared in onDestroy so that handlerMessage ignores a response arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    /**
     * Inflates the screen layout into the inherited view field.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_xiaozhun, null);
    }

    /**
     * Binds the views used below; the product name view is held in pname, since productname is the
     * string extra.
     */
    @Override
    protected void findViewById() {
        img_back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        text13 = (TextView) findViewById(R.id.text13);
        text12 = (TextView) findViewById(R.id.text12);
        xtime = (TextView) findViewById(R.id.xtime);
        context = (TextView) findViewById(R.id.context);
        xcontent = (TextView) findViewById(R.id.xcontent);
        scontent = (TextView) findViewById(R.id.scontent);
        xproper = (TextView) findViewById(R.id.xproper);
        stime = (TextView) findViewById(R.id.stime);
        scontext = (TextView) findViewById(R.id.scontext);
        sprepro = (TextView) findViewById(R.id.sprepro);
        countText1 = (TextView) findViewById(R.id.countText1);
        countText2 = (TextView) findViewById(R.id.countText2);
        addImg1 = (ImageView) findViewById(R.id.addImg1);
        addImg2 = (ImageView) findViewById(R.id.addImg2);
        reduceImg1 = (ImageView) findViewById(R.id.reduceImg1);
        reduceImg2 = (ImageView) findViewById(R.id.reduceImg2);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        pname = (TextView) findViewById(R.id.productname);
        productguige = (TextView) findViewById(R.id.productguige);
        guize = (TextView) findViewById(R.id.guize);
        shang1 = (TextView) findViewById(R.id.shang1);
        countUnit1 = (TextView) findViewById(R.id.countUnit1);
        countUnit2 = (TextView) findViewById(R.id.countUnit2);
    }

    /**
     * Routes every clickable view to onClick, which tells them apart by identity.
     */
    @Override
    protected void setListener() {
        addImg1.setOnClickListener(this);
        addImg2.setOnClickListener(this);
        reduceImg1.setOnClickListener(this);
        reduceImg2.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        img_back.setOnClickListener(this);
        text13.setOnClickListener(this);
        text12.setOnClickListener(this);
        save.setOnClickListener(this);
        countText1.setOnClickListener(this);
        countText2.setOnClickListener(this);
    }

    /**
     * Reads the launch extras, fills the static product text, creates the loading dialog, starts
     * the lookup and builds the popup. With no extras the string fields stay null, while src stays
     * "".
     */
    @Override
    protected void initDate() {
        // Must exist before xhu, which posts its results back through this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Client) bundle.getSerializable("data");
            productid = bundle.getString("productid");
            clientid = bundle.getString("clientid");
            guige = bundle.getString("guige");
            shijisong = bundle.getString("shijisong");
            productname = bundle.getString("productname");
            gz = bundle.getString("guize");
            unitType = bundle.getString("unitType");
            xiaoshou = bundle.getString("xiaoshou");
            man = bundle.getString("man");
            song = bundle.getString("song");
            clientname = bundle.getString("clientname");
            ywyname = bundle.getString("ywyname");
            // Defaulting to "" means the src.equals check below cannot throw on a missing extra.
            src = bundle.getString("src") == null ? "" : bundle.getString("src");
        }
        guize.setText("公司优惠规则:" + gz);
        productguige.setText(guige);
        pname.setText(productname);
        countText1.setText(positon1 + "");
        countText2.setText(positon2 + "");
        // Kept in the inherited dialog field; handlerMessage dismisses it when a message arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        if (src.equals("Fragment_Main_User")) {
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
        }
        getsortList();
        // Built once here; showPop reuses popupWindow and minPrice, so this must run before any
        // count tap opens it.
        popupInit();
    }

    /**
     * The list intent is built with the shared extras on every click, but only layout1 and layout2
     * start it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, Activity_Order_Product_List_XiaoZhun.class);
        intent.putExtra("productid", productid);
        intent.putExtra("clientid", clientid);
        intent.putExtra("guige", guige);
        intent.putExtra("productname", productname);
        intent.putExtra("clientname", clientname);
        intent.putExtra("ywyname", ywyname);
        // Plus and minus move a counter by one and echo it, so three minus taps from 0 show -3.
        if (v == addImg1) {
            positon1 = positon1 + 1;
            countText1.setText(positon1 + "");
        } else if (v == addImg2) {
            positon2 = positon2 + 1;
            countText2.setText(positon2 + "");
        } else if (v == reduceImg1) {
            positon1 = positon1 - 1;
            countText1.setText(positon1 + "");
        } else if (v == reduceImg2) {
            positon2 = positon2 - 1;
            countText2.setText(positon2 + "");
        } else if (v == layout1) {
            intent.putExtra("type", "1");
            intent.putExtra("count", xiaoshouall);
            startActivity(intent);
        } else if (v == layout2) {
            intent.putExtra("count", zengsongall);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if (v == img_back) {
            setResult(3, new Intent());
            finish();
        } else if (v == countText1) {
            Utils.toggleInput(this);
            contexttype = 1;
            showPop(v, "");
        } else if (v == countText2) {
            Utils.toggleInput(this);
            contexttype = 2;
            showPop(v, "");
        } else if (v == save) {
            setResult(3, new Intent());
            finish();
        } else if (v == text13) {// 校准赠送
            if (Utils.isEmpty(countText2.getText().toString().trim()) || countText2.getText().toString().trim().equals("0")) {
                DialogFactory.showDialog(this, "请输入校准数量");
                return;
            }
            if (entity_XiaoZhun == null) {
                return;
            }
            // The unit test reads entity.getUnittype(), not the unitType extra. In the "2" case
            // this order's gifts and the input are scaled by entity.getCount(): shijisong 1, count
            // 12, zcount 5 and input -2 give 12 + 5 - 24 = -7, which is rejected.
            if (entity.getUnittype().equals("2")) {
                if ((getDouble(shijisong) * getInt(entity.getCount()) + getDouble(entity_XiaoZhun.getZcount()) +
                        (getZhengNum(countText2.getText().toString().trim()) * getInt(entity.getCount()))) < 0) {
                    DialogFactory.showDialog(this, "校准减少数量不能大于赠送合计数量");
                    return;
                }
            } else {
                // Unscaled case: shijisong 1, zcount 5 and input -7 give -1 and are rejected,
                // while input -6 gives 0 and passes.
                if ((getDouble(shijisong) + getDouble(entity_XiaoZhun.getZcount()) + getZhengNum(countText2.getText().toString().trim())) < 0) {
                    DialogFactory.showDialog(this, "校准减少数量不能大于赠送合计数量");
                    return;
                }
            }
            // positon2 is reset but countText2 keeps the number, which saveProductleiji and
            // saveBackInfo read; the remark dialog now drives the request.
            type = "2";
            positon2 = 0;
            showDialogComment("", "请输入摘要");
        } else if (v == text12) {// 校准销售
            if (Utils.isEmpty(countText1.getText().toString().trim()) || countText1.getText().toString().trim().equals("0")) {
                DialogFactory.showDialog(this, "请输入校准数量");
                return;
            }
            if (entity_XiaoZhun == null) {
                return;
            }
            // Scaled case: xiaoshou 2, count 12, xcount 10, zcount 4 and input -3 give 24 + 10 - 4
            // - 36 = -6, which is rejected. xcount goes through Double.valueOf here, so it has to
            // be a number and not empty.
            if (entity.getUnittype().equals("2")) {
                if ((getDouble(xiaoshou) * getInt(entity.getCount()) + Double.valueOf(entity_XiaoZhun.getXcount()) -
                        getDouble(entity_XiaoZhun.getZcount()) + (getZhengNum(countText1.getText().toString().trim()) * getInt(entity.getCount()))) < 0) {
                    DialogFactory.showDialog(this, "校准减少数量不能大于销售合计数量");
                    return;
                }
            } else {
                // Unscaled case: xiaoshou 2, xcount 10 and zcount 4 pass with input -8 (total 0)
                // and are rejected with input -9 (total -1).
                if ((getDouble(xiaoshou) + Double.valueOf(entity_XiaoZhun.getXcount()) - getDouble(entity_XiaoZhun.getZcount()) + getZhengNum(countText1.getText().toString().trim())) < 0) {
                    DialogFactory.showDialog(this, "校准减少数量不能大于销售合计数量");
                    return;
                }
            }
            type = "1";
            positon1 = 0;
            showDialogComment("", "请输入摘要");
        }
    }

    /**
     * num and remark go straight to DialogCommentFragment. The callback stores the text in bak
     * even when empty, then refuses an empty remark. For type "1" or "2" it shows a loading dialog
     * and posts the save, so the request uses the type set by the tap that opened this dialog.
     */
    private void showDialogComment(String num, String remark) {
        bottomEdit = new DialogCommentFragment(this, num, remark);
        bottomEdit.showLayoutActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                bak = str;
                if (Utils.isEmpty(str)) {
                    DialogFactory.showDialog(Activity_Product_XiaoZhun.this, "摘要不能为空");
                    return;
                }
                if (type.equals("1")) {
                    dialog = DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun.this, getString(R.string.isloading));
                    saveProductleiji(type);
                } else if (type.equals("2")) {
                    dialog = DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun.this, getString(R.string.isloading));
                    saveProductleiji(type);
                }
            }
        });
    }

    /**
     * Whole-number parse that returns 0 when Utils.isEmpty reports the text empty; text such as
     * "1.5" throws NumberFormatException, which the popup's save button catches.
     */
    private int getInt(String price) {
        return Utils.isEmpty(price) ? 0 : Integer.parseInt(price);
    }

    /**
     * Decimal counterpart of getInt that returns a boxed 0.0 for empty text; callers take
     * intValue() on it to truncate, so "124.0" becomes 124.
     */
    private Double getDouble(String price) {
        return Utils.isEmpty(price) ? 0 : Double.parseDouble(price);
    }

    /**
     * 描述：列表
     */
    private void getsortList() {
        // Asks for the product's accumulated calibration data for this company, user, client and
        // product, with maxid "1" and fcount "15"; httpBackInfo uses only the first row of the
        // reply.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        // handlerMessage receives the outcome; a 200 body goes to httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLeijiJiaozhunInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 描述：结果反馈
     */
    private void httpBackInfo(String result) {
        // A state of "false" shows the server's msg and stops. Otherwise the data array is read
        // into list and its first entry becomes entity_XiaoZhun, so the array must hold at least
        // one item. The display then splits on the unitType extra and on entity.getStype() being
        // "2" or "4".
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            // Gson needs the TypeToken to know the list's element type.
            Type type = new TypeToken<List<Entity_XiaoZhun>>() {
            }.getType();
            list = new Gson().fromJson(jsonObject.getString("data"), type);
            entity_XiaoZhun = list.get(0);
            // With unitType "2", counts from the extras are multiplied by entity.getCount() before
            // they are combined with the server's xcount and zcount, which are used as they are.
            if (unitType.equals("2")) {
                xtime.setText("本次销售");
                stime.setText("本次已选赠送");
                if (entity.getStype().equals("2")) {
                    // Total sold so far is this order's sales minus its gifts, scaled, plus
                    // xcount: xiaoshou 30, shijisong 2, count 12 and xcount 6 give 28 * 12 + 6 =
                    // 342.
                    int qt = getInt(xiaoshou) - getInt(shijisong);
                    qt = qt * getInt(entity.getCount()) + getInt(entity_XiaoZhun.getXcount());
                    context.setText("合计已销售:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    // Labels kept for the history list intents.
                    xiaoshouall = "累计销售:" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    countUnit2.setText(entity_XiaoZhun.getUnit4());
                    countUnit1.setText(entity_XiaoZhun.getUnit4());
                    xproper.setText(Utils.countToString((getInt(xiaoshou) * getInt(entity.getCount()) - getInt(shijisong) * getInt(entity.getCount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    // hejizengsong is set first because hejixiaoshou adds it, so the cap below is
                    // based on sales and gifts together.
                    hejizengsong = (getInt(shijisong) * getInt(entity.getCount())) + getInt(entity_XiaoZhun.getZcount());
                    hejixiaoshou = (getInt(xiaoshou) * getInt(entity.getCount())) + getInt(entity_XiaoZhun.getXcount()) + hejizengsong;
                    scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    sprepro.setText(Utils.countToString((getInt(shijisong) * getInt(entity.getCount())) + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    // A man of 0 or empty switches the cap off and keeps the divisions below from
                    // dividing by zero.
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else {
                        // Each full group of (man + song) * count units earns getLsong() * count,
                        // and a leftover of at least man * count is kept modulo man * count. For
                        // man 10, song 1, lsong 1, count 12 and hejixiaoshou 360: bei = 2, yu = 96
                        // (under 120, so 0), cap 24. Math.floor changes nothing, because the
                        // division is already integer.
                        int bei = (int) Math.floor(hejixiaoshou / ((getInt(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((getInt(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount())));
                        if (yu / (getInt(man) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (getInt(man) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * getInt(entity.getLsong()) * getInt(entity.getCount()) + yu - hejizengsong + "";
                        // The cap may not exceed this order's scaled sales; Integer.parseInt works
                        // because shangxian is an integer string here.
                        if ((getInt(xiaoshou) * getInt(entity.getCount())) < Integer.parseInt(shangxian)) {
                            shangxian = getInt(xiaoshou) * getInt(entity.getCount()) + "";
                        }
                    }
                    // A cap at or below zero shows as 0, as when the gifts given already exceed
                    // what was earned.
                    if (Double.parseDouble(shangxian) <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                } else if (entity.getStype().equals("4")) {
                    int qt = getInt(xiaoshou) - getInt(shijisong);
                    qt = qt * getInt(entity.getCount()) + getInt(entity_XiaoZhun.getXcount());
                    context.setText("合计已销售:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    xiaoshouall = "累计销售:" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    countUnit2.setText(entity_XiaoZhun.getUnit4());
                    countUnit1.setText(entity_XiaoZhun.getUnit4());
                    xproper.setText(Utils.countToString((getInt(xiaoshou) * getInt(entity.getCount()) - getInt(shijisong) * getInt(entity.getCount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    scontext.setText("合计已赠送:" + Utils.countToString((getInt(shijisong) * getInt(entity.getCount()) + getInt(entity_XiaoZhun.getZcount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    hejizengsong = (getInt(shijisong) * getInt(entity.getCount())) + getInt(entity_XiaoZhun.getZcount());
                    hejixiaoshou = (getInt(xiaoshou) * getInt(entity.getCount())) + getInt(entity_XiaoZhun.getXcount()) + hejizengsong;
                    sprepro.setText(Utils.countToString((getInt(shijisong) * getInt(entity.getCount())) + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else {
                        // stype "4" does not scale man, song or lsong by count, while the totals
                        // stay scaled: man 10, song 1, lsong 1, hejixiaoshou 25 and hejizengsong 2
                        // give bei 2, yu 3 (reset to 0) and a cap of 2 - 2 = 0.
                        int bei = (int) Math.floor(hejixiaoshou / (getInt(man) + getInt(song)));
                        int yu = hejixiaoshou % (getInt(man) + getInt(song));
                        if (yu / (getInt(man)) >= 1) {
                            yu = yu % (getInt(man));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * getInt(entity.getLsong()) + yu - hejizengsong + "";
                        // Same clamp to this order's scaled sales.
                        if ((getInt(xiaoshou) * getInt(entity.getCount())) < Integer.parseInt(shangxian)) {
                            shangxian = getInt(xiaoshou) * getInt(entity.getCount()) + "";
                        }
                    }
                    if (Double.parseDouble(shangxian) <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                }
            } else {
                // For other unitType values the extras are not scaled and the unit labels use
                // getUnit1(). The cap reads entity.getLman() and getLsong() instead of the man and
                // song extras, but the on/off test still uses man.
                xtime.setText("本次销售");
                stime.setText("本次赠送");
                if (entity.getStype().equals("2")) {
                    int qt = getInt(xiaoshou) - getInt(shijisong);
                    qt = qt + getInt(entity_XiaoZhun.getXcount());
                    context.setText("合计已销售:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    xiaoshouall = "累计销售:" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    countUnit2.setText(entity_XiaoZhun.getUnit1());
                    countUnit1.setText(entity_XiaoZhun.getUnit1());
                    xproper.setText(Utils.countToString((getInt(xiaoshou) - getInt(shijisong)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    hejizengsong = (getInt(shijisong)) + getInt(entity_XiaoZhun.getZcount());
                    hejixiaoshou = getInt(xiaoshou) + getInt(entity_XiaoZhun.getXcount()) + hejizengsong;
                    scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    sprepro.setText(Utils.countToString(shijisong + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else {
                        // Group size here is (lman + lsong) * count and the award is lsong *
                        // count; Integer.valueOf requires getLman() to be numeric. For lman 5,
                        // lsong 1, count 2 and hejixiaoshou 25: group 12, bei 2, yu 1 (under 10,
                        // so 0), so the cap is 4 minus hejizengsong.
                        int bei = (int) Math.floor(hejixiaoshou / ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount())));
                        if (yu / (Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (Integer.valueOf(entity.getLman()) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong()) * getInt(entity.getCount())) + yu - hejizengsong + "";
                        // Clamped to the unscaled xiaoshou; getInt parses shangxian, which is an
                        // integer string here.
                        if (getInt(shangxian) > getInt(xiaoshou)) {
                            shangxian = xiaoshou + "";
                        }
                    }
                } else if (entity.getStype().equals("4")) {
                    int qt = getInt(xiaoshou) - getInt(shijisong);
                    qt = qt + getInt(entity_XiaoZhun.getXcount());
                    context.setText("合计已销售:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    xiaoshouall = "累计销售:" + Utils.countToString(getInt(entity_XiaoZhun.getXcount()) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(),
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    countUnit2.setText(entity_XiaoZhun.getUnit1());
                    countUnit1.setText(entity_XiaoZhun.getUnit1());
                    xproper.setText(Utils.countToString((getInt(xiaoshou) - getInt(shijisong)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    hejizengsong = (getInt(shijisong)) + getInt(entity_XiaoZhun.getZcount());
                    scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    hejixiaoshou = getInt(xiaoshou) + getInt(entity_XiaoZhun.getXcount()) + hejizengsong;
                    sprepro.setText(Utils.countToString(shijisong + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else {
                        // Unscaled rule: for lman 5, lsong 1, hejixiaoshou 20 and hejizengsong 1:
                        // bei 3, yu 2 (reset to 0), cap 3 - 1 = 2.
                        int bei = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong())));
                        int yu = hejixiaoshou % (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong()));
                        if (yu / Integer.valueOf(entity.getLman()) >= 1) {
                            yu = yu % Integer.valueOf(entity.getLman());
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * getInt(entity.getLsong()) + yu - hejizengsong + "";
                        if (getInt(shangxian) > getInt(xiaoshou)) {
                            shangxian = xiaoshou + "";
                        }
                    }
                }
                // This zero clamp covers both stype cases of the non-"2" unit type.
                if (Double.parseDouble(shangxian) <= 0) {
                    shangxian = "0";
                }
                shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                        entity.getUnit4(), "1"));
            }
        } catch (JSONException e) {
            // Only JSONException is caught; it is printed and nothing is reset.
            System.out.println(e.toString());
        }
    }

    /**
     * Strict integer parse with no empty check. Callers read counter text that onClick has already
     * checked is not empty, and saveBackInfo reads it before resetting that text to "0".
     */
    private int getZhengNum(String price) {
        return Integer.parseInt(price);
    }

    /**
     * 描述：累计数据接口
     */
    private void saveProductleiji(String type) {
        // Posts one calibration: type "1" sends the sales counter and "2" the gift counter as
        // jiaozhuncount, scaled by entity.getCount() when entity.getUnittype() is "2". The
        // xiaoshouall or zengsongall label is rebuilt before the send, so it already includes the
        // adjustment even if the server answers state false. A fresh XutilsHttpUtil replaces the
        // lookup's, and onDestroy finishes whichever one xhu holds.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("bak", bak);
        if (type.equals("1")) {
            if (entity.getUnittype().equals("2")) {
                // With counter -2 and count 12 this sends -24; with xcount 100 and zcount 5 the
                // label shows 100 - 24 - 5 = 71.
                int count = getInt(countText1.getText().toString().trim()) * getInt(entity.getCount());
                params.addQueryStringParameter("jiaozhuncount", count + "");
                xiaoshouall = "累计销售:" + Utils.countToString((Double.valueOf(entity_XiaoZhun.getXcount()) + count - getInt(entity_XiaoZhun.getZcount())) + "",
                        entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
            } else {
                params.addQueryStringParameter("jiaozhuncount", countText1.getText().toString().trim());
                xiaoshouall = "累计销售:" + Utils.countToString((Double.valueOf(entity_XiaoZhun.getXcount()) + getZhengNum(countText1.getText().toString().trim()) - getInt(entity_XiaoZhun.getZcount())) + "",
                        entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
            }
        } else if (type.equals("2")) {
            if (entity.getUnittype().equals("2")) {
                int count = getInt(countText2.getText().toString().trim()) * getInt(entity.getCount());
                params.addQueryStringParameter("jiaozhuncount", count + "");
                zengsongall = "累计赠送:" + Utils.countToString((Utils.formatComma0BigDecimal(Double.valueOf(entity_XiaoZhun.getZcount()) + count)) + "",
                        entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
            } else {
                params.addQueryStringParameter("jiaozhuncount", countText2.getText().toString().trim());
                zengsongall = "累计赠送:" + Utils.countToString((Utils.formatComma0BigDecimal(Double.valueOf(entity_XiaoZhun.getZcount()) + getZhengNum(countText2.getText().toString().trim()))) + "",
                        entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
            }
        }
        // handlerMessage passes a 202 body to saveBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ProductLeijiJiaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 描述：保存成功
     */
    private void saveBackInfo(String result) {
        // Runs once the server reports success, using the type field set by the tap. It adds the
        // counter text to entity_XiaoZhun's xcount or zcount, resets that counter to "0",
        // refreshes the related labels and totals, and recomputes the cap. The scaling choice here
        // comes from the unitType extra, while saveProductleiji used entity.getUnittype().
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            if (type.equals("1")) {
                double inputCount = 0;
                if (unitType.equals("2")) {
                    // The counter text is read before it is reset below. With old xcount 100,
                    // input 2 and count 12 the new xcount is 124; with zcount 5 the cumulative
                    // sales label shows 119.
                    double old = Double.valueOf(entity_XiaoZhun.getXcount());
                    inputCount = getZhengNum(countText1.getText().toString().trim()) * getInt(entity.getCount());
                    inputCount = old + inputCount;
                    entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(inputCount) + "");
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString((inputCount - getInt(entity_XiaoZhun.getZcount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    countText1.setText("0");
                    int qt = getInt(xiaoshou) * getInt(entity.getCount()) - getInt(shijisong) * getInt(entity.getCount());
                    qt = qt + getDouble((inputCount - getInt(entity_XiaoZhun.getZcount())) + "").intValue();
                    context.setText("合计:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    // Rebuilt as scaled order sales plus the new xcount, without adding
                    // hejizengsong; the cap below subtracts the existing hejizengsong.
                    hejixiaoshou = (getInt(xiaoshou) * getInt(entity.getCount())) + getDouble(inputCount + "").intValue();
                    xiaoshouall = "累计销售:" + Utils.countToString((inputCount - getInt(entity_XiaoZhun.getZcount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    // The cap is recomputed only for stype "2" or "4", and otherwise shang1 keeps
                    // its text. These branches clamp only at zero, not to this order's sales.
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else if (entity.getStype().equals("2")) {
                        int bei = (int) Math.floor(hejixiaoshou / ((Integer.valueOf(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((Integer.valueOf(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount())));
                        if (yu / (Integer.valueOf(man) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (Integer.valueOf(man) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong()) * getInt(entity.getCount())) + yu - hejizengsong + "";
                        if (Double.parseDouble(shangxian) <= 0) {
                            shangxian = "0";
                        }
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                                entity.getUnit4(), "1"));
                    } else if (entity.getStype().equals("4")) {
                        int bei = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) + getInt(song)));
                        int yu = hejixiaoshou % (Integer.valueOf(man) + getInt(song));
                        if (yu / Integer.valueOf(man) >= 1) {
                            yu = yu % Integer.valueOf(man);
                        } else {
                            yu = 0;
                        }
                        // The double cast turns shangxian into a decimal string such as "4.0",
                        // which is passed to countToString.
                        shangxian = (double) (bei * getInt(entity.getLsong()) + yu) - hejizengsong + "";
                        if (Double.parseDouble(shangxian) <= 0) {
                            shangxian = "0";
                        }
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                                entity.getUnit4(), "1"));
                    }
                } else {
                    // Unscaled sales: old xcount 100 and input -3 give 97. intValue() stores the
                    // new xcount without a fraction.
                    double old = Double.valueOf(entity_XiaoZhun.getXcount());
                    inputCount = getZhengNum(countText1.getText().toString().trim());
                    inputCount = old + inputCount;
                    entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(inputCount).intValue() + "");
                    xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString((inputCount - getInt(entity_XiaoZhun.getZcount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    xiaoshouall = "累计销售:" + Utils.countToString((inputCount - getInt(entity_XiaoZhun.getZcount())) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存销售
                    countText1.setText("0");
                    int qt = getInt(xiaoshou) - getInt(shijisong);
                    qt = qt + getDouble((inputCount - getInt(entity_XiaoZhun.getZcount())) + "").intValue();
                    context.setText("合计:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    // Unscaled order sales plus the new xcount; the cap below uses entity's lman
                    // and lsong, with one zero clamp after both stype cases.
                    hejixiaoshou = getInt(xiaoshou) + getDouble(inputCount + "").intValue();
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else if (entity.getStype().equals("2")) {
                        int bei = (int) Math.floor(hejixiaoshou / ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount())));
                        if (yu / (Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (Integer.valueOf(entity.getLman()) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong()) * getInt(entity.getCount())) + yu - hejizengsong + "";
                    } else if (entity.getStype().equals("4")) {
                        int bei = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong())));
                        int yu = hejixiaoshou % (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong()));
                        if (yu / Integer.valueOf(entity.getLman()) >= 1) {
                            yu = yu % Integer.valueOf(entity.getLman());
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong())) + yu - hejizengsong + "";
                    }
                    if (Double.parseDouble(shangxian) <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                }
            } else if (type.equals("2")) {
                // Gift calibration: zcount grows by the input, and hejizengsong is rebuilt from
                // this order's gifts plus the new zcount, while hejixiaoshou keeps its earlier
                // value for the cap.
                double inputCount = 0;
                if (unitType.equals("2")) {
                    // With old zcount 5, input 2 and count 12 the new zcount is 29, and scontext
                    // shows shijisong * 12 + 29.
                    double old = Double.valueOf(entity_XiaoZhun.getZcount());
                    inputCount = getZhengNum(countText2.getText().toString().trim()) * getInt(entity.getCount());
                    inputCount = old + inputCount;
                    entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(inputCount) + "");
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString((Utils.formatComma0BigDecimal(inputCount)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    zengsongall = "累计赠送:" + Utils.countToString((Utils.formatComma0BigDecimal(inputCount)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    // getDouble(inputCount + "").intValue() truncates the double sum to an int
                    // before adding it to this order's scaled gifts.
                    int qt = getInt(shijisong) * getInt(entity.getCount()) + getDouble(inputCount + "").intValue();
                    scontext.setText("合计:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    hejizengsong = (getInt(shijisong) * getInt(entity.getCount())) + getDouble(inputCount + "").intValue();
                    countText2.setText("0");
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else if (entity.getStype().equals("2")) {
                        // Same scaled man/song rule as the sales branch, now fed the updated
                        // hejizengsong.
                        int bei = (int) Math.floor(hejixiaoshou / ((Integer.valueOf(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((Integer.valueOf(man) * getInt(entity.getCount())) + (getInt(song) * getInt(entity.getCount())));
                        if (yu / (Integer.valueOf(man) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (Integer.valueOf(man) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong()) * getInt(entity.getCount())) + yu - hejizengsong + "";
                        if (Double.parseDouble(shangxian) <= 0) {
                            shangxian = "0";
                        }
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                                entity.getUnit4(), "1"));
                    } else if (entity.getStype().equals("4")) {
                        int bei = (int) Math.floor(hejixiaoshou / (Integer.valueOf(man) + getInt(song)));
                        int yu = hejixiaoshou % (Integer.valueOf(man) + getInt(song));
                        if (yu / Integer.valueOf(man) >= 1) {
                            yu = yu % Integer.valueOf(man);
                        } else {
                            yu = 0;
                        }
                        shangxian = (double) (bei * getInt(entity.getLsong()) + yu) - hejizengsong + "";
                        if (Double.parseDouble(shangxian) <= 0) {
                            shangxian = "0";
                        }
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                                entity.getUnit4(), "1"));
                    }
                } else {
                    // Unscaled gifts: old zcount 5 and input -2 give 3, stored through intValue()
                    // without a fraction.
                    double old = Double.valueOf(entity_XiaoZhun.getZcount());
                    inputCount = getZhengNum(countText2.getText().toString().trim());
                    inputCount = old + inputCount;
                    entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(inputCount).intValue() + "");
                    scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString((Utils.formatComma0BigDecimal(inputCount)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    int qt = getInt(shijisong) + getDouble(inputCount + "").intValue();
                    scontext.setText("合计:" + Utils.countToString(qt + "", entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                    hejizengsong = getInt(shijisong) + getDouble(inputCount + "").intValue();
                    countText2.setText("0");
                    zengsongall = "累计赠送:" + Utils.countToString((Utils.formatComma0BigDecimal(inputCount)) + "",
                            entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");// 存储保存赠送
                    if (getInt(man) == 0) {
                        shangxian = "0";
                    } else if (entity.getStype().equals("2")) {
                        int bei = (int) Math.floor(hejixiaoshou / ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount()))));
                        int yu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) + (getInt(entity.getLsong()) * getInt(entity.getCount())));
                        if (yu / (Integer.valueOf(entity.getLman()) * getInt(entity.getCount())) >= 1) {
                            yu = yu % (Integer.valueOf(entity.getLman()) * getInt(entity.getCount()));
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong()) * getInt(entity.getCount())) + yu - hejizengsong + "";
                    } else if (entity.getStype().equals("4")) {
                        int bei = (int) Math.floor(hejixiaoshou / (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong())));
                        int yu = hejixiaoshou % (Integer.valueOf(entity.getLman()) + getInt(entity.getLsong()));
                        if (yu / Integer.valueOf(entity.getLman()) >= 1) {
                            yu = yu % Integer.valueOf(entity.getLman());
                        } else {
                            yu = 0;
                        }
                        shangxian = bei * (getInt(entity.getLsong())) + yu - hejizengsong + "";
                    }
                    if (Double.parseDouble(shangxian) <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(),
                            entity.getUnit4(), "1"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 弹窗初始化
     */
    private void popupInit() {
        // The popup is focusable, accepts input-method input with resize, and closes on an outside
        // touch. Closing it calls Utils.toggleInput, the same call onClick makes before showPop.
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) layout.findViewById(R.id.minPrice);
        minUnit = (TextView) layout.findViewById(R.id.minUnit);
        savePop = (TextView) layout.findViewById(R.id.save);
        popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //添加pop窗口关闭事件
                Utils.toggleInput(Activity_Product_XiaoZhun.this);
            }
        });
        // Empty input shows a prompt and leaves the popup open. Otherwise getInt writes the text
        // into the counter chosen by contexttype; text that is not empty but not a whole number,
        // such as "-" or "1-2", throws NumberFormatException and gets the same prompt.
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Product_XiaoZhun.this, "请输入校准数量");
                    return;
                }
                try {
                    if (contexttype == 1) {
                        positon1 = getInt(minPrice.getText().toString());
                        countText1.setText(positon1 + "");
                    } else if (contexttype == 2) {
                        positon2 = getInt(minPrice.getText().toString());
                        countText2.setText(positon2 + "");
                    }
                } catch (NumberFormatException e) {
                    DialogFactory.showDialog(Activity_Product_XiaoZhun.this, "请输入校准数量");
                    return;
                }
                // The popup is dismissed only after a good parse, so a bad entry can be corrected
                // in place.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 弹出框
     *
     * @param view
     * @param countNum
     */
    private void showPop(View view, String countNum) {
        // Shows the popup at the bottom, focuses the field with countNum as its text and the
        // cursor at the end, and labels the unit with entity.getUnit4() when unitType is "2" or
        // getUnit1() otherwise.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(countNum);
        minPrice.setSelection(minPrice.getText().toString().length());
        if (unitType.equals("2")) {
            minUnit.setText(entity.getUnit4());
        } else {
            minUnit.setText(entity.getUnit1());
        }
        // The key listener allows only digits and the minus sign, so negative adjustments can be
        // typed but a decimal point cannot, which keeps the value parseable by getInt.
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
    }

    /**
     * 当前软键盘是否弹出
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取当前的可视屏幕的高度
        Rect rect = new Rect();
        // Any gap between the decor view's height and the visible frame's bottom counts as the
        // keyboard being up; for example, a view 1920 pixels tall with a visible bottom of 1100
        // returns true.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (screenHeight - rect.bottom != 0) {
            //软键盘在弹出状态
            return true;
        } else {
            //软键盘在收起状态
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first; clearing ispay then makes handlerMessage ignore any
        // that still arrive, and the current xhu is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 处理网络请求结果
     *
     * @param mesg
     */
    @Override
    public void handlerMessage(Message mesg) {
        // Runs only while ispay is true. Each handled message dismisses the loading dialog; 200
        // goes to httpBackInfo, 202 goes to saveBackInfo, 404 shows the network toast, and other
        // codes do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (mesg.what) {
                case 200:// 成功
                    httpBackInfo(mesg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    saveBackInfo(mesg.obj.toString());
                    break;

            }
        }
    }
}
