/*
 * Shows one product's inbound stock-in as a list of rows (quantity, storage location, production
 * date, shelf life) and returns the chosen split to the calling screen through setResult. The
 * intent extras seed the editable rows in receiveValue. On a background task the activity then
 * reads two locally stored sync timestamps, requests changed location records from the server,
 * stores them in the local database and groups them by location for the upper list. The save
 * button checks that the rows add up to the required count and stay within the location limit. It
 * then packs the rows into a single Entity_Store and finishes. Worker tasks report back through
 * handlerHolder with message codes, and handlerMessage routes each code to the next UI-thread
 * step.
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
import android.widget.EditText;
import android.widget.ImageView;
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

public class Activity_WuLiuTuiHuo_RuKuInFo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {


    /**
     * Title whose text depends on the "src" extra: sales-return, finished-goods or
     * original-order-return stock-in.
     */
    private TextView titleName;

    /**
     * Upper list, showing existing stock grouped by location; filled only after message 20
     * arrives.
     */
    private ListViewForScrollView listView;
    /**
     * Lower list of editable inbound rows, backed by listThemsave through adapter_product_list3.
     */
    private ListViewForScrollView listView2;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;

    /*返回按钮**/
    private ImageView back;
    /*保存按钮**/
    private TextView save;
    /*保质期文本**/
    private TextView baoZhiQi;
    /**
     * Position received from the caller and echoed back unchanged as the "pos" result extra, so
     * the caller knows which of its items this result belongs to.
     */
    private String cpos;
    private String proid;
    /**
     * Required inbound quantity from the caller; the save check compares the sum of all row counts
     * against it.
     */
    private String count;
    /**
     * Total in base units, derived in otherInit; equal to count unless unittype is "2".
     */
    private String zcount;
    private String procount;
    private String unit;
    private String unit1;
    private String unit4;
    private String customid;
    private String unittype;
    /**
     * Preformatted quantity text; when non-empty it replaces count plus unit in the header line.
     */
    private String countstr = "";
    private String kucuns = "";
    private String ftype;
    private String type;

    private String id;
    private String chaijie1 = "";
    private String chaijie2 = "";
    private String sdates = "";
    private String msrc = "";

    /**
     * Shelf life in days as a numeric string, without the day suffix; returned to the caller as
     * "bzq" and used as the default for new rows.
     */
    private String xiaoqiTian;
    /**
     * Options handed to dialog_List, rebuilt from timeArray and timeDateArray each time the
     * shelf-life field is tapped.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Handler that delivers worker-thread messages to handlerMessage on the UI thread; also passed
     * to xhu so HTTP results arrive the same way.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage; onDestroy clears it so late messages do not touch a finishing
     * activity.
     */
    private boolean ispay = true;

    /**
     * Index of the library in the upper list that was tapped last; written by the upper adapter's
     * item click.
     */
    private int currentPos;
    private int currentPos2;
    /**
     * Row of listThemsave that the popup, the date picker, the shelf-life dialog and the location
     * picker write into; it is 0 until a row field is tapped.
     */
    private int currentPos3;
    private Entity_Store entity_store = null;

    /**
     * Location records parsed from the first server response; Task1 and Task2 store them locally.
     */
    private ArrayList<GeenDao_KuCunShuoMing> listBiandong = new ArrayList<>();
    /**
     * Stock-change records parsed from the saveHttp response; Task4 stores them.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong2 = new ArrayList<>();
    /**
     * Doubles as the grouped-by-location list for the upper view and, after changeListToListStore,
     * as the single-element result sent back to the caller.
     */
    private ArrayList<Entity_Store> listThem = new ArrayList<Entity_Store>();
    /**
     * Editable inbound rows, one Entity_Store each, whose counts must add up to count before
     * saving.
     */
    private ArrayList<Entity_Store> listThemsave = new ArrayList<Entity_Store>();
    /**
     * Sync timestamps loaded by Task3; each falls back to "0" when no local time record exists,
     * and the matching request sends it as "updatetime".
     */
    private String biandongminuotime = "";
    private String biandongtime = "";

    private String shuomingtime = "";

    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Column id to quantity map parsed from the product's cgsx string; setDataToList uses it to
     * keep only columns with a nonzero quantity.
     */
    private Map<String, String> mapstr = new HashMap<>();

    private ExecutorService executorService = null;

    private Adapter_Product_List adapter = null;

    /**
     * Labels for the shelf-life picker, matched by index with timeDateArray.
     */
    private String[] timeArray = {"3个月", "4个月", "5个月", "6个月", "9个月", "12个月", "18个月", "两年", "自定义天数"};
    /**
     * Day counts for the labels at the same index; the final empty entry marks the custom-days
     * option, which opens the popup instead of applying a value.
     */
    private String[] timeDateArray = {"90", "120", "150", "182", "270", "365", "547", "730", ""};
    /**
     * Rows the caller already split earlier; when present they take priority over entity_store's
     * own details in receiveValue.
     */
    private ArrayList<Entity_Store> listBack = null;

    private TextView btnsave;
    private TextView minUnit;
    private EditText editCount;
    private PopupWindow popupWindow;
    /**
     * Mode of the shared number popup ("baozhiqi", "count" or any other), set by popShow and read
     * by the popup's save button.
     */
    private String poptype;
    private View viewBottom = null;

    private TimeSelect timeSelect = null;
    /**
     * Local time records for the shuoming and kucun sync keys; Task2 and Task4 create them when
     * missing and then persist them.
     */
    private GeenDao_Time geenDao_time = null;
    private GeenDao_Time geenDao_time2 = null;
    /**
     * Tells the shared list dialog's callback which picker opened it; the shelf-life field sets
     * "1".
     */
    private String dialogtype;
    private String comid;
    private Adapter_Product_List3 adapter_product_list3 = null;

    private String gdTimeDate;
    private Dialog_List dialog_List;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The root view is inflated here and later searched in findViewById, so this must run
        // first.
        view = inflater.inflate(R.layout.activity_ruku_dateandlibname, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        baoZhiQi = (TextView) view.findViewById(R.id.text6);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
        // These lookups go through the activity rather than view, so they rely on the base class
        // having installed view as the content view by this point.
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        titleName = (TextView) findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        baoZhiQi.setOnClickListener(this);

        // One list dialog serves every picker; dialogtype decides how its itemClick callback is
        // read.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, String str) {

                // For the shelf-life picker, value is the day count and str the label; the picked
                // value goes to both the current row and the header field.
                if (dialogtype.equals("1")) {
                    if (!Utils.isEmpty(value)) {
                        listThemsave.get(currentPos3).setXiaoqi(str);
                        listThemsave.get(currentPos3).setSxiaoqi(value);
                        adapter_product_list3.notifyDataSetChanged();
                        baoZhiQi.setText(str);
                        xiaoqiTian = value;
                    } else {
                        //自定义天数
                        Utils.toggleInput(Activity_WuLiuTuiHuo_RuKuInFo.this);
                        popShow(view, "baozhiqi");
                    }
                } else if (dialogtype.equals("2")) {
                    if (str.equals("添加生产日期")) {
                        timeSelect.getTime();
                    }
                }

            }
        });

        // The date picker writes into the row at currentPos3; resetting cha to "0" drops any
        // column id tied to the previous date.
        timeSelect = new TimeSelect(this, "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                listThemsave.get(currentPos3).setStartdate(time);
                listThemsave.get(currentPos3).setCha("0");
                adapter_product_list3.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initDate() {
        // Cached pool on which Task1 to Task4 run database and parsing work off the UI thread.
        executorService = Executors.newCachedThreadPool();
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // receiveValue must run before otherInit, which reads unittype, count and xiaoqiTian from
        // the extras.
        receiveValue();
        popupInit();
        otherInit();
        comid = UserData.CompanyId(this);
        // Loading dialog kept open through the fetch chain; it is dismissed on message 20, 404 or
        // a failed response.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        // Starts the chain: Task3 loads timestamps, message 21 triggers getInfoHttp, message 200
        // reaches httpBackInfo, a storage task follows, and message 20 shows the grouped list.
        executorService.execute(new Task3());

    }

    /**
     * Reads the two sync records whose ids are numeric strings stored as resources, so those
     * resources must parse as long values.
     */
    private class Task3 extends ThreadRun {
        @Override
        public void doSomeThing() {
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(Activity_WuLiuTuiHuo_RuKuInFo.this.getResources().getString(R.string.kucunshuoming)));
            geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(Activity_WuLiuTuiHuo_RuKuInFo.this.getResources().getString(R.string.kucun)));

            if (geenDao_time != null) {
                shuomingtime = geenDao_time.getTime_update();
            } else {
                shuomingtime = "0";
            }
            if (geenDao_time2 != null) {
                biandongtime = geenDao_time2.getTime_update();
                biandongminuotime = geenDao_time2.getTime_out_duominuo();
            } else {
                biandongtime = "0";
                biandongminuotime = "0";
            }
            // Message 21 moves the next step (the HTTP request) back to the UI thread.
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Reads the caller's extras, fills the header views, parses cgsx into mapstr and builds the
     * initial listThemsave rows. The "src" extra and the "data" entity must be present, since both
     * are dereferenced without a null check.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle != null) {
            msrc = bundle.getString("src");
            entity_store = (Entity_Store) bundle.getSerializable("data");
            listBack = (ArrayList<Entity_Store>) bundle.getSerializable("data2");
            cpos = bundle.getString("pos");

            proid = bundle.getString("proid");
            count = bundle.getString("count");
            unit = bundle.getString("unit");
            unit1 = bundle.getString("unit1");
            unit4 = bundle.getString("unit4");
            procount = bundle.getString("procount");
            ftype = bundle.getString("ftype");
            customid = bundle.getString("customid");
            countstr = bundle.getString("countstr");
            kucuns = bundle.getString("kucun");
            sdates = bundle.getString("date");
            unittype = bundle.getString("unittype");
            chaijie1 = bundle.getString("str1");
            chaijie2 = bundle.getString("str2");
            xiaoqiTian = bundle.getString("xiaoqiTian");
            //商品名
            text1.setText(bundle.getString("proname"));
            text2.setText("规格: " + bundle.getString("guige"));
            if (Utils.isEmpty(countstr)) {
                text3.setText("入库: " + count + unit);
            } else {
                text3.setText("入库: " + countstr);
            }
            text4.setText("");
            // An unknown src leaves the title at its layout default.
            if(msrc.equals("wuliutuihuo")){
                titleName.setText("销售退货入库");
            }else if(msrc.equals("chengpinruku")){
                titleName.setText("成品入库");
            }else if(msrc.equals("yuandantuihuo")){
                titleName.setText("原单返货入库");
            }

            // cgsx is a comma list of id_quantity pairs; for example "12_5,13_0" gives {12:5,
            // 13:0}, and column 13 is later skipped because its quantity is "0".
            if (!Utils.isEmpty(entity_store.getCgsx())) {
                String[] mapArray = Utils.strToArray(entity_store.getCgsx(), ",");
                for (int i = 0; i < mapArray.length; i++) {
                    String[] mapArrayStr = Utils.strToArray(mapArray[i], "_");
                    mapstr.put(mapArrayStr[0], mapArrayStr[1]);
                }
            }
            // Case one: a previous split exists, so each detail of every stored entry becomes one
            // row, keeping its own date, location and column id.
            if ( listBack != null && listBack.size() != 0) {
                for (int i = 0; i < listBack.size(); i++) {
                    Entity_Store entity_stores = listBack.get(i);
                    for (int j = 0; j < entity_stores.getDetails().size(); j++) {
                        ArrayList<Entity_Client.Detail> listDetail = entity_stores.getDetails();
                        Entity_Store temp = new Entity_Store();
                        // A stored entry without a shelf life inherits xiaoqiTian; otherwise
                        // sxiaoqi falls back to xiaoqi when it is empty.
                        if(Utils.isEmpty(entity_stores.getXiaoqi())){
                            temp.setXiaoqi(xiaoqiTian + "天");
                            temp.setSxiaoqi(xiaoqiTian);
                        }else {
                            temp.setXiaoqi(entity_stores.getXiaoqi() + "天");
                            temp.setSxiaoqi(Utils.isEmpty(entity_stores.getSxiaoqi())?entity_stores.getXiaoqi():entity_stores.getSxiaoqi());
                        }
                        temp.setCount(listDetail.get(j).getCount());
                        temp.setUnit1(entity_stores.getUnit1());
                        temp.setStartdate(listDetail.get(j).getStartdate());
                        temp.setLibraryname(listDetail.get(j).getLibraryname());
                        temp.setLibraryid(listDetail.get(j).getLibraryid());
                        temp.setCha(listDetail.get(j).getColumnnameid());
                        listThemsave.add(temp);
                    }
                }
            }else {
                // Case two: the entity's own details become rows, and a missing production date
                // defaults to today.
                if (entity_store.getDetails() != null) {
                    for (int j = 0; j < entity_store.getDetails().size(); j++) {
                        ArrayList<Entity_Client.Detail> listDetail = entity_store.getDetails();
                        Entity_Store temp = new Entity_Store();
                        if(Utils.isEmpty(entity_store.getXiaoqi())){
                            temp.setXiaoqi(xiaoqiTian + "天");
                            temp.setSxiaoqi(xiaoqiTian);
                        }else {
                            temp.setXiaoqi(entity_store.getXiaoqi() + "天");
                            temp.setSxiaoqi(Utils.isEmpty(entity_store.getSxiaoqi())?entity_store.getXiaoqi():entity_store.getSxiaoqi());
                        }
                        if (Utils.isEmpty(listDetail.get(j).getStartdate())) {
                            temp.setStartdate(Utils.getCurrentTime_YMD());
                        } else {
                            temp.setStartdate(listDetail.get(j).getStartdate());
                        }
                        temp.setCount(listDetail.get(j).getCount());
                        temp.setUnit1(entity_store.getUnit1());
                        temp.setLibraryname(listDetail.get(j).getLibraryname());
                        temp.setLibraryid(listDetail.get(j).getLibraryid());
                        temp.setCha(listDetail.get(j).getColumnnameid());
                        listThemsave.add(temp);
                    }
                } else {
                    Entity_Store temp = new Entity_Store();
                    temp.setXiaoqi(xiaoqiTian + "天");
                    temp.setSxiaoqi(xiaoqiTian);
                    temp.setCount(entity_store.getCount());
                    temp.setUnit1(entity_store.getUnit1());
                    temp.setLibraryname("");
                    temp.setLibraryid("");
                    temp.setStartdate(Utils.getCurrentTime_YMD());
                    temp.setCha("");
                    listThemsave.add(temp);
                }
            }


            adapter_product_list3 = new Adapter_Product_List3(this, listThemsave);
            listView2.setAdapter(adapter_product_list3);
        }

    }

    /**
     * For unittype "2", the count is multiplied by procount, so count "3" with procount "12" gives
     * "36"; other unit types keep count as is.
     */
    private void otherInit() {

        if (unittype.equals("2")) {
            zcount = Utils.mul(count, procount);
        } else {
            zcount = count;
        }

        boolean isHave = false;
        // Shows the matching preset label when the day count is one of the presets: "365" shows
        // the sixth label, while "100" matches none and shows "100" plus the day suffix.
        for (int i = 0; i < timeDateArray.length; i++) {
            if (xiaoqiTian.equals(timeDateArray[i])) {
                baoZhiQi.setText(timeArray[i]);
                isHave = true;
                break;
            }
        }
        if (!isHave) {
            baoZhiQi.setText(xiaoqiTian + "天");
        }

    }


    /**
     * Asks for this product's location details changed since shuomingtime; the reply comes back as
     * message 200.
     */
    private void getInfoHttp() {

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("productid", proid);
        params.addQueryStringParameter("updatetime", shuomingtime);
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Get_Product_LibrarydetailByPidLid&", url, params);
    }

    /**
     * Parses the location reply. A state of "false" or a JSON error closes the loading dialog and
     * shows a message. Otherwise the "detail" array is decoded and a storage task is picked by
     * comparing count with count_domino.
     */
    private void httpBackInfo(String msg) {

        try {
            JSONObject jsonall = new JSONObject(msg);
            if (jsonall.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, jsonall.getString("msg"));
            } else {
                JSONObject jsonAll = jsonall.getJSONObject("data");
                //解析
                Type typeDatas = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                }.getType();
                String count = jsonAll.getString("count");
                String dominocount = jsonAll.getString("count_domino");
                Gson gson = new Gson();
                String list = jsonAll.getString("detail");
                listBiandong = gson.fromJson(list, typeDatas);
                // When count exceeds count_domino, Task1 groups only the records just received;
                // otherwise Task2 merges them into the local table and groups from the full local
                // set.
                if (Integer.parseInt(count) > Integer.parseInt(dominocount)) {
                    executorService.execute(new Task1());
                } else {
                    executorService.execute(new Task2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.dialogDismiss(this, dialog);
            DialogFactory.showToast(Activity_WuLiuTuiHuo_RuKuInFo.this, getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Collapses every row with a nonzero count into one Entity_Store, so listThem becomes a
     * one-element result list. For example, rows with counts "5", "0" and "3" give two details.
     * Each count must parse as an integer.
     */
    private void changeListToListStore() {
        listThem.clear();
        Entity_Store entity_store = new Entity_Store();
        ArrayList<Entity_Client.Detail> detail = new ArrayList<>();
        for (int i = 0; i < listThemsave.size(); i++) {
            Entity_Store entity_stores = listThemsave.get(i);
            if (Integer.parseInt(entity_stores.getCount()) != 0) {
                Entity_Client.Detail detail1 = new Entity_Client.Detail();
                detail1.setColumnnameid(entity_stores.getCha());
                detail1.setStartdate(entity_stores.getStartdate());
                detail1.setCount(entity_stores.getCount());
                detail1.setLibraryname(entity_stores.getLibraryname());
                detail1.setLibraryid(entity_stores.getLibraryid());
                // The chosen quantity is copied into countselect too, so the caller sees the full
                // row count as selected.
                detail1.setCountselect(entity_stores.getCount());
                detail.add(detail1);
            }
        }
        entity_store.setDetails(detail);
        listThem.add(entity_store);
    }

    /**
     * Groups visible location records by library id into listThem, one entry per library, summing
     * the mapstr quantities of its columns. mapLib remembers which library ids are already built,
     * so a library is added only once, at its first record whose ishide is 0.
     */
    private void setDataToList(ArrayList<GeenDao_KuCunShuoMing> listThems) {
        listThem.clear();
        Map<String, ArrayList<Entity_Client.Detail>> mapLib = new HashMap<>();
        if (listThems != null && listThems.size() != 0) {
            for (int i = 0; i < listThems.size(); i++) {
                if (listThems.get(i).getIshide() == 0) {
                    ArrayList<Entity_Client.Detail> detailOld =  mapLib.get(""+listThems.get(i).getLibraryid());
                    if (detailOld == null) {
                        Entity_Store temp = new Entity_Store();
                        temp.setLibraryname(listThems.get(i).getN1());
                        temp.setLibraryid("" + listThems.get(i).getLibraryid());
                        temp.setProductid("" + proid);
                        ArrayList<Entity_Client.Detail> detailList = new ArrayList<>();

                        String lingshi = "0";
                        // The inner scan collects every record of the same library, whatever its
                        // ishide value, and keeps a column only when mapstr gives it a non-empty,
                        // nonzero quantity.
                        for (int j = 0; j < listThems.size(); j++) {
                            if (listThems.get(i).getLibraryid() == listThems.get(j).getLibraryid()) {
                                if(!Utils.isEmpty(mapstr.get(""+listThems.get(j).getColumnnameid()))&&!mapstr.get(""+listThems.get(j).getColumnnameid()).equals("0")) {
                                    Entity_Client.Detail detail = new Entity_Client.Detail();
                                    detail.setStartdate(listThems.get(j).getN2());
                                    detail.setLibraryname(listThems.get(j).getN1());
                                    detail.setLibraryid("" + listThems.get(j).getLibraryid());
                                    detail.setCount(mapstr.get("" + listThems.get(j).getColumnnameid()));
                                    detail.setColumnnameid(""+listThems.get(j).getColumnnameid());
                                    // Running total for the library; columns with quantities "5"
                                    // and "3" give a library count of "8".
                                    lingshi = Utils.add(lingshi, mapstr.get("" + listThems.get(j).getColumnnameid()));
                                    detailList.add(detail);
                                }

                            }
                        }
                        temp.setCount(lingshi);
                        temp.setDetails(detailList);
                        mapLib.put(""+listThems.get(i).getLibraryid(),detailList);
                        listThem.add(temp);
                    }
                }
            }
        }

    }

    /**
     * Upper-list adapter: one row per library with its total, plus a nested list of that library's
     * dated columns.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Store> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }


        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int position) {
            return listProduct.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wuliutuihuo_productinfo, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.listView = (ListViewForScrollView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.text1.setText(listProduct.get(position).getLibraryname());

            // Total formatted by Utils.countToString with the product's pack size and both unit
            // names.
            holder.text2.setText(Utils.countToString(listProduct.get(position).getCount(), procount, unit1, unit4, "1"));
            if (listProduct.get(position).getDetails() != null) {
                Adapter_Product_In adapter_goods_storage_out = new Adapter_Product_In(context, listProduct.get(position).getDetails(), position);
                holder.listView.setAdapter(adapter_goods_storage_out);
            } else {
                holder.listView.setAdapter(null);
            }
            holder.img.setVisibility(View.GONE);
            // Tapping a dated column copies its library, column id and date onto the last row of
            // listThemsave, not onto currentPos3, and then refreshes the lower list.
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                    //库位
                    currentPos = position;
                    currentPos2 = pos;
                    Entity_Client.Detail detail = listProduct.get(position).getDetails().get(pos);
                    listThemsave.get(listThemsave.size() - 1).setLibraryname(listProduct.get(position).getLibraryname());
                    listThemsave.get(listThemsave.size() - 1).setLibraryid(listProduct.get(position).getLibraryid());
                    listThemsave.get(listThemsave.size() - 1).setCha(detail.getColumnnameid());
                    listThemsave.get(listThemsave.size() - 1).setStartdate(detail.getStartdate());
                    adapter_product_list3.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2;
            private ImageView img;
            private ListViewForScrollView listView;
        }
    }

    /**
     * Merge path: refreshes the sync record's timestamps and stores the fetched records. The
     * update time of the last fetched record becomes the next shuomingtime, so the next request
     * asks only for newer changes. Everything stored locally for the product is then regrouped.
     */
    private class Task2 extends ThreadRun {

        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(Activity_WuLiuTuiHuo_RuKuInFo.this.getString(R.string.kucunshuoming));
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setComid(comid);
            }
            if (listBiandong.size() != 0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(listBiandong);
                // The last element's updatetime is used, so this relies on the server returning
                // records in update order.
                geenDao_time.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            dataOrderAll_dataBase.saveTime(geenDao_time);
            //取出数据
            ArrayList<GeenDao_KuCunShuoMing> listBianDongs = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(proid);
            setDataToList(listBianDongs);
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Bulk path: stores and groups only the fetched records, then calls kucunShuoMingInfoSave,
     * without touching geenDao_time.
     */
    private class Task1 extends ThreadRun {

        @Override
        public void doSomeThing() {
            geenDao_kuCunShuoMingUtils.insertMultMeizi(listBiandong);
            setDataToList(listBiandong);

            dataOrderAll_dataBase.kucunShuoMingInfoSave();

            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }


    /**
     * Builds the shared number-entry popup once; popShow sets its mode and its save button applies
     * the typed value according to poptype.
     */
    private void popupInit() {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        btnsave = (TextView) popupWindow_view.findViewById(R.id.save);
        minUnit = (TextView) popupWindow_view.findViewById(R.id.minUnit);
        editCount = (EditText) popupWindow_view.findViewById(R.id.minPrice);
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Focusable, with the soft keyboard resizing the window, so the input stays above the
        // keyboard while the popup sits at the bottom.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom shelf life: an empty entry is refused; otherwise the days go to
                // xiaoqiTian, the header and the current row.
                if (poptype.equals("baozhiqi")) {
                    if (Utils.isEmpty(editCount.getText().toString().trim())) {
                        DialogFactory.showToast(Activity_WuLiuTuiHuo_RuKuInFo.this, "请填写自定义天数");
                        return;
                    }
                    xiaoqiTian = editCount.getText().toString();
                    baoZhiQi.setText(xiaoqiTian + "天");
                    listThemsave.get(currentPos3).setXiaoqi(editCount.getText().toString().trim() + "天");
                    listThemsave.get(currentPos3).setSxiaoqi(editCount.getText().toString().trim() );
                    adapter_product_list3.notifyDataSetChanged();
                } else if (poptype.equals("count")) {
                    listThemsave.get(currentPos3).setCount(editCount.getText().toString().trim());
                    adapter_product_list3.notifyDataSetChanged();
                } else {
                    listThem.get(currentPos2).getDetails().get(currentPos).setCountselect(editCount.getText().toString().trim());
                    adapter.notifyDataSetChanged();
                }
                Utils.hideInput(Activity_WuLiuTuiHuo_RuKuInFo.this, view);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Stores the mode before showing the popup, so the save button reads the right poptype. Shelf
     * life shows the day unit and other modes show unit1. The field is cleared after it takes
     * focus.
     */
    private void popShow(View view, String poptype) {
        this.poptype = poptype;

        if (poptype.equals("baozhiqi")) {
            minUnit.setText("天");
        } else {
            minUnit.setText(unit1);
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        editCount.requestFocus();
        editCount.setText("");
    }

    private int getCountTotal() {
        int count = 0;
        return count;
    }

    /**
     * Back closes without a result, the shelf-life field opens the list dialog, and save runs the
     * checks before returning the rows.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == baoZhiQi) {

            dialogtype = "1";
            listSelect.clear();
            for (int i = 0; i < timeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(timeDateArray[i]);
                entity_Sign.setName(timeArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            Utils.hideInput(this, v);
            //判断必填信息
            String countS = "0";
            for (int i = 0; i < listThemsave.size(); i++) {
                countS = Utils.add(countS, listThemsave.get(i).getCount());
            }
            if ((Float.parseFloat(countS) != Float.parseFloat(count))) {
                DialogFactory.showDialog(this, "已选入库数量与需入库数量不等，请检查");
                return;
            } else {
                //保存
                int totalApple = 0;

                int isDataSame = 0;
                // For each row, looks for an existing column in listThem with the same library
                // name and date. A match copies that column id into cha and counts as a duplicate.
                // On the first row's pass only, totalApple adds up all existing columns.
                for (int i = 0; i < listThemsave.size(); i++) {
                    for (int j = 0; j < listThem.size(); j++) {
                        if (listThem.get(j).getLibraryname().equals(listThemsave.get(i).getLibraryname())) {
                            for (int k = 0; k < listThem.get(j).getDetails().size(); k++) {
                                Entity_Client.Detail detail = listThem.get(j).getDetails().get(k);
                                if (detail.getStartdate().equals(listThemsave.get(i).getStartdate())) {
                                    listThemsave.get(i).setCha(detail.getColumnnameid());
                                    isDataSame++;
                                    break;
                                }

                            }
                        }
                        if (i == 0) {
                            totalApple += listThem.get(j).getDetails().size();
                        }

                    }
                }
                // New distinct columns plus existing ones may not exceed 72. For example, 3 rows
                // plus 70 existing with 1 match gives 72 and passes, but with no match it gives 73
                // and is refused.
                if ((listThemsave.size() + totalApple - isDataSame) > 72) {
                    DialogFactory.showDialog(this, "总库位效期不得大于72条");
                    return;
                }

                boolean isHaveNullName = false;
                // Each row needs a location, a production date and a count; the first empty field
                // stops the save with its own message.
                for (int i = 0; i < listThemsave.size(); i++) {
                    Entity_Store entity_Stores = listThemsave.get(i);
                    if (Utils.isEmpty(entity_Stores.getLibraryname())) {
                        isHaveNullName = true;
                        DialogFactory.showDialog(this, "库位不能为空");
                        return;
                    }

                    if (Utils.isEmpty(entity_Stores.getStartdate())) {
                        DialogFactory.showDialog(this, "生产日期不能为空");
                        return;
                    }
                    if (Utils.isEmpty(entity_Stores.getCount())) {
                        DialogFactory.showDialog(this, "数量不能为空");
                        return;
                    }
                }
                if (!isHaveNullName) {
                    // A result code of 0 with "detail_quehuo" empty; the caller reads "pos",
                    // "data" and "bzq".
                    changeListToListStore();
                    Intent intents = new Intent();
                    intents.putExtra("pos", cpos);
                    intents.putExtra("data", listThem);
                    intents.putExtra("detail_quehuo", "");
                    intents.putExtra("bzq", xiaoqiTian);
                    setResult(0, intents);
                    finish();
                }

            }
        }


    }

    /**
     * Nested adapter for one library's dated columns: it shows the date and the stock text and
     * hides the other views of the shared layout.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private List<Entity_Client.Detail> listProduct;
        private Context context;
        private int pos;

        public Adapter_Product_In(Context context, List<Entity_Client.Detail> listProduct,int pos) {
            this.context = context;
            this.listProduct = listProduct;
            this.pos = pos;
        }


        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int position) {
            return listProduct.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.countSelect = (TextView) convertView.findViewById(R.id.countSelect);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.checkBox.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.text4.setVisibility(View.GONE);
            holder.text1.setText(listProduct.get(position).getStartdate());
            holder.text3.setText("库存: " + Utils.countToString(listProduct.get(position).getCount(), procount, unit1, unit4, "1"));
            holder.countSelect.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, countSelect, unit;
            private ImageView checkBox;
        }
    }

    /**
     * Lower-list adapter over listThemsave. Each field sets currentPos3 before opening its editor,
     * so the popup, the date picker or the location picker writes into the tapped row.
     */
    public class Adapter_Product_List3 extends BaseAdapter {
        private List<Entity_Store> listProduct;
        private Context context;

        public Adapter_Product_List3(Context context, List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }


        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int position) {
            return listProduct.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ruku_productinfo, null);
                holder = new ViewHolder();

                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.text2.setText(listProduct.get(position).getCount());
            holder.text3.setText(listProduct.get(position).getLibraryname());
            holder.text4.setText(listProduct.get(position).getStartdate());
            holder.text5.setText(listProduct.get(position).getUnit1());
            holder.text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos3 = position;
                    Utils.toggleInput(Activity_WuLiuTuiHuo_RuKuInFo.this);
                    popShow(view, "count");
                }
            });

            holder.text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos3 = position;
                    // Opens the location picker with request code 2; onActivityResult reads its
                    // reply by result code.
                    Intent intent = new Intent(context, Activity_Store_List_Select.class);
                    intent.putExtra("proid", proid);
                    startActivityForResult(intent,2);
                }
            });

            holder.text4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos3 = position;

                    timeSelect.getTime();
                }
            });


            // Only the first row shows the add button and every other row shows remove, so the
            // first row cannot be removed from here.
            if (position == 0) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.GONE);
                holder.img2.setVisibility(View.VISIBLE);
            }

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new row starts with no date, count or location, so save refuses it until
                    // all three are filled.
                    Entity_Store temp = new Entity_Store();
                    temp.setXiaoqi("");
                    temp.setCount("");
                    temp.setUnit1(entity_store.getUnit1());
                    temp.setLibraryname("");
                    temp.setLibraryid("");
                    temp.setCha("");
                    listThemsave.add(temp);
                    adapter_product_list3.notifyDataSetChanged();
                }
            });

            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at the last bind; notifyDataSetChanged
                    // rebinds the rows, so the indexes shift after each removal.
                    listThemsave.remove(position);
                    adapter_product_list3.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView text2, text3, text4, text1, text5;
            private ImageView img, img2;
        }
    }


    /**
     * Asks for stock-change records changed since biandongtime; the reply arrives as message 202
     * and is handled by saveBackHttp.
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("productids", proid);
        params.addQueryStringParameter("updatetime", biandongtime);
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Get_Product_DetailByProductids02&", url, params);
    }

    /**
     * On success it returns the rows either straight away or after Task4, depending on count
     * versus count_domino. A "false" state only shows a message, and a JSON error is only printed.
     */
    private void saveBackHttp(String msg) {

        try {
            JSONObject jsonall = new JSONObject(msg);
            if (jsonall.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonall.getString("msg"));
            } else {
                JSONObject jsonAll = jsonall.getJSONObject("data");
                Type typeDatas = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                String dominocount = jsonAll.getString("count_domino");
                String count = jsonAll.getString("count");
                Gson gson = new Gson();
                String list = jsonAll.getString("detail");
                listBiandong2 = gson.fromJson(list, typeDatas);
                // Bulk case: calls kucunInfoSave and returns the server's detail_quehuo directly,
                // without storing listBiandong2 here.
                if (Integer.parseInt(count) > Integer.parseInt(dominocount)) {
                    dataOrderAll_dataBase.kucunInfoSave();
                    changeListToListStore();
                    Intent intents = new Intent();
                    intents.putExtra("pos", cpos);
                    intents.putExtra("data", listThem);
                    intents.putExtra("detail_quehuo", jsonAll.getString("detail_quehuo"));
                    intents.putExtra("bzq", xiaoqiTian);
                    setResult(0, intents);
                    finish();
                } else {
                    executorService.execute(new Task4());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Mirrors Task2 for the kucun sync record: stores the records and advances biandongtime's
     * source to the last record's updatetime. It then reads the product's change text from the
     * local table and sends it as message 22.
     */
    private class Task4 extends ThreadRun {

        @Override
        public void doSomeThing() {
            if (geenDao_time2 != null) {
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time2 = new GeenDao_Time();
                geenDao_time2.setId(Activity_WuLiuTuiHuo_RuKuInFo.this.getString(R.string.kucun));
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(comid);
            }
            if (listBiandong2.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong2);
                geenDao_time2.setTime_update(listBiandong2.get(listBiandong2.size() - 1).getUpdatetime());
            }
            dataOrderAll_dataBase.saveTime(geenDao_time2);
            //取出数据
            String usercontent = geenDao_kuCunBianDongUtils.queryBianDongStrByPid(proid);

            Message message = handlerHolder.obtainMessage();
            message.what = 22;
            // An empty lookup is sent as an empty string, so message 22 never carries a null obj.
            message.obj = Utils.isEmpty(usercontent) ? "" : usercontent;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Sends message 22 from local data only, skipping storage and timestamp updates.
     */
    private class Task5 extends ThreadRun {

        @Override
        public void doSomeThing() {

            String usercontent = geenDao_kuCunBianDongUtils.queryBianDongStrByPid(proid);

            Message message = handlerHolder.obtainMessage();
            message.what = 22;
            message.obj = Utils.isEmpty(usercontent) ? "" : usercontent;
            handlerHolder.sendMessage(message);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            // A reply with result code 0 closes this screen too; code 2 from the location picker
            // sets the location of row currentPos3 and resets its column id to "0".
            if (resultCode == 0) {
                finish();
            } else if (resultCode == 2) {
                listThemsave.get(currentPos3).setLibraryid(data.getStringExtra("id") );
                listThemsave.get(currentPos3).setLibraryname(data.getStringExtra("name"));
                listThemsave.get(currentPos3).setCha("0");
                adapter_product_list3.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and clearing ispay keeps worker results from reaching a
        // destroyed activity; httpFinish ends xhu's HTTP work.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }


    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                // 20 shows the grouped locations and 21 starts the location request. 22 returns
                // the rows with the change text, 200 and 202 carry HTTP replies, and 203 and 404
                // close the loading dialog, with 404 also showing a network message.
                case 20:
                    DialogFactory.dialogDismiss(this, dialog);
                    adapter = new Adapter_Product_List(this, listThem);
                    listView.setAdapter(adapter);
                    break;
                case 21:
                    getInfoHttp();
                    break;
                case 22:
                    changeListToListStore();
                    String quehuo = msg.obj.toString();
                    Intent intents = new Intent();
                    intents.putExtra("pos", cpos);
                    intents.putExtra("data", listThem);
                    intents.putExtra("detail_quehuo", quehuo);
                    intents.putExtra("bzq", xiaoqiTian);
                    setResult(0, intents);
                    finish();
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackHttp(msg.obj.toString());
                    break;
                case 203:
                    DialogFactory.dialogDismiss(this, dialog);
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(Activity_WuLiuTuiHuo_RuKuInFo.this, getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }
}
