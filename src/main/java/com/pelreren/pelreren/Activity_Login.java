/*
 * Runs the phone-number login screen. It pre-fills the account, password and avatar from values
 * saved under "user_info", and a PopSelectNativeAccount dropdown offers stored accounts while
 * typing. Login is a two-request chain: Login (reply code 202) yields the username, and
 * GetComByMobile (reply code 200) then returns company data that is forwarded to
 * Activity_Login_Company along with the credentials. All replies arrive through handlerHolder into
 * handlerMessage, which dismisses the shared loading dialog first. Back and the back key exit the
 * whole application instead of returning.
 */
package com.pelreren.pelreren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.common.Activity_Select_Company;
import com.pelreren.pelreren.common.PopSelectNativeAccount;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, accountDel, passwordDel,headimg,passwordSee;
	private TextView register, forgetPassword;
	private EditText accountEdit, passwordEdit;
	private Button btn_login;
	/**
	 * 是否显示密码
	 */
	private Boolean isSeeWord = false;
	/**
	 * 判断控件加载完成
	 */
	private Boolean isViewFinish = false;
	/**
	 * Created in setListener; its database is closed in onDestroy.
	 */
	private PopSelectNativeAccount accountPop;
	private CheckBox checkBox_password;
	/**获取输入框值*/
	private String  userAccountStr,passwordStr,src,userName;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Set false in onDestroy so handlerMessage ignores replies that arrive late.
	 */
	private boolean ispay = true;
	private HandlerUtils.HandlerHolder handlerHolder;
	/**
	 * Loads the avatar; logo is shown while loading and on failure.
	 */
	private BitmapUtils bitmap;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.backImg);
		headimg = (ImageView) findViewById(R.id.headimg);
		accountDel = (ImageView) findViewById(R.id.account_del);
		passwordDel = (ImageView) findViewById(R.id.password_del);
		btn_login = (Button) findViewById(R.id.btn_login);
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		checkBox_password = (CheckBox) findViewById(R.id.checkBox_password);
		register = (TextView) findViewById(R.id.register);
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		passwordSee = (ImageView) findViewById(R.id.password_see);
	}

	@Override
	protected void setListener() {
		forgetPassword.setOnClickListener(this);
		passwordSee.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		accountEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		accountDel.setOnClickListener(this);
		passwordDel.setOnClickListener(this);
		register.setOnClickListener(this);
		// Persists the choice as "1" or "0" under user_info/savepassword, which initDate reads
		// back to restore the box. setChecked there fires this listener again and rewrites the
		// same value.
		checkBox_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					Utils.Set_Data_To_Save(Activity_Login.this,"user_info", "savepassword", "1");
				} else {
					Utils.Set_Data_To_Save(Activity_Login.this,"user_info", "savepassword", "0");
				}
			}
		});
		accountPop = new PopSelectNativeAccount(Activity_Login.this);
		// Picking a stored account fills both fields and moves the caret to the end of the account
		// text.
		accountPop.SetOnItemGetListListener(new PopSelectNativeAccount.OnItemGetListListener() {

			@Override
			public void getPos(String account, String password) {
				accountEdit.setText(account);
				passwordEdit.setText(password);
				accountEdit.setSelection(accountEdit.getText().toString().length());
			}
		});
		accountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// isViewFinish stays false until the window first gains focus, so text set
				// programmatically during setup does not pop the dropdown. After that, every
				// change reopens it, filtered by the current text.
				if (isViewFinish) {
					accountPop.showAsDropDown(accountEdit, accountEdit.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Runs during listener setup, so any alert requested by the caller appears as the screen
		// opens.
		receiveValue();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			isViewFinish = true;
		}
	}

	// 接收值
	private void receiveValue() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			src = b.getString("src");
			// "password" follows a password change and "superadmin" follows an admin transfer; any
			// other src shows nothing. Both listeners are empty, so the alert only informs.
			if(src.equals("password")){//密码修改成功
				Dialog_Alert alert= new Dialog_Alert(this,"密码修改成功, 请重新输入密码登录");
				alert.dialog();
				alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
					@Override
					public void ok() {
					}
				});
			}else if(src.equals("superadmin")){//超级管理员转让成功, 重新登录
				Dialog_Alert alert= new Dialog_Alert(this,"超级管理员已转让成功, 请重新登录");
				alert.dialog();
				alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
					@Override
					public void ok() {
					}
				});
			}
		}
	}
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		bitmap = new BitmapUtils(this);
		bitmap.configDefaultLoadFailedImage(R.drawable.logo);
		bitmap.configDefaultLoadingImage(R.drawable.logo);
		// The avatar URL is PATH_IMAGE + user id + ".png", e.g. id 42 gives PATH_IMAGE + "42.png";
		// with no stored id the layout image stays.
		if(!Utils.isEmpty(UserData.UserId( this))){
			bitmap.display(headimg, BaseApplication.PATH_IMAGE+UserData.UserId(Activity_Login.this)+".png");
		}
		
		// Both fields are filled from saved values, and the caret is placed at the end of the
		// account text.
		userAccountStr = Utils.Get_Data_From(this, "user_info", "mobile");
		passwordStr = Utils.Get_Data_From(this, "user_info", "password");
		accountEdit.setText(userAccountStr);
		passwordEdit.setText(passwordStr);
		accountEdit.setSelection(accountEdit.getText().toString().length());
		xhu = new XutilsHttpUtil(Activity_Login.this, handlerHolder);
		if (Utils.Get_Data_From(this, "user_info", "savepassword").equals("1")) {
			checkBox_password.setChecked(true);
		} else {
			checkBox_password.setChecked(false);
		}
		@SuppressWarnings("unused")
		UserData user = new UserData(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			BaseApplication.getInstance().exit();
		} else if (v == accountDel) {
			accountEdit.setText("");
		} else if (v == passwordDel) {
			passwordEdit.setText("");
		} else if (v == register) {
			Intent intent = new Intent(Activity_Login.this, Activity_Register.class);
			// Request codes 0 and 1 are passed, but onActivityResult branches on the result code
			// instead.
			startActivityForResult(intent, 0);
		} else if (v == forgetPassword) {
			Intent intent = new Intent(Activity_Login.this, Activity_Password_Find.class);
			startActivityForResult(intent, 1);
		} else if (v == passwordSee) {
			if (isSeeWord) {
				isSeeWord = false;
				passwordSee.setImageResource(R.drawable.img_see_password00);
				// Changing the input type resets the caret, so it is moved back to the end of the
				// text after each toggle.
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
			} else {
				isSeeWord = true;
				passwordSee.setImageResource(R.drawable.img_see_password01);
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
			}
		} else if (v == btn_login) {
			// The checks run in order (empty account, empty password, phone format), and the first
			// failure shows a toast and stops before any request.
			if (Utils.isEmpty(accountEdit.getText().toString().trim())) {
				DialogFactory.showToast(Activity_Login.this, "请填写手机号码");
				return;
			}
			if (Utils.isEmpty(passwordEdit.getText().toString().trim())) {
				DialogFactory.showToast(Activity_Login.this, "请填写用户密码");
				return;
			}
			if (!Utils.isMobileNO(accountEdit.getText().toString().trim())) {
				DialogFactory.showToast(Activity_Login.this, "请填写正确格式的手机号码");
				return;
			}
			loginHttp();
		}

	}

	// 登录接口
	private void loginHttp() {
		// Dismissed in handlerMessage when any reply or failure arrives.
		dialog = DialogFactory.loadDialogBlack(this,"正在登录...");
		xhu = new XutilsHttpUtil(Activity_Login.this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("mobile", accountEdit.getText().toString().trim());
		// The password goes as a body parameter while the other fields go in the query string.
		params.addBodyParameter("userpwd", passwordEdit.getText().toString().trim());
		params.addQueryStringParameter("version", Utils.Version_Name(Activity_Login.this));
		params.addQueryStringParameter("system", Utils.getPhoneForAndroid(this));
		// Sent through xutilsHttp_2; handlerMessage routes its reply, code 202, to loginBackInfo.
		xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=" + "Login" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void loginBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Login.this, object.getString("msg"));
				return;
			}
			// Kept so httpBackInfo can forward it after the second request completes.
			userName = object.getJSONObject("data").getString("username");
			isHaveRegisterHttp();
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Login.this, "登录失败, 请重试");
		}
	}
	/**
	 * 判断是否已经注册
	 */
	private void isHaveRegisterHttp() {
		// The first dialog was already dismissed in handlerMessage before this runs, so only one
		// loading dialog is open at a time.
		dialog = DialogFactory.loadDialogBlack(this,"正在登录...");
		params = new RequestParams();
		params.addQueryStringParameter("mobile", accountEdit.getText().toString().trim());
		params.addBodyParameter("userpwd", passwordEdit.getText().toString().trim());
		params.addQueryStringParameter("isall", "0");
		// Sent through xutilsHttp; its reply arrives as code 200 and goes to httpBackInfo.
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=" + "GetComByMobile" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void httpBackInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Login.this, object.getString("msg"));
				return;
			}
			Intent intent = new Intent(Activity_Login.this, Activity_Login_Company.class);
			// The data field is forwarded as its raw JSON string for the next screen to parse.
			intent.putExtra("json", object.getString("data"));
			intent.putExtra("userName", userName);
			intent.putExtra("password", passwordEdit.getText().toString().trim());
			intent.putExtra("mobile", accountEdit.getText().toString().trim());
			startActivity(intent);
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(Activity_Login.this, "登录失败, 请重试");
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v == accountEdit) {
				accountDel.setVisibility(View.VISIBLE);
			} else if (v == passwordEdit) {
				passwordDel.setVisibility(View.VISIBLE);
			}
		} else {
			if (v == accountEdit) {
				accountDel.setVisibility(View.GONE);
			} else if (v == passwordEdit) {
				passwordDel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the register choice dialog at the bottom of the screen. Its width is set after show()
	 * to the full screen width, since widthPixels * 1 equals widthPixels.
	 */
	public void dialogRegister() {
		FindPassword registerdialog = new FindPassword(this);
		Window dialogWindow = registerdialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		registerdialog.show();

		WindowManager.LayoutParams m = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
		m.width = d.widthPixels * 1; // 宽度设置为屏幕宽度
		dialogWindow.setAttributes(m);
	}

	/**
	 * Offers creating or joining a company. Both choices start an activity with request code 0,
	 * and the dialog closes after any click on it.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView createCompany, joinCompany;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_register);
			createCompany = (TextView) findViewById(R.id.createCompany);
			joinCompany = (TextView) findViewById(R.id.joinCompany);
			createCompany.setOnClickListener(this);
			joinCompany.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v == createCompany) {
				Intent intent = new Intent(Activity_Login.this, Activity_Register.class);
				startActivityForResult(intent, 0);
			} else if (v == joinCompany) {
				Intent intent = new Intent(Activity_Login.this, Activity_Select_Company.class);
				startActivityForResult(intent, 0);
			}
			dismiss();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay)
			return;
		// Runs before the switch for every message, including unhandled codes, so a failed or
		// finished request never leaves the spinner up.
		DialogFactory.dialogDismiss(getApplicationContext(), dialog);
		switch (msg.what) {
		case 200:
			httpBackInfo(msg.obj.toString());
			break;
		case 202:
			loginBackInfo(msg.obj.toString());
			break;
		case 404:
			DialogFactory.showToast(Activity_Login.this, getResources().getString(R.string.internet_less));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. Result code 0 fills the fields with the returned phone
		// and password and keeps the returned userName; result code 1 only shows a toast.
		if (data != null) {
			switch (resultCode) {
			case 0:
				DialogFactory.showToastLong(Activity_Login.this, "注册成功, 请登录");
				accountEdit.setText(data.getStringExtra("phone"));
				passwordEdit.setText(data.getStringExtra("password"));
				userName = data.getStringExtra("userName");
				break;
			case 1:
				DialogFactory.showToastLong(Activity_Login.this, "新密码设置成功, 请登录");
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exits the application instead of finishing only this screen, matching the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			BaseApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops reply handling, drops queued messages, closes the dropdown database and calls
		// httpFinish on the last request helper.
		ispay = false;
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		if (accountPop != null) {
			accountPop.closeDB();
		}
		if(xhu != null)
			xhu.httpFinish();
	}
}
