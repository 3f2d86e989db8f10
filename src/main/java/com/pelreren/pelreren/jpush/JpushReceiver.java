/*
 * Handles JPush broadcasts for the app. When a notification arrives, it reads the JSON in its
 * extras. A "ringtype" of "1" starts the repeating Service_Notice alert, and "2" plays a single
 * alert through the shared static MediaPlayer. A "flag" of "content" broadcasts the unread count
 * and starts Service_Commit_Received to report receipt. When a notification is opened, it first
 * stops both kinds of alert sound, then picks an activity to launch from "flag". The static player
 * is the only state shared between the received and opened branches.
 */
package com.pelreren.pelreren.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.UserDataNative;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.weishengkaohe.Activity_Health_KouFen_TheOne;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";
	/**
	 * Static so that a player created while handling a received notification can still be stopped
	 * and released by a later opened broadcast in the same process.
	 */
	private static MediaPlayer mp = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_MESSAGE);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//接受到推送的
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// A missing or empty extras string skips all sound and reporting for this
			// notification.
			if (!Utils.isEmpty(extra)) {
				try {
					JSONObject extra_jsonobject = new JSONObject(extra);
					// An empty object does nothing. getString throws JSONException if "ringtype"
					// is missing, and the silent catch below then also skips the "content"
					// reporting.
					if (extra_jsonobject.length() > 0) {
						LogUtils.e(extra_jsonobject.getString("ringtype")
								+ "==============");
						if (extra_jsonobject.getString("ringtype").equals("1")) {
							// The running check uses the class name as a string, so that string
							// must change if Service_Notice is renamed or moved. At most one
							// repeating alert service is started.
							if (!Utils
									.isServiceRunning(context,
											"com.pelreren.pelreren.jpush.Service_Notice")) {
								Intent it = new Intent(context,Service_Notice.class);
								context.startService(it);
							}
						} else if (extra_jsonobject.getString("ringtype")
								.equals("2")) {
							// 播放提示音
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Created lazily and then reused for each ringtype "2"
									// notification until the opened branch releases it and sets it
									// back to null.
									if (mp == null) {
										mp = MediaPlayer.create(context,
												R.raw.alertsound);
									}
									mp.start();
								}
							}).start();
						}

						// "flag" is read only after the ringtype handling. For "content", both
						// "count" and "id" must be present, or JSONException ends processing
						// before the report service starts.
						if (extra_jsonobject.getString("flag")
								.equals("content")) {
							Intent messageintent = new Intent();
							messageintent.setAction("notice");
							messageintent.putExtra("value",
									extra_jsonobject.getString("count"));
							// Sends an app-defined broadcast with action "notice", carrying the
							// count string as "value".
							context.sendBroadcast(messageintent);
							// 回报已接收
							Intent commitintent = new Intent();
							commitintent
									.setClass(context, Service_Commit_Received.class);
							// Service_Commit_Received reads this "noticeid" extra and sends it to
							// the server with the current user id.
							commitintent.putExtra("noticeid",
									extra_jsonobject.getString("id"));
							context.startService(commitintent);
						}
					}
				} catch (JSONException e) {
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//通知被打开的
			// 播放停止
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				// Releasing and clearing it together makes the next ringtype "2" notification
				// build a fresh player.
				mp.release();
				mp = null;
			}
			// 播放停止
			if (Utils.isServiceRunning(context,
					"com.pelreren.pelreren.jpush.Service_Notice")) {
				// Stops the repeating alert started in the received branch, if it is still
				// playing.
				Intent in = new Intent(context, Service_Notice.class);
				context.stopService(in);
			}
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!Utils.isEmpty(extra)) {
				try {
					JSONObject extra_jsonobject = new JSONObject(extra);
					if (extra_jsonobject.length() > 0) {
						LogUtils.e(extra_jsonobject.getString("flag"));
						// Each of these work-related flags opens Activity_User_Work with "src" set
						// to the flag.
						if (extra_jsonobject.getString("flag").equals("order")
								|| extra_jsonobject.getString("flag").equals("expense")
								|| extra_jsonobject.getString("flag").equals("bomyouxian")
								|| extra_jsonobject.getString("flag").equals("kucunpandian")
								|| extra_jsonobject.getString("flag").equals("chanpinshenhe")
								|| extra_jsonobject.getString("flag").equals("Request_Set_Chcost")
								|| extra_jsonobject.getString("flag").equals("customer")
								|| extra_jsonobject.getString("flag").equals("kehuguanli")
								|| extra_jsonobject.getString("flag").equals("chanpinyincang")
								|| extra_jsonobject.getString("flag").equals("bom")
								|| extra_jsonobject.getString("flag").equals("waiqinguanli")) {
							// With no saved user id, tapping one of these work notifications does
							// nothing.
							if (Utils.isEmpty(UserData.UserId(context))) {
								return;
							}
							Intent i = new Intent(context,
									Activity_User_Work.class);
							i.putExtras(bundle);
							// NEW_TASK is needed because the activity is started from a receiver
							// context rather than from an activity.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("src", extra_jsonobject.getString("flag"));
							context.startActivity(i);
							//权限
						} else if (extra_jsonobject.getString("flag").equals("quanxian")) {

							// For "quanxian", it calls exit() on the application, reloads data
							// through UserDataNative, stops BaiDu_Service if it is running, and
							// then opens Activity_Main.
							BaseApplication.getInstance().exit();

							UserDataNative userdatanative=new UserDataNative(context);
							userdatanative.getUserData();

							if (Utils.isServiceRunning(context, "com.pelreren.pelreren.main.sign.BaiDu_Service")) {
								// The service is addressed by class-name string because its class
								// is not referenced directly here.
								Intent in = new Intent().setClassName(context, "com.pelreren.pelreren.main.sign.BaiDu_Service");
								context.stopService(in);
							}

							Intent i = new Intent(context, Activity_Main.class);
							i.putExtras(bundle);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("src", extra_jsonobject.getString("flag"));
							context.startActivity(i);
//							卫生考核
						} else if (extra_jsonobject.getString("flag").equals("weishengkoufen")) {
							Intent i = new Intent(context, Activity_Health_KouFen_TheOne.class);
							i.putExtras(bundle);
							i.putExtra("src", extra_jsonobject.getString("flag"));
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							//领导审核
						} else if (extra_jsonobject.getString("flag").equals("expense_ldsh")) {
							Intent i = new Intent(context, Activity_Notice_List.class);
							i.putExtras(bundle);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("src", extra_jsonobject.getString("flag"));
							context.startActivity(i);
						} else {
							// Any other flag also opens the notice list, but without the "src"
							// extra that "expense_ldsh" carries.
							Intent i = new Intent(context, Activity_Notice_List.class);
							i.putExtras(bundle);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					}
				} catch (JSONException e) {
					// Unlike the received branch, parse errors here are printed.
					e.printStackTrace();
				}
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {//连接change
			intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

		}
	}
}
