package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Syncs cached reference data (stock notes, categories, regions, logistics changes,
// companies, ranks) from the server into the local database.
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {
	private Context context;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private String kucunShuomingUpdateTime2 = "";// 用来储存库存说明表的最后一次更新时间
	private static String kucunShuomingUpdateTime = "";// 储存当前使用的库存说明表的最后一次更新时间
	private static String kucunpdateTime = "";
	private String leibieUpdateTime2 = "";// 用来储存类别表的最后一次更新时间
	private static String leibieUpdateTime = "";// 储存当前使用的类别表的最后一次更新时间
	private String cityUpdateTime2 = "";// 用来储存地区表的最后一次更新时间
	private static String cityUpdateTime = "";// 储存当前使用的地区表的最后一次更新时间

	private HandlerUtils.HandlerHolder handlerHolder = null;

	
	/**
	 * 库存说明商品
	 */
	public synchronized void kucunShuoMingInfoSave() {
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
		if (geenDao_ordertime9 != null) {
			kucunShuomingUpdateTime2 = geenDao_ordertime9.getTime_update();
		}
		if (!Utils.isEmpty(kucunShuomingUpdateTime) && kucunShuomingUpdateTime.equals(kucunShuomingUpdateTime2)) {
			return;
		} else {
			kucunShuomingUpdateTime = kucunShuomingUpdateTime2;
		}
		if (geenDao_kuCunShuoMingUtils != null) {
			getKucunShuomingInfo();
		}
	}
	
	private void getKucunShuomingInfo() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", kucunShuomingUpdateTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_20("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Librarydetail&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void kucunShuoMingBackInfo(String jsonData) {
		if (!isstop) {// 线程被强制关闭
			return;
		}

		kucunshuomingString = jsonData;
		new Thread(new kucunshuomingRunnable()).start();

	}
	
	/**
	 * 保存类别信息
	 */
	public synchronized void leibieInfoSave() {
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.leibie)));
		if (geenDao_ordertime8 != null) {
			leibieUpdateTime2 = geenDao_ordertime8.getTime_update();
		}
		if (!Utils.isEmpty(leibieUpdateTime) && leibieUpdateTime.equals(leibieUpdateTime2)) {
			return;
		} else {
			leibieUpdateTime = leibieUpdateTime2;
		}
		if (geenDao_leiBieUtils != null) {
			getLeiBieInfo();
		}
	}
	
	private void getLeiBieInfo() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", kucunpdateTime);
		params.addQueryStringParameter("ftype", "100");
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_19("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	private void leibieBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_LeiBie>>() {
			}.getType();
			list10 = (ArrayList<GeenDao_LeiBie>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new leibieRunnable()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 保存地区信息
	 */
	public synchronized void cityAllInfoSave() {
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.city)));
		if (geenDao_ordertime10 != null) {
			cityUpdateTime2 = geenDao_ordertime10.getTime_update();
		}
		if (!Utils.isEmpty(cityUpdateTime) && cityUpdateTime.equals(cityUpdateTime2)) {
			return;
		} else {
			cityUpdateTime = cityUpdateTime2;
		}
		if (geenDao_cityUtils != null) {
			getCityWhile();
		}
	}
	
	private void getCityWhile() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", cityUpdateTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_22("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Region&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	private void cityBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_CityInfo>>() {
			}.getType();
			list11 = (ArrayList<GeenDao_CityInfo>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new cityRunnable()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	private String kucunshuomingString = "";
	private String wuliuBianDongTime2 = "";// 用来储存物流变动的最后一次更新时间
	private static String wuliuBianDongTime = "";// 储存当前使用物流变动的最后一次更新时间
	/**
	 * 物流变动信息
	 */
	public synchronized void wuliuBiandongnfoSave(){
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_logisticsShuoMingUtils == null) {
			return;
		}
		geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliubiandong)));
		if (geenDao_ordertime11 != null) {
			wuliuBianDongTime2 = geenDao_ordertime11.getTime_update();
		}
		if (!Utils.isEmpty(wuliuBianDongTime) && wuliuBianDongTime.equals(wuliuBianDongTime2)) {
			return;
		} else {
			wuliuBianDongTime = wuliuBianDongTime2;
		}
		if (geenDao_logisticsShuoMingUtils != null) {
			getWuliuBianDongWhile();
		}
	}
	private void getWuliuBianDongWhile() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", wuliuBianDongTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_23("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	private void wuliubiandongBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_LogisticsInfoShuoMing>>() {
			}.getType();
			list12 = (ArrayList<GeenDao_LogisticsInfoShuoMing>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new wuliubiandongRunnalbe()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	/**
	 * 供应商
	 */
	private String companytime2 = "";// 用来储存供应的最后一次更新时间
	private static String companytime = "";// 储存当前使用供应的最后一次更新时间
	public synchronized void companyInfoSave(){
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_companyUtils == null) {
			return;
		}
		geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
		if (geenDao_ordertime12 != null) {
			companytime2 = geenDao_ordertime12.getTime_update();
		}
		if (!Utils.isEmpty(companytime) && companytime.equals(companytime2)) {
			return;
		} else {
			companytime = companytime2;
		}
		if (geenDao_companyUtils != null) {
			getCompanyWhile();
		}
	}
	private void getCompanyWhile() {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid", UserData.CompanyId(context));
		params.put("updatetime", companytime);
		params.put("ischeck", "0");
		OKHttpUtils.doPostRequest(context,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&", params, new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String body = response.body().string();
						try {
							if (isstop) {
								JSONObject json = new JSONObject(body);
								if (json.getString("state").equals("false")) {
									DialogFactory.showToast(context, json.getString("msg"));
									return;
								}
								JSONObject jsonData2 = json.getJSONObject("data");
								Type type = new TypeToken<List<GeenDao_Commpany>>() {
								}.getType();
								list13 = (ArrayList<GeenDao_Commpany>) new Gson().fromJson(jsonData2.getString("detail"),
										type);
								if (list13.size() != 0) {
									geenDao_companyUtils.insertMultMeizi(list13);// 插入数据
									geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
									if (geenDao_ordertime12 == null) {
										geenDao_ordertime12 = new GeenDao_Time();
										geenDao_ordertime12.setId(context.getString(R.string.companyid));
										geenDao_ordertime12.setJiekou("GETCACHEINFO_COMPANY");
									}
									geenDao_ordertime12.setComid(UserData.CompanyId(context));
									geenDao_ordertime12.setTime_update("" + list13.get(list13.size() - 1).getUpdatetime());// 接口的最后一次更新时间
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime12);
									}
								} else {
									geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
									if (geenDao_ordertime12 == null) {
										geenDao_ordertime12 = new GeenDao_Time();
										geenDao_ordertime12.setId(context.getString(R.string.companyid));
										geenDao_ordertime12.setJiekou("GETCACHEINFO_COMPANY");
									}
									geenDao_ordertime12.setComid(UserData.CompanyId(context));
									geenDao_ordertime12.setTime_out_duominuo(Utils.getCurrentTime());
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime12);
									}
								}
							}
							Message msg = handlerHolder.obtainMessage();
							msg.what = 19;
							handlerHolder.sendMessage(msg);
						} catch (JSONException e) {
							System.out.println(e.toString());
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
				});
	}
	/**
	 * 职务
	 */
	private String zhiwuupdateTime2 = "";// 用来储存职位的最后一次更新时间
	private static String zhiwuupdateTime = "";// 储存当前使用职位次更新时间
	public synchronized void  zhiwuSave(){
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if ( geenDao_zhiWuUtils== null) {
			return;
		}
		geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
		if (geenDao_ordertime13 != null) {
			zhiwuupdateTime2 = geenDao_ordertime13.getTime_update();
		}
		if (!Utils.isEmpty(zhiwuupdateTime) && zhiwuupdateTime.equals(zhiwuupdateTime2)) {
			return;
		} else {
			zhiwuupdateTime = zhiwuupdateTime2;
		}
		if ( geenDao_zhiWuUtils != null) {
			getZhiwuWhile();
		}
	}
	private void getZhiwuWhile() {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid", UserData.CompanyId(context));
		params.put("updatetime", zhiwuupdateTime);
		params.put("ischeck", "0");
		OKHttpUtils.doPostRequest(context,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Rank&", params, new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);

					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String body = response.body().string();
						try {
							if (isstop) {
								JSONObject json = new JSONObject(body);
								if (json.getString("state").equals("false")) {
									DialogFactory.showToast(context, json.getString("msg"));
									return;
								}
								JSONObject jsonData2 = json.getJSONObject("data");
								Type type = new TypeToken<List<GeenDao_ZhiWu>>() {
								}.getType();
								list14 = (ArrayList<GeenDao_ZhiWu>) new Gson().fromJson(jsonData2.getString("detail"),
										type);
								if (list14.size() != 0) {
									geenDao_zhiWuUtils.insertMultMeizi(list14);// 插入数据
									geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
									if (geenDao_ordertime13 != null) {
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									} else {
										geenDao_ordertime13 = new GeenDao_Time();
										geenDao_ordertime13.setId(context.getString(R.string.zhiwu));
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									}
									geenDao_ordertime13.setComid(UserData.CompanyId(context));
									geenDao_ordertime13.setTime_update("" + list14.get(list14.size() - 1).getUpdatetime());// 接口的最后一次更新时间
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime13);
									}
								} else {
									geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
									if (geenDao_ordertime13 == null) {
										geenDao_ordertime13 = new GeenDao_Time();
										geenDao_ordertime13.setId(context.getString(R.string.zhiwu));
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									}
									geenDao_ordertime13.setComid(UserData.CompanyId(context));
									geenDao_ordertime13.setTime_out_duominuo(Utils.getCurrentTime());
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime13);
									}
								}
							}
							Message msg = handlerHolder.obtainMessage();
							msg.what = 20;
							handlerHolder.sendMessage(msg);
						} catch (JSONException e) {
							System.out.println(e.toString());
						} catch (Exception e) {
							System.out.println(e.toString());
						}

					}
				});
	}
	private GeenDao_Time geenDao_ordertime10 = null;////// 系统时间依赖表
	private GeenDao_Time geenDao_ordertime11 = null;
	private GeenDao_Time geenDao_ordertime12 = null;
	private GeenDao_Time geenDao_ordertime13 = null;
	private GeenDao_Time geenDao_ordertime9 = null;////// 系统时间依赖表
	private GeenDao_Time geenDao_ordertime8 = null;////// 系统时间依赖表

	private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
	private GeenDao_CityUtils geenDao_cityUtils = null;
	private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;

	private GeenDao_CompanyUtils geenDao_companyUtils = null;
	private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
	private boolean isstop = true;

	private ArrayList<GeenDao_LeiBie> list10 = null;
	private ArrayList<GeenDao_CityInfo> list11 = null;
	private ArrayList<GeenDao_LogisticsInfoShuoMing> list12 = null;
	private ArrayList<GeenDao_Commpany> list13 = null;
	private ArrayList<GeenDao_ZhiWu> list14 = null;


}
