package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_Product_Select extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private int currentPos;
    private String clientid;
    private boolean ispay = true;
    private TextView textView1;


    /**
     * Adapter for the product list that also receives the reply to the sales-history request and
     * applies a one-unit increase to the item at currentPos.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private List<Entity_Client> list;
        private HandlerUtils.HandlerHolder handlerHolder = null;

        @Override
        public void handlerMessage(Message msg) {
            // Replies are ignored while ispay is false. Otherwise the loading dialog is dismissed
            // first, so it also closes on status codes other than 200 and 404.
            if (ispay) {
                DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                switch (msg.what) {
                    case 200:
                        httpBackTui(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_Order_Product_Select.this, getResources().getString(R.string.internet_less));
                        break;
                }
            }
        }

        // Requests the client's cumulative sales of the current product
        private void checkTuiData() {
            // params and xhu are the activity's fields and are replaced on every request.
            // currentPos must stay unchanged until the reply arrives, because httpBackTui reads it
            // again.
            params = new RequestParams();
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("tuihuo", "0");
            params.addQueryStringParameter("productid", list.get(currentPos).getId());
            xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_ProductDetailByCid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void httpBackTui(String data) {
            try {
                JSONObject object = new JSONObject(data);
                String state = object.getString("state");
                // A "false" state only closes the dialog, so the selected count stays as it was.
                if (state.equals("false")) {
                    DialogFactory.dialogDismiss(Activity_Order_Product_Select.this, dialog);
                } else {
                    JSONObject object1 = object.getJSONObject("data");
                    // 退货数量不得超过该产品2年的累计销售量
                    list.get(currentPos).setLeijixscount(object1.getString("leijixscount"));
                    if (list.get(currentPos).getUnittype().equals("2")) {
                        // For unit type "2" the limit is the sales total divided by getCount(),
                        // rounded up. For example, 25 sold with a count of 12 gives ceil(2.08) =
                        // 3, so moving from 3 to 4 selected is refused.
                        if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 > Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount())) / Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    } else {
                        // For other unit types the selected count plus one is compared directly
                        // with the sales total.
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))) + 1 > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }
                    // All promotion counts are subtracted from the selected count. If fewer than
                    // one paid unit is left, and the discount flag is "1" with discount data other
                    // than "10", the new unit is also counted under the discount.
                    if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData())) - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data())) < 1 && list.get(currentPos).getYhDisCount().equals("1") && !list.get(currentPos).getYhDisCountData().equals("10")) {
                        list.get(currentPos).setYhDisCountCount(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) + 1 + "");
                    }
                    // The increase happens only after both limit checks pass. Each refusal returns
                    // earlier and leaves the count unchanged.
                    list.get(currentPos).setSelectCount(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 + "");
                    changeItemTotleMoney(currentPos, textView1, textView1, list.get(currentPos).getUnit1(), list.get(currentPos).getUnit4());
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // A malformed reply is only printed, and the item keeps its previous values.
                System.out.println(e.toString());
            }

        }

        // Lowers the count of the first active promotion of the item and clears its flag once it reaches zero
        private void changzengsong(int position1) {
            // Only one promotion loses one unit per call, checked in this fixed order. Unlike
            // httpBackTui, these values are read without nullToZero, so each active count must
            // hold integer text or parseInt throws. The greater-than-zero guard keeps counts from
            // going negative.
            if (list.get(position1).getYhZengSongComToSale().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongDataComToSale()) > 0) {
                    list.get(position1).setYhZengSongDataComToSale((Integer.parseInt(list.get(position1).getYhZengSongDataComToSale()) - 1) + "");
                }
                if (list.get(position1).getYhZengSongDataComToSale().equals("0")) {
                    list.get(position1).setYhZengSongComToSale("");
                }
            } else if (list.get(position1).getYhZengSongCom().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongDataCom()) > 0) {
                    list.get(position1).setYhZengSongDataCom((Integer.parseInt(list.get(position1).getYhZengSongDataCom()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhZengSongDataCom()) == 0) {
                    list.get(position1).setYhZengSongCom("");
                }
            } else if (list.get(position1).getYhCu2Xiao().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhCuXiao2Data()) > 0) {
                    list.get(position1).setYhCuXiao2Data((Integer.parseInt(list.get(position1).getYhCuXiao2Data()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhCuXiao2Data()) == 0) {
                    list.get(position1).setYhCu2Xiao("");
                }
            } else if (list.get(position1).getYhCuXiao().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhCuXiaoData()) > 0) {
                    list.get(position1).setYhCuXiaoData((Integer.parseInt(list.get(position1).getYhCuXiaoData()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhCuXiaoData()) == 0) {
                    list.get(position1).setYhCuXiao("");
                }
            } else if (list.get(position1).getYhDisCount().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhDisCountCount()) > 0) {
                    list.get(position1).setYhDisCountCount((Integer.parseInt(list.get(position1).getYhDisCountCount()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhDisCountCount()) == 0) {
                    list.get(position1).setYhDisCount("");
                }
            } else if (list.get(position1).getYhZengSong().equals("1")) {
                if (Integer.parseInt(list.get(position1).getYhZengSongData()) > 0) {
                    list.get(position1).setYhZengSongData((Integer.parseInt(list.get(position1).getYhZengSongData()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getYhZengSongData()) == 0) {
                    list.get(position1).setYhZengSong("");
                }
            } else if (list.get(position1).getTypeposun().equals("1")) {
                if (Integer.parseInt(list.get(position1).getPosuncount()) > 0) {
                    list.get(position1).setPosuncount((Integer.parseInt(list.get(position1).getPosuncount()) - 1) + "");
                }
                if (Integer.parseInt(list.get(position1).getPosuncount()) == 0) {
                    // The breakage flag is reset to "0", while the other flags are reset to an
                    // empty string.
                    list.get(position1).setTypeposun("0");
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        private class ViewHolder {
            private LinearLayout linearLayout;
            private TextView name;
            private ImageView proImg;
            private LinearLayout linearLayout1;
            private ImageView reduceImg;
            private TextView countText;
            private TextView totalText;
            private ImageView addImg;
            private LinearLayout countLayout;
            private RelativeLayout relativeLayout;
            private TextView unit;
            private ImageView minImg;
            private TextView minPrice;
            private ImageView maxImg;
            private TextView maxPrice;
            private TextView countUnit;
            private TextView type;
        }

    }
}
