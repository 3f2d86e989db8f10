package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OrderByProduct_List;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing orders for this screen. It keeps its own currentPos, dialog, params, list and
 * xhu, which the nested adapter does not use because the adapter declares fields with the same
 * names.
 */
public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    private int currentPos;

    private Dialog dialog;
    private RequestParams params;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private XutilsHttpUtil xhu = null;

    /**
     * Row adapter that edits amounts and approves orders. Every request and callback reads
     * list.get(currentPos) when it runs, so currentPos must point at the same row from send until
     * the response arrives.
     */
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private int currentPos;
        private Context context;
        private Dialog dialog;
        private RequestParams params;
        private Dialog_Center delItemDialog;
        private XutilsHttpUtil xhu = null;
        private List<Entity_Work> list;
        /**
         * Last amount entered in the popup. Leaving the field blank on a later save resends this
         * value.
         */
        private String yuancount = "";
        private String zitiType = "";
        private ArrayList<Entity_Client> listthrem = new ArrayList<>();

        private String tongguotype = "";

        /**
         * Builds the amount popup. The save action depends on the row state: "备货中" saves a
         * self-pickup payment, "已发货" saves a shipped collection amount, and any other state saves
         * a normal collection amount.
         */
        private void popupInit() {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) layout.findViewById(R.id.save);
            productname = (TextView) layout.findViewById(R.id.productname);
            TextView unitname = (TextView) layout.findViewById(R.id.minUnit);

            LinearLayout nameLayout = (LinearLayout) layout.findViewById(R.id.nameLayout);
            changeEditPop = (EditText) layout.findViewById(R.id.minPrice);

            nameLayout.setVisibility(View.VISIBLE);
            unitname.setText("元");

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The transparent background lets outside touches close the popup, which older
            // platform versions do not do when no background is set.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The popup asks for the keyboard and resizes so the amount field stays visible.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(list.get(currentPos).getState().equals("备货中")) {

                        // Saving is blocked only when both the field and yuancount are empty. The
                        // early return skips the dismiss below, so the popup stays open.
                        if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                            DialogFactory.showToast(context, "请填写自提付现金");
                            return;
                        }

                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String price = "";
                        // Stored prices carry a "元" suffix for display and are sent without it,
                        // for example "120元" becomes "120". An empty or suffix-free value is sent
                        // unchanged.
                        if ((!Utils.isEmpty(list.get(currentPos).getPayprice()) &&
                                list.get(currentPos).getPayprice().contains("元"))) {
                            price = list.get(currentPos).getPayprice().replace("元", "");
                        } else {
                            price = list.get(currentPos).getPayprice();
                        }

                        zitiType = "2";
                        saveZiti(price, yuancount);

                    }else {

                            if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                                DialogFactory.showToast(context, "请填写代收金额");
                                return;
                            }

                            yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                            String agencyprice = "";
                            if ((!Utils.isEmpty(list.get(currentPos).getAgencyprice()) &&
                                    list.get(currentPos).getAgencyprice().contains("元"))) {
                                agencyprice = list.get(currentPos).getAgencyprice().replace("元", "");
                            } else {
                                agencyprice = list.get(currentPos).getAgencyprice();
                            }

                        if(list.get(currentPos).getState().equals("已发货")) {
                                // Set before the request so updateBackInfo can build its log from
                                // the new value. This runs even when the server later rejects the
                                // change.
                                list.get(currentPos).setAgencyprice_yds(yuancount+"元");
                                saveyidaoDaiShou(agencyprice, yuancount);

                        }else {
                                saveDaiShou(agencyprice, yuancount);
                        }


                    }

                    // Runs only after a request has been sent.
                    Utils.hideInput(context, v);
                    popupWindow.dismiss();
                }
            });

        }

        private PopupWindow popupWindow;
        private TextView savePop;
        private EditText changeEditPop;
        private TextView productname;

        // 保存代收付款金额
        private void saveDaiShou(String agencyprice, String agencyprice2) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("agencyprice", agencyprice);
            params.addQueryStringParameter("agencyprice2", agencyprice2);
            xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 保存已发货代收付款金额
        private void saveyidaoDaiShou(String agencyprice, String agencyprice2) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("agencyprice", agencyprice);
            params.addQueryStringParameter("agencyprice2", agencyprice2);
            xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 代收付款金额回调
        private void updateBackInfo(String str) {
            // A missing "state" or "data" key throws JSONException. The error is only printed and
            // the row is left unchanged.
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }
                // For a shipped order only the log text changes, and agencyprice keeps its old
                // value. For example, changing 100 to 80 logs "由[100元]修改为[80元]".
                if(list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog("代收货款被[" + UserData.UserName(context) + "]由[" + list.get(currentPos).getAgencyprice() + "]修改为[" + list.get(currentPos).getAgencyprice_yds()+ "]");
                    notifyDataSetChanged();

                }else {
                    list.get(currentPos).setQianfei(obj.getString("data") + "元");

                    // Send type "3" stores the amount as payprice. Every other type stores it as
                    // agencyprice.
                    if (list.get(currentPos).getSendtype1().equals("3")) {
                        list.get(currentPos).setPayprice(yuancount+"元");
                    }else {
                        list.get(currentPos).setAgencyprice(yuancount + "元");
                    }

                    notifyDataSetChanged();

                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Asks the server for products that conflict with other customers' protected markets.
         * chongTuBackInfo then chooses which dialog to show.
         */
        private void checkChongtu() {
            dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Get_Chongtuproductlist&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void chongTuBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }

                Type type = new TypeToken<List<Entity_Select_Product_ById>>(){}.getType();
                // Cleared before the parsed results are added, so repeated checks do not pile up
                // entries.
                list.get(currentPos).getChongtuproductlist().clear();
                ArrayList<Entity_Select_Product_ById> list1 = new Gson().fromJson(obj.getString("data"), type);
                list.get(currentPos).getChongtuproductlist().addAll(list1);

                // Any conflict shows a dialog with two choices: approve anyway, or open the
                // conflict list. With no conflict, a plain confirm is shown instead.
                if(list.get(currentPos).getChongtuproductlist() != null && !list.get(currentPos).getChongtuproductlist().isEmpty()) {

                    Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
                    dialog_tiaoCenter.setOkstr("仍然通过");
                    dialog_tiaoCenter.setCancelstr("查看详情");
                    dialog_tiaoCenter.dialog();


                    dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {
                            // Cleared so that tapping for details more than once does not repeat
                            // products in the list.
                            listthrem.clear();
                            Intent intent = new Intent(context, Activity_OrderByProduct_List.class);
                            for (int i = 0; i < list.get(currentPos).getChongtuproductlist().size(); i++) {
                                Entity_Client entity_client = new Entity_Client();
                                entity_client.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity_client.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getOrderids());
                                entity_client.setName(list.get(currentPos).getChongtuproductlist().get(i).getProductname());
                                entity_client.setGuige(list.get(currentPos).getChongtuproductlist().get(i).getGuige());
                                entity_client.setProductid(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                // Category, series and attr are joined with commas, for example
                                // "A,B,C".
                                entity_client.setBak(list.get(currentPos).getChongtuproductlist().get(i).getCategory() + ","+
                                        list.get(currentPos).getChongtuproductlist().get(i).getSeries() + ","+
                                        list.get(currentPos).getChongtuproductlist().get(i).getAttr() );

                                listthrem.add(entity_client);
                            }

                            intent.putExtra("data", listthrem);
                            intent.putExtra("type", "1");
                            intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                            intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                            context.startActivity(intent);
                        }
                    });

                }else {
                    delItemDialog = new Dialog_Center(context, "确定通过吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        // 自提付款金额, 保存
        private void saveZiti(String orgprice, String payprice) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("payprice", orgprice);
            params.addQueryStringParameter("yidakuan", payprice);
            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 自提付款金额回调
        private void zitiBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }
                // The stored price has "元" removed before Utils.sub is called with yuancount, and
                // "元" is added back to the result.
                String orgprice = (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) ? list.get(currentPos).getPayprice().replace("元", "") : list.get(currentPos).getPayprice();
                list.get(currentPos).setPayprice(Utils.sub(orgprice, yuancount)+"元");
                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Returns the text after the first space, for example "D 08:15:00" gives "08:15:00". Input
         * without a space throws ArrayIndexOutOfBoundsException.
         */
        private String getTime_HM(String time) {
            String tiem = "";
            String[] t = time.split(" ");
            tiem = t[1];
            return tiem;
        }

        /**
         * Sends comid, userid and the current row's order id. The request goes through
         * xutilsHttp_5, while the save and check requests use _7 and _9.
         */
        private void getXianFaType() {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

}
