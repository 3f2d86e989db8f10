/*
 * Shows a paged stock-alert list for one material type and lets the user open each row's alert
 * settings or its product editor. otherInit reads ftype from the arguments and hands it to
 * commonHttp, which stores it in state and loads page 1. Every request is built through
 * XutilsHttpUtil with handlerHolder, and handlerMessage dispatches the replies by msg.what to the
 * parsers for the list, the red-point counts or a single product. The shared list field backs
 * Adapter_Store_Alert: it is cleared on page 1, appended to on later pages, and patched in place
 * at currentPos. currentPos must be set by an item click or long click before those patches or the
 * edit dialog run.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Store_Alert_ByType extends Fragment implements View.OnClickListener
		,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private Dialog dialog;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Type code sent as the state query parameter and given to the adapter; it starts empty, so
	 * the first commonHttp call always differs and triggers a load.
	 */
	private String state="";
	/**
	 * These three filter ids come back from the filter screen (request code 2) and are sent as
	 * categoryids, seriesids and attrids on every list request after that.
	 */
	private String categoryid="";
	private String seriesid="";
	private String attrid="";
	private String kwStr;
	/**
	 * Page last requested; httpBackInfo checks whether it is 1 to choose between replacing and
	 * appending.
	 */
	private int currentPage = 1;
	/**
	 * Index into list for the row last clicked or long-clicked, already shifted down by one from
	 * the list-view position.
	 */
	private int currentPos;
	/**
	 * Page that onLoadMore asks for next, recomputed after each successful list parse.
	 */
	private int nextPage;
	private String ftype; //0成品 1原料 2辅料 3包材 4半成品
	
	private XutilsHttpUtil xhu=null;
	private View view;
	private RequestParams params;
	private ArrayList<Entity_Store> listTemp = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> listTemp1 = new ArrayList<Entity_Store>();
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	private Adapter_Store_Alert adapter;
	private LinearLayout typeLayout;
	private Fragment_Search_FileText fragSearch;
	
	/**
	 * Per-type red-point counts kept as text, starting at "0"; redPointBackInfo refills them from
	 * Entity_RedPoint, and onActivityResult parses them with Integer.valueOf.
	 */
	private String cpckxbh="0";
	private String cpckywcbh="0";
	private String wlck="0";
	private String ckrk="0";
	private String cpck="0";
	private Dialog_List dialog_list;
	
	private HandlerUtils.HandlerHolder handlerHolder=null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the
	 * fragment is destroyed.
	 */
	private boolean ispay=true;
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later onCreateView call returns it without running the
		// lookups, listeners or first load again.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_storealert, container, false);//关联布局
			findById();	
			click();
			otherInit();
		}
		return view;
	}
	
	public void findById(){
		listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
		nodata = (TextView)view.findViewById(R.id.noData);
		typeLayout = (LinearLayout)view.findViewById(R.id.typeLayout);
		typeLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 获取小红点
	 */
	public void getRedPointHttp(){
		// Requests the per-type alert counts for the current company and user; redPointBackInfo2
		// parses replies of this shape.
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));
		
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Find_YujingCount&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	
	private void redPointBackInfo2(String info){
		try {
			JSONObject j = new JSONObject(info);
			// A state of "false" shows the server's msg and returns before any count is touched.
			if(j.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), j.getString("msg"));
				return;
			}			
			JSONObject dataObj = new JSONObject(j.getString("data"));

			// The mapping is cp to cpck, yl to cpckxbh, fl to cpckywcbh, bc to wlck and bcp to
			// ckrk. A value that is not an integer makes parseInt throw NumberFormatException,
			// which the JSONException catch does not handle.
			cpck=dataObj.getString("cp");
			cpckxbh=dataObj.getString("yl");
			cpckywcbh=dataObj.getString("fl");
			wlck=dataObj.getString("bc");
			ckrk=dataObj.getString("bcp");
			

			
			Entity_RedPoint.kcyj_cp=Integer.parseInt(cpck);
			Entity_RedPoint.kcyj_bcp=Integer.parseInt(ckrk);
			Entity_RedPoint.kcyj_yl=Integer.parseInt(cpckxbh);
			Entity_RedPoint.kcyj_fl=Integer.parseInt(cpckywcbh);
			Entity_RedPoint.kcyj_bc=Integer.parseInt(wlck);
			
			
			// Turns the static counts back into strings so the fields and Entity_RedPoint stay in
			// step.
			redPointBackInfo();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}		
	}
	
	/**
	 * Copies the shared static counts into this fragment's string fields, so values changed on
	 * another screen are picked up here.
	 */
	public void redPointBackInfo(){		
		cpck=Entity_RedPoint.kcyj_cp+"";
		ckrk=Entity_RedPoint.kcyj_bcp+"";
		cpckxbh=Entity_RedPoint.kcyj_yl+"";
		cpckywcbh=Entity_RedPoint.kcyj_fl+"";
		wlck=Entity_RedPoint.kcyj_bc+"";
	}
	
	/**
	 * 初始化小红点
	 * @param s
	 * @param tv
	 */
	private void redPointInit(String s,TextView tv){
		// An empty string or a negative number hides the badge. Text that is not numeric makes
		// parseDouble throw.
		if(Utils.isEmpty(s)){
			tv.setVisibility(View.GONE);
			return;
		}
		
		double k = Double.parseDouble(s);
		if(k < 0){
			tv.setVisibility(View.GONE);
			return;
		}
		
		// Only the exact text "0" is hidden while the text is still set, so "3" shows a visible
		// badge reading 3.
		if(s.equals("0")){
			tv.setVisibility(View.GONE);
		}else{
			tv.setVisibility(View.VISIBLE);
		}
		tv.setText(s);
	}
	
	public void click(){
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// The list's own pull-to-refresh is turned off because the SwipeRefreshLayout does
		// refreshing; load-more stays on.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
		
		fragSearch = new Fragment_Search_FileText(view,getContext());
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				// The keyword is kept in kwStr, so later pages and refreshes repeat the same
				// search.
				kwStr =kw;
				dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
				getListHttp(1);
				
			}
		});
		
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
			@Override
			public void itemClick(String id, String name) {
				// Only the "编辑" entry is handled. It acts on currentPos, which the long click sets
				// just before it opens this dialog.
				if(name.equals("编辑")){
					// State "0" opens the product editor. States "1" to "4" open the BOM editor
					// with the matching name label and type set to state.
					if(state.equals("0")){
						Intent intent = new Intent(getActivity(), Activity_Product_Add.class);
						intent.putExtra("src", "Activity_Store_Product_List_KCPD");
						intent.putExtra("productid", list.get(currentPos).getProductid());
						getActivity().startActivity(intent);	
					}else{
						//用Activity_Bom_Add来编辑
						Intent intent = new Intent(getActivity(), Activity_Bom_Add.class);
						intent.putExtra("productid", list.get(currentPos).getProductid());
						if(state.equals("1")){
							intent.putExtra("name","原料");
						}else if(state.equals("2")){
							intent.putExtra("name","辅料");
						}else if(state.equals("3")){
							intent.putExtra("name","包材");
						}else if(state.equals("4")){
							intent.putExtra("name","半成品");
						}
						intent.putExtra("type",state);
						intent.putExtra("src", "kucunpandian");
						getActivity().startActivity(intent);		
					}
					
				}
			}
		});	
	}
	
	public void getSearchLayout(){
		fragSearch.getSearchLayout();
	}
	
	private void swipeRefreshInit(){
		//刷新
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置进度条颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新箭头高度和是否缩放 缩放 箭头最高高度（dp）
		//SwipeRefreshLayout刷新点击事件
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {				
				// A swipe refreshes the counts and reloads page 1, keeping the current filters and
				// keyword.
				getRedPointHttp();
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	public void otherInit(){
		// The holder is created before commonHttp runs, because every XutilsHttpUtil is built with
		// handlerHolder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
		Bundle bundle=getArguments();
		if(bundle!=null){
			ftype=bundle.getString("ftype");
		}
		// Only the codes "0" to "4" start a load; any other ftype leaves state empty and nothing
		// is requested.
		if(ftype.equals("0")){
			commonHttp("0");
		}else if(ftype.equals("1")){
			commonHttp("1");
		}else if(ftype.equals("2")){
			commonHttp("2");
		}else if(ftype.equals("3")){
			commonHttp("3");
		}else if(ftype.equals("4")){
			commonHttp("4");
		}
	}
	
	public void getSearchKW(String kw){
		// Entry point for an outside search: it works like the search callback but shows the black
		// loading dialog.
		dialog = DialogFactory.loadDialogBlack((Activity)getContext(), getResources().getString(R.string.isloading));
		kwStr = kw;
		getListHttp(1);	
	}
	
	private void getListHttp(int page){
		// currentPage is set before sending, so the reply handler knows whether this was page 1.
		currentPage=page;
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this.getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// maxid carries the page number and fcount fixes the page size at 15, which must match the
		// 15 used in httpBackInfo.
		params.addQueryStringParameter("maxid", currentPage+"");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("state",state);
		params.addQueryStringParameter("categoryids",categoryid);
		params.addQueryStringParameter("seriesids",seriesid);
		params.addQueryStringParameter("attrids",attrid);
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Find_kucunyujing2&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	
	/**
	 * 获取信息解析
	 * @param info
	 */
	private void httpBackInfo(String info){
		try {
			JSONObject j = new JSONObject(info);
			if(j.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), j.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type listType = new TypeToken<List<Entity_Store>>(){}.getType();
	        Gson gson = new Gson();
			// Clearing before parsing makes a page-1 reply replace the rows instead of adding to
			// them.
			if(currentPage == 1){
				list.clear();
			}			
			listTemp = gson.fromJson(j.getString("data"),listType);
	        list.addAll(listTemp); //返回值添加到list中
	        // No rows at all shows the no-data text. A batch shorter than 15 ends loading more; a
	        // full batch of 15 keeps it on.
	        if(list.size() == 0){
	        	nodata.setVisibility(View.VISIBLE);
	        }else{
	        	nodata.setVisibility(View.GONE);
	        	if(listTemp.size()<15){
	        		listView.setOnCanLoadMore(false);
	        	}else{
	        		listView.setOnCanLoadMore(true);
	        	}
	        }
	        
	        // Page 1 builds a new adapter around the same list object and hands it state; later
	        // pages only notify, because the adapter reads that shared list.
	        if(currentPage == 1){
	        	adapter = new Adapter_Store_Alert(getContext(), list);
				listView.setAdapter(adapter);
				adapter.setState(state);
			}else{
				adapter.notifyDataSetChanged();
			}
	        listView.onLoadMoreComplete();
	        
	        // For example, 30 rows gives ceil(2.0)+1 = 3 and 31 rows gives ceil(2.07)+1 = 4, so
	        // the next page follows the rows already held.
	        double allCount = (double)list.size();
			double double2 = allCount / 15.0;
			nextPage = (int)Math.ceil(double2) + 1;	
		
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
			DialogFactory.showToast(getActivity(), "数据解析失败");
		}		
	}
	
	/**
	 * 加载更多监听
	 */
	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}
	
	/**
	 * 公共方法
	 * @param tState
	 */
	private void commonHttp(String tState){
		// Reloads only when the type actually changes, so a repeated code makes no request.
		if(!state.equals(tState)){
			state = tState;
			dialog = new DialogFactory().loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
			getListHttp(1);	
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list-view position is one higher than the list index, so one is subtracted before
		// indexing list.
		currentPos = position-1;
		// If any of the six figures is empty, they are fetched for this product first; that reply
		// replaces the row but does not open the settings screen.
		if(Utils.isEmpty(list.get(currentPos).getKuncun())||Utils.isEmpty(list.get(currentPos).getRijun())||Utils.isEmpty(list.get(currentPos).getMaxcount())||Utils.isEmpty(list.get(currentPos).getMincount())||Utils.isEmpty(list.get(currentPos).getMaxdays())||Utils.isEmpty(list.get(currentPos).getMindays())){
			dialog = DialogFactory.loadDialogTran(getActivity(), "正在计算...");
			getDatafromProduct();
		}else{
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Stock_AlertSetting.class);	
			intent.putExtra("data", list.get(currentPos));
			// The result comes back as request code 3, which updates the counts and the row.
			startActivityForResult(intent, 3);
		}
	}
	
	public void toIntentFlter(){
		Intent intent = new Intent(getActivity(),Activity_Product_Center_Filter.class);	
		intent.putExtra("ftype", state);		
		startActivityForResult(intent,2);//启动我们的Intent 设置requestcode:2
	}
		
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data and those with request code 1 are ignored.
		if(data==null||requestCode==1){
			return;
		}
		switch(requestCode){
		case 2://筛选
			dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
			categoryid = data.getStringExtra("ids1");
			seriesid = data.getStringExtra("ids2");
			attrid = data.getStringExtra("ids3");
			getListHttp(1);
			break;
		case 3:
			// For each type, the shared count drops by one only if it is above zero and the edited
			// row was still unset (isshezhi "0"). For example, cpck "5" gives kcyj_cp = 4; the
			// string field keeps "5" until redPointBackInfo runs.
			if(state.equals("0")){
				//成品
				if(Integer.valueOf(cpck)>0){
					if(list.get(currentPos).getIsshezhi().equals("0")){
						Entity_RedPoint.kcyj_cp = Integer.valueOf(cpck)-1;
					}
				}				
			}else if(state.equals("4")){
				//半成品
				if(Integer.valueOf(ckrk)>0){
					if(list.get(currentPos).getIsshezhi().equals("0")){
						Entity_RedPoint.kcyj_bcp = Integer.valueOf(ckrk)-1;
					}
				}
			}else if(state.equals("1")){
				//原料
				if(Integer.valueOf(cpckxbh)>0){
					if(list.get(currentPos).getIsshezhi().equals("0")){
						Entity_RedPoint.kcyj_yl = Integer.valueOf(cpckxbh)-1;
					}
				}				
			}else if(state.equals("2")){
				//辅料
				if(Integer.valueOf(cpckywcbh)>0){
					if(list.get(currentPos).getIsshezhi().equals("0")){
						Entity_RedPoint.kcyj_fl = Integer.valueOf(cpckywcbh)-1;
					}
				}				
			}else if(state.equals("3")){
				//包材
				if(Integer.valueOf(wlck)>0){
					if(list.get(currentPos).getIsshezhi().equals("0")){
						Entity_RedPoint.kcyj_bc = Integer.valueOf(wlck)-1;
					}
				}				
			}
			
			// The old row is read for isshezhi above before it is replaced here by the entity
			// returned from the settings screen.
			list.remove(currentPos);
			list.add(currentPos, (Entity_Store)data.getSerializableExtra("data"));
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped and the current request is finished.
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);			
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 适配器
	 *
	 */
	public class Adapter_Store_Alert extends BaseAdapter{
		private Context context;
		private List<Entity_Store> list;
		private String state;
			
		public Adapter_Store_Alert(Context context, List<Entity_Store> list){
			this.context = context;
			this.list = list;
		}
		
		public void setState(String state){
			this.state = state;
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
			ViewHolder holder = null;
			// The row layout is inflated only for a new view; a recycled view gets its ViewHolder
			// back from the tag.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_store_alert2, null);
				holder = new ViewHolder();
				
				holder.guige = (TextView)convertView.findViewById(R.id.guige);
				holder.box = (CheckBox)convertView.findViewById(R.id.checkBox);
				holder.name = (TextView)convertView.findViewById(R.id.name);
				holder.isAlert = (TextView)convertView.findViewById(R.id.isAlert);
				holder.textView1 = (TextView)convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView)convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView)convertView.findViewById(R.id.textView3);
				holder.textView4 = (TextView)convertView.findViewById(R.id.textView4);
				holder.textView5 = (TextView)convertView.findViewById(R.id.textView5);
				holder.textView6 = (TextView)convertView.findViewById(R.id.textView6);
				holder.textView31 = (TextView)convertView.findViewById(R.id.textView31);
				holder.textView41 = (TextView)convertView.findViewById(R.id.textView41);
				holder.imgEdit = (ImageView)convertView.findViewById(R.id.imgEdit);
				holder.imgMore = (ImageView)convertView.findViewById(R.id.imgMore);
				holder.layout1 = (LinearLayout)convertView.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
				holder.layout3 = (LinearLayout)convertView.findViewById(R.id.layout3);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			//规格
			holder.guige.setText(list.get(position).getUnit3()+"x"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
		
			holder.imgEdit.setVisibility(View.GONE);
			// The three detail layouts are hidden only when all six figures are empty, while
			// onItemClick fetches data when any one of them is empty.
			if(Utils.isEmpty(list.get(position).getKuncun())&&Utils.isEmpty(list.get(position).getRijun())&&Utils.isEmpty(list.get(position).getMaxcount())&&Utils.isEmpty(list.get(position).getMincount())&&Utils.isEmpty(list.get(position).getMaxdays())&&Utils.isEmpty(list.get(position).getMindays())){
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				
				// isshezhi "0" shows the red-point icon; any other value shows the plain more
				// icon.
				if(list.get(position).getIsshezhi().equals("0")){
					holder.imgMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_point_red));
				}else{
					holder.imgMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_small));
				}
			}else{
				holder.textView1.setText(list.get(position).getKuncun());
				holder.textView2.setText(list.get(position).getRijun());
				holder.textView3.setText(list.get(position).getMaxcount());
				holder.textView4.setText(list.get(position).getMincount());
				holder.textView5.setText(list.get(position).getMaxdays());
				holder.textView6.setText(list.get(position).getMindays());
				// The max and min flags are shown with two leading spaces.
				holder.textView31.setText("  "+list.get(position).getMaxflag());
				holder.textView41.setText("  "+list.get(position).getMinflag());
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.layout3.setVisibility(View.VISIBLE);
				
				// Each limit that reads "未设置" is shown in red, otherwise in the light black
				// colour.
				if(list.get(position).getMaxcount().equals("未设置")){
					holder.textView3.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView3.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				
				if(list.get(position).getMincount().equals("未设置")){
					holder.textView4.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView4.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				
				if(list.get(position).getMaxdays().equals("未设置")){
					holder.textView5.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView5.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				
				if(list.get(position).getMindays().equals("未设置")){
					holder.textView6.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView6.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				
				holder.imgEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {		
						// A row whose state is "0" shows the pending-review message and opens no
						// editor; otherwise it follows the same editor choice as the dialog in
						// click().
						if(list.get(position).getState().equals("0")){
							DialogFactory.showDialog(context, "该商品有编辑内容正在审核，通过审核后才可继续编辑");
							return;
						}
						
						if(state.equals("0")){
							Intent intent = new Intent(context, Activity_Product_Add.class);
							intent.putExtra("src", "Activity_Store_Product_List_KCPD");
							intent.putExtra("productid", list.get(position).getProductid());
							context.startActivity(intent);	
						}else{
							//用Activity_Bom_Add来编辑
							Intent intent = new Intent(context, Activity_Bom_Add.class);
							intent.putExtra("productid", list.get(position).getProductid());
							if(state.equals("1")){
								intent.putExtra("name","原料");
							}else if(state.equals("2")){
								intent.putExtra("name","辅料");
							}else if(state.equals("3")){
								intent.putExtra("name","包材");
							}else if(state.equals("4")){
								intent.putExtra("name","半成品");
							}
							intent.putExtra("type",state);
							intent.putExtra("src", "kucunpandian");
							context.startActivity(intent);		
						}
					}
				});
				
				if(list.get(position).getIsshezhi().equals("0")){
					holder.imgMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_point_red));
				}else{
					holder.imgMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_small));
				}
			}
			
			

			return convertView;
		}

		private class ViewHolder{
			private CheckBox box;
			private TextView name;
			private TextView guige;
			private TextView isAlert;
			private TextView textView1;
			private TextView textView2;
			private TextView textView3;
			private TextView textView4;
			private TextView textView5;
			private TextView textView6;
			private TextView textView31;
			private TextView textView41;
			private ImageView imgEdit;
			private ImageView imgMore;
			private LinearLayout layout1,layout2,layout3;
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// currentPos is set here so that the dialog_list callback edits this row.
		currentPos = position-1;
		if(list.get(currentPos).getState().equals("0")){
			DialogFactory.showDialog(getActivity(), "该商品有编辑内容正在审核，通过审核后才可继续编辑");
			return true;
		}
		
		// This local list, which hides the field of the same name, holds the single "编辑" option
		// passed to the dialog.
		ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
		Entity_Sign sign = new Entity_Sign();
		sign.setName("编辑");
		list.add(sign);
	
		dialog_list.dialogInit(list);
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			switch (msg.what) {
			// A list reply (200) stops the spinner and dialog and is then parsed. A failure (404)
			// also re-enables load-more and shows no-data only if nothing is loaded. 202 carries
			// the counts and 203 a single product's figures.
			case 200:
				swipeRefreshLayout.setRefreshing(false);//swipe
				DialogFactory.dialogDismiss(getActivity(), dialog);
				httpBackInfo(msg.obj.toString());
				break;
			case 404:			
				swipeRefreshLayout.setRefreshing(false);//swipe
				DialogFactory.dialogDismiss(getActivity(), dialog);
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;			
			case 202:
				redPointBackInfo2(msg.obj.toString());	
				break;	
			case 203:
				DialogFactory.dialogDismiss(getActivity(), dialog);
				kucunyujingBackInfo(msg.obj.toString());
				break;
			}
		}
	}
	
	/**
	 * 获取信息
	 */
	private void getDatafromProduct(){
		// Asks for one product's alert figures using the product id of the row at currentPos.
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));
		params.addQueryStringParameter("productid",list.get(currentPos).getProductid());
		xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Find_kucunyujingByProductid&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	
	private void kucunyujingBackInfo(String info){
		try{
			JSONObject j = new JSONObject(info);
			if(j.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), j.getString("msg"));
				return;
			}
			Type listType = new TypeToken<List<Entity_Store>>(){}.getType();
	        Gson gson = new Gson();

			listTemp1 = gson.fromJson(j.getString("data"),listType);
			// An empty data array leaves the row unchanged; the loading dialog was already
			// dismissed by handlerMessage.
			if(listTemp1.isEmpty()){
				return;
			}
			
	        // The row at currentPos is replaced in place by the first entry returned, and the
	        // adapter is notified.
	        list.remove(currentPos);
	        list.add(currentPos, listTemp1.get(0));
	        adapter.notifyDataSetChanged();
		}catch(JSONException e){
			System.out.println(e.toString());
			DialogFactory.showToast(getActivity(), "数据解析失败");
		}
	}
}
