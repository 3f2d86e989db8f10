package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of sales orders. Network results arrive as handler messages, and each page is built
 * in listTemp before it is merged into list.
 */
public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		HandlerUtils.OnReceiveMessageListener {

	private PullRefreshAndLoadMoreListView listView;// 自定义listview
	private TextView nodata;
	private Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;

	private String myid = "";

	private String count_jb = "0";
	private int currentPage = 1;// 加载第几页数据
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();// 临时用，
																			// 用来存放本页取到的数据
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();// 原始用，
																		// 用来存放全部已加载的数据
	private boolean ispay = true;
	private TextView text1;
	private String allmoney = null;

	@Override
	public void handlerMessage(Message msg) {
		// When ispay is false every message is dropped, so no view is touched.
		if (!ispay) {// 页面信号处理关闭
			return;
		}
		// Message codes: 404 is a network failure, 206 and 200 carry a response body as msg.obj,
		// and 20 shows the page already built in listTemp.
		switch (msg.what) {
		case 404:
			DialogFactory.dialogDismiss(getContext(), dialog);// 把dialog关掉
			listView.onLoadMoreComplete();
			// Load-more is switched back on after a failure so the user can try the same page
			// again.
			listView.setOnCanLoadMore(true);
			// The empty view is shown only when nothing has loaded yet. After a failure on a later
			// page, the rows already shown stay visible.
			if (list != null && list.size() == 0) {
				if (nodata != null) {
					nodata.setVisibility(View.VISIBLE);
				}
			}
			DialogFactory.showToast(getActivity(), getContext().getResources()
					.getString(R.string.internet_less));
			break;
		case 206:
			DialogFactory.dialogDismiss(getActivity(), dialog);
			infoBackInfo(msg.obj.toString());
			break;
			
			
		case 20:
			text1.setText("共" + count_jb + "张单据\t\t\t\t总销量:"+Utils.getStringByFolat(allmoney)+"元");
			DialogFactory.dialogDismiss(getContext(), dialog);
			// Posted to the layout's queue instead of called directly, unlike the 200 branch.
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			// Page 1 replaces the list and later pages append to it. For example, 20 rows on page
			// 1 and then 20 on page 2 gives 40 in list.
			if (currentPage == 1) {
				list.clear();// 给原始数据清空
			}
			list.addAll(listTemp);// 把刚刚获取到的数据，放到原始数据

			adapterInit();
			break;
			
			
		case 200:
			swipeRefreshLayout.setRefreshing(false);
			this.httpBackInfo(msg.obj.toString());
			break;
		}
	}

	/**
	 * 往集合里放数据
	 * 
	 * @param dblist
	 */
	private void setDataToList(ArrayList<GeenDao_Order> dblist) {
		// A null list returns before listTemp is cleared, so listTemp keeps the previous page.
		if (dblist == null)
			return;
		// listTemp holds only the current page. Case 20 copies it into list.
		listTemp.clear();
		for (int i = 0; i < dblist.size(); i++) {
			Entity_Work entity_Work = new Entity_Work();
			GeenDao_Order dborder = dblist.get(i);
			entity_Work.setId(dborder.getId() + "");
			entity_Work.setYname(dborder.getYname());
			entity_Work.setYwyid(dborder.getYwyid());
			entity_Work.setPaytype(dborder.getPayprice());
			entity_Work.setCustomerid(dborder.getCustomerid());
			entity_Work.setRealcount(dborder.getReplycount());
			entity_Work.setUpdatetime(dborder.getUpdatetime());
			entity_Work.setAgencyprice(dborder.getAgencyprice());
			entity_Work.setState(dborder.getState());
			entity_Work.setStateint(dborder.getStateint());
			entity_Work.setName(dborder.getName());
			entity_Work.setMol(dborder.getMol());
			entity_Work.setMol_money(dborder.getMol_money());
			entity_Work.setFtype(dborder.getFtype());
			entity_Work.setQianfei(dborder.getQianfei());
			entity_Work.setEditversion_customer(dborder
					.getEditversion_customer());
			entity_Work.setCreatename(dborder.getCreatename());
			entity_Work.setYdk(dborder.getYdk());
			entity_Work.setAllmoney(dborder.getAllmoney());
			entity_Work.setSendtype(dborder.getSendtype());
			entity_Work.setSendtype1(dborder.getSendtype1());
			entity_Work.setSendtype2(dborder.getSendtype2());
			entity_Work.setCreatedate(dborder.getCreatedate());
			entity_Work.setHeadimg(dborder.getHeadimg());
			entity_Work.setHasread(dborder.getHasread());
			entity_Work.setNum(dborder.getNum());
			entity_Work.setIsywy(dborder.getIsywy());
			entity_Work.setZdata(dborder.getZdata());
			entity_Work.setMol_money(dborder.getMol_money());
			entity_Work.setBak(dborder.getBak());
			entity_Work.setDetail_order(dborder.getDetail_order());// 销售单详细信息。
			entity_Work.setFahuouname(dborder.getFahuousername());// 发货单负责人
			entity_Work.setYname(dborder.getYname());// 客户名称
			entity_Work.setSenddate(dborder.getSenddate());
			entity_Work.setSenddate_real(dborder.getSenddate_real());// 实际派送日期。
			entity_Work.setMoney_tifu(dborder.getMoney_tifu());

			/***
			 * 是否已读：已读人列表中包含当前用户
			 */
			String hasreadString = "0";
			// hasread is a comma-separated list of ids, and each entry must equal myid exactly.
			// For example, "12,34" with myid "3" gives "0".
			if (!Utils.isEmpty(dborder.getHasread())) {
				String[] array = Utils.strToArray(dborder.getHasread(), ",");
				for (int j = 0; j < array.length; j++) {
					if (array[j].equals(myid)) {
						hasreadString = "1";
						break;
					}
				}
			}
			if (hasreadString.equals("1")) {
				entity_Work.setIfhasread("1");
			} else {
				entity_Work.setIfhasread("0");
			}

			Type type = null;
			ArrayList<Entity_Work.Entity_Product> detail = null;
			if (Utils.isEmpty(dborder.getDetail_array())) {
				type = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				Gson gson = new Gson();
				detail = gson.fromJson(dborder.getDetail_array(), type);

				entity_Work.setDetail(dborder.getDetail());
			} else {
				Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				Gson gson1 = new Gson();
				ArrayList<Entity_Work.Entity_Product> array = gson1.fromJson(
						dborder.getDetail_array(), type1);
				entity_Work.setDetail(array);
			}


			// 回复数组
			if (Utils.isEmpty(dborder.getReply_array())) {
				entity_Work.setReplylist(dborder.getReplylist());// 回复数组
			} else {
				Type type2 = new TypeToken<List<Entity_Work.Entity_Reply>>() {

				}.getType();
				Gson gson2 = new Gson();
				ArrayList<Entity_Work.Entity_Reply> replylist = gson2.fromJson(
						dborder.getReply_array(), type2);
				entity_Work.setReplylist(replylist);// 回复数组
			}
			if (!Utils.isEmpty(dborder.getWuliu_detail())) {
				Type wuliudan = new TypeToken<List<WuLiu_SendInfo>>() {
				}.getType();
				Gson gson3 = new Gson();
				ArrayList<WuLiu_SendInfo> wuliudan_array = gson3.fromJson(
						dborder.getWuliu_detail(), wuliudan);
				entity_Work.setDetail_wuliudan(wuliudan_array);// 物流
			}
			// Only orders whose wuliu_detail parsed to a non-null list get a freight text.
			if (entity_Work.getDetail_wuliudan() != null) {
				String yunfeiMsg =getYunFeiChengDan(entity_Work, dborder);
				entity_Work.setMoney_yunfei(yunfeiMsg);
			}

			// Each part is added as "label: value元，". For example, allmoney "100" with qianfei
			// "-20" gives "货款: 100元，超额收款: " followed by 20 formatted by Utils.getPoint2Num and
			// "元".
			String msg = "";
			if (!Utils.isEmpty(dborder.getAllmoney())) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原货款: " + dborder.getAllmoney() + "元，";
				} else {
					msg += "货款: " + dborder.getAllmoney() + "元，";
				}
			}
			// Any non-empty amount field here must be a plain number. Otherwise Double.parseDouble
			// throws NumberFormatException and the whole page fails.
			if (!Utils.isEmpty(dborder.getYdk())
					&& Double.parseDouble(dborder.getYdk()) > 0) {
				// The amount to be paid is shown only in these three states.
				if (dborder.getState().equals("待审核")
						|| dborder.getState().equals("已通过未收到款")
						|| dborder.getState().equals("已收到款")) {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原应打款: " + dborder.getYdk() + "元，";
					} else {
						msg += "应打款: " + dborder.getYdk() + "元，";
					}
				}
			}
			if (!Utils.isEmpty(dborder.getAgencyprice())
					&& Double.parseDouble(dborder.getAgencyprice()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原代收货款: " + dborder.getAgencyprice() + "元，";
				} else {
					msg += "代收货款: " + dborder.getAgencyprice() + "元，";
				}
			}
			if (!Utils.isEmpty(dborder.getQianfei())
					&& Double.parseDouble(dborder.getQianfei()) != 0) {
				// A negative qianfei means overpayment, so its absolute value is shown under the
				// overpayment label.
				if (Double.parseDouble(dborder.getQianfei().replace("元", "")) < 0) {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原超额收款: "
								+ Utils.getPoint2Num(Math.abs(Double
										.parseDouble(dborder.getQianfei()
												.replace("元", ""))) + "")
								+ "元，";// 超额收款取绝对值
					} else {
						msg += "超额收款: "
								+ Utils.getPoint2Num(Math.abs(Double
										.parseDouble(dborder.getQianfei()
												.replace("元", ""))) + "")
								+ "元，";// 超额收款取绝对值
					}
				} else {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原欠款: " + dborder.getQianfei() + "元，";
					} else {
						msg += "欠款: " + dborder.getQianfei() + "元，";
					}
				}
			}
			if (!Utils.isEmpty(dborder.getYidakuan())
					&& Double.parseDouble(dborder.getYidakuan()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原已打款: " + dborder.getYidakuan() + "元，";
				} else {
					msg += "已打款: " + dborder.getYidakuan() + "元，";
				}
			}
			if (!Utils.isEmpty(dborder.getPayprice())
					&& Double.parseDouble(dborder.getPayprice()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原自提付现金: " + dborder.getPayprice() + "元，";
				} else {
					msg += "自提付现金: " + dborder.getPayprice() + "元，";
				}
			}

			// 去掉末尾多余的逗号
			if (msg.contains("，")) {
				// Every part ends with "，", so removing the last character drops the trailing one.
				// The contains check keeps an empty msg from being cut.
				msg = msg.substring(0, msg.length() - 1);
			}
				entity_Work.setFdate(msg);
			listTemp.add(entity_Work);

		}

	}

	/**
	 * 把物流信息内容做成运费承担说明
	 * 
	 * @param entity_Work
	 * @param dborder
	 * @return
	 */
	private String getYunFeiChengDan(Entity_Work entity_Work,
			GeenDao_Order dborder) {
		String yunfei_shuoming = "";
		// sendtype1 "3" gets no freight text at all. Every field compared with equals in this
		// method must be non-null, or a NullPointerException is thrown.
		if (dborder.getSendtype1().equals("3")) {
			return "";
		}
		String yunfei_yisheng = "";

		// Only the exact string "0" counts as no freight. A value such as "0.00" is printed as an
		// amount.
		if (dborder.getMoney_chengdan0().equals("0")
				&& dborder.getMoney_chengdan1().equals("0")
				&& dborder.getMoney_chengdan2().equals("0")) {
			yunfei_yisheng = "尚未产生运费";
		} else {
			yunfei_yisheng = "客户"
					+ dborder.getMoney_chengdan0()
					+ "元,公司"
					+ dborder.getMoney_chengdan1()
					+ "元,业务员"
					+ dborder.getMoney_chengdan2()
					+ "元";
		}
		yunfei_shuoming += yunfei_yisheng;
		String forever0 = "";// 运费针对客户
		String forever2 = "";// 固定运费针对业务员
		String forever1 = "";// 固定运费针对公司
		// The branch order matters. carryfeecdtype 0, 2 and 3 are tested first, then
		// fixedcarryfeecdtype3, then fixedcarryfeecdtype4. If both percentage types are set, the
		// factory-price rule wins.
		if (dborder.getCarryfeecdtype().equals("0")) {// 客户
			if (dborder.getFixedcarryfeecdtype().equals("1")) {// 公司
				forever1 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("2")) {// 业务员
				forever2 = dborder.getFixedcarryfee();
			}
			// When both fixed fees target the same party, the second fee overwrites the first
			// instead of adding to it.
			if (dborder.getFixedcarryfeecdtype2().equals("1")) {// 固定运费针对公司
				forever1 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee2();
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由客户主承担";
			if (!Utils.isEmpty(forever1)) {
				yunfei_shuoming += ",公司分摊" + forever1 + "元";
			}
			if (!Utils.isEmpty(forever2)) {
				yunfei_shuoming += ",业务员分摊" + forever2 + "元";
			}

			yunfei_shuoming += ")";
		} else if (dborder.getCarryfeecdtype().equals("2")) {// 业务员
			if (dborder.getFixedcarryfeecdtype().equals("1")) {// 公司
				forever1 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("0")) {// 客户
				forever0 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("1")) {// 固定运费针对公司
				forever1 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("0")) {// 固定运费针对客户
				forever0 = dborder.getFixedcarryfee2();
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由业务员主承担";
			if (!Utils.isEmpty(forever1)) {
				yunfei_shuoming += ",公司分摊" + forever1 + "元";
			}
			if (!Utils.isEmpty(forever0)) {
				yunfei_shuoming += ",客户分摊" + forever0 + "元";
			}

			yunfei_shuoming += ")";
		} else if (dborder.getCarryfeecdtype().equals("3")) {// 按比例分摊
			yunfei_shuoming += "(运费分摊规则:";
			// Here percent0 is printed as the salesperson's share and percent2 as the customer's,
			// the reverse of the money_chengdan order used above.
			yunfei_shuoming += "业务员承担" + dborder.getCarryfeepercent0() + "%,"
					+ "公司承担" + dborder.getCarryfeepercent1() + "%,客户承担"
					+ dborder.getCarryfeepercent2() + "%)";
		} else if (dborder.getFixedcarryfeecdtype3().equals("-1")
				&& dborder.getFixedcarryfeecdtype4().equals("-1")) {
			// 公司承担，固定运费可分摊到业务员或客户
			if (dborder.getFixedcarryfeecdtype().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("0")) {// 客户
				forever0 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("0")) {// 固定运费针对客户
				forever0 = dborder.getFixedcarryfee2();
			}

			yunfei_shuoming += "(运费分摊规则:本单运费由公司承担";

			if (!Utils.isEmpty(forever2)) {
				yunfei_shuoming += "," + "业务员分摊" + forever2 + "元";
			}
			if (!Utils.isEmpty(forever0)) {
				yunfei_shuoming += ",客户分摊" + forever0 + "元";
			}

			yunfei_shuoming += ")";

		} else if (!dborder.getFixedcarryfeecdtype3().equals("-1")) {
			// 按厂价的百分比计算分摊额
			float orderfeetemp = Math.abs(Float.parseFloat(dborder
					.getMoney_cj()))
					* Float.parseFloat(dborder.getFixedcarryfeepercent()) / 100.0F;
			String fixedmoney3 = Utils.getPoint2Num(Utils
					.formatComma2BigDecimal(Float.valueOf(orderfeetemp)) + "");// 单位为元
			String inerfee = "";// 分摊到业务员的部分
			String outerfee = "";// 分摊到客户的部分
			// Only targets "0" (customer) and "2" (salesperson) are described. Any other value
			// leaves both parts empty, and only the main rule is printed.
			if (dborder.getFixedcarryfeecdtype3().equals("0")) {// 分摊到客户
				outerfee = fixedmoney3;
			} else if (dborder.getFixedcarryfeecdtype3().equals("2")) {// 分摊到业务员
				inerfee = fixedmoney3;
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由公司主承担";
			if (!Utils.isEmpty(inerfee)) {
				yunfei_shuoming += ",业务员承担运费超出厂价"
						+ dborder.getFixedcarryfeepercent() + "%(" + inerfee
						+ "元)之外的部分";
			}
			if (!Utils.isEmpty(outerfee)) {
				yunfei_shuoming += ",客户承担运费超出厂价"
						+ dborder.getFixedcarryfeepercent() + "%(" + outerfee
						+ "元)之外的部分";
			}

			yunfei_shuoming += ")";
		} else if (!dborder.getFixedcarryfeecdtype4().equals("-1")) {
			// 按货款的百分比计算分摊额
			float orderfeetemp = Math.abs(Float.parseFloat(dborder
					.getAllmoney()))
					* Float.parseFloat(dborder.getFixedcarryfeepercent4()) / 100.0F;

			String forever_fact = Utils.getPoint2Num(Utils
					.formatComma2BigDecimal(Float.valueOf(orderfeetemp)) + "");// 单位为元

			String inerfee = "";// 分摊到业务员的部分
			String outerfee = "";// 分摊到客户的部分
			if (dborder.getFixedcarryfeecdtype4().equals("0")) {// 分摊到客户
				outerfee = forever_fact;
			} else if (dborder.getFixedcarryfeecdtype4().equals("2")) {// 分摊到业务员
				inerfee = forever_fact;
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由公司主承担";
			if (!Utils.isEmpty(inerfee)) {
				yunfei_shuoming += ",业务员承担运费超出货款"
						+ dborder.getFixedcarryfeepercent4() + "%(" + inerfee
						+ "元)之外的部分";
			}
			if (!Utils.isEmpty(outerfee)) {
				yunfei_shuoming += ",客户承担运费超出货款"
						+ dborder.getFixedcarryfeepercent4() + "%(" + outerfee
						+ "元)之外的部分";
			}

			yunfei_shuoming += ")";
		}
		return yunfei_shuoming;
	}

	

}
