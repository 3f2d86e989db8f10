/*
 * Shows figures for one data table chosen by the "tableid" intent extra: two counts from the
 * server, the local row count and the stored sync record for that table. initData looks up the
 * title in two parallel arrays. Except for table 36, it then starts two RequestCenter calls that
 * fill text1 and text3 and share one loading dialog, and finally runs getDataByTableid for the
 * local figures. getDataByTableid hands its results to its Observer through the count and mcTime
 * fields, which are written just before the callback that reads them. The toolbar add button opens
 * a two-item menu that either clears this table locally and reloads the counts, or starts a save
 * through the LoopToData singleton.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityShujubytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityShuJuByType extends BaseActivity<ActivityShujubytypeBinding> implements View.OnClickListener {
 /**
  * Loading dialog, created in initData only when the table is not 36, so it stays null for that
  * table. Both server requests pass this same instance to the error handlers, and only a
  * successful first count request dismisses it.
  */
 private Dialog dialog;

    private Edialog edialog;
    /**
     * Table id as a numeric string taken from the "tableid" extra; it stays empty when the intent
     * has no extras. Later code parses it with Integer.parseInt and compares it against the
     * entries of idArray.
     */
    private String tabletype = "";

    /**
     * Local row count as text, written inside getDataByTableid's emitter and read in onNext; it is
     * "0" when the cursor has no rows.
     */
    private String count = "0";

    /**
     * Sync record for this table from findMcTime; when it is null, onComplete leaves text4 to
     * text7 unchanged.
     */
    private Db_BenDi mcTime;
    private final String TAG = ActivityShuJuByType.class.getSimpleName();
    @Override
    public void initView() {
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }
@Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
    // Created once here; onClick fills it with fresh items each time the add button is pressed.
    dialog_list=new Dialog_List(mContext);
    dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
        @Override
        public void itemClick(String position, String typeName) {
            // The flag on the shared LoopToData instance is set before each action: false for a
            // reset, true for the save request.
            LoopToData interest = LoopToData.getInstance();
            // The action is chosen by comparing display text with moreArray, so a name that
            // matches neither entry does nothing.
            if(typeName.equals(moreArray[0])){//重置
                interest.setFlag(false);
               // Clears the local rows of this table type for the current comid, then reloads so
               // text2 shows the new local count.
               dataBaseOpenHelper.clearTableByType(db_xsOrderDao,Integer.parseInt(tabletype),comid);
                getDataByTableid();
            }else if(typeName.equals(moreArray[1])){//多米诺
                interest.setFlag(true);
                // No reload follows, so text2 keeps its old count until the next pull-to-refresh.
                interest.xsOrderSave(db_xsOrderDao,Integer.parseInt(tabletype));
            }
        }
    });
    }


/**
 * Titles paired with idArray by index: idArray[i] is the table id whose title is more2Array[i].
 * For example, id 7 sits at index 6, so its title is the seventh entry, the order table. Both
 * arrays must keep the same length and order when entries are added.
 */
private String [] more2Array={
        "重置全部表",
        "用户表",
        "客户表",
        "产品表",
        "区域表",
        "重置类别、系列、属性表",
        "订单表",
        "物流单表",
        "物流公司表",
        "银行表",
        "银行卡表",
        "银行流水表",
        "库存变动表",
        "库存变动说明表",
        "公司表",
        "类别表",
        "系列表",
        "属性表",
        "物流变动表",
        "头衔等级表",
        "审核单表",
        "删除表",
        "采购生产表",
        "产品BOM表",
        "报销科目表",
        "物流推荐表",
        "销售分部表",
        "群组表",
        "供应商表",
};private int[] idArray={//ID数组
        100,
        2,
        3,
        4,
        5,
        50,
        7,
        8,
        9,
        10,
        11,
        12,
        13,
        14,
        15,
        16,
        17,
        18,
        19,
        20,
        21,
        30,
        31,
        29,
        25,
        34,
        35,
        36,
        32,
};
/**
 * Reads the local count and the sync record without a scheduler, so subscribe and every Observer
 * callback run on the calling thread. Here that is the main thread, from initData, the refresh
 * listener or the reset menu item.
 */
