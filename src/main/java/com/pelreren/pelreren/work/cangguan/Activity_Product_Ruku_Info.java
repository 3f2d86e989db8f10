/*
 * Lets the user split one inbound product quantity across production-date rows, pick a storage
 * location and a shelf-life day count, and then either return the result to the calling screen or,
 * for the shengchanruku source, post it to the server. initDate reads the intent extras, builds
 * the input popup and the row list, then requests the product's default location and day count.
 * Replies come back through handlerMessage, routed by the message's what value. The rows in list
 * are shared by the adapter, the popup, the date pickers and the save step, and currentPos names
 * the row that the last tap acted on. A row's end date is computed as its start date plus the
 * chosen day count.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click listener for its header views and the HandlerUtils message callback,
 * so one instance receives taps and network replies.
 */
public class Activity_Product_Ruku_Info extends BaseActivity implements
		OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save;
	private TextView store, baoZhiQi;
	private TextView titleName;
	private TextView text1, text2, text3, text4;

	private RequestParams params;
	private String id;
	private String pos;
	private String unit;
	private ListView listView;

	private LinearLayout addLayout;

	private String storeid;
	private Entity_Sign entity_Sign;
	private TimeSelect dateSelect;
	private Adapter_Date adapter;

	private PopupWindow popupWindow;
	private EditText editCount;
	private Button btnSendReply, btnSendDefault;

	/**
	 * Production-date rows shown by Adapter_Date; the adapter holds this same list object, so
	 * edits made here only need notifyDataSetChanged to appear.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();

	/**
	 * Total inbound quantity from the extras; the popup's quantity check caps the sum of all rows
	 * at this number, so it must parse as an integer.
	 */
	private String count;
	private String type;
	private Dialog_List dialog_List;

	// 根据客户id和产品id查询产品的有效期
	private String customid;
	private Dialog_List dialogListAdapter;
	// 跳转过来带着的参数
	private String proid;
	private String proname;
	private String ftype;
	private String countstr = "";
	/**
	 * Optional comma-separated preset dates (sdates) and per-date quantities (kucuns); when sdates
	 * is non-empty otherInit builds one row per entry and pairs them by index, so kucuns needs at
	 * least as many entries.
	 */
	private String sdates = "";
	private String kucuns = "";
	/**
	 * src selects the save path in onClick; stal, when set, seeds the single default row with its
	 * text before the first space.
	 */
	private String src, stal;

	/**
	 * Only filled for the shengchanruku source and forwarded unchanged by saveHttp.
	 */
	private String wldetail = "", orderdetail = "", allmoney = "";

	// 保质期 时间List
	private String[] timeArray = { "90天", "120天", "150天", "6个月", "9个月", "12个月",
			"18个月", "两年", "自定义天数" };
	/**
	 * Day counts parallel to timeArray by index, for example index 3 pairs 6个月 with 182; the empty
	 * last entry pairs with the custom label.
	 */
	private String[] timeDateArray = { "90", "120", "150", "182", "270", "365",
			"547", "730", "" };

	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Set by popShow to baozhiqi or shuliang; decides what the shared popup's send button edits.
	 */
	private String poptype;
	/**
	 * Currently chosen day count as a string; it is parsed with Integer.parseInt whenever an end
	 * date is computed.
	 */
	private String xiaoqiTian;
	private String gdTimeDate;

	/**
	 * Index of the row the last date, quantity or delete tap acted on; the picker callbacks, the
	 * popup and the shengchanruku save all read it.
	 */
	private int currentPos;

	/**
	 * Created in getInfoHttp and reused by getXiaoQiHaveHttp, so that request depends on initDate
	 * having run; saveHttp replaces it with a new instance.
	 */
	private XutilsHttpUtil xhu = null;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_storeinput_info, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		store = (TextView) view.findViewById(R.id.text5);
		baoZhiQi = (TextView) view.findViewById(R.id.text6);
		listView = (ListView) view.findViewById(R.id.listView);

		addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		store.setOnClickListener(this);
		baoZhiQi.setOnClickListener(this);
		addLayout.setOnClickListener(this);

		// Preset list dialog for the day count; the callback uses name as the day count and flag
		// as the label shown, and an empty name asks for a custom number of days instead.
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(String name, String flag) {
						if (!Utils.isEmpty(name)) {
							baoZhiQi.setText(flag);
							xiaoqiTian = name;

							// Recompute the end date of every row that already has a start date
							// with the new day count; rows still without a date get theirs when a
							// date is picked.
							if (list.size() > 0) {
								for (int i = 0; i < list.size(); i++) {
									if (!Utils.isEmpty(list.get(i)
											.getStartdate())) {
										list.get(i).setSxiaoqi(xiaoqiTian);
										list.get(i).setEnddate(
												getTimeAddOrReduce(
														list.get(i)
																.getStartdate(),
														Integer.parseInt(list
																.get(i)
																.getSxiaoqi())));
									}
								}
							}
						} else {
							// 自定义天数
							Utils.toggleInput(Activity_Product_Ruku_Info.this);
							// Opens the shared popup in baozhiqi mode so the send button stores
							// typed days.
							popShow(baoZhiQi, "baozhiqi");
						}
					}
				});
	}

	@Override
	protected void initDate() {
		// Order matters: receiveValue creates handlerHolder, otherInit fills list and the adapter,
		// and only then getInfoHttp fires, whose reply writes to list.get(0).
		receiveValue();
		popupInit();
		otherInit();
		getInfoHttp();
	}

	private void receiveValue() {
		// Every request passes this holder, so replies come back to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundel = getIntent().getExtras();
		if (bundel != null) {
			proid = bundel.getString("proid");
			count = bundel.getString("count");
			unit = bundel.getString("unit");
			ftype = bundel.getString("ftype");
			customid = bundel.getString("customid");

			countstr = bundel.getString("countstr");
			kucuns = bundel.getString("kucun");
			sdates = bundel.getString("date");
			src = bundel.getString("src");
			stal = bundel.getString("stal");
			titleName.setText(bundel.getString("title"));
			text1.setText(bundel.getString("proname"));
			text2.setText("规格: " + bundel.getString("guige"));
			// With no countstr the label is built from count and unit; countstr, when given, is
			// shown as is.
			if (Utils.isEmpty(countstr))
				text3.setText("入库: " + count + unit);
			else {
				text3.setText("入库: " + countstr);
			}
			text4.setText("");
			// The order details are only carried for the shengchanruku source, which posts them
			// itself in saveHttp.
			if (!Utils.isEmpty(src) && src.equals("shengchanruku")) {
				wldetail = bundel.getString("wldetail");
				orderdetail = bundel.getString("orderdetail");
				allmoney = bundel.getString("allmoney");
			}
		}
	}

	private void otherInit() {

		// Without preset dates, one row holds the whole count; stal contributes only its part
		// before the first space, so a date followed by a time keeps just the date.
		if (Utils.isEmpty(sdates)) {
			Entity_Store entity_Store = new Entity_Store();
			if (Utils.isEmpty(stal))
				entity_Store.setStartdate("");
			else
				entity_Store.setStartdate(stal.split(" ")[0]);
			entity_Store.setCount(count);
			entity_Store.setUnit1(unit);
			list.add(entity_Store);
		} else {
			String[] sday = Utils.strToArray(sdates, ",");
			String[] scount = Utils.strToArray(kucuns, ",");
			for (int i = 0; i < sday.length; i++) {
				Entity_Store entity_Store = new Entity_Store();
				entity_Store.setStartdate(sday[i]);
				entity_Store.setCount(scount[i]);
				entity_Store.setUnit1(unit);
				list.add(entity_Store);
			}
		}

		adapter = new Adapter_Date(this, list);
		listView.setAdapter(adapter);

	}

	private void getInfoHttp() {
		// The loading dialog is dismissed in handlerMessage as soon as any reply arrives.
		dialog = DialogFactory.loadDialogBlack(Activity_Product_Ruku_Info.this,
				getString(R.string.isloading));

		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		// Asks the server for the product's default location and day count; the reply is parsed by
		// httpBackInfo.
		params.addQueryStringParameter("productid", proid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A state of false only shows msg; otherwise data supplies libraryid, name and xiaoqi, and
	 * nothing changes when libraryid is empty. A JSON error is printed and the screen keeps its
	 * current values.
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONObject jsonData = new JSONObject(jsonObject
						.getString("data"));
				if (!Utils.isEmpty(jsonData.getString("libraryid"))) {
					storeid = jsonData.getString("libraryid");
					store.setText(jsonData.getString("name"));

					boolean isHaveFind = false;
					// Map the server's day count back to a preset label, e.g. 365 matches index 5
					// and shows 12个月.
					for (int i = 0; i < timeDateArray.length; i++) {
						if (jsonData.getString("xiaoqi").equals(
								timeDateArray[i])) {
							isHaveFind = true;
							baoZhiQi.setText(timeArray[i]);
							xiaoqiTian = timeDateArray[i];
							break;
						}
					}
					// An unmatched non-empty count is shown as the raw days with 天 appended; an
					// empty one leaves the label blank, which save later rejects.
					if (!isHaveFind) {
						if (!Utils.isEmpty(jsonData.getString("xiaoqi"))) {
							baoZhiQi.setText(jsonData.getString("xiaoqi")
									+ "天");
							xiaoqiTian = jsonData.getString("xiaoqi");
						}
					}

					// The single-row case gets its end date from stal, the date rows from their own
					// start dates, both with the server's shelf-life days.
					if (Utils.isEmpty(sdates)) {
						// No stal means no start date, so the single row's dates are cleared.
						if (Utils.isEmpty(stal)) {
							list.get(0).setStartdate("");
							list.get(0).setEnddate("");
						} else if (!Utils.isEmpty(xiaoqiTian)) {
							String[] sa = stal.split(" ");
							list.get(0).setEnddate(
									getTimeAddOrReduce(sa[0],
											Integer.parseInt(xiaoqiTian)));
						}
					} else if (!Utils.isEmpty(xiaoqiTian)) {
						for (int i = 0; i < list.size(); i++) {
							if (!Utils.isEmpty(list.get(i).getStartdate())) {
								list.get(i).setSxiaoqi(xiaoqiTian);
								list.get(i).setEnddate(
										getTimeAddOrReduce(list.get(i).getStartdate(),
												Integer.parseInt(xiaoqiTian)));
							}
						}
					}

				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Builds one reusable bottom popup with a numeric field; popShow sets poptype before each
	 * showing, and the send handler branches on it.
	 */
	private void popupInit() {
		// 创建自定义布局
		View view = LayoutInflater
				.from(Activity_Product_Ruku_Info.this)
				.inflate(R.layout.dialog_review_outside_editname, null);

		// 基本配置项
		btnSendReply = (Button) view.findViewById(R.id.btn_send);
		btnSendDefault = (Button) view.findViewById(R.id.btn_default);
		editCount = (EditText) view.findViewById(R.id.editChukuCount);
		// Numeric-only input limits entries to digits for the Integer.parseInt calls in the send
		// handler.
		editCount.setInputType(InputType.TYPE_CLASS_NUMBER);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
		popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED); // 需要输入法
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();

		editCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty field shows btnSendDefault in place of btnSendReply, so btnSendReply
				// can be tapped only while the field has text; popShow's setText returns it to
				// this state.
				if (s.length() == 0) {
					btnSendReply.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				} else {
					btnSendReply.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnSendReply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// total sums the other rows only; the row being edited is excluded so its old
				// value does not count against its new one.
				int total = 0;
				if (poptype.equals("baozhiqi")) {
					if (Utils.isEmpty(editCount
							.getText().toString().trim())) {
						DialogFactory.showToast(
								Activity_Product_Ruku_Info.this, "请填写自定义天数");
						return;
					}

					// Untrimmed text is stored as the day count; end dates are then recomputed for
					// every dated row.
					xiaoqiTian = editCount.getText()
							.toString();
					baoZhiQi.setText(xiaoqiTian
							+ "天");
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (!Utils.isEmpty(list.get(i)
									.getStartdate())) {
								list.get(i).setSxiaoqi(
										xiaoqiTian);
								list.get(i).setEnddate(
										getTimeAddOrReduce(list.get(i)
												.getStartdate(),
												Integer.parseInt(list
														.get(i)
														.getSxiaoqi())));
							}
						}
					}
				} else {
					if (Utils.isEmpty(editCount
							.getText().toString().trim()))// 数量不能为空
					{
						DialogFactory.showToast(
								Activity_Product_Ruku_Info.this, "请填写大于0的入库产品数量");
						return;
					}
					// Rows without a date or with an empty or 0 count are not counted, matching
					// what save submits.
					for (int j = 0; j < list.size(); j++) {
						if (j != currentPos) {
							if (!Utils.isEmpty((list.get(j).getStartdate()))
									&& !Utils.isEmpty((list.get(j).getCount()))
									&& !(list.get(j).getCount().equals("0"))) {
								total = total
										+ Integer.parseInt(list.get(j).getCount());
							}
						}
					}
					// Example: count 100, other rows 30 and 20, entry 60 gives 110, above 100, and
					// is refused; entry 50 gives exactly 100 and is accepted.
					if (Integer.parseInt(editCount.getText()
							.toString().trim())
							+ total > Integer.parseInt(count)) {
						DialogFactory.showToast(
								Activity_Product_Ruku_Info.this, "产品数量不得大于入库数量");
						return;
					}
					list.get(currentPos).setCount(editCount
							.getText().toString().trim());
					// Unit is set here because rows added by addLayout start with an empty unit.
					list.get(currentPos).setUnit1(unit);
				}
				// Both modes end by refreshing the list, hiding the keyboard and closing the
				// popup; the early returns above keep the popup open for another try.
				adapter.notifyDataSetChanged();
				Utils.hideInput(Activity_Product_Ruku_Info.this, v);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Records the mode, shows the popup at the bottom of the window that holds view, and clears
	 * the field so each opening starts empty.
	 */
	private void popShow(View view, String poptype) {
		this.poptype = poptype;
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		editCount.requestFocus();
		editCount.setText("");
	}

	/**
	 * Renders one row per Entity_Store with its start date and count plus unit, and wires taps
	 * that set currentPos before opening a date picker, the server date list or the quantity
	 * popup. Its constructor also creates the activity's dateSelect and dialogListAdapter, so it
	 * must be built before any row is tapped.
	 */
	public class Adapter_Date extends BaseAdapter {

		private Context context;
		private List<Entity_Store> list;

		public Adapter_Date(Context context, List<Entity_Store> list) {
			this.context = context;
			this.list = list;

			dateSelect = new TimeSelect(context, "1", "生产日期");
			dateSelect.setTimeListener(new TimeSelect.timeListener() {
				@Override
				public void timeOut(String datetime) {
					// compareDateYMD(today, picked) is true only when picked is after today, so
					// today and earlier dates pass; a date that fails to parse also passes.
					if (!compareDateYMD(Utils.getCurrentTime_YMD(), datetime)) {

						boolean isHaveCunzai = false;
						// Reject a date already used by another row, so each row keeps a distinct
						// production date.
						for (int j = 0; j < list.size(); j++) {
							if (j != currentPos) {
								if (datetime.equals(list.get(j).getStartdate())) {
									isHaveCunzai = true;
									break;
								}
							}
						}
						if (!isHaveCunzai) {
							list.get(currentPos).setStartdate(datetime);

							// The end date is only computed once a day-count label is showing;
							// otherwise the row waits for the day-count choice to fill it.
							if (!Utils.isEmpty(baoZhiQi.getText()
									.toString().trim())) {
								list.get(currentPos).setSxiaoqi(
										xiaoqiTian);
								list.get(currentPos).setEnddate(
										getTimeAddOrReduce(list.get(currentPos)
												.getStartdate(),
												Integer.parseInt(list
														.get(currentPos)
														.getSxiaoqi())));
							}
							adapter.notifyDataSetChanged();
						} else {
							DialogFactory.showToast(
									Activity_Product_Ruku_Info.this,
									"生产日期已存在, 请重新选择");
						}
					} else {
						DialogFactory.showToast(
								Activity_Product_Ruku_Info.this, "生产日期不得大于今天");
					}
				}
			});

			// Used in tuikuruku mode to list start dates fetched by getXiaoQiHaveHttp; the
			// callback reads the chosen date from flag.
			dialogListAdapter = new Dialog_List(context);
			dialogListAdapter
					.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

						@Override
						public void itemClick(String name, String flag) {
							// Same duplicate-date rule as the picker callback above.
							boolean isHaveCunzai = false;
							for (int j = 0; j < list.size(); j++) {
								if (j != currentPos) {
									if (flag.equals(list.get(j).getStartdate())) {
										isHaveCunzai = true;
										break;
									}
								}
							}
							if (!isHaveCunzai) {
								list.get(currentPos).setStartdate(flag);

								if (!Utils.isEmpty(baoZhiQi.getText()
										.toString().trim())) {
									list.get(currentPos).setSxiaoqi(
											xiaoqiTian);
									list.get(currentPos).setEnddate(
											getTimeAddOrReduce(list.get(
													currentPos).getStartdate(),
													Integer.parseInt(list.get(
															currentPos)
															.getSxiaoqi())));
								}
								adapter.notifyDataSetChanged();
							} else {
								DialogFactory.showToast(
										Activity_Product_Ruku_Info.this,
										"生产日期已存在, 请重新选择");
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

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_ruku_date, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.delete = (ImageView) convertView
						.findViewById(R.id.delete);
				viewHolder.countLayout = (LinearLayout) convertView
						.findViewById(R.id.countLayout);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The first row never shows delete, so it is never removed through this button;
			// INVISIBLE rather than GONE keeps its layout space when other rows show the icon.
			if (position == 0) {
				if (list.size() == 1)
					viewHolder.delete.setVisibility(View.GONE);
				else
					viewHolder.delete.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.delete.setVisibility(View.VISIBLE);
			}

			viewHolder.text1.setText(list.get(position).getStartdate());
			viewHolder.text2.setText(list.get(position).getCount()
					+ list.get(position).getUnit1());

			// Listeners are set on every bind because convertView may be reused for another
			// position; each captures its own final position.
			viewHolder.text1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// tuikuruku rows choose from dates fetched for this customer and product
					// instead of the free date picker.
					if (!Utils.isEmpty(ftype) && ftype.equals("tuikuruku")) {
						getXiaoQiHaveHttp();
					} else {
						dateSelect.getTime();
					}
				}
			});
			viewHolder.text2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Utils.toggleInput(Activity_Product_Ruku_Info.this);
					popShow(baoZhiQi, "shuliang");
				}
			});

			viewHolder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing a row shifts later indices; currentPos moves down when it pointed
					// past the removed row, or when it now falls off the end.
					list.remove(position);
					if (currentPos > position || currentPos >= list.size())
						currentPos--;
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2;
			private ImageView delete;
			private LinearLayout countLayout;
		}
	}

	// 截取日期的年月日，然后进行比较
	@SuppressLint("SimpleDateFormat")
	public static Boolean compareDateYMD(String d1, String d2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date1 = format.parse(d1);
			Date date2 = format.parse(d2);
			if (date2.equals(date1)) {
				return false;
			} else if (date2.after(date1)) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeAddOrReduce(String time, int days) {
		String outTimeStr = null;
		SimpleDateFormat sdfi = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		try {
			Date d = sdfi.parse(time);
			GregorianCalendar gct = new GregorianCalendar();
			gct.setTime(d);
			gct.add(Calendar.DAY_OF_MONTH, days);
			outTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(gct
					.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return outTimeStr;
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_Product_Ruku_Info.this, v);
			finish();
		} else if (v == store) {
			// The selection screen's result, handled under resultCode 2 in onActivityResult, sets
			// store and storeid.
			Intent intent = new Intent(this, Activity_Store_List_Select.class);
			intent.putExtra("proid", proid);
			startActivityForResult(intent, 2);
		} else if (v == baoZhiQi) {
			// Rebuilt on each tap because listSelect is shared with xiaoQiBackInfo, which fills it
			// with server dates.
			listSelect.clear();
			for (int i = 0; i < timeArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setId(timeDateArray[i]);
				entity_Sign.setName(timeArray[i]);
				listSelect.add(entity_Sign);
			}

			dialog_List.dialogInit(listSelect);
		} else if (v == addLayout) {
			// A new row starts empty; save refuses to proceed until it has a date, and if it is
			// left without a count it is dropped from the submission.
			Entity_Store entity_Store = new Entity_Store();
			entity_Store.setStartdate("");
			entity_Store.setCount("");
			entity_Store.setUnit1("");
			list.add(entity_Store);
			adapter.notifyDataSetChanged();
		} else if (v == save) {
			Utils.hideInput(Activity_Product_Ruku_Info.this, v);

			if (Utils.isEmpty(store.getText().toString().trim())) {
				DialogFactory.showDialog(Activity_Product_Ruku_Info.this,
						"请选择入库位置");
				return;
			}

			if (Utils.isEmpty(baoZhiQi.getText().toString().trim())) {
				DialogFactory.showDialog(Activity_Product_Ruku_Info.this,
						"请选择产品保质期");
				return;
			}

			// Every row must have a date, even rows whose count will be dropped below.
			boolean isNullDate = false;
			for (int i = 0; i < list.size(); i++) {
				if (Utils.isEmpty(list.get(i).getStartdate())) {
					isNullDate = true;
					break;
				}
			}
			if (isNullDate) {
				DialogFactory.showDialog(Activity_Product_Ruku_Info.this,
						"请选择产品生产日期");
				return;
			}

			String datetime = "", datecount = "", enddate = "";
			// Join qualifying rows into parallel comma lists; e.g. rows (d1,5), (d2,0), (d3,3)
			// give dates d1,d3 and counts 5,3, with end dates kept in the same order.
			for (int i = 0; i < list.size(); i++) {
				if (!Utils.isEmpty(list.get(i).getStartdate())
						&& !Utils.isEmpty(list.get(i).getCount())
						&& !(list.get(i).getCount().equals("0"))) {
					datetime = datetime + list.get(i).getStartdate() + ",";
					datecount = datecount + list.get(i).getCount() + ",";
					enddate = enddate + list.get(i).getEnddate() + ",";
				}

			}
			// Nothing qualified means every row had an empty or 0 count.
			if (Utils.isEmpty(datetime)) {
				DialogFactory.showDialog(Activity_Product_Ruku_Info.this,
						"请填写大于0的入库产品数量");
				return;
			}
			// Drop the trailing comma each loop pass left.
			datetime = datetime.substring(0, datetime.length() - 1);
			datecount = datecount.substring(0, datecount.length() - 1);
			enddate = enddate.substring(0, enddate.length() - 1);

			if (!Utils.isEmpty(src) && src.equals("shengchanruku")) {
				// For shengchanruku the joined lists are packed into the row at currentPos, which
				// saveHttp splits again after the confirmation dialog.
				list.get(currentPos).setStartdate(datetime);
				list.get(currentPos).setEnddate(enddate);
				list.get(currentPos).setKuncun(datecount);
				list.get(currentPos).setMaxdays(xiaoqiTian);
				list.get(currentPos).setMindays(baoZhiQi.getText().toString());
				list.get(currentPos).setLibraryid(storeid);
				list.get(currentPos).setLibraryname(store.getText().toString());

				Dialog_Center dialog_Center = new Dialog_Center(this,
						"确定完成吗？");
				dialog_Center.dialog();
				dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						saveHttp();
					}

					@Override
					public void cancel() {
					}
				});
			} else {

				Intent intent = new Intent();
				// 返回入库位置、保质期及各生产日期的数量
				intent.putExtra("storeid", storeid);
				intent.putExtra("storename", store.getText().toString());
				intent.putExtra("xiaoqi", xiaoqiTian);
				intent.putExtra("xiaoqiname", baoZhiQi.getText().toString());
				intent.putExtra("count", datecount);
				intent.putExtra("startdate", datetime);
				intent.putExtra("enddate", enddate);
				setResult(0, intent);
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;
		switch (resultCode) {
		case 0:
			Intent intent = new Intent();
			intent.putExtra("pos", pos);
			setResult(2, intent);
			finish();
			break;
		case 1:
			setResult(2, new Intent());
			finish();
			break;
		case 2:
			store.setText(data.getStringExtra("name"));
			storeid = data.getStringExtra("id");
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null)
			xhu.httpFinish();
	}

	private int getCountTotal() {
		int total = 0;
		for (int k = 0; k < list.size(); k++) {
			if (!Utils.isEmpty((list.get(k).getStartdate()))
					&& !Utils.isEmpty((list.get(k).getCount()))
					&& !(list.get(k).getCount().equals("0"))) {
				total = total
						+ Integer.parseInt(list.get(k).getCount());
			}
		}
		return total;
	}

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * True until onDestroy; handlerMessage checks it before touching views or dialogs.
	 */
	private boolean ispay = true;

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
			case 202:
				xiaoQiBackInfo(msg.obj.toString());
				break;
			case 203:
				backgetQueOrBu(msg.obj.toString());
				break;
			case 204:
				saveBackInfo(msg.obj.toString());
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Requests start dates for this customer and product; the reply fills the list shown by
	 * dialogListAdapter.
	 */
	private void getXiaoQiHaveHttp() {
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isloading));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customid", customid);
		params.addQueryStringParameter("productid", proid);
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Replaces listSelect with one entry per returned startdate and opens the adapter's date
	 * dialog; a false state only shows msg.
	 */
	private void xiaoQiBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONArray jsonArray = new JSONArray(jsonObject
						.getString("data"));
				int length = jsonArray.length();
				listSelect.clear();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					Entity_Sign entity_Sign = new Entity_Sign();
					entity_Sign.setName(jsonObject2.getString("startdate"));
					listSelect.add(entity_Sign);
				}

				dialogListAdapter.dialogInit(listSelect);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Builds xiaoqidetail from the row at currentPos, whose start, end and count fields hold the
	 * comma lists packed by the save branch, splitting each by index into
	 * proid_libraryid_start_maxdays_end_count items joined by commas; two dates give two items.
	 * The order extras pass through unchanged and the reply goes to saveBackInfo.
	 */
	private void saveHttp() {
		String xiaoqiDetail = "";
		for (int i = 0; i < list.size(); i++) {
			if (i != currentPos)
				continue;
			for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(),
					",").length; j++) {
				xiaoqiDetail = xiaoqiDetail
						+ proid
						+ "_"
						+ list.get(i).getLibraryid()
						+ "_"
						+ Utils.strToArray(list.get(i).getStartdate(), ",")[j]
						+ "_"
						+ list.get(i).getMaxdays()
						+ "_"
						+ Utils.strToArray(list.get(i).getEnddate(), ",")[j]
						+ "_"
						+ Utils.strToArray(list.get(i).getKuncun(), ",")[j]
						+ ",";
			}
		}

		// Trim the final comma; with no items the string stays empty.
		if (xiaoqiDetail.contains(","))
			xiaoqiDetail = xiaoqiDetail.substring(0,
					xiaoqiDetail.length() - 1);

		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("orderdetail", orderdetail);
		params.addQueryStringParameter("wldetail", wldetail);
		params.addQueryStringParameter("allmoney", allmoney);
		params.addQueryStringParameter("xiaoqidetail", xiaoqiDetail);
		xhu.xutilsHttp_4(
				"account=PINDAN_MOBILE_CLIENT&act=Save_ShengchanRuKu_zj&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A false state shows msg in a dialog and keeps the screen open; success returns result 2 and
	 * finishes.
	 */
	private void saveBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {

				Dialog_CenterQue dialog_CenterQue = new Dialog_CenterQue(this,
						jsonObject.getString("msg"));
				dialog_CenterQue.dialog();
			} else {
				setResult(2, new Intent());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void getQueOrBu(String cgdid) {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", cgdid);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_3(
				"account=PINDAN_MOBILE_CLIENT&act=Get_QuehuoProductByCgdid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	@SuppressWarnings("unchecked")
	private void backgetQueOrBu(String json) {
		try {
			save.setEnabled(true);
			JSONObject jsonObject = new JSONObject(json);
			String state = jsonObject.getString("state");
			DialogFactory.showToast(this, jsonObject.getString("msg"));
			if (state.equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			} else {
				JSONArray jsonArray = new JSONArray(jsonObject
						.getString("data"));
				if (jsonArray.length() == 0) {
					DialogFactory.showToast(this, jsonObject.getString("msg"));
					setResult(2, new Intent());
					finish();
				} else if (jsonArray.length() == 1) {
					setResult(2, new Intent());
					finish();

					// Gson deserializes the same data array into typed products so the single item
					// can be passed as Serializable.
					Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
					}.getType();
					List<Entity_Work.Entity_Product> lists = new Gson().fromJson(
							jsonObject.getString("data"), type);
					if (!Utils.isEmpty(lists.get(0).getProductid())) {
						Intent intent = new Intent(this,
								Activity_Product_BuFa_Info.class);
						intent.putExtra("src", "2");
						intent.putExtra("data", (Serializable) lists.get(0));
						startActivity(intent);
					}
				} else if (jsonArray.length() > 1) {
					Intent intent = new Intent();
					intent.setClass(this, Activity_Product_BuFa_List.class);
					intent.putExtra("jsonStr", json);
					startActivityForResult(intent, 1);
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

}
