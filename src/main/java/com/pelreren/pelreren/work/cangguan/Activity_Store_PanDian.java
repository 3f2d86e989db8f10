/*
 * Android screen for counting one product batch at one storage location: it shows the book stock,
 * lets the user enter the counted stock as a unit total or as packs plus loose units, and posts
 * the result to the server. Intent extras read in getIntentData fill the shared fields (ids,
 * units, pack size, book and available counts, production date) and start two list requests, whose
 * JSON replies handlerMessage routes by message code to parsers that fill two adapters. Three
 * TextWatchers keep the counted fields in step and write the difference, the gain/loss labels and
 * the post-count available stock into the shared fields leavecount and sjkc. On save, the src
 * extra picks the path: a direct save, a hand-off to a batch screen when the count leaves less
 * than the selected quantity, or a date check first when the production date was changed. The
 * fugai flag lets a save the server rejected be sent again as an overwrite.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_PD_ByFu;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_WuLiaoPanDian_ByFu;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存 - 库存盘点
 */
public class Activity_Store_PanDian extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back; //返回
    private TextView save; //保存
    private TextView proday;   //生产日期
    private XutilsHttpUtil xhu = null;
    private RequestParams params;      //请求参数
    private TextView location_stock; //存放位置
    private TextView min_stock_unit_one,min_stock_unit_two,min_stock_unit_three; //最小单位(后接 ",(")
    private TextView little_stock_one,little_stock_three;//最小单位
    private EditText max_stock_one,max_stock_three; //大单位
    private EditText min_stock_one,min_stock_three;  // 账面库存  差异
    private TextView litle_stock_unit_one, litle_stock_unit_two,litle_stock_unit_three; //小单位(后接 ")")
    private EditText remarks;  //备注
    private TextView max_unit1, max_unit2,max_unit3; //大单位 (规格单位)
    private TextView text2,readHave,houhave,proname,prounit; //评审列表标题、 可用库存、 后可用库存、品名、 规格
    private TextView leave_youxiaoqi,text20,text21;     //剩余有效期   账面库存    盘点差异
    /**
     * Sent as the fugai query parameter; it starts at "0" and becomes "1" only after the user
     * accepts the server's overwrite prompt, after which every later save from this screen also
     * sends "1".
     */
    private String fugai = "0";     //是否覆盖
    private LinearLayout layout;
    private ListViewForScrollView listView2,listView3;  //评审列表  出入库列表
    /**
     * Signed difference of counted total minus book count, in smallest units, written by the min
     * and max watchers and read by getDataText21; in kucunhedui mode a loss is stored as its
     * positive size, and titleYK tells gain from loss.
     */
    private double leavecount ;
    private ImageView img;
    private TextView titleName, titleYK,beizhu_title; //标题、盈亏标题、备注标题
    /**
     * Indexed by the pos result extra in saveUpdateHttp.
     */
    private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();       //评审列表数据
    /**
     * Review history rows for this product, location name and production date, rebuilt by
     * httpBackInfo.
     */
    private ArrayList<Entity_Store> list2 = new ArrayList<Entity_Store>();      //评审列表
    /**
     * Replaced as a whole by operate2Data with the parsed server list.
     */
    private ArrayList<Entity_Store> list3 = new ArrayList<Entity_Store>();      //出入库记录
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String unit1, unit2,unit3,unit4,yixuancount,realcount;  //规格单位1-4、已选数量、可用库存
    private String src,count,productcount,productid, libraryid, id,loction,scdate,prodata,productftype; //数据来源标志、账面库存、每件数量、产品id、库位id、单据的id、存放位置、生产日期
    private String productname,youxiaoqi;   //品名 、有效期
    /**
     * Date picker for the production date; its choice arrives through the listener set in
     * initDate.
     */
    private TimeSelect dateSelect;
    private EditText min_stock_two,max_stock_two,little_stock_two;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message handled after that point.
     */
    private boolean ispay = true;
    /**
     * sjkc starts as the available stock from realcount and is replaced by the counted total on
     * every edit; yixuan is the already-selected quantity. sjkc - yixuan is the post-count
     * available stock, and a negative value sends a save in count mode to the batch screens.
     */
    private int sjkc,yixuan;
    /**
     * Keeps the production date from the scdate extra and is never changed later; save compares it
     * with prodata, which the picker can change, to decide whether a date check is needed.
     */
    private String chdate ;

    @Override
    protected void setConvertView(Bundle bundle) {
        // Inflates the screen layout into the inherited view field.
        view = inflater.inflate(R.layout.activity_warehouse_pandian, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img =  (ImageView) view.findViewById(R.id.img);
        save = (TextView)findViewById(R.id.ok);
        min_stock_unit_one =(TextView)findViewById(R.id.min_stock_unit_one);
        min_stock_unit_two =(TextView)findViewById(R.id.min_stock_unit_two);
        min_stock_unit_three =(TextView)findViewById(R.id.min_stock_unit_three);
        leave_youxiaoqi = (TextView)findViewById(R.id.leave_youxiaoqi);
        location_stock = (TextView)findViewById(R.id.location_stock);      //存放位置
        text2 = (TextView)findViewById(R.id.text2);        //评审列表标题
        text20 = (TextView)findViewById(R.id.text20);    //账面库存
        text21 = (TextView)findViewById(R.id.text21);    //盘点差异
        listView2 = (ListViewForScrollView)findViewById(R.id.listView2); //评审列表
        listView3 = (ListViewForScrollView)findViewById(R.id.listView3); //出入库列表
        readHave = (TextView)findViewById(R.id.readHave);      //可用库存
        houhave = (TextView)findViewById(R.id.houhave);            //后可用库存
        proname = (TextView)findViewById(R.id.proname);
        prounit = (TextView)findViewById(R.id.prounit);
        proday = (TextView)findViewById(R.id.proday);
        dateSelect = new TimeSelect(this, "1", "生产日期");
        min_stock_one = (EditText)findViewById(R.id.min_stock_one);    //账面库存数量最小单位
        max_stock_one = (EditText)findViewById(R.id.max_stock_one);    //账面库存数量最大单位
        min_stock_two = (EditText) findViewById(R.id.min_stock_two);  //盘点库存数量最小单位
        max_stock_two =(EditText) findViewById(R.id.max_stock_two);  //盘点库存数量最大单位
        min_stock_three =(EditText) findViewById(R.id.min_stock_three);  //盘点损益最小单位
        max_stock_three =(EditText) findViewById(R.id.max_stock_three);  //盘点损益最大单位
        remarks = (EditText)findViewById(R.id.remarks);                   //备注
        little_stock_one = (TextView)findViewById(R.id.little_stock_one);     //库存标题最小数量
        litle_stock_unit_one = (TextView)findViewById(R.id.litle_stock_unit_one); //库存标题最小单位
        little_stock_two = (EditText) findViewById(R.id.little_stock_two);  //盘点库存标题最小数量
        litle_stock_unit_two =(TextView) findViewById(R.id.litle_stock_unit_two); //盘点库存标题最小单位
        little_stock_three =(TextView) findViewById(R.id.little_stock_three);  //盘点损益标题最小数量
        litle_stock_unit_three =(TextView) findViewById(R.id.litle_stock_unit_three); //盘点损益标题最小单位
        max_unit3 = (TextView)findViewById(R.id.max_unit3);                 //大单位3
        max_unit2 = (TextView)findViewById(R.id.max_unit2);                 //大单位2
        max_unit1 = (TextView)findViewById(R.id.max_unit1);                 //大单位1
        titleName = (TextView)findViewById(R.id.titleName);             //标题
        titleYK = (TextView)findViewById(R.id.titleYK);                    //报盈
        beizhu_title = (TextView)findViewById(R.id.beizhu_title);           //备注
        // Book stock and difference fields hold computed values, so they cannot take focus or be
        // typed into.
        min_stock_one.setFocusable(false);
        max_stock_one.setFocusable(false);
        min_stock_three.setFocusable(false);
        max_stock_three.setFocusable(false);


        // Hidden here and shown by minWatcher_two once the counted total is first edited.
        layout = (LinearLayout)findViewById(R.id.layout);
        layout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        little_stock_two.setOnFocusChangeListener(this);
        proday.setOnClickListener(this);
    }

    private void getIntentData(){
        // src picks the mode, "kucunpandian" or "kucunhedui"; it must be non-null because
        // src.equals is called on it here and in onClick.
        src = getIntent().getStringExtra("src");   //数据来源标志
        id = getIntent().getStringExtra("id");
        libraryid = getIntent().getStringExtra("libraryid");  //存放位置的id
        productid = getIntent().getStringExtra("productid");  //产品id
        productname = getIntent().getStringExtra("productname");  //品名
        unit1 = getIntent().getStringExtra("unit1");  //规格标题单位1
        unit2 = getIntent().getStringExtra("unit2");  //规格标题单位2
        unit3 = getIntent().getStringExtra("unit3"); //规格标题单位3
        unit4 = getIntent().getStringExtra("unit4");  // 规格标题单位4 多少瓶、多少桶
        productcount = getIntent().getStringExtra("productcount");  //规格标题数量
        count = getIntent().getStringExtra("count");    //账面库存
        realcount = getIntent().getStringExtra("realcount");    //可用库存
        yixuancount = getIntent().getStringExtra("yixuancount");    //已选数量
        youxiaoqi = getIntent().getStringExtra("youxiaoqi"); //有效期
        loction = getIntent().getStringExtra("loction");  //存放位置
        scdate = getIntent().getStringExtra("scdate"); //生产日期
        productftype = getIntent().getStringExtra("productftype");

        // Each of the three rows reads as a unit1 total followed by packs and odd units in
        // brackets; the opening bracket goes in min_stock_unit_* and the closing one in
        // litle_stock_unit_*.
        min_stock_unit_one.setText(unit1+",(");
        min_stock_unit_two.setText(unit1+",(");
        min_stock_unit_three.setText(unit1+",(");
        litle_stock_unit_one.setText(unit1+")");
        litle_stock_unit_two.setText(unit1+")");
        litle_stock_unit_three.
                setText(unit1+")");
        // An empty value, or one with no minus sign, is shown as days left, with "0" for null; a
        // value containing "-" gets the expired note, so "15" shows 15 days left and "-3" shows -3
        // days plus the note.
        if(Utils.isEmpty(youxiaoqi) || !youxiaoqi.contains("-")){
            leave_youxiaoqi.setText("有效期剩余"+(youxiaoqi==null?"0":youxiaoqi)+"天");
        }else{
            leave_youxiaoqi.setText("有效期剩余"+youxiaoqi+"天\t"+"(已过期)");
        }
        location_stock.setText("存放位置:"+loction);
        proname.setText("品名:" + productname);
        prounit.setText("规格:"+unit3+"x"+productcount+unit1+"/"+unit4);
        proday.setText("生产日期:"+scdate);
        max_unit1.setText(unit4);
        max_unit2.setText(unit4);
        max_unit3.setText(unit4);

        // prodata starts as the incoming production date and changes when the picker accepts a new
        // one; chdate keeps the original for the comparison on save.
        prodata = scdate;  //生产日期
        chdate = prodata;
        readHave.setText("盘点前可用库存:"+realcount+unit1);            //现有库存
        // realcount and yixuancount must be integer strings, because Integer.valueOf throws
        // NumberFormatException on text such as "10.5" or on null.
        sjkc = Integer.valueOf(realcount);
        yixuan = Integer.valueOf(yixuancount);
        houhave.setText("");                                          //后可用库存
        // Stock check mode changes the title and shows the available stock without the pre-count
        // wording.
        if(src.equals("kucunhedui")){
            titleName.setText("库存核对盘点");
            readHave.setText("可用库存:"+(realcount)+unit1);
        }

        // Both requests use the incoming date as prodata. They need xhu, which getSortListHttp
        // creates on first use because initDate has not built it yet at this point.
        getSortListHttp(); //历史评审列表
        getListHttp();
    }

    @Override
    protected void initDate() {
        // Must exist before getIntentData runs, since the requests it starts build XutilsHttpUtil
        // with this handler.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        if (xhu == null) xhu = new XutilsHttpUtil(this, handlerHolder);
        // Each counted field has its own watcher; while a watcher writes to its sibling fields it
        // detaches their watchers, so an edit does not bounce between the fields.
        min_stock_two.addTextChangedListener(minWatcher_two);  //实际库存最小单位
        max_stock_two.addTextChangedListener(maxWatcher_two);  //实际库存大单位
        little_stock_two.addTextChangedListener(littleWatcher_two); //实际库存零头

        // Book stock in smallest units, split below into whole packs and an odd remainder.
        min_stock_one.setText(count); //账面库存
        // The split runs only with a usable pack size, which avoids dividing by zero. For example,
        // count "30" with productcount "12" gives floor(30/12)=2 packs and 30%12=6 odd units, both
        // formatted by Utils.
        if(!productcount.equals("0") && !Utils.isEmpty(productcount)){
            max_stock_one.setText(Utils.getPoint2Num(""+ Math.floor(Double.parseDouble(count)/Integer.parseInt(productcount))));               //账面库存数量最大单位
            little_stock_one.setText(""+ Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(Double.parseDouble(count)%Integer.parseInt(productcount),6)));              //账面库存数量最小单位
        }

        // Summary text: with no whole packs only the unit total is shown. Otherwise the pack count
        // is added in brackets, together with the odd amount when that is not zero. With 30 units
        // and 12 per pack, the brackets hold 2 with unit4 and 6 with unit1.
        if(Utils.isEmpty(max_stock_one.getText().toString()) || Double.parseDouble(max_stock_one.getText().toString())<=0){
            text20.setText(""+count+unit1);
        }else{
            if(Double.parseDouble(little_stock_one.getText().toString())==0){
                text20.setText(""+count+unit1+"("+max_stock_one.getText().toString()+unit4+")");
            }else{
                text20.setText(""+count+unit1+"("+max_stock_one.getText().toString()+unit4+little_stock_one.getText().toString()+unit1+")");
            }
        }

        dateSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The arguments are today and then the picked date, so true means the picked date
                // is later than today and it is rejected.
                if(compareDateYMD(Utils.getCurrentTime_YMD(), time)){
                    DialogFactory.showToast(Activity_Store_PanDian.this, "生产日期不得大于今天");
                }else{
                    // Picking the date already in prodata is refused; an accepted date replaces
                    // both prodata and the label.
                    if(!time.equals(prodata)) {
                        proday.setText("生产日期:" + time);
                        prodata = time;
                    }else{
                        DialogFactory.showToast(Activity_Store_PanDian.this, "生产日期已存在, 请重新选择");
                    }
                }
            }
        });
    }

    /**
     * 比较日期大小(精确到日)，date2 晚于 date1 时返回 true
     */
    @SuppressLint("SimpleDateFormat")
    public static Boolean compareDateYMD(String date1,String date2){
        // Only the day counts: both strings are read as yyyy-MM-dd, and a ParseException makes the
        // method return false, so a date that cannot be read is treated as not later.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(date1);
            Date dt2 = sdf.parse(date2);
            // Equal days return false, so choosing today passes the picker check.
            if (dt2.equals(dt1)){
                return false;
            }

            if (dt2.after(dt1)){
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if(v == back){
            this.finish();

        }else if(v == proday){
            // Opens the picker; the choice is handled by the timeListener set in initDate.
            dateSelect.getTime();

        }else if(v == save){
            // Save needs a counted total; editing the packs or odd field also fills this field, so
            // either entry route satisfies the check.
            if(Utils.isEmpty(min_stock_two.getText().toString())){
                DialogFactory.showToastLong(this, "请填写实际库存");
                return;
            }
            // The remark label contains 摘要 only after a watcher has seen a loss, so a loss needs a
            // remark while a gain or an exact match does not.
            if(beizhu_title.getText().toString().contains("摘要")) {
                if (Utils.isEmpty(remarks.getText().toString())) {
                    DialogFactory.showDialog(Activity_Store_PanDian.this,"请输入摘要");
                    return;
                }
            }
            // Count mode: if the production date is unchanged, a negative post-count stock opens a
            // batch screen with that shortfall, for example counted 25 with 30 selected gives -5.
            // Otherwise the count is saved directly. A changed date goes through checkUpdateDate
            // first.
            if(src.equals("kucunpandian")){
                if(chdate.equals(prodata)){
                    if(sjkc-yixuan<0){
                        // productftype "0" picks the product batch screen and any other value the
                        // material screen; both get the same extras and request code 2.
                        if(productftype.equals("0")){
                            Intent in = new Intent(Activity_Store_PanDian.this, Activity_Product_PD_ByFu.class);
                            in.putExtra("xq", prodata);
                            in.putExtra("productid", productid);
                            in.putExtra("unit", unit1);
                            in.putExtra("zcount", count);
                            in.putExtra("id", id);
                            in.putExtra("libraryid", libraryid);
                            in.putExtra("prodata", prodata);
                            // count carries the negative shortfall, e.g. "-5", and sjkc carries
                            // the counted total.
                            in.putExtra("count", "" + (sjkc - yixuan));
                            in.putExtra("sjkc", "" + sjkc);
                            in.putExtra("bak", remarks.getText().toString());
                            startActivityForResult(in, 2);
                        }else{
                            Intent in = new Intent(Activity_Store_PanDian.this, Activity_Product_WuLiaoPanDian_ByFu.class);
                            in.putExtra("xq", prodata);
                            in.putExtra("productid", productid);
                            in.putExtra("unit", unit1);
                            in.putExtra("zcount", count);
                            in.putExtra("id", id);
                            in.putExtra("libraryid", libraryid);
                            in.putExtra("prodata", prodata);
                            in.putExtra("count", "" + (sjkc - yixuan));
                            in.putExtra("sjkc", "" + sjkc);
                            in.putExtra("bak", remarks.getText().toString());
                            startActivityForResult(in, 2);
                        }
                    }else {
                        savePandiankucun();
                    }
                }else {
                    checkUpdateDate();
                }
            } else if(src.equals("kucunhedui")) {
                savePandiankucun();
            }
        }
    }

    /**
     * 保存盘点库存
     */
    private void savePandiankucun(){
        // The loading dialog is dismissed in handlerMessage when any message arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian.this, getString(R.string.isSaveing));
        // Each request replaces the shared params field before it is filled and passed on.
        params = new RequestParams();
        params.addQueryStringParameter("id", id);               //当前选择单据的id
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("productid", productid);
        // startdate is prodata, so a date chosen in the picker is the one sent; zkucun is the book
        // count and skucun the counted total in smallest units.
        params.addQueryStringParameter("startdate", prodata);
        params.addQueryStringParameter("zkucun", count);
        params.addQueryStringParameter("fugai", fugai);
        params.addQueryStringParameter("skucun", min_stock_two.getText().toString());
        // Only stock check mode adds sh=1, while submitorder sends sh=0.
        if(src.equals("kucunhedui")) {
            params.addQueryStringParameter("sh", "1");
        }
        params.addQueryStringParameter("bak", remarks.getText().toString());

        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Save_pandiankucun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理保存盘点的返回结果
     */
    private void operateData(String json){
        // A reply with state "false" either asks about an overwrite, and on confirmation the same
        // save is sent again with fugai "1", or is shown in a dialog. Any other state returns
        // result code 0 with an empty intent and closes the screen.
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                if(jsonobj.getString("msg").contains("是否重新提交申请覆盖保存")){
                    Dialog_Center dialog_o = new Dialog_Center(Activity_Store_PanDian.this, jsonobj.getString("msg"));
                    dialog_o.dialog();
                    dialog_o.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            fugai = "1";
                            savePandiankucun();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }else {
                    DialogFactory.showDialog(Activity_Store_PanDian.this, jsonobj.getString("msg"));
                }
                return;
            }
            setResult(0, new Intent());
            Activity_Store_PanDian.this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //最小单位
    TextWatcher minWatcher_two = new TextWatcher() {
        // Runs after onTextChanged below: it attaches again the sibling watchers detached there
        // and shows the result section.
        @Override
        public void afterTextChanged(Editable s) {
            layout.setVisibility(View.VISIBLE);
            max_stock_two.addTextChangedListener(maxWatcher_two);
            little_stock_two.addTextChangedListener(littleWatcher_two);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changed) {
            // Detached first so that the writes to the packs and odd fields below do not run their
            // watchers and feed back into this field.
            max_stock_two.removeTextChangedListener(maxWatcher_two);
            little_stock_two.removeTextChangedListener(littleWatcher_two);
            // Without a pack size nothing is derived.
            if(Utils.isEmpty(productcount)) {
                return;
            }
            // Clearing the total clears the packs, odd, difference and post-count fields.
            if(s.toString().length()==0){
                max_stock_two.setText("");
                little_stock_two.setText("");
                min_stock_three.setText("");
                text21.setText("");
                max_stock_three.setText("");
                houhave.setText("");
                return;
            }
            // More than nine digits is refused, which keeps the value within int range for
            // parseInt; clearing the field runs this watcher again with empty text.
            if(s.toString().length()>9){
                DialogFactory.showToast(Activity_Store_PanDian.this, "超出最大长度，请重新填写！");
                min_stock_two.setText("");
                max_stock_two.removeTextChangedListener(maxWatcher_two);
                little_stock_two.removeTextChangedListener(littleWatcher_two);
                return;
            }
            // Difference is counted minus book. For example, counted 25 and book 30 with 12 per
            // pack give leavecount -5, packs 25/12=2 and odd 25%12=1.
            leavecount = (Integer.parseInt(s.toString()))*1.0 - Double.parseDouble(count);
            max_stock_two.setText(""+ Integer.parseInt(s.toString())/Integer.parseInt(productcount));
            little_stock_two.setText(""+ Integer.parseInt(s.toString())%Integer.parseInt(productcount));
            // In stock check mode the sign sets titleYK to gain or loss, and a loss is turned
            // positive, so -5 becomes 5. Count mode keeps the sign and only switches the remark
            // label and the icon.
            if(src.equals("kucunhedui")){
                if(leavecount>=0){
                    beizhu_title.setText("备注:");
                    img.setVisibility(View.GONE);
                    titleYK.setText("报盈");
                }else{
                    titleYK.setText("报损");
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("报损摘要:");
                    leavecount = -leavecount;
                }

            }else{
                if(leavecount>=0){
                    img.setVisibility(View.GONE);
                    beizhu_title.setText("备注:");
                }else{
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("盘亏摘要:");
                }
            }
            min_stock_three.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(leavecount,6))); //差异最小单位
            // Positive differences are floored into packs; others are floored on their size and
            // then negated. For example, -30 with 12 per pack gives -2 packs, and the odd part
            // below is -6 because Java's % keeps the sign of the dividend.
            if(leavecount > 0){
                max_stock_three.setText(Utils.getPoint2Num("" + Math.floor(leavecount/Integer.parseInt(productcount))));
            }else{
                max_stock_three.setText(Utils.getPoint2Num(""+ - Math.floor(Math.abs(leavecount)/Integer.parseInt(productcount))));
            }
            LogUtils.e(Utils.getPoint2Num("" + leavecount%Integer.parseInt(productcount)));
            little_stock_three.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(leavecount%Integer.parseInt(productcount),6))); //差异最小单位
            // Builds text21 from the difference fields just written, so it must run after them.
            getDataText21();

            // sjkc now holds the counted total; the post-count available stock is that minus the
            // selected quantity, e.g. 25 - 30 = -5.
            sjkc = Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());     //实际库存
            houhave.setText("盘点后可用库存:"+((sjkc-yixuan))+unit1);  //实际库存-已选数量
        }
    };

    //大单位
    TextWatcher maxWatcher_two = new TextWatcher() {
        // Attaches again the watchers that onTextChanged detached.
        @Override
        public void afterTextChanged(Editable s) {
            min_stock_two.addTextChangedListener(minWatcher_two);
            little_stock_two.addTextChangedListener(littleWatcher_two);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int changed) {
            // Detached so that writing the total and odd fields below does not split the packs
            // again from them.
            min_stock_two.removeTextChangedListener(minWatcher_two);
            little_stock_two.removeTextChangedListener(littleWatcher_two);
            if(Utils.isEmpty(productcount)) {
                return;
            }
            // Clearing the packs clears the total and difference fields but leaves the odd field
            // as it is.
            if(s.toString().length()==0){
                min_stock_two.setText("");
                min_stock_three.setText("");
                max_stock_three.setText("");
                houhave.setText("");
                return;
            }
            // Whole packs make the total packs × productcount with no odd part. For example, 3
            // packs of 12 with book 30 give total 36, leavecount 6 and 0 difference packs. The
            // difference is worked out before the length check.
            leavecount = (Integer.parseInt(s.toString())* Integer.parseInt(productcount))*1.0 - Double.parseDouble(count);
            // Only count mode limits packs to seven digits; the limit clears the field, which runs
            // this watcher again with empty text.
            if(src.equals("kucunpandian")){
                if(s.toString().length()>7){
                    DialogFactory.showToast(Activity_Store_PanDian.this, "超出最大长度，请重新输入！");
                    max_stock_two.setText("");
                    return;
                }
            }
            min_stock_two.setText(""+ Integer.parseInt(s.toString())* Integer.parseInt(productcount));
            little_stock_two.setText("0");

            if(src.equals("kucunhedui")){
                if(leavecount>=0){
                    titleYK.setText("报盈");
                    beizhu_title.setText("备注:");
                    img.setVisibility(View.GONE);
                }else{
                    img.setVisibility(View.VISIBLE);
                    titleYK.setText("报损");
                    beizhu_title.setText("报损摘要:");
                    leavecount = -leavecount;
                }
            }else{
                if(leavecount>=0){
                    img.setVisibility(View.GONE);
                    beizhu_title.setText("备注:");

                }else{
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("盘亏摘要:");
                }
            }
            // Written as the plain double text, e.g. "6.0".
            min_stock_three.setText(""+ leavecount); //差异最小单位
            if(leavecount > 0){
                max_stock_three.setText(Utils.getPoint2Num("" + Math.floor(leavecount/Integer.parseInt(productcount))));
            }else{
                max_stock_three.setText(Utils.getPoint2Num(""+ - Math.floor(Math.abs(leavecount)/Integer.parseInt(productcount))));
            }
            // With whole packs entered, the odd difference is set to 0.
            little_stock_three.setText("0"); //差异最小单位
            getDataText21();
            sjkc = Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());     //实际库存
            houhave.setText("盘点后可用库存:"+((sjkc-yixuan))+unit1);  //实际库存-已选数量

        }
    };

    //最小单位零头
    TextWatcher littleWatcher_two = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the cursor at the end and updates sjkc and the post-count label from the total
            // field, which onTextChanged has just rewritten.
            little_stock_two.setSelection(little_stock_two.getText().toString().length());
            sjkc = Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());     //实际库存
            houhave.setText("盘点后可用库存:"+((sjkc-yixuan))+unit1);  //实际库存-已选数量
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This watcher does not detach the others: writing the total runs minWatcher_two,
            // which splits packs and odd again from it while this watcher is detached.
            if(Utils.isEmpty(productcount)) {
                return;
            }
            // Emptying the odd field clears the results only when no packs are entered either.
            if(s.toString().length()==0){
                if(Utils.isEmpty(max_stock_two.getText().toString())) {
                    min_stock_two.setText("");
                    min_stock_three.setText("");
                    max_stock_three.setText("");
                    little_stock_three.setText("");
                    text21.setText("");
                    houhave.setText("");
                }
                return;
            }
            // The total is packs × productcount + odd, or the odd amount alone when packs is
            // empty, whichever way the comparison goes. minWatcher_two then splits it again, so 2
            // packs with an odd 15 at 12 per pack give 39, shown as 3 packs and 3.
            if(Integer.parseInt(s.toString()) > Integer.parseInt(productcount)){
                if(!Utils.isEmpty(max_stock_two.getText().toString())) {
                    min_stock_two.setText("" + (Integer.parseInt(max_stock_two.getText().toString()) * Integer.parseInt(productcount) + Integer.parseInt(s.toString())));
                }else {
                    min_stock_two.setText(s.toString());
                }
            }else {
                if(!Utils.isEmpty(max_stock_two.getText().toString())) {
                    min_stock_two.setText("" + (Integer.parseInt(max_stock_two.getText().toString()) * Integer.parseInt(productcount) + Integer.parseInt(s.toString())));
                }else {
                    min_stock_two.setText(s.toString());
                }
            }
        }
    };

    /**
     * 显示盘点差异
     */
    private void getDataText21(){
        // The packs field must hold an int here. 0 packs shows only the unit difference; otherwise
        // packs follow in brackets, with the odd amount when it is not zero. For example, a stock
        // check loss of 30 at 12 per pack shows 30 unit1 with 2 unit4 and 6 unit1 in brackets.
        if(Integer.parseInt(max_stock_three.getText().toString())==0){
            text21.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(leavecount, 6))+unit1);
        }else{
            if(Double.parseDouble(little_stock_three.getText().toString())==0){
                text21.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(leavecount, 6))+unit1+"("+max_stock_three.getText().toString()+unit4+")");
            }else{
                text21.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(leavecount, 6))+unit1+"("+max_stock_three.getText().toString()+unit4+little_stock_three.getText().toString()+unit1+")");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result intent is ignored, whatever the codes.
        if(data==null){
            return;
        }

        // Request code 0 with result 0 closes this screen with result 0.
        if(requestCode==0 && resultCode==0){
            setResult(0, new Intent());
            this.finish();
        }

        // Result 1 carries a pos extra that must be a valid index into list; once the server
        // accepts the update it starts, the count save follows.
        if(resultCode==1){
            saveUpdateHttp(Integer.parseInt(data.getStringExtra("pos")));
        }
        // Result 2 from a batch screen closes this screen with result 0 without saving here.
        if(resultCode==2){
            setResult(0,new Intent());
            this.finish();
        }
    }

    /**
     * Sends the order id, record id and cha of the chosen list entry; updateData saves the count
     * after a successful reply.
     */
    private void saveUpdateHttp(int pos){
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("orderid", list.get(pos).getOrderid());
        params.addQueryStringParameter("id", list.get(pos).getId());
        params.addQueryStringParameter("cha", list.get(pos).getCha());
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Update_OrderXiaoQi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A failed update is shown as a toast and stops there; success goes on to savePandiankucun, so
     * the count is saved only after the update.
     */
    private void updateData(String json){
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_PanDian.this, jsonobj.getString("msg"));
                return;
            }
            savePandiankucun();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are removed, ispay makes later handlerMessage calls do nothing,
        // and the HTTP helper is told to finish.
        super.onDestroy();
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private void updateHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("inventoryid",id);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",count);
        params.addQueryStringParameter("skucun",""+sjkc);
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Update_StartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only a failed reply has an effect, a toast; success changes nothing on screen.
     */
    private void updateHttpfan(String json){
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_PanDian.this, jsonobj.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * 查询原生产日期下的库存
     */
    private void checkUpdateDate() {
        // Asks for the stock still held under the original date chdate, passing the book count;
        // backcheckData decides the next step from the returned number.
        dialog = DialogFactory.loadDialogBlack(Activity_Store_PanDian.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("startdate", chdate);
        params.addQueryStringParameter("zkucun", count);
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT&act=Find_ProductRealcountByStartdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * data must parse as a float. A value of zero or more saves the count under the new date
     * through submitorder. A negative value opens a batch screen in type "1" mode, with that value
     * as count and chdate as xq.
     */
    private void backcheckData(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
                return;
            }
            if (Float.parseFloat(jsonobj.getString("data")) >= 0){
                submitorder();
            }else {
                // productftype "0" picks the product screen and any other value the material
                // screen, with identical extras.
                if(productftype.equals("0")){
                    Intent in = new Intent(Activity_Store_PanDian.this, Activity_Product_PD_ByFu.class);
                    in.putExtra("type", "1");
                    in.putExtra("xq", chdate);
                    in.putExtra("productid", productid);
                    in.putExtra("unit", unit1);
                    in.putExtra("zcount", count);      //总库存
                    in.putExtra("id", id);             //单据的id
                    in.putExtra("libraryid", libraryid);
                    in.putExtra("prodata", prodata);//生产日期
                    // The shortfall is formatted by Utils before it is sent as text.
                    in.putExtra("count", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(jsonobj.getString("data")))));
                    in.putExtra("sjkc", "" + sjkc);
                    in.putExtra("bak", remarks.getText().toString());     //备注
                    startActivityForResult(in, 2);
                }else{
                    Intent in = new Intent(Activity_Store_PanDian.this, Activity_Product_WuLiaoPanDian_ByFu.class);
                    in.putExtra("type", "1");
                    in.putExtra("xq", chdate);
                    in.putExtra("productid", productid);
                    in.putExtra("unit", unit1);
                    in.putExtra("zcount", count);      //总库存
                    in.putExtra("id", id);             //单据的id
                    in.putExtra("libraryid", libraryid);
                    in.putExtra("prodata", prodata);//生产日期
                    in.putExtra("count", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.parseFloat(jsonobj.getString("data")))));
                    in.putExtra("sjkc", "" + sjkc);
                    in.putExtra("bak", remarks.getText().toString());     //备注
                    startActivityForResult(in, 2);
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Saves the count together with the new start date prodata, with sh fixed at "0";
     * backsubmitorder closes with result 0 on success.
     */
    private void submitorder(){
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("startdate", prodata);
        params.addQueryStringParameter("zkucun", ""+count);
        params.addQueryStringParameter("skucun", ""+sjkc);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("libraryid", libraryid);
        params.addQueryStringParameter("bak",remarks.getText().toString());
        params.addQueryStringParameter("sh", "0");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_PandianUpdateStartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A failed reply shows its message and keeps the screen open.
     */
    private void backsubmitorder(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
                return;
            }
            setResult(0,new Intent());
            Activity_Store_PanDian.this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     *  获取盘点历史列表
     */
    private void getSortListHttp() {
        // Created here if needed, because this runs from getIntentData before initDate assigns
        // xhu.
        if (xhu == null) xhu = new XutilsHttpUtil(Activity_Store_PanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("state","0");
        xhu.xutilsHttp_7("account=YOUR_ACCOUNT&act=Get_Check_Pandian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackInfo(String json){
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(this,jsonobj.getString("msg"));
                return;
            }
            // Cleared before refilling so that repeated replies do not stack rows.
            list2.clear();
            Type type = new TypeToken<List<Entity_Store>>() {
            }.getType();
            // Gson maps the data array into Entity_Store objects.
            ArrayList<Entity_Store> tmpArr = new Gson().fromJson(jsonobj.getString("data"), type);
            // Keeps only rows that match this product id, the shown location (compared by name,
            // not id) and prodata as it is when the reply is parsed.
            for(int i=0;i<tmpArr.size();i++){
                if(productid.equals(tmpArr.get(i).getProductid())){
                    if(loction.equals(tmpArr.get(i).getLibraryname())){
                        if(prodata.equals(tmpArr.get(i).getStartdate())){
                            list2.add(tmpArr.get(i));
                        }
                    }
                }
            }
            // The title is only ever made visible here, and the adapter is set even when no row
            // matches.
            if(list2.size()!=0){
                text2.setVisibility(View.VISIBLE);
            }
            Adapter_Review_List adapter = new Adapter_Review_List(Activity_Store_PanDian.this, list2);
            listView2.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first dismisses the shared loading dialog, then msg.what picks the parser;
        // msg.obj must be non-null for the parser cases. A code not listed only closes the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Store_PanDian.this, dialog);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 203:
                    updateData(msg.obj.toString());
                    break;
                case 204:
                    updateHttpfan(msg.obj.toString());
                    break;
                case 202:
                    backsubmitorder(msg.obj.toString());
                    break;
                case 205:
                    backcheckData(msg.obj.toString());      //判断时间
                    break;
                case 207:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 208:
                    operate2Data(msg.obj.toString());
                    break;
                // 404 shows the internet_less string resource as a toast.
                case 404:
                    DialogFactory.showToast(Activity_Store_PanDian.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
    /**
     *  获得 出入库列表
     */
    private void getListHttp(){
        // Created here if needed, because this runs from getIntentData before initDate assigns
        // xhu.
        if (xhu == null) xhu = new XutilsHttpUtil(Activity_Store_PanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("libraryid", libraryid);
        // Filtered by product, location id and the incoming production date.
        params.addQueryStringParameter("startdate", prodata);
        xhu.xutilsHttp_8("account=YOUR_ACCOUNT&act=Find_PandianByProductid3&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void operate2Data(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            if (jsonobj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
                return;
            }
            Type type2 = new TypeToken<List<Entity_Store>>(){}.getType();
            // list3 is replaced by the parsed list rather than cleared and refilled.
            list3 = new Gson().fromJson(jsonobj.getString("data"), type2);
            Adapter_OutIn_Panku adapter_panku = new Adapter_OutIn_Panku(Activity_Store_PanDian.this, list3);
            listView3.setAdapter(adapter_panku);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //历史评审列表
    public class Adapter_Review_List extends BaseAdapter {
        private Context context;
        private List<Entity_Store> list = new ArrayList<Entity_Store>();

        /**
         * Holds the caller's list as passed; the count and rows come straight from it.
         */
        public Adapter_Review_List(Context context, List<Entity_Store> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused through the holder kept in the view tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_kucunpandian_review, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.state = (TextView)convertView.findViewById(R.id.state);
                holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
                holder.layout1 = (LinearLayout)convertView.findViewById(R.id.layout1);
                holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Buttons, the layout block and the state label are hidden on every bind, so recycled
            // rows never show them.
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
                holder.text1.setText(list.get(position).getProductname());
                holder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                holder.text3.setText(list.get(position).getStartdate());
                holder.text4.setText(list.get(position).getCreatedate());
                holder.text5.setText(list.get(position).getUsername());
                holder.text6.setText(list.get(position).getLibraryname());

                // Difference is book minus counted, cut toward zero by the int cast: book 30 with
                // counted 25 shows 5, and counted 35 shows -5.
                double chazhi = Double.parseDouble(list.get(position).getZkucun()) - Double.parseDouble(list.get(position).getSkucun());
                holder.text7.setText(((int) chazhi) + (list.get(position).getUnit1()));
                holder.text8.setText(list.get(position).getCheckusername());
                holder.state.setText((list.get(position).getCheckstate()));

                // The remark block appears only for rows with a bak value.
                if(!Utils.isEmpty(list.get(position).getBak())){
                    holder.layout1.setVisibility(View.VISIBLE);
                    holder.text9.setText("摘要:"+list.get(position).getBak());
                }
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout layout,layout1;
            private TextView text1, text2, text3, text4, text5, text6,text7,text8,text9,piZhunBtn,boHuiBtn,state;
        }

    }

     //出入库记录
     class Adapter_OutIn_Panku extends BaseAdapter{

         private Context context;
         private List<Entity_Store> list;


         public Adapter_OutIn_Panku(Context context, List<Entity_Store> list) {
             super();
             this.context = context;
             this.list = list;
         }

         @Override
         public int getCount() {
             return list.size();
         }

         @Override
         public Object getItem(int position) {
             return list.get(position);
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // text7 and text8 are hidden on every row.
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text1.setText("时间: "+list.get(position).getCreatedate());
            // Amounts use the activity's unit1, not a unit taken from the row.
            holder.text2.setText("本次盘库盈亏: "+list.get(position).getCha()+unit1);
            holder.text3.setText("账面库存: "+list.get(position).getZkucun()+unit1);
            holder.text4.setText("实际库存: "+list.get(position).getSkucun()+unit1);
            // Rows with neither a loss reporter nor a checker are plain counts: the counter is
            // shown and text6 is blanked; other rows show the reporter and the checker. In both
            // cases a cha containing "-" labels the remark as a loss summary, any other cha or an
            // empty one as a note, and the remark appears only when bak is not empty.
            if(Utils.isEmpty(list.get(position).getBsusername()) && Utils.isEmpty(list.get(position).getCheckusername())){
                holder.text5.setText("盘点人: "+list.get(position).getUsername());
                holder.text6.setText("");
                if(Utils.isEmpty(list.get(position).getCha())||!list.get(position).getCha().contains("-")){
                    if(!Utils.isEmpty(list.get(position).getBak())) {
                        holder.text9.setText("备注: " + list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("盘亏摘要: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                holder.text5.setText("报损人: "+list.get(position).getBsusername());
                holder.text6.setText("审核人: "+list.get(position).getCheckusername());
                if(Utils.isEmpty(list.get(position).getCha())||!list.get(position).getCha().contains("-")){
                    if(!Utils.isEmpty(list.get(position).getBak())) {
                        holder.text9.setText("备注: " + list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("报损摘要: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }


        class ViewHolder {
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9;
        }

    }

}
