/*
 * Drives the delivery-entry screen for one sales order: it splits the shipment into one or more
 * logistics tickets (rows of `list`), optionally merges other sales orders (`listXs`) or existing
 * logistics orders (`listWl`), and submits everything in a single upload. A photo of the waybill
 * feeds two recognisers. A ZXing barcode decode on a worker thread fills the express number, and
 * an OCR web request returns text lines that `checkWlByData` matches against locally stored
 * logistics companies. Dialog choices, activity results and row clicks all communicate through
 * shared fields such as `currentPos`, `dialogtype`, `exnum` and the `wuliu*` values. The save
 * button validates rows and builds the `detail` strings and a JSON summary. `saveOrder` then
 * checks freight percentages and collection totals, `FaHuoHttp` uploads, and `FindOrderById`
 * re-syncs the saved orders before the screen closes.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityLudanBinding;
import com.pelreren.pelreren.databinding.AdapterFhorderBinding;
import com.pelreren.pelreren.databinding.AdapterFhwlorderBinding;
import com.pelreren.pelreren.databinding.AdapterLudanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_LuDan;
import com.pelreren.pelreren.entity.eone.E_Ocr;
import com.pelreren.pelreren.entity.eone.Wordresult;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.ocr.Base64Util;
import com.pelreren.pelreren.utils.ocr.FileUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.ActivityImgToSee;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发货单录单页
 */

public class ActivityLuDan extends BaseActivity<ActivityLudanBinding> implements View.OnClickListener {
    /**
     * Adapter for the logistics-ticket rows in `list`, shown in recy2.
     */
    private Adapter adapter;
    /**
     * Adapter for the top-level sales orders in `listXs`, shown in recy.
     */
    private AdapterXs adapterXs;
    /**
     * Adapter for merged logistics orders in `listWl`, shown in recy3; each item renders its own
     * nested sales-order list.
     */
    private AdapterWl adapterWl;
    /**
     * Loading dialog shared by the OCR request, the save upload and the follow-up sync; each flow
     * dismisses it through `DialogFactory` or the error views.
     */
    private Dialog dialog;

    private Edialog edialog;
    private Dialog_List dialog_list;

    /**
     * Items fed to `dialog_list`. The list is cleared and refilled before every `dialogInit`, so
     * its contents always belong to the dialog kind currently stored in `dialogtype`.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    private TimeSelect timeSelect;
    /**
     * Set from the "data" extra in `initData`, then reassigned inside the same-order loop there,
     * so afterwards it refers to the last sales order added to `listXs`.
     */
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    /**
     * Collection amount as a string: first the order's agencyprice, later the sum from
     * `checkDaiShouByData`. Empty or "0" hides the collection layout and removes "扣付" from the
     * pay-type choices.
     */
    private String daishoumoney;
    /**
     * Delivery date chosen in `TimeSelect`; starts as the current date and is copied into
     * `WuLiu_SendInfo` as the real send date.
     */
    private String times;
    /**
     * Launch source from the bundle, normalised to "" so the `equals` check for "picludan" cannot
     * meet null.
     */
    private String src;

    private String xiahuaxian;
    private String douhao;
    /**
     * Express number currently proposed for the active row, taken from the barcode, from
     * `checkExpNum` history or from a dialog choice, and written into the row by `setWuLiuInfo`.
     */
    private String exnum;
    /**
     * Barcode text decoded by `decodeBitmap`. It is reset to "" before each new photo, and when it
     * is non-empty it takes precedence over the history-based guess in `exnum`.
     */
    private String sbexnum;

    /**
     * Sales orders shipped together. Index 0 is added first in `initData`, and a size of 1 with an
     * empty `listWl` is the single-order case tested throughout the save logic.
     */
    private ArrayList<Entity_XiaoShouOrder> listXs = new ArrayList<>();
    /**
     * Already recorded logistics orders merged into this shipment. When it is non-empty, ticket
     * row fields are locked and row 0 is filled from the merged order.
     */
    private ArrayList<Entity_WuLiuOrder> listWl = new ArrayList<>();

    /**
     * Choices for the first click on row 0's add button; the dialog listener matches them by exact
     * text, so renaming one here breaks that branch.
     */
    private String[] moreArray = new String[]{"分开两票或多票发","合并其他单据一起发"};

    /**
     * Absolute path the camera activity was told to write to; `onActivityResult` for request 107
     * stores it on row `currentPos`.
     */
    private String filePic = "";
    /**
     * Rate type of the sales order; "2" makes rate-typed logistics companies display with the
     * "-快运" suffix and rate type "2", anything else gives "-快递" and "1".
     */
    private String orderrtype = "";
    private String wuliuname;
    private String wuliucold;
    /**
     * Sync watermark sent as "maxtc" in `FindOrderById`; stays "0" unless the background load in
     * `initData` finds an uptimetc value for table 7.
     */
    private String maxtc = "0";
    /**
     * Candidate express numbers for the active row; `checkResultToDanHao` rebuilds it, and it is
     * stored in `map` under the row index for the row's scan button.
     */
    private ArrayList<String> listexp = new ArrayList<>();
    /**
     * Id of the logistics company last chosen or designated, as a string; "" means none.
     * `checkResultToSearch` also uses it to give the matching company an extra score point.
     */
    private String wuliuid = "";
    /**
     * Rate type copied onto the row: "0" for companies without a rate type, otherwise "1" or "2"
     * depending on `orderrtype`.
     */
    private String wuliuratetype;

    private Db_Com db_com;
    /**
     * Logistics-ticket rows being entered; row 0 always exists after `initData`, extra rows come
     * from the split choice, and each row becomes one `detail` record on save.
     */
    private ArrayList<E_LuDan> list = new ArrayList<>();
    /**
     * Selects what `dialog_list`'s single listener does with a pick: 1 pay type, 2 split-or-merge
     * choice, 3 company from OCR matches, 4 express number among candidates, 5 express number for
     * a row's scan list.
     */
    private int dialogtype = 0;


    private Db_City cityById;

    private int poptype = 0;


    /**
     * Index into `listWl` of the logistics order whose nested sales order is being edited; set by
     * a nested `AdapterXs` before `showPop` with type 2.
     */
    private int titlePos = 0;
    /**
     * Value 0 means no choice yet, so the first add click asks. `initData` sets 2 directly when
     * other matching orders exist, and removing merged orders down to one resets it to 0.
     */
    private int listtype = 0;  //1:说明当前有发分票  2：有合并单发

    /**
     * Words returned by OCR for the latest photo; reused by `checkResultToDanHao` to pull
     * express-number candidates.
     */
    private ArrayList<String> searchlist = new ArrayList<>();

    /**
     * Companies that best matched the OCR words; index positions double as dialog item ids for the
     * dialogtype 3 branch.
     */
    private ArrayList<Db_WuLiu> logisticsInfos;
    /**
     * Row of `list` that dialogs, activity results, barcode decoding and `setWuLiuInfo` write
     * into; row click handlers set it before acting.
     */
    private int currentPos;

    private ArrayList<WuLiu_SendInfo> listdetail = new ArrayList<>();
    private ArrayList<WuLiu_SendInfo.DetailBean> listdetail2 = new ArrayList<>();
    private WuLiu_SendInfo wuLiu_sendInfo = null;
    private WuLiu_SendInfo.DetailBean detailBean = null;

    /**
     * Pipe-style record string for all rows, built in the save handler and trimmed of its final
     * `douhao` in `saveOrder` before upload.
     */
    private String detail = "";
    private String detail3 = "";
    private String allyunfei = "";
    private String tifumoney = "";
    private String addmoney_logistics_detail = "";
    private String addmoney_logistics = "";
    private String carryfee_percent = "";
    private String addmoney_kehu = "";
    private String addmoney_ywy_flcj = "";

    /**
     * Gson JSON of `listdetail`, sent as "detail_wuliudan".
     */
    private String wuliu_detail = "";

    private String orderids_yfh = "";
    private String orderids = "";
    private String ordernums = "";
    /**
     * Row index to candidate express-number list; read by each row's scan button, which does
     * nothing for a row without an entry.
     */
    private LinkedHashMap map = new LinkedHashMap();

