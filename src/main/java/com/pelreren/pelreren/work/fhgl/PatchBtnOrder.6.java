package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import java.util.ArrayList;
import java.util.List;

public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {

	private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
	private List<Entity_XiaoShouOrder> list = new ArrayList<>();
	private Dialog dialog;
	private SimpleSQLiteQuery query;
	private int loadType = 0; //网络或者本地加载类型
	private int searchType = 0; //搜索类型
	private int bendisearchtype = 0;//本地搜索类型
	private String stateint = ""; //销售单状态
	private String src = "";//来源
	private String count_jb = "";
	private String ywyid = "";
	private String cids = "";
	private String orderids = "";
	private String startdate = "";
	private String enddate = "";
	private String kwStr = "";
	private String maxtc = "0";
	private String allmoney = "";

	private Adapter_Order adapter;

	private boolean xseflag = false; //是否显示总销售额

	private void getDataByBase(String num) {
		String ordstr = getStringByType(ywyid,comid,src,stateint,num,kwStr,orderids,0,"",startdate,enddate,cids);
		query = new SimpleSQLiteQuery(ordstr);
		List<Db_XsOrder> relist = db_xsOrderDao.getXsOrderBySql(query);
		if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
			String ordercountstr = Utils.getCountByType(ywyid,comid,src,stateint,num,"","",startdate,enddate,cids,orderids);
			SimpleSQLiteQuery squery = new SimpleSQLiteQuery(ordercountstr);
			List<E_Modle> linshicontlist = db_xsOrderDao.getXsOrderModleBySql(squery);
			if (linshicontlist.size() != 0) {
				count_jb = linshicontlist.get(0).getCount1();
				allmoney = linshicontlist.get(0).getAllmoney1str();
			}
		}
		setDataToList((ArrayList) relist);
		mContext.runOnUiThread(() -> {
			DialogFactory.dialogDismiss(mContext,dialog);

			if (TextUtil.isEmpty(num)) {
				if (xseflag && stateint.equals("1002")) {
					vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
				}else if (xseflag && stateint.equals("14")) {
					vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
				}else {
					vb.text2.setText("共:" + count_jb + "张单据");
				}
			}
			vb.refrelayout.finishRefresh();
			adapterInit(num);

			if (src.equals("xsnq") && !TextUtil.isEmpty(kwStr)) {
				vb.searchview.search.setVisibility(View.VISIBLE);
			}
		});
	}

	private String getKwStrByDate(int type,String[] kwArray) {
		String kw = "";
		String custids = "";
		if (searchType == 7 || searchType == 5) {
			//按手机号查找对应的客户
			for (int j = 0; j < kwArray.length; j++) {
				String kehustr = "select customerid as str1 from Db_Kehu where mobile like ?";
				E_Modle tmp = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(kehustr, new Object[]{"%" + kwArray[j] + "%"}));
				if (tmp != null && !TextUtil.isEmpty(tmp.getStr1())) {
					if (!TextUtil.isEmpty(custids)) {
						custids += ",";
					}
					custids += tmp.getStr1();
				}
			}
			if (!TextUtil.isEmpty(custids)) {
				custids = " or customerid in (" + custids + ")";
			}
		}
		for (int i = 0; i < kwArray.length; i++) {
			String s = kwArray[i];
			switch (searchType) {
				case 1:
					if (type == 1) {
						kw += " and customername like '%" + s + "%' ";
					}else {
						kw += " and name like '%" + s + "%' ";
					}
					break;
				case 2:
					if (type == 1) {
						kw += " and ywyname like '%" + s + "%' ";
					}else {
						kw += " and yname like '%" + s + "%' ";
					}
					break;
				case 3: //地址
					kw += " and address like '%" + s + "%' ";
					break;
				case 4: //产品
					if (type == 1) {
						kw += " and product_detail LIKE '%" + s + "%' ";
					}else {
						kw += " and detail_array LIKE '%" + s + "%' ";
					}
					break;
				case 5:
					if (type == 1) {
						kw += " and ( product_detail LIKE '%" + s + "%' or address like '%" + s + "%' or ywyname like '%" + s + "%' or customername like '%" + s + "%' or takephone like '%" + s + "%' or num like '%" + s + "%'"+custids+")";
					}else {
						kw += " and ( detail_array LIKE '%" + s + "%' or address like '%" + s + "%' or yname like '%" + s + "%' or name like '%" + s + "%' or takephone like '%" + s + "%' or num like '%" + s + "%'"+custids+")";
					}
					break;
				case 6: //销售单号
					kw += " and num like '%" + s + "%' ";
					break;
				case 7: //联系方式
					kw += " and (takephone like '%" + s + "%'"+custids+")";
					break;
			}
		}
		return kw;
	}

	private void getHttpBack(String num) {
		bendisearchtype = 0;
		String sql = "where comid = '"+comid+"'";
		if (!TextUtil.isEmpty(ywyid)) {
			sql += " and userid = '"+ywyid+"'";
		}
		if (!TextUtil.isEmpty(cids)) {
			sql += " and customerid in ("+cids+")";
		}
		if (stateint.equals("1001")) {

		}else if (stateint.equals("1002")) {
			sql += " and state in (0,1,2,3,9,12,13)";
		}else if (stateint.equals("913")) {
			sql += " and ((state = '9' and ydk+0 > 0) or state = '13')";
		}else if (stateint.equals("1120")) {
			sql += " and state in (11,20)";
		}else if (stateint.equals("2124")) {
			sql += " and state in (21,24)";
		}else if (stateint.equals("9")) {
			sql += " and state in (9,12,13)";
		}else if (stateint.equals("1003")) {
			sql += " and state in (1,0) and sendtype1 in (1,2) ";
		}else if (stateint.equals("3002")) {
			sql += " and state in (2,0)";
		}else {
			sql += " and state in ("+stateint+")";
		}
		if (src.equals("c1ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1)+" 23:59:59' ";
		}else if (src.equals("c2ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2)+" 23:59:59' ";
		}else if (src.equals("c3ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3)+" 23:59:59' ";
		}else if (src.equals("xwqs")) {
			sql += " and receipt_type in (0,2)";
		}else if (src.equals("xyqs")) {
			sql += " and receipt_type ='1'";
		}else if (src.equals("xyth")) {
			sql += " and receipt_type ='3'";
		}else if (src.equals("lsxq") || src.equals("xsjl")) {
			sql += " and senddate >='0000-00-00 00:00:00'";
		}

		if (!TextUtil.isEmpty(orderids)) {
			sql += " and id in ("+orderids+")";
		}

		if (src.equals("bydswd")) {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and senddate between '"+startdate+"' and '"+enddate+"' ";
			}
		}else {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and num between '"+startdate+"' and '"+enddate+"' ";
			}
		}

		if (!TextUtil.isEmpty(kwStr)) {
			String[] kwArray = TextUtil.strToArray(kwStr," ");
			if (src.equals("xsnq")) {
				bendisearchtype=1;
				sql += getKwStrByDate(1,kwArray);
			}else {
				for (String s: kwArray) {
					sql += " and (num like '%"+s+"%' or takeuser like '%"+s+"%' or takephone like '%"+s+"%' or customername like '%"+s+"%' or ywyname like '%" + s + "%' or createname like '%" + s + "%' or address like '%" + s + "%' or product_detail LIKE '%" + s + "%' )";
				}
			}
		}
		if (src.equals("my") || src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri")) {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num < '"+num+"'";
			}
			sql += " order by num desc limit 0,15";
		}else if (stateint.equals("1003") || stateint.equals("1002") || stateint.equals("3002") || stateint.equals("14")) {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num > '"+num+"'";
			}
			sql += " order by num asc  limit 0,15";
		}else {
			if (!TextUtil.isEmpty(num)) {
				sql += " and num < '"+num+"'";
			}
			sql += " order by num desc limit 0,15";
		}


		RequestParams paramsMap = new RequestParams();
		paramsMap.put("userid", userid);
		paramsMap.put("username", username);
		paramsMap.put("comid", comid);
		paramsMap.put("dcount", "300");
		paramsMap.put("tableid", "7");
		paramsMap.put("maxtc", maxtc);
		paramsMap.put("whereStr", sql);

		GetWhereByData mGetWhereByData = GetWhereByData.getInstance();
		mGetWhereByData.getWhereDataByMap(paramsMap, 7, db_xsOrderDao,
				new HttpBackLinisting() {

					@Override
					public void resultToList(boolean backCode, List eBeingSold) {
						if (backCode) {
							if (eBeingSold != null) {
								ArrayList list = (ArrayList) eBeingSold;
								setDataToList(list);
								loadType = 1;
								if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
									getCountBySql();
								}
								mContext.runOnUiThread(() -> {
									DialogFactory.dialogDismiss(mContext,dialog);
									vb.refrelayout.finishRefresh();
									adapterInit(num);
								});
							}
						}else {
							//如果网络没成功
							loadType = 0;
							getDataByBase(num);
						}
					}

					@Override
					public void ErroResult(String erro) {
						showErrorView(dialog);
					}

					@Override
					public void StateFalseResult(String result) {
						showFalseView(result, dialog);
					}
				});
	}

	private void getCountBySql() {
		String sql = "where comid = '"+comid+"'";
		if (!TextUtil.isEmpty(ywyid)) {
			sql += " and userid = '"+ywyid+"'";
		}
		if (!TextUtil.isEmpty(cids)) {
			sql += " and customerid in ("+cids+")";
		}
		if (src.equals("c1ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-1)+" 23:59:59' ";
		}else if (src.equals("c2ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-2)+" 23:59:59' ";
		}else if (src.equals("c3ri")) {
			sql += " and createdate between '0000-00-00 00:00:00' and '"+DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(),-3)+" 23:59:59' ";
		}else if (src.equals("xwqs")) {
			sql += " and receipt_type in (0,2)";
		}else if (src.equals("xyqs")) {
			sql += " and receipt_type ='1'";
		}else if (src.equals("xyth")) {
			sql += " and receipt_type ='3'";
		}else if (src.equals("lsxq") || src.equals("xsjl")) {
			sql += " and senddate >='0000-00-00 00:00:00'";
		}

		if (stateint.equals("1001")) {

		}else if (stateint.equals("1002")) {
			sql += " and state in (0,1,2,3,9,12,13)";
		}else if (stateint.equals("913")) {
			sql += " and ((state = '9' and ydk+0 > 0) or state = '13')";
		}else if (stateint.equals("1120")) {
			sql += " and state in (11,20)";
		}else if (stateint.equals("2124")) {
			sql += " and state in (21,24)";
		}else if (stateint.equals("9")) {
			sql += " and state in (9,12,13)";
		}else if (stateint.equals("1003")) {
			sql += " and state in (1,0) and sendtype1 in (1,2) ";
		}else if (stateint.equals("3002")) {
			sql += " and state in (2,0)";
		}else {
			sql += " and state in ("+stateint+")";
		}

		if (!TextUtil.isEmpty(orderids)) {
			sql += " and id in ("+orderids+")";
		}

		if (src.equals("bydswd")) {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and senddate between '"+startdate+"' and '"+enddate+"' ";
			}
		}else {
			if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
				sql += " and num between '"+startdate+"' and '"+enddate+"' ";
			}
		}

		RequestParams paramsMap = new RequestParams();
		paramsMap.put("userid", userid);
		paramsMap.put("username", username);
		paramsMap.put("comid", comid);
		paramsMap.put("dcount", "300");
		paramsMap.put("tableid", "7");
		paramsMap.put("maxtc", maxtc);
		paramsMap.put("whereStr", sql);
		paramsMap.put("columnStr","count(*) as count1,sum(allmoney) as allmoney1");

		GetWhereByData mGetWhereByData = GetWhereByData.getInstance();
		mGetWhereByData.getWhereDataByColumn(paramsMap, 7, db_xsOrderDao,
				new HttpBackLinisting() {

					@Override
					public void resultToList(boolean backCode, List eBeingSold) {
						if (backCode) {
							if (eBeingSold != null) {
								ArrayList list = (ArrayList) eBeingSold;
								if (list == null || list.size() <= 0) {
									mContext.runOnUiThread(() -> {
										vb.text2.setText("共:0张单据");
									});
								}else {
									count_jb = ((E_Modle) list.get(0)).getCount1();
									allmoney = ((E_Modle) list.get(0)).getAllmoney1str();
									mContext.runOnUiThread(() -> {
										if (xseflag && stateint.equals("1002")) {
											vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
										}else if (xseflag && stateint.equals("14")) {
											vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
										}else {
											vb.text2.setText("共:" + count_jb + "张单据");
										}
									});
								}
							}
						}else {
							//如果网络没成功

							String ordercountstr = Utils.getCountByType("",comid,src,stateint,"","","","","","","");
							SimpleSQLiteQuery squery = new SimpleSQLiteQuery(ordercountstr);
							List<E_Modle> linshicontlist = db_xsOrderDao.getXsOrderModleBySql(squery);
							if (linshicontlist.size() != 0) {
								count_jb = linshicontlist.get(0).getCount1();
								allmoney = linshicontlist.get(0).getAllmoney1str();
								mContext.runOnUiThread(() -> {
									if (xseflag && stateint.equals("1002")) {
										vb.text2.setText("共:" + count_jb + "张单据"+"\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
									}else if (xseflag && stateint.equals("14")) {
										vb.text2.setText("共:" + count_jb + "张单据"+"\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
									}else {
										vb.text2.setText("共:" + count_jb + "张单据");
									}
								});
							}else {
								mContext.runOnUiThread(() -> {
									vb.text2.setText("共:0张单据");
								});
							}
						}
					}

					@Override
					public void ErroResult(String erro) {
						showErrorView(dialog);
					}

					@Override
					public void StateFalseResult(String result) {
						showFalseView(result, dialog);
					}
				});
	}

	private void adapterInit(String num){
		if (TextUtil.isEmpty(num)) {
			list.clear();
		}
		if (listThem.size() != 0) {
			list.addAll(listThem);
		}
		adapter.setNewData(list);

		if (list.size() == 0) {
			adapter.setEmptyView(R.layout.emptyview);
		}else {
			if (listThem.size() < 15) {
				adapter.loadMoreEnd();//将上拉加载更多设置为false，表示到底了，不再有加载更多出现
			} else {
				adapter.loadMoreComplete();
			}
		}
	}
}
