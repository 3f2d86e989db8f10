/*
 * Shows a list of products fetched from the server for one product ID, chosen by the "src" extra,
 * and lets the user set an inbound quantity for each row before handing the selected rows to
 * Activity_Store_RuKu_Save. The user can set quantities with plus and minus buttons or a numeric
 * popup, and tapping a row switches it between its small and large unit. Three lists work
 * together: list holds the visible rows and is the same object the adapter draws, listTemp holds
 * the full fetched or added set that search and restore draw from, and listNoSelect holds the
 * zero-quantity rows hidden by the checkbox. initDate must build the list header before
 * receiveValue and the adapter run, and the HTTP result comes back through handlerMessage into
 * httpBackInfo. Every rebind of a row recomputes the header total through getTotalCount.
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
 * Acts as its own click, focus, item-click and handler-message listener, so onClick and
 * handlerMessage dispatch by comparing the source view or the message code.
 */
public class Activity_Store_RuKu_Select_ByQueOrAlert extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ListView listView;
    private EditText remarks, proCountEdit, searchEdit;
    private ImageView back, selectMoneyImg, selectCountImg, selectHZImg, selectMonthImg, editDel, imgSearch;
    private LinearLayout addLayout, bottomLayout, titleLayout, selectLayout, selectMoney, selectCount, selectHZ, searchLayout, totalLayout, selectMonth;
    private TextView addText, save, noData, totalCount, totalPrice,minUnit, moLing, qianFei, youHui, orderType, search, payType, titleName;
    private CheckBox visibleSelectBox;
    private RequestParams params;

    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;
    private Dialog_List dialog_List;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Reassigned to a fresh Gson result on each successful fetch; picker additions are also
     * inserted here so that search and restore still include them.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Rebuilt each time the checkbox is checked, and read back when it is unchecked to put those
     * rows back.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>();
    /**
     * selectType picks which metric column the adapter shows for each row. newName accumulates the
     * id followed by the name of each product added from the picker, so a later fetch can move
     * those rows to the top.
     */
    private String selectType = "cgshangxian1", selectDesc = "desc", proTypeId, proTypeName, newName, salesid;
    private Adapter_Product_List adapter;
    private PopupWindow popupWindow;
    private TextView savePop;
    private View viewHeader;
    private Entity_Sign entity_Sign;
    /**
     * yuancount holds the quantity a row had when the popup opened; it is used as the hint and as
     * the fallback if the user saves without typing.
     */
    private String youHuiStr = "", yuancount = "", id, gysId, src, orderTypeId = "", payTypeId = "";
    private String dialogType;//1:采购单 2：付款方式
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Index into list of the row the popup will write to.
     */
    private int currentPos;// 长按拿值
    /**
     * Cleared in onDestroy so that responses arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // view is the root that the base class's findViewById and setListener steps read from.
        view = inflater.inflate(R.layout.activity_gongyingshang_info, null);
    }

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
        // Checking the box hides every row whose quantity is "0"; unchecking it puts those rows
        // back.
        visibleSelectBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The loading dialog is shown and dismissed within this same synchronous callback.
                dialog = DialogFactory.loadDialogBlack(Activity_Store_RuKu_Select_ByQueOrAlert.this, getString(R.string.isloading));
                if (b) {
                    // Cleared first so that rows hidden by an earlier check are not collected
                    // twice.
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    // removeAll matches by equals, so it removes exactly the entries just
                    // collected.
                    list.removeAll(listNoSelect);
                } else {
                    // Restores only rows still in the full set and not already visible; they are
                    // appended at the end, so their earlier positions are not kept.
                    for (Entity_Client item : listNoSelect) {
                        if (!list.contains(item) && listTemp.contains(item)) {
                            list.add(item);
                        }
                    }
                }
                // The empty-state text follows whatever the filter left visible.
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Store_RuKu_Select_ByQueOrAlert.this, dialog);
            }
        });

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            remarks.setCursorVisible(true);
        } else {
            remarks.setCursorVisible(false);
        }
    }

    /**
     * 获取上一个Activity传递来的值
     */
    private void receiveValue() {

        // Must run after listViewHeadInit because it hides selectLayout, which lives in the
        // header. getProductInfoHttp calls equals on src, so the caller is expected to pass the
        // "src" extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            gysId = bundle.getString("id");
            // The product ID sent to the server comes from the "alertid" extra, while "id" is kept
            // as gysId and only forwarded on save.
            id = bundle.getString("alertid");
            proTypeId = bundle.getString("typeid");
            proTypeName = bundle.getString("typename");
            titleName.setText("采购入库");
            bottomLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
        }

    }

    private void listViewHeadInit() {
        // The header scrolls with the rows and holds the totals, sort tabs, search bar and
        // remarks, so list positions reported by the ListView are shifted by one.
        viewHeader = View.inflate(this, R.layout.listview_header_purchase, null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);//总菜单
        titleLayout = (LinearLayout) viewHeader.findViewById(R.id.topLayout);
        selectLayout = (LinearLayout) viewHeader.findViewById(R.id.selectLayout);
        totalCount = (TextView) viewHeader.findViewById(R.id.totalCount);
        totalPrice = (TextView) viewHeader.findViewById(R.id.totalPrice);
        orderType = (TextView) viewHeader.findViewById(R.id.orderType);
        remarks = (EditText) viewHeader.findViewById(R.id.remarks);
        youHui = (TextView) viewHeader.findViewById(R.id.youHui);
        moLing = (TextView) viewHeader.findViewById(R.id.moLing);
        qianFei = (TextView) viewHeader.findViewById(R.id.qianFei);
        search = (TextView) viewHeader.findViewById(R.id.search);
        selectMoney = (LinearLayout) viewHeader.findViewById(R.id.selectMoney);
        selectCount = (LinearLayout) viewHeader.findViewById(R.id.selectCount);
        selectMonth = (LinearLayout) viewHeader.findViewById(R.id.selectMonth);
        selectHZ = (LinearLayout) viewHeader.findViewById(R.id.selectHZ);
        selectMoneyImg = (ImageView) viewHeader.findViewById(R.id.selectMoneyImg);
        selectCountImg = (ImageView) viewHeader.findViewById(R.id.selectCountImg);
        selectHZImg = (ImageView) viewHeader.findViewById(R.id.selectHZImg);
        selectMonthImg = (ImageView) viewHeader.findViewById(R.id.selectMonthImg);
        payType = (TextView) viewHeader.findViewById(R.id.payType);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);

        // The top title block of this shared header layout is not used on this screen.
        titleLayout.setVisibility(View.GONE);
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

        // Called from initDate before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(viewHeader);
    }

    @Override
    protected void initDate() {
        // Created first because getProductInfoHttp hands it to the HTTP helper, which posts
        // results back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        listViewHeadInit();
        receiveValue();
        popupInit();
        dialog_List = new Dialog_List(this);
        // dialogType decides whether a pick from the shared list dialog fills the order type or
        // the payment type.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (dialogType.equals("1")) {
                    orderType.setText(name);
                    orderTypeId = id;
                } else if (dialogType.equals("2")) {
                    payType.setText(name);
                    payTypeId = id;
                }
            }
        });
        // The adapter receives the same list object that every later update mutates.
        adapter = new Adapter_Product_List(this, list);
        listView.setAdapter(adapter);
        // Dismissed in handlerMessage when the response or error arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getProductInfoHttp();
    }

    private void getProductInfoHttp() {
        // The query always carries company and user from UserData plus the product ID. The two
        // "chengpin" sources call the same action, while the "wuliao" source calls a different
        // one; any other src value sends no request. The sort-tab handlers call this again, and
        // the request carries no sort field.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        if (src.equals("chengpin-yujing")) {
            params.addQueryStringParameter("productid", id);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        } else if (src.equals("chengpin-quehuo")) {
            params.addQueryStringParameter("productid", id);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        } else if (src.equals("wuliao-quehuo-yujing")) {
            params.addQueryStringParameter("productid", id);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_WuLiaoByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * A "state" of "false" shows the server's "msg"; otherwise "data" is parsed as a list of
     * Entity_Client into listTemp and copied into list.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_RuKu_Select_ByQueOrAlert.this, object.getString("msg"));
            } else {

                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                list.clear();
                listTemp = new Gson().fromJson(object.getString("data"), type);
                // Rows whose id+name appears in newName are moved to the top. For example, with
                // fetched [A, B, C] where B and C were added earlier, the result is [C, B, A],
                // because each match is inserted at index 0 and so the matches end up in reverse
                // fetch order.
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

                // The adapter is normally already set by initDate, so this usually just refreshes
                // it.
                if (adapter == null) {
                    adapter = new Adapter_Product_List(Activity_Store_RuKu_Select_ByQueOrAlert.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Visibility follows the fetched set, not the filtered list; an empty result shows
                // the empty text but leaves totalLayout as it was.
                if (listTemp.size() > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    selectLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Resets all four sort tabs so that the caller can highlight just one.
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
            Utils.hideInput(Activity_Store_RuKu_Select_ByQueOrAlert.this, view);
            finish();
        } else if (view == editDel) {
            searchEdit.setText("");
        } else if (view == imgSearch) {
            // Closing the search bar restores the full set into list, which also undoes any
            // checkbox hiding.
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
        } else if (view == search) {
            // Keeps the rows whose name contains the trimmed text (case-sensitive); blank text
            // shows every row.
            list.clear();
            if (searchEdit.getText().toString().trim().length() > 0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())) {
                        list.add(listTemp.get(i));
                    }
                }
            } else {
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        } else if (view == addLayout) {
            // Builds a comma-joined list of visible ids for the picker to exclude. For example,
            // ids 5 and 7 give "5,7," and then "5,7"; an empty list gives "".
            String tempHaveIds = "";
            for (int i = 0; i < list.size(); i++) {
                tempHaveIds += list.get(i).getId() + ",";
            }
            if (tempHaveIds.contains(",")) {
                tempHaveIds = tempHaveIds.substring(0, tempHaveIds.length() - 1);
            }
            Intent intent = new Intent(Activity_Store_RuKu_Select_ByQueOrAlert.this, Activity_Product_List.class);
            intent.putExtra("type", "Activity_Order_Add");
            intent.putExtra("ftype", proTypeId);
            intent.putExtra("typename", proTypeName);
            intent.putExtra("haveids", tempHaveIds);
            // The search text is forwarded as a keyword only when it is non-blank and matched no
            // row, so the picker can search for what was missing here.
            if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                intent.putExtra("kw", "");
            } else {
                if (list.size() == 0) {
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                } else {
                    intent.putExtra("kw", "");
                }
            }
            // onActivityResult dispatches on the result code, so the picker's reply is handled by
            // result code 0.
            startActivityForResult(intent, 0);
        } else if (view == selectMoney) {
            // Tapping the already-active tab does nothing. Otherwise the tab is highlighted,
            // selectType changes the column the adapter shows, and the data is fetched again.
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
        } else if (view == save) {

            // Saving requires at least one row, and at least one row with a quantity other than
            // "0".
            if (list.size() == 0) {
                DialogFactory.showToast(this, "请添加采购产品");
                return;
            }
            boolean isSelect = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    isSelect = true;
                    break;
                }
            }
            if (isSelect == false) {
                DialogFactory.showToast(this, "请选择采购产品");
                return;
            }
            //只把列表中选中的产品传给保存页
            ArrayList<Entity_Client> listTemp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    listTemp.add(list.get(i));
                }
            }

            Intent intent = new Intent(Activity_Store_RuKu_Select_ByQueOrAlert.this, Activity_Store_RuKu_Save.class);
            intent.putExtra("gysid", gysId);
            intent.putExtra("cgdtype", orderTypeId);
            intent.putExtra("paytype", payTypeId);
            intent.putExtra("bak", remarks.getText().toString());
            // The total sent to the save screen is the formatted text that getTotalCount wrote to
            // the header.
            intent.putExtra("allmoney", totalPrice.getText().toString());
            intent.putExtra("list", listTemp);
            intent.putExtra("type", "caigouruku");
            // The save screen answers with result code 1, which closes this screen.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the loading dialog; code 200 carries the response body and 404
        // means the network failed, while any other code only dismisses.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Store_RuKu_Select_ByQueOrAlert.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void popupInit() {
        // Builds the popup once and reuses it; showPop resets it on each opening.
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) popupView
                .findViewById(R.id.minPrice);
        savePop = (TextView) popupView
                .findViewById(R.id.save);
        // Accepts digits only, so a typed value cannot be negative or fractional.
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves either the typed number or, if nothing was typed, the quantity the row had
                // when the popup opened. For example, with hint "3" and an empty field the row
                // stays at 3, and typing "12" sets it to 12; the toast appears only when both are
                // empty.
                if (!Utils.isEmpty(proCountEdit.getText().toString()) || !Utils.isEmpty(yuancount)) {
                    yuancount = Utils.isEmpty(proCountEdit.getText().toString()) ? yuancount : proCountEdit.getText().toString();
                    isCalculate = true;
                    // Writes to the row recorded by the count layout's long press, and the rebind
                    // that follows updates the totals.
                    list.get(currentPos).setSelectCount(yuancount);
                    adapter.notifyDataSetChanged();
                    Utils.hideInput(Activity_Store_RuKu_Select_ByQueOrAlert.this, view);
                    popupWindow.dismiss();
                } else {
                    DialogFactory.showToast(Activity_Store_RuKu_Select_ByQueOrAlert.this, "请填写商品数量");
                }
            }
        });
    }

    /**
     * The old quantity is kept in yuancount and shown as the hint, so the field starts empty.
     */
    private void showPop(View parent, String count) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        proCountEdit.setText("");
        proCountEdit.requestFocus();
        yuancount = count;
        proCountEdit.setHint(yuancount);
    }

    /**
     * An inner class so that it can read selectType and call getTotalCount on the activity. Its
     * list field is the activity's list object, passed in by the constructor.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Product_List(Context context, List<Entity_Client> list) {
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
            // The row ID is just the position; it carries no product identity.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row keeps its looked-up child views in its tag, so findViewById runs only
            // when a row is first inflated.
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

            // Hidden on every bind because a recycled view may still show the count of a different
            // row.
            holder.reduceImg.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.totalText.setVisibility(View.INVISIBLE);

            holder.name.setText(list.get(position).getName());
            holder.minPrice.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            holder.maxPrice.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit2());
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2());
            // Unit type "1" marks the small unit as chosen; any other value marks the large one.
            if (list.get(position).getUnittype().equals("1")) {
                holder.minImg.setImageResource(R.drawable.img_checkbox_check);
                holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
            } else {
                holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            // For the "cgshangxian1" tab, the value shown depends on the row's unit type; the
            // other tabs show a single field.
            if (selectType.equals("cgshangxian1")) {
                if (list.get(position).getUnittype().equals("1")) {
                    holder.type.setText(list.get(position).getCgshangxian1());
                } else {
                    holder.type.setText(list.get(position).getCgshangxian2());
                }
            } else if (selectType.equals("quehuocount")) {
                holder.type.setText(list.get(position).getQuehuocount());
            } else if (selectType.equals("realcount")) {
                holder.type.setText(list.get(position).getRealcount());
            } else if (selectType.equals("rijun")) {
                holder.type.setText(list.get(position).getRijun());
            }

            // Only a non-empty, non-zero quantity shows the count, the minus button and the line
            // total.
            if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);
                holder.countText.setText(list.get(position).getSelectCount());
                if (list.get(position).getUnittype().equals("1")) {
                    holder.countUnit.setText(list.get(position).getUnit1());
                    // Here the quantity is in unit1, and count is the number of unit1 per unit2,
                    // so it must parse to a non-zero integer. For example, a quantity of 25 with
                    // count 12 shows 2 unit2 and 1 unit1, and the money is 25 × price1.
                    int nodeDefault = Integer.parseInt(list.get(position).getSelectCount()) / Integer.parseInt(list.get(position).getCount());
                    int nodeSecond = Integer.parseInt(list.get(position).getSelectCount()) % Integer.parseInt(list.get(position).getCount());
                    String resultDefault = nodeDefault + list.get(position).getUnit2() + nodeSecond + list.get(position).getUnit1();
                    Float moneyCount = Float.parseFloat(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice1());

                    holder.totalText.setText(resultDefault + "共" + Utils.get2PointNum(String.valueOf(moneyCount)) + "元");
                    // Stored on the item so that getTotalCount can sum it later.
                    list.get(position).setTotalMoney(String.valueOf(moneyCount));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                } else if (list.get(position).getUnittype().equals("2")) {
                    holder.countUnit.setText(list.get(position).getUnit2());
                    // Here the quantity is in unit2 and is converted to unit1 by multiplying. For
                    // example, 3 with count 12 shows 36 unit1, and the money is 3 × price2.
                    int bigCount = Integer.parseInt(list.get(position).getSelectCount()) * Integer.parseInt(list.get(position).getCount());
                    Float moneyCount = Integer.parseInt(list.get(position).getSelectCount()) * Float.parseFloat(list.get(position).getPrice2());

                    holder.totalText.setText(bigCount + list.get(position).getUnit1() + "共" + Utils.get2PointNum(String.valueOf(moneyCount)) + "元");
                    list.get(position).setTotalMoney(String.valueOf(moneyCount));
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                }

            }
            // Runs on every row bind, so the header total is rebuilt from the whole list each time
            // any row is drawn.
            getTotalCount();

            // position is captured per bind, so each listener edits the row it was last bound to.
            // The quantity string must parse as an integer.
            holder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCalculate = true;
                    list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) + 1 + "");
                    notifyDataSetChanged();
                }
            });
            holder.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isCalculate = true;
                    // The guard keeps the quantity from going below 0; at 0 the rebind hides the
                    // count layout and with it this button.
                    if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
                        list.get(position).setSelectCount(Integer.parseInt(list.get(position).getSelectCount()) - 1 + "");
                        notifyDataSetChanged();
                    }
                }
            });

            // The long press records the row and opens the numeric popup with the current
            // quantity.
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

        private class ViewHolder {
            private LinearLayout countLayout;
            private TextView name, minPrice, maxPrice, unit, countText, countUnit, type, totalText;
            private ImageView addImg, reduceImg, minImg, maxImg;
        }
    }

    /**
     * Sums totalMoney over the rows with a positive quantity, using the values getView last wrote.
     * For example, stored totals "12.5" and "30" give 42.5, which is formatted by get2PointNum.
     */
    private void getTotalCount() {
        Float totalCute = 0.0f;
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {
                totalCute += Float.valueOf(list.get(i).getTotalMoney());
                int count = Integer.parseInt(list.get(i).getTotalCount());
            }
        }
        totalPrice.setText(Utils.get2PointNum(String.valueOf(totalCute)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 comes from the product picker with a "data" list; result code 1 comes from
        // the save screen after submitting.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    ArrayList<Entity_Client> tempList = (ArrayList<Entity_Client>) data.getSerializableExtra("data");
                    if (tempList.size() > 0) {
                        // Drops picked products whose id is already shown, so that a product is
                        // not listed twice.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < tempList.size(); j++) {
                                if (tempList.get(j).getId().equals(list.get(i).getId())) {
                                    tempList.remove(j);
                                }
                            }
                        }
                        if (tempList.size() > 0) {
                            // New products are inserted at the front of both lists in picker order
                            // (for example, [X, Y] gives [X, Y, …]), and they are recorded in
                            // newName so that a later fetch keeps them on top.
                            for (int j = 0; j < tempList.size(); j++) {
                                newName += tempList.get(j).getId() + tempList.get(j).getName() + ",";
                                list.add(j, tempList.get(j));
                                listTemp.add(j, tempList.get(j));
                            }
                        }
                    }
                    // Shows the totals area even when nothing new was added.
                    noData.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                //提交后finish
                case 1:
                    finish();
                    break;
            }
        }
    }

    /**
     * 长按listView中的ITEM  ，拿到当前的长按点击的位置
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the raw position, which counts the header row, and returning true stops the long
        // press from also firing a click.
        currentPos = i;
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts one for the header row so that the index matches list.
        currentPos = i - 1;
        // 点击的是列表头部时没有对应的产品
        if (currentPos < 0) {
            return;
        }
        // Switching the unit keeps the same number but reads it in the other unit, so a quantity
        // of 3 in unit2 becomes 3 in unit1, and the rebind recomputes that row's total.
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
        // Pending handler messages are removed and ispay is cleared before the HTTP helper is
        // stopped, so that no late result reaches a destroyed screen.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
