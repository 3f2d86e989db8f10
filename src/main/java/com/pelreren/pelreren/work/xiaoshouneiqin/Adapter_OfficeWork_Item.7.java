package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售内勤界面adapter
 *
 */
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private int currentPos;
    private Context context;
    private GeenDao_Time geenDao_time2 = null;
    private Dialog dialog;
    private View view;
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    private List<Entity_Work> list;
    private TextView youhuoxianfa;

    /**
     * 先发请求
     */
    private void xianfaeBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // On a "false" state only the message is shown and youhuoxianfa is not re-enabled. A
            // JSON error below leaves it unchanged as well.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, json.getString("msg"));
            } else {
                String lstate = json.getString("data");
                // Codes "1" and "4" both ask the user first. Choosing ok always opens
                // Activity_Product_Have with request 1. Choosing cancel differs by code: "1" opens
                // Activity_Product_Have_Xianchu with request 5.
                if (lstate.equals("1")) {
                    final Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(context, "请选择是否缺货补货？");
                    dialog.setCancelstr("有货先发");
                    dialog.setOkstr("缺货补货");
                    dialog.dialog();

                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            // The position is sent as a String, so the receiving screen has to
                            // read it as one.
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 5);
                        }
                    });
                } else if (lstate.equals("2")) {
                    Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 2);
                } else if (lstate.equals("3")) {
                    Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 2);
                } else if (lstate.equals("4")) {
                    final Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(context, "请选择是否缺货补货？");
                    dialog.setCancelstr("有货先发");
                    dialog.setOkstr("缺货补货");
                    dialog.dialog();

                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 2);
                        }
                    });
                }
                // This runs for any successful response, including a data code other than "1" to
                // "4", which opens nothing.
                youhuoxianfa.setEnabled(true);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * This posts a GetCacheInfo_Product_Detail request with fixed filter values plus the company
     * id. orderIds is kept so the response handler can query local changes for the same ids.
     */
    public void getKuCunShuoMing(String orderIds, final String updateTime) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("tyids", orderIds);
        params.put("type_ids", "1");
        params.put("type_dj", "100");
        params.put("state_dj", "100");
        params.put("churukutype", "100");
        params.put("maxid", "1");
        params.put("fcount", 1000 + "");
        params.put("ischeck", 3 + "");
        params.put("updatetime", updateTime);
        String baseUrl = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&";
        final String finalIds = orderIds;
        OKHttpUtils.doPostRequest(context, baseUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on the OkHttp callback thread, so httpBackBianDong runs off the main
                // thread and hands its results over through handlerHolder.
                String str = response.body().string();
                httpBackBianDong(str, finalIds);
            }
        });
    }

    private void httpBackBianDong(String str, String ids) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(context, json.getString("msg"));
            } else {
                JSONObject jsonData = json.getJSONObject("data");
                Type entityType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                int count = jsonData.getInt("count");
                int countDomino = jsonData.getInt("count_domino");
                // Two response shapes are handled here. When count exceeds count_domino, the full
                // list comes in "detail_info" and is saved along with the whole stock cache, and
                // the timer is saved with flag "2". Otherwise only "detail" rows arrive. These are
                // stored, then the changes for the given ids are read back from the local table,
                // and the timer is saved with flag "1".
                if (count > countDomino) {
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jsonData.getString("detail_info"),
                            entityType);
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    DataOrderAll_DataBase.getInstance(context).kucunInfoSave();
                    saveKucunTimer("2");
                    // currentPos must still index the order this request was made for, because its
                    // products are compared against the changes.
                    ArrayList<Entity_Work.Entity_Product> listProduct = list.get(currentPos).getDetail();
                    //如果库存中有变动
                    if (listBiandong.size() != 0) {
                        boolean isTrue = false;
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int j = 0; j < listProduct.size(); j++) {
                                if (String.valueOf(listBiandong.get(i).getProductid())
                                        .equals(listProduct.get(j).getProductid())) {
                                    // The current stock is the sign value plus the order count,
                                    // and it is computed only when the sign value is non-zero. It
                                    // can fall below the order count only when the sign value is
                                    // negative. With sign 5 and order 10, the stock is 15 and
                                    // nothing is flagged. With sign -12 and order 10, the stock is
                                    // -2 and the order is flagged. With sign -10 and order 10, the
                                    // sum is 0, which never flags.
                                    Entity_Sign sign = getAllCount(listBiandong.get(i));
                                    float currentKucun = 0;
                                    if (Float.parseFloat(sign.getContext()) != 00)
                                        currentKucun = Float.parseFloat(sign.getContext())
                                                + Float.parseFloat(listProduct.get(j).getOrdercount());
                                    if ((currentKucun != 0) && (currentKucun < (Float.parseFloat(listProduct.get(j)
                                            .getOrdercount())))) {
                                        isTrue = true;
                                        break;
                                    }
                                }
                            }
                            // The inner break leaves only the product loop, so this check stops
                            // the outer loop at the first flagged change.
                            if (isTrue) {
                                break;
                            }
                        }
                        // Results go out through the handler. 25 means at least one ordered
                        // product is short, and 26 means changes exist but none are short. 27 (set
                        // below) means no change rows, and 404 (set in getKuCunShuoMing) means the
                        // request failed.
                        Message msg = handlerHolder.obtainMessage();
                        if (isTrue) {
                            msg.what = 25;
                        } else {
                            msg.what = 26;
                        }
                        handlerHolder.sendMessage(msg);
                    } else {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 27;
                        handlerHolder.sendMessage(msg);
                    }
                } else {
                    // Gson builds a List target as an ArrayList, so this cast holds. A missing or
                    // null "detail" would fail at size() below.
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jsonData.getString
                                    ("detail"),
                            entityType);
                    if (listBiandong.size() != 0) {
                        geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    }
                    // This re-reads from the local table, so the check covers stored changes for
                    // these ids, not just the rows just received.
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils
                            .queryBianDongByOrderIds(ids);
                    ArrayList<Entity_Work.Entity_Product> listProduct = list.get(currentPos).getDetail();
                    if (listBiandong.size() != 0) {
                        boolean isTrue = false;
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int j = 0; j < listProduct.size(); j++) {
                                if (String.valueOf(listBiandong.get(i).getProductid())
                                        .equals(listProduct.get(j).getProductid())) {
                                    Entity_Sign sign = getAllCount(listBiandong.get(i));
                                    float currentKucun = 0;
                                    if (Float.parseFloat(sign.getContext()) != 00)
                                        currentKucun = Float.parseFloat(sign.getContext())
                                                + Float.parseFloat(listProduct.get(j).getOrdercount());
                                    if ((currentKucun != 0) && (currentKucun < (Float.parseFloat(listProduct.get(j)
                                            .getOrdercount())))) {
                                        isTrue = true;
                                        break;
                                    }
                                }
                            }
                            if (isTrue) {
                                break;
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        if (isTrue) {
                            msg.what = 25;
                        } else {
                            msg.what = 26;
                        }
                        handlerHolder.sendMessage(msg);
                    } else {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 27;
                        handlerHolder.sendMessage(msg);
                    }
                    saveKucunTimer("1");
                }
            }
        } catch (
                JSONException e
                )

        {
            System.out.println(e.toString());
        }

    }

    /**
     * Flag "1" also moves time_update and time_out_duominuo forward. Any other flag only refreshes
     * now_time.
     */
    private void saveKucunTimer(String flag) {
        // The record is built once per adapter, keyed by the kucun string resource and company id,
        // and the same object is reused on every later save.
        if (geenDao_time2 == null) {
            geenDao_time2 = new GeenDao_Time();
            geenDao_time2.setId(context.getResources().getString(R.string.kucun));
            geenDao_time2.setComid(UserData.CompanyId(context));
        }
        geenDao_time2.setNow_time(Utils.getCurrentTime());
        if (flag.equals("1")) {
            // This takes the updatetime of the last element of listBiandong. With no rows, the
            // previous time_update is kept.
            if (listBiandong.size() != 0) {
                geenDao_time2.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
        }
        new GeenDao_TimeUtils(context).insertMultMeizi(geenDao_time2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private TextView txtLog;
        private TextView dropBtn;
        private TextView updatachengdan;
        private ListViewForScrollView listViewReply;
        private TextView lsxsBtn;
        private TextView yddBtn;
        private TextView youHuoBtn;
        private TextView buhuoBtn;
        private TextView ruzhangBtn;
        private TextView wuLinBtn;
        private TextView kaidanName;
        private TextView salesName;
        private TextView infoBtn;
        private TextView gtplBtn;
        private TextView outputBtn;
        private TextView dzdBtn;
        private TextView jieSuanBtn;
        private TextView text1;
        private TextView infoText5;
        private TextView infoText10;
        private TextView yishoudao;
        private TextView shoukuanbtn;
        private TextView qiankuanbtn;
        private TextView code;
        private ImageView headImg;
        private TextView name;
        private TextView youHui;
        private TextView productMoney;
        private TextView type;
        private ImageView stateImg;
        private LinierLayout_OfficeWork listlinierlayout;
        private LinearLayout infoLayout;
        private LinearLayout infoLayout5;
        private LinearLayout infoLayout10;
        private LinearLayout linearLayout1;
        private LinearLayout layout5;
        private ImageView commentImg;
        private TextView replyCount;
        private ImageView zuoFei;
        private TextView state;
        private LinearLayout visibleLayout;
    }

    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        ViewHolder h = null;
        private List<Entity_Work.Entity_Reply> listReply;
        private Boolean isVisibleTime;

        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
            this.context = context;
            this.listReply = listReply;
            this.isVisibleTime = isVisibleTime;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }


        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }


        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder h;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                h = new ViewHolder();
                h.name = (TextView) view.findViewById(R.id.name);
                h.midReply = (TextView) view.findViewById(R.id.midReply);
                h.content = (TextView) view.findViewById(R.id.content);
                h.toName = (TextView) view.findViewById(R.id.toName);
                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }
            // With no target user, the line reads "name: content". Otherwise midReply and toName
            // are shown and the colon follows toName instead.
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                h.midReply.setVisibility(View.GONE);
                h.toName.setVisibility(View.GONE);
                h.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                h.midReply.setVisibility(View.VISIBLE);
                h.toName.setVisibility(View.VISIBLE);
                h.name.setText(listReply.get(position).getUsername());
                h.toName.setText(listReply.get(position).getTousername() + ": ");
            }
            String contentStr;
            if (!Utils.isEmpty(listReply.get(position).getContent())) {
                try {
                    // Content is stored URL-encoded and decoded as UTF-8. If decoding throws, the
                    // raw text is shown instead.
                    contentStr = "<font color=#3d3d3d>" + URLDecoder.decode(listReply.get(position).getContent(),
                            "UTF-8") + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    contentStr = "<font color=#3d3d3d>" + listReply.get(position).getContent() + "</font>";
                }
            } else {
                // Empty content still yields a colored font tag, so the time is appended in the
                // same way.
                contentStr = "<font color=#3d3d3d></font>";
            }
            String createTime;
            if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {
                // createdate is expected as "date time" separated by a space. A date equal to
                // today's is shown as 今天 plus the time part, and any other date shows the full
                // string.
                String[] strArr = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                if (strArr[0].equals(Utils.getCurrentTime_YMD())) {
                    createTime = "<font color=#989898>今天 " + strArr[1] + "</font>";
                } else {
                    createTime = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                }
            } else {
                createTime = "";
            }
            if (isVisibleTime) {
                h.content.setText(Html.fromHtml(contentStr + "&nbsp;&nbsp;" + createTime));
            } else {
                h.content.setText(Html.fromHtml(contentStr + "&nbsp;&nbsp;" + createTime));
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView name;
            private TextView midReply;
            private TextView content;
            private TextView toName;
        }
    }

    public interface OnUpdateData {
        void remoneFoot();

        void updata(int pos);

        void infobtn(String orderID, String userID);

        void dayin(Entity_Work entity_work, String text);
    }

    public interface CheckOrderListener {
        void orderrefrash(int orderid);

        void updateorder(int orderid);
    }

    public interface RefrashListener {
        void refrash();
    }

    public interface DropListener {
        void droprefrash(int state);
    }
}
