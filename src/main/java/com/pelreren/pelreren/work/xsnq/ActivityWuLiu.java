/*
 * Shows a paged list of the company's Db_WuLiuBianDong rows whose updatetime is past a cutoff,
 * lets the user pick one and returns it to the caller with the pos extra under result code 102.
 * Pages of 15 rows come either from the local DAO (getDataByBase) or from the server through
 * GetWhereByData (getHttpBack). Both paths feed setDataToList, which joins each row to its
 * Db_WuLiu record, splits rate_type "1" records into two entries and, when src is "kaidanwuliu",
 * computes mohu price and yunfei from Db_WuLiuOrder history. Rows whose Db_WuLiu is not stored
 * locally are resolved afterwards by getWlNameById and merged into the shown list. listTemp holds
 * one page, adapterInit merges it into list, and loadType decides where onLoads fetches the next
 * page. initData must run first, because it sets src, the area filters, the senddate range and the
 * maxtc values the other methods read.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the list on the layout bound through ActivityAllcomBinding. As View.OnClickListener it
 * handles the title and search buttons, and as SearchInfoLinisting it receives typed keywords
 * through SearchTextWacher.
 */
public class ActivityWuLiu extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Created in initView over the list instance itself, so changes to list appear once setNewData
     * is called with it.
     */
    private Adapter adapter;
    /**
     * Entries shown on screen. adapterInit grows it page by page, getWlNameById patches it, and
     * onItems indexes into it by adapter position.
     */
    private ArrayList<E_WuLiu> list = new ArrayList<>();
    /**
     * Staging area for the page just fetched: setDataToList clears and refills it, and adapterInit
     * appends it to list.
     */
    private ArrayList<E_WuLiu> listTemp = new ArrayList<>();
    /**
     * Last keyword seen. searchEditLinisting compares against it so unchanged text triggers no
     * reload, and a non-empty value switches on the lids filter in both page queries.
     */
    private String kwStr = "";
    /**
     * 0 means the next page is read from the local DB and 1 means from the server. It is set by
     * whichever source actually delivered the last page and is read by onLoads.
     */
    private int loadType = 0;
    /**
     * currentPage is the page being loaded and gives the SQL offset currentPage * 15. adapterInit
     * sets nextPage to currentPage + 1 after that page is shown.
     */
    private int currentPage = 0, nextPage = 0;
    /**
     * Counted before disabled entries are skipped, so a full page of 15 rows keeps load-more on
     * even when fewer entries are displayed.
     */
    private int pageCount = 0; //本页取到的原始条数
    /**
     * Loading dialog that is dismissed once a page is shown; search actions replace it with a new
     * one.
     */
    private Dialog dialog;
    /**
     * Copied from the launching intent and sent back unchanged with the chosen entry, in onItems
     * and in onActivityResult.
     */
    private String pos;//行号
    /**
     * Mode from the launching intent. "kaidanwuliu" enables the jianshu bucket, the mohu lookups
     * and their display; "ludanwuliu" only fills the route header.
     */
    private String src;
    /**
     * Comma-joined Db_WuLiu ids that match the keyword, or the literal '' when nothing matched.
     * The IN clause then stays in place and matches no real id, instead of being dropped.
     */
    private String lids;  //用于查询物流的时候基础表里搜索
    /**
     * Uptimetc values of the local records for table ids 19 and 9, sent as maxtc with the matching
     * server requests; "0" when the record has no value.
     */
    private String maxtc1, maxtc2;
    /**
     * Destination from the citydata extra. address is the parent name plus the name, used in the
     * header; cityid is its parentid1 and areaid its id, used as the city and area filters on
     * Db_WuLiuOrder.
     */
    private String address, cityid, areaid;
    /**
     * Raw jianshu extra. It is parsed once into jianshuStr and is also passed to Utils.mul as the
     * second operand for every mohu yunfei.
     */
    private String jianshu;
    /**
     * SQL fragment that getPinjie appends. It stays empty unless src is "kaidanwuliu" and jianshu
     * parses to at least 1.
     */
    private String jianshuStr = "";
    /*更多*/
    private Dialog_List dialog_list = null;
    /**
     * Labels for the menu opened from imgAdd; onClick turns each one into an Edialog.
     */
    private String[] moreArray = new String[]{"查看全部"};
    /**
     * Rebuilt from moreArray before each display of the menu.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * starttime and endtime bound the senddate range that getPinjie puts on Db_WuLiuOrder.
     */
    private String starttime;  //使用的时间
    private String endtime;

    @Override
    public void initView() {
        // Sets up the refresh layout and RecyclerView through the base class, binds the adapter to
        // list, and shows the add and search icons in the title bar.
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 3, vb.recy);
        //设置adapter
        vb.recy.setAdapter(adapter);
        vb.title.titleName.setText("常用物流");
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.searchview.searchEdit.setHint("请输入物流名称");
    }

    @Override
    public void initClick() {
        // Every button routes to onClick, which tells them apart by view identity.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.searchview.search, this);

        /*更多菜单操作*/
        dialog_list = new Dialog_List(mContext);
        // The only menu item, "查看全部", opens ActivityWuLiuAll with request code 102;
        // onActivityResult forwards whatever it returns.
        dialog_list.setDialogSortListListener((key, selected) -> { //菜单点击操作
            if (selected.equals("查看全部")) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityWuLiuAll.class);
                startActivityForResult(intent, 102);
            }
        });
        // Typed text reaches searchEditLinisting through SearchTextWacher.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
    }

    //搜索框输入
    @Override
    public void searchEditLinisting(String kword) {
        // Only a changed keyword starts an id lookup and a reload; the same text just keeps kwStr
        // as it is.
        if (!kwStr.equals(kword)) {
            this.kwStr = kword;

            // The id lookup and the page query both run off the UI thread; getDataByBase posts its
            // own UI work back.
            AppThreadManager.get().start(() -> {
                //系统id
                String kwsql = "SELECT GROUP_CONCAT( DISTINCT id) as str1 FROM Db_WuLiu WHERE logisticsName like ? and disable = '0'";
                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kwsql, new Object[]{"%" + kwStr + "%"}));
                if (modle != null) {
                    lids = modle.getStr1();
                }
                // No row and an empty str1 both mean no match. lids then becomes '' so the filter
                // yields an empty page rather than all rows.
                if (modle == null || TextUtil.isEmpty(lids)) {
                    lids = "''"; //没有匹配的物流
                }
                // Keyword results are read from the local DB starting again at page 0, which also
                // makes later pages local.
                loadType = 0;
                getDataByBase(0);
            });

        } else {
            this.kwStr = kword;
        }
    }


    @Override
    public void initData() {
        // Created before any loading starts so that every loading path has a dialog to dismiss.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pos = bundle.getString("pos");
            // A missing src becomes the empty string, so the later src.equals checks select
            // neither mode.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            if (src.equals("kaidanwuliu")) {
                jianshu = TextUtil.isEmpty(bundle.getString("jianshu")) ? "" : bundle.getString("jianshu");
                Db_City db_city = (Db_City) bundle.getSerializable("citydata");
                // citydata is read unconditionally in this mode; its parent name plus its name
                // form the address shown in the header.
                address = db_city.getParentname1() + db_city.getName();
                cityid = db_city.getParentid1();
                areaid = db_city.getId() + "";
                // jianshu is mapped to a bucket of checkjian values. For example, "7" falls in
                // 6..10 and gives " and checkjian+0 > 5 and checkjian+0 <= 10". Values below 1
                // match no branch and leave jianshuStr empty, so no bucket is applied. Adding 0
                // makes SQLite compare checkjian as a number.
                int jianshui = Integer.parseInt(Utils.nullToZero(jianshu));
                if (jianshui == 1) {
                    jianshuStr = " and checkjian+0 = 1";
                } else if (jianshui == 2) {
                    jianshuStr = " and checkjian+0 = 2";
                } else if (jianshui >= 3 && jianshui <= 5) {
                    jianshuStr = " and checkjian+0 >= 3 and checkjian+0 <= 5";
                } else if (jianshui > 5 && jianshui <= 10) {
                    jianshuStr = " and checkjian+0 > 5 and checkjian+0 <= 10";
                } else if (jianshui > 10 && jianshui <= 20) {
                    jianshuStr = " and checkjian+0 > 10 and checkjian+0 <= 20";
                } else if (jianshui > 20 && jianshui <= 50) {
                    jianshuStr = " and checkjian+0 > 20 and checkjian+0 <= 50";
                } else if (jianshui > 50) {
                    jianshuStr = " and checkjian+0 > 50";
                }
            } else if (src.equals("ludanwuliu")) {
                //快运路单
                Db_City db_city = (Db_City) bundle.getSerializable("citydata"); //得到的省市区
                // ludanwuliu takes the same destination fields but no jianshu, so it gets neither
                // a bucket nor mohu values.
                address = db_city.getParentname1() + db_city.getName();
                cityid = db_city.getParentid1();
                areaid = db_city.getId() + "";
            }
        }

        // Read on the UI thread; the background task below needs its fa_str.
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        // The order history window runs from DateUtil's -2 offset of today up to today, and both
        // ends are quoted into getPinjie's between clause.
        starttime = DateUtil.getUpOrNextYearYMD(DateUtil.getCurrentDate(), -2);
        endtime = DateUtil.getCurrentDate();

        // Everything below uses the DAO and therefore runs on a worker thread.
        AppThreadManager.Instance.start(() -> {
            // Local bookkeeping records for table ids 19 and 9; their uptimetc becomes maxtc1 and
            // maxtc2. When a record is null, the matching maxtc stays null.
            Db_BenDi benDiBiao1 = db_xsOrderDao.findMcTime(19);
            Db_BenDi benDiBiao2 = db_xsOrderDao.findMcTime(9);
            // The check on the table 19 record decides where the first page comes from.
            boolean workBiao1 = Utils.checkBenDiBiao(benDiBiao1);
            if (benDiBiao1 != null) {
                if (!TextUtil.isEmpty(benDiBiao1.getUptimetc())) {
                    maxtc1 = benDiBiao1.getUptimetc();
                } else {
                    maxtc1 = "0";
                }
            }
            Utils.checkBenDiBiao(benDiBiao2);
            if (benDiBiao2 != null) {
                if (!TextUtil.isEmpty(benDiBiao2.getUptimetc())) {
                    maxtc2 = benDiBiao2.getUptimetc();
                } else {
                    maxtc2 = "0";
                }
            }

            // When the check passes, page 0 is read locally and paging stays local. Otherwise page
            // 0 is fetched from the server, which falls back to local data if it reports a false
            // state.
            if (workBiao1) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

            // fa_str is split on "_" and its third part is looked up as a city id. That city gives
            // the origin half of the "origin -- destination" header, and kaidanwuliu also appends
            // the jianshu value.
            if (src.equals("kaidanwuliu")) {
                String[] strings = TextUtil.strToArray(company.getFa_str(), "_");
                Db_City db_city = db_xsOrderDao.findCityById(strings[2]);
                // The city was read on the worker thread; only the TextView update is posted to
                // the UI thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vb.text1.setText(db_city.getParentname1() + db_city.getName() + " -- " + address + "\t\t约" + jianshu + "件");
                        vb.text1.setVisibility(View.VISIBLE);
                    }
                });
            } else if (src.equals("ludanwuliu")) {
                String[] strings = TextUtil.strToArray(company.getFa_str(), "_");
                Db_City db_city = db_xsOrderDao.findCityById(strings[2]);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vb.text1.setText(db_city.getParentname1() + db_city.getName() + " -- " + address);
                        vb.text1.setVisibility(View.VISIBLE);
                    }
                });
            }

        });
    }

    //从服务器获取信息
    private void getHttpBack(int page) {
        // The cutoff is DateUtil's -3 offset from now turned into a timestamp, with three zeros
        // appended, which multiplies it by 1000 as text (123 becomes 123000). Rows need a larger
        // updatetime+0.
        String jieQuTime = DateUtil.date2TimeStamp(DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -3), "yyyy-MM-dd HH:mm:ss") + "000";
        // Recorded before the request so the callback and adapterInit know which page arrived;
        // page 0 replaces the list.
        currentPage = page;
        String whereid = "where comid = '" + comid + "'";
        // The id filter applies only while a keyword is active. lids can still hold an older value
        // after the keyword is cleared, and this check keeps that value from applying.
        if (!TextUtil.isEmpty(kwStr)) {
            if (!TextUtil.isEmpty(lids)) {
                whereid += " and logisticsid in (" + lids + ")";
            }
        }

        // Same filter, order and paging as getDataByBase: highest carryfee_str first, newest
        // updatetime among ties, 15 rows from offset page * 15. Page 2, for example, asks for
        // limit 30,15.
        whereid += " and updatetime+0 > " + jieQuTime + " order by carryfee_str desc,updatetime desc limit " + (currentPage * 15) + ",15";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // The table id 19 sent here matches the second argument of getWhereDataByMap below; dcount
        // and maxtc are passed as given.
        params.put("tableid", "19");
        params.put("maxtc", maxtc1);
        params.put("whereStr", whereid);
        GetWhereByData.getInstance().getWhereDataByMap(params, 19, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list1) {
                // On success with data, the page is built, the server is marked as the source for
                // onLoads, and the page is shown on the UI thread. A null list on success takes
                // neither branch, so the dialog and the refresh state are left as they were.
                if (state) {
                    if (list1 != null) {
                        ArrayList<Db_WuLiuBianDong> db_wuLiuBianDongs = (ArrayList<Db_WuLiuBianDong>) list1;
                        setDataToList(db_wuLiuBianDongs);
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                // Ends the pull-to-refresh animation whether or not this page came
                                // from a refresh.
                                vb.refrelayout.finishRefresh(); //结束刷新
                                adapterInit();
                            }
                        });
                    }
                } else {
                    // A false state falls back to the local DB for the same page and makes later
                    // pages local as well.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                // Transport errors, and below them false-state messages, go to the base class
                // views together with the current loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    //把本页数据并入列表并刷新
    private void adapterInit() {
        // Page 0 means a new query (first load, refresh or search), so old entries are dropped;
        // later pages append.
        if (currentPage == 0) {
            list.clear();//本地
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        // setNewData always receives the same list instance, so the adapter shows every page
        // loaded so far.
        adapter.setNewData(list);
        // An empty list shows emptyview. Fewer than 15 raw rows marks this page as the last;
        // otherwise load-more stays on. pageCount decides this, not the number of entries added:
        // 15 rows with 2 disabled still ask for another page.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (pageCount < 15) {
            adapter.loadMoreEnd(); //没有更多了
        } else {
            adapter.loadMoreComplete(); //继续加载
        }
        // Advances only when a page is actually shown, so after an error onLoads requests the same
        // next page again.
        nextPage = (currentPage + 1); //下一页
    }

    //将获取到的列表数据放到模型中
    private void setDataToList(ArrayList<Db_WuLiuBianDong> wlList) {
        // listTemp is rebuilt for every page, and pageCount records the raw row count before any
        // row is skipped.
        listTemp.clear();
        pageCount = wlList.size();
        ArrayList<E_WuLiu> noWuLiusList = new ArrayList<>();
        noWuLiusList.clear();
        String noWuLius = "";
        // For each Db_WuLiuBianDong row: an enabled local Db_WuLiu gives one or two entries, a
        // disabled one gives none, and a missing one gives a bare entry queued for getWlNameById.
        for (int i = 0; i < wlList.size(); i++) { //遍历物流表
            E_WuLiu e_wuLiu = new E_WuLiu();
            e_wuLiu.setDb_wuLiuBianDong(wlList.get(i));
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(wlList.get(i).getLogisticsid());
            if (db_wuLiu != null) {
                // disable "0" marks an enabled record; any other value sends the row to the
                // continue further down.
                if (db_wuLiu.getDisable().equals("0")) {
                    e_wuLiu.setDb_wuLiu(db_wuLiu);
                    // rate_type "1" splits into two entries that share the same records. This one
                    // gets the "-快递" suffix and ratetype "1"; a second gets "-快运" and ratetype
                    // "2". The second is added to listTemp first, so it appears above its pair.
                    if (db_wuLiu.getRate_type().equals("1")) { //存在着张单的运费规则   需要再生成一条数据
                        e_wuLiu.setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
                        e_wuLiu.setRatetype("1");
                        E_WuLiu e_wuLiu1 = new E_WuLiu();
                        e_wuLiu1.setDb_wuLiu(db_wuLiu);
                        e_wuLiu1.setDb_wuLiuBianDong(wlList.get(i));
                        e_wuLiu1.setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
                        e_wuLiu1.setRatetype("2");

                        // Only kaidanwuliu computes mohu values. Each rate type first counts
                        // matching Db_WuLiuOrder rows in areaid. If that count is empty or "0",
                        // the average is taken over cityid instead; otherwise it is taken over
                        // areaid.
                        if (src.equals("kaidanwuliu")) {
                            //开单路单
                            String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "1") + " and area = " + areaid;
                            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                            if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                // sum(carryfee)/sum(checkjian) is the fee per checkjian unit over
                                // all matching orders; fees of 300 over 20 units give 15. The
                                // result goes through formatComma0BigDecimal and getPoint2Num for
                                // mohuPrice, and through Utils.mul with jianshu for mohuYunfei. A
                                // null average leaves both unset.
                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "1") + " and city = " + cityid + " limit 1";
                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                if (modle1 != null) {
                                    if (modle1.getCount1() != null) {
                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                    }
                                }
                            } else {
                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "1") + " and area = " + areaid + " limit 1";
                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                if (modle1 != null) {
                                    if (modle1.getCount1() != null) {
                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                    }
                                }
                            }

                            // The same area-then-city lookup is repeated with rate_type "2", and
                            // its result is stored on the second entry.
                            String modlesql2 = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "2") + " and area = " + areaid;
                            E_Modle modle2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql2));
                            if (TextUtil.isEmpty(modle2.getCount1()) || modle2.getCount1().equals("0")) {
                                String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "2") + " and city = " + cityid + " limit 1";
                                E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                if (modle3 != null) {
                                    if (modle3.getCount1() != null) {
                                        e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                        e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                    }
                                }
                            } else {
                                String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "2") + " and area = " + areaid + " limit 1";
                                E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                if (modle3 != null) {
                                    if (modle3.getCount1() != null) {
                                        e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                        e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                    }
                                }
                            }
                        }

                        // The second entry is added even without mohu values; the adapter then
                        // shows the fallback rule text for it.
                        listTemp.add(e_wuLiu1);
                    } else {
                        // Every other rate_type keeps a single entry named with the full
                        // logisticsName and ratetype "0".
                        e_wuLiu.setWlname(db_wuLiu.getLogisticsName());
                        e_wuLiu.setRatetype("0");

                        if (src.equals("kaidanwuliu")) {
                            //开单路单
                            String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "") + " and area = " + areaid;
                            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                            if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                // With rate types mixed, GROUP BY logisticsid,rate_type gives one
                                // average per type, and order by count1 asc limit 1 keeps the
                                // lowest. Averages of 12 and 15, for example, give 12.
                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "") + " and city = " + cityid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                if (modle1 != null) {
                                    if (modle1.getCount1() != null) {
                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                    }
                                }
                            } else {
                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(wlList.get(i).getLogisticsid(), "") + " and area = " + areaid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                if (modle1 != null) {
                                    if (modle1.getCount1() != null) {
                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Skipping here also skips the listTemp.add below, so disabled records never
                    // reach the list, though pageCount still counts them.
                    continue; //禁用的物流不显示
                }
            } else {
                // Ids are joined unquoted with a trailing comma, e.g. "5,9,". The entry itself is
                // still added below, without a Db_WuLiu or wlname until it is resolved.
                noWuLius += wlList.get(i).getLogisticsid() + ",";  //存储没有关联的物流id
                noWuLiusList.add(e_wuLiu);
            }
            listTemp.add(e_wuLiu);
        }

        //进行尚未关联ID的物流表遍历  去网络查询物流名称
        if (!TextUtil.isEmpty(noWuLius)) {
            if (noWuLius.endsWith(",")) {
                getWlNameById(noWuLius.substring(0, noWuLius.length() - 1), noWuLiusList);
            }
        }

    }

    /**
     * Builds the WHERE clause shared by every Db_WuLiuOrder query: checkjian above 0, type2 not 1,
     * the given logisticsid, a rate_type condition, the senddate window and jianshuStr. The quote
     * that closes the id comes from the next fragment, so id 7 with ratetype "1" reads logisticsid
     * = '7' and rate_type = '1'. An empty ratetype gives rate_type <> '' instead.
     */
    private String getPinjie(String id, String ratetype) {
        String pinjie = "where checkjian+0 > 0 and type2<>1 and logisticsid = '" + id;
        pinjie += !TextUtil.isEmpty(ratetype) ? ("' and rate_type = '" + ratetype + "' ") : "' and rate_type <> '' "; //不限制费率类型
        pinjie += " and senddate between '" + starttime + "' and '" + endtime + "'" + jianshuStr;
        return pinjie;
    }

    //指定id去联网获取表基础信息
    private void getWlNameById(String ids, ArrayList<E_WuLiu> nolist) {
        // ids is the unquoted list from setDataToList, so "5,9" gives where logisticsid in (5,9)
        // for table id 9.
        String whereid = "where logisticsid in (" + ids + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "9");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereid);
        GetWhereByData.getInstance().getWhereDataByMap(params, 9, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list2) {
                // Collected during the callback so that all changes to list happen in one step on
                // the UI thread.
                ArrayList<E_WuLiu> delList = new ArrayList<>(); //需要去掉的物流
                ArrayList<E_WuLiu> addList = new ArrayList<>(); //需要新增的物流
                if (state) {
                    if (list2 != null) {
                        ArrayList<Db_WuLiu> lists = (ArrayList<Db_WuLiu>) list2;
                        // Each unresolved entry is matched by its logisticsid against the ids of
                        // the returned records. Entries with no match stay as they are, without a
                        // Db_WuLiu.
                        for (int i = 0; i < nolist.size(); i++) {
                            E_WuLiu e_wuLiu = nolist.get(i);
                            Db_WuLiuBianDong db_wuLiuBianDong = e_wuLiu.getDb_wuLiuBianDong();
                            for (int j = 0; j < lists.size(); j++) {
                                if (db_wuLiuBianDong.getLogisticsid().equals(lists.get(j).getId())) {
                                    // A disabled record removes the entry from listTemp and also
                                    // queues it for removal from list, so it disappears whichever
                                    // of the two lists holds it at this point.
                                    if (!lists.get(j).getDisable().equals("0")) {
                                        listTemp.remove(e_wuLiu);//如果禁用 就去掉
                                        delList.add(e_wuLiu);
                                    } else {
                                        //如果存在则更新
                                        if (lists.get(j).getRate_type().equals("1")) { //存在着张单的运费规则   需要再生成一条数据
                                            e_wuLiu.setDb_wuLiu(lists.get(j));
                                            e_wuLiu.setWlname(lists.get(j).getLogisticsNickName() + "-快递");
                                            e_wuLiu.setRatetype("1");
                                            E_WuLiu e_wuLiu1 = new E_WuLiu();
                                            e_wuLiu1.setDb_wuLiu(lists.get(j));
                                            e_wuLiu1.setDb_wuLiuBianDong(e_wuLiu.getDb_wuLiuBianDong());
                                            e_wuLiu1.setWlname(lists.get(j).getLogisticsNickName() + "-快运");
                                            e_wuLiu1.setRatetype("2");

                                            if (src.equals("kaidanwuliu")) {
                                                //开单路单
                                                String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and area = " + areaid;
                                                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                                                if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                                    String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and city = " + cityid + " limit 1";
                                                    E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                    if (modle1 != null) {
                                                        if (modle1.getCount1() != null) {
                                                            e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                            e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                        }
                                                    }
                                                } else {
                                                    String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and area =  " + areaid + " limit 1";
                                                    E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                    if (modle1 != null) {
                                                        if (modle1.getCount1() != null) {
                                                            e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                            e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                        }
                                                    }
                                                }

                                                String modlesql2 = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and area = " + areaid;
                                                E_Modle modle2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql2));
                                                if (TextUtil.isEmpty(modle2.getCount1()) || modle2.getCount1().equals("0")) {
                                                    String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and city = " + cityid + " limit 1";
                                                    E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                                    if (modle3 != null) {
                                                        if (modle3.getCount1() != null) {
                                                            e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                                            e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                                        }
                                                    }
                                                } else {
                                                    String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and area = " + areaid + " limit 1";
                                                    E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                                    if (modle3 != null) {
                                                        if (modle3.getCount1() != null) {
                                                            e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                                            e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                                        }
                                                    }
                                                }
                                            }

                                            addList.add(e_wuLiu1);
                                        } else {
                                            e_wuLiu.setDb_wuLiu(lists.get(j));
                                            e_wuLiu.setWlname(lists.get(j).getLogisticsName());
                                            e_wuLiu.setRatetype("0");

                                            if (src.equals("kaidanwuliu")) {
                                                //开单路单
                                                String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and area = " + areaid;
                                                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                                                if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                                    String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and city = " + cityid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                                    E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                    if (modle1 != null) {
                                                        if (modle1.getCount1() != null) {
                                                            e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                            e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                        }
                                                    }
                                                } else {
                                                    String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and area =  " + areaid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                                    E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                    if (modle1 != null) {
                                                        if (modle1.getCount1() != null) {
                                                            e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                            e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The queued objects are the same instances that adapterInit copied from
                        // listTemp, so removeAll finds them. The adapter is then rebound to the
                        // updated list.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.removeAll(delList);
                                list.addAll(addList);
                                adapter.setNewData(list);//绑定
                            }
                        });
                    }
                } else {
                    // On a false state, the records are read locally by the same ids, followed by
                    // the same matching and merging as the server branch.
                    List<Db_WuLiu> lists = db_xsOrderDao.finWlByIds(TextUtil.strToList(ids));
                    for (int i = 0; i < nolist.size(); i++) {
                        E_WuLiu e_wuLiu = nolist.get(i);
                        Db_WuLiuBianDong db_wuLiuBianDong = e_wuLiu.getDb_wuLiuBianDong();
                        for (int j = 0; j < lists.size(); j++) {
                            if (db_wuLiuBianDong.getLogisticsid().equals(lists.get(j).getId())) {
                                if (!lists.get(j).getDisable().equals("0")) {
                                    listTemp.remove(e_wuLiu);//如果禁用 就去掉
                                    delList.add(e_wuLiu);
                                } else {
                                    //如果存在则更新
                                    if (lists.get(j).getRate_type().equals("1")) { //存在着张单的运费规则   需要再生成一条数据
                                        e_wuLiu.setDb_wuLiu(lists.get(j));
                                        e_wuLiu.setWlname(lists.get(j).getLogisticsNickName() + "-快递");
                                        e_wuLiu.setRatetype("1");
                                        E_WuLiu e_wuLiu1 = new E_WuLiu();
                                        e_wuLiu1.setDb_wuLiu(lists.get(j));
                                        e_wuLiu1.setDb_wuLiuBianDong(e_wuLiu.getDb_wuLiuBianDong());
                                        e_wuLiu1.setWlname(lists.get(j).getLogisticsNickName() + "-快运");
                                        e_wuLiu1.setRatetype("2");

                                        if (src.equals("kaidanwuliu")) {
                                            //开单路单
                                            String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and area = " + areaid;
                                            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                                            if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and city = " + cityid + " limit 1";
                                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                if (modle1 != null) {
                                                    if (modle1.getCount1() != null) {
                                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                    }
                                                }
                                            } else {
                                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "1") + " and area = " + areaid + " limit 1";
                                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                if (modle1 != null) {
                                                    if (modle1.getCount1() != null) {
                                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                    }
                                                }
                                            }

                                            String modlesql2 = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and area = " + areaid;
                                            E_Modle modle2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql2));
                                            if (TextUtil.isEmpty(modle2.getCount1()) || modle2.getCount1().equals("0")) {
                                                String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and city = " + cityid + " limit 1";
                                                E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                                if (modle3 != null) {
                                                    if (modle3.getCount1() != null) {
                                                        e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                                        e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                                    }
                                                }
                                            } else {
                                                String modlesql3 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "2") + " and area = " + areaid + " limit 1";
                                                E_Modle modle3 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql3));
                                                if (modle3 != null) {
                                                    if (modle3.getCount1() != null) {
                                                        e_wuLiu1.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())));
                                                        e_wuLiu1.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle3.getCount1())), jianshu));
                                                    }
                                                }
                                            }
                                        }

                                        addList.add(e_wuLiu1);
                                    } else {
                                        e_wuLiu.setDb_wuLiu(lists.get(j));
                                        e_wuLiu.setWlname(lists.get(j).getLogisticsName());
                                        e_wuLiu.setRatetype("0");

                                        if (src.equals("kaidanwuliu")) {
                                            //开单路单
                                            String modlesql = "select count(*) as count1 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and area = " + areaid;
                                            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql));
                                            if (TextUtil.isEmpty(modle.getCount1()) || modle.getCount1().equals("0")) {
                                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and city = " + cityid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                if (modle1 != null) {
                                                    if (modle1.getCount1() != null) {
                                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                    }
                                                }
                                            } else {
                                                String modlesql1 = "select sum(carryfee)/sum(checkjian) as count1,logisticsid as str1,rate_type as str2 from Db_WuLiuOrder " + getPinjie(db_wuLiuBianDong.getLogisticsid(), "") + " and area = " + areaid + " GROUP BY logisticsid,rate_type order by count1 asc limit 1";
                                                E_Modle modle1 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(modlesql1));
                                                if (modle1 != null) {
                                                    if (modle1.getCount1() != null) {
                                                        e_wuLiu.setMohuPrice(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())));
                                                        e_wuLiu.setMohuYunfei(Utils.mul(Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(modle1.getCount1())), jianshu));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // As in the server branch, list is changed only on the UI thread and in one
                    // step.
                    mContext.runOnUiThread(() -> {
                        list.removeAll(delList);
                        list.addAll(addList);
                        adapter.setNewData(list);//绑定
                    });

                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    //本地数据库
    private void getDataByBase(int page) {
        // Same cutoff as getHttpBack, so local and server pages filter the same rows.
        String jieQuTime = DateUtil.date2TimeStamp(DateUtil.getUpOrNextMonthYMD(DateUtil.getCurrentTime(), -3), "yyyy-MM-dd HH:mm:ss") + "000";
        currentPage = page;
        // Local counterpart of getHttpBack's whereStr, with the same keyword filter, order and
        // paging, so page n from either source starts at the same offset.
        String whereid = "select * from Db_WuLiuBianDong where comid = '" + comid + "'";
        if (!TextUtil.isEmpty(kwStr)) {
            if (!TextUtil.isEmpty(lids)) {
                whereid += " AND logisticsid in (" + lids + ")"; //变动表
            }
        }

        whereid += " and updatetime+0 > " + jieQuTime + " order by carryfee_str desc,updatetime desc limit " + (currentPage * 15) + ",15";
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(whereid);
        // Callers reach this from a worker thread or from the server callback; only the dialog and
        // adapter work is posted to the UI thread.
        List<Db_WuLiuBianDong> lists = db_xsOrderDao.getWlBianDongBySql(query);

        //放到模型中去
        ArrayList<Db_WuLiuBianDong> wlList = (ArrayList<Db_WuLiuBianDong>) lists;
        setDataToList(wlList);

        // adapterInit reads listTemp and pageCount, so it must run after setDataToList has filled
        // them.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh(); //结束刷新
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, and getHttpBack itself falls back to
        // local data when the server reports a false state.
        getHttpBack(0); //刷新页面
    }

    @Override
    public void onLoads() {
        // The next page comes from whichever source served the last one, and it is fetched on a
        // worker thread because getDataByBase queries the DAO.
        AppThreadManager.Instance.start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onItems(int position) {
        //选中的东西传回去
        Intent intent = new Intent();
        // The tapped entry and the caller's pos go back under result code 102, and the screen
        // closes.
        intent.putExtra("pos", pos);
        intent.putExtra("data", list.get(position));
        setResult(102, intent);
        mContext.finish();
    }

    @Override
    public void onItemChilds(int position, View v) {

    }


    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // Cleared first so that repeated taps don't stack duplicate menu items.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                Edialog edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.imgSearch == v) {
            // The icon toggles the search bar; closing the bar also clears the keyword and reloads
            // page 0 from the server.
            if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
                vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            } else {
                vb.searchview.layoutSearch.setVisibility(View.GONE);
                // kwStr is cleared before the text field. If SearchTextWacher then reports the now
                // empty text, searchEditLinisting sees no change and starts no second load.
                kwStr = "";
                vb.searchview.searchEdit.setText("");
                // A new loading dialog is shown for this reload and replaces the stored reference.
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack(0);
            }
        } else if(vb.searchview.search == v){ //点击搜索
            // The button search takes the field's current text and looks up ids without the
            // disable filter used while typing. It then asks the server, not the local DB, for
            // page 0.
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            AppThreadManager.Instance.start(() -> {
                //系统id
                String kwsql = "SELECT GROUP_CONCAT( DISTINCT id) as str1 FROM Db_WuLiu WHERE logisticsName like ?";
                E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kwsql, new Object[]{"%" + kwStr + "%"}));
                if (modle != null) {
                    lids = modle.getStr1();
                }
                if (modle == null || TextUtil.isEmpty(lids)) {
                    lids = "''"; //没有匹配的物流
                }

                // Started on the worker thread only after lids is set, so the request already
                // carries the keyword's ids.
                getHttpBack(0);
            });
        }
    }

    /*处理返回的数据*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick from ActivityWuLiuAll (request 102, result 102) is forwarded. Its data goes
        // back with this screen's pos under the same code, so the caller receives the same extras
        // either way.
        if (requestCode == 102 && resultCode == 102) {
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            intent.putExtra("data", data.getSerializableExtra("data"));
            setResult(102, intent);
            mContext.finish();
        }
    }


    /***************************************************************************
     * ***********************Adapter********************************************
     * ***************************************************************************/
    private class Adapter extends BaseQuickAdapter<E_WuLiu, BaseViewHolder> {

        public Adapter(List<E_WuLiu> data) {
            // Rows use the adapterwlgs layout, and the list passed in is the activity's own list.
            super(R.layout.adapterwlgs, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_WuLiu item) {
            // Db_WuLiu is null for entries still waiting on getWlNameById, so the image falls back
            // to img_head. Every entry carries a Db_WuLiuBianDong, so text2 reads it directly.
            Db_WuLiu wl = item.getDb_wuLiu();
            Db_WuLiuBianDong db_wuLiuBianDong = item.getDb_wuLiuBianDong();

            Glide.with(mContext).load(wl != null ? wl.getHeadimg() : null).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.img_head).into((ImageView) helper.getView(R.id.head));
            // text3 always gets the fixed rule placeholder; in kaidanwuliu mode it is hidden
            // whenever mohu values exist.
            helper.setText(R.id.text1, item.getWlname())
                    .setText(R.id.text2, "代收手续费:" + db_wuLiuBianDong.getShouxufeipercent() + "%")
                    .setText(R.id.text3, "运费规则:" + "未获取");

            //处理模糊运费和模糊揽货默认值
            if (src.equals("kaidanwuliu")) {
                // Both mohu values empty means no order history matched, so layout1 is hidden and
                // text3 shown; otherwise both values are shown in blue and text3 is hidden.
                // Outside kaidanwuliu these views keep their layout defaults.
                if (TextUtil.isEmpty(item.getMohuPrice()) && TextUtil.isEmpty(item.getMohuYunfei())) { //价格为空
                    helper.setText(R.id.text4, "")
                            .setText(R.id.text5, "")
                            .setGone(R.id.layout1, false)
                            .setGone(R.id.text3, true);
                } else {
                    helper.setText(R.id.text4, "模糊单价:" + item.getMohuPrice() + "元/件")
                            .setText(R.id.text5, "模糊运费:" + item.getMohuYunfei() + "元")
                            .setTextColor(R.id.text4, getResources().getColor(R.color.common_blue)) //获得颜色
                            .setTextColor(R.id.text5, getResources().getColor(R.color.common_blue))
                            .setGone(R.id.layout1, true)
                            .setGone(R.id.text3, false);
                }
            }
        }
    }
}
