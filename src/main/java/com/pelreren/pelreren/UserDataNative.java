/*
 * Fetches user and catalogue data from a remote API and seeds three local reference tables
 * (cities, logistics companies, banks) from bundled asset files. Requests are sent through
 * XutilsHttpUtil with handlerHolder, so replies come back to handlerMessage, which picks a case by
 * msg.what: it writes the reply text into a named local text store, or passes it to
 * userdataBackInfo to save the login data. saveAcity starts one background thread per empty table.
 * Each thread reads an asset with getString, parses it with Gson and bulk-inserts the rows.
 */
package com.pelreren.pelreren;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户数据本地方法
 */
public class UserDataNative implements HandlerUtils.OnReceiveMessageListener{

	/** 工具与线程 **/
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder;
	private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils=null;
	private GeenDao_CityUtils geenDao_cityUtils=null;
	private GeenDao_BankInfoUtils geenDao_bankInfoUtils=null;

	private Context context;

	public UserDataNative(Context context) {
		super();
		this.context = context;
		// The holder is given this object as its listener, so replies from any XutilsHttpUtil
		// built with it are delivered to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
	}

	/**
	 * 数据的获取
	 */
	public void getData() {
	}

	/**
	 * 分类列表
	 */
	private void getCategoryList() {
		// The network is hit only when nothing is cached under "pro_category"; case 200 in
		// handlerMessage saves to that same key, so once a reply is stored, later calls skip the
		// request.
		String jsonPath = Utils.jsonFromTxt(context, "pro_category");
		if(Utils.isEmpty(jsonPath)){
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("parentid", "0");
			params.addQueryStringParameter("ftype", "5");
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Category&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}

	/**
	 * 获取个人信息
	 */
	public void getUserData() {
		/** 数据获取 **/
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();

		// Credentials come from the "user_info" store. The password goes in the request body while
		// the other fields go in the query string.
		params.addQueryStringParameter("mobile",
				Utils.Get_Data_From(context, "user_info", "mobile"));
		params.addBodyParameter("userpwd",
				Utils.Get_Data_From(context, "user_info", "password"));
		params.addQueryStringParameter("companyid", UserData.CompanyId(context));
		params.addQueryStringParameter("deviceid", Utils.getPhoneImei(context));
		params.addQueryStringParameter("deviceName", Utils.getPhoneModle(context));
		params.addQueryStringParameter("version", Utils.Version_Name(context));// 本地版本

		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Login&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * 用户信息保存
	 */
	private void userdataBackInfo(String json) {
		try {
			JSONObject jsonResult = new JSONObject(json);
			// Only the literal string "false" stops the save; any other "state" value, such as
			// "true", goes on to store the "data" field. A missing key throws JSONException, which
			// is only printed.
			if (jsonResult.getString("state").equals("false")) {
				return;
			} else {
				UserData use_data = new UserData(context);
				use_data.dataToLocal(jsonResult.getString("data"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	/**
	 * 数据库为空时从assets导入城市、物流公司、银行数据
	 */
	public void saveAcity(){
		// panDuan decides whether each table gets loaded; each table is checked on its own, so
		// one, two or all three threads may run at the same time.
		geenDao_cityUtils= new GeenDao_CityUtils(context);
		if(geenDao_cityUtils.panDuan())
		new Thread(new text2()).start();

		geenDao_logisticsInfoUtils=new GeenDao_LogisticsInfoUtils(context);
		if(geenDao_logisticsInfoUtils.panDuan())
		new Thread(new text1()).start();

		geenDao_bankInfoUtils=new GeenDao_BankInfoUtils(context);
		if(geenDao_bankInfoUtils.panDuan())
		new Thread(new text3()).start();
	}

	/**
	 * Inserts through the geenDao_logisticsInfoUtils field, which saveAcity assigns before
	 * starting this thread; text2 builds its own helper instead.
	 */
	private class text1 extends ThreadRun {
		@Override
		public void doSomeThing() {
			try {
				ArrayList<GeenDao_LogisticsInfo> list_yonghu_double = new ArrayList<GeenDao_LogisticsInfo>();
				InputStream is = context.getApplicationContext().getResources().getAssets().open("wuliugongsi.txt");
				String json;
				try {
					json = getString(is);
				} finally {
					is.close();
				}

				// The TypeToken subclass keeps the element type that Gson needs, so the JSON array
				// becomes typed rows rather than generic maps.
				Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {
				}.getType();

				list_yonghu_double = new Gson().fromJson(json, type);
				// 存进数据库
				geenDao_logisticsInfoUtils.insertMultMeizi(list_yonghu_double);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private class text2 extends ThreadRun {
		@Override
		public void doSomeThing() {
			try {
				ArrayList<GeenDao_CityInfo> list_yonghu_double = new ArrayList<GeenDao_CityInfo>();
				InputStream is = context.getApplicationContext().getResources().getAssets().open("city.txt");
				String json;
				try {
					json = getString(is);
				} finally {
					is.close();
				}

				Type type = new TypeToken<List<GeenDao_CityInfo>>() {
				}.getType();

				list_yonghu_double = new Gson().fromJson(json, type);
				// 存进数据库
				new GeenDao_CityUtils(context).insertMultMeizi(list_yonghu_double);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private class text3 extends ThreadRun {
		@Override
		public void doSomeThing() {
			try {
				ArrayList<GeenDao_BankInfo> list_yonghu_double = new ArrayList<GeenDao_BankInfo>();
				InputStream is = context.getApplicationContext().getResources().getAssets().open("yinhang.txt");
				String json;
				try {
					json = getString(is);
				} finally {
					is.close();
				}

				Type type = new TypeToken<List<GeenDao_BankInfo>>() {
				}.getType();

				list_yonghu_double = new Gson().fromJson(json, type);
				// 存进数据库
				geenDao_bankInfoUtils.insertMultMeizi(list_yonghu_double);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Decodes the stream as UTF-8 and joins the lines with no separator, so "[{\n}]" comes back as
	 * "[{}]". That is harmless for JSON, but it would merge words split across lines. A read error
	 * is printed, and whatever was read up to that point is returned.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	@Override
	public void handlerMessage(Message msg) {
		// 200, 202, 204 and 205 each cache the raw reply under their own key ("pro_category",
		// "pro_series", "city", "pro_attr"); 206 is parsed as login data. Other codes are ignored.
		switch (msg.what) {
			case 200://取到数据
				/** 获取分类数据 **/
					Utils.jsonToTxt(context,msg.obj.toString(), "pro_category");
					break;
			case 202:
				Utils.jsonToTxt(context, msg.obj.toString(), "pro_series");
				break;
			case 204:
				Utils.jsonToTxt(context, msg.obj.toString(), "city");
				break;
			case 205:
				Utils.jsonToTxt(context,msg.obj.toString(), "pro_attr");
				/** 属性列表 **/

				break;
			case 206:
				userdataBackInfo(msg.obj.toString());

				break;
			default:
				break;
		}
	}

}
