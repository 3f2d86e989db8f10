/*
 * Shows and changes one company setting, isautochuku, between allowed and forbidden. initDate
 * shows the value stored under "user_info". Tapping text1 opens Dialog_List with the two options.
 * Picking one shows a loading dialog, remembers the choice and posts it to the server. Only a
 * successful reply saves the choice locally and updates the label.
 */
package com.pelreren.pelreren.main.user.admin;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出库设置
 * 
 */
public class Activity_OutStore_Setting extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * Order of the options shown in the list; itemClick matches them by label.
	 */
	private String[] settingArray = { "禁止", "允许" };
	private XutilsHttpUtil xhu;
	private RequestParams params;
	private ImageView back;
	private TextView text1;
	private Dialog_List dialog_List;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Holds the pending choice between the request and the reply, so submitBackInfo can store what
	 * was sent.
	 */
	private String isautochuku = "";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_outstore_setting, null);

	}

	@Override
	protected void findViewById() {

		back = (ImageView) findViewById(R.id.img_back);
		text1 = (TextView) findViewById(R.id.text1);
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String id, String label) {
						// Any label other than the "allow" entry is treated as forbidden and sent
						// as "0".
						if (label.equals("允许")) {
							dialog = DialogFactory.loadDialogBlack(
									Activity_OutStore_Setting.this,
									getResources().getString(
											R.string.isSaveing));
							isautochuku = "1";
							savestate("1");
						} else {
							dialog = DialogFactory.loadDialogBlack(
									Activity_OutStore_Setting.this,
									getResources().getString(
											R.string.isSaveing));
							isautochuku = "0";
							savestate("0");
						}
					}

				});
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		text1.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// A missing stored value counts as allowed, as does "1"; any other stored value shows
		// forbidden.
		if (Utils.isEmpty(Utils.Get_Data_From(
				Activity_OutStore_Setting.this, "user_info", "isautochuku"))
				|| Utils.Get_Data_From(Activity_OutStore_Setting.this,
						"user_info", "isautochuku").equals("1")) {
			text1.setText("允许");
		} else {
			text1.setText("禁止");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == text1) {
			// Cleared first because the list is rebuilt on each tap and would otherwise collect
			// duplicate options.
			listSelect.clear();
			for (int i = 0; i < settingArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(settingArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		} else if (v == back) {
			finish();
		}
	}

	/*
	 * 保存设置
	 */
	private void savestate(String isautochuku) {
		// A new helper replaces the field on each save, so onDestroy finishes only the latest one.
		xhu = new XutilsHttpUtil(Activity_OutStore_Setting.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("isautochuku", isautochuku);
		params.addQueryStringParameter("companyid",
				UserData.CompanyId(this));
		xhu.xutilsHttp(
				"account=YOUR_ACCOUNT&act=Save_Isautochuku&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * A "false" state leaves the stored value and the label unchanged; msg is shown either way.
	 */
	private void submitBackInfo(String str) {
		try {
			JSONObject json = new JSONObject(str);
			String state = json.getString("state");
			DialogFactory.showToast(this, json.getString("msg"));
			if (state.equals("false")) {
				return;
			} else {

				Utils.Set_Data_To_Save(Activity_OutStore_Setting.this,
						"user_info", "isautochuku", isautochuku);
				text1.setText(isautochuku.equals("1") ? "允许" : "禁止");

			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// ispay is false after onDestroy, so late replies neither dismiss dialogs nor show toasts.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				submitBackInfo(msg.obj.toString());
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages before the request is finished so none reaches handlerMessage
		// afterwards.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}

		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
