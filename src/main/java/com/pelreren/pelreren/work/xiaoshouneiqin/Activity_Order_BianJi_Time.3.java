package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads the stock-change records for one order, caches them locally and turns them
 * into priced line items; it reports progress to its handler with what=20 on success and what=404
 * on network failure.
 */
public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
	// 全局
	private Entity_Work entity;
	private ArrayList<Entity_Client> list = new ArrayList<>();
	private ArrayList<Entity_Client> listTemp = new ArrayList<>();
	// 本次订单的最新库存变动 时间
	private String kucuntime = "";
	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_Time geenDao_time = null;
	private Context mContext = null;
	private List<GeenDao_KuCunBianDong> listdb = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean isfinish = true;

	private void getKuCunBianDongByOid(String tyid) {
		ArrayMap<String, String> parmas = new ArrayMap<>();
		parmas.put("comid", UserData.CompanyId(mContext));
		parmas.put("updatetime", kucuntime);
		parmas.put("tyids", tyid);
		parmas.put("type_dj", "100");// 单据类型在库存记录中心：全部
		parmas.put("state_dj", "100");// 单据状态是：100（全部单据类型）
		parmas.put("churukutype", "100");// 单据是出库还是入库：100（全部）
		parmas.put("ischeck", "3");// 单据是否审核了
		parmas.put("type_ids", "1");// 拿商品ID 还是订单中的 商品条目ID：0是拿订单中的，1是拿商品ID
		OKHttpUtils.doPostRequest(mContext,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", parmas, new Callback() {

					@Override
					public void onResponse(Call arg0, Response arg1) throws IOException {
						// The body can be read only once, so it is kept in str.
						String str = arg1.body().string();
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("state").equals("false")) {
								return;
							}
							JSONObject data = json.getJSONObject("data");
							int gsort = data.getInt("count");
							int gsort_duominuo = data.getInt("count_domino");
							Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
							}.getType();
							// When count exceeds count_domino the response is read from
							// detail_info and kucunInfoSave is called; otherwise the smaller
							// detail list is merged in and the GeenDao_Time record is refreshed.
							if (gsort > gsort_duominuo) {
								String strall = data.getString("detail_info");
								Gson gson = new Gson();
								listdb = gson.fromJson(strall, type);
								if (listdb.size() != 0) { // 库存变动保存信息
									geenDao_kuCunBianDongUtils.insertMultMeizi(listdb);
								}
								// This branch does not touch the GeenDao_Time record.
								DataOrderAll_DataBase.getInstance(mContext).kucunInfoSave();

							} else {
								String str1 = data.getString("detail");
								Gson gson = new Gson();
								listdb = gson.fromJson(str1, type);
								if (listdb.size() != 0) { // 库存变动保存信息
									geenDao_kuCunBianDongUtils.insertMultMeizi(listdb);
								}

								// The time record is created once with the kucun resource id and
								// interface name, then reused; comid and now_time are overwritten
								// on every incremental run, even when no rows arrived.
								if (geenDao_time == null) {
									geenDao_time = new GeenDao_Time();
									// This id keys the locally stored timestamp row for stock
									// data.
									geenDao_time.setId(getString(R.string.kucun)); // 存商品时间戳的
																					// 对应ID
									geenDao_time.setJiekou("GetCacheInfo_Product_Detail");
								}
								geenDao_time.setComid(UserData.CompanyId(mContext));
								geenDao_time.setNow_time(Utils.getCurrentTime());
								// An empty reply leaves time_update unchanged. Otherwise the last
								// row's updatetime is stored, so the list order decides which
								// timestamp is kept.
								if (listdb.size() != 0) {
									// 取出获得到的最后一个 更新时间 存在本地
									geenDao_time.setTime_update(
											listdb.get(listdb.size() - 1).getUpdatetime());
								}
								geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
								geenDao_timeUtils.insertMultMeizi(geenDao_time);
								// Only this branch reloads listdb from the local table by order
								// id, so afterwards it holds every cached record of this order,
								// not just the rows just received; in the other branch listdb
								// stays the raw server list.
								listdb = geenDao_kuCunBianDongUtils
										.queryBianDongByOrderId(entity.getId());

							}

							// The success message depends on isfinish, but the 404 on failure is
							// always posted. A "false" state or a JSONException returns without
							// any message.
							if (isfinish == true) {
								Message msg = handlerHolder.obtainMessage();
								msg.what = 20;
								handlerHolder.sendMessage(msg);
							}
						} catch (JSONException e) {
							System.out.println(e.toString());
						}
					}

					@Override
					public void onFailure(Call arg0, IOException arg1) {
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}
				});
	}

	private void setDataToList(List<GeenDao_KuCunBianDong> listKuCunBianDong,
			List<GeenDao_Product> listProducts) {
		// listTemp is rebuilt from scratch on each call. An empty stock list leaves it empty.
		listTemp.clear();
		if (listKuCunBianDong.size() != 0) {
			for (int i = 0; i < listProducts.size(); i++) {
				Entity_Client entity = null;
				GeenDao_Product db = listProducts.get(i);
				// Each matching stock row adds its own entry, so a product with several rows
				// appears several times.
				for (int j = 0; j < listKuCunBianDong.size(); j++) {
					GeenDao_KuCunBianDong kucun = listKuCunBianDong.get(j);
					// productid is turned into a string so it can be compared with the product's
					// string id.
					if(db.getId().equals(kucun.getProductid()+"")){//库存变动的 商品ID
						entity = new Entity_Client();
						// Only the first of several comma-separated images is used as the head
						// image.
						if (db.getImgs().contains(",")) {
							String[] strcache = Utils.strToArray(db.getImgs(), ",");
							entity.setHeadimg(strcache[0]);
						}else{
							entity.setHeadimg(db.getImgs());
						}
						entity.setName(db.getName());
						// ftype holds the stock-change row id, so each entry can be traced back to
						// its record.
						entity.setFtype(kucun.getId() + "");// 用最后ID来记录这次库存变动
						entity.setId(db.getId());// 商品ID
						entity.setCjprice1(Utils.getPoint2Num(Utils.formatComma2BigDecimal(kucun
								.getPrice_changjia()) + ""));
						entity.setUnit1(db.getUnit1());
						entity.setCount(db.getCount());
						entity.setUnit3(db.getUnit3());
						entity.setUnit4(db.getUnit4());

						//入库变动的佣金比例
						entity.setFanlivalue(kucun.getFanli_percent());
						
						// Example: unit3 "1" and count "12" give "1x12" + unit1 + "/" + unit4.
						entity.setGuige(db.getUnit3() + "" + "x" + db.getCount() + "" + db.getUnit1()
								+ "/" + db.getUnit4());
						entity.setState(db.getState());
						// A value of 10 means full price, because the totals divide these rates by
						// 10.
						entity.setZhekoustr2("10");
						entity.setZhekoustr1("10");
						entity.setUnittype("1");
						entity.setXsprice1(kucun.getP1() + "");
						// Box price is unit price times units per box; for example p1 2.5 and
						// count 12 give 30.
						entity.setXsprice2(Utils.mul(kucun.getP1() + "", db.getCount()));
						
						// Each flag is set to "1" only when its quantity is non-zero; the
						// quantities themselves are stored as strings.
						if(kucun.getC2()!=0.0){
							entity.setTypeposun("1");
						}else{
							entity.setTypeposun("0");
						}
						entity.setPosuncount(Utils.getStringByFolat(kucun.getC2()+""));
						
						if(kucun.getC3()!=0.0){
							//折扣比率（是）
							entity.setYhDisCount("1"); 
							// The rate is p3/p1 in tenths; for example p3 8 and p1 10 give 8,
							// meaning 80% of the unit price.
							entity.setYhDisCountData(Utils.mul(Utils.getStringByFolat((kucun.getP3()/kucun.getP1())+""),"10"));
						}else{
							//折扣比率（否）
							entity.setYhDisCount("0");
							entity.setYhDisCountData("10");
						}
						entity.setYhDisCountCount(Utils.getStringByFolat(kucun.getC3()+""));
						
						if(kucun.getC4()!=0.0){
							entity.setYhZengSong("1");
						}else{
							entity.setYhZengSong("0");
						}
						entity.setYhZengSongData(Utils.getStringByFolat(kucun.getC4()+""));
						
						if(kucun.getC5()!=0.0){
							entity.setYhZengSongCom("1");
						}else{
							entity.setYhZengSongCom("0");
						}
						entity.setYhZengSongDataCom(Utils.getStringByFolat(kucun.getC5()+""));
						
						if(kucun.getC6()!=0.0){
							entity.setYhZengSongComToSale("1");
							entity.setZhekoustr1(Utils.mul(Utils.getStringByFolat((kucun.getP6()/kucun.getP1())+""),"10"));
						}else{
							entity.setYhZengSongComToSale("0");
							entity.setZhekoustr1("10");
						}
						entity.setYhZengSongDataComToSale(Utils.getStringByFolat(kucun.getC6()+""));

						if(kucun.getC7()!=0.0){
							entity.setYhCuXiao("1");
						}else{
							entity.setYhCuXiao("0");
						}
						entity.setYhCuXiaoData(Utils.getStringByFolat(kucun.getC7()+""));

						if(kucun.getC8()!=0.0){
							entity.setYhCu2Xiao("1");
							entity.setZhekoustr2(Utils.mul(Utils.getStringByFolat((kucun.getP8()/kucun.getP1())+""),"10"));
						}else{
							entity.setYhCu2Xiao("0");
							entity.setZhekoustr2("10");
						}
						entity.setYhCuXiao2Data(Utils.getStringByFolat(kucun.getC8()+""));
						
						// selectCount is the total of all eight quantities, both charged and free.
						entity.setSelectCount((Utils.getStringByFolat((kucun.getC1()+ kucun.getC2()
								+ kucun.getC3() + kucun.getC4() + kucun.getC5() + kucun.getC6()
								+ kucun.getC7() + kucun.getC8())
								+ "")));
						entity.setUnittype("1");
						entity.setProdutezdata("10");
						listTemp.add(entity);
					}
				}
				
			}

			for (int i = 0; i < listTemp.size(); i++) {
				if (listTemp.get(i).getUnittype().equals("2")) { // 是箱
					Float floatXiangxijetotalmoney = Integer.parseInt(listTemp.get(i)
							.getSelectCount()) * Float.parseFloat(listTemp.get(i).getXsprice2()); // 实际金额

					listTemp.get(i).setTotalMoney(String.valueOf(floatXiangxijetotalmoney));
					listTemp.get(i).setTotalCount(listTemp.get(i).getSelectCount());

					if ((listTemp.get(i).getYhZengSong().equals("1")
							|| listTemp.get(i).getYhZengSongCom().equals("1")
							|| listTemp.get(i).getYhZengSongComToSale().equals("1")
							|| listTemp.get(i).getTypeposun().equals("1")
							|| listTemp.get(i).getYhCuXiao().equals("1")
							|| listTemp.get(i).getYhCu2Xiao().equals("1"))
							&& listTemp.get(i).getYhDisCount().equals("1")) {
						
						// 赠送、破损、促销等不计金额的数量
						int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
								+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
								+ Integer.parseInt(listTemp.get(i).getPosuncount())
								+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
						
						int countDiscount = Integer.parseInt(listTemp.get(i)
								.getYhDisCountCount());
						int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
						int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
						// 享受的是哪个优惠
						float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
						int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
						int shijicount = Integer.parseInt(listTemp.get(i).getCount());
						Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
								* discount / 10 * countDiscount
								+ Float.parseFloat(listTemp.get(i).getXsprice2())
								* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
								* countSale
								+ Float.parseFloat(listTemp.get(i).getXsprice2())
								* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
								* countCuXiao
								+ (selectcount - count - countDiscount - countSale
										- countCuXiao)
								* Float.parseFloat(listTemp.get(i).getXsprice2());
						listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
						listTemp.get(i).setTotalCount((selectcount - count) + "");

					} else {
						if (listTemp.get(i).getYhZengSong().equals("1")
								|| listTemp.get(i).getYhZengSongCom().equals("1")
								|| listTemp.get(i).getYhZengSongComToSale().equals("1")
								|| listTemp.get(i).getTypeposun().equals("1")
								|| listTemp.get(i).getYhCuXiao().equals("1")
								|| listTemp.get(i).getYhCu2Xiao().equals("1")) {
							// 赠送、破损、促销等不计金额的数量
							int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
									+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
									+ Integer.parseInt(listTemp.get(i).getPosuncount())
									+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
							int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
							int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							int shijicount = Integer.parseInt(listTemp.get(i).getCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
									* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
									* countSale
									+ Float.parseFloat(listTemp.get(i).getXsprice2())
									* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
									* countCuXiao
									+ (selectcount - count - countSale - countCuXiao)
									* Float.parseFloat(listTemp.get(i).getXsprice2());
							listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
							listTemp.get(i).setTotalCount((selectcount - count) + "");
						}
						if (listTemp.get(i).getYhDisCount().equals("1")) {
							// 折扣数量
							int countDiscount = Integer.parseInt(listTemp.get(i)
									.getYhDisCountCount());
							// 享受的是哪个优惠
							float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							int shijicount = Integer.parseInt(listTemp.get(i).getCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice2())
									* discount / 10 * countDiscount
									+ (selectcount - countDiscount)
									* Float.parseFloat(listTemp.get(i).getXsprice2());
							listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
							listTemp.get(i).setTotalCount(selectcount + "");
						}

					}

				} else { // 是个
					// This default total, selectCount times the unit price, is kept only when no
					// promotion flag is set; the blocks below overwrite it.
					Float floatXiangxijetotalmoney = Float.parseFloat(listTemp.get(i)
							.getSelectCount()) * Float.parseFloat(listTemp.get(i).getXsprice1());

					listTemp.get(i).setTotalMoney(String.valueOf(floatXiangxijetotalmoney));
					listTemp.get(i).setTotalCount(listTemp.get(i).getSelectCount());

					// Gift (c4, c5), damaged (c2) and promo (c7) quantities cost nothing. c3 is
					// charged at discount/10, c6 at zhekoustr1/10 and c8 at zhekoustr2/10, and the
					// rest at full price. Example: p1 10, c1 5, c3 2 at 8, c4 1 gives selectcount
					// 8 and total 10*8/10*2 + (8-1-2)*10 = 66, with totalCount 7.
					if ((listTemp.get(i).getYhZengSong().equals("1")
							|| listTemp.get(i).getYhZengSongCom().equals("1")
							|| listTemp.get(i).getTypeposun().equals("1")
							|| listTemp.get(i).getYhZengSongComToSale().equals("1")
							|| listTemp.get(i).getYhCuXiao().equals("1") || listTemp.get(i)
							.getYhCu2Xiao().equals("1"))
							&& listTemp.get(i).getYhDisCount().equals("1")) {
						// 赠送、破损、促销等不计金额的数量
						int count = (Integer.parseInt(listTemp.get(i).getYhZengSongData())
								+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom()) + Integer
								.parseInt(listTemp.get(i).getPosuncount()))
								+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
						// 折扣数量
						int countDiscount = Integer.parseInt(listTemp.get(i)
								.getYhDisCountCount());
						// 出货量 用作自家广送活动
						int countSale = Integer.parseInt(listTemp.get(i).getYhZengSongDataComToSale());
						// 促销量
						int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
						// 享受的是哪个优惠
						float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
						// Integer.parseInt needs these strings to be whole numbers; a decimal
						// string throws NumberFormatException.
						int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
						Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
								* discount / 10 * countDiscount
								+ Float.parseFloat(listTemp.get(i).getXsprice1())
								* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
								* countSale
								+ Float.parseFloat(listTemp.get(i).getXsprice1())
								* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
								* countCuXiao
								+ (selectcount - count - countDiscount - countSale
										- countCuXiao)
								* Float.parseFloat(listTemp.get(i).getXsprice1());

						listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
						listTemp.get(i).setTotalCount((selectcount - count) + "");

					} else {
						if (listTemp.get(i).getYhZengSong().equals("1")
								|| listTemp.get(i).getYhZengSongCom().equals("1")
								|| listTemp.get(i).getYhZengSongComToSale().equals("1")
								|| listTemp.get(i).getTypeposun().equals("1")
								|| listTemp.get(i).getYhCuXiao().equals("1")
								|| listTemp.get(i).getYhCu2Xiao().equals("1")) {
							// 赠送、破损、促销等不计金额的数量
							int count = Integer.parseInt(listTemp.get(i).getYhZengSongData())
									+ Integer.parseInt(listTemp.get(i).getYhZengSongDataCom())
									+ Integer.parseInt(listTemp.get(i).getPosuncount())
									+ Integer.parseInt(listTemp.get(i).getYhCuXiaoData());
							// 出货量 用作自家广送活动
							int countSale = Integer.parseInt(listTemp.get(i)
									.getYhZengSongDataComToSale());
							// 促销量
							int countCuXiao = Integer.parseInt(listTemp.get(i).getYhCuXiao2Data());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
									* Float.parseFloat(listTemp.get(i).getZhekoustr1()) / 10
									* countSale
									+ Float.parseFloat(listTemp.get(i).getXsprice1())
									* Float.parseFloat(listTemp.get(i).getZhekoustr2()) / 10
									* countCuXiao
									+ (selectcount - count - countSale - countCuXiao)
									* Float.parseFloat(listTemp.get(i).getXsprice1());

							listTemp.get(i).setTotalMoney(Utils.getPoint2Num(countObject + ""));
							listTemp.get(i).setTotalCount((selectcount - count) + "");
						}
						// This block and the one at 377 never both run, because the combined case
						// was taken above. Discount alone keeps totalCount at the full
						// selectcount, since discounted units are still delivered.
						if (listTemp.get(i).getYhDisCount().equals("1")) {
							// 折扣数量
							int countDiscount = Integer.parseInt(listTemp.get(i)
									.getYhDisCountCount());
							// 享受的是哪个优惠
							float discount = Float.parseFloat(listTemp.get(i).getYhDisCountData());
							int selectcount = Integer.parseInt(listTemp.get(i).getSelectCount());
							Float countObject = Float.parseFloat(listTemp.get(i).getXsprice1())
									* discount / 10 * countDiscount
									+ (selectcount - countDiscount)
									* Float.parseFloat(listTemp.get(i).getXsprice1());

							listTemp.get(i).setTotalMoney(Utils.getStringByFolat(countObject + ""));
							listTemp.get(i).setTotalCount(selectcount + "");
						}

					}

				}

			}

		}
	}

}
