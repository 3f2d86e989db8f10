package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_HaveKucun;
import com.pelreren.pelreren.work.xiaoshouneiqin.LinierLayout_OfficeWork;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that pages through orders stored in the local database. Every background task here ends
 * by posting message 20 through handlerHolder, so list updates reach the UI thread under that one
 * code.
 */
public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private int currentPos;
    private Dialog dialog;

    private String enddate;
    private String startdate;
    private String customerids = "";

    private int currentPage = 1;        // 当前页
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private ArrayList<GeenDao_Order> listsave = new ArrayList<>();
    private ArrayList<Entity_Work> list =  new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Gson gson = null;


    /**
     * 加载更多
     */
    private class LoadMoreData extends ThreadRun {
        @Override
        public void doSomeThing() {
            // Reads one page (currentPage) from the local database, filtered by startdate, enddate
            // and customerids. It does not call the server.
            ArrayList<GeenDao_Order> list = geenDao_orderUtils.queryXiaoLiangFromCid(startdate,enddate,currentPage,customerids);
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * 保存到数据库
     */
    private class SaveDataList extends ThreadRun {

        @Override
        public void doSomeThing() {
            // Reuses the time record if one exists. Otherwise it creates a new one, and only a new
            // record gets the company id set.
            if (geenDao_time != null ){
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                geenDao_time = new GeenDao_Time();
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }

            // time_update is taken from the last element of listsave and set only when
            // insertMultMeizi reports success. After a failed insert the stored marker stays where
            // it was. On an empty batch only the time fields are refreshed.
            if (listsave.size() != 0){
                if (geenDao_orderUtils.insertMultMeizi(listsave,gson)){
                    geenDao_time.setTime_update(listsave.get(listsave.size()-1).getUpdatetime());
                }
                // The time record is written only when geenDao_timeUtils is non-null, even though
                // the write goes through dataOrderAll_dataBase. Both branches follow the same
                // rule.
                if (geenDao_timeUtils != null){
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }else {
                if (geenDao_timeUtils != null){
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }

            // Re-reads the page from the database instead of showing listsave directly. The rows
            // shown are therefore what was stored, filtered by date and customer.
            ArrayList<GeenDao_Order> list = geenDao_orderUtils.queryXiaoLiangFromCid(startdate,enddate,currentPage,customerids);
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what= 20;
            handlerHolder.sendMessage(msg);
        }
    }
    private class SetDataList extends ThreadRun{

        @Override
        public void doSomeThing() {
            // Puts listsave on screen first and writes it to the database afterwards. The message
            // is sent only after the insert returns.
            setDataToList(listsave);
            geenDao_orderUtils.insertMultMeizi(listsave,gson);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }


    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Entity_Work> list;
        private Context context;
        private View view;

        private TextView youhuoxianfa;
        private RequestParams params;
        private int currentPos;
        private Dialog dialog;
        private XutilsHttpUtil xhu = null;
        private String yuancount ="";

        /**
         * 取时间中的时分部分
         * @param time_
         * @return
         */
        private String getTime_HM(String time_){
            // Returns the second space-separated part, e.g. "a b" gives "b". The input must
            // contain a space, or arr[1] throws ArrayIndexOutOfBoundsException.
            String[] arr;
            arr = time_.split(" ");
            return arr[1];
        }


        /**
         * 更新财务信息
         * @param response
         */
        private void updateBackInfo(String response) {
            // The response must carry "state". Only the exact string "false" counts as failure and
            // shows "msg"; any other value is handled as success. A missing key or malformed JSON
            // is printed and otherwise ignored. currentPos must still point at the row that sent
            // the request.
            try {
                //转换为json对象
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {

                    // For a shipped order only the change log text is rewritten, from agencyprice
                    // and agencyprice_yds. Outside this branch the amount fields are replaced:
                    // qianfei from "data", and payprice or agencyprice from yuancount, each with
                    // the "元" suffix appended.
                    if (list.get(currentPos).getState().equals("已发货")){
                        list.get(currentPos).setAgencypricelog("代收货款被["+ UserData.UserName(context)+"]"+"由["+list.get(currentPos).getAgencyprice()+"]"+"修改为["+list.get(currentPos).getAgencyprice_yds()+"]");
                        notifyDataSetChanged();
                    }else {
                        list.get(currentPos).setQianfei(jb.getString("data")+"元");// 欠费
                        if (list.get(currentPos).getSendtype1().equals("3")){ // （提货）
                            list.get(currentPos).setPayprice(yuancount+"元"); // （修改提货已付款）
                        }else {
                            list.get(currentPos).setAgencyprice(yuancount+"元"); // （修改代收货款）
                        }

                        notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }



        /**
         * 保存修改提货
         */
        private void saveZiti(final String payprice, String yidakuan) {

            // Builds a fresh RequestParams on every call, so values from an earlier request never
            // carry over. The order id comes from the row at currentPos.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("payprice", payprice);
            params.addQueryStringParameter("yidakuan", yidakuan);

            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

       }


        /**
         * 保存提货信息
         * @param response
         */
        private void zitiBackInfo(String response) {
            try {
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    // 更新提货记录
                    String payprice; // 提货金额
                    // Strips the "元" suffix before calling Utils.sub, e.g. "100元" is passed as
                    // "100". A value without the suffix, or an empty one, is passed unchanged.
                    if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")){
                        payprice = list.get(currentPos).getPayprice().replace("元","");
                    }else {
                        payprice = list.get(currentPos).getPayprice();
                    }
                    // The result gets "元" appended again so the row keeps the same display format
                    // as the other amounts.
                    list.get(currentPos).setPayprice(Utils.sub(payprice,yuancount)+"元");
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }



        /**
         * 获取先发类型
         */
        private void getXianFaType(){
            // Asks the server which dispatch type applies to the order at currentPos. The reply's
            // "data" field selects the screen opened in the handler below.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());

            xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

        }

        /**
         * 解析先发类型的回调
         * @param response
         */
        private void xianfaeBackInfo(String response) {
            try {
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    // Dispatch codes: "1" and "4" ask first, "2" opens
                    // Activity_Product_Have_Xianchu, and "3" opens Activity_Product_HaveKucun. Any
                    // other code opens nothing but still re-enables the button.
                    String orderType = jb.getString("data");
                    if(orderType.equals("1")){
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();
                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                // Choosing "缺货补货" for code "1" or "4" opens Activity_Product_Have
                                // with src "officework" and request code 1. The position is passed
                                // as a String, not an int.
                                Intent intent = new Intent(context, Activity_Product_Have.class);
                                intent.putExtra("src", "officework");
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {
                                // For code "1" the other choice opens
                                // Activity_Product_Have_Xianchu with request code 5. For code "4"
                                // the same choice opens Activity_Product_HaveKucun with request
                                // code 2. Because of this, codes "1" and "4" cannot be merged.
                                Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            }
                        });

                    }else if (orderType.equals("2")){
                        Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if(orderType.equals("3")){
                        Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if (orderType.equals("4")) {
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();

                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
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
                    // Runs only when state is not "false". A failure reply or a JSON error leaves
                    // youhuoxianfa in whatever enabled state it had.
                    youhuoxianfa.setEnabled(true);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }



        private class ViewHolder {

            //订单列表信息
            private ImageView stateImg;
            private TextView state;        //状态
            private TextView type;          //类型
            private TextView name;         //客户名称
            private TextView code;         //单号
            private TextView productMoney;         //金额
            private LinearLayout linearLayout1;
            private TextView salesName;    //业务员
            private TextView kaidanName;   //开单
            private ImageView headImg;      //头像
            private ListViewForScrollView listViewReply;//评论列表
            private TextView replyCount;    //评论数
            private TextView txtLog;
            private LinierLayout_OfficeWork listlinierlayout;

            private LinearLayout infoLayout;
            private TextView infoBtn;
            private LinearLayout visibleLayout;
            private LinearLayout layout5;
            private TextView infoText5;
            private LinearLayout infoLayout5;
            private TextView ruzhangBtn;//财务入账
            private TextView dropBtn;//系统丢单
            private TextView yishoudao;//已收到拒单

            private TextView youHui;//优惠幅度
            private TextView infoText10;
            private LinearLayout infoLayout10;
            private ImageView zuoFei;//作废


            private TextView shoukuanbtn;//收款修改
            private TextView dzdBtn; //打赠单
            private TextView jieSuanBtn;//结算
            private TextView outputBtn;
            private TextView youHuoBtn;//有货先发
            private TextView wuLinBtn;//物流挂起
            private TextView qiankuanbtn;//欠款挂起
            private TextView text1;
            private TextView buhuoBtn;
            private TextView updatachengdan;
            private TextView lsxsBtn;//零售
            private ImageView commentImg;//评论
            private TextView gtplBtn;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Adapter_Reply_List extends BaseAdapter {
            private List<Entity_Work.Entity_Reply> listReply;
            private Context context;
            ViewHolder h = null;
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
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder h;
                if (convertView == null) {
                    // Inflated without a parent, so the root layout parameters from the XML are
                    // not applied.
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    h = new ViewHolder();
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.midReply = (TextView) convertView.findViewById(R.id.midReply);//@
                    h.content = (TextView) convertView.findViewById(R.id.content);
                    h.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

                // With no target user the colon follows the sender's name and the "@" and target
                // views are hidden. Otherwise the colon moves after the target name. Views are
                // recycled, so both branches must set visibility.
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

                String readconetn = "";
                if (!Utils.isEmpty(listReply.get(position).getContent())) {
                    // Content is stored URL-encoded and decoded as UTF-8, which also turns "+"
                    // into a space. If decoding throws, the raw text is shown instead of dropping
                    // the reply.
                    try {
                        readconetn = "<font color=#3d3d3d>" + URLDecoder.decode(listReply.get(position).getContent(), "UTF-8") + "</font>";
                    } catch (Exception e) {
                        e.printStackTrace();
                        readconetn = "<font color=#3d3d3d>" + listReply.get(position).getContent() + "</font>";

                    }
                } else {
                    readconetn = "<font color=#3d3d3d></font>";
                }
                String readertime = "";
                if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {
                    // Splits createdate on a space. When the date part equals today's date, it
                    // shows "今天" plus the second part. A createdate without a space that matches
                    // today would fail at timeStrs[1].
                    String[] timeStrs = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                    if (timeStrs[0].equals(Utils.getCurrentTime_YMD())) {
                        readertime = "<font color=#989898>今天 " + timeStrs[1] + "</font>";
                    } else {
                        readertime = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                    }
                }


                if (isVisibleTime) {
                    // Content and time are joined with two non-breaking spaces and rendered as
                    // HTML, so the two font colours apply separately.
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }else {
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView midReply;//@
                private TextView content;
                private TextView toName;

            }
        }
    }

}
