/*
 * Shows and edits the automatic Wi-Fi printing settings: three on/off switches for print types 1
 * to 3, the number of copies, and the printer address. initDate loads the current state from the
 * server. Switch taps, the copy count and the printer address screen each change it. Every request
 * reports through handlerHolder to handlerMessage, which routes by msg.what: 200 to the loaded
 * settings, 202 to a switch change and 203 to the copy count. Switch flags and images change only
 * after the server confirms, and ispay stops replies from being handled after onDestroy.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_WifeDaYin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WifiDaYin_Setting extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView save;
	private ImageView autovoidImg;
	private ImageView autovoidImg2;
	private ImageView autovoidImg3;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * Flags for the switches of type 1, 2 and 3, where "1" means on and "0" means off. Each starts
	 * off and is set on only by the load reply or by a confirmed toggle.
	 */
	private String offoron1 = "0";
	private String offoron2 = "0";
	private String offoron3 = "0";
	/**
	 * Type of the switch whose toggle request was sent last. isOpenBack flips that switch when the
	 * reply comes.
	 */
	private String saveType = "";
	/**
	 * Printer IP and port, filled by the load reply or by the address screen's result. When both
	 * are empty, turning a switch on opens that screen instead of saving.
	 */
	private String ipcon = "";
	private String duankou = "";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private EditText edit1;
	private TextView text2;
	private boolean ispay = true;

	// 根据id获取View
	private void findView() {
		this.back = (ImageView) this.findViewById(R.id.img_back);
		this.autovoidImg = (ImageView) this.findViewById(R.id.autovoidImg);
		this.autovoidImg2 = (ImageView) this.findViewById(R.id.autovoidImg2);
		this.autovoidImg3 = (ImageView) this.findViewById(R.id.autovoidImg3);
		this.save = (TextView) this.findViewById(R.id.save);
		this.text2 = (TextView) this.findViewById(R.id.text2);
		this.edit1 = (EditText) this.findViewById(R.id.edit1);
	}

	@Override
	protected void setListener() {
		this.back.setOnClickListener(this);
		this.save.setOnClickListener(this);
		this.text2.setOnClickListener(this);
		this.autovoidImg.setOnClickListener(this);
		this.autovoidImg2.setOnClickListener(this);
		this.autovoidImg3.setOnClickListener(this);
		// 数字键盘
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
	}

	@Override
	protected void initDate() {
		// Created here because every request method passes it to XutilsHttpUtil.
		this.handlerHolder = new HandlerUtils.HandlerHolder(Activity_WifiDaYin_Setting.this);
		this.getprint();
	}

	private void getprint() {
		this.xhu = new XutilsHttpUtil(this, this.handlerHolder);
		this.params = new RequestParams();
		this.params.addQueryStringParameter("userid", UserData.UserId(this));
		this.params.addQueryStringParameter("comid", UserData.CompanyId(this));
		this.xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_WifiAutoprint&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	}

	private void httpBackInfo(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String ret = jsonObject.getString("state");
			if (ret.equals("false")) {
				DialogFactory.showDialog(Activity_WifiDaYin_Setting.this, jsonObject.getString("msg"));
			} else {
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				JSONArray array = jsonObject2.getJSONArray("detail");
				// ip, port and count are applied only when both ip and port are non-empty.
				// Otherwise the fields keep their empty defaults and the count box stays blank.
				if (Utils.isEmpty(jsonObject2.getString("ip")) == false
						&& Utils.isEmpty(jsonObject2.getString("port")) == false) {
					this.ipcon = jsonObject2.getString("ip");
					this.duankou = jsonObject2.getString("port");
					this.edit1.setText(jsonObject2.getString("count"));
					// Moves the cursor to the end of the loaded count, for example after the 2 in
					// "2". This is skipped for an empty count.
					if(jsonObject2.getString("count").length()!=0){
						this.edit1.setSelection(jsonObject2.getString("count").length());
					}
				}
				int length = array.length();
				if (length == 0) {

				} else {
					// Entries can only turn switches on. An entry with isable "1" and type "1",
					// "2" or "3" sets that flag and image, and any other entry is ignored, so a
					// switch with no enabled entry keeps its off default.
					for (int i = 0; i < length; i++) {
						JSONObject jsonObject3 = array.getJSONObject(i);
						if (jsonObject3.getString("isable").equals("1") == true
								&& jsonObject3.getString("type").equals("1") == true) {
							this.offoron1 = "1";
							this.autovoidImg.setImageResource(R.drawable.img_switch_on);
						} else if (jsonObject3.getString("isable").equals("1") == true
								&& jsonObject3.getString("type").equals("2") == true) {
							this.offoron2 = "1";
							this.autovoidImg2.setImageResource(R.drawable.img_switch_on);
						} else if (jsonObject3.getString("isable").equals("1") == true
								&& jsonObject3.getString("type").equals("3") == true) {
							this.offoron3 = "1";
							this.autovoidImg3.setImageResource(R.drawable.img_switch_on);
						}
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wifidayin_setting, null);
	}

	@Override
	protected void findViewById() {
		this.findView();
	}

	@Override
	public void onClick(View v) {
		if (v == this.back) {
			this.finish();
		} else if (v == this.autovoidImg) {
			// saveType is set before any request so that isOpenBack knows which switch to flip.
			this.saveType = "1";
			if (this.offoron1.equals("0") == true) {
				// Only when both IP and port are empty does the address screen open instead. The
				// switch is not changed and must be tapped again once the address is set.
				if (Utils.isEmpty(this.ipcon) == true && Utils.isEmpty(this.duankou) == true) {
					Intent intent = new Intent(Activity_WifiDaYin_Setting.this, Activity_WifeDaYin.class);
					intent.putExtra("src", "2");
					intent.putExtra("ipcon", ipcon);
					intent.putExtra("duankou", duankou);
					this.startActivityForResult(intent, 1);
				} else {
					this.saveIsOpen("1", "1");
				}
			} else {
				// A switch that is on is always sent as off ("0"), without checking the address.
				this.saveIsOpen("1", "0");
			}
		} else if (v == this.autovoidImg2) {
			this.saveType = "2";
			if (this.offoron2.equals("0") == true) {
				if (Utils.isEmpty(this.ipcon) == true && Utils.isEmpty(this.duankou) == true) {
					Intent intent = new Intent(Activity_WifiDaYin_Setting.this, Activity_WifeDaYin.class);
					intent.putExtra("src", "2");
					intent.putExtra("ipcon", ipcon);
					intent.putExtra("duankou", duankou);
					this.startActivityForResult(intent, 1);
				} else {
					this.saveIsOpen("2", "1");
				}
			} else {
				this.saveIsOpen("2", "0");
			}
		} else if (v == this.autovoidImg3) {
			this.saveType = "3";
			if (this.offoron3.equals("0") == true) {
				if (Utils.isEmpty(this.ipcon) == true && Utils.isEmpty(this.duankou) == true) {
					Intent intent = new Intent(Activity_WifiDaYin_Setting.this, Activity_WifeDaYin.class);
					intent.putExtra("src", "2");
					intent.putExtra("ipcon", ipcon);
					intent.putExtra("duankou", duankou);
					this.startActivityForResult(intent, 1);
				} else {
					this.saveIsOpen("3", "1");
				}
			} else {
				this.saveIsOpen("3", "0");
			}
		} else if (v == this.save) {
			// Save opens the address screen with the current IP and port so they can be edited.
			// The result is read in onActivityResult.
			Intent intent = new Intent(Activity_WifiDaYin_Setting.this, Activity_WifeDaYin.class);
			intent.putExtra("src", "2");
			intent.putExtra("ipcon", ipcon);
			intent.putExtra("duankou", duankou);
			this.startActivityForResult(intent, 1);
		} else if (v == this.text2) {
			// The count is checked in order: empty, then zero, then over 5. For example, "0" shows
			// the zero message, "6" shows the over-5 message, and "3" reaches saveCount.
			if (Utils.isEmpty(edit1.getText().toString()))
				DialogFactory.showDialog(this, "请填写打印联数");
			else if (Utils.isEmpty(edit1.getText().toString())== false && Double.parseDouble(edit1.getText().toString())== 0)
				DialogFactory.showDialog(this, "打印联数不能为0");
			else if (Utils.isEmpty(edit1.getText().toString())== false && Double.parseDouble(edit1.getText().toString())> 5)
				DialogFactory.showDialog(this, "打印联数不能超过5联");
			else
				this.saveCount();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.handlerHolder != null)
			this.handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (this.xhu != null) {
			this.xhu.httpFinish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with result code 1 is accepted; any other result leaves the stored IP and
		// port unchanged. The address is kept locally, and no request is sent here.
		if (requestCode == 1 && resultCode == 1) {
			this.ipcon = data.getStringExtra("ip");
			this.duankou = data.getStringExtra("port");
		}
	}

	private void saveIsOpen(String type, String isable) {
		this.xhu = new XutilsHttpUtil(this, this.handlerHolder);
		this.params = new RequestParams();
		this.params.addQueryStringParameter("userid", UserData.UserId(this));
		this.params.addQueryStringParameter("comid", UserData.CompanyId(this));
		this.params.addQueryStringParameter("type", type);
		this.params.addQueryStringParameter("isable", isable);
		this.xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_OpenWifiAutoprint&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	}

	private void isOpenBack(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String ret = jsonObject.getString("state");
			// A failed toggle leaves the flag and the image as they were, so the switch still
			// shows the last confirmed state.
			if (ret.equals("false")) {
				DialogFactory.showDialog(Activity_WifiDaYin_Setting.this, jsonObject.getString("msg"));
			} else {
				// Flips rather than sets: a confirmed tap on an off switch turns it on, and a
				// confirmed tap on an on switch turns it off. This relies on one toggle being in
				// flight at a time, because a second tap before the reply would change saveType.
				if (Utils.isEmpty(this.saveType) == false && this.saveType.equals("1") == true) {
					if (this.offoron1.equals("0") == true) {
						this.offoron1 = "1";
						this.autovoidImg.setImageResource(R.drawable.img_switch_on);
					} else {
						this.offoron1 = "0";
						this.autovoidImg.setImageResource(R.drawable.img_switch_off);
					}
				} else if (Utils.isEmpty(this.saveType) == false && this.saveType.equals("2") == true) {
					if (this.offoron2.equals("0") == true) {
						this.offoron2 = "1";
						this.autovoidImg2.setImageResource(R.drawable.img_switch_on);
					} else {
						this.offoron2 = "0";
						this.autovoidImg2.setImageResource(R.drawable.img_switch_off);
					}
				} else if (Utils.isEmpty(this.saveType) == false && this.saveType.equals("3") == true) {
					if (this.offoron3.equals("0") == true) {
						this.offoron3 = "1";
						this.autovoidImg3.setImageResource(R.drawable.img_switch_on);
					} else {
						this.offoron3 = "0";
						this.autovoidImg3.setImageResource(R.drawable.img_switch_off);
					}
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void saveCount() {
		this.xhu = new XutilsHttpUtil(this, this.handlerHolder);
		this.params = new RequestParams();
		this.params.addQueryStringParameter("userid", UserData.UserId(this));
		this.params.addQueryStringParameter("comid", UserData.CompanyId(this));
		// Trimmed before sending. The value has already passed the 1 to 5 check in onClick.
		this.params.addQueryStringParameter("count", this.edit1.getText().toString().trim());
		this.xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_OpenWifiAutoprintcount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", this.params);
	}

	private void saveCountBack(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String ret = jsonObject.getString("state");
			if (ret.equals("false")) {
				DialogFactory.showDialog(Activity_WifiDaYin_Setting.this, jsonObject.getString("msg"));
			} else {
				DialogFactory.showDialog(Activity_WifiDaYin_Setting.this, jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// No loading dialog is used here, so replies only update state. A 404 just shows the
		// internet_less message and leaves every flag unchanged.
		if (ispay) {
			switch (msg.what) {
			case 200:
				this.httpBackInfo(msg.obj.toString());
				break;
			case 202:
				this.isOpenBack(msg.obj.toString());
				break;
			case 203:
				this.saveCountBack(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_WifiDaYin_Setting.this,
						getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

}
