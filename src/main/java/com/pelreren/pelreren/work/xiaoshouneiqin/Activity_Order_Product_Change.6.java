package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing one product line of a client order: prices, discount, gift, promotion and
 * damage-reissue quantities. Server results come back through the handler listener.
 */
public class Activity_Order_Product_Change extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private Entity_Client entity;
    private String clientid;
    private String clientname;
    private String ywyid;
    private String ywyname;
    private String util;
    private String oldCount;
    private String unitType;
    private int zz;
    //顶部
    private ImageView back;
    private TextView save;

    //中间部分
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private ImageView image8;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout7;
    private LinearLayout layout8;
    private TextView text12;
    private TextView text13;
    private TextView text24;
    private TextView text25;
    private EditText zengSongEdit;
    private EditText priceEdit;
    private EditText priceMaxEdit;
    private EditText posunEdit;
    private EditText zengSongComEdit;
    private EditText zengSongComToSaleEdit;
    private EditText discountCountEdit, discountEdit,cuXiaoEdit, cuXiao2Edit;
    // 优惠政策
    private String typeZengSong = "0";
    private String typeDiscount = "0";
    /**
     * Compared with "Fragment_Main_User" to apply the promotion gate in layout5 and layout7.
     */
    private String src = "";
    private String layoutstatic1 = "";
    private String layoutstatic2 = "";
    private String typeZengSongCom = "0";
    private String typeZengSongComToSale = "0";
    private String typeposun = "0";
    private String typeCuXiao = "0";
    private String typeCu2Xiao = "0";
    private String zhekoustr1 = "";
    private String zhekoustr2 = "";
    private String zhekoutype = "0";
    private String kehucuxiao = "";
    private String biandongtime = "";
    private String ywycuxiao = "";
    /**
     * shehe visible means the product is under review. Calibration checks it.
     */
    private TextView shehe, bianji, guize;

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        }else if (v == text13) {
            // Calibration is refused while the review marker shehe is visible.
            if (shehe.getVisibility() == View.VISIBLE) {
                DialogFactory.showDialog(this, "该产品正在审核，不能校准");
                return;
            }
            Intent intent = new Intent(this, Activity_Product_XiaoZhun.class);
            intent.putExtra("productid", entity.getId());
            intent.putExtra("clientid", clientid);
            intent.putExtra("clientname", clientname);
            intent.putExtra("ywyname", ywyname);
            intent.putExtra("guige", util);
            // Upper limit is zz minus both company gift quantities. The subtraction runs left to
            // right before the + "" turns it into a string, e.g. zz 10, fields "3" and "2" gives
            // "5".
            intent.putExtra("shangxian", zz - nullToZero(zengSongComEdit.getText().toString().trim())-nullToZero(zengSongComToSaleEdit.getText().toString().trim()) + "");
            intent.putExtra("xiaoshou", nullToZero(oldCount) + "");
            intent.putExtra("unitType", unitType);
            LogUtils.e(zengSongComEdit.getText().toString().trim() + "-----------"
                    + zengSongComToSaleEdit.getText().toString().trim());
            // shijisong is the sum of the two company gift quantities sent to calibration. With
            // fields "3" and "2" it is "5".
            intent.putExtra("shijisong", (nullToZero(zengSongComEdit.getText().toString().trim())
                    + nullToZero(zengSongComToSaleEdit.getText().toString())) + "");
            intent.putExtra("man", entity.getLman());
            intent.putExtra("song", entity.getLsong());
            intent.putExtra("guize", text12.getText().toString().trim());
            intent.putExtra("productname", entity.getName());
            intent.putExtra("data", entity);
            // Request code 3 is calibration. Rule editing below uses 2, and product editing
            // expects no result.
            startActivityForResult(intent, 3);
        } else if (v == text25) { // 折
            // All edit fields lose focus and cursor so that typed input goes to the popup for this
            // view, not to a field.
            priceEdit.clearFocus();
            priceMaxEdit.clearFocus();
            discountEdit.clearFocus();
            discountCountEdit.clearFocus();
            zengSongEdit.clearFocus();
            cuXiaoEdit.clearFocus();
            posunEdit.clearFocus();
            cuXiao2Edit.clearFocus();
            zengSongComToSaleEdit.clearFocus();
            zengSongComEdit.clearFocus();
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            discountEdit.setCursorVisible(false);
            discountCountEdit.setCursorVisible(false);
            zengSongEdit.setCursorVisible(false);
            cuXiaoEdit.setCursorVisible(false);
            cuXiao2Edit.setCursorVisible(false);
            posunEdit.setCursorVisible(false);
            zengSongComToSaleEdit.setCursorVisible(false);
            zengSongComEdit.setCursorVisible(false);
            // zhekoutype records which view the popup edits: "1" for text25, "2" for text24.
            zhekoutype = "1";
            text25.requestFocus();
            // The keyboard is toggled only when it is not already showing, so an open keyboard is
            // left as is.
            if (!isSoftShowing()) {
                Utils.toggleInput(this);
            }
            showPop(v, zhekoustr1, "折");
        } else if (v == text24) {
            priceEdit.clearFocus();
            priceMaxEdit.clearFocus();
            discountEdit.clearFocus();
            discountCountEdit.clearFocus();
            zengSongEdit.clearFocus();
            cuXiaoEdit.clearFocus();
            cuXiao2Edit.clearFocus();
            posunEdit.clearFocus();
            zengSongComToSaleEdit.clearFocus();
            zengSongComEdit.clearFocus();
            priceEdit.setCursorVisible(false);
            priceMaxEdit.setCursorVisible(false);
            discountEdit.setCursorVisible(false);
            discountCountEdit.setCursorVisible(false);
            zengSongEdit.setCursorVisible(false);
            cuXiaoEdit.setCursorVisible(false);
            cuXiao2Edit.setCursorVisible(false);
            posunEdit.setCursorVisible(false);
            zengSongComToSaleEdit.setCursorVisible(false);
            zengSongComEdit.setCursorVisible(false);
            zhekoutype = "2";
            if (!isSoftShowing()) {
                Utils.toggleInput(this);
            }
            showPop(v, zhekoustr2, "折");
        } else if (v == layout1) {
            // 第一列
            if (typeZengSong.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                zengSongEdit.requestFocus();
                typeZengSong = "1";
                image1.setImageResource(R.drawable.img_checkbox_check);
            } else {
                // Unchecking empties the field, so an unchecked option never carries a quantity
                // into save.
                zengSongEdit.clearFocus();
                typeZengSong = "0";
                image1.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout2) {
            // 第二列 折扣
            if (typeDiscount.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                discountCountEdit.requestFocus();
                typeDiscount = "1";
                image2.setImageResource(R.drawable.img_checkbox_check);
            } else {
                discountCountEdit.clearFocus();
                typeDiscount = "0";
                image2.setImageResource(R.drawable.img_checkbox_uncheck);
                discountCountEdit.setText("");
                discountEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout3) {
            // 第三列 公司赠送
            if (typeZengSongCom.equals("0")) {
                zengSongComEdit.requestFocus();
                zengSongComEdit.setCursorVisible(true);
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                typeZengSongCom = "1";
                image3.setImageResource(R.drawable.img_checkbox_check);
            } else {
                zengSongComEdit.clearFocus();
                zengSongComEdit.setCursorVisible(false);
                typeZengSongCom = "0";
                image3.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongComEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout4) {
            // 第四列 公司赠送业务员
            if (typeZengSongComToSale.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                zengSongComToSaleEdit.requestFocus();
                zengSongComToSaleEdit.setCursorVisible(true);

            } else {
                zengSongComToSaleEdit.clearFocus();
                zengSongComToSaleEdit.setCursorVisible(false);
                typeZengSongComToSale = "0";
                image4.setImageResource(R.drawable.img_checkbox_uncheck);
                zengSongComToSaleEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == layout5) {

            // 第五列商品促销
            if (!Utils.isEmpty(layoutstatic1)) {
                DialogFactory.showToast(this, "正在审核……");
                return;
            }
            // For role "6", or when opened from Fragment_Main_User, the option is allowed only
            // once kehucuxiao is set for this product.
            if ((UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User"))
                    && Utils.isEmpty(kehucuxiao)) {
                DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                return;
            }
            // The two promotion options exclude each other. Checking this one unchecks and empties
            // the layout7 one.
            if (typeCuXiao.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                cuXiaoEdit.requestFocus();
                typeCuXiao = "1";
                image5.setImageResource(R.drawable.img_checkbox_check);
                typeCu2Xiao = "0";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiao2Edit.setText("");
            } else {
                typeCuXiao = "0";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiaoEdit.setText("");
                cuXiaoEdit.clearFocus();
                Utils.hideInput(this, v);
            }
        } else if (v == layout7) {
            // 第七列业务员商品促销
            if (!Utils.isEmpty(layoutstatic2)) {
                DialogFactory.showToast(this, "正在审核……");
                return;
            }
            // The same gate as layout5, checked against ywycuxiao.
            if ((UserData.UserRole(this).equals("6") || src.equals("Fragment_Main_User"))
                    && Utils.isEmpty(ywycuxiao)) {
                DialogFactory.showDialog(this, "该产品尚未被设置为可赠送产品");
                return;
            }
            // Checking this option unchecks and empties the layout5 one.
            if (typeCu2Xiao.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                cuXiao2Edit.requestFocus();
                typeCu2Xiao = "1";
                image6.setImageResource(R.drawable.img_checkbox_check);
                typeCuXiao = "0";
                image5.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiaoEdit.setText("");
            } else {
                typeCu2Xiao = "0";
                image6.setImageResource(R.drawable.img_checkbox_uncheck);
                cuXiao2Edit.setText("");
                // Unchecking also resets zhekoustr2, the text shown when the text24 popup opens.
                zhekoustr2 = "";
                cuXiao2Edit.clearFocus();
                Utils.hideInput(this, v);
            }
        } else if (v == layout8) {
            // 第8列 破损物品数量
            if (typeposun.equals("0")) {
                if (!isSoftShowing()) {
                    Utils.toggleInput(this);
                }
                posunEdit.requestFocus();
                posunEdit.setCursorVisible(true);
                typeposun = "1";
                image8.setImageResource(R.drawable.img_checkbox_check);
            } else {
                posunEdit.clearFocus();
                typeposun = "0";
                image8.setImageResource(R.drawable.img_checkbox_uncheck);
                posunEdit.setText("");
                Utils.hideInput(this, v);
            }
        } else if (v == guize) {
            // 规则编辑
            if (entity.getState().equals("0")) {
                DialogFactory.showDialog(this, "公司赠送规则有编辑内容正在审核，审核通过后才可编辑。");
                return;
            }
            // 赠送规则
            Intent intent = new Intent(this, Activity_Product_Guize.class);
            intent.putExtra("product", entity.getId());
            intent.putExtra("productname", entity.getName());
            startActivityForResult(intent, 2);
        } else if (v == bianji) {
            // 编辑产品
            Intent intent = new Intent(this, Activity_Product_Add.class);
            intent.putExtra("src", "Activity_Store_Product_List_KCPD");
            intent.putExtra("productid", entity.getId());
            startActivity(intent);
        } else if (v == save) {
            // 保存
            if (Utils.isEmpty(priceEdit.getText().toString())) {
                DialogFactory.showToast(this, "请填写产品单价");
                return;
            }
            if (Utils.isEmpty(priceMaxEdit.getText().toString())) {
                DialogFactory.showToast(this, "请填写产品件价");
                return;
            }
            if (typeDiscount.equals("1")) {
                if (Utils.isEmpty(discountCountEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写折扣产品数量");
                    return;
                }
                if (Utils.isEmpty(discountEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写折扣");
                    return;
                }
            }
            if (typeposun.equals("1")) {
                if (Utils.isEmpty(posunEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写破损补发或其他补发");
                    return;
                }
            }
            if (typeZengSong.equals("1")) {
                if (Utils.isEmpty(zengSongEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写业务员赠送客户数量");
                    return;
                }
            }
            if (typeZengSongCom.equals("1")) {
                if (Utils.isEmpty(zengSongComEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写公司赠送客户数量");
                    return;
                }
            }

            if (typeZengSongComToSale.equals("1")) {
                if (Utils.isEmpty(zengSongComToSaleEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写公司赠送业务员数量");
                    return;
                }
            }
            if (typeCuXiao.equals("1")) {
                if (Utils.isEmpty(cuXiaoEdit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写促销或试用产品数量");
                    return;
                }

            }
            if (typeCu2Xiao.equals("1")) {
                if (Utils.isEmpty(cuXiao2Edit.getText().toString())) {
                    DialogFactory.showToast(this, "请填写促销赠送给业务员");
                    return;
                }
            }
            // The stock change lookup runs only when one of the two promotion options is checked.
            // Any other save goes straight to intentstartActivity().
            if (typeCuXiao.equals("1") || typeCu2Xiao.equals("1")) {
                // The loading dialog opens before either lookup path. The server's "state false"
                // branch dismisses it.
                dialog = DialogFactory.loadDialogBlack(Activity_Order_Product_Change.this, getString(R.string.loading));
                // With no time record at all, nothing is cached yet, so the lookup always goes to
                // the server with biandongtime "0".
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        biandongtime = geenDao_time.getTime_update();
                    } else {
                        biandongtime = "0";
                    }
                    // 本地数据未超过15分钟时直接读取本地库存变动
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        String str = geenDao_kuCunBianDongUtils.queryCountByPidAndYwyID(entity.getId(), ywyid);
                        // what 23 carries the count string from both the local cache and the
                        // network path, so the handler treats both alike.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 23;
                        message.obj = str;
                        handlerHolder.sendMessage(message);
                    } else {
                        checkBianDong();
                    }
                } else {
                    biandongtime = "0";
                    checkBianDong();
                }
            } else {
                intentstartActivity();
            }

        }
    }

    private void checkBianDong() {

        // 查找单个产品库存变动

        final Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
        }.getType();
        ArrayMap<String, String> map1 = new ArrayMap<>();
        map1.put("comid", UserData.CompanyId(this));
        // biandongtime is set in onClick before this runs. It holds the stored update time, or "0"
        // when none is stored.
        map1.put("updatetime", biandongtime);
        map1.put("ywyid", ywyid);
        // Fetch window runs from the first day of the month five months back to the end of the
        // current month, six months in all. The month string is split on "-" and both parts are
        // parsed as ints, so any other format throws NumberFormatException.
        map1.put("startdate", Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[1]), "start"));
        map1.put("enddate", Utils.getCurrentMonDay("end"));
        map1.put("productid", entity.getId());
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Find_CountInfoByProduct_detail&", map1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported to the handler as what 404. No stock result is
                // posted.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp background thread, so UI work goes through runOnUiThread
                // or handlerHolder. The body can be read only once.
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // "state" is compared as the string "false". A JSON boolean that getString
                    // turns into "false" also matches.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_Order_Product_Change.this, dialog);
                                DialogFactory.showToast(Activity_Order_Product_Change.this, msg);
                            }
                        });
                        // 未获取到库存信息
                    } else {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String data;
                        // count above count_domino means the server's totals are used as they are
                        // and cached with kucunInfoSave(). Otherwise the detail rows are merged
                        // into the local table and the count is queried locally. Both branches
                        // post what 23 with the result.
                        if (object.getInt("count") > object.getInt("count_domino")) {

                            allcount = object.getInt("allcount");
                            allmoney_zs = object.getInt("allmoney_zs");
                            fdcount = object.getInt("fdcount");
                            allmoney_fd = object.getInt("allmoney_fd");
                            // The four fields are doubles, so this string reads like
                            // "3.0_150.0_1.0_20.0", not "3_150_1_20". getInt drops any fractional
                            // part before the value is stored.
                            data = allcount + "_" + allmoney_zs + "_" + fdcount + "_" + allmoney_fd;
                            dataOrderAll_dataBase.kucunInfoSave();//保存库存信息
                        } else {

                            if (geenDao_time != null) {
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            } else {
                                // With no time record yet, a new one is keyed by the
                                // R.string.kucun id, the company id and this interface name, so a
                                // later lookup can find it.
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.kucun));
                                geenDao_time.setComid(comid);
                                geenDao_time.setJiekou("FIND_COUNTINFOBYPRODUCT_DETAIL");
                            }
                            list4 = new Gson().fromJson(object.getString("detail"), type);
                            if (list4 != null && list4.size() != 0) {
                                geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
                                // The next incremental fetch starts from the updatetime of the
                                // last detail row, so the rows are expected with the newest last.
                                // An empty detail list leaves time_update unchanged, but the time
                                // record is still saved.
                                geenDao_time.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
                            }
                            geenDao_timeUtils.insertMultMeizi(geenDao_time);
                            data = geenDao_kuCunBianDongUtils.queryCountByPidAndYwyID(entity.getId(), ywyid);
                        }
                        Message message1 = handlerHolder.obtainMessage();
                        message1.what = 23;
                        message1.obj = data;
                        handlerHolder.sendMessage(message1);

                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    private HandlerUtils.HandlerHolder handlerHolder;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils;
    private GeenDao_TimeUtils geenDao_timeUtils;
    private GeenDao_Time geenDao_time;
    private DataOrderAll_DataBase dataOrderAll_dataBase;
    private String comid = "";

    private ArrayList<GeenDao_KuCunBianDong> list4;
    private double allcount, allmoney_zs, fdcount, allmoney_fd;
}
