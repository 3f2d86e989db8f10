/*
 * Lets the user view and edit one product's gift rule, either a one-time "buy N, get M" rule or a
 * cumulative one, and shows the product's edit history. On start it reads the product id from the
 * launching intent and sends a detail request and a log request through XutilsHttpUtil. Replies
 * come back as Messages to handlerMessage, which routes them by code to httpBackInfo, getDataLog
 * or saveBackInfo. The detail reply fills the checkboxes, the four count fields and the category,
 * series and attribute ids that saving must send back. Tapping a count opens a bottom popup whose
 * two inputs are copied back into the pair chosen by popType, and saving posts the product with
 * the new counts and returns the chosen rule to the caller.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.pelreren.pelreren.common.PopSelectProductUnit;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, checkbox and handler listener, so each callback below tells its events
 * apart by comparing the source view or the message code.
 */
public class Activity_Product_Guize extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,HandlerUtils.OnReceiveMessageListener {

    /**
     * Replaced by a new client for every request; onDestroy finishes the one held at that moment.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * productid and product both hold the "product" extra; productid is sent to the server, while
     * a non-empty product turns on save validation and the rule extras in the result.
     */
    private String productid,product,categoryID,seriesID,propertyID;
    /**
     * Selected rule kind: "0" for none, "1" for the one-time gift (满赠 box), "2" for the cumulative
     * gift (累赠 box); onCheckedChanged keeps it in step with the two checkboxes and it is sent as
     * the stype parameter.
     */
    private String stype="0";
    /**
     * popType records which count pair opened the popup ("1" one-time, "2" cumulative), so the
     * popup's save writes back into that same pair.
     */
    private String type,popType;

    /**
     * Set once the window first gains focus and never cleared.
     */
    private Boolean isViewFinish = false;

    private EditText popCount1,popCount2;
    private TextView savePop;
    private PopupWindow popupWindow;

    private PopSelectProductUnit popSelect;

    /**
     * list holds only the latest page of log entries; listall collects every page and is the list
     * the adapter shows.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listall = new ArrayList<Entity_Client>();
    /**
     * Page size for the log request; receiveValue raises it from 2 to 10 before the first fetch.
     */
    private String fcount = "2";
    private Entity_Client entityClient;

    private Adapter_Pro_Log adapter;
    private ListViewForScrollView listView;

    private ArrayList<Entity_Store> listUnit = new ArrayList<Entity_Store>();
    private ArrayList<Entity_Store> listSize = new ArrayList<Entity_Store>();

    private Dialog_List dialog_List1;
    private String[] timeArray = {"3个月","6个月","12个月","18个月","24个月"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    private ImageView back;
    private TextView save,titleName;
    private TextView zengSongLeiCount1,zengSongLeiCount2,zengSongYiCount1,zengSongYiCount2;
    private CheckBox zengSongYiBox,zengSongLeiBox;

    /**
     * Sent as maxid on the log request.
     */
    private int nextpage = 1;
    private String timelong = "3";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage drops any reply arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    private String kucunStr,launchType,disable;
    private Entity_Sign entity_Sign;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // view and inflater are inherited from BaseActivity.
        view = inflater.inflate(R.layout.activity_product_guize,null);
    }

