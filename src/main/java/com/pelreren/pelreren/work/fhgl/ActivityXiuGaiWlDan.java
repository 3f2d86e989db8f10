/*
 * Lets the user edit an existing logistics shipment record, rebuilding it as one or more waybill
 * rows and re-uploading it. initData reads the shipment passed under "data", turns it into the
 * first row of `list`, and starts downloading its stored voucher image. On a background thread it
 * loads sync marks and the linked sales orders into `listXs`. A new voucher photo is read two ways
 * at once: ZXing looks for a barcode, and an OCR request feeds lines to the carrier and
 * tracking-number guessers. `currentPos` says which row is being changed, and `dialogtype` says
 * what a pick in the shared list dialog means. Saving validates the rows, builds delimited strings
 * and JSON, uploads them with images, then refreshes the shipment, posts an event and closes.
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
import com.pelreren.pelreren.databinding.ActivityXiugaiwldanBinding;
import com.pelreren.pelreren.databinding.AdapterLudanBinding;
import com.pelreren.pelreren.databinding.AdapterUpfhorderBinding;
import com.pelreren.pelreren.databinding.AdapterWlorderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityXiuGaiWlDan extends BaseActivity<ActivityXiugaiwldanBinding> implements View.OnClickListener {

    /**
     * Items for the one shared `dialog_list`. It is cleared and rebuilt each time before
     * `dialogInit`, so it only ever holds the options of the dialog now showing.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Sales orders tied to this shipment, shown in `recy`. Many branches check for exactly one
     * entry here while `listWl` is empty; that case is the single-order path, which fixes the
     * freight share at 100.
     */
    private ArrayList<Entity_XiaoShouOrder> listXs = new ArrayList<>();
    /**
     * Shipment orders shown in `recy3`. It stays empty until `layout1` is tapped. While it has
     * entries, the row inputs are locked and the carrier money totals are left blank.
     */
    private ArrayList<Entity_WuLiuOrder> listWl = new ArrayList<>();
    private Dialog_List dialog_list;
    private Edialog edialog;
    //创建时间Dialog
    private TimeSelect timeSelect;
    /**
     * Chosen ship date. initData sets it to the current date, and the date picker overwrites it.
     * It is sent as the real send date in the JSON detail.
     */
    private String times;

    private String[] moreArray = {"分开两票或多票发"};
    private AdapterXs adapterXs;
    /**
     * Index into `list` of the row being acted on. Taps on photo, carrier and number set it before
     * opening another screen or dialog. The results of those screens are then written back into
     * that row.
     */
    private int currentPos;
    /**
     * Path the camera activity is told to write to. `onActivityResult` reads it for request 107 to
     * store the new photo in the row.
     */
    private String filePic = "";
    /**
     * Local copy of the shipment's original voucher, downloaded at start. A row whose image is
     * still a remote URL uploads this file instead.
     */
    private String yuanPic = "";
    private Dialog dialog;
    /**
     * Rate type of the shipment being edited. "2" labels carriers with a non-zero rate type as 快运;
     * anything else labels them 快递.
     */
    private String orderrtype = "";
    /**
     * Sync marks read from local entries 7 and 8. They are sent as `maxtc` with queries on table 7
     * (sales orders) and table 8 (shipments). Each stays "0" when no entry is stored.
     */
    private String maxtc = "0";
    /**
     * Separators loaded from string resources; they delimit the fields and records of `detail`.
     */
    private String xiahuaxian, douhao, maxtc2 = "0";
    /**
     * Id of the carrier chosen through OCR matching or the carrier dialog. It is copied into the
     * row by setWuLiuInfo.
     */
    private String wuliuid = "";
    /**
     * Tracking number read from a barcode in the latest photo. It is reset before each decode and,
     * when set, wins over the number guessed from history.
     */
    private String sbexnum = "";
    /**
     * Candidate tracking numbers taken from OCR lines, sometimes with the guessed number appended.
     */
    private ArrayList<String> listexp = new ArrayList<>();
    private ArrayList<WuLiu_SendInfo> listdetail = new ArrayList<>();
    private ArrayList<WuLiu_SendInfo.DetailBean> listdetail2 = new ArrayList<>();
    /**
     * Request payload pieces, reset and rebuilt on every save tap so a failed attempt leaves
     * nothing behind for the next one.
     */
    private WuLiu_SendInfo wuLiu_sendInfo = null;
    private WuLiu_SendInfo.DetailBean detailBean = null;
    private String detail = "";
    private String detail2 = "";
    private String detail3 = "";
    private String allyunfei = "";
    private String tifumoney = "";
    private String addmoney_logistics_detail = "";
    private String addmoney_logistics = "";
    private String carryfee_percent = "";
    private String detail_agencyprice = "", addmoney_kehu = "";
    private String addmoney_ywy_flcj = "", wuliu_detail = "";
    private String orderids_yfh = "", orderids = "", ordernums = "";
    private Adapter adapter;
    private AdapterWl adapterWl;
    private ArrayList<E_LuDan> list = new ArrayList<>();
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private Entity_WuLiuOrder entity_wuLiuOrder;
    private Db_City cityById;
    /**
     * Routes a pick in `dialog_list`. 1 means payment type for a row, 2 means split or merge, 3
     * means a carrier among OCR matches, 4 means a tracking number among OCR candidates, and 5
     * means a stored candidate for a row.
     */
    private int dialogtype = 0;
    private int poptype = 0;
    private String wuliuratetype;
    private String wuliuname;
    private String wuliucold;
    private int titlePos = 0; //合并单 集合下标
    private int listtype = 0;
    /**
     * OCR text lines from the last recognition. Carrier matching and tracking-number extraction
     * both read this list.
     */
    private ArrayList<String> searchlist = new ArrayList<>();
    /**
     * Carriers matched from the last OCR result. The id of a carrier dialog item is its index
     * here.
     */
    private ArrayList<Db_WuLiu> logisticsInfos;
    /**
     * Current tracking-number guess. It comes from the barcode, from checkExpNum or from a dialog
     * pick. checkExpNum leaves it unchanged when it finds nothing, so an older value can remain.
     */
    private String exnum;
    private String src;
    private Db_Com db_com;
    /**
     * Total collect-on-delivery amount. When it is empty or "0", the collection layout is hidden
     * and 扣付 is left out of the payment options.
     */
    private String daishoumoney;
    /**
     * Row position mapped to its list of candidate tracking numbers. The row's scan button shows
     * only when an entry exists here for that position.
     */
    private LinkedHashMap map = new LinkedHashMap();
    @Override
    public void initView() {
        vb.title.titleName.setText("修改物流信息");
        vb.title.save.setText("确定");
        vb.title.save.setVisibility(View.VISIBLE);
        ItemDecorationLast last = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
        last.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divide_gray_ten));
        vb.recy2.addItemDecoration(last);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vb.recy2.setLayoutManager(layoutManager);
        adapter = new Adapter(mContext, list);
        vb.recy2.setNestedScrollingEnabled(false);
        vb.recy2.setAdapter(adapter);


        ItemDecorationLast last1 = new ItemDecorationLast(mContext, LinearLayoutManager.VERTICAL);
        last1.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(last1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        vb.recy.setLayoutManager(layoutManager1);
        adapterXs = new AdapterXs(mContext, listXs);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapterXs);

        vb.recy3.addItemDecoration(last1);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(RecyclerView.VERTICAL);
        vb.recy3.setLayoutManager(layoutManager2);
        adapterWl = new AdapterWl(mContext, listWl);
        vb.recy3.setNestedScrollingEnabled(false);
        vb.recy3.setAdapter(adapterWl);
        vb.recy3.setVisibility(View.GONE);
    }

    @Override
    public void initClick() {
        // Back, save, the shipment summary layout and the date field all go through onClick.
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.layout1,this);
        RxView.clicks(vb.text3,this);

        //创建时间listener
        timeSelect = new TimeSelect(this, "1", "选择时间");
        // A chosen date updates both the field kept for the request and the visible text.
        timeSelect.setTimeListener(time1 -> {
            times = time1;
            vb.text3.setText(time1);
        });

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String sort) {
                // Payment type for row `currentPos`. With 扣付 the collectable amount is the
                // collection amount minus freight, so 500 and 30 give 470. Any other type keeps
                // the two equal.
                if (dialogtype == 1) {
                    list.get(currentPos).setPaytype(sort);
                    if (sort.equals("扣付")) {
                        String sub = Utils.sub(list.get(currentPos).getSjdaishou(), list.get(currentPos).getYunfei());
                        list.get(currentPos).setYsdaishou(sub);
                    } else {
                        list.get(currentPos).setYsdaishou(list.get(currentPos).getSjdaishou());
                    }
                    adapter.notifyDataSetChanged();
                } else if (dialogtype == 2) {
                    // Splitting adds a blank row that must be filled before saving. Merging opens
                    // the order picker, whose result arrives as request 101.
                    if (sort.equals("分开两票或多票发")) {
                        listtype = 1;
                        list.add(new E_LuDan());
                        adapter.notifyDataSetChanged();
                    } else if (sort.equals("合并其他单据一起发")) {
                        listtype = 2;
                        checkHeBingByType();
                    }
                } else if (dialogtype == 3) {
                    // "其他" is tested first because that item carries no id. Every other item's id
                    // is an index into `logisticsInfos`.
                    if (sort.equals("其他")) {
                        checkWuLiu();
                    } else {
                        Db_WuLiu db_wuLiu = logisticsInfos.get(Integer.parseInt(id));
                        wuliuid = "" + db_wuLiu.getId();
                        // A carrier with a non-empty, non-"0" rate type is labelled nickname plus
                        // 快运 when the shipment type is "2", and nickname plus 快递 otherwise. Other
                        // carriers use their full name with rate type "0".
                        if (db_wuLiu != null && !TextUtil.isEmpty(db_wuLiu.getRate_type()) && !db_wuLiu.getRate_type().equals("0")) {
                            if (!TextUtil.isEmpty(orderrtype) && orderrtype.equals("2")) {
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
                        // A barcode number beats any guess. With neither, checkExpNum guesses from
                        // history and the OCR lines are filtered. One candidate is filled in
                        // directly, none leaves the number blank, and several open a second pick
                        // with dialogtype 4.
                        if (!TextUtil.isEmpty(sbexnum)) {
                            exnum = sbexnum;
                        }
                        if (TextUtil.isEmpty(exnum)) {
                            checkExpNum("" + db_wuLiu.getId());
                            listexp = checkResultToDanHao(searchlist, exnum);
                            if (listexp.size() == 1) {
                                exnum = listexp.get(0);
                                setWuLiuInfo();
                            } else if (listexp.size() == 0) {
                                setWuLiuInfo();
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
                        }
                    }
                } else if (dialogtype == 4) {
                    exnum = sort;
                    setWuLiuInfo();
                } else if (dialogtype == 5) {
                    list.get(currentPos).setExpressnum(sort);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapterXs.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Opens the full sales order, passing its id under "ids" with src "fhgl" and state
                // "1001".
                Entity_XiaoShouOrder xiaoShouOrder = listXs.get(pos);
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "fhgl");
                map.put("state", "1001");
                map.put("ids", xiaoShouOrder.getGeenDao_order().getId() + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
            }
        });
        adapterWl.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The shipment card opens its orders the same way, using the shipment's stored
                // order id string.
                Entity_WuLiuOrder wuLiuOrder = listWl.get(pos);
                HashMap<String, String> map = new HashMap<>();
                map.put("src", "xsee");
                map.put("state", "1001");
                map.put("ids", wuLiuOrder.getDb_wuLiuOrder().getOrderid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
            }
        });

    }

    @Override
    public void initData() {
        // Save stays hidden until checkOutPic has stored the original voucher locally. Every row
        // may still need that file when uploading.
        vb.title.save.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The shipment arrives under "data". The rest of the method dereferences it, so this
            // screen needs that extra.
            entity_wuLiuOrder = (Entity_WuLiuOrder) bundle.getSerializable("data");
        }
        xiahuaxian = getString(R.string.xiahua);
        douhao = getString(R.string.douhao);
        Db_WuLiuOrder db_wuLiuOrder = entity_wuLiuOrder.getDb_wuLiuOrder();
        orderrtype = TextUtil.isEmpty(db_wuLiuOrder.getRate_type()) ? "" : db_wuLiuOrder.getRate_type();
        Db_WuLiu db_wuLiu = entity_wuLiuOrder.getDb_wuLiu();
        // Sets the carrier label from the shipment's rate type: "0" gives the full name, "1"
        // nickname plus 快递, and "2" nickname plus 快运. Any other value leaves `wuliuname` as it
        // was.
        wuliuratetype = orderrtype;
        if (wuliuratetype.equals("0")) {
            wuliuname = db_wuLiu.getLogisticsName();
        } else if (wuliuratetype.equals("1")) {
            wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
        } else if (wuliuratetype.equals("2")) {
            wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
        }
        wuliucold = db_wuLiu.getLogistics_code();
        vb.text1.setText(db_wuLiuOrder.getTakeuser() + "(" + db_wuLiuOrder.getTakephone() + ")");
        vb.text2.setText(db_wuLiuOrder.getAddress());
        vb.text3.setText(DateUtil.getCurrentDate());
        // A formatted amount of "0" or empty means there is nothing to collect, so both collection
        // fields on the first row are left blank.
        daishoumoney = Utils.getStringByFolat(db_wuLiuOrder.getAgencyprice());
        times = DateUtil.getCurrentDate();

        E_LuDan luDan = new E_LuDan();
        if (!TextUtil.isEmpty(daishoumoney) && !daishoumoney.equals("0")) {
            luDan.setSjdaishou(daishoumoney);
            luDan.setYsdaishou(daishoumoney);
        } else {
            luDan.setSjdaishou("");
            luDan.setYsdaishou("");
        }
        luDan.setRatetype(orderrtype);
        // The stored image path is relative, so the server base is put in front. The row can then
        // show it through Glide and checkOutPic can download it.
        String imgs = "http://203.0.113.10:6013" + db_wuLiuOrder.getImgs();
        luDan.setImgs(imgs);
        luDan.setExpressnum(db_wuLiuOrder.getExpressnum());
        luDan.setCheckjian(db_wuLiuOrder.getCheckjian());
        luDan.setWeight(db_wuLiuOrder.getWeight());
        luDan.setVolume(db_wuLiuOrder.getVolume());
        luDan.setPaytype(db_wuLiuOrder.getPaytype());
        luDan.setLogisticsName(wuliuname);
        luDan.setLogistics_code(wuliucold);
        luDan.setLogisticsid(db_wuLiuOrder.getLogisticsid());
        luDan.setYunfei(Utils.getStringByFolat(db_wuLiuOrder.getCarryfee()));
        list.add(luDan);
        adapter.notifyDataSetChanged();
        vb.layout1.setVisibility(View.VISIBLE);
        // This loading dialog is dismissed once the sales orders load or a request error is shown.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        checkOutPic(imgs);
        map.clear();
        // Runs off the UI thread because it queries the local database. The city feeds the carrier
        // picker, the company record supplies the OCR token, and both sync marks must be read
        // before getOrderByids sends `maxtc`.
        AppThreadManager.get().start(() -> {
            cityById = db_xsOrderDao.findCityById(db_wuLiuOrder.getArea());
            db_com = SPUtils.getCompanyInFo(mContext);
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(8);
            if (db_benDi2 != null && !TextUtil.isEmpty(db_benDi2.getUptimetc())) {
                maxtc2 = db_benDi2.getUptimetc();
            }
            getOrderByids(db_wuLiuOrder.getOrderid());
        });
    }

    //下载原始凭证图片到本地
    private void checkOutPic(String img) {
        // Streams the response body into the file at `yuanPic` in 1 MiB chunks. On any IO failure
        // it shows the error and returns before save is revealed.
        yuanPic = Utils.GetOcrImageFile(mContext).getAbsolutePath();
        RequestCenter.DownloadFile(img, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Response response = (Response) responseObj;
                File downloadFile = new File(yuanPic);
                try (InputStream inputStream = response.body().byteStream()) {
                    if (downloadFile.exists()) {
                        downloadFile.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(downloadFile)) {
                        byte[] buffer = new byte[1024 * 1024];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showFalseView(e.toString(), dialog);
                    return;
                }
                // The download callback may not run on the UI thread, so the save button is shown
                // through runOnUiThread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vb.title.save.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Object reasonObj) {
                // If the download fails, save stays hidden and the shipment cannot be resubmitted
                // from this screen.
                showFalseView(reasonObj.toString(), dialog);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        }else if(vb.layout1==view){
            vb.layout1.setVisibility(View.GONE);
            vb.recy3.setVisibility(View.VISIBLE);
            listWl.clear();
            listWl.add(entity_wuLiuOrder);
            adapterWl.notifyDataSetChanged();
        }else if (vb.text3==view){
            Utils.hideInput(this,view);
            timeSelect.getTime();
        } else if (vb.title.save == view) {
            Utils.hideInput(this, view);
            if (TextUtil.isEmpty(vb.text3.getText().toString())) {
                DialogFactory.showDialog(this, "请选择发货日期");
                return;
            }
            int size = listWl.size();

            // Clears everything built by a previous attempt, because the fields below are appended
            // to with +=.
            detail = "";
            detail2 = "";
            detail3 = "";
            allyunfei = "";
            tifumoney = "";
            addmoney_logistics_detail = "";
            addmoney_logistics = "";
            wuLiu_sendInfo = new WuLiu_SendInfo();
            listdetail2.clear();
            String isExist = "";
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
                if (!"运费金额尚不明确".equals(list.get(i).getYunfei())) {
                    if (TextUtil.isEmpty(list.get(i).getYunfei())) {
                        DialogFactory.showToast(mContext, "请填写物流运费");
                        return;
                    }
                }

                if (TextUtil.isEmpty(list.get(i).getPaytype())) {
                    DialogFactory.showDialog(mContext, "请选择运费支付方式");
                    return;
                }
                // A collectable amount without a collection amount is rejected. An empty
                // collection amount is then stored as "0" so later arithmetic has a number.
                if (!TextUtil.isEmpty(list.get(i).getYsdaishou()) && TextUtil.isEmpty(list.get(i).getSjdaishou())) {
                    DialogFactory.showDialog(mContext, "请填写代收金额");
                    return;
                }
                if (TextUtil.isEmpty(list.get(i).getSjdaishou())) {
                    list.get(i).setSjdaishou("0");
                }
                double sjdaishou = Double.parseDouble(list.get(i).getSjdaishou());
                // Each row is compared only with the rows after it, so any repeated number is
                // found. For example, numbers A, B, A fail while checking the first row.
                if (list.size() > (i + 1)) {
                    for (int j = i + 1; j < list.size(); j++) {
                        if (list.get(i).getExpressnum().equals(list.get(j).getExpressnum())) {
                            DialogFactory.showDialog(mContext, "物流单号不能重复");
                            return;
                        }
                    }
                }
                // Numeric payment code: 提付 is 1, 扣付 is 2, 月结 is 3, and any other type, such as 已付,
                // is 0.
                String typeStr = "0";
                if (list.get(i).getPaytype().equals("提付")) {
                    typeStr = "1";
                } else if (list.get(i).getPaytype().equals("扣付")) {
                    typeStr = "2";
                } else if (list.get(i).getPaytype().equals("月结")) {
                    typeStr = "3";
                }
                // One positional record per row, with fields joined by `xiahuaxian` and the record
                // closed by `douhao`. The order is: number, pieces, freight, payment type,
                // collection, carrier id, payment code, rate type, weight, volume, two zeros,
                // three empty fields, carrier name, then three more empty fields. saveOrder strips
                // the last `douhao`.
                detail += list.get(i).getExpressnum() + xiahuaxian +
                        list.get(i).getCheckjian() + xiahuaxian +
                        list.get(i).getYunfei() + xiahuaxian +
                        list.get(i).getPaytype() + xiahuaxian + list.get(i).getSjdaishou() + xiahuaxian
                        + list.get(i).getLogisticsid() + xiahuaxian + typeStr + xiahuaxian +
                        list.get(i).getRatetype() + xiahuaxian + list.get(i).getWeight() + xiahuaxian +
                        list.get(i).getVolume() + xiahuaxian + "0" + xiahuaxian + "0" + xiahuaxian +
                        xiahuaxian + xiahuaxian + xiahuaxian + list.get(i).getLogisticsName() +
                        xiahuaxian + xiahuaxian + xiahuaxian + douhao;

                detail2 += list.get(i).getLogisticsName() + xiahuaxian + list.get(i).getExpressnum() + douhao;
                detail3 += list.get(i).getLogisticsid() + "_" + list.get(i).getExpressnum() + ",";

                allyunfei = Utils.add(allyunfei, list.get(i).getYunfei());
                // The same row data also goes into a DetailBean for the JSON copy sent as
                // `detail_wuliudan`.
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
                // Adds up the freight of every 提付 row. `isExist` records that at least one exists
                // so the customer debt below also subtracts it.
                if (!TextUtil.isEmpty(list.get(i).getPaytype()) && list.get(i).getPaytype().equals("提付")) {
                    tifumoney = Utils.add(tifumoney, list.get(i).getYunfei());
                    isExist = "提付";
                }
                // Money the carrier owes back. With one sales order and no shipment orders, each
                // row adds "carrierId_amount" to the detail, where 扣付 rows use collection minus
                // freight (500 and 30 give 470). The total is overwritten per row, so it holds the
                // last row's value.
                if (listXs.size() == 1 && listWl.size() == 0) {
                    if (!TextUtil.isEmpty(list.get(i).getPaytype()) && list.get(i).getPaytype().equals("扣付")) {
                        addmoney_logistics_detail += list.get(i).getLogisticsid() + "_" +
                                Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()),
                                        TextUtil.nullToFloat(list.get(i).getYunfei())) + ",";
                        addmoney_logistics = Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()),
                                TextUtil.nullToFloat(list.get(i).getYunfei()));
                    } else {
                        addmoney_logistics_detail += list.get(i).getLogisticsid() + "_" + list.get(i).getSjdaishou() + ",";
                        addmoney_logistics = list.get(i).getSjdaishou();
                    }
                } else if (listWl.size() != 0) {
                    addmoney_logistics_detail = "";
                    addmoney_logistics = "";
                } else {
                    // When several sales orders are merged, both the per-carrier detail and the
                    // total add up across all rows.
                    if (!TextUtil.isEmpty(list.get(i).getPaytype()) && list.get(i).getPaytype().equals("扣付")) {
                        addmoney_logistics_detail += list.get(i).getLogisticsid() + "_" +
                                Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()),
                                        TextUtil.nullToFloat(list.get(i).getYunfei())) + ",";
                        addmoney_logistics = Utils.add(addmoney_logistics,
                                Utils.sub(TextUtil.nullToFloat(list.get(i).getSjdaishou()),
                                        TextUtil.nullToFloat(list.get(i).getYunfei())));

                    } else {
                        addmoney_logistics_detail += list.get(i).getLogisticsid() + "_" + list.get(i).getSjdaishou() + ",";
                        addmoney_logistics = Utils.add(addmoney_logistics, list.get(i).getSjdaishou());
                    }
                }
                listdetail2.add(detailBean);
            }

            // A single send-info object wraps every row's DetailBean. It is then serialised to
            // JSON as `wuliu_detail`.
            listdetail.clear();
            wuLiu_sendInfo.setFahuousername(username);
            wuLiu_sendInfo.setLogistics_wd(vb.edit1.getText().toString());
            wuLiu_sendInfo.setSenddate_real(times);
            wuLiu_sendInfo.setTakephone(entity_wuLiuOrder.getDb_wuLiuOrder().getTakephone());
            wuLiu_sendInfo.setTakeuser(entity_wuLiuOrder.getDb_wuLiuOrder().getTakeuser());
            wuLiu_sendInfo.setDetail(listdetail2);
            wuLiu_sendInfo.setType("0");
            wuLiu_sendInfo.setSendtype("0");

            // Send type is "0" for one order on one waybill, "2" for one order on several
            // waybills, and "1" for merged orders. For the merged type, `nums` joins the sales and
            // shipment order numbers with commas and drops the trailing comma.
            if (listXs.size() == 1  &&  listWl.size() == 0) {
                if (list.size() == 1) {
                    wuLiu_sendInfo.setSendtype("0");
                } else {
                    wuLiu_sendInfo.setSendtype("2");
                }
                wuLiu_sendInfo.setNums(listXs.get(0).getGeenDao_order().getNum());
            } else {
                String nums = "";
                for (int i = 0; i < listXs.size(); i++) {
                    nums += listXs.get(i).getGeenDao_order().getNum() + ",";
                }
                for (int i = 0; i < listWl.size(); i++) {
                    nums += listWl.get(i).getDb_wuLiuOrder().getOrdernum() + ",";
                }
                if (nums.contains(",")) {
                    nums = nums.substring(0, nums.length() - 1);
                }
                wuLiu_sendInfo.setSendtype("1");
                wuLiu_sendInfo.setNums(nums);
            }
            listdetail.add(wuLiu_sendInfo);

            // Customer debt for one order is total minus collection minus amount already paid,
            // minus 提付 freight when any exists. For example, 1000 − 200 − 300 − 30 = 470. The
            // salesperson figure adds rebate and price difference.
            if (listXs.size() == 1 && listWl.size() == 0) {
                addmoney_kehu = "";//负债额
                addmoney_ywy_flcj = "";
                Db_XsOrder db_xsOrder = listXs.get(0).getGeenDao_order();
                if (isExist.equals("提付")) {
                    addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(db_xsOrder.getAllmoney(),
                            db_xsOrder.getAgencyprice()), db_xsOrder.getYidakuan()), tifumoney);
                } else {
                    addmoney_kehu = Utils.sub(Utils.sub(db_xsOrder.getAllmoney(),
                            db_xsOrder.getAgencyprice()), db_xsOrder.getYidakuan());
                }
                String s = "" + Utils.formatComma2BigDecimal(Float.parseFloat(TextUtil.nullToFloat(db_xsOrder.getMoney_fanli())) +
                        Float.parseFloat(TextUtil.nullToFloat(db_xsOrder.getMoney_chajia())));
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj, Utils.getPoint2Num(s));
            } else {
                // The merged version adds up each money field over all sales orders first, then
                // applies the same subtraction. For example, totals of 1000 and 500 with
                // collections of 100 and 0 give 1400 before paid amounts.
                addmoney_kehu = "";//负债额
                addmoney_ywy_flcj = "";
                String addmoney_kehu_money = "";
                String agencyprice = "";
                String addmoney_ywy_flcj_fanli = "";
                String yidakuan_money = "";
                String addmoney_ywy_flcj_chajia = "";
                for (int i = 0; i < listXs.size(); i++) {
                    Db_XsOrder db_xsOrder = listXs.get(i).getGeenDao_order();
                    agencyprice = Utils.add(agencyprice, db_xsOrder.getAgencyprice());
                    addmoney_kehu_money = Utils.add(addmoney_kehu_money, db_xsOrder.getAllmoney());
                    addmoney_ywy_flcj_fanli = Utils.add(addmoney_ywy_flcj_fanli, db_xsOrder.getMoney_fanli());
                    yidakuan_money = Utils.add(yidakuan_money, db_xsOrder.getYidakuan());
                    addmoney_ywy_flcj_chajia = Utils.add(addmoney_ywy_flcj_chajia, db_xsOrder.getMoney_chajia());
                }
                if (isExist.equals("提付")) {
                    addmoney_kehu = Utils.sub(Utils.sub(Utils.sub(addmoney_kehu_money, agencyprice), yidakuan_money), tifumoney);
                } else {
                    addmoney_kehu = Utils.sub(Utils.sub(addmoney_kehu_money, agencyprice), yidakuan_money);
                }
                addmoney_ywy_flcj = Utils.add(addmoney_ywy_flcj_fanli, addmoney_ywy_flcj_chajia);
            }
            // Drops the trailing comma left by the per-row "carrierId_amount," entries.
            if (!TextUtil.isEmpty(addmoney_logistics_detail)) {
                addmoney_logistics_detail = addmoney_logistics_detail.substring(0, addmoney_logistics_detail.length() - 1);
            }
            if (!listdetail.isEmpty()) {
                Gson gson = new Gson();
                wuliu_detail = gson.toJson(listdetail);
            }
            // Continues with the order-level fields and the confirmation dialog. Nothing is sent
            // until the user confirms.
            saveOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new photo always replaces the row's image. Recognition runs only while no shipment
        // orders are listed, because rows are locked otherwise.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            if (currentPos == 0) {
                list.get(currentPos).setImgs(filePic);
            } else {
                list.get(currentPos).setImgs(filePic);
            }
            adapter.notifyDataSetChanged();
            if(listWl.size()==0){
                // The barcode guess is cleared so a number from an earlier photo cannot outrank
                // this one.
                sbexnum = "";
                Bitmap bitmap =convertToBitmap(filePic);
                // Barcode decoding runs on a worker thread while the OCR upload starts at the same
                // time. A decoded number is written straight into the row when found.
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

        } else if (requestCode == 102 && resultCode == 102) {
            E_WuLiu luDan = (E_WuLiu) data.getSerializableExtra("data");
            list.get(currentPos).setLogistics_code(luDan.getDb_wuLiu().getLogistics_code());
            list.get(currentPos).setLogisticsid("" + luDan.getDb_wuLiu().getId());
            list.get(currentPos).setLogisticsName(luDan.getWlname());
            checkExpNum("" + luDan.getDb_wuLiu().getId());
            listexp = checkResultToDanHao(searchlist, exnum);
            listexp.add(exnum);
            map.put(currentPos,listexp);
            list.get(currentPos).setExpressnum(exnum);
            list.get(currentPos).setRatetype(luDan.getRatetype());
            adapter.notifyDataSetChanged();
        } else if (requestCode == 101 && resultCode == 101) {
            String ptype = data.getStringExtra("ptype");
            Entity_XiaoShouOrder xiaoShouOrder = (Entity_XiaoShouOrder) data.getSerializableExtra("data");
            xiaoShouOrder.setYunfeibili("0");
            listXs.add(xiaoShouOrder);
            checkDaiShouByData();
            adapterXs.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    //ui线程
    public final Bitmap  convertToBitmap(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            int w = width;
            int h = height;
            int size = (w * h) / 1500000;
            if (size > 1) {
                opts.inSampleSize = (int) Math.ceil(Math.sqrt(size));
            }
            opts.inJustDecodeBounds = false;
            WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
                    BitmapFactory.decodeFile(path, opts));
            Bitmap bMapRotate = Bitmap
                    .createBitmap(weak.get(), 0, 0,  weak.get().getWidth(),
                             weak.get().getHeight(), null, true);
            return bMapRotate;
        } catch (Exception e) {
            return null;
        }

    }

    //子线程
    private void decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();// 使用ZXing的多格式读取器
        Result result;
        try {
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 优化精度
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 编码方式为UTF-8
            result = reader.decode(binaryBitmap, hints);
            sbexnum = new String(result.toString().getBytes("GBK"), "GBK");
            // UI work goes through runOnUiThread because this runs on the worker thread started in
            // onActivityResult.
            mContext.runOnUiThread(() -> {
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
     * Asks for up to 15 sales orders of this company whose ids are in the shipment's
     * comma-separated order id string, newest number first. `maxtc` is sent as the sync mark.
     */
    private void getOrderByids(String ids) {
        String whereStr = "where comid = '" + comid + "' and id in (" + ids + ") order by num desc limit 0,15";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List list) {
                // With an HTTP result, the orders are wrapped and the list refreshed on the UI
                // thread. Otherwise the same ids are read from the local table through a bound
                // query.
                if (isHttp) {
                    if (list != null) {
                        ArrayList<Db_XsOrder> db_xsOrders = (ArrayList<Db_XsOrder>) list;
                        setDataToList(db_xsOrders);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapterInit();
                        });
                    }
                } else {
                    getDataByBase(ids);
                }
            }

            private void getDataByBase(String ids) {
                List<Db_XsOrder> list1 = db_xsOrderDao.getXsOrderBySql(
                        buildIdInQuery("select * from Db_XsOrder where id in ", ids, " limit 15"));
                ArrayList<Db_XsOrder> orderArray = (ArrayList<Db_XsOrder>) list1;
                setDataToList(orderArray);
                mContext.runOnUiThread(() -> {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    adapterInit();
                });
            }

            private void adapterInit() {
                adapterXs.notifyDataSetChanged();
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseresult) {
                showFalseView(falseresult, dialog);
            }
        });


    }

    /**
     * Turns a comma list into one placeholder per entry with trimmed bound values. For example,
     * "12, 15" becomes "(?,?)" with arguments "12" and "15". A null list is treated as an empty
     * string.
     */
    private SimpleSQLiteQuery buildIdInQuery(String prefix, String ids, String suffix) {
        String[] parts = (ids == null ? "" : ids).split(",");
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                marks.append(",");
            }
            marks.append("?");
            args[i] = parts[i].trim();
        }
        return new SimpleSQLiteQuery(prefix + "(" + marks + ")" + suffix, args);
    }

    /**
     * Rebuilds `listXs` from the fetched orders. It sets each order's freight share, role label
     * and read flag, where read means the user id appears in the order's comma-separated reader
     * list.
     */
    private void setDataToList(ArrayList<Db_XsOrder> db_xsOrders) {
        listXs.clear();
        Set<String> deptId = new HashSet<>();
        ArrayList<String> depIdArr = new ArrayList<>();
        String depstr = "";
        for (int i = 0; i < db_xsOrders.size(); i++) {
            Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder db_xsOrder = db_xsOrders.get(i);
            xiaoShouOrder.setGeenDao_order(db_xsOrder);
            xiaoShouOrder.setYunfeibili(db_xsOrder.getCarryfee_percent_wl());
            xiaoShouOrder.setItemType(1);
            xiaoShouOrder.setSrc("");
            xiaoShouOrder.setYwytype(db_xsOrder.getIsywy().equals("1") ? "业务员" : "销售经理");
            String hasread_single = "0";
            if (!TextUtil.isEmpty(db_xsOrder.getHasread())) {
                String[] hasreadarray = TextUtil.strToArray(db_xsOrder.getHasread(), ",");
                for (int ii = 0; ii < hasreadarray.length; ii++) {
                    if (hasreadarray[ii].equals(userid)) {
                        hasread_single = "1";
                        break;
                    }
                }
            }
            if (hasread_single.equals("1")) {
                xiaoShouOrder.setIfhasread(1);
            } else {
                xiaoShouOrder.setIfhasread(0);
            }
            // The source label is 销售开单 when the department is empty or "0". Otherwise it is the
            // department name, falling back to 销售开单 when the local lookup finds nothing.
            if (TextUtil.isEmpty(db_xsOrder.getDept_id()) || db_xsOrder.getDept_id().equals("0")) {
                xiaoShouOrder.setFtype("销售开单");
            } else {
                Db_FenBu findFenBuById = db_xsOrderDao.findFenBuById(Integer.parseInt(db_xsOrder.getDept_id()));
                if (findFenBuById != null) {
                    xiaoShouOrder.setFtype(findFenBuById.getName());
                } else {
                    xiaoShouOrder.setFtype("销售开单");
                    deptId.add(db_xsOrder.getDept_id());
                    depstr = depstr + db_xsOrder.getDept_id() + ",";
                }
            }
            // The carrier shown for the order comes from the first detail of its first send-info
            // entry, when one exists.
            ArrayList<WuLiu_SendInfo> wuliu_details = xiaoShouOrder.getWuliu_details();
            if (wuliu_details != null && wuliu_details.size() != 0) {
                WuLiu_SendInfo info = wuliu_details.get(0);
                List<WuLiu_SendInfo.DetailBean> detailBeans = info.getDetail();
                if (detailBeans.size() != 0) {
                    Db_WuLiu finWlById = db_xsOrderDao.finWlById(info.getDetail().get(0).getLogisticsid());
                    xiaoShouOrder.setDb_wuLiu(finWlById);
                }
            }
            xiaoShouOrder.setKd100str("");
            xiaoShouOrder.setIsxianfa(0);
            // The partial-shipment flag is worked out only for states "2" and "0". It is 1 when no
            // backorder data exists or when any product detail is marked 缺货. Every other state
            // keeps 0.
            if (!db_xsOrder.getStateint().equals("2") && !db_xsOrder.getStateint().equals("0")) {
            } else {
                if (db_xsOrder.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> productarray = xiaoShouOrder.getXiaoqiarray();
                    if (productarray != null) {
                        String noproductstr = "缺货:[";
                        for (int k = 0; k < productarray.size(); k++) {
                            for (int j = 0; j < productarray.get(k).getDetail().size(); j++) {
                                if (productarray.get(k).getDetail().get(j).getStartdate().equals("缺货")) {
                                    noproductstr += productarray.get(k).getProductname() + ":" + productarray.get(k).getDetail().get(j).getCountstr() + ",";
                                }
                            }
                        }
                        if (noproductstr.endsWith(",")) {
                            noproductstr.substring(0, noproductstr.length() - 1);
                            xiaoShouOrder.setIsxianfa(1);
                        }
                    } else {
                        xiaoShouOrder.setIsxianfa(1);

                    }
                } else {
                    xiaoShouOrder.setIsxianfa(1);
                }
            }
            listXs.add(xiaoShouOrder);
        }
    }

    /**
     * Copies the OCR lines into `searchlist` and matches them against every local carrier. One
     * match fills the row directly, several open a pick with dialogtype 3, and none asks how to
     * choose a carrier.
     */
    private void checkWlByData(List<Wordresult> words_result) {
        List<Db_WuLiu> db_wuLiSearch = db_xsOrderDao.loadAllWl();
        searchlist.clear();
        for (int i = 0; i < words_result.size(); i++) {
            String words = words_result.get(i).getWords();
            searchlist.add(words);
        }
        logisticsInfos = checkResultToSearch(searchlist, db_wuLiSearch);
        if (logisticsInfos.size() == 1) {
            Db_WuLiu db_wuLiu = logisticsInfos.get(0);
            if (!TextUtil.isEmpty(db_wuLiu.getRate_type()) && !db_wuLiu.getRate_type().equals("0")) {
                wuliuid = "" + db_wuLiu.getId();
                wuliucold = db_wuLiu.getLogistics_code();
                if (!TextUtil.isEmpty(orderrtype) && orderrtype.equals("2")) {
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                    wuliuratetype = "2";
                } else {
                    wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                    wuliuratetype = "1";
                }
            } else {
                wuliuid = "" + db_wuLiu.getId();
                wuliucold = db_wuLiu.getLogistics_code();
                wuliuname = db_wuLiu.getLogisticsName();
                wuliuratetype = "0";
            }

            DialogFactory.dialogDismiss(mContext, dialog);
            // A barcode number is used when present. Otherwise the carrier's history gives a
            // guess, which is added after the OCR candidates stored for this row.
            if (!TextUtil.isEmpty(sbexnum)) {
                exnum = sbexnum;
            } else {
                checkExpNum("" + db_wuLiu.getId());
            }
            listexp = checkResultToDanHao(searchlist, exnum);
            listexp.add(exnum);
            map.put(currentPos,listexp);
            setWuLiuInfo();
        } else if (logisticsInfos.size() > 1) {
            dialogtype = 3;
            listSelect.clear();
            for (int i = 0; i < logisticsInfos.size(); i++) {
                edialog = new Edialog();
                edialog.setId(i + "");
                Db_WuLiu db_wuLiu = logisticsInfos.get(i);
                if (!TextUtil.isEmpty(db_wuLiu.getRate_type()) && !db_wuLiu.getRate_type().equals("0")) {
                    if (!TextUtil.isEmpty(orderrtype) && orderrtype.equals("2")) {
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快运";
                        wuliuratetype = "2";
                    } else {
                        wuliuname = db_wuLiu.getLogisticsNickName() + "-快递";
                        wuliuratetype = "1";

                    }
                } else {
                    wuliuname = db_wuLiu.getLogisticsName();
                    wuliuratetype = "0";
                }
                edialog.setName(wuliuname);
                listSelect.add(edialog);
            }
            // A final "其他" item with no id lets the user open the full carrier list instead.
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

    /**
     * The first row's photo is written to one OCR path and every other row's to the other.
     * `filePic` remembers which one so result 107 can find it.
     */
    private void ocrClickByType() {
        Intent intent = new Intent(mContext, CameraActivity.class);
        if (currentPos == 0) {
            intent.putExtra("outputFilePath",
                    Utils.getOcrPicFiles(mContext).getAbsolutePath());
            filePic = Utils.getOcrPicFiles(mContext).getAbsolutePath();

        } else {
            intent.putExtra("outputFilePath",
                    Utils.GetOcrImageFile(mContext).getAbsolutePath());
            filePic = Utils.GetOcrImageFile(mContext).getAbsolutePath();
        }
        intent.putExtra("contentType",
                "general");
        startActivityForResult(intent, 107);
    }

    /**
     * The viewer receives the row's image as it is, either a local file path or the remote URL.
     */
    private void imgSeeByType() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("src", "2");
        hashMap.put("picUrl", list.get(currentPos).getImgs());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, hashMap);
    }

    /**
     * Opens the carrier list with the shipment's city. The choice returns as request 102 and fills
     * row `currentPos`.
     */
    private void checkWuLiu() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityWuLiu.class);
        intent.putExtra("src", "ludanwuliu");
        intent.putExtra("citydata", cityById);
        mContext.startActivityForResult(intent, 102);
    }

    /**
     * `dialogtype` is set before the dialog opens so the shared click handler treats the pick as
     * this kind.
     */
    private void setDialogListByType(int type, String[] array) {
        this.dialogtype = type;
        listSelect.clear();
        for (int i = 0; i < array.length; i++) {
            edialog = new Edialog();
            edialog.setName(array[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }

    /**
     * Passes the ids of orders already on screen as comma lists without a trailing comma, along
     * with the recipient's address, phone and name. The picked order returns as request 101.
     */
    private void checkHeBingByType() {
        String oids = "";
        String woids = "";
        for (int i = 0; i < listXs.size(); i++) {
            Db_XsOrder db_xsOrder = listXs.get(i).getGeenDao_order();
            oids += db_xsOrder.getId() + ",";
        }
        for (int i = 0; i < listWl.size(); i++) {
            Db_WuLiuOrder db_wuLiuOrder = listWl.get(i).getDb_wuLiuOrder();
            woids += db_wuLiuOrder.getId() + ",";
        }

        if (!TextUtil.isEmpty(oids) && oids.contains(",")) {
            oids = oids.substring(0, oids.length() - 1);
        }
        if (!TextUtil.isEmpty(woids) && woids.contains(",")) {
            woids = woids.substring(0, woids.length() - 1);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityOrderSeeByType.class);
        intent.putExtra("src", "ordertype");
        Db_WuLiuOrder db_wuLiuOrder = entity_wuLiuOrder.getDb_wuLiuOrder();
        intent.putExtra("noids", oids);
        intent.putExtra("wnoids", woids);
        intent.putExtra("address",db_wuLiuOrder.getAddress() );
        intent.putExtra("takephone", db_wuLiuOrder.getTakephone());
        intent.putExtra("takeuser", db_wuLiuOrder.getTakeuser());
        startActivityForResult(intent, 101);
    }

    /**
     * Sends the photo Base64-encoded as a form post with the company's access token. A result with
     * zero words goes to the carrier prompt. Otherwise the lines go to checkWlByData. Read or
     * parse errors are printed and the loading dialog closed.
     */
    private void getOcrByImg(String token, String filePath) {
        dialog = DialogFactory.loadDialogBlack(mContext, "识别中……");
        try {
            byte[] imgData = FileUtil.readFileByBytes(filePath);
            String imgStr = Base64Util.encode(imgData);
            RequestParams params = new RequestParams();
            params.put("Content-Type", "application/x-www-form-urlencoded");
            params.put("image", imgStr);
            params.put("access_token", token);
            RequestCenter.postRequest("https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic", params, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    E_Ocr e_ocr = (E_Ocr) responseObj;
                    if (e_ocr.getWords_result_num() == 0) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        showZdWlDialog();
                    } else {
                        try {
                            List<Wordresult> words_result = e_ocr.getWords_result();
                            checkWlByData(words_result);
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

    /**
     * If the order has a designated carrier, asks whether to use it. Yes fills the row from the
     * current carrier fields and number guesses, and no opens the carrier list. Otherwise it only
     * asks whether to open the carrier list.
     */
    private void showZdWlDialog() {
        if (entity_xiaoShouOrder != null && !TextUtil.isEmpty(entity_xiaoShouOrder.getGeenDao_order().getZdlogisticsid())) {
            Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, "是否填入指定物流?");
            dialog_tiaoCenter.setOkstr("是");
            dialog_tiaoCenter.setCancelstr("否");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    if (!TextUtil.isEmpty(sbexnum)) {
                        exnum = sbexnum;
                    } else {
                        checkExpNum(wuliuid);
                    }
                    listexp = checkResultToDanHao(searchlist, exnum);
                    listexp.add(exnum);
                    map.put(currentPos,listexp);
                    setWuLiuInfo();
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
     * Looks up the carrier's stored record by id and keeps the first half of its last number. For
     * example, a 12-character value gives its first 6 characters. When nothing is found, `exnum`
     * keeps its previous value.
     */
    private void checkExpNum(String wuliuid) {
        String sql = "select * FROM Db_WuLiuBianDong where logisticsid = ?";
        List<Db_WuLiuBianDong> dbWuLiuBianDongs = db_xsOrderDao.getWuLiuBianDongBySql(new SimpleSQLiteQuery(sql, new Object[]{wuliuid}));
        if (dbWuLiuBianDongs == null || dbWuLiuBianDongs.size() == 0) {
        } else {
            Db_WuLiuBianDong wuLiuBianDong = dbWuLiuBianDongs.get(0);
            String expressnum_last = wuLiuBianDong.getExpressnum_last();
            if (!TextUtil.isEmpty(expressnum_last)) {
                exnum = expressnum_last.substring(0, expressnum_last.length() / 2);
            }
        }
    }

    //将信息填入布局
    private void setWuLiuInfo() {
        list.get(currentPos).setLogisticsName(wuliuname);
        list.get(currentPos).setLogisticsid(wuliuid);
        list.get(currentPos).setLogistics_code(wuliucold);
        list.get(currentPos).setExpressnum(TextUtil.isEmpty(exnum) ? "" : exnum);
        if (!TextUtil.isEmpty(orderrtype) && orderrtype.equals("2")) {
            list.get(currentPos).setRatetype(wuliuratetype);
        } else {
            list.get(currentPos).setRatetype(wuliuratetype);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Any non-empty special string of a carrier found in an OCR line returns that carrier alone at
     * once. Otherwise each carrier scores one per line containing its nickname, plus one per line
     * containing the current label when it is the chosen carrier. Carriers with the top score are
     * kept, so scores A 2, B 2, C 1 give A and B. A carrier scoring zero is never returned.
     */
    private ArrayList<Db_WuLiu> checkResultToSearch(ArrayList<String> resultlist, List<Db_WuLiu> list3) {
        ArrayList<Db_WuLiu> strarray = new ArrayList<>();
        if (list3 == null || list3.size() == 0) {
        } else {
            int max = 0;
            for (int j = 0; j < list3.size(); j++) {
                Db_WuLiu db_wuLiu = list3.get(j);
                int i = 0;
                for (int k = 0; k < resultlist.size(); k++) {
                    String resultStr = resultlist.get(k);
                    if (!TextUtil.isEmpty(resultStr)) {
                        if (db_wuLiu.getSpecialstr1().length() > 0 && resultStr.contains(db_wuLiu.getSpecialstr1())) {
                            strarray.clear();
                            strarray.add(db_wuLiu);
                            return strarray;
                        }
                        if (db_wuLiu.getSpecialstr2().length() > 0 && resultStr.contains(db_wuLiu.getSpecialstr2())) {
                            strarray.clear();
                            strarray.add(db_wuLiu);
                            return strarray;
                        }
                        if (db_wuLiu.getSpecialstr3().length() > 0 && resultStr.contains(db_wuLiu.getSpecialstr3())) {
                            strarray.clear();
                            strarray.add(db_wuLiu);
                            return strarray;
                        }
                        if (!TextUtil.isEmpty(db_wuLiu.getJsonstr())) {
                            setListByJsonStr(db_wuLiu.getJsonstr(), i, resultStr, 1);
                        }
                        if (resultStr.contains(db_wuLiu.getLogisticsNickName())) {
                            i++;
                        }
                        if (wuliuid.equals("" + db_wuLiu.getId()) && resultStr.contains(wuliuname)) {
                            i++;
                        }
                    }
                }
                if (i > 0) {
                    if (i >= max) {
                        if (i > max) {
                            strarray.clear();
                        }
                        if (!strarray.contains(db_wuLiu)) {
                            strarray.add(db_wuLiu);
                        }
                        max = i;
                    }
                }
            }
        }
        return strarray;
    }

    private void setListByJsonStr(String json, int i, String resultStr, int type) {
        try {
            JSONObject jsob = new JSONObject(json);
            String[] nameArr = TextUtil.strToArray(jsob.getString("name"), ",");
            if (type == 1) {
                for (int l = 0; l < nameArr.length; l++) {
                    if (resultStr.contains(nameArr[l])) {
                    }
                }
            } else {
                JSONArray jsarray = jsob.getJSONArray("express");
                for (int l = 0; l < jsarray.length(); l++) {
                    JSONObject jsonObject = (JSONObject) jsarray.get(l);
                    String types = jsonObject.getString("type");
                    String typestr = jsonObject.getString("typestr");
                    if (types.equals("1")) {
                        if (!TextUtil.isEmpty(typestr) && resultStr.length() == Integer.parseInt(typestr)) {
                        }
                    } else if (types.equals("2")) {
                        if (resultStr.startsWith(typestr)) {
                        }
                    } else if (types.equals("3")) {
                        if (resultStr.endsWith(typestr)) {
                        }
                    } else if (types.equals("4")) {
                        if (resultStr.contains(typestr)) {
                        }
                    }
                }
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    // 从识别结果中取出数字多于5位的行，保留其中的字母和数字作为候选单号
    private ArrayList<String> checkResultToDanHao(ArrayList<String> resultlist, String postExpnum) {
        ArrayList<String> strarray = new ArrayList<>();
        for (int i = 0; i < resultlist.size(); i++) {
            String resultStr = resultlist.get(i);
            if (!TextUtil.isEmpty(resultStr) && resultStr.length() > 5) {
                Pattern p_str = Pattern.compile("[0-9]");
                    Matcher m = p_str.matcher(resultStr);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        sb.append(m.group());
                    }
                if ( sb.length() > 5) {
                    Pattern p = Pattern.compile("[a-zA-Z0-9]");
                    Matcher k = p.matcher(resultStr);
                    StringBuffer sb1 = new StringBuffer();
                    while (k.find()) {
                        sb1.append(k.group());
                    }
                    if (!strarray.contains(sb1.toString())) {
                        strarray.add(sb1.toString());
                    }
                }
            }
        }
        return strarray;
    }

    /**
     * Binds the linked sales orders. With one order and no shipment orders, the share is forced to
     * 100 and the share and remove area is hidden. Otherwise the first row hides its remove button
     * so at least one order remains.
     */
    private class AdapterXs extends BaseAdapter<AdapterUpfhorderBinding, Entity_XiaoShouOrder> {
        private String pos; //合并单 集合
        public AdapterXs(Activity mContext, List<Entity_XiaoShouOrder> list) {
            super(mContext, list);
        }

        public AdapterXs(Activity mContext, List<Entity_XiaoShouOrder> list,String pos) {
            super(mContext, list);
            this.pos = pos;
        }

        @Override
        public void convert(AdapterUpfhorderBinding upfhorderBinding, Entity_XiaoShouOrder xiaoShouOrder, int position) {
            Db_XsOrder db_xsOrder = xiaoShouOrder.getGeenDao_order();
            if(listXs.size()==1&&listWl.size()==0){
                xiaoShouOrder.setYunfeibili("100");
                upfhorderBinding.layout1.setVisibility(View.INVISIBLE);
            }else{
                upfhorderBinding.layout1.setVisibility(View.VISIBLE);
                if (position == 0) {
                    upfhorderBinding.layout2.setVisibility(View.INVISIBLE);
                } else {
                    upfhorderBinding.layout2.setVisibility(View.VISIBLE);
                }
            }
            upfhorderBinding.text1.setText("单号:" + db_xsOrder.getNum());
            upfhorderBinding.text2.setText("件数:" + ((TextUtil.isEmpty(db_xsOrder.getCheckjian())) ? "0" : db_xsOrder.getCheckjian()) + "件");
            upfhorderBinding.text3.setText(xiaoShouOrder.getYunfeibili());
            upfhorderBinding.text4.setText("代收:");
            upfhorderBinding.text5.setText(Utils.getStringByFolat(db_xsOrder.getAgencyprice()) + "元");
            RxView.clicks(upfhorderBinding.text3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no merge index, the share pop edits this list directly (type 1). With
                    // an index, it edits the order nested inside that shipment order (type 2).
                    if(TextUtil.isEmpty(pos)){
                        showPop(1, position, "", "运费承担百分比");
                    }else{
                        titlePos = Integer.parseInt(pos);
                        showPop(2, position, "", "运费承担百分比");
                    }
                }
            });
            RxView.clicks(upfhorderBinding.text5, view -> {
                showPop(3, position, "", "修改代收");
            });
            // Removing an order recalculates the collection total on the first row before both
            // lists refresh.
            RxView.clicks(upfhorderBinding.layout2, view -> {
                listXs.remove(position);
                checkDaiShouByData();
                adapter.notifyDataSetChanged();
                mContext.runOnUiThread(()->{
                    adapterXs.notifyDataSetChanged();
                });
            });
        }
    }

    /**
     * Read-only card for a shipment order, showing its carrier, dates, numbers, money, weight,
     * volume and destination. Missing weight and volume show as 0.
     */
    private class AdapterWl extends BaseAdapter<AdapterWlorderBinding, Entity_WuLiuOrder> {           //合并单

        public AdapterWl(Activity mContext, List<Entity_WuLiuOrder> list) {
            super(mContext, list);
        }

        @Override
        public void convert(AdapterWlorderBinding bindingItem, Entity_WuLiuOrder wuLiuOrder, int position) {
            Db_WuLiuOrder db_wuLiuOrder = wuLiuOrder.getDb_wuLiuOrder();
            Db_WuLiu db_wuLiu = wuLiuOrder.getDb_wuLiu();
            GlideUtil.loadRoundImage(mContext, db_wuLiu.getHeadimg(), bindingItem.head);
            String sendtime = db_wuLiuOrder.getSenddate();
            bindingItem.img.setVisibility(View.VISIBLE);
            bindingItem.reportLayout.setVisibility(View.GONE);
            bindingItem.recy.setVisibility(View.GONE);
            bindingItem.head.setVisibility(View.VISIBLE);
            bindingItem.layout6.setVisibility(View.VISIBLE);
            bindingItem.layout10.setVisibility(View.VISIBLE);
            bindingItem.name.setText(db_wuLiu.getLogisticsName());
            bindingItem.state.setText(wuLiuOrder.getState());
            bindingItem.text1.setText("发货日期:" + Utils.checkDate(db_wuLiuOrder.getSenddate()));
            bindingItem.text2.setText("物流单号:" + db_wuLiuOrder.getExpressnum());
            bindingItem.text4.setText("订单号:" + db_wuLiuOrder.getOrdernum());
            bindingItem.text5.setText("发货录单人:" + db_wuLiuOrder.getFahuouser());
            bindingItem.text6.setText( "时间:" + db_wuLiuOrder.getCreatedate());
            bindingItem.text7.setText("收货人:" + db_wuLiuOrder.getTakeuser());
            bindingItem.text8.setText("提货电话:" + db_wuLiuOrder.getTakephone());
            bindingItem.text9.setText("运费:" + db_wuLiuOrder.getCarryfee() + "元");
            bindingItem.text10.setText("支付方式:" + db_wuLiuOrder.getPaytype());
            bindingItem.text11.setText("件数:" + db_wuLiuOrder.getCheckjian() + "件");
            bindingItem.text12.setText("代收金额:" + db_wuLiuOrder.getAgencyprice() + "元");
            bindingItem.text13.setText( "重量:" + (TextUtil.isEmpty(db_wuLiuOrder.getWeight()) ? "0" : db_wuLiuOrder.getWeight()) + "kg");
            bindingItem.text14.setText( "体积:" + (TextUtil.isEmpty(db_wuLiuOrder.getVolume()) ? "0" : db_wuLiuOrder.getVolume()) + "m³");
            bindingItem.text15.setText( "物流到站:" + db_wuLiuOrder.getAddress());
        }
    }

    /**
     * Binds the editable waybill rows. Watchers keep each row's object in step with its inputs.
     * Taps set `currentPos` before opening the camera, viewer, carrier list or a pick dialog, so
     * results land in the right row.
     */
    private class Adapter extends BaseAdapter<AdapterLudanBinding, E_LuDan> {
        public Adapter(Activity mContext, List<E_LuDan> list) {
            super(mContext, list);
        }

        @Override
        public void convert(AdapterLudanBinding bavb, E_LuDan wuLiu, int position) {
            // A value containing "http" is loaded from the network. Anything else is decoded as a
            // local file path from the camera.
            if (!TextUtil.isEmpty(wuLiu.getImgs())) {
                if (!wuLiu.getImgs().contains("http")){
                    Bitmap bitmap = BitmapFactory.decodeFile(wuLiu.getImgs());
                    bavb.image3.setImageBitmap(bitmap);
                }else{
                    GlideUtil.loadImage(mContext, wuLiu.getImgs(), bavb.image3);
                }
                bavb.clear.setVisibility(View.VISIBLE);
            } else {
                bavb.image3.setImageDrawable(getResources().getDrawable(R.mipmap.take_phone2));
                bavb.clear.setVisibility(View.GONE);
            }
            // The first row's icon opens the merge picker, and other rows' icon removes that row.
            if (position == 0) {
                bavb.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_add));
            } else {
                bavb.img.setImageDrawable(getResources().getDrawable(R.mipmap.img_reduce));
            }
            // The watchers from the previous bind are taken off before the new text is set.
            // Otherwise setText would write this item's values into an item bound earlier to the
            // same recycled view.
            if (bavb.jianshu.getTag() != null && bavb.jianshu.getTag() instanceof TextWatcher) {
                bavb.jianshu.removeTextChangedListener((TextWatcher) bavb.jianshu.getTag());
            }
            if (bavb.wuliuNum.getTag() != null && bavb.wuliuNum.getTag() instanceof TextWatcher) {
                bavb.wuliuNum.removeTextChangedListener((TextWatcher) bavb.wuliuNum.getTag());
            }
            if (bavb.edit2.getTag() != null && bavb.edit2.getTag() instanceof TextWatcher) {
               bavb.edit2.removeTextChangedListener((TextWatcher)  bavb.edit2.getTag());
            }
            if (bavb.edit3.getTag() != null && bavb.edit3.getTag() instanceof TextWatcher) {
                bavb.edit3.removeTextChangedListener((TextWatcher)  bavb.edit3.getTag());
            }
            if (bavb.wuliuPrice.getTag() != null && bavb.wuliuPrice.getTag() instanceof TextWatcher) {
                bavb.wuliuPrice.removeTextChangedListener((TextWatcher)  bavb.wuliuPrice.getTag());
            }
            bavb.jianshu.setText(wuLiu.getCheckjian());
            bavb.wuliu.setText(wuLiu.getLogisticsName());
            bavb.wuliuNum.setText(wuLiu.getExpressnum());
            bavb.wuliuPrice.setText(wuLiu.getYunfei());
            bavb.wuliuPriceType.setText(wuLiu.getPaytype());
            bavb.shiAllMoney.setText(wuLiu.getSjdaishou());
            bavb.text11.setText(wuLiu.getSjdaishou());
            bavb.allMoney.setText(wuLiu.getYsdaishou());
            bavb.shouKuanLayout.setVisibility(View.GONE);
            bavb.edit2.setText(wuLiu.getWeight());
            bavb.edit3.setText(wuLiu.getVolume());

            // Lists this row's stored candidate numbers. A pick with dialogtype 5 overwrites the
            // row's tracking number.
            RxView.clicks(bavb.wuliusao, view -> {
                Utils.hideInput(mContext, view);
                ArrayList<String> list = (ArrayList<String>) map.get(position);
                dialogtype = 5;
                listSelect.clear();
                for (int i = 0; i < list.size(); i++) {
                    edialog = new Edialog();
                    edialog.setName(list.get(i));
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);

            });


            if(map.size()!=0){
                ArrayList<String> list = (ArrayList<String>) map.get(position);
                if (list != null && list.size() != 0) {
                    bavb.wuliusao.setVisibility(View.VISIBLE);
                } else {
                    bavb.wuliusao.setVisibility(View.GONE);
                }
            }else{
                bavb.wuliusao.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(wuLiu.getLogisticsName())) {
                bavb.layout5.setVisibility(View.VISIBLE);
            } else {
                bavb.layout5.setVisibility(View.GONE);
            }
            if (!TextUtil.isEmpty(daishoumoney) && !daishoumoney.equals("0")) {
                bavb.layout1.setVisibility(View.VISIBLE);
            } else {
                bavb.layout1.setVisibility(View.GONE);
            }
            // With a voucher the image is viewed. Without one the camera opens and recognition
            // follows.
            RxView.clicks(bavb.image3, view -> {
                Utils.hideInput(mContext, view);
                if (!TextUtil.isEmpty(wuLiu.getImgs())) {
                    currentPos = position;
                    imgSeeByType();
                } else {
                    currentPos = position;
                    ocrClickByType();
                }
            });
            RxView.clicks(bavb.clear, view -> {
                Utils.hideInput(mContext, view);
                wuLiu.setImgs("");
                adapter.notifyDataSetChanged();
            });
            RxView.clicks(bavb.img, view -> {
                Utils.hideInput(mContext, view);
                if (position == 0) {
                    checkHeBingByType();
                } else {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            bavb.shiAllMoney.setClickable(false);
            // While shipment orders are listed, the row's inputs, carrier choice and payment type
            // are locked. No watchers are attached, so the row data cannot change from the UI.
            if (listWl.size() != 0) {
                bavb.wuliuPrice.setFocusable(false);
                bavb.jianshu.setFocusable(false);
                bavb.edit3.setFocusable(false);
                bavb.edit2.setFocusable(false);
                bavb.wuliuNum.setFocusable(false);
                bavb.img6.setVisibility(View.GONE);
                bavb.img5.setVisibility(View.GONE);
                bavb.wuliu.setClickable(false);
                bavb.wuliuPriceType.setClickable(false);
            } else {
                // Freight, weight and volume are held to two decimal places.
                Utils.setPoint(bavb.wuliuPrice, 2);
                Utils.setPoint(bavb.edit2, 2);
                Utils.setPoint(bavb.edit3, 2);
                bavb.wuliuPrice.setFocusable(true);
                bavb.wuliuPrice.setFocusableInTouchMode(true);
                bavb.jianshu.setFocusable(true);
                bavb.jianshu.setFocusableInTouchMode(true);
                bavb.edit3.setFocusable(true);
                bavb.edit3.setFocusableInTouchMode(true);
                bavb.edit2.setFocusable(true);
                bavb.edit2.setFocusableInTouchMode(true);
                bavb.wuliuNum.setFocusable(true);
                bavb.wuliuNum.setFocusableInTouchMode(true);
                bavb.img6.setVisibility(View.VISIBLE);
                bavb.img5.setVisibility(View.VISIBLE);
                bavb.wuliu.setClickable(true);
                bavb.wuliuPriceType.setClickable(true);
                RxView.clicks(bavb.wuliu, view -> {
                    Utils.hideInput(mContext, view);
                    // A carrier can only be chosen after a voucher is set, matching the save check
                    // that needs both.
                    if (TextUtil.isEmpty(wuLiu.getImgs())) {
                        DialogFactory.showDialog(mContext, "请录入原始凭证");
                        return;
                    }
                    currentPos = position;
                    checkWuLiu();
                });
                TextWatcher luDaiTextWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wuLiu.setCheckjian(s.toString());
                    }
                };
                bavb.jianshu.addTextChangedListener(luDaiTextWatcher);
                bavb.jianshu.setTag(luDaiTextWatcher);

                TextWatcher luDaiTextWatcher2 = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wuLiu.setExpressnum(s.toString());
                    }
                };
                bavb.wuliuNum.addTextChangedListener(luDaiTextWatcher2);
                bavb.wuliuNum.setTag(luDaiTextWatcher2);

                TextWatcher luDaiTextWatcher3 = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wuLiu.setWeight(s.toString());
                    }
                };
                bavb.edit2.addTextChangedListener(luDaiTextWatcher3);
                bavb.edit2.setTag(luDaiTextWatcher3);

                TextWatcher luDaiTextWatcher4 = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        wuLiu.setVolume(s.toString());
                    }
                };
                bavb.edit3.addTextChangedListener(luDaiTextWatcher4);
                bavb.edit3.setTag(luDaiTextWatcher4);

                TextWatcher luDaiTextWatcher5 = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // A freight edit recomputes what can be collected for 扣付 rows; for example, a
                    // 500 collection with 30 freight shows 470. Other payment types show the
                    // collection amount unchanged.
                    @Override
                    public void afterTextChanged(Editable s) {
                        wuLiu.setYunfei(s.toString());
                        if (wuLiu.getPaytype().equals("扣付")) {
                            wuLiu.setYsdaishou(Utils.sub(wuLiu.getSjdaishou(), s.toString()));
                            bavb.allMoney.setText(Utils.sub(wuLiu.getSjdaishou(), s.toString()));
                        } else {
                            wuLiu.setYsdaishou(wuLiu.getSjdaishou());
                            bavb.allMoney.setText(wuLiu.getSjdaishou());
                        }
                    }
                };
                bavb.wuliuPrice.addTextChangedListener(luDaiTextWatcher5);
                bavb.wuliuPrice.setTag(luDaiTextWatcher5);
                RxView.clicks(bavb.wuliuPriceType, view -> {
                    Utils.hideInput(mContext, view);
                    // 扣付 is offered only when there is an amount to collect, because it deducts
                    // freight from that amount.
                    if (!TextUtil.isEmpty(daishoumoney) && !daishoumoney.equals("0")) {
                        String[] array = new String[]{"已付", "扣付", "提付", "月结"};
                        setDialogListByType(1, array);
                    } else {
                        String[] array = new String[]{"已付","提付", "月结"};
                        setDialogListByType(1, array);
                    }
                });
            }

        }

    }
    /**
     * Adds the collection amounts of all shipment and sales orders into the first row. A total
     * that is empty or "0" blanks both amounts, so the row needs no collection.
     */
    private void checkDaiShouByData() {
        daishoumoney = "";
        for (int i = 0; i < listWl.size(); i++) {
            String agencyprice = listWl.get(i).getDb_wuLiuOrder().getAgencyprice();
            daishoumoney = Utils.add(daishoumoney, agencyprice);
        }
        for (int i = 0; i < listXs.size(); i++) {
            String agencyprice = listXs.get(i).getGeenDao_order().getAgencyprice();
            daishoumoney = Utils.add(daishoumoney, agencyprice);
        }
        if (!TextUtil.isEmpty(daishoumoney) && !daishoumoney.equals("0")) {
            list.get(0).setSjdaishou(daishoumoney);
            list.get(0).setYsdaishou(daishoumoney);
        } else {
            list.get(0).setSjdaishou("");
            list.get(0).setYsdaishou("");
        }
    }

    private void checkSizeByData() {
        if(listWl.size()==0&&listXs.size()==1){
            adapterXs.notifyDataSetChanged();
        }
    }

    /**
     * Type 1 edits a listed order's freight share, type 2 edits an order nested in shipment order
     * `titlePos`, and both use "%". Type 3 edits an order's collection in 元 and resets the first
     * row's amount to the sum over `listXs`. Empty input is refused and the pop stays open.
     */
    private void showPop(int ptype, int position, String username, String operatetype) {
        String danweiStr = "";
        if (ptype == 1 || ptype == 2) {
            danweiStr = "%";

        } else if (ptype == 3) {
            danweiStr = "元";

        }
        DialogPop dialogFragment = new DialogPop(mContext, username, "", 4, operatetype, danweiStr);
        dialogFragment.showLayoutFragActivity();
        dialogFragment.setOnDialogFragmentClick(input -> {
            if (TextUtil.isEmpty(input)) {
                DialogFactory.showDialog(mContext, "请输入" + operatetype);
                return;
            }
            if (ptype == 1) {
                listXs.get(position).setYunfeibili(input);
                adapterXs.notifyDataSetChanged();
            } else if (ptype == 2) {
                listWl.get(titlePos).getXiaoShouOrders().get(position).setYunfeibili(input);
                adapterWl.notifyDataSetChanged();
            }else if (ptype == 3) {
                listXs.get(position).getGeenDao_order().setAgencyprice(input);
                adapterXs.notifyDataSetChanged();
                String daishou = "";
                for (Entity_XiaoShouOrder xiaoShouOrder : listXs) {
                    daishou = Utils.add(daishou, xiaoShouOrder.getGeenDao_order().getAgencyprice());
                }
                list.get(0).setSjdaishou(daishou);
                adapter.notifyDataSetChanged();
            }

            dialogFragment.dismiss();
        });
    }

    /**
     * The local `allyunfei` adds up freight shares and hides the field of the same name. The
     * trailing `douhao` is cut by its own length, so a separator of several characters is fully
     * removed.
     */
    private void saveOrder() {
        String allyunfei = "";
        orderids_yfh = "";
        orderids = "";
        ordernums = "";
        carryfee_percent = "";
        detail_agencyprice = "";
        if (detail.contains(douhao)) {
            detail = detail.substring(0, detail.length() - douhao.length());
        }

        // A single order always gets share 100, written as "id_100", along with "id_agency".
        if (listXs.size() == 1 && listWl.size() == 0) {
            orderids = listXs.get(0).getGeenDao_order().getId() + "";
            ordernums = listXs.get(0).getGeenDao_order().getNum() + "";
            carryfee_percent = listXs.get(0).getGeenDao_order().getId() + "_" + "100";
            detail_agencyprice = listXs.get(0).getGeenDao_order().getId() + "_" + listXs.get(0).getGeenDao_order().getAgencyprice();
        } else {
            // For merged orders, ids, numbers, "id_share" and "id_agency" are collected as comma
            // lists. Shares must add to exactly 100, for example 60 and 40. An empty share is sent
            // as 0.
            for (int i = 0; i < listXs.size(); i++) {
                allyunfei = Utils.add(allyunfei, listXs.get(i).getYunfeibili());
                orderids += listXs.get(i).getGeenDao_order().getId() + ",";
                ordernums += listXs.get(i).getGeenDao_order().getNum() + ",";
                carryfee_percent += listXs.get(i).getGeenDao_order().getId() + "_" + ((TextUtil.isEmpty(listXs.get(i).getYunfeibili())) ? "0" : Utils.getStringByFolat(listXs.get(i).getYunfeibili())) + ",";
                detail_agencyprice += listXs.get(i).getGeenDao_order().getId() + "_" + listXs.get(i).getGeenDao_order().getAgencyprice() + ",";
            }
            if (Integer.parseInt(allyunfei) != 100) {
                DialogFactory.showDialog(this, "订单所占运费比例不足100%");
                return;
            }
            if (orderids.contains(",")) {
                orderids = orderids.substring(0, orderids.length() - 1);
            }
            if (carryfee_percent.contains(",")) {
                carryfee_percent = carryfee_percent.substring(0, carryfee_percent.length() - 1);

            }
            if (detail_agencyprice.contains(",")) {
                detail_agencyprice = detail_agencyprice.substring(0, detail_agencyprice.length() - 1);
            }
            if (ordernums.contains(",")) {
                ordernums = ordernums.substring(0, ordernums.length() - 1);
            }
        }
        // Nothing is sent until the user confirms. Confirming calls FaHuoHttp with type "0".
        showDialogSave("确定要保存吗？");
    }

    private void showDialogSave(String s) {
        Dialog_Center dialog_center = new Dialog_Center(mContext, s);
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                FaHuoHttp("0");
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * The send date pairs the chosen day with the time part of the current timestamp. The type
     * becomes "2" with several waybill rows, otherwise "1" with several sales orders, otherwise it
     * keeps the value passed in.
     */
    private void FaHuoHttp(String type) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        String[] split = DateUtil.getCurrentTime().split(" ");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderids", orderids);
        params.put("sendinfoid", entity_wuLiuOrder.getDb_wuLiuOrder().getId() + "");
        params.put("ordernum", ordernums);
        params.put("logistics_wd", vb.edit1.getText().toString());
        params.put("senddate", vb.text3.getText().toString() + " " + split[1]);
        params.put("detail_wuliudan", wuliu_detail);
        params.put("carryfee_percent", carryfee_percent);
        params.put("detail_agencyprice", detail_agencyprice);
        params.put("statistical_type", "3");
        params.put("detail", detail);
        try {
            params.put("content", URLEncoder.encode("该订单已被本人编辑", "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (list.size() > 1) {
            type = "2";
        } else if (listXs.size() > 1) {
            type = "1";
        }

        params.put("type", type);
        // Each row uploads one file as "file0", "file1" and so on. A row whose image is still the
        // remote URL sends the downloaded original at `yuanPic`, and a new photo sends its own
        // local file.
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i).getImgs().contains("http")){
                try {
                    params.put("file"+i, new File(yuanPic));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                File file = new File(list.get(i).getImgs());
                try {
                    params.put("file"+i, file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
            RequestCenter.UploadFile(HttpConstants.REPAIRLOGISTICSFAHUO, params, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    Entity_Response entityResponse = (Entity_Response) responseObj;
                    // On success, the edited shipment is fetched again before the screen closes,
                    // so listeners receive the updated record.
                    if (entityResponse.getState().equals("true")) {
                        try {
                            String data = (String) entityResponse.getData();
                            FindWlOrderById();
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    } else {
                        showFalseView(entityResponse.getMsg(), dialog);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showErrorView(dialog);
                }
            }, Entity_Response.class);
    }

    private void FindOrderById() {
        String whereStr = "where id in (" + orderids + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List list) {
                if (isHttp) {
                    if (list != null) {
                        EventMsg msg = new EventMsg(MsgCode.LUDANCHENGGONG, list);
                        App.post(msg);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    }
                } else {
                    List<Db_XsOrder> list1 = db_xsOrderDao.getXsOrderBySql(
                            buildIdInQuery("select * from Db_XsOrder where id in ", orderids, ""));
                    EventMsg msg = new EventMsg(MsgCode.LUDANCHENGGONG, list1);
                    App.post(msg);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseresult) {
                showFalseView(falseresult, dialog);
            }
        });
    }
    /**
     * Fetches this shipment from table 8 using `maxtc2`. It posts the result as a change event and
     * closes the screen. When the callback reports a non-HTTP result, the record is read from the
     * local table and posted the same way.
     */
    private void FindWlOrderById() {
        String whereStr = "where id in (" + entity_wuLiuOrder.getDb_wuLiuOrder().getId() + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List list) {
                if (isHttp) {
                    if (list != null) {
                        EventMsg msg = new EventMsg(MsgCode.CHANGEWLORDER, list);
                        App.post(msg);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    }
                } else {
                    List<Db_WuLiuOrder> list1 = db_xsOrderDao.getWuLiuOrderBySql(
                            buildIdInQuery("select * from Db_WuLiuOrder where id in ", "" + entity_wuLiuOrder.getDb_wuLiuOrder().getId(), ""));
                    EventMsg msg = new EventMsg(MsgCode.CHANGEWLORDER, list1);
                    App.post(msg);
                    DialogFactory.dialogDismiss(mContext, dialog);
                    mContext.finish();
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseresult) {
                showFalseView(falseresult, dialog);
            }
        });
    }
}
