/*
 * Renders a list of material-pickup work orders, each with a one-item product panel, batch
 * details, a reply thread, a read marker and action buttons. Each action first asks for
 * confirmation through Dialog_Center or opens DialogCommentFragment, then sends a request through
 * XutilsHttpUtil. The result comes back through the handler holder to handlerMessage, which passes
 * it to a matching parse method by message code; that method edits the shared list and redraws.
 * Click handlers store the row and reply index in fields, and the parse methods read them later.
 * Three nested adapters draw product rows, their batch lines and the replies.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the message listener for its own HandlerHolder, so every HTTP response for this
 * list is handled here.
 */
public class Adapter_WorkShop_DLWuLiao extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{

	private Context context;
	/**
	 * Compared with "storekeeper" in getView; in that mode the pickup button stays hidden on
	 * pending rows.
	 */
	private String src = "";
	/**
	 * Held by reference, so rows removed or edited by the response parsers also change the
	 * caller's list.
	 */
	private List<Entity_Work> list;
	/**
	 * Row index of the last action, set on each click before a request is sent and read when its
	 * response is parsed.
	 */
	private int currentPos;
	/**
	 * Index inside that row's reply list, used by reply deletion and by replies to another user.
	 */
	private int replyPos;
	/**
	 * Rebuilt by each request method, so only the most recent request's parameters are kept here.
	 */
	private RequestParams params;
	private Adapter_Product_List adapterProduct;
	private Adapter_Reply_List adapterReply;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * 1 means a top-level comment on the order and 2 means a reply to another user's reply;
	 * commentHttp chooses touserid from it.
	 */
	private int comment_index;
	private Entity_Work.Entity_Reply entityReply;
	private DialogCommentFragment bottomEdit;
	/**
	 * Loading dialog opened by the delete, pickup and void requests and dismissed at the start of
	 * handlerMessage.
	 */
	private Dialog dialog;
	private Dialog_Center delItemDialog;
	private XutilsHttpUtil xhu = null;
	/**
	 * The list is not copied, and the handler holder is built first because the HTTP helper needs
	 * it.
	 */
	public Adapter_WorkShop_DLWuLiao(Context context,List<Entity_Work> list,String src){
		this.list = list;
		this.context = context;
		this.src  = src;
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(context, handlerHolder);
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
		// Row id is the position itself, so ids change when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view is inflated only when no recycled view exists, and its child lookups are
		// cached in a ViewHolder tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_wuliao, null);
			holder = new ViewHolder();
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.stateImg 	= (ImageView) convertView.findViewById(R.id.stateImg);
			holder.zuoFei 	= (ImageView)convertView.findViewById(R.id.zuoFeiImg);
			holder.salesName 		= (TextView) convertView.findViewById(R.id.salesName);
			holder.kaidanName 		= (TextView) convertView.findViewById(R.id.kaidanName);
			holder.name 		= (TextView) convertView.findViewById(R.id.name);
			holder.state 		= (TextView) convertView.findViewById(R.id.state);
			holder.code 		= (TextView) convertView.findViewById(R.id.code);
			holder.type 		= (TextView) convertView.findViewById(R.id.type);
			holder.infoText1 		= (TextView) convertView.findViewById(R.id.peopleDetail1);
			holder.infoText2 		= (TextView) convertView.findViewById(R.id.peopleDetail2);
			holder.infoBtn 		= (TextView)convertView.findViewById(R.id.infoBtn);
			holder.ruKuBtn 		= (TextView)convertView.findViewById(R.id.ruKuBtn);
			holder.zuoFeiBtn 		= (TextView)convertView.findViewById(R.id.zuoFeiBtn);
			holder.listViewProduct 	= (ListView) convertView.findViewById(R.id.listViewProduct);
			holder.listViewReply 	= (ListView) convertView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
			holder.infoLayout 	= (LinearLayout) convertView.findViewById(R.id.infoLayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset every optional part because a recycled view keeps the visibility and text of the
		// row it showed before.
		holder.listViewReply.setVisibility(View.GONE);
		holder.zuoFei.setVisibility(View.GONE);
		holder.zuoFeiBtn.setVisibility(View.GONE);
		holder.ruKuBtn.setVisibility(View.GONE);
		holder.ruKuBtn.setText("已领料");
		
		holder.name.setText("单号: "+list.get(position).getNum());
		holder.salesName.setText("开单人: "+list.get(position).getCreatename());
		holder.kaidanName.setText("");
		holder.code.setText("");
		holder.type.setText("");
		// Joins state and reply count, for example state "S" with replycount 3 shows "S | 回复3".
		holder.state.setText(list.get(position).getState()+" | "+"回复"+list.get(position).getReplycount());
		
		
		
		// The first detail line shows the order's unread value and the second its read value.
		holder.infoText1.setText(list.get(position).getNohasread());
		holder.infoText2.setText(list.get(position).getHasread());
		
		// Pickup and void buttons appear only for the pending-pickup state; for the storekeeper
		// source only the void button shows.
		if(list.get(position).getState().equals("待领料")){
			if(!src.equals("storekeeper")){
				holder.ruKuBtn.setVisibility(View.VISIBLE);
			}
			holder.zuoFeiBtn.setVisibility(View.VISIBLE);
		}
	
		//产品详情
		if(list.get(position).getDetail()!=null&&list.get(position).getDetail().size()!=0){
			list.get(position).getDetail().clear();
			List<Entity_Work.Entity_Product> listProductDetail = new ArrayList<Entity_Work.Entity_Product>();
			Entity_Work.Entity_Product  p = new Entity_Work.Entity_Product();
			p.setName(list.get(position).getName());
			p.setState(list.get(position).getState());
			p.setCount(list.get(position).getCount());
			p.setUnit1(list.get(position).getUnit1());
			p.setUnit3(list.get(position).getUnit3());
			p.setUnit4(list.get(position).getUnit4());
			p.setProductcount(list.get(position).getProductcount());
			// Batch detail is copied only when not null; in the other branch it is copied only
			// when not empty.
			if(list.get(position).getXiaqoqidetail()!=null){
				p.setXiaqoqidetail(list.get(position).getXiaqoqidetail());
			}
			listProductDetail.add(p);
			list.get(position).setDetail(listProductDetail);
			// The field keeps only the adapter of the row bound most recently.
			adapterProduct = new Adapter_Product_List(context, listProductDetail);
			holder.listViewProduct.setAdapter(adapterProduct);
		}else{
			
			List<Entity_Work.Entity_Product> listProductDetail = new ArrayList<Entity_Work.Entity_Product>();
			Entity_Work.Entity_Product  p = new Entity_Work.Entity_Product();
			p.setName(list.get(position).getName());
			p.setState(list.get(position).getState());
			p.setCount(list.get(position).getCount());
			p.setUnit1(list.get(position).getUnit1());
			p.setUnit3(list.get(position).getUnit3());
			p.setUnit4(list.get(position).getUnit4());
			p.setProductcount(list.get(position).getProductcount());
			if(!list.get(position).getXiaqoqidetail().isEmpty()){
				p.setXiaqoqidetail(list.get(position).getXiaqoqidetail());
			}
			listProductDetail.add(p);
			list.get(position).setDetail(listProductDetail);
			adapterProduct = new Adapter_Product_List(context, listProductDetail);
			holder.listViewProduct.setAdapter(adapterProduct);
		}
	
		//回复列表
		if(list.get(position).getReplylist()!=null&&list.get(position).getReplylist().size()>0){
			holder.listViewReply.setVisibility(View.VISIBLE);
			// The row's detail-visible flag is passed as the reply adapter's time flag.
			adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
			holder.listViewReply.setAdapter(adapterReply);
		}
		
		// Tapping a reply written by the current user offers deletion; tapping anyone else's
		// starts a reply to that user.
		holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView,
					int position2, long itemId) {
				
				// The outer row index and the reply index are saved so the confirm callback and
				// the later response parser can find the same reply.
				currentPos = position;
				replyPos = position2;
				if(list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))){
					//删除
					delItemDialog = new Dialog_Center(context, "确定删除吗？");
					delItemDialog.dialog();
					delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							// Reads replyPos when OK is pressed, not when the reply was tapped.
							deleteReply(list.get(position).getReplylist().get(replyPos).getId());
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}else{
					//回复
					comment_index = 2;
					// The prefix and the target's username go in as the dialog's second argument,
					// and its first argument is empty.
					showDialogComment("", "回复"+list.get(position).getReplylist().get(replyPos).getUsername());
				}
			}
		});
		
		//列表阅读状态
		if(list.get(position).getIfhasread()!=null&&list.get(position).getIfhasread().equals("0")){
			holder.stateImg.setVisibility(View.VISIBLE);
			holder.visibleLayout.setVisibility(View.GONE);
		}else{
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.stateImg.setVisibility(View.GONE);
		}
		
		//详情
		if(!list.get(position).getIsVisibleInfo()){
			holder.infoBtn.setText("详情");
			holder.infoLayout.setVisibility(View.GONE);
		}else{
			holder.infoBtn.setText("隐藏");
			holder.infoLayout.setVisibility(View.VISIBLE);
		}
		holder.infoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				currentPos = position;
				if(list.get(position).getIsVisibleInfo()){
					list.get(position).setIsVisibleInfo(false);
				}else{
					list.get(position).setIsVisibleInfo(true);
				}
				// Redrawing the whole list rebinds this row, which applies the flipped flag to the
				// label, the layout and the reply adapter.
				notifyDataSetChanged();
			}
		});
		
		//已领料
		holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;

				delItemDialog = new Dialog_Center(context, "确定已领料吗？");
				delItemDialog.dialog();
				delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						// Uses currentPos when OK is pressed, so it must still point at the row
						// whose button opened the dialog.
						jiaokuHttp(list.get(currentPos).getId());
					}
					@Override
					public void cancel() {
					}
				});
				
			}
		});
		
		//作废
		holder.zuoFeiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = position;
				Dialog_Center alertZuofei = new Dialog_Center(context, "确定要作废吗？");
				alertZuofei.dialog();
				alertZuofei.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						zuofeiHttp(list.get(currentPos).getId());
					}
					@Override
					public void cancel() {
						
					}
				});
			}
		});
		
		//留言
		holder.commentImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks a top-level comment, so commentHttp sends an empty touserid.
				comment_index = 1;
				currentPos = position;
				showDialogComment("", "");
			}
		});

		return convertView;
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Dismissed before the switch for every message, whatever its code.
		DialogFactory.dialogDismiss(context, dialog);
		// Each known code goes to the parser for one action; unknown codes only dismiss the
		// dialog.
		switch (msg.what) {
		case 200:
			jiaokuBackInfo(msg.obj.toString());
			break;
		case 202:
			commentBackInfo(msg.obj.toString());
			break;
		case 203:
			deleteBackInfo(msg.obj.toString());
			break;
		case 204:
			zuofeiBackInfo(msg.obj.toString());
			break;
			
		default:
			break;
		}
	}
	
	/*********************评论 Start ************************************/
	private void showDialogComment(String hintStr,String oldStr) {
		// A new fragment is made on each call; its send button passes the typed text to
		// commentHttp.
		bottomEdit = new DialogCommentFragment(context, hintStr,oldStr);
		bottomEdit.showLayoutFragActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String edit) {
				commentHttp(edit);
			}
		});
	}

	/**
	 * Targets the order at currentPos; replies add that reply author's id as touserid. A
	 * comment_index other than 1 or 2 sends no touserid at all.
	 */
	private void commentHttp(String editStr){
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
		params.addQueryStringParameter("userid",UserData.UserId(context));
		if(comment_index==1){
			params.addQueryStringParameter("touserid","");
		}else if(comment_index ==2){
			params.addQueryStringParameter("touserid",list.get(currentPos).getReplylist().get(replyPos).getUserid());
		}
		params.addQueryStringParameter("content", editStr);
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_cgd_reply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Returns silently when state is "false" or data is empty. Otherwise it builds a reply from
	 * the data object and appends it to the order at currentPos. A missing key makes getString
	 * throw, and the exception is only printed.
	 */
	private void commentBackInfo(String json){
		try {
			JSONObject jobj = new JSONObject(json);
			String state = jobj.getString("state");
			if(state.equals("false")){
				return;
			}
			if(Utils.isEmpty(jobj.getString("data"))){
				return;
			}
			JSONObject jobj1 = new JSONObject(jobj.getString("data"));
			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setId(jobj1.getString("id"));
			entityReply.setOrderid(jobj1.getString("cgdid"));
			entityReply.setUserid(jobj1.getString("userid"));
			entityReply.setTouserid(jobj1.getString("touserid"));
			entityReply.setContent(jobj1.getString("content"));
			entityReply.setCreatedate(jobj1.getString("createdate"));
			entityReply.setUsername(jobj1.getString("username"));
			entityReply.setTousername(jobj1.getString("tousername"));
			
			list.get(currentPos).getReplylist().add(entityReply);
			// Rebinding creates a new reply adapter over the longer list, so the new reply appears
			// and the list becomes visible.
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
			return;
		}
	
	}

	private void deleteReply(String replyid){
		// Shows a blocking loading dialog that handlerMessage closes when any response arrives.
		dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id",replyid);
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Delete_cgd_reply&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * The server's msg is toasted on success and on failure. Only on success is the reply at
	 * replyPos removed from the order at currentPos.
	 */
	private void deleteBackInfo(String json){
		try {
			JSONObject jobj = new JSONObject(json);
			String state = jobj.getString("state");
			DialogFactory.showToastLong(context,jobj.getString("msg"));
			if(state.equals("false")){
				return;
			}
		
			list.get(currentPos).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
			return;
		}
	}

	/*********************评论 End ************************************/

	private class ViewHolder{
		private TextView state;
		private TextView type;
		private TextView name;
		private TextView code;
		private ImageView commentImg;
		private LinearLayout visibleLayout;
		private TextView salesName;
		private TextView kaidanName;
		private TextView infoText1;
		private TextView infoText2;
		private TextView infoBtn;
		private LinearLayout infoLayout;
		private ImageView stateImg;
		private ListView listViewProduct;
		private ListView listViewReply;
		private TextView ruKuBtn;
		private TextView zuoFeiBtn;
		private ImageView zuoFei;
	}
	
	/**
	 * Draws the one-product list built in getView, with a nested list of that product's batch
	 * lines.
	 */
	public class Adapter_Product_List extends BaseAdapter{
		private Context context;
		
		private Adapter_Product_Out adapter_Product_Out;
		private List<Entity_Work.Entity_Product> listProduct;
		public Adapter_Product_List(Context context,
				List<Entity_Work.Entity_Product> listProduct) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);		
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);		
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.listView = (ListView)convertView.findViewById(R.id.listView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.name.setText(listProduct.get(position).getName());
			// Joins the unit values with the count, for example unit3 "10", productcount "5",
			// unit1 "kg", unit4 "box" give "10x5kg/box".
			holder.text1.setText(listProduct.get(position).getUnit3()+"x"+listProduct.get(position).getProductcount()+listProduct.get(position).getUnit1()+"/"+listProduct.get(position).getUnit4());
			// The label switches between picked and pending by comparing the product state with
			// the picked-up literal.
			if(listProduct.get(position).getState().equals("已领料")){
				holder.text2.setText("已领数量: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
			}else{
				holder.text2.setText("待领数量: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
			}
		
			//待领料详情
			holder.listView.setVisibility(View.VISIBLE);
			// Always shown; the batch list comes straight from the product, with no copy.
			adapter_Product_Out = new Adapter_Product_Out(context, listProduct.get(position).getXiaqoqidetail());
			holder.listView.setAdapter(adapter_Product_Out);
			
			return convertView;
		}
		
		private class ViewHolder{
			private TextView unit;
			private TextView count;
			private TextView name;
			private TextView guige;
			private TextView keyongday;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private ListView listView;
		}
	}
	
	/**
	 * Each batch line shows a start-date label and the count text as given.
	 */
	public class Adapter_Product_Out extends BaseAdapter{
		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listProducts;
		public Adapter_Product_Out(Context context,List<Entity_Work.Entity_ProductInfo> listProduct){
			this.listProducts = listProduct;
			this.context = context;
		}
		@Override
		public int getCount() {
			return listProducts.size();
		}

		@Override
		public Object getItem(int position) {
			return listProducts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dailing_item, null);
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.attach = (TextView)convertView.findViewById(R.id.attach);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText("生产日期:"+listProducts.get(position).getStartdate());
			
			holder.attach.setText(listProducts.get(position).getCountstr());
			return convertView;
		}
		/**
		 * Holder is a field, not a local; every getView call reassigns it before use.
		 */
		ViewHolder holder = null;
		private class ViewHolder{
			private TextView title;
			private TextView attach;
		}
	}
	
	/**
	 * Each reply reads "name: content date", or "name midReply toName: content date" when it is
	 * addressed to someone.
	 */
	public class Adapter_Reply_List extends BaseAdapter{
		private Context context;
		private List<Entity_Work.Entity_Reply> listReply;
		private Boolean isVisibleTime;
		public Adapter_Reply_List(Context context,
				List<Entity_Work.Entity_Reply> listReply,Boolean isvisibletime) {
			this.context = context;
			this.listReply = listReply;
			this.isVisibleTime = isvisibletime;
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
			ViewHolder holder = null;
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);	
				holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.toName = (TextView) convertView.findViewById(R.id.toName);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// An empty target name hides the middle word and the target, and puts the colon after
			// the writer's name instead.
			if(Utils.isEmpty(listReply.get(position).getTousername())){
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(listReply.get(position).getUsername()+": ");
			}else{
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());
				holder.toName.setText(listReply.get(position).getTousername()+": ");
			}
			
			// Content and date are HTML-escaped, wrapped in dark and grey font tags, joined by two
			// non-breaking spaces, then rendered with Html.fromHtml.
			String content = "<font color="+"#"+"3d3d3d"+">"+htmlText(listReply.get(position).getContent())+"</font>";
			String createDate = "<font color="+"#"+"989898"+">"+htmlText(listReply.get(position).getCreatedate())+"</font>";
			if(isVisibleTime){
				holder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+createDate));
			}else{
				holder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+createDate));
			}
			return convertView;
		}
		/**
		 * Null becomes the text "null"; anything else has markup characters escaped so user text
		 * shows literally instead of being read as tags.
		 */
		private String htmlText(String text){
			return text == null ? "null" : TextUtils.htmlEncode(text);
		}
		private class ViewHolder{
			private TextView name;
			private TextView midReply;
			private TextView content;
			private TextView toName;
		}
		
	}

	/*********************交库 Start ************************************/
	private void jiaokuHttp(String id){
		// Marks the order with this id as picked up, sending the company and user ids too.
		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("id", id);
		xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Save_DLingLiaoYiLingLiao&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * On success it decrements the red-point counter, removes the row at currentPos, redraws and
	 * asks the listener to refresh. When state is "false", that same removal runs only if msg
	 * contains the stock-changed text tested here, and the message also shows in a dialog. Every
	 * other failure returns with no message to the user.
	 */
	private void jiaokuBackInfo(String json){
		try {
			JSONObject jobj = new JSONObject(json);
			String state = jobj.getString("state");
			if(state.equals("false")){
				if(jobj.getString("msg").contains("物料库存已发生变化，库存数量不足，无法完成领料")){
					DialogFactory.showDialog(context, jobj.getString("msg"));
					Entity_RedPoint.cjzr_dlwl--;
					// The size check skips removal when currentPos is past the end, for example
					// size 3 with currentPos 3.
					if(list.size()>currentPos){
						list.remove(currentPos);
					}
					notifyDataSetChanged();
					// A listener must be registered before any pickup response arrives, because
					// this call is made without a null check.
					listener.refrash();
				}
				return;
			}
			Entity_RedPoint.cjzr_dlwl--;
			if(list.size()>currentPos){
				list.remove(currentPos);
			}
			notifyDataSetChanged();
			listener.refrash();
		} catch (JSONException e) {
			System.out.println(e.toString());
			return;
		}
	}
	
	/**
	 * Lets the host screen reload its data after a pickup changes the list.
	 */
	public interface RefrashDLWuLiaoListener{
		public void refrash();
	}
	private RefrashDLWuLiaoListener listener;
	public void setOnRefrashDLWuLiaoListener(RefrashDLWuLiaoListener listener){
		this.listener = listener;
	}
	/*********************交库 End ************************************/
	
	/*********************作废 Start ************************************/
	private void zuofeiHttp(String id){
		// Sends the order id under the ckdid key, with the user and company ids.
		dialog = DialogFactory.loadDialogBlack(context, "正在作废...");
		params = new RequestParams();
		params.addQueryStringParameter("ckdid", id);
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("comid",UserData.CompanyId(context));
		xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Zuofei_WuLiaoChuKu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Failure toasts the server msg. Success keeps the row but sets its state to the voided
	 * literal, so on rebind the pending-state check hides both action buttons.
	 */
	private void zuofeiBackInfo(String json){
		try {
			JSONObject jobj = new JSONObject(json);
			String state = jobj.getString("state");
			if(state.equals("false")){
				DialogFactory.showToastLong(context,jobj.getString("msg"));
				return;
			}
			list.get(currentPos).setState("作废");
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
			return;
		}
		
	}
	/*********************作废 End ************************************/
}
