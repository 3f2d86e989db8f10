/*
 * Lets a user adjust a customer's outstanding debt, either by entering an adjustment amount with a
 * direction or by typing the resulting debt directly. Starting values come from intent extras.
 * receiveValue requests the recent adjustment log, and initDate requests the customer's current
 * debt and any pending review; replies arrive as Messages on handlerMessage, which routes them by
 * what-code to the parsers. Two TextWatchers keep the amount field, the resulting-debt field and
 * the direction label consistent, each detaching the other while it writes so edits don't bounce
 * back. Saving validates the form, submits with flag "0", may resubmit with "1" after
 * confirmation, and on success returns the first record of the reply as the activity result.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_CaiWuShenHe_List;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Super_CaiWuShenHe;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_TiaoZhengMingXi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 客户欠款调整界面
public class Activity_User_Payment_Change extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save;
	/**
	 * text7 shows the direction, and its text is compared against the moreArray strings elsewhere,
	 * so it must hold exactly one of them. text10 and text11 stay null until listViewBottomInit
	 * inflates the footer.
	 */
	private TextView text1, text2, text3, text7, text10, text11;
	private EditText text4, text5, text6;

	/**
	 * layout is shown only when a pending review exists. tzLayout is hidden while the amount is
	 * blank and the debt is blank or just "-".
	 */
	private LinearLayout layout, tzLayout;
	private ListViewForScrollView listView, listView2;

	/**
	 * Both are replaced on every request, so onDestroy can finish only the most recently started
	 * request.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private ArrayList<Entity_SaleMan> list = new ArrayList<>(); // 提交成功得到的数据集合
	/**
	 * listThem holds the full parsed log reply, and listlog holds the at most two entries actually
	 * bound to listView2.
	 */
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listlog = new ArrayList<>();
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listThem = new ArrayList<>();

	/**
	 * listall holds at most the single pending-review record built in httpBackInfo. listSelect is
	 * rebuilt from moreArray each time the direction picker opens.
	 */
	private ArrayList<Entity_SaleMan> listall = new ArrayList<>();
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private Entity_Sign entity_sign;
	/**
	 * These two labels are the only direction values that the watchers, the picker callback and
	 * saveReportHttp recognise, so renaming them means changing those string comparisons too.
	 */
	private String[] moreArray = { "增加欠款", "减少欠款" };// 要展示的listView的内容
	private Dialog_List dialog_list;

	// 得到上个页面的数据
	private String userid, username, cid, cname, qk;

	private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this); // receiveValue (in setListener) sends before initDate
	/**
	 * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
	 * handlerMessage.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_user_payment_change, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);// 标题
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		text5 = (EditText) view.findViewById(R.id.text5); // 调账金额
		text4 = (EditText) view.findViewById(R.id.text4); // 实际欠款
		text6 = (EditText) view.findViewById(R.id.text6); // 调账摘要
		text7 = (TextView) view.findViewById(R.id.text7); // 调整方向
		tzLayout = (LinearLayout) view.findViewById(R.id.tzLayout);

		layout = (LinearLayout) view.findViewById(R.id.layout);
		listView = (ListViewForScrollView) view.findViewById(R.id.listView);
		listView2 = (ListViewForScrollView) view.findViewById(R.id.listView2);

		// Default direction, so the text5 watcher can compute the debt before the picker is ever
		// used.
		text7.setText("增加欠款");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		text7.setOnClickListener(this);

		// The digit key listeners allow only digits and a dot, so a minus sign reaches text4 only
		// when a watcher or the picker writes a computed value.
		text4.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		text5.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		// 设置只能输入数字的键盘
		text4.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		text5.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// 设置可输入的小数点位数
		Utils.setPoint(text4, 2);
		Utils.setPoint(text5, 2);
		// Reads the extras here, so qk and cid are set before a watcher or request uses them; this
		// also starts the log request.
		receiveValue();
		text4.addTextChangedListener(text4TextWatcher);
		text5.addTextChangedListener(text5TextWatcher);

		// 增加对话框
		dialog_list = new Dialog_List(Activity_User_Payment_Change.this);
		// The callback detaches both watchers before writing text4, so setting the recomputed debt
		// does not make the text4 watcher derive text5 and the direction again. Both watchers are
		// reattached inside each recognised branch.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String item_hour, String id) {
				text4.removeTextChangedListener(text4TextWatcher);
				text5.removeTextChangedListener(text5TextWatcher);
				text7.setText(id);
				if (id.equals("增加欠款")) {
					text4.setText(Utils.add(qk, text5.getText().toString()));
					text4.addTextChangedListener(text4TextWatcher);
					text5.addTextChangedListener(text5TextWatcher);
					text7.setTextColor(getResources().getColor(
							R.color.grey_text));

				} else if (id.equals("减少欠款")) {
					text4.setText(Utils.sub(qk, text5.getText().toString()));
					text4.addTextChangedListener(text4TextWatcher);
					text5.addTextChangedListener(text5TextWatcher);
					text7.setTextColor(getResources().getColor(R.color.red));
				}
			}
		});
	}

	// 接收上个界面的值
	private void receiveValue() {
		// The extras are read only when a bundle exists; without one these fields stay null and no
		// log request is sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userid = bundle.getString("userid");
			username = bundle.getString("username");
			cid = bundle.getString("customid");
			cname = bundle.getString("customname");
			qk = bundle.getString("qiankuan");
			getLogListHttp();
		}
	}

	@Override
	protected void initDate() {
		// Replaces the holder created at field initialisation. getDataHttp and later requests post
		// through this instance, while the log request already sent was built with the earlier
		// one.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getDataHttp();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(Activity_User_Payment_Change.this, v);
			finish();
		} else if (v == text7) {
			// An amount is required first, because choosing a direction immediately recomputes
			// text4 from qk and text5.
			if (Utils.isEmpty(text5.getText().toString())) {
				DialogFactory
						.showDialog(Activity_User_Payment_Change.this, "请填写调整金额");
				return;
			}
			// Cleared before refilling, so reopening the picker does not duplicate the two
			// entries.
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		} else if (v == text10) {
			Intent intent = new Intent();
			intent.setClass(Activity_User_Payment_Change.this,
					Activity_TiaoZhengMingXi.class);
			intent.putExtra("src", "4");
			intent.putExtra("id", cid);
			intent.putExtra("name", cname);
			startActivity(intent);

		} else if (v == text11) {
			// Passes the values as last overwritten by httpBackInfo, which may differ from the
			// original extras.
			Intent intent = new Intent();
			intent.setClass(Activity_User_Payment_Change.this,
					Activity_Admin_Super_CaiWuShenHe.class);
			intent.putExtra("src", "staff");
			intent.putExtra("userid", userid);
			intent.putExtra("username", username);
			intent.putExtra("customid", cid);
			intent.putExtra("customname", cname);
			intent.putExtra("qiankuan", qk);
			startActivity(intent);

		} else if (v == save) {
			// The order of the checks decides which single message the user sees; each failing
			// check returns without sending.
			Utils.hideInput(Activity_User_Payment_Change.this, v);

			if (Utils.isEmpty(text5.getText().toString())) {
				DialogFactory
						.showDialog(Activity_User_Payment_Change.this, "请填写调整金额");
				return;
			}
			// Compared numerically, so forms such as "0.00" are also rejected as zero.
			if (Double.parseDouble(text5.getText().toString()) == 0) {
				DialogFactory.showDialog(Activity_User_Payment_Change.this,
						"调整金额不得为0");
				return;
			}
			if (Utils.isEmpty(text7.getText().toString())) {
				DialogFactory.showDialog(Activity_User_Payment_Change.this,
						"请选择调整方向");
				return;
			}
			if (Utils.isEmpty(text4.getText().toString())) {
				DialogFactory.showDialog(Activity_User_Payment_Change.this,
						"请填写实际欠款");
				return;
			}
			// text4 can receive a computed value carrying a minus sign, so these incomplete number
			// forms are rejected before submitting.
			if (text4.getText().toString().equals("-")
					|| text4.getText().toString().equals(".")
					|| text4.getText().toString().equals("-.")) {
				DialogFactory.showDialog(Activity_User_Payment_Change.this,
						"请完善实际欠款");
				return;
			}
			if (Utils.isEmpty(text6.getText().toString())) {
				DialogFactory.showDialog(Activity_User_Payment_Change.this,
						"请填写调账摘要");
				return;
			}
			// "0" marks a first submission; submitBackInfo resubmits with "1" only after the user
			// confirms the server's message.
			saveReportHttp("0");
		}
	}

	/**
	 * 获取客户欠款调整信息
	 */
	private void getDataHttp() {
		// The loading dialog is kept in the shared dialog field, and handlerMessage dismisses it
		// when any reply arrives.
		dialog = DialogFactory.loadDialogBlack(
				Activity_User_Payment_Change.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_User_Payment_Change.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_User_Payment_Change.this));
		params.addQueryStringParameter("customerid", cid);
		xhu.xutilsHttp_2(
				"account=PINDAN_MOBILE_CLIENT&act=Get_qktzinfo&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On state "false" the server message is shown. Otherwise the server's names, ids and balance
	 * replace those taken from the extras, so later debt calculations and navigation use the
	 * server's qk.
	 */
	private void httpBackInfo(String obj) {
		try {
			JSONObject jsonObject = new JSONObject(obj);
			String state = jsonObject.getString("state");
			if (state.equals("false")) {
				String mes = jsonObject.getString("msg");
				DialogFactory.showDialog(Activity_User_Payment_Change.this, mes);
			} else {
				JSONObject object = jsonObject.getJSONObject("data");
				// 将得到了的数据放在具体的控件上
				cname = object.getString("customername");
				username = object.getString("ywyname");
				qk = object.getString("qiankuan");

				userid = object.getString("ywyid");
				cid = object.getString("customerid");
				text1.setText(cname);
				text2.setText(username);
				text3.setText(qk);

				listall.clear();
				// 判断是否有待审核的
				if (!object.getJSONObject("dshdetail").isNull("handleusername")) {
					Type type = new TypeToken<Entity_SaleMan>() {
					}.getType();
					Gson gson = new Gson();
					Entity_SaleMan sale = new Entity_SaleMan();
					sale = gson.fromJson(object.getString("dshdetail"), type);
					listall.add(sale);
					if (listall.size() != 0) {
						layout.setVisibility(View.VISIBLE);
						Adapter_CaiWuShenHe_List adapter = new Adapter_CaiWuShenHe_List(
								Activity_User_Payment_Change.this, listall,
								"staff", "0");
						listView.setAdapter(adapter);
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Shows or hides the cursor on both numeric fields together, whichever view changed focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			text4.setCursorVisible(true);
			text5.setCursorVisible(true);
		} else {
			text4.setCursorVisible(false);
			text5.setCursorVisible(false);
		}
	}

	/**
	 * 保存提交数据
	 * 
	 * @param str
	 *            提交数据标志 0正常提交 1确认后继续提交
	 */
	private void saveReportHttp(String str) {
		dialog = DialogFactory.loadDialogBlack(
				Activity_User_Payment_Change.this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_User_Payment_Change.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_User_Payment_Change.this));
		params.addQueryStringParameter("userid",
				UserData.UserId(Activity_User_Payment_Change.this));
		params.addQueryStringParameter("customid", cid);
		if (text7.getText().toString().equals("增加欠款")) {
			params.addQueryStringParameter("money", text5.getText().toString());
		} else if (text7.getText().toString().equals("减少欠款")) {
			params.addQueryStringParameter("money", "-"
					+ text5.getText().toString());
		}
		params.addQueryStringParameter("qiankuan", text4.getText().toString());
		params.addQueryStringParameter("memo", text6.getText().toString());
		// 是否继续提交
		params.addQueryStringParameter("fugai", str);
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Save_Dzd_Check&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 此处为调账提交返回数据
	private void submitBackInfo(String info) {
		try {
			// A false state is treated as a question: the server message is shown in a confirm
			// dialog, ok resends the same form with flag "1", and cancel leaves the form as it is
			// for editing.
			JSONObject object = new JSONObject(info);
			String state = object.getString("state");
			String mes = object.getString("msg");
			if (state.equals("false")) {
				Dialog_Center dialog = new Dialog_Center(
						Activity_User_Payment_Change.this, mes);
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						// 确认后继续提交
						saveReportHttp("1");
					}

					@Override
					public void cancel() {

					}
				});
			} else {
				// On success the message is toasted, the data array is parsed, and its first
				// element is passed back under "data" with result code 1 before the screen closes.
				DialogFactory.showToast(Activity_User_Payment_Change.this, mes);

				// 保存成功回传数据
				Type type = new TypeToken<List<Entity_SaleMan>>() {
				}.getType();
				Gson gson = new Gson();
				list = gson.fromJson(object.getString("data"), type);

				Intent intent = new Intent();
				intent.putExtra("data", list.get(0));
				setResult(1, intent);
				finish();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 得到调账日志
	private void getLogListHttp() {
		xhu = new XutilsHttpUtil(Activity_User_Payment_Change.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(Activity_User_Payment_Change.this));
		params.addQueryStringParameter("tyid", cid);
		params.addQueryStringParameter("type", "4");
		params.addQueryStringParameter("maxid", "1");
		params.addQueryStringParameter("fcount", "3");
		xhu.xutilsHttp_5(
				"account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * At most two log entries are shown. When the reply has more than two, the remainder is not
	 * displayed; instead the footer with links to the full adjustment flow and to the review
	 * screen is added.
	 */
	private void httpLogInfo(String info) {
		try {
			JSONObject object = new JSONObject(info);
			String state = object.getString("state");
			if (state.equals("false")) {
				String mes = object.getString("msg");
				DialogFactory.showToast(Activity_User_Payment_Change.this, mes);
			} else {
				listlog.clear();// 先清空
				Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
				}.getType();
				Gson gson = new Gson();
				listThem = gson.fromJson(object.getString("data"), type);
				if (listThem.size() > 2) {
					for (int i = 0; i < 2; i++) {
						listlog.add(listThem.get(i));
					}
					listViewBottomInit();
				} else {
					listlog.addAll(listThem);
				}
				// A new adapter is bound on each reply and keeps a reference to listlog itself.
				Adapter_Cashier_YingShou_Client adapter = new Adapter_Cashier_YingShou_Client(
						this, listlog);
				listView2.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 添加底部的查看更多布局
	private void listViewBottomInit() {
		// The footer's two text views become text10 and text11, which onClick uses to open the
		// adjustment flow and the review screen.
		View morehead = View.inflate(Activity_User_Payment_Change.this,
				R.layout.layout_morerizhi_bottom, null);
		text10 = (TextView) morehead.findViewById(R.id.text);// 查看调账流水
		text11 = (TextView) morehead.findViewById(R.id.text2);// 调账申请

		text10.setOnClickListener(this);
		text11.setOnClickListener(this);
		text11.setVisibility(View.VISIBLE);
		listView2.addFooterView(morehead);
	}

	// 在这里处理网络请求的回调
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_User_Payment_Change.this,
					dialog);
			// Every reply first dismisses the loading dialog, including the log reply, which
			// opened none. Codes other than these four are ignored.
			switch (msg.what) {
			case 200:// 提交成功的时候
				submitBackInfo(msg.obj.toString());
				break;
			case 202:
				httpBackInfo(msg.obj.toString());
				break;
			case 205:
				httpLogInfo(msg.obj.toString());
				break;

			case 404:
				DialogFactory.showToast(Activity_User_Payment_Change.this,
						getResources().getString(R.string.internet_less));
				break;
			}
		}

	}

	/**
	 * Typing the resulting debt derives the amount and direction from text4 minus qk. A difference
	 * containing "-" means the debt falls, so the direction becomes 减少欠款 and text5 gets the
	 * difference without its sign; otherwise it becomes 增加欠款 with the difference as is. For
	 * example, taking sub as first minus second, qk 100 and text4 80 give "-20", so text5 shows
	 * 20.
	 */
	private TextWatcher text4TextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// Returns early while qk is unknown or text4 is blank or just "-", which sub could
				// not use.
				if (Utils.isEmpty(qk)) {
					return;
				} else if (Utils.isEmpty(text4.getText().toString())) {
					return;
				} else if (text4.getText().toString().equals("-")) {
					return;
				}
				if (Utils.sub(text4.getText().toString(), qk).contains("-")) {
					text7.setText("减少欠款");
					text7.setTextColor(getResources().getColor(R.color.red));
					text5.setText(Utils.sub(text4.getText().toString(), qk)
							.replace("-", ""));
				} else {
					text7.setText("增加欠款");
					text7.setTextColor(getResources().getColor(
							R.color.grey_text));
					text5.setText(Utils.sub(text4.getText().toString(), qk));
				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Detaching text5's watcher for the whole change means writing text5 in onTextChanged
			// does not make that watcher rewrite text4; afterTextChanged reattaches it.
			text5.removeTextChangedListener(text5TextWatcher);
		}

		@Override
		public void afterTextChanged(Editable s) {

			text5.addTextChangedListener(text5TextWatcher);
			// tzLayout is hidden only when the amount is blank and the debt is blank or just "-".
			if (Utils.isEmpty(text5.getText().toString())
					&& (Utils.isEmpty(text4.getText().toString()) || text4
							.getText().toString().equals("-"))) {
				tzLayout.setVisibility(View.GONE);
			} else {
				tzLayout.setVisibility(View.VISIBLE);
			}
		}

	};
	/**
	 * Typing the amount recomputes text4 from qk in the current direction: for example, qk 100 and
	 * amount 20 give their sum under 增加欠款 and qk minus 20 under 减少欠款.
	 */
	private TextWatcher text5TextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			try {
				if (Utils.isEmpty(text7.getText().toString())) {
					return;
				} else if (Utils.isEmpty(qk)) {
					return;
				} else if (Utils.isEmpty(text5.getText().toString())) {
					return;
				}
				if (text7.getText().toString().equals("增加欠款")) {
					text4.setText(Utils.add(qk, text5.getText().toString()));
				} else if (text7.getText().toString().equals("减少欠款")) {
					text4.setText(Utils.sub(qk, text5.getText().toString()));
				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Mirrors the text4 watcher: text4's watcher stays detached during the change, so
			// writing text4 does not recompute text5, and it is re-added at the end of
			// afterTextChanged.
			text4.removeTextChangedListener(text4TextWatcher);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (Utils.isEmpty(text5.getText().toString())
					&& (Utils.isEmpty(text4.getText().toString()) || text4
							.getText().toString().equals("-"))) {
				tzLayout.setVisibility(View.GONE);
			} else {
				tzLayout.setVisibility(View.VISIBLE);
			}
			text4.addTextChangedListener(text4TextWatcher);
		}

	};

	/**
	 * Binds adjustment log entries to rows of adapter_bank_flowing. Only the time, a summary
	 * sentence and the approver or rejecter lines are shown; the other row views used here are
	 * hidden.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		private Context context;
		private List<Entity_Cashier.Entity_TiChengChaJia> list;

		public Adapter_Cashier_YingShou_Client(Context context,
				List<Entity_Cashier.Entity_TiChengChaJia> list) {
			this.context = context;
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are looked up once per inflated row and reused through the tag when a row is
			// recycled.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_bank_flowing, null);
				viewHolder = new ViewHolder();

				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1); // 时间
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2); // 父标题
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3); // 子标题
				viewHolder.text4 = (TextView) convertView
						.findViewById(R.id.text4);// 父值
				viewHolder.text5 = (TextView) convertView
						.findViewById(R.id.text5);// 子标题
				viewHolder.text6 = (TextView) convertView
						.findViewById(R.id.text6);// 父值
				viewHolder.text7 = (TextView) convertView
						.findViewById(R.id.text7);// 子标题

				viewHolder.text8 = (TextView) convertView
						.findViewById(R.id.text8);// 文本
				viewHolder.text9 = (TextView) convertView
						.findViewById(R.id.text9);// 长文本
				viewHolder.text10 = (TextView) convertView
						.findViewById(R.id.text10);// 文本
				viewHolder.text13 = (TextView) convertView
						.findViewById(R.id.text13);// 日期
				viewHolder.text14 = (TextView) convertView
						.findViewById(R.id.text14); // 编号
				viewHolder.layout5 = (LinearLayout) convertView
						.findViewById(R.id.layout5); // 竖线

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.text1.setText(list.get(position).getCreatedate());// 设置时间
			// The previous balance is derived as balance minus signed money. For example, reading
			// sub as first minus second, balance 80 and money -20 give 100, shown as changed from
			// 100 to 80 with 20 decreased.
			if (list.get(position).getMoney().contains("-")) {
				viewHolder.text3.setText(list.get(position).getCreatename()
						+ "调整由"
						+ Utils.sub(list.get(position).getBalance(),
								list.get(position).getMoney()) + "元改为"
						+ list.get(position).getBalance() + "元，减少金额:"
						+ list.get(position).getMoney().replace("-", "") + "元");
			} else {
				viewHolder.text3.setText(list.get(position).getCreatename()
						+ "调整由"
						+ Utils.sub(list.get(position).getBalance(),
								list.get(position).getMoney()) + "元改为"
						+ list.get(position).getBalance() + "元，增加金额:"
						+ list.get(position).getMoney() + "元");
			}
			viewHolder.text4.setVisibility(View.GONE);
			viewHolder.text2.setVisibility(View.GONE);
			// Rows whose status text is exactly 驳回 show the rejecter and the reason; any other
			// status shows the approver and hides the reason line.
			if (list.get(position).getStatestr().equals("驳回")) {
				viewHolder.text5.setText("驳回:" + list.get(position).getBohuiren());
				viewHolder.text7.setText("驳回原因:"
						+ (list.get(position).getMemo_bh()));
				viewHolder.text7.setVisibility(View.VISIBLE);
			} else {
				viewHolder.text5.setText("批准:" + list.get(position).getPizhunren());
				viewHolder.text7.setVisibility(View.GONE);
			}
			viewHolder.text6.setVisibility(View.GONE);
			viewHolder.text8.setVisibility(View.GONE);
			viewHolder.text9.setVisibility(View.GONE);
			viewHolder.text10.setVisibility(View.GONE);

			return convertView;
		}

		/* 存放控件 */
		class ViewHolder {
			LinearLayout layout5;
			TextView text1, text2, text3, text4, text5, text6, text7, text8,
					text9, text10;
			TextView text13, text14;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pending messages are removed and ispay is cleared, so no parser runs after destruction. Only
	 * the request held in xhu, the most recent one, is finished.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
