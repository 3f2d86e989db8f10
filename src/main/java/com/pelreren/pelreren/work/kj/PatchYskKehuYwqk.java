/*
 * Shows a paged, sortable and searchable list of customers with their receivable and deposit
 * amounts, plus a header line with the totals. Rows come either from the local database through
 * SQL built by SqlUtils or from a server query through GetWhereByData, and loadType records which
 * source served the last page so that load-more stays with it. Both paths fill listThem through
 * setDataToList and then call adapterInit on the UI thread, which merges that page into list, the
 * adapter's backing list. The fields sort, kwStr, src and ids feed every query, and currentPage
 * and nextPage drive paging.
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
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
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
import com.pelreren.pelreren.utils.Dialog_List;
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
import com.pelreren.pelreren.work.khwl.ActivityKhWjsXsfl;
import com.pelreren.pelreren.work.wuliaowl.ActivityGysQiTa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchYskKehuYwqk extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * listThem holds only the most recently fetched page; list is the adapter's backing list and
     * keeps all pages shown so far.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    private List<Entity_User> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * sort is a code from 0 to 7, two codes per sort option, and is passed to every SqlUtils
     * query; loadType 0 means local database and 1 means server; nextPage is always currentPage
     * plus one after adapterInit.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0, loadType = 0, dialogtype = 0, showtype = 0, comment_index = 0, dialogcurrentPos = 0;
    /**
     * maxtc defaults to "0" and is replaced in initData by the stored update time of table 3 when
     * one exists; it is sent with every server request.
     */
    private String stateint = "", src = "", allmoney1 = "", allmoney2 = "", kwStr = "", maxtc = "0", maxtckcbd = "0", maxtcyh = "0", detail_linghuo = "", dialogtype3 = "",
            ids = "", noids = "", type2 = "", churukustate = "", isdsyd = "", logisticsid = "", takephone = "", takeuser = "", address = "", areadao = "";
    private Edialog edialog;
    private Dialog dialog;//通用弹出框
    private PopupWindow popupWindow;
    private EditText changeEditPop;//弹出框用的文字输入
    /**
     * listSelect is shared by the long-press menu and the sort dialog, and each refills it before
     * opening its dialog; the sort listener indexes into whatever it currently holds.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List_Tag dialog_list_tag;//排序选择弹出框
    private Dialog_List dialog_list;//长按操作弹出框
    /**
     * Menu positions map to sort codes as follows: position 0 uses 6 and 7, position 1 uses 0 and
     * 1, position 2 uses 2 and 3, and position 3 uses 4 and 5.
     */
    private String[] moreArray = new String[]{"按月均排序", "按期末应收排序", "按往期应收排序", "按预收排序"};
    private boolean flag = false, xseflag = false, yonghuflag = false;
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    private SimpleSQLiteQuery query;
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // While flag is set, pull-to-refresh only stops the spinner; otherwise page 0 is fetched
        // from the server.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        // Opens the detail screen for the tapped customer, passing the customer id as ids, the
        // name as title and the fixed src tag.
        Entity_User entity_user = list.get(position);
        String ids = entity_user.getDb_keHu().getCustomerid() + "",
                src = "kjyskbyywqk", title = entity_user.getDb_keHu().getCustomername();
        HashMap<String, Object> map = new HashMap<>();
        map.put("src", src);
        map.put("title", title);
        map.put("ids", ids);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
        Db_KeHu db_keHu = list.get(position).getDb_keHu();
        // The sales rebate entry is always offered. The payment entry is added only when the value
        // Utils.add returns for receivable plus other money parses below zero; for example, a
        // result of "-30" adds it, while "0" does not.
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("销售返利");
        listSelect.add(edialog);
        String sumstr = Utils.add(db_keHu.getMoney_receivable(), String.valueOf(db_keHu.getMoney_other()));
        if (Double.parseDouble(sumstr) < 0) {
            edialog = new Edialog();
            edialog.setName("发起支付");
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;

    }

    @Override
    public void onLoads() {
        // Load-more runs off the UI thread and only when rows are already shown, so an empty list
        // never requests page 1. It continues from the same source that served the previous page.
        if (null == entity_wuLiuOrder1) {
            AppThreadManager.get().start(() -> {
                        if (list.size() != 0) {
                            if (loadType == 0) {
                                getDataByBase(nextPage);
                            } else {
                                getHttpBack(nextPage);
                            }

                        }
                    }
            );
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        //排序section
        dialog_list_tag = new Dialog_List_Tag(mContext);
        // Tapping the option that is already checked flips its code between the even value (⬇) and
        // the odd value (⬆); for example, tapping position 2 twice from sort 2 gives 3 and then 2.
        // Tapping a different option clears every check and selects its even code with ⬇. Either
        // way the list reloads from page 0 on the server.
        dialog_list_tag.setDialogSortListListener((pos, name) -> {
            int posint = Integer.parseInt(pos);
            Edialog item = listSelect.get(posint);
            if (item.getCheck() == true) {
                if (sort == 0 && posint == 1) {
                    sort = 1;
                    item.setQdflag("⬆");
                } else if (sort == 1 && posint == 1) {
                    sort = 0;
                    item.setQdflag("⬇");
                } else if (sort == 2 && posint == 2) {
                    sort = 3;
                    item.setQdflag("⬆");
                } else if (sort == 3 && posint == 2) {
                    sort = 2;
                    item.setQdflag("⬇");
                } else if (sort == 4 && posint == 3) {
                    sort = 5;
                    item.setQdflag("⬆");
                } else if (sort == 5 && posint == 3) {
                    sort = 4;
                    item.setQdflag("⬇");
                } else if (sort == 6 && posint == 0) {
                    sort = 7;
                    item.setQdflag("⬆");
                } else if (sort == 7 && posint == 0) {
                    sort = 6;
                    item.setQdflag("⬇");
                }
            } else {
                for (int y = 0; y < listSelect.size(); y++) {
                    listSelect.get(y).setCheck(false);
                }
                if (posint == 0) {
                    sort = 6;
                    item.setCheck(true);
                    item.setQdflag("⬇");
                } else if (posint == 1) {
                    sort = 0;
                    item.setCheck(true);
                    item.setQdflag("⬇");
                } else if (posint == 2) {
                    sort = 2;
                    item.setCheck(true);
                    item.setQdflag("⬇");
                } else if (posint == 3) {
                    sort = 4;
                    item.setCheck(true);
                    item.setQdflag("⬇");
                }
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        });

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String name) {
                // Both actions pass the long-pressed customer's record, which onLongItems stored
                // through currentPos, to the target screen under "data" together with a src tag.
                if (name.equals("销售返利")) {
                    Db_KeHu db_keHu = list.get(currentPos).getDb_keHu();
                    String srcgh = "khwjsxsfl";
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", srcgh);
                    map.put("data", db_keHu);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKhWjsXsfl.class, map);
                } else if (name.equals("发起支付")) {
                    Db_KeHu db_keHu = list.get(currentPos).getDb_keHu();
                    String srcgh = "khwlfqzf";
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", srcgh);
                    map.put("data", db_keHu);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysQiTa.class, map);
                }
            }
        });
    }

    @Override
    public void initData() {
        // src and ids come from the fragment arguments and scope every query; without arguments
        // they stay empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
        }
        LogUtil.e("src=====" + src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Source selection runs on a worker thread because it reads the database. When
        // Utils.checkBenDiBiao accepts the local record for table 3, page 0 is read locally;
        // otherwise it is fetched from the server.
        AppThreadManager.get().start(() -> {
            Db_BenDi mc_time3 = db_xsOrderDao.findMcTime(3);
            boolean tag3 = Utils.checkBenDiBiao(mc_time3);
            if (mc_time3 != null && !TextUtil.isEmpty(mc_time3.getUptimetc())) {
                maxtc = mc_time3.getUptimetc();
            }
            if (tag3) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            /*全部用户表*/
            Db_BenDi mc_time2 = db_xsOrderDao.findMcTime(2);
            yonghuflag = Utils.checkBenDiBiao(mc_time2);
        });
    }

    /**
     * Runs the database query on the calling thread, so callers start it from AppThreadManager.
     * Only UI work is posted to the main thread.
     */
    private void getDataByBase(int loadpage) {
        currentPage = loadpage;
        String filterSql = SqlUtils.GetKehuBySrc(src, comid, ids, kwStr, loadpage, sort);
        query = new SimpleSQLiteQuery(filterSql);
        List<Db_KeHu> mData = db_xsOrderDao.getKehuBySql(query);
        // Totals are recomputed only for an unfiltered first page, so a keyword search or
        // load-more keeps the header from the last full load.
        if (loadpage == 0 && TextUtil.isEmpty(kwStr)) {
            String sumSql = SqlUtils.GetSumUserBySrc(src, ids);
            SimpleSQLiteQuery countQuery1 = new SimpleSQLiteQuery(sumSql);
            E_Modle sumData = db_xsOrderDao.getModleBySql1(countQuery1);
            if (null != sumData) {
                allmoney1 = sumData.getAllmoney1str();
                allmoney2 = sumData.getAllmoney2str();
            }
        }
        // setDataToList posts its swap of listThem before the adapterInit post below, so the new
        // page is in place when adapterInit reads it.
        setDataToList((ArrayList) mData);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (loadpage == 0) {
                vb.text2.setText("总应收款:" + Utils.getStringByFolat(allmoney1) + "元 总预收款:" + Utils.getStringByFolat(allmoney2) + "元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * The same filters and sort code as the local query are sent as a where clause, with table id
     * 3 and a count of 300. If the server reports failure, the same page is read from the local
     * database instead and loadType becomes 0.
     */
    private void getHttpBack(int loadpage) {
        currentPage = loadpage;
        String filterSql = SqlUtils.GetWhereKehuBySrc(src, comid, ids, kwStr, loadpage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", filterSql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        ArrayList<Db_KeHu> mList = (ArrayList<Db_KeHu>) list;
                        setDataToList(mList);
                        loadType = 1;
                        // Server totals are requested only for an unfiltered first page, mirroring
                        // the local path.
                        if (loadpage == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(loadpage);
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * Asks the server for the sums of money_receivable and money_deposit under the current src and
     * ids, without the keyword filter. Server values are shown as returned, while the local
     * fallback formats them with Utils.getStringByFolat. A successful but empty result shows zero
     * totals.
     */
    private void getCountBySql() {
        String filterSql = SqlUtils.GetSumWhereKeHuBySrc(src, comid, ids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", filterSql);
        params.put("columnStr", "sum(money_receivable+0) as allmoney1,sum(money_deposit+0) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 3,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    // A null list returns without touching the header.
                    if (list == null) return;
                    ArrayList<E_Modle> mList = (ArrayList<E_Modle>) list;
                    if (null == mList || mList.size() <= 0) {
                        mContext.runOnUiThread(() -> vb.text2.setText("总应收款:0元 总预收款:0元"));
                    } else {
                        allmoney1 = mList.get(0).getAllmoney1str();//总欠款
                        allmoney2 = mList.get(0).getAllmoney2str() + "";//总预收款
                        mContext.runOnUiThread(() -> vb.text2.setText("总应收款:" + allmoney1 + "元 总预收款:" + allmoney2 + "元"));
                    }
                } else {
                    String sumSql = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery countQuery1 = new SimpleSQLiteQuery(sumSql);
                    List<E_Modle> sumData = db_xsOrderDao.getXsOrderModleBySql(countQuery1);
                    // The local fallback runs on whatever thread delivers the callback and uses a
                    // different DAO method than getDataByBase for the same SQL.
                    if (sumData.size()==0){
                        mContext.runOnUiThread(() -> vb.text2.setText("总应收款:0元 总预收款:0元"));
                    }else {
                        allmoney1 = sumData.get(0).getAllmoney1str();
                        allmoney2 = sumData.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> vb.text2.setText("总应收款:" + Utils.getStringByFolat(allmoney1) + "元 总预收款:" + Utils.getStringByFolat(allmoney2) + "元"));
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the rows and later pages append. A page with fewer than 15 rows ends
        // load-more; for example, 15 rows on page 0 then 7 on page 1 leaves nextPage at 2 with
        // load-more ended.
        if (currentPage == 0) list.clear();
        if (listThem.size() != 0) list.addAll(listThem);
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
        nextPage = currentPage + 1;
    }

    /**
     * str must not be null because its length is read; the cursor is placed at the end of any
     * existing text.
     */
    private void showPop(View rootView, String str) {
        popupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(str);
        changeEditPop.requestFocus();
        if (str.length() > 0) {
            changeEditPop.setSelection(str.length());
        }
    }


    /**
     * Toggles the search bar. Hiding it also clears the keyword and reloads page 0 from the
     * server, so the list returns to its unfiltered state.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {//如果搜索框本身不可见的情况下 显示
            vb.searchview.searchEdit.setHint("请输入用户名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Pending debounced searches are dropped so that a delayed local query cannot
            // overwrite this server result.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {//更多查询方式
            // Rebuilds the sort options each time, checking the one that matches the current sort
            // code and marking its direction with ⬇ for even codes and ⬆ for odd codes.
            listSelect.clear();
            for (int j = 0; j < moreArray.length; j++) {
                edialog = new Edialog();
                edialog.setId(j + "");
                edialog.setName(moreArray[j]);
                if (sort == 0 && j == 1) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 1 && j == 1) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 2 && j == 2) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 3 && j == 2) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 4 && j == 3) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 5 && j == 3) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 6 && j == 0) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 7 && j == 0) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    @Override
    public void searchEditLinisting(String mEditStr) {
        // Typing restarts a 300 ms timer on message 21, so only the last keyword within that
        // window triggers a query. An unchanged keyword schedules nothing.
        if (!kwStr.equals(mEditStr)) {
            this.kwStr = mEditStr;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            this.kwStr = mEditStr;
        }
    }

    /**
     * The handler is bound to the looper of the thread that constructs the fragment. Message 21
     * runs a local page 0 query on a worker thread and switches loadType to local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                            loadType = 0;
                            getDataByBase(0);
                        }
                );
            }
        }
    };

    private void showErrorOrder(String showerror) {
        // Runs on the UI thread, so it can be called from callbacks; an empty message only
        // dismisses the loading dialog.
        mContext.runOnUiThread(() -> {
            if (dialog != null) DialogFactory.dialogDismiss(mContext, dialog);
            if (!TextUtil.isEmpty(showerror)) {
                DialogFactory.showDialog(mContext, showerror);
            }
        });
    }


    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }


    /**
     * Wraps each customer record so the adapter can read past receivable (wqqm) and closing
     * receivable (qm) directly. The swap of listThem is posted to the UI thread so that it is
     * ordered before the adapterInit post from the same caller.
     */
    private void setDataToList(ArrayList<Db_KeHu> mList) {
        Set<Integer> comSet = new HashSet<>();
        List<Entity_User> entityUserList = new ArrayList<>();
        for (int x = 0; x < mList.size(); x++) {
            Entity_User entity_user = new Entity_User();
            Db_KeHu db_keHu = mList.get(x);
            entity_user.setDb_keHu(db_keHu);
            entity_user.setWqqm(db_keHu.getMoney_past_receivable());
            entity_user.setQm(db_keHu.getMoney_receivable());
            entityUserList.add(entity_user);
        }
        mContext.runOnUiThread(() -> {
            listThem.clear();
            listThem.addAll(entityUserList);
        });
    }


    @Override
    public void lazyLoadData() {

    }
    /**
     * Binds rows of the adapter_yfkuser layout from Entity_User wrappers, showing the avatar and
     * hiding the img, text7 and text8 views.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> layoutResId) {
            super(R.layout.adapter_yfkuser, layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, Entity_User entity_user) {
            Db_KeHu db_keHu = entity_user.getDb_keHu();
            GlideUtil.loadRoundImage(mContext, db_keHu.getHeadimg(), holder.getView(R.id.head));
            holder.setGone(R.id.head, true)
                    .setGone(R.id.img, false)
                    .setText(R.id.text1, db_keHu.getCustomername())
                    .setText(R.id.text2, db_keHu.getMobile())
                    .setText(R.id.text3, "月均销售:" + Utils.getStringByFolat(db_keHu.getMoney_yuejun_android()) + "元")
                    .setText(R.id.text4, "上次销售:" + entity_user.getShangci())
                    .setText(R.id.text5, "往期:" + entity_user.getWqqm() + "元")
                    .setText(R.id.text6, "期末:" + entity_user.getQm() + "元")
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false);
            //有预收款时显示待入账金额
            String moneyDeposit = Utils.getStringByFolat(db_keHu.getMoney_deposit());
            // When the formatted deposit is not "0", the previous-sale text in text4 is replaced
            // by the deposit multiplied by -1 through Utils.mul; for example, a deposit of -120
            // would read 待入账:120元.
            if (!moneyDeposit.equals("0")) {
                holder.setText(R.id.text4, "待入账:" + Utils.mul(db_keHu.getMoney_deposit(), "-1") + "元");
            }
        }
    }
}
