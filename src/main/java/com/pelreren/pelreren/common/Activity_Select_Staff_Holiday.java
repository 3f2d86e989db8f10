/*
 * Shows a pull-to-refresh list of staff fetched from a server, lets the user check rows, and
 * returns the checked ids and names as comma-joined strings in the result Intent. initDate builds
 * the handler holder, filter popup, loading dialog and HTTP helper, then requests the list. Every
 * reply arrives in handlerMessage, which dismisses the dialog and passes a 200 reply to
 * httpBackInfo to rebuild the list and adapter. The filter popup, the search field and the
 * pull-down all re-run getPeopleListHttp with the current filters. checkCount is shared by the
 * parse step, row taps and the select-all toggle, and decides whether the bottom bar shows.
 */
package com.pelreren.pelreren.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class Activity_Select_Staff_Holiday extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshListView.OnRefreshListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back,editDel;
	private TextView nodata;		
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_User adapter;
	private LinearLayout bottomLayout,selectLayout,search,searchLayout;
	private TextView isSelectAll,search1,titleName,ok;
	/**
	 * checkCount is kept by hand rather than recounted from list, so every path that changes a
	 * row's check must adjust it to match.
	 */
	private int checkCount,currentPos,oldPos;
	private EditText searchEdit;
	/**
	 * departId, postId and levelId start empty and are sent as filters on every request; selectid
	 * holds comma-separated ids to pre-check; src picks the type parameter.
	 */
	private String departId="",postId="",levelId="",selectid,src;//员工参数，已选的ID，来源
	private Pop_Select_Staff popSelect;
	private XutilsHttpUtil xhu=null;
	private RequestParams params;
	/**
	 * Starts empty so handlerMessage can test its size before any reply arrives; httpBackInfo
	 * replaces it with a new list on each successful reply.
	 */
	private ArrayList<Entity_User> list=new ArrayList<Entity_User>();
	private HandlerUtils.HandlerHolder handlerHolder=null; 
	/**
	 * Set to false in onDestroy so messages that still reach handlerMessage afterwards touch no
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
		// Loading more is switched off because each request returns the whole filtered list, and
		// onLoadMore does nothing.
		listView.setOnCanLoadMore(false);	
		receiveValue();		
	}

	/**
	 * Reads the launch extras; a non-empty "id" means some staff are already chosen, so the
	 * select-all label and bottom bar show from the start.
	 */
	private void receiveValue(){
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			src=bundle.getString("src");
			selectid=bundle.getString("id");
			if(!Utils.isEmpty(selectid)){
				isSelectAll.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);				
			}
			titleName.setText("在职员工");
		}
	}
	
	@Override
	protected void initDate() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		popSelect=new Pop_Select_Staff(this,handlerHolder);
		// The popup reports department, post and level ids; storing them in fields before
		// requesting makes later searches and refreshes keep the same filters.
		popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
			
			@Override
			public void getId(String id1, String id2, String id3) {
				departId=id1;postId=id2;levelId=id3;
				getPeopleListHttp();
			}
		});
		dialog=DialogFactory.loadDialogTran(this, getString(R.string.isloading));	
		xhu=new XutilsHttpUtil(this,handlerHolder);
		getPeopleListHttp();
	}
	
	/**
	 * Builds a fresh query on each call from the company id, the src-dependent type, the search
	 * text and the three filter ids, so the list always reflects the current screen state. The
	 * reply comes back through handlerMessage. It reads src, so receiveValue must have stored it
	 * first.
	 */
	private void getPeopleListHttp(){
		params=new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(this));
		// src "weekend" and "tiaoxiu" send different type values; any other src sends no type at
		// all.
		if(src.equals("weekend")){
			params.addQueryStringParameter("type", "10");
		}else if(src.equals("tiaoxiu")){
			params.addQueryStringParameter("type", "2");
		}
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		params.addQueryStringParameter("departid", departId);
	    params.addQueryStringParameter("postid", postId);
	    params.addQueryStringParameter("levelid", levelId);
		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}	
	
	/**
	 * Parses a JSON reply with "state", "msg" and "data". A "false" state shows the server message
	 * and leaves the current list in place.
	 */
	private void httpBackInfo(String msg){
		try {
			JSONObject jsonObject=new JSONObject(msg);
			String states=jsonObject.getString("state");
			if(states.equals("false")){
				DialogFactory.showToast(this, jsonObject.getString("msg"));
				listView.onRefreshComplete();
				return;
			}
			Type type=new TypeToken<List<Entity_User>>(){}.getType();
			// The old list is discarded, so checks made by tapping rows before a refresh are not
			// carried over; only ids in selectid are re-marked below.
			list=(ArrayList<Entity_User>)new Gson().fromJson(jsonObject.getString("data"), type);
			// checkCount is rebuilt from the rows that end up checked in this response.
			checkCount=0;
			// Example: selectid "5,9" and a reply with ids 3, 5 and 9 marks the last two rows and
			// leaves checkCount at 2.
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j <Utils.strToArray(selectid, ",").length; j++) {
					if(list.get(i).getId().equals(Utils.strToArray(selectid, ",")[j])){
						list.get(i).setCheck(true);
					}
				}
				if(list.get(i).getCheck()){
					checkCount++;
				}
			}
			if(list.size()==0){
				nodata.setVisibility(View.VISIBLE);
			}else{
				nodata.setVisibility(View.GONE);
			}
			// A new adapter is made on each reply because list is now a different object from the
			// one the old adapter held.
			adapter=new Adapter_User(Activity_Select_Staff_Holiday.this,list);
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onRefreshComplete();
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
		}
	}

	@Override
	public void onRefresh() {
		getPeopleListHttp();
	}

	@Override
	public void onLoadMore() {
		
	}
		
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==search){
			if(searchLayout.getVisibility()==View.VISIBLE){
				searchLayout.setVisibility(View.GONE);
				Utils.hideInput(Activity_Select_Staff_Holiday.this, v);
				searchEdit.setText("");
				dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getPeopleListHttp();
			}else{
				Utils.toggleInput(Activity_Select_Staff_Holiday.this);
				searchLayout.setVisibility(View.VISIBLE);	
				searchEdit.requestFocus();
			}		
		}else if(v==selectLayout){
			popSelect.showAsDropDown(v);
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==search1){
			dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getPeopleListHttp();
		}else if(v==isSelectAll){
		    String selectText=isSelectAll.getText().toString();
			if(selectText.equals("全选")){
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
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
			if(checkCount==0){
				bottomLayout.setVisibility(View.GONE);
			}else if(checkCount>0){
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else if(v==ok){
			// Joins checked usernames and ids, each followed by a comma, then cuts the last
			// character; rows A (id 5) and B (id 9) give "A,B" and "5,9".
			String userName="";
			String ids="";
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getCheck()){
					userName=userName+list.get(i).getUsername()+",";
					ids=ids+list.get(i).getId()+",";
				}
			}
			// Nothing is returned when no row is checked, because substring(0, -1) on an empty
			// string throws.
			if(userName.length()==0){
				return;
			}
			String u=userName.substring(0, userName.length()-1);
			String d=ids.substring(0, ids.length()-1);
			Intent intent=new Intent();
	        intent.putExtra("id", d);
	        intent.putExtra("name", u);
	        setResult(0, intent);
	        finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// the list has a header row, so shift the position by one
		currentPos=position-1;
		if(list.get(currentPos).getCheck()){
			checkCount--;
			list.get(currentPos).setCheck(false);
		}else{
			checkCount++;
			list.get(currentPos).setCheck(true);
		}
		// The label shows the select-all text until every row is checked; with 3 rows, the third
		// check makes checkCount 3 and flips it to the clear-all text.
		if(checkCount<list.size()){
			isSelectAll.setText("全选");
		}else{
			isSelectAll.setText("全不选");
		}
		// When the last check is removed, both the select-all label and the bottom bar hide; the
		// first new check shows them again.
		if(checkCount==0){
			isSelectAll.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}else if(checkCount>0){
			isSelectAll.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds each Entity_User to a row with name, mobile, getMoshi text and a checkbox. It holds
	 * the same list object as the activity, so checks changed there appear after
	 * notifyDataSetChanged.
	 */
	public class Adapter_User extends BaseAdapter{
		
		private  Context context;
		private  List<Entity_User> list;
		
		public Adapter_User(Context context, List<Entity_User> list) {
			this.context = context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Rows are reused; the ViewHolder stored as the view's tag avoids repeating
			// findViewById on every bind.
			if(convertView==null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user,null);
				holder=new ViewHolder();
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.attach=(TextView)convertView.findViewById(R.id.attach);
				holder.attachRight=(TextView)convertView.findViewById(R.id.attachRight);
				holder.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}		
			holder.attachRight.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.title.setText(list.get(position).getUsername());		
			holder.attach.setText(list.get(position).getMobile());
			holder.attachRight.setText(list.get(position).getMoshi());
			// The checkbox is set on every bind because a reused row still shows the state of the
			// entry it last displayed.
			if(list.get(position).getCheck()){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			return convertView;
		}
		
		private class ViewHolder{
			private TextView title,attach,attachRight;
			private CheckBox checkBox;
		}
	}
	
	/**
	 * Receives results from the HTTP helper through the handler holder. A message with what 200
	 * carries the reply text in obj; what 404 stops the spinner, shows the network toast, and
	 * shows the empty view only if nothing was loaded yet.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(this,dialog);
			switch(msg.what){
				case 404:
					listView.onRefreshComplete();
					if(list.size()==0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed and ispay is cleared so a late reply cannot update this
		// finished screen; the HTTP helper is then told to finish.
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}		
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

}
