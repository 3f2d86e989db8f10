/*
 * Lists customers ranked by their summed order amount (allmoney) inside a start/end date range, 15
 * rows per page. The list can be narrowed by salesperson, area or province ids taken from the
 * fragment arguments, and by a customer-name keyword. Each page comes either from the local order
 * table through db_xsOrderDao or from the server through GetWhereByData (table 7), and loadType
 * records which source served the last page. Pages pass through setDataToList for local customer
 * details and then go to adapterInit on the UI thread. The first page also loads a customer count
 * and grand total for the header text.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatchClient extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting {

    /**
     * When a bundle is present, getBundleData turns each missing or empty argument into "". maxtc
     * is sent with every server request: "0" when the local record has no update time, and left as
     * "" when no record exists.
     */
    private String startdate, enddate, ids, src, currentMonth, returntype, areaid, customerids,kwStr = "", maxtc = "";
    private Dialog dialog;
    private Adapter adapter;
    /**
     * listThem holds only the page fetched last, while list is the adapter's backing list that
     * pages are appended to.
     */
    private ArrayList<E_Modle> listThem = new ArrayList<>();
    private ArrayList<E_Modle> list = new ArrayList<>();
    /**
     * nextPage is one more than the zero-based index of the next page, and onLoads subtracts one
     * before using it. currentPage keeps the page of the latest server request so a failed request
     * can retry that page locally.
     */
    private int nextPage, currentPage, loadType = 0;
    //loadType  0 为base数据   1 为http 数据
    //搜索输入停顿后从本地数据库查询
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 21 is the debounced keyword search. The Room query runs on a worker thread,
            // and a search always restarts at page 0 of local data.
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        vb.recy.setAdapter(adapter);
        setingAdapter(adapter, 3, vb.recy);
    }

    @Override
    public void initClick() {
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));//动态添加监听的搜索条
    }

    @Override
    public void initData() {
        getBundleData();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Reads the local bookkeeping row for table 7, and Utils.checkBenDiBiao decides
                // from it whether local data can serve the list or the server must be asked.
                Db_BenDi mc = db_xsOrderDao.findMcTime(7);
                boolean isChaoFai = Utils.checkBenDiBiao(mc);
                if (mc != null){
                    if (!TextUtil.isEmpty(mc.getUptimetc()))
                        maxtc = mc.getUptimetc();
                    else
                        maxtc = "0";
                }
                if (isChaoFai) {//从本地数据库获取
                    loadType = 0;
                    getDataByBase(0);
                } else {//联网获取
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each argument falls back to "" so that the later string concatenation and the
            // src.equals checks see no null.
            startdate = checkTxt(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            src = checkTxt(bundle.getString("src")) ? "" : bundle.getString("src");
            ids = checkTxt(bundle.getString("ids")) ? "" : bundle.getString("ids");
            enddate = checkTxt(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
            currentMonth = checkTxt(bundle.getString("currentMonth")) ? "" : bundle.getString("currentMonth");
            returntype = checkTxt(bundle.getString("returntype")) ? "" : bundle.getString("returntype");
            areaid = checkTxt(bundle.getString("areaid")) ? "" : bundle.getString("areaid");
            customerids = checkTxt(bundle.getString("customerids")) ? "" : bundle.getString("customerids");
        }
    }

    //http获取数据
    private void getHttpBack(int mode) {
        // Stored so the failure branch below can reload the same page from the local database.
        currentPage = mode;
        // This where clause goes to the server as text, so it uses server column names such as
        // userid, while the local query filters on ywyid.
        String whereStr = "where comid = " + comid + " and senddate != ''";
        if (src.equals("kehubyywyorder") && !checkTxt(ids))//用户
            whereStr += " and userid in (" + ids + ")";
        if (src.equals("kehubyareaorder") && !checkTxt(ids))//区域
            whereStr += " and area = " + ids;
        if (src.equals("kehubyshengorder") && !checkTxt(ids))//省
            whereStr += " and province = " + ids;

        //按客户名称搜索
        String province = "";
        if (!checkTxt(kwStr))
            province += " and customername like '%" + kwStr.replace("'", "''") + "%'";

        // Grouping by customerid gives one row per customer. Page 2, for example, becomes "limit
        // 30,15", which is rows 31 to 45 by descending amount.
        whereStr += " and senddate between '" + startdate + "' and '" + enddate + "' " + province + " Group By customerid order by allmoney desc limit " + currentPage * 15 + ",15";

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("whereStr", whereStr);
        // The aliases map the result onto E_Modle fields: allmoney1 is the total, str1 the
        // customer id and str2 the name.
        params.put("columnStr", "sum(allmoney) as allmoney1,customerid as str1,customername as str2");
        params.put("maxtc",maxtc);

        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTure, List olist) {
                if (isTure) {
                    if (olist != null) {
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) olist;
                        ArrayList<E_Modle> page = setDataToList(list);
                        loadType = 1;
                        // Header totals are reloaded only for the first page and only without a
                        // keyword, so during a search the header keeps the unfiltered figures.
                        if (mode == 0) {
                            if (checkTxt(kwStr)) {
                                getallCountMoney();//没有搜索关键字时获取总数
                            }
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                // listThem is replaced inside the UI runnable so adapterInit reads
                                // exactly the page just fetched.
                                listThem = page;
                                adapterInit(mode);
                            }
                        });
                    }
                } else {//直接联网失败 通过本地数据库去获取
                    // Switching loadType to 0 makes later onLoads pages come from the local table
                    // as well.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String result) {
                //当联网报错时
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                //当联网报错时
                showFalseView(error, dialog);
            }
        });
    }

    private void getDataByBase(int mode) {
        // The local table stores the name in a column called name, but the aliases match the
        // server query so setDataToList handles both results alike.
        String sql = "select sum(allmoney) as allmoney1,customerid as str1,name as str2 from Db_XsOrder where comid = '" + comid + "'";

        if (src.equals("kehubyywyorder") && !checkTxt(ids))//用户
            sql += " and ywyid in (" + ids + ")";
        if (src.equals("kehubyareaorder") && !checkTxt(ids))//区域
            sql += " and area = " + ids;
        if (src.equals("kehubyshengorder") && !checkTxt(ids))//省
            sql += " and province = " + ids;

        //按名称搜索
        String province = "";
        Object[] bindArgs = null;
        if (!checkTxt(kwStr)) {
            // The keyword is passed as a bind argument rather than spliced into the SQL, and
            // bindArgs stays null when there is no keyword.
            province += " and name like ?";
            bindArgs = new Object[]{"%" + kwStr + "%"};
        }

        sql += province + " and senddate between '" + startdate + "' and '" + enddate + "' Group By customerid order by allmoney1 desc limit " + mode * 15 + ",15";

        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, bindArgs);
        // Runs synchronously on the calling thread and returns at most 15 grouped rows.
        ArrayList<E_Modle> list = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        ArrayList<E_Modle> page = setDataToList(list);
        // The local header totals ignore the keyword, so they are reloaded on every first page,
        // searches included.
        if (mode == 0)
            getCounJbByData();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                listThem = page;
                adapterInit(mode);
            }
        });
    }

    /**
     * Copies the id and total of each row, then fills the name, avatar and mobile from the local
     * Db_KeHu record. A row whose customer is not stored locally is still kept, with those fields
     * left unset. str1 must parse as an int or Integer.parseInt throws.
     */
    private ArrayList<E_Modle> setDataToList(ArrayList<E_Modle> list) {
        ArrayList<E_Modle> them = new ArrayList<>();
        if (list != null && list.size() != 0) {
            String hhId = "";
            for (int i = 0; i < list.size(); i++) {
                E_Modle model = list.get(i);
                E_Modle newModel = new E_Modle();
                newModel.setStr1(model.getStr1());
                newModel.setAllmoney1(model.getAllmoney1());
                Db_KeHu kehumodel = db_xsOrderDao.findKeHuById(Integer.parseInt(model.getStr1()));
                if (kehumodel != null) {
                    newModel.setStr2(kehumodel.getCustomername());
                    newModel.setStr3(kehumodel.getHeadimg());
                    newModel.setStr4(kehumodel.getMobile());
                } else {
                    hhId += model.getStr1() + ",";
                }
                them.add(newModel);
            }
        }
        return them;
    }

    /**
     * Page 0 (refresh, new dates or search) replaces the list, and any other page is appended. A
     * page shorter than 15 rows tells the adapter there is nothing more to load.
     */
    private void adapterInit(int pageMode) {
        if (pageMode == 0)
            list.clear();
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        // The adapter keeps the same list instance, so adapter and fragment share its contents.
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: after two full pages the list holds 30 rows, so 30 / 15 + 1 = 3; onLoads then
        // lowers this to 2 and requests "limit 30,15".
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;//请求时度加一页
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Turns the stored value into the zero-based page index that both loaders expect.
                nextPage = nextPage - 1;
                if (loadType == 0)
                    getDataByBase(nextPage);
                else
                    getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, and the local table is used only if
        // that request reports failure.
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        // The cast requires the host activity to be ActivityTimeByXszj. The new screen gets the
        // clicked customer's id with src "xlbykhidorder", and both dates are cut to year-month.
        ActivityTimeByXszj activity = (ActivityTimeByXszj) getActivity();
        String pos = activity.getPosFragment();
        String startyear = DateUtil.getYmByDateTime(startdate);
        String endyear = DateUtil.getYmByDateTime(enddate);
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "xlbykhidorder");
        map.put("pos", pos);
        map.put("startdate", startyear);
        map.put("enddate", endyear);
        map.put("ids", list.get(position).getStr1());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, map);
    }

    @Override
    public void onItemChilds(int position, View v) {

    }

    @Override
    public void onLongItems(int position) {

    }

    /**
     * Binds each row of adapter_twomore with the customer name, mobile and formatted total, and
     * loads a round-cropped avatar. Glide shows img_head if the image fails to load.
     */
    private class Adapter extends BaseQuickAdapter<E_Modle, BaseViewHolder> {

        public Adapter(List<E_Modle> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_Modle item) {
            helper.setText(R.id.text1, item.getStr2())
                    .setText(R.id.text3, "销量:" + Utils.getStringByFolat("" + item.getAllmoney1()) + "元")
                    .setGone(R.id.head, false)
                    .setText(R.id.text2, item.getStr4());

            Glide.with(mContext)
                    .load(item.getStr3())
                    .error(R.mipmap.img_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) helper.getView(R.id.img));
        }
    }

    //更新时间段后 刷新列表
    public void setNewTime(String start, String end) {
        // A new range replaces both dates and reloads page 0 from the server behind a new loading
        // dialog.
        startdate = start;
        enddate = end;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    //点击搜索是否显示搜索框
    public void getSearchHttp() {
        // Toggles the search bar. Opening it shows the keyboard; closing it clears the keyword and
        // reloads the full list from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            // kwStr is cleared before the edit text, so an emptied-text callback matches kwStr and
            // posts no extra local query.
            kwStr = "";//清空搜索字段
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String content) {
        //关键字变化时延迟查询
        if (!kwStr.equals(content)) {
            kwStr = content;
            // Removing the pending message restarts the 300 ms wait. If "abc" is typed quickly,
            // three messages are posted but only the query for "abc" runs, 300 ms after the last
            // key.
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = content;
        }
    }

    //联网获取总数 和总销总量
    public void getallCountMoney() {
        // Uses the same id and date filters as getHttpBack but drops the keyword, grouping and
        // paging, asking only for the distinct customer count and overall sum.
        String sql = "where comid = " + comid + " and senddate != ''";
        if (src.equals("kehubyywyorder") && !checkTxt(ids))//用户
            sql += " and userid in (" + ids + ")";
        if (src.equals("kehubyareaorder") && !checkTxt(ids))//区域
            sql += " and area = " + ids;
        if (src.equals("kehubyshengorder") && !checkTxt(ids))//省
            sql += " and province = " + ids;
        sql += " and senddate between '" + startdate + "' and '" + enddate + "' ";

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("whereStr", sql);
        params.put("columnStr", "count(DISTINCT customerid) as count1,sum(allmoney) as allmoney1");
        params.put("maxtc",maxtc);

        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTure, List olist) {
                if (isTure) {
                    if (olist != null) {
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) olist;
                        setCountJb(list);
                    }
                } else {//直接联网失败 通过本地数据库去获取
                    getCounJbByData();
                }
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    private void getCounJbByData() {
        // Local totals use the same id and date filters with local column names, and leave out the
        // keyword.
        String where = " and senddate != ''" + " and senddate between '" + startdate + "' and '" + enddate + "' ";
        if (src.equals("kehubyywyorder") && !checkTxt(ids))//用户
            where += " and ywyid in (" + ids + ")";
        if (src.equals("kehubyareaorder") && !checkTxt(ids))//区域
            where += " and area = " + ids;
        if (src.equals("kehubyshengorder") && !checkTxt(ids))//省
            where += " and province = " + ids;
        // Adding 0 makes SQLite treat allmoney as a number while summing, even when the column
        // holds text.
        String sql = "select  count(DISTINCT customerid) as count1,sum(allmoney+0) as allmoney1  from Db_XsOrder where comid = '" + comid + "'" + where;
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        ArrayList<E_Modle> list = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setCountJb(list);
    }

    /**
     * Only the first result row is read. A null or empty result shows zero customers and a zero
     * total, and the header is always made visible on the UI thread.
     */
    private void setCountJb(ArrayList<E_Modle> list) {
        if (list != null && list.size() != 0) {
            E_Modle model = list.get(0);
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vb.text1.setVisibility(View.VISIBLE);
                    vb.text1.setText("共:" + model.getCount1() + "个客户,总销量:" + Utils.getStringByFolat("" + model.getAllmoney1()) + "元");
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vb.text1.setVisibility(View.VISIBLE);
                    vb.text1.setText("共:0个客户,总销量:0元");
                }
            });
        }
    }

    /**
     * Delegates to TextUtil.isEmpty; every caller treats true as "no value given".
     */
    private boolean checkTxt(String str) {
        return TextUtil.isEmpty(str);
    }

    @Override
    public void lazyLoadData() {

    }
}
