/*
 * Shows the current user's clients under three top tabs (cooperated, potential, nearby), the first
 * two each with a row of three sub-tabs, for seven pages in all. The pages are built once in
 * fragmentInit and handed to a FragmentTabAdapter, and onClick restyles the tabs and switches the
 * adapter to a page index from 0 to 6. An add icon, shown only when the launching intent's "src"
 * is "myclient", opens a list dialog built from kehuArray. The chosen entry opens another screen,
 * checks GPS, or posts a request. That request's result comes back through handlerHolder to
 * handlerMessage, which then opens a receivables screen.
 */
package com.pelreren.pelreren.main.sign;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Fragment_Audit_Client;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_Client_YingShou;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_AllFromDb;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_Hide;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_MyAddress;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户
 */
public class Activity_Sign_MyClient extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{

	private TextView titleName;
	private ImageView back;
	private TextView text1, text2, text3 ,text11 ,text12,text13,text21,text22,text23;
	private LinearLayout layout1, layout2;
	private ImageView imgSearch,imgAdd;// 搜索图标
	private FragmentTabAdapter fragmentAdapter;
	/**
	 * Index order is fixed by fragmentInit: 0–2 are the cooperated sub-tabs, 3–5 the potential
	 * sub-tabs and 6 the nearby page. The page numbers in onClick rely on this order.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<>();// 存储7个Fragment
	/**
	 * Read from the launching intent's extras and passed to every page; it stays null when the
	 * intent carries no extras.
	 */
	private String src;
	/**
	 * Set only when src is "myclient", which is also the only case where the add icon is visible.
	 * The hidden-clients and call-frequency dialog items read it.
	 */
	private Entity_User entity;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_chengben_shengchan_hesuan, null);
	}
	
	@Override
	protected void findViewById() {
		titleName = (TextView) view.findViewById(R.id.titleName);
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		// The third top tab is forced visible here because this screen uses it for nearby clients.
		text3.setVisibility(View.VISIBLE);
		
		text21 = (TextView) findViewById(R.id.text21);
		text22 = (TextView) findViewById(R.id.text22);
		text23 = (TextView) findViewById(R.id.text23);
		
		text11 = (TextView) findViewById(R.id.text11);
		text12 = (TextView) findViewById(R.id.text12);	
		text13 = (TextView) findViewById(R.id.text13);
		
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		text1.setOnClickListener(this);
		
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);	
		text13.setOnClickListener(this);
		
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		
		text21.setOnClickListener(this);
		text22.setOnClickListener(this);
		text23.setOnClickListener(this);
		
		imgSearch.setOnClickListener(this);
		
		text1.setText("已合作客户");
		text2.setText("潜在客户");
		text3.setText("附近客户");
		
		// The dialog is created here without items; onClick fills it from kehuArray each time the
		// add icon is tapped.
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String name, String value) {
				// Items are matched by their text against kehuArray. Index 1 is matched with
				// contains rather than equals, and kehuArray[1] includes that substring. Index 2
				// does not navigate directly: it triggers a network fetch first.
				if(value.equals(kehuArray[0])){
					Intent intent = new Intent(Activity_Sign_MyClient.this,Activity_Client_Hide.class);
					intent.putExtra("data", entity);
					intent.putExtra("src", "Fragment_Main_User");
					startActivity(intent);
				}else if(value.contains("与客户的沟通频率")){
					Intent intent = new Intent(Activity_Sign_MyClient.this,Activity_CallTell_Info.class);
					intent.putExtra("type", "4");
					intent.putExtra("typename", entity.getUsername());
					intent.putExtra("id", entity.getId());
					startActivity(intent);
				}else if(value.equals(kehuArray[3])){
					Intent intent = new Intent();
					intent.setClass(Activity_Sign_MyClient.this, Activity_XiaoLiang_ClientHua.class);
					intent.putExtra("id", UserData.UserId(Activity_Sign_MyClient.this));
					intent.putExtra("name", UserData.UserName(Activity_Sign_MyClient.this));
					startActivity(intent);
				}else if(value.equals(kehuArray[2])){
					// The receivables screen opens only later, from handlerMessage, once this
					// request has reported code 200.
					getClientByYwyid();
				}else if(value.equals(kehuArray[4])){
					Intent intent = new Intent(Activity_Sign_MyClient.this,Activity_MyAddress.class);
					intent.putExtra("src", "kan");
					intent.putExtra("id", Utils.Get_Data_From(Activity_Sign_MyClient.this, "user_info", "salearea"));
					intent.putExtra("yid", UserData.UserId(Activity_Sign_MyClient.this));
					intent.putExtra("ywyname", UserData.UserName(Activity_Sign_MyClient.this));
					intent.putExtra("type", "sheng");
					// The sales-area screen is opened in "kan" mode with request code 1. Its area
					// id comes from the stored user_info "salearea" value.
					startActivityForResult(intent, 1);
				}else if(value.equals(kehuArray[5])){
					initGPS();
				}
			}
		});
	}
	
	@Override
	protected void initDate() {
		// Must exist before getClientByYwyid runs, because its network callbacks post their result
		// codes to this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		imgSearch.setVisibility(View.VISIBLE);
		titleName.setText("我的客户");
		// The start state is top tab 1 with sub-tab text11 selected, which matches the starting
		// page index 0 given to the adapter in fragmentInit.
		changeBackground(text1,text2, text3);
		change1Background(text11);

		Bundle  bundle = this.getIntent().getExtras();
		if(null != bundle){
			src = bundle.getString("src");
			// Any other src value hides the add icon and leaves entity null, so the dialog items
			// that read entity cannot be reached.
			if(src.equals("myclient")){
				imgAdd.setVisibility(View.VISIBLE);
				entity = (Entity_User)bundle.getSerializable("data");
			}else{
				imgAdd.setVisibility(View.GONE);
			}
		}
		
		fragmentInit();// Fragment初始化
	}

	/**
	 * Builds the seven pages in the order that onClick's indexes assume. The cooperated pages get
	 * leaveid "2" and the potential pages get leaveid "1". Within each group the three sub-tabs
	 * get stateid "100", "0" and "3" in that order. The first page of each group is a
	 * Fragment_Sign_MyClient and the other two are Fragment_Audit_Client. The nearby page has no
	 * leaveid.
	 */
	private void fragmentInit() {
		//已合作客户
		Fragment_Sign_MyClient  cooperatedPage1 = new Fragment_Sign_MyClient();
		Bundle cooperatedArgs1 = new Bundle();
		cooperatedArgs1.putString("src", src);
		cooperatedArgs1.putString("ysyid", UserData.UserId(this));
		cooperatedArgs1.putString("leaveid", "2");
		cooperatedArgs1.putString("stateid", "100");
		cooperatedPage1.setArguments(cooperatedArgs1);
		fragments.add(cooperatedPage1);
		
		Fragment_Audit_Client cooperatedPage2 = new Fragment_Audit_Client();
		Bundle cooperatedArgs2 = new Bundle();
		cooperatedArgs2.putString("src", src);
		cooperatedArgs2.putString("ysyid", UserData.UserId(this));
		cooperatedArgs2.putString("leaveid", "2");
		cooperatedArgs2.putString("stateid", "0");
		cooperatedPage2.setArguments(cooperatedArgs2);
		fragments.add(cooperatedPage2);
		
		Fragment_Audit_Client cooperatedPage3 = new Fragment_Audit_Client();
		Bundle cooperatedArgs3 = new Bundle();
		cooperatedArgs3.putString("src", src);
		cooperatedArgs3.putString("ysyid", UserData.UserId(this));
		cooperatedArgs3.putString("leaveid", "2");
		cooperatedArgs3.putString("stateid", "3");
		cooperatedPage3.setArguments(cooperatedArgs3);
		fragments.add(cooperatedPage3);
		
		//潜在客户
		Fragment_Sign_MyClient  potentialPage1 = new Fragment_Sign_MyClient();
		Bundle potentialArgs1 = new Bundle();
		potentialArgs1.putString("src", src);
		potentialArgs1.putString("ysyid", UserData.UserId(this));
		potentialArgs1.putString("leaveid", "1");
		potentialArgs1.putString("stateid", "100");
		potentialPage1.setArguments(potentialArgs1);
		fragments.add(potentialPage1);
		
		Fragment_Audit_Client potentialPage2 = new Fragment_Audit_Client();
		Bundle potentialArgs2 = new Bundle();
		potentialArgs2.putString("src", src);
		potentialArgs2.putString("ysyid", UserData.UserId(this));
		potentialArgs2.putString("leaveid", "1");
		potentialArgs2.putString("stateid", "0");
		potentialPage2.setArguments(potentialArgs2);
		fragments.add(potentialPage2);
		
		Fragment_Audit_Client potentialPage3 = new Fragment_Audit_Client();
		Bundle potentialArgs3 = new Bundle();
		potentialArgs3.putString("src", src);
		potentialArgs3.putString("ysyid", UserData.UserId(this));
		potentialArgs3.putString("leaveid", "1");
		potentialArgs3.putString("stateid", "3");
		potentialPage3.setArguments(potentialArgs3);
		fragments.add(potentialPage3);
				
		Fragment_Sign_MyClient_Round  nearbyPage = new Fragment_Sign_MyClient_Round();
		Bundle nearbyArgs = new Bundle();
		nearbyArgs.putString("src", src);
		nearbyArgs.putString("ysyid", UserData.UserId(this));
		nearbyArgs.putString("stateid", "100");
		nearbyPage.setArguments(nearbyArgs);
		fragments.add(nearbyPage);
		
		// Pages are placed in R.id.tab_content, starting at index 0.
		fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
	}

	// GPS已开启时进入创建客户页面，否则提示打开GPS
	private void initGPS() {
		LocationManager alm = (LocationManager) Activity_Sign_MyClient.this.getSystemService(Context.LOCATION_SERVICE);
		// When the GPS provider is on, this opens the client-creation screen with isimg "false"
		// and src "2". Otherwise a dialog offers the system location settings (request code 0),
		// and cancel does nothing.
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Intent intent = new Intent();
			intent.setClass(Activity_Sign_MyClient.this, Activity_SaleMan_Client_Strange.class);
			intent.putExtra("isimg", "false");
			intent.putExtra("src", "2");
			startActivity(intent);
		} else {
			Dialog_Center dialog_Center = new Dialog_Center(Activity_Sign_MyClient.this, "为了更好的为您服务，请您打开您的GPS!");
			dialog_Center.dialog();
			dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
				
				@Override
				public void cancel() {
					
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == text1) {
			changeBackground(text1, text2, text3);
			change1Background(text11);
			fragmentAdapter.getFragment(0);
		}else if(v == text11){
			change1Background(text11);
			fragmentAdapter.getFragment(0);
		}else if(v == text12){
			change1Background(text12);
			fragmentAdapter.getFragment(1);
		}else if(v == text13){
			change1Background(text13);
			fragmentAdapter.getFragment(2);
		}else if (v == text2) {
			changeBackground(text2, text1, text3);
			change2Background(text21);
			fragmentAdapter.getFragment(3);
		}else if(v == text21){
			change2Background(text21);
			fragmentAdapter.getFragment(3);
		}else if(v == text22){
			change2Background(text22);
			fragmentAdapter.getFragment(4);
		}else if(v == text23){
			change2Background(text23);
			fragmentAdapter.getFragment(5);
		}else if (v == text3) {
			changeBackground(text3, text1, text2);
			
			change3Background();
			fragmentAdapter.getFragment(6);
		} else if (v == imgSearch) {
			Intent intent = new Intent();
			intent.setClass(Activity_Sign_MyClient.this, Activity_Client_AllFromDb.class);
			intent.putExtra("src", "wodekehu");
			intent.putExtra("yewuyuan", UserData.UserId(Activity_Sign_MyClient.this));
			startActivity(intent);
		}else if(v == imgAdd){
			// The list is cleared before it is refilled, so repeated taps do not pile up duplicate
			// entries. It gets one Entity_Sign per kehuArray entry, six in all.
			listSelect.clear();
			for(int i=0;i<kehuArray.length;i++){
				entity_sign = new Entity_Sign();
				entity_sign.setName(kehuArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		} 
	}
	
	/**
	 * Highlights the first argument in blue on the selected background and greys out the other two
	 * top tabs.
	 */
	public void changeBackground(TextView selected, TextView noselect1, TextView noselect2) {
		selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		selected.setTextColor(ContextCompat.getColor(this,R.color.common_blue));

		noselect1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		noselect1.setTextColor(ContextCompat.getColor(this,R.color.grey_text));

		noselect2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		noselect2.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
	}
	
	/**
	 * Shows the first sub-tab row and hides the second. All three tabs are greyed before selected is
	 * highlighted, so exactly one stays selected when it is one of text11–text13.
	 */
	public void change1Background(TextView selected) {
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
		
		text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text11.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		
		text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text12.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		
		text13.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text13.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		
		selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		selected.setTextColor(ContextCompat.getColor(this,R.color.common_blue));

	}
	/**
	 * Mirrors change1Background for the potential-client row: it shows layout2, hides layout1,
	 * greys text21–text23 and then highlights selected.
	 */
	public void change2Background(TextView selected) {
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		
		text21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text21.setTextColor(ContextCompat.getColor(this,R.color.grey_text));

		text22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text22.setTextColor(ContextCompat.getColor(this,R.color.grey_text));

		text23.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text23.setTextColor(ContextCompat.getColor(this,R.color.grey_text));

		selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		selected.setTextColor(ContextCompat.getColor(this, R.color.common_blue));

	}
	/**
	 * The nearby tab has no sub-tabs, so both sub-tab rows are hidden.
	 */
	public void change3Background() {
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.GONE);

	}
	
	/**
	 * Posts comid and ywyids (the current user id) to fetch the user's client ids. The callback
	 * runs off the UI thread, so it reaches the UI through runOnUiThread or handlerHolder. When
	 * state is "false" it shows the server message and sends no code. A JSON error or a network
	 * failure sends 404, and a successful parse sends 200.
	 */
	private void getClientByYwyid(){
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid", UserData.CompanyId(Activity_Sign_MyClient.this));
		params.put("ywyids", UserData.UserId(Activity_Sign_MyClient.this));
		OKHttpUtils.doPostRequest(Activity_Sign_MyClient.this, 
				"account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&", params, new okhttp3.Callback() {
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						
						// The response body can be read only once, so it is kept in result for all
						// of the parsing below.
						String result = response.body().string();
						try {
							JSONObject jsonObject1 = new JSONObject(result);
							
							if(jsonObject1.getString("state").equals("false")){
								final String msg = jsonObject1.getString("msg");
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										DialogFactory.showToast(Activity_Sign_MyClient.this, msg);
									}
								});
								// Returning here sends no handler message, so no navigation
								// happens and the progress dialog is not dismissed by
								// handlerMessage.
								return;
							}
							JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
							JSONArray arr = jsonObject2.getJSONArray("detail");
							if(arr.length() != 0){
								JSONObject jsonObject = arr.getJSONObject(0);
								// Only the first detail entry is used. For example, a detail array
								// of two objects yields just the first one's customerids.
								clientids=jsonObject.getString("customerids");
							}else{
								clientids="";
							}
							
						} catch (JSONException e) {
							System.out.println(e.toString());
							Message errMsg = handlerHolder.obtainMessage();
							errMsg.what = 404;
							handlerHolder.sendMessage(errMsg);
							return;
						}
						// Sent only after the response was parsed successfully.
						Message msg = handlerHolder.obtainMessage();
	        	    	msg.what = 200;
	        	    	handlerHolder.sendMessage(msg);
					}
					
					@Override
					public void onFailure(Call call, IOException e) {
						Message msg = handlerHolder.obtainMessage();
	        	    	msg.what = 404;
	        	    	handlerHolder.sendMessage(msg);
					}
				});
	}
	private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
	private Entity_Sign entity_sign = null;
	private Dialog_List dialog_list = null;
	private String type1 = "1";
	private HandlerUtils.HandlerHolder handlerHolder;
	/**
	 * Item order matters, because itemClick compares against indexes 0 and 2–5, and index 1 is
	 * matched by substring.
	 */
	private String[] kehuArray = { "查看隐藏客户","查看我与客户的沟通频率","查看客户应收款","查看我的客户销量","查看我的销售区域","创建新客户" };
	/**
	 * Written on the network callback thread before code 200 is sent, then read by
	 * StartIntentToMore on the handler side. It is set to an empty string when detail is empty.
	 */
	private String clientids;
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case 200:
			DialogFactory.dialogDismiss(Activity_Sign_MyClient.this, dialog);
			StartIntentToMore();
			break;
		 case 404:
			 DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
			break;
		}
	}
	
	//Intent跳转
	private void StartIntentToMore(){
		// Opens the receivables screen in "my" mode for the current user, passing the clientids
		// fetched by getClientByYwyid.
		Intent intent = new Intent();
		intent.setClass(this, Activity_KuaiJi_Client_YingShou.class);
		intent.putExtra("saleid", UserData.UserId(this));
		intent.putExtra("salename", UserData.UserName(this));
		intent.putExtra("clientids", clientids);
		intent.putExtra("mobile", UserData.UserAccount(Activity_Sign_MyClient.this));
		intent.putExtra("ftype", "my");
		startActivity(intent);
	}

}
