/*
 * Shows a search result screen that picks one list fragment by the intent's "src" extra and sends
 * later keywords to it. initDate reads src, sear and a serialized "search" list, then starts a
 * worker thread. For some sources the thread first turns the orders into Entity_Work objects; for
 * the others it only posts message 20. The handler takes that message, sets dataReady and calls
 * fragInit, which adds the fragment and builds the FragmentTabAdapter. Keywords from the search
 * bar or the scanner are cast to the current src's fragment type and passed on; if no fragment
 * exists yet, fragInit is retried instead.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_CPCK;
import com.pelreren.pelreren.fragment.Fragment_OfficeWork_Fragment;
import com.pelreren.pelreren.fragment.Fragment_Search_CuoWu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen serves several roles, and the src string chosen in initDate decides the fragment
 * type, the list handed to it and how keywords reach it.
 */
public class Activity_FaHuoYuan_Sao_Search extends BaseFragmentActivity implements View.OnClickListener {

	private TextView text2, text3, text4, text5, text51, text52, text53,
			text54, titlename, point2, point3, point4, point5, point51, point52,
			point53, point54, text21, point21, text22, point22;
	private ImageView back, imgSearch, imgSao;// 左边返回
	private LinearLayout typeLayout, wuLiaoYJLayout, chengpinLayout, layout;
	private XutilsHttpUtil xhu = null;
	private Fragment_Search fragSearch;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private String purchaseType = "1";
	/**
	 * src picks the mode; sear prefills the search box and, for src "cuowu", is the payload handed
	 * to the error fragment.
	 */
	private String src = "", sear = "";
	/**
	 * Orders from the "search" extra for every src except "wuliudan".
	 */
	private ArrayList<GeenDao_Order> list2;
	/**
	 * Logistics orders from the "search" extra, filled only when src is "wuliudan".
	 */
	private ArrayList<GeenDao_LogisticsOrder> list3;
	private String state, kwStr, lo = "", ftype = "4";// 搜索输入框搜索内容
	private String state2 = "1";
	/**
	 * Reused as the item currently being built in setdataToEntity_Works; each pass of the loop
	 * assigns a new instance before adding it.
	 */
	private Entity_Work entity_work = null;
	private RequestParams params;
	private GeenDao_UserUtils geenDao_userUtils = null;
	/**
	 * Created in initDate, so it delivers messages on the thread that runs initDate, not on the
	 * worker threads that post to it.
	 */
	private Handler handler = null;
	/**
	 * Set only by message 20; until then fragInit returns at once, so an early keyword cannot
	 * build fragments from data that is not ready.
	 */
	private boolean dataReady = false;

	/**
	 * Overrides the persistable-state variant without calling super, so this activity writes
	 * nothing into that bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends HTTP work through the helper only if one was created.
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Filled on a worker thread by setdataToEntity_Works and read by the xiaoshouneiqin and
	 * cangguan fragments after message 20.
	 */
	private ArrayList<Entity_Work> entity_works = new ArrayList<Entity_Work>();

	@Override
	protected void setConvertView(Bundle bundle) {
		// Every lookup in findViewById reads from this inflated view.
		view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
	}

