/*
 * Builds a returned-goods stock-in screen where products are picked, given a count and unit per
 * row, and the rows with a count other than "0" are sent on to a follow-up screen. Picked products
 * arrive in onActivityResult and go into both listTemp, the full set, and list, the rows shown;
 * search rebuilds list from listTemp, and the checkbox moves zero-count rows between list and
 * listNoSelect. The adapter holds the same list object as the activity, so the activity changes
 * that list and then calls notifyDataSetChanged. initDate needs the views from findViewById, since
 * receiveValue and the header setup use them.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_List_FromDb;

import java.util.ArrayList;
import java.util.List;

public class Activity_Xswl_Select_RuKu extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private LinearLayout addLayout, bottomLayout;
    private TextView text1, search, noData, addText,save;
    private LinearLayout totalLayout, selectLayout, searchLayout;
    private ListView listView;
    private ImageView imgSearch, editDel;
    private View viewHeader;
    private TextView minUnit;
    private RequestParams params;
    private String salesid;
    private Boolean isCalculate = false;
    private XutilsHttpUtil xhu = null;
    private String newName, customid, customname;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Every product added from the picker, kept so that search and closing the search bar can
     * rebuild list from it.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * Rows currently shown; this same object is handed to the adapter, so it is only cleared and
     * refilled, never replaced.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Zero-count rows taken out of list while the checkbox is checked, re-added when it is
     * unchecked.
     */
    private ArrayList<Entity_Client> listNoSelect = new ArrayList<Entity_Client>();
    /**
     * Rebuilt on each save with the rows whose count is not "0", then sent as the "data" extra.
     */
    private ArrayList<Entity_Client> listofSelect = new ArrayList<Entity_Client>();
    private Entity_Sign entity_Sign;
    private Adapter_Product_List adapter;
    private Dialog_List dialog_List;
    private String selectType = "realcount";
    private String selectDesc = "desc";
    private EditText proCountEdit;
    private TextView savePop;
    private PopupWindow popupWindow;
    /**
     * pos comes from the launching intent and is passed unchanged to the follow-up screen.
     */
    private String pos, youHuiStr = "";
    /**
     * Count the popup falls back to when its field is left empty; showPop sets it to the row's
     * count when the popup opens.
     */
    private String yuancount = "";
    private String dialogType;
    private String orderTypeId = "";
    private String payTypeId = "";
    private String proTypeName;
    private String proTypeId;
    /**
     * Adapter position of the row whose popup is open; getView positions exclude the header, so it
     * indexes list directly.
     */
    private int currentPos;
    private CheckBox visibleSelectBox;
    private EditText searchEdit;
    private String orderid = "";
    private String src = "";
    private String name;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores messages that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated into the base class's view field, which findViewById then searches.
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
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        save.setOnClickListener(this);
        // Checked: rows whose count equals "0" go into listNoSelect and leave list; e.g. list
        // [A:"2", B:"0", C:"0"] becomes [A] with listNoSelect [B, C]. Unchecked: those rows are
        // appended back at the end, giving [A, B, C] here.
        visibleSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The loading dialog is shown and dismissed within this same call, around the list
                // rebuild.
                dialog = DialogFactory.loadDialogBlack(Activity_Xswl_Select_RuKu.this, getString(R.string.isloading));
                if (isChecked) {
                    listNoSelect.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSelectCount().equals("0")) {
                            listNoSelect.add(list.get(i));
                        }
                    }
                    list.removeAll(listNoSelect);
                } else {
                    for (int i = 0; i < listNoSelect.size(); i++) {
                        // Rows already in list are skipped so that re-adding does not put the same
                        // entry in twice.
                        if (!list.contains(listNoSelect.get(i))) {
                            list.add(listNoSelect.get(i));
                        }
                    }
                }
                if (list.size() > 0) {
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
                DialogFactory.dialogDismiss(Activity_Xswl_Select_RuKu.this, dialog);
            }
        });
    }

    /**
     * Reads the launch extras; an empty name becomes "暂无", which the header shows as "暂不明确". All
     * three src branches set the same title and button text. name must be set here before
     * listViewHeadInit reads it.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            name = Utils.isEmpty(bundle.getString("name")) ? "暂无" : bundle.getString("name");
            customid = bundle.getString("customerid");
        }
        bottomLayout.setVisibility(View.VISIBLE);
        addText.setText("添加成品");
        if (!Utils.isEmpty(src) && src.equals("chaidan")) {
            titleName.setText("退货入库");
            save.setText("入库");
        } else if (!Utils.isEmpty(src) && src.equals("chongruku")) {
            titleName.setText("退货入库");
            save.setText("入库");
        } else {
            titleName.setText("退货入库");
            save.setText("入库");
        }
    }

    /**
     * The header holds the customer name and the search controls; these get this activity as click
     * listener, so onClick handles them by comparing view references.
     */
    private void listViewHeadInit() {
        viewHeader = View.inflate(this, R.layout.listview_header_xswlruku, null);
        totalLayout = (LinearLayout) viewHeader.findViewById(R.id.totalLayout);
        selectLayout = (LinearLayout) viewHeader.findViewById(R.id.selectLayout);
        imgSearch = (ImageView) viewHeader.findViewById(R.id.imgSearch);
        searchLayout = (LinearLayout) viewHeader.findViewById(R.id.searchLayout);
        editDel = (ImageView) viewHeader.findViewById(R.id.searchDel);
        searchEdit = (EditText) viewHeader.findViewById(R.id.searchEdit);
        text1 = (TextView) viewHeader.findViewById(R.id.text1);
        search = (TextView) viewHeader.findViewById(R.id.search);

        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        text1.setText(name.equals("暂无") ? "暂不明确":name);
        listView.addHeaderView(viewHeader);
    }

    /**
     * Order matters: receiveValue fills name before the header uses it, and the adapter is created
     * before the header and popup that refer to list.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        receiveValue();

        list.clear();
        adapter = new Adapter_Product_List(this, list);
        listView.setAdapter(adapter);
        listViewHeadInit();
        popupInit();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {

            }
        });
    }

    /**
     * Each branch compares v with a stored view reference; a view not listed here is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Xswl_Select_RuKu.this, v);
            finish();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // Rebuilds list from listTemp by substring match on the name; e.g. term "cola" keeps
            // "cola 500ml" and drops "tea". An empty term restores every product.
            list.clear();
            if (!Utils.isEmpty(searchEdit.getText().toString().trim())) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (listTemp.get(i).getName().contains(searchEdit.getText().toString().trim())) {
                        list.add(listTemp.get(i));
                    }
                }
            } else {
                list.addAll(listTemp);
            }
            adapter.notifyDataSetChanged();
        } else if (v == imgSearch) {
            // Closing the search bar clears the term and restores the full list; opening it
            // focuses the field.
            Utils.toggleInput(Activity_Xswl_Select_RuKu.this);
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
        } else if (v == addLayout) {//选择商品
            // Joins the ids of the shown rows so the picker knows what is already chosen; ids 5
            // and 9 give "5,9," and the trailing comma is cut to "5,9". An empty list leaves "".
            String idString = "";
            for (int i = 0; i < list.size(); i++) {
                idString = idString + list.get(i).getId() + ",";
            }
            String newIdString = idString;
            if (idString.contains(",")) {
                newIdString = idString.substring(0, idString.length() - 1);
            }
            Intent intent = new Intent(Activity_Xswl_Select_RuKu.this, Activity_Product_List_FromDb.class);
            intent.putExtra("type", "Activity_Order_Add");
            intent.putExtra("typename", "成品");
            intent.putExtra("ftype", "0");
            intent.putExtra("haveids", newIdString);
            // The search term is sent as the keyword only when a term is typed and nothing matched
            // it; otherwise the picker gets an empty keyword.
            if (Utils.isEmpty(searchEdit.getText().toString().trim())) {
                intent.putExtra("kw", "");
            } else {
                if (list.size() == 0) {
                    intent.putExtra("kw", searchEdit.getText().toString().trim());
                } else {
                    intent.putExtra("kw", "");
                }
            }
            // Request code 0; onActivityResult branches on the result code, not on this request
            // code.
            startActivityForResult(intent, 0);
        } else if (v == save) {
            // Saving needs at least one row whose count is not "0"; otherwise a toast asks the
            // user to pick a returned product.
            boolean selectState = false;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    selectState = true;
                    break;
                }
            }
            if (!selectState) {
                DialogFactory.showToast(Activity_Xswl_Select_RuKu.this, "请选择退货产品");
                return;
            }
            listofSelect.clear();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getSelectCount().equals("0")) {
                    listofSelect.add(list.get(i));
                }
            }

            // Routing by src: "chongruku" opens the split stock-in list with type "3", "xsthrk"
            // opens the logistics return screen, and any other value opens the split list with
            // type "2". All use request code 2.
            if (!Utils.isEmpty(src) && src.equals("chongruku")) {
                Intent intent = new Intent(Activity_Xswl_Select_RuKu.this, Activity_Product_ChaiJieRuku_List.class);
                intent.putExtra("id", orderid);
                intent.putExtra("pos", "" + pos);
                intent.putExtra("data", listofSelect);
                intent.putExtra("type", "3");
                startActivityForResult(intent, 2);
            } else {
                if (!Utils.isEmpty(src) && src.equals("xsthrk")) {
                    Intent intent = new Intent(Activity_Xswl_Select_RuKu.this, Activity_WuliuTuiHuo_Product.class);
                    intent.putExtra("id", orderid);
                    intent.putExtra("pos", "" + pos);
                    intent.putExtra("data", listofSelect);
                    startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(Activity_Xswl_Select_RuKu.this, Activity_Product_ChaiJieRuku_List.class);
                    intent.putExtra("id", orderid);
                    intent.putExtra("pos", "" + pos);
                    intent.putExtra("data", listofSelect);
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * Dismisses the loading dialog for every message while the screen is alive; only what 404
     * shows the network toast.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(Activity_Xswl_Select_RuKu.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * The popup edits a single row's count with a number-only keyboard and resizes for the soft
     * input.
     */
    private void popupInit() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        View popview = mLayoutInflater.inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) popview.findViewById(R.id.minPrice);
        savePop = (TextView) popview.findViewById(R.id.save);
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(popview, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed value wins; an empty field keeps yuancount. E.g. a row at "3": leaving
                // the field empty keeps "3", typing "7" sets "7". If both are empty, a toast is
                // shown and the popup stays open.
                if (!Utils.isEmpty(proCountEdit.getText().toString()) || !Utils.isEmpty(yuancount)) {
                    yuancount = (Utils.isEmpty(proCountEdit.getText().toString())) ? yuancount : proCountEdit.getText().toString();
                } else {
                    DialogFactory.showToast(Activity_Xswl_Select_RuKu.this, "请填写商品数量");
                    return;
                }
                isCalculate = true;
                // Writes to the row saved in currentPos by the long-press handler, then redraws
                // and closes the popup.
                list.get(currentPos).setSelectCount(yuancount);
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_Xswl_Select_RuKu.this, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the popup at the bottom and records the row's current count both as fallback and as
     * the hint.
     */
    private void showPop(View v, String price) {
        //设置popwindow显示位置
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        yuancount = price;
        //获取焦点
        proCountEdit.requestFocus();
        proCountEdit.setHint(price);
    }

    /**
     * Branches on resultCode: 0 merges products from the picker, 1 closes this screen, 2 passes
     * the follow-up screen's pos up to the caller. A null intent does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            switch (resultCode) {
                case 0:
                    ArrayList<Entity_Client> dataList = (ArrayList<Entity_Client>) intent.getSerializableExtra("data");
                    if (dataList.size() > 0) {
                        // Drops returned products whose id is already in listTemp. E.g. listTemp
                        // ids [5] and data [5, 8, 9]: removing 5 shifts the rest, j then reaches
                        // 9, and [8, 9] remains.
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < dataList.size(); j++) {
                                if (dataList.get(j).getId().equals(listTemp.get(i).getId())) {
                                    dataList.remove(j);
                                }
                            }
                        }
                        if (dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                newName = newName + dataList.get(i).getId() + dataList.get(i).getName() + ",";
                                // New products go to the front of both lists in the returned
                                // order, so [8, 9] before [5] gives [8, 9, 5].
                                list.add(i, dataList.get(i));
                                listTemp.add(i, dataList.get(i));
                            }
                        }
                    }
                    // Runs even when nothing new was added, so the empty-state text is hidden
                    // after any picker result with code 0.
                    noData.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    // Only a non-empty pos closes this screen with result code 3; otherwise the
                    // screen stays open.
                    if (!Utils.isEmpty(intent.getStringExtra("pos"))) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("pos", intent.getStringExtra("pos"));
                        setResult(3, intent2);
                        finish();
                    }
                    break;
            }

        }
    }

    /**
     * Removes pending handler messages, stops ispay handling and ends the xhu request if one
     * exists.
     */
    @Override
    protected void onDestroy() {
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
     * Binds each product row. The list it holds is the activity's list, so activity-side changes
     * show after notifyDataSetChanged.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Product_List(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Uses the position as the id, so ids follow the current order rather than the product.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list, null);
                holder = new ViewHolder();
                holder.countLayout = (LinearLayout) convertView.findViewById(R.id.countLayout);
                holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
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
            // Resets the count controls on every bind, because recycled views keep the state of
            // their last row; they are shown again below only when the count is set and not "0".
            holder.reduceImg.setVisibility(View.INVISIBLE);
            holder.countLayout.setVisibility(View.INVISIBLE);
            holder.totalText.setVisibility(View.INVISIBLE);

            // Tapping the row toggles unittype: "2" becomes "1" and any other value becomes "2",
            // then the row redraws with the other unit.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getUnittype().equals("2")) {
                        list.get(position).setUnittype("1");
                    } else {
                        list.get(position).setUnittype("2");
                    }
                    notifyDataSetChanged();
                }
            });

            holder.name.setText(list.get(position).getName());
            // An empty return price is stored back into the entity as "0", so later readers see a
            // number string.
            list.get(position).setThprice1(Utils.isEmpty(list.get(position).getThprice1()) ? "0" : list.get(position).getThprice1());
            holder.minPrice.setText(list.get(position).getUnit1());
            list.get(position).setThprice2(Utils.isEmpty(list.get(position).getThprice2()) ? "0" : list.get(position).getThprice2());
            holder.maxPrice.setText(list.get(position).getUnit4());
            holder.unit.setText(list.get(position).getGuige());
            // Unittype "2" shows unit4 with the max box checked; any other value shows unit1 with
            // the min box checked.
            if (list.get(position).getUnittype().equals("2")) {
                holder.countUnit.setText(list.get(position).getUnit4());
                holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
                holder.minImg.setImageResource(R.drawable.img_checkbox_uncheck);
            } else {
                holder.countUnit.setText(list.get(position).getUnit1());
                holder.minImg.setImageResource(R.drawable.img_checkbox_check);
                holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            if (!Utils.isEmpty(list.get(position).getSelectCount()) && !list.get(position).getSelectCount().equals("0")) {
                holder.countLayout.setVisibility(View.VISIBLE);
                holder.reduceImg.setVisibility(View.VISIBLE);
                holder.totalText.setVisibility(View.VISIBLE);
                holder.countText.setText(list.get(position).getSelectCount());
                // For unittype "1" or "2" the total count is set to the selected count, only for
                // rows with a nonzero count.
                if (list.get(position).getUnittype().equals("1")) {
                    holder.countUnit.setText(list.get(position).getUnit1());
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                } else if (list.get(position).getUnittype().equals("2")) {
                    holder.countUnit.setText(list.get(position).getUnit4());
                    list.get(position).setTotalCount(list.get(position).getSelectCount());
                }
            }

            // Listeners are created on each bind so they use this bind's position. Adding parses
            // the count and adds one; "0" becomes "1", which makes the count controls appear.
            holder.addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalculate = true;
                    list.get(position).setSelectCount("" + (Integer.parseInt(list.get(position).getSelectCount()) + 1));
                    notifyDataSetChanged();
                }
            });
            holder.reduceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCalculate = true;
                    // Reduces only from 1 or more, so the count never goes below "0"; reaching "0"
                    // hides the count controls on the next bind.
                    if (Integer.parseInt(list.get(position).getSelectCount()) >= 1) {
                        list.get(position).setSelectCount("" + (Integer.parseInt(list.get(position).getSelectCount()) - 1));
                        notifyDataSetChanged();
                    }
                }
            });
            // Long press records the row in currentPos and opens the count popup with the current
            // count as hint.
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
         * Caches the row's views in the convert view's tag so recycled rows skip the findViewById
         * calls.
         */
        private class ViewHolder {
            private ImageView addImg, reduceImg, minImg, maxImg;
            private TextView minPrice, unit, name, maxPrice, countText, countUnit, type, totalText;
            private LinearLayout countLayout,linearLayout1;
        }
    }
}
