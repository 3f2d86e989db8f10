/*
 * Shows the tracking history of one shipment, opened from either a sales order (src "xsorder") or
 * a logistics order (src "wlorder"). initData fills the header texts from the entity passed in the
 * extras, picks the carrier code and tracking number, and getDataList posts a signed query whose
 * returned events replace the list behind the RecyclerView. For sales orders, the returned
 * tracking state or a status the user picks from the title button's Dialog_List goes through
 * checkQianShou, which sends the new receipt_type to the server and then saves it through the
 * local order dao. If the tracking service answers returnCode "500", the user can look the number
 * up through checkWuLiuOrder, which opens ActivityImgToSee with the best match. The fields set in
 * initData (expressnum, logistics_code, takephone, kd100, wuliudantime) are the shared state these
 * later requests read, and the single dialog field holds whichever loading dialog is current.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityWlzzBinding;
import com.pelreren.pelreren.databinding.AdapterWlzzBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.EwlzzModle;
import com.pelreren.pelreren.entity.eone.Ewlzzjson;
import com.pelreren.pelreren.filedialog.Dialog_Center;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityImgToSee;
import com.pelreren.pelreren.work.Activity_Web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流追踪
 */
public class ActivityWuLiuZhuiZong extends BaseActivity<ActivityWlzzBinding> implements View.OnClickListener {

    /**
     * Tracking number set in initData; it is sent in the query, copied to the clipboard and used
     * as the lookup key in checkWuLiuOrder.
     */
    private String expressnum = "";
    private String takephone = "";
    /**
     * One entry of the carrier's comma-separated code list, chosen by rate_type in initData.
     */
    private String logistics_code = "";
    private Db_WuLiu db_wuLiu;
    private Db_Com db_com;
    /**
     * Holds only the most recent loading dialog; each request replaces it, and callbacks dismiss
     * whatever it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Last sync time read from local timestamp row 8 on a worker thread, or "0" when there is
     * none; it stays "" until that thread finishes, and it is sent as maxtc.
     */
    private String wuliudantime = "";
    /**
     * Company key string that getDataList splits on "_"; part 0 goes into the signature and part 1
     * is both the customer value and the signature's last part.
     */
    private String kd100 = "";
    private String wuliuurl = "";
    private Db_WuLiuOrder db_wuLiuOrder;
    private Db_XsOrder db_xsOrder;
    private Entity_WuLiuOrder entity_wuLiuOrder;
    /**
     * String indices into the sales order's send details, parsed in initData; dialogpos falls back
     * to "0" when it is missing.
     */
    private String pos = "";
    private String dialogpos = "";
    private Entity_XiaoShouOrder entity_xiaoShouOrder;
    private String src = "";
    private Adapter adapter;
    /**
     * Backs the adapter; it is cleared and refilled on each successful tracking response.
     */
    private ArrayList<Edialog> list = new ArrayList<>();
    private Edialog edialog;
    /**
     * Options for the status dialog, rebuilt on each click of the title button.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    /**
     * Company setting; when it is 4, senddate follows the receipt status and is also sent in
     * checkQianShou's detail string.
     */
    private int statistical_type = 0;

