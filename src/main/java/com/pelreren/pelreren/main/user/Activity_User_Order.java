/*
 * Shows the user's orders as a scrollable row of status tabs above a fragment area. titleInit
 * builds one header view and one fragment for each entry of the parallel typeArray2/typeidArray2
 * arrays, so header index, fragment index and status id line up. A tab click scrolls the header,
 * moves the highlight and asks FragmentTabAdapter to show that index. stateid tracks the selected
 * status and decides how the search button talks to the current fragment. The add button opens a
 * two-entry list dialog that starts either the sales-area screen or the statement screen.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.fragment.Fragment_OrderSalesMan;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_MyAddress;

import java.util.ArrayList;

public class Activity_User_Order extends FragmentActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView back,imgsearch,Add;
	private Dialog_List dialog_List;
	private TextView titleName;
	private LinearLayout header_ll;
	private Fragment_Search_FileText fragSearch;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Starts at "9", the id of tab 0, which is the tab titleInit highlights first.
	 */
	private String stateid = "9";
	private XutilsHttpUtil xhu = null; // xUtils 封装Http请求

	private TextView textTitleOld;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private ArrayList<TextView> listTxt = new ArrayList<TextView>();
	/**
	 * Both arrays are read by the same index: label i goes with status id i, and titleInit builds
	 * fragment i from id i.
	 */
	private String[] typeArray2 = { "待审核","销售退货","备货中","等待出库","发货中","全部"};
	private String[] typeidArray2 = { "9","2000","0","1","3","1001"};
	private FragmentTabAdapter fragmentAdapter;
	private String kwStr = "";
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;
	/**
	 * Sends the "updatauserforcompany" broadcast whatever roleid is passed in.
	 */
	private ChangRedPoit changRedPoit = new ChangRedPoit() {
		
		@Override
		public void updateRedPoit(String roleid) {
				Intent intent = new Intent("updatauserforcompany");
				sendBroadcast(intent);
			}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_expense);

		BaseApplication.getInstance().addActivity(this);

		// Views must be looked up before listeners are attached and before initDate builds the
		// tabs into header_ll.
		findViewById();
		setListener();
		initDate();
	}

	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		Add = (ImageView) findViewById(R.id.img_add);
		imgsearch = (ImageView) findViewById(R.id.img_search);
		titleName = (TextView) findViewById(R.id.titleName);
		header_ll = (LinearLayout) findViewById(R.id.header_ll);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		titleName.setText("我的订单");
	}

	protected void setListener() {
		back.setOnClickListener(this);
		Add.setOnClickListener(this);
		imgsearch.setOnClickListener(this);
	}

	protected void initDate() {
		titleInit();
	}

	private void titleInit() {

		int length = typeArray2.length;
		// Only the header views are cleared; listTxt and fragmentList are only appended to, so
		// they match the header only after a single call.
		header_ll.removeAllViews();
		for (int i = 0; i < length; i++) {
			final View coupon_home_ad_item = LayoutInflater.from(this).inflate(
					R.layout.layout_work_title, null);
			final TextView tv = (TextView) coupon_home_ad_item
					.findViewById(R.id.titleText);
			TextView count = (TextView) coupon_home_ad_item
					.findViewById(R.id.point);
			tv.setText(typeArray2[i]);
			// The index stored in the tag is what the click listener reads back to find the child
			// view, the status id and the fragment.
			coupon_home_ad_item.setTag(R.id.text, Integer.valueOf(i));
			header_ll.addView(coupon_home_ad_item);
			// listTxt gathers each tab's point view in the same tab order.
			listTxt.add(count);
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.common_blue));
				textTitleOld = tv;
			} else {
				tv.setTextColor(getResources().getColor(R.color.grey_text));
			}
			// The "2000" status gets a return-order fragment with an empty bundle; every other
			// status gets a database-backed order fragment given its id under "state".
			if(typeidArray2[i].equals("2000"))
			{
				Bundle bundle = new Bundle();
				Fragment_OrderSalesMan_TuiHuo fragmentType = new Fragment_OrderSalesMan_TuiHuo();
				fragmentType.setArguments(bundle);
				fragmentList.add(fragmentType);  
			}else
			{
				Bundle bundle = new Bundle();
				bundle.putString("state", typeidArray2[i]);
				Fragment_OfficeWork_MyOrderFromDataBase fragmentType = new Fragment_OfficeWork_MyOrderFromDataBase();
				fragmentType.setArguments(bundle);
				fragmentList.add(fragmentType);  
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) coupon_home_ad_item.getTag(R.id.text);
					View v1 = header_ll.getChildAt(i);
					int w = tv.getWidth();
					DisplayMetrics metrics = getResources()
							.getDisplayMetrics();
					int screenWidth = metrics.widthPixels;

					// Centers the tapped tab: scroll x = left - (screenWidth/2 - w/2); for example
					// left 900, screen 1080 and width 200 give 900 - (540 - 100) = 460.
					horizontalScrollView.smoothScrollTo(v1.getLeft()
							- (screenWidth / 2 - w / 2), 0);
					textTitleOld.setTextColor(getResources().getColor(
							R.color.grey_text));
					tv.setTextColor(getResources().getColor(
							R.color.common_blue));
					textTitleOld = tv;
					// Tapping the selected tab again only recolors it; the fragment is switched
					// only when the status changes.
					if(!stateid.equals(typeidArray2[i]))
					{
						stateid =  typeidArray2[i];
						fragmentAdapter.getFragment(i);
					}
				}
			});
			 
		}
		
		// These are the add dialog's two entries; onClick matches them by these exact names.
		Entity_Sign es2 = new Entity_Sign();
		es2.setName("查看我的销售区域");
		listSelect.add(es2);
		
		Entity_Sign es3 = new Entity_Sign();
		es3.setName("查看我的对账单");
		listSelect.add(es3);
		
		// 初始化Adapter
		fragmentAdapter = 
				new FragmentTabAdapter(getSupportFragmentManager(), 
						fragmentList, R.id.tab_content, 0);


	}
	
	/**
	 * The DataOrderAll_DataBase singleton is fetched on the first call and reused after that; both
	 * branches then run xiaoshoudanSave.
	 */
	public void setDataHttp() {
		if(dataOrderAll_dataBase == null)
		{
			dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
			dataOrderAll_dataBase.xiaoshoudanSave();
		}else
		{
			dataOrderAll_dataBase.xiaoshoudanSave();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == imgsearch) {
			// On the "2000" tab a search bar opens and each keyword is passed to the current
			// fragment; on other tabs the current fragment's getSearchHttp runs at once with no
			// keyword.
			if(stateid.equals("2000"))
			{
				fragSearch = new Fragment_Search_FileText(getWindow().getDecorView(),this);
				fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
				fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {

					@Override
					public void getKW(String kw) {
						kwStr = kw;
						Fragment_OrderSalesMan frag = (Fragment_OrderSalesMan) fragmentAdapter.getCurrentFragment();
						frag.getSearchHttp(kwStr);
					}
				});
			}else
			{
					Fragment_OfficeWork_MyOrderFromDataBase frag = (Fragment_OfficeWork_MyOrderFromDataBase) fragmentAdapter.getCurrentFragment();
					frag.getSearchHttp();
			}

		}else if (v == Add) {
			dialog_List = new  Dialog_List(this);
			dialog_List.dialogInit(listSelect);
			dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

				@Override
				public void itemClick(String name_en, String name_cn) {
					if (name_cn.equals("查看我的销售区域")) {
						// Opens Activity_MyAddress for a result with request code 1, passing the
						// salearea id stored under user_info together with the user's id and name.
						Intent intent = new Intent(Activity_User_Order.this, Activity_MyAddress.class);
						intent.putExtra("src", "kan");
						String yzaddressid = Utils.Get_Data_From(Activity_User_Order.this, "user_info", "salearea");
						intent.putExtra("id", yzaddressid);
						intent.putExtra("yid", UserData.UserId(Activity_User_Order.this));
						intent.putExtra("ywyname", UserData.UserName(Activity_User_Order.this));
						intent.putExtra("type", "sheng");
						startActivityForResult(intent, 1);
					} else if (name_cn.equals("查看我的对账单")) {
						Intent intent = new Intent();
						intent.setClass(Activity_User_Order.this, Activity_Table_KuaiJi_ShouKuan.class);
						Entity_User user = new Entity_User();
						user.setUserid(UserData.UserId(Activity_User_Order.this));
						user.setUsername(UserData.UserName(Activity_User_Order.this));
						user.setMobile(UserData.UserAccount(Activity_User_Order.this));
						// Role "6" gives the user isywy "0"; any other role gives "1".
						if (UserData.UserRole(Activity_User_Order.this).equals("6")) {
							user.setIsywy("0");
						} else {
							user.setIsywy("1");
						}
						intent.putExtra("src", "kuaiji_fanli");
						intent.putExtra("ftype", "my");
						intent.putExtra("data", user);
						startActivity(intent);
					}
				}
			});
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

	}

    public interface ChangRedPoit{
		public void updateRedPoit(String s);

	}

}
