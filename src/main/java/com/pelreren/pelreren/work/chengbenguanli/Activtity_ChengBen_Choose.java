/*
 * Shows a product's bill of materials in four lists and lets the user edit two per-row quantities,
 * add materials and delete rows. Launch extras supply the product, its units and optional
 * pre-selected items, and initDate starts a BOM request when a product id is present. Replies
 * arrive through HandlerUtils in handlerMessage, where code 200 fills list1 to list4 and rebuilds
 * their adapters. Tapping a quantity cell records its row and list in shared fields, so the single
 * shared pop-up knows which row its save button updates. Materials picked in Activity_Bom_List are
 * merged back in onActivityResult.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_List;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as click, item-click, long-click and handler listener for all four lists; each
 * callback tells the lists apart by comparing the view or parent against the stored fields.
 */
public class Activtity_ChengBen_Choose extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {


    private ImageView back;
    private TextView titleName;
    private EditText edit1,edit2;
    private TextView detail1,detail2,detail3,detail4,topText;
    private ListView listView1,listView2,listView3,listView4;
    /**
     * changeType ("count" or "countMax") and clickType (adapter type "1" to "4") are written by an
     * adapter cell tap and read by the pop-up save button. Note that unitEdit holds the "size"
     * extra and productCount holds the "unitEdit" extra.
     */
    private String changeType,unitEdit, clickType,pos,productUnit,productUnitMax,productCount;
    /**
     * Row index shared by item clicks, long-click deletion and the pop-up save; the last writer
     * wins.
     */
    private int currentPos;
    private TextView noData1,noData2,noData3,noData4,save,savePop;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String productid,src;
    /**
     * list1 to list4 hold the four categories in screen order; list is only a scratch buffer that
     * concatenates them before a result or save.
     */
    private ArrayList<Entity_Client> list=new ArrayList<>(),list1=new ArrayList<>(),list2=new ArrayList<>(),list3=new ArrayList<>(),list4=new ArrayList<>();
    private Entity_Client client;
    private Entity_Work entityAdd,entityYouXian;
    private Adapter_Product adapter1,adapter2,adapter3,adapter4;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive after the screen is gone are ignored.
     */
    private boolean ispay=true;
    private LinearLayout addLayout1,addLayout2,addLayout3,addLayout4;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_product_bom, null);
    }

    @Override
    protected void findViewById() {
        back= (ImageView) findViewById(R.id.img_back);
        titleName= (TextView) findViewById(R.id.titleName);
        noData1= (TextView) findViewById(R.id.noData1);
        noData2= (TextView) findViewById(R.id.noData2);
        noData3= (TextView) findViewById(R.id.noData3);
        noData4= (TextView) findViewById(R.id.noData4);
        listView1= (ListView) findViewById(R.id.listView1);
        listView2= (ListView) findViewById(R.id.listView2);
        listView3= (ListView) findViewById(R.id.listView3);
        listView4= (ListView) findViewById(R.id.listView4);
        save= (TextView) findViewById(R.id.save);
        addLayout1= (LinearLayout) findViewById(R.id.addLayout1);
        addLayout2= (LinearLayout) findViewById(R.id.addLayout2);
        addLayout3= (LinearLayout) findViewById(R.id.addLayout3);
        addLayout4= (LinearLayout) findViewById(R.id.addLayout4);
        detail1= (TextView) findViewById(R.id.detail1);
        detail2= (TextView) findViewById(R.id.detail2);
        detail3= (TextView) findViewById(R.id.detail3);
        detail4= (TextView) findViewById(R.id.detail4);
        topText= (TextView) findViewById(R.id.topText);
        edit1= (EditText) findViewById(R.id.edit1);
        edit2= (EditText) findViewById(R.id.edit2);
    }

    @Override
    protected void setListener() {
        // All four list views share the same item listeners; onItemLongClick uses the parent
        // argument to find the list to edit.
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout1.setOnClickListener(this);
        addLayout2.setOnClickListener(this);
        addLayout3.setOnClickListener(this);
        addLayout4.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView1.setOnItemLongClickListener(this);
        listView2.setOnItemClickListener(this);
        listView2.setOnItemLongClickListener(this);
        listView3.setOnItemClickListener(this);
        listView3.setOnItemLongClickListener(this);
        listView4.setOnItemClickListener(this);
        listView4.setOnItemLongClickListener(this);
        // Only digits and a decimal point can be typed into either amount field (here typed; the BOM screens tap them for a pop-up).
        edit1.setFocusableInTouchMode(true);
        edit2.setFocusableInTouchMode(true);
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(edit1, 2);
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(edit2, 2);
    }

    //接收传递过来的值
    private void receiveValue(){
        // Without extras every field stays null, productid is empty and initDate skips the network
        // request.
        Bundle bundle= getIntent().getExtras();
        if (bundle!=null){
            titleName.setText(bundle.getString("name")+"清单");
            productid=bundle.getString("id");
            productUnit=bundle.getString("minUnit");
            // The larger unit is fixed, not passed in; the adapter shows it as the second unit
            // label on every row.
            productUnitMax="件";
            productCount=bundle.getString("unitEdit");
            unitEdit=bundle.getString("size");
            detail1.setText(bundle.getString("name")+"包含半成品清单如下");
            detail2.setText(bundle.getString("name")+"包含原料清单如下");
            detail3.setText(bundle.getString("name")+"包含辅料清单如下");
            detail4.setText(bundle.getString("name")+"包含包材清单如下");
            // For example size "10", unitEdit "12" and minUnit "瓶" give "规格: 10x12瓶/件".
            topText.setText("规格: "+unitEdit+"x"+productCount+productUnit+"/件");
            if (bundle.getSerializable("wuliao")!=null){
                entityAdd= (Entity_Work) bundle.getSerializable("wuliao");
            }
            // When this entity is present the spec text is replaced by the "guige" extra, and
            // saveBackInfo neither dismisses the dialog nor finishes the screen.
            if(bundle.getSerializable("bom_youxian")!=null){
                entityYouXian= (Entity_Work) bundle.getSerializable("bom_youxian");
                pos=bundle.getString("pos");
                topText.setText("规格: "+bundle.getString("guige"));
            }
            // The presence check uses getSerializable, but the value is read with getString; src
            // is later compared with "Fragment_Bom_Manager" to pick the save result.
            if(bundle.getSerializable("src")!=null){
                src=bundle.getString("src");
                pos=bundle.getString("pos");
            }
        }
    }

    //初始化下拉刷新
    private void swipeRefreshInit(){
        // Runs only when a product id exists; handlerMessage stops the spinner on each reply.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers setRefreshing until the layout is attached, so the spinner is visible
        // while the first request runs.
        swipeRefreshLayout.post(new  Runnable() {
            @Override
            public void run(){
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The refresh listener body is empty, so pulling down shows the spinner but starts no
        // request.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
    }

    @Override
    protected void initDate() {
        // Order matters: the handler must exist before getListHttp hands it to XutilsHttpUtil, and
        // receiveValue must run first because it sets productid.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        popupInit();
        // The swipe layout is set up and the BOM list requested only when a product id was passed in.
        if (!Utils.isEmpty(productid)){
            swipeRefreshInit();
            getListHttp();
        }
    }

    //http请求数据
    private void getListHttp() {
         // A new XutilsHttpUtil is created per request and kept in xhu, which saveBomHttp and
         // onDestroy reuse.
         xhu=new XutilsHttpUtil(this,handlerHolder);
         params = new RequestParams();
         params.addQueryStringParameter("productid", productid);
         xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=getBomByProductid&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析BOM清单数据
    private void httpBackInfo(String jsonString){
        try {
            // A "state" of "false" shows the server message; any other value is taken as success,
            // and "data" is itself a JSON string that is parsed a second time.
            JSONObject jsonObject=new JSONObject(jsonString);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(Activtity_ChengBen_Choose.this,jsonObject.getString("msg"));
            }else {
                JSONObject jsonMessage=new JSONObject(jsonObject.getString("data"));
                // The two cost fields are filled from the reply before the lists are rebuilt.
                edit1.setText(jsonMessage.getString("jijiangongzi"));
                edit2.setText(jsonMessage.getString("shuidianfei"));
                list1.clear();
                list2.clear();
                list3.clear();
                list4.clear();
                // Clearing all four lists first means a repeated reply replaces rows rather than
                // appending duplicates.
                JSONArray jsonArray=new JSONArray(jsonMessage.getString("detail"));
                int length=jsonArray.length();
                for (int i=0;i<length;i++){
                    client=new Entity_Client();
                    JSONObject jsonChild=jsonArray.getJSONObject(i);
                    client.setId(jsonChild.getString("wlid"));
                    client.setName(jsonChild.getString("name"));
                    client.setUnit1(jsonChild.getString("unit1"));
                    client.setSelectCount(jsonChild.getString("wlcount"));
                    client.setNum(jsonChild.getString("wlcount2"));
                    // Both the per-small-unit count (wlcount) and the per-case count (wlcount2)
                    // are kept as strings; the adapter displays them as they are.
                    client.setSort(jsonChild.getString("ftype"));
                    // Category codes differ from list order: ftype "4" goes to list1, "1" to
                    // list2, "2" to list3 and "3" to list4; a row with any other ftype is parsed
                    // but shown nowhere.
                    if (jsonChild.getString("ftype").equals("4")){
                        list1.add(client);
                    }else if (jsonChild.getString("ftype").equals("1")){
                        list2.add(client);
                    }else if (jsonChild.getString("ftype").equals("2")){
                        list3.add(client);
                    }else if (jsonChild.getString("ftype").equals("3")){
                        list4.add(client);
                    }
                }
                // A material passed in as "wuliao" is appended after the server rows with both
                // counts "0", and its Chinese category name picks the list.
                if (entityAdd!=null){
                    client=new Entity_Client();
                    client.setId(entityAdd.getId());
                    client.setName(entityAdd.getName());
                    client.setUnit1(entityAdd.getUnit1());
                    client.setSelectCount("0");
                    client.setNum("0");
                    client.setSort("");
                    if (entityAdd.getFtype().equals("半成品")){
                        list1.add(client);
                    }else if (entityAdd.getFtype().equals("原料")){
                        list2.add(client);
                    }else if (entityAdd.getFtype().equals("辅料")){
                        list3.add(client);
                    }else if (entityAdd.getFtype().equals("包材")){
                        list4.add(client);
                    }
                }
                // Each list gets a new adapter with type "1" to "4" matching its list number, not
                // its ftype; the pop-up uses that type to find the list to update.
                if (list1.size()==0){
                    noData1.setVisibility(View.VISIBLE);
                }else {
                    noData1.setVisibility(View.GONE);
                }
                adapter1=new Adapter_Product(Activtity_ChengBen_Choose.this,list1,"1");
                listView1.setAdapter(adapter1);
                if (list2.size()==0){
                    noData2.setVisibility(View.VISIBLE);
                }else {
                    noData2.setVisibility(View.GONE);
                }
                adapter2=new Adapter_Product(Activtity_ChengBen_Choose.this,list2,"2");
                listView2.setAdapter(adapter2);
                if (list3.size()==0){
                    noData3.setVisibility(View.VISIBLE);
                }else {
                    noData3.setVisibility(View.GONE);
                }
                adapter3=new Adapter_Product(Activtity_ChengBen_Choose.this,list3,"3");
                listView3.setAdapter(adapter3);
                if (list4.size()==0){
                    noData4.setVisibility(View.VISIBLE);
                }else {
                    noData4.setVisibility(View.GONE);
                }
                adapter4=new Adapter_Product(Activtity_ChengBen_Choose.this,list4,"4");
                listView4.setAdapter(adapter4);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Back hides the keyboard before finishing so it does not stay open over the previous
        // screen.
        if (v==back){
            Utils.hideInput(this,v);
            finish();
        }else if(v==addLayout1){
            // Each add button opens the picker with its category code and name under request code
            // 0; the picked items return in onActivityResult.
            Intent intent=new Intent(this,Activity_Bom_List.class);
            intent.putExtra("type","4");
            intent.putExtra("name","半成品");
            startActivityForResult(intent, 0);
        }else if(v==addLayout2){
            Intent intent=new Intent(this,Activity_Bom_List.class);
            intent.putExtra("type","1");
            intent.putExtra("name","原料");
            startActivityForResult(intent, 0);
        }else if(v==addLayout3){
            Intent intent=new Intent(this,Activity_Bom_List.class);
            intent.putExtra("type","2");
            intent.putExtra("name","辅料");
            startActivityForResult(intent, 0);
        }else if(v==addLayout4){
            Intent intent=new Intent(this,Activity_Bom_List.class);
            intent.putExtra("type","3");
            intent.putExtra("name","包材");
            startActivityForResult(intent, 0);
        }else if(v==save){
            // Rebuilt from scratch on each tap, so list holds exactly the current four lists in
            // screen order.
            list.clear();
            list.addAll(list1);
            list.addAll(list2);
            list.addAll(list3);
            list.addAll(list4);
            Intent intent=new Intent();
            intent.putExtra("chanqingdan",list);
            // Only sets result code 4 with the combined list under "chanqingdan"; the screen stays
            // open until back is pressed.
            setResult(4, intent);
        }
    }

    //保存Bom清单数据
    private void saveBomHttp() {
        // Combines the four lists so validation and the detail string cover every category in
        // screen order.
        list.clear();
        list.addAll(list1);
        list.addAll(list2);
        list.addAll(list3);
        list.addAll(list4);
        boolean b=false;
        // Blocks the save when any row has both counts filled and either count equals "0"; a row
        // with an empty count is not blocked here.
        for (int i=0;i<list.size();i++){
            if (!Utils.isEmpty(list.get(i).getSelectCount())&&!Utils.isEmpty(list.get(i).getNum())&&
                    (list.get(i).getSelectCount().equals("0")||list.get(i).getNum().equals("0"))){
                b=true;
                break;
            }
        }
        if (b==true){
            DialogFactory.showToastLong(this, "相关物料规格数量不能等于0,请检查");
        }else {
            // Uses xhu from getListHttp, and the loading dialog is dismissed in handlerMessage on
            // code 203.
            dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
            params= new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("createid", UserData.UserId(this));
            params.addQueryStringParameter("productid",productid);
            params.addQueryStringParameter("jijiangongzi", edit1.getText().toString());
            params.addQueryStringParameter("shuidianfei", edit2.getText().toString());
            String jsondetail="";
            // Each row becomes id_count_countMax followed by a comma, e.g. rows A(2,24) and
            // B(1,12) give "A_2_24,B_1_12," before trimming.
            for (int i=0;i<list.size();i++){
                jsondetail=jsondetail+list.get(i).getId()+"_"+list.get(i).getSelectCount()+"_"+list.get(i).getNum()+",";
            }
            // Removes the trailing comma; with no rows the string stays empty and is sent as it
            // is.
            if (!Utils.isEmpty(jsondetail)) {
                jsondetail = jsondetail.substring(0, jsondetail.length() - 1);
            }
            params.addQueryStringParameter("bomdetail",jsondetail);
            xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=Save_Bom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    //保存返回解析
    private void saveBackInfo(String jsonString){
        try {
            JSONObject jsonObject=new JSONObject(jsonString);
            // The server message is shown whether or not the save succeeded.
            String state=jsonObject.getString("state");
            DialogFactory.showToast(this,jsonObject.getString("msg"));
            if (state.equals("false")){

            }else {
                // After a successful save, result code 1 is set only when opened from
                // Fragment_Bom_Manager; otherwise the screen just finishes.
                if (entityYouXian==null) {
                    if (!Utils.isEmpty(src)&&src.equals("Fragment_Bom_Manager")){
                        Intent intent=new Intent();
                        intent.putExtra("pos",pos);
                        // Sends the four list sizes in screen order, e.g. "2,3,0,1", with the
                        // caller's row position so it can update that row.
                        intent.putExtra("size",list1.size()+","+list2.size()+","+list3.size()+","+list4.size());
                        setResult(1, intent);
                    }
                    finish();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //popup初始化
    private void popupInit(){
        // A single pop-up is built once and reused for every quantity cell; which row it edits is
        // decided at save time from clickType, changeType and currentPos.
        View popupView= LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        changeEditPop= (EditText) popupView.findViewById(R.id.minPrice);
        changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utils.setPoint(changeEditPop, 2);
        savePop= (TextView) popupView.findViewById(R.id.save);
        // Full width and content height, later anchored at the bottom by showPop.
        popupWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside touch lets a tap outside dismiss the pop-up;
        // focusable lets its EditText take keyboard input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty value or exactly "0" after trimming and keeps the pop-up open.
                if (Utils.isEmpty(changeEditPop.getText().toString().trim())||changeEditPop.getText().toString().trim().equals("0")){
                    DialogFactory.showToast(Activtity_ChengBen_Choose.this, "请填写大于0的数量");
                }else {
                    // The edited value is stored as typed; the other count is derived only when it
                    // is still "0".
                    if (changeType.equals("count")){
                        if (clickType.equals("1")){
                            list1.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            if (list1.get(currentPos).getNum().equals("0")){
                                // Fills the per-case count from the small-unit count, e.g. count 3
                                // with productCount 12 gives 36.
                                list1.get(currentPos).setNum(Integer.parseInt(list1.get(currentPos).getSelectCount())*Integer.parseInt(productCount)+"");
                            }
                        }else if (clickType.equals("2")){
                            list2.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            if (list2.get(currentPos).getNum().equals("0")){
                                list2.get(currentPos).setNum(Integer.parseInt(list2.get(currentPos).getSelectCount()) *Integer.parseInt(productCount)+"");
                            }
                        } else if (clickType.equals("3")){
                            list3.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            if (list3.get(currentPos).getNum().equals("0")){
                                list3.get(currentPos).setNum(Integer.parseInt(list3.get(currentPos).getSelectCount()) *Integer.parseInt(productCount)+"");
                            }
                        }else if (clickType.equals("4")){
                            list4.get(currentPos).setSelectCount(changeEditPop.getText().toString());
                            if (list4.get(currentPos).getNum().equals("0")){
                                list4.get(currentPos).setNum(Integer.parseInt(list4.get(currentPos).getSelectCount()) *Integer.parseInt(productCount)+"");
                            }
                        }
                    }else if (changeType.equals("countMax")){
                        if (clickType.equals("1")){
                            list1.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list1.get(currentPos).getSelectCount().equals("0")){
                                // Derives the small-unit count by integer division, e.g. 36 / 12
                                // gives 3, while 30 / 12 gives 2.
                                list1.get(currentPos).setSelectCount(Integer.parseInt(list1.get(currentPos).getNum()) /Integer.parseInt(productCount)+"");
                            }
                        }else if (clickType.equals("2")){
                            list2.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list2.get(currentPos).getSelectCount().equals("0")){
                                list2.get(currentPos).setSelectCount(Integer.parseInt(list2.get(currentPos).getNum()) /Integer.parseInt(productCount)+"");
                            }
                        } else if (clickType.equals("3")){
                            list3.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list3.get(currentPos).getSelectCount().equals("0")){
                                list3.get(currentPos).setSelectCount(Integer.parseInt(list3.get(currentPos).getNum()) /Integer.parseInt(productCount)+"");
                            }
                        }else if (clickType.equals("4")){
                            list4.get(currentPos).setNum(changeEditPop.getText().toString());
                            if (list4.get(currentPos).getSelectCount().equals("0")){
                                list4.get(currentPos).setSelectCount(Integer.parseInt(list4.get(currentPos).getNum()) /Integer.parseInt(productCount)+"");
                            }
                        }
                    }
                    // Only the adapter of the edited list is refreshed, because the rows were
                    // changed in place.
                    if (clickType.equals("1")){
                        adapter1.notifyDataSetChanged();
                    }else if (clickType.equals("2")){
                        adapter2.notifyDataSetChanged();
                    }else if (clickType.equals("3")){
                        adapter3.notifyDataSetChanged();
                    }else if (clickType.equals("4")){
                        adapter4.notifyDataSetChanged();
                    }
                    Utils.hideInput(Activtity_ChengBen_Choose.this,v);
                    popupWindow.dismiss();
                }
            }
        });
    }

    //展示PopUpWindow
    private void showPop(View view,String data){
        // Shown before the text is set; a stored "0" is shown as an empty field so the user types
        // a fresh value.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        if (data.equals("0")){
            changeEditPop.setText("");
        }else {
            changeEditPop.setText(data);
        }
        // Puts the cursor after the existing text so typing extends or replaces it from the end.
        changeEditPop.setSelection(changeEditPop.getText().toString().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages and clearing ispay keep late replies from touching destroyed
        // views.
        if (handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu!=null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message while the screen is alive first stops the refresh spinner, whichever
        // request it answers.
        if (ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://清单请求返回
                    DialogFactory.dialogDismiss(this,dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this,dialog);
                    break;
                case 203://保存返回
                    // When entityYouXian is set the loading dialog stays open after a save reply.
                    if (entityYouXian==null) {
                        DialogFactory.dialogDismiss(this,dialog);
                    }
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404://网络异常
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with data is merged; the "type" extra is the category code, so "4"
        // maps to list1 just as in httpBackInfo.
        if (data!=null&&resultCode==0){
            ArrayList<Entity_Client> arrayList= (ArrayList<Entity_Client>) data.getSerializableExtra("data");
            String type=data.getStringExtra("type");
            if (arrayList.size()>0){
                if (type.equals("4")){
                    // Returned items whose id already matches a row are removed from arrayList
                    // before the rest are appended.
                    for (int i=0;i<list1.size();i++){
                        for ( int j=0;j<arrayList.size();j++){
                            if (arrayList.get(j).getId().equals(list1.get(i).getId())){
                                arrayList.remove(j);
                            }
                        }
                    }
                    // A fresh adapter is set instead of notifying the old one; the adapter type
                    // string stays tied to the list number.
                    list1.addAll(arrayList);
                    adapter1=new Adapter_Product(Activtity_ChengBen_Choose.this,list1,"1");
                    listView1.setAdapter(adapter1);
                }else if (type.equals("1")){
                    for (int i=0;i<list2.size();i++){
                        for ( int j=0;j<arrayList.size();j++){
                            if (arrayList.get(j).getId().equals(list2.get(i).getId())){
                                arrayList.remove(j);
                            }
                        }
                    }
                    list2.addAll(arrayList);
                    adapter2=new Adapter_Product(Activtity_ChengBen_Choose.this,list2,"2");
                    listView2.setAdapter(adapter2);
                }else if (type.equals("2")){
                    for (int i=0;i<list3.size();i++){
                        for ( int j=0;j<arrayList.size();j++){
                            if (arrayList.get(j).getId().equals(list3.get(i).getId())){
                                arrayList.remove(j);
                            }
                        }
                    }
                    list3.addAll(arrayList);
                    adapter3=new Adapter_Product(Activtity_ChengBen_Choose.this,list3,"3");
                    listView3.setAdapter(adapter3);
                }else if (type.equals("3")){
                    for (int i=0;i<list4.size();i++){
                        for ( int j=0;j<arrayList.size();j++){
                            if (arrayList.get(j).getId().equals(list4.get(i).getId())){
                                arrayList.remove(j);
                            }
                        }
                    }
                    list4.addAll(arrayList);
                    adapter4=new Adapter_Product(Activtity_ChengBen_Choose.this,list4,"4");
                    listView4.setAdapter(adapter4);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain tap only records the row; editing happens through the cell listeners in the
        // adapter.
        currentPos=position;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        // The row is captured before the dialog opens; ok() removes whatever index currentPos
        // holds when it is confirmed.
        currentPos=position;
        Dialog_Center dialog_Center=new Dialog_Center(this,"确定删除吗？");
        dialog_Center.dialog();
        dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // The parent captured by the listener identifies the list to shrink, and its
                // adapter is notified because the list changed in place.
                if(parent==listView1){
                    list1.remove(currentPos);
                    adapter1.notifyDataSetChanged();
                }else if(parent==listView2){
                    list2.remove(currentPos);
                    adapter2.notifyDataSetChanged();
                }else if(parent==listView3){
                    list3.remove(currentPos);
                    adapter3.notifyDataSetChanged();
                }else if(parent==listView4){
                    list4.remove(currentPos);
                    adapter4.notifyDataSetChanged();
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    //物料清单适配器
    public class Adapter_Product extends BaseAdapter {

        private Context context;
        /**
         * This is the activity's own list object, not a copy, so the pop-up's in-place edits
         * appear after notifyDataSetChanged.
         */
        private List<Entity_Client> list;
        private String type;

        public Adapter_Product(Context context, List<Entity_Client> list,String type) {
            this.context = context;
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Rows come straight from the shared list, so its size must not change without a
            // notify or a new adapter.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no separate stable id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated only when no recycled view is given; the ViewHolder in the
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_bom_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.unitMax = (TextView) convertView.findViewById(R.id.unitMax);
                holder.countMax = (TextView) convertView.findViewById(R.id.countMax);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            holder.count.setText(list.get(position).getSelectCount());
            // Labels pair the material unit with the product's small unit and with the fixed large
            // unit, e.g. "kg/瓶" and "kg/件".
            holder.unit.setText(list.get(position).getUnit1()+"/"+productUnit);
            holder.countMax.setText(list.get(position).getNum());
            holder.unitMax.setText(list.get(position).getUnit1()+"/"+productUnitMax);

            // Listeners are reattached on every bind so a recycled view always refers to its
            // current position.
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the shared state that the pop-up save reads, then opens the pop-up
                    // with this row's current count.
                    clickType = type;
                    changeType = "count";
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v,list.get(position).getSelectCount());
                }
            });
            holder.countMax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickType = type;
                    changeType = "countMax";
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(v,list.get(position).getNum());
                }
            });
            return convertView;
        }

        /**
         * Caches the five row views for reuse when a recycled view is passed in.
         */
        private class ViewHolder {
            private TextView name,unit,count,unitMax,countMax;
        }
    }
}
