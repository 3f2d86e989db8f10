package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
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

public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener {

	private RequestParams params;
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private int currentPos;
	private XutilsHttpUtil xhu = null;

	private Dialog dialog;

	class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{

		private Context context;
		private List<Entity_Work> list;
		private Entity_Work.Entity_Reply entityReply;
		private EditText changeEditPop;
		private PopupWindow popupWindow;
		private Dialog dialog;
		private TextView savePop;
		private TextView productname;
		private int replyPos;
		private int currentPos;
		private Entity_Work entity_work;
		private DialogCommentFragment bottomEdit;
		private String reason = "";
		private String showtype = "";
		private int comment_index;
		private XutilsHttpUtil xhu = null;
		private RequestParams params;
		private String yuancount = "";
		private String zitiType = "";


		@Override
		public void handlerMessage(Message msg) {
			DialogFactory.dialogDismiss(context, dialog);
			switch (msg.what) {
			case 202:
				commentBackInfo(msg.obj.toString());
				break;
			case 203:
				deleteBackInfo(msg.obj.toString());
				break;
			case 1:
				DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
				break;
			case 3:
				DialogFactory.showToast(context, "票据自动打印成功");
				saveHttp("0");
				break;
			case 207:
				updateBackInfo(msg.obj.toString());
				break;
			case 205:
				xianfaeBackInfo(msg.obj.toString());
				break;
			case 208:
				// 修改已读状态
				readBackHttp(msg.obj.toString());
				break;
			case 209:
				// 保存自提金额
				if (!Utils.isEmpty(zitiType)&&zitiType.equals("2")) {
					zitiBackInfo(msg.obj.toString());	
				}
				break;

			}

		}

		private void showDialogComment(String title, String hint) {
			bottomEdit = new DialogCommentFragment(context, title, hint);
			bottomEdit.showLayoutActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

				@Override
				public void btnPress(String data) {
					if (Utils.isEmpty(showtype)) {
						commentHttp(data);
					}else {
						if (showtype.equals("zuofei")) {
							if (Utils.isEmpty(data)) {
								DialogFactory.showDialog(context, "请输入作废原因");
								return;
							}else {
								reason = data;
								dropOrder(list.get(currentPos).getId());
							}
						}
					}

				}
			});
		}

		/**
		 * 保存打印日志
		 */
		private void saveHttp(String printtype) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", entity_work.getId());
			params.addQueryStringParameter("printtype", printtype);
			xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		private void changeHasReadHttp(String orderid){
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", orderid);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		private void readBackHttp(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					return;
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		private void commentHttp(String contnet) {
			dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setOrderid(list.get(currentPos).getId());
			entityReply.setUserid(UserData.UserId(context));
			if (comment_index == 1) {
				entityReply.setTouserid("");
				entityReply.setTousername("");
			}else if (comment_index == 2){
				entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
				entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
			}
			if (!Utils.isEmpty(contnet)) {
				try {
					entityReply.setContent(URLEncoder.encode(contnet, "Utf-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}		
			}else {
				entityReply.setContent("");
			}
			
			entityReply.setCreatedate(Utils.getCurrentTime());
			entityReply.setUsername(UserData.UserName(context));
			list.get(currentPos).getReplylist().add(entityReply);
			params = new RequestParams();

			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			Gson gson = new Gson();  
			String data  = gson.toJson(list.get(currentPos).getReplylist());  
			params.addBodyParameter("replylist", data);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 评论回调
		 * @param obj
		 */
		private void commentBackInfo(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					return;
				}else {
					notifyDataSetChanged();
					new Thread(task1).start();	
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		private void deleteReply(Entity_Work.Entity_Reply entityReply) {
			list.get(currentPos).getReplylist().remove(replyPos);
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
			
			params = new RequestParams();

			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			Gson gson = new Gson();  
			String data  = gson.toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", data);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		private void deleteBackInfo(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					DialogFactory.showToastLong(context, result.getString("msg"));
				}else {
					notifyDataSetChanged();
					new Thread(task1).start();	
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		private void dropOrder(String id) {
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (list.get(currentPos).getState().equals("已发货")) {
				dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
			}else {
				dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdroping));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setOrderid(list.get(currentPos).getId());
				entityReply.setUserid(UserData.UserId(context));
				entityReply.setTouserid("");
				entityReply.setTousername("");
				if (!Utils.isEmpty(reason)) {
					try {
						entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}		
				}else {
					entityReply.setContent("");
				}
				entityReply.setCreatedate(Utils.getCurrentTime());
				entityReply.setUsername(UserData.UserName(context));
				list.get(currentPos).getReplylist().add(entityReply);

				params.addQueryStringParameter("comid", UserData.CompanyId(context));
				params.addQueryStringParameter("userid", UserData.UserId(context));
				params.addQueryStringParameter("reason", reason);
				params.addQueryStringParameter("zuofeiname", UserData.UserName(context));	
				Gson gson = new Gson();  
				String data  = gson.toJson(list.get(currentPos).getReplylist());
				params.addBodyParameter("replylist", data);
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
			}

		}


		private void showPop(View view,String content) {
			if (list.get(currentPos).getState().equals("备货中")) {
				productname.setVisibility(View.GONE);
				changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
				changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
				
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// 弹出输入法并让EditText获得焦点
				changeEditPop.requestFocus();
				if(!Utils.isEmpty(content) && content.equals("0")) {
					changeEditPop.setText("");
				}else{
					if(content.contains("元")) {
						content = content.replace("元", "");
					}
					yuancount = content;
					changeEditPop.setHint(content);
				}
			}else {
				if (list.get(currentPos).getSendtype1().equals("3")) {
					productname.setText("修改自提付现金");
				}else{
					productname.setText("修改代收");	
				}
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// 弹出输入法并让EditText获得焦点
				changeEditPop.requestFocus();	
				if(!Utils.isEmpty(content) && content.equals("0")) {
					changeEditPop.setText("");
				}else{
					if(content.contains("元")) {
						content = content.replace("元", "");
					}
					yuancount = content;
					changeEditPop.setHint(content);
				}
			}


		}

		private void popupInit() {
			View popWindow = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) popWindow.findViewById(R.id.save);
			productname = (TextView) popWindow.findViewById(R.id.productname);
			TextView minUnit = (TextView) popWindow.findViewById(R.id.minUnit);
			LinearLayout nameLayout = (LinearLayout) popWindow.findViewById(R.id.nameLayout);
			changeEditPop = (EditText) popWindow.findViewById(R.id.minPrice);
			nameLayout.setVisibility(View.VISIBLE);
			minUnit.setText("元");

			popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);    
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
			popupWindow.update();
			savePop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (list.get(currentPos).getState().equals("备货中")) {
						// 自提付现金
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写自提付现金");
							return;
						}
						yuancount =  Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						String oldprice = "";
						if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) {
							oldprice = list.get(currentPos).getPayprice().replace("元", "");						
						}else {
							oldprice = list.get(currentPos).getPayprice();
						}
						zitiType = "2";
						saveZiti(oldprice,yuancount);
					}else {
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写代收金额");
							return;
						}
						yuancount =  Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						String oldprice = "";
						if (!Utils.isEmpty(list.get(currentPos).getAgencyprice()) && list.get(currentPos).getAgencyprice().contains("元")) {
							oldprice = list.get(currentPos).getAgencyprice().replace("元", "");					
						}else {
							oldprice = list.get(currentPos).getAgencyprice();
						}
						if (list.get(currentPos).getState().equals("已发货")) {
							// 修改已发货订单的代收金额
							list.get(currentPos).setAgencyprice_yds(yuancount+"元");
							saveyidaoDaiShou(oldprice,yuancount);
						}else {
							saveDaiShou(oldprice,yuancount);
						}

					}

					Utils.hideInput(context, v);
					popupWindow.dismiss();
				}
			});
		}


		/**
		 * 保存代收金额
		 */
		private void saveDaiShou(String oldprice,String newprice) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());	
			params.addQueryStringParameter("agencyprice", oldprice);
			params.addQueryStringParameter("agencyprice2", newprice);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 保存已发货订单的代收金额
		 */
		private void saveyidaoDaiShou(String oldprice,String newprice) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());	
			params.addQueryStringParameter("agencyprice", oldprice);
			params.addQueryStringParameter("agencyprice2", newprice);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

	}

}
