/*
 * Binds a list of sales orders (Entity_Work) to ListView rows. Each row shows the customer, a
 * money summary, shipping, return and reshipment history, product lines and a reply thread. The
 * order state string and the src tag given at construction decide which action buttons appear. A
 * click stores the row index in the shared field currentPos (and replyPos for a reply), then
 * either opens another activity with the order's data in intent extras or sends a request through
 * XutilsHttpUtil. Responses come back into handlerMessage, which dispatches on msg.what to a
 * *BackInfo method that reads currentPos and replyPos again, so those must still point at the
 * clicked row when the reply arrives. Three inner adapters render the nested lists: product
 * groups, their price lines, and replies.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OfficeWork_JieSuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Updata_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_UpdateOrder_Money_Shiji;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so the HandlerHolder built in the constructor, which is
 * given this adapter, can deliver network results to handlerMessage.
 */
public class Adapter_OfficeWork_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
	
	private Context context;                   //上下文
	/**
	 * The same list object the caller passed in, not a copy, so rows removed in dropBackInfo and
	 * xianfaBackInfo also disappear from the caller's list.
	 */
	private List<Entity_Work> list;            //存放数据的list
	/**
	 * Replaced with a fresh RequestParams by every request method, so parameters never carry over
	 * from one request to the next.
	 */
	private RequestParams params;              //请求参数
	private Entity_Work.Entity_Reply entityReply;  //评论的entity
	private Dialog_Center delItemDialog;        //确认提示框
	private Dialog dialog;                           //加载提示框
	/**
	 * currentPos is the list index of the row last acted on, and every *BackInfo method writes to
	 * that row. replyPos indexes into that row's reply list for deleting or replying.
	 * comment_index is 1 for a comment on the order itself (empty touserid) and 2 for a reply to
	 * one user's comment, as commentHttp reads it.
	 */
	private int replyPos,currentPos,comment_index;         //当前回复的数据索引,点击的数据索引
	private RefrashListener listener;           //刷新数据的接口
	private DropListener dropListener;
	private DialogCommentFragment bottomEdit;    //对话框
	/**
	 * showtype decides what the comment dialog's send button does. An empty value posts a comment.
	 * "zuofei" treats the text as the void reason, which is kept in reason for dropOrder.
	 */
	private String src,reason = "",type="",showtype = "";     //src：activity标识；reason：作废原因；showtype：弹出框内容标识；
	/**
	 * When non-empty, these switch on product-name colouring in Adapter_Product_Out.
	 * productnametype is only tested for emptiness, while productnameid is compared with each
	 * product id.
	 */
	private String productnametype = "",productnameid = "";
	/**
	 * Shared by the long-press menu and the multi-tracking-number chooser; each user clears it
	 * before refilling, so entries never pile up across clicks.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;   
	/**
	 * The only entry in the long-press menu; the constructor's item listener matches on this same
	 * text.
	 */
	private String[] xgddArray={"分享票据到微信好友"};
	private Adapter_Product_Out adapterProduct;        //出货列表Adapter
	private Adapter_Reply_List adapterReply;           //回复列表Adapter
	private int cupositon;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog_List dialog_list;
	private BitmapUtils bitmap = null;
	private OnUpdateData onUpdateData;
	private Dialog_ShowWuLiu dialog_Listwul;
	/**
	 * Creates the handler holder and HTTP helper bound to this adapter, sets the avatar loader's
	 * placeholder and failure image, and builds the long-press menu. The long-press listener in
	 * getView sets currentPos before the menu opens, so the menu's item click always reads the row
	 * that was pressed.
	 */
	public Adapter_OfficeWork_List(final Context context, final List<Entity_Work> list, String src) {
		this.list = list;
		this.context = context;
		this.src = src;	
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(context, handlerHolder);
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		dialog_list = new Dialog_List(context);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				if(name.equals("分享票据到微信好友")){
					Intent intent = new Intent(context,Activity_DaYin_Order.class);
					intent.putExtra("src", "2");
					// The whole order entity is passed as a Serializable extra, with src "2"
					// telling the receipt screen which mode to open in.
					intent.putExtra("data", (Serializable)list.get(currentPos));
					((Activity)context).startActivity(intent);
				}
			}
		});
	}

	/**
	 * Chains to the three-argument constructor, then replaces the avatar loader with a freshly
	 * configured one, stores the OnUpdateData callback and creates the tracking-number chooser.
	 * onUpdateData and dialog_Listwul are set only here, so tongGuoBackInfo and the multi-number
	 * branch of the logistics button rely on this constructor having been used.
	 */
	public Adapter_OfficeWork_List(Context context, List<Entity_Work> list,
			String src, OnUpdateData onUpdateData) {
		this(context, list, src);
		this.list = list;
		this.context = context;
		this.src = src;
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
		bitmap.configDefaultLoadingImage(R.drawable.img_head);
		this.onUpdateData = onUpdateData;
		dialog_Listwul = new Dialog_ShowWuLiu(context);
		dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				// Only an item named 修改订单 acts; it opens the order-edit screen with currentPos as
				// a string extra and the order id.
				if(name.equals("修改订单")){
					Intent intent = new Intent(context, Activity_Product_Updata_Order.class);
					intent.putExtra("pos",""+currentPos);
					intent.putExtra("orderid",list.get(currentPos).getId());
					((Activity) context).startActivity(intent);
				}
			}
		});
	}
	
	
	/**
	 * Stored for the product adapter; only whether it is empty matters.
	 */
	public void setProductnametype(String productnametype) {
		this.productnametype = productnametype;
	}

	/**
	 * Product id that Adapter_Product_Out highlights in red wherever it appears.
	 */
	public void setProductnameid(String productnameid) {
		this.productnameid = productnameid;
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

	/**
	 * Reuses the row's ViewHolder and resets a baseline of visibilities, then fills the fields and
	 * applies rules in a fixed order where later blocks override earlier ones: state-based buttons
	 * and texts, the src "my" overrides, replies, click listeners, the logistics button by state,
	 * and finally the src "4" and "jilu" blocks that hide actions. The whole binding sits in a try
	 * with an empty catch, so a null field or an amount that fails to parse stops binding partway
	 * and the rest of the row keeps whatever the recycled view showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		String str = "";
		ViewHolder holder;
		// Inflate and look up views only for a new row; recycled rows get their holder back from
		// the view tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_xiaoshouneiqin_list, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) view.findViewById(R.id.head);              //头像
			holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);     //评论按钮
			holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
			holder.zuoFei = (ImageView) view.findViewById(R.id.zuoFeiImg);
			holder.salesName = (TextView) view.findViewById(R.id.salesName);        //销售员
			holder.kaidanName = (TextView) view.findViewById(R.id.kaidanName);      //开单人
			holder.name = (TextView) view.findViewById(R.id.name);                  //客户名称
			holder.state = (TextView) view.findViewById(R.id.state);                //状态
			holder.replyCount = (TextView) view.findViewById(R.id.replyCount);      //回复数量
			holder.code = (TextView) view.findViewById(R.id.code);                  //订单编号
			holder.type = (TextView) view.findViewById(R.id.type);                  //是否是加急订单
			holder.youHui = (TextView) view.findViewById(R.id.youHui);              //整单折扣(优惠)
			holder.lsxsBtn = (TextView) view.findViewById(R.id.lsxsBtn);      	    //历史销售
			holder.gtplBtn = (TextView) view.findViewById(R.id.gtplBtn);
			holder.payType = (TextView) view.findViewById(R.id.payType);            //付款方式
			holder.proPeople = (TextView) view.findViewById(R.id.proPeople);
			holder.text1 = (TextView) view.findViewById(R.id.text1);                //infoLayout6收款账号
			holder.peopleDetail8 = (TextView) view.findViewById(R.id.peopleDetail8);  //指定物流
			holder.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);    //缺货数量/发货人
			holder.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);    //发货时间
			holder.infoText3 = (TextView) view.findViewById(R.id.peopleDetail3);    //物流公司
			holder.infoText4 = (TextView) view.findViewById(R.id.peopleDetail4);    //物流
			holder.infoText5 = (TextView) view.findViewById(R.id.peopleDetail5);    //摘要
			holder.infoText9 = (TextView) view.findViewById(R.id.peopleDetail9);    //未读人员
			holder.infoText10 = (TextView) view.findViewById(R.id.peopleDetail10);  //已读人员
			holder.infoText11 = (TextView) view.findViewById(R.id.peopleDetail11);  //物流单号详情
			holder.text2 = (TextView) view.findViewById(R.id.text2);                //作废/入账/出库信息
			holder.text4 = (TextView) view.findViewById(R.id.text4);                //退货/重新发货信息
			holder.peoplephone = (TextView) view.findViewById(R.id.peoplephone);    //手机号
			holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);            //详情按钮
			holder.outputBtn = (TextView) view.findViewById(R.id.sendBtn);          //输出按钮
			holder.dropBtn = (TextView) view.findViewById(R.id.dropBtn);            //作废按钮
			holder.ruzhangBtn = (TextView) view.findViewById(R.id.ruzhangBtn);      //入账按钮
			holder.jieSuanBtn = (TextView) view.findViewById(R.id.jieSuanBtn);      //结算按钮
			holder.yishoudao = (TextView) view.findViewById(R.id.yishoudao);        //已收到款按钮
			holder.youHuoBtn = (TextView) view.findViewById(R.id.youHuoBtn);        //有货按钮/客户已提货按钮/催单按钮
			holder.wuLinBtn = (TextView) view.findViewById(R.id.wuLinBtn);          //物流追踪按钮
			holder.text3 = (TextView) view.findViewById(R.id.text3);                //发货人标题
			holder.productMoney = (TextView) view.findViewById(R.id.productMoney);  //产品金额信息
			holder.chajiaMoney = (TextView) view.findViewById(R.id.chajiaMoney);    //差价信息
			holder.listViewProduct = (ListViewForScrollView) view.findViewById(R.id.listViewProduct);  //出货产品《列表》
			holder.listViewReply = (ListViewForScrollView) view.findViewById(R.id.listViewReply);      //回复列表
			holder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);  			  //是否隐藏(透明)布局
			holder.infoLayout21 = (LinearLayout) view.findViewById(R.id.infoLayout21);    			  //指定物流布局
			holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);    			      //信息布局
			holder.infoLayout1 = (LinearLayout) view.findViewById(R.id.infoLayout1);                 //缺货数量/发货人布局
			holder.infoLayout2 = (LinearLayout) view.findViewById(R.id.infoLayout2);    			  //发货时间布局
			holder.infoLayout3 = (LinearLayout) view.findViewById(R.id.infoLayout3);                 //物流公司布局
			holder.phonelayout = (LinearLayout) view.findViewById(R.id.phonelayout);                 //手机号布局
			holder.infoLayout5 = (LinearLayout) view.findViewById(R.id.infoLayout5);    			  //摘要布局
			holder.peopleSortLayout2 = (LinearLayout) view.findViewById(R.id.peopleSortLayout2);     //已读/未读布局
			holder.infoLayout6 = (LinearLayout) view.findViewById(R.id.infoLayout6);    			  //收款账号布局
			holder.infoLayout11 = (LinearLayout) view.findViewById(R.id.infoLayout11);               //物流单号布局
			holder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);                         //物流布局
			holder.linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);             //item布局
			holder.RelativeLayout01 = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
			holder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);                         //详情底色
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Rows are recycled, so views that later branches may show or relabel are first put back
		// to a default here.
		holder.outputBtn.setVisibility(View.GONE);
		holder.dropBtn.setVisibility(View.VISIBLE);
		holder.dropBtn.setText("作废");
		holder.zuoFei.setVisibility(View.GONE);
		holder.listViewReply.setVisibility(View.GONE);
		holder.infoLayout1.setVisibility(View.GONE);
		holder.infoLayout2.setVisibility(View.GONE);
		holder.infoLayout3.setVisibility(View.GONE);
		holder.infoLayout11.setVisibility(View.GONE);
		holder.jieSuanBtn.setVisibility(View.GONE);
		holder.youHuoBtn.setVisibility(View.GONE);
		holder.ruzhangBtn.setVisibility(View.GONE);
		holder.peopleSortLayout2.setVisibility(View.GONE);
		holder.kaidanName.setVisibility(View.VISIBLE);
		holder.text2.setVisibility(View.GONE);
		try {
			// The avatar URL is kept in the ImageView's tag, so the image is reloaded only when
			// the recycled view last showed a different URL.
			if(!list.get(position).getHeadimg().equals(holder.headImg.getTag())){
				bitmap.display(holder.headImg,list.get(position).getHeadimg());
				holder.headImg.setTag(list.get(position).getHeadimg());
			}
			// The share menu is offered only for orders already read (ifhasread "1"); other rows
			// get a null listener so a recycled view does not keep the previous row's menu.
			if(list.get(position).getIfhasread().equals("1")){
				holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						currentPos = position;
						listSelect.clear();
						entity_Sign = new Entity_Sign();
						entity_Sign.setName(xgddArray[0]);
						listSelect.add(entity_Sign);
						dialog_list.dialogInit(listSelect);
						return true;
					}
				});
			}else{
				holder.linearLayout1.setOnLongClickListener(null);
			}
			// Reset to grey because the shortage branch below paints the state red, and the
			// recycled TextView would otherwise keep that colour.
			holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			// Designated logistics is shown only when it is set and differs from the logistics
			// company actually used; if they match, the line would just repeat infoText3.
			if(!Utils.isEmpty(list.get(position).getZdwuliu()) && !list.get(position).getZdwuliu().equals(list.get(position).getLogistics())){
				holder.infoLayout21.setVisibility(View.VISIBLE);
				holder.peopleDetail8.setText(list.get(position).getZdwuliu());
			}else{
				holder.infoLayout21.setVisibility(View.GONE);
			}
			holder.name.setText(list.get(position).getName());                                               //客户名称
			holder.salesName.setText("业务员: " + list.get(position).getYname());                             //业务员
			holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());                         //创建人
			holder.code.setText(list.get(position).getNum());                                                //订单编号 
			holder.type.setText(list.get(position).getFtype());                                              //加急订单 
			holder.state.setText(list.get(position).getState());                                             //订单状态
			holder.replyCount.setText("");
			holder.infoText2.setText(list.get(position).getSenddate());                                      //发货时间
			holder.infoText3.setText(list.get(position).getLogistics() + " - " + list.get(position).getPaytype());                                      //物流
			if(Utils.isEmpty(list.get(position).getWuliu())){
				holder.layout1.setVisibility(View.GONE);
			}else{
				holder.layout1.setVisibility(View.VISIBLE);
				holder.infoText4.setText(list.get(position).getWuliu());                                            //物流
			}
			if(Utils.isEmpty(list.get(position).getTakephone())){
				holder.phonelayout.setVisibility(View.GONE);
			}else{
				holder.phonelayout.setVisibility(View.VISIBLE);
				holder.peoplephone.setText(list.get(position).getTakephone());     
			}
			holder.infoText5.setText(list.get(position).getBak());                                           //摘要
			holder.text1.setVisibility(View.GONE);                                           
			holder.infoText9.setText(list.get(position).getNohasread());                                     //未读
			holder.infoText10.setText(list.get(position).getHasreadstr());                                   //已读
			holder.infoText11.setText(list.get(position).getExpressnum());                                   //物流单号
			// zdata is a whole-order discount in tenths, so "10" means no discount; for example
			// "8.5" is shown as 整单8.5折. payType is hidden only in the no-discount branch.
			if(!Utils.isEmpty(list.get(position).getZdata()) && !list.get(position).getZdata().equals("10")){
				holder.youHui.setText("整单"+list.get(position).getZdata()+"折");                                //整单折扣
				holder.youHui.setVisibility(View.VISIBLE);
			}else{
				holder.payType.setVisibility(View.GONE);
				holder.youHui.setVisibility(View.GONE);
			}
			if(Utils.isEmpty(list.get(position).getCj())){
				holder.chajiaMoney.setVisibility(View.GONE);
			}else{
				holder.chajiaMoney.setVisibility(View.VISIBLE);
				// Commas in the price-difference text become two spaces so the entries read as one
				// spaced line.
				holder.chajiaMoney.setText(list.get(position).getCj().replace(",", "  "));                    //差价信息
			}
			// Records the last row bound; the click handlers use their own captured position
			// instead.
			cupositon = position;
			// A new product adapter is built on every bind, fed the order's product groups and its
			// state.
			adapterProduct = new Adapter_Product_Out(context,
					list.get(position).getDetail(),
					list.get(position).getState());
			holder.listViewProduct.setAdapter(adapterProduct);
			if(Utils.isEmpty(list.get(position).getBak())){
				holder.infoLayout5.setVisibility(View.GONE);
			}else{
				holder.infoLayout5.setVisibility(View.VISIBLE);
			}
			// Builds text4 from the return log and the reshipment list. Each return adds two
			// lines, and the trailing newline is cut off. When both lists exist, the returns come
			// first, then a newline, then the reshipments.
			if (list.get(position).getTuihuolog() != null && list.get(position).getTuihuolog().size() != 0) {
				str = "";
				for (int i = 0;i < list.get(position).getTuihuolog().size(); i++) {
					str += "退货操作人:" + list.get(position).getTuihuolog().get(i).getCreatename() 
							+ "\n退货操作时间:" + list.get(position).getTuihuolog().get(i).getCreatedate() + "\n";
				}
				if(!Utils.isEmpty(str)) str = str.substring(0, str.length() - 1);
				if(list.get(position).getCxfhlist() != null && list.get(position).getCxfhlist().size() != 0){
					String cxfhInfo = "";
					for(int j = 0; j < list.get(position).getCxfhlist().size();j ++){
						// The ordinal shown is Utils.add of the stored reshipment count and "1",
						// followed by company and payment type, tracking number, sender and ship
						// date, each on its own line.
						cxfhInfo += "第"+Utils.add(list.get(position).getCxfhlist().get(j).getCxfhcount(), "1") + "次" 
								+ "\n物流公司:"+list.get(position).getCxfhlist().get(j).getLogisticsname() + "(" + list.get(position).getCxfhlist().get(j).getPaytype() + ")"
								+ "\n物流单号:"+list.get(position).getCxfhlist().get(j).getExpressnum() 
								+ "\n发货人:"+list.get(position).getCxfhlist().get(j).getFahuousername() 
								+ "\n发货时间:"+list.get(position).getCxfhlist().get(j).getFahuodate() + "\n";
					}
					if(!Utils.isEmpty(cxfhInfo)){
						cxfhInfo = cxfhInfo.substring(0,cxfhInfo.length() - 1);
						holder.text4.setText(str + "\n" + cxfhInfo);
						holder.text4.setVisibility(View.VISIBLE);
					}
				}else{
					holder.text4.setText(str);
					holder.text4.setVisibility(View.VISIBLE);
				}
			}else{
				if(list.get(position).getCxfhlist() != null && list.get(position).getCxfhlist().size() != 0){
					str = "";
					for(int j = 0; j < list.get(position).getCxfhlist().size();j ++){
						str += "第"+Utils.add(list.get(position).getCxfhlist().get(j).getCxfhcount(), "1") + "次" 
								+ "\n物流公司:"+list.get(position).getCxfhlist().get(j).getLogisticsname() + "(" + list.get(position).getCxfhlist().get(j).getPaytype() + ")"
								+ "\n物流单号:"+list.get(position).getCxfhlist().get(j).getExpressnum() 
								+ "\n发货人:"+list.get(position).getCxfhlist().get(j).getFahuousername() 
								+ "\n发货时间:"+list.get(position).getCxfhlist().get(j).getFahuodate() + "\n";
					}
					if(!Utils.isEmpty(str)){
						str = str.substring(0,str.length() - 1);
						holder.text4.setText(str);
						holder.text4.setVisibility(View.VISIBLE);
					}
				}else{
					holder.text4.setVisibility(View.GONE);
				}
			}
			// Review-stage buttons: 待审核 shows 通过, plus the payment-received button yishoudao when
			// the send type is 打款后发货. 已通过未收到款 shows only yishoudao. 已收到款 shows 通过 again. 已提货
			// relabels the same button as 结算单, which its click handler opens as a settlement
			// screen.
			if(list.get(position).getState().equals("待审核")){
				if(list.get(position).getSendtype().equals("打款后发货")){
					holder.yishoudao.setVisibility(View.VISIBLE);
					holder.jieSuanBtn.setVisibility(View.VISIBLE);
					holder.jieSuanBtn.setText("通过");
				}else{
					holder.jieSuanBtn.setText("通过");
					holder.yishoudao.setVisibility(View.GONE);
					holder.jieSuanBtn.setVisibility(View.VISIBLE);
				}
			}else if(list.get(position).getState().equals("已通过未收到款")){
				holder.jieSuanBtn.setVisibility(View.GONE);
				holder.yishoudao.setVisibility(View.VISIBLE);
			}else if(list.get(position).getState().equals("已收到款")){              //已收到款显示通过按钮
				holder.jieSuanBtn.setVisibility(View.VISIBLE);
				holder.jieSuanBtn.setText("通过");
				holder.yishoudao.setVisibility(View.GONE);
			}else if(list.get(position).getState().equals("已提货")){
				holder.jieSuanBtn.setVisibility(View.VISIBLE);
				holder.jieSuanBtn.setText("结算单");
			}else if(list.get(position).getState().equals("销售物流退货已入账") || list.get(position).getState().equals("原单销售退货已入账")){
				holder.dropBtn.setVisibility(View.GONE);
				holder.kaidanName.setVisibility(View.GONE);
				String pickupInfo = "提货人:" + list.get(position).getThr() + "\n提货时间:" + list.get(position).getCreatedate_th() + "\n物流公司:" + list.get(position).getLogistics()
						+ "\n物流单号:" + list.get(position).getExpressnum() + "\n交库人:" + list.get(position).getJkr() + "\n交库时间:" + list.get(position).getCreatedate_jk()
						+ "\n入库人:" + list.get(position).getRkr() + "\n入库时间:" + list.get(position).getCreatedate_rk() + "\n入账人:" + list.get(position).getRzr() + "\n入账时间:" + list.get(position).getCreatedate_rz();
				holder.text2.setText(pickupInfo);
				holder.text2.setVisibility(View.VISIBLE);
			}
			// Builds the money summary. Each amount is parsed after stripping 元, and each part
			// ends in a full-width comma. For example, allmoney "100" with qianfei "-20" gives 货款:
			// 100元，超额收款: followed by the absolute amount and 元，. The final comma is then cut off.
			if(list.get(position).getAllmoney() != null){
				str = "货款: "+list.get(position).getAllmoney() + "元，";                             //货款
			}else{
				str = "";
			}
			// The amount due is shown only for the two review states and only when positive. A
			// null ydk skips the parse because of the null check ahead of it.
			if((list.get(position).getState().equals("待审核") || list.get(position).getState().equals("已通过未收到款")) && list.get(position).getYdk() != null && Double.parseDouble(list.get(position).getYdk().replace("元","")) > 0){
				str = str+"应打款: " + list.get(position).getYdk() + "元，";                         //应打款
			}
			if(list.get(position).getAgencyprice() != null && Double.parseDouble(list.get(position).getAgencyprice().replace("元","")) != 0){
				str = str + "代收货款: " + list.get(position).getAgencyprice() + "元，";             //代收货款
			}
			if(list.get(position).getQianfei() != null && Double.parseDouble(list.get(position).getQianfei().replace("元","")) != 0){
				// A negative balance means the customer paid too much, so it is labelled 超额收款 and
				// shown as a positive number; a positive balance is 欠款 (owed).
				if(Double.parseDouble(list.get(position).getQianfei().replace("元","")) < 0){
					str = str + "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(list.get(position).getQianfei().replace("元",""))))+ "元，";  //超额收款
				}else{
					str = str + "欠款: " + list.get(position).getQianfei() + "元，";                //欠款
				}
			}
			if(list.get(position).getYidakuan() != null && Double.parseDouble(list.get(position).getYidakuan().replace("元","")) != 0){
				str = str + "已打款: " +list.get(position).getYidakuan()+ "元，";                    //已打款
			}
			if(list.get(position).getPayprice() != null && Double.parseDouble(list.get(position).getPayprice().replace("元","")) != 0){
				str = str + "提付: " +list.get(position).getPayprice()+ "元，";                    //提付
			}
			// Every part ends in the full-width comma, so if any comma is present the last
			// character is that comma and dropping it leaves a clean list. An empty summary is
			// left as is.
			if(str.contains("，")) str = str.substring(0, str.length() - 1);
			holder.productMoney.setText(str);
			// For a shortage order the state turns red and infoText1 lists only products whose
			// shortage text does not contain 缺货0, each as [name: count] with no separators between
			// entries.
			if(list.get(position).getState().equals("缺货")){                                                    //缺货显示缺货产品
				holder.state.setTextColor(context.getResources().getColor(R.color.red));
				str = "";
				for(int i = 0;i < list.get(position).getDetail().size();i ++){
					if(!list.get(position).getDetail().get(i).getQuehuocount().contains("缺货0"))
						str = str + "[" + list.get(position).getDetail().get(i).getName() + ": " + list.get(position).getDetail().get(i).getQuehuocount() + "]";
				}
				holder.infoText1.setText(str);
				holder.infoText1.setVisibility(View.VISIBLE);
				holder.infoLayout1.setVisibility(View.VISIBLE);
			}else if(list.get(position).getState().equals("已发货")){                                              //已发货显示发货人、发货时间、物流信息
				holder.dropBtn.setVisibility(View.GONE);
				holder.infoLayout2.setVisibility(View.VISIBLE);
				holder.infoLayout3.setVisibility(View.VISIBLE);        //物流布局
				holder.infoLayout11.setVisibility(View.VISIBLE);      //物流单号布局
				if(list.get(position).getFahuouname() == null){
					holder.infoLayout1.setVisibility(View.GONE);
				}else{
					holder.infoLayout1.setVisibility(View.VISIBLE);
					holder.text3.setText("发货人:");
					holder.infoText1.setText(list.get(position).getFahuouname());
				}
			}else if(list.get(position).getState().equals("作废")){                                            //作废显示作废人、作废时间
				holder.dropBtn.setVisibility(View.GONE);
				if(list.get(position).getIsxianfa().equals("1")){
					holder.zuoFei.setBackgroundResource(R.drawable.img_chaidan);
				}else{
					holder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
				}
				holder.zuoFei.setVisibility(View.VISIBLE);
				holder.zuoFei.setAlpha(0.5f);
				if(!Utils.isEmpty(list.get(position).getStatename())){
					holder.text2.setText("作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate_zuofei());
					holder.text2.setVisibility(View.VISIBLE);
				}
			}else if(list.get(position).getState().equals("退库待交库")){                                       //退库待交库显示作废人、作废时间
				holder.dropBtn.setVisibility(View.GONE);
				if(!Utils.isEmpty(list.get(position).getStatename())){
					holder.text2.setText("作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate_zuofei());
					holder.text2.setVisibility(View.VISIBLE);
				}
			}else if(list.get(position).getState().equals("作废订单待退库")){
				holder.dropBtn.setVisibility(View.GONE);
				holder.text2.setText("作废操作人：" + list.get(position).getCreatename() + "\n作废时间：" + list.get(position).getCreatedate_zuofei());
				holder.text2.setVisibility(View.VISIBLE);
			}else if(list.get(position).getState().equals("退货入库") || list.get(position).getState().equals("已提货") || list.get(position).getState().equals("代收已到") || list.get(position).getState().equals("退货待交库")){
				holder.dropBtn.setVisibility(View.GONE);
			}
			// For 代收已到 the contents of infoLayout6 depend on which of account name and logistics
			// company are present. With neither, it is hidden. With only the account, it shows
			// account and flow number. With only logistics, it shows company and tracking number.
			// With both, it shows all four. These fields are set by infoBackInfo.
			if(list.get(position).getState().equals("代收已到")){
				if(Utils.isEmpty(list.get(position).getAccountname()) && Utils.isEmpty(list.get(position).getLogistics())){
					holder.infoLayout6.setVisibility(View.GONE);
				}else if(Utils.isEmpty(list.get(position).getLogistics())){
					holder.infoLayout6.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text1.setText("收款账号:"+list.get(position).getAccountname()+"\n流水号:"+list.get(position).getFlowdate());
				}else if(Utils.isEmpty(list.get(position).getAccountname())){
					holder.infoLayout6.setVisibility(View.VISIBLE);       //收款账号布局
					holder.text1.setVisibility(View.VISIBLE);            //收款账号
					holder.text1.setText("物流公司: "+list.get(position).getLogistics()+"\n物流单号: "+list.get(position).getExpressnum());   //物流公司单号
				}else{
					holder.infoLayout6.setVisibility(View.VISIBLE);       //收款账号布局
					holder.text1.setVisibility(View.VISIBLE);            //收款账号
					holder.text1.setText("物流公司: "+list.get(position).getLogistics()+"\n物流单号: "+list.get(position).getExpressnum()+"\n收款账号:"+list.get(position).getAccountname()+"\n流水号:"+list.get(position).getFlowdate());   //物流公司单号
				}
			}
			
			// In "my" mode the management buttons are hidden and youHuoBtn becomes a 催单 (urge)
			// button. Shipped orders relabel it to 客户已提货 and get a logistics button. The listener
			// set here for shipped orders is replaced by the one set further down for the same
			// state, because that block runs later in getView.
			if(src.equals("my")){
				holder.outputBtn.setVisibility(View.GONE);
				holder.dropBtn.setVisibility(View.GONE);
				holder.jieSuanBtn.setVisibility(View.GONE);            //结算
				holder.yishoudao.setVisibility(View.GONE);
				holder.ruzhangBtn.setVisibility(View.GONE);            //入账
				holder.youHuoBtn.setText("催单");              //有货发布按钮改为催单
				if(list.get(position).getState().equals("已发货")){
					if(list.get(position).getWuliustate().equals("0")){
						holder.wuLinBtn.setVisibility(View.VISIBLE);
						holder.wuLinBtn.setText("物流单号");
					}else{
						holder.wuLinBtn.setVisibility(View.VISIBLE);
						holder.wuLinBtn.setText("物流追踪");
					}
					holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentPos = position;
							// Several tracking numbers joined by commas open the chooser dialog
							// with one entry per number; a single number goes straight to the
							// tracking screen with request code 3.
							if(list.get(position).getExpressnum().contains(",")){
								listSelect.clear();
								String[] excant = Utils.strToArray(list.get(position).getExpressnum(), ",");
								for(int i = 0; i < excant.length;i ++){
									entity_Sign = new Entity_Sign();
									entity_Sign.setId(excant[i]);
									entity_Sign.setName(excant[i]);
									listSelect.add(entity_Sign);
								}
								dialog_Listwul.dialogInit(listSelect);
							}else{
								Intent intent = new Intent(context,Activity_ChaKanWuLiu.class);
								intent.putExtra("expressnum", list.get(position).getExpressnum());
								intent.putExtra("pos", position+"");
								intent.putExtra("expressStr", list.get(position).getExpressStr());
								intent.putExtra("expressname", list.get(currentPos).getLogistics());
								intent.putExtra("orderid", list.get(position).getDetail().get(0).getOrderid());
								intent.putExtra("state", list.get(position).getWuliustate());
								((Activity)context).startActivityForResult(intent, 3);
							}
						}
					});
					holder.youHuoBtn.setText("客户已提货");
				}else{
					holder.wuLinBtn.setVisibility(View.GONE);
				}
				// States in which the urge/picked-up button is shown; for any state not listed
				// here it keeps the GONE set at the top of getView.
				if( list.get(position).getState().equals("待审核") || list.get(position).getState().equals("缺货") || list.get(position).getState().equals("备货中") || list.get(position).getState().equals("已完成备货")  || list.get(position).getState().equals("发货中") || list.get(position).getState().equals("已发货") || list.get(position).getState().equals("销售退货待提货") || list.get(position).getState().equals("销售物流退货已入库")){
					holder.youHuoBtn.setVisibility(View.VISIBLE);
				}
				if(list.get(position).getState().equals("已提货") || list.get(position).getState().equals("代收已到") || list.get(position).getState().equals("作废")){
					holder.youHuoBtn.setVisibility(View.GONE);
				}
				// Early-stage states get the void button back after the "my" block hid it above.
				if(list.get(position).getState().equals("待审核") || list.get(position).getState().equals("缺货") || list.get(position).getState().equals("备货中") || list.get(position).getState().equals("已完成备货") || list.get(position).getState().equals("销售退货待提货") || list.get(position).getState().equals("销售物流退货已入库")){
					holder.dropBtn.setVisibility(View.VISIBLE);
				}
			}
			
			// The reply list is shown only when there are replies, so a null reply list throws
			// into the catch and ends binding for this row. The reply adapter is given
			// isVisibleInfo.
			if(list.get(position).getReplylist().size() > 0){                                     //回复大于0的时候显示回复布局
				holder.listViewReply.setVisibility(View.VISIBLE);
				adapterReply = new Adapter_Reply_List(context,list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
				holder.listViewReply.setAdapter(adapterReply); 
			}
			
			// A tap on a reply written by the current user asks to delete it; a tap on anyone
			// else's opens the comment dialog in reply mode (comment_index 2, showtype empty) with
			// 回复 and that user's id prefilled. replyPos is stored because deleteBackInfo and
			// commentHttp read it after the dialog closes.
			holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {             //回复点击
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position1,long id) {
					currentPos = position;
					replyPos = position1;
					if(list.get(position).getReplylist().get(position1).getUserid().equals(UserData.UserId(context))){
						delItemDialog = new Dialog_Center(context, "确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								deleteReply(list.get(position).getReplylist().get(replyPos).getId());
							}
							@Override
							public void cancel() {
							}
						});
					}else{
						comment_index = 2;
						showtype = "";
						showDialogComment("","回复" + list.get(position).getReplylist().get(replyPos).getUserid());
					}
				}
			});
			// An unread order (ifhasread "0") shows the state marker and hides visibleLayout; a
			// read one does the reverse.
			if(list.get(position).getIfhasread().equals("0")){
				holder.stateImg.setVisibility(View.VISIBLE);
				holder.visibleLayout.setVisibility(View.GONE);
			}else{
				holder.visibleLayout.setVisibility(View.VISIBLE);
				holder.stateImg.setVisibility(View.GONE);
			}
			// isVisibleInfo lives on the entity, not the view, so the expanded or collapsed state
			// survives row recycling.
			if(!list.get(position).getIsVisibleInfo()){                               //详情布局显示/隐藏
				holder.infoBtn.setText("详情");
				holder.infoLayout.setVisibility(View.GONE);
				holder.layout5.setVisibility(View.GONE);
			}else{
				holder.infoBtn.setText("隐藏");
				holder.infoLayout.setVisibility(View.VISIBLE);
				holder.layout5.setVisibility(View.VISIBLE);
			}
			// Toggles the detail section. Expanding also requests the full details, and
			// infoBackInfo writes them into the row at currentPos. notifyDataSetChanged runs at
			// once, so the section first shows whatever fields are already loaded and fills in
			// when the response arrives.
			holder.infoBtn.setOnClickListener(new View.OnClickListener() {             //详情点击
				@Override
				public void onClick(View v) {
					currentPos = position;
					if (list.get(position).getIsVisibleInfo()) {
						list.get(position).setIsVisibleInfo(false);
					} else {
						list.get(position).setIsVisibleInfo(true);
						getInfoHttp(list.get(position).getId());
					}
					notifyDataSetChanged();
				}
			});
			// The button's current text picks the action: 作废 opens the comment dialog in void mode
			// so the text becomes the reason; 确定提货 asks for confirmation and then calls dropOrder.
			holder.dropBtn.setOnClickListener(new View.OnClickListener() {             //作废和提货点击
				@Override
				public void onClick(View v) {
					currentPos = position;
					if (holder.dropBtn.getText().toString().equals("作废")) {        //作废
						showtype = "zuofei";
						comment_index = 1;
						currentPos = position;
						showDialogComment("","");
					} else if (holder.dropBtn.getText().toString()
							.equals("确定提货")) {
						//提货
						delItemDialog = new Dialog_Center(context, "确定已提货吗？");
						delItemDialog.dialog();
						delItemDialog
								.setOnAlertListener(new Dialog_Center.AlertListener() {
									@Override
									public void ok() {
										dropOrder(list.get(position).getId());
									}

									@Override
									public void cancel() {
									}
								});
					}
				}
			});
			// Before opening the amount screen, the static pending-review counter is decremented
			// only when the pass button is not visible. The order is passed as a Serializable
			// extra with its index as a string, under request code 3.
			holder.yishoudao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					//判断按钮有没有，如果没有减1
					if(holder.jieSuanBtn.getVisibility() != View.VISIBLE){
						Entity_RedPoint.xsnq_dsh--; 
					}
					Intent intent = new Intent(context,Activity_UpdateOrder_Money_Shiji.class);
					intent.putExtra("entity", (Serializable)list.get(currentPos));
					intent.putExtra("pos",""+currentPos);
					((Activity) context).startActivityForResult(intent, 3);
				}
			});
			// 结算单 opens the settlement screen with the order's id, number, customer, salesperson
			// and creator. Otherwise a confirmation dialog matching the button text is shown, and
			// its ok only adjusts the pending-review counter when yishoudao is not visible.
			holder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {             //结算单点击
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(holder.jieSuanBtn.getText().toString().equals(
							"结算单")){    //结算单点击
						Intent intent = new Intent(context,Activity_OfficeWork_JieSuan.class);
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("num", list.get(currentPos).getNum());
						intent.putExtra("name", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());
						intent.putExtra("createname", list.get(currentPos).getCreatename());
						context.startActivity(intent);
					}else{   
						if(holder.jieSuanBtn.getText().toString().equals("已收到款")){              //已收到款信息提示
							delItemDialog = new Dialog_Center(context, "确定已收到款吗？");
						}else if(holder.jieSuanBtn.getText().toString().equals("通过")){
							delItemDialog = new Dialog_Center(context, "确定通过吗？");
						}
						delItemDialog.dialog();           
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								//判断按钮有没有，如果没有减1
								if(holder.yishoudao.getVisibility() != View.VISIBLE){
									Entity_RedPoint.xsnq_dsh--; 
								}
							}
							@Override
							public void cancel() {
							}
						});
					}
				}
			});
			// In "my" mode: 催单 posts a fixed reminder text as an order comment, 客户已提货 confirms and
			// calls dropOrder (which sends the pickup request because the order is 已发货), and 有货先发
			// opens the ship-what-is-available screen with request code 2. Outside "my" mode, 有货先发
			// opens that same screen and any other text opens Activity_Product_Have with src
			// "officework" under request code 1.
			holder.youHuoBtn.setOnClickListener(new View.OnClickListener() {             //催单/客户已提货/有货先发
				@Override
				public void onClick(View v) {
					if(src.equals("my")){                                               //已发货时改为客户已提货
						if(holder.youHuoBtn.getText().equals("催单")){
							currentPos = position;
							// The button is greyed as soon as it is tapped, whether or not a
							// reminder is actually sent below.
							holder.youHuoBtn.setBackgroundResource(R.color.text_grey);
							if(list.get(position).getReplylist().isEmpty()){
								comment_index = 1;
								commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
							}else{
								// 60以内已催过单则不再重复发送
								boolean flag = false;
				        		for(int i = 0;i < list.get(position).getReplylist().size();i ++){
				        			if(list.get(position).getReplylist().get(i).getContent().equals("🕐🕑🕒🕓🕕🕗🕘🕙🕛")){
				        				if(!Utils.isEmpty(list.get(position).getReplylist().get(i).getCreatedate2())){
				        					int time = Utils.differ_time(list.get(position).getReplylist().get(i).getCreatedate2(), Utils.getCurrentTime());
				        					if(time < 60){
				        						flag = true;
				        						break;
				        					}
				        				}
				        			}
				        		}
				        		if(!flag) commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
							}
						}else if(holder.youHuoBtn.getText().equals("客户已提货")){
							currentPos = position;
							delItemDialog = new Dialog_Center(context, "确定已提货吗？");
							delItemDialog.dialog();
							delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
								@Override
								public void ok() {
									dropOrder(list.get(position).getId());
								}
								@Override
								public void cancel() {
								}
							});
						}else if(holder.youHuoBtn.getText().equals("有货先发")){
							currentPos = position;
							Intent intent = new Intent(context,Activity_Product_Have_Xianchu.class);
							intent.putExtra("pos",""+currentPos);
							intent.putExtra("orderid",list.get(currentPos).getId());
							((Activity) context).startActivityForResult(intent, 2);
						}
					}else{
						if(holder.youHuoBtn.getText().equals("有货先发")){
							currentPos = position;
							Intent intent = new Intent(context,Activity_Product_Have_Xianchu.class);
							intent.putExtra("pos",""+currentPos);
							intent.putExtra("orderid",list.get(currentPos).getId());
							((Activity) context).startActivityForResult(intent, 2);
						}else{
							currentPos = position;
							Intent intent = new Intent(context, Activity_Product_Have.class);
							intent.putExtra("src", "officework");
							intent.putExtra("pos",""+currentPos);
							intent.putExtra("orderid",list.get(currentPos).getId());
							((Activity) context).startActivityForResult(intent, 1);
						}
					}
				}
			});
			// Logistics button by state. For 已发货 and 销售退货待提货 the label is 物流单号 when wuliustate is
			// "0", otherwise 物流追踪. The second state also sends src "yitihuo". 已提货 shows 物流信息
			// unless the order is customer pickup, and every other state hides the button. Each
			// listener reads the first product's orderid, so the order must have at least one
			// product group when tapped.
			if(list.get(position).getState().equals("已发货")){
				if(list.get(position).getWuliustate().equals("0")){
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setText("物流单号");
				}else{
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setText("物流追踪");
				}
				holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position;
						Intent intent = new Intent(context,Activity_ChaKanWuLiu.class);
						intent.putExtra("expressnum", list.get(position).getExpressnum());
						intent.putExtra("pos", position+"");
						intent.putExtra("expressStr", list.get(position).getExpressStr());
						intent.putExtra("orderid", list.get(position).getDetail().get(0).getOrderid());
						intent.putExtra("state", list.get(position).getWuliustate());
						intent.putExtra("state1", list.get(currentPos).getState());
						intent.putExtra("expressname", list.get(currentPos).getLogistics());
						intent.putExtra("yewuyuan", list.get(position).getYname());
						intent.putExtra("dingdannum", list.get(position).getNum());
						((Activity)context).startActivityForResult(intent, 3);
					}
				});
			}else if(list.get(position).getState().equals("销售退货待提货")){
				if(list.get(position).getWuliustate().equals("0")){
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setText("物流单号");
				}else{
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setText("物流追踪");
				}
				holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position;
						Intent intent = new Intent(context,Activity_ChaKanWuLiu.class);
						intent.putExtra("expressnum", list.get(position).getExpressnum());
						intent.putExtra("src", "yitihuo");
						intent.putExtra("pos", position+"");
						intent.putExtra("expressStr", list.get(position).getExpressStr());
						intent.putExtra("expressname", list.get(currentPos).getLogistics());
						intent.putExtra("orderid", list.get(position).getDetail().get(0).getOrderid());
						intent.putExtra("state", list.get(position).getWuliustate());
						intent.putExtra("state1", list.get(currentPos).getState());
						intent.putExtra("yewuyuan", list.get(position).getYname());
						intent.putExtra("dingdannum", list.get(position).getNum());
						((Activity)context).startActivityForResult(intent, 3);
					}
				});
			}else if(list.get(position).getState().equals("已提货")){
				if(!list.get(position).getSendtype().equals("客户自提")){
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setText("物流信息");
					holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentPos = position;
							Intent intent = new Intent(context,Activity_ChaKanWuLiu.class);
							intent.putExtra("expressnum", list.get(position).getExpressnum());
							intent.putExtra("src", "yitihuo");
							intent.putExtra("pos", position+"");
							intent.putExtra("expressStr", list.get(position).getExpressStr());
							intent.putExtra("expressname", list.get(currentPos).getLogistics());
							intent.putExtra("orderid", list.get(position).getDetail().get(0).getOrderid());
							intent.putExtra("state", list.get(position).getWuliustate());
							intent.putExtra("state1", list.get(currentPos).getState());
							intent.putExtra("yewuyuan", list.get(position).getYname());
							intent.putExtra("dingdannum", list.get(position).getNum());
							((Activity)context).startActivityForResult(intent, 3);
						}
					});
				}else{
					holder.wuLinBtn.setVisibility(View.GONE);
				}
			}else{
				holder.wuLinBtn.setVisibility(View.GONE);
			}
			// src "4" is a read-only view. All action buttons and the comment icon are hidden, and
			// a customer-pickup order that has a store checker shows the outbound person and time
			// in text2.
			if(src.equals("4")){
				holder.wuLinBtn.setVisibility(View.GONE);
				holder.youHuoBtn.setVisibility(View.GONE);
				holder.yishoudao.setVisibility(View.GONE);
				holder.jieSuanBtn.setVisibility(View.GONE);
				holder.dropBtn.setVisibility(View.GONE);
				holder.outputBtn.setVisibility(View.GONE);
				holder.commentImg.setVisibility(View.GONE);
				holder.ruzhangBtn.setVisibility(View.GONE);
				if(list.get(position).getSendtype().equals("客户自提") && !Utils.isEmpty(list.get(position).getStorecheckusername())){
					holder.text2.setText("出库人:" + list.get(position).getStorecheckusername() + "\t\t出库时间:" + list.get(position).getStorecheckdate());
					holder.text2.setVisibility(View.VISIBLE);
				}
			}
			// src "jilu" hides the action buttons and the details toggle, but leaves the void
			// button and comment icon as earlier blocks set them.
			if(src.equals("jilu")){
				holder.wuLinBtn.setVisibility(View.GONE);
				holder.youHuoBtn.setVisibility(View.GONE);
				holder.yishoudao.setVisibility(View.GONE);
				holder.jieSuanBtn.setVisibility(View.GONE);
				holder.outputBtn.setVisibility(View.GONE);
				holder.infoBtn.setVisibility(View.GONE);
				holder.ruzhangBtn.setVisibility(View.GONE);
			}
			// The comment icon starts a top-level comment: comment_index 1 sends an empty
			// touserid, and an empty showtype makes the dialog post rather than void.
			holder.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comment_index = 1;
					currentPos = position;
					showtype = "";
					showDialogComment("","");
				}
			});
			// The other button is always hidden; the sales-history button opens past sales for
			// this customer with src "2".
			holder.gtplBtn.setVisibility(View.GONE);
			holder.lsxsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,Activity_Order_XiaoShouJiLu.class);
					intent.putExtra("src", "2");
					intent.putExtra("customerid", list.get(position).getCustomerid());
					intent.putExtra("name", list.get(position).getName());
					context.startActivity(intent);
				}
			});
		} catch (Exception e) {
		}
		return view;
	}

	/**
	 * Every message first dismisses the loading dialog opened by the last request, then routes
	 * msg.obj, the response text, to the handler for its code. Unknown codes only dismiss. Each
	 * handler writes to the row at currentPos as it is when the reply arrives.
	 */
	@Override
	public void handlerMessage(Message msg) {    
		DialogFactory.dialogDismiss(context, dialog);
		switch (msg.what) {
		case 200:		                 //结算单(通过/已收到款)
			tongGuoBackInfo(msg.obj.toString());
			break;
		case 202:                        //评论(催单)
			commentBackInfo(msg.obj.toString());
			break;
		case 203:                        //删除评论
			deleteBackInfo(msg.obj.toString());
			break;
		case 204:                        //作废
			dropBackInfo(msg.obj.toString());
			break;
		case 205:
			xianfaBackInfo(msg.obj.toString());
			break;
		case 206:                        //详情
			infoBackInfo(msg.obj.toString());
			break;
		}
	}

	/**
	 * A new dialog fragment is made on each call. Its send button either posts a comment or, in
	 * void mode, requires a non-empty reason, keeps it in reason and calls dropOrder for the row
	 * at currentPos. With an empty reason it shows a prompt and returns without sending.
	 */
	private void showDialogComment(String hint, String content) {
		bottomEdit = new DialogCommentFragment(context, hint, content);
		bottomEdit.showLayoutActivity();
		bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String text_content) {
				if(Utils.isEmpty(showtype)){
					commentHttp(text_content);
				}else if(showtype.equals("zuofei")){
					if(Utils.isEmpty(text_content)){
						DialogFactory.showDialog(context, "请输入作废原因");
						return;
					}
					reason = text_content;
					dropOrder(list.get(currentPos).getId());
				}
			}
		});
	}
	
	//结算单(通过/已收到)Http
	private void tongGuoHttp(String str){
		params = new RequestParams();
		params.addQueryStringParameter("id",list.get(currentPos).getId());
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("currentusername",UserData.UserName(context));
		if(str.equals("已收到款")){
			params.addQueryStringParameter("state",list.get(currentPos).getState());         //表示是已通过还是已收到款
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_YiShouDaoKuan&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else if(str.equals("通过")){
			params.addQueryStringParameter("state",list.get(currentPos).getState());         //表示是已通过还是已收到款
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	//结算单(通过/已收到)Back
	private void tongGuoBackInfo(String json){
		try {
			JSONObject jsonOb = new JSONObject(json);
			String state = jsonOb.getString("state");
			DialogFactory.showToast(context,jsonOb.getString("msg"));
			if(state.equals("false"))return;
			onUpdateData.updata();
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	//评论(催单)Http
	private void commentHttp(String content){
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(context));
		params.addQueryStringParameter("orderid",list.get(currentPos).getId());
		params.addQueryStringParameter("userid",UserData.UserId(context));
		if(comment_index == 1){
			params.addQueryStringParameter("touserid","");
		}else if(comment_index == 2){
			params.addQueryStringParameter("touserid",list.get(currentPos).getReplylist().get(replyPos).getUserid());
		}
		params.addQueryStringParameter("content",content);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	//评论(催单)Back
	private void commentBackInfo(String json) {
		try {
			JSONObject jsonOb = new JSONObject(json);
			if(jsonOb.getString("state").equals("false"))return;
			if(Utils.isEmpty(jsonOb.getString("data")))return;
			jsonOb = new JSONObject(jsonOb.getString("data"));
			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setId(jsonOb.getString("id"));
			entityReply.setOrderid(jsonOb.getString("orderid"));
			entityReply.setUserid(jsonOb.getString("userid"));
			entityReply.setTouserid(jsonOb.getString("touserid"));
			entityReply.setContent(jsonOb.getString("content"));
			entityReply.setCreatedate(jsonOb.getString("createdate"));
			entityReply.setUsername(jsonOb.getString("username"));
			entityReply.setTousername(jsonOb.getString("tousername"));
			entityReply.setCreatedate2(jsonOb.getString("createdate"));
			list.get(currentPos).getReplylist().add(entityReply);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	//删除评论Http
	private void deleteReply(String id) {
		dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id",id);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	//删除评论Back
	private void deleteBackInfo(String json){
		try {
			JSONObject jsonOb = new JSONObject(json);
			if(jsonOb.getString("state").equals("false")){
				DialogFactory.showToastLong(context,jsonOb.getString("msg"));
				return;
			} 
			list.get(currentPos).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	//作废／提货Http
	private void dropOrder(String orderid){
		params = new RequestParams();
		params.addQueryStringParameter("id",orderid);             //订单ID
		params.addQueryStringParameter("userid",UserData.UserId(context));
		if(list.get(currentPos).getState().equals("已发货")){
			dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
			xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}else{
			dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdroping));
			entityReply = new Entity_Work.Entity_Reply();

			entityReply.setOrderid(list.get(currentPos).getId());
			entityReply.setUserid(UserData.UserId(context));
			entityReply.setTouserid("");
			entityReply.setTousername("");
			
			// The reason in the reply entry is URL-encoded as UTF-8, while the reason query
			// parameter below is sent as plain text.
			if(!Utils.isEmpty(reason)){                           //作废原因
				try {                                         //utf转码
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
			params.addQueryStringParameter("comid",UserData.CompanyId(context));
			params.addQueryStringParameter("userid",UserData.UserId(context));
			params.addQueryStringParameter("reason",reason);
			params.addQueryStringParameter("zuofeiname",UserData.UserName(context));
			
			// Serialization has to happen between the add and the remove; removing first would
			// drop the void note from the payload.
			String json = new Gson().toJson(list.get(currentPos).getReplylist());
			list.get(currentPos).getReplylist().remove(entityReply);
			params.addBodyParameter("replylist", json);               //回复内容
			xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}
	//作废／提货Back
	private void dropBackInfo(String json) {
		try {
			JSONObject jsonOb = new JSONObject(json);
			if(jsonOb.getString("state").equals("false")){
				DialogFactory.showToastLong(context,jsonOb.getString("msg"));
				return;
			} 
			list.remove(currentPos);
			notifyDataSetChanged();
			if(listener != null) listener.refrash();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	//有货先发Http
	private void xianfaHttp(String orderid){
		dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(context));
		params.addQueryStringParameter("userid",UserData.UserId(context));
		params.addQueryStringParameter("orderid",orderid);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_XianFa&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	//有货先发Back
	private void xianfaBackInfo(String json){
		try {
			JSONObject jsonOb = new JSONObject(json);
			if(jsonOb.getString("state").equals("false")){
				DialogFactory.showToastLong(context,jsonOb.getString("msg"));
				return;
			} 
			list.remove(currentPos);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * View references for one order row, looked up once per inflated view and kept in its tag for
	 * reuse.
	 */
	private class ViewHolder {
		private ImageView headImg,commentImg,stateImg,zuoFei;             //头像,评论按钮
		private TextView salesName,kaidanName,name,state;      //业务员,开单人			
		private TextView replyCount,code,type;                //回复数量,订单编号,加急订单
		private TextView youHui,lsxsBtn,gtplBtn,payType,qianfeiMoney;//整单优惠,历史销售
		private TextView peopleDetail8,wuLinBtn,text1,text2,text3,text4;//指定物流，物流追踪
		private TextView proPeople,infoText1,infoText2,infoText3,infoText4;
		private TextView peoplephone;   //手机号
		private TextView infoText5,infoText9,infoText10,infoText11;                //摘要
		private TextView infoBtn,outputBtn,dropBtn,jieSuanBtn;           //详情,输出,作废,结算
		private TextView yishoudao,youHuoBtn;                  		 //已收到款,有货发布
		private LinearLayout peopleSortLayout2,infoLayout6;      //已读未读布局,收款账号布局
		private LinearLayout layout1,phonelayout,infoLayout,infoLayout1,infoLayout2,infoLayout21;                   //物流,手机号,详情,缺货
		private LinearLayout infoLayout3,infoLayout5,linearLayout1,visibleLayout,infoLayout11;                //物流公司名称,摘要
		private TextView productMoney,chajiaMoney,daishouMoney;     //产品金额信息,差价信息,代收货款信息
		private LinearLayout layout5;
		private RelativeLayout RelativeLayout01;
		private ListViewForScrollView listViewProduct,listViewReply;                                 //出货产品列表,回复列表
		private TextView ruzhangBtn;
	}
	
	/**
	 * Renders one line per product group: name, specification in text3 and a nested price list,
	 * with text1 and text2 always hidden. Name colour: a non-empty productnametype makes new
	 * products (isnewproduct "1") red and others grey. A non-empty productnameid then colours by
	 * id match, and because it runs second it overrides the first rule. With both empty, the
	 * recycled colour is left as is.
	 */
	public class Adapter_Product_Out extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_Product> listProduct;
		private String state;
		public Adapter_Product_Out(Context context,
				List<Entity_Work.Entity_Product> listProduct, String state) {
			this.context = context;
			this.listProduct = listProduct;
			this.state = state;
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
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				holder.listView = (ListViewForScrollView) view.findViewById(R.id.listView);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.text3.setVisibility(View.VISIBLE);
			holder.name.setText(listProduct.get(position).getProductname());
			if(!Utils.isEmpty(productnametype)){
				if(listProduct.get(position).getIsnewproduct() != null && !Utils.isEmpty(listProduct.get(position).getIsnewproduct()) && listProduct.get(position).getIsnewproduct().equals("1")){
					holder.name.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.name.setTextColor(context.getResources().getColor(R.color.grey_text));
				}
			}
			if(!Utils.isEmpty(productnameid)){
				if(productnameid.equals(listProduct.get(position).getProductid())){
					holder.name.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.name.setTextColor(context.getResources().getColor(R.color.grey_text));
				}
			}
			holder.text3.setText(listProduct.get(position).getGuige());
			holder.text2.setVisibility(View.GONE);
			holder.text1.setVisibility(View.GONE);
			// Each product group gets its own price-line adapter over that group's detail list.
			Adapter_Product_In listAdapter = new Adapter_Product_In(context,
					listProduct.get(position).getDetail());
			holder.listView.setAdapter(listAdapter);
			return view;
		}
		
		private class ViewHolder {
			private TextView name;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private ListViewForScrollView listView;
		}
	}
	
	/**
	 * Renders one price line per entry: price in text1, with 强享摘要 and its note appended when
	 * isqiangxiang is "1", count text in text2 and line total in text3.
	 */
	public class Adapter_Product_In extends BaseAdapter {
		private Context context;
		private List<Entity_Work.Entity_ProductInfo> listProIn;
		public Adapter_Product_In(Context context,
				List<Entity_Work.Entity_ProductInfo> listProIn) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.text2 = (TextView) view.findViewById(R.id.text2);
				holder.text3 = (TextView) view.findViewById(R.id.text3);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Empty and any value other than "1" both show the plain price; only "1" adds the
			// extra summary line.
			if(Utils.isEmpty(listProIn.get(position).getIsqiangxiang())){
				holder.text1.setText(listProIn.get(position).getPrice());
				holder.text1.setVisibility(View.VISIBLE);
			}else if(listProIn.get(position).getIsqiangxiang().equals("1")){
				holder.text1.setText(listProIn.get(position).getPrice()+"\n强享摘要:"+listProIn.get(position).getBak_qiangxiang());
				holder.text1.setVisibility(View.VISIBLE);
			}else{
				holder.text1.setText(listProIn.get(position).getPrice());
				holder.text1.setVisibility(View.VISIBLE);
			}
			holder.text2.setText(listProIn.get(position).getCountstr());
			holder.text3.setText(listProIn.get(position).getAllmoney());
			return view;
		}
		
		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
		}
	}
	
	/**
	 * Renders one reply per row. Without a target user the name is followed by ": ". With one, the
	 * middle label and the target name with ": " are shown. The content and time are HTML-escaped,
	 * wrapped in colour tags and rendered with Html.fromHtml. isVisibleTime is stored, but both
	 * branches set the same text.
	 */
	public class Adapter_Reply_List extends BaseAdapter {
		ViewHolder viewHolder = null;
		private List<Entity_Work.Entity_Reply> listReply;
		private Context context;
		private Boolean isVisibleTime;
		
		public Adapter_Reply_List(Context context,
				List<Entity_Work.Entity_Reply> listReply,Boolean isVisibleTime) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_reply_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.midReply = (TextView) view.findViewById(R.id.midReply);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.toName = (TextView) view.findViewById(R.id.toName);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if (Utils.isEmpty(listReply.get(position).getTousername())) {       //判断回复目标是否为空
				holder.midReply.setVisibility(View.GONE);
				holder.toName.setVisibility(View.GONE);
				holder.name.setText(listReply.get(position).getUsername() + ": "); //评论人
			} else {
				holder.midReply.setVisibility(View.VISIBLE);
				holder.toName.setVisibility(View.VISIBLE);
				holder.name.setText(listReply.get(position).getUsername());             //评论人
				holder.toName.setText(listReply.get(position).getTousername() + ": ");  //被评论人
			}
			String str_content = "<font color=#3d3d3d>" + htmlText(listReply.get(position).getContent()) + "</font>";                      //评论内容
			String str_time = "<font color=#989898>" + htmlText(listReply.get(position).getCreatedate()) + "</font>";                                           //评论时间
			if(isVisibleTime) holder.content.setText(Html.fromHtml(str_content + "&nbsp;&nbsp;" + str_time));
			else holder.content.setText(Html.fromHtml(str_content + "&nbsp;&nbsp;" + str_time));
			return view;
		}
		
		/**
		 * Escapes markup characters so reply text cannot add tags to the fromHtml string; null
		 * becomes the literal text "null".
		 */
		private String htmlText(String text) {
			return text == null ? "null" : TextUtils.htmlEncode(text);
		}
		
		private class ViewHolder {
			private TextView name;
			private TextView midReply;
			private TextView toName;
			private TextView content;
		}
	}
	
	/**
	 * refrash is called after a successful void or pickup, updata after a successful pass or
	 * payment-received response; droprefrash is only stored by setDropListener.
	 */
	public interface RefrashListener{
		void refrash();
	}
	public interface DropListener{
		void droprefrash(int pos);
	}
	public interface OnUpdateData{
		void updata();
	}
	public void setOnRefrashListener(RefrashListener listener){
		this.listener = listener;
	}
	public void setDropListener(DropListener dropListener){
		this.dropListener = dropListener;
	}
	
	/**
	 * Requests the full details of one order. infoBackInfo writes the result to the row at
	 * currentPos, which the details button sets just before calling this.
	 */
	private void getInfoHttp(String id){
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("orderid", id);
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * Copies the detail response into the row at currentPos. Common fields come first, then a
	 * group chosen by order state (void operator, collection account, return chain, or shipping
	 * and payment people), then store-checker fields for customer pickup, then the return log. A
	 * missing key makes getString throw, which ends the update with the fields set so far and no
	 * redraw.
	 */
	private void infoBackInfo(String json){
		try {
			JSONObject jsonOb = new JSONObject(json);
			if(jsonOb.getString("state").equals("false")){
				DialogFactory.showToastLong(context,jsonOb.getString("msg"));
				return;
			} 
			jsonOb = new JSONObject(jsonOb.getString("data"));
			list.get(currentPos).setWuliu(jsonOb.getString("wuliu"));
			list.get(currentPos).setYuejunmoney(jsonOb.getString("yuejunmoney"));
			list.get(currentPos).setYuemoney(jsonOb.getString("yuemoney"));
			list.get(currentPos).setNohasread(jsonOb.getString("nohasread"));
			list.get(currentPos).setHasread(jsonOb.getString("hasread"));
			list.get(currentPos).setTakephone(jsonOb.getString("takephone"));
			list.get(currentPos).setZdwuliu(jsonOb.getString("zdlogisticsname"));
			list.get(currentPos).setAllmoneyall(jsonOb.getString("allmoneyall"));
			// The reshipment list is parsed only when its text is non-empty and replaces the
			// current one only when it has entries, so an empty answer leaves older data in place.
			if(!Utils.isEmpty(jsonOb.getString("cxfhlist"))){
				Type type = new TypeToken<List<Entity_Work.Entity_ChongXinFahuo>>() {}.getType();
				ArrayList<Entity_Work.Entity_ChongXinFahuo> listCx= new Gson().fromJson(jsonOb.getString("cxfhlist"),type);
				if(listCx.size() != 0) list.get(currentPos).setCxfhlist(listCx);
			}
			if(list.get(currentPos).getState().equals("作废") || list.get(currentPos).getState().equals("退库待交库") || list.get(currentPos).getState().equals("作废订单待退库")){
				list.get(currentPos).setStatename(jsonOb.getString("zuofeiname"));
				list.get(currentPos).setCreatedate_zuofei(jsonOb.getString("zuofeidate"));
			}else if(list.get(currentPos).getState().equals("代收已到")){
				list.get(currentPos).setLogistics(jsonOb.getString("logistics"));
				list.get(currentPos).setExpressnum(jsonOb.getString("expressnum"));
				list.get(currentPos).setAccountname(jsonOb.getString("receipttype"));
				list.get(currentPos).setFlowdate(jsonOb.getString("flowdate"));
			}else if(list.get(currentPos).getState().equals("销售物流退货已入账")  || list.get(currentPos).getState().equals("原单销售退货已入账")){
				list.get(currentPos).setThr(jsonOb.getString("thr"));
				list.get(currentPos).setCreatedate_th(jsonOb.getString("createdate_th"));
				list.get(currentPos).setLogistics(jsonOb.getString("logistics"));
				list.get(currentPos).setExpressnum(jsonOb.getString("expressnum"));
				list.get(currentPos).setJkr(jsonOb.getString("jkr"));
				list.get(currentPos).setCreatedate_jk(jsonOb.getString("createdate_jk"));
				list.get(currentPos).setRkr(jsonOb.getString("rkr"));
				list.get(currentPos).setCreatedate_rk(jsonOb.getString("createdate_rk"));
				list.get(currentPos).setRzr(jsonOb.getString("rzr"));
				list.get(currentPos).setCreatedate_rz(jsonOb.getString("createdate_rz"));
			}else if(list.get(currentPos).getState().equals("代收未到") || list.get(currentPos).getState().equals("已发货")){
				list.get(currentPos).setLogistics(jsonOb.getString("logistics"));
				list.get(currentPos).setExpressnum(jsonOb.getString("expressnum"));
				list.get(currentPos).setSenddate(jsonOb.getString("senddate_real"));
				list.get(currentPos).setFahuouname(jsonOb.getString("fahuouser"));
				list.get(currentPos).setReceipttype(jsonOb.getString("receipttype"));
				list.get(currentPos).setFlowdate(jsonOb.getString("flowdate"));
				list.get(currentPos).setShoukuanuser(jsonOb.getString("shoukuanuser"));
				list.get(currentPos).setShoukuandate(jsonOb.getString("shoukuandate"));
				list.get(currentPos).setChongzhenguser(jsonOb.getString("chongzhenguser"));
				list.get(currentPos).setChongzhengdate(jsonOb.getString("chongzhengdate"));
			}
			if(list.get(currentPos).getSendtype().equals("客户自提")){
				list.get(currentPos).setStorecheckusername(jsonOb.getString("storecheckusername"));
				list.get(currentPos).setStorecheckdate(jsonOb.getString("storecheckdate"));
			}
			Type type = new TypeToken<List<Entity_Work.Entity_PayMoneyChange>>() {}.getType();
			// The null check covers Gson returning null for empty input; as with reshipments, an
			// empty log leaves the existing return log untouched.
			ArrayList<Entity_Work.Entity_PayMoneyChange> list1 = new Gson().fromJson(jsonOb.getString("tuihuolog"), type);
			if(list1 != null && list1.size() != 0) list.get(currentPos).setTuihuolog(list1);
			notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
}
