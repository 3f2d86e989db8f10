/*
 * Lists the products passed in the "listEntity_Product" extra, titled by the "src" extra. When
 * "src" is "1", tapping a row opens the BOM list for that product; otherwise it opens the
 * production-process screen. Both are started for a result. Whatever that screen returns, this
 * activity then finishes, passing "pos" back only when the child reports result code 1.
 * Adapter_Client_List shows each product's name, spec and count with unit. It shares the product
 * list with the activity.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_ShengChan;

import java.util.ArrayList;
import java.util.List;

public class Activity_WorShop_Update extends BaseActivity implements 
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Replaced in initDate by the list from the extras; the adapter holds this same reference, so
	 * onItemClick and the rows read the same items.
	 */
	private ArrayList<Entity_Work.Entity_Product> listEntity_Product = new ArrayList<Entity_Work.Entity_Product>();
	
	private Adapter_Client_List adapter;
	
	private ImageView back;
	private ImageView imgAdd;
	private ImageView imgSearch; //搜索
	private PullRefreshAndLoadMoreListView listView;
	private TextView titleName;
	private ImageView editDel;
	private Dialog dialog;

	/**
	 * "1" selects BOM editing, and any other value selects production process; both initDate and
	 * onItemClick branch on it.
	 */
	private String src;
	/**
	 * Not read here except to pass it back unchanged in the result.
	 */
	private String pos;
	private String salesmanid;
	private SwipeRefreshLayout swipeRefreshLayout;

	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		titleName = (TextView) findViewById(R.id.titleName);
		
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		
		// Only the back button, the title and the list stay visible on this screen.
		editDel.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
		swipeRefreshInit();
	}


	/*
	 * 刷新
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The refresh spinner scales while being pulled and comes to rest 100 pixels from the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setRefreshing(false);

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			pos = bundle.getString("pos");
			listEntity_Product = (ArrayList<Entity_Work.Entity_Product>) bundle.getSerializable("listEntity_Product");
			// "src" must be present in the extras, since equals is called on it directly.
			if(src.equals("1")){
				titleName.setText("修改BOM");
			}else{
				titleName.setText("生产工艺");
			}
			// An empty list closes the screen at once, with no adapter set.
			if(listEntity_Product.isEmpty()){
				finish();
			}else{
				adapter = new Adapter_Client_List(this, listEntity_Product);
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The list view's positions run one ahead of the adapter's, so tapping position 1 reads
		// item 0.
		int index = position -1;
		if(src.equals("1")){
			Intent intent = new Intent(Activity_WorShop_Update.this, Activity_Product_Bom_List.class);
			intent.putExtra("src", "Fragment_Bom_Manager");
			intent.putExtra("states", "1");
			intent.putExtra("id", listEntity_Product.get(index).getProductid());
			intent.putExtra("name", listEntity_Product.get(index).getName());
			intent.putExtra("unit", listEntity_Product.get(index).getUnit());
			intent.putExtra("unitmax", listEntity_Product.get(index).getUnit4());
			intent.putExtra("count", listEntity_Product.get(index).getProductcount());
			intent.putExtra("unit3", listEntity_Product.get(index).getUnit3());
			// Request code 1 is sent, but onActivityResult does not check it.
			startActivityForResult(intent, 1);
		}else{
			Intent intent = new Intent(Activity_WorShop_Update.this,
					Activity_Product_Bom_ShengChan.class);
			intent.putExtra("productid", listEntity_Product.get(index).getProductid());
			intent.putExtra("src", "update");
			intent.putExtra("productname", listEntity_Product.get(index).getName());
			intent.putExtra("guige", listEntity_Product.get(index).getGuige());
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the child leads to result code 0 with "pos" for this activity's
		// caller. Any other code, including a cancel, just finishes without setting a result.
		if(resultCode == 1){
			Intent intent = new Intent();
			intent.putExtra("pos", pos);
			setResult(0, intent);
			finish();
		}else{
			finish();
		}
	}
	
	/**
	 * Binds one row per product from the shared list; getItemId is simply the position.
	 */
	public class Adapter_Client_List extends BaseAdapter {

		private Context context;
		private List<Entity_Work.Entity_Product> list;
		
		public Adapter_Client_List(Context context, ArrayList<Entity_Work.Entity_Product> list) {
			super();
			this.context = context;
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// Rows are inflated once and then reused, with their TextViews cached in the
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_workshopupdate_list, null);
				mHolder = new ViewHolder();
				mHolder.name = (TextView) convertView.findViewById(R.id.name);
				mHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
				mHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.name.setText(list.get(position).getName());
			mHolder.text1.setText(list.get(position).getGuige());
			// Shows the count followed directly by the unit with no separator, e.g. 5 and kg
			// appear as 5kg.
			mHolder.text3.setText(list.get(position).getCount()+list.get(position).getUnit());
			// Binding any row stops the pull-to-refresh spinner.
			swipeRefreshLayout.setRefreshing(false);
			
			return convertView;
		}

		private class ViewHolder {
			private TextView name, text1, text2, text3, text4, text5;
		}

	}

}
