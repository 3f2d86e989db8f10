/*
 * Shows a paged customer list with receivable totals, loading rows from the local Room DAO through
 * raw SQL or from the remote GetWhereByData service, which returns grouped E_Modle rows. initData
 * chooses the source from local table checks, and both getDataByBase and getHttpBack pass rows
 * through setDataToList into listThem, which adapterInit merges into the adapter's list on the UI
 * thread. On a first page with no keyword, totals and an "uncounted customers" header are also
 * fetched, and user profiles are attached afterwards by getYhByUserId or setDataByList. Keyword
 * search is debounced by a Handler, and a dialog switches among six sort codes. The shared fields
 * currentPage, sort, kwStr, ids and loadType are read by every load path, so they must be set
 * before a load starts.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchYskKehu extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * getHttpBack sets this to 1 on success and to 0 when it falls back; the debounced search
     * forces 0. onLoads reads it to fetch the next page from the same source.
     */
    private int loadType = 0; //获取数据方式 0-本地 1-网络获取
    private SimpleSQLiteQuery query;
    private Adapter adapter;
    /**
     * Holds only the rows of the most recent page; setDataToList replaces it, and adapterInit
     * appends it to list.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    /**
     * The adapter's backing data, which collects every loaded page; it is cleared only when page 0
     * loads.
     */
    private List<Entity_User> list = new ArrayList<>();
    /**
     * sort: even codes are descending and odd codes ascending, with 0/1 for period-end receivable,
     * 2/3 for past receivable and 4/5 for advance receipts. currentPage is set when each load
     * starts, and nextPage is currentPage+1 after adapterInit.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0;
    /**
     * maxtc starts at "0", is replaced in initData by the local record's uptimetc, and is sent
     * with each customer and total request. src comes from the fragment arguments and is passed to
     * every SqlUtils query builder.
     */
    private String stateint = "", kwStr = "", ywyid = "", maxtc = "0", maxtckcbd = "0", src = "";
    private Dialog dialog;
    private String areadao = "", address = "", detail_linghuo = "", takeuser = "", takephone = "", logisticsid = "";
    /**
     * ids is the comma-joined user id list found by the keyword search, and a non-empty value
     * suppresses the header. allmoney1 and allmoney2 are the totals shown in text2.
     */
    private String ids = "", type2 = "", noids = "", isdsyd = "", dialogtype3 = "", allmoney1 = "", allmoney2 = "";
    private View headView;
    /**
     * onLoads pages further only while this is null.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;

    /**
     * When flag is true, pull-to-refresh just stops the spinner. yonghuflag comes from the local
     * check on record 2 and makes setDataToList request profiles for every user.
     */
    private boolean flag = false, xseflag = false, yonghuflag = false;

    private Dialog_List_Tag dialog_list_tag;
    /**
     * Rebuilt on each "更多" click with one Edialog per moreArray entry, so an item's id string
     * equals its index.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private int showtype = 0, comment_index = 0, dialogcurrentPos = 0, dialogtype = 0;
    /**
     * Index 0 opens another screen, and indexes 1 to 3 are sort fields that match the sort code
     * pairs 0/1, 2/3 and 4/5.
     */
    private String[] moreArray = {"全部客户", "按期末应收排序", "按往期应收排序", "按预收排序"};
    private String churukustate = "";
    private String maxtcyh = "0";


    @Override
    public void lazyLoadData() {

    }


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        // 设置适配器
        setingAdapter(adapter, 5, vb.recy);
        // The adapter wraps the same list instance, so later changes to list appear after
        // setNewData or a notify.
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // A refresh reloads page 0 from the network, which falls back to local data if the remote
        // call reports failure.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int pos) {
        // pos indexes list directly. Entity_User.str1 holds the concatenated order ids from the
        // row's str2, and they go to ActivityKjSee as "ids". The title stays empty until a profile
        // is attached.
        Entity_User entity_user = list.get(pos);
        Db_User db_user = entity_user.getDb_user();
        String title = db_user == null ? "" : db_user.getUsername();
        HashMap<String, String> values = new HashMap<>();
        values.put("src", "kjysbykehu");
        values.put("title", title);
        values.put("ids", entity_user.getStr1());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, values);
    }

    @Override
    public void initClick() {
        // Both views go to onClick, and the text watcher feeds searchEditLinisting for debounced
        // search.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // id is the index string set in onClick, so parsing succeeds and m indexes
                // listSelect.
                int m = Integer.parseInt(id);
                // Item 0 is not a sort: it opens ActivityKjSee with src "kjkhywqk" and reloads
                // nothing.
                if (m == 0) {
                    HashMap<String, String> value = new HashMap<>();
                    value.put("src", "kjkhywqk");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, value);
                } else {
                    Edialog edialog = listSelect.get(m);
                    // Tapping the checked field flips its direction. For example, sort 0 with m=1
                    // becomes 1 with an up arrow, and a second tap returns it to 0.
                    if (edialog.getCheck()) {
                        if (sort == 0 && m == 1) {
                            sort = 1;//按期末应收排序升序
                            edialog.setQdflag("⬆");
                        } else if (sort == 1 && m == 1) {
                            sort = 0;
                            edialog.setQdflag("⬇");
                        } else if (sort == 2 && m == 2) {
                            sort = 3;//按往期应收排序升序
                            edialog.setQdflag("⬆");
                        } else if (sort == 3 && m == 2) {
                            sort = 2;
                            edialog.setQdflag("⬇");
                        } else if (sort == 4 && m == 3) {
                            sort = 5;//按预收排序升序
                            edialog.setQdflag("⬆");
                        } else if (sort == 5 && m == 3) {
                            sort = 4;
                            edialog.setQdflag("⬇");
                        }
                    } else {
                        // Choosing a different field unchecks every item, then starts that field
                        // descending; for example, m=2 gives sort 2.
                        for (int i = 0; i < listSelect.size(); i++) {
                            Edialog edialog1 = listSelect.get(i);
                            edialog1.setCheck(false);
                        }
                        if (m == 1) {
                            sort = 0;//按期末应收排序降序
                            edialog.setCheck(true);
                            edialog.setQdflag("⬇");
                        } else if (m == 2) {
                            sort = 2;//按往期应收排序降序
                            edialog.setCheck(true);
                            edialog.setQdflag("⬇");
                        } else if (m == 3) {
                            sort = 4;//按预收排序降序
                            edialog.setCheck(true);
                            edialog.setQdflag("⬇");
                        }
                    }
                    // Any sort change reloads page 0 through the network path, and the callbacks
                    // dismiss this dialog.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                }
            }
        });
    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments src stays "", and that value is what the SqlUtils builders
            // receive.
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Runs on a worker thread because the DAO queries block; each load path posts its view
        // changes through runOnUiThread.
        AppThreadManager.get().start(() -> {
            // Utils.checkBenDiBiao on local record 3, which matches the tableid "3" used by the
            // customer requests, picks local (true) or network (false) loading. The record's
            // uptimetc becomes maxtc when present.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(3);
            boolean flag = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(2);
            // Record 2 matches the tableid "2" used by getYhByUserId, and its check decides
            // whether profiles are always requested.
            yonghuflag =Utils.checkBenDiBiao(db_benDi2);
            if (flag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread because it queries the DAO, so it must not run on
     * the UI thread. The page query is built from src, comid, ids, kwStr, the page and sort.
     */
    private void getDataByBase(int cuPage) {
        currentPage = cuPage;
        String kehusql = SqlUtils.GetKehuBySrc(src, comid, ids, kwStr, cuPage, sort);
        query = new SimpleSQLiteQuery(kehusql);
        List<E_Modle> dataMuduleList = db_xsOrderDao.getXsOrderModleBySql(query);
        //如果是第一页获取合计
        if (cuPage == 0 && TextUtil.isEmpty(kwStr)) {
            String yingshousql = SqlUtils.GetSumUserBySrc(src, ids);
            SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(yingshousql);
            E_Modle sufxDaoModule = db_xsOrderDao.getModleBySql1(simpleSQLiteQuery);
            if (sufxDaoModule != null) {
                allmoney1 = sufxDaoModule.getAllmoney1str();
                allmoney2 = sufxDaoModule.getAllmoney2str();
            }
        }
        // Converting the rows may start an asynchronous profile lookup that redraws the list
        // later.
        setDataToList((ArrayList<E_Modle>) dataMuduleList);
        // The header query ignores ids and kwStr and runs on every page, although addHeadView
        // shows the header only when ids is empty.
        String yingshousql = SqlUtils.GetKehuBySrc("kjkehuwtj", comid, "", "",cuPage, sort);
        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(yingshousql);
        E_Modle db_shubiaoDao = db_xsOrderDao.getModleBySql1(simpleSQLiteQuery);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only page 0 rewrites the totals line; later pages leave it as it is.
            if (cuPage == 0) {
                vb.text2.setText("总应收款:" + Utils.getStringByFolat(allmoney1) + "元 "
                        + "总预收款:" + Utils.getStringByFolat(allmoney2) + "元");
            }
            vb.refrelayout.finishRefresh();
            // The header is rebuilt before the rows are merged on each local load.
            addHeadView(db_shubiaoDao);
            adapterInit();
        });
    }

    /**
     * Asks the remote service for customer rows grouped by user. The SQL where-clause carries the
     * same filters as the local query, and the callback turns the rows into list items the way
     * local loading does.
     */
    private void getHttpBack(int cuPage) {
        currentPage = cuPage;
        String kehusql = SqlUtils.GetWhereKehuBySrc(src, comid, ids, kwStr,cuPage, sort);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "3");
        requestParams.put("maxtc", maxtc);
        // str1 becomes the Entity_User id; str2, the concatenated order ids, becomes
        // Entity_User.str1; allmoney1 (money_receivable) becomes ywqk and shangci; allmoney2
        // (money_past_receivable) becomes wqqm.
        requestParams.put("columnStr", "userid as str1, GROUP_CONCAT(DISTINCT id) as str2, sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
        requestParams.put("whereStr", kehusql);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                // A false flag means the remote result is unusable. The same page is then loaded
                // locally, and loadType 0 keeps later pages local too.
                if (flag) {
                    if (list != null) {
                        ArrayList<E_Modle> objectList = (ArrayList<E_Modle>) list;
                        setDataToList(objectList);
                        loadType = 1;
                        //如果是第一页，获取合计
                        if (cuPage == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                            getWtjHttpBack();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(cuPage);
                }
            }

            @Override
            public void ErroResult(String Msg) {
                // Both failure callbacks pass the loading dialog to the base class's error
                // display.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg, dialog);
            }

        });
    }

    /**
     * Fetches the totals line: allmoney1 is the sum of money_receivable and allmoney2 the sum of
     * money_deposit. The +0 makes SQL sum the columns as numbers.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetSumWhereKeHuBySrc(src,comid,ids);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "3");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);
        requestParams.put("columnStr", "sum(money_receivable+0) as allmoney1,sum(money_deposit+0) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list != null) {
                        ArrayList<E_Modle> endList = (ArrayList<E_Modle>) list;
                        // An empty result shows zero totals. The remote values are shown as
                        // returned, while the local fallback formats them with
                        // Utils.getStringByFolat.
                        if (endList != null && endList.size() > 0) {
                            allmoney1 = endList.get(0).getAllmoney1str();
                            allmoney2 = endList.get(0).getAllmoney2str() + "";
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("总应收款:" + allmoney1 + "元 " + "总预收款:" + allmoney2 + "元");
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("总应收款:0元 " + "总预收款:0元");
                            });
                        }
                    }
                } else {
                    // Remote failure falls back to the local sums for src and ids, and only the
                    // first row is used.
                    String yingshousql = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(yingshousql);
                    List<E_Modle> suanshuldataMuduleList = db_xsOrderDao.getXsOrderModleBySql(simpleSQLiteQuery);
                    if (suanshuldataMuduleList.size() != 0){
                        allmoney1 = suanshuldataMuduleList.get(0).getAllmoney1str();
                        allmoney2 = suanshuldataMuduleList.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("总应收款:" + Utils.getStringByFolat(allmoney1) + "元 "
                                    + "总预收款:" +  Utils.getStringByFolat(allmoney2) + "元");
                        });
                    }else{
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("总应收款:0元 " + "总预收款:0元");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String Msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg, dialog);
            }

        });
    }

    /**
     * Must run on the UI thread. Page 0 clears list so a refresh replaces rows, and later pages
     * append.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        List<Entity_User> them = listThem;
        if (them.size() != 0) {
            list.addAll(them);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A page with fewer than 15 rows is taken as the last: 12 rows call loadMoreEnd and
            // stop onLoads, while 15 rows allow another load.
            if (them.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // After page 0 loads, nextPage becomes 1, which onLoads requests next.
        nextPage = currentPage + 1;
    }


    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
    }

    @Override
    public void onItemChilds(int pos, View view) {
        currentPos = pos;
    }

    @Override
    public void onLoads() {
        // Load-more runs on a worker thread and is skipped when nothing has been listed yet;
        // otherwise nextPage comes from the source chosen by loadType.
        if (entity_wuLiuOrder1 == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0) {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initView() {
        // Shows the "更多" button, which opens the sort dialog through onClick.
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }


    private void showPop(View v, String content) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);
        changeEditPop.requestFocus();
        // The caret moves to the end of pre-filled text, and empty content skips setSelection.
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());
        }
    }


    /**
     * Toggles the search bar. The second call hides it, clears kwStr and ids, and reloads page 0
     * from the network unfiltered.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入用户名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);//响应第二次的点击事件
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            // Clearing ids brings back the header and the unfiltered user set.
            ids = "";
            getHttpBack(0);
        }
    }


    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Drops any pending debounced local search so it cannot overwrite this network load.
            // ids keeps whatever the last debounced search set.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {
            // Rebuilds the options to reflect the current sort; for example, sort 3 checks item 2
            // with an up arrow.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId("" + i);
                edialog.setName(moreArray[i]);
                if (sort == 0 && i == 1) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 1 && i == 1) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 2 && i == 2) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 3 && i == 2) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 4 && i == 3) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 5 && i == 3) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }


    @Override
    public void searchEditLinisting(String content) {
        // Debounce: each change replaces the pending message 21, so only the text standing 300 ms
        // after the last keystroke starts a load. Unchanged text schedules nothing.
        if (!kwStr.equals(content)) {
            kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = content;
        }
    }

    /**
     * Constructed without a Looper argument, so it binds to the looper of the thread that creates
     * the fragment; the load itself then moves to a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    // The order matters: ids must be resolved from the keyword before
                    // getDataByBase builds its SQL, and a keyword search always reads local data.
                    loadType = 0;
                    getYongHuByKwStr();
                    getDataByBase(0);
                });
            }
        }
    };

    private void getYongHuByKwStr() {
        // The keyword is a bound parameter wrapped in wildcards, so "li" matches "%li%".
        // GROUP_CONCAT returns every matching userid comma-joined in str1.
        String lingHuo = "select GROUP_CONCAT(DISTINCT userid) as str1 from Db_User where username like ?";
        E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(lingHuo, new Object[]{"%" + kwStr + "%"}));
        if (e_modle != null) {
            // An empty keyword resets ids to "", and a null row leaves ids unchanged.
            ids = TextUtil.isEmpty(kwStr) ? "" : e_modle.getStr1();
        }
    }

    private void showErrorOrder(final String msg) {
        // Posts to the UI thread, dismisses the dialog if one exists, and shows the message only
        // when it is non-empty.
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(msg)) {
                DialogFactory.showDialog(mContext, msg);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }


    /**
     * 数据放到list中
     */
    private void setDataToList(ArrayList<E_Modle> erperList) {
        // Runs DAO lookups for each row, so it must be off the UI thread. Each row becomes an
        // Entity_User, and a local Db_User is attached when one exists.
        List<Entity_User> newThem = new ArrayList<>();
        boolean isgetyonghu = false;
        // The set removes repeated user ids, so each user is requested only once.
        Set<String> yonghuset = new HashSet<>();
        yonghuset.clear();
        ArrayList<Entity_User> userlistsearch = new ArrayList<>();
        for (int i = 0; i < erperList.size(); i++) {
            Entity_User user = new Entity_User();
            E_Modle ufxdm = erperList.get(i);
            yonghuset.add(ufxdm.getStr1()+"");
            user.setId(ufxdm.getStr1());
            Db_User db_user = db_xsOrderDao.findUserById(ufxdm.getStr1());
            user.setStr1(ufxdm.getStr2());
            if (db_user != null) {
                yonghuset.add(ufxdm.getStr1());
                user.setDb_user(db_user);
            } else {
                yonghuset.add(ufxdm.getStr1());
                isgetyonghu = true;
            }
            // wqqm takes the row's allmoney2, while ywqk and shangci both take allmoney1.
            user.setWqqm(ufxdm.getAllmoney2str());
            user.setYwqk(ufxdm.getAllmoney1str());
            user.setShangci(ufxdm.getAllmoney1str());
            newThem.add(user);
            userlistsearch.add(user);
        }
        // The page is published through listThem for adapterInit, whether or not profiles are
        // still pending.
        listThem = newThem;
        // For example, if one of three rows lacks a local profile, isgetyonghu is true and all
        // three ids are requested.
        if (yonghuflag || isgetyonghu) {
            if (yonghuset.size() != 0) {
                String userids = String.join(",", yonghuset);
                getYhByUserId(userids, userlistsearch);
            }
        }
    }

    /**
     * 从网络获取用户信息并设置到列表，失败时从本地读取
     */
    private void getYhByUserId(String userids, ArrayList<Entity_User> userlistsearch) {
        // The where-clause joins comid with the comma-joined ids, and maxtc "0" is sent instead of
        // the stored value.
        String whereStr = "where companyid = " + comid + " and id in (" + userids + ")";
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("tableid", "2");
        requestParams.put("dcount", "300");
        requestParams.put("whereStr", whereStr);
        requestParams.put("mark", mark);
        requestParams.put("maxtc", "0");
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list != null) {
                        ArrayList<Db_User> userList = (ArrayList<Db_User>) list;
                        if (userList.size() != 0) {
                            // Each entity takes the first profile whose userid string equals its
                            // id. These are the same objects held in listThem and list, so
                            // setNewData redraws them with the profiles.
                            for (int i = 0; i < userlistsearch.size(); i++) {
                                Entity_User user = userlistsearch.get(i);
                                for (int j = 0; j < userList.size(); j++) {
                                    Db_User db_user = userList.get(j);
                                    if (db_user.getUserid().toString().equals(user.getId())) {
                                        user.setDb_user(db_user);
                                        break;
                                    }
                                }
                            }
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(PatchYskKehu.this.list);
                        });
                    }
                } else {
                    // When the remote lookup reports failure, profiles for the same ids are read
                    // from the local Db_User table.
                    setDataByList(userids, userlistsearch);
                }
            }

            @Override
            public void ErroResult(String Msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg, dialog);
            }

        });
    }

    /**
     * List<Entity_User> 设置数据
     */
    private void setDataByList(String userids, ArrayList<Entity_User> userlistsearch) {
        // Synchronous local lookup that matches profiles to entities the same way as the remote
        // path, then redraws the list on the UI thread.
        String userSql = "select * from Db_User where userid in (" + userids + ")";
        SimpleSQLiteQuery simpleSQLiteQuery2 = new SimpleSQLiteQuery(userSql);
        List<Db_User> db_users = db_xsOrderDao.getUserBySql(simpleSQLiteQuery2);
        if (db_users != null) {
            for (int i = 0; i < userlistsearch.size(); i++) {
                Entity_User user = userlistsearch.get(i);
                for (int j = 0; j < db_users.size(); j++) {
                    Db_User db_user = db_users.get(j);
                    if (db_user.getUserid().toString().equals(user.getId())) {
                        user.setDb_user(db_user);
                        break;
                    }
                }
            }
            mContext.runOnUiThread(() -> {
                DialogFactory.dialogDismiss(mContext, dialog);
                adapter.setNewData(list);
            });
        }
    }


    /**
     * 添加头视图
     */
    private void addHeadView(final E_Modle e_modle) {
        // Any earlier header is removed first. When ids is non-empty, such as during a keyword
        // search, no header is added back.
        if (adapter.getHeaderLayoutCount() != 0) {
            adapter.removeAllHeaderView();
        }
        if (TextUtil.isEmpty(ids)) {
            if (headView == null) {
                // The header view is inflated once and reused on later calls.
                headView = View.inflate(mContext, R.layout.layout_kjysk, null);
            }
            TextView text1 = headView.findViewById(R.id.text1);
            TextView text2 = headView.findViewById(R.id.text2);
            text1.setText("未统计入业务经理欠款的客户");
            // allmoney2 here is the row's money_receivable sum, because getWtjHttpBack swaps the
            // column roles.
            text2.setText("未统计应收款:" + Utils.getStringByFolat(e_modle.getAllmoney2()+"") + "元");
            if (adapter.getHeaderLayoutCount() == 0) {
                adapter.addHeaderView(headView);
            }
            RxView.clicks(headView, o -> {
                HashMap<String, String> value = new HashMap<>();
                value.put("src", "kjysbykehu");
                value.put("title", "未统计入业务经理欠款的客户");
                // A click opens the detail screen with the order ids concatenated in the row's
                // str2.
                value.put("ids", e_modle.getStr2());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, value);
            });
        }
    }


    /**
     * Header data comes from src "kjkehuwtj" with page 0 and sort 0; allmoney1 is the
     * money_deposit sum and allmoney2 the money_receivable sum. Only the first returned row is
     * used.
     */
    private void getWtjHttpBack() {
        String kehusql = SqlUtils.GetWhereKehuBySrc("kjkehuwtj",comid, ids, "",0, 0);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "3");
        requestParams.put("maxtc", maxtc);
        requestParams.put("columnStr", "userid as str1, GROUP_CONCAT(DISTINCT id) as str2, sum(money_deposit) as allmoney1,sum(money_receivable) as allmoney2");
        requestParams.put("whereStr", kehusql);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list != null) {
                        ArrayList<E_Modle> whetherList = (ArrayList<E_Modle>) list;
                        if (whetherList.size() != 0) {
                            mContext.runOnUiThread(() -> {
                                E_Modle e_modle = whetherList.get(0);
                                addHeadView(e_modle);
                                adapter.setNewData(PatchYskKehu.this.list);
                            });
                        }
                    }
                } else {
                    // The local fallback builds the same header query but passes the current sort.
                    String yingshousql = SqlUtils.GetKehuBySrc("kjkehuwtj", comid, "", "",0, sort);
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(yingshousql);
                    E_Modle db_shubiaoDao = db_xsOrderDao.getModleBySql1(simpleSQLiteQuery);
                    mContext.runOnUiThread(() -> {
                        addHeadView(db_shubiaoDao);
                        adapter.setNewData(PatchYskKehu.this.list);
                    });
                }
            }

            @Override
            public void ErroResult(String Msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String Msg) {
                showFalseView(Msg, dialog);
            }

        });
    }



    /**
     * Binds adapter_yfkuser rows. Row fields are filled only when the entity has a Db_User, and
     * the profile lookups call setNewData to rebind once profiles arrive.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_yfkuser, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_User dbuser = item.getDb_user();
            if (dbuser != null) {
                GlideUtil.loadRoundImage(mContext, dbuser.getHeadimg(), (ImageView) helper.getView(R.id.head));
                // In BaseQuickAdapter, setGone(id, true) makes a view visible and false hides it,
                // so the avatar is shown, img is hidden, and text7 and text8 are hidden.
                helper.setGone(R.id.head, true).setGone(R.id.img, false);
                helper.setText(R.id.text1, dbuser.getUsername());
                helper.setText(R.id.text2, dbuser.getMobile());
                helper.setText(R.id.text3, "月均销售:" + Utils.getStringByFolat(dbuser.getMoney_yuejun_android()) + "元");
                helper.setText(R.id.text4, "上次销售:"+item.getXiaoshou());
                helper.setText(R.id.text5, "往期:" + item.getWqqm() + "元");
                helper.setText(R.id.text6, "业务欠款:" + item.getYwqk()+"元");
                helper.setGone(R.id.text7, false);
                helper.setGone(R.id.text8, false);
                // When the formatted deposit is not "0", text4 shows the pending amount instead of
                // the last sale.
                if (!Utils.getStringByFolat(dbuser.getMoney_deposit()).equals("0")) {
                    helper.setText(R.id.text4, "待入账:" + Utils.getStringByFolat(dbuser.getMoney_deposit())+"元");
                }
            }
        }
    }


}
