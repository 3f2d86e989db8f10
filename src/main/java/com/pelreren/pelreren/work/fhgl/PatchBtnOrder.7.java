package com.pelreren.pelreren.work.fhgl;
import android.app.Dialog;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements
        Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

    private List<Entity_XiaoShouOrder> list = new ArrayList<>();


    private Dialog dialog;
    private Adapter_Order adapter;


    private int currentPos = 0;//记录当前位置的posision
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private int showtype = 0;//0弹出评论   1弹出作废框
    private int comment_index = 0;//1评论给订单  2评论给别人
    private Dialog_List dialog_list;

    private Edialog edialog;
    private Dialog_List dialog_list4;
    private String stateint = "";
    private String src = "";
    private String kwStr = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();


    private void checkYiDuOrder(String currentOrderId, int type) {
        RequestParams p = new RequestParams();
        p.put("comid", comid);
        p.put("orderid", currentOrderId);
        p.put("userid", userid);

        RequestCenter.requestRecommand(HttpConstants.HASREAD, p, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    String strdb = e.getData();
                    // A TypeToken is needed because List<Db_XsOrder> loses its element type at
                    // runtime, and Gson needs it to build Db_XsOrder objects.
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> typeList = new Gson().fromJson(e.getData(), type);
                    // A null or empty result stores nothing locally.
                    if (typeList != null && typeList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(typeList);
                    }
                } else {
                    showFalseView(e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }



    /**
     * The caret is moved to the end only when there is text to move past.
     */
    private void showPop(View view, String content) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);//设置EditText中的内容
        changeEditPop.requestFocus();//让EditText获取鼠标焦点
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());//光标移到末尾
        }
    }

    private void showDialogComment(String dialogTitle, String et_commentemptyHint, String touuid, String touname) {
        DialogCommentFragment p = new DialogCommentFragment(getContext(), dialogTitle, et_commentemptyHint);
        p.showLayoutFragActivity();
        p.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String commentContent) {
                // Both comment branches call commentHttp with 1, so this dialog only ever adds
                // replies.
                if (showtype == 0) {//评论
                    if (comment_index == 1) {//评论订单
                        commentHttp(commentContent, 1, "", "");
                    } else if (comment_index == 2) {//评论人
                        commentHttp(commentContent, 1, touuid, touname);
                    }
                } else if (showtype == 1) {//作废
                    // Voiding requires a non-empty reason, which is sent prefixed with "作废原因:".
                    // comment_index is reset to 1 so later comments go to the order.
                    if (TextUtil.isEmpty(commentContent)) {
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                        return;
                    } else {
                        commentContent = "作废原因:" + commentContent;
                        comment_index = 1;
                        dropOrder(commentContent);
                        return;
                    }

                }
            }
        });
    }

    private void commentHttp(String s, int i, String touuid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder p = list.get(currentPos);
        //type 1增  2删
        RequestParams p2 = new RequestParams();
        p2.put("comid", comid);
        p2.put("orderid", p.getGeenDao_order().getId().toString());
        p2.put("userid", userid);
        p2.put("username", username);
        // i == 2 deletes a reply, identified by its createdate. Any other value adds one, with the
        // content URL-encoded as UTF-8. If encoding throws, the content parameter is left out.
        if (i == 2) {//删除评论
            p2.put("createdate", s);
        } else {//添加评论
            // comment_index 1 addresses the order itself with empty target fields. 2 addresses the
            // reply's author.
            if (comment_index == 1) {
                p2.put("touserid", "");
                p2.put("tousername", "");
            } else if (comment_index == 2) {
                p2.put("touserid", touuid);
                p2.put("tousername", tousername);
            }
            try {
                String strs = URLEncoder.encode(s, "Utf-8");
                p2.put("content", strs);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, p2, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    String strdb = e.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> typeList = new Gson().fromJson(e.getData(), type);
                    // The first returned row supplies the refreshed reply array for the current
                    // order. If nothing is returned, only the dialog is closed.
                    if (typeList != null && typeList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(typeList);
                        Db_XsOrder geenDao_order = typeList.get(0);
                        list.get(currentPos).getGeenDao_order().setReply_array(geenDao_order.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    @Override
    public void setItemPostionClick(int parentpos, int childpos) {
        // Any reply click switches to replying to a person and makes parentpos the current order
        // for the request that follows.
        comment_index = 2;
        currentPos = parentpos;
        if (list.get(parentpos).getReplyList().get(childpos).getUserid().equals(userid)) {//自己的那么删除
            Dialog_Center p = new Dialog_Center(getContext(), "确定删除吗？");
            p.dialog();
            p.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String createdate = list.get(currentPos).getReplyList().get(childpos).getCreatedate();
                    commentHttp(createdate, 2, "", "");
                }

                @Override
                public void cancel() {

                }
            });
        } else {//别人的插回复
            // These locals shadow the fields, so the reply goes to the clicked reply's author, not
            // the current user.
            String username = list.get(currentPos).getReplyList().get(childpos).getUsername();
            String userid = list.get(currentPos).getReplyList().get(childpos).getUserid();
            showDialogComment("", "回复 " + username, userid, username);
        }
    }
    @Override
    public void setOnLongChildClick(int pos) {
        currentPos = pos;
        LogUtil.e("currentPos-----" + currentPos);
        onLongClickByType();
    }
    private void dropOrder(String content) {
        RequestParams p = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply e = new Entity_Public_Reply();
        e.setUserid(userid);
        e.setTouserid("");
        e.setTousername("");
        if (!TextUtil.isEmpty(content)) {
            try {
                // The reply entry carries the URL-encoded reason, while the "reason" parameter
                // below is sent unencoded.
                String strs = URLEncoder.encode(content, "Utf-8");
                e.setContent(strs);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        } else {
            e.setContent("");
        }
        e.setCreatedate(DateUtil.getCurrentTime());
        e.setUsername(username);
        // The voiding reason is appended as a reply entry before the request, so the serialized
        // replylist sent with it already includes that entry.
        if (list.get(currentPos).getReplyList() != null) {
            ArrayList<Entity_Public_Reply> replyList = list.get(currentPos).getReplyList();
            replyList.add(e);
            list.get(currentPos).setReplyList(replyList);
        } else {
            ArrayList<Entity_Public_Reply> list2 = new ArrayList<>();
            list2.add(e);
            list.get(currentPos).setReplyList(list2);
        }
        p.put("comid", comid);
        p.put("userid", userid);
        p.put("currentusername",username);
        p.put("reason", content);
        p.put("id", list.get(currentPos).getGeenDao_order().getId() + "");// 需要作废的订单id
        p.put("zuifeiname", username);//作废人
        String reply = new Gson().toJson(list.get(currentPos).getReplyList());
        p.put("replylist", reply);
        p.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, p, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reponseObj) {
                setResultByState((Entity_Response<String>) reponseObj, ((Entity_Response<String>) reponseObj).getState());
            }

            private void setResultByState(Entity_Response<String> e, String strstate) {
                if (strstate.equals("true")) {
                    // The local database update runs on a worker thread. Removing the row and
                    // refreshing the adapter are posted back to the UI thread. State "5" is what
                    // this code writes for a voided order.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
                        geenDao_order.setStateint("5");
                        geenDao_order.setReply_array(reply);
                        geenDao_order.setZuofeiname(username);
                        geenDao_order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(geenDao_order);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });
                } else
                    showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears the keyword and reloads the unfiltered list.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("cg")) {
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            } else {
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
                // xsnq hides the search button, so searching there relies on the typing listener.
                if (src.equals("xsnq")) {
                    vb.searchview.search.setVisibility(View.GONE);
                }
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }
    /**
     * Matches digits only, with no sign or decimal point. Because of "*", the empty string also
     * counts as numeric.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view){
            // Clears pending debounced searches so they do not run again after this explicit
            // search.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            // For xsnq, a non-empty keyword first asks which field to search. Digit-only keywords
            // offer order, logistics and phone scopes; others offer customer, manager, station and
            // product. The "search all" entry carries id "2" for digit-only keywords and "1"
            // otherwise.
            if (src.equals("xsnq") && !TextUtil.isEmpty(kwStr)){
                listSelect.clear();
                if (isNumeric(kwStr)){
                     edialog = new Edialog();
                    edialog.setName("搜订单号");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜物流单号");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜电话");
                    listSelect.add(edialog);

                     edialog = new Edialog();
                    edialog.setName("搜全部");
                    edialog.setId("2");
                    listSelect.add(edialog);
                }else{
                    edialog = new Edialog();
                    edialog.setName("搜客户");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setName("搜业务经理");
                    listSelect.add(edialog);
                   edialog = new Edialog();
                    edialog.setName("搜物流到站");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setName("搜产品");
                    listSelect.add(edialog);
                     edialog = new Edialog();
                    edialog.setId("1");
                    edialog.setName("搜全部");
                    listSelect.add(edialog);
                }
                dialog_list4.dialogInit(listSelect);
            }else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            }
        }else if (vb.text5 == view) {
            // The extra menu under text5 depends on the src and stateint pair. Combinations not
            // listed here open nothing.
            if (src.equals("cg") && stateint.equals("3002")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }else if (src.equals("fhgl") && stateint.equals("1003")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("xsnq")) {
                if (stateint.equals("1002")) {
                    listSelect.clear();
                    for (String s :
                            more2Array) {
                         edialog = new Edialog();
                        edialog.setName(s);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                } else if (stateint.equals("14")) {
                    listSelect.clear();
                    for (String s :
                            more4Array) {
                         edialog = new Edialog();
                        edialog.setName(s);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
    }
    private String[] more2Array = new String[]{"超1日未发出", "超2日未发出", "超3日未发出"};
    @Override
    public void searchEditLinisting(String content) {
        // Only a growing keyword schedules a search; deleting characters just records the text.
        // Each new keystroke drops the pending message 21 and re-arms it for 300 ms, so only the
        // last keystroke in a burst triggers a search.
        if (this.kwStr.length() < content.length()) {//内容增加继续走逻辑
            this.kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            this.kwStr = content;
        }
    }
    private void checkLingHuoByType() {
        Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> detailarray = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        // A null or empty detail list is reported as bad order data, the same as a failed
        // consistency check.
        if (detailarray != null && detailarray.size() != 0) {
            int error = checkorderByData(detailarray, xiaoqiarray);
            if (error == 1) {
                showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                // Stock changes are only fetched after the order's own quantities check out.
                getKuCunBianDongByOrderId(geenDao_order, xiaoqiarray);
            }
        } else {
            showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }
    /**
     * Returns 1 at the first product that fails and 0 if all pass. Only products present in both
     * lists are compared, so a detail product with no matching productid in xiaoqiarray passes.
     * For a match, the two ordercounts must be equal, and each side's detail counts must add up to
     * that ordercount. Example: ordercount "10" with detail counts 4 and 6 gives allcount "10",
     * which passes; 4 and 5 gives "9", which returns 1. Integer.parseInt throws
     * NumberFormatException on any count text that is not a plain integer.
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> detailarray, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        int error = 0;
        for (int dd = 0; dd < detailarray.size(); dd++) {
            Entity_Dao_Order_Product orderProductd = detailarray.get(dd);
            for (int zz = 0; zz < xiaoqiarray.size(); zz++) {
                Entity_Dao_Order_Product order_product = xiaoqiarray.get(zz);
                if (orderProductd.getProductid().equals(order_product.getProductid())) {//匹配到一样的产品id
                    if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(order_product.getOrdercount())) {//订单数量一样
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detaildetail = orderProductd.getDetail();
                        String allcount = "0";
                        for (int dt = 0; dt < detaildetail.size(); dt++) {
                            allcount = Utils.add(allcount, detaildetail.get(dt).getCount());
                        }
                        LogUtil.e("allcount-------------" + allcount);
                        if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(allcount)) {//item里的数量总额 = totalcount
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> xiaoqidetails = order_product.getDetail();
                            String allcount2 = "0";
                            for (int x1 = 0; x1 < xiaoqidetails.size(); x1++) {
                                allcount2 = Utils.add(allcount2, xiaoqidetails.get(x1).getCount());
                            }
                            LogUtil.e("allcount2-------------" + allcount2);
                            if (Integer.parseInt(orderProductd.getOrdercount()) == Integer.parseInt(allcount2)) {//item里的数量总额 = totalcount

                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                }
            }
        }
        return error;
    }
    /**
     * Posts to the UI thread so worker threads can call it. The loading dialog is closed first; an
     * empty message only closes it.
     */
    private void showErrorOrder(String s) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(s))
                DialogFactory.showDialog(mContext, s);
        });
    }
    private String[] more4Array = new String[]{"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};
}
