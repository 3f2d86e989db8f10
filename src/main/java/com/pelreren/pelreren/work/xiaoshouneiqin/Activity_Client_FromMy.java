/*
 * Shows the signed-in user's clients in two groups of tabbed fragments and offers a menu that
 * opens related client screens. initDate reads the passed Entity_User, highlights the first group
 * and its first sub-tab, and fragmentInit builds seven fragments that a FragmentTabAdapter hosts.
 * onClick maps each header and sub-tab TextView to a fragment index, and the three background
 * helpers keep the highlight and the visible sub-tab row in step. The add icon fills a Dialog_List
 * whose item callback picks a target screen by the item's text. One item posts a request in
 * getClientByYwyid; its callback stores clientids and sends 200 or 404 to handlerHolder, and
 * handlerMessage then opens the receivables screen or shows a network toast.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.sign.Fragment_Sign_MyClient;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Audit_Client;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_Client_YingShou;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Client_FromMy extends BaseFragmentActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	private TextView titleName;
	private ImageView back;
	/**
	 * Carries messages from the network callback to handlerMessage; it is created in initDate, so
	 * getClientByYwyid relies on initDate having run first.
	 */
	private HandlerUtils.HandlerHolder handlerHolder;
	private TextView text1,text2,text11,text12,text13,text14,text21,text22,text23;
	private String salesmanid,salesmanname;
	private  String type1="1";
	private FragmentTabAdapter fragmentAdapter;
	private LinearLayout layout1,layout2;
	/**
	 * Written by the getClientByYwyid callback before it sends message 200, then read by
	 * StartIntentToMore when that message is handled. It is an empty string when the server's
	 * detail array is empty.
	 */
	private String clientids;
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	private ImageView imgAdd,imgSearch;
	/**
	 * Filled from the data extra in initDate; its id and username feed the communication-frequency
	 * item and the extras of the hidden-client and client-edit screens.
	 */
	private Entity_User entity;
	private Entity_Sign entity_Sign;
	private String src;
	private Dialog_List dialog_List;
	/**
	 * Set to "1" when the add icon builds the menu; the item callback acts only while it equals
	 * "1".
	 */
	private String dialogtype;
	/**
	 * Cleared and rebuilt on every add-icon click, so opening the menu repeatedly does not stack
	 * duplicate items.
	 */
	private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
	/**
	 * List positions are the indices onClick passes to the adapter, so reordering the adds in
	 * fragmentInit changes which tab shows which list.
	 */
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	/**
	 * Menu entries in display order; the item callback compares against these exact strings, so
	 * editing one here needs the matching branch edited too.
	 */
	private String[] kehuArray={"查看隐藏客户","查看我的客户销量","查看客户应收款","查看我的销售区域","添加客户"};
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_chengben_shengchan_hesuan, null);
	}

	@Override
	protected void findViewById() {
		// titleName and back are looked up in the inflated view, while the remaining widgets go
		// through the activity's own lookup.
		titleName=(TextView) view.findViewById(R.id.titleName);
		back=(ImageView) view.findViewById(R.id.img_back);
		imgAdd=(ImageView) findViewById(R.id.img_add);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		layout2=(LinearLayout) findViewById(R.id.layout2);
		layout1=(LinearLayout) findViewById(R.id.layout1);
		imgSearch=(ImageView) findViewById(R.id.imgSearch);
		text21=(TextView) findViewById(R.id.text21);
		text22=(TextView) findViewById(R.id.text22);
		text23=(TextView) findViewById(R.id.text23);
		text11=(TextView) findViewById(R.id.text11);
		text12=(TextView) findViewById(R.id.text12);
		text13=(TextView) findViewById(R.id.text13);
		text14=(TextView) findViewById(R.id.text14);
	}

	@Override
	protected void setListener() {
		// Every widget registered here must already have been assigned in findViewById.
		back.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		text1.setOnClickListener(this);
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);
		text13.setOnClickListener(this);
		text14.setOnClickListener(this);
		text2.setOnClickListener(this);
		text21.setOnClickListener(this);
		text22.setOnClickListener(this);
		text23.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		text1.setText("老客户");
		text2.setText("潜在客户");
		// Built once; the same listener handles every later opening of the menu.
		dialog_List=new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String sortId, String itemName) {
				if(dialogtype.equals("1")){
					if(itemName.equals("查看隐藏客户")){
						Intent intent=new Intent(Activity_Client_FromMy.this,Activity_Client_Hide.class);
						intent.putExtra("data",entity);
						intent.putExtra("src","Fragment_Main_User");
						startActivity(intent);
					}else if(itemName.contains("与客户的沟通频率")){
						Intent intent = new Intent(Activity_Client_FromMy.this, Activity_CallTell_Info.class);
						intent.putExtra("type", "4");
						intent.putExtra("typename", entity.getUsername());
						intent.putExtra("id", entity.getId());
						startActivity(intent);
					}else if(itemName.equals("添加客户")){
						Intent intent = new Intent(Activity_Client_FromMy.this, Activity_Client_BianJi.class);
						intent.putExtra("src", src);
						intent.putExtra("bianjistate", "1");
						intent.putExtra("data", entity);
						// Started with request code 3, while the sales-area screen below uses
						// request code 1.
						startActivityForResult(intent, 3);
					}else if(itemName.equals("查看我的对账单")){
						Intent intent=new Intent();
						intent.setClass(Activity_Client_FromMy.this,Activity_SalesMan_Bill.class);
						intent.putExtra("src","3");
						startActivity(intent);
					}else if(itemName.equals("查看我的客户销量")){
						Intent intent=new Intent();
						intent.setClass(Activity_Client_FromMy.this,Activity_XiaoLiang_ClientHua.class);
						intent.putExtra("id",UserData.UserId(Activity_Client_FromMy.this));
						intent.putExtra("name",UserData.UserName(Activity_Client_FromMy.this));
						startActivity(intent);
					}else if(itemName.equals("查看客户应收款")){
						// No screen opens here directly; the receivables screen starts only after
						// the server replies and message 200 reaches handlerMessage.
						getClientByYwyid();
					}else if(itemName.equals("查看我的销售区域")){
						Intent i = new Intent(Activity_Client_FromMy.this, Activity_MyAddress.class);
						i.putExtra("src", "kan");
						// The sales-area id comes from the stored "user_info" data under the
						// "salearea" key, not from entity.
						i.putExtra("id", Utils.Get_Data_From(Activity_Client_FromMy.this, "user_info", "salearea"));
						i.putExtra("yid", UserData.UserId(Activity_Client_FromMy.this));
						i.putExtra("ywyname", UserData.UserName(Activity_Client_FromMy.this));
						i.putExtra("type", "sheng");
						startActivityForResult(i, 1);
					}
				}
			}
		});
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		imgAdd.setVisibility(View.VISIBLE);
		// entity, salesmanid and salesmanname are only filled when the intent carries extras.
		Bundle b= getIntent().getExtras();
		if(b!=null){
			entity=(Entity_User) b.getSerializable("data");
			salesmanid=entity.getId();
			salesmanname=entity.getUsername();
		}
		imgSearch.setVisibility(View.VISIBLE);
		titleName.setText("我的客户");
		// Highlighting text1 and text11 here matches the adapter's starting index 0 set in
		// fragmentInit.
		changeBackground(text1,text2);
		change1Background(text11);
		fragmentInit();
	}

	/**
	 * Builds seven fragments: indices 0 to 3 carry leaveid 2 with stateid 101, 102, 0 and 3 for
	 * text11 to text14, and indices 4 to 6 carry leaveid 1 with stateid 101, 0 and 3 for text21 to
	 * text23. Stateids 101 and 102 use Fragment_Sign_MyClient, 0 and 3 use Fragment_Audit_Client,
	 * and all get src "myclient" plus the current user id under "ysyid".
	 */
	private void fragmentInit(){
		Fragment_Sign_MyClient fragment_sign_myClient1=new Fragment_Sign_MyClient();
		Bundle bundle1=new Bundle();
		bundle1.putString("src","myclient");
		bundle1.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle1.putString("leaveid","2");
		bundle1.putString("stateid","101");
		fragment_sign_myClient1.setArguments(bundle1);
		fragments.add(fragment_sign_myClient1);
		Fragment_Sign_MyClient fragment_sign_myClient2=new Fragment_Sign_MyClient();
		Bundle bundle2=new Bundle();
		bundle2.putString("src","myclient");
		bundle2.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle2.putString("leaveid","2");
		bundle2.putString("stateid","102");
		fragment_sign_myClient2.setArguments(bundle2);
		fragments.add(fragment_sign_myClient2);
		Fragment_Audit_Client fragment_audit_client11=new Fragment_Audit_Client();
		Bundle bundle3=new Bundle();
		bundle3.putString("src","myclient");
		bundle3.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle3.putString("leaveid","2");
		bundle3.putString("stateid","0");
		fragment_audit_client11.setArguments(bundle3);
		fragments.add(fragment_audit_client11);
		Fragment_Audit_Client fragment_audit_client13=new Fragment_Audit_Client();
		Bundle bundle5=new Bundle();
		bundle5.putString("src","myclient");
		bundle5.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle5.putString("leaveid","2");
		bundle5.putString("stateid","3");
		fragment_audit_client13.setArguments(bundle5);
		fragments.add(fragment_audit_client13);

		Fragment_Sign_MyClient fragment_sign_myClient3=new Fragment_Sign_MyClient();
		Bundle bundle13=new Bundle();
		bundle13.putString("src","myclient");
		bundle13.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle13.putString("leaveid","1");
		bundle13.putString("stateid","101");
		fragment_sign_myClient3.setArguments(bundle13);
		fragments.add(fragment_sign_myClient3);
		Fragment_Audit_Client fragment_audit_client111=new Fragment_Audit_Client();
		Bundle bundle32=new Bundle();
		bundle32.putString("src","myclient");
		bundle32.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle32.putString("leaveid","1");
		bundle32.putString("stateid","0");
		fragment_audit_client111.setArguments(bundle32);
		fragments.add(fragment_audit_client111);
		Fragment_Audit_Client fragment_audit_client112=new Fragment_Audit_Client();
		Bundle bundle231=new Bundle();
		bundle231.putString("src","myclient");
		bundle231.putString("ysyid",UserData.UserId(Activity_Client_FromMy.this));
		bundle231.putString("leaveid","1");
		bundle231.putString("stateid","3");
		fragment_audit_client112.setArguments(bundle231);
		fragments.add(fragment_audit_client112);
		// The adapter is created only after all seven fragments are in the list, with tab_content
		// as container and index 0 as the starting fragment.
		fragmentAdapter=new FragmentTabAdapter(getSupportFragmentManager(),fragments,R.id.tab_content,0);
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==text1){
			changeBackground(text1,text2);
			change1Background(text11);
			fragmentAdapter.getFragment(0);
		}else if(v==text11){
			change1Background(text11);
			fragmentAdapter.getFragment(0);
		}else if(v==text12){
			change1Background(text12);
			fragmentAdapter.getFragment(1);
		}else if(v==text13){
			change1Background(text13);
			fragmentAdapter.getFragment(2);
		}else if(v==text14){
			change1Background(text14);
			fragmentAdapter.getFragment(3);
		}else if(v==text2){
			changeBackground(text2,text1);
			change2Background(text21);
			fragmentAdapter.getFragment(4);
		}else if(v==text21){
			change2Background(text21);
			fragmentAdapter.getFragment(4);
		}else if(v==text22){
			change2Background(text22);
			fragmentAdapter.getFragment(5);
		}else if(v==text23){
			change2Background(text23);
			fragmentAdapter.getFragment(6);
		}else if(v==imgSearch){
			Intent intent = new Intent();
			intent.setClass(this, Activity_Client_AllFromDb.class);
			intent.putExtra("src","wodekehu");
			intent.putExtra("yewuyuan", UserData.UserId(this));
			startActivity(intent);
		}else if(v==imgAdd){
			dialogtype="1";
			// After clearing, the loop adds the five kehuArray entries and one more item is
			// appended below, giving six menu rows.
			listSelect.clear();
			for(int i=0;i<kehuArray.length;i++){
				entity_Sign=new Entity_Sign();
				entity_Sign.setName(kehuArray[i]);
				listSelect.add(entity_Sign);
			}

			Entity_Sign sign=new Entity_Sign();
			// The text is built from entity's username, which is why the item callback matches
			// this row with contains.
			sign.setName("查看"+entity.getUsername()+"与客户的沟通频率");

			listSelect.add(sign);
			dialog_List.dialogInit(listSelect);
		}
	}


	/**
	 * Marks the first view as the selected header and the second as unselected; callers swap the
	 * arguments to switch groups.
	 */
	public void changeBackground(TextView text, TextView text2) {
		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(ContextCompat.getColor(this, R.color.common_blue));

		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
	}

	/**
	 * Shows the first sub-tab row, hides the second, greys all four of its tabs and only then
	 * highlights the given one; for example passing text13 leaves text13 blue and text11, text12
	 * and text14 grey.
	 */
	public void change1Background(TextView text) {
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
		text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text11.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text12.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text13.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text13.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text14.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text14.setTextColor(ContextCompat.getColor(this,R.color.grey_text));

		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(ContextCompat.getColor(this,R.color.common_blue));
	}
	/**
	 * Same reset-then-highlight order as change1Background, but shows layout2 and works on its
	 * three tabs.
	 */
	public void change2Background(TextView text) {
		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);
		text21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text21.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text22.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text23.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text23.setTextColor(ContextCompat.getColor(this,R.color.grey_text));
		text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		text.setTextColor(ContextCompat.getColor(this,R.color.common_blue));
	}

	/**
	 * Posts the company id and the current user id as "ywyids"; the reply drives clientids and the
	 * handler message that opens the receivables screen.
	 */
	private void getClientByYwyid(){
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid",UserData.CompanyId(Activity_Client_FromMy.this));
		params.put("ywyids", UserData.UserId(Activity_Client_FromMy.this));
		OKHttpUtils.doPostRequest(Activity_Client_FromMy.this, "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&", params, new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A transport failure sends 404 through the handler, which shows the network-error
				// string instead of opening any screen.
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read once into str and every later step parses that string.
				String str = response.body().string();
				try {
					JSONObject obj=new JSONObject(str);
					String state=obj.getString("state");
					// A "false" state shows the server's msg on the UI thread and returns, so no
					// 200 is sent and the receivables screen stays closed.
					if(state.equals("false")){
						final String msg=obj.getString("msg");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogFactory.showToast(Activity_Client_FromMy.this,msg);
							}
						});
						return;
					}
					JSONObject dataObj=obj.getJSONObject("data");
					JSONArray jsonArray=dataObj.getJSONArray("detail");
					// Only element 0 of detail is used; with three elements, the second and third
					// are ignored.
					if(jsonArray.length()!=0){
						JSONObject jsonObject=jsonArray.getJSONObject(0);
						clientids=jsonObject.getString("customerids");
					}else{
						clientids="";
					}

				} catch (JSONException e) {
					// On a JSONException a parse failure is shown instead of sending 200, so the
					// receivables screen does not open.
					System.out.println(e.toString());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogFactory.showToast(Activity_Client_FromMy.this, "数据解析失败");
						}
					});
					return;
				}
				// Sent only after clientids has been assigned, so StartIntentToMore sees the new
				// value.
				Message message = handlerHolder.obtainMessage();
				message.what = 200;
				handlerHolder.sendMessage(message);
			}
		});
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case 200:
				// Dismisses the inherited dialog before starting the receivables screen.
				DialogFactory.dialogDismiss(Activity_Client_FromMy.this, dialog);
				StartIntentToMore();
				break;
			case 404:
				// Case 404 shows the internet_less string resource as a toast.
				DialogFactory.showToast(Activity_Client_FromMy.this, getResources().getString(R.string.internet_less));
				break;
		}
	}

	/**
	 * Opens Activity_KuaiJi_Client_YingShou with the current user's id, name and account, the
	 * clientids fetched by getClientByYwyid, and ftype "my".
	 */
	private void StartIntentToMore(){
		Intent tent = new Intent();
		tent.setClass(Activity_Client_FromMy.this,Activity_KuaiJi_Client_YingShou
				.class);
		tent.putExtra("saleid",UserData.UserId(Activity_Client_FromMy.this));
		tent.putExtra("salename", UserData.UserName(Activity_Client_FromMy.this));
		tent.putExtra("clientids", clientids);
		tent.putExtra("mobile", UserData.UserAccount(Activity_Client_FromMy.this));
		tent.putExtra("ftype", "my");
		startActivity(tent);
	}
}
