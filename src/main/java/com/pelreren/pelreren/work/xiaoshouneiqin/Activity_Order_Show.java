/*
 * Shows the full details of one order that arrives through the intent extra "data" as a
 * GeenDao_Order. initDate turns that order into a single Entity_Work through setDataToList, which
 * also builds the display summaries: amounts, shortages and freight sharing. getSqlFroData then
 * puts the entry into list, which backs Adapter_OfficeWork_Item, and getInfoHttp asks the server
 * for the order detail. Every server reply comes back through handlerHolder into handlerMessage,
 * which picks httpBackInfo, infoBackInfo or userInfo by message code. Those handlers edit list in
 * place, and infoBackInfo and userInfo edit the row at currentPos, so currentPos must index a
 * valid row before a 202 or 211 reply arrives.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.Entity_User_DateBase;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for clicks, list taps, load-more, adapter callbacks and handler
 * messages. All network replies therefore reach this one object, and the shared fields below carry
 * state from one request to its reply.
 */
public class Activity_Order_Show extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ImageView imgSearch;
    private TextView text21, nodata, titleName;
    private TextView text22;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView editDel;
    private TextView search;
    private EditText searchEdit;
    /**
     * Holds the company id from UserData, not a user id; setDataToList looks for it inside the
     * order's comma-separated hasread list to set ifhasread.
     */
    private String myid = "";
    private LinearLayout searchLayout, layout2;
    /**
     * Comes from the intent extra "src" and only selects the adapter mode in adapterInit: "9" and
     * "10" get special modes and anything else gets the default.
     */
    private String src = "";
    /**
     * Sent as the "type" query parameter of the list request; the text22 toggle in onClick
     * switches it between "1" and "100" before reloading.
     */
    private String typeId = "1";
    private String name;
    private int nextPage;
    private Dialog_List dialog_list;
    private RequestParams params;
    private String cardname, cardnum, bankname, cardid, dzfnum, ftype,
            yzfdqr;
    private Entity_Sign entity_sign;
    /**
     * Page the last list request asked for; when it is 1, both getSqlFroData and httpBackInfo
     * clear list before appending, so page 1 replaces the rows instead of adding to them.
     */
    private int currentPage = 1;
    /**
     * Index into list that infoBackInfo and userInfo write detail fields into; it starts at 0
     * because the screen begins with one row, and item taps and infobtn move it.
     */
    private int currentPos;
    private GeenDao_Order geenDao_order;
    // 数据
    private XutilsHttpUtil xhu = null;
    private Adapter_OfficeWork_Item adapter = null;
    /**
     * Staging list: setDataToList fills it with one entry and httpBackInfo swaps it for the parsed
     * server list, and each time its contents are copied into list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * Backing data of the adapter; rows are removed, replaced and edited in place and then
     * adapter.notifyDataSetChanged() is called, so the same list object must stay attached to the
     * adapter.
     */
    private List<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate read by handlerMessage; onDestroy sets it to false so a reply delivered after the
     * screen closes does not touch dialogs or views.
     */
    private boolean ispay = true;
    /**
     * Local user store used by infoBackInfo to turn reader ids into user names without a network
     * call.
     */
    private GeenDao_UserUtils geenDao_userUtils = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated tree is kept in the inherited field view; findViewById below looks views up
        // either through this activity or through view.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        layout2 = (LinearLayout) this.findViewById(R.id.layout2);
        back = (ImageView) this.findViewById(R.id.img_back);
        imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        search = (TextView) this.findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        nodata = (TextView) view.findViewById(R.id.noData);
        text22 = (TextView) view.findViewById(R.id.text22);
        text21 = (TextView) view.findViewById(R.id.text21);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // The search icon starts hidden, so the imgSearch branch of onClick only runs if something
        // shows the icon again.
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        text22.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The custom list's own pull-to-refresh and load-more are turned off, so the
        // SwipeRefreshLayout spinner is the only refresh indicator on this screen.
        listView.setIsCanRefresh(false);
        search.setOnClickListener(this);
        listView.setOnCanLoadMore(false);
        // initDate calls swipeRefreshInit again; each call looks the layout up again, starts the
        // spinner and replaces the refresh and scroll listeners.
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        // Must be created before any XutilsHttpUtil, because every request is built with this
        // holder and the replies come back through it to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle data = this.getIntent().getExtras();
        geenDao_userUtils = new GeenDao_UserUtils(this);
        // geenDao_order is only set when extras exist, but setDataToList and getInfoHttp below
        // read it without a check, so the caller must always pass the "data" extra.
        if (data != null) {
            geenDao_order = (GeenDao_Order) data.getSerializable("data");
            src = data.getString("src");
        }
        myid = UserData.CompanyId(this);
        titleName.setText("查看订单详情");
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // Builds the single Entity_Work in listTemp; currentPos is then 0 because that entry
        // becomes row 0 of list, which is where the detail reply will be written.
        setDataToList(geenDao_order);
        currentPos = 0;
        // currentPage is still 1 here, so this clears list, copies the single entry in and
        // attaches a new adapter.
        getSqlFroData();

        // Asks for the order detail right away; the reply goes through handlerMessage case 202 to
        // infoBackInfo, which fills in names and dates on row currentPos.
        getInfoHttp(geenDao_order.getId() + "");
    }

    /**
     * Copies the stored order into a fresh Entity_Work, parses any JSON-string lists, works out
     * the read flag, the freight-sharing texts, the shortage text with isxianfa, and the amount
     * summary fdate, then leaves that one entry in listTemp.
     */
    private void setDataToList(GeenDao_Order geenDao_order) {
        listTemp.clear();
        Entity_Work entity_work = new Entity_Work();
        entity_work.setId(geenDao_order.getId() + "");
        entity_work.setYname(geenDao_order.getYname());
        entity_work.setYwyid(geenDao_order.getYwyid());
        // Payprice is seeded from the order's payprice here. infoBackInfo may later set paytype
        // from the detail's paytype.
        entity_work.setPayprice(geenDao_order.getPayprice());
        entity_work.setCustomerid(geenDao_order.getCustomerid());
        entity_work.setRealcount(geenDao_order.getReplycount());
        entity_work.setUpdatetime(geenDao_order.getUpdatetime());
        entity_work.setAgencyprice(geenDao_order.getAgencyprice());
        entity_work.setState(geenDao_order.getState());
        entity_work.setStateint(geenDao_order.getStateint());
        entity_work.setName(geenDao_order.getName());
        entity_work.setFtype(geenDao_order.getFtype());
        entity_work.setQianfei(geenDao_order.getQianfei());
        entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
        entity_work.setCreatename(geenDao_order.getCreatename());
        entity_work.setYdk(geenDao_order.getYdk());
        entity_work.setAllmoney(geenDao_order.getAllmoney());
        entity_work.setSendtype(geenDao_order.getSendtype());
        entity_work.setSendtype1(geenDao_order.getSendtype1());
        entity_work.setSendtype2(geenDao_order.getSendtype2());
        entity_work.setCreatedate(geenDao_order.getCreatedate());
        entity_work.setHeadimg(geenDao_order.getHeadimg());
        entity_work.setMol(geenDao_order.getMol());
        entity_work.setMol_money(geenDao_order.getMol_money());
        entity_work.setHasread(geenDao_order.getHasread());
        entity_work.setNum(geenDao_order.getNum());
        entity_work.setIsywy(geenDao_order.getIsywy());
        entity_work.setZdata(geenDao_order.getZdata());
        entity_work.setBak(geenDao_order.getBak());
        entity_work.setDetail_order(geenDao_order.getDetail_order());
        entity_work.setFahuouname(geenDao_order.getFahuousername());
        entity_work.setSenddate(geenDao_order.getSenddate());
        entity_work.setSenddate_real(geenDao_order.getSenddate_real());
        entity_work.setMoney_tifu(geenDao_order.getMoney_tifu());
        entity_work.setCarryfee(geenDao_order.getCarryfee());
        entity_work.setMoney(geenDao_order.getMoney_chengdan0());
        entity_work.setMoney1(geenDao_order.getMoney_chengdan1());
        entity_work.setMoney2(geenDao_order.getMoney_chengdan2());
        entity_work.setArea(geenDao_order.getArea());
        entity_work.setProvince(geenDao_order.getProvince());
        entity_work.setCity(geenDao_order.getCity());
        entity_work.setCjpercent(geenDao_order.getCjpercent());
        entity_work.setFixedcarryfee(geenDao_order.getFixedcarryfee());
        entity_work.setFixedcarryfee2(geenDao_order.getFixedcarryfee2());
        entity_work.setCarryfeepercent0(geenDao_order.getCarryfeepercent0());
        entity_work.setCarryfeepercent1(geenDao_order.getCarryfeepercent1());
        entity_work.setCarryfeepercent2(geenDao_order.getCarryfeepercent2());
        entity_work.setFixedcarryfeecdtype(geenDao_order.getFixedcarryfeecdtype());
        entity_work.setFixedcarryfeecdtype2(geenDao_order.getFixedcarryfeecdtype2());
        entity_work.setFixedcarryfeepercent(geenDao_order.getFixedcarryfeepercent());
        entity_work.setFixedcarryfeecdtype3(geenDao_order.getFixedcarryfeecdtype3());
        entity_work.setFixedcarryfeecdtype4(geenDao_order.getFixedcarryfeecdtype4());
        entity_work.setFixedcarryfeepercent4(geenDao_order.getFixedcarryfeepercent4());
        entity_work.setMoney_chajia(geenDao_order.getMoney_chajia());
        entity_work.setMoney_cj(geenDao_order.getMoney_cj());
        entity_work.setMoney_fanli(geenDao_order.getMoney_fanli());
        entity_work.setRepairusername(geenDao_order.getRepairusername());
        entity_work.setRepairdate(geenDao_order.getRepairdate());

        // Example: hasread "12,34,56" with myid "34" sets the flag to "1" at the second item and
        // stops; an empty hasread skips the scan and leaves it "0".
        String flagHasRead = "0";//是否阅读标识
        if (!Utils.isEmpty(geenDao_order.getHasread())) {
            String strings[] = Utils.strToArray(geenDao_order.getHasread(), ",");
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].equals(myid)) {
                    flagHasRead = "1";
                    break;
                }
            }
        }
        if (flagHasRead.equals("1")) {// 如果id存在则表示已阅读
            entity_work.setIfhasread("1");
        } else {
            entity_work.setIfhasread("0");
        }

        // A non-empty JSON string form takes precedence over the object list; the string is parsed
        // with Gson into Entity_Product items, otherwise the object list is used as it is.
        if (Utils.isEmpty(geenDao_order.getDetail_array())) {
            entity_work.setDetail(geenDao_order.getDetail());
        } else {
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            entity_work.setDetail((ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(geenDao_order.getDetail_array(), type));
        }
        // Same precedence as the product detail: the reply_array JSON string wins over the
        // replylist objects when it is non-empty.
        if (Utils.isEmpty(geenDao_order.getReply_array())) {
            entity_work.setReplylist(geenDao_order.getReplylist());
        } else {
            Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
            }.getType();
            entity_work.setReplylist((ArrayList<Entity_Work.Entity_Reply>) new Gson().fromJson(geenDao_order.getReply_array(), type));
        }
        // bak_flcj is always stored as a JSON string so that dataToString can parse it back; if
        // the object is null, Gson writes the text null, which dataToString parses back to null
        // and skips.
        if (!Utils.isEmpty(geenDao_order.getBak_flcj_string())) {
            entity_work.setBak_flcj(geenDao_order.getBak_flcj_string());
        } else {
            entity_work.setBak_flcj(new Gson().toJson(geenDao_order.getBak_flcj()));
        }

        // Here the check is written the other way round, but the precedence is the same: a
        // non-empty JSON string is parsed into WuLiu_SendInfo items, otherwise the stored object
        // list is used.
        if (!Utils.isEmpty(geenDao_order.getWuliu_detail())) {
            Type type = new TypeToken<List<WuLiu_SendInfo>>() {
            }.getType();
            entity_work.setDetail_wuliudan((ArrayList<WuLiu_SendInfo>) new Gson().fromJson(geenDao_order.getWuliu_detail(), type));
        } else {
            entity_work.setDetail_wuliudan(geenDao_order.getDetail_wuliudan());
        }

        // Both freight texts read only geenDao_order; money_yunfei gets the amounts plus the rule
        // in brackets and is what dataToString shows, while money4 gets the rule alone with the 原
        // prefix.
        entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, geenDao_order));
        entity_work.setMoney4(getYunFeiChengDan2(entity_work, geenDao_order));
        entity_work.setCarryfeecdtype(geenDao_order.getCarryfeecdtype());
        entity_work.setWldzid(geenDao_order.getWldzid());

        entity_work.setProductids(geenDao_order.getProductids());
        // isxianfa starts at "2" and only orders whose stateint is "2" or "0" can switch it to
        // "1"; quehuocount is only set inside this block.
        entity_work.setIsxianfa("2");// 默认为2
        if (geenDao_order.getStateint().equals("2") || geenDao_order.getStateint().equals("0")) {
            // The in-memory product_detail_ku list is preferred; the xiaoqiarray JSON string is
            // only parsed when that list is null or empty and the string is neither empty nor
            // "[]".
            if (geenDao_order.getProduct_detail_ku() != null && geenDao_order.getProduct_detail_ku().size() != 0) {
                ArrayList<Entity_Work.Entity_Product> listxiaoqi = geenDao_order.getProduct_detail_ku();
                entity_work.setProduct_detail_ku(listxiaoqi);
                String quehuostr = "缺货:[";
                for (int i = 0; i < listxiaoqi.size(); i++) {
                    for (int j = 0; j < listxiaoqi.get(i).getDetail().size(); j++) {
                        // Only detail rows whose startdate equals "缺货" are counted. Example:
                        // product A with such a row of countstr "3" and product B with one of "2"
                        // give "缺货:[A:3,B:2]" after the trailing comma is trimmed.
                        if (listxiaoqi.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                            quehuostr = quehuostr + listxiaoqi.get(i).getProductname() + ":"
                                    + listxiaoqi.get(i).getDetail().get(j).getCountstr() + ",";
                        }
                    }
                }
                // A trailing comma means at least one row matched. If none did, the text stays
                // "缺货:[" and neither quehuocount nor isxianfa changes, so isxianfa remains "2".
                if (quehuostr.endsWith(",")) {
                    quehuostr = quehuostr.substring(0, quehuostr.length() - 1) + "]";
                    entity_work.setQuehuocount(quehuostr);
                    entity_work.setIsxianfa("1");
                }
            } else if (!Utils.isEmpty(geenDao_order.getXiaoqiarray()) && !geenDao_order.getXiaoqiarray().equals("[]")) {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                ArrayList<Entity_Work.Entity_Product> listxiaoqi = (ArrayList<Entity_Work.Entity_Product>) new Gson()
                        .fromJson(geenDao_order.getXiaoqiarray(), type);
                entity_work.setProduct_detail_ku(listxiaoqi);
                String quehuostr = "缺货:[";
                for (int i = 0; i < listxiaoqi.size(); i++) {
                    for (int j = 0; j < listxiaoqi.get(i).getDetail().size(); j++) {
                        if (listxiaoqi.get(i).getDetail().get(j).getStartdate().equals("缺货")) {
                            quehuostr = quehuostr + listxiaoqi.get(i).getProductname() + ":"
                                    + listxiaoqi.get(i).getDetail().get(j).getCountstr() + ",";
                        }
                    }
                }
                if (quehuostr.endsWith(",")) {
                    quehuostr = quehuostr.substring(0, quehuostr.length() - 1) + "]";
                    entity_work.setQuehuocount(quehuostr);
                    entity_work.setIsxianfa("1");
                }
            } else {
                entity_work.setProduct_detail_ku(null);
                entity_work.setIsxianfa("1");
                entity_work.setQuehuocount("");
            }
        } else {
            entity_work.setIsxianfa("2");
            entity_work.setQuehuocount("");
        }

        // Builds one line of amounts joined by the full-width comma "，", and every label gets the
        // 原 prefix when the state is "原单销售退货已入账". Example: allmoney "100", ydk "20" in state "待审核"
        // and nothing else gives "货款: 100元，应打款: 20元".
        String fdate = "";
        if (!Utils.isEmpty(geenDao_order.getAllmoney())) {
            if (geenDao_order.getState().equals("原单销售退货已入账")) {
                fdate = "原货款: " + geenDao_order.getAllmoney() + "元，";
            } else {
                fdate = "货款: " + geenDao_order.getAllmoney() + "元，";
            }
        }
        // Each amount must parse as a number once it passes the emptiness test, because
        // Double.parseDouble throws NumberFormatException otherwise; zero amounts add nothing, and
        // ydk only adds text in the three listed states.
        if (!Utils.isEmpty(geenDao_order.getYdk())
                && Double.parseDouble(geenDao_order.getYdk()) > 0) {
            if (geenDao_order.getState().equals("待审核")
                    || (geenDao_order.getState().equals("已通过未收到款"))
                    || geenDao_order.getState().equals("已收到款")) {
                if (geenDao_order.getState().equals("原单销售退货已入账")) {
                    fdate = fdate + "原应打款: " + geenDao_order.getYdk() + "元，";
                } else {
                    fdate = fdate + "应打款: " + geenDao_order.getYdk() + "元，";
                }
            }
        }
        if (!Utils.isEmpty(geenDao_order.getAgencyprice())
                && (Double.parseDouble(geenDao_order.getAgencyprice()) != 0)) {
            if (geenDao_order.getState().equals("原单销售退货已入账")) {
                fdate = fdate + "原代收货款: " + geenDao_order.getAgencyprice() + "元，";
            } else {
                fdate = fdate + "代收货款: " + geenDao_order.getAgencyprice() + "元，";
            }
        }
        // The first parse uses the raw qianfei text while the sign test strips "元", so the value
        // must already parse at this line for the later branches to run.
        if (!Utils.isEmpty(geenDao_order.getQianfei())
                && (Double.parseDouble(geenDao_order.getQianfei()) != 0)) {
            // A negative balance is shown by its absolute value under the 超额收款 label, formatted
            // through Utils.getPoint2Num; for example "-12.5" passes 12.5 to the formatter.
            // Positive values keep their text under 欠款.
            if (Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) < 0) {
                if (geenDao_order.getState().equals("原单销售退货已入账")) {
                    fdate = fdate + "原超额收款: "
                            + Utils.getPoint2Num(Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", ""))) + "")
                            + "元，";
                } else {
                    fdate = fdate + "超额收款: "
                            + Utils.getPoint2Num(Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", ""))) + "")
                            + "元，";
                }
            } else {
                if (geenDao_order.getState().equals("原单销售退货已入账")) {
                    fdate = fdate + "原欠款: " + geenDao_order.getQianfei() + "元，";
                } else {
                    fdate = fdate + "欠款: " + geenDao_order.getQianfei() + "元，";
                }
            }
        }
        if (!Utils.isEmpty(geenDao_order.getYidakuan())
                && (Double.parseDouble(geenDao_order.getYidakuan()) != 0)) {
            if (geenDao_order.getState().equals("原单销售退货已入账")) {
                fdate = fdate + "原已打款: " + geenDao_order.getYidakuan() + "元，";
            } else {
                fdate = fdate + "已打款: " + geenDao_order.getYidakuan() + "元，";
            }
        }
        if (!Utils.isEmpty(geenDao_order.getPayprice())
                && (Double.parseDouble(geenDao_order.getPayprice()) != 0)) {
            if (geenDao_order.getState().equals("原单销售退货已入账")) {
                fdate = fdate + "原自提付现金: " + geenDao_order.getPayprice() + "元，";
            } else {
                fdate = fdate + "自提付现金: " + geenDao_order.getPayprice() + "元，";
            }
        }
        // Every segment ends with "，", so when any was added the last character is that comma and
        // it is dropped; an empty fdate is stored as "".
        if (fdate.contains("，")) {
            fdate = fdate.substring(0, fdate.length() - 1);
        }
        entity_work.setFdate(fdate);
        listTemp.add(entity_work);
    }

    /**
     * 将一部分数据存储到集合中
     **/
    private void getSqlFroData() {
        // Stops the spinner that swipeRefreshInit started; posting the call lets it run after the
        // layout has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        if (currentPage == 1)
            list.clear();
        list.addAll(listTemp);
        adapterInit();
    }

    /**
     * Builds a new adapter over the same list on every call and registers both adapter callbacks
     * again. src "9" passes mode "9", src "10" passes "kuaiji", and anything else passes "".
     */
    private void adapterInit() {
        if (!Utils.isEmpty(src) && src.equals("9")) {
            adapter = new Adapter_OfficeWork_Item(this, list, "9", this);
        } else if (!Utils.isEmpty(src) && src.equals("10")) {
            adapter = new Adapter_OfficeWork_Item(this, list, "kuaiji", this);
        } else {
            adapter = new Adapter_OfficeWork_Item(this, list, "", this);
        }
        listView.setAdapter(adapter);

        adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
            @Override
            public void refrash() {
                // The adapter's refresh request shows the spinner and reloads page 1, which
                // replaces list with the server list from httpBackInfo, not with the single stored
                // order.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        });
        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int pos) {
                // pos must be a valid index into list; the row is removed, the adapter is told,
                // and the list footer is removed.
                list.remove(pos);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }
        });
    }

    // 初始化下拉
    private void swipeRefreshInit() {
        // Starts the spinner straight away. A pull gesture only hides the spinner again without
        // loading anything, because real reloads go through getListHttp.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Replaces any scroll listener set earlier on the list with the Utils helper bound to this
        // swipe layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取列表数据
     */
    private void getListHttp(int p) {
        // currentPage is set before the request is sent so that httpBackInfo, when the reply
        // arrives, knows whether to clear list first.
        this.currentPage = p;
        // 参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The keyword comes straight from the search box, so an empty box sends an empty kw along
        // with the company id and the current typeId.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("type", typeId);
        // Uses whatever instance xhu holds at this moment, which getInfoHttp or getYwyUser_new may
        // have replaced since initDate.
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Handles a list reply. A "false" state shows the server msg and leaves list and the nodata
     * view untouched. Otherwise the "data" array becomes listTemp, list is cleared on page 1, and
     * the new rows are appended.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            String state = jb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Order_Show.this, jb.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1)
                    list.clear();
                listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(
                        jb.getString("data"), type);

                list.addAll(listTemp);
            }
            // Sums money1 only over rows whose carryfee is above zero, using Utils.add on strings.
            // Example: rows (carryfee "5", money1 "3") and (carryfee "0", money1 "9") give
            // Utils.add("0","3") as the payable total.
            String d = "0";
            for (int i = 0; i < list.size(); i++) {
                if (Double.parseDouble(list.get(i).getCarryfee()) > 0) {
                    d = Utils.add(d, list.get(i).getMoney1());
                }
            }
            text21.setText("应付款:" + d + "元");
            // An empty result shows the nodata text; any non-empty result hides it and keeps
            // load-more off, so the whole list arrives in one page.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                listView.setOnCanLoadMore(false);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        // Every branch that reloads first stores a loading dialog in the inherited dialog field,
        // which handlerMessage dismisses when any reply arrives.
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the open search bar clears the keyword before reloading page 1, so the
            // reload is unfiltered; opening it only shows the bar and the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == text22) {
            // The button's own label is the toggle state: "显示全部" switches typeId to "100" and the
            // label to "仅显示应付", and the other label switches typeId back to "1".
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("仅显示应付");
                dialog = DialogFactory.loadDialogBlack(this,
                        getResources().getString(R.string.isloading));
                typeId = "100";
                getListHttp(1);
            } else {
                text22.setText("显示全部");
                dialog = DialogFactory.loadDialogBlack(this,
                        getResources().getString(R.string.isloading));
                typeId = "1";
                getListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one so the ListView position indexes list; a tap on position 0 gives -1, which
        // would fail in any later list.get(currentPos).
        currentPos = position - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored completely, even for request code 10, which
        // otherwise reloads no matter what the result code is.
        if (data == null) {
            return;
        }
        // Removes the row last tapped, as recorded in currentPos, so the launching tap must have
        // set that index.
        if (requestCode == 1 && resultCode == 0) {
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        }
        // The returned entity replaces the row at the "pos" string extra by a remove and an insert
        // at the same index; the request-code-11 branch below does the same with set.
        if (requestCode == 7 && resultCode == 7) {
            Entity_Work entity_work = (Entity_Work) data.getSerializableExtra("data");
            list.remove(Integer.parseInt(data.getStringExtra("pos")));
            list.add(Integer.parseInt(data.getStringExtra("pos")), entity_work);
            adapter.notifyDataSetChanged();
        }
        // Request code 5 only stores the chosen card's id, number, name and bank in fields,
        // whatever the result code; it starts no request and makes no UI change.
        if (requestCode == 5) {
            cardid = data.getStringExtra("cardid");
            cardnum = data.getStringExtra("cardnum");
            cardname = data.getStringExtra("cardname");
            bankname = data.getStringExtra("bankname");
        }

        if (requestCode == 10) {
            dialog = DialogFactory.loadDialogBlack(this,
                    getResources().getString(R.string.isloading));
            getListHttp(1);
        }
        if (requestCode == 11 && resultCode == 11) {
            Entity_Work entity_work = (Entity_Work) data.getSerializableExtra("data");
            list.set(Integer.parseInt(data.getStringExtra("pos")), entity_work);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages first; ispay then blocks any message still being handled, and
            // httpFinish runs only on the instance currently in xhu.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Each reply, whatever its code, first closes the loading dialog and stops the spinner,
        // then picks a handler by msg.what.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Order_Show.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // Code 404 re-enables load-more so the user can try again, shows nodata only
                    // if list is empty, and shows the network toast.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Order_Show.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    infoBackInfo(msg.obj.toString());
                    break;
                case 211:
                    userInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Returns "" for orders whose sendtype1 is "3". Otherwise it starts with the three chengdan
     * amounts, or "尚未产生运费" when all three equal "0", and then appends one rule in brackets picked
     * by carryfeecdtype and the fixed-fee type fields.
     */
    private String getYunFeiChengDan(Entity_Work work, GeenDao_Order geenDao_order) {
        String yfstr = "";
        if (geenDao_order.getSendtype1().equals("3")) {// 客户自提
            return yfstr;
        }
        // The test compares text, so only the exact string "0" counts as no freight; a value such
        // as "0.00" is printed as an amount instead.
        if (geenDao_order.getMoney_chengdan0().equals("0")
                && geenDao_order.getMoney_chengdan1().equals("0")
                && geenDao_order.getMoney_chengdan2().equals("0")) {
            yfstr = "尚未产生运费";
        } else {

            yfstr = "客户" + geenDao_order.getMoney_chengdan0() + "元," + "公司"
                    + geenDao_order.getMoney_chengdan1() + "元," + "业务员"
                    + geenDao_order.getMoney_chengdan2() + "元";
        }

        // With carryfeecdtype "0", a fixed type of "1" fills a1 (the 公司 share) and "2" fills a2
        // (the 业务员 share). The second fixed field is read after the first, so when both name the
        // same party, fixedcarryfee2 wins.
        if (geenDao_order.getCarryfeecdtype().equals("0")) {
            String a1 = "";
            String a2 = "";

            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }

            // Example: fixedcarryfeecdtype "1" with fee "10" and fixedcarryfeecdtype2 "2" with
            // fee2 "5" append "(运费分摊规则:本单运费由客户主承担,公司分摊10元,业务员分摊5元)".
            yfstr = yfstr + "(运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",公司分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",业务员分摊" + a2 + "元";
            }
            yfstr = yfstr + ")";
        } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
            String a1 = "";
            String a2 = "";
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }

            yfstr = yfstr + "(运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",公司分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户分摊" + a2 + "元";
            }
            yfstr = yfstr + ")";
        } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
            yfstr = yfstr + "(运费分摊规则:";
            yfstr = yfstr + "客户承担" + geenDao_order.getCarryfeepercent0() + "%"
                    + ",公司承担" + geenDao_order.getCarryfeepercent1() + "%,业务员承担"
                    + geenDao_order.getCarryfeepercent2() + "%)";
        } else if (geenDao_order.getFixedcarryfeecdtype3().equals("-1")
                && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            String a1 = "";
            String a2 = "";
            if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }
            yfstr = yfstr + "(运费分摊规则:本单运费由公司承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户分摊" + a2 + "元";
            }
            yfstr = yfstr + ")";

        } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {// 计算规则为厂价
            String moneyc = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float
                    .parseFloat(geenDao_order.getMoney_cj()))
                    * Float.parseFloat(geenDao_order.getFixedcarryfeepercent())
                    / 100) + "");
            String a1 = "";
            String a2 = "";

            // Only codes "0" (客户) and "2" (业务员) name a party; any other code leaves both shares
            // empty and the text ends right after "主承担".
            if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                a2 = moneyc;
            } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                a1 = moneyc;
            }
            yfstr = yfstr + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员承担运费超出厂价"
                        + geenDao_order.getFixedcarryfeepercent() + "%(" + a1 + "元)之外的部分";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户承担运费超出厂价"
                        + geenDao_order.getFixedcarryfeepercent() + "%(" + a2 + "元)之外的部分";
            }
            yfstr = yfstr + ")";
        } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {// 计算规则为货款
            String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float
                    .parseFloat(geenDao_order.getAllmoney()))
                    * Float.parseFloat(geenDao_order.getFixedcarryfeepercent4())
                    / 100) + "");
            String a1 = "";
            String a2 = "";

            if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                a2 = money;
            } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                a1 = money;
            }
            yfstr = yfstr + "(运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员承担运费超出货款"
                        + geenDao_order.getFixedcarryfeepercent4() + "%(" + a1 + "元)之外的部分";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户承担运费超出货款"
                        + geenDao_order.getFixedcarryfeepercent4() + "%(" + a2 + "元)之外的部分";
            }
            yfstr = yfstr + ")";
        }
        return yfstr;
    }

    /**
     * Picks the rule with the same branch order and code mapping as getYunFeiChengDan, but returns
     * only the rule: no amounts, no brackets, and every variant starts with "原运费分摊规则:".
     * Self-pickup orders again get "".
     */
    private String getYunFeiChengDan2(Entity_Work work, GeenDao_Order geenDao_order) {
        String yfstr = "";
        if (geenDao_order.getSendtype1().equals("3")) {// 客户自提
            return yfstr;
        }
        if (geenDao_order.getCarryfeecdtype().equals("0")) {
            String a1 = "";
            String a2 = "";
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }

            yfstr = yfstr + "原运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",公司分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",业务员分摊" + a2 + "元";
            }
        } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
            String a1 = "";
            String a2 = "";
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }

            yfstr = yfstr + "原运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",公司分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户分摊" + a2 + "元";
            }
        } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
            yfstr = yfstr + "原运费分摊规则:";
            // Example: percentages "50", "30" and "20" give "原运费分摊规则:客户承担50%,公司承担30%,业务员承担20%".
            yfstr = yfstr + "客户承担" + geenDao_order.getCarryfeepercent0() + "%"
                    + ",公司承担" + geenDao_order.getCarryfeepercent1() + "%,业务员承担"
                    + geenDao_order.getCarryfeepercent2() + "%";
        } else if (geenDao_order.getFixedcarryfeecdtype3().equals("-1")
                && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            String a1 = "";
            String a2 = "";
            if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                a1 = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee();
            }

            if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                a1 = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                a2 = geenDao_order.getFixedcarryfee2();
            }
            yfstr = yfstr + "原运费分摊规则:本单运费由公司承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员分摊" + a1 + "元";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户分摊" + a2 + "元";
            }
        } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {// 计算规则为厂价
            // Uses the same float product and formatting as the factory-price branch of
            // getYunFeiChengDan, so the two texts always quote the same amount for one order.
            String moneyc = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float
                    .parseFloat(geenDao_order.getMoney_cj()))
                    * Float.parseFloat(geenDao_order.getFixedcarryfeepercent())
                    / 100) + "");
            String a1 = "";
            String a2 = "";

            if (geenDao_order.getFixedcarryfeecdtype3().equals("0")) {
                a2 = moneyc;
            } else if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                a1 = moneyc;
            }
            yfstr = yfstr + "原运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员承担运费超出厂价"
                        + geenDao_order.getFixedcarryfeepercent() + "%(" + a1 + "元)之外的部分";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户承担运费超出厂价"
                        + geenDao_order.getFixedcarryfeepercent() + "%(" + a2 + "元)之外的部分";
            }
        } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {// 计算规则为货款
            String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(Float
                    .parseFloat(geenDao_order.getAllmoney()))
                    * Float.parseFloat(geenDao_order.getFixedcarryfeepercent4())
                    / 100) + "");
            String a1 = "";
            String a2 = "";

            if (geenDao_order.getFixedcarryfeecdtype4().equals("0")) {
                a2 = money;
            } else if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                a1 = money;
            }
            yfstr = yfstr + "原运费分摊规则:本单运费由公司主承担";
            if (!Utils.isEmpty(a1)) {
                yfstr = yfstr + ",业务员承担运费超出货款"
                        + geenDao_order.getFixedcarryfeepercent4() + "%(" + a1 + "元)之外的部分";
            }
            if (!Utils.isEmpty(a2)) {
                yfstr = yfstr + ",客户承担运费超出货款"
                        + geenDao_order.getFixedcarryfeepercent4() + "%(" + a2 + "元)之外的部分";
            }
        }
        return yfstr;
    }

    @Override
    public void updata(int pos) {
        // Adapter callback; it ignores pos and reloads page 1, which replaces list with the server
        // list.
        getListHttp(1);
    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    @Override
    public void dayin(Entity_Work work, String isdayin) {

    }

    @Override
    public void infobtn(String id, String pos) {
        // pos arrives as text from the adapter and must parse as an int; it becomes currentPos so
        // that the detail reply is written into that row.
        currentPos = Integer.parseInt(pos);
        dialog = DialogFactory.loadDialogBlack(Activity_Order_Show.this,
                getString(R.string.isloading));
        getInfoHttp(id);
    }

    private void getInfoHttp(String idStr) {
        // Each call makes a new XutilsHttpUtil over the same handlerHolder and replaces xhu, so
        // later getListHttp calls and onDestroy use this newest instance.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // 参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", idStr);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Merges the detail reply into row currentPos. From the server data it only takes hasread and
     * resolves those ids to names; the other fields come from the row's own detail_order JSON, and
     * the row's flag text is rebuilt at the end.
     */
    private void infoBackInfo(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            String state = jb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToastLong(Activity_Order_Show.this, jb.getString("msg"));
                return;
            }
            JSONObject jb2 = new JSONObject(jb.getString("data"));
            String hasreadUserIds = jb2.getString("hasread");// 已阅读人的id
            list.get(currentPos).setHasread(jb2.getString("hasread"));
            ArrayList<String> userIdList = new ArrayList<>();
            // A comma means several reader ids. Users found locally without a username are queued
            // in userIdList for the server lookup, and names containing "开发者" are left out of the
            // shown list.
            if (hasreadUserIds.contains(",")) {// 说明是一个集合
                List<GeenDao_User> lstUsers = geenDao_userUtils.queryUserByUserIds(hasreadUserIds);
                String usernames = "";
                for (int i = 0; i < lstUsers.size(); i++) {
                    if (Utils.isEmpty(lstUsers.get(i).getUsername())) {
                        userIdList.add(lstUsers.get(i).getUserid());
                    } else if (!lstUsers.get(i).getUsername().contains("开发者")) {
                        usernames = usernames + lstUsers.get(i).getUsername() + ",";
                    }
                }
                // Example: hasread "7,8,9", where user 7 is named "A", user 8 has no name and user
                // 9's name contains "开发者", gives hasreadstr "A" and queues "8" for the server.
                if (usernames.contains(",")) {
                    usernames = usernames.substring(0, usernames.length() - 1);
                }
                list.get(currentPos).setHasreadstr(usernames);
            } else {//是单个的
                // A single id is only resolved locally; if no user or no name is found, hasreadstr
                // is left unchanged and nothing is queued for the server.
                List<GeenDao_User> lstUser = geenDao_userUtils.queryUserByUserIds(hasreadUserIds);
                if (lstUser.size() != 0) {
                    String userName = lstUser.get(0).getUsername();
                    if (userName != null && !userName.contains("开发者")) {
                        list.get(currentPos).setHasreadstr(userName);
                    }
                }
            }

            Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
            }.getType();
            // Parses detail_order, which setDataToList copied from the stored order, not from this
            // reply; a null result skips every copy below.
            Entity_Work.Entity_Info_Detail entity_info_detail = new Gson().fromJson(list.get(currentPos).getDetail_order(),
                    type);
            if (entity_info_detail != null) {
                // Most copies store "name\t\tdate", so dataToString later prints the operator and
                // the time on one line; empty names leave the row's existing value untouched.
                if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname())) {
                    list.get(currentPos).setZdwuliu(entity_info_detail.getZdlogisticsname());
                }
                if (!Utils.isEmpty(entity_info_detail.getXianfausername())) {
                    list.get(currentPos).setXianfaname(entity_info_detail.getXianfausername() + "\t\t" + entity_info_detail.getXianfadate());
                }
                if (!Utils.isEmpty(entity_info_detail.getZuofeiname())) {
                    list.get(currentPos).setUserid_zfr(entity_info_detail.getZuofeiname() + "\t\t" + entity_info_detail.getZuofeidate());
                }
                if (!Utils.isEmpty(entity_info_detail.getShenheusername())) {
                    list.get(currentPos).setShenheusername(entity_info_detail.getShenheusername() + "\t\t" + entity_info_detail.getShenhedate());
                }
                if (!Utils.isEmpty(entity_info_detail.getStorecheckusername())) {
                    list.get(currentPos).setTakecheckusername(entity_info_detail.getStorecheckusername() + "\t\t" + entity_info_detail.getStorecheckdate());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_skrname())) {
                    list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
                }
                if (!Utils.isEmpty(entity_info_detail.getCtakecheckusername())) {
                    list.get(currentPos).setCtakecheckusername(entity_info_detail.getCtakecheckusername() + "\t\t" + entity_info_detail.getCtakecheckdate());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_tkrname())) {
                    list.get(currentPos).setTh_fahuouser(entity_info_detail.getUserid_tkrname() + "\t\t" + entity_info_detail.getCreatedate_tuiku());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                    list.get(currentPos).setJkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_jiaoku());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                    list.get(currentPos).setRkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_ruku());
                }
                if (!Utils.isEmpty(entity_info_detail.getTakecheckusername())) {
                    list.get(currentPos).setTakecheckuserid(entity_info_detail.getTakecheckusername() + "\t\t" + entity_info_detail.getTakecheckdate());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_rzrname())) {
                    list.get(currentPos).setRzr(entity_info_detail.getUserid_rzrname() + "\t\t" + entity_info_detail.getCreatedate_thrz());
                }
                if (!Utils.isEmpty(entity_info_detail.getUserid_skrname())) {
                    list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
                }
                if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                    list.get(currentPos).setTakephone(entity_info_detail.getTakephone());
                }
                if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                    list.get(currentPos).setTakeuser(entity_info_detail.getTakeuser());
                }
                if (!Utils.isEmpty(entity_info_detail.getCj())) {
                    list.get(currentPos).setCj(entity_info_detail.getCj());
                }
                if (!Utils.isEmpty(entity_info_detail.getAddress())) {
                    list.get(currentPos).setWuliu(entity_info_detail.getAddress());
                }
                if (!Utils.isEmpty(entity_info_detail.getSenddate_real())) {
                    list.get(currentPos).setSenddate_real(entity_info_detail.getSenddate_real());
                }
                if (!Utils.isEmpty(entity_info_detail.getPaytype())) {
                    // A pay type of exactly "0元" is stored as an empty string, so no pay type is
                    // shown for it.
                    if (entity_info_detail.getPaytype().equals("0元")) {
                        list.get(currentPos).setPaytype("");
                    } else {
                        list.get(currentPos).setPaytype(entity_info_detail.getPaytype());
                    }
                }
            }
            // The flag text is rebuilt only after all the setters above, so it includes the newly
            // merged names and dates.
            list.get(currentPos).setFlag(dataToString(currentPos));
            // When ids still need names, the adapter refresh is left to userInfo, which only
            // refreshes when the server returns users; otherwise the adapter is refreshed here.
            if (userIdList.size() != 0) {
                // Duplicates and empty ids are dropped before joining. Example: ["8","8",""] gives
                // "8" after the trailing comma is cut.
                ArrayList<String> single = getSingle(userIdList);
                String ids = "";
                for (int i = 0; i < single.size(); i++) {
                    if (!Utils.isEmpty(single.get(i))) {
                        ids = ids + single.get(i) + ",";
                    }
                }
                if (!Utils.isEmpty(ids)) {
                    getYwyUser_new(ids.substring(0, ids.length() - 1));
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Returns a new list without duplicates that keeps the order of first appearance, comparing
     * with equals; an empty input gives an empty list. Example: ["3","1","3"] gives ["3","1"].
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList tempList = new ArrayList();   //临时list，用来保存不重复的集合
        Iterator it = list.iterator();       //获得传入集合对象的迭代器
        while (it.hasNext()) {
            Object obj = it.next();   //集合中的对象
            if (!tempList.contains(obj)) {      //如果新集合不包含当前遍历到的对象
                tempList.add(obj);            //将此对象也放入新集合中
            }
        }
        return tempList;  //返回新集合
    }


    /**
     * Builds the multi-line note for row position in a fixed order, one line per non-empty field,
     * with each line ending in "\n". The final newline is cut off, so a row with no data gives "".
     */
    private String dataToString(int position) {
        String flagstr = "";
        if (!Utils.isEmpty(list.get(position).getSendtype1()) && list.get(position).getSendtype1().equals("3")) {
            flagstr = flagstr + "" + "客户自提\n";
        }

        if (!Utils.isEmpty(list.get(position).getMoney_tifu())
                && !list.get(position).getMoney_tifu().equals("0")) {
            flagstr = flagstr + "提付:" + list.get(position).getMoney_tifu() + "元\n";
        }

        // Codes "1" and "2" exclude each other, while "3" is checked on its own; since the value
        // can hold only one code, at most one of these lines is added.
        if (!Utils.isEmpty(list.get(position).getSendtype2())) {
            if (list.get(position).getSendtype2().equals("1")) {
                flagstr = flagstr + "整单赠送给客户\n";
            } else if (list.get(position).getSendtype2().equals("2")) {
                flagstr = flagstr + "整单赠送给业务员\n";
            }

            if (list.get(position).getSendtype2().equals("3")) {
                flagstr = flagstr + "整单不计算返利差价\n";
            }
        }
        // Shows the text built by getYunFeiChengDan under its own label; money4, the rule-only
        // text, is not used here.
        if (!Utils.isEmpty(list.get(position).getMoney_yunfei())) {
            flagstr = flagstr + "运费分摊规则:" + list.get(position).getMoney_yunfei() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getCj())) {
            // Commas in cj are shown as two spaces so the values sit on one line.
            flagstr = flagstr + list.get(position).getCj().replace(",", "  ") + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getZdwuliu())) {
            flagstr = flagstr + "指定物流:" + list.get(position).getZdwuliu() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getLogistics())) {
            flagstr = flagstr + "物流信息:" + list.get(position).getLogistics() + "\n";
        }

        // Each edit entry becomes one line. Example: an old percent of "5" and product P with old
        // price "10" per unit1 "箱" give "返利差价(原差价发放比例:5%,P-原厂价:10元/箱)已被…修改,摘要:…".
        if (!Utils.isEmpty(list.get(position).getBak_flcj())) {
            Type type = new TypeToken<List<Entity_Work.Bak_Flcj>>() {
            }.getType();
            ArrayList<Entity_Work.Bak_Flcj> listFlcj = (ArrayList<Entity_Work.Bak_Flcj>) new Gson().fromJson(list.get(position).getBak_flcj(),
                    type);
            if (listFlcj != null && listFlcj.size() != 0) {
                for (int i = 0; i < listFlcj.size(); i++) {
                    Entity_Work.Bak_Flcj bak_flcj = listFlcj.get(i);
                    List<Entity_Work.Bak_Flcj.ChangeProductArrBean> list2 = bak_flcj.getChangeProductArr();
                    String pname = "";
                    if (list2 != null && list2.size() != 0) {
                        for (int j = 0; j < list2.size(); j++) {
                            Entity_Work.Bak_Flcj.ChangeProductArrBean changeProductArrBean = list2.get(j);
                            pname = pname + changeProductArrBean.getProductname();
                            if (!Utils.isEmpty(changeProductArrBean.getOldcjprice())) {
                                pname = pname + "-原厂价:" + changeProductArrBean.getOldcjprice() + "元/" + changeProductArrBean.getUnit1();
                            }
                            if (!Utils.isEmpty(changeProductArrBean.getOldflbl())) {
                                pname = pname + "-原返利比例:" + changeProductArrBean.getOldflbl() + "%";
                            }
                            pname = pname + ",";
                        }
                    }

                    String flbl = "";
                    List<Entity_Work.Bak_Flcj.ChangePercentArrBean> list3 = bak_flcj.getChangePercentArr();
                    if (list3 != null && list3.size() != 0) {
                        for (int j = 0; j < list3.size(); j++) {
                            Entity_Work.Bak_Flcj.ChangePercentArrBean percentArrBean = list3.get(j);
                            flbl = flbl + "原差价发放比例:" + percentArrBean.getOldpercent() + "%,";
                        }
                    }


                    // Only the product part loses its trailing comma; the percent part keeps its
                    // own, so an edit with percents but no products ends with "," just before ")".
                    if (pname.endsWith(",")) {
                        pname = pname.substring(0, pname.length() - 1);
                    }

                    flagstr = flagstr + "返利差价(" + flbl + pname + ")已被" + bak_flcj.getEditname()
                            + "在" + bak_flcj.getEditdate() + "修改,摘要:" + bak_flcj.getBak() + "\n";
                }
            }
        }

        if (!Utils.isEmpty(list.get(position).getWuliu())) {
            flagstr = flagstr + "物流到站:" + list.get(position).getWuliu() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getExpressnum())) {
            flagstr = flagstr + "物流单号:" + list.get(position).getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakeuser())) {
            flagstr = flagstr + "提货人:" + list.get(position).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakephone())) {
            flagstr = flagstr + "提货电话:" + list.get(position).getTakephone() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getXianfaname())) {
            flagstr = flagstr + "有货先发操作人:" + list.get(position).getXianfaname() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getShenheusername())) {
            flagstr = flagstr + "审核人:" + list.get(position).getShenheusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getSkr())) {
            flagstr = flagstr + "收款人:" + list.get(position).getSkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRepairusername())) {
            flagstr = flagstr + "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t" + list.get(position).getRepairdate() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakecheckusername())) {
            flagstr = flagstr + "出库操作人:" + list.get(position).getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakecheckuserid())) {
            flagstr = flagstr + "领货操作人:" + list.get(position).getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getCtakecheckusername())) {
            flagstr = flagstr + "提货操作人:" + list.get(position).getCtakecheckusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(position).getTh_logisticsname())) {
            flagstr = flagstr + "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_expressnum())) {
            flagstr = flagstr + "退货物流单号:" + list.get(position).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuouser())) {
            flagstr = flagstr + "退货发货人:" + list.get(position).getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getJkr())) {
            flagstr = flagstr + "交库人:" + list.get(position).getJkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRkr())) {
            flagstr = flagstr + "入库人:" + list.get(position).getRkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRzr())) {
            flagstr = flagstr + "入账人:" + list.get(position).getRzr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuorenphone())) {
            flagstr = flagstr + "退货发货人电话:" + list.get(position).getTh_fahuorenphone() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuoaddress())) {
            flagstr = flagstr + "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_checkjian())) {
            flagstr = flagstr + "退货件数:" + list.get(position).getTh_checkjian() + "件\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_agencyprice())) {
            flagstr = flagstr + "退货代收金额:" + list.get(position).getTh_agencyprice() + "元\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())) {
            flagstr = flagstr + "退货提付运费:" + list.get(position).getTh_carryfee_tifu() + "元\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())) {
            flagstr = flagstr + "退货交库时间:" + list.get(position).getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())) {
            flagstr = flagstr + "退货交库摘要:" + list.get(position).getTh_bak_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_huishoudetail())) {
            flagstr = flagstr + "包材更换:" + list.get(position).getTh_huishoudetail() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())) {
            flagstr = flagstr + "退货运费承担方:" + list.get(position).getTh_yunfeichengdan() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getUserid_zfr())) {
            flagstr = flagstr + "作废操作人:" + list.get(position).getUserid_zfr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getFahuouname())) {
            flagstr = flagstr + "发货录单人:" + list.get(position).getFahuouname() + "\t\t"
                    + list.get(position).getSenddate() + "\n";

        }

        // For each shipment batch, one date line comes first and then a block for each of its
        // detail entries with company, tracking number, count, freight and pay type.
        if (list.get(position).getDetail_wuliudan() != null
                && list.get(position).getDetail_wuliudan().size() != 0) {
            for (int j = 0; j < list.get(position).getDetail_wuliudan()
                    .size(); j++) {
                flagstr = flagstr + "发货日期:"
                        + list.get(position).getDetail_wuliudan().get(j)
                        .getSenddate_real() + "\n";
                for (int k = 0; k < list.get(position).getDetail_wuliudan().get(j)
                        .getDetail().size(); k++) {
                    WuLiu_SendInfo.DetailBean ot = list.get(position)
                            .getDetail_wuliudan().get(j).getDetail().get(k);
                    flagstr = flagstr + "----发货物流详情----\n" + "物流公司:"
                            + ot.getLogisticsname() + "\n物流单号:"
                            + ot.getExpressnum() + "\n件数:" + ot.getCheckjian()
                            + "件\n运费:" + ot.getCarryfee() + "元("
                            + ot.getPaytype() + ")\n";
                }
            }
        }

        // Each appended line ends in "\n", so cutting the last character removes exactly the final
        // newline.
        if (!Utils.isEmpty(flagstr)) {
            flagstr = flagstr.substring(0, flagstr.length() - 1);
        }
        return flagstr;
    }

    /**
     * Asks the server for the users behind the comma-joined ids, with type "0"; handlerMessage
     * sends the reply to userInfo as code 211.
     */
    private void getYwyUser_new(String id) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // 参数
        params = new RequestParams();
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("tyids", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_11(
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Adds server-resolved names to row currentPos. Only returned users whose id appears in that
     * row's hasread are used, and a "false" state returns silently, leaving the names built by
     * infoBackInfo.
     */
    private void userInfo(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            String state = jb.getString("state");
            if (state.equals("false")) {
                return;
            } else {


                Type type = new TypeToken<List<Entity_User_DateBase>>() {
                }.getType();
                ArrayList<Entity_User_DateBase> list2 = (ArrayList<Entity_User_DateBase>) new Gson().fromJson(jb.getString("data"),
                        type);
                if (list2.size() != 0) {
                    String[] strs = list.get(currentPos).getHasread().split(",");
                    for (int i = 0; i < list2.size(); i++) {
                        for (int j = 0; j < strs.length; j++) {
                            if (list2.get(i).getUserid().equals(strs[j])) {
                                // The duplicate test is String.contains on the joined names.
                                // Example: hasreadstr "A" with returned user 8 named "B" becomes
                                // "A,B", and a name is only added once.
                                if (!this.list.get(currentPos).getHasreadstr().contains(list2.get(i).getUsername())) {
                                    if (Utils.isEmpty(this.list.get(currentPos).getHasreadstr())) {
                                        this.list.get(currentPos).setHasreadstr(list2.get(i).getUsername());
                                    } else {
                                        this.list.get(currentPos).setHasreadstr(this.list.get(currentPos).getHasreadstr() + "," + list2.get(i).getUsername());
                                    }
                                }
                            }
                        }

                    }
                    // The refresh happens only when the server returned at least one user;
                    // otherwise the merged detail from infoBackInfo stays unshown until the next
                    // refresh.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


}
