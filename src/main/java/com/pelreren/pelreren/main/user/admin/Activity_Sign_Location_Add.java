/*
 * Loads a company's sign-in locations from a server, shows them in a list, and lets the user add a
 * location, set its sign-in Wi-Fi or delete it. Each request goes through XutilsHttpUtil with the
 * shared handlerHolder, and handlerMessage routes replies by msg.what: 200 to listBackInfo, 202 to
 * deleteBackInfo, 203 to saveBackInfo, 204 to wifiBackInfo, and 404 to a network-error toast.
 * Adding runs initGPS, then Activity_Sign_Location, then onActivityResult with result code 1, then
 * the short-name popup, then saveLocationHttp. A long press stores currentPos, which the Wi-Fi and
 * delete requests and deleteBackInfo all read. Leaving by the back icon or back key returns the
 * list as comma-joined strings with result code 1.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到地点设置页面：地点列表、添加地点、设置签到wifi、删除地点
 */
public class Activity_Sign_Location_Add extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back,imgadd;
	private LinearLayout addLayout;
	private ListView listView;
	private TextView nodata,ok;
	private Adapter_Location_Add adapter;
	/**
	 * Current locations. Each list reply replaces this object, and the adapter is rebuilt around
	 * the new one.
	 */
	private ArrayList<Entity_Sign> list=new ArrayList<>();
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	/**
	 * Entries handed to dialog_list. onClick rebuilds them from moreArray each time the add icon
	 * is tapped.
	 */
	private ArrayList<Entity_Sign> listselect=new ArrayList<>();
	private Dialog_List dialog_list;
	private Entity_Sign entity_sign;
	/**
	 * The only menu option. Its text must equal the name compared in the dialog_list listener in
	 * setListener, or choosing it does nothing.
	 */
	private String[] moreArray={"添加签到地点"};
	private HandlerUtils.HandlerHolder handlerHolder=null;//消息传递更新
	
	
	/**
	 * Index of the last long-pressed row. The Wi-Fi save, the delete request and the local removal
	 * in deleteBackInfo all use it, so the list must not be reordered between the long press and
	 * the reply.
	 */
	private int currentPos;
	private PopupWindow popupWindow;
	private Button btnCancel,btnSendReply,btnSendDefault;
	private EditText editCount;//简称输入框
	/**
	 * Address and coordinates from the location picker. They are held here until saveLocationHttp
	 * sends them together with the short name.
	 */
	private String addressNew,latNew,lngNew;

	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Set to false in onDestroy. After that, handlerMessage ignores every message, so a late reply
	 * does not touch views.
	 */
	private boolean ispay=true;



	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated root kept in view is used later as the anchor for popShow.
		view=inflater.inflate(R.layout.activity_location_add,null);
	}
	@Override
	protected void findViewById() {
		back=(ImageView) findViewById(R.id.img_back);
		addLayout=(LinearLayout) findViewById(R.id.addLayout);
		listView=(ListView) findViewById(R.id.listView);
		nodata=(TextView) findViewById(R.id.noData);
		ok=(TextView) findViewById(R.id.ok);
		imgadd=(ImageView) findViewById(R.id.img_add);
		// The add row stays hidden, and adding is reached only through the header icon imgadd.
		addLayout.setVisibility(View.GONE);
		imgadd.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgadd.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Created once and reused. onClick refills it with listselect on each tap.
		dialog_list=new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String string, String name) {
				// Matches on the display name, so this text and moreArray must stay identical.
				if(name.equals("添加签到地点")){//添加
					//判断是否打开了GPS
					initGPS();
				}
			}
		});
        // Runs after findViewById because it attaches a scroll listener to listView.
        swipeRefreshInit();
	}

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so the spinner starts after the layout is attached, covering the first load that
        // initDate starts. Every handler message clears it again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }




	@Override
	protected void initDate() {
		// receiveValue must come first because it creates handlerHolder, which getListHttp passes
		// to XutilsHttpUtil. popupInit must also run before any result can call popShow.
		receiveValue();
		popupInit();
		getListHttp();
	}
	private void receiveValue() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		getIntent().getExtras();
	}
	
	/**
	 * 请求列表
	 */
	private void getListHttp() {
		// A new XutilsHttpUtil is made per request, so xhu only refers to the latest one.
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_SignAddress&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
    private void listBackInfo(String result) {
        try {
            // Expects JSON with state, msg and data. A state of the string "false" means failure,
            // and msg is shown as a toast without touching the list.
            JSONObject jo=new JSONObject(result);
            if(jo.getString("state").equals("false")){
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            //存入实体类
            Type entityType = new TypeToken<List<Entity_Sign>>(){}.getType();
            list.clear();
            // Gson builds a new list from the data array, and the adapter below is recreated
            // because the reference changed.
            list= new Gson().fromJson(jo.getString("data"), entityType);
            // 判断是否有签到地址
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
                //弹出对话框：是否立即设置？
                final Dialog_Center dialog=new Dialog_Center(this, "当前尚未设置签到地点，是否现在设置？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        initGPS();
                    }
                    @Override
                    public void cancel() {}
                });
            }else{
                nodata.setVisibility(View.GONE);
            }
            adapter=new Adapter_Location_Add(this, list);//初始化适配器
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            nodata.setVisibility(list.size()==0 ? View.VISIBLE : View.GONE);
        }
    }
	@Override
	public void onClick(View v) {
		// Builds four parallel comma-joined strings, so index i in each string describes the same
		// location. Example: two entries with short names A and B give "A,B", with their lat
		// values in the same order.
		if(v==back){//返回：传递地址信息回去：
            Intent intent = new Intent();
			String address="";String lat="";String lng="";String addressInfo="";
			for(int i=0;i< list.size();i++){
				address += list.get(i).getShortname() + ",";
				lat += list.get(i).getLat() + ",";
				lng += list.get(i).getLng() + ",";
				addressInfo += list.get(i).getName() + ",";
			}
			// An empty list leaves the strings empty, so the trailing-comma trim is skipped
			// instead of calling substring(0,-1).
			address = Utils.isEmpty(address) ? "": address.substring(0,address.length() - 1);
			lat = Utils.isEmpty(lat) ? "" : lat.substring(0, lat.length() - 1);
			lng = Utils.isEmpty(lng) ? "" : lng.substring(0, lng.length() - 1);
			addressInfo = Utils.isEmpty(addressInfo) ? "": addressInfo.substring(0,addressInfo.length() - 1);
			intent.putExtra("address", address);
			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("addressInfo", addressInfo);
			// Result code 1 with extras address, lat, lng and addressInfo. onKeyDown returns the
			// same shape.
			setResult(1, intent);
			finish();
		}else if(v==imgadd){//弹窗，选择添加签到地点
			// Cleared first so repeated taps do not pile up duplicate entries.
			listselect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign=new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);
		}
	}
	/**
	 * 判断是否打开了GPS
	 */
	private void initGPS() {
		// Only the "gps" provider is checked. Other location providers being on does not count.
		Boolean isOPen = ((LocationManager) getSystemService(
				Context.LOCATION_SERVICE)).isProviderEnabled("gps");
		if (!isOPen) {
			final Dialog_Center dialog=new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS!");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					Intent settingsIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// onActivityResult branches only on resultCode 1 and 2 and ignores this
					// request code.
					startActivityForResult(settingsIntent, 0);
				}
				@Override
				public void cancel() {}
			});
		}else{
			// The picker is expected to return address, lat and lng with result code 1, which
			// onActivityResult turns into the short-name popup.
			Intent intent = new Intent(Activity_Sign_Location_Add.this, Activity_Sign_Location.class);// 添加地点
			startActivityForResult(intent,1);
		}
	}
	//点击地址进入百度地图展示该地点
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent(this, Activity_Baidu_Display.class);
		// lat and lng are passed as stored in the entity, together with the full address name.
		intent.putExtra("lat", list.get(position).getLat());
		intent.putExtra("lng", list.get(position).getLng());
		intent.putExtra("address", list.get(position).getName());
		startActivity(intent);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		// Kept for the options dialog and for the later server replies. Returning true consumes
		// the long press, so onItemClick does not also fire.
		currentPos=position;//记录当前位置
		//弹出窗口：设置Wi-Fi，删除地点
		dialog();
		return true;
	}
	//初始化PopupWindow：设置简称
	private void popupInit() {
		View pview=LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname,null);
		btnSendReply=(Button) pview.findViewById(R.id.btn_send);
		btnSendDefault=(Button) pview.findViewById(R.id.btn_default);
		btnCancel=(Button) pview.findViewById(R.id.btn_cancel);
		editCount = (EditText) pview.findViewById(R.id.editChukuCount);
		// Full width and focusable so editCount gets keyboard input. INPUT_METHOD_NEEDED with
		// ADJUST_RESIZE lets the window make room for the soft keyboard.
		popupWindow = new PopupWindow(pview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.update();
		editCount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text swaps btnSendReply for btnSendDefault, so the save button only
				// appears once something has been typed.
				if (s.length() == 0) {
					btnSendReply.setVisibility(View.GONE);
					btnSendDefault.setVisibility(View.VISIBLE);
				} else {
					btnSendReply.setVisibility(View.VISIBLE);
					btnSendDefault.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideInput(Activity_Sign_Location_Add.this, v);
				popupWindow.dismiss();
			}
		});
		btnSendReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed first, so input of only spaces is rejected with a toast and
				// the popup stays open.
				if(Utils.isEmpty(editCount.getText().toString().trim())){
					DialogFactory.showToast(Activity_Sign_Location_Add.this, "简称不能为空");
					return;
				}
				Utils.hideInput(Activity_Sign_Location_Add.this, v);
				popupWindow.dismiss();
				// Sends the trimmed name with the address and coordinates last stored by
				// onActivityResult.
				saveLocationHttp(editCount.getText().toString().trim());
			}
		});
	}
	//保存地址
	private void saveLocationHttp(String shortname) {
		// handlerMessage dismisses this loading dialog whenever any reply or a 404 arrives.
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("shortname", shortname);
		params.addQueryStringParameter("name", addressNew);
		params.addQueryStringParameter("lat", latNew);
		params.addQueryStringParameter("lng", lngNew);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Add_SignAddress&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void saveBackInfo(String result) {
		try {
			JSONObject jo=new JSONObject(result);
			String state=jo.getString("state");
			// The server's msg is toasted on both success and failure. On success the whole list
			// is fetched again rather than adding the item locally.
			DialogFactory.showToast(this, jo.getString("msg"));
			if (state.equals("false")) {
				return;
			}
			getListHttp();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	private void popShow(View v){
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// The 10-character limit matches the hint. setText("") then clears the previous entry,
		// which through the watcher hides btnSendReply again.
		editCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//输入长度限制
		editCount.requestFocus();
		editCount.setText("");
		editCount.setHint("请输入签到地点名称(10个字符以内)");
	}
	
	@Override
	public void handlerMessage(Message msg) {
		 // Once onDestroy has run, every message is dropped, including ones that would dismiss
		 // dialogs.
		 if(ispay == false){//判断activity是否已销毁
        }else{
            // Clears the pull-to-refresh spinner for every message kind, not just list loads.
            swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
		case 200:
			DialogFactory.dialogDismiss(this, dialog);
			listBackInfo(msg.obj.toString());
			break;
		case 202:
			DialogFactory.dialogDismiss(this, dialog);
			deleteBackInfo(msg.obj.toString());
			break;
		case 203:
			DialogFactory.dialogDismiss(this, dialog);
			saveBackInfo(msg.obj.toString());
			break;
		case 204:
			DialogFactory.dialogDismiss(this, dialog);
			wifiBackInfo(msg.obj.toString());
			break;
		// Network failure for any request: the loading dialog closes and a toast is shown, with no
		// state changed.
		case 404:
			DialogFactory.dialogDismiss(this, dialog);
            DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
			break;
		default:
			break;
		}}
	}
	//长按选项弹窗
		public void dialog() {
			FindPassword window = new FindPassword(this);
			window.getWindow().setGravity(Gravity.CENTER);
			window.show();
			WindowManager.LayoutParams p = window.getWindow().getAttributes(); // 获取对话框当前的参数值
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			p.width = (int) (dm.widthPixels * 0.75);
			window.getWindow().setAttributes(p);
		}
	/**
	 * Options dialog with three entries. text2 (edit short name) is hidden here, so only the Wi-Fi
	 * and delete choices can be reached.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2, text3;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_photo);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text3.setVisibility(View.VISIBLE);
			text2.setVisibility(View.GONE);
			text1.setText("设置签到WIFI");
			text2.setText("编辑简称");
			text3.setText("删除地点");
		}

		@Override
		public void onClick(View v) {
			if (v == text1) {//设置wifi
				Intent intent=new Intent(Activity_Sign_Location_Add.this, Activity_Sign_Wifi.class);
				// The current Wi-Fi name, MAC and switch are passed only when a macname exists, so
				// a location without one opens the Wi-Fi screen blank. onActivityResult handles
				// result code 2 from that screen.
				if(!Utils.isEmpty(list.get(currentPos).getMacname())){
					intent.putExtra("name", list.get(currentPos).getMacname());
					intent.putExtra("mac", list.get(currentPos).getMac());
					intent.putExtra("isON", list.get(currentPos).getIswifi());
				}
				startActivityForResult(intent, 2);
			}else if(v==text2){//编辑简称
				Utils.toggleInput(Activity_Sign_Location_Add.this);//强制输入状态
				popShow(view);//弹出窗口填写简称
			}else if(v==text3){//删除地点
				// Deletion waits for this separate confirm dialog, so closing the options dialog
				// below does not cancel it.
				final Dialog_Center dialog=new Dialog_Center(Activity_Sign_Location_Add.this, "确定删除吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						deleteLocationHttp();
					}
					@Override
					public void cancel() {}
				});
			}
			// Closes the options dialog after any choice.
			dismiss();
		}
	}
	/**
	 * 删除签到地址
	 */
	private void deleteLocationHttp() {
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		// Sends the id of the row at currentPos. deleteBackInfo then removes that same index
		// locally.
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=delete_SignAddress&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
    private void deleteBackInfo(String result) {
        try {
            JSONObject jo=new JSONObject(result);
            String state=jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            if(state.equals("false")){
                return;
            }else{
                // Removes the row locally instead of reloading. This works because the adapter
                // holds the same list object.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
	/**
	 * 保存wifi信息
	 */
	private void saveWifiHttp(String mac,String name,String iswifi) {
		dialog=DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu=new XutilsHttpUtil(this,handlerHolder);
		params=new RequestParams();
		// Row id from currentPos, plus the MAC, name and isON flag returned by the Wi-Fi screen.
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		params.addQueryStringParameter("mac", mac);
		params.addQueryStringParameter("macname", name);
		params.addQueryStringParameter("iswifi", iswifi);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=update_wifi&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
    private void wifiBackInfo(String result) {
        try {
            JSONObject jo=new JSONObject(result);
            String state=jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            if(state.equals("false")){
                return;
            }else{
                // On success the list is reloaded so the row shows the new Wi-Fi name and switch.
                getListHttp();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
	/**
	 * Holds the list reference it is given, so removals made through the activity show after
	 * notifyDataSetChanged.
	 */
	public class Adapter_Location_Add extends BaseAdapter{
		private Context context;
		private List<Entity_Sign> list;
		public Adapter_Location_Add(Context context,List<Entity_Sign> list) {
			this.list=list;
			this.context=context;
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
			 // Inflates a row only when there is no recycled view, and caches its children in a
			 // ViewHolder stored as the tag.
			 if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.adapter_location_add,null);
				holder=new ViewHolder();
				holder.text1=(TextView) convertView.findViewById(R.id.text1);//地址简称
				holder.text2=(TextView) convertView.findViewById(R.id.text2);//地址
				holder.text3=(TextView) convertView.findViewById(R.id.text3);//wifi名称
				holder.text4=(TextView) convertView.findViewById(R.id.text4);//wifi是否开启
				holder.imgEdit=(ImageView) convertView.findViewById(R.id.imgEdit);//修改简称
				convertView.setTag(holder);
			 }else {
				 holder=(ViewHolder) convertView.getTag();
			}
			 //数据绑定
			if(Utils.isEmpty(list.get(position).getShortname())){
				holder.text1.setTextColor(context.getResources().getColor(R.color.red));
				holder.text1.setText("简称: 暂无");
			}else{
				holder.text1.setTextColor(context.getResources().getColor(R.color.black_light));
				holder.text1.setText("简称: "+list.get(position).getShortname());
			}
			holder.text2.setText("地址: "+list.get(position).getName());
			if(Utils.isEmpty(list.get(position).getMacname())){
				holder.text3.setVisibility(View.GONE);
			}else{
				holder.text3.setVisibility(View.VISIBLE);
				holder.text3.setText("签到wifi: "+list.get(position).getMacname());
			}
			// iswifi "0" means off and any other value means on. The field must be non-null, or
			// equals throws here.
			if(list.get(position).getIswifi().equals("0")){
				holder.text4.setText("wifi签到: 关闭");
			}else{
				holder.text4.setText("wifi签到: 开启");
			}
			// The edit icon is hidden on every row.
			holder.imgEdit.setVisibility(View.GONE);
			return convertView;
		}
		 //存放控件 
		public final class ViewHolder{
			private ImageView imgEdit;//修改简称
			public TextView text1,text2,text3,text4;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode only. Any result without an Intent is ignored.
		if(data!=null){
			switch (resultCode) {
			case 1:
				// The empty view is hidden because a new location is about to be saved.
				nodata.setVisibility(View.GONE);
				addressNew=data.getStringExtra("address");
				latNew=data.getStringExtra("lat");
				lngNew=data.getStringExtra("lng");
				DialogFactory.showToastLong(this, "请设置地点简称后保存");
				Utils.toggleInput(this);//强制输入状态
				popShow(view);//弹出窗口填写简称
				break;
			case 2://wifi设置
				// Reads the extras mac, name and isON from the Wi-Fi screen and saves them for the
				// row at currentPos.
				saveWifiHttp(data.getStringExtra("mac"), data.getStringExtra("name"),data.getStringExtra("isON"));
				break;
			}
		}
	}
	
	 @Override 
	  public boolean onKeyDown(int keyCode,KeyEvent event) { 
	   //获取返回键 
	   if((keyCode==KeyEvent.KEYCODE_BACK)&&event.getAction()==KeyEvent.ACTION_DOWN) { 
           /*
            *  返回地址信息
            */
           Intent intent = new Intent();
           String address="";String lat="";String lng="";String addressInfo="";
           for(int i=0;i< list.size();i++){
               address += list.get(i).getShortname() + ",";
               lat += list.get(i).getLat() + ",";
               lng += list.get(i).getLng() + ",";
               addressInfo += list.get(i).getName() + ",";
           }
           // One check on address decides the trim for all four strings. This holds because each
           // loop pass appends exactly one comma to each of them.
           if(!Utils.isEmpty(address)){
               address = address.substring(0,address.length() - 1);
               lat = lat.substring(0, lat.length() - 1);
               lng = lng.substring(0, lng.length() - 1);
               addressInfo = addressInfo.substring(0,addressInfo.length() - 1);
           }
           intent.putExtra("address", address);
           intent.putExtra("lat", lat);
           intent.putExtra("lng", lng);
           intent.putExtra("addressInfo", addressInfo);
           setResult(1, intent);
           Activity_Sign_Location_Add.this.finish(); 
           return true; 
   } 
   // Keys other than a back press go to the default handling.
   return super.onKeyDown(keyCode, event); 
   }

	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			// Drops queued handler messages. ispay covers any reply delivered after this.
			handlerHolder.removeCallbacksAndMessages(null);//清空消息列表
		}
		ispay = false;
		if(xhu!=null){//网络请求取消
			// Only the most recent XutilsHttpUtil gets httpFinish, since each request replaces
			// xhu.
			xhu.httpFinish();
		}
	}
}
