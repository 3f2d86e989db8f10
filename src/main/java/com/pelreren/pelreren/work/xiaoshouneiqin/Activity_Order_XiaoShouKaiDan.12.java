package com.pelreren.pelreren.work.xiaoshouneiqin;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.voice.VoiceRecognition;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;
import com.pelreren.pelreren.utils.voice.ui.BaiduASRDigitalDialog;
import com.pelreren.pelreren.utils.voice.ui.DigitalDialogInput;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售开单
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {
	private CommonRecogParams apiParams;
	private MyRecognizer myRecognizer = null;
	private DigitalDialogInput input;
	private ChainRecogListener listener;
	private EditText remarks;
	/** 订单类型 销售／退货 */
	private TextView orderType;
	private LinearLayout layout;
	/**
	 * This is set by row click handlers and cleared by the first getView that sees it.
	 */
	private Boolean isCalculate = false;
	private EditText minPrice;
	private TextView textView1;
	private TextView textView2;
	private int currentPos;
	private Dialog_List dialog_List;
	/** 附加提示框选择  选择框类型*/
	private String dialogType;
	/** 选中产品的序号计数 */
	private int moncout = 0;
	/** 弹出提示框 */
	private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	/** 产品信息数组 初始化 */
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	/** 列表中显示的附加信息类型 */
	private String selectType = "";
	/**
	 * The long press on a row's info layout acts only while this is 0.
	 */
	private int tuitype = 0;
	/** 客户编号 */
	private String clientid;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Request code 500 is used for the voice-input permission. If it is granted, recognition
		// writes into remarks. If it is denied, the dialog can take the user to the app's settings
		// page.
		case 500:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				VoiceRecognition.listener(remarks);
			} else {
				Dialog_Center dialog_Center = new Dialog_Center(this,
						"请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
				dialog_Center.dialog();
				dialog_Center
						.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								// 点击的是确定按钮时的处理代码
								getAppDetailSettingIntent(Activity_Order_XiaoShouKaiDan.this);
							}

							@Override
							public void cancel() {
							}
						});
			}
			break;

		default:
			break;
		}
	}
	private boolean running = false;
	/**
	 * 开始语音识别
	 */
	protected void start() {
		// Recognition parameters are read from the default shared preferences on every start.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		Map<String, Object> params = apiParams.fetch(sp);
		input = new DigitalDialogInput(myRecognizer, listener, params);
		Intent intent = new Intent(this, BaiduASRDigitalDialog.class);
		// The dialog activity receives its input through this static field rather than through the
		// intent.
		BaseApplication.digitalDialogInput = input;
		// The endpoint timeout is put into the params map after the input has been built from it.
		params.put("vad.endpoint-timeout", 2500);
		running = true;

		// Request code 16 identifies the recognition dialog result.
		startActivityForResult(intent, 16);
	}
	/**
	 * Shows one product per row. All row state (selection, unit, promotions) is kept as strings on
	 * the Entity_Client items, and the handlers edit those items directly. Count fields must hold
	 * integer strings, because Integer.parseInt throws on anything else once nullToZero has run.
	 */
	public class Adapter_Product_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
		/** 整合 handler */
		private HandlerUtils.HandlerHolder handlerHolder = null;
		/** 附加条目 数组 */
		private String[] moreArray = { "手动修改价格跟踪","查看手动修改价格跟踪日志" };
		private class ViewHolder {
			/** 产品图标  */
			private ImageView proImg;
			/** 点击显示的 布局 */
			private LinearLayout countLayout;
			/** 产品名称 */
			private TextView name;
			/** 最小销售单位金额 */
			private TextView minPrice;
			/** 最大销售单位金额 */
			private TextView maxPrice;
			/** 规格 */
			private TextView unit;
			/** + */
			private ImageView addImg;
			/** 显示减号 */
			private ImageView reduceImg;
			/** 显示下方的选项栏最小销售单位 */
			private ImageView minImg;
			/** 显示下方的选项栏最大销售单位 */
			private ImageView maxImg;
			/** 显示选中的销售数量 */
			private TextView countText;
			/** 数量单位 */
			private TextView countUnit;
			/** 销售金额 */
			private TextView totalText;
			/**对应条件*/
			private TextView type;
			/** 下方布局 */
			private LinearLayout linearLayout;
			/** 第一项布局 */
			private LinearLayout linearLayout1;
			/** 第二项布局 */
			private RelativeLayout relativeLayout;
		}
		

		private Context context;
		/** 外部传来的 数据源 */
		private List<Entity_Client> list;

		/**
		 * The list is kept by reference, so count and unit changes made here write into the
		 * caller's items.
		 */
		public Adapter_Product_List(Context context, List<Entity_Client> list) {
			super();
			this.context = context;
			this.list = list;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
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
			// Item ids are positions, so they change whenever the list order changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.proImg = (ImageView) convertView.findViewById(R.id.img);
				holder.countLayout = (LinearLayout) convertView
						.findViewById(R.id.countLayout);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.minPrice = (TextView) convertView
						.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) convertView
						.findViewById(R.id.maxPrice);
				holder.unit = (TextView) convertView.findViewById(R.id.unit);
				holder.addImg = (ImageView) convertView
						.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) convertView
						.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) convertView
						.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) convertView
						.findViewById(R.id.maxImg);
				holder.countText = (TextView) convertView
						.findViewById(R.id.countText);
				holder.countUnit = (TextView) convertView
						.findViewById(R.id.countUnit);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.totalText = (TextView) convertView
						.findViewById(R.id.totalText);
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.infoLayout);
				holder.linearLayout1 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout1);
				holder.relativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout01);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the count area is hidden first and shown again below only for
			// a nonzero count. Without this, a reused view would keep the previous item's count.
			holder.reduceImg.setVisibility(View.INVISIBLE);
			holder.countLayout.setVisibility(View.INVISIBLE);
			holder.totalText.setVisibility(View.INVISIBLE);
			holder.name.setText(list.get(position).getName());
			// A sales price of "0" falls back to price1 for display. The same rule applies to the
			// large unit with xsprice2 and price2.
			if((list.get(position).getXsprice1()).equals("0")){
				holder.minPrice.setText(list.get(position).getPrice1() + "元/"
						+ list.get(position).getUnit1()+"(厂价:"+list.get(position).getCjprice1()+"元/"+list.get(position).getUnit1()+")");
			}else{
				holder.minPrice.setText(list.get(position).getXsprice1() + "元/"
						+ list.get(position).getUnit1()+"(厂价:"+list.get(position).getCjprice1()+"元/"+list.get(position).getUnit1()+")");
			}
			if((list.get(position).getXsprice2()).equals("0")){
				holder.maxPrice.setText(list.get(position).getPrice2() + "元/"
						+ list.get(position).getUnit4()+"(厂价:"+ Utils.mul(list.get(position).getCjprice1(),list.get(position).getCount())+"元/"+list.get(position).getUnit4()+")");
			}else{
				holder.maxPrice.setText(list.get(position).getXsprice2() + "元/"
						+ list.get(position).getUnit4()+"(厂价:"+ Utils.mul(list.get(position).getCjprice1(),list.get(position).getCount())+"元/"+list.get(position).getUnit4()+")");
			}
			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
			// unittype "2" marks the large unit as selected. Any other value counts as the small
			// unit.
			if (list.get(position).getUnittype().equals("2")) {
				holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
				holder.minImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			} else {
				holder.minImg.setImageResource(R.drawable.img_checkbox_check);
				holder.maxImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			}
			final String unit1 = list.get(position).getUnit1();
			final String unit2 = list.get(position).getUnit4();
			// The extra info chosen by selectType is shown only when none of the seven promotion
			// or damage flags is "1". Otherwise the promotion summary replaces it.
			if (!list.get(position).getYhZengSong().equals("1") &&
					!list.get(position).getYhDisCount().equals("1") &&
					!list.get(position).getYhZengSongCom().equals("1") &&
					!list.get(position).getYhZengSongComToSale().equals("1") &&
					!list.get(position).getYhCuXiao().equals("1") &&
					!list.get(position).getTypeposun().equals("1") && 
					!list.get(position).getYhCu2Xiao().equals("1")
					) {
				if (selectType.equals("sellmoney")) {
					holder.type.setText(list.get(position).getSellmoney());
				}else if(selectType.equals("sellcount")) {
					holder.type.setText(list.get(position).getSellcount());
				}else if(selectType.equals("sellhz")) {
					holder.type.setText(list.get(position).getSellhz());
				}else if(selectType.equals("yuejunmoney")) {
					holder.type.setText(list.get(position).getYuejunmoney());
				}else if(selectType.equals("kucun")) {
					holder.type.setText(list.get(position).getKucun());
				}else if(selectType.equals("realcount")) {
					if (list.get(position).getUnittype().equals("2")) {
						holder.type.setText(list.get(position).getRealcount2());
					} else {
						holder.type.setText(list.get(position).getRealcount());
					} 
				}else{
					holder.type.setText("已销售:"+list.get(position).getProduct_xscs()+"次");
				}
			} else {
				holder.type.setText("优惠:含");
				// Promotion quantities are labelled with the unit that is currently selected,
				// large for unittype "2" and small otherwise.
				String UnitText="";
				if(list.get(position).getUnittype().equals("2")){
					UnitText=unit2;
				}else{
					UnitText=unit1;
				}
				// With the discount flag on, the discount part is added only if another promotion
				// is also on or the discount count is nonzero. Otherwise the text is cleared to
				// "", and the giveaway parts below are appended without the "优惠:含" prefix.
				if (list.get(position).getYhDisCount().equals("1")) {
					if (list.get(position).getYhZengSong().equals("1")
							|| list.get(position).getYhZengSongCom().equals("1")
							|| list.get(position).getYhZengSongComToSale().equals("1")
							|| list.get(position).getYhCuXiao().equals("1")
							|| list.get(position).getYhCu2Xiao().equals("1")
							||!(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))==0)
							) {
						holder.type.setText(holder.type.getText().toString() + list.get(position).getYhDisCountCount()+UnitText+list.get(position).getYhDisCountData()+"折");
					} else {
						holder.type.setText("");
						
					}
				}
				if (list.get(position).getYhZengSong().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongData()+UnitText+"业务员赠送客户");
				}
				if (list.get(position).getYhZengSongCom().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongDataCom()+UnitText+"公司赠送客户");
				}
				if (list.get(position).getYhZengSongComToSale().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhZengSongDataComToSale()+UnitText+"公司赠送业务员");
				}
				if (list.get(position).getYhCuXiao().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhCuXiaoData()+UnitText+"促销礼品或试用品赠给客户");
				}
				if (list.get(position).getYhCu2Xiao().equals("1")) {// 电子优惠 赠送
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getYhCuXiao2Data()+UnitText+"促销礼品或试用品赠给业务员");
				}
				if (list.get(position).getTypeposun().equals("1")) {// 破损补发
					holder.type.setText(holder.type.getText().toString()+" "+list.get(position).getPosuncount()+UnitText+"为破损补发或其他补发");
				}
			}

			if (!Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.reduceImg.setVisibility(View.VISIBLE);
				holder.totalText.setVisibility(View.VISIBLE);
				holder.countText.setText(list.get(position).getSelectCount());
				// Only the per-row total is skipped here; the order-wide total is handled by the
				// isCalculate block below.
				if (!isCalculate) {
					changeItemTotleMoney(position, holder.totalText,
							holder.countUnit, unit1, unit2);
				}
			}
			// isCalculate is shared by every row. Click handlers set it, and the next getView call
			// clears it and runs getTotalCount once. While it is set, getView skips the per-row
			// total at 336, because the handler has already updated that row.
			if (isCalculate) {
				isCalculate = false;
				getTotalCount();
			}
			// This final copy lets the click handlers reach the row's views.
			final ViewHolder h = holder;
			holder.addImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isCalculate = true;
					if(!orderType.getText().toString().equals("退货")){
						// While the units left after subtracting every giveaway count are below 1,
						// and the discount flag is "1" and its data is not "10", the added unit
						// also goes into the discounted count. For example, with 2 selected, 2
						// given away and the discount at "8": 2-2=0, so the discount count rises
						// to 1 and the selection to 3.
						if(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))-
								Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data()))<1
								&&list.get(position).getYhDisCount().equals("1")&&!list.get(position).getYhDisCountData().equals("10")) {
							list.get(position).setYhDisCountCount(""+(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
						}
						list.get(position).setSelectCount(""
								+ (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));
						// 首次选中时分配序号
						if (Utils.isEmpty(list
								.get(position).getBarcode())
								&& !Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
							moncout = moncout + 1;
							list.get(position).setBarcode(moncout + "");
						}
						changeItemTotleMoney(position, h.totalText,
								h.countUnit, unit1, unit2);
						Adapter_Product_List.this.notifyDataSetChanged();
					} else {
						// In return mode with no cumulative sales loaded, this click does not
						// raise the count. The row index and its total and unit views are stored
						// in fields before checkTuiData() runs.
						if(Utils.isEmpty(list.get(position).getLeijixscount())){
							currentPos = position;
							textView1 = h.totalText;
							textView2 = h.countUnit;
							checkTuiData();
						}else{
							if(list.get(currentPos).getUnittype().equals("2")){
								// In large-unit mode the cumulative sales, counted in small units,
								// are divided by count before the comparison. For example,
								// cumulative 24 with count 12 allows at most 2 large units.
								if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1>Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							} else {
								// In small-unit mode the return count is compared directly with
								// the cumulative sales.
								if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) + 1>Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							}
							if(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))-Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))-
									Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data()))<1
									&&list.get(position).getYhDisCount().equals("1")&&!list.get(position).getYhDisCountData().equals("10")) {
								list.get(position).setYhDisCountCount(""+(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
							}
							list.get(position).setSelectCount(""
									+ (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));
							if (Utils.isEmpty(list
									.get(position).getBarcode())
									&& !Utils.isEmpty(list.get(position).getSelectCount())&&!list.get(position).getSelectCount().equals("0")) {
								moncout = moncout + 1;
								list.get(position).setBarcode(moncout + "");
							}
							changeItemTotleMoney(position, h.totalText,
									h.countUnit, unit1, unit2);
							Adapter_Product_List.this.notifyDataSetChanged();
						}
					}	
				}
			});
			holder.reduceImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v){
					isCalculate = true;
					// Nothing happens at a count of 0, so the count never goes negative.
					// changzengsong runs while the count still holds its value from before the
					// decrement.
					if (Integer.parseInt(Utils.nullToZero(list.get(position)
							.getSelectCount())) >= 1) {
						changzengsong(position);
						list.get(position).setSelectCount(""
								+ (Integer.parseInt(Utils.nullToZero(list.get(position)
										.getSelectCount())) - 1));
						// Clearing barcode at zero releases the sequence number, so the next
						// selection of this row gets a new one.
						if (list.get(position).getSelectCount().equals("0")) {
							list.get(position).setBarcode("");
						}
						changeItemTotleMoney(position, h.totalText, h.countUnit,
								unit1, unit2);
						Adapter_Product_List.this.notifyDataSetChanged();
					}
				}
			});
			// 最小销售单位
			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rows carrying the company-to-salesperson giveaway keep their unit fixed.
					if(list.get(position).getYhZengSongComToSale().equals("1")){
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
						return;
					}
					// Despite the label above, this handler toggles between the two units either
					// way. In return mode the current count is checked against the limit for the
					// unit being switched to, and the switch is refused if it is over.
					if(list.get(position).getUnittype().equals("2")){
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("1");
					}else{
						
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("2");
					}
					isCalculate = true;
					changeItemTotleMoney(position, h.totalText,
							h.countUnit, unit1, unit2);
					notifyDataSetChanged();
				}
			});
			// This has the same toggle and limit checks as the small-unit handler above.
			holder.linearLayout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if(list.get(position).getYhZengSongComToSale().equals("1")){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
								return;
							}
							if(list.get(position).getUnittype().equals("2")){
								if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
									if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
										DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
										return;
									} 
								}
								list.get(position).setUnittype("1");
							}else{
								
								if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
									if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
										DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
										return;
									} 
								}
								list.get(position).setUnittype("2");
							}
							changeItemTotleMoney(position, h.totalText,
									h.countUnit, unit1, unit2);
							isCalculate = true;
							notifyDataSetChanged();
						}
					});
			// 最大销售单位
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(list.get(position).getYhZengSongComToSale().equals("1")){
						DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,"公司优惠赠送不能修改单位");
						return;
					}
					if(list.get(position).getUnittype().equals("2")){
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("1");
					}else{
						if(orderType.getText().toString().equals("退货")&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())){
							if(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount())) > Math.ceil(Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))/Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))){
								DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this, "退货数量不得超过两年累计销量");
								return;
							} 
						}
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, h.totalText,
							h.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});
			holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					// This acts only when tuitype is 0. Only the literal "0" opens the extra menu,
					// with dialogType "8". Any other value, including an empty string, fetches the
					// giveaway info and saves the row's views.
					currentPos = position;
					if(tuitype==0){
						if(list.get(currentPos).getSelectCount().equals("0")){
							dialogType = "8";
							listPop.clear();
							for (int i = 0; i < moreArray.length; i++) {
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(moreArray[i]);
								listPop.add(entity_Sign);
							}
							dialog_List.dialogInit(listPop);
						}else{
							getProductZsong(list.get(currentPos).getId());
							textView1 = h.totalText;
							textView2 = h.countUnit;
						}
					}
					return true;
				}
			});
			holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Unlike the info-layout long press, this one does not check tuitype. With a
					// count, it opens the soft keyboard if it is hidden and shows the count
					// editor.
					currentPos = position;
					if(list.get(currentPos).getSelectCount().equals("0")){
						dialogType = "8";
						listPop.clear();
						
						for (int i = 0; i < moreArray.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listPop.add(entity_Sign);
						}
						dialog_List.dialogInit(listPop);
					}else{
						textView1 = h.totalText;
						textView2 = h.countUnit;
						if(!isSoftShowing()){
							Utils.toggleInput(context);
						}
						showPop(v,list.get(position).getSelectCount(),"");
					}
					return true;
				}
			});
			// Opens this product's history for the current client with request code 2. The row and
			// its views are saved first so the result can update them.
			holder.proImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent intent =new  Intent(context, Activity_Order_Product_History.class);
					intent.putExtra("customid",clientid);
					intent.putExtra("productid",list.get(position).getId());
					textView1 = h.totalText;
					textView2 = h.countUnit;
					startActivityForResult(intent, 2);
				}
			});
			return convertView;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
