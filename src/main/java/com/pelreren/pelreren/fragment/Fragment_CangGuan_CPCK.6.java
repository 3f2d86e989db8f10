package com.pelreren.pelreren.fragment;
import android.app.Dialog;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	//订单数据
	private ArrayList<Entity_Work> list = new ArrayList<>();
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private Adapter_StoreKeeper_ChuKu adapter;
	private Dialog dialog;
	private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();//库存变动
	private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();//库存说明

	private GeenDao_Time geenDao_timekucunbiandong = null;
	private GeenDao_Time geenDao_timekucunshuoming = null;
	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	private Fragment_CangGuan fragment_cangGuan = null;

	private int currentPos;
	private boolean isflag = true;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private ExecutorService executorService = null;
	private Gson gson = null;


	/**
	 * Saves the fetched stock changes, then rebuilds the current order's product rows from its
	 * stock records and sets the order's duanque code: "5" when it has no products, "3" when stock
	 * exceeds the order, "2" when any row is short, otherwise "1".
	 */
	private void checkTask6() {
		//处理库存变动
		if (list4.size() != 0) {
			geenDao_kuCunBianDongUtils.insertMultMeizi(list4);
			if (geenDao_timekucunbiandong != null) {
				// The last row's updatetime becomes the stored sync time, so rows must arrive with
				// the newest last.
				geenDao_timekucunbiandong.setTime_update(""+list4.get(list4.size() - 1).getUpdatetime());
			}
		}
		// The time record is saved even when no changes arrived.
		if (geenDao_timekucunbiandong != null) {
			dataOrderAll_dataBase.saveTime(geenDao_timekucunbiandong);
		}
		//处理订单商品信息
		ArrayList<Entity_Work.Entity_Product> list_DetailThem = new ArrayList<>();

		ArrayList<Entity_Work.Entity_Product> productArrayList = list.get(currentPos).getDetailThem();
		if (productArrayList == null || productArrayList.size() == 0) {
			// An order without products skips row building and ends with an empty detail list.
			list.get(currentPos).setDuanque("5");
		} else {
			String pidstr = "";//拼接当前商品编号、库位
			for (int i = 0; i < productArrayList.size(); i++) {
				Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
				entity_product.setOrderid(list.get(currentPos).getId());
				entity_product.setProductname(Utils.isEmpty(productArrayList.get(i).getProductname())?productArrayList.get(i).getName():productArrayList.get(i).getProductname());
				entity_product.setProductid(productArrayList.get(i).getProductid());
				entity_product.setGuige(productArrayList.get(i).getGuige());
				entity_product.setUnit1(productArrayList.get(i).getUnit1());
				entity_product.setUnit4(productArrayList.get(i).getUnit4());
				entity_product.setProductcount(productArrayList.get(i).getProductcount());
				entity_product.setOrdercount(productArrayList.get(i).getOrdercount());
				GeenDao_KuCunBianDong geenDao_kuCunBianDong_current = geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPidyi(list.get(currentPos).getId(), productArrayList.get(i).getProductid());

				Entity_Sign entity_sign_count = getAllCount(geenDao_kuCunBianDong_current);
				//整合当前商品所在库位
				if (!Utils.isEmpty(entity_sign_count.getFtype())) {//表示当前有库存记录
					// Collects "ftype_productid," pairs, for example "A1_102,A1_105,"; the
					// trailing comma is cut before storing.
					pidstr = pidstr + entity_sign_count.getFtype() + "_" + productArrayList.get(i).getProductid() + ",";
				}

				String flag = entity_sign_count.getContext2();
				if (Utils.isEmpty(flag)) {
					//没有库位记录，整条记为缺货
					ArrayList<Entity_Work.Entity_ProductInfo> detail_inqueshu = new ArrayList<>();
					Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
					// With no library record, one shortage row carries the whole ordered count.
					entity_productInfo.setStartdate("缺货");
					entity_productInfo.setLibrary("");
					entity_productInfo.setLibraryid("");
					entity_productInfo.setXcount(productArrayList.get(i).getOrdercount());
					entity_productInfo.setCount(productArrayList.get(i).getCount());
					entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
					entity_productInfo.setDuanque("2");
					String countstr=  Utils.countToString(productArrayList.get(i).getOrdercount(),
							productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
					entity_productInfo.setCountstr(countstr);
					entity_productInfo.setXcount(countstr);
					detail_inqueshu.add(entity_productInfo);

					entity_product.setDetail(detail_inqueshu);
				} else {
					// flag holds "library_count" pairs separated by commas; counts may be
					// negative, so their absolute value is used, for example "K3_-5,K7_-2" gives
					// rows of 5 and 2 and a total of 7.
					String[] strs_flag = Utils.strToArray(flag, ",");

					ArrayList<Entity_Work.Entity_ProductInfo> detail_inqueshu = new ArrayList<>();
					String totalcount = "";
					for (int j = 0; j < strs_flag.length; j++) {
						String[] strsyi = strs_flag[j].split("_");
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						entity_productInfo.setLibrary(strsyi[0]);
						entity_productInfo.setLibraryid(strsyi[0]);
						entity_productInfo.setXcount(Utils.getPoint2Num(""+Math.abs(Float.parseFloat(strsyi[1]))));
						entity_productInfo.setCount(Utils.getPoint2Num(""+Math.abs(Float.parseFloat(strsyi[1]))));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						totalcount = Utils.add(totalcount, Utils.getPoint2Num("" + Math.abs(Float.parseFloat(strsyi[1]))));

						entity_productInfo.setDuanque("1");
						String countstr=  Utils.countToString(Utils.getPoint2Num("" + Math.abs(Float.parseFloat(strsyi[1]))),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);
					}
					// Totals are parsed as integers here. Ordered 10 with a total of 7 adds a
					// shortage row of 3 marked "2".
					if (Integer.parseInt(totalcount) < Integer.parseInt(productArrayList.get(i).getOrdercount())) {
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						entity_productInfo.setStartdate("缺货");
						entity_productInfo.setLibrary("");
						entity_productInfo.setLibraryid("");
						entity_productInfo.setXcount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setCount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						entity_productInfo.setDuanque("2");
						String countstr=  Utils.countToString(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);
					} else if (Integer.parseInt(totalcount) > Integer.parseInt(productArrayList.get(i).getOrdercount())) {
						//额外的再加一条记录，其他不变
						Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
						entity_productInfo.setStartdate("缺货");
						entity_productInfo.setLibrary("");
						entity_productInfo.setLibraryid("");
						entity_productInfo.setXcount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setCount(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount));
						entity_productInfo.setUnit1(productArrayList.get(i).getUnit1());
						String countstr=  Utils.countToString(Utils.sub(productArrayList.get(i).getOrdercount(), totalcount),
								productArrayList.get(i).getProductcount(),productArrayList.get(i).getUnit1(),productArrayList.get(i).getUnit4(),"1");
						entity_productInfo.setCountstr(countstr);
						entity_productInfo.setXcount(countstr);
						detail_inqueshu.add(entity_productInfo);

						list.get(currentPos).setDuanque("3");
					}
					entity_product.setDetail(detail_inqueshu);
				}
				list_DetailThem.add(entity_product);
			}
			if (!Utils.isEmpty(pidstr)) {
				String idstr = pidstr.substring(0, pidstr.length() - 1);
				list.get(currentPos).setPickupuserid(idstr);
			}
			//有一条缺货，整个订单就标记为缺货
			if (Utils.isEmpty(list.get(currentPos).getDuanque())||!list.get(currentPos).getDuanque().equals("3")){
				for (int j = 0; j < list_DetailThem.size(); j++) {
					for (int k = 0; k < list_DetailThem.get(j).getDetail().size(); k++) {
						if (list_DetailThem.get(j).getDetail().get(k).getDuanque().equals("2")) {
							list.get(currentPos).setDuanque("2");
							break;
						} else {
							list.get(currentPos).setDuanque("1");
						}
					}
					if (!Utils.isEmpty(list.get(currentPos).getDuanque()) && list.get(currentPos).getDuanque().equals("2")) {//表示有缺货的
						list.get(currentPos).setDuanque("2");
						break;
					}
				}

			}
		}



		list.get(currentPos).setDetail(list_DetailThem);
		//处理缺货
		List<GeenDao_KuCunBianDong> geenDao_kuCunBianDongList = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
		ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> temp = new ArrayList<>();
		Entity_Work.Entity_Info_QuHuo entity_info_quHuo = new Entity_Work.Entity_Info_QuHuo();
		for (int j = 0; j < geenDao_kuCunBianDongList.size(); j++) {
			for (int i = 0; i < list_DetailThem.size(); i++) {
				if (String.valueOf(geenDao_kuCunBianDongList.get(j).getProductid()).equals(list_DetailThem.get(i).getProductid())) {
					Entity_Sign entity_sign = getAllCount(geenDao_kuCunBianDongList.get(j));
					String count = entity_sign.getContext1();//正负
					String countniu = list_DetailThem.get(i).getOrdercount();
					float aa = Float.parseFloat(countniu) + Float.parseFloat(count);
					if (aa != 0) {
						Entity_Work.Entity_Info_QuHuo_Detail entity_info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
						entity_info_quHuo_detail.setProductid(list_DetailThem.get(i).getProductid());
						entity_info_quHuo_detail.setQhcount(Utils.getPoint2Num(aa + ""));
						if (aa == Float.parseFloat(countniu)) {
							entity_info_quHuo_detail.setQhtype("1");//全缺
						} else {
							entity_info_quHuo_detail.setQhtype("2");//部分缺
						}
						temp.add(entity_info_quHuo_detail);
					}

				}
			}
		}
		//根据大小判断最终类型
		if (temp.size() != 0 && (temp.size() < list_DetailThem.size())) {
			//部分缺
			entity_info_quHuo.setType("1");
		} else if ((temp.size() != 0) && (temp.size() == list_DetailThem.size())) {
			//全缺
			entity_info_quHuo.setType("2");
		} else {
			// An empty type means nothing is short, and no shortage record is sent.
			entity_info_quHuo.setType("");
		}

		if (!Utils.isEmpty(entity_info_quHuo.getType())) {
			entity_info_quHuo.setDetail(temp);
			String kucun_quhuo = gson.toJson(entity_info_quHuo);
			saveQueHuoChuFa(kucun_quhuo);
		}


		// When isflag is false, the rows are still rebuilt and shortages still saved, but no UI
		// message is posted.
		if(isflag) {
			String status1_n5 = getpid_lie(geenDao_kuCunBianDongList);
			Message obtain = handlerHolder.obtainMessage();
			// Message 27 carries the string that getpid_lie builds from this order's stock
			// changes.
			obtain.what = 27;
			obtain.obj = status1_n5;
			handlerHolder.sendMessage(obtain);
		}
	}
	//请求库存说明
	private void getKuCunShuoMing(String geenDao_list_json) {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
			params.addQueryStringParameter("updatetime",geenDao_timekucunshuoming.getTime_update());
		} else {
			// Without a stored update time, "0" is sent as the updatetime.
			params.addQueryStringParameter("updatetime","0");
		}
		params.addBodyParameter("detail", geenDao_list_json);

		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	/**
	 * 处理库存说明
	 *
	 * @param json_detail
	 */
	private void httpKuCunShuoMing2Info(String json_detail) {
		// Handles the stock description reply. Above 200 items the rows are filled straight from
		// the reply's detail_info; otherwise the items go to list5 and task7 runs.
		Type type6 = new TypeToken<List<GeenDao_KuCunShuoMing>>() {}.getType();

		try {
			JSONObject jsonObject_data = new JSONObject(json_detail);
			// A "false" state returns without changing rows or closing the dialog.
			if (jsonObject_data.getString("state").equals("false")) {
				//服务端异常
				return;
			}
			JSONObject jsonObject_content = jsonObject_data.getJSONObject("data");
			String count = jsonObject_content.getString("count");
			list5.clear();
			ArrayList<Entity_Work.Entity_Product> temp = list.get(currentPos).getDetail();
			ArrayList<Entity_Work.Entity_Product> temp2 = list.get(currentPos).getDetailThem();
			String pidnum = "";
			if (Integer.parseInt(count) > 200) {
				//走服务端
				String detail_info = jsonObject_content.getString("detail_info");
				ArrayList<GeenDao_KuCunShuoMing> result_cur = gson.fromJson(detail_info, type6);
				if (fragment_cangGuan != null)
					fragment_cangGuan.setDataHttp4();
				// An empty reply turns every row of every matched product into shortage with its
				// count cleared, and records "orderid_productid_ordercount," entries in pidnum.
				if (result_cur.size() == 0) {
					//全部转为缺货
					for (int k = 0; k < temp.size(); k++) {
						ArrayList<Entity_Work.Entity_ProductInfo> detailCel = temp.get(k).getDetail();
						for (int i = 0; i < temp2.size(); i++) {
							if (temp.get(k).getProductid().equals(temp2.get(i).getProductid())) {

								pidnum = pidnum + list.get(currentPos).getId() + "_" + temp2.get(i).getProductid() + "_" + temp2.get(i).getOrdercount() + ",";

								for (int j = 0; j < detailCel.size(); j++) {
									detailCel.get(j).setLibrary("");
									detailCel.get(j).setLibraryid("");
									detailCel.get(j).setLibraryname("");
									detailCel.get(j).setStartdate("缺货");
									detailCel.get(j).setCount("");
									detailCel.get(j).setUnit1(temp2.get(i).getUnit1());
									detailCel.get(j).setUnit4(temp2.get(i).getUnit4());
									detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
								}
							}
						}
					}
				} else {
					for (int k = 0; k < temp.size(); k++) {
						ArrayList<Entity_Work.Entity_ProductInfo> detailCel = temp.get(k).getDetail();
						for (int i = 0; i < temp2.size(); i++) {
							if (temp.get(k).getProductid().equals(temp2.get(i).getProductid())) {
								//匹配货品
								String count_all = "0";
								for (int j = 0; j < detailCel.size(); j++) {
									// Existing shortage rows keep their counts and are added to
									// count_all unchanged.
									if (!Utils.isEmpty(detailCel.get(j).getStartdate()) && detailCel.get(j).getStartdate().equals("缺货")) {
										detailCel.get(j).setLibrary("");
										detailCel.get(j).setLibraryid("");
										detailCel.get(j).setLibraryname("");
										detailCel.get(j).setStartdate("缺货");
										detailCel.get(j).setCount(detailCel.get(j).getCount());
										detailCel.get(j).setUnit1(detailCel.get(j).getUnit1());
										count_all = Utils.add(count_all, detailCel.get(j).getCount());
										detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
									} else {
										for (int x = 0; x < result_cur.size(); x++) {
											//按商品和库位匹配
											if (temp.get(k).getProductid().equals("" + result_cur.get(x).getProductid()) && detailCel.get(j).getLibraryid().equals("" + result_cur.get(x).getColumnnameid())) {
												// After a match, library takes columnnameid and
												// libraryid takes the item's libraryid, so the two
												// fields can now differ.
												detailCel.get(j).setLibrary("" + result_cur.get(x).getColumnnameid());
												detailCel.get(j).setLibraryid("" + result_cur.get(x).getLibraryid());
												detailCel.get(j).setLibraryname(result_cur.get(x).getN1());
												detailCel.get(j).setStartdate(result_cur.get(x).getN2());
												detailCel.get(j).setCount(detailCel.get(j).getCount());
												detailCel.get(j).setUnit1(temp2.get(i).getUnit1());
												detailCel.get(j).setUnit4(temp2.get(i).getUnit4());
												count_all = Utils.add(count_all, detailCel.get(j).getCount());
												detailCel.get(j).setProductcount(temp2.get(i).getProductcount());
											}
										}
									}
								}
							}
						}
					}
					// pidnum stays filled only in the all-shortage case.
					pidnum = "";
				}
				if (isflag) {
					if (!Utils.isEmpty(pidnum)) {
						pidnum.substring(0, pidnum.length() - 1);
					}
					// Sets the order's qingdan to "0", refreshes the list and closes the dialog,
					// all only when isflag is true.
					list.get(currentPos).setQingdan("0");
					adapter.notifyDataSetChanged();
					DialogFactory.dialogDismiss(getActivity(), dialog);
				}
			} else {
				//走自己
				String detail = jsonObject_content.getString("detail");
				ArrayList<GeenDao_KuCunShuoMing> result_cur = gson.fromJson(detail, type6);
				list5.addAll(result_cur);
				if (geenDao_timekucunshuoming != null) {
					geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
				} else {
					geenDao_timekucunshuoming = new GeenDao_Time();
					// The record id comes from a string resource, so the same id is reused on each
					// save.
					geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
					geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
				}
				geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
				geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
				if(isflag) {
					// task7 is started only when isflag is true; otherwise list5 and the time
					// record are filled but not processed here.
					executorService.execute(task7);
				}
			}
		} catch (JSONException e) {
			// Parse errors are only printed; rows already changed before the failure stay changed
			// and the dialog stays open.
			System.out.println(e.toString());
		}
	}
}
