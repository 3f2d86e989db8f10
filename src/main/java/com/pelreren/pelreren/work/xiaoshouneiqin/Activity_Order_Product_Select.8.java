package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_Product_Select extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener
		,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{


	private TextView noData ;
	private int currentPos ;
	private Adapter_Product_List adapter ;
	private TextView orderType ;
	private LinearLayout totalLayout ;
	
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>() ;
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>() ;
	private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>() ;
	private String clientid ;
	private String salesid ;
	private String wldzid = "" ;
	private String wldztype = "" ;
	private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>() ;
	private Boolean flag = true ;
	private RequestParams params ;
	
	private XutilsHttpUtil xhu = null ;
	// 自定义Handler,处理线程结果
		private HandlerUtils.HandlerHolder handlerHolder = null;
	
	private ArrayList<Entity_Client> listAdd ;
	private String ids ;
	private void addListData(String ids){
		this.ids = ids ;
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("customerid", clientid);
		params.addQueryStringParameter("wldzid",wldzid);
		params.addQueryStringParameter("productid", ids);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByWldz&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void backListData(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this, obj.getString("msg"));
			}else {
				Type type = new TypeToken<List<Entity_Select_Product_ById>>(){}.getType(); 
				ArrayList<Entity_Select_Product_ById> obj1s = new Gson().fromJson(obj.getString("data"), type);
				if (obj1s.isEmpty()) {
					addlist();
				}else {
					listthrem.clear() ; 
					for (int i = 0; i < listAdd.size(); i++) {
						for (int j = 0; j < obj1s.size(); j++) {
							if (obj1s.get(j).getProductid().equals(listAdd.get(i).getProductid())) {
								listAdd.get(i).setGuige(obj1s.get(j).getGuige());
								listAdd.get(i).setOrderids(obj1s.get(j).getOrderids()) ;
								listAdd.get(i).setBak(obj1s.get(j).getCategory() + "," + obj1s.get(j).getSeries() + "," + obj1s.get(j).getAttr());
								listAdd.get(i).setPosuncount("0");
								listAdd.get(i).setTypeposun("0");
								listthrem.add(listAdd.get(i)) ;
								break ;
							}
						}
					}
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "该区/县或省会城市已有其他客户销售过该产品，是否忽略市场保护仍然继续添加产品");
					dialog.setOkstr("仍然添加") ;
					dialog.setCancelstr("查看详情");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							addlist() ;
						}
						
						@Override
						public void cancel() {
							Intent intent = new Intent(Activity_Order_Product_Select.this,Activity_OrderByProduct_List.class);
							intent.putExtra("data", listthrem) ;
							intent.putExtra("customerid", clientid) ;
							intent.putExtra("wldzid", wldzid) ;
							intent.putExtra("type", "2") ;
							startActivityForResult(intent, 6);
						}
					});
				}
 			}
			
		} catch (JSONException e) {
			System.out.println(e.toString());

		}
	}
	
	private void addlist(){
	// 追加数据集
		if (listAdd.size() > 0) {
			// 数据去重
			for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < listAdd.size(); j++) { // 判断新增的数据重复去除
			if(listAdd.get(j).getId().equals(list.get(i).getId())){
			listAdd.remove(j);
			}
			}
			}
			// 追加不重复的剩余数据 0,多个
			if (listAdd.size() > 0) {// 有数据追加
			for (int i = 0; i < listAdd.size(); i++) {
			listAdd.get(i).setPosuncount("0");
			listAdd.get(i).setTypeposun("0");
			list.add(i, listAdd.get(i));
			listTemp.add(i, listAdd.get(i));
			listAll.add(i, listAdd.get(i)) ;
			}
	}
	}
	if (list.size() > 0) {
	noData.setVisibility(8);
	}
	totalLayout.setVisibility(0);
	adapter.notifyDataSetChanged();
	}
	
	// 判断软键盘是否弹出
		private boolean isSoftShowing() {
			// 获取当属屏幕的高度
			int screenHeight = this.getWindow().getDecorView().getHeight();
			// 获取当前屏幕的显示区域
			Rect rect = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// 屏幕高度与显示区域底部的差值
			int heightDifference = screenHeight - rect.bottom;
			return heightDifference != 0;
		}
		
	// 清除当前产品已选的优惠及破损设置
	private void changeSelectCount(){
		if (list.get(currentPos).getYhZengSongComToSale().equals("1")) {
			list.get(currentPos).setYhZengSongComToSale("");
			list.get(currentPos).setYhZengSongDataComToSale("");
		}
		if (list.get(currentPos).getYhZengSongCom().equals("1")) {
			list.get(currentPos).setYhZengSongDataCom("");
			list.get(currentPos).setYhZengSongCom("");
		}
		if (list.get(currentPos).getYhCu2Xiao().equals("1")) {
			list.get(currentPos).setYhCuXiao2Data("");
			list.get(currentPos).setYhCu2Xiao("");
		}
		if (list.get(currentPos).getYhCuXiao().equals("1")) {
			list.get(currentPos).setYhCuXiaoData("");
			list.get(currentPos).setYhCuXiao("");
		}
		if (list.get(currentPos).getYhDisCount().equals("1")) {
			list.get(currentPos).setYhDisCountCount("");
			list.get(currentPos).setYhDisCount("");
		}
		if (list.get(currentPos).getYhZengSong().equals("1")) {
			list.get(currentPos).setYhZengSongData("");
			list.get(currentPos).setYhZengSong("");
		}
		if (list.get(currentPos).getTypeposun().equals("1")) {
			list.get(currentPos).setPosuncount("0");
			list.get(currentPos).setTypeposun("0");
		}
	}
	
	private void saveClick(){
		if (flag) {
			checkRepatordebyid() ;
		}else {
			Dialog_Center dialog = new Dialog_Center(this, "\u60a8\u672c\u5355\u540c\u65f6\u9009\u62e9\u4e86\u5355\u54c1\u4f18\u60e0\u548c\u6574\u5355\u4f18\u60e0,\u662f\u5426\u7ee7\u7eed\u5f00\u5355\uff1f");
			dialog.dialog() ;
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					checkRepatordebyid() ;
				}
				
				@Override
				public void cancel() {
				}
			});
		}
	}
	
	// 检查今日是否已为该客户开单
	private void checkRepatordebyid(){
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("customerid", clientid);
		xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void backCheckRepatordebyid(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				DialogFactory.showDialog(this, obj.getString("msg"));
			}else {
				final String orderids = obj.getString("data") ;
				if (!Utils.isEmpty(obj.getString("data"))) {
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "\u60a8\u4eca\u65e5\u5df2\u4e3a\u8be5\u5ba2\u6237\u5f00\u5355,\u662f\u5426\u7ee7\u7eed\u5f00\u5355\uff1f");
					dialog.setOkstr("\u786e\u5b9a") ;
					dialog.setCancelstr("查看详情");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							if (!orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")
									&& !orderType.getText().toString().equals("\u9000\u8d27")) {
								if (Utils.isEmpty(wldzid)) {
									wldztype = "1" ;
									getAddressListHttp() ;
								}else {
									getProSelectInfo() ;
								}
							}else {
								getProSelectInfo() ;
							}
						}
						
						@Override
						public void cancel() {
							Intent intent = new Intent();
							intent.setClass(Activity_Order_Product_Select.this, Activity_Sale_Slip.class);
							intent.putExtra("orderid", orderids) ;
							intent.putExtra("ftype", "yikaidan") ;
							startActivity(intent);
						}
					});
				}else if (!orderType.getText().toString().equals("\u5ba2\u6237\u81ea\u63d0")
						&& !orderType.getText().toString().equals("\u9000\u8d27")) {
					if (Utils.isEmpty(wldzid)) {
						wldztype = "1" ;
						getAddressListHttp() ;
					}else {
						getProSelectInfo() ;
					}
				}else {
					getProSelectInfo() ;
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	// 检查业务员欠款预警
	private void checkQianKuan(String str){
		params = new RequestParams() ;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid",  UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ywyid", salesid);
		params.addQueryStringParameter("qianfei", str);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void backCheckQianKuan(String str){
		try {
			JSONObject  obj = new JSONObject(str) ;
			if (obj.getString("state").equals("false")) {
				if (obj.getString("msg").contains("\u52a0\u4e0a\u672c\u5355\u6b20\u6b3e\u540e")) {
					Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, obj.getString("msg"));
					dialog.setOkstr("\u7ee7\u7eed\u63d0\u4ea4") ;
					dialog.setCancelstr("\u8fd4\u56de\u8c03\u6574");
					dialog.dialog() ;
					dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
						
						@Override
						public void ok() {
							saveClick() ;
						}
						
						@Override
						public void cancel() {
						}
					});
				}else {
					DialogFactory.showToastLong(this, obj.getString("msg"));
				}
			}else {
				saveClick() ;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

}
