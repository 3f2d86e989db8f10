/*
 * Shows a product sales screen for the date range passed in as arguments, hosting a single
 * Fragment_XiaoLiang_ByProductToday child through a FragmentTabAdapter. onCreateView inflates the
 * layout once and runs findById, click, otherInit and typeInit in that order, so listeners attach
 * to found views and the child exists before any user action. Search keywords and start/end date
 * picks go to that child, which is always fetched with fragmentAdapter.getCurrentFragment().
 * Category, series and attribute lists are read from local text data and shown in one shared
 * Dialog_List, as is the one-entry menu behind imgAdd that opens
 * Activity_XiaoLiang_ProductByGuiGe.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByProduct;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品销量列表
 * 
 * */
public class Fragment_XiaoLiang_ProductToday extends Fragment implements View.OnClickListener{

	private String enddate;
	private String startdate;
	private ImageView back,imgAdd,imgSearch;
	private LinearLayout layoutTime,layoutType;
	private TextView titleName,text1time,text2time,text21,text22,text23;
	
	private View view;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    
	private String categoryid,seriesid,attrid,fashuotype;
	private String timeType,typeType,type,nameType,month,ftype;
	private String src = "";
	
	private Fragment_Search fragmentSearch;
	private TimeSelect timeSelect;
	private Dialog_List dialog_List;
	
	private String[] meauArray = new String[]{"归类相同规格数量"};
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>(),listCategory = new ArrayList<Entity_Sign>(),
			listSeries = new ArrayList<Entity_Sign>(),listAttr = new ArrayList<Entity_Sign>();
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The inflated view is kept in a field and returned again when the fragment's view is
		// recreated, so the init steps run only on the first call.
		if(view == null) {

			view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
			
			findById();
			click();
			otherInit();
			typeInit();
		}
		
