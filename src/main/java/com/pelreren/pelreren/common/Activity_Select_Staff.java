/*
 * Lets the user pick one or several staff members from a list fetched from the server, and returns
 * the picked names and ids to the caller. The caller's extras set the mode ("single" or "multi"),
 * the list source ("weekend", "tiaoxiu" or "injob") and any ids already chosen. Startup,
 * pull-to-refresh, search and the department/post/level popup all fetch through getPeopleListHttp.
 * The reply comes back through handlerMessage, which passes successful bodies to httpBackInfo to
 * rebuild the list and re-check the preselected rows. Row taps and the select-all toggle keep
 * checkCount in step with the rows' check flags, which decides whether the bottom bar shows, and
 * the confirm button packs the checked rows into the result intent.
 */
package com.pelreren.pelreren.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调休/周末 员工选择
 */
public class Activity_Select_Staff extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
,PullToRefreshListView.OnRefreshListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back,editDel;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata,ok,isSelectAll,titleName,search1;
	private LinearLayout bottomLayout,search,selectLayout,searchLayout;
	/**
	 * Filters picked in the popup; they stay empty strings until a choice is made and are sent as
	 * they are with every request.
	 */
	private String departId="",postId="",levelId="";
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	private Adapter_User adapter;
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private Pop_Select_Staff popSelect;
	private EditText searchEdit;
	/**
	 * oldPos is the previously tapped row and currentPos the latest one, both as indexes into
	 * list; checkCount is the number of rows now checked.
	 */
	private int oldPos,currentPos,checkCount;
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**typeSelect: single、multi*/
	private String typeSelect,src,selectid;
	/**
	 * Cleared in onDestroy so that handler messages handled after teardown no longer touch the
	 * views.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_select_staff, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView)view.findViewById(R.id.img_back);
		listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
		nodata=(TextView)view.findViewById(R.id.noData);
		ok=(TextView)view.findViewById(R.id.sendSMS);
		isSelectAll=(TextView)view.findViewById(R.id.isSelectAll);
		bottomLayout=(LinearLayout)view.findViewById(R.id.bottomLayout);
		titleName=(TextView)view.findViewById(R.id.titleName);
		search1=(TextView)view.findViewById(R.id.search1);
		search=(LinearLayout)view.findViewById(R.id.search);
		selectLayout=(LinearLayout)view.findViewById(R.id.selectLayout);
		searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
		editDel=(ImageView)view.findViewById(R.id.searchDel);
		searchEdit=(EditText)view.findViewById(R.id.searchEdit);
	}

	@Override
	protected void setListener() {
		selectLayout.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		ok.setOnClickListener(this);
		isSelectAll.setOnClickListener(this);
		back.setOnClickListener(this);
		search1.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		// Each reply carries the whole list and replaces it, so paging is switched off and
		// onLoadMore does nothing.
		listView.setOnCanLoadMore(false);
		// Reads the extras that getPeopleListHttp and the click handlers rely on; whenever extras
		// are present, "type" and "src" are expected in them.
		receiveValue();
	}

	private void receiveValue() {
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null) {
			typeSelect=bundle.getString("type");
			src=bundle.getString("src");
			selectid=bundle.getString("id", ""); // null from a 职能 row built from the resources, which has no head
			// The bottom bar, and the select-all toggle in multi mode, show at start only when ids
			// were passed in, because only then can rows arrive already checked.
			if (!Utils.isEmpty(selectid)) {
				if (typeSelect.equals("multi")) {
					isSelectAll.setVisibility(View.VISIBLE);
				}
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (src.equals("weekend")) {
				titleName.setText("已设周末员工");
			}else if (src.equals("tiaoxiu")) {
				titleName.setText("已设调休员工");
			}else if (src.equals("injob")) {
				titleName.setText("在职员工");
			}
		}
	}

	@Override
	protected void initDate() {
		// One holder is handed to both the popup and the HTTP helper, and handlerMessage receives
		// what is posted to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		popSelect=new Pop_Select_Staff(this, handlerHolder);
		popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {

			@Override
			public void getId(String dId, String pId, String lId) {
				// The popup's choice replaces all three filters at once and starts a fresh fetch
				// with them.
				departId=dId;
				postId=pId;
				levelId=lId;
				getPeopleListHttp();
			}
		});
		dialog=DialogFactory.loadDialogTran(Activity_Select_Staff.this,getString(R.string.isloading));
		xhu=new XutilsHttpUtil(Activity_Select_Staff.this,handlerHolder);
		getPeopleListHttp();
	}

	private void getPeopleListHttp() {
		// A new request is built on each call from the current src, search text and filters, so
		// refresh and search always use the latest inputs; the reply arrives later as message 200
		// or 404.
		params=new RequestParams();
		params.addQueryStringParameter("companyid",UserData.CompanyId(Activity_Select_Staff.this));
		// An src other than these three sends no type parameter.
		if (src.equals("weekend")) {
			params.addQueryStringParameter("type","5");
		}else if (src.equals("tiaoxiu")) {
			params.addQueryStringParameter("type","6");
		}else if (src.equals("injob")) {
			params.addQueryStringParameter("type","2");
		}
		params.addQueryStringParameter("kw",searchEdit.getText().toString());
		params.addQueryStringParameter("departid",departId);
		params.addQueryStringParameter("postid",postId);
		params.addQueryStringParameter("levelid",levelId);
		xhu.xutilsHttp("account=YOUR_ACCOUNT&act=GetUser&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
	}

	private void httpBackInfo(String backinfo) {
		try {
			JSONObject body=new JSONObject(backinfo);
			// A reply without "state" or "msg" throws JSONException and is handled in the catch
			// below.
			String state=body.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Activity_Select_Staff.this, body.getString("msg"));
				listView.onRefreshComplete();
			}else{
				Type listType = new TypeToken<List<Entity_User>>(){}.getType();
				// The parsed list replaces the old one, so a new adapter is created below rather
				// than notifying the old one.
				list.clear();
				list=new Gson().fromJson(body.getString("data"),listType);
				// Rows come back from the server unchecked, so the counters are reset and then
				// rebuilt from selectid.
				checkCount=0;
				oldPos=0;
				for (int i = 0; i < list.size(); i++) {
					if (typeSelect.equals("single")) {
						if (selectid.equals(list.get(i).getId())) {
							list.get(i).setCheck(true);
							// Moves the match to the top: with [A,B,C] and C matching at i=2, add
							// gives [C,A,B,C] and remove(3) leaves [C,A,B], so index 0 is the
							// checked row.
							list.add(0,list.get(i));
							list.remove(i+1);
							oldPos=0;
							currentPos=0;
							checkCount=1;
							break;
						}
					}else{
						// In multi mode checkCount is the number of returned rows whose id was
						// passed in.
						for (int j = 0; j < Utils.strToArray(selectid,",").length; j++) {
							if (list.get(i).getId().equals(Utils.strToArray(selectid,",")[j])) {
								list.get(i).setCheck(true);
							}
						}
						if (list.get(i).getCheck()) {
							checkCount++;
						}
					}
				}
				if (list.size()==0) {
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
				}
				adapter=new Adapter_User(Activity_Select_Staff.this, list,2);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			}
		} catch (JSONException e) {
			// A malformed body still ends the refresh spinner and shows the network-error toast.
			System.out.println(e.toString());
			listView.onRefreshComplete();
			DialogFactory.showToast(Activity_Select_Staff.this,getResources().getString(R.string.internet_less));
		}
	}
	/**下拉刷新*/
	@Override
	public void onRefresh() {
		getPeopleListHttp();
	}
	/**加载更多*/
	@Override
	public void onLoadMore() {
	}
	@Override
	public void onClick(View v) {
		if (v==back) {
			this.finish();
		}else if (v==search) {
			// Closing the search bar clears the keyword and fetches the unfiltered list again;
			// opening it shows the keyboard and focuses the field.
			if (searchLayout.getVisibility()==View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(Activity_Select_Staff.this, v);
				searchEdit.setText("");
				dialog=DialogFactory.loadDialogBlack(Activity_Select_Staff.this,getString(R.string.isloading));
				getPeopleListHttp();
			}else{
				Utils.toggleInput(Activity_Select_Staff.this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if (v==selectLayout) {
			popSelect.showAsDropDown(v);
		}else if (v==editDel) {
			searchEdit.setText("");
		}else if (v==search1) {
			dialog=DialogFactory.loadDialogBlack(Activity_Select_Staff.this,getString(R.string.isloading));
			getPeopleListHttp();
		}else if (v==isSelectAll) {
			// The label itself holds the toggle state: while it reads "全选", the next tap checks
			// every row.
			if (isSelectAll.getText().toString().equals("全选")) {
				isSelectAll.setText("全不选");
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(true);
				}
				checkCount=list.size();
			}else{
				isSelectAll.setText("全选");
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setCheck(false);
				}
				checkCount=0;
			}
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			if (checkCount==0) {
				bottomLayout.setVisibility(View.GONE);
			}else if(checkCount>0){
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else if (v==ok) {
			if (typeSelect.equals("single")) {
				Intent intent=new Intent();
				// In single mode currentPos points to a checked row only when checkCount is above
				// zero, so otherwise empty strings are returned.
				if (checkCount==0) {
					intent.putExtra("name", "");
					intent.putExtra("id", "");
				}else{
					intent.putExtra("name", list.get(currentPos).getUsername());
					intent.putExtra("id", list.get(currentPos).getId());
				}
				// The caller receives RESULT_CANCELED with the data attached, so it has to read
				// the extras rather than test for RESULT_OK.
				setResult(Activity.RESULT_CANCELED, intent);
				this.finish();
			}else if (typeSelect.equals("multi")) {
				// Checked rows are joined in list order, e.g. rows with ids 3 and 7 give id "3,7"
				// after the trailing comma is cut.
				String name="",id="";
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCheck()) {
						name+=list.get(i).getUsername()+",";
						id+=list.get(i).getId()+",";
					}
				}
				// strip the trailing comma, if anything was checked
				if (name.length()>0) {
					name=name.substring(0,name.length()-1);
				}
				if (id.length()>0) {
					id=id.substring(0,id.length()-1);
				}
				Intent intent=new Intent();
				intent.putExtra("id", id);
				intent.putExtra("name", name);
				int result = Activity.RESULT_CANCELED;
				setResult(result, intent);
				this.finish();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position runs one ahead of the index in list, so one is subtracted to address
		// the data row.
		currentPos=position-1;
		if (typeSelect.equals("single")) {
			if (list.get(currentPos).getCheck()) {
				checkCount--;
				list.get(currentPos).setCheck(false);
			}else{
				checkCount++;
				list.get(currentPos).setCheck(true);
			}
			// Only one row stays checked. With row 0 checked, tapping row 2 raises checkCount to
			// 2, then unchecks row 0 and lowers it back to 1. Tapping row 2 again unchecks it and
			// leaves checkCount at 0.
			if (oldPos!=currentPos) {
				if (list.get(oldPos).getCheck()) {
					checkCount--;
				}
				list.get(oldPos).setCheck(false);
			}
			oldPos=currentPos;
			bottomLayout.setVisibility(View.VISIBLE);
		}else if (typeSelect.equals("multi")) {
			if (list.get(currentPos).getCheck()) {
				checkCount--;
				list.get(currentPos).setCheck(false);
			}else{
				checkCount++;
				list.get(currentPos).setCheck(true);
			}
			// The label reads "全不选" only when every row is checked; any unchecked row brings "全选"
			// back.
			if (checkCount<list.size()) {
				isSelectAll.setText("全选");
			}else{
				isSelectAll.setText("全不选");
			}
			if (checkCount==0) {
				isSelectAll.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
			}else if (checkCount>0){
				isSelectAll.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		// The adapter already exists here, because rows can only be tapped after a successful
		// reply has set it.
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Drops pending messages so that queued replies are not delivered after teardown.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu!=null) {
			// Lets the HTTP helper end any request still in flight.
			xhu.httpFinish();
		}
	}
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Every reply, good or bad, first closes the loading dialog that was opened before the
			// request.
			DialogFactory.dialogDismiss(Activity_Select_Staff.this, dialog);
			switch (msg.what) {
				case 200:
					String HttpBack = msg.obj.toString();// 接口返回信息
					httpBackInfo(HttpBack);
					break;
				case 404:// 获取不成功
					// On failure the old rows stay on screen; the empty-state view shows only if
					// nothing was loaded before.
					listView.onRefreshComplete();
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(Activity_Select_Staff.this,getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
}
