/*
 * Starts BaiDu_Service when it receives its own class-named action. It returns early if the stored
 * "hide" flag is "true", the role is "6", the service is already running, or either of the two
 * Utils.compare checks fails. Those checks use the stored updatetime and downdatetime, shifted
 * through Utils.aHead_30 by 30 and -30.
 */
package com.pelreren.pelreren.main.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.Utils;

public class Receiver_StartService extends BroadcastReceiver {
	private String action = "";
	private String time = Utils.getCurrentTime();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// A null intent is ignored, so no action is read from it.
		if (intent == null) {
			return;
		}
		action = intent.getAction();
		if ("com.pelreren.pelreren.main.sign.Receiver_StartService".equals(action)) {
			String mes = Utils.Get_Data_From(context, "user_info", "hide");
			if (mes.equals("true")) {
				return;
			}
			String userRole = UserData.UserRole(context);
			if (userRole.equals("6")) {
				return;
			}

			if(Utils.isServiceRunning(context,"com.pelreren.pelreren.main.sign.BaiDu_Service")){
				return;
			}

			// Returns when the compare against the shifted updatetime is true.
			if (Utils.compare(Utils.getCurrentTime_HM(),Utils.aHead_30(Utils.Get_Data_From(context,"user_info","updatetime"),30))){
				return;
			}
			// Returns when the compare against the shifted downdatetime is false.
			if (!Utils.compare(Utils.getCurrentTime_HM(),Utils.aHead_30(Utils.Get_Data_From(context,"user_info","downdatetime"),-30))){
				return;
			}

			if (!Utils.isServiceRunning(context,"com.pelreren.pelreren.main.sign.BaiDu_Service")) {
				Intent service = new Intent(context, BaiDu_Service.class);
				service.putExtra("from", "main");
				service.addCategory("android.intent.category.DEFAULT");
				context.startService(service);
			}
		}
	}


	
}
