/*
 * Shows one client's server-held sales and gift totals for one product, takes a signed calibration
 * amount for either total and submits it. initDate reads the launch extras and sends the query.
 * Its reply arrives in handlerMessage as code 200, and httpBackInfo keeps the first record in
 * entity_XiaoZhun, fills the labels and derives the gift cap shangxian. text12 or text13 checks
 * the entered amount against that record, sets type and asks for a summary whose submit calls
 * saveProductleiji. The save reply, code 202, reaches saveBackInfo, which reads type and the
 * entered amount again and updates totals and the cap in place.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
 * Serves as the click listener for every view wired in setListener and as the receiver of the
 * messages XutilsHttpUtil delivers through handlerHolder, so clicks and both request replies meet
 * in this class's fields.
 */
public class Activity_Product_XiaoZhun2 extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView img_back;
    private TextView save;
    private EditText minPrice;
    private TextView minUnit;
    private TextView savePop;
    private TextView countText1, countText2, countUnit1, countUnit2;
    private ImageView addImg1, reduceImg1;
    private ImageView addImg2, reduceImg2;

    /**
     * Signed counters behind countText1 (sales calibration) and countText2 (gift calibration). The
     * reduce images apply no lower bound, so the counters can go negative, and the text12/text13
     * checks treat a negative amount as a reduction of the matching total.
     */
    private int positon1 = 0;
    private int positon2 = 0;

    /**
     * layout1 and layout2 open the detail list. layout3 and layout4 are hidden when the screen is
     * launched from Fragment_Main_User. layout5 is hidden whenever a computed cap equals zero, and
     * this class never makes it visible again.
     */
    private LinearLayout layout1, layout2, layout3, layout4, layout5;

    /**
     * Launch record passed as the "data" extra. It supplies unittype, stype, the unit-size count,
     * the unit1/unit4 labels and the lman/lsong values used in the cap formulas. It is never
     * null-checked, so the bundle must carry it.
     */
    private Entity_Client entity;
    private PopupWindow popupWindow;
    /**
     * Gson result of the query; only element 0 is used.
     */
    private List<Entity_XiaoZhun> list;
    /**
     * Launch extras. productid goes into every request and into the list intent. shijisong is
     * added into the gift totals. guige and productname are only displayed and forwarded.
     */
    private String productid, guige, shijisong, productname;
    private TextView pname, productguige;
    /**
     * Summary text typed in the comment dialog, stored by btnPress.
     */
    private String bak;
    /**
     * Holds "1" after text12 and "2" after text13. btnPress and saveBackInfo both branch on it, so
     * it must still hold the submitted value when the save reply arrives. It stays null until the
     * first text12/text13 tap passes validation.
     */
    private String type;
    /**
     * clientid goes into every request. clientname and ywyname go into the total labels and the
     * list intent. gz is shown in the guize line.
     */
    private String clientid, clientname, ywyname, gz;
    private TextView guize;

    //相关请求参数
    private RequestParams params;
    /**
     * Built in initDate for the query and rebuilt in each saveProductleiji call; onDestroy
     * finishes only the instance held at that moment.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Defaults to empty when the extra is absent, so the equals test in initDate always has a
     * string to compare.
     */
    private String src = "";
    /**
     * Stays null until the first query reply reaches httpBackInfo. The text12/text13 handlers do
     * nothing while it is null, and saveBackInfo relies on that reply having arrived.
     */
    private Entity_XiaoZhun entity_XiaoZhun;
    /**
     * xiaoshou, unitType, man and song come from the extras. shangxian holds the gift cap as text
     * and starts as "0". Both reply handlers pass it to Double.parseDouble before display, so it
     * must always hold number text.
     */
    private String xiaoshou, unitType, man, song, shangxian = "0";
    private Dialog_Center dialog_Center;
    /**
     * Running sales total used as the dividend in the cap formula. When unitType is "2" it is in
     * the smaller unit: xiaoshou times entity count, plus the server xcount. httpBackInfo also
     * adds hejizengsong to it.
     */
    private int hejixiaoshou = 0;
    /**
     * Running gift total: shijisong (times entity count when unitType is "2") plus the server
     * zcount. It is subtracted from the computed gift amount to give shangxian.
     */
    private int hejizengsong = 0;
    private TextView xtime, context, xcontent, scontent, xproper;
    private TextView stime, scontext, sprepro;
    /**
     * Labelled total strings forwarded as the "count" extra when layout1 or layout2 opens the
     * list; null until the first query reply.
     */
    private String zengsongall, xiaoshouall;

    private TextView text12, text13;//完成累计校准 继续累计校准
    private TextView shang1;
    /**
     * Tells the popup's save button which counter to overwrite: 1 for countText1, 2 for
     * countText2. It is set right before showPop, and any other value makes save only dismiss the
     * popup.
     */
    private int contexttype = 0;

    /**
     * Created first in initDate because XutilsHttpUtil is built with it and delivers replies
     * through it to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage drops any reply delivered afterwards.
     */
    private boolean ispay = true;

    /**
     * Inflates the screen layout into the inherited view field, using the inflater provided by
     * BaseActivity.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_xiaozhun, null);
    }

    /**
     * Binds the screen's widgets. The popup widgets are bound separately in popupInit because they
     * live in the popup's own layout.
     */
    @Override
    protected void findViewById() {
        img_back = findViewById(R.id.img_back);
        save = findViewById(R.id.save);
        text13 = findViewById(R.id.text13);
        text12 = findViewById(R.id.text12);
        xtime = findViewById(R.id.xtime);
        context = findViewById(R.id.context);
        xcontent = findViewById(R.id.xcontent);
        scontent = findViewById(R.id.scontent);
        xproper = findViewById(R.id.xproper);
        stime = findViewById(R.id.stime);
        scontext = findViewById(R.id.scontext);
        sprepro = findViewById(R.id.sprepro);

        countText1 = findViewById(R.id.countText1);
        countText2 = findViewById(R.id.countText2);
        addImg1 = findViewById(R.id.addImg1);
        addImg2 = findViewById(R.id.addImg2);
        reduceImg1 = findViewById(R.id.reduceImg1);
        reduceImg2 = findViewById(R.id.reduceImg2);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        layout3 = findViewById(R.id.layout3);
        layout4 = findViewById(R.id.layout4);
        layout5 = findViewById(R.id.layout5);

        pname = findViewById(R.id.productname);
        productguige = findViewById(R.id.productguige);
        guize = findViewById(R.id.guize);

        shang1 = findViewById(R.id.shang1);
        countUnit1 = findViewById(R.id.countUnit1);
        countUnit2 = findViewById(R.id.countUnit2);
    }

    /**
     * Routes every clickable widget to onClick; layout3, layout4, layout5 and the text labels get
     * no listener.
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
     * Order matters here. handlerHolder must exist before xhu is built, the extras must be read
     * before getsortList uses clientid and productid, and popupInit must run before any countText
     * tap calls showPop.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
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
            // An absent "src" becomes empty; getString is called twice for the same key.
            src = bundle.getString("src") == null ? "" : bundle.getString("src");
        }

        guize.setText("公司优惠规则:" + gz);

        productguige.setText(guige);
        pname.setText(productname);
        // Counters start at zero, matching positon1 and positon2.
        countText1.setText(positon1 + "");
        countText2.setText(positon2 + "");

        // The loading dialog stays up until handlerMessage dismisses it on the first reply,
        // whatever its code.
        dialog = DialogFactory.loadDialogTran(Activity_Product_XiaoZhun2.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Product_XiaoZhun2.this, handlerHolder);

        // Only a launch from Fragment_Main_User hides layout3 and layout4; any other src,
        // including empty, keeps them.
        if (src.equals("Fragment_Main_User")) {
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
        }
        // Sends the query; its reply is handled as code 200.
        getsortList();

        popupInit();
    }

    /**
     * Handles every tap in one else-if chain. The order matters: the entity_XiaoZhun null guard
     * has to come before the text13 and text12 branches.
     */
    @Override
    public void onClick(View v) {

        // Built on every tap but only started by the layout1 and layout2 branches; the other
        // branches discard it.
        Intent intent = new Intent(this, Activity_Order_Product_List_XiaoZhun.class);
        intent.putExtra("productid", productid);
        intent.putExtra("clientid", clientid);
        intent.putExtra("guige", guige);//产品规格
        intent.putExtra("productname", productname);
        intent.putExtra("clientname", clientname);
        intent.putExtra("ywyname", ywyname);

        // Plus and minus change the counter by one and rewrite its text, with no upper or lower
        // bound.
        if (v == addImg1) {
            positon1 += 1;
            countText1.setText(positon1 + "");
        } else if (v == addImg2) {
            positon2 += 1;
            countText2.setText(positon2 + "");
        } else if (v == reduceImg1) {
            positon1 -= 1;
            countText1.setText(positon1 + "");
        } else if (v == reduceImg2) {
            positon2 -= 1;
            countText2.setText(positon2 + "");
        } else if (v == layout1) {
            // The list screen gets the sales total text and type "1". layout2 below passes the
            // gift text and type "2". Both values are null before the query reply.
            intent.putExtra("count", xiaoshouall);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v == layout2) {
            intent.putExtra("count", zengsongall);
            intent.putExtra("type", "2");
            startActivity(intent);
        } else if (v == img_back) {
            // Back and save (below) both finish with result code 3 and an empty intent. The save
            // button sends nothing; submissions only go through text12 and text13.
            Intent intent1 = new Intent();
            setResult(3, intent1);
            finish();
        } else if (v == countText1) {
            // Toggles the soft keyboard and opens the popup for countText1; popupInit's dismiss
            // listener toggles it again on close. countText2 below does the same with contexttype
            // 2.
            Utils.toggleInput(this);
            contexttype = 1;
            showPop(v, "");
        } else if (v == countText2) {
            Utils.toggleInput(this);
            contexttype = 2;
            showPop(v, "");
        } else if (v == save) {
            Intent intent1 = new Intent();
            setResult(3, intent1);
            finish();
        } else if ((v == text13 || v == text12) && entity_XiaoZhun == null) {
            // Before the query reply there is no record to check against, so both calibration taps
            // do nothing.
            return;
        } else if (v == text13) {
            //继续累计校准
            if (Utils.isEmpty(countText2.getText().toString().trim()) || countText2.getText().toString().trim().equals("0")) {
                // Empty or "0" text is refused. countText2 is only written by this class with
                // integer text, so Integer.valueOf below receives an integer.
                DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "请输入校准数量");
                return;
            } else {
                // This check reads entity.getUnittype(), not the unitType extra. For "2" the
                // amounts are converted by entity count. Example: shijisong "2", count "12",
                // zcount "5" and entry -3 give totalsong = 2*12+5 = 29 and totalr = -36. The sum
                // is -7, so the entry is refused.
                if (entity.getUnittype().equals("2")) {
                    double totalsong = nullToDoubleZero(shijisong) * nullToZero(entity.getCount()) + nullToDoubleZero(entity_XiaoZhun.getZcount());
                    double totalr = Integer.valueOf(countText2.getText().toString().trim()) * nullToZero(entity.getCount());
                    if (totalsong + totalr < 0) {
                        DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "校准减少数量不能大于赠送合计数量");
                        return;
                    }
                } else {
                    // Without conversion, shijisong "2" and zcount "5" give 7. An entry of -8
                    // makes the sum -1 and is refused; -7 makes it 0 and passes.
                    double totalsong = nullToDoubleZero(shijisong) + nullToDoubleZero(entity_XiaoZhun.getZcount());
                    double totalr = Integer.valueOf(countText2.getText().toString().trim());
                    if (totalsong + totalr < 0) {
                        DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "校准减少数量不能大于赠送合计数量");
                        return;
                    }
                }
            }
            // type is set before the dialog so that btnPress and the later reply see "2". positon2
            // is reset, but countText2 keeps its text, which saveProductleiji and saveBackInfo
            // read for the amount.
            type = "2";
            positon2 = 0;
            showDialogComment("", "请输入摘要");
        } else if (v == text12) {
            //完成累计校准
            if (Utils.isEmpty(countText1.getText().toString().trim()) || countText1.getText().toString().trim().equals("0")) {
                // The sales amount gets the same refusal for empty or "0" text.
                DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "请输入校准数量");
                return;
            } else {
                if (entity.getUnittype().equals("2")) {
                    // The limit is the sales total net of gifts. Example: xiaoshou "1", count
                    // "12", xcount "30" and zcount "6" give 12+30-6 = 36. An entry of -4 gives
                    // -48, so the sum is -12 and it is refused; -3 gives exactly 0 and passes.
                    // Unlike the other operands, xcount goes through Double.valueOf with no
                    // empty-to-zero handling.
                    double totalxiao = nullToDoubleZero(xiaoshou) * nullToZero(entity.getCount()) + Double.valueOf(entity_XiaoZhun.getXcount()) - nullToDoubleZero(entity_XiaoZhun.getZcount());
                    double totalr = Integer.valueOf(countText1.getText().toString().trim()) * nullToZero(entity.getCount());
                    if (totalxiao + totalr < 0) {
                        DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "校准减少数量不能大于销售合计数量");
                        return;
                    }
                } else {
                    // Unconverted: xiaoshou "1", xcount "30" and zcount "6" give 25, so entries
                    // down to -25 pass.
                    double totalxiao = nullToDoubleZero(xiaoshou) + Double.valueOf(entity_XiaoZhun.getXcount()) - nullToDoubleZero(entity_XiaoZhun.getZcount());
                    double totalr = Integer.valueOf(countText1.getText().toString().trim());
                    if (totalxiao + totalr < 0) {
                        DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "校准减少数量不能大于销售合计数量");
                        return;
                    }
                }

            }
            // type "1" is chosen for the save, and countText1 keeps its text for the request.
            type = "1";
            positon1 = 0;
            showDialogComment("", "请输入摘要");
        }
    }

    /**
     * Opens the summary dialog, with et_content as the seed text and et_tip as the hint. The
     * submit callback rejects an empty summary and otherwise starts saveProductleiji with the
     * current type. With a type other than "1" or "2", nothing is sent.
     */
    private void showDialogComment(String et_content, String et_tip) {

        DialogCommentFragment dialogComment = new DialogCommentFragment(Activity_Product_XiaoZhun2.this, et_content, et_tip);
        dialogComment.showLayoutActivity();
        dialogComment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

            @Override
            public void btnPress(String bear) {
                // 提交按钮
                bak = bear;
                // An empty summary only shows a message and sends no request.
                if (Utils.isEmpty(bear)) {
                    DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "摘要不能为空");
                } else {
                    if (type.equals("1")) {
                        // loadDialogBlack replaces dialog, which handlerMessage dismisses when the
                        // save reply arrives.
                        dialog = DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun2.this, getString(R.string.isloading));
                        saveProductleiji(type);
                    } else if (type.equals("2")) {
                        dialog = DialogFactory.loadDialogBlack(Activity_Product_XiaoZhun2.this, getString(R.string.isloading));
                        saveProductleiji(type);
                    }
                }
            }
        });
    }

    /**
     * Empty text gives 0. Any other text goes to Integer.parseInt, which throws
     * NumberFormatException for text such as "1.5" or "-". The popup save relies on that
     * exception.
     */
    private int nullToZero(String num) {
        int num_1;
        if (Utils.isEmpty(num)) {
            num_1 = 0;
        } else {
            num_1 = Integer.parseInt(num);
        }
        return num_1;
    }

    /**
     * Decimal counterpart of nullToZero. It returns a boxed Double, gives 0.0 for empty text and
     * throws NumberFormatException for unparseable text.
     */
    private Double nullToDoubleZero(String num) {
        Double num_1;
        if (Utils.isEmpty(num)) {
            num_1 = 0.0;
        } else {
            num_1 = Double.parseDouble(num);
        }
        return num_1;
    }

    /**
     * Queries the record for this company, user, client and product, with maxid "1" and fcount
     * "15" sent as fixed values. The request goes through xutilsHttp, whose reply handlerMessage
     * handles as code 200.
     */
    private void getsortList() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_XiaoZhun2.this));  // 公司id
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_XiaoZhun2.this));    //账号id
        params.addQueryStringParameter("customerid", clientid); //客户id
        params.addQueryStringParameter("productid", productid); //产品id
        params.addQueryStringParameter("maxid", "1");//最大id
        params.addQueryStringParameter("fcount", "15");//数量
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLeijiJiaozhunInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" shows the server msg as a toast and leaves every total unset. Otherwise
     * element 0 of "data" becomes entity_XiaoZhun; an empty array makes get(0) throw
     * IndexOutOfBoundsException, which the catch below does not cover. The labels and cap are then
     * filled per unitType and stype. With unitType "2", an stype other than "2" or "4" sets only
     * xtime and stime.
     */
    private void httpBackInfo(String result) {
        try {

            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Product_XiaoZhun2.this, json.getString("msg"));
            } else {
                // The anonymous TypeToken subclass keeps the List element type so Gson builds
                // Entity_XiaoZhun objects.
                Type listType = new TypeToken<List<Entity_XiaoZhun>>() {
                }.getType();
                Gson gson = new Gson();
                list = gson.fromJson(json.getString("data"), listType);
                entity_XiaoZhun = list.get(0);

                // Reads the unitType extra. "2" shows amounts in the unit4 label, with everything
                // multiplied by entity count; any other value uses unit1 and raw amounts.
                if (unitType.equals("2")) {
                    xtime.setText("本次销售");
                    stime.setText("本次已选赠送");
                    if (entity.getStype().equals("2")) {
                        // Example: xiaoshou "5", shijisong "1", count "12" and xcount "40" give
                        // (5-1)*12+40 = 88.
                        int total = (nullToZero(xiaoshou) - nullToZero(shijisong)) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getXcount());
                        context.setText("合计已销售:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xiaoshouall = "累计销售:" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        // Both counter unit labels come from the record's unit4, while showPop
                        // reads the launch entity's unit4.
                        countUnit2.setText(entity_XiaoZhun.getUnit4());
                        countUnit1.setText(entity_XiaoZhun.getUnit4());
                        xproper.setText(Utils.countToString((nullToZero(xiaoshou) * nullToZero(entity.getCount()) - nullToZero(shijisong) * nullToZero(entity.getCount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // Example: shijisong "1", count "12" and zcount "6" give hejizengsong 18.
                        // With xiaoshou "5" and xcount "40", hejixiaoshou = 60+40+18 = 118, so
                        // gifts count toward the dividend.
                        hejizengsong = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getZcount());
                        hejixiaoshou = nullToZero(xiaoshou) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getXcount()) + hejizengsong;
                        scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        sprepro.setText(Utils.countToString((nullToZero(shijisong) * nullToZero(entity.getCount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        //公式: 预计赠送上限=（本次累计销售数量除（整数上限*箱规+整数赠量*箱规），商与送量*箱规为预计赠送上限-累计赠送数量，当商等于0时，预计赠送上限按照0箱计算发送数量
                        if (nullToZero(man) == 0) {
                            // A man of 0 or empty skips the division and gives a cap of 0.
                            shangxian = "0";
                        } else {
                            // This local shang1 hides the TextView field until the block ends; the
                            // label update below reaches the field again. The block size is
                            // (man+song)*count. Example: man "10", song "2" and count "12" give
                            // 144, and hejixiaoshou 300 gives shang1 2 and yushu 12.
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            // The remainder only counts once it reaches one man block. Example:
                            // with a man block of 120, yushu 12 divides to 0, so yu_1 = 0; yushu
                            // 130 divides to 1, so yu_1 = 130 % 120 = 10.
                            if ((yushu) / ((Integer.valueOf(man) * nullToZero(entity.getCount()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }

                            // The gift per completed block is lsong*count from the launch entity,
                            // not song. Example: shang1 2, lsong "2", count "12" and yu_1 0 give
                            // 48. Subtracting hejizengsong 18 makes shangxian "30".
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            // The int round-trips through text. A result below zero is kept here
                            // and only turned into "0" after the layout5 check.
                            shangxian = nullToZero(shangpluschu + "") - hejizengsong + "";
                            int shangxian_int = Integer.parseInt(shangxian);
                            //预计赠送上限不超过本次销售数量
                            if (shangxian_int > (nullToZero(xiaoshou) * nullToZero(entity.getCount()))) {
                                // Capped at this order's sales in the smaller unit. xiaoshou "5"
                                // with count "12" gives a limit of 60, so 30 stays.
                                shangxian_int = (nullToZero(xiaoshou) * nullToZero(entity.getCount()));

                            }
                            shangxian = shangxian_int + "";
                        }

                        // Only an exact zero hides layout5. A negative cap leaves layout5 visible,
                        // and the next step shows it as 0.
                        if (Double.parseDouble(shangxian) == 0) {
                            layout5.setVisibility(View.GONE);
                        }
                        double shangxian_double_1 = Double.parseDouble(shangxian);
                        if (shangxian_double_1 <= 0) {
                            shangxian = "0";
                        }
                        // shang1 here is the TextView field again, because the local int ended
                        // with the else block.
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    } else if (entity.getStype().equals("4")) {
                        int total = (nullToZero(xiaoshou) - nullToZero(shijisong)) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getXcount());
                        context.setText("合计已销售:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xiaoshouall = "累计销售:" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        countUnit2.setText(entity_XiaoZhun.getUnit4());
                        countUnit1.setText(entity_XiaoZhun.getUnit4());
                        xproper.setText(Utils.countToString((nullToZero(xiaoshou) * nullToZero(entity.getCount()) - nullToZero(shijisong) * nullToZero(entity.getCount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        scontext.setText("合计已赠送:" + Utils.countToString((nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getZcount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        hejizengsong = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getZcount());
                        hejixiaoshou = nullToZero(xiaoshou) * nullToZero(entity.getCount()) + nullToZero(entity_XiaoZhun.getXcount()) + hejizengsong;
                        // Unlike the stype "2" branch, this order's gift line shows shijisong
                        // unconverted.
                        sprepro.setText(Utils.countToString(shijisong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        if (nullToZero(man) == 0) {
                            shangxian = "0";
                        } else {
                            // Example: man "10", song "2" and hejixiaoshou 50 give shang1 = 50/12
                            // = 4 and yushu 2. That is under man, so yu_1 = 0. With lsong "2",
                            // shangpluschu is 8 and shangxian is 8 minus hejizengsong.
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man)) + (nullToZero(song))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man)) + (nullToZero(song)));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(man))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man)));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = nullToZero(shangpluschu + "") - hejizengsong + "";
                            int shangxian_int = Integer.parseInt(shangxian);
                            //预计赠送上限不超过本次销售数量
                            if (shangxian_int > (nullToZero(xiaoshou) * nullToZero(entity.getCount()))) {
                                shangxian_int = (nullToZero(xiaoshou) * nullToZero(entity.getCount()));

                            }
                            shangxian = shangxian_int + "";
                        }

                        if (Double.parseDouble(shangxian) == 0) {
                            layout5.setVisibility(View.GONE);
                        }
                        double shangxian_double_1 = Double.parseDouble(shangxian);
                        if (shangxian_double_1 <= 0) {
                            shangxian = "0";
                        }
                        shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                    }
                } else {
                    xtime.setText("本次销售");
                    stime.setText("本次赠送");
                    if (entity.getStype().equals("2")) {
                        // Example: xiaoshou "5", shijisong "1" and xcount "40" give 44.
                        int total = nullToZero(xiaoshou) - nullToZero(shijisong) + nullToZero(entity_XiaoZhun.getXcount());
                        context.setText("合计已销售:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xiaoshouall = "累计销售:" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        countUnit2.setText(entity_XiaoZhun.getUnit1());
                        countUnit1.setText(entity_XiaoZhun.getUnit1());
                        xproper.setText(Utils.countToString((nullToZero(xiaoshou) - nullToZero(shijisong)) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));  //本次销售-本次赠送
                        // The same sums without conversion. shijisong "1" and zcount "6" give 7;
                        // xiaoshou "5" and xcount "40" then give 5+40+7 = 52.
                        hejizengsong = nullToZero(shijisong) + nullToZero(entity_XiaoZhun.getZcount());
                        hejixiaoshou = nullToZero(xiaoshou) + nullToZero(entity_XiaoZhun.getXcount()) + hejizengsong;
                        scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        sprepro.setText(Utils.countToString(shijisong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // The zero test reads the man extra, while the division below builds its
                        // block from entity.getLman() and entity.getLsong(), each multiplied by
                        // entity count.
                        if (nullToZero(man) == 0) {
                            shangxian = "0";
                        } else {
                            // Example: lman "10", lsong "2" and count "1" give a block of 12.
                            // hejixiaoshou 52 gives shang1 4 and yushu 4, which is under 10, so
                            // yu_1 is 0. shangpluschu is 4*2 = 8, and shangxian is 8-7 = "1".
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            shangxian = nullToZero(shangpluschu + "") - hejizengsong + "";
                            // Capped at the unconverted xiaoshou; in that case the cap text
                            // becomes xiaoshou itself.
                            if (nullToZero(shangxian) > nullToZero(xiaoshou)) {
                                shangxian = xiaoshou + "";
                            }
                        }

                    } else if (entity.getStype().equals("4")) {
                        // The stype "4" variant uses lman and lsong as plain counts.
                        int total = nullToZero(xiaoshou) - nullToZero(shijisong) + nullToZero(entity_XiaoZhun.getXcount());
                        context.setText("合计已销售:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        xiaoshouall = "累计销售:" + Utils.countToString(nullToZero(entity_XiaoZhun.getXcount()) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        zengsongall = "累计赠送:" + Utils.countToString(entity_XiaoZhun.getZcount(), entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        countUnit2.setText(entity_XiaoZhun.getUnit1());
                        countUnit1.setText(entity_XiaoZhun.getUnit1());
                        xproper.setText(Utils.countToString((nullToZero(xiaoshou) - nullToZero(shijisong)) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        hejizengsong = nullToZero(shijisong) + nullToZero(entity_XiaoZhun.getZcount());
                        hejixiaoshou = nullToZero(xiaoshou) + nullToZero(entity_XiaoZhun.getXcount()) + hejizengsong;
                        scontext.setText("合计已赠送:" + Utils.countToString(hejizengsong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        sprepro.setText(Utils.countToString(shijisong + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        if (nullToZero(man) == 0) {
                            shangxian = "0";
                        } else {
                            // Example: lman "10", lsong "2" and hejixiaoshou 52 give shang1 4 and
                            // yushu 4, so yu_1 is 0 and shangpluschu is 8.
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong())));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(entity.getLman()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(entity.getLman())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = nullToZero(shangpluschu + "") - hejizengsong + "";
                            if (nullToZero(shangxian) > nullToZero(xiaoshou)) {
                                shangxian = xiaoshou + "";
                            }
                        }
                    }
                    // Shared tail for both stype branches of this unitType: an exact zero hides
                    // layout5, and a negative value is shown as 0.
                    if (Double.parseDouble(shangxian) == 0) {
                        layout5.setVisibility(View.GONE);
                    }
                    double shangxian_double_1 = Double.parseDouble(shangxian);
                    if (shangxian_double_1 <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                }

            }
        } catch (JSONException e) {
            // Only JSONException is caught and printed. Number parsing errors from the extras or
            // record fields are not caught here.
            System.out.println(e.toString());
        }
    }

    /**
     * Sends one calibration. jiaozhuncount is the counter text for type "1" (countText1) or type
     * "2" (countText2). When entity.getUnittype() is "2" it is multiplied by entity count, so "-3"
     * with count "12" sends "-36". The reply comes back as code 202.
     */
    private void saveProductleiji(String type) {
        // A new XutilsHttpUtil is built for each save, bound to the same handlerHolder.
        xhu = new XutilsHttpUtil(Activity_Product_XiaoZhun2.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_XiaoZhun2.this));  // 公司id
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_XiaoZhun2.this));    //账号id
        params.addQueryStringParameter("customerid", clientid); //客户id
        params.addQueryStringParameter("productid", productid); //产品id
        params.addQueryStringParameter("type", type);
        if (type.equals("1")) {
            if (entity.getUnittype().equals("2")) {
                int totalxiao = nullToZero(countText1.getText().toString().trim()) * nullToZero(entity.getCount());
                params.addQueryStringParameter("jiaozhuncount", totalxiao + "");
            } else {
                // Without conversion, the trimmed text is sent as typed.
                params.addQueryStringParameter("jiaozhuncount", countText1.getText().toString().trim());
            }
        } else if (type.equals("2")) {
            if (entity.getUnittype().equals("2")) {
                int totalxiao = nullToZero(countText2.getText().toString().trim()) * nullToZero(entity.getCount());
                params.addQueryStringParameter("jiaozhuncount", totalxiao + "");
            } else {
                params.addQueryStringParameter("jiaozhuncount", countText2.getText().toString().trim());
            }
        }
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ProductLeijiJiaozhun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Runs on code 202 and relies on type, and on countText1/countText2, still holding what was
     * submitted; each branch resets its counter text to "0" after reading it. It branches on the
     * unitType extra and writes the new total back into entity_XiaoZhun, so the next text12/text13
     * check uses it.
     */
    private void saveBackInfo(String result) {//1.完成累计校准；2.继续累计校准
        try {

            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Product_XiaoZhun2.this, json.getString("msg"));
            } else {
                // type "1" updates the sales side and "2" the gift side; any other value leaves
                // everything as it is.
                if (type.equals("1")) {
                    //完成
                    if (unitType.equals("2")) {
                        // Example: xcount "30", entry 2 and count "12" give 30 + 24 = 54.
                        double totalxiao = Double.valueOf(entity_XiaoZhun.getXcount()) + (Integer.valueOf(countText1.getText().toString().trim()) * nullToZero(entity.getCount()));
                        entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(totalxiao) + "");
                        // The displayed sales total is net of gifts: 54 minus zcount.
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // Cleared after the text was read above; positon1 was already zeroed in
                        // onClick.
                        countText1.setText("0");
                        int total = (nullToZero(xiaoshou) - nullToZero(shijisong)) * nullToZero(entity.getCount()) + nullToDoubleZero((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "").intValue();
                        context.setText("合计:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // Unlike httpBackInfo, hejixiaoshou here is xiaoshou*count plus the new
                        // xcount, without adding hejizengsong.
                        hejixiaoshou = nullToZero(xiaoshou) * nullToZero(entity.getCount()) + nullToDoubleZero(totalxiao + "").intValue();
                        xiaoshouall = "累计销售:" + Utils.countToString((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");

                        // A man of 0 gives a cap of 0 only for stype "2" or "4". An stype outside
                        // both returns before the label update, leaving the previous cap on
                        // screen.
                        if (nullToZero(man) == 0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))) {
                            shangxian = "0";
                        } else if (entity.getStype().equals("2")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(man) * nullToZero(entity.getCount()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            // No clamp to the order's sales is applied on this path, unlike in
                            // httpBackInfo.
                            shangxian = shangpluschu - hejizengsong + "";
                        } else if (entity.getStype().equals("4")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man)) + (nullToZero(song))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man)) + (nullToZero(song)));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(man))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man)));
                            } else {
                                yu_1 = 0;
                            }
                            // Computed as a double, so shangxian gets text with a decimal point,
                            // such as "8.0". Double.parseDouble below accepts that text.
                            double shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = (shangpluschu - hejizengsong) + "";
                        } else {
                            return;
                        }
                    } else {
                        // Unconverted update. With an stype other than "2" or "4" there is no
                        // early return, and the existing shangxian is shown.
                        double totalxiao = Double.valueOf(entity_XiaoZhun.getXcount()) + Integer.valueOf(countText1.getText().toString().trim());
                        // The stored xcount is truncated to an int.
                        entity_XiaoZhun.setXcount(Utils.formatComma0BigDecimal(totalxiao).intValue() + "");
                        xcontent.setText(ywyname + "的客户" + clientname + "累计销售" + Utils.countToString((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        countText1.setText("0");
                        int total = (nullToZero(xiaoshou) - nullToZero(shijisong)) + nullToDoubleZero((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "").intValue();
                        context.setText("合计:" + Utils.countToString(total + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // The same sum as the converted path, without the count factor.
                        hejixiaoshou = nullToZero(xiaoshou) + nullToDoubleZero(totalxiao + "").intValue();
                        xiaoshouall = "累计销售:" + Utils.countToString((totalxiao - nullToZero(entity_XiaoZhun.getZcount())) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");

                        if (nullToZero(man) == 0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))) {
                            shangxian = "0";
                        } else if (entity.getStype().equals("2")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            if (((yushu) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()))) >= 1)) {
                                yu_1 = yushu % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            shangxian = shangpluschu - hejizengsong + "";

                        } else if (entity.getStype().equals("4")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong())));
                            //余数不足满，不赠送
                            int yu_1;
                            if (((yushu) / ((Integer.valueOf(entity.getLman())))) >= 1) {
                                yu_1 = (yushu) % ((Integer.valueOf(entity.getLman())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = shangpluschu - hejizengsong + "";

                        }
                    }
                    // Shared tail for type "1": an exact zero hides layout5, and a negative value
                    // shows as 0.
                    if (Double.parseDouble(shangxian) == 0) {
                        layout5.setVisibility(View.GONE);
                    }
                    double shangxian_double_1 = Double.parseDouble(shangxian);
                    if (shangxian_double_1 <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));

                } else if (type.equals("2")) {
                    //继续
                    if (unitType.equals("2")) {
                        // Example: zcount "20", entry -1 and count "12" give 20 - 12 = 8.
                        double totalsong = Double.valueOf(entity_XiaoZhun.getZcount()) + (Integer.valueOf(countText2.getText().toString().trim()) * nullToZero(entity.getCount()));
                        entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(totalsong) + "");
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(Utils.formatComma0BigDecimal(totalsong) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        zengsongall = "累计赠送:" + Utils.countToString(Utils.formatComma0BigDecimal(totalsong) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");
                        int totalr = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToDoubleZero(totalsong + "").intValue();
                        scontext.setText("合计:" + Utils.countToString(totalr + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        // hejizengsong takes the new gift total, but hejixiaoshou is left as it
                        // was. The cap below therefore divides the existing sales total and
                        // subtracts the new gifts.
                        hejizengsong = nullToZero(shijisong) * nullToZero(entity.getCount()) + nullToDoubleZero(totalsong + "").intValue();
                        // Counter text is cleared after the amount was read.
                        countText2.setText("0");

                        // Same structure as the sales branch; an stype outside "2" and "4" returns
                        // without a label update.
                        if (nullToZero(man) == 0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))) {
                            shangxian = "0";
                        } else if (entity.getStype().equals("2")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man) * nullToZero(entity.getCount())) + (nullToZero(song) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(man) * nullToZero(entity.getCount()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            shangxian = shangpluschu - hejizengsong + "";
                        } else if (entity.getStype().equals("4")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(man)) + (nullToZero(song))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(man)) + (nullToZero(song)));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(man))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(man)));
                            } else {
                                yu_1 = 0;
                            }
                            // The double result again gives text such as "8.0".
                            double shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = (shangpluschu - hejizengsong) + "";
                        } else {
                            return;
                        }
                    } else {
                        // Example: zcount "20" and entry -3 give 17, stored as int text.
                        double totalsong = Double.valueOf(entity_XiaoZhun.getZcount()) + Integer.valueOf(countText2.getText().toString().trim());
                        entity_XiaoZhun.setZcount(Utils.formatComma0BigDecimal(totalsong).intValue() + "");
                        scontent.setText(ywyname + "的客户" + clientname + "累计赠送" + Utils.countToString(Utils.formatComma0BigDecimal(totalsong) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        int totalr = nullToZero(shijisong) + nullToDoubleZero(totalsong + "").intValue();
                        scontext.setText("合计:" + Utils.countToString(totalr + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                        hejizengsong = nullToZero(shijisong) + nullToDoubleZero(totalsong + "").intValue();
                        countText2.setText("0");
                        zengsongall = "累计赠送:" + Utils.countToString(Utils.formatComma0BigDecimal(totalsong) + "", entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1");

                        if (nullToZero(man) == 0 && (entity.getStype().equals("2") || entity.getStype().equals("4"))) {
                            shangxian = "0";
                        } else if (entity.getStype().equals("2")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())) + (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())));
                            //余数不足满，不赠送
                            int yu_1;
                            if (((yushu) / ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount()))) >= 1)) {
                                yu_1 = yushu % ((Integer.valueOf(entity.getLman()) * nullToZero(entity.getCount())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * (nullToZero(entity.getLsong()) * nullToZero(entity.getCount())) + yu_1;
                            shangxian = shangpluschu - hejizengsong + "";

                        } else if (entity.getStype().equals("4")) {
                            int shang1 = (int) Math.floor((hejixiaoshou) / ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong()))));
                            int yushu = hejixiaoshou % ((Integer.valueOf(entity.getLman())) + (nullToZero(entity.getLsong())));
                            //余数不足满，不赠送
                            int yu_1;
                            if ((yushu) / ((Integer.valueOf(entity.getLman()))) >= 1) {
                                yu_1 = yushu % ((Integer.valueOf(entity.getLman())));
                            } else {
                                yu_1 = 0;
                            }
                            int shangpluschu = shang1 * nullToZero(entity.getLsong()) + yu_1;
                            shangxian = shangpluschu - hejizengsong + "";

                        }
                    }
                    // Shared tail for type "2", identical to the type "1" tail.
                    if (Double.parseDouble(shangxian) == 0) {
                        layout5.setVisibility(View.GONE);
                    }
                    double shangxian_double_1 = Double.parseDouble(shangxian);
                    if (shangxian_double_1 <= 0) {
                        shangxian = "0";
                    }
                    shang1.setText("公司优惠赠送上限:" + Utils.countToString(shangxian, entity.getCount(), entity.getUnit1(), entity.getUnit4(), "1"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //初始化弹出层
    private void popupInit() {
        // Built once and reused by every showPop. It holds the minPrice entry, the minUnit label
        // and its own save button.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        minPrice = (EditText) contentView.findViewById(R.id.minPrice);
        minUnit = (TextView) contentView.findViewById(R.id.minUnit);
        savePop = (TextView) contentView.findViewById(R.id.save);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable, with a transparent background and outside touch, so the entry can take the
        // keyboard and a tap outside dismisses the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The keyboard is allowed, and the window resizes around it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Toggling the keyboard on every dismiss pairs with the toggle in onClick before showPop.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //软键盘
                Utils.toggleInput(Activity_Product_XiaoZhun2.this);
            }
        });
        // Writes the parsed entry, which may be negative, into the counter and text chosen by
        // contexttype, then dismisses the popup.
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is refused. Other text goes through nullToZero, so anything that is
                // not a plain integer is refused as well.
                if (Utils.isEmpty(minPrice.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "请输入校准数量");
                    return;
                } else {
                    try {
                        if (contexttype == 1) {
                            positon1 = nullToZero(minPrice.getText().toString());
                            countText1.setText(positon1 + "");
                        } else if (contexttype == 2) {
                            positon2 = nullToZero(minPrice.getText().toString());
                            countText2.setText(positon2 + "");
                        }
                    } catch (NumberFormatException e) {
                        // A failed parse keeps the popup open with the typed text.
                        DialogFactory.showDialog(Activity_Product_XiaoZhun2.this, "请输入校准数量");
                        return;
                    }
                    // Also reached for a contexttype outside 1 and 2, closing the popup without
                    // any change.
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Shows the popup at the bottom of the window holding parent. bu seeds the entry, and both
     * callers pass "".
     */
    private void showPop(View parent, String bu) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        // Moves the cursor to the end of the seeded text.
        minPrice.setText(bu);
        minPrice.setSelection(minPrice.getText().toString().length());
        // The unit label comes from the unitType extra and the launch entity's unit names.
        if (unitType.equals("2")) {
            minUnit.setText(entity.getUnit4());
        } else {
            minUnit.setText(entity.getUnit1());
        }
        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Only digits and minus can be typed, so negative amounts are possible. Text such as "1-2"
        // still gets through and is refused by nullToZero in the save handler.
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
    }

    /**
     * Treats any gap between the decor view height and the bottom of the visible frame as the soft
     * keyboard being up.
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, a height of 1920 and a visible bottom of 1200 leave 720, so the result is
        // true.
        return screenHeight - rect.bottom != 0;
    }

    /**
     * Calls super first, then removes pending messages, clears ispay for anything posted later and
     * finishes the current request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Dismisses dialog for every message, then dispatches: 200 is the query reply, 202 the save
     * reply and 404 shows the network toast. Other codes only dismiss. msg.obj must be set for 200
     * and 202.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:  //查询累计校准信息返回
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:  //保存累计校准返回
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404: // 网络不给力
                    DialogFactory.showToast(Activity_Product_XiaoZhun2.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
