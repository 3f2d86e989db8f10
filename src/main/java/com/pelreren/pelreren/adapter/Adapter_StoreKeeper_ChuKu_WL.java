/*
 * Renders a list of work items. Each row has a type label, an action button and a nested one-row
 * product list, and that product row nests the item's detail entries. The button appears only when
 * the item's realcount parses above zero. On click, detail entries with a negative count are
 * joined into one string and sent in an HTTP request. The reply comes back through handlerMessage,
 * and the outbound activity is started for the clicked row unless the reply's state is "false";
 * with no negative entries the activity is started at once. The clicked row is held in currentPos
 * between the request and its reply.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Chuku_WL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_StoreKeeper_ChuKu_WL extends BaseAdapter implements OnReceiveMessageListener {

	private List<Entity_Work> list;
	private Context context;
	/**
	 * Reassigned on every getView call, so it refers to the product adapter of the row built last.
	 */
	private Adapter_Product_Out adapterProduct;
	/**
	 * Loading dialog shown by panKuFuHttp and dismissed by handlerMessage when a message arrives.
	 */
	private Dialog dialog;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Position of the row clicked last, read by jiaokuBackInfo after the asynchronous reply.
	 */
	private int currentPos;
	/**
	 * Routes HTTP results from xhu back to handlerMessage through OnReceiveMessageListener.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;

	public Adapter_StoreKeeper_ChuKu_WL(Context context, List<Entity_Work> list,
			String from) {
		this.list = list;
		this.context = context;
		// The holder must exist before xhu is built, because xhu is handed it to post its results.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_workshop_ylwuliao, null);
			viewHolder = new ViewHolder();
			viewHolder.ruKuBtn = (TextView) convertView
					.findViewById(R.id.ruKuBtn);
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);

			viewHolder.listViewProduct = (ListView) convertView
					.findViewById(R.id.listViewProduct);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, because a recycled row may still show the button state of the item
		// it showed before.
		viewHolder.ruKuBtn.setVisibility(View.GONE);
		viewHolder.ruKuBtn.setText("出库");

		viewHolder.type.setText(list.get(position).getFtype());

		// A fresh one-element product list copied from the work item, so the nested adapter always
		// shows exactly one product row.
		final List<Entity_Product> listOut = new ArrayList<Entity_Product>();

		Entity_Work.Entity_Product pro = new Entity_Work.Entity_Product();

		pro.setName(list.get(position).getName());
		pro.setProductid(list.get(position).getProductid());
		pro.setCount(list.get(position).getCount());
		pro.setProductcount(list.get(position).getProductcount());
		pro.setUnit1(list.get(position).getUnit1());
		pro.setUnit3(list.get(position).getUnit3());
		pro.setUnit4(list.get(position).getUnit4());


		
		pro.setKucun(list.get(position).getKucun());
		pro.setRealcount(list.get(position).getRealcount());
		pro.setDuanque(list.get(position).getDuanque());
		pro.setMincount(list.get(position).getMincount());
		pro.setDmincount(list.get(position).getDmincount());
		
		pro.setDailingcount(list.get(position).getDailingcount());
		pro.setYilingcount(list.get(position).getYilingcount());
		
	
		
		listOut.add(pro);
		
		// Example: realcount "3" with count "5" shows the button as 部分出库; realcount "5" shows 出库;
		// empty or "0" leaves it hidden.
		if (!Utils.isEmpty(list.get(position).getRealcount())
				&& Double.parseDouble(list.get(position).getRealcount()) > 0.0) {
			viewHolder.ruKuBtn.setVisibility(View.VISIBLE);
			viewHolder.ruKuBtn.setText("出库");
			try {
				// If count does not parse, the catch keeps the text 出库.
				if (Double.parseDouble(list.get(position).getRealcount()) < Double.parseDouble(list.get(position).getCount())) {
					viewHolder.ruKuBtn.setText("部分出库");
				}
			} catch (Exception ex) {
			}
		}

		// The row position is passed so the nested adapters can reach
		// list.get(position).getDetail().
		adapterProduct = new Adapter_Product_Out(context,
				listOut, position);

		viewHolder.listViewProduct.setAdapter(adapterProduct);

		viewHolder.ruKuBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored because the HTTP path opens the activity later, in jiaokuBackInfo, once
				// this click handler has returned.
				currentPos = position;

				// 数量为负的明细需先提交盘点，成功后再进入出库界面
				String detail = "";
				// listOut always holds one element here, so in practice this only checks that the
				// item has detail entries.
				if (listOut.size() > 0
						&& list.get(position).getDetail().size() > 0) {
					for (int j = 0; j < list.get(position).getDetail().size(); j++) {
						// A count that is null or not numeric is skipped.
						try {
						if (Double.parseDouble(list.get(position).getDetail()
								.get(j).getCount()) < 0) {
							// Each negative entry adds id_productid_libraryid_count and a comma;
							// two such entries give a string ending in a comma, which is trimmed
							// below.
							detail = detail
									+ list.get(position).getDetail().get(j)
											.getId() + "_"
									+ list.get(position).getProductid() + "_"
									+ list.get(position).getDetail().get(j)
											.getLibraryid() + "_"
									+ list.get(position).getDetail().get(j)
											.getCount() + ",";
						}
						} catch (Exception ex) {
						}
					}
				}
				// With no negative entry the activity opens directly with request code 2, and the
				// position is passed as a string.
				if (Utils.isEmpty(detail)) {

					Intent i = new Intent(context,
							Activity_Product_Chuku_WL.class);
					 i.putExtra("pos", currentPos + "");
					 // Passing the work item as an extra requires Entity_Work to be Serializable
					 // or Parcelable.
					 i.putExtra("data", list.get(position));
					 ((Activity) context).startActivityForResult(i, 2);

				} else {
					// Here detail is non-empty and ends with a comma, so dropping the last
					// character removes exactly that separator.
					detail = detail.substring(0, detail.length() - 1);

					panKuFuHttp(detail);
				}

			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ListView listViewProduct;
		private TextView ruKuBtn;
		private TextView type;

	}

	/**
	 * Binds the single product summary of a work item. Four of its text views are hidden, and the
	 * item's detail entries are shown through a nested Adapter_Product_In.
	 */
	public class Adapter_Product_Out extends BaseAdapter {

		private List<Entity_Product> listProduct;
		private Context context;
		private int partentPos;

		public Adapter_Product_Out(Context context,
				List<Entity_Product> listProduct, int partentPos) {
			this.context = context;
			this.listProduct = listProduct;
			this.partentPos = partentPos;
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

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_storekeeper_wuliao_prolist, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView
						.findViewById(R.id.text4);
				viewHolder.text5 = (TextView) convertView
						.findViewById(R.id.text5);
				viewHolder.text6 = (TextView) convertView
						.findViewById(R.id.text6);
				viewHolder.text7 = (TextView) convertView
						.findViewById(R.id.text7);
				viewHolder.text8 = (TextView) convertView
						.findViewById(R.id.text8);
				viewHolder.text9 = (TextView) convertView
						.findViewById(R.id.text9);
				viewHolder.text10 = (TextView) convertView
						.findViewById(R.id.text10);
				viewHolder.listView = (ListView) convertView
						.findViewById(R.id.listView);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			
			viewHolder.text1.setText(listProduct.get(position).getName());

			
			viewHolder.text2.setText("可用:"
					+ listProduct.get(position).getRealcount()
					+ listProduct.get(position).getUnit1());

			
			viewHolder.text3.setVisibility(View.GONE);
			viewHolder.text7.setVisibility(View.GONE);
			viewHolder.text10.setVisibility(View.GONE);
			viewHolder.text9.setVisibility(View.GONE);

			
			// Example: unit3 "1", productcount "20", unit1 "kg", unit4 "box" display as
			// "1x20kg/box".
			viewHolder.text4.setText(listProduct.get(position).getUnit3()
					+ "x"
					+ listProduct.get(position).getProductcount()
					+ listProduct.get(position).getUnit1() + "/"
					+ listProduct.get(position).getUnit4());

			
			viewHolder.text8.setText("短缺:"
					+ listProduct.get(position).getDuanque()
					+ listProduct.get(position).getUnit1());

		
			viewHolder.text5.setText("库存:"
					+ listProduct.get(position).getKucun()
					+ listProduct.get(position).getUnit1());
			viewHolder.text6.setText("需出库:"
					+ listProduct.get(position).getCount()
					+ listProduct.get(position).getUnit1());

			viewHolder.text5.setTextColor(context.getResources().getColor(
					R.color.grey_text));
			viewHolder.text6.setTextColor(context.getResources().getColor(
					R.color.grey_text));

			// A negative dmincount hides the shortage line but keeps its space (INVISIBLE). If
			// parsing fails, the view keeps whatever visibility a recycled row had.
			try {
				if (Double.parseDouble(Utils.nullToZero(listProduct.get(
						position).getDmincount())) < 0) {
					viewHolder.text8.setVisibility(View.INVISIBLE);
				} else
					viewHolder.text8.setVisibility(View.VISIBLE);
			} catch (Exception ex) {

			}

			// Details come from the outer list through partentPos, not from listProduct, so this
			// row lists every detail entry of its work item.
			Adapter_Product_In adapterIn = new Adapter_Product_In(context,
					list.get(partentPos).getDetail(), partentPos);
			
			viewHolder.listView.setAdapter(adapterIn);

			return convertView;
		}

		private class ViewHolder {
			private ListView listView;
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private TextView text6;
			private TextView text7;
			private TextView text8;
			private TextView text9;
			private TextView text10;

		}

	}

	/**
	 * Lists a work item's detail entries with start date, name and available stock; parentPos
	 * selects the work item whose unit is shown.
	 */
	public class Adapter_Product_In extends BaseAdapter {

		private List<Entity_Product> listProIn;
		private Context context;
		private int parentPos;

		public Adapter_Product_In(Context context,
				List<Entity_Product> listProIn, int parentPos) {
			this.context = context;
			this.listProIn = listProIn;
			this.parentPos = parentPos;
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

			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_storekeeper_list_in, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView
						.findViewById(R.id.text4);
				viewHolder.text5 = (TextView) convertView
						.findViewById(R.id.text5);
				viewHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text2.setText(listProIn.get(position).getName());

			// The unit is taken from the parent work item, not from the detail entry.
			viewHolder.text3.setText("可用库存:"
					+ listProIn.get(position).getRealcount()
					+ list.get(parentPos).getUnit1());
			viewHolder.text4.setVisibility(View.GONE);

			viewHolder.text1.setText(listProIn.get(position).getStartdate());
			// The extra layout and text4 are hidden on every bind; text5 is looked up but never
			// set here.
			viewHolder.layout.setVisibility(View.GONE);

			return convertView;
		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private TextView text3;
			private TextView text4;
			private TextView text5;
			private LinearLayout layout;

		}

	} 
	
	/**
	 * Dismisses the dialog for every message, whatever its code, but only what == 200 is parsed as
	 * a reply; other codes just close the dialog.
	 */
	@Override
	public void handlerMessage(Message msg) {
		DialogFactory.dialogDismiss(context, dialog);
		if (msg.what == 200) {
			String rtn = msg.obj.toString();
			jiaokuBackInfo(rtn);
		}
		
	}

	/**
	 * Shows a saving dialog, then sends company id, user id and the joined detail string as query
	 * parameters; the result returns through handlerHolder to handlerMessage.
	 */
	private void panKuFuHttp(String detail) {

		dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

		params = new RequestParams();

		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("userid", UserData.UserId(context));
		params.addQueryStringParameter("detail", detail);

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_pandian2&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A state of "false" shows the server's msg and stays on the list; any other state opens the
	 * outbound activity. A reply without a state key throws JSONException, which is printed, and
	 * no activity opens.
	 */
	private void jiaokuBackInfo(String rtn) {

		try {
			JSONObject json = new JSONObject(rtn);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToastLong(context, json.getString("msg"));
				return;
			}

			// 进入出库界面

			Intent i = new Intent(context, Activity_Product_Chuku_WL.class);
			i.putExtra("pos", currentPos + "");
			// Uses currentPos rather than a captured position, so a second click before the reply
			// arrives changes which item is opened.
			i.putExtra("data", list.get(currentPos));
			((Activity) context).startActivityForResult(i, 2);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}


}
