/*
 * A list screen that sends a stored photo to an OCR web endpoint and matches the recognised lines
 * against local sales orders. It tries the last five digits of the pickup phone first, then part
 * of the recipient name, then the district name, then the city name, and builds a comma-separated
 * id list from the first test that finds anything. Orders in that id list are loaded in pages of
 * 15, ordered by num, either from the local DAO or from the server. Each page is built into
 * listThem and then appended to list, the adapter's data, on the UI thread. Row clicks mark orders
 * read, show who read them, open order entry, post or delete replies, or void an order, and all of
 * these locate their row through the shared currentPos. Typing in the keyword field is debounced
 * through a 300 ms handler message.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_Ocr;
import com.pelreren.pelreren.entity.eone.Wordresult;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.ocr.Base64Util;
import com.pelreren.pelreren.utils.ocr.FileUtil;
import com.pelreren.pelreren.work.ActivityShareByOrder;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class PatchLuOrder extends BaseRecyMent<BaserecymentBinding> implements
		Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
	private PopupWindow popupWindow;
	private EditText changeEditPop;
	private SimpleSQLiteQuery query;
	private Dialog dialog;
	/**
	 * Staging list for one page. setDataToList clears and fills it, and fillRows and showRows
	 * guard it with its own monitor, because pages can be built on worker threads while the UI
	 * thread consumes an earlier one.
	 */
	private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
	/**
	 * The adapter's backing data. Every row position, including currentPos, is an index into this
	 * list.
	 */
	private List<Entity_XiaoShouOrder> list = new ArrayList<>();
	private int currentPage = 0;
	/**
	 * Row index recorded by each click handler before it opens a dialog or starts a request.
	 * Callbacks read it later, so it must still point at the same row when they run.
	 */
	private int currentPos = 0;
	/**
	 * loadType is 0 when the last page came from the local database and 1 when it came from the
	 * server, so onLoads fetches the next page from the same source. showtype and comment_index
	 * steer the comment dialog's callback.
	 */
	private int loadType = 0,dialogtype = 0,showtype = 0,comment_index =0,dialogcurrentPos=0;
	/**
	 * stateint is inserted into a "state in (...)" clause. src picks the screen mode: "allludan"
	 * shows totals, and "ludan" opens order entry directly when there is one match. ids holds the
	 * OCR-matched order ids and noids the ids to exclude. maxtc, maxtcfb and maxtcyh are
	 * upload-time markers read from the local records for tables 7, 35 and 2, and each is sent as
	 * "maxtc" with that table's server query.
	 */
	private String stateint = "", src = "", count_jb="", ywyid = "",kwStr="",
			maxtc = "0", maxtckcbd = "0",maxtcfb = "0",maxtcyh = "0",detail_linghuo = "",allmoney="",kuaidi100_str = "",dialogtype3="",
			ids = "", noids = "";
	private Entity_XiaoShouOrder mentity_xiaoShouOrder;
	private Adapter_Order adapter;
	private Edialog edialog;
	private Dialog_List dialog_list;
	private ArrayList<Edialog> listSelect = new ArrayList<>();
	private String[] moreArray = {"分享票据到微信好友"};
	/**
	 * Labels of the long-press menu. The selection listener in initClick compares against these
	 * exact strings, so a label must be changed in both places.
	 */
	private String[] more3Array = {"分享票据到微信好友","打印票据"};
	/**
	 * OCR text lines kept after recognition and passed to the order entry screen together with the
	 * chosen row.
	 */
	private List<Wordresult> words_result;
	private boolean flag = false,xseflag = false;
	private Set<String> idsSet = new HashSet<>();
	@Override
	public void initView() {
		
	}

	@Override
	public void lazyLoadData() {

	}

	@Override
	public void initRecyclerView() {
		// dialog_list is only created in initClick, so initClick must have run before the
		// long-press listener below can fire.
		super.initRecyclerView();
		setingRecyclView(2, vb.refrelayout, vb.recy);
		adapter = new Adapter_Order(list);
		setingAdapter(adapter, 5, vb.recy);
		vb.recy.setAdapter(adapter);
		adapter.setOnPostionItemClickListener(this);
		adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
			@Override
			public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
				// Only the logistics button whose current text is the web-tracking label reacts.
				// The one-entry menu is titled with that row's logistics company name.
				if (view.getId() == R.id.wuliuBtn && (((TextView) view).getText().toString().equals("网页追踪"))) {
					currentPos = position;
					Entity_XiaoShouOrder ordering = list.get(position);
					listSelect.clear();
					edialog = new Edialog();
					edialog.setName("编辑" + ordering.getDb_wuLiu().getLogisticsName() + "查询网址");
					listSelect.add(edialog);
					dialog_list.dialogInit(listSelect);
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}
	@Override
	public void onRefreshs() {
		// When flag is set, a pull only stops the spinner. Otherwise it reloads the first page
		// from the server with an empty cursor.
		if (flag){
			vb.refrelayout.finishRefresh();
		}else {
			getHttpBack("");
		}
	}
	@Override
	public void onItems(int id) {
		Entity_XiaoShouOrder data = list.get(id);
		// The order is marked read locally first and the server is told afterwards. For example,
		// hasread "12" with userid "30" becomes "12,30", and an empty hasread becomes just "30".
		if (data.getIfhasread() == 0) {
			data.setIfhasread(1);
			String orgStr = "";
			if (TextUtil.isEmpty(data.getGeenDao_order().getHasread())) {
				orgStr = userid;
			} else {
				orgStr = data.getGeenDao_order().getHasread() + "," + userid;
			}
			data.getGeenDao_order().setHasread(orgStr);
			// The display reader string gets the username appended with a comma even when it
			// starts empty, which is why the info button later strips leading and trailing commas.
			data.setHasread(data.getHasread() + "," + username);
			adapter.setNewData(list);
			checkYiDuOrder(data.getGeenDao_order().getId().toString(), id);
		}
	}
	@Override
	public void onLongItems(int id) {
		currentPos = id;
		onLongClickByType();
	}
	/**
	 * Rebuilds the shared menu with the two labels from more3Array. The dialog's listener then
	 * acts on list.get(currentPos), so callers set currentPos first.
	 */
	private void onLongClickByType() {
		listSelect.clear();
		for (int i = 0; i < more3Array.length; i++) {
			edialog = new Edialog();
			edialog.setName(more3Array[i]);
			listSelect.add(edialog);
		}
		dialog_list.dialogInit(listSelect);
	}
	@Override
	public void onItemChilds(int id, View v) {
		Entity_XiaoShouOrder orderModel = list.get(id);
		currentPos = id;
		switch (v.getId()) {
			case R.id.sendBtn:
				// Opens order entry only while the button reads 录单. It passes the row, the OCR
				// lines and the source "picludan".
				if (((TextView) v).getText().toString().equals("录单")) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("data", orderModel);
					map.put("datalist", words_result);
					map.put("src", "picludan");
					ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
				}
				break;
			case R.id.commentImg:
				// showtype 0 together with comment_index 1 makes the dialog callback post a
				// top-level comment with no recipient.
				showtype = 0;
				comment_index = 1;
				showDialogComment("","","","");
				break;
			case R.id.infoBtn:
				// Toggles the reader list. Collapsing is purely local, while expanding first
				// resolves the stored reader ids into user names.
				if (!orderModel.getVisibleInfo()) {
					dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
					String hasreadall = orderModel.getGeenDao_order().getHasread();
					// Trims one leading and one trailing comma so the ids fit an SQL "in (...)"
					// clause. For example, ",12,30," becomes "12,30".
					if (hasreadall.startsWith(",")) {
						hasreadall = hasreadall.substring(1, hasreadall.length());
					}
					if (hasreadall.endsWith(",")) {
						hasreadall = hasreadall.substring(0, hasreadall.length() - 1);
					}
					getOrderById(orderModel, hasreadall);
				} else {
					orderModel.setVisibleInfo(false);
					adapter.setNewData(list);
				}
				break;
		}
	}
	/**
	 * Asks the server (table 2) for GROUP_CONCAT of the distinct user names whose ids are in
	 * idStr. If the request is not accepted, it runs the same aggregation on the local Db_User
	 * table. Either result becomes the row's reader text and expands the row.
	 */
	private void getOrderById(final Entity_XiaoShouOrder itemData, String idStr) {
		String searchStr = "where companyid = '" + comid + "' and id in (" + idStr + ") ";
		RequestParams params = new RequestParams();
		params.put("currentuserid", userid);
		params.put("comid", comid);
		params.put("dcount", "300");
		params.put("currentusername", username);
		params.put("tableid", "2");
		params.put("whereStr", searchStr);
		params.put("maxtc", maxtcyh);
		params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
		GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
			@Override
			public void resultToList(boolean isTrue, List orgList) {
				if (isTrue) {
					if (orgList != null) {
						ArrayList<E_Modle> data = (ArrayList<E_Modle>) orgList;
						if (data.size() != 0) {
							String allUserStr = data.get(0).getStr1();
							itemData.setHasread(allUserStr);
							itemData.setVisibleInfo(true);
						}
						// The loading dialog is dismissed here even when the server returns no
						// rows. The row is rewritten at currentPos, the index recorded by the
						// click.
						mContext.runOnUiThread(() -> {
							DialogFactory.dialogDismiss(mContext, dialog);
							adapter.setData(currentPos, itemData);
						});
					}
				} else {
					// Local fallback. The loading dialog is dismissed only when this query returns
					// a record.
					String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + idStr + ")";
					SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
					E_Modle modle = db_xsOrderDao.getModleBySql1(query);
					if (modle != null) {
						String readStr = modle.getStr1();
						itemData.setHasread(readStr);
						itemData.setVisibleInfo(true);
						mContext.runOnUiThread(() -> {
							DialogFactory.dialogDismiss(mContext, dialog);
							adapter.setData(currentPos, itemData);
						});
					}
				}
			}
			@Override
			public void ErroResult(String Result) {
				showErrorView(dialog);
			}

			@Override
			public void StateFalseResult(String Result) {
				showFalseView(Result, dialog);
			}
		});
	}
	@Override
	public void onLoads() {
		// When the screen was opened for one specific order passed in "data", there is nothing to
		// page, so load-more ends at once.
		if (mentity_xiaoShouOrder == null) {
			AppThreadManager.get().start(() -> {
				if (list.size() != 0) {
					// The last row's num is the paging cursor. getHttpBack asks for num > cursor
					// in ascending num order, so the next page continues where this one ends.
					// Nothing is requested when the list is empty.
					String maxNum = list.get(list.size() - 1).getGeenDao_order().getNum();
					if (loadType == 0) {
						getDataByBase(maxNum);
					} else {
						getHttpBack(maxNum);
					}
				}
			});
		} else {
			adapter.loadMoreEnd();
		}
	}
	@Override
	public void initClick() {
		RxView.clicks(vb.searchview.search, this::onClick);
		RxView.clicks(vb.text5, this::onClick);
		vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
		dialog_list = new Dialog_List(mContext);
		// Both menu choices open the same share screen for the row at currentPos. ftype "fenxiang"
		// or "dayin" tells that screen whether to share or print.
		dialog_list.setDialogSortListListener((pos, content) -> {
			if (content.equals("分享票据到微信好友")) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("src", src);
				map.put("ftype","fenxiang");
				map.put("data", list.get(currentPos));
				ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
			}else if(content.equals("打印票据")){
				HashMap<String, Object> map = new HashMap<>();
				map.put("src", src);
				map.put("ftype","dayin");
				map.put("data", list.get(currentPos));
				ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
			}
		});
	}

	@Override
	public void initData() {
		// The company record supplies the courier-tracking string copied onto every row and the
		// access token for the OCR request.
		Db_Com dbCom = SPUtils.getCompanyInFo(mContext);
		kuaidi100_str = dbCom.getKuaidi100_str();
		Bundle bundle = getArguments();
		if (bundle != null) {
			stateint = bundle.getString("state");
			src = bundle.getString("src");
			noids =TextUtil.isEmpty(bundle.getString("noids"))?"":bundle.getString("noids");
			ywyid = TextUtil.isEmpty(bundle.getString("ywyid"))?"":bundle.getString("ywyid");
			mentity_xiaoShouOrder = (Entity_XiaoShouOrder) bundle.getSerializable("data");
		}
		// Only the "allludan" mode shows the summary bar where the document count is written.
		if (src.equals("allludan")) {
			vb.layout1.setVisibility(View.VISIBLE);
		}
		adapter.setSrc("");
		// This loading dialog stays open until a page is shown or an error view replaces it.
		dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
		File file = Utils.getOcrPicFiles(mContext);
		String imgStr = file.getAbsolutePath();
		// OCR runs asynchronously and starts the order load when it answers. The call below only
		// toggles the search bar, and if the bar was already visible it also triggers its own
		// server load.
		getOcrByImg(dbCom.getOcr_token(), imgStr);
		getSearchHttp();
	}

	/**
	 * Reads the image file, Base64-encodes it and posts it as a form field with the access token.
	 * The JSON reply is parsed into E_Ocr. Any failure while reading, encoding, sending or
	 * handling the reply ends in the error view.
	 */
	private void getOcrByImg(String access_token, String imgStr) {
		try {
			final byte[] readFileByBytes = FileUtil.readFileByBytes(imgStr);
			String base64Str = Base64Util.encode(readFileByBytes);
			RequestParams params = new RequestParams();
			params.put("Content-Type", "application/x-www-form-urlencoded");
			params.put("image", base64Str);
			params.put("access_token", access_token);
			String httpurlstr = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
			RequestCenter.postRequest(httpurlstr, params, new DisposeDataListener() {
				@Override
				public void onSuccess(Object responeData) {
					E_Ocr mocr = (E_Ocr) responeData;
					try {
						// Matching runs local queries on the callback thread. The resulting ids
						// then restrict every later page query.
						ids = checkResultToSearch(mocr.getWords_result());
						words_result = mocr.getWords_result();
						LogUtil.e("ids=====" + ids);
						AppThreadManager.get().start(() -> {
							// Record 7 corresponds to tableid "7" used by the order queries. maxtc
							// must be set before getHttpBack runs, because it is sent as that
							// request's "maxtc".
							Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
							boolean resultDatabase = Utils.checkBenDiBiao(db_benDi);
							if (db_benDi != null) {
								if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
									maxtc = db_benDi.getUptimetc();
								} else {
									maxtc = "0";
								}
							}
							// Utils.checkBenDiBiao on the table 7 record decides the source. When
							// it returns true, the first page is read from the local database,
							// otherwise from the server.
							if (resultDatabase) {
								loadType = 0;
								getDataByBase("");
							} else {
								loadType = 1;
								getHttpBack("");
							}
							Db_BenDi db_benDi1 = db_xsOrderDao.findMcTime(35);
							if (db_benDi1 != null) {
								if (!TextUtil.isEmpty(db_benDi1.getUptimetc())) {
									maxtcfb = db_benDi1.getUptimetc();
								} else {
									maxtcfb = "0";
								}
							}
							Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(2);
							if (db_benDi2 != null) {
								if (!TextUtil.isEmpty(db_benDi2.getUptimetc())) {
									maxtcyh = db_benDi2.getUptimetc();
								} else {
									maxtcyh = "0";
								}
							}
						});

					} catch (Exception e) {
						System.out.println(e.toString());
						showErrorView(dialog);
					}
				}

				@Override
				public void onFailure(Object reasonObj) {
					showErrorView(dialog);
				}
			}, E_Ocr.class);
		} catch (Exception e) {
			System.out.println(e.toString());
			showErrorView(dialog);
		}
	}

	/**
	 * Candidates are local orders from Utils.getStringByType with type 8, state "3" and noids
	 * excluded. An order matches when any OCR line contains the last five characters of its pickup
	 * phone. For example, phone 13812345678 gives "45678", which matches the line "Tel
	 * 13812345678". Ids are joined as "101,102". If nothing matches, the name test runs next. An
	 * empty candidate list returns "".
	 */
	private String checkResultToSearch(List<Wordresult> mlist) {
		String searchStr = "";
		try {
			String sql = Utils.getStringByType("", comid, "xsnq", "3", "", "", "", 8, noids, "", "", "");
			LogUtil.e("sql===========" + sql);
			SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
			List<Db_XsOrder> geenDao_xsOrders = db_xsOrderDao.getXsOrderBySql(query);
			LogUtil.e("geenDao_xsOrderssize=====" + geenDao_xsOrders.size());
			if (geenDao_xsOrders != null && geenDao_xsOrders.size() != 0) {
				for (int i = 0; i < geenDao_xsOrders.size(); i++) {
					Db_XsOrder db_xsOrder = geenDao_xsOrders.get(i);
					String takeStr = db_xsOrder.getTakephone();
					for (int j = 0; j < mlist.size(); j++) {
						// Placed inside the inner loop, but the trim has no further effect: once
						// takeStr is five characters long the length test fails.
						if (!TextUtil.isEmpty(takeStr) && takeStr.length() > 5) {
							takeStr = takeStr.substring(takeStr.length() - 5, takeStr.length());
						}
						String content = mlist.get(j).getWords();
						if (!TextUtil.isEmpty(takeStr) && content.contains(takeStr)) {
							LogUtil.e(content + "=================" + takeStr);
							searchStr += db_xsOrder.getId() + ",";
							break;
						}
					}
				}
				if (!TextUtil.isEmpty(searchStr)) {
					searchStr = searchStr.substring(0, searchStr.length() - 1);
				} else {
					searchStr = checkTakeUser(geenDao_xsOrders, mlist);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return searchStr;
	}

	/**
	 * Second test. Recipient names of at least 7 characters are cut to the characters from index 2
	 * up to half the length, so an 8-character name ABCDEFGH gives "CD". Shorter names are used
	 * whole. If nothing matches, the district test runs next.
	 */
	private String checkTakeUser(List<Db_XsOrder> geenDao_xsOrders, List<Wordresult> mlist) throws JSONException {
		String searchStr = "";
		for (int i = 0; i < geenDao_xsOrders.size(); i++) {
			Db_XsOrder db_xsOrder = geenDao_xsOrders.get(i);
			String takeStr = db_xsOrder.getTakeuser();
			if (takeStr.length() > 3 && takeStr.length() >= 7) {
				takeStr = takeStr.substring(2, takeStr.length() / 2);
			}
			for (int j = 0; j < mlist.size(); j++) {
				String content = mlist.get(j).getWords();
				if (!TextUtil.isEmpty(takeStr) && content.contains(takeStr)) {
					LogUtil.e(content + "=================" + takeStr);
					searchStr += db_xsOrder.getId() + ",";
					break;
				}
			}
		}
		if (!TextUtil.isEmpty(searchStr)) {
			searchStr = searchStr.substring(0, searchStr.length() - 1);
		} else {
			searchStr = checkArea(geenDao_xsOrders, mlist);
		}
		return searchStr;
	}

	/**
	 * Third test. The order's area id is resolved to a local city record, and the last three
	 * characters of its name are searched for in each OCR line. Orders with no area or no record
	 * are skipped. If nothing matches, the city test runs next.
	 */
	private String checkArea(List<Db_XsOrder> geenDao_xsOrders, List<Wordresult> mlist) throws JSONException {
		String searchStr = "";
		for (int i = 0; i < geenDao_xsOrders.size(); i++) {
			Db_XsOrder db_xsOrder = geenDao_xsOrders.get(i);
			if (!TextUtil.isEmpty(db_xsOrder.getArea())) {
				Db_City db_city = db_xsOrderDao.findCityById(db_xsOrder.getArea());
				if (db_city != null) {
					String areaStr = db_city.getName();
					if (areaStr.length() > 0) {
						for (int j = 0; j < mlist.size(); j++) {
							// The trim has no further effect after the first pass, because the
							// name is then three characters long.
							if (areaStr.length() > 3) {
								areaStr = areaStr.substring(areaStr.length() - 3, areaStr.length());
							}
							String content = mlist.get(j).getWords();
							if (content.contains(areaStr)) {
								searchStr += db_xsOrder.getId() + ",";
								break;
							}
						}
					}
				}
			}
		}
		if (!TextUtil.isEmpty(searchStr)) {
			searchStr = searchStr.substring(0, searchStr.length() - 1);
		} else {
			searchStr = checkCity(geenDao_xsOrders, mlist);
		}
		return searchStr;
	}

	/**
	 * Last test. The city name with 市 removed is searched for in each line, and only orders whose
	 * area is filled can match. If nothing matches, it returns "", so no id filter is applied.
	 */
	private String checkCity(List<Db_XsOrder> geenDao_xsOrders, List<Wordresult> mlist) throws JSONException {
		String searchStr = "";
		for (int i = 0; i < geenDao_xsOrders.size(); i++) {
			Db_XsOrder db_xsOrder = geenDao_xsOrders.get(i);
			Db_City cityModel = db_xsOrderDao.findCityById(db_xsOrder.getCity());
			String takeStr = cityModel != null ? cityModel.getName() : "";
			if (!TextUtil.isEmpty(takeStr)) {
				takeStr = takeStr.replace("市", "");
				for (int j = 0; j < mlist.size(); j++) {
					if (!TextUtil.isEmpty(db_xsOrder.getArea())) {
						String content = mlist.get(j).getWords();
						if (content.contains(takeStr)) {
							searchStr += db_xsOrder.getId() + ",";
							break;
						}
					}
				}
			}
		}
		if (!TextUtil.isEmpty(searchStr)) {
			searchStr = searchStr.substring(0, searchStr.length() - 1);
		}
		return searchStr;
	}

	/**
	 * Turns database orders into display rows. The read flag, branch label, logistics company,
	 * courier string and out-of-stock flag are all worked out locally. Branch ids missing from the
	 * local table get a default label and are fetched from the server afterwards. Callers hold the
	 * listThem monitor.
	 */
	private void setDataToList(ArrayList<Db_XsOrder> mlist) {
		listThem.clear();
		Set<String> deptidSet = new HashSet<>();
		ArrayList<Entity_XiaoShouOrder> listc = new ArrayList<>();
		String fenbuStr = "";
		for (int i = 0; i < mlist.size(); i++) {
			Entity_XiaoShouOrder db_xsOrder = new Entity_XiaoShouOrder();
			Db_XsOrder model = mlist.get(i);
			db_xsOrder.setGeenDao_order(model);
			db_xsOrder.setItemType(3);
			db_xsOrder.setSrc("");
			// isywy equal to "1" picks the first role label. Any other value picks the second.
			db_xsOrder.setYwytype(model.getIsywy().equals("1") ? "业务员" : "销售经理");
			String hasReadOrg = "0";
			if (!TextUtil.isEmpty(model.getHasread())) {
				// Whole-token comparison, so userid "3" does not match a hasread of "30,31".
				String[] split = TextUtil.strToArray(model.getHasread(), ",");
				for (int j = 0; j < split.length; j++) {
					if (split[j].equals(userid)) {
						hasReadOrg = "1";
						break;
					}
				}
			}
			if (hasReadOrg.equals("1")) {
				db_xsOrder.setIfhasread(1);
			} else {
				db_xsOrder.setIfhasread(0);
			}
			// An empty dept_id or "0" means no branch, so the default label is used.
			if (!TextUtil.isEmpty(model.getDept_id()) && !model.getDept_id().equals("0")) {
				Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(model.getDept_id()));
				if (db_fenBu != null) {
					db_xsOrder.setFtype(db_fenBu.getName());
				} else {
					db_xsOrder.setFtype("销售开单");
					// The set removes duplicate ids, while fenbuStr only signals that at least one
					// id was missing. For example, missing ids 5, 5 and 9 are requested as "5,9"
					// in set order.
					deptidSet.add(model.getDept_id());
					fenbuStr += model.getDept_id() + ",";
				}
			} else {
				db_xsOrder.setFtype("销售开单");
			}
			ArrayList<WuLiu_SendInfo> wuliu_details = db_xsOrder.getWuliu_details();
			if (wuliu_details != null && wuliu_details.size() != 0) {
				WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(0);
				if (wuLiu_sendInfo.getDetail().size() != 0) {
					// Only the first detail of the first shipment decides the logistics company
					// shown on the row.
					db_xsOrder.setDb_wuLiu(db_xsOrderDao.finWlById(wuLiu_sendInfo.getDetail().get(0).getLogisticsid()));
				}
			}
			if (!TextUtil.isEmpty(kuaidi100_str)) {
				db_xsOrder.setKd100str(kuaidi100_str);
			} else {
				db_xsOrder.setKd100str("");
			}
			db_xsOrder.setIsxianfa(0);
			// For states "2" and "0", isxianfa becomes 1 when the order has no product array, when
			// the row has no product list, or when at least one detail is marked 缺货. Other states
			// keep 0.
			if (model.getStateint().equals("2") || model.getStateint().equals("0")) {
				if (model.getXiaoqiarray() != null) {
					ArrayList<Entity_Dao_Order_Product> xiaoqiarray = db_xsOrder.getXiaoqiarray();
					if (xiaoqiarray != null) {
						String sumContent = "缺货:[";
						for (int j = 0; j < xiaoqiarray.size(); j++) {
							for (int k = 0; k < xiaoqiarray.get(j).getDetail().size(); k++) {
								if (xiaoqiarray.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
									sumContent = sumContent + xiaoqiarray.get(j).getProductname() + ":"
											+ xiaoqiarray.get(j).getDetail().get(k).getCountstr() + ",";
								}
							}
						}
						// A trailing comma is present only if some detail was marked. For example,
						// product A marked with count "2" gives "缺货:[A:2,". The flag is set
						// exactly in that case.
						if (sumContent.endsWith(",")) {
							sumContent = sumContent.substring(0, sumContent.length() - 1);
							db_xsOrder.setIsxianfa(1);
						}
					} else {
						db_xsOrder.setIsxianfa(1);
					}
				}else {
					db_xsOrder.setIsxianfa(1);
				}
			}
			listThem.add(db_xsOrder);
			listc.add(db_xsOrder);
		}
		// Passes listc, which holds the same row objects that go into listThem and later list, so
		// names fetched later show up in the displayed rows.
		if (!TextUtil.isEmpty(fenbuStr) && fenbuStr.endsWith(",")) {
			getHttpDeptid(String.join(",", deptidSet), listc);
		}
	}

	/**
	 * Builds the page and returns a copy, so the UI-thread callback uses a snapshot even if
	 * another load refills listThem before the callback runs.
	 */
	private List<Entity_XiaoShouOrder> fillRows(ArrayList<Db_XsOrder> mlist) {
		synchronized (listThem) {
			setDataToList(mlist);
			return new ArrayList<>(listThem);
		}
	}

	/**
	 * Restores the snapshot into listThem and appends it through adapterInit. Callers run this on
	 * the UI thread.
	 */
	private void showRows(List<Entity_XiaoShouOrder> rows, String maxnum) {
		synchronized (listThem) {
			listThem.clear();
			listThem.addAll(rows);
			adapterInit(maxnum);
		}
	}

	/**
	 * Fetches branch records (table 35) for the missing dept ids and writes their names onto the
	 * matching rows, then redraws the full list. If the server does not accept the request, it
	 * reads the same ids from the local Db_FenBu table.
	 */
	private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> mlist) {
		String where = "where comid = '" + comid + "' and id in (" + deptids + ") ";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("username", username);
		params.put("comid", comid);
		params.put("dcount", "300");
		params.put("tableid", "35");
		params.put("whereStr", where);
		params.put("maxtc", maxtcfb);
		GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
			@Override
			public void resultToList(boolean isTrue, List orgList) {
				if (isTrue) {
					if (orgList != null) {
						List<Db_FenBu> listb = (List<Db_FenBu>) orgList;
						if (listb != null) {
							for (int i = 0; i < mlist.size(); i++) {
								Entity_XiaoShouOrder db_xsOrder = mlist.get(i);
								for (int j = 0; j < listb.size(); j++) {
									Db_FenBu geenDao_fenBu = listb.get(j);
									if (db_xsOrder.getGeenDao_order().getDept_id().equals("" + geenDao_fenBu.getId())) {
										db_xsOrder.setFtype(geenDao_fenBu.getName());
										break;
									}
								}
							}
							mContext.runOnUiThread(() -> adapter.setNewData(list));
						}
					}
				} else {
					getDataByDeptid(deptids,mlist);
				}
			}

			// Local fallback. The adapter is redrawn only when at least one branch record is
			// found.
			private void getDataByDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> mlist) {
				String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptids + ") ";
				List<Db_FenBu> geenDao_fenBus = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
				if (geenDao_fenBus != null && geenDao_fenBus.size() != 0) {
					for (int i = 0; i < geenDao_fenBus.size(); i++) {
						Db_FenBu db_fenBu = geenDao_fenBus.get(i);
						for (int j = 0; j < mlist.size(); j++) {
							Entity_XiaoShouOrder db_xsOrder = mlist.get(j);
							if (db_xsOrder.getGeenDao_order().getDept_id().equals("" + db_fenBu.getId())) {
								db_xsOrder.setFtype(db_fenBu.getName());
							}
						}
					}
					mContext.runOnUiThread(() -> adapter.setNewData(list));
				}
			}

			@Override
			public void ErroResult(String Result) {
				showErrorView(dialog);
			}

			@Override
			public void StateFalseResult(String Result) {
				showFalseView(Result, dialog);
			}
		});
	}

	/**
	 * Runs the local queries synchronously on the calling thread. In this file it is reached from
	 * worker threads and request callbacks, and it switches to the UI thread only to show the
	 * page.
	 */
	private void getDataByBase(String maxnum) {
		String sql = Utils.getStringByType(ywyid, comid, src, stateint, maxnum, kwStr, ids, 1,noids,"","","");
		query = new SimpleSQLiteQuery(sql);
		ArrayList<Db_XsOrder> mlist = (ArrayList<Db_XsOrder>) db_xsOrderDao.getXsOrderBySql(query);
		// Totals are computed only on the first page of "allludan" with no keyword. Later pages
		// and filtered searches keep the previous count.
		if (src.equals("allludan") && TextUtil.isEmpty(maxnum) && TextUtil.isEmpty(kwStr)) {
			//查询订单条数和金额
			String countSql = Utils.getCountByType(ywyid, comid, src, stateint, maxnum,"",noids,"","","","");
			SimpleSQLiteQuery countquery = new SimpleSQLiteQuery(countSql);
			List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(countquery);
			if (modles.size() != 0) {
				count_jb = modles.get(0).getCount1();
				allmoney = modles.get(0).getAllmoney1()+"";
			}
		}
		List<Entity_XiaoShouOrder> rows = fillRows(mlist);
		mContext.runOnUiThread(() -> {
			DialogFactory.dialogDismiss(mContext,dialog);
			if (src.equals("allludan") && TextUtil.isEmpty(maxnum)) {
				vb.text2.setText("共:" + count_jb + "张单据");
			}
			vb.refrelayout.finishRefresh();
			showRows(rows, maxnum);
		});
	}

	/**
	 * Message 21 is the keyword debounce. When it fires, the first page is reloaded from the local
	 * database on a worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 21) {
				AppThreadManager.get().start(() -> {
					loadType = 0;
					getDataByBase("");
				});
			}
		}
    };
	/**
	 * Builds the server filter. Each space-separated keyword word must appear in at least one of
	 * eight columns, so the words are ANDed and the columns ORed. For example, "zhang 138" adds
	 * two bracketed groups. num is compared as text against the cursor, and pages hold 15 rows.
	 */
	private void getHttpBack(String maxnum) {
		String where = "where comid = '" + comid + "'";
		if (!TextUtil.isEmpty(ywyid)) {
			where = where + " and userid = '" + ywyid + "'";
		}
		if (!TextUtil.isEmpty(ids)) {
			where = where + " and id in (" + ids + ")";
		}
		if (!TextUtil.isEmpty(noids)) {
			where = where + " and id not in (" + noids + ")";
		}
		where = where + " and state in (" + stateint + ")";
		if (!TextUtil.isEmpty(kwStr)) {
			String[] split = TextUtil.strToArray(kwStr, " ");
			for (int i = 0; i < split.length; i++) {
				// escape quotes so the keyword stays inside the literal
				String s = split[i].replace("'", "''");
				where = where + " and (num like '%" + s + "%' or takeuser like '%" + s + "%' or takephone like '%" + s + "%'" +
						" or customername like '%" + s + "%' or ywyname like '%" + s + "%' or createname like '%" + s + "%' " +
						"or address like '%" + s + "%' or product_detail LIKE '%" + s + "%' )";
			}
		}
		if (!TextUtil.isEmpty(maxnum)) {
			where = where + " and num > '" + maxnum + "'";
		}
		where = where + " order by num asc limit 0,15";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("username", username);
		params.put("comid", comid);
		params.put("dcount", "300");
		params.put("tableid", "7");
		params.put("maxtc", maxtc);
		params.put("whereStr", where);
		GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
			@Override
			public void resultToList(boolean isTrue, List orgList) {
				if (isTrue) {
					if (orgList != null) {
						ArrayList<Db_XsOrder> mlist = (ArrayList<Db_XsOrder>) orgList;
						List<Entity_XiaoShouOrder> rows = fillRows(mlist);
						// loadType 1 makes the next load-more go to the server as well. When the
						// server does not accept the request, the else branch below reads the same
						// cursor from the local database and sets loadType 0.
						loadType = 1;
						if (src.equals("allludan") && TextUtil.isEmpty(maxnum) && TextUtil.isEmpty(kwStr)) {
							//查询订单条数和金额
							getCountBySql();
						}
						mContext.runOnUiThread(() -> {
							DialogFactory.dialogDismiss(mContext,dialog);
							vb.refrelayout.finishRefresh();
							showRows(rows, maxnum);
						});
					}
				} else {
					loadType = 0;
					getDataByBase(maxnum);
				}
			}

			@Override
			public void ErroResult(String Result) {
				showErrorView(dialog);
			}

			@Override
			public void StateFalseResult(String Result) {
				showFalseView(Result, dialog);
			}
		});
	}

	/**
	 * Server count and money sum for the company, salesperson and state filter, without ids or
	 * keyword. The local fallback uses Utils.getCountByType, which is given noids. Either way the
	 * bar shows 共:N张单据, with 0 when there are no rows.
	 */
	private void getCountBySql() {
		String where = "where comid = '" + comid + "'";
		if (!TextUtil.isEmpty(ywyid)) {
			where = where + " and userid = '" + ywyid + "'";
		}
		where = where + " and state in (" + stateint + ")";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("username", username);
		params.put("comid", comid);
		params.put("dcount", "300");
		params.put("tableid", "7");
		params.put("maxtc", maxtc);
		params.put("whereStr", where);
		params.put("columnStr", "count(*) as count1,sum(allmoney) as allmoney1");
		GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
			@Override
			public void resultToList(boolean isTrue, List orgList) {
				if (isTrue) {
					if (orgList != null) {
						ArrayList<E_Modle> listc = (ArrayList<E_Modle>) orgList;
						if (listc != null && listc.size() > 0) {
							count_jb = listc.get(0).getCount1();
							allmoney = listc.get(0).getAllmoney1()+"";
							mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
						}else {
							mContext.runOnUiThread(() -> vb.text2.setText("共:" + 0 + "张单据"));
						}
					}
				} else {
					String sql = Utils.getCountByType(ywyid, comid, src, stateint, "","",noids,"","","","");
					SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
					List<E_Modle> geenDao_modles = db_xsOrderDao.getXsOrderModleBySql(query);
					if (geenDao_modles.size() != 0) {
						count_jb = geenDao_modles.get(0).getCount1();
						allmoney = geenDao_modles.get(0).getAllmoney1()+"";
						mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
					}else {
						mContext.runOnUiThread(() -> vb.text2.setText("共:" + 0 + "张单据"));
					}
				}
			}

			@Override
			public void ErroResult(String Result) {
				showErrorView(dialog);
			}
			@Override
			public void StateFalseResult(String Result) {
				showFalseView(Result, dialog);
			}
		});
	}

	private void adapterInit(String maxnum) {
		// An empty cursor means a first page, which replaces the list. Any other cursor appends to
		// it.
		if (TextUtil.isEmpty(maxnum)) {
			list.clear();
		}
		if (listThem.size() != 0)
			list.addAll(listThem);
		adapter.setNewData(list);
		if (list.size() == 0) {
			adapter.setEmptyView(R.layout.emptyview);
		} else if (listThem.size() < 15) {
			adapter.loadMoreEnd();
		} else {
			adapter.loadMoreComplete();
		}

		// In "ludan" mode a single resulting row opens order entry directly, with the same extras
		// as the 录单 button.
		if(src.equals("ludan")) {
			if(list.size() == 1) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("data", list.get(0));
				map.put("datalist", words_result);
				map.put("src", "picludan");
				ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
			}
		}
	}
	/**
	 * Reports that the current user read the order. On state "true", the returned data is parsed
	 * as a JSON list of orders and written to the local database.
	 */
	private void checkYiDuOrder(String orderId, int id){
		RequestParams params = new RequestParams();
		params.put("comid",comid);
		params.put("orderid",orderId);
		params.put("userid",userid);
		RequestCenter.requestRecommand(HttpConstants.HASREAD,params, new DisposeDataListener() {
			@Override
			public void onSuccess(Object responeData) {
				Entity_Response<String> mentity_response = (Entity_Response<String>) responeData;
				String state = mentity_response.getState();
				setResultByState(mentity_response,state);
			}

			private void setResultByState(Entity_Response<String> mentity_response, String state) {
				Type listType;
				if (state.equals("true")) {
					String data = mentity_response.getData();
					listType = new TypeToken<List<Db_XsOrder>>() {}.getType();
					List<Db_XsOrder> listorg = new Gson().fromJson(mentity_response.getData(),listType);
					if (listorg != null && listorg.size() != 0)
						//存储到数据库
						db_xsOrderDao.insertXsOrder(listorg);
				} else {
					showFalseView(mentity_response.getMsg(), dialog);
				}
			}

			@Override
			public void onFailure(Object reasonObj) {
				showErrorView(dialog);
			}
		});
	}

	private void showPop(View view, String hintStr) {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		changeEditPop.setText(hintStr);
		changeEditPop.requestFocus();
		if (hintStr.length() > 0) {
			changeEditPop.setSelection(hintStr.length());
		}
	}

	/**
	 * content and second are handed to the comment dialog. With showtype 0 the text goes out as a
	 * comment: top-level when comment_index is 1, or a reply to touid when it is 2. With showtype
	 * 1 a non-empty reason is required and the order is voided.
	 */
	private void showDialogComment(String content, String second, String touid, String touname) {
		DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(getContext(), content, second);
		dialogCommentFragment.showLayoutFragActivity();
		dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
			@Override
			public void btnPress(String content) {
				if (showtype == 0) {
					if (comment_index == 1) {
						commentHttp(content, 1, "", "");
					} else if (comment_index == 2) {
						commentHttp(content, 1, touid, touname);
					}
				}else if(showtype == 1){
					if(TextUtil.isEmpty(content)){
						DialogFactory.showDialog(mContext,"请输入作废原因");
						return;
					}
					String str = "作废原因:"+content;
					// Resets to top-level, so a later comment is not sent as a reply to the last
					// recipient.
					comment_index = 1;
					dropOrder(str);
				}
			}
		});
	}

	/**
	 * httpaction 2 deletes the reply identified by its creation date. Any other value adds a
	 * comment whose URL-encoded text goes to the user chosen by comment_index. On success, the
	 * returned orders are stored locally and the first one's reply array replaces the row's.
	 */
	private void commentHttp(String safeStr, int httpaction, String touid, String toname) {
		dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
		Entity_XiaoShouOrder xiaoShouOrder = list.get(currentPos);
		RequestParams params = new RequestParams();
		params.put("comid", comid);
		params.put("orderid", xiaoShouOrder.getGeenDao_order().getId().toString());
		params.put("userid", userid);
		params.put("username", username);
		if (httpaction == 2) {
			params.put("createdate", safeStr);
		} else {
			if (comment_index == 1) {
				params.put("touserid", "");
				params.put("tousername", "");
			} else if (comment_index == 2) {
				params.put("touserid", touid);
				params.put("tousername", toname);
			}
			try {
				// If encoding fails, the request is sent without a "content" field.
				params.put("content", URLEncoder.encode(safeStr, "Utf-8"));
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
		RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
			@Override
			public void onSuccess(Object responeData) {
				Entity_Response<String> mentity_response = (Entity_Response<String>) responeData;
				String state = mentity_response.getState();
				setResultByState(mentity_response,state);
			}

			private void setResultByState(Entity_Response<String> mentity_response, String state) {
				Type listType;
				if (state.equals("true")) {
					String data = mentity_response.getData();
					listType = new TypeToken<List<Db_XsOrder>>() {}.getType();
					List<Db_XsOrder> listorg = new Gson().fromJson(mentity_response.getData(),listType);
					if (listorg != null && listorg.size() != 0) {
						//存储到数据库
						db_xsOrderDao.insertXsOrder(listorg);
						Db_XsOrder db_xsOrder = listorg.get(0);
						list.get(currentPos).getGeenDao_order().setReply_array(db_xsOrder.getReply_array());
						adapter.setNewData(list);
					}
					DialogFactory.dialogDismiss(mContext,dialog);
				} else {
					showFalseView(mentity_response.getMsg(), dialog);
				}
			}

			@Override
			public void onFailure(Object reasonObj) {
				showErrorView(dialog);
			}
		});
	}

	/**
	 * Tapping one of your own replies asks for confirmation and then deletes it by creation date.
	 * Tapping someone else's reply opens the comment dialog titled 回复 plus that user's name.
	 * comment_index 2 makes the send a reply to that user.
	 */
	@Override
	public void setItemPostionClick(int porstion, int replyPosition) {
		comment_index = 2;
		currentPos = porstion;
		if (list.get(currentPos).getReplyList().get(replyPosition).getUserid().equals(userid)) {
			Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					String createdate = list.get(currentPos).getReplyList().get(replyPosition).getCreatedate();
					commentHttp(createdate, 2, "", "");
				}

				@Override
				public void cancel() {
				}
			});
		} else {
			String toname = list.get(currentPos).getReplyList().get(replyPosition).getUsername();
			String touid = list.get(currentPos).getReplyList().get(replyPosition).getUserid();
			showDialogComment("", "回复 " + toname, touid, toname);
		}
	}

	/**
	 * Opens the same share and print menu as a long press on the row itself.
	 */
	@Override
	public void setOnLongChildClick(int porstion) {
		currentPos = porstion;
		LogUtil.e("currentPos-----"+currentPos);
		onLongClickByType();
	}

	/**
	 * The reason is added to the row's reply list before the request is sent, so the JSON
	 * "replylist" includes it. The raw reason also goes as "reason". On success, a worker thread
	 * marks the order state "5" with the voiding user and time and updates the local database. The
	 * UI thread then removes the row at currentPos.
	 */
	private void dropOrder(String dialogStr) {
		RequestParams params = new RequestParams();
		dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
		Entity_Public_Reply item = new Entity_Public_Reply();
		item.setUserid(userid);
		item.setTouserid("");
		item.setTousername("");
		if(!TextUtil.isEmpty(dialogStr)) {
			try {
				item.setContent(URLEncoder.encode(dialogStr, "Utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			item.setContent("");
		}
		item.setCreatedate(DateUtil.getCurrentTime());
		item.setUsername(username);
		if(list.get(currentPos).getReplyList() != null) {
			ArrayList<Entity_Public_Reply> replyList = list.get(currentPos).getReplyList();
			replyList.add(item);
			list.get(currentPos).setReplyList(replyList);
		}else {
			ArrayList<Entity_Public_Reply> mlist = new ArrayList<>();
			mlist.add(item);
			list.get(currentPos).setReplyList(mlist);
		}
		params.put("comid", comid);
		params.put("userid", userid);
		params.put("currentusername", username);
		params.put("reason", dialogStr);
		params.put("id", "" + list.get(currentPos).getGeenDao_order().getId());
		params.put("zuifeiname", username);
		final String reply = new Gson().toJson(list.get(currentPos).getReplyList());
		params.put("replylist", reply);
		params.put("mark", mark);
		RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, params, new DisposeDataListener() {
			@Override
			public void onSuccess(Object responeData) {
				Entity_Response<String> mentity_response = (Entity_Response<String>) responeData;
				String state = mentity_response.getState();
				setResultByState(mentity_response,state);
			}

			private void setResultByState(Entity_Response<String> mentity_response, String state) {
				if (state.equals("true")) {
					AppThreadManager.get().start(() -> {
						Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
						geenDao_order.setStateint("5");
						geenDao_order.setReply_array(reply);
						geenDao_order.setZuofeiname(username);
						geenDao_order.setZuofeidate(DateUtil.getCurrentTime());
						//存储数据库
						db_xsOrderDao.updateDb_XsOrder(geenDao_order);
						mContext.runOnUiThread(() -> {
							// Removes by index, so currentPos must still be the voided row when
							// this runs.
							list.remove(currentPos);
							adapter.setNewData(list);
							DialogFactory.dialogDismiss(mContext, dialog);
						});
					});
				} else {
					showFalseView(mentity_response.getMsg(), dialog);
				}
			}

			@Override
			public void onFailure(Object reasonObj) {
				showErrorView(dialog);
			}
		});
	}

	/**
	 * 获取查询数据
	 */
	public void getSearchHttp() {
		// Toggles the search bar. If hidden, it is shown with the phone hint and the keyboard, and
		// nothing is loaded. If visible, it is hidden, the keyword and field are cleared, and the
		// first server page is reloaded.
		if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
			vb.searchview.searchEdit.setHint("请输入提货电话");
			vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
			KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
		} else {
			vb.searchview.layoutSearch.setVisibility(View.GONE);
			KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
			kwStr = "";
			vb.searchview.searchEdit.setText("");
			dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
			getHttpBack("");
		}
	}
	@Override
	public void onClick(View v) {
		if (vb.searchview.search == v) {//查询
			// Drops any pending debounce message, so a typed-but-unsent keyword does not trigger a
			// second, local reload after this server query.
			handler.removeCallbacksAndMessages(null);
			//作为关键字搜索
			kwStr = vb.searchview.searchEdit.getText().toString();
			dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
			getHttpBack("");
		}else if(vb.text5 == v){

		}
	}

	@Override
	public void searchEditLinisting(String humandStr) {
		// Each change replaces the pending message 21, so only the last change within 300 ms
		// reloads. For example, typing a, ab, abc 100 ms apart leads to one reload 300 ms after
		// abc.
		if (!kwStr.equals(humandStr)) {
			//说明关键字有变化
			kwStr = humandStr;
			if (handler.hasMessages(21)) {
				handler.removeMessages(21);
			}
			Message msg = handler.obtainMessage();
			msg.what = 21;
			handler.sendMessageDelayed(msg, 300);
		} else {
			kwStr = humandStr;
		}
	}
	private void showErrorOrder(String msg) {
		mContext.runOnUiThread(() -> {
			if (dialog != null)
				DialogFactory.dialogDismiss(mContext,dialog);
			if (!TextUtil.isEmpty(msg))
				DialogFactory.showDialog(mContext, msg);
		});
	}
	@Override
	public void handleEventMsg(EventMsg eventMsg) {
		super.handleEventMsg(eventMsg);
		// An edited order replaces its row when its state is unchanged and is removed otherwise.
		// Ids are compared as strings, so boxed values match by value, and the scan stops at the
		// first match.
		if(eventMsg.code == MsgCode.BIANJICHENGGONG){
			Entity_XiaoShouOrder mentity_xiaoShouOrder = (Entity_XiaoShouOrder) eventMsg.obj;
			for (int i = 0; i < list.size(); i++) {
				if (("" + mentity_xiaoShouOrder.getGeenDao_order().getId()).equals("" + list.get(i).getGeenDao_order().getId())) {
					if (list.get(i).getGeenDao_order().getStateint().equals(mentity_xiaoShouOrder.getGeenDao_order().getStateint())) {
						list.set(i,mentity_xiaoShouOrder);
					}else {
						//相当于是删除
						list.remove(i);
					}
					break;
				}
			}
			adapter.setNewData(list);
		}else if(eventMsg.code == MsgCode.LUDANCHENGGONG){
			// The payload is a list of orders just entered. Every displayed row with one of their
			// ids is removed, and then the adapter is redrawn.
			List<Db_XsOrder> mlist = (List<Db_XsOrder>) eventMsg.obj;
			for (int i = 0; i < mlist.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					if(("" + mlist.get(i).getId()).equals(""+list.get(j).getGeenDao_order().getId())){
						list.remove(list.get(j));
					}
				}
			}
			adapter.setNewData(list);
		}
	}
}
