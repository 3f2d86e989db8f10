/*
 * Renders a storekeeper's list of outbound work orders and drives the actions a user can take on
 * each row: stock-out, editing, commenting and deleting replies. Each row nests a product list,
 * whose rows nest per-product stock lines, plus a reply list, each with its own inner adapter.
 * Click handlers record the row in currentPos (and replyPos for replies), then fire HTTP requests
 * through XutilsHttpUtil. Results come back asynchronously to handlerMessage, which routes by
 * message code to a parser that reads those same fields. A stock-out click first runs a
 * negative-stock request, then a product query, and only then opens the next screen.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChongXinBuHuo;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Chuku;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Chuku_ByFu;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list adapter and as the handler listener that receives every HTTP result, so
 * request state lives in fields shared between click handlers and callbacks.
 */
public class Adapter_StoreKeeper_ChuKu_CKD extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Must be an Activity whenever a stock-out or a fix-up screen is opened, because those paths
     * cast it to start an activity for a result.
     */
    private Context context;
    /**
     * Built once in the constructor and bound to handlerHolder, so every request it sends reports
     * back to handlerMessage.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Replaced with a fresh instance at the start of each request method, so parameters from an
     * earlier request are never carried over.
     */
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private List<Entity_Work> list;
    /**
     * When non-empty, product rows whose productid equals this value are highlighted in blue.
     */
    private String proid;
    /**
     * The row button whose label was last clicked for stock-out; chukuIntent reads its text later,
     * so it must be set before postFuKuCunHttp is called.
     */
    private TextView chukuBtn;
    /**
     * Loading dialog shared by all requests; each new request overwrites it and handlerMessage
     * dismisses whatever it holds.
     */
    private Dialog dialog;
    private int currentPos;//当前操作项位置

    private int comment_index;//1=评论工作单 2=回复评论
    private DialogCommentFragment bottomEdit;//输入评论
    private int replyPos;//回复评论
    private Entity_Work.Entity_Reply entityReply;

    private Adapter_Reply_List adapterReply;
    private Dialog_Center delItemDialog;
    /**
     * Selects the button variant: "2" shows outputBtn3 for out-of-stock rows, and "1" lets
     * completed-preparation rows show a "修改" button.
     */
    private String stateid;
    private Adapter_Product_Out adapterProduct;

    /**
     * The list is held by reference, so the toggles and reply edits made here change the caller's
     * entries directly.
     */
    public Adapter_StoreKeeper_ChuKu_CKD(Context context, List<Entity_Work> list, String proid, String stateid) {
        super();
        this.list = list;
        this.proid = proid;
        this.context = context;
        this.stateid=stateid;

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Row views are recycled, so every visibility, text and colour set below must be assigned
        // on each call rather than only for the cases that show something.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list, null);
            holder = new ViewHolder();
            holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
            holder.zuoFeiImg = (ImageView) view.findViewById(R.id.zuoFeiImg);
            holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
            holder.orderNum = (TextView) view.findViewById(R.id.orderNum);
            holder.replyCount = (TextView) view.findViewById(R.id.replyCount);
           holder.type = (TextView) view.findViewById(R.id.type);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.proPeople = (TextView) view.findViewById(R.id.proPeople);
            holder.alertBtn = (TextView) view.findViewById(R.id.alertBtn);
            holder.remark = (TextView) view.findViewById(R.id.remark);
            holder.infoText2 = (TextView) view.findViewById(R.id.infoText2);
            holder.peopleDetail9 = (TextView)view.findViewById(R.id.peopleDetail9);
            holder.peopleDetail10 = (TextView)view.findViewById(R.id.peopleDetail10);
            holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
            holder.outputBtn = (TextView) view.findViewById(R.id.outputBtn);
            holder.outputBtn2 = (TextView) view.findViewById(R.id.outputBtn2);
            holder.outputBtn3 = (TextView) view.findViewById(R.id.outputBtn3);
            holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
            holder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
            holder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //隐藏备注,回复，输出提示
        holder.remark.setVisibility(View.GONE);
        holder.listViewReply.setVisibility(View.GONE);
        holder.outputBtn.setVisibility(View.GONE);
        holder.outputBtn2.setVisibility(View.GONE);
        holder.outputBtn3.setVisibility(View.GONE);
        holder.alertBtn.setVisibility(View.GONE);
        holder.infoText2.setVisibility(View.GONE);

        holder.peopleDetail9.setText(list.get(position).getNohasread());
        holder.peopleDetail10.setText(list.get(position).getHasread());

        // Builds up to two lines. For example, a stock-out user A on date D and a pick-up user B
        // on date E give "出库人:A\t\tD\n领货人:B\t\tE\n".
        String checkInfo = "";
        if (!Utils.isEmpty(list.get(position).getStorecheckusername()))
            checkInfo = checkInfo + "出库人:" + list.get(position).getStorecheckusername() + "\t\t" + list.get(position).getStorecheckdate() + "\n";
        if (!Utils.isEmpty(list.get(position).getTakecheckusername()))
            checkInfo = checkInfo + "领货人:" + list.get(position).getTakecheckusername() + "\t\t" + list.get(position).getTakecheckdate() + "\n";

        if (!Utils.isEmpty(checkInfo)) {
            holder.infoText2.setVisibility(View.VISIBLE);
            // Drops the final "\n", so the text has no trailing blank line; this runs only when at
            // least one line was added, so the substring never gets a negative length.
            holder.infoText2.setText(checkInfo.substring(0, checkInfo.length() - 1));
        }

        holder.orderNum.setText("单号: " + list.get(position).getNum());
        holder.type.setText(list.get(position).getFtype());
        holder.proPeople.setText("开单人: " + list.get(position).getCreateusername());
        holder.state.setText(list.get(position).getState());
        holder.replyCount.setText(" | 回复" + list.get(position).getReplycount());

        String tishi = "";

        // The void stamp is set in both branches so a recycled row never shows it for an order
        // that is not "作废".
        if (list.get(position).getState().equals("作废")) {
            holder.zuoFeiImg.setVisibility(View.VISIBLE);
        } else {
            holder.zuoFeiImg.setVisibility(View.GONE);
        }

        //缺货
        if (list.get(position).getState().equals("缺货")) {
            // Out-of-stock orders get red state text and a scan that decides whether a stock-out
            // button or the blocked button outputBtn2 is shown.
            holder.state.setTextColor(context.getResources().getColor(R.color.red));
            boolean hasStock = false;
            // Checks only the first product whose shortage text lacks "缺货0" and whose realcount is
            // a positive number. Within it, hasStock becomes true if any stock line has startdate
            // "缺货".
            for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                if (!list.get(position).getDetail().get(i).getQuehuocount().contains("缺货0")
                        && !Utils.isEmpty(list.get(position).getDetail().get(i).getRealcount())
                        && Integer.parseInt(list.get(position).getDetail().get(i).getRealcount()) > 0) {

                    for (int j=0;j<list.get(position).getDetail().get(i).getDetail().size();j++)
                    {
                        String count = list.get(position).getDetail().get(i).getDetail().get(j).getCount();
                        LogUtils.e(Integer.parseInt(list.get(position).getDetail().get(i).getRealcount())+"===================="+count+"==============>"+
                                list.get(position).getDetail().get(i).getDetail().get(j).getXcount());
                        if (list.get(position).getDetail().get(i).getDetail().get(j).getStartdate().equals("缺货") &&
                                Integer.parseInt(list.get(position).getDetail().get(i).getRealcount()) >0)
                        {
                            hasStock = true;
                            break;
                        }
                    }
                    // Ends the outer scan after the first qualifying product, whether or not one
                    // of its stock lines matched.
                    break;
                }
            }
            // With stock, stateid "2" uses outputBtn3 and any other value uses outputBtn labelled
            // "出库". Without stock, only outputBtn2 appears, and clicking it just shows a toast.
            if (hasStock) {
              if (stateid.equals("2")){
                  holder.outputBtn3.setVisibility(View.VISIBLE);
                  holder.outputBtn.setVisibility(View.GONE);
              }else {
                  holder.outputBtn3.setVisibility(View.GONE);
                  holder.outputBtn.setText("出库");
                  holder.outputBtn.setVisibility(View.VISIBLE);
              }
                holder.outputBtn2.setVisibility(View.GONE);
            } else {
                holder.outputBtn.setVisibility(View.GONE);
                holder.outputBtn3.setVisibility(View.GONE);
                holder.outputBtn2.setVisibility(View.VISIBLE);
            }
            // Self-pickup relabels outputBtn even when it is hidden; chukuIntent later branches on
            // this label.
            if (list.get(position).getSendtype().equals("客户自提")) {
                holder.outputBtn.setText("客户已提");
            }

            // Collects "[name: shortage]" for every product whose shortage text does not contain
            // "缺货0". For example, product P with "缺货2" adds "[P: 缺货2]".
            for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                if (!list.get(position).getDetail().get(i).getQuehuocount().contains("缺货0"))
                    tishi = tishi + "[" + list.get(position).getDetail().get(i).getName() + ": "
                            + list.get(position).getDetail().get(i).getQuehuocount() + "]";
            }
        } else {
            holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
        }

        // In-preparation orders always show outputBtn, labelled "出库" or "客户已提" for self-pickup;
        // this runs after the out-of-stock block and so can override its label.
        if (list.get(position).getState().equals("备货中"))
        {
            holder.outputBtn.setText("出库");
            if (list.get(position).getSendtype().equals("客户自提")) {
                holder.outputBtn.setText("客户已提");
            }
            holder.outputBtn.setVisibility(View.VISIBLE);
        } else if (list.get(position).getState().equals("已完成备货")) {
            // Completed-preparation orders show an edit button only when stateid is "1"; its click
            // opens the preparation screen instead of starting stock-out.
            if (stateid.equals("1")) {
                holder.outputBtn.setVisibility(View.VISIBLE);
                holder.outputBtn.setText("修改");
            }
        }

        //备注
        if (!Utils.isEmpty(list.get(position).getBak())) {
            // The remark line appears only for a non-empty bak value, keeping it hidden from the
            // reset above otherwise.
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText("备注: " + list.get(position).getBak());
        }

        //判断是否已读
        if (list.get(position).getIfhasread().equals("0")) {
            // An ifhasread of "0" shows the unread marker and hides visibleLayout; any other value
            // does the reverse.
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        } else {
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }

        //判断是否显示详情
        if (list.get(position).getIsVisibleInfo() == false) {
            // The per-order isVisibleInfo flag, toggled by infoBtn, decides whether the details
            // section is expanded and what the button says.
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        // A new inner adapter is built on every bind, so the nested product list always reflects
        // the current order's detail list.
        adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
        holder.listViewProduct.setAdapter(adapterProduct);
        holder.listViewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {

            }
        });

        //回复
        if (list.get(position).getReplylist().size() > 0) {
            // The reply list is filled only when there are replies; otherwise the earlier reset
            // leaves it hidden.
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(adapterReply);
        }

        //点击回复：自己的删除，他人的回复
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
                // Both positions are stored in fields because the delete and comment results
                // arrive later and read currentPos and replyPos, not the values captured here.
                currentPos = position;
                replyPos = position1;
                // Tapping one's own reply offers deletion; tapping someone else's opens the
                // comment box in reply mode.
                if (list.get(position).getReplylist().get(position1).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Reads replyPos when OK is pressed, so the id comes from the most
                            // recently tapped reply.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    // Mode 2 makes commentHttp send the tapped reply's userid as touserid.
                    comment_index = 2;
                    String username = list.get(position).getReplylist().get(replyPos).getUsername();
                    showDialogComment("", "回复" + username);
                }
            }
        });

        //点击详情
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the data item and redraws the list, so the expanded state
                // survives view recycling.
                currentPos = position;
                if (list.get(position).getIsVisibleInfo() == true)
                    list.get(position).setIsVisibleInfo(false);
                else
                    list.get(position).setIsVisibleInfo(true);
                notifyDataSetChanged();
            }
        });

        //出库
        final ViewHolder finalHolder = holder;
        // Either opens the edit screen or starts the stock-out chain, depending on the button's
        // current label.
        holder.outputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                if (finalHolder.outputBtn.getText().toString().equals("修改"))
                {
                    Intent intent = new Intent(context, Activity_CangGuan_BeiHuo.class);
                    // Passes the whole order as a Serializable extra, which requires the entity to
                    // implement Serializable for the cast to succeed at runtime.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", position + "");
                    context.startActivity(intent);
                }
                else {
                    // Stored so chukuIntent, run after the async replies, can read which label
                    // started the flow.
                    chukuBtn = finalHolder.outputBtn;
                    // "123" means no negative stock was found and "456" means at least one stock
                    // line is negative.
                    String flag="123";
                  for (int i=0;i<list.get(currentPos).getDetail().size();i++)
                  {
                      for (int j=0;j<list.get(currentPos).getDetail().get(i).getDetail().size();j++)
                      {
                          // Strips the unit from the actual-quantity text before parsing. For
                          // example, "-3kg" with unit1 "kg" becomes "-3", which is negative, and
                          // an empty result is treated as "0".
                          String realCount= list.get(currentPos).getDetail().get(i).getDetail().get(j).getXiaoqirealcount().
                                  replace(list.get(currentPos).getDetail().get(i).getDetail().get(j).getUnit1(),"");
                          if (Utils.isEmpty(realCount))
                              realCount="0";
                          // Any negative quantity stops both loops and sends the user to the
                          // negative-stock screen instead of the server request.
                          if (Integer.valueOf(realCount)<0)
                          {
                              flag="456";
                              break;
                          }
                      }
                      if (flag.equals("456"))
                          break;

                  }
                  if (flag.equals("123")) {
                      postFuKuCunHttp();
                  }
                    else if (flag.equals("456"))
                  {
                      // Request code 3 lets the host Activity tell this screen's result apart from
                      // codes 1 and 2 used by chukuIntent.
                      Intent intent = new Intent(context, Activity_Product_Chuku_ByFu.class);
                      intent.putExtra("orderid", list.get(position).getId());
                      intent.putExtra("pos", position+"");
                      ((Activity) context).startActivityForResult(intent,3);
                  }
                }

            }
        });
        holder.outputBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // This check reads outputBtn's label, not outputBtn3's, so it follows whatever the
                // row last set on outputBtn.
                if (finalHolder.outputBtn.getText().toString().equals("修改"))
                {
                    Intent intent = new Intent(context, Activity_CangGuan_BeiHuo.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", position+"" );
                    context.startActivity(intent);
                }
                else {
                    // Forces outputBtn's label to "出库" so that chukuIntent takes the stock-out
                    // branch, even for self-pickup orders.
                    finalHolder.outputBtn.setText("出库");
                    chukuBtn = finalHolder.outputBtn;
                    postFuKuCunHttp();
                }
            }
        });

        holder.outputBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFactory.showToastLong(context, "有产品缺货,暂时无法完成出库");
            }
        });

        //点击提示
        holder.alertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the position.
                currentPos = position;
            }
        });

        //点击评论
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 posts a top-level comment on the order at currentPos with an empty
                // touserid.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });
        return view;
    }

    @Override
    public void handlerMessage(Message message) {
        // Maps message codes to parsers. Code 200 does not dismiss the loading dialog, so on
        // success it stays open through the follow-up query until a 204 message dismisses it.
        switch (message.what) {
            case 200:
                fukucunBackInfo(message.obj.toString());
                break;
            case 204:
                DialogFactory.dialogDismiss(context, dialog);
                httpBackInfo(message.obj.toString());
                break;
            case 202:
                DialogFactory.dialogDismiss(context, dialog);
                commentBackInfo(message.obj.toString());
                break;
            case 203:
                DialogFactory.dialogDismiss(context, dialog);
                deleteBackInfo(message.obj.toString());
                break;
        }
    }

    //--------------------------------用户回复---------------------------------
    //展示评论编辑框
    private void showDialogComment(String hintvalue02, String hintvalue01) {
        // A new input box is created on each call; the text the user submits goes straight to
        // commentHttp, which uses currentPos and comment_index as they are at that moment.
        bottomEdit = new DialogCommentFragment(context, hintvalue02, hintvalue01);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String contentvalue) {
                commentHttp(contentvalue);
            }
        });
    }

    private void commentHttp(String content) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));

        // If comment_index is neither 1 nor 2, no touserid parameter is sent at all.
        if (comment_index == 1)
            params.addQueryStringParameter("touserid", "");
        else if (comment_index == 2)
            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());

        params.addQueryStringParameter("content", content);
        // Sent without creating a loading dialog, so the dismiss on code 202 acts on whatever
        // dialog the field last held.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //评论信息返回
    private void commentBackInfo(String s) {
        // A "false" state is ignored silently, and empty data returns without changing the list.
        try {
            JSONObject jsonObj = new JSONObject(s);
            String state = jsonObj.getString("state");
            if (state.equals("false")) {
            } else {
                String data = jsonObj.getString("data");
                if (Utils.isEmpty(data))
                    return;
                JSONObject json = new JSONObject(data);

                // Builds the new reply from the returned fields and appends it to the order at
                // currentPos, so it appears without reloading the list; a missing key throws
                // JSONException, which is only printed.
                entityReply = new Entity_Work.Entity_Reply();
                entityReply.setId(json.getString("id"));
                entityReply.setOrderid(json.getString("orderid"));
                entityReply.setUserid(json.getString("userid"));
                entityReply.setTouserid(json.getString("touserid"));
                entityReply.setContent(json.getString("content"));
                entityReply.setCreatedate(json.getString("createdate"));
                entityReply.setUsername(json.getString("username"));
                entityReply.setTousername(json.getString("tousername"));

                //添加回复
                list.get(currentPos).getReplylist().add(entityReply);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    //-----------------------回复删除------------------------------
    //回复删除
    private void deleteReply(String commentId) {
        // The dialog is shown before sending, and case 203 dismisses it before deleteBackInfo
        // runs.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", commentId);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //删除返回信息
    private void deleteBackInfo(String s) {
        try {
            JSONObject jsonObj = new JSONObject(s);
            String state = jsonObj.getString("state");
            if (state.equals("false")) {
                String message = jsonObj.getString("msg");
                DialogFactory.showToastLong(context, message);
            } else {
                // Removes by index using replyPos, so the reply list must not have changed between
                // the tap and this reply.
                list.get(currentPos).getReplylist().remove(replyPos);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //-------------------------------负库存-------------------------------------
    private void postFuKuCunHttp() {
        // First step of stock-out; the loading dialog opened here is dismissed on failure in
        // fukucunBackInfo, or later by case 204.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_pandian3&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //负库存返回信息
    private void fukucunBackInfo(String s) {
        try {
            // On success the dialog is left open and the chain moves on to getXiaoQiListHttp; on
            // failure or a parse error it is closed here.
            JSONObject jsonObj = new JSONObject(s);
            String state = jsonObj.getString("state");
            if (state.equals("false")) {
                DialogFactory.dialogDismiss(context, dialog);
                String info = jsonObj.getString("msg");
                DialogFactory.showToast(context, info);
            }
            else
            {
                getXiaoQiListHttp();
            }
        } catch (JSONException e) {
            DialogFactory.dialogDismiss(context, dialog);
            System.out.println(e.toString());
        }
    }
    //--------------------------------小启产品--------------------------------------------
    private void getXiaoQiListHttp() {
        // Reuses the loading dialog from postFuKuCunHttp rather than opening another, and queries
        // products for the order at currentPos.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid2&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    //--------------------------------跳转至出库---------------------------------
    private void httpBackInfo(String s) {
        // Final step of the stock-out chain. The returned list is parsed as clients that need
        // restocking again.
        try {
            JSONObject jsonObj = new JSONObject(s);
            String state = jsonObj.getString("state");
            if (state.equals("false")) {
                String info = jsonObj.getString("msg");
                DialogFactory.showToast(context, info);
            } else {
                String data = jsonObj.getString("data");
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                Gson gson = new Gson();
                List<Entity_Client> clientList = gson.fromJson(data, type);
                // An empty list goes straight to chukuIntent. Any entries send the user to the
                // restock screen with request code 1, so stock-out waits until restocking is done.
                if (clientList.size() == 0) //没有需要重新补货的
                    chukuIntent(currentPos);
                else
                {
                    Intent intent = new Intent(context, Activity_Product_ChongXinBuHuo.class);
                    intent.putExtra("src", "storekeeper");
                    intent.putExtra("pos", currentPos+"");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //判断跳转至出库
    private void chukuIntent(int position) {
        // Branches on chukuBtn's label as last set in getView or by outputBtn3, so chukuBtn must
        // be non-null here.
        if (chukuBtn.getText().toString().equals("出库")) {
            //缺货
            if (list.get(position).getState().equals("缺货")) {
                boolean hasStock = false;
                // Unlike getView, this check only requires some product with a shortage and a
                // positive realcount; it does not look at the stock lines.
                for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                    if (!list.get(position).getDetail().get(i).getQuehuocount().contains("缺货0")
                            && !Utils.isEmpty(list.get(position).getDetail().get(i).getRealcount())
                            && Integer.parseInt(list.get(position).getDetail().get(i).getRealcount()) > 0) {
                        hasStock = true;
                        break;
                    }
                }
                // Partly stocked orders open the in-stock screen with request code 1, the same
                // code used for the restock screen.
                if (hasStock) {
                    Intent intent = new Intent(context, Activity_Product_Have.class);
                    intent.putExtra("src", "storekeeper");
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    DialogFactory.showToastLong(context, "有产品缺货,暂时无法完成出库");
                }
            } else {
                // Orders that are not out of stock open the stock-out screen in "chuku" mode with
                // request code 2, passing the position as a string.
                Intent intent = new Intent(context, Activity_Product_Chuku.class);
                intent.putExtra("src", "chuku");
                intent.putExtra("pos", position + "");
                intent.putExtra("orderid", list.get(position).getId());
                intent.putExtra("danhao", list.get(position).getNum());
                ((Activity) context).startActivityForResult(intent, 2);
            }
        } else if (chukuBtn.getText().toString().equals("客户已提")) {
            //缺货
            if (list.get(position).getState().equals("缺货")) {
                // Self-pickup is blocked entirely while the order is out of stock, with no partial
                // path.
                DialogFactory.showToastLong(context, "有产品缺货,暂时无法完成出库");
            } else {
                Intent intent = new Intent(context, Activity_Product_Chuku.class);
                intent.putExtra("src", "kehuyiti");
                intent.putExtra("pos", position + "");
                intent.putExtra("orderid", list.get(position).getId());
                intent.putExtra("danhao", list.get(position).getNum());
                // Only the self-pickup path passes the product details, which must be Serializable
                // at runtime for the cast to work.
                intent.putExtra("data", (Serializable) list.get(position).getDetail());
                ((Activity) context).startActivityForResult(intent, 2);
            }
        }
    }

    //工作单项
    private class ViewHolder {
        private ImageView commentImg;
        private ImageView zuoFeiImg;
        private ListView listViewProduct;
        private ImageView stateImg;
        private TextView orderNum;
        private TextView type;
        private TextView replyCount;
        private TextView state;
        private TextView proPeople;
        private TextView alertBtn;
        private TextView remark;
        private TextView infoText2;
        private TextView peopleDetail9;
        private TextView peopleDetail10;
        private TextView infoBtn;
        private ListView listViewReply;
        private TextView outputBtn;
        private TextView outputBtn2;
        private TextView outputBtn3;
        /**
         * Declared in the holder but never looked up in getView.
         */
        private TextView infoText;
        private LinearLayout visibleLayout;
        private LinearLayout infoLayout;
    }

    //回复
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        /**
         * Passed the order's isVisibleInfo flag when the adapter is built.
         */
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.midReply = (TextView) view.findViewById(R.id.midReply);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.toName = (TextView) view.findViewById(R.id.toName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // With no target user, the row reads "name: content"; with one, it reads name, the
            // middle label, then "toName: content".
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            // The content is HTML-escaped so that characters such as "<" in a comment show as text
            // inside the font tag; createdate is inserted without escaping.
            String content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
            String time = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
            if (isVisibleTime)
                holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));
            else
                holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));

            return view;
        }

        private class ViewHolder {
            private TextView name;
            private TextView midReply;
            private TextView content;
            private TextView toName;
        }
    }

    //产品
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        /**
         * Holds the order's detail list by reference, and the outer adapter rebuilds this adapter
         * on every row bind.
         */
        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.listView = (ListView) view.findViewById(R.id.listView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The highlight is applied and cleared on each bind, so recycled rows never keep a
            // previous product's colour.
            if (!Utils.isEmpty(proid) && listProduct.get(position).getProductid().equals(proid)) {
                holder.name.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.text1.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.text2.setTextColor(context.getResources().getColor(R.color.text_blue));
                holder.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.black_light));
                holder.text1.setTextColor(context.getResources().getColor(R.color.black_light));
                holder.text2.setTextColor(context.getResources().getColor(R.color.black_light));
                holder.text3.setTextColor(context.getResources().getColor(R.color.black_light));
            }

            // Only the name and the guige text are shown; text1, text2 and text4 are hidden on
            // every bind.
            holder.text3.setVisibility(View.VISIBLE);
            holder.text4.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.text1.setVisibility(View.GONE);
            holder.name.setText(listProduct.get(position).getName());
            holder.text3.setText(listProduct.get(position).getGuige());

            // Each product row nests its own stock-line list, rebuilt on every bind from the
            // product's detail list.
            Adapter_Product_In adapter =new Adapter_Product_In(context,listProduct.get(position).getDetail());
            holder.listView.setAdapter(adapter);

            return view;
        }

        private class ViewHolder {
            private TextView name;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private ListView listView;
        }
    }

    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        /**
         * Lists the stock lines of one product, each showing startdate, kuname and xcount.
         */
        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null)
            {
                view =LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in,null);
                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.text1);
                holder.text2 = (TextView)view.findViewById(R.id.text2);
                holder.text3 = (TextView)view.findViewById(R.id.text3);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)view.getTag();
            }
            holder.text1.setText(listProIn.get(position).getStartdate());
            holder.text2.setText(listProIn.get(position).getKuname());
            // A startdate of "缺货" marks a line as this order's shortage, so xcount is labelled as
            // a shortage instead of a quantity shipped.
            if (listProIn.get(position).getStartdate().equals("缺货"))
            holder.text3.setText("本单缺货: "+listProIn.get(position).getXcount());
            else
                holder.text3.setText("出库: "+listProIn.get(position).getXcount());
            return view;
        }

        private class ViewHolder{
            private TextView text1;
            private TextView text2;
            private TextView text3;
        }
    }

}
