/*
 * An activity for purchase stock-in work that hosts eight tab fragments under one title bar. A row
 * of first-level titles selects a fragment index through commonClickTitle. A secondary row, shown
 * only under the sixth title, selects among fragments 4 to 7 through commonClickTitle5. The shared
 * search bar sends keywords to the current fragment, and typing on tabs 1 and 3 is debounced as
 * message 20 on handlerHolder. The top-right menu is built from dialogtype and matched by label
 * text. HTTP replies come back to handlerMessage by msg.what and go to the matching *BackInfo
 * parser, which reads the shared list, list1 and currentPos.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.caigou.Activity_CaiGou_All;
import com.pelreren.pelreren.work.caigou.Activity_Purchase;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;
import com.pelreren.pelreren.work.caigou.Fragment_CaiGou_YjOrQh;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购主页
 */

public class Activity_Store_CaiGouRuKu extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private ImageView imgAdd, imgSearch;
	private Adapter_Purchase_Purchase adapter;
	/**
	 * text1 and text3 to text6 are the first-level titles; point3 and point4 are the badges that
	 * both redPointBackInfo overloads update.
	 */
	private TextView text1, text3, text4, text5, text6, point3, point4, point5, point6;
	// 次级标题
	private TextView text61, text62, text63, text64;
	private TextView point61, point62, point63, point64;
	/**
	 * Indexes passed to getFragment and returned by getCurrentTab follow the order in which
	 * fragInit adds fragments to the fragments list.
	 */
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search_FileText fragSearch;
	private LinearLayout wuLiaoYJLayout;// 五大类型布局
	/**
	 * Row index of the last clicked or long-pressed list row, stored as position minus one, so
	 * view position 1 maps to element 0. The transfer and record menu actions read list or list1
	 * at this index.
	 */
	private int currentPos;
	private Dialog_List dialog_List; // 弹出筛选窗口
	private Dialog dialog;
	private Adapter_Product_List adapter3;// 成品缺货
	private Adapter_QueHuo_WuLiao adapter4;
	private Adapter_Product_List1 adapter5;// 成品预警
	private Adapter_QueHuo_WuLiao adapter6;
	// 服务器加载相关
	private int currentPage = 1, nextPage;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>(), list = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work.Entity_Product> listTemp1 = new ArrayList<Entity_Work.Entity_Product>(), list1 = new ArrayList<Entity_Work.Entity_Product>();
	/**
	 * dialogtype picks the extra entry of the add menu: "1" adds none, "2" adds the
	 * view-all-products entry, "3" adds the view-all-materials entry.
	 */
	private String src, dialogtype = "1";
	private ArrayList<Entity_Company> listRuKu = new ArrayList<Entity_Company>();
	private ArrayList<Entity_User> listSaleMan = new ArrayList<Entity_User>();
	/**
	 * purchaseType holds the code of the current first-level title ("1", "3", "4", "5" or "6").
	 * ftype holds the current secondary code. kwStr holds the last keyword, which the text watcher
	 * compares against to skip unchanged text.
	 */
	private String stateid = "1000", purchaseType = "1", kwStr = "", fcount = "15", ftype = "4";
	private EditText searchEdit = null;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * itemClick identifies a choice by its label text, so a label changed here must also be
	 * changed in the matching branch of itemClick.
	 */
	private String[] typeArray = new String[]{"展开全部未读", "采购开单"};// 弹出框标题
	/**
	 * Entries of the long-press menu. Tabs "3" and "5" get both entries; every other tab except
	 * "1" gets only the first.
	 */
	private String[] typeArray1 = new String[]{"采购入库记录", "转交给生产部"};// 弹出框标题,成品缺货或预警转交生产部
	/**
	 * Reused for every menu build and cleared first, so entries never pile up between openings.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Carries both the delayed search message 20 and the result codes posted by XutilsHttpUtil.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set to false in onDestroy so handlerMessage drops any message that arrives after the
	 * activity is gone.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The root layout is inflated into view; findViewById then looks up most children inside
		// it.
		view = inflater.inflate(R.layout.activity_store_product_caigouruku, null);
	}

	@Override
	protected void findViewById() {
		back = view.findViewById(R.id.img_back);
		imgAdd = findViewById(R.id.img_add);
		imgSearch = findViewById(R.id.imgSearch);
		wuLiaoYJLayout = view.findViewById(R.id.wuLiaoYJLayout);
		text1 = view.findViewById(R.id.text1);
		text3 = view.findViewById(R.id.text3);
		text4 = view.findViewById(R.id.text4);
		text5 = view.findViewById(R.id.text5);
		text6 = view.findViewById(R.id.text6);
		text61 = view.findViewById(R.id.text61);
		text62 = view.findViewById(R.id.text62);
		text63 = view.findViewById(R.id.text63);
		text64 = view.findViewById(R.id.text64);
		point3 = view.findViewById(R.id.point3);
		point4 = view.findViewById(R.id.point4);
		point5 = view.findViewById(R.id.point5);
		point6 = view.findViewById(R.id.point6);
		point61 = view.findViewById(R.id.point61);
		point62 = view.findViewById(R.id.point62);
		point63 = view.findViewById(R.id.point63);
		point64 = view.findViewById(R.id.point64);
		searchEdit = view.findViewById(R.id.searchEdit);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		text1.setOnClickListener(this);
		text3.setOnClickListener(this);
		text4.setOnClickListener(this);
		text5.setOnClickListener(this);
		text6.setOnClickListener(this);
		text61.setOnClickListener(this);
		text62.setOnClickListener(this);
		text63.setOnClickListener(this);
		text64.setOnClickListener(this);
		// Fills the badges from stored counts and builds the dropdown menu before the search bar
		// is set up.
		swipeRefreshInit();
		fragSearch = new Fragment_Search_FileText(view, this);
		fragSearch.searchEditSettextHint("请输入订单号、产品名称或者用户名称");
		// Sends the keyword to the current tab by index: 0 goes to Fragment_Store_CaiGouRukuDan, 1
		// and 3 to Fragment_CaiGou_YjOrQh, and 2 and 4 to 7 to Fragment_Store_CaiGouRuKu. Each
		// cast matches the fragment type fragInit placed at that index, so reordering fragInit
		// breaks these casts.
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				kwStr = kw;
				Fragment fragment = fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab() == 0) {
					((Fragment_Store_CaiGouRukuDan) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 2 || fragmentAdapter.getCurrentTab() == 4 || fragmentAdapter.getCurrentTab() == 5 || fragmentAdapter.getCurrentTab() == 6 || fragmentAdapter.getCurrentTab() == 7) {
					((Fragment_Store_CaiGouRuKu) fragment).getSearchHttp(kwStr);
				}
				if (fragmentAdapter.getCurrentTab() == 1 || fragmentAdapter.getCurrentTab() == 3) {
					((Fragment_CaiGou_YjOrQh) fragment).getSearchHttp(kwStr);
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the two Fragment_CaiGou_YjOrQh tabs search while the user types; the other
				// tabs search only through getKW.
				if (fragmentAdapter.getCurrentTab() == 1 || fragmentAdapter.getCurrentTab() == 3) {
					// A box cleared by closing the search bar is reloaded by getKW, not here.
					if (searchEdit.isShown() && !kwStr.equals(searchEdit.getText().toString())) {
						// Debounce: any pending message 20 is dropped before a new one is queued,
						// so only the last change within 400 ms runs a search. For example, typing
						// "a" at 0 ms and "b" at 100 ms cancels the first message, and one search
						// for "ab" runs at about 500 ms.
						if (handlerHolder.hasMessages(20))
							handlerHolder.removeMessages(20);
						Message msg = handlerHolder.obtainMessage();
						msg.what = 20;
						handlerHolder.sendMessageDelayed(msg, 400);
						// kwStr is updated at once so the delayed handler reads the newest text
						// and an identical later change is skipped by the equals check.
						kwStr = searchEdit.getText().toString();
					}
				}
			}
		});
	}

	private void swipeRefreshInit() {
		redPointBackInfo();
		// 下拉框
		dialog_List = new Dialog_List(this);
		// Chooses the action by the clicked entry's text. Most branches use contains, while the
		// two view-all entries must match exactly.
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String value, String text) {
				if (text.contains("展开全部未读")) {
					allHasReadHttp();
				} else if (text.contains("采购开单")) {
					// Opens the purchase order screen with request code 1; onActivityResult passes
					// its result on to the current fragment.
					Intent intent = new Intent(Activity_Store_CaiGouRuKu.this, Activity_Purchase.class);
					intent.putExtra("src", "caigoukaidan");
					intent.putExtra("purchaseType", purchaseType);
					startActivityForResult(intent, 1);
				} else if (text.contains("转交给生产部")) {
					// Asks for confirmation first. On ok, tab "3" posts the shortage transfer and
					// tab "5" the warning transfer, both using the list1 row at currentPos set by
					// the long press.
					Dialog_Center dialog = new Dialog_Center(Activity_Store_CaiGouRuKu.this, "是否将该缺货单转交给生产部？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							if (purchaseType.equals("3")) {
								moveQHOrderHttp(list1.get(currentPos).getId());
							} else if (purchaseType.equals("5")) {
								String yujingid = list1.get(currentPos).getId();
								moveQHOrderHttp1(yujingid);
							}
						}

						@Override
						public void cancel() {

						}
					});

				} else if (text.contains("采购入库记录")) {
					Intent intent = new Intent(Activity_Store_CaiGouRuKu.this, Activity_jilu_caigou_yujing.class);
					// Tabs "3" and "5" take the product id from list1; other tabs take
					// getProductid from list at the same currentPos.
					if (purchaseType.equals("3") || purchaseType.equals("5")) {
						intent.putExtra("Productid", list1.get(currentPos).getId());
					} else {
						intent.putExtra("Productid", list.get(currentPos).getProductid());
					}
					startActivity(intent);
				} else if (text.equals("查看全部成品")) {
					// Activity_CaiGou_All receives src "3" for the all-products view and "4" for
					// the all-materials view.
					Intent intent = new Intent(Activity_Store_CaiGouRuKu.this, Activity_CaiGou_All.class);
					intent.putExtra("src", "3");
					startActivity(intent);
				} else if (text.equals("查看全部物料")) {
					Intent intent = new Intent(Activity_Store_CaiGouRuKu.this, Activity_CaiGou_All.class);
					intent.putExtra("src", "4");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initDate() {
		// The handler is created before fragInit so the debounce and every request have a target.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
		fragInit();
	}

	/**
	 * Fixes the tab indexes: 0 is the stock-in order fragment, 1 and 3 are Fragment_CaiGou_YjOrQh
	 * with types "1" and "2", 2 is Fragment_Store_CaiGouRuKu type "2", and 4 to 7 are
	 * Fragment_Store_CaiGouRuKu types "4" to "7". The adapter starts on index 0.
	 */
	private void fragInit() {
		fragments.add(new Fragment_Store_CaiGouRukuDan());// 采购入库
		fragChengPinQueHuo("1");
		fragYuJingWuLiaoInit("2");
		fragChengPinQueHuo("2");
		fragYuJingWuLiaoInit("4");
		fragYuJingWuLiaoInit("5");
		fragYuJingWuLiaoInit("6");
		fragYuJingWuLiaoInit("7");
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
	}

	/**
	 * Each fragment learns which list to show from the "type" argument.
	 */
	private void fragYuJingWuLiaoInit(String purchaseType) {
		Bundle bundle = new Bundle();
		bundle.putString("type", purchaseType);
		Fragment_Store_CaiGouRuKu fragStoreProductRuKu = new Fragment_Store_CaiGouRuKu();
		fragStoreProductRuKu.setArguments(bundle);
		fragments.add(fragStoreProductRuKu);
	}

	/**
	 * Also passes src "caigouruku" so the shared fragment knows which screen hosts it.
	 */
	private void fragChengPinQueHuo(String purchaseType) {
		Bundle bundle = new Bundle();
		bundle.putString("src", "caigouruku");
		bundle.putString("type", purchaseType);
		Fragment_CaiGou_YjOrQh fragYjquehuo = new Fragment_CaiGou_YjOrQh();
		fragYjquehuo.setArguments(bundle);
		fragments.add(fragYjquehuo);
	}

	/**
	 * A badge is hidden only when the count text is exactly "0"; any other text, including "" or
	 * "00", is shown. The text is set in both cases.
	 */
	private void redPointInit(String text, TextView point) {
		if (text.equals("0")) {
			point.setVisibility(View.GONE);
		} else {
			point.setVisibility(View.VISIBLE);
		}
		point.setText(text);
	}

	// 采购入库红点数据
	public void redPointBackInfo() {
		// The stored static counts are turned into strings by appending "", so a count of 3
		// becomes "3".
		redPointInit(Entity_RedPoint.cg_cpqh + "", point3);
		redPointInit(Entity_RedPoint.cg_wlqh + "", point4);
	}

	/**
	 * Requests one page of stock-in orders. page is sent as maxid, fcount is fixed at 15, and
	 * kwStr filters the result. A loading dialog is opened here and dismissed by handlerMessage on
	 * the next message.
	 */
	private void getSortListHttp(int page) {
		dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
		this.currentPage = page;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A "false" state shows the server message and leaves list untouched. Otherwise page 1
	 * replaces the contents and later pages append; for example, two pages of 15 give 30 rows.
	 */
	private void sortBackInfo(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			if (currentPage == 1)
				list.clear();
			listTemp = new Gson().fromJson(jb.getString("data"), type);
			list.addAll(listTemp);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * The first argument is shown as selected and the other four as unselected, so callers pass
	 * the clicked title first and the rest in any order.
	 */
	public void changeBackground(TextView text1, TextView text2, TextView text3, TextView text4, TextView text5) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);// 选中
		text1.setTextColor(getResources().getColor(R.color.common_blue));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text4.setTextColor(getResources().getColor(R.color.grey_text));
		text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text5.setTextColor(getResources().getColor(R.color.grey_text));
	}

	// 五大类型背景缺省化
	private void defaultTitle5() {
		// All four secondary titles are greyed before the caller colours the clicked one blue, so
		// exactly one stays highlighted.
		text61.setTextColor(getResources().getColor(R.color.grey_text));
		text62.setTextColor(getResources().getColor(R.color.grey_text));
		text63.setTextColor(getResources().getColor(R.color.grey_text));
		text64.setTextColor(getResources().getColor(R.color.grey_text));
	}

	// 切换一级标题对应的页面
	private void commonClickTitle(String purchaseType) {
		// Re-clicking the current title does nothing, so the fragment is not switched again and
		// the search hint is not reset.
		if (!this.purchaseType.equals(purchaseType)) {
			wuLiaoYJLayout.setVisibility(View.GONE);
			this.purchaseType = purchaseType;
			// Maps the title code to a tab index: "1" to 0, "3" to 1, "4" to 2, "5" to 3 and "6"
			// to 4. The search hint changes to match what that tab searches.
			if (this.purchaseType.equals("1")) {
				fragmentAdapter.getFragment(0);
				fragSearch.searchEditSettextHint("请输入订单号、产品名称或用户名称");
			} else if (this.purchaseType.equals("3")) {
				fragSearch.searchEditSettextHint("请输入产品名称");
				fragmentAdapter.getFragment(1);

			} else if (this.purchaseType.equals("4")) {
				fragSearch.searchEditSettextHint("请输入产品名称");
				fragmentAdapter.getFragment(2);
			} else if (this.purchaseType.equals("5")) {
				fragSearch.searchEditSettextHint("请输入产品名称");
				fragmentAdapter.getFragment(3);
			} else if (this.purchaseType.equals("6")) {
				fragSearch.searchEditSettextHint("请输入产品名称");
				fragmentAdapter.getFragment(4);
			}
			imgAdd.setVisibility(View.VISIBLE);
			imgSearch.setVisibility(View.VISIBLE);
		}
	}

	// 处理五大类型
	private void commonClickTitle5(String ftype) {
		// Maps the secondary code to a tab index: "4" to 4, "1" to 5, "2" to 6 and "3" to 7. A
		// code equal to the current ftype switches nothing.
		if (!this.ftype.equals(ftype)) {
			this.ftype = ftype;
			if (this.ftype.equals("4")) {
				fragmentAdapter.getFragment(4);
			} else if (this.ftype.equals("1")) {
				fragmentAdapter.getFragment(5);
			} else if (this.ftype.equals("2")) {
				fragmentAdapter.getFragment(6);
			} else if (this.ftype.equals("3")) {
				fragmentAdapter.getFragment(7);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Activity_Store_CaiGouRuKu.this.finish();
		} else if (v == text1) {
			// Each title sets dialogtype before switching, so the next add-menu build matches the
			// selected tab.
			dialogtype = "1";
			commonClickTitle("1");
			changeBackground(text1, text3, text4, text5, text6);
		} else if (v == text3) {
			dialogtype = "1";
			commonClickTitle("3");
			changeBackground(text3, text1, text4, text5, text6);
		} else if (v == text4) {
			dialogtype = "1";
			commonClickTitle("4");
			changeBackground(text4, text1, text5, text3, text6);
		} else if (v == text5) {
			dialogtype = "2";
			commonClickTitle("5");
			changeBackground(text5, text1, text4, text3, text6);
		} else if (v == text6) {// 五大类型
			dialogtype = "3";
			commonClickTitle("6");
			changeBackground(text6, text1, text4, text3, text5);
			// Shown after commonClickTitle, which hides the secondary row when the tab changes, so
			// this order keeps it visible.
			wuLiaoYJLayout.setVisibility(View.VISIBLE);
		} else if (v == text61) {
			defaultTitle5();
			commonClickTitle5("4");
			text61.setTextColor(getResources().getColor(R.color.common_blue));
		} else if (v == text62) {
			defaultTitle5();
			commonClickTitle5("1");
			text62.setTextColor(getResources().getColor(R.color.common_blue));
		} else if (v == text63) {
			defaultTitle5();
			commonClickTitle5("2");
			text63.setTextColor(getResources().getColor(R.color.common_blue));
		} else if (v == text64) {
			defaultTitle5();
			commonClickTitle5("3");
			text64.setTextColor(getResources().getColor(R.color.common_blue));
		} else if (v == imgSearch) {
			fragSearch.getSearchLayout();
		} else if (v == imgAdd) {
			// Builds the add menu from typeArray plus one extra entry chosen by dialogtype. For
			// example, dialogtype "2" gives three entries, the last being the view-all-products
			// one.
			listSelect.clear();
			if (dialogtype.equals("1")) {
				for (int i = 0; i < typeArray.length; i++) {
					Entity_Sign entity = new Entity_Sign();
					entity.setName(typeArray[i]);
					listSelect.add(entity);
				}
			} else if (dialogtype.equals("2")) {
				for (int i = 0; i < typeArray.length; i++) {
					Entity_Sign entity = new Entity_Sign();
					entity.setName(typeArray[i]);
					listSelect.add(entity);
				}
				Entity_Sign entity = new Entity_Sign();
				entity.setName("查看全部成品");
				listSelect.add(entity);
			} else if (dialogtype.equals("3")) {
				for (int i = 0; i < typeArray.length; i++) {
					Entity_Sign entity = new Entity_Sign();
					entity.setName(typeArray[i]);
					listSelect.add(entity);
				}
				Entity_Sign entity = new Entity_Sign();
				entity.setName("查看全部物料");
				listSelect.add(entity);
			}
			dialog_List.dialogInit(listSelect);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handled only on tab "1". An unread row is flagged read locally before the request is
		// sent, so the row redraws as read without waiting for the reply.
		currentPos = position - 1;
		if (purchaseType.equals("1")) {
			currentPos = position - 1;
			if (list.get(currentPos).getIfhasread().equals("0")) {
				list.get(currentPos).setIfhasread("1");
				changeHasReadHttp1(list.get(currentPos).getId());
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 改变为已读
	private void changeHasReadHttp1(String id) {
		// Reuses the xhu created by an earlier getSortListHttp or getRedPointHttp call, so one of
		// those must have run before this.
		params = new RequestParams();
		params.addQueryStringParameter("cgdid", id);
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Only a failure is reported. On success nothing changes here, because onItemClick has already
	 * flipped the flag.
	 */
	private void readBackInfo3(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	public void allHasReadHttp() {
		// Marking all as read is handed to the stock-in order fragment and happens only when tab
		// "1" is current.
		Fragment fragment = fragmentAdapter.getCurrentFragment();
		if (purchaseType.equals("1")) {
			((Fragment_Store_CaiGouRukuDan) fragment).allHasReadHttp();
		}
	}

	/**
	 * On success each unread row in list is flagged read, and the adapter of the current tab is
	 * notified for each changed row. Tabs other than "1", "3", "4" and "5" get no refresh.
	 */
	private void allHasReadBackInfo(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIfhasread().equals("0")) {
					list.get(i).setIfhasread("1");
					if (purchaseType.equals("1"))
						adapter.notifyDataSetChanged();
					else if (purchaseType.equals("3"))
						adapter3.notifyDataSetChanged();
					else if (purchaseType.equals("4"))
						adapter4.notifyDataSetChanged();
					else if (purchaseType.equals("5"))
						adapter5.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Both branches return true, so a long press is consumed and the item click does not also
		// fire.
		currentPos = position - 1;
		if (!purchaseType.equals("1")) {
			listSelect.clear();
			// On tabs "3" and "5" the loop adds both typeArray1 entries. On other tabs it adds the
			// first entry and breaks, leaving a one-entry menu.
			for (int i = 0; i < typeArray1.length; i++) {
				Entity_Sign entity = new Entity_Sign();
				if (purchaseType.equals("3") || purchaseType.equals("5")) {
					entity.setName(typeArray1[i]);
					listSelect.add(entity);
				} else {
					entity.setName(typeArray1[0]);
					listSelect.add(entity);
					break;
				}
			}
			dialog_List.dialogInit(listSelect);
			return true;
		}
		return true;
	}

	// 缺货单转交生产部
	private void moveQHOrderHttp(String cpqhOrPur) {
		// Opens a saving dialog that handlerMessage dismisses when any message arrives. The
		// shortage row id is sent as quehuoid.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("quehuoid", cpqhOrPur);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	private void moveQHOrderBackInfo(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			// The server message is shown for both outcomes. Only on success is the row at
			// currentPos removed from list1, so currentPos must still point at the long-pressed
			// row.
			DialogFactory.showToastLong(this, jb.getString("msg"));
			if (state.equals("false"))
				return;
			list1.remove(currentPos);
			adapter3.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 预警单转交生产部
	private void moveQHOrderHttp1(String wlyjOrPur) {
		// Same flow as moveQHOrderHttp, but the warning row id goes out as yujingid to the warning
		// transfer action.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("yujingid", wlyjOrPur);
		xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Change_YujingToSc&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	private void moveQHOrderBackInfo1(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			// The message is shown for both outcomes. On success the long-pressed row leaves list1
			// and the warning adapter is refreshed.
			DialogFactory.showToastLong(this, jb.getString("msg"));
			if (state.equals("false"))
				return;
			list1.remove(currentPos);
			adapter5.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Row adapter for product warning entries. The name, spec and one summary line of five
	 * quantities are shown, each quantity followed by unit1. The button opens the supplier screen
	 * with request code 1.
	 */
	public class Adapter_Product_List1 extends BaseAdapter {
		private List<Entity_Work.Entity_Product> listProduct;
		private Context context;

		public Adapter_Product_List1(Context context, List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder;
			// A new row inflates the layout and caches its views in a holder on the tag; a
			// recycled row reads the holder back and skips the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou, null);
				holder = new ViewHolder1();
				holder.text1 = convertView.findViewById(R.id.text1);
				holder.text2 = convertView.findViewById(R.id.text2);
				holder.text3 = convertView.findViewById(R.id.text3);
				holder.text4 = convertView.findViewById(R.id.text4);
				holder.ruKuBtn = convertView.findViewById(R.id.ruKuBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			// The second text view is cleared on each bind so a recycled row keeps no old text
			// there.
			holder.text2.setText("");
			holder.text3.setText(listProduct.get(position).getGuige());
			holder.text4.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1()
					+ "    缺货:" + listProduct.get(position).getQuehuocount() + listProduct.get(position).getUnit1()
					+ "    当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1()
					+ "    可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1()
					+ "    最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1());
			holder.ruKuBtn.setText("采购入库");
			// The launch carries cgrkType "chengpinyujing", alertid from the row at this position,
			// currentPos as pos and the current purchaseType. The result returns through the
			// activity's onActivityResult.
			holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					intent.putExtra("src", "Activity_Store_RuKu");
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("cgrkType", "chengpinyujing");
					intent.putExtra("orderid", "");
					intent.putExtra("alertid", listProduct.get(position).getId());// alertid可能是缺货，可能是预警
					intent.putExtra("id", "0");
					intent.putExtra("name", "成品");
					intent.putExtra("purchaseType", purchaseType);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		private class ViewHolder1 {
			private TextView text1, text2, text3, text4, ruKuBtn;

		}
	}

	/**
	 * Row adapter for product shortage entries. The shortage count sits on its own line, and a
	 * stock line adds the purchase upper limit. The button sends cgrkType "chengpinquehuo".
	 */
	public class Adapter_Product_List extends BaseAdapter {
		private List<Entity_Work.Entity_Product> listProduct;
		private Context context;

		public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
			this.context = context;
			this.listProduct = listProduct;
		}

		@Override
		public int getCount() {
			return listProduct.size();
		}

		@Override
		public Object getItem(int position) {
			return listProduct.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou, null);
				holder = new ViewHolder();
				holder.text1 = convertView.findViewById(R.id.text1);
				holder.text2 = convertView.findViewById(R.id.text2);
				holder.text3 = convertView.findViewById(R.id.text3);
				holder.text4 = convertView.findViewById(R.id.text4);
				holder.ruKuBtn = convertView.findViewById(R.id.ruKuBtn);
				convertView.setTag(holder);
			} else {
				// A recycled row reuses its cached holder, and every field is set again below so
				// no old data stays.
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(listProduct.get(position).getName());
			holder.text2.setText(listProduct.get(position).getGuige());
			holder.text3.setText("缺货:" + listProduct.get(position).getQuehuocount() + listProduct.get(position).getUnit1());
			holder.text4.setText("当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1()
					+ "  可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1()
					+ "  最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1() +
					"  待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1() +
					"  采购上限:" + listProduct.get(position).getShangxian() + listProduct.get(position).getUnit1());
			holder.ruKuBtn.setText("采购入库");
			holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
					intent.putExtra("src", "Activity_Store_RuKu");
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("cgrkType", "chengpinquehuo");
					intent.putExtra("orderid", "");
					intent.putExtra("alertid", listProduct.get(position).getId());
					intent.putExtra("id", "0");
					intent.putExtra("name", "成品");
					intent.putExtra("purchaseType", purchaseType);
					((Activity) context).startActivityForResult(intent, 1);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4, ruKuBtn;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens started with request code 1, including those started from the row
		// buttons through the activity context, are passed to whichever fragment is visible.
		fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages, including a queued debounced search, are dropped. Clearing ispay then
		// drops any reply still in flight.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		// Only the most recently created xhu is finished, since each request method replaces the
		// field.
		if (xhu != null)
			xhu.httpFinish();
	}

	@Override
	public void handlerMessage(Message msg) {
		if (!ispay)
			return;
		// The loading dialog is dismissed for every message, including the debounce message 20 and
		// failures.
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what) {
			case 20:
				// 成品预警和物料预警的搜索
				((Fragment_CaiGou_YjOrQh) fragmentAdapter.getCurrentFragment()).getSearchFromDb(kwStr);
				break;
			case 200:
				break;
			case 203:// 缺货单转交生产部
				moveQHOrderBackInfo(msg.obj.toString());
				break;
			case 204:// 改变为全部已读
				allHasReadBackInfo(msg.obj.toString());
				break;
			case 205:
				redPointBackInfo(msg.obj.toString());
				break;
			case 206:
				readBackInfo3(msg.obj.toString());
				break;
			case 207:// 预警单转交生产部
				moveQHOrderBackInfo1(msg.obj.toString());
				break;
			// 404 is the network-failure code and shows a toast in place of parsing a reply.
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
		}
	}

	public void getRedPointHttp() {
		// A new XutilsHttpUtil replaces the field, which later read-flag and transfer requests
		// then reuse.
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_CaiGouCount&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Reads cpqh and wlqh from the data object into point3 and point4. If any of the three keys is
	 * missing, getString throws, the error is printed and both badges keep their old values.
	 */
	private void redPointBackInfo(String value) {
		try {
			JSONObject jb = new JSONObject(value);
			String state = jb.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(this, jb.getString("msg"));
				return;
			}
			JSONObject jbd = new JSONObject(jb.getString("data"));
			String cgd = jbd.getString("cgd");// 采购单
			String cpqh = jbd.getString("cpqh");// 成品缺货
			String wlqh = jbd.getString("wlqh");// 物料缺货
			redPointInit(cpqh, point3);
			redPointInit(wlqh, point4);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
}
