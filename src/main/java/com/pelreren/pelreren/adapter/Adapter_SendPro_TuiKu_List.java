/*
 * Lists stock items waiting to be returned (退库) and lets the user confirm a return for one product
 * row. getView fills each row and, when the row has detail records, nests an Adapter_Product_Out
 * whose checkboxes choose which orders go back. The row's 退库 button asks for confirmation, joins
 * the checked order ids and sends them through XutilsHttpUtil. The reply arrives as a Message in
 * handlerMessage, which closes the loading dialog and, on success, removes the row, lowers a
 * shared red-point counter and calls the registered RefrashListener1. The fields currentPos and
 * orderids carry the chosen row and ids from the click to the request and its reply.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退库
 */
public class Adapter_SendPro_TuiKu_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
	/**
	 * Rows shown by this adapter; a successful return removes the row at currentPos from it.
	 */
	private ArrayList<Entity_TuiKu> list;
	private Context context;
	private DialogCommentFragment bottomEdit;
	private RequestParams params;
	
	private XutilsHttpUtil xutilsHttpHelper = null;
	/**
	 * Loading dialog opened before each request and closed by handlerMessage when any reply
	 * arrives.
	 */
	private Dialog dialog;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private int comment_index;

	private int replyPos;
	private Entity_Work.Entity_Reply entityReply;
	private Adapter_Reply_List adapterReply;
	private Adapter_Product_Out adapterProduct;

	/**
	 * Index of the row whose 退库 button was pressed last. tuiKuHttp reads its product and date and
	 * getProductBackInfo removes it, so it must still point to that row when the reply comes back.
	 */
	private int currentPos;
	/**
	 * Comma-separated order ids built in the confirm handler, cleared on each button press.
	 */
	private String orderids = "";
	private Dialog_Center delItemDialog;

	public Adapter_SendPro_TuiKu_List(Context context,ArrayList<Entity_TuiKu> list) {
		this.list = list;
		this.context = context;
		// HTTP results come back to this adapter's handlerMessage through this holder, so it must
		// exist before the helper that is given it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xutilsHttpHelper = new XutilsHttpUtil(context,handlerHolder);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a holder; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
			holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.sendBtn = (TextView) convertView.findViewById(R.id.sendBtn);
			holder.sendBtn1 = (TextView) convertView.findViewById(R.id.sendBtn1);
			holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
			holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
			holder.infoText3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
			holder.infoText4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
			holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
			holder.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
			holder.infoText7 = (TextView) convertView.findViewById(R.id.peopleDetail7);
			holder.infoText8 = (TextView) convertView.findViewById(R.id.peopleDetail8);
			holder.infoText9 = (TextView) convertView.findViewById(R.id.peopleDetail9);
			holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
			holder.wuliuHaveSend = (TextView) convertView.findViewById(R.id.wuliuHaveSend);
			holder.wuliugongsi = (TextView) convertView.findViewById(R.id.wuliugongsi);
			holder.daishouMoney = (TextView) convertView.findViewById(R.id.daishouMoney);
			holder.productCount = (TextView) convertView.findViewById(R.id.productCount);
			holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
			holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
			holder.infoLayout1 = (LinearLayout) convertView.findViewById(R.id.infoLayout1);
			holder.infoLayout2 = (LinearLayout) convertView.findViewById(R.id.infoLayout2);
			holder.infoLayout7 = (LinearLayout) convertView.findViewById(R.id.infoLayout7);
			holder.infoLayout8 = (LinearLayout) convertView.findViewById(R.id.infoLayout8);
			holder.infoLayout9 = (LinearLayout) convertView.findViewById(R.id.infoLayout9);
			holder.infoLayout11 = (LinearLayout) convertView.findViewById(R.id.infoLayout11);
			holder.infoLayout12 = (LinearLayout) convertView.findViewById(R.id.infoLayout12);
			holder.infoLayout13 = (LinearLayout) convertView.findViewById(R.id.infoLayout13);
			holder.infoLayout14 = (LinearLayout) convertView.findViewById(R.id.infoLayout14);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Views are recycled, so every text and visibility below is set on each call, even when it
		// is the same for all rows.
		holder.headImg.setVisibility(View.GONE);
		holder.name.setText(list.get(position).getProductname());
		holder.type.setText(list.get(position).getGuige());
		holder.orderNum.setText("");
		// Pending amount is the count followed by the unit, so count 5 and unit 箱 show as 待退库:5箱.
		holder.state.setText("待退库:"+list.get(position).getCount()+list.get(position).getUnit1());

		// Hidden by default and shown only for a non-empty detail list, so a recycled view does
		// not keep the previous row's orders.
		holder.visibleLayout.setVisibility(View.GONE);
		if(list.get(position).getDetail() != null && !list.get(position).getDetail().isEmpty()){
			holder.orderNum.setText(list.get(position).getStartdate());
			holder.visibleLayout.setVisibility(View.VISIBLE);
			// The nested adapter works on this row's detail list, and the confirm handler later
			// reads the check flags from that list; the adapterProduct field keeps only the
			// adapter built last.
			adapterProduct = new Adapter_Product_Out(context,list.get(position).getDetail());
			holder.listViewProduct.setAdapter(adapterProduct);
		}
		holder.sendBtn1.setVisibility(View.VISIBLE);
		holder.wuliuHaveSend.setVisibility(View.GONE);
		holder.productCount.setVisibility(View.GONE);
		holder.listViewReply.setVisibility(View.GONE);
		holder.infoLayout1.setVisibility(View.GONE);
		holder.infoLayout2.setVisibility(View.GONE);
		holder.infoLayout7.setVisibility(View.GONE);
		holder.infoLayout8.setVisibility(View.GONE);
		holder.infoLayout9.setVisibility(View.GONE);
		holder.infoLayout11.setVisibility(View.GONE);
		holder.infoLayout12.setVisibility(View.GONE);
		holder.infoLayout13.setVisibility(View.GONE);
		holder.infoLayout14.setVisibility(View.GONE);
		holder.infoBtn.setVisibility(View.GONE);
		holder.commentImg.setVisibility(View.INVISIBLE);
		
		
		holder.sendBtn1.setText("退库");
		holder.sendBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ok() appends with +=, so without this reset the ids from an earlier press would
				// pile up.
				orderids = "";
				currentPos = position;
				delItemDialog = new Dialog_Center(context,"确定退库吗？");
				delItemDialog.dialog();
				delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						// The loop condition also ends the loop at once when the row has no detail
						// list, which leaves orderids empty.
						for (int i = 0; list.get(position).getDetail() != null && i < list.get(position).getDetail().size(); i++) {
							// A null flag counts as checked, in line with Adapter_Product_Out,
							// which sets unset flags to true; only an explicit false leaves an
							// order out.
							if (!Boolean.FALSE.equals(list.get(position).getDetail().get(i).getCheck())) {
								orderids += list.get(position).getDetail().get(i).getOrderid()+",";
							}
						}
						// With no order checked, nothing is sent and no message is shown.
						if (orderids.isEmpty()) {
							return;
						}
						// Drops the trailing comma, so ids 12 and 15 build "12,15," and become
						// "12,15".
						orderids = orderids.substring(0,orderids.length() - 1);
						LogUtils.e(orderids);
						tuiKuHttp();
					}
					@Override public void cancel() {}
				});
			}
		});
		return convertView;
	}

	
	@Override
	public void handlerMessage(Message msg) {
		// Every reply, failures included, first closes the loading dialog.
		DialogFactory.dialogDismiss(context, dialog);
		switch (msg.what) {
			// 200 carries the return request's JSON reply, 404 shows the no-network string, and
			// 203 is handled as a delete result.
			case 200:
				getProductBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(context,context.getResources().getString(R.string.internet_less));
				break;
			case 202:

				break;
			case 203:
				deleteBackInfo(msg.obj.toString());
				break;
		}
	}
	
	/**
	 * 评论框
	 */
	private void showDialogComment(String review,String type){
		bottomEdit = new DialogCommentFragment(context,review,type);
		bottomEdit.showLayoutFragActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String content) {}
		});
	}

	//退库
	private void tuiKuHttp() {
		// The dialog is kept in a field so handlerMessage can close it when the reply arrives.
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
		params = new RequestParams();
		// Sends the joined ids with the stored user and company ids and the product id and start
		// date of the row at currentPos.
		params.addQueryStringParameter("orderids",orderids);
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("productid",list.get(currentPos).getProductid());
		params.addQueryStringParameter("startdate",list.get(currentPos).getStartdate());
		xutilsHttpHelper.xutilsHttp("account=YOUR_ACCOUNT&act=Save_TuikuByProduct&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void getProductBackInfo(String info) {
		try {
			JSONObject object = new JSONObject(info);
			// Only the exact string false counts as failure and shows the server's msg. A missing
			// state or msg key throws JSONException, which is only printed.
			if (object.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, object.getString("msg"));
				return;
			}
			// On success the shared static counter drops by one, the row is taken out of the list
			// and the list redrawn, then the listener is told. setOnRefrashListener1 must have
			// been called by then, because listener is used without a null check.
			Entity_RedPoint.fhy_dtk--;
			list.remove(currentPos);
			notifyDataSetChanged();
			listener.refrash();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	
	/**
	 * 删除评论
	 * @param id
	 */
	private void deleteReply(String id){
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id",id);
		xutilsHttpHelper.xutilsHttp_3("account=YOUR_ACCOUNT&act=Delete_order_reply&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void deleteBackInfo(String info) {
		try {
			JSONObject object = new JSONObject(info);
			// Same state check as getProductBackInfo; on success the list is only redrawn and no
			// row is removed.
			if (object.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, object.getString("msg"));
				return;
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private class ViewHolder {
		private ImageView headImg,commentImg,stateImg;
		private TextView name,orderNum,state,replyCount,sendBtn1,infoBtn,wuliugongsi,daishouMoney,productCount,type;
		private TextView infoText1,infoText2,infoText3,infoText4,infoText5,infoText6,infoText7,infoText8,infoText9;
		private TextView wuliuHaveSend;
		private TextView sendBtn;
		private ListView listViewProduct,listViewReply;
		private LinearLayout visibleLayout,infoLayout,infoLayout1,infoLayout2,infoLayout7,infoLayout8,infoLayout9,infoLayout11,infoLayout12,infoLayout13,infoLayout14;
	}

	public void setOnRefrashListener1(RefrashListener1 listener) {
		this.listener = listener;
	}

	/**
	 * Set through setOnRefrashListener1 and null until then.
	 */
	private RefrashListener1 listener;

	public interface RefrashListener1 {

		void refrash();
	}

	
	/**
	 * Lists replies. Each row shows the author, an optional target user, and the content followed
	 * by its creation time.
	 */
	public class Adapter_Reply_List extends BaseAdapter{
		private List<Entity_Work.Entity_Reply> listReply;
		private Context context;
		private Boolean isVisibleTime;
		
		public Adapter_Reply_List(Context context,List<Entity_Work.Entity_Reply> list,Boolean isVisibleTime){
			listReply = list;
			this.context = context;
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.toName = (TextView) convertView.findViewById(R.id.toName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Without a target user only the author is shown, followed by a colon. With one, the
			// middle label and the target name are shown and the colon moves after the target.
			if (Utils.isEmpty(listReply.get(position).getTousername())) {
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(listReply.get(position).getUsername()+": ");
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());
				holder.toName.setText(listReply.get(position).getTousername()+": ");
			}
			// Content and time are wrapped in font tags for two grey shades and joined by two
			// non-breaking spaces, then rendered by Html.fromHtml.
			String content = "<font color=#3d3d3d>"+listReply.get(position).getContent()+"</font>";	
			String time = "<font color=#989898>"+listReply.get(position).getCreatedate()+"</font>";
			if (isVisibleTime) {
				holder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+time));
			} else {
				holder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+time));
			}
			
			return convertView;
		}

		private class ViewHolder{
			private TextView name,midReply,content,toName;
		}
	}

	
	//入库
	public class Adapter_Product_In extends BaseAdapter{
		private List<Entity_Work.Entity_ProductInfo> listProIn;
		private Context context;
		
		public Adapter_Product_In(Context context,List<Entity_Work.Entity_ProductInfo> list){
			listProIn = list;
			this.context = context;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Shows the xcount value and the production date after the prefix 生产日期:.
			holder.text1.setText(listProIn.get(position).getXcount());
			holder.text2.setText("生产日期:"+listProIn.get(position).getStartdate());
			
			return convertView;
		}

		private class ViewHolder{
			private TextView text1,text2,text3;
		}
	}
	
	//退库明细
	public class Adapter_Product_Out extends BaseAdapter{
		/**
		 * Holder of the row being bound, replaced on each getView call.
		 */
		ViewHolder hz = null;
		private List<Entity_TuiKu.Entity_Tuiku_detail> listProduct;
		private Context context;
		
		public Adapter_Product_Out(Context context,List<Entity_TuiKu.Entity_Tuiku_detail> list){
			listProduct = list;
			this.context = context;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tuiku_list_item, null);
				hz = new ViewHolder();
				hz.title = (TextView) convertView.findViewById(R.id.title);
				hz.attach = (TextView) convertView.findViewById(R.id.attach);
				hz.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(hz);
			} else {
				hz = (ViewHolder) convertView.getTag();
			}
			
			hz.title.setText("单号:"+listProduct.get(position).getNum());
			hz.attach.setText(listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
			hz.checkBox.setVisibility(View.VISIBLE);

			// An unset flag is set to checked, so every order starts selected when first shown and
			// is included in a return unless unticked.
			if (listProduct.get(position).getCheck() == null) {
				listProduct.get(position).setCheck(true);
			}
			// The click flips the stored flag to match the CheckBox, which toggles its own
			// display. The listener is set before setChecked, and setChecked does not fire click
			// listeners, so restoring the state below leaves the flag unchanged.
			hz.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listProduct.get(position).getCheck()) {
						listProduct.get(position).setCheck(false);
					} else {
						listProduct.get(position).setCheck(true);
					}
				}
			});
			// Applies the stored state, which a recycled CheckBox would not otherwise show.
			hz.checkBox.setChecked(listProduct.get(position).getCheck());
			return convertView;
		}

		private class ViewHolder{
			private TextView title,attach;
			private CheckBox checkBox;
		}
	}
}
