/*
 * Lets an admin add or edit a department, sales unit or job record, choosing the labels and server
 * action from the "type" extra. receiveVaule fills the form from the extras once the views exist.
 * The head row opens a staff picker, and its result updates headerid and the shown name. Save
 * checks the input, asks for confirmation and then sends the request through XutilsHttpUtil.
 * handlerMessage handles codes 200 and 404, and on a successful reply the screen returns result
 * code 0 and finishes.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Select_Staff;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_JobManager_Add extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	/**
	 * Created anew for each save and kept so onDestroy can call httpFinish on it.
	 */
	private XutilsHttpUtil xhu = null;
	private String type;
	private String id;
	private String name;
	private String parentid;
	private String parentname;
	private ImageView back;
	private TextView parentName;
	private EditText depart;
	private Button btn_save;
	/**
	 * Id of the person in charge; replaced by the "headerid" extra and by the staff picker result,
	 * and sent as headuserid.
	 */
	private String headerid = "";
	private TextView titleName;
	private RequestParams params;
	/**
	 * Only created in receiveVaule, so it exists once setListener has run.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private TextView parenttitle, departtitle, header;
	private LinearLayout headerLayout;
	/**
	 * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_company_depart_add, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		parentName = (TextView) findViewById(R.id.parent);
		depart = (EditText) findViewById(R.id.depart);
		btn_save = (Button) findViewById(R.id.btn_save);
		titleName = (TextView) findViewById(R.id.titleName);
		headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
		header = (TextView) findViewById(R.id.header);
		parenttitle = (TextView) findViewById(R.id.parenttitle);
		departtitle = (TextView) findViewById(R.id.departtitle);
	}

	/**
	 * An empty id means add mode and a non-empty id means edit mode, which picks the title for
	 * each type. Edit mode also prefills the name field. For a job being edited, the name field is
	 * greyed and disabled so only the head and parent can change.
	 */
	private void receiveVaule() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			id = bundle.getString("id");
			name = bundle.getString("name");
			parentid = bundle.getString("parentid");
			parentname = bundle.getString("parentname");
			headerid = bundle.getString("headerid");
			// Save validates this shown text, not headerid, so the name extra decides whether a
			// head counts as set.
			header.setText(bundle.getString("headername"));

			if (type.equals("depart")) {
				if (Utils.isEmpty(id)) {
					titleName.setText("添加部门");
				} else {
					titleName.setText("编辑部门");
				}
				parenttitle.setText("上级部门");
				departtitle.setText("部门名称");
			} else if (type.equals("job")) {
				if (Utils.isEmpty(id)) {
					titleName.setText("添加职能");
				} else {
					titleName.setText("编辑职能");
				}
				parenttitle.setText("上级职能");
				departtitle.setText("职能名称");
				if (!Utils.isEmpty(id)) {
					depart.setTextColor(getResources().getColor(R.color.grey_text));
					depart.setEnabled(false);
				}
			} else if (type.equals("sales")) {
				if (Utils.isEmpty(id)) {
					titleName.setText("添加部门");
				} else {
					titleName.setText("编辑部门");
				}
				parenttitle.setText("上级职责");
				departtitle.setText("部门名称");
			}
			if (!Utils.isEmpty(id)) {
				depart.setText(name);
				// Puts the cursor after the prefilled name.
				depart.setSelection(depart.getText().toString().length());
			}
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		// Must run after findViewById, because receiveVaule writes to header, titleName and the
		// other views.
		receiveVaule();
	}

	@Override
	protected void initDate() {

	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			Utils.hideInput(Activity_JobManager_Add.this, v);
			finish();
		} else if (v == headerLayout) {
			// Single-select staff picker started with request code 0 and the current headerid; the
			// choice comes back in onActivityResult.
			Intent intent = new Intent(Activity_JobManager_Add.this,
					Activity_Select_Staff.class);
			intent.putExtra("type", "single");
			intent.putExtra("src", "injob");
			intent.putExtra("id", headerid);
			startActivityForResult(intent, 0);

		} else if (v == btn_save) {
			Utils.hideInput(Activity_JobManager_Add.this, v);
			// Checks run in order: a non-empty name first, then a shown head name for every type
			// except job. Only then does the confirmation dialog appear, and its ok button starts
			// the save.
			if (Utils.isEmpty(depart.getText().toString())) {
				DialogFactory.showToast(this, "请填写名称");
			} else {
				// a job needs no person in charge
				if (type.equals("job")) {

				} else {
					if (Utils.isEmpty(header.getText().toString())) {
						DialogFactory.showToast(this, "请设置部门负责人");
						return;
					}
				}

				Dialog_Center dialog = new Dialog_Center(this, "确定保存吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						saveProductHttp();
					}

					@Override
					public void cancel() {

					}
				});
			}
		}
	}

	private void saveProductHttp() {
		// Stored in the inherited dialog field so handlerMessage can dismiss it when the reply
		// arrives.
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isSaveing));

		xhu = new XutilsHttpUtil(Activity_JobManager_Add.this, handlerHolder);
		params = new RequestParams();
		// All types send the same parameters. Only the act value differs: depart and sales use
		// SaveDepartment, and job uses SavePost.
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("companyid",
				UserData.CompanyId(Activity_JobManager_Add.this));
		params.addQueryStringParameter("parentid", parentid);
		params.addQueryStringParameter("sname", depart.getText().toString());
		params.addQueryStringParameter("headuserid", headerid);
		if (type.equals("depart") || type.equals("sales")) {
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=SaveDepartment&",
					"http://203.0.113.35:6013/tools/SignAPI.ashx?",
					params);
		} else if (type.equals("job")) {
			xhu.xutilsHttp("account=YOUR_ACCOUNT&act=SavePost&",
					"http://203.0.113.35:6013/tools/SignAPI.ashx?",
					params);
		}

	}

	/**
	 * Parses a JSON reply with "state" and "msg" and shows msg in every case. When state is
	 * "false" the form stays open for another try; any other value sets result 0 and closes. A
	 * malformed reply or a missing key is printed and the screen stays.
	 */
	private void saveBackInfo(String str) {
		try {
			JSONObject json = new JSONObject(str);
			String state = json.getString("state");
			DialogFactory.showToast(this, json.getString("msg"));
			if (state.equals("false")) {
				return;
			} else {
				Intent intent = new Intent();
				setResult(0, intent);
				finish();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any result with code 0 and data replaces the head id
		// and name.
		if (data != null && resultCode == 0) {
			headerid = data.getStringExtra("id");
			header.setText(data.getStringExtra("name"));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops queued messages so none is delivered after destruction, before the request
			// itself is finished.
			handlerHolder.removeCallbacksAndMessages(null);
		}

		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				// msg.obj holds the response body; its text is parsed in saveBackInfo.
				saveBackInfo(msg.obj.toString());
				break;

			case 404:
				DialogFactory.showToast(this,
						getResources().getString(R.string.internet_less));
				break;

			default:
				break;
			}
		}
	}
}