    @Override
    protected void findViewById() {
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.ok);
        titleName = (TextView) view.findViewById(R.id.titleName);
        zengSongLeiCount1 = (TextView) view.findViewById(R.id.zengSongLeiCount1);
        zengSongLeiCount2 = (TextView) view.findViewById(R.id.zengSongLeiCount2);
        zengSongYiCount1 = (TextView) view.findViewById(R.id.zengSongYiCount1);
        zengSongYiCount2 = (TextView) view.findViewById(R.id.zengSongYiCount2);
        zengSongYiBox = (CheckBox) view.findViewById(R.id.zengSongYiBox);
        zengSongLeiBox = (CheckBox) view.findViewById(R.id.zengSongLeiBox);



    }

    @Override
    protected void setListener() {
        zengSongYiBox.setOnCheckedChangeListener(this);
        zengSongLeiBox.setOnCheckedChangeListener(this);
        zengSongLeiCount1.setOnClickListener(this);
        zengSongLeiCount2.setOnClickListener(this);
        zengSongYiCount1.setOnClickListener(this);
        zengSongYiCount2.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        dialog_List1 = new Dialog_List(this);
        dialog_List1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String value) {
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus){
            isViewFinish = true;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boxes are exclusive: checking one unchecks the other, which runs this callback again
        // for that box with isChecked false, and that pass finds the first box checked and keeps
        // its value. E.g. with 累赠 checked, checking 满赠 sets "1", then the 累赠 uncheck re-enters,
        // sees 满赠 checked and sets "1" again.
        if (buttonView == zengSongYiBox){//满赠
            if (isChecked){
                stype = "1";
                zengSongLeiBox.setChecked(false);
            }else {
                // On an uncheck, stype falls back to the other box if it is still checked, or to
                // "0" when neither is.
                if (zengSongLeiBox.isChecked()){
                    stype = "2";
                }else {
                    stype = "0";
                }
            }
        }else if (buttonView == zengSongLeiBox){//累赠
            if (isChecked){
                stype = "2";
                zengSongYiBox.setChecked(false);
            }else {
                if (zengSongYiBox.isChecked()){
                    stype = "1";
                }else {
                    stype = "0";
                }
            }

        }
    }

    /**
     * 接受上一个页面的属性值
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        // Only a launch with a "product" extra loads anything; within this branch save stays
        // hidden until the detail reply succeeds, so a save cannot be sent before the product
        // fields exist.
        if (bundle != null && bundle.getString("product")!= null){
            productid = bundle.getString("product");
            product = bundle.getString("product");
            save.setVisibility(View.GONE);
            titleName.setText(bundle.getString("productname"));
            // Set before getProductLog, which reads it as the log page size.
            fcount = "10";
            // Both requests go out back to back; handlerMessage tells their replies apart by
            // message code.
            getProductInfoHttp();
            getProductLog();
        }
    }

    @Override
    protected void initDate() {
        // The holder must exist before any request, because each XutilsHttpUtil posts its reply
        // through it; popupInit must run before any count tap can reach showPop.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        popupInit();
    }

    /**
     * 成品详情
     */
    private void getProductInfoHttp(){
        // The loading dialog stored in the inherited dialog field is dismissed by handlerMessage
        // when the next message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id",productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 成品详情返回
     */
    private void httpBackInfo(String data){
        try {
            JSONObject object = new JSONObject(data);
            // A reply with state "false" only shows its msg; save stays hidden and entityClient
            // stays unset.
            if (object.getString("state").equals("false")){
                DialogFactory.showToast(this,object.getString("msg"));
                return;
            }
            save.setVisibility(View.VISIBLE);
            Type type_1 = new TypeToken<Entity_Client>() {}.getType();
            // The whole product is kept because saveDataHttp sends its name, units, count and
            // prices back unchanged.
            entityClient = new Gson().fromJson(object.getString("data"), type_1);

            categoryID = entityClient.getCategoryid();
            seriesID = entityClient.getSeriesid();
            propertyID = entityClient.getAttrid();

            // setChecked also fires onCheckedChanged, which sets the same stype; any other value
            // leaves both boxes as they are and stype unchanged.
            if (entityClient.getStype().equals("1")){//满赠
                zengSongYiBox.setChecked(true);
                stype = "1";
            }else if (entityClient.getStype().equals("2")){//累计
                zengSongLeiBox.setChecked(true);
                stype = "2";
            }
            // These TextViews hold the four counts that save sends as man, song, lman and lsong.
            zengSongYiCount1.setText(entityClient.getMan());
            zengSongYiCount2.setText(entityClient.getSong());
            zengSongLeiCount1.setText(entityClient.getLman());
            zengSongLeiCount2.setText(entityClient.getLsong());

            kucunStr = entityClient.getKucun();

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * 满送数量输入弹窗
     */
    private void popupInit(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add,null);
        savePop = (TextView) view.findViewById(R.id.save);
        popCount1 = (EditText) view.findViewById(R.id.count1);
        popCount2 = (EditText) view.findViewById(R.id.count2);

        //创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets outside touches dismiss the popup, focusability lets its
        // EditTexts take keyboard input, and the input modes keep it resized above the soft
        // keyboard.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies both inputs, as typed and without checks, into the pair chosen by
                // popType.
                if (popType.equals("1")){
                    zengSongYiCount1.setText(popCount1.getText().toString());
                    zengSongYiCount2.setText(popCount2.getText().toString());
                }else if (popType.equals("2")){
                    zengSongLeiCount1.setText(popCount1.getText().toString());
                    zengSongLeiCount2.setText(popCount2.getText().toString());
                }
                Utils.hideInput(Activity_Product_Guize.this,v);
                popupWindow.dismiss();
            }
        });
    }

    private void showPop(View v,String count){
        // Shown at the bottom of the window whichever view was tapped; the view only supplies the
        // window to attach to.
        popupWindow.showAtLocation(v, Gravity.BOTTOM,0 , 0);
        popCount1.requestFocus();

        // Prefills from the current pair, showing a stored "0" as an empty box so the user can
        // type straight away; e.g. counts 0 and 3 prefill as "" and "3".
        if (popType.equals("1")){
            if (zengSongYiCount1.getText().toString().equals("0")){
                popCount1.setText("");
            }else {
                popCount1.setText(zengSongYiCount1.getText().toString());
            }
            if (zengSongYiCount2.getText().toString().equals("0")){
                popCount2.setText("");
            }else{
                popCount2.setText(zengSongYiCount2.getText().toString());
            }
        }else if (popType.equals("2")){
            if (zengSongLeiCount1.getText().toString().equals("0")){
                popCount1.setText("");
            }else {
                popCount1.setText(zengSongLeiCount1.getText().toString());
            }
            if (zengSongLeiCount2.getText().toString().equals("0")){
                popCount2.setText("");
            }else {
                popCount2.setText(zengSongLeiCount2.getText().toString());
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            Utils.hideInput(this,v);
            finish();
        }else if (v == zengSongYiCount1 || v == zengSongYiCount2){
            // Either field of a pair opens the same popup, which edits both values.
            popType = "1";
            // Toggles the soft keyboard before the popup takes focus.
            Utils.toggleInput(this);
            showPop(v, "");
        }else if (v == zengSongLeiCount1 || v == zengSongLeiCount2){
            popType = "2";
            Utils.toggleInput(this);
            showPop(v, "");
        }else if (v == save){
            // Checks run only when a product was supplied: at least one box must be checked, and
            // each checked box's pair must have both counts filled.
            if (!Utils.isEmpty(product)){
                if (!zengSongLeiBox.isChecked() && !zengSongYiBox.isChecked()){
                    DialogFactory.showToast(this, "请至少选择一项");
                    return;
                }
                if (zengSongYiBox.isChecked()){
                        if (Utils.isEmpty(zengSongYiCount1.getText().toString()) || Utils.isEmpty(zengSongYiCount2.getText().toString())){
                        DialogFactory.showToast(this, "请填写完整");
                        return;
                    }
                }
                if (zengSongLeiBox.isChecked()){
                    if (Utils.isEmpty(zengSongLeiCount1.getText().toString()) || Utils.isEmpty(zengSongLeiCount2.getText().toString())){
                        DialogFactory.showToast(this, "请填写完整");
                        return;
                    }

                }
            }
            // Reached after validation passes, or directly when product is empty.
            saveDataHttp();
        }
    }

    /**
     * 保存
     */
    private void saveDataHttp(){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Every field from the detail reply is sent again along with the four counts, so
        // entityClient must already be loaded; the unselected rule's counts are sent too, and
        // stype tells the server which one applies.
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("id",productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("categoryid",categoryID);
        params.addQueryStringParameter("seriesid", seriesID);
        params.addQueryStringParameter("attrid", propertyID);
        params.addQueryStringParameter("name", entityClient.getName());
        params.addQueryStringParameter("unit3", entityClient.getUnit3());
        params.addQueryStringParameter("unit4",entityClient.getUnit4());
        params.addQueryStringParameter("unit1",entityClient.getUnit1());
        params.addQueryStringParameter("count",entityClient.getCount());
        params.addQueryStringParameter("price1",entityClient.getPrice1());
        params.addQueryStringParameter("price2",entityClient.getPrice2());
        params.addQueryStringParameter("cgprice1",entityClient.getCgprice1());
        params.addQueryStringParameter("cgprice2",entityClient.getCgprice2());
        params.addQueryStringParameter("chcost",entityClient.getChcost());
        params.addQueryStringParameter("man", zengSongYiCount1.getText().toString());
        params.addQueryStringParameter("song", zengSongYiCount2.getText().toString());
        params.addQueryStringParameter("lman",zengSongLeiCount1.getText().toString());
        params.addQueryStringParameter("lsong",zengSongLeiCount2.getText().toString());
        params.addQueryStringParameter("stype",stype);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 保存返回
     */
    private void saveBackInfo(String data){
        try {
            JSONObject object = new JSONObject(data);
            // On failure a centered dialog shows msg and the screen stays open for another try.
            if (object.getString("state").equals("false")){
                new Dialog_CenterQue(this, object.getString("msg")).dialog();
                return;
            }
            Intent intent = new Intent();
            // On success "shenhe" is set; the rule extras follow only when product is set. For
            // stype "1" with counts 5 and 1, date1 is "5", date2 is "1" and mansong is "一次满5件送1件";
            // stype "0" adds only the stype extra.
            intent.putExtra("shenhe","shenhe");
            if (!Utils.isEmpty(product)){
                intent.putExtra("stype", stype);
                if (stype.equals("1")){
                    intent.putExtra("date1", zengSongYiCount1.getText().toString());
                    intent.putExtra("date2", zengSongYiCount2.getText().toString());
                    intent.putExtra("mansong", "一次满" + zengSongYiCount1.getText().toString() + "件送" + zengSongYiCount2.getText().toString() + "件");
                }else if (stype.equals("2")){
                    intent.putExtra("date1", zengSongLeiCount1.getText().toString());
                    intent.putExtra("date2", zengSongLeiCount2.getText().toString());
                    intent.putExtra("lijitime", "");
                    intent.putExtra("mansong", "累计满" + zengSongLeiCount1.getText().toString() + "件送" + zengSongLeiCount2.getText().toString() + "件");
                }
            }
            // Result code 0 equals Activity.RESULT_CANCELED, so the caller tells a save from a
            // back press by the extras rather than the code.
            setResult(0, intent);
            finish();
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, then blocks late ones through ispay before stopping the HTTP
        // client.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)xhu.httpFinish();
    }

    private void getProductLog(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid",productid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // nextpage keeps its initial 1 throughout this class, so maxid is sent as "1".
        params.addQueryStringParameter("maxid", ""+nextpage);
        params.addQueryStringParameter("fcount", fcount);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getDataLog(String data){
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")){
                DialogFactory.showToast(this,object.getString("msg"));
                return;
            }
            // Each page is appended to listall; the adapter is built once around listall itself,
            // so later pages need only notifyDataSetChanged.
            Type type_1 = new TypeToken<List<Entity_Client>>() {}.getType();
            list = new Gson().fromJson(object.getString("data"), type_1);
            listall.addAll(list);
            if (adapter == null){
                adapter = new Adapter_Pro_Log(this,listall);
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any message, 404 included, first dismisses the loading dialog; codes other than these
        // four do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);

            switch (msg.what) {
                // 获取产品详情之返回数据处理
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // 更新产品信息
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;

                case 206:
                    getDataLog(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Lists the edit-log entries (editor, edit number, time and content), adding the reviewer and
     * review time when a check date exists and a status line when logstate is not empty.
     */
    class Adapter_Pro_Log extends BaseAdapter{
        private List<Entity_Client> list;
        private Context context;

        /**
         * Keeps the caller's list reference, so entries added to listall appear after
         * notifyDataSetChanged.
         */
        public Adapter_Pro_Log(Context context,List<Entity_Client> list){
            this.context = context;
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row caches its child views in a ViewHolder tag, and reused
            // rows read them back.
            if (view == null){
                view = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log,null);
                viewHolder = new ViewHolder();
                viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout);
                viewHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.audit_people = (TextView) view.findViewById(R.id.audit_people);
                viewHolder.audit_count = (TextView) view.findViewById(R.id.audit_count);
                viewHolder.audit_time = (TextView) view.findViewById(R.id.audit_time);
                viewHolder.audit_content = (TextView) view.findViewById(R.id.audit_content);
                viewHolder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.audit_content.setText(list.get(i).getContent());
            // Shows the edit ordinal; e.g. allcount 3 gives "第3次编辑".
            viewHolder.audit_count.setText("第"+list.get(i).getAllcount()+"次编辑");
            viewHolder.audit_time.setText(list.get(i).getCreatedate());
            viewHolder.audit_people.setText(list.get(i).getUsername());
            // Both visibility branches are set because a recycled row may still carry another
            // entry's state.
            if (list.get(i).getCheckdate() != null){
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.layout2.setVisibility(View.VISIBLE);
                viewHolder.text1.setText(list.get(i).getCheckname());
                viewHolder.text3.setText(list.get(i).getCheckdate());
            }else {
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.layout2.setVisibility(View.GONE);
            }
            // Reset to visible first for the same recycling reason, then hidden when logstate is
            // empty.
            viewHolder.layout1.setVisibility(View.VISIBLE);
            if (Utils.isEmpty(list.get(i).getLogstate())){
                viewHolder.layout1.setVisibility(View.GONE);
            }else {
                viewHolder.text2.setText(list.get(i).getLogstate());
            }
            return view;
        }

        class ViewHolder{
            LinearLayout layout,layout1,layout2;
            TextView text1,text2,audit_people,audit_count,audit_time,audit_content,text3;
        }
    }

}
