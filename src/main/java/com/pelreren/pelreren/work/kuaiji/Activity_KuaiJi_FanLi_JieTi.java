/*
 * Loads per-row rebate figures for one month and one ywyid from a server and lets the user edit a
 * stepped tier table locally. The launching Intent supplies the month, name, total amount and
 * ywyid; the total is shown at once and a request is sent whose reply, arriving as handler message
 * 202, fills the upper list and the summed total. The lower list starts with one open-ended tier
 * and is edited through a shared bottom popup, while a footer chooses calculation type "1" or "2"
 * and re-sorts the fetched rows. handlerMessage routes every network reply, and onDestroy stops
 * late replies from touching the screen.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Center.AlertListener;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter.AlertListener1;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.HandlerUtils.OnReceiveMessageListener;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_KuaiJi_FanLi_JieTi extends BaseActivity implements OnFocusChangeListener, OnClickListener, OnReceiveMessageListener {

	/**
	 * jisuanType is "1" until a footer row is tapped; only while it is "1" does httpBackDataInfo
	 * sort the rows and write the summed total into text4.
	 */
	private String fmonth, ywyname, money, ywyid, jisuanType = "1";
	private ImageView back;
	private TextView save, titleName, text1, text4;
	private ListViewForScrollView listView, listView2;
	/**
	 * Each request replaces xhu and params, so onDestroy can finish only the most recent request.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private String name;
	/**
	 * Replaced wholesale by the parsed server list; the comparators sort this list in place, and
	 * Adapter_Product holds the same object, so its next redraw shows the new order.
	 */
	private ArrayList<Entity_Payment> listTemp = new ArrayList<Entity_Payment>();
	/**
	 * Shared by reference with Adapter_Product2, which adds and removes tier rows directly in it.
	 */
	private ArrayList<Entity_Payment> listTemp2 = new ArrayList<Entity_Payment>();
	private HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that messages delivered after destruction are ignored.
	 */
	private boolean ispay = true;
	private View viewBottom;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_kuaiji_fanli_jieti, null);
	}

	@Override
	protected void findViewById() {
		// Fills the fields that initDate and getDataHttp read later.
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) view.findViewById(R.id.text1);
		text4 = (TextView) view.findViewById(R.id.text4);
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);
	}

	private void receiveValue() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the four fields stay null, and text1 then shows "null" because string
		// concatenation turns null into that word.
		if (bundle != null) {
			fmonth = bundle.getString("month");
			ywyname = bundle.getString("ywyname");
			money = bundle.getString("money");
			ywyid = bundle.getString("ywyid");
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		// Created before the request because XutilsHttpUtil receives it to post replies back to
		// handlerMessage.
		handlerHolder = new HandlerHolder(this);
		text1.setText("总返利:" + money + "元");

		// Any message that handlerMessage receives while ispay is true dismisses this dialog.
		dialog = DialogFactory.loadDialogBlack(Activity_KuaiJi_FanLi_JieTi.this, getResources().getString(R.string.isloading));
		getDataHttp();

		// Seed tier: starts at "0", has no upper bound ("∞") and coefficient "1". With a single
		// row the delete icon stays hidden, because getView shows it only when position is not 0.
		Entity_Payment entity2 = new Entity_Payment();
		entity2.setCjmoney("0");
		entity2.setFmoney("∞");
		entity2.setFpercent("1");
		listTemp2.add(entity2);
		listView2.setAdapter(new Adapter_Product2(Activity_KuaiJi_FanLi_JieTi.this, listTemp2));

		listViewBottomInit();

	}

	/**
	 * Footer with two mutually exclusive choices; the checkboxes are made non-clickable so that
	 * only the surrounding layouts change them, and each tap sets exactly one box.
	 */
	private void listViewBottomInit() {
		viewBottom = View.inflate(Activity_KuaiJi_FanLi_JieTi.this, R.layout.adapter_fanli_jieti3, null);
		LinearLayout layout8 = (LinearLayout) viewBottom.findViewById(R.id.layout8);
		LinearLayout layout9 = (LinearLayout) viewBottom.findViewById(R.id.layout9);
		final CheckBox checkBox_1 = (CheckBox) viewBottom.findViewById(R.id.checkBox1);
		final CheckBox checkBox_2 = (CheckBox) viewBottom.findViewById(R.id.checkBox2);
		checkBox_1.setClickable(false);
		checkBox_2.setClickable(false);
		layout8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox_1.setChecked(true);
				checkBox_2.setChecked(false);
				jisuanType = "1";
				// Sorts descending by cjmoney, with empty values counted as 0: "5", "", "12"
				// become "12", "5", "". A non-numeric string would throw NumberFormatException
				// from the Double constructor.
				Collections.sort(listTemp, new Comparator<Entity_Payment>() {
					@SuppressLint("UseValueOf")
					public int compare(Entity_Payment o1, Entity_Payment o2) {
						return new Double(nullToZero(o2.getCjmoney())).compareTo(new Double(nullToZero(o1.getCjmoney())));
					}
				});
			}
		});

		layout9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox_1.setChecked(false);
				checkBox_2.setChecked(true);
				jisuanType = "2";
				Collections.sort(listTemp, new Comparator<Entity_Payment>() {
					@SuppressLint("UseValueOf")
					public int compare(Entity_Payment o1, Entity_Payment o2) {
						return new Double(nullToZero(o2.getCjmoney())).compareTo(new Double(nullToZero(o1.getCjmoney())));
					}
				});
			}
		});

		listView2.addFooterView(viewBottom);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by identity with the stored fields, so only these two views trigger
		// anything here.
		if (v == back) {
			Utils.hideInput(Activity_KuaiJi_FanLi_JieTi.this, v);
			finish();
		} else if (v == save) {
			Dialog_TiaoCenter diag = new Dialog_TiaoCenter(Activity_KuaiJi_FanLi_JieTi.this, "是否保存？");
			diag.setOkstr("确定");
			diag.setCancelstr("取消");
			diag.dialog();
			diag.setOnAlertListener(new AlertListener1() {

				@Override
				public void ok() {
				}

				@Override
				public void cancel() {
				}
			});

		}
	}

	/**
	 * Sends only comid to the Xiaojinku_Pzfk action; the reply is handled in httpBackInfo.
	 */
	private void saveHttp(String fverwrite) {
		xhu = new XutilsHttpUtil(Activity_KuaiJi_FanLi_JieTi.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KuaiJi_FanLi_JieTi.this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Xiaojinku_Pzfk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A "state" of "false" whose msg contains the overwrite prompt opens a confirmation that calls
	 * saveHttp("1"). Any other "false" shows msg as a toast, and any other state closes the
	 * screen. A missing key throws JSONException, which is only printed.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				if (jsonObject.getString("msg").contains("是否重新提交支付申请覆盖保存")) {
					Dialog_Center diag = new Dialog_Center(Activity_KuaiJi_FanLi_JieTi.this, jsonObject.getString("msg"));
					diag.dialog();
					diag.setOnAlertListener(new AlertListener() {

						@Override
						public void ok() {
							saveHttp("1");
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showToast(Activity_KuaiJi_FanLi_JieTi.this, jsonObject.getString("msg"));
				}

			} else {
				Activity_KuaiJi_FanLi_JieTi.this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Asks the Find_UserfmoneyDetail action for the rows of comid, fmonth and ywyid;
	 * handlerMessage routes message 202 to httpBackDataInfo.
	 */
	private void getDataHttp() {
		xhu = new XutilsHttpUtil(Activity_KuaiJi_FanLi_JieTi.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KuaiJi_FanLi_JieTi.this));
		params.addQueryStringParameter("fmonth", fmonth);
		params.addQueryStringParameter("ywyid", ywyid);
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_UserfmoneyDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success, the "data" string is parsed with Gson into a list of Entity_Payment. The cast
	 * holds because Gson builds an ArrayList for a List type.
	 */
	private void httpBackDataInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KuaiJi_FanLi_JieTi.this, jsonObject.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Payment>>() {
				}.getType();
				Gson gson = new Gson();
				listTemp = (ArrayList<Entity_Payment>) gson.fromJson(jsonObject.getString("data"), listType);
				// The adapter is attached before sorting, but it holds the same list object and
				// sorting runs synchronously, so the first drawing already shows the sorted order.
				listView.setAdapter(new Adapter_Product(Activity_KuaiJi_FanLi_JieTi.this, listTemp));

				if (jisuanType.equals("1")) {
					Collections.sort(listTemp, new Comparator<Entity_Payment>() {
						@SuppressLint("UseValueOf")
						public int compare(Entity_Payment o1, Entity_Payment o2) {
							return new Double(nullToZero(o2.getCjmoney())).compareTo(new Double(nullToZero(o1.getCjmoney())));
						}
					});

					// Accumulates every row's fmoney through Utils.add, starting from an empty
					// string; with zero rows the label shows nothing before "元". When jisuanType
					// is "2" text4 is left unchanged.
					String fmoney = "";
					for (int i = 0; i < listTemp.size(); i++) {
						fmoney = Utils.add(fmoney, listTemp.get(i).getFmoney());
					}
					text4.setText("阶梯修正后返利:" + fmoney + "元");
				}

			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onFocusChange(View v, boolean flag) {
	}

	/**
	 * Editor for the tier table, where each row holds a start (cjmoney), an end (fmoney) and a
	 * coefficient (fpercent). One popup serves all rows, and currentPos and popType record which
	 * row and field it is editing.
	 */
	public class Adapter_Product2 extends BaseAdapter {

		private Context context;
		private List<Entity_Payment> list;
		private EditText changeEditPop;
		private PopupWindow popupWindow;
		private TextView savePop;
		private TextView minUnit;
		private int currentPos;
		/**
		 * popType "1" edits fmoney and "2" edits fpercent; yuancount holds the value shown when
		 * the popup opened and becomes the new value after saving.
		 */
		private String popType = "1", yuancount;

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		public Adapter_Product2(Context context, List<Entity_Payment> list) {
			super();
			this.context = context;
			this.list = list;
			// The popup is built once for each adapter instance and reused for every edit.
			popupInit();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fanli_jieti2, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text1.setText(list.get(position).getCjmoney());
			viewHolder.text2.setText(list.get(position).getFmoney());
			viewHolder.text3.setText(list.get(position).getFpercent());
			// Reset on every bind because convertView is recycled, so a recycled row does not keep
			// an icon that belonged to the last row.
			viewHolder.img.setVisibility(View.GONE);

			viewHolder.text2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPos = position;
					popType = "1";
					Utils.toggleInput(context);
					showPop(v, list.get(position).getFmoney());
				}
			});

			viewHolder.text3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					currentPos = position;
					popType = "2";
					Utils.toggleInput(context);
					showPop(v, list.get(position).getFpercent());
				}
			});

			// Only the last row, and only when there are two or more rows, gets a delete icon.
			// With three rows, tapping it on row 2 sets row 1's end to "∞" and then removes row 2,
			// so row 1 becomes the open-ended tier.
			if (position != 0 && list.size() == position + 1) {
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						list.get(position - 1).setFmoney("∞");
						list.remove(position);
						notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

		/**
		 * The field accepts only digits and '.'; the unit label is set to "元" once, for both kinds
		 * of edit.
		 */
		private void popupInit() {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) view.findViewById(R.id.save);
			minUnit = (TextView) view.findViewById(R.id.minUnit);
			changeEditPop = (EditText) view.findViewById(R.id.minPrice);
			changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(changeEditPop, 2);
			minUnit.setText("元");

			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// 设置popWindow能否获取焦点
			popupWindow.setFocusable(true);
			// 设置popWindow能否获取新的触点，即是否能够响应其他的控件
			popupWindow.setOutsideTouchable(true);
			// Lets the soft keyboard appear for the popup's field and resizes the window to fit
			// above it.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();

			savePop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popType.equals("1")) {
						// An edit is refused only when both the typed text and the value at
						// opening are empty; empty input otherwise keeps the previous value.
						if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
							DialogFactory.showToast(Activity_KuaiJi_FanLi_JieTi.this, "请填写金额");
							return;
						} else {
							// Editing the open-ended last tier closes it and appends a new open-ended tier
							if (yuancount.equals("∞") && !Utils.isEmpty(changeEditPop.getText().toString())) {
								// In this branch the typed text is non-empty, so yuancount takes
								// the typed value. Example: [0, ∞, 1] with 5000 typed becomes [0,
								// 5000, 1] plus a new row [5000, ∞, 1].
								yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
								list.get(currentPos).setFmoney(yuancount);
								Entity_Payment entity = new Entity_Payment();
								entity.setCjmoney(yuancount);
								entity.setFmoney("∞");
								entity.setFpercent("1");
								list.add(entity);
							} else {
								// Editing a closed tier changes its upper bound and the next tier's
								// start; no row is added or removed.
								yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
								list.get(currentPos).setFmoney(yuancount);
								// Keeps the tiers contiguous: rows [0, 5000] and [5000, ∞] become
								// [0, 8000] and [8000, ∞] after typing 8000 on row 0. The bound
								// check skips the last row, which has no successor.
								if (currentPos + 1 < list.size()) {
									list.get(currentPos + 1).setCjmoney(yuancount);
								}
							}
						}

					} else if (popType.equals("2")) {
						if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
							DialogFactory.showToast(Activity_KuaiJi_FanLi_JieTi.this, "请填写返利系数");
							return;
						} else {
							// A coefficient edit changes only that row and never adds or removes
							// tiers.
							yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
							list.get(currentPos).setFpercent(yuancount);
						}
					}
					// The list is redrawn before the keyboard is hidden and the popup is closed.
					notifyDataSetChanged();
					Utils.hideInput(Activity_KuaiJi_FanLi_JieTi.this, v);
					popupWindow.dismiss();
				}
			});

		}

		/**
		 * Opens the popup at the bottom with the current value as both text and hint, and stores
		 * that value in yuancount for the save handler. The cursor moves to the end only when the
		 * text is non-empty, since setSelection needs a position inside the text.
		 */
		private void showPop(View view, String text) {
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			changeEditPop.requestFocus();
			changeEditPop.setText(text);
			changeEditPop.setHint(text);
			yuancount = text;
			if (!Utils.isEmpty(text)) {
				changeEditPop.setSelection(text.length());
			}
		}

		private class ViewHolder {
			private TextView text1, text2, text3;
			private ImageView img;
		}
	}

	/**
	 * Read-only rows of server data: the row name, the percent with "%", cjmoney and fmoney, each
	 * with its own label.
	 */
	public class Adapter_Product extends BaseAdapter {

		private Context context;
		private List<Entity_Payment> list;

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		public Adapter_Product(Context context, List<Entity_Payment> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fanli_jieti1, null);
				viewHolder = new ViewHolder();
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text1.setText(list.get(position).getLeiname());
			viewHolder.text2.setText("返利比例:" + list.get(position).getFpercent() + "%");
			viewHolder.text3.setText("厂价销售额:" + list.get(position).getCjmoney() + "元");
			viewHolder.text4.setText("返利金额:" + list.get(position).getFmoney() + "元");

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4;
		}
	}

	/**
	 * While ispay is true every message dismisses the loading dialog. Code 200 goes to the save
	 * handler, 202 to the data handler and 404 shows a network toast; any other code only closes
	 * the dialog.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_KuaiJi_FanLi_JieTi.this, dialog);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				httpBackDataInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;

			}
		}
	}

	/**
	 * Drops pending handler messages, blocks any later ones through ispay, and finishes the last
	 * request so no reply updates a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Used by the comparators so that empty cjmoney values, as judged by Utils.isEmpty, sort as 0.
	 */
	private String nullToZero(String str) {
		return Utils.isEmpty(str) ? "0" : str;
	}

}