	@Override
	protected void findViewById() {
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		wuLiaoYJLayout = (LinearLayout) view.findViewById(R.id.wuLiaoYJLayout);
		chengpinLayout = (LinearLayout) view.findViewById(R.id.chengpinLayout);
		layout = (LinearLayout) view.findViewById(R.id.layout);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		text5 = (TextView) view.findViewById(R.id.text5);
		text51 = (TextView) view.findViewById(R.id.text51);
		text52 = (TextView) view.findViewById(R.id.text52);
		text53 = (TextView) view.findViewById(R.id.text53);
		text54 = (TextView) view.findViewById(R.id.text54);
		titlename = (TextView) view.findViewById(R.id.titleName);
		back = (ImageView) view.findViewById(R.id.img_back);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		imgSao = (ImageView) view.findViewById(R.id.imgSao);
		point2 = (TextView) view.findViewById(R.id.point2);
		point3 = (TextView) view.findViewById(R.id.point3);
		point4 = (TextView) view.findViewById(R.id.point4);
		point5 = (TextView) view.findViewById(R.id.point5);
		point51 = (TextView) view.findViewById(R.id.point51);
		point52 = (TextView) view.findViewById(R.id.point52);
		point53 = (TextView) view.findViewById(R.id.point53);
		point54 = (TextView) view.findViewById(R.id.point54);
		// text4, text5, the search icon and typeLayout are hidden, and layout is shown, for this
		// search screen.
		text4.setVisibility(View.GONE);
		text5.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		typeLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		text51.setOnClickListener(this);
		text52.setOnClickListener(this);
		text53.setOnClickListener(this);
		text54.setOnClickListener(this);
		back.setOnClickListener(this);
		imgSao.setOnClickListener(this);
		titlename.setText("搜 索");
		// initDate calls methods on fragSearch, so this must run before it or those calls hit
		// null.
		fragSearch = new Fragment_Search(view, this);
		fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String kw) {
				kwStr = kw;
				// Only fahuoyuan, xiaoshouneiqin and cangguan forward keywords; for any other src
				// the keyword is only kept in kwStr.
				if (!Utils.isEmpty(src) && src.equals("fahuoyuan")) {
					// An empty fragments list means fragInit has not run yet, so the keyword
					// starts the init, once the data is ready, instead of searching. The cast assumes the current fragment
					// is the type that fragInit builds for this src.
					if (fragments.size() != 0) {
						Fragment_SendProduct_dlh fragSP = (Fragment_SendProduct_dlh) fragmentAdapter
								.getCurrentFragment();
						fragSP.getSearchLayout(kwStr);
					} else
						fragInit();
				} else if (!Utils.isEmpty(src)
						&& src.equals("xiaoshouneiqin")) {
					if (fragments.size() != 0) {
						Fragment_OfficeWork_Fragment frg = (Fragment_OfficeWork_Fragment) fragmentAdapter
								.getCurrentFragment();
						frg.getSearchHttp(kwStr);
					} else
						fragInit();
				} else if (!Utils.isEmpty(src) && src.equals("cangguan")) {
					if (fragments.size() != 0) {
						Fragment_CangGuan_CPCK sP = (Fragment_CangGuan_CPCK) fragmentAdapter
								.getCurrentFragment();
						sP.getSearchHttp(kwStr);
					} else
						fragInit();
				}
			}
		});
	}

	public void getSearchLayout() {
	}

	@Override
	protected void initDate() {
		// Message 20 is the single ready signal, sent by task1 or task2; other message codes are
		// consumed and ignored.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 20) {
					dataReady = true;
					fragInit();
				}
				return true;
			}
		});
		geenDao_userUtils = new GeenDao_UserUtils(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			sear = bundle.getString("sear");
			// The "search" extra holds logistics orders for "wuliudan" and ordinary orders for
			// every other source, so each goes to a different list.
			if (!Utils.isEmpty(src) && src.equals("wuliudan")) {
			} else
				list2 = (ArrayList<GeenDao_Order>) bundle
						.getSerializable("search");
			// 打印物流单数据
			if (!Utils.isEmpty(src) && src.equals("wuliudan")) {
				list3 = (ArrayList<GeenDao_LogisticsOrder>) bundle
						.getSerializable("search");
			}
		}
		// The search bar is set up and prefilled with sear unless src is cuowu, wuliudan or
		// fahuoyuan2.
		if (Utils.isEmpty(src) || !src.equals("cuowu")) {
			if (Utils.isEmpty(src) || !src.equals("wuliudan")) {
				if (Utils.isEmpty(src) || !src.equals("fahuoyuan2")) {
					fragSearch.getSearchLayout2();
					fragSearch.setEdittextSearch(sear);
				}
			}
		}
		// task1 runs the conversion for any src other than fahuoyuan, wuliudan, fahuoyuan2 or
		// cuowu, which means xiaoshouneiqin, cangguan, an empty src or an unknown one.
		if (Utils.isEmpty(src) || !src.equals("fahuoyuan")) {
			if (Utils.isEmpty(src) || !src.equals("wuliudan")) {
				if (Utils.isEmpty(src) || !src.equals("fahuoyuan2")) {
					if (Utils.isEmpty(src) || !src.equals("cuowu")) {
						// 进页面自动列表数据
						new Thread(task1).start();
					}
				}
			}
		}

		// 发货员 打印物流单 错误信息
		if (!Utils.isEmpty(src) && src.equals("fahuoyuan")
				|| !Utils.isEmpty(src) && src.equals("wuliudan") || !Utils.isEmpty(src) && src.equals("fahuoyuan2") || !Utils.isEmpty(src) && src.equals("cuowu")) {
			// Since && binds tighter than ||, the condition is four separate src tests; these
			// sources need no conversion, so the ready message is posted straight away.
			new Thread(task2).start();
		}
	}

	/**
	 * Runs on task1's worker thread, rebuilding entity_works from list2 one order at a time; list2
	 * must already be set from the intent.
	 */
	private void setdataToEntity_Works() {
		entity_works.clear();
		GeenDao_Order bean = null;
		// The signed-in user's id, matched below against each order's comma-separated hasread
		// list.
		String userid = UserData.UserId(this);
		for (int i = 0; i < list2.size(); i++) {
			bean = list2.get(i);
			entity_work = new Entity_Work();
			entity_work.setState(bean.getState());
			entity_work.setName(bean.getName());
			// ifhasread becomes "1" only if that id is one of the hasread entries; for example
			// hasread "7,12" with user 12 gives "1", and an empty hasread gives "0".
			String str = "0";
			if (!Utils.isEmpty(bean.getHasread())) {
				String[] reads = Utils.strToArray(bean.getHasread(), ",");
				for (int j = 0; j < reads.length; j++) {
					String userId = reads[j];
					if (userId.equals(userid)) {
						str = "1";
						break;
					}
				}
			}
			if (str.equals("1"))
				entity_work.setIfhasread("1");
			else
				entity_work.setIfhasread("0");
			entity_work.setId(bean.getId() + "");
			entity_work.setYname(bean.getYname());
			entity_work.setYwyid(bean.getYwyid());
			entity_work.setRealcount(bean.getReplycount());
			entity_work.setUpdatetime(bean.getUpdatetime());
			entity_work.setAgencyprice(bean.getAgencyprice());
			entity_work.setPayprice(bean.getPayprice());
			entity_work.setQianfei(bean.getQianfei());
			entity_work.setEditversion_customer(bean.getEditversion_customer());
			entity_work.setCreatename(bean.getCreatename());
			entity_work.setYdk(bean.getYdk());
			entity_work.setYfzhifutype(bean.getPaytype());
			entity_work.setAllmoney(bean.getAllmoney());
			entity_work.setSendtype(bean.getSendtype());
			entity_work.setSendtype1(bean.getSendtype1());
			entity_work.setSendtype2(bean.getSendtype2());
			entity_work.setCreatedate(bean.getCreatedate());
			entity_work.setHeadimg(bean.getHeadimg());
			entity_work.setNum(bean.getNum());
			entity_work.setZdata(bean.getZdata());
			entity_work.setMol_money(bean.getMol_money());
			entity_work.setBak(bean.getBak());
			entity_work.setCustomerid(bean.getCustomerid());
			entity_work.setDetail_order(bean.getDetail_order());
			entity_work.setCheckjian(bean.getCheckjian());
			entity_work.setMoney_fanli(bean.getMoney_fanli());
			entity_work.setMoney_chajia(bean.getMoney_chajia());
			entity_work.setHasread(bean.getHasread());
			entity_work.setRepairusername(bean.getRepairusername());
			entity_work.setRepairdate(bean.getRepairdate());
			List<GeenDao_User> users = null;
			ArrayList<String> auserid = new ArrayList<String>();
			// An order with no hasread gets no reader names. With several ids, names are joined by commas and names
			// containing "开发者" are skipped. Example: users A and B give "A,B" after the trailing
			// comma is trimmed.
			if (bean.getHasread() != null && bean.getHasread().contains(",")) {
				String hasread = bean.getHasread();
				users = geenDao_userUtils.queryUserByUserIds(hasread);
				String us = "";
				for (int j = 0; j < users.size(); j++) {
					// Users with no username add no name; their ids are only collected into
					// auserid.
					if (Utils.isEmpty(users.get(j).getUsername()))
						auserid.add(users.get(j).getUserid());
					else if (!users.get(j).getUsername().contains("开发者"))
						us += users.get(j).getUsername() + ",";
				}
				if (us.contains(","))
					us = us.substring(0, us.length() - 1);

                entity_work.setHasreadstr(us);
			} else if (bean.getHasread() != null) {
				users = geenDao_userUtils.queryUserByUserIds(bean.getHasread());
				if (users.size() != 0) {
					String tempuname = users.get(0).getUsername();
					if(tempuname != null && !tempuname.contains("开发者")) {
                        entity_work.setHasreadstr(tempuname);
                    }
				}
			}
			if (!Utils.isEmpty(bean.getHasread())) {
				String[] reads = Utils.strToArray(bean.getHasread(), ",");
				for (int j = 0; j < reads.length; j++) {
					String userId = reads[j];
					if (userId.equals(userid)) {
						str = "1";
						break;
					}
				}
			}
			if (str.equals("1"))
				entity_work.setIfhasread("1");
			else
				entity_work.setIfhasread("0");
			// Carry fee types "0" and "2" encode two fixed parts as "type_fee", writing "-1_0" for
			// an unset part. Example: fixed type "1", fee "5", second type "-1" builds
			// "0_1_5_-1_0_", which is trimmed to "guding_0_1_5_-1_0".
			if (bean.getCarryfeecdtype().equals("0")
					|| bean.getCarryfeecdtype().equals("2")) {
				String baocaimoney = bean.getCarryfeecdtype() + "_";
				// 判断是否是运费= ，固定和等于比例的情况
				if (bean.getFixedcarryfeecdtype().equals("-1"))
					baocaimoney = baocaimoney + "-1_0_";
				else
					baocaimoney = baocaimoney + bean.getFixedcarryfeecdtype()
							+ "_" + bean.getFixedcarryfee() + "_";
				// 判断是否是运费= ，固定和等于比例的情况
				if (bean.getFixedcarryfeecdtype2().equals("-1"))
					baocaimoney = baocaimoney + "-1_0_";
				else
					baocaimoney = baocaimoney + bean.getFixedcarryfeecdtype2()
							+ "_" + bean.getFixedcarryfee2() + "_";
				baocaimoney = baocaimoney.substring(0,
						baocaimoney.length() - 1);
				entity_work.setBaocaimoney("guding_" + baocaimoney);
			} else if (bean.getCarryfeecdtype().equals("3")) {// percent
				String baocaimoney = bean.getCarryfeepercent0() + "_"
						+ bean.getCarryfeepercent1() + "_"
						+ bean.getCarryfeepercent2() + "_";
				baocaimoney = baocaimoney.substring(0,
						baocaimoney.length() - 1);
				entity_work.setBaocaimoney("bili_" + baocaimoney);
			} else {
				String baocaimoney = bean.getCarryfeecdtype() + "_";
				// Company percent applies when type3 has a non-zero percent or type4 has a
				// non-zero percent4. type3 is checked first and uses money_cj × percent / 100; for
				// example 200 and 5 give 10 before Utils formats it. Otherwise type4 uses allmoney
				// × percent4 / 100. Each value must parse as a float, or Float.parseFloat throws.
				if (!bean.getFixedcarryfeecdtype3().equals("-1")
						&& !bean.getFixedcarryfeepercent().equals("0")
						|| !bean.getFixedcarryfeecdtype4().equals("-1")
						&& !bean.getFixedcarryfeepercent4().equals("0")) {
					// 判断是否是运费= ，固定和等于比例的情况
					if (!bean.getFixedcarryfeecdtype3().equals("-1")
							&& !bean.getFixedcarryfeepercent().equals("0")) {
						baocaimoney = baocaimoney
								+ bean.getFixedcarryfeecdtype3()
								+ "_"
								+ Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float
								.valueOf(Float.parseFloat(bean
										.getMoney_cj())*Float.parseFloat(bean.getFixedcarryfeepercent()) / 100))+ "")
								+ "_";
					} else if (!bean.getFixedcarryfeecdtype4().equals("-1")
							&& !bean.getFixedcarryfeepercent4().equals("0")) {
						baocaimoney = baocaimoney
								+ bean.getFixedcarryfeecdtype4()
								+ "_"
								+ Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float
								.valueOf(Float.parseFloat(bean
										.getAllmoney())* Float.parseFloat(bean.getFixedcarryfeepercent4()) / 100))+ "")
								+ "_";
					}
					baocaimoney = baocaimoney.substring(0,
							baocaimoney.length() - 1);
					entity_work.setBaocaimoney("gongsibili_" + baocaimoney);
				} else {
					// With no company percent set, this falls back to the same fixed layout as
					// types "0" and "2", prefixed by the actual carry fee type.
					if (bean.getFixedcarryfeecdtype().equals("-1"))
						baocaimoney = baocaimoney + "-1_0_";
					else
						baocaimoney = baocaimoney + bean.getFixedcarryfeecdtype()
								+ "_" + bean.getFixedcarryfee() + "_";
					if (bean.getFixedcarryfeecdtype2().equals("-1"))
						baocaimoney = baocaimoney + "-1_0_";
					else
						baocaimoney = baocaimoney + bean.getFixedcarryfeecdtype2()
								+ "_" + bean.getFixedcarryfee2() + "_";
					baocaimoney = baocaimoney.substring(0,
							baocaimoney.length() - 1);
					entity_work.setBaocaimoney("guding_" + baocaimoney);
				}
			}
			// Both branches label the item "销售单". xiaoshouneiqin takes its products from
			// detail_array; every other src takes them from xiaoqiarray and copies each detail
			// line's countstr into xcount.
			if (!Utils.isEmpty(src) && src.equals("xiaoshouneiqin")) {
				entity_work.setFtype("销售单");
				Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
				ArrayList<Entity_Work.Entity_Product> products = new Gson().fromJson(bean.getDetail_array(), type);
				entity_work.setDetail(products);
			} else {
				entity_work.setFtype("销售单");
				Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
				ArrayList<Entity_Work.Entity_Product> products = new Gson().fromJson(bean.getXiaoqiarray(), type);
				for (int j = 0; j < products.size(); j++) {
					for (int k = 0; k < products.get(j).getDetail().size(); k++)
						products.get(j).getDetail().get(k).setXcount(products.get(j).getDetail().get(k).getCountstr());
				}
				entity_work.setDetail(products);
			}
			// detail_order is parsed as JSON. Each non-empty person name is stored with its
			// matching date, separated by two tabs, as in "name\t\tdate", and empty fields leave
			// the entity's value unset.
			if (!Utils.isEmpty(bean.getDetail_order())) {
					Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {}.getType();
					Entity_Work.Entity_Info_Detail m = new Gson().fromJson(bean.getDetail_order(), type);
					if (!Utils.isEmpty(m.getTakeuser()))
						entity_work.setTakeuser(m.getTakeuser());
					if (!Utils.isEmpty(m.getTakephone()))
						entity_work.setTakephone(m.getTakephone());
					if (!Utils.isEmpty(m.getAddress()))
						entity_work.setWuliu(m.getAddress());
					if (!Utils.isEmpty(m.getZdlogisticsname()))
						entity_work.setZdwuliu(m.getZdlogisticsname());
					if (!Utils.isEmpty(m.getCarryfee_fentanstr()))
						entity_work.setPaytype(m.getCarryfee_fentanstr());
					if (!Utils.isEmpty(m.getXianfausername()))
						entity_work.setXianfaname(m.getXianfausername() + "\t\t" + m.getXianfadate());
					if (!Utils.isEmpty(m.getZuofeiname()))
						entity_work.setUserid_zfr(m.getZuofeiname() + "\t\t" + m.getZuofeidate());
					if (!Utils.isEmpty(m.getShenheusername()))
						entity_work.setShenheusername(m.getShenheusername() + "\t\t" + m.getShenhedate());
					if (!Utils.isEmpty(m.getStorecheckusername()))
						entity_work.setTakecheckusername(m.getStorecheckusername() + "\t\t" + m.getStorecheckdate());
					if (!Utils.isEmpty(m.getCtakecheckusername()))
						entity_work.setCtakecheckusername(m.getCtakecheckusername() + "\t\t" + m.getCtakecheckdate());
					// 退货接口
					if (!Utils.isEmpty(m.getUserid_tkrname()))
						entity_work.setTh_fahuouser(m.getUserid_tkrname() + "\t\t" + m.getCreatedate_tuiku());
					if (!Utils.isEmpty(m.getUserid_jkrname()))
						entity_work.setJkr(m.getUserid_jkrname() + "\t\t" + m.getCreatedate_jiaoku());
					if (!Utils.isEmpty(m.getUserid_jkrname()))
						entity_work.setRkr(m.getUserid_jkrname() + "\t\t" + m.getCreatedate_ruku());
					if (!Utils.isEmpty(m.getUserid_skrname()))
						entity_work.setSkr(m.getUserid_skrname() + "\t\t" + m.getCreatedate_shoukuan());
					if (!Utils.isEmpty(m.getTakecheckusername()))
						entity_work.setTakecheckuserid(m.getTakecheckusername() + "\t\t" + m.getTakecheckdate());
					if (!Utils.isEmpty(m.getUserid_rzrname()))
						entity_work.setRzr(m.getUserid_rzrname() + "\t\t" + m.getCreatedate_thrz());
					// 成交
					if (!Utils.isEmpty(m.getCj()))
						entity_work.setCj(m.getCj());
					if (!Utils.isEmpty(m.getSenddate_real()))
						entity_work.setSenddate_real(m.getSenddate_real());
			}
			// Replies come from reply_array through Gson the same way and are set before the item
			// joins entity_works.
			Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
			ArrayList<Entity_Work.Entity_Reply> replys = new Gson().fromJson(bean.getReply_array(), type);
			entity_work.setReplylist(replys);
			entity_works.add(entity_work);
		}
	}


	// 组装列表数据后通知初始化页面
	private Runnable task1 = new Runnable() {
		// Conversion runs off the handler's thread, and message 20 brings fragment creation back
		// to the thread that owns the handler.
		@Override
		public void run() {
			setdataToEntity_Works();
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Appends one fragment per call once the data is ready. fahuoyuan and fahuoyuan2 get list2, xiaoshouneiqin and
	 * cangguan get the converted entity_works, cuowu gets sear, and wuliudan gets list3. An
	 * unknown src adds nothing, yet the adapter is still built.
	 */
	private void fragInit() {
		// Keyword searches that arrive before message 20 stop here, so nothing is built from
		// half-converted data.
		if (!dataReady)
			return;
		if (!Utils.isEmpty(src) && src.equals("fahuoyuan")) {
			fragDaiShouYiDao("5");
		} else if (!Utils.isEmpty(src) && src.equals("xiaoshouneiqin")) {
			frgexiaoshouneiqin();
		} else if (!Utils.isEmpty(src) && src.equals("cangguan")) {
			frgecangguan();
		} else if (!Utils.isEmpty(src) && src.equals("cuowu")) {
			fragCuoWu();
		} else if (!Utils.isEmpty(src) && src.equals("wuliudan")) {
			fragWuliuDan();
		} else if (!Utils.isEmpty(src) && src.equals("fahuoyuan2")) {
			fragDaiShouYiDao("5");
		}
		// The adapter is rebuilt on every call over the whole fragments list, shown in
		// tab_content.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragments, R.id.tab_content, 0);
	}

	// 初始化物流单界面
	private void fragWuliuDan() {
		// Passes list3 under "search" together with fixed stateid and isprinted values.
		Bundle bun = new Bundle();
		bun.putSerializable("search", list3);
		bun.putString("stateid", "100");
		bun.putString("isprinted", "100");
		Fragment_SendProduct_yfh fragSP = new Fragment_SendProduct_yfh();
		fragSP.setArguments(bun);
		fragments.add(fragSP);
	}

	// 直接通知初始化页面
	private Runnable task2 = new Runnable() {
		@Override
		public void run() {
			// Used when no conversion is needed; it only posts the ready message from its own
			// thread.
			Message msg = handler.obtainMessage();
			msg.what = 20;
			handler.sendMessage(msg);
		}
	};

	// 初始化错误信息页面
	private void fragCuoWu() {
		// The error fragment receives sear under "data", not a list.
		Bundle bun = new Bundle();
		bun.putString("data", sear);
		Fragment_Search_CuoWu fragCC = new Fragment_Search_CuoWu();
		fragCC.setArguments(bun);
		fragments.add(fragCC);
	}

	// 初始化仓管员出货
	private void frgecangguan() {
		// The converted entity_works go under "search" with stateid "1001".
		Bundle bun = new Bundle();
		bun.putString("stateid", "1001");
		bun.putSerializable("search", entity_works);
		Fragment_CangGuan_CPCK fragSP = new Fragment_CangGuan_CPCK();
		fragSP.setArguments(bun);
		fragments.add(fragSP);
	}

	// 初始化发货员订单页面
	private void fragDaiShouYiDao(String state) {
		// Serves both fahuoyuan and fahuoyuan2 and hands over the raw list2 orders rather than
		// converted items.
		Bundle bun = new Bundle();
		bun.putString("stateid", "1001");
		bun.putSerializable("search", list2);
		Fragment_SendProduct_dlh fragSP = new Fragment_SendProduct_dlh();
		fragSP.setArguments(bun);
		fragments.add(fragSP);
	}

	// 初始化销售内勤页面
	private void frgexiaoshouneiqin() {
		// Uses the key "state", where the cangguan fragment uses "stateid", and passes the
		// converted entity_works.
		Bundle bun = new Bundle();
		bun.putString("state", "1001");
		bun.putSerializable("search", entity_works);
		Fragment_OfficeWork_Fragment fragSP = new Fragment_OfficeWork_Fragment();
		fragSP.setArguments(bun);
		fragments.add(fragSP);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSao) {
			// The scan result returns through onActivityResult, which does not check request code
			// 2 and treats any result with a "data" extra as a keyword.
			Intent intent = new Intent(Activity_FaHuoYuan_Sao_Search.this, CommonScanActivity.class);
			intent.putExtra("ScanMode", 256);
			startActivityForResult(intent, 2);
		}
	}

	public void allHasReadHttp() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent, or with an empty "data" extra, changes nothing.
		if (data != null) {
			// The scanned text fills the search box and becomes kwStr before it is sent on.
			if (!Utils.isEmpty(data.getStringExtra("data"))) {
				fragSearch.setEdittextSearch(data.getStringExtra("data"));
				kwStr = data.getStringExtra("data");
				// Dispatch matches getKW: fahuoyuan, xiaoshouneiqin and cangguan search in their
				// current fragment, other sources only fill the box, and with no fragment yet
				// fragInit is retried.
				if (fragments.size() != 0) {
					if (!Utils.isEmpty(src) && src.equals("fahuoyuan"))
						((Fragment_SendProduct_dlh) fragmentAdapter.getCurrentFragment()).getSearchLayout(kwStr);
					else if (!Utils.isEmpty(src) && src.equals("xiaoshouneiqin"))
						((Fragment_OfficeWork_Fragment) fragmentAdapter.getCurrentFragment()).getSearchHttp(kwStr);
					else if (!Utils.isEmpty(src) && src.equals("cangguan"))
						((Fragment_CangGuan_CPCK) fragmentAdapter.getCurrentFragment()).getSearchHttp(kwStr);
				} else
					fragInit();
			}
		}
	}
}
