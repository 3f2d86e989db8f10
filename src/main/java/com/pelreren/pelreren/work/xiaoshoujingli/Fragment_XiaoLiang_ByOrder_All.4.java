package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_GongTongChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_HuiKuanCuiShou_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Yunfei_ChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_SendType;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_WuLiu;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
	private int currentPos;
	private Dialog dialog;
	private String src;
	private View view;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> list = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * List adapter for orders. Its dialogs send each picked action for the row at currentPos to
	 * the matching screen.
	 */
	class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		/**
		 * These fields shadow the outer fragment's fields with the same names. The listeners and
		 * tasks read this currentPos when they run, so it must point at the clicked row before a
		 * dialog or task fires.
		 */
		private int currentPos;
		private Dialog dialog;
		private View view;
		private HandlerUtils.HandlerHolder handlerHolder = null;
		// Saves the reply list of the current order to the local database
		private Runnable task1 = new Runnable() {
			@Override
			public void run() {
				new GeenDao_OrderUtils(context).updateReplyList(list.get(currentPos).getId(),
						new Gson().toJson(list.get(currentPos).getReplylist()));
			}
		};
		// Marks the current order as read by the logged-in user
		private Runnable task2 = new Runnable() {
			@Override
			public void run() {
				String hasread = list.get(currentPos).getHasread();
				// When hasread is empty, the user id is added without a leading comma. For
				// example, "" gives "20", and "12,15" gives "12,15,20".
				String s = Utils.isEmpty(hasread) ? hasread + UserData.UserId(context)
						: hasread + "," + UserData.UserId(context);
				new GeenDao_OrderUtils(context).updateHasread(list.get(currentPos).getId(), s);
			}
		};
		/**
		 * This is the caller's list itself, not a copy. Rows added to or removed from it show up
		 * through getCount and getItem.
		 */
		private List<Entity_Work> list;
		private Context context;
		private BitmapUtils bitmap;
		private String src;
		private XutilsHttpUtil xhu = null;
		private Dialog_ShowWuLiu dialog_Listwul;
		private Dialog_List dialog_list;
		private String stateid;

		public void setStateid(String stateid) {
			this.stateid = stateid;
		}

		public Adapter_OfficeWork_Item(final Context context, final List<Entity_Work> list, String src) {
			super();
			this.list = list;
			this.context = context;
			this.src = src;
			popupInit();
			// The handler holder must exist before xhu is built, because xhu is given it.
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			xhu = new XutilsHttpUtil(context, handlerHolder);
			bitmap = new BitmapUtils(context);
			// The head image is used both while loading and on failure, so a failed avatar looks
			// the same as a pending one.
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);

			dialog_Listwul = new Dialog_ShowWuLiu(context);

			dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {

				@Override
				public void itemClick(String str, String sortingType) {
					// str is expected as "pos1_pos2". For example, "1_0" picks entry 0 of
					// logistics group 1 of the current order.
					String[] strs = str.split("_");
					int pos1 = Integer.parseInt(strs[0]);
					int pos2 = Integer.parseInt(strs[1]);
					Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
					intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getExpressnum());
					// The position is sent as a String, so receivers must read it with
					// getStringExtra.
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getExpressStr());
					intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getLogisticsname());
					intent.putExtra("orderid", list.get(currentPos).getId());
					intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getLogisticsid());
					intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getCheckjian());
					intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getCarryfee());
					intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getPaytype());
					intent.putExtra("data", list.get(currentPos));
					intent.putExtra("state1", list.get(currentPos).getState());
					intent.putExtra("yewuyuan", list.get(currentPos).getYname());
					intent.putExtra("dingdannum", list.get(currentPos).getNum());
					((Activity) context).startActivityForResult(intent, 3);

				}
			});

			dialog_list = new Dialog_List(context);
			dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

				@Override
				public void itemClick(String str, String sortingType) {
					// sortingType is matched against fixed menu labels. Any label not listed here
					// falls through to the final branch and is dialled as a phone number.
					if (sortingType.equals("修改代收")) {
						Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
						// Orders in state "已发货" open the editor with a different src than all
						// other states.
						if (list.get(currentPos).getState().equals("已发货")) {
							intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
						} else {
							intent.putExtra("src", "Adapter_neiqinupdata_daishou");
						}
						intent.putExtra("pos", currentPos + "");
						intent.putExtra("orderid", list.get(currentPos).getId());
						((Activity) context).startActivityForResult(intent, 8);
					} else if (sortingType.equals("修改提付现金")) {
						if (list.get(currentPos).getPayprice() != null && !Utils.isEmpty(list.get(currentPos).getPayprice())
								&& Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) != 0.00) {
							Utils.toggleInput(context);
							showPop(view, list.get(currentPos).getPayprice());
						} else {
							Utils.toggleInput(context);
							showPop(view, "0");
						}

					} else if (sortingType.equals("发送票据到邮箱")) {
						Intent intent = new Intent(context, Activity_Email_Select.class);
						intent.putExtra("src", "11");
						intent.putExtra("orderid", list.get(currentPos).getId());
						context.startActivity(intent);
					} else if (sortingType.equals("打印票据")) {
						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						intent.putExtra("src", "1");
						intent.putExtra("data", list.get(currentPos));
						context.startActivity(intent);
					} else if (sortingType.equals("发货类型改为客户自提")) {
						Intent intent = new Intent(context, Activity_Update_SendType.class);
						intent.putExtra("data", list.get(currentPos));
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 5);
					} else if (sortingType.equals("分享票据到微信好友")) {

						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						// 分享
						intent.putExtra("src", "2");
						intent.putExtra("data", list.get(currentPos));
						context.startActivity(intent);
					} else if (sortingType.equals("修改物流到站信息")) {
						Intent intent = new Intent(context, Activity_Update_WuLiu.class);
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("clientid", list.get(currentPos).getCustomerid());
						intent.putExtra("ywyid", list.get(currentPos).getYwyid());
						intent.putExtra("wldzid", list.get(currentPos).getWldzid());
						intent.putExtra("clientname", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());

						((Activity) context).startActivityForResult(intent, 6);
					} else if (sortingType.equals("设置回款催收")) {
						Intent intent2 = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
						intent2.putExtra("customerid", list.get(currentPos).getCustomerid());
						((Activity) context).startActivity(intent2);
					} else if (sortingType.equals("公司")) {
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						// These three branches differ only in fchengdan and in the first field of
						// data (1, 0 or 2). Request code 7 is shared with the proportional-split
						// branch below.
						intent.putExtra("data", "1_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("客户")) {
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						intent.putExtra("data", "0_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("业务员")) {
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						intent.putExtra("data", "2_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("按比例共同承担")) {
						Intent intent = new Intent();
						intent.setClass(context, Activity_GongTongChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else {
						// If starting the call fails, for example because call permission is
						// missing, the user is offered the system settings instead.
						try {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sortingType));
							context.startActivity(intent);
						} catch (Exception e) {
							Dialog_Center dialog = new Dialog_Center(context, "是否设置拨打电话权限？");
							dialog.dialog();
							dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
									context.startActivity(intent);
								}

								@Override
								public void cancel() {
								}
							});
						}

					}
				}
			});

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

	}

}
