/*
 * Builds a purchase order for one supplier. It loads that supplier's products from a server into a
 * ListView whose header holds totals, remarks, sort tabs and a search box. Each row lets the user
 * raise or lower a quantity in either a small unit (unittype "1") or a large unit ("2"), warns
 * when the quantity passes a purchase cap, and finally submits the selected rows. The activity and
 * its inner adapter share the same `list` object, the `currentPos` row index and the loading
 * `dialog`. Server replies arrive as messages through two HandlerHolders: the activity's holder
 * for the list and save requests, and the adapter's holder for cap lookups. After a successful
 * save, the selected ids are written with today's date into the local "caigou_record" text, and
 * the next save checks that record to warn about a repeat purchase on the same day.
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
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forName;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_List;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every header and toolbar control by comparing view identity. Row widgets get
 * their own anonymous listeners inside the adapter.
 */
public class Activity_KaiDan_CaiGou extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;//网络请求
    private TextView save, totalPrice, orderType, payType, titleName, moLing, qianFei, youHui;
    private TextView totalCount;
    private LinearLayout totalLayout, topLayout, selectLayout;
    /**
     * gysId is the supplier id sent with both the list request and the save request. proTypeId "0"
     * selects the Find_ProductByGysID act; any other value selects Find_BProductByGysID.
     * dialogType records which menu Dialog_List is showing, so its shared callback knows how to
     * read the chosen item.
     */
    private String gysId, proTypeId, proTypeName, dialogType;
    private View viewHeader;
    private CheckBox visibleSelectBox;
    /**
     * Reused menu entries for Dialog_List. The list is cleared and refilled from moreArray each
     * time a row's more-menu opens.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_List;
    private LinearLayout addLayout;
    private TextView addText;
    /**
     * listTemp holds the rows of the last server reply plus rows added from the product picker,
     * and is the source the search filter and search-close restore from. It is reassigned on each
     * reply, so the adapter never holds it.
     */
    private List<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * The rows the adapter displays. The same object is passed to the adapter, which is why every
     * change here clears or mutates in place instead of reassigning.
     */
    private List<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Accumulates every row ever loaded or added, without removing duplicates. It is used only to
     * build the haveids list that tells the picker which products are already present.
     */
    private List<Entity_Client> listAll = new ArrayList<Entity_Client>();
    /**
     * Rows hidden by the "only selected" checkbox, kept so that unchecking can put them back.
     */
    private List<Entity_Client> listNoSelect = new ArrayList<Entity_Client>();
    private Adapter_Product_List adapter;
    private LinearLayout selectMoney, selectCount, selectMonth, selectHZ;
    private TextView noData;
    /**
     * Index into list, not a ListView position. onItemClick and onItemLongClick subtract 1 for the
     * header row. Row widgets set it to the adapter position before any dialog or server callback
     * reads it.
     */
    private int currentPos;//ListView选中位置
    private ImageView selectMoneyImg, selectCountImg, selectMonthImg, selectHZImg;
    /**
     * Empty while no sort tab is chosen. Otherwise it holds the server's order field name. Being
     * empty also turns on the add-button cap check and sets every row's state to "1" so that its
     * cap is fetched.
     */
    private String selectType = "";//选中分类
    private String yuancount = "";
    private EditText proCountEdit;
    private TextView savePop;
    private PopupWindow popupWindow;
    /**
     * Sent as the desc parameter. Each sort tab sets it back to "desc", so in this code it never
     * changes.
     */
    private String selectDesc = "desc";//升序or降序
    /**
     * Concatenation of id+name for each row added from the picker, separated by commas.
     * httpBackInfo matches it by substring to move those rows to the top after a reload.
     */
    private String newName;
    private EditText remarks;
    private String youHuiStr = "";
    private TextView minUnit;
    private ImageView imgSearch;//头部搜索按钮
    private TextView search;//搜索按钮
    private EditText searchEdit;
    private ImageView editDel;
    private LinearLayout searchLayout;
    private String salesid;
    private Entity_Sign entity_Sign;
    private RequestParams params;
    /**
     * Updated by the Dialog_List callback when dialogType is "1" or "2", starting at "1".
     */
    private String orderTypeId = "1", payTypeId = "1";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy. Both handlerMessage methods check it and drop replies that arrive
     * after the screen is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is stored in the inherited view field. findViewById and the rest of
        // the setup read their widgets from it.
        view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        // These lookups rely on the generic findViewById return type, so they need no cast.
        addLayout = view.findViewById(R.id.addLayout);
        addText = view.findViewById(R.id.addText);
        noData = view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
        save = view.findViewById(R.id.save);
        titleName = view.findViewById(R.id.titleName);
        visibleSelectBox = view.findViewById(R.id.visibleSelectBox);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Checking the box hides every row whose selectCount is "0". Unchecking appends those rows
        // back at the end, so order can change. Example: list [A(0), B(2), C(0)] checked gives
        // list [B] and listNoSelect [A, C]. Unchecked, it gives [B, A, C].
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The loading dialog is opened and dismissed within this same synchronous call.
                dialog = DialogFactory.loadDialogBlack(Activity_KaiDan_CaiGou.this, getString(R.string.isloading));
                if (b) {
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    // Removing the hidden rows before adding them back keeps any of them that are
                    // already present from appearing twice.
                    list.removeAll(listNoSelect);
                    list.addAll(listNoSelect);
                }
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_KaiDan_CaiGou.this, dialog);
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only the remarks field registers this listener, so its cursor shows only while it has
        // focus.
        if (b) {
            remarks.setCursorVisible(true);
        } else {
            remarks.setCursorVisible(false);
        }
    }

    /**
     * The handler holder must exist before getProductInfoHttp builds its XutilsHttpUtil, which is
     * why initDate runs this method first.
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            gysId = bundle.getString("id");
            proTypeId = bundle.getString("typeid");
            // Drops the last three characters of typename. Example: a 7-character value keeps its
            // first 4. The extra must be at least 3 characters long, or substring throws.
            proTypeName = bundle.getString("typename").substring(0, bundle.getString("typename").length() - 3);
            addText.setText("添加" + proTypeName);
            titleName.setText(bundle.getString("title"));
        }
    }

    /**
     * Inflates the header row and binds its widgets. The header occupies ListView position 0,
     * which shifts every product row by one in the ListView item callbacks.
     */
    private void listViewHeadInit() {
        viewHeader = View.inflate(this, R.layout.listview_header_purchase, null);
        totalLayout = viewHeader.findViewById(R.id.totalLayout);
        topLayout = viewHeader.findViewById(R.id.topLayout);
        selectLayout = viewHeader.findViewById(R.id.selectLayout);
        totalCount = viewHeader.findViewById(R.id.totalCount);
        totalPrice = viewHeader.findViewById(R.id.totalPrice);
        orderType = viewHeader.findViewById(R.id.orderType);
        remarks = viewHeader.findViewById(R.id.remarks);
        youHui = viewHeader.findViewById(R.id.youHui);
        moLing = viewHeader.findViewById(R.id.moLing);
        qianFei = viewHeader.findViewById(R.id.qianFei);
        search = viewHeader.findViewById(R.id.search);
        selectMoney = viewHeader.findViewById(R.id.selectMoney);
        selectCount = viewHeader.findViewById(R.id.selectCount);
        selectMonth = viewHeader.findViewById(R.id.selectMonth);
        selectHZ = viewHeader.findViewById(R.id.selectHZ);
        selectMoneyImg = viewHeader.findViewById(R.id.selectMoneyImg);
        selectCountImg = viewHeader.findViewById(R.id.selectCountImg);
        selectHZImg = viewHeader.findViewById(R.id.selectHZImg);
        selectMonthImg = viewHeader.findViewById(R.id.selectMonthImg);
        payType = viewHeader.findViewById(R.id.payType);
        imgSearch = viewHeader.findViewById(R.id.imgSearch);
        searchLayout = viewHeader.findViewById(R.id.searchLayout);
        editDel = viewHeader.findViewById(R.id.searchDel);
        searchEdit = viewHeader.findViewById(R.id.searchEdit);

        // The top section of the header stays hidden on this screen. totalLayout is shown later,
        // once rows exist.
        topLayout.setVisibility(View.GONE);

        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        payType.setOnClickListener(this);
        selectMoney.setOnClickListener(this);
        selectCount.setOnClickListener(this);
        selectHZ.setOnClickListener(this);
        selectMonth.setOnClickListener(this);
        youHui.setOnClickListener(this);
        moLing.setOnClickListener(this);
        orderType.setOnClickListener(this);
        search.setOnClickListener(this);
        remarks.setOnFocusChangeListener(this);
        listView.addHeaderView(viewHeader);//addHeaderView()方法必须在setAdapter()方法之前，否则会报错
    }

    /**
     * Order matters: receiveValue creates the handler, the header must be added before the first
     * setAdapter in httpBackInfo, and the popup and Dialog_List must exist before any row is
     * tapped. The loading dialog opened here is dismissed by handlerMessage when the reply
     * arrives.
     */
    @Override
    protected void initDate() {
        receiveValue();

        listViewHeadInit();

        popupInit();

        dialog_List = new Dialog_List(this);
        // One callback serves every menu. dialogType "1" sets the order type, "2" sets the pay
        // type, and "4" is a row's more-menu, whose keys are the moreArray labels.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String val, String key) {
                if (dialogType.equals("1")) {
                    orderType.setText(key);
                    orderTypeId = val;
                } else if (dialogType.equals("2")) {
                    payType.setText(key);
                    payTypeId = val;
                } else if (dialogType.equals("4")) {
                    if (key.equals("手动修改价格跟踪")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_CaiGou.this, Activity_Jiage_Updata.class);
                        intent.putExtra("src", "3");
                        // Reads the row chosen through currentPos, which the long-press handler
                        // set before opening the menu.
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        // Spec text in the form unit3×count unit1/unit4. Example: unit3 "1", count
                        // "12", unit1 "pc" and unit4 "box" give "1×12pc/box".
                        intent.putExtra("guige", list.get(currentPos).getUnit3() + "×" + list.get(currentPos).getCount() + list.get(currentPos).getUnit1() + "/" + list.get(currentPos).getUnit4());
                        intent.putExtra("unit1", list.get(currentPos).getUnit1());
                        intent.putExtra("unit4", list.get(currentPos).getUnit4());
                        intent.putExtra("count", list.get(currentPos).getCount());
                        intent.putExtra("price", list.get(currentPos).getPrice1());
                        // onActivityResult dispatches on the result code, so the returned prices
                        // are applied by its case 8 branch.
                        startActivityForResult(intent, 8);//修改基础价格跳转
                    } else if (key.equals("查看手动修改价格跟踪日志")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_KaiDan_CaiGou.this, Activity_LogUtil.class);
                        intent.putExtra("src", "pcg");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        startActivity(intent);
                    }
                }
            }
        });

        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

        getProductInfoHttp();

        changeBgDefault();
    }

    /**
     * Sends the ids of the rows currently shown as productids, joined by commas. Example: ids 5
     * and 9 give "5,9". An empty list sends "". handlerMessage sends the reply to httpBackInfo
     * under code 200.
     */
    private void getProductInfoHttp() {
        String str = "";
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                str = str + list.get(i).getId() + ",";
            }
            // Drops the trailing comma. This is reached only when at least one id was appended.
            str = str.substring(0, str.length() - 1);
        }

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("gysid", gysId);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", selectType);
        params.addQueryStringParameter("desc", selectDesc);
        params.addQueryStringParameter("productids", str);
        // Picks the server act by product type. Both acts take the same parameters.
        if (proTypeId.equals("0")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByGysID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BProductByGysID&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * On state "false", shows the server message and leaves the rows unchanged. Otherwise it
     * rebuilds list from the "data" array, putting rows whose id+name appear in newName at the
     * front. Because add(0, …) is used, they end up in reverse order. Example: reply [A, B, C]
     * with B and C in newName gives [C, B, A].
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Cleared in place so that the adapter, which holds this same list, sees the new
                // rows.
                list.clear();

                listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);

                if (!Utils.isEmpty(newName)) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        // A plain substring test on the concatenated id and name. Any row whose
                        // id+name appears anywhere in newName counts as one the user added.
                        if (newName.contains(listTemp.get(i).getId() + listTemp.get(i).getName())) {
                            list.add(0, listTemp.get(i));
                        } else {
                            list.add(listTemp.get(i));
                        }
                    }
                } else {
                    list.addAll(listTemp);
                }

                // Appends without removing duplicates, so repeated reloads add the same rows to
                // listAll again.
                listAll.addAll(list);

                // The adapter is built once, on the first reply. Later replies apply the same row
                // defaults and notify it.
                if (adapter == null) {
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setRowDefaults();
                    adapter.notifyDataSetChanged();
                }

                // totalLayout is only ever made visible here. An empty reply shows the noData view
                // but leaves totalLayout as it was.
                if (listTemp.size() > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed. The loading dialog has already been closed by
            // handlerMessage, and the rows stay as they were.
            System.out.println(e.toString());
        }
    }


    /**
     * Puts all four sort tabs back to the unselected look. Each tab handler calls this first and
     * then highlights itself.
     */
    private void changeBgDefault() {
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
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == editDel) {
            searchEdit.setText("");
        } else if (view == imgSearch) {
            // Closing the search bar clears the text, hides the keyboard and restores list from
            // listTemp. Opening it shows the keyboard only when isSoftShowing says it is hidden,
            // because toggleInput would otherwise close it.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, view);

                list.clear();
                list.addAll(listTemp);
                adapter.notifyDataSetChanged();
            } else {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == search) {
            // A case-sensitive substring match of the trimmed text against each name in listTemp.
            // Empty text restores all of listTemp. Rows hidden by the checkbox can reappear,
            // because the filter starts from listTemp.
            list.clear();
            if (searchEdit.getText().toString().trim().length() > 0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (listTemp.get(i).getName().contains(searchEdit.getText().toString().trim()))
                        list.add(listTemp.get(i));
                }
            } else {
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        } else if (view == addLayout) {
            // Joins the ids of listAll with commas so the picker can leave out products already on
            // the order. Example: ids 3 and 8 give "3,8". The trim is skipped when listAll is
            // empty.
            String haveids = "";

            for (int i = 0; i < listAll.size(); i++) {
                haveids = haveids + listAll.get(i).getId() + ",";
            }

            if (haveids.contains(",")) {
                haveids = haveids.substring(0, haveids.length() - 1);
            }

            Intent intent = new Intent(this, Activity_Product_List.class);
            intent.putExtra("type", "CaiGou_Add");
            intent.putExtra("ftype", proTypeId);
            intent.putExtra("typename", proTypeName);
            intent.putExtra("haveids", haveids);

            // The search text goes to the picker only when the current filter matched no rows, so
            // the picker opens searching for the product that was not found here.
            if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                intent.putExtra("kw", "");
            } else {
                if (list.size() == 0)
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                else
                    intent.putExtra("kw", "");
            }
            // The picked rows come back through onActivityResult with result code 0.
            startActivityForResult(intent, 0);
        } else if (view == orderType || view == payType) {
        } else if (view == selectMoney) {
            // Tapping the active tab does nothing. Otherwise the other tabs are reset, this tab is
            // marked with a down arrow, selectType becomes the server order field, and the list is
            // fetched again in that order.
            if (!selectType.equals("cgshangxian1")) {
                changeBgDefault();
                selectMoneyImg.setVisibility(View.VISIBLE);
                selectMoney.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "cgshangxian1";
                selectDesc = "desc";
                selectMoneyImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (view == selectCount) {
            if (!selectType.equals("quehuocount")) {
                changeBgDefault();
                selectCount.setBackgroundResource(R.drawable.click_grey2grey);
                selectCountImg.setVisibility(View.VISIBLE);
                selectType = "quehuocount";
                selectDesc = "desc";
                selectCountImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (view == selectMonth) {
            if (!selectType.equals("realcount")) {
                changeBgDefault();
                selectMonthImg.setVisibility(View.VISIBLE);
                selectMonth.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "realcount";
                selectDesc = "desc";
                selectMonthImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (view == selectHZ) {
            if (!selectType.equals("rijun")) {
                changeBgDefault();
                selectHZImg.setVisibility(View.VISIBLE);
                selectHZ.setBackgroundResource(R.drawable.click_grey2grey);
                selectType = "rijun";
                selectDesc = "desc";
                selectHZImg.setImageResource(R.drawable.img_arrow_down);
                getProductInfoHttp();
            }
        } else if (view == youHui) {
        } else if (view == save) {
            // Saving requires at least one row, and at least one row whose selectCount is not "0".
            if (list.size() == 0) {
                DialogFactory.showToast(this, "请添加采购产品");
                return;
            }

            boolean isTrue = false;

            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    isTrue = true;
                    break;
                }
            }

            if (!isTrue) {
                DialogFactory.showToast(this, "请选择采购产品");
                return;
            }

            // The record is comma-separated ids with the date from Utils.getCurrentTime_YMD as the
            // last element. When that date is today and any selected row's id matches an earlier
            // element, today becomes "1" and the labelled break leaves both loops. Example: record
            // "12,15,<today>" with row 15 selected shows the repeat-purchase question.
            String today = "0";
            if (!Utils.isEmpty(Utils.jsonFromTxt(this, "caigou_record"))) {
                String[] aa = Utils.strToArray(Utils.jsonFromTxt(this, "caigou_record"), ",");
                if (aa[aa.length - 1].equals(Utils.getCurrentTime_YMD())) {

                    loop:
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < aa.length - 1; j++) {
                            if (!list.get(i).getSelectCount().equals("0") && list.get(i).getId().equals(aa[j])) {
                                today = "1";
                                break loop;
                            }
                        }
                    }
                }

                // Chooses the confirmation text. Either way, confirming goes through the same
                // disable-then-save path.
                if (!today.equals("0")) {
                    Dialog_Center dialog_center = new Dialog_Center(this, "您今日已经采购过,是否继续采购？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Disabling save blocks double submission. A failed or refused save
                            // enables it again.
                            save.setEnabled(false);
                            saveHttp();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    Dialog_Center dialog_center = new Dialog_Center(this, "确定采购吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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
            } else {
                Dialog_Center dialog_center = new Dialog_Center(this, "确定采购吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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
     * allmoney is the text of totalPrice, which getTotalCount rewrites each time a row is bound.
     * The reply is handled by handlerMessage under code 202.
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("yujingid", "");
        params.addQueryStringParameter("quehuoid", "");
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("gysid", gysId);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("cgdtype", "");
        params.addQueryStringParameter("paytype", "");
        params.addQueryStringParameter("bak", remarks.getText().toString());

        // Each selected row becomes id_price_unit_count_total_unittype, using price1 and unit1 for
        // unittype "1" and price2 and unit4 otherwise. Example: id 7, price1 2.5, unit1 "pc",
        // count 4, total 10.0 gives "7_2.5_pc_4_10.0_1".
        String orderDetail = "";
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getSelectCount().equals("0")) {
                if (list.get(i).getUnittype().equals("1")) {
                    orderDetail = orderDetail + list.get(i).getId() + "_" + list.get(i).getPrice1() + "_" + list.get(i).getUnit1() + "_" + list.get(i).getSelectCount() + "_" + list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
                } else {
                    orderDetail = orderDetail + list.get(i).getId() + "_" + list.get(i).getPrice2() + "_" + list.get(i).getUnit4() + "_" + list.get(i).getSelectCount() + "_" + list.get(i).getTotalMoney() + "_" + list.get(i).getUnittype() + ",";
                }
            }
        }
        // Drops the trailing comma. The checks in onClick make sure at least one row was appended,
        // so the string is never empty here.
        orderDetail = orderDetail.substring(0, orderDetail.length() - 1);

        params.addQueryStringParameter("orderdetail", orderDetail);
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_cgd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server message is always shown. On state "false", the save button is enabled again. On
     * success the activity returns result 1 and finishes, and the method then keeps running to
     * update the daily record.
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (jsonObject.getString("state").equals("false")) {
                save.setEnabled(true);
            } else {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();

                String str = "";
                if (!Utils.isEmpty(Utils.jsonFromTxt(this, "caigou_record"))) {
                    String[] aa = Utils.strToArray(Utils.jsonFromTxt(this, "caigou_record"), ",");
                    // Same day: the earlier ids are kept and each newly selected id is appended
                    // once. The membership test wraps both sides in commas, so id 1 does not match
                    // 11. Example: str "12,15," and id 5 check ",12,15," for ",5,", find no match
                    // and append.
                    if (aa[aa.length - 1].equals(Utils.getCurrentTime_YMD())) {
                        //相同日期取之前记录拼接
                        for (int i = 0; i < aa.length - 1; i++) {
                            str = str + aa[i] + ",";
                        }

                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getSelectCount().equals("0") && !("," + str).contains("," + list.get(i).getId() + ",")) {
                                str = str + list.get(i).getId() + ",";
                            }
                        }
                        if (str.contains(",")) {
                            str = str.substring(0, str.length() - 1);
                        }
                        // Writes the ids followed by today's date, the format the save check in
                        // onClick reads back.
                        Utils.jsonToTxt(this, str + "," + Utils.getCurrentTime_YMD(), "caigou_record");
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).getSelectCount().equals("0")) {
                                str = str + list.get(i).getId() + ",";
                            }
                        }
                        if (str.contains(",")) {
                            str = str.substring(0, str.length() - 1);
                        }
                        Utils.jsonToTxt(this, str + "," + Utils.getCurrentTime_YMD(), "caigou_record");
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getSelectCount().equals("0")) {
                            str = str + list.get(i).getId() + ",";
                        }
                    }
                    if (str.contains(","))
                        str = str.substring(0, str.length() - 1);
                    Utils.jsonToTxt(this, str + "," + Utils.getCurrentTime_YMD(), "caigou_record");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Handles replies from the activity's own requests. The loading dialog is closed for every
     * code. 404 also enables save again, so a failed save can be retried.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Builds the quantity popup once and reuses it for every row. It accepts digits only and
     * resizes with the keyboard so the field stays visible.
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = view.findViewById(R.id.minPrice);
        savePop = view.findViewById(R.id.save);
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty field keeps the count the popup opened with (yuancount). Example:
                // opened on 3, saving with an empty field keeps 3, and typing 10 sets 10. The
                // toast appears only when both the field and yuancount are empty.
                if (Utils.isEmpty(proCountEdit.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_KaiDan_CaiGou.this, "请填写商品数量");
                    return;
                } else {
                    yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount : proCountEdit.getText().toString();
                }
                isCalculate = true;
                // The new count is written first. The cap check then runs only while the row's
                // dialogType is "1", meaning the user has not already chosen to go past the cap.
                list.get(currentPos).setSelectCount(yuancount);
                if (list.get(currentPos).getDialogType().equals("1")) {
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        // The cap text has the small unit as a suffix, so removing unit1 leaves a
                        // number. Example: "20pc" with unit1 "pc" gives 20, and a count of 25
                        // raises the warning. The "重填" button sets the count back to 0. The "继续"
                        // button sets dialogType "2", which stops further warnings.
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) && !list.get(currentPos).getCgshangxian1().equals("无需采购") && !list.get(currentPos).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    } else {
                        // The same check for the large unit, which strips unit4 from cgshangxian2.
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) && !list.get(currentPos).getCgshangxian2().equals("无需采购") && !list.get(currentPos).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                }
                // The rows are redrawn before the keyboard is hidden and the popup closes, so the
                // new count and total appear at once.
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_KaiDan_CaiGou.this, view);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Stores the current count as the fallback, clears the field and shows that count as a hint.
     */
    private void showPop(View view, String str) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);//坐标
        yuancount = str;
        proCountEdit.setText("");
        proCountEdit.requestFocus();
        proCountEdit.setHint(str);
    }

    /**
     * Adds up totalMoney for rows with a count above zero and shows the sum through
     * Utils.get2PointNum. Example: totals 10.0 and 7.5 pass "17.5". totalMoney is written only in
     * getView, so each row contributes its last drawn total. selectCount must be an integer
     * string.
     */
    private void getTotalCount() {
        Float total = 0f;
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {
                total = total + Float.valueOf(list.get(i).getTotalMoney());
                count = count + Integer.parseInt(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.get2PointNum(String.valueOf(total)));
    }

    /**
     * Dispatches on the result code and ignores replies without data. Code 0 merges products
     * picked in the list screen, and code 8 applies prices returned from the price screen to the
     * currentPos row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 1:
                    break;
                case 0://添加的跳转
                    // Expects the picker to return an ArrayList of Entity_Client under "data".
                    List<Entity_Client> tempList = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
                    //判断待添加的数据是否为空
                    if (tempList.size() > 0) {
                        //查看处理前的数据是否跟已有数据相同，相同则舍弃
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(list.get(i).getId())) {
                                    tempList.remove(j);
                                }
                            }
                        }

                        // Each new row goes in at index i in all three lists, so picked rows lead
                        // in picker order. Their id+name is added to newName so a later reload
                        // keeps them on top.
                        if (tempList.size() > 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                newName = newName + tempList.get(i).getId() + tempList.get(i).getName() + ",";
                                list.add(i, tempList.get(i));
                                listTemp.add(i, tempList.get(i));
                                listAll.add(i, tempList.get(i));
                            }
                        }
                    }
                    // Fills in state and dialogType the way setRowDefaults does, but leaves
                    // unittype as delivered by the picker.
                    for (int i = 0; i < list.size(); i++) {
                        if (Utils.isEmpty(selectType)) {
                            list.get(i).setState("1");
                        }
                        if (Utils.isEmpty(list.get(i).getDialogType())) {
                            list.get(i).setDialogType("1");
                        }
                    }
                    // Makes the totals section visible. The adapter is expected to exist here,
                    // which means the first list reply has already arrived.
                    totalLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                case 8:
                    // Both prices come back as strings from the price screen and replace the row's
                    // values directly.
                    list.get(currentPos).setPrice1(data.getStringExtra("price1"));
                    list.get(currentPos).setPrice2(data.getStringExtra("price2"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Removes the header offset so currentPos indexes list. Returning true keeps a click from
        // also firing.
        currentPos = i - 1;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header, so tapping it sets currentPos to -1.
        currentPos = i - 1;
    }

    /**
     * An inner class, so it shares the activity's currentPos, isCalculate, dialog, xhu, params and
     * dialog_List. Its own HandlerHolder receives the cap-lookup replies, which keeps them apart
     * from the activity's code-202 save replies.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private List<Entity_Client> list;
        /**
         * These labels are the keys the Dialog_List callback compares when dialogType is "4".
         */
        private String[] moreArray = new String[]{"手动修改价格跟踪", "查看手动修改价格跟踪日志"};
        private HandlerUtils.HandlerHolder handlerHolder = null;

        /**
         * Caches the row's widgets on the recycled view's tag so getView does not look them up
         * again.
         */
        private class ViewHolder {
            private LinearLayout countLayout, linearLayout1, infoLayout;
            private RelativeLayout RelativeLayout01;
            private TextView name, minPrice, unit, countText, countUnit, type, maxPrice, totalText;
            private ImageView addImg, reduceImg, minImg, maxImg;
        }

        /**
         * Keeps the activity's list by reference and applies the row defaults once before the
         * first draw.
         */
        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;

            handlerHolder = new HandlerUtils.HandlerHolder(this);
            setRowDefaults();
        }

        /**
         * Runs when the adapter is first built and again on each later list reply. Any unittype
         * other than "2" becomes "1". State "1" is set only while no sort is active, and it
         * triggers a cap lookup on the first add. An empty dialogType becomes "1", which arms
         * the cap warning.
         */
        void setRowDefaults() {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getUnittype().equals("2")) {
                    list.get(i).setUnittype("1");
                }
                if (Utils.isEmpty(selectType)) {
                    list.get(i).setState("1");
                }
                if (Utils.isEmpty(list.get(i).getDialogType())) {
                    list.get(i).setDialogType("1");
                }
            }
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
            // The position is used as the id. Rows are not backed by stable ids.
            return i;
        }

        /**
         * Binds one row and attaches fresh listeners on every call. The listeners capture this
         * position, so they act on the row currently shown in this recycled view.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {//i 是position
            ViewHolder viewHolder = null;
            final int position = i;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
                viewHolder = new ViewHolder();
                viewHolder.countLayout = convertView.findViewById(R.id.countLayout);
                viewHolder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                viewHolder.infoLayout = convertView.findViewById(R.id.infoLayout);
                viewHolder.RelativeLayout01 = convertView.findViewById(R.id.RelativeLayout01);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.minPrice = convertView.findViewById(R.id.minPrice);
                viewHolder.maxPrice = convertView.findViewById(R.id.maxPrice);
                viewHolder.unit = convertView.findViewById(R.id.unit);
                viewHolder.addImg = convertView.findViewById(R.id.addImg);
                viewHolder.reduceImg = convertView.findViewById(R.id.reduceImg);
                viewHolder.minImg = convertView.findViewById(R.id.minImg);
                viewHolder.maxImg = convertView.findViewById(R.id.maxImg);
                viewHolder.countText = convertView.findViewById(R.id.countText);
                viewHolder.countUnit = convertView.findViewById(R.id.countUnit);
                viewHolder.type = convertView.findViewById(R.id.type);
                viewHolder.totalText = convertView.findViewById(R.id.totalText);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Recycled views keep their old visibility, so the count widgets are hidden first and
            // shown again only when the row has a count.
            viewHolder.reduceImg.setVisibility(View.INVISIBLE);
            viewHolder.countLayout.setVisibility(View.INVISIBLE);
            viewHolder.totalText.setVisibility(View.INVISIBLE);

            viewHolder.name.setText(list.get(position).getName());
            // price1 is quoted per small unit (unit1) and price2 per large unit (unit4).
            viewHolder.minPrice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            viewHolder.maxPrice.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit4());
            viewHolder.unit.setText(list.get(i).getUnit3() + "×" + list.get(i).getCount() + list.get(i).getUnit1() + "/" + list.get(i).getUnit4());

            // The two check images show which unit the row is currently counted in.
            if (list.get(position).getUnittype().equals("1")) {
                viewHolder.minImg.setImageResource(R.drawable.img_checkbox_check);
                viewHolder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
            } else {
                viewHolder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                viewHolder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            //采购上限为空则显示已采购次数，否则根据单位显示不同上限
            if (Utils.isEmpty(list.get(position).getCgshangxian1()) && Utils.isEmpty(list.get(position).getCgshangxian2())) {
                viewHolder.type.setText("已采购:" + list.get(position).getCaigoucishu() + "次");
            } else {
                if (list.get(position).getUnittype().equals("1")) {
                    // Reached only when cgshangxian2 is non-empty, so this shows the empty
                    // small-unit cap as it is.
                    if (Utils.isEmpty(list.get(position).getCgshangxian1())) {
                        viewHolder.type.setText(list.get(position).getCgshangxian1());
                    } else {
                        viewHolder.type.setText("采购上限:" + list.get(position).getCgshangxian1());
                    }
                } else {
                    if (Utils.isEmpty(list.get(position).getCgshangxian2())) {
                        viewHolder.type.setText(list.get(position).getCgshangxian2());
                    } else {
                        viewHolder.type.setText("采购上限:" + list.get(position).getCgshangxian2());
                    }
                }
            }
            //数量为空或0时不显示
            if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                viewHolder.countLayout.setVisibility(View.VISIBLE);
                viewHolder.reduceImg.setVisibility(View.VISIBLE);
                viewHolder.totalText.setVisibility(View.VISIBLE);
                viewHolder.countText.setText(list.get(position).getSelectCount());

                if (list.get(position).getUnittype().equals("1")) {
                    viewHolder.countUnit.setText(list.get(position).getUnit1());
                    //计算整除多少,再加上余数
                    String str = "";
                    // Splits a small-unit count into whole large units plus a remainder. Example:
                    // count 25 with 12 per box, unit4 "box" and unit1 "pc" gives "2box1pc". At
                    // price1 2.5 the total is 62.5. A count of "0" would throw, which is why the
                    // add button refuses such rows.
                    str = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit4() + Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount()) + list.get(position).getUnit1();

                    Float totalmoney = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());
                    viewHolder.totalText.setText(str + "共" + Utils.get2PointNum(String.valueOf(totalmoney)) + "元");
                    // Stores the row total and count back on the entity. getTotalCount and the
                    // order detail in saveHttp read these values rather than recomputing them.
                    list.get(position).setTotalMoney(String.valueOf(totalmoney));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                } else if (list.get(position).getUnittype().equals("2")) {
                    viewHolder.countUnit.setText(list.get(position).getUnit4());
                    //总数量
                    int totalCount = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    Float totalmoney = Integer.parseInt(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice2());
                    viewHolder.totalText.setText(totalCount + list.get(position).getUnit1() + "共" + Utils.get2PointNum(String.valueOf(totalmoney)) + "元");
                    list.get(position).setTotalMoney(String.valueOf(totalmoney));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                }
            }

            // Runs on every bind, which keeps the header total in step with each redraw.
            getTotalCount();

            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.addImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // This is the adapter position, with no header offset, so the dialogs and the
                    // cap reply act on this row.
                    currentPos = i;
                    if (list.get(position).getCount().equals("0")) {
                        DialogFactory.showToast(Activity_KaiDan_CaiGou.this, "产品规格数量不能为0,请完善后下单");
                        return;
                    }
                    isCalculate = true;
                    // Counts are kept as integer strings. Example: "3" becomes "4".
                    list.get(position).setSelectCount((Integer.parseInt(list.get(position).getSelectCount()) + 1) + "");

                    // With no sort active, the add runs the cap check (only while dialogType is
                    // "1") and shows the raw cap text. With a sort active, it shows that sort's
                    // figure instead.
                    if (Utils.isEmpty(selectType)) {
                        if (list.get(position).getUnittype().equals("1")) {
                            if (list.get(position).getDialogType().equals("1") && !Utils.isEmpty(list.get(position).getCgshangxian1()) && !list.get(position).getCgshangxian1().equals("无需采购") && !list.get(position).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(position).getCgshangxian1().replace(list.get(position).getUnit1(), "")) < Double.parseDouble(list.get(position).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                            finalViewHolder.type.setText(list.get(position).getCgshangxian1());
                        } else {
                            if (list.get(position).getDialogType().equals("1") && !Utils.isEmpty(list.get(position).getCgshangxian2()) && !list.get(position).getCgshangxian2().equals("无需采购") && !list.get(position).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(position).getCgshangxian2().replace(list.get(position).getUnit4(), "")) < Double.parseDouble(list.get(position).getSelectCount())) {
                                Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                                dialog_tiaoCenter.setOkstr("重填");
                                dialog_tiaoCenter.setCancelstr("继续");
                                dialog_tiaoCenter.dialog();
                                dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                            finalViewHolder.type.setText(list.get(position).getCgshangxian2());
                        }
                    } else {
                        // Shows the field that matches the active sort tab, using the cap for the
                        // row's current unit when sorting by cap.
                        if (selectType.equals("cgshangxian1")) {
                            if (list.get(position).getUnittype().equals("1")) {
                                finalViewHolder.type.setText(list.get(position).getCgshangxian1());
                            } else {
                                finalViewHolder.type.setText(list.get(position).getCgshangxian2());
                            }
                        } else if (selectType.equals("quehuocount")) {
                            finalViewHolder.type.setText(list.get(position).getQuehuocount());
                        } else if (selectType.equals("realcount")) {
                            finalViewHolder.type.setText(list.get(position).getRealcount());
                        } else if (selectType.equals("rijun")) {
                            finalViewHolder.type.setText(list.get(position).getRijun());
                        }
                    }

                    // State "1" means this row's cap has not been fetched. countBackInfo sets it
                    // to "2", so only the first add asks the server.
                    if (list.get(position).getState().equals("1")) {
                        getHttpCount(list.get(position).getProductid());
                    }

                    notifyDataSetChanged();
                }
            });
            // Lowering the count never warns. When the user had chosen to continue past the cap
            // (dialogType "2") and the new count is back at or under it, the warning is turned on
            // again. Example: cap "20pc" with count 21 going to 20 gives 20 ≥ 20, so dialogType
            // becomes "1".
            viewHolder.reduceImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    isCalculate = true;
                    if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
                        list.get(position).setSelectCount((Integer.parseInt(list.get(position).getSelectCount()) - 1) + "");

                        if (list.get(position).getUnittype().equals("1")) {
                            if (list.get(position).getDialogType().equals("2") && !Utils.isEmpty(list.get(position).getCgshangxian1()) && !list.get(position).getCgshangxian1().equals("无需采购") && !list.get(position).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(position).getCgshangxian1().replace(list.get(position).getUnit1(), "")) >= Double.parseDouble(list.get(position).getSelectCount())) {
                                list.get(position).setDialogType("1");
                            }
                        } else {
                            if (list.get(position).getDialogType().equals("2") && !Utils.isEmpty(list.get(position).getCgshangxian2()) && !list.get(position).getCgshangxian2().equals("无需采购") && !list.get(position).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(position).getCgshangxian2().replace(list.get(position).getUnit4(), "")) >= Double.parseDouble(list.get(position).getSelectCount())) {
                                list.get(position).setDialogType("1");
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // Long-pressing the count area does nothing when the row has a count, but still
            // consumes the event. With no count, it opens the price-tracking more-menu.
            viewHolder.countLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                    } else {
                        // dialogType "4" sends the Dialog_List choice to the branch that opens the
                        // price-tracking screens for currentPos.
                        dialogType = "4";
                        listSelect.clear();
                        for (int i = 0; i < moreArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // A tap opens the quantity popup only when the row already has a non-zero count.
            viewHolder.countLayout.setOnClickListener(new View.OnClickListener() { //输入商品数量
                @Override
                public void onClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                        if (!isSoftShowing()) {
                            Utils.toggleInput(context);
                        }
                        showPop(view, list.get(position).getSelectCount());
                    }
                }
            });
            // Long-pressing the row edits the quantity when one is set. Otherwise it opens the
            // more-menu.
            viewHolder.RelativeLayout01.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                        if (!isSoftShowing()) {
                            Utils.toggleInput(context);
                        }
                        showPop(view, list.get(position).getSelectCount());
                    } else {
                        dialogType = "4";
                        listSelect.clear();
                        for (int i = 0; i < moreArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // With a count set, this opens the price dialog. until and value are the active unit
            // and its price, while maxuntil and maxcount are the other unit and its price. Without
            // a count, it opens the more-menu.
            viewHolder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() { //修改采购价
                @Override
                public boolean onLongClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                        DialogFragment_TextInter_forName dialogFragment_textInter = new DialogFragment_TextInter_forName();
                        Bundle bundle = new Bundle();
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            bundle.putString("name", list.get(currentPos).getName());
                            bundle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit1());//传递过来单位
                            bundle.putString("maxuntil", list.get(currentPos).getUnit4());
                            bundle.putString("maxcount", list.get(currentPos).getPrice2());
                            bundle.putString("value", list.get(currentPos).getPrice1());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                        } else {
                            bundle.putString("name", list.get(currentPos).getName());
                            bundle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit4());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                            bundle.putString("maxcount", list.get(currentPos).getPrice1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit1());
                            bundle.putString("value", list.get(currentPos).getPrice2());
                        }
                        bundle.putString("count", list.get(currentPos).getCount());
                        dialogFragment_textInter.setArguments(bundle);
                        dialogFragment_textInter.show(getFragmentManager(), "dialog");
                        dialogFragment_textInter.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String s) {
                                // Rejects empty or zero prices. The text must parse as a number.
                                if (Utils.isEmpty(s) || Double.parseDouble(s) == 0) {
                                    DialogFactory.showToast(Activity_KaiDan_CaiGou.this, "请填写大于0的采购价");
                                    return;
                                }
                                // Keeps both prices consistent through the spec count. Example:
                                // small price 2.5 with 12 per box sets price2 to 30, and large
                                // price 30 sets price1 to 30 / 12 = 2.5, rounded to 2 places.
                                if (list.get(currentPos).getUnittype().equals("1")) {
                                    list.get(currentPos).setPrice1(s);
                                    double price2 = Double.parseDouble(s) * Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice2(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price2, 2) + ""));
                                } else {
                                    double price1 = Double.parseDouble(s) / Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price1, 2) + ""));
                                    list.get(currentPos).setPrice2(s);
                                }

                                adapter.notifyDataSetChanged();
                                dialogFragment_textInter.dismiss();
                            }
                        });
                    } else {
                        dialogType = "4";
                        listSelect.clear();
                        for (int i = 0; i < moreArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // The same price-edit and more-menu behaviour as the linearLayout1 long press, for the
            // info area.
            viewHolder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() { //修改采购价
                @Override
                public boolean onLongClick(View view) {
                    currentPos = i;
                    if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                        DialogFragment_TextInter_forName dialogFragment_textInter = new DialogFragment_TextInter_forName();
                        Bundle bundle = new Bundle();
                        if (list.get(currentPos).getUnittype().equals("1")) {
                            bundle.putString("name", list.get(currentPos).getName());
                            bundle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit1());//传递过来单位
                            bundle.putString("maxuntil", list.get(currentPos).getUnit4());
                            bundle.putString("maxcount", list.get(currentPos).getPrice2());
                            bundle.putString("value", list.get(currentPos).getPrice1());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                        } else {
                            bundle.putString("name", list.get(currentPos).getName());
                            bundle.putString("guige", list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
                            bundle.putString("until", list.get(currentPos).getUnit4());
                            bundle.putString("unittype", list.get(currentPos).getUnittype());
                            bundle.putString("maxcount", list.get(currentPos).getPrice1());
                            bundle.putString("maxuntil", list.get(currentPos).getUnit1());
                            bundle.putString("value", list.get(currentPos).getPrice2());
                        }
                        bundle.putString("count", list.get(currentPos).getCount());
                        dialogFragment_textInter.setArguments(bundle);
                        dialogFragment_textInter.show(getFragmentManager(), "dialog");
                        dialogFragment_textInter.setOnDialogFragmentClick(new DialogFragment_TextInter_forName.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String s) {
                                if (Utils.isEmpty(s) || Double.parseDouble(s) == 0) {
                                    DialogFactory.showToast(Activity_KaiDan_CaiGou.this, "请填写大于0的采购价");
                                    return;
                                }
                                if (list.get(currentPos).getUnittype().equals("1")) {
                                    list.get(currentPos).setPrice1(s);
                                    double price2 = Double.parseDouble(s) * Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice2(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price2, 2) + ""));
                                } else {
                                    double price1 = Double.parseDouble(s) / Double.parseDouble(list.get(currentPos).getCount());
                                    list.get(currentPos).setPrice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(price1, 2) + ""));
                                    list.get(currentPos).setPrice2(s);
                                }

                                adapter.notifyDataSetChanged();
                                dialogFragment_textInter.dismiss();
                            }
                        });
                    } else {
                        dialogType = "4";
                        listSelect.clear();
                        for (int i = 0; i < moreArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(moreArray[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                    return true;
                }
            });
            // A tap switches the row between small and large units and re-checks the unchanged
            // count against the new unit's cap. Unlike the add button, this check ignores
            // dialogType. Example: count 5 with cgshangxian2 "3box" warns on switching to boxes,
            // because 5 > 3.
            viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }

                    if (list.get(currentPos).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) && !list.get(currentPos).getCgshangxian1().equals("无需采购") && !list.get(currentPos).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    } else {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) && !list.get(currentPos).getCgshangxian2().equals("无需采购") && !list.get(currentPos).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    isCalculate = true;
                    notifyDataSetChanged();
                }
            });
            // The same unit switch and cap check as the linearLayout1 tap.
            viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }

                    if (list.get(currentPos).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) && !list.get(currentPos).getCgshangxian1().equals("无需采购") && !list.get(currentPos).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    } else {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) && !list.get(currentPos).getCgshangxian2().equals("无需采购") && !list.get(currentPos).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    isCalculate = true;
                    notifyDataSetChanged();
                }
            });

            // The same unit switch and cap check, for a tap anywhere else on the row.
            viewHolder.RelativeLayout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = i;
                    if (list.get(currentPos).getUnittype().equals("1")) {
                        list.get(currentPos).setUnittype("2");
                    } else {
                        list.get(currentPos).setUnittype("1");
                    }

                    if (list.get(currentPos).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) && !list.get(currentPos).getCgshangxian1().equals("无需采购") && !list.get(currentPos).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    } else {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) && !list.get(currentPos).getCgshangxian2().equals("无需采购") && !list.get(currentPos).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    isCalculate = true;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            // Uses the activity's ispay flag and loading dialog, so it too stops reacting once the
            // activity is destroyed.
            if (ispay) {
                DialogFactory.dialogDismiss(Activity_KaiDan_CaiGou.this, dialog);
                switch (msg.what) {
                    case 404:
                        DialogFactory.showToast(Activity_KaiDan_CaiGou.this, getResources().getString(R.string.internet_less));
                        break;
                    case 202:
                        countBackInfo(msg.obj.toString());
                        break;
                }
            }
        }

        /**
         * Sends the row's productid field (not its id) to Get_Cgshangxian. The reply goes to this
         * adapter's handler under code 202.
         */
        private void getHttpCount(String id) {
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("productid", id);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Cgshangxian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Applies the reply to the row at currentPos, so it assumes no other row was touched
         * before the reply arrived. It stores both caps, marks state "2", and runs the cap check
         * without the dialogType gate.
         */
        private void countBackInfo(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(Activity_KaiDan_CaiGou.this, jsonObject.getString("msg"));
                } else {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    list.get(currentPos).setState("2");
                    list.get(currentPos).setCgshangxian1(jsonObject1.getString("cgshangxian1"));
                    list.get(currentPos).setCgshangxian2(jsonObject1.getString("cgshangxian2"));

                    if (list.get(currentPos).getUnittype().equals("1")) {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian1()) && !list.get(currentPos).getCgshangxian1().equals("无需采购") && !list.get(currentPos).getCgshangxian1().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian1().replace(list.get(currentPos).getUnit1(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    } else {
                        if (!Utils.isEmpty(list.get(currentPos).getCgshangxian2()) && !list.get(currentPos).getCgshangxian2().equals("无需采购") && !list.get(currentPos).getCgshangxian2().contains("未设置最高") && Double.parseDouble(list.get(currentPos).getCgshangxian2().replace(list.get(currentPos).getUnit4(), "")) < Double.parseDouble(list.get(currentPos).getSelectCount())) {
                            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_KaiDan_CaiGou.this, "已超过采购上限，是否继续？");
                            dialog_tiaoCenter.setOkstr("重填");
                            dialog_tiaoCenter.setCancelstr("继续");
                            dialog_tiaoCenter.dialog();
                            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, then clears ispay so that any reply still being delivered is
        // ignored.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // xhu is overwritten by each request, so only the most recent one is finished here.
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * 判断软键盘是否显示
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // The keyboard shrinks the visible frame. Example: a decor height of 1920 with a visible
        // bottom of 1100 leaves a gap of 820, which counts as showing.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //若满足此等式，说明软键盘显示
        return screenHeight - rect.bottom != 0;
    }
}
