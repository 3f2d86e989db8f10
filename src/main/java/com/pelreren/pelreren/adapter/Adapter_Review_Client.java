/*
 * Binds customer review entries to list rows and runs the approve, reject and delete actions on
 * them. getView chooses the labels, text and buttons for each row from the screen mode in src and
 * the entry's state code. Each button's click handler stores the row index in currentPos, then
 * opens a confirm dialog or the reject-reason popup. reviewHttp and deleteHttp send requests
 * through XutilsHttpUtil, whose replies reach handlerMessage through the HandlerHolder. On success
 * the reply handlers remove the row at currentPos, refresh the list and pass the removed entry to
 * the Ex_Adapter callback, so setSrc and setEx_adapter must be called before a reply arrives.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image;
import com.pelreren.pelreren.entity.Entity_Client_SheHe;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Center.AlertListener;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Change_redpoit;
import com.pelreren.pelreren.work.kehu.Activity_Client_BiDui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so the HandlerHolder built in the constructor can deliver
 * HTTP replies to handlerMessage on this adapter.
 */
public class Adapter_Review_Client extends BaseAdapter implements OnReceiveMessageListener{
	private Context context;
	private List<Entity_Client_SheHe> list;
	/**
	 * Notified after a successful review, except when src is "4"; it is not notified after a
	 * delete.
	 */
	private Change_redpoit change_redpoit;
	/**
	 * Loading dialog opened by reviewHttp or deleteHttp and closed by handlerMessage when any
	 * reply message arrives.
	 */
	private Dialog dialog;
	/**
	 * Carries the single entry just removed to ex_adapter.getDataHttp; it is cleared before each
	 * use, so it never holds more than one entry.
	 */
	private ArrayList<Entity_Client_SheHe> deletlist = new ArrayList<Entity_Client_SheHe>();
	private RequestParams params;
	/**
	 * Index of the row whose button was tapped last. The reply handlers remove the row at this
	 * index, so it links a click to its later server reply.
	 */
	private int currentPos;
	/**
	 * Reject reason taken from the popup; reviewHttp sends it only when isPassed is "0".
	 */
	private String checkbak="";
	private Ex_Adapter ex_adapter;
	private XutilsHttpUtil xhu = null;
	private HandlerHolder handlerHolder = null;
	private BitmapUtils bitmap;
	private PopupWindow popupWindow;
	private TextView savePop;
	private EditText changeEditPop;
	/**
	 * Screen mode code. getView has separate branches for "1", "3", "4", "8" and "9"; any other
	 * value uses the final else branch.
	 */
	private String src;
	/**
	 * Builds the reject popup once, then the handler and the HTTP helper bound to it. The same
	 * placeholder image is used for both loading and failed images.
	 */
	public Adapter_Review_Client(Context context,
			List<Entity_Client_SheHe> list, Change_redpoit change_redpoit) {
		super();
		this.list = list;
		this.context = context;
		this.change_redpoit = change_redpoit;
		popupInit();
		handlerHolder = new HandlerHolder(this);
		xhu = new XutilsHttpUtil(context, handlerHolder);
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
		bitmap.configDefaultLoadingImage(R.drawable.img_default_load);

	}
	public void setSrc(String src){
		this.src = src;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * The id is the position itself, so the ids of later rows shift by one when a row is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Caches one row's view lookups; it is stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder {

		private TextView time , name,addr,state,type,salesName;
		private ImageView img;
		private TextView  piZhunBtn,boHuiBtn,duibiBtn,text1,text2;
		private ImageView imgDel,imgMore;
		private LinearLayout layout ;
	}
	
