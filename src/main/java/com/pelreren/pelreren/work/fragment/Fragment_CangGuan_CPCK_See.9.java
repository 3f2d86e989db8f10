package com.pelreren.pelreren.work.fragment;

import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private Entity_Work entity_work;

	//需要加载更多授权的记录
	private String jiazai = "";

	/**
	 * Only page 1 adds to jiazai in checkQingDan.
	 */
	private int currentPage = 1;//刷新第一页
	//更新后列表
	private ArrayList<Entity_Work> list = new ArrayList<>();

	//全部发货单
	private ArrayList<GeenDao_Order> list3 = new ArrayList<>();

	//动碰撞记录
	private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<>();

	//超时时间
	private GeenDao_Time geenDao_timekucunshuoming = null;

	private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;

	private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;

	private Gson gson = null;

	// 核对订单的产品清单与库存变动记录，生成明细及缺货/超货信息
	private void checkQingDan(GeenDao_Order geenDao_order, String sFragment_CangGuan_CPCK_See, ArrayList<Entity_Work.Entity_Product> entity_work_detail_them) {

		String outofdate = "0";
		ArrayList<Entity_Work.Entity_Product> mListDetail;
		//组装待选数据
		if(Utils.isEmpty(geenDao_order.getDetail_array()))
		{
			// When detail_array is present it takes precedence over getDetail(). gson must be set
			// before this runs.
			mListDetail = geenDao_order.getDetail();
		}else{
			Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
			}.getType();
			mListDetail = gson.fromJson(geenDao_order.getDetail_array(), type);
		}
		ArrayList<Entity_Work.Entity_Product> list5 = new ArrayList<Entity_Work.Entity_Product>();

		// This is set before the empty check, so the order may get a null detail list.
		entity_work.setDetailThem(mListDetail);

		Entity_Work.Entity_Product entity_product_detail;

		list5.clear();

		// An empty or missing detail list is not treated as out of date. qingdan becomes "0" with
		// an empty detail.
		if (mListDetail == null || mListDetail.size() == 0) {

			outofdate = "0";
		} else {

			String productids = geenDao_order.getProductids();

			entity_work.setProductids(productids);

			// productids must be non-null whenever the detail list is non-empty. The split ids
			// drive the first-page check, and the whole string drives the record query.
			String[] arrsFragment_CangGuan_CPCK_See = productids.split(",");
			ArrayList<GeenDao_KuCunBianDong> list_kcbd = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils.queryBianDongByOrderIdAndPids(geenDao_order.getId() + "", productids);

			if (null == list_kcbd || list_kcbd.size() == 0) {

				outofdate = "1";
			} else {

				// Only the first page appends to jiazai, as "orderId_productId," entries. jiazai
				// is not cleared here, so later calls keep adding to it.
				if(currentPage == 1) {

					//缺量记录
					if (arrsFragment_CangGuan_CPCK_See.length != list_kcbd.size()) {

						//计算需要加载更多数据
						String quque = "0";

						for (int i = 0; i < arrsFragment_CangGuan_CPCK_See.length; i++) {
							int qq = 0;

							while (qq < list_kcbd.size() && !arrsFragment_CangGuan_CPCK_See[i].equals(list_kcbd.get(qq).getProductid())) {
								qq++;
								quque = "1";
							}
							if (quque.equals("1")) {
								jiazai += geenDao_order.getId() + "_" + arrsFragment_CangGuan_CPCK_See[i] + ",";
							}
						}
					}

				}

				String quque = sFragment_CangGuan_CPCK_See;
				String duanque;

				String pickupuserid = "";

				for (int i = 0; i < mListDetail.size(); i++) {

					if(list_kcbd.size() == 0)
					{
						outofdate = "1";
						break;
					}

					int j = 0;

					while (j < list_kcbd.size() && !(mListDetail.get(i).getProductid()).equals(list_kcbd.get(j).getProductid() + "")) {
						j++;
					}

					//标志生产计划中该条数据在库存表中不存在
					if (j >= list_kcbd.size()) {
						outofdate = "1";
						break;
					}

					entity_product_detail = new Entity_Work.Entity_Product();

					//记录订单号
					entity_product_detail.setOrderid(geenDao_order.getId() + "");

					if(Utils.isEmpty(mListDetail.get(i).getProductname()))
					{
						entity_product_detail.setProductname(mListDetail.get(i).getName());
					}else{
						entity_product_detail.setProductname(mListDetail.get(i).getProductname());
					}

					entity_product_detail.setOrdercount(mListDetail.get(i).getOrdercount());
					entity_product_detail.setProductid(mListDetail.get(i).getProductid());
					entity_product_detail.setGuige(mListDetail.get(i).getGuige());

					entity_product_detail.setProductcount(mListDetail.get(i).getProductcount());
					entity_product_detail.setUnit1(mListDetail.get(i).getUnit1());
					entity_product_detail.setUnit4(mListDetail.get(i).getUnit4());

					ArrayList<Entity_Work.Entity_ProductInfo> orderproductinfoArraylist = new ArrayList<Entity_Work.Entity_ProductInfo>();

					//计算数量是否短缺
					Entity_Sign entity_sign = getAllCount(list_kcbd.get(j));

					// From this result, context1 is parsed below as the stock total, context2
					// holds the cid entries, and ftype is the flag collected into pickupuserid.
					String strshuoming = entity_sign.getContext1();

					String orderproductcount = mListDetail.get(i).getOrdercount();

					String pickupcids = entity_sign.getContext2();

					String ctrl_flag = entity_sign.getFtype();

					if(!Utils.isEmpty(ctrl_flag))
					{
						// Entries are "flag_productid,". The trailing comma is cut off before the
						// value is stored.
						pickupuserid+= ctrl_flag+"_"+ mListDetail.get(i).getProductid()+",";
					}
					if (!Utils.isEmpty(pickupcids)) {

						String[] arrs = Utils.strToArray(pickupcids,",");

						for (int k = 0; k < arrs.length; k++) {

							// Each entry is "cid_count". change[0] keys the description query and
							// fills the library field, and change[1] is the signed quantity. An
							// entry without "_" throws ArrayIndexOutOfBoundsException.
							String[] change = arrs[k].split("_");

							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							ArrayList<GeenDao_KuCunShuoMing> listInfo = (ArrayList<GeenDao_KuCunShuoMing>) geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(mListDetail.get(i).getProductid(), change[0]);

							if (null != listInfo && listInfo.size() != 0) {

								//判读该碰撞字段是否超时
								if (null == geenDao_timekucunshuoming || Utils.isEmpty(geenDao_timekucunshuoming.getTime_out_duominuo())
										|| !"0".equals(list_kcbd.get(j).getUpdatetime()) && Utils.differ_time2(geenDao_timekucunshuoming.getTime_out_duominuo(), Utils.getTimeFromUpdateTime(list_kcbd.get(j).getUpdatetime())) > 0) {
									entity_product_detail.setBomstate("1");

									//记录未更新缺量
									quque = quque + mListDetail.get(i).getProductid() + getString(R.string.xiahuaxian) + change[0] + getString(R.string.douhao);
								}

								orderproductinfo.setLibrary(change[0]);
								orderproductinfo.setLibraryid(listInfo.get(0).getLibraryid() + "");
								orderproductinfo.setLibraryname(listInfo.get(0).getN1());
								orderproductinfo.setStartdate(listInfo.get(0).getN2());

								orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

								orderproductinfo.setCount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + ""));

								// Each signed change[1] is added onto the order count, and the
								// remainder tested below is that running result. The row itself
								// shows the absolute value.
								orderproductcount = Utils.add(orderproductcount, change[1]);

								orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

								//剩余数量列表展示
								if (Utils.isEmpty(mListDetail.get(i).getProductcount())) {
									orderproductinfo.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
									orderproductinfo.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
								} else {

									String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

									orderproductinfo.setCountstr(countstr);
									orderproductinfo.setXcount(countstr);
								}

								orderproductinfoArraylist.add(orderproductinfo);

							} else {

								// With no description rows the entry is still listed, with empty
								// library fields, and is marked the same way as a timed-out one.
								quque = quque + mListDetail.get(i).getProductid() + getString(R.string.xiahuaxian) + change[0] + getString(R.string.douhao);
								entity_product_detail.setBomstate("1");

								//没有任何碰撞记录也记录该多米诺
								{
									orderproductinfo.setLibrary(change[0]);
									orderproductinfo.setLibraryid("");
									orderproductinfo.setLibraryname("");
									orderproductinfo.setStartdate("");

									orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

									orderproductinfo.setCount("" + Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + ""));

									orderproductcount = Utils.add(orderproductcount, change[1]);

									orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

									//剩余数量列表展示
									if (Utils.isEmpty(mListDetail.get(i).getProductcount())) {
										orderproductinfo.setCountstr(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
										orderproductinfo.setXcount(Utils.getPoint2Num(Math.abs(Float.parseFloat(change[1])) + "") + mListDetail.get(i).getUnit1());
									} else {

										String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

										orderproductinfo.setCountstr(countstr);
										orderproductinfo.setXcount(countstr);
									}

									orderproductinfoArraylist.add(orderproductinfo);
								}
							}
						}
					} else {
						orderproductcount = mListDetail.get(i).getOrdercount();
					}

					//库存总量
					float xx1 = Float.parseFloat(strshuoming);
					// ordercount must be integer text. A decimal or empty value throws
					// NumberFormatException here, and the same holds for the remainder in the
					// checks below.
					int xx2 = Integer.parseInt(mListDetail.get(i).getOrdercount());

					// The stock total and the order count are compared by absolute value. If they
					// differ but the remainder is exactly 0, the product stays "2" and gets no
					// extra row.
					if (Math.abs(xx1) == Math.abs(xx2)) {
						entity_product_detail.setDuanque("1");
					} else {

						entity_product_detail.setDuanque("2");//缺货

						if (Integer.parseInt(orderproductcount) > 0) {
							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							orderproductinfo.setLibrary("");
							orderproductinfo.setLibraryid("");
							orderproductinfo.setLibraryname("");
							orderproductinfo.setStartdate("缺货");

							orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

							orderproductinfo.setCount(orderproductcount);

							orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

							//剩余数量列表展示
							String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

							orderproductinfo.setCountstr(countstr);
							orderproductinfo.setXcount(countstr);

							orderproductinfoArraylist.add(orderproductinfo);

						} else if (Integer.parseInt(orderproductcount) < 0) {
							Entity_Work.Entity_ProductInfo orderproductinfo = new Entity_Work.Entity_ProductInfo();

							orderproductinfo.setLibrary("");
							orderproductinfo.setLibraryid("");
							orderproductinfo.setLibraryname("");
							orderproductinfo.setStartdate("缺货");

							orderproductinfo.setProductcount(mListDetail.get(i).getProductcount());

							orderproductinfo.setCount(orderproductcount);

							orderproductinfo.setUnit1(mListDetail.get(i).getUnit1());

							//剩余数量列表展示
							String countstr = Utils.countToString(orderproductinfo.getCount(), mListDetail.get(i).getProductcount(), mListDetail.get(i).getUnit1(), mListDetail.get(i).getUnit4(), "1");

							orderproductinfo.setCountstr(countstr);
							orderproductinfo.setXcount(countstr);

							orderproductinfoArraylist.add(orderproductinfo);

							entity_product_detail.setDuanque("3");//货超
						}
					}

					entity_product_detail.setDetail(orderproductinfoArraylist);
					entity_work_detail_them.add(entity_product_detail);
					list5.add(entity_product_detail);
				}

				//校验缺量情况
				for (int j = 0; j < list5.size(); j++) {
					if ((list5.get(j).getDuanque()).equals("3")) {
						duanque = "3";

						entity_work.setDuanque(duanque);
						break;
					} else {

						if ((list5.get(j).getDuanque()).equals("2")) {
							duanque = "2";
							entity_work.setDuanque(duanque);
							break;
						} else {
							duanque = "1";
							entity_work.setDuanque(duanque);
						}
					}
				}

				if(!Utils.isEmpty(pickupuserid))
				{
					String pickupuserids = pickupuserid.substring(0,pickupuserid.length() - 1);
					entity_work.setPickupuserid(pickupuserids);
				}
			}
		}

		// "1" means the order could not be matched against the records, and only then is the
		// assembled detail withheld.
		if (outofdate.equals("1")) {
			entity_work.setQingdan("1");
		} else {
			entity_work.setDetail(list5);
			entity_work.setQingdan("0");
		}
	}

}
