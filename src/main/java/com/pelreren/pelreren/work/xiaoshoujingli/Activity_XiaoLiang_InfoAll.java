/*
 * Shows a fixed menu of six sales-view choices and opens the matching screen when one is tapped.
 * initDate turns each label into an Entity_User row and shows the rows through Adapter_User.
 * onItemClick compares the tapped row's label text to choose the activity to start. It adds extras
 * only for the region and client views.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 查看销量 目录列表
 */
public class Activity_XiaoLiang_InfoAll extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private int currentPos;
	private ImageView back;
	private TextView titleName,nodata;
	private PullRefreshAndLoadMoreListView listView;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();

	/**
	 * These labels are both the rows shown and the keys compared in onItemClick. Editing a label
	 * here requires the same edit in onItemClick, or that row will open nothing.
	 */
	private String []moreArray = new String[]{"按产品查看销量","按销售经理/业务员查看销量","按客户查看销量","按类别查看销量","按区域查看销量","按订单查看销量"};

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// Inflates the screen layout into the view field inherited from BaseActivity.
		view = inflater.inflate(R.layout.activity_user_role, null);
	}

	@Override
	protected void findViewById() {

		back = (ImageView) findViewById(R.id.img_back);
		titleName=(TextView)findViewById(R.id.titleName);
		nodata=(TextView)findViewById(R.id.noData);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);

		titleName.setText("查看销量");
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// The menu is a fixed local list, so load-more and pull-to-refresh are turned off.
		listView.setOnCanLoadMore(false);
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initDate() {

		// One row per label; each row carries only its label, stored as the username.
		for(int i=0; i<moreArray.length; i++) {
			Entity_User entity_user = new Entity_User();
			entity_user.setUsername(moreArray[i]);
			list.add(entity_user);
		}

		Adapter_User adapter = new Adapter_User(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position is treated as one past the list index, so position 1 selects the first
		// label, "按产品查看销量".
		currentPos = position-1;

		if(list.get(currentPos).getUsername().equals("按产品查看销量")){
			startActivity(new Intent(this, Activity_XiaoLiang_ByProduct_All.class));
		}else if(list.get(currentPos).getUsername().equals("按销售经理/业务员查看销量")){
			startActivity(new Intent(this, Activity_XiaoLiang_BySaleMan_All.class));
		}else if(list.get(currentPos).getUsername().equals("按类别查看销量")){

			startActivity(new Intent(this, Activity_XiaoLiang_TypeHua.class));
		}else if(list.get(currentPos).getUsername().equals("按区域查看销量")){
			// The region view starts at province level. It gets returntype "3", and the client
			// view gets "2".
			Intent intent = new Intent(this, Activity_XiaoLiang_ByCity_All.class);
			intent.putExtra("citytype","province");
			intent.putExtra("returntype","3");
			startActivity(intent);
		}else if(list.get(currentPos).getUsername().equals("按订单查看销量")){
			startActivity(new Intent(this,Activity_XiaoLiang_ByOrder_All.class));
		}else if(list.get(currentPos).getUsername().equals("按客户查看销量")){
			Intent intent = new Intent(this,Activity_XiaoLiang_ByClient_All.class);
			intent.putExtra("returntype","2");
			startActivity(intent);
		}

	}

	/**
	 * Binds each Entity_User row to the adapter_cashier_payorreceive layout and shows only its
	 * username.
	 */
	public class Adapter_User extends BaseAdapter {

		private Context context;
		private List<Entity_User> list = null;

		public Adapter_User(Context context,List<Entity_User> list){
			this.context=context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return this.list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder=null;
			// A new row view is inflated only when none is recycled; the ViewHolder stored in the
			// tag saves repeating the findViewById lookup.
			if(convertView== null){
				convertView= LayoutInflater.from(context).inflate(R.layout.adapter_cashier_payorreceive, null);
				holder=new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			holder.title.setText(list.get(position).getUsername());

			return convertView;

		}

		private class ViewHolder{
			private TextView title;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// httpFinish is called only when an XutilsHttpUtil was created.
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
}