	/**
	 * Rows are recycled, so each branch sets the visibility and text of every widget it relies on.
	 * The lines just below reset shared defaults first: the delete icon, the address layout and
	 * the salesman label are hidden, and text2 is shown.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder ;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_review_client, null);
			holder = new ViewHolder();
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.salesName = (TextView) convertView.findViewById(R.id.salesman);
			holder.addr = (TextView) convertView.findViewById(R.id.addr);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
			holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
			holder.duibiBtn = (TextView) convertView.findViewById(R.id.duibiBtn);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.imgDel = (ImageView) convertView.findViewById(R.id.delete);
			holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding, such as a null field or a date string shorter than three
		// characters, lands in the catch below, and the row is left with no click handlers.
		try {
			holder.imgDel.setVisibility(View.GONE);
			holder.layout.setVisibility(View.GONE);
			holder.name.setText(list.get(position).getName());
			holder.time.setText("创建人:"+list.get(position).getCreatename());
			holder.state.setText(list.get(position).getLevelname());
			holder.layout.setVisibility(View.GONE);
			holder.salesName.setVisibility(View.GONE);
			holder.text2.setVisibility(View.VISIBLE);

			// Drops the last three characters of createdate; a 19-character value keeps its first
			// 16 characters.
			holder.text2.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));;
			// Modes "1" and "3" and the final else branch share the same layout. State "0" is
			// pending and shows the address with approve, compare and reject buttons, state "1" is
			// approved, and state "3" is rejected.
			if (src.equals("1")) {
				if (list.get(position).getState().equals("0")) {
					holder.type.setText("待审核");

					holder.text1.setText("");
					holder.text1.setVisibility(View.VISIBLE);
					// Entries whose levelname is "陌生拜访" get no edit details, so text1 stays empty
					// for them.
					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setText("编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
					}
					holder.layout.setVisibility(View.VISIBLE);
					holder.addr.setText(list.get(position).getAddress());
					holder.piZhunBtn.setVisibility(View.VISIBLE);
					holder.duibiBtn.setVisibility(View.VISIBLE);
					holder.boHuiBtn.setVisibility(View.VISIBLE);
				} else if (list.get(position).getState().equals("1")) {
					holder.type.setText("已审核");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text1.setText("");
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
					// The sex and remark lines are added only when both fields are non-null. Sex
					// codes "0", "1" and "4" map to labels, and any other code leaves the label
					// blank. The remark line is added only when bak is non-empty.
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
					String sex = "\n客户性别:";
					if(list.get(position).getSex().equals("0")){
						sex += "女";
					}else if(list.get(position).getSex().equals("1")){
						sex += "男";
					}else if(list.get(position).getSex().equals("4")){
						sex += "公司/单位";
					}
					if(!Utils.isEmpty(list.get(position).getBak())){
						sex += "\n客户备注:"+list.get(position).getBak();	
					}
					holder.text1.append(sex);
					}
				} else if (list.get(position).getState().equals("3")) {
					holder.type.setText("已驳回");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText( "驳回操作人:"+list.get(position).getCheckname()
							+ "\n驳回时间:" + list.get(position).getCheckdate()
							+ "\n驳回原因:" + list.get(position).getCheckbak());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				}
			}else if (src.equals("3")) {
				if (list.get(position).getState().equals("0")) {
					holder.type.setText("待审核");

					holder.text1.setText("");
					holder.text1.setVisibility(View.VISIBLE);
					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setText("编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
					}
					holder.layout.setVisibility(View.VISIBLE);
					holder.addr.setText(list.get(position).getAddress());
					holder.piZhunBtn.setVisibility(View.VISIBLE);
					holder.duibiBtn.setVisibility(View.VISIBLE);
					holder.boHuiBtn.setVisibility(View.VISIBLE);
				} else if (list.get(position).getState().equals("1")) {
					holder.type.setText("已审核");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text1.setText("");
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				} else if (list.get(position).getState().equals("3")) {
					holder.type.setText("已驳回");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText( "驳回操作人:"+list.get(position).getCheckname()
							+ "\n驳回时间:" + list.get(position).getCheckdate()
							+ "\n驳回原因:" + list.get(position).getCheckbak());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				}
			}else if(src.equals("4")) {
				// In modes "4" and "9", states "1" and "2" both count as reviewed, and an ishide
				// of "1" adds the hidden suffix to the label.
				if(list.get(position).getState().equals("1") ||list.get(position).getState().equals("2")){
					if (list.get(position).getIshide().equals("1")){
						holder.type.setText("已审核-隐藏");
					}else{
						holder.type.setText("已审核");
					}

					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.text1.setVisibility(View.VISIBLE);
					// Here the trimmed createdate goes into the time view, replacing the creator
					// text set earlier.
					holder.time.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText("业务员:"+list.get(position).getYwyname()
							+ "\n审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
				}else{
					if (list.get(position).getIshide().equals("1")){
						holder.type.setText("待审核-隐藏");
					}else{
						holder.type.setText("待审核");
					}

					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setVisibility(View.VISIBLE);
						holder.text1.setText("");
						holder.text1.setText("业务员:"+list.get(position).getYwyname()+"\n编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
					}else {
						holder.text1.setVisibility(View.VISIBLE);
						holder.text1.setText("");
						holder.text1.setText("业务员:"+list.get(position).getYwyname());
					}

					// Pending rows in mode "4" can be approved or rejected, but they have no
					// compare button.
					holder.piZhunBtn.setVisibility(View.VISIBLE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.VISIBLE);
				}
				// The compare location is appended for both reviewed and pending rows when
				// duibiaddress is non-empty.
				if(!Utils.isEmpty(list.get(position).getDuibiaddress())){
					holder.text1.append("\n位置："+list.get(position).getDuibiaddress());
				}
			}else if (src.equals("8")) {
				// In mode "8" a pending row never shows approve; INVISIBLE keeps its space in the
				// layout. For "陌生拜访" entries the reject button is relabelled "删除", and its click
				// handler checks that label to run a delete instead of opening the reject popup.
				holder.imgMore.setVisibility(View.VISIBLE);
				if (list.get(position).getState().equals("0")) {
					holder.type.setText("待审核");

					holder.text1.setText("");
					holder.text1.setVisibility(View.VISIBLE);
					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setText("编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
						holder.boHuiBtn.setVisibility(View.INVISIBLE);
					} else {
						holder.boHuiBtn.setText("删除");
						holder.boHuiBtn.setVisibility(View.VISIBLE);
					}
					holder.layout.setVisibility(View.VISIBLE);
					holder.addr.setText(list.get(position).getAddress());
					holder.piZhunBtn.setVisibility(View.INVISIBLE);
					holder.duibiBtn.setVisibility(View.GONE);
				} else if (list.get(position).getState().equals("1") || list.get(position).getState().equals("2")) {
					holder.type.setText("已审核");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					// Unlike modes "1" and "3", mode "8" keeps the delete icon hidden for reviewed
					// and rejected rows.
					holder.imgDel.setVisibility(View.GONE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text1.setText("");
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				} else if (list.get(position).getState().equals("3")) {
					holder.type.setText("已驳回");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.GONE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText( "驳回操作人:"+list.get(position).getCheckname()
							+ "\n驳回时间:" + list.get(position).getCheckdate()
							+ "\n驳回原因:" + list.get(position).getCheckbak());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				}
			}else if (src.equals("9")) {
				// Mode "9" matches mode "4", except that pending rows get no action buttons at
				// all.
				if(list.get(position).getState().equals("1") ||list.get(position).getState().equals("2")){
					if (list.get(position).getIshide().equals("1")){
						holder.type.setText("已审核-隐藏");
					}else{
						holder.type.setText("已审核");
					}

					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.time.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText("业务员:"+list.get(position).getYwyname()
							+ "\n审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
				}else{
					if (list.get(position).getIshide().equals("1")){
						holder.type.setText("待审核-隐藏");
					}else{
						holder.type.setText("待审核");
					}

					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setVisibility(View.VISIBLE);
						holder.text1.setText("");
						holder.text1.setText("业务员:"+list.get(position).getYwyname()+"\n编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
					}else {
						holder.text1.setVisibility(View.VISIBLE);
						holder.text1.setText("");
						holder.text1.setText("业务员:"+list.get(position).getYwyname());
					}

					holder.piZhunBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
				}
				if(!Utils.isEmpty(list.get(position).getDuibiaddress())){
					holder.text1.append("\n位置："+list.get(position).getDuibiaddress());
				}
			}else{
				if (list.get(position).getState().equals("0")) {
					holder.type.setText("待审核");

					holder.text1.setText("");
					holder.text1.setVisibility(View.VISIBLE);
					if(!list.get(position).getLevelname().equals("陌生拜访")){
						holder.text1.setText("编辑人:"+list.get(position).getEditname()+"\n编辑时间:"+list.get(position).getEditcreatedate()
								+"\n编辑内容:"+list.get(position).getEditcontent());
					}
					holder.layout.setVisibility(View.VISIBLE);
					holder.addr.setText(list.get(position).getAddress());
					holder.piZhunBtn.setVisibility(View.VISIBLE);
					holder.duibiBtn.setVisibility(View.VISIBLE);
					holder.boHuiBtn.setVisibility(View.VISIBLE);
				} else if (list.get(position).getState().equals("1")) {
					holder.type.setText("已审核");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text1.setText("");
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("审核人:"+list.get(position).getCheckname()+"\n审核时间:"+list.get(position).getCheckdate());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				} else if (list.get(position).getState().equals("3")) {
					holder.type.setText("已驳回");
					holder.piZhunBtn.setVisibility(View.GONE);
					holder.boHuiBtn.setVisibility(View.GONE);
					holder.duibiBtn.setVisibility(View.GONE);
					holder.text1.setVisibility(View.GONE);
					holder.imgDel.setVisibility(View.VISIBLE);
					holder.text1.setVisibility(View.VISIBLE);
					holder.text2.setText("发起时间:"+list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length()-3));
					holder.text1.setText("");
					holder.text1.setText( "驳回操作人:"+list.get(position).getCheckname()
							+ "\n驳回时间:" + list.get(position).getCheckdate()
							+ "\n驳回原因:" + list.get(position).getCheckbak());
					if(list.get(position).getSex() != null && list.get(position).getBak() != null){
						String sex = "\n客户性别:";
						if(list.get(position).getSex().equals("0")){
							sex += "女";
						}else if(list.get(position).getSex().equals("1")){
							sex += "男";
						}else if(list.get(position).getSex().equals("4")){
							sex += "公司/单位";
						}
						if(!Utils.isEmpty(list.get(position).getBak())){
							sex += "\n客户备注:"+list.get(position).getBak();	
						}
						holder.text1.append(sex);
						}
				}
			}
			
			// Splits the comma-separated imgs field and takes the first path as the thumbnail. If
			// a file exists at that path, the image is loaded locally and a tap opens the full
			// list in Activity_Skim_Image at index 0. Otherwise the path is passed to BitmapUtils
			// as is, and taps do nothing.
			List<String> list1 = Arrays.asList(Utils.strToArray(list.get(position).getImgs(), ","));
			final ArrayList<String> imgListIntent = new ArrayList<String>();
			imgListIntent.addAll(list1);
			File file = new File(imgListIntent.get(0));
			
			if (list1.size()>0) {
				if (!file.exists()) {
					// 从网络获取
					holder.img.setOnClickListener(null);
					bitmap.display(holder.img,imgListIntent.get(0));
				} else {
					// 从本地获取
					bitmap.display(holder.img,imgListIntent.get(0));
					holder.img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, Activity_Skim_Image.class);
							intent.putExtra("image_index", 0);
							intent.putExtra("image_urls", imgListIntent);
							intent.putExtra("src", "2");
							context.startActivity(intent);
						}
					});
				}
			}
			
			// Approve asks for confirmation, then sends yesorno "1" for this row's id. currentPos
			// is set first so the reply removes this row.
			holder.piZhunBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentPos = position;
					Dialog_Center center = new Dialog_Center(context, "确定审核批准吗？");
					center.dialog();
					center.setOnAlertListener(new AlertListener() {
						
						@Override
						public void ok() {
							// 批准
							reviewHttp(list.get(position).getId(), "1");
						}
						
						@Override
						public void cancel() {
							
						}
					});
					
				}
			});
			// Final copy of the holder lets the listener read the button's current label when it
			// is clicked, not when it is bound.
			final ViewHolder h = holder;
			holder.boHuiBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentPos = position;
					// The label decides the action. "删除", set only for mode "8" pending rows,
					// confirms and deletes, and any other label opens the reject-reason popup.
					if(h.boHuiBtn.getText().toString().equals("删除")) {
						Dialog_Center center = new Dialog_Center(context, "确定删除吗？");
						center.dialog();
						center.setOnAlertListener(new AlertListener() {

							@Override
							public void ok() {
								deleteHttp(list.get(position).getId());
							}

							@Override
							public void cancel() {

							}
						});
					} else {
						// Shows the keyboard for the popup's edit field before the popup opens.
						Utils.toggleInput(context);
						showPop(v,"");
					}
				}
			});
			holder.imgDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					currentPos = position;
					Dialog_Center center = new Dialog_Center(context, "确定删除吗？");
					center.dialog();
					center.setOnAlertListener(new AlertListener() {
						
						@Override
						public void ok() {
							deleteHttp(list.get(position).getId()); 
						}
						
						@Override
						public void cancel() {
						}
					});
					
				}
			});
			// Opens the compare screen with the customer id and coordinates, expecting a result
			// under request code 3. Mode "8" passes src "9" to that screen.
			holder.duibiBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Client_BiDui.class);
					intent.putExtra("customerid", list.get(position).getId());
					intent.putExtra("lat", list.get(position).getLat());
					intent.putExtra("lng", list.get(position).getLng());
					if(!Utils.isEmpty(src) && src.equals("8")){
						intent.putExtra("src", "9");
					}
					((Activity)context).startActivityForResult(intent, 3);
				}
			});
		}catch (Exception e){
			System.out.println(e.toString());
			holder.img.setOnClickListener(null);
			holder.piZhunBtn.setOnClickListener(null);
			holder.boHuiBtn.setOnClickListener(null);
			holder.imgDel.setOnClickListener(null);
			holder.duibiBtn.setOnClickListener(null);
		}
		return convertView;
	}
	/**
	 * The single reject popup shared by all rows. It is focusable and uses INPUT_METHOD_NEEDED so
	 * its edit field can take the keyboard, and ADJUST_RESIZE keeps the popup above the keyboard.
	 * Tapping outside dismisses it.
	 */
	private void popupInit() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_circle_comment, null);
		savePop = (TextView) view.findViewById(R.id.btn_default);
		changeEditPop = (EditText) view.findViewById(R.id.edit);
		savePop.setText("保存");
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		savePop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text shows a prompt and keeps the popup open; otherwise the trimmed text
				// becomes checkbak and a reject (yesorno "0") is sent for the row at currentPos.
				if(Utils.isEmpty(changeEditPop.getText().toString())){
					DialogFactory.showDialog(context, "请填写驳回原因");
					return;
				}
				checkbak = changeEditPop.getText().toString().trim();
				reviewHttp(list.get(currentPos).getId(), "0");
				Utils.hideInput(context, v);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Shows the popup at the bottom of the window and sets the field to info. The only caller
	 * passes an empty string, so each opening starts blank with the hint visible.
	 */
	private void showPop(View view,String info) {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		changeEditPop.requestFocus();
		changeEditPop.setHint("请填写驳回原因");
		changeEditPop.setText(info);

	}
	/**
	 * Closes the loading dialog for every message. Code 200 goes to reviewBackInfo and 202 goes to
	 * deleteBackInfo, while other codes only close the dialog.
	 */
	@Override
	public void handlerMessage(Message message) {
		DialogFactory.dialogDismiss(context, dialog);
		switch (message.what) {
		case 200:
			reviewBackInfo(message.obj.toString());
			break;
		case 202:
			deleteBackInfo(message.obj.toString());
			break;
		}
		
	}
	
	/**
	 * Builds the query from the customer id, the company and user ids from UserData, and yesorno
	 * ("1" approve, "0" reject with checkbak). Only the reject popup sends "0".
	 */
	private void reviewHttp(String customerID,String isPassed){
		dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("id",customerID);
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("yesorno",isPassed);
		if (isPassed.equals("0")) {
			params.addQueryStringParameter("checkbak", checkbak);
		}
		xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Custom_audit&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Shows the server's msg text either way, and a state of "false" stops there. On success the
	 * entry is added to deletlist before list.remove, because removal shifts later rows down: with
	 * currentPos 2 in five rows, the entry at 2 is saved, then rows 3 and 4 become 2 and 3. A
	 * reply missing a key raises JSONException, which is printed, and nothing is removed.
	 */
	private void reviewBackInfo(String result){
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("state");
			DialogFactory.showToastLong(context, obj.getString("msg"));
			if (status.equals("false")) {
				return;
			}else {
				deletlist.clear();
				if (!src.equals("4")) {
					change_redpoit.change_kehu_redpoint();
				}
				deletlist.add(list.get(currentPos));
				list.remove(currentPos);
				notifyDataSetChanged();
				ex_adapter.getDataHttp(deletlist);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	
	/**
	 * A delete sends only the customer id; it uses xutilsHttp_2, and its reply is handled under
	 * message code 202.
	 */
	private void deleteHttp(String customerID){
		dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
		params = new RequestParams();
		params.addQueryStringParameter("id",customerID);
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Delete_Customer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * Follows the same steps as reviewBackInfo after a success, but leaves the red-point callback
	 * alone.
	 */
	private void deleteBackInfo(String result){
		try {
			JSONObject obj = new JSONObject(result);
			String status = obj.getString("state");
			DialogFactory.showToastLong(context, obj.getString("msg"));
			if (status.equals("false")) {
				return;
			}else {
				deletlist.clear();
				deletlist.add(list.get(currentPos));
				list.remove(currentPos);
				notifyDataSetChanged();
				ex_adapter.getDataHttp(deletlist);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Must be set before any review or delete reply arrives, since both success paths call it.
	 */
	public void setEx_adapter(Ex_Adapter ex_adapter) {
		this.ex_adapter = ex_adapter;
	}

	/**
	 * Told after each successful review or delete, with a list holding only the entry just
	 * removed.
	 */
	public interface Ex_Adapter{
		public void getDataHttp(ArrayList<Entity_Client_SheHe> olddata);
	}

	
}
