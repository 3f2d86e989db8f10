/*
 * Records a return against an original order: it shows the order's returned products with their
 * priced stock lines, collects a return reason, a summary, a packaging replacement fee and who
 * bears the return freight, then derives per-party money splits and posts them to the server.
 * initDate reads the order passed in the intent, copies its products into the shared list, totals
 * its outbound and return freight from the logistics details, and calls getCount_Price, which
 * fills the list from cached or freshly downloaded stock-change rows and posts message 20 so
 * handlerMessage can bind the adapter. The bearer choices reach a set of String fields through
 * dialog_List and onActivityResult, and the save click reads those fields to build the
 * underscore-joined strings that saveRuZhang or saveChongXinRuZhang send. Network callbacks and
 * worker tasks never touch views directly; they post messages to handlerHolder, and once onDestroy
 * clears ispay those messages are ignored.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextEditeAndName;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原单退货入账
 *
 */
public class Activity_YanDan_TuiHuo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;//返回

    /**
     * Options for who bears the return freight, shown when text2 is tapped; choosing the last
     * entry switches to proportional sharing, and any of the others selects a fixed bearer.
     */
    private String[] cdfArray = {"客户", "公司", "业务员", "按比例共同承担"};
    /**
     * Options for who bears the packaging fee, paired by index with moreArrayid, so 客户 yields id
     * "0", 业务员 yields "1"... wait, the pairing is by position, giving 客户 "0", 业务员 "2" and 公司 "1";
     * both arrays must keep the same length or the layout3 loop overruns moreArrayid.
     */
    private String[] more2Array = {"客户", "业务员", "公司"};//提付
    /**
     * Return reasons; the dialog gives each the id of its index, so tuihuoreason ends up as "0",
     * "1" or "2".
     */
    private String[] moreArray = {"滞销", "质量问题", "其他"};//退货原因
    /**
     * Ids paired by position with more2Array in the layout3 dialog; the chosen id becomes stype3
     * and is joined into moneychengdan_detail.
     */
    private String[] moreArrayid = {"0", "2", "1"};
    private TextView name, orderType, clientname, text11, text6, text12;
    private EditText edit3, edit8;
    private TextView text2, text3, text4, text5,
            save, tuihuoreson, titleName, edit9,
            edit2, edit4, edit1;
    private LinearLayout layou4;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_List;//列表dialog
    /**
     * Picks which branch of itemClick and onActivityResult handles a result: "2" for the freight
     * bearer (text2 and text12), "3" for the packaging fee bearer, and "" for the return reason.
     */
    private String dialogType = "";
    /**
     * Working state for the save step, mostly decimal amounts held as text and combined through
     * Utils.add, sub, mul and div; "" is the start value of every accumulator. yuanchengdan and
     * fahuochengdan hold customer_company_salesperson outbound freight triples, money_biandong01
     * to 03 the per-party change between them, tuihuomoney the total return freight, tuihuomoney01
     * to 03 its split, and gudingchengdan2, bilichengdan2, carryfeetypedetail4 and
     * carryfeetypedetail6 the chosen bearer rule.
     */
    private String stype1 = "", leibieids = "", stype2 = "", stype3 = "", stype4 = "", pos = "",
            orderid = "", clientid = "", carryfeetypedetail3 = "", cjallm = "", cjbili = "", cjbili2 = "",
            gudingchengdan = "", mchengdantype = "", carryfeetypedetail4 = "", carryfeetypedetail5 = "",
            carryfeetypedetail6 = "", gudingchengdan2 = "", bilichengdan = "", allmoney = "", detail_biandong = "",
            addmoney_kehu = "", product_detail = "", moneychengdan_detail = "",
            money_cj = "", money_chajia = "", money_fanli = "", comid = "", addmoney_ywy_flcj = "",
            detail_carryfee = "", tuihuomoney = "", fahuomoney = "", tuihuoreason = "",
            fahuochengdan = "", yuanchengdan = "", bilichengdan2 = "", money_biandong01 = "",
            money_biandong02 = "", money_biandong03 = "",
            tuihuomoney01 = "", tuihuomoney02 = "", tuihuomoney03 = "", tifumoney = "",
            fahuomoney01 = "", fahuomoney02 = "", fahuomoney03 = "",
            mchengdantype2 = "", money_detail = "", bak_detail = "";
    /**
     * When it equals "chongxinruzhang" the confirm dialog sends saveChongXinRuZhang instead of
     * saveRuZhang.
     */
    private String type = "";//chongxinruzhang: 重新入账
    private Entity_Work entity;
    private ListViewForScrollView listView, listView2;
    /**
     * One row per returned product: created by firstSetDataToList, given detail lines and totals
     * by changeCountPrice, edited by Adapter_ProductInfo and updated by the background tasks;
     * Adapter_Client_List shows this same list object, so changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Rows from the last stock-change response; saveKucunTimer reads the updatetime of its last
     * element.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    /**
     * Collects every batch of stock rows passed to changeCountPrice.
     */
    private ArrayList<GeenDao_KuCunBianDong> listmore = new ArrayList<>();
    private LinearLayout bcLayout, wlpsLayout;//不承担（物流配送）
    private LinearLayout layout1, layout2, layout3, layout4, layout5;
    /**
     * carryfeetypedetail2 is rebuilt on every save from the freight bearer choice;
     * carryfeetypedetail1 is sent as it stands by saveChongXinRuZhang.
     */
    private String carryfeetypedetail1 = "", carryfeetypedetail2 = "";
    private RequestParams params;
    private XutilsHttpUtil xhu;
    /**
     * Receives every message posted from network callbacks and worker tasks so that handlerMessage
     * runs the view updates; created in initDate before any request starts.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Entity_Sign entity_Sign;
    /**
     * Cleared in onDestroy so handlerMessage drops any message that arrives after the screen is
     * gone.
     */
    private boolean ispay = true;//解决页面退出后的数据混乱
    private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    /**
     * Cached pool that runs the product and category tasks off the main thread.
     */
    private ExecutorService executorService = null;
    /**
     * Last product list parsed by backProductData, read later by ProductTask1 and ProductTask2 on
     * a worker thread.
     */
    private ArrayList<GeenDao_Product> list6 = new ArrayList<>();
    /**
     * Last category list parsed by backLieBieData, read later by LeiBieTask1 and LeiBieTask2.
     */
    private ArrayList<GeenDao_LeiBie> list7 = new ArrayList<>();
    private Gson gson = null;
    private Adapter_Client_List adapter = null;
    /**
     * Stock cache time record; it stays null until saveKucunTimer creates it, so the first
     * getCount_Price call here sends updatetime "0".
     */
    private GeenDao_Time geenDao_time2 = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the client entry layout into the view field that the lookups below search.
        view = inflater.inflate(R.layout.activity_clientruzhang, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        listView = (ListViewForScrollView) findViewById(R.id.listView);
        tuihuoreson = (TextView) findViewById(R.id.tuihuoreson);
        edit2 = (TextView) view.findViewById(R.id.edit2);
        edit4 = (TextView) view.findViewById(R.id.edit4);
        edit3 = (EditText) view.findViewById(R.id.edit3);
        edit8 = (EditText) view.findViewById(R.id.edit8);
        edit9 = (TextView) view.findViewById(R.id.edit9);
        text2 = (TextView) view.findViewById(R.id.text2);
        text12 = (TextView) view.findViewById(R.id.text12);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        text6 = (TextView) view.findViewById(R.id.text6);
        name = (TextView) view.findViewById(R.id.name);
        orderType = (TextView) view.findViewById(R.id.orderType);
        clientname = (TextView) view.findViewById(R.id.client_name);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        layou4 = (LinearLayout) view.findViewById(R.id.layou4);

        // Reuses the shared layout for this screen: shows the save button relabelled as 入账, shows
        // layout4 and layout5, hides layout1 and sets the titles.
        save.setVisibility(View.VISIBLE);
        layout5.setVisibility(View.VISIBLE);
        layout4.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        save.setText("入账");
        text5.setText("退货单据详情");
        titleName.setText("原单退货入账");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        tuihuoreson.setOnClickListener(this);
        text2.setOnClickListener(this);
        text6.setOnClickListener(this);
        text12.setOnClickListener(this);
        layout3.setOnClickListener(this);

        // Limits edit3 to digits and a dot, so the value later joined into moneychengdan_detail
        // stays numeric text; Utils.setPoint is applied with 2.
        edit3.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(edit3, 2);
        //textview类型dialog
        dialog_List = new Dialog_List(this);
        // Dispatches a list pick by dialogType; text2 picks also reset the fields of the other
        // bearer rules so that only the newly chosen rule is used at save.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String s) {
                if (dialogType.equals("2")) {
                    text2.setText(s);
                    // Proportional sharing: mchengdantype2 "0" makes later text12 taps reopen the
                    // sharing screen, and the shares come back through onActivityResult as result
                    // code 10 into bilichengdan2.
                    if (s.equals("按比例共同承担")) {
                        text12.setText("");
                        mchengdantype2 = "0";
                        carryfeetypedetail4 = "";

                        text2.setText(s);
                        Intent intent = new Intent();
                        intent.setClass(Activity_YanDan_TuiHuo.this, Activity_GongTongChengDan.class);
                        startActivityForResult(intent, 10);
                    } else {
                        // A fixed bearer: clearing bilichengdan2 steers save into a
                        // non-proportional branch. The first field of gudingchengdan2 names the
                        // party (0 customer, 1 company, 2 salesperson) that save gives the
                        // remaining return freight; with "0_0_-1_0_-1" both party slots are -1, so
                        // the customer takes all of tuihuomoney.
                        mchengdantype2 = "1";
                        text12.setText("");
                        bilichengdan2 = "";
                        if (s.equals("客户")) {
                            gudingchengdan2 = "0_0_-1_0_-1";
                            text12.setText("全部由客户承担");
                            carryfeetypedetail4 = "";
                        } else if (s.equals("公司")) {
                            gudingchengdan2 = "1_0_-1_0_-1";
                            text12.setText("全部由公司承担");
                            carryfeetypedetail4 = "";
                        } else if (s.equals("业务员")) {
                            gudingchengdan2 = "2_0_-1_0_-1";
                            text12.setText("全部由业务员承担");
                            carryfeetypedetail4 = "";
                        }
                    }
                } else if (dialogType.equals("3")) {
                    // stype3 gets the id paired in moreArrayid, for example "2" when 业务员 is
                    // picked.
                    stype3 = id;
                    text3.setText(s);
                } else if (dialogType.equals("4")) {
                    stype4 = id;
                    text4.setText(s);
                } else {
                    // The reason id is its index in moreArray, for example "1" for 质量问题.
                    tuihuoreason = id;
                    tuihuoreson.setText(s);
                }
            }

        });
        // Shows the packaging fee bearer row only while a fee is entered; an empty field or
        // exactly "0" hides it, while "0.0" still shows it.
        edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!Utils.isEmpty(edit3.getText().toString())
                        && !edit3.getText().toString().equals("0")) {
                    layout3.setVisibility(View.VISIBLE);
                } else {
                    layout3.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void initDate() {
        // Handler and DAO helpers must exist before getCount_Price below, because it can reach
        // changeCountPrice at once and post a message.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_leiBieUtils = new GeenDao_LeiBieUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        executorService = Executors.newCachedThreadPool();
        comid = UserData.CompanyId(this);
        gson = new Gson();
        Bundle bundle = this.getIntent().getExtras();
        // Without extras nothing is loaded and the list stays empty.
        if (bundle != null) {
            pos = bundle.getString("pos");
            type = bundle.getString("type");
            entity = (Entity_Work) bundle.getSerializable("data");
            clientname.setText("客户:" + entity.getName());
            name.setText("业务员:" + entity.getYname());
            orderid = entity.getId();
            // Default bearer is the company for all return freight, matching the 公司 label and
            // mchengdantype2 "1" set below.
            gudingchengdan2 = "1_0_-1_0_-1";
            // Both triples start as the order's customer_company_salesperson outbound freight, for
            // example "10_5_0"; result code 16 later replaces only fahuochengdan, so the two can
            // be compared to give the per-party change.
            yuanchengdan = entity.getMoney() + "_" + entity.getMoney1()
                    + "_" + entity.getMoney2();
            fahuochengdan = entity.getMoney() + "_" + entity.getMoney1()
                    + "_" + entity.getMoney2();
            // Builds a summary such as "客户:10元,公司:5元" from the non-zero parts and trims the
            // trailing comma; if every part is zero or empty the text stays empty.
            String str = "";
            if (!Utils.isEmpty(entity.getMoney())
                    && !entity.getMoney().equals("0")) {
                str = "客户:" + entity.getMoney() + "元,";
            }
            if (!Utils.isEmpty(entity.getMoney1())
                    && !entity.getMoney1().equals("0")) {
                str += "公司:" + entity.getMoney1() + "元,";
            }
            if (!Utils.isEmpty(entity.getMoney2())
                    && !entity.getMoney2().equals("0")) {
                str += "业务员:" + entity.getMoney2() + "元,";
            }
            if (str.contains(",")) {
                str = str.substring(0, str.length() - 1);
            }
            // Start the changes at "0" so the parseFloat calls at save succeed even when the
            // outbound freight editor is never used.
            money_biandong01 = "0";
            money_biandong02 = "0";
            money_biandong03 = "0";
            text6.setText(str);
            mchengdantype2 = "1";
            text2.setText("公司");
            text12.setText("全部由公司承担");

            edit2.setText(entity.getCarryfee());
            // The product list must be filled before getCount_Price, since changeCountPrice
            // matches stock rows against it by product id.
            firstSetDataToList(entity);
            getCount_Price(entity.getId());
            // Logistics entries of type "0" give the outbound total fahuomoney and the part paid
            // as 提付 in tifumoney; entries of type "1" give the return total tuihuomoney. Each
            // matching entry restarts its totals, so with several entries of one type the last one
            // sets them. Example: details of 8 (提付) and 12 (another pay type) give fahuomoney 20
            // and tifumoney 8.
            if (entity.getDetail_wuliudan() != null) {
                for (int i = 0; i < entity.getDetail_wuliudan().size(); i++) {
                    if (entity.getDetail_wuliudan().get(i).getType()
                            .equals("0")) {
                        fahuomoney = "";
                        tifumoney = "";
                        for (int j = 0; j < entity.getDetail_wuliudan().get(i)
                                .getDetail().size(); j++) {
                            WuLiu_SendInfo.DetailBean detailBean = entity.getDetail_wuliudan().get(i).getDetail().get(j);
                            if (detailBean.getPaytype()
                                    .equals("提付")) {
                                tifumoney = Utils.add(tifumoney, detailBean.getCarryfee());
                            }
                            fahuomoney = Utils.add(fahuomoney, detailBean.getCarryfee());
                        }
                    } else if (entity.getDetail_wuliudan().get(i).getType()
                            .equals("1")) {
                        tuihuomoney = "";
                        for (int j = 0; j < entity.getDetail_wuliudan().get(i)
                                .getDetail().size(); j++) {
                            WuLiu_SendInfo.DetailBean detailBean = entity.getDetail_wuliudan().get(i).getDetail().get(j);
                            tuihuomoney = Utils.add(tuihuomoney, detailBean.getCarryfee());
                        }
                    }
                }
                edit9.setText(fahuomoney);
            }
        }
    }

    /**
     * Uses cached stock-change rows only when their count equals the number of comma-separated
     * order ids; a partial or empty cache result goes to the server instead.
     */
    private void getCount_Price(String tyids) {
        String updatetime;
        List<GeenDao_KuCunBianDong> tempList2 = geenDao_kuCunBianDongUtils.queryBianDongByOrderIds(tyids);
        if (geenDao_time2 != null) {
            updatetime = geenDao_time2.getTime_update();
        } else {
            updatetime = "0";
        }
        String[] ids = tyids.split(",");
        if (tempList2 != null && tempList2.size() != 0) {
            if (tempList2.size() != ids.length) {
                getKuCunShuoMing(tyids, updatetime);
            } else {
                changeCountPrice(tempList2);
            }
        } else {
            getKuCunShuoMing(tyids, updatetime);
        }
    }

    /**
     * Requests stock-change detail for the given orders with fixed filter values and the last
     * known updatetime; a failure posts 404, which re-enables save and shows a network toast.
     */
    private void getKuCunShuoMing(final String orderids, String updatetime) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("tyids", orderids);
        map.put("type_ids", "1");
        //默认状态
        map.put("type_dj", "100");
        //填充默认值
        map.put("state_dj", "100");
        map.put("churukutype", "100");
        map.put("maxid", "1");
        map.put("fcount", "1000");
        map.put("ischeck", "3");
        map.put("updatetime", updatetime);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backInfo = response.body().string();
                httpBackBianDong(backInfo, orderids);
            }
        });
    }

    /**
     * With state "false" the server message is toasted. Otherwise, when count exceeds count_domino
     * the full set comes in detail_info and is used as parsed; when not, the rows in detail are
     * merged into the database and the list is re-read from it for these orders, so earlier cached
     * rows are included, then the cache time is stored.
     */
    private void httpBackBianDong(String backInfo, String orderids) {
        try {
            JSONObject object = new JSONObject(backInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object
                        .getString("msg"));
            } else {
                JSONObject object2 = object.getJSONObject("data");
                Type listtype = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                if (object2.getInt("count") > object2
                        .getInt("count_domino")) {
                    //存入数据
                    listBiandong = gson.fromJson(object2.getString("detail_info"), listtype);
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    //替换数据
                    changeCountPrice(listBiandong);
                    //设置后台保存sql，退出后能够保存
                    dataOrderAll_dataBase.kucunInfoSave();
                } else {
                    listBiandong = gson.fromJson(object2.getString("detail"),
                            listtype);
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    //替换数据
                    changeCountPrice(geenDao_kuCunBianDongUtils.queryBianDongByOrderIds(orderids));
                    //保存
                    saveKucunTimer("1");
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed, so the product list keeps whatever it had and no
            // further message is posted.
            System.out.println(e.toString());
        }
    }

    /**
     * Creates the stock time record on first use, keyed by the kucun resource string; with "1" the
     * last row's updatetime becomes the marker for the next incremental request, and an empty list
     * leaves the earlier marker unchanged.
     */
    private void saveKucunTimer(String date) {
        //更新存储时间
        if (geenDao_time2 == null) {
            geenDao_time2 = new GeenDao_Time();
            geenDao_time2.setId(getResources().getString(R.string.kucun));
            geenDao_time2.setComid(UserData.CompanyId(this));
        }
        geenDao_time2.setNow_time(Utils.getCurrentTime());
        if (date.equals("1")) {
            //取最后一条的更新时间
            if (listBiandong.size() != 0) {
                geenDao_time2.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_time2);
    }

    /**
     * Turns each stock row into detail lines for the first product with the same id: each non-zero
     * count slot c1 to c8 becomes one line with its absolute count, its price p, an amount of
     * count times price rounded through formatComma2BigDecimal and getPoint2Num, and a library tag
     * "1" to "8" that save later turns into a label. Example: c3 = -4 and p3 = 2.5 give count "4",
     * amount 10 and library "3". Products without a matching row keep their earlier detail.
     */
    private void changeCountPrice(List<GeenDao_KuCunBianDong> tempList2) {
        for (int m = 0; m < tempList2.size(); m++) {
            int n = 0;
            GeenDao_KuCunBianDong tempDaoBianDong = tempList2
                    .get(m);
            while (n < list.size()) {
                if (String.valueOf(tempDaoBianDong.getProductid()).equals(list.get(n).getProductid())) {
                    Entity_Work.Entity_Product pro = list
                            .get(n);
                    ArrayList<Entity_Work.Entity_ProductInfo> detail = new ArrayList<>();
                    if (tempDaoBianDong.getC1() != 0) {
                        Entity_Work.Entity_ProductInfo info = new Entity_Work.Entity_ProductInfo();
                        info.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC1())));
                        info.setPrice(String.valueOf(tempDaoBianDong.getP1()));
                        info.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC1()) *
                                tempDaoBianDong.getP1()) + ""));
                        info.setLibrary("1");
                        detail.add(info);
                    }
                    if (tempDaoBianDong.getC2() != 0) {
                        Entity_Work.Entity_ProductInfo info2 = new Entity_Work.Entity_ProductInfo();
                        info2.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC2())));
                        info2.setPrice(String.valueOf(tempDaoBianDong.getP2()));
                        info2.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC2()) *
                                tempDaoBianDong.getP2()) + ""));
                        info2.setLibrary("2");
                        detail.add(info2);
                    }
                    if (tempDaoBianDong.getC3() != 0) {
                        Entity_Work.Entity_ProductInfo info3 = new Entity_Work.Entity_ProductInfo();
                        info3.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC3())));
                        info3.setPrice(String.valueOf(tempDaoBianDong.getP3()));
                        info3.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC3()) *
                                tempDaoBianDong.getP3()) + ""));
                        info3.setLibrary("3");
                        detail.add(info3);
                    }
                    if (tempDaoBianDong.getC4() != 0) {
                        Entity_Work.Entity_ProductInfo info4 = new Entity_Work.Entity_ProductInfo();
                        info4.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC4())));
                        info4.setPrice(String.valueOf(tempDaoBianDong.getP4()));
                        info4.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC4()) *
                                tempDaoBianDong.getP4()) + ""));
                        info4.setLibrary("4");
                        detail.add(info4);
                    }
                    if (tempDaoBianDong.getC5() != 0) {
                        Entity_Work.Entity_ProductInfo info5 = new Entity_Work.Entity_ProductInfo();
                        info5.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC5())));
                        info5.setPrice(String.valueOf(tempDaoBianDong.getP5()));
                        info5.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC5()) *
                                tempDaoBianDong.getP5()) + ""));
                        info5.setLibrary("5");
                        detail.add(info5);
                    }
                    if (tempDaoBianDong.getC6() != 0) {
                        Entity_Work.Entity_ProductInfo info6 = new Entity_Work.Entity_ProductInfo();
                        info6.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC6())));
                        info6.setPrice(String.valueOf(tempDaoBianDong.getP6()));
                        info6.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC6()) *
                                tempDaoBianDong.getP6()) + ""));
                        info6.setLibrary("6");
                        detail.add(info6);
                    }
                    if (tempDaoBianDong.getC7() != 0) {
                        Entity_Work.Entity_ProductInfo info7 = new Entity_Work.Entity_ProductInfo();
                        info7.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC7())));
                        info7.setPrice(String.valueOf(tempDaoBianDong.getP7()));
                        info7.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC7()) *
                                tempDaoBianDong.getP7()) + ""));
                        info7.setLibrary("7");
                        detail.add(info7);
                    }
                    if (tempDaoBianDong.getC8() != 0) {
                        Entity_Work.Entity_ProductInfo info8 = new Entity_Work.Entity_ProductInfo();
                        info8.setCount(String.valueOf(Math.abs(tempDaoBianDong.getC8())));
                        info8.setPrice(String.valueOf(tempDaoBianDong.getP8()));
                        info8.setAllmoney(Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(tempDaoBianDong.getC8()) *
                                tempDaoBianDong.getP8()) + ""));
                        info8.setLibrary("8");
                        detail.add(info8);
                    }
                    // money3 and money4 keep the factory price and rebate percent that save uses
                    // for the factory, rebate and price-difference amounts.
                    pro.setMoney3(tempDaoBianDong.getPrice_changjia());
                    pro.setMoney4(tempDaoBianDong.getFanli_percent());
                    pro.setDetail(detail);
                    // Only the first product with this id takes the row.
                    break;
                }
                n++;
            }
        }
        // Each product's amount is the sum of its lines, for example 10 and 6 give 16; this is the
        // value shown in the row and added into allmoney at save.
        for (int j = 0; j < list.size(); j++) {
            String tempAllmoney = "";
            String tempProductCount = "";
            for (int i = 0; i < list.get(j).getDetail().size(); i++) {
                tempAllmoney = Utils.add(tempAllmoney, list.get(j).getDetail().get(i).getAllmoney());
                tempProductCount = Utils.add(tempProductCount, list.get(j).getDetail().get(i).getCount());
            }
            list.get(j).setAllmoney(tempAllmoney);
        }
        // Message 20 makes handlerMessage build a new adapter on the main thread.
        listmore.addAll(tempList2);
        Message message = handlerHolder.obtainMessage();
        message.what = 20;
        handlerHolder.sendMessage(message);
    }

    /**
     * Copies only name, spec, unit and count fields into new rows, leaving detail lines and money
     * fields to changeCountPrice; the list is cleared first so a second call does not duplicate
     * rows.
     */
    private void firstSetDataToList(Entity_Work entity) {
        ArrayList<Entity_Work.Entity_Product> entity_Products = entity.getDetail();
        list.clear();
        for (int i = 0; i < entity_Products.size(); i++) {
            Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
            Entity_Work.Entity_Product pro = entity_Products.get(i);
            product.setGuige(pro.getGuige());
            product.setProductid(pro.getProductid());
            product.setProductname(pro.getProductname());
            product.setUnittype(pro.getUnittype());
            product.setUnit1(pro.getUnit1());
            product.setUnit4(pro.getUnit4());
            product.setProductcount(pro.getProductcount());
            product.setOrdercount(pro.getOrdercount());
            list.add(product);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text2) {
            listSelect.clear();
            for (int i = 0; i < cdfArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(cdfArray[i]);
                listSelect.add(entity_Sign);
            }
            dialogType = "2";
            dialog_List.dialogInit(listSelect);
        } else if (v == text12) {
            dialogType = "2";
            if (mchengdantype2.equals("1")) {
                Intent intent = new Intent();
                intent.setClass(this, Activity_Order_Yunfei_ChengDan.class);
                intent.putExtra("src", "1");
                intent.putExtra("fchengdan", text2.getText().toString());
                intent.putExtra("data", gudingchengdan2);
                intent.putExtra("carryfeetypedetail3", carryfeetypedetail4);
                intent.putExtra("carryfeetypedetail4", carryfeetypedetail6);
                startActivityForResult(intent, 9);
            } else if (mchengdantype2.equals("0")) {
                Intent intent = new Intent();
                intent.setClass(this, Activity_GongTongChengDan.class);
                intent.putExtra("data", bilichengdan2);
                startActivityForResult(intent, 10);
            }
        } else if (v == text6) {
            // Opens the outbound freight editor with the current and original triples; its result
            // comes back as result code 16.
            Intent intent = new Intent();
            intent.setClass(this, Activity_YunFei_YuanDanFanHuo.class);
            intent.putExtra("yunfei", fahuomoney);
            intent.putExtra("data", fahuochengdan);
            intent.putExtra("data2", yuanchengdan);
            startActivityForResult(intent, 15);
        } else if (v == layout3) {
            listSelect.clear();
            for (int i = 0; i < more2Array.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(moreArrayid[i]);
                entity_Sign.setName(more2Array[i]);
                listSelect.add(entity_Sign);
            }
            dialogType = "3";
            dialog_List.dialogInit(listSelect);
        } else if (v == tuihuoreson) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(moreArray[i]);
                listSelect.add(entity_Sign);
            }
            dialogType = "";
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            if (Utils.isEmpty(tuihuoreason)) {
                DialogFactory.showDialog(this, "请选择退货原因");
                return;
            } else if (Utils.isEmpty(edit8.getText().toString())) {
                DialogFactory.showDialog(this, "请选择退货摘要");
                return;
            } else if (Utils.isEmpty(edit3.getText().toString())) {
                DialogFactory.showDialog(this, "包材更换费用不能为空");
                return;
            } else {
                // Accumulators are reset so a second save press does not add the products twice.
                money_cj = "";
                money_chajia = "";
                money_fanli = "";
                detail_biandong = "";
                allmoney = "";
                // Products are copied into list2 so the labelled price text built for the upload
                // does not overwrite the numeric prices in list.
                ArrayList<Entity_Work.Entity_Product> list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Entity_Work.Entity_Product entity_Product = new Entity_Work.Entity_Product();
                    ArrayList<Entity_Work.Entity_ProductInfo> info = new ArrayList<>();
                    entity_Product.setGuige(list.get(i).getGuige());
                    entity_Product.setProductid(list.get(i).getProductid());
                    entity_Product.setProductname(list.get(i).getProductname());
                    entity_Product.setUnittype(list.get(i).getUnittype());
                    entity_Product.setUnit1(list.get(i).getUnit1());
                    entity_Product.setUnit4(list.get(i).getUnit4());
                    entity_Product.setProductcount(list.get(i).getProductcount());
                    entity_Product.setOrdercount(list.get(i).getOrdercount());
                    // allCount sums only lines tagged "3", "4" or any tag outside "2" to "8"; it
                    // feeds the factory price amount below, so the other tags carry no factory
                    // cost.
                    String allCount = "";
                    for (int j = 0; j < list.get(i).getDetail().size(); j++) {
                        Entity_Work.Entity_ProductInfo tempInfo = list.get(i).getDetail().get(j);
                        Entity_Work.Entity_ProductInfo productInfo = new Entity_Work.Entity_ProductInfo();
                        if (tempInfo.getLibrary().equals("2")) {
                            productInfo.setPrice("破损补发" + ":" + tempInfo.getPrice() + "元/" + entity_Product.getUnit1());
                        } else if (tempInfo.getLibrary().equals("3")) {
                            allCount = Utils.add(allCount, tempInfo.getCount());
                            productInfo.setPrice(tempInfo.getPrice() + "元/" + entity_Product.getUnit1() + "(折扣)");
                        } else if (tempInfo.getLibrary().equals("4")) {
                            allCount = Utils.add(allCount, tempInfo.getCount());
                            productInfo.setPrice("业务员赠送客户:" + tempInfo.getPrice() + "元/" + entity_Product.getUnit1());
                        } else if (tempInfo.getLibrary().equals("5")) {
                            productInfo.setPrice("公司赠送客户:" + tempInfo.getPrice() + "元/" + entity_Product.getUnit1());
                        } else if (tempInfo.getLibrary().equals("6")) {
                            productInfo.setPrice(tempInfo.getPrice() + "元/" + entity_Product.getUnit1() + "(推)");
                        } else if (tempInfo.getLibrary().equals("7")) {
                            productInfo.setPrice(tempInfo.getPrice() + "元/" + entity_Product.getUnit1() + "(促销礼品或试用品)");
                        } else if (tempInfo.getLibrary().equals("8")) {
                            productInfo.setPrice(tempInfo.getPrice() + "元/" + entity_Product.getUnit1() + "(促推)");
                        } else {
                            allCount = Utils.add(allCount, tempInfo.getCount());
                            productInfo.setPrice(tempInfo.getPrice() + "元/" + entity_Product.getUnit1());
                        }
                        productInfo.setAllmoney(tempInfo.getAllmoney() + "元");
                        productInfo.setCountstr(
                                Utils.countToString2(tempInfo.getCount(), list.get(i).getProductcount(), list.get(i).getUnit1(), list.get(i).getUnit4(), "1"));
                        productInfo.setUnittype("1");
                        productInfo.setRecovery(tempInfo.getLibrary());
                        info.add(productInfo);
                        // Adds a "productid_price," pair for every line, for example
                        // "12_2.5,12_3,"; the trailing comma is removed after the loop.
                        detail_biandong = detail_biandong + list.get(i).getProductid() + "_" + tempInfo.getPrice() + ",";
                    }
                    // Factory amount is allCount times money3; rebate adds that times money4/100,
                    // and price difference adds the product amount minus it. Example: allCount 4,
                    // money3 2, money4 10 and amount 16 give factory 8, rebate 0.8 and difference
                    // 8.
                    String tempmoney = Utils.mul(allCount, list.get(i).getMoney3());
                    money_cj = Utils.add(money_cj, tempmoney);
                    money_fanli = Utils.add(money_fanli, Utils.mul(tempmoney, Utils.div(list.get(i).getMoney4(), "100")));
                    money_chajia = Utils.add(money_chajia, Utils.sub(list.get(i).getAllmoney(), tempmoney));
                    allmoney = Utils.add(allmoney, list.get(i).getAllmoney());
                    entity_Product.setDetail(info);
                    list2.add(entity_Product);
                }
                product_detail = gson.toJson(list2);
                // Joins fee and packaging bearer, for example "5_2_0_1"; stype3 is empty when no
                // bearer was picked.
                moneychengdan_detail = edit3.getText().toString() + "_" + stype3 + "_0_1";
                carryfeetypedetail2 = "";
                // Only while layout2 is visible is the return freight split and
                // carryfeetypedetail2 built; otherwise carryfeetypedetail2 stays empty and the
                // split keeps its earlier values. The branch is chosen by which of bilichengdan2,
                // carryfeetypedetail4 and carryfeetypedetail6 is non-empty: none for a fixed
                // bearer, only the fourth for a factory price percentage, only the sixth for a
                // goods value percentage, anything else for proportional shares.
                if (layout2.getVisibility() == View.VISIBLE) {
                    if (Utils.isEmpty(bilichengdan2) && Utils.isEmpty(carryfeetypedetail4)
                            && Utils.isEmpty(carryfeetypedetail6)) {
                        // With no fixed rule at all the company bears all return freight.
                        if (Utils.isEmpty(gudingchengdan2)) {
                            tuihuomoney01 = "0";
                            tuihuomoney02 = tuihuomoney;
                            tuihuomoney03 = "0";
                            carryfeetypedetail2 = "0" + "_" + "0" + "_" + "0"
                                    + "_" + "1" + "_" + "0" + "_-1" + "_" + "0" + "_-1"
                                    + "_" + "-1" + "_" + "0" + "_-1" + "_" + "0";
                        } else {
                            if (!Utils.isEmpty(gudingchengdan2)) {
                                // The fixed rule has five fields: fields 1 and 2 and fields 3 and
                                // 4 are amount and party pairs (party 0, 1 or 2, -1 for none), and
                                // field 0 names the party that takes the rest, clamped at 0.
                                // Example: "1_3_2_0_-1" with tuihuomoney 10 sets the salesperson
                                // to 3 and the company to 10 minus the customer share minus 3;
                                // shares not named here keep their earlier values.
                                String[] split = gudingchengdan2.split("_");
                                if (split[2].equals("0")) {
                                    tuihuomoney01 = split[1];
                                } else if (split[2].equals("1")) {
                                    tuihuomoney02 = split[1];
                                } else if (split[2].equals("2")) {
                                    tuihuomoney03 = split[1];
                                }
                                if (split[4].equals("0")) {
                                    tuihuomoney01 = split[3];
                                } else if (split[4].equals("1")) {
                                    tuihuomoney02 = split[3];
                                } else if (split[4].equals("2")) {
                                    tuihuomoney03 = split[3];
                                }
                                if (split[0].equals("0")) {
                                    tuihuomoney01 = Utils.sub(Utils.sub(tuihuomoney, tuihuomoney02), tuihuomoney03);
                                    if (Float.parseFloat(tuihuomoney01) < 0) {
                                        tuihuomoney01 = "0";
                                    }
                                } else if (split[0].equals("1")) {
                                    tuihuomoney02 = Utils.sub(Utils.sub(tuihuomoney, tuihuomoney01), tuihuomoney03);
                                    if (Float.parseFloat(tuihuomoney02) < 0) {
                                        tuihuomoney02 = "0";
                                    }
                                } else if (split[0].equals("2")) {
                                    tuihuomoney03 = Utils.sub(Utils.sub(tuihuomoney, tuihuomoney01), tuihuomoney02);
                                    if (Float.parseFloat(tuihuomoney03) < 0) {
                                        tuihuomoney03 = "0";
                                    }
                                }
                            } else {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tuihuomoney;
                                tuihuomoney03 = "0";
                            }
                            // The fixed rule is embedded between fixed padding fields, giving
                            // eleven underscore fields in all.
                            carryfeetypedetail2 = "0" + "_" + "0" + "_" + "0"
                                    + "_" + gudingchengdan2 + "_" + "-1" + "_" + "0" + "_-1"
                                    + "_" + "0";
                        }
                    } else if (Utils.isEmpty(bilichengdan2) && !Utils.isEmpty(carryfeetypedetail4)
                            && Utils.isEmpty(carryfeetypedetail6)) {
                        // Factory price rule: its second field is a percentage of money_cj that
                        // goes to the company, and the rest of the return freight goes to the
                        // customer when the first field is "0" and to the salesperson otherwise.
                        // Example: money_cj 40 at 10 percent gives 4, so freight 10 leaves 6; if
                        // the percentage exceeds the freight the company takes all of it.
                        carryfeetypedetail2 = "0" + "_" + "0" + "_" + "0"
                                + "_" + "1" + "_" + "0" + "_-1" + "_" + "0" + "_-1"
                                + "_" + carryfeetypedetail4 + "_" + "-1" + "_" + "0";
                        String[] split = carryfeetypedetail4.split("_");
                        String tempmoney = Utils.mul(money_cj, Utils.div(split[1], "100"));
                        if (split[0].equals("0")) {
                            float tempFloat = Float.parseFloat(Utils.nullToFloat(tuihuomoney)) - Float.parseFloat(Utils.nullToFloat(tempmoney));
                            if (tempFloat < 0) {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tuihuomoney;
                                tuihuomoney03 = "0";
                            } else {
                                tuihuomoney01 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(tempFloat) + "");
                                tuihuomoney02 = tempmoney;
                                tuihuomoney03 = "0";
                            }
                        } else {
                            float tempFloat = Float.parseFloat(Utils.nullToFloat(tuihuomoney)) - Float.parseFloat(Utils.nullToFloat(tempmoney));
                            if (tempFloat < 0) {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tuihuomoney;
                                tuihuomoney03 = "0";
                            } else {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tempmoney;
                                tuihuomoney03 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(tempFloat) + "");
                            }
                        }
                    } else if (Utils.isEmpty(bilichengdan2) && Utils.isEmpty(carryfeetypedetail4)
                            && !Utils.isEmpty(carryfeetypedetail6)) {
                        // Same split as the factory rule, but the percentage applies to the goods
                        // total allmoney instead of money_cj.
                        carryfeetypedetail2 = "0" + "_" + "0" + "_" + "0"
                                + "_" + "1" + "_" + "0" + "_-1" + "_" + "0" + "_-1"
                                + "_" + "-1" + "_" + "0" + "_" + carryfeetypedetail6;
                        String[] split = carryfeetypedetail6.split("_");
                        String tempmoney = Utils.mul(allmoney, Utils.div(split[1], "100"));
                        if (split[0].equals("0")) {
                            float tempFloat = Float.parseFloat(Utils.nullToFloat(tuihuomoney)) - Float.parseFloat(Utils.nullToFloat(tempmoney));
                            if (tempFloat < 0) {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tuihuomoney;
                                tuihuomoney03 = "0";
                            } else {
                                tuihuomoney01 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(tempFloat) + "");
                                tuihuomoney02 = tempmoney;
                                tuihuomoney03 = "0";
                            }
                        } else {
                            float tempFloat = Float.parseFloat(Utils.nullToFloat(tuihuomoney)) - Float.parseFloat(Utils.nullToFloat(tempmoney));
                            if (tempFloat < 0) {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tuihuomoney;
                                tuihuomoney03 = "0";
                            } else {
                                tuihuomoney01 = "0";
                                tuihuomoney02 = tempmoney;
                                tuihuomoney03 = Utils.getPoint2Num(Utils.formatComma2BigDecimal(tempFloat) + "");
                            }
                        }
                    } else {
                        // Proportional rule: bilichengdan2 holds customer, company and salesperson
                        // percentages, and each share is the freight times its percentage over
                        // 100. Example: "50_30_20" with freight 10 gives 5, 3 and 2.
                        carryfeetypedetail2 = bilichengdan2 + "_" + "3"
                                + "_" + "0" + "_" + "-1" + "_" + "0" + "_-1" + "_" + "-1" + "_" + "0"
                                + "_" + "-1" + "_" + "0";
                        String[] split = bilichengdan2.split("_");
                        tuihuomoney01 = Utils.mul(tuihuomoney, Utils.div(split[0], "100"));
                        tuihuomoney02 = Utils.mul(tuihuomoney, Utils.div(split[1], "100"));
                        tuihuomoney03 = Utils.mul(tuihuomoney, Utils.div(split[2], "100"));
                    }
                }
                // Sends the three shares followed by the total, for example "5_3_2_10".
                detail_carryfee = tuihuomoney01 + "_" + tuihuomoney02 + "_" + tuihuomoney03 + "_" + tuihuomoney;
                money_detail = "0_0_0_" + money_biandong01 + "_" + money_biandong02 + "_" + money_biandong03;
                // Describes each party's outbound freight: a non-zero change reads as a change
                // from the order's original to the new amount, otherwise a positive new amount
                // reads as borne. Example: original 10 for the customer and new 12 gives a change
                // of 2 and the text "客户承担发货运费由10元修改为12元".
                String[] split = fahuochengdan.split("_");
                String str = "";
                if (Float.parseFloat(money_biandong01) != 0) {
                    str = "客户承担发货运费由" + entity.getMoney() + "元修改为" + split[0] + "元";
                } else if (Float.parseFloat(split[0]) > 0) {
                    str = "客户承担承担发货运费" + split[0] + "元";
                }
                if (Float.parseFloat(money_biandong02) != 0) {
                    str += "公司承担发货运费由" + entity.getMoney1() + "元修改为" + split[1] + "元";
                } else if (Float.parseFloat(split[1]) > 0) {
                    str += "公司承担承担发货运费" + split[1] + "元";
                }
                if (Float.parseFloat(money_biandong03) != 0) {
                    str += "业务员承担发货运费由" + entity.getMoney2() + "元修改为" + split[2] + "元";
                } else if (Float.parseFloat(split[2]) > 0) {
                    str += "业务员承担承担发货运费" + split[2] + "元";
                }
                // Wraps the description as the value of a one-key JSON object text under 变动.
                bak_detail = "{\"变动\":" + "\"" + str + "\"" + "}";
                if (detail_biandong.contains(",")) {
                    detail_biandong = detail_biandong.substring(0, detail_biandong.length() - 1);
                }
                // Salesperson adjustment is minus (rebate plus price difference) minus the
                // salesperson freight share minus the salesperson outbound change. Example: rebate
                // 0.8, difference 8, share 2 and change 0 give -10.8.
                addmoney_ywy_flcj = Utils.getPoint2Num(Utils.formatComma2BigDecimal(0.00f - (Float.parseFloat(Utils.nullToFloat(money_fanli))
                        + Float.parseFloat(Utils.nullToFloat(money_chajia)))
                        - Float.parseFloat(Utils.nullToFloat(tuihuomoney03))
                        - Float.parseFloat(Utils.nullToFloat(money_biandong03))) + "");
                // Customer adjustment is minus (goods total minus the order's agency price) plus
                // the 提付 freight, the customer outbound change and the customer return share.
                // Example: total 16, agency price 0, 提付 8, change 2 and share 5 give -1.
                addmoney_kehu = Utils.getPoint2Num(Utils.formatComma2BigDecimal(0.00f - (Float.parseFloat(Utils.nullToFloat(allmoney))
                        - Float.parseFloat(Utils.nullToFloat(entity.getAgencyprice())))
                        + Float.parseFloat(Utils.nullToFloat(tifumoney))
                        + Float.parseFloat(Utils.nullToFloat(money_biandong01))
                        + Float.parseFloat(Utils.nullToFloat(tuihuomoney01))) + "");
                final Dialog_Center dialog = new Dialog_Center(this, "确定要保存吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Save stays disabled until httpBackInfo or a 404 message enables it
                        // again, which blocks a second submit while one is pending.
                        save.setEnabled(false);
                        if ("chongxinruzhang".equals(type)) {
                            saveChongXinRuZhang();
                            return;
                        }
                        //保存原单入账
                        saveRuZhang();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    /**
     * Shows a loading dialog that handlerMessage dismisses on the next message. Totals are negated
     * with Utils.sub("0", x), so a goods total of 16 is sent as -16; the longer detail strings go
     * in the body and the rest in the query. The reply comes back through handlerHolder, where
     * message 200 reaches httpBackInfo.
     */
    private void saveRuZhang() {
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        params.addQueryStringParameter("orderid", entity.getId());
        params.addQueryStringParameter("allmoney", Utils.sub("0", allmoney));
        params.addQueryStringParameter("addmoney_kehu", addmoney_kehu);
        params.addQueryStringParameter("addmoney_ywy_flcj", addmoney_ywy_flcj);
        params.addBodyParameter("detail_biandong", detail_biandong);
        params.addQueryStringParameter("money_cj", Utils.sub("0", money_cj));
        params.addQueryStringParameter("money_chajia", Utils.sub("0", money_chajia));
        params.addQueryStringParameter("money_fanli", Utils.sub("0", money_fanli));
        params.addQueryStringParameter("detail_carryfee", detail_carryfee);
        params.addBodyParameter("carryfeetypedetail_tuihuo", carryfeetypedetail2);
        params.addQueryStringParameter("tuihuoreason", tuihuoreason);
        params.addQueryStringParameter("bak", edit8.getText().toString());
        params.addBodyParameter("moneychengdan_detail", moneychengdan_detail);
        params.addBodyParameter("product_detail", product_detail);
        params.addQueryStringParameter("bak_detail", bak_detail);
        params.addBodyParameter("money_detail", money_detail);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderYdwlthrz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Re-entry variant: sends only the two freight texts and the two carry fee detail strings,
     * with both chengdan fields blank; its reply is handled like saveRuZhang's.
     */
    private void saveChongXinRuZhang() {
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", entity.getId());
        params.addQueryStringParameter("fmoney", edit1.getText().toString());
        params.addQueryStringParameter("chengdanfh", "");
        params.addQueryStringParameter("tmoney", edit2.getText().toString());
        params.addQueryStringParameter("chengdanth", "");
        params.addQueryStringParameter("carryfeetypedetail_fahuo", carryfeetypedetail1);
        params.addQueryStringParameter("carryfeetypedetail_tuihuo", carryfeetypedetail2);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderCxfhrz&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false" the loading dialog is closed and save re-enabled without showing the server
     * message; on success result code 1 with pos is returned so the caller can update that row,
     * and the screen closes.
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
            } else {
                save.setEnabled(true);
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(1, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            save.setEnabled(true);
            DialogFactory.showToast(this, "数据解析失败");
        }

    }

    /**
     * Drops queued messages, blocks late ones through ispay and ends the current XutilsHttpUtil
     * request, so no result touches views after destruction.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                // Fixed bearer edited: the returned rule replaces gudingchengdan2 and the factory
                // percentage rule is dropped.
                case 9:
                    if (dialogType.equals("1")) {
                        text11.setText(data.getStringExtra("data"));
                        gudingchengdan = data.getStringExtra("gong");
                        carryfeetypedetail3 = "";
                        carryfeetypedetail5 = "";
                    } else if (dialogType.equals("2")) {
                        text12.setText(data.getStringExtra("data"));
                        gudingchengdan2 = data.getStringExtra("gong");
                        carryfeetypedetail4 = "";
                    }
                    break;
                // Proportional shares returned: bili becomes bilichengdan2, which makes save use
                // the proportional branch.
                case 10:
                    if (dialogType.equals("1")) {
                        text11.setText(data.getStringExtra("data"));
                        gudingchengdan = data.getStringExtra("gong");
                        carryfeetypedetail3 = "";
                        carryfeetypedetail5 = "";
                        bilichengdan = data.getStringExtra("bili");
                    } else if (dialogType.equals("2")) {
                        text12.setText(data.getStringExtra("data"));
                        gudingchengdan2 = data.getStringExtra("gong");
                        carryfeetypedetail4 = "";
                        bilichengdan2 = data.getStringExtra("bili");
                    }
                    break;
                // Factory price rule with the salesperson taking the excess: carryfeetypedetail4
                // is stored and gudingchengdan2 becomes "1_0_2_0_-1".
                case 11:
                    if (dialogType.equals("1")) {
                        cjbili = data.getStringExtra("cjbili");
                        carryfeetypedetail3 = data.getStringExtra("data");
                        carryfeetypedetail5 = "";
                        if (Double.parseDouble(cjallm) != 0) {
                            text11.setText("业务员承担超出"
                                    + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                        } else {
                            text11.setText("业务员承担超出"
                                    + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分");
                            gudingchengdan = "1_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_2_0_-1";
                        }
                    } else if (dialogType.equals("2")) {
                        cjbili2 = data.getStringExtra("cjbili");
                        carryfeetypedetail4 = data.getStringExtra("data");
                        if (Double.parseDouble(cjbili2) != 0) {
                            text12.setText("业务员承担超出厂价的" + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_2_0_-1";
                        } else {
                            text12.setText("业务员承担超出厂价的" + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_2_0_-1";
                        }
                    }
                    break;
                // Factory price rule with the customer taking the excess: carryfeetypedetail4 is
                // stored and gudingchengdan2 becomes "1_0_-1_0_-1".
                case 12:
                    if (dialogType.equals("1")) {
                        cjbili = data.getStringExtra("cjbili");
                        carryfeetypedetail3 = data.getStringExtra("data");
                        carryfeetypedetail5 = "";
                        if (Double.parseDouble(cjallm) != 0) {
                            text11.setText("客户承担超出厂价的"
                                    + cjbili + "%之外部分");
                            gudingchengdan = "1_0_-1_0_-1";
                        } else {
                            text11.setText("客户承担超出厂价的"
                                    + cjbili + "%之外部分");
                            gudingchengdan = "1_0_-1_0_-1";
                        }
                    } else if (dialogType.equals("2")) {
                        cjbili2 = data.getStringExtra("cjbili");
                        carryfeetypedetail4 = data.getStringExtra("data");
                        if (Double.parseDouble(cjbili2) != 0) {
                            text12.setText("客户承担厂价的"
                                    + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_-1_0_-1";
                        } else {
                            text12.setText("客户承担超出厂价的"
                                    + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_-1_0_-1";
                        }
                    }
                    break;
                case 15://运费变动
                    if (dialogType.equals("1")) {
                        cjbili = data.getStringExtra("cjbili");
                        carryfeetypedetail3 = "";
                        carryfeetypedetail5 = data.getStringExtra("data");
                        String[] split = carryfeetypedetail5.split("_");
                        if (split[0].equals("0")) {
                            text11.setText("客户承担超出货款的"
                                    + cjbili + "%之外部分");
                            gudingchengdan = "1_0_-1_0_-1";
                        } else {
                            text11.setText("业务员承担超出货款的"
                                    + cjbili + "%之外部分");
                            gudingchengdan = "1_0_-1_0_-1";
                        }
                    } else if (dialogType.equals("2")) {
                        cjbili2 = data.getStringExtra("cjbili");
                        carryfeetypedetail4 = "";
                        carryfeetypedetail6 = data.getStringExtra("data");
                        String[] split = carryfeetypedetail6.split("_");
                        if (split[0].equals("0")) {
                            text12.setText("客户承担超出货款的"
                                    + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_-1_0_-1";
                        } else {
                            text12.setText("业务员承担超出货款的"
                                    + cjbili2 + "%之外部分");
                            gudingchengdan2 = "1_0_-1_0_-1";
                        }
                    }
                    break;
                // New outbound freight triple: the summary is rebuilt as in initDate and each
                // party's change is new minus original. Example: original "10_5_0" and new
                // "12_5_0" give changes 2, 0 and 0.
                case 16:
                    fahuochengdan = data.getStringExtra("data");
                    String[] split = fahuochengdan.split("_");
                    String str = "";
                    if (!Utils.isEmpty(split[0])
                            && !split[0].equals("0")) {
                        str = "客户:" + split[0] + "元,";
                    }
                    if (!Utils.isEmpty(split[1])
                            && !split[1].equals("0")) {
                        str += "公司:" + split[1] + "元,";
                    }
                    if (!Utils.isEmpty(split[2])
                            && !split[2].equals("0")) {
                        str += "业务员:" + split[2] + "元,";
                    }
                    if (str.contains(",")) {
                        str = str.substring(0, str.length() - 1);
                    }
                    String[] split2 = yuanchengdan.split("_");
                    money_biandong01 = Utils.sub(split[0], split2[0]);
                    money_biandong02 = Utils.sub(split[1], split2[1]);
                    money_biandong03 = Utils.sub(split[2], split2[2]);
                    text6.setText(str);
                    break;
            }
        }
    }


    /**
     * Every message first dismisses the loading dialog, then 200 passes the save reply on, 20
     * binds a new adapter, 21 refreshes it, and 203 and 204 pass product and category replies to
     * their parsers.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 20:
                    adapter = new Adapter_Client_List(Activity_YanDan_TuiHuo.this, list);
                    listView.setAdapter(adapter);
                    break;
                case 21:
                    adapter.notifyDataSetChanged();
                    break;
                case 203:
                    backProductData(msg.obj.toString());
                    break;
                case 204:
                    backLieBieData(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Stores the ids for LeiBieTask2's database query, then asks for those categories changed
     * since the stored category time, or since "0" when none is stored; this replaces xhu and
     * params, so onDestroy stops only the latest request.
     */
    private void getLeiBieFromIds(String ids) {
        leibieids = ids;
        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
        //获取数据
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        if (time != null && !Utils.isEmpty(time.getTime_update())) {
            params.addQueryStringParameter("updatetime", time.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("ftype", "0");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Over 200 categories the database flag is set and LeiBieTask1 inserts and matches the parsed
     * list directly; otherwise LeiBieTask2 updates the time record and matches from the database.
     */
    private void backLieBieData(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                JSONObject data = object.getJSONObject("data");
                int count = data.getInt("count");
                Type listType = new TypeToken<List<GeenDao_LeiBie>>() {
                }.getType();
                Gson gson = new Gson();
                list7 = gson.fromJson(data.getString("detail"), listType);
                if (count > 200) {
                    //更新数据库标识；
                    dataOrderAll_dataBase.productInfoSave();
                    executorService.execute(new LeiBieTask1());
                } else {
                    executorService.execute(new LeiBieTask2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks for the given products changed since the stored product time, or since "0" when no
     * record exists.
     */
    private void getProductFromIds(String ids) {
        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
        String updatetime = "0";
        if (time != null) {
            updatetime = time.getTime_update();
        }
        //获取数据
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("ftype", "100");
        params.addQueryStringParameter("disable", "100");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("tyids", ids);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same 200 threshold as categories: the large path sets the database flag and runs
     * ProductTask1, the small path runs ProductTask2.
     */
    private void backProductData(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                JSONObject data = object.getJSONObject("data");
                Type listType = new TypeToken<List<GeenDao_Product>>() {
                }.getType();
                int count = data.getInt("count");
                list6 = new Gson().fromJson(data.getString("detail"), listType);
                if (count > 200) {
                    //更新数据库标识；
                    dataOrderAll_dataBase.productInfoSave();
                    executorService.execute(new ProductTask1());
                } else {
                    executorService.execute(new ProductTask2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Stores any new products and moves the product time marker to the last one's updatetime, then
     * reads the order's products from the database, copies each one's category id into
     * categoryname and its two prices into context1 and context2, and gathers a comma list of
     * category ids. When those categories are cached, duanque is set from percent1 for isywy "0"
     * and percent2 for "1" and message 21 refreshes the rows; otherwise the categories are fetched
     * from the server.
     */
    private class ProductTask2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list6.size() != 0) {
                GeenDao_Time userTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources()
                        .getString(R.string.productinfo)));
                if (userTime != null) {
                    userTime.setTime_update(list6.get(list6.size() - 1).getUpdatetime());
                    userTime.setNow_time(Utils.getCurrentTime());
                    userTime.setComid(comid);
                    geenDao_productUtils.insertMultMeizi(list6);
                    dataOrderAll_dataBase.saveTime(userTime);
                } else {
                    //获取到的时间改为数据库的time字段
                    GeenDao_Time productTime = new GeenDao_Time();
                    productTime.setId(getResources().getString(R.string.productinfo));
                    productTime.setComid(comid);
                    productTime.setTime_update(list6.get(list6.size() - 1).getUpdatetime());
                    productTime.setNow_time(Utils.getCurrentTime());
                    //插入数据到数据库
                    geenDao_productUtils.insertMultMeizi(list6);
                    //第一次更新时间
                    dataOrderAll_dataBase.saveTime(productTime);
                }
            }
            //获取数据库数据
            ArrayList<GeenDao_Product> tempList = geenDao_productUtils.findAllByProductid(entity.getProductids());
            String categoryids1 = "";
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (tempList.get(i).getId().equals(list.get(j).getProductid())) {
                        list.get(j).setCategoryname(tempList.get(i).getCategoryid());
                        list.get(j).setContext1(tempList.get(i).getPrice1());
                        list.get(j).setContext2(tempList.get(i).getPrice2());
                    }
                }
                categoryids1 += (tempList.get(i).getCategoryid() + ",");
            }
            if (categoryids1.contains(",")) {
                categoryids1 = categoryids1.substring(0, categoryids1.length() - 1);
            }
            //获取类别数据
            ArrayList<GeenDao_LeiBie> tempList1 = geenDao_leiBieUtils.queryMeiziByIds(categoryids1);
            if (tempList1 != null && tempList1.size() != 0) {
                for (int j = 0; j < tempList1.size(); j++) {
                    for (int i = 0; i < list.size(); i++) {
                        if (tempList.get(j).getId().equals(list.get(i).getProductid())) {
                            if (tempList.get(i).getCategoryid().equals(tempList1.get(j).getId())) {
                                if (entity.getIsywy().equals("0")) {
                                    list.get(i).setDuanque(tempList1.get(j).getPercent1());
                                } else if (entity.getIsywy().equals("1")) {
                                    list.get(i).setDuanque(tempList1.get(j).getPercent2());
                                }
                            }
                        }
                    }
                }
                Message message2 = handlerHolder.obtainMessage();
                message2.what = 21;
                handlerHolder.sendMessage(message2);
            } else {
                getLeiBieFromIds(categoryids1);
            }
        }
    }

    /**
     * Large result path: inserts the parsed products without touching the time record and matches
     * them straight from list6; the category lookup and fallback work as in ProductTask2.
     */
    private class ProductTask1 extends ThreadRun {

        @Override
        public void doSomeThing() {
            geenDao_productUtils.insertMultMeizi(list6);
            String categoryids = "";
            for (int i = 0; i < list6.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list6.get(i).getId().equals(list.get(j).getProductid())) {
                        list.get(j).setCategoryname(list6.get(i).getCategoryid());
                        list.get(j).setContext1(list6.get(i).getPrice1());
                        list.get(j).setContext2(list6.get(i).getPrice2());
                    }
                }
                categoryids += (list6.get(i).getCategoryid() + ",");
            }
            if (categoryids.contains(",")) {
                categoryids = categoryids.substring(0, categoryids.length() - 1);
            }
            //获取数据库类别数据
            ArrayList<GeenDao_LeiBie> tempList = geenDao_leiBieUtils.queryMeiziByIds(categoryids);
            if (tempList != null && tempList.size() != 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list6.get(i).getId().equals(list.get(j).getProductid())) {
                            if (list6.get(j).getCategoryid().equals(tempList.get(i).getId())) {
                                if (entity.getIsywy().equals("0")) {
                                    list.get(j).setDuanque(tempList.get(i).getPercent1());
                                } else if (entity.getIsywy().equals("1")) {
                                    list.get(j).setDuanque(tempList.get(i).getPercent2());
                                }
                            }
                        }
                    }
                }
                Message message2 = handlerHolder.obtainMessage();
                message2.what = 21;
                handlerHolder.sendMessage(message2);
            } else {
                //获取到最新的类别id，去获取最新的类别数据
                getLeiBieFromIds(categoryids);
            }
        }
    }

    /**
     * Stores new categories and moves their time marker, then reads the requested categories from
     * the database and sets duanque on every product whose categoryname equals a category id; it
     * posts message 21 even when no category matched.
     */
    private class LeiBieTask2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list7.size() != 0) {
                GeenDao_Time leibieTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources()
                        .getString(R.string.leibie)));
                if (leibieTime != null) {
                    leibieTime.setNow_time(Utils.getCurrentTime());
                    leibieTime.setTime_update(list7.get(list7.size() - 1).getUpdatetime());
                } else {
                    leibieTime = new GeenDao_Time();
                    leibieTime.setId(getResources().getString(R.string.leibie));
                    leibieTime.setComid(comid);
                    leibieTime.setNow_time(Utils.getCurrentTime());
                    leibieTime.setTime_update(list7.get(list7.size() - 1).getUpdatetime());
                }
                geenDao_leiBieUtils.insertMultMeizi(list7);
                //存储时间
                dataOrderAll_dataBase.saveTime(leibieTime);
            }
            //获取数据库类别数据
            ArrayList<GeenDao_LeiBie> tempList = geenDao_leiBieUtils.queryMeiziByIds(leibieids);
            for (int i = 0; i < tempList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getCategoryname().equals(tempList.get(i).getId())) {
                        if (entity.getIsywy().equals("0")) {
                            list.get(j).setDuanque(tempList.get(i).getPercent1());
                        } else if (entity.getIsywy().equals("1")) {
                            list.get(j).setDuanque(tempList.get(i).getPercent2());
                        }
                    }
                }
            }
            Message message2 = handlerHolder.obtainMessage();
            message2.what = 21;
            handlerHolder.sendMessage(message2);
        }
    }


    /**
     * Large category path: inserts list7 and assigns duanque from it directly, then posts message
     * 21.
     */
    private class LeiBieTask1 extends ThreadRun {
        @Override
        public void doSomeThing() {
            geenDao_leiBieUtils.insertMultMeizi(list7);
            for (int i = 0; i < list7.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list7.get(i).getId().equals(list.get(j).getProductid())) {
                        if (list.get(j).getCategoryname().equals(list7.get(i).getId())) {
                            if (entity.getIsywy().equals("0")) {
                                list.get(j).setDuanque(list7.get(i).getPercent1());
                            } else if (entity.getIsywy().equals("1")) {
                                list.get(j).setDuanque(list7.get(i).getPercent2());
                            }
                        }
                    }
                }
            }
            Message message2 = handlerHolder.obtainMessage();
            message2.what = 21;
            handlerHolder.sendMessage(message2);
        }
    }

    /**
     * Binds the shared product list; each bind creates a fresh nested adapter for the row's detail
     * lines, so edits made there appear on the next refresh.
     */
    class Adapter_Client_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;

        public Adapter_Client_List(Context context, List<Entity_Work.Entity_Product> list) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_yuandan_ruzhang1, null);

                vh = new ViewHolder();
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                vh.text1 = (TextView) convertView.findViewById(R.id.text1);
                vh.text2 = (TextView) convertView.findViewById(R.id.text2);
                vh.text3 = (TextView) convertView.findViewById(R.id.text3);
                vh.text4 = (TextView) convertView.findViewById(R.id.text4);
                vh.listView3 = (ListViewForScrollView) convertView.findViewById(R.id.listView1);
                convertView.setTag(vh);
            } else
                vh = (ViewHolder) convertView.getTag();
            vh.text1.setText(list.get(position).getProductname());
            vh.text2.setText(list.get(position).getGuige());
            // Shows the ordered quantity with its unit and the current product total, which
            // changeCountPrice and count edits recompute.
            vh.text3.setText("退货:" + list.get(position).getOrdercount()
                    + list.get(position).getUnit1());
            vh.text4.setText("金额:" + list.get(position).getAllmoney() + "元");
            vh.listView3.setVisibility(View.VISIBLE);
            if (list.get(position).getDetail() != null && list.get(position).getDetail().size() != 0) {
                Adapter_ProductInfo adapter = new Adapter_ProductInfo(position, context, list.get(position).getDetail());
                vh.listView3.setAdapter(adapter);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7, text8;
            private ImageView img;
            private ListViewForScrollView listView3;
        }
    }

    /**
     * Lists one product's detail lines; currpos indexes the activity's list, so totals edited here
     * are written back to that product.
     */
    private class Adapter_ProductInfo extends BaseAdapter {
        private ArrayList<Entity_Work.Entity_ProductInfo> list2;
        private int currpos;
        private Context context;

        public Adapter_ProductInfo(int currpos, Context context, ArrayList<Entity_Work.Entity_ProductInfo> list2) {
            this.currpos = currpos;
            this.context = context;
            this.list2 = list2;
        }

        @Override
        public int getCount() {
            return list2.size();
        }

        @Override
        public Object getItem(int position) {
            return list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_yuandan_ruzhang, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list2.get(position).getPrice() + "元/" + list.get(currpos).getUnit1());
            holder.text2.setText("原价销售:" + Utils.getPoint2Num(list2.get(position).getCount()) + list.get(currpos).getUnit1());
            holder.text3.setText(Utils.getPoint2Num(list2.get(position).getCount()));
            holder.text4.setText(list.get(currpos).getUnit1());
            // Tapping a count opens an edit dialog; an empty entry is rejected, otherwise the line
            // amount becomes count times price rounded, the product total is re-summed over all
            // its lines and the outer adapter refreshes. Example: count 3 at price 2.5 gives 7.5.
            holder.text3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DialogFragment_TextEditeAndName dialog = new DialogFragment_TextEditeAndName();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(currpos).getProductname());
                    bundle.putString("guige", list.get(currpos).getGuige());
                    bundle.putString("until", list.get(currpos).getUnit1());
                    bundle.putString("unittype", list.get(currpos).getUnittype());
                    bundle.putString("value", Utils.getPoint2Num(list2.get(position).getCount()));
                    dialog.setArguments(bundle);
                    dialog.show(getFragmentManager(), "dialog");
                    dialog.setOnDialogFragmentClick(new DialogFragment_TextEditeAndName.DialogFragmentTextInterClick() {
                        @Override
                        public void btnPress(String s) {
                            if (Utils.isEmpty(s)) {
                                DialogFactory.showDialog(Activity_YanDan_TuiHuo.this, "价格不能为空，请重新输入");
                            } else {
                                list2.get(position).setCount(s);
                                Entity_Work.Entity_ProductInfo productInfo = list2.get(position);
                                String count = String.valueOf(Utils.formatComma2BigDecimal(Double.parseDouble(s) *
                                        Double.parseDouble(list2.get(position).getPrice())));
                                String temp = "";
                                productInfo.setAllmoney(Utils.getPoint2Num(count + ""));
                                for (int i = 0; i < list2.size(); i++) {
                                    temp = Utils.add(temp, list2.get(i).getAllmoney());
                                }
                                list.get(currpos).setAllmoney(temp);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4;
        }
    }
}
