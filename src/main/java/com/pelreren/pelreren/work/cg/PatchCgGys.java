/*
 * Shows a paged, searchable list of Db_Gys records, loaded either from the local Room table (id
 * 32) or from the server through GetWhereByData. initData reads the arguments and builds the
 * filter, then on a background thread checks the local table's status to pick the source. Both
 * loaders end in adapterInit on the UI thread, which replaces or appends a page and sets nextPage
 * for onLoads. Tapping a row either returns it to the caller or opens product selection. A long
 * press leads to the edit screen, whose result is written back into the list by onActivityResult.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SearchInfoLinisting is implemented so that the search field's SearchTextWacher can call
 * searchEditLinisting on every text change.
 */
public class PatchCgGys extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * listThem holds only the most recently fetched page, while list holds every row shown so far
     * and backs the adapter, so positions from onItems and onLongItems index into list.
     */
    private List<Db_Gys> listThem = new ArrayList();
    private Adapter adapter;
    private List<Db_Gys> list = new ArrayList();
    private Dialog dialog;
    /**
     * nextPage is set by adapterInit to currentPage + 1; currentPos is stored on long press so the
     * dialog callback can edit that same row.
     */
    private int nextPage = 0, currentPos = 0;
    private int currentPage = 0;//当且是第几页
    /**
     * loadType is set in initData, on server failure and by the debounced search, and onLoads
     * reads it to fetch the next page from the same source.
     */
    private int loadType = 0;//  0为读取本地数据    1为网络请求数据
    private int sort = 0;
    private String stateint = "";
    private String src = "";
    private String ids = "", kwStr = "";
    /**
     * maxtc comes from the local table record's uptimetc, or "0" when that is empty, and is sent
     * with every server request.
     */
    private String maxtc = "0";
    private String count1 = "0";
    private String typeStr = "";
    private String ftype = "0";
    /**
     * mores holds the extra filter values passed to SqlUtils; it is assigned only for the src
     * values handled in initData.
     */
    private String[] mores;
    /**
     * listSelect holds the single option shown in the long-press dialog.
     */
    private ArrayList<Edialog> listSelect = new ArrayList();
    private SimpleSQLiteQuery query;
    private String[] moreArray = new String[]{""}, more2Array = new String[]{""};
    private Dialog_List_Tag dialog_list_tag;
    private Edialog edialog;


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
        // Pull-to-refresh always asks the server for page 0, whichever source loadType names.
        getHttpBack(0);
    }


    @Override
    public void onItems(int pos) {
        currentPos = pos;
        // In "choosegys" mode the tapped record is returned to the calling activity with result
        // code 102 and the activity closes.
        if (TextUtil.isEmpty(src) == false && src.equals("choosegys")) {
            Db_Gys item = list.get(pos);
            Intent intent = new Intent();
            intent.putExtra("data", item);
            mContext.setResult(102, intent);
            mContext.finish();
        } else {
            Db_Gys item = list.get(pos);
            HashMap map = new HashMap();
            map.put("src", src);
            map.put("data", item);
            // With ftype "" and ids "3", the map gets ftype = "3" and no ids key; with ftype "5",
            // it gets both ftype = "5" and ids = "3".
            if (TextUtil.isEmpty(ftype)) {
                map.put("ftype", ids);
            } else {
                map.put("ftype", ftype);
                map.put("ids", ids);
            }
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgouSelectProduct.class, map);
        }
    }

    @Override
    public void onItemChilds(int type, View view) {
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        listSelect.clear();
        Db_Gys item = list.get(pos);
        edialog = new Edialog();
        // The option text contains both "编辑" and "供应商", which is exactly what itemClick checks to
        // open the editor.
        edialog.setName("编辑" + item.getName() + "供应商");
        listSelect.add(edialog);
        dialog_list_tag.dialogInit(listSelect);
    }

    @Override
    public void onLoads() {
        // Runs off the UI thread; both loaders post their UI work back through runOnUiThread.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }


    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text5.setText("更多");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5, this::onClick);
        RxView.clicks(vb.searchview.search, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String tag, String center) {
                if (center.contains("编辑") && center.contains("供应商")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityGysAdd.class);
                    intent.putExtra("src", "bianji");
                    // pos is sent as a string so onActivityResult can replace that row; createGys
                    // sends no pos, so its result is inserted at the top.
                    intent.putExtra("pos", "" + currentPos);
                    if (TextUtil.isEmpty(ftype)) {
                        intent.putExtra("ftype", ids);
                    } else {
                        intent.putExtra("ftype", ftype);
                    }
                    intent.putExtra("data", (Serializable) list.get(currentPos));//传递当前供应商对象
                    // Request code 101 is the one onActivityResult acts on.
                    mContext.startActivityForResult(intent, 101);
                }

            }
        });
    }

    public void createGys() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityGysAdd.class);
        intent.putExtra("src", "add");
        if (TextUtil.isEmpty(ftype)) {
            intent.putExtra("ftype", ids);
        } else {
            intent.putExtra("ftype", ftype);
        }
        mContext.startActivityForResult(intent, 101);
    }

    @Override
    public void onClick(View v) {
        // text5 clicks also arrive here, but only the search button has a branch.
        if (vb.searchview.search == v) {
            //按输入的关键字搜索
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);

        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // Missing or empty ids and ftype become "", so the later isEmpty and equals checks see
            // a string.
            ids = TextUtils.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            ftype = TextUtils.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
        }
        // "cgcgourk" and "choosegys" filter by comid and ids, "xycgourk" by comid and ftype; any
        // other src leaves mores unset and layout1 visible.
        if (src.equals("cgcgourk") || src.equals("choosegys")) {
            mores = new String[]{comid, ids};
            vb.layout1.setVisibility(View.GONE);
            typeStr = Utils.getCpTypeStr(ids);
        } else if (src.equals("xycgourk")) {
            mores = new String[]{comid, ftype};
            vb.layout1.setVisibility(View.GONE);
            typeStr = Utils.getCpTypeStr(ftype);
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                //检查本地是否需要下载数据到本地数据库....当本地需要下载到本地数据库，先进行数据请求。保存到本地数据库
                Db_BenDi benDi = db_xsOrderDao.findMcTime(32);
                boolean isloadBiao = Utils.checkBenDiBiao(benDi);
                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                        maxtc = benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }


                // A true result from checkBenDiBiao means the local table needs no download, so
                // the first page is read locally.
                if (isloadBiao) {
                    //当前的本地数据表已经是最新的了，直接读取本地数据库
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    //将响应数据中的集合取出来放到list集合中
    private void setDataToList(ArrayList tlist) {
        listThem.clear();
        for (int i = 0; i < tlist.size(); i++) {
            Db_Gys db = (Db_Gys) tlist.get(i);
            listThem.add(db);
        }
    }

    //读数据库方法
    private void getDataByBase(int pageindex) {
        currentPage = pageindex;
        // The second argument is 0 here and 1 in getHttpBack; it is the only difference between
        // the local and server query strings.
        String moreStr = SqlUtils.GetGysBySrcType(src, 0, 0, ftype, kwStr, "", mores, pageindex, sort);
        query = new SimpleSQLiteQuery(moreStr);
        // The query runs on the calling thread, so callers invoke this from AppThreadManager
        // threads.
        ArrayList<Db_Gys> gyslist = (ArrayList<Db_Gys>) db_xsOrderDao.getGysBySql(query);

        // The list and adapter are changed only on the UI thread.
        mContext.runOnUiThread(() -> {
            setDataToList(gyslist);
            currentPage = pageindex;
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int pageindex) {
        currentPage = pageindex;
        String whereStr = SqlUtils.GetGysBySrcType(src, 1, 0, ftype, kwStr, "", mores, pageindex, sort);
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        // The server is asked for at most 300 rows per request.
        params.put("dcount", "300");
        params.put("tableid", 32 + "");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 32, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void resultToList(boolean SQLloading, List sqlList) {
                // When the server's SQL fails, this falls back to local page 0, which restarts
                // paging even if a later page was requested.
                if (SQLloading == false) {//SQL语句执行失败
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    if (sqlList != null) {
                        ArrayList alist = (ArrayList) sqlList;

                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDataToList(alist);
                                // Resets currentPage to this request's page, because another load
                                // may have changed the field while the request was running.
                                currentPage = pageindex;
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errmsg) {
                showFalseView(errmsg, dialog);
            }
        });

    }

    private void adapterInit() {
        // Page 0 replaces the list and later pages append. For example, page 0 returns 15 rows, so
        // the list has 15, loadMoreComplete runs and nextPage becomes 1. Page 1 then returns 7
        // rows, so the list has 22, loadMoreEnd runs and nextPage becomes 2.
        if (currentPage == 0) {//刷新首页
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A page of fewer than 15 rows is treated as the last one.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    private class Adapter extends BaseQuickAdapter<Db_Gys, BaseViewHolder> {

        public Adapter(List<Db_Gys> data) {
            super(R.layout.adapter_yfkuser, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Db_Gys item) {
            GlideUtil.loadRoundImage(mContext, item.getHeadimg(), holder.getView(R.id.head));
            // The round head image is shown, img is hidden, and text6 to text8 are not used by
            // this row.
            holder.setGone(R.id.head, true)
                    .setGone(R.id.img, false)
                    .setText(R.id.text1, item.getName())
                    .setText(R.id.text2, item.getMobile())
                    .setText(R.id.text3, "联系人:" + item.getContactname())
                    .setText(R.id.text4, "应付款:" + Utils.getStringByFolat(item.getYingfumoney()) + "元")
                    .setText(R.id.text5, "类型:" + checkOutLeiXing(item.getAllftype()))
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false);
        }
    }

    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears the keyword and reloads page 0 from the server
        // under a loading dialog.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            //请求按下部按钮条件搜索的数据
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * For "a,b" this builds getCpTypeStr("a") + "," + getCpTypeStr("b") + "," and then drops the
     * trailing comma.
     */
    private String checkOutLeiXing(String str) {
        String typeStr = "";
        String[] array = TextUtil.strToArray(str, ",");
        for (int i = 0; i < array.length; i++) {
            String va = Utils.getCpTypeStr(array[i]) + ",";
            typeStr = typeStr + va;
        }
        if (TextUtil.isEmpty(typeStr) == false) {
            typeStr = typeStr.substring(0, typeStr.length() - 1);
        }
        return typeStr;
    }

    @Override
    public void searchEditLinisting(String kw) {
        // Only a changed keyword schedules a search. Any pending message 21 is removed first, so
        // typing within 300 ms of the last change yields a single search.
        if (!kwStr.equals(kw)) {
            kwStr = kw;
            //执行最终的搜索操作
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = kw;
        }
    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                // The debounced search reads local page 0 and sets loadType to 0, so later pages
                // also come from the local table.
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        switch (eventMsg.code) {
            // An ADDCGD event closes the host activity.
            case MsgCode.ADDCGD:
                mContext.finish();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 101 together with requestCode 101 changes the list. An empty pos means a
        // new record, inserted at index 0; otherwise the record replaces the row at
        // Integer.parseInt(pos).
        switch (resultCode) {
            case 101:
                switch (requestCode) {
                    case 101:
                        //获取数据
                        String pos = data.getStringExtra("pos");
                        Db_Gys item = (Db_Gys) data.getSerializableExtra("data");
                        if (TextUtil.isEmpty(pos)) {
                            list.add(0, item);
                            adapter.setNewData(list);
                        } else {
                            list.set(Integer.parseInt(pos), item);
                            adapter.setNewData(list);
                        }
                        break;
                    case 100:
                        break;
                }
                break;
            case 100:
                break;
        }
    }
}
