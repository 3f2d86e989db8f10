/*
 * Shows enabled logistics companies 15 rows at a time, loaded from a local Room table or from the
 * server, and returns the tapped entry to the caller. initData runs on a worker thread: it reads
 * the stored update time for local table 9, then either queries the local table or requests the
 * server. Both loaders store the page being fetched in currentPage, turn the rows into listTemp
 * through setDataToList, and post adapterInit to the UI thread, which merges the page into list
 * and sets nextPage. loadType records which source served last, so paging keeps using it, and
 * kwStr filters both sources by logistics name.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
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
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class ActivityWuLiuAll extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener,
        SearchInfoLinisting {
    /**
     * Backing list shared with the adapter; page 0 replaces its contents and later pages append to
     * it.
     */
    private ArrayList<E_WuLiu> list = new ArrayList<>();
    /**
     * Holds only the latest converted page; it is written on a worker thread and read on the UI
     * thread, so the reference is volatile.
     */
    private volatile ArrayList<E_WuLiu> listTemp = new ArrayList<>();
    private Adapter adapter; // 适配器
    // 搜索相关
    private String kwStr = "", maxtc1;
    // 加载类型，0代表本地数据，1代表网络请求
    private int loadType = 0, currentPage = 0, nextPage = 0;

    /**
     * Loading dialog that every loader dismisses on the UI thread; search actions replace it with
     * a new one.
     */
    private Dialog dialog = null;

    @Override
    public void initView() {
        // 开启下拉刷新
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter holds the same list object, so adapterInit changes list and then passes it
        // back through setNewData.
        adapter = new Adapter(list);
        setingAdapter(adapter, 3, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.titleName.setText("全部物流");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        // 搜索按钮
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.searchview.searchEdit.setHint("请输入物流名称");
    }

    @Override
    public void initData() {
        // 判断本地表中的最大时间
        AppThreadManager.Instance.start(() -> {
            // 获取本地表中最大时间
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(9);
            // The check on the local table row decides the first source: true reads local data,
            // false asks the server.
            boolean isautogetdata = Utils.checkBenDiBiao(db_benDi);
            // maxtc1 is sent to the server as maxtc; an empty stored time becomes "0", and with no
            // local row it stays unset.
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc1 = db_benDi.getUptimetc();
                } else {
                    maxtc1 = "0";
                }
            }
            if (isautogetdata) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    @Override
    public void searchEditLinisting(String searchStr) {
        // Typing only re-queries when the text changed, and typed searches read the local table,
        // starting again from page 0.
        if (!kwStr.equals(searchStr)) {
            kwStr = searchStr;
            AppThreadManager.get().start(() -> {
                loadType = 0;
                getDataByBase(0);
            });
        } else {
            kwStr = searchStr;
        }
    }

    private void getHttpBack(int currentPage) {
        this.currentPage = currentPage;
        // 获取物流
        String wherestr;
        if (TextUtil.isEmpty(kwStr)) {
            wherestr = "where 1 = '1'";
        } else {
            // Single quotes are doubled so a keyword such as O'Neil stays inside the quoted
            // literal as O''Neil.
            wherestr = "where 1 = '1' and logisticsName like '%" + kwStr.replace("'", "''") + "%'";
        }
        wherestr += " and disable = '0' order by updatetime desc limit " + currentPage * 15 + ",15";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // Table id 9 is the same id passed to findMcTime and to getWhereDataByMap below.
        params.put("tableid", "9");
        params.put("maxtc", maxtc1);
        params.put("whereStr", wherestr);
        // 发送请求
        GetWhereByData.getInstance().getWhereDataByMap(params, 9, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                if (isSuccess) {
                    if (list != null) {
                        setDataToList((ArrayList<Db_WuLiu>)list);
                        // A successful server page makes later scroll loads go to the server as
                        // well.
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
                } else {// 请求未成功则加载本地数据
                    // When the request fails, the same page is read from the local table instead,
                    // and loadType 0 keeps later pages local.
                    loadType = 0;
                    getDataByBase(ActivityWuLiuAll.this.currentPage);
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    // 给适配器赋值
    private void adapterInit() {
        // Page 0 starts a fresh list, which is how refresh and new searches drop old rows.
        if (currentPage == 0)
            list.clear();
        if (listTemp.size() != 0)
            list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listTemp.size() < 15) {
            adapter.loadMoreEnd();
        } else
            adapter.loadMoreComplete();
        // After page 0 is shown, the next scroll asks for page 1.
        nextPage = currentPage + 1;
    }

    // 每次获取的list中 显示物流xx中的xx快递和xx快运  所以一行 实际上是两行数据了
    private void setDataToList(ArrayList<Db_WuLiu> datalist) {
        ArrayList<E_WuLiu> temp = new ArrayList<>();
        for (int i = 0; i < datalist.size(); i++) {
            Db_WuLiu db_wuLiu = datalist.get(i);
            E_WuLiu eWuLiu;
            // A row with rate type "1" becomes two entries built from the nickname: "-快运" with
            // ratetype "2", added first, then "-快递" with ratetype "1"; any other row becomes one
            // entry with the full name and ratetype "0".
            if (db_wuLiu.getRate_type().equals("1")) {
                eWuLiu = new E_WuLiu();
                eWuLiu.setDb_wuLiu(db_wuLiu);
                eWuLiu.setWlname(db_wuLiu.getLogisticsNickName() + "-快递");
                eWuLiu.setRatetype("1");
                E_WuLiu eWuLiu2 = new E_WuLiu();
                eWuLiu2.setDb_wuLiu(db_wuLiu);
                eWuLiu2.setWlname(db_wuLiu.getLogisticsNickName() + "-快运");
                eWuLiu2.setRatetype("2");
                temp.add(eWuLiu2);
            } else {
                eWuLiu = new E_WuLiu();
                eWuLiu.setDb_wuLiu(db_wuLiu);
                eWuLiu.setWlname(db_wuLiu.getLogisticsName());
                eWuLiu.setRatetype("0");
            }
            temp.add(eWuLiu);
        }
        // The finished page is published in one assignment, so the UI thread never sees a
        // half-built list.
        listTemp = temp;
    }

    private void getDataByBase(int currentPage) {
        this.currentPage = currentPage;

        String wherestr;
        Object[] bindArgs;
        if (TextUtil.isEmpty(kwStr)) {
            // The constant "1=1" lets the keyword clause and the fixed filter always start with
            // "and".
            wherestr = "select * from Db_WuLiu where 1=1";
            bindArgs = null;
        } else {
            wherestr = "select * from Db_WuLiu where 1=1 and logisticsName like ?";
            // The keyword is bound as a parameter and wrapped in % so it matches anywhere in the
            // name.
            bindArgs = new Object[]{"%" + kwStr + "%"};
        }
        // Same filter, order and paging as the server query, so a fallback returns the matching
        // page.
        wherestr += " and disable = '0' order by updatetime desc limit " + currentPage * 15 + ",15";
        SimpleSQLiteQuery sql = new SimpleSQLiteQuery(wherestr, bindArgs);
        List<Db_WuLiu> wuliulist = db_xsOrderDao.getWuLiuBySql(sql);
        setDataToList((ArrayList<Db_WuLiu>)wuliulist);
        // 界面
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        // Loading runs on a worker thread and goes to whichever source served the last page.
        AppThreadManager.Instance.start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onItems(int position) {
        Intent intent = new Intent();
        // The whole entry, including its rate type, goes back to the caller with result code 102.
        intent.putExtra("data", list.get(position));
        setResult(102, intent);
        mContext.finish();
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            // The search button toggles the search bar; hiding it clears the keyword and reloads
            // page 0 from the server.
            if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
                vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            } else {
                vb.searchview.layoutSearch.setVisibility(View.GONE);
                kwStr = "";
                vb.searchview.searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack(0);
            }
        } else if (vb.searchview.search == v) {
            kwStr = vb.searchview.searchEdit.getText().toString();
            // A submitted search always asks the server for page 0 with the typed keyword.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            AppThreadManager.Instance.start(() -> {
                kwStr = vb.searchview.searchEdit.getText().toString();
                getHttpBack(0);
            });
        }
    }

    // 适配器
    private class Adapter extends BaseQuickAdapter<E_WuLiu, BaseViewHolder> {
        public Adapter(List<E_WuLiu> data) {
            super(R.layout.adapterwlgs, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_WuLiu item) {
            // Each row shows the entry's display name and the logistics phone; text2 is set to
            // empty so recycled rows show no stale text.
            Db_WuLiu db_wuLiu = item.getDb_wuLiu();
            item.getDb_wuLiuBianDong();

            // The avatar is cropped to a circle, and the default head image is shown if loading
            // fails.
            Glide.with(mContext).load(db_wuLiu.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.img_head).into((ImageView) helper.getView(R.id.head));

            helper.setText(R.id.text1, item.getWlname()).setText(R.id.text2, "")
                    .setText(R.id.text3, "电话:" + db_wuLiu.getDianhua());
        }
    }

    // RecyclerView的点击事件
    @Override
    public void onItemChilds(int resId, View view) {

    }

    @Override
    public void onLongItems(int position) {

    }
}
