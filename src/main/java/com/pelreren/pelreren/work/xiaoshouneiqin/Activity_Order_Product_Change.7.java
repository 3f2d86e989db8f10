package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ZengSong_All;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单-产品编辑
 */
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Edits one product line of an order and returns the edited prices, gift, discount, promotion
     * and posun values to the caller through setResult(1, ...).
     */
    private TextView shehe;

    private HandlerUtils.HandlerHolder handlerHolder;
    private int zz;

    private String clientid,ywyid,ywyname;

    private Entity_Client entity;

    private boolean ispay;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listall = new ArrayList<Entity_Client>();


    private void intentstartActivity() {
        // The result waits on quxiaoxianzhi only when isshouci is "3" and either promotion flag is
        // "1". There, "1" returns the result at once and any other value calls getPanDuanIsShouCi
        // instead of closing.
        if (isshouci.equals("3")){
            if ( typeCu2Xiao.equals("1") || typeCuXiao.equals("1")){
                if (quxiaoxianzhi.equals("1")){
                    Intent intent;
                    intent = new Intent();

                    // Every branch hands the edited values back under result code 1. Count fields
                    // go through nullToZero and the discount value through nullToDoubleZero, then
                    // become strings with + "". Both prices are sent exactly as typed.
                    intent.putExtra("price", priceEdit.getText().toString());
                    intent.putExtra("pricemax", priceMaxEdit.getText().toString());
                    intent.putExtra("typeZengSong", typeZengSong);
                    intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                    intent.putExtra("typeDiscount", typeDiscount);
                    intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                    intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                            + "");
                    intent.putExtra("typeZengSongCom", typeZengSongCom);
                    intent.putExtra("typeZengSongCountComToSale",
                            nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
                    intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                    intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
                    intent.putExtra("typeCuXiao", typeCuXiao);
                    intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
                    intent.putExtra("typeCu2Xiao", typeCu2Xiao);
                    intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                    intent.putExtra("typeposun", typeposun);
                    intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                    intent.putExtra("zhekoustr1", zhekoustr1);
                    intent.putExtra("zhekoustr2", zhekoustr2);
                    intent.putExtra("pbak", bak);
                    intent.putExtra("quxiaoxianzhi",quxiaoxianzhi);
                    setResult(1, intent);
                    finish();
                }else {
                    getPanDuanIsShouCi();
                }
            }else {
                // This branch, with no promotion ticked, returns the same extras as the others
                // except "pbak" and "quxiaoxianzhi", so the caller gets neither here.
                Intent intent;
                intent = new Intent();

                intent.putExtra("price", priceEdit.getText().toString());
                intent.putExtra("pricemax", priceMaxEdit.getText().toString());
                intent.putExtra("typeZengSong", typeZengSong);
                intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
                intent.putExtra("typeDiscount", typeDiscount);
                intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
                intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                        + "");
                intent.putExtra("typeZengSongCom", typeZengSongCom);
                intent.putExtra("typeZengSongCountComToSale",
                        nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
                intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
                intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
                intent.putExtra("typeCuXiao", typeCuXiao);
                intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
                intent.putExtra("typeCu2Xiao", typeCu2Xiao);
                intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
                intent.putExtra("typeposun", typeposun);
                intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
                intent.putExtra("zhekoustr1", zhekoustr1);
                intent.putExtra("zhekoustr2", zhekoustr2);
                setResult(1, intent);
                finish();
            }
        }else {
            Intent intent;
            intent = new Intent();

            intent.putExtra("price", priceEdit.getText().toString());
            intent.putExtra("pricemax", priceMaxEdit.getText().toString());
            intent.putExtra("typeZengSong", typeZengSong);
            intent.putExtra("typeZengSongCount", nullToZero(zengSongEdit.getText().toString()) + "");
            intent.putExtra("typeDiscount", typeDiscount);
            intent.putExtra("typeDiscountCount", nullToZero(discountCountEdit.getText().toString()) + "");
            intent.putExtra("typeDiscountData", nullToDoubleZero(discountEdit.getText().toString())
                    + "");
            intent.putExtra("typeZengSongCom", typeZengSongCom);
            intent.putExtra("typeZengSongCountComToSale",
                    nullToZero(zengSongComToSaleEdit.getText().toString()) + "");
            intent.putExtra("typeZengSongCountCom", nullToZero(zengSongComEdit.getText().toString()) + "");
            intent.putExtra("typeZengSongComToSale", typeZengSongComToSale);
            intent.putExtra("typeCuXiao", typeCuXiao);
            intent.putExtra("typeCuXiaoCount", nullToZero(cuXiaoEdit.getText().toString()) + "");
            intent.putExtra("typeCu2Xiao", typeCu2Xiao);
            intent.putExtra("typeCuXiao2Count", nullToZero(cuXiao2Edit.getText().toString()) + "");
            intent.putExtra("typeposun", typeposun);
            intent.putExtra("posuncount", nullToZero(posunEdit.getText().toString()) + "");
            intent.putExtra("zhekoustr1", zhekoustr1);
            intent.putExtra("zhekoustr2", zhekoustr2);
            intent.putExtra("pbak", bak);
            intent.putExtra("quxiaoxianzhi",quxiaoxianzhi);
            setResult(1, intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns no Intent is ignored, whatever its request and result codes.
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == 0) {
            // When UserData.backPost for "产品管理" is empty, no rule is copied. An empty stype clears
            // text12, and any other stype sets the entity state to "0" and shows shehe.
            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                if (Utils.isEmpty(data.getStringExtra("stype"))) {
                    text12.setText("");
                } else {
                    entity.setState("0");
                    shehe.setVisibility(View.VISIBLE);
                    zz = 0;
                }
            } else {
                // stype "1" copies man, song and youhui. "2" also copies lmonth. Any other stype
                // leaves entity unchanged but still clears the fields below and reloads.
                if (!Utils.isEmpty(data.getStringExtra("stype")) && data.getStringExtra("stype").equals("1")) {
                    entity.setStype(data.getStringExtra("stype"));
                    entity.setMan(data.getStringExtra("date1"));
                    entity.setSong(data.getStringExtra("date2"));
                    entity.setYouhui(data.getStringExtra("mansong"));
                    text12.setText(entity.getYouhui());

                } else if (!Utils.isEmpty(data.getStringExtra("stype")) && data.getStringExtra("stype").equals("2")) {
                    entity.setStype(data.getStringExtra("stype"));
                    entity.setMan(data.getStringExtra("date1"));
                    entity.setSong(data.getStringExtra("date2"));
                    entity.setLmonth(data.getStringExtra("lijitime"));
                    entity.setYouhui(data.getStringExtra("mansong"));
                    text12.setText(entity.getYouhui());
                }
                // The company gift counts and their checkboxes are reset on every return here,
                // whatever stype was. getsortList then reloads the rules.
                zengSongComEdit.setText("");
                zengSongComToSaleEdit.setText("");
                image3.setImageResource(R.drawable.img_checkbox_uncheck);
                image4.setImageResource(R.drawable.img_checkbox_uncheck);

                getsortList();
            }

        } else if (requestCode == 3 && resultCode == 3) {
            getsortList();
        } else if (requestCode == 5 && resultCode == 5) {

            // Requests 5 and 6 both end with result 5 and are told apart only by request code. 5
            // drives the first promotion row (image5, cuXiaoEdit, text21) and 6 the second.
            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                // With backPost empty the promotion row is locked: layoutstatic1 becomes "1", the
                // checkbox stops taking clicks, and setKeyListener(null) makes cuXiaoEdit
                // read-only.
                layoutstatic1 = "1";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                image5.setClickable(false);
                cuXiaoEdit.setText("");
                cuXiaoEdit.setKeyListener(null);
            } else {
                String ids = data.getStringExtra("ids");
                cuXiaoEdit.setText("");
                // The count is cleared either way. An empty "ids" hides the rule text; otherwise
                // getcuxiaoguize reloads it.
                if (Utils.isEmpty(ids)) {
                    text21.setVisibility(View.GONE);
                } else {
                    getcuxiaoguize();
                }
            }

        } else if (requestCode == 6 && resultCode == 5) {

            if (Utils.isEmpty(UserData.backPost(Activity_Order_Product_Change.this, "产品管理"))) {
                layoutstatic2 = "1";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                image6.setClickable(false);
                cuXiao2Edit.setText("");
                cuXiao2Edit.setKeyListener(null);
            } else {
                String ids = data.getStringExtra("ids");
                cuXiao2Edit.setText("");
                if (Utils.isEmpty(ids)) {
                    text22.setVisibility(View.GONE);
                } else {
                    getcuxiaoguize();
                }
            }

        }

    }

    /**
     * These flags hold "0" or "1" as strings and are only ever compared with "1".
     */
    private String typeZengSong = "0";
    private String typeDiscount = "0";

    /**
     * Set to "1" when the matching promotion row is locked in onActivityResult.
     */
    private String layoutstatic1 = "";
    private String layoutstatic2 = "";

    private String typeZengSongCom = "0";
    private String typeZengSongComToSale = "0";


    private String typeposun = "0";
    private String typeCuXiao = "0";
    private String typeCu2Xiao = "0";

    private EditText priceEdit;
    private EditText zengSongEdit;
    private EditText priceMaxEdit;

    private EditText zengSongComEdit;
    private EditText zengSongComToSaleEdit;

    private EditText discountCountEdit;
    private EditText discountEdit;

    private EditText cuXiaoEdit;
    private EditText cuXiao2Edit;
    private EditText posunEdit;

    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;

    private TextView text12, text21, text22;

    private ListViewForScrollView listView;

    private Adapter_Pro_Log adapter;

    private String zhekoustr1 = "", zhekoustr2 = "";
    private String bak = "";

    /**
     * Only "3" changes how intentstartActivity returns; any other value returns the result
     * directly.
     */
    private String isshouci = "0";
    private String quxiaoxianzhi = "0";

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * 调取规则
     */
    private void getProductLog() {
        // xhu and params are replaced on every request, so only the objects of the latest request
        // are kept.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", entity.getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "10");

        xhu.xutilsHttp_6("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductGuizeLog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * state is compared as the string "false"; any other value counts as success, and "data" must
     * then be a JSON array of Entity_Client. A missing key throws JSONException, which is only
     * printed, so the list stays as it was.
     */
    private void getDataLog(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Order_Product_Change.this,
                        jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                // Each response is appended to listall, while list is replaced. The adapter is
                // built once over listall, so listall must be changed in place and never
                // reassigned, or notifyDataSetChanged would not show the new rows.
                listall.addAll(list);
                if (adapter == null) {
                    adapter = new Adapter_Pro_Log(Activity_Order_Product_Change.this,
                            listall);
                    listView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handler message is ignored while ispay is false. Otherwise the loading dialog is
        // dismissed before dispatch, so every response, including a network error, closes it.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
            switch (msg.what) {
                case 204:
                    httpBackcxguize(msg.obj.toString());
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Order_Product_Change.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 206:
                    getDataLog(msg.obj.toString());
                    break;
                case 23:
                    DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
                    String temp = msg.obj.toString();
                    String array1[] = Utils.strToArray(temp, "_");//["0.ps","1.sl","2.rs","3.rl"]
                    // array1 holds four numbers split on "_", as the dialog texts below print
                    // them: [0] customers given promotional gifts, [1] gift amount in yuan, [2]
                    // customers who reordered, [3] sales amount. The message must carry at least
                    // four numeric parts, or indexing or parseDouble throws. When [0] is zero no
                    // dialog is shown and the result is returned at once.
                    if (Double.parseDouble(array1[0]) == 0) {//6个月无促销赠送
                        intentstartActivity();
                    } else if (Double.parseDouble(array1[2]) == 0) {//6个月无返单
                        String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                + Utils.getStringByFolat(array1[0]) + "个客户,其中0个客户返单";
                        Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this,
                                dialogstr);
                        dialog_panduan.setOkstr("确定");
                        dialog_panduan.setCancelstr("促销赠送详情");
                        dialog_panduan.dialog();
                        dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                            @Override
                            public void ok() {
                                // Confirming goes on to intentstartActivity, the same path taken
                                // directly when no gifts were given.
                                intentstartActivity();
                            }

                            @Override
                            public void cancel() {
                                // Cancel opens the gift detail screen for this ywyid with ftype
                                // "2". No result is set and this screen stays open. The three
                                // later dialogs repeat the same intent.
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                intent.putExtra("month", "");
                                String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                // Stepping back five months from the current one makes the window
                                // the current month plus the five before it, six in all. The
                                // helper's result is split on "-" and parsed as year then month,
                                // so it must stay in a year-month form.
                                String[] nianyue = cuttentdate.split("-");
                                intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                        Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                intent.putExtra("src", "zidingyi");
                                intent.putExtra("ywyid", ywyid);
                                intent.putExtra("ywyname", ywyname);
                                intent.putExtra("ftype", "2");
                                startActivity(intent);
                            }
                        });

                    } else if (Double.parseDouble(array1[3]) == 0) {//6个月无销售
                        // The reorder rate is [2] / [0] * 100, kept to one decimal; e.g. 3
                        // reorders out of 8 customers gives 37.5. [0] is non-zero here because the
                        // first branch already caught zero.
                        String reSaleRate = Utils.getStringByFolat(""
                                + Utils.formatComma2BigDecimal(
                                Double.valueOf(Double.parseDouble(array1[2])
                                        / Double.parseDouble(array1[0]) * 100), 1));//返单率(返单客户个数除以促销赠送客户个数)
                        String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                + "共销售0元,返单率" + Utils.formatComma2BigDecimal(reSaleRate, 1) + "%";
                        Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                        dialog_panduan.setOkstr("确定");
                        dialog_panduan.setCancelstr("促销赠送详情");
                        dialog_panduan.dialog();
                        dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                            @Override
                            public void ok() {
                                intentstartActivity();
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                intent.putExtra("month", "");
                                String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                String[] nianyue = cuttentdate.split("-");
                                intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                        Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                intent.putExtra("src", "zidingyi");
                                intent.putExtra("ywyid", ywyid);
                                intent.putExtra("ywyname", ywyname);
                                intent.putExtra("ftype", "2");
                                startActivity(intent);
                            }
                        });
                    } else {//6个月内有销售
                        String reSaleRate = Utils.getStringByFolat(""
                                + Utils.formatComma2BigDecimal(
                                Double.valueOf(Double.parseDouble(array1[2])
                                        / Double.parseDouble(array1[0]) * 100), 1));//返单率(返单客户个数除以促销赠送客户个数)
                        // The ratio always puts the larger side first against 1. Gifts of 500 and
                        // sales of 200 print "2.5:1". Otherwise the next branch prints "1:" and
                        // sales over gifts, so gifts of 200 and sales of 500 print "1:2.5". [3] is
                        // non-zero here because the previous branch caught zero.
                        if (Double.parseDouble(array1[1]) > Double.parseDouble(array1[3])) {
                            String salesSaleRate = Utils.getStringByFolat(""
                                    + (Double.parseDouble(array1[1]) / Double.parseDouble(array1[3])));
                            String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                    + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                    + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                    + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                    + "共销售" + Utils.getStringByFolat(array1[3]) + "元,"
                                    + "返单率" + reSaleRate + "%," + "赠送返单金额比" + salesSaleRate + ":1";
                            Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                            dialog_panduan.setOkstr("确定");
                            dialog_panduan.setCancelstr("促销赠送详情");
                            dialog_panduan.dialog();
                            dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    intentstartActivity();
                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                    intent.putExtra("month", "");
                                    String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                    String[] nianyue = cuttentdate.split("-");
                                    intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                            Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                    intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                    intent.putExtra("src", "zidingyi");
                                    intent.putExtra("ywyid", ywyid);
                                    intent.putExtra("ywyname", ywyname);
                                    intent.putExtra("ftype", "2");
                                    startActivity(intent);
                                }
                            });

                        } else {
                            String salesSaleRate = Utils.getStringByFolat(""
                                    + (Double.parseDouble(array1[3]) / Double.parseDouble(array1[1])));
                            String dialogstr = "过去6个月内" + ywyname + "共促销赠送"
                                    + entity.getName() + Utils.getStringByFolat(array1[1]) + "元给"
                                    + Utils.getStringByFolat(array1[0]) + "个客户,其中"
                                    + Utils.getStringByFolat(array1[2]) + "个客户返单,"
                                    + "共销售" + Utils.getStringByFolat(array1[3]) + "元,"
                                    + "返单率" + reSaleRate + "%," + "赠送返单金额比1:" + salesSaleRate;
                            Dialog_TiaoCenter dialog_panduan = new Dialog_TiaoCenter(Activity_Order_Product_Change.this, dialogstr);
                            dialog_panduan.setOkstr("确定");
                            dialog_panduan.setCancelstr("促销赠送详情");
                            dialog_panduan.dialog();
                            dialog_panduan.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                                @Override
                                public void ok() {
                                    intentstartActivity();
                                }

                                @Override
                                public void cancel() {
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Order_Product_Change.this, Activity_XiaoLiang_ZengSong_All.class);
                                    intent.putExtra("month", "");
                                    String cuttentdate = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);//默认开始时间为6个月前
                                    String[] nianyue = cuttentdate.split("-");
                                    intent.putExtra("startdate", Utils.getMonthStartOrEndDay(
                                            Integer.parseInt(nianyue[0]), Integer.parseInt(nianyue[1]), "start"));
                                    intent.putExtra("enddate", Utils.getCurrentMonDay("end"));
                                    intent.putExtra("src", "zidingyi");
                                    intent.putExtra("ywyid", ywyid);
                                    intent.putExtra("ywyname", ywyname);
                                    intent.putExtra("ftype", "2");
                                    startActivity(intent);
                                }
                            });

                        }


                    }
                    break;
                case 205:
                    httpBackIsShouCi(msg.obj.toString());
                    break;
            }


        }

    }

    /**
     * 调取赠送规则
     */
    private void getsortList() {
        // Looks up rules for this customer (clientid) and product. It is called again after
        // request 2 or 3 returns, so it reflects the latest rule change.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("productid", entity.getId());

        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Find_ProductLeijiJiaozhunInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

}
