/*
 * Lists account cards, each paired with its bank record, for one of several modes chosen by the
 * "src" argument, with a "货币资金余额" total above the list. initData picks the source: the local Room
 * database when Utils.checkBenDiBiao accepts timestamp row 11, otherwise the server through
 * GetWhereByData, which falls back to the local query when the request does not succeed. Both
 * loaders build their SQL with SqlUtils.GetYhkcardBySrcType and convert the card rows into
 * listThem through setDataToList. adapterInit then merges listThem into list, the adapter's
 * backing list, and advances nextPage for paging. Tapping a row either returns the card to the
 * calling activity or opens its order list. A long press in "cnxjyhz" mode offers transfer and
 * interest screens, and the list reloads when either of them returns result 102.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_YhkCard;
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
import com.pelreren.pelreren.work.cn.ActivityLiXiAdd;
import com.pelreren.pelreren.work.cn.ActivityZhuanZhang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchXjyhzBySrc extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Page most recently requested; adapterInit reads it to decide between replacing and
     * appending, and nextPage always ends up one higher.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    /**
     * 1 means the server is the source; getHttpBack sets 1 on success and 0 when it falls back to
     * the local database.
     */
    private int loadType = 0; // 0本地有数据
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String stateint = "";
    /**
     * Mode from the fragment arguments; it is passed to every SqlUtils query and decides what a
     * row tap does.
     */
    private String src = "";
    private String ywyid = "";
    private String count1 = "";
    private String allmoney1 = "";
    /**
     * Current search keyword; while it is non-empty, page loads skip recomputing the count and
     * money totals.
     */
    private String kwStr = "";
    /**
     * Sent to the server as "maxtc"; initData replaces the "0" default with the local timestamp
     * row's uptimetc when that is non-empty.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private String startdate = "";
    private String enddate = "";
    private String dialogtype3 = "";
    /**
     * In "cnzz" mode, the card id passed in the arguments; onItems refuses a tapped card whose id
     * matches it.
     */
    private String ids = "";
    private String ftype = "";
    private String ltype = "";
    private String lids = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";
    private String isdsyd = "";
    private String ztype = "";
    private String logisticsid = "";
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";
    private Adapter adapter;
    private Edialog edialog;
    private Dialog dialog;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private SimpleSQLiteQuery query;
    /**
     * listThem holds only the rows converted by the latest load, while list accumulates every page
     * shown by the adapter.
     */
    private List<Entity_YhkCard> listThem = new ArrayList<>();
    private List<Entity_YhkCard> list = new ArrayList<>();
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    private boolean flag = false;
    private boolean xseflag = false;
    private boolean yonghuflag = false;
    /**
     * Extra query arguments for SqlUtils; each recognised mode sets {comid, "0"}, and any other
     * mode leaves it null.
     */
    private String[] mores = null;
    private Dialog_List_Tag dialog_list_tag;
    /**
     * Aggregate column expression; its results come back in E_Modle as count1 and allmoney1.
     */
    private String colous = "count(*) as count1,sum(money) as allmoney1";
    /**
     * Debounces typing: searchEditLinisting posts message 21 after 300 ms, replacing any pending
     * one, and on arrival page 0 is reloaded on a worker thread from the source named by loadType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    AppThreadManager.get().start(() -> {
                        if (loadType == 0) {
                            getDataByBase(0);
                        } else {
                            getHttpBack(0);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * The adapter is bound to the list field itself, so the list changes made in adapterInit are
     * what the RecyclerView shows.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initView() {

    }

    /**
     * Pull to refresh always asks the server for page 0 unless flag is set, in which case the
     * spinner is simply stopped.
     */
    @Override
    public void onRefreshs() {
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    /**
     * In the four picker modes the tapped card goes back under "data" with result 101 and the host
     * activity finishes; in any other mode ActivityOrderByKj opens with the account alias as
     * "titletime", src "kjxjyhz" and the card id.
     */
    @Override
    public void onItems(int position) {
        if (src.equals("cnuser") || src.equals("cngys") || src.equals("cnkehu") || src.equals("cnzz")) {
            if (src.equals("cnzz")) {
                // The id is compared as a string because ids arrives as a string argument.
                if (ids.equals(list.get(position).getDb_card().getId().toString())) {
                    DialogFactory.showDialog(mContext, "不能选择同一个银行账户");
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("data", list.get(position));
            mContext.setResult(101, intent);
            mContext.finish();
        } else {
            Entity_YhkCard entity_yhkCard = list.get(position);
            Db_Bank db_bank = entity_yhkCard.getDb_bank();
            Db_Card db_card = entity_yhkCard.getDb_card();
            HashMap<String, String> map = new HashMap<>();
            map.put("titletime", db_card.getAccountname());
            map.put("src", "kjxjyhz");
            map.put("ids", db_card.getId() + "");
            // The bank and card are read from the tapped row; only the card fields are put into
            // the map.
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, map);
        }
    }

    /**
     * The position is stored in every mode, but the two-entry menu is built only for "cnxjyhz";
     * the menu callback in initClick reads currentPos to find its row.
     */
    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        if (src.equals("cnxjyhz")) {
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("本账户转至其他账户");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("利息收款");
            listSelect.add(edialog);
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemChilds(int position, View view) {
        this.currentPos = position;
        switch (view.getId()) {

        }
    }

    @Override
    public void onLoads() {
        // Paging runs on a worker thread because both loaders query the database, and it is
        // skipped while the list is empty.
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    /**
     * dialog_list_tag is created here, so this must run before any long press opens the menu.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String number, String content) {
                // Both menu choices pass the long-pressed card as "data" and use request code 102,
                // which onActivityResult matches.
                Entity_YhkCard entity_yhkCard = list.get(currentPos);
                if (content.equals("利息收款")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityLiXiAdd.class);
                    intent.putExtra("data", entity_yhkCard);
                    startActivityForResult(intent, 102);
                } else if (content.equals("本账户转至其他账户")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityZhuanZhang.class);
                    intent.putExtra("data", entity_yhkCard);
                    startActivityForResult(intent, 102);
                }
            }
        });
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
        // Without arguments src keeps its "" default and matches none of the branches below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
        }
        LogUtil.e("src=====" + src);
        if (src.equals("xjyhz")) {
            mores = new String[]{comid, "0"};
            vb.layout1.setVisibility(View.VISIBLE);
        } else if (src.equals("cnxjyhz")) {
            mores = new String[]{comid, "0"};
            vb.layout1.setVisibility(View.VISIBLE);
        } else if (src.equals("cnuser") || src.equals("cngys") || src.equals("cnkehu")) {
            mores = new String[]{comid, "0"};
        } else if (src.equals("cnzz")) {
            // Only this mode reads "ids", from the same bundle as src.
            ids = bundle.getString("ids");
            mores = new String[]{comid, "0"};
        }
        LogUtil.e("ftype=====" + ftype);
        // This loading dialog is dismissed by whichever loader finishes first.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Row 11 is the same table number later sent as "tableid".
            Db_BenDi dataTimeStamp = db_xsOrderDao.findMcTime(11);
            boolean up = Utils.checkBenDiBiao(dataTimeStamp);
            if(dataTimeStamp!=null&&!TextUtil.isEmpty(dataTimeStamp.getUptimetc())){
                maxtc = dataTimeStamp.getUptimetc();
            }
            // For example, when the check returns true, the first page comes from the local
            // database and later pages follow loadType 0 as well.
            if (up) {
                loadType=0;
                getDataByBase(0);
            } else {
                loadType=1;
                getHttpBack(0);
            }
        });
    }



    /**
     * 查本地库
     */
    private void getDataByBase(int page) {
        // Runs on a worker thread. The second SqlUtils argument 0 selects the local query form. On
        // page 0 with an empty keyword, a second query with the aggregate columns refreshes count1
        // and allmoney1. With a keyword, page 0 still calls setSumTxt, which then shows the totals
        // left from the last unfiltered load.
        currentPage = page;
        String whereStr = SqlUtils.GetYhkcardBySrcType(src,0,ftype, kwStr, "", mores, page,0);
        query = new SimpleSQLiteQuery(whereStr);
        List<Db_Card> list2 = db_xsOrderDao.getCardBySql(query);
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String wheresql = SqlUtils.GetYhkcardBySrcType(src,0,ftype, kwStr,colous,mores,0,0);
            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(wheresql);
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(query2);
            if (e_modle != null) {
                count1 = e_modle.getCount1();
                allmoney1 = e_modle.getAllmoney1str();
            }
        }
        setDataToList((ArrayList) list2);
        // View work is posted to the UI thread because this method is called from worker threads.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                setSumTxt(count1, allmoney1);
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * 请求接口拿到数据刷新列表
     */
    private void getHttpBack(int page) {
        // Same query built with form 1 and no column list, sent with a row limit of "300" and the
        // current maxtc.
        currentPage = page;
        String backcoulousName = "";
        String whereStr = SqlUtils.GetYhkcardBySrcType(src,1,ftype, kwStr,backcoulousName, mores,page,0);
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "11");
        map.put("maxtc", maxtc);
        map.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(map, 11, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean megint, List list1) {
                // When megint is false the same page is served from the local database and
                // loadType drops to 0, so later paging stays local.
                if (megint) {
                    if (list != null) {
                        ArrayList<Db_Card> list2 = (ArrayList<Db_Card>) list1;
                        setDataToList(list2);
                        loadType=1;
                        // Totals are fetched only for the first unfiltered page, matching the
                        // local loader.
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {// 请求失败
                    loadType=0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String s) {
                // Network errors and server refusals are handed to the base class together with
                // the loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str,dialog);
            }
        });
    }

    /**
     * 联网获取条数和金额合计
     */
    private void getCountBySql() {
        // Totals request using the aggregate columns in form 1; a successful reply uses its first
        // row, and an empty reply shows "0".
        String wheresql = SqlUtils.GetYhkcardBySrcType(src,1,ftype, kwStr, colous, mores,0,0);
        RequestParams rapa = new RequestParams();
        rapa.put("userid", userid);
        rapa.put("username", username);
        rapa.put("comid", comid);
        rapa.put("dcount", "300");
        rapa.put("tableid", "11");
        rapa.put("maxtc", maxtc);
        rapa.put("whereStr", wheresql);
        rapa.put("columnStr", colous);
        GetWhereByData.getInstance().getWhereDataByColumn(rapa, 11, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean megint, List list) {
                if (megint) {
                    if (list != null) {
                        ArrayList<E_Modle> listsun = (ArrayList<E_Modle>) list;
                        if (listsun != null) {
                            if (listsun.size() > 0) {
                                allmoney1 = listsun.get(0).getAllmoney1str();
                                count1 = listsun.get(0).getCount1();
                                setSumTxt(count1, allmoney1);
                            } else {
                                setSumTxt("0", "0");
                            }
                        }
                    }
                } else {
                    // 不成功把本地库拿到数据赋值
                    String wheresql1 = SqlUtils.GetYhkcardBySrcType(src,0,ftype, kwStr, colous, mores,0,0);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(wheresql1);
                    List<E_Modle> list2 = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (list2.size() != 0) {
                        allmoney1 = list2.get(0).getAllmoney1str();
                        count1 = list2.get(0).getCount1();
                        setSumTxt(count1, allmoney1);
                    } else {
                        setSumTxt("0", "0");
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String str) {
                showFalseView(str,dialog);
            }
        });
    }

    /**
     * 刷新列表
     */
    private synchronized void adapterInit() {
        // Page 0 replaces the list and later pages append to it. A page of fewer than 15 rows ends
        // paging. For example, page 0 with 15 rows calls loadMoreComplete and sets nextPage to 1;
        // a following page with 7 rows makes 22 rows and calls loadMoreEnd.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            // An empty first page shows the empty layout, and paging is not marked ended.
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }

    /**
     * Binds one card row into adapter_cardflowing, using the card's bank for the image and the
     * title.
     */
    private class Adapter extends BaseQuickAdapter<Entity_YhkCard, BaseViewHolder> {

        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Entity_YhkCard> data) {
            super(R.layout.adapter_cardflowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_YhkCard item) {
            Db_Bank db_bank = item.getDb_bank();
            Db_Card db_card = item.getDb_card();
            // A row whose bank lookup found nothing keeps whatever the recycled view last showed.
            if (db_bank == null) {
                return;
            }
            ImageView imageView = helper.getView(R.id.headimg);
            String path = "";
            if (!TextUtil.isEmpty(db_bank.getImg())) {
                path = db_bank.getImg();
            }
            GlideUtil.loadRoundImage(mContext, path, imageView);
            // A "2" card shows only the bank name and the balance, keeps text2, text6 and img
            // visible, and blanks the other text.
            if (db_card.getType().equals("2")) {
                helper.setGone(R.id.text7, false).
                        setGone(R.id.text8, false).
                        setGone(R.id.text9, false).
                        setGone(R.id.text10, false).
                        setGone(R.id.text2, true).
                        setGone(R.id.text6, true).
                        setGone(R.id.img, true).
                        setText(R.id.text1, "").
                        setText(R.id.text30, db_bank.getName()).// 标题
                        setText(R.id.text2, "").
                        setText(R.id.text1, "").
                        setText(R.id.text3, "").
                        setText(R.id.text4, "余额:" + Utils.getStringByFolat(db_card.getMoney()) + "元").
                        setText(R.id.text5, "");
                helper.setText(R.id.text6, "");
            } else {
                // Other cards show alias, holder name and balance, and label the account number by
                // the bank name: 支付宝, 微信, or a bank card otherwise.
                helper.setGone(R.id.text7, false).
                        setGone(R.id.text8, false).
                        setGone(R.id.text2, false).
                        setGone(R.id.text6, false).
                        setGone(R.id.text9, false).
                        setGone(R.id.text10, false).
                        setGone(R.id.img, true).
                        setText(R.id.text30, db_bank.getName()).// 标题
                        setText(R.id.text1, "账户别名:" + db_card.getAccountname()). // 别名
                        setText(R.id.text3, "户主名:" + db_card.getRealname()).
                        setText(R.id.text4, "余额:" + Utils.getStringByFolat(db_card.getMoney()) + "元");
                if (!TextUtil.isEmpty(db_bank.getName()) && db_bank.getName().contains("支付宝")) {
                    helper.setText(R.id.text5, "支付宝账号:" + db_card.getCardnum());
                } else if (!TextUtil.isEmpty(db_bank.getName()) && db_bank.getName().contains("微信")) {
                    helper.setText(R.id.text5, "微信账号:" + db_card.getCardnum());
                } else {
                    helper.setText(R.id.text5, "银行卡号:" + db_card.getCardnum());
                }
            }
            // Runs after both branches, so text9 appears only when the card has a check date.
            if (TextUtil.isEmpty(db_card.getCheckdate())) {
                helper.setGone(R.id.text9, false);
            } else {
                helper.setGone(R.id.text9, true).setText(R.id.text9, "上次核对时间:" + db_card.getCheckdate());
            }
        }
    }

    /**
     * 切换搜索框的显示，关闭时清空关键字并重新加载
     */
    public void getSearchHttp() {
        // Closing the search always reloads page 0 through the server path, whatever loadType is,
        // and getHttpBack still falls back locally on failure.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入关键字");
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
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // The pending debounce message is dropped so the typed keyword does not cause a second
            // load after this one.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {
        }
    }

    @Override
    public void searchEditLinisting(String name) {
        // An unchanged keyword schedules no reload.
        if (!kwStr.equals(name)) {
            kwStr = name;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = name;
        }
    }

    /**
     * 接收事件通知
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);

    }

    /**
     * 将收到的卡数据与对应银行组合后放入listThem
     *
     * @param list2 原始yhkcard数组
     */
    private synchronized void setDataToList(ArrayList<Db_Card> list2) {
        // Each call replaces listThem with the new batch, and adapterInit later merges that batch
        // into list.
        listThem.clear();
        Set<String> setid = new HashSet<>();
        ArrayList<Entity_YhkCard> listid = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            Entity_YhkCard entity_yhkCard = new Entity_YhkCard();
            Db_Card db_card = list2.get(i);
            String bankid = db_card.getBankid();
            // A card whose bankid is "0" is looked up as bank "23" instead.
            if (bankid.equals("0")) {
                bankid="23";
            }
            // One database lookup per card, which is why callers run this off the UI thread; the
            // bank may be null, and then convert leaves the row unbound.
            Db_Bank db_bank = db_xsOrderDao.finBankById(bankid);
            entity_yhkCard.setDb_card(db_card);
            entity_yhkCard.setDb_bank(db_bank);
            listThem.add(entity_yhkCard);
            listid.add(entity_yhkCard);
        }
    }

    private void setSumTxt(String count, String money) {
        // Only the money value is displayed, and the update is posted to the UI thread so network
        // callbacks can call it directly.
        mContext.runOnUiThread(() -> vb.text2.setText("货币资金余额:" + money + "元"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the transfer screen and the interest screen are started with 102, so a 102 result
        // from either reloads page 0.
        if (requestCode == 102 && resultCode == 102) {
            getHttpBack(0);
        }
    }

}
