/*
 * Lets the user pick quantities of a customer's returnable products and passes the chosen rows on
 * to Activity_Store_RuKu_Save. initDate sets up a handler, reads the intent extras, builds the
 * list header and quantity popup, then getProductInfoHttp requests the products. The reply reaches
 * handlerMessage through handlerHolder, and httpBackInfo parses it into listTemp, the full set,
 * and list, the rows the adapter shows. Search, the visibleSelectBox filter and the product picker
 * rebuild list from listTemp, while the adapter's getView writes each row's money and count back
 * into its Entity_Client for getTotalCount to sum into the header. The save click validates the
 * selection and the freight and payment fields before starting the save screen, and returned data
 * with result code 1 closes this screen.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_List;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus, item-click, long-click and handler-message listener, so onClick
 * and handlerMessage dispatch on the source view or the message code rather than on separate
 * listener objects.
 */
public class Activity_Store_RuKu_Select_ByTuiKu extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Read from the intent extras; customid is sent as customerid in the request and as gysid to
     * the save screen, and customname fills the header's text1.
     */
    private String customname, customid;
    private Entity_Sign entity_Sign;
    private RequestParams params;
    private TextView search;
    private String newName;
    private EditText daiShouEdit;
    private TextView yunFeiChengDan, tuiHuoType;
    private ListView listView;
    private EditText searchEdit;
    private ImageView imgSearch, editDel;
    /**
     * Cleared and refilled with Entity_Sign rows, ids "1" upward, each time one of the two choice
     * dialogs is opened.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Full product set from the last successful reply plus rows added from the product picker;
     * search, the search toggle and the checkbox filter restore rows from it.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * Backing list shared by reference with the adapter, so every change needs
     * adapter.notifyDataSetChanged before it shows.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Rows with a selectCount of "0" that the checked visibleSelectBox removed from list, kept so
     * that unchecking can put them back.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * Labels for the tuiHuoType choice dialog; the save branch asks for daiShouEdit only when the
     * second label is shown.
     */
    private String[] typePayArray = {"未代收货款", "代收货款"};
    /**
     * Labels for the yunFeiChengDan choice dialog, offered with ids "1" to "3".
     */
    private String[] typeYunFeiArray = {"客户", "业务员", "公司"};
    private XutilsHttpUtil xhu = null;
    private View viewHeader;
    private Dialog_List dialog_List;
    private ImageView back;
    private LinearLayout addLayout, selectLayout, searchLayout;
    private LinearLayout bottomLayout;
    private TextView minUnit, addText, noData;
    private TextView moLing, youHui, save;
    private Boolean isCalculate = false;
    private Adapter_Product_List adapter;
    private String proTypeId, proTypeName;
    private TextView titleName;
    private TextView savePop;
    private EditText proCountEdit;
    /**
     * Set to "1" or "2" just before a choice dialog opens, so the shared itemClick callback knows
     * which header field the chosen entry belongs to.
     */
    private String dialogType;
    private LinearLayout totalLayout;
    private TextView totalPrice, totalCount;
    private LinearLayout selectMoney, selectCount, selectMonth, selectHZ;
    private ImageView selectMoneyImg, selectCountImg, selectMonthImg, selectHZImg;
    private CheckBox visibleSelectBox;
    /**
     * Server sort key sent as order; the default matches the selectMonth tab, so clicking that tab
     * first does not refetch.
     */
    private String selectType = "realcount";
    private String selectDesc = "desc";
    private String salesid;
    /**
     * yuancount holds the count the popup was opened with and is used when the popup field is left
     * empty; orderTypeId and payTypeId keep the name passed to itemClick for each dialog.
     */
    private String youHuiStr = "", yuancount = "", orderTypeId = "", payTypeId = "";
    private EditText remarks, editYunFei, editYunFeiXF;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the screen into view, which findViewById then searches.
        view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
    }

    /**
     * Index into list of the row the quantity popup edits; set by the row's countLayout long click
     * with the adapter position, and by onItemClick after subtracting the header.
     */
    private int currentPos;

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        addText = (TextView) view.findViewById(R.id.addText);
        noData = (TextView) view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        visibleSelectBox = (CheckBox) view.findViewById(R.id.visibleSelectBox);
        save.setText("入库");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Checking hides every row whose selectCount is "0", and unchecking appends those rows
        // again at the end, so the old order is not restored: list [A(0), B(2), C(0)] becomes [B]
        // and then [B, A, C].
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                dialog = DialogFactory.loadDialogBlack(Activity_Store_RuKu_Select_ByTuiKu.this, getString(R.string.isloading));
                if (b) {
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    for (Entity_Client item : listNoSelect) {
                        // Rows are only put back if list lacks them and listTemp still holds them,
                        // so rows dropped by a refetch that replaced listTemp stay out.
                        if (!list.contains(item) && listTemp.contains(item)) {
                            list.add(item);
                        }
                    }
                }
                // noData follows whether any rows remain after the filter.
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Store_RuKu_Select_ByTuiKu.this, dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only remarks registers this listener, so the cursor shows in remarks only while it has
        // focus.
        if (b)
            remarks.setCursorVisible(true);
        else
            remarks.setCursorVisible(false);
    }

    /**
     * Reads the customer and product-type extras; with no extras, customid, customname, proTypeId
     * and proTypeName stay null and bottomLayout stays as laid out.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customid = bundle.getString("id");
            customname = bundle.getString("name");
            proTypeId = bundle.getString("typeid");
            proTypeName = bundle.getString("typename");
            bottomLayout.setVisibility(View.GONE);
            addText.setText("添加" + proTypeName);
            titleName.setText(bundle.getString("title"));
        }
    }

    /**
     * listview init
     */
    private void listViewHeadInit() {
        // Builds the header that holds the customer name, sort tabs, search box, freight and
        // payment fields, remarks and totals; it must run after receiveValue because it shows
        // customname.
        viewHeader = View.inflate(this, R.layout.listview_header_ruku, null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
        selectLayout = (LinearLayout) viewHeader.findViewById(R.id.selectLayout);
        totalCount = (TextView) viewHeader.findViewById(R.id.totalCount);
        totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
        customText = (TextView) viewHeader.findViewById(R.id.text1);
        search = (TextView) viewHeader.findViewById(R.id.search);
        yunFeiChengDan = (TextView) viewHeader.findViewById(R.id.text2);
        editYunFei = (EditText) viewHeader.findViewById(R.id.editYunFei);
        editYunFeiXF = (EditText) viewHeader.findViewById(R.id.editYunFeiXF);
        tuiHuoType = (TextView) viewHeader.findViewById(R.id.text3);
        daiShouEdit = (EditText) viewHeader.findViewById(R.id.daishouMoney);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);
        youHui = (TextView) viewHeader.findViewById(R.id.youHui);
        moLing = (TextView) viewHeader.findViewById(R.id.moLing);
        selectMoney = (LinearLayout) viewHeader.findViewById(R.id.selectMoney);
        selectCount = (LinearLayout) viewHeader.findViewById(R.id.selectCount);
        selectMonth = (LinearLayout) viewHeader.findViewById(R.id.selectMonth);
        selectHZ = (LinearLayout) viewHeader.findViewById(R.id.selectHZ);
        selectMoneyImg = (ImageView) viewHeader.findViewById(R.id.selectMoneyImg);
        selectCountImg = (ImageView) viewHeader.findViewById(R.id.selectCountImg);
        selectHZImg = (ImageView) viewHeader.findViewById(R.id.selectHZImg);
        selectMonthImg = (ImageView) viewHeader.findViewById(R.id.selectMonthImg);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
        customText.setText(customname);
        imgSearch.setOnClickListener(this);
        yunFeiChengDan.setOnClickListener(this);
        editDel.setOnClickListener(this);
        tuiHuoType.setOnClickListener(this);
        selectMoney.setOnClickListener(this);
        selectCount.setOnClickListener(this);
        selectHZ.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        search.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);
        // Each of the three money fields accepts only digits and a dot, and each is passed to
        // Utils.setPoint with 2.
        editYunFei.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editYunFei.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYunFei, 2);
        editYunFeiXF.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editYunFeiXF.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editYunFeiXF, 2);
        daiShouEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        daiShouEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(daiShouEdit, 2);
        // Adding the header makes it ListView position 0, so item positions are one more than list
        // indices; onItemClick subtracts it.
        listView.addHeaderView(viewHeader);
    }

    /**
     * Runs setup in a fixed order: the handler holder first, because getProductInfoHttp hands it
     * to XutilsHttpUtil for the reply; then receiveValue before listViewHeadInit, which shows
     * customname; then the popup, the dialog and the adapter before the first request.
     */
    @Override
    protected void initDate() {
        //handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        listViewHeadInit();
        popupInit();
        dialog_List = new Dialog_List(this);
        // itemClick is shared by both dialogs; for dialogType "2" the letter argument is compared
        // with the first typePayArray label, so it carries the shown label, while name goes into
        // orderTypeId or payTypeId.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String letter) {
                if (dialogType.equals("1")) {
                    yunFeiChengDan.setText(letter);
                    orderTypeId = name;
                } else if (dialogType.equals("2")) {
                    tuiHuoType.setText(letter);
                    payTypeId = name;
                    // daiShouEdit is hidden for the first payment label and shown otherwise, which
                    // matches the save check that requires it only for the second.
                    if (letter.equals("未代收货款"))
                        daiShouEdit.setVisibility(View.GONE);
                    else
                        daiShouEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter is given list itself, not a copy, which is why httpBackInfo can clear and
        // refill list and then only notify.
        adapter = new Adapter_Product_List(this, list);
        listView.setAdapter(adapter);
        // This loading dialog stays up until handlerMessage dismisses it when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getProductInfoHttp();
    }

    /**
     * Sends the company, the user, the current sort field and direction, the customer id and
     * tuihuo=1. Each call makes a new XutilsHttpUtil and keeps it in xhu, so onDestroy can only
     * finish the latest request. The sort tabs call this without opening a loading dialog.
     */
    private void getProductInfoHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        params.addQueryStringParameter("customerid", customid);
        params.addQueryStringParameter("tuihuo", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByCustomerID&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" shows the server msg and leaves the rows untouched. Otherwise data
     * replaces listTemp with new Entity_Client objects and list is rebuilt from them, so
     * quantities chosen earlier are dropped, along with picker rows that are absent from data.
     */
    private void httpBackInfo(String backResult) {
        try {
            JSONObject job = new JSONObject(backResult);
            String code = job.getString("state");
            if (code.equals("false")) {
                DialogFactory.showToast(this, job.getString("msg"));
            } else {
                // TypeToken keeps the generic element type so that Gson builds Entity_Client
                // objects rather than maps.
                Type listType = new TypeToken<List<Entity_Client>>() {
                }.getType();
                list.clear();
                listTemp = new Gson().fromJson(job.getString("data"), listType);
                // Rows whose id followed by name occurs in newName, the text onActivityResult
                // collects for picker additions, go to the front: with newName "12Pen," and data
                // [X, 12Pen, Y], list becomes [12Pen, X, Y]; several matches end up in reverse
                // data order.
                if (!Utils.isEmpty(newName)) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        if (newName.contains(listTemp.get(i).getId() + listTemp.get(i).getName())) {
                            list.add(0, listTemp.get(i));
                        } else {
                            list.add(listTemp.get(i));
                        }
                    }
                } else {
                    list.addAll(listTemp);
                }
                //adapter
                if (adapter == null) {
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // An empty reply shows noData but leaves totalLayout as it was.
                if (listTemp.size() > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key lands here; list may already be cleared, so the
            // adapter is notified before the toast.
            System.out.println(e.toString());
            adapter.notifyDataSetChanged();
            DialogFactory.showToast(this, "数据异常");
        }
    }

    /**
     * 默认用户筛选方式颜色
     */
    private void changeBgDefault() {
        // Resets all four sort tabs to the plain background with no arrow, so each tab branch can
        // highlight only itself.
        selectMoney.setBackgroundResource(R.drawable.click_white2grey);
        selectCount.setBackgroundResource(R.drawable.click_white2grey);
        selectHZ.setBackgroundResource(R.drawable.click_white2grey);
        selectMonth.setBackgroundResource(R.drawable.click_white2grey);
        selectMoneyImg.setVisibility(View.GONE);
        selectCountImg.setVisibility(View.GONE);
        selectHZImg.setVisibility(View.GONE);
        selectMonthImg.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Shared counter: the search and dialog loops start from this 0, and the save branch
        // resets it at the start of each of its loops.
        int i = 0;
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            list.clear();
            if (!Utils.isEmpty(searchEdit.getText().toString().trim())) {
                for (; i < listTemp.size(); i++) {
                    if (listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())) {
                        list.add(listTemp.get(i));
                    }
                }
            } else {
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        } else if (v == imgSearch) {
            Utils.toggleInput(this);
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                list.clear();
                list.addAll(listTemp);
                adapter.notifyDataSetChanged();
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == addLayout) {
            // Collects the ids of the shown rows, comma-joined without a trailing comma (for
            // example "5,9"), so the picker is told which products are already present.
            String ids = "";
            for (int j = 0; j < list.size(); j++) {
                ids += list.get(j).getId() + ",";
            }
            if (ids.contains(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            Intent intent = new Intent(this, Activity_Product_List.class);
            intent.putExtra("type", "Activity_Order_Add");
            intent.putExtra("ftype", proTypeId);
            intent.putExtra("typename", proTypeName);
            intent.putExtra("haveids", ids);
            // The keyword goes to the picker only when a search is active and matched nothing, so
            // the picker starts from the same query.
            if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                intent.putExtra("kw", "");
            } else {
                if (list.size() == 0) {
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                } else {
                    intent.putExtra("kw", "");
                }
            }
            // The picker's chosen rows come back in onActivityResult with result code 0.
            startActivityForResult(intent, 0);
        } else if (v == yunFeiChengDan) {
            // Opens the shared choice dialog with typeYunFeiArray entries numbered from 1.
            dialogType = "1";
            listSelect.clear();
            for (; i < typeYunFeiArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId((i + 1) + "");
                entity_Sign.setName(typeYunFeiArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == tuiHuoType) {
            dialogType = "2";
            listSelect.clear();
            for (; i < typePayArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId((i + 1) + "");
                entity_Sign.setName(typePayArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == selectMoney) {
            // Each sort tab refetches only when it is not already the active sort; the direction
            // is always reset to desc and the arrow is drawn pointing down.
            if (!selectType.equals("cgshangxian1")) {
                changeBgDefault();
                selectMoneyImg.setVisibility(View.VISIBLE);
                selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "cgshangxian1";
                selectDesc = "desc";
                selectMoneyImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (v == selectCount) {
            if (!selectType.equals("quehuocount")) {
                changeBgDefault();
                selectCount.setBackgroundResource(R.drawable.click_grey2grey);
                selectCountImg.setVisibility(View.VISIBLE);
                selectType = "quehuocount";
                selectDesc = "desc";
                selectCountImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }

        } else if (v == selectMonth) {
            if (!selectType.equals("realcount")) {
                changeBgDefault();
                selectMonthImg.setVisibility(View.VISIBLE);
                selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "realcount";
                selectDesc = "desc";
                selectMonthImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (v == selectHZ) {
            if (!selectType.equals("rijun")) {
                changeBgDefault();
                selectHZImg.setVisibility(View.VISIBLE);
                selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "rijun";
                selectDesc = "desc";
                selectHZImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (v == youHui) {
        } else if (v == save) {
            // The checks run in order, and the first failure shows a toast and returns: a
            // non-empty list, at least one row with a non-zero selectCount, each count within its
            // returnable amount, then freight payer, freight, paid freight and return type, and,
            // for the second payment label, the collected amount.
            if (list.size() == 0) {
                DialogFactory.showToast(this, "暂无可退产品");
                return;
            }
            boolean isHasSelect = false;
            for (i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    isHasSelect = true;
                    break;
                }
            }
            if (!isHasSelect) {
                DialogFactory.showToast(this, "请选择退货产品");
                return;
            }
            // judge select num
            for (i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    // Unit type "1" counts in unit1 and is compared with getOldcount directly.
                    // Otherwise the count is in unit2 and is first multiplied by getCount, so with
                    // count 12 and oldcount 30, choosing 3 gives 36 and is refused.
                    if (list.get(i).getUnittype().equals("1")) {
                        if (Integer.parseInt(list.get(i).getSelectCount()) > Integer.parseInt(list.get(i).getOldcount())) {
                            DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, "选择产品数量不得大于可退数量");
                            return;
                        }
                    } else {
                        if (Integer.parseInt(list.get(i).getSelectCount()) * Integer.parseInt(list.get(i).getCount()) > Integer.parseInt(list.get(i).getOldcount())) {
                            DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, "选择产品数量不得大于可退数量");
                            return;
                        }
                    }
                }
            }
            if (Utils.isEmpty(yunFeiChengDan.getText().toString())) {
                DialogFactory.showToast(this, "请选择运费承担方");
                return;
            }
            if (Utils.isEmpty(editYunFei.getText().toString())) {
                DialogFactory.showToast(this, "请填写运费");
                return;
            }
            if (Utils.isEmpty(editYunFeiXF.getText().toString())) {
                DialogFactory.showToast(this, "请填写现付运费");
                return;
            }
            if (Utils.isEmpty(tuiHuoType.getText().toString())) {
                DialogFactory.showToast(this, "请选择退货方式");
                return;
            }
            if (tuiHuoType.getText().toString().equals("代收货款")) {
                if (Utils.isEmpty(daiShouEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写代收金额");
                    return;
                }
            }
            // Only rows with a non-zero selectCount are sent on, together with the header's total
            // text and the freight, payment and remark values.
            ArrayList<Entity_Client> listSave = new ArrayList<>();
            for (i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    listSave.add(list.get(i));
                }
            }
            Intent intent = new Intent(this, Activity_Store_RuKu_Save.class);
            intent.putExtra("type", "tuikuruku");
            intent.putExtra("gysid", customid);
            intent.putExtra("bak", remarks.getText().toString());
            intent.putExtra("allmoney", totalPrice.getText().toString());
            intent.putExtra("list", listSave);
            intent.putExtra("yunfeitype", yunFeiChengDan.getText().toString());
            intent.putExtra("yunfeimoney", editYunFei.getText().toString());
            intent.putExtra("yunfeimoneyy", editYunFeiXF.getText().toString());
            intent.putExtra("daishoumoney", daiShouEdit.getText().toString());
            // Request code 1; when the save screen returns data with result code 1,
            // onActivityResult finishes this activity.
            startActivityForResult(intent, 1);
        }
    }

    private TextView customText;
    /**
     * Cleared in onDestroy so that a reply arriving after the screen is gone is ignored.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        // Any message dismisses the loading dialog. Code 200 carries the reply body for
        // httpBackInfo, 404 shows the network toast, and any other code does nothing further.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * popup init
     */
    private void popupInit() {
        // Builds the quantity popup once and showPop reuses it for every row; it is focusable and
        // resizes for the soft keyboard so the number field stays reachable.
        View pop = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) pop.findViewById(R.id.minPrice);
        savePop = (TextView) pop.findViewById(R.id.save);
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches, enabled just below, can dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving with an empty field keeps yuancount, the count the popup opened with, and
                // only when both are empty is a toast shown. The value is written to the row at
                // currentPos and is checked against the returnable amount only later, in the save
                // branch.
                if (Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, "请填写商品数量");
                } else {
                    yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount : proCountEdit.getText().toString();
                    isCalculate = true;
                    list.get(currentPos).setSelectCount(yuancount);
                    adapter.notifyDataSetChanged();
                    Utils.hideInput(Activity_Store_RuKu_Select_ByTuiKu.this, view);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 长按popup
     *
     * @param v
     */
    private void showPop(View v, String count) {
        // Shows the popup at the bottom and remembers the row's current count, also shown as the
        // hint, as the fallback for an empty field.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        proCountEdit.requestFocus();
        yuancount = count;
        proCountEdit.setHint(count);
    }

    /**
     * total count
     */
    private void getTotalCount() {
        // Sums getTotalMoney, the value getView stored on the row's last draw, over each row with
        // a positive selectCount and writes the result to totalPrice. Rows at 0 are skipped even
        // if an older total is stored on them. Two rows of 7.0 and 10.0 pass "17.0" to
        // Utils.get2PointNum.
        Float money = 0f;
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getSelectCount())>0) {
                money += Float.valueOf(list.get(i).getTotalMoney());
                int count = Integer.parseInt(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.get2PointNum(String.valueOf(money)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when the started screen returns no data.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // Result code 0 carries the picker's rows; those whose id is already in list
                    // are dropped, and the rest are inserted at the top of both list and listTemp
                    // in the picker's order.
                    ArrayList<Entity_Client> listBack = (ArrayList) data.getSerializableExtra("data");
                    if (listBack.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < listBack.size(); j++) {
                                if (listBack.get(j).getId().equals(list.get(i).getId())) {
                                    listBack.remove(j);
                                }
                            }
                        }
                        if (listBack.size() > 0) {
                            for (int i = 0; i < listBack.size(); i++) {
                                // Each added row's id and name are appended to newName, so
                                // httpBackInfo keeps such rows at the front after a refetch.
                                newName += listBack.get(i).getId() + listBack.get(i).getName() + ",";
                                list.add(i, listBack.get(i));
                                listTemp.add(i, listBack.get(i));
                            }
                        }
                    }
                    noData.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Result code 1 ends this screen.
                    finish();
                    break;
            }
        }
    }

    /**
     * Draws each product row and handles its plus, minus and long-press controls; it works on the
     * activity's own list object and also writes computed totals back into each Entity_Client.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Product_List(Context context, List<Entity_Client> List) {
            this.context = context;
            this.list = List;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
                holder = new ViewHolder();
                holder.countLayout = (LinearLayout) convertView.findViewById(R.id.countLayout);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.minPrice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.maxPrice = (TextView) convertView.findViewById(R.id.maxPrice);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
                holder.reduceImg = (ImageView) convertView.findViewById(R.id.reduceImg);
                holder.minImg = (ImageView) convertView.findViewById(R.id.minImg);
                holder.maxImg = (ImageView) convertView.findViewById(R.id.maxImg);
                holder.countText = (TextView) convertView.findViewById(R.id.countText);
                holder.countUnit = (TextView) convertView.findViewById(R.id.countUnit);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.totalText = (TextView) convertView.findViewById(R.id.totalText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the count controls are hidden first and shown again only for
            // rows with a selection.
            holder.reduceImg.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.totalText.setVisibility(View.INVISIBLE);
            holder.name.setText(list.get(position).getName());
            holder.minPrice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            holder.maxPrice.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit2());
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2());
            // The checked box marks which unit the selection counts in: minImg for unit type "1",
            // maxImg otherwise.
            if (list.get(position).getUnittype().equals("1")) {
                holder.minImg.setImageResource(R.drawable.img_checkbox_check);
                holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
            } else {
                holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            // Shows the returnable amount in unit1 and, by integer division, in whole unit2:
            // oldcount 30 with count 12 reads 30 and (2).
            holder.type.setText("可退数量:" + list.get(position).getOldcount() + list.get(position).getUnit1() + "(" + Integer.parseInt(list.get(position).getOldcount()) / Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit2() + ")");
            if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);
                holder.countText.setText(list.get(position).getSelectCount());
                // For unit type "1" the count is in unit1. It is split into whole unit2 plus a
                // remainder and priced with price1, so choosing 30 with count 12 and price1 1.5
                // shows 2 unit2 plus 6 unit1 and 45.0.
                if (list.get(position).getUnittype().equals("1")) {
                    holder.countUnit.setText(list.get(position).getUnit1());
                    String totalCount = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit2()
                            + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit1();
                    Float money = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
                    holder.totalText.setText(totalCount + "共" + Utils.get2PointNum(String.valueOf(money)) + "元");
                    list.get(position).setTotalMoney(String.valueOf(money));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                } else if (list.get(position).getUnittype().equals("2")) {
                    holder.countUnit.setText(list.get(position).getUnit2());
                    int totalCount = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    Float money = Integer.parseInt(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice2());
                    holder.totalText.setText(totalCount + list.get(position).getUnit1() + "共" + Utils.get2PointNum(String.valueOf(money)) + "元");
                    list.get(position).setTotalMoney(String.valueOf(money));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                }
            }
            // Recomputes the header total on every row draw, reading the totals that this draw and
            // earlier draws stored in the rows.
            getTotalCount();
            // Refuses an increase that would go past getOldcount in unit1 terms, using the same
            // rule as the save branch.
            holder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCalculate = true;
                    if (list.get(position).getUnittype().equals("1")) {
                        if (Integer.parseInt(list.get(position).getSelectCount()) + 1 > Integer.parseInt(list.get(position).getOldcount())) {
                            DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, "不得大于可退数量");
                            return;
                        }
                    } else {
                        if ((Integer.parseInt(list.get(position).getSelectCount()) + 1) * Integer.parseInt(list.get(position).getCount()) > Integer.parseInt(list.get(position).getOldcount())) {
                            DialogFactory.showToast(Activity_Store_RuKu_Select_ByTuiKu.this, "不得大于可退数量");
                            return;
                        }
                    }
                    list.get(position).setSelectCount("" + (Integer.parseInt(list.get(position).getSelectCount()) + 1));
                    notifyDataSetChanged();
                }
            });
            holder.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCalculate = true;
                    // Decrements only from 1 or more, so this button cannot take the count below
                    // 0.
                    if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
                        list.get(position).setSelectCount("" + (Integer.parseInt(list.get(position).getSelectCount()) - 1));
                        notifyDataSetChanged();
                    }
                }
            });
            // A long press on the count opens the quantity popup for this row; position is already
            // a list index here because it comes from the adapter.
            holder.countLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    currentPos = position;
                    Utils.toggleInput(context);
                    showPop(view, list.get(position).getSelectCount());
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views in its tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private LinearLayout countLayout;
            private ImageView minImg, addImg, reduceImg, maxImg;
            private TextView name, minPrice, maxPrice, unit, countText, countUnit, type, totalText;
        }

    }

    /**
     * Records the raw ListView position, header included, and consumes the long press; no popup
     * opens from here.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row switches its unit type between "1" and "2" but keeps the number, so its
        // meaning changes: 3 in unit1 becomes 3 unit2, which is 36 unit1 with count 12.
        currentPos = position-1;
        // the list header takes position 0
        if (currentPos < 0) {
            return;
        }
        if (list.get(currentPos).getUnittype().equals("1")) {
            list.get(currentPos).setUnittype("2");
        } else {
            list.get(currentPos).setUnittype("1");
        }
        isCalculate = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending handler messages, blocks any later ones through ispay, and finishes the
        // last request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        // 关闭请求
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