    @Override
    public void initView() {
        vb.title.titleName.setText("发货");
        vb.title.save.setText("确定");
        vb.title.save.setVisibility(View.VISIBLE);
        // Row list uses a wide gray divider; nested scrolling is disabled below so the lists
        // scroll with the outer page.
        ItemDecorationLast itemDecorationLast = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
        itemDecorationLast.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten));
        vb.recy2.addItemDecoration(itemDecorationLast);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        vb.recy2.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(mContext, list);
        vb.recy2.setNestedScrollingEnabled(false);
        vb.recy2.setAdapter(adapter);

        // This thinner table divider is reused for recy3 below; the same decoration object serves
        // both lists.
        ItemDecorationLast itemDecorationLastxs = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
        itemDecorationLastxs.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(itemDecorationLastxs);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(RecyclerView.VERTICAL);
        vb.recy.setLayoutManager(lm);
        adapterXs = new AdapterXs(mContext, listXs);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapterXs);


        vb.recy3.addItemDecoration(itemDecorationLastxs);
        LinearLayoutManager lmWl = new LinearLayoutManager(mContext);
        lmWl.setOrientation(RecyclerView.VERTICAL);
        vb.recy3.setLayoutManager(lmWl);
        adapterWl = new AdapterWl(mContext, listWl);
        vb.recy3.setNestedScrollingEnabled(false);
        vb.recy3.setAdapter(adapterWl);
        // The merged logistics-order list stays hidden until a logistics order is picked in the
        // merge activity.
        vb.recy3.setVisibility(View.GONE);

    }

    @Override
    public void initClick() {
        // Title buttons, date text and the designated-logistics layout all route into `onClick`,
        // which tells them apart by view identity.
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
        RxView.clicks(vb.layout1, this::onClick);



        // The picked date updates both the field used for `WuLiu_SendInfo` and the text that the
        // save handler checks for emptiness.
        timeSelect = new TimeSelect(this, "1", "选择时间");
        timeSelect.setTimeListener(times -> {
            this.times = times;
            vb.text3.setText(times);
        });

        dialog_list = new Dialog_List(mContext);
        // One listener serves every list dialog, so `dialogtype` must be set before each
        // `dialogInit`; a stale value would apply the pick to the wrong purpose.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String str, String name) {
                // Pay type for the active row. For "扣付" the receivable collection is the actual
                // collection minus freight, e.g. sjdaishou "500" and yunfei "30" give ysdaishou
                // "470"; any other type keeps the two equal.
                if (dialogtype == 1) {
                    list.get(currentPos).setPaytype(name);
                    if (name.equals("扣付")) {
                        String ysdaishou = Utils.sub(list.get(currentPos).getSjdaishou(), list.get(currentPos).getYunfei());
                        list.get(currentPos).setYsdaishou(ysdaishou);
                    } else {
                        list.get(currentPos).setYsdaishou(list.get(currentPos).getSjdaishou());
                    }
                    adapter.notifyDataSetChanged();
                } else if (dialogtype ==2){
                    if (name.equals( "分开两票或多票发")){
                        listtype = 1;
                        list.add(new E_LuDan());
                        adapter.notifyDataSetChanged();
                    } else if (name.equals( "合并其他单据一起发")){
                        listtype = 2;
                        checkHeBingByType();
                    }
                } else if (dialogtype == 3){
                    if (name.equals("其他")){
                        checkWuLiu();
                    } else {
                        Db_WuLiu db_wuLiu = logisticsInfos.get(Integer.parseInt(str));
                        wuliuid = db_wuLiu.getId() + "";
                        // Rate-typed companies are shown by nickname plus a suffix that depends on
                        // the order's rate type; others use the plain company name with rate type
                        // "0".
                        if (db_wuLiu != null && TextUtil.isEmpty(db_wuLiu.getRate_type()) == false && db_wuLiu.getRate_type().equals("0") == false){
                            if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")){
                                wuliuratetype = "2";
                                wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                            } else {
                                wuliuratetype = "1";
                                wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                            }

                        } else {
                            wuliuratetype = "0";
                            wuliuname = db_wuLiu.getLogisticsName();
                        }
                        wuliucold = db_wuLiu.getLogistics_code();
                        // A decoded barcode wins over any earlier guess for the express number.
                        if (TextUtil.isEmpty(sbexnum) == false){
                            exnum = sbexnum;
                        }
                        // With no number yet, a history prefix is taken from `checkExpNum` and the
                        // OCR words are scanned for candidates. One candidate is used directly.
                        // With none, whatever `checkExpNum` left in `exnum` is written. Several
                        // candidates open a second dialog (type 4) and defer the row update until
                        // one is chosen.
                        if (TextUtil.isEmpty(exnum)){
                            checkExpNum(db_wuLiu.getId()+"");
                            listexp = checkResultToDanHao(searchlist, exnum, db_wuLiu);
                            if (listexp.size() == 1){
                                exnum = listexp.get(0);
                                setWuLiuInfo();
                                setPayType(wuliuid);
                            } else if (listexp.size() == 0){
                                setWuLiuInfo();
                                setPayType(wuliuid);
                            } else {
                                dialogtype = 4;
                                listSelect.clear();
                                for (int i = 0; i < listexp.size(); i++) {
                                    edialog = new Edialog();
                                    edialog.setId(i + "");
                                    edialog.setName(listexp.get(i));
                                    listSelect.add(edialog);
                                }
                                dialog_list.dialogInit(listSelect);
                            }
                        } else {
                            setWuLiuInfo();
                            setPayType(wuliuid);
                        }
                    }
                } else if (dialogtype == 4){
                    exnum = name;
                    setWuLiuInfo();
                    setPayType(wuliuid);
                } else if (dialogtype == 5){
                    list.get(currentPos).setExpressnum(name);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping a sales order opens its detail view in read mode, passing the order id under
        // "ids".
        adapterXs.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = listXs.get(position);
                Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();

                HashMap<String,Object> map = new HashMap<>();
                map.put("src","fhgl");
                map.put("state","1001");
                map.put("ids",db_xsOrder.getId()+"");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
            }
        });

    }

    @Override
    public void initData() {
        // The caller must supply a serializable "data" extra; `entity_xiaoShouOrder` is
        // dereferenced below without a null check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
        }
        // These two resource strings are the field and record separators used when `detail` is
        // assembled.
        xiahuaxian = getString(R.string.xiahua);
        douhao = getString(R.string.douhao);
        Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
        orderrtype = TextUtil.isEmpty(db_xsOrder.getRate_type()) ? "" : db_xsOrder.getRate_type();
        // A designated logistics company (id present and not "0") pre-fills the `wuliu*` fields so
        // `showZdWlDialog` and `setWuLiuInfo` can apply it later; the row itself is not filled
        // yet.
        if (TextUtil.isEmpty(db_xsOrder.getZdlogisticsid()) == false && db_xsOrder.getZdlogisticsid().equals("0") == false){
            wuliuid = db_xsOrder.getZdlogisticsid();
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(db_xsOrder.getZdlogisticsid());
            if (db_wuLiu != null){
                if (TextUtil.isEmpty(db_wuLiu.getRate_type()) == false && db_wuLiu.getRate_type().equals("0") == false){
                    wuliucold = db_wuLiu.getLogistics_code();
                    if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")){
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                        wuliuratetype = "2";
                    } else {
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                        wuliuratetype= "1";
                    }
                } else {
                    wuliucold = db_wuLiu.getLogistics_code();
                    wuliuname = db_wuLiu.getLogisticsName();
                    wuliuratetype= "0";
                }

            }
        }

        //同一订单检测
        String wherestr = "select * from Db_XsOrder where stateint = 3 and takeuser= ? and takephone= ? and address like ? and customerid = ? and id not in (?) order by num desc";
        List<Db_XsOrder> list = db_xsOrderDao.getXsOrderBySql(new SimpleSQLiteQuery(wherestr,
                new Object[]{db_xsOrder.getTakeuser(), db_xsOrder.getTakephone(), "%" + db_xsOrder.getAddress() + "%",
                        db_xsOrder.getCustomerid(), db_xsOrder.getId()}));
        if (list.size() != 0){
            listtype = 2;
        }
        // Freight shares are split by piece count. Example: this order has 3 pieces and two
        // matches have 2 and 5, so allcheck is 10. This order gets 30, the first match 20, and the
        // last match the remainder 100-30-20 = 50. Giving the last one the remainder makes the
        // shares sum to exactly 100.
        int checksum = 0;
        for (Db_XsOrder xsOrder: list) {
            checksum = checksum + Integer.parseInt(xsOrder.getCheckjian());
        }
        int allcheck = checksum + Integer.parseInt(db_xsOrder.getCheckjian());
        int onefenzi = Integer.parseInt(db_xsOrder.getCheckjian());
        double yunfei = onefenzi / Double.parseDouble(allcheck+"") * 100;
        String yunfeibili = Utils.getStringByFolat(""+Utils.formatCommaxiaoshuBigDecimal(yunfei,0));
        entity_xiaoShouOrder.setYunfeibili(yunfeibili);
        listXs.add(entity_xiaoShouOrder);
        String allyunfeibili = Utils.sub("100",yunfeibili);
        for (int i = 0; i < list.size(); i++) {
            Db_XsOrder xsOrder = list.get(i);
            // The loop overwrites the `entity_xiaoShouOrder` field with each new wrapper, which
            // later readers such as `checkHeBingByType` and the save handler then see.
            entity_xiaoShouOrder = new Entity_XiaoShouOrder();
            if (i == list.size() - 1){
                entity_xiaoShouOrder.setYunfeibili(allyunfeibili);
            } else {
                int onefenzi2 = Integer.parseInt(xsOrder.getCheckjian());
                double yunfei2 = onefenzi2 / Double.parseDouble(allcheck+"") * 100;
                String avgyunfeibili = Utils.getStringByFolat(""+Utils.formatCommaxiaoshuBigDecimal(yunfei2,0));
                entity_xiaoShouOrder.setYunfeibili(avgyunfeibili);

                allyunfeibili = Utils.sub(allyunfeibili,avgyunfeibili);
            }

            entity_xiaoShouOrder.setGeenDao_order(xsOrder);
            listXs.add(entity_xiaoShouOrder);
        }
        adapterXs.notifyDataSetChanged();

        vb.text1.setText(db_xsOrder.getTakeuser() + "(" + db_xsOrder.getTakephone() + ")");
        vb.text2.setText(db_xsOrder.getAddress());
        vb.text3.setText(DateUtil.getCurrentDate());

        vb.text4.setText(db_xsOrder.getZdlogisticsname());

        daishoumoney = Utils.getStringByFolat(db_xsOrder.getAgencyprice());
        times = DateUtil.getCurrentDate();

        // Row 0 starts with the order's collection amount in both actual and receivable fields, or
        // blanks when it is empty or "0", and with the order's piece count and rate type.
        E_LuDan e_luDan = new E_LuDan();
        if (TextUtil.isEmpty(daishoumoney) == false && daishoumoney.equals("0") == false){
            e_luDan.setSjdaishou(daishoumoney);
            e_luDan.setYsdaishou(daishoumoney);
        } else {
            e_luDan.setSjdaishou("");
            e_luDan.setYsdaishou("");
        }

        e_luDan.setRatetype(orderrtype);
        e_luDan.setCheckjian(db_xsOrder.getCheckjian());
        this.list.add(e_luDan);
        adapter.notifyDataSetChanged();
        // Clears candidate lists left from a previous entry and targets row 0 for the recognition
        // results below.
        map.clear();
        currentPos = 0;
        // Arriving from a photo flow, the image already sits at the `getOcrPicFiles` path and the
        // OCR words come in the "datalist" extra. The barcode decode runs on a worker thread, and
        // the words are matched to companies right away on this thread.
        if (src.equals("picludan")) {
            String filePath = Utils.getOcrPicFiles(mContext).getAbsolutePath();
            e_luDan.setImgs(filePath);
            sbexnum = "";
            final Bitmap bitmap = convertToBitmap(filePath);
            AppThreadManager.get().start(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        decodeBitmap(bitmap);
                    }
                }
            });
            List<Wordresult> result = (List<Wordresult>) bundle.getSerializable("datalist");
            checkWlByData(result);
        }

        // City, company info and the sync watermark load off the main thread; `db_com` supplies
        // the OCR token later in `onActivityResult`, and `cityById` is passed to the logistics
        // picker.
        AppThreadManager.get().start(() -> {
            cityById = db_xsOrderDao.findCityById(db_xsOrder.getArea());
            db_com = SPUtils.getCompanyInFo(mContext);
            Db_BenDi bendi = db_xsOrderDao.findMcTime(7);
            if (bendi != null) {
                if (TextUtil.isEmpty(bendi.getUptimetc()) == false) {
                    maxtc = bendi.getUptimetc();
                }
            }
        });


    }

    /**
     * Matches OCR words to companies with `checkResultToSearch`. One match fills the active row
     * with company, express number and pay type, and records the number candidates in `map`.
     * Several matches open the type-3 choice dialog with a final "其他" entry. No match falls back
     * to `showZdWlDialog`. Each branch dismisses the loading dialog.
     */
    private void checkWlByData(List<Wordresult> result) {
        List<Db_WuLiu> list = db_xsOrderDao.loadAllWl();
        searchlist.clear();
        for (int i = 0; i < result.size(); i++) {
            searchlist.add(result.get(i).getWords());
        }
        logisticsInfos = checkResultToSearch(searchlist, list);
        if (logisticsInfos.size() == 1) {
            Db_WuLiu db_wuLiu = logisticsInfos.get(0);
            if(TextUtil.isEmpty(db_wuLiu.getRate_type())==false && db_wuLiu.getRate_type().equals("0")==false){
                wuliuid =db_wuLiu.getId()+"";
                wuliucold = db_wuLiu.getLogistics_code();
                if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")){
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                    wuliuratetype = "2";
                } else {
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                    wuliuratetype= "1";
                }
            } else {
                wuliuid =db_wuLiu.getId()+"";
                wuliucold = db_wuLiu.getLogistics_code();
                wuliuname = db_wuLiu.getLogisticsName();
                wuliuratetype= "0";
            }
            DialogFactory.dialogDismiss(mContext, dialog);
            if (TextUtil.isEmpty(sbexnum) == false){
                exnum = sbexnum;
            } else {
                checkExpNum(db_wuLiu.getId()+"");
            }
            // Candidates are appended with the chosen number itself so the row's scan list offers
            // it too; `map` keeps them per row index.
            listexp = checkResultToDanHao(searchlist,exnum,db_wuLiu);
            listexp.add(exnum);
            map.put(currentPos,listexp);
            setWuLiuInfo();
            setPayType(wuliuid);
        } else if (logisticsInfos.size() > 1) {
            dialogtype = 3;
            listSelect.clear();
            // Builds display names with the same rate-type rule as elsewhere; this loop also
            // leaves `wuliuname` and `wuliuratetype` set to the last company listed, until a
            // choice overwrites them.
            for (int i1 = 0; i1 < logisticsInfos.size(); i1++) {
                edialog = new Edialog();
                edialog.setId(i1 + "");
                Db_WuLiu db_wuLiu = logisticsInfos.get(i1);
                if (TextUtil.isEmpty(db_wuLiu.getRate_type()) == false && db_wuLiu.getRate_type().equals("0") == false){
                    if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")){
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                        wuliuratetype = "2";
                    } else {
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                        wuliuratetype= "1";
                    }
                } else {
                    wuliuname = db_wuLiu.getLogisticsName();
                    wuliuratetype= "0";
                }
                edialog.setName(wuliuname);
                listSelect.add(edialog);
            }
            edialog = new Edialog();
            edialog.setName("其他");
            listSelect.add(edialog);
            DialogFactory.dialogDismiss(mContext, dialog);
            dialog_list.dialogInit(listSelect);
        } else {
            DialogFactory.dialogDismiss(mContext, dialog);
            showZdWlDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.text3 == v) {
            Utils.hideInput(this, v);
            timeSelect.getTime();
        } else if (vb.layout1 == v){ //指定物流
            String zdlogisticsid = entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid();
            orderrtype = TextUtil.isEmpty(entity_xiaoShouOrder.getGeenDao_order().getRate_type()) ? "" : entity_xiaoShouOrder.getGeenDao_order().getRate_type();
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(zdlogisticsid);
            if (db_wuLiu == null) {
                return;
            }
            wuliuid = db_wuLiu.getId() + "";
            if (db_wuLiu != null && TextUtil.isEmpty(db_wuLiu.getRate_type()) == false && db_wuLiu.getRate_type().equals("0") == false){
                wuliucold = db_wuLiu.getLogistics_code();
                if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")){
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                    wuliuratetype = "2";
                } else {
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                    wuliuratetype= "1";
                }
            } else {
                wuliucold = db_wuLiu.getLogistics_code();
                wuliuname = db_wuLiu.getLogisticsName();
                wuliuratetype= "0";
            }

            if (TextUtil.isEmpty(sbexnum) == false){
                exnum = sbexnum;
            } else {
                checkExpNum(wuliuid);
            }
            // The same candidate bookkeeping as in `checkWlByData`, but the pay type is left
            // unchanged here.
            listexp = checkResultToDanHao(searchlist,exnum,db_wuLiu);
            listexp.add(exnum);
            map.put(currentPos,listexp);
            setWuLiuInfo();
        } else if (vb.title.save == v) {
            Utils.hideInput(this, v);
            // Validation stops at the first problem with a dialog. The date comes first; then, row
            // by row, company, voucher image, piece count, express number, freight, pay type and
            // collection amount.
            if (TextUtil.isEmpty(vb.text3.getText().toString())) {
                DialogFactory.showDialog(this, "请选择发货日期");
                return;
            }
            listWl.size();
            detail = "";
            detail3 = "";
            allyunfei = "";
            tifumoney = "";
            addmoney_logistics_detail = "";
            addmoney_logistics="";
            wuLiu_sendInfo = new WuLiu_SendInfo();
            listdetail2.clear();
            String paytypefiled = "";
            for (int i = 0; i < list.size(); i++) {
                if (TextUtil.isEmpty(list.get(i).getLogisticsName())) {
                    DialogFactory.showDialog(mContext, "请选择物流公司");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getImgs())) {
                    DialogFactory.showDialog(mContext, "请选择原始凭证");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getCheckjian())) {
                    DialogFactory.showDialog(mContext, "请填写件数");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getExpressnum())) {
                    DialogFactory.showDialog(mContext, "请填写物流单号");
                    return;
                }
                // Freight may be left as the literal "运费金额尚不明确"; only a truly empty freight value
                // blocks saving.
                if ("运费金额尚不明确".equals(list.get(i).getYunfei()) == false && TextUtil.isEmpty(list.get(i).getYunfei())) {
                    DialogFactory.showToast(mContext, "请填写物流运费");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getPaytype())) {
                    DialogFactory.showDialog(mContext, "请选择运费支付方式");
                    return;
                }

                // A receivable collection without the actual collected amount is rejected; an
                // empty actual amount otherwise becomes "0" so later sums and the record get a
                // number.
                if (TextUtil.isEmpty(list.get(i).getYsdaishou()) == false && TextUtil.isEmpty(list.get(i).getSjdaishou())) {
                    DialogFactory.showDialog(mContext, "请填写代收金额");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getSjdaishou())) {
                    list.get(i).setSjdaishou("0");
                    double sjdaishou = Double.parseDouble(list.get(i).getSjdaishou());
                } else {
                    double sjdaishou = Double.parseDouble(list.get(i).getSjdaishou());
                }

                // Express numbers must be unique across rows; each row is compared with every
                // other, so n rows cost n×n comparisons.
                if (list.size() > 1) {
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        if (i != i1 && list.get(i).getExpressnum().equals(list.get(i1).getExpressnum())) {
                            DialogFactory.showDialog(mContext, "物流单号不能重复");
                            return;
                        }
                    }
                }
                // Pay type code sent in the record: "提付" 1, "扣付" 2, "月结" 3, anything else such as
                // "已付" 0.
                String paytype = "0";
                if (list.get(i).getPaytype().equals("提付")) {
                    paytype = "1";
                } else if (list.get(i).getPaytype().equals("扣付")) {
                    paytype = "2";
                } else if (list.get(i).getPaytype().equals("月结")) {
                    paytype = "3";
                }

                // Each row adds one record of fields separated by `xiahuaxian`, including several
                // empty and zero placeholder fields, ending with `douhao`; field order here is
                // what the server parses, so keep it when adding values.
                detail = detail + list.get(i).getExpressnum() + xiahuaxian
                        + list.get(i).getCheckjian() + xiahuaxian
                        + list.get(i).getYunfei() + xiahuaxian
                        + list.get(i).getPaytype() + xiahuaxian
                        + list.get(i).getSjdaishou() + xiahuaxian
                        + list.get(i).getLogisticsid() + xiahuaxian
                        + paytype + xiahuaxian
                        + list.get(i).getRatetype() + xiahuaxian
                        + list.get(i).getWeight() + xiahuaxian
                        + list.get(i).getVolume() + xiahuaxian
                        + 0 + xiahuaxian
                        + "0" + xiahuaxian
                        + xiahuaxian + xiahuaxian + xiahuaxian
                        + list.get(i).getLogisticsName() + xiahuaxian
                        + xiahuaxian + xiahuaxian + douhao;
                detail3 = detail3 + list.get(i).getLogisticsid() + "_" + list.get(i).getExpressnum() + ",";
                // Freight totals and per-row detail beans accumulate alongside the record string;
                // the beans end up in the JSON sent as "detail_wuliudan".
                allyunfei = Utils.add(allyunfei, list.get(i).getYunfei());
                detailBean = new WuLiu_SendInfo.DetailBean();
                detailBean.setAgencyprice(list.get(i).getSjdaishou());
                detailBean.setCarryfee(list.get(i).getYunfei());
                detailBean.setCheckjian(list.get(i).getCheckjian());
                detailBean.setExpressnum(list.get(i).getExpressnum());
                detailBean.setExpressStr(list.get(i).getLogistics_code());
                detailBean.setLogisticsid(list.get(i).getLogisticsid());
                detailBean.setLogisticsname(list.get(i).getLogisticsName());
                detailBean.setPaytype(list.get(i).getPaytype());
                detailBean.setRate_type(list.get(i).getRatetype());

                // `paytypefiled` stays "提付" once any row uses it, which later subtracts the summed
                // 提付 freight from the customer balance.
                if (TextUtil.isEmpty(list.get(i).getPaytype()) == false && list.get(i).getPaytype().equals("提付")) {
                    tifumoney = Utils.add(tifumoney, list.get(i).getYunfei());
                    paytypefiled = "提付";
                }

                // Logistics receivable per company: for "扣付" it is collection minus freight, e.g.
                // 500 and 30 give "id_470,"; otherwise the full collection. With merged logistics
                // orders present, both values are emptied instead.
                if (listXs.size() == 1 && listWl.size() == 0){
                    if (TextUtil.isEmpty(list.get(i).getPaytype()) == false && list.get(i).getPaytype().equals("扣付")) {
                        addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getLogisticsid() + "_" + Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()), TextUtil.nullToFloat(list.get(i).getYunfei())) + ",";
                        addmoney_logistics = Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()),TextUtil.nullToFloat(list.get(i).getYunfei()));
                    } else {
                        addmoney_logistics_detail = addmoney_logistics_detail + list.get(i).getLogisticsid() + "_" + list.get(i).getSjdaishou() + ",";
                        addmoney_logistics = list.get(i).getSjdaishou();
                    }
                } else if (listWl.size() != 0){
                    addmoney_logistics_detail = "";
                    addmoney_logistics = "";
                } else {
                    if (TextUtil.isEmpty(list.get(i).getPaytype()) == false && list.get(i).getPaytype().equals("扣付")) {
                        addmoney_logistics_detail = addmoney_logistics_detail+list.get(i).getLogisticsid() + "_" + Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()), TextUtil.nullToFloat(list.get(i).getYunfei())) + ",";
                        addmoney_logistics = Utils.add(addmoney_logistics,Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()), TextUtil.nullToFloat(list.get(i).getYunfei())));
                    } else {
                        addmoney_logistics_detail = addmoney_logistics_detail+list.get(i).getLogisticsid() + "_" + list.get(i).getSjdaishou() + ",";
                        addmoney_logistics = Utils.add(addmoney_logistics,list.get(i).getSjdaishou());
                    }
                }
                listdetail2.add(detailBean);
            }
            listdetail.clear();

            wuLiu_sendInfo.setFahuousername(username);
            wuLiu_sendInfo.setLogistics_wd(vb.edit1.getText().toString());
            wuLiu_sendInfo.setSenddate_real(times);
            wuLiu_sendInfo.setTakephone(entity_xiaoShouOrder.getGeenDao_order().getTakephone());
            wuLiu_sendInfo.setTakeuser(entity_xiaoShouOrder.getGeenDao_order().getTakeuser());
            wuLiu_sendInfo.setDetail(listdetail2);
            wuLiu_sendInfo.setType("0");
            wuLiu_sendInfo.setSendtype("0");
            // Send type "0" means one order and one ticket, "2" one order split into several
            // tickets, and "1" a merge; the merge case joins all sales and logistics order numbers
            // with commas.
            if (listXs.size() == 1 && listWl.size() == 0){
                if (list.size() == 1){
                    wuLiu_sendInfo.setSendtype("0");
                } else {
                    wuLiu_sendInfo.setSendtype("2");
                }
                wuLiu_sendInfo.setNums(listXs.get(0).getGeenDao_order().getNum());
            } else {
                String nums = "";
                for (int i = 0; i < listXs.size(); i++) {
                    nums = nums + listXs.get(i).getGeenDao_order().getNum() + ",";
                }
                for (int i = 0; i < listWl.size(); i++) {
                    nums = nums + listWl.get(i).getDb_wuLiuOrder().getOrdernum() + ",";
                }
                if (nums.contains(",")){
                    nums = nums.substring(0,nums.length() - 1);
                }
                wuLiu_sendInfo.setSendtype("1");
                wuLiu_sendInfo.setNums(nums);
            }
            listdetail.add(wuLiu_sendInfo);

            // Customer balance is total amount minus collection minus amount already paid, minus
            // 提付 freight when any row used it. Example: 1000, 500, 200 and 30 give 270. The rebate
            // and price-difference amounts are added into `addmoney_ywy_flcj`.
            if (listXs.size() == 1 && listWl.size() == 0 ){
                addmoney_kehu = "";
                addmoney_ywy_flcj = "";
                Entity_XiaoShouOrder entity_xiaoShouOrder = listXs.get(0);
                Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
                if (paytypefiled.equals("提付")){
                    addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(db_xsOrder.getAllmoney(),db_xsOrder.getAgencyprice()),db_xsOrder.getYidakuan()),tifumoney);
                } else {
                    addmoney_kehu = Utils.sub(Utils.sub(db_xsOrder.getAllmoney(),db_xsOrder.getAgencyprice()),db_xsOrder.getYidakuan());
                }
                float money_fanli = Float.parseFloat(TextUtil.nullToFloat(db_xsOrder.getMoney_fanli())) ;
                float money_chajia = Float.parseFloat(TextUtil.nullToFloat(db_xsOrder.getMoney_chajia()));

                float money_all = money_fanli + money_chajia;
                String allRemitSum = "" + Utils.formatComma2BigDecimal(money_all);
                String remitSum = Utils.getPoint2Num(allRemitSum);
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj,remitSum);

            } else {
                // In the merged case the money figures are summed over every sales order in
                // `listXs` before the same subtraction; logistics orders in `listWl` do not
                // contribute here.
                addmoney_kehu = "";
                addmoney_ywy_flcj = "";
                String allfanli = "";
                String alljiazhang = "";
                String allshou = "";
                String alldai = "";
                String allMoney = "";
                for (int i = 0; i < listXs.size(); i++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = listXs.get(i);
                    Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
                    allMoney = Utils.add(allMoney,db_xsOrder.getAllmoney());
                    alldai = Utils.add(allMoney,db_xsOrder.getAgencyprice());
                    allfanli = Utils.add(allfanli, db_xsOrder.getMoney_fanli());
                    allshou = Utils.add(allshou, db_xsOrder.getYidakuan());
                    alljiazhang = Utils.add(alljiazhang, db_xsOrder.getMoney_chajia());

                }
                if (paytypefiled.equals("提付")){
                    addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(allMoney,alldai),allshou),tifumoney);
                } else {
                    addmoney_kehu = Utils.sub(Utils.sub(allMoney,alldai),allshou);
                }

                addmoney_ywy_flcj = Utils.add(allfanli, alljiazhang);
            }
            // Drops the trailing comma left by the per-row entries.
            if (TextUtil.isEmpty(addmoney_logistics_detail) == false){
                addmoney_logistics_detail = addmoney_logistics_detail.substring(0,addmoney_logistics_detail.length()-1);
            }

            if (listdetail.isEmpty() == false){
                wuliu_detail = new Gson().toJson(listdetail);
            }
            saveOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 107 && resultCode == RESULT_OK) {
            if (currentPos == 0) {
                list.get(currentPos).setImgs(filePic);
            } else {
                list.get(currentPos).setImgs(filePic);
            }
            adapter.notifyDataSetChanged();
            // Recognition only runs when no logistics order is merged, because rows are then
            // locked to the merged order's values; the barcode decode runs in parallel with the
            // OCR request.
            if (listWl.size() == 0){
                sbexnum = "";
                final Bitmap bitmap = convertToBitmap(filePic);
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            decodeBitmap(bitmap);
                        }
                    }
                });

                getOcrByImg(db_com.getOcr_token(), filePic);
            }

        } else if (requestCode == 102 && resultCode == 102) { //选择物流返回
            // Fills the active row from the picked company and computes express-number candidates
            // as in the OCR flow; `exnum` comes from `checkExpNum` or keeps its previous value
            // when no history exists.
            E_WuLiu e_wuLiu = (E_WuLiu) data.getSerializableExtra("data");
            list.get(currentPos).setLogistics_code(e_wuLiu.getDb_wuLiu().getLogistics_code());
            list.get(currentPos).setLogisticsid(e_wuLiu.getDb_wuLiu().getId() + "");
            list.get(currentPos).setLogisticsName(e_wuLiu.getWlname());
            checkExpNum(e_wuLiu.getDb_wuLiu().getId() + "");
            listexp = checkResultToDanHao(searchlist,exnum,e_wuLiu.getDb_wuLiu());
            listexp.add(exnum);
            map.put(currentPos,listexp);
            list.get(currentPos).setExpressnum(exnum);
            list.get(currentPos).setRatetype(e_wuLiu.getRatetype());
            adapter.notifyDataSetChanged();
            setPayType(e_wuLiu.getDb_wuLiu().getId() + "");
        } else if (requestCode == 101 && resultCode == 101) {
            String ptype = data.getStringExtra("ptype");
            // A merged sales order starts with a 0 freight share, so the user must redistribute
            // percentages before `saveOrder` accepts a total of 100.
            if (ptype.equals("1")){//订单
                Entity_XiaoShouOrder xiaoShou = (Entity_XiaoShouOrder) data.getSerializableExtra("data");
                xiaoShou.setYunfeibili("0");
                listXs.add(xiaoShou);
                checkDaiShouByData();
                adapterXs.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

            } else {
                // A merged logistics order stores its sales order ids and numbers as parallel
                // comma lists. With one order, piece count and collection come from the logistics
                // order itself. With several, they come from the local order table, and orders
                // missing there keep those fields unset.
                vb.recy3.setVisibility(View.VISIBLE);
                Entity_WuLiuOrder wuLiuOrder = (Entity_WuLiuOrder) data.getSerializableExtra("data");
                Db_WuLiuOrder wuLiuOrder1 = wuLiuOrder.getDb_wuLiuOrder();
                String ordernum = wuLiuOrder1.getOrdernum();
                String[] orderids = TextUtil.strToArray(wuLiuOrder1.getOrderid(), ",");
                String[] nums = TextUtil.strToArray(ordernum, ",");
                ArrayList<Entity_XiaoShouOrder> listOorder = new ArrayList<>();
                listOorder.clear();
                for (int j = 0; j < orderids.length; j++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
                    Db_XsOrder db_xsOrder = new Db_XsOrder();
                    db_xsOrder.setNum(nums[j]);
                    db_xsOrder.setId(Long.parseLong(orderids[j]));
                    if (orderids.length == 1){
                        db_xsOrder.setCheckjian(wuLiuOrder1.getCheckjian());
                        db_xsOrder.setAgencyprice(wuLiuOrder1.getAgencyprice());
                    } else {
                        Db_XsOrder db_xsOrder1 = db_xsOrderDao.finXsOrderById(orderids[j]);
                        if (db_xsOrder1 != null){
                            db_xsOrder.setCheckjian(db_xsOrder1.getCheckjian());
                            db_xsOrder.setAgencyprice(db_xsOrder1.getAgencyprice());
                        }
                    }
                    entity_xiaoShouOrder.setGeenDao_order(db_xsOrder);
                    listOorder.add(entity_xiaoShouOrder);
                }
                wuLiuOrder.setXiaoShouOrders(listOorder);
                listWl.add(wuLiuOrder);
                checkDaiShouByData();

                // Row 0 is overwritten with the merged logistics order's company, image URL,
                // number, freight, pieces, pay type, weight and volume; the adapter then locks
                // these fields.
                list.get(0).setLogisticsid(wuLiuOrder1.getLogisticsid());
                list.get(0).setLogisticsName(wuLiuOrder1.getLogisticsname());
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(wuLiuOrder1.getLogisticsid());
                list.get(0).setImgs("http://203.0.113.10:6013" + wuLiuOrder1.getImgs());
                list.get(0).setLogistics_code(db_wuLiu.getLogistics_code());
                list.get(0).setRatetype(wuLiuOrder1.getRate_type());
                list.get(0).setExpressnum(wuLiuOrder1.getExpressnum());
                list.get(0).setYunfei(wuLiuOrder1.getCarryfee());
                list.get(0).setCheckjian(wuLiuOrder1.getCheckjian());
                list.get(0).setPaytype(wuLiuOrder1.getPaytype());
                list.get(0).setWeight(wuLiuOrder1.getWeight());
                list.get(0).setVolume(wuLiuOrder1.getVolume());
                adapterWl.notifyDataSetChanged();
                adapterXs.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }




    /**
     * Decodes the image downsampled to roughly 1.5 million pixels. The first decode with
     * inJustDecodeBounds only reads the dimensions. Example: 4000×3000 = 12,000,000 px gives
     * degree 8 and inSampleSize ceil(√8) = 3; images under 3,000,000 px give degree 0 or 1 and are
     * decoded at full size. Any exception returns null, which callers check before decoding.
     */
    public final Bitmap convertToBitmap(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, opts);
            int w = opts.outWidth;
            int h = opts.outHeight;
            int size = w * h;
            int except_size = 1500000;
            int degree = size / except_size;
            if (degree > 1) {
                opts.inSampleSize = (int) Math.ceil(Math.sqrt((double) degree));
            }
            opts.inJustDecodeBounds = false;
            WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
            return Bitmap.createBitmap(weak.get(), 0, 0, weak.get().getWidth(), weak.get().getHeight(), null, true);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Runs on a worker thread: copies all pixels into an int array, binarises them and tries every
     * supported barcode format with the TRY_HARDER hint. A hit is written into the active row on
     * the UI thread; failures are only printed, leaving `sbexnum` empty.
     */
    private void decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, data);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

        Reader reader = new MultiFormatReader();

        Result re = null;
        try {
            Map<DecodeHintType, Object> map = new HashMap<DecodeHintType, Object>();
            map.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            map.put(DecodeHintType.CHARACTER_SET, "utf-8");
            re = reader.decode(bitmap1, map);

            String str = re.toString();
            sbexnum = new String(str.getBytes("GBK"), "GBK");

            mContext.runOnUiThread(()->{
                list.get(currentPos).setExpressnum(sbexnum);
                adapter.notifyDataSetChanged();
            });
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测代收金额
     */
    private void checkDaiShouByData() {
        // Recomputes the collection total from every merged logistics order and every sales order,
        // e.g. 200 and 300 give "500", and writes it into row 0 only; other rows keep what was
        // typed.
        daishoumoney = "";
        for (int i = 0; i < listWl.size(); i++) {
            Db_WuLiuOrder db_wuLiuOrder = listWl.get(i).getDb_wuLiuOrder();
            String agencyprice = db_wuLiuOrder.getAgencyprice();
            daishoumoney = Utils.add(daishoumoney,agencyprice);
        }
        for (int i = 0; i < listXs.size(); i++) {
            Entity_XiaoShouOrder entity_xiaoShouOrder = listXs.get(i);
            Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
            String agencyprice = db_xsOrder.getAgencyprice();
            daishoumoney = Utils.add(daishoumoney, agencyprice);
        }
        if (TextUtil.isEmpty(daishoumoney)==false && daishoumoney.equals("0") == false){
             list.get(0).setSjdaishou(daishoumoney);
             list.get(0).setYsdaishou(daishoumoney);
        } else {
             list.get(0).setSjdaishou("");
             list.get(0).setYsdaishou("");
        }
    }


    /**
     * orc识别点击
     */
    private void ocrClickByType() {
        // Row 0 writes its photo to the same file that `initData` reads for the "picludan" flow;
        // other rows use a different image file. `filePic` remembers the path for the 107 result.
        Intent intentZj = new Intent(mContext, CameraActivity.class);
        if (currentPos == 0) {
            intentZj.putExtra("outputFilePath",
                    Utils.getOcrPicFiles(mContext).getAbsolutePath());
            filePic = Utils.getOcrPicFiles(mContext).getAbsolutePath();
        } else {
            intentZj.putExtra("outputFilePath",
                    Utils.GetOcrImageFile(mContext).getAbsolutePath());
            filePic = Utils.GetOcrImageFile(mContext).getAbsolutePath();
        }
        intentZj.putExtra("contentType", "general");
        startActivityForResult(intentZj, 107);
    }

    /**
     * orcimgtosee
     */
    private void imgSeeByType() {
        // Opens the viewer for the active row's voucher image, which may be a local path or a URL.
        HashMap map = new HashMap();
        map.put("src", "2");
        map.put("picUrl", list.get(currentPos).getImgs());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, map);
    }


    /**
     * 转换到物流节点
     */
    private void checkWuLiu() {
        // Opens the full logistics picker with the order's city; the result returns as request and
        // result code 102.
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityWuLiu.class);
        intent.putExtra("src", "ludanwuliu");
        intent.putExtra("citydata", cityById);
        mContext.startActivityForResult(intent, 102);
    }


    /**
     * Used for pay type (1) and split-or-merge (2); these items carry names only, because those
     * listener branches never read the id.
     */
    private void setDialogListByType(int type,String[] arr){
        dialogtype = type;
        listSelect.clear();
        for (int i = 0; i < arr.length; i++) {
            edialog = new Edialog();
            edialog.setName(arr[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    /**
     * Sends the ids already in this shipment as comma lists so the merge picker can exclude them,
     * plus receiver details to find matching orders; the pick returns as request 101.
     */
    private void checkHeBingByType(){
        String ids = "";
        String wlids = "";
        for (int i = 0; i < listXs.size(); i++) {
            ids = ids + listXs.get(i).getGeenDao_order().getId() + ",";
        }
        for (int i = 0; i < listWl.size(); i++) {
            wlids = wlids + listWl.get(i).getDb_wuLiuOrder().getId() + ",";
        }
        if (TextUtil.isEmpty(ids) == false && ids.contains(",")){
            ids = ids.substring(0,ids.length() - 1);
        }
        if (TextUtil.isEmpty(wlids) == false && wlids.contains(",")){
            wlids = wlids.substring(0,wlids.length() - 1);
        }
        Intent i = new Intent();
        i.setClass(mContext, ActivityOrderSeeByType.class);
        i.putExtra("src", "ordertype");
        Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
        i.putExtra("noids", ids);
        i.putExtra("wnoids",wlids);
        i.putExtra("address", db_xsOrder.getAddress());
        i.putExtra("takephone", db_xsOrder.getTakephone());
        i.putExtra("takeuser", db_xsOrder.getTakeuser());
        startActivityForResult(i, 101);
    }


    /*
     * 文字识别
     */
    private void getOcrByImg(String ocr_token, String imgpath) {
        dialog = DialogFactory.loadDialogBlack(mContext, "识别中……");
        try {
            byte[] imgData = FileUtil.readFileByBytes(imgpath);
            String imgStr = Base64Util.encode(imgData);

            RequestParams paramss = new RequestParams();
            paramss.put("Content-Type", "application/x-www-form-urlencoded");
            paramss.put("image", imgStr);
            paramss.put("access_token", ocr_token);
            RequestCenter.postRequest("https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic", paramss, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    E_Ocr ocr = (E_Ocr) responseObj;
                    if (ocr.getWords_result_num() == 0) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        showZdWlDialog();
                    } else {
                        try {
                            List<Wordresult> result = ocr.getWords_result();
                            checkWlByData(result);
                        } catch (Exception e) {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            System.out.println(e.toString());
                        }
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showErrorView(dialog);
                }
            }, E_Ocr.class);
        } catch (Exception e) {
            DialogFactory.dialogDismiss(mContext, dialog);
            System.out.println(e.toString());
        }
    }

    private void showZdWlDialog() {
        // With a designated company, "是" applies it to the active row using the `wuliu*` fields
        // filled earlier, plus number candidates and default pay type, while "否" opens the picker.
        // Without one, the prompt only offers the picker.
        if (TextUtil.isEmpty(entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid()) == false && entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid().equals("0") == false){
            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "是否填入指定物流?");
            dialog_tiaoCenter.setOkstr("是");
            dialog_tiaoCenter.setCancelstr("否");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    if (TextUtil.isEmpty(sbexnum) == false){
                        exnum = sbexnum;
                    } else {
                        checkExpNum(wuliuid);
                    }
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(wuliuid);
                    listexp = checkResultToDanHao(searchlist,exnum,db_wuLiu);
                    listexp.add(exnum);
                    map.put(currentPos,listexp);
                    setWuLiuInfo();
                    setPayType(wuliuid);
                }

                @Override
                public void cancel() {
                    checkWuLiu();
                }
            });
        } else {
            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "是否选择物流公司?");
            dialog_tiaoCenter.setOkstr("是");
            dialog_tiaoCenter.setCancelstr("否");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkWuLiu();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Guesses an express number prefix from the first change record of the company: the first half
     * of expressnum_last, e.g. 12 characters give the first 6 and 13 give 6. With no record,
     * `exnum` keeps its previous value.
     */
    private void checkExpNum(String wuliuid){
        String str = "select * FROM Db_WuLiuBianDong where logisticsid = ?";
        List<Db_WuLiuBianDong> list = db_xsOrderDao.getWuLiuBianDongBySql(new SimpleSQLiteQuery(str, new Object[]{wuliuid}));
        if (list != null && list.size() != 0){
            Db_WuLiuBianDong db_wuLiuBianDong = list.get(0);
            String last = db_wuLiuBianDong.getExpressnum_last();
            if (TextUtil.isEmpty(last) == false){
                exnum = last.substring(0,last.length()/2);
            }
        }
    }


    /**
     * Copies the shared `wuliu*` fields and `exnum` into row `currentPos`; callers must set those
     * fields first, so this is the last step of every company-selection path.
     */
    private void setWuLiuInfo(){
        list.get(currentPos).setLogisticsName(wuliuname);
        list.get(currentPos).setLogisticsid(wuliuid);
        list.get(currentPos).setLogistics_code(wuliucold);
        list.get(currentPos).setExpressnum(TextUtil.isEmpty(exnum) ? "" : exnum);
        if (TextUtil.isEmpty(orderrtype) == false && orderrtype.equals("2")) {
            list.get(currentPos).setRatetype(wuliuratetype);
        } else {
            list.get(currentPos).setRatetype(wuliuratetype);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Default pay type from the company's freight_method for this company: "1" gives 提付, "2" gives
     * 扣付 when there is a positive collection amount and otherwise 提付, and "3" gives 月结. Other
     * non-empty values set an empty pay type, and no record leaves the row unchanged.
     */
    private void setPayType(String logisticsid){
        String selectStr = "select freight_method as str1 from Db_WuLiuBianDong where comid = ? and logisticsid = ? limit 1";
        E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(selectStr, new Object[]{comid + "", logisticsid}));
        if (e_modle != null && TextUtil.isEmpty(e_modle.getStr1()) == false){
            String str = e_modle.getStr1();
            String paytype = "";
            if (str.equals("1")) {
                paytype = "提付";
            } else if (str.equals("2")) {
                double daishou = Double.parseDouble(TextUtil.nullToFloat(daishoumoney));
                if (daishou > 0) {
                    paytype = "扣付";
                } else {
                    paytype = "提付";
                }
            } else if (str.equals("3")) {
                paytype = "月结";
            }
            list.get(currentPos).setPaytype(paytype);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scores each company against every OCR line. A hit on any non-empty special string returns
     * that company alone at once. Otherwise each line containing the nickname adds one point, as
     * does a line containing `wuliuname` for the current `wuliuid`. Companies with the highest
     * positive score are kept, ties included: with scores A 2, C 1 and B 2 in that order the
     * result is [A, B]. An empty company table gives an empty list.
     */
    private ArrayList<Db_WuLiu> checkResultToSearch(ArrayList<String> searchlist, List<Db_WuLiu> list){
        ArrayList<Db_WuLiu> listWl = new ArrayList<>();
        if (list == null || list.size() == 0){
            return listWl;
        }
        int maxScore = 0;
        for (int i = 0; i < list.size(); i++) {
            Db_WuLiu item = list.get(i);
            int score = 0;
            for (int j = 0; j < searchlist.size(); j++) {
                String sr = searchlist.get(j);
                if (TextUtil.isEmpty(sr)){
                    continue;
                }
                if (item.getSpecialstr1().length() > 0){
                    if (sr.contains(item.getSpecialstr1())){
                        listWl.clear();
                        listWl.add(item);
                        return listWl;
                    }
                }
                if (item.getSpecialstr2().length() > 0){
                    if (sr.contains(item.getSpecialstr2())){
                        listWl.clear();
                        listWl.add(item);
                        return listWl;
                    }
                }
                if (item.getSpecialstr3().length() > 0){
                    if (sr.contains(item.getSpecialstr3())){
                        listWl.clear();
                        listWl.add(item);
                        return listWl;
                    }
                }
                if (TextUtil.isEmpty(item.getJsonstr()) == false){
                    setListByJsonStr(item.getJsonstr(),score,sr,1);
                }
                if (sr.contains(item.getLogisticsNickName())){
                    score = score + 1;
                }
                if (wuliuid.equals(item.getId()+"") == true){
                    if (sr.contains(wuliuname)){
                        score = score + 1;
                    }
                }
            }
            if (score > 0 && score >= maxScore){
                if (score > maxScore){
                    listWl.clear();
                }
                if (listWl.contains(item) == false){
                    listWl.add(item);
                }
                maxScore = score;
            }
        }
        return listWl;
    }

    /**
     * Parses jsonstr as an object with a comma-separated "name" field and, for types other than 1,
     * an "express" array whose items hold "type" and "typestr"; parse errors are printed and
     * otherwise ignored.
     */
    private void setListByJsonStr(String jsonstr,int score,String text,int type){
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            String names = jsonObject.getString("name");

            String[] nametextArr = TextUtil.strToArray(names, ",");
            if (type == 1){
                for (int i1 = 0; i1 < nametextArr.length; i1++) {
                    text.contains(nametextArr[i1]);
                }
            } else {
                JSONArray express = jsonObject.getJSONArray("express");
                for (int i1 = 0; i1 < express.length(); i1++) {
                    JSONObject expressItem = (JSONObject) express.get(i1);
                    String type1 = expressItem.getString("type");
                    String typestr = expressItem.getString("typestr");
                    if (type1.equals("1")){
                        if (TextUtil.isEmpty(typestr) == false){
                            int length = text.length();
                            int length1 = Integer.parseInt(typestr);
                        }
                    } else if (type1.equals("2")){
                        text.startsWith(typestr);
                    } else if (type1.equals("3")){
                        text.endsWith(typestr);
                    } else if (type1.equals("4")){
                        text.contains(typestr);
                    }
                }
            }
        } catch (Exception e){
            System.out.println(e.toString());
        }
    }

    /**
     * Turns OCR lines into express-number candidates: a line longer than 5 characters that holds
     * at least 6 digits yields its letters and digits in order. For example "单号:SF1234567890"
     * gives "SF1234567890". Duplicates are kept once, in line order.
     */
    private ArrayList<String> checkResultToDanHao(ArrayList<String> searchlist,String str,Db_WuLiu db_wuLiu){
        ArrayList<String> listexp = new ArrayList<>();
        for (int i = 0; i < searchlist.size(); i++) {
            String text = searchlist.get(i);
            if (TextUtil.isEmpty(text) == false && text.length() > 5){
                String regEx="[0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(text);
                StringBuffer sbStr = new StringBuffer();
                while(m.find()){
                    sbStr.append(m.group());
                }
                if (sbStr.length() > 5){//最少六位
                    String regEx1="[a-zA-Z0-9]";
                    Pattern p1 = Pattern.compile(regEx1);
                    Matcher m1 = p1.matcher(text);
                    StringBuffer sbStr1 = new StringBuffer();
                    while(m1.find()){
                        sbStr1.append(m1.group());
                    }
                    if (listexp.contains(sbStr1.toString()) == false){
                        listexp.add(sbStr1.toString());
                    }
                }
            }
        }
        return listexp;
    }

    private void checkSizeByData(){
        if (listWl.size() == 0){
            if (listXs.size() == 1){
                adapterXs.notifyDataSetChanged();
            }
        }
    }


    /**
     * 展示popupwindow
     */
    private void showPop(int type, int position, String content, String title) {
        DialogPop dialogPop = new DialogPop(mContext, content, "", 4, title,"%");
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(new DialogPop.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                if (TextUtil.isEmpty(str)) {
                    DialogFactory.showDialog(mContext, "请输入" + title);
                    return;
                }
                if (type == 1) {
                    listXs.get(position).setYunfeibili(str);
                    adapterXs.notifyDataSetChanged();
                } else if (type == 2){
                    listWl.get(titlePos).getXiaoShouOrders().get(position).setYunfeibili(str);
                    adapterWl.notifyDataSetChanged();
                }
                dialogPop.dismiss();
            }
        });
    }

    /**
     * Binds one logistics-ticket row and wires its buttons. Editable fields push text back into
     * the row item through TextWatchers, and all fields are locked while a logistics order is
     * merged.
     */
    private class Adapter extends BaseAdapter<AdapterLudanBinding, E_LuDan> {

        public Adapter(Activity mContext, List<E_LuDan> datas) {
            super(mContext, datas);
        }

        @Override
        public void convert(AdapterLudanBinding holder, E_LuDan item, int position) {
            // Local paths are decoded directly; values containing "http", such as the merged
            // logistics order's image, load through Glide.
            if (TextUtil.isEmpty(item.getImgs()) == false) {
                if (item.getImgs().contains("http") == false) {
                    Bitmap bitmap = BitmapFactory.decodeFile(item.getImgs());
                    holder.image3.setImageBitmap(bitmap);
                } else {
                    GlideUtil.loadImage(mContext, item.getImgs(), holder.image3);
                }
                holder.clear.setVisibility(View.VISIBLE);
            } else {
                holder.image3.setImageDrawable(getResources().getDrawable(R.mipmap.take_phone2));
                holder.clear.setVisibility(View.GONE);
            }

            // Row 0 shows the add icon and every later row the remove icon; the `img` click
            // handler below relies on this same position split.
            if (position == 0) {
                holder.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_add));
            } else {
                holder.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_reduce));
            }

            // Watchers from a previous binding are kept in each view's tag and removed before
            // setText, otherwise setting this row's text would write into the item the recycled
            // view showed before.
            if (holder.jianshu.getTag() != null && holder.jianshu.getTag() instanceof TextWatcher) {
                holder.jianshu.removeTextChangedListener((TextWatcher) holder.jianshu.getTag());
            }
            if (holder.wuliuNum.getTag() != null && holder.wuliuNum.getTag() instanceof TextWatcher) {
                holder.wuliuNum.removeTextChangedListener((TextWatcher) holder.wuliuNum.getTag());
            }
            if (holder.edit2.getTag() != null && holder.edit2.getTag() instanceof TextWatcher) {
                holder.edit2.removeTextChangedListener((TextWatcher) holder.edit2.getTag());
            }
            if (holder.edit3.getTag() != null && holder.edit3.getTag() instanceof TextWatcher) {
                holder.edit3.removeTextChangedListener((TextWatcher) holder.edit3.getTag());
            }

            if (holder.wuliuPrice.getTag() != null && holder.wuliuPrice.getTag() instanceof TextWatcher) {
                holder.wuliuPrice.removeTextChangedListener((TextWatcher) holder.wuliuPrice.getTag());
            }
            if (holder.shiAllMoney.getTag() != null && holder.shiAllMoney.getTag() instanceof TextWatcher) {
                holder.shiAllMoney.removeTextChangedListener((TextWatcher) holder.shiAllMoney.getTag());
            }

            holder.jianshu.setText(item.getCheckjian());
            holder.wuliu.setText(item.getLogisticsName());
            holder.wuliuNum.setText(item.getExpressnum());
            holder.wuliuPrice.setText(item.getYunfei());
            holder.wuliuPriceType.setText(item.getPaytype());
            holder.shiAllMoney.setText(item.getSjdaishou());
            holder.allMoney.setText(item.getYsdaishou());
            holder.edit2.setText(item.getWeight());
            holder.edit3.setText(item.getVolume());

            if (TextUtil.isEmpty(item.getLogisticsName()) == false) {
                holder.layout5.setVisibility(View.VISIBLE);
            } else {
                holder.layout5.setVisibility(View.GONE);
            }

            if (TextUtil.isEmpty(daishoumoney) == false && daishoumoney.equals("0") == false) {
                holder.shouKuanLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shouKuanLayout.setVisibility(View.GONE);
            }

            // Merged logistics orders lock every field and hide the pickers, since row 0 mirrors
            // that order; the old watchers were already removed above, so none are added.
            if (listWl.size() != 0){
                holder.wuliuPrice.setFocusable(false);
                holder.jianshu.setFocusable(false);
                holder.shiAllMoney.setFocusable(false);
                holder.edit3.setFocusable(false);
                holder.edit2.setFocusable(false);
                holder.wuliuNum.setFocusable(false);
                holder.img6.setVisibility(View.GONE);
                holder.img5.setVisibility(View.GONE);
                holder.wuliu.setClickable(false);
                holder.wuliuPriceType.setClickable(false);
            } else {
                Utils.setPoint(holder.shiAllMoney, 2);
                Utils.setPoint(holder.wuliuPrice, 2);
                Utils.setPoint(holder.edit2, 2);
                Utils.setPoint(holder.edit3, 2);

                holder.wuliuPrice.setFocusable(true);
                holder.wuliuPrice.setFocusableInTouchMode(true);
                holder.jianshu.setFocusable(true);
                holder.jianshu.setFocusableInTouchMode(true);
                holder.shiAllMoney.setFocusable(true);
                holder.shiAllMoney.setFocusableInTouchMode(true);
                holder.edit3.setFocusable(true);
                holder.edit3.setFocusableInTouchMode(true);
                holder.edit2.setFocusable(true);
                holder.edit2.setFocusableInTouchMode(true);
                holder.wuliuNum.setFocusable(true);
                holder.wuliuNum.setFocusableInTouchMode(true);
                holder.img6.setVisibility(View.VISIBLE);
                holder.img5.setVisibility(View.VISIBLE);
                holder.wuliu.setClickable(true);
                holder.wuliuPriceType.setClickable(true);
                // Choosing a company requires a voucher image first, because the image drives
                // recognition and is uploaded on save.
                RxView.clicks(holder.wuliu, view -> {
                    Utils.hideInput(mContext, view);

                    if (TextUtil.isEmpty(item.getImgs())) {
                        DialogFactory.showDialog(mContext, "请录入原始凭证");
                        return;
                    }
                    currentPos = position;
                    checkWuLiu();
                });

                TextWatcher jianshut = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setCheckjian(s.toString());
                    }
                });
                holder.jianshu.addTextChangedListener(jianshut);
                holder.jianshu.setTag(jianshut);

                TextWatcher expresst = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setExpressnum(s.toString());
                    }
                });
                holder.wuliuNum.addTextChangedListener(expresst);
                holder.wuliuNum.setTag(expresst);

                TextWatcher allweightt = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setWeight(s.toString());
                    }
                });
                holder.edit2.addTextChangedListener(allweightt);
                holder.edit2.setTag(allweightt);

                TextWatcher allvolumet = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setVolume(s.toString());
                    }
                });
                holder.edit3.addTextChangedListener(allvolumet);
                holder.edit3.setTag(allvolumet);

                TextWatcher yunfeit = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setYunfei(s.toString());
                        // Keeps the receivable in step with freight for "扣付", e.g. actual 500 and
                        // freight 30 show 470.
                        if (item.getPaytype().equals("扣付")) {
                            item.setYsdaishou(Utils.sub(item.getSjdaishou(),s.toString()));

                            holder.allMoney.setText(Utils.sub(item.getSjdaishou(),s.toString()));
                        } else {
                            item.setYsdaishou(item.getSjdaishou());
                            holder.allMoney.setText(item.getSjdaishou());
                        }
                    }
                });
                holder.wuliuPrice.addTextChangedListener(yunfeit);
                holder.wuliuPrice.setTag(yunfeit);

                TextWatcher shijine = (new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        item.setSjdaishou(s.toString());
                        // The same 扣付 rule, driven by edits to the actual collected amount instead
                        // of the freight.
                        if (item.getPaytype().equals("扣付")) {
                            item.setYsdaishou(Utils.sub(s.toString(),item.getYunfei()));
                            holder.allMoney.setText(Utils.sub(s.toString(),item.getYunfei()));
                        } else {
                            item.setYsdaishou(s.toString());
                            holder.allMoney.setText(s.toString());
                        }
                    }
                });
                holder.shiAllMoney.addTextChangedListener(shijine);
                holder.shiAllMoney.setTag(shijine);

                RxView.clicks(holder.wuliuPriceType, view -> {
                    currentPos = position;
                    Utils.hideInput(mContext, view);
                    // "扣付" is offered only when there is a collection amount to deduct freight
                    // from.
                    if (TextUtil.isEmpty(daishoumoney) == false && daishoumoney.equals("0") == false) {
                        String[] arr = new String[]{"已付", "扣付", "提付", "月结"};
                        setDialogListByType(1,arr);
                    } else {
                        String[] arr = new String[]{"已付", "提付", "月结"};
                        setDialogListByType(1,arr);
                    }
                });
            }

            RxView.clicks(holder.image3, view -> {
                Utils.hideInput(mContext, view);
                if (TextUtil.isEmpty(item.getImgs()) == false) { //查看大图列表
                    currentPos = position;
                    imgSeeByType();
                } else { //拍照
                    currentPos = position;
                    ocrClickByType();
                }
            });
            RxView.clicks(holder.clear, view -> {
                Utils.hideInput(mContext, view);
                item.setImgs("");
                adapter.notifyDataSetChanged();
            });
            // On row 0 the button first asks split-or-merge, then follows the chosen `listtype`;
            // other rows remove themselves, which shifts later row indexes while `map` stays keyed
            // by the old positions.
            RxView.clicks(holder.img, view -> {
                Utils.hideInput(mContext, view);
                if (position == 0) {
                    if (listtype == 0){
                        setDialogListByType(2,moreArray);
                    } else if (listtype == 1){
                        list.add(new E_LuDan());
                        adapter.notifyDataSetChanged();
                    } else if (listtype == 2){
                        checkHeBingByType();
                    }
                } else {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            // Offers the stored number candidates for this row; rows without an entry in `map` do
            // nothing.
            RxView.clicks(holder.wuliusao, view -> {
                Utils.hideInput(mContext, view);
                ArrayList<String> strings = (ArrayList<String>) map.get(position);
                if (strings == null) {
                    return;
                }
                dialogtype = 5;
                listSelect.clear();
                for (int i = 0; i < strings.size(); i++) {
                    edialog = new Edialog();
                    edialog.setName(strings.get(i));
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            });
        }
    }


    /**
     * Binds sales-order rows with their freight share. Without `pos` it serves the top-level
     * `listXs`. With `pos` it serves the orders nested in merged logistics order number `pos`,
     * which changes what editing and deletion act on.
     */
    private class AdapterXs extends BaseAdapter<AdapterFhorderBinding, Entity_XiaoShouOrder> {
        private String pos;

        public AdapterXs(Activity mContext, List<Entity_XiaoShouOrder> datas) {
            super(mContext, datas);
        }


        public AdapterXs(Activity mContext, List<Entity_XiaoShouOrder> datas,String pos) {
            super(mContext, datas);
            this.pos = pos;
        }

        @Override
        public void convert(AdapterFhorderBinding holder, Entity_XiaoShouOrder item, int position) {

            Db_XsOrder geenDao_order = item.getGeenDao_order();
            // A single order with nothing merged carries the whole freight, so its share is forced
            // to "100" and hidden. Otherwise the first order cannot be deleted, which keeps the
            // originating order in the list.
            if (listXs.size() == 1 && listWl.size() == 0){
                item.setYunfeibili("100");
                holder.layout1.setVisibility(View.INVISIBLE);
            } else {
                holder.layout1.setVisibility(View.VISIBLE);
                if (position == 0){
                    holder.layout2.setVisibility(View.INVISIBLE);
                } else {
                    holder.layout2.setVisibility(View.VISIBLE);
                }
            }
            holder.text1.setText("单号:" + geenDao_order.getNum());
            holder.text2.setText("件数:" + (TextUtil.isEmpty(geenDao_order.getCheckjian()) ? "0" : geenDao_order.getCheckjian()) + "件");
            holder.text3.setText(item.getYunfeibili());
            RxView.clicks(holder.text3, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtil.isEmpty(pos)){
                        showPop(1, position, "", "运费承担百分比");
                    } else {
                        titlePos = Integer.parseInt(pos);
                        showPop(2, position, "", "运费承担百分比");
                    }
                }
            });

            // Nested deletions only touch that logistics order's list. Top-level deletions
            // recompute the collection and return to the undecided split/merge state when one
            // order is left.
            RxView.clicks(holder.layout2, view -> {
                if (TextUtil.isEmpty(pos) == false) {
                    listWl.get(Integer.parseInt(pos)).getXiaoShouOrders().remove(position);
                    adapterWl.notifyDataSetChanged();
                    return;
                }
                listXs.remove(position);
                checkDaiShouByData();
                if (listXs.size() == 1){
                    listtype = 0;
                }
                adapter.notifyDataSetChanged();
                runOnUiThread(()->{
                    adapterXs.notifyDataSetChanged();
                });

            });
        }
    }


    /**
     * Binds merged logistics orders with number, pieces and collection, and builds a nested
     * `AdapterXs` for each order's sales orders, tagged with the item's position.
     */
    private class AdapterWl extends BaseAdapter<AdapterFhwlorderBinding, Entity_WuLiuOrder> {

        public AdapterWl(Activity mContext, List<Entity_WuLiuOrder> datas) {
            super(mContext, datas);
        }

        @Override
        public void convert(AdapterFhwlorderBinding holder, Entity_WuLiuOrder item, int position) {

            Db_WuLiuOrder db_wuLiuOrder = item.getDb_wuLiuOrder();
            holder.text1.setText("物流单:" + db_wuLiuOrder.getExpressnum());
            holder.text2.setText("件数:" + (TextUtil.isEmpty(db_wuLiuOrder.getCheckjian()) ? "0" : db_wuLiuOrder.getCheckjian()) + "件\t\t代收:"+Utils.getStringByFolat(db_wuLiuOrder.getAgencyprice())+"元");
            RxView.clicks(holder.layout2, view -> {
                // 进行点击操作
                listWl.remove(position);
                adapterWl.notifyDataSetChanged();
                // When the last merged logistics order is removed, the list hides and row 0's
                // collection is recomputed; row 0 keeps the values copied from the removed order.
                if (listWl.size() == 0) {
                    vb.recy3.setVisibility(View.GONE);
                    checkSizeByData();
                    checkDaiShouByData();
                    adapter.notifyDataSetChanged();
                }
            });

            ItemDecorationLast itemDecorationLast = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
            itemDecorationLast.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            // Recycled holders already carry a divider, so the count check keeps dividers from
            // stacking on rebind.
            if (holder.recy.getItemDecorationCount() == 0) {
                holder.recy.addItemDecoration(itemDecorationLast);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            holder.recy.setLayoutManager(linearLayoutManager);
            AdapterXs adapterXstwo = new AdapterXs(mContext, item.getXiaoShouOrders(),position+"");
            holder.recy.setNestedScrollingEnabled(false);
            holder.recy.setAdapter(adapterXstwo);
        }
    }

    /**
     * Final checks before upload. A single order gets id list, numbers and a "id_100" freight
     * share. Merged shipments list "id_share" for every nested and top-level order, and the shares
     * must sum to exactly 100. The row collection amounts must then sum to the orders' total, and
     * the user confirms before `FaHuoHttp` runs.
     */
    private void saveOrder() {
        orderids_yfh = "";
        orderids = "";
        ordernums = "";
        carryfee_percent = "";
        String allyunfei = "";
        String alldaishou = "";
        // Removes the final record separator appended by the last row.
        if (detail.contains(douhao)) {
            detail = detail.substring(0, detail.length() - douhao.length());
        }
        if (listXs.size() == 1 && listWl.size() == 0) {
            orderids = orderids + listXs.get(0).getGeenDao_order().getId();

            ordernums = ordernums + listXs.get(0).getGeenDao_order().getNum();
            alldaishou = Utils.getStringByFolat(listXs.get(0).getGeenDao_order().getAgencyprice());

            carryfee_percent = carryfee_percent + listXs.get(0).getGeenDao_order().getId() + "_" + 100 + "";
        } else {
            for (int i = 0; i < listWl.size(); i++) {
                Entity_WuLiuOrder entity_wuLiuOrder = listWl.get(i);
                orderids_yfh = entity_wuLiuOrder.getDb_wuLiuOrder().getOrderid();
                alldaishou = Utils.add(alldaishou, entity_wuLiuOrder.getDb_wuLiuOrder().getAgencyprice());

                List<Entity_XiaoShouOrder> list = entity_wuLiuOrder.getXiaoShouOrders();
                for (int j = 0; j < list.size(); j++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(j);
                    allyunfei = Utils.add(allyunfei, entity_xiaoShouOrder.getYunfeibili());
                    carryfee_percent = carryfee_percent + entity_xiaoShouOrder.getGeenDao_order().getId()+"_" + (TextUtil.isEmpty(entity_xiaoShouOrder.getYunfeibili()) ? "0" : entity_xiaoShouOrder.getYunfeibili());
                    carryfee_percent = carryfee_percent + ",";
                }
            }

            for (int i = 0; i < listXs.size(); i++) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = listXs.get(i);
                //运费百分比增加
                allyunfei = Utils.add(allyunfei, entity_xiaoShouOrder.getYunfeibili());
                alldaishou = Utils.add(alldaishou,entity_xiaoShouOrder.getGeenDao_order().getAgencyprice());
                orderids = orderids + listXs.get(i).getGeenDao_order().getId() + ",";
                ordernums = ordernums + listXs.get(i).getGeenDao_order().getNum() + ",";
                carryfee_percent = carryfee_percent + listXs.get(i).getGeenDao_order().getId()+"_" + (TextUtil.isEmpty(listXs.get(i).getYunfeibili()) ? "0" : listXs.get(i).getYunfeibili());
                carryfee_percent = carryfee_percent + ",";
            }
            // The share total is parsed as an integer, so shares that sum to 100 pass, e.g. 30 +
            // 20 + 50, and any other total stops the save with a dialog.
            int yunfei = Integer.parseInt(allyunfei);
            if (yunfei != 100) {
                DialogFactory.showDialog(this,"订单所占运费比例不足100%");
                return;
            }
            if (orderids.contains(",")) {
                orderids = orderids.substring(0, orderids.length() - 1);
            }
            if (carryfee_percent.contains(",")) {
                carryfee_percent = carryfee_percent.substring(0, carryfee_percent.length() - 1);
            }

            if (ordernums.contains(",")) {
                ordernums = ordernums.substring(0, ordernums.length() - 1);
            }
        }

        // Row amounts are summed from "0" and compared as strings, e.g. rows "300" and "200" must
        // produce exactly the same text as the orders' total "500".
        String alldaishoufa = "0";
        for (int i = 0; i < list.size(); i++) {
            E_LuDan e_luDan1 = list.get(i);
            alldaishoufa = Utils.add(alldaishoufa, e_luDan1.getSjdaishou());
        }

        if (alldaishoufa.equals(alldaishou) == false){
            DialogFactory.showDialog(this,"订单所要求的代收金额为"+alldaishou+"元,请检查物流单代收金额是否正确");
            return;
        }


        // Compares each row's company with the last selected or designated name; any difference
        // changes the confirmation text but both answers lead to the same upload.
        boolean iswuliu = false;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtil.isEmpty(wuliuname) && !wuliuname.equals(list.get(i).getLogisticsName())){
                iswuliu = true;
                break;
            }
        }

        if (iswuliu){
            showDialogSave(1,"您选择的物流与指定物流不一致,是否继续操作？");
        } else {
            showDialogSave(2,"确定要保存吗？");
        }
    }

    private void showDialogSave(int type, String str) {
        Dialog_Center dialog_center = new Dialog_Center(mContext, str);
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                if (type == 1){
                    FaHuoHttp("0");
                } else if (type == 2){
                    FaHuoHttp("0");
                }
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * 发货
     */
    private void FaHuoHttp(String type) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));

        String currentTime = DateUtil.getCurrentTime();
        String[] split = currentTime.split(" ");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderids", orderids);
        params.put("logistics_wd",vb.edit1.getText().toString());
        params.put("senddate", vb.text3.getText().toString() + " " + split[1]);
        params.put("detail_wuliudan", wuliu_detail);
        params.put("detail", detail);
        params.put("carryfee_percent", carryfee_percent);
        // The type argument is overridden: several tickets send "2", otherwise several sales
        // orders send "1", else the passed value is kept.
        if (list.size() > 1){
            type = "2";
        } else if (listXs.size() > 1){
            type = "1";
        }
        params.put("type", type);


        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i).getImgs());
            try {
                params.put("file"+i, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        RequestCenter.UploadFile(HttpConstants.FAHUOWITHFILE, params,new DisposeDataListener() {
                    @Override
                    public void onSuccess( Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;
                        if (response.getState().equals("true")) {
                            try {
                                String orderids = (String) response.getData();
                                FindOrderById();
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        } else {
                            showFalseView(response.getMsg(), dialog);
                        }
                    }

                    @Override
                    public void onFailure( Object reasonObj) {
                        showErrorView(dialog);
                    }
                }, Entity_Response.class);
    }


    /**
     * Re-syncs the saved orders (table 7, up to 300 rows, from watermark `maxtc`) and broadcasts
     * them with LUDANCHENGGONG before closing. If the sync reports failure, the orders are read
     * from the local table instead, bound as one placeholder per id. A successful sync with a null
     * list leaves the screen open.
     */
    private void FindOrderById() {
        String orderStr = "where id in (" + orderids + ")";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", orderStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean issuccess, List list) {
                if (issuccess) {
                    if (list != null) {
                        App.post(new EventMsg(MsgCode.LUDANCHENGGONG,list));
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    }
                } else {
                    String[] idArr = orderids.split(",");
                     String wherestr2 = "select * from Db_XsOrder where id in (" + placeholders(idArr.length) + ")";
                    List<Db_XsOrder> list2 = db_xsOrderDao.getXsOrderBySql(new SimpleSQLiteQuery(wherestr2, idArr));
                    App.post(new EventMsg(MsgCode.LUDANCHENGGONG,list2));
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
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

    /**
     * Builds a comma-separated list of `?` placeholders, e.g. 3 gives "?,?,?" and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

}
