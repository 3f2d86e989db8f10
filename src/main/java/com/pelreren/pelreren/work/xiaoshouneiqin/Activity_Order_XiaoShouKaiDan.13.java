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

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView textView1;
    private String clientid;
    private int currentPos;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    /**
     * The list and handlerHolder fields here hide the activity's fields of the same names. params,
     * xhu, clientid and currentPos still refer to the activity.
     */
    public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private List<Entity_Client> list;
        private HandlerUtils.HandlerHolder handlerHolder = null;

        @Override
        public long getItemId(int position) {
            return position;
        }


        private class ViewHolder {
            private TextView name, unit, maxPrice, type, minPrice;
            private TextView totalText, countText;
            private ImageView reduceImg, addImg;
            private ImageView maxImg, minImg, proImg;
            private RelativeLayout relativeLayout;
            private LinearLayout countLayout, linearLayout, linearLayout1;
            private TextView countUnit;
        }

        @Override
        public void handlerMessage(Message msg) {
            // While ispay is false, replies are dropped and the progress dialog stays open.
            if (ispay == true) {
                DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
                switch (msg.what) {
                    case 200:
                        httpBackTui(msg.obj.toString());
                        break;
                    case 404:
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, getResources()
                                .getString(R.string.internet_less));
                        break;
                    default:
                        break;
                }

            }

        }

        /**
         * The result arrives asynchronously through the handler given to XutilsHttpUtil and
         * reaches httpBackTui with code 200. It uses whatever currentPos holds when the reply is
         * handled.
         */
        private void checkTuiData() {
            params = new RequestParams();
            xhu = new XutilsHttpUtil(context, handlerHolder);
            params.addQueryStringParameter("customerid", clientid);
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("tuihuo", "0");
            params.addQueryStringParameter("productid", list.get(currentPos).getId());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductDetailByCid&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }

        private void httpBackTui(String json) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                // A missing "state" or "data" key throws JSONException, which is only printed, so
                // the list is left as it was.
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.dialogDismiss(Activity_Order_XiaoShouKaiDan.this, dialog);
                } else {
                    JSONObject js = jsonObject.getJSONObject("data");
                    // The sales total is stored before the limit checks, so it is kept even when
                    // the addition is rejected.
                    list.get(currentPos).setLeijixscount(js.getString("leijixscount"));

                    // For unit type "2" the cumulative sales are turned into whole packs by
                    // dividing by count and rounding up, e.g. 25 sold with count 12 gives ceil(25
                    // / 12.0) = 3, so the selection may reach 3. The casts to double keep integer
                    // division from dropping the remainder before ceil.
                    if (list.get(currentPos).getUnittype().equals("2")) {
                        // 总数量已销售二年数量
                        double results = Math.ceil((double) Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
                                / (double) Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getCount())));

                        // The + 1 is the unit about to be added, so the limit is checked before
                        // selectCount changes; returning here leaves the item untouched.
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1) > results) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    } else {
                        if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1) > Integer
                                .parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
                            DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
                            return;
                        }
                    }

                    // If nothing is left for the new unit once every promotion's share is taken
                    // out, it counts as discounted. This applies only while the discount flag is
                    // "1" and its data is not "10".
                    if ((Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongData()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataCom()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhZengSongDataComToSale()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiaoData()))
                            - Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhCuXiao2Data()))) < 1
                            && list.get(currentPos).getYhDisCount().equals("1")
                            && !list.get(currentPos).getYhDisCountData().equals("10")) {
                        list.get(currentPos).setYhDisCountCount(
                                (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getYhDisCountCount())) + 1)
                                        + "");
                    }

                    // The unit is added only after both checks pass. Totals are then recalculated
                    // and the list is redrawn.
                    list.get(currentPos).setSelectCount(
                            Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1 + "");
                    changeItemTotleMoney(currentPos, textView1, textView1, list.get(currentPos).getUnit1(), list
                            .get(currentPos).getUnit4());
                    notifyDataSetChanged();
                }

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Takes one unit back from only the first active promotion, in this fixed order:
         * ComToSale, Com, Cu2Xiao, CuXiao, DisCount, ZengSong, then posun. A flag is cleared once
         * its counter reaches zero. Unlike the add path there is no nullToZero here, so a null or
         * empty counter makes parseInt throw NumberFormatException.
         */
        private void changzengsong(int pos) {
            if (list.get(pos).getYhZengSongComToSale().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongDataComToSale()) > 0)
                    list.get(pos).setYhZengSongDataComToSale(
                            Integer.parseInt(list.get(pos).getYhZengSongDataComToSale()) - 1 + "");
                if (list.get(pos).getYhZengSongDataComToSale().equals("0"))
                    list.get(pos).setYhZengSongComToSale("");
            } else if (list.get(pos).getYhZengSongCom().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongDataCom()) > 0)
                    list.get(pos).setYhZengSongDataCom(
                            Integer.parseInt(list.get(pos).getYhZengSongDataCom()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhZengSongDataCom()) == 0)
                    list.get(pos).setYhZengSongCom("");
            } else if (list.get(pos).getYhCu2Xiao().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhCuXiao2Data()) > 0)
                    list.get(pos)
                            .setYhCuXiao2Data(Integer.parseInt(list.get(pos).getYhCuXiao2Data()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhCuXiao2Data()) == 0)
                    list.get(pos).setYhCu2Xiao("");
            } else if (list.get(pos).getYhCuXiao().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhCuXiaoData()) > 0)
                    list.get(pos).setYhCuXiaoData(
                            Integer.parseInt(list.get(pos).getYhCuXiaoData()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhCuXiaoData()) == 0)
                    list.get(pos).setYhCuXiao("");
            } else if (list.get(pos).getYhDisCount().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhDisCountCount()) > 0)
                    list.get(pos).setYhDisCountCount(
                            Integer.parseInt(list.get(pos).getYhDisCountCount()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhDisCountCount()) == 0)
                    list.get(pos).setYhDisCount("");
            } else if (list.get(pos).getYhZengSong().equals("1")) {
                if (Integer.parseInt(list.get(pos).getYhZengSongData()) > 0)
                    list.get(pos)
                            .setYhZengSongData(Integer.parseInt(list.get(pos).getYhZengSongData()) - 1 + "");
                if (Integer.parseInt(list.get(pos).getYhZengSongData()) == 0)
                    list.get(pos).setYhZengSong("");
            } else if (list.get(pos).getTypeposun().equals("1")) {
                if (Integer.parseInt(list.get(pos).getPosuncount()) > 0)
                    list.get(pos).setPosuncount(Integer.parseInt(list.get(pos).getPosuncount()) - 1 + "");
                // The posun flag resets to "0", while the other flags reset to an empty string.
                if (Integer.parseInt(list.get(pos).getPosuncount()) == 0)
                    list.get(pos).setTypeposun("0");
            }
        }
    }
}
