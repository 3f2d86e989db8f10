/*
 * Registers this device with JPush under the current user id as its alias and the single tag
 * "qiyebao". jpushInit resumes stopped push unless the "hide" setting is "true", then queues tag
 * and alias requests on the handler. The alias callback saves "jpush"/"state" as "true" on
 * success, and later calls return early once that value is stored. Both callbacks post their
 * request back to the handler one second later when JPush reports code 6002 and the network is
 * connected.
 */
package com.pelreren.pelreren.jpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class Jpush_Init {

	private Context context;
	private XutilsHttpUtil fhu = null;

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	// Jpush 消息通讯
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_SET_ALIAS:

					JPushInterface.setAliasAndTags(context, (String) msg.obj,
							null, mAliasCallback);

					break;

				case MSG_SET_TAGS:

					// msg.obj is cast without a check, so anything posted as MSG_SET_TAGS must be
					// a Set of String.
					JPushInterface.setAliasAndTags(context, null,
							(Set<String>) msg.obj, mTagsCallback);

					break;
			}
		}
	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					break;
				case 6002:
					if (JpushUtil.isConnected(context)) {
						// A retry is queued only when connected. Each failed retry can schedule
						// another, so retries repeat at one-second intervals for as long as 6002
						// keeps coming back.
						handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_TAGS,
								tags), 1000 * 1);
					}
					break;
				default:
					break;
			}

		}

	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					// This saved flag is what makes jpushInit skip registration on later runs.
					Utils.Set_Data_To_Save(context,"jpush", "state", "true");
					break;
				case 6002:
					// 超时，网络可用时1秒后重试
					if (JpushUtil.isConnected(context)) {
						handler.sendMessageDelayed(handler.obtainMessage(
								MSG_SET_ALIAS, alias), 1000 * 1);
					}

					break;

				default:
					break;
			}

		}

	};

	public Jpush_Init(Context context) {
		this.context = context;
	}

	public void jpushInit() {
		String jiguanganpushstate = Utils.Get_Data_From(context, "user_info","hide");

		if(JPushInterface.isPushStopped(context.getApplicationContext()) && !jiguanganpushstate.equals("true")){
			JPushInterface.resumePush(context.getApplicationContext());
		}

		String state = Utils.Get_Data_From(context, "jpush","state");
		// Once the alias has succeeded, neither the tags nor the alias are sent again, even if the
		// user id has changed.
		if (state.equals("true")) {
			return;
		}
		Set<String> tagset = new LinkedHashSet<String>();
		tagset.add("qiyebao");
		String id = UserData.UserId(context);
		handler.sendMessage(handler.obtainMessage(MSG_SET_TAGS, tagset));
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, id));
		// Keeps only the latest JPush notification in the notification bar.
		JPushInterface.setLatestNotificationNumber(context, 1);
	}

}
