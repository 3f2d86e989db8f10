/*
 * Application-wide variant that caches catalogue lists (category, series, attributes) into local
 * text stores. A single instance is shared through getInstance. Each fetcher sends a request only
 * when its store is empty, and handlerMessage writes the reply under the matching key. Code 203 is
 * also logged and stored under "myPost".
 */
package com.pelreren.pelreren;

import android.content.Context;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.pelreren.pelreren.entity.entity_dao.Entity_User_DateBase;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

/**
 * 用户数据本地方法
 */
public class UserDataNative_DataBase implements HandlerUtils.OnReceiveMessageListener{

	/** 工具与线程 **/
	private XutilsHttpUtil xhu=null;
	private RequestParams params;

	private ArrayList<Entity_User_DateBase> listThem = new ArrayList<Entity_User_DateBase>();


	private Context context;

	private static volatile UserDataNative_DataBase userDataNative_dataBase;
	public UserDataNative_DataBase(Context context) {
		super();
		// Keeping the application context stops the long-lived singleton from holding on to an
		// Activity.
		this.context = context.getApplicationContext();

		// handlerHolder is declared further down with "=null", but field initializers run before
		// the constructor body, so this assignment is not overwritten.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
	}
	/**
	 * Double-checked locking on the volatile field builds one instance. Only the first caller's
	 * context is used, and later arguments are ignored.
	 */
	public static UserDataNative_DataBase getInstance(Context context){
		if(userDataNative_dataBase==null){
			synchronized (UserDataNative_DataBase.class) {
				if (userDataNative_dataBase == null) {
					userDataNative_dataBase = new UserDataNative_DataBase(context);
				}
			}
		}
		return userDataNative_dataBase;
	}

	private HandlerUtils.HandlerHolder handlerHolder=null;

	/**
	 * 分类列表
	 */
	private void getCategoryList() {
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
	 * 系列列表
	 */
	private void getSeriesList() {
		// Same cache-or-fetch pattern as getCategoryList, keyed "pro_series" and sent with
		// xutilsHttp_2.
		String jsonPath = Utils.jsonFromTxt(context, "pro_series");
		if(Utils.isEmpty(jsonPath)){
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("parentid", "0");
			params.addQueryStringParameter("ftype", "5");
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_Series&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}


	/**
	 * 获取所有属性列表
	 */

	private void getAttrList() {
		// Keyed "pro_attr" and sent with xutilsHttp_5; case 205 writes the reply back under that
		// key.
		String jsonPath = Utils.jsonFromTxt(context, "pro_attr");
		if(Utils.isEmpty(jsonPath)){
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("parentid", "0");
			params.addQueryStringParameter("ftype", "5");
			xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_Attr&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Each case writes msg.obj as text under the key its fetcher checks, which is why a stored
		// reply stops later requests.
		switch (msg.what) {

			case 200://取到分类数据
				/** 获取分类数据 **/
				Utils.jsonToTxt(context,msg.obj.toString(), "pro_category");
				break;
			case 202:
				Utils.jsonToTxt(context, msg.obj.toString(), "pro_series");
				break;
			case 205:
				Utils.jsonToTxt(context,msg.obj.toString(), "pro_attr");
				/** 属性列表 **/
				break;
			case 203:
				LogUtils.e(msg.obj.toString());
				Utils.jsonToTxt(context,
						msg.obj.toString(), "myPost");
				break;

			default:
				break;
		}
	}


}
