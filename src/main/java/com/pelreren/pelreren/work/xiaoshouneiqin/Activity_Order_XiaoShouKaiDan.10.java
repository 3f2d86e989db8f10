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

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	// 产品列表Adapter
	private Adapter_Product_List adapter;

	private String clientid;

	private int currentPos;

	private ArrayList<Entity_Client> listAdd;

	private TextView noData;

	private TextView orderType;

	// 网络请求参数
	private RequestParams params;

	// 业务员id
	private String salesid;

	private LinearLayout totalLayout;

	// 服务定制接口类
	private XutilsHttpUtil xhu = null;

	// 产品数据
	private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
	// 产品数据
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();

	private ArrayList<Entity_Client> listAll = new ArrayList<Entity_Client>();

	// 物流地址id
	private String wldzid = "";
	private String wldztype = "";

	private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();

	private Boolean flag = true;

	private HandlerUtils.HandlerHolder handlerHolder = null;

	private void backListData(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this,
						jsonObject.getString("msg"));
			} else {
				Type type = new TypeToken<List<Entity_Select_Product_ById>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<Entity_Select_Product_ById> listdata = (ArrayList<Entity_Select_Product_ById>) gson
						.fromJson(jsonObject.getString("data"), type);

				// An empty result means no other client has bought these products in the area, so
				// they are added without asking.
				if (listdata.isEmpty()) {
					addlist();
				}else{
				listthrem.clear();
				// Each pending product is matched against at most one returned row (break).
				// Matched entries are the same objects as in listAdd, so the fields set here also
				// change what addlist later inserts.
				for (int j = 0; j < listAdd.size(); j++) {
					for (int i = 0; i < listdata.size(); i++) {
						if (listdata.get(i).getProductid()
								.equals(listAdd.get(j).getProductid())) {
							listAdd.get(j).setGuige(listdata.get(i).getGuige());
							listAdd.get(j).setOrderids(listdata.get(i).getOrderids());
							// Bak is stored as "category,series,attr"; a product with category X,
							// series Y and attr Z gets "X,Y,Z".
							listAdd.get(j).setBak(listdata.get(i).getCategory()+","+listdata.get(i).getSeries()+","+listdata.get(i).getAttr());
							listAdd.get(j).setPosuncount("0");
							listAdd.get(j).setTypeposun("0");
							listthrem.add(listAdd.get(j));
							break;
						}
					}
				}
				
				Dialog_TiaoCenter dc = new Dialog_TiaoCenter(
						Activity_Order_XiaoShouKaiDan.this, "该区/县或省会城市已有其他客户销售过该产品，是否忽略市场保护仍然继续添加产品");
				dc.setOkstr("仍然添加");
				dc.setCancelstr("查看详情");
				dc.dialog();
				dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

					// Ignores the area protection and adds all pending products, not only the
					// unmatched ones.
					@Override
					public void ok() {
						addlist();
					}

					@Override
					public void cancel() {
						Intent intent = new Intent(
								Activity_Order_XiaoShouKaiDan.this,
								Activity_OrderByProduct_List.class);
						intent.putExtra("data", listthrem);
						intent.putExtra("customerid", clientid);
						intent.putExtra("wldzid", wldzid);
						intent.putExtra("type", "2");
						// The product list is kept pending. Request code 6 identifies this
						// screen's result.
						startActivityForResult(intent, 6);
					}
				});
				}
			}

		} catch (JSONException e) {
			// A malformed reply is only printed, and the screen shows no message.
			System.out.println(e.toString());
		}

	}

	private void addlist() {
		if (listAdd.size() > 0) {

			// Drops every pending entry whose id is already in list, so a product already on the
			// order is not added twice.
			for(int i=0;i<list.size();i++){
				for(int j=0;j<listAdd.size();j++){
					if(listAdd.get(j).getId().equals(list.get(i).getId())){
						listAdd.remove(j);
					}
					
				}
			}
			
			if(listAdd.size()>0){
			// Each remaining entry is inserted at index z, so new products go to the top in their
			// picked order. With list [A,B] and listAdd [C,D], the result is [C,D,A,B]. The same
			// objects are shared by list, listTemp and listAll.
			for (int z = 0; z < listAdd.size(); z++) {
				listAdd.get(z).setPosuncount("0");
				listAdd.get(z).setTypeposun("0");
				list.add(z, listAdd.get(z));
				listTemp.add(z, listAdd.get(z));
				listAll.add(z, listAdd.get(z));
			}
			}
			
		}
		if (list.size() > 0) {
			noData.setVisibility(View.GONE);
		}
		totalLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Any gap between the decor view height and the bottom of the visible frame is treated as the
	 * soft keyboard showing.
	 */
	private boolean isSoftShowing() {
		// 获取当前根视图在屏幕上显示的大小
		Rect r = new Rect();
		int screenHeight = this.getWindow().getDecorView().getHeight();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int height = r.bottom;
		// 可见区域底部与根视图高度不一致时软键盘显示
		return screenHeight - height != 0;
	}

	/**
	 * Clears every discount flagged "1" on the row at currentPos. Loss is reset to "0", not "".
	 * currentPos must be a valid index, and each flag must be non-null, or equals throws.
	 */
	private void changeSelectCount() {
		if(list.get(currentPos).getYhZengSongComToSale().equals("1")){
			list.get(currentPos).setYhZengSongComToSale("");
			list.get(currentPos).setYhZengSongDataComToSale("");
		}
		if(list.get(currentPos).getYhZengSongCom().equals("1")){
			list.get(currentPos).setYhZengSongDataCom("");
			list.get(currentPos).setYhZengSongCom("");
		}
		if(list.get(currentPos).getYhCu2Xiao().equals("1")){
			list.get(currentPos).setYhCuXiao2Data("");
			list.get(currentPos).setYhCu2Xiao("");
		}
		if(list.get(currentPos).getYhCuXiao().equals("1")){
			list.get(currentPos).setYhCuXiaoData("");
			list.get(currentPos).setYhCuXiao("");
		}
		if(list.get(currentPos).getYhDisCount().equals("1")){
			list.get(currentPos).setYhDisCountCount("");
			list.get(currentPos).setYhDisCount("");
		}
		if(list.get(currentPos).getYhZengSong().equals("1")){
			list.get(currentPos).setYhZengSongData("");
			list.get(currentPos).setYhZengSong("");
		}
		if(list.get(currentPos).getTypeposun().equals("1")){
			list.get(currentPos).setPosuncount("0");
			list.get(currentPos).setTypeposun("0");
		}
	}

	/**
	 * When flag is false the user must confirm mixing single-item and whole-order discounts.
	 * Cancelling stops the save.
	 */
	private void saveClick() {

		if(flag){
			checkRepatordebyid();
		}else{
			Dialog_Center dc = new Dialog_Center(Activity_Order_XiaoShouKaiDan.this, "您本单同时选择了单品优惠和整单优惠,是否继续开单？");
			dc.dialog();
			dc.setOnAlertListener(new Dialog_Center.AlertListener() {

				@Override
				public void ok() {
					checkRepatordebyid();
				}

				@Override
				public void cancel() {
				}
			});
		}
		
		
	}
	/**
	 * The reply arrives through handlerHolder. params and xhu are rebuilt for each request.
	 */
	private void checkRepatordebyid(){
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("customerid", clientid);
		xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A non-empty "data" holds the ids of orders already made for this client today. They are
	 * passed to the sale slip on "查看详情".
	 */
	private void backCheckRepatordebyid(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {

				DialogFactory.showDialog(Activity_Order_XiaoShouKaiDan.this,
						jsonObject.getString("msg"));
			} else {
				 final String orderids = jsonObject.getString("data");
				if (!Utils.isEmpty(jsonObject.getString("data"))) {
					Dialog_TiaoCenter dc = new Dialog_TiaoCenter(
							Activity_Order_XiaoShouKaiDan.this, "您今日已为该客户开单,是否继续开单？");
					dc.setOkstr("确定");
					dc.setCancelstr("查看详情");
					dc.dialog();
					dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

						@Override
						public void ok() {
							if (orderType.getText().toString().equals("客户自提")) {
								getProSelectInfo();
							} else {

								if (Utils.isEmpty(wldzid)) {
									wldztype = "1";
									getAddressListHttp();
								} else {
									getProSelectInfo();
								}

							}
						}

						@Override
						public void cancel() {
							Intent intent = new Intent();
							intent.setClass(Activity_Order_XiaoShouKaiDan.this, Activity_Sale_Slip.class);
							intent.putExtra("orderid", orderids);
							intent.putExtra("ftype", "yikaidan");
							startActivity(intent);
						}
					});
				}else{
					// Self-pickup needs no delivery address. Otherwise a missing address id loads
					// the address list first, with wldztype "1", before product info.
					if (orderType.getText().toString().equals("客户自提")) {
						getProSelectInfo();
					} else {

						if (Utils.isEmpty(wldzid)) {
							wldztype = "1";
							getAddressListHttp();
						} else {
							getProSelectInfo();
						}

					}
				}

			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	private void checkQianKuan(String qianfei) {
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ywyid", salesid);
		params.addQueryStringParameter("qianfei", qianfei);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Only a failure whose message contains "加上本单欠款后" lets the user go on. Any other failure stops
	 * with a long toast.
	 */
	private void backCheckQianKuan(String data) {
		try {
			final JSONObject jsonObject = new JSONObject(data);
			if (jsonObject.getString("state").equals("false")) {

				if (jsonObject.getString("msg").contains("加上本单欠款后")) {
					Dialog_TiaoCenter dc = new Dialog_TiaoCenter(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
					dc.setOkstr("继续提交");
					dc.setCancelstr("返回调整");
					dc.dialog();
					dc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

						@Override
						public void ok() {
							saveClick();
						}

						@Override
						public void cancel() {
						}
					});
				} else {
					DialogFactory.showToastLong(Activity_Order_XiaoShouKaiDan.this, jsonObject.getString("msg"));
				}

			} else {
				// The chain is: debt check, then saveClick, then the same-day order check, then
				// address or product info.
				saveClick();
			}

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}
}
