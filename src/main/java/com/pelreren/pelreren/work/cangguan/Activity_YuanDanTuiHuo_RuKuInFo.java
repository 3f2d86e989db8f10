/*
 * Lets a warehouse user spread a returned product's incoming quantity across storage locations and
 * production-date batches, then returns the split to the calling screen. On start it either reuses
 * a location list passed in the launch extras, or Task3 reads the sync times stored in the local
 * database. getInfoHttp then fetches location details, and Task1 or Task2 stores them and groups
 * them into listThem. Background tasks and network replies report back through handlerHolder as
 * numbered messages that handlerMessage dispatches. Shared fields currentPos2 and currentPos
 * record which location and which batch the date picker or quantity popup is editing. Saving is
 * allowed only when the entered quantities add up to zcount.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for back, save, baoZhiQi and the footer's addLayout in onClick. It also receives
 * worker and network results in handlerMessage.
 */
public class Activity_YuanDanTuiHuo_RuKuInFo extends BaseActivity implements
        OnClickListener,HandlerUtils.OnReceiveMessageListener{

    private ImageView back;// 返回
    private TextView save;// 保存
    private TextView titleName;//标题
    /**
     * Header rows filled once by receiveValue: product name, specification, the quantity to put
     * away, and an empty fourth line.
     */
    private TextView text1, text2, text3, text4;

    private ListViewForScrollView listView;

    private TextView baoZhiQi;// 保质期
    private Dialog_List dialog_List;// 下拉列表
    private PopupWindow popupWindow;
    private TextView btnsave;// 保存
    private TextView minUnit;// 最小单位
    private EditText editCount;// 实发数量输入

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in view so that findViewById can look up back, save,
        // baoZhiQi and listView inside it.
        view = inflater.inflate(R.layout.activity_wuliutuihuo_rukuinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        baoZhiQi = (TextView) view.findViewById(R.id.text6);

        listView = (ListViewForScrollView) view.findViewById(R.id.listView);

        // The header text fields and titleName go through the activity's own lookup rather than
        // the inflated view.
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        titleName=(TextView)findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        baoZhiQi.setOnClickListener(this);

        // One Dialog_List serves two pickers, and the shared field dialogtype tells itemClick
        // which one produced the choice.
        dialog_List = new Dialog_List(this);

        dialog_List
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {

                    @Override
                    public void itemClick(String str, String name) {
                        // Type "1" is the shelf-life picker built in onClick. A non-empty id sets
                        // the shown text and xiaoqiTian. The last option has an empty id and opens
                        // the popup for a custom day count instead.
                        if (dialogtype.equals("1")) {
                            if (!Utils.isEmpty(str)) {
                                baoZhiQi.setText(name);
                                xiaoqiTian = str;
                            } else {
                                Utils.toggleInput(Activity_YuanDanTuiHuo_RuKuInFo.this);
                                popShow(baoZhiQi, "baozhiqi");
                            }
                        }else if(dialogtype.equals("2")){
                            // Type "2" is opened from a location row's add icon and offers a
                            // single entry, which launches the date picker.
                            if(name.equals("添加生产日期")){
                                timeSelect.getTime();
                            }
                        }
                    }
                });

        // The chosen date comes back through timeOut and is attached to the location at
        // currentPos2, which the add icon set just before.
        timeSelect=new TimeSelect(this,"1","选择时间");

        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String str) {
                //str便是返回的时间
                if(listThem.get(currentPos2).getDetails()!=null){
                    // Both branches add the same new batch, with the chosen start date, an empty
                    // count and empty columnnameid, and the library id and name copied from the
                    // location. The else branch first creates the list for a location that had
                    // none.
                    ArrayList<Entity_Client.Detail> listDetail=listThem.get(currentPos2).getDetails();
                    Entity_Client.Detail detail=new Entity_Client.Detail();
                    detail.setStartdate(str);
                    detail.setCount("");
                    detail.setLibraryname(listThem.get(currentPos2).getLibraryname());
                    detail.setLibraryid(listThem.get(currentPos2).getLibraryid());
                    detail.setColumnnameid("");
                    listDetail.add(detail);
                    listThem.get(currentPos2).setDetails(listDetail);
                    adapter.notifyDataSetChanged();
                }else{
                    ArrayList<Entity_Client.Detail> listDetail=new ArrayList<Entity_Client.Detail>();
                    Entity_Client.Detail detail=new Entity_Client.Detail();
                    detail.setStartdate(str);
                    detail.setCount("");
                    detail.setLibraryname(listThem.get(currentPos2).getLibraryname());
                    detail.setLibraryid(listThem.get(currentPos2).getLibraryid());
                    detail.setColumnnameid("");
                    listDetail.add(detail);
                    listThem.get(currentPos2).setDetails(listDetail);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected void initDate() {

        // Order matters here. The helpers and handlerHolder must exist before any task runs, and
        // receiveValue must fill count, unittype and xiaoqiTian before otherInit reads them.
        executorService = Executors.newCachedThreadPool();
        geenDao_kuCunShuoMingUtils=new GeenDao_KuCunShuoMingUtils(this);
        geenDao_kuCunBianDongUtils=new GeenDao_KuCunBianDongUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils=new GeenDao_TimeUtils(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);

        receiveValue();
        popupInit();
        otherInit();
        comid= UserData.CompanyId(Activity_YuanDanTuiHuo_RuKuInFo.this);
        // If the caller passed back an earlier split in data2, it is shown as is and no database
        // read or network request takes place.
        if(listBack!=null&&listBack.size()!=0){
            listThem.addAll(listBack);
            adapter = new Adapter_Product_List(Activity_YuanDanTuiHuo_RuKuInFo.this, listThem);
            listView.setAdapter(adapter);
        }else{
            // Otherwise the loading dialog stays up through Task3, the network request and Task1
            // or Task2. It is dismissed when message 20 arrives, or on codes 404 or 203, or when
            // the server reports failure.
            dialog = DialogFactory.loadDialogBlack(
                    Activity_YuanDanTuiHuo_RuKuInFo.this, getResources().getString(
                            R.string.isloading));
            executorService.execute(new Task3());
        }
        // The footer is added in both cases, so the add-location control is always the list's last
        // row.
        addBottomLayout();
    }

    //接收传递的数据
    private void receiveValue(){
        // All fields come from the launch extras. Without extras everything stays at its default
        // and the header texts stay unset.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            msrc=bundle.getString("src");
            entity_store =(Entity_Store) bundle.getSerializable("data");
            listBack=(ArrayList<Entity_Store>)bundle.getSerializable("data2");
            cpos=bundle.getString("pos");
            proid=bundle.getString("proid");
            count=bundle.getString("count");
            unit=bundle.getString("unit");
            unit1=bundle.getString("unit1");
            unit4=bundle.getString("unit4");
            procount=bundle.getString("procount");
            ftype=bundle.getString("ftype");
            customid=bundle.getString("customid");
            countstr=bundle.getString("countstr");
            kucuns=bundle.getString("kucun");
            sdates=bundle.getString("date");
            unittype=bundle.getString("unittype");
            chaijie1=bundle.getString("str1");
            chaijie2=bundle.getString("str2");
            xiaoqiTian=bundle.getString("xiaoqiTian");

            String product=bundle.getString("proname");
            String guige=bundle.getString("guige");

            text1.setText(product);
            text2.setText("规格: "+guige);
            // A non-empty countstr replaces the composed count plus unit. For example, count "5"
            // and unit "箱" show "入库: 5箱".
            if(Utils.isEmpty(countstr)){
                text3.setText("入库: "+count+unit);
            }else{
                text3.setText("入库: "+countstr);
            }
            text4.setText("");

            // Only the source value "yuandanruku" changes the title. Any other source keeps the
            // layout's own title.
            if(msrc.equals("yuandanruku")){
                titleName.setText("原单返货入库");
            }

            // getCgsx is a comma list of key_value pairs, which fill mapstr. For example
            // "12_5,13_3" yields {"12":"5","13":"3"}, and setDataToList later looks these up by
            // columnnameid as each batch's count.
            if(!Utils.isEmpty(entity_store.getCgsx())){
                String[] arry=Utils.strToArray(entity_store.getCgsx(),",");
                for(int n=0;n<arry.length;n++){
                    String[] arr1=Utils.strToArray(arry[n],"_");
                    mapstr.put(arr1[0],arr1[1]);
                }
            }

        }
    }
    //其他初始化
    private void otherInit(){
        // When unittype is "2", the target total zcount is derived from count and procount through
        // Utils.mul. Any other unittype uses count directly. The save check compares against this
        // value.
        if(unittype.equals("2")){
            zcount=Utils.mul(count,procount);
        }else{
            zcount=count;
        }
        // Shows the shelf life passed in by the caller. For example, "90" is shown as "90天".
        baoZhiQi.setText(xiaoqiTian+"天");
    }

    // 请求库存说明
    private void getInfoHttp() {
        // shuomingtime is the last update time Task3 read from the local time table, or "0" when
        // no record exists. This asks the server only for what changed since then.
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(Activity_YuanDanTuiHuo_RuKuInFo.this));
        params.addQueryStringParameter("productid", proid);
        params.addQueryStringParameter("updatetime",shuomingtime);

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Get_Product_LibrarydetailByPidLid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    //解析库存说明
    private void httpBackInfo(String str) {
        try {
            // Expects a state field, and on success a data object holding count, count_domino and
            // a JSON array detail. Gson parses that array into listBiandong.
            JSONObject jsonobject = new JSONObject(str);
            String state = jsonobject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(Activity_YuanDanTuiHuo_RuKuInFo.this, jsonobject.getString("msg"));
                DialogFactory.dialogDismiss(this,dialog);
                return;
            }
            JSONObject jsonObject=jsonobject.getJSONObject("data");
            Type listType = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            String count=jsonObject.getString("count");
            String count_domino=jsonObject.getString("count_domino");
            listBiandong=(ArrayList<GeenDao_KuCunShuoMing>)new Gson().fromJson(jsonObject.getString("detail"),listType);

            // When count exceeds count_domino, Task1 stores the received rows and groups them
            // directly. Otherwise Task2 updates the local time record, merges the rows and groups
            // the product's full local set. For example, count 3 and count_domino 5 take the Task2
            // path.
            if(Integer.parseInt(count)>Integer.parseInt(count_domino)){

                executorService.execute(new Task1());

            }else{

                executorService.execute(new Task2());

            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }
    //分装listThem数据
    private void setDataToList(ArrayList<GeenDao_KuCunShuoMing> listBiandong){
        // listThem is rebuilt from scratch, so batches entered earlier are dropped whenever this
        // runs. It runs on the worker thread in Task1 and Task2, before message 20 creates the
        // adapter.
        listThem.clear();

        // Maps a library id to the detail list already built for it. This is how the outer loop
        // recognises ids it has handled.
        Map<String,ArrayList<Entity_Client.Detail>> map=new HashMap<String,ArrayList<Entity_Client.Detail>>();

        if(listBiandong!=null&&listBiandong.size()!=0){
            for(int i=0;i<listBiandong.size();i++){
                if(listBiandong.get(i).getIshide()==0){
                    ArrayList<Entity_Client.Detail> list= map.get(""+listBiandong.get(i).getLibraryid());
                    // Only the first visible row of a library id builds an entry. A later row
                    // whose id already maps to a non-empty list is skipped, and the pass goes on
                    // with the next row.
                    if(list==null||list.size()==0){

                        Entity_Store entity_store=new Entity_Store();
                        entity_store.setLibraryname(listBiandong.get(i).getN1());
                        entity_store.setLibraryid(""+listBiandong.get(i).getLibraryid());
                        entity_store.setProductid(""+proid);
                        ArrayList<Entity_Client.Detail> listDetail=new ArrayList<Entity_Client.Detail>();
                        String countTotal="0";
                        for(int n=0;n<listBiandong.size();n++){
                            // Groups rows by library id. Each library becomes one Entity_Store
                            // whose details are all visible rows with the same library id,
                            // row i included. Each detail's count is the
                            // mapstr value for its columnnameid, and countTotal is the sum of
                            // those values.
                            if(listBiandong.get(i).getLibraryid()==listBiandong.get(n).getLibraryid()
                                    &&listBiandong.get(n).getIshide()==0){
                                Entity_Client.Detail detail=new Entity_Client.Detail();
                                detail.setStartdate(listBiandong.get(n).getN2());
                                detail.setLibraryname(listBiandong.get(n).getN1());
                                detail.setLibraryid(""+listBiandong.get(n).getLibraryid());
                                detail.setCount(mapstr.get(""+listBiandong.get(n).getColumnnameid()));
                                detail.setColumnnameid(""+listBiandong.get(n).getColumnnameid());
                                countTotal=Utils.add(countTotal,mapstr.get(""+listBiandong.get(n).getColumnnameid()));
                                listDetail.add(detail);
                            }
                        }
                        entity_store.setCount(countTotal);
                        entity_store.setDetails(listDetail);
                        map.put(""+listBiandong.get(i).getLibraryid(),listDetail);
                        listThem.add(entity_store);
                    }else{
                        continue;
                    }
                }
            }
        }
    }

    // pop初始化
    private void popupInit() {
        // The popup is built once and reused. popShow's poptype decides whether its save button
        // edits the shelf-life days or a batch quantity.
        View popView = LayoutInflater.from(this).inflate(
                R.layout.dialog_order_change_price, null);
        btnsave = (TextView) popView.findViewById(R.id.save);
        minUnit = (TextView) popView.findViewById(R.id.minUnit);
        editCount = (EditText) popView.findViewById(R.id.minPrice);
        // The number input type lets only digits into the popup's field.
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER);

        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置POP的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置POP获取焦点
        popupWindow.setFocusable(true);
        // 点击外部消失
        popupWindow.setOutsideTouchable(true);

        // 需要时弹出输入法，弹出时调整布局
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The popup takes focus and asks for the soft keyboard when needed, with the layout
        // resized around it. A touch outside closes it without saving.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        btnsave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For shelf life, an empty entry shows a toast and keeps the popup open. Otherwise
                // the text becomes xiaoqiTian, so "45" is shown as "45天".
                if (poptype.equals("baozhiqi")) {
                    if (Utils.isEmpty(editCount.getText().toString().trim())) {
                        DialogFactory.showToast(Activity_YuanDanTuiHuo_RuKuInFo.this,
                                "请填写自定义天数");
                        return;
                    }
                    xiaoqiTian = editCount.getText().toString();
                    baoZhiQi.setText(xiaoqiTian + "天");
                }else{
                    // Any other poptype writes the trimmed text as countselect of batch currentPos
                    // inside location currentPos2. Both indexes were set when the batch's quantity
                    // field was tapped.
                    listThem.get(currentPos2).getDetails().get(currentPos).setCountselect(editCount.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                }
                Utils.hideInput(Activity_YuanDanTuiHuo_RuKuInFo.this, v);
                popupWindow.dismiss();
            }
        });
    }

    // popowindow显示
    private void popShow(View view, String poptype) {
        // Records which field the popup edits and sets the unit label, either days or unit1. The
        // input is cleared on every show, so an earlier value never carries over.
        this.poptype = poptype;
        if (poptype.equals("baozhiqi")) {
            minUnit.setText("天");
        } else {
            minUnit.setText(unit1);
        }

        // 显示PopupWindow

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // 获取焦点
        editCount.requestFocus();
        editCount.setText("");
    }
    // 添加底部布局
    private void addBottomLayout() {
        // The footer row's addLayout opens the location picker through onClick.
        viewBottom = View.inflate(Activity_YuanDanTuiHuo_RuKuInFo.this,
                R.layout.bottom_wuliutuihuo_ruku, null);
        addLayout = (LinearLayout) viewBottom.findViewById(R.id.addLayout);
        addLayout.setOnClickListener(this);
        listView.addFooterView(viewBottom);
    }

    @Override
    public void onClick(View view) {
        // back closes without setting a result. The other branches open the shelf-life picker, the
        // location picker, or validate and return the split.
        if (view == back) {
            Utils.hideInput(Activity_YuanDanTuiHuo_RuKuInFo.this, view);
            finish();
        } else if(view==baoZhiQi){
            // Builds the shelf-life choices by index from the two arrays. Choosing "6个月" passes id
            // "182" and name "6个月" to itemClick.
            dialogtype="1";
            listSelect.clear();
            for (int i = 0;i< timeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(timeDateArray[i]);
                entity_Sign.setName(timeArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }else if(view==addLayout){
            // Collects the ids of locations already in the list, so the picker can be told which
            // ones exist. For example, ids 3 and 5 give "3,5," and then "3,5" after the trailing
            // comma is cut.
            String havids="";
            for (int i = 0;i < listThem.size(); i++) {
                havids+=listThem.get(i).getLibraryid()+",";

            }
            Intent intent=new Intent(Activity_YuanDanTuiHuo_RuKuInFo.this, Activity_Store_List_Select.class);
            intent.putExtra("proid", proid);
            if (!Utils.isEmpty(havids)) {
                if (havids.contains(",")) {
                    havids = havids.substring(0, havids.length() - 1);
                }

            }
            intent.putExtra("havids", havids);
            // Request code 2. onActivityResult acts on the result code the picker sets, not on
            // this request code.
            startActivityForResult(intent, 2);
        }else if(view==save){
            Utils.hideInput(Activity_YuanDanTuiHuo_RuKuInFo.this, view);
            //判断仓库人员选择的数量与发货单的数量是否相等
            String countTotal="0";//计算
            // Sums the quantity the user entered for each batch of each location. A location with
            // a null details list is not expected here.
            for(int i=0;i < listThem.size(); i++){
                for(int n=0;n < listThem.get(i).getDetails().size();n++){
                    countTotal=Utils.add(countTotal,listThem.get(i).getDetails().get(n).getCountselect());
                }
            }
            // Saving requires the sum of every detail's countselect to equal zcount exactly,
            // compared as floats. For example, details of 3 and 2 match a zcount of "5"; any other
            // total keeps the screen open.
            if(Float.parseFloat(countTotal)!=Float.parseFloat(zcount)){
                DialogFactory.showDialog(Activity_YuanDanTuiHuo_RuKuInFo.this, "已选入库数量与需入库数量不等，请检查");
                return;
            }else{
                // Returns to the caller with result code 0. The extras are the caller's position
                // cpos, the whole listThem, an empty detail_quehuo and the chosen shelf life.
                Intent intent=new Intent();
                intent.putExtra("pos",cpos);
                intent.putExtra("data",listThem);
                intent.putExtra("detail_quehuo","");
                intent.putExtra("bzq",xiaoqiTian);
                setResult(0,intent);
                finish();
            }
        }
    }

    //库存变动请求
    private void saveHttp(){
        // Sends biandongtime, the last stock-change sync time from Task3 or "0", so the server
        // returns only newer changes. The reply is handled as message 202.
        dialog = DialogFactory.loadDialogBlack(
                this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("productids", proid);
        params.addQueryStringParameter("updatetime",biandongtime);

        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Get_Product_DetailByProductids02&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析库存变动
    private void saveBackHttp(String str){
        try {
            JSONObject jsonobject = new JSONObject(str);

            String state = jsonobject.getString("state");
            // A server-side failure shows its msg as a toast and leaves the screen open. The
            // loading dialog was already dismissed by the 202 handler.
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonobject.getString("msg"));
                return;
            }
            JSONObject jsonObject=jsonobject.getJSONObject("data");

            Type listType2 = new TypeToken<List<GeenDao_KuCunBianDong>>() {}.getType();
            String count_domino=jsonObject.getString("count_domino");
            String count=jsonObject.getString("count");
            listBiandong2=(ArrayList<GeenDao_KuCunBianDong>)new Gson().fromJson(jsonObject.getString("detail"),listType2);

            // When count exceeds count_domino, kucunInfoSave runs and the screen returns at once,
            // using the server's own detail_quehuo. Otherwise Task4 stores the changes and looks
            // up the product's change string locally. That string arrives as message 22 and closes
            // the screen.
            if(Integer.parseInt(count)>Integer.parseInt(count_domino)){

                dataOrderAll_dataBase.kucunInfoSave();

                Intent intent=new Intent();
                intent.putExtra("pos",cpos);
                intent.putExtra("data",listThem);
                intent.putExtra("detail_quehuo",jsonObject.getString("detail_quehuo"));
                intent.putExtra("bzq",xiaoqiTian);
                setResult(0,intent);
                finish();

            }else{
                //执行库存变动本地查询
                executorService.execute(new Task4());
            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 from the called screen also closes this one. Result code 2 brings back a
        // newly chosen location.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    finish();
                    break;
                case 2://新增的库位
                    // The new location starts with an empty details list, so its add icon and the
                    // save total work before any batch exists.
                    Entity_Store entity_store=new Entity_Store();
                    entity_store.setLibraryid(data.getStringExtra("id"));
                    entity_store.setLibraryname(data.getStringExtra("name"));
                    entity_store.setDetails(new ArrayList<Entity_Client.Detail>());
                    listThem.add(entity_store);
                    adapter.notifyDataSetChanged();
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes pending messages and clears ispay, so a task or request that finishes after the
        // screen is gone cannot touch its views or finish it again.
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Message codes form a chain. 21 means the times were read and the info request goes out.
        // 200 is the info reply, and 20 means listThem is ready to show. 202 is the stock-change
        // reply, 22 means the result is ready to return, and 404 and 203 are request failures.
        if (ispay == false) {
            return;
        }
        switch(msg.what){
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.dialogDismiss(this,dialog);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 202://第二次网络请求200 网络请求成功
                DialogFactory.dialogDismiss(this,dialog);
                saveBackHttp(msg.obj.toString());
                break;
            case 21://时间读取完毕
                getInfoHttp();
                break;
            case 203://网络请求失败
                DialogFactory.dialogDismiss(this,dialog);
                break;
            case 20://一次库存说明本地存储
                DialogFactory.dialogDismiss(this,dialog);
                // A new adapter is created only after the worker finished building listThem, so
                // the list never shows a half-built grouping.
                adapter = new Adapter_Product_List(Activity_YuanDanTuiHuo_RuKuInFo.this, listThem);
                listView.setAdapter(adapter);
                break;
            case 22://二次库存变动网络请求及本地存储完毕
                String str = msg.obj.toString();
                Intent intent=new Intent();
                intent.putExtra("pos",cpos);
                intent.putExtra("data",listThem);
                intent.putExtra("detail_quehuo",str);
                intent.putExtra("bzq",xiaoqiTian);
                setResult(0,intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Renders one row per location, with its name, total count and a nested list of its
     * production-date batches. Each nested list gets its own Adapter_Product_In.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Store> listProduct;
        private Context context;

        public Adapter_Product_List(Context context,
                                    List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int pos) {
            return listProduct.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_wuliutuihuo_productinfo, null);
                viewHolder = new ViewHolder();

                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.img=(ImageView)view.findViewById(R.id.img);
                viewHolder.listView=(ListViewForScrollView)view.findViewById(R.id.listView);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.text1.setText(listProduct.get(pos).getLibraryname());
            // The location total is formatted with procount and both unit names. The string "1" is
            // the last argument passed to Utils.countToString.
            viewHolder.text2.setText(Utils.countToString(listProduct.get(pos).getCount(),procount,unit1,unit4,"1"));

            // A new inner adapter is made on each bind. It carries the row position, so taps
            // inside the batch list know their location.
            if(listProduct.get(pos).getDetails()!=null){
                Adapter_Product_In adapter=new Adapter_Product_In(context,listProduct.get(pos).getDetails(),pos);
                viewHolder.listView.setAdapter(adapter);
            }else{
                viewHolder.listView.setAdapter(null);
            }

            viewHolder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each location accepts at most six batches. A seventh add shows a dialog and
                    // opens no picker.
                    if(listProduct.get(pos).getDetails().size()>=6){
                        DialogFactory.showDialog(context, "同一库位效期不能超过6条");
                        return;
                    }

                    // currentPos2 must be set before the picker opens, because timeOut reads it to
                    // decide where the new date goes.
                    dialogtype="2";
                    currentPos2=pos;
                    listSelect.clear();

                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName("添加生产日期");
                    listSelect.add(entity_Sign);

                    dialog_List.dialogInit(listSelect);
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private ImageView img;
            private ListViewForScrollView listView;
        }
    }

    /**
     * Renders the batches of one location, given by pos. Each row shows the start date, stock,
     * unit and the entered quantity.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private List<Entity_Client.Detail> listProduct;
        private Context context;
        private int pos;

        public Adapter_Product_In(Context context,
                                  List<Entity_Client.Detail> listProduct,int pos) {
            this.context = context;
            this.listProduct = listProduct;
            this.pos=pos;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_order_xiaoqi_inside, null);
                viewHolder = new ViewHolder();

                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.unit = (TextView) view.findViewById(R.id.unit);
                viewHolder.countSelect = (TextView) view.findViewById(R.id.countSelect);
                viewHolder.checkBox = (ImageView) view.findViewById(R.id.checkBox);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The shared row layout's checkbox and two of its texts are hidden, because only date,
            // stock and the entered quantity apply here.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.text2.setVisibility(View.GONE);
            viewHolder.text4.setVisibility(View.GONE);
            viewHolder.text1.setText(listProduct.get(position).getStartdate());
            viewHolder.text3.setText("库存: "+Utils.countToString(listProduct.get(position).getCount(),procount,unit1,unit4,"1"));
            viewHolder.unit.setText(unit1);

            // An empty or null countselect shows as blank, so a batch without an entry never shows
            // "null".
            viewHolder.countSelect.setText(Utils.isEmpty(listProduct.get(position).getCountselect())?"":listProduct.get(position).getCountselect());
            viewHolder.countSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both indexes are stored before the popup opens, because its save button uses
                    // them to find the batch. baoZhiQi is only the anchor view for the popup.
                    currentPos=position;
                    currentPos2=pos;
                    Utils.toggleInput(Activity_YuanDanTuiHuo_RuKuInFo.this);
                    popShow(baoZhiQi, "xiaoqi");
                }
            });

            return view;
        }

        private class ViewHolder {
            private TextView text1,text2,text3,text4,unit;
            private ImageView checkBox;
            private TextView countSelect;
        }
    }

    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Turned false in onDestroy. handlerMessage ignores every message once it is false.
     */
    private boolean ispay = true;//Handler

    private Entity_Store entity_store = null;//传递数据

    private ArrayList<GeenDao_KuCunShuoMing> listBiandong=new ArrayList<GeenDao_KuCunShuoMing>();//库存说明list
    private ArrayList<GeenDao_KuCunBianDong> listBiandong2=new ArrayList<GeenDao_KuCunBianDong>();//库存变动list
    /**
     * The working split: one Entity_Store per location, each holding its batch details. Both
     * adapters read it, and it is returned whole on save.
     */
    private ArrayList<Entity_Store> listThem=new ArrayList<Entity_Store>();

    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils=null;//库存说明操作对象
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils=null;//库存变动操作对象
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;//仓管公共类
    private GeenDao_TimeUtils geenDao_timeUtils=null;//时间数据表

    /**
     * Sync times read by Task3. shuomingtime feeds the info request, and biandongtime feeds the
     * stock-change request.
     */
    private String shuomingtime=""; // 库存说明时间
    private String biandongminuotime=""; // 库存变动多米诺时间
    private String biandongtime=""; // 库存变动时间
    private GeenDao_Time geenDao_time=null;//时间对象    库存说明
    private GeenDao_Time geenDao_time2=null;//时间对象    库存变动
    private String comid;//公司id

    /**
     * Filled from the launch data's getCgsx. It maps a columnnameid to the count that
     * setDataToList assigns to that batch.
     */
    private Map<String,String> mapstr=new HashMap<String,String>();//公共容器

    private String poptype;// pop判断
    private RequestParams params;//网络请求对象
    private ExecutorService executorService = null;// 线程池对象
    private String proid;//商品id
    private String countstr=""; //填写数量接收
    private String procount;//系数
    private String unit;//基本单位
    private String unit1;//基本单位1
    private String unit4;//基本单位2
    private String count;//选择的最小单位
    private String ftype;
    private String unittype;//数量判断
    /**
     * The target total that the summed countselect values must equal before saving.
     */
    private String zcount;//计算后的总数
    private String customid;
    private String cpos;//选择的是哪条数据记录pos
    private String kucuns="";//库存余额
    private String sdates="";//有效期
    private String chaijie1="";
    private String chaijie2="";
    // 下拉列表
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;
    private String dialogtype;// 下拉判断是哪个dialog的类型

    //下拉框有效天数
    private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月",
            "12个月", "18个月", "两年", "自定义天数" };
    /**
     * Paired by index with timeArray, so the two arrays must stay the same length and order. The
     * empty last id is what makes itemClick open the custom-days popup.
     */
    private String[] timeDateArray = { "90", "120", "150", "182", "270", "365",
            "547", "730", "" };
    /**
     * The shelf life in days. It comes from the launch extras, and the picker or the popup can
     * change it; it is returned as bzq.
     */
    private String xiaoqiTian;// 效期
    private Adapter_Product_List adapter=null;

    //布局
    private View viewBottom=null;
    private LinearLayout addLayout=null;

    private String msrc="";//用来判断是哪个页面跳转过来的；

    /**
     * A split passed back by the caller. When it is non-empty it is copied into listThem and the
     * initial load is skipped.
     */
    private ArrayList<Entity_Store> listBack=null;

    private TimeSelect timeSelect=null;
    /**
     * currentPos is the batch index within a location, and currentPos2 is the location index in
     * listThem. Adapter clicks set them, and the popup and date picker read them.
     */
    private int currentPos=0;
    private int currentPos2=0;

    /**
     * Runs when the server sent more rows than count_domino. It inserts them locally and groups
     * exactly those rows into listThem. Then it calls kucunShuoMingInfoSave and posts message 20.
     */
    private class Task1 extends ThreadRun{
        @Override
        public void doSomeThing() {
            geenDao_kuCunShuoMingUtils.insertMultMeizi(listBiandong);
            setDataToList(listBiandong);
            dataOrderAll_dataBase.kucunShuoMingInfoSave();

            Message message=handlerHolder.obtainMessage();
            message.what=20;
            handlerHolder.sendMessage(message);
        }
    }
    /**
     * Refreshes or creates the time record under the kucunshuoming resource id, with the current
     * time. It merges the received rows, saves the record, and rebuilds listThem from every
     * locally stored row for proid.
     */
    private class Task2 extends ThreadRun{
        @Override
        public void doSomeThing() {
            //判断时间是否存在,不存在新建，存在便更新操作;
            if(geenDao_time!=null){
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setNow_time(Utils.getCurrentTime());
            }else{
                geenDao_time=new GeenDao_Time();
                geenDao_time.setId(Activity_YuanDanTuiHuo_RuKuInFo.this.getString(R.string.kucunshuoming));
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setComid(comid);
            }
            if(listBiandong.size()!=0){
                geenDao_kuCunShuoMingUtils.insertMultMeizi(listBiandong);
                // The last received row's updatetime becomes the next sync point. With no rows,
                // the stored sync point stays as it was.
                geenDao_time.setTime_update(listBiandong.get(listBiandong.size()-1).getUpdatetime());
            }

            dataOrderAll_dataBase.saveTime(geenDao_time);

            ArrayList<GeenDao_KuCunShuoMing> listBianDongs= geenDao_kuCunShuoMingUtils.findShuoMingByProductids(proid);

            setDataToList(listBianDongs);

            Message message=handlerHolder.obtainMessage();
            message.what=20;
            handlerHolder.sendMessage(message);

        }
    }
    private class Task3 extends ThreadRun{
        @Override
        public void doSomeThing() {
            // 读取时间
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucun)));

            // A missing time record means no earlier sync, so "0" is sent as the update time. The
            // same rule applies to geenDao_time2 below.
            if(geenDao_time!=null){
                shuomingtime=geenDao_time.getTime_update();
            }else{
                shuomingtime="0";
            }
            if(geenDao_time2!=null){
                biandongtime=geenDao_time2.getTime_update();
                biandongminuotime=geenDao_time2.getTime_out_duominuo();
            }else{
                biandongtime="0";
                biandongminuotime="0";
            }

            Message message=handlerHolder.obtainMessage();
            message.what=21;
            handlerHolder.sendMessage(message);
        }
    }
    /**
     * Mirrors Task2 for stock changes, using geenDao_time2 and listBiandong2. It saves the time
     * record, looks up the change string for proid and posts it as message 22, with null turned
     * into "".
     */
    private class Task4 extends ThreadRun{
        @Override
        public void doSomeThing() {
            //判断时间是否存在,不存在新建，存在便更新操作;
            if(geenDao_time2!=null){
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            }else{
                geenDao_time2=new GeenDao_Time();
                geenDao_time2.setId(Activity_YuanDanTuiHuo_RuKuInFo.this.getString(R.string.kucun));
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(comid);
            }
            // As in Task2, the update time moves forward only when rows arrived, and it takes the
            // last row's updatetime.
            if(listBiandong2.size()!=0){
                geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong2);
                geenDao_time2.setTime_update(listBiandong2.get(listBiandong2.size()-1).getUpdatetime());
            }

            dataOrderAll_dataBase.saveTime(geenDao_time2);

            String biandongStr=geenDao_kuCunBianDongUtils.queryBianDongStrByPid(proid);
            Message message=handlerHolder.obtainMessage();
            message.what=22;
            message.obj=Utils.isEmpty(biandongStr)?"":biandongStr;
            handlerHolder.sendMessage(message);

        }
    }
    /**
     * Posts message 22 with the locally stored change string for proid. Nothing is inserted and no
     * time record is updated.
     */
    private class Task5 extends ThreadRun{
        @Override
        public void doSomeThing() {
            String biandongStr=geenDao_kuCunBianDongUtils.queryBianDongStrByPid(proid);
            Message message=handlerHolder.obtainMessage();
            message.what=22;
            message.obj=Utils.isEmpty(biandongStr)?"":biandongStr;
            handlerHolder.sendMessage(message);
        }
    }
}
