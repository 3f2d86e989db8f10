/*
 * Builds a "my orders" screen whose header row holds six tabs, one for each entry in the parallel
 * arrays typeArray2 and typeidArray2, each paired with a child fragment held by a
 * FragmentTabAdapter. onCreateView inflates the layout once, then wires views, listeners and tabs
 * in that order. Tapping a tab scrolls it to the centre, recolours it and switches the shown
 * fragment when its state code changes. The search and add buttons read the shared stateid and the
 * adapter's current fragment to decide what to run or launch.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.fragment.Fragment_OrderSalesMan;
import com.pelreren.pelreren.main.user.Fragment_OfficeWork_MyOrderFromDataBase;
import com.pelreren.pelreren.main.user.Fragment_OrderSalesMan_TuiHuo;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_MyAddress;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class Fragment_User_Order extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView back, Add;
	private TextView titleName;
	private ImageView imgsearch;
	
	/**
	 * Code of the selected tab; it starts as "9", the first entry of typeidArray2, so it matches
	 * the tab highlighted at startup.
	 */
	private String stateid = "9";
    private XutilsHttpUtil xhu = null;
    private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private ArrayList<TextView> listTxt = new ArrayList<TextView>();
	/**
	 * Labels and state codes are matched by index, and titleInit adds one fragment per index in
	 * the same order, so both arrays must keep equal length and order.
	 */
	private String typeArray2[] ={"待审核","销售退货","备货中", "等待出库","发货中","全部"};
	private String typeidArray2[] ={"9","2000","0","1","3","1001"};
	private LinearLayout header_ll;
	private TextView textTitleOld;
	private HorizontalScrollView  horizontalScrollView;
	private RelativeLayout RelativeLayout01 = null;
	
	private String kwStr = "";
	private Fragment_Search_FileText fragSearch;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private View view=null;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later onCreateView call returns it without
		// inflating again or rebuilding the tabs.
		if (view==null){
		    view = inflater.inflate(R.layout.activity_user_expense,container,false);
			findViewById();
			setListener();
			othenDate();
		}
		return view;
	}
	
	/**
	 * Must run before setListener, which uses the fields set here.
	 */
	protected void findViewById() {
		back = (ImageView)view. findViewById(R.id.img_back);
		Add = (ImageView)view.  findViewById(R.id.img_add);
		RelativeLayout01 = (RelativeLayout)view. findViewById(R.id.RelativeLayout01);
		imgsearch = (ImageView)view.findViewById(R.id.img_search);
		titleName = (TextView)view. findViewById(R.id.titleName);
		header_ll = (LinearLayout)view.findViewById(R.id.header_ll);
		RelativeLayout01.setVisibility(View.GONE);
		horizontalScrollView = (HorizontalScrollView)view.findViewById(R.id.horizontalScrollView);
		titleName.setText("我的订单");
	}

	protected void setListener() {
		back.setOnClickListener(this);
		Add.setOnClickListener(this);
		imgsearch.setOnClickListener(this);
	}

	protected void othenDate() {

		titleInit();
		
	}
	
	/**
	 * Sends a broadcast with action "updatauserforcompany" whenever updateRedPoit is called,
	 * whatever comeFrom holds.
	 */
	private ChangRedPoit changRedPoit = new ChangRedPoit() {
		@Override
		public void updateRedPoit(String comeFrom) {
			Intent intent = new Intent("updatauserforcompany");
			getActivity().sendBroadcast(intent);
		}
	};
	
	private void titleInit() {
		int length = typeArray2.length;
		// Emptying the header and fragment list first keeps a repeated call from adding a second
		// set of tabs.
		header_ll.removeAllViews();
		fragmentList.clear();
		for (int i = 0; i < length; i++) {
			final View coupon_home_ad_item = LayoutInflater.from(getActivity())
					.inflate(R.layout.layout_work_title, null);
			final TextView text = (TextView) coupon_home_ad_item
					.findViewById(R.id.titleText);
			final TextView point = (TextView) coupon_home_ad_item
					.findViewById(R.id.point);
			text.setText(typeArray2[i]);
			// The tab index is stored on the item so the click handler can look up the header
			// child and the state code for this tab.
			coupon_home_ad_item.setTag(R.id.text, i);
			header_ll.addView(coupon_home_ad_item);
			// point views are collected in tab order, so listTxt index i belongs to tab i.
			listTxt.add(point);
			if (i == 0) {
				text.setTextColor(getResources().getColor(R.color.common_blue));
				textTitleOld = text;
			} else {
				text.setTextColor(getResources().getColor(R.color.grey_text));
			}

            // The "2000" tab gets the sales-return fragment with an empty bundle. Every other tab
            // gets the order fragment, with its state code passed under "state".
            if(typeidArray2[i].equals("2000")){
                Bundle mBundle5 = new Bundle();
                Fragment_OrderSalesMan_TuiHuo fragment5 = new Fragment_OrderSalesMan_TuiHuo();
                fragment5.setArguments(mBundle5);
                fragmentList.add(fragment5);
            }else{
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("src", "fragment");
                mBundle1.putString("state", typeidArray2[i]);
                Fragment_OfficeWork_MyOrderFromDataBase fragment1 = new Fragment_OfficeWork_MyOrderFromDataBase();
                fragment1.setArguments(mBundle1);
                fragmentList.add(fragment1);
            }
            text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					int tag_pos = (int) coupon_home_ad_item.getTag(R.id.text);
					View child = header_ll.getChildAt(tag_pos);
					int width = text.getWidth();
					// 屏幕宽度
					int screenWidth = getResources().getDisplayMetrics().widthPixels;
					// Left offset that puts the tab in the middle of the screen. For example,
					// screenWidth 1080, tab width 200 and child left 900 give 900 - (540 - 100) =
					// 460.
					int left = child.getLeft() - (screenWidth / 2 - width / 2);

					horizontalScrollView.smoothScrollTo(left, 0);

					// Only the previous and the new label change colour, so exactly one tab stays
					// blue.
					textTitleOld.setTextColor(getResources().getColor(R.color.grey_text));
					text.setTextColor(getResources().getColor(R.color.common_blue));
					textTitleOld = text;

					// Tapping the tab that is already selected leaves the adapter alone, so its
					// fragment is not switched again.
					if (!stateid.equals(typeidArray2[tag_pos])) {
						stateid = typeidArray2[tag_pos];
						fragmentAdapter.getFragment(tag_pos);
					}
				}
			});
		}

		// These names are compared as literal strings in the add-dialog click handler, so the text
		// here and there must stay identical.
		Entity_Sign enty=new Entity_Sign();
		enty.setName("查看我的销售区域");
		listSelect.add(enty);
		Entity_Sign enty2=new Entity_Sign();
		enty2.setName("查看我的对账单");
		listSelect.add(enty2);


		// Created only after the loop fills fragmentList, so the adapter sees all six fragments in
		// tab order, shown in R.id.tab_content.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
	}
	
	/**
	 * Gets the DataOrderAll_DataBase instance on the first call only; both branches then call
	 * xiaoshoudanSave.
	 */
	public void setDataHttp(){
        if (dataOrderAll_dataBase==null){
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getActivity());
            dataOrderAll_dataBase.xiaoshoudanSave();
        }else{
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
	}
	/**
	 * Same logic as the search branch of onClick.
	 */
	public void getSearchLayout(){
        if (stateid.equals("2000")) {
            fragSearch = new Fragment_Search_FileText(getActivity().getWindow().getDecorView(), getActivity());
            fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
            fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
                @Override
                public void getKW(String arr) {
                    kwStr = arr;
                    Fragment_OrderSalesMan fragment = (Fragment_OrderSalesMan) fragmentAdapter.getCurrentFragment();
                    fragment.getSearchHttp(kwStr);
                }
            });
        }else{
            Fragment_OfficeWork_MyOrderFromDataBase fragment = (Fragment_OfficeWork_MyOrderFromDataBase) fragmentAdapter.getCurrentFragment();
            fragment.getSearchHttp();
        }
    }

	@Override
	public void onClick(View v) {
		if (v == imgsearch) {

            // For the return tab, a search box is opened and each entered keyword goes to the
            // current fragment's getSearchHttp. Other tabs call their fragment's getSearchHttp
            // with no keyword.
            if (stateid.equals("2000")) {
                fragSearch = new Fragment_Search_FileText(getActivity().getWindow().getDecorView(), getActivity());
                fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
                fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
                    @Override
                    public void getKW(String arr) {
                        kwStr = arr;
                        Fragment_OrderSalesMan fragment = (Fragment_OrderSalesMan) fragmentAdapter.getCurrentFragment();
                        fragment.getSearchHttp(kwStr);
                    }
                });
            }else{
                Fragment_OfficeWork_MyOrderFromDataBase fragment = (Fragment_OfficeWork_MyOrderFromDataBase) fragmentAdapter.getCurrentFragment();
                fragment.getSearchHttp();
            }
        }

        else if (v == Add) {
            // A new dialog is built on each tap and filled with the two entries from listSelect.
            dialog_List = new Dialog_List(getActivity());
            dialog_List.dialogInit(listSelect);
            dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String id, String name) {
                    if (name.equals("查看我的销售区域")){
                        Intent intent = new Intent(getActivity(), Activity_MyAddress.class);
                        intent.putExtra("src", "kan");
                        // The area id comes from the stored "user_info" value under "salearea".
                        intent.putExtra("id", Utils.Get_Data_From(getActivity(),"user_info","salearea"));
                        intent.putExtra("yid", UserData.UserId(getActivity()));
                        intent.putExtra("ywyname", UserData.UserName(getContext()));
                        intent.putExtra("type", "sheng");
                        startActivityForResult(intent, 1);
                    }else if ((name.equals("查看我的对账单"))){
                        Intent intent = new Intent();
                        intent.setClass(getContext(),Activity_Table_KuaiJi_ShouKuan.class);
                        Entity_User user=new Entity_User();
                        user.setUserid(UserData.UserId(getContext()));
                        user.setUsername(UserData.UserName(getContext()));
                        user.setMobile(UserData.UserAccount(getContext()));
                        // Role "6" sets isywy to "0"; any other role sets it to "1".
                        if ((UserData.UserRole(getContext())).equals("6")) {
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
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// xhu is released only if it was set.
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}
	public interface ChangRedPoit {
		public void updateRedPoit(String comeFrom);
	}

}
