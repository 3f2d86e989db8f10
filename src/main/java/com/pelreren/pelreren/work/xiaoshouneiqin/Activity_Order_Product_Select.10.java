package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建订单：选择产品
 *
 */
public class Activity_Order_Product_Select extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private String dialogType;
	private LinearLayout layout;
	/**
	 * Row most recently targeted by a long press, history click or cumulative-sales lookup.
	 */
	private int currentPos;
	/**
	 * Last issued selection-order number. It only ever increases.
	 */
	private int moncout = 0;
	private String selectType = "";
	private TextView textView1;
	private TextView textView2;
	private EditText minPrice;
	private Dialog_List dialog_List;
	/**
	 * Set by row edits so the next bind recomputes the grand total once.
	 */
	private Boolean isCalculate = false;
	private TextView orderType;
	private String clientid;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();

	private int tuitype = 0;

	/**
	 * Adapter for the product list. Rows are edited in place: count, unit, promotions and
	 * selection order live on the Entity_Client items.
	 */
	public class Adapter_Product_List extends BaseAdapter implements
			HandlerUtils.OnReceiveMessageListener {
		private Context context;
		private List<Entity_Client> list;
		// 产品项长按菜单
		private String[] moreArray = { "手动修改价格跟踪", "查看手动修改价格跟踪日志" };

		/**
		 * Binds one product row and attaches its click handlers. The handlers capture position and
		 * the holder of this binding.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_product_list, null);
				holder = new ViewHolder();
				holder.proImg = (ImageView) view.findViewById(R.id.img);
				holder.countLayout = (LinearLayout) view
						.findViewById(R.id.countLayout);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.minPrice = (TextView) view.findViewById(R.id.minPrice);
				holder.maxPrice = (TextView) view.findViewById(R.id.maxPrice);
				holder.unit = (TextView) view.findViewById(R.id.unit);
				holder.addImg = (ImageView) view.findViewById(R.id.addImg);
				holder.reduceImg = (ImageView) view.findViewById(R.id.reduceImg);
				holder.minImg = (ImageView) view.findViewById(R.id.minImg);
				holder.maxImg = (ImageView) view.findViewById(R.id.maxImg);
				holder.countText = (TextView) view.findViewById(R.id.countText);
				holder.countUnit = (TextView) view.findViewById(R.id.countUnit);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.totalText = (TextView) view.findViewById(R.id.totalText);
				holder.linearLayout = (LinearLayout) view
						.findViewById(R.id.infoLayout);
				holder.linearLayout1 = (LinearLayout) view
						.findViewById(R.id.linearLayout1);
				holder.relativeLayout = (RelativeLayout) view
						.findViewById(R.id.RelativeLayout01);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Rows are recycled. Count controls are hidden first and shown again only for selected
			// rows, so a reused view does not keep another product's count.
			holder.reduceImg.setVisibility(View.INVISIBLE);
			holder.countLayout.setVisibility(View.INVISIBLE);
			holder.totalText.setVisibility(View.INVISIBLE);
			holder.name.setText(list.get(position).getName());
			// Only the exact string "0" counts as no new price. In that case the list price is
			// shown.
			if (list.get(position).getXsprice1().equals("0")) {// 新价格为0时显示原价格
				holder.minPrice.setText(list.get(position).getPrice1() + "元/"
						+ list.get(position).getUnit1() + "(厂价:"
						+ list.get(position).getCjprice1() + "元/"
						+ list.get(position).getUnit1() + ")");
			} else {
				holder.minPrice.setText(list.get(position).getXsprice1() + "元/"
						+ list.get(position).getUnit1() + "(厂价:"
						+ list.get(position).getCjprice1() + "元/"
						+ list.get(position).getUnit1() + ")");
			}
			// The large-unit factory price is the small-unit factory price times units per pack.
			// Example: 2.5 × 12 = 30.
			if (list.get(position).getXsprice2().equals("0")) {
				// 厂价:当前*数量
				holder.maxPrice.setText(list.get(position).getPrice2() + "元/"
						+ list.get(position).getUnit4() + "(厂价:"
						+ Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())
						 + "元/" + list.get(position).getUnit4() + ")");
			} else {
				holder.maxPrice.setText(list.get(position).getXsprice2() + "元/"
						+ list.get(position).getUnit4() + "(厂价:"
						+ Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())
						+ "元/" + list.get(position).getUnit4() + ")");
			}

			holder.unit.setText(list.get(position).getUnit3() + "×"
					+ list.get(position).getCount() // 单位
					+ list.get(position).getUnit1() + "/"
					+ list.get(position).getUnit4());
			// Only "2" means large unit. Any other value, including empty, shows small unit as
			// selected.
			if (!list.get(position).getUnittype().equals("2")) {// 2：大单位选中，其他：小单位选中
				holder.minImg.setImageResource(R.drawable.img_checkbox_check);
				holder.maxImg.setImageResource(R.drawable.img_checkbox_uncheck);
			} else {
				holder.maxImg.setImageResource(R.drawable.img_checkbox_check);
				holder.minImg
						.setImageResource(R.drawable.img_checkbox_uncheck);
			}

			String unit1 = list.get(position).getUnit1();
			String unit2 = list.get(position).getUnit4();

			// Any promotion flag equal to "1" switches the type line to a promotion summary. Each
			// active promotion appends its quantity in the currently selected unit.
			if (list.get(position).getYhZengSong().equals("1")
					|| list.get(position).getYhDisCount().equals("1")
					|| list.get(position).getYhZengSongCom().equals("1")
					|| list.get(position).getYhZengSongComToSale().equals("1")
					|| list.get(position).getYhCuXiao().equals("1")
					|| list.get(position).getTypeposun().equals("1")
					|| list.get(position).getYhCu2Xiao().equals("1")) {
				holder.type.setText("优惠:含");

				String unit = unit1;// 默认小单位
				if (list.get(position).getUnittype().equals("2"))
					unit = unit2;// 获取选择价格单位
				// Discount text is appended only when another promotion is on or the discount
				// count is nonzero. Otherwise the whole line is cleared, including the "优惠:含"
				// prefix, and the gift texts below append to the empty text.
				if (list.get(position).getYhDisCount().equals("1")) {
					// 打折
					if (list.get(position).getYhZengSong().equals("1")
							|| list.get(position).getYhZengSongCom().equals("1")
							|| list.get(position).getYhZengSongComToSale().equals("1")
							|| list.get(position).getYhCuXiao().equals("1")
							|| list.get(position).getYhCu2Xiao().equals("1")
							|| Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) != 0)
						holder.type.setText(holder.type.getText().toString() + list.get(position).getYhDisCountCount() + 
								unit + list.get(position).getYhDisCountData() + "折");
						else
						holder.type.setText("");
				}
				if (list.get(position).getYhZengSong().equals("1")) {
					// 赠送
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongData() + unit
							+ "业务员赠送客户");
				}
				if (list.get(position).getYhZengSongCom().equals("1")) {
					// 公司赠送
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongDataCom() + unit
							+ "公司赠送客户");
				}
				if (list.get(position).getYhZengSongComToSale().equals("1")) {
					// 公司赠送业务员
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhZengSongDataComToSale()
							+ unit + "公司赠送业务员");
				}
				if (list.get(position).getYhCuXiao().equals("1")) {
					// 促销
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhCuXiaoData() + unit
							+ "促销礼品或试用品赠给客户");
				}
				if (list.get(position).getYhCu2Xiao().equals("1")) {
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getYhCuXiao2Data() + unit
							+ "促销礼品或试用品赠给业务员");
				}
				if (list.get(position).getTypeposun().equals("1")) {
					// 破损/其他补发
					holder.type.setText(holder.type.getText().toString() + " "
							+ list.get(position).getPosuncount() + unit
							+ "为破损补发或其他补发");
				}
			} else {
				// Without promotions the type line shows the statistic chosen by selectType. An
				// unknown or empty selectType shows nothing.
				if (selectType.equals("sellmoney")) {
					// 销售额
					holder.type.setText(list.get(position).getSellmoney());
				} else if (selectType.equals("sellcount")) {
					// 销量
					holder.type.setText(list.get(position).getSellcount());
				} else if (selectType.equals("sellhz")) {
					// 销量折合
					holder.type.setText(list.get(position).getSellhz());
				} else if (selectType.equals("yuejunmoney")) {
					// 月均销售额
					holder.type.setText(list.get(position).getYuejunmoney());
				} else if (selectType.equals("kucun")) {
					// 库存
					holder.type.setText(list.get(position).getKucun());
				} else if (selectType.equals("realcount")) {
					// 实时销量
					if (list.get(position).getUnittype().equals("2"))
						holder.type.setText(list.get(position).getRealcount2());
					else
						holder.type.setText(list.get(position).getRealcount());
				} else {
					holder.type.setText("");
				}
			}
			// The count controls appear only for a non-empty count other than "0".
			if (!Utils.isEmpty(list.get(position).getSelectCount()) &&
					!list.get(position).getSelectCount().equals("0")) {
				holder.countLayout.setVisibility(View.VISIBLE);
				holder.reduceImg.setVisibility(View.VISIBLE);
				holder.totalText.setVisibility(View.VISIBLE);
				holder.countText.setText(list.get(position).getSelectCount());
				// While isCalculate is set, the per-row total is skipped here. The grand total is
				// recomputed once below instead.
				if (!isCalculate)
					changeItemTotleMoney(position, holder.totalText,
							holder.countUnit, unit1, unit2);
			}

			// Click handlers set this flag before notifyDataSetChanged. The first row bound
			// afterwards clears it, so getTotalCount runs once per change and not once per row.
			if (isCalculate) {
				// 重新计算合计
				isCalculate = false;
				getTotalCount();
			}

			final ViewHolder finalHolder = holder;

			holder.addImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isCalculate = true;
					// 退货数量不能大于两年累计销量
					if (orderType.getText().toString().equals("退货")) {
						// When cumulative sales are not loaded yet, this click does not change the
						// count. It only records the row and its views, then fetches the data
						// through checkTuiData.
						if (Utils.isEmpty(list.get(position).getLeijixscount())) {
							// 获取两年累计销量
							currentPos = position;
							textView1 = finalHolder.totalText;
							textView2 = finalHolder.countUnit;
							checkTuiData();
						} else {
							// The large-unit cap is cumulative small-unit sales divided by units
							// per pack, rounded up. The division is done in double so it is not
							// truncated. Example: 25 sold with 12 per pack gives ceil(2.08) = 3,
							// so a 4th pack is refused. A pack size of 0 makes the quotient
							// infinite, so no cap applies.
							if (list.get(currentPos).getUnittype().equals("2")) {
								// 大单位
								if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
										+ 1 > Math.ceil((double) Integer
										.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
										/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
									// 大于累计销量，限制
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							} else {
								// 小单位
								if (Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
										+ 1 > Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
									// 大于累计销量，限制
									DialogFactory.showDialog(context, "退货数量不得超过两年累计销量");
									return;
								}
							}

							// In return mode the cap is checked before the count changes. The row
							// checked is the one at currentPos. The discount step and the
							// increment below only run once cumulative sales are known. The paid
							// count is the selected count minus every gift and discount count.
							// When that paid count is below 1, the discount is on, and the rate is
							// not "10", the discount count grows together with the selection.
							// Example: selected 2 with 2 salesman gifts gives 0, so the discount
							// count goes 0 to 1 and the selection becomes 3.
							if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))
									- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data())) < 1
									&& list.get(position).getYhDisCount().equals("1")
									&& !list.get(position).getYhDisCountData().equals("10")) {
								// 打折优惠且不是十折时，打折数量随之增加
								list.get(position).setYhDisCountCount("" +
										(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
							}

							list.get(position).setSelectCount("" +
									(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));

							// The barcode field holds selection order. A row gets the next moncout
							// number the first time its count becomes nonzero. It keeps that
							// number until the count drops back to 0.
							if (Utils.isEmpty(list.get(position).getBarcode())
									&& !Utils.isEmpty(list.get(position).getSelectCount())
									&& !list.get(position).getSelectCount().equals("0")) {
								moncout++;
								list.get(position).setBarcode("" + moncout);
							}

							changeItemTotleMoney(position, finalHolder.totalText,
									finalHolder.countUnit, unit1, unit2);

							notifyDataSetChanged();
						}
					} else {
						// 非退货
						if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongData()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataCom()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhZengSongDataComToSale()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiaoData()))
								- Integer.parseInt(Utils.nullToZero(list.get(position).getYhCuXiao2Data())) < 1
								&& list.get(position).getYhDisCount().equals("1")
								&& !list.get(position).getYhDisCountData().equals("10")) {
							// 打折优惠且不是十折时，打折数量随之增加
							list.get(position).setYhDisCountCount("" + 
									(Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount())) + 1));
						}
						list.get(position).setSelectCount("" +
								(Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) + 1));

						if (Utils.isEmpty(list.get(position).getBarcode())
								&& !Utils.isEmpty(list.get(position).getSelectCount())
								&& !list.get(position).getSelectCount().equals("0")) {
							moncout++;
							list.get(position).setBarcode("" + moncout);
						}
						changeItemTotleMoney(position, finalHolder.totalText,
								finalHolder.countUnit, unit1, unit2);

						notifyDataSetChanged();
					}
				}
			});

			holder.reduceImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isCalculate = true;
					// Nothing happens at 0, so the count never goes negative. changzengsong runs
					// before the decrement and sees the old count.
					if (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount()))
							>= 1) {
						changzengsong(position);
						list.get(position).setSelectCount(
								"" + (Integer.parseInt(Utils.nullToZero(list.get(position).getSelectCount())) - 1));
						// Clearing the barcode at 0 means a later reselection gets a new, higher
						// order number.
						if (list.get(position).getSelectCount().equals("0"))
							list.get(position).setBarcode("");
						changeItemTotleMoney(position, finalHolder.totalText,
								finalHolder.countUnit, unit1, unit2);
						notifyDataSetChanged();
					}
				}
			});

			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Lines with a company gift to the salesman keep their unit. The same check
					// guards all three unit-toggle areas.
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}
					// When switching a return line back to small units, the count at currentPos
					// may not exceed cumulative small-unit sales.
					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						list.get(position).setUnittype("1");
					} else {
						// When switching to large units on a return, the count may not exceed
						// cumulative sales converted to packs, rounded up.
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						list.get(position).setUnittype("2");
					}
					isCalculate = true;
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					notifyDataSetChanged();
				}
			});

			// The info area toggles the unit with the same rules as linearLayout1.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}

					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到小单位
						list.get(position).setUnittype("1");
					} else {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到大单位
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});

			// The price area toggles the unit with the same rules as linearLayout1.
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list.get(position).getYhZengSongComToSale().equals("1")) {
						DialogFactory.showDialog(Activity_Order_Product_Select.this, "公司优惠赠送不能修改单位");
						return;
					}

					if (list.get(position).getUnittype().equals("2")) {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))) {
							// 退货 切换小单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到小单位
						list.get(position).setUnittype("1");
					} else {
						if (orderType.getText().toString().equals("退货")
								&& !Utils.isEmpty(list.get(currentPos).getLeijixscount())
								&& Integer.parseInt(Utils.nullToZero(list.get(currentPos).getSelectCount()))
								> Math.ceil((double) Integer.parseInt(Utils.nullToZero(list.get(currentPos).getLeijixscount()))
								/ Integer.parseInt(Utils.nullToZero(list.get(currentPos).getCount())))) {
							// 退货 切换大单位
							DialogFactory.showDialog(Activity_Order_Product_Select.this, "退货数量不得超过两年累计销量");
							return;
						}
						// 切换到大单位
						list.get(position).setUnittype("2");
					}
					changeItemTotleMoney(position, finalHolder.totalText,
							finalHolder.countUnit, unit1, unit2);
					isCalculate = true;
					notifyDataSetChanged();
				}
			});

			holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					// Long press on the info area acts only when tuitype is 0. The price area's
					// long press has no such check.
					if (tuitype == 0) {
						// With no quantity selected, long press opens the price-tracking menu
						// instead of the gift lookup.
						if (list.get(currentPos).getSelectCount().equals("0")) {
							// 未选数量时，长按显示价格跟踪菜单
							dialogType = "8";// 设置类型
							listPop.clear();
							for (int i = 0; i < moreArray.length; i++) {
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(moreArray[i]);
								listPop.add(entity_Sign);
							}
							dialog_List.dialogInit(listPop);
						} else {
							// 已选数量时，获取产品赠送信息
							getProductZsong(list.get(currentPos).getId());
							// The row's total and unit views are kept in activity fields, so code
							// outside getView can update this row.
							textView1 = finalHolder.totalText;
							textView2 = finalHolder.countUnit;
						}
					}
					return true;
				}
			});

			holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					currentPos = position;
					if (list.get(currentPos).getSelectCount().equals("0")) {
						// 未选数量时，长按显示价格跟踪菜单
						dialogType = "8";// 设置类型
						listPop.clear();
						for (int i = 0; i < moreArray.length; i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(moreArray[i]);
							listPop.add(entity_Sign);
						}
						dialog_List.dialogInit(listPop);
					} else {
						textView1 = finalHolder.totalText;
						textView2 = finalHolder.countUnit;
						// The keyboard is toggled only when it is hidden, because toggling while
						// it is shown would close it.
						if (!isSoftShowing()) {
							Utils.toggleInput(context);
						}
						showPop(v,list.get(position).getSelectCount(),"");
					}
					return true;
				}
			});

			holder.proImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent intent = new Intent(context,
							Activity_Order_Product_History.class);
					intent.putExtra("customid", clientid);
					intent.putExtra("productid", list.get(position).getId());
					textView1 = finalHolder.totalText;
					textView2 = finalHolder.countUnit;
					// Request code 2. The chosen row is recorded in currentPos and the view fields
					// before the history screen opens.
					startActivityForResult(intent,2);
				}
			});

			return view;
		}

		/**
		 * Caches the row's child views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private ImageView proImg;
			private TextView totalText;
			private TextView name;
			private TextView minPrice;
			private TextView maxPrice;
			private TextView unit;
			private TextView countUnit;
			private TextView type;
			private ImageView minImg;
			private ImageView maxImg;
			private ImageView addImg;
			private ImageView reduceImg;
			private TextView countText;
			private LinearLayout linearLayout;
			private LinearLayout linearLayout1;
			private RelativeLayout relativeLayout;
			private LinearLayout countLayout;
		}

	}

}
