/*
 * Lets the user pick, product by product, how much of a sales order can be shipped ahead from
 * stock, then hands those picks to Activity_Product_Have_Xianchu. receiveValue reads the order and
 * the stock-change records from the intent and pairs them by product id into Entity_Order_XianFa
 * rows. adapterInit pre-fills each row's order details greedily from the row's ship-ahead amount.
 * Each outer row embeds an inner list whose checkbox and popup editor change the per-detail
 * selection under the same cap, and getHaveSelectCount keeps each row's total in step. Save
 * collects the selections and starts the next screen, and a result of 2 from it is passed back to
 * this screen's caller.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Order_XianFa;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择有货
 **/
public class Activity_Product_HaveKucun extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private Dialog dialog;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView img_back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Order_XiaoQi adapter;
    /**
     * Set from the tapped row minus one, so a tap at position 1 stores index 0.
     */
    private int currentPos;
    private TextView noData;
    private TextView titleName;
    private RequestParams params;
    private String kwStr;
    private TextView save;
    private RelativeLayout top_relat;
    /**
     * One more than the number of full or partial 15-item pages already in list, as computed at
     * the end of adapterInit.
     */
    private int nextPage;
    /**
     * Outer row and inner detail index of the selection being edited in the popup, written by the
     * countSelect click before the popup opens and read by the popup's save handler.
     */
    private int currentPosOut;
    private int currentPosIn;
    private XutilsHttpUtil xhu = null;
    /**
     * Quantity to commit from the popup; it is shared across every inner adapter and seeded by
     * showPop with the detail's current selection.
     */
    private String yuancount = "";
    private String orderid = "";
    private int currentPage = 1;
    /**
     * Rows built by receiveValue; its size alone decides whether load-more is enabled.
     */
    private ArrayList<Entity_Order_XianFa> listTemp = new ArrayList<Entity_Order_XianFa>();
    /**
     * Rows backing the outer adapter; the inner adapters and getHaveSelectCount index into it by
     * outer position.
     */
    private ArrayList<Entity_Order_XianFa> list = new ArrayList<Entity_Order_XianFa>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after destruction no longer touch the
     * views.
     */
    private boolean ispay = true;

    /**
     * Stock-change records from the intent; each is matched to an order product by product id and
     * forwarded unchanged on save.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<GeenDao_KuCunBianDong>();
    private Entity_Work entity_work = null;
    private String src = "";
    private String pos = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_listview, null);
    }
    @Override
    protected void findViewById() {
        this.listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        this.noData = (TextView) view.findViewById(R.id.noData);
        this.titleName = (TextView) view.findViewById(R.id.titleName);
        this.save = (TextView) view.findViewById(R.id.save);
        this.img_back = (ImageView) view.findViewById(R.id.img_back);
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);

        // The shared list layout keeps the title bar and save button hidden unless they are shown
        // here.
        top_relat.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);
    }
    @Override
    protected void setListener() {
        // Pull-to-refresh and the swipe layout are both disabled because the rows come only from
        // the intent extras.
        this.listView.setIsCanRefresh(false);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        this.img_back.setOnClickListener(this);
        this.save.setOnClickListener(this);
    }
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setEnabled(false);
    }
    @Override
    protected void initDate() {
        // The holder must exist before receiveValue, since handler messages route to
        // handlerMessage on this activity.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        titleName.setText("请选择先发数量");
    }
    @Override
    public void onClick(View view) {
        // Back simply closes the screen; save turns every checked detail that has a selected
        // quantity into an Entity_Sign.
        if (view == img_back) {
            finish();
        }else if (view == save){
            ArrayList<Entity_Sign> listCheckCountTemp = new ArrayList<Entity_Sign>();
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).getDetail().size(); j++) {
                    // A checked detail whose selection is empty is skipped, so only details with a
                    // real quantity are sent on.
                    if (list.get(i).getDetail().get(j).getCheck() && !Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect())) {
                        Entity_Sign sign = new Entity_Sign();
                        // Parent id carries the product id, id the order detail id (taken from the
                        // detail's recovery value) and context the selected quantity.
                        sign.setParentid(list.get(i).getProductid());
                        sign.setId(list.get(i).getDetail().get(j).getOrderdetailid());
                        sign.setContext(list.get(i).getDetail().get(j).getCountselect());
                        listCheckCountTemp.add(sign);
                    }
                }
            }

            // Nothing selected anywhere blocks navigation with a dialog.
            if (listCheckCountTemp.size() == 0){
                DialogFactory.showDialog(this,"请至少选择一项先发产品");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(Activity_Product_HaveKucun.this,Activity_Product_Have_Xianchu.class);
            intent.putExtra("src","xsnq2");
            intent.putExtra("biandong",listBiandong);
            intent.putExtra("data",entity_work);
            intent.putExtra("checkdata",listCheckCountTemp);
            intent.putExtra("orderid",entity_work.getId());
            // Request code 2; onActivityResult reacts only to result code 2 from this screen.
            startActivityForResult(intent,2);

        }
    }
    /**
     * Builds rows only when the extras carry src equal to xsnq2; with no extras or any other src
     * the list stays empty and adapterInit is never called, so the no-data text is not switched on
     * either.
     */
    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            pos = bundle.getString("pos");
            // src must be present here, since equals is called on it directly.
            if (src.equals("xsnq2")){
                listBiandong = (ArrayList<GeenDao_KuCunBianDong>) bundle.getSerializable("biandong");
                entity_work = (Entity_Work) bundle.getSerializable("data");
                ArrayList<Entity_Work.Entity_Product> list0 = entity_work.getDetail();
                //此产品开始有库存
                for (int i = 0; i < list0.size(); i++) {
                    for (int j = 0; j < listBiandong.size(); j++) {
                        // Product ids are compared as strings, so the record's id is converted
                        // with String.valueOf first; a product matched by several records yields
                        // one row per matching record.
                        if (String.valueOf(listBiandong.get(j).getProductid()).equals(list0.get(i).getProductid())){


                            // Context holds the sum of the record's slot values l1 to l72 as text.
                            Entity_Sign qujian = getAllCount(listBiandong.get(j));
                            // Shortage is the order count plus that sum; for example an order
                            // count of 5 and a slot sum of -3 gives 2.
                            float quehuocount = Float.parseFloat(list0.get(i).getOrdercount()) + Float.parseFloat(Utils.nullToFloat(qujian.getContext()));

                            Entity_Order_XianFa entity_order_xianFa = new Entity_Order_XianFa();
                            entity_order_xianFa.setProductid(list0.get(i).getProductid());
                            entity_order_xianFa.setProductname(list0.get(i).getProductname());
                            entity_order_xianFa.setUnit1(list0.get(i).getUnit1());
                            entity_order_xianFa.setUnit4(list0.get(i).getUnit4());
                            entity_order_xianFa.setProductcount(list0.get(i).getProductcount());
                            entity_order_xianFa.setQuehuocount(Utils.getPoint2Num(quehuocount+""));
                            entity_order_xianFa.setQuehuocountstr(Utils.countToString2(Utils.getPoint2Num(quehuocount+""),list0.get(i).getProductcount(),list0.get(i).getUnit1(),list0.get(i).getUnit4(),"1"));
                            // Ship-ahead amount is the absolute value of the slot sum, so a sum of
                            // -3 gives 3; both amounts are rounded by Utils.getPoint2Num and also
                            // formatted into unit strings.
                            entity_order_xianFa.setKefacount(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(qujian.getContext())))+""));
                            entity_order_xianFa.setKefacountstr(Utils.countToString2(Utils.getPoint2Num(Math.abs(Float.parseFloat(Utils.nullToFloat(qujian.getContext())))+""),list0.get(i).getProductcount(),list0.get(i).getUnit1(),list0.get(i).getUnit4(),"1"));
                            ArrayList<Entity_Order_XianFa.Detail> listDetail = new ArrayList<Entity_Order_XianFa.Detail>();
                            // One Detail per order line of the product, copying price, count and
                            // count text, with the product's name, first unit and id.
                            ArrayList<Entity_Work.Entity_ProductInfo> list01 = list0.get(i).getDetail();
                            for (int i1 = 0; i1 < list01.size(); i1++) {
                                Entity_Order_XianFa.Detail detail = new Entity_Order_XianFa.Detail();
                                detail.setName(list0.get(i).getProductname());
                                detail.setPrice(list01.get(i1).getPrice());
                                detail.setCount(list01.get(i1).getCount());
                                detail.setCountstr(list01.get(i1).getCountstr());
                                detail.setUnit(list0.get(i).getUnit1());
                                detail.setProductid(list0.get(i).getProductid());
                                detail.setOrderdetailid(list01.get(i1).getRecovery());
                                listDetail.add(detail);
                            }
                            entity_order_xianFa.setDetail(listDetail);
                            listTemp.add(entity_order_xianFa);
                        }
                    }
                }

                // Rows are appended rather than replacing list, so list and listTemp hold the same
                // rows after the first load.
                list.addAll(listTemp);
                adapterInit();
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }
    /**
     * Returns an Entity_Sign whose context is the slot total; for a null record the context is
     * left unset and the caller's Utils.nullToFloat handles it.
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong entity){
        Entity_Sign entity_sign = new Entity_Sign();
        if (entity != null){
            Map<String,Object> objectMap = objToMap(entity);
            float count = 0;
            // Reads the 72 keys l1 through l72, so the record must have a non-null field for each;
            // a field named L5 also matches because objToMap lowercases names.
            for (int i = 1; i < 73; i++) {
                String l = objectMap.get("l"+i).toString();
                // Zero slots are skipped, which leaves the sum unchanged; for example slots of 2,
                // 0 and -5 total -3.
                if (Float.parseFloat(l) != 0){
                    count = count + Float.parseFloat(l);
                }
            }
            entity_sign.setContext(count+"");
        }
        return entity_sign;
    }
    /**
     * Maps each lowercased field name to its value's toString, walking the class and all its
     * superclasses; fields whose value is null are left out of the map.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] declaredFields = getAllFields(obj);
        for (Field field : declaredFields) {
            // Lowercasing makes names that differ only in case collide, and because superclass
            // fields come later in the array, a superclass field overwrites a subclass field with
            // the same name.
            String key = field.getName().toLowerCase();
            try {
                boolean flag = field.isAccessible();
                // Private fields need access switched on to be read; the previous flag is put back
                // after the read.
                field.setAccessible(true);
                Object object = field.get(obj);
                if (object != null) {
                    map.put(key, object.toString());
                }
                // If field.get throws, the handler is reached before this line, so that field
                // stays accessible and is missing from the map.
                field.setAccessible(flag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    /**
     * Collects declared fields of every class from the object's own class up to Object, subclass
     * fields first.
     */
    public static Field[] getAllFields(Object object){
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null){
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true so the long press is consumed and does not also fire a normal click.
        currentPos = position - 1;

        return true;
    }

    /**
     * Toggles the empty view, pre-fills selections from each row's ship-ahead amount, then binds
     * the adapter and updates paging.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // Fewer than 15 fetched rows means no further page; for example 3 products turns
            // load-more off.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        //按顺序把可先发数量分配给各明细 某条不够扣就留给下一条接着扣
        for (int j = 0; j < list.size(); j++) {
            // The ship-ahead amount and the detail counts are parsed as whole numbers, with empty
            // values read as 0.
            int changeCount = Integer.parseInt(Utils.nullToZero(list.get(j).getKefacount()));
            int allSelectCount = 0;

            for (int i = 0; i < list.get(j).getDetail().size(); i++) {
                // Worked example with a ship-ahead amount of 10 and detail counts 4, 8 and 3: the
                // first is filled with 4 leaving 6, the second gets the remaining 6 leaving 0, and
                // the third is cleared and unchecked.
                if (changeCount >= Integer.parseInt(Utils.nullToZero(list.get(j).getDetail().get(i).getCount()))) {
                    changeCount = changeCount - Integer.parseInt(Utils.nullToZero(list.get(j).getDetail().get(i).getCount()));
                    list.get(j).getDetail().get(i).setCountselect(list.get(j).getDetail().get(i).getCount());
                    list.get(j).getDetail().get(i).setCheck(true);
                } else {
                    // A partial fill takes everything that is left, so changeCount drops to 0 and
                    // every later detail is cleared.
                    if (changeCount > 0) {
                        list.get(j).getDetail().get(i).setCountselect(changeCount + "");
                        list.get(j).getDetail().get(i).setCheck(true);
                        changeCount = changeCount - changeCount;
                    } else {
                        // changeCount never goes below zero, so this branch always clears the
                        // detail, and continue keeps a cleared detail out of the running total.
                        if (changeCount == 0) {
                            list.get(j).getDetail().get(i).setCountselect("");
                            list.get(j).getDetail().get(i).setCheck(false);
                        }
                        continue;
                    }

                }
                allSelectCount = allSelectCount + Integer.parseInt(Utils.nullToZero(list.get(j).getDetail().get(i).getCountselect()));
            }
            // Row total of the pre-filled selections, 10 in the example above, shown by the outer
            // adapter as the selected amount.
            list.get(j).setBccount(allSelectCount + "");
        }
        // currentPage stays at 1, so this call creates and binds a fresh outer adapter.
        if (currentPage == 1) {
            adapter = new Adapter_Order_XiaoQi(Activity_Product_HaveKucun.this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // For example 20 rows gives ceil(20/15)+1 = 3, and an empty list gives 1.
        nextPage = (int) Math.ceil(list.size()/ 15d) + 1;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Dismisses the loading dialog and stops the refresh spinner on code 200, but only while
        // the activity is alive.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            if (msg.what == 200) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Outer rows show the product name, shortage, ship-ahead amount and selected total, with each
     * row's order details in a nested list.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Order_XianFa> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context, List<Entity_Order_XianFa> listOutSide) {
            this.context = context;
            this.listOutSide = listOutSide;
        }

        @Override
        public int getCount() {
            return listOutSide.size();
        }

        @Override
        public Object getItem(int position) {
            return listOutSide.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();

                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);

                holder.listView = (ListView) convertView.findViewById(R.id.listView);

                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text5.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.VISIBLE);

            holder.text4.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);

            // A new inner adapter, with its own popup, is built on every getView over the row's
            // live Detail list, so notifyDataSetChanged on this adapter also rebuilds the inner
            // lists from the current data.
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(), position);
            holder.listView.setAdapter(adapterList);

            holder.text1.setText(listOutSide.get(position).getProductname());
            holder.text3.setText("缺货: " + listOutSide.get(position).getQuehuocountstr());
            holder.text5.setText("可以先发:" + listOutSide.get(position).getKefacountstr());

            holder.listViewLayout.setVisibility(View.VISIBLE);
            //此处要显示选择总数
            if (Utils.isEmpty(list.get(position).getBccount()) || list.get(position).getBccount().equals("0")) {
                holder.text6.setText("");
            } else {
                holder.text6.setText("已选: " + Utils.countToString(list.get(position).getBccount(), list.get(position).getProductcount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            }


            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private LinearLayout topLayout;
            private LinearLayout listViewLayout;
            private ListView listView;

        }
    }

    /**
     * Inner rows show one order detail with a checkbox and a tappable selected quantity, and
     * enforce that the row's selections never exceed its ship-ahead amount.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private List<Entity_Order_XianFa.Detail> listInside;
        private PopupWindow popupWindow;
        private EditText changeEditPop;
        private TextView savePop;
        private int parentPos;

        /**
         * parentPos ties the adapter to its outer row so that checks and totals use that row's
         * ship-ahead amount.
         */
        public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Order_XianFa.Detail> listInside, int position) {
            this.context = context;
            this.listInside = listInside;
            this.parentPos = position;
            popupInit();
        }

        /**
         * Builds a bottom popup with one number field and a save button; save validates the entry
         * against the detail count and the row's ship-ahead cap before storing it.
         */
        private void popupInit() {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) inflate.findViewById(R.id.save);
            changeEditPop = (EditText) inflate.findViewById(R.id.minPrice);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable, touch-outside dismissal and the input-method settings let the soft
            // keyboard open for the field and resize the window around it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field is accepted only if showPop seeded yuancount with a current
                    // selection; that selection is then kept.
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(Activity_Product_HaveKucun.this, "请填写产品数量");
                        return;
                    }
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    // The entered value is parsed as a whole number and may not exceed the
                    // detail's order count.
                    if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getCount())) {
                        DialogFactory.showToast(Activity_Product_HaveKucun.this, "填写数量不得大于开单数量");
                        return;
                    }

                    // Sums the other checked details' selections, leaving out the one being edited
                    // and any set to "0".
                    int totalCount = 0;
                    for (int i = 0; i < listInside.size(); i++) {
                        if(i == currentPosIn){
                            continue;
                        }
                        if (listInside.get(i).getCheck() && !listInside.get(i).getCountselect().equals("0")){
                            totalCount = totalCount + Integer.parseInt(listInside.get(i).getCountselect());
                        }
                    }
                    // For example with a cap of 10 and other selections of 4, entering 7 is
                    // refused because 4 + 7 > 10, while 6 is accepted.
                    if (totalCount + Integer.parseInt(yuancount) > Integer.parseInt(list.get(currentPosOut).getKefacount())){
                        DialogFactory.showDialog(Activity_Product_HaveKucun.this,"选择总数量不得大于缺货数量");
                        return;
                    }
                    // Remaining quantity is stored as the detail count minus the new selection,
                    // for example 8 - 6 = 2.
                    listInside.get(currentPosIn).setCountselect(yuancount);
                    listInside.get(currentPosIn).setYucount((Integer.parseInt(listInside.get(currentPosIn).getCount()) - Integer.parseInt(listInside.get(currentPosIn).getCountselect())) + "");
                    Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                    // Recomputes the outer row's total, which also redraws the outer list.
                    getHaveSelectCount(parentPos);
                    Utils.hideInput(Activity_Product_HaveKucun.this, v);
                    popupWindow.dismiss();

                }
            });
        }
        /**
         * Shows the popup at the bottom; a current value of "0" empties the field, and any other
         * value becomes both the hint and the fallback used when save is pressed with the field
         * left empty.
         */
        private void showPop(View view, String fpPrice) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            // fpPrice must not be null, since equals is called on it; an unchecked detail passes
            // "" and so gets an empty hint and fallback.
            if (fpPrice.equals("0")) {
                yuancount = "";
                changeEditPop.setText("");
            } else {
                yuancount = fpPrice;
                changeEditPop.setHint(fpPrice);
            }
        }
        @Override
        public int getCount() {
            return listInside.size();
        }

        @Override
        public Object getItem(int position) {
            return listInside.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listInside.get(position).getPrice());
            holder.text3.setText(listInside.get(position).getCountstr());

            holder.text2.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);


            // Shows the stored selection, which is empty for an unchecked detail.
            holder.countSelect.setText(listInside.get(position).getCountselect());
            holder.unit.setText(listInside.get(position).getUnit());

            if (listInside.get(position).getCheck()) {
                holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            } else {
                holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking a detail gives it whatever the row's cap has left after the other
                    // details' selections, capped at its own count.
                    if (!listInside.get(position).getCheck()) {
                        int currentTotal = Integer.parseInt(list.get(parentPos).getKefacount());
                        int selectTotal = 0;
                        for (int i = 0; i < listInside.size(); i++) {
                            if(!Utils.isEmpty(listInside.get(i).getCountselect()) && i != position){
                                selectTotal = selectTotal + Integer.parseInt(listInside.get(i).getCountselect());
                            }
                        }

                        // For example a cap of 10 with 4 selected elsewhere leaves 6; with a
                        // detail count of 8 the selection becomes 6, and with a count of 3 it
                        // becomes 3.
                        int changeTotal = currentTotal - selectTotal;
                        // When nothing is left, the detail stays unchecked and a toast explains
                        // why.
                        if (changeTotal <= 0){
                            DialogFactory.showToast(Activity_Product_HaveKucun.this,"暂无剩余产品可选择");
                            listInside.get(position).setCheck(false);
                            Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                            return;
                        }
                        changeTotal = changeTotal > Integer.parseInt(listInside.get(position).getCount()) ? Integer.parseInt(listInside.get(position).getCount()) : changeTotal;

                        listInside.get(position).setCheck(true);
                        listInside.get(position).setCountselect(changeTotal + "");
                        listInside.get(position).setYucount((Integer.parseInt(listInside.get(position).getCount()) - Integer.parseInt(listInside.get(position).getCountselect())) + "");
                    } else {
                        // Unchecking clears the selection and the remaining quantity, so they no
                        // longer count toward the cap or the totals.
                        listInside.get(position).setCheck(false);
                        listInside.get(position).setCountselect("");
                        listInside.get(position).setYucount("");
                    }
                    // Redraws this list and recomputes the outer row total after any change.
                    Adapter_Order_XiaoQi_Inside.this.notifyDataSetChanged();
                    getHaveSelectCount(parentPos);
                }
            });
            holder.countSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These activity fields must be set before showPop, because the popup's save
                    // handler reads them to find the detail it edits.
                    currentPosOut = parentPos;
                    currentPosIn = position;
                    Utils.toggleInput(context);
                    showPop(v, listInside.get(position).getCountselect());
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, unit, kucunReal;
            private ImageView checkBox;
            private TextView countSelect;
            private LinearLayout layout;
        }
    }
    /**
     * Sums checked details with a non-empty selection into the row's total and redraws the outer
     * list if an adapter is already bound.
     */
    private void getHaveSelectCount(int parentPos) {
        int allCount = 0;
        for (int i = 0; i < list.get(parentPos).getDetail().size(); i++) {
            if (list.get(parentPos).getDetail().get(i).getCheck() && !Utils.isEmpty(list.get(parentPos).getDetail().get(i).getCountselect())) {
                allCount = allCount + Integer.parseInt(list.get(parentPos).getDetail().get(i).getCountselect());
            }
        }
        list.get(parentPos).setBccount(allCount + "");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the next screen closes this one too, passing the original pos back
        // with the same code.
        if (resultCode == 2){
            Intent intent = new Intent();
            intent.putExtra("pos",pos);
            setResult(2,intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that none arrive after teardown, then stops any HTTP work still
        // running.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
