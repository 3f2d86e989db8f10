/*
 * Lists the company's users whose comma-separated function-id field contains the id passed in the
 * "ids" argument, 15 rows per page, and lets the operator change or revoke that function for a
 * tapped user. initData picks the source once: the local Room table if its check passes, otherwise
 * the server. A failed server result falls back to the local query. Both loaders fill listTemp on
 * a worker thread, then adapterInit merges it into list on the UI thread. A tapped row opens a
 * shared dialog whose stage is tracked by dialogtype, and the computed id string goes to
 * upDataPost.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

// 按职能列出用户：修改职能/撤销职能
public class PatchUserZhiNeng extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Update-time marker sent with every server query; starts as "0" and is replaced by the local
     * table record's uptimetc when one exists.
     */
    private String maxtc = "0";
    /**
     * Current name filter; an empty string means no username condition is added to either query.
     */
    private String kwStr = "";
    private Dialog dialog;
    private int loadType = 0;// 0 从本地，1从网络获取
    /**
     * currentPage is the zero-based page being loaded, nextPage is set to currentPage + 1 after
     * each merge, and currentPos is the index in list of the last tapped row, used by both dialog
     * actions and by the success handler of upDataPost.
     */
    private int currentPage = 0, nextPage, currentPos = 0;
    private Adapter adapter;

    /**
     * list backs the adapter and accumulates pages; listTemp holds only the most recently fetched
     * page until adapterInit merges it.
     */
    private ArrayList<Db_User> list = new ArrayList<>();
    private ArrayList<Db_User> listTemp = new ArrayList<>();

    private SimpleSQLiteQuery query;

    /**
     * Function id from the fragment arguments; it is compared as a string against each
     * comma-separated entry of a user's postid_ty.
     */
    private String ids;
    private Dialog_List dialog_list;
    /**
     * 0 while the dialog offers the two actions, 1 while it offers the target functions for a
     * change; onItems resets it to 0.
     */
    private int dialogtype = 0;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    /**
     * Debounce target for searchEditLinisting: when message 21 fires, page 0 is reloaded on a
     * worker thread from whichever source loadType currently names.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    if (loadType == 0) {
                        getDataByBase(0);
                    } else {
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    @Override
    public void initView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new Adapter(list), 2, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        // 初始化搜索框监听
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        // 初始化Dialog监听
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // At stage 0 the picked item is identified only by its displayed action name,
                // since those entries carry no id.
                if (dialogtype == 0) {
                    if (name.equals("修改职能")) {
                        dialogtype = 1;
                        // 列出的职能列表
                        int[] ids = TongYong.qxid;
                        String[] names = TongYong.qxname;
                        // 找到应该加载的列表
                        listSelect.clear();
                        for (int i = 0; i < ids.length; i++) {
                            int zjy = ids[i];
                            if (zjy == 0 || PatchUserZhiNeng.this.ids.equals(zjy + ""))
                                continue;
                            edialog = new Edialog();
                            edialog.setId(zjy + "");
                            edialog.setName(names[i]);
                            listSelect.add(edialog);
                        }
                        dialog_list.dialogInit(listSelect);
                    } else if (name.equals("撤销职能")) {
                        Db_User user = list.get(currentPos);
                        // 从该用户的职能id中去掉当前职能
                        String sid = Arrays.stream(user.getPostid_ty().split(",")).filter(item -> !item.equals(PatchUserZhiNeng.this.ids)).distinct().collect(Collectors.toList()).stream().collect(Collectors.joining(","));

                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                        upDataPost(user.getUserid().toString(), sid);
                    }
                } else if (dialogtype == 1) {
                    Db_User user = list.get(currentPos);
                    // Same removal, then the chosen id is appended unless already present: "3,5"
                    // with ids "3" and chosen "7" gives "5,7", chosen "5" gives "5". This local
                    // raw list shadows the field list.
                    List list = Arrays.stream(user.getPostid_ty().split(",")).filter(item -> !item.equals(ids)).distinct().collect(Collectors.toList());
                    if (!list.contains(id)) {
                        list.add(id);
                    }
                    // 整理职能字段
                    String sid = (String) list.stream().collect(Collectors.joining(","));
                    // The loading dialog is stored in the field so the upDataPost callbacks can
                    // dismiss it.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    upDataPost(user.getUserid().toString(), sid);
                }
            }
        });
    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments ids stays null and is concatenated into both queries as is.
            ids = bundle.getString("ids");
        }
        // Runs off the main thread because the DAO calls block.
        AppThreadManager.Instance.start(() -> {
            // 1.先找到对应本地表的秒数 是否可以从本地加载
            Db_BenDi benDi = db_xsOrderDao.findMcTime(2);
            boolean state = Utils.checkBenDiBiao(benDi);
            // maxtc is taken from the record even when the local source is chosen, so later server
            // reloads send it.
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            if (state) {
                loadType = 0;
                getDataByBase(0);
            } else {
                // 表未启用,联网
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    // 从本地获取信息
    private void getDataByBase(int nums) {
        currentPage = nums;
        // Wrapping postid_ty in commas makes the match exact per entry: ",13,3," contains ",3,"
        // but ",13," does not. The keyword is bound as a query argument.
        String sql = "select * from Db_User where comid= " + comid + " and ','||postid_ty||',' like '%," + ids + ",%' and ishide = 0 and userid !=7605 ";
        Object[] args = null;
        if (!TextUtil.isEmpty(kwStr)) {
            sql += " and username like ? ";
            args = new Object[]{"%" + kwStr + "%"};
        }
        // Offset is page × 15, so page 2 reads rows 30 to 44.
        sql += (" order by userid desc limit " + (currentPage * 15) + ",15");
        query = new SimpleSQLiteQuery(sql, args);
        ArrayList<Db_User> data = (ArrayList<Db_User>) db_xsOrderDao.getUserBySql(query);
        setDataToList(data);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whatever loadType holds.
        getHttpBack(0);
    }

    // 向接口获取数据
    private void getHttpBack(int pags) {
        // 根据表获取数据
        currentPage = pags;
        // Server-side form of the local filter, using concat and the columns companyid and id. The
        // keyword gets backslashes and single quotes doubled before it is embedded.
        String where = "where companyid = " + comid + " and concat(',',postid_ty,',') like '%," + ids + ",%' and ishide = 0 and id !=7605 ";
        if (!TextUtil.isEmpty(kwStr))
            where += " and username like '%" + kwStr.replace("\\", "\\\\").replace("'", "''") + "%' ";
        where += (" order by id desc limit " + (currentPage * 15) + ",15");
        RequestParams map = new RequestParams();
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "2");
        map.put("whereStr", where);
        map.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(map, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isok, List list) {
                // A successful non-null result switches later load-more calls to the server; isok
                // false switches loadType to 0 and reloads the same page locally.
                if (isok) {
                    if (list != null) {
                        ArrayList<Db_User> data = (ArrayList<Db_User>) list;
                        setDataToList(data);
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String str) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str, dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the list and later pages append to it. Empty shows the empty view, a
        // page under 15 rows ends load-more, and a full page allows another, e.g. 15 then 7 rows
        // ends after the second page.
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listTemp.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // nextPage follows the page just merged, whatever its size.
        nextPage = currentPage + 1;
    }

    private void setDataToList(ArrayList<Db_User> datas) {
        // Copies the rows so listTemp never aliases the list returned by the DAO or the network
        // layer.
        listTemp.clear();
        for (int i = 0; i < datas.size(); i++) {
            Db_User data = datas.get(i);
            listTemp.add(data);
        }
    }


    @Override
    public void onItems(int pos) {
        // Remembers the row and restarts the dialog at stage 0 with the two actions, which carry
        // names but no ids.
        currentPos = pos;
        dialogtype = 0;
        listSelect.clear();
        String[] name = new String[]{"修改职能", "撤销职能"};
        for (int i = 0; i < name.length; i++) {
            edialog = new Edialog();
            edialog.setName(name[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            // Load-more does nothing until at least one row is shown, and it continues from
            // nextPage with the current source.
            if (list.size() != 0) {
                // 判断从远程获取还是本地获取
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    /**
     * Toggles the search bar: opening only shows it with the keyboard, while closing also clears
     * the keyword and reloads page 0 from the server.
     */
    public void getSearchLayout() {
        int status = vb.searchview.layoutSearch.getVisibility();
        if (status == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入用户名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == vb.searchview.search) {
            // The button reads the text directly, bypassing the 300 ms debounce, and always
            // reloads page 0 from the server.
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String kw) {
        // Only a changed keyword restarts the timer, so fast typing sends one reload 300 ms after
        // the last change.
        if (!kwStr.equals(kw)) {
            kwStr = kw;
            if (handler.hasMessages(21))
                handler.removeMessages(21);
            Message m = handler.obtainMessage();
            m.what = 21;
            handler.sendMessageDelayed(m, 300);
        } else {
            kwStr = kw;
        }
    }

    // 更新用户的职能字段
    private void upDataPost(String userid, String postid_ty) {
        String xhx = getString(R.string.xiahua);
        String dh = getString(R.string.douhao);
        // Update detail: user id, field name and new value, joined by the xiahua string resource.
        String item = userid + xhx + "postid_ty" + xhx + postid_ty;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", item);
        params.put("tableid", "2");//表id
        params.put("flag", "1");
        params.put("mark", "nandroid");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                // Both actions remove the current function from the user, so on "true" the row no
                // longer fits this list and is dropped at currentPos before the adapter refresh.
                if (entity_response.getState().equals("true")) {
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onLongItems(int pos) {

    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Rows reuse a shared layout; the image area and nested list are hidden, and only the username
     * and mobile are shown.
     */
    private class Adapter extends BaseQuickAdapter<Db_User, BaseViewHolder> {

        public Adapter(List<Db_User> items) {
            super(R.layout.adapter_twomore, items);
        }

        @Override
        protected void convert(BaseViewHolder holder, Db_User item) {
            holder.setGone(R.id.imgLayout, false)
                    .setGone(R.id.recy, false)
                    .setText(R.id.text1, item.getUsername())
                    .setText(R.id.text3, item.getMobile());
        }
    }
}
