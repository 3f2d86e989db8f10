package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Xiaoliang_ByOrderList extends
		Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData,
		HandlerUtils.OnReceiveMessageListener{

	private int currentPos;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> list = new ArrayList<>();
	private Task1 task1 = null;
	private Dialog dialog;
	private RequestParams params;

	class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		private List<Entity_Work> list;
		private Context context;
		private Entity_Work entity_work;
		private Entity_Work.Entity_Reply entityReply;
		private Dialog dialog;
		private PopupWindow popupWindow;
		private DialogCommentFragment bottomEdit;
		private EditText changeEditPop;
		private TextView productname;
		private int comment_index, replyPos, currentPos;
		private String reason = "";
		private String showtype = "";
		private XutilsHttpUtil xhu = null;
		private String yuancount = "";
		private String zitiType = "";
		private String tongguotype = "";
		private RequestParams params;

		@Override
		public void handlerMessage(Message msg) {
			DialogFactory.dialogDismiss(context, dialog);
			switch (msg.what) {
				case 1:
					DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
					break;
				case 3:
					DialogFactory.showToast(context, "票据自动打印成功");
					saveHttp("0");
					break;
				case 200:
					tongGuoBackInfo(msg.obj.toString());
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
				case 207:
					updateBackInfo(msg.obj.toString());
					break;
				case 208:
					readBackHttp(msg.obj.toString());
					break;
				case 209:
					if (Utils.isEmpty(zitiType)){
						chongTuBackInfo(msg.obj.toString());
					}else if (zitiType.equals("2")){
						zitiBackInfo(msg.obj.toString());
					}else{
						chongTuBackInfo(msg.obj.toString());
					}
					break;
			}
		}


		private void showDialogComment(String hintString, String refString) {
			bottomEdit = new DialogCommentFragment(context, hintString, refString);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override
                public void btnPress(String content) {
					if (Utils.isEmpty(showtype)){
                        commentHttp(content);
					}else{
						if(showtype.equals("zuofei")){
							if (Utils.isEmpty(content)){
								DialogFactory.showDialog(context, "请输入作废原因");
								return;
							}
							reason = content;
                            dropOrder(list.get(currentPos).getId());
						}
					}
				}
			});
		}

		private void tongGuoHttp(String typeStr) {
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(currentPos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (typeStr.equals("已收到款")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_YiShouDaoKuan&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else if (typeStr.equals("通过")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("shenheqk", "1");
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else if (typeStr.equals("仍然通过")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

			}
		}

		private void tongGuoBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					if (msg.contains("加上本单欠款后")){
						Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(context,jsonObj.getString("msg"));
						dialog_tiaoCenter.setCancelstr("驳回订单");
						dialog_tiaoCenter.setOkstr("仍然通过");
						dialog_tiaoCenter.dialog();
						dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								tongguotype= "1";
								tongGuoHttp("仍然通过");
							}

							@Override
							public void cancel() {
								reason = "欠款超额";
								dropOrder(list.get(currentPos).getId());
							}
						});
					}else{
						DialogFactory.showToast(context, jsonObj.getString("msg"));
					}
				}else{
					notifyDataSetChanged();
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		private void saveHttp(String printtype) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", entity_work.getId());
			params.addQueryStringParameter("printtype", printtype);
			xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}


		/**
		 * 修改未读为已读
		 */
		private void changeHasReadHttp(String id) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void readBackHttp(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					return;
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}


		/**
		 * 评论
		 */
		private void commentHttp(String comment) {
			dialog = DialogFactory.loadDialogBlack(context,
					context.getResources().getString(
							R.string.isloading));

			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setOrderid(list.get(currentPos).getId());
			entityReply.setUserid(UserData.UserId(context));
			if (comment_index == 1){
				entityReply.setTouserid("");
				entityReply.setTousername("");
			}else if(comment_index == 2){
				entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
				entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
			}
			if (!Utils.isEmpty(comment)){
				try {
					entityReply.setContent(URLEncoder.encode(comment, "Utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				entityReply.setContent("");
			}
			entityReply.setCreatedate(Utils.getCurrentTime());
			entityReply.setUsername(UserData.UserName(context));
			list.get(currentPos).getReplylist().add(entityReply);

			params = new RequestParams();
			params.addQueryStringParameter("comid",
					UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());

			String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", encodeView);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void commentBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");

				if (state.equals("false")){
					return;
				}
				notifyDataSetChanged();
				new Thread(task1).start();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		private void deleteReply(Entity_Work.Entity_Reply entity_Reply) {
			list.get(currentPos).getReplylist().remove(replyPos);
			dialog = DialogFactory.loadDialogBlack(context,
					context.getString(R.string.isdeleteing));
			params = new RequestParams();
			params.addQueryStringParameter("comid",
					UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());

			String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", encodeView);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void deleteBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					DialogFactory.showToastLong(context, msg);
					return;
				}
				notifyDataSetChanged();
				new Thread(task1).start();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * 作废
		 */
		private void dropOrder(String id) {
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (list.get(currentPos).getState().equals("已发货")){
				dialog = DialogFactory.loadDialogBlack(context,
						context.getString(R.string.isSaveing));
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else{
				dialog = DialogFactory.loadDialogBlack(context,
						context.getString(R.string.isdroping));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setOrderid(list.get(currentPos).getId());
				entityReply.setUserid(UserData.UserId(context));

				entityReply.setTouserid("");
				entityReply.setTousername("");
				if (!Utils.isEmpty(reason)){
					try {
						entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					entityReply.setContent("");
				}
				entityReply.setCreatedate(Utils.getCurrentTime());
				entityReply.setUsername(UserData.UserName(context));
				list.get(currentPos).getReplylist().add(entityReply);
				params.addQueryStringParameter("comid", UserData.CompanyId(context));
				params.addQueryStringParameter("userid",UserData.UserId(context));
				params.addQueryStringParameter("reason", reason);
				params.addQueryStringParameter("zuofeiname", UserData.UserName(context));

				String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
				params.addBodyParameter("replylist", encodeView);
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}

		}

		/**
		 * 改欠款金额
         */
		private void gaiQaiankuanOrder(String id) {
			dialog = DialogFactory.loadDialogBlack(context,
					context.getString(R.string.isSaveing));
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("state", list.get(currentPos).getState());
			params.addQueryStringParameter("yingdakuan", list.get(currentPos).getYdk());
			params.addQueryStringParameter("yidakuan", "0");
			params.addQueryStringParameter("yuetype", "0");
			params.addQueryStringParameter("istongguo", "1");
			params.addQueryStringParameter("currentusername", UserData.UserName(context));
			xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_YiDaKuan&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void dropBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					DialogFactory.showToastLong(context, msg);
					return;
				}
				if (!list.get(currentPos).getState().equals("已发货")){
					if (list.get(currentPos).getState().equals("待审核") ||
							list.get(currentPos).getState().equals("已通过未收到款")){
						Entity_RedPoint.xsnq_dsh--;
					}else if (list.get(currentPos).getState().equals("缺货")){
						Entity_RedPoint.xsnq_qh--;
					}
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		private void showPop(View view, String yuancount) {
			if (list.get(currentPos).getState().equals("备货中")){
				productname.setVisibility(View.GONE);
				changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
				changeEditPop.setKeyListener(DigitsKeyListener
						.getInstance("0123456789."));
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
				if (!Utils.isEmpty(yuancount) && yuancount.equals("0")) {
					changeEditPop.setText("");
				} else {
					if(yuancount.contains("元")){
						yuancount = yuancount.replace("元", "");
					}
					this.yuancount = yuancount;
					changeEditPop.setHint(yuancount);
				}
			}else {
                if (list.get(currentPos).getSendtype1().equals("3")) {
                    productname.setText("修改自提付现金");
                } else {
                    productname.setText("修改代收");
                }
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
                if (!Utils.isEmpty(yuancount) && yuancount.equals("0")) {
                	changeEditPop.setText("");
                } else {
                	if(yuancount.contains("元")){
                		yuancount = yuancount.replace("元", "");
                	}
                	this.yuancount = yuancount;
                	changeEditPop.setHint(yuancount);
                }
			}
		}
	}

}