private void getDataByTableid(){
    Observable.create(new ObservableOnSubscribe<Integer>() {
        @Override
        public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
            String dz="0";
            Cursor cursor=setDataToListByType(Integer.parseInt(tabletype));
            // Only the first column of the first row is read; an empty cursor leaves dz at "0".
            if(cursor.getCount()!=0&&cursor.moveToFirst()){
                dz=cursor.getString(0);
            }
            cursor.close();
            count=dz;
            // onNext runs synchronously here, so text2 is updated before the sync record query
            // below.
            emitter.onNext(1);//成功

            mcTime=db_xsOrderDao.findMcTime(Integer.parseInt(tabletype));
            emitter.onComplete();
        }
    }).subscribe(new Observer<Integer>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Integer integer) {
            // 1 is the only value this emitter sends.
            if(integer==1){
                  vb.text2.setText(count);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            if(mcTime!=null){
                vb.text4.setText(mcTime.getDuominuo());
                // Each of the three update timestamps is formatted with DateUtil.timeStamp2Date
                // before it is shown.
                vb.text5.setText(DateUtil.timeStamp2Date(mcTime.getUptimeta(), null));
                vb.text6.setText(DateUtil.timeStamp2Date(mcTime.getUptimetb(), null));
                vb.text7.setText(DateUtil.timeStamp2Date(mcTime.getUptimetc(), null));
            }
        }
    });
}

    private ArrayList<Edialog> list =new ArrayList<>();
    /**
     * Menu item texts, used both to build the dialog in onClick and to pick the action in
     * itemClick. Index 0 means reset and index 1 means the save request.
     */
    private String[] moreArray = {
            "重置表数据",
            "多米诺请求"};
    private Dialog_List dialog_list = null;

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tabletype = bundle.getString("tableid");
        }
        setingRefre();
        // If tabletype matches no entry of idArray, po stays 0 and the title falls back to the
        // first entry.
        int po=0;
        for (int i=0;i<idArray.length;i++){//获取表名称
            int data=idArray[i];
         if(tabletype.equals(""+data)){
             po=i;
             break;
         }
        }
        String ww=more2Array[po];
        vb.title.titleName.setText(ww+"数据");

        // Table 36 skips both server requests and the loading dialog; only the local figures are
        // shown.
        if(!tabletype.equals("36")){
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getAllCountByTableid(); // 获取别的数据请求吧
            getAllCountByTableidB();//获取别的数据请求吧
        }
        getDataByTableid();//本地请求
    }

    private void setingRefre() {
        vb.refrelayout.setEnableLoadMore(false);//显示或禁止上拉加载更多（默认显示）
        vb.refrelayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时自动加载更多
        vb.refrelayout.setEnableOverScrollDrag(false);//是否启用越界拖动
        vb.refrelayout.setEnableOverScrollBounce(false);
        vb.refrelayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reloads only the first server count and the local figures, so text3
                // keeps the value from initData. For table 36 the spinner is closed at once,
                // because no request would close it.
                if(!tabletype.equals("36")){//群组数据不做下载暂时
                    getAllCountByTableid(); // 获取别的数据请求吧
                      getDataByTableid();//本地请求
                }else{
                    vb.refrelayout.finishRefresh();
                }
            }});
    }

    @Override
    public void onClick(View v) {
        if(vb.title.back == v){
            mContext.finish();
        }else if(vb.title.imgAdd == v){
            // Cleared first so repeated presses do not append the two items again.
            list.clear();
            for(int i=0;i<moreArray.length;i++){
                edialog =new Edialog();
                edialog.setName(moreArray[i]);
                list.add(edialog);
            }
            dialog_list.dialogInit(list);
        }
    }

    /**
     * Sends comid and tableid and, on a "true" state, writes the string data to text1. This
     * success path is the only place that dismisses the loading dialog and ends the refresh
     * spinner.
     */
    private void getAllCountByTableid() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("tableid", tabletype);
        RequestCenter.requestRecommand(HttpConstants.GETCOUNTBYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response re = (Entity_Response) responseObj;
                if (re.getState().equals("true")) {
                    try {
                        String fromJson = (String) re.getData();
                        vb.text1.setText(fromJson);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        vb.refrelayout.finishRefresh();
                    } catch (Exception e) {
                        // Exceptions are only printed to standard output.
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(re.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    private void getAllCountByTableidB() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("tableid", tabletype);
        RequestCenter.requestRecommand(HttpConstants.GETTABLECOUNT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response re = (Entity_Response) responseObj;
                if (re.getState().equals("true")) {
                    try {
                        String fromJson = (String) re.getData();

                        // Data is expected to be a JSON array string. The "count" of its first
                        // object goes to text3, and an empty array leaves text3 unchanged.
                        JSONArray translist =new JSONArray(fromJson);
                        if(translist.length()!=0){
                          JSONObject json=  translist.getJSONObject(0);
                            vb.text3.setText(json.getString("count"));
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    // Uses the same dialog as getAllCountByTableid, so a failure in either request
                    // is reported through it.
                    showFalseView(re.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Maps each supported table id to the DAO's count cursor for that table. Ids with no case,
     * such as 100 and 50 from idArray, return null. The caller owns the returned cursor and closes
     * it.
     */
    private Cursor setDataToListByType(int tableid) {
        Cursor cursor = null;
        switch (tableid) {
            case 2:
                cursor = db_xsOrderDao.getUserCount();
                break;
            case 3:
                cursor = db_xsOrderDao.getKeHuCount();
                break;
            case 4:
                cursor = db_xsOrderDao.getProductCount();
                break;
            case 5:
                cursor = db_xsOrderDao.getCityCount();
                break;
            case 7:
                cursor = db_xsOrderDao.getXsOrderCount();
                break;
            case 8:
                cursor = db_xsOrderDao.getWlOrderCount();
                break;
            case 9:
                cursor = db_xsOrderDao.getWlCount();
                break;
            case 10:
                cursor = db_xsOrderDao.getBankCount();
                break;
            case 11:
                cursor = db_xsOrderDao.getCardCount();
                break;
            case 12:
                cursor = db_xsOrderDao.getYhLiushuiCount();
                break;
            case 13:
                cursor = db_xsOrderDao.getKcBianDongCount();
                break;
            case 14:
                cursor = db_xsOrderDao.getKcShuoMingCount();
                break;
            case 15:
                cursor = db_xsOrderDao.getComCount();
                break;
            case 16:
                cursor = db_xsOrderDao.getLeiBieCount();
                break;
            case 17:
                cursor = db_xsOrderDao.getXiLieCount();
                break;
            case 18:
                cursor = db_xsOrderDao.getShuXingCount();
                break;
            case 19:
                cursor = db_xsOrderDao.getWlBianDongCount();
                break;
            case 20:
                cursor = db_xsOrderDao.getTitleCount();
                break;
            case 21:
                cursor = db_xsOrderDao.getShOrderCount();
                break;
            case 25:
                cursor= db_xsOrderDao.getKeMuCount();
                break;
            case 29:
                cursor = db_xsOrderDao.getBomCount();
                break;
            case 30:
                cursor = db_xsOrderDao.getDeleteCount();
                break;
            case 31:
                cursor = db_xsOrderDao.getCgdCount();
                break;
            case 32:
                cursor = db_xsOrderDao.getGysCount();
                break;
            case 34:
                cursor = db_xsOrderDao.getWuLiuTjCount();
                break;
            case 35:
                cursor = db_xsOrderDao.getFenBuCount();
                break;
            case 36:
                cursor = db_xsOrderDao.getQunZuCount();
                break;
        }
        return cursor;
    }
}
