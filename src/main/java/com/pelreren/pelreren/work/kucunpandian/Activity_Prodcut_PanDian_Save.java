/*
 * Records a stock count for one product batch. The launching Intent supplies the book quantity,
 * pack size, units and batch details, and the user enters the counted quantity either as base
 * units or as whole packs plus loose units. Three TextWatchers keep the three entry fields in
 * step, and each one detaches the others' watchers while it writes so that edits do not bounce
 * between fields. Saving either posts the count directly or, in the "kucunpandian" flow when sjkc
 * minus yixuan is negative, first opens a follow-up screen and acts on its result. Each request
 * goes through an XutilsHttpUtil bound to handlerHolder, and handlerMessage routes the replies by
 * msg.what to the matching parser. Two nested adapters fill the embedded lists with review records
 * and past count records for the product.
 */
package com.pelreren.pelreren.work.kucunpandian;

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

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so that handlerHolder delivers HTTP replies to
 * handlerMessage on this activity.
 */
public class Activity_Prodcut_PanDian_Save extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;//返回
    private TextView save;
    private TextView readHave,houhave,leave_youxiaoqi,location_stock,text2,text20,text21;
    private TextView proname,prounit,proday,litle_stock_unit_one,litle_stock_unit_two,litle_stock_unit_three;
    private TimeSelect dateSelect;
    private EditText min_stock_one,max_stock_one,min_stock_two,max_stock_two,min_stock_three,max_stock_three,remarks;
    private TextView little_stock_one,little_stock_three,max_unit3,max_unit2,max_unit1,titleName,titleYK,beizhu_title;
    private EditText little_stock_two;
    /**
     * productcount is the number of unit1 units in one unit4 pack, and every pack/loose split
     * below divides by it. count is the book stock in unit1, and realcount is the available stock
     * before the count.
     */
    private String productname,unit1,unit2,unit3,unit4,productcount,count,realcount;
    /**
     * prodata is the production date currently chosen and starts as scdate. chdate keeps the
     * starting scdate so that onClick can tell whether the user changed the date. src selects the
     * flow, either "kucunpandian" or "kucunhedui".
     */
    private String yixuancount,youxiaoqi,loction,prodata,src,scdate,chdate;
    private TextView min_stock_unit_one,min_stock_unit_two,min_stock_unit_three;
    private ListViewForScrollView listView2,listView3;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private String id,productid,libraryid;
    /**
     * Sent as the "fugai" parameter. It starts at "0" and becomes "1" once the user accepts the
     * overwrite prompt in operateData, after which the save is sent again.
     */
    private String fugai="0";
    private ArrayList<Entity_Store> list=new ArrayList<>();
    /**
     * list2 holds the review records filtered in httpBackInfo, and list3 holds the count history
     * parsed in operate2Data.
     */
    private ArrayList<Entity_Store> list2=new ArrayList<>();
    private ArrayList<Entity_Store> list3=new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * handlerMessage acts only while this is true, and onDestroy clears it so that late replies do
     * not touch a finished screen.
     */
    private boolean ispay=true;
    private ExecutorService executorService = null;
    /**
     * Counted quantity minus book quantity in unit1. In the "kucunhedui" flow a negative result is
     * flipped to its magnitude, so there it holds the size of the loss.
     */
    private double leavecount;
    private LinearLayout layout;
    private ImageView img;
    /**
     * sjkc is the counted stock as an int: it starts from realcount and the watchers rewrite it
     * from min_stock_two. sjkc minus yixuan is shown as post-count stock and decides whether
     * saving needs the follow-up screen.
     */
    private int sjkc,yixuan;
    private String columnnameid,productftype;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in the inherited view. back and img are looked up on it
        // directly, and the other widgets through the activity's findViewById.
        view= inflater.inflate(R.layout.activity_warehouse_pandian, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img=(ImageView)view.findViewById(R.id.img);
        save=(TextView)findViewById(R.id.ok);
        min_stock_unit_one=(TextView)findViewById(R.id.min_stock_unit_one);
        min_stock_unit_two=(TextView)findViewById(R.id.min_stock_unit_two);
        min_stock_unit_three=(TextView)findViewById(R.id.min_stock_unit_three);
        leave_youxiaoqi=(TextView)findViewById(R.id.leave_youxiaoqi);
        location_stock=(TextView)findViewById(R.id.location_stock);
        text2=(TextView)findViewById(R.id.text2);
        text20=(TextView)findViewById(R.id.text20);
        text21=(TextView)findViewById(R.id.text21);
        listView2=(ListViewForScrollView)findViewById(R.id.listView2);
        listView3=(ListViewForScrollView)findViewById(R.id.listView3);
        readHave=(TextView)findViewById(R.id.readHave);
        houhave=(TextView)findViewById(R.id.houhave);
        proname=(TextView)findViewById(R.id.proname);
        prounit=(TextView)findViewById(R.id.prounit);
        proday=(TextView)findViewById(R.id.proday);
        dateSelect=new TimeSelect(this,"1","生产日期");
        min_stock_one=(EditText)findViewById(R.id.min_stock_one);
        max_stock_one=(EditText)findViewById(R.id.max_stock_one);
        min_stock_two=(EditText)findViewById(R.id.min_stock_two);
        max_stock_two=(EditText)findViewById(R.id.max_stock_two);
        min_stock_three=(EditText)findViewById(R.id.min_stock_three);
        max_stock_three=(EditText)findViewById(R.id.max_stock_three);
        remarks=(EditText)findViewById(R.id.remarks);
        little_stock_one=(TextView)findViewById(R.id.little_stock_one);
        litle_stock_unit_one=(TextView)findViewById(R.id.litle_stock_unit_one);
        little_stock_two=(EditText)findViewById(R.id.little_stock_two);
        litle_stock_unit_two=(TextView)findViewById(R.id.litle_stock_unit_two);
        little_stock_three=(TextView)findViewById(R.id.little_stock_three);
        litle_stock_unit_three=(TextView)findViewById(R.id.litle_stock_unit_three);
        max_unit3=(TextView)findViewById(R.id.max_unit3);
        max_unit2=(TextView)findViewById(R.id.max_unit2);
        max_unit1=(TextView)findViewById(R.id.max_unit1);
        titleName=(TextView)findViewById(R.id.titleName);
        titleYK=(TextView)findViewById(R.id.titleYK);
        beizhu_title=(TextView)findViewById(R.id.beizhu_title);
        // Rows one and three are display-only: row one shows the book stock and row three shows
        // the difference. Only row two is typed into, and its watchers derive the other rows.
        min_stock_one.setFocusable(false);
        max_stock_one.setFocusable(false);
        min_stock_three.setFocusable(false);
        max_stock_three.setFocusable(false);
        layout=(LinearLayout)findViewById(R.id.layout);
        // This section stays hidden until min_stock_two first changes, when
        // minWatcher_two.afterTextChanged reveals it.
        layout.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        little_stock_two.setOnFocusChangeListener(this);
        proday.setOnClickListener(this);
    }

    // 取得传过来的值
    private void getIntentData() {
        src= getIntent().getStringExtra("src");
        id= getIntent().getStringExtra("id");
        libraryid=getIntent().getStringExtra("libraryid");
        productid=getIntent().getStringExtra("productid");
        productname=getIntent().getStringExtra("productname");
        unit1=getIntent().getStringExtra("unit1");
        unit2=getIntent().getStringExtra("unit2");
        unit3=getIntent().getStringExtra("unit3");
        unit4=getIntent().getStringExtra("unit4");
        productcount=getIntent().getStringExtra("productcount");
        count=getIntent().getStringExtra("count");
        realcount=getIntent().getStringExtra("realcount");
        yixuancount=getIntent().getStringExtra("yixuancount");
        youxiaoqi= getIntent().getStringExtra("youxiaoqi");
        loction=getIntent().getStringExtra("loction");
        scdate=getIntent().getStringExtra("scdate");
        columnnameid= getIntent().getStringExtra("columnnameid");
        productftype= getIntent().getStringExtra("productftype");
        // Each of the three rows is labelled with unit1, followed by a parenthesised pack
        // breakdown that closes with unit1 again.
        min_stock_unit_one.setText(unit1+",(");
        min_stock_unit_two.setText(unit1+",(");
        min_stock_unit_three.setText(unit1+",(");
        litle_stock_unit_one.setText(unit1+")");
        litle_stock_unit_two.setText(unit1+")");
        litle_stock_unit_three.setText(unit1+")");
        // youxiaoqi is the remaining shelf-life count. A value containing "-" is negative and gets
        // the expired suffix, and a null value is shown as 0.
        if(Utils.isEmpty(youxiaoqi)||!youxiaoqi.contains("-")){
            leave_youxiaoqi.setText("有效期剩余"+(youxiaoqi==null?"0":youxiaoqi)+"天");
        }else {
            leave_youxiaoqi.setText("有效期剩余"+youxiaoqi+"天\t(已过期)");
        }
        location_stock.setText("存放位置:"+loction);
        proname.setText("品名:"+productname);
        // The spec line reads unit3 x productcount unit1 / unit4, and the same string is passed on
        // to the follow-up screen in onClick.
        prounit.setText("规格:"+unit3+"x"+productcount+unit1+"/"+unit4);
        proday.setText("生产日期:"+scdate);
        max_unit1.setText(unit4);
        max_unit2.setText(unit4);
        max_unit3.setText(unit4);
        // Both dates start equal. Only the date picker changes prodata, which is what lets onClick
        // and savePandiankucun send the old and new dates separately.
        prodata=scdate;
        chdate=scdate;
        readHave.setText("盘点前可用库存:"+realcount+unit1);
        sjkc=Integer.valueOf(realcount);
        yixuan=Integer.valueOf(yixuancount);
        houhave.setText("");
        if(src.equals("kucunhedui")){
            titleName.setText("库存核对盘点");
            readHave.setText("可用库存:"+realcount+unit1);
        }

        // Both lookups use prodata as it stands at this point: getListHttp sends it as startdate,
        // and httpBackInfo filters on it. Their replies arrive as 207 and 208.
        getSortListHttp();
        getListHttp();
    }

    @Override
    protected void initDate() {
        // handlerHolder must exist before getIntentData, because getIntentData already starts
        // requests that post their replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        // Replaces the instance made by the two lookups, and later save requests use this one.
        xhu=new XutilsHttpUtil(this, handlerHolder);
        // The watchers are attached before row one is filled, and row one has no watcher, so
        // setting it below triggers no recalculation.
        min_stock_two.addTextChangedListener(minWatcher_two);
        max_stock_two.addTextChangedListener(maxWatcher_two);
        little_stock_two.addTextChangedListener(littleWatcher_two);
        min_stock_one.setText(count);
        // Splits the book stock into packs and loose units only when the pack size is non-zero.
        // For example, count 130 with pack size 12 gives floor(130/12) = 10 packs and 130 % 12 =
        // 10 loose units, with the remainder rounded to 6 decimals.
        if (!productcount.equals("0")&&!Utils.isEmpty(productcount)) {
            max_stock_one.setText(Utils.getPoint2Num(""+Math.floor((Double.parseDouble(count)/Integer.parseInt(productcount)))));
            little_stock_one.setText(Utils.getPoint2Num(""+
                    Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(count)%Integer.parseInt(productcount)), 6)));
        }

        // Builds the book-stock summary. With no packs it is just count and unit1. Otherwise the
        // pack count is added in brackets, together with the loose part when that part is
        // non-zero, as with 10 packs plus 10 loose in the example above.
        if(Utils.isEmpty(max_stock_one.getText().toString())||Double.parseDouble(max_stock_one.getText().toString())<=0){
            text20.setText(count+unit1);
        }else {
            if(Double.parseDouble(little_stock_one.getText().toString())==0){
                text20.setText(count+unit1+"("+max_stock_one.getText().toString()+unit4+")");
            }else {
                text20.setText(count+unit1+"("+max_stock_one.getText().toString()+unit4
                        +little_stock_one.getText().toString()+unit1+")");
            }
        }


        // The picked date is rejected if it is later than today (compareDateYMD(today, time) is
        // true) or if it equals the current prodata. Otherwise both the label and prodata are
        // updated.
        dateSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if (compareDateYMD(Utils.getCurrentTime_YMD(), time)) {
                    DialogFactory.showToast(Activity_Prodcut_PanDian_Save.this, "生产日期不得大于今天");
                } else {
                    if (!time.equals(prodata)) {
                        proday.setText("生产日期:" + time);
                        prodata = time;
                    } else {
                        DialogFactory.showToast(Activity_Prodcut_PanDian_Save.this, "生产日期已存在, 请重新选择");
                    }
                }
            }
        });

    }

    /*
     *
     * 比较两个yyyy-MM-dd日期，s2晚于s1返回true，否则false
     * */
    @SuppressLint("SimpleDateFormat")
    public static Boolean compareDateYMD(String s1, String s2) {
        Date d1, d2;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d1 = df.parse(s1);
            d2 = df.parse(s2);

            if (d2.equals(d1)) {
                return false;
            }
            if (d2.after(d1)) {
                return true;
            }
        } catch (ParseException e) {

        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if(view==back){
            finish();
        }else if(view==proday){
            dateSelect.getTime();
        }else if (view == save) {
            if(Utils.isEmpty(min_stock_two.getText().toString())){
                DialogFactory.showToastLong(this,"请填写实际库存");
                return;
            }
            // The remarks title contains this text only when a watcher has switched it to a loss
            // or shortfall label. In that case a summary is mandatory, while the plain remark
            // label leaves it optional.
            if(beizhu_title.getText().toString().contains("摘要")){
                if(Utils.isEmpty(remarks.getText().toString())){
                    DialogFactory.showDialog(this,"请输入摘要");
                    return;
                }
            }

            if(src.equals("kucunpandian")){
                // If the counted stock minus yixuan is negative in this flow, the count is handed
                // to Activity_Product_PD_ChengPin instead of being saved here.
                if(sjkc-yixuan<0){
                    Intent intent = new Intent(this, Activity_Product_PD_ChengPin.class);
                    intent.putExtra("xq",prodata);
                    intent.putExtra("productid",productid);
                    intent.putExtra("pname",productname);
                    intent.putExtra("guige",unit3+"x"+productcount+unit1+"/"+unit4);
                    intent.putExtra("unit",unit1);
                    intent.putExtra("libraryid",libraryid);
                    intent.putExtra("prodata",prodata);
                    intent.putExtra("olddata",chdate);
                    intent.putExtra("columnnameid",columnnameid);
                    // With the date unchanged, the shortfall sjkc - yixuan is passed, for example
                    // 5 - 8 = "-3". With a new date the whole yixuan is passed as negative, for
                    // example "-8".
                    if(chdate.equals(prodata)){
                        intent.putExtra("count",(sjkc-yixuan)+"");
                    }else {
                        intent.putExtra("count",(0-yixuan)+"");
                    }
                    intent.putExtra("sjkc",sjkc+"");
                    intent.putExtra("zcount",count);
                    intent.putExtra("bak",remarks.getText().toString());
                    // The result comes back to onActivityResult: resultCode 1 triggers
                    // saveUpdateHttp, and resultCode 2 closes this screen.
                    startActivityForResult(intent,2);
                }else {
                    savePandiankucun();
                }
            }else if(src.equals("kucunhedui")){
                savePandiankucun();
            }
        }
    }
    /*
   保存判断
    */
    private void savePandiankucun(){
        dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("libraryid",libraryid);
        params.addQueryStringParameter("productid",productid);
        // oldstartdate carries the original batch date and startdate carries the chosen one, so
        // the request states whether the date was changed.
        params.addQueryStringParameter("oldstartdate",chdate);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",count);
        params.addQueryStringParameter("fugai",fugai);
        params.addQueryStringParameter("columnnameid",columnnameid);
        params.addQueryStringParameter("skucun",min_stock_two.getText().toString());
        // The extra "sh" flag is set to 1 only in the "kucunhedui" flow.
        if(src.equals("kucunhedui")){
            params.addQueryStringParameter("sh","1");
        }
        params.addQueryStringParameter("bak",remarks.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A reply whose state is "false" is reported, and the screen stays open. If its message
     * contains the overwrite prompt, the user can confirm and the save is resent with fugai "1".
     * Any other state closes the screen with result 0.
     */
    private void operateData(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                if(jsonObject.getString("msg").contains("是否重新提交申请覆盖保存")){
                    Dialog_Center diagl=new Dialog_Center(this,jsonObject.getString("msg"));
                    diagl.dialog();
                    diagl.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // fugai is not reset afterwards, so any later save from this screen
                            // also carries "1".
                            fugai="1";
                            savePandiankucun();
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }else {
                    DialogFactory.showDialog(this,jsonObject.getString("msg"));
                }
                return;
            }
            setResult(0,new Intent());
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /*
     * 显示盘点盈亏数量
     * */
    private void getDataText21(){
        if(Integer.parseInt(max_stock_three.getText().toString())==0){
            text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.valueOf(leavecount), 6))+unit1);
        }else {
            if(Double.parseDouble(little_stock_three.getText().toString())==0){
                text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.valueOf(leavecount), 6))+unit1+"("+max_stock_three.getText().toString()+unit4+")");
            }else {
                text21.setText(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Double.valueOf(leavecount), 6))+unit1+"("+max_stock_three.getText().toString()+unit4+little_stock_three.getText().toString()+unit1+")");
            }
        }
    }

    /**
     * Fires when the total counted quantity in unit1 is typed. It derives the pack and loose
     * fields, the difference rows and the post-count stock.
     */
    TextWatcher minWatcher_two =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The two sibling watchers are detached before this one writes into their fields,
            // which stops them from rewriting min_stock_two in a loop. afterTextChanged reattaches
            // them, including after the early returns below.
            max_stock_two.removeTextChangedListener(maxWatcher_two);
            little_stock_two.removeTextChangedListener(littleWatcher_two);
            // Without a non-zero pack size, nothing is derived.
            if(Utils.isEmpty(productcount)||productcount.equals("0")) return;
            // Clearing the total clears every derived value, so no stale difference is left on
            // screen.
            if(charSequence.toString().length()==0){
                max_stock_two.setText("");
                little_stock_two.setText("");
                min_stock_three.setText("");
                text21.setText("");
                max_stock_three.setText("");
                houhave.setText("");
                return;
            }
            // At most 9 digits is allowed, so Integer.parseInt cannot overflow, because int holds
            // up to 2147483647, which has 10 digits. Clearing the field re-enters this watcher
            // with empty text and takes the clearing branch above.
            if (charSequence.toString().length() > 9) {
                DialogFactory.showToast(Activity_Prodcut_PanDian_Save.this, "超出最大长度，请重新填写！");
                min_stock_two.setText("");
                max_stock_two.removeTextChangedListener(maxWatcher_two);
                little_stock_two.removeTextChangedListener(littleWatcher_two);
                return;
            }
            // For example, typing 100 with count "130" and pack size 12 gives leavecount -30,
            // 100/12 = 8 packs and 100 % 12 = 4 loose units.
            leavecount=Integer.parseInt(charSequence.toString())-Double.parseDouble(count);
            max_stock_two.setText(""+ Integer.parseInt(charSequence.toString())/Integer.parseInt(productcount));
            little_stock_two.setText(""+
                    Integer.parseInt(charSequence.toString())%Integer.parseInt(productcount));
            // In "kucunhedui" a negative difference switches the result label and the remarks
            // title to the loss wording and flips leavecount, so -30 becomes 30. In the other flow
            // only the remarks title changes, and leavecount keeps its sign.
            if(src.equals("kucunhedui")){
                if (leavecount >= 0) {
                    beizhu_title.setText("备注:");
                    img.setVisibility(View.GONE);
                    titleYK.setText("报盈");
                }else {
                    titleYK.setText("报损");
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("报损摘要:");
                    leavecount = -leavecount;
                }
            }else {
                if (leavecount >= 0) {
                    img.setVisibility(View.GONE);
                    beizhu_title.setText("备注:");
                } else {
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("盘亏摘要:");
                }
            }

            min_stock_three.setText(Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(Double.valueOf(leavecount), 6)));
            // The pack part of the difference is rounded toward zero for either sign. For example,
            // -30 with pack size 12 gives -floor(30/12) = -2, and the Java remainder -30 % 12 = -6
            // keeps the sign of the dividend.
            if(leavecount>0){
                max_stock_three.setText(Utils.getPoint2Num(""+Math.floor(leavecount/Integer.parseInt(productcount))));
            }else {
                max_stock_three.setText(Utils.getPoint2Num(""+-Math.floor((Math.abs(leavecount)/Integer.parseInt(productcount)))));
            }
            LogUtils.e(Utils.getPoint2Num(""+leavecount%Integer.parseInt(productcount)));
            little_stock_three.setText(Utils.getPoint2Num(""+
                    Utils.formatComma2BigDecimal(Double.valueOf(leavecount%Integer.parseInt(productcount)), 6)));
            getDataText21();

            // sjkc is re-read from the field so that the post-count line uses the new total. For
            // example, 100 - yixuan 8 shows 92.
            sjkc=Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());
            houhave.setText("盘点后可用库存:"+(sjkc-yixuan)+unit1);


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The difference section becomes visible on the first change and stays visible
            // afterwards.
            layout.setVisibility(View.VISIBLE);
            max_stock_two.addTextChangedListener(maxWatcher_two);
            little_stock_two.addTextChangedListener(littleWatcher_two);

        }
    };

    /**
     * Fires when a whole-pack count is typed. The total becomes packs times pack size, and the
     * loose field is reset to "0".
     */
    TextWatcher maxWatcher_two =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // min_stock_two and little_stock_two are detached so that writing the derived total
            // and "0" does not re-trigger their watchers. afterTextChanged reattaches them.
            min_stock_two.removeTextChangedListener(minWatcher_two);
            little_stock_two.removeTextChangedListener(littleWatcher_two);
            if(Utils.isEmpty(productcount)) return;
            if(charSequence.toString().length()==0){
                min_stock_two.setText("");
                min_stock_three.setText("");
                max_stock_three.setText("");
                houhave.setText("");
                return;
            }
            // A 7-character limit applies in the "kucunpandian" flow before the value is
            // multiplied by the pack size.
            if(src.equals("kucunpandian")){
                if (charSequence.toString().length() > 7) {
                    DialogFactory.showToast(Activity_Prodcut_PanDian_Save.this, "超出最大长度，请重新输入！");
                    max_stock_two.setText("");
                    return;
                }
            }
            // For example, 3 packs with pack size 12 and count "40" gives a total of 36 and
            // leavecount 36 - 40 = -4.
            leavecount=Integer.parseInt(charSequence.toString())*Integer.parseInt(productcount)-Double.parseDouble(count);
            min_stock_two.setText(""+ Integer.parseInt(charSequence.toString())*Integer.parseInt(productcount));
            little_stock_two.setText("0");
            if(src.equals("kucunhedui")){
                if (leavecount >= 0) {
                    titleYK.setText("报盈");
                    beizhu_title.setText("备注:");
                    img.setVisibility(View.GONE);
                }else {
                    img.setVisibility(View.VISIBLE);
                    titleYK.setText("报损");
                    beizhu_title.setText("报损摘要:");
                    leavecount = -leavecount;
                }
            }else {
                if (leavecount >= 0) {
                    img.setVisibility(View.GONE);
                    beizhu_title.setText("备注:");
                } else {
                    img.setVisibility(View.VISIBLE);
                    beizhu_title.setText("盘亏摘要:");
                }
            }

            min_stock_three.setText(leavecount+"");
            if(leavecount>0){
                max_stock_three.setText(Utils.getPoint2Num(""+Math.floor(leavecount/Integer.parseInt(productcount))));
            }else {
                max_stock_three.setText(Utils.getPoint2Num(""+-Math.floor((Math.abs(leavecount)/Integer.parseInt(productcount)))));
            }
            // A whole-pack entry has no loose remainder, so the loose part of the difference is
            // shown as "0" and text21 is rebuilt.
            little_stock_three.setText("0");
            getDataText21();

            sjkc=Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());
            houhave.setText("盘点后可用库存:"+(sjkc-yixuan)+unit1);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            min_stock_two.addTextChangedListener(minWatcher_two);
            little_stock_two.addTextChangedListener(littleWatcher_two);

        }
    };

    /**
     * Fires when the loose units are typed. It does not detach the other watchers, so writing
     * min_stock_two runs minWatcher_two, which re-splits the total into packs and loose units.
     */
    TextWatcher littleWatcher_two =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(Utils.isEmpty(productcount)) return;
            // Emptying the loose field clears the derived values only when no pack count is
            // entered either. Otherwise the current total is left as it is.
            if(charSequence.toString().length()==0){
                if(Utils.isEmpty(max_stock_two.getText().toString())){
                    min_stock_two.setText("");
                    min_stock_three.setText("");
                    max_stock_three.setText("");
                    little_stock_three.setText("");
                    text21.setText("");
                    houhave.setText("");
                }
                return;
            }
            // The total is the pack count times the pack size plus the loose units, or the loose
            // value alone when no pack count is entered. For example, 3 packs plus 15 loose with
            // pack size 12 gives 51, which minWatcher_two shows again as 4 packs and 3 loose.
            if(Integer.parseInt(charSequence.toString())>Integer.parseInt(productcount)){
                if(!Utils.isEmpty(max_stock_two.getText().toString())){
                    min_stock_two.setText(""+(Integer.parseInt(max_stock_two.getText().toString())*Integer.parseInt(productcount)+Integer.parseInt(charSequence.toString())));
                }else {
                    min_stock_two.setText(charSequence.toString());
                }

            }else {
                if(!Utils.isEmpty(max_stock_two.getText().toString())){
                    min_stock_two.setText(""+(Integer.parseInt(max_stock_two.getText().toString())*Integer.parseInt(productcount)+Integer.parseInt(charSequence.toString())));
                }else {
                    min_stock_two.setText(charSequence.toString());
                }

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field may just have been rewritten, so the caret is moved back to the end of its
            // text.
            little_stock_two.setSelection(little_stock_two.getText().toString().length());
            sjkc=Integer.valueOf(Utils.isEmpty(min_stock_two.getText().toString())?"0":min_stock_two.getText().toString());
            houhave.setText("盘点后可用库存:"+(sjkc-yixuan)+unit1);
        }
    };



    /**
     * Replies without data are ignored. Request code 0 with result 0, or any result 2, closes this
     * screen with result 0. Result 1 carries a "pos" index, which must be an integer string, for
     * saveUpdateHttp.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if(requestCode==0&&resultCode==0){
            setResult(0,new Intent());
            finish();
        }
        if(resultCode==1){
            saveUpdateHttp(Integer.parseInt(data.getStringExtra("pos")));
        }
        if(resultCode==2){
            setResult(0,new Intent());
            finish();
        }

    }
    /*
      修正过期时间
     */
    private void saveUpdateHttp(int pos) {
        dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("orderid",list.get(pos).getOrderid());
        params.addQueryStringParameter("id",list.get(pos).getId());
        params.addQueryStringParameter("cha",list.get(pos).getCha());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success it continues the chain by saving the count itself. On state "false" it only shows
     * the message and nothing is saved.
     */
    private void updateData(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }
            savePandiankucun();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Queued messages are dropped and ispay is cleared before the HTTP helper is told to finish,
     * so that no reply is processed against a destroyed activity.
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

    /*
    *
    * 按盘点id更新生产日期
    * */
    private void updateHttp() {
        params=new RequestParams();
        params.addQueryStringParameter("inventoryid",id);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",count);
        params.addQueryStringParameter("skucun",""+sjkc);
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void updateHttpfan(String result) {
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Asks for the quantity held under the original date chdate, given the book count. The reply
     * arrives as 205 and goes to backcheckData.
     */
    private void checkUpdateDate(){
        dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("startdate",chdate);
        params.addQueryStringParameter("zkucun",count);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_ProductRealcountByStartdate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * If the returned quantity is zero or more, the edit is saved directly through submitorder. If
     * it is negative, the follow-up screen is chosen by productftype: "0" goes to
     * Activity_Product_PD_ByFu and anything else goes to Activity_Product_WuLiaoPanDian_ByFu.
     */
    private void backcheckData(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }
            if(Float.parseFloat(jsonObject.getString("data"))>=0){//数量不为负时直接修改保存
                submitorder();
            }else {//数量为负时跳转处理
                if(productftype.equals("0")){
                    Intent intent = new Intent(Activity_Prodcut_PanDian_Save.this, Activity_Product_PD_ByFu.class);
                    intent.putExtra("type","1");
                    intent.putExtra("xq",chdate);
                    intent.putExtra("productid",productid);
                    intent.putExtra("unit",unit1);
                    intent.putExtra("zcount",count);
                    intent.putExtra("id",id);
                    intent.putExtra("libraryid",libraryid);
                    intent.putExtra("prodata",prodata);
                    // The negative quantity from "data" is formatted and passed as count, for
                    // example "-5". The target screen reports back through onActivityResult with
                    // request code 2.
                    intent.putExtra("count", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(jsonObject.getString("data"))))));
                    intent.putExtra("sjkc",sjkc+"");
                    intent.putExtra("bak",remarks.getText().toString());
                    startActivityForResult(intent,2);
                }else {
                    Intent intent = new Intent(Activity_Prodcut_PanDian_Save.this, Activity_Product_WuLiaoPanDian_ByFu.class);
                    intent.putExtra("type","1");
                    intent.putExtra("xq",chdate);
                    intent.putExtra("productid",productid);
                    intent.putExtra("unit",unit1);
                    intent.putExtra("zcount",count);
                    intent.putExtra("id",id);
                    intent.putExtra("libraryid",libraryid);
                    intent.putExtra("prodata",prodata);
                    intent.putExtra("count", Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(Float.parseFloat(jsonObject.getString("data"))))));
                    intent.putExtra("sjkc",sjkc+"");
                    intent.putExtra("bak",remarks.getText().toString());
                    startActivityForResult(intent,2);
                }

            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }

    /*
  修改保存
   */
    private void submitorder() {
        params=new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("startdate",prodata);
        params.addQueryStringParameter("zkucun",""+count);
        params.addQueryStringParameter("skucun",""+sjkc);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("libraryid",libraryid);
        params.addQueryStringParameter("bak",remarks.getText().toString());
        params.addQueryStringParameter("sh","0");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Success closes the screen with result 0. A "false" state shows the message and leaves the
     * screen open.
     */
    private void backsubmitorder(String result){
        try{
            JSONObject jsonObject=new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }
            setResult(0,new Intent());
            finish();

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /*
  获取盘点审核列表
   */
    private void getSortListHttp() {
        xhu=new XutilsHttpUtil(this, handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("state","0");
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * Keeps only the records whose product id matches, whose library name equals loction and whose
     * start date equals prodata. The adapter is set even when no record matches.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }
            list2.clear();
            Type type = new TypeToken<List<Entity_Store>>() {
            }.getType();
            ArrayList<Entity_Store> list0 = new Gson().fromJson(jsonObject.getString("data"), type);
            for (int i=0;i<list0.size();i++){
                if (productid.equals(list0.get(i).getProductid())&&loction
                        .equals(list0.get(i).getLibraryname())){
                    if(prodata.equals(list0.get(i).getStartdate())){
                        list2.add(list0.get(i));
                    }
                }
            }
            // The review heading is made visible only when a record matches. Nothing here hides it
            // again.
            if(list2.size()!=0){
                text2.setVisibility(View.VISIBLE);
            }
            Adapter_Review_List adapter=new Adapter_Review_List(Activity_Prodcut_PanDian_Save.this,list2);
            listView2.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }


    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) { }

    /**
     * While ispay holds, the loading dialog is dismissed first for any msg.what, including codes
     * that have no case below and are otherwise ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 203:
                    updateData(msg.obj.toString());
                    break;
                // 404 shows the no-network message without calling any parser.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    backsubmitorder(msg.obj.toString());
                    break;
                case 204:
                    updateHttpfan(msg.obj.toString());
                    break;
                case 205:
                    backcheckData(msg.obj.toString());
                    break;
                case 207:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 208:
                    operate2Data(msg.obj.toString());
                    break;
            }
        }
    }

    /*查询该产品的盘点记录*/
    private void getListHttp() {
        xhu=new XutilsHttpUtil(this, handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("libraryid",libraryid);
        params.addQueryStringParameter("startdate",prodata);
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid3&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success list3 is replaced by the parsed records and a new adapter is attached. On failure
     * the previous list stays on screen.
     */
    private void operate2Data(String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Store>>() {
            }.getType();
            list3 = new Gson().fromJson(jsonObject.getString("data"), type);
            Adapter_OutIn_Panku adapter_review_list=new Adapter_OutIn_Panku(Activity_Prodcut_PanDian_Save.this, list3);
            listView3.setAdapter(adapter_review_list);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }
    /**
     * Renders the count-history rows and labels the quantities with the activity's unit1. Rows
     * with neither a loss reporter nor a checker show the counter. Rows that have either show both
     * names, and the summary label depends on whether cha contains "-".
     */
    class Adapter_OutIn_Panku extends BaseAdapter {
        private Context context;
        private List<Entity_Store> list;


        public Adapter_OutIn_Panku(Context context, List<Entity_Store> list) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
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
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text1.setText("时间: "+ list.get(position).getCreatedate());
            holder.text2.setText("本次盘库盈亏: "+list.get(position).getCha()+unit1);
            holder.text3.setText("账面库存: "+list.get(position).getZkucun()+unit1);
            holder.text4.setText("实际库存: "+list.get(position).getSkucun()+unit1);
            if(Utils.isEmpty(list.get(position).getBsusername())
                    &&Utils.isEmpty(list.get(position).getCheckusername())){
                holder.text5.setText("盘点人: "+list.get(position).getUsername());
                holder.text6.setText("");
                // A cha containing "-" marks a negative difference, so the remark is labelled as a
                // shortfall summary. Otherwise it is labelled as a plain remark. An empty remark
                // leaves text9 as it was.
                if(!Utils.isEmpty(list.get(position).getCha())&&list.get(position).getCha().contains("-")){
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("盘亏摘要: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("备注: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }

            }else {
                holder.text5.setText("报损人: "+list.get(position).getBsusername());
                holder.text6.setText("审核人: "+list.get(position).getCheckusername());
                if(!Utils.isEmpty(list.get(position).getCha())&&list.get(position).getCha().contains("-")){
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("报损摘要: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!Utils.isEmpty(list.get(position).getBak())){
                        holder.text9.setText("备注: "+list.get(position).getBak());
                        holder.text9.setVisibility(View.VISIBLE);
                    }
                }

            }


            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3,text4,text5,text6,text7,text8,text9;
        }

    }

    /**
     * Renders the review records filtered in httpBackInfo. The approve and reject buttons, the
     * state text and the extra layout are hidden, so the rows are display-only here.
     */
    public class Adapter_Review_List extends BaseAdapter {
        private Context context;
        private List<Entity_Store> list;
        public Adapter_Review_List(Context context, List<Entity_Store> list) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_kucunpandian_review, null);
                holder=new ViewHolder();
                holder.text1=(TextView)convertView.findViewById(R.id.text1);
                holder.text2=(TextView)convertView.findViewById(R.id.text2);
                holder.text3=(TextView)convertView.findViewById(R.id.text3);
                holder.text4=(TextView)convertView.findViewById(R.id.text4);
                holder.text5=(TextView)convertView.findViewById(R.id.text5);
                holder.text6=(TextView)convertView.findViewById(R.id.text6);
                holder.text7=(TextView)convertView.findViewById(R.id.text7);
                holder.text8=(TextView)convertView.findViewById(R.id.text8);
                holder.text9=(TextView)convertView.findViewById(R.id.text9);
                holder.state=(TextView)convertView.findViewById(R.id.state);
                holder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
                holder.layout1=(LinearLayout)convertView.findViewById(R.id.layout1);
                holder.piZhunBtn=(TextView)convertView.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn=(TextView)convertView.findViewById(R.id.boHuiBtn);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);

            holder.text1.setText(list.get(position).getProductname());
            holder.text2.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
            holder.text3.setText(list.get(position).getStartdate());
            holder.text4.setText(list.get(position).getCreatedate());
            holder.text5.setText(list.get(position).getUsername());
            holder.text6.setText(list.get(position).getLibraryname());
            // The difference is book minus counted stock, truncated to int. For example, zkucun
            // "130" and skucun "100.5" give 29.5, which is shown as 29.
            double leave=Double.parseDouble(list.get(position).getZkucun())-Double.parseDouble(list.get(position).getSkucun());
            holder.text7.setText(((int)leave)+list.get(position).getUnit1());
            holder.text8.setText(list.get(position).getCheckusername());
            holder.state.setText(list.get(position).getCheckstate());
            // The summary row is shown only for records with a remark. Records without one leave
            // layout1 as the inflated layout set it.
            if(!Utils.isEmpty(list.get(position).getBak())){
                holder.layout1.setVisibility(View.VISIBLE);
                holder.text9.setText("摘要:"+list.get(position).getBak());
            }

            return convertView;
        }


        private class  ViewHolder{
            private TextView boHuiBtn,piZhunBtn,text1,text2,text3,text4,text5,text6,text7,text8,text9,state;
            private LinearLayout layout,layout1;
        }

    }
}
