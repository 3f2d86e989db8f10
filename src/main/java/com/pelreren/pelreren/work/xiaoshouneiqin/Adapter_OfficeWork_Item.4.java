package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_BuHuo;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    /**
     * 列表集合
     */
    private List<Entity_Work> list;
    private Context context;
    private DropListener dropListener;
    private RefrashListener listener;
    private Dialog dialog;
    /**
     * 评论输入框
     */
    private DialogCommentFragment bottomEdit;
    private Dialog_Center dialog_center = null;
    private RequestParams params;
    /**
     * 评论实体
     */
    private Entity_Work.Entity_Reply entityReply;

    /**
     * 当前位置
     */
    private int currentPos;
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    private int comment_index;
    private String showtype = "";
    private Entity_Work entity_work;
    private int replyPos;
    private XutilsHttpUtil xhu = null;
    private OnUpdateData onUpdateData;
    private String zitiType = "";
    private String reason = "";
    private String tongguotype = "";

    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 200:
                tongGuoBackInfo(msg.obj.toString());
                break;
            case 3:
                DialogFactory.showToast(context, "票据自动打印成功");
                saveHttp("0");
                // 打印成功后同样打开库存页面
            case 25:
                Intent intent1 = new Intent();
                intent1.setClass(context, Activity_Product_HaveKucun.class);
                intent1.putExtra("src", "xsnq2");
                intent1.putExtra("pos", currentPos + "");
                intent1.putExtra("orderid", list.get(currentPos).getId());
                intent1.putExtra("biandong", listBiandong);
                intent1.putExtra("data", list.get(currentPos));
                ((Activity) context).startActivityForResult(intent1, 2);
                break;
            case 1:
                DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
                break;
            case 202:
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;
            case 204:
                dropBackInfo(msg.obj.toString());
                break;
            case 205:
                xianfaeBackInfo(msg.obj.toString());
                break;
            case 208:
                readBackHttp(msg.obj.toString());
                break;
            case 207:
                updateBackInfo(msg.obj.toString());
                break;
            case 209:
                if (!Utils.isEmpty(zitiType)) {
                    if (zitiType.equals("2")) {
                        zitiBackInfo(msg.obj.toString());
                    } else
                        chongTuBackInfo(msg.obj.toString());
                } else
                    chongTuBackInfo(msg.obj.toString());
                break;
            case 26:
                Intent intent = new Intent();
                intent.setClass(context, Activity_Product_Have_Xianchu.class);
                intent.putExtra("src", "xsnq1");
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("biandong", listBiandong);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("orderid", list.get(currentPos).getId());
                ((Activity) context).startActivityForResult(intent, 2);
                break;
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
            case 35:
                DialogFactory.dialogDismiss(context, dialog);
                DialogFactory.showDialog(context, "无缺货可补产品");
                break;
            case 36: {
                DialogFactory.dialogDismiss(context, dialog);
                dialog_center = new Dialog_Center(context, "有缺货可补产品,是否缺货补货？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(context,
                                Activity_Product_Have_BuHuo.class);
                        intent.putExtra("src", "xsnq");
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("data", (Serializable) list.get(currentPos));
                        ((Activity) context).startActivityForResult(intent, 2);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            }
            case 37: {
                DialogFactory.dialogDismiss(context, dialog);
                dialog_center = new Dialog_Center(context, "无缺货可补产品,是否有货先发？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {

                        dialog = DialogFactory.loadDialogBlack(context,
                                context.getResources().getString(R.string.isloading));
                        getXianFaType();

                    }

                    @Override
                    public void cancel() {

                    }
                });


                break;
            }
            case 27:
                DialogFactory.showDialog(context, "该订单无库存变动表,刷新单据后重试");
                break;
        }
    }

    /**
     * 弹出评论框
     */
    private void showDialogComment(String hinttext, String btnText) {
        bottomEdit = new DialogCommentFragment(context, hinttext, btnText);
        bottomEdit.showLayoutActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                if (Utils.isEmpty(showtype)) {
                    // 添加评论
                    commentHttp(str);
                } else if (showtype.equals("zuofei")) {
                    if (Utils.isEmpty(str)) {
                        DialogFactory.showDialog(context, "请输入作废原因");
                        return;
                    }
                    reason = "作废原因:" + str;
                    comment_index = 1;
                    // 评论作废
                    dropOrder(list.get(currentPos).getId());
                }
            }
        });
    }

    /**
     * 通过请求
     */
    private void tongGuoHttp(String xcPrice) {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        if (xcPrice.equals("通过"))
        {
            params.addQueryStringParameter("state", list.get(currentPos).getState());
            params.addQueryStringParameter("currentusername", UserData.UserName(context));
            params.addQueryStringParameter("shenheqk",   "1");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else  if (xcPrice.equals("仍然通过"))
        {
            params.addQueryStringParameter("state", list.get(currentPos).getState());
            params.addQueryStringParameter("currentusername", UserData.UserName(context));
            params.addQueryStringParameter("shenheqk", "0");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 通过 请求回调
     */
    private void tongGuoBackInfo(String backinfo) {
        try {
            JSONObject jsonObject = new JSONObject(backinfo);
            if (jsonObject.getString("state").equals("false")) {
                if (jsonObject.getString("msg").contains("加上本单欠款后")) {
                    Dialog_TiaoCenter center = new Dialog_TiaoCenter(context, jsonObject.getString("msg"));
                    center.setCancelstr("驳回订单");
                    center.setOkstr("仍然通过");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("仍然通过");
                        }

                        @Override
                        public void cancel() {
                            reason = "欠款超额";
                            // 评论作废
                            dropOrder(list.get(currentPos).getId());
                        }
                    });
                } else
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            if (!Utils.isEmpty(tongguotype)) {
                if (tongguotype.equals("1")) {
                    if ((!Utils.isEmpty(Utils.Get_Data_From(context, "wifi", "isable")) && Utils.Get_Data_From(context, "wifi", "isable").equals("1")) || (!Utils.isEmpty(Utils.Get_Data_From(context, "wifi", "isable2")) && Utils.Get_Data_From(context, "wifi", "isable2").equals("1")))
                        if (onUpdateData != null)
                            onUpdateData.dayin(list.get(currentPos), "1");
                }
                if (onUpdateData != null)
                    onUpdateData.updata(currentPos);
            } else {
                if (onUpdateData != null)
                    onUpdateData.updata(currentPos);
            }


            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 打印记录 请求
     */
    private void saveHttp(String type) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", entity_work.getId());
        params.addQueryStringParameter("printtype", type);
        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 已读 请求
     */
    private void changeHasReadHttp(String orderId) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", orderId);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 已读 回调
     */
    private void readBackHttp(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 评论 请求
     */
    private void commentHttp(String str) {
        dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));

        entityReply = new Entity_Work.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(context));
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(str)) {
            try {
                entityReply.setContent(URLEncoder.encode(str, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else
            entityReply.setContent("");
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(context));

        (list.get(currentPos).getReplylist()).add(entityReply);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos)
                .getId());
        String s = new Gson().toJson(list.get(currentPos).getReplylist());
        params.addBodyParameter("replylist", s);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 评论 请求回调
     */
    private void commentBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                return;
            } else {
                notifyDataSetChanged();
                new Thread(task1).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除 评论
     */
    private void deleteReply(Entity_Work.Entity_Reply entityReply) {
        (list.get(currentPos).getReplylist()).remove(replyPos);

        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos)
                .getId());
        String s = new Gson().toJson(list.get(currentPos).getReplylist());
        params.addBodyParameter("replylist", s);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 删除 回调
     */
    private void deleteBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            } else {
                notifyDataSetChanged();
                new Thread(task1).start();
                if (onUpdateData != null)
                    onUpdateData.remoneFoot();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 作废订单
     */
    private void dropOrder(String orderId) {
        params = new RequestParams();
        params.addQueryStringParameter("id", orderId);
        if (list.get(currentPos).getState().equals("已发货")) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdroping));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setOrderid(list.get(currentPos).getId());
            entityReply.setUserid(UserData.UserId(context));
            entityReply.setTouserid("");
            entityReply.setTousername("");

            if (!Utils.isEmpty(reason)) {
                try {
                    entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                entityReply.setContent("");
            entityReply.setCreatedate(Utils.getCurrentTime());
            entityReply.setUsername(UserData.UserName(context));

            (list.get(currentPos).getReplylist()).add(entityReply);

            params.addQueryStringParameter("comid",
                    UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("reason", reason);
            params.addQueryStringParameter("zuofeiname", UserData.UserName(context));
            String s = new Gson().toJson(list.get(currentPos).getReplylist());
            params.addBodyParameter("replylist", s);
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 保存已打款 请求
     */
    private void gaiQaiankuanOrder(String orderId) {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", orderId);
        params.addQueryStringParameter("comid",
                UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("currentusername", UserData.UserName(context));
        params.addQueryStringParameter("state", list.get(currentPos).getState());
        params.addQueryStringParameter("yingdakuan", list.get(currentPos).getYdk());
        params.addQueryStringParameter("yidakuan", "0");
        params.addQueryStringParameter("yuetype", "0");
        params.addQueryStringParameter("istongguo", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_YiDaKuan&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 作废结果
     */
    private void dropBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            } else {
                if (list.get(currentPos).getStateint().equals("3")) {
                    GeenDao_OrderUtils orderUtils = new GeenDao_OrderUtils(context);
                    orderUtils.updateState2(list.get(currentPos).getId(), "作废订单待入库", "26");
                } else {
                    GeenDao_OrderUtils orderUtils = new GeenDao_OrderUtils(context);
                    orderUtils.updateState2(list.get(currentPos).getId(), "作废", "5");
                }
                dropListener.droprefrash(currentPos);
                if (list.size() == 0)
                    listener.refrash();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