		return view;
	}

	private void findById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		titleName = (TextView) view.findViewById(R.id.titleName);
		layoutType = (LinearLayout) view.findViewById(R.id.layout2);
		text21 = (TextView) view.findViewById(R.id.text21);
		text22 = (TextView) view.findViewById(R.id.text22);
		text23 = (TextView) view.findViewById(R.id.text23);
		layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
		text1time = (TextView) view.findViewById(R.id.text1time);
		text2time = (TextView) view.findViewById(R.id.text2time);
		
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	private void click() {
		text21.setOnClickListener(this);
		text22.setOnClickListener(this);
		text23.setOnClickListener(this);
		text1time.setOnClickListener(this);
		text2time.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		
		// Fragment_Search is built from the already inflated view, so findById must run before
		// this method.
		fragmentSearch = new Fragment_Search(view,getActivity());
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			
			@Override
			public void getKW(String kw) {
				// The cast holds because otherInit puts only one child, a
				// Fragment_XiaoLiang_ByProductToday, into fragmentList.
				Fragment_XiaoLiang_ByProductToday fragment = (Fragment_XiaoLiang_ByProductToday) fragmentAdapter.getCurrentFragment();
				fragment.getSearchKW(kw);
			}
		});
		
		dialog_List = new Dialog_List(getActivity());
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String name) {
				
				// Menu entries built in onClick carry only a name, so the choice is matched by its
				// label rather than by id.
				if(name.equals("归类相同规格数量")) {
					
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_XiaoLiang_ProductByGuiGe.class);
					// Only the end date is passed to the next screen; the start date is not sent.
					intent.putExtra("enddate", enddate);
					startActivity(intent);
				}
			}
		});
		
		timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			
			@Override
			public void timeOut(String time) {
				
				// onClick sets timeType to "1" for the start field or "2" for the end field just
				// before opening the picker, so it tells which text view the chosen time belongs
				// to.
				if(timeType.equals("1")) {
					
					// The new start date is checked against the current end text through
					// Utils.dateLongYMD; a positive result shows a toast and leaves both the field
					// and the child unchanged.
					if(Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time))>0) {
						
						DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
					}
					else {	
						
						text1time.setText(time);
						Fragment_XiaoLiang_ByProductToday fragment = (Fragment_XiaoLiang_ByProductToday) fragmentAdapter.getCurrentFragment();
						// The child reloads with both field values, so the bound not being edited
						// keeps its earlier value.
						fragment.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
					}
				}
				else {
					
					// For the end field the check runs against the start text instead, and a
					// negative result is rejected.
					if(Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time))<0) {
						
						DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
					}
					else {	
						
						text2time.setText(time);
						Fragment_XiaoLiang_ByProductToday fragment = (Fragment_XiaoLiang_ByProductToday) fragmentAdapter.getCurrentFragment();
						fragment.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
					}
				}
			}
		});
	}

	private void otherInit() {
		
		Bundle bundle = getArguments();
		if ( bundle != null ) {

			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
			
			// The title depends on enddate: equal to Utils.getCurrentTime_YMD(), equal to
			// Utils.getDateStr of that date with offset 1, or else the raw date with the suffix.
			// enddate must be present whenever arguments exist, or equals throws a
			// NullPointerException.
			if(enddate.equals(Utils.getCurrentTime_YMD())) {
				
				titleName.setText("今天产品销量");
			}
			else if(enddate.equals(Utils.getDateStr(Utils.getCurrentTime_YMD(), 1, "-"))) {
				
				titleName.setText("昨天产品销量");
			}
			else {			
	
				titleName.setText(enddate+"产品销量");	
			}
		}
		
		Bundle bundle1 = new Bundle();
		bundle1.putString("startdate", startdate);
		bundle1.putString("enddate", enddate);
		// categoryid, seriesid and attrid are not assigned anywhere before this point, so the
		// child receives null for them.
		bundle1.putString("categoryid", categoryid);
		bundle1.putString("seriesid", seriesid);
		bundle1.putString("attrid", attrid);
		
		Fragment_XiaoLiang_ByProductToday fragment1 = new Fragment_XiaoLiang_ByProductToday();
		fragment1.setArguments(bundle1);
		fragmentList.add(fragment1);
		
		// getChildFragmentManager makes the child owned by this fragment rather than by the
		// activity, and it is placed in the R.id.tab_content container.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
	}
	
	private void typeInit() {

		/* 类别 */
		if(!Utils.isEmpty(Utils.jsonFromTxt(getContext(), "pro_category"))) {

			// Each of the three blocks reads one local text source. A "state" of "false" returns
			// from the whole method, so the lists after it stay empty, while a JSONException is
			// only printed and the next block still runs.
			try {

				JSONObject json = new JSONObject(Utils.jsonFromTxt(getContext(), "pro_category"));
				if(json.getString("state").equals("false")) {
					return;
				}

				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for(int i = 0; i< jsonArray.length(); i++) {

					Entity_Sign sign = new Entity_Sign();

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					sign.setId(jsonObject.getString("id"));
					sign.setName(jsonObject.getString("name"));
					listCategory.add(sign);
				}
				
				Entity_Sign sign = new Entity_Sign();
				sign.setId("");
				sign.setName("全不选");
				// The "全不选" entry with an empty id goes in at index 0 after the loop, so for n
				// items in "data" the list holds n+1 with it first.
				listCategory.add(0,sign);
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/* 系列 */
		if(!Utils.isEmpty(Utils.jsonFromTxt(getContext(), "pro_series"))) {

			try {

				JSONObject json = new JSONObject(Utils.jsonFromTxt(getContext(), "pro_series"));
				if(json.getString("state").equals("false")) {
					return;
				}

				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for(int i = 0; i< jsonArray.length(); i++) {

					Entity_Sign sign = new Entity_Sign();

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					sign.setId(jsonObject.getString("id"));
					sign.setName(jsonObject.getString("name"));
					listSeries.add(sign);
				}
				
				Entity_Sign sign = new Entity_Sign();
				sign.setId("");
				sign.setName("全不选");
				listSeries.add(0,sign);
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/* 属性 */
		if(!Utils.isEmpty(Utils.jsonFromTxt(getContext(), "pro_attr"))) {

			try {

				JSONObject json = new JSONObject(Utils.jsonFromTxt(getContext(), "pro_attr"));
				if(json.getString("state").equals("false")) {
					return;
				}

				JSONArray jsonArray = new JSONArray(json.getString("data"));
				for(int i = 0; i< jsonArray.length(); i++) {

					Entity_Sign sign = new Entity_Sign();

					JSONObject jsonObject = jsonArray.getJSONObject(i);
					sign.setId(jsonObject.getString("id"));
					sign.setName(jsonObject.getString("name"));
					listAttr.add(sign);
				}
				
				Entity_Sign sign = new Entity_Sign();
				sign.setId("");
				sign.setName("全不选");
				listAttr.add(0,sign);
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == back) {

			getActivity().finish();
		}
		else if(v == text21) {	
			
			typeType = "1";
			// listSelect points at the stored list itself rather than a copy, and typeType records
			// which of the three lists the dialog is showing.
			listSelect = listCategory;
			dialog_List.dialogInit(listSelect);
		}	
		else if(v == text22) {	
			
			typeType = "2";
			listSelect = listSeries;
			dialog_List.dialogInit(listSelect);
		}	
		else if(v == text23) {	
			
			typeType = "3";
			listSelect = listAttr;
			dialog_List.dialogInit(listSelect);
		}	
		else if(v == imgAdd) {	
			
			// A new list is built here so that the category, series or attribute list that
			// listSelect may still point at is not overwritten with menu entries.
			listSelect = new ArrayList<Entity_Sign>();
			for (int i = 0; i < meauArray.length; i++) {
				
				Entity_Sign sign = new Entity_Sign();
				sign.setName(meauArray[i]);
				listSelect.add(sign);
			}
				
			dialog_List.dialogInit(listSelect);
		}	
		else if(v == imgSearch) {
			
			fragmentSearch.getSearchLayout();
		}	
		else if(v == text1time) {

			timeType = "1";
			timeSelect.getTime();
		}
		else if(v == text2time) {

			timeType = "2";
			timeSelect.getTime();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