    @Override
    public void initView() {
        adapter = new Adapter(mContext, list);
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.table_v_divider));
        vb.recy.addItemDecoration(decoration);
        vb.recy.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        vb.title.titleName.setText("物流追踪");
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.noData, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.telephone, this::onClick);

        dialog_list = new Dialog_List(mContext);
        // Maps the chosen option to a receipt_type code: 已签收 gives "1", 取消签收 or 取消退货 gives "0",
        // and 已退货 gives "3". ztype 1 makes checkQianShou close the screen after saving. senddate
        // is changed first because checkQianShou reads it when statistical_type is 4.
        dialog_list.setDialogSortListListener((s, stringE) -> {
            if (stringE.equals("已签收")) {
                if (statistical_type == 4) {
                    entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                }

                checkQianShou("1", 1);
            } else if (stringE.equals("取消签收") || stringE.equals("取消退货")) {
                if (statistical_type == 4) {
                    entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                }

                checkQianShou("0", 1);
            } else if (stringE.equals("已退货")) {
                if (statistical_type == 4) {
                    entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                }
                checkQianShou("3", 1);
            }
        });
    }

    @Override
    public void initData() {
        // With no extras, src stays "", so neither branch below runs and nothing is loaded.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            src = bundle.getString("src");

            if (src.equals("xsorder")) {//销售单
                vb.title.imgAdd.setVisibility(View.VISIBLE);
                entity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
                pos = bundle.getString("pos");
                dialogpos = TextUtil.isEmpty(bundle.getString("dialogpos")) ? "0" : bundle.getString("dialogpos");

                db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
                db_wuLiu = entity_xiaoShouOrder.getDb_wuLiu();
            } else if (src.equals("wlorder")) {//物流单
                vb.title.imgAdd.setVisibility(View.GONE);

                entity_wuLiuOrder = (Entity_WuLiuOrder) bundle.getSerializable("data");
                db_wuLiuOrder = entity_wuLiuOrder.getDb_wuLiuOrder();
                db_wuLiu = entity_wuLiuOrder.getDb_wuLiu();
            }
        }

        if (src.equals("xsorder")) {//销售单
            // pos picks a detail inside the dialogpos-th send info; for example, dialogpos "0" and
            // pos "2" read wuliu_details[0].getDetail()[2].
            int posi = Integer.parseInt(pos);
            int dialogposi = Integer.parseInt(dialogpos);

            db_com = SPUtils.getCompanyInFo(mContext);
            kd100 = db_com.getKuaidi100_str();
            statistical_type = db_com.getStatistical_type();

            ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
            expressnum = wuliu_details.get(dialogposi).getDetail().get(posi).getExpressnum();
            String carryfee = wuliu_details.get(dialogposi).getDetail().get(posi).getCarryfee();
            String senddate = db_xsOrder.getSenddate();
            String paytype = wuliu_details.get(dialogposi).getDetail().get(posi).getPaytype();
            String rate_type = wuliu_details.get(dialogposi).getDetail().get(posi).getRate_type();
            String phone = db_xsOrder.getTakephone();
            // Only the first of several comma-separated phones is used for the query; for example,
            // "a,b" gives "a".
            if (phone.contains(",")) {
                takephone = phone.split(",")[0];
            } else {
                takephone = phone;
            }

            vb.text1.setText("收货人:" + db_xsOrder.getTakeuser());
            vb.text2.setText("承运人:" + db_wuLiu.getLogisticsName());
            vb.text3.setText("件数:" + db_xsOrder.getCheckjian() + "件");
            vb.text4.setText("业务员:" + db_xsOrder.getYname());
            vb.text5.setText("代收货款:" + db_xsOrder.getAgencyprice() + "元");
            vb.text6.setText("订单号:" + db_xsOrder.getNum());
            vb.text7.setText("物流单号:" + expressnum);
            vb.text8.setText("运费:" + carryfee + "元(" + paytype + ")");
            // Shows only the part before the first space, so "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd".
            vb.text9.setText("发货日期:" + senddate.split(" ")[0]);
            vb.text10.setText("物流到站:" + db_xsOrder.getAddress());
            vb.text11.setText(db_wuLiu.getDianhua());
            vb.savephone.setVisibility(View.GONE);

            String logistics = db_wuLiu.getLogistics_code();
            wuliuurl = db_wuLiu.getUrl();

            // Queries only when both the carrier's code list and the company key are present;
            // otherwise the noData view is shown at once.
            if (!TextUtil.isEmpty(logistics) && !TextUtil.isEmpty(kd100)) {
                String[] logis = logistics.split(",");
                // An empty rate_type or "3" takes the first code; any other value is used as an
                // index, so rate_type "1" on the list "a,b" selects "b".
                if (TextUtil.isEmpty(rate_type) || rate_type.equals("3")) {
                    logistics_code = logis[0];
                } else {
                    logistics_code = logis[Integer.parseInt(rate_type)];
                }
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getDataList();
            } else {
                vb.noData.setVisibility(View.VISIBLE);
            }

            // When the carrier has a website, the noData text becomes a prompt; clicking it copies
            // the number and opens that site.
            if (!TextUtil.isEmpty(wuliuurl)) {
                vb.noData.setText(db_wuLiu.getLogisticsName() + "官网\n(您可粘贴单号查询该单货物)");
            }
            // The local timestamp lookup runs on a worker thread rather than the UI thread; its
            // result is only needed later by checkWuLiuOrder.
            AppThreadManager.get().start(() -> {
                Db_BenDi mc = db_xsOrderDao.findMcTime(Integer.parseInt("8"));
                if (mc != null && !TextUtil.isEmpty(mc.getUptimetc())) {
                    wuliudantime = mc.getUptimetc();
                } else {
                    wuliudantime = "0";
                }
            });
        } else if (src.equals("wlorder")) {//物流单

            // Mirrors the sales-order branch but reads a single logistics order; the salesperson
            // line is blank and the title button is hidden, so receipt status cannot be changed
            // from here.
            db_com = SPUtils.getCompanyInFo(mContext);
            kd100 = db_com.getKuaidi100_str();
            statistical_type = db_com.getStatistical_type();

            expressnum = db_wuLiuOrder.getExpressnum();
            String carryfee = db_wuLiuOrder.getCarryfee();
            String senddate = db_wuLiuOrder.getSenddate();
            String paytype = db_wuLiuOrder.getPaytype();
            String rate_type = db_wuLiuOrder.getRate_type();
            String phone = db_wuLiuOrder.getTakephone();
            if (phone.contains(",")) {
                takephone = phone.split(",")[0];
            } else {
                takephone = phone;
            }

            vb.text1.setText("收货人:" + db_wuLiuOrder.getTakeuser());
            vb.text2.setText("承运人:" + db_wuLiu.getLogisticsName());
            vb.text3.setText("件数:" + db_wuLiuOrder.getCheckjian() + "件");
            vb.text4.setText("");
            vb.text5.setText("代收货款:" + db_wuLiuOrder.getAgencyprice() + "元");
            vb.text6.setText("订单号:" + db_wuLiuOrder.getOrdernum());
            vb.text7.setText("物流单号:" + expressnum);
            vb.text8.setText("运费:" + carryfee + "元(" + paytype + ")");
            vb.text9.setText("发货日期:" + senddate.split(" ")[0]);
            vb.text10.setText("物流到站:" + db_wuLiuOrder.getAddress());
            vb.text11.setText(db_wuLiu.getDianhua());
            vb.savephone.setVisibility(View.GONE);

            String logistics = db_wuLiu.getLogistics_code();
            wuliuurl = db_wuLiu.getUrl();

            if (!TextUtil.isEmpty(logistics) && !TextUtil.isEmpty(kd100)) {
                String[] logis = logistics.split(",");
                if (TextUtil.isEmpty(rate_type) || rate_type.equals("3")) {
                    logistics_code = logis[0];
                } else {
                    logistics_code = logis[Integer.parseInt(rate_type)];
                }
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getDataList();
            } else {
                vb.noData.setVisibility(View.VISIBLE);
            }

            if (!TextUtil.isEmpty(wuliuurl)) {
                vb.noData.setText(db_wuLiu.getLogisticsName() + "官网\n(您可粘贴单号查询该单货物)");
            }
            AppThreadManager.get().start(() -> {
                Db_BenDi mc = db_xsOrderDao.findMcTime(Integer.parseInt("8"));
                if (mc != null && !TextUtil.isEmpty(mc.getUptimetc())) {
                    wuliudantime = mc.getUptimetc();
                } else {
                    wuliudantime = "0";
                }
            });
        }
    }

    /**
     * Renders each tracking event as a timeline row with the event text and its time.
     */
    private class Adapter extends BaseAdapter<AdapterWlzzBinding, Edialog> {

        public Adapter(Activity activity, List<Edialog> data) {
            super(activity, data);
        }

        @Override
        public void convert(AdapterWlzzBinding binding, Edialog item, int position) {
            // Row 0 is drawn in blue with img_wl1, the last row grey with img_wl3, and the others
            // grey with img_wl2; with a single event, only the row-0 style applies.
            if (position == 0) {
                binding.text1.setTextColor(getResources().getColor(R.color.common_blue));
                binding.text2.setTextColor(getResources().getColor(R.color.common_blue));
                binding.img1.setBackgroundResource(R.mipmap.img_wl1);
            } else if (position == list.size() - 1) {
                binding.text1.setTextColor(getResources().getColor(R.color.text_grey));
                binding.text2.setTextColor(getResources().getColor(R.color.text_grey));
                binding.img1.setBackgroundResource(R.mipmap.img_wl3);
            } else {
                binding.text1.setTextColor(getResources().getColor(R.color.text_grey));
                binding.text2.setTextColor(getResources().getColor(R.color.text_grey));
                binding.img1.setBackgroundResource(R.mipmap.img_wl2);
            }

            binding.text1.setText(item.getContext());
            binding.text2.setText(item.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.noData == v) {
            if (TextUtil.isEmpty(wuliuurl)) {
                DialogFactory.showToast(this, "该物流没有网址！");
                return;
            }
            // The number goes to the clipboard so the user can paste it on the carrier's web page.
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); //得到剪贴板管理器
            cmb.setText(expressnum);

            HashMap<String, Object> map = new HashMap<>();
            map.put("src", src);
            map.put("dataurl", wuliuurl);
            map.put("name", db_wuLiu.getLogisticsName());
            map.put("data", entity_xiaoShouOrder);
            ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
        } else if (vb.title.imgAdd == v) {//设置签收状态
            // The options depend on the current receipt_type: "1" offers cancel sign-off or
            // returned, "3" offers cancel return or signed, and any other value offers returned or
            // signed.
            listSelect.clear();

            if (entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("1")) {
                edialog = new Edialog();
                edialog.setName("取消签收");
                listSelect.add(edialog);

                edialog = new Edialog();
                edialog.setName("已退货");
                listSelect.add(edialog);
            } else if (entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("3")) {
                edialog = new Edialog();
                edialog.setName("取消退货");
                listSelect.add(edialog);
                edialog = new Edialog();
                edialog.setName("已签收");
                listSelect.add(edialog);
            } else {
                edialog = new Edialog();
                edialog.setName("已退货");
                listSelect.add(edialog);

                edialog = new Edialog();
                edialog.setName("已签收");
                listSelect.add(edialog);
            }

            dialog_list.dialogInit(listSelect);
        } else if (vb.telephone == v) {
            // Dials the carrier phone shown in text11, not the consignee's phone.
            if (TextUtil.isEmpty(vb.text11.getText().toString())) {
                DialogFactory.showToast(mContext, "电话号码不能为空");
                return;
            }

            callPhone(vb.text11.getText().toString());
        }
    }

    /**
     * 电话
     */
    public void callPhone(String textContent) {

        // ACTION_DIAL only opens the dialer with the number filled in; an exception, such as when
        // no app handles the intent, ends in a toast.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + textContent);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            System.out.println(e.toString());
            DialogFactory.showToast(mContext, "无法拨打电话");
        }
    }

    //走接口查询物流
    private void getDataList() {
        // The same guard as in initData, repeated so any other caller also shows the empty view.
        if (TextUtil.isEmpty(kd100)) {
            vb.noData.setVisibility(View.VISIBLE);
            return;
        }

        Ewlzzjson ewlzzjson = new Ewlzzjson();
        // kd100 needs at least two "_" parts, otherwise indexing kd100S[1] throws.
        String[] kd100S = kd100.split("_");

        RequestParams params = new RequestParams();

        ewlzzjson.setCom(logistics_code);
        ewlzzjson.setNum(expressnum);
        ewlzzjson.setPhone(takephone);
        Gson gson = new Gson();
        String param = gson.toJson(ewlzzjson);
        // The signature input is the JSON param followed by both key parts, hashed with Utils.MD5.
        String s = param + kd100S[0] + kd100S[1];

        params.put("customer", kd100S[1]);
        params.put("sign", Utils.MD5(s));
        params.put("param", param);

        // The response is parsed into EwlzzModle before onSuccess runs.
        RequestCenter.postRequest("https://poll.kuaidi100.com/poll/query.do", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                EwlzzModle ewlzz = (EwlzzModle) responseObj;

                // returnCode "500" means the number was rejected; the user is asked to check it,
                // and OK falls back to checkWuLiuOrder.
                if (ewlzz.getReturnCode() != null && ewlzz.getReturnCode().equals("500")) {
                    if (!TextUtil.isEmpty(wuliuurl)) {
                        vb.noData.setVisibility(View.VISIBLE);
                    }

                    DialogFactory.dialogDismiss(mContext, dialog);
                    Dialog_Center dialog_center = new Dialog_Center(mContext, "请核对物流单号是否正确?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            //去erp服务中查询物流
                            checkWuLiuOrder();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return;
                }

                // status "200" is a successful query; state "3" counts as signed and "4" or "6" as
                // returned.
                if (ewlzz.getStatus() != null && ewlzz.getStatus().equals("200")) {//查询成功
                    DialogFactory.dialogDismiss(mContext, dialog);

                    if (src.equals("xsorder")) {
                        if (ewlzz.getState() != null && ewlzz.getState().equals("3")) {//已签收
                            // Automatic updates run only when receipt_type is neither "1" nor "3",
                            // so a status already set is not overwritten; ztype 0 keeps the screen
                            // open, and the event is posted here instead.
                            if (!entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("1")
                                    && !entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("3")) {

                                entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("1");
                                if (statistical_type == 4) {
                                    entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                                }

                                checkQianShou("1", 0);
                                App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));
                            }
                        } else if (ewlzz.getState() != null && (ewlzz.getState().equals("4") || ewlzz.getState().equals("6"))) {//已退货
                            if (!entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("1")
                                    && !entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("3")) {
                                entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("3");

                                if (statistical_type == 4) {
                                    entity_xiaoShouOrder.getGeenDao_order().setSenddate(entity_xiaoShouOrder.getGeenDao_order().getCreatedate());
                                }
                                checkQianShou("3", 0);
                                App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));
                            }
                        }
                    }

                    // Replaces the whole timeline with the returned events.
                    ArrayList<Edialog> data = ewlzz.getData();
                    list.clear();
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // On any other status, a sales order whose receipt_type is not yet "1", "2" or
                    // "3" is marked "2", and senddate is cleared when statistical_type is 4.
                    showFalseView(ewlzz.getMessage(), dialog);

                    if (src.equals("xsorder")) {
                        if (!entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("2")
                                && !entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("1")
                                && !entity_xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("3")) {
                            entity_xiaoShouOrder.getGeenDao_order().setReceipt_type("2");
                            if (statistical_type == 4) {
                                entity_xiaoShouOrder.getGeenDao_order().setSenddate(null);
                            }

                            checkQianShou("2", 0);
                            App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, EwlzzModle.class);

    }

    //去erp服务中查询订单
    private void checkWuLiuOrder() {
        // The server filter is limited to this company and number, returns the highest ordernum
        // first and at most 10 rows, and doubles single quotes in the number.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        String whereStr = "where comid = '" + comid + "' and expressnum = '" + expressnum.replace("'", "''") + "' order by ordernum desc limit 0,10 ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // Table 8 matches the local timestamp row read in initData, whose value goes in maxtc.
        params.put("tableid", 8 + "");
        params.put("whereStr", whereStr);
        params.put("maxtc", wuliudantime);
        params.put("mark", mark);

        GetWhereByData.getInstance().getWhereDataByMap(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean nullData, List dataList) {

                // nullData true means dataList holds the server's rows, and the first one (highest
                // ordernum) is opened; false falls back to the local table.
                if (nullData) {//从服务器获取的数据
                    if (dataList != null && dataList.size() != 0) {
                        setWlZzByWlD((Db_WuLiuOrder) dataList.get(0));
                    } else {
                        showFalseView("暂无物流信息", dialog);
                    }
                } else {
                    getDataByBase();
                }
            }

            private void getDataByBase() {
                // The local lookup binds the number as a query argument and uses the same ordering
                // and limit as the server filter.
                String sql = "select * from Db_WuLiuOrder where expressnum = ?  order by ordernum desc limit 0,10";
                List<Db_WuLiuOrder> data = db_xsOrderDao.getWuLiuOrderBySql(new SimpleSQLiteQuery(sql, new Object[]{expressnum}));
                if (data.size() != 0) {
                    setWlZzByWlD(data.get(0));
                } else {
                    showFalseView("暂无物流信息", dialog);
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    private void setWlZzByWlD(Db_WuLiuOrder data) {
        // runOnUiThread keeps the dialog dismissal and the navigation on the main thread,
        // whichever thread calls this.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);

            HashMap<String, Object> map = new HashMap<>();
            map.put("data", data);
            map.put("src", "1");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, map);
        });
    }

    /**
     * Builds detail as id, "receipt_type" and type joined by the xiahua string; for example, id 12
     * and type "1" give 12 + xiahua + "receipt_type" + xiahua + "1". When statistical_type is 4, a
     * senddate entry is appended after douhao.
     */
    private void checkQianShou(String type, int ztype) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder order = entity_xiaoShouOrder.getGeenDao_order();
        String detail = order.getId() + xiahua + "receipt_type" + xiahua + type;
        if (statistical_type == 4) {
            detail = detail + douhao + order.getId() + xiahua + "senddate" + xiahua + order.getSenddate();
        }

        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", detail);
        params.put("tableid", 7 + "");
        params.put("flag", "1");
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // The local order is updated and saved only after the server accepts the change;
                // with ztype 1, the event is posted here and the screen closes, while ztype 0
                // callers post the event themselves.
                if (response.getState().equals("true")) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    entity_xiaoShouOrder.getGeenDao_order().setReceipt_type(type);

                    db_xsOrderDao.updateDb_XsOrder(entity_xiaoShouOrder.getGeenDao_order());
                    if (ztype == 1) {
                        App.post(new EventMsg(MsgCode.BIANJICHENGGONG, entity_xiaoShouOrder));

                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
}
