/*
 * Builds a service purchase order for one supplier: it fetches the supplier's service items, lists
 * them under a header with a total, a remark field and a search bar, lets the user set counts and
 * prices, and submits the selected rows. `list` is the row set the adapter draws, `listTemp` is
 * the fetched-plus-added set that search filters from, and `listAll` collects every item seen, so
 * the picker can exclude them. Row handlers set `currentPos`, and the popup, the row menu and
 * returning screens then act on that index. Each server reply arrives through `handlerMessage` as
 * code 200 (item list), 202 (save) or 404 (failure). After a successful save, the ids bought today
 * are written to the local "caigou_record" text, which the next save checks to warn about a repeat
 * purchase.
 */
package com.pelreren.pelreren.work.caigou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, focus, item and HTTP-result listener, so `onClick` tells its
 * sources apart by comparing the clicked view with the stored view fields.
 */
public class Activity_KaiDan_FuWu extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back,editDel;
    private LinearLayout addLayout,beizhuLayout,beizhuLayout2;
    private TextView noData,addText,totalCount,totalPrice,save,youHui,moLing,qianFei,titleName;
    private EditText remarks,remarks2;
    /**
     * `gysId` is the supplier id from the "id" extra and is sent with both the list request and
     * the save request; `newName` collects the id+name keys of items added from the picker, so a
     * later refetch moves those items to the top.
     */
    private String gysId,newName;

    private ListView listView;
    private Adapter_Product_List adapter;

    private XutilsHttpUtil xhu = null;
    /**
     * Entries handed to `dialog_List` for the row menu; the list is cleared and rebuilt from
     * `moreArray` each time the menu opens.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Replaced by a fresh list on every successful fetch; search and closing the search bar refill
     * `list` from it.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * The same ArrayList instance is passed to the adapter, so clearing or adding here followed by
     * `notifyDataSetChanged` is how the screen changes.
     */
    private ArrayList<Entity_Client>list = new ArrayList<Entity_Client>();
    /**
     * Only ever added to; its ids become the "haveids" extra so the picker can leave out items
     * already present.
     */
    private ArrayList<Entity_Client>listAll = new ArrayList<Entity_Client>();
    /**
     * Holds the unselected rows taken out of `list` while the visible-selection checkbox is
     * checked.
     */
    private ArrayList<Entity_Client>listNoSelect = new ArrayList<Entity_Client>();

    private Entity_Sign entity_Sign;

    /**
     * Read only in the adapter constructor, where an empty value sets every row's state to "1".
     */
    private String selectType = "";
    /**
     * `dialogType` is set to "4" just before the row menu opens, and the menu listener acts only
     * on "4"; `yuancount` keeps the value shown when the popup opened and becomes the count when
     * the count popup is saved blank.
     */
    private String dialogType,yuancount = "",selectDesc = "desc",youHuiStr = "";
    private RequestParams params;

    private Dialog_List dialog_List;

    private Boolean isCalculate = false;

    /**
     * An index into `list`, not into the ListView: item callbacks subtract one for the header row,
     * while adapter handlers store the adapter position directly.
     */
    private int currentPos;//当前选择项
    /**
     * Inflated once in `listViewHeadInit`, so it occupies ListView position 0 and shifts every
     * data row down by one.
     */
    private View viewHeader;//listView第一项

    private LinearLayout totalLayout,topLayout;
    private View line1,line2;

    private CheckBox visibleSelectBox;//显示采购项

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in `onDestroy` so that replies still queued after the screen is gone are ignored by
     * both `handlerMessage` implementations.
     */
    private boolean ispay = true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // `view` and `inflater` come from BaseActivity; the later hooks look up their widgets in
        // this inflated layout, so it has to exist before `findViewById` runs.
        view = inflater.inflate(R.layout.activity_gongyingshang_info,null);//加载布局
    }

    @Override
    protected void findViewById() {
        // `initDate` calls `receiveValue`, which writes to `addText`, `save` and `titleName`, so
        // these lookups must already have run when it is called.
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        addText = (TextView) view.findViewById(R.id.addText);
        noData = (TextView) view.findViewById(R.id.noData);
        listView = (ListView)view.findViewById(R.id.listView);
        save = (TextView)view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        visibleSelectBox = (CheckBox)view.findViewById(R.id.visibleSelectBox);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // When checked, every row whose count is exactly "0" moves from `list` into
        // `listNoSelect`; when unchecked, rows still in `list` are first removed from
        // `listNoSelect` so none is added twice, and the rest are appended at the end. For
        // example, [A(2), B(0), C(0)] becomes [A] when checked and [A, B, C] when unchecked, with
        // restored rows always placed after the selected ones.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The loading dialog is shown and then dismissed within this same synchronous
                // call.
                dialog = DialogFactory.loadDialogBlack(Activity_KaiDan_FuWu.this,getString(R.string.isloading));
                if(b){
                    listNoSelect.clear();
                    for(int i = 0;i<list.size();i++){
                        // Only the exact string "0" counts as unselected here; the minus button
                        // writes "0" exactly when a count reaches zero, so that case matches.
                        if(list.get(i).getSelectCount().equals("0")){
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                }else{
                    listNoSelect.removeAll(list);
                    list.addAll(listNoSelect);
                }
                if(list.size()>0){
                    noData.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.VISIBLE);
                }
                // Redrawing also runs `getTotalCount` for each bound row, so the header total
                // follows the filtered rows.
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_KaiDan_FuWu.this, dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both remark fields share this listener, so focus on either one shows or hides the cursor
        // in both.
        if(hasFocus){
            remarks.setCursorVisible(true);
            remarks2.setCursorVisible(true);
        }else{
            remarks.setCursorVisible(false);
            remarks2.setCursorVisible(false);
        }
    }

    //接收数据
    private void receiveValue(){
        // Without extras the labels keep their layout text and `gysId` stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            gysId = bundle.getString("id");
            proTypeId = bundle.getString("typeid");
            // The last three characters of "typename" are dropped, e.g. "ABCDEF" becomes "ABC";
            // the extra must be present and at least three characters long, or this line throws.
            proTypeName = bundle.getString("typename").substring(0,bundle.getString("typename").length()-3);
            // These labels replace the layout defaults only when extras were supplied.
            addText.setText("添加服务类型");
            save.setText("提交申请");
            titleName.setText(bundle.getString("title"));
        }
    }

    private TextView search;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private ImageView imgSearch;

    /**
     * Builds the list header that holds the totals, the remark fields and the search bar; its
     * widgets are kept in fields that `onClick`, `saveHttp` and `getTotalCount` read.
     */
    private void listViewHeadInit(){
        //添加表头
        viewHeader = View.inflate(this,R.layout.listview_header_purchase,null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
        topLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
        beizhuLayout = (LinearLayout)viewHeader.findViewById(R.id.beizhuLayout);
        beizhuLayout2 = (LinearLayout)viewHeader.findViewById(R.id.beizhuLayout2);
        totalCount = (TextView)viewHeader.findViewById(R.id.totalCount);
        totalPrice = (TextView)viewHeader.findViewById(R.id.totalPrice);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);
        remarks2 = (EditText) viewHeader.findViewById(R.id.remarks2);
        line1 = viewHeader.findViewById(R.id.line1);
        line2 = viewHeader.findViewById(R.id.line2);
        youHui = (TextView)viewHeader.findViewById(R.id.youHui);
        moLing = (TextView)viewHeader.findViewById(R.id.moLing);
        qianFei = (TextView)viewHeader.findViewById(R.id.qianFei);
        search = (TextView)viewHeader.findViewById(R.id.search);
        imgSearch = (ImageView)viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout)viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView)viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);

        // Both divider lines, the top block and the first remark block are hidden; only the second
        // remark block stays visible, and its `remarks2` text is sent as "bak" on save.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        beizhuLayout.setVisibility(View.GONE);
        beizhuLayout2.setVisibility(View.GONE);
        beizhuLayout2.setVisibility(View.VISIBLE);

        // These header views route through the activity's `onClick`, which tells them apart by
        // reference.
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        search.setOnClickListener(this);

        remarks.setOnFocusChangeListener(this);
        remarks2.setOnFocusChangeListener(this);

        // The header is added before any adapter is set (the adapter is only created once the
        // list is first filled). Older Android versions reject addHeaderView after setAdapter.
        listView.addHeaderView(viewHeader);
    }

    @Override
    protected void initDate() {
        // The holder has to exist before `getProductInfoHttp`, which passes it to `XutilsHttpUtil`
        // so the reply reaches `handlerMessage`.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // `receiveValue` runs first so that `gysId` is set when the first request is built.
        receiveValue();
        listViewHeadInit();
        // The popup is built once here and reused for every count and price edit, so it must exist
        // before any row can be tapped.
        popupInit();

        dialog_List = new Dialog_List(this);
        // Menu choices are matched by their text, so these strings must equal the entries of the
        // adapter's `moreArray`; anything chosen while `dialogType` is not "4" is ignored.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortId, String sortName) {
                if(dialogType.equals("4")){
                    if(sortName.equals("手动修改价格跟踪")){
                        Intent intent = new Intent();
                        // The price-edit screen is started with request code 8, but
                        // `onActivityResult` switches on the result code, so the new price is
                        // applied only if that screen returns result code 8.
                        intent.setClass(Activity_KaiDan_FuWu.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src","4");
                        intent.putExtra("id",list.get(currentPos).getId());
                        intent.putExtra("name",list.get(currentPos).getName());
                        // The spec string is unit3 × count unit1 / unit4; for unit3 "10", count
                        // "5", unit1 "kg" and unit4 "box" it becomes "10×5kg/box".
                        intent.putExtra("guige",list.get(currentPos).getUnit3()+"×"+list.get(currentPos).getCount()+
                                list.get(currentPos).getUnit1()+"/"+list.get(currentPos).getUnit4());
                        intent.putExtra("unit1",list.get(currentPos).getUnit1());
                        intent.putExtra("unit4",list.get(currentPos).getUnit4());
                        intent.putExtra("count",list.get(currentPos).getCount());
                        intent.putExtra("price",list.get(currentPos).getPrice1());
                        startActivityForResult(intent,8);
                    }

                    if(sortName.equals("查看手动修改价格跟踪日志")){
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_FuWu.this, Activity_LogUtil.class);
                        intent.putExtra("src","cgfw");
                        intent.putExtra("id",list.get(currentPos).getId());
                        intent.putExtra("name",list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }

            }
        });

        // The loading dialog is dismissed in `handlerMessage`, whichever result code comes back.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));//加载动画
        getProductInfoHttp();
    }

    //获取产品列表
    private void getProductInfoHttp() {
        // Joins the ids already in `list` with commas, e.g. ids 3 and 7 give "3,7"; on the first
        // call `list` is empty and "productids" is sent as an empty string.
        String proIds = "";
        int size = list.size();
        if(size > 0){
            for(int i=0;i<list.size();i++){
                proIds = proIds + list.get(i).getId()+",";
            }
            proIds = proIds.substring(0,proIds.length()-1);
        }
        // A new helper is created per request; `xhu` keeps only the latest one, and that is the
        // one `onDestroy` finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("gysid", gysId);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productids",proIds);
        // `handlerMessage` handles this list reply as code 200 and passes it to `httpBackInfo`.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByGysID_Fuwu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Turns the list reply into rows: a "false" state shows the server's message and leaves `list`
     * as it is; otherwise the "data" array is parsed with Gson and rebuilt into `list`.
     */
    private void httpBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Client>>() {}.getType();
                // `list` is cleared only after the reply has been accepted, so a rejected reply
                // keeps the rows on screen.
                list.clear();
                listTemp = new Gson().fromJson(jsonObject.getString("data"),listType);
                // Items whose id+name occurs in `newName` are each inserted at index 0, so they
                // end up first in reverse server order: with server order A, B, C and A and C
                // recorded, the list grows [A], then [A, B], then [C, A, B].
                if(!Utils.isEmpty(newName)){
                    for(int i= 0;i<listTemp.size();i++){
                        if(newName.contains(listTemp.get(i).getId() + listTemp.get(i).getName())){
                            list.add(0,listTemp.get(i));
                        }else{
                            list.add(listTemp.get(i));
                        }
                    }
                }else{
                    list.addAll(listTemp);
                }

                listAll.addAll(list);

                // The adapter is created on the first data, and its constructor normalises only
                // the rows present at that moment; later fetches only redraw.
                if(adapter == null){
                    adapter = new Adapter_Product_List(this,list);
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }

                // `totalLayout` is shown when rows exist but is not hidden again when a later
                // reply is empty.
                if(list.size() > 0){
                    totalLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }else{
                    noData.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the loading dialog was already dismissed by
            // `handlerMessage`.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if(view == back){
            Utils.hideInput(this, view);
            finish();
        }else if(view == editDel){
            searchEdit.setText("");
        }else if(view == imgSearch){
            // The search icon toggles the search bar; closing it clears the text, hides the
            // keyboard and refills `list` from `listTemp`, which also brings back rows the
            // checkbox had hidden.
            if(searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, view);
                list.clear();
                list.addAll(listTemp);
                adapter.notifyDataSetChanged();
            }else{
                // `isSoftShowing` is checked first so that the keyboard is toggled only when it is
                // not already up.
                if(!isSoftShowing()){
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(view == search){
            // Filters `listTemp` by a case-sensitive substring of the item name; an empty or blank
            // query restores every row. For example, "wash" keeps "car wash" but not "Wash".
            list.clear();
            if(searchEdit.getText().toString().trim().length() > 0){
                for(int i = 0;i<listTemp.size();i++){
                    if(listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())){
                        list.add(listTemp.get(i));
                    }
                }
            }else{
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        }else if(view == addLayout){
            // Builds "haveids" from `listAll`, e.g. ids 5 and 9 give "5,9"; with no items it stays
            // empty, which the comma check below leaves alone.
            String ids = "";
            //筛选出已经添加过的供应商产品ID
            for(int i = 0;i<listAll.size();i++){
                ids = ids + listAll.get(i).getId()+",";
            }
            if(ids.contains(",")){
                ids = ids.substring(0, ids.length() - 1);
            }
            Intent intent = new Intent(Activity_KaiDan_FuWu.this,Activity_FuWu_List.class);
            intent.putExtra("haveids",ids);
            // The keyword is passed only when a search is typed and matched no rows, so the picker
            // opens filtered by the term that found nothing here.
            if(Utils.isEmpty(searchEdit.getText().toString().trim())){
                intent.putExtra("kw","");
            }else{
                if(list.size() == 0){
                    intent.putExtra("kw",searchEdit.getText().toString().trim());
                }else{
                    intent.putExtra("kw","");
                }
            }
            // The picker's selection comes back in `onActivityResult` under result code 0 with a
            // "data" extra.
            startActivityForResult(intent, 0);
        }else if(view == youHui){

        }else if(view == save){
            // Saving needs at least one row and at least one row whose count is not "0"; each
            // failed check shows a toast and stops.
            if(list.size() == 0){
                DialogFactory.showToast(this, "请添加采购产品");
                return;
            }

            boolean isSelect = false;
            for(int i = 0;i<list.size();i++){
                if(!list.get(i).getSelectCount().equals("0")){
                    isSelect = true;
                    break;
                }
            }
            if(!isSelect){
                DialogFactory.showToast(this, "请选择采购产品");
                return;
            }
            //判断今日采购过的产品
            boolean isCg = false;
            // The record holds comma-separated ids followed by the day as its last element, e.g.
            // "12,15,D", where D is the `getCurrentTime_YMD` value of the day it was written.
            if(!Utils.isEmpty(Utils.jsonFromTxt(this, "caigou_record"))){
                String[] strArray = Utils.strToArray(Utils.jsonFromTxt(this, "caigou_record"),",");
                // The record counts only when its day equals today; a record from another day does
                // not trigger the warning.
                if(strArray[strArray.length-1].equals(Utils.getCurrentTime_YMD())){
                    // The labelled break leaves both loops as soon as a selected row's id matches
                    // any recorded id; unselected rows are skipped inside the inner loop.
                    outLoop1:
                    for(int i =0;i<list.size();i++){
                        for(int j = 0;j<strArray.length - 1;j++){
                            if(!list.get(i).getSelectCount().equals("0")){
                                if(list.get(i).getId().equals(strArray[j])){
                                    isCg = true;
                                    break outLoop1;
                                }else{
                                    continue;
                                }
                            }
                        }
                    }
                }
                // Both branches ask for confirmation and differ only in the message; only
                // confirming runs `saveHttp`.
                if(isCg){
                    Dialog_Center center = new Dialog_Center(Activity_KaiDan_FuWu.this, "您今日已经采购过,是否继续采购？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // The save button is disabled before the request so a second tap
                            // cannot submit twice. The 404 branch of handlerMessage and a rejected
                            // save turn it back on.
                            save.setEnabled(false);
                            saveHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }else{
                    Dialog_Center center = new Dialog_Center(Activity_KaiDan_FuWu.this, "确定采购吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            save.setEnabled(false);
                            saveHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }else{
                // With no record saved at all, the plain confirmation is shown.
                Dialog_Center center = new Dialog_Center(Activity_KaiDan_FuWu.this, "确定采购吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        save.setEnabled(false);
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    /**
     * Sends the order: "allmoney" is the text currently in `totalPrice` as last written by
     * `getTotalCount`, and "bak" is the second remark field.
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));//加载动画
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("gysid", gysId);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("bak",remarks2.getText().toString());
        // Each selected row becomes "id_price1_unit1_selectCount_totalMoney", joined by commas;
        // e.g. id 7, price 12.5, unit "h", count "2.0" and total "25.0" give "7_12.5_h_2.0_25.0".
        // `totalMoney` is written only in `getView`, so it reflects the row's last drawing.
        String detail = "";
        for (int i = 0; i < list.size(); i++) {
            if(!list.get(i).getSelectCount().equals("0")){
                detail = detail + list.get(i).getId()+"_"+list.get(i).getPrice1()+"_"+list.get(i).getUnit1()+"_"+
                        list.get(i).getSelectCount()+"_"+list.get(i).getTotalMoney()+",";
            }
        }
        // Trimming the trailing comma assumes at least one selected row, which the save checks in
        // `onClick` make sure of; with none, `substring(0, -1)` would throw.
        detail = detail.substring(0, detail.length() - 1);
        params.addQueryStringParameter("detail", detail);
        // `handlerMessage` handles this save reply as code 202 and passes it to `saveBackInfo`.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Fuwu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server's message is always shown; the save button is turned back on only when the state
     * is "false". On success the screen returns result 1 and finishes, and because `finish` does
     * not end this method, the purchase record below is still updated.
     */
    private void saveBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            save.setEnabled(jsonObject.getString("state").equals("false"));
            if (!jsonObject.getString("state").equals("false")) {
                setResult(1, new Intent());
                finish();
                //判断今日采购过的产品
                if(!Utils.isEmpty(Utils.jsonFromTxt(this, "caigou_record"))){
                    String[] strArray = Utils.strToArray(Utils.jsonFromTxt(this, "caigou_record"),",");
                    String id = "";
                    String ids = "";
                    if(strArray[strArray.length-1].equals(Utils.getCurrentTime_YMD())){
                        for(int i =0;i<strArray.length-1;i++){
                            id = id + strArray[i]+",";
                        }

                        for(int i =0;i<list.size();i++){
                            if(!list.get(i).getSelectCount().equals("0")){
                                if(!("," + id).contains("," + list.get(i).getId() + ",")){
                                    id = id + list.get(i).getId()+",";
                                }
                            }
                        }

                        if(id.contains(",")){
                            id = id.substring(0, id.length() - 1);
                        }
                        // Rewrites the record as the merged ids followed by today's day string,
                        // keeping the day as the last element that the save check reads.
                        Utils.jsonToTxt(this,id + "," +Utils.getCurrentTime_YMD(), "caigou_record");
                    }else{
                        for(int i =0;i<list.size();i++){
                            if(!list.get(i).getSelectCount().equals("0")){
                                ids = ids + list.get(i).getId()+",";
                            }
                        }
                        if(ids.contains(",")){
                            ids = ids.substring(0, ids.length() - 1);
                        }
                        Utils.jsonToTxt(this,ids + "," +Utils.getCurrentTime_YMD(), "caigou_record");
                    }
                }else{
                    // With no record yet, a new one is started from this order's selected ids.
                    String ids = "";
                    for(int i =0;i<list.size();i++){
                        if(!list.get(i).getSelectCount().equals("0")){
                            ids = ids + list.get(i).getId()+",";
                        }
                    }
                    if(ids.contains(",")){
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    Utils.jsonToTxt(this,ids + "," +Utils.getCurrentTime_YMD(), "caigou_record");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After destroy, `ispay` is false and late messages are dropped without touching views.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A network failure turns the save button back on, since it was disabled when
                    // the save was confirmed.
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * `proTypeId` and `proTypeName` are filled by `receiveValue`; `showpopType` is "1" for editing
     * a count and "2" for editing a price, and row handlers set it before calling `showPop`.
     */
    private String proTypeId,proTypeName;
    private PopupWindow popupWindow;
    private EditText proCountEdit;
    private TextView savePop,minUnit;
    private String showpopType;
    /**
     * Builds the one bottom popup that edits either a count or a price for the row at
     * `currentPos`; which one it edits depends on `showpopType` when save is tapped.
     */
    private void popupInit(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price,null);
        proCountEdit = (EditText) view.findViewById(R.id.minPrice);
        savePop = (TextView) view.findViewById(R.id.save);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        // Input is limited to digits and the dot, so multiple dots are the only malformed numbers
        // the save handler still has to reject.
        proCountEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        proCountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(proCountEdit,6);
        //创建一个PopuWidow对象
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches can dismiss the popup, which older
        // Android versions require.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //使其聚集 要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        //设置空白处失去焦点
        popupWindow.setOutsideTouchable(true);
        // The popup asks for the soft keyboard and resizes with it, so the entry field stays
        // visible above the keys.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入的数量或采购价为空
                if(showpopType.equals("1")){
                    // A blank entry is accepted when there was a value before, which keeps that
                    // count unchanged.
                    if(Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)){
                        DialogFactory.showToast(Activity_KaiDan_FuWu.this, "请填写商品数量");
                        return;
                    }

                    // Split with limit -1 keeps trailing empty parts, so "1.2." yields three parts
                    // and is rejected, "1.5" yields two and passes, and a lone "." is rejected on
                    // its own.
                    if(proCountEdit.getText().toString().split("\\.", -1).length>2 || proCountEdit.getText().toString().equals(".")){
                        DialogFactory.showDialog(Activity_KaiDan_FuWu.this, "请填写商品数量有误,请重新填写");
                        return;
                    }

                    // A blank entry falls back to `yuancount`, e.g. a hint of "3" saved blank
                    // keeps the count at "3".
                    yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount : proCountEdit.getText().toString();
                    isCalculate = true;
                    // Redrawing recomputes the row total and the header total from the new count.
                    list.get(currentPos).setSelectCount(yuancount);
                    adapter.notifyDataSetChanged();
                }else{
                    // The checks run left to right and stop at the first hit, so `parseDouble`
                    // sees only non-empty text with at most one dot that is not a lone dot; "1."
                    // passes as 1.0, while "0" and "0.0" are rejected as zero.
                    if(Utils.isEmpty(proCountEdit.getText().toString()) || proCountEdit.getText().toString().equals(".") ||
                            proCountEdit.getText().toString().split("\\.", -1).length>2 || Double.parseDouble(proCountEdit.getText().toString()) == 0){
                        DialogFactory.showToast(Activity_KaiDan_FuWu.this, "请填写大于0的采购价");
                        return;
                    }
                    // The price is stored as typed, and `getView` multiplies it into the row total
                    // on the next redraw.
                    list.get(currentPos).setPrice1(proCountEdit.getText().toString());
                    adapter.notifyDataSetChanged();
                }

                // Any failed check returns before this, leaving the popup open for correction.
                Utils.hideInput(Activity_KaiDan_FuWu.this,v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the popup for `currentPos`, clears the entry and puts the current value in the hint
     * and in `yuancount`; the unit label is unit1 for counts and a per-unit1 price label for
     * prices.
     */
    private void showPop(View view,String count){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        proCountEdit.setText("");
        proCountEdit.requestFocus();
        yuancount = count;
        proCountEdit.setHint(count);
        if(showpopType.equals("1")){
            minUnit.setText(list.get(currentPos).getUnit1());
        }else{
            minUnit.setText("元/"+list.get(currentPos).getUnit1());
        }

    }

    /**
     * Adds up `totalMoney` for every row with a count above zero and writes the sum to the header;
     * e.g. selected rows with totals 25.0 and 12.5 give 37.5. It reads totals stored by `getView`,
     * so a row's share updates only when that row is drawn again.
     */
    private void getTotalCount(){
        double count = 0.0;
        Float price = 0.0f;
        for(int i = 0;i<list.size();i++){
            //数量大于0
            if(Float.parseFloat(list.get(i).getSelectCount())>0){
                price = price + Float.valueOf(list.get(i).getTotalMoney());
                count = count + Float.parseFloat(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.get2PointNum(String.valueOf(price)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases are chosen by the result code the returning screen sets, not by the request code
        // used to start it.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // Picked items are inserted at indexes 0..n-1 in `list`, `listTemp` and
                    // `listAll`, so they come first in picker order, e.g. [X] plus [A, B] gives
                    // [A, B, X], and their id+name keys go into `newName` so a refetch keeps them
                    // on top.
                    ArrayList<Entity_Client> listAdd = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
                    if(listAdd.size() > 0){
                        if(listAdd.size() > 0){
                            for(int i = 0;i<listAdd.size();i++){
                                newName = newName + listAdd.get(i).getId() + listAdd.get(i).getName()+",";
                                list.add(i,listAdd.get(i));
                                listTemp.add(i,listAdd.get(i));
                                listAll.add(i,listAdd.get(i));
                            }
                        }
                    }
                    // The table is shown even when the picker returned no items.
                    noData.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    // If the picker delivers the first rows, the adapter is created here, and its
                    // constructor normalises them.
                    if(adapter == null){
                        adapter = new Adapter_Product_List(this,list);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:

                    break;
                case 8:
                    // Applies the new price from the price-edit screen to the row at `currentPos`,
                    // which was set when the row menu was opened.
                    list.get(currentPos).setPrice1(data.getStringExtra("price1"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one removes the header row at ListView position 0; returning true consumes
        // the long press so no item click follows it.
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and `ispay` is cleared so late replies are ignored, and the
        // latest request helper is told to finish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    /**
     * The keyboard counts as shown when the visible frame ends above the bottom of the decor view,
     * not counting an on-screen navigation bar.
     * With a 1920 px decor and a visible bottom of 1200, the gap is 720 and the result is true.
     */
    private boolean isSoftShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();//界面的高度
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softInh = screenHeight - rect.bottom - getSoftButtonsBarHeight();
        return softInh != 0;
    }

    /**
     * The navigation bar height is the real display height minus the usable height, e.g. 2340 real
     * and 2220 usable give 120; it is 0 when the two are equal.
     */
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    /**
     * Draws each row and wires its plus, minus, popup and menu handlers; it works on the
     * activity's own `list` instance and shares its `currentPos`, `dialog`, `xhu`, `params` and
     * `adapter` fields, and it has its own handler holder for the purchase-limit request.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Entity_Client> list;
        private Context context;
        /**
         * These strings must match the texts compared in the `dialog_List` listener in `initDate`,
         * or a menu choice does nothing.
         */
        private String[]moreArray = {"手动修改价格跟踪","查看手动修改价格跟踪日志"};
        private HandlerUtils.HandlerHolder handlerHolder = null;

        public Adapter_Product_List(Context context,List<Entity_Client>list){
            this.context = context;
            this.list = list;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            // Each row's unit type becomes "1" unless it is "2", and an empty dialog type becomes
            // "1", so that the limit check in `countBackInfo` finds a value.
            for(int i = 0;i<list.size();i++){
                if(!list.get(i).getUnittype().equals("2")){
                    list.get(i).setUnittype("1");
                }
                if(Utils.isEmpty(selectType)){
                    list.get(i).setState("1");
                }

                if(Utils.isEmpty(list.get(i).getDialogType())){
                    list.get(i).setDialogType("1");
                }
            }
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
            // The position doubles as the id, since rows have no stable id here.
            return position;
        }

        private class ViewHolder{
            private LinearLayout linearLayout1,infoLayout,countLayout;
            private RelativeLayout RelativeLayout01;
            private TextView name,unit,countText,totalText,maxPrice,type;
            private ImageView reduceImg,addImg;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Standard view reuse: a new row view stores its widget lookups in a tag, and a
            // recycled one reads them back.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fuwu_list, null);
                viewHolder = new ViewHolder();
                viewHolder.countLayout = (LinearLayout) convertView.findViewById(R.id.countLayout);
                viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                viewHolder.RelativeLayout01 = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout01);

                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.maxPrice = (TextView) convertView.findViewById(R.id.maxPrice);
                viewHolder.unit = (TextView) convertView.findViewById(R.id.unit);
                viewHolder.addImg = (ImageView)convertView.findViewById(R.id.addImg);
                viewHolder.reduceImg = (ImageView) convertView.findViewById(R.id.reduceImg);
                viewHolder.countText = (TextView) convertView.findViewById(R.id.countText);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.totalText = (TextView) convertView.findViewById(R.id.totalText);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Visibility is reset on every bind because a recycled view keeps the state of the row
            // it last showed.
            viewHolder.reduceImg.setVisibility(View.INVISIBLE);
            viewHolder.countLayout.setVisibility(View.INVISIBLE);
            viewHolder.totalText.setVisibility(View.INVISIBLE);

            viewHolder.name.setText(list.get(position).getName());
            viewHolder.maxPrice.setText(list.get(position).getPrice1()+"元/"+list.get(position).getUnit1());

            // Only rows with a non-empty, non-"0" count show the count box, the minus button and
            // the total line.
            if(!Utils.isEmpty(list.get(position).getSelectCount()) &&
                    !list.get(position).getSelectCount().equals("0")){
                viewHolder.countLayout.setVisibility(View.VISIBLE);
                viewHolder.reduceImg.setVisibility(View.VISIBLE);
                viewHolder.totalText.setVisibility(View.VISIBLE);

                viewHolder.countText.setText(list.get(position).getSelectCount());
                // The count is shown as a float, so "2" reads as "2.0" before the unit; the row
                // total is count × price1, e.g. 2 × 12.5 = 25.0.
                String count = Float.parseFloat(list.get(position).getSelectCount())+list.get(position).getUnit1();
                Float price = Float.parseFloat(list.get(position).getSelectCount())*Float.parseFloat(list.get(position).getPrice1());
                viewHolder.totalText.setText(count+"共"+Utils.get2PointNum(String.valueOf(price))+"元");


                // Writing the total and count back into the entity is what `getTotalCount` and the
                // "detail" string in `saveHttp` read later.
                list.get(position).setTotalMoney(String.valueOf(price));
                list.get(position).setTotalCount(list.get(position).getSelectCount());


            }
            // Runs on every bind and rescans all rows, so the header total is refreshed whenever
            // any row is drawn.
            getTotalCount();

            viewHolder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    isCalculate = true;
                    // Adds one to the parsed count and stores it as a float string, e.g. "0"
                    // becomes "1.0"; the count has to be numeric text for the parse to succeed.
                    list.get(position).setSelectCount(Float.parseFloat(list.get(position).getSelectCount())+1+"");
                    adapter.notifyDataSetChanged();
                }
            });

            viewHolder.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalculate = true;
                    // Acts only when the count is at least 1, so "2.5" becomes "1.5" and "0.5"
                    // stays as it is; a result of exactly zero is stored as "0" so that the string
                    // checks treat the row as unselected.
                    if(Float.parseFloat(list.get(position).getSelectCount())>=1){
                        float left = Float.parseFloat(list.get(position).getSelectCount())-1;
                        list.get(position).setSelectCount(left == 0 ? "0" : left+"");
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            // The long press opens the price menu only when the row's count is empty or zero;
            // otherwise it is consumed and does nothing.
            viewHolder.countLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    if(Utils.isEmpty(list.get(currentPos).getSelectCount()) ||
                            Float.parseFloat(list.get(currentPos).getSelectCount()) == 0){
                        dialogType = "4";
                        listSelect.clear();
                        for(int i = 0;i<moreArray.length;i++){
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });

            viewHolder.RelativeLayout01.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    if(Utils.isEmpty(list.get(currentPos).getSelectCount()) ||
                            Float.parseFloat(list.get(currentPos).getSelectCount()) == 0){
                        dialogType = "4";
                        listSelect.clear();
                        for(int i = 0;i<moreArray.length;i++){
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });

            //只有当数量存在并大于0时才能修改
            viewHolder.countLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    if (!Utils.isEmpty(list.get(currentPos).getSelectCount()) &&
                                Float.parseFloat(list.get(currentPos).getSelectCount()) != 0) {
                        if (!isSoftShowing()) {
                            Utils.toggleInput(context);
                        }
                        showpopType = "1";
                        showPop(v,list.get(currentPos).getSelectCount());
                    }

                }
            });

            // A selected row opens the price popup in mode "2" with its current price; an
            // unselected one opens the price menu instead.
            viewHolder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    if (!Utils.isEmpty(list.get(currentPos).getSelectCount()) &&
                            Float.parseFloat(list.get(currentPos).getSelectCount()) != 0) {

                        if (!isSoftShowing()) {
                            Utils.toggleInput(context);
                        }
                        showpopType = "2";
                        showPop(v,list.get(currentPos).getPrice1());


                    } else {
                        dialogType = "4";
                        listSelect.clear();
                        for(int i = 0;i<moreArray.length;i++){
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });

            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            // Like the activity's handler, this one dismisses the shared loading dialog and
            // ignores replies after destroy; here code 202 is the purchase-limit reply.
            if (ispay) {
                DialogFactory.dialogDismiss(Activity_KaiDan_FuWu.this, dialog);
                switch (msg.what) {
                    case 202:
                        countBackInfo(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_KaiDan_FuWu.this, getResources().getString(R.string.internet_less));
                        break;
                }
            }
        }

        /**
         * Asks for one product's purchase limits; it assigns the activity's `xhu` and `params`, so
         * this request replaces whichever helper `onDestroy` would finish.
         */
        private void getHttpCount(String proId){
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid",UserData.UserId(context));
            params.addQueryStringParameter("productid",proId);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Cgshangxian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Stores both limit strings on the row at `currentPos`, marks its state "2", and compares
         * the limit for the row's unit type with its count: type "1" uses cgshangxian1 with unit1
         * removed, any other type uses cgshangxian2 with unit4 removed. For example, "50kg" with
         * unit1 "kg" gives 50, and a count of "60" opens the warning.
         */
        private void countBackInfo(String backInfo) {
            try {
                JSONObject jsonObject = new JSONObject(backInfo);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(Activity_KaiDan_FuWu.this, jsonObject.getString("msg"));
                } else {
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    list.get(currentPos).setState("2");
                    list.get(currentPos).setCgshangxian1(dataJson.getString("cgshangxian1"));
                    list.get(currentPos).setCgshangxian2(dataJson.getString("cgshangxian2"));
                    if(list.get(currentPos).getUnittype().equals("1")){
                        //采购数量大于采购上限
                        if(!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) &&
                                !list.get(currentPos).getCgshangxian1().equals("无需采购") &&
                                !list.get(currentPos).getCgshangxian1().contains("未设置最高") &&
                                Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(),"")) <
                                        Double.parseDouble(list.get(currentPos).getSelectCount())){
                            // The ok button resets the count to "0" and redraws; the cancel button
                            // keeps the count and sets the row's dialog type to "2".
                            final Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_KaiDan_FuWu.this,
                                    "已超过采购上限，是否继续？");
                            center.setOkstr("重填");
                            center.setCancelstr("继续");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }else{
                        //采购数量大于采购上限
                        if(!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) &&
                                !list.get(currentPos).getCgshangxian2().equals("无需采购") &&
                                !list.get(currentPos).getCgshangxian2().contains("未设置最高") &&
                                Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(),"")) <
                                        Double.parseDouble(list.get(currentPos).getSelectCount())){
                            // The same warning for the second unit type, checked against
                            // cgshangxian2; its two buttons behave as in the first branch.
                            final Dialog_TiaoCenter center = new Dialog_TiaoCenter(Activity_KaiDan_FuWu.this,
                                    "已超过采购上限，是否继续？");
                            center.setOkstr("重填");
                            center.setCancelstr("继续");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                @Override
                                public void ok() {
                                    list.get(currentPos).setSelectCount("0");
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancel() {
                                    list.get(currentPos).setDialogType("2");
                                }
                            });
                        }
                    }
                    // Redraws even when no warning appears, so the row state and limits set above
                    // are shown.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

}
