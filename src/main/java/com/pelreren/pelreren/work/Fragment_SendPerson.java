/*
 * Runs a shipping screen that holds seven child list fragments behind four top labels and a
 * four-label sub-bar, and switches between them by index through a FragmentTabAdapter. A shared
 * search bar sends keywords to the current child in two ways: directly through getKW, or, while
 * the user types, through handler message 20, which is sent 500 ms later and reads kwStr when it
 * arrives. A recognised photo result is parsed on executorService, and its words are sorted into
 * phone numbers, order numbers and plain text before the local order tables are queried in a fixed
 * fallback order. Each lookup stores its hits in geenDao_orders or geenDao_logisticsOrders and
 * posts message 21, 22 or 23, and handlerMessage then closes the loading dialog and opens a result
 * screen or shows a hint dialog. Tab indices must follow the order of fragmentList, because both
 * the search dispatch and the child casts depend on it.
 */
package com.pelreren.pelreren.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.ocr.FileUtil;
import com.pelreren.pelreren.ocr.RecognizeService;
import com.pelreren.pelreren.utils.CsaoScanActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_FaHuoYuan_Sao_Search;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_Tuiku_Fragment;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_dlh;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_thd01;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_yfh;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendUser_ByOrder;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendUser_MainOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendPerson extends Fragment implements View.OnClickListener, View.OnLongClickListener,HandlerUtils.OnReceiveMessageListener{
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated, and the listeners and
	 * child fragments are built, only once per fragment instance.
	 */
	private View view;
	private TextView text11,text12,text13,text14,titleText1,titleText2,titleText3,titleText4;
	private LinearLayout layout1;
	private LinearLayout searchLayout;
	private String searchTxt="";
	private String img_txt="";
	/**
	 * Last keyword handed to a child. getKW and the text watcher set it before message 20 fires,
	 * and it is compared with the edit box so that unchanged text schedules nothing.
	 */
	private String kwStr="";
	private Fragment_Search_FileText.OnSearchListener1 searchListener;
	private XutilsHttpUtil xhu=null;
	private RequestParams params=null;
	/**
	 * The position in this list is the tab index used by FragmentTabAdapter, onClick, getKW and
	 * message 20; fragmentInit fills positions 0 to 6 in order.
	 */
	private ArrayList<Fragment> fragmentList=new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private Fragment_Search_FileText fragSearch;
	private EditText searchEdit=null;
	/**
	 * Cleared in onDestroy, so handlerMessage ignores any message still delivered after that.
	 */
	private boolean ispay=true;
	private GeenDao_OrderUtils geenDao_orderUtils=null;
	private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils=null;
	private DataOrderAll_DataBase dataOrderAll_dataBase=null;
	private ArrayList<GeenDao_Order> listTemp2=new ArrayList<GeenDao_Order>();
	/**
	 * Created before xhu, which receives it. It also carries background lookup results back to
	 * handlerMessage.
	 */
	private HandlerUtils.HandlerHolder handlerHolder=null;
	private ExecutorService executorService=null;
	/**
	 * Hands the order lookup result to message 21; it is written on the executor thread before the
	 * message is sent.
	 */
	private ArrayList<GeenDao_Order> geenDao_orders=null;
	/**
	 * The same handoff for logistics orders, read by message 23.
	 */
	private ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders=null;
	/**
	 * Request code whose RESULT_OK reply means a photo was saved at FileUtil.getSaveFile and
	 * should be recognised.
	 */
	private static final int REQUEST_CODE_GENERAL_BASIC = 106;
	/**
	 * Loading dialog opened when recognition returns. It is closed at the start of every handled
	 * message, or directly when no words were found.
	 */
	private Dialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later calls reuse the existing tree instead of inflating again and building a second set
		// of child fragments.
		if (view==null) {
			view=inflater.inflate(R.layout.fragment_sendperson, container,false);
			// Order matters: click and otherInit need the views found here.
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById(){
		text11=(TextView) view.findViewById(R.id.text11);
		text12=(TextView) view.findViewById(R.id.text12);
		text13=(TextView) view.findViewById(R.id.text13);
		text14=(TextView) view.findViewById(R.id.text14);

		titleText1=(TextView) view.findViewById(R.id.titleText1);
		titleText2=(TextView) view.findViewById(R.id.titleText2);
		titleText3=(TextView) view.findViewById(R.id.titleText3);
		titleText4=(TextView) view.findViewById(R.id.titleText4);

		searchEdit=(EditText) view.findViewById(R.id.searchEdit);
		layout1=(LinearLayout) view.findViewById(R.id.layout1);
		searchLayout=(LinearLayout) view.findViewById(R.id.searchLayout);

	}


	/**
	 * Wires every label to onClick and to long click, except text14, which gets only a click. It
	 * also builds the search helper, whose getKW callback is kept in searchListener so that
	 * message 20 can reuse it.
	 */
	public void click(){
		text11.setOnClickListener(this);
		text12.setOnClickListener(this);
		text13.setOnClickListener(this);
		text14.setOnClickListener(this);

		titleText1.setOnClickListener(this);
		titleText2.setOnClickListener(this);
		titleText3.setOnClickListener(this);
		titleText4.setOnClickListener(this);

		text11.setOnLongClickListener(this);
		text12.setOnLongClickListener(this);
		text13.setOnLongClickListener(this);
		titleText1.setOnLongClickListener(this);
		titleText2.setOnLongClickListener(this);
		titleText3.setOnLongClickListener(this);
		titleText4.setOnLongClickListener(this);

		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch.SetOnSearchListener1(searchListener = new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				kwStr=kw;
				// The child is cast by tab index, so each branch relies on the class fragmentInit
				// placed there: index 0 Fragment_SendUser_MainOrder, 1 Fragment_SendProduct_dlh, 2
				// Fragment_SendUser_ByOrder, 3 to 5 Fragment_SendProduct_yfh. Tab 6 gets no
				// keyword.
				Fragment fragment=fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab()==0){
					((Fragment_SendUser_MainOrder)fragment).getSearchLayout(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==1){
					((Fragment_SendProduct_dlh)fragment).getSearchLayout(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==2){
					((Fragment_SendUser_ByOrder)fragment).getSearchLayout(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==3 || fragmentAdapter.getCurrentTab()==4 || fragmentAdapter.getCurrentTab()==5){
					((Fragment_SendProduct_yfh)fragment).getSearchLayout(kwStr);
				}
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Debounce. Any change of the text in the open search bar schedules message 20,
				// 500 ms later, replacing any pending one (closing the bar clears the box and
				// reloads through getKW). Message 20 reads kwStr when it is delivered, so it
				// searches the latest text.
				if(searchLayout.getVisibility()==View.VISIBLE && !kwStr.equals(searchEdit.getText().toString())) {
					if(handlerHolder.hasMessages(20)) {
						handlerHolder.removeMessages(20);
					}
					Message msg=handlerHolder.obtainMessage();
					msg.what=20;
					handlerHolder.sendMessageDelayed(msg, 500);
					kwStr=searchEdit.getText().toString();
				}
			}
		});
	}

	/**
	 * Sets the hint that matches the current tab group, then opens the shared search bar.
	 */
	public void getSearchLayout(){
		// Tabs 3 to 5 share one hint. Tab 6 handles its own search layout.
		if (fragmentAdapter.getCurrentTab()==0 || fragmentAdapter.getCurrentTab()==1 || fragmentAdapter.getCurrentTab()==2){
			fragSearch.searchEditSettextHint("单号、开单人、指定物流、物流到站、收货人、提货电话");
			fragSearch.getSearchLayout();
		}else if (fragmentAdapter.getCurrentTab()==3 || fragmentAdapter.getCurrentTab()==4 || fragmentAdapter.getCurrentTab()==5){
			fragSearch.searchEditSettextHint("单号(物流单号、订单号)、物流到站、收货人、录单人、电话（提货）、装订号");
			fragSearch.getSearchLayout();
		}else if (fragmentAdapter.getCurrentTab()==6){
			((Fragment_SendProduct_thd01)fragmentAdapter.getCurrentFragment()).getSearchLayout();
		}
	}


	/**
	 * Starts the scanner with src fahuoyuan through startActivity, so this launch sends no result
	 * back to onActivityResult.
	 */
	public void getSaoYiSao() {
		Intent intent=new Intent(getContext(), CsaoScanActivity.class);
		intent.putExtra("src", "fahuoyuan");
		startActivity(intent);
	}

	public void otherInit() {
		// The cached pool runs photo parsing and the database lookups off the calling thread.
		executorService = Executors.newCachedThreadPool();
		handlerHolder = new HandlerUtils.HandlerHolder(Fragment_SendPerson.this);
		// Needs handlerHolder to exist already, which is why handlerHolder is created first.
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		this.getArguments();
		// titleInit builds fragmentList and fragmentAdapter. The database helpers below are
		// created after it and are used only later, by long clicks and lookups.
		titleInit();
		geenDao_logisticsOrderUtils=new GeenDao_LogisticsOrderUtils(getContext());
		geenDao_orderUtils=new GeenDao_OrderUtils(getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
	}

	public void titleInit() {
		text11.setText("待发货");
		text12.setText("待领货");
		text13.setText("发货单");
		text14.setText("提货单");

		titleText1.setText("未装订");
		titleText2.setText("已装订");
		titleText3.setText("不装订");
		titleText4.setText("全部");
		// Marks text11 as the selected top label.
		defaultTitle(text11);


		// fragmentList must be filled before the adapter is built from it.
		fragmentInit();
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
	}

	/**
	 * Fetches the shared DataOrderAll_DataBase instance if the field is still null, then runs
	 * xiaoshoudanSave in either case. setDataHttp3 and setDataHttp follow the same pattern with
	 * wuliuInfoSave and wuliudanSave.
	 */
	public void setDataHttp2(){
		if (dataOrderAll_dataBase==null) {
			dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
			dataOrderAll_dataBase.xiaoshoudanSave();
		} else {
			dataOrderAll_dataBase.xiaoshoudanSave();
		}
	}
	public void setDataHttp3(){
		if (dataOrderAll_dataBase==null) {
			dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
			dataOrderAll_dataBase.wuliuInfoSave();
		} else {
			dataOrderAll_dataBase.wuliuInfoSave();
		}
	}
	/**
	 * Builds the seven children in tab order. Their stateid values 3 and 1 match the states
	 * counted by long clicks on text11 and text12. Their isprinted values 0, 1, 2 and 100 match
	 * the states counted for titleText1 to titleText4. Index 6 gets no arguments.
	 */
	private void fragmentInit(){
		//待发货
		Bundle userBundle=new Bundle();
		userBundle.putString("stateid", "3");
		Fragment_SendUser_MainOrder fSUser=new Fragment_SendUser_MainOrder();
		fSUser.setArguments(userBundle);
		fragmentList.add(fSUser);
		//待领货
		Bundle userBundle2=new Bundle();
		userBundle2.putString("stateid", "1");
		Fragment_SendProduct_dlh fSP=new Fragment_SendProduct_dlh();
		fSP.setArguments(userBundle2);
		fragmentList.add(fSP);
		//未装订
		Bundle userBundle3=new Bundle();
		userBundle3.putString("stateid", "4");
		userBundle3.putString("isprinted","0");
		Fragment_SendUser_ByOrder fSUser2=new Fragment_SendUser_ByOrder();
		fSUser2.setArguments(userBundle3);
		fragmentList.add(fSUser2);
		//已装订
		Bundle userBundle2_1=new Bundle();
		userBundle2_1.putString("stateid", "4");
		userBundle2_1.putString("isprinted","1");
		Fragment_SendProduct_yfh fSP2=new Fragment_SendProduct_yfh();
		fSP2.setArguments(userBundle2_1);
		fragmentList.add(fSP2);
		//不装订
		Bundle userBundle2_2=new Bundle();
		userBundle2_2.putString("stateid", "4");
		userBundle2_2.putString("isprinted","2");
		Fragment_SendProduct_yfh fSP3=new Fragment_SendProduct_yfh();
		fSP3.setArguments(userBundle2_2);
		fragmentList.add(fSP3);
		//全部
		Bundle userBundle2_3=new Bundle();
		userBundle2_3.putString("stateid", "4");
		userBundle2_3.putString("isprinted","100");
		Fragment_SendProduct_yfh fSP4=new Fragment_SendProduct_yfh();
		fSP4.setArguments(userBundle2_3);
		fragmentList.add(fSP4);
		//提货单
		Fragment_SendProduct_thd01 fSP5=new Fragment_SendProduct_thd01();
		fragmentList.add(fSP5);
	}

	/**
	 * Both return entries open Activity_Product_Tuiku_Fragment and differ only in src: 2 here, 1
	 * in yuandantuihuo.
	 */
	public void xiaoshoutuihuo() {
		Intent intent=new Intent(getActivity(),Activity_Product_Tuiku_Fragment.class);
		intent.putExtra("src", "2");
		startActivity(intent);
	}
	public void yuandantuihuo() {
		Intent intent=new Intent(getActivity(),Activity_Product_Tuiku_Fragment.class);
		intent.putExtra("src", "1");
		startActivity(intent);
	}
	/**
	 * Greys all four top labels and then colours the given one blue, so exactly one top label
	 * looks selected. defaultTitle2 does the same for the sub-bar labels.
	 */
	private void defaultTitle(TextView tv) {
		text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		text11.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		tv.setTextColor(getContext().getResources().getColor(R.color.common_blue));
	}

	private void defaultTitle2(TextView tv) {
		titleText1.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		titleText2.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		titleText3.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		titleText4.setTextColor(getContext().getResources().getColor(R.color.grey_text));
		tv.setTextColor(getContext().getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data Intent nothing is handled, and nothing is forwarded to the child.
		if (data != null) {
			// A recognition request that did not return RESULT_OK falls through to the last branch
			// and is forwarded to the current child.
			if (requestCode == REQUEST_CODE_GENERAL_BASIC && resultCode == Activity.RESULT_OK) {

				// Recognition reads the saved photo file. Its callback parses the returned JSON on
				// executorService, so the database lookups do not run inside the callback.
				RecognizeService.recGeneralBasic(getActivity(), FileUtil.getSaveFile(
						getActivity().getApplicationContext()).getAbsolutePath(), new RecognizeService.ServiceListener() {
					@Override
					public void onResult(String result) {
						img_txt = result;
						dialog =DialogFactory.loadDialogBlack(getActivity(), "正在解析……");
						executorService.execute(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject object = new JSONObject(img_txt);
									int number=Integer.parseInt(object.getString("words_result_num"));
									// With zero words no message is posted, so this path closes
									// the dialog and shows the hint itself on the UI thread.
									if (number==0) {
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												DialogFactory.dialogDismiss(getContext(), dialog);
												DialogFactory.showDialog(getContext(), "拍照时请保持收货人、提货电话或者物流到站图像清晰可见且位于识别框内");
											}
										});
									}else {
										// Runs on the executor thread. The lookups only post
										// messages, so all UI work waits for handlerMessage.
										checkResultToList(object);
									}
								} catch (JSONException e) {
									// Malformed JSON posts message 22, which closes the dialog and
									// shows the same hint.
									e.printStackTrace();
									Message msg=handlerHolder.obtainMessage();
									msg.what=22;
									handlerHolder.sendMessage(msg);
								}
							}
						});
					}
				});
			}else if (requestCode == 19 && resultCode == 19) {
				// Code 19 with result 19 passes the returned data and sear extras on to the scan
				// search screen, with src fahuoyuan.
				Intent intent=new Intent();
				intent.setClass(getContext(), Activity_FaHuoYuan_Sao_Search.class);
				intent.putExtra("src", "fahuoyuan");
				intent.putExtra("search",data.getSerializableExtra("data"));
				intent.putExtra("sear", data.getStringExtra("sear"));
				startActivity(intent);
			}else {
				// Any other result goes to the child shown at that moment, which must handle its
				// own request codes.
				Fragment fragment=fragmentAdapter.getCurrentFragment();
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Strips colons and dots from each recognised word and sorts it into phone numbers, order
	 * numbers or plain text. It then starts the lookup chain for the current tab: tabs 0 and 1
	 * search orders by phone, then taker, then address. Other tabs search logistics orders by
	 * express number, then phone, then taker.
	 */
	private void checkResultToList(JSONObject object) throws JSONException {
		JSONArray words_result=object.getJSONArray("words_result");
		List<String> phoneList=new ArrayList<String>();
		List<String> stringList=new ArrayList<String>();
		List<String> ordernumList=new ArrayList<String>();
		for (int i = 0; i <words_result.length(); i++) {
			JSONObject word_result=words_result.getJSONObject(i);
			String word=word_result.getString("words");
			String string=word.replace(":", "");
			String word2=string.replace(".","");

			// An all-digit word of exactly 11 characters counts as a phone. Any all-digit word
			// longer than 5 characters, 11-digit ones included, is also kept as an order number.
			if(Utils.isNumeric(word2)) {
				if(word2.length()==11) {
					phoneList.add(word2);
				}
				if(word2.length()>5) {
					ordernumList.add(word2);
				}
			}else {
				if (fragmentAdapter.getCurrentTab()==0 || fragmentAdapter.getCurrentTab()==1) {
					// Every non-digit becomes a space to split out the digit runs. For example,
					// "ab12cd345" becomes "12  345" after trim and splits into "12", "" and "345".
					// Empty pieces are never 11 long, so they are skipped.
					Pattern p1 = Pattern.compile("[^0-9]");
					Matcher m1 = p1.matcher(word2);
					String s2 = m1.replaceAll(" ").trim();
					String[] s3 = s2.split(" ");
					for (int j = 0; j < s3.length; j++) {
						if(s3[j].length()==11) {
							phoneList.add(s3[j]);
						}
					}
					// phoneList also holds phones from earlier words. So once any phone has been
					// found, a mixed word is kept as text only when it has no run of 11 or more
					// digits.
					if (phoneList.size()==0) {
						stringList.add(word2);
					}else {
						String ss="";
						Pattern p2=Pattern.compile("\\d"+"{11}");
						Matcher m2=p2.matcher(word2);
						if(m2.find()) {
							ss=m2.group();
						}
						if(Utils.isEmpty(ss)) {
							stringList.add(word2);
						}
					}
				}else {
					// Same split as for tabs 0 and 1, except that pieces longer than 5 digits are
					// also kept as order numbers.
					Pattern p1 = Pattern.compile("[^0-9]");
					Matcher m1 = p1.matcher(word2);
					String s2 = m1.replaceAll(" ").trim();
					String[] s3 = s2.split(" ");
					for (int j = 0; j < s3.length; j++) {
						if(s3[j].length()==11) {
							phoneList.add(s3[j]);
						}
						if(s3[j].length()>5) {
							ordernumList.add(s3[j]);
						}
					}
					if(phoneList.size()==0) {
						stringList.add(word2);
					}else {
						String ss="";
						Pattern p2=Pattern.compile("\\d"+"{11}");
						Matcher m2=p2.matcher(word2);
						if(m2.find()) {
							ss=m2.group();
						}
						if(Utils.isEmpty(ss)) {
							stringList.add(word2);
						}
					}
				}
			}
		}
		// In tabs 0 and 1 only phoneList and stringList steer the search. A hit at any step posts
		// 21, and running out of steps posts 22.
		if (fragmentAdapter.getCurrentTab()==0 || fragmentAdapter.getCurrentTab()==1) {
			if (phoneList.size()!=0) {
				geenDao_orders=geenDao_orderUtils.queryOrderByTakerPhone(phoneList);
				if (geenDao_orders==null || geenDao_orders.size()==0) {
					getOrderFromTakerUser(stringList);
				}else {
					Message msg=handlerHolder.obtainMessage();
					msg.what=21;
					handlerHolder.sendMessage(msg);
				}
			} else {
				getOrderFromTakerUser(stringList);
			}
		}else {
			// The express-number lookup is tried whenever at least one order number was found.
			if (ordernumList.size() != 0) {
				geenDao_logisticsOrders=geenDao_logisticsOrderUtils.queryOrderByExpressnum(ordernumList);
				if (geenDao_logisticsOrders==null || geenDao_logisticsOrders.size()==0) {
					checkPhoneByStringLorder(phoneList, stringList);
				}else {
					Message msg=handlerHolder.obtainMessage();
					msg.what=23;
					handlerHolder.sendMessage(msg);
				}
			}else {
				checkPhoneByStringLorder(phoneList, stringList);
			}
		}

	}

	/**
	 * Trims each kept text before querying by taker user. If the text list is empty, or nothing
	 * survives the trim, message 22 is posted at once.
	 */
	private void getOrderFromTakerUser(List<String> stringList) {
		if (stringList.size()!=0) {
       		List<String> stringList2=new ArrayList<String>();
    		for (int j = 0; j < stringList.size(); j++) {
				String s1=stringList.get(j);
				// short text drops its last two characters, longer text keeps a middle slice
				if(s1.length()>2 && s1.length()<8) {
					s1=s1.substring(0,s1.length()-2);
					stringList2.add(s1);
				}else if(s1.length()>=8) {
					// Worked numbers: length 9 gives mid 4 and substring(4, 7), three characters;
					// length 8 gives mid 3 and substring(3, 5), two characters; length 5 keeps
					// substring(0, 3); a text of 1 or 2 characters is dropped.
					int mid=(s1.length()+3)/3;
					s1=s1.substring(mid,s1.length()/3+mid);
					stringList2.add(s1);
				}
			}
        	if (stringList2.size()!=0) {
                geenDao_orders=geenDao_orderUtils.queryOrderByTakerUser(stringList2);
                if (geenDao_orders==null || geenDao_orders.size()==0) {
					// The address query reuses the trimmed texts, not the original ones.
					getOrderFromAddress(stringList2);
				}else {
					Message msg=handlerHolder.obtainMessage();
					msg.what=21;
					handlerHolder.sendMessage(msg);
				}
        	}else {
				Message msg=handlerHolder.obtainMessage();
				msg.what=22;
				handlerHolder.sendMessage(msg);
			}
        }else{
			Message msg=handlerHolder.obtainMessage();
			msg.what=22;
			handlerHolder.sendMessage(msg);
        }
	}

	/**
	 * Last step of the order chain: hits post 21, and no hits post 22.
	 */
	private void getOrderFromAddress(List<String> addressList) {
		geenDao_orders=geenDao_orderUtils.queryOrderByAddress(addressList);
		if (geenDao_orders==null || geenDao_orders.size()==0) {
			Message msg=handlerHolder.obtainMessage();
			msg.what=22;
			handlerHolder.sendMessage(msg);
		}else {
			Message msg=handlerHolder.obtainMessage();
			msg.what=21;
			handlerHolder.sendMessage(msg);
		}

	}

	/**
	 * Phone step of the logistics chain. With no phones, or no hit, it falls through to the taker
	 * search.
	 */
	private void checkPhoneByStringLorder(List<String> phoneList,List<String> stringList) {
		if (phoneList.size() != 0) {
			geenDao_logisticsOrders=geenDao_logisticsOrderUtils.queryOrderByTakerPhone(phoneList);
			if (geenDao_logisticsOrders==null || geenDao_logisticsOrders.size()==0) {
				checkTakeUserByStringLorder(stringList);
			}else {
				Message msg=handlerHolder.obtainMessage();
				msg.what=23;
				handlerHolder.sendMessage(msg);
			}
		}else {
			checkTakeUserByStringLorder(stringList);
		}
	}

	/**
	 * Applies the same trim as getOrderFromTakerUser, so a 6-character text keeps its first 4
	 * characters, then queries logistics orders by taker. An empty trimmed list posts 22 without
	 * querying.
	 */
	private void checkTakeUserByStringLorder(List<String> stringList) {

		List<String> stringList2=new ArrayList<String>();
		for (int j = 0; j < stringList.size(); j++) {
			String s1=stringList.get(j);
			if(s1.length()>2 && s1.length()<8) {
				s1=s1.substring(0,s1.length()-2);
				stringList2.add(s1);
			}else if(s1.length()>=8) {
				int mid=(s1.length()+3)/3;
				s1=s1.substring(mid,s1.length()/3+mid);
				stringList2.add(s1);
			}
		}
		if (stringList2.size()!=0) {
			geenDao_logisticsOrders=geenDao_logisticsOrderUtils.queryOrderByTakerUser(stringList2);
			if (geenDao_logisticsOrders==null || geenDao_logisticsOrders.size()==0) {
				Message msg=handlerHolder.obtainMessage();
				msg.what=22;
				handlerHolder.sendMessage(msg);
			}else {
				Message msg=handlerHolder.obtainMessage();
				msg.what=23;
				handlerHolder.sendMessage(msg);
			}
		}else {
			Message msg=handlerHolder.obtainMessage();
			msg.what=22;
			handlerHolder.sendMessage(msg);
		}
	}


	/**
	 * Removes pending messages, such as a delayed search, and clears ispay, so a lookup that posts
	 * later does nothing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null) handlerHolder.removeCallbacksAndMessages(null);
		ispay=false;
		if (xhu!=null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View v) {
		// Only text13 shows the sub-bar, restores titleText3 and titleText4, and resets the
		// sub-selection to titleText1 to match tab 2. Each top label refreshes the hint only while
		// the search bar is open.
		if(v==text11) {
			layout1.setVisibility(View.GONE);
			defaultTitle(text11);
			fragmentAdapter.getFragment(0);
			if (searchLayout.getVisibility() == View.VISIBLE) {
				fragSearch.searchEditSettextHint("单号、开单人、指定物流、物流到站、收货人、提货电话");
			}
		}else if(v==text12) {
			layout1.setVisibility(View.GONE);
			defaultTitle(text12);
			fragmentAdapter.getFragment(1);
			if (searchLayout.getVisibility() == View.VISIBLE) {
				fragSearch.searchEditSettextHint("单号、开单人、指定物流、物流到站、收货人、提货电话");
			}
		}else if(v==text13) {
			layout1.setVisibility(View.VISIBLE);
			titleText4.setVisibility(View.VISIBLE);
			titleText3.setVisibility(View.VISIBLE);
			defaultTitle(text13);
			defaultTitle2(titleText1);
			fragmentAdapter.getFragment(2);
			if (searchLayout.getVisibility() == View.VISIBLE) {
				fragSearch.searchEditSettextHint("单号(物流单号、订单号)、物流到站、收货人、录单人、电话（提货）、装订号");
			}
		}else if(v==text14) {
			layout1.setVisibility(View.GONE);
			defaultTitle(text14);
			// The search hint is left unchanged here, unlike for the other top labels.
			fragmentAdapter.getFragment(6);

		}else if(v==titleText1) {
			// The sub-bar labels map to tabs 2 to 5 in order.
			fragmentAdapter.getFragment(2);
			defaultTitle2(titleText1);
		}else if(v==titleText2) {
			defaultTitle2(titleText2);
			fragmentAdapter.getFragment(3);
		}else if(v==titleText3) {
			defaultTitle2(titleText3);
			fragmentAdapter.getFragment(4);
		}else if(v==titleText4) {
			defaultTitle2(titleText4);
			fragmentAdapter.getFragment(5);
		}
	}

	/**
	 * Shows the count of local orders in the state that label's tab lists. Returning true consumes
	 * the touch, so onClick does not also run.
	 */
	@Override
	public boolean onLongClick(View v) {
		if(v==text11) {
			String count=geenDao_orderUtils.find_CountByFaHuoState("3",UserData.UserId(getContext()));
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}else if(v==text12) {
			String count=geenDao_orderUtils.find_CountByFaHuoState("1",UserData.UserId(getContext()));
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}else if(v==text13) {

		}else if(v==text14) {
			layout1.setVisibility(View.GONE);

		}else if(v==titleText1) {
			String count=geenDao_logisticsOrderUtils.find_CountByState("0");
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}else if(v==titleText2) {
			String count=geenDao_logisticsOrderUtils.find_CountByState("1");
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}else if(v==titleText3) {
			String count=geenDao_logisticsOrderUtils.find_CountByState("2");
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}else if(v==titleText4) {
			String count=geenDao_logisticsOrderUtils.find_CountByState("100");
			Toast.makeText(getContext(), count, Toast.LENGTH_LONG).show();
		}
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		// Messages delivered after onDestroy are ignored.
		if(!ispay) {
			return;
		}
		// Every message closes the loading dialog, including 20 and 404, which do not come from
		// the photo lookup.
		DialogFactory.dialogDismiss(getActivity(), dialog);
		Intent intent;
		switch (msg.what) {
			case 20:
				if (Utils.isEmpty(kwStr)) {// 清空搜索框: 重新加载全部
					searchListener.getKW(kwStr);
					break;
				}
				// Works like getKW but calls getSearchLayout2 with the typed text. The branches
				// are in a different order, but each index maps to the same class.
				Fragment fragment=fragmentAdapter.getCurrentFragment();
				if (fragmentAdapter.getCurrentTab()==1) {
					((Fragment_SendProduct_dlh)fragment).getSearchLayout2(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==0){
					((Fragment_SendUser_MainOrder)fragment).getSearchLayout2(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==2){
					((Fragment_SendUser_ByOrder)fragment).getSearchLayout2(kwStr);
				}else if (fragmentAdapter.getCurrentTab()==3 || fragmentAdapter.getCurrentTab()==4 || fragmentAdapter.getCurrentTab()==5){
					((Fragment_SendProduct_yfh)fragment).getSearchLayout2(kwStr);
				}
				break;
			// Opens the scan search screen with the orders the lookup chain found, using src
			// fahuoyuan2.
			case 21:
				intent=new Intent();
				intent.setClass(getContext(), Activity_FaHuoYuan_Sao_Search.class);
				intent.putExtra("src", "fahuoyuan2");
				intent.putExtra("search",geenDao_orders);
				startActivity(intent);
				break;
			case 22:
				DialogFactory.showDialog(getContext(), "拍照时请保持收货人、提货电话或者物流到站图像清晰可见且位于识别框内");
				break;
			case 23:
				// Reads the list stored by the logistics lookup; an empty list falls back to the
				// hint dialog.
				if(geenDao_logisticsOrders.size()!=0) {
					intent=new Intent();
					intent.setClass(getContext(), Activity_FaHuoYuan_Sao_Search.class);
					intent.putExtra("src", "wuliudan");
					intent.putExtra("search", geenDao_logisticsOrders);
					startActivity(intent);
				}else {
					DialogFactory.showDialog(getContext(), "拍照时请保持收货人、提货电话或者物流到站图像清晰可见且位于识别框内");
				}
				break;
			// Clears searchTxt and shows the network message taken from resources.
			case 404:
				searchTxt = "";
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			default:
				break;
		}
	}

	public void setDataHttp() {
		if (dataOrderAll_dataBase==null) {
			dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
			dataOrderAll_dataBase.wuliudanSave();
		} else {
			dataOrderAll_dataBase.wuliudanSave();
		}
	}
	public interface ChangeAllReadtype {
		void changereadtype(String type);
	}
}
